/* How often a band reminds its wearer to move (the Holux band's sedentary reminder), in minutes. */
package bleconfig;

public enum SedentaryReminderInterval {
    NEVER(0),
    MINS_60(60);

    private final int minutes;

    SedentaryReminderInterval(int minutes) {
        this.minutes = minutes;
    }

    public int getMinutes() {
        return minutes;
    }
}
