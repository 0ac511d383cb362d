/*
 * Two image helpers. decodeSampledBitmap reads a file's dimensions first and then decodes it
 * downsampled toward a requested size. compressToMaxKb re-encodes a bitmap as JPEG at falling
 * quality until it fits a size limit.
 */
package com.elretor.dajkapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /**
     * 计算图片的压缩倍数
     *
     * @param options Bitmap options
     * @param reqWidth 用户要显示的图片的宽度
     * @param reqHeight 用户要显示的图片的高度
     * @return 压缩倍数
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight){
        // Example: 4000x3000 requested at 800x600 gives ratios 5 and 5, so 5. A 1000x3000 image
        // requested at 500x500 gives widthRatio 2 and heightRatio 6, and the larger value, 6, is
        // used so both sides fit. Images already within both bounds keep 1.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth){
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? widthRatio:heightRatio;
        }
        return inSampleSize;
    }


    /**
     * 对图片进行压缩处理，返回指定尺寸的图片
     *
     * @param filePath 图片的全路径
     * @param reqWidth 用户要显示的图片的宽度
     * @param reqHeight 用户要显示的图片的高度
     * @return Bitmap
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds true, the first decode only fills outWidth and outHeight and
        // allocates no pixels; the flag must be false again before the second decode returns a
        // real bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // 计算压缩倍数
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 重新设置options
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);

    }

    /**
     *
     * @param bitmap 原始图片
     * @param maxKb 最大值
     * @return 压缩后的JPEG数据
     */
    public static byte[] compressToMaxKb(Bitmap bitmap, int maxKb) {

        //压缩图片的参数
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        //压缩图片到要求的大小
        while (baos.toByteArray().length / 1024 > maxKb && quality > 8){
            //压缩前重置ByteArrayOutputStream
            baos.reset();

            quality -= 8;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        return baos.toByteArray();

    }

}
