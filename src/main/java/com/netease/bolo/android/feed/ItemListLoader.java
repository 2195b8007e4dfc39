package com.netease.bolo.android.feed;

import android.content.Context;

import com.netease.bolo.android.list.ChannelIntroAdapter;
import com.netease.bolo.android.list.VideoListAdapter;
import com.netease.bolo.android.model.DownloadTask;
import com.netease.bolo.android.util.DataParser;

import java.util.List;

import org.json.JSONArray;

public class ItemListLoader extends PagedListLoader {

    public ItemListLoader(Context context, String endpoint, boolean requiresAuth) {
        super(context, endpoint, requiresAuth);
    }

    @Override
    protected List parseItems(JSONArray response) {
        return DataParser.parseVideos(response);
    }

    @Override
    protected int getListType() {
        return 1;
    }

    /**
     * Scans from the end and removes the first id match. Entries are cast to DownloadTask, so the
     * loaded list must hold only those. items is rebuilt from it at once.
     */
    public void removeItemById(String id) {
        List list = getLoadedItems();
        // A null id or an empty list is a no-op.
        if (id == null || list == null || list.isEmpty()) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            DownloadTask one = (DownloadTask) list.get(i);
            if (id.equals(one.getId())) {
                list.remove(i);
                reloadContent();
                return;
            }
        }
    }

    @Override
    protected int getEmptyTipType() {
        return 5;
    }

    @Override
    protected VideoListAdapter createAdapter() {
        return new ChannelIntroAdapter(activity, this);
    }
}
