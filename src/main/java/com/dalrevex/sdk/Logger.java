/*
 * The SDK's log line: joins every argument with a space and writes it under the tag "Union".
 */
package com.dalrevex.sdk;

import android.util.Log;

public class Logger {

    public static void print(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(arg);
        }
        Log.i("Union", sb.toString());
    }
}
