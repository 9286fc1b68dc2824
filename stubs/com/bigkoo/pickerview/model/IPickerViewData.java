// Stand-in for Android-PickerView 3.x com.bigkoo.pickerview.model.IPickerViewData (library not served here):
// an option supplies its own text; other options show toString().
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
