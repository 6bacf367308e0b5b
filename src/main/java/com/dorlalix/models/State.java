/*
 * A record for one state. Its stateid is the value that Area records carry in stateid, and state
 * is the name StateAdapter shows and searches.
 */
package com.dorlalix.models;

/**
 * Gson binds the fields stateid and state by name.
 */
public class State {
    String stateid;
    String state;

    public State(String stateid, String state) {
        this.stateid = stateid;
        this.state = state;
    }

    public State() {
    }

    public String getStateid() {
        return stateid;
    }

    public void setStateid(String stateid) {
        this.stateid = stateid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
