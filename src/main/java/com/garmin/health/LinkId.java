/*
 * The link ids of the services a device offers over its multi-link connection. A realtime service
 * carries the multiLinkId of its RealTimeDataType, which is how ServiceType finds its UUID; the
 * other services take ids that no RealTimeDataType uses.
 */
package com.garmin.health;

public enum LinkId {
    GFDI(1),
    NFC(2),
    KEEP_ALIVE(3),
    REAL_TIME_SPAM(4),
    ECHO(5),
    REAL_TIME_HR(6),
    REAL_TIME_STEPS(7),
    REAL_TIME_CALORIES(8),
    REAL_TIME_FLOORS(9),
    REAL_TIME_INTENSITY(10),
    REAL_TIME_ACTIVE_TIME(11),
    REAL_TIME_HRV(12),
    REAL_TIME_STRESS(13),
    REAL_TIME_SPO2(19),
    REAL_TIME_BODY_BATTERY(20),
    REAL_TIME_RESPIRATION(21);

    public final int id;

    LinkId(int id) {
        this.id = id;
    }
}
