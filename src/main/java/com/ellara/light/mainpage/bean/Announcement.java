/*
 * Holds one announcement's id, title, content and open flag as a mutable bean, filled either by
 * the four-argument constructor or by the empty constructor followed by setters.
 */
package com.ellara.light.mainpage.bean;

public class Announcement {
    private Long id;
    private String title;
    private String content;
    private boolean isOpen;

    public Announcement(Long id, String title, String content, boolean isOpen) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.isOpen = isOpen;
    }

    public Announcement() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The boolean accessors are named getIsOpen and setIsOpen rather than isOpen, so code that
     * finds accessors by name must use this pair.
     */
    public boolean getIsOpen() {
        return this.isOpen;
    }

    public void setIsOpen(boolean value) {
        this.isOpen = value;
    }
}
