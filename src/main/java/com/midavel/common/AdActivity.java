/*
 * Base activity whose options menu offers two entries: one opens the Feedback activity, the other
 * hands off to Constant.startMore to search the store. Each listener returns true, so the tap
 * counts as handled.
 */
package com.midavel.common;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

public class AdActivity extends Activity
{
	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		MenuItem item;

		item = menu.add(R.string.feedback);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(final MenuItem item)
			{
				startActivity(new Intent(AdActivity.this, Feedback.class));
				return true;
			}
		});

		item = menu.add(R.string.more);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(final MenuItem item)
			{
				Constant.startMore(AdActivity.this);
				return true;
			}
		});

		// Returning the superclass result leaves the decision on whether the menu is shown to the
		// default behaviour.
		return super.onCreateOptionsMenu(menu);
	}
}
