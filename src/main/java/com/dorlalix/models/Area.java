/*
 * A plain record for one area: a service id, the id of the state it belongs to, and its display
 * name. It has a no-argument constructor, which Gson can use when parsing, and a getter and setter
 * for each field.
 */
package com.dorlalix.models;

/**
 * One area record. DataService.getAreas keeps only the records whose stateid matches the requested
 * state id, ignoring case.
 */
public class Area {
    String serviceid;
    String stateid;
    /**
     * The adapters both show and search this text.
     */
    String area;

    public Area() {
    }

    public Area(String serviceid, String stateid, String area) {
        this.serviceid = serviceid;
        this.stateid = stateid;
        this.area = area;
    }

    public String getServiceid() {
        return serviceid;
    }

    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }

    public String getStateid() {
        return stateid;
    }

    public void setStateid(String stateid) {
        this.stateid = stateid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
