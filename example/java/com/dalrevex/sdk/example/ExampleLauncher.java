/*
 * Starts the example game under Robolectric, with the game-server stand-in running in this
 * process, and prints what the SDK answered. Run: mvn -Pexample test
 */
package com.dalrevex.sdk.example;

import com.dalrevex.sdk.TestEnv;
import com.dalrevex.sdk.stubs.GameServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {
    @Test
    public void run() throws Exception {
        GameServerStub server = new GameServerStub();
        // the manifest's other settings stay; the server's port is known only now
        TestEnv.put("UNION_DOMAIN_FORMAT", server.url());
        TestEnv.internet();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        TestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GameActivity.done;
            }
        });
        game.pause().stop().destroy();
        server.stop();
        System.out.println("== Example game: what the SDK answered");
        for (String line : GameActivity.RESULTS) {
            System.out.println(line);
        }
    }
}
