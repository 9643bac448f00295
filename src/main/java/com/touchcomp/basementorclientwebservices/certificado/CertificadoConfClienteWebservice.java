/*
 * configure runs in one order. It checks the configuration, copies its connection items into
 * system properties, loads a key store for the certificate type, builds key managers (wrapped by
 * AliasKeyManager when an alias is chosen) and trust managers, then installs a TLS context as both
 * JVM-wide defaults. Every result is global state (system properties, registered providers,
 * default SSL context and socket factory), and the last configure call wins for every later
 * connection. The static pfx file is shared state reused across calls.
 */
package com.touchcomp.basementorclientwebservices.certificado;

import com.touchcomp.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.X509Certificate;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;
import selverio.constants.ConstatsConfigCertificado;
import selverio.model.vo.ConfiguracaoCertificado;
import selverio.model.vo.ConfiguracaoCertificadoItem;

/**
 * Puts the company's digital certificate in the place the web service clients (SEFAZ and others,
 * through HttpsURLConnection) take their TLS client key from. The certificate is a PKCS#12 file
 * (type 0), a PKCS#11 token described by its configuration file (type 1) or an entry of the
 * Windows store chosen by alias (type 2); the chain of trusted certificates is the configuration's
 * JKS file when it imports the chain, else the JVM's. The connection properties of the
 * configuration are set as system properties. The setting is global, so callers configure right
 * before each call.
 */
public class CertificadoConfClienteWebservice {

    /**
     * Created on the first PKCS#12 call, overwritten with the current configuration's bytes on
     * each such call, and deleted at JVM exit. The synchronized configure is the only code
     * touching it.
     */
    private static File pfx;

    private CertificadoConfClienteWebservice() {
    }

    /**
     * Synchronized on the class, so two configure calls cannot interleave the global properties
     * and defaults they replace.
     */
    public static synchronized void configure(ConfiguracaoCertificado conf) throws ExceptionCertificado {
        if (conf == null) {
            throw new ExceptionCertificado("Nenhum certificado digital configurado para a empresa.");
        }
        Short tipo = conf.getTipoCertificado();
        // A null type is rejected the same way as an explicit "no certificate" option.
        if (tipo == null || tipo == ConstatsConfigCertificado.OPCAO_SEM_CERTIFICADO) {
            throw new ExceptionCertificado("A configuração de certificado " + conf.getDescricao() + " não possui certificado digital.");
        }
        try {
            // Items are applied before the key store is loaded, and they stay set even if loading
            // fails further down. An item without a property name is skipped. A null value becomes
            // an empty string because System.setProperty throws on null values.
            for (ConfiguracaoCertificadoItem item : conf.getItensConfCertificado()) {
                if (item.getPropCertificadoConexao() != null && item.getPropCertificadoConexao().getPropriedade() != null) {
                    String valor = item.getPropCertificadoConexao().getValorPropriedade();
                    System.setProperty(item.getPropCertificadoConexao().getPropriedade(), valor == null ? "" : valor);
                }
            }
            // A missing password becomes an empty array. The same array unlocks the store and, in
            // kmf.init, its keys.
            char[] senha = conf.getSenha() == null ? new char[0] : conf.getSenha().toCharArray();
            KeyStore keyStore;
            String alias = null;
            if (tipo == ConstatsConfigCertificado.OPCAO_ARQUIVO) {
                if (conf.getArquivoPFX() == null) {
                    throw new ExceptionCertificado("Arquivo do certificado digital não informado.");
                }
                keyStore = KeyStore.getInstance("PKCS12");
                // The file is loaded before any javax.net.ssl property is changed. A wrong
                // password or damaged file therefore fails here and leaves the previous properties
                // intact.
                keyStore.load(new ByteArrayInputStream(conf.getArquivoPFX()), senha);
                if (pfx == null) {
                    pfx = File.createTempFile("certificado", ".pfx");
                    pfx.deleteOnExit();
                }
                // Written to disk because the javax.net.ssl.keyStore property takes a path. The
                // context built below uses the in-memory keyStore, not this file.
                Files.write(pfx.toPath(), conf.getArquivoPFX());
                System.setProperty("javax.net.ssl.keyStoreType", "PKCS12");
                System.setProperty("javax.net.ssl.keyStore", pfx.getAbsolutePath());
                System.setProperty("javax.net.ssl.keyStorePassword", new String(senha));
            } else if (tipo == ConstatsConfigCertificado.OPCAO_TOKEN) {
                if (conf.getArquivoCFGToken() == null) {
                    throw new ExceptionCertificado("Arquivo de configuração do token não informado.");
                }
                // Unlike pfx, a new temporary file is made on every token call, and each is
                // removed only at JVM exit.
                File cfg = File.createTempFile("token", ".cfg");
                cfg.deleteOnExit();
                Files.write(cfg.toPath(), conf.getArquivoCFGToken());
                // configure on the SunPKCS11 provider returns a new provider bound to that
                // configuration file. The store is then read from the token with no stream, and
                // the password serves as the PIN.
                Provider provider = Security.getProvider("SunPKCS11").configure(cfg.getAbsolutePath());
                Security.addProvider(provider);
                keyStore = KeyStore.getInstance("PKCS11", provider);
                keyStore.load(null, senha);
            } else if (tipo == ConstatsConfigCertificado.OPCAO_WINDOWS) {
                // Windows-MY is the current user's personal store from the SunMSCAPI provider, so
                // this type works only on Windows. It is loaded with no stream and no password.
                keyStore = KeyStore.getInstance("Windows-MY");
                keyStore.load(null, null);
                alias = conf.getAliasCertWindows();
            } else {
                throw new ExceptionCertificado("Tipo de certificado digital desconhecido: " + tipo);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, senha);
            KeyManager[] keyManagers = kmf.getKeyManagers();
            // Only the Windows type sets alias, so only it wraps the managers. Replacing the
            // elements in place leaves any non-X509 manager untouched.
            if (alias != null) {
                for (int i = 0; i < keyManagers.length; i++) {
                    if (keyManagers[i] instanceof X509KeyManager) {
                        keyManagers[i] = new AliasKeyManager((X509KeyManager) keyManagers[i], alias);
                    }
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The chain file is used when present unless the configuration says not to import it.
            // A null chain type counts as importing, because equals against null is false.
            if (conf.getArquivoJKS() != null && !Short.valueOf(ConstatsConfigCertificado.TIPO_CONF_CADEIA_NAO_IMP_CADEIA_CERTIFICADOS)
                    .equals(conf.getTipoConfCadeiaCertificados())) {
                KeyStore trust = KeyStore.getInstance("JKS");
                // Loaded without a password: only the certificates are read, no key.
                trust.load(new ByteArrayInputStream(conf.getArquivoJKS()), null);
                tmf.init(trust);
            } else {
                // A null store makes the factory use the JVM's default trust store.
                tmf.init((KeyStore) null);
            }
            // A null random source lets JSSE use its default SecureRandom.
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(keyManagers, tmf.getTrustManagers(), null);
            // Both defaults are replaced because HttpsURLConnection keeps its own default socket
            // factory apart from SSLContext.getDefault. Connections created earlier keep the
            // factory they were given.
            SSLContext.setDefault(ctx);
            HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        } catch (ExceptionCertificado e) {
            throw e;
        } catch (Exception e) {
            throw new ExceptionCertificado("Erro ao carregar o certificado digital: " + e.getMessage(), e);
        }
    }

    /**
     * Offers only the key of the alias chosen.
     */
    private static class AliasKeyManager implements X509KeyManager {

        private final X509KeyManager delegate;
        private final String alias;

        AliasKeyManager(X509KeyManager delegate, String alias) {
            this.delegate = delegate;
            this.alias = alias;
        }

        /**
         * Client-side queries always answer with the fixed alias, whatever key type or issuers the
         * server asks for. Server-side selection stays with the wrapped manager.
         */
        @Override
        public String[] getClientAliases(String keyType, Principal[] issuers) {
            return new String[]{alias};
        }

        @Override
        public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
            return alias;
        }

        @Override
        public String[] getServerAliases(String keyType, Principal[] issuers) {
            return delegate.getServerAliases(keyType, issuers);
        }

        @Override
        public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
            return delegate.chooseServerAlias(keyType, issuers, socket);
        }

        /**
         * The chosen alias is resolved to its chain and key by the wrapped manager, so it must
         * match an entry name of the store loaded in configure.
         */
        @Override
        public X509Certificate[] getCertificateChain(String a) {
            return delegate.getCertificateChain(a);
        }

        @Override
        public PrivateKey getPrivateKey(String a) {
            return delegate.getPrivateKey(a);
        }
    }
}
