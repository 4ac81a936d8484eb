/*
 * Draws a half-circle gauge for one health measurement and builds the data behind it. The static
 * builders turn fixed tables, the user's age, gender and height, or the limits in a device payload
 * into an ascending list of BoundaryValue edges, each flagged for whether its number is printed on
 * the dial. createDashboardValue checks a value against that list and fills a BodyDashboardValue
 * with a unit, a 1-based area index, a status string, a color resource, an alert image and an
 * out-of-range message. onDraw then reads the measure type, raw value, boundary list and that
 * BodyDashboardValue to place the labels, rotate the needle and draw the texts. onSizeChanged must
 * run first, and the area index has to match the boundary order, because onDraw uses it as a
 * segment index for the needle.
 */
package com.peltevo.joiisports.bodydashboard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import measure.MeasureType2;

import com.peltevo.healthcenter.enums.api.Gender;
import com.peltevo.joiisports.bodydashboard.pojo.BoundaryValue;
import com.peltevo.joiisports.data.accuniq.enitity.Payload;
import com.peltevo.joiisports.pojo.BodyDashboardValue;
import com.peltevo.joiisports.pojo.ExerciseHeartRate;
import com.peltevo.joiisports.util.AppUtils;
import format.ChartNumberFormats;
import com.peltevo.joiisports5.pojo.inbody.InbodyDataFrom270;

import java.util.ArrayList;

/**
 * Gauge view that holds all of its drawing inputs in fields. Every field that onDraw reads must be
 * non-null before the first draw, and boundaries must contain BoundaryValue items. onDraw casts
 * each item to BoundaryValue, so an item of any other type throws ClassCastException.
 */
public class CanvasDashboardWithBackgroundViewNew extends View {

    /**
     * One Paint is shared by every draw call in onDraw. Its text size, color and alignment change
     * step by step during a draw. Color and alignment are put back once the gauge text is drawn,
     * so the labels of every draw use the same ones.
     */
    private Paint paint;
    /**
     * Scaled into the full square around the dial on every draw, and drawn first so that labels,
     * needle and text appear on top of it.
     */
    private Bitmap backgroundBitmap;
    /**
     * Needle image. In the gauge branch it is rotated to the value's angle. In the SLEEP branch it
     * is drawn unrotated at half size in the middle.
     */
    private Bitmap indicatorBitmap;
    /**
     * Drawn last, over the whole dial, whenever the dashboard value is exactly zero. It therefore
     * hides everything drawn before it.
     */
    private Bitmap noDataBitmap;
    /**
     * Needed by onDraw to convert sp sizes to pixels and to resolve color resources. A null
     * context would fail at the first text-size call.
     */
    private Context context;
    private int centerX;
    private int centerY;
    /**
     * Half of the view's smaller side, set in onSizeChanged. Every rectangle and text position in
     * onDraw is a fraction of it, so the whole gauge scales with the view.
     */
    private float radius;
    /**
     * Chooses the drawing branch, how the labels are spaced and which interpolation places the
     * needle. The lists of types tested in onDraw must match the types that createDashboardValue
     * and the builders handle.
     */
    private MeasureType2 measureType;
    /**
     * Raw measurement used only to position the needle. The number printed on the gauge comes from
     * dashboardValue instead, so the two are kept separately and should hold the same reading.
     */
    private float value;
    /**
     * Result of createDashboardValue. It supplies the printed value, the unit, the color, the
     * status text and the area index used by interpolateSegmentAngle.
     */
    private BodyDashboardValue dashboardValue;
    /**
     * List of BoundaryValue from one of the build methods, kept as a raw ArrayList. onDraw reads
     * the flagged values in order for the labels, and the first, last and flagged values for the
     * needle.
     */
    private ArrayList boundaries;

    // 體組成三扇形角度 [0~52], [52~127], [127~179]
    private final float[] bodyCompositionSegments = {52f, 75f, 52f};

    // 腰圍兩扇形角度 [0~90], [90~180]
    private final float[] waistSegments = {90f, 90f};

    // VO2Max六扇形角度 [0~15], [15~52], [52~89], [89~126], [126~162], [162~179]
    private final float[] vo2MaxSegments = {15f, 37f, 37f, 37f, 36f, 17f};

    /**
     * Only the two-argument inflation constructor exists, so the view is expected to be created
     * from a layout. It keeps no reference to the context it is given.
     */
    public CanvasDashboardWithBackgroundViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Center and radius are worked out from the size the view was given, before any drawing
        // happens. A draw that comes earlier uses zeros and collapses to a point.
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        // The center sits 5 px above the vertical middle, which moves the whole dial up a little.
        centerY = h / 2 - 5;

        // Both halves use integer division before the result becomes a float. For example, w = 301
        // and h = 200 give radius 100, centerX 150 and centerY 95.
        if(w > h) radius = h / 2;
        else radius = w / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounding square of the full circle. The background and the no-data overlay are both
        // stretched to fill it.
        super.onDraw(canvas);
        RectF oval = new RectF(centerX - radius, centerY - radius,
                centerX + radius, centerY + radius);

        // The SLEEP type skips labels, needle and text entirely. It only stacks the indicator
        // image, at half size, on top of the background.
        if(measureType == MeasureType2.SLEEP) {  // 睡眠品質特案視圖
            canvas.drawBitmap(backgroundBitmap, null, oval, paint);
            // A square with half the radius on each side of the center. With radius 100 it is 100
            // x 100 px around the center point.
            RectF ovalIndicator = new RectF(centerX - radius / 2, centerY - radius / 2,
                    centerX + radius / 2, centerY + radius / 2);
            canvas.drawBitmap(indicatorBitmap, null, ovalIndicator, paint);
        } else {
            // Every type except SLEEP uses the full gauge: labels along the arc, a rotated needle,
            // the value with its unit, and a status line.
            canvas.drawBitmap(backgroundBitmap, null, oval, paint);

            // Labels sit on a circle at five sevenths of the dial radius. For example, radius 140
            // puts them on a circle of radius 100, inside the background's rim.
            float textRadius = radius * 5f / 7f;
            RectF textOval = new RectF(centerX - textRadius, centerY - textRadius,
                    centerX + textRadius, centerY + textRadius);

            // Board labels use 10 sp text. The same paint is later resized for the value, the unit
            // and the status, so this size has to be set here each time.
            paint.setTextSize(AppUtils.spToPx(context, 10));
            // The label color and alignment are put back after the status line below.
            int labelColor = paint.getColor();
            Paint.Align labelAlign = paint.getTextAlign();
            // The label loop rotates the canvas again and again. This save, together with the
            // restore after the loop, keeps those rotations from reaching the needle and text
            // drawing.
            canvas.save();
            Path path = new Path();
            // Android measures arc angles clockwise from the 3 o'clock direction. A 20° arc from
            // 170° to 190° is centered on the 9 o'clock point, so text drawn along it starts at
            // the left end of the dial. Each clockwise canvas rotation then moves the next label
            // up over the top toward the right end.
            path.addArc(textOval, 170, 20);

            float drawDegree;

            // Only boundaries flagged for display that also hold a non-null value become labels.
            // Unflagged edges still bound the needle's segments but print no number.
            ArrayList<Float> boardValuesCanDrawn = new ArrayList<>();
            for (BoundaryValue boundaryValue : (ArrayList<BoundaryValue>)boundaries) {
                if(boundaryValue.isShowValueOnBoard() && boundaryValue.getValue() != null) {
                    boardValuesCanDrawn.add(boundaryValue.getValue());
                }
            }

            // For these heart types every label is drawn first and the canvas is rotated
            // afterwards, by 180/(n-1) each time, or by the body-composition widths for HRV_RMSSD.
            // The n labels therefore span the dial from 0° to about 180°. For example, the five
            // resting-rate edges 40, 66, 74, 100 and 130 land at 0°, 45°, 90°, 135° and 180°.
            if(measureType == MeasureType2.RESTING_HEART_RATE || measureType == MeasureType2.HRV_SDNN || measureType == MeasureType2.HRV_RMSSD) {
                // A single label makes the count zero. Float division then yields an infinite step
                // instead of throwing an exception.
                drawDegree = angleStep(boardValuesCanDrawn.size() - 1, 180);

                int labelIndex = 0;
                for (Float item : boardValuesCanDrawn) {
                    canvas.drawTextOnPath(ChartNumberFormats.getDecimalFormat().format((float) item), path, 0, 0, paint);
                    // HRV_RMSSD labels follow the body-composition widths that its needle uses.
                    canvas.rotate(measureType == MeasureType2.HRV_RMSSD && labelIndex < bodyCompositionSegments.length
                            ? bodyCompositionSegments[labelIndex] : drawDegree, centerX, centerY);
                    labelIndex++;
                }
            } else {
                // In this branch the canvas is rotated before each label is drawn, and the default
                // step is 180/(n+1). Labels therefore start one step in from the left end and
                // never sit on either end of the dial. For example, three labels with a 45° step
                // land at 45°, 90° and 135°.
                float stepDegree = angleStep(boardValuesCanDrawn.size() + 1, 180);
                // Counts how many labels have been drawn so far. For the types with segment tables
                // it picks which segment width to rotate by next.
                int currentIndex = 0;
                for (Float item : boardValuesCanDrawn) {
                    // Body-composition types rotate by the segment widths 52, 75 and 52 one after
                    // another, so the labels land on the segment edges at 52°, 127° and 179°. For
                    // BMI only 18.5 and 24 are flagged, which puts them at 52° and 127°. These are
                    // the same angles interpolateAngle gives those values for the needle.
                    if(    measureType == MeasureType2.BMI
                            || measureType == MeasureType2.BODY_FAT
                            || measureType == MeasureType2.BLOOD_PRESSURE_SYSTOLIC
                            || measureType == MeasureType2.BLOOD_SUGAR_LIMOSIS
                            || measureType == MeasureType2.TOTAL_CHOLESTEROL

                            || measureType == MeasureType2.INBODY_BMI
                            || measureType == MeasureType2.ACCUNIQ_BMI

                            || measureType == MeasureType2.INBODY_BODY_FAT_PERCENT
                            || measureType == MeasureType2.ACCUNIQ_BODY_FAT_PERCENT

                            || measureType == MeasureType2.INBODY_WEIGHT
                            || measureType == MeasureType2.ACCUNIQ_WEIGHT

                            || measureType == MeasureType2.INBODY_BODY_FAT_MASS
                            || measureType == MeasureType2.ACCUNIQ_BODY_FAT_MASS

                            || measureType == MeasureType2.INBODY_SKELETAL_MUSCLE_MASS
                            || measureType == MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS ){

                        if(currentIndex == 0) {
                            drawDegree = bodyCompositionSegments[0];
                        } else if(currentIndex == 1) {
                            drawDegree = bodyCompositionSegments[1];
                        } else if(currentIndex == 2) {
                            drawDegree = bodyCompositionSegments[2];
                        } else {
                            // A fourth or later label has no table entry left, so it moves on by
                            // the even step instead.
                            drawDegree = stepDegree;
                        }
                    } else if(measureType == MeasureType2.WAIST_CIRCUMFERENCE
                        || measureType == MeasureType2.WAIST_HIP_RATIO
                        || measureType == MeasureType2.HRR_DROP_DOWN_2_MINS
                        || measureType == MeasureType2.URIC_ACID) {

                        if(currentIndex == 0) {
                            drawDegree = waistSegments[0];
                        } else if(currentIndex == 1) {
                            drawDegree = waistSegments[1];
                        } else {
                            drawDegree = stepDegree;
                        }
                    } else if(measureType == MeasureType2.STRESS_ALL_DAY
                            || measureType == MeasureType2.STRESS_AWAKE_TIME) {
                        if(item > 2f) {
                            drawDegree = stepDegree + 5;
                        } else {
                            drawDegree = stepDegree;
                        }
                    } else if(measureType == MeasureType2.SLEEP_ADVICE) {
                        if(item < 2f) {
                            drawDegree = stepDegree - 10;
                        } else if(item > 1f) {
                            drawDegree = stepDegree + 10;
                        } else if(item > 2f) {
                            drawDegree = stepDegree + 20;
                        } else {
                            drawDegree = stepDegree;
                        }
                    } else if (measureType == MeasureType2.VO2MAX) {
                        if(currentIndex == 0) {
                            drawDegree = vo2MaxSegments[0];
                        } else if(currentIndex == 1) {
                            drawDegree = vo2MaxSegments[1];
                        } else if(currentIndex == 2) {
                            drawDegree = vo2MaxSegments[2];
                        } else if(currentIndex == 3) {
                            drawDegree = vo2MaxSegments[3];
                        } else if(currentIndex == 4) {
                            drawDegree = vo2MaxSegments[4];
                        } else if(currentIndex == 5) {
                            drawDegree = vo2MaxSegments[5];
                        } else {
                            drawDegree = stepDegree;
                        }
                    } else {
                        // Types without a table of their own spread their labels evenly by
                        // 180/(n+1).
                        drawDegree = stepDegree;
                    }

                    // The index is advanced before the rotation, but the width for this label was
                    // already chosen from the old index. Moving this line above the segment choice
                    // would shift every label by one segment.
                    currentIndex++;
                    canvas.rotate(drawDegree, centerX, centerY);
                    canvas.drawTextOnPath(ChartNumberFormats.getDecimalFormat().format((float) item), path, 0, 0, paint);
                }
            }

            // Undoes all the label rotations, so the needle rotation below starts from an
            // unrotated canvas.
            canvas.restore();

            // The needle's segment edges are the first and last boundaries plus every flagged one.
            // For BMI that gives 10, 18.5, 24 and 40 out of the eight edges. Every type sent to
            // interpolateAngle ends up with exactly one edge more than its segment table has
            // widths.
            ArrayList<Float> currentBoundaries = new ArrayList<>();
            for(int i = 0; i < boundaries.size(); i++) {
                if(i == 0 || i == boundaries.size() - 1 || ((BoundaryValue)boundaries.get(i)).isShowValueOnBoard())
                    currentBoundaries.add(((BoundaryValue)boundaries.get(i)).getValue());
            }

            canvas.save();
            // The needle rectangle reaches from the center up to half the radius, so its image
            // points straight up unless rotated. Turning it first by -90° points it at the left
            // end, and the angle that follows then sweeps it clockwise, so 0° is left, 90° is up
            // and 180° is right.
            canvas.rotate(-90f, centerX, centerY);

            // Types whose labels use a segment table get a matching piecewise needle from
            // interpolateAngle, so the needle agrees with the labels. All other types are split
            // evenly by interpolateSegmentAngle, using the area index from dashboardValue. For
            // example, a BMI of 21 falls between 18.5 and 24, which gives 52 + 2.5 × 75/5.5 ≈
            // 86.1°, just left of straight up.
            float indicatorAngle =
                    (measureType == MeasureType2.BMI
                            || measureType == MeasureType2.BODY_FAT
                            || measureType == MeasureType2.BLOOD_PRESSURE_SYSTOLIC
                            || measureType == MeasureType2.BLOOD_SUGAR_LIMOSIS
                            || measureType == MeasureType2.TOTAL_CHOLESTEROL

                            || measureType == MeasureType2.INBODY_BMI
                            || measureType == MeasureType2.ACCUNIQ_BMI

                            || measureType == MeasureType2.INBODY_BODY_FAT_PERCENT
                            || measureType == MeasureType2.ACCUNIQ_BODY_FAT_PERCENT

                            || measureType == MeasureType2.INBODY_WEIGHT
                            || measureType == MeasureType2.ACCUNIQ_WEIGHT

                            || measureType == MeasureType2.INBODY_BODY_FAT_MASS
                            || measureType == MeasureType2.ACCUNIQ_BODY_FAT_MASS

                            || measureType == MeasureType2.INBODY_SKELETAL_MUSCLE_MASS
                            || measureType == MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS
                    || measureType == MeasureType2.HRV_RMSSD) ? interpolateAngle(value, currentBoundaries, bodyCompositionSegments)
                    : (measureType == MeasureType2.WAIST_HIP_ALL
                    || measureType == MeasureType2.WAIST_HIP_RATIO
                    || measureType == MeasureType2.HRR_DROP_DOWN_2_MINS
                    || measureType == MeasureType2.URIC_ACID) ? interpolateAngle(value, currentBoundaries, waistSegments)
                    : (measureType == MeasureType2.VO2MAX) ? interpolateAngle(value, currentBoundaries, vo2MaxSegments)
                        : interpolateSegmentAngle(value, currentBoundaries, dashboardValue.getValueInWhichArea(), 180);
            // Rotates around the dial center, so the needle image swings around its center end and
            // does not spin in place.
            canvas.rotate(indicatorAngle, centerX, centerY);
            // The needle is a quarter-radius-wide strip running from half the radius above the
            // center to one eighth below it. With radius 160 it spans x ±20 and y from -80 to +20
            // around the center.
            RectF ovalIndicator = new RectF(centerX - radius / 8, centerY - radius / 2,
                    centerX + radius / 8, centerY + radius / 8);
            canvas.drawBitmap(indicatorBitmap, null, ovalIndicator, paint);
            // The restore leaves the canvas unrotated again, so the value and status text below
            // are drawn level.
            canvas.restore();

            String textUnit = dashboardValue.getValueUnit();
            // A value of exactly zero is printed as a dash placeholder rather than 0. Any other
            // value goes through the shared decimal format.
            String textValue = dashboardValue.getValue() == 0f ? "- -" : ChartNumberFormats.getDecimalFormat().format(dashboardValue.getValue());
            paint.setTextSize(AppUtils.spToPx(context, 10));
            // The unit is measured at 10 sp and the value at 20 sp, each at the size it will be
            // drawn, so the combined width used for centering is correct. For example, a unit 30
            // px wide and a value 70 px wide start the value 50 px left of the center.
            float textUnitWidth = paint.measureText(textUnit);
            // The value takes the color resource chosen by createDashboardValue. Reading it fails
            // if that method left the color unset for this type.
            paint.setColor(context.getResources().getColor(dashboardValue.getValueColor()));
            paint.setTextSize(AppUtils.spToPx(context, 20));
            float textValueWidth = paint.measureText(textValue);
            // The baseline sits half the radius below the center, less 10 px. With radius 160 it
            // is 70 px below the center.
            float textY = centerY + radius / 2 - 10;
            float textX = centerX - (textUnitWidth + textValueWidth) / 2;

            // Left alignment makes textX the start of the value. The unit then follows 5 px after
            // the value's measured width.
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(textValue, textX, textY, paint);
            // The unit is drawn in one fixed color resource, whatever color the value has.
            paint.setColor(context.getResources().getColor(2131099840));
            paint.setTextSize(AppUtils.spToPx(context, 10));
            canvas.drawText(textUnit, textX + textValueWidth + 5, textY, paint);

            // The status line is centered horizontally on the dial, two thirds of the radius below
            // the center and below the value. It uses 14 sp text in a fixed color.
            paint.setTextSize(AppUtils.spToPx(context, 14));
            paint.setColor(context.getResources().getColor(2131100536));
            paint.setTextAlign(Paint.Align.CENTER);
            // Types that set no status leave it null, and this check skips drawing it for them. An
            // empty status string is still drawn, but shows nothing.
            if(dashboardValue.getValueStatus() != null)
                canvas.drawText(dashboardValue.getValueStatus(), centerX, centerY + radius * 2 / 3, paint);
            paint.setColor(labelColor);
            paint.setTextAlign(labelAlign);
        }

        //沒有數值
        if(dashboardValue.getValue() == 0f && !isEmptyValueAllowed(measureType)) {
            // isEmptyValueAllowed returns false for every type, so a value of exactly zero always
            // covers the dial with the no-data image. This also happens in the SLEEP branch.
            canvas.drawBitmap(noDataBitmap, null, oval, paint);
        }

    }

    /**
     * Returns three ascending numbers that buildBoundaries uses as the HRV_SDNN edges. Any gender
     * other than Gender.M, null included, reads the second number of each pair.
     */
    public static double[] getAgeGenderStandards(int age, Gender gender) {
        double p25, p50, p75;
        boolean isMale = gender == Gender.M;

        // 定義年齡段
        int ageGroup;
        // Ages are matched in rising order against the upper end of each band. A negative age
        // falls into the first band, and anything above 79 into the last.
        if (age <= 2) {
            ageGroup = 1; // 0-2歲
        } else if (age <= 4) {
            ageGroup = 2; // 3-4歲
        } else if (age <= 7) {
            ageGroup = 3; // 5-7歲
        } else if (age <= 11) {
            ageGroup = 4; // 8-11歲
        } else if (age <= 15) {
            ageGroup = 5; // 12-15歲
        } else if (age <= 19) {
            ageGroup = 6; // 16-19歲
        } else if (age <= 29) {
            ageGroup = 7; // 20-29歲
        } else if (age <= 39) {
            ageGroup = 8; // 30-39歲
        } else if (age <= 49) {
            ageGroup = 9; // 40-49歲
        } else if (age <= 59) {
            ageGroup = 10; // 50-59歲
        } else if (age <= 69) {
            ageGroup = 11; // 60-69歲
        } else if (age <= 79) {
            ageGroup = 12; // 70-79歲
        } else {
            ageGroup = 13; // 80歲以上
        }

        // The five youngest bands share one row. Every other band has a row of its own.
        switch (ageGroup) {
            case 1: // 0-2歲
            case 2: // 3-4歲
            case 3: // 5-7歲
            case 4: // 8-11歲
            case 5: // 12-15歲
                p25 = isMale ? 21.1 : 22.7;
                p50 = isMale ? 69.3 : 75.2;
                p75 = isMale ? 208.0 : 215.7;
                break;
            case 6: // 16-19歲
                p25 = isMale ? 17.8 : 20.0;
                p50 = isMale ? 60.7 : 67.3;
                p75 = isMale ? 190.9 : 199.2;
                break;
            case 7: // 20-29歲
                p25 = isMale ? 13.9 : 16.6;
                p50 = isMale ? 48.5 : 56.0;
                p75 = isMale ? 161.4 : 172.7;
                break;
            case 8: // 30-39歲
                p25 = isMale ? 11.0 : 13.3;
                p50 = isMale ? 37.5 : 43.4;
                p75 = isMale ? 129.2 : 137.8;
                break;
            case 9: // 40-49歲
                p25 = isMale ? 8.8 : 10.6;
                p50 = isMale ? 30.4 : 33.3;
                p75 = isMale ? 113.7 : 109.5;
                break;
            case 10: // 50-59歲
                p25 = isMale ? 6.9 : 8.4;
                p50 = isMale ? 24.4 : 25.6;
                p75 = isMale ? 103.4 : 90.2;
                break;
            case 11: // 60-69歲
                p25 = isMale ? 5.6 : 6.9;
                p50 = isMale ? 20.4 : 20.7;
                p75 = isMale ? 104.8 : 82.8;
                break;
            case 12: // 70-79歲
                p25 = isMale ? 4.7 : 5.9;
                p50 = isMale ? 17.8 : 17.9;
                p75 = isMale ? 120.9 : 89.5;
                break;
            case 13: // 80歲以上
                p25 = isMale ? 3.9 : 5.1;
                p50 = isMale ? 15.6 : 16.1;
                p75 = isMale ? 158.3 : 126.1;
                break;
            default:
                p25 = 0;
                p50 = 0;
                p75 = 0;
                break;
        }

        // For example, a man aged 35 gets {11.0, 37.5, 129.2}.
        return new double[]{p25, p50, p75};
    }

    /**
     * Returns four edges for HRV_RMSSD: 0, a lower limit, an upper limit and twice the upper
     * limit, which gives the three segments onDraw draws. For example, a woman aged 40 gets {0,
     * 28, 45, 90}. Any gender other than Gender.M reads the second number of each pair.
     */
    public static double[] getAgeGenderRanges(int age, Gender gender) {
        boolean isMale = gender == Gender.M;
        double lower, upper;

        // Ages under 18 get the same limits as ages 18 to 24.
        if (age < 18) {
            lower = isMale ? 35 : 36;
            upper = isMale ? 65 : 62;
        } else if (age <= 24) {
            lower = isMale ? 35 : 36;
            upper = isMale ? 65 : 62;
        } else if (age <= 34) {
            lower = isMale ? 32 : 33;
            upper = isMale ? 55 : 54;
        } else if (age <= 44) {
            lower = isMale ? 26 : 28;
            upper = isMale ? 46 : 45;
        } else if (age <= 54) {
            lower = isMale ? 22 : 23;
            // This band, like the 65–74 and oldest bands, uses one upper limit for both genders.
            upper = 38;
        } else if (age <= 64) {
            lower = isMale ? 19 : 20;
            upper = isMale ? 32 : 31;
        } else if (age <= 74) {
            lower = isMale ? 17 : 18;
            upper = 28;
        } else {
            lower = 15;
            upper = 25;
        }

        return new double[]{0, lower, upper, 2 * upper};
    }


    /**
     * Splits a total angle into equal parts by float division. For example, 180 over 4 gives 45. A
     * count of zero gives Infinity, and 0/0 gives NaN, rather than an exception.
     */
    private float angleStep(int boundListSize, float total) {
        int step = boundListSize;
        return total / step;
    }


    /**
     * Maps a value onto the dial when the segments have different widths. segmentAngles holds the
     * degrees each segment takes, and boundaries must hold one more edge than there are segments.
     * Inside a segment the value is placed in proportion to its position between that segment's
     * two edges.
     */
    private float interpolateAngle(float value, ArrayList<Float> boundaries, float[] segmentAngles) {
        // Find the segment where the value falls
        for (int segmentIndex = 0; segmentIndex < segmentAngles.length; segmentIndex++) {
            // The first segment whose upper edge is above the value holds it. Edges are assumed to
            // ascend, or a later segment is never reached.
            if (value < boundaries.get(segmentIndex + 1)) {
                // Calculate the scale based on the segment angles
                float scale = segmentAngles[segmentIndex] / (boundaries.get(segmentIndex + 1) - boundaries.get(segmentIndex));
                float offset = value - boundaries.get(segmentIndex);

                // Calculate the base angle for the segment index
                float baseAngle = 0f;
                // The segment's starting angle is the sum of the widths before it. For the third
                // body-composition segment that is 52 + 75 = 127.
                for (int i = 0; i < segmentIndex; i++) baseAngle += segmentAngles[i];

                float angle = baseAngle + offset * scale;

                // A value below the first edge gives a negative offset and lands here. Like very
                // low values in segment 0, it is pinned at 7° so the needle stays off the left
                // end.
                if (segmentIndex == 0 && angle < 7f) { // Keep the first segment away from the dial edge
                    return 7f;
                }
                return angle;
            }
            // Checked only after the value failed to fit segment 0, so a value at or above the
            // last edge returns 173° straight away and never scans the middle segments.
            if (value >= boundaries.get(boundaries.size() - 1)) { // Beyond the last boundary, return the maximum valid angle.
                return 173f;
            }
        }
        return 0f;
    }

    /**
     * Splits the dial evenly into boundaries.size()-1 segments and uses currentArea, counted from
     * 1, as the segment the value lies in. An area outside 1 to size-1 is moved to the nearest
     * one, and a list of one edge puts the needle at the low end for area 1 and the high end
     * otherwise. For example, resting-rate edges 40, 66, 74, 100 and 130 with a value of 70 in
     * area 2 give 45 + 4/8 × 45 = 67.5°.
     */
    private float interpolateSegmentAngle(float value, ArrayList<Float> boundaries, int currentArea, float totalAngleValue) {
        if(boundaries.size() < 2) {
            return currentArea <= 1 ? 7f : 180f - 7f;
        }
        currentArea = Math.max(1, Math.min(currentArea, boundaries.size() - 1));
        float step = angleStep(boundaries.size() - 1, totalAngleValue);
        // The upper edge of the chosen area. Any value above it is pulled down to that edge, so
        // the needle never passes the end of its own area.
        float smallBoundary = boundaries.get(currentArea);

        if(value > smallBoundary) {
            value = smallBoundary;
        }

        // The start of the area is one step per full area before it. Area 1 starts at 0° and area
        // 4 of a 45° step starts at 135°.
        float result = step * (currentArea - 1); //該扇區起始角度
        // The fraction of the way through the area is scaled to one step. A value below the area's
        // lower edge gives a negative fraction, which the clamp below then corrects.
        result += ((value - boundaries.get(currentArea - 1)) / (boundaries.get(currentArea) - boundaries.get(currentArea - 1))) * step;

        // Results are kept between 7° and 173°. For example, a resting rate of 140 in area 4 is
        // first cut to 100, gives 180°, and is then clamped to 173°.
        if(result < 7f) {
            result = 7f;
        } else if(result > 180f - 7f) {
            result = 180f - 7f;
        }

        return result;
    }

    /**
     * Returns false whatever the type, so the zero-value handling in onDraw and
     * createDashboardValue applies to every measurement.
     */
    private static boolean isEmptyValueAllowed(MeasureType2 measureType) {
        return false;
    }

    /**
     * Builds the ordered edge list for the measurement types that have no device payload. The flag
     * on each edge says whether its number is printed on the dial. Types that are not listed get
     * an empty list, and so does a gender that is neither F nor M in the gender switches. A null
     * gender makes those switches throw NullPointerException.
     */
    public static ArrayList buildBoundaries(MeasureType2 measureType, float heightValue, int userAge, Gender gender) {
        ArrayList<BoundaryValue> boundaryValues = new ArrayList<>();

        switch (measureType) {
            case WEIGHT:  // 體重
                // Weight edges are BMI cut points multiplied by the square of the height in
                // metres. For example, at 170 cm the factor is 2.89, which gives edges of about
                // 43.4, 53.5, 69.4, 78.0, 86.7 and 101.2 kg.
                float heightSquare = (heightValue / 100f) * (heightValue / 100f);
                boundaryValues.add(new BoundaryValue(15f * heightSquare, false));
                boundaryValues.add(new BoundaryValue(18.5f * heightSquare, true));
                boundaryValues.add(new BoundaryValue(24f * heightSquare, true));
                boundaryValues.add(new BoundaryValue(27f * heightSquare, false));
                boundaryValues.add(new BoundaryValue(heightSquare * 30f, false));
                boundaryValues.add(new BoundaryValue(heightSquare * 35f, false));
                break;
            case BODY_FAT:  // 體脂肪
                // Body-fat tables split at age 30 inclusive. Each has five edges, of which only
                // the middle two are printed.
                if (userAge <= 30) {
                    switch (gender) {
                        case F:
                            boundaryValues.add(new BoundaryValue(0f, false));
                            boundaryValues.add(new BoundaryValue(13f, false));
                            boundaryValues.add(new BoundaryValue(17f, true));
                            boundaryValues.add(new BoundaryValue(25f, true));
                            boundaryValues.add(new BoundaryValue(45f, false));
                            break;
                        case M:
                            boundaryValues.add(new BoundaryValue(0f, false));
                            boundaryValues.add(new BoundaryValue(5f, false));
                            boundaryValues.add(new BoundaryValue(14f, true));
                            boundaryValues.add(new BoundaryValue(20f, true));
                            boundaryValues.add(new BoundaryValue(45f, false));
                            break;
                    }
                } else {
                    switch (gender) {
                        case F:
                            boundaryValues.add(new BoundaryValue(0f, false));
                            boundaryValues.add(new BoundaryValue(13f, false));
                            boundaryValues.add(new BoundaryValue(20f, true));
                            boundaryValues.add(new BoundaryValue(30f, true));
                            boundaryValues.add(new BoundaryValue(45f, false));
                            break;
                        case M:
                            boundaryValues.add(new BoundaryValue(0f, false));
                            boundaryValues.add(new BoundaryValue(5f, false));
                            boundaryValues.add(new BoundaryValue(17f, true));
                            boundaryValues.add(new BoundaryValue(25f, true));
                            boundaryValues.add(new BoundaryValue(45f, false));
                            break;
                    }
                }
                break;
            case BMI:    // BMI
                // Eight BMI edges, of which only 18.5 and 24 are printed. createDashboardValue
                // reads indices 1 through 6, and onDraw uses 10, 18.5, 24 and 40 as the needle
                // segments.
                boundaryValues.add(new BoundaryValue(10f, false));
                boundaryValues.add(new BoundaryValue(15f, false));
                boundaryValues.add(new BoundaryValue(18.5f, true));
                boundaryValues.add(new BoundaryValue(24f, true));
                boundaryValues.add(new BoundaryValue(27f, false));
                boundaryValues.add(new BoundaryValue(30f, false));
                boundaryValues.add(new BoundaryValue(35f, false));
                boundaryValues.add(new BoundaryValue(40f, false));
                break;
            case BLOOD_PRESSURE_SYSTOLIC:  // 血壓（收縮壓）
                // Six systolic edges. onDraw builds its needle segments from 0, 90, 120 and 180,
                // and createDashboardValue tests indices 1 through 4.
                boundaryValues.add(new BoundaryValue(0f, false));
                boundaryValues.add(new BoundaryValue(90f, true));
                boundaryValues.add(new BoundaryValue(120f, true));
                boundaryValues.add(new BoundaryValue(140f, false));
                boundaryValues.add(new BoundaryValue(160f, false));
                boundaryValues.add(new BoundaryValue(180f, false));
                break;
            case BLOOD_PRESSURE_DIASTOLIC:  // 血壓（舒張壓）
                boundaryValues.add(new BoundaryValue(0f, false));
                boundaryValues.add(new BoundaryValue(60f, true));
                boundaryValues.add(new BoundaryValue(80f, true));
                boundaryValues.add(new BoundaryValue(90f, false));
                boundaryValues.add(new BoundaryValue(100f, false));
                boundaryValues.add(new BoundaryValue(120f, false));
                break;
            case RESTING_HEART_RATE:  // 靜息心率
                // Every resting-rate edge is printed. The list always starts at 40 and ends at
                // 130, with three age- and gender-specific edges in between, five in all.
                boundaryValues.add(new BoundaryValue(40f, true));
                // The bands are "under" checks, so age 26 already uses the second band and age 66
                // the last.
                if (userAge < 26) {
                    switch (gender) {
                        case F:
                            boundaryValues.add(new BoundaryValue(70f, true));
                            boundaryValues.add(new BoundaryValue(79f, true));
                            boundaryValues.add(new BoundaryValue(100f, true));
                            break;
                        case M:
                            boundaryValues.add(new BoundaryValue(66f, true));
                            boundaryValues.add(new BoundaryValue(74f, true));
                            boundaryValues.add(new BoundaryValue(100f, true));
                            break;
                    }
                } else if (userAge < 36) {
                    switch (gender) {
                        case F:
                            boundaryValues.add(new BoundaryValue(69f, true));
                            boundaryValues.add(new BoundaryValue(77f, true));
                            boundaryValues.add(new BoundaryValue(100f, true));
                            break;
                        case M:
                            boundaryValues.add(new BoundaryValue(66f, true));
                            boundaryValues.add(new BoundaryValue(75f, true));
                            boundaryValues.add(new BoundaryValue(100f, true));
                            break;
                    }
                } else if (userAge < 46) {
                    switch (gender) {
                        case F:
                            boundaryValues.add(new BoundaryValue(70f, true));
                            boundaryValues.add(new BoundaryValue(79f, true));
                            boundaryValues.add(new BoundaryValue(100f, true));
                            break;
                        case M:
                            boundaryValues.add(new BoundaryValue(67f, true));
                            boundaryValues.add(new BoundaryValue(76f, true));
                            boundaryValues.add(new BoundaryValue(100f, true));
                            break;
                    }
                } else if (userAge < 56) {
                    switch (gender) {
                        case F:
                            boundaryValues.add(new BoundaryValue(70f, true));
                            boundaryValues.add(new BoundaryValue(78f, true));
                            boundaryValues.add(new BoundaryValue(100f, true));
                            break;
                        case M:
                            boundaryValues.add(new BoundaryValue(68f, true));
                            boundaryValues.add(new BoundaryValue(77f, true));
                            boundaryValues.add(new BoundaryValue(100f, true));
                            break;
                    }
                } else if (userAge < 66) {
                    switch (gender) {
                        case F:
                            boundaryValues.add(new BoundaryValue(69f, true));
                            boundaryValues.add(new BoundaryValue(78f, true));
                            boundaryValues.add(new BoundaryValue(100f, true));
                            break;
                        case M:
                            boundaryValues.add(new BoundaryValue(68f, true));
                            boundaryValues.add(new BoundaryValue(76f, true));
                            boundaryValues.add(new BoundaryValue(100f, true));
                            break;
                    }
                } else {
                    switch (gender) {
                        case F:
                            boundaryValues.add(new BoundaryValue(69f, true));
                            boundaryValues.add(new BoundaryValue(77f, true));
                            boundaryValues.add(new BoundaryValue(100f, true));
                            break;
                        case M:
                            boundaryValues.add(new BoundaryValue(66f, true));
                            boundaryValues.add(new BoundaryValue(74f, true));
                            boundaryValues.add(new BoundaryValue(100f, true));
                            break;
                    }
                }
                boundaryValues.add(new BoundaryValue(130f, true));
                break;
            case WAIST_CIRCUMFERENCE:  // 腰圍
                // Waist and waist-hip lists are 0, one printed threshold and a wide outer edge,
                // giving the two halves of the dial.
                switch (gender) {
                    case F:
                        boundaryValues.add(new BoundaryValue(0f, false));
                        boundaryValues.add(new BoundaryValue(80f, true));
                        boundaryValues.add(new BoundaryValue(200f, false));
                        break;
                    case M:
                        boundaryValues.add(new BoundaryValue(0f, false));
                        boundaryValues.add(new BoundaryValue(90f, true));
                        boundaryValues.add(new BoundaryValue(200f, false));
                        break;
                }
                break;
            case WAIST_HIP_RATIO:  // 腰臀比
                switch (gender) {
                    case F:
                        boundaryValues.add(new BoundaryValue(0f, false));
                        boundaryValues.add(new BoundaryValue(0.85f, true));
                        boundaryValues.add(new BoundaryValue(4f, false));
                        break;
                    case M:
                        boundaryValues.add(new BoundaryValue(0f, false));
                        boundaryValues.add(new BoundaryValue(0.9f, true));
                        boundaryValues.add(new BoundaryValue(4f, false));
                        break;
                }
                break;
            // A single edge. createDashboardValue reads only index 0 for this type, and onDraw
            // would get the same edge as both first and last.
            case TRIGLYCERIDES:
                boundaryValues.add(new BoundaryValue(200f, true));
                break;
            case TOTAL_CHOLESTEROL:  // 總膽固醇
                boundaryValues.add(new BoundaryValue(0f, false));
                boundaryValues.add(new BoundaryValue(200f, true));
                boundaryValues.add(new BoundaryValue(240f, true));
                boundaryValues.add(new BoundaryValue(400f, false));
                break;
            case HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL:
                switch (gender) {
                    case F:
                        boundaryValues.add(new BoundaryValue(50f, true));
                        break;
                    case M:
                        boundaryValues.add(new BoundaryValue(40f, true));
                        break;
                }
                break;
            case LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL:
                boundaryValues.add(new BoundaryValue(130f, true));
                break;
            case BLOOD_SUGAR_LIMOSIS:  // 空腹血糖
                // The fasting list has four edges, so onDraw gets 0, 70, 100 and 126 as the three
                // body-composition needle segments.
                boundaryValues.add(new BoundaryValue(0f, false));
                boundaryValues.add(new BoundaryValue(70f, true));
                boundaryValues.add(new BoundaryValue(100f, true));
                boundaryValues.add(new BoundaryValue(126f, false));
                break;
            case BLOOD_SUGAR_AFTER_MEAL:  // 血糖(飯後)
                // Two edges, both printed. createDashboardValue reads index 0 as the low limit and
                // index 1 as the high limit.
                boundaryValues.add(new BoundaryValue(80f, true));
                boundaryValues.add(new BoundaryValue(140f, true));
                break;
            case HRV_SDNN:
                // The three age and gender numbers become three printed edges, which onDraw
                // divides evenly into two 90° segments for the needle.
                double[] standards = getAgeGenderStandards(userAge, gender);
                boundaryValues.add(new BoundaryValue((float) standards[0], true));
                boundaryValues.add(new BoundaryValue((float) standards[1], true));
                boundaryValues.add(new BoundaryValue((float) standards[2], true));
                break;
            case HRV_RMSSD:  // 心率變異度
                // The four range numbers, all printed, become the three segments that onDraw maps
                // with the body-composition table.
                double[] ranges = getAgeGenderRanges(userAge, gender);
                boundaryValues.add(new BoundaryValue((float) ranges[0], true));
                boundaryValues.add(new BoundaryValue((float) ranges[1], true));
                boundaryValues.add(new BoundaryValue((float) ranges[2], true));
                boundaryValues.add(new BoundaryValue((float) ranges[3], true));
                break;
            case HRR_DROP_DOWN_2_MINS:  // 恢復心率兩分鐘降心率
                // Only 22 is printed. The needle segments are therefore 0–22 and 22–80, while
                // createDashboardValue still reads every edge up to index 4.
                boundaryValues.add(new BoundaryValue(0f, false));
                boundaryValues.add(new BoundaryValue(22f, true));
                boundaryValues.add(new BoundaryValue(53f, false));
                boundaryValues.add(new BoundaryValue(59f, false));
                boundaryValues.add(new BoundaryValue(66f, false));
                boundaryValues.add(new BoundaryValue(80f, false));
                break;
            case URIC_ACID:  // 尿酸
                switch (gender) {
                    case F:
                        boundaryValues.add(new BoundaryValue(0f, false));
                        boundaryValues.add(new BoundaryValue(6f, true));
                        boundaryValues.add(new BoundaryValue(12f, false));
                        break;
                    case M:
                        boundaryValues.add(new BoundaryValue(0f, false));
                        boundaryValues.add(new BoundaryValue(7f, true));
                        boundaryValues.add(new BoundaryValue(14f, false));
                        break;
                }
                break;
            case SLEEP_ADVICE:
                // Five edges, 0 to 4, with the middle three printed as labels.
                boundaryValues.add(new BoundaryValue(0f, false));
                boundaryValues.add(new BoundaryValue(1f, true));
                boundaryValues.add(new BoundaryValue(2f, true));
                boundaryValues.add(new BoundaryValue(3f, true));
                boundaryValues.add(new BoundaryValue(4f, false));
                break;
            case STRESS_ALL_DAY:
            case STRESS_AWAKE_TIME:
                // Both stress types share six edges, 0 to 5. The middle four are printed, and
                // createDashboardValue compares against indices 0 through 4.
                boundaryValues.add(new BoundaryValue(0f, false));
                boundaryValues.add(new BoundaryValue(1f, true));
                boundaryValues.add(new BoundaryValue(2f, true));
                boundaryValues.add(new BoundaryValue(3f, true));
                boundaryValues.add(new BoundaryValue(4f, true));
                boundaryValues.add(new BoundaryValue(5f, false));
                break;
            case VO2MAX:   // 有氧運動VO2MAX
                // Seven VO2MAX edges per age and gender band, the inner five printed. For integer
                // ages the bands cover every age, and the seven edges match the six segments of
                // the VO2MAX table.
                switch (gender) {
                    case F:
                        if (userAge <= 25) {
                            boundaryValues.add(new BoundaryValue(28f, false));
                            boundaryValues.add(new BoundaryValue(33f, true));
                            boundaryValues.add(new BoundaryValue(38f, true));
                            boundaryValues.add(new BoundaryValue(42f, true));
                            boundaryValues.add(new BoundaryValue(47f, true));
                            boundaryValues.add(new BoundaryValue(57f, true));
                            boundaryValues.add(new BoundaryValue(62f, false));
                        } else if (userAge >= 26 && userAge <= 35) {
                            boundaryValues.add(new BoundaryValue(26f, false));
                            boundaryValues.add(new BoundaryValue(31f, true));
                            boundaryValues.add(new BoundaryValue(35f, true));
                            boundaryValues.add(new BoundaryValue(39f, true));
                            boundaryValues.add(new BoundaryValue(45f, true));
                            boundaryValues.add(new BoundaryValue(53f, true));
                            boundaryValues.add(new BoundaryValue(58f, false));
                        } else if (userAge >= 36 && userAge <= 45) {
                            boundaryValues.add(new BoundaryValue(22f, false));
                            boundaryValues.add(new BoundaryValue(27f, true));
                            boundaryValues.add(new BoundaryValue(31f, true));
                            boundaryValues.add(new BoundaryValue(34f, true));
                            boundaryValues.add(new BoundaryValue(38f, true));
                            boundaryValues.add(new BoundaryValue(46f, true));
                            boundaryValues.add(new BoundaryValue(51f, false));
                        } else if (userAge >= 46 && userAge <= 55) {
                            boundaryValues.add(new BoundaryValue(20f, false));
                            boundaryValues.add(new BoundaryValue(25f, true));
                            boundaryValues.add(new BoundaryValue(28f, true));
                            boundaryValues.add(new BoundaryValue(31f, true));
                            boundaryValues.add(new BoundaryValue(34f, true));
                            boundaryValues.add(new BoundaryValue(41f, true));
                            boundaryValues.add(new BoundaryValue(46f, false));
                        } else if (userAge >= 56 && userAge <= 65) {
                            boundaryValues.add(new BoundaryValue(18f, false));
                            boundaryValues.add(new BoundaryValue(22f, true));
                            boundaryValues.add(new BoundaryValue(25f, true));
                            boundaryValues.add(new BoundaryValue(28f, true));
                            boundaryValues.add(new BoundaryValue(32f, true));
                            boundaryValues.add(new BoundaryValue(38f, true));
                            boundaryValues.add(new BoundaryValue(42f, false));
                        } else if (userAge > 65) {
                            boundaryValues.add(new BoundaryValue(17f, false));
                            boundaryValues.add(new BoundaryValue(19f, true));
                            boundaryValues.add(new BoundaryValue(22f, true));
                            boundaryValues.add(new BoundaryValue(25f, true));
                            boundaryValues.add(new BoundaryValue(28f, true));
                            boundaryValues.add(new BoundaryValue(33f, true));
                            boundaryValues.add(new BoundaryValue(35f, false));
                        }
                        break;
                    case M:
                        if (userAge <= 25) {
                            boundaryValues.add(new BoundaryValue(30f, false));
                            boundaryValues.add(new BoundaryValue(37f, true));
                            boundaryValues.add(new BoundaryValue(42f, true));
                            boundaryValues.add(new BoundaryValue(47f, true));
                            boundaryValues.add(new BoundaryValue(52f, true));
                            boundaryValues.add(new BoundaryValue(61f, true));
                            boundaryValues.add(new BoundaryValue(68f, false));
                        } else if (userAge >= 26 && userAge <= 35) {
                            boundaryValues.add(new BoundaryValue(30f, false));
                            boundaryValues.add(new BoundaryValue(35f, true));
                            boundaryValues.add(new BoundaryValue(40f, true));
                            boundaryValues.add(new BoundaryValue(43f, true));
                            boundaryValues.add(new BoundaryValue(49f, true));
                            boundaryValues.add(new BoundaryValue(57f, true));
                            boundaryValues.add(new BoundaryValue(62f, false));
                        } else if (userAge >= 36 && userAge <= 45) {
                            boundaryValues.add(new BoundaryValue(26f, false));
                            boundaryValues.add(new BoundaryValue(31f, true));
                            boundaryValues.add(new BoundaryValue(35f, true));
                            boundaryValues.add(new BoundaryValue(39f, true));
                            boundaryValues.add(new BoundaryValue(43f, true));
                            boundaryValues.add(new BoundaryValue(52f, true));
                            boundaryValues.add(new BoundaryValue(57f, false));
                        } else if (userAge >= 46 && userAge <= 55) {
                            boundaryValues.add(new BoundaryValue(25f, false));
                            boundaryValues.add(new BoundaryValue(29f, true));
                            boundaryValues.add(new BoundaryValue(32f, true));
                            boundaryValues.add(new BoundaryValue(36f, true));
                            boundaryValues.add(new BoundaryValue(39f, true));
                            boundaryValues.add(new BoundaryValue(46f, true));
                            boundaryValues.add(new BoundaryValue(50f, false));
                        } else if (userAge >= 56 && userAge <= 65) {
                            boundaryValues.add(new BoundaryValue(22f, false));
                            boundaryValues.add(new BoundaryValue(26f, true));
                            boundaryValues.add(new BoundaryValue(30f, true));
                            boundaryValues.add(new BoundaryValue(32f, true));
                            boundaryValues.add(new BoundaryValue(36f, true));
                            boundaryValues.add(new BoundaryValue(42f, true));
                            boundaryValues.add(new BoundaryValue(46f, false));
                        } else if (userAge > 65) {
                            boundaryValues.add(new BoundaryValue(20f, false));
                            boundaryValues.add(new BoundaryValue(22f, true));
                            boundaryValues.add(new BoundaryValue(26f, true));
                            boundaryValues.add(new BoundaryValue(29f, true));
                            boundaryValues.add(new BoundaryValue(33f, true));
                            boundaryValues.add(new BoundaryValue(38f, true));
                            boundaryValues.add(new BoundaryValue(40f, false));
                        }
                        break;
                }
                break;
        }

        return boundaryValues;
    }

    /**
     * Builds edges from the standards in a body-composition payload. For fat, fat percentage and
     * skeletal muscle, the payload's low and high limits are padded with 0.7 × low and 1.3 × high
     * as unprinted outer edges. For example, limits of 10 and 20 give 7, 10, 20 and 26. Types that
     * are not handled, such as BMR and score, return an empty list.
     */
    public static ArrayList buildAccuniqBoundaries(MeasureType2 measureType, Payload data, ExerciseHeartRate exerciseHeartRate) {
        ArrayList<BoundaryValue> boundaryValues = new ArrayList<>();

        switch (measureType) {
            case ACCUNIQ_BMI:
                boundaryValues.add(new BoundaryValue(10f, false));
                // BMI uses fixed outer edges of 10 and 40 around the payload's own limits. A limit
                // outside that range breaks the ascending order that interpolateAngle relies on.
                boundaryValues.add(new BoundaryValue((float)data.getBmiLowStandard(), true));
                boundaryValues.add(new BoundaryValue((float)data.getBmiHighStandard(), true));
                boundaryValues.add(new BoundaryValue(40f, false));
                break;
            case ACCUNIQ_BMR:
                break;
            case ACCUNIQ_BFM_PERCENT_ARM_LEFT:
            case ACCUNIQ_BFM_PERCENT_ARM_RIGHT:
            case ACCUNIQ_BFM_PERCENT_LEG_LEFT:
            case ACCUNIQ_BFM_PERCENT_LEG_RIGHT:
            case ACCUNIQ_BFM_PERCENT_TRUNK:
                // All segment fat indices share the same fixed pair, 80 and 160, both printed.
                boundaryValues.add(new BoundaryValue(80f, true));
                boundaryValues.add(new BoundaryValue(160f, true));
                break;
            case ACCUNIQ_BODY_FAT_MASS:
                boundaryValues.add(new BoundaryValue((float)(data.getFatWeightLowStandard() * 0.7f), false));
                boundaryValues.add(new BoundaryValue((float)data.getFatWeightLowStandard(), true));
                boundaryValues.add(new BoundaryValue((float)data.getFatWeightHighStandard(), true));
                boundaryValues.add(new BoundaryValue((float)(data.getFatWeightHighStandard() * 1.3f), false));
                break;
            case ACCUNIQ_BODY_FAT_PERCENT:
                boundaryValues.add(new BoundaryValue((float)(data.getBfpLowStandard() * 0.7f), false));
                boundaryValues.add(new BoundaryValue((float)data.getBfpLowStandard(), true));
                boundaryValues.add(new BoundaryValue((float)data.getBfpHighStandard(), true));
                boundaryValues.add(new BoundaryValue((float)(data.getBfpHighStandard() * 1.3f), false));
                break;
            case ACCUNIQ_FFM_PERCENT_ARM_LEFT:
            case ACCUNIQ_FFM_PERCENT_ARM_RIGHT:
                // The male limits are used only when an ExerciseHeartRate is present and its
                // gender is M. A null object or any other gender falls back to the wider limits.
                if (exerciseHeartRate != null && exerciseHeartRate.getGender() == Gender.M) {
                    boundaryValues.add(new BoundaryValue(85f, true));
                    boundaryValues.add(new BoundaryValue(115f, true));
                } else {
                    boundaryValues.add(new BoundaryValue(80f, true));
                    boundaryValues.add(new BoundaryValue(120f, true));
                }
                break;
            case ACCUNIQ_FFM_PERCENT_LEG_LEFT:
            case ACCUNIQ_FFM_PERCENT_LEG_RIGHT:
            case ACCUNIQ_FFM_PERCENT_TRUNK:
                boundaryValues.add(new BoundaryValue(90f, true));
                boundaryValues.add(new BoundaryValue(110f, true));
                break;
            case ACCUNIQ_MINERALS:
                boundaryValues.add(new BoundaryValue((float)data.getMineralsLowStandard(), true));
                boundaryValues.add(new BoundaryValue((float)data.getMineralsHighStandard(), true));
                break;
            case ACCUNIQ_PROTEIN:
                boundaryValues.add(new BoundaryValue((float)data.getProteinLowStandard(), true));
                boundaryValues.add(new BoundaryValue((float)data.getProteinHighStandard(), true));
                break;
            case ACCUNIQ_SCORE:
                break;
            case ACCUNIQ_SKELETAL_MUSCLE_MASS:
                boundaryValues.add(new BoundaryValue((float)(data.getSkeletonWeightLowStandard() * 0.7f), false));
                boundaryValues.add(new BoundaryValue((float)data.getSkeletonWeightLowStandard(), true));
                boundaryValues.add(new BoundaryValue((float)data.getSkeletonWeightHighStandard(), true));
                boundaryValues.add(new BoundaryValue((float)(data.getSkeletonWeightHighStandard() * 1.3f), false));
                break;
            case ACCUNIQ_TOTAL_BODY_WATER:
                boundaryValues.add(new BoundaryValue((float)data.getBodyWaterLowStandard(), true));
                boundaryValues.add(new BoundaryValue((float)data.getBodyWaterHighStandard(), true));
                break;
            case ACCUNIQ_WEIGHT:
                // The outer weight edges come from BMI 15 and BMI 35 at the payload height in
                // centimetres. For example, 160 cm gives 38.4 and 89.6 kg, which frame the
                // payload's own low and high limits.
                float height = (float) data.getHeight();
                float weightFat = height / 100f * (height / 100f) * 15;
                float maxWeight = height / 100f * (height / 100f) * 35;
                boundaryValues.add(new BoundaryValue(weightFat, false));
                boundaryValues.add(new BoundaryValue((float)data.getWeightLowStandard(), true));
                boundaryValues.add(new BoundaryValue((float)data.getWeightHighStandard(), true));
                boundaryValues.add(new BoundaryValue(maxWeight, false));
                break;
        }

        return boundaryValues;
    }

    /**
     * Same layout as the payload builder above, but reading the limit getters of
     * InbodyDataFrom270, which return values directly. Types that are not handled return an empty
     * list.
     */
    public static ArrayList buildInbodyBoundaries(MeasureType2 measureType, InbodyDataFrom270 data, ExerciseHeartRate exerciseHeartRate) {
        ArrayList<BoundaryValue> boundaryValues = new ArrayList<>();

        switch (measureType) {
            case INBODY_WEIGHT:
                // A boxed height may be null. In that case the outer weight edges fall back to
                // fixed values of 30 and 200.
                Float height = data.getHeight();
                boundaryValues.add(new BoundaryValue(height == null ? 30f
                        : height / 100f * (height / 100f) * 15f, false));
                boundaryValues.add(new BoundaryValue(data.getWeightLowerLimit(), true));
                boundaryValues.add(new BoundaryValue(data.getWeightUpperLimit(), true));
                boundaryValues.add(new BoundaryValue(height == null ? 200f
                        : 35f * (height / 100f * (height / 100f)), false));
                break;
            case INBODY_BMI:
                boundaryValues.add(new BoundaryValue(10f, false));
                boundaryValues.add(new BoundaryValue(data.getBmiLowerLimit(), true));
                boundaryValues.add(new BoundaryValue(data.getBmiUpperLimit(), true));
                boundaryValues.add(new BoundaryValue(40f, false));
                break;
            case INBODY_TOTAL_BODY_WATER:
                boundaryValues.add(new BoundaryValue(data.getTbwLowerLimit(), true));
                boundaryValues.add(new BoundaryValue(data.getTbwUpperLimit(), true));
                break;
            case INBODY_PROTEIN:
                boundaryValues.add(new BoundaryValue(data.getProteinLowerLimit(), true));
                boundaryValues.add(new BoundaryValue(data.getProteinUpperLimit(), true));
                break;
            case INBODY_MINERALS:
                boundaryValues.add(new BoundaryValue(data.getMineralsLowerLimit(), true));
                boundaryValues.add(new BoundaryValue(data.getMineralsUpperLimit(), true));
                break;
            case INBODY_BODY_FAT_MASS:
                // The outer edges again scale the limits by 0.7 and 1.3. For example, limits of 8
                // and 16 kg give 5.6, 8, 16 and 20.8.
                boundaryValues.add(new BoundaryValue(data.getBfmLowerLimit() * 0.7f, false));
                boundaryValues.add(new BoundaryValue(data.getBfmLowerLimit(), true));
                boundaryValues.add(new BoundaryValue(data.getBfmUpperLimit(), true));
                boundaryValues.add(new BoundaryValue(data.getBfmUpperLimit() * 1.3f, false));
                break;
            case INBODY_BODY_FAT_PERCENT:
                boundaryValues.add(new BoundaryValue(data.getPbfLowerLimit() * 0.7f, false));
                boundaryValues.add(new BoundaryValue(data.getPbfLowerLimit(), true));
                boundaryValues.add(new BoundaryValue(data.getPbfUpperLimit(), true));
                boundaryValues.add(new BoundaryValue(data.getPbfUpperLimit() * 1.3f, false));
                break;
            case INBODY_SKELETAL_MUSCLE_MASS:
                boundaryValues.add(new BoundaryValue(data.getSmmLowerLimit() * 0.7f, false));
                boundaryValues.add(new BoundaryValue(data.getSmmLowerLimit(), true));
                boundaryValues.add(new BoundaryValue(data.getSmmUpperLimit(), true));
                boundaryValues.add(new BoundaryValue(data.getSmmUpperLimit() * 1.3f, false));
                break;
            case INBODY_OBESITY_DEGREE:
                boundaryValues.add(new BoundaryValue(data.getObesityDegreeLowerLimit(), true));
                boundaryValues.add(new BoundaryValue(data.getObesityDegreeUpperLimit(), true));
                break;
            case INBODY_FFM_PERCENT_ARM_RIGHT:
            case INBODY_FFM_PERCENT_ARM_LEFT:
                if (exerciseHeartRate != null && exerciseHeartRate.getGender() == Gender.M) {
                    boundaryValues.add(new BoundaryValue(85f, true));
                    boundaryValues.add(new BoundaryValue(115f, true));
                } else {
                    boundaryValues.add(new BoundaryValue(80f, true));
                    boundaryValues.add(new BoundaryValue(120f, true));
                }
                break;
            case INBODY_FFM_PERCENT_TRUNK:
            case INBODY_FFM_PERCENT_LEG_RIGHT:
            case INBODY_FFM_PERCENT_LEG_LEFT:
                boundaryValues.add(new BoundaryValue(90f, true));
                boundaryValues.add(new BoundaryValue(110f, true));
                break;
            case INBODY_BFM_PERCENT_ARM_RIGHT:
            case INBODY_BFM_PERCENT_ARM_LEFT:
            case INBODY_BFM_PERCENT_TRUNK:
            case INBODY_BFM_PERCENT_LEG_RIGHT:
            case INBODY_BFM_PERCENT_LEG_LEFT:
                boundaryValues.add(new BoundaryValue(80f, true));
                boundaryValues.add(new BoundaryValue(160f, true));
                break;
        }

        return boundaryValues;
    }

    // 打包要秀在錶盤的資料
    public static BodyDashboardValue createDashboardValue(Context context, MeasureType2 measureType, float value, ArrayList boundaries) {
        // The boundaries must be the list built for the same type, because each case reads fixed
        // indices from it and a shorter list throws IndexOutOfBoundsException. Every case sets its
        // fields separately, so a type that is not handled keeps only the value and a zero alert
        // image. The area index is 1-based and, for types not mapped through a segment table,
        // becomes the needle segment in onDraw.
        BodyDashboardValue dashboardValue = new BodyDashboardValue();
        dashboardValue.setValue(value);
        dashboardValue.setAlertImageId(0);

        // The message stays empty unless a branch builds it. It is copied onto the result only in
        // branches that also set the alert image.
        String valueOutOfRangeMessage = "";
        switch (measureType) {
            // A value below index 1 is area 1. Below index 0 as well, it gets the alert status;
            // otherwise it gets a plain status. Values from index 1 up to index 2 are area 2, up
            // to index 3 area 3, and anything above area 4. For example, the male under-26 edges
            // 40, 66, 74, 100 and 130 put 70 in area 2 and 105 in area 4.
            case RESTING_HEART_RATE:   // 靜息心率
                dashboardValue.setValueUnit(context.getString(2131952145));

                // Both limits pass through intValue, so fractional edges are cut off. For example,
                // 66.9 would print as 66.
                valueOutOfRangeMessage = String.format(context.getString(2131954991),
                        ((BoundaryValue)boundaries.get(1)).getValue().intValue(),
                        ((BoundaryValue)boundaries.get(2)).getValue().intValue());

                if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    if (value < (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                        dashboardValue.setValueStatus(context.getString(2131954993));
                        dashboardValue.setValueColor(2131099737);
                        dashboardValue.setAlertImageId(2131232902);
                        dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                    } else {
                        dashboardValue.setValueStatus(context.getString(2131954994));
                        dashboardValue.setValueColor(2131100717);
                        dashboardValue.setAlertImageId(0);
                    }
                } else if (value < (float)((BoundaryValue)boundaries.get(2)).getValue()) {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131954995));
                    dashboardValue.setValueColor(2131099831);
                    dashboardValue.setAlertImageId(0);
                } else if (value < (float)((BoundaryValue)boundaries.get(3)).getValue()) {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131954996));
                    dashboardValue.setValueColor(2131099719);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else {
                    dashboardValue.setValueInWhichArea(4);
                    dashboardValue.setValueStatus(context.getString(2131954993));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }

                break;
            // No status text is set for this type, so onDraw draws none. Values below the middle
            // edge are area 1 and all others area 2, matching the two even segments onDraw builds
            // from three edges. For example, a man aged 35 with 50 is in area 2, and the needle
            // sits at 90 + 12.5/91.7 × 90 ≈ 102°.
            case HRV_SDNN:   // 心率變異度
                dashboardValue.setValueUnit(context.getString(2131954149));

                if (value < (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(0);
                } else if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(0);
                } else if (value < (float)((BoundaryValue)boundaries.get(2)).getValue()) {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                }
                break;
            // Three areas split at the lower and upper range limits, and only the lowest one
            // raises an alert. For example, a woman aged 40 with 30 lands in area 2, and onDraw
            // places the needle at 52 + 2 × 75/17 ≈ 60.8°.
            case HRV_RMSSD:   // 心率變異度
                dashboardValue.setValueUnit(context.getString(2131954149));
                if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131955026));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                } else if (value < (float)((BoundaryValue)boundaries.get(2)).getValue()) {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131955027));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131955028));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                }
                break;
            // The systolic edges are 0, 90, 120, 140, 160 and 180. Values below 90 and from 140 up
            // alert, and only the 90–120 band is plain. Values from 140 up all share area 3 and
            // differ only in status and color. For example, 130 takes the third branch.
            case BLOOD_PRESSURE_SYSTOLIC:   // 血壓(收縮壓)
                dashboardValue.setValueUnit(context.getString(2131955756));
                valueOutOfRangeMessage = context.getString(2131955505);

                if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131951641));
                    dashboardValue.setValueColor(2131099719);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(2)).getValue()) {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131954425));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else if (value < (float)((BoundaryValue)boundaries.get(3)).getValue()) {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131951640));
                    dashboardValue.setValueColor(2131099719);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(4)).getValue()){
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131955679));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131955679));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }

                break;
            // Same layout as systolic with the diastolic edges 0, 60, 80, 90, 100 and 120. Values
            // from 80 up are area 3, and only 60–80 is plain.
            case BLOOD_PRESSURE_DIASTOLIC:   // 血壓(舒張壓)
                dashboardValue.setValueUnit(context.getString(2131955756));
                valueOutOfRangeMessage = context.getString(2131952518);

                if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131951641));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(2)).getValue()) {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131954425));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else if (value < (float)((BoundaryValue)boundaries.get(3)).getValue()) {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131951640));
                    dashboardValue.setValueColor(2131099719);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(4)).getValue()) {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131955679));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131955679));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }

                break;
            // Only values below 22 raise an alert, with a message holding that edge as an integer.
            // All higher values are area 2 and differ only in status string.
            case HRR_DROP_DOWN_2_MINS:   // 恢復心率
                dashboardValue.setValueUnit(context.getString(2131952145));

                if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131954996));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(String.format(context.getString(2131953278), ((BoundaryValue)boundaries.get(1)).getValue().intValue()));
                } else if (value < (float)((BoundaryValue)boundaries.get(2)).getValue()) {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131954995));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else if (value < (float)((BoundaryValue)boundaries.get(3)).getValue()) {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131953143));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else if (value < (float)((BoundaryValue)boundaries.get(4)).getValue()) {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131953143));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131953143));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                }

                break;
            // Sets only the unit, so no area or status is assigned and the boundary list is never
            // read.
            case HRR_HALF_LIFE:   // 恢復心率
                dashboardValue.setValueUnit(context.getString(2131955095));

                break;
            // Two areas split at the single printed edge. Values at or above it alert, with a
            // message holding that edge as an integer.
            case WAIST_CIRCUMFERENCE:   // 腰圍
                dashboardValue.setValueUnit(context.getString(2131952334));
                valueOutOfRangeMessage = String.format(context.getString(2131955862),
                        ((BoundaryValue)boundaries.get(1)).getValue().intValue());

                if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131954421));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131951670));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            // The ratio has no unit. Its limit goes through the shared decimal format rather than
            // intValue, so a fractional limit such as 0.85 is printed as it is.
            case WAIST_HIP_RATIO:   // 腰臀比
                dashboardValue.setValueUnit("");
                valueOutOfRangeMessage = String.format(context.getString(2131955860),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue()));

                if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131954421));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131952817));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            // The seven VO2MAX edges give area 1 below index 1, area 2 up to index 2, then one
            // area per edge up to area 6. Only the two lowest areas alert. For example, a woman
            // under 26 with 40 is in area 3, and onDraw places the needle at 52 + 2 × 37/4 =
            // 70.5°.
            case VO2MAX:   // 最大攝氧量
                dashboardValue.setValueUnit(context.getString(2131955844));

                // The third edge is passed as a format argument through String.valueOf, so it
                // prints with a trailing .0, for example 38.0.
                valueOutOfRangeMessage = context.getString(2131955843,
                        String.valueOf(((BoundaryValue)boundaries.get(2)).getValue()));

                // A zero value gets a fixed literal status here. The empty-value step at the end
                // of the method then clears that status again.
                if(value == 0f) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus("無量測資料");
                    dashboardValue.setValueColor(2131100536);
                } else if (value < (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131955845));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131955842));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(2)).getValue()) {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131955839));
                    dashboardValue.setValueColor(2131099719);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(3)).getValue()) {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131955838));
                    dashboardValue.setValueColor(2131099831);
                } else if (value < (float)((BoundaryValue)boundaries.get(4)).getValue()) {
                    dashboardValue.setValueInWhichArea(4);
                    dashboardValue.setValueStatus(context.getString(2131955837));
                    dashboardValue.setValueColor(2131100717);
                } else if (value < (float)((BoundaryValue)boundaries.get(5)).getValue()) {
                    dashboardValue.setValueInWhichArea(5);
                    dashboardValue.setValueStatus(context.getString(2131955841));
                    dashboardValue.setValueColor(2131099859);
                } else {
                    dashboardValue.setValueInWhichArea(6);
                    dashboardValue.setValueStatus(context.getString(2131955840));
                    dashboardValue.setValueColor(2131100700);
                }
                break;

            // Types like this one set only a unit, and the boundary list is never read.
            case BLOOD_SUGAR_BEFORE_MEAL:
                dashboardValue.setValueUnit(context.getString(2131955751));
                break;
            // Index 0 is the low limit and index 1 the high limit of a two-edge list. Values below
            // 0 alert as low, values between are plain, and values from the high limit up alert as
            // high.
            case BLOOD_SUGAR_AFTER_MEAL:
                dashboardValue.setValueUnit(context.getString(2131955751));

                valueOutOfRangeMessage = context.getString(2131952050);

                if (value < (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131951641));
                    dashboardValue.setValueColor(2131099719);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131954425));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131955679));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            case BLOOD_SUGAR_BEFORE_EXERCISE:
                dashboardValue.setValueUnit(context.getString(2131955751));
                break;
            case BLOOD_SUGAR_AFTER_EXERCISE:
                dashboardValue.setValueUnit(context.getString(2131955751));
                break;

            // With the under-31 female edges 0, 13, 17, 25 and 45, a value of 15 is area 1 with an
            // alert, 20 is area 2 and plain, and 30 is area 3. For 20, onDraw puts the needle at
            // 52 + 3 × 75/8 ≈ 80.1°.
            case BODY_FAT:   // 體脂肪
                dashboardValue.setValueUnit(context.getString(2131955757));

                // The message shows the printed normal range, indices 2 and 3, as integers.
                valueOutOfRangeMessage = String.format(context.getString(2131952104),
                        ((BoundaryValue)boundaries.get(2)).getValue().intValue(),
                        ((BoundaryValue)boundaries.get(3)).getValue().intValue());

                if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131955680));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(2)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131951641));
                    dashboardValue.setValueColor(2131099719);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(3)).getValue()) {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131952101));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131952817));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }

                break;
            // BMI reads edges 1 through 6. Below 18.5 is area 1, 18.5–24 area 2, and everything
            // from 24 up area 3, with four different statuses. For example, 28 lies between 27 and
            // 30 and takes the fifth branch.
            case BMI:   // BMI
                dashboardValue.setValueUnit("");
                valueOutOfRangeMessage = context.getString(2131952075);

                if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131952078));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(2)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131952078));
                    dashboardValue.setValueColor(2131099719);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(3)).getValue()) {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131952068));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else if (value < (float)((BoundaryValue)boundaries.get(4)).getValue()) {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131952077));
                    dashboardValue.setValueColor(2131099719);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(5)).getValue()){
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131952071));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(6)).getValue()){
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131952072));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131952073));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            case BMR:   // 基礎代謝
                dashboardValue.setValueUnit(context.getString(2131953831));
                break;
            // The thresholds are edges 2 and 3, that is 2 and 3. A nonzero value below 1 is area
            // 1, below 2 area 2, below 3 area 3, and anything else area 4, and the status texts
            // are fixed literals. No branch sets an alert image.
            case SLEEP_ADVICE:   // 睡眠
                dashboardValue.setValueUnit("");
                dashboardValue.setValueUnit("");
                if (value == 0f) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus("無量測資料");
                    dashboardValue.setValueColor(2131100536);
                    dashboardValue.setAlertImageId(0);
                    dashboardValue.setValueOutOfRangeMessage("");
                } else if (value < (float)((BoundaryValue)boundaries.get(2)).getValue()) {
                    dashboardValue.setValueInWhichArea(value < (float)((BoundaryValue)boundaries.get(1)).getValue() ? 1 : 2);
                    dashboardValue.setValueStatus("不佳");
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(0);
                    dashboardValue.setValueOutOfRangeMessage("");
                } else if (value < (float)((BoundaryValue)boundaries.get(3)).getValue()) {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus("尚可");
                    dashboardValue.setValueColor(2131099719);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueInWhichArea(4);
                    dashboardValue.setValueStatus("佳");
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setValueOutOfRangeMessage("");

                }

                break;
            // A value at or below the first edge (0) gets a neutral status in area 1. After that
            // the edges 2, 3 and 4 split the statuses, and the area is the segment between
            // neighbouring edges, so 1.5 is area 2, 2.5 area 3, 3.5 area 4 and 4 or more area 5.
            // None of them alert.
            case STRESS_ALL_DAY:           // 壓力 整日
            case STRESS_AWAKE_TIME:        // 壓力 清醒
                dashboardValue.setValueUnit("");

                if (value <= (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131954348));
                    dashboardValue.setValueColor(2131100536);
                    dashboardValue.setAlertImageId(0);
                    dashboardValue.setValueOutOfRangeMessage("");
                } else if (value < (float)((BoundaryValue)boundaries.get(2)).getValue()) {
                    dashboardValue.setValueInWhichArea(value < (float)((BoundaryValue)boundaries.get(1)).getValue() ? 1 : 2);
                    dashboardValue.setValueStatus(context.getString(2131954394));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                    dashboardValue.setValueOutOfRangeMessage("");
                } else if (value < (float)((BoundaryValue)boundaries.get(3)).getValue()) {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131954395));
                    dashboardValue.setValueColor(2131099831);
                    dashboardValue.setAlertImageId(0);
                } else if (value < (float)((BoundaryValue)boundaries.get(4)).getValue()){
                    dashboardValue.setValueInWhichArea(4);
                    dashboardValue.setValueStatus(context.getString(2131954396));
                    dashboardValue.setValueColor(2131099719);
                    dashboardValue.setValueOutOfRangeMessage("");
                } else {
                    dashboardValue.setValueInWhichArea(5);
                    dashboardValue.setValueStatus(context.getString(2131954397));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setValueOutOfRangeMessage("");
                }

                break;

            // These types set only a unit and never read boundaries, so an empty list is fine for
            // them.
            case HEART_BEAT:  // 心跳
                dashboardValue.setValueUnit(context.getString(2131952145));
                break;
            case SKELETAL_MUSCLE:  // 骨骼肌量
                dashboardValue.setValueUnit(context.getString(2131955757));
                break;
            case VISCERAL_FAT:  // 內臟脂肪量
                dashboardValue.setValueUnit(context.getString(2131955750));
                break;
            case BODY_AGE:  // 身體年齡
                dashboardValue.setValueUnit(context.getString(2131956005));
                break;
            // Weight reads edges 0 through 5 of the height-based list. For example, at 170 cm a
            // weight of 75 kg lies between the BMI-24 and BMI-27 edges, so it takes the fourth
            // branch in area 3.
            case WEIGHT:  // 體重
                dashboardValue.setValueUnit(context.getString(2131953836));

                // The message shows the printed normal range, edges 1 and 2, through the shared
                // decimal format, so fractional kilograms are kept.
                valueOutOfRangeMessage = String.format(context.getString(2131955958),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue()),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(2)).getValue()));

                if (value < (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131952078));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131952078));
                    dashboardValue.setValueColor(2131099719);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(2)).getValue()) {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131952068));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else if (value < (float)((BoundaryValue)boundaries.get(3)).getValue()){
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131952077));
                    dashboardValue.setValueColor(2131099719);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(4)).getValue()){
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131952071));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(5)).getValue()){
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131952072));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131952073));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }

                break;
            // One edge: below it is area 1 and plain, and at or above it is area 2 with an alert.
            case TRIGLYCERIDES:
                dashboardValue.setValueUnit(context.getString(2131955751));
                valueOutOfRangeMessage = context.getString(2131955716);
                if (value < (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131954425));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131955679));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }

                break;
            // Edges 1 and 2, that is 200 and 240, split three areas. Only values below 200 are
            // plain.
            case TOTAL_CHOLESTEROL:
                dashboardValue.setValueUnit(context.getString(2131955751));
                valueOutOfRangeMessage = context.getString(2131955692);

                if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131954425));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else if (value < (float)((BoundaryValue)boundaries.get(2)).getValue()) {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131951640));
                    dashboardValue.setValueColor(2131099719);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131955679));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            // Inclusive test: a value equal to the single edge already counts as the low, alerting
            // case.
            case HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL:
                dashboardValue.setValueUnit(context.getString(2131955751));
                valueOutOfRangeMessage = String.format(context.getString(2131953229), ((BoundaryValue)boundaries.get(0)).getValue().intValue());

                if (value <= (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131955680));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131954425));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                }
                break;
            // One edge, as for triglycerides: at or above it alerts in area 2.
            case LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL:
                dashboardValue.setValueUnit(context.getString(2131955751));
                valueOutOfRangeMessage = context.getString(2131953942);

                if (value < (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131954425));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131955679));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            // With edges 0, 70, 100 and 126, values below 70 and from 100 up alert. From 100 up,
            // values are area 3 whatever their status.
            case BLOOD_SUGAR_LIMOSIS:
                dashboardValue.setValueUnit(context.getString(2131955751));
                valueOutOfRangeMessage = context.getString(2131952056);

                if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131951641));
                    dashboardValue.setValueColor(2131099719);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(2)).getValue()) {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131954425));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                }  else if (value < (float)((BoundaryValue)boundaries.get(3)).getValue()) {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131951640));
                    dashboardValue.setValueColor(2131099719);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131955679));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            // Inclusive like HDL, but here values up to and including the edge are the plain area
            // 1, and only values above it alert.
            case URIC_ACID:
                dashboardValue.setValueUnit(context.getString(2131955751));
                valueOutOfRangeMessage = String.format(context.getString(2131955860),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue()));

                if (value <= (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131954425));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131955679));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            case BLOOD_SUGAR:   // 血糖
                dashboardValue.setValueUnit(context.getString(2131955751));
                break;
            // Sets only a unit. The device builders give score an empty list, which is never read
            // here.
            case INBODY_SCORE:    // INBODY_SCORE
            case ACCUNIQ_SCORE:    // ACCUNIQ_SCORE
                dashboardValue.setValueUnit(context.getString(2131955053));
                break;
            // Device BMI uses only the payload limits at indices 1 and 2 to split three areas. The
            // fixed outer edges 10 and 40 are not read here.
            case INBODY_BMI:    // INBODY_BMI
            case ACCUNIQ_BMI:    // ACCUNIQ_BMI
                dashboardValue.setValueUnit("");
                valueOutOfRangeMessage = String.format(context.getString(2131953338),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue().floatValue()),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(2)).getValue().floatValue()));

                if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131953938));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(2)).getValue()) {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131954421));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131953226));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            // Same three-area split on the device limits at indices 1 and 2. The height-based
            // outer edges only frame the dial.
            case INBODY_WEIGHT:    // INBODY_體重
            case ACCUNIQ_WEIGHT:    // ACCUNIQ_體重
                dashboardValue.setValueUnit(context.getString(2131953836));

                valueOutOfRangeMessage = String.format(context.getString(2131955958),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue()),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(2)).getValue()));

                if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131953938));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(2)).getValue()) {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131954421));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131953226));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }

                break;
            case INBODY_BODY_FAT_PERCENT:    // INBODY_體脂肪率
            case ACCUNIQ_BODY_FAT_PERCENT:    // ACCUNIQ_體脂肪率
                dashboardValue.setValueUnit(context.getString(2131955757));

                // Both limits go through the decimal format, so each keeps its fraction.
                valueOutOfRangeMessage = String.format(context.getString(2131953339),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue()),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(2)).getValue()));

                if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131953938));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(2)).getValue()) {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131954421));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131953226));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            // Fat mass and skeletal muscle below follow the same three-area split on indices 1 and
            // 2, each with its own message resource.
            case INBODY_BODY_FAT_MASS:    // INBODY_脂肪量
            case ACCUNIQ_BODY_FAT_MASS:    // ACCUNIQ_脂肪量
                dashboardValue.setValueUnit(context.getString(2131953836));

                valueOutOfRangeMessage = String.format(context.getString(2131953340),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue()),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(2)).getValue()));

                if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131953938));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(2)).getValue()) {
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131954421));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131953226));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            case INBODY_SKELETAL_MUSCLE_MASS:    // INBODY_骨骼肌肉
            case ACCUNIQ_SKELETAL_MUSCLE_MASS:    // ACCUNIQ_骨骼肌肉
                dashboardValue.setValueUnit(context.getString(2131953836));

                valueOutOfRangeMessage = String.format(context.getString(2131953353),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue()),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(2)).getValue()));

                if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueInWhichArea(1);
                    dashboardValue.setValueStatus(context.getString(2131953938));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(2)).getValue()){
                    dashboardValue.setValueInWhichArea(2);
                    dashboardValue.setValueStatus(context.getString(2131954421));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueInWhichArea(3);
                    dashboardValue.setValueStatus(context.getString(2131953226));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }

                break;
            // These two-edge device lists read indices 0 and 1 directly as the limits. No area
            // index is set, so onDraw's fallback interpolation receives whatever area
            // BodyDashboardValue holds by default.
            case INBODY_OBESITY_DEGREE:    // INBODY_OBESITY_DEGREE
                dashboardValue.setValueUnit(context.getString(2131954607));
                valueOutOfRangeMessage = String.format(context.getString(2131953348),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(0)).getValue()),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue()));

                if (value < (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueStatus(context.getString(2131953938));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()) {
                    dashboardValue.setValueStatus(context.getString(2131954421));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueStatus(context.getString(2131953226));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            // Protein, minerals and body water below share the obesity-degree pattern: low below
            // index 0, plain up to index 1, high from index 1 up.
            case INBODY_PROTEIN:    // INBODY_蛋白質
            case ACCUNIQ_PROTEIN:    // ACCUNIQ_蛋白質
                dashboardValue.setValueUnit(context.getString(2131953836));

                valueOutOfRangeMessage = String.format(context.getString(2131953349),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(0)).getValue()),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue()));

                if (value < (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueStatus(context.getString(2131953938));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()){
                    dashboardValue.setValueStatus(context.getString(2131954421));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueStatus(context.getString(2131953226));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }

                break;
            case INBODY_MINERALS:    // INBODY_礦物質
            case ACCUNIQ_MINERALS:    // ACCUNIQ_礦物質
                dashboardValue.setValueUnit(context.getString(2131953836));

                valueOutOfRangeMessage = String.format(context.getString(2131953346),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(0)).getValue()),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue()));

                if (value < (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueStatus(context.getString(2131953938));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()){
                    dashboardValue.setValueStatus(context.getString(2131954421));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueStatus(context.getString(2131953226));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }

                break;
            case INBODY_TOTAL_BODY_WATER:    // INBODY_總體液量
            case ACCUNIQ_TOTAL_BODY_WATER:    // ACCUNIQ_總體液量
                dashboardValue.setValueUnit(context.getString(2131953914));

                valueOutOfRangeMessage = String.format(context.getString(2131953354),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(0)).getValue()),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue()));

                if (value < (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueStatus(context.getString(2131953938));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value < (float)((BoundaryValue)boundaries.get(1)).getValue()){
                    dashboardValue.setValueStatus(context.getString(2131954421));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueStatus(context.getString(2131953226));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            case INBODY_BMR:    // INBODY_基礎代謝率
            case ACCUNIQ_BMR:    // ACCUNIQ_基礎代謝率
                dashboardValue.setValueUnit(context.getString(2131952183));
                break;
            // The segment lean-mass cases use <= for the upper limit, so a value exactly on it is
            // still plain. With the male limits 85 and 115, 115 is normal and 115.5 is high.
            case INBODY_FFM_PERCENT_ARM_RIGHT:    // 右手去除脂肪指標
            case ACCUNIQ_FFM_PERCENT_ARM_RIGHT:    // 右手去除脂肪指標
                dashboardValue.setValueUnit(context.getString(2131954607));

                valueOutOfRangeMessage = String.format(context.getString(2131953342),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(0)).getValue()),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue()));

                if (value < (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueStatus(context.getString(2131953938));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value <= (float)((BoundaryValue)boundaries.get(1)).getValue()){
                    dashboardValue.setValueStatus(context.getString(2131954421));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueStatus(context.getString(2131953226));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            // The left arm, trunk and legs repeat the same inclusive-upper-limit test, each with
            // its own message resource.
            case INBODY_FFM_PERCENT_ARM_LEFT:    // 左手去除脂肪指標
            case ACCUNIQ_FFM_PERCENT_ARM_LEFT:    // 左手去除脂肪指標
                dashboardValue.setValueUnit(context.getString(2131954607));

                valueOutOfRangeMessage = String.format(context.getString(2131953341),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(0)).getValue()),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue()));

                if (value < (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueStatus(context.getString(2131953938));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value <= (float)((BoundaryValue)boundaries.get(1)).getValue()){
                    dashboardValue.setValueStatus(context.getString(2131954421));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueStatus(context.getString(2131953226));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            case INBODY_FFM_PERCENT_TRUNK:    // 軀幹去除脂肪指標
            case ACCUNIQ_FFM_PERCENT_TRUNK:    // 軀幹去除脂肪指標
                dashboardValue.setValueUnit(context.getString(2131954607));

                valueOutOfRangeMessage = String.format(context.getString(2131953345),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(0)).getValue()),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue()));

                if (value < (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueStatus(context.getString(2131953938));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value <= (float)((BoundaryValue)boundaries.get(1)).getValue()){
                    dashboardValue.setValueStatus(context.getString(2131954421));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueStatus(context.getString(2131953226));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            case INBODY_FFM_PERCENT_LEG_RIGHT:    // 右腳去除脂肪指標
            case ACCUNIQ_FFM_PERCENT_LEG_RIGHT:    // 右腳去除脂肪指標
                dashboardValue.setValueUnit(context.getString(2131954607));

                valueOutOfRangeMessage = String.format(context.getString(2131953344),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(0)).getValue()),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue()));

                if (value < (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueStatus(context.getString(2131953938));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value <= (float)((BoundaryValue)boundaries.get(1)).getValue()){
                    dashboardValue.setValueStatus(context.getString(2131954421));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueStatus(context.getString(2131953226));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            case INBODY_FFM_PERCENT_LEG_LEFT:    // 左腳去除脂肪指標
            case ACCUNIQ_FFM_PERCENT_LEG_LEFT:    // 左腳去除脂肪指標
                dashboardValue.setValueUnit(context.getString(2131954607));

                valueOutOfRangeMessage = String.format(context.getString(2131953343),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(0)).getValue()),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue()));

                if (value < (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueStatus(context.getString(2131953938));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value <= (float)((BoundaryValue)boundaries.get(1)).getValue()){
                    dashboardValue.setValueStatus(context.getString(2131954421));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueStatus(context.getString(2131953226));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            // The segment fat cases use the fixed 80 and 160 limits with the same inclusive upper
            // test. For example, 160 is plain and 161 alerts.
            case INBODY_BFM_PERCENT_ARM_RIGHT:    // 右手脂肪指標
            case ACCUNIQ_BFM_PERCENT_ARM_RIGHT:    // 右手脂肪指標
                dashboardValue.setValueUnit(context.getString(2131954607));

                valueOutOfRangeMessage = String.format(context.getString(2131953334),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(0)).getValue()),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue()));

                if (value < (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueStatus(context.getString(2131953938));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value <= (float)((BoundaryValue)boundaries.get(1)).getValue()){
                    dashboardValue.setValueStatus(context.getString(2131954421));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueStatus(context.getString(2131953226));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            case INBODY_BFM_PERCENT_ARM_LEFT:    // 左手脂肪指標
            case ACCUNIQ_BFM_PERCENT_ARM_LEFT:    // 左手脂肪指標
                dashboardValue.setValueUnit(context.getString(2131954607));

                valueOutOfRangeMessage = String.format(context.getString(2131953333),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(0)).getValue()),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue()));

                if (value < (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueStatus(context.getString(2131953938));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value <= (float)((BoundaryValue)boundaries.get(1)).getValue()){
                    dashboardValue.setValueStatus(context.getString(2131954421));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueStatus(context.getString(2131953226));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            case INBODY_BFM_PERCENT_TRUNK:    // 軀幹脂肪指標
            case ACCUNIQ_BFM_PERCENT_TRUNK:    // 軀幹脂肪指標
                dashboardValue.setValueUnit(context.getString(2131954607));

                valueOutOfRangeMessage = String.format(context.getString(2131953337),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(0)).getValue()),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue()));

                if (value < (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueStatus(context.getString(2131953938));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value <= (float)((BoundaryValue)boundaries.get(1)).getValue()){
                    dashboardValue.setValueStatus(context.getString(2131954421));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueStatus(context.getString(2131953226));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            case INBODY_BFM_PERCENT_LEG_RIGHT:    // 右腳脂肪指標
            case ACCUNIQ_BFM_PERCENT_LEG_RIGHT:    // 右腳脂肪指標
                dashboardValue.setValueUnit(context.getString(2131954607));

                valueOutOfRangeMessage = String.format(context.getString(2131953336),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(0)).getValue()),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue()));

                if (value < (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueStatus(context.getString(2131953938));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value <= (float)((BoundaryValue)boundaries.get(1)).getValue()){
                    dashboardValue.setValueStatus(context.getString(2131954421));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueStatus(context.getString(2131953226));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            case INBODY_BFM_PERCENT_LEG_LEFT:    // 左腳脂肪指標
            case ACCUNIQ_BFM_PERCENT_LEG_LEFT:    // 左腳脂肪指標
                dashboardValue.setValueUnit(context.getString(2131954607));

                valueOutOfRangeMessage = String.format(context.getString(2131953335),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(0)).getValue()),
                        ChartNumberFormats.getDecimalFormat().format(((BoundaryValue)boundaries.get(1)).getValue()));

                if (value < (float)((BoundaryValue)boundaries.get(0)).getValue()) {
                    dashboardValue.setValueStatus(context.getString(2131953938));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                } else if (value <= (float)((BoundaryValue)boundaries.get(1)).getValue()){
                    dashboardValue.setValueStatus(context.getString(2131954421));
                    dashboardValue.setValueColor(2131100717);
                    dashboardValue.setAlertImageId(0);
                } else {
                    dashboardValue.setValueStatus(context.getString(2131953226));
                    dashboardValue.setValueColor(2131099737);
                    dashboardValue.setAlertImageId(2131232902);
                    dashboardValue.setValueOutOfRangeMessage(valueOutOfRangeMessage);
                }
                break;
            // These types get only a literal unit and a zero alert image. They take no boundaries,
            // status or color, so the text drawing in onDraw needs a color from elsewhere.
            case BODYGO_Ag_2:
                dashboardValue.setValueUnit("Cm");
                dashboardValue.setAlertImageId(0);
                break;
            case BODYGO_Ag_3:
                dashboardValue.setValueUnit("%");
                dashboardValue.setAlertImageId(0);
                break;
            case BODYGO_Ag_4:
                dashboardValue.setValueUnit("Sec");
                dashboardValue.setAlertImageId(0);
                break;
            case BODYGO_Ag_5:
                dashboardValue.setValueUnit("times");
                dashboardValue.setAlertImageId(0);
                break;
            case BODYGO_Ag_6:
                dashboardValue.setValueUnit("mSec");
                dashboardValue.setAlertImageId(0);
                break;
            case BODYGO_Ag_7:
                dashboardValue.setValueUnit("Kg");
                dashboardValue.setAlertImageId(0);
                break;
            case BODYGO_Aof_1:
                dashboardValue.setValueUnit("Cm");
                dashboardValue.setAlertImageId(0);
                break;
            case BODYGO_Aof_2:
                dashboardValue.setValueUnit("次");
                dashboardValue.setAlertImageId(0);
                break;
            case BODYGO_Aof_3:
                dashboardValue.setValueUnit("次");
                dashboardValue.setAlertImageId(0);
                break;
            case BODYGO_Aof_4:
                dashboardValue.setValueUnit("kg");
                dashboardValue.setAlertImageId(0);
                break;
            case BODYGO_Aof_5:
                dashboardValue.setValueUnit("cm");
                dashboardValue.setAlertImageId(0);
                break;
            case BODYGO_Aof_6:
                dashboardValue.setValueUnit("Times");
                dashboardValue.setAlertImageId(0);
                break;
            case BODYGO_Aof_7:
                dashboardValue.setValueUnit("Sec");
                dashboardValue.setAlertImageId(0);
                break;
            // The lab-value types here set only a unit from a string resource and clear the alert
            // image.
            case DIABETES_INSULIN:
                dashboardValue.setValueUnit(context.getString(2131955754));
                dashboardValue.setAlertImageId(0);
                break;
            case DIABETES_HBA1C:
                dashboardValue.setValueUnit(context.getString(2131954607));
                dashboardValue.setAlertImageId(0);
                break;
            case DIABETES_HOMAIR:
                dashboardValue.setValueUnit("");
                dashboardValue.setAlertImageId(0);
                break;
            case LIVER_FUNCTION_INDEX_GOT:
                dashboardValue.setValueUnit(context.getString(2131955761));
                dashboardValue.setAlertImageId(0);
                break;
            case LIVER_FUNCTION_INDEX_GPT:
                dashboardValue.setValueUnit(context.getString(2131955761));
                dashboardValue.setAlertImageId(0);
                break;
            case KIDNEY_FUNCTION_CREATININE:
                dashboardValue.setValueUnit(context.getString(2131955751));
                dashboardValue.setAlertImageId(0);
                break;
            case KIDNEY_FUNCTION_EGFR:
                dashboardValue.setValueUnit(context.getString(2131955743));
                dashboardValue.setAlertImageId(0);
                break;
        }

        // Because the check is always false, any zero value leaves with an empty status, including
        // the literal no-data statuses set in the VO2MAX and SLEEP_ADVICE branches. onDraw then
        // draws an empty status line and the no-data overlay.
        if(!isEmptyValueAllowed(measureType)) {
            if(value == 0f) dashboardValue.setValueStatus("");
        }

        return dashboardValue;
    }

    /**
     * Widens the int to float and passes everything through unchanged, so it follows every
     * boundary and zero-value rule of the float version.
     */
    public static BodyDashboardValue createDashboardValueForInt(Context context,
                                                                MeasureType2 measureType, int value, ArrayList boundaries) {
        return createDashboardValue(context, measureType, value, boundaries);
    }
}
