/*
 * Collects feedback text and up to four images, shows a live n/200 length counter, and submits
 * them with NetService.feedback. Picked images are stored as paths in UploadImageAdapter. On
 * submit, any local files are first sent with NetService.uploadFiles. This activity, as the
 * OnUploadCompletedListener, then gets the urls in uploadSuccess and calls publishRequest. Images
 * that are already remote skip the upload, and a submit without images sends null.
 */
package com.dorrerio.carwash.user.uis.activities.common;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.nets.NetUpload;
import com.dorrerio.carwash.user.uis.adapters.BaseAdapterWithHF;
import com.dorrerio.carwash.user.uis.adapters.UploadImageAdapter;
import com.dorrerio.carwash.user.uis.widgets.FullyGridLayoutManager;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.DealScrollRecyclerView;
import com.dorrerio.carwash.user.utils.GridSpacingItemDecoration;
import com.dorrerio.carwash.user.utils.PictureSelectorUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedBackEditActivity extends BaseSwipeBackActivity implements BaseAdapterWithHF.OnItemClickListener<Object>, NetUpload.OnUploadCompletedListener {

    @BindView(R.id.pre_v_back)
    ImageView preVback;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_length)
    TextView tvLength;
    @BindView(R.id.rv_images)
    RecyclerView rvImages;
    @BindView(R.id.tv_create)
    TextView tvCreate;
    @BindView(R.id.tv_pic_number)
    TextView tvPicNumber;
    private UploadImageAdapter uploadAdapter;

    @Override
    protected void statusbarLightMode() {
        // Gives the white status bar dark icons, matching the dark tint applied to the back icon
        // in initViews.
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_feed_back_edit;
    }

    @Override
    protected String getTitleText() {
        return "意见反馈";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        preVback.setColorFilter(0xFF1E1E1F);
        // Four columns, matching the grid layout manager below and the adapter's maximum of four
        // images.
        rvImages.addItemDecoration(new GridSpacingItemDecoration(4, getResources().getDimensionPixelSize(R.dimen.spacing_small), false));
        uploadAdapter = new UploadImageAdapter(this);
        uploadAdapter.setMaxCount(4);
        DealScrollRecyclerView.getInstance().dealAdapter(uploadAdapter, rvImages, new FullyGridLayoutManager(this, 4));
        uploadAdapter.setOnItemClickListener(this);

        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter only displays the length against 200; the limit itself is not
                // enforced here.
                tvLength.setText(String.format("%s/200", s.length()));
            }
        });
    }


    @OnClick(R.id.tv_create)
    public void onViewClicked() {
        if (beFastClick())
            return;
        if (TextUtils.isEmpty(CommonUtil.getEditText(etTitle))) {
            showToast("请输入反馈内容");
            return;
        }
        // There are three cases. If there are local images, they are uploaded first and the
        // request is published from uploadSuccess. If every image is already remote, their urls
        // are published directly. If there are no images, the request is published with null.
        if (uploadAdapter.getItemRealCount() > 0) {
            List<File> uploadDatas = uploadAdapter.getUploadDatas();
            if (uploadDatas.size() > 0) {
                showProgressDialog(getString(R.string.wait));
                NetService.getInstance().uploadFiles(this, uploadDatas, this);
                // Stops here; uploadSuccess or uploadFailed continues the flow once the upload
                // ends.
                return;
            } else {
                publishRequest(NetService.getInstance().getUploadResultString(uploadAdapter.getAllDatas()));
            }
        } else {
            publishRequest(null);
        }
    }

    private void publishRequest(String images) {
        showProgressDialog(getString(R.string.wait));
        // Disabled for the whole request to block a second submission; both callbacks turn it back
        // on.
        tvCreate.setEnabled(false);
        NetService.getInstance().feedback(etTitle.getText().toString(), images)
                .compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        tvCreate.setEnabled(true);
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String string) {
                        tvCreate.setEnabled(true);
                        showToast("提交成功");
                        hideProgress();
                        // RESULT_OK tells a caller that started this screen for a result that the
                        // feedback was sent.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public void onItemClick(View itemView, int position, Object item, BaseAdapterWithHF<Object> adapter) {
        if (beFastClick())
            return;
        // A tap on a cell's delete icon is told apart from other taps by the clicked view's id.
        if (itemView.getId() == R.id.img_delete) {
            uploadAdapter.deleteItemData(item);
            tvPicNumber.setText(String.format("上传图片(%s/4)", uploadAdapter.getItemRealCount()));
        } else if (position >= uploadAdapter.getItemCount() - uploadAdapter.getFooterCount()) {
            // Limits the picker to the free slots, for example 4 - 2 = 2 more images.
            int count = uploadAdapter.getMaxCount() - uploadAdapter.getItemRealCount();
            showPictureSelector(count);
        }
    }

    private void showPictureSelector(int count) {
        PictureSelectorUtil.showPictureSelectorMultiple(FeedBackEditActivity.this, count, true,
                new RxBusResultSubscriber<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        ArrayList<String> strings = PictureSelectorUtil.convertMultipleResultToPath(imageMultipleResultEvent);
                        // An empty selection leaves the adapter and the counter untouched.
                        if (strings.size() > 0) {
                            uploadAdapter.addDatas(strings);
                            tvPicNumber.setText(String.format("上传图片(%s/4)", uploadAdapter.getDatas().size()));
                        }
                    }
                });
    }

    @Override
    public void uploadSuccess(List<String> imageUrl) {
        // Local paths are replaced in order by the uploaded urls; remote urls are kept as they are
        List<String> paths = new ArrayList<>();
        // Indexes imageUrl and advances only for local entries, so imageUrl must hold one url per
        // local path, in the same order, or get throws.
        int position = 0;
        for (Object anAllDatas : uploadAdapter.getDatas()) {
            // Example: entries [local a, http url, local b] with imageUrl [u1, u2] become [u1,
            // http url, u2]. An empty entry falls to the else branch and is kept as it is.
            String selectPath = anAllDatas.toString();
            if (!TextUtils.isEmpty(selectPath) && !selectPath.startsWith("http")) {
                paths.add(imageUrl.get(position));
                position++;
            } else {
                paths.add(selectPath);
            }
        }
        publishRequest(NetService.getInstance().getUploadResultString(paths));
    }

    @Override
    public void uploadFailed(ApiException ex) {
        // The submit button is not disabled on the upload path, so the user can retry by tapping
        // it again.
        hideProgress();
        showToast(ex.getDisplayMessage());
    }
}
