/*
 * Downloads a listening file from appDData's resolved URL on a background thread into BASE_PATH,
 * naming it by the MD5 of the data's file name. It resumes from an earlier .temp part when the
 * server honours ranges and renames the part on completion. DownloadThread does the work, records
 * progress and completion in the DownloadMgr singleton, and sends messages that DownloadHandler
 * turns into notification updates, toasts and a DownloadListener callback. The static helpers map
 * a file name to the same MD5 path, so callers can check for, locate or delete a download.
 * Failures reset the data to waiting and drop its registry entry.
 */
package com.tormevex.etool.listen;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.Toast;

import com.tormevex.etool.util.Md5Util;
import com.tormevex.etool.common.HttpClientUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownload {
	private long mContentSize;
	/**
	 * Storage directory: a finished file is BASE_PATH/md5(name), and its partial form adds
	 * ".temp".
	 */
	public static final String BASE_PATH = "/sdcard/tatatimes/duotingyingyu";
	private DownloadThread downloadThread = null;
	private DownloadHandler downloadHandler = null;
	private NotificationManager mNotifyManager = null;
	private NotificationCompat.Builder mBuilder = null;
	TaskStackBuilder stackBuilder = null;
	Context mContext;
	private AppDData appDData;
	public static final String RANGES = "RANGE";
	public static final String ACCEPT_RANGES = "Accept-Ranges";
	public static final String CONTENT_RANGES = "Content-Range";

	public static final int DOWNLOAD_PROGRESS_MSG = 0x01;
	public static final int DOWNLOAD_SUCCESS_MSG = 0x02;
	public static final int DOWNLOAD_FAIL_MSG = 0x03;
	public static final int DOWNLOAD_CANCEL_MSG = 0x04;
	public static final int DOWNLOAD_START_MSG = 0x05;
	/**
	 * Optional callback, run on the handler's Looper each time a SUCCESS message is handled.
	 */
	DownloadListener downloadListener;

	/**
	 * Built here, the handler binds to the Looper of the thread calling the constructor.
	 */
	public FileDownload(Context context, AppDData appDData) {
		mContext = context;
		downloadHandler = new DownloadHandler(this, appDData);
		this.appDData = appDData;
	}

	public void startDownload() {
		downloadThread = new DownloadThread(mContext);
		downloadThread.start();
	}

	public void setDownloadListener(DownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}
	
	
	
	/**
	 * Checks only the finished name, so a partial .temp file counts as absent. The key must be the
	 * same AppDData file name the download used.
	 */
	public static boolean isExistFile(String file) {
		
		String realFile = BASE_PATH +"/" + Md5Util.md5(file);
		File f = new File(realFile);
		return f.exists();
	}


	public static String getFile(String file) {

		return BASE_PATH + "/" + Md5Util.md5(file);
	}
	
	/**
	 * Drops finished entries from DownloadMgr, then deletes every file directly in BASE_PATH,
	 * .temp parts included. listFiles returns null when the directory is missing, which ends the
	 * call.
	 */
	public static void removeListenFiles(){
		DownloadMgr.getDownloadMgr().removeFinishedDownloads();
		File dir = new File(BASE_PATH);
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for(File f : files){
			f.delete();
		}
	}
	
	/**
	 * Removes the registry entry so the key no longer reads as downloaded, then deletes the
	 * finished file; a .temp part is kept.
	 */
	public static void removeListenFile(String file) {
		DownloadMgr.getDownloadMgr().removeDownload(file);
		file = Md5Util.md5(file);
		File f = new File(BASE_PATH +"/" + file);
		f.delete();
	}


	private class DownloadThread extends Thread {

		private Context mContext;

		public static final int TIME_OUT = 1000 * 10;
		private String filePathTemp = null;

		private String finalFilePath = null;

		private InputStream in = null;

		public DownloadThread(Context context) {
			mContext = context;
		}

		@Override
		public void run() {
			try {
				checkDownloadDir();

				File downloadedFile = downloadFile();
				// Non-null means the copy ran to the end or the finished file already existed, so
				// the temp file is renamed and SUCCESS sent. Null in the exception state (bad
				// status or a mid-copy abort) becomes a thrown failure. Other nulls, such as an
				// already registered key, end quietly.
				if (downloadedFile != null) {
					defineFileName();
					downloadHandler.obtainMessage(DOWNLOAD_SUCCESS_MSG, 100, 0)
							.sendToTarget();
				} else if (appDData.isException()) {
					throw new Exception("download failed: " + appDData.getResolvedUrl());
				}
				
			} catch (Exception e) {
				// Sends FAIL at the end so the handler can cancel any notification and show a
				// toast.
				Log.w("AppDownload", e);
				appDData.changeWaiting();
				// Forgotten, so a later try starts again.
				DownloadMgr.getDownloadMgr().removeDownload(appDData.getFileName());
				downloadHandler.obtainMessage(DOWNLOAD_FAIL_MSG).sendToTarget();
			}
		}

		/**
		 * Uses the same naming as getFile, so isExistFile finds the result: md5(fileName) for the
		 * finished file and that plus .temp for the part.
		 */
		private void checkDownloadDir() {
			File base = new File(FileDownload.BASE_PATH);
			if (!base.exists()) {
				base.mkdirs();
			}

			String fileName = appDData.getFileName();
			fileName = Md5Util.md5(fileName);
			filePathTemp = FileDownload.BASE_PATH + "/" + fileName + ".temp";
			finalFilePath = FileDownload.BASE_PATH + "/" + fileName;
		}

		private void defineFileName() {
			File file = new File(filePathTemp);
			if (file.exists()) {
				file.renameTo(new File(finalFilePath));
			}
		}

		/**
		 * Sets mNotifyManager and mBuilder on the outer instance; they stay null until this runs,
		 * which DownloadHandler allows for.
		 */
		private void showAppDownloadNotify() {

			mNotifyManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Class cls = mContext.getClass();

			Intent notifyIntent = new Intent(mContext, cls);

			stackBuilder = TaskStackBuilder.create(mContext);
			stackBuilder.addNextIntent(notifyIntent);

			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
					PendingIntent.FLAG_UPDATE_CURRENT);

			mBuilder = new NotificationCompat.Builder(mContext);

			String title = appDData.getTitle();
			mBuilder.setContentTitle(title).setTicker("开始下载")
					.setContentIntent(resultPendingIntent);
			mBuilder.setSmallIcon(mContext.getApplicationInfo().icon);
			mBuilder.setProgress(100, 0, false);

			mNotifyManager.notify(title.hashCode(), mBuilder.build());

		}

		/**
		 * Registers the key in DownloadMgr, fetches from the resume offset into the temp file and
		 * returns the final path when the stream ends. If that file already exists it is returned
		 * at once. It returns null when the key is already registered, when the status is not 200
		 * or 206, when the state is downloading or exception, or when the copy is aborted.
		 */
		private File downloadFile() throws Exception {

			HttpGet request = new HttpGet(appDData.getResolvedUrl());
			HttpClient client = new DefaultHttpClient();

			HttpClientUtils.setTimeout(client, TIME_OUT);
			HttpClientUtils.configure(client, mContext);
			// 追加头信息
			File file = new File(filePathTemp);
			// Resume offset: the temp length minus 256 KB, floored at 0, so the tail is fetched
			// and overwritten again; 300,000 bytes on disk gives 37,856.
			int range = 0;
			if (file.exists()) {
				range = (int) file.length();
				if (range > 0) {
					range = Math.max(0, range - 256 * 1024);
				}
			}
			
			File downloadedFile = null;
			// Any existing entry, running or finished, blocks a new attempt. The entry goes away
			// only on failure, through removeListenFile, or through removeListenFiles once
			// finished.
			if(DownloadMgr.getDownloadMgr().isDownloaded(appDData.getFileName())){
				return downloadedFile;
			}
			DownloadMgr.getDownloadMgr().addDownload(appDData.getFileName());
			request.setHeader(RANGES, "bytes=" + range + "-");

			HttpResponse response = client.execute(request);
			mContentSize = response.getEntity().getContentLength();
			// Without range support the whole file arrives, so writing restarts at byte 0; with
			// it, the offset is added back to get the full size.
			if (supportBreakPointDownload(response)) {
				mContentSize += range;
			} else {
				range = 0;
			}
			int resultCode = response.getStatusLine().getStatusCode();
			
			if (resultCode == HttpStatus.SC_OK
					|| resultCode == HttpStatus.SC_PARTIAL_CONTENT) {
				appDData.setContentLength((int) mContentSize);
				downloadedFile = new File(finalFilePath);
				// An already completed file is returned without reading the body; defineFileName
				// then finds no temp file, and run still sends SUCCESS.
				if(downloadedFile.exists()){
					return downloadedFile;
				}
				if (appDData.isDownloading() || appDData.isException()){
					return null;
				}else{
					appDData.changeDownloading();
				}
				
				RandomAccessFile raf = null;
				try {
					raf = new RandomAccessFile(filePathTemp,
							"rw");
					raf.seek(range);

					in = response.getEntity().getContent();
					byte[] buffer = new byte[4096];
					int resultLength = in.read(buffer);
					showAppDownloadNotify();
					long time = System.currentTimeMillis();
					downloadHandler
							.obtainMessage(DOWNLOAD_START_MSG, 0, 0)
							.sendToTarget();
					// Each chunk advances range, the count of bytes in the file from position 0.
					while (resultLength > 0) {
						if(isAlive() == false){
							break;
						}
						if (interrupted()) {
							throw new InterruptedException();
						} else {
							range += resultLength;
							raf.write(buffer, 0, resultLength);
							long time2 = System.currentTimeMillis();
							if (time2 - time > 500) {
								time = time2;
								downloadHandler
										.obtainMessage(
												DOWNLOAD_PROGRESS_MSG,
												(int) ((float) range / mContentSize * 100),
												0).sendToTarget();
								
								// The same percentage goes to DownloadMgr for getProgress callers;
								// 250,000 of 1,000,000 bytes gives 25.
								DownloadMgr.getDownloadMgr().refreshProgress(appDData.getFileName(), (int) ((float) range / mContentSize * 100));
							}
						}
						// An exception state seen after any chunk stops the copy; run then turns
						// the null into a failure.
						if(appDData.isException()){
							downloadHandler.obtainMessage(
									DOWNLOAD_SUCCESS_MSG, 100, 0)
									.sendToTarget();
							return null;
						}
						resultLength = in.read(buffer);
					}
					
					downloadHandler.obtainMessage(
							DOWNLOAD_SUCCESS_MSG, 100, 0)
							.sendToTarget();
					// Marks the entry finished (status 2), so getProgress reports 100 and
					// removeListenFiles may drop it.
					DownloadMgr.getDownloadMgr().stopDownload(appDData.getFileName());
					appDData.changeCompleted();

				} finally {
					if (raf != null) {
						raf.close();
					}
				}

				return downloadedFile;
			} else {
				appDData.changeException();
			}

			return null;
		}

		public boolean supportBreakPointDownload(HttpResponse response) {
			Header acceptRanges = response
					.getFirstHeader(FileDownload.ACCEPT_RANGES);
			Header contentRanges = response
					.getFirstHeader(FileDownload.CONTENT_RANGES);
			return (acceptRanges != null && acceptRanges.getValue() != null && acceptRanges
					.getValue().equalsIgnoreCase("bytes"))
					|| (contentRanges != null
							&& contentRanges.getValue() != null && !contentRanges
							.getValue().startsWith("bytes"))
					|| (response.getStatusLine().getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT);
		}

	}

	/**
	 * Applies the thread's messages on its Looper, holding FileDownload weakly and reading the
	 * notification objects the thread set on it.
	 */
	private class DownloadHandler extends Handler {

		private WeakReference utilReference = null;
		AppDData appDData;

		public DownloadHandler(FileDownload util, AppDData appDData) {
			utilReference = new WeakReference(util);
			this.appDData = appDData;
		}

		@Override
		public void handleMessage(Message msg) {
			FileDownload downloadUtil = (FileDownload) utilReference.get();
			String title = appDData.getTitle();
			switch (msg.what) {
			case DOWNLOAD_PROGRESS_MSG:
				downloadUtil.mBuilder.setProgress(100, msg.arg1, false);
				downloadUtil.mNotifyManager.notify(title.hashCode(),
						downloadUtil.mBuilder.build());
				break;
			case DOWNLOAD_SUCCESS_MSG:
				// Guarded because mNotifyManager is still null when the finished file already
				// existed and no notification was built.
				try{
					downloadUtil.mNotifyManager.cancel(title.hashCode());
				}catch(Exception e){
					
				}
				
				// Runs once for each SUCCESS message handled.
				if (downloadListener != null) {
					downloadListener.complete();
				}

				break;
			case DOWNLOAD_FAIL_MSG:
				// The manager is null when the failure came before showAppDownloadNotify ran.
				if (downloadUtil.mNotifyManager != null) {
					downloadUtil.mNotifyManager.cancel(title.hashCode());
				}
				Toast.makeText(mContext, "下载失败", 1000).show();
				break;
			}
		}
	}

	/**
	 * Completion callback, invoked on the handler's Looper.
	 */
	public interface DownloadListener {
		void complete();
	}
}
