package com.tormevex.etool.listen;

import java.util.List;

public class CycleListenPlayModel extends SuperListenPlayModel {

	public CycleListenPlayModel(ListenActicle ad, List list) {
		super(ad, list);
	}

	@Override
	public ListenActicle select() {
		return next();
	}


}
