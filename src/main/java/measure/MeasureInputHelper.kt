/*
 * The body data screen's link to the OMRON blood-pressure app, as CollectionBodyInfoActivity calls
 * it (field dataLoader): a measurement opened in that app for group 1 (blood pressure) or group 2
 * (the other OMRON readings), the return to the screen, and the data URI the app opens the screen
 * with. DataLoader is the one implementation.
 */
package measure

import android.app.Activity
import android.net.Uri

interface MeasureInputHelper {
    fun init(activity: Activity, shownDataGroupType: Int)

    /** The data URI the screen was started with. */
    fun handleUri(uri: Uri)

    /** The data URI of a later intent that reached the running screen. */
    fun handleIntentData(uri: Uri)

    /** True after a measurement was opened in the OMRON app and the screen came back to the front. */
    fun hasReturnedFromOmron(): Boolean

    fun startSingleMeasure(fromReturn: Boolean, showSheet: Boolean)

    fun startOtherMeasure(fromReturn: Boolean, showSheet: Boolean)

    fun clearPending()

    /** True while a measurement of a group is open. */
    fun isShowing(): Boolean

    fun closeFirstGroup(fromReturn: Boolean, showSheet: Boolean)

    fun closeSecondGroup(fromReturn: Boolean, showSheet: Boolean)

    fun release()
}
