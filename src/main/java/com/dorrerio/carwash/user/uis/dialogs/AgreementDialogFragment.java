/*
 * Shows the agreement as a non-cancelable dialog, with its title from the AgreementType passed to
 * newInstance and its rich text loaded over the network into a WebView. Two links open the full
 * agreement or privacy page in AgreementActivity. Ensure records acceptance in
 * DataSharedPreferences. Cancel closes both the dialog and the hosting activity. The network
 * subscription is held so onDestroyView can unsubscribe it once the view is gone.
 */
package com.dorrerio.carwash.user.uis.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.Constants;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.entities.RichTextEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.AgreementActivity;
import com.dorrerio.carwash.user.utils.RichTextUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;

import rx.Subscription;

/**
 * First-start agreement prompt showing the agreement text. Agreeing stores the flag under this
 * class's simple name so it is not shown again; refusing closes the app's screen.
 */
public class AgreementDialogFragment extends DialogFragment {
    private Subscription subscription;

    public static AgreementDialogFragment newInstance(Constants.AgreementType type) {
        AgreementDialogFragment fragment = new AgreementDialogFragment();
        Bundle bundle = new Bundle();
        // The type travels as its enum name under "value_1", and onCreateView turns it back with
        // valueOf, so both places must use the same key.
        bundle.putString("value_1", type.name());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.normal_dialog_small);
        // Back and outside taps cannot close it, so only ensure or cancel dismiss it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_agreement, container, false);
        Constants.AgreementType type = Constants.AgreementType.valueOf(getArguments().getString("value_1"));
        ((TextView) view.findViewById(R.id.tv_title)).setText(type.getName());
        view.findViewById(R.id.tv_agreement).setOnClickListener(v -> openAgreement(Constants.AgreementType.AGREEMENT));
        view.findViewById(R.id.tv_privacy).setOnClickListener(v -> openAgreement(Constants.AgreementType.PRIVACY));
        view.findViewById(R.id.tv_ensure).setOnClickListener(v -> {
            DataSharedPreferences.saveBoolean(AgreementDialogFragment.class.getSimpleName(), true);
            dismiss();
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        WebView webView = view.findViewById(R.id.wv_agreement);
        // Both outcomes render into the same WebView: the rich text on success, or the error's
        // display message on failure.
        subscription = NetService.getInstance().richText(type.getValue())
                .subscribe(new CustomApiCallback<RichTextEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        RichTextUtil.setRichText(getContext(), webView, ex.getDisplayMessage(), null);
                    }

                    @Override
                    public void onNext(RichTextEntity entity) {
                        RichTextUtil.setRichText(getContext(), webView, entity.getRichText(), null);
                    }
                });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            // Sized here because the dialog window exists by onStart; example: on a 1080 px wide
            // screen the width is 918 px.
            window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.85F),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void openAgreement(Constants.AgreementType type) {
        // The agreement page is opened only when the host is a BaseActivity; otherwise the tap
        // does nothing.
        if (getActivity() instanceof BaseActivity) {
            AgreementActivity.start((BaseActivity) getActivity(), type);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops a pending load from calling back into a view that no longer exists.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
