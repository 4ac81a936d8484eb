/*
 * Sorts FoodRecord items by UserFood eatDateLong, newest first, since b is compared against a;
 * every record must hold a non-null UserFood.
 */
package com.peltevo.joiifood

import com.peltevo.joiifood.viewmodel.FoodRecord
import java.util.Comparator

class EatDateComparator : Comparator<FoodRecord> {
    override fun compare(a: FoodRecord?, b: FoodRecord?): Int{
        val firstValue = (b?.food as  com.peltevo.joiifood.room.entity.UserFood).eatDateLong
        val SecondValue =  (a?.food as  com.peltevo.joiifood.room.entity.UserFood).eatDateLong
        return compareValues(firstValue, SecondValue)
    }
}
