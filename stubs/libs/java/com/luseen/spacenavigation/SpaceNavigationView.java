// Stand-in for SpaceNavigationView (not served by the Maven registry / not runnable under Robolectric): only the members this app calls.
package com.luseen.spacenavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpaceNavigationView extends LinearLayout {
    private final List<SpaceItem> items = new ArrayList<>();
    private final ImageButton centreButton;
    private SpaceOnClickListener clickListener;
    private SpaceOnLongClickListener longClickListener;
    private int currentSelectedItem = 0;
    private int iconSize = -1;
    private int inactiveCentreIconColor;
    private boolean centreColorFilterEnabled;

    public SpaceNavigationView(Context context) {
        this(context, null);
    }

    public SpaceNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        centreButton = new ImageButton(context);
        centreButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onCentreButtonClick();
            }
        });
        centreButton.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onCentreButtonLongClick();
            }
            return true;
        });
    }

    /**
     * Restores nothing from the bundle, unlike the library, so the selection always starts again
     * at index 0.
     */
    public void initWithSaveInstanceState(Bundle savedInstanceState) {
    }

    public void addSpaceItem(SpaceItem item) {
        items.add(item);
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            if (i == (items.size() + 1) / 2) {
                addView(centreButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(itemView(i), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (items.size() == 1) {
            addView(centreButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private TextView itemView(int index) {
        SpaceItem item = items.get(index);
        TextView view = new TextView(getContext());
        view.setText(item.itemName);
        view.setGravity(Gravity.CENTER);
        Drawable icon = getContext().getDrawable(item.itemIcon);
        if (icon != null && iconSize > 0) {
            icon.setBounds(0, 0, iconSize, iconSize);
        } else if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        view.setCompoundDrawables(null, icon, null, null);
        view.setOnClickListener(v -> {
            if (clickListener == null) {
                return;
            }
            if (index == currentSelectedItem) {
                clickListener.onItemReselected(index, item.itemName);
            } else {
                currentSelectedItem = index;
                clickListener.onItemClick(index, item.itemName);
            }
        });
        view.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(index, item.itemName);
            }
            return true;
        });
        return view;
    }

    public void setCentreButtonIcon(int drawableRes) {
        centreButton.setImageResource(drawableRes);
        applyCentreColor();
    }

    /**
     * Ignored here, while the library applies this colour to the centre button's ripple.
     */
    public void setCentreButtonRippleColor(int color) {
    }

    /**
     * Ignored: the centre icon is only ever tinted with the inactive colour, unlike the library,
     * which uses this colour for its active state.
     */
    public void setActiveCentreButtonIconColor(int color) {
    }

    public void setInActiveCentreButtonIconColor(int color) {
        inactiveCentreIconColor = color;
        applyCentreColor();
    }

    public void setSpaceItemIconSize(int size) {
        iconSize = size;
        rebuild();
    }

    public void setCentreButtonIconColorFilterEnabled(boolean enabled) {
        centreColorFilterEnabled = enabled;
        applyCentreColor();
    }

    private void applyCentreColor() {
        if (centreColorFilterEnabled) {
            centreButton.setColorFilter(inactiveCentreIconColor);
        } else {
            centreButton.clearColorFilter();
        }
    }

    public void setSpaceOnClickListener(SpaceOnClickListener listener) {
        clickListener = listener;
    }

    public void setSpaceOnLongClickListener(SpaceOnLongClickListener listener) {
        longClickListener = listener;
    }
}
