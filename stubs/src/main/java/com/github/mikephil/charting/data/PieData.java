/* Stand-in for MPAndroidChart (not served): only the members the app calls. */
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet set) {
        super(set);
    }

    /** The sum of all slices. */
    public float getYValueSum() {
        float sum = 0;
        for (PieDataSet set : dataSets) for (PieEntry e : set.getValues()) sum += e.getValue();
        return sum;
    }
}
