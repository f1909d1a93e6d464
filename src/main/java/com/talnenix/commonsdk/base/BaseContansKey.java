/*
 * Holds the config key whose value names the game's main activity class.
 */
package com.talnenix.commonsdk.base;

public class BaseContansKey {
    // 游戏主界面的类名
    public static String BASE_GAME_MAIN_ACTIVITY_CLASS_NAME = "base_game_main_activity_class_name";
}
