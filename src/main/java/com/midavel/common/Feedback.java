/*
 * Builds a send-to mail intent for the feedback address and reads the app name and version once
 * for both subject and body. The body adds the device model, Android release, kernel and build
 * display. The activity then starts the mail app and finishes right away, so no screen of its own
 * stays open.
 */
package com.midavel.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

/**
 * Opens the mail app with a feedback mail to the studio, holding the device's details, then
 * closes.
 */
public class Feedback extends Activity
{
	private static final Uri FEEDBACK_EMAIL_URI = Uri
		.parse("mailto:feedback@studio.example");

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final String app = Constant.getAppNameVersion(this);
		final Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(FEEDBACK_EMAIL_URI);
		intent.putExtra(Intent.EXTRA_SUBJECT,
			getString(R.string.feedback_subject, app));
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.device_info_fmt,
			Build.MODEL, Build.VERSION.RELEASE, Constant.getKernel(),
			Build.DISPLAY, app));

		startActivity(intent);
		finish();
	}
}
