/*
 * A JUnit rule that starts a TLS MockWebServer before each test and shuts it down afterwards,
 * putting back the JVM-wide proxy selector and clearing the trust-store system properties it set.
 * Tests queue answers with serve, build them with info and video, read requests back with
 * takeRequest, and wait for main-looper results with await.
 */
package video.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.rules.ExternalResource;

/**
 * The code's https://videos.example URLs (only these: other hosts stay unserved) reach this
 * 127.0.0.1 server through a tunnelling proxy; the test certificate names videos.example and is
 * made the trust store.
 */
public final class VideoServer extends ExternalResource {
    static final String FILE_URL = "https://videos.example/files/itf_chon_ji_front.mp4";
    /**
     * Password of the PKCS12 file. It unlocks the server's key and is also given to the client
     * trust store through the system property below.
     */
    private static final char[] PASSWORD = "changeit".toCharArray();

    private final MockWebServer server = new MockWebServer();
    private ProxySelector previousProxy;

    @Override
    protected void before() throws Exception {
        // The same PKCS12 file is the server's key store and, through these system properties, the
        // client's trust store.
        File store = new File(getClass().getResource("videos-example.p12").toURI());
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store.toPath())) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        // The context gets only key managers: the server presents the test certificate and needs
        // no trust managers of its own.
        tls.init(keys.getKeyManagers(), null, null);
        // The true flag makes MockWebServer act as a tunnelling proxy. Each connection starts in
        // plain HTTP for CONNECT and switches to TLS when a queued answer asks for it.
        server.useHttps(tls.getSocketFactory(), true);
        // With protocol negotiation off, the tunnelled connections use HTTP/1.1, which matches the
        // request lines the tests read.
        server.setProtocolNegotiationEnabled(false);
        // Port 0 picks a free port, and the proxy below is built from whichever port was chosen.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The previous selector is kept so after can put it back; otherwise this proxy would stay
        // in place for later tests.
        previousProxy = ProxySelector.getDefault();
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.getPort()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of("videos.example".equals(uri.getHost()) ? proxy : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @Override
    protected void after() {
        ProxySelector.setDefault(previousProxy);
        // The empty suffix clears javax.net.ssl.trustStore itself, and the other two clear its
        // Password and Type companions.
        for (String key : new String[]{"", "Password", "Type"}) {
            System.clearProperty("javax.net.ssl.trustStore" + key);
        }
        try {
            server.shutdown();
        } catch (IOException e) {
            // Wrapped in an unchecked exception because after cannot declare checked exceptions.
            throw new UncheckedIOException(e);
        }
    }

    /** Every request comes on a new client, so each answer follows its own proxy tunnel. */
    void serve(MockResponse... responses) {
        for (MockResponse response : responses) {
            // The tunnel reply answers the CONNECT and switches the socket to TLS, so the real
            // answer is served to the next request on that socket. Each answer therefore takes two
            // queue entries: serve(info, video) queues four.
            server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END));
            server.enqueue(response);
        }
    }

    RecordedRequest takeRequest() throws InterruptedException {
        return server.takeRequest();
    }

    int getRequestCount() {
        return server.getRequestCount();
    }

    static MockResponse info(String json) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(json);
    }

    static MockResponse video(String body) {
        return new MockResponse().setHeader("Content-Type", "video/mp4").setBody(body);
    }

    /** Runs the main looper until done holds (background downloads post their results there). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 1000 rounds of 10 ms, about ten seconds, idling the looper each round so
        // posted results can run. The final idle and assert fail the test if done never holds.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }
}
