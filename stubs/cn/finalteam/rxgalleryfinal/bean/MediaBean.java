// Stand-in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.bean.MediaBean (library not served here): a picked file.
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {

    private final String originalPath;

    public MediaBean(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
