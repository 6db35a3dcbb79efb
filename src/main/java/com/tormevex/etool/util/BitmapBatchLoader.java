/*
 * Requests each path's bytes from ByteCache asynchronously, decodes them at the given size into
 * the inherited results map, and hands that map to the callback when the inherited loaded count
 * reaches total. A null path in a cache reply reports failure instead, at most once because of the
 * finished flag.
 */
package com.tormevex.etool.util;

import android.graphics.Bitmap;

import com.tormevex.etool.common.ByteCache;

import java.util.Iterator;
import java.util.List;

class BitmapBatchLoader extends BatchLoader {

	private final int size;
	private final List paths;

	BitmapBatchLoader(List paths, BatchLoader.Callback callback, int size) {
		super(paths, callback);
		this.size = size;
		this.paths = paths;
	}

	@Override
	void start() {
		// An empty list reports the empty results at once, since no cache reply would ever arrive
		// to reach the count.
		if (paths.isEmpty()) {
			callback.onLoaded(results);
		}
		LoadCallback loadCallback = new LoadCallback(size);
		Iterator i = paths.iterator();
		while (i.hasNext()) {
			ByteCache.getAsync((String) i.next(), loadCallback);
		}
	}

	void notifyFailure() {
		if (finished.compareAndSet(false, true)) {
			callback.onFailure();
		}
	}

	private class LoadCallback implements ByteCache.Callback {

		private final int size;

		LoadCallback(int size) {
			this.size = size;
		}

		@Override
		public void onLoaded(String path, byte[] data) {
			if (path == null) {
				notifyFailure();
				return;
			}

			Bitmap bitmap = null;
			if (data != null) {
				bitmap = ImageRequestManager.decodeBitmap(data, size);
			}

			results.put(path, bitmap);
			if (loadedCount.incrementAndGet() == total) {
				callback.onLoaded(results);
			}

		}
	}

}
