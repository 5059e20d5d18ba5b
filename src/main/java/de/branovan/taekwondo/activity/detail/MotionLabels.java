/*
 * Turns a motion's number into display text: 0 and 99 map to string-resource labels, other numbers
 * print as digits, and null input yields null.
 */
package de.branovan.taekwondo.activity.detail;

import android.content.Context;

import de.branovan.taekwondo.ads.R;

import model.Motion;

abstract class MotionLabels {
	public static String formatMotionNumber(Context context, Motion motion) {
		if (context == null || motion == null) {
			return null;
		}

		int number = motion.getNumber();
		if (number == 0) {
			return context.getString(R.string.motion_number_beginning);
		}

		if (number == 99) {
			return context.getString(R.string.motion_number_end);
		}

		return String.valueOf(number);
	}
}
