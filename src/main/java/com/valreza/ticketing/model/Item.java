/*
 * Immutable tile data: the constructor fixes the label, drawable resource id and color, and only
 * getters follow.
 */
package com.valreza.ticketing.model;

/** A dashboard tile. */
public class Item {

    private final String label;
    private final int drawableRes;
    /**
     * Stored exactly as passed, with no lookup or conversion.
     */
    private final int color;

    public Item(String label, int drawableRes, int color) {
        this.label = label;
        this.drawableRes = drawableRes;
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getColor() {
        return color;
    }
}
