package com.welrovan.theme.store;

import java.io.File;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import storeserver.StoreServer;

/**
 * The store tests' setup: the store server serves stubs/store-server while a test class runs, and
 * the store_server_url setting points at it before each test.
 */
public abstract class StoreServerFixture {
    protected static StoreServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StoreServer(new File("stubs/store-server"), 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtTheStoreServer() {
        RuntimeEnvironment.getApplication().getSharedPreferences("store_pref_file", 0).edit()
                .putString("store_server_url", server.baseUrl()).commit();
    }
}
