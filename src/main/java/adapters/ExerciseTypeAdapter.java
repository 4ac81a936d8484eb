/*
 * The rows of SportsSelectorActivity's list: each sports type's name, checked while it is selected
 * (the screen flips ExerciseTypeInfo.isSelected and calls notifyDataSetChanged).
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.pojo.exercise.ExerciseTypeInfo;

import java.util.List;

public class ExerciseTypeAdapter extends BaseAdapter {
    private final Context context;
    private final List exerciseTypes;

    public ExerciseTypeAdapter(Context context, List exerciseTypes) {
        this.context = context;
        this.exerciseTypes = exerciseTypes;
    }

    // the record detail's type picker (a grid): the record's type is checked,
    // and a tap goes to the listener
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private int selectedTypeId = -1;
    private OnItemClickListener onItemClickListener;

    // columns is the grid's layout, which the grid itself sets
    public ExerciseTypeAdapter(Context context, List exerciseTypes, int selectedTypeId, int columns) {
        this(context, exerciseTypes);
        this.selectedTypeId = selectedTypeId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return exerciseTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return exerciseTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ((ExerciseTypeInfo) exerciseTypes.get(position)).getInfoId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_exercise_type, parent, false));
        ExerciseTypeInfo type = (ExerciseTypeInfo) exerciseTypes.get(position);
        row.setText(type.getName());
        row.setChecked(type.isSelected() || type.getInfoId() == selectedTypeId);
        if (onItemClickListener != null) {
            row.setOnClickListener(v -> onItemClickListener.onItemClick(v, position));
        }
        return row;
    }
}
