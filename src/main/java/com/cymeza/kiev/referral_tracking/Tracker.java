package com.cymeza.kiev.referral_tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class Tracker extends BroadcastReceiver
{
    private static String _targetGameObject;
    private static String _method;
    private static String _referrer;

    private static void DispatchIfNeed() {
        if (_targetGameObject == null)
            return;

        UnityPlayer.UnitySendMessage(_targetGameObject, _method, _referrer);
        _targetGameObject = null;
        _method = null;
    }

    public static String GetReferrer() {
        return _referrer;
    }

    public static void Listen(String targetGameObjectName, String method) {
        _targetGameObject = targetGameObjectName;
        _method = method;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        if (!data.getAction().equals("com.android.vending.INSTALL_REFERRER"))
            return;

        Bundle extras = data.getExtras();
        if (extras == null)
            return;

        _referrer = extras.getString("referrer");
        Log.i("REFERRER", "Referrer is: " + _referrer);
        DispatchIfNeed();
    }
}
