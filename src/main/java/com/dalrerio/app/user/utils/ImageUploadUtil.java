/*
 * Lets the user take one image with the camera or pick it from the gallery, optionally crops it to
 * a 300x300 square, shows it in an ImageView and keeps it as the single file to upload. The
 * constructor makes a click on the trigger view open showChooser. The chosen action starts another
 * activity, and the hosting activity must pass its onActivityResult arguments to resultActivity,
 * which then starts a crop or calls setImage. Camera and crop output goes to files in the external
 * cache directory, and their paths are kept in fields between these calls. sumbit may replace the
 * kept file with a compressed copy before upload.
 */
package com.dalrerio.app.user.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择头像：点击触发区域后拍照或从相册选择，可裁剪为正方形，选好的图片显示在目标控件上，
 * 文件由getFiles().get(0)取得(未选择时为null)，用于上传
 */
public class ImageUploadUtil {
    /**
     * These codes arrive in the hosting activity's onActivityResult, so they must not clash with
     * other request codes that activity uses.
     */
    public static final int REQUEST_CROP = 1;
    public static final int REQUEST_PICK = 2;
    public static final int REQUEST_CAMERA = 3;

    private Activity activity;
    private boolean crop;
    private ImageView imageView;
    private List<File> files = new ArrayList<>();
    private File cameraFile;
    private File cropFile;

    /**
     * @param crop        选择后是否裁剪
     * @param triggerId   点击后开始选择的控件id
     * @param imageView   显示所选图片的控件
     * @param imageViewId 显示所选图片的控件id
     */
    public ImageUploadUtil(Activity activity, boolean crop, int triggerId, ImageView imageView, int imageViewId) {
        this.activity = activity;
        this.crop = crop;
        // A non-null imageView argument wins; otherwise the view is looked up by id in the
        // activity's content view.
        this.imageView = imageView != null ? imageView : (ImageView) activity.findViewById(imageViewId);
        // Seeding one null slot lets setImage and sumbit use set(0) and get(0) without size
        // checks; the list never grows beyond this one entry.
        files.add(null);
        activity.findViewById(triggerId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooser();
            }
        });
    }

    public List<File> getFiles() {
        return files;
    }

    private void showChooser() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into the item array: 0 is the camera and 1 is the
                        // gallery.
                        if (which == 0) {
                            takePhoto();
                        } else {
                            pickPhoto();
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    private void takePhoto() {
        // The path is kept in cameraFile because, with EXTRA_OUTPUT, the camera writes to that
        // file and its result Intent may carry no data; the timestamp keeps each name unique.
        cameraFile = new File(activity.getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    private void startCrop(Uri uri) {
        cropFile = new File(activity.getExternalCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false and EXTRA_OUTPUT set, the crop writes its result to cropFile
        // instead of returning a bitmap in the Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 在界面的onActivityResult中调用
     */
    public void resultActivity(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or crop leaves the current image and file unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK:
                if (data != null && data.getData() != null) {
                    if (crop) {
                        startCrop(data.getData());
                    } else {
                        setImage(copyToFile(data.getData()));
                    }
                }
                break;
            case REQUEST_CAMERA:
                // The camera branch ignores data and uses the cameraFile saved by takePhoto.
                if (crop) {
                    startCrop(Uri.fromFile(cameraFile));
                } else {
                    setImage(cameraFile);
                }
                break;
            case REQUEST_CROP:
                // setImage checks that the file exists, so a crop that wrote nothing changes
                // nothing.
                setImage(cropFile);
                break;
        }
    }

    /**
     * 提交前处理：大于200KB的图片先压缩
     */
    public void sumbit() {
        // With no image chosen this does nothing; otherwise slot 0 is replaced by the file at the
        // path compressImage returns, and the original file stays on disk.
        File file = files.get(0);
        if (file != null && BitmapCompressor.isNeedToCompress(file)) {
            files.set(0, new File(BitmapCompressor.compressImage(file)));
        }
    }

    private void setImage(File file) {
        // A null comes from a failed copyToFile; a missing file comes from a camera or crop that
        // produced nothing.
        if (file == null || !file.exists()) {
            return;
        }
        files.set(0, file);
        // If decoding fails, the file is still kept for upload, but the view keeps its previous
        // image.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 相册返回的是内容地址，复制成文件以便上传
     */
    private File copyToFile(Uri uri) {
        // The bytes are copied as they are, whatever their real format, under a .jpg name.
        File file = new File(activity.getExternalCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Closing inside the try surfaces write errors here; the closeQuietly calls in finally
            // only matter when an exception cut the copy short.
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null stream from openInputStream that makes read throw,
            // returns null, which setImage ignores.
            return null;
        } finally {
            FileUtil.closeQuietly(in);
            FileUtil.closeQuietly(out);
        }
        return file;
    }
}
