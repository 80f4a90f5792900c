/*
 * Runs HpConth against a local HTTPS server to check that it posts its parameters as a form body
 * and judges success by the status code. Each test starts a server on a free loopback port with a
 * new self-signed localhost certificate. The one SSL context serves the server and becomes the
 * default for HttpsURLConnection, so the client trusts it. The handler records the request body
 * and answers every path with a two-line body, using 404 for paths ending in missing.cgi and 200
 * for the rest.
 */
package com.ss001.ss001006;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
public class HpConthTest {
    private HttpsServer server;
    private String received;

    @Before
    public void startServer() throws Exception {
        // A self-signed certificate for localhost, made for this run and trusted by the client.
        File ks = File.createTempFile("hpconth", ".p12");
        // The empty temporary file is removed so that keytool writes a new keystore at that path.
        ks.delete();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "t",
                "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "secret").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The keystore doubles as the trust store, so the one certificate is both served and
        // trusted.
        tmf.init(store);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        // Port 0 takes any free port; post reads the real one back from the server's address.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = "rank=1\nname=A".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("missing.cgi") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The keys are already loaded in memory, so the keystore file is no longer needed.
        ks.delete();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private HpConnect post(String script) throws Exception {
        HpConnect hpc = new HpConnect(RuntimeEnvironment.getApplication(), null, new AXTRANS(640, 1050, 160));
        HpConth th = new HpConth("https://localhost:" + server.getAddress().getPort() + "/" + script, hpc);
        th.addParam("gvid", "ss001006");
        th.addParam("uid", "a123456789");
        // Waits at most 20 seconds for the request; a timeout throws and fails the test.
        th.execute().get(20, TimeUnit.SECONDS);
        // Only a successful request checks the text, and it expects a newline after each received
        // line, one more than the server sent.
        if (hpc.hpconth_state == CD.HPCONTH_STATE_SUCCES) assertEquals("rank=1\nname=A\n", th.getStr());
        return hpc;
    }

    @Test
    public void postSendsPairsAndReadsTheBody() throws Exception {
        assertEquals(CD.HPCONTH_STATE_SUCCES, post("ss001006_getdata.cgi").hpconth_state);
        // Parameters arrive in the order added, as name=value pairs joined by &.
        assertEquals("gvid=ss001006&uid=a123456789", received);
    }

    @Test
    public void statusOtherThan200IsAnError() throws Exception {
        // The 404 answer still carries a body, but the state must be an error.
        assertEquals(CD.HPCONTH_STATE_ERROR, post("missing.cgi").hpconth_state);
    }
}
