/*
 * Loads the signing certificate once per process from a parameter map and publishes it two ways:
 * as a held KeyStore, and as the JVM-wide javax.net.ssl properties that later TLS connections
 * read. setCertificateSecurity builds the store from a PKCS#12 file or from a PKCS#11 token, and
 * replaces the shared instance only when every step succeeds. getConfiguracaoCertificado and
 * isConfigured read that instance, and checarValidadeCertificado checks the dates of its key
 * certificates. All static access is synchronized on the class.
 */
package configuracaocertificado;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Map;

/**
 * The certificate the clients of the electronic documents use for TLS and signing, set once per
 * process from the parameters of the company's configuration (formatoCertificado PKCS12 or PKCS11,
 * pathFileCFX and senhaCertificado, pathFileCfgToken, pathFileKeystore with the trusted chain and
 * propriedades.certificado): the key store and trust store become the JVM's javax.net.ssl settings.
 */
public class ConfiguracaoCertificadoSecurity {

    /**
     * Null until the first successful load, and kept unchanged when a later load fails.
     */
    private static ConfiguracaoCertificadoSecurity configuracao;

    private final KeyStore keyStore;

    private ConfiguracaoCertificadoSecurity(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    public static synchronized boolean isConfigured() {
        return configuracao != null;
    }

    public static synchronized ConfiguracaoCertificadoSecurity getConfiguracaoCertificado() {
        return configuracao;
    }

    /**
     * Any formatoCertificado other than exactly "PKCS12", null included, takes the token branch;
     * properties already written stay set if a later step throws.
     */
    public static synchronized void setCertificateSecurity(Map parametros) throws ConfiguracaoCertificadoException {
        try {
            // These extra properties are written first, so a javax.net.ssl.keyStore or
            // keyStoreType given here is overwritten below; a trustStore given here stays unless
            // pathFileKeystore is set.
            Object props = parametros.get("propriedades.certificado");
            if (props instanceof Map) {
                for (Object o : ((Map) props).entrySet()) {
                    Map.Entry e = (Map.Entry) o;
                    if (e.getKey() != null) {
                        System.setProperty(e.getKey().toString(), e.getValue() == null ? "" : e.getValue().toString());
                    }
                }
            }
            // A missing password becomes "", so the store is opened with an empty password.
            String senha = parametros.get("senhaCertificado") == null ? "" : parametros.get("senhaCertificado").toString();
            KeyStore ks;
            if ("PKCS12".equals(parametros.get("formatoCertificado"))) {
                String path = (String) parametros.get("pathFileCFX");
                if (path == null) {
                    throw new ConfiguracaoCertificadoException("Arquivo do certificado digital não informado.");
                }
                ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(path)) {
                    ks.load(in, senha.toCharArray());
                }
                System.setProperty("javax.net.ssl.keyStoreType", "PKCS12");
                System.setProperty("javax.net.ssl.keyStore", path);
            } else {
                String cfg = (String) parametros.get("pathFileCfgToken");
                if (cfg == null) {
                    throw new ConfiguracaoCertificadoException("Arquivo de configuração do token não informado.");
                }
                // configure returns a provider set up from the token configuration file; it is
                // registered so that KeyStore.getInstance and JSSE can find it.
                Provider p = Security.getProvider("SunPKCS11").configure(cfg);
                Security.addProvider(p);
                ks = KeyStore.getInstance("PKCS11", p);
                // Token stores take no input stream, and the password serves as the token PIN.
                ks.load(null, senha.toCharArray());
                System.setProperty("javax.net.ssl.keyStoreType", "PKCS11");
                // "NONE" tells JSSE that the key store has no file.
                System.setProperty("javax.net.ssl.keyStore", "NONE");
            }
            System.setProperty("javax.net.ssl.keyStorePassword", senha);
            String trust = (String) parametros.get("pathFileKeystore");
            if (trust != null) {
                System.setProperty("javax.net.ssl.trustStore", trust);
            }
            configuracao = new ConfiguracaoCertificadoSecurity(ks);
        } catch (ConfiguracaoCertificadoException e) {
            // The messages of the missing-path checks pass through unwrapped; any other failure,
            // such as an unreadable file or a wrong password, is wrapped with its message in the
            // text.
            throw e;
        } catch (Exception e) {
            throw new ConfiguracaoCertificadoException("Erro ao carregar o certificado digital: " + e.getMessage(), e);
        }
    }

    /**
     * Fails when a certificate of a key of the store is expired or not valid yet.
     */
    public void checarValidadeCertificado() throws ConfiguracaoCertificadoException {
        try {
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                // Trusted-certificate entries, such as those of a chain, are skipped; only the
                // certificates of private keys are checked.
                if (!keyStore.isKeyEntry(alias)) {
                    continue;
                }
                Certificate c = keyStore.getCertificate(alias);
                // An alias with no certificate, or with one that is not X.509, is skipped.
                if (c instanceof X509Certificate) {
                    X509Certificate x = (X509Certificate) c;
                    try {
                        // Checks against the current time; the first failing certificate ends the
                        // loop, with its validity dates as dd/MM/yyyy in the message.
                        x.checkValidity();
                    } catch (CertificateExpiredException | CertificateNotYetValidException e) {
                        throw new ConfiguracaoCertificadoException("O certificado digital não está válido: validade de "
                                + new SimpleDateFormat("dd/MM/yyyy").format(x.getNotBefore()) + " a "
                                + new SimpleDateFormat("dd/MM/yyyy").format(x.getNotAfter()) + ".");
                    }
                }
            }
        } catch (ConfiguracaoCertificadoException e) {
            throw e;
        } catch (Exception e) {
            // Errors reading the store, such as a KeyStoreException, become this exception type
            // with the cause kept.
            throw new ConfiguracaoCertificadoException("Erro ao verificar o certificado digital: " + e.getMessage(), e);
        }
    }
}
