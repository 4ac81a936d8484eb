package com.peltevo.joiisports5.activity.exercise;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity;
import com.peltevo.joiisports.activity.WaterRecordScreenTest;
import com.peltevo.joiisports.fragment.StartExerciseFragment;
import com.peltevo.joiisports.fragment.StartExerciseFragmentTest;
import com.peltevo.joiisports.manager.FileManager;
import com.peltevo.joiisports5.activity.FullScreenActivity;
import com.peltevo.joiisports5.pojo.MainMenuItemType;

import org.junit.Test;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The record page as the user reaches it: two workouts finished on the workout tab, the second after the record tab was shown, then opened from the record tab; a workout's comment edited there, and one of two workouts deleted there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp") // a screen tall enough for the whole page
public class RecordPageFromRecordListTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedInThroughApp().hostStarted();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainWithDynamicTabActivity> mainScreen;
    private MainWithDynamicTabActivity main;

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the tab's item on the bottom bar, which must show. */
    private void tap(MainMenuItemType tab) {
        View item = main.findViewById(R.id.bottomNavigationView).findViewById(tab.getValue());
        assertTrue(tab + " is not shown", item.isShown());
        item.performClick();
        ShadowLooper.idleMainLooper();
    }

    private StartExerciseFragment session() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StartExerciseFragment && f.getView() != null) return (StartExerciseFragment) f;
        }
        return null;
    }

    /** A workout from the workout tab: start, seconds of exercise, hold to finish. */
    private void workout(long millis) throws InterruptedException {
        tap(MainMenuItemType.ID_MAIN_TAB_START_WORKOUT);
        main.findViewById(R.id.workout_start_button).performClick();
        waitFor(() -> session() != null);
        StartExerciseFragment session = session();
        session.requireView().findViewById(R.id.start_btn).performClick();
        assertFalse("the bar is hidden while the workout runs", main.findViewById(R.id.bottomNavigationView).isShown());
        Thread.sleep(millis);
        ShadowLooper.idleMainLooper();
        StartExerciseFragmentTest.holdToFinish(session);
        waitFor(() -> session.getView() == null);
    }

    /** The phone's records, newest first: _id, start_date, start_date_string, total_time, server_exercise_id. */
    private List<String[]> rows() {
        List<String[]> rows = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://com.peltevo.joiisports.database.ExerciseDbProvider/Exercise"),
                new String[]{"_id", "start_date", "start_date_string", "total_time", "server_exercise_id"}, null, null, "_id DESC")) {
            while (c.moveToNext()) rows.add(new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)});
        }
        return rows;
    }

    private JsonObject held(String[] row) {
        JsonObject record = new JsonObject();
        record.addProperty("startTimeLong", Long.parseLong(row[1]));
        return signIn.server.heldExercise(signIn.account, record);
    }

    /** Taps the record list's row, as the record tab shows it, and opens the page it starts. */
    private ExerciseRecordDetailScrollWithRecyclerViewActivity open(int position) {
        tap(MainMenuItemType.ID_MAIN_TAB_RECORD);
        ListView list = main.findViewById(R.id.record_special_list);
        shadowOf(list).performItemClick(position);
        Intent opened = ServerSignIn.startedPage();
        return Robolectric.buildActivity(ExerciseRecordDetailScrollWithRecyclerViewActivity.class, opened).setup().get();
    }

    private static void collect(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The page's shown views, in order. */
    private static List<View> shown(ExerciseRecordDetailScrollWithRecyclerViewActivity page) {
        List<View> views = new ArrayList<>();
        collect(page.findViewById(R.id.rv_record), views);
        return views;
    }

    private static List<String> texts(ExerciseRecordDetailScrollWithRecyclerViewActivity page) {
        List<String> texts = new ArrayList<>();
        for (View view : shown(page)) if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        return texts;
    }

    private static View withText(ExerciseRecordDetailScrollWithRecyclerViewActivity page, String text) {
        for (View view : shown(page)) if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        throw new AssertionError("no " + text + " in " + texts(page));
    }

    private static void send(ExerciseRecordDetailScrollWithRecyclerViewActivity page, String comment) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap is not a double tap
        ((EditText) page.findViewById(R.id.et_comment)).setText(comment);
        page.findViewById(R.id.btn_send).performClick();
    }

    /** The main screen, Running among the server's sports. */
    private void startMain() throws Exception {
        WaterRecordScreenTest.resetTapGuard();
        JsonObject running = new JsonObject();
        running.addProperty("exerciseClassId", 1);
        running.addProperty("exerciseName", "Running");
        running.addProperty("isActive", true);
        signIn.server.addDictionaryEntry("1", running);
        mainScreen = Robolectric.buildActivity(MainWithDynamicTabActivity.class).setup();
        main = mainScreen.get();
    }

    /** Waits until the phone's count records are on the server, each row keeping its server id. */
    private void waitForUploads(int count) throws InterruptedException {
        waitFor(() -> rows().size() == count && rows().stream().allMatch(row -> held(row) != null
                && String.valueOf(held(row).getAsJsonObject("record").get("userExerciseId").getAsLong()).equals(row[4])));
    }

    /** One workout, uploaded, and its page opened from the record tab. */
    private ExerciseRecordDetailScrollWithRecyclerViewActivity uploadedWorkoutPage() throws Exception {
        startMain();
        workout(1500);
        waitForUploads(1);
        ExerciseRecordDetailScrollWithRecyclerViewActivity page = open(0);
        waitFor(() -> page.findViewById(R.id.layout_init_loading).getVisibility() == View.GONE);
        return page;
    }

    /** Taps the page's more button, then the item of the menu that pops up, where they show. */
    private static void choose(ExerciseRecordDetailScrollWithRecyclerViewActivity page, String item) {
        StartExerciseFragmentTest.tap(page.findViewById(R.id.btn_more));
        List<View> popup = new ArrayList<>();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        collect(windows.get(windows.size() - 1), popup);
        StartExerciseFragmentTest.tap(popup.stream().filter(view -> view instanceof TextView && item.contentEquals(((TextView) view).getText())).findFirst().get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aCommentEditedOnTheRecordPageIsKeptByTheServerAndShownAgain() throws Exception {
        ExerciseRecordDetailScrollWithRecyclerViewActivity page = uploadedWorkoutPage();
        choose(page, "Edit");
        // scrolled down to the comment, now a field
        ((RecyclerView) page.findViewById(R.id.rv_record)).scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) shown(page).stream().filter(view -> view instanceof EditText).findFirst().get()).setText("Easy morning run");
        StartExerciseFragmentTest.tap(page.findViewById(R.id.btn_confirm_edit));
        String[] row = rows().get(0);
        // the server holds it, and the page stays, showing the record as the server keeps it, uncovered
        waitFor(() -> new JsonPrimitive("Easy morning run").equals(held(row).getAsJsonObject("record").get("comment")));
        waitFor(() -> texts(page).contains("Easy morning run"));
        assertFalse(page.isFinishing() || ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }

    @Test
    public void aCommentBeingEditedKeepsItsTypedTextWhenAMessageArrives() throws Exception {
        ExerciseRecordDetailScrollWithRecyclerViewActivity page = uploadedWorkoutPage();
        choose(page, "Edit");
        ((EditText) shown(page).stream().filter(view -> view instanceof EditText).findFirst().get()).setText("Easy morning run");
        // a message sent meanwhile comes back with the record, shown again
        send(page, "Good run");
        waitFor(() -> texts(page).contains("Good run"));
        assertEquals("Easy morning run", ((EditText) shown(page).stream().filter(view -> view instanceof EditText).findFirst().get()).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aRecordDeletedOnItsPageLeavesTheServerAndTheRecordTab() throws Exception {
        startMain();
        workout(1500);
        workout(2500);
        waitForUploads(2);
        ExerciseRecordDetailScrollWithRecyclerViewActivity page = open(0);
        mainScreen.pause().stop(); // behind the page
        waitFor(() -> page.findViewById(R.id.layout_init_loading).getVisibility() == View.GONE);
        String[] row = rows().get(0);
        choose(page, "Delete");
        // gone from the server and the phone, the page closes with nothing to wait for
        waitFor(() -> held(row) == null && rows().size() == 1 && page.isFinishing());
        // the main screen back: the record tab lists the other workout alone
        mainScreen.restart().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ListView) main.findViewById(R.id.record_special_list)).getCount());
    }

    @Test
    public void aRecordOpenedFromTheRecordTabShowsItselfTakesLikesCommentsAndPhotos() throws Exception {
        startMain();
        // the workout page left before Start gives the bar back
        tap(MainMenuItemType.ID_MAIN_TAB_START_WORKOUT);
        main.findViewById(R.id.workout_start_button).performClick();
        waitFor(() -> session() != null);
        main.onBackPressed();
        waitFor(() -> session() == null);
        workout(1500);
        tap(MainMenuItemType.ID_MAIN_TAB_RECORD);
        assertEquals(1, ((ListView) main.findViewById(R.id.record_special_list)).getCount());
        workout(2500); // the record tab, chosen again, lists it
        // both go up to the server; the phone's rows keep their server ids
        waitForUploads(2);

        List<String[]> rows = rows();
        // the older record has a video kept on the phone, the newer none
        try (FileOutputStream out = new FileOutputStream(new File(FileManager.getInstance().getVideoDir(app), "exercise_video_" + rows.get(1)[0] + ".mp4"))) {
            out.write(new byte[16]);
        }
        for (int i = 0; i < 2; i++) {
            ExerciseRecordDetailScrollWithRecyclerViewActivity page = open(i);
            waitFor(() -> "Running".contentEquals(((TextView) page.findViewById(R.id.tv_exercise_type)).getText())
                    && page.findViewById(R.id.layout_init_loading).getVisibility() == View.GONE);
            String time = ((TextView) page.findViewById(R.id.tv_exercise_time)).getText().toString();
            assertTrue(time, time.startsWith(rows.get(i)[2].substring(0, 16)) && time.endsWith("0:00:0" + rows.get(i)[3]));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the media row redrawn
            // the video row, with its Delete button, only for the record with a video
            assertEquals(i == 1, shown(page).stream().anyMatch(view -> view instanceof VideoView));
            assertEquals(i == 1, texts(page).contains("Delete"));
        }

        // the newer record: a like, then two comments, each once the one before it is shown
        String[] row = rows.get(0);
        ExerciseRecordDetailScrollWithRecyclerViewActivity page = open(0);
        waitFor(() -> texts(page).contains("Like"));
        withText(page, "Like").performClick();
        waitFor(() -> held(row).getAsJsonArray("likers").size() == 1 && texts(page).contains("1 likes"));
        send(page, "Good run");
        waitFor(() -> texts(page).contains("Good run"));
        send(page, "Faster next time");
        waitFor(() -> texts(page).contains("Faster next time"));
        assertEquals(2, held(row).getAsJsonArray("msgs").size());
        assertEquals("Good run", held(row).getAsJsonArray("msgs").get(0).getAsJsonObject().get("message").getAsString());

        // a photo chosen from the album shows, goes up to the server, and opens full screen
        File picked = new File(app.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        withText(page, "Add photo").performClick();
        ShadowLooper.idleMainLooper();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // Choose from album
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> shown(page).stream().anyMatch(view -> view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && view.hasOnClickListeners()));
        waitFor(() -> held(row).has("photos") && held(row).getAsJsonArray("photos").size() == 1);
        shown(page).stream().filter(view -> view instanceof ImageView && view.hasOnClickListeners() && ((ImageView) view).getDrawable() != null)
                .findFirst().get().performClick();
        Intent full = ServerSignIn.startedPage();
        assertEquals(FullScreenActivity.class.getName(), full.getComponent().getClassName());
        assertTrue(full.getStringExtra("url"), full.getStringExtra("url").startsWith("file://"));
        assertNotNull(full.getStringExtra("recordTimeStr"));

        // opened again: the like and both comments, in the order sent
        ExerciseRecordDetailScrollWithRecyclerViewActivity again = open(0);
        waitFor(() -> texts(again).contains("Faster next time") && texts(again).contains("1 likes"));
        List<String> texts = texts(again);
        assertTrue(texts.toString(), texts.indexOf("Good run") < texts.indexOf("Faster next time"));
        // an uploaded record's page is left by going back
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
