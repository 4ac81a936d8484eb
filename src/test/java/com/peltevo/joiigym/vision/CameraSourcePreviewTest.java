/*
 * Lays out the camera preview in a portrait frame of 1080 by 1920 under Robolectric, then checks
 * where its first child, the surface, lands.
 */
package com.peltevo.joiigym.vision;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The camera preview frame: its surface covers the whole view, cropped evenly on the long side. */
@RunWith(RobolectricTestRunner.class)
public class CameraSourcePreviewTest {
    @Test
    @Config(qualifiers = "port")
    public void aPortraitLayoutCropsTheSurfaceEvenlyLeftAndRight() {
        CameraSourcePreview preview = new CameraSourcePreview(RuntimeEnvironment.getApplication());
        preview.layout(0, 0, 1080, 1920);

        View surface = preview.getChildAt(0);
        // The surface spans 1260 - (-180) = 1440 by 1920, so the 360 pixels it is wider than the
        // frame split evenly: 180 off the left and 180 off the right, which puts its right edge at
        // 1080 + 180.
        assertEquals(-180, surface.getLeft());
        assertEquals(1260, surface.getRight());
        assertEquals(0, surface.getTop());
        assertEquals(1920, surface.getBottom());
    }
}
