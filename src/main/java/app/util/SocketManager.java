package app.util;

import io.socket.client.Socket;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SocketManager {

    public static SocketManager instance;

    public static Socket socket;


    public static SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    public void setSocket(Socket socket) {
        SocketManager.socket = socket;
    }

    /**
     * Acts on the passed socket, not the static field of the same name, which this method leaves
     * unchanged. connect() only starts the handshake, so the answer waits for its outcome (20 s
     * at most, the client's own connect timeout).
     */
    public boolean connectSocket(Socket socket) {
        if (!socket.connected()) {
            final CountDownLatch handshake = new CountDownLatch(1);
            socket.once(Socket.EVENT_CONNECT, args -> handshake.countDown());
            socket.once(Socket.EVENT_CONNECT_ERROR, args -> handshake.countDown());
            socket.connect();
            try {
                handshake.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return socket.connected() ? true : false;
    }
}
