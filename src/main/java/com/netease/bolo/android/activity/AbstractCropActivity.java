/*
 * Loads the image named by the intent's data Uri into a fixed-ratio crop view, downsampled to a
 * size derived from the screen and rotated by its EXIF orientation. On confirm, a progress dialog
 * is shown and CropTask gets the subclass's cropped bitmap off the main thread and writes it to a
 * PNG under TEMP_DIR. onPostExecute dismisses the dialog, hands the file to onCropComplete and
 * posts a FinishRunnable to the main handler. Subclasses supply the aspect ratio, the cropped
 * bitmap and the completion handler. The downsampled source bitmap is recycled in finish.
 */
package com.netease.bolo.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.netease.bolo.android.R;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.common.prefs.SdcardPath;
import com.netease.bolo.android.common.util.DensityUtils;
import com.netease.bolo.android.common.util.FileUtils;
import com.netease.bolo.android.common.util.IntPair;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * 抽象图片裁剪实现类，简介所有裁剪需要功能，使用需要重写{@link #onCropComplete}方法进行接收裁剪好的图片
 */
public abstract class AbstractCropActivity extends BaseFragmentActivity {

    /**
     * Root of the crop output files; it is built once, from the sdcard path, when the class loads.
     */
    protected static final String TEMP_DIR = SdcardPath.sdcardPath + "/BoLo_Live/temp";
    /**
     * Created while the activity is constructed, so it is bound to the main thread's Looper and
     * scheduleFinish runs finish there.
     */
    private final Handler handler = new Handler();
    /**
     * The downsampled source image shown in the crop view; finish recycles it and sets it to null.
     */
    protected Bitmap bitmap;
    /**
     * EXIF orientation read in loadImage; when the tag is missing it defaults to normal.
     */
    protected int orientation;
    protected Button confirmButton;
    protected Button cancelButton;
    protected CropImageView cropImageView;
    /**
     * Package-private, set by showProgressDialog and closed through dismissProgressDialog from
     * both CropTask and FinishRunnable.
     */
    Dialog progressDialog;
    /**
     * 扩展参数
     */
    protected Serializable extraData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hearder_cropimage);
        getWindow().setBackgroundDrawable(null);
        // Passed through from the launching intent; null when the caller put no such extra.
        extraData = getIntent().getSerializableExtra("extra_serializable_data");
        initViews();
    }


    /**
     * 初始化裁剪控件
     */
    private void initViews() {
        // loadImage can call finish, so the buttons are still looked up and wired after a failed
        // load.
        loadImage();
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCropTask();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadImage() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Assigned before anything that can throw, because the catch blocks call finish, which
        // dereferences cropImageView.
        cropImageView = (CropImageView) findViewById(R.id.img_cropImage);
        cropImageView.setGuidelines(0);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(getAspectRatioX(), getAspectRatioY());
        String filePath;
        try {
            // A file Uri carries its path directly; any other Uri is queried and its path is read
            // from the MediaStore DATA column.
            if (uri.toString().startsWith("file")) {
                filePath = uri.getPath();
            } else {
                Cursor cursor = getContentResolver().query(uri,
                        null,
                        null,
                        null,
                        null);
                String mediaFilePath = null;
                try {
                    // Only the first row is read; when the cursor is empty, filePath stays null.
                    if (cursor.moveToNext()) {
                        mediaFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                } finally {
                    // Closed in finally so the cursor is released even when the column lookup
                    // throws.
                    cursor.close();
                }
                filePath = mediaFilePath;
            }
            ExifInterface exifInterface = new ExifInterface(filePath);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first decode only fills outWidth and outHeight without allocating pixels, which
            // calculateSampleSize needs.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, opts);
            IntPair intPair = DensityUtils.getScreenSize(this);
            opts.inSampleSize = calculateSampleSize(opts, intPair.first, intPair.second);
            opts.inDither = false;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            // Gives the decoder a 32 KB scratch buffer.
            opts.inTempStorage = new byte[32 * 1024];
            // Must be reset, or the second decode would again return no pixels.
            opts.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeFile(filePath, opts);
            // A file that decodes to null gets the same toast and close as the error paths below.
            if (bitmap == null) {
                Toast.makeText(this, R.string.tip_pic, Toast.LENGTH_LONG).show();
                this.finish();
            }
            cropImageView.setImageBitmap(bitmap);

            // Only the three pure rotations are applied; any other orientation value, mirrored
            // ones included, leaves the image as decoded.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                cropImageView.rotateImage(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                cropImageView.rotateImage(270);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                cropImageView.rotateImage(180);
            }


        } catch (IOException e) {
            // File and I/O errors, a missing file among them, are logged; like any other
            // exception they show a toast and close the screen, which has no picture to crop.
            Logger.logException(e);
            Toast.makeText(this, R.string.tip_pic, Toast.LENGTH_LONG).show();
            this.finish();
        } catch (Exception e) {
            Toast.makeText(this, R.string.tip_pic, Toast.LENGTH_LONG).show();
            this.finish();
        }

    }

    /**
     * 根据屏幕大小计算ImageView压缩比率
     *
     * @param options        Options，用于高压图片
     * @param maxScreenWidth 屏幕宽度
     * @param maxScreenHeight 屏幕高度
     */
    protected int calculateSampleSize(BitmapFactory.Options options, int maxScreenWidth, int maxScreenHeight) {
        // 将参考尺寸减半，直到小于720x1280
        while (maxScreenWidth >= 720 || maxScreenHeight >= 1280) {
            // The target is halved until it is below 720 wide and 1280 high; for a 1080x1920
            // screen one pass gives 540x960, and an odd 1081 halves to 540 because the float
            // result is cast back to int.
            maxScreenWidth /= 2f;
            maxScreenHeight /= 2f;
        }
        // Raw height and width of image
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        // Taking the smaller ratio keeps the decoded image at least as large as the target on one
        // side: a 4000x3000 image against 540x960 gives min(round(7.41), round(3.13)) = 3. A
        // 1000x100 image gives min(2, 0) = 0, which BitmapFactory treats like 1, so no sampling
        // happens.
        if (width > maxScreenWidth || height > maxScreenHeight) {
            inSampleSize = Math.min(Math.round(width / (float) maxScreenWidth), Math.round(height / (float) maxScreenHeight));
        }
        return inSampleSize;
    }

    /**
     * 启动处理裁剪任务
     */
    protected void startCropTask() {
        // The dialog is shown before the task starts and cannot be cancelled, so it blocks the
        // screen until dismissProgressDialog.
        showProgressDialog();
        new CropTask(this).execute();
    }

    /**
     * 用于接收裁剪完成后的图片
     */
    public abstract void onCropComplete(File file);

    /**
     * 保存Bitmap到SD卡临时目录下，失败时返回null
     */
    File saveBitmap(Bitmap bitmap) {
        File tempDir = new File(TEMP_DIR);
        if (!tempDir.exists()) {
            // The mkdirs result is not checked; a directory that could not be created fails the
            // canWrite test below.
            tempDir.mkdirs();
        }
        if (!tempDir.canWrite()) {
            // This runs on the crop task's background thread; the toast is shown on the main one.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AbstractCropActivity.this, R.string.tip_pic_write, Toast.LENGTH_LONG).show();
                }
            });
            return null;
        }
        // The current milliseconds in the name give each save its own file, in the form
        // cropTemp<millis>.png.
        String bitmapName = TEMP_DIR + "/cropTemp" + System.currentTimeMillis() + ".png";
        File bitmapFile = new File(bitmapName);
        if (bitmapFile.exists()) {
            bitmapFile.delete();
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(bitmapFile));
            // PNG is lossless, so Bitmap.compress ignores the quality value of 80.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
            bos.flush();
        } catch (IOException e) {
            Logger.logException(e);
            return null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                    // The bitmap passed in is recycled once the stream closes, so callers must not
                    // use it after saveBitmap returns.
                    bitmap.recycle();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }
        // Reached only when writing succeeded; the IOException path returns null after the finally
        // block has closed the stream.
        return bitmapFile;
    }

    protected void showProgressDialog() {
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_progress);
        TextView progressView = (TextView) progressDialog.findViewById(R.id.tv_progress);
        progressView.setText("正在上传照片");
        // Neither the back key nor an outside touch closes the dialog, so only the crop flow ends
        // it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        // The guard lets this run more than once: onPostExecute dismisses the dialog and
        // FinishRunnable calls this again.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * Called from CropTask.doInBackground on a worker thread; a null result makes the task return
     * getTempFile instead of saving.
     */
    public abstract Bitmap getCropBitmap();

    /**
     * 需要返回自己设置的截图比例X
     */
    public abstract int getAspectRatioX();

    /**
     * 需要返回自己设置的截图比例Y
     */
    public abstract int getAspectRatioY();

    /**
     * 删除临时文件
     */
    protected void deleteTempFile() {
        // Runs at the start of every crop task, before a new bitmap is saved.
        FileUtils.deleteFile(getTempFile());
    }

    protected File getTempFile() {
        // The fixed path has no timestamp; when getCropBitmap returns null it becomes the task
        // result, and onPostExecute drops it if the file does not exist.
        return new File(TEMP_DIR + "/cropTemp");
    }

    /**
     * A static class with a WeakReference, so a running task does not keep a closed activity
     * reachable; each step re-reads the reference.
     */
    static class CropTask extends AsyncTask<Void, Void, File> {

        WeakReference<AbstractCropActivity> cropActivityWeakReference;

        public CropTask(AbstractCropActivity activity) {
            this.cropActivityWeakReference = new WeakReference<AbstractCropActivity>(activity);
        }

        @Override
        protected File doInBackground(Void... params) {
            // A null result here is ignored by onPostExecute.
            if (cropActivityWeakReference.get() == null) {
                return null;
            }
            cropActivityWeakReference.get().deleteTempFile();
            Bitmap bitmap = cropActivityWeakReference.get().getCropBitmap();
            File tempFile;
            if (bitmap != null) {
                tempFile = cropActivityWeakReference.get().saveBitmap(bitmap);
            } else {
                tempFile = cropActivityWeakReference.get().getTempFile();
            }
            return tempFile;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // Nothing is left to report to once the activity has been collected.
            if (cropActivityWeakReference.get() == null) {
                return;
            }
            cropActivityWeakReference.get().dismissProgressDialog();
            // A null or missing file leaves the activity open with the dialog gone, and the
            // confirm button can be pressed again.
            if (file == null || !file.exists()) {
                return;
            }

            cropActivityWeakReference.get().onCropComplete(file);
            // Finishing is posted rather than called, so it runs only after onCropComplete and
            // this callback have returned.
            cropActivityWeakReference.get().scheduleFinish();
        }
    }

    /**
     * Also holds the activity weakly, so a pending post does not keep the activity reachable.
     */
    static class FinishRunnable implements Runnable {
        WeakReference<AbstractCropActivity> activityWeakReference;

        public FinishRunnable(AbstractCropActivity activity) {
            this.activityWeakReference = new WeakReference<AbstractCropActivity>(activity);

        }

        @Override
        public void run() {
            if (this.activityWeakReference.get() == null) {
                return;
            }
            // The dialog is closed before the activity finishes, so it does not outlive the
            // activity's window.
            this.activityWeakReference.get().dismissProgressDialog();
            activityWeakReference.get().finish();
        }
    }

    protected void scheduleFinish() {
        handler.post(new FinishRunnable(this));
    }

    @Override
    public void finish() {
        // finish can be reached several times (cancel, load errors, FinishRunnable); the
        // isRecycled check and nulling the field keep the bitmap from being recycled twice.
        super.finish();
        cropImageView.destroyDrawingCache();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
