/*
 * Glide transformation that crops the source bitmap around its center to the output's aspect
 * ratio, at source resolution, and draws the crop with rounded corners. It first works out the
 * crop size, then scales the corner radius from output pixels to crop pixels. It then draws
 * through a BitmapShader shifted onto the center of the source, into a bitmap taken from Glide's
 * pool. Corners flagged with setExceptCorner before transform runs are drawn square.
 */
package com.ellara.light.mainpage.fragment.recomment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.ellara.light.publicutils.AppUiHelper;

import java.security.MessageDigest;

public class RoundedCornerTransformation implements Transformation<Bitmap> {
    private float radius; // 图片圆角弧度
    private BitmapPool bitmapPool;


    /**
     * Each flag marks one corner to be drawn square; setExceptCorner sets them in the order
     * top-left, top-right, bottom-left, bottom-right.
     */
    private boolean exceptTopLeft;
    private boolean exceptTopRight;
    private boolean exceptBottomLeft;
    private boolean exceptBottomRight;

    public void setExceptCorner(boolean lt, boolean rt, boolean lb, boolean rb) {
        exceptTopLeft = lt;
        exceptTopRight = rt;
        exceptBottomLeft = lb;
        exceptBottomRight = rb;
    }

    public RoundedCornerTransformation(Context context, float roundingRadius) {
        // The pool is taken once; it supplies the output bitmap and receives it back through the
        // returned resource.
        bitmapPool = Glide.get(context).getBitmapPool();
        radius = roundingRadius;
    }

    @Override
    @NonNull
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        try {
            Bitmap source = resource.get();
            int newWidth;
            int newHeight;
            // Wide target: keep the full source width and derive the height from the ratio. For
            // example, output 200x100 with source 400x400 gives m 0.5 and a 400x200 crop.
            if (outWidth > outHeight) {
                float m = (float) outHeight / (float) outWidth;

                newHeight = (int) ((float) source.getWidth() * m);
                newWidth = source.getWidth();
                // If that height does not fit, the full height is kept and the width comes from
                // the ratio. For example, source 400x100 and output 200x100 give height 200, which
                // is over 100, so the crop becomes 200x100.
                if (newHeight > source.getHeight()) {
                    newHeight = source.getHeight();
                    float n = (float) outWidth / (float) outHeight;
                    newWidth = (int) ((float) source.getHeight() * n);
                }
            } else if (outWidth < outHeight) {
                // Tall target, mirroring the wide case: keep the full source height and derive the
                // width, then fall back to full width if the width does not fit.
                float m = (float) outWidth / (float) outHeight;
                newWidth = (int) ((float) source.getHeight() * m);
                newHeight = source.getHeight();

                if (newWidth > source.getWidth()) {
                    newWidth = source.getWidth();
                    float n = (float) outHeight / (float) outWidth;
                    newHeight = (int) ((float) source.getWidth() * n);
                }
            } else {
                // A square target uses the shorter source side for both sides.
                newHeight = Math.min(source.getWidth(), source.getHeight());
                newWidth = newHeight;
            }

            //圆角转换
            float scaleRadius = radius;
            // The radius is given in output pixels and scaled to the crop. For example, radius 10
            // with an output height of 100 and a crop height of 200 gives 20. The local shadows
            // the field, so the field keeps its value across calls.
            scaleRadius = scaleRadius * ((float) newHeight / (float) outHeight);
            float radius = scaleRadius;


            // Reuses a pooled bitmap of this size and config when one exists; otherwise a new one
            // is allocated.
            Bitmap bitmap = bitmapPool.get(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader
                    = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);


            // Centers the crop. For example, source 400x400 and crop 400x200 give offsets 0 and
            // 100, so the shader moves up 100 px and the middle band is drawn.
            int xx = (source.getWidth() - newWidth) / 2;
            int yy = (source.getHeight() - newHeight) / 2;
            if (xx != 0 || yy != 0) {
                Matrix matrix = new Matrix();
                matrix.setTranslate(-xx, -yy);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);

            // Filling a radius-sized square in a corner with the same shader covers the rounded
            // cut, so that corner comes out square.
            if (exceptTopLeft) {
                canvas.drawRect(0, 0, radius, radius, paint);
            }
            if (exceptTopRight) {
                canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
            }

            if (exceptBottomLeft) {
                canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
            }
            if (exceptBottomRight) {
                canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
            }
            // Wrapping with the pool lets Glide return the bitmap to the pool when the resource is
            // released.
            return BitmapResource.obtain(bitmap, bitmapPool);
        } catch (Exception e) {
            // Any exception during the transform is logged and null is returned.
            AppUiHelper.getException(e);
            return null;
        }


    }


    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }
}
