/*
 * Stand-in for the analytics SDK core's preference store over the named SharedPreferences (not
 * served): save() commits the editor's changes.
 */
package a.a.a.a.a.f;

import android.content.Context;
import android.content.SharedPreferences;

public class d implements c {

    private final SharedPreferences preferences;

    public d(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public SharedPreferences get() {
        return preferences;
    }

    @Override
    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    @Override
    public void save(SharedPreferences.Editor editor) {
        editor.commit();
    }
}
