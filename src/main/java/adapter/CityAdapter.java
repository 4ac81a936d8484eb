/*
 * The city list of CitySelectorActivity: one row a city (CityApi), the row whose position the
 * shared selection map holds is shown selected.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.peltevo.healthcenter.api.CityApi;
import com.peltevo.joiisports.R;

import java.util.List;
import java.util.Map;

/**
 * Each row's look depends only on whether selectedPositions holds a non-null value under the row's
 * position, so a change to that map shows once the list redraws its rows.
 */
public class CityAdapter extends BaseAdapter {
    private final Context context;
    /**
     * getView casts each element to CityApi, so the list must hold only CityApi objects.
     */
    private final List<?> cities;
    /**
     * Looked up with the row position boxed as an Integer; only the presence of a value counts,
     * never the value itself.
     */
    private final Map<?, ?> selectedPositions;

    public CityAdapter(Context context, List<?> cities, Map<?, ?> selectedPositions) {
        this.context = context;
        this.cities = cities;
        this.selectedPositions = selectedPositions;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old look, which is why selection, background and text colour
        // are all set below on both the selected and the unselected path.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(((CityApi) cities.get(position)).getCityName());
        // A key mapped to null counts as unselected; for example, {3=3} marks only row 3.
        boolean selected = selectedPositions.get(position) != null;
        row.setSelected(selected);
        row.setBackgroundColor(selected ? ContextCompat.getColor(context, R.color.colorPrimary) : Color.TRANSPARENT);
        row.setTextColor(selected ? Color.WHITE : Color.BLACK);
        return row;
    }
}
