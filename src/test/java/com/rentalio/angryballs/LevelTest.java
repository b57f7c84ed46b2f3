/*
 * Tests the level grid, the highscore screen and the success screen against the stored progress
 * keys. click builds a cell through the adapter and performs an item click with it. Each check can
 * then read the cell's texts and see whether an activity was started.
 */
package com.rentalio.angryballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.midavel.common.MidavelData;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LevelTest extends Player {

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private static View click(GridView grid, int position) {
        // A null old view makes the adapter build a fresh cell.
        final View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, 0);
        return cell;
    }

    @Test
    public void levelGridShowsOpenLevelsAndStartsThem() {
        LevelActivity levels = launch(LevelActivity.class, new Intent());
        // A total of 0 is shown as Zero.
        assertEquals("Total Score: Zero", text(levels.getWindow().getDecorView(), R.id.total_score));
        GridView grid = (GridView) levels.findViewById(R.id.grid_level);
        // All twelve cells are listed; with nothing completed only the first is open, and it shows
        // Play instead of a score.
        assertEquals(12, grid.getAdapter().getCount());
        final View first = click(grid, 0);
        assertEquals("1", text(first, R.id.tv_level_name));
        assertEquals("Play", text(first, R.id.tv_level_score));
        assertEquals(1, started(levels).getIntExtra(Static.EXTRA_LEVEL, 0));
        // a locked level shows no number and starts nothing
        assertEquals("", text(click(grid, 1), R.id.tv_level_name));
        assertNull(started(levels));
        // nor when drawn into the first level's cell
        final View reused = grid.getAdapter().getView(1, first, grid);
        assertEquals("", text(reused, R.id.tv_level_name) + text(reused, R.id.tv_level_score));

        // Two levels completed opens levels 1 to 3: level 1 shows its stored 120, level 3 starts
        // and level 4 stays locked.
        MidavelData.put(context(), "level_completed", 2);
        MidavelData.put(context(), "level_score_1", 120);
        MidavelData.put(context(), "total_score", 250);
        levels = launch(LevelActivity.class, new Intent());
        assertEquals("Total Score: 250", text(levels.getWindow().getDecorView(), R.id.total_score));
        grid = (GridView) levels.findViewById(R.id.grid_level);
        assertEquals("120", text(click(grid, 0), R.id.tv_level_score));
        // Takes the start from the click above so the next check sees only level 3's start.
        started(levels);
        final View third = click(grid, 2);
        assertEquals("3", text(third, R.id.tv_level_name));
        assertEquals(3, started(levels).getIntExtra(Static.EXTRA_LEVEL, 0));
        assertEquals("", text(click(grid, 3), R.id.tv_level_name));
        assertNull(started(levels));
    }

    @Test
    public void highscoreSubmitsOpenLevelsAndShowsTheBoard() {
        MidavelData.put(context(), "level_completed", 1);
        MidavelData.put(context(), "level_score_1", 120);
        final ScoreActivity scores = launch(ScoreActivity.class, new Intent());
        final GridView grid = (GridView) scores.findViewById(R.id.grid_level);
        click(grid, 0);
        click(grid, 1);
        // Clicks all three cells, locked ones included. With one level completed, the board lists
        // levels 1 and 2.
        click(grid, 2);
        scores.findViewById(R.id.btn_highscore).performClick();
        final AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(board.isShowing());
        // Level names are padded to three digits, and an open level with no stored score posts 0.
        assertEquals("level_001: 120\nlevel_002: 0", shadowOf(board).getMessage().toString());
    }

    @Test
    public void successShowsTheTotalOverTheOtherGames() {
        MidavelData.put(context(), "total_score", 300);
        final SuccessActivity success = launch(SuccessActivity.class, new Intent());
        assertEquals("Total Score: 300! More games from us.", text(success.getWindow().getDecorView(), R.id.tv_title));
        final ListView list = success.getListView();
        // Six games are listed; the first row shows its game's description, and tapping it opens
        // that game's market page.
        assertEquals(6, list.getAdapter().getCount());
        final View first = list.getAdapter().getView(0, null, list);
        assertEquals(context().getString(R.string.desc_game_ms30), text(first, R.id.game_desc));
        first.performClick();
        assertEquals("market://details?id=com.rentalio.ms30", started(success).getDataString());
    }
}
