/*
 * Stand-in for the analytics SDK core's common utilities (not served): the build id is the app's
 * string resource "build_id", null when the app has none.
 */
package a.a.a.a.a.b;

import android.content.Context;

public class i {

    public static String resolveBuildId(Context context) {
        int id = context.getResources().getIdentifier("build_id", "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
