/*
 * Runs comic chapter downloads as a started Android service. Intents carry an operation code to
 * enqueue, pause, resume or delete chapters. Each handler rewrites rows through DownCartoonDao,
 * posts a DownStateEvent through EventBusHelper, then calls downImg. downImg picks at most one
 * chapter per call, and fetchChapterImages loads that chapter's image list on the application
 * thread pool and stores it on the row. downloadChapter and downloadPage then fetch one image at a
 * time: each success records the local path and drops the image from the remaining list, and an
 * empty list hands control back to downImg. The failure counters and pendingChapterIds are shared
 * by these callbacks, and paseAll runs before each step to pause everything when wifi is required
 * but absent.
 */
package com.ellara.light.mainpage.down;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.ellara.light.BaseYZKApplication;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.mainpage.bean.ChapterInfo;
import com.ellara.light.mainpage.bean.ChapterImageBean;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publichttp.OkhttpHelper;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.JsonUtils;
import com.ellara.light.publicutils.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.config.AppConfig;
import dao.UserDao;
import bus.EventBusHelper;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Download states as this code writes them: 1 when a chapter is queued behind another, 2 while it
 * is the one being fetched, 3 when paused, and 4 once its last image is stored. enqueueChapters
 * also treats 5 and 6 as states to leave alone. Rows are looked up by chapter id, and chapter ids
 * travel between methods as decimal strings.
 */
public class CartoonDownLoadService extends Service {

    int threadCount = 3;
    /**
     * User read from UserDao on each enqueue intent only. Its API token and id are copied onto new
     * rows, and a null user leaves both as empty strings.
     */
    LoginUserBean loginUser;
    /**
     * Chapter ids, as strings, whose pause came while their image chain might still be running.
     * downloadChapter and downloadPage check it before and after each image; a hit removes the id,
     * marks the row 3 and stops that chain. Resume and delete remove ids so that a stale entry
     * does not pause a chapter later on.
     */
    List<String> pendingChapterIds = new LinkedList();
    /**
     * Set once paseAll has paused everything for want of wifi, so that one loss pauses once; wifi
     * coming back clears it.
     */
    boolean netPaused = false;
    /**
     * Consecutive failed image requests, whatever the chapter. Below 3 the same image is retried,
     * and only an image success resets it to 0.
     */
    int chapterRetryCount = 0;
    /**
     * Chapters started by downImg while serverErrorCount is 3 or more; once it exceeds 3, the next
     * such start first pauses all downloads. Normal starts in downImg's first two branches reset
     * it to 0.
     */
    int retryCount = 0;
    /**
     * Chapter-info failures: a code-0 response without usable data, or a failed request. It is
     * reset only when a chapter info parses; at 3 or more, downImg skips the first candidate in
     * whichever list it uses.
     */
    int serverErrorCount = 0;
    /**
     * Chapter whose last info request failed or threw, or empty after a success.
     * fetchChapterImages refuses to ask for it again once failCount passes 1.
     */
    String currentChapterId = "";
    /**
     * Consecutive chapter-info request failures; a value of 2 or more pauses all downloads. A
     * resume sets it back to 0.
     */
    int failCount = 0;

    public CartoonDownLoadService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A sticky restart can deliver a null intent; that throws here and is caught below,
            // ending in the default return.
            if (intent.getAction() != null) {
                // Only the action from DownloadConfigHolder is handled, compared without case;
                // other actions fall to the default return.
                if (DownloadConfigHolder.getConfig().getAction().equalsIgnoreCase(intent.getAction())) {
                    // Operation codes: 6 deletes, -1 enqueues, 7 resumes, 3 pauses. A missing
                    // extra reads as 0, which matches none, so the intent is accepted with no work
                    // done.
                    int operatingState = intent.getIntExtra("key_operating_state", 0);
                    String key_book_name = intent.getStringExtra("key_book_name");
                    String key_book_id = intent.getStringExtra("key_book_id");
                    String key_from_activity = intent.getStringExtra("key_from_activity");
                    // Any absent list extra is null, and each handler checks the lists it uses for
                    // null before touching them.
                    List<String> key_book_ids = (List<String>) intent.getSerializableExtra("key_book_ids");
                    List<String> key_book_chapter_ids = (List<String>) intent.getSerializableExtra("key_operating_id");
                    List<ChapterBean> key_book_chapter_maps = (List<ChapterBean>) intent.getSerializableExtra("key_book_all_bean");
                    if (6 == operatingState) {
                        deleteDownloads( key_book_ids, key_book_chapter_ids, key_from_activity);
                    } else if (-1 == operatingState) {
                        loginUser = UserDao.queryUserOne();
                        enqueueChapters( key_book_ids, key_book_chapter_maps, key_from_activity, key_book_name, key_book_id);
                    } else if (7 == operatingState) {
                        resumeDownloads( key_book_ids, key_book_chapter_ids, key_from_activity, key_book_name, key_book_id);
                    } else if (3 == operatingState) {
                        pauseDownloads( key_book_ids, key_book_chapter_ids, key_from_activity, key_book_name, key_book_id);
                    }
                    // START_STICKY asks the system to recreate the service if its process is
                    // killed.
                    return START_STICKY;
                }
            }
            return super.onStartCommand(intent, flags, startId);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Adds new chapters of one book or re-queues existing ones, then starts the scheduler. Only
     * the first chapter taken gets state 2, and only when no chapter of key_book_id already has
     * it; the rest get 1. Example: nothing is running and chapters A and B are both new, so A is
     * written as 2 and B as 1. An empty or null chapter list writes nothing and posts no event.
     */
    private void enqueueChapters( List<String> key_book_ids, List<ChapterBean> key_book_chapter_maps, String key_from_activity, String key_book_name, String key_book_id) {
        try {
            List<DownCartoonBean> queryForBookIdDownCartoonBean = DownCartoonDao.queryForBookIdDownCartoonBean(key_book_id, 2);
            boolean addwaite = false;
            if (queryForBookIdDownCartoonBean != null && queryForBookIdDownCartoonBean.size() > 0) {
                addwaite = true;
            }

            List<DownCartoonBean> DownCartoonBeans = new LinkedList<>();
            if (key_book_chapter_maps != null && key_book_chapter_maps.size() > 0) {
                for (int i = 0; i < key_book_chapter_maps.size(); i++) {
                    ChapterBean id = key_book_chapter_maps.get(i);
                    // A null entry leaves the whole method before insertBatch, so none of the
                    // chapters gathered so far are stored.
                    if (id == null) {
                        return;
                    }
                    DownCartoonBean downCartoonBean = DownCartoonDao.queryForChapterIdIdDownCartoonOneBean("" + id.getId());
                    if (downCartoonBean != null) {
                        // Rows already running, paused, finished or in state 5 or 6 are left as
                        // they are and not written again. Any other state is queued afresh.
                        if (downCartoonBean.getDownloadState() != 6
                                && downCartoonBean.getDownloadState() != 3
                                && downCartoonBean.getDownloadState() != 4
                                && downCartoonBean.getDownloadState() != 5
                                && downCartoonBean.getDownloadState() != 2) {
                            if (addwaite) {//如果已经有下载任务，将其他章节改成等待状态
                                downCartoonBean.setDownloadState(1);
                            } else {
                                downCartoonBean.setDownloadState(2);
                                addwaite = true;
                            }
                            DownCartoonBeans.add(downCartoonBean);
                        }
                    } else {
                        downCartoonBean = new DownCartoonBean();//添加一个下载数据
                        // A NumberFormatException from these setters is only logged; the bean is
                        // still queued with whatever fields were set.
                        try {
                            downCartoonBean.setBookid(id.getComicid());
                            downCartoonBean.setChapter_id(id.getId());
                            downCartoonBean.setAll_down_page(id.getPic_count());
                        } catch (NumberFormatException e) {
                            AppUiHelper.getException(e);
                        }
                        if (addwaite) {//如果已经有下载任务，将其他章节改成等待状态
                            downCartoonBean.setDownloadState(1);
                        } else {
                            downCartoonBean.setDownloadState(2);
                            addwaite = true;
                        }
                        downCartoonBean.setBook_img( id.getCover());
                        downCartoonBean.setBook_name(key_book_name);
                        downCartoonBean.setChapter_name(id.getName());
                        downCartoonBean.setSequence(id.getSequence());
                        // Neighbour ids start at 0 and are later filled from the server by
                        // fetchChapterImages.
                        downCartoonBean.setNext_chapterid(0);
                        downCartoonBean.setPrev_chapterid(0);
                        downCartoonBean.setToken(loginUser != null ? loginUser.getApi_token() : "");
                        downCartoonBean.setUid(loginUser != null ? loginUser.getId() : "");
                        // Local image paths start empty; downloadPage appends one for each stored
                        // image.
                        downCartoonBean.setUrls(null);
                        DownCartoonBeans.add(downCartoonBean);//添加到需要下载的列表中
                    }
                }

                /**
                 * 插入或更新数据列表
                 */
                DownCartoonDao.insertBatch(DownCartoonBeans);

                /**
                 * 更新下载状态
                 */
                EventBusHelper.post(DownStateEvent.pullSuccess( false, key_from_activity, 0, 0, "", "", 2));
                // A chapter of this book that was already downloading goes on in its own page
                // chain, so the scheduler is told not to start it again.
                downImg(queryForBookIdDownCartoonBean != null && queryForBookIdDownCartoonBean.size() > 0 ? "" + queryForBookIdDownCartoonBean.get(0).getChapter_id() : "", key_book_id);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Removes the rows of whole books and of single chapters, cancels their requests, and
     * reschedules.
     */
    private void deleteDownloads( List<String> key_book_ids, List<String> key_book_chapter_ids, String key_from_activity) {
        try {
            List<DownCartoonBean> DownCartoonBeans = new LinkedList<>();
            if (key_book_ids != null && key_book_ids.size() > 0) {
                for (int i = 0; i < key_book_ids.size(); i++) {
                    // A book id selects all of that book's rows, whatever their state.
                    List<DownCartoonBean> DownCartoonBeans1 = DownCartoonDao.queryForBookIdDownCartoonBean("" + key_book_ids.get(i));
                    if (DownCartoonBeans1 != null && DownCartoonBeans1.size() > 0) {
                        for (int j = 0; j < DownCartoonBeans1.size(); j++) {
                            DownCartoonBean downCartoonBean = DownCartoonBeans1.get(j);
                            if (downCartoonBean != null) {
                                DownCartoonBeans.add(downCartoonBean);
                            }
                        }
                    }
                }
            }
            if (key_book_chapter_ids != null && key_book_chapter_ids.size() > 0) {
                for (int i = 0; i < key_book_chapter_ids.size(); i++) {
                    DownCartoonBean downCartoonBean = DownCartoonDao.queryForChapterIdIdDownCartoonOneBean("" + key_book_chapter_ids.get(i));
                    if (downCartoonBean != null) {
                        DownCartoonBeans.add(downCartoonBean);
                        // Only the chapter-id path clears pendingChapterIds; rows reached through
                        // a book id keep any pending entry.
                        if(pendingChapterIds != null && pendingChapterIds.size() != 0){
                            pendingChapterIds.remove("" + downCartoonBean.getChapter_id());
                        }
                    }
                }
            }
            // Rows are deleted first, then delBean cancels the requests running under each chapter
            // id.
            DownCartoonDao.deleteBatchs(DownCartoonBeans);
            delBean(DownCartoonBeans);
            EventBusHelper.post(DownStateEvent.pullSuccess( false, key_from_activity, 0, 0, "", "", 6));
            // Empty arguments exclude no chapter and pass an empty book id to the scheduler.
            downImg("", "");
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Puts paused or otherwise idle chapters back in the queue as state 1, leaving finished (4)
     * and running (2) rows untouched, then reschedules.
     */
    private void resumeDownloads( List<String> key_book_ids, List<String> key_book_chapter_ids, String key_from_activity, String key_book_name, String key_book_id) {
        try {
            // Clearing failCount lets fetchChapterImages ask again for the chapter that failed
            // last. Without this, its guard would refuse that chapter and pause everything.
            failCount = 0;
            List<DownCartoonBean> newDownCartoonBeans = new LinkedList<>();
            if (key_book_ids != null && key_book_ids.size() > 0) {
                for (int i = 0; i < key_book_ids.size(); i++) {
                    List<DownCartoonBean> DownCartoonBeans1 = DownCartoonDao.queryForBookIdDownCartoonBean("" + key_book_ids.get(i));
                    if (DownCartoonBeans1 != null && DownCartoonBeans1.size() > 0) {
                        for (int j = 0; j < DownCartoonBeans1.size(); j++) {
                            DownCartoonBean downCartoonBean = DownCartoonBeans1.get(j);
                            if (downCartoonBean != null) {
                                if (downCartoonBean.getDownloadState() != 4 && downCartoonBean.getDownloadState() != 2) {
                                    downCartoonBean.setDownloadState(1);
                                    newDownCartoonBeans.add(downCartoonBean);
                                }
                            }
                        }
                    }
                }
            }
            if (key_book_chapter_ids != null && key_book_chapter_ids.size() > 0) {
                for (int i = 0; i < key_book_chapter_ids.size(); i++) {
                    DownCartoonBean downCartoonBean = DownCartoonDao.queryForChapterIdIdDownCartoonOneBean("" + key_book_chapter_ids.get(i));
                    if (downCartoonBean != null) {
                        if (downCartoonBean.getDownloadState() != 4 && downCartoonBean.getDownloadState() != 2) {
                            downCartoonBean.setDownloadState(1);
                            newDownCartoonBeans.add(downCartoonBean);
                        }
                    }
                }
            }
            DownCartoonDao.updateDownCartoonBean(newDownCartoonBeans);
            String chapter_id = "";
            if (newDownCartoonBeans != null && newDownCartoonBeans.size() > 0) {
                for (int i = 0; i < newDownCartoonBeans.size(); i++) {
                    DownCartoonBean downBooks1 = newDownCartoonBeans.get(i);
                    if (downBooks1 != null) {
                        int chapter_id1 = downBooks1.getChapter_id();
                        // chapter_id ends as the first id only when one row was resumed, because
                        // every later index overwrites it with an empty string. Example: rows 10
                        // and 11 give "10" then "", so the event carries "", while a single row 10
                        // gives "10".
                        chapter_id = i == 0 ? "" + chapter_id1 : "";
                        // A pause that was still waiting to take effect is dropped, so the resumed
                        // chapter's chain is not stopped by it.
                        if(pendingChapterIds != null && pendingChapterIds.size() != 0){
                            pendingChapterIds.remove("" + chapter_id1);
                        }
                    }
                }
            }
            EventBusHelper.post(DownStateEvent.pullSuccess( false, key_from_activity, 0, 0, chapter_id, key_book_id, 7));
            // The first book id wins over key_book_id when both are given.
            String bookid = key_book_ids != null && key_book_ids.size() > 0 ? key_book_ids.get(0) : key_book_id;
            // As in enqueueChapters, a chapter still downloading is not started a second time.
            List<DownCartoonBean> downloading = DownCartoonDao.queryForBookIdDownCartoonBean(bookid, 2);
            downImg(downloading != null && downloading.size() > 0 ? "" + downloading.get(0).getChapter_id() : "", bookid);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Sets every named chapter not yet finished to 3, including the one running, and cancels their
     * requests. Each id is also recorded in pendingChapterIds, so a chain whose request escaped
     * the cancel still stops at its next check.
     */
    private void pauseDownloads( List<String> key_book_ids, List<String> key_book_chapter_ids, String key_from_activity, String key_book_name, String key_book_id) {
        try {
            List<DownCartoonBean> newDownCartoonBeans = new LinkedList<>();
            if (key_book_ids != null && key_book_ids.size() > 0) {
                for (int i = 0; i < key_book_ids.size(); i++) {//如果暂停的是整本书
                    List<DownCartoonBean> DownCartoonBeans1 = DownCartoonDao.queryForBookIdDownCartoonBean("" + key_book_ids.get(i));
                    if (DownCartoonBeans1 != null && DownCartoonBeans1.size() > 0) {
                        for (int j = 0; j < DownCartoonBeans1.size(); j++) {
                            DownCartoonBean DownCartoonBeansj = DownCartoonBeans1.get(j);
                            if (DownCartoonBeansj != null) {
                                if (DownCartoonBeansj.getDownloadState() != 4) {
                                    DownCartoonBeansj.setDownloadState(3);
                                    newDownCartoonBeans.add(DownCartoonBeansj);
                                }
                            }
                        }
                    }
                }
            }
            if (key_book_chapter_ids != null && key_book_chapter_ids.size() > 0) {//如果暂停的是单个章节
                for (int i = 0; i < key_book_chapter_ids.size(); i++) {
                    DownCartoonBean DownCartoonBeansj = DownCartoonDao.queryForChapterIdIdDownCartoonOneBean("" + key_book_chapter_ids.get(i));
                    if (DownCartoonBeansj != null) {
                        if (DownCartoonBeansj.getDownloadState() != 4) {
                            DownCartoonBeansj.setDownloadState(3);
                            newDownCartoonBeans.add(DownCartoonBeansj);
                        }
                    }
                }
            }
            DownCartoonDao.updateDownCartoonBean(newDownCartoonBeans);
            /**
             * 取消这些章节正在进行的请求
             */
            cancelRequests(newDownCartoonBeans);
            // As in resumeDownloads, chapter_id ends non-empty only when exactly one row was
            // paused.
            String chapter_id = "";
            if (newDownCartoonBeans != null && newDownCartoonBeans.size() > 0) {
                for (int i = 0; i < newDownCartoonBeans.size(); i++) {
                    DownCartoonBean downBooks1 = newDownCartoonBeans.get(i);
                    if (downBooks1 != null) {
                        int chapter_id1 = downBooks1.getChapter_id();
                        chapter_id = i == 0 ? "" + chapter_id1 : "";
                        if(!pendingChapterIds.contains("" + chapter_id1)){
                            pendingChapterIds.add("" + chapter_id1);
                        }
                    }
                }
            }
            EventBusHelper.post(DownStateEvent.pullSuccess( false, key_from_activity, 0, 0, chapter_id, key_book_id, 3));
            // Paused rows are in state 3, which downImg never selects, so this call starts some
            // other queued chapter.
            downImg("", key_book_ids != null && key_book_ids.size() > 0 ? key_book_ids.get(0) : key_book_id);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Cancels through OkhttpHelper by the chapter id string, the same string downloadPage passes
     * to OkhttpHelper.downImg for each image. Null or empty lists do nothing.
     */
    private void cancelRequests(List<DownCartoonBean> newDownCartoonBeans) {
        try {
            if (null == newDownCartoonBeans || newDownCartoonBeans.size() == 0) {
                return;
            }
            if (newDownCartoonBeans != null && newDownCartoonBeans.size() > 0) {
                for (int i = 0; i < newDownCartoonBeans.size(); i++) {
                    DownCartoonBean downCartoonBean = newDownCartoonBeans.get(i);
                    if (downCartoonBean != null) {
                        OkhttpHelper.getInstance().cancelTags("" + downCartoonBean.getChapter_id());
                    }
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Only cancels the chapters' requests; the caller deletes the rows.
     */
    public void delBean(List<DownCartoonBean> DownCartoonBeans) {
        try {
            cancelRequests(DownCartoonBeans);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Returns true only when NetworkUtils names the network "wifi". Any other name, or an
     * exception, gives false, which paseAll reads as no wifi.
     */
    public boolean isHasNet(Context context) {
        try {
            if (NetworkUtils.getNetworkTypeName(context) != "none") {
                if (NetworkUtils.getNetworkTypeName(context) == "wifi") {
                    return true;
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return false;
    }

    public void paseAll() {
        // When downloading off wifi is not allowed and there is no wifi, everything is paused
        // once, until wifi is back. This runs before every scheduling step and every page, so a
        // network change is noticed at the next page.
        if (!AppConfig.ISNETCANDOWN && !isHasNet(this)) {
            if (!netPaused) {
                netPaused = true;
                pauseAllDownloads();
            }
        } else {
            netPaused = false;
        }
    }

    /**
     * 暂停所有的下载
     */
    private void pauseAllDownloads() {
        // Reads every row in the database, not only one book's. Unlike pauseDownloads, it cancels
        // no requests and records no pending ids, so it only rewrites the stored states.
        List<DownCartoonBean> DownCartoonBeans = DownCartoonDao.queryDownCartoonBean();
        List<DownCartoonBean> updateDownCartoonBeans = new LinkedList<>();
        if (DownCartoonBeans != null && DownCartoonBeans.size() > 0) {
            for (int i = 0; i < DownCartoonBeans.size(); i++) {
                DownCartoonBean downCartoonBean = DownCartoonBeans.get(i);
                if (downCartoonBean != null) {
                    if (downCartoonBean.getDownloadState() != 4) {
                        downCartoonBean.setDownloadState(3);
                        updateDownCartoonBeans.add(downCartoonBean);
                    }
                }
            }
            if (updateDownCartoonBeans != null && updateDownCartoonBeans.size() > 0) {
                DownCartoonDao.updateDownCartoonBean(updateDownCartoonBeans);
            }
            // The event is posted only when the database held at least one row, even if every row
            // was already finished.
            EventBusHelper.post(DownStateEvent.pullSuccess( false, "", 0, 0, "", "", 3));
        }
    }

    /**
     * Scheduler: starts at most one chapter per call through fetchChapterImages, never the one
     * whose id equals downchapter_id. It reads bookid's state-2 and state-1 rows and takes one of
     * three paths. If neither kind exists, it uses state-1 rows of any book; if state-2 rows
     * exist, it uses those first; otherwise it uses bookid's state-1 rows. When serverErrorCount
     * is 3 or more, each path skips index 0.
     */
    public void downImg(final String downchapter_id, String bookid) {
        try {
            // Runs first so that a lost wifi link pauses every row before any is picked.
            paseAll();
            List<DownCartoonBean> downChapters1 = DownCartoonDao.queryForBookIdDownCartoonBean(bookid, 2);
            // Order comes from AppUiHelper.sortList; the first entry after sorting is tried first.
            AppUiHelper.sortList(downChapters1);
            List<DownCartoonBean> downChapters2 = DownCartoonDao.queryForBookIdDownCartoonBean(bookid, 1);
            AppUiHelper.sortList(downChapters2);
            boolean hasDownloadWork = false;  //基于已经有下载任务优先正在下载的任务继续，
            if (downChapters1 != null && downChapters1.size() > 0) {
                hasDownloadWork = true;
            }
            if ((downChapters1 == null || downChapters1.size() == 0) && (downChapters2 == null || downChapters2.size() == 0)) { //没有正在下载的任务才开启等待中的任务
                //从数据库中更取数据
                List<DownCartoonBean> downChapters = DownCartoonDao.queryForStatusDownCartoonAllBean("1");
                AppUiHelper.sortList(downChapters);
                if (downChapters != null && downChapters.size() > 0) {
                    if(serverErrorCount < 3){
                        for (int i = 0; i < downChapters.size(); i++) {
                            DownCartoonBean downCartoonBean = downChapters.get(i);
                            if (downCartoonBean != null) {
                                if (!downchapter_id.equals("" + downCartoonBean.getChapter_id())) {
                                    // A normal start clears retryCount.
                                    retryCount = 0;
                                    fetchChapterImages("" + downCartoonBean.getChapter_id(), false, this, "" + downCartoonBean.getBookid());
                                    return;
                                }
                            }
                        }
                    }else{
                        // Index 0 is skipped, so a list of one starts nothing. Example:
                        // serverErrorCount is 3, the queue is A, B, C and nothing is excluded, so
                        // B starts and retryCount goes from 0 to 1.
                        if (downChapters.size()>1) {
                            for (int i = 1; i < downChapters.size(); i++) {
                                DownCartoonBean downCartoonBean = downChapters.get(i);
                                if (downCartoonBean != null) {
                                    if (!downchapter_id.equals("" + downCartoonBean.getChapter_id())) {
                                        // Once retryCount passes 3, every row is paused, yet the
                                        // chosen chapter is still fetched. Example: the fifth such
                                        // start sees 4 and pauses first.
                                        if(retryCount > 3){
                                            pauseAllDownloads();
                                        }
                                        fetchChapterImages("" + downCartoonBean.getChapter_id(), false, this, "" + downCartoonBean.getBookid());
                                        retryCount++;
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (hasDownloadWork) {//正在下载的任务
                if (downChapters1 != null && downChapters1.size() > 0) {
                    if(serverErrorCount < 3){
                        for (int i = 0; i < downChapters1.size(); i++) {
                            DownCartoonBean downCartoonBean = downChapters1.get(i);
                            if (downCartoonBean != null) {
                                if (!downchapter_id.equals("" + downCartoonBean.getChapter_id())) {
                                    fetchChapterImages("" + downCartoonBean.getChapter_id(), false, this, "" + downCartoonBean.getBookid());
                                    retryCount = 0;
                                    return;
                                }
                            }
                        }
                    }else{
                        // With more than one running row, the first is skipped. With exactly one,
                        // bookid's state-1 rows are tried from index 0 instead.
                        if (downChapters1.size()>1) {
                            for (int i = 1; i < downChapters1.size(); i++) {
                                DownCartoonBean downCartoonBean = downChapters1.get(i);
                                if (downCartoonBean != null) {
                                    if (!downchapter_id.equals("" + downCartoonBean.getChapter_id())) {
                                        if(retryCount > 3){
                                            pauseAllDownloads();
                                        }
                                        fetchChapterImages("" + downCartoonBean.getChapter_id(), false, this, "" + downCartoonBean.getBookid());
                                        retryCount++;
                                        return;
                                    }
                                }
                            }
                        }else {
                            if (downChapters2 != null && downChapters2.size() > 0) {
                                for (int i = 0; i < downChapters2.size(); i++) {
                                    DownCartoonBean downCartoonBean = downChapters2.get(i);
                                    if (downCartoonBean != null) {
                                        if (!downchapter_id.equals("" + downCartoonBean.getChapter_id())) {
                                            if(retryCount > 3){
                                                pauseAllDownloads();
                                            }
                                            fetchChapterImages("" + downCartoonBean.getChapter_id(), false, this, "" + downCartoonBean.getBookid());
                                            retryCount++;
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Only state-1 rows of bookid remain here; a normal start on this path leaves
                // retryCount as it is.
                if (downChapters2 != null && downChapters2.size() > 0) {
                    if(serverErrorCount < 3){
                        for (int i = 0; i < downChapters2.size(); i++) {
                            DownCartoonBean downCartoonBean = downChapters2.get(i);
                            if (downCartoonBean != null) {
                                if (!downchapter_id.equals("" + downCartoonBean.getChapter_id())) {
                                    fetchChapterImages("" + downCartoonBean.getChapter_id(), false, this, "" + downCartoonBean.getBookid());
                                    return;
                                }
                            }
                        }
                    }else{
                        if (downChapters2.size()>1) {
                            for (int i = 1; i < downChapters2.size(); i++) {
                                DownCartoonBean downCartoonBean = downChapters2.get(i);
                                if (downCartoonBean != null) {
                                    if (!downchapter_id.equals("" + downCartoonBean.getChapter_id())) {
                                        if(retryCount > 3){
                                            pauseAllDownloads();
                                        }
                                        fetchChapterImages("" + downCartoonBean.getChapter_id(), false, this, "" + downCartoonBean.getBookid());
                                        retryCount++;
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Requests one chapter's image list and, on success, stores it on the row and begins the image
     * chain. Guard example: chapter "12" failed last and failCount is 2, so asking for "12" again
     * pauses everything, while "13" still goes ahead. An empty chapterId also pauses everything.
     */
    private void fetchChapterImages(final String chapterId, final boolean cancelled, final Context context, final String bookid) {
        if(TextUtils.isEmpty(chapterId) == false
                && (!currentChapterId.equals(chapterId) || failCount <=1 )) {//章节不为空，且不是上次失败的章节或失败次数未超过1次
            // The request is issued from the application thread pool rather than on the caller's
            // thread.
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) {
                        return;
                    }
                    MainPageManager.getInstance().doGetChapterImg(context, chapterId, new OkhttpHelper.HttpCallback() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            // Any HTTP success clears failCount and the failed-chapter mark, even
                            // before the body is read.
                            failCount = 0;
                            setCurrentChapter("");
                            try {
                                String json = response.body().string();
                                JSONObject data = new JSONObject(json);
                                // Only code 0 goes on; a missing code reads as -1.
                                if (data.optInt("code", -1) == 0) {
                                    ChapterInfo chapterInfo = JsonUtils.convert(data.optJSONObject("data"), ChapterInfo.class);
                                    if (chapterInfo != null) {
                                        // Only a parsed ChapterInfo resets serverErrorCount.
                                        serverErrorCount = 0;
                                        DownCartoonBean downCartoonBean = DownCartoonDao.queryForChapterIdIdDownCartoonOneBean(chapterId);
                                        if (downCartoonBean != null) {
                                            downCartoonBean.setPrev_chapterid(chapterInfo.getPrev_chapterid());
                                            downCartoonBean.setNext_chapterid(chapterInfo.getNext_chapterid());
                                            downCartoonBean.setIs_long(chapterInfo.isIs_long());
                                            downCartoonBean.setBook_img(chapterInfo.getComic_cover());

                                            /**
                                             * 章节的图片列表
                                             */
                                            List<ChapterImageBean> dataChapterImageBean = new LinkedList<>();
                                            dataChapterImageBean.addAll(chapterInfo.getImages());
                                            downCartoonBean.setDown_page(downCartoonBean.getDown_page());
                                            // The image list is built only on the first fetch. A
                                            // resumed chapter keeps its stored remaining list, so
                                            // images already saved are not fetched again.
                                            if (downCartoonBean.getNet_urls() == null || downCartoonBean.getNet_urls().size() == 0) {
                                                List<String> net_urls = new LinkedList<>();
                                                List<String> indexs = new LinkedList<>();
                                                List<String> w = new LinkedList<>();
                                                List<String> h = new LinkedList<>();
                                                int size = 0;
                                                if (dataChapterImageBean != null && dataChapterImageBean.size() > 0) {
                                                    for (int i = 0; i < dataChapterImageBean.size(); i++) {
                                                        if (dataChapterImageBean.get(i) != null) {
                                                            net_urls.add(dataChapterImageBean.get(i).getName());
                                                            indexs.add(dataChapterImageBean.get(i).getIndex() + "");
                                                            w.add(dataChapterImageBean.get(i).getWidth() + "");
                                                            h.add(dataChapterImageBean.get(i).getHeight() + "");
                                                            // size sums each image's byte count; for example,
                                                            // images of 100 and 250 bytes give 350. net_urls,
                                                            // indexs, w and h stay parallel, with one entry for
                                                            // each non-null image.
                                                            size = size + dataChapterImageBean.get(i).getBytes();
                                                        }
                                                    }
                                                }
                                                downCartoonBean.setNet_urls(net_urls);
                                                downCartoonBean.setIndexs(indexs);
                                                downCartoonBean.setW(w);
                                                downCartoonBean.setH(h);
                                                downCartoonBean.setSize(size);
                                            }

                                            // The page total follows the server's current list,
                                            // even when the stored remaining list was kept.
                                            downCartoonBean.setAll_down_page(dataChapterImageBean == null || dataChapterImageBean.size() <= 0 ? 0 : dataChapterImageBean.size());
                                            DownCartoonDao.updateDownCartoonBean(downCartoonBean);
                                            downloadChapter(downCartoonBean);
                                        }
                                    } else {
                                        // The body had code 0 but no usable data. It is counted as
                                        // a server error, and the scheduler runs again for this
                                        // book with no chapter excluded.
                                        serverErrorCount++;
                                        downImg("", bookid);

                                    }
                                }
                            } catch (IOException e) {
                                AppUiHelper.getException(e);
                                // A read or parse failure marks this chapter as failed but leaves
                                // failCount at 0, so the guard still admits the chapter.
                                setCurrentChapter(chapterId);
                            } catch (JSONException e) {
                                AppUiHelper.getException(e);
                                setCurrentChapter(chapterId);
                            } catch (Exception e) {
                                AppUiHelper.getException(e);
                                setCurrentChapter(chapterId);
                            }
                        }

                        @Override
                        public void onFailed(Call call, int httpFailCode) throws IOException {
                            setCurrentChapter(chapterId);
                            failCount ++ ;
                            // Example: the first failure makes failCount 1, counts a server error
                            // and reschedules with no exclusion, so the same chapter may be asked
                            // for again. A second consecutive failure makes it 2 and pauses
                            // everything.
                            if(failCount < 2){
                                serverErrorCount++;
                                downImg("", bookid);
                            }else{
                                pauseAllDownloads();
                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            // Counts a transport error the same way onFailed counts an HTTP
                            // failure.
                            setCurrentChapter(chapterId);
                            failCount ++ ;
                            if(failCount < 2){
                                serverErrorCount++;
                                downImg("", bookid);
                            }else{
                                pauseAllDownloads();
                            }
                        }
                    });
                }
            });
        }else{
            pauseAllDownloads();
        }
    }

    private void setCurrentChapter(String chapterId) {
        this.currentChapterId = chapterId;
    }

    /**
     * 开始下载某个章节的下一张图片
     *
     * @param book 正在下载的章节
     */
    private void downloadChapter(final DownCartoonBean book) {
        try {
            paseAll();
            if (book == null) {
                return;
            }
            if(pendingChapterIds.contains("" + book.getChapter_id())){//如果此章节存在等待的暂停
                // The id is consumed so the pause applies once; the scheduler then runs for this
                // book with this chapter excluded.
                pendingChapterIds.remove("" + book.getChapter_id());
                book.setDownloadState(3);
                DownCartoonDao.updateDownCartoonBean(book);
                EventBusHelper.post(DownStateEvent.pullSuccess(false, "ShowDownCartoonChapterListActivity", 0, 0, "" + book.getChapter_id(), "" + book.getBookid(), 3));
                downImg(""+book.getChapter_id(),""+book.getBookid());
                return;
            }
            // The head of the remaining lists is always the next image, because downloadPage
            // removes each stored image from both lists.
            List<String> net_urls = book.getNet_urls();
            List<String> indexs = book.getIndexs();
            if (net_urls != null && net_urls.size() > 0 && indexs != null && indexs.size() > 0) {
                ChapterImageBean map = new ChapterImageBean();
                int index = 0;
                try {
                    // An unparsable index falls back to 0, and the image is still requested.
                    index = Integer.parseInt(indexs.get(0));
                } catch (NumberFormatException e) {
                    AppUiHelper.getException(e);
                }
                map.setIndex(index);
                map.setName(net_urls.get(0));
                downloadPage(book, map);
            } else {
                // No images are left for this chapter, so the scheduler moves on within the book.
                downImg("", "" + book.getBookid());
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * 下载章节中的一张图片
     *
     * @param book 正在下载的章节
     * @param map  图片的地址和索引
     */
    private void downloadPage(final DownCartoonBean book, ChapterImageBean map) {
        // Checked again here because a pause may arrive between downloadChapter and the request.
        paseAll();
        if (book == null) {
            // Empty arguments leave the scheduler free to pick any queued row.
            downImg("", "");
            return;
        }
        if(pendingChapterIds.contains("" + book.getChapter_id())){//如果此章节存在等待的暂停
            pendingChapterIds.remove("" + book.getChapter_id());
            book.setDownloadState(3);
            DownCartoonDao.updateDownCartoonBean(book);
            EventBusHelper.post(DownStateEvent.pullSuccess(false, "ShowDownCartoonChapterListActivity", 0, 0, "" + book.getChapter_id(), "" + book.getBookid(), 3));
            downImg(""+book.getChapter_id(),""+book.getBookid());
            return;
        }
        // The chapter id string is passed twice; cancelRequests cancels by that same string.
        OkhttpHelper.getInstance().downImg(this, map, ""+book.getChapter_id(), new OkhttpHelper.DownloadCallback() {
            @Override
            public void success(Call call, Response response,String url , int index,String net_url) throws IOException {
                // Any image success clears the retry count for the next image.
                chapterRetryCount=0;
                try {
                    // Returning before anything is recorded keeps the image in the stored
                    // remaining list, so it is fetched again after a resume.
                    if(pendingChapterIds.contains("" + book.getChapter_id())){//可以在这监听，如果此章节存在等待的暂停
                        pendingChapterIds.remove("" + book.getChapter_id());
                        book.setDownloadState(3);
                        DownCartoonDao.updateDownCartoonBean(book);
                        EventBusHelper.post(DownStateEvent.pullSuccess(false, "ShowDownCartoonChapterListActivity", 0, 0, "" + book.getChapter_id(), "" + book.getBookid(), 3));
                        downImg(""+book.getChapter_id(),""+book.getBookid());
                        return;
                    }

                    // The row is read fresh so its local path list includes images recorded by
                    // earlier callbacks. The remaining lists still come from the in-memory book.
                    DownCartoonBean book1 = DownCartoonDao.queryForChapterIdIdDownCartoonOneBean("" + book.getChapter_id());
                    boolean isFinish = false;
                    // A missing row is recreated from the in-memory bean, with this image as its
                    // only local path.
                    if (book1 == null) {
                        book1 = new DownCartoonBean();
                        book1.setDown_page(1);   //第一次从图片地址列表下载
                        book1.setBookid(book.getBookid());
                        book1.setChapter_id(book.getChapter_id());
                        isFinish = book1.getAll_down_page() == 1;
                        book1.setDownloadState(isFinish ? 4 : 2);
                        book1.setBook_img(book.getBook_img());
                        book1.setBook_name(book.getBook_name());
                        book1.setChapter_name(book.getChapter_name());
                        book1.setSequence(book.getSequence());
                        book1.setNext_chapterid(book.getNext_chapterid());
                        book1.setPrev_chapterid(book.getPrev_chapterid());
                        book1.setToken(loginUser != null ? loginUser.getApi_token() : "");
                        book1.setUid(loginUser != null ? loginUser.getId() : "");
                        List<String> sdcardPaths = new LinkedList<>();
                        sdcardPaths.add(url);
                        book1.setUrls(sdcardPaths);
                        DownCartoonDao.insertDownCartoonBean(book1);
                    } else {
                        List<String> urls1 = book1.getUrls();
                        if (urls1 == null || urls1.size() == 0) {
                            urls1 = new LinkedList<>();//已下载图片的路径列表
                        }
                        // A new ArrayList is built so that appending never writes into the list
                        // read from the row.
                        urls1 = new ArrayList<>(urls1);
                        if (!urls1.contains(url)) {
                            urls1.add(url);
                        }
                        book1.setUrls(urls1);
                        // down_page is the count of distinct local paths, so 3 paths give 3; a
                        // path already present is not added twice.
                        book1.setDown_page(urls1.size());
                        List<String> net_urls1 = book.getNet_urls();
                        List<String> indexs1 = book.getIndexs();
                        if (net_urls1 != null && net_urls1.size() > 0 && indexs1 != null && indexs1.size() > 0) {
                            try {
                                net_urls1 = new ArrayList<>(net_urls1);
                                net_urls1.remove(net_url);
                                indexs1 = new ArrayList<>(indexs1);
                                // The index is removed as a String, so List.remove(Object) drops
                                // the matching value, not the element at that position. Example:
                                // remaining indexs "4" and "5" with image index 4 leave "5".
                                indexs1.remove("" + index);
                                book1.setNet_urls(net_urls1);
                                book1.setIndexs(indexs1);
                                // The chapter is finished once either list is empty, which sets
                                // state 4.
                                if (net_urls1 == null || net_urls1.size() == 0 || indexs1 == null || indexs1.size() == 0 ) {
                                    isFinish = true;
                                } else {
                                    isFinish = false;
                                }
                            } catch (Exception e) {
                                AppUiHelper.getException(e);
                            }
                        } else {
                            isFinish = true;
                        }
                        book1.setDownloadState(isFinish ? 4 : 2);
                        DownCartoonDao.updateDownCartoonBean(book1);
                    }
                    // The event carries pages done and the page total for progress, together with
                    // state 4 or 2.
                    EventBusHelper.post(DownStateEvent.pullSuccess( false, "", book1.getDown_page(), book1.getAll_down_page(), "" + book.getChapter_id(), "" + book.getBookid(), isFinish ? 4 : 2));
                    if (isFinish) {
                        downImg("", "" + book1.getBookid());
                    } else {
                        // The next image is started from inside this callback, so the chain
                        // continues without going back through downImg.
                        downloadChapter(book1 == null ? book : book1);
                    }
                } catch (StackOverflowError e) {
                    // If the chain of nested calls overflows the stack, everything is paused
                    // instead.
                    pauseAllDownloads();
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }

            @Override
            public void onFailed(Call call, int httpFailCode) throws IOException {
                // Example: the first and second failures (counts 1 and 2) retry the same image.
                // The third gives up on the chapter, posts a failure event and reschedules with no
                // chapter excluded.
                chapterRetryCount++;
                if(chapterRetryCount < 3){
                    downloadChapter( book);
                }else{
                    EventBusHelper.post(DownStateEvent.pullFale( "", 0, 0, "" + book.getChapter_id(), "" + book.getBookid()));
                    downImg("", "");
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // An IOException whose text contains "closed" is taken as a cancellation from
                // cancelRequests. The chapter is marked paused and the scheduler runs with it
                // excluded, rather than retrying.
                if (e.toString().contains("closed")) {//在等待时暂停时才能接收的异常
                    if (book != null) {
                        book.setDownloadState(3);
                        DownCartoonDao.updateDownCartoonBean(book);
                        EventBusHelper.post(DownStateEvent.pullSuccess(false, "ShowDownCartoonChapterListActivity", 0, 0, "" + book.getChapter_id(), "" + book.getBookid(), 3));
                    }
                    downImg(book != null ? "" + book.getChapter_id() : "", "");
                } else {
                    chapterRetryCount++;
                    if(chapterRetryCount < 3){
                        downloadChapter( book);
                    }else{
                        EventBusHelper.post(DownStateEvent.pullFale( "", 0, 0, "" + book.getChapter_id(), "" + book.getBookid()));
                        downImg("", "");
                    }
                }
            }
        }, "" + book.getChapter_id());
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_COMPLETE means the process is among the first the system will kill, so every
        // unfinished row is stored as paused beforehand.
        if (level == TRIM_MEMORY_COMPLETE) {
            pauseAllDownloads();
        }
    }
}
