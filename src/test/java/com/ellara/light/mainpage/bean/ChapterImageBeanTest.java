/*
 * A plain JUnit test, run without Robolectric, showing that ChapterImageBean orders pages by their
 * numeric index.
 */
package com.ellara.light.mainpage.bean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ChapterImageBeanTest {

    @Test
    public void pagesSortByTheirIndexInTheChapter() {
        List<ChapterImageBean> pages = new ArrayList<>();
        for (int index : new int[]{12, 2, 7}) {
            ChapterImageBean page = new ChapterImageBean();
            page.setIndex(index);
            page.setName("p" + index + ".jpg");
            pages.add(page);
        }

        // Sorting the names as text would give p12, p2, p7, but sorting by index gives 2, 7, 12.
        Collections.sort(pages);

        assertEquals("p2.jpg", pages.get(0).getName());
        assertEquals("p7.jpg", pages.get(1).getName());
        assertEquals("p12.jpg", pages.get(2).getName());
    }
}
