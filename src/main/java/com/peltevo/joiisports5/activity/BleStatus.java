/*
 * The base of the screens that host a workout while a Bluetooth device may be linked
 * (StartExerciseMeasureHeartRateActivity); the workout fragment itself follows the link, so the
 * base adds nothing to AppCompatActivity. Written from its caller.
 */
package com.peltevo.joiisports5.activity;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BleStatus extends AppCompatActivity {
}
