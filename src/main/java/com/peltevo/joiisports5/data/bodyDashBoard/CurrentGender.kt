/*
 * The profile's gender as an input of the radar (MeasureType2.CURRENT_GENDER): it scores nothing
 * itself, the body, blood, heart and autonomy scores read it; RadarCheckFilledDialog lists it
 * while the profile has none.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import com.peltevo.joiisports5.R

class CurrentGender : BodyDashBoardItem() {
    override val title: String get() {
        return "Gender"
    }

    override val titleRes: Int get() {
        return R.string.gender
    }
}
