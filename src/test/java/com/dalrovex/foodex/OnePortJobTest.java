package com.dalrovex.foodex;

import com.dalrovex.foodex.standin.BackendServer;

import org.junit.Before;

/**
 * The app's API handlers are singletons that keep the client built on the first base URL of the
 * process, so every test of the process serves the backend on that first port.
 */
public abstract class OnePortJobTest extends JobTest {

    @Before
    public void keepFirstPort() throws Exception {
        String port = System.getProperty("foodex.test_port");
        if (port == null) {
            System.setProperty("foodex.test_port", server.url().replaceAll(".*:(\\d+)/$", "$1"));
            return;
        }
        server.stop();
        server = BackendServer.start(Integer.parseInt(port));
        System.setProperty("foodex.base_url", server.url());
    }
}
