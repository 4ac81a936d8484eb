/*
 * Describes one classroom: its bike mode, grid size, carousel images, note and delete flag, all
 * held in nullable wrapper fields with plain accessors. Two source-retention IntDef annotations
 * list the allowed mode and layout ints so lint can check annotated parameters. They are dropped
 * from the compiled class, and no setter here checks its argument against them.
 */
package com.peltevo.gymsystem.pojo;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GymClassInfo {
    @IntDef({CLASSROOM_TYPE_BROADCAST
        , CLASSROOM_TYPE_BLE_BIKE
        , CLASSROOM_TYPE_ANT_BIKE
        , CLASSROOM_TYPE_ANT_HEARTRATE_DEVICE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClassroomType {
    }

    /**
     * The numbers do not follow declaration order: broadcast is 2 while BLE bike is 1. Compare
     * against the constant names, never against their order.
     */
    public static final int CLASSROOM_TYPE_BROADCAST            = 2;  // 只显示别人广播上来的心率，不接收广播的蓝牙连接单车的心率
    public static final int CLASSROOM_TYPE_BLE_BIKE             = 1;  // 显示当前单车BLE广播的各种信息
    public static final int CLASSROOM_TYPE_ANT_BIKE             = 3;  // 显示当前单车ANT广播的各种信息
    public static final int CLASSROOM_TYPE_ANT_HEARTRATE_DEVICE = 4;  // 显示当前系统连接的ANT心率带的心率信息

    /**
     * Values allowed for the deprecated bikeLayoutType. Going by the constant comments,
     * FIVE_CROSS_FOUR stands for five across by four down, while displayRow and displayColumn keep
     * the row and column counts as two separate numbers.
     */
    @IntDef({FOUR_CROSS_THREE
        , FIVE_CROSS_FOUR
        , SIX_CROSS_FIVE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BikeLayoutType {
    }

    public static final int FOUR_CROSS_THREE = 1;  // 四横三纵
    public static final int FIVE_CROSS_FOUR  = 2;  // 五横四纵
    public static final int SIX_CROSS_FIVE   = 3;  // 六横五纵

    /**
     * Kept as a raw string and not parsed or validated anywhere in this class.
     */
    private String  bikeLayoutJson;
    @Deprecated
    private Integer bikeLayoutType;      // 单车布局模式，弃用
    private String  carouselFirstPage;   // 第一屏轮播图片
    private Integer carouselFrequency;   // 轮播频率
    private String  carouselSecondPage;  // 第二屏轮播图片
    private String  classroomAddr;
    private Integer classroomId;
    private String  classroomName;
    /**
     * Defaults to 0, which matches none of the CLASSROOM_TYPE constants, so an unset room reads as
     * 0 rather than null. Every other Integer field here starts null.
     */
    private Integer classroomType = 0;  // 房间的单车类型：广播上来， BLE单车， ANT单车
    /**
     * Boolean wrapper left null until set. Using getDelete() directly in an if unboxes it and
     * throws NullPointerException when it was never set.
     */
    private Boolean isDelete;
    private String  note;
    /**
     * displayColumn and displayRow start null, so reading either into an int before a setter runs
     * throws NullPointerException.
     */
    private Integer displayColumn;       // 所使用的列数
    private Integer displayRow;          // 所显示的行数
    private Integer exerciseType;        // 运动类型

    public String getBikeLayoutJson() {
        return bikeLayoutJson;
    }

    @Deprecated
    public Integer getBikeLayoutType() {
        return bikeLayoutType;
    }

    public String getCarouselFirstPage() {
        return carouselFirstPage;
    }

    public Integer getCarouselFrequency() {
        return carouselFrequency;
    }

    public String getCarouselSecondPage() {
        return carouselSecondPage;
    }

    public String getClassroomAddr() {
        return classroomAddr;
    }

    public Integer getClassroomId() {
        return classroomId;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public Integer getClassroomType() {
        return classroomType;
    }

    public Boolean getDelete() {
        return isDelete;
    }

    public Integer getDisplayColumn() {
        return displayColumn;
    }

    public Integer getDisplayRow() {
        return displayRow;
    }

    public Integer getExerciseType() {
        return exerciseType;
    }

    public String getNote() {
        return note;
    }

    public void setBikeLayoutJson(String bikeLayoutJson) {
        this.bikeLayoutJson = bikeLayoutJson;
    }

    @Deprecated
    public void setBikeLayoutType(Integer bikeLayoutType) {
        this.bikeLayoutType = bikeLayoutType;
    }

    public void setCarouselFirstPage(String carouselFirstPage) {
        this.carouselFirstPage = carouselFirstPage;
    }

    public void setCarouselFrequency(Integer carouselFrequency) {
        this.carouselFrequency = carouselFrequency;
    }

    public void setCarouselSecondPage(String carouselSecondPage) {
        this.carouselSecondPage = carouselSecondPage;
    }

    public void setClassroomAddr(String classroomAddr) {
        this.classroomAddr = classroomAddr;
    }

    public void setClassroomId(Integer classroomId) {
        this.classroomId = classroomId;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public void setClassroomType(Integer classroomType) {
        this.classroomType = classroomType;
    }

    public void setDelete(Boolean delete) {
        isDelete = delete;
    }

    public void setDisplayColumn(Integer displayColumn) {
        this.displayColumn = displayColumn;
    }

    public void setDisplayRow(Integer displayRow) {
        this.displayRow = displayRow;
    }

    public void setExerciseType(Integer exerciseType) {
        this.exerciseType = exerciseType;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
