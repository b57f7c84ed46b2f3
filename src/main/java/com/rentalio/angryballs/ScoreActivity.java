/*
 * Shows the level grid and a button that opens the online board; tapping an open level submits
 * that level's stored score. LevelAdapter fills the grid, and the tap handler reads the same
 * completed-level key with the same open test, so locked cells do nothing.
 */
package com.rentalio.angryballs;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.midavel.common.AdActivity;
import com.midavel.common.MidavelData;
import com.midavel.highscore.api.HighScoreManager;

public class ScoreActivity extends AdActivity {
	
	public HighScoreManager mScoreManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView, which is why this comes ahead
        // of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		this.setContentView(R.layout.scores);
		
		// Highscore manager to manage highscore actions
		mScoreManager = new HighScoreManager(this);
		
		initView();
	}
	
	private void initView() {
		View v = this.findViewById(R.id.btn_highscore);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mScoreManager.showBoard();
			}
		});
		
		GridView gv = (GridView)this.findViewById(R.id.grid_level);
		ListAdapter adapter = new LevelAdapter(this);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				int completedLevel = MidavelData.get(getApplicationContext(), "level_completed", 0);
				// pos <= completed is the adapter's open test shifted by one: with 3 completed,
				// positions 0 to 3 (levels 1 to 4) submit.
				if (pos <= completedLevel) {
					int level = pos + 1;
					String temp = MidavelData.get(ScoreActivity.this, "level_score_" + level, "0");
					// An open level that has never been scored falls back to "0" and submits 0.
					int score = Integer.parseInt(temp);
					// The board name is zero-padded to three digits, so position 4 gives
					// level_005.
					String name = String.format("level_%03d", pos + 1);
					mScoreManager.submitScore(score, temp, name);
				}
			}
		});
	}
}
