// Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here: it prints what a game object would receive.
package com.unity3d.player;

public class UnityPlayer {
    /**
     * Only prints; Unity delivers it to the game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
