/*
 * Pairs one Author with a list of Comic2 entries. Both are null until set, and the getters return
 * the stored objects themselves.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

import java.util.List;

public class AuthorWorks extends BaseBean {
    private Author author;
    private List<Comic2> comics;

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public List<Comic2> getComics() {
        return comics;
    }

    public void setComics(List<Comic2> comics) {
        this.comics = comics;
    }
}
