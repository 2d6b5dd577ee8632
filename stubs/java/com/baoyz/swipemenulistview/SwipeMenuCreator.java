// Stand-in for SwipeMenuListView's menu maker (the library is served by no registry): fills the menu of each row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
