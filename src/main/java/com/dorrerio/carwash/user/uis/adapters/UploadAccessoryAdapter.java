/*
 * Drives a grid of picked images and videos for upload: each row shows a thumbnail with a delete
 * button. One trailing "add" cell is shown while fewer than maxCount items are held. An item with
 * an empty URL counts as a local file still to upload, and one with a URL as already uploaded.
 * onCreateViewHolder picks the footer or content layout by view type. onBindViewHolder loads each
 * thumbnail through GlideUtils from the URL or the local path. The ratio flag sets a proportion of
 * 1 on both content and footer cells.
 */
package com.dorrerio.carwash.user.uis.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.AccessoryEntity;
import com.dorrerio.carwash.user.uis.widgets.ProportionFrameLayout;
import com.leo.afbaselibrary.utils.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadAccessoryAdapter extends BaseAdapterWithHF<AccessoryEntity> {
    private int maxCount = 12;
    /**
     * ratio is set only through the two-argument constructor and defaults to false.
     */
    private boolean ratio, showMainImage;

    public boolean isShowMainImage() {
        return showMainImage;
    }

    public void setShowMainImage(boolean showMainImage) {
        this.showMainImage = showMainImage;
    }

    public UploadAccessoryAdapter(Context context) {
        super(context);
    }

    public UploadAccessoryAdapter(Context context, boolean ratio) {
        super(context);
        this.ratio = ratio;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    @Override
    public int getFooterCount() {
        // Example: with maxCount 12, 11 items give one add cell and 12 items give none. Lowering
        // maxCount to or below the current size also removes the add cell.
        return datas.size() < maxCount ? 1 : 0;
    }

    @NonNull
    @Override
    public BaseAdapterWithHF.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseAdapterWithHF.ViewHolder holder;
        // view type 2 is the "add" footer
        if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.activity_upload_footer, parent, false);
            ImageView img_add = view.findViewById(R.id.img_add);
            img_add.setImageResource(R.drawable.ic_img_add);
            holder = new BaseAdapterWithHF.ViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.activity_upload_content, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    /**
     * Keeps only entries whose URL is empty, turning each local path into a File. Already uploaded
     * entries are skipped, so an empty result means nothing new to send.
     */
    public List<File> getUploadDatas() {
        List<File> newDatas = new ArrayList<>();
        for (AccessoryEntity e : getDatas()) {
            if (TextUtils.isEmpty(e.getUrl())) {
                newDatas.add(new File(e.getPath()));
            }
        }
        return newDatas;
    }

    public List<AccessoryEntity> getAllDatas() {
        // Returns a copy, so callers can change the list without altering what the adapter shows.
        return new ArrayList<>(getDatas());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseAdapterWithHF.ViewHolder holder, int position) {
        // Only content cells carry the bound ViewHolder fields; any other cell here is the add
        // footer.
        if (getItemViewType(position) == TYPE_CONTENT) {
            UploadAccessoryAdapter.ViewHolder viewHolder = (UploadAccessoryAdapter.ViewHolder) holder;
            if (ratio) {
                viewHolder.pflProportion.setProporty(1);
            }
            AccessoryEntity entity = getItemData(position);
            // A video with a URL loads a frame from that URL, while a local video takes a frame
            // from its path. Every other type loads as a plain image from the URL or, if that is
            // empty, the path.
            if (TextUtils.equals(entity.getType(), "VIDEO")) {
                if (!TextUtils.isEmpty(entity.getUrl())) {
                    GlideUtils.loadImageOrVideoFrame(context, entity.getUrl(), true, viewHolder.imgSrc);
                } else {
                    GlideUtils.loadLocalFrame(context, entity.getPath(), 1, viewHolder.imgSrc);
                }
            } else {
                if (!TextUtils.isEmpty(entity.getUrl())) {
                    GlideUtils.loadImage(context, entity.getUrl(), viewHolder.imgSrc);
                } else {
                    GlideUtils.loadImage(context, entity.getPath(), viewHolder.imgSrc);
                }
            }
            viewHolder.imgDelete.setVisibility(View.VISIBLE);
        } else {
            if (ratio) {
                // The footer holder has no bound fields, so the proportion layout is looked up
                // from the root. The footer layout must contain pfl_proportion whenever ratio is
                // set.
                ProportionFrameLayout pflProportion = holder.itemRoot.findViewById(R.id.pfl_proportion);
                pflProportion.setProporty(1);
            }
        }
    }

    public class ViewHolder extends BaseAdapterWithHF.ViewHolder {
        @BindView(R.id.tv_main_image)
        TextView tvMainImage;
        @BindView(R.id.img_src)
        ImageView imgSrc;
        @BindView(R.id.img_delete)
        ImageView imgDelete;
        @BindView(R.id.pfl_proportion)
        ProportionFrameLayout pflProportion;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The holder itself is the click listener, so delete taps go to the base holder's
            // click handling.
            imgDelete.setOnClickListener(this);
        }
    }
}
