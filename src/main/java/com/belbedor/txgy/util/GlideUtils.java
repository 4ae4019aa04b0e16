/*
 * Wraps Glide loads into ImageViews using circle crops, center crops, rounded corners measured in
 * dp, and placeholder or error drawables. It also adds helpers for images chosen with the picture
 * selector and for saving or combining bitmaps. Most loaders return without doing anything when
 * the context is null or restricted, and two static transformation objects are shared by all
 * calls. For picked media, selectPhotoShow chooses among the cropped, compressed and original
 * paths, and uses returnUri to turn an untouched content URI into a file path through MediaStore.
 * saveBitmapToLocalImage writes a JPEG into the public DCIM folder with saveBitmapJPGE and asks
 * the media scanner to index it, while mergeBg draws a mark into the bottom-right corner of a copy
 * of a bitmap.
 */
package com.belbedor.txgy.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.belbedor.txgy.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GlideUtils {

    /**
     * Center-crops the image before CircleCrop cuts the circle. One instance is reused by every
     * circle loader.
     */
    private static MultiTransformation<Bitmap> commonTrans = new MultiTransformation<>(
            new CenterCrop(),
            new CircleCrop()
    );

    /**
     * Holds only CenterCrop; corner rounding is applied per call instead.
     */
    private static MultiTransformation<Bitmap> centerCropTrans = new MultiTransformation<>(
            new CenterCrop()
    );

    public static void loadCircleImage(Context context, String url, ImageView imageView, int def) {
        if (url == null) {
            url = "";
        }
        // A null context or a restricted one ends the call before Glide is touched.
        if (context == null || context.isRestricted()) {
            return;
        }
        // def serves as both the placeholder and the error drawable.
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(commonTrans))
                .placeholder(def)
                .error(def)
                .into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        if (url == null) {
            url = "";
        }
        if (context == null || context.isRestricted()) {
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(commonTrans))
                .into(imageView);
    }

    /**
     * Loads a drawable resource id with the shared circle crop; this overload has no null or
     * restricted context check.
     */
    public static void loadCircleImage(Context context, int preview, ImageView imageView) {
        Glide.with(context)
                .load(preview)
                .apply(RequestOptions.bitmapTransform(commonTrans))
                .into(imageView);
    }


    public static void loadCircleImage(Context context, String url, ImageView imageView, boolean defRes) {
        if (context == null || context.isRestricted()) {
            return;
        }
        // When defRes is true, url is ignored and bg_home is shown instead. Otherwise url loads
        // with ic_error as both placeholder and error image.
        if (defRes) {
            Glide.with(context)
                    .load(R.drawable.bg_home)
                    .apply(RequestOptions.bitmapTransform(commonTrans))
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(commonTrans))
                    .placeholder(R.drawable.ic_error)
                    .error(R.drawable.ic_error)
                    .into(imageView);
        }
    }

    /**
     * Uses the same branching and drawables as the boolean loadCircleImage overload.
     */
    public static void loadItemCircleImage(Context context, String url, ImageView imageView, boolean defRes) {
        if (context == null || context.isRestricted()) {
            return;
        }
        if (defRes) {
            Glide.with(context)
                    .load(R.drawable.bg_home)
                    .apply(RequestOptions.bitmapTransform(commonTrans))
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(commonTrans))
                    .placeholder(R.drawable.ic_error)
                    .error(R.drawable.ic_error)
                    .into(imageView);
        }
    }

    /**
     * Uses the same branching and drawables as the boolean loadCircleImage overload.
     */
    public static void loadItemsCircleImage(Context context, String url, ImageView imageView, boolean defRes) {
        if (context == null || context.isRestricted()) {
            return;
        }
        if (defRes) {
            Glide.with(context)
                    .load(R.drawable.bg_home)
                    .apply(RequestOptions.bitmapTransform(commonTrans))
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(commonTrans))
                    .placeholder(R.drawable.ic_error)
                    .error(R.drawable.ic_error)
                    .into(imageView);
        }
    }

    public static void loadImage(Context context, File file, ImageView imageView, float radius) {
        // A null file returns before any load is started.
        if (file == null) {
            return;
        }
        if (context == null || context.isRestricted()) {
            return;
        }
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bounds. The
        // radius is given in dp, and DisplayUtil.dp2px converts it to pixels.
        Glide.with(context).load(file).transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dp2px(context, radius))).placeholder(R.drawable.ic_error).error(R.drawable.ic_error).into(imageView);
    }


    public static void loadImage(Context context, Uri url, ImageView imageView) {
        if (context == null || context.isRestricted()) {
            return;
        }
        Glide.with(context).load(url).centerCrop().placeholder(R.drawable.ic_error).error(R.drawable.ic_error).into(imageView);
    }

    public static void loadImageUploadPlaceholder(Context context, Uri url, ImageView imageView, float radius) {
        if (context == null || context.isRestricted()) {
            return;
        }
        // Applies the same rounded crop as the file loader, but icon_upload_image stands in while
        // loading and on failure.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dp2px(context, radius))).placeholder(R.drawable.icon_upload_image).error(R.drawable.icon_upload_image).into(imageView);
    }


    public static void loadImageWithRadius(Context context, String url, ImageView imageView, float radius) {
        if (context == null || context.isRestricted()) {
            return;
        }
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dp2px(context, radius))).placeholder(R.drawable.ic_error).error(R.drawable.ic_error).into(imageView);
    }

    public static void loadImageWithRadius(Context context, Bitmap url, ImageView imageView, float radius) {
        if (context == null || context.isRestricted()) {
            return;
        }
        // Bitmap overload of the rounded loader; the bitmap is handed to Glide as the model.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dp2px(context, radius))).placeholder(R.drawable.ic_error).error(R.drawable.ic_error).into(imageView);
    }

    public static void loadImageWithDrawableRadius(Context context, int drawable, ImageView imageView, float radius) {
        if (context == null || context.isRestricted()) {
            return;
        }
        // The drawable is resolved here through context.getDrawable, and no placeholder or error
        // drawable is set.
        Glide.with(context).load(context.getDrawable(drawable)).transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dp2px(context, radius))).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (url == null) {
            url = "";
        }
        if (context == null || context.isRestricted()) {
            return;
        }
        Glide.with(context).load(url).centerCrop().placeholder(R.drawable.ic_error).error(R.drawable.ic_error).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, float radius) {
        if (url == null) {
            url = "";
        }
        if (context == null || context.isRestricted()) {
            return;
        }
        // The chained centerCrop is followed by a transform whose own CenterCrop comes before
        // RoundedCorners, giving a cropped image with rounded corners.
        Glide.with(context).load(url).centerCrop().transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dp2px(context, radius))).placeholder(R.drawable.ic_error).error(R.drawable.ic_error).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int def) {
        if (url == null) {
            url = "";
        }
        if (context == null || context.isRestricted()) {
            return;
        }
        // Center-crops the image and uses def as both the placeholder and the error drawable.
        Glide.with(context).load(url).centerCrop().placeholder(def).error(def).into(imageView);
    }

    /**
     * Empties an image view of what Glide loaded or is still loading into it (placeholder included),
     * so a reused row shows nothing but its background.
     */
    public static void clear(Context context, ImageView imageView) {
        // Clearing comes first so that a request still in flight cannot set a drawable after the
        // view has been emptied.
        Glide.with(context).clear(imageView);
        imageView.setImageDrawable(null);
    }

    /**
     * 获取选中图片用于显示的路径
     */
    public static String selectPhotoShow(Context mContext, LocalMedia media) {
        String path = "";
        // Cropped only gives the cut path. Compressed, with or without cropping, gives the
        // compressed path, so when cut and compressed are both true the compressed file wins.
        // Neither gives the original path.
        if (media.isCut() && !media.isCompressed()) {
            // 裁剪过
            path = media.getCutPath();
        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = media.getCompressPath();
        } else {
            // 原图
            path = media.getPath();

        }

        // Only an untouched original whose path is a content URI is converted to a file path; cut
        // and compressed paths are returned as they are.
        if (PictureMimeType.isContent(path) &&
                !media.isCut() && !media.isCompressed()) {
            path = returnUri(mContext, path);
        }
        return path;

    }

    /**
     * @return 文件绝对路径
     */
    public static String returnUri(Context mContext, String uriContent) {
        Uri uri = Uri.parse(uriContent);
        // Asks only for the DATA column, which holds the file path of a media store image.
        String[] proj = {MediaStore.Images.Media.DATA};
        // The cursor is closed after use; with no cursor or no row the URI itself is returned.
        try (Cursor cursor = mContext.getContentResolver().query(uri, proj, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                // With no cursor or an empty result, the content URI string itself is the answer.
                return uriContent;
            }
            // getColumnIndexOrThrow throws IllegalArgumentException if the column is absent, and
            // the try block still closes the cursor.
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            return cursor.getString(column_index);
        }

    }

    public static boolean saveBitmapToLocalImage(Context context, Bitmap hasMergedBitmap) {
        if (hasMergedBitmap == null) {
            return false;
        }

        try {
            // A 14-digit local timestamp, accurate to the second, names the file. Two saves within
            // the same second therefore share a name, and the later write replaces the earlier
            // file.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String fileName = "hs_" + timeStamp;
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
            File file = new File(path);
            // The DCIM folder is created if it is missing; a failure here only shows up when the
            // file is opened.
            if (!file.exists()) {
                file.mkdirs();
            }
            String fname = path + File.separator + fileName + ".jpg";
            Log.e("GlideUtils", "aaaaaa" + fname);
            // Quality 100 keeps the most JPEG detail. A failed write returns false before any
            // broadcast is sent.
            if (!saveBitmapJPGE(hasMergedBitmap, fname, 100)) {
                return false;
            }
            // The media scanner broadcast, sent with a file URI, asks the system to index the new
            // picture so that galleries list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.parse("file://" + fname);
            intent.setData(uri);
            context.sendBroadcast(intent);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 保存为jpge格式
     *
     * @return true once the file is written
     */
    public static boolean saveBitmapJPGE(Bitmap bitmap, String fname, int quality) {
        File file = new File(fname);
        // The stream is closed whether or not compression succeeds.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // compress writes into the stream. Only when it reports success is the stream flushed
            // and true returned; otherwise the method falls through to false.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream)) {
                fileOutputStream.flush();
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Bitmap mergeBg(Context context, Bitmap src, Bitmap mark) {
        // A missing source gives null; a missing mark gives back the source itself, not a copy.
        if (src == null) {
            Log.e("GlideUtils", "aaaaaaaaaa");
            return null;
        }
        if (mark == null) {
            Log.e("GlideUtils", "bbbbbbbbbbbb");
            return src;
        }

        int w = src.getWidth();
        int h = src.getHeight();
        int ww = mark.getWidth();
        int wh = mark.getHeight();

        // A zero-size source gives null and a zero-size mark gives the source unchanged, both
        // before any bitmap is allocated.
        if (w == 0 || h == 0) {
            return null;
        }

        if (ww == 0 || wh == 0) {
            return src;
        }
        Bitmap newb = null;
        try {
            // The result has the source's size and config, so the mark never enlarges the image.
            newb = Bitmap.createBitmap(w, h, src.getConfig()); // 创建一个新的和SRC长度宽度一样的位图
            Canvas cv = new Canvas(newb);
            cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
            // The mark's top-left corner sits at (w - ww, h - wh). A 1080x1920 source with a
            // 200x100 mark puts it at (880, 1820), flush with the bottom-right corner. A mark
            // larger than the source gets negative offsets and is clipped.
            cv.drawBitmap(mark, w - ww, h - wh, null);// 在src的右下角画入水印
            cv.save();
            cv.restore();
        } catch (Exception e) {
            com.king.zxing.util.LogUtils.w(e.getMessage());
            return null;
        }

        return newb;
    }

}
