package com.rentalio.angryballs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.midavel.android.recommend.HTTPQueue;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import server.StudioServer;

/** Runs the app under Robolectric, with the studio-server stand-in, and plays it as a player would. */
@RunWith(RobolectricTestRunner.class)
public abstract class Player {
    private static StudioServer sServer;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    @Before
    public void startServer() throws IOException {
        if (sServer == null) {
            sServer = StudioServer.start();
        }
        sServer.pointProxyHere();
        // downloads of an earlier test may have been cut off with its main looper
        ReflectionHelpers.setStaticField(HTTPQueue.class, "sInstance", null);
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected static GameActivity level(int level) {
        return launch(GameActivity.class, new Intent().putExtra(Static.EXTRA_LEVEL, level));
    }

    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the app's clock. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the app's clock until background work, such as the server's answers, is in. */
    protected static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A touch on the game's render view at a point of the 512x270 scene. */
    protected static void touch(BaseGameActivity game, int action, float x, float y) {
        final View view = ((ViewGroup) game.findViewById(R.id.game_layout)).getChildAt(0);
        final long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                x * view.getWidth() / 512f, y * view.getHeight() / 270f, 0));
    }

    protected static void tap(BaseGameActivity game, float x, float y) {
        touch(game, MotionEvent.ACTION_DOWN, x, y);
        touch(game, MotionEvent.ACTION_UP, x, y);
    }

    /** Presses at a point, pulls by dx, dy and releases. */
    protected static void shoot(BaseGameActivity game, float x, float y, float dx, float dy) {
        touch(game, MotionEvent.ACTION_DOWN, x, y);
        touch(game, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(game, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    protected static String status(GameActivity game) {
        return ((ChangeableText) game.getEngine().getScene().getLayer(3).getEntity(0)).getText();
    }
}
