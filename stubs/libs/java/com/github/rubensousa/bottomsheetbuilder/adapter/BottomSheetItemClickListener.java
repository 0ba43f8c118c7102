// Stand-in for rubensousa BottomSheetBuilder (not served by the Maven registry / not runnable under Robolectric): only the members this app calls.
package com.github.rubensousa.bottomsheetbuilder.adapter;

import android.view.MenuItem;

public interface BottomSheetItemClickListener {
    void onBottomSheetItemClick(MenuItem item);
}
