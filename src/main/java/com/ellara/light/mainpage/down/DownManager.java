/*
 * Turns download actions into Intents for CartoonDownLoadService and starts the service with one
 * Intent per call. Each Intent carries the operation code, the caller name, the book name and id,
 * and copies of the id lists; a null list leaves its extra out. The single instance holds the
 * application context rather than the activity it was created with.
 */
package com.ellara.light.mainpage.down;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ellara.light.mainpage.bean.ChapterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 把下载操作交给 CartoonDownLoadService：-1 加入下载，3 暂停，7 继续，6 删除。
 * 书的id列表作用于整本书，章节id列表作用于单个章节，结果由服务以 DownStateEvent 发出。
 */
public class DownManager {
    private static DownManager instance;
    private final Context context;

    private DownManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized stops two threads from creating two instances; after the first call, the
     * activity passed in is ignored.
     */
    public static synchronized DownManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new DownManager(activity);
        }
        return instance;
    }

    public void addBean(List<String> bookIds, List<ChapterBean> chapters, String from, String bookName, String bookId) {
        // No chapter id list is passed for an add, so key_operating_id is never set on this
        // Intent.
        Intent intent = intent(-1, bookIds, null, from, bookName, bookId);
        if (chapters != null) {
            // Copied into an ArrayList so it goes in as a Serializable extra, and later changes to
            // the caller's list do not reach the Intent.
            intent.putExtra("key_book_all_bean", new ArrayList<>(chapters));
        }
        context.startService(intent);
    }

    public void pause(List<String> bookIds, List<String> chapterIds, String from, String bookName, String bookId) {
        context.startService(intent(3, bookIds, chapterIds, from, bookName, bookId));
    }

    public void onResume(List<String> bookIds, List<String> chapterIds, String from, String bookName, String bookId) {
        context.startService(intent(7, bookIds, chapterIds, from, bookName, bookId));
    }

    public void delete(List<String> bookIds, List<String> chapterIds, String from) {
        // Delete sends no book name or id, so those two extras are put with null values.
        context.startService(intent(6, bookIds, chapterIds, from, null, null));
    }

    private Intent intent(int operatingState, List<String> bookIds, List<String> chapterIds, String from, String bookName, String bookId) {
        Intent intent = new Intent(context, CartoonDownLoadService.class);
        intent.setAction(DownloadConfigHolder.getConfig().getAction());
        intent.putExtra("key_operating_state", operatingState);
        intent.putExtra("key_from_activity", from);
        intent.putExtra("key_book_name", bookName);
        intent.putExtra("key_book_id", bookId);
        if (bookIds != null) {
            intent.putExtra("key_book_ids", new ArrayList<>(bookIds));
        }
        if (chapterIds != null) {
            intent.putExtra("key_operating_id", new ArrayList<>(chapterIds));
        }
        return intent;
    }
}
