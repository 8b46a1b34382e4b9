/*
 * Replaces a support Toolbar's built-in content with an inflated custom layout that holds a back
 * button, a left image, a centred title and a right text view. Construction inflates and attaches
 * that layout, pads it below the status bar, and then looks up the child views, so every setter
 * works as soon as the constructor returns. Callers fill the bar through setData or the separate
 * setters, which write to those child views rather than to the Toolbar's own title and navigation
 * views.
 */
package com.galtavia.card.assistant.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.utils.ScreenUtils;

public class CustomToolbar extends Toolbar {
  private View rootView;
  private View backButton;
  private ImageView leftImage;
  private TextView titleView;
  private TextView rightView;

  public CustomToolbar(Context context) {
    this(context, null);
  }

  public CustomToolbar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // initView must run before bindViews, because the child lookups search rootView, which exists
    // only after inflation.
    initView();
    bindViews();
  }

  private void bindViews() {
    backButton = rootView.findViewById(R.id.toolbar_back);
    leftImage = rootView.findViewById(R.id.toolbar_left);
    rightView = rootView.findViewById(R.id.toolbar_right);
    titleView = rootView.findViewById(R.id.toolbar_title);
  }

  private void initView() {
    int statusHeight = ScreenUtils.getStatusBarHeight(getContext());
    // Inflating with a null parent ignores the layout's root layout params; the explicit params
    // passed to addView below take their place.
    rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_toolbar, null);
    // Fills the toolbar in both directions, centred horizontally.
    Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
    this.addView(rootView, params);
    // The top padding equals the status bar height, so the custom content starts below the status
    // bar: a 24px status bar pushes the whole row down 24px.
    rootView.setPadding(0, statusHeight, 0, 0);
    // clears the toolbar's default content insets
    setContentInsetsAbsolute(0, 0);
  }

  public void setData(String title, int leftImg, String rightText) {

    // The Toolbar's own title is emptied so that only titleView shows text.
    this.setTitle("");
    this.setEnabled(true);
    titleView.setText(title);
    rightView.setText(rightText);
    // A leftImg of 0 leaves both the icon and the back button's click behaviour as they were. Any
    // other id also makes the back button finish the hosting context, which must then be an
    // Activity, or the click throws ClassCastException.
    if (leftImg != 0) {
      leftImage.setImageResource(leftImg);
      backButton.setOnClickListener(v -> ((Activity) getContext()).finish());
    }
  }

  public void setBackground(int background) {
    // background is a colour value, not a resource id, and the title text is forced to white at
    // the same time.
    rootView.setBackgroundColor(background);
    titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
  }

  public void setLeftImg(int resId) {
    leftImage.setImageResource(resId);
  }

  public void setLeftOnClickListener(OnClickListener onClickListener) {
    backButton.setOnClickListener(onClickListener);
  }

  public void setRightIcon(int resId) {
    // Puts the drawable at the end (right) of the text; a resId of 0 removes it.
    rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
  }

  public void setRightOnClickListener(OnClickListener onClickListener) {
    rightView.setOnClickListener(onClickListener);
  }

  public void setRightText(String rightText) {
    rightView.setText(rightText);
  }

  @Override
  public void setTitleTextColor(int color) {
    titleView.setTextColor(color);
  }

  public void setRightTextColor(int color) {}
}
