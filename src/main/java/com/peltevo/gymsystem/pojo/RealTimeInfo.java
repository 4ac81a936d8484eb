/*
 * Snapshot of one workout's live metrics: time, distance, speed, energy, resistance, heart rate
 * and its five zones, power, position, cadence, steps, and the bike and classroom it belongs to.
 * Every field is a nullable wrapper with no default, so a fresh instance reports null for each
 * metric and readers must check before unboxing. Setters store values as given. Nothing keeps the
 * averages, maxima, minima or zone totals consistent with each other or with durationSec.
 */
package com.peltevo.gymsystem.pojo;

public class RealTimeInfo {
    /**
     * Integer seconds, so 90 means one minute thirty. The type holds up to 2,147,483,647 seconds,
     * far beyond any session.
     */
    private Integer durationSec;      // 当前正在运动时间 持续时间(秒)

    /**
     * distanceKM and speedKMH are Float and share kilometres, so 10 km at 20 km/h takes 0.5 h.
     * Position and altitude use Double instead.
     */
    private Float   distanceKM;       // 总运动距离
    private Float   speedKMH;         // 速度(km/h)
    private Integer caloriesKcal;     // 消耗卡路里(大卡)

    /**
     * The 0–100 range exists only in the field comment; the setter does not clamp, so 120f or -5f
     * is stored as is.
     */
    private Float   resistancePercent;  // 当前阻力大小, float类型，范围是0 - 100
    /**
     * Set separately from resistancePercent; neither value is derived from the other here.
     */
    private Integer intensity;        // 阻力强度

    /**
     * avgHeartRate, heartRate, maxHeartRate and minHeartRate are four independent fields. The
     * class never averages samples and never checks that min ≤ heartRate ≤ max.
     */
    private Integer avgHeartRate;     // 平均心率
    private Integer heartRate;        // 心率
    private Integer maxHeartRate;
    private Integer minHeartRate;

    /**
     * zone1Sec to zone5Sec are separate running totals, while currentZone names the zone in use
     * now. The class neither adds the totals nor compares their sum with durationSec.
     */
    private Integer zone1Sec;         // Zone1持续时间, 持续时间(秒)
    private Integer zone2Sec;
    private Integer zone3Sec;
    private Integer zone4Sec;
    private Integer zone5Sec;

    /**
     * Whole watts as Integer. powerWat is the current reading and the other two are summaries of
     * it, but all three are set independently.
     */
    private Integer powerAvgWat;      // 平均功率
    private Integer powerMaxWat;      // 最大功率
    private Integer powerWat;         // 功率（W）

    private Double  altitude;         // 攀升高度
    private Double  latitude;         // 纬度
    private Double  longitude;        // 经度

    private Integer cadenceRPM;       // 踏频(rpm)
    private Integer floors;           // 层数
    private Integer steps;            // 步数
    /**
     * Kilojoules as Integer, stored apart from caloriesKcal; no conversion between the two happens
     * here.
     */
    private Integer totalWorkKJ;      // 总共做功(KJ)

    private String  bikeId;           // 单车ID
    /**
     * Long here, while GymClassInfo, HeartRateBroadcastInfo, SocketConnectAndLoginInfo and
     * UserInfoForGym use Integer. Copying an id across needs a conversion, for example
     * Long.valueOf(id) one way and intValue() the other, which narrows if the value exceeds the
     * int range.
     */
    private Long    classroomId;      // 教室ID

    private Integer currentZone;      // 当前在哪个Zone
    private Integer validCount;       // 有效计数个数
    private Integer validDuration;    // 有效持续时间


    public Double getAltitude() {
        return altitude;
    }

    public Integer getAvgHeartRate() {
        return avgHeartRate;
    }

    public String getBikeId() {
        return bikeId;
    }

    public Integer getCadenceRPM() {
        return cadenceRPM;
    }

    public Integer getCaloriesKcal() {
        return caloriesKcal;
    }

    public Long getClassroomId() {
        return classroomId;
    }

    public Integer getCurrentZone() {
        return currentZone;
    }

    public Float getDistanceKM() {
        return distanceKM;
    }

    public Integer getDurationSec() {
        return durationSec;
    }

    public Integer getFloors() {
        return floors;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public Integer getIntensity() {
        return intensity;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getMaxHeartRate() {
        return maxHeartRate;
    }

    public Integer getMinHeartRate() {
        return minHeartRate;
    }

    public Integer getPowerAvgWat() {
        return powerAvgWat;
    }

    public Integer getPowerMaxWat() {
        return powerMaxWat;
    }

    public Integer getPowerWat() {
        return powerWat;
    }

    public Float getResistancePercent() {
        return resistancePercent;
    }

    public Float getSpeedKMH() {
        return speedKMH;
    }

    public Integer getSteps() {
        return steps;
    }

    public Integer getTotalWorkKJ() {
        return totalWorkKJ;
    }

    public Integer getValidCount() {
        return validCount;
    }

    public Integer getValidDuration() {
        return validDuration;
    }

    public Integer getZone1Sec() {
        return zone1Sec;
    }

    public Integer getZone2Sec() {
        return zone2Sec;
    }

    public Integer getZone3Sec() {
        return zone3Sec;
    }

    public Integer getZone4Sec() {
        return zone4Sec;
    }

    public Integer getZone5Sec() {
        return zone5Sec;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public void setAvgHeartRate(Integer avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setBikeId(String bikeId) {
        this.bikeId = bikeId;
    }

    public void setCadenceRPM(Integer cadenceRPM) {
        this.cadenceRPM = cadenceRPM;
    }

    public void setCaloriesKcal(Integer caloriesKcal) {
        this.caloriesKcal = caloriesKcal;
    }

    public void setClassroomId(Long classroomId) {
        this.classroomId = classroomId;
    }

    public void setCurrentZone(Integer currentZone) {
        this.currentZone = currentZone;
    }

    public void setDistanceKM(Float distanceKM) {
        this.distanceKM = distanceKM;
    }

    public void setDurationSec(Integer durationSec) {
        this.durationSec = durationSec;
    }

    public void setFloors(Integer floors) {
        this.floors = floors;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public void setIntensity(Integer intensity) {
        this.intensity = intensity;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMaxHeartRate(Integer maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setMinHeartRate(Integer minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public void setPowerAvgWat(Integer powerAvgWat) {
        this.powerAvgWat = powerAvgWat;
    }

    public void setPowerMaxWat(Integer powerMaxWat) {
        this.powerMaxWat = powerMaxWat;
    }

    public void setPowerWat(Integer powerWat) {
        this.powerWat = powerWat;
    }

    public void setResistancePercent(Float resistancePercent) {
        this.resistancePercent = resistancePercent;
    }

    public void setSpeedKMH(Float speedKMH) {
        this.speedKMH = speedKMH;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public void setTotalWorkKJ(Integer totalWorkKJ) {
        this.totalWorkKJ = totalWorkKJ;
    }

    public void setValidCount(Integer validCount) {
        this.validCount = validCount;
    }

    public void setValidDuration(Integer validDuration) {
        this.validDuration = validDuration;
    }

    public void setZone1Sec(Integer zone1Sec) {
        this.zone1Sec = zone1Sec;
    }

    public void setZone2Sec(Integer zone2Sec) {
        this.zone2Sec = zone2Sec;
    }

    public void setZone3Sec(Integer zone3Sec) {
        this.zone3Sec = zone3Sec;
    }

    public void setZone4Sec(Integer zone4Sec) {
        this.zone4Sec = zone4Sec;
    }

    public void setZone5Sec(Integer zone5Sec) {
        this.zone5Sec = zone5Sec;
    }
}
