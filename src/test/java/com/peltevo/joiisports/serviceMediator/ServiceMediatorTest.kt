/*
 * Opens ServiceMediator's picker dialogs on a Robolectric activity and checks what they post to
 * the LiveData passed in. A SlowJogSetting describes each picker. The tests find the picker or
 * text box by its position in the dialog's view, change it, press a button, and idle the main
 * looper. The posted value differs by picker: a Selection (index plus text) for the cadence
 * dialog, a Result.selectedIndex for a label list, and a Choice.value for a plain range.
 */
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
    /**
     * One activity serves every dialog in a test; each dialog is found afterwards as the latest
     * one shown.
     */
    private val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()

    private fun show(allowCustom: Boolean): Pair<AlertDialog, MutableLiveData<ServiceMediator.Selection>> {
        // The dialog theme is set on the activity before every show.
        activity.setTheme(R.style.Theme_TranslucentDialog)
        // Each call gets a new LiveData, so a value left by an earlier dialog cannot be mistaken
        // for this one's.
        val result = MutableLiveData<ServiceMediator.Selection>()
        // cadences 80 to 240 in steps of 20, 120 (index 6) chosen now
        ServiceMediator().show(activity, SlowJogSetting("Cadence", 4, 12, 20, 6, null, null), result, allowCustom)
        // Idling runs anything show() queued on the main looper before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // getLatestAlertDialog returns the most recent dialog, which is how the second show in one
        // test gets its own dialog.
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog to result
    }

    @Test
    fun presetPick_comesBackAsIndexWithNoText() {
        val (dialog, result) = show(false)
        // The picker is the layout's first child; with allowCustom the text box is the second.
        val picker = (shadowOf(dialog).view as LinearLayout).getChildAt(0) as NumberPicker
        // The picker's value runs from minValue 4, but displayedValues starts at 0, so 6 - 4 = 2
        // picks the third label: 80, 100, "120".
        assertEquals("120", picker.displayedValues[picker.value - picker.minValue])
        // 9 is the raw picker value, cadence 180, not a label position.
        picker.value = 9

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The index comes back as the raw picker value, 9, unchanged.
        assertEquals(9, result.value!!.index)
        // With no custom text the text is "", not null.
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
        // Cancelling posts nothing, so the LiveData is never set.
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(nothing.value)
    }

    // the slow jog's playlist and ratio pickers
    @Test
    fun listSettingHandsBackTheLabelIndex_rangeSettingTheNumberPicked() {
        activity.setTheme(R.style.Theme_TranslucentDialog)
        val playlist = MutableLiveData<ServiceMediator.Result>()
        // A list setting ranges over label positions 0 to 2, with position 1 ("B") current.
        ServiceMediator().show(activity, SlowJogSetting("Playlist", 0, 2, 1, 1, listOf("A", "B", "C")), playlist)
        shadowOf(Looper.getMainLooper()).idle()
        val listDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        val labels = shadowOf(listDialog).view as NumberPicker
        // Indexing displayedValues by value directly works here only because the range starts at
        // 0.
        assertEquals("B", labels.displayedValues[labels.value])
        labels.value = 2
        listDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // selectedIndex is the picker position, so 2 means "C".
        assertEquals(2, playlist.value!!.selectedIndex)

        val ratio = MutableLiveData<Any>()
        // 0 to 10, shown in tens (a ratio of 0 to 100 %)
        ServiceMediator().show(activity, SlowJogSetting("Ratio", 0, 10, 10, 5), ratio)
        shadowOf(Looper.getMainLooper()).idle()
        val rangeDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        val numbers = shadowOf(rangeDialog).view as NumberPicker
        // Value 5 is shown as "50", the value times the step of 10.
        assertEquals("50", numbers.displayedValues[numbers.value])
        numbers.value = 8
        rangeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Choice carries the raw picker value 8, not the displayed 80; scaling is left to the
        // caller.
        assertEquals(8, (ratio.value as ServiceMediator.Choice).value)
    }
}
