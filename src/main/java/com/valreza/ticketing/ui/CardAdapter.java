/*
 * Supplies a ViewPager with one ImageView page for each drawable resource id and reports presses
 * on each page to the host. forwardTouches is shared with CardAdapter2, so both pagers tell an
 * EnableScrolling host when a page is pressed and released, identified by its position.
 */
package com.valreza.ticketing.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.valreza.ticketing.R;
import com.valreza.ticketing.interfaces.EnableScrolling;

import java.util.ArrayList;

public class CardAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<Integer> drawableIds;

    public CardAdapter(Context context, ArrayList<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    /**
     * Does nothing unless the context implements EnableScrolling. Only DOWN and UP reach the host,
     * as onTouch and onRelease with the page position, and returning true consumes every event the
     * page receives.
     */
    @SuppressLint("ClickableViewAccessibility")
    static void forwardTouches(Context context, View page, int position) {
        if (!(context instanceof EnableScrolling)) {
            return;
        }
        EnableScrolling listener = (EnableScrolling) context;
        page.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                listener.onTouch(position);
            } else if (action == MotionEvent.ACTION_UP) {
                listener.onRelease(position);
            }
            return true;
        });
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each page is inflated without attaching and then added to the container by hand, because
        // a PagerAdapter must add its own views.
        ImageView page = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_card_adapter, container, false);
        page.setImageResource(drawableIds.get(position));
        forwardTouches(context, page, position);
        container.addView(page);
        // The view itself serves as the page key, which is why isViewFromObject compares by
        // identity and destroyItem removes it by casting it back.
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return drawableIds == null ? 0 : drawableIds.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
