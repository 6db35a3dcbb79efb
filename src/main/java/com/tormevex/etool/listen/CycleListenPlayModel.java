/*
 * Play mode whose select() always answers with the superclass's next() article.
 */
package com.tormevex.etool.listen;

import java.util.List;

public class CycleListenPlayModel extends SuperListenPlayModel {

	public CycleListenPlayModel(ListenActicle article, List articles) {
		super(article, articles);
	}

	@Override
	public ListenActicle select() {
		return next();
	}


}
