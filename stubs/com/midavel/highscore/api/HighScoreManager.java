// Stand-in for the studio's leaderboard library, whose server can't be had here: it keeps the best
// score of each board it is given, and shows the boards in a dialog.
package com.midavel.highscore.api;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.Map;
import java.util.TreeMap;

public class HighScoreManager {
	private final Activity mActivity;
	private final Map<String, Integer> mBest = new TreeMap<String, Integer>();

	public HighScoreManager(final Activity activity) {
		mActivity = activity;
	}

	/** Keeps the score when it beats the board's best; display is how the score reads. */
	public void submitScore(final int score, final String display, final String board) {
		final Integer best = mBest.get(board);
		if (best == null || score > best) {
			mBest.put(board, score);
		}
	}

	public void showBoard() {
		final StringBuilder text = new StringBuilder();
		for (final Map.Entry<String, Integer> entry : mBest.entrySet()) {
			text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
		}
		new AlertDialog.Builder(mActivity).setTitle("Highscores")
				.setMessage(mBest.isEmpty() ? "No scores yet" : text.toString().trim())
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
