/*
 * Describes one item of a personal page list: its icon URL, name, intent string, type, native
 * method code, message badge, drawable, text color and whether opening it needs login. Type,
 * message style, login flag and native method are plain ints that line up with the constant groups
 * below, and nothing in the class checks that a value belongs to its group. Every field is a
 * String or an int, so the whole object can go through Java serialization.
 */
package com.talsaro.sport.main.domain;

import java.io.Serializable;

public class PersonViewInfo implements Serializable {

    public String itemIconUrl;
    private String itemName;
    private String itemIntent;
    private int itemType; // 0 消息，1 微信运动
    /**
     * Starts at -1, which is outside the ITEM_NATIVE_ codes, so an item whose setter is never
     * called keeps a value none of those constants match.
     */
    private int itemNativeMethod = -1;//原生方法
    private int itemMsgCount; // 消息提示个数
    private int itemDrawable; // 类目图标
    private int itemMsgType; // Text.Count
    /**
     * Left unset it is 0, which equals NEED_LOGIN rather than NO_LOGIN.
     */
    private int itemIsNeedLogin; // 跳转时，是否需要登录
    private String itemTextColor;

    /**
     * Values for itemMsgType; an unset itemMsgType is 0, the same as MSG_TYPE_COUNT.
     */
    public static final int MSG_TYPE_COUNT = 0;
    public static final int MSG_TYPE_TIP = 1;

    public static final int NEED_LOGIN = 0;
    public static final int NO_LOGIN = 1;

    /**
     * Values for itemType, running from 0 to 11 without gaps; an unset itemType is 0, the same as
     * ITEM_TYPE_MSG.
     */
    public static final int ITEM_TYPE_MSG = 0;
    public static final int ITEM_TYPE_WECHAT = 1;
    public static final int ITEM_TYPE_MALL = 2;
    public static final int ITEM_TYPE_MEDAL = 3;
    public static final int ITEM_TYPE_FITNESS_PLAN = 4;
    public static final int ITEM_TYPE_HARDWARE = 5;
    public static final int ITEM_TYPE_WEEKHEALTH = 6;
    public static final int ITEM_TYPE_WALLET = 7;
    public static final int ITEM_TYPE_FRIEND = 8;
    public static final int ITEM_TYPE_INTERNATIONAL_INVITE = 9;
    public static final int ITEM_TYPE_FEEDBACK = 10;
    public static final int ITEM_TYPE_SETTING = 11;

    /**
     * These codes start at 10001, far above the 0 to 11 item types, so the two sets never share a
     * value.
     */
    public static final int ITEM_NATIVE_MSG = 10001;
    public static final int ITEM_NATIVE_WECHAT = 10002;
    public static final int ITEM_NATIVE_FACEBOOK = 10003;

    public String getItemIconUrl() {
        return itemIconUrl;
    }

    public void setItemIconUrl(String itemIconUrl) {
        this.itemIconUrl = itemIconUrl;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemIntent() {
        return itemIntent;
    }

    public void setItemIntent(String itemIntent) {
        this.itemIntent = itemIntent;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemMsgCount() {
        return itemMsgCount;
    }

    public void setItemMsgCount(int itemMsgCount) {
        this.itemMsgCount = itemMsgCount;
    }

    public void setItemDrawable(int itemDrawable) {
        this.itemDrawable = itemDrawable;
    }

    public int getItemDrawable() {
        return itemDrawable;
    }

    public void setItemMsgType(int itemMsgType) {
        this.itemMsgType = itemMsgType;
    }

    public int getItemMsgType() {
        return itemMsgType;
    }

    public void setItemIsNeedLogin(int itemIsNeedLogin) {
        this.itemIsNeedLogin = itemIsNeedLogin;
    }

    public int getItemIsNeedLogin() {
        return itemIsNeedLogin;
    }

    public void setItemTextColor(String itemTextColor) {
        this.itemTextColor = itemTextColor;
    }

    public String getItemTextColor() {
        return itemTextColor;
    }

    public void setItemNativeMethod(int itemNativeMethod){
        this.itemNativeMethod = itemNativeMethod;
    }

    public int getItemNativeMethod(){
        return itemNativeMethod;
    }

    @Override
    public String toString() {
        return "PersonViewInfo{" +
                "itemIconUrl='" + itemIconUrl + '\'' +
                ", itemName='" + itemName + '\'' +
                ", itemIntent='" + itemIntent + '\'' +
                ", itemType=" + itemType +
                ", itemNativeMethod="+itemNativeMethod+
                ", itemMsgCount=" + itemMsgCount +
                ", itemDrawable=" + itemDrawable +
                ", itemMsgType=" + itemMsgType +
                ", itemIsNeedLogin=" + itemIsNeedLogin +
                ", itemTextColor='" + itemTextColor + '\'' +
                '}';
    }
}
