/*
 * Stand-in for the HN watch vendor's workout record (see hnprotocol.ApiBase): one workout as the
 * watch's decoder hands it on: start day ("yyyy-MM-dd") and time ("HH:mm:ss"), the watch's sport
 * type, duration in seconds, distance in metres, steps, average speed, calories and heart rates.
 */
package workoutdata;

public class WorkoutRecord {
    private final String date;
    private final String time;
    private final int type;
    private final int duration;
    private final int distance;
    private final int steps;
    private final float avgSpeed;
    private final int calories;
    private final int maxHeartRate;
    private final int avgHeartRate;

    public WorkoutRecord(String date, String time, int type, int duration, int distance, int steps,
                         float avgSpeed, int calories, int maxHeartRate, int avgHeartRate) {
        this.date = date;
        this.time = time;
        this.type = type;
        this.duration = duration;
        this.distance = distance;
        this.steps = steps;
        this.avgSpeed = avgSpeed;
        this.calories = calories;
        this.maxHeartRate = maxHeartRate;
        this.avgHeartRate = avgHeartRate;
    }

    public String getDate() { return date; }
    public String getTime() { return time; }
    public int getType() { return type; }
    public int getDuration() { return duration; }
    public int getDistance() { return distance; }
    public int getSteps() { return steps; }
    public float getAvgSpeed() { return avgSpeed; }
    public int getCalories() { return calories; }
    public int getMaxHeartRate() { return maxHeartRate; }
    public int getAvgHeartRate() { return avgHeartRate; }
}
