/*
 * Static helpers that start Glide loads for image views and report image sizes. Most entry points
 * first require isValidContextForGlide and ProcessUtils.isMainProcess, and they silently do
 * nothing when either fails; bindLocalFile, loadImageBlurTransformation, resumeRequests and clear
 * skip these checks. Where a placeholder is chosen, the drawable returned by
 * RippleApi.getBaseDefaultImg wins over the caller's resource id. loadGetDrawable is the one place
 * that hands a loaded drawable to RippleApi. Loads that need measuring go into SimpleTargets at
 * original size, and their results reach GetWHListener or UpdateImageViewWH or are written into
 * the view's layout params.
 */
package com.evterio.base.ui.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evterio.base.RippleApi;
import com.evterio.base.utils.BlurBitmap;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ProcessUtils;
import com.evterio.base.utils.WorkThreadPool;
import com.luck.picture.lib.tools.ScreenUtils;

public class ImageBinder {

    /**
     * Private constructor: every member is static.
     */
    private ImageBinder() {
    }

    /**
     * Returns false for null and for an Activity that is destroyed or finishing, since Glide.with
     * rejects a destroyed Activity. Any non-Activity context passes, including a wrapper around an
     * Activity, which is not unwrapped.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17, so below that level every Activity
            // passes.
            if (Build.VERSION.SDK_INT >= 17) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void bind(ImageView iv, String imgUrl, int defaultImg) {
        if (isValidContextForGlide(iv.getContext())) {
            if (ProcessUtils.isMainProcess()) {
                {
                    // RESOURCE caches the decoded, transformed image rather than the downloaded
                    // bytes, so a later load of the same URL with other options fetches the source
                    // again.
                    RequestOptions options = new RequestOptions();
                    if (RippleApi.getInstance().getBaseDefaultImg() == null) {
                        options.placeholder(defaultImg);
                    } else {
                        options.placeholder(RippleApi.getInstance().getBaseDefaultImg());
                    }
                    options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    Glide.with(iv.getContext()).load(imgUrl).apply(options).into(iv);
                }

            }
        }
    }

    /**
     * Loads imgUrl center-cropped at its original size and passes the drawable to
     * RippleApi.saveBaseDefaultImgDrawable; nothing is stored if the checks reject the context or
     * the load fails.
     */
    public static void loadGetDrawable(Context context, String imgUrl) {
        if (isValidContextForGlide(context)) {
            if (ProcessUtils.isMainProcess()) {
                RequestOptions options = new RequestOptions();
                options.centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                Glide.with(context).load(imgUrl).apply(options).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        RippleApi.getInstance().saveBaseDefaultImgDrawable(resource);
                    }
                });
            }
        }
    }

    /**
     * Loads as a Bitmap so setResource can check its pixel size before display; centerCrop is
     * applied by Glide before that check, at the target's size.
     */
    public static void bindToTarget(ImageView iv, String imgUrl, int defaultImg) {
        if (isValidContextForGlide(iv.getContext())) {
            if (ProcessUtils.isMainProcess()) {

                RequestOptions options = new RequestOptions();
                if (RippleApi.getInstance().getBaseDefaultImg() == null) {
                    options.placeholder(defaultImg);
                } else {
                    options.placeholder(RippleApi.getInstance().getBaseDefaultImg());
                }
                options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                options.centerCrop();
                Glide.with(iv.getContext()).asBitmap().load(imgUrl).apply(options).into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Shrinks by half when either side exceeds the screen, in one pass only.
                        // Example: 3000x2000 on a 1080x1920 screen becomes 1500x1000, which is
                        // still wider than the screen.
                        // Glide passes null when a load starts, fails or is cleared.
                        if (resource != null && (resource.getWidth() > DPUtils.getScreenWidth(iv.getContext())
                                || resource.getHeight() > DPUtils.getScreenHeight(iv.getContext()))) {
                            Matrix matrix = new Matrix();
                            matrix.postScale(0.5f, 0.5f);
                            // Filtering is on, so the half-size copy is smoothed rather than
                            // sampled pixel by pixel.
                            Bitmap resultBitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
                            iv.setImageBitmap(resultBitmap);
                        } else {
                            iv.setImageBitmap(resource);
                        }
                    }
                });
            }
        }
    }

    /**
     * Here imgUrl is a drawable resource id; asGif makes the load fail if that resource is not a
     * GIF.
     */
    public static void bindLocalGif(ImageView iv, int imgUrl, int defaultImg) {
        if (isValidContextForGlide(iv.getContext())) {
            if (ProcessUtils.isMainProcess()) {
                RequestOptions options = new RequestOptions();
                if (RippleApi.getInstance().getBaseDefaultImg() == null) {
                    options.placeholder(defaultImg);
                } else {
                    options.placeholder(RippleApi.getInstance().getBaseDefaultImg());
                }
                options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(iv.getContext()).asGif().load(imgUrl).apply(options).into(iv);
            }
        }
    }

    /**
     * size is passed unchanged to GlideRoundTransform. Setting a transformation stops
     * into(ImageView) from adding the fitting that Glide would otherwise derive from the view's
     * scale type.
     */
    public static void bindRoundImage(ImageView iv, String imgUrl, int defaultImg, int size) {
        if (isValidContextForGlide(iv.getContext())) {
            if (ProcessUtils.isMainProcess()) {

                RequestOptions options = new RequestOptions();
                if (RippleApi.getInstance().getBaseDefaultImg() == null) {
                    options.placeholder(defaultImg);
                } else {
                    options.placeholder(RippleApi.getInstance().getBaseDefaultImg());
                }
                options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                options.transform(new GlideRoundTransform(iv.getContext(), size));
                Glide.with(iv.getContext()).load(imgUrl).apply(options).into(iv);
            }
        }
    }

    /**
     * DATA caches the downloaded source bytes instead of the result, so the circle transform runs
     * again on each load that misses the memory cache.
     */
    public static void bindCircleImage(ImageView iv, String imgUrl, int defaultImg) {
        if (isValidContextForGlide(iv.getContext())) {
            if (ProcessUtils.isMainProcess()) {

                RequestOptions options = new RequestOptions();
                if (RippleApi.getInstance().getBaseDefaultImg() == null) {
                    options.placeholder(defaultImg);
                } else {
                    options.placeholder(RippleApi.getInstance().getBaseDefaultImg());
                }
                options.diskCacheStrategy(DiskCacheStrategy.DATA);
                options.transform(new GlideCircleTransform(iv.getContext()));
                Glide.with(iv.getContext()).load(imgUrl).apply(options).into(iv);
            }
        }
    }

    /**
     * thumbnail(1.0f) adds a second request for the same model at full size that can appear first;
     * DATA caches the source bytes rather than the decoded image.
     */
    public static void bindThumbFromVideo(ImageView iv, String url, int defaultImg) {
        if (isValidContextForGlide(iv.getContext())) {
            if (ProcessUtils.isMainProcess()) {
                RequestOptions options = new RequestOptions();
                if (RippleApi.getInstance().getBaseDefaultImg() == null) {
                    options.placeholder(defaultImg);
                } else {
                    options.placeholder(RippleApi.getInstance().getBaseDefaultImg());
                }
                options.diskCacheStrategy(DiskCacheStrategy.DATA);
                Glide.with(iv.getContext()).load(url).apply(options).thumbnail(1.0f).into(iv);
            }
        }
    }

    /**
     * The listener only logs. Returning false from both callbacks lets Glide go on to set the
     * error or the GIF on the ImageView as usual.
     */
    public static void bindGifFromNet(ImageView iv, String imgUrl, int defaultImg) {
        if (isValidContextForGlide(iv.getContext())) {
            if (ProcessUtils.isMainProcess()) {

                RequestOptions options = new RequestOptions();
                if (RippleApi.getInstance().getBaseDefaultImg() == null) {
                    options.placeholder(defaultImg);
                } else {
                    options.placeholder(RippleApi.getInstance().getBaseDefaultImg());
                }
                options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(iv.getContext()).asGif().load(imgUrl).apply(options).listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        Log.e("ImageBinder", "--- failed:" + e.getMessage());
                        return false;
                    }

                    //onResourceReady返回true，就不会触发into(SImpleTarget ...)
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.e("ImageBinder", "--- ready:" + resource);
                        return false;
                    }
                }).into(iv);
            }
        }
    }

    /**
     * The only transformation applied is centerCrop, fitted to the view's size.
     */
    public static void bindRoundGifFromNet(ImageView iv, String imgUrl, int defaultImg){
        if (isValidContextForGlide(iv.getContext())) {
            if (ProcessUtils.isMainProcess()) {

                RequestOptions options = new RequestOptions();
                if (RippleApi.getInstance().getBaseDefaultImg() == null) {
                    options.placeholder(defaultImg);
                } else {
                    options.placeholder(RippleApi.getInstance().getBaseDefaultImg());
                }
                options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                options.centerCrop();
                Glide.with(iv.getContext()).asGif().load(imgUrl).apply(options).into(iv);
            }
        }
    }

    /**
     * Pauses the application-level RequestManager, but only when the passed context passes the
     * checks.
     */
    public static void pauseRequests(Context context) {
        if (isValidContextForGlide(context)) {
            if (ProcessUtils.isMainProcess()) {
                Glide.with(context.getApplicationContext()).pauseRequests();
            }
        }
    }

    /**
     * Counterpart of pauseRequests without any checks, so a resume runs whatever the process or
     * context state.
     */
    public static void resumeRequests(Context context) {
        Glide.with(context.getApplicationContext()).resumeRequests();
    }

    /**
     * Cancels any load aimed at imageView and releases the resource it holds, which keeps a reused
     * view from showing a stale image.
     */
    public static void clear(ImageView imageView) {
        Glide.with(imageView.getContext()).clear(imageView);
    }

    public static void bindLocalFile(ImageView iv, String imgUrl, int defaultImg) {
        RequestOptions options = new RequestOptions();
        if (RippleApi.getInstance().getBaseDefaultImg() == null) {
            options.placeholder(defaultImg);
        } else {
            options.placeholder(RippleApi.getInstance().getBaseDefaultImg());
        }
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(iv.getContext()).load("file://" + imgUrl).apply(options).into(iv);
    }

    /**
     * Loads the bitmap at original size and reports display dimensions derived from its
     * width/height ratio, using two thirds of the screen width as topWidth and half of it as
     * topHeight.
     */
    public static void bindToImageViewWH(ImageView imageView, String string, UpdateImageViewWH updateImageView) {
        if (isValidContextForGlide(imageView.getContext())) {
            if (ProcessUtils.isMainProcess()) {
                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(imageView.getContext()).asBitmap().load(string).apply(options).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        //按图片宽高比计算显示宽高
                        int topWidth = DPUtils.getScreenWidth(imageView.getContext()) * 2 / 3;
                        // Example on a 1080-pixel-wide screen: topWidth is 720 and topHeight is
                        // 540. An 800x400 image (ratio 2) gives 540x270, a 400x800 image (ratio
                        // 0.5) gives 270x540, and a 1200x200 image (ratio 6) gives 720x240.
                        int topHeight = DPUtils.getScreenWidth(imageView.getContext()) / 2;
                        float bitmapWidth = resource.getWidth();
                        float bitmapHeight = resource.getHeight();
                        float ratio = bitmapWidth / bitmapHeight;
                        int resultWidth = 0;
                        int resultHeight = 0;
                        // state goes to updateSuccessWH as its third argument: it stays 2 for
                        // ratios from 0 to 3 and becomes 1 for ratios above 3.
                        int state = 2;
                        if (ratio < 0) {
                            resultWidth = (int) (topHeight / 3f);
                            resultHeight = topHeight;
                            state = 1;
                        } else if (0 <= ratio && ratio <= 1) {
                            resultHeight = topHeight;
                            resultWidth = (int) (topHeight * ratio);
                        } else if (1 <= ratio && ratio <= 3) {
                            resultHeight = (int) (topHeight / ratio);
                            resultWidth = topHeight;
                        } else {
                            if (ratio > 3) {
                                resultHeight = (int) (topWidth / 3f);
                                resultWidth = topWidth;
                            } else {
                                resultHeight = (int) bitmapHeight;
                                resultWidth = (int) bitmapWidth;
                            }
                            state = 1;
                        }
                        // Runs only on a successful load, so the callback is never made when the
                        // checks fail or the load fails.
                        updateImageView.updateSuccessWH(resultWidth, resultHeight, state);
                    }
                });
            }
        }
    }

    /**
     * Runs without context or process checks. The bitmap is fetched center-cropped with no
     * animation, blurred by BlurBitmap.blur on WorkThreadPool, and the blurred result goes to
     * HandlerUtils.post for setImageBitmap.
     */
    public static void loadImageBlurTransformation(final ImageView imageView, final String url, final int defaultImg) {
        RequestOptions options = new RequestOptions();
        if (RippleApi.getInstance().getBaseDefaultImg() == null) {
            options.placeholder(defaultImg);
        } else {
            options.placeholder(RippleApi.getInstance().getBaseDefaultImg());
        }
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options.centerCrop()
                .dontAnimate()
                .centerCrop();

        Glide.with(imageView.getContext()).asBitmap()//强制Glide返回一个Bitmap对象
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Keeps the blur off the main thread, where Glide delivers
                        // onResourceReady.
                        WorkThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                final Bitmap newBitmap = BlurBitmap.blur(imageView.getContext(), bitmap);
                                HandlerUtils.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.setImageBitmap(newBitmap);
                                    }
                                });
                            }
                        });
                    }
                });
    }

    /**
     * Reports the decoded bitmap's pixel size. SimpleTarget asks for the original size, so the
     * bitmap is not scaled down to the view. The listener is not called if the checks or the load
     * fail.
     */
    public static void getImageWH(View view, String imgUrl, GetWHListener getWHListener){
        if (isValidContextForGlide(view.getContext())) {
            if (ProcessUtils.isMainProcess()) {

                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(view.getContext()).asBitmap().load(imgUrl).apply(options).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        getWHListener.getWHSuccess(resource.getWidth(), resource.getHeight());
                    }
                });
            }
        }
    }

    /**
     * Loads only when both sizes are 0, and then reports like the three-argument overload. Any
     * other pair is echoed at once without a load: for example, (0, 500) is reported as (0, 500).
     */
    public static void getImageWH(View view, String imgUrl, int width, int height, GetWHListener getWHListener) {
        if (width == 0 && height == 0) {
            if (isValidContextForGlide(view.getContext())) {
                if (ProcessUtils.isMainProcess()) {

                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    Glide.with(view.getContext()).asBitmap().load(imgUrl).apply(options).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            getWHListener.getWHSuccess(resource.getWidth(), resource.getHeight());
                        }
                    });
                }
            }
        }else {
            getWHListener.getWHSuccess(width, height);
        }
    }

    /**
     * Receives a width and height in pixels.
     */
    public interface GetWHListener{
        void getWHSuccess(int width, int height);
    }

    /**
     * position receives the 1 or 2 state computed in bindToImageViewWH.
     */
    public interface UpdateImageViewWH {
        void updateSuccessWH(int width, int height, int position);
    }

    /**
     * Uses defaultImg directly as the placeholder, with no RippleApi lookup. The view is resized
     * to screen width, keeping the GIF's aspect ratio, before the drawable is shown.
     */
    public static void bindSelfAdaptionGifFromNet(ImageView imageView, String imgUrl, int defaultImg) {
        if (isValidContextForGlide(imageView.getContext())) {
            if (ProcessUtils.isMainProcess()) {

                RequestOptions options = new RequestOptions();
                options.placeholder(defaultImg).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(imageView.getContext()).asGif().load(imgUrl).apply(options).listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        Log.e("ImageBinder", "--- failed:" + e.getMessage());
                        return false;
                    }

                    //onResourceReady返回true，就不会触发into(SImpleTarget ...)
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.e("ImageBinder", "--- ready:" + resource);
                        return false;
                    }
                }).into(new SimpleTarget<GifDrawable>() {
                    @Override
                    public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                        int gifWidth = resource.getIntrinsicWidth();
                        int gifHeight = resource.getIntrinsicHeight();
                        //图片原始宽高比例不变，使它的宽度填满整个屏幕
                        int weith = ScreenUtils.getScreenWidth(imageView.getContext());
                        // Multiplies before dividing, in integers: a 400x300 GIF on a 1080-pixel
                        // screen gets height 300*1080/400 = 810. The view must already have layout
                        // params, because they are changed in place.
                        int height = gifHeight * weith / gifWidth;
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        params.height = height;
                        params.width = weith;

                        // Reapplying the changed params makes the view request a new layout with
                        // the new size.
                        imageView.setLayoutParams(params);

                        imageView.setImageDrawable(resource);
                    }
                });
            }
        }
    }

    /**
     * Same resizing as bindSelfAdaptionGifFromNet, applied to a static bitmap; no placeholder is
     * set.
     */
    public static void bindSelfAdaptionImageView(ImageView imageView, String imgUrl, int defaultImg) {
        if (isValidContextForGlide(imageView.getContext())) {
            if (ProcessUtils.isMainProcess()) {
                {
                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    Glide.with(imageView.getContext()).asBitmap().load(imgUrl).apply(options).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            int bitmapWidth = resource.getWidth();
                            int bitmapHeight = resource.getHeight();
                            //图片原始宽高比例不变，使它的宽度填满整个屏幕
                            int weith = ScreenUtils.getScreenWidth(imageView.getContext());
                            // Example: a 1000x500 bitmap on a 1080-pixel screen gets 1080x540. A
                            // bitmap wider than the screen arrives at full size, because
                            // SimpleTarget asks for the original size.
                            int height = bitmapHeight * weith / bitmapWidth;
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            params.height = height;
                            params.width = weith;

                            imageView.setLayoutParams(params);

                            imageView.setImageBitmap(resource);

                        }
                    });
                }
            }
        }
    }
}
