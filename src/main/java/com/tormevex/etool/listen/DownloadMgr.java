/*
 * Keeps one process-wide registry of downloads keyed by file-name string; each entry holds a
 * percentage and a status, where 2 means finished. FileDownload adds an entry, updates its
 * progress, marks it finished or removes it on failure. Callers read the registry through
 * getProgress and isDownloaded, and downloadAllowed tells them whether the current network permits
 * downloading.
 */
package com.tormevex.etool.listen;

import android.content.Context;

import com.tormevex.etool.util.NetworkUtils;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.duoting.dta.SuperDataMan;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DownloadMgr {
	private static DownloadMgr downloadMgr;
	private Map datas = new HashMap();

	private DownloadMgr() {

	}

	public static synchronized DownloadMgr getDownloadMgr() {
		if (downloadMgr == null) {
			downloadMgr = new DownloadMgr();
		}

		return downloadMgr;
	}

	/**
	 * Wi-Fi always allows. A mobile network allows only when the SETTING_2G preference is on
	 * (default off), and every other network state refuses.
	 */
	public static boolean downloadAllowed(Context con) {
		boolean allow2G = SuperDataMan.getPref(SuperDataMan.SETTING_2G, false);
		if (NetworkUtils.isWifi(con)) {
			return true;
		} else {
			if (NetworkUtils.isMobileNetwork(con)) {
				return allow2G;
			} else {
				return false;
			}
		}
	}

	/**
	 * Does nothing when the final file already exists. An entry above 0 percent only gets a wait
	 * toast. An entry still at 0 falls through to a new FileDownload, which stops at its own
	 * isDownloaded check. The mp3 path is set as the AppDData file name, so registry key and MD5
	 * file path both come from it.
	 */
	public void startListenDownload(Context ctx, ListenActicle article) {
		if (!FileDownload.isExistFile(article.getMp3path())) {
			if (DownloadMgr.getDownloadMgr().getProgress(article.getMp3path()) > 0) {
				ToastUtil.show("已开始下载,请等待");
			} else {
				AppDData appData = new AppDData(article.getMp3path(), article.getTitle());
				appData.setFileName(article.getMp3path());
				FileDownload download = new FileDownload(ctx, appData);
				download.startDownload();
			}
		}

	}

	/**
	 * Finished entries report 100 whatever percentage was last stored; unknown keys report 0.
	 */
	public int getProgress(String uniq) {
		DownloadData data = (DownloadData) datas.get(uniq);

		if (data != null) {
			if (data.status == 2) {
				return 100;
			} else {
				return data.progress;
			}
		}
		return 0;
	}

	/**
	 * True for any registered key, whether running or finished.
	 */
	public boolean isDownloaded(String uniq) {
		DownloadData data = (DownloadData) datas.get(uniq);

		if (data != null) {
			return true;
		}

		return false;
	}

	/**
	 * An existing entry is left untouched, so a repeated call does not reset its progress.
	 */
	public synchronized void addDownload(String uniq) {
		DownloadData data = (DownloadData) datas.get(uniq);

		if (data == null) {
			data = new DownloadData();
			datas.put(uniq, data);
		}
	}

	public void refreshProgress(String uniq, int progress) {
		DownloadData data = (DownloadData) datas.get(uniq);
		if (data != null) {
			data.progress = progress;
		}
	}

	public void stopDownload(String uniq) {
		DownloadData data = (DownloadData) datas.get(uniq);
		if (data != null) {
			data.status = 2;
		}
	}

	public void removeDownload(String uniq) {
		datas.remove(uniq);
	}

	/**
	 * Deleting through the iterator is what lets entries leave the HashMap mid-walk without a
	 * ConcurrentModificationException.
	 */
	public synchronized void removeFinishedDownloads() {
		Iterator i = datas.values().iterator();
		while (i.hasNext()) {
			if (((DownloadData) i.next()).status == 2) {
				i.remove();
			}
		}
	}

	/**
	 * progress runs 0 to 100; status stays 0 until stopDownload sets it to 2.
	 */
	class DownloadData {
		public int progress;
		public int status;

	}
}
