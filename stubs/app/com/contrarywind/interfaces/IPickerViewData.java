// Stand-in for Android-PickerView's item interface (com.contrarywind.interfaces.IPickerViewData, in
// com.contrarywind:wheelview, which Maven Central doesn't serve): an entry shows in the picker by its text.
package com.contrarywind.interfaces;

public interface IPickerViewData {

    String getPickerViewText();
}
