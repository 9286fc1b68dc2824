// Stand-in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener (library not served here):
// told the cropped file after a single pick with cropping.
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IRadioImageCheckedListener {
    void cropAfter(Object t);
}
