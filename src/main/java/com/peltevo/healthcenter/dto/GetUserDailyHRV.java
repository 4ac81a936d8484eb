/*
 * Holds one HRV measurement with SDNN and FRATIO; private fields without accessors are reachable
 * only by reflection or serialization.
 */
package com.peltevo.healthcenter.dto;

import java.io.Serializable;
import java.util.Date;

public class GetUserDailyHRV implements Serializable {
    private Long userId;
    private String email;
    private String userAlias;
    private Date measureTime;
    private String measureDeviceName;
    private Double SDNN;
    private Double FRATIO;
}
