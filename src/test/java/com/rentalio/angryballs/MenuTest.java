/*
 * Drives MenuActivity as a player would, through Player's helpers. start() launches it from the
 * package's launcher intent, and taps hit points of the 512x270 scene. Each test then checks what
 * the activity started, which dialogs show, values kept through MidavelData, or the recorded state
 * of Music and Sound. Work finishing in the background, such as the local server's answers and
 * icon downloads, is awaited with until(), which runs the main looper in 20 ms steps for at most
 * 300 rounds. Intents are read with started(), which takes each started intent once, so tests read
 * them in the order they were started.
 */
package com.rentalio.angryballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;
import com.midavel.android.common.RemoteImageView;
import com.midavel.android.recommend.Game;
import com.midavel.common.ErrorHandler;
import com.midavel.common.Feedback;
import com.midavel.common.MidavelData;
import com.midavel.common.R;
import java.io.File;
import java.util.Arrays;
import java.security.Permission;
import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import android.os.Environment;

public class MenuTest extends Player {
    /**
     * Scene coordinates x, y of each button on the 512x270 scene, which Player.touch scales onto
     * the render view; PLAY at 392, 102 lands at pixel x 784 on a view 1024 wide.
     */
    private static final float[] NAME = { 134, 134 }, PLAY = { 392, 102 }, LEVEL = { 52, 232 },
            FEEDBACK = { 286, 236 }, MORE = { 341, 236 }, HIGHSCORE = { 396, 236 }, SOUND = { 451, 236 };

    private MenuActivity start() throws InterruptedException {
        // Launching from the launcher intent also checks that MenuActivity is the package's launch
        // activity, since any other class would fail the cast below.
        final Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        final MenuActivity menu = (MenuActivity) launch(MenuActivity.class, launcher);
        // Returns only once the app's ErrorHandler is the default uncaught handler, which crash()
        // calls into; until() fails with "timed out" if it never is.
        until(() -> Thread.getDefaultUncaughtExceptionHandler() instanceof ErrorHandler);
        return menu;
    }

    private static Intent tap(MenuActivity menu, float[] at) {
        // Returns the intent the tap started, or null when it started none, and consumes it, so a
        // second read gives the next one.
        tap(menu, at[0], at[1]);
        return started(menu);
    }

    private static MenuScene menuScene(MenuActivity menu) {
        // The menu items live in the child scene of the engine's current scene; any other child
        // type fails the cast.
        return (MenuScene) menu.getEngine().getScene().getChildScene();
    }

    private static Music music(MenuActivity menu) {
        // Reads the private mMusic field by reflection, so renaming that field fails only at run
        // time.
        return ReflectionHelpers.getField(menu, "mMusic");
    }

    @Test
    public void startShowsTheMenuWithTheRecommendDialogOver() throws InterruptedException {
        final MenuActivity menu = start();
        assertSame(menu.mRecommendDialog, ShadowDialog.getLatestDialog());
        assertTrue(menu.mRecommendDialog.isShowing());
        assertEquals("aGibbets", ((TextView) menu.mRecommendDialog.findViewById(R.id.title_recommend)).getText());
        assertFalse(menu.mMoreDialog.isShowing());

        final MenuScene items = menuScene(menu);
        assertEquals(7, items.getMenuItemCount());
        // The seven items hold ids 1 to 6 and 8, in the order they were added; 7 is absent.
        final int[] ids = { 1, 2, 3, 4, 5, 6, 8 };
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], items.getMenuItem(i).getID());
        }
        // The platform is taken as the first entity of layer 1.
        final Sprite platform = (Sprite) menu.getEngine().getScene().getLayer(1).getEntity(0);
        // 2000 ms of the main looper are 100 engine steps of 20 ms, so a body under gravity would
        // have moved by now.
        idle(2000);
        // static bodies: gravity moves none of them
        assertEquals(70, items.getMenuItem(0).getX(), 0.01);
        assertEquals(70, items.getMenuItem(1).getY(), 0.01);
        assertEquals(192, platform.getY(), 0.01);
        assertTrue(music(menu).isPlaying());
    }

    @Test
    public void nameBallOpensTheFirstLevel() throws InterruptedException {
        final Intent game = tap(start(), NAME);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The status text ends with the level out of 12, here the first.
        assertTrue(status(launch(GameActivity.class, game)).endsWith("Level:\n 1/12"));
    }

    @Test
    public void playOpensTheLevelAfterTheLastCompletedUpToTheLast() throws InterruptedException {
        final MenuActivity menu = start();
        // level_completed 3 opens level 4; at 12, the last, play stays on 12 instead of 13.
        MidavelData.put(menu, "level_completed", 3);
        assertEquals(4, tap(menu, PLAY).getIntExtra(Static.EXTRA_LEVEL, 0));
        MidavelData.put(menu, "level_completed", 12);
        assertEquals(12, tap(menu, PLAY).getIntExtra(Static.EXTRA_LEVEL, 0));
    }

    @Test
    public void buttonsOpenTheirScreens() throws InterruptedException {
        final MenuActivity menu = start();
        assertEquals(LevelActivity.class.getName(), tap(menu, LEVEL).getComponent().getClassName());
        assertEquals(ScoreActivity.class.getName(), tap(menu, HIGHSCORE).getComponent().getClassName());
        assertEquals(Feedback.class.getName(), tap(menu, FEEDBACK).getComponent().getClassName());
        // Back on the menu finishes the activity, not only a scene.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void feedbackMailsTheDeviceDetailsAndCloses() {
        // Feedback is launched on its own: it starts the mail intent as it is created and finishes
        // right away.
        final Feedback feedback = launch(Feedback.class, new Intent());
        final Intent mail = started(feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@studio.example", mail.getDataString());
        assertEquals("Feedback for Angry Balls_1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body starts with the device model line; later lines aren't checked.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Device: " + Build.MODEL + "\n"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void optionsMenuOffersFeedbackAndTheStore() throws InterruptedException {
        final MenuActivity menu = start();
        final RoboMenu options = new RoboMenu(menu);
        // The options-menu call is made by hand on a RoboMenu; item 0 must be feedback and item 1
        // the store search, in that order.
        menu.onCreateOptionsMenu(options);
        ((RoboMenuItem) options.getItem(0)).click();
        assertEquals(Feedback.class.getName(), started(menu).getComponent().getClassName());
        ((RoboMenuItem) options.getItem(1)).click();
        assertEquals("market://search?q=pub:Midavel", started(menu).getDataString());
    }

    @Test
    public void moreShowsTheServersGamesWithTheirIcons() throws InterruptedException {
        final MenuActivity menu = start();
        // Waits until the server's list of games has been kept under KEY_MORE_GAMES; by then the
        // recommend timeout is expected to be 3600.
        until(() -> !MidavelData.get(menu, "KEY_MORE_GAMES", "").isEmpty());
        assertEquals(3600, MidavelData.get(menu, "KEY_RECOMMEND_TIMEOUT", 0));
        tap(menu, MORE);
        assertSame(menu.mMoreDialog, ShadowDialog.getLatestDialog());
        assertTrue(menu.mMoreDialog.isShowing());
        assertEquals("MS30", ((TextView) menu.mMoreDialog.findViewById(R.id.title_first)).getText());
        final ListView list = (ListView) menu.mMoreDialog.findViewById(R.id.list_more);
        // Five games in the list plus the top one give the at least six icons awaited below.
        assertEquals(5, list.getAdapter().getCount());

        // The wait below treats a missing folder, where list() is null, and any empty file as not
        // done, and expects at least six icons: the top game's and the list's five.
        final File icons = new File(Environment.getExternalStorageDirectory(), "Vendor/GameIcon");
        // the top one's and the list's icons come down through the queue
        until(() -> icons.list() != null && icons.list().length >= 6
                && Arrays.stream(icons.listFiles()).allMatch(icon -> icon.length() > 0));
        // A click on the top game's layout opens its store page by package name.
        menu.mMoreDialog.findViewById(R.id.first_layout).performClick();
        assertEquals("market://details?id=com.rentalio.ms30", started(menu).getDataString());
    }

    @Test
    public void theTopIconIsOfTheGameLoadedLast() throws InterruptedException {
        // A plain Activity is enough here, as the RemoteImageView is only given it as its context.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RemoteImageView top = new RemoteImageView(activity, null);
        // defaults first, then the server's list, while the first download is still going
        final Game first = new Game(), last = new Game();
        first.pkg_name = "com.rentalio.kissstealer";
        first.icon_url = "http://w5.vendor.example/more/icons/kissstealer.png";
        last.pkg_name = "com.rentalio.ms30";
        last.icon_url = "http://w5.vendor.example/more/icons/ms30.png";
        top.loadImage(first);
        top.loadImage(last);
        // the default is drawn at 36, the server's icons are 48 wide
        until(() -> top.getDrawable().getIntrinsicWidth() == 48);
    }

    @Test
    public void soundFlipsMusicAndItsIconAndIsKept() throws InterruptedException {
        // Built directly rather than with start(), and the controller kept, so this instance can
        // be paused, stopped and destroyed below before the second launch.
        ActivityController<MenuActivity> first = Robolectric.buildActivity(MenuActivity.class).setup();
        final MenuActivity menu = first.get();
        // The seventh item is the sound toggle; tile 1 shows sound on, tile 0 off.
        final AnimatedSpriteMenuItem sound = (AnimatedSpriteMenuItem) menuScene(menu).getMenuItem(6);
        // The Sound class here counts plays, so the press sound can be checked.
        final Sound press = ReflectionHelpers.getField(menu, "mPressSound");
        assertEquals(1, sound.getCurrentTileIndex());
        tap(menu, SOUND);
        assertEquals(0, sound.getCurrentTileIndex());
        assertFalse(music(menu).isPlaying());
        assertFalse(MidavelData.get(menu, "is_music_sound", true));
        // the press sound played for that tap, while sound was on, and not for the next
        assertEquals(1, press.getPlayCount());
        tap(menu, NAME);
        assertEquals(1, press.getPlayCount());
        // Ending the first activity before start() makes the second read the sound setting only
        // from what was kept.
        first.pause().stop().destroy();

        final MenuActivity again = start();
        // The kept setting of false gives tile 0 and stopped music on the new launch.
        assertEquals(0, ((AnimatedSpriteMenuItem) menuScene(again).getMenuItem(6)).getCurrentTileIndex());
        assertFalse(music(again).isPlaying());
    }

    @Test
    public void recommendShowsAtEndUnderItsOwnTime() throws InterruptedException {
        final MenuActivity menu = start();
        menu.mRecommendDialog.dismiss();
        // After a dismiss, showAtEnd shows the dialog again within 10 ms of the clock.
        menu.mRecommendDialog.showAtEnd();
        idle(10);
        assertTrue(menu.mRecommendDialog.isShowing());
        menu.mRecommendDialog.dismiss();
        menu.mRecommendDialog.showAtEnd();
        // showAtStart right after showAtEnd leaves the dialog hidden, as the assertion below
        // expects.
        menu.mRecommendDialog.showAtStart();
        idle(10);
        assertFalse(menu.mRecommendDialog.isShowing());
    }

    /** An uncaught exception through the installed handler: the exit it asks for. */
    private static String crash() {
        // Every permission is allowed, so setSecurityManager(null) in finally is permitted, but
        // System.exit becomes a SecurityException carrying the status; the handler's exit thus
        // turns into the return value "exit 0" and the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Calls the installed handler directly on this thread; if it returns without exiting,
            // the result is "no exit".
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom"));
            return "no exit";
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            // Removed in every case, so the exit block does not outlive this call.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void crashMailsTheStackTraceThenExits() throws InterruptedException {
        final MenuActivity menu = start();
        // The handler exits with status 0 after starting the report.
        assertEquals("exit 0", crash());
        final Intent mail = started(menu);
        assertEquals("mailto:feedback@studio.example", mail.getDataString());
        assertEquals("Error Report for Angry Balls_1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        final String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Device: " + Build.MODEL));
        assertTrue(text.contains("java.lang.IllegalStateException: boom"));
        // The report is the only intent started.
        assertNull(started(menu));

        // with no mail app the process exits all the same
        shadowOf(menu.getApplication()).checkActivities(true);
        assertEquals("exit 0", crash());
    }
}
