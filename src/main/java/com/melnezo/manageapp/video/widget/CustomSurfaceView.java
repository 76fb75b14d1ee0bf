/*
 * SurfaceView subclass with just the code and XML-inflation constructors, so it can be declared in
 * layouts.
 */
package com.melnezo.manageapp.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 实时预览的播放窗口
 */
public class CustomSurfaceView extends SurfaceView {
    public CustomSurfaceView(Context context) {
        super(context);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
