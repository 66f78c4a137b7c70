/*
 * Plain View subclass with only the context constructor; SdkImpl.getFloatBallView returns it.
 */
package com.sdk.leoapplication.ui.view.floatball;

import android.content.Context;
import android.view.View;

public class FloatBallView extends View {
    public FloatBallView(Context context) {
        super(context);
    }
}
