/*
 * A singleton that keeps the listen feature's local state in the preferences inherited from
 * SuperDataMan and issues its server requests. Two id lists, favourites and downloads, live in
 * static fields that are loaded once when the singleton is created, and each change re-saves the
 * whole list as JSON. The full record for an article in either list is kept under one shared
 * "listen_article_favor_<id>" key, so removing an article from one list has to check the other.
 * Each request method passes a URL, parameters and a converter to handle; each converter turns the
 * JSON reply into beans through ReflectionUtil, and some of them also write caches.
 */
package com.tormevex.etool.listen;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.tormevex.etool.GsonHolder;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.util.NumberUtil;
import com.tormevex.etool.util.ReflectionUtil;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.duoting.dta.SuperDataMan;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ListenDataMan extends SuperDataMan {

	private static ListenDataMan listenDataMan;

	private ListenDataMan() {

	}

	/**
	 * synchronized, so callers that race on first use create the instance and load both id lists
	 * only once, before it is returned.
	 */
	public static synchronized ListenDataMan getListenDataMan() {
		if (listenDataMan == null) {
			listenDataMan = new ListenDataMan();
			listenDataMan.loadFavorListens();
			listenDataMan.loadDownloadListens();
		}
		return listenDataMan;
	}

	// “已下载”完整列表
	private static List<String> downloadListens = new ArrayList<String>();

	/**
	 * Reads the stored JSON array, with "[]" as the default, and adds each id that is not already
	 * present; any exception, such as a malformed value or a non-string element, is swallowed and
	 * keeps whatever was added before it.
	 */
	private void loadDownloadListens() {
		String downloadPref = super.getPref(
				"listen_article_downloads", "[]");
		List<String> downloads = null;
		try {
			downloads = GsonHolder.getInstance().getGson()
					.fromJson(downloadPref, List.class);
			for (String d : downloads) {
				if (!downloadListens.contains(d)) {
					downloadListens.add(d);
				}
			}
		} catch (Exception e) {

		}
	}

	public int getDownloadListenSize() {
		return downloadListens.size();
	}

	/**
	 * Bytes are divided by 1000 twice, so 2,500,000 bytes gives 2.5 before formatting; a missing
	 * file gives 0 and so an empty string.
	 */
	public String getDownloadListenDiskSizeStr(ListenActicle item) {
		double totalSize = 0;
		String filePath = item.getMp3path();
		// The stored mp3 path is turned into a local file path, which is then checked on disk.
		filePath = FileDownload.getFile(filePath);
		File mp3File = new File(filePath);
		if (mp3File.exists()) {
			totalSize = totalSize + mp3File.length();
		}

		totalSize = totalSize / 1000 / 1000;
		if (totalSize == 0)
			return "";
		return NumberUtil.formatDecimal(totalSize) + "MB";
	}

	/**
	 * Sums the file sizes of every download that still has a stored record; unlike the single-item
	 * version, it formats zero instead of returning an empty string.
	 */
	public String getDownloadListenDiskSizeStr() {
		double totalSize = 0;
		List<ListenActicle> items = listDownloadListen();

		for (ListenActicle item : items) {
			String filePath = item.getMp3path();
			filePath = FileDownload.getFile(filePath);
			File mp3File = new File(filePath);
			if (mp3File.exists()) {
				totalSize = totalSize + mp3File.length();
			}
		}

		totalSize = totalSize / 1000 / 1000;
		return NumberUtil.formatDecimal(totalSize) + "MB";
	}

	/**
	 * Ids are compared as decimal strings, so id 42 matches the entry "42".
	 */
	public boolean containDownloadListen(ListenActicle listenActicle) {
		return downloadListens.contains(String.valueOf(listenActicle.getId()));
	}

	/**
	 * The id list is saved first and the article record next; the record is written on both
	 * branches, so toggling an article off still leaves its record stored.
	 */
	public void toggleDownloadListen(ListenActicle listenActicle) {
		if (containDownloadListen(listenActicle)) {
			downloadListens.remove(String.valueOf(listenActicle.getId()));
		} else {
			downloadListens.add(String.valueOf(listenActicle.getId()));
		}
		savePref("listen_article_downloads",
				GsonHolder.getInstance().getGson().toJson(downloadListens));
		
		saveFavorListenActicle(listenActicle);
	}

	/**
	 * Never adds a duplicate id, but it still re-saves the list and rewrites the record each time.
	 */
	public void saveDownloadListen(ListenActicle listenActicle) {
		if (!containDownloadListen(listenActicle)) {
			downloadListens.add(String.valueOf(listenActicle.getId()));
		}
		savePref("listen_article_downloads",
				GsonHolder.getInstance().getGson().toJson(downloadListens));
		
		saveFavorListenActicle(listenActicle);
	}

	/**
	 * Deletes the shared per-article record too, unless a favourite still lists it.
	 */
	public void removeDownloadListen(ListenActicle listenActicle) {
		if (!containFavor(listenActicle)) {
			removePref("listen_article_favor_" + listenActicle.getId());
		}
		downloadListens.remove(String.valueOf(listenActicle.getId()));
		savePref("listen_article_downloads",
				GsonHolder.getInstance().getGson().toJson(downloadListens));
	}

	public void removeAllDownloadListen() {
		// The ids are walked before clearing so that the record of each download not also in
		// favourites can be deleted; a record shared with a favourite is kept.
		for (String id : downloadListens) {
			if (!favorListens.contains(id)) {
				removePref("listen_article_favor_" + id);
			}
		}
		downloadListens.clear();
		savePref("listen_article_downloads",
				GsonHolder.getInstance().getGson().toJson(downloadListens));
	}

	/**
	 * Newest id ends up first because each entry is inserted at index 0. A missing record parses
	 * from "" to null and is left out.
	 */
	public List<ListenActicle> listDownloadListen() {
		List<ListenActicle> acticles = new ArrayList<ListenActicle>();
		for (String a : downloadListens) {
			try {
				String json = getPref(
						"listen_article_favor_" + a, "");
				ListenActicle lacticle = GsonHolder.getInstance().getGson().fromJson(json,
						ListenActicle.class);
				if (lacticle != null) {
					acticles.add(0, lacticle);
				}
			} catch (JsonSyntaxException js) {
			}
		}
		return acticles;
	}

	// “收藏”完整列表
	private static List<String> favorListens = new ArrayList<String>();

	/**
	 * Same loading rule as the downloads list, using the key "listen_article_favor"; the
	 * underscore in "listen_article_favor_<id>" keeps the record keys apart from this one.
	 */
	private void loadFavorListens() {
		String favorPref = super.getPref(
				"listen_article_favor", "[]");
		List<String> favors = null;
		try {
			favors = GsonHolder.getInstance().getGson()
					.fromJson(favorPref, List.class);
			for (String d : favors) {
				if (!favorListens.contains(d)) {
					favorListens.add(d);
				}
			}
		} catch (Exception e) {

		}
	}

	public int getFavorSize() {
		return favorListens.size();
	}

	public boolean containFavor(ListenActicle listenActicle) {
		return favorListens.contains(String.valueOf(listenActicle.getId()));
	}

	/**
	 * The record is rewritten on both branches, as in toggleDownloadListen, so a later download or
	 * favourite can still read it.
	 */
	public void toggleFavor(ListenActicle listenActicle) {
		if (containFavor(listenActicle)) {
			favorListens.remove(String.valueOf(listenActicle.getId()));
		} else {
			favorListens.add(String.valueOf(listenActicle.getId()));
		}
		savePref("listen_article_favor",
				GsonHolder.getInstance().getGson().toJson(favorListens));
		saveFavorListenActicle(listenActicle);
	}

	/**
	 * Empties the favourite ids only; the article records stay, as downloads share them.
	 */
	public void clearFavor() {
		favorListens.clear();
		savePref("listen_article_favor",
				GsonHolder.getInstance().getGson().toJson(favorListens));
	}

	/**
	 * Builds the list as listDownloadListen does: newest id first, and any missing or malformed
	 * record is skipped.
	 */
	public List<ListenActicle> listFavors() {
		List<ListenActicle> acticles = new ArrayList<ListenActicle>();
		for (String a : favorListens) {
			try {
				String json = getPref(
						"listen_article_favor_" + a, "");
				ListenActicle lacticle = GsonHolder.getInstance().getGson().fromJson(json,
						ListenActicle.class);
				if (lacticle != null) {
					acticles.add(0, lacticle);
				}
			} catch (JsonSyntaxException js) {
			}
		}
		return acticles;
	}

	/**
	 * Cycles the stored mode 0, 1, 2 and back to 0, as single-track loop, list loop and shuffle; a
	 * stored 2 becomes (2+1)%3 = 0 and the single-loop toast is shown.
	 */
	public int changePlayModelAndTip() {
		int playModel = getPref(
				"listen_article_playmodel", 0);
		playModel = (playModel + 1) % 3;
		savePref("listen_article_playmodel", playModel);
		if (playModel == 0) {
			ToastUtil.show("切换到单曲循环模式");
		} else if (playModel == 1) {
			ToastUtil.show("切换到列表循环模式");
		} else if (playModel == 2) {
			ToastUtil.show("切换到随机播放模式");
		}
		return playModel;
	}

	public int getPlayModel() {
		return getPref("listen_article_playmodel",
				0);
	}

	/**
	 * A stored value outside 0 to 2 falls back to single-track loop, the same as 0.
	 */
	public ListenPlayModel getCurrentPlayModel(ListenActicle curr,
			List<ListenActicle> items) {
		ListenPlayModel playModel = null;
		int model = getPref(
				"listen_article_playmodel", 0);
		if (model == 0) {
			playModel = new SingleCycleListenPlayModel(curr, items);
		} else if (model == 1) {
			playModel = new CycleListenPlayModel(curr, items);
		} else if (model == 2) {
			playModel = new RandomListenPlayModel(curr, items);
		} else {
			playModel = new SingleCycleListenPlayModel(curr, items);
		}
		return playModel;
	}

	/**
	 * This key holds the record that both the favourite and download lists read.
	 */
	private void saveFavorListenActicle(ListenActicle acticle) {
		String json = GsonHolder.getInstance().getGson().toJson(acticle);
		savePref("listen_article_favor_" + acticle.getId(), json);
	}

	/**
	 * A missing key parses from "" to null, and a malformed value is caught, so both cases return
	 * null.
	 */
	public ListenActicle getCacheListenActicle(Long id) {
		ListenActicle acticle = null;
		try {
			String json = getPref(
					"listen_article_cache_" + id, "");
			acticle = GsonHolder.getInstance().getGson()
					.fromJson(json, ListenActicle.class);
		} catch (JsonSyntaxException js) {
		}
		return acticle;
	}

	public void saveCacheListenActicle(ListenActicle acticle) {
		String json = GsonHolder.getInstance().getGson().toJson(acticle);
		savePref("listen_article_cache_" + acticle.getId(), json);
	}

	/**
	 * If the reply cannot be parsed, the empty list is returned and no cache is written; otherwise
	 * the items are also saved as the daily cache, and a failed save is ignored.
	 */
	public void listDailyActicle(HttpModuleHandleListener listener) {
		String h = "QueryListenDailyActicleHandler";
		Map<String, Object> param = new HashMap<String, Object>();
		handle("http://listen-api.example/api/api.s?h=" + h, param, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List<ListenActicle> items = new ArrayList<ListenActicle>();
				try {
					items = (List<ListenActicle>) ReflectionUtil.mapToBeanList(
							ListenActicle.class, GsonHolder.getInstance().getGson()
									.fromJson(json, HashMap.class));
				} catch (Exception e) {
					return items;
				}
				try {
					saveDailyCache(items);
				} catch (Exception e) {
				}
				return items;
			}

		});
	}

	public void listActicleByMenu(final long menuId,
			HttpModuleHandleListener listener) {
		String h = "QueryListenActicleHandler";
		Map<String, Object> param = new HashMap<String, Object>();
		// A reply that cannot be parsed gives an empty list and leaves the cache alone; otherwise
		// the items are cached under "listen_article_bymenu_<menuId>" before being returned.
		handle("http://listen-api.example/api/api.s?menuId=" + menuId + "&h=" + h, param, listener,
				new IHttpJsonConvert() {
					@Override
					public Object convert(String json) {
						HashMap obj = null;
						try {
							obj = GsonHolder.getInstance().getGson().fromJson(
									json, HashMap.class);
						} catch (Exception e) {
							return new ArrayList();
						}
						List<ListenActicle> items = (List<ListenActicle>) ReflectionUtil
								.mapToBeanList(ListenActicle.class, obj);
						getListenDataMan().saveCacheByMenu(menuId, items);
						return items;
					}

				});
	}
	
	public void listActicleByKeyword(String k,
			HttpModuleHandleListener listener) {
		String h = "QueryListenActicleByKeywordHandler";

		// Java always supports UTF-8, so the encoded keyword is always added to the parameters.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			params.add(new BasicNameValuePair("k", URLEncoder.encode(
					k, "utf-8")));
		} catch (UnsupportedEncodingException e) {
		}

		handle("http://listen-api.example/api/api.s?h=" + h, params, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				HashMap obj = null;
				try {
					obj = GsonHolder.getInstance().getGson().fromJson(json,
							HashMap.class);
				} catch (Exception e) {
					return new ArrayList();
				}
				List<ListenActicle> items = (List<ListenActicle>) ReflectionUtil
						.mapToBeanList(ListenActicle.class, obj);
				return items;
			}

		});
	}

	/**
	 * The cache is used only when the cached article has content and an id of at least 3, and the
	 * listener is then called directly on the calling thread; for example, id 2 always goes to the
	 * server.
	 */
	public void listArticle(final Long id, HttpModuleHandleListener listener) {
		ListenActicle acticle = getCacheListenActicle(id);
		if (acticle != null && !TextUtils.isEmpty(acticle.getContent())
				&& acticle.getId() >= 3l) {
			listener.onComplete(id, acticle);
		} else {
			String h = "DetailListenActicleHandler";
			Map<String, Object> param = new HashMap<String, Object>();
			handle("http://listen-api.example/api/api.s?id=" + id + "&h=" + h, param, listener,
					new IHttpJsonConvert() {
						@Override
						public Object convert(String json) {
							ListenActicle acticle = null;
							try {
								HashMap map = GsonHolder.getInstance().getGson()
										.fromJson(json, HashMap.class);
								// The article sits under the reply's "data" key; it is cached only
								// when its content is not empty, and any exception turns the
								// result into null.
								acticle = (ListenActicle) ReflectionUtil.mapToBean(
										ListenActicle.class, (Map) map
												.get("data"));
								if (acticle != null
										&& !TextUtils.isEmpty(acticle
												.getContent())) {
									saveCacheListenActicle(acticle);
								}

							} catch (Exception e) {
								acticle = null;
							}
							return acticle;
						}

					});
		}
	}

	/**
	 * An empty preference gives an empty list; otherwise the stored array is wrapped in a map
	 * under "datas" before it is handed to mapToBeanList.
	 */
	public List<ListenActicle> loadDailyCache() {
		String daily = getPref("listen_article_daily",
				"");
		List<ListenActicle> items = null;
		if (TextUtils.isEmpty(daily)) {
			items = new ArrayList<ListenActicle>();
		} else {
			List datas = GsonHolder.getInstance().getGson().fromJson(daily,
					List.class);

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("datas", datas);
			items = (List<ListenActicle>) ReflectionUtil.mapToBeanList(
					ListenActicle.class, map);
		}
		return items;
	}

	public void saveDailyCache(List items) {
		savePref("listen_article_daily",
				GsonHolder.getInstance().getGson().toJson(items));
	}

	/**
	 * The key takes a String while saveCacheByMenu appends a Long, so they match when menu is the
	 * decimal id: 15 gives "listen_article_bymenu_15".
	 */
	public List<ListenActicle> loadCacheByMenu(String menu) {
		String daily = getPref("listen_article_bymenu_"
				+ menu, "");
		List<ListenActicle> items = null;
		if (TextUtils.isEmpty(daily)) {
			items = new ArrayList<ListenActicle>();
		} else {
			List datas = GsonHolder.getInstance().getGson().fromJson(daily,
					List.class);

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("datas", datas);
			items = (List<ListenActicle>) ReflectionUtil.mapToBeanList(
					ListenActicle.class, map);
		}
		return items;
	}

	public void saveCacheByMenu(Long id, List items) {
		String json = GsonHolder.getInstance().getGson().toJson(items);
		savePref("listen_article_bymenu_" + id, json);
	}

	public void saveLastListenActicle(ListenActicle a) {
		savePref("listen_article_last",
				GsonHolder.getInstance().getGson().toJson(a));
	}

	/**
	 * An empty or malformed stored value leaves the result null.
	 */
	public ListenActicle getLastListenActicle() {
		String json = getPref("listen_article_last", "");
		ListenActicle acticle = null;
		if (TextUtils.isEmpty(json)) {

		} else {
			try {
				acticle = GsonHolder
						.getInstance().getGson()
						.fromJson(json, ListenActicle.class);
			} catch (JsonSyntaxException js) {
			}
		}
		return acticle;
	}

	public void listMenu(String category, HttpModuleHandleListener listener) {
		String h = "QueryListenMenuHandler";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			// String.valueOf turns a null category into "null" before encoding, so a request is
			// still sent.
			params.add(new BasicNameValuePair("category", URLEncoder
					.encode(String.valueOf(category), "utf-8")));
		} catch (UnsupportedEncodingException e) {
		}
		handle("http://listen-api.example/api/api.s?h=" + h, params, listener,
				new IHttpJsonConvert() {

					@Override
					public Object convert(String json) {
						// Any parse or conversion failure returns the empty list, so the listener
						// never receives null from this converter.
						List<ListenMenu> items = new ArrayList<ListenMenu>();
						try {
							HashMap obj = GsonHolder.getInstance().getGson()
									.fromJson(json, HashMap.class);
							items = (List<ListenMenu>) ReflectionUtil
									.mapToBeanList(ListenMenu.class, obj);
						} catch (Exception e) {
						}
						return items;
					}

				});
	}

	public void listIndex(HttpModuleHandleListener listener) {
		String h = "QueryListenMenuIndexHandler";
		Map<String, Object> param = new HashMap<String, Object>();
		handle("http://listen-api.example/api/api.s?&h=" + h, param, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				// Any failure returns the empty list and skips the cache write, so the previous
				// cached menus stay.
				List<ListenMenu> items = new ArrayList<ListenMenu>();
				try {
					HashMap obj = GsonHolder.getInstance().getGson()
							.fromJson(json, HashMap.class);
					items = (List<ListenMenu>) ReflectionUtil.mapToBeanList(
							ListenMenu.class, obj);
					// ListenFragment shows this cache before the server answers.
					savePref("listen_index_menus",
							GsonHolder.getInstance().getGson().toJson(items));
				} catch (Exception e) {
				}
				return items;
			}
		});
	}
}
