/*
 * Which activity goals a band shows (the Slice band's goal setting): a set of metrics, written to
 * the band as a mask (bit = the metric's ordinal).
 */
package model;

import java.util.EnumSet;

public class ActivityGoals {
    public enum Metric {
        STEP,
        CALORIES,
        DISTANCE,
        SLEEP,
        BATTERY
    }

    private final EnumSet<Metric> metrics = EnumSet.noneOf(Metric.class);

    public ActivityGoals(int mask) {
        for (Metric metric : Metric.values()) {
            if ((mask & (1 << metric.ordinal())) != 0) metrics.add(metric);
        }
    }

    public boolean hasMetric(Metric metric) {
        return metrics.contains(metric);
    }

    public void addMetric(Metric metric) {
        metrics.add(metric);
    }

    public void removeMetric(Metric metric) {
        metrics.remove(metric);
    }

    public int toMask() {
        int mask = 0;
        for (Metric metric : metrics) mask |= 1 << metric.ordinal();
        return mask;
    }
}
