/*
 * Adapter for the other-games list. It keeps the fixed package names minus the running app's own,
 * and each row shows an icon and a description looked up by resource name. A tap anywhere on a row
 * opens that package's store page through Constant.showApp. Rows are recycled through a holder
 * whose package name is set again on every getView call.
 */
package com.midavel.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MoreAdapter extends BaseAdapter
{
	private static final String[] PKG_NAMES = new String[] {
			"com.rentalio.ms30", "com.midavel.shootapple",
			"com.midavel.shootapple_girl", "com.midavel.jailbreak",
			"com.rentalio.angryballs", "com.midavel.spankbooty",
			"com.rentalio.kissstealer", };

	private final Activity mActivity;
	private final LayoutInflater mInflater;

	private final List<String> mPkgNames;

	public MoreAdapter(final Activity activity)
	{
		this.mActivity = activity;
		this.mInflater = LayoutInflater.from(this.mActivity);

		// The capacity assumes the running app is in the list. It is only a size hint, so the list
		// grows if the app is not there.
		this.mPkgNames = new ArrayList<String>(PKG_NAMES.length - 1);
		final String thisPkg = mActivity.getPackageName();
		for (final String pkgName : PKG_NAMES)
		{
			if (!pkgName.equals(thisPkg))
			{
				mPkgNames.add(pkgName);
			}
		}
	}

	@Override
	public int getCount()
	{
		return mPkgNames.size();
	}

	@Override
	public Object getItem(final int position)
	{
		return null;
	}

	@Override
	public long getItemId(final int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent)
	{
		View childView;
		MyViewHolder holder;

		if (convertView == null)
		{
			childView = mInflater.inflate(R.layout.more_item, null);
			holder = createHolder(childView);
			childView.setTag(holder);
		}
		else
		{
			childView = convertView;
			holder = (MyViewHolder) childView.getTag();
		}

		// The listener created with this holder reads pkgName at tap time, so setting it here
		// retargets taps on a recycled row.
		holder.pkgName = mPkgNames.get(position);

		bindHolder(holder);

		return childView;
	}

	private MyViewHolder createHolder(final View v)
	{
		final ImageView icon = (ImageView) v.findViewById(R.id.game_icon);
		final TextView text = (TextView) v.findViewById(R.id.game_desc);

		final MyViewHolder holder = new MyViewHolder(text, icon);

		// One listener on the icon, the text and the row itself makes the whole row a single tap
		// target.
		final ShowAppListener listener = new ShowAppListener(holder);
		icon.setOnClickListener(listener);
		text.setOnClickListener(listener);
		v.setOnClickListener(listener);

		return holder;
	}

	private void bindHolder(final MyViewHolder holder)
	{
		// Resource names come from the last package segment. "com.midavel.jailbreak" gives
		// "btn_more_jailbreak" and "desc_game_jailbreak".
		final String[] split = holder.pkgName.split("\\.");
		final String name = split[split.length - 1];

		{
			final String resName = "btn_more_" + name;
			final int resId = Constant.getResId(mActivity, resName, "drawable");
			holder.icon.setImageResource(resId);
		}
		{
			final String resName = "desc_game_" + name;
			final int resId = Constant.getResId(mActivity, resName, "string");
			holder.text.setText(resId);
		}

	}

	static class MyViewHolder
	{
		TextView text;
		ImageView icon;
		String pkgName;

		public MyViewHolder(final TextView t, final ImageView i)
		{
			this.text = t;
			this.icon = i;
		}
	}

	class ShowAppListener implements View.OnClickListener
	{
		private final MyViewHolder mViewHolder;

		public ShowAppListener(final MyViewHolder holder)
		{
			mViewHolder = holder;
		}

		@Override
		public void onClick(final View v)
		{
			onClick(v, mViewHolder);
		}

		/**
		 * Opens the store details page for whichever package the holder is bound to when the tap
		 * happens.
		 */
		public void onClick(final View v, final MyViewHolder viewHolder)
		{
			Constant.showApp(mActivity, viewHolder.pkgName);
		}
	}

}
