/*
 * imageRect holds where the image is drawn and frame holds the crop frame, both in view
 * coordinates. fitFrame recomputes them after a load, a layout change or a ratio change.
 * getActualCropRect maps the frame to source pixels through sourceWidth and sourceHeight.
 * CropRequest reads that rectangle and decodes only that region of the source. All three request
 * kinds share one single-thread worker, so their work runs one at a time in the order submitted.
 */
package com.ellara.light.universepage.views.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import callback.CropCallback;
import callback.LoadCallback;
import callback.SaveCallback;

/**
 * 图片裁剪
 * Shows an image with a crop frame of a set width-to-height ratio over it. One finger moves the
 * frame, two resize it; it always stays on the image. Loading, cropping (from the full-size
 * source) and saving run off the main thread and answer their callbacks on it.
 */
public class CropImageView extends ImageView {
    private static final int FULL_SIZE_LIMIT = 2048;
    /**
     * Smallest frame width, in view pixels, that a pinch can shrink the frame to.
     */
    private static final float MIN_FRAME = 100;

    private final ExecutorService worker = newWorker();

    /**
     * One thread with an unbounded queue, so queued requests never run side by side.
     */
    private static ExecutorService newWorker() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Lets even the single core thread end after a second idle, so an idle view holds no
        // thread.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Posts results back to the main thread, where view fields and callbacks are touched.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    /**
     * Stays empty until fitFrame has run, which keeps touch handling and the overlay off.
     */
    private final RectF frame = new RectF();
    private final ScaleGestureDetector scaleDetector;
    /**
     * The start frame, in source pixels, from the last load.
     */
    private RectF initialFrame;
    private float ratioX = 1;
    private float ratioY = 1;
    /**
     * Size of the undecoded source, so crop rectangles map to the original even when a sampled
     * bitmap is shown.
     */
    private int sourceWidth;
    private int sourceHeight;
    /**
     * Last pointer position, used for one-finger drags.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales the width, then clamps it between MIN_FRAME and the largest width of the
                // ratio that fits the image; the height follows from the ratio. For example, 4:3
                // on a 600×300 image allows at most min(600, 300·4/3 = 400) = 400.
                float width = frame.width() * detector.getScaleFactor();
                width = Math.max(MIN_FRAME, Math.min(width, Math.min(imageRect.width(), imageRect.height() * ratioX / ratioY)));
                float height = width * ratioY / ratioX;
                float cx = frame.centerX();
                float cy = frame.centerY();
                // Resizes about the frame's centre; keepFrameOnImage then slides it back inside if
                // it now sticks out.
                frame.set(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
                keepFrameOnImage();
                return true;
            }
        });
    }

    /**
     * Clearing initialFrame makes the new ratio get the largest centred frame.
     */
    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        initialFrame = null;
        fitFrame();
    }

    /**
     * The crop frame in the pixels of the source image.
     */
    public RectF getActualCropRect() {
        // Empty before an image has been placed, which also avoids dividing by a zero width.
        if (imageRect.isEmpty()) {
            return new RectF();
        }
        // For example, a 4000 px wide source drawn 1000 px wide gives scale 4, so a frame 100 px
        // right of the image's left edge starts at x 400 in the source.
        float scaleX = sourceWidth / imageRect.width();
        float scaleY = sourceHeight / imageRect.height();
        return new RectF((frame.left - imageRect.left) * scaleX, (frame.top - imageRect.top) * scaleY,
                (frame.right - imageRect.left) * scaleX, (frame.bottom - imageRect.top) * scaleY);
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    public CropRequest crop(Uri uri) {
        return new CropRequest(uri);
    }

    public SaveRequest save(Bitmap bitmap) {
        return new SaveRequest(bitmap);
    }

    public class LoadRequest {
        private final Uri uri;
        private RectF initialFrameRect;
        private boolean useThumbnail;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        /**
         * The frame to start with, in source pixels; null for the largest frame that fits.
         */
        public LoadRequest initialFrameRect(RectF initialFrameRect) {
            this.initialFrameRect = initialFrameRect;
            return this;
        }

        /**
         * Decodes the image no larger than the view, rather than up to 2048 pixels a side.
         */
        public LoadRequest useThumbnail(boolean useThumbnail) {
            this.useThumbnail = useThumbnail;
            return this;
        }

        public void execute(final LoadCallback callback) {
            // The thumbnail bound is the view's longer side, at least 1, so a view not yet laid
            // out still gives a positive bound.
            final int limit = useThumbnail ? Math.max(1, Math.max(getWidth(), getHeight())) : FULL_SIZE_LIMIT;
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        BitmapFactory.Options bounds = new BitmapFactory.Options();
                        bounds.inJustDecodeBounds = true;
                        // Reads only the size; with inJustDecodeBounds no bitmap is made, and a
                        // stream that is not an image leaves the size non-positive.
                        decode(bounds);
                        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                            throw new IllegalArgumentException("not an image: " + uri);
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 1;
                        // Doubles the sample size while one more halving still stays at or above
                        // the limit. For example, 5000 px with limit 2048: 5000/2 = 2500 ≥ 2048
                        // gives 2, then 5000/4 = 1250 stops, so 2500 px is decoded.
                        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= limit) {
                            options.inSampleSize *= 2;
                        }
                        final Bitmap bitmap = decode(options);
                        // The source size, not the decoded size, is kept for mapping the frame.
                        final int width = bounds.outWidth;
                        final int height = bounds.outHeight;
                        // The fields and the bitmap are set on the main thread, and fitFrame
                        // places the frame before success is reported.
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                sourceWidth = width;
                                sourceHeight = height;
                                initialFrame = initialFrameRect;
                                setImageBitmap(bitmap);
                                fitFrame();
                                callback.onSuccess();
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(e);
                            }
                        });
                    }
                }

                private Bitmap decode(BitmapFactory.Options options) throws Exception {
                    // Each decode opens its own stream, since the bounds pass has already read the
                    // first one.
                    try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                        return BitmapFactory.decodeStream(in, null, options);
                    }
                }
            });
        }
    }

    public class CropRequest {
        private final Uri uri;

        CropRequest(Uri uri) {
            this.uri = uri;
        }

        public void execute(final CropCallback callback) {
            // The frame is read on the calling thread before the work is queued, so later drags
            // don't change this crop.
            final RectF actual = getActualCropRect();
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                        // Decodes from the source itself, not the shown bitmap, so the crop keeps
                        // the source's resolution.
                        BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(in, false);
                        Rect region = new Rect();
                        actual.round(region);
                        // Clips the rounded rectangle to the image; intersect shrinks it to the
                        // overlap and returns false only when there is none.
                        if (!region.intersect(0, 0, decoder.getWidth(), decoder.getHeight())) {
                            throw new IllegalStateException("crop frame is off the image");
                        }
                        final Bitmap cropped = decoder.decodeRegion(region, new BitmapFactory.Options());
                        // Releases the decoder once the region has been decoded.
                        decoder.recycle();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(cropped);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(e);
                            }
                        });
                    }
                }
            });
        }
    }

    public class SaveRequest {
        private final Bitmap bitmap;
        /**
         * JPEG by default; the quality of 100 passed below is ignored for lossless PNG.
         */
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

        SaveRequest(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public SaveRequest compressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public void execute(final Uri saveUri, final SaveCallback callback) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                        bitmap.compress(compressFormat, 100, out);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(saveUri);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(e);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a changed size or position can move the drawn image.
        if (changed) {
            fitFrame();
        }
    }

    /**
     * Finds where the image is drawn and places the frame on it: the initial frame if one was
     * given, else the largest frame of the ratio, centred.
     */
    private void fitFrame() {
        Drawable drawable = getDrawable();
        // Waits until there is a bitmap, a laid-out view and a known source size. Load and
        // onLayout both call this, so whichever comes last places the frame.
        if (drawable == null || getWidth() == 0 || sourceWidth == 0) {
            return;
        }
        imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The image matrix gives where the drawable lands inside the padding, and the padding is
        // then added. For example, a 2000×1000 image in a 500×500 content area maps to 500×250
        // with its top at 125.
        getImageMatrix().mapRect(imageRect);
        imageRect.offset(getPaddingLeft(), getPaddingTop());
        if (initialFrame != null && !initialFrame.isEmpty()) {
            // Maps the start frame from source pixels to view pixels, the inverse of
            // getActualCropRect.
            float scaleX = imageRect.width() / sourceWidth;
            float scaleY = imageRect.height() / sourceHeight;
            frame.set(imageRect.left + initialFrame.left * scaleX, imageRect.top + initialFrame.top * scaleY,
                    imageRect.left + initialFrame.right * scaleX, imageRect.top + initialFrame.bottom * scaleY);
        } else {
            // The largest width with the ratio that fits; for example, 1:1 on a 500×250 image
            // gives min(500, 250) = 250, a centred 250 square.
            float width = Math.min(imageRect.width(), imageRect.height() * ratioX / ratioY);
            float height = width * ratioY / ratioX;
            frame.set(imageRect.centerX() - width / 2, imageRect.centerY() - height / 2,
                    imageRect.centerX() + width / 2, imageRect.centerY() + height / 2);
        }
        keepFrameOnImage();
    }

    private void keepFrameOnImage() {
        // Shifts by how far each edge sticks out; for example, a left edge 20 px left of the image
        // moves the frame 20 px right.
        frame.offset(Math.max(0, imageRect.left - frame.left) - Math.max(0, frame.right - imageRect.right),
                Math.max(0, imageRect.top - frame.top) - Math.max(0, frame.bottom - imageRect.bottom));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No frame means no placed image; returning false lets the touch go elsewhere.
        if (frame.isEmpty()) {
            return false;
        }
        // The detector sees every event first, so its pinch state is current before the move
        // check.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and no pinch in progress, so a pinch does not also
                // move the frame.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    frame.offset(event.getX() - lastX, event.getY() - lastY);
                    keepFrameOnImage();
                }
                // Updated even when not dragging, so the next one-finger move starts from the
                // current point instead of jumping.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // With two fingers down, when one lifts the other becomes the drag anchor; if
                // index 0 leaves, index 1 stays.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        // Dims the image outside the frame with four bands: above, below, left and right of it.
        paint.setColor(0x99000000);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, paint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, paint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        // A 2 dp white border around the frame.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
    }
}
