package com.dorlalix.utility;

public class Interfaces {
    private static Interfaces mI;

    public static Interfaces gtMI() {
        return mI;
    }

    /**
     * The dialogs implement this to empty their search box when clear is called.
     */
    public interface CListener {
        void clear();
    }

}
