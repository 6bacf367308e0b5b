/*
 * Holds the product list under data. It has a getter but no setter or constructor that fills it.
 */
package com.dorlalix.models;

import java.util.ArrayList;

/**
 * Gson fills this list from the JSON key "data". If that key is missing, the list stays null.
 */
public class ProductContainer {
    ArrayList<Product> data;

    public ArrayList<Product> getData() {
        return data;
    }
}
