/*
 * Checks the hand-over address list of a cell, whose entries are stored through FaceAddressUtils
 * rather than on the server. setUp seeds one address for cell 1 and one for cell 2, and each test
 * opens FaceAddressActivity for cell 1, taken from the nearby-cell listing, in choose mode when
 * "value_1" is true. Adding and editing go through InputActivity, whose text input() types and
 * saves back; set default and delete come from the long-press dialog. Results are checked on
 * screen, by toasts, and by FaceAddressUtils queries.
 */
package com.dorrerio.carwash.user.assets;

import static com.dorrerio.carwash.user.assets.AssetsSupport.*;
import static org.junit.Assert.*;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.uis.activities.InputActivity;
import com.dorrerio.carwash.user.uis.activities.user.FaceAddressActivity;
import com.dorrerio.carwash.user.utils.FaceAddressUtils;

import org.junit.Before;
import org.junit.Test;

/** Hand-over addresses of a cell, kept on the device, as the car-order screens open them. */
public class FaceAddressTest extends TestSupport {

    @Before
    public void setUp() {
        newUserWithPermissions();
        FaceAddressUtils.getInstance().saveOrUpdateAddress(1, "锦城花园", "3栋2单元门口", null);
        FaceAddressUtils.getInstance().saveOrUpdateAddress(2, "天府新城", "东门保安亭", null);
    }

    private FaceAddressActivity open(boolean choose) {
        // cell(1) supplies the CellEntity as "value_2", and the title then shows its name 锦城花园.
        return start(FaceAddressActivity.class, extras("value_1", choose, "value_2", cell(1)));
    }

    private static String address(FaceAddressActivity screen, int position) {
        return text(row(screen, position), R.id.tv_address);
    }

    /** Types the text into the input screen the list opened and saves it back to the list. */
    private static void input(FaceAddressActivity screen, String text) {
        InputActivity input = child(screen, InputActivity.class);
        // The input screen is titled with the cell name.
        assertEquals("锦城花园", text(input, R.id.pre_tv_title));
        type(input, R.id.et_content, text);
        tap(input, R.id.tv_ensure);
        back(screen, input);
    }

    @Test
    public void listHandOverAddressesOfCell() {
        FaceAddressActivity screen = open(false);
        assertEquals("锦城花园", text(screen, R.id.pre_tv_title));
        assertEquals("3栋2单元门口", address(screen, 0));
        // Cell 2's address is not listed, so the list holds only the opened cell's entries.
        assertEquals(1, rowCount(screen));
    }

    @Test
    public void chooseHandOverAddressForOrder() {
        FaceAddressActivity screen = open(true);
        tap(row(screen, 0));
        // In choose mode the row's detail text comes back as the result.
        assertEquals("3栋2单元门口", result(screen));
    }

    @Test
    public void addHandOverAddress() {
        FaceAddressActivity screen = open(true);
        tap(screen, R.id.tv_add_new);
        input(screen, "北门快递柜旁");
        waitFor(() -> rowCount(screen) == 2);
        // The new address takes the top row, row 0.
        assertEquals("北门快递柜旁", address(screen, 0));
        assertEquals("保存成功", toast());
    }

    @Test
    public void editHandOverAddress() {
        FaceAddressActivity screen = open(false);
        tap(row(screen, 0));
        assertEquals("3栋2单元门口", text(child(screen, InputActivity.class), R.id.et_content));
        input(screen, "3栋1单元门口");
        waitFor(() -> "3栋1单元门口".equals(address(screen, 0)));
        assertEquals(1, rowCount(screen));
    }

    @Test
    public void setDefaultHandOverAddress() {
        // A second address for cell 1 makes two rows, the newest at the top.
        FaceAddressUtils.getInstance().saveOrUpdateAddress(1, "锦城花园", "5栋车库入口", null);
        FaceAddressActivity screen = open(true);
        row(screen, 1).performLongClick();
        clickInDialog(R.id.tv_set_default);
        waitForToast("设置成功");
        // The chosen row gets a "默认 " prefix; 3栋2单元门口 is at row 1, below the newer address.
        waitFor(() -> address(screen, 1).startsWith("默认 "));
        assertEquals("3栋2单元门口", FaceAddressUtils.getInstance().getCellDefault(1).getDetailAddress());
    }

    @Test
    public void deleteHandOverAddress() {
        FaceAddressActivity screen = open(true);
        row(screen, 0).performLongClick();
        clickInDialog(R.id.tv_delete);
        waitFor(() -> rowCount(screen) == 0);
        assertEquals("删除成功", toast());
        // The count for cell 1 in FaceAddressUtils reaches zero.
        assertEquals(0, FaceAddressUtils.getInstance().getResourcesCount(1));
    }
}
