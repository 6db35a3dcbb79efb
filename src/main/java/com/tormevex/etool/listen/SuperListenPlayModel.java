package com.tormevex.etool.listen;

import java.util.ArrayList;
import java.util.List;

/**
 * current is the index of the starting article in las, and size is fixed at construction.
 */
public abstract class SuperListenPlayModel implements ListenPlayModel {
    protected ListenActicle la;
    protected List las;
    int size = 0;
    int current = 0;

    public SuperListenPlayModel(ListenActicle la, List las) {
        this.las = las;
        this.la = la;
        if (las != null) {
            size = las.size();
            int index = 0;
            // current ends on the last entry whose id matches and stays 0 if none match. la must
            // be non-null here.
            for (ListenActicle s : (List<ListenActicle>) las) {
                if (la.getId().equals(s.getId())) {
                    current = index;
                }
                index++;
            }
        } else {
            // Without an album list the article is the whole list, so every move stays on it.
            this.las = new ArrayList<ListenActicle>();
            this.las.add(la);
            size = 1;
        }
    }

    @Override
    public ListenActicle next() {
        // After the last entry, wraps around to 0.
        if (current < size - 1) {
            current++;
        } else {
            current = 0;
        }
        return (ListenActicle) las.get(current);
    }

    @Override
    public ListenActicle prev() {
        // Before the first entry, wraps around to size - 1.
        if (current > 0) {
            current--;
        } else {
            current = size - 1;
        }

        return las == null ? null : (ListenActicle) las.get(current);
    }
}
