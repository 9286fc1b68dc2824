package com.dorrerio.carwash.user.wallet;

import static com.dorrerio.carwash.user.TestSupport.*;
import static com.dorrerio.carwash.user.wallet.WalletSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.MessageEntity;
import com.dorrerio.carwash.user.uis.activities.common.MessageDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.common.MessagesActivity;
import com.dorrerio.carwash.user.uis.activities.common.NoticesActivity;
import com.dorrerio.carwash.user.uis.activities.user.wallet.IncomeOutActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message centre: messages with unread flags, notices, a message's details, a pushed message. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void listMessagesAndOpenOneMarksItRead() {
        String m = freshUser();
        recharge(m);
        MessagesActivity a = start(MessagesActivity.class, null);
        waitFor(() -> count(a) == 2);
        assertEquals("2", ((android.widget.TextView) row(a, 0).findViewById(R.id.v_message)).getText().toString());
        View message = row(a, 1);
        assertTrue(shown(message).contains("充值成功"));
        assertEquals(View.VISIBLE, message.findViewById(R.id.v_message).getVisibility());

        message.findViewById(R.id.ll_content).performClick();
        assertEquals(IncomeOutActivity.class.getName(), next(a));
        waitFor(() -> unread(m, "messageUnread") == 0);
        waitFor(() -> row(a, 1).findViewById(R.id.v_message).getVisibility() != View.VISIBLE);
    }

    @Test
    public void openNoticesFromTheHeaderAndReadOne() {
        String m = freshUser();
        MessagesActivity a = start(MessagesActivity.class, null);
        waitFor(() -> count(a) == 1);
        row(a, 0).findViewById(R.id.ll_content).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(NoticesActivity.class.getName(), open.getComponent().getClassName());

        NoticesActivity n = Robolectric.buildActivity(NoticesActivity.class, open).setup().get();
        waitFor(() -> count(n) >= 2);
        assertTrue(shown(n.findViewById(R.id.pre_recycler_view)).contains("新店开业"));
        row(n, 0).findViewById(R.id.ll_content).performClick();
        Intent details = shadowOf(n).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), details.getComponent().getClassName());
        waitFor(() -> unread(m, "noticeUnread") == count(n) - 1);
    }

    @Test
    public void readOneNotice() {
        freshUser();
        Bundle extras = new Bundle();
        extras.putLong("value_1", 82);
        MessageDetailsActivity a = start(MessageDetailsActivity.class, extras);
        waitFor(() -> text(a, R.id.tv_name).equals("新店开业"));
        assertEquals("宽窄巷子店开业，美容服务八折。", text(a, R.id.tv_details));
    }

    @Test
    public void openAPushedNotice() {
        String m = freshUser();
        MessageEntity pushed = new Gson().fromJson(data(m, "homepage/messageDetail", "messageId", "81").get("data"),
                MessageEntity.class);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MessagesActivity.class)
                .putExtra("value_1", pushed);
        MessagesActivity a = Robolectric.buildActivity(MessagesActivity.class, intent).setup().get();
        assertEquals(NoticesActivity.class.getName(), next(a));
        assertEquals(MessageDetailsActivity.class.getName(), next(a));
        waitFor(() -> unread(m, "noticeUnread") == 1);
    }

    private static long unread(String m, String kind) {
        return data(m, "homepage/unreadNumber").getAsJsonObject("data").get(kind).getAsLong();
    }
}
