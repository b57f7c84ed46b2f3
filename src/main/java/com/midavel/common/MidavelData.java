/*
 * Key-value settings kept as one JSON object in a file on external storage, written through
 * MidavelCipher. Each get reads and parses the whole file, and each put reads, updates and
 * rewrites it, so nothing is cached between calls. A file that cannot be decrypted is parsed as
 * plain JSON and, if that works, rewritten in the current format. Every written file carries a
 * DATA_VERSION entry.
 */
package com.midavel.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MidavelData
{
	private static final String TAG = "MidavelData";

	private static final String VERSION_0 = "0";
	private static final String VERSION_1 = "1";
	private static final String VERSION_LATEST = VERSION_1;
	private static final String KEY_VERSION = "DATA_VERSION";

	/**
	 * A shared marker for "no data". put swaps it for a fresh object so keys are never added to
	 * the shared instance.
	 */
	public static final JSONObject EMPTY = new JSONObject();

	public static int get(final Context ctx, final String key,
			final int defaultValue)
	{
		// Values are stored as strings, so the stored text must parse as the requested type or
		// NumberFormatException reaches the caller. The boolean overload gives false for any text
		// other than true, ignoring case.
		return Integer.parseInt(get(ctx, key, "" + defaultValue));
	}

	public static long get(final Context ctx, final String key,
			final long defaultValue)
	{
		return Long.parseLong(get(ctx, key, "" + defaultValue));
	}

	public static boolean get(final Context ctx, final String key,
			final boolean defaultValue)
	{
		return Boolean.parseBoolean(get(ctx, key, "" + defaultValue));
	}

	public static String get(final Context ctx, final String key,
			final String defaultValue)
	{
		String s;

		try
		{
			final JSONObject obj = readJson(ctx);
			if (obj.has(key))
				s = obj.getString(key);
			else
				s = defaultValue;
		}
		catch (final JSONException e)
		{
			Log.e(TAG, e.getMessage(), e);
			s = defaultValue;
		}

		return s;
	}

	public static void put(final Context ctx, final String key,
			final Object value)
	{
		JSONObject obj = readJson(ctx);
		// The identity check catches the shared EMPTY returned for a missing or unreadable file.
		if (obj == EMPTY)
			obj = new JSONObject();
		try
		{
			obj.put(key, value.toString());
		}
		catch (final JSONException e)
		{
			Log.e(TAG, e.getMessage(), e);
			return;
		}

		writeJson(ctx, obj);
	}

	private static File getSettingsFile(final Context ctx)
	{
		// The contents are JSON text passed through MidavelCipher, not XML, despite the file name.
		return new File(String.format("%s/Midavel/%s/settings.xml",
			Environment.getExternalStorageDirectory(), ctx.getPackageName()));
	}

	private static JSONObject readJson(final Context ctx)
	{
		final File file = getSettingsFile(ctx);
		if (!file.exists())
		{
			return EMPTY;
		}

		final String originalBody;
		try
		{
			final FileInputStream fin = new FileInputStream(file);
			originalBody = Constant.readString(fin);
		}
		catch (final IOException e)
		{
			Log.e(TAG, e.getMessage(), e);
			return EMPTY;
		}

		JSONObject object;
		try
		{
			final JSONObject obj = new JSONObject(
				MidavelCipher.decrypt(originalBody));

			final String version = obj.getString(KEY_VERSION);

			// A decrypted object with any other version string is discarded and read as empty.
			if (VERSION_1.equals(version))
			{
				object = obj;
			}
			else
			{
				object = EMPTY;
			}
		}
		catch (Exception e)
		{
			// Not readable as encrypted data: treat it as the old plain format
			object = readJson0(ctx, originalBody, VERSION_0);
		}

		return object;
	}

	private static JSONObject readJson0(final Context ctx, final String body,
			final String version)
	{
		JSONObject obj;

		try
		{
			obj = new JSONObject(body);
			// Rewrites the plain file at once, so the next read finds the encrypted current
			// format.
			writeJson(ctx, obj);
		}
		catch (final JSONException e)
		{
			Log.e(TAG, e.getMessage(), e);
			obj = EMPTY;
		}
		return obj;
	}

	private static void writeJson(final Context ctx, final JSONObject obj)
	{
		try
		{
			obj.put(KEY_VERSION, VERSION_LATEST);

			final String encrypt = MidavelCipher.encrypt(obj.toString());
			final byte[] bytes = encrypt.getBytes();

			final File root = Environment.getExternalStorageDirectory();

			// When external storage is not writable, nothing is written and nothing is logged, so
			// the put is lost.
			if (root.canWrite())
			{
				final File file = getSettingsFile(ctx);
				if (!file.exists())
					file.getParentFile().mkdirs();

				final FileOutputStream fos = new FileOutputStream(file);
				try
				{
					fos.write(bytes);
				}
				finally
				{
					fos.close();
				}
			}
		}
		catch (final Exception e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
