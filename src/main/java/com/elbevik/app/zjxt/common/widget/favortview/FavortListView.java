/*
 * A text view that shows the adapter's styled text. setAdapter only hands this view to the
 * adapter, which writes into it when notifyDataSetChanged runs.
 */
package com.elbevik.app.zjxt.common.widget.favortview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class FavortListView extends AppCompatTextView {

	public FavortListView(Context context) {
		super(context);
	}

	public FavortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FavortListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setAdapter(FavortListAdapter adapter) {
		adapter.bindListView(this);
	}

}
