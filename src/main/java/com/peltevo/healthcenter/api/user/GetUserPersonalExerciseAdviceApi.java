/*
 * Carries a set of score and body-measure values together: total, physic, physic2, psycho, stress,
 * sleep, figure, weight, bmi, systolic, diastolic, ecg, bone, bodyfat, height and pulseOximetry.
 * It has no user id field and no logic. Each value is stored and returned through its own getter
 * and setter. All fields are nullable wrappers, so any subset may be filled.
 */
package com.peltevo.healthcenter.api.user;

public class GetUserPersonalExerciseAdviceApi {
    /**
     * total is stored separately and is never computed from the other fields. Changing physic or
     * psycho does not update it.
     */
    private Float total;
    private Float physic;
    /**
     * physic and physic2 are two independent Float fields. Neither is derived from the other.
     */
    private Float physic2;
    private Float psycho;
    /**
     * stress, systolic, diastolic and ecg are Integer, while the other values are Float.
     * Fractional input for these four must be converted before it is set.
     */
    private Integer stress;
    private Float sleep;
    private Float figure;
    private Float weight;
    private Float bmi;
    private Integer systolic;
    private Integer diastolic;
    private Integer ecg;
    private Float bone;
    private Float bodyfat;
    private Float height;
    private Float pulseOximetry;


    /**
     * Getters return the stored wrapper directly. A never-set value reads as null, and unboxing it
     * throws NullPointerException.
     */
    public Float getBmi() {
        return bmi;
    }

    public Float getBodyfat() {
        return bodyfat;
    }

    public Float getBone() {
        return bone;
    }

    public Integer getDiastolic() {
        return diastolic;
    }

    public Integer getEcg() {
        return ecg;
    }

    public Float getFigure() {
        return figure;
    }

    public Float getHeight() {
        return height;
    }

    public Float getPhysic() {
        return physic;
    }

    public Float getPhysic2() {
        return physic2;
    }

    public Float getPsycho() {
        return psycho;
    }

    public Float getPulseOximetry() {
        return pulseOximetry;
    }

    public Float getSleep() {
        return sleep;
    }

    public Integer getStress() {
        return stress;
    }

    public Integer getSystolic() {
        return systolic;
    }

    public Float getTotal() {
        return total;
    }

    public Float getWeight() {
        return weight;
    }

    /**
     * Setters accept null to clear a value. They check no range, so for example a bmi is never
     * compared with weight and height.
     */
    public void setBmi(Float bmi) {
        this.bmi = bmi;
    }

    public void setBodyfat(Float bodyfat) {
        this.bodyfat = bodyfat;
    }

    public void setBone(Float bone) {
        this.bone = bone;
    }

    public void setDiastolic(Integer diastolic) {
        this.diastolic = diastolic;
    }

    public void setEcg(Integer ecg) {
        this.ecg = ecg;
    }

    public void setFigure(Float figure) {
        this.figure = figure;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public void setPhysic(Float physic) {
        this.physic = physic;
    }

    public void setPhysic2(Float physic2) {
        this.physic2 = physic2;
    }

    public void setPsycho(Float psycho) {
        this.psycho = psycho;
    }

    public void setPulseOximetry(Float pulseOximetry) {
        this.pulseOximetry = pulseOximetry;
    }

    public void setSleep(Float sleep) {
        this.sleep = sleep;
    }

    public void setStress(Integer stress) {
        this.stress = stress;
    }

    public void setSystolic(Integer systolic) {
        this.systolic = systolic;
    }

    public void setTotal(Float total) {
        this.total = total;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }
}
