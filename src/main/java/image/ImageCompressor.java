package image;

import imageutils.ImageCompressUtils;

/**
 * ImageCompressUtils under the name the voting screen uses.
 */
public class ImageCompressor extends ImageCompressUtils {
}
