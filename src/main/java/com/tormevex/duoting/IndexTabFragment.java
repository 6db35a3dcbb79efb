/*
 * Inflates the index_new layout without attaching it to the container, since the fragment manager
 * adds the returned view.
 */
package com.tormevex.duoting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class IndexTabFragment extends XiaoYouFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View xView = inflater.inflate(R.layout.index_new, container, false);
		return xView;
	}
}
