package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

/**
 * One page of a chapter, or a node the reader puts between chapters (head, tail, ad). Pages sort
 * by their index in the chapter.
 */
public class ChapterImageBean extends BaseBean implements Comparable<ChapterImageBean> {

    public enum NodeType {
        HEAD, TAIL, BOOK_HEAD, BOOK_ITEM
    }

    private String name;
    private int index;
    private int width;
    private int height;
    private int bytes;
    private String chapterid;
    private NodeType nType;
    /**
     * The chapter this node belongs to, and the head node of that chapter.
     */
    private ChapterInfo readBean;
    private ChapterImageBean headerNode;
    /**
     * Position of the page in the reader's whole list, and within its own chapter.
     */
    private int offset;
    private int offset_local;
    /**
     * Number of pages of the chapter.
     */
    private int size;
    private boolean ad;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBytes() {
        return bytes;
    }

    public String getChapterid() {
        return chapterid;
    }

    public NodeType getnType() {
        return nType;
    }

    public void setnType(NodeType nType) {
        this.nType = nType;
    }

    public ChapterInfo getReadBean() {
        return readBean;
    }

    public void setReadBean(ChapterInfo readBean) {
        this.readBean = readBean;
    }

    public void setHeaderNode(ChapterImageBean headerNode) {
        this.headerNode = headerNode;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset_local() {
        return offset_local;
    }

    public void setOffset_local(int offset_local) {
        this.offset_local = offset_local;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    @Override
    public int compareTo(ChapterImageBean other) {
        return Integer.compare(index, other.index);
    }
}
