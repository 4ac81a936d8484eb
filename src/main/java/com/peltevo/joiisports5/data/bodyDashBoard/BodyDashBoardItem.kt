/*
 * Default indicator that scores everything as zero; subclasses override these and keep their last
 * result in radarScore.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

open class BodyDashBoardItem : BodyDashBoardItemAbstarct() {
    var radarScore: Float = 0f

    override val title: String
        get() = ""

    override fun score(value: Number, gender: Int, age: Int): Float = 0f

    override fun fullScore(): Float = 0f

    override val titleRes: Int
        get() = 0

}
