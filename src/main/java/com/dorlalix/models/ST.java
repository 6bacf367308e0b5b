package com.dorlalix.models;

/**
 * Gson binds the fields stateid and state by name. It does not use these lowercase accessors.
 */
public class ST {
    String stateid;
    String state;

    public ST(String stateid, String state) {
        this.stateid = stateid;
        this.state = state;
    }

    public ST() {
    }

    public String getstateid() {
        return stateid;
    }

    public void setstateid(String stateid) {
        this.stateid = stateid;
    }

    public String getstate() {
        return state;
    }

    public void setstate(String state) {
        this.state = state;
    }
}
