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
                                    String digest, String thumUrl,String shareWebPage){
        try{
            // Title and URLs are encoded, so characters like "&" or spaces in them keep the query.
            String uri = "http://k.share.example/sharev.html?newsId="
                    +labelId+"&title="+URLEncoder.encode(title, "utf-8")+"&type=2"+"&img="
                    +URLEncoder.encode(thumUrl, "utf-8")+"&video="+URLEncoder.encode(shareWebPage, "utf-8");
            WXWebpageObject localWXWebpageObject = new WXWebpageObject();
            localWXWebpageObject.webpageUrl = uri;
            WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
            localWXMediaMessage.title = title;
            localWXMediaMessage.description = "";
            // Passing false keeps the caller's bitmap usable; thumb must be non-null or the send
            // is skipped by the catch.
            localWXMediaMessage.thumbData = toPngBytes(thumb,false);

            SendMessageToWX.Req localReq = new SendMessageToWX.Req();
            localReq.transaction = buildTransactionId("webpage");
            localReq.message = localWXMediaMessage;
            // Timeline posts to Moments; otherwise the message goes to a chat session.
            localReq.scene = bShareToTimeline?SendMessageToWX.Req.WXSceneTimeline :SendMessageToWX.Req.WXSceneSession;

            api.sendReq(localReq);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //共享视频
    public static void shareVideo(IWXAPI api, Bitmap thumb, boolean bShareToTimeline, String desc,
                                  String videoUrl) {
        try {
            WXVideoObject localWXVideoObject = new WXVideoObject();
            localWXVideoObject.videoLowBandUrl = videoUrl;

            WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXVideoObject);
            localWXMediaMessage.title = desc;
            localWXMediaMessage.description = "";
            localWXMediaMessage.thumbData = toPngBytes(thumb, false);

            SendMessageToWX.Req localReq = new SendMessageToWX.Req();
            localReq.transaction = buildTransactionId("video");
            localReq.message = localWXMediaMessage;
            localReq.scene = bShareToTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            api.sendReq(localReq);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void shareVideoAlt(IWXAPI api, Bitmap thumb, boolean bShareToTimeline, String desc,
                                  String videoUrl) {
        try {
            WXVideoObject localWXVideoObject = new WXVideoObject();
            localWXVideoObject.videoLowBandUrl = videoUrl;

            WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXVideoObject);
            localWXMediaMessage.title = desc;
            localWXMediaMessage.description = "";
            localWXMediaMessage.thumbData = toPngBytes(thumb, false);

            SendMessageToWX.Req localReq = new SendMessageToWX.Req();
            localReq.transaction = buildTransactionId("video");
            localReq.message = localWXMediaMessage;
            localReq.scene = bShareToTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            api.sendReq(localReq);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static String buildTransactionId(String paramString) {
        // The millisecond timestamp makes ids distinct only across calls in different
        // milliseconds.
        return paramString == null ? String.valueOf(System.currentTimeMillis())
                : paramString + System.currentTimeMillis();
    }

    private static byte[] toPngBytes(Bitmap bitmap,boolean isRecoverd) {
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        // PNG ignores the quality value of 100, since it is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, localByteArrayOutputStream);
        if(isRecoverd){
            bitmap.recycle();
        }
        byte[] arrayOfBytes = localByteArrayOutputStream.toByteArray();
        try {
            localByteArrayOutputStream.close();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return arrayOfBytes;
    }

}
