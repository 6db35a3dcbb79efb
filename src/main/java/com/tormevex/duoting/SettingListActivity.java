/*
 * Profile-style screen on the wo layout. It shows the bundled logo cropped to a circle and wires
 * three buttons to their listeners. showBadge and clearBadge keep the local badge and tab 1's
 * badge on Tabhome in step, and they touch the tab only when Tabhome.getInstance() returns an
 * instance.
 */
package com.tormevex.duoting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.util.ImageUtils;

public class SettingListActivity extends XiaoYouActivity {
	private ImageView photoImage;
	View setHeadButton;


	View favoriteWordButton;
	View favoriteButton;
	private TextView badgeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo);

		photoImage = (ImageView) findViewById(R.id.photoImage);
		setHeadButton = findViewById(R.id.setHeadBtn);
		favoriteButton = findViewById(R.id.favoriteBtn);
		favoriteWordButton = findViewById(R.id.favoriteWordBtn);
		badgeText = (TextView) findViewById(R.id.badgeText);

		Bitmap defaultPhotoBitmap = ImageUtils.loadResourceBitmap(this,
				R.drawable.logo);
		// If the logo fails to load, the photo keeps its layout default.
		if (defaultPhotoBitmap != null) {
			Bitmap photoBitmap = ImageUtils.cropToCircle(defaultPhotoBitmap);
			photoImage.setImageBitmap(photoBitmap);
		}

		favoriteButton
				.setOnClickListener(new SettingListNoopClickListener(this));
		favoriteWordButton
				.setOnClickListener(new SettingListIdleClickListener(this));
		setHeadButton
				.setOnClickListener(new SettingListSettingsClickListener(this));

	}

	private boolean firstLoad = true;

	/**
	 * Counts below 1 change nothing, so a badge already shown stays until clearBadge runs. A count
	 * of 5 shows "5" and 150 shows "99+".
	 */
	public void showBadge(int showCount) {
		// 显示数
		if (showCount >= 1) {
			String showText = String.valueOf(showCount);
			if (showCount > 99)
				showText = "99+";
			badgeText.setBackgroundResource(R.drawable.talkmsg_remind);
			badgeText.setText(showText);
			if (Tabhome.getInstance() != null) {
				Tabhome.getInstance().showTabBadge(1);
			}
		}
	}

	public void clearBadge() {
		badgeText.setText("");
		badgeText.setBackgroundResource(R.drawable.talkmsg);
		if (Tabhome.getInstance() != null)
			Tabhome.getInstance().hideTabBadge(1);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!firstLoad)
			return;

	}
}
