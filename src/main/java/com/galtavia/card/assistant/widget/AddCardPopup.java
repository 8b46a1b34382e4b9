package com.galtavia.card.assistant.widget;

import android.widget.PopupWindow;

/**
 * 卡包页“添加”按钮弹出的窗口，内容与尺寸由卡包页设置
 */
public class AddCardPopup extends PopupWindow {
}
