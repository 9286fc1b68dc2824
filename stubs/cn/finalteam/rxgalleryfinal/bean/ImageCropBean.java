// Stand-in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.bean.ImageCropBean (library not served here):
// a picked file and, when cropping was asked for, the cropped copy.
package cn.finalteam.rxgalleryfinal.bean;

public class ImageCropBean extends MediaBean {

    private final String cropPath;

    public ImageCropBean(String originalPath, String cropPath) {
        super(originalPath);
        this.cropPath = cropPath;
    }

    public String getCropPath() {
        return cropPath;
    }
}
