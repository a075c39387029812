/*
 * One shared OkHttpClient sits behind the plain GET, form POST, multipart upload and file download
 * helpers. Each path first checks the network state. When offline, it calls onFailed at once on
 * the caller's thread and does not enqueue the call. Otherwise the call is enqueued and its
 * outcome goes to success, to onFailed with the HTTP code, or to failed. Downloads stream the body
 * to a file and then pass the file's absolute path to a DownloadCallback. Each download is tagged
 * so that cancelTags can stop it. Responses are closed after the callback returns, so callbacks
 * must finish reading the body before they return.
 */
package com.ellara.light.publichttp;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.ellara.light.BaseYZKApplication;
import com.ellara.light.mainpage.bean.ChapterImageBean;
import com.ellara.light.mainpage.bean.WelcomeAdItem;
import com.ellara.light.publicutils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求。回调都在OkHttp的线程里执行，界面操作要切回主线程。
 * 没有网络时不发请求，onFailed 收到 -10000；请求失败(连不上、取消)走 failed；
 * 服务器返回非2xx时 onFailed 收到HTTP状态码
 */
public class OkhttpHelper {
    /** 没有网络，ApiResultHandler.showMsg 提示"网络出错啦!" */
    private static final int CODE_NO_NETWORK = -10000;

    /**
     * Created lazily by getInstance. Because it is shared, all calls go through one dispatcher,
     * and cancelTags relies on that to find tagged calls.
     */
    private static OkhttpHelper instance;
    private final OkHttpClient client;

    private OkhttpHelper() {
        // The connect limit is 15 s, and the read and write limits are 30 s each. A slow download
        // fails only when no bytes arrive for 30 s, not when the whole transfer takes longer.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so that two threads calling at the same time cannot build two clients.
     */
    public static synchronized OkhttpHelper getInstance() {
        if (instance == null) {
            instance = new OkhttpHelper();
        }
        return instance;
    }

    /**
     * success runs only for 2xx responses and may read the body, but it must not keep the
     * Response, which is closed once success returns. An IOException thrown by success or onFailed
     * during a response leaves onResponse and is not passed to failed here.
     */
    public interface HttpCallback {
        void success(Call call, Response response) throws IOException;

        void onFailed(Call call, int code) throws IOException;

        void failed(Call call, IOException e);
    }

    /**
     * 下载回调：章节图片和欢迎图用带序号的 success，保存图片用只带路径的 success
     */
    public static abstract class DownloadCallback {
        /**
         * For a chapter page, path is the saved file, index is the page index and netUrl is the
         * page name. For a welcome image, index is info.getId() and netUrl is the id argument.
         */
        public void success(Call call, Response response, String path, int index, String netUrl) throws IOException {
        }

        public void success(Call call, Response response, String filePath) throws IOException {
        }

        public abstract void onFailed(Call call, int code) throws IOException;

        public abstract void failed(Call call, IOException e);
    }

    /**
     * A plain GET with no tag, so cancelTags cannot reach it. getDataAsynFromNetTwo and
     * getDataAsynFromNetThree build the same request.
     */
    public void getDataAsynFromNet(Activity activity, String url, HttpCallback callback) {
        send(new Request.Builder().url(url).build(), callback);
    }

    public void getDataAsynFromNetTwo(Activity activity, String url, HttpCallback callback) {
        send(new Request.Builder().url(url).build(), callback);
    }

    /**
     * 没有界面时(如下载服务)使用
     */
    public void getDataAsynFromNetThree(Context context, String url, HttpCallback callback) {
        send(new Request.Builder().url(url).build(), callback);
    }

    /**
     * 表单POST，params 可以为null
     */
    public void postDataAsynToNet(Activity activity, String url, Map<String, String> params, HttpCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are sent as empty fields instead of being passed to the builder.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        send(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    /**
     * 上传一个文件(fileKey 为字段名)和表单字段
     */
    public void uploadFile(String url, File file, String fileKey, Map<String, String> params, HttpCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        body.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        send(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    /**
     * 上传多个文件，都用 fileKey 这个字段名
     */
    public void uploadFiles(String url, List<File> files, String fileKey, Map<String, String> params, HttpCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            body.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        // Unlike uploadFile, params has no null check here, so callers must pass a map, which may
        // be empty. With no files and no params the body has no parts, and
        // MultipartBody.Builder.build throws.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        send(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    public void uploadTwoFile(String url, File file, String fileKey, Map<String, String> params, HttpCallback callback) {
        // Builds exactly the request that uploadFile builds.
        uploadFile(url, file, fileKey, params, callback);
    }

    /**
     * 下载章节的一页，存为 DOWNFILE()/dir/序号.jpeg(dir 为章节id)；cancelTags(tag) 取消它
     */
    public void downImg(Context context, final ChapterImageBean page, String dir, final DownloadCallback callback, String tag) {
        // page.getName() is the URL fetched. Example: dir "12" and index 3 write to
        // DOWNFILE()/12/3.jpeg. Downloading the same index again overwrites that file.
        final File file = new File(new File(AppConfig.DOWNFILE(), dir), page.getIndex() + ".jpeg");
        download(page.getName(), tag, file, new Saved() {
            @Override
            public void onSaved(Call call, Response response) throws IOException {
                callback.success(call, response, file.getAbsolutePath(), page.getIndex(), page.getName());
            }
        }, callback);
    }

    /**
     * 保存一张图片到应用的图片目录
     */
    public void downImg(Activity activity, String url, String tag, final DownloadCallback callback) {
        // The file name is the URL's last path segment, so ".../a/cat.png" is saved as cat.png. A
        // URL with no path segment, such as a bare host, gets a millisecond timestamp name
        // instead.
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = System.currentTimeMillis() + ".jpg";
        }
        final File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        download(url, tag, file, new Saved() {
            @Override
            public void onSaved(Call call, Response response) throws IOException {
                callback.success(call, response, file.getAbsolutePath());
            }
        }, callback);
    }

    /**
     * 下载欢迎图，存为 files/welcome/id
     */
    public void downImgTwo(Activity activity, final WelcomeAdItem.Info info, final String id, final DownloadCallback callback) {
        // The id serves as both the file name and the cancel tag, so cancelTags(id) stops this
        // download.
        final File file = new File(new File(activity.getFilesDir(), "welcome"), id);
        download(info.getUrl(), id, file, new Saved() {
            @Override
            public void onSaved(Call call, Response response) throws IOException {
                callback.success(call, response, file.getAbsolutePath(), info.getId(), id);
            }
        }, callback);
    }

    /**
     * 取消带这个tag的请求，它们的 failed 收到的异常文字含 "closed"
     */
    public void cancelTags(String tag) {
        // Queued and running calls are scanned separately. A cancelled queued call never starts,
        // and a running one fails on its next read; both end in failed. tag must not be null, and
        // untagged requests never equal a string tag.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private interface Saved {
        void onSaved(Call call, Response response) throws IOException;
    }

    private void send(Request request, final HttpCallback callback) {
        Call call = client.newCall(request);
        // Checked before enqueueing. When offline, the call never executes and onFailed runs
        // synchronously on the caller's thread, not on an OkHttp thread.
        if (NetworkUtils.getNetworkState(BaseYZKApplication.getInstance()) == 0) {
            try {
                callback.onFailed(call, CODE_NO_NETWORK);
            } catch (IOException e) {
                // An IOException thrown by onFailed is handed to failed, so an offline caller gets
                // at most these two calls.
                callback.failed(call, e);
            }
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport errors and cancellations both arrive here, and canceled() marks the
                // cancellations.
                callback.failed(call, canceled(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        callback.success(call, response);
                    } else {
                        callback.onFailed(call, response.code());
                    }
                } finally {
                    // Closed even when the callback throws, so the body cannot be read after
                    // success returns or from another thread.
                    response.close();
                }
            }
        });
    }

    private void download(String url, String tag, final File file, final Saved saved, final DownloadCallback callback) {
        // Unlike requests from send, this one is tagged so cancelTags(tag) can find it.
        Call call = client.newCall(new Request.Builder().url(url).tag(tag).build());
        if (NetworkUtils.getNetworkState(BaseYZKApplication.getInstance()) == 0) {
            try {
                callback.onFailed(call, CODE_NO_NETWORK);
            } catch (IOException e) {
                callback.failed(call, e);
            }
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.failed(call, canceled(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        callback.onFailed(call, response.code());
                        return;
                    }
                    // Creates the directory tree when needed, for example DOWNFILE()/12 for the
                    // first page saved from chapter 12. The result is not checked, so a missing
                    // directory shows up as an IOException from FileOutputStream.
                    file.getParentFile().mkdirs();
                    // An 8 KB copy loop streams the body to disk without holding the whole image
                    // in memory.
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } catch (IOException e) {
                        // The partial file is removed so that no truncated image stays at the
                        // final path. A cancel during the copy also lands here and is reported as
                        // closed.
                        file.delete();
                        callback.failed(call, canceled(call, e));
                        return;
                    }
                    // Runs only after a complete copy and before the response is closed.
                    saved.onSaved(call, response);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * 被 cancelTags 取消的请求，异常文字统一含 "closed"，下载服务据此区分暂停和失败
     */
    private static IOException canceled(Call call, IOException e) {
        // Example: a cancelled call failing with "java.io.IOException: Canceled" becomes "closed:
        // Canceled". An error already containing "closed", or any error on a call that was not
        // cancelled, is returned unchanged.
        if (call.isCanceled() && !String.valueOf(e).contains("closed")) {
            return new IOException("closed: " + e.getMessage(), e);
        }
        return e;
    }
}
