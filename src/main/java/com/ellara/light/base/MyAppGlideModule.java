/*
 * Glide configuration picked up through @GlideModule. applyOptions sizes the memory cache from the
 * heap limit and sets a 256 MB disk cache in internal storage. registerComponents sends GlideUrl
 * loads through one shared OkHttp client. Modules declared in the manifest are not parsed.
 */
package com.ellara.light.base;

import android.content.Context;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.ellara.light.publicutils.AppUiHelper;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 *
 * 加上了Annotation注释 的类，可以加入自己的 Glide 配置
 */
@GlideModule
public final class   MyAppGlideModule extends AppGlideModule {
    /**
     * One client per module instance, with 15 s connect and read timeouts and a 30 s write
     * timeout, used for every GlideUrl load.
     */
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    //这里就可以配置Glide的各种属性
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
     try {

         //配置内存缓存和磁盘缓存的大小
         int memoryCacheSize = 0;
         try {
             // The cast binds before the division, so the long heap limit is narrowed to int
             // first. A 256 MB limit gives a 32 MB cache, while Long.MAX_VALUE narrows to -1 and
             // divides to 0.
             memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
         }catch ( Exception e){
             AppUiHelper.getException(e);
         }
         try {
             // A result of 0 falls back to 50 MB, which covers the Long.MAX_VALUE case above.
             memoryCacheSize=  memoryCacheSize == 0 ?1024 * 1024 * 50: memoryCacheSize;
             builder.setMemoryCache(new LruResourceCache(memoryCacheSize))
                     .setDiskCache(new InternalCacheDiskCacheFactory(context, 256 * 1024 * 1024));
         }catch ( Exception e){
             AppUiHelper.getException(e);
         }

     }catch (Exception e){
         AppUiHelper.getException(e);
     }
    }
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

        try{
            //配置其他图片加载相关的注册组件
            registry.replace(GlideUrl.class, InputStream.class,
                    new OkHttpUrlLoader.Factory(okHttpClient));
        }catch (Exception e){
            AppUiHelper.getException(e);
        }

    }

    //不解析 AndroidManifest 中的 GlideModule
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

}
