/*
 * Turns gestures detected on an activity into click reports. The release of a tap is sent as
 * "singletap" and a long press as "longpress", each with the activity given at construction. Every
 * other callback ignores its event, and all boolean callbacks return false, so the detector
 * reports nothing as handled.
 */
package com.alnonia.tracker;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureTracker implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener{
    private Activity activity;
    public GestureTracker(Activity activity) {
        this.activity=activity;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent event) {

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        // This fires on a tap's release without waiting for onSingleTapConfirmed, so the first tap
        // of a double tap is also reported.
        AlnoniaWebDissector.getInstance().sendMouseClick(event,activity,"singletap");
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent lastev, MotionEvent curev, float velox, float veloy) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        AlnoniaWebDissector.getInstance().sendMouseClick(event,activity,"longpress");
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
