package com.belvevia.v2.chat.net;

import com.belvevia.utils.AppLogger;
import com.belvevia.v2.network.MessageAlert;
import com.belvevia.v2.network.NetworkMonitor;
import com.j.a.v;

/**
 * Relays channel callbacks into two subjects: parsed alerts go to the alert subject, OK/BAD
 * connection state goes to the status subject and is mirrored in a field.
 */
public class ChatChannelListener extends com.j.a.f_2 {

    private final String logTag = this.toString();
    private final h.h.b_2<MessageAlert, MessageAlert> alertSubject;
    private final h.h.b_2<NetworkStatus, NetworkStatus> statusSubject;
    private final NetworkMonitor messageParser;
    /**
     * Starts as OK, so getStatus reports OK before any callback arrives.
     */
    private NetworkStatus status = NetworkStatus.OK;

    public ChatChannelListener(
            h.h.b_2<MessageAlert, MessageAlert> alertSubject,
            h.h.b_2<NetworkStatus, NetworkStatus> statusSubject,
            NetworkMonitor messageParser
    ) {
        this.alertSubject = alertSubject;
        this.statusSubject = statusSubject;
        this.messageParser = messageParser;
    }

    public NetworkStatus getStatus() {
        return status;
    }

    @Override
    public void a(String channel, Object message) {
        AppLogger.logWarning(
                logTag,
                String.format("MESSAGE on channel : %s : %s : %s", channel, message.getClass(),
                        message
                )
        );
        // The message is parsed from its toString form; the alert is published before the status
        // is set back to OK.
        MessageAlert alert = messageParser.fromJson(message.toString(), MessageAlert.class);
        alertSubject.onNext(alert);
        // Any received message counts as proof the channel works, so status returns to OK.
        statusSubject.onNext(NetworkStatus.OK);
        status = NetworkStatus.OK;
    }

    @Override
    public void a(String channel, v error) {
        // Errors only flip status to BAD; no alert is published.
        statusSubject.onNext(NetworkStatus.BAD);
        status = NetworkStatus.BAD;
        String msg = String.format("ERROR on channel  : %s : %s", channel, error);
        AppLogger.logWarning(logTag, msg);
    }

    @Override
    public void b(String channel, Object message) {
        statusSubject.onNext(NetworkStatus.OK);
        status = NetworkStatus.OK;
        String msg = String.format("CONNECT on channel: %s : %s : %s", channel, message.getClass(),
                message
        );
        AppLogger.logWarning(logTag, msg);
    }

    @Override
    public void c(String channel, Object message) {
        statusSubject.onNext(NetworkStatus.OK);
        status = NetworkStatus.OK;
        String msg =
                String.format("RECONNECT on channel: %s : %s : %s", channel, message.getClass(),
                        message
                );
        AppLogger.logWarning(logTag, msg);
    }

    @Override
    public void d(String channel, Object message) {
        // A disconnect marks the channel BAD until a later connect, reconnect or message sets it
        // OK again.
        statusSubject.onNext(NetworkStatus.BAD);
        status = NetworkStatus.BAD;
        String msg =
                String.format("DISCONNECT on channel: %s : %s : %s", channel, message.getClass(),
                        message
                );
        AppLogger.logWarning(logTag, msg);

    }

    public enum NetworkStatus {
        OK,
        BAD
    }

}
