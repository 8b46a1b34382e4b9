/*
 * Edit text that ignores the hardware delete key.
 */
package com.galtavia.card.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class MyEditText extends android.support.v7.widget.AppCompatEditText {
  public MyEditText(Context context) {
    super(context);
  }

  public MyEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning false without calling super leaves KEYCODE_DEL unhandled, so the view does not
    // delete a character for it; every other key goes through the normal handling.
    if (keyCode == KeyEvent.KEYCODE_DEL) {
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }
}
