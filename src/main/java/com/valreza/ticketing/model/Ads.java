/*
 * Mutable holder for one ad record. Each field has a plain getter and setter that store and return
 * the value unchanged, with no checks.
 */
package com.valreza.ticketing.model;

/** A special ad: link is its image URL, counter how often it may show (-1 always), complain_id its campaign id. */
public class Ads {

    private int id;
    private String name;
    private String link;
    /**
     * Holds -1 for an ad with no display limit; the field is 0 if it is never set.
     */
    private int counter;
    private String complain_id;
    /**
     * Starts false and changes only through setShown.
     */
    private boolean shown;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public String getComplain_id() {
        return complain_id;
    }

    public void setComplain_id(String complain_id) {
        this.complain_id = complain_id;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
