/*
 * Shows a heading and one entry through the online-doctor adapter in a RecyclerView under
 * Robolectric, then checks the entry's source name and that its icon gets drawn. The entry has an
 * icon resource but an empty icon path. The icon is loaded through Picasso, so the test registers
 * Picasso's content provider first and then advances the main looper until the image view has a
 * drawable.
 */
package com.peltevo.joiihealth.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltevo.joiihealth.data.OnlineDoctorApi;
import com.peltevo.joiisports.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The online-doctor list: headings and entries, each entry with its icon and source name. */
@RunWith(RobolectricTestRunner.class)
public class OnlineDoctorAdapterTest {
    @Test
    public void anEntryWithAnIconResourceButNoIconPathShowsTheIcon() throws Exception {
        // Picasso takes its context from this provider. Its authority is the application id
        // followed by the library's package name.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.peltevo.joiisports.com.squareup.picasso");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<OnlineDoctorAdapter.DataItem> items = new ArrayList<>();
        // The first item, with true and a title but no data, is the heading. The second, with
        // false, carries the entry's data.
        items.add(new OnlineDoctorAdapter.DataItem(true, "Clinics", null));
        items.add(new OnlineDoctorAdapter.DataItem(false, "", new OnlineDoctorApi("Night clinic", "", null, null, "",
                "https://clinic.example/night", "", R.drawable.about_help, 0)));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new OnlineDoctorAdapter(activity, items));
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        // There are two children: the heading at 0 and the entry at 1.
        assertEquals(2, list.getChildCount());
        assertEquals("Night clinic", ((TextView) list.getChildAt(1).findViewById(R.id.tv_source)).getText().toString());
        ImageView icon = list.getChildAt(1).findViewById(R.id.iv_icon);
        // The loop runs up to 100 rounds, each advancing the looper's clock by 50 ms and sleeping
        // 50 ms of real time, and it stops as soon as a drawable appears.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            // the loader hands its finished images over in batches, after a short delay
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertNotNull(icon.getDrawable());
    }
}
