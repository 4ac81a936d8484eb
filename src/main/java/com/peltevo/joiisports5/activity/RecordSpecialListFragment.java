/*
 * The record list page that RecordSpecialListShownActivity shows (its KEY_RECORD_TYPE argument is
 * 1 or 2, or absent): the exercise records stored on this phone (ExerciseDbProvider's Exercise
 * table), newest first, one row each with its start time, sports type and duration. A tap opens
 * the record's detail screen as its owner, with its server id once it is uploaded.
 */
package com.peltevo.joiisports5.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.resolver.MapIconResolver;
import com.peltevo.joiisports5.activity.exercise.ExerciseRecordDetailScrollWithRecyclerViewActivity;

import java.util.ArrayList;
import java.util.List;

public class RecordSpecialListFragment extends Fragment {
    private static final Uri EXERCISE_URI = Uri.parse("content://com.peltevo.joiisports.database.ExerciseDbProvider/Exercise");

    private final List<Integer> recordIds = new ArrayList<>();
    private final List<Long> serverIds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        listView.setId(R.id.record_special_list);
        List<String> rows = new ArrayList<>();
        recordIds.clear();
        serverIds.clear();
        try (Cursor cursor = requireContext().getContentResolver().query(EXERCISE_URI,
                new String[]{"_id", "type_id", "start_date_string", "total_time", "server_exercise_id"}, null, null,
                "CAST(start_date AS INTEGER) DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                recordIds.add(cursor.getInt(0));
                // a record not yet uploaded has none (0)
                serverIds.add(cursor.getLong(4) > 0 ? cursor.getLong(4) : -1L);
                String typeId = cursor.getString(1);
                String type = typeId == null ? "" : MapIconResolver.getInstance().resolve(requireContext(), Integer.parseInt(typeId), typeId);
                String seconds = cursor.getString(3);
                rows.add(getString(R.string.record_special_row, cursor.getString(2), type,
                        seconds == null ? 0 : Integer.parseInt(seconds) / 60));
            }
        }
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(requireContext(), ExerciseRecordDetailScrollWithRecyclerViewActivity.class);
            intent.putExtra("KEY_EXERCISE_LOCAL_ID", recordIds.get(position));
            intent.putExtra("KEY_EXERCISE_SERVER_ID", serverIds.get(position));
            intent.putExtra("KEY_EXERCISE_IS_OWNER", true);
            startActivity(intent);
        });
        return listView;
    }
}
