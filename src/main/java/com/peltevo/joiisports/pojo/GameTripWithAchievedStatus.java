/*
 * Holds the outcome of checking a game trip on top of the inherited trip context. It keeps two
 * pass masks, one for route points and one for optional points, plus the lists of required and
 * optional points, a count of required points reached, and flags for completion, distance limit
 * and participation. Each mask is stored as a byte array and also exposed as a BitSet, converted
 * with BitSet.valueOf and toByteArray. The byte-array fields start empty and every setter turns
 * null into an empty array, so the raw getters never return null.
 */
package com.peltevo.joiisports.pojo;

import com.peltevo.healthcenter.api.game.trip.GameTripContextApi;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

// 用于显示路亚达成结果
public class GameTripWithAchievedStatus extends GameTripContextApi {
    private byte[] checkPointPassBitData = new byte[0];//route全部站点打卡
    private byte[] checkNoNeedToAchievePointPassBitData = new byte[0];//noneedToAchieve全部站点打卡
    private boolean isAllPointsAchieved = false;//必须要打卡的点是否全部通过
    private boolean isOverLimitInKm = false;//是否超距离
    /**
     * Unlike the masks, the point-list setters store whatever they are given, null included, so
     * callers of the getters must handle null after a set.
     */
    private List<Point>  mustAchievePoints  = new ArrayList<Point>();
    private List<Point> noNeedToAchievePoints = new ArrayList<Point>();
    private boolean isParticipant = false;
    /**
     * Set from outside and never derived from the masks here, so it can disagree with the bit
     * count of checkPointPassBitData if the caller does not keep them in step.
     */
    private int mustAchievePointsAchieveCount = 0;
    /**
     * Public and mutable with no accessor, so callers add to and clear this list directly.
     */
    public ArrayList<Point> hadAchievePoint = new ArrayList<>();//已经打卡的点的信息

    public byte[] getCheckNoNeedToAchievePointPassBitData() {
        return checkNoNeedToAchievePointPassBitData;
    }

    /**
     * Builds a new BitSet on every call, so changing the result does not alter the stored bytes;
     * write it back with setCheckNoNeedToAchievePointPassBitSet. Byte i holds bits 8i to 8i+7,
     * lowest bit first: {0x05} gives bits 0 and 2.
     */
    public BitSet getCheckNoNeedToAchievePointPassBitSet() {
        if (checkNoNeedToAchievePointPassBitData == null || checkNoNeedToAchievePointPassBitData.length == 0)
            return new BitSet();
        else
            return BitSet.valueOf(this.checkNoNeedToAchievePointPassBitData);
    }

    public byte[] getCheckPointPassBitData() {
        return checkPointPassBitData;
    }

    /**
     * Same conversion as the optional-point mask: an empty array gives an empty BitSet, and {0x03,
     * 0x01} gives bits 0, 1 and 8.
     */
    public BitSet getCheckPointPassBitSet() {
        if (checkPointPassBitData == null || checkPointPassBitData.length == 0)
            return new BitSet();
        else
            return BitSet.valueOf(this.checkPointPassBitData);
    }

    public List<Point> getMustAchievePoints() {
        return mustAchievePoints;
    }

    public int getMustAchievePointsAchieveCount() {
        return mustAchievePointsAchieveCount;
    }

    public List<Point> getNoNeedToAchievePoints() {
        return noNeedToAchievePoints;
    }

    public boolean isAllPointsAchieved() {
        return isAllPointsAchieved;
    }

    public boolean isOverLimitInKm() {
        return isOverLimitInKm;
    }

    public boolean isParticipant() {
        return isParticipant;
    }

    public void setAllPointsAchieved(boolean allPointsAchieved) {
        isAllPointsAchieved = allPointsAchieved;
    }

    /**
     * Keeps the caller's array itself rather than a copy, so later writes to that array show up in
     * the BitSet getter.
     */
    public void setCheckNoNeedToAchievePointPassBitData(byte[] checkNoNeedToAchievePointPassBitData) {
        if (checkNoNeedToAchievePointPassBitData == null)
            this.checkNoNeedToAchievePointPassBitData = new byte[0];
        else
            this.checkNoNeedToAchievePointPassBitData = checkNoNeedToAchievePointPassBitData;
    }

    /**
     * toByteArray drops trailing zero bytes, so a set with no bits stores an empty array, and a
     * set with only bit 9 stores two bytes.
     */
    public void setCheckNoNeedToAchievePointPassBitSet(BitSet checkNoNeedToAchievePointPassBitSet) {
        if (checkNoNeedToAchievePointPassBitSet == null)
            this.checkNoNeedToAchievePointPassBitData = new byte[0];
        else
            this.checkNoNeedToAchievePointPassBitData = checkNoNeedToAchievePointPassBitSet.toByteArray();
    }

    public void setCheckPointPassBitData(byte[] checkPointPassBitData) {
        if (checkPointPassBitData == null)
            this.checkPointPassBitData = new byte[0];
        else
            this.checkPointPassBitData = checkPointPassBitData;
    }

    /**
     * Replaces the route mask with the set's bytes; a null set clears it to an empty array rather
     * than leaving the old value.
     */
    public void setCheckPointPassBitSet(BitSet checkPointPassBitSet) {
        if (checkPointPassBitSet == null)
            this.checkPointPassBitData = new byte[0];
        else
            this.checkPointPassBitData = checkPointPassBitSet.toByteArray();
    }

    public void setMustAchievePoints(List<Point> mustAchievePoints) {
        this.mustAchievePoints = mustAchievePoints;
    }

    public void setMustAchievePointsAchieveCount(int mustAchievePointsAchieveCount) {
        this.mustAchievePointsAchieveCount = mustAchievePointsAchieveCount;
    }

    public void setNoNeedToAchievePoints(List<Point> noNeedToAchievePoints) {
        this.noNeedToAchievePoints = noNeedToAchievePoints;
    }

    public void setOverLimitInKm(boolean overLimitInKm) {
        isOverLimitInKm = overLimitInKm;
    }

    public void setParticipant(boolean participant) {
        isParticipant = participant;
    }
}
