/*
 * A RecyclerView that forwards its touch events to a drag handler on a CustomBottomSheetView. It
 * forwards every event it handles itself and also the initial down event it sees while deciding
 * whether to intercept. Its scrolling is left unchanged, because both overrides return what
 * RecyclerView would return. setInterfaceListener must receive a CustomBottomSheetView before the
 * first touch arrives.
 */
package com.galritec.chatomat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galritec.chatomat.dialog.CustomBottomSheetView;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Only the down event is forwarded here. When a child item handles the gesture,
        // onTouchEvent may not receive that down, so the sheet would miss where the drag started.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            ((CustomBottomSheetView) touchEventListener).handleDrag(event);
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ((CustomBottomSheetView) touchEventListener).handleDrag(event);
        return super.onTouchEvent(event);
    }

    /**
     * Empty marker type; the overrides cast the stored listener to CustomBottomSheetView, so any
     * other implementation fails the cast.
     */
    public interface TouchEventListener {
    }

    private TouchEventListener touchEventListener;

    public void setInterfaceListener(TouchEventListener listener) {
        this.touchEventListener = listener;
    }
}
