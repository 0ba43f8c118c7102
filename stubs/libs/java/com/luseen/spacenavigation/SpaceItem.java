// Stand-in for SpaceNavigationView (not served by the Maven registry / not runnable under Robolectric): only the members this app calls.
package com.luseen.spacenavigation;

public class SpaceItem {
    final String itemName;
    final int itemIcon;

    public SpaceItem(String itemName, int itemIcon) {
        this.itemName = itemName;
        this.itemIcon = itemIcon;
    }
}
