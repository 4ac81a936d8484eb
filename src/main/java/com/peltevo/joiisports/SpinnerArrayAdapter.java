package com.peltevo.joiisports;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The criteria spinner's adapter in PrivateTeamDetail: one text row per entry of the given array.
 */
public class SpinnerArrayAdapter extends ArrayAdapter<String> {

	public SpinnerArrayAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
	}
}
