/*
 * Robolectric tests for three screens that read the app's content providers: the exercise type
 * order page, the special record list and the full-screen photo page. Before each test, setUp
 * takes the test's Application and runs HostStart.run on it, and only then do the tests insert
 * rows. addSport puts sports types into the sports type provider; both the order page and the
 * record list show these names. laidOut forces a fixed measure and layout so that a RecyclerView
 * creates view holders the test can click. Pages opened from a tap are read back through
 * ServerSignIn.startedPage, and toasts through ShadowToast.
 */
package com.peltevo.joiisports5.activity;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltevo.joiisports.HostStart;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.activity.RecordSpecialListShownActivity;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.activity.exercise.ExerciseRecordDetailScrollWithRecyclerViewActivity;
import com.peltevo.joiisports5.fragment.ExerciseTypeSortActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exercise type order page, the record list page and the full-screen photo. */
@RunWith(RobolectricTestRunner.class)
public class SocialPagesTest {
    /**
     * Set in setUp, so each test works on its own Application and its own stored rows.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test, ahead of every provider insert that the tests make.
        HostStart.run(app);
    }

    private void addSport(String id, String name) {
        ContentValues v = new ContentValues();
        v.put("sports_id", id);
        v.put("name", name);
        // The row goes in through the content resolver under a literal authority and table, with
        // sports_id and name both stored as strings.
        app.getContentResolver().insert(Uri.parse("content://com.peltevo.joiisports.database.SportsTypeDbProvider/Sports_Type"), v);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Without a measure and layout pass a RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null; an exact 1080 by 2000 size gives the few
        // rows used here room to exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    /** Job: moving a type up changes the kept order, and the page opens again in that order. */
    @Test
    public void exerciseTypeMovesUp() {
        addSport("1", "Walking");
        addSport("5", "Running");
        addSport("7", "Cycling");
        ExerciseTypeSortActivity activity = Robolectric.buildActivity(ExerciseTypeSortActivity.class).setup().get();
        RecyclerView list = laidOut(activity.findViewById(R.id.exercise_sort_list));

        // Position 2 holds the third type inserted, Cycling with id 7. Moving it up swaps it with
        // Running, so the kept order goes from 1, 5, 7 to 1, 7, 5.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_move_up).performClick();
        assertEquals(Arrays.asList(1, 7, 5), UserPreferences.getInstance(app).getExerciseTypeOrder());

        // A fresh activity has to read the kept order back, so Cycling is expected at position 1
        // here.
        ExerciseTypeSortActivity again = Robolectric.buildActivity(ExerciseTypeSortActivity.class).setup().get();
        RecyclerView reopened = laidOut(again.findViewById(R.id.exercise_sort_list));
        assertEquals("Cycling", ((TextView) reopened.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_type_name)).getText().toString());
        // The first type has no place above it.
        assertEquals(View.INVISIBLE, reopened.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_move_up).getVisibility());
    }

    /** Job: the record list shows the stored records newest first, and a tap opens the record. */
    @Test
    public void recordListOpensRecord() {
        addSport("5", "Running");
        Uri exercises = Uri.parse("content://com.peltevo.joiisports.database.ExerciseDbProvider/Exercise");
        // Each record is a start time in milliseconds, the same start as text, and a total time in
        // seconds.
        String[][] records = {{"1700000000000", "2023-11-14 22:13", "1800"}, {"1700100000000", "2023-11-16 02:00", "600"}};
        for (String[] record : records) {
            ContentValues v = new ContentValues();
            v.put("type_id", "5");
            v.put("start_date", record[0]);
            v.put("start_date_string", record[1]);
            v.put("total_time", record[2]);
            app.getContentResolver().insert(exercises, v);
        }
        // The record list is built from the intent, so the extra is set before setup runs.
        Intent intent = new Intent(app, RecordSpecialListShownActivity.class).putExtra("KEY_RECORD_TYPE", 1);
        RecordSpecialListShownActivity activity = Robolectric.buildActivity(RecordSpecialListShownActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.record_special_list);

        // The later start, 2023-11-16, must come first. Its 600 seconds of total time appear in
        // the row as 10, that is 600 / 60.
        assertEquals(app.getString(R.string.record_special_row, "2023-11-16 02:00", "Running", 10), list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        Intent opened = ServerSignIn.startedPage();
        assertEquals(ExerciseRecordDetailScrollWithRecyclerViewActivity.class.getName(), opened.getComponent().getClassName());
        // Local id 2 is the second record inserted, which is the one listed at position 0.
        assertEquals(2, opened.getIntExtra("KEY_EXERCISE_LOCAL_ID", -1));
        assertTrue(opened.getBooleanExtra("KEY_EXERCISE_IS_OWNER", false));
    }

    // Rules

    /** Type 1 keeps the page on back and asks the records to refresh; other types close on back with the guide. */
    @Test
    public void recordListBackKeyByType() {
        RecordSpecialListShownActivity guide = Robolectric.buildActivity(RecordSpecialListShownActivity.class,
                new Intent(app, RecordSpecialListShownActivity.class).putExtra("KEY_RECORD_TYPE", 1)).setup().get();
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        // The refresh flag is read from the "user_preferences" file opened in mode 0, the private
        // mode.
        assertTrue(app.getSharedPreferences("user_preferences", 0).getBoolean("needRefresh", false));

        RecordSpecialListShownActivity other = Robolectric.buildActivity(RecordSpecialListShownActivity.class,
                new Intent(app, RecordSpecialListShownActivity.class).putExtra("KEY_RECORD_TYPE", 2)).setup().get();
        // With type 2 the back key closes the page and leaves the guide text as the latest toast.
        other.onBackPressed();
        assertTrue(other.isFinishing());
        assertEquals(app.getString(R.string.record_guide4_text), ShadowToast.getTextOfLatestToast());
    }

    /** Job: the photo page shows the record's time as its title; without a photo it says so and closes. */
    @Test
    public void fullScreenPhotoNeedsUrl() {
        // Picasso's provider, created as Android creates it at process start.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.peltevo.joiisports.com.squareup.picasso");
        // The title comes from recordTimeStr alone, so the check does not wait for the image at
        // the url to load.
        Intent intent = new Intent(app, FullScreenActivity.class).putExtra("url", "http://127.0.0.1:9/photo.jpg").putExtra("recordTimeStr", "2023-11-16");
        FullScreenActivity shown = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        assertEquals("2023-11-16", ((TextView) shown.findViewById(R.id.actionbar_title)).getText().toString());
        shown.findViewById(R.id.actionbar_back_imageview).performClick();
        assertTrue(shown.isFinishing());

        // Built with no extras, the activity has no url; it is already finishing once setup
        // returns and shows the load error toast.
        FullScreenActivity empty = Robolectric.buildActivity(FullScreenActivity.class).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals(app.getString(R.string.msg_load_server_resource_error), ShadowToast.getTextOfLatestToast());
        // Drains what is still queued on the main looper after the page finished.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
