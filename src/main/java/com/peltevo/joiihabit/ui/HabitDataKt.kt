/*
 * Defines the key strings that name habit measurement types: steps, distance and calories.
 */
package com.peltevo.joiihabit.ui

val KEY_STEPS = "steps" //步数

val KEY_DISTANCE = "distance" //距离

val KEY_CALORIES = "calories" //卡路里
