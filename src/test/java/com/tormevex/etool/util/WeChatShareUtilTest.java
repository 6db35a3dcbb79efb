/*
 * Drives WeChatShareUtil through a stub IWXAPI that records each request it is asked to send, then
 * inspects the recorded SendMessageToWX.Req objects. A web page share to the timeline and a video
 * share to a session should each produce one request, while a web page share without a thumbnail
 * sends nothing.
 */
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

        // true selects the timeline scene and false a session; the title, image URL and video URL
        // are URL-encoded into the share page link, where & becomes %26 and / becomes %2F.
        WeChatShareUtil.shareWebpage(api, thumb, true, "7", "Fox & Grapes", "", "http://listen.example/files/img3.png", "http://v?id=7&s=1");
        WeChatShareUtil.shareVideo(api, thumb, false, "Fables", "http://listen.example/files/a7.wav");
        WeChatShareUtil.shareWebpage(api, null, false, "7", "No thumb", "", "", "");

        assertEquals(2, sent.size());
        SendMessageToWX.Req page = sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, page.scene);
        assertTrue(page.transaction.startsWith("webpage"));
        assertEquals("Fox & Grapes", page.message.title);
        assertEquals("http://k.share.example/sharev.html?newsId=7&title=Fox+%26+Grapes&type=2"
                + "&img=http%3A%2F%2Flisten.example%2Ffiles%2Fimg3.png&video=http%3A%2F%2Fv%3Fid%3D7%26s%3D1",
                ((WXWebpageObject) page.message.mediaObject).webpageUrl);
        assertTrue(page.message.thumbData.length > 0);
        // The caller's thumbnail bitmap is still unrecycled after the share, so the caller can
        // keep using it.
        assertTrue(!thumb.isRecycled());

        SendMessageToWX.Req video = sent.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, video.scene);
        assertTrue(video.transaction.startsWith("video"));
        assertEquals("Fables", video.message.title);
        assertEquals("http://listen.example/files/a7.wav", ((WXVideoObject) video.message.mediaObject).videoLowBandUrl);
        assertTrue(video.message.thumbData.length > 0);
    }
}
