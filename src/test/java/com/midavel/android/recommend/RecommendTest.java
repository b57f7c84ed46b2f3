package com.midavel.android.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import com.midavel.common.MidavelData;
import com.rentalio.angryballs.Player;
import java.net.ServerSocket;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RecommendTest extends Player {
    private Activity mActivity;

    /** The studio's server is out of reach: its answer is empty. */
    @Before
    public void noServer() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void moreFallsBackToTheDefaultGames() throws Exception {
        MidavelData.put(mActivity, "KEY_MORE_GAMES", "{\"result\":\"ok\",");
        MoreDialog more = new MoreDialog(mActivity);
        Thread.sleep(300);
        idle(100);
        assertEquals(4, more.mMyAll.size());
        assertEquals("aGibbets", more.mMyNotInstalled.get(0).title);
        assertEquals("{\"result\":\"ok\",", MidavelData.get(mActivity, "KEY_MORE_GAMES", ""));

        MidavelData.put(mActivity, "KEY_MORE_GAMES", "{\"result\":\"ok\",\"timeout\":60,\"games\":[]}");
        more = new MoreDialog(mActivity);
        assertEquals("aGibbets", more.mMyAll.get(0).title);
        assertEquals(4, more.mMyNotInstalled.size());
        assertEquals(60, MidavelData.get(mActivity, "KEY_RECOMMEND_TIMEOUT", 0));
    }

    @Test
    public void recommendShowsAgainForAnotherGameOrAfterItsTimeout() {
        final RecommendDialog dialog = new RecommendDialog(mActivity, new MoreDialog(mActivity));
        dialog.showAtStart();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        dialog.showAtStart();
        assertFalse(dialog.isShowing());

        MidavelData.put(mActivity, "KEY_RECOMMEND_LAST_GAME", "com.midavel.freerunning");
        dialog.showAtStart();
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        MidavelData.put(mActivity, "KEY_RECOMMEND_TIMEOUT", 60);
        MidavelData.put(mActivity, "KEY_RECOMMEND_LASTTIME_START", System.currentTimeMillis() - 59000);
        dialog.showAtStart();
        assertFalse(dialog.isShowing());
        MidavelData.put(mActivity, "KEY_RECOMMEND_LASTTIME_START", System.currentTimeMillis() - 61000);
        dialog.showAtStart();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void recommendNeverShowsWhenTheFirstGameIsInstalled() {
        final PackageInfo installed = new PackageInfo();
        installed.packageName = "com.midavel.gibbets";
        shadowOf(mActivity.getPackageManager()).installPackage(installed);
        MidavelData.put(mActivity, "KEY_MORE_GAMES", "{\"result\":\"ok\",\"timeout\":60,\"games\":["
                + "{\"pkg_name\":\"com.midavel.gibbets\",\"title\":\"aGibbets\",\"desc\":\"\",\"icon_url\":\"\"},"
                + "{\"pkg_name\":\"com.rentalio.ms30\",\"title\":\"MS30\",\"desc\":\"\",\"icon_url\":\"\"}]}");
        final RecommendDialog dialog = new RecommendDialog(mActivity, new MoreDialog(mActivity));
        dialog.showAtStart();
        dialog.showAtEnd();
        assertFalse(dialog.isShowing());
    }
}
