/*
 * Renders a list of AppUpdate entries as comment rows directly into a LinearLayout, without an
 * adapter. setItems replaces the list, and renderItems clears the container and inflates one new
 * view per entry, in order. Each row starts a network fetch of its replies into its own reply
 * container. Each row also wires its controls to listeners that hold this builder and reach
 * context and videoId through its package-private fields. Because every row is rebuilt, each
 * setItems call repeats all reply fetches.
 */
package com.netease.bolo.android.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.model.AppUpdate;
import com.netease.bolo.android.stats.ProgressListener;
import com.netease.bolo.android.util.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemListBuilder {
    Context context;
    long videoId;
    ProgressListener handler;

    private LinearLayout container;
    private List<AppUpdate> items = new ArrayList<AppUpdate>();

    public ItemListBuilder(Context context, long videoId, LinearLayout container, ProgressListener handler){
        this.context = context;
        this.container = container;
        this.videoId = videoId;
        this.handler = handler;
    }

    /**
     * Inflates a new row on every call and fills a holder from the layout's view ids.
     */
    private View createItemView(int index){
        final AppUpdate item = items.get(index);
        View convertView = null;
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, null);
            holder = new ViewHolder(this);
            holder.root = convertView.findViewById(R.id.comment_root);
            holder.avatar = (ImageView)convertView.findViewById(R.id.comment_avatar);
            holder.titleText = (TextView)convertView.findViewById(R.id.comment_title);
            holder.subtitleText = (TextView)convertView.findViewById(R.id.comment_subtitle);
            holder.timeText = (TextView)convertView.findViewById(R.id.comment_time);
            holder.countText = (TextView)convertView.findViewById(R.id.comment_count);
            holder.badgeText = (TextView)convertView.findViewById(R.id.comment_badge);
            holder.container = (LinearLayout)convertView.findViewById(R.id.reply_container);

            // Reply loading starts when the row is inflated, with the item's created time serving
            // as the comment id.
            loadReplies(item.getCreatedTime(), item.getVersionCode(), holder.container);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder.root != null) {
            // The first row hides its comment_root view; later rows keep it.
            if (index == 0) {
                convertView.findViewById(R.id.comment_root).setVisibility(View.GONE);
            }
        }

        // The avatar is only loaded when the release note text is non-empty; otherwise the
        // layout's own image stays.
        if (holder.avatar != null && !TextUtils.isEmpty(item.getReleaseNote())){
            ImageDisplayUtil.showImage(item.getReleaseNote(), holder.avatar, 100);
        }
        if (holder.titleText != null){
            // A colon is appended to the title, so "abc" is shown as "abc:".
            holder.titleText.setText(item.getDownloadUrl() + ":");
        }
        if (holder.subtitleText != null){
            holder.subtitleText.setText(item.getMd5());
        }
        if (holder.timeText != null) {
            holder.timeText.setText(item.getSize()+"");
            // Forced items get a leading icon on the time text and no click listener, and other
            // items get an ItemClickListener. Since every row is newly inflated, a forced row
            // never keeps a listener from another entry.
            if (item.isForced()){
                Drawable graph = context.getResources().getDrawable(R.drawable.ic_homepage_commen_tips_nor);
                // setCompoundDrawables uses the drawable's bounds as set, so they are set to its
                // intrinsic size first.
                graph.setBounds(0, 0, graph.getIntrinsicWidth(), graph.getIntrinsicHeight());
                holder.timeText.setCompoundDrawables(graph,null,null,null);

            } else {
                holder.timeText.setOnClickListener(new ItemClickListener(this,item));
            }
        }

        if (holder.countText != null) {
            holder.countText.setText(item.getVersionCode()+"");
            holder.countText.setOnClickListener(new CommentReplyClickListener(this,item));
        }

        if (holder.badgeText != null){
            holder.badgeText.setOnClickListener(new PopupClickListener(this, item));
        }
        return convertView;
    }

    private void loadReplies(long commentId, long replyCount, LinearLayout container){
        // The handler gets the comment id and this row's reply container.
        BoloApi.fetchCommentReplies(commentId, 1, 9999, new ListResponseHandler(this, commentId, container));
    }

    private void renderItems(){
        // A null list or container makes rendering a no-op that leaves the current views in place.
        if (items == null || container == null){
            return;
        }

        // Old rows are removed first so that repeated calls do not stack duplicate rows.
        container.removeAllViews();

        for (int index=0;index<items.size();index++){
            View convertView = createItemView(index);
            // Each row spans the container's width and is as tall as its content.
            container.addView(convertView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public int getItemCount(){
        // Returns 0 for a null list.
        return items != null ? items.size() : 0;
    }

    public void setItems(List<AppUpdate> items){
        // The list is stored by reference. Later changes to it are not shown until setItems is
        // called again.
        this.items = items;
        renderItems();
    }

}
