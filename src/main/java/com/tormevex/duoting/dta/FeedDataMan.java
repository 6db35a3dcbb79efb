/*
 * Sends user feedback. addFeed wraps the text in a Feed and posts it through the module-based
 * handle, using module "feed" and view "feed_main_insert", and the outcome is reported back
 * through the listener.
 */
package com.tormevex.duoting.dta;

public class FeedDataMan extends SuperDataMan {

    private static FeedDataMan feedDataMan;

    private FeedDataMan() {
    }

    public static synchronized FeedDataMan getFeedDataMan() {
        if (feedDataMan == null) {
            feedDataMan = new FeedDataMan();
        }

        return feedDataMan;
    }

    /**
     * 添加反馈内容
     * 
     * @param content
     * @param listener
     */
    public void addFeed(String content, HttpModuleHandleListener listener) {
        // 构建参数
        Feed feed = new Feed();
        feed.setContent(content);

        handle("feed", "feed_main_insert", feed, listener);
    }
}
