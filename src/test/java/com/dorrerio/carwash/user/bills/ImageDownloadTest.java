package com.dorrerio.carwash.user.bills;

import static com.dorrerio.carwash.user.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.uis.activities.home.CommodityDetailsActivity;
import com.dorrerio.carwash.user.utils.ViewBitmapUtils;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.previewlibrary.GPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The preview screen's save button (ImageDownloadFragment), reached from a commodity's photo. */
@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTest {

    @Test
    public void savePreviewedImage() throws Exception {
        TestSupport.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bundle extras = new Bundle();
        extras.putLong("value_1", 41);
        CommodityDetailsActivity details = TestSupport.start(CommodityDetailsActivity.class, extras);
        waitFor(() -> details.findViewById(R.id.img_banner_nor) != null);
        details.findViewById(R.id.img_banner_nor).performClick();
        Intent preview = BillsSupport.started(details, GPreviewActivity.class);

        runDownloadService();
        GPreviewActivity previewScreen = Robolectric.buildActivity(GPreviewActivity.class, preview).setup().get();
        File dir = new File(ViewBitmapUtils.getSavePath(previewScreen));
        TestSupport.click(previewScreen, R.id.tv_save);
        // FileDownloader hands results to the main thread at 10 ms intervals: let that clock run.
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return scanned() != null;
        });
        assertTrue(ShadowToast.showedToast("已成功保存至" + dir.getAbsolutePath()));
        File saved = new File(scanned().getData().getPath());
        assertEquals(new File(dir, "commodity.png.png"), saved);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/stub/server/files/seed/commodity.png")),
                Files.readAllBytes(saved.toPath()));
    }

    private static Intent scanned() {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /** What Android does when FileDownloader binds its download service (Robolectric binds nothing by itself). */
    private static void runDownloadService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind)
                .create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));
    }
}
