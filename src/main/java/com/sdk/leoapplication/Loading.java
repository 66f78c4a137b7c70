/*
 * Builds a modal spinner dialog in its constructor; back presses and outside taps do nothing, so
 * the code that shows it must dismiss it.
 */
package com.sdk.leoapplication;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 等待对话框: a ProgressBar the player cannot cancel.
 */
public class Loading extends Dialog {

    public Loading(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
