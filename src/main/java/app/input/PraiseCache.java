/*
 * Records locally which chapters and comments the user liked, as LikeBean rows in LikeBeanStore
 * keyed by a prefix plus the id. Chapter rows use type 1 and comment rows type 2, both with value
 * "1". Adding inserts a row and deleting removes the row found by key. A row being present is what
 * counts as liked.
 */
package app.input;

import com.ellara.light.mainpage.bean.LikeBean;
import com.ellara.light.publicutils.AppUiHelper;
import x.LikeBeanStore;

public class PraiseCache {
    private static final String CHAPTER_PRAISE_PREFIX = "cartoon_chapter_priase";

    private static final String COMMENT_PRAISE_PREFIX = "cartoon_comment_priase";

    /**
     * Example: id "42" with isComment true gives "cartoon_comment_priase_42". Because the prefixes
     * differ, the same id can be cached separately as a chapter and as a comment.
     */
    private static String buildPraiseKey(String dmid, boolean isComment) {
        if (isComment) {
            return "cartoon_comment_priase_" + dmid;
        }
        return "cartoon_chapter_priase_" + dmid;
    }

    /**
     * @param dmid      id(章节id或是评论ID)
     * @param isComment 章节false or 评论true
     */
    public static void commentAddPriaseCacheAction(String dmid, boolean isComment) {
        LikeBean likeBean = new LikeBean();
        // The type number stored with the row mirrors isComment: 2 for a comment, 1 for a chapter.
        if (isComment) {
            likeBean.setType(2);
        } else {
            likeBean.setType(1);
        }
        likeBean.setKey(buildPraiseKey(dmid, isComment));
        likeBean.setValue("1");
        LikeBeanStore.insertLikeBean(likeBean);
    }

    /**
     * @param dmid      id(章节id或是评论ID)
     * @param isComment 章节false or 评论true
     */
    public static void commentDelPriaseCacheAction(String dmid, boolean isComment) {
        LikeBean likeBean = LikeBeanStore.queryLikeOneBean(buildPraiseKey(dmid, isComment));
        // Nothing is deleted when no row exists for the key.
        if (likeBean != null) {
            LikeBeanStore.deleteLikeBean(likeBean);
        }
    }

    /**
     * @param dmid      id(章节id或是评论ID)
     * @param isComment 章节false or 评论true
     */
    public static boolean chapterPriaseIsCached(String dmid, boolean isComment) {
        LikeBean likeBean = LikeBeanStore.queryLikeOneBean(buildPraiseKey(dmid, isComment));
        if (likeBean == null) {
            return false;
        }
        return true;
    }

    /**
     * @param dmid      id(章节id或是评论ID)
     * @param isComment 章节false or 评论true
     */
    public static boolean isPraise(String dmid,boolean isComment){
        boolean isPraised = false;
        try {
            // Any store error is logged and counts as not liked.
            isPraised = PraiseCache.chapterPriaseIsCached(dmid, isComment);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return isPraised;
    }
}
