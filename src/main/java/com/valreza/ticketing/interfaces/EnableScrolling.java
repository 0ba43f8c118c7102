package com.valreza.ticketing.interfaces;

/** A slide is touched (auto-scroll pauses) or released. */
public interface EnableScrolling {
    /**
     * position is the index of the touched slide.
     */
    void onTouch(int position);

    void onRelease(int position);
}
