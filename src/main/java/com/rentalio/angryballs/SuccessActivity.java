/*
 * Shows the stored total score, with "0" as the fallback, inside a fixed message in the tv_title
 * view, which is looked up after super.onCreate.
 */
package com.rentalio.angryballs;

import android.os.Bundle;
import android.widget.TextView;

import com.midavel.common.MidavelData;
import com.midavel.common.MoreActivity;

public class SuccessActivity extends MoreActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tvSuccess = (TextView)this.findViewById(R.id.tv_title);
		String str = "Total Score: %s! More games from us.";
		tvSuccess.setText(String.format(str, MidavelData.get(this, "total_score", "0")));
	}

}
