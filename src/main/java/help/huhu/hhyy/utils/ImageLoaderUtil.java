/*
 * Wraps Universal-Image-Loader. imgLoaderInit sets up the global ImageLoader once, and each
 * display method loads a URL into an ImageView with one of four option sets that differ only in
 * their placeholder image. imgLoaderInit must run before any display call, because the library's
 * displayImage requires an initialized loader.
 */
package help.huhu.hhyy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import help.huhu.hhyy.R;

/**
 * 图片加载(Universal-Image-Loader)，每种显示场景一套默认图
 */
public class ImageLoaderUtil {

    /**
     * 初始化 ImageLoader，已初始化时不再重复
     */
    public static void imgLoaderInit(Context context) {
        // Repeat calls return early, so the first configuration stays in effect.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        // Loader threads run two levels below normal priority, and LIFO order loads the most
        // recently requested images first. The memory cache keeps one size per image, and disk
        // cache files are named by the MD5 of the URI, with the cache capped at 50 MB.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 每种场景的显示参数: 加载中、地址为空、加载失败都显示同一张默认图
     */
    private static DisplayImageOptions options(int defaultImg) {
        // The same image shows while loading, for an empty URI and on failure. EXACTLY scales
        // images down to the target view size, and RGB_565 uses 2 bytes per pixel instead of 4,
        // which halves memory but drops alpha.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImg)
                .showImageForEmptyUri(defaultImg)
                .showImageOnFail(defaultImg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * These static finals are built when the class loads, so every display call reuses the same
     * option objects.
     */
    private static final DisplayImageOptions headOptions = options(R.drawable.zhubo_head);
    private static final DisplayImageOptions photoOptions = options(R.drawable.personheadsmall);
    private static final DisplayImageOptions bigOptions = options(R.drawable.jiazaitu_quanping);
    private static final DisplayImageOptions thumbOptions = options(R.drawable.jiazai_suolue);

    /**
     * 主播、作者头像
     */
    public static void display(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, headOptions);
    }

    /**
     * 用户头像
     */
    public static void photoDisplay(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, photoOptions);
    }

    /**
     * 大图(封面、轮播图)
     */
    public static void bigDisplay(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, bigOptions);
    }

    /**
     * 详情页头图
     */
    public static void detailHeadDisplay(String url, ImageView imageView) {
        // Shares bigOptions with bigDisplay, so both show the same placeholder.
        ImageLoader.getInstance().displayImage(url, imageView, bigOptions);
    }

    /**
     * 推送弹窗图片
     */
    public static void dialogImgDisplay(String url, ImageView imageView) {
        // Shares thumbOptions with topicDisplay.
        ImageLoader.getInstance().displayImage(url, imageView, thumbOptions);
    }

    /**
     * 专题封面
     */
    public static void topicDisplay(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, thumbOptions);
    }

}
