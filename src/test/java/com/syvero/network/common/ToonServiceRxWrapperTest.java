/*
 * Sends requests through ToonServiceRxWrapper to the server stub and checks that each failure
 * reaches the subscriber as an RxError with the expected code. Each test starts with the stub's
 * user id stored and the routing table pointed at the stub. errorOf blocks on an observable and
 * returns its RxError.
 */
package com.syvero.network.common;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.stub.ToonServerStub;
import com.syvero.toon.business.homepageround.models.BJAppModel;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.MySharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Requests through the routing table to the server stand-in, and how each kind of failure reaches
 * the subscriber.
 */
@RunWith(RobolectricTestRunner.class)
public class ToonServiceRxWrapperTest {

    @Before
    public void setUp() {
        MySharedPreferencesUtil.getInstance().putUserId(ToonServerStub.USER_ID);
        ToonServerStub.pointAppAt();
    }

    @Test
    public void beanFieldsAreSentAndANonZeroCodeReachesTheSubscriberAsRxError() {
        // Checks that the reply is 64 lowercase hex characters and that changing the first
        // argument changes it.
        String cipher = new BJAppModel().generateCypherTextForBJToon("128", "t1000001").toBlocking().single();
        assertTrue(cipher, cipher.matches("[0-9a-f]{64}"));
        assertNotEquals(cipher, new BJAppModel().generateCypherTextForBJToon("129", "t1000001").toBlocking().single());

        // A null second argument must end in an RxError with code 1004, whose user-facing message
        // is checked too.
        RxError error = errorOf(new BJAppModel().generateCypherTextForBJToon("128", null));
        assertEquals(1004, error.errorCode);
        assertEquals("请求参数错误", ErrorCodeUtil.getMessage(error.errorCode).userMessage);
    }

    @Test
    public void deadHostUnroutedDomainAndBadBodyBecomeRxErrors() throws IOException {
        int deadPort;
        // Binding port 0 picks a free loopback port; closing the socket at once leaves a port with
        // nothing listening, for the connection-failure case.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        deadPort = socket.getLocalPort();
        socket.close();
        // Answers every path with 200 and an HTML body, which cannot be read as the expected reply
        // and so must give ERROR_DATA.
        HttpServer bad = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bad.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = "<html>busy</html>".getBytes("UTF-8");
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        bad.start();
        try {
            RouterManager.updateRouterServer("{\"dead.example\":\"127.0.0.1:" + deadPort + "\","
                    + "\"bad.example\":\"127.0.0.1:" + bad.getAddress().getPort() + "\"}");

            assertEquals(ErrorCodeUtil.ERROR_NET, errorOf(request("dead.example")).errorCode);
            // other.example is absent from the table just written, so its request has no address
            // and must fail with ERROR_NET, like the dead port.
            assertNull(IPGroupMgr.getInstance().getIPByDomain("other.example"));
            assertEquals(ErrorCodeUtil.ERROR_NET, errorOf(request("other.example")).errorCode);
            assertEquals(ErrorCodeUtil.ERROR_DATA, errorOf(request("bad.example")).errorCode);
        } finally {
            bad.stop(0);
            // The table written above replaced the stub's routes, so they are rewritten for later
            // tests.
            ToonServerStub.pointAppAt();
        }
    }

    @Test
    public void routerIsReadyOnceTheTableIsWrittenAndWaitingListenersAreToldOnce() {
        // An empty stored table puts the router in NotReady before the listener is added.
        MySharedPreferencesUtil.getInstance().putRouterServer("");
        assertEquals(RouterManager.Status.NotReady, RouterManager.getStatus());
        final int[] told = new int[2];
        RouterManager.addRouterListener(new RouterManager.RouterPrepareListener() {
            @Override
            public void onSuccess() {
                told[0]++;
            }

            @Override
            public void onFailed() {
                told[1]++;
            }
        });

        RouterManager.updateRouterServer("{}");
        assertEquals(RouterManager.Status.NotReady, RouterManager.getStatus());
        int port = ToonServerStub.pointAppAt();
        // The second call checks that the listener is not told again: across the empty table and
        // both calls, exactly one success and one failure are expected, and the routed address
        // must still use the port the first call returned.
        ToonServerStub.pointAppAt();

        assertEquals(RouterManager.Status.Ok, RouterManager.getStatus());
        assertEquals("127.0.0.1:" + port, IPGroupMgr.getInstance().getIPByDomain(ToonServerStub.DOMAIN_APPS));
        assertEquals(1, told[0]);
        assertEquals(1, told[1]);
    }

    private static Observable<?> request(String domain) {
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(domain, "/user/initHomePage?version=2.0", null);
    }

    private static RxError errorOf(Observable<?> observable) {
        try {
            observable.toBlocking().single();
        } catch (RxError e) {
            return e;
        }
        fail("no error");
        // fail throws, so this return only satisfies Java's rule that the method must return a
        // value.
        return null;
    }
}
