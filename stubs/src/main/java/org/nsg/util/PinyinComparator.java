// Stand-in for the org.nsg contact-sort widgets, which no registry serves: orders entries by their sort
// letter, "#" (no letter) last.
package org.nsg.util;

import org.nsg.ycontact.model.SortModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel a, SortModel b) {
        boolean aOther = "#".equals(a.getSortLetters());
        boolean bOther = "#".equals(b.getSortLetters());
        if (aOther || bOther) {
            return aOther == bOther ? 0 : aOther ? 1 : -1;
        }
        return String.valueOf(a.getSortLetters()).compareTo(String.valueOf(b.getSortLetters()));
    }
}
