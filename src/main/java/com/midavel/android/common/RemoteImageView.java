/*
 * Shows a game's icon: the installed app's own icon when its package is on the device, else a
 * cached file on external storage, else a scaled placeholder while an HTTPThread fetches the file
 * through the shared HTTPQueue. The cache path joins the package name and an MD5 of the icon URL,
 * and is used only when the file sits directly in the icon folder. mThread, mLocal and mRemote
 * carry the one pending download between loadImage, queue and the handler that reloads the file.
 */
package com.midavel.android.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.midavel.android.recommend.Game;
import com.midavel.android.recommend.HTTPQueue;
import com.midavel.android.recommend.HTTPThread;
import com.midavel.common.Constant;
import com.midavel.common.R;

import java.io.File;
import java.io.IOException;

public class RemoteImageView extends ImageView {

	private final Context mContext;
	private String mRemote;
	private String mLocal;
	private HTTPThread mThread = null;

	public RemoteImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RemoteImageView(Context context, AttributeSet attrs,
			int defaultStyle) {
		super(context, attrs, defaultStyle);
		mContext = context;
	}

	public void loadImage(Game app) {
		if (app == null) {
			return;
		}
		Drawable icon = null;
		PackageManager pm = mContext.getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(app.pkg_name,
					PackageManager.GET_META_DATA);
			icon = info.loadIcon(pm);
		} catch (PackageManager.NameNotFoundException e) {
			icon = null;
		}
		if (icon != null) {
			setImageDrawable(icon);
			return;
		}

		setImageDrawable(createIcon(mContext, R.drawable.default_app,
				36, 36));
		// Hashing the URL into the name means a changed icon URL gets a new file rather than the
		// old cached one.
		String local = getGameIconPath(app.pkg_name, app.icon_url);
		File iconFile = new File(local);
		// A package name with path parts such as ../ could lead the path out of the icon folder;
		// such a game keeps the placeholder.
		if (!isInIconFolder(iconFile)) {
			return;
		}
		if (mThread != null && !local.equals(mLocal)) {
			// a download for the game shown before fills its own path, not this one
			HTTPQueue.getInstance().dequeue(mThread);
			mThread = null;
		}
		mLocal = local;
		// A file already cached is shown at once and no download is queued.
		if (iconFile.exists()) {
			setFromLocal();
			return;
		}
		if (TextUtils.isEmpty(app.icon_url)) {
			setImageDrawable(createIcon(mContext, R.drawable.default_app,
					36, 36));
		} else {
			mRemote = app.icon_url;
			// Creates the icon folder on first use; otherwise the FileOutputStream in HTTPThread
			// could not open the file.
			iconFile.getParentFile().mkdirs();
			queue();
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void finalize() {
		if (mThread != null) {
			HTTPQueue queue = HTTPQueue.getInstance();
			queue.dequeue(mThread);
		}
	}

	/**
	 * Queues at most one download per view: while mThread is set, a further call only resets the
	 * placeholder.
	 */
	private void queue() {
		if (mThread == null) {
			mThread = new HTTPThread(this.mRemote, mLocal, mHandler);
			HTTPQueue queue = HTTPQueue.getInstance();
			queue.enqueue(mThread, 1);
		}
		setImageDrawable(createIcon(mContext, R.drawable.default_app,
				36, 36));
	}

	/**
	 * HTTPThread sends its message from a finally block, after success or failure alike, so
	 * setFromLocal may find no file and leave the placeholder in place.
	 */
	private final Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			setFromLocal();
		}

	};

	/**
	 * Clearing mThread lets the next loadImage queue a new download.
	 */
	private void setFromLocal() {
		mThread = null;
		// createFromPath yields null for a missing or undecodable file, in which case the current
		// drawable stays.
		Drawable icon = Drawable.createFromPath(mLocal);
		if (icon != null) {
			setImageDrawable(icon);
		}
	}

	/**
	 * Decodes the resource and scales it to width by height, 36 by 36 at every call here, with
	 * bounds set to the same size.
	 */
	private static final Drawable createIcon(final Context context,
			final int resid, final int width, final int height) {
		Bitmap product;
		Bitmap source = BitmapFactory.decodeResource(context.getResources(),
				resid);
		product = Bitmap.createScaledBitmap(source, width, height, true);
		Drawable drawable = new BitmapDrawable(product);
		drawable.setBounds(0, 0, width, height);
		return drawable;
	}

	private static final String getGameIconPath(final String pkgName,
			final String url) {
		String md5 = Constant.getMD5(url);
		return String.format("%s/Vendor/GameIcon/%s_%s.png",
				Environment.getExternalStorageDirectory(), pkgName, md5);
	}

	/**
	 * Canonical forms resolve .. and links, so the check passes only when the file's direct parent
	 * is the icon folder; an IOException counts as outside.
	 */
	private static boolean isInIconFolder(final File file) {
		try {
			File base = new File(Environment.getExternalStorageDirectory(),
					"Vendor/GameIcon").getCanonicalFile();
			File parent = file.getCanonicalFile().getParentFile();
			return base.equals(parent);
		} catch (IOException e) {
			return false;
		}
	}

}
