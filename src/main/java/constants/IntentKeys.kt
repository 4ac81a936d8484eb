/*
 * The keys of the extras the body-data screens pass one another. The data group a screen opens
 * (MeasureType2.shownGroupType) travels under one key, whichever name the sender or reader gives
 * it, the key the dashboard uses (BodyDashboardFragment.EXTRA_SHOWN_GROUP_TYPE).
 */
package constants

object IntentKeys {
    const val EXTRA_SHOWN_GROUP_TYPE = "EXTRA_SHOWN_GROUP_TYPE"
    const val EXTRA_DATA_GROUP_TYPE = EXTRA_SHOWN_GROUP_TYPE
    const val DATA_GROUP_TYPE = EXTRA_SHOWN_GROUP_TYPE
    const val MEASURE_TYPE = EXTRA_SHOWN_GROUP_TYPE
    const val EXTRA_MODE = EXTRA_SHOWN_GROUP_TYPE
    const val EXTRA_FROM_RISK_CHECK = "EXTRA_FROM_RISK_CHECK"
    const val FROM_PROFILE = "FROM_PROFILE"
    const val EXTRA_FLAG = "EXTRA_FLAG"
    const val KEY_SHOW_MEASURE_PAGE = "KEY_SHOW_MEASURE_PAGE"
    const val IS_FROM_HEART_RATE_INTERVAL = "IS_FROM_HEART_RATE_INTERVAL"
    const val ECG_OPTION_KEY = "ECG_OPTION_KEY"
    const val ARG_KEY = "ARG_KEY"
    const val ARG_VALUE = 1
    // which device choice the body data screen opens on
    const val IS_FROM_DEVICE = "IS_FROM_DEVICE"
    const val IS_FROM_GALLERY = "IS_FROM_GALLERY"
}
