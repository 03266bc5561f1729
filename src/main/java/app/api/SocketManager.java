/*
 * Wraps a Socket.IO client socket for the chat server, set to websocket transport only and sending
 * the given map as handshake auth.
 */
package app.api;

import java.net.URISyntaxException;
import java.util.HashMap;

import io.socket.client.IO;
import io.socket.client.Socket;

public final class SocketManager {
    public Socket socket;

    public static SocketManager instance = null;

    public SocketManager(HashMap headerMap) {
        try {
            IO.Options options = new IO.Options();
            options.transports = new String[]{"websocket"};
            options.auth = headerMap;

            this.socket = IO.socket(RetrofitProvider.serverUrl("https://app.messenger.example"), options);
        } catch (URISyntaxException e) {
            // A malformed server URL surfaces as an unchecked exception.
            throw new RuntimeException( e );
        }
    }
}
