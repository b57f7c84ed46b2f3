/*
 * Shows the level selection screen from a layout instead of the engine's render view. Each resume
 * refreshes the stored total score and rebuilds the grid, and tapping a cell starts that level if
 * the stored progress unlocks it.
 */
package com.rentalio.angryballs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.midavel.common.MidavelData;
import com.rentalio.angryballs.aee.AdGame;

import org.anddev.andengine.opengl.view.RenderSurfaceView;

public class LevelActivity extends AdGame {

	@Override
	protected void onSetContentView() {
		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setEGLConfigChooser(false);
		mRenderSurfaceView.setRenderer(mEngine);
		setContentView(R.layout.levels);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TextView tvTotal = (TextView) findViewById(R.id.total_score);
		tvTotal.setText("Total Score: " + MidavelData.get(this, "total_score", "Zero"));
		
		final GridView grid = (GridView) findViewById(R.id.grid_level);
		final ListAdapter adapter = new LevelAdapter(this);
		grid.setAdapter(adapter);

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position p opens level p + 1, so with level_completed at 0 only the first level
				// opens.
				if (position <= MidavelData.get(getApplicationContext(), "level_completed", 0)) {
					Static.startActivityForLevel(LevelActivity.this, position + 1);
				}
			}
		});
	}
}
