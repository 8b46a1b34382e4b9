/*
 * Stand-in for the PagerBottomTabStrip library (not served by any registry), written from this
 * app's callers: what a NavigationController tells about selection.
 */
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectedListener {

    /** A different tab was selected: index is the new one, old the one selected before. */
    void onSelected(int index, int old);

    /** The tab already selected was selected again. */
    void onRepeat(int index);
}
