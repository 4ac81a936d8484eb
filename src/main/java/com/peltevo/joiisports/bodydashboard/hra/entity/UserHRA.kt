/*
 * Describes one stored health-risk-assessment row: the measured inputs (blood pressure, lipids,
 * uric acid, glucose, body measures), the computed cardiovascular score, risk and risk age, the
 * calculation time, and an upload flag. Every field after isUpload is nullable with a null
 * default, which matches the columns the 1-to-2 migration adds without filling them.
 */
package com.peltevo.joiisports.bodydashboard.hra.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "UserHRA",
)
@Keep
data class UserHRA(
    @PrimaryKey(
        autoGenerate = true, //自动生成
    ) val id: Long,
    /**
     * 性别
     */
    @ColumnInfo(name = "gender")
    val gender: Int,

    /**
     * 年龄
     */
    @ColumnInfo(name = "age")
    val age: Int,

    /**
     * 收缩压
     */
    @ColumnInfo(name = "sbp")
    val sbp: Int,

    /**
     * 总甘油三脂
     */
    @ColumnInfo(name = "tg")
    val tg: Int,

    /**
     * 血尿酸
     */
    @ColumnInfo(name = "ua")
    val ua: Float,

    /**
     * 总胆固醇
     */
    @ColumnInfo(name = "cho")
    val cho: Int,

    /**
     * 高密度脂蛋白
     */
    @ColumnInfo(name = "hdlc")
    val hdlc: Int,

    /**
     * 体质指数
     */
    @ColumnInfo(name = "bmi")
    val bmi: Float,

    /**
     * 空腹血糖
     */
    @ColumnInfo(name = "glu")
    val glu: Int,

    /**
     * 腰围
     */
    @ColumnInfo(name = "waist")
    val waist: Int,

    /**
     * 胱依硫酸，肾功能
     */
    @ColumnInfo(name = "got")
    val got: Int,

    /**
     * 腰臀比
     */
    @ColumnInfo(name = "ratio")
    val ratio: Float,

    /**
     * 是否高血压
     */
    @ColumnInfo(name = "hbp")
    val hbp: Boolean,

    /**
     * 是否吸烟
     */
    @ColumnInfo(name = "smoke")
    val smoke: Int?,

    /**
     * 舒张压
     */
    @ColumnInfo(name = "diastolic")
    val diastolic: Int,

    /**
     * 是否糖尿病
     */
    @ColumnInfo(name = "diabetes")
    val diabetes: Boolean,

    /**
     * 心血管得分
     */
    @ColumnInfo(name = "score")
    val score: Int,

    /**
     * 心血管风险
     */
    @ColumnInfo(name = "risk")
    val risk: Float,

    /**
     * 心血管风险年龄
     */
    @ColumnInfo(name = "occurAge")
    val occurAge: Int,

    /**
     * 计算时间
     */
    @ColumnInfo(name = "measureTime")
    val measureTime: String,

    /**
     * 同步云端标识
     */
    @ColumnInfo(name = "isUpload", defaultValue = "0")
    var isUpload: Int = 0,

    /**
     * 教育程度
     */
    @ColumnInfo(name = "education")
    val education: Int? = null,

    /**
     * APOE ε4基因型
     */
    @ColumnInfo(name = "ap0e4")
    val ap0e4: Boolean? = null,

    /**
     * 家族癌症史
     */
    @ColumnInfo(name = "cancerFamilyHistory")
    val cancerFamilyHistory: Int? = null,

    /**
     * 家族糖尿病史
     */
    @ColumnInfo(name = "diabetesFamilyHistory")
    val diabetesFamilyHistory: Boolean? = null,

    /**
     * 饮酒
     */
    @ColumnInfo(name = "drink")
    val drink: Int? = null,
)
