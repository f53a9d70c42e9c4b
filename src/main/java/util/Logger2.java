package util;

import android.util.Log;

/**
 * Debug log of the pay code, written to android.util.Log.
 */
public class Logger2 {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
