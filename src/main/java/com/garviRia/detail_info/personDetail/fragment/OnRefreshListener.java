/*
 * Callback a host activity can use to make an attached fragment redraw its list.
 */
package com.garviRia.detail_info.personDetail.fragment;

public interface OnRefreshListener {
    void onRefreshlayout();
}
