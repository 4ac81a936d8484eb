/*
 * Shows a recorded workout track on a Google map inside an inflated layout and can replay it with
 * a moving marker. Once getMapAsync delivers the map, drawTrack splits the points into colour runs
 * by speed and draws them with start, finish and distance markers. It also records every polyline
 * and marker option in the polylines and markers lists. Playback clears the map, and
 * MarkerAnimator re-adds those recorded options step by step on the UI handler while panning the
 * camera; stopAndRedraw then draws the whole track again. The drawing flag, mapType and the
 * recorded lists are shared between these paths, and setTrackData resets the guard and supplies
 * new, downsampled points.
 */
package com.peltevo.joiisports.views;

import adapters.MarkerInfoAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.peltevo.healthcenter.api.game.trip.GameTripContextApi;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.ActivityNavigator;
import com.peltevo.joiisports.pojo.exercise.ExerciseDataPerUnit;
import com.peltevo.joiisports.resolver.MapIconResolver;
import com.peltevo.joiisports.serviceMediator.TrackPoint;
import com.peltevo.joiisports.util.DialogCallback;
import com.peltevo.joiisports.util.SpeedColorConfig;
import com.peltevo.joiisports.util.TrackMapHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the snapshot and map-loaded callbacks itself, so snapshot() and the onMapReady setup
 * hand this instance to the map rather than separate listeners.
 */
public class MapTrackView extends BaseView implements GoogleMap.SnapshotReadyCallback, GoogleMap.OnMapLoadedCallback
{
    /**
     * Log tag used by moveCameraToTrack; tintBitmap logs under the same literal text.
     */
    private final String tag = "MapTrackViewTW";

    private final Context              hostContext;
    /**
     * Fired from onMapLoaded once the map reports it has loaded; may be null.
     */
    private final DialogCallback       mapLoadedCallback;
    private final CustomMapView        mapView;
    private final LayoutInflater       inflater;
    private final RelativeLayout       controlsLayout;
    private final float                defaultValue = 0;
    private final Handler              handler2     = new Handler();
    private final TrackMapHelper       trackHelper;
    /**
     * Read from the saved state in the constructor and passed to the map controls once the map is
     * ready; stays false when no state was saved.
     */
    private boolean                    recordOwner ;

    /**
     * Null until getMapAsync delivers the map; drawTrack and setEventIcon do nothing while it is
     * null.
     */
    private GoogleMap                  map;
    private final List pendingItems = new ArrayList();
    /**
     * Last map type applied by drawTrack or the type toggle; stopAndRedraw redraws with it.
     */
    private int mapType;
    private final List<MarkerOptions> eventMarkers = new ArrayList<>();

    /**
     * Decides whether the camera is fitted to the track. With no anchor, or one at latitude or
     * longitude zero, moveCameraToTrack falls back to the default location and setEventIcon frames
     * the event points instead.
     */
    TrackPoint        anchorPoint;
    /**
     * Whole distance at which the last distance label was placed; reset to zero on each draw so
     * labelling starts again from the first unit.
     */
    private int       lastDistanceKm  = 0;
    /**
     * Points that are drawn and replayed; replaced by the sampled list in setTrackData. Points
     * with latitude or longitude exactly zero are treated as missing everywhere in this class.
     */
    List              trackPoints;
    /**
     * Only every markerInterval-th distance label is shown; chosen by getMarkerInterval from the
     * total distance.
     */
    private int       markerInterval  = 1;
    private MarkerAnimator animator = new MarkerAnimator();
    /**
     * Playback recording: one PolylineOptions per valid point, each covering the current colour
     * run up to that point. drawTrack fills it, and MarkerAnimator replays it step by step after
     * map.clear().
     */
    private List        polylines = new ArrayList();
    /**
     * Recorded marker options in draw order. Visible ones carry a title, hidden placeholders do
     * not, and replay only adds the titled ones.
     */
    private List        markers   = new ArrayList();
    /**
     * Only the latest snapshot() caller is kept; a second call before the bitmap arrives replaces
     * the first.
     */
    DialogCallback snapshotCallback;
    private final        Handler                 uiHandler       = new Handler();
    /**
     * Guards drawTrack against a second draw. It is set on entry and cleared only by setTrackData
     * and stopAndRedraw, so a plain second drawTrack call is ignored.
     */
    boolean drawing;
    PolylineOptions    polylineOptions =new PolylineOptions();
    private SpeedColorConfig styleSettings ;
    /**
     * Selects the playback icon and frame delay in MarkerAnimator.initMarker; defaults to 1.
     */
    public int trackType = 1;
    ArrayList sampledPoints;

    /**
     * Only onCreate is forwarded to the map view here; the host must call pauseMap, resumeMap and
     * destroyMap for the rest of the lifecycle.
     */
    public MapTrackView(Context context, Bundle savedInstanceState, int viewHeight, int defaultMapType, List points, TrackPoint anchorPoint, SpeedColorConfig styleSettings, DialogCallback callback)
    {
        super(context);
        this.hostContext = context;
        this.mapLoadedCallback = callback;
        this.anchorPoint  = anchorPoint;
        this.trackPoints  = points;
        this.styleSettings = styleSettings;
        this.inflater = LayoutInflater.from(context);
        trackHelper = new TrackMapHelper();

        if (savedInstanceState != null)
        {
            // A missing key reads as false.
            this.recordOwner = savedInstanceState.getBoolean("isRecordOwner", false);
        }

        View rootView = inflater.inflate(R.layout.layout_track_map_view2, null);

        // Zero height means fill the parent; -1 is ViewGroup.LayoutParams.MATCH_PARENT.
        if (viewHeight == 0) {
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            rootView.setLayoutParams(new ViewGroup.LayoutParams(-1, viewHeight));
        }

        addView(rootView);
        Button tripBtn = (Button) rootView.findViewById(R.id.btn_trip);
        controlsLayout = (RelativeLayout) rootView.findViewById(R.id.layoutMapControls);
        tripBtn.setVisibility(View.GONE);

        FrameLayout bottomArea = (FrameLayout) rootView.findViewById(R.id.group_PrimaryPanel);

        // The map view is created in code and placed in the primary panel rather than inflated
        // from the layout.
        this.mapView = new CustomMapView(context);
        bottomArea.addView(this.mapView);

        // 設置 MapView 佈局
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.mapView.setLayoutParams(layoutParams2);
        // MapView must receive onCreate with the saved state before getMapAsync so it can restore
        // its own state.
        this.mapView.onCreate(savedInstanceState);

        // Everything that needs the map starts here: style first, then controls, then the first
        // draw. The loaded callback is registered last, so the host hears about loading after the
        // track was requested.
        this.mapView.getMapAsync(new OnMapReadyCallback()
        {
            @Override
            public void onMapReady(GoogleMap googleMap)
            {
                map = googleMap;
                map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style));
                setMapControlView(recordOwner);
                drawTrack(defaultMapType);

                map.setOnMapLoadedCallback(MapTrackView.this);
            }
        });
    }

    /**
     * Returns degrees east of true north in the range -180 to 180. MarkerAnimator treats a
     * negative value as heading west and picks the matching icon.
     */
    private float getBearing(LatLng latLng, LatLng latLng2) {
        return toLocation(latLng).bearingTo(toLocation(latLng2));
    }

    private Location toLocation(LatLng latLng) {
        // The provider name is only a label; bearingTo uses only latitude and longitude.
        Location location = new Location("someLoc");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }

    /**
     * Maps total distance to a label interval: above 50 gives 10, above 22 gives 5, above 12 gives
     * 2, otherwise 1. A 30 km track returns 5, so labels appear at counts 1, 6, 11 and so on.
     */
    private int getMarkerInterval(float totalDistanceKm) {
        if (totalDistanceKm > 50.0f) {
            return 10;
        }
        if (totalDistanceKm > 22.0d) {
            return 5;
        }
        return totalDistanceKm > 12.0d ? 2 : 1;
    }

    /**
     * The work is posted to the UI handler as its own message. While map is null or a draw is in
     * progress, the call returns without drawing and without setting the flag.
     */
    public void drawTrack(int type) {
        if (!this.drawing && this.map != null) {
            this.drawing = true;
            this.uiHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            map.setMapType(type);
                            mapType = type;
                            map.getUiSettings().setMapToolbarEnabled(false);
                            MarkerInfoAdapter markerInfoAdapter = new MarkerInfoAdapter(hostContext);
                            markerInfoAdapter.setIconResource(R.drawable.ic_cp);
                            map.setInfoWindowAdapter(markerInfoAdapter);
                            // The map and the recording lists are emptied before the redraw so
                            // the old track is not left under it and playback does not replay
                            // stale segments; the event flags go back on.
                            map.clear();
                            for (MarkerOptions eventMarker : eventMarkers) {
                                map.addMarker(eventMarker);
                            }
                            polylines.clear();
                            markers.clear();
                            lastDistanceKm = 0;

                            if (trackPoints != null && trackPoints.size() > 0) {
                                // Per-unit stage data. Its last entry's position gives the total
                                // distance used to choose the interval, and entries are read by
                                // index round_k for each distance label.
                                ArrayList resultList = trackHelper.calculateUnitData(trackPoints);

                                if (resultList.size() > 0) {
                                    float floatValue = ((ExerciseDataPerUnit) resultList.get(resultList.size() - 1)).getCurrentPositionInKm();
                                    markerInterval = getMarkerInterval(floatValue);

                                }

                                trackHelper.setUnitData(resultList);

                                // colorTemp holds the colour of the run being gathered in
                                // pointList; round_k counts the distance labels reached so far.
                                int colorTemp = 0;
                                int round_k = 0;
                                List<LatLng> pointList = new ArrayList<>();

                                new PolylineOptions().width(viewUtils.toPx(5.0f)).geodesic(true);

                                // The start marker is drawn and recorded only when the very first
                                // point has coordinates; otherwise only addStartFinishMarkers
                                // places one.
                                if (((TrackPoint) trackPoints.get(0)).getLatitude() != 0 && ((TrackPoint) trackPoints.get(0)).getLongitude() != 0)
                                {
                                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(((TrackPoint) trackPoints.get(0)).getLatitude(), ((TrackPoint) trackPoints.get(0)).getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_startpoint)).title(hostContext.getString(R.string.lblStart));

                                    map.addMarker(markerOption);
                                    addMarkerOptions(markerOption);
                                }

                                // Stays null until the first valid point, so the else branch below
                                // runs once and seeds the first colour run.
                                TrackPoint previousPoint = null;

                                for (int k = 0; k < trackPoints.size(); k++)
                                {
                                    TrackPoint trackPoint = (TrackPoint) trackPoints.get(k);

                                    if (trackPoint.getLatitude() != 0 && trackPoint.getLongitude() != 0)
                                    {
                                        if (previousPoint != null)
                                        {
                                            // With no style settings every speed threshold is
                                            // zero.
                                            int color = TrackMapHelper.getSpeedColor(hostContext, trackPoint.getSpeed(),
                                                    styleSettings == null ? 0 : (int) styleSettings.getFirstSpeedLevel(),
                                                    styleSettings == null ? 0 : (int) styleSettings.getSecondSpeedLevel(),
                                                    styleSettings == null ? 0 : (int) styleSettings.getThirdSpeedLevel(),
                                                    styleSettings == null ? 0 : (int) styleSettings.getFourthSpeedLevel());

                                            // Error points override the speed colour, which also
                                            // splits the run.
                                            if (trackPoint.isError()) {
                                                color = context.getResources().getColor(R.color.colorTrackErrorPint);
                                            }

                                            LatLng latLng = new LatLng(trackPoint.getLatitude(), trackPoint.getLongitude());

                                            // Added before the colour check so the closed run ends
                                            // at this point.
                                            pointList.add(latLng);

                                            // On a colour change, the finished run is drawn in the
                                            // old colour. The new run starts with this same point,
                                            // so adjacent segments join without a gap.
                                            if(color!=colorTemp)
                                            {
                                                PolylineOptions polyLineOptions = new PolylineOptions();
                                                polyLineOptions.width(viewUtils.toPx(5.0f)).geodesic(true).color(colorTemp).addAll(pointList);

                                                map.addPolyline(polyLineOptions);
                                                addPolylineOptions(polyLineOptions);

                                                pointList = new ArrayList<>();
                                                pointList.add(latLng);

                                                colorTemp = color;
                                            }
                                            else
                                            {
                                                // Same colour: nothing is drawn yet. A copy of the
                                                // run so far is recorded so playback can extend the
                                                // line point by point.
                                                PolylineOptions polyLineOptions = new PolylineOptions();
                                                polyLineOptions.width(viewUtils.toPx(5.0f)).geodesic(true).color(color).addAll(pointList);
                                                addPolylineOptions(polyLineOptions);
                                            }

                                            // Truncated distance; a label is due whenever it
                                            // passes the last labelled whole value. Example:
                                            // distance 3.1 after a label at 2 gives 3 > 2, so a
                                            // label is placed and lastDistanceKm becomes 3.
                                            int currentPoint = (int) trackPoint.getDistance();

                                            if (currentPoint > lastDistanceKm) {

                                                // Reads resultList at round_k, so it relies on the
                                                // unit data having an entry for every label reached.
                                                String detailstr =hostContext.getString(R.string.lblTime) + " " +
                                                        TrackMapHelper.formatPace(((ExerciseDataPerUnit) resultList.get(round_k)).getStageSpentTimeInSec(),
                                                                ((ExerciseDataPerUnit) resultList.get(round_k)).getStageDistanceInM());

                                                String detail2str = hostContext.getString(R.string.lblHeartrate) + " " +
                                                        TrackMapHelper.formatHeartrateRange(((ExerciseDataPerUnit) resultList.get(round_k)).getStageMaxHeartrate(),
                                                                ((ExerciseDataPerUnit) resultList.get(round_k)).getStageMinHeartrate());

                                                // Shows the first label and then every
                                                // markerInterval-th one. With interval 5: round_k 0
                                                // gives -1 % 5 = -1 and is hidden, 1 is shown, 2 to
                                                // 5 are hidden, and 6 is shown.
                                                if (round_k == 1 || (round_k - 1) % markerInterval == 0) {

                                                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(trackPoint.getLatitude(), trackPoint.getLongitude())).icon(BitmapDescriptorFactory.fromBitmap(TrackMapHelper.createDistanceIcon(hostContext, currentPoint))).anchor(0.5f, 0.5f);

                                                    markerOption.title(currentPoint + hostContext.getString(R.string.lblkmUnit)).snippet(detailstr + "\n" + detail2str);

                                                    map.addMarker(markerOption);
                                                    addMarkerOptions(markerOption);
                                                } else {
                                                    // Hidden labels are recorded but never drawn. Having
                                                    // no title, they are skipped during playback too.
                                                    MarkerOptions markerOption = new MarkerOptions()
                                                    .position(new LatLng(trackPoint.getLatitude(), trackPoint.getLongitude()))
                                                    .alpha(0.0f)
                                                    .anchor(0.5f, 0.5f);

                                                    addMarkerOptions(markerOption);
                                                }

                                                lastDistanceKm = currentPoint;

                                                round_k++;
                                            } else {

                                                // A placeholder for points that cross no unit
                                                // boundary, so every valid point still adds one
                                                // entry to markers.
                                                MarkerOptions markerOption = new MarkerOptions()
                                                .position(new LatLng(trackPoint.getLatitude(), trackPoint.getLongitude()))
                                                .alpha(0.0f)
                                                .anchor(0.5f, 0.5f);

                                                 addMarkerOptions(markerOption);
                                            }
                                        }
                                        else
                                        {
                                            int colorData2 = TrackMapHelper.getSpeedColor(hostContext, trackPoint.getSpeed(),
                                                    styleSettings == null ? 0 : (int) styleSettings.getFirstSpeedLevel(),
                                                    styleSettings == null ? 0 : (int) styleSettings.getSecondSpeedLevel(),
                                                    styleSettings == null ? 0 : (int) styleSettings.getThirdSpeedLevel(),
                                                    styleSettings == null ? 0 : (int) styleSettings.getFourthSpeedLevel());

                                            if (trackPoint.isError()) {
                                                colorData2 = context.getResources().getColor(R.color.colorTrackErrorPint);
                                            }

                                            LatLng latLng = new LatLng(trackPoint.getLatitude(), trackPoint.getLongitude());
                                            pointList.add(latLng);

                                            // The first run's recorded polyline holds just this
                                            // one point.
                                            PolylineOptions polyLineOptions = new PolylineOptions();
                                            polyLineOptions.width(viewUtils.toPx(5.0f)).geodesic(true).color(colorData2).addAll(pointList);
                                            addPolylineOptions(polyLineOptions);

                                            MarkerOptions markerOption = new MarkerOptions()
                                                    .position(latLng)
                                                    .alpha(0.0f)
                                                    .anchor(0.5f, 0.5f);

                                            addMarkerOptions(markerOption);

                                            previousPoint = trackPoint;

                                            colorTemp = colorData2;

                                        }
                                    }
                                }

                                // The finish marker goes on the last point only if it has
                                // coordinates. It is recorded last so playback can add it at the
                                // end.
                                if (((TrackPoint) trackPoints.get(trackPoints.size() - 1)).getLatitude() != 0 && ((TrackPoint) trackPoints.get(trackPoints.size() - 1)).getLongitude() != 0)
                                {
                                    MarkerOptions markerOption = new MarkerOptions()
                                                .position(new LatLng(((TrackPoint) trackPoints.get(trackPoints.size() - 1)).getLatitude(), ((TrackPoint) trackPoints.get(trackPoints.size() - 1)).getLongitude()))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_finishpoint))
                                                .title(hostContext.getString(R.string.lblFinish));

                                    map.addMarker(markerOption);
                                    addMarkerOptions(markerOption);
                                }

                                // The still-open run is drawn after the loop but is not recorded
                                // for playback.
                                if(pointList.size()!=0)
                                {
                                    // A lone point is duplicated so the polyline has two vertices.
                                    if(pointList.size()==1){
                                        pointList.add(pointList.get(0));
                                    }

                                    // A single-point track gets a fixed colour and a non-geodesic
                                    // line.
                                    if(trackPoints.size()==1){
                                        int color = context.getResources().getColor(R.color.progress_speed_color_90);

                                        PolylineOptions polyLineOptions = new PolylineOptions()
                                                .width(viewUtils.toPx(5.0f))
                                                .color(color);

                                        polyLineOptions.addAll(pointList); // 添加所有座標點
                                        map.addPolyline(polyLineOptions);
                                    }
                                    else
                                    {
                                        PolylineOptions polyLineOptions2 = new PolylineOptions();
                                        polyLineOptions2.width(viewUtils.toPx(5.0f)).geodesic(true).color(colorTemp).addAll(pointList);
                                        map.addPolyline(polyLineOptions2);

                                    }

                                }

                            }

                            // Camera framing and the extra start and finish markers come after the
                            // polylines. They use the first and last valid points rather than the
                            // first and last list entries.
                            moveCameraToTrack();
                            addStartFinishMarkers();

                            trackHelper.onTrackDrawn();
                        }
                    },0);
        }
    }

    /**
     * Wires the two control actions: one toggles the map type, the other starts or stops playback.
     */
    private void setMapControlView(boolean recoder) {
        trackHelper.setupMapControls(hostContext, controlsLayout, recoder, trackPoints, new DialogCallback() {
            @Override
            public void finish(View view) {
                if (map != null) {
                    int mapStyleIndex = map.getMapType();

                    // Toggles between GoogleMap types 1 (normal) and 4 (hybrid); any other type,
                    // such as satellite or terrain, goes back to normal.
                    switch (mapStyleIndex) {
                        case 1:
                            map.setMapType(4);
                            break;
                        case 4:
                            map.setMapType(1);
                            break;
                        default:
                            map.setMapType(1);
                            break;
                    }
                    mapType =map.getMapType();
                }
            }
        }, new DialogCallback() {
            @Override
            public void finish(View view) {
                // The control's data map must hold a Boolean under isStartMapTracker. True starts
                // playback; false stops it and schedules a redraw.
                if ((Boolean) getData().get("isStartMapTracker")) {
                    startPlayback();
                    return;
                }
                stopPlayback();

            }
        });
    }

    /**
     * Destroys the map view and releases the animator's callbacks, marker and recorded lists; a
     * NullPointerException during teardown is swallowed.
     */
    public void destroyMap() {
        if (mapView != null) {
            try {
                mapView.onDestroy();
                if (animator != null) {
                    animator.release();
                }
            } catch (NullPointerException ignored) {
            }
        }
    }

    public void pauseMap() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void resumeMap() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    private void moveCameraToTrack()
    {
        LatLng mDefaultLatLng = ActivityNavigator.DEFAULT_LOCATION;
        // The track is framed only when the anchor point has coordinates and the list is not
        // empty. Otherwise the camera goes to ActivityNavigator.DEFAULT_LOCATION at zoom 6.
        if (anchorPoint != null && anchorPoint.getLatitude() != 0.0d && anchorPoint.getLongitude() != 0.0d && trackPoints.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            boolean newPoint = false;

            for (int i = 0; i < trackPoints.size(); i++) {
                if (((TrackPoint) trackPoints.get(i)).getLatitude() != 0.0d && ((TrackPoint) trackPoints.get(i)).getLongitude() != 0.0d) {
                    builder.include(new LatLng(((TrackPoint) trackPoints.get(i)).getLatitude(), ((TrackPoint) trackPoints.get(i)).getLongitude()));
                    newPoint = true;
                }
            }
            try {
                if (newPoint) {
                    // Fits every valid point with 30 dp padding.
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), viewUtils.toPx(30.0f)));
                } else {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLatLng, 6));
                }
            } catch (Exception e) {
                // Camera exceptions are logged and swallowed, so drawTrack goes on to add the
                // start and finish markers.
                Log.e(tag, "mapView exception:" + e);
            }
            return;
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLatLng, 6));
    }

    /**
     * Needs more than two points. It clears the map, keeping only the event flags, so
     * MarkerAnimator can rebuild the track from the recorded options as the marker moves.
     */
    private void startPlayback()
    {
        List s = trackPoints;
        if (s != null && s.size() > 2) {
            this.map.clear();
            for (MarkerOptions eventMarker : eventMarkers) {
                this.map.addMarker(eventMarker);
            }
            this.animator.startAnimation();
        }
    }

    /**
     * Stops the frame callbacks and schedules a full redraw one second later.
     */
    private void stopPlayback()
    {
        this.animator.stopAndRedraw();
    }

    public void releaseMapControls() {
        if (trackHelper != null) {
            trackHelper.release();
        }
    }

    /**
     * The map must already be ready; the bitmap arrives later in onSnapshotReady.
     */
    public void snapshot(DialogCallback dialogCallback) {
        this.snapshotCallback = dialogCallback;
        this.map.snapshot(this);
    }

    public void setTrackData(List list, TrackPoint trackPoint, SpeedColorConfig speedColorConfig, int mapType) {
        // Clears the draw guard so the redraw below is not skipped.
        this.drawing = false;

        sampledPoints = new ArrayList();

        // Sample down to about 1000 points
        int step = list.size() / 1000 + 1;

        for (int i = 0; i < list.size(); i++)
        {
            if (i % step == 0)
            {
                sampledPoints.add((TrackPoint) list.get(i));
            }
        }

        // 確保最後一點一定被加進去
        if ((list.size() - 1) % step != 0)
        {
            sampledPoints.add((TrackPoint) list.get(list.size() - 1));
        }

        // The sampled list replaces the caller's list, so drawing, labels and playback all use
        // sampled indices.
        this.trackPoints = sampledPoints;
        this.styleSettings = speedColorConfig;
        this.anchorPoint = trackPoint;
        drawTrack(mapType);
    }

    /**
     * Forwards the map's loaded event to the constructor callback, if one was given.
     */
    @Override
    public void onMapLoaded()
    {
        if(this.mapLoadedCallback != null) {
            this.mapLoadedCallback.finish(this);
        }

    }

    @Override
    public void onSnapshotReady(Bitmap bitmap)
    {
        DialogCallback snapshotCallback2 = this.snapshotCallback;

        // The result is handed over in the callback's data under "image" before finish is called.
        snapshotCallback2.getData().put("image", bitmap);
        snapshotCallback2.finish(this);

    }

    /**
     * Adds event flags to the map. Float.parseFloat throws NumberFormatException on non-numeric
     * coordinate text, and a zero latitude or longitude counts as absent.
     */
    public void setEventIcon(GameTripContextApi gameTripContextApi) {
        if (this.map != null && gameTripContextApi != null) {
            if (gameTripContextApi.getStartLatitude() != null && gameTripContextApi.getStartLongitude() != null && Float.parseFloat(gameTripContextApi.getStartLatitude()) != 0.0f && Float.parseFloat(gameTripContextApi.getStartLongitude()) != 0.0f) {
                String snippet = ActivityNavigator.buildPointSnippet(this.context, 1, gameTripContextApi.getStartPointName(), gameTripContextApi.getStartPointDsc(), false);
                MarkerOptions markerOptions = ActivityNavigator.createEventMarker(new LatLng((double) Float.parseFloat(gameTripContextApi.getStartLatitude()), (double) Float.parseFloat(gameTripContextApi.getStartLongitude())), R.drawable.ic_event_start_flag_grn, gameTripContextApi.getGameName(), snippet);
                this.map.addMarker(markerOptions);
                eventMarkers.add(markerOptions);
            }
            if (gameTripContextApi.getEndLatitude() != null && gameTripContextApi.getEndLongitude() != null && Float.parseFloat(gameTripContextApi.getEndLatitude()) != 0.0f && Float.parseFloat(gameTripContextApi.getEndLongitude()) != 0.0f) {
                String snippet = ActivityNavigator.buildPointSnippet(this.context, 3, gameTripContextApi.getEndPointName(), gameTripContextApi.getEndPointDsc(), false);
                MarkerOptions markerOptions = ActivityNavigator.createEventMarker(new LatLng((double) Float.parseFloat(gameTripContextApi.getEndLatitude()), (double) Float.parseFloat(gameTripContextApi.getEndLongitude())), R.drawable.ic_event_finish_flag_blue, gameTripContextApi.getGameName(), snippet);
                this.map.addMarker(markerOptions);
                eventMarkers.add(markerOptions);
            }
            TrackPoint trackPoint = this.anchorPoint;
            // Event points are framed only when the track itself can't be; otherwise
            // moveCameraToTrack's framing stays. The intermediate point markers are also added
            // only in this case.
            if (trackPoint == null || trackPoint.getLatitude() == 0.0d || this.anchorPoint.getLongitude() == 0.0d || this.trackPoints.size() <= 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                boolean hasBounds = false;
                if (gameTripContextApi.getStartLatitude() != null && gameTripContextApi.getStartLongitude() != null && Float.parseFloat(gameTripContextApi.getStartLatitude()) != 0.0f && Float.parseFloat(gameTripContextApi.getStartLongitude()) != 0.0f) {
                    builder.include(new LatLng((double) Float.parseFloat(gameTripContextApi.getStartLatitude()), (double) Float.parseFloat(gameTripContextApi.getStartLongitude())));
                    hasBounds = true;
                }
                if (gameTripContextApi.getEndLatitude() != null && gameTripContextApi.getEndLongitude() != null && Float.parseFloat(gameTripContextApi.getEndLatitude()) != 0.0f && Float.parseFloat(gameTripContextApi.getEndLongitude()) != 0.0f) {
                    builder.include(new LatLng((double) Float.parseFloat(gameTripContextApi.getEndLatitude()), (double) Float.parseFloat(gameTripContextApi.getEndLongitude())));
                    hasBounds = true;
                }
                // Intermediate points are added without a zero check.
                for (GameTripContextApi.Point next : gameTripContextApi.getPoints()) {
                    String snippet = ActivityNavigator.buildPointSnippet(this.context, 2, next.getPointName(), next.getDescription(), false);
                    MarkerOptions markerInt2 = ActivityNavigator.createEventMarker(new LatLng(Float.parseFloat(next.getLatitude()), Float.parseFloat(next.getLongitude())), R.drawable.ic_event_point_green, gameTripContextApi.getGameName(), snippet);
                    this.map.addMarker(markerInt2);
                    eventMarkers.add(markerInt2);
                    builder.include(new LatLng(Float.parseFloat(next.getLatitude()), Float.parseFloat(next.getLongitude())));
                    hasBounds = true;
                }
                // The camera stays put if no event point had coordinates.
                if (hasBounds) {
                    CameraUpdate moveCamera = CameraUpdateFactory.newLatLngBounds(builder.build(), this.viewUtils.toPx(30.0f));
                    this.map.moveCamera(moveCamera);
                }
            }
        }
    }

    public void setMapControlViewVisibility(int visibility) {
        TrackMapHelper trackMapHelper = this.trackHelper;
        if (trackMapHelper != null) {
            trackMapHelper.setControlsVisibility(visibility);
        }
    }

    /**
     * Adds start and finish icons on the first and last points that have coordinates, scanning in
     * from each end. These go straight to the map and are not recorded for playback.
     */
    private void addStartFinishMarkers() {
        if (this.trackPoints != null && this.trackPoints.size() > 0) {
            int i = 0;
            while (true) {
                if (i >= this.trackPoints.size()) {
                    break;
                } else if (((TrackPoint) this.trackPoints.get(i)).getLatitude() != 0.0d && ((TrackPoint) this.trackPoints.get(i)).getLongitude() != 0.0d) {
                    this.map.addMarker(new MarkerOptions().position(new LatLng(((TrackPoint) this.trackPoints.get(i)).getLatitude(), ((TrackPoint) this.trackPoints.get(i)).getLongitude())).icon(BitmapDescriptorFactory.fromResource(com.peltevo.joiisports.R.drawable.ic_startpoint)).title(this.hostContext.getString(com.peltevo.joiisports.R.string.lblStart)));
                    break;
                } else {
                    i++;
                }
            }

            for (int j = this.trackPoints.size() - 1; j >= 0; j--) {
                if (((TrackPoint) this.trackPoints.get(j)).getLatitude() != 0.0d && ((TrackPoint) this.trackPoints.get(j)).getLongitude() != 0.0d) {
                    this.map.addMarker(new MarkerOptions().position(new LatLng(((TrackPoint) this.trackPoints.get(j)).getLatitude(), ((TrackPoint) this.trackPoints.get(j)).getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_finishpoint)).title(this.hostContext.getString(R.string.lblFinish)));
                    return;
                }
            }
        }
    }

    /**
     * Playback runnable: moves one marker along the track one segment per step. It adds the
     * recorded polylines and titled markers as it passes each point and ends with stopAndRedraw.
     */
    public class MarkerAnimator implements Runnable
    {
        /**
         * Delay in ms between segments: 40, or 5 for trackType 2, set in initMarker.
         */
        private int frameDelay =40;
        /**
         * Time in ms over which the marker is interpolated across one segment, redrawn every 5 ms.
         */
        private int durationMs = 30;
        /**
         * Index of the point the current segment starts from.
         */
        int index=0;

        private final Interpolator interpolator = new LinearInterpolator();

        BitmapDescriptor westIcon;
        BitmapDescriptor eastIcon;

        private Marker marker;
        float tilt = 45;
        long startTime = SystemClock.uptimeMillis();
        /**
         * fromPoint holds the next point and toPoint the current one. Because run weights
         * fromPoint by t, t = 0 sits on toPoint and t = 1 on fromPoint.
         */
        LatLng fromPoint = null;
        LatLng toPoint = null;

        Bitmap resizedMarkerBitmap = null;

        @Override
        public void run()
        {
                long elapsed = SystemClock.uptimeMillis() - startTime;

                // The linear interpolator returns its input, so t is elapsed / 30. For example, 15
                // ms gives 0.5, which is midway along the segment.
                double t = interpolator.getInterpolation((float) elapsed / durationMs);

                double latitude = fromPoint.latitude * t + toPoint.latitude * (1 - t);
                double longitude = fromPoint.longitude * t + toPoint.longitude * (1 - t);

                LatLng newPosition = new LatLng(latitude, longitude);

                if (marker != null) {
                    marker.setPosition(newPosition);
                }

                // Within a segment the marker is repositioned every 5 ms; once t reaches 1 the
                // next segment is set up.
                if (t < 1.0) {
                    uiHandler.postDelayed(this, 5);
                } else {
                    if (index < trackPoints.size() - 1) {

                        // Only titled entries are added, so hidden placeholders never appear.
                        if (index < markers.size() - 1) {
                            if(((MarkerOptions) markers.get(index)).getTitle()!=null){
                                map.addMarker((MarkerOptions) markers.get(index));
                            }
                        }

                        // Entries grow as a run extends, so adding them in order lengthens the
                        // visible line behind the marker.
                        if (index < polylines.size()-1) {
                            map.addPolyline((PolylineOptions) polylines.get(index));

                        }
                        // Init Next Position
                        index++;

                        // Reached the last segment: add the last recorded marker if it is titled,
                        // plus the last polylines, then stop. stopAndRedraw redraws the full track
                        // after a second.
                        if (index > trackPoints.size() - 2) {

                            if (((MarkerOptions) markers.get(markers.size() - 1)).getTitle() != null) {
                                map.addMarker((MarkerOptions) markers.get(markers.size() - 1));
                            }

                            if (index < polylines.size()-1) {
                                map.addPolyline((PolylineOptions) polylines.get(index));
                            }

                            map.addPolyline((PolylineOptions) polylines.get(polylines.size() - 1));

                            stopPlayback();

                            return;


                        }

                        fromPoint = getNextLatLng();
                        toPoint = getCurrentLatLng();
                        startTime = SystemClock.uptimeMillis();

                        LatLng currentPoint = getCurrentLatLng();
                        LatLng nextPoint = getNextLatLng();

                        // The bearing from the current to the next point decides which of the two
                        // icons faces the direction of travel.
                        float initialRotation = getBearing(currentPoint,nextPoint);

                        // Adds the polylines at this index and the next so the line keeps ahead of
                        // the marker.
                        if(index<polylines.size()-1){
                            map.addPolyline((PolylineOptions) polylines.get(index));
                        }

                        if((index+1)<polylines.size()-1) {
                            map.addPolyline((PolylineOptions) polylines.get(index + 1));
                        }

                        BitmapDescriptor iconFinal = (initialRotation < 0f) ? this.westIcon : this.eastIcon;
                        if (marker != null) {
                                marker.setIcon(iconFinal);
                        }

                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(nextPoint)
                                .tilt(tilt)
                                .zoom(map.getCameraPosition().zoom)
                                .build();

                        // For the first ten steps the camera snaps to the next point; after that
                        // it animates only every tenth step, keeping the current zoom and the 45
                        // degree tilt.
                        if (index < 10) {
                            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        } else if (index % 10 == 0) {
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }

                        startTime = SystemClock.uptimeMillis();

                        uiHandler.postDelayed(animator, frameDelay);

                    }
                    else
                    {
                        // Past the end of the points: playback stops and the redraw is scheduled.
                        index++;
                        stopPlayback();

                    }
                }

        }

        /**
         * Both getters index trackPoints, so index must stay below size - 1 for getNextLatLng.
         */
        private LatLng getCurrentLatLng() {
            return new LatLng(((TrackPoint) trackPoints.get(index)).getLatitude(), ((TrackPoint) trackPoints.get(index)).getLongitude());
        }

        private LatLng getNextLatLng() {
            return new LatLng(((TrackPoint) trackPoints.get(index+1)).getLatitude(), ((TrackPoint) trackPoints.get(index + 1)).getLongitude());
        }

        /**
         * Sets up the first segment, from point 0 towards point 1; needs at least two points.
         */
        public void reset() {
            this.startTime = SystemClock.uptimeMillis();
            this.index =0;
            this.fromPoint = getNextLatLng();
            this.toPoint = getCurrentLatLng();
        }

        private void stop() {
            uiHandler.removeCallbacks(animator);
        }

        /**
         * Starts from the first two points; the first frame runs only after the camera animation
         * finishes.
         */
        public void startAnimation() {
            initMarker(new LatLng(((TrackPoint) trackPoints.get(0)).getLatitude(), ((TrackPoint) trackPoints.get(0)).getLongitude()), new LatLng(((TrackPoint) trackPoints.get(1)).getLatitude(), ((TrackPoint) trackPoints.get(1)).getLongitude()));
        }

        private void initMarker(LatLng latLng, LatLng latLng2) {
            float initialRotation = getBearing(latLng,latLng2);

                // Initial Marker
                try {
                    // The icon is chosen by trackType and tinted white; any failure is ignored and
                    // leaves the bitmap as it was.
                    int markerIconRes = MapIconResolver.getInstance()
                            .getIconRes(context, trackType);

                    Drawable drawable = ContextCompat.getDrawable(context, markerIconRes);

                    resizedMarkerBitmap = tintBitmap(context, markerIconRes, R.color.colorWhite);

                } catch (Exception e) {
                }

                if (trackType == 2) {
                    this.frameDelay = 5;
                } else {
                    this.frameDelay = 40;
                }

            // These track types use the mirrored icon when heading west
            if (trackType == 1 || trackType == 5 || trackType == 10 || trackType == 30 | trackType == 13) {

                this.westIcon = BitmapDescriptorFactory.fromBitmap(flipBitmap(resizedMarkerBitmap, true, false));
                this.eastIcon = BitmapDescriptorFactory.fromBitmap(resizedMarkerBitmap);

            } else {

                this.westIcon = BitmapDescriptorFactory.fromBitmap(resizedMarkerBitmap);
                this.eastIcon = BitmapDescriptorFactory.fromBitmap(flipBitmap(resizedMarkerBitmap, true, false));
            }

            BitmapDescriptor initalIcon = (initialRotation < 0f) ? this.westIcon : this.eastIcon;

            MarkerOptions marker = new MarkerOptions().position(latLng).icon(initalIcon);
            marker.title("GO!");
            marker.anchor(0.5f, 0.5f);

            this.marker = map.addMarker(marker);


            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng) // 中心點
                    .tilt(tilt)     // 傾斜角度
                    .zoom(map.getCameraPosition().zoom)    // 縮放比例
                    .build();

            // The camera eases to the start over 1000 ms. Playback begins only in onFinish, so a
            // cancelled animation never starts it.
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, new GoogleMap.CancelableCallback() {
                @Override
                public void onCancel() { }

                @Override
                public void onFinish() {
                    animator.reset();
                    new Handler().post(animator);
                }
            });

        }

        /**
         * Mirrors the bitmap around its centre; a scale of -1 on an axis flips that axis, and a
         * new bitmap is returned.
         */
        public Bitmap flipBitmap(Bitmap bitmap, boolean flipHorizontal, boolean flipVertical)
        {
            Matrix matrix = new Matrix();
            matrix.postScale(flipHorizontal ? -1.0f : 1.0f, flipVertical ? -1.0f : 1.0f, ((float) bitmap.getWidth()) / 2.0f, ((float) bitmap.getHeight()) / 2.0f);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }


        /**
         * Full teardown used by destroyMap. It also drops the recorded lists, so playback has
         * nothing to replay until drawTrack records them again.
         */
        public void release() {
            animator.stop();
            uiHandler.removeCallbacksAndMessages(null);

            if (trackHelper != null) {
                trackHelper.onPlaybackStopped();
            }

            if (marker != null) {
                marker.remove();
                marker = null;
            }
            polylines.clear();
            markers.clear();
        }

        /**
         * Renders the drawable into a new ARGB_8888 bitmap at its intrinsic size. Returns null
         * when the drawable is missing or anything fails.
         */
        public Bitmap tintBitmap(Context context, int drawableRes, int colorRes) {
            try {
                Drawable d = ContextCompat.getDrawable(context, drawableRes);
                if (d == null) {
                    return null;
                }

                // mutate gives this drawable its own state, so the tint does not carry over to
                // other users of the same resource.
                Drawable wrappedDrawable = DrawableCompat.wrap(d.mutate());
                int color = ContextCompat.getColor(context, colorRes);

                // SRC_IN keeps the icon's alpha shape and replaces its colours with the tint.
                DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN);
                DrawableCompat.setTint(wrappedDrawable, color);

                Bitmap bitmap = Bitmap.createBitmap(
                        wrappedDrawable.getIntrinsicWidth(),
                        wrappedDrawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888
                );

                Canvas canvas = new Canvas(bitmap);
                wrappedDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                wrappedDrawable.draw(canvas);

                return bitmap;

            }

            catch (Exception e) {
                Log.e("MapTrackViewTW", "Error tinting bitmap", e);
                return null;
            }
        }



        public void stopAndRedraw() {

            animator.stop();
            map.stopAnimation();
            if (trackHelper != null) {
                trackHelper.onPlaybackStopped();
            }

            // One second later the moving marker is removed and the guard cleared, so drawTrack
            // redraws the full track with the current map type and records the lists again.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (marker != null) {
                        marker.remove();
                        marker = null;
                    }
                    drawing = false;
                    drawTrack(mapType);// Re-Draw
                }
            }, 1000); // 延遲 1 秒執行
        }

    }

    /**
     * Only records the options for playback; callers draw separately when the marker should appear
     * now.
     */
    public void addMarkerOptions(MarkerOptions markerOptions) {
        this.markers.add(markerOptions);
    }

    public void addPolylineOptions(PolylineOptions polylineOptions) {
        this.polylines.add(polylineOptions);
    }

}
