/*
 * Holds a user's daily step count and source; private fields with no accessors leave only
 * reflection or serialization to reach them.
 */
package com.peltevo.healthcenter.dto;

import java.io.Serializable;
import java.util.Date;

public class GetUserDailyStep implements Serializable {
    private Long userId;
    private String email;
    private String userAlias;
    private Date startDate;
    private Integer steps;
    private String sourceName;
    private Date createdTime;
}
