/*
 * Builds one string per sensor listed by the SensorManager, joining each sensor's numeric type and
 * vendor with a decoded separator. The list is empty when the context is not set, and any
 * exception returns what was collected so far.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 传感器信息读取工具
 * 提取设备中所有传感器的 Type 和 Vendor 信息
 */
public final class SensorInfoReader {

    /**
     * 提取所有传感器的 Type Vendor 信息
     * 格式: 类型 + 分隔符 + vendor
     */
    public static List<String> getSensorSummaries() {
        List<String> result = new ArrayList<>();
        try {
            Context context = AppContextHolder.context;

            if (context != null) {
                // getSystemService returns null for an unknown service name. The getSensorList
                // call below then throws, and the catch returns the still-empty list.
                SensorManager sensorManager = (SensorManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 38));
                List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
                for (Sensor sensor : sensors) {
                    // For an accelerometer, type 1, the entry is "1", then the separator, then the
                    // vendor name.
                    result.add(sensor.getType() + StringDecoder.decode(new byte[]{}, 223) + sensor.getVendor());
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
