/*
 * Sorts a chapter list in place by ascending sequence number and does nothing when the list is
 * null.
 */
package com.ellara.light.publicutils;

import com.ellara.light.mainpage.bean.ChapterBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CartoonUtils {

    /**
     * 章节按序号从小到大排列
     */
    public static void sortMainCartoonDetailChapterBeanList(List<ChapterBean> chapters) {
        if (chapters == null) {
            return;
        }
        Collections.sort(chapters, new Comparator<ChapterBean>() {
            @Override
            public int compare(ChapterBean a, ChapterBean b) {
                // Integer.compare avoids the overflow that subtracting two ints can hit. Chapters
                // with equal sequences keep their order because Collections.sort is stable.
                return Integer.compare(a.getSequence(), b.getSequence());
            }
        });
    }
}
