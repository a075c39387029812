package com.ellara.light.publicutils;

/**
 * The same login check under the name the bookshelf uses.
 */
public class UserOnlineUtils extends UserUtils {

    public interface OnlineListener extends OnlineCallback {
    }
}
