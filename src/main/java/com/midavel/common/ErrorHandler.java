/*
 * Installs itself as the process's default handler for uncaught exceptions. On a crash it opens
 * the mail app with a report that holds device details, the kernel string from Constant.getKernel
 * and the stack trace, then ends the process. register must be called first, since it supplies the
 * context used to build and start the mail intent.
 */
package com.midavel.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class ErrorHandler implements Thread.UncaughtExceptionHandler
{
	public static final String TAG = ErrorHandler.class.getName();

	private static final String INFO_FORMAT = "Device: %s\nFirmware: %s\nKernel: %s\nBuild: %s\n\n";

	private static final Uri AUTHOR_EMAIL_URI = Uri
		.parse("mailto:feedback@studio.example");

	private Context mContext;

	/**
	 * The handler that was the default before registration, captured on the helper thread in
	 * register.
	 */
	private Thread.UncaughtExceptionHandler mOriginalHandler;

	public final void register(final Context context)
	{
		this.mContext = context;

		new Thread()
		{
			@Override
			public void run()
			{
				mOriginalHandler = Thread.getDefaultUncaughtExceptionHandler();
				// Skipping when an ErrorHandler is already installed keeps a second registration
				// from wrapping the first.
				if (!(mOriginalHandler instanceof ErrorHandler))
				{
					Thread.setDefaultUncaughtExceptionHandler(ErrorHandler.this);
				}
			}
		}.start();
	}

	@Override
	public void uncaughtException(final Thread t, final Throwable e)
	{
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		// The stack trace is rendered to text so it can go into the mail body.
		e.printStackTrace(printWriter);

		errorReport(result.toString());

		mOriginalHandler.uncaughtException(t, e);
	}

	private void errorReport(final String value)
	{
		final Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(AUTHOR_EMAIL_URI);

		final String subject = String.format("Error Report for %s",
			Constant.getAppNameVersion(mContext));
		final String text = "Sorry for the crash just now.\n"
			+ "Please send us this email for fixing the problem.\n\n"
			+ String.format(INFO_FORMAT, Build.MODEL, Build.VERSION.RELEASE,
				Constant.getKernel(), Build.DISPLAY) + value;

		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);

		try
		{
			mContext.startActivity(intent);
		}
		catch (final ActivityNotFoundException ex)
		{
			// no mail app: the report is lost, and the process exits all the same
		}
		System.exit(0);
	}
}
