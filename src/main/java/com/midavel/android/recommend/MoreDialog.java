/*
 * A full-screen dialog lists games to recommend: the first game not installed in a header, the
 * rest in a ListView. The constructor collects installed package names, starts a web request for
 * the list, then fills both lists from the JSON last stored under KEY_MORE_GAMES, or from built-in
 * defaults, and binds the views. When the request answers with result "ok", the response is stored
 * and the same parse-and-bind steps run again. mMyNotInstalled and mMyAll are public because
 * RecommendDialog reads them, and parseGames refills both in place.
 */
package com.midavel.android.recommend;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.midavel.android.common.RemoteImageView;
import com.midavel.common.MidavelData;
import com.midavel.common.Constant;
import com.midavel.common.R;
import com.midavel.common.WebRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreDialog extends Dialog {

	private static final String KEY_MORE_GAMES = "KEY_MORE_GAMES";
	private static final String URL_MORE = "http://w5.vendor.example/more/";

	private static final List<Game> DEFAULT_GAMES;

	private final Activity mActivity;
	/**
	 * Installed package names; the not-installed split in parseGames depends on them, so this set
	 * is filled first.
	 */
	private final HashSet<String> mPkgNameSet = new HashSet<String>();

	public final List<Game> mMyNotInstalled = new ArrayList<Game>();
	public final List<Game> mMyAll = new ArrayList<Game>();

	public MoreDialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_more);
		mActivity = activity;

		initPkgNameSet();
		// The views are first filled from the stored copy; the handler repeats parse and bind when
		// a fresh answer comes in.
		reloadGames();
		parseGames();
		initListGame();
		initFirstGame();
	}

	private final void reloadGames() {
		WebRequest web = new WebRequest(URL_MORE, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Other message kinds go straight to the base handler; a response that is not JSON
				// or lacks "result" is dropped and the stored list stays.
				if (msg.what == Constant.WHAT_HTTP_RES) {
					Bundle data = msg.getData();
					String response = data.getString(WebRequest.RESPONSE);
					try {
						JSONObject jresponse = new JSONObject(response);
						if ("ok".equals(jresponse.getString("result"))) {
							// Storing comes first because parseGames reads from storage, not from
							// this response.
							MidavelData.put(mActivity, KEY_MORE_GAMES, response);
							parseGames();
							initListGame();
							initFirstGame();
						}
					} catch (JSONException e) {
					}

				}
				super.handleMessage(msg);
			}
		});
		web.addData("from", Constant.getAppNameVersion(mActivity));
		web.get();
	}

	private final void parseGames() {
		String myJson = MidavelData.get(mActivity, KEY_MORE_GAMES, "");
		if (TextUtils.isEmpty(myJson)) {
			mMyNotInstalled.clear();
			addNotInstalledDefaults();
			mMyAll.clear();
			mMyAll.addAll(DEFAULT_GAMES);
		} else {
			try {
				JSONObject jsonObject = new JSONObject(myJson);
				// When result is not "ok", both lists keep what they held.
				if ("ok".equals(jsonObject.getString("result"))) {
					// The timeout is kept in seconds; RecommendDialog multiplies it by 1000 for
					// its repeat interval.
					MidavelData.put(mActivity, RecommendDialog.KEY_RECOMMEND_TIMEOUT, jsonObject.getInt("timeout"));
					JSONArray array = jsonObject.getJSONArray("games");
					mMyNotInstalled.clear();
					mMyAll.clear();
					// For games A (installed) and B, mMyAll becomes [A, B] and mMyNotInstalled
					// [B]. A missing key throws JSONException, and the catch replaces both lists
					// with defaults, dropping games already parsed.
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						String pkgName = obj.getString(Game.PKG_NAME);
						Game game = new Game();
						game.pkg_name = pkgName;
						game.title = obj.getString("title");
						game.desc = obj.getString(Game.DESC);
						game.icon_url = obj.getString(Game.ICON_URL);
						mMyAll.add(game);
						if (!mPkgNameSet.contains(pkgName)) {
							mMyNotInstalled.add(game);
						}
					}
					// When every listed game is installed, the defaults are offered instead,
					// installed or not.
					if (mMyNotInstalled.size() == 0) {
						mMyNotInstalled.addAll(DEFAULT_GAMES);
					}
					if (mMyAll.size() == 0) {
						mMyAll.addAll(DEFAULT_GAMES);
					}
				}
			} catch (JSONException e) {
				mMyNotInstalled.clear();
				addNotInstalledDefaults();
				mMyAll.clear();
				mMyAll.addAll(DEFAULT_GAMES);
			}
		}
	}

	private void addNotInstalledDefaults() {
		for (Game game : DEFAULT_GAMES) {
			if (!mPkgNameSet.contains(game.pkg_name)) {
				mMyNotInstalled.add(game);
			}
		}
		// as with the server's list: with every game installed, all of them
		if (mMyNotInstalled.size() == 0) {
			mMyNotInstalled.addAll(DEFAULT_GAMES);
		}
	}

	/**
	 * The header shows index 0; MoreListAdapter skips that index, so each game appears once.
	 */
	private void initFirstGame() {
		if(mMyNotInstalled.size() == 0) {
			return;
		}
		final Game game = mMyNotInstalled.get(0);

		RemoteImageView iv = (RemoteImageView) findViewById(R.id.img_first);
		iv.loadImage(game);

		((TextView) findViewById(R.id.title_first)).setText(game.title);
		((TextView) findViewById(R.id.desc_first)).setText(game.desc);

		View firstLayout = findViewById(R.id.first_layout);
		firstLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constant.showApp(mActivity, game.pkg_name);
			}
		});
	}

	private void initListGame() {
		ListView lv = (ListView) findViewById(R.id.list_more);
		// The adapter reads this live list for count and items, so rebuilding after each parse
		// keeps rows in step.
		lv.setAdapter(new MoreListAdapter(mActivity, mMyNotInstalled));
	}

	private final void initPkgNameSet() {
		PackageManager pm = mActivity.getPackageManager();
		// Flag 0 asks for basic package info; only the package names are used.
		List<PackageInfo> pkgs = pm.getInstalledPackages(0);
		mPkgNameSet.clear();
		for (int i = 0; i < pkgs.size(); i++) {
			PackageInfo info = pkgs.get(i);
			mPkgNameSet.add(info.packageName);
		}
	}

	static {
		// Built-in list of four games, used when nothing is stored or the stored JSON fails to
		// parse.
		DEFAULT_GAMES = new ArrayList<Game>(4);

		Game game = new Game();
		game.pkg_name = "com.midavel.gibbets";
		game.title = "aGibbets";
		game.desc = "Classic bow shooting game Gibbets!";
		game.icon_url = "http://market.android.com/publish/images/OgAAAMZF02rqQRF85dGPDnHWnS_XVjqQqCC4fCwqmoY1wNR5osoYPsWgaggMBkp-s5j9b-vhpbjtz6dSiVRwAJz-i_UAzfqVaaGa_g-Xv7kCSiSW-14n3fDhDxGA.png";
		DEFAULT_GAMES.add(game);

		game = new Game();
		game.pkg_name = "com.midavel.freerunning";
		game.title = "Free Running";
		game.desc = "Simple and addictive STICK MAN Free Running game.";
		game.icon_url = "http://market.android.com/publish/images/PAAAACrftbNmiXYcPawkw0JlUsBWhqL1si5Y2LQnO7uZnPKHUJkoH85qEo6rYsVICsRTOJuRIA_p8kVIQcBjgCcR7SMAzfqVaQAHxCeYVb737YwR_H_6UrMwUf_Y.png";
		DEFAULT_GAMES.add(game);

		game = new Game();
		game.pkg_name = "com.wooyy.android.bow";
		game.title = "Bow Man";
		game.desc = "Classic Bow Man shooting game.";
		game.icon_url = "http://market.android.com/publish/images/PAAAAFN_4aWZhWUifWyFo1S1_DULEKKqe1AAPW7ckW14_k2J68ZQBoFGmaHmmfAWXD_IdiLEi6lXomzMBgXVK_wHOmMAzfqVae4YL1X4Cx9XzHX8Hi8sa1rm7Wpr.png";
		DEFAULT_GAMES.add(game);

		game = new Game();
		game.pkg_name = "com.midavel.shootapple_girl";
		game.title = "aShootApple Girl Edition";
		game.desc = "Shoot the apple on the hot girl's head.";
		game.icon_url = "http://market.android.com/publish/images/PAAAADkLiRaWEHsKEwr1kZNFuXso0DQ2evpWnzAgB2tKR9DSXeOJMyqXRz54BwiqPz027R6dqQlv80cDl5dK1b6zho4AzfqVaYy00C04jyiUxHSpcdAcXMve-ZN3.png";
		DEFAULT_GAMES.add(game);
	}

}
