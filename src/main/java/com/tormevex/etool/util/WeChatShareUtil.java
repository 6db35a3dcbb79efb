/*
 * Sends webpage and video share requests to WeChat through the Tencent SDK's IWXAPI. Each method
 * builds a media object and wraps it in a WXMediaMessage with a title and a PNG thumbnail from
 * toPngBytes. That message goes into a SendMessageToWX.Req with a timestamp-based transaction and
 * a timeline or chat scene, which is passed to api.sendReq. Any exception, such as a null
 * thumbnail or URL, is printed and the share is not sent.
 */
package com.tormevex.etool.util;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

public class WeChatShareUtil {

    public static void shareWebpage(IWXAPI api, Bitmap thumb, boolean bShareToTimeline,
                                    String labelId, String title,
                                    String digest, String thumbUrl,String shareWebPage){
        try{
            // Title and URLs are encoded, so characters like "&" or spaces in them keep the query.
            String uri = "http://k.share.example/sharev.html?newsId="
                    +labelId+"&title="+URLEncoder.encode(title, "utf-8")+"&type=2"+"&img="
                    +URLEncoder.encode(thumbUrl, "utf-8")+"&video="+URLEncoder.encode(shareWebPage, "utf-8");
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = uri;
            WXMediaMessage message = new WXMediaMessage(webpage);
            message.title = title;
            message.description = "";
            // recycle is false, so the caller still owns the thumbnail bitmap after the call.
            message.thumbData = toPngBytes(thumb,false);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is the prefix followed by the current milliseconds, so two shares
            // in the same millisecond get the same id.
            req.transaction = buildTransactionId("webpage");
            req.message = message;
            // true posts to the timeline; false sends to a chat session.
            req.scene = bShareToTimeline?SendMessageToWX.Req.WXSceneTimeline :SendMessageToWX.Req.WXSceneSession;

            api.sendReq(req);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //共享视频
    public static void shareVideo(IWXAPI api, Bitmap thumb, boolean bShareToTimeline, String desc,
                                  String videoUrl) {
        try {
            WXVideoObject video = new WXVideoObject();
            // Only the low-bandwidth video URL field is filled.
            video.videoLowBandUrl = videoUrl;

            WXMediaMessage message = new WXMediaMessage(video);
            message.title = desc;
            message.description = "";
            message.thumbData = toPngBytes(thumb, false);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("video");
            req.message = message;
            req.scene = bShareToTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void shareVideoAlt(IWXAPI api, Bitmap thumb, boolean bShareToTimeline, String desc,
                                  String videoUrl) {
        try {
            WXVideoObject video = new WXVideoObject();
            video.videoLowBandUrl = videoUrl;

            WXMediaMessage message = new WXMediaMessage(video);
            message.title = desc;
            message.description = "";
            message.thumbData = toPngBytes(thumb, false);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("video");
            req.message = message;
            req.scene = bShareToTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static String buildTransactionId(String type) {
        // A null type gives just the millisecond count.
        return type == null ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    private static byte[] toPngBytes(Bitmap bitmap,boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect and the bitmap is encoded at its
        // current size.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycling happens only after compress has written the bytes to the stream; every caller
        // in this class passes false.
        if(recycle){
            bitmap.recycle();
        }
        byte[] bytes = out.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, so the bytes read above stay valid
            // either way.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

}
