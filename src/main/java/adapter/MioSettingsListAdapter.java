/*
 * The check list of BleMioSettingsDetailListActivity: one row a band setting item, its check box
 * showing the item's state. The screen toggles a row's box through the row's ViewHolder tag and
 * hands the new states back with setCheckedStates.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peltevo.joiisports.R;

import java.util.List;

public class MioSettingsListAdapter extends BaseAdapter {

    /**
     * Stored as the row view's tag, so findViewById runs only when a row is first inflated; the
     * screen reaches a row's check box through this same tag.
     */
    public static class ViewHolder {
        public TextView name;
        public CheckBox checkBox;
    }

    private final Context context;
    private final String[] names;
    /**
     * Read by position, so it needs at least as many entries as names has; a null or non-Boolean
     * entry shows as unchecked.
     */
    private List states;

    public MioSettingsListAdapter(Context context, String[] names, List states) {
        this.context = context;
        this.names = names;
        this.states = states;
    }

    /**
     * Swaps in the given list itself rather than a copy, then redraws every visible row from it.
     */
    public void setCheckedStates(List states) {
        this.states = states;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count comes from names alone.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated view gets a new holder; a recycled view already carries its
        // holder as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mio_settings_list, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.item_mio_settings_name);
            holder.checkBox = convertView.findViewById(R.id.item_mio_settings_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(names[position]);
        // Set on every bind so a recycled row drops the state it showed before; states [true,
        // null] show row 0 checked and row 1 unchecked.
        holder.checkBox.setChecked(Boolean.TRUE.equals(states.get(position)));
        return convertView;
    }
}
