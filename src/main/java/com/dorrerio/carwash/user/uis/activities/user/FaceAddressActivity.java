/*
 * Lists the saved detail addresses of one cell (a CellEntity passed in by intent) page by page
 * from FaceAddressUtils, and either returns a tapped address to the caller or lets the user add,
 * edit, set as default and delete addresses. Each data operation is wrapped in an Observable that
 * runs on the io scheduler and delivers its result on the main thread, where the list is reloaded.
 * Adding and editing both go through InputActivity with request code 4001, and onActivityResult
 * turns its result into a save. The cell and the choose flag are only set in getTitleText, so
 * every other method relies on it having run first.
 */
package com.dorrerio.carwash.user.uis.activities.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.CellEntity;
import com.dorrerio.carwash.user.entities.FaceAddressDBEntity;
import com.dorrerio.carwash.user.entities.InputEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.uis.activities.InputActivity;
import com.dorrerio.carwash.user.uis.dialogs.EditDialog;
import com.dorrerio.carwash.user.uis.widgets.RoundBackgroundSpan;
import com.dorrerio.carwash.user.utils.FaceAddressUtils;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class FaceAddressActivity extends BaseStateRefreshingLoadingActivity<FaceAddressDBEntity> {

    /**
     * Built on the first long press and then reused; the entity to act on is handed over with each
     * show call, so the listener always receives the item that was last long-pressed.
     */
    private EditDialog<FaceAddressDBEntity> editDialog;

    private CellEntity cell;
    private boolean choose;

    @Override
    public int getContentViewId() {
        return R.layout.activity_face_address;
    }

    @Override
    protected String getTitleText() {
        // choose set to true means pick mode: a tap returns the address instead of opening the
        // editor.
        choose = getIntent().getBooleanExtra("value_1", false);
        cell = getIntent().getParcelableExtra("value_2");
        // A missing cell is replaced by an empty CellEntity so that the later cell.getName() and
        // cell.getCellId() calls have an object to work on; a null name gives an empty title.
        if (cell == null) {
            cell = new CellEntity();
        }
        return cell.getName() != null ? cell.getName() : "";
    }


    @Override
    protected MultiItemTypeAdapter<FaceAddressDBEntity> getAdapter() {
        return new BaseAdapter<FaceAddressDBEntity>(FaceAddressActivity.this, R.layout.activity_face_address_item, mItems) {
            @Override
            protected void convert(CommonHolder holder, FaceAddressDBEntity entity, int position) {
                // Default entries get a rounded tag in front of the address, e.g. "默认 Block 3":
                // both spans cover characters 0 to defaultText.length(), here 0 to 2, so only the
                // tag is recoloured and shrunk to 0.85 of the text size.
                if (entity.isBeDefault()) {
                    String defaultText = "默认";
                    SpannableString spItem = new SpannableString(String.format("%s %s", defaultText, entity.getDetailAddress()));
                    RoundBackgroundSpan backgroundSpan = new RoundBackgroundSpan(mContext, R.color.colorAccent, R.color.white_normal,40);
                    spItem.setSpan(backgroundSpan, 0, defaultText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spItem.setSpan(new RelativeSizeSpan(0.85f), 0, defaultText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.setTextNotHide(R.id.tv_address, spItem);
                } else {
                    holder.setTextNotHide(R.id.tv_address, entity.getDetailAddress());
                }
            }
        };
    }

    @Override
    protected void setDivider() {
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.dp_10)
                .colorResId(R.color.background)
                .build());
    }

    @Override
    protected RecyclerView.Adapter dealAnimationAdapter(RecyclerView.Adapter adapter) {
        // Hands back the adapter unchanged, so no animation wrapper is applied to the list.
        return adapter;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, FaceAddressDBEntity faceAddressDBEntity, int position) {
        super.onItemClick(view, viewHolder, faceAddressDBEntity, position);
        // The base class is called first; a null item or a tap that beFastItemClick rejects stops
        // here.
        if (faceAddressDBEntity == null || beFastItemClick()) {
            return;
        }
        if (choose) {
            // Pick mode: the detail address goes back under "value_1" with RESULT_OK and the
            // screen closes.
            Intent intent = new Intent();
            intent.putExtra("value_1", faceAddressDBEntity.getDetailAddress());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            String title = cell.getName() != null ? cell.getName() : "";
            // Opens the editor prefilled with the tapped address, with a hint built from the cell
            // name; the result returns through onActivityResult with code 4001.
            InputActivity.start(FaceAddressActivity.this, 4001, new InputEntity(200, InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                    title, faceAddressDBEntity.getDetailAddress(), String.format("如%sXX栋XX号或%s周边商业XX门店", title, title), 3));
        }
    }

    @Override
    public boolean onItemLongClick(final View view, final RecyclerView.ViewHolder viewHolder, final FaceAddressDBEntity faceAddressDBEntity, final int position) {
        if (editDialog == null) {
            editDialog = new EditDialog<>(this);
            editDialog.setOnOperateClickListener(new EditDialog.OnOperateClickListener<FaceAddressDBEntity>() {
                @Override
                public void onEditClick(FaceAddressDBEntity item) {
                    String title = cell.getName() != null ? cell.getName() : "";
                    InputActivity.start(FaceAddressActivity.this, 4001, new InputEntity(200, InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                            title, item.getDetailAddress(), String.format("如%sXX栋XX号或%s周边商业XX门店", title, title), 3));
                }

                @Override
                public void onSetCommonClick(FaceAddressDBEntity item) {
                    makeAddressDefault(item);
                }

                @Override
                public void OnDeletClick(FaceAddressDBEntity item) {
                    deleteAddress(cell, item);
                }

                @Override
                public void onCancelClick(FaceAddressDBEntity item) {

                }
            });
        }
        editDialog.show("可设为默认地址，设置后下单时会根据小区自动选择设置地址", "编辑地址", "设为默认", "删除地址", "取消", faceAddressDBEntity);
        // Returning true consumes the long press so it is not also handled as a tap.
        return true;
    }

    private void makeAddressDefault(final FaceAddressDBEntity faceAddressDBEntity) {
        Observable.just(faceAddressDBEntity)
                .subscribeOn(Schedulers.io())
                .map(new Func1<FaceAddressDBEntity, Boolean>() {
                    @Override
                    public Boolean call(FaceAddressDBEntity entity) {
                        // Uses the entity's own cell id, whereas deleteAddress uses the activity's
                        // cell.
                        return FaceAddressUtils.getInstance().makeAddressDefault(
                                entity.getCellId(), entity.getDetailAddress(), true);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<Boolean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // RxJava 1 passes an exception thrown from onNext to the subscriber's
                        // onError, so a false result takes the callback's error path instead of
                        // reaching the success toast.
                        if (!aBoolean) {
                            throw new ResultException(9001, "设置默认失败");
                        }
                        showToast("设置成功");
                        autoRefresh();
                    }
                });
    }


    @Override
    protected void loadData(final int page) {
        // The zip only pairs the cell id with the page number so that both reach one call on the
        // io thread; each page asks for 30 items.
        Observable.zip(Observable.just(cell.getCellId()), Observable.just(page), new Func2<Long, Integer, PageListEntity<FaceAddressDBEntity>>() {
            @Override
            public PageListEntity<FaceAddressDBEntity> call(Long aLong, Integer integer) {
                return FaceAddressUtils.getInstance().getPackageData(aLong, integer, 30);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<FaceAddressDBEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(false, 100000);
                    }

                    @Override
                    public void onNext(PageListEntity<FaceAddressDBEntity> entityPageListEntity) {
                        // Page 1 replaces the list and later pages append; null or empty content
                        // adds nothing but still reports completion with the total page count.
                        if (1 == page) {
                            mItems.clear();
                        }
                        if (entityPageListEntity.getContent() != null && entityPageListEntity.getContent().size() > 0) {
                            mItems.addAll(entityPageListEntity.getContent());
                        }
                        loadingComplete(true, entityPageListEntity.getTotalPages());
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 4001 is used by all three editor launches, so new and edited addresses both arrive
        // here; "value_1" holds the address and "value_2" the type ids.
        if (requestCode == 4001 && resultCode == Activity.RESULT_OK && data != null) {
            saveAddress(cell, data.getStringExtra("value_1"), data.getStringExtra("value_2"));
        }
    }

    @OnClick(R.id.tv_add_new)
    public void onViewClicked() {
        // beFastClick drops rapid repeated taps so the editor is not opened twice.
        if (!beFastClick()) {
            String title = cell.getName() != null ? cell.getName() : "";
            InputActivity.start(FaceAddressActivity.this, 4001, new InputEntity(200, InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                    title, "", String.format("如%sXX栋XX号或%s周边商业XX门店", title, title), 3));
        }
    }

    private void saveAddress(CellEntity cell, String address, String typeIds) {
        // An empty or null address saves nothing and does not refresh the list.
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // Zips the three values into one call so that the save runs on the io thread.
        Observable.zip(Observable.just(cell), Observable.just(address), Observable.just(typeIds), new Func3<CellEntity, String, String, Boolean>() {
            @Override
            public Boolean call(CellEntity cellEntity, String s, String s2) {
                return FaceAddressUtils.getInstance().saveOrUpdateAddress(cellEntity.getCellId(), cellEntity.getName(), s, s2);
            }
        }).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<Boolean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // On failure the list is reloaded through onfresh rather than autoRefresh,
                        // which the success path uses.
                        onfresh();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (!aBoolean) {
                            // As in makeAddressDefault, this throw is routed to the error path.
                            throw new ResultException(9001, "保存地址失败");
                        }
                        showToast("保存成功");
                        autoRefresh();
                    }
                });
    }


    private void deleteAddress(CellEntity cell, final FaceAddressDBEntity address) {
        // Removes by the activity's cell id together with the entry's detail address.
        Observable.zip(Observable.just(cell.getCellId()), Observable.just(address.getDetailAddress()), new Func2<Long, String, Boolean>() {
            @Override
            public Boolean call(Long aLong, String s) {
                return FaceAddressUtils.getInstance().deleteAddress(aLong, address.getDetailAddress());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<Boolean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        onfresh();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (!aBoolean) {
                            // The throw sends a false result to the error path, which shows its
                            // message and reloads.
                            throw new ResultException(9001, "删除地址失败");
                        }
                        showToast("删除成功");
                        autoRefresh();
                    }
                });

    }
}
