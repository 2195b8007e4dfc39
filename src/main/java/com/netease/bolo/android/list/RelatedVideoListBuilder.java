/*
 * Fills a LinearLayout with one inflated row per OrderInfo, showing an image, a title and a remark
 * and attaching a click listener bound to that item. setItems stores the list and calls refresh,
 * which clears the container and adds the row from getView for each index in order. Nothing is
 * reused between calls, so every setItems rebuilds all rows from scratch.
 */
package com.netease.bolo.android.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.netease.bolo.android.R;
import com.netease.bolo.android.model.OrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * This is not an Android Adapter. It inflates one row per OrderInfo straight into container and
 * keeps no recycled views.
 */
public class RelatedVideoListBuilder {
    Context context;
    /**
     * Starts empty, so getCount is 0 before the first setItems.
     */
    private List<OrderInfo> items = new ArrayList<>();
    /**
     * Supplied at construction; refresh does nothing while it is null.
     */
    private LinearLayout container;

    public RelatedVideoListBuilder(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
    }

    /**
     * Rebuilds every row on each call. If items or container is null, nothing is removed and the
     * old rows stay.
     */
    private void refresh() {
        if (this.items != null && container != null) {
            container.removeAllViews();
            // Rows are added in list order, so a child's index in the container matches its item's
            // position.
            for (int i = 0; i < items.size(); i++) {
                View view = getView(i);
                // Both dimensions wrap content; the LinearLayout's own orientation decides how the
                // rows stack.
                container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * A null list counts as zero items.
     */
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Builds the row for one item. position must be within items.
     */
    public View getView(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, and
        // NullPointerException if items is null.
        final OrderInfo item = items.get(position);
        ImageItemHolder holder;
        View convertView = null;
        if (convertView == null) {
            // Rows are inflated without a parent. Their layout params are supplied when refresh
            // adds them.
            convertView = LayoutInflater.from(context).inflate(R.layout.boloq_banner_image_item, null);
            // The holder keeps the row's views, and the tag set below lets them be reached from
            // the row.
            holder = new ImageItemHolder(this);
            holder.cover = (ImageView) convertView
                    .findViewById(R.id.boloq_item_image1);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.boloq_banner_title);
            holder.subtitleText = (TextView) convertView
                    .findViewById(R.id.boloq_item_date);
            convertView.setTag(holder);
        } else {
            holder = (ImageItemHolder) convertView.getTag();
        }
        // getProductId is passed to the image loader as the image address. An empty value leaves
        // the image view as the layout set it.
        if (holder.cover != null && !TextUtils.isEmpty(item.getProductId())) {
            ImageLoader.getInstance().displayImage(item.getProductId(), holder.cover);
        }
        // Each view is checked for null because findViewById returns null when the layout has no
        // such id.
        if (holder.titleText != null) {
            String title = item.getProductName();
            holder.titleText.setText(title);
        }
        if (holder.subtitleText != null) {
            String subtitle = item.getRemark();
            holder.subtitleText.setText(subtitle);
        }
        // Each row gets its own listener bound to its own item.
        convertView.setOnClickListener(new ImageItemClickListener(this, item));

        return  convertView;
    }

    /**
     * The list is kept as given, not copied. Passing null leaves the current rows on screen and
     * makes getCount return 0.
     */
    public void setItems(List<OrderInfo> items) {
        this.items = items;
        refresh();
    }
}
