/*
 * Holds the state list under data. No setter or constructor assigns it, only the field itself.
 */
package com.dorlalix.models;

import java.util.ArrayList;

/**
 * Gson fills this list from the JSON key "data". If that key is missing, the list stays null.
 */
public class StateContainer {
    ArrayList<State> data;

    public ArrayList<State> getData() {
        return data;
    }
}
