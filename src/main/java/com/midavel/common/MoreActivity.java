/*
 * A full-screen list screen without a title bar, whose rows come from MoreAdapter.
 */
package com.midavel.common;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

public class MoreActivity extends ListActivity
{
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws an exception.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		final int fullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setFlags(fullscreen, fullscreen);

		this.setContentView(R.layout.more_items);

		final ListView list = (ListView) findViewById(android.R.id.list);
		list.setAdapter(new MoreAdapter(this));
	}
}
