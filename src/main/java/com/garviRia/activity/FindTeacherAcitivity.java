/*
 * An Activity subclass that adds no behavior beyond Activity's defaults.
 */
package com.garviRia.activity;

import android.app.Activity;

public class FindTeacherAcitivity extends Activity {
}
