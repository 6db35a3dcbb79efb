package com.tormevex.etool.listen;

import java.util.List;

public class CicyleListenPlayModel extends SuperListenPlayModel {

	public CicyleListenPlayModel(ListenActicle ad, List list) {
		super(ad, list);
	}

	@Override
	public ListenActicle select() {
		return next();
	}


}
