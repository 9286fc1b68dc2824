/*
 * Bottom sheet dialog that lets the user pick one income/expense category from a three-column
 * grid. The constructor inflates the layout, binds views, fills a fixed five-entry list and
 * attaches an inline adapter, so the grid is ready before the first show. A tap on a cell marks
 * that entry as the only selected one, passes it to the type listener and redraws the grid. The
 * cancel view only passes the tap to the cancel listener. The selection lives in the entity
 * objects of datas, which the adapter and the click handlers share.
 */
package com.dorrerio.carwash.user.uis.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.IncomOutTypeEntity;
import com.dorrerio.carwash.user.utils.GridSpacingItemDecoration;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支类型Dialog
 */

public class InComeOutDialog extends Dialog {

    @BindView(R.id.recycler_type)
    RecyclerView recyclerType;
    /**
     * Optional; when null, taps still change the selection but nobody is told.
     */
    private OnTypeItemClickListener onTypeItemClickListener;
    private OnCancelClickListener onCancelClickListener;
    private List<IncomOutTypeEntity> datas;

    public InComeOutDialog(@NonNull Context context) {
        super(context, R.style.normal_dialog_white);
        // Layout and binding must come before initView, because initView uses recyclerType;
        // binding here rather than in onCreate means the grid exists right after construction.
        this.setContentView(getLayoutRes());
        ButterKnife.bind(this);
        initView();
        // Full width, content height, anchored to the bottom; when getWindow returns null the
        // default window layout is kept.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.pay_dialog);
        }
        setCanceledOnTouchOutside(true);
    }

    public void show() {
        super.show();
    }

    private void initView() {
        // Entry 0 carries all four codes joined by commas and starts selected, so the default
        // filter covers every category; the other four entries each carry one code.
        datas = new ArrayList<>();
        datas.add(new IncomOutTypeEntity("RECHARGE,PAY,REBATE,REFUND", "全部", true));
        datas.add(new IncomOutTypeEntity("RECHARGE", "充值订单", false));
        datas.add(new IncomOutTypeEntity("PAY", "订单支付", false));
        datas.add(new IncomOutTypeEntity("REBATE", "返利提现", false));
        datas.add(new IncomOutTypeEntity("REFUND", "退单", false));
        recyclerType.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dp2px(10), false));
        // Three columns: the five entries fill one row of three and a second row of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerType.setLayoutManager(gridLayoutManager);
        recyclerType.setAdapter(getAdapter());
    }

    private MultiItemTypeAdapter<IncomOutTypeEntity> getAdapter() {
        return new BaseAdapter<IncomOutTypeEntity>(getContext(), R.layout.item_incom_type, datas) {
            @Override
            protected void convert(CommonHolder holder, IncomOutTypeEntity item, int position) {
                holder.setText(R.id.tv_type, item.getTypeName());
                holder.setSelected(R.id.tv_type, item.isSelect());
                // Each bind attaches a fresh listener that captures this cell's position and item.
                holder.getView(R.id.tv_type).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single choice: tapping position 2 (PAY) clears entries 0, 1, 3 and 4 and
                        // sets entry 2, so exactly one entry is selected afterwards.
                        for (int i = 0; i < datas.size(); i++) {
                            if (position == i) {
                                datas.get(i).setSelect(true);
                            } else {
                                datas.get(i).setSelect(false);
                            }
                        }
                        // The listener runs before the redraw, so the entities already hold the
                        // new selection while the cells still show the old state.
                        if (onTypeItemClickListener!=null){
                            onTypeItemClickListener.onTypeClick(holder,item,position);
                        }
                        // Rebinds every cell so the new selected flags show and each cell's
                        // captured position is refreshed.
                        notifyDataSetChanged();
                    }
                });
            }
        };
    }


    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        if (onCancelClickListener != null) {
            onCancelClickListener.OnCancelClick();
        }
    }

    public void setOnTypeItemClickListener(OnTypeItemClickListener onTypeItemClickListener) {
        this.onTypeItemClickListener = onTypeItemClickListener;
    }


    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public interface OnCancelClickListener {
        void OnCancelClick();
    }

    public interface OnTypeItemClickListener {
        void onTypeClick(CommonHolder holder, IncomOutTypeEntity item, int position);
    }

    private int getLayoutRes() {
        return R.layout.dialog_income_out;
    }
}
