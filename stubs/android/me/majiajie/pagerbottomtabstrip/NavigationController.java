/*
 * Stand-in for the PagerBottomTabStrip library (not served by any registry), written from this
 * app's callers: selection state of the tabs in a PageNavigationView.
 */
package me.majiajie.pagerbottomtabstrip;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

/**
 * Tab 0 starts selected (checked, the others unchecked; no listener is told). A tap on a tab, or
 * setSelect, selects it: the old tab gets setChecked(false), the new one setChecked(true), then
 * each listener onSelected(index, old). Selecting the tab already selected calls onRepeat(index).
 */
public class NavigationController {

    private final List<BaseTabItem> items;
    private final List<OnTabItemSelectedListener> listeners = new ArrayList<>();
    private int selected;

    NavigationController(List<BaseTabItem> items) {
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            // Through the item's own setOnClickListener, so a tab may pass the listener on to a
            // child view.
            items.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            items.get(i).setChecked(i == 0);
        }
        selected = 0;
    }

    public void addTabItemSelectedListener(OnTabItemSelectedListener listener) {
        listeners.add(listener);
    }

    public void setSelect(int index) {
        select(index);
    }

    private void select(int index) {
        if (index == selected) {
            for (OnTabItemSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onRepeat(index);
            }
            return;
        }
        int old = selected;
        selected = index;
        items.get(old).setChecked(false);
        items.get(index).setChecked(true);
        for (OnTabItemSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onSelected(index, old);
        }
    }
}
