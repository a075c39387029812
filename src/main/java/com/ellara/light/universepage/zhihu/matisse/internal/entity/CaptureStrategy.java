package com.ellara.light.universepage.zhihu.matisse.internal.entity;

/**
 * Where a photo taken from the picker goes: the pictures folder shared with other apps (isPublic)
 * or the app's own, the sub-folder, and the FileProvider authority that hands the camera its file.
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
