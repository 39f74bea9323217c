// Stand-in for Umeng's game analytics (UMGameAgent), which no registry serves. It keeps each call
// in MobclickAgent's `sent` list, beside the plain analytics calls, so a run can show them in order.
package com.umeng.analytics.game;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {

    public static void pay(double money, double coin, int source) {
        MobclickAgent.sent.add("pay " + money + " " + coin + " " + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        MobclickAgent.sent.add("pay " + money + " " + item + " " + number + " " + price + " " + source);
    }

    public static void setPlayerLevel(int level) {
        MobclickAgent.sent.add("setPlayerLevel " + level);
    }

    public static void startLevel(String level) {
        MobclickAgent.sent.add("startLevel " + level);
    }

    public static void finishLevel(String level) {
        MobclickAgent.sent.add("finishLevel " + level);
    }

    public static void failLevel(String level) {
        MobclickAgent.sent.add("failLevel " + level);
    }

    public static void buy(String item, int number, double price) {
        MobclickAgent.sent.add("buy " + item + " " + number + " " + price);
    }

    public static void use(String item, int number, double price) {
        MobclickAgent.sent.add("use " + item + " " + number + " " + price);
    }

    public static void bonus(double coin, int trigger) {
        MobclickAgent.sent.add("bonus " + coin + " " + trigger);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        MobclickAgent.sent.add("bonus " + item + " " + number + " " + price + " " + trigger);
    }
}
