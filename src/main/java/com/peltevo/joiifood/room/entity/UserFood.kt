package com.peltevo.joiifood.room.entity

import androidx.annotation.Keep

/**用户饮食记录*/
@Keep//这个注解可以在编译的时候避免被混淆,同时可以避免被反射的时候无法正常运行
data class UserFood(
    var id: Long? = null,
    //用户饮食ID
    var userFoodId: Long? = null,
    //对应饮食种类的ID
    var foodId: Int? = null,
    //食用物品名称
    var foodName: String = "",
    //食用物品图片
    var foodImage: ByteArray? = null,
    //食用物品图片路径
    var foodImagePath: String? = null,
    //备注
    var note: String? = null,
    //食用物品贡献谷物
    var grain: Double = 0.0,
    //食用物品贡献蛋白
    var protein: Double = 0.0,
    //食用物品贡献蔬菜
    var vegetable: Double = 0.0,
    //食用物品贡献水果
    var fruit: Double = 0.0,
    //食用物品贡献脂肪
    var fat: Double = 0.0,
    //食用物品贡献坚果
    var nut: Double = 0.0,
    //食用物品贡献乳制品
    var dairy: Double = 0.0,
    //食用物品贡献饮品
    var drink: Double = 0.0,
    //食用物品贡献热量
    var nutrientCalorie: Double = 0.0,
    //食用物品贡献蛋白质
    var nutrientProtein: Double = 0.0,
    //食用物品贡献碳水化合物
    var nutrientCarbohydrate: Double = 0.0,
    //食用物品贡献脂肪
    var nutrientFat: Double = 0.0,
    //动物蛋白
    val animalProtein: Double? = 0.0,
    //植物蛋白
    val plantProtein: Double? = 0.0,
    //食用时间
    var eatDateLong: Long = 0,
    //上传服务器的状态
    var uploadStatus: Int = 0,

    )
