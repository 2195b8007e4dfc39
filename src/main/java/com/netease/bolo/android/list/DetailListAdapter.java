/*
 * Builds one row view per Notification and adds the rows straight to a LinearLayout instead of
 * backing a list widget. setItems replaces the item list and rebuilds every row. Each row shows a
 * thumbnail from the item content, the title followed by a colon, or, when time and channel are
 * set, a coloured title–on–channel line, plus a count text taken from the image url field. A click
 * on a row asks the ProgressListener for a reply using the adapter's ids and the row item.
 */
package com.netease.bolo.android.list;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.bolo.android.R;
import com.netease.bolo.android.stats.ProgressListener;
import com.netease.bolo.android.model.Notification;
import com.netease.bolo.android.util.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class DetailListAdapter {
    /**
     * Starts empty, so a refresh before setItems adds no rows; setItems stores the caller's list
     * reference itself.
     */
    private List<Notification> items = new ArrayList<>();
    private LinearLayout container;
    private Context context;
    /**
     * videoId, callback and commentId are package-private because DetailItemClickListener reads
     * them from the adapter.
     */
    long videoId;
    ProgressListener callback;
    long commentId;
    /**
     * Both ids are only passed on to the callback when a row is
     * clicked.
     */
    public DetailListAdapter(Context context, long videoId, long commentId,
                             LinearLayout container, ProgressListener handler) {
        this.context = context;
        this.container = container;
        this.videoId = videoId;
        this.commentId = commentId;
        this.callback = handler;
    }

    private View getView(int position) {
        final Notification item = items.get(position);
        ItemViewHolder holder;
        View convertView = null;
        if (convertView == null) {
            // Inflated with no parent; refresh supplies the row's layout params when it adds the
            // row.
            convertView = LayoutInflater.from(context).inflate(R.layout.boloq_item_list_layout, null);
            holder = new ItemViewHolder( this);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.boloq_item_thumbnail);
            holder.title = (TextView) convertView.findViewById(R.id.boloq_item_title);
            holder.avatar = (ImageView) convertView.findViewById(R.id.boloq_item_avatar);
            holder.time = (TextView) convertView.findViewById(R.id.boloq_item_time);
            holder.count = (TextView) convertView.findViewById(R.id.boloq_item_count);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // The thumbnail is loaded only when the content field is non-empty.
        if (holder.thumbnail != null && !TextUtils.isEmpty(item.getContent())) {
            ImageDisplayUtil.showImage(item.getContent(), holder.thumbnail, 100);
        }
        if (holder.title != null) {
            String title = item.getTitle();
            holder.title.setText(title + ":");
        }

        // The coloured line is built only when the create time is not -1 and the channel is
        // non-empty and does not end in "null". A channel of "null" or "xnull" skips it and keeps
        // the plain "title:" text. Otherwise title "A" and channel "B" read as A, the on string,
        // then B, with A and B in naviga_line and the middle in album_title.
        if (item.getCreateTime() != -1 && !TextUtils.isEmpty(item.getChannel()) && !item.getChannel().endsWith("null")) {
            SpannableString tt = new SpannableString(item.getTitle());
            tt.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.naviga_line)), 0, tt.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString format = new SpannableString(context.getResources().getString(R.string.on));
            format.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.album_title)), 0, format.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString channel = new SpannableString(item.getChannel());
            channel.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.naviga_line)), 0, channel.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (holder.title != null) {
                // Clears the earlier "title:" text so the spans are appended to an empty view.
                holder.title.setText("");
                holder.title.append(tt);
                holder.title.append(format);
                holder.title.append(channel);
            }

            if (holder.time != null) {
                holder.time.setText(item.getChannel() + ":");
                holder.time.setVisibility(View.VISIBLE);
            }
        }
        if (holder.count != null) {
            holder.count.setText(item.getImageUrl());
        }
        // A new listener is attached to each row, bound to that row's item.
        convertView.setOnClickListener(new DetailItemClickListener(this, item));
        return convertView;
    }

    /**
     * A null list passed to setItems, or a null container, leaves the existing rows in place.
     */
    private void refresh() {
        if (this.items != null && container != null) {
            container.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                View view = getView(i);
                // Every row spans the container's width and wraps its own height.
                container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public void setItems(List<Notification> items) {
        this.items = items;
        refresh();
    }

}
