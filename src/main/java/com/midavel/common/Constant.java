/*
 * Static helpers shared by the app's screens: dialogs and toasts, app name and version lookup,
 * intents that open the store, a URL or another installed app, copying a raw resource to a
 * directory, date display, MD5 hashing, last known location, the kernel line from /proc/version,
 * and whole-stream reads. The only state is the two date formats that getDisplayTime uses.
 * readString and readBytes close the stream they are given, so callers such as saveToSD and
 * MidavelData must not reuse it.
 */
package com.midavel.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Constant
{
	private static final String TAG = Constant.class.getName();

	public static final String URL_aHighScore = "http://www.studio.example/ahighscore";
	public static final String URL_AD_INTERVAL = "http://score.studio.example/ad_interval";

	public static final int WHAT_HTTP_RES = 101;
	public static final int WHAT_SAVE_DONE = 102;

	/**
	 * Both formats are shared by all getDisplayTime calls. The short date format follows the
	 * device locale, while the time format is fixed to 24-hour HH:mm:ss.
	 */
	private static final DateFormat mDateFormater = DateFormat.getDateInstance(DateFormat.SHORT);
	private static final DateFormat mTimeFormater = new SimpleDateFormat("HH:mm:ss");

	public static final void dismissDialog(final Dialog dialog)
	{
		// A dialog that is null or already hidden is left alone, so this can be called more than
		// once.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	public static final void showAlertInfo(final Context ctx, final int resId)
	{
		showAlertInfo(ctx, ctx.getString(resId), null);
	}

	public static final void showAlertInfo(final Context ctx, final String msg)
	{
		showAlertInfo(ctx, msg, null);
	}

	/**
	 * Shows an alert titled with the app name and version. When no listener is given, a no-op one
	 * is substituted so the OK button still appears and simply closes the dialog.
	 */
	public static final void showAlertInfo(final Context ctx, final String msg,
			DialogInterface.OnClickListener listener)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

		builder.setTitle(Constant.getAppNameVersion(ctx));
		builder.setMessage(msg);
		builder.setIcon(android.R.drawable.ic_dialog_alert);

		if (listener == null)
		{
			listener = new DialogInterface.OnClickListener()
			{
				public void onClick(final DialogInterface dialog,
						final int which)
				{
				}
			};
		}
		builder.setPositiveButton(android.R.string.ok, listener);

		builder.show();
	}

	/**
	 * Builds but does not show a non-cancelable dialog, so it can only be left through its
	 * buttons. An icon or second-button id of zero or less skips that element, and the caller must
	 * call show().
	 */
	public static final AlertDialog buildAlertInfo(final Context ctx,
			final int title, final String message, final int button1,
			final int button2,
			final DialogInterface.OnClickListener listener1,
			final DialogInterface.OnClickListener listener2, final int icon)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

		if (icon > 0)
			builder.setIcon(icon);

		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(button1, listener1);
		if (button2 > 0)
			builder.setNeutralButton(button2, listener2);

		final AlertDialog alert = builder.create();
		alert.setCancelable(false);

		return alert;
	}

	public static final void showToast(final Context ctx, final String text)
	{
		Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
	}

	public static final void showToast(final Context ctx, final int resId)
	{
		Toast.makeText(ctx, resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * Looks up app_name by name in the context's own package, so shared code reads each app's own
	 * resource. A name that does not exist resolves to id 0.
	 */
	public static final String getAppName(final Context ctx)
	{
		final int resId = getResId(ctx, "app_name", "string");
		return ctx.getString(resId);
	}

	public static final String getAppNameVersion(final Context ctx)
	{
		// For app name Foo and version 1.0 this yields Foo_1.0. The version part is ? when the
		// package lookup fails.
		return String.format("%s_%s", getAppName(ctx), getVersionNumber(ctx));
	}

	public static final String getVersionNumber(final Context ctx)
	{
		String version = "?";
		try
		{
			final String pkgName = ctx.getPackageName();
			final PackageInfo pi = ctx.getPackageManager().getPackageInfo(
				pkgName, 0);
			version = pi.versionName;
		}
		catch (final PackageManager.NameNotFoundException e)
		{
		}
		return version;
	}

	/**
	 * Opens a store search through a market: URI. Like showApp and goUrl, it throws
	 * ActivityNotFoundException when nothing on the device handles the URI.
	 */
	public static final void startMore(final Activity activity)
	{
		final Intent i = new Intent("android.intent.action.VIEW");
		final Uri u = Uri.parse("market://search?q=pub:Midavel");
		i.setData(u);
		activity.startActivity(i);
	}

	public static final void showApp(final Activity activity,
			final String pname)
	{
		final Intent i = new Intent("android.intent.action.VIEW");
		final Uri u = Uri.parse("market://details?id=" + pname);
		i.setData(u);
		activity.startActivity(i);
	}

	public static final void goUrl(final Activity activity, final String url)
	{
		final Intent i = new Intent("android.intent.action.VIEW");
		final Uri u = Uri.parse(url);
		i.setData(u);
		activity.startActivity(i);
	}

	public static final int getResId(final Context ctx, final String name,
			final String type)
	{
		final String pkgName = ctx.getPackageName();
		final Resources res = ctx.getResources();
		return res.getIdentifier(name, type, pkgName);
	}

	public static final boolean isInstalled(final Context context,
			final String pkgName)
	{
		boolean installed = false;
		try
		{
			// createPackageContext succeeds only for an installed package, so reaching the next
			// line means the package is present.
			context.createPackageContext(pkgName, 0);
			installed = true;
		}
		catch (final PackageManager.NameNotFoundException e)
		{
		}

		return installed;
	}

	public static void startOrResumeActivity(final Context ctx,
			final String pkgName)
	{
		try
		{
			// getLaunchIntentForPackage returns null for a package without a launcher entry. The
			// exception that follows is caught below, and the call then does nothing.
			final Intent intent = ctx.getPackageManager()
				.getLaunchIntentForPackage(pkgName);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			// NEW_TASK allows starting from a context that is not an activity.
			// RESET_TASK_IF_NEEDED with the launcher category brings an existing task of that app
			// forward.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			ctx.startActivity(intent);
		}
		catch (final Exception e)
		{
		}
	}

	public static void startActivity(final Context ctx, final String pkgName)
	{
		try
		{
			final Intent intent = ctx.getPackageManager()
				.getLaunchIntentForPackage(pkgName);

			// setFlags replaces any flags the launch intent carried with CLEAR_TOP alone.
			// Failures, including an unknown package, are swallowed as in startOrResumeActivity.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			ctx.startActivity(intent);
		}
		catch (final Exception e)
		{
		}
	}

	/**
	 * Copies a raw resource to path/filename, creating directories as needed. Returns the written
	 * file, or null when reading or writing fails.
	 */
	public static File saveToSD(final Context ctx, final int resId,
			final String path, final String filename)
	{
		String dir = path;
		// Adds a trailing slash so dir + filename forms a path: /sdcard/x and a.mp3 become
		// /sdcard/x/a.mp3.
		if (!dir.endsWith("/"))
		{
			dir += "/";
		}

		final Resources resources = ctx.getResources();

		final InputStream fin = resources.openRawResource(resId);
		final byte[] content;
		try
		{
			// The whole resource is held in memory, and readBytes also closes fin.
			content = Constant.readBytes(fin);
		}
		catch (IOException e)
		{
			return null;
		}

		final boolean exists = new File(dir).exists();
		if (!exists)
		{
			// The mkdirs result is not checked. A failure surfaces as FileNotFoundException when
			// the output stream is opened, and the method returns null.
			new File(dir).mkdirs();
		}
		try
		{
			FileOutputStream fos = new FileOutputStream(dir + filename);
			try
			{
				fos.write(content);
				fos.flush();
			}
			finally
			{
				// Closing in finally releases the file even when write or flush throws. The
				// exception still reaches the catch blocks below.
				fos.close();
			}
		}
		catch (FileNotFoundException e)
		{
			return null;
		}
		catch (IOException e)
		{
			return null;
		}

		return new File(dir, filename);
	}

	public static final Display getDisplay(final Context ctx)
	{
		final WindowManager manager = (WindowManager) ctx
			.getSystemService(Activity.WINDOW_SERVICE);
		return manager.getDefaultDisplay();
	}

	/**
	 * Shows only the time for a timestamp on today's date, and otherwise only the date. Days are
	 * compared by their short-date strings, so 09:15 today gives 09:15:00, while any time
	 * yesterday gives yesterday's short date.
	 */
	public static String getDisplayTime(final long time)
	{
		Date dateCreated = new Date(time);
		Date today = new Date();

		String txtViewCreateTime;

		if (mDateFormater.format(today).equals(mDateFormater.format(dateCreated)))
		{
			txtViewCreateTime = mTimeFormater.format(dateCreated);
		} else
		{
			txtViewCreateTime = mDateFormater.format(dateCreated);
		}

		return txtViewCreateTime;
	}

	/**
	 * Hex MD5 of the text's bytes in the platform default charset. BigInteger drops leading zeros,
	 * so a digest starting with byte 0x0f gives 31 characters instead of 32. The result is empty
	 * if MD5 is unavailable.
	 */
	public static final String getMD5(final String iconUrl)
	{
		String s = "";

		try
		{
			final MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(iconUrl.getBytes());

			final BigInteger bi = new BigInteger(1, m.digest());
			s = bi.toString(16);
		}
		catch (final NoSuchAlgorithmException e)
		{
		}
		return s;
	}

	public static final String getStringFromCursor(final Cursor c,
			final int columnIndex)
	{
		final String value = c.getString(columnIndex);

		// A stored literal text "null" becomes an empty string. Other values, including whatever
		// getString returns for SQL NULL, pass through unchanged.
		return "null".equals(value) ? "" : value;
	}

	public static final Location getLocation(final Context ctx)
	{
		final LocationManager lm = (LocationManager) ctx
			.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null)
			return null;

		// An empty Criteria sets no requirements, and passing false lets a disabled provider be
		// chosen, so the result may be stale or null.
		final Criteria c = new Criteria();
		final String bestProvider = lm.getBestProvider(c, false);
		if (bestProvider == null)
			return null;

		return lm.getLastKnownLocation(bestProvider);
	}

	public static final String getKernel()
	{
		String s;

		try
		{
			// The 256 is only the reader's buffer size and does not limit the length of the line
			// read.
			final BufferedReader reader = new BufferedReader(new FileReader(
				"/proc/version"), 256);
			try
			{
				final String procVersionStr = reader.readLine();

				final String PROC_VERSION_REGEX = "\\w+\\s+\\w+\\s+([^\\s]+)\\s+\\(([^\\s@]+(?:@[^\\s.]+)?)[^)]*\\)\\s+\\([^)]+\\)\\s+([^\\s]+)\\s+(?:PREEMPT\\s+)?(.+)";
				final Pattern p = Pattern.compile(PROC_VERSION_REGEX);
				final Matcher m = p.matcher(procVersionStr);

				if (!m.matches())
				{
					Log.e(TAG, "Regex did not match on /proc/version: "
						+ procVersionStr);
					s = "Unavailable";
				}
				else if (m.groupCount() < 4)
				{
					Log.e(TAG, "Regex match on /proc/version only returned "
						+ m.groupCount() + " groups");
					s = "Unavailable";
				}
				else
				{
					// The result has three lines: group 1; then groups 2 and 3 separated by a
					// space; then group 4.
					s = (new StringBuilder(m.group(1)).append("\n").append(m
						.group(2)).append(" ").append(m.group(3)).append("\n")
						.append(m.group(4)).toString());
				}
			}
			finally
			{
				reader.close();
			}
		}
		catch (final IOException e)
		{
			Log.e(TAG,
				"IO Exception when getting kernel version for Device Info screen",
				e);

			s = "Unavailable";
		}

		return s;
	}

	/**
	 * Reads every line and joins them without line terminators, so "a", newline, "b" yields "ab".
	 * The stream is closed afterwards.
	 */
	public static final String readString(final InputStream in)
			throws IOException
	{
		// 读取文件
		final BufferedReader br = new BufferedReader(new InputStreamReader(in));
		final StringBuilder sb = new StringBuilder();
		for (;;)
		{
			final String strLine = br.readLine();
			if (strLine == null)
				break;
			sb.append(strLine);
		}
		in.close();

		return sb.toString();
	}

	/**
	 * Copies the stream in 4096-byte chunks until read returns -1. A read of zero bytes just loops
	 * again, and the input is closed before returning.
	 */
	public static final byte[] readBytes(final InputStream in)
			throws IOException
	{
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] data = new byte[4096];
		for (;;)
		{
			final int len = in.read(data);
			if (len >= 0)
			{
				out.write(data, 0, len);
			}
			else
			{
				break;
			}
		}

		final byte[] ret = out.toByteArray();
		in.close();
		out.close();

		return ret;
	}
}
