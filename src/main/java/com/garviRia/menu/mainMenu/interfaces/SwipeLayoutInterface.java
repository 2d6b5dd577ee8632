/*
 * Contract for a swipeable layout: open or close its content view and report the current
 * SwipeLayout.Status.
 */
package com.garviRia.menu.mainMenu.interfaces;

import com.garviRia.menu.mainMenu.view.SwipeLayout;

public interface SwipeLayoutInterface {

    /**
     * 打开ContentView和摆放位置
     */
    public void open();

    /**
     * 关闭ContentView和摆放位置
     */
    public void close();

    /**
     * 当前的状态
     * @return SwipeLayout.Status枚举处返回的
     */
    public SwipeLayout.Status getCurrentStatus();

}
