/*
 * Turns PubNub channel callbacks into Rx events. Each incoming message is parsed from its string
 * form into a MessageAlert and pushed on the alert subject. Every callback also pushes an OK or
 * BAD status on the status subject and copies it into a field that getStatus reads. Success,
 * connect and reconnect report OK, while error and disconnect report BAD. The constructor supplies
 * both subjects and the parser, so whoever builds the listener decides which streams subscribers
 * see.
 */
package com.belvevia.v2.chat.net;

import com.belvevia.utils.AppLogger;
import com.belvevia.v2.network.MessageAlert;
import com.belvevia.v2.network.NetworkMonitor;
import com.pubnub.api.PubnubError;

public class ChatChannelListener extends com.pubnub.api.Callback {

    /**
     * The default toString includes an identity hash, so each listener instance logs under its own
     * tag.
     */
    private final String logTag = this.toString();
    private final rx.subjects.Subject<MessageAlert, MessageAlert> alertSubject;
    private final rx.subjects.Subject<NetworkStatus, NetworkStatus> statusSubject;
    private final NetworkMonitor messageParser;
    /**
     * Starts as OK, so getStatus reports OK before any callback has arrived.
     */
    private NetworkStatus status = NetworkStatus.OK;

    public ChatChannelListener(
            rx.subjects.Subject<MessageAlert, MessageAlert> alertSubject,
            rx.subjects.Subject<NetworkStatus, NetworkStatus> statusSubject,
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
    public void successCallback(String channel, Object message) {
        // The message must be non-null, because the log line calls getClass on it before parsing.
        AppLogger.logWarning(
                logTag,
                String.format("MESSAGE on channel : %s : %s : %s", channel, message.getClass(),
                        message
                )
        );
        // The message's toString output is taken as the JSON input for the parser.
        MessageAlert alert = messageParser.fromJson(message.toString(), MessageAlert.class);
        // The alert is published before the status, so alert subscribers run first. A received
        // message also counts as proof that the link is up.
        alertSubject.onNext(alert);
        statusSubject.onNext(NetworkStatus.OK);
        status = NetworkStatus.OK;
    }

    @Override
    public void errorCallback(String channel, PubnubError error) {
        // Subject and field are updated before logging, so observers see BAD even if formatting
        // the log line fails.
        statusSubject.onNext(NetworkStatus.BAD);
        status = NetworkStatus.BAD;
        String msg = String.format("ERROR on channel  : %s : %s", channel, error);
        AppLogger.logWarning(logTag, msg);
    }

    @Override
    public void connectCallback(String channel, Object message) {
        statusSubject.onNext(NetworkStatus.OK);
        status = NetworkStatus.OK;
        String msg = String.format("CONNECT on channel: %s : %s : %s", channel, message.getClass(),
                message
        );
        AppLogger.logWarning(logTag, msg);
    }

    @Override
    public void reconnectCallback(String channel, Object message) {
        statusSubject.onNext(NetworkStatus.OK);
        status = NetworkStatus.OK;
        String msg =
                String.format("RECONNECT on channel: %s : %s : %s", channel, message.getClass(),
                        message
                );
        AppLogger.logWarning(logTag, msg);
    }

    @Override
    public void disconnectCallback(String channel, Object message) {
        statusSubject.onNext(NetworkStatus.BAD);
        status = NetworkStatus.BAD;
        String msg =
                String.format("DISCONNECT on channel: %s : %s : %s", channel, message.getClass(),
                        message
                );
        AppLogger.logWarning(logTag, msg);

    }

    /**
     * Has only two states, with no distinction between connecting, reconnecting or a plain error.
     */
    public enum NetworkStatus {
        OK,
        BAD
    }

}
