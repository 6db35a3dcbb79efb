/*
 * Fragment form of the wo screen. onCreateView wires each menu button to its own listener and
 * creates the WeChat API client. onResume refreshes the favourites count, the download count and
 * the last-listened article each time the page returns. The badge methods mirror tab 1's badge on
 * Tabhome, and Umeng page start and end are recorded under one page name across onResume and
 * onPause.
 */
package com.tormevex.duoting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.etool.listen.ListenDataMan;
import com.tormevex.etool.market.MarketLauncher;
import com.tormevex.etool.util.ImageUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class SettingListFragment extends XiaoYouFragment {
    private ImageView photoImage;
    View setHeadButton;
    private TextView favorSizeText;
    private TextView downloadSizeText;

    private TextView badgeText;
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private TextView nicknameLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View xView = inflater.inflate(R.layout.wo, container, false);

        photoImage = (ImageView) xView.findViewById(R.id.photoImage);
        setHeadButton = xView.findViewById(R.id.setHeadBtn);

        nicknameLabel = (TextView) xView.findViewById(R.id.settings_nickname_label);
        badgeText = (TextView) xView.findViewById(R.id.badgeText);
        xView.findViewById(R.id.woSettingBtn).setOnClickListener(new OpenLastListenerClickListener(this));
        xView.findViewById(R.id.marketBtn).setOnClickListener(new MarketPageClickListener(this));

        xView.findViewById(R.id.feedbackBtn).setOnClickListener(new FeedbackPageClickListener(this));
        xView.findViewById(R.id.settingItemBtn).setOnClickListener(new SettingsItemClickListener(this));
        xView.findViewById(R.id.settingBtn).setOnClickListener(new SettingsPageClickListener(this));
        xView.findViewById(R.id.favoriteBtn).setOnClickListener(new DownloadListClickListener(this));//下载列表点击事件

        xView.findViewById(R.id.favorBtn).setOnClickListener(new FavorListClickListener(this));//我的收藏点击事件

        favorSizeText = (TextView) xView.findViewById(R.id.favorSizeText);
        downloadSizeText = (TextView) xView.findViewById(R.id.downloadSizeText);
        // The false argument turns off the WeChat SDK's app signature check.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);

        return xView;
    }

    public void openSettingsPage(View view) {
        ActivityNavigator.openSettings(getActivity());//打开设置界面
    }

    public void openMarketPage(View view) {
        MarketLauncher.openMarket(getActivity());
    }

    public void openFeedbackPage(View view) {
        ActivityNavigator.openFeedToMe(getActivity());//打开反馈栏目
    }

    private boolean firstLoad = true;

    /**
     * Values under 1 leave the badge as it is, and anything above 99 is capped, e.g. 250 shows
     * "99+".
     */
    public void showBadge(int showCount) {
        // 显示数
        if (showCount >= 1) {
            String showText = String.valueOf(showCount);
            if (showCount > 99)
                showText = "99+";
            badgeText.setBackgroundResource(R.drawable.talkmsg_remind);
            badgeText.setText(showText);
            if (Tabhome.getInstance() != null) {
                Tabhome.getInstance().showTabBadge(1);
            }
        }
    }

    public void clearBadge() {
        badgeText.setText("");
        badgeText.setBackgroundResource(R.drawable.talkmsg);
        if (Tabhome.getInstance() != null)
            Tabhome.getInstance().hideTabBadge(1);
    }

    /**
     * The app id is registered with the WeChat client before the auth request is sent. The scope
     * asks for user profile access, and WeChat returns the state value unchanged in its response.
     */
    private void loginWithWeChat() {
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        SendAuth.Req request = new SendAuth.Req();
        request.scope = "snsapi_userinfo";
        request.state = "com.tormevex.evideo";
        wxApi.sendReq(request);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("settingfragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("settingfragment");

        // Both counts are read fresh on every resume, so the labels follow changes made on other
        // screens. The count goes in parentheses after the label, e.g. three favourites ends the
        // text with "(3)".
        int favorSize = ListenDataMan.getListenDataMan().getFavorSize();//我的收藏总数显示
        favorSizeText.setText("我的收藏(" + favorSize + ")");

        int downloadSize = ListenDataMan.getListenDataMan().getDownloadListenSize();
        downloadSizeText.setText("我的下载(" + downloadSize + ")");
        ListenActicle acticle = ListenDataMan.getListenDataMan()
                .getLastListenActicle();
        // With no last-listened article, the name label and photo keep their earlier content.
        // Otherwise the article's image loads with corner radius 80.
        if (acticle != null) {
            String title = acticle.getTitle();
            nicknameLabel.setText(title);

            ImageUtils.displayRounded(photoImage, acticle.getImgUrl(),80);
        }
    }
}
