package com.ellara.light.mainpage.bean;

/**
 * The author block of an author's works page; the same fields as AuthorInfo.
 */
public class Author extends AuthorInfo {
}
