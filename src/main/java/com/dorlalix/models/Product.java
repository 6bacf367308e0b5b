/*
 * A record for one product, read-only from outside: no constructor or setter assigns its fields.
 * ProductAdapter shows and searches product_name.
 */
package com.dorlalix.models;

/**
 * One product record. Gson binds the fields product_code and product_name by name.
 */
public class Product {
    String product_code;
    String product_name;

    public String getProduct_code() {
        return product_code;
    }

    public String getProduct_name() {
        return product_name;
    }
}
