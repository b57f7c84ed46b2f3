/*
 * Tests the shared helpers: Constant's hash, stream, resource, install and market helpers,
 * WebRequest's GET and POST, and HTTPQueue's ordering of HTTPThread downloads. Answers arrive as
 * messages on the main looper. request and the queue test therefore wait with until, or step the
 * looper, before checking anything.
 */
package com.midavel.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.midavel.android.recommend.HTTPQueue;
import com.midavel.android.recommend.HTTPThread;
import com.rentalio.angryballs.Player;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SharedTest extends Player {
    private Bundle mAnswer;
    /**
     * Runs on the main looper, so the answer is stored only once that looper handles the message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            mAnswer = msg.getData();
        }
    };

    private String request(String url, boolean post) throws InterruptedException {
        // Cleared first so the wait below cannot end on an earlier call's answer.
        mAnswer = null;
        final WebRequest request = new WebRequest(url, mHandler);
        request.addData("from", "Angry Balls_1.0");
        if (post) {
            request.post();
        } else {
            request.get();
        }
        until(() -> mAnswer != null);
        return mAnswer.getString(WebRequest.RESPONSE);
    }

    @Test
    public void constantHelpersDoWhatTheySay() throws Exception {
        // The standard MD5 digest of abc, as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Constant.getMD5("abc"));
        // readString drops line breaks: a and b on two lines come back as ab.
        assertEquals("ab", Constant.readString(new ByteArrayInputStream("a\nb\n".getBytes())));
        // a raw resource is saved byte for byte
        final File saved = Constant.saveToSD(context(), R.drawable.default_app,
                Environment.getExternalStorageDirectory().getPath(), "default_app.png");
        assertArrayEquals(Constant.readBytes(context().getResources().openRawResource(R.drawable.default_app)),
                Files.readAllBytes(saved.toPath()));
        assertEquals("Angry Balls_1.0", Constant.getAppNameVersion(context()));
        assertTrue(Constant.isInstalled(context(), "com.rentalio.angryballs"));
        assertFalse(Constant.isInstalled(context(), "com.midavel.gibbets"));
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Constant.showApp(activity, "com.midavel.gibbets");
        // showApp starts a market details intent for the given package.
        assertEquals("market://details?id=com.midavel.gibbets", started(activity).getDataString());
    }

    @Test
    public void webRequestGetsAndPostsThroughTheServer() throws Exception {
        assertEquals("ok", new JSONObject(request("http://w5.vendor.example/more/", false)).getString("result"));
        assertEquals("ok", new JSONObject(request("http://w5.vendor.example/more/?lang=en", true)).getString("result"));
        // a failed request answers empty
        assertEquals("", request("http://w5.vendor.example/less/", false));
    }

    @Test
    public void queueRunsTwoAtATimeHigherPriorityFirst() throws Exception {
        final AtomicInteger heard = new AtomicInteger();
        final Handler own = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                heard.incrementAndGet();
            }
        };
        final File dir = new File(Environment.getExternalStorageDirectory(), "icons");
        dir.mkdirs();
        // Four downloads at priority 1 and the fourth at 5; the fifth is dequeued before it can
        // start.
        final String[] names = { "ms30", "jailbreak", "spankbooty", "kissstealer", "shootapple" };
        final HTTPThread[] threads = new HTTPThread[names.length];
        final int[] priorities = { 1, 1, 1, 5, 1 };
        for (int i = 0; i < names.length; i++) {
            threads[i] = new HTTPThread("http://w5.vendor.example/more/icons/" + names[i] + ".png",
                    new File(dir, names[i]).getPath(), own);
            HTTPQueue.getInstance().enqueue(threads[i], priorities[i]);
        }
        // Two may run at once, so the first two start and the rest wait. Pending order is the
        // fourth (priority 5), then the third and fifth, and dequeue drops the fifth while it
        // still waits.
        HTTPQueue.getInstance().dequeue(threads[4]);
        for (int i = 2; i < names.length; i++) {
            assertEquals(HTTPThread.STATUS_PENDING, threads[i].getStatus());
        }
        // the first to be heard finishing makes room for the one of higher priority
        for (int i = 0; i < 1000 && threads[2].getStatus() == HTTPThread.STATUS_PENDING
                && threads[3].getStatus() == HTTPThread.STATUS_PENDING; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(HTTPThread.STATUS_PENDING, threads[2].getStatus());
        assertTrue(threads[3].getStatus() != HTTPThread.STATUS_PENDING);

        // Each of the four that ran reaches the test's handler through the queue's wrapping
        // handler, while the dequeued fifth stays pending.
        until(() -> heard.get() == 4);
        assertEquals(HTTPThread.STATUS_PENDING, threads[4].getStatus());
        assertTrue(new File(dir, "kissstealer").length() > 0);
    }
}
