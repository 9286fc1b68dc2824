/*
 * Tests the message centre for a fresh user. unread reads the count named by kind (messageUnread
 * or noticeUnread) from homepage/unreadNumber, so read state is checked on the server rather than
 * on screen. Screens opened from a list are checked through next or started. They are launched by
 * hand with Robolectric.buildActivity only when their own content matters.
 */
package com.dorrerio.carwash.user.wallet;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.entities.MessageEntity;
import com.dorrerio.carwash.user.uis.activities.common.MessageDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.common.MessagesActivity;
import com.dorrerio.carwash.user.uis.activities.common.NoticesActivity;
import com.dorrerio.carwash.user.uis.activities.user.wallet.IncomeOutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The message centre: messages with unread flags, notices, a message's details, a pushed message. */
public class MessagesTest extends TestSupport {

    @Test
    public void listMessagesAndOpenOneMarksItRead() {
        String m = newUser();
        // The recharge adds a message, so the list holds the notices row plus that message.
        recharge(m);
        MessagesActivity a = start(MessagesActivity.class, null);
        waitFor(() -> rowCount(a) == 2);
        // The first row's v_message shows 2.
        assertEquals("2", text(row(a, 0), R.id.v_message));
        View message = row(a, 1);
        assertTrue(shownTexts(message).contains("充值成功"));
        assertEquals(View.VISIBLE, message.findViewById(R.id.v_message).getVisibility());

        message.findViewById(R.id.ll_content).performClick();
        assertEquals(IncomeOutActivity.class.getName(), next(a));
        // Opening the message should mark it read on the server first; then the row's unread mark
        // disappears.
        waitFor(() -> unread(m, "messageUnread") == 0);
        waitFor(() -> row(a, 1).findViewById(R.id.v_message).getVisibility() != View.VISIBLE);
    }

    @Test
    public void openNoticesFromTheHeaderAndReadOne() {
        String m = newUser();
        MessagesActivity a = start(MessagesActivity.class, null);
        // Without a recharge, the fresh user's list holds only the notices row.
        waitFor(() -> rowCount(a) == 1);
        row(a, 0).findViewById(R.id.ll_content).performClick();
        Intent open = started(a, NoticesActivity.class);

        NoticesActivity n = launch(Robolectric.buildActivity(NoticesActivity.class, open));
        waitFor(() -> rowCount(n) >= 2);
        assertTrue(shownTexts(n.findViewById(R.id.pre_recycler_view)).contains("新店开业"));
        row(n, 0).findViewById(R.id.ll_content).performClick();
        started(n, MessageDetailsActivity.class);
        // Reading one notice should leave all the others unread, so the server's count is the
        // notice rows minus one.
        waitFor(() -> unread(m, "noticeUnread") == rowCount(n) - 1);
    }

    @Test
    public void readOneNotice() {
        newUser();
        // The details screen takes the message id as a long in value_1.
        MessageDetailsActivity a = start(MessageDetailsActivity.class, extras("value_1", 82L));
        waitFor(() -> text(a, R.id.tv_name).equals("新店开业"));
        assertEquals("宽窄巷子店开业，美容服务八折。", text(a, R.id.tv_details));
    }

    @Test
    public void openAPushedNotice() {
        String m = newUser();
        // The pushed message is fetched as an entity and passed in value_1, the way a push would
        // open the screen.
        MessageEntity pushed = entity(data(m, "homepage/messageDetail", "messageId", "81"), MessageEntity.class);
        MessagesActivity a = start(MessagesActivity.class, extras("value_1", pushed));
        // A pushed notice sends the screen on to NoticesActivity and then to
        // MessageDetailsActivity.
        assertEquals(NoticesActivity.class.getName(), next(a));
        assertEquals(MessageDetailsActivity.class.getName(), next(a));
        // Opening it should leave exactly one of the new user's notices unread.
        waitFor(() -> unread(m, "noticeUnread") == 1);
    }

    private static long unread(String m, String kind) {
        return dataObject(m, "homepage/unreadNumber").get(kind).getAsLong();
    }
}
