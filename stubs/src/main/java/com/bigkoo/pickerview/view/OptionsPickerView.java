// Stand-in for Android-PickerView's linked option wheels (com.bigkoo.pickerview), which no registry serves:
// a dialog of up to three number pickers, each listing the options under the choice of the one before;
// "确定" reports the three positions.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    private final Dialog dialog;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private final int[] start;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    /**
     * Takes the listener, title and starting positions straight in its constructor, unlike the
     * library, whose OptionsPickerView is built through OptionsPickerBuilder.
     */
    public OptionsPickerView(Context context, final OnOptionsSelectListener listener, String title, int option1, int option2, int option3) {
        start = new int[]{option1, option2, option3};
        dialog = new Dialog(context);
        dialog.setTitle(title);
        LinearLayout wheels = new LinearLayout(context);
        wheel1 = new NumberPicker(context);
        wheel2 = new NumberPicker(context);
        wheel3 = new NumberPicker(context);
        for (NumberPicker wheel : new NumberPicker[]{wheel1, wheel2, wheel3}) {
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                link(picker == wheel1 ? 0 : wheel2.getValue(), 0);
            }
        };
        wheel1.setOnValueChangedListener(relink);
        wheel2.setOnValueChangedListener(relink);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), v);
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(wheels);
        layout.addView(ok);
        dialog.setContentView(layout);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        fill(wheel1, options1, start[0]);
        link(start[1], start[2]);
    }

    public void show() {
        dialog.show();
    }

    /** Fills the second and third wheels from the choices before them. */
    private void link(int select2, int select3) {
        List<T> second = options2 != null && wheel1.getValue() < options2.size() ? options2.get(wheel1.getValue()) : Collections.<T>emptyList();
        fill(wheel2, second, select2);
        List<List<T>> thirds = options3 != null && wheel1.getValue() < options3.size() ? options3.get(wheel1.getValue()) : null;
        fill(wheel3, thirds != null && wheel2.getValue() < thirds.size() ? thirds.get(wheel2.getValue()) : Collections.<T>emptyList(), select3);
    }

    private static void fill(NumberPicker wheel, List<?> items, int select) {
        String[] texts = new String[Math.max(items.size(), 1)];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.min(Math.max(select, 0), texts.length - 1));
        wheel.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
