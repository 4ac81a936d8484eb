/*
 * Specialises BaseActivity for list screens. setupContent creates a pinned-header list with no
 * divider and attaches a PinnedListAdapter, then calls setupListItems so that subclasses fill the
 * adapter once both exist.
 */
package com.peltevo.joiisports.activity;

import android.widget.RelativeLayout;

import com.peltevo.joiisports.util.PinnedListAdapter;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public abstract class BaseTableActivity extends BaseActivity {
	protected PinnedHeaderListView listView;
	protected PinnedListAdapter adapter;

	@Override
	public void setupContent() {
		listView = new PinnedHeaderListView(this);

		android.widget.RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(layoutParams);
		listView.setDivider(null);

		adapter = new PinnedListAdapter(this);
		listView.setAdapter(adapter);
		// Rows may hold focusable children, so focus is allowed inside items.
		listView.setItemsCanFocus(true);

		setupListItems();
	}

	public abstract void setupListItems();
}
