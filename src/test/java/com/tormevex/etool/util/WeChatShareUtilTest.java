package com.tormevex.etool.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeChatShareUtilTest {

    @Test
    public void sharesBuildThePageAndVideoRequestsForTheChosenScene() {
        final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();
        IWXAPI api = new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sent.add((SendMessageToWX.Req) req);
                return true;
            }
        };
        Bitmap thumb = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

        WeChatShareUtil.shareWebpage(api, thumb, true, "7", "The Fox", "", "http://listen.example/files/img3.png", "http://v");
        WeChatShareUtil.shareVideo(api, thumb, false, "Fables", "http://listen.example/files/a7.wav");
        WeChatShareUtil.shareWebpage(api, null, false, "7", "No thumb", "", "", "");

        assertEquals(2, sent.size());
        SendMessageToWX.Req page = sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, page.scene);
        assertTrue(page.transaction.startsWith("webpage"));
        assertEquals("The Fox", page.message.title);
        assertEquals("http://k.share.example/sharev.html?newsId=7&title=The Fox&type=2&img=http://listen.example/files/img3.png&video=http://v",
                ((WXWebpageObject) page.message.mediaObject).webpageUrl);
        assertTrue(page.message.thumbData.length > 0);
        assertTrue(!thumb.isRecycled());

        SendMessageToWX.Req video = sent.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, video.scene);
        assertTrue(video.transaction.startsWith("video"));
        assertEquals("Fables", video.message.title);
        assertEquals("http://listen.example/files/a7.wav", ((WXVideoObject) video.message.mediaObject).videoLowBandUrl);
    }
}
