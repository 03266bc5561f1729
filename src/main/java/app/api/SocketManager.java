package app.api;

import java.net.URISyntaxException;
import java.util.HashMap;

import x7.k_2;

public final class SocketManager {
    public k_2 socket;

    public static SocketManager instance = null;

    public SocketManager(HashMap headerMap) {
        try {
            x7.b_2.a_2 options = new x7.b_2.a_2();
            options.l = new String[]{"websocket"};
            options.q = headerMap;

            this.socket = x7.b_2.a(options);
        } catch (URISyntaxException e) {
            // A malformed URI reaches the caller as an unchecked exception from the constructor.
            throw new RuntimeException( e );
        }
    }
}
