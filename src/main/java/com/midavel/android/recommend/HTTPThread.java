/*
 * Downloads one URL into a local file on its own thread, then sends STATUS_FINISHED to a Handler
 * held through a SoftReference. Status moves from PENDING to RUNNING in start and to FINISHED at
 * the end of run, each change under the object's lock, and start launches the thread only while
 * PENDING, so a second start is ignored. The message is sent after success and failure alike, so
 * the receiver has to check the file itself.
 */
package com.midavel.android.recommend;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPThread extends Thread {
	public static final int STATUS_PENDING = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_FINISHED = 2;

	private static final String TAG = HTTPThread.class.getName();
	private final String mUrl;
	private final boolean mError = false;
	private SoftReference<Handler> mHandler;
	private int mStatus;

	private final Exception mException = null;

	private final String mLocal;

	public HTTPThread(final String url, final String local,
			final Handler handler) {
		super();
		mStatus = STATUS_PENDING;
		mUrl = url;
		mLocal = local;
		// Under memory pressure the handler can be reclaimed; getHandler then returns null and no
		// message is sent.
		mHandler = new SoftReference<Handler>(handler);
		setName("HTTPThread for " + mUrl);
	}

	@Override
	public void start() {
		if (getStatus() == STATUS_PENDING) {
			synchronized (this) {
				mStatus = STATUS_RUNNING;
			}
			super.start();
		}
	}

	@Override
	public void run() {
		InputStream input = null;
		FileOutputStream output = null;
		try {
			URL request;
			HttpURLConnection connection;
			request = new URL(mUrl);
			connection = (HttpURLConnection) request.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("User-Agent", "Vendor_1.0");
			connection.setDoInput(true);
			connection.setDoOutput(false);
			connection.setUseCaches(false);
			// Connect and each read are limited to 15 seconds; a timeout raises an IOException
			// caught below.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.connect();
			input = connection.getInputStream();
			output = new FileOutputStream(mLocal);
			int count;
			byte data[] = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1 at end of stream.
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}
		} catch (IOException e) {
			Log.e(TAG, mUrl + " got " + e.getMessage());
			if (output != null) {
				// a partial icon would later pass for a whole one
				new File(mLocal).delete();
			}
		} catch (RuntimeException e) {
			// Catches failures outside I/O, such as a URL whose connection is not an
			// HttpURLConnection and fails the cast.
			Log.e(TAG, mUrl + " run " + e.getMessage());
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.flush();
					output.close();
				}
			} catch (Exception e) {
				Log.e(TAG, mUrl + " run " + e.getMessage());
			}
			// FINISHED is set only after both streams are closed.
			synchronized (this) {
				mStatus = STATUS_FINISHED;
			}
			Handler handler = getHandler();
			if (handler != null) {
				handler.sendEmptyMessage(STATUS_FINISHED);
			}
		}
	}

	public int getStatus() {
		synchronized (this) {
			return mStatus;
		}

	}

	public boolean hasError() {
		return mError;
	}

	public Exception getException() {
		return mException;
	}

	public void setHandler(final Handler handler) {
		mHandler = new SoftReference<Handler>(handler);
	}

	public Handler getHandler() {
		return (mHandler != null) ? mHandler.get() : null;
	}

	@Override
	public long getId() {
		// The URL's hash, widened to long, so two threads for the same URL report the same id.
		return mUrl.hashCode();
	}

}
