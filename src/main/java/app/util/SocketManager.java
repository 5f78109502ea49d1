package app.util;

public class SocketManager {

    public static SocketManager instance;

    public static io.socket.client.d socket;


    public static SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    /**
     * Acts on the passed socket, not the static field of the same name, which this method leaves
     * unchanged.
     */
    public boolean connectSocket(io.socket.client.d socket) {


        socket.w();
        return socket.x() ? true : false;
    }
}
