// Stand-in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.RxGalleryFinalApi (library not served here):
// holds the listener that hears about cropped files.
package cn.finalteam.rxgalleryfinal;

import android.content.Context;

import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

public class RxGalleryFinalApi {

    private static final RxGalleryFinalApi INSTANCE = new RxGalleryFinalApi();
    static IRadioImageCheckedListener cropListener;

    public static RxGalleryFinalApi getInstance(Context context) {
        return INSTANCE;
    }

    public void onCropImageResult(IRadioImageCheckedListener listener) {
        cropListener = listener;
    }
}
