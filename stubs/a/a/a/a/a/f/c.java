/*
 * Stand-in for the analytics SDK core's preference store (not served).
 */
package a.a.a.a.a.f;

import android.content.SharedPreferences;

public interface c {

    SharedPreferences get();

    SharedPreferences.Editor edit();

    void save(SharedPreferences.Editor editor);
}
