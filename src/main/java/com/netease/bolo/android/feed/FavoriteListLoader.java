/*
 * A paged list of ItemGroup entries (tag 3) whose selected state follows sets of favourite and
 * unfavourite ids. When logged in, startLoading fetches the followed ids under bit 2 alongside
 * page 1 under bit 1. loadItems applies both id sets to the loaded entries before the rows are
 * rebuilt. markFavorite and markUnfavorite queue an id and post message 1. ListHandler turns that
 * message into a rebuild when no request is pending.
 */
package com.netease.bolo.android.feed;

import android.content.Context;
import android.text.TextUtils;

import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.list.ChannelListAdapter;
import com.netease.bolo.android.list.VideoListAdapter;
import com.netease.bolo.android.model.ItemGroup;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.util.DataParser;

import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

public class FavoriteListLoader extends PagedListLoader {

    /**
     * Sorted ascending for ListHandler's binary search. Adds bit 2 to the list's bit 1.
     */
    public static final int[] requestIds2 = new int[]{
            1
            ,2
    };
    HashSet<String> favoriteIds;
    private HashSet<String> unfavoriteIds;

    public FavoriteListLoader(Context context, String endpoint) {
        super(context, endpoint);
    }

    private void fetchFavoriteIds() {
        if (SessionManager.isLoggedIn()) {
            // Nulled first, so the ids of an earlier fetch are not reused. When logged out, only
            // bit 1 is used.
            favoriteIds = null;
            loadingFlags.set(2);
            BoloApi.fetchFollowUids(new FavoriteListCallback(this));
        }
    }

    @Override
    protected List parseItems(JSONArray response) {
        return DataParser.parseUserList(response, true);
    }

    @Override
    protected int getListType() {
        return 3;
    }

    @Override
    public void loadItems() {
        applyFavoriteState();
        super.loadItems();
    }

    private void applyFavoriteState() {
        List list = getLoadedItems();
        if (list == null || list.isEmpty()) {
            return;
        }
        if (favoriteIds != null && !favoriteIds.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                ItemGroup one = (ItemGroup) list.get(i);
                // Entries are matched by getTitle(), and every entry must be an ItemGroup. Each
                // matched id is removed, so it is applied once. Example: favoriteIds {a, b} with
                // titles a and c marks a selected and leaves {b} for a later rebuild.
                if (favoriteIds.contains(one.getTitle())) {
                    favoriteIds.remove(one.getTitle());
                    one.setSelected(true);
                }
            }
        }
        // This pass runs after the favourite pass, so an id in both sets ends up unselected.
        if (unfavoriteIds != null && !unfavoriteIds.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                ItemGroup one = (ItemGroup) list.get(i);
                if (unfavoriteIds.contains(one.getTitle())) {
                    unfavoriteIds.remove(one.getTitle());
                    one.setSelected(false);
                }
            }
        }
    }

    @Override
    protected int[] getRequestIds() {
        return requestIds2;
    }

    @Override
    protected void startLoading() {
        fetchFavoriteIds();
        super.startLoading();
    }

    public void markUnfavorite(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (unfavoriteIds == null) {
            unfavoriteIds = new HashSet<String>();
        }
        unfavoriteIds.add(userId);
        // If a request is still pending, this message does nothing, but the queued id is applied
        // at the later rebuild.
        handler.sendEmptyMessage(1);
    }

    public void markFavorite(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (favoriteIds == null) {
            favoriteIds = new HashSet<String>();
        }
        favoriteIds.add(userId);
        handler.sendEmptyMessage(1);
    }

    @Override
    protected VideoListAdapter createAdapter() {
        return new ChannelListAdapter(activity, this);
    }
}
