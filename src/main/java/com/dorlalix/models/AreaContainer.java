/*
 * Wraps a list of Area under the field data. This is the JSON shape that DataService.getAreas
 * parses and then writes back out after narrowing it to one state.
 */
package com.dorlalix.models;

import java.util.ArrayList;

/**
 * Gson fills this list from the JSON key "data". If that key is missing, the list stays null.
 */
public class AreaContainer {
    ArrayList<Area> data;

    /**
     * getAreas builds its result with this constructor and then calls setData.
     */
    public AreaContainer() {
    }

    public AreaContainer(ArrayList<Area> data) {
        this.data = data;
    }

    public ArrayList<Area> getData() {
        return data;
    }

    public void setData(ArrayList<Area> data) {
        this.data = data;
    }
}
