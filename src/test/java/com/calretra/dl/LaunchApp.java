/*
 * The README start command's launch, not a test: starts the stand-in server (port from
 * -Dcalretra.port, else a free one), points the app at it through calretra.baseUrl, builds
 * MainActivity under Robolectric as its host does, lets the first screen settle and prints the
 * screen tree. Plain test runs leave it out (app/pom.xml); the README command names it.
 */
package com.calretra.dl;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import platform.ComposeView;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public final class LaunchApp {
    @Test
    public void launch() throws InterruptedException {
        StubServer server = StubServer.start(Integer.getInteger("calretra.port", 0));
        try {
            System.setProperty("calretra.baseUrl", server.baseUrl());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ComposeView view = (ComposeView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            // The session check runs off the main thread; wait until the loading screen is gone.
            for (int i = 0; i < 100 && (i < 5 || view.dump().contains("Progress")); i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("CalreTra on " + server.baseUrl() + "\n" + view.dump());
        } finally {
            server.stop();
        }
    }
}
