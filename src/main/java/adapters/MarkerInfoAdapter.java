/*
 * The info window of the track map's markers (MapTrackView): an icon, the marker's title and its
 * snippet (a kilometre's pace and heart rate, or an event point's name and description).
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.peltevo.joiisports.R;

public class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {
    private final Context context;
    private int iconResource;

    public MarkerInfoAdapter(Context context) {
        this.context = context;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View view = LayoutInflater.from(context).inflate(R.layout.marker_info_window, null);
        ((ImageView) view.findViewById(R.id.marker_info_icon)).setImageResource(iconResource);
        ((TextView) view.findViewById(R.id.marker_info_title)).setText(marker.getTitle());
        ((TextView) view.findViewById(R.id.marker_info_snippet)).setText(marker.getSnippet());
        return view;
    }
}
