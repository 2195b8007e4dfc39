/*
 * Lists the user's favorites by giving the common list screen an ItemListLoader for the favorites
 * endpoint. Each time the screen starts, it checks the "favor_update" entry in TimedCache. When
 * that entry holds an unchecked Option, the item whose id is the option's label is removed, so an
 * item unfavored elsewhere disappears without a reload.
 */
package com.netease.bolo.android.activity;

import android.os.Bundle;

import com.netease.bolo.android.R;
import com.netease.bolo.android.feed.BaseListController;
import com.netease.bolo.android.feed.ItemListLoader;
import com.netease.bolo.android.model.Option;
import com.netease.bolo.android.util.TimedCache;

public class MyFavorListActivity extends AbstractCommonListActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.action_my_favor);
    }

    @Override
    protected BaseListController getListManager() {

        final String url = "http://m.mobile-api.example/bolo/api/user/favors.htm";
        return new ItemListLoader(this, url, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Option option = (Option) TimedCache.getEntry("favor_update");
        if (option != null && !option.checked) {
            // The cast relies on getListManager having returned an ItemListLoader.
            ItemListLoader loader = (ItemListLoader) listView.getListManager();
            loader.removeItemById(option.label);
        }
    }

}
