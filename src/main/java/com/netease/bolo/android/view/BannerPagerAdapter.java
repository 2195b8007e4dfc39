/*
 * Supplies the banner ViewPager with one page per entry of the banner's items list. Each page is
 * an inflated banner item view whose image comes from the shared ImageLoader, and whose clicks go
 * to the banner itself. The page view is its own key object, which is why destroyItem casts the
 * object back to a View and isViewFromObject compares by identity.
 */
package com.netease.bolo.android.view;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.bolo.android.R;
import com.netease.bolo.android.model.AccountInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

class BannerPagerAdapter extends PagerAdapter {

    final HomeListItemBanner banner;

    BannerPagerAdapter(final HomeListItemBanner banner) {
        this.banner = banner;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.banner.items.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final AccountInfo info = this.banner.items.get(position);
        HomeListItemBannerItem item = (HomeListItemBannerItem) this.banner.inflater.inflate(
                R.layout.home_list_item_banner_item, null);
        // A null or empty display name skips the load and leaves the image view as inflated.
        if (!TextUtils.isEmpty(info.getDisplayName())) {
            ImageLoader loader = ImageLoader.getInstance();
            loader.displayImage(info.getDisplayName(), item.getImg());
        }
        container.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The AccountInfo tag keeps the entry reachable from the view the banner receives as its
        // click listener.
        item.setTag(info);
        item.setOnClickListener(this.banner);
        return item;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }
}
