/*
 * Bottom sheet that lists service options for the user to pick before committing. Callers pass the
 * order type and option list to show; onCreate, which runs during the first show, binds the views
 * and builds the adapter over the list. Item taps change the selected flags on the option
 * entities, as a single choice for WASH and as a toggle for BEAUTY. Commit gathers the selected
 * entities and hands them to the commit listener. The selection state lives in the entity objects
 * that the dialog shares with the adapter.
 */
package com.dorrerio.carwash.user.uis.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.ServiceOptionEntity;
import com.dorrerio.carwash.user.uis.adapters.OptionAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目选择
 */

public class OptionsDialog extends Dialog implements MultiItemTypeAdapter.OnItemClickListener {
    @BindView(R.id.recycler_option)
    RecyclerView recyclerOption;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    /**
     * Decides how taps select; any value other than WASH or BEAUTY leaves taps without effect.
     */
    private String orderType;
    private List<ServiceOptionEntity> optionEntities;
    private OptionAdapter mAdapter;

    public OptionsDialog(@NonNull Context context, String orderType) {
        super(context, R.style.normal_dialog_two);
        setContentView(R.layout.dialog_options);
        this.orderType = orderType;
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.pay_dialog);
        }
        // Starts empty so the adapter built in onCreate has a list; show replaces it.
        optionEntities = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        LinearLayoutManager optionManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerOption.setLayoutManager(optionManager);
        // The adapter also receives the order type, which show updates later.
        mAdapter = new OptionAdapter(getContext(), optionEntities, orderType);
        recyclerOption.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
        // WASH is single choice: every option is cleared, then the tapped one is set, so exactly
        // one stays selected.
        if (TextUtils.equals(orderType, "WASH")){
            if (item instanceof ServiceOptionEntity) {
                for (ServiceOptionEntity optionEntity : optionEntities) {
                    optionEntity.setSelected(false);
                }
                ((ServiceOptionEntity) item).setSelected(true);
                mAdapter.notifyDataSetChanged();
            }
        }
        if (TextUtils.equals(orderType, "BEAUTY")){
            if (item instanceof ServiceOptionEntity) {
                ((ServiceOptionEntity) item).setSelected(!((ServiceOptionEntity) item).isSelected());
                mAdapter.setItems(optionEntities);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void show(String orderType, List<ServiceOptionEntity> optionEntities) {
        // Must run before the adapter calls: on the first show it triggers onCreate, which creates
        // mAdapter.
        super.show();
        this.orderType = orderType;
        // The dialog keeps the caller's list itself, so selection changes act on the caller's
        // entity objects.
        this.optionEntities = optionEntities;
        mAdapter.setOrderType(orderType);
        mAdapter.setItems(this.optionEntities);
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_commit)
    public void onViewClicked() {
        checkSelectedOptions();
    }

    /**
     * Returns true only when at least one option is selected and a commit listener received it.
     * For example, with two options selected and a listener set, the listener gets a new list of
     * those two and the dialog closes.
     */
    private boolean checkSelectedOptions() {

        List<ServiceOptionEntity> selectEntity = new ArrayList<>();
        for (ServiceOptionEntity entity : optionEntities) {
            if (entity.isSelected()) {
                selectEntity.add(entity);
            }
        }
        // With nothing selected the dialog stays open and shows a toast.
        if (selectEntity.size() == 0) {
            Toast.makeText(getContext(), "请先选择服务项目", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (onCommitClickListener != null) {
            onCommitClickListener.onCommitClick(selectEntity);
            dismiss();
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    private OnCommitClickListener onCommitClickListener;

    public void setOnCommitClickListener(OnCommitClickListener onCommitClickListener) {
        this.onCommitClickListener = onCommitClickListener;
    }

    public interface OnCommitClickListener {
        void onCommitClick(List<ServiceOptionEntity> options);
    }
}
