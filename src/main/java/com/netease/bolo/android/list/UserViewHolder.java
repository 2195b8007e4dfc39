/*
 * Holds the views of one UserListAdapter row. getView keeps it in the row's tag, and onClick uses
 * it to find the follow button and, through that button's tag, the row's user.
 */
package com.netease.bolo.android.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class UserViewHolder {
    final UserListAdapter adapter;
    public View root;
    public View actionArea;
    public ImageView avatar;
    public TextView name;
    public TextView description;
    public TextView followLabel;
    public View followButton;
    public ImageView badge;

    UserViewHolder(UserListAdapter adapter){
        this.adapter = adapter;
    }
}
