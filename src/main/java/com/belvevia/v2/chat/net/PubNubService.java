/*
 * Android service, not meant for binding, that keeps a PubNub subscription on the channel named by
 * the current user id while it runs. On creation it has its dependencies injected, builds a client
 * from the configured publish and subscribe keys and subscribes. On destruction it drops every
 * channel. Start and stop go through the static helpers.
 */
package com.belvevia.v2.chat.net;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.belvevia.utils.AppLogger;
import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.retrofit.general.GeneralApiService;
import com.belvevia.v2.ui.base.App;
import com.pubnub.api.Pubnub;
import com.pubnub.api.PubnubException;

public class PubNubService extends Service {

    private final String tag = getClass().getSimpleName();
    /**
     * Filled by the app component's inject call in onCreate, which is why these fields are not
     * private.
     */
    ChatChannelListener pubNubListener;
    GeneralApiService subscribe;
    EnvironmentConfig settings;
    private Pubnub pubNub;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        App.getAppComponent().inject(this);

        pubNub = new Pubnub(settings.getPubNubPublishKey(), settings.getPubNubSubscribeKey());
        subscribe();
    }

    private void subscribe() {
        // If the user's channel is already subscribed, nothing changes. Otherwise all channels are
        // dropped first, so the client ends up on the current user's channel alone. PubNub errors
        // are only logged.
        boolean subscribeNeeded = true;
        try {
            Log.d(tag, String.format("PubNubService init: %s %s", toString(), pubNub.toString()));

            for (String channel : pubNub.getSubscribedChannelsArray()) {
                if (channel.equals(subscribe.getUserId())) {
                    subscribeNeeded = false;
                }
            }
            if (subscribeNeeded) {
                pubNub.unsubscribeAll();
                pubNub.subscribe(subscribe.getUserId(), pubNubListener);
            }
        } catch (PubnubException e) {
            AppLogger.logDebug(tag, e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        pubNub.unsubscribeAll();
    }

    public static void start(Context context) {
        context.startService(new Intent(context, PubNubService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, PubNubService.class));
    }
}
