/*
 * Feeds typed values into the rows that ManualDataBuilder makes for a group type, builds a record
 * from them, and saves it through PhysiologicalInfoResolver to read it back. As the assertions
 * show, group 2 takes systolic, diastolic and pulse, group 1 a weight, group 3 waist then hip, and
 * group 5 a blood sugar. A record with an empty message is valid. A refused one carries the string
 * resource for its first problem.
 */
package manualdata;

import android.app.Application;

import com.peltevo.healthcenter.api.user.GetUserDailyBloodPressureApi;
import com.peltevo.healthcenter.enums.api.DayParts;
import com.peltevo.healthcenter.enums.api.MeasureType;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.bodydashboard.pojo.BloodPressure;
import com.peltevo.joiisports.bodydashboard.pojo.BloodSugar;
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore;
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualInfo;
import com.peltevo.joiisports.manager.MeasureData1Manager;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import measure.MeasureType2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A measurement typed in on the body data screen: its input rows, its range check, and the stored record. */
@RunWith(RobolectricTestRunner.class)
public class ManualDataBuilderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PhysiologicalInfoResolver resolver = new PhysiologicalInfoResolver();

    /**
     * Fills rows in the order the builder made them. Fewer values leave the remaining rows
     * untouched, which is how a missing value is typed; more values than rows would throw
     * IndexOutOfBoundsException.
     */
    private List<MeasureManualInfo> typed(int groupType, float... values) {
        List<MeasureManualInfo> rows = new ArrayList<>();
        for (Object row : ManualDataBuilder.buildDataGroups(app, groupType)) rows.add((MeasureManualInfo) row);
        for (int i = 0; i < values.length; i++) rows.get(i).setDataValue(values[i]);
        return rows;
    }

    private MeasureManualDataToStore<Object> build(int groupType, List<MeasureManualInfo> rows, Date date) {
        return ManualDataBuilder.build(app, groupType, rows, date, MeasureData1Manager.getInstance(app));
    }

    @Test
    public void aTypedInBloodPressureIsStoredForTheChartsAndTheUpload() {
        // A fixed instant, so the stored date can be compared exactly.
        Date measured = new Date(1714550400000L);
        MeasureManualDataToStore<Object> data = build(2, typed(2, 120f, 80f, 70f), measured);
        assertEquals("", data.getInvalidValueShownMessage());
        // Saved under the group type shown for systolic pressure; the other tests pass the group
        // number directly.
        resolver.saveMeasureData(app, data, MeasureType2.BLOOD_PRESSURE_SYSTOLIC.getShownGroupType());

        // Reads back the records the charts use; one save gives one record with both pressures and
        // the typed date.
        ArrayList<MeasureManualDataToStore<?>> charted = resolver.getBloodPressureRecords(app);
        assertEquals(1, charted.size());
        BloodPressure shown = (BloodPressure) charted.get(0).getMeasureDataValue();
        assertEquals(Integer.valueOf(120), shown.getSystolicBloodPressure());
        assertEquals(Integer.valueOf(80), shown.getDiastolicBloodPressure());
        assertEquals(measured, charted.get(0).getMeasureDate());

        // The upload list holds the same reading as an API record, with the pulse and the manual
        // measure code.
        GetUserDailyBloodPressureApi.Record toUpload = resolver.getBloodPressureList(app).get(0);
        assertEquals(Integer.valueOf(70), toUpload.getPulse());
        assertEquals(MeasureType.MANUAL.getCode(), toUpload.getMeasureType());
    }

    @Test
    public void valuesOutOfRangeOrMissingAreRefusedWithTheirMessage() {
        // 300 is refused as systolic; with only the systolic value typed, the missing-pressure
        // message is given; 250 is refused as weight.
        assertEquals(app.getString(R.string.tv_systolic_out_of_range), build(2, typed(2, 300f, 80f), new Date()).getInvalidValueShownMessage());
        assertEquals(app.getString(R.string.tv_valid_data_no_blood_pressure_msg), build(2, typed(2, 120f), new Date()).getInvalidValueShownMessage());
        assertEquals(app.getString(R.string.tv_weight_out_of_range), build(1, typed(1, 250f), new Date()).getInvalidValueShownMessage());
    }

    @Test
    public void bloodSugarKeepsTheChosenDayPartAndWaistHipItsRatio() {
        List<MeasureManualInfo> sugar = typed(5, 95f);
        // The blood sugar row offers five day-part choices.
        assertTrue(sugar.get(0).getDataMenuContentList().size() == 5);
        // The selection index is set to the day part's code, and the test relies on the two
        // matching.
        sugar.get(0).setMenuSelectIndex(DayParts.AFTER_MEAL.getCode());
        resolver.saveMeasureData(app, build(5, sugar, new Date()), 5);
        // Read back by the after-meal type, so the chosen day part also decides where the reading
        // is filed.
        BloodSugar stored = resolver.getLastBloodSugar(app, MeasureType2.BLOOD_SUGAR_AFTER_MEAL).getMeasureDataValue();
        assertEquals(Integer.valueOf(95), stored.getBloodSugar());
        assertEquals(DayParts.AFTER_MEAL, stored.getMeasureTimePeriod());

        resolver.saveMeasureData(app, build(3, typed(3, 80f, 100f), new Date()), 3);
        // Waist 80 over hip 100 is stored as 0.8, compared within 0.001.
        assertEquals(0.8f, resolver.getLastBodyShape(app, MeasureType2.WAIST_HIP_RATIO).getMeasureDataValue().getWaistHipRatio(), 0.001f);
    }
}
