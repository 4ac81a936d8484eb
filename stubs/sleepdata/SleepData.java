/*
 * Stand-in for the HN watch vendor's sleep record (see hnprotocol.ApiBase): a night as the watch's
 * decoder hands it on: the day ("yyyy-MM-dd"), the stage of each segment ("0" awake, "1" light,
 * "2" deep, "3" REM) and the time each segment starts ("HH:mm"), comma-separated, and the minutes
 * in each stage.
 */
package sleepdata;

public class SleepData {
    private final String date;
    private final String status;
    private final String times;
    private final int awakeMinutes;
    private final int lightMinutes;
    private final int deepMinutes;
    private final int remMinutes;

    public SleepData(String date, String status, String times, int awakeMinutes, int lightMinutes, int deepMinutes, int remMinutes) {
        this.date = date;
        this.status = status;
        this.times = times;
        this.awakeMinutes = awakeMinutes;
        this.lightMinutes = lightMinutes;
        this.deepMinutes = deepMinutes;
        this.remMinutes = remMinutes;
    }

    public String getDate() { return date; }
    public String getStatus() { return status; }
    public String getTimes() { return times; }
    public int getAwakeMinutes() { return awakeMinutes; }
    public int getLightMinutes() { return lightMinutes; }
    public int getDeepMinutes() { return deepMinutes; }
    public int getRemMinutes() { return remMinutes; }
}
