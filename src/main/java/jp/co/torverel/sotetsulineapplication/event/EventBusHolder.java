/*
 * Holds one static Otto Bus, created at class load, shared app-wide.
 */
package jp.co.torverel.sotetsulineapplication.event;

import com.squareup.otto.Bus;

/**
 * Busクラス、EventBus処理に関連するクラス
 * 基本的にBusオブジェクト一つで運用する。
 */
public class EventBusHolder {
    public static final Bus bus = new Bus();
}
