/*
 * Holds one team daily score; with private fields and no accessors, only reflection or
 * serialization can set or read them.
 */
package com.peltevo.healthcenter.dto;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Date;

@Keep
public class GetJoiiTeamDailyScore implements Serializable {
    private Long joiiTeamId;
    private Date startDate;
    private Date updatedTime;
    private Float score;
    private Long userId;
}
