/*
 * Lists users, each a VideoInfo, with avatar, name, description and a follow toggle. The adapter
 * owns a mutable list that replaceUsers and appendUsers change in place. getView binds a row and
 * stores the current VideoInfo on its follow button. onClick uses the clicked view's tag to tell a
 * row tap, which opens the user's intro page, from a follow tap, which sends a follow or unfollow
 * request. One set of display options, showing a small default avatar while loading, on failure
 * and for an empty URL, serves every avatar load.
 */
package com.netease.bolo.android.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.bolo.android.R;
import com.netease.bolo.android.model.VideoInfo;
import com.netease.bolo.android.util.ActivityNavigator;
import com.netease.bolo.android.util.DataParser;
import com.netease.bolo.android.util.ImageDisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context context;
    private List<VideoInfo> users;
    private int layoutMode;
    private DisplayImageOptions displayOptions;

    public UserListAdapter(Context context) {
        this(context, null, 0);
    }

    public UserListAdapter(Context context, List<VideoInfo> users, int mode) {
        this.context = context;
        // A null list is replaced by a new empty one, so users is never null. A non-null list is
        // kept as given, so later replace and append calls change the caller's list too.
        this.users = users == null ? new ArrayList<VideoInfo>() : users;
        this.layoutMode = mode;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.avatar_img_default_small)
                .showImageOnFail(R.drawable.avatar_img_default_small)
                .showImageOnLoading(R.drawable.avatar_img_default_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .decodingOptions(options)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    public void replaceUsers(List<VideoInfo> users) {
        // Both branches clear, so a null or empty argument just empties the list; the list view is
        // then notified.
        if (users != null && users.size() > 0) {
            this.users.clear();
            this.users.addAll(users);
        } else {
            this.users.clear();
        }

        notifyDataSetChanged();
    }

    public void appendUsers(List<VideoInfo> users) {
        // A null argument throws here. This method does not call notifyDataSetChanged, so callers
        // must do it for new rows to appear.
        for (VideoInfo u : users) {
            // Users already present by equals are skipped; this check is linear, so appending n
            // users to m costs about n times m comparisons.
            if (!this.users.contains(u)) {
                this.users.add(u);
            }
        }
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // Listeners are attached once at inflate time, and both the row and its follow button
        // route to this adapter's onClick.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.user_list_item, null);
            final UserViewHolder holder = new UserViewHolder(this);
            holder.root = view;
            holder.actionArea = view.findViewById(R.id.action_area_root);
            holder.avatar = (ImageView)view.findViewById(R.id.header_left_img);
            holder.name = (TextView)view.findViewById(R.id.header_left_text);
            holder.description = (TextView)view.findViewById(R.id.content_text);
            holder.followLabel = (TextView)view.findViewById(R.id.follow_label);
            holder.followButton = view.findViewById(R.id.follow_area);
            holder.badge = (ImageView)view.findViewById(R.id.badge);
            view.setTag(holder);
            view.setOnClickListener(this);
            holder.followButton.setOnClickListener(this);
        }

        final UserViewHolder holder = (UserViewHolder)view.getTag();
        VideoInfo user = users.get(i);
        ImageDisplayUtil.showImage(user.getCoverUrl(), holder.avatar, 100, displayOptions);
        holder.name.setText(user.getTitle());

        String desc = user.getSummary();
        // An empty or null summary falls back to a string resource.
        if (TextUtils.isEmpty(desc)) {
            desc = context.getString(R.string.not_have_description);
        }
        holder.description.setText(desc);

        DataParser.setFollowedState(holder.followLabel, user.isFavorite());
        // The follow label's tag holds the user id under tag_item_title.
        holder.followLabel.setTag(R.id.tag_item_title, user.getId());
        // The button's tag holds the row's current VideoInfo, which onClick reads.
        holder.followButton.setTag(user);

        return view;
    }

    @Override
    public void onClick(View view) {
        // A row tap is recognised by the holder in the row's tag. The follow button's tag is a
        // VideoInfo, so its taps go to the else branch.
        if (view.getTag() instanceof UserViewHolder) {
            UserViewHolder holder = (UserViewHolder)view.getTag();
            // The follow button's tag gives the user for this row, since getView set it at the
            // latest bind.
            VideoInfo user = (VideoInfo)holder.followButton.getTag();

            // Rows without a user or with an empty id do nothing.
            if (user == null || TextUtils.isEmpty(user.getId())) {
                return;
            }

            ActivityNavigator.startChannelIntro(context, user.getId());
        } else {
            // Only follow_area is handled here; other ids are ignored.
            switch (view.getId()){
                case R.id.follow_area:
                    VideoInfo user = (VideoInfo)view.getTag();
                    if (user != null) {
                        // Sends the opposite of the current favorite state. The callback writes
                        // the result onto this same VideoInfo object.
                        DataParser.requestFollow(context, user.getId(), !user.isFavorite(),
                                (TextView)view.findViewById(R.id.follow_label),
                                new FollowCallback(this, user));
                    }
                    break;
            }
        }
    }
}
