/*
 * The rows of a pick-one list dialog (the stress and sleep screens' day picker, the gym and class
 * pickers): one line of text each, the chosen option, when one is given, in bold.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class OptionListAdapter extends ArrayAdapter<String> {
    private final String chosen;

    public OptionListAdapter(Context context, List<String> options, String chosen) {
        super(context, android.R.layout.simple_list_item_1, options);
        this.chosen = chosen;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setTypeface(null, getItem(position).equals(chosen) ? Typeface.BOLD : Typeface.NORMAL);
        return row;
    }
}
