/*
 * Shows the menus of one category, named by the "name" intent extra, in a ListView backed by
 * ListenAdapter. On the first onResume it sends a single listMenu request, and later resumes send
 * none because isFirst is then false. When the request succeeds, refreshPullData swaps the results
 * into the adapter and shows listViewBtn if any menu came back. Tapping a row opens that menu's
 * file list through ListenForwardHelper.
 */
package com.tormevex.etool.listen;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.duoting.R;
import com.tormevex.duoting.XiaoYouActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.ArrayList;
import java.util.List;

public class ListenCategoryActivity extends XiaoYouActivity {

	private ListView mListView;
	private View listViewBtn;
	ListenAdapter mAdapter;
	private TextView titleText;
	private long maxNewsId = 0;
	private int fromIndex = 0;
	private int size = 10;
	private boolean pullLoadFlag = true;
	private boolean isFirst = true;
	private View titleBar;
	private String categoryName;
	private TextView tipText;
	private boolean parentCallBack = true;
	private String channel = "all";
	private String label = "all";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.listen_category);

		listViewBtn = findViewById(R.id.listViewBtn);
		mListView = (ListView) findViewById(R.id.xListView);
		// The empty ArrayList becomes the adapter's own list, which addAll later refills.
		mAdapter = new ListenAdapter(ListenCategoryActivity.this,
				new ArrayList());
		mListView.setAdapter(mAdapter);

		// With no extra this is null; the title keeps its layout text, and the request sends the
		// category as the string "null".
		categoryName = getIntent().getStringExtra("name");
		

		titleText = (TextView) findViewById(R.id.titleText);
		if (categoryName != null) {
			titleText.setText(categoryName);
		}
		titleBar = findViewById(R.id.titleBar);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int pos,
					long id) {
				// getItem returns null for a position outside the adapter's list, and such a click
				// is ignored.
				ListenMenu item = mAdapter.getItem(pos);
				if (item != null) {
					ListenForwardHelper.toListenFileListActivity(
							ListenCategoryActivity.this, item.getId()
					, item.getMenuName(), item);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshDatas();
	}

	public void loginBack(View v) {
		finish();
	}

	public void refreshDatas() {
		// isFirst makes the load happen once per activity instance, so coming back from a menu's
		// file list does not reload.
		if (isFirst) {
			isFirst = false;
			onLoad();
		}
	}

	private void onLoad() {
		ListenDataMan.getListenDataMan().listMenu(categoryName,
				new HttpModuleHandleListener() {

					@Override
					public void onComplete(Object id, Object objs) {
						// Only a non-null result is shown; a failed request leaves the list as it
						// was.
						List<ListenMenu> items = (List<ListenMenu>) objs;
						if (items != null) {
							refreshPullData(items);
						}
					}

					@Override
					public void onFail(Object id, String message) {

					}

				});
	}

	public void refreshPullData(List items) {

		if (items != null) {
			// The button stays hidden for an empty result, but addAll still runs and empties the
			// list.
			if (items.size() > 0) {
				listViewBtn.setVisibility(View.VISIBLE);
			}
			mAdapter.addAll(items);
		}

	}

}
