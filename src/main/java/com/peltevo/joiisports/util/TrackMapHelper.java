/*
 * The track map's drawing helpers and controls (MapTrackView): the track cut into kilometres (time,
 * distance and heart-rate range of each), the colour of a speed against the four speed levels, the
 * pace and heart-rate texts and the kilometre icon of a marker, and the two buttons over the map
 * (map type, and play/stop of the track's replay).
 */
package com.peltevo.joiisports.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.pojo.exercise.ExerciseDataPerUnit;
import com.peltevo.joiisports.serviceMediator.TrackPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TrackMapHelper {
    private ArrayList unitData = new ArrayList();
    private RelativeLayout controlsLayout;
    private Button playButton;
    private boolean playing;

    /**
     * One entry a whole kilometre reached (and one for the rest of the track): where it ends (km),
     * its length (m), its time (s), its average speed (km/h) and its highest and lowest heart rate.
     * Samples without a position are skipped.
     */
    public ArrayList calculateUnitData(List trackPoints) {
        ArrayList<ExerciseDataPerUnit> units = new ArrayList<>();
        TrackPoint stageStart = null;
        TrackPoint last = null;
        int maxHr = 0;
        int minHr = Integer.MAX_VALUE;
        for (Object item : trackPoints) {
            TrackPoint point = (TrackPoint) item;
            if (point.getLatitude() == 0 || point.getLongitude() == 0) {
                continue;
            }
            if (stageStart == null) {
                stageStart = point;
            }
            if (point.getHeartRate() > 0) {
                maxHr = Math.max(maxHr, point.getHeartRate());
                minHr = Math.min(minHr, point.getHeartRate());
            }
            last = point;
            if ((int) point.getDistance() > (int) stageStart.getDistance()) {
                units.add(unit(stageStart, point, maxHr, minHr));
                stageStart = point;
                maxHr = 0;
                minHr = Integer.MAX_VALUE;
            }
        }
        if (last != null && last != stageStart) {
            units.add(unit(stageStart, last, maxHr, minHr));
        }
        return units;
    }

    private static ExerciseDataPerUnit unit(TrackPoint from, TrackPoint to, int maxHr, int minHr) {
        ExerciseDataPerUnit unit = new ExerciseDataPerUnit();
        long meters = Math.round((to.getDistance() - from.getDistance()) * 1000);
        long seconds = to.getTime() - from.getTime();
        unit.setCurrentPositionInKm(to.getDistance());
        unit.setStageDistanceInM(meters);
        unit.setStageSpentTimeInSec(seconds);
        unit.setStageAverageSpeedInKmPerHr(seconds > 0 ? meters * 3.6f / seconds : 0);
        unit.setStageMaxHeartrate(maxHr);
        unit.setStageMinHeartrate(minHr == Integer.MAX_VALUE ? 0 : minHr);
        return unit;
    }

    public void setUnitData(ArrayList unitData) {
        this.unitData = unitData;
    }

    /** The colour of a speed: below the first level, between two levels, or at the fourth and above. */
    public static int getSpeedColor(Context context, float speed, int firstLevel, int secondLevel, int thirdLevel, int fourthLevel) {
        int color;
        if (speed < firstLevel) {
            color = R.color.track_speed_slowest;
        } else if (speed < secondLevel) {
            color = R.color.track_speed_slow;
        } else if (speed < thirdLevel) {
            color = R.color.track_speed_middle;
        } else if (speed < fourthLevel) {
            color = R.color.track_speed_fast;
        } else {
            color = R.color.progress_speed_color_90;
        }
        return ContextCompat.getColor(context, color);
    }

    /** The time a kilometre takes at this stage's pace, as m'ss"; --'--" for a stage without distance. */
    public static String formatPace(long seconds, long meters) {
        if (meters <= 0) {
            return "--'--\"";
        }
        long pace = Math.round(seconds * 1000.0 / meters);
        return String.format(Locale.US, "%d'%02d\"", pace / 60, pace % 60);
    }

    /** min-max bpm; -- when no heart rate was measured. */
    public static String formatHeartrateRange(int max, int min) {
        return max <= 0 ? "--" : min + "-" + max;
    }

    /** A round marker with the kilometre written on it. */
    public static Bitmap createDistanceIcon(Context context, int km) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.round(24 * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, R.color.track_speed_middle));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(ContextCompat.getColor(context, R.color.colorWhite));
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(km), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return bitmap;
    }

    public void onTrackDrawn() {
        if (playButton != null) {
            playButton.setEnabled(true);
        }
    }

    /**
     * Puts the map-type and replay buttons over the map. The replay button hands onPlayback
     * "isStartMapTracker" (true to start the replay, false to stop it); it is offered only for a
     * track of more than two samples. recordOwner: the record is the user's own (no difference
     * here).
     */
    public void setupMapControls(Context context, RelativeLayout layout, boolean recordOwner, List trackPoints,
                                 DialogCallback onMapType, DialogCallback onPlayback) {
        controlsLayout = layout;
        layout.removeAllViews();
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        Button mapTypeButton = new Button(context);
        mapTypeButton.setText(R.string.track_map_type);
        mapTypeButton.setOnClickListener(onMapType::finish);
        buttons.addView(mapTypeButton);
        playButton = new Button(context);
        playButton.setText(R.string.track_play);
        playButton.setEnabled(false);
        playButton.setVisibility(trackPoints != null && trackPoints.size() > 2 ? View.VISIBLE : View.GONE);
        playButton.setOnClickListener(v -> {
            playing = !playing;
            playButton.setText(playing ? R.string.track_stop : R.string.track_play);
            onPlayback.getData().put("isStartMapTracker", playing);
            onPlayback.finish(v);
        });
        buttons.addView(playButton);
        layout.addView(buttons);
    }

    public void setControlsVisibility(int visibility) {
        if (controlsLayout != null) {
            controlsLayout.setVisibility(visibility);
        }
    }

    public void onPlaybackStopped() {
        playing = false;
        if (playButton != null) {
            playButton.setText(R.string.track_play);
        }
    }

    public void release() {
        if (controlsLayout != null) {
            controlsLayout.removeAllViews();
        }
        playButton = null;
        unitData.clear();
    }
}
