/*
 * Holds a static instance field and the no-argument ClearListener callback interface.
 */
package com.dorlalix.utility;

public class Interfaces {
    private static Interfaces instance;

    public static Interfaces getInstance() {
        return instance;
    }

    public interface ClearListener {
        void clear();
    }

}
