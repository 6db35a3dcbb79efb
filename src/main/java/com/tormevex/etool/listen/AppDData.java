/*
 * Describes one download. Its url and title are fixed at construction, while a file name and a
 * content length are set later. Its state is one of four private constants, set only through the
 * change methods. The state is volatile so that a change written on one thread is seen by another
 * thread calling isDownloading or isException.
 */
package com.tormevex.etool.listen;

/**
 * One file to download and the state of its download.
 */
public class AppDData {
    private static final int WAITING = 0;
    private static final int DOWNLOADING = 1;
    private static final int COMPLETED = 2;
    private static final int EXCEPTION = 3;

    private final String url;
    private final String title;
    private String fileName;
    private int contentLength;
    /**
     * Starts as WAITING. The change methods assign it directly, so any state can follow any other,
     * including going back to WAITING after COMPLETED.
     */
    private volatile int state = WAITING;

    public AppDData(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getResolvedUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public boolean isDownloading() {
        return state == DOWNLOADING;
    }

    public boolean isException() {
        return state == EXCEPTION;
    }

    public void changeWaiting() {
        state = WAITING;
    }

    public void changeDownloading() {
        state = DOWNLOADING;
    }

    public void changeCompleted() {
        state = COMPLETED;
    }

    public void changeException() {
        state = EXCEPTION;
    }
}
