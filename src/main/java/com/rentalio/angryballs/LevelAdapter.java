/*
 * Fills a grid with one cell per level and marks each level open or locked from the stored count
 * of completed levels. getView inflates a cell or reuses one, then fills the image, number and
 * stored score for open levels and blanks them for locked ones. getItem and getItemId return
 * placeholders, so callers work from the position alone.
 */
package com.rentalio.angryballs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midavel.common.MidavelData;
import com.rentalio.angryballs.models.Levels;

class LevelAdapter extends BaseAdapter {
	private Context mContext;

	private LayoutInflater mInflater;

	public LevelAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The count is one less than the Levels.DATA length, so a length of 11 gives 10 cells,
		// shown as levels 1 to 10 after the +1 in getView.
		return Levels.DATA.length - 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new cell is inflated only when no recycled view is offered; a recycled cell keeps
			// its old contents, which is why both branches set all three views.
			convertView = mInflater.inflate(R.layout.level_item, null);
		}

		int level = position + 1;
		// A level is open when it is at most one past the completed count: with 3 completed,
		// levels 1 to 4 are open and level 5 shows locked.
		if (level <= MidavelData.get(mContext, "level_completed", 0) + 1) {
			ImageView img = (ImageView) convertView.findViewById(R.id.img_level);
			img.setImageResource(R.drawable.level_unlock);

			TextView tvLevel = (TextView) convertView.findViewById(R.id.tv_level_name);
			tvLevel.setText(level + "");

			TextView tvScore = (TextView) convertView.findViewById(R.id.tv_level_score);
			String str = "level_score_" + level;
			// Each level's score is stored under "level_score_<n>"; a level with no stored score
			// shows "Play".
			tvScore.setText(MidavelData.get(mContext, str, "Play"));

		} else {
			// a reused cell may still show an open level
			((ImageView) convertView.findViewById(R.id.img_level)).setImageResource(R.drawable.level_locked);
			((TextView) convertView.findViewById(R.id.tv_level_name)).setText("");
			((TextView) convertView.findViewById(R.id.tv_level_score)).setText("");
		}

		return convertView;
	}

}
