/*
 * Callbacks from the picture grid: a tap on the add tile, and removal of a picture.
 */
package com.ellara.light.universepage.adapter;

import android.view.View;

/**
 * 九宫格图片 添加/删除回调
 */
public interface OnAddPicturesListener {
    void onAdd();

    void onRm(int position, int tag, View view);
}
