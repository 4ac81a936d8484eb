/*
 * Base contract for one dashboard indicator: a title, a string resource, and scoring of a raw
 * value against that indicator's full score.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import androidx.annotation.StringRes

abstract class BodyDashBoardItemAbstarct {

    abstract val title: String

    @get:StringRes
    abstract val titleRes: Int

    /**
     * 传入参数,返回计算分数
     */
    abstract fun score(value: Number, gender: Int = 0, age: Int = 0): Float

    /**
     * 返回某一个指标的满分
     */
    abstract fun fullScore(): Float

}
