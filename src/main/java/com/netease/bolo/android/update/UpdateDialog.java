/*
 * Builds and shows the new-version dialog. It contains a title with the version name, a numbered
 * feature list split from version.features, and a skip checkbox backed by SkipVersionStore. Its
 * confirm and cancel buttons use listeners that read this object's forced, listener and activity
 * fields. A forced dialog hides the skip option, turns cancel into an exit button and ignores the
 * back key. setListener must be called before a tap for confirm or cancel to reach anyone.
 */
package com.netease.bolo.android.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.util.DensityUtils;

import java.util.ArrayList;

public class UpdateDialog {
	private CheckBox skipCheckBox;
	
	UpdateDialogListener	 	  listener;
	Activity activity;
	
	public UpdateDialog(){
		
	}
	public  UpdateDialog(boolean forced) {
		this.forced = forced;
	}
	
	boolean forced = false;
	
	private ArrayList<String> splitFeatures(String str) {
		ArrayList<String> features = new ArrayList<String>();
		if (str != null) {
			// Items are split on "|", and each item loses everything up to its first dot. Example:
			// "1.Faster|2.Fixes" gives ["Faster", "Fixes"]. An item with no dot is kept whole
			// because indexOf returns -1. A null string gives an empty list, but an empty string
			// gives one empty feature.
			String[] items = str.split("\\|");
			for (int i = 0; i < items.length; ++i) {
				features.add(items[i].substring(items[i].indexOf(".") + 1));
			}
		}

		return features;
	}
	
	public void show(Context context, VersionInfo version) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// context must be an Activity or this cast throws. The activity is kept so
		// UpdateCancelClickListener can exit the app through it.
		activity = (Activity)context;
		final Dialog alertDialog = new Dialog(context);

		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	
		// An empty drawable replaces the dialog's default window background.
		alertDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		
		final View view = inflater.inflate(R.layout.update_dialog_template, null);
		final Button confirmBt = (Button) view.findViewById(R.id.confirm_btn);
		final Button cancelBt = (Button) view.findViewById(R.id.cancel_btn);
		final TextView title = (TextView) view.findViewById(R.id.title);
		skipCheckBox = (CheckBox) view.findViewById(R.id.skip_update_ckb);
		skipCheckBox.setOnCheckedChangeListener(new SkipVersionCheckListener(this, context, version));
		
		final LinearLayout featureContainer = (LinearLayout) view.findViewById(R.id.feature_list);
		final View container = inflater.inflate(R.layout.update_feature_container, null);
		final ListView featureList = (ListView) container.findViewById(R.id.nested_listview);
		featureList.setAdapter(new FeatureListAdapter(this, context, splitFeatures(version.features)));
		featureContainer.removeAllViews();
		featureContainer.addView(container);
		
		confirmBt.setText(R.string.update_now);
		cancelBt.setText(R.string.cancel);
		if(forced) {
			skipCheckBox.setVisibility(View.GONE);
			cancelBt.setText(R.string.exit);
			alertDialog.setCancelable(false);
		}
		title.setText(context.getString(R.string.new_version) + " " + version.versionName);
		confirmBt.setOnClickListener(new UpdateConfirmClickListener(this, alertDialog));
		cancelBt.setOnClickListener(new UpdateCancelClickListener(this, alertDialog));
		alertDialog.setContentView(view);
		// The dialog window is full width with a fixed height of 290 dp.
		alertDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, DensityUtils.dpToPx(context, 290));
		alertDialog.show();
	}
	
	public void setListener(UpdateDialogListener listener) {
		this.listener = listener;
	}
}
