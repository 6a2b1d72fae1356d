/*
 * Stands in for the app's outside servers (content, configuration, ads configuration, game levels, templates, packs,
 * photo feeds, Graph API): one local HTTP proxy on 127.0.0.1 that serves files from stubs/content/<host>/<path>.
 *
 * The code's URLs stay as written; start() points http(s).proxyHost/Port at this server and javax.net.ssl.trustStore
 * at target/content-server.p12 (made at build time by keytool), so every request arrives here:
 * - "GET http://host/path HTTP/1.1" (absolute form; an origin-form request uses its Host header),
 * - "CONNECT host:443": the tunnel's TLS ends here with a certificate for that host, made on the spot and signed by
 *   the key "ca" of the keystore; the decrypted request is served the same way.
 * Mapping: the file is stubs/content/<host>/<path> (URL-decoded); the port plays no part. A path naming a folder is
 * served by the folder's file named after one of the query's parameters ("<base>/mi?slotId=main&avc=3" by
 * <base>/mi/slotId=main), else by its index.html.
 * Any method gets the file; HEAD gets headers only. Answers: 200 with Content-Length, ETag (SHA-256 of the content)
 * and Content-Type (guessed from the extension), 304 when If-None-Match holds that ETag, 404 when there is no file.
 * One request per connection (Connection: close), at most 16 at a time.
 */
package contentserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.security.auth.x500.X500Principal;

public final class ContentServer implements AutoCloseable {

    public static final Path CONTENT = Paths.get("stubs/content");
    public static final Path KEYSTORE = Paths.get("target/content-server.p12");
    public static final String PASSWORD = "content-server";

    private final Path root;
    private final ServerSocket server;
    private final ExecutorService pool = Executors.newFixedThreadPool(16, r -> {
        Thread t = new Thread(r, "content-server");
        t.setDaemon(true);
        return t;
    });
    private final PrivateKey caKey;
    private final X509Certificate caCert;
    private final KeyPair hostKey;
    private final Map<String, SSLContext> contexts = new ConcurrentHashMap<>();

    /** Starts a server on a free loopback port and points this JVM's proxy and trust store settings at it. */
    public static ContentServer start() throws Exception {
        ContentServer s = new ContentServer(CONTENT, KEYSTORE);
        String port = String.valueOf(s.getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", KEYSTORE.toAbsolutePath().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        return s;
    }

    public ContentServer(Path root, Path keystore) throws Exception {
        this.root = root.toAbsolutePath().normalize();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        caKey = (PrivateKey) ks.getKey("ca", PASSWORD.toCharArray());
        caCert = (X509Certificate) ks.getCertificate("ca");
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        hostKey = g.generateKeyPair();
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "content-server-accept");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
        pool.shutdownNow();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                pool.execute(() -> connection(s));
            } catch (Exception e) {
                // closed
            }
        }
    }

    private void connection(Socket s) {
        try (Socket socket = s) {
            socket.setSoTimeout(10000);
            InputStream in = socket.getInputStream();
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = readHeaders(in);
            if (line[0].equals("CONNECT")) {
                String host = line[1].substring(0, line[1].lastIndexOf(':'));
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket ssl = (SSLSocket) context(host).getSocketFactory().createSocket(socket, host, socket.getPort(), true);
                ssl.setUseClientMode(false);
                try (Socket inner = ssl) {
                    InputStream sin = inner.getInputStream();
                    String[] l = readLine(sin).split(" ");
                    serve(l[0], l[1], readHeaders(sin), sin, inner.getOutputStream());
                }
            } else {
                serve(line[0], line[1], headers, in, socket.getOutputStream());
            }
        } catch (Exception e) {
            // the client went away or sent no request
        }
    }

    private void serve(String method, String target, Map<String, String> headers, InputStream in, OutputStream out)
            throws Exception {
        String length = headers.get("content-length");
        if (length != null) {
            in.readNBytes(Integer.parseInt(length.trim()));
        }
        URI uri = new URI(target);
        String host = uri.getHost();
        if (host == null) {
            host = headers.getOrDefault("host", "").replaceFirst(":\\d+$", "");
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        Path file = root.resolve(host).resolve(path.replaceFirst("^/+", "")).normalize();
        if (Files.isDirectory(file) && uri.getRawQuery() != null) {
            for (String param : uri.getQuery().split("&")) {
                if (Files.isRegularFile(file.resolve(param))) {
                    file = file.resolve(param);
                    break;
                }
            }
        }
        if (Files.isDirectory(file)) {
            file = file.resolve("index.html");
        }
        if (host.isEmpty() || !file.startsWith(root.resolve(host)) || !Files.isRegularFile(file)) {
            respond(out, "404 Not Found", "", null, new byte[0], false);
            return;
        }
        byte[] body = Files.readAllBytes(file);
        String etag = "\"" + new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(body)).toString(16) + "\"";
        String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
        String headerLines = "ETag: " + etag + "\r\n";
        String match = headers.get("if-none-match");
        if (match != null && (match.contains(etag) || match.trim().equals("*"))) {
            respond(out, "304 Not Modified", headerLines, null, new byte[0], false);
        } else {
            respond(out, "200 OK", headerLines, type == null ? "application/octet-stream" : type, body,
                    method.equals("HEAD"));
        }
    }

    private static void respond(OutputStream out, String status, String headerLines, String type, byte[] body,
            boolean head) throws IOException {
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n").append(headerLines);
        if (type != null) {
            sb.append("Content-Type: ").append(type).append("\r\n");
        }
        if (!status.startsWith("304")) {
            sb.append("Content-Length: ").append(body.length).append("\r\n");
        }
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!head) {
            out.write(body);
        }
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0) {
                throw new IOException("end of stream");
            }
            b.write(c);
        }
        return b.toString(StandardCharsets.ISO_8859_1).trim();
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (String l = readLine(in); !l.isEmpty(); l = readLine(in)) {
            int colon = l.indexOf(':');
            if (colon > 0) {
                headers.put(l.substring(0, colon).trim().toLowerCase(), l.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    /** A TLS context whose certificate names the host, signed by the keystore's CA key. */
    private SSLContext context(String host) {
        return contexts.computeIfAbsent(host, h -> {
            try {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                ks.load(null, null);
                ks.setKeyEntry("host", hostKey.getPrivate(), PASSWORD.toCharArray(),
                        new Certificate[] {certificate(h), caCert});
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, PASSWORD.toCharArray());
                SSLContext c = SSLContext.getInstance("TLS");
                c.init(kmf.getKeyManagers(), null, null);
                return c;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** An X.509 v3 certificate for host (subject CN and DNS subject alternative name), DER built by hand. */
    private X509Certificate certificate(String host) throws Exception {
        byte[] sha256WithRsa = der(0x30, der(0x06, new byte[] {42, -122, 72, -122, -9, 13, 1, 1, 11}), der(0x05));
        SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        byte[] san = der(0x30, der(0x82, host.getBytes(StandardCharsets.US_ASCII)));
        byte[] tbs = der(0x30,
                der(0xa0, der(0x02, new byte[] {2})),
                der(0x02, BigInteger.valueOf(now).toByteArray()),
                sha256WithRsa,
                caCert.getSubjectX500Principal().getEncoded(),
                der(0x30, der(0x17, utc.format(new Date(now - 86400000L)).getBytes(StandardCharsets.US_ASCII)),
                        der(0x17, utc.format(new Date(now + 365 * 86400000L)).getBytes(StandardCharsets.US_ASCII))),
                new X500Principal("CN=" + host).getEncoded(),
                hostKey.getPublic().getEncoded(),
                der(0xa3, der(0x30, der(0x30, der(0x06, new byte[] {85, 29, 17}), der(0x04, san)))));
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initSign(caKey);
        sig.update(tbs);
        byte[] bits = der(0x03, new byte[] {0}, sig.sign());
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der(0x30, tbs, sha256WithRsa, bits)));
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            content.writeBytes(p);
        }
        int n = content.size();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(tag);
        if (n < 128) {
            b.write(n);
        } else {
            byte[] len = BigInteger.valueOf(n).toByteArray();
            int skip = len[0] == 0 ? 1 : 0;
            b.write(0x80 | (len.length - skip));
            b.write(len, skip, len.length - skip);
        }
        b.writeBytes(content.toByteArray());
        return b.toByteArray();
    }
}
