/*
 * Fills a ViewPager with images that Picasso loads from a list of URLs, one page per URL. It
 * reuses CardAdapter.forwardTouches, so the host learns of presses on each page.
 */
package com.valreza.ticketing.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.valreza.ticketing.R;

import java.util.ArrayList;

public class CardAdapter2 extends PagerAdapter {

    private final Context context;
    private final ArrayList<String> imageUrls;

    public CardAdapter2(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView page = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_card_adapter2, container, false);
        // Picasso loads the image asynchronously, so the page is added empty and receives its
        // image once the download or cache lookup finishes.
        Picasso.get().load(imageUrls.get(position)).into(page);
        CardAdapter.forwardTouches(context, page, position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null URL list means there are no pages.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by the view itself, which matches what instantiateItem returns.
        return view == object;
    }
}
