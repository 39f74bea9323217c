/*
 * Chooses one ad configuration from a JSON object holding two parallel arrays, config objects and
 * integer weights, and returns that config's vendor and id as a Pair. Selection is random in
 * proportion to weight, with shortcuts for empty and single-entry lists. Any exception is logged,
 * and every failure yields (-1, -1).
 */
package ads.nativead.builder.config;

import app.assets.loader.Logger;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.util.Pair;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加权广告选择器工具类
 */
public class WeightedAdPicker {
    /**
     * If either array is missing, optJSONArray returns null and the length check throws
     * NullPointerException; the catch logs it and the method returns (-1, -1).
     */
    public static Pair<Integer, Integer> pickWeightedAd(String json) {
        try {
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 241), EncryptedStringDecoder.decryptString(new byte[]{}, 17)  + json);
            JSONObject weightConfig = new JSONObject(json);
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 248), EncryptedStringDecoder.decryptString(new byte[]{}, 114) + weightConfig);
            JSONArray configList = weightConfig.optJSONArray(StringDecoder.decode(new byte[]{}, 6));
            JSONArray weights = weightConfig.optJSONArray(EncryptedStringDecoder.decryptString(new byte[]{}, 140));
            
            // Weights pair with configs by index, so unequal lengths are rejected.
            if (weights.length() != configList.length()) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 142));
            }
            
            if (configList.length() == 0) {
                // 没有配置广告
                return new Pair<>(-1, -1); // 表示无效
            }
            
            // A single entry is returned without reading its weight, so even a zero weight is
            // accepted.
            if (configList.length() == 1) {
                // 只有一个广告配置
                JSONObject config = configList.getJSONObject(0);
                int vendor = config.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 200), -1);
                int id = config.optInt(EncryptedStringDecoder.decryptString(new byte[]{}, 17), -1);
                return new Pair<>(vendor, id);
            }
            
            // 计算总权重
            int totalWeight = 0;
            for (int i = 0; i < weights.length(); i++) {
                totalWeight += weights.getInt(i);
            }
            
            // 权重随机选择
            Random random = new Random();
            // The draw lies in [0, totalWeight). A total of zero or less, such as weights [0, 0],
            // makes nextInt throw IllegalArgumentException, which becomes (-1, -1).
            int randomValue = random.nextInt(totalWeight);
            Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 66) + totalWeight);
            Logger.logTagged(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 145) + randomValue);
            
            int currentWeight = 0;
            // The loop picks the first index whose running total exceeds the draw. For weights [2,
            // 3] the total is 5: draws 0–1 pick index 0 and draws 2–4 pick index 1. Zero-weight
            // entries are never picked.
            for (int i = 0; i < weights.length(); i++) {
                int weight = weights.getInt(i);
                currentWeight += weight;
                
                if (randomValue < currentWeight) {
                    // 选中了这个广告
                    JSONObject selectedConfig = configList.getJSONObject(i);
                    // A missing vendor or id key yields -1 for that half of the pair only.
                    int vendor = selectedConfig.optInt(StringDecoder.decode(new byte[]{}, 183), -1);
                    int id = selectedConfig.optInt(StringDecoder.decode(new byte[]{}, 53), -1);
                    Logger.logTagged(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 113) + vendor);
                    Logger.logTagged(EncryptedStringDecoder.decryptString(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 62) + id);
                    Logger.logTagged(StringDecoder.decode(new byte[]{}, 124), EncryptedStringDecoder.decryptString(new byte[]{}, 192) + i);
                    Logger.logTagged(StringDecoder.decode(new byte[]{}, 40), EncryptedStringDecoder.decryptString(new byte[]{}, 130) + weights.getInt(i));
                    
                    return new Pair<>(vendor, id);
                }
            }
        } catch (Exception e) {
            Logger.logDebugThrowable(EncryptedStringDecoder.decryptString(new byte[]{}, 225), EncryptedStringDecoder.decryptString(new byte[]{}, 206) + e.getMessage(),e);
        }
        
        // Reached only after a caught exception, since the last running total equals totalWeight,
        // which exceeds any draw.
        return new Pair<>(-1, -1); // 默认返回无效值
    }
}
