/*
 * Launch screen. onCreate shows the welcome layout, starts SplashDelayRunnable on a new thread,
 * then swaps in a MainHandler and records itself in the static instance field. enterHome opens the
 * tab home screen and schedules BackgroundColorRunnable on that handler after 3000 ms.
 */
package com.tormevex.duoting;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

public class MainActivity extends XiaoYouActivity {
	static MainActivity instance;
	TextView copyrightText;
	View container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		copyrightText = (TextView) findViewById(R.id.start_welcome_copyright);
		container = findViewById(R.id.container);
		startAsyncInit();

		handler = new MainHandler(this);
		instance = this;
	}

	public void startAsyncInit() {
		new Thread(new SplashDelayRunnable(this)).start();
	}

	Handler handler = new Handler();
	int alpha = 255;
	int countdown = 0;

	public void enterHome() {
		ActivityNavigator.openTabhome(this);

		handler.postDelayed(new BackgroundColorRunnable(this), 3000);
	}
}
