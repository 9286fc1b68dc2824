/*
 * Tests the save button on the image preview screen reached by tapping a commodity's banner photo.
 * The commodity screen is started, its first banner image is tapped, and the captured preview
 * intent is launched as a real activity once the download service is bound. Saving is judged by
 * its outputs: the success toast naming the save folder, and the media-scanner broadcast that
 * points at the written file. That file must match the seeded image byte for byte.
 */
package com.dorrerio.carwash.user.bills;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.uis.activities.home.CommodityDetailsActivity;
import com.dorrerio.carwash.user.utils.ViewBitmapUtils;
import com.previewlibrary.GPreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The preview screen's save button (ImageDownloadFragment), reached from a commodity's photo. */
public class ImageDownloadTest extends TestSupport {

    @Test
    public void savePreviewedImage() throws Exception {
        grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommodityDetailsActivity details = start(CommodityDetailsActivity.class, extras("value_1", 41L));
        // The banner image is added only after the commodity loads, so the test polls for the view
        // before clicking it.
        waitFor(() -> details.findViewById(R.id.img_banner_nor) != null);
        details.findViewById(R.id.img_banner_nor).performClick();
        Intent preview = started(details, GPreviewActivity.class);

        // The download service is bound before the preview screen is launched and before save is
        // clicked.
        bindDownloadService();
        GPreviewActivity previewScreen = launch(Robolectric.buildActivity(GPreviewActivity.class, preview));
        File dir = new File(ViewBitmapUtils.getSavePath(previewScreen));
        click(previewScreen, R.id.tv_save);
        // FileDownloader hands results to the main thread at 10 ms intervals: let that clock run.
        waitForWithClock(() -> scanned() != null);
        assertTrue(ShadowToast.showedToast("已成功保存至" + dir.getAbsolutePath()));
        // The file that was saved is taken from the media-scanner broadcast's data URI, not built
        // from the expected name.
        File saved = new File(scanned().getData().getPath());
        // The saved name adds .png to a source name that already ends in .png, so commodity.png
        // becomes commodity.png.png.
        assertEquals(new File(dir, "commodity.png.png"), saved);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/stub/server/files/seed/commodity.png")),
                Files.readAllBytes(saved.toPath()));
    }

    private static Intent scanned() {
        // Returns the first media-scanner broadcast the application has sent, or null while none
        // has been sent, which is what the wait above polls on.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }
}
