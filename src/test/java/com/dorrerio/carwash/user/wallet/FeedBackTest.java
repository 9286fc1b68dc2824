/*
 * Tests the feedback screen. Before each test, @Before grants the storage and camera permissions
 * and places two picture files, which the gallery dialog then lists. pick opens that dialog
 * through the grid's last cell, clicks ListView rows and presses the confirm text, whose count
 * must equal the number of rows. The send test then reads the server's feedback log and compares
 * the stored image with the picked file.
 */
package com.dorrerio.carwash.user.wallet;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.uis.activities.common.FeedBackEditActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Feedback: text plus images picked from the device's pictures, uploaded, then sent. */
public class FeedBackTest extends TestSupport {

    @Before
    public void pictures() throws Exception {
        grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        picture("a.png");
        picture("b.png");
    }

    @Test
    public void addOrRemoveFeedbackImages() {
        newUser();
        FeedBackEditActivity a = start(FeedBackEditActivity.class, null);
        // Picking rows 0 and 1 gives two images out of a limit of four.
        pick(a, 0, 1);
        assertEquals("上传图片(2/4)", text(a, R.id.tv_pic_number));
        tap(row(images(a), 0).findViewById(R.id.img_delete));
        assertEquals("上传图片(1/4)", text(a, R.id.tv_pic_number));
        // The adapter keeps two items: the one remaining image plus the add cell.
        assertEquals(2, images(a).getAdapter().getItemCount());
    }

    @Test
    public void sendFeedbackWithTextAndImages() {
        newUser();
        FeedBackEditActivity a = start(FeedBackEditActivity.class, null);
        type(a, R.id.et_title, "洗得很干净");
        // The text 洗得很干净 is 5 characters long, so the counter reads 5/200.
        assertEquals("5/200", text(a, R.id.tv_length));
        String picked = pick(a, 0);
        tap(a, R.id.tv_create);
        waitFor(a::isFinishing);
        assertEquals("提交成功", toast());
        // The last entry in the log is the request this test just sent.
        List<Map<String, Object>> log = server().log("feedback");
        Map<String, Object> sent = log.get(log.size() - 1);
        assertEquals("洗得很干净", sent.get("content"));
        String image = String.valueOf(sent.get("images"));
        // The assertion expects uploaded(image) to map the stored image back to the picked file's
        // name.
        assertEquals(image, picked, uploaded(image));
    }

    private static RecyclerView images(FeedBackEditActivity a) {
        return a.findViewById(R.id.rv_images);
    }

    /** Taps the add cell and picks the given rows of the gallery; returns the first picked file's name. */
    private static String pick(FeedBackEditActivity a, int... rows) {
        RecyclerView rv = images(a);
        // The add cell is always the adapter's last item, after any picked images.
        row(rv, rv.getAdapter().getItemCount() - 1).performClick();
        Dialog gallery = dialog();
        ListView files = views(gallery.getWindow().getDecorView(), ListView.class).get(0);
        for (int r : rows) {
            // Rows are clicked by position with no view; the id is set equal to the position.
            files.performItemClick(null, r, r);
        }
        // The label must match exactly. For example, pick(a, 0, 1) presses "确定(2/4)", so the row
        // count and the screen's limit of 4 must agree.
        clickText(gallery.getWindow().getDecorView(), String.format("确定(%d/4)", rows.length));
        // The gallery adapter holds file names, so this returns the first picked file's name.
        return String.valueOf(files.getItemAtPosition(rows[0]));
    }
}
