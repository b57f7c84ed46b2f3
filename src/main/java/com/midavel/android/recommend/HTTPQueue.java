package com.midavel.android.recommend;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs queued downloads a few at a time, higher priority first, and starts the next when one
 * finishes.
 */
public class HTTPQueue {
	private static final int MAX_RUNNING = 2;

	private static HTTPQueue sInstance;

	private final List<HTTPThread> mPending = new ArrayList<HTTPThread>();
	private final List<Integer> mPriorities = new ArrayList<Integer>();
	private final List<HTTPThread> mRunning = new ArrayList<HTTPThread>();

	public static synchronized HTTPQueue getInstance() {
		if (sInstance == null) {
			sInstance = new HTTPQueue();
		}
		return sInstance;
	}

	public synchronized void enqueue(final HTTPThread thread, final int priority) {
		// after every one of at least its priority, so equal priorities keep their order
		int i = 0;
		while (i < mPriorities.size() && mPriorities.get(i) >= priority) {
			i++;
		}
		mPending.add(i, thread);
		mPriorities.add(i, priority);
		startNext();
	}

	/**
	 * Drops a download that has not started.
	 */
	public synchronized void dequeue(final HTTPThread thread) {
		final int i = mPending.indexOf(thread);
		if (i >= 0) {
			mPending.remove(i);
			mPriorities.remove(i);
		}
	}

	private synchronized void finished(final HTTPThread thread) {
		mRunning.remove(thread);
		startNext();
	}

	private void startNext() {
		while (mRunning.size() < MAX_RUNNING && !mPending.isEmpty()) {
			final HTTPThread thread = mPending.remove(0);
			mPriorities.remove(0);
			mRunning.add(thread);

			// Hear the thread finish, and pass its message on to its own handler.
			final Handler own = thread.getHandler();
			thread.setHandler(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(final Message msg) {
					finished(thread);
					if (own != null) {
						own.sendEmptyMessage(msg.what);
					}
				}
			});
			thread.start();
		}
	}
}
