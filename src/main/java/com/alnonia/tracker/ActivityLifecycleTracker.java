/*
 * Forwards activity lifecycle callbacks to the AlnoniaWebDissector singleton. Pausing an activity
 * sends a heartbeat, and resuming one records a page view for it and then enables click tracking
 * on it. The created, started, stopped, destroyed and save-state callbacks do nothing.
 */
package com.alnonia.tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks{
    public ActivityLifecycleTracker() {

    }
    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        AlnoniaWebDissector.getInstance().trackHeartBeat();
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Runs on every resume, so coming back to an activity records another page view.
        AlnoniaWebDissector.getInstance().trackPageView(activity);
        AlnoniaWebDissector.getInstance().enableMouseClick(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
