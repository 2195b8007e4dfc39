/*
 * Supplies the update dialog's list of new features, one numbered row per string. Every row is
 * disabled, so the list only displays. getView reuses recycled rows through a FeatureViewHolder
 * kept in each row's tag.
 */
package com.netease.bolo.android.update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.bolo.android.R;
import com.netease.bolo.android.view.CircleDigitView;

import java.util.ArrayList;

class FeatureListAdapter  extends BaseAdapter {
	final private UpdateDialog owner;
	ArrayList<String> features;
	Context context;
	
	public FeatureListAdapter(UpdateDialog owner, Context context, ArrayList features) {
		super();
		this.owner  = owner;
		this.features = features;
		this.context = context;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		// Together with isEnabled, this makes every row ignore taps and selection.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getCount() {
		
		return features.size();
	}

	@Override
	public Object getItem(int pos) {
		return features.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		FeatureViewHolder holder;
		// A new row is inflated and its child views are looked up once; a recycled row gets them
		// back from its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.update_feature, null);
			holder = new FeatureViewHolder(this);
			holder.digitView = (CircleDigitView) convertView.findViewById(R.id.number);
			holder.textView = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (FeatureViewHolder) convertView.getTag();
		}

		// Numbering starts at 1: position 0 shows 1 and position 2 shows 3.
		holder.digitView.setDigit(pos + 1);
		holder.textView.setText(features.get(pos));

		return convertView;
	}

}
