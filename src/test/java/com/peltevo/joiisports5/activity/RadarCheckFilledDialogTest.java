/*
 * Tests RadarCheckFilledDialog shown over a BodyDashBoardCollectionActivity host. setUp stores one
 * body fat record (BMI and body fat) and a female profile, then starts the host on the BMI page.
 * The dialog is then expected to list three headings, each followed by its still-missing items.
 * With false passed to showIncompleteDialog, a tapped item appears on getSelectionEvents and the
 * dialog closes while the host stays. With true, the tap sets the host's result and finishes it.
 * rows forces a layout so the RecyclerView binds view holders that texts and the clicks can reach.
 */
package com.peltevo.joiisports5.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltevo.healthcenter.api.user.GetUserDailyBodyFatApi;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import measure.MeasureType2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The radar's check dialog: the unmeasured items listed under their groups, and a tapped item sent on or returned to the caller. */
@RunWith(RobolectricTestRunner.class)
public class RadarCheckFilledDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity host;

    @Before
    public void storedBodyFatOnly() {
        // Granted before the host activity is built below.
        shadowOf(app).grantPermissions(android.Manifest.permission.HIDE_OVERLAY_WINDOWS);
        GetUserDailyBodyFatApi.Record bodyFat = new GetUserDailyBodyFatApi.Record();
        bodyFat.setRecordTime(1714550400000L);
        bodyFat.setBmi(26f);
        bodyFat.setBfp(25f);
        new PhysiologicalInfoResolver().saveBodyFat(app, Collections.singletonList(bodyFat), true);
        com.peltevo.joiisports.pojo.Profile profile = new com.peltevo.joiisports.pojo.Profile();
        profile.setGender(com.peltevo.healthcenter.enums.api.Gender.F);
        com.peltevo.joiisports.util.UserPreferences.getInstance(app).saveProfile(profile);
        // The host opens on the BMI page and is the activity both the dialog and the result checks
        // use.
        Intent intent = new Intent(app, BodyDashBoardCollectionActivity.class).putExtra("viewType", MeasureType2.BMI.ordinal());
        host = Robolectric.buildActivity(BodyDashBoardCollectionActivity.class, intent).setup().get();
    }

    private static RecyclerView rows(Dialog dialog) {
        // A RecyclerView has no view holders until it is measured and laid out; the exact
        // 1000×4000 px box leaves room for every row to bind, so findViewHolderForAdapterPosition
        // does not return null.
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /**
     * Reads the itemName text of every row, headings and items alike. It relies on rows having
     * laid out all positions; an unbound position would yield a null holder.
     */
    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.itemName)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theUnmeasuredItemsAreListedUnderTheirGroupsAndATappedOneIsSentOn() {
        RadarCheckFilledDialog check = new RadarCheckFilledDialog();

        // The call returns false for this stored state and still shows the dialog read below.
        assertFalse(check.showIncompleteDialog(host, app, false));

        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = rows(dialog);
        // Each heading ends with ":" and precedes its items. This makes row 0 the body fat
        // heading, row 1 waist-hip ratio, row 2 the cardio heading and row 3 resting heart rate,
        // the indexes the clicks below use.
        List<String> expected = new ArrayList<>();
        expected.add(app.getString(R.string.label_category_body_fat) + ":");
        expected.add(app.getString(new com.peltevo.joiisports5.data.bodyDashBoard.WaistHipRatio().getTitleRes()));
        expected.add(app.getString(R.string.label_category_cardio) + ":");
        expected.add(app.getString(new com.peltevo.joiisports5.data.bodyDashBoard.RestHR().getTitleRes()));
        expected.add(app.getString(R.string.label_category_blood) + ":");
        expected.add(app.getString(new com.peltevo.joiisports5.data.bodyDashBoard.Systolic().getTitleRes()));
        expected.add(app.getString(new com.peltevo.joiisports5.data.bodyDashBoard.TC().getTitleRes()));
        expected.add(app.getString(new com.peltevo.joiisports5.data.bodyDashBoard.Sugar().getTitleRes()));
        expected.add(app.getString(new com.peltevo.joiisports5.data.bodyDashBoard.UricAcid().getTitleRes()));
        assertEquals(expected, texts(list));

        // a heading takes no tap; the resting heart rate row sends its type and closes the dialog
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(dialog.isShowing());
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The selection arrives on getSelectionEvents, and with false passed the host activity
        // stays open.
        assertEquals(MeasureType2.RESTING_HEART_RATE, check.getSelectionEvents().getValue());
        assertFalse(dialog.isShowing());
        assertFalse(host.isFinishing());
    }

    @Test
    public void fromAScreenATappedItemIsReturnedAsItsResultAndTheScreenCloses() {
        new RadarCheckFilledDialog().showIncompleteDialog(host, app, true);

        RecyclerView list = rows(ShadowDialog.getLatestDialog());
        // Row 1 is waist-hip ratio; the idle lets the posted result and finish run before the
        // checks.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        // The result intent carries the tapped type as its ordinal under "viewType", the same key
        // the activity is started with.
        assertEquals(MeasureType2.WAIST_HIP_RATIO.ordinal(), shadowOf(host).getResultIntent().getIntExtra("viewType", -1));
    }

    @Test
    public void theConfirmButtonClosesTheDialogAndAScreenWithIt() {
        new RadarCheckFilledDialog().showIncompleteDialog(host, app, true);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // With true passed, confirming closes the dialog and also finishes the host.
        dialog.findViewById(R.id.confirmButton).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(host.isFinishing());
    }
}
