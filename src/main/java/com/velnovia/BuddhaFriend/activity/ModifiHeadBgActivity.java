/*
 * Lets the user view and replace either the profile head image or the cover image, chosen by the
 * "head" extra. The current image is shown through ImageLoader. The change button opens
 * SetbgActivity with request 100. A picked path goes to CropImageActivity (request 113) for a
 * head, or to the system crop action (request 12) for a cover. Either crop result is decoded,
 * shown, turned into Base64 and passed to upload on a worker thread. After a successful upload,
 * modifiBg_Head sends the first returned path as a profile edit, and main-thread Handlers carry
 * each result back while the shared LoadDialog in ld spans both steps.
 */
package com.velnovia.BuddhaFriend.activity;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.ResultBean;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.Entity.UploadImgBean;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.BitmapCompressor;
import com.velnovia.BuddhaFriend.imageutil.FileUtils;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sina.weibo.sdk.utils.MD5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ModifiHeadBgActivity extends Activity {

    TextView modifi_bg_bnt,modifi_save;
    /**
     * True when editing the head image. It picks the crop route in onActivityResult and the edit
     * type (102 or 101) sent after upload.
     */
    boolean ishead=false;
    /**
     * Progress dialog created in upload and closed and cleared in modifiBg_Head; upload's failure
     * paths close it without clearing it, hence the null checks.
     */
    LoadDialog ld;
    /**
     * onCreate appends "/FOLV_IMAGE" to this directory and creates it; saveImagDialog writes its
     * files there.
     */
    private String filePath= FileUtils.getStorageDirectory();
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";//temp file
    /**
     * Output target of the system crop, which gets it as the "output" extra; onActivityResult
     * reads the request-12 result from this same Uri, so both sides must agree on it.
     */
    Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
    MyApplication myApplication;
    /**
     * Image name from the "img" extra, appended to UrlUtil.IMG_USR for display and hashed with MD5
     * to name a saved copy.
     */
    String img;
    ImageView modifi_img;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ishead=getIntent().getBooleanExtra("head", false);
        img=getIntent().getStringExtra("img");
        // The subfolder is appended before the check, and mkdir creates only this last level, so
        // the storage directory itself must already exist.
        filePath = filePath + "/FOLV_IMAGE";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdir();
        }
        setContentView(R.layout.activity_modifi_head_and_bg);
        myApplication = (MyApplication) getApplicationContext();
        // Memory cache keeps one size per image, disk cache is capped at 50 MB and 50 files named
        // by MD5, and the newest display task is served first (LIFO).
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(50)
                .tasksProcessingOrder(QueueProcessingType.LIFO) .build();
        // init runs before displayImage, which needs a configured ImageLoader.
        ImageLoader.getInstance().init(config);

        modifi_save= (TextView) findViewById(R.id.modifi_save);
        modifi_bg_bnt= (TextView) findViewById(R.id.modifi_bg_bnt);
        modifi_img= (ImageView) findViewById(R.id.modifi_img);
        ImageLoader.getInstance().displayImage(UrlUtil.IMG_USR + img, modifi_img);
        if(ishead){
            modifi_bg_bnt.setText("更换头像");
        }else{
            modifi_bg_bnt.setText("更换封面图");
        }
        // The big-image viewer is wired only for a non-empty name ending in ".jpg" or ".png"; for
        // example "a.gif" gets no tap action.
        if(!TextUtils.isEmpty(img)) {
            if (img.endsWith(".jpg") || img.endsWith(".png")) {
                modifi_img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
                modifi_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(ModifiHeadBgActivity.this, UserLookBigImgActivity.class).putExtra("img", img));
                    }
                });
            }
        }
        // Both branches open SetbgActivity with request 100; head and cover only diverge when its
        // result comes back.
        modifi_bg_bnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ishead){
                    startActivityForResult(new Intent(ModifiHeadBgActivity.this, SetbgActivity.class),100);
                }else {
                    startActivityForResult(new Intent(ModifiHeadBgActivity.this, SetbgActivity.class),100);
                }
            }
        });
        modifi_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    /**
     * Shows a confirm dialog; on confirm it copies the displayed image to local storage.
     */
    private void saveImagDialog(){
        // 将当前显示的图片保存到本地
        final View clearCache = LayoutInflater.from(this).inflate(R.layout.dialog_save_img, null);
        TextView quxiao = (TextView) clearCache.findViewById(R.id.dialog_save_clean);
        TextView queren = (TextView) clearCache.findViewById(R.id.dialog_save_image);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(clearCache);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The drawing cache must be on for getDrawingCache to return a bitmap of what the
                // ImageView shows; it is switched off again after the write.
                modifi_img.setDrawingCacheEnabled(true);
                Bitmap obmp=BitmapCompressor.decodeSampledBitmapFromBitmap(modifi_img.getDrawingCache());
                if(obmp != null){
                    // The file name comes from the MD5 hex of img, so the same image always maps
                    // to the same file, and an existing file is reported without being rewritten.
                    File f = new File(filePath + "/"+ MD5.hexdigest(img)+".png");
                    if(f.exists()){
                        AppUtil.showMToast(ModifiHeadBgActivity.this, "图片已保存到"+f.getPath());
                    }else{
                        FileOutputStream out;
                        try {
                            out = new FileOutputStream(f);
                            // The bitmap is written as JPEG at quality 90.
                            obmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.flush();
                            out.close();
                            AppUtil.showMToast(ModifiHeadBgActivity.this, "图片已保存到"+f.getPath());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                modifi_img.setDrawingCacheEnabled(false);
            }
        });
        dialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs a non-null data Intent, including request 12, whose image is read
        // from imageUri rather than from data.
        if(data!=null){
            if(requestCode==100){
                // SetbgActivity reports a pick with result code 10 and the path in
                // "intent_selected_picture"; other codes are ignored.
                if(resultCode == 10){
                    String path=data.getStringExtra("intent_selected_picture");

                    if (path!=null){
                        // A head goes through CropImageActivity, which returns a "path" extra; a
                        // cover goes to the system crop at 1000 by 500 into imageUri.
                        if (ishead){
                            Intent intent=new Intent(this,CropImageActivity.class);
                            intent.putExtra("path",path);
                            startActivityForResult(intent,113);
                        }else{
                            startPhotoZoom(path);
                        }
                    }

                }
            }else if (requestCode == 113) {
                if (data != null) {
                    String st = data.getStringExtra("path");
                    if(st!=null){
                        // decodeFile returns null for an unreadable file, and then nothing is
                        // shown or uploaded.
                        Bitmap pic=BitmapFactory.decodeFile(st);
                        if(pic!=null){
                            modifi_img.setImageBitmap(pic);
                            // A one-element array, since upload takes a list of Base64 images.
                            String[] str = { AppUtil.Bitmap2Base64String(pic)};
                            upload(str);
                        }
                    }
                }

            }else if (requestCode == 12) {
                // imageUri is set when the field is created, so this check always passes.
                if (imageUri != null) {
                    Bitmap bitmap = decodeUriAsBitmap(imageUri);//decode bitmap
                    if(bitmap!=null){
                        modifi_img.setImageBitmap(bitmap);
                        String[] str = { AppUtil.Bitmap2Base64String(bitmap)};
                        upload(str);
                    }
                }
            }
        }

    }

    /**
     * Opens the Uri through the ContentResolver and decodes it. Returns null when the Uri cannot
     * be opened or the stream is not a decodable image. The stream is closed in finally on every
     * path.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
    /**上传**/
    public void upload(final String[] head){
        // Created on the calling thread (the main thread here), so handleMessage updates the UI
        // there. Success needs isSuccess "1" and at least one returned path, and only the first
        // path is used; any other outcome closes ld and shows the upload-failed toast.
        final Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what==1){
                    UploadImgBean imgBean= (UploadImgBean) msg.obj;
                    if(imgBean!=null){
                        if(imgBean.getIsSuccess().equals("1")){
                            if(imgBean.getImagePaths().size()>0){
                                if(ishead){
                                    // 102 marks a head change and 101 a cover change for
                                    // editPersonalInfo.
                                    modifiBg_Head(imgBean.getImagePaths().get(0), 102);
                                }else{
                                    modifiBg_Head(imgBean.getImagePaths().get(0),101);
                                }
                            }else{
                                if(ld!=null){
                                    ld.closeDialog();
                                }
                                AppUtil.showMToast(ModifiHeadBgActivity.this, "图片上传失败！");
                            }
                        }else{
                            if(ld!=null){
                                ld.closeDialog();
                            }
                            AppUtil.showMToast(ModifiHeadBgActivity.this, "图片上传失败！");
                        }
                    }else{
                        if(ld!=null){
                            ld.closeDialog();
                        }
                        AppUtil.showMToast(ModifiHeadBgActivity.this, "图片上传失败！");
                    }
                }
            }
        };
        // ld is created before the thread starts so the handler here, or the one in modifiBg_Head,
        // can close it later.
        ld=new LoadDialog(this,"正在提交");
        new Thread(){
            @Override
            public void run() {
                // Runs off the main thread because it makes a network call; its result, null
                // included, is posted as message 1.
                UploadImgBean result= JsonUtil.uploadImg(System.currentTimeMillis(), "jpg", "1", 0L, head, myApplication);
                Message msg= handler.obtainMessage();
                msg.what=1;
                msg.obj=result;
                handler.sendMessage(msg);
            }
        }.start();
    }
    /**
     * Sends value with an edit type to editPersonalInfo on a worker thread. The handler closes and
     * clears ld first. Success needs error code "0" and a response status of "1"; it then sets
     * result 100 and finishes. Otherwise it toasts the server's error message, or a generic
     * failure when nothing came back.
     */
    public void modifiBg_Head(final String value, final int type) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    if (ld != null) {
                        ld.closeDialog();
                        ld = null;
                    }
                    ResultObj resultObj = (ResultObj) msg.obj;
                    if (resultObj != null && resultObj.getErrorCode().equals("0")) {
                        // The returned token is stored as soon as the error code is "0", even if
                        // the status check below then fails.
                        StringUtils.savelogin_info(ModifiHeadBgActivity.this, "token", resultObj.getToken());
                        ResultBean bean = resultObj.getResponseParams();
                        if (bean != null && bean.getStatus().equals("1")) {
                            AppUtil.showMToast(ModifiHeadBgActivity.this, "修改成功");
                            setResult(100);
                            finish();
                        } else {
                            AppUtil.showMToast(ModifiHeadBgActivity.this, "修改失败");
                        }
                    } else {
                        if (resultObj != null) {
                            AppUtil.showMToast(ModifiHeadBgActivity.this, resultObj.getErrorMsg());
                        } else {
                            AppUtil.showMToast(ModifiHeadBgActivity.this, "修改失败");
                        }
                    }
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultObj resultObj = JsonUtil.editPersonalInfo(System.currentTimeMillis(), StringUtils.getUserid(ModifiHeadBgActivity.this), myApplication, value, type);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = resultObj;
                handler.sendMessage(msg);
            }
        }).start();
    }
    /**
     * Opens the system crop screen on the picked file; the result arrives as request 12.
     */
    private void startPhotoZoom(String path)
    {
        // 调用系统的裁剪功能
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", 1000);
        intent.putExtra("outputY", 500);
        // With "scale" and "scaleUpIfNeeded", a smaller source is scaled up to reach the 1000 by
        // 500 output.
        intent.putExtra("scale", true);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("return-data", false);
        intent.putExtra("scaleUpIfNeeded", true);
        // With "return-data" false, the cropped image goes only to imageUri, where
        // onActivityResult reads it.
        intent.putExtra("output", imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);// no face detection
        System.out.println("22================");
        startActivityForResult(intent, 12);
    }
}
