package com.ixviza.sanket;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Executors;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.squareup.picasso.PicassoProvider;

import api.ApiClient;
import app.util.AppUtils;

/**
 * The application of every Robolectric test (Robolectric picks "Test" + the manifest's application
 * class by name). Robolectric gives each test a new application but keeps the app's statics, which a
 * phone starts afresh with each process: the cached ApiClient, built on the previous test's session,
 * is dropped, AppUtils' flags (uploading, clicked, listeners registered) start false, and AsyncTasks
 * run on threads of this test, so that a task a previous test left waiting holds up none of them.
 * Robolectric creates none of the manifest's content providers, which a phone creates at process
 * start: the one that the screens need, Picasso's (it hands Picasso its context), is set up here.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        try {
            Field instance = ApiClient.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            for (Field flag : AppUtils.class.getDeclaredFields()) {
                if (flag.getType() == boolean.class && Modifier.isStatic(flag.getModifiers()) && !Modifier.isFinal(flag.getModifiers())) {
                    flag.setAccessible(true);
                    flag.setBoolean(null, false);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        super.onCreate();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }
}
