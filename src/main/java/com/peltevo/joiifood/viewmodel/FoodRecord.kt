/*
 * One entry of the food diary as JoiiFoodViewModel lists it: the eaten food.
 */
package com.peltevo.joiifood.viewmodel

import androidx.annotation.Keep
import com.peltevo.joiifood.room.entity.UserFood

@Keep
class FoodRecord {
    var food: UserFood? = null
}
