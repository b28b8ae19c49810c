package com.dordenor.scrm.activity.myapply.adapter;

/**
 * 房间选择适配器: only declared as the type of SelectRoomActivity.adapter, which nothing builds
 */
public class SelectRoomAdapter {

}
