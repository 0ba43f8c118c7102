// Stand-in for rubensousa BottomSheetBuilder (not served by the Maven registry / not runnable under Robolectric): only the members this app calls.
package com.github.rubensousa.bottomsheetbuilder;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain Dialog here; the library's extends BottomSheetDialog.
 */
public class BottomSheetMenuDialog extends Dialog {
    public BottomSheetMenuDialog(Context context) {
        super(context);
    }
}
