/*
 * Holds one image's ref, src, alt and pixel values as Strings with plain accessors.
 */
package com.ellara.light.mainpage.bean;

public class ImageInfo {

    /**
     * ref :
     * src : /files/photo/be51b5391.jpg
     * alt :
     * pixel : 1080*1920
     */

    private String ref;
    private String src;
    private String alt;
    /**
     * pixel is kept as one String. Nothing in this class splits it into numeric width and height
     * or checks its form.
     */
    private String pixel;

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getPixel() {
        return pixel;
    }

    public void setPixel(String pixel) {
        this.pixel = pixel;
    }
}
