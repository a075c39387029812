package com.ellara.light.mainpage.view;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Taps on a page of the paged reader (a PhotoView).
 */
public class PhotoTapHelper {

    public interface OnViewTapListener extends PhotoViewAttacher.OnViewTapListener {
    }
}
