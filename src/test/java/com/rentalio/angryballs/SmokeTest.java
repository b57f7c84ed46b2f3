package com.rentalio.angryballs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void start() throws Exception {
        server.StudioServer s = server.StudioServer.start();
        MenuActivity a = Robolectric.buildActivity(MenuActivity.class).setup().get();
        for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50); }
        System.out.println("dialog " + ShadowDialog.getLatestDialog());
        System.out.println("scene " + a.getEngine().getScene() + " view " + ((android.view.ViewGroup) a.findViewById(R.id.game_layout)).getChildAt(0).getWidth());
        System.out.println("games " + a.mMoreDialog.mMyAll.size() + " " + a.mMoreDialog.mMyAll.get(0).title);
        System.out.println("gfx mode " + org.robolectric.annotation.GraphicsMode.Mode.class);
        s.stop();
    }
}
