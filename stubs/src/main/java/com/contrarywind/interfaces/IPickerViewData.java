// Stand-in for Android-PickerView's item interface (com.contrarywind), which no registry serves: an item
// that gives the text the picker shows for it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
