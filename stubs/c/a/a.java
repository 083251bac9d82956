// Stands in for the obfuscated logger (c.a.a, also called as c.a.a_2): writes to android.util.Log.
package c.a;

import android.util.Log;

public class a {
    private static final String TAG = "alsadex";

    public static void a(String format, Object... args) {
        Log.d(TAG, f(format, args));
    }

    public static void c(String format, Object... args) {
        Log.w(TAG, f(format, args));
    }

    public static void d(Throwable t, String format, Object... args) {
        Log.e(TAG, f(format, args), t);
    }

    private static String f(String format, Object... args) {
        return args.length == 0 ? format : String.format(format, args);
    }
}
