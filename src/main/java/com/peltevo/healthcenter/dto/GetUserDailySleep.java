/*
 * Holds one user's sleep record in private fields with no accessors. duration and the time parts
 * are separate values, and the start is a Long timestamp while the end is a Date.
 */
package com.peltevo.healthcenter.dto;

import java.io.Serializable;
import java.util.Date;

public class GetUserDailySleep implements Serializable {
    private Long userId;
    private String email;
    private String userAlias;
    private Date endDate;
    private Integer duration;
    private Integer timeDeep;
    private Integer timeLight;
    private Integer timeAwake;
    private Integer timeSnooze;
    private Integer timeREM;
    private Integer restHeartRate;
    private Long startTimeStamp;
    private Integer timeLatency;
    private Integer timeUnmeasured;
    private String deviceName;
}
