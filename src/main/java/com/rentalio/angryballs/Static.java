/*
 * Holds the intent key for the level number, plus a helper that starts the game screen with that
 * level attached.
 */
package com.rentalio.angryballs;

import android.app.Activity;
import android.content.Intent;

public class Static {
	public static final String EXTRA_LEVEL = "EXTRA_LEVEL";

	public static final void startActivityForLevel(Activity context, int level) {
		Intent intent = new Intent(context, GameActivity.class);
		intent.putExtra(EXTRA_LEVEL, level);
		context.startActivity(intent);
	}

}
