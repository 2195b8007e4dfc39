/*
 * Builds a menu row from XML attributes. The constructor inflates the row layout into itself and
 * finds its title, more, divider, tip text and new-symbol views. It then reads the icon, caption,
 * more flag and divider flag from the MineMenuItem styleable. Later calls can toggle the divider
 * and the new symbol, and getters expose the other views for callers to fill.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.bolo.android.R;

public class MineMenuItem extends RelativeLayout {
    public MineMenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private View newSymbol;

    public MineMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.mine_menu_item, this);
        titleView = (TextView) view.findViewById(R.id.title);
        moreView = (ImageView) view.findViewById(R.id.mine_menu_item_more);
        dividerView = view.findViewById(R.id.mine_menu_item_divider);
        tipsView = (TextView) view.findViewById(R.id.tip_text);
        newSymbol = view.findViewById(R.id.mine_menu_item_new_symbol);


        // The tag's attributes and defStyleAttr fill the styleable; without values the row gets no
        // icon, no title, a hidden more view and a shown divider.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.MineMenuItem, defStyleAttr, 0);
        Drawable drawable = null;
        String title = null;
        boolean isShowMore = false;
        boolean isShowDivider = true;
        if (t != null) {
            drawable = t.getDrawable(R.styleable.MineMenuItem_menuIcon);
            title = t.getString(R.styleable.MineMenuItem_menuCaption);
            isShowMore = t.getBoolean(R.styleable.MineMenuItem_menuMore, false);
            isShowDivider = t.getBoolean(R.styleable.MineMenuItem_menuShowDivider, true);
            // recycle hands the TypedArray back for reuse, so it must not be read after this
            // point.
            t.recycle();
        }

        if (drawable != null) {
            // The icon sits to the left of the title text at its own intrinsic size.
            titleView.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }
        titleView.setText(title);

        // Hidden parts use INVISIBLE, not GONE, so they keep their space and the row's layout does
        // not shift.
        moreView.setVisibility(isShowMore ? VISIBLE : INVISIBLE);
        dividerView.setVisibility(isShowDivider ? VISIBLE : INVISIBLE);

    }

    private TextView titleView;
    private ImageView moreView;
    private View dividerView;
    private TextView tipsView;

    public ImageView getMoreView() {
        return moreView;
    }

    public TextView getTipsView() {
        return tipsView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setDividerVisible(boolean isVisible) {
        dividerView.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    public void setNewSymbol(boolean isVisible) {
        newSymbol.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }
}
