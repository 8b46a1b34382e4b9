/*
 * Counts down 60 seconds in one-second ticks, keeping the given TextView disabled and showing the
 * seconds left until onFinish restores its label and enables it; it runs once start is called.
 */
package com.galtavia.card.assistant.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class VerifyCodeTimer extends CountDownTimer {

    private TextView textView;

    /**
     * 60 秒倒计时，每秒刷新一次
     */
    public VerifyCodeTimer(TextView textView) {
        super(60 * 1000, 1000);
        this.textView = textView;
    }

    @Override
    public void onFinish() {
        if (textView != null) {
            textView.setText("获取验证码");
            textView.setEnabled(true);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (textView != null) {
            // Integer division truncates, so 59500 ms left shows 59.
            textView.setText("重新获取" + millisUntilFinished / 1000 + "S");
            textView.setEnabled(false);
        }
    }
}
