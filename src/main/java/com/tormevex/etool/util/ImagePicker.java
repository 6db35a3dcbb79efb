/*
 * Starts the system camera, gallery picker and crop activities, and tracks in imageUri and
 * imageFile the file that the latest camera or crop result is written to. Each call to
 * createOutputUri, made by both startCamera and startCrop, replaces that pair with a new
 * timestamped file. getImageUri, hasImage, getImagePath and loadBitmap therefore refer to
 * whichever of those two ran last. Results come back to the activity under request codes 2
 * (camera), 1 (pick) and 3 (crop).
 */
package com.tormevex.etool.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class ImagePicker {
    public static final int REQUEST_PICK = 1006;
    public static final int REQUEST_CAPTURE = 1007;
    /**
     * Set by loadBitmap to the URI it read from.
     */
    public Uri lastUri;
    /**
     * A value of -1 for either ratio leaves that extra out of the crop request.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    /**
     * Crop output size in pixels, 200 by 200 unless changed through the setters.
     */
    private int outputX = 200;
    private int outputY = 200;
    private Context context;
    private Uri imageUri;
    private File imageFile;

    public ImagePicker(Context context, int ratioX, int ratioY) {
        this.context = context;
        this.aspectX = ratioX;
        this.aspectY = ratioY;
    }

    public ImagePicker(Context context) {
        this(context, 1, 1);
    }

    public void setOutputX(int o) {
        outputX = o;
    }

    public void setOutputY(int o) {
        outputY = o;
    }

    /**
     * 打开摄像头
     */
    public void startCamera(Activity activity) {
        imageUri = null;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定临时存储位置
        Uri tempUri = this.createOutputUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        activity.startActivityForResult(intent, 2);
    }

    public void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 创建新的拍照的
     */
    public Uri createOutputUri() {
        // The child path "/upload" still resolves inside the external storage root.
        File dir = new File(Environment.getExternalStorageDirectory(), "/upload");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        imageFile = new File(dir, System.currentTimeMillis() + ".jpg");
        imageUri = Uri.fromFile(imageFile);
        return imageUri;
    }

    /**
     * 发出去裁剪的指令[systemintent的调用]
     */
    public void startCrop(Uri uri, Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        if (aspectX != -1) {
            intent.putExtra("aspectX", aspectX);
        }
        if (aspectY != -1) {
            intent.putExtra("aspectY", aspectY);
        }
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", false);
        // The cropped image is requested as a JPEG file at the output URI rather than as returned
        // data.
        intent.putExtra("return-data", false);
        // Read any input URI before this call, because it replaces imageUri with the crop's new
        // output file.
        Uri tempUri = this.createOutputUri();
        intent.putExtra("output", tempUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, 3);
    }

    public File getOutputFile() {
        return imageFile;
    }

    /**
     * 判断最后保存的图片文件是否存在
     */
    public boolean hasImage() {
        return imageUri != null && new File(imageUri.getPath()).exists();
    }

    /**
     * 裁剪最后一次保存图片
     */
    public void cropLastImage(Activity activity) {
        if (imageUri != null) {
            // getImageUri is evaluated before startCrop creates the new output, so the previous
            // file is cropped into a fresh one.
            startCrop(this.getImageUri(), activity);
        }
    }

    /**
     * 返回保存照片的地址
     */
    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * 返回图片的路径
     */
    public String getImagePath(Context context) {
        // The context is not used; the path comes straight from the file URI.
        try {
            if (imageUri != null) {
                return imageUri.getPath();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 返回图片
     */
    public Bitmap loadBitmap(Context context) {
        try {
            if (imageUri != null) {
                // Goes through the ImageUtils memory cache keyed by path; any exception is printed
                // and turned into null.
                lastUri = imageUri;
                return ImageUtils.loadBitmap(lastUri.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
