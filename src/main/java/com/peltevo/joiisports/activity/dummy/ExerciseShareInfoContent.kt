/*
 * Builds the list of share options shown for a workout type. The object keeps one shared list, and
 * fillItems empties and refills it from string resources. Callers must call fillItems first and
 * then read items, and each call replaces what the last call put there. Every entry stores the
 * workout type it was built for, and some entries start switched off.
 */
package com.peltevo.joiisports.activity.dummy

import android.content.Context
import androidx.annotation.Keep

/**
 * Share options listed for a workout type.
 */
object ExerciseShareInfoContent {
    /**
     * One list for the whole process, so any reference taken earlier sees each later refill.
     */
    val items: MutableList<DummyItem> = ArrayList()

    /**
     * Every branch starts with the same first title and adds three or four entries. For example,
     * workoutType 2 gives four entries with the last one off, and an unlisted type such as 99
     * falls to else and gets three entries that are all on.
     */
    fun fillItems(context: Context, workoutType: Int) {
        // The list is shared, so without this clear, repeated calls would pile up entries from
        // earlier types.
        items.clear()
        when (workoutType) {
            1 -> {
                items.add(DummyItem(workoutType, context.getString(2131952450)))
                items.add(DummyItem(workoutType, context.getString(2131955665)))
                items.add(DummyItem(workoutType, context.getString(2131952559)))
                // This is the only entry in this branch that starts off.
                items.add(DummyItem(workoutType, context.getString(2131954577), false))
            }
            2 -> {
                items.add(DummyItem(workoutType, context.getString(2131952450)))
                items.add(DummyItem(workoutType, context.getString(2131952559)))
                items.add(DummyItem(workoutType, context.getString(2131951924)))
                items.add(DummyItem(workoutType, context.getString(2131952633), false))
            }
            4 -> {
                items.add(DummyItem(workoutType, context.getString(2131952450)))
                items.add(DummyItem(workoutType, context.getString(2131955665)))
                items.add(DummyItem(workoutType, context.getString(2131952559)))
            }
            5 -> {
                items.add(DummyItem(workoutType, context.getString(2131952450)))
                items.add(DummyItem(workoutType, context.getString(2131955665)))
                items.add(DummyItem(workoutType, context.getString(2131952559)))
                items.add(DummyItem(workoutType, context.getString(2131952633), false))
            }
            10 -> {
                items.add(DummyItem(workoutType, context.getString(2131952450)))
                items.add(DummyItem(workoutType, context.getString(2131955665)))
                items.add(DummyItem(workoutType, context.getString(2131952633)))
            }
            // These nine types all get the same three options.
            32, 33, 34, 35, 36, 38, 39, 40, 41 -> {
                items.add(DummyItem(workoutType, context.getString(2131952450)))
                items.add(DummyItem(workoutType, context.getString(2131955665)))
                items.add(DummyItem(workoutType, context.getString(2131953469)))
            }
            37 -> {
                items.add(DummyItem(workoutType, context.getString(2131952450)))
                items.add(DummyItem(workoutType, context.getString(2131952185)))
                items.add(DummyItem(workoutType, context.getString(2131953470)))
            }
            else -> {
                items.add(DummyItem(workoutType, context.getString(2131952450)))
                items.add(DummyItem(workoutType, context.getString(2131955665)))
                items.add(DummyItem(workoutType, context.getString(2131952180)))
            }
        }
    }

    /**
     * id holds the workout type, not a per-entry key, so all entries in one fill share the same
     * id. isOn defaults to true unless a branch passes false.
     */
    @Keep
    data class DummyItem(val id: Int, val title: String, var isOn: Boolean = true)
}
