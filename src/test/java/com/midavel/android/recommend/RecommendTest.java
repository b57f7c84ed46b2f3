/*
 * Tests the more-games and recommend dialogs with the network unreachable, so their game lists
 * come from stored data or the built-in defaults. Each test gets a fresh activity and marks
 * packages installed through the shadow package manager. It writes the stored keys directly with
 * MidavelData and then checks which games the dialogs list or whether the recommend dialog shows.
 */
package com.midavel.android.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.ImageView;
import com.midavel.common.Constant;
import com.midavel.common.MidavelData;
import com.midavel.common.R;
import java.io.File;
import java.nio.file.Files;
import com.rentalio.angryballs.Player;
import java.net.ServerSocket;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import server.StudioServer;

public class RecommendTest extends Player {
    private Activity mActivity;

    /** The studio's server is out of reach: its answer is empty. */
    @Before
    public void noServer() throws Exception {
        // Binding port 0 picks a free port, and closing it at once leaves a port number with
        // nothing listening, which becomes the http proxy port.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A package with only its name set is enough for the package manager to report it installed.
     */
    private void install(String pkgName) {
        final PackageInfo installed = new PackageInfo();
        installed.packageName = pkgName;
        shadowOf(mActivity.getPackageManager()).installPackage(installed);
    }

    @Test
    public void moreFallsBackToTheDefaultGames() throws Exception {
        // those of them installed are not offered
        install("com.midavel.freerunning");
        // Of the four default games one is installed, so three remain offered.
        assertEquals(3, new MoreDialog(mActivity).mMyNotInstalled.size());
        // This answer is cut off and cannot parse, so the defaults are used and the stored string
        // is left as it was.
        MidavelData.put(mActivity, "KEY_MORE_GAMES", "{\"result\":\"ok\",");
        MoreDialog more = new MoreDialog(mActivity);
        // The sleep and idle give background work and its answer on the main looper time to finish
        // before the lists are read.
        Thread.sleep(300);
        idle(100);
        assertEquals(4, more.mMyAll.size());
        assertEquals("aGibbets", more.mMyNotInstalled.get(0).title);
        assertEquals(3, more.mMyNotInstalled.size());
        assertEquals("{\"result\":\"ok\",", MidavelData.get(mActivity, "KEY_MORE_GAMES", ""));

        // With an empty game list the four defaults are shown again, all four counted as not
        // installed, and the answer's timeout of 60 is stored.
        MidavelData.put(mActivity, "KEY_MORE_GAMES", "{\"result\":\"ok\",\"timeout\":60,\"games\":[]}");
        more = new MoreDialog(mActivity);
        assertEquals("aGibbets", more.mMyAll.get(0).title);
        assertEquals(4, more.mMyNotInstalled.size());
        assertEquals(60, MidavelData.get(mActivity, "KEY_RECOMMEND_TIMEOUT", 0));
    }

    @Test
    public void recommendShowsAgainForAnotherGameOrAfterItsTimeout() {
        // One dialog is shown again and again. After a dismiss it stays hidden until the stored
        // last game differs or the timeout has passed.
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
        // 59 s ago is inside the 60 s timeout, so nothing shows; 61 s ago is past it, so the
        // dialog shows.
        MidavelData.put(mActivity, "KEY_RECOMMEND_LASTTIME_START", System.currentTimeMillis() - 59000);
        dialog.showAtStart();
        assertFalse(dialog.isShowing());
        MidavelData.put(mActivity, "KEY_RECOMMEND_LASTTIME_START", System.currentTimeMillis() - 61000);
        dialog.showAtStart();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void recommendShowsTheIconOfItsGame() throws Exception {
        final String url = "http://w5.vendor.example/more/icons/ms30.png";
        MidavelData.put(mActivity, "KEY_MORE_GAMES", "{\"result\":\"ok\",\"timeout\":60,\"games\":["
                + "{\"pkg_name\":\"com.rentalio.ms30\",\"title\":\"MS30\",\"desc\":\"\",\"icon_url\":\"" + url + "\"}]}");
        // its icon, 48 wide, kept from an earlier start
        final File icon = new File(Environment.getExternalStorageDirectory(),
                "Vendor/GameIcon/com.rentalio.ms30_" + Constant.getMD5(url) + ".png");
        icon.getParentFile().mkdirs();
        Files.copy(StudioServer.class.getResourceAsStream("icons/ms30.png"), icon.toPath());
        // The icon file exists before the dialog is built, so the 48 checked below is the width of
        // that stored image.
        final RecommendDialog dialog = new RecommendDialog(mActivity, new MoreDialog(mActivity));
        assertEquals(48, ((ImageView) dialog.findViewById(R.id.img_recommend)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void recommendNeverShowsWhenTheFirstGameIsInstalled() {
        // The first listed game is installed, so neither the start call nor the end call shows the
        // dialog.
        install("com.midavel.gibbets");
        MidavelData.put(mActivity, "KEY_MORE_GAMES", "{\"result\":\"ok\",\"timeout\":60,\"games\":["
                + "{\"pkg_name\":\"com.midavel.gibbets\",\"title\":\"aGibbets\",\"desc\":\"\",\"icon_url\":\"\"},"
                + "{\"pkg_name\":\"com.rentalio.ms30\",\"title\":\"MS30\",\"desc\":\"\",\"icon_url\":\"\"}]}");
        final RecommendDialog dialog = new RecommendDialog(mActivity, new MoreDialog(mActivity));
        dialog.showAtStart();
        dialog.showAtEnd();
        assertFalse(dialog.isShowing());
    }
}
