/*
 * Relative layout that turns touches into gesture callbacks for a TouchEventListener. Until
 * setOnTouchEventListener is called, no touch listener is installed. After that call, every touch
 * goes to a GestureDetector built around ScreenOnGestureListener.
 */
package com.tordenix.android.dmb.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tordenix.android.dmb.core.listener.ScreenOnGestureListener;
import com.tordenix.android.dmb.core.listener.TouchEventListener;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * DMB TV 재생 화면용 뷰 화면
 */
public class ScreenTouchView extends RelativeLayout {
    private static final String TAG = LogUtils.makeLogTag(ScreenTouchView.class);
    private GestureDetector mOnGestureDetector;
    private TouchEventListener mTouchEventListener;

    public ScreenTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ScreenTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScreenTouchView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
    }


    public void setOnTouchEventListener(TouchEventListener listener) {
        mTouchEventListener = listener;
        // Each call builds a new detector and replaces the previous touch listener, so only the
        // latest listener receives gestures.
        mOnGestureDetector = new GestureDetector(getContext(), new ScreenOnGestureListener(getContext(), mTouchEventListener));
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result decides whether the event is consumed; when it returns
                // false, the view's normal touch handling still runs.
                return mOnGestureDetector.onTouchEvent(event);
            }
        });
    }
}
