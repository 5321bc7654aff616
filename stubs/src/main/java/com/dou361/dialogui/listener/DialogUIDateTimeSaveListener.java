// Stand-in for DialogUI's date listener (com.dou361.dialogui), which no registry serves.
package com.dou361.dialogui.listener;

public interface DialogUIDateTimeSaveListener {
    void onSaveSelectedDate(int tag, String selectedDate);
}
