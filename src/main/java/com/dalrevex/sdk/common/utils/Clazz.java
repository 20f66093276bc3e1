/*
 * Tells whether an optional library is bundled: true when the named class can be loaded.
 */
package com.dalrevex.sdk.common.utils;

public class Clazz {

    public static boolean isDependency(String className) {
        try {
            Class.forName(className, false, Clazz.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
