/*
 * Concrete list content view that adds nothing to the abstract base, so layouts can inflate it.
 */
package com.netease.bolo.android.view.list;

import android.content.Context;
import android.util.AttributeSet;

public class CommonListContentView extends AbstractListContentView {
	public CommonListContentView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}
