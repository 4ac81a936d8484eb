/*
 * One body test result: five raw values, estimate, goal, score and test metadata, plus a level
 * capped at 5.
 */
package com.peltevo.joiisports.bodydashboard.bodygo.entity

import androidx.annotation.Keep

@Keep
data class BodyGoItem(
    val itemid: String,
    val value1: Double,
    val value2: Double,
    val value3: Double,
    val value4: Double,
    val value5: Double,
    val estiage: Double,
    val goal: Double,
    val equipkg: Double,
    val unit: String,
    val testsecs: Int,
    val testleve: Int,
    val result: Double,
    val testdesc: String,
    val UseTool:String,
    val testscore:Double
){
    /**
     * Caps testleve at 5: 7 yields 5, 3 yields 3, and anything below 5, including negatives,
     * passes through.
     */
    val level:Int
    get(){
        return  if(testleve>5){5} else {testleve}
    }
}
