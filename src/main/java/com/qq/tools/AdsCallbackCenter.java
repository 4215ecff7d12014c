package com.qq.tools;

/**
 * The SDK's messages to the game's script.
 */
public class AdsCallbackCenter {
    public enum MethodName {
        Callback, BannerSizeCallback
    }

    private static final String[] GAME_PLAYERS = {
            "com.unity3d.player.UnityPlayer", "org.cocos2dx.lib.Cocos2dxActivity"};

    /**
     * No game engine runs here, so the message is logged.
     */
    public static void sendMessageComm(String method, String message) {
        Util_Loggers.LogE("AdsCallbackCenter", method + " " + message);
    }

    /**
     * True when a game engine's player class can be loaded.
     */
    public static boolean isGame() {
        for (String player : GAME_PLAYERS) {
            try {
                Class.forName(player);
                return true;
            } catch (ClassNotFoundException ignored) {
            }
        }
        return false;
    }
}
