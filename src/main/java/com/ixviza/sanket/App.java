package com.ixviza.sanket;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import java.net.URISyntaxException;

import api.ServerConfig;
import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The application: sets up Firebase (its options come from the google_* resource values) and holds
 * the one socket.io socket that BaseActivity and the chat screens connect and listen on.
 */
public class App extends Application {

    private Socket socket;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }

    public Socket getSocket() {
        if (socket == null) {
            try {
                socket = IO.socket(ServerConfig.url(ServerConfig.SOCKET_URL));
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return socket;
    }
}
