/*
 * Opens a TLS connection to a host, captures the certificate chain the server sends during the
 * handshake, and adds each certificate as a trusted entry to the JKS file named by KEYSTORE in the
 * working directory. The trust manager only records the chain; after the socket closes, the store
 * is loaded or created, extended and written back under the fixed password.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Adds the certificate chain a server presents to the trust store of the electronic documents'
 * clients (touchcompkeystore.jks in the working directory).
 */
public class CertificateImport {

    public static final String KEYSTORE = "touchcompkeystore.jks";
    private static final char[] SENHA = "changeit".toCharArray();

    private CertificateImport() {
    }

    /**
     * Connects to the server, takes the chain it presents and stores each certificate under the
     * host's name. An unknown host throws UnknownHostException.
     */
    public static void importCerticateFromServer(String host, int port) throws Exception {
        InetAddress.getByName(host);
        // One-element array so the anonymous trust manager can hand the chain back to this method.
        final X509Certificate[][] cadeia = new X509Certificate[1][];
        TrustManager tm = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
                cadeia[0] = chain;
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, new TrustManager[]{tm}, null);
        try (SSLSocket s = (SSLSocket) ctx.getSocketFactory().createSocket(host, port)) {
            // Ten-second read timeout, so a server that never answers makes the handshake fail
            // instead of blocking.
            s.setSoTimeout(10000);
            s.startHandshake();
        }
        if (cadeia[0] == null) {
            return;
        }
        File f = new File(KEYSTORE);
        KeyStore ks = KeyStore.getInstance("JKS");
        // Loading the existing file keeps earlier entries; a new store must still be initialised
        // with load(null) before entries can be set.
        if (f.exists()) {
            try (InputStream in = new FileInputStream(f)) {
                ks.load(in, SENHA);
            }
        } else {
            ks.load(null, SENHA);
        }
        for (int i = 0; i < cadeia[0].length; i++) {
            // Aliases are host-1, host-2 and so on in chain order, so importing the same host
            // again replaces the trusted entries under those aliases.
            ks.setCertificateEntry(host + "-" + (i + 1), cadeia[0][i]);
        }
        try (OutputStream out = new FileOutputStream(f)) {
            ks.store(out, SENHA);
        }
    }
}
