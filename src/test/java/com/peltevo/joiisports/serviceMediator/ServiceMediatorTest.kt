package com.peltevo.joiisports.serviceMediator

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.lifecycle.MutableLiveData
import com.peltevo.joiisports.R
import com.peltevo.joiisports.data.slowjog.SlowJogSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The slow jog's cadence picker (StartExerciseFragment's cadence goal): what it hands back. */
@RunWith(RobolectricTestRunner::class)
class ServiceMediatorTest {
    private val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()

    private fun show(allowCustom: Boolean): Pair<AlertDialog, MutableLiveData<ServiceMediator.Selection>> {
        activity.setTheme(R.style.Theme_TranslucentDialog)
        val result = MutableLiveData<ServiceMediator.Selection>()
        // cadences 80 to 240 in steps of 20, 120 (index 6) chosen now
        ServiceMediator().show(activity, SlowJogSetting("Cadence", 4, 12, 20, 6, null, null), result, allowCustom)
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog to result
    }

    @Test
    fun presetPick_comesBackAsIndexWithNoText() {
        val (dialog, result) = show(false)
        val picker = (shadowOf(dialog).view as LinearLayout).getChildAt(0) as NumberPicker
        assertEquals("120", picker.displayedValues[picker.value - picker.minValue])
        picker.value = 9

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(9, result.value!!.index)
        assertEquals("", result.value!!.text)
    }

    @Test
    fun typedCadence_comesBackAsText_andCancelHandsBackNothing() {
        val (dialog, result) = show(true)
        ((shadowOf(dialog).view as LinearLayout).getChildAt(1) as EditText).setText(" 170 ")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("170", result.value!!.text)

        val (cancelled, nothing) = show(true)
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(nothing.value)
    }
}
