// Stand-in for the ROM widget library's section indexer (fast-scroll sections of a list): one
// section, "", that starts at position 0 and holds every position.
package huawei.android.widget;

import android.widget.SectionIndexer;

public class MySectionIndexer implements SectionIndexer {
    @Override
    public Object[] getSections() {
        return new Object[] {""};
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
