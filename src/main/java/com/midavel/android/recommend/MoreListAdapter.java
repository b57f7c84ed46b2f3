/*
 * Turns MoreDialog's not-installed list into rows, leaving out index 0, which the dialog shows in
 * its header. Each row loads its icon through RemoteImageView and passes the game's package name
 * to Constant.showApp on click.
 */
package com.midavel.android.recommend;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.midavel.android.common.RemoteImageView;
import com.midavel.common.Constant;
import com.midavel.common.R;

import java.util.List;

public class MoreListAdapter extends ArrayAdapter<Object> {

	private final LayoutInflater mInflater;
	private final List<Game> mGames;
	private final Activity mActivity;
	public MoreListAdapter(Activity activity, List<Game> games) {
		// The base class gets an array copy, but count and items come from mGames, so the array
		// only seeds the base class.
		super(activity, R.layout.dialog_more_item, games.toArray());
		mActivity = activity;
		mInflater = LayoutInflater.from(activity);
		mGames = games;
	}

	// The first game is shown separately by the dialog, so the list skips it.
	@Override
	public int getCount() {
		return mGames.size() - 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, ignoring convertView, so each row has its own
		// RemoteImageView and download state.
		View v = mInflater.inflate(R.layout.dialog_more_item, null);
		// Offset matching getCount: with 4 games the count is 3, and positions 0 to 2 show games 1
		// to 3.
		final Game game = mGames.get(position + 1);
		RemoteImageView iv = (RemoteImageView) v
				.findViewById(R.id.img_more_item);
		iv.loadImage(game);
		((TextView) v.findViewById(R.id.title_more_item)).setText(game.title);
		((TextView) v.findViewById(R.id.desc_more_item)).setText(game.desc);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constant.showApp(mActivity, game.pkg_name);
			}
		});
		return v;
	}
}
