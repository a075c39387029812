package com.ellara.light.universepage.zhihu.matisse.engine;

/**
 * The image loader handed to the picker. The picker shown is the system's, which draws its own
 * thumbnails, so it asks nothing of the loader.
 */
public interface ImageEngine {
}
