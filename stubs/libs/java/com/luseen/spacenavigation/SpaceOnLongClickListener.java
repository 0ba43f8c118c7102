// Stand-in for SpaceNavigationView (not served by the Maven registry / not runnable under Robolectric): only the members this app calls.
package com.luseen.spacenavigation;

public interface SpaceOnLongClickListener {
    void onCentreButtonLongClick();

    void onItemLongClick(int itemIndex, String itemName);
}
