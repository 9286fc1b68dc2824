/*
 * Static helpers shared by the address, car, face-address and parking tests, built on
 * TestSupport's statically imported helpers. They create users with permissions, read server lists
 * and the nearby-cell listing, and drive widgets the tests cannot tap directly: they find the
 * visible RecyclerView that has rows, turn NumberPicker wheels, and check gallery entries in a
 * ListView. pick and pickPictures act on dialog(), so they must run after the screen has opened
 * its dialog.
 */
package com.dorrerio.carwash.user.assets;

import static com.dorrerio.carwash.user.TestSupport.*;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorrerio.carwash.user.entities.CellEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.List;

/** Steps shared by the tests of the cars, parking spaces and addresses screens. */
final class AssetsSupport {

    private AssetsSupport() {
    }

    /** A new signed-in user with location, storage and camera granted. */
    static String newUserWithPermissions() {
        // Granted before the user is made and before any screen opens.
        grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return newUser();
    }

    static JsonArray list(String mobile, String path) {
        // Fails if the data at path is not a JSON array.
        return data(mobile, path).getAsJsonArray();
    }

    static CellEntity cell(long cellId) {
        // Looks the cell up in the nearby-cell listing at the fixed coordinates 104.06/30.66,
        // fetched with no user, and converts the match to CellEntity; a cell missing from that
        // listing fails the test.
        for (JsonElement c : dataObject(null, "homepage/nearCell", "longitude", "104.06", "latitude", "30.66")
                .getAsJsonArray("content")) {
            if (c.getAsJsonObject().get("cellId").getAsLong() == cellId) {
                return entity(c, CellEntity.class);
            }
        }
        throw new AssertionError("no cell " + cellId);
    }

    /** The shown list with rows, of several (e.g. in fragments). */
    static RecyclerView shownList(Activity activity) {
        // A one-element array lets the lambda hand out the list it finds, since a lambda cannot
        // assign a local variable.
        RecyclerView[] shown = new RecyclerView[1];
        waitFor(() -> {
            for (RecyclerView list : views(activity.getWindow().getDecorView(), RecyclerView.class)) {
                // Requires both visibility and a non-empty adapter, so waitFor keeps polling until
                // data has loaded.
                if (list.isShown() && list.getAdapter().getItemCount() > 0) {
                    shown[0] = list;
                    return true;
                }
            }
            return false;
        });
        return shown[0];
    }

    /** Turns the wheels of the option picker shown last to the labels, then confirms. */
    static void pick(String... labels) {
        // Advances the clock 200 ms first, so the picker dialog is up before its wheels are
        // searched.
        advanceClock(200);
        View root = dialog().getWindow().getDecorView();
        List<NumberPicker> wheels = views(root, NumberPicker.class);
        for (int i = 0; i < labels.length; i++) {
            // Label i goes to wheel i, at the index of that label among the wheel's displayed
            // values; a missing label fails with the label as the message.
            int value = Arrays.asList(wheels.get(i).getDisplayedValues()).indexOf(labels[i]);
            assertTrue(labels[i], value >= 0);
            // Calls NumberPicker's private setValueInternal with notify true, so change listeners
            // fire as for a user's turn.
            ReflectionHelpers.callInstanceMethod(wheels.get(i), "setValueInternal",
                    ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
        }
        tap(views(root, TextView.class).stream().filter(t -> "确定".contentEquals(t.getText())).findFirst().get());
    }

    /** Checks the named files in the gallery shown last and confirms. */
    static void pickPictures(String... names) {
        ListView list = views(dialog().getWindow().getDecorView(), ListView.class).get(0);
        for (String name : names) {
            for (int i = 0; i < list.getCount(); i++) {
                if (name.equals(list.getItemAtPosition(i))) {
                    // Clicks every row equal to the name, so duplicate names are all checked.
                    list.performItemClick(null, i, i);
                }
            }
        }
        // The confirm control is taken as the second child of the list's parent.
        tap(((ViewGroup) list.getParent()).getChildAt(1));
    }
}
