// Stand-in for BaseRecyclerViewAdapterHelper 2.x's IExpandable (com.chad.library.adapter.base.entity;
// the library is not served on Maven Central): an item whose sub items can be shown below it.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** 0 for a top-level item; deeper items have higher levels. */
    int getLevel();
}
