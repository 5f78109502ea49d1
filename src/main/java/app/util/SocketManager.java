package app.util;

import io.socket.client.Socket;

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
     * unchanged.
     */
    public boolean connectSocket(Socket socket) {


        socket.connect();
        return socket.connected() ? true : false;
    }
}
