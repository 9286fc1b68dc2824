package com.dorrerio.carwash.user.wallet;

import static com.dorrerio.carwash.user.TestSupport.*;
import static com.dorrerio.carwash.user.wallet.WalletSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.uis.activities.common.FeedBackEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** Feedback: text plus images picked from the device's pictures, uploaded, then sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
    private final byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    @Before
    public void pictures() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Files.write(new File(dir, "a.png").toPath(), png);
        Files.write(new File(dir, "b.png").toPath(), png);
    }

    @Test
    public void addOrRemoveFeedbackImages() {
        freshUser();
        FeedBackEditActivity a = start(FeedBackEditActivity.class, null);
        pick(a, 0, 1);
        assertEquals("上传图片(2/4)", text(a, R.id.tv_pic_number));
        pause();
        row(images(a), 0).findViewById(R.id.img_delete).performClick();
        assertEquals("上传图片(1/4)", text(a, R.id.tv_pic_number));
        assertEquals(2, images(a).getAdapter().getItemCount());
    }

    @Test
    public void sendFeedbackWithTextAndImages() {
        freshUser();
        FeedBackEditActivity a = start(FeedBackEditActivity.class, null);
        ((EditText) a.findViewById(R.id.et_title)).setText("洗得很干净");
        assertEquals("5/200", text(a, R.id.tv_length));
        pick(a, 0);
        pause();
        click(a, R.id.tv_create);
        waitFor(a::isFinishing);
        assertEquals("提交成功", toast());
        List<Map<String, Object>> log = server().log("feedback");
        Map<String, Object> sent = log.get(log.size() - 1);
        assertEquals("洗得很干净", sent.get("content"));
        String image = String.valueOf(sent.get("images"));
        String key = image.substring(image.indexOf("/files/") + 7);
        assertArrayEquals(image, png, server().file(key));
    }

    private static RecyclerView images(FeedBackEditActivity a) {
        return a.findViewById(R.id.rv_images);
    }

    /** Taps the add cell and picks the given rows of the gallery. */
    private static void pick(FeedBackEditActivity a, int... rows) {
        RecyclerView rv = images(a);
        row(rv, rv.getAdapter().getItemCount() - 1).performClick();
        Dialog gallery = dialog();
        ListView files = views(gallery.getWindow().getDecorView(), ListView.class).get(0);
        for (int r : rows) {
            files.performItemClick(null, r, r);
        }
        clickText(gallery.getWindow().getDecorView(), String.format("确定(%d/4)", rows.length));
    }
}
