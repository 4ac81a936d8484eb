/*
 * Keeps one shared list of sport-type cards and a fixed table that maps numeric exercise type ids
 * to drawable and string resources. Callers clear the list, fill it through addItem (often with
 * getItemById results), and then read it back; the id -99 marks the "add more" card. The id-list
 * methods either take a fixed candidate list and filter it against the exercise types CityResolver
 * reports for the context, or read those types directly and sort them by menu order. Because the
 * list lives in a singleton object, every caller shares it, so the order clearItems, then addItem,
 * then getItems decides what the next reader sees.
 */
package com.peltevo.joiisports5.adapter.exercise_type.dummy

import android.content.Context
import androidx.annotation.Keep
import com.peltevo.healthcenter.enums.CExerciseValueApi
import com.peltevo.joiisports.resolver.CityResolver
import com.peltevo.joiisports5.R

object SportTypeContent {

    /**
     * One list for the whole process. getItems hands out this same instance, not a copy, so a
     * later clearItems or addItem also changes any reference already returned.
     */
    private val items: MutableList<SportTypeItem> = ArrayList()

    /**
     * addItem only appends, so rebuilding the list without clearing it first would repeat every
     * entry.
     */
    fun clearItems() {
        items.clear()
    }

    /**
     * A null item is dropped silently, so getItemById(id) can be passed straight in: an unknown id
     * yields null and adds nothing. Duplicates are not checked, so the same id can be added twice.
     */
    fun addItem(item: SportTypeItem?) {
        item?.let {
            items.add(it)
        }
    }

    /**
     * The return type is read-only, but the object behind it is the live mutable list.
     */
    fun getItems(): List<SportTypeItem> {
        return items
    }

    /**
     * Walks items in order and appends each id, with a trailing comma on every id except the last
     * index. It stops at the first -99 entry and trims the comma left before it. Example: ids 1,
     * 2, -99 give "1," and then "1,2,", and the break trims this to "1,2"; ids 1, 2 with no marker
     * give "1,2".
     */
    fun joinItemIds(context: Context) {
        var ids: String = ""
        for (i in items.indices) {
            if (items[i].id == -99) { // add new item
                if (ids.isNotEmpty()) {
                    // The trim runs only if something was appended. A list that starts with -99
                    // therefore leaves the string empty instead of calling substring(0, -1).
                    ids = ids.substring(0, ids.length - 1)
                }
                break;
            } else {
                // Only the index size-1 gets no comma. A comma after an earlier id is removed by
                // the -99 branch when the marker follows it.
                ids += if (i == items.size-1) {
                    "${items[i].id}"
                } else {
                    "${items[i].id},"
                }
            }
        }
    }

    @Keep
    data class SportTypeItem(
        val id: Int,
        val resId: Int = 0,
        val resName: Int,
        val isShown: Boolean = true
    )

    /**
     * Creates a new SportTypeItem on every call, so two lookups never return the same instance.
     * Ids not listed, including 0 and every negative other than -99, return null. The -99 entry
     * carries only a name, so its resId stays 0 and any code that draws its icon must handle that.
     */
    fun getItemById(id: Int): SportTypeItem? {
        return when (id) {
            -99 -> SportTypeItem(
                id = -99,
                resName = R.string.action_add_more
            )
            23 -> SportTypeItem(
                id = 23,
                resId = R.drawable.ic_card_sport_walking,
                resName = R.string.text_sport_walking
            )
            26 -> SportTypeItem(
                id = 26,
                resId = R.drawable.ic_card_sport_yoga,
                resName = R.string.sport_yoga
            )
            28 -> SportTypeItem(
                id = 28,
                resId = R.drawable.ic_card_sport_basketball,
                resName = R.string.sport_basketball
            )
            12 -> SportTypeItem(
                id = 12,
                resId = R.drawable.ic_card_sport_strength_machines,
                resName = R.string.menu_sport_machines
            )
            13 -> SportTypeItem(
                id = 13,
                resId = R.drawable.ic_card_sport_free_weight,
                resName = R.string.menu_sport_weights
            )

            89 -> SportTypeItem(
                id = 89,
                resId = R.drawable.ic_card_sport_team_class,
                resName = R.string.text_sport_class_collective
            )
            90 -> SportTypeItem(
                id = 90,
                resId = R.drawable.ic_card_sport_team_class,
                resName = R.string.text_sport_class_self
            )
            1 -> SportTypeItem(
                id = 1,
                resId = R.drawable.ic_card_sport_running,
                resName = R.string.action_activity_running
            )
            2 -> SportTypeItem(
                id = 2,
                resId = R.drawable.ic_card_sport_cycling,
                resName = R.string.text_modality_cycling
            )
            3 -> SportTypeItem(
                id = 3,
                resId = R.drawable.ic_card_sport_ellyptic,
                resName = R.string.menu_sport_elliptic
            )
            4 -> SportTypeItem(
                id = 4,
                resId = R.drawable.ic_card_sport_gym,
                resName = R.string.sport_gym
            )
            5 -> SportTypeItem(
                id = 5,
                resId = R.drawable.ic_card_sport_calisthenics,
                resName = R.string.sport_calisthenics
            )
            6 -> SportTypeItem(
                id = 6,
                resId = R.drawable.ic_card_sport_strength,
                resName = R.string.sport_strength
            )
            7 -> SportTypeItem(
                id = 7,
                resId = R.drawable.ic_card_sport_hiit,
                resName = R.string.sport_hiit
            )
            8 -> SportTypeItem(
                id = 8,
                resId = R.drawable.ic_card_sport_blast,
                resName = R.string.action_joii_blast
            )
            9 -> SportTypeItem(
                id = 9,
                resId = R.drawable.ic_card_sport_stretching,
                resName = R.string.stretching_exercise
            )
            10 -> SportTypeItem(
                id = 10,
                resId = R.drawable.ic_card_sport_abdominal_loop,
                resName = R.string.text_sport_abdominal
            )
            30 -> SportTypeItem(
                id = 30,
                resId = R.drawable.ic_card_sport_other,
                resName = R.string.button_other
            )
            31 -> SportTypeItem(
                id = 31,
                resId = R.drawable.ic_card_sport_daily,
                resName = R.string.action_activity_daily
            )
            32 -> SportTypeItem(
                id = 32,
                resId = R.drawable.ic_card_sport_bodybuilding,
                resName = R.string.sport_bodybuilding
            )
            33 -> SportTypeItem(
                id = 33,
                resId = R.drawable.ic_card_sport_bodypump,
                resName = R.string.sport_bodypump
            )
            34 -> SportTypeItem(
                id = 34,
                resId = R.drawable.ic_card_sport_boot_camp,
                resName = R.string.sport_boot_camp
            )
            35 -> SportTypeItem(
                id = 35,
                resId = R.drawable.ic_card_sport_box,
                resName = R.string.sport_box
            )
            36 -> SportTypeItem(
                id = 36,
                resId = R.drawable.ic_card_sport_calentamiento,
                resName = R.string.sport_calentamiento
            )
            37 -> SportTypeItem(
                id = 37,
                resId = R.drawable.ic_card_sport_cardio_dance,
                resName = R.string.sport_cardio_dance
            )
            38 -> SportTypeItem(
                id = 38,
                resId = R.drawable.ic_card_sport_core_training,
                resName = R.string.sport_core_training
            )
            39 -> SportTypeItem(
                id = 39,
                resId = R.drawable.ic_card_sport_crossfit,
                resName = R.string.sport_crossfit
            )
            40 -> SportTypeItem(
                id = 40,
                resId = R.drawable.ic_card_sport_cross_training,
                resName = R.string.sport_cross_training
            )
            41 -> SportTypeItem(
                id = 41,
                resId = R.drawable.ic_card_sport_body_combat,
                resName = R.string.sport_body_combat
            )
            42 -> SportTypeItem(
                id = 42,
                resId = R.drawable.ic_card_sport_descanso_activo,
                resName = R.string.sport_descanso_activo
            )
            43 -> SportTypeItem(
                id = 43,
                resId = R.drawable.ic_card_sport_endurance,
                resName = R.string.sport_endurance
            )
            46 -> SportTypeItem(
                id = 46,
                resId = R.drawable.ic_card_sport_stretching_advanced,
                resName = R.string.sport_stretching_advanced
            )
            47 -> SportTypeItem(
                id = 47,
                resId = R.drawable.ic_card_sport_functional_training,
                resName = R.string.sport_functional_training
            )
            48 -> SportTypeItem(
                id = 48,
                resId = R.drawable.ic_card_sport_ginnastica_ritmica,
                resName = R.string.sport_ginnastica_ritmica
            )
            49 -> SportTypeItem(
                id = 49,
                resId = R.drawable.ic_card_sport_gap,
                resName = R.string.sport_gap
            )
            50 -> SportTypeItem(
                id = 50,
                resId = R.drawable.ic_card_sport_pilates,
                resName = R.string.sport_pilates
            )
            51 -> SportTypeItem(
                id = 51,
                resId = R.drawable.ic_card_sport_global_workout,
                resName = R.string.sport_global_workout
            )
            52 -> SportTypeItem(
                id = 52,
                resId = R.drawable.ic_card_sport_hot_yoga,
                resName = R.string.sport_hot_yoga
            )
            53 -> SportTypeItem(
                id = 53,
                resId = R.drawable.ic_card_sport_recover,
                resName = R.string.sport_recover
            )
            54 -> SportTypeItem(
                id = 54,
                resId = R.drawable.ic_card_sport_spinning,
                resName = R.string.sport_spinning
            )
            55 -> SportTypeItem(
                id = 55,
                resId = R.drawable.ic_card_sport_boxing,
                resName = R.string.sport_boxing
            )
            56 -> SportTypeItem(
                id = 56,
                resId = R.drawable.ic_card_sport_fitball,
                resName = R.string.sport_fitball
            )
            57 -> SportTypeItem(
                id = 57,
                resId = R.drawable.ic_card_sport_power_training,
                resName = R.string.sport_power_training
            )
            58 -> SportTypeItem(
                id = 58,
                resId = R.drawable.ic_card_sport_cardio_box,
                resName = R.string.sport_cardio_box
            )
            59 -> SportTypeItem(
                id = 59,
                resId = R.drawable.ic_card_sport_blood_donation,
                resName = R.string.sport_blood_donation
            )
            60 -> SportTypeItem(
                id = 60,
                resId = R.drawable.ic_card_sport_yoga_aerial,
                resName = R.string.sport_yoga_aerial
            )
            61 -> SportTypeItem(
                id = 61,
                resId = R.drawable.ic_card_sport_stability,
                resName = R.string.sport_stability
            )
            62 -> SportTypeItem(
                id = 62,
                resId = R.drawable.ic_card_sport_urban_training,
                resName = R.string.sport_urban_training
            )
            63 -> SportTypeItem(
                id = 63,
                resId = R.drawable.ic_card_sport_resistance_training,
                resName = R.string.sport_resistance_training
            )
            64 -> SportTypeItem(
                id = 64,
                resId = R.drawable.ic_card_sport_yoga_ashtanga,
                resName = R.string.sport_yoga_ashtanga
            )
            66 -> SportTypeItem(
                id = 66,
                resId = R.drawable.ic_card_sport_yoga_slow_flow,
                resName = R.string.sport_yoga_slow_flow
            )
            67 -> SportTypeItem(
                id = 67,
                resId = R.drawable.ic_card_sport_yoga_yin,
                resName = R.string.sport_yoga_yin
            )
            68 -> SportTypeItem(
                id = 68,
                resId = R.drawable.ic_card_sport_body_bar,
                resName = R.string.sport_body_bar
            )
            69 -> SportTypeItem(
                id = 69,
                resId = R.drawable.ic_card_sport_rpm,
                resName = R.string.sport_rpm
            )
            70 -> SportTypeItem(
                id = 70,
                resId = R.drawable.ic_card_sport_step,
                resName = R.string.sport_step
            )
            71 -> SportTypeItem(
                id = 71,
                resId = R.drawable.ic_card_sport_step,
                resName = R.string.sport_les_mills_barre
            )
            72 -> SportTypeItem(
                id = 72,
                resId = R.drawable.ic_card_sport_step,
                resName = R.string.sport_les_mills_combat
            )
            73 -> SportTypeItem(
                id = 73,
                resId = R.drawable.ic_card_sport_step,
                resName = R.string.sport_harcore
            )
            74 -> SportTypeItem(
                id = 74,
                resId = R.drawable.ic_card_sport_tabata,
                resName = R.string.sport_tabata
            )
            75 -> SportTypeItem(
                id = 75,
                resId = R.drawable.ic_card_sport_x_training,
                resName = R.string.sport_x_training
            )
            76 -> SportTypeItem(
                id = 76,
                resId = R.drawable.ic_card_sport_brto,
                resName = R.string.sport_brto
            )
            77 -> SportTypeItem(
                id = 77,
                resId = R.drawable.ic_card_sport_aparatos_vibratorios,
                resName = R.string.sport_aparatos_vibratorios
            )
            78 -> SportTypeItem(
                id = 78,
                resId = R.drawable.ic_card_sport_peso_corporal,
                resName = R.string.sport_peso_corporal
            )
            79 -> SportTypeItem(
                id = 79,
                resId = R.drawable.ic_card_sport_deportes_varios,
                resName = R.string.sport_deportes_varios
            )
            80 -> SportTypeItem(
                id = 80,
                resId = R.drawable.ic_card_sport_artistica,
                resName = R.string.sport_artistica
            )
            81 -> SportTypeItem(
                id = 81,
                resId = R.drawable.ic_card_sport_gimnasia_ritmica,
                resName = R.string.sport_gimnasia_ritmica
            )
            82 -> SportTypeItem(
                id = 82,
                resId = R.drawable.ic_card_sport_acro_yoga,
                resName = R.string.sport_acro_yoga
            )
            83 -> SportTypeItem(
                id = 83,
                resId = R.drawable.ic_card_sport_trx,
                resName = R.string.sport_trx
            )
            84 -> SportTypeItem(
                id = 84,
                resId = R.drawable.ic_card_sport_gimnasia_suelo,
                resName = R.string.sport_gimnasia_suelo
            )
            85 -> SportTypeItem(
                id = 85,
                resId = R.drawable.ic_card_sport_aqua_fitness,
                resName = R.string.sport_aqua_fitness
            )
            86 -> SportTypeItem(
                id = 86,
                resId = R.drawable.ic_card_sport_joiiwall,
                resName = R.string.sport_joiiwall
            )
            87 -> SportTypeItem(
                id = 87,
                resId = R.drawable.ic_card_sport_joii_ride,
                resName = R.string.sport_joii_ride
            )
            93 -> SportTypeItem(
                id = 93,
                resId = R.drawable.ic_card_sport_joii_scroll_back,
                resName = R.string.sport_joii_scroll_back
            )
            94 -> SportTypeItem(
                id = 94,
                resId = R.drawable.ic_card_sport_joii_scroll_kegel,
                resName = R.string.sport_joii_scroll_kegel
            )
            95 -> SportTypeItem(
                id = 95,
                resId = R.drawable.ic_card_sport_joii_scroll_music,
                resName = R.string.sport_joii_scroll_music
            )
            96 -> SportTypeItem(
                id = 96,
                resId = R.drawable.ic_card_sport_joii_scroll_stretching,
                resName = R.string.sport_joii_scroll_stretching
            )
            97 -> SportTypeItem(
                id = 97,
                resId = R.drawable.ic_card_sport_joii_workout,
                resName = R.string.sport_joii_workout
            )
            98 -> SportTypeItem(
                id = 98,
                resId = R.drawable.ic_card_sport_cardio_dance,
                resName = R.string.sport_footing
            )
            else -> null
        }
    }

    /**
     * Always passes isGoJoii = false. The base list in getVisibleTypeIds has no 31, so that flag
     * cannot change the result of this call.
     */
    fun getTypeIds(context: Context): List<Int> = getVisibleTypeIds(context, false)

    fun getVisibleTypeIds(context: Context, isGoJoii: Boolean): List<Int> {
        // The fixed ids come first, in this order, followed by whatever getJoiiGymIds returns. The
        // result keeps this order rather than exerciseMenuOrder.
        val typeIds = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 23, 26, 28, 30) +
                CExerciseValueApi.getJoiiGymIds()
        return filterAvailable(context, typeIds, isGoJoii)
    }

    fun getExerciseTypeIds(context: Context): List<Int> {
        // Same base list plus 31. isGoJoii is false here, so filterAvailable keeps 31 without
        // checking the resolver.
        val typeIds = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 23, 26, 28, 30, 31) +
                CExerciseValueApi.getJoiiGymIds()
        return filterAvailable(context, typeIds, false)
    }

    /**
     * Keeps the candidate ids in input order. -99 is always kept, 31 is kept unless isGoJoii is
     * true, and any other id needs a resolver entry with a matching infoId. Example: input [1, 2,
     * 31] with resolver infoIds {2, 5} gives [2, 31] when isGoJoii is false and [2] when it is
     * true.
     */
    private fun filterAvailable(context: Context, typeIds: List<Int>, isGoJoii: Boolean): List<Int> {
        val newTypes = ArrayList<Int>()
        // A new resolver is built and the type list is read again on every call; nothing is cached
        // in this object.
        val exerciseTypes = CityResolver().getExerciseTypeInfoListAll(context)
        // An empty resolver list counts as having no filter data, so every candidate id comes back
        // unfiltered rather than as an empty list.
        if (exerciseTypes.size == 0) {
            return typeIds as ArrayList<Int>
        } else {
            for (typeId in typeIds) {
                when (typeId) {
                    -99 -> newTypes.add(typeId)  // add
                    // 31 skips the resolver check completely and is kept even when the resolver
                    // does not list it.
                    31 -> {
                        if (!isGoJoii) {
                            newTypes.add(typeId)
                        }
                    }
                    else -> {
                        // Runs a linear search for each candidate, so the cost grows with the
                        // number of ids times the number of types. Duplicate candidate ids are
                        // kept as duplicates.
                        exerciseTypes.find { it.infoId == typeId }?.let {
                            newTypes.add(typeId)
                        }
                    }
                }
            }
            return newTypes
        }
    }

    /**
     * Reads every resolver type and drops 31. It keeps the types that CExerciseValueApi.isJoiiGym
     * accepts after fromCode(infoId), sorts them ascending by exerciseMenuOrder, and returns their
     * infoIds. Unlike filterAvailable, an empty resolver list here gives an empty result, and the
     * order comes from the resolver data.
     */
    fun getJoiiGymTypeIds(context: Context): List<Int> {
        val newTypes = ArrayList<Int>()
        val exerciseTypes = CityResolver().getExerciseTypeInfoListAll(context)
                .filter {
                    (it.infoId != 31) &&
                            CExerciseValueApi.isJoiiGym(CExerciseValueApi.fromCode(it.infoId))
                }.sortedWith(ExerciseMenuOrderComparator())
        // Each element is an ExerciseTypeInfo, not an id; only its infoId is copied out.
        for (typeId in exerciseTypes) {
            newTypes.add(typeId.infoId)
        }
        return newTypes
    }

    /**
     * Uses the same resolver list and the same exclusion of 31 as getJoiiGymTypeIds but negates
     * the isJoiiGym test. Each remaining type therefore appears in exactly one of the two results.
     * It also sorts ascending by exerciseMenuOrder.
     */
    fun getNonJoiiGymTypeIds(context: Context): List<Int> {
        val newTypes = ArrayList<Int>()
        val exerciseTypes = CityResolver().getExerciseTypeInfoListAll(context)
                .filter {
                    (it.infoId != 31) &&
                            !CExerciseValueApi.isJoiiGym(CExerciseValueApi.fromCode(it.infoId))
                }.sortedWith(ExerciseMenuOrderComparator2())
        for (typeId in exerciseTypes) {
            newTypes.add(typeId.infoId)
        }
        return newTypes
    }

    /**
     * Looks up a single type by id. The result is null when the resolver returns no entry for that
     * id, because of the safe call, or when that entry's trialCode is itself null.
     */
    fun getTrialCodeById(context: Context, typeId: Int): Int? {
        return CityResolver().getExerciseTypeInfo(context, typeId)?.trialCode
    }
}
