/*
 * Turns activity lifecycle callbacks into analytics input. Start, resume, pause and stop are
 * reported to the lifecycle handler as matching event types, and resume and pause are also passed
 * to the activity handler. Create, save-state and destroy callbacks are left empty.
 */
package com.crashlytics.android.analytics;

import android.app.Activity;
import android.os.Bundle;

class ActivityLifecycleListener extends a.a.a.a.a_2.b {
  private final LifecycleHandler lifecycleHandler;
  private final ActivityLifecycleHandler activityHandler;

  public ActivityLifecycleListener(LifecycleHandler lifecycleHandler,
      ActivityLifecycleHandler activityHandler) {
    this.lifecycleHandler = lifecycleHandler;
    this.activityHandler = activityHandler;
  }

  /**
   * Creation, instance-state saving and destruction produce no analytics event and reach neither
   * handler.
   */
  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  @Override
  public void onActivityDestroyed(Activity activity) {}

  @Override
  public void onActivityStarted(Activity activity) {
    lifecycleHandler.onLifecycle(activity, EventTypes.LifecycleType.START);
  }

  @Override
  public void onActivityResumed(Activity activity) {
    // The lifecycle event is reported before the activity handler hears of the resume. Pause below
    // keeps the same order, so a change to one callback should be matched in the other.
    lifecycleHandler.onLifecycle(activity, EventTypes.LifecycleType.RESUME);
    activityHandler.onActivityResumed();
  }

  @Override
  public void onActivityPaused(Activity activity) {
    lifecycleHandler.onLifecycle(activity, EventTypes.LifecycleType.PAUSE);
    activityHandler.onActivityPaused();
  }

  @Override
  public void onActivityStopped(Activity activity) {
    lifecycleHandler.onLifecycle(activity, EventTypes.LifecycleType.STOP);
  }
}
