package com.tormevex.etool;

import com.tormevex.duoting.R;

/**
 * The etool code's name for the app's resources: each field is the app's R value of the same name.
 */
public final class AppResources {
    public static final class layout {
        public static final int listen = R.layout.listen;
        public static final int listen_browser = R.layout.listen_browser;
        public static final int listen_category = R.layout.listen_category;
        public static final int listen_downloadlist = R.layout.listen_downloadlist;
        public static final int listen_downloadlist_head = R.layout.listen_downloadlist_head;
        public static final int listen_favor_list = R.layout.listen_favor_list;
        public static final int listen_file_download_row = R.layout.listen_file_download_row;
        public static final int listen_file_list = R.layout.listen_file_list;
        public static final int listen_file_row = R.layout.listen_file_row;
        public static final int listen_file_simple_row = R.layout.listen_file_simple_row;
        public static final int listen_head_row = R.layout.listen_head_row;
        public static final int listen_head_text_row = R.layout.listen_head_text_row;
        public static final int query_listen = R.layout.query_listen;
        public static final int query_listen_row = R.layout.query_listen_row;
    }

    public static final class id {
        public static final int category = R.id.category;
        public static final int clearBtn = R.id.clearBtn;
        public static final int content = R.id.content;
        public static final int dateText = R.id.dateText;
        public static final int desc = R.id.desc;
        public static final int diskInfo = R.id.diskInfo;
        public static final int downloadBtn = R.id.downloadBtn;
        public static final int downloadProgress = R.id.downloadProgress;
        public static final int favorBtn = R.id.favorBtn;
        public static final int indexRightBtn = R.id.indexRightBtn;
        public static final int infoText = R.id.infoText;
        public static final int item_left = R.id.item_left;
        public static final int item_right = R.id.item_right;
        public static final int leftTime = R.id.leftTime;
        public static final int listViewBtn = R.id.listViewBtn;
        public static final int mainimage = R.id.mainimage;
        public static final int nextBtn = R.id.nextBtn;
        public static final int noListViewBtn = R.id.noListViewBtn;
        public static final int numText = R.id.numText;
        public static final int playBtn = R.id.playBtn;
        public static final int playModeBtn = R.id.playModeBtn;
        public static final int prevBtn = R.id.prevBtn;
        public static final int queryText = R.id.queryText;
        public static final int seekBar = R.id.seekBar;
        public static final int subtitle = R.id.subtitle;
        public static final int swipe_container = R.id.swipe_container;
        public static final int title = R.id.title;
        public static final int titleBar = R.id.titleBar;
        public static final int titleText = R.id.titleText;
        public static final int visualizerView = R.id.visualizerView;
        public static final int xListView = R.id.xListView;
    }

    public static final class anim {
        public static final int listen_activity_open_in_anim = R.anim.listen_activity_open_in_anim;
        public static final int listen_activity_open_out_anim = R.anim.listen_activity_open_out_anim;
    }

    public static final class string {
        public static final int app_name = R.string.app_name;
    }
}
