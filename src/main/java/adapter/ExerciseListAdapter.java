/*
 * The rows of the trip game's record list (AchievementTripGameActivity): each record's day, distance
 * and time, as the server lists them (UserExerciseViewApi).
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltevo.healthcenter.api.UserExerciseViewApi;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.util.AppUtils;

import java.util.Date;
import java.util.List;

/**
 * Each row fills the three text views of item_trip_game_exercise, and each null field falls back
 * to a fixed placeholder.
 */
public class ExerciseListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * A raw list: getView casts every element to UserExerciseViewApi, so it must hold only those.
     */
    private final List exercises;

    public ExerciseListAdapter(Context context, List exercises) {
        this.context = context;
        this.exercises = exercises;
    }

    @Override
    public int getCount() {
        return exercises.size();
    }

    @Override
    public Object getItem(int position) {
        return exercises.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old texts until the three setText calls below overwrite them;
        // each field is set on both its null and non-null path, so nothing stale survives.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_trip_game_exercise, parent, false);
        // A missing start time leaves the date blank, and a missing distance shows "0" followed by
        // the km unit string (a distance of 5.2 shows "5.2" and the unit). A missing duration
        // shows "00:00:00" without calling formatDuration.
        UserExerciseViewApi exercise = (UserExerciseViewApi) exercises.get(position);
        ((TextView) row.findViewById(R.id.trip_exercise_date)).setText(exercise.getStartTimeLong() == null ? ""
                : AppUtils.getDateFormat().format(new Date(exercise.getStartTimeLong())));
        ((TextView) row.findViewById(R.id.trip_exercise_distance)).setText(
                (exercise.getDistance() == null ? "0" : exercise.getDistance().toString()) + context.getString(R.string.lblkmUnit));
        ((TextView) row.findViewById(R.id.trip_exercise_duration)).setText(exercise.getDuration() == null ? "00:00:00"
                : format.ChartNumberFormats.formatDuration(exercise.getDuration()));
        return row;
    }
}
