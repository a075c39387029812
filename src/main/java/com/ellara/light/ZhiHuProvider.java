package com.ellara.light;

import androidx.core.content.FileProvider;

/**
 * 发帖页给图片选择器拍照用的FileProvider，authority为com.ellara.light.ZhiHuProvider
 */
public class ZhiHuProvider extends FileProvider {
}
