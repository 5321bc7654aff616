// Stand-in for the com.yiw.buildingring circle library, which no registry serves: the like/comment popup.
package com.yiw.buildingring.widgets;

import android.widget.PopupWindow;

public class SnsPopupWindow extends PopupWindow {
}
