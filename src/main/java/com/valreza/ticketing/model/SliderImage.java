/*
 * Holds the server's home slides as three parallel lists of strings. The getters return the live
 * final lists, so callers fill and read them directly, and adding to one list without the others
 * shifts the shared positions.
 */
package com.valreza.ticketing.model;

import java.util.ArrayList;

/** Home slides from the server; the three lists share positions. */
public class SliderImage {

    private final ArrayList<String> imageUrls = new ArrayList<>();
    private final ArrayList<String> hyperLinkUrls = new ArrayList<>();
    private final ArrayList<String> youTubeUrls = new ArrayList<>();

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public ArrayList<String> getHyperLinkUrls() {
        return hyperLinkUrls;
    }

    public ArrayList<String> getYouTubeUrls() {
        return youTubeUrls;
    }
}
