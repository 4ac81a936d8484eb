/*
 * The cells of PhotoGalleryActivity's grid: one square image a drawable id, in the order given,
 * each as wide as the grid's column.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {
    private final Context context;
    private final int[] imageIds;

    public ImageAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return imageIds[position];
    }

    @Override
    public long getItemId(int position) {
        // The drawable id doubles as the item id, so a cell's id names the image it shows.
        return imageIds[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only when it is an ImageView; otherwise a new one is made.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Width and height both take the grid's column width so each cell is square; outside a
        // GridView both fall back to WRAP_CONTENT.
        int size = parent instanceof GridView ? ((GridView) parent).getColumnWidth() : AbsListView.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        // CENTER_CROP fills the square and cuts off whatever part of the image overflows it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(imageIds[position]);
        return imageView;
    }
}
