package com.garviRia.utils;

import com.garviRia.menu.login.bean.FriendList;

import java.util.Comparator;

/**
 * 好友按昵称的拼音排序
 */
public class SortByName implements Comparator<FriendList.result> {

    @Override
    public int compare(FriendList.result lhs, FriendList.result rhs) {
        return PinYinUtils.getPinYin(lhs.getMemnickname()).toUpperCase()
                .compareTo(PinYinUtils.getPinYin(rhs.getMemnickname()).toUpperCase());
    }
}
