/*
 * Stand-in for the analytics SDK core's activity-lifecycle callbacks base (not served): a
 * callbacks object that Application.registerActivityLifecycleCallbacks accepts.
 */
package a.a.a.a.a_2;

import android.app.Application;

public abstract class b implements Application.ActivityLifecycleCallbacks {
}
