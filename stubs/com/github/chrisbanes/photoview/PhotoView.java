/*
 * Stand-in for the PhotoView widget, which no registry here serves: a plain ImageView with no zoom.
 * Written from its callers in this app: its touches feed a GestureDetector, so a single or double
 * tap reaches the listener given to setOnDoubleTapListener; a long press reaches the view's own
 * OnLongClickListener as on any view.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView
{
    private final GestureDetector gestureDetector;

    public PhotoView(Context context)
    {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener)
    {
        gestureDetector.setOnDoubleTapListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handled = gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }
}
