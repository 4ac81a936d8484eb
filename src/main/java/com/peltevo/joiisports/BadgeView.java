/*
 * The constructor styles the badge as a white count on a red oval and keeps it hidden.
 * setBadgePosition picks a top corner. The first show adds a full-size FrameLayout inside the
 * tab's own view group and puts the badge in that corner.
 */
package com.peltevo.joiisports;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * A small round count shown on one tab of a TabWidget (MainActivity's unread messages).
 */
public class BadgeView extends TextView {
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;

	private final View target;
	private int position = POSITION_TOP_RIGHT;

	public BadgeView(Context context, TabWidget tabs, int index) {
		super(context);
		// The tab view is looked up once, here; if it is not a ViewGroup (null included), show
		// only makes the badge visible and never attaches it.
		target = tabs.getChildTabViewAt(index);
		GradientDrawable background = new GradientDrawable();
		background.setShape(GradientDrawable.OVAL);
		background.setColor(Color.RED);
		setBackground(background);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
	}

	/**
	 * Read only when show attaches the badge, so a change after the first attaching show has no
	 * effect on where it sits.
	 */
	public void setBadgePosition(int position) {
		this.position = position;
	}

	public void show() {
		// getParent() is null only before the first attach, so the overlay frame is added once and
		// later calls just make the badge visible again.
		if (getParent() == null && target instanceof ViewGroup) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.TOP | (position == POSITION_TOP_LEFT ? Gravity.LEFT : Gravity.RIGHT));
			FrameLayout frame = new FrameLayout(getContext());
			ViewGroup parent = (ViewGroup) target;
			parent.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			frame.addView(this, params);
		}
		setVisibility(View.VISIBLE);
	}
}
