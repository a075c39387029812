package engine;

/**
 * The image loader the vote screen hands to the picker.
 */
public class ImageLoaderEngine extends PickerImageEngine {
}
