/*
 * The GPS track of one exercise record, its samples in time order (TrackPoint). Written from its
 * callers (ServiceMediator.getRouteData, AchievementTripGameActivity).
 */
package route;

import com.peltevo.joiisports.serviceMediator.TrackPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteData {
    private final List<TrackPoint> points;

    public RouteData(List<TrackPoint> points) {
        this.points = points == null ? new ArrayList<>() : points;
    }

    public List<TrackPoint> getPoints() {
        return points;
    }
}
