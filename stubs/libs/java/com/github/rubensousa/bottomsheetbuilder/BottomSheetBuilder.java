// Stand-in for rubensousa BottomSheetBuilder (not served by the Maven registry / not runnable under Robolectric): only the members this app calls.
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;

public class BottomSheetBuilder {
    public static final int MODE_LIST = 0;

    private final Context context;
    private final MenuBuilder menu;
    private final LinearLayout list;
    private BottomSheetItemClickListener listener;
    private BottomSheetMenuDialog dialog;

    public BottomSheetBuilder(Context context) {
        this.context = context;
        menu = new MenuBuilder(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
    }

    /**
     * Ignored: items are always laid out as one vertical list, while the library can also show
     * them as a grid.
     */
    public BottomSheetBuilder setMode(int mode) {
        return this;
    }

    public BottomSheetBuilder addTitleItem(String title) {
        TextView view = row(title);
        view.setTypeface(null, android.graphics.Typeface.BOLD);
        list.addView(view);
        return this;
    }

    public BottomSheetBuilder addDividerItem() {
        View divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        list.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public BottomSheetBuilder addItem(int id, String title, int drawableRes) {
        MenuItem item = menu.add(Menu.NONE, id, Menu.NONE, title).setIcon(drawableRes);
        TextView view = row(title);
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
        view.setCompoundDrawablePadding(dp(16));
        view.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onBottomSheetItemClick(item);
            }
        });
        list.addView(view);
        return this;
    }

    /**
     * Ignored: the window is a plain dialog pinned to the screen bottom with no expanding
     * behaviour, unlike the library's bottom sheet.
     */
    public BottomSheetBuilder expandOnStart(boolean expand) {
        return this;
    }

    public BottomSheetBuilder setItemClickListener(BottomSheetItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public BottomSheetMenuDialog createDialog() {
        dialog = new BottomSheetMenuDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        dialog.setContentView(scroll);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private TextView row(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        return view;
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
