/*
 * On the first showPicker call, reads the district tree from the asset and builds three parallel
 * structures. Entity lists hold provinces, cities and areas, and name lists of the same shape go
 * to the options picker. A choice returned by the picker therefore indexes the entity lists
 * directly, and the listener receives the three entities with their indexes. onDestroy dismisses
 * the picker and drops the activity, after which showPicker does nothing.
 */
package com.dorrerio.carwash.user.utils;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.AliCityEntity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Province / city / district picker over a district tree read from an asset JSON: either an
 * array of provinces or an object whose "districts" holds them (a single country node is
 * skipped). Each node has adcode, name and its children in "districts".
 */
public class AddressPickerUtil {
    private Activity activity;
    /**
     * Whether each of the three wheels wraps at its ends; these are passed directly to the picker.
     */
    private final boolean provinceCyclic, cityCyclic, areaCyclic;
    private final String assetJson;
    private OptionsPickerView picker;
    private OnAreaSelectedListener selectListener;
    /**
     * cities and areas are indexed by province, then by city, then by area, in the same order as
     * the name lists, so picker positions map back to entities.
     */
    private final List<AliCityEntity> provinces = new ArrayList<>();
    private final List<List<AliCityEntity>> cities = new ArrayList<>();
    private final List<List<List<AliCityEntity>>> areas = new ArrayList<>();

    public AddressPickerUtil(Activity activity, boolean provinceCyclic, boolean cityCyclic, boolean areaCyclic, String assetJson) {
        this.activity = activity;
        this.provinceCyclic = provinceCyclic;
        this.cityCyclic = cityCyclic;
        this.areaCyclic = areaCyclic;
        this.assetJson = assetJson;
    }

    public void setSelectListener(OnAreaSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    public void showPicker() {
        if (activity == null) {
            return;
        }
        // The data and the picker are built once; later calls only show the existing picker.
        if (picker == null) {
            List<String> names1 = new ArrayList<>();
            List<List<String>> names2 = new ArrayList<>();
            List<List<List<String>>> names3 = new ArrayList<>();
            loadData(names1, names2, names3);
            // Nothing was loaded, for example because the asset could not be opened or parsed. No
            // picker is built and nothing is shown.
            if (names1.isEmpty()) {
                return;
            }
            picker = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    if (selectListener == null) {
                        return;
                    }
                    // get returns null for an out-of-range index or a null list, so a missing
                    // level gives a null entity instead of an exception.
                    AliCityEntity province = get(provinces, options1);
                    AliCityEntity city = get(get(cities, options1), options2);
                    AliCityEntity area = get(get(get(areas, options1), options2), options3);
                    selectListener.onAreaSelect(province, city, area, options1, options2, options3, v);
                }
            }).setCyclic(provinceCyclic, cityCyclic, areaCyclic)
                    .setCancelColor(ContextCompat.getColor(activity, R.color.colorAccent))
                    .setSubmitColor(ContextCompat.getColor(activity, R.color.colorAccent))
                    .build();
            picker.setPicker(names1, names2, names3);
        }
        picker.show();
    }

    private void loadData(List<String> names1, List<List<String>> names2, List<List<List<String>>> names3) {
        Gson gson = new Gson();
        // try-with-resources closes the reader. Any failure lands in the catch below and leaves
        // whatever was added before it.
        try (Reader reader = new InputStreamReader(activity.getAssets().open(assetJson), "UTF-8")) {
            JsonElement root = new JsonParser().parse(reader);
            // The root is either the array of provinces itself or an object that holds them under
            // districts.
            List<JsonObject> nodes = root.isJsonArray() ? toList(root.getAsJsonArray()) : children(root.getAsJsonObject());
            // Unwraps single country nodes level by level until the province list is reached.
            while (nodes.size() == 1 && nodes.get(0).has("level")
                    && "country".equals(nodes.get(0).get("level").getAsString())) {
                nodes = children(nodes.get(0));
            }
            for (JsonObject provinceNode : nodes) {
                provinces.add(toEntity(gson, provinceNode));
                names1.add(name(provinceNode));
                List<AliCityEntity> cityList = new ArrayList<>();
                List<String> cityNames = new ArrayList<>();
                List<List<AliCityEntity>> areaLists = new ArrayList<>();
                List<List<String>> areaNameLists = new ArrayList<>();
                // childrenOrSelf keeps every column filled: a province without districts serves as
                // its own city, and a city without districts as its own area. Example: a province
                // with no districts yields one city entry and one area entry, both standing for
                // the province itself.
                for (JsonObject cityNode : childrenOrSelf(provinceNode)) {
                    cityList.add(toEntity(gson, cityNode));
                    cityNames.add(name(cityNode));
                    List<AliCityEntity> areaList = new ArrayList<>();
                    List<String> areaNames = new ArrayList<>();
                    for (JsonObject areaNode : childrenOrSelf(cityNode)) {
                        areaList.add(toEntity(gson, areaNode));
                        areaNames.add(name(areaNode));
                    }
                    // Each area list is added even when it holds only the city itself, so the
                    // indexes in names3 line up with those in names2.
                    areaLists.add(areaList);
                    areaNameLists.add(areaNames);
                }
                cities.add(cityList);
                names2.add(cityNames);
                areas.add(areaLists);
                names3.add(areaNameLists);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static List<JsonObject> toList(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static List<JsonObject> children(JsonObject node) {
        JsonElement districts = node.get("districts");
        // A missing districts member, or one that is not an array, gives an empty list rather than
        // null.
        return districts != null && districts.isJsonArray() ? toList(districts.getAsJsonArray()) : new ArrayList<>();
    }

    /**
     * A node without children stands for its own next level, so every column has an entry.
     */
    private static List<JsonObject> childrenOrSelf(JsonObject node) {
        List<JsonObject> list = children(node);
        if (list.isEmpty()) {
            list.add(node);
        }
        return list;
    }

    private static String name(JsonObject node) {
        JsonElement name = node.get("name");
        // A missing or JSON-null name becomes an empty string, so the picker always gets a label.
        return name == null || name.isJsonNull() ? "" : name.getAsString();
    }

    private static AliCityEntity toEntity(Gson gson, JsonObject node) {
        // Copies every member except districts, so Gson maps only the node's own data and not the
        // subtree under it.
        JsonObject flat = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : node.entrySet()) {
            if (!"districts".equals(entry.getKey())) {
                flat.add(entry.getKey(), entry.getValue());
            }
        }
        return gson.fromJson(flat, AliCityEntity.class);
    }

    private static <T> T get(List<T> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public void onDestroy() {
        if (picker != null) {
            picker.dismiss();
            picker = null;
        }
        selectListener = null;
        // With the activity dropped, later showPicker calls return at once.
        activity = null;
    }

    public interface OnAreaSelectedListener {
        void onAreaSelect(AliCityEntity province, AliCityEntity city, AliCityEntity area, int provinceIndex, int cityIndex, int areaIndex, View view);
    }
}
