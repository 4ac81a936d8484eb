/*
 * The Slice band's three do-not-disturb schedules, on or off each (bit 0 to 2), as its settings
 * screen edits them through DeviceSettings.
 */
package model;

public class ScheduleSlot {
    private int mask;

    public ScheduleSlot(int mask) {
        this.mask = mask;
    }

    public boolean isEnabled(int slot) {
        return (mask & (1 << slot)) != 0;
    }

    public void setEnabled(int slot, boolean enabled) {
        mask = enabled ? mask | (1 << slot) : mask & ~(1 << slot);
    }

    public int getMask() {
        return mask;
    }
}
