/*
 * Turns one measurement record, given as a map from column labels to text values, into typed
 * fields with getters and setters. The map constructor hands the map to parseDataFromServer, which
 * reads each label once and sends its text through a converter chosen by the field's type: text,
 * Float, Integer, Gender or Date. Every converter first asks isDataEmpty, so a null value, an
 * absent key or a lone dash leaves the field null, and text that fails to parse is logged and also
 * stored as null. Most numeric getters then turn null into zero, while the text, date, gender,
 * age, height and fat-free-mass getters pass null through.
 */
package com.peltevo.joiisports5.pojo.inbody;

import com.peltevo.healthcenter.enums.api.Gender;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Instances are plain mutable holders with no synchronisation and no checks across fields. A
 * setter writes its field directly and skips the converters, so a value set later never passes the
 * dash rule or any parsing.
 */
public class InbodyDataFrom270 {

    /**
     * Text fields from name down to memo are stored exactly as received, without trimming. Only a
     * missing key or a dash turns them into null.
     */
    private String name;
    /**
     * Filled from the map key "ID", not from a key named after the field.
     */
    private String ticketId;
    /**
     * Parsed as Float, but getHeight has no zero default, so a missing height reads back as null.
     */
    private Float height;
    /**
     * Kept as the raw text from the map; only measureDate goes through date parsing, so no format
     * is checked here.
     */
    private String birth;
    /**
     * Set to Gender.F or Gender.M by handleDataForGender, or left null when the value is missing.
     */
    private Gender gender;
    /**
     * Goes through the integer converter, so "34.8" is stored as 34; getAge returns null rather
     * than zero when the value is missing.
     */
    private Integer age;
    private String mobileNumber;
    private String phoneNumber;
    private String zipCode;
    private String address;
    private String email;
    /**
     * Raw text like birth; it is never parsed into a date.
     */
    private String dateOfRegistration;
    private String memo;
    /**
     * Parsed from a fourteen-digit text of year, month, day, hour, minute and second, read in the
     * JVM's default time zone. It stays null when missing or unparseable.
     */
    private Date measureDate;
    /**
     * From weight onward, most measurements come as a triple: a value plus the lower and upper
     * limit of its normal range. Each is read from its own key and may be null on its own, so a
     * value can be present while its limits are not.
     */
    private Float weight;
    private Float weightLowerLimit;
    private Float weightUpperLimit;
    private Float totalBodyWater;
    private Float tbwLowerLimit;
    private Float tbwUpperLimit;
    private Float protein;
    private Float proteinLowerLimit;
    private Float proteinUpperLimit;
    private Float minerals;
    private Float mineralsLowerLimit;
    private Float mineralsUpperLimit;
    private Float bodyfatMass;
    private Float bfmLowerLimit;
    private Float bfmUpperLimit;
    /**
     * Fat-free mass and its two limits are the Float fields whose getters return null instead of
     * zero.
     */
    private Float fatFreeMass;
    private Float ffmLowerLimit;
    private Float ffmUpperLimit;
    private Float skeletalMuscleMass;
    private Float smmLowerLimit;
    private Float smmUpperLimit;
    private Float bmi;
    private Float bmiLowerLimit;
    private Float bmiUpperLimit;
    private Float percentBodyFat;
    private Float pbfLowerLimit;
    private Float pbfUpperLimit;
    /**
     * Segmental values follow. For right arm, left arm, trunk, right leg and left leg there is a
     * mass and a percentage, first for fat-free mass and then for body fat mass. Each percentage
     * is read from its own key and is never computed from the masses.
     */
    private Float ffmOfArmRight;
    private Float ffmPercentOfArmRight;
    private Float ffmOfArmLeft;
    private Float ffmPercentOfArmLeft;
    private Float ffmOfTrunk;
    private Float ffmPercentOfTrunk;
    private Float ffmOfLegRight;
    private Float ffmPercentOfLegRight;
    private Float ffmOfLegLeft;
    private Float ffmPercentOfLegLeft;
    private Float bfmOfArmRight;
    private Float bfmPercentOfArmRight;
    private Float bfmOfArmLeft;
    private Float bfmPercentOfArmLeft;
    private Float bfmOfTrunk;
    private Float bfmPercentOfTrunk;
    private Float bfmOfLegRight;
    private Float bfmPercentOfLegRight;
    private Float bfmOfLegLeft;
    private Float bfmPercentOfLegLeft;
    private Float inbodyScore;
    /**
     * Target and control values are stored exactly as parsed, sign included. No arithmetic here
     * links them to weight or to each other.
     */
    private Float targetWeight;
    private Float weightControl;
    private Float ffmControl;
    private Float bfmControl;
    /**
     * Stored as a whole number, so a decimal part in the source is dropped; "1523.6" becomes 1523.
     */
    private Integer bmr;
    private Float waistHipRatio;
    private Float whrLowerLimit;
    private Float whrUpperLimit;
    /**
     * Whole number as well; passes through the same truncating integer converter as bmr.
     */
    private Integer visceralFatLevel;
    private Float obesityDegree;
    private Float obesityDegreeLowerLimit;
    private Float obesityDegreeUpperLimit;
    /**
     * Impedance at two frequencies for five sites. The keys run from "20kHz-RAImpedance" to
     * "100kHz-LLImpedance", and the field suffixes match the site codes in those keys.
     */
    private Float impedance20kHzRA;
    private Float impedance20kHzLA;
    private Float impedance20kHzTR;
    private Float impedance20kHzRL;
    private Float impedance20kHzLL;
    // the address of the body-shape picture the health center makes from the
    // measurement; null until it is made
    private String bodyShapeUrl;
    private Float impedance100kHzRA;
    private Float impedance100kHzLA;
    private Float impedance100kHzTR;
    private Float impedance100kHzRL;
    private Float impedance100kHzLL;
    private Float growthScore;
    private Float obesityDegreeOfChild;
    private Float obesityDegreeOfChildLowerLimit;
    private Float obesityDegreeOfChildUpperLimit;
    /**
     * Blood pressure and pulse values are Integers, so "120" gives 120 and "119.7" gives 119.
     * getSystolic and its neighbours report a missing value as zero.
     */
    private Integer systolic;
    private Integer diastolic;
    private Integer pulse;
    private Integer meanArteryPressure;
    private Integer pulsePressure;
    private Integer ratePressureProduct;
    /**
     * Text identifiers kept as received; the code never interprets them.
     */
    private String inbodyType;
    private String localId;
    /**
     * Float read from "SMI(SkeletalMuscleIndex)"; getSkeletalMuscleIndex reports a missing value
     * as zero.
     */
    private Float skeletalMuscleIndex;
    private String medicalHistory;
    /**
     * Last field that parseDataFromServer fills, read from the key "Group". Each key is read on
     * its own, so the order of the reads has no effect on the result.
     */
    private String group;


    /**
     * Leaves every field null so callers can fill it through setters. Even so, most numeric
     * getters already return zero on such an instance.
     */
    public InbodyDataFrom270() {
    }


    /**
     * Parses at once. A null map is accepted and gives the same all-null state as the no-argument
     * constructor. The map is not kept, so later changes to it do not reach this object.
     */
    public InbodyDataFrom270(Map<String, String> data) {
        parseDataFromServer(data);
    }

    /**
     * Returns null for missing input and for any text Float.parseFloat rejects, such as "12,5"
     * with a comma. After parsing, a malformed number therefore looks the same as an absent one.
     * Texts such as "NaN" or "Infinity" are accepted by Float.parseFloat and stored as those float
     * values.
     */
    private Float handleDataForFloat(String data) {
        if (isDataEmpty(data)) {
            return null;
        } else {
            try {
                return Float.parseFloat(data);
            } catch (Exception e) {
                // The failure shows only as a stack trace on standard error and no exception
                // leaves the method. One bad column therefore never stops the rest of the record
                // from being parsed.
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Only the exact, case-sensitive text "F" maps to Gender.F. Every other value that is not
     * missing maps to Gender.M, including "f" and "F" with spaces around it, because the
     * comparison does not trim.
     */
    private Gender handleDataForGender(String data) {
        if (isDataEmpty(data)) {
            return null;
        } else {
            try {
                if ("F".equals(data)) {
                    return Gender.F;
                } else {
                    return Gender.M;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Worked example: "72.9" parses to 72.9f, and the cast truncates toward zero to 72; "-0.5"
     * gives 0. Because the value passes through float, integers above 2^24 can lose precision:
     * "16777217" becomes 16777216. Values outside the int range are clamped to Integer.MAX_VALUE
     * or Integer.MIN_VALUE by the cast, and "NaN" becomes 0.
     */
    private Integer handleDataForInteger(String data) {
        if (isDataEmpty(data)) {
            return null;
        } else {
            try {
                // Values may carry decimals; parse as float and truncate
                return (int) Float.parseFloat(data);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Expects a four-digit year, then two digits each for month, day, hour in 24-hour form, minute
     * and second. A new SimpleDateFormat is built on every call because instances of that class
     * hold mutable parse state and must not be shared across threads. In its default lenient mode,
     * out-of-range fields roll over instead of failing. Parsing also stops once the pattern is
     * matched, so trailing characters are ignored.
     */
    private Date handleDataForMeasureDate(String data) {
        if (isDataEmpty(data)) {
            return null;
        } else {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                return sdf.parse(data);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Returns the text untouched, surrounding spaces included. Only null and a dash, with or
     * without spaces around it, become null.
     */
    private String handleDataForString(String data) {
        return isDataEmpty(data) ? null : data;
    }

    // A value of "-" counts as missing
    private boolean isDataEmpty(String data) {
        // The trim lets "  -  " count as missing as well. Any other text goes on to the
        // type-specific converter, which decides whether it parses.
        return (data == null) || (data.trim().equals("-"));
    }

    /**
     * Assigns every field exactly once from its own key. An absent key gives null from map.get,
     * and keys the method does not name are ignored. The key spellings below must match the source
     * labels exactly, since a mismatch silently leaves the field null.
     */
    private void parseDataFromServer(Map<String, String> data) {
        // A null map leaves every field at its default null instead of throwing.
        if (data == null) {
            return;
        }
        name = handleDataForString(data.get("Name"));
        ticketId = handleDataForString(data.get("ID"));
        height = handleDataForFloat(data.get("Height"));
        birth = handleDataForString(data.get("DateofBirth"));
        gender = handleDataForGender(data.get("Gender"));
        age = handleDataForInteger(data.get("Age"));
        mobileNumber = handleDataForString(data.get("MobileNumber"));
        phoneNumber = handleDataForString(data.get("PhoneNumber"));
        zipCode = handleDataForString(data.get("ZipCode"));
        address = handleDataForString(data.get("Address"));
        // The key contains a hyphen, "E-mail", unlike the field name.
        email = handleDataForString(data.get("E-mail"));
        dateOfRegistration = handleDataForString(data.get("DateofRegistration"));
        memo = handleDataForString(data.get("Memo"));
        // "TestDate/Time" is the only key sent to the date converter.
        measureDate = handleDataForMeasureDate(data.get("TestDate/Time"));
        weight = handleDataForFloat(data.get("Weight"));
        // Range keys follow the pattern LowerLimit(XNormalRange) and UpperLimit(XNormalRange),
        // where X is the short measurement label.
        weightLowerLimit = handleDataForFloat(data.get("LowerLimit(WeightNormalRange)"));
        weightUpperLimit = handleDataForFloat(data.get("UpperLimit(WeightNormalRange)"));
        totalBodyWater = handleDataForFloat(data.get("TBW(TotalBodyWater)"));
        tbwLowerLimit = handleDataForFloat(data.get("LowerLimit(TBWNormalRange)"));
        tbwUpperLimit = handleDataForFloat(data.get("UpperLimit(TBWNormalRange)"));
        protein = handleDataForFloat(data.get("Protein"));
        proteinLowerLimit = handleDataForFloat(data.get("LowerLimit(ProteinNormalRange)"));
        proteinUpperLimit = handleDataForFloat(data.get("UpperLimit(ProteinNormalRange)"));
        minerals = handleDataForFloat(data.get("Minerals"));
        mineralsLowerLimit = handleDataForFloat(data.get("LowerLimit(MineralsNormalRange)"));
        mineralsUpperLimit = handleDataForFloat(data.get("UpperLimit(MineralsNormalRange)"));
        bodyfatMass = handleDataForFloat(data.get("BFM(BodyFatMass)"));
        bfmLowerLimit = handleDataForFloat(data.get("LowerLimit(BFMNormalRange)"));
        bfmUpperLimit = handleDataForFloat(data.get("UpperLimit(BFMNormalRange)"));
        fatFreeMass = handleDataForFloat(data.get("FFM(FatFreeMass)"));
        ffmLowerLimit = handleDataForFloat(data.get("LowerLimit(FFMNormalRange)"));
        ffmUpperLimit = handleDataForFloat(data.get("UpperLimit(FFMNormalRange)"));
        skeletalMuscleMass = handleDataForFloat(data.get("SMM(SkeletalMuscleMass)"));
        smmLowerLimit = handleDataForFloat(data.get("LowerLimit(SMMNormalRange)"));
        smmUpperLimit = handleDataForFloat(data.get("UpperLimit(SMMNormalRange)"));
        bmi = handleDataForFloat(data.get("BMI(BodyMassIndex)"));
        bmiLowerLimit = handleDataForFloat(data.get("LowerLimit(BMINormalRange)"));
        bmiUpperLimit = handleDataForFloat(data.get("UpperLimit(BMINormalRange)"));
        percentBodyFat = handleDataForFloat(data.get("PBF(PercentBodyFat)"));
        pbfLowerLimit = handleDataForFloat(data.get("LowerLimit(PBFNormalRange)"));
        pbfUpperLimit = handleDataForFloat(data.get("UpperLimit(PBFNormalRange)"));
        // Percentage keys contain a literal % sign, as in "FFM%ofRightArm", and are separate from
        // mass keys such as "FFMofRightArm".
        ffmOfArmRight = handleDataForFloat(data.get("FFMofRightArm"));
        ffmPercentOfArmRight = handleDataForFloat(data.get("FFM%ofRightArm"));
        ffmOfArmLeft = handleDataForFloat(data.get("FFMofLeftArm"));
        ffmPercentOfArmLeft = handleDataForFloat(data.get("FFM%ofLeftArm"));
        ffmOfTrunk = handleDataForFloat(data.get("FFMofTrunk"));
        ffmPercentOfTrunk = handleDataForFloat(data.get("FFM%ofTrunk"));
        ffmOfLegRight = handleDataForFloat(data.get("FFMofRightLeg"));
        ffmPercentOfLegRight = handleDataForFloat(data.get("FFM%ofRightLeg"));
        ffmOfLegLeft = handleDataForFloat(data.get("FFMofLeftLeg"));
        ffmPercentOfLegLeft = handleDataForFloat(data.get("FFM%ofLeftLeg"));
        bfmOfArmRight = handleDataForFloat(data.get("BFMofRightArm"));
        bfmPercentOfArmRight = handleDataForFloat(data.get("BFM%ofRightArm"));
        bfmOfArmLeft = handleDataForFloat(data.get("BFMofLeftArm"));
        bfmPercentOfArmLeft = handleDataForFloat(data.get("BFM%ofLeftArm"));
        bfmOfTrunk = handleDataForFloat(data.get("BFMofTrunk"));
        bfmPercentOfTrunk = handleDataForFloat(data.get("BFM%ofTrunk"));
        bfmOfLegRight = handleDataForFloat(data.get("BFMofRightLeg"));
        bfmPercentOfLegRight = handleDataForFloat(data.get("BFM%ofRightLeg"));
        bfmOfLegLeft = handleDataForFloat(data.get("BFMofLeftLeg"));
        bfmPercentOfLegLeft = handleDataForFloat(data.get("BFM%ofLeftLeg"));
        inbodyScore = handleDataForFloat(data.get("InBodyScore"));
        targetWeight = handleDataForFloat(data.get("TargetWeight"));
        weightControl = handleDataForFloat(data.get("WeightControl"));
        ffmControl = handleDataForFloat(data.get("FFMControl"));
        bfmControl = handleDataForFloat(data.get("BFMControl"));
        // BMR, the visceral fat level and the blood pressure values further down go through the
        // integer converter, so any decimal part in the source is dropped.
        bmr = handleDataForInteger(data.get("BMR(BasalMetabolicRate)"));
        waistHipRatio = handleDataForFloat(data.get("WHR(Waist-HipRatio)"));
        whrLowerLimit = handleDataForFloat(data.get("LowerLimit(WHRNormalRange)"));
        whrUpperLimit = handleDataForFloat(data.get("UpperLimit(WHRNormalRange)"));
        visceralFatLevel = handleDataForInteger(data.get("VFL(VisceralFatLevel)"));
        obesityDegree = handleDataForFloat(data.get("ObesityDegree"));
        obesityDegreeLowerLimit = handleDataForFloat(data.get("LowerLimit(ObesityDegreeNormalRange)"));
        obesityDegreeUpperLimit = handleDataForFloat(data.get("UpperLimit(ObesityDegreeNormalRange)"));
        // Impedance keys start with the frequency and end with the site code followed by
        // "Impedance".
        impedance20kHzRA = handleDataForFloat(data.get("20kHz-RAImpedance"));
        impedance20kHzLA = handleDataForFloat(data.get("20kHz-LAImpedance"));
        impedance20kHzTR = handleDataForFloat(data.get("20kHz-TRImpedance"));
        impedance20kHzRL = handleDataForFloat(data.get("20kHz-RLImpedance"));
        impedance20kHzLL = handleDataForFloat(data.get("20kHz-LLImpedance"));
        impedance100kHzRA = handleDataForFloat(data.get("100kHz-RAImpedance"));
        impedance100kHzLA = handleDataForFloat(data.get("100kHz-LAImpedance"));
        impedance100kHzTR = handleDataForFloat(data.get("100kHz-TRImpedance"));
        impedance100kHzRL = handleDataForFloat(data.get("100kHz-RLImpedance"));
        impedance100kHzLL = handleDataForFloat(data.get("100kHz-LLImpedance"));
        growthScore = handleDataForFloat(data.get("GrowthScore"));
        // The child obesity keys spell "ofa" in lower case, as in "ObesityDegreeofaChild".
        obesityDegreeOfChild = handleDataForFloat(data.get("ObesityDegreeofaChild"));
        obesityDegreeOfChildLowerLimit = handleDataForFloat(data.get("LowerLimit(ObesityDegreeofaChildNormalRange)"));
        obesityDegreeOfChildUpperLimit = handleDataForFloat(data.get("UpperLimit(ObesityDegreeofaChildNormalRange)"));
        systolic = handleDataForInteger(data.get("Systolic"));
        diastolic = handleDataForInteger(data.get("Diastolic"));
        pulse = handleDataForInteger(data.get("Pulse"));
        meanArteryPressure = handleDataForInteger(data.get("MeanArteryPressure"));
        pulsePressure = handleDataForInteger(data.get("PulsePressure"));
        ratePressureProduct = handleDataForInteger(data.get("RatePressureProduct"));
        inbodyType = handleDataForString(data.get("InBodyType"));
        localId = handleDataForString(data.get("LocalID"));
        skeletalMuscleIndex = handleDataForFloat(data.get("SMI(SkeletalMuscleIndex)"));
        medicalHistory = handleDataForString(data.get("MedicalHistory"));
        group = handleDataForString(data.get("Group"));
    }

    /**
     * Text getters return the stored value as it is, and that value may be null.
     */
    public String getAddress() {
        return address;
    }

    /**
     * Passes null through, unlike most numeric getters, so a caller must check before unboxing.
     */
    public Integer getAge() {
        return age;
    }

    /**
     * Most numeric getters share this pattern: a null field yields zero, so callers never unbox
     * null, but they also cannot tell a missing value from a measured zero. The conditional
     * promotes the int literal 0 and the Float field to float, so a missing value comes back as a
     * Float of 0.0f.
     */
    public Float getBfmControl() {
        return bfmControl == null ? 0 : bfmControl;
    }

    public Float getBfmLowerLimit() {
        return bfmLowerLimit == null ? 0 : bfmLowerLimit;
    }

    public Float getBfmOfArmLeft() {
        return bfmOfArmLeft == null ? 0 : bfmOfArmLeft;
    }

    public Float getBfmOfArmRight() {
        return bfmOfArmRight == null ? 0 : bfmOfArmRight;
    }

    public Float getBfmOfLegLeft() {
        return bfmOfLegLeft == null ? 0 : bfmOfLegLeft;
    }

    public Float getBfmOfLegRight() {
        return bfmOfLegRight == null ? 0 : bfmOfLegRight;
    }

    public Float getBfmOfTrunk() {
        return bfmOfTrunk == null ? 0 : bfmOfTrunk;
    }

    public Float getBfmPercentOfArmLeft() {
        return bfmPercentOfArmLeft == null ? 0 : bfmPercentOfArmLeft;
    }

    public Float getBfmPercentOfArmRight() {
        return bfmPercentOfArmRight == null ? 0 : bfmPercentOfArmRight;
    }

    public Float getBfmPercentOfLegLeft() {
        return bfmPercentOfLegLeft == null ? 0 : bfmPercentOfLegLeft;
    }

    public Float getBfmPercentOfLegRight() {
        return bfmPercentOfLegRight == null ? 0 : bfmPercentOfLegRight;
    }

    public Float getBfmPercentOfTrunk() {
        return bfmPercentOfTrunk == null ? 0 : bfmPercentOfTrunk;
    }

    public Float getBfmUpperLimit() {
        return bfmUpperLimit == null ? 0 : bfmUpperLimit;
    }

    public String getBirth() {
        return birth;
    }

    public Float getBmi() {
        return bmi == null ? 0 : bmi;
    }

    public Float getBmiLowerLimit() {
        return bmiLowerLimit == null ? 0 : bmiLowerLimit;
    }

    public Float getBmiUpperLimit() {
        return bmiUpperLimit == null ? 0 : bmiUpperLimit;
    }

    /**
     * The Integer form of the same default. Both branches are int, so a missing value returns
     * Integer 0.
     */
    public Integer getBmr() {
        return bmr == null ? 0 : bmr;
    }

    public Float getBodyfatMass() {
        return bodyfatMass == null ? 0 : bodyfatMass;
    }

    public String getDateOfRegistration() {
        return dateOfRegistration;
    }

    public Integer getDiastolic() {
        return diastolic == null ? 0 : diastolic;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the field directly with no zero default. Callers get null when the
     * "FFM(FatFreeMass)" key was missing, was a dash or held text that would not parse.
     */
    public Float getFatFreeMass() {
        return fatFreeMass;
    }

    public Float getFfmControl() {
        return ffmControl == null ? 0 : ffmControl;
    }

    /**
     * Like getFatFreeMass, this can return null.
     */
    public Float getFfmLowerLimit() {
        return ffmLowerLimit;
    }

    public Float getFfmOfArmLeft() {
        return ffmOfArmLeft == null ? 0 : ffmOfArmLeft;
    }

    public Float getFfmOfArmRight() {
        return ffmOfArmRight == null ? 0 : ffmOfArmRight;
    }

    public Float getFfmOfLegLeft() {
        return ffmOfLegLeft == null ? 0 : ffmOfLegLeft;
    }

    public Float getFfmOfLegRight() {
        return ffmOfLegRight == null ? 0 : ffmOfLegRight;
    }

    public Float getFfmOfTrunk() {
        return ffmOfTrunk == null ? 0 : ffmOfTrunk;
    }

    public Float getFfmPercentOfArmLeft() {
        return ffmPercentOfArmLeft == null ? 0 : ffmPercentOfArmLeft;
    }

    public Float getFfmPercentOfArmRight() {
        return ffmPercentOfArmRight == null ? 0 : ffmPercentOfArmRight;
    }

    public Float getFfmPercentOfLegLeft() {
        return ffmPercentOfLegLeft == null ? 0 : ffmPercentOfLegLeft;
    }

    public Float getFfmPercentOfLegRight() {
        return ffmPercentOfLegRight == null ? 0 : ffmPercentOfLegRight;
    }

    public Float getFfmPercentOfTrunk() {
        return ffmPercentOfTrunk == null ? 0 : ffmPercentOfTrunk;
    }

    /**
     * Can also return null, matching the other fat-free-mass getters.
     */
    public Float getFfmUpperLimit() {
        return ffmUpperLimit;
    }

    /**
     * Null when the gender value was missing; otherwise Gender.F or Gender.M as chosen by
     * handleDataForGender.
     */
    public Gender getGender() {
        return gender;
    }

    public String getGroup() {
        return group;
    }

    public Float getGrowthScore() {
        return growthScore == null ? 0 : growthScore;
    }

    /**
     * Can return null because no zero default is applied.
     */
    public Float getHeight() {
        return height;
    }

    public Float getImpedance100kHzLA() {
        return impedance100kHzLA == null ? 0 : impedance100kHzLA;
    }

    public Float getImpedance100kHzLL() {
        return impedance100kHzLL == null ? 0 : impedance100kHzLL;
    }

    public Float getImpedance100kHzRA() {
        return impedance100kHzRA == null ? 0 : impedance100kHzRA;
    }

    public Float getImpedance100kHzRL() {
        return impedance100kHzRL == null ? 0 : impedance100kHzRL;
    }

    public Float getImpedance100kHzTR() {
        return impedance100kHzTR == null ? 0 : impedance100kHzTR;
    }

    public Float getImpedance20kHzLA() {
        return impedance20kHzLA == null ? 0 : impedance20kHzLA;
    }

    public Float getImpedance20kHzLL() {
        return impedance20kHzLL == null ? 0 : impedance20kHzLL;
    }

    public Float getImpedance20kHzRA() {
        return impedance20kHzRA == null ? 0 : impedance20kHzRA;
    }

    public Float getImpedance20kHzRL() {
        return impedance20kHzRL == null ? 0 : impedance20kHzRL;
    }

    public Float getImpedance20kHzTR() {
        return impedance20kHzTR == null ? 0 : impedance20kHzTR;
    }

    public Float getInbodyScore() {
        return inbodyScore == null ? 0 : inbodyScore;
    }

    public String getInbodyType() {
        return inbodyType;
    }

    public String getLocalId() {
        return localId;
    }

    public Integer getMeanArteryPressure() {
        return meanArteryPressure == null ? 0 : meanArteryPressure;
    }

    /**
     * Returns the stored Date object itself. Date is mutable, so a caller that changes it changes
     * the value held here.
     */
    public Date getMeasureDate() {
        return measureDate;
    }

    public String getMedicalHistory() {
        return medicalHistory;
    }

    public String getMemo() {
        return memo;
    }

    public Float getMinerals() {
        return minerals == null ? 0 : minerals;
    }

    public Float getMineralsLowerLimit() {
        return mineralsLowerLimit == null ? 0 : mineralsLowerLimit;
    }

    public Float getMineralsUpperLimit() {
        return mineralsUpperLimit == null ? 0 : mineralsUpperLimit;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    /**
     * Like the other range-bearing values, a missing obesity degree and missing limits all read as
     * zero. A range of 0 to 0 therefore means the limits were absent.
     */
    public Float getObesityDegree() {
        return obesityDegree == null ? 0 : obesityDegree;
    }

    public Float getObesityDegreeLowerLimit() {
        return obesityDegreeLowerLimit == null ? 0 : obesityDegreeLowerLimit;
    }

    public Float getObesityDegreeOfChild() {
        return obesityDegreeOfChild == null ? 0 : obesityDegreeOfChild;
    }

    public Float getObesityDegreeOfChildLowerLimit() {
        return obesityDegreeOfChildLowerLimit == null ? 0 : obesityDegreeOfChildLowerLimit;
    }

    public Float getObesityDegreeOfChildUpperLimit() {
        return obesityDegreeOfChildUpperLimit == null ? 0 : obesityDegreeOfChildUpperLimit;
    }

    public Float getObesityDegreeUpperLimit() {
        return obesityDegreeUpperLimit == null ? 0 : obesityDegreeUpperLimit;
    }

    public Float getPbfLowerLimit() {
        return pbfLowerLimit == null ? 0 : pbfLowerLimit;
    }

    public Float getPbfUpperLimit() {
        return pbfUpperLimit == null ? 0 : pbfUpperLimit;
    }

    public Float getPercentBodyFat() {
        return percentBodyFat == null ? 0 : percentBodyFat;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Float getProtein() {
        return protein == null ? 0 : protein;
    }

    public Float getProteinLowerLimit() {
        return proteinLowerLimit == null ? 0 : proteinLowerLimit;
    }

    public Float getProteinUpperLimit() {
        return proteinUpperLimit == null ? 0 : proteinUpperLimit;
    }

    public Integer getPulse() {
        return pulse == null ? 0 : pulse;
    }

    public Integer getPulsePressure() {
        return pulsePressure == null ? 0 : pulsePressure;
    }

    /**
     * Zero when "SMI(SkeletalMuscleIndex)" was absent or unparseable.
     */
    public Float getSkeletalMuscleIndex() {
        return skeletalMuscleIndex == null ? 0 : skeletalMuscleIndex;
    }

    public Float getSkeletalMuscleMass() {
        return skeletalMuscleMass == null ? 0 : skeletalMuscleMass;
    }

    public Float getSmmLowerLimit() {
        return smmLowerLimit == null ? 0 : smmLowerLimit;
    }

    public Float getSmmUpperLimit() {
        return smmUpperLimit == null ? 0 : smmUpperLimit;
    }

    public Integer getSystolic() {
        return systolic == null ? 0 : systolic;
    }

    public Float getTargetWeight() {
        return targetWeight == null ? 0 : targetWeight;
    }

    public Float getTbwLowerLimit() {
        return tbwLowerLimit == null ? 0 : tbwLowerLimit;
    }

    public Float getTbwUpperLimit() {
        return tbwUpperLimit == null ? 0 : tbwUpperLimit;
    }

    public String getTicketId() {
        return ticketId;
    }

    public Float getTotalBodyWater() {
        return totalBodyWater == null ? 0 : totalBodyWater;
    }

    public Integer getVisceralFatLevel() {
        return visceralFatLevel == null ? 0 : visceralFatLevel;
    }

    public Float getWaistHipRatio() {
        return waistHipRatio == null ? 0 : waistHipRatio;
    }

    /**
     * A missing weight reads as 0, so arithmetic with targetWeight or the limits runs without
     * error even when the source had no values.
     */
    public Float getWeight() {
        return weight == null ? 0 : weight;
    }

    public Float getWeightControl() {
        return weightControl == null ? 0 : weightControl;
    }

    public Float getWeightLowerLimit() {
        return weightLowerLimit == null ? 0 : weightLowerLimit;
    }

    public Float getWeightUpperLimit() {
        return weightUpperLimit == null ? 0 : weightUpperLimit;
    }

    public Float getWhrLowerLimit() {
        return whrLowerLimit == null ? 0 : whrLowerLimit;
    }

    public Float getWhrUpperLimit() {
        return whrUpperLimit == null ? 0 : whrUpperLimit;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * Setters store exactly what they are given, null included, and bypass the dash and parsing
     * rules. A null set through a numeric setter still reads back as zero through most matching
     * getters.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setBfmControl(Float bfmControl) {
        this.bfmControl = bfmControl;
    }

    public void setBfmLowerLimit(Float bfmLowerLimit) {
        this.bfmLowerLimit = bfmLowerLimit;
    }

    public void setBfmOfArmLeft(Float bfmOfArmLeft) {
        this.bfmOfArmLeft = bfmOfArmLeft;
    }

    public void setBfmOfArmRight(Float bfmOfArmRight) {
        this.bfmOfArmRight = bfmOfArmRight;
    }

    public void setBfmOfLegLeft(Float bfmOfLegLeft) {
        this.bfmOfLegLeft = bfmOfLegLeft;
    }

    public void setBfmOfLegRight(Float bfmOfLegRight) {
        this.bfmOfLegRight = bfmOfLegRight;
    }

    public void setBfmOfTrunk(Float bfmOfTrunk) {
        this.bfmOfTrunk = bfmOfTrunk;
    }

    public void setBfmPercentOfArmLeft(Float bfmPercentOfArmLeft) {
        this.bfmPercentOfArmLeft = bfmPercentOfArmLeft;
    }

    public void setBfmPercentOfArmRight(Float bfmPercentOfArmRight) {
        this.bfmPercentOfArmRight = bfmPercentOfArmRight;
    }

    public void setBfmPercentOfLegLeft(Float bfmPercentOfLegLeft) {
        this.bfmPercentOfLegLeft = bfmPercentOfLegLeft;
    }

    public void setBfmPercentOfLegRight(Float bfmPercentOfLegRight) {
        this.bfmPercentOfLegRight = bfmPercentOfLegRight;
    }

    public void setBfmPercentOfTrunk(Float bfmPercentOfTrunk) {
        this.bfmPercentOfTrunk = bfmPercentOfTrunk;
    }

    public void setBfmUpperLimit(Float bfmUpperLimit) {
        this.bfmUpperLimit = bfmUpperLimit;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setBmi(Float bmi) {
        this.bmi = bmi;
    }

    public void setBmiLowerLimit(Float bmiLowerLimit) {
        this.bmiLowerLimit = bmiLowerLimit;
    }

    public void setBmiUpperLimit(Float bmiUpperLimit) {
        this.bmiUpperLimit = bmiUpperLimit;
    }

    /**
     * No truncation happens here; the Integer is stored as passed.
     */
    public void setBmr(Integer bmr) {
        this.bmr = bmr;
    }

    public void setBodyfatMass(Float bodyfatMass) {
        this.bodyfatMass = bodyfatMass;
    }

    public void setDateOfRegistration(String dateOfRegistration) {
        this.dateOfRegistration = dateOfRegistration;
    }

    public void setDiastolic(Integer diastolic) {
        this.diastolic = diastolic;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * getFatFreeMass has no zero default, so a null set here reads back as null.
     */
    public void setFatFreeMass(Float fatFreeMass) {
        this.fatFreeMass = fatFreeMass;
    }

    public void setFfmControl(Float ffmControl) {
        this.ffmControl = ffmControl;
    }

    public void setFfmLowerLimit(Float ffmLowerLimit) {
        this.ffmLowerLimit = ffmLowerLimit;
    }

    public void setFfmOfArmLeft(Float ffmOfArmLeft) {
        this.ffmOfArmLeft = ffmOfArmLeft;
    }

    public void setFfmOfArmRight(Float ffmOfArmRight) {
        this.ffmOfArmRight = ffmOfArmRight;
    }

    public void setFfmOfLegLeft(Float ffmOfLegLeft) {
        this.ffmOfLegLeft = ffmOfLegLeft;
    }

    public void setFfmOfLegRight(Float ffmOfLegRight) {
        this.ffmOfLegRight = ffmOfLegRight;
    }

    public void setFfmOfTrunk(Float ffmOfTrunk) {
        this.ffmOfTrunk = ffmOfTrunk;
    }

    public void setFfmPercentOfArmLeft(Float ffmPercentOfArmLeft) {
        this.ffmPercentOfArmLeft = ffmPercentOfArmLeft;
    }

    public void setFfmPercentOfArmRight(Float ffmPercentOfArmRight) {
        this.ffmPercentOfArmRight = ffmPercentOfArmRight;
    }

    public void setFfmPercentOfLegLeft(Float ffmPercentOfLegLeft) {
        this.ffmPercentOfLegLeft = ffmPercentOfLegLeft;
    }

    public void setFfmPercentOfLegRight(Float ffmPercentOfLegRight) {
        this.ffmPercentOfLegRight = ffmPercentOfLegRight;
    }

    public void setFfmPercentOfTrunk(Float ffmPercentOfTrunk) {
        this.ffmPercentOfTrunk = ffmPercentOfTrunk;
    }

    public void setFfmUpperLimit(Float ffmUpperLimit) {
        this.ffmUpperLimit = ffmUpperLimit;
    }

    /**
     * Stores the Gender as given; the text mapping of handleDataForGender is not applied.
     */
    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setGrowthScore(Float growthScore) {
        this.growthScore = growthScore;
    }

    /**
     * A null set here is returned as null by getHeight, not as zero.
     */
    public void setHeight(Float height) {
        this.height = height;
    }

    public void setImpedance100kHzLA(Float impedance100kHzLA) {
        this.impedance100kHzLA = impedance100kHzLA;
    }

    public void setImpedance100kHzLL(Float impedance100kHzLL) {
        this.impedance100kHzLL = impedance100kHzLL;
    }

    public void setImpedance100kHzRA(Float impedance100kHzRA) {
        this.impedance100kHzRA = impedance100kHzRA;
    }

    public void setImpedance100kHzRL(Float impedance100kHzRL) {
        this.impedance100kHzRL = impedance100kHzRL;
    }

    public void setImpedance100kHzTR(Float impedance100kHzTR) {
        this.impedance100kHzTR = impedance100kHzTR;
    }

    public void setImpedance20kHzLA(Float impedance20kHzLA) {
        this.impedance20kHzLA = impedance20kHzLA;
    }

    public void setImpedance20kHzLL(Float impedance20kHzLL) {
        this.impedance20kHzLL = impedance20kHzLL;
    }

    public void setImpedance20kHzRA(Float impedance20kHzRA) {
        this.impedance20kHzRA = impedance20kHzRA;
    }

    public void setImpedance20kHzRL(Float impedance20kHzRL) {
        this.impedance20kHzRL = impedance20kHzRL;
    }

    public void setImpedance20kHzTR(Float impedance20kHzTR) {
        this.impedance20kHzTR = impedance20kHzTR;
    }

    public void setInbodyScore(Float inbodyScore) {
        this.inbodyScore = inbodyScore;
    }

    public void setInbodyType(String inbodyType) {
        this.inbodyType = inbodyType;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setMeanArteryPressure(Integer meanArteryPressure) {
        this.meanArteryPressure = meanArteryPressure;
    }

    /**
     * Keeps the caller's Date reference instead of copying it, so later changes to that Date show
     * through getMeasureDate.
     */
    public void setMeasureDate(Date measureDate) {
        this.measureDate = measureDate;
    }

    public void setMedicalHistory(String medicalHistory) {
        this.medicalHistory = medicalHistory;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMinerals(Float minerals) {
        this.minerals = minerals;
    }

    public void setMineralsLowerLimit(Float mineralsLowerLimit) {
        this.mineralsLowerLimit = mineralsLowerLimit;
    }

    public void setMineralsUpperLimit(Float mineralsUpperLimit) {
        this.mineralsUpperLimit = mineralsUpperLimit;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObesityDegree(Float obesityDegree) {
        this.obesityDegree = obesityDegree;
    }

    public void setObesityDegreeLowerLimit(Float obesityDegreeLowerLimit) {
        this.obesityDegreeLowerLimit = obesityDegreeLowerLimit;
    }

    public void setObesityDegreeOfChild(Float obesityDegreeOfChild) {
        this.obesityDegreeOfChild = obesityDegreeOfChild;
    }

    public void setObesityDegreeOfChildLowerLimit(Float obesityDegreeOfChildLowerLimit) {
        this.obesityDegreeOfChildLowerLimit = obesityDegreeOfChildLowerLimit;
    }

    public void setObesityDegreeOfChildUpperLimit(Float obesityDegreeOfChildUpperLimit) {
        this.obesityDegreeOfChildUpperLimit = obesityDegreeOfChildUpperLimit;
    }

    public void setObesityDegreeUpperLimit(Float obesityDegreeUpperLimit) {
        this.obesityDegreeUpperLimit = obesityDegreeUpperLimit;
    }

    public void setPbfLowerLimit(Float pbfLowerLimit) {
        this.pbfLowerLimit = pbfLowerLimit;
    }

    public void setPbfUpperLimit(Float pbfUpperLimit) {
        this.pbfUpperLimit = pbfUpperLimit;
    }

    public void setPercentBodyFat(Float percentBodyFat) {
        this.percentBodyFat = percentBodyFat;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProtein(Float protein) {
        this.protein = protein;
    }

    public void setProteinLowerLimit(Float proteinLowerLimit) {
        this.proteinLowerLimit = proteinLowerLimit;
    }

    public void setProteinUpperLimit(Float proteinUpperLimit) {
        this.proteinUpperLimit = proteinUpperLimit;
    }

    public void setPulse(Integer pulse) {
        this.pulse = pulse;
    }

    public void setPulsePressure(Integer pulsePressure) {
        this.pulsePressure = pulsePressure;
    }

    public void setSkeletalMuscleIndex(Float skeletalMuscleIndex) {
        this.skeletalMuscleIndex = skeletalMuscleIndex;
    }

    public void setSkeletalMuscleMass(Float skeletalMuscleMass) {
        this.skeletalMuscleMass = skeletalMuscleMass;
    }

    public void setSmmLowerLimit(Float smmLowerLimit) {
        this.smmLowerLimit = smmLowerLimit;
    }

    public void setSmmUpperLimit(Float smmUpperLimit) {
        this.smmUpperLimit = smmUpperLimit;
    }

    public void setSystolic(Integer systolic) {
        this.systolic = systolic;
    }

    public void setTargetWeight(Float targetWeight) {
        this.targetWeight = targetWeight;
    }

    public void setTbwLowerLimit(Float tbwLowerLimit) {
        this.tbwLowerLimit = tbwLowerLimit;
    }

    public void setTbwUpperLimit(Float tbwUpperLimit) {
        this.tbwUpperLimit = tbwUpperLimit;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setTotalBodyWater(Float totalBodyWater) {
        this.totalBodyWater = totalBodyWater;
    }

    public void setVisceralFatLevel(Integer visceralFatLevel) {
        this.visceralFatLevel = visceralFatLevel;
    }

    public void setWaistHipRatio(Float waistHipRatio) {
        this.waistHipRatio = waistHipRatio;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public void setWeightControl(Float weightControl) {
        this.weightControl = weightControl;
    }

    public void setWeightLowerLimit(Float weightLowerLimit) {
        this.weightLowerLimit = weightLowerLimit;
    }

    public void setWeightUpperLimit(Float weightUpperLimit) {
        this.weightUpperLimit = weightUpperLimit;
    }

    public void setWhrLowerLimit(Float whrLowerLimit) {
        this.whrLowerLimit = whrLowerLimit;
    }

    public void setWhrUpperLimit(Float whrUpperLimit) {
        this.whrUpperLimit = whrUpperLimit;
    }

    /**
     * Zip codes stay text throughout and are never parsed as numbers, so leading zeros are kept.
     */
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getBodyShapeUrl() {
        return bodyShapeUrl;
    }

    public void setBodyShapeUrl(String bodyShapeUrl) {
        this.bodyShapeUrl = bodyShapeUrl;
    }
}
