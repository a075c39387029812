package engine;

import com.ellara.light.universepage.zhihu.matisse.engine.ImageEngine;

/**
 * The image loader the post screen hands to the picker.
 */
public class PickerImageEngine implements ImageEngine {
}
