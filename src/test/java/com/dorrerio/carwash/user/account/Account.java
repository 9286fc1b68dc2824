package com.dorrerio.carwash.user.account;

import static com.dorrerio.carwash.user.TestSupport.*;

import android.view.View;
import android.widget.NumberPicker;

import com.product.library.social.AuthorizeUser;

/** Steps of the account tests: a WeChat sign-in, the pickers. */
final class Account {

    private Account() {
    }

    /** What a WeChat sign-in would hand over (the stand-in never signs in). */
    static AuthorizeUser wechat(String id) {
        return entity("{plat_form:TENCENT_WEI_XIN,username:" + id + "}", AuthorizeUser.class);
    }

    /** Sets the first wheel of the last picker to index (unless negative), then taps 确定. */
    static void pick(int index) {
        View root = dialog().getWindow().getDecorView();
        if (index >= 0) {
            views(root, NumberPicker.class).get(0).setValue(index);
        }
        clickText(root, "确定");
    }
}
