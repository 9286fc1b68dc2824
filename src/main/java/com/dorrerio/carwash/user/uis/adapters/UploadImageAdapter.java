/*
 * Shows picked images in a grid of image tiles, followed by a trailing "add" tile that is the
 * footer. Items are kept as Objects and read through toString(), so a string path or url works as
 * an item. Each image tile's delete icon, and the add tile itself, report taps through the base
 * adapter's item click listener. The caller tells the delete icon from the row by the clicked
 * view.
 */
package com.dorrerio.carwash.user.uis.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrerio.carwash.user.R;
import com.leo.afbaselibrary.utils.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked images: items are local paths or remote urls (starting with "http"), each with
 * a delete icon, followed by an "add" tile while fewer than maxCount are present.
 */
public class UploadImageAdapter extends BaseAdapterWithHF<Object> {
    /**
     * Example with maxCount 9: 3 images give 4 rows, the last being the add tile; 9 images give 9
     * rows and no add tile.
     */
    private int maxCount = 9;

    public UploadImageAdapter(Context context) {
        super(context);
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        // Redraws so the add tile appears or disappears under the new limit.
        notifyDataSetChanged();
    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    @Override
    public int getFooterCount() {
        return datas.size() < maxCount ? 1 : 0;
    }

    public int getItemRealCount() {
        return datas.size();
    }

    /**
     * The local images still to upload, in list order.
     */
    public List<File> getUploadDatas() {
        List<File> files = new ArrayList<>();
        for (Object data : datas) {
            // Anything not starting with "http" is treated as a local file path.
            if (!data.toString().startsWith("http")) {
                files.add(new File(data.toString()));
            }
        }
        return files;
    }

    public List<String> getAllDatas() {
        List<String> all = new ArrayList<>();
        for (Object data : datas) {
            all.add(data.toString());
        }
        return all;
    }

    @NonNull
    @Override
    public BaseAdapterWithHF.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.activity_upload_footer, parent, false);
            ((ImageView) view.findViewById(R.id.img_add)).setImageResource(R.drawable.ic_img_add);
            // A plain base holder, so a tap on the add tile reaches the item click listener with a
            // null item.
            return new BaseAdapterWithHF.ViewHolder(view);
        }
        return new ImageHolder(inflater.inflate(R.layout.activity_upload_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseAdapterWithHF.ViewHolder holder, int position) {
        // The add tile has nothing to bind.
        if (holder instanceof ImageHolder) {
            ImageHolder imageHolder = (ImageHolder) holder;
            GlideUtils.loadImage(context, String.valueOf(getItemData(position)), imageHolder.imgSrc);
        }
    }

    class ImageHolder extends BaseAdapterWithHF.ViewHolder {
        final ImageView imgSrc;

        ImageHolder(View itemView) {
            super(itemView);
            imgSrc = itemView.findViewById(R.id.img_src);
            itemView.findViewById(R.id.tv_main_image).setVisibility(View.GONE);
            View imgDelete = itemView.findViewById(R.id.img_delete);
            imgDelete.setVisibility(View.VISIBLE);
            // The holder is the listener, so a delete tap reaches the item click listener with the
            // delete icon as the view and the image's position.
            imgDelete.setOnClickListener(this);
        }
    }
}
