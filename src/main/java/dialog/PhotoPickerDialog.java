package dialog;

import android.app.Activity;

/**
 * The camera-or-album sheet of the profile screen, whose photo is tmp.jpg.
 */
public class PhotoPickerDialog extends PhotoPicker {

    public PhotoPickerDialog(Activity activity, boolean multiple, String photoName) {
        super(activity, multiple, photoName);
    }

    @Override
    protected String defaultPhotoName() {
        return "tmp.jpg";
    }
}
