package com.dorlalix.models;

import java.util.ArrayList;

/**
 * Gson fills this list from the JSON key "data". If that key is missing, the list stays null.
 */
public class ArCo {
    ArrayList<AR> data;

    public ArCo() {
    }

    public ArCo(ArrayList<AR> data) {
        this.data = data;
    }

    public ArrayList<AR> getData() {
        return data;
    }

    public void setData(ArrayList<AR> data) {
        this.data = data;
    }
}
