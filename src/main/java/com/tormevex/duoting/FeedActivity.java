/*
 * Shows the about layout as a plain screen, adding nothing beyond inflating that layout on
 * creation.
 */
package com.tormevex.duoting;

import android.os.Bundle;
import android.widget.TextView;

public class FeedActivity extends XiaoYouActivity {
	private TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
