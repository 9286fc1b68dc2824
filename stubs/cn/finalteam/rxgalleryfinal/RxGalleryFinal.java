// Stand-in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.RxGalleryFinal (library not served here): a dialog
// listing the image (or video) files of the device's pictures folder, newest first; the picked files reach the
// subscriber as ImageRadioResultEvent / ImageMultipleResultEvent. It offers no camera entry.
package cn.finalteam.rxgalleryfinal;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

public class RxGalleryFinal {

    private final Context context;
    private boolean video;
    private boolean multiple;
    private int maxSize = 1;
    private boolean crop;
    private float aspectX;
    private float aspectY;
    private RxBusResultSubscriber subscriber;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal image() {
        video = false;
        return this;
    }

    public RxGalleryFinal video() {
        video = true;
        return this;
    }

    public RxGalleryFinal radio() {
        multiple = false;
        return this;
    }

    public RxGalleryFinal multiple() {
        multiple = true;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /**
     * The loader type is ignored and the list shows file names only. The library instead uses the
     * given loader to draw thumbnails.
     */
    public RxGalleryFinal imageLoader(ImageLoaderType imageLoaderType) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultSubscriber subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public RxGalleryFinal hideCamera() {
        return this;
    }

    public RxGalleryFinal crop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public RxGalleryFinal cropWithAspectRatio(float x, float y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    private List<File> listMedia() {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return files;
    }

    private void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                collect(f, out);
            } else if (video ? name.matches(".*\\.(mp4|3gp|mkv|avi|mov|webm)$") : name.matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)$")) {
                out.add(f);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void openGallery() {
        final List<File> files = listMedia();
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName());
        }
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(video ? "视频" : "图片");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final ListView list = new ListView(context);
        list.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        list.setAdapter(new ArrayAdapter<>(context, multiple ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        final TextView submit = new TextView(context);
        submit.setText(String.format("确定(0/%d)", maxSize));
        submit.setPadding(40, 24, 40, 24);
        if (multiple) {
            root.addView(submit);
        }
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!multiple) {
                    dialog.dismiss();
                    pickOne(files.get(position));
                    return;
                }
                if (list.getCheckedItemCount() > maxSize) {
                    list.setItemChecked(position, false);
                    Toast.makeText(context, String.format("你最多只能选择%d张图片", maxSize), Toast.LENGTH_SHORT).show();
                }
                submit.setText(String.format("确定(%d/%d)", list.getCheckedItemCount(), maxSize));
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<MediaBean> result = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < files.size(); i++) {
                    if (checked.get(i)) {
                        result.add(new MediaBean(files.get(i).getAbsolutePath()));
                    }
                }
                dialog.dismiss();
                if (subscriber != null) {
                    subscriber.onNext(new ImageMultipleResultEvent(result));
                }
            }
        });
        dialog.show();
    }

    @SuppressWarnings("unchecked")
    private void pickOne(File file) {
        // A single pick is cropped at once to a centred region without asking the user. The
        // library instead opens an interactive crop screen before returning the result.
        File cropped = crop && !video ? cropImage(file) : null;
        if (subscriber != null) {
            subscriber.onNext(new ImageRadioResultEvent(new ImageCropBean(file.getAbsolutePath(),
                    cropped == null ? null : cropped.getAbsolutePath())));
        }
        if (cropped != null && RxGalleryFinalApi.cropListener != null) {
            RxGalleryFinalApi.cropListener.cropAfter(cropped);
        }
    }

    /** Cuts the largest centred part of the given aspect ratio out of the image and stores it as a JPEG. */
    private File cropImage(File source) {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        float ratio = aspectX > 0 && aspectY > 0 ? aspectX / aspectY : 1f;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cw = Math.min(w, Math.round(h * ratio));
        int ch = Math.min(h, Math.round(cw / ratio));
        Bitmap part = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, Math.max(cw, 1), Math.max(ch, 1));
        File dir = new File(context.getCacheDir(), "crop");
        dir.mkdirs();
        File target = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(target)) {
            part.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return null;
        }
        return target;
    }
}
