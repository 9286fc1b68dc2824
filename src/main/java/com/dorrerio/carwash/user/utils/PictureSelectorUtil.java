/*
 * Opens the RxGalleryFinal picker for images or videos and GPreview for full-screen image viewing,
 * each only after the host BaseActivity's permission check reports that every listed permission is
 * granted. Picker results arrive through the caller's RxBus subscriber, and the convert helpers
 * turn those events into file paths that exist on disk. getViewBoundsRect gives the on-screen
 * rectangle of a thumbnail, which callers can pass into PreviewInfoEntity for the preview.
 */
package com.dorrerio.carwash.user.utils;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.dorrerio.carwash.user.entities.PreviewInfoEntity;
import com.dorrerio.carwash.user.uis.fragments.ImageDownloadFragment;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.previewlibrary.GPreviewBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorUtil {


    /**
     * Single-image picker; the subscriber gets one ImageRadioResultEvent, and when needCrop is set
     * the cropped file is also reported to radioImageCheckedListener.
     */
    public static void showPictureSelectorSingle(BaseActivity baseActivity, boolean hasCamera, boolean needCrop, RxBusResultSubscriber<ImageRadioResultEvent> radioResultEventRxBusResultSubscriber, IRadioImageCheckedListener radioImageCheckedListener) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // All picker set-up runs inside agreeAllPermission, so nothing opens unless the permission
        // check calls back with success.
        baseActivity.checkPermission(new BaseActivity.CheckPermListener() {
            @Override
            public void agreeAllPermission() {
                // The subscriber is attached before any options are changed, so results flow to it
                // whatever options follow.
                RxGalleryFinal rxGalleryFinal = RxGalleryFinal.with(baseActivity)
                        .image()
                        .radio()
                        .imageLoader(ImageLoaderType.GLIDE)
                        .subscribe(radioResultEventRxBusResultSubscriber);
                // Options must be set before openGallery, which launches the picker with the
                // configuration as it stands then.
                if (!hasCamera) {
                    rxGalleryFinal.hideCamera();
                }
                if (needCrop) {
                    // A 500 by 500 aspect ratio forces a square crop.
                    rxGalleryFinal.crop(true).cropWithAspectRatio(500, 500);
                } else {
                    rxGalleryFinal.crop(false);
                }
                rxGalleryFinal.openGallery();
                // Registered after the gallery is opened, on the API singleton for this activity,
                // to receive the cropped image for this pick.
                RxGalleryFinalApi.getInstance(baseActivity).onCropImageResult(radioImageCheckedListener);
            }
        }, "读取系统相册需要以下权限", permissions);
    }

    /**
     * Multi-image picker; maxSize caps how many images can be chosen, and cropping is not
     * configured here.
     */
    public static void showPictureSelectorMultiple(BaseActivity baseActivity, int maxSize, boolean hasCamera, RxBusResultSubscriber<ImageMultipleResultEvent> multipleResultEventRxBusResultSubscriber) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        baseActivity.checkPermission(new BaseActivity.CheckPermListener() {
            @Override
            public void agreeAllPermission() {
                RxGalleryFinal rxGalleryFinal = RxGalleryFinal.with(baseActivity)
                        .image()
                        .multiple()
                        .maxSize(maxSize)
                        .imageLoader(ImageLoaderType.GLIDE)
                        .subscribe(multipleResultEventRxBusResultSubscriber);

                if (!hasCamera) {
                    rxGalleryFinal.hideCamera();
                }
                rxGalleryFinal.openGallery();
            }
        }, "读取系统相册需要以下权限", permissions);
    }

    /**
     * Same flow as the single-image picker, but for video, without cropping.
     */
    public static void showVideoSelectorSingle(BaseActivity baseActivity, boolean hasCamera, RxBusResultSubscriber<ImageRadioResultEvent> videoRadioResultEventRxBusResultSubscriber) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        baseActivity.checkPermission(new BaseActivity.CheckPermListener() {
            @Override
            public void agreeAllPermission() {
                RxGalleryFinal rxGalleryFinal = RxGalleryFinal.with(baseActivity)
                        .video()
                        .radio()
                        .imageLoader(ImageLoaderType.GLIDE)
                        .subscribe(videoRadioResultEventRxBusResultSubscriber);

                if (!hasCamera) {
                    rxGalleryFinal.hideCamera();
                }
                rxGalleryFinal.openGallery();
            }
        }, "读取系统相册需要以下权限", permissions);
    }

    /**
     * Video counterpart of showPictureSelectorMultiple, capped at maxSize items.
     */
    public static void showVideoSelectorMultiple(BaseActivity baseActivity,int maxSize,boolean hasCamera, RxBusResultSubscriber<ImageMultipleResultEvent> videoMultipleResultEventRxBusResultSubscriber) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        baseActivity.checkPermission(new BaseActivity.CheckPermListener() {
            @Override
            public void agreeAllPermission() {
                RxGalleryFinal rxGalleryFinal = RxGalleryFinal.with(baseActivity)
                        .video()
                        .multiple()
                        .maxSize(maxSize)
                        .imageLoader(ImageLoaderType.GLIDE)
                        .subscribe(videoMultipleResultEventRxBusResultSubscriber);

                if (!hasCamera) {
                    rxGalleryFinal.hideCamera();
                }
                rxGalleryFinal.openGallery();
            }
        }, "读取系统相册需要以下权限", permissions);
    }


    /**
     * Returns the cropped path when useCrop is true, else the original path, but only if that path
     * is non-empty and the file exists; otherwise null, including for a null event or result.
     * useCrop should match the needCrop used when opening the picker, or the wrong path is
     * checked.
     */
    public static String convertSingleResultToPath(ImageRadioResultEvent imageRadioResultEvent, boolean useCrop) {
        if (imageRadioResultEvent != null ) {
            ImageCropBean imageRadioResultEventResult = imageRadioResultEvent.getResult();
            if (imageRadioResultEventResult != null && !TextUtils.isEmpty(useCrop ? imageRadioResultEventResult.getCropPath() : imageRadioResultEventResult.getOriginalPath()) && new File(useCrop ? imageRadioResultEventResult.getCropPath() : imageRadioResultEventResult.getOriginalPath()).exists()) {
                return useCrop ? imageRadioResultEventResult.getCropPath() : imageRadioResultEventResult.getOriginalPath();
            }

        }
        return null;
    }

    @NonNull
    public static ArrayList<String> convertMultipleResultToPath(ImageMultipleResultEvent imageMultipleResultEvent) {
        ArrayList<String> result = new ArrayList<>();
        if (imageMultipleResultEvent != null) {
            for (MediaBean mediaBean : imageMultipleResultEvent.getResult()) {
                if (!TextUtils.isEmpty(mediaBean.getOriginalPath()) && new File(mediaBean.getOriginalPath()).exists() ) {
                    result.add(mediaBean.getOriginalPath());
                }
            }
        }
        return result;
    }

    /**
     * Shows one image starting at index 0, using ImageDownloadFragment as the page; bounds is the
     * start rectangle stored with the URL in PreviewInfoEntity.
     */
    public static void showPicturePreviewSingle(BaseActivity activity, String url,Rect bounds) {
        if (activity == null) {
            return;
        }
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        activity.checkPermission(new BaseActivity.CheckPermListener() {
            @Override
            public void agreeAllPermission() {
                GPreviewBuilder.from(activity).setSingleData(new PreviewInfoEntity(url, bounds)).setUserFragment(
                        ImageDownloadFragment.class).setCurrentIndex(0).setSingleFling(true).setSingleShowType(false).start();
            }
        }, "读取系统相册需要以下权限", permissions);
    }

    /**
     * Shows a gallery of images with a dot indicator, opening at index, which is expected to lie
     * within picturesInfo.
     */
    public static void showPicturePreview(BaseActivity activity, List<PreviewInfoEntity> picturesInfo, int index){
        if (activity == null)
            return;
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        activity.checkPermission(new BaseActivity.CheckPermListener() {
            @Override
            public void agreeAllPermission() {
                GPreviewBuilder.from(activity).setData(picturesInfo)
                        .setUserFragment(ImageDownloadFragment.class)
                        .setCurrentIndex(index)
                        .setSingleFling(true)
                        .setType(GPreviewBuilder.IndicatorType.Dot)
                        .start();
            }
        }, "读取文件需要以下权限", permissions);
    }

    @NonNull
    public static Rect getViewBoundsRect(Context context,View startView) {
        Rect bounds;
        if (startView != null){
            bounds = new Rect();
            startView.getGlobalVisibleRect(bounds);
            final int[] temp = new int[2];
            startView.getLocationOnScreen(temp);
            // The visible rect and the screen position can differ in top; the gap moves the top to
            // the screen position and shifts the bottom by the same amount. Example: screen y 300
            // and visible top 220 give h 80, so top becomes 300 and bottom grows by 80.
            int h = temp[1] - bounds.top;
            bounds.top = temp[1];
            bounds.bottom = bounds.bottom + h;
        } else {
            bounds = new Rect(0, 0, ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context));
        }
        return bounds;
    }
}
