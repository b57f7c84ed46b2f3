/*
 * Plays levels through the engine scene: taps and drags go to screen points through the Player
 * helpers. Score and level are read from the status text, then the menu, stored scores and started
 * activities are checked. The tests treat layer 1 as blocks, layer 3 as hint texts and layer 4 as
 * shot balls. pushOut moves blocks through the activity's private physics connectors.
 */
package com.rentalio.angryballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.midavel.common.MidavelData;
import com.rentalio.angryballs.models.Ball;
import com.rentalio.angryballs.models.Block;
import java.util.ArrayList;
import java.util.List;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class GameTest extends Player {
    /**
     * Screen points of the Balls, Reset and Next menu buttons.
     */
    private static final float[] BALLS = { 34, 136 }, RESET = { 34, 194 }, NEXT = { 34, 244 };

    private static MenuScene mainMenu(GameActivity game) {
        return (MenuScene) game.getEngine().getScene().getChildScene();
    }

    private static boolean nextShown(GameActivity game) {
        // Item 2 is the Next button, which shows once the level is passed.
        return mainMenu(game).getMenuItem(2).isVisible();
    }

    private static int score(GameActivity game) {
        // Keeps the number after Score:, minus sign included, so text starting Score: -10/100
        // gives -10.
        return Integer.parseInt(status(game).replaceAll("(?s)Score:\n (-?\\d+)/100.*", "$1"));
    }

    private static ILayer layer(GameActivity game, int layer) {
        return game.getEngine().getScene().getLayer(layer);
    }

    /** Pushes the blocks of these rows out of the area, and lets the 2 s timer see them. */
    private static void pushOut(GameActivity game, int... rows) {
        final PhysicsConnector[] connectors = ReflectionHelpers.getField(game, "mConnectors");
        for (final int row : rows) {
            // Moves the block's body far left of the play area; the row is its index in the
            // connector array.
            connectors[row].getBody().setTransform(-10, 5, 0);
        }
        // 2100 ms is just past one tick of the 2 s timer.
        idle(2100);
    }

    @Test
    public void aimingFromThePlateShootsBallsThatKnockGreenBlocksOut() {
        final GameActivity game = level(1);
        final List<String> hints = new ArrayList<>();
        for (int i = 1; i < layer(game, 3).getEntityCount(); i++) {
            hints.add(((Text) layer(game, 3).getEntity(i)).getText());
        }
        assertTrue(hints.contains("Ball Shoot Area.\nPress, Pull, Release."));
        assertEquals("Score:\n 0/100\n\nLevel:\n 1/12", status(game));

        // a press outside the plate aims nothing
        shoot(game, 300, 60, 100, 0);
        // A press at 300,60 is off the plate, so no ball enters layer 4.
        idle(40);
        assertEquals(0, layer(game, 4).getEntityCount());

        // pulled down a little, then a lot: the balls fly up, the second much faster
        shoot(game, 445, 155, 0, 40);
        idle(100);
        // How far the ball rose above the plate's y of 155 in 100 ms; the long pull must send the
        // second ball over three times as far.
        final float slow = 155 - ((Ball) layer(game, 4).getEntity(0)).getGlobalCenterY();
        shoot(game, 445, 155, 0, 130);
        idle(100);
        final float fast = 155 - ((Ball) layer(game, 4).getEntity(1)).getGlobalCenterY();
        assertTrue(slow > 20 && fast > 3 * slow);
        // Each shot costs 5, so two shots give -10.
        assertEquals(-10, score(game));

        // each time pulled away from the nearest green block still on screen
        int shots = 2;
        // At most 12 shots, each aimed at the scoring block still above y 270 that is nearest the
        // plate horizontally.
        while (score(game) < 100 && shots < 12) {
            Block target = null;
            for (int i = 0; i < layer(game, 1).getEntityCount(); i++) {
                final Block block = (Block) layer(game, 1).getEntity(i);
                if (block.getScore() > 0 && block.getY() < 270 && (target == null
                        || Math.abs(445 - block.getX()) < Math.abs(445 - target.getX()))) {
                    target = block;
                }
            }
            // The pull has length 130 and points away from a spot 20 right of and below the
            // block's corner, so the ball flies toward it.
            final float dx = target.getX() + 20 - 445, dy = target.getY() + 20 - 155;
            final float length = (float) Math.hypot(dx, dy);
            shoot(game, 445, 155, -130 * dx / length, -130 * dy / length);
            shots++;
            idle(2100);
        }
        assertTrue(score(game) >= 100);
        assertTrue(nextShown(game));
        assertEquals(shots, ((Sound) ReflectionHelpers.getField(game, "mShootSound")).getPlayCount());
    }

    @Test
    public void blocksOutOfTheAreaScoreByColourAndNextFollowsTheScore() {
        final GameActivity game = level(12);
        // Row 5 adds 36, row 10 takes 9 for 27, and row 4 adds nothing.
        pushOut(game, 5);
        assertEquals(36, score(game));
        pushOut(game, 10);
        assertEquals(27, score(game));
        pushOut(game, 4);
        assertEquals(27, score(game));
        assertFalse(nextShown(game));
        // Next does nothing before the level is passed
        tap(game, NEXT[0], NEXT[1]);
        assertNull(started(game));

        pushOut(game, 6, 7, 9);
        // Rows 6, 7 and 9 bring the score to 135, over 100, so Next shows.
        assertEquals(135, score(game));
        assertTrue(nextShown(game));
        // After 7 shots the score is 100 and Next still shows; the 8th drops it to 95 and hides
        // it.
        for (int shot = 1; shot <= 8; shot++) {
            shoot(game, 460, 60, 0, 130);
            idle(20);
            assertEquals(135 - 5 * shot, score(game));
            assertEquals(shot <= 7, nextShown(game));
        }
    }

    @Test
    public void ballsMenuChoosesTheBallAndCloses() {
        final GameActivity game = level(2);
        tap(game, BALLS[0], BALLS[1]);
        final MenuScene balls = (MenuScene) mainMenu(game).getChildScene();
        assertEquals(3, balls.getMenuItemCount());
        tap(game, 284, 204);
        assertNull(mainMenu(game).getChildScene());
        assertEquals(0, ((AnimatedSpriteMenuItem) balls.getMenuItem(0)).getCurrentTileIndex());
        assertEquals(1, ((AnimatedSpriteMenuItem) balls.getMenuItem(2)).getCurrentTileIndex());

        shoot(game, 450, 80, 0, 130);
        idle(20);
        // The chosen ball costs 25 per shot and is drawn at scale 0.51.
        assertEquals(-25, score(game));
        assertEquals(0.51f, ((Ball) layer(game, 4).getEntity(0)).getScaleX(), 0.001);
    }

    @Test
    public void resetStartsTheSameLevelAfresh() {
        final GameActivity game = level(3);
        tap(game, RESET[0], RESET[1]);
        assertTrue(game.isFinishing());
        final Intent again = started(game);
        assertEquals(GameActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(3, again.getIntExtra(Static.EXTRA_LEVEL, 0));
    }

    @Test
    public void nextStoresTheScoreAndOpensTheNextLevel() {
        final GameActivity game = level(1);
        // Rows 3 to 8 of level 1 score 150. Next stores it as the level score and the total, marks
        // level 1 completed and opens level 2.
        pushOut(game, 3, 4, 5, 6, 7, 8);
        tap(game, NEXT[0], NEXT[1]);
        assertEquals(150, MidavelData.get(game, "level_score_1", 0));
        assertEquals(150, MidavelData.get(game, "total_score", 0));
        assertEquals(1, MidavelData.get(game, "level_completed", 0));
        assertEquals(2, started(game).getIntExtra(Static.EXTRA_LEVEL, 0));
        assertTrue(game.isFinishing());
    }

    @Test
    public void nextKeepsTheBestScoreAndTheHighestLevel() {
        MidavelData.put(context(), "level_score_1", 200);
        MidavelData.put(context(), "level_score_12", 100);
        MidavelData.put(context(), "total_score", 500);
        MidavelData.put(context(), "level_completed", 5);

        final GameActivity first = level(1);
        pushOut(first, 3, 4, 5, 6, 7, 8);
        tap(first, NEXT[0], NEXT[1]);
        assertEquals(200, MidavelData.get(first, "level_score_1", 0));
        assertEquals(500, MidavelData.get(first, "total_score", 0));
        assertEquals(5, MidavelData.get(first, "level_completed", 0));

        final GameActivity last = level(12);
        pushOut(last, 5, 6, 7, 9);
        tap(last, NEXT[0], NEXT[1]);
        // 144 beats the stored 100, so the total rises by 44 to 544 and completed becomes 12.
        // After the last level the success screen opens.
        assertEquals(144, MidavelData.get(last, "level_score_12", 0));
        assertEquals(544, MidavelData.get(last, "total_score", 0));
        assertEquals(12, MidavelData.get(last, "level_completed", 0));
        assertEquals(SuccessActivity.class.getName(), started(last).getComponent().getClassName());
    }
}
