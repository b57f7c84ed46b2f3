/*
 * A semi-transparent popup promotes one game taken from the MoreDialog passed in. initGame picks
 * the first game only when it heads both mMyNotInstalled and mMyAll; otherwise mIsInstalled is set
 * and the popup never shows. showAtStart and showAtEnd post to the UI thread, each with its own
 * last-shown time, and show the popup when the recommended game changed or the timeout has passed.
 */
package com.midavel.android.recommend;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.midavel.android.common.RemoteImageView;
import com.midavel.common.MidavelData;
import com.midavel.common.Constant;
import com.midavel.common.R;

import java.util.List;

public class RecommendDialog extends Dialog {

	private static final String KEY_RECOMMEND_LASTTIME_START = "KEY_RECOMMEND_LASTTIME_START";
	private static final String KEY_RECOMMEND_LASTTIME_END = "KEY_RECOMMEND_LASTTIME_END";
	private static final String KEY_RECOMMEND_LAST_GAME = "KEY_RECOMMEND_LAST_GAME";
	public static final String KEY_RECOMMEND_TIMEOUT = "KEY_RECOMMEND_TIMEOUT";

	/**
	 * In seconds, 86400 being one day; used when no timeout is stored.
	 */
	private static final int DEFAULT_TIMEOUT = 86400;

	private final Activity mActivity;
	private final MoreDialog mMoreDialog;
	private Game mGame;
	private boolean mIsInstalled;

	public RecommendDialog(Activity activity, MoreDialog moreDlg) {
		super(activity, R.style.popupStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.dialog_recommend);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 0.87f;
		getWindow().setAttributes(lp);

		mActivity = activity;
		mMoreDialog = moreDlg;

		initGame();
	}

	public void showAtStart() {
		mActivity.runOnUiThread(mRunAtStart);
	}

	public void showAtEnd() {
		mActivity.runOnUiThread(mRunAtEnd);
	}

	private final Runnable mRunAtStart = new Runnable() {
		public void run() {
			showAt(KEY_RECOMMEND_LASTTIME_START);
		}
	};

	private final Runnable mRunAtEnd = new Runnable() {
		public void run() {
			showAt(KEY_RECOMMEND_LASTTIME_END);
		}
	};

	private void showAt(final String keyLastTime) {
		// mGame stays null when mIsInstalled is set, so this check must come before any use of
		// mGame.
		if (!mIsInstalled) {
			// Milliseconds; the default 0 lets the first call pass the time test.
			long lastTime = MidavelData.get(mActivity, keyLastTime, 0l);
			// Seconds turned to milliseconds: 86400 becomes 86,400,000.
			long timeout = MidavelData.get(mActivity,
					KEY_RECOMMEND_TIMEOUT,
					DEFAULT_TIMEOUT) * 1000;
			final long now = System.currentTimeMillis();

			String lastGame = MidavelData.get(mActivity, KEY_RECOMMEND_LAST_GAME,
					"");

			// Shown last at time T with the same game, the popup returns only once now exceeds T
			// plus timeout; a different game shows at once. Start and end share one last-game
			// record.
			if (!lastGame.equals(mGame.pkg_name) || ((lastTime + timeout) < now)) {
				// Recorded before showing, so another call within the interval is skipped.
				MidavelData.put(mActivity, keyLastTime, now);
				MidavelData.put(mActivity, KEY_RECOMMEND_LAST_GAME,
						mGame.pkg_name);
				this.show();
			}
		}
	}

	private void initGame() {
		mIsInstalled = false;

		final List<Game> myNotInstalled = mMoreDialog.mMyNotInstalled;
		final List<Game> myAll = mMoreDialog.mMyAll;

		// Compares object identity: the first not-installed game is the first of all games only
		// when the top game is not installed, for example the server's first entry; otherwise the
		// popup is disabled.
		if (myNotInstalled.size() == 0
				|| myAll.size() == 0
				|| (myNotInstalled.get(0) != myAll.get(0))) {
			mIsInstalled = true;
			return;
		}
		mGame = myNotInstalled.get(0);

		((RemoteImageView) findViewById(R.id.img_recommend))
				.loadImage(mGame);

		((TextView) findViewById(R.id.title_recommend)).setText(mGame.title);
		((TextView) findViewById(R.id.desc_recommend)).setText(mGame.desc);

		// show page
		findViewById(R.id.recommend_layout1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Constant.showApp(mActivity, mGame.pkg_name);
					}
				});

		// cancel recommend
		((ImageButton) findViewById(R.id.recommend_cancel_button))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						RecommendDialog.this.cancel();
					}
				});

		// download
		((ImageButton) findViewById(R.id.recommend_download_button))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Constant.showApp(mActivity, mGame.pkg_name);
					}
				});
	}
}
