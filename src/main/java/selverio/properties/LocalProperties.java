/*
 * Reads and writes settings kept as child elements under the root of local.xml in the process
 * working directory. The first lookup parses the file into a static root element shared by every
 * instance, and later reads never go back to the file. Getters fetch a child's text by key, and
 * many fall back to a fixed default when nothing usable is stored. Setters change the cached tree
 * and then rewrite the whole file. Database passwords are decrypted on read, with or without a
 * stored seed.
 */
package selverio.properties;

import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.criptografia.ToolCriptografia;
import com.touchcomp.basementortools.tools.methods.TMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class LocalProperties {

    /**
     * Element names used as keys inside local.xml; each getter and setter pair shares one of them.
     */
    private final String VERSAO_CODIGO = "versao.codigo";
    private final String SUB_CODIGO_VERSAO = "versao.sub.codigo";
    private final String DATABASE_PASS = "database.pass";
    private final String DATABASE_SEED = "database.seed";
    private final String DATABASE_USER = "database.user";
    private final String DATABASE_DRIVER = "database.driver";
    private final String HOST = "host";
    private final String HOST_COMMUNICATOR = "url.host.communicador";
    private final String PORT = "porta";
    private final String URL_DATABASE = "url.database";
    private final String TIPO_SISTEMA = "tipo.sistema";
    private final String URL_DATABASE_ENDERECOS = "url.database.cep"; //Endereco Mentor
    private final String URL_DATABASE_NFE = "url.database.nfe"; //Endereco Nfe
    private final String URL_DATABASE_COMMUNICATOR = "url.database.communicator"; //Endereco Communicator
    private final String URL_DATABASE_LOG = "url.database.log"; //Endereco Log
    private final String URL_DATABASE_VERSAO = "url.database.versao"; //Endereco Versoes
    private final String URL_DATABASE_BINARY_DATA = "url.database.binarydata"; //Endereco BinaryData

    /**
     * Resolved from user.dir when the object is built, so the file is looked up relative to the
     * working directory of the running process.
     */
    private final String path = System.getProperty("user.dir") + "/local.xml";
    private final String GENERATION_STRATEGY = "generationStrategy";
    private final String EXIBIR_SQL = "exibirSql";
    private final String XML_PATCH_UPDATE = "xml.patch.update";
    private static final TLogger logger = TLogger.get(LocalProperties.class);
    /**
     * Static cache of the parsed file, filled by getRootElement and changed by addProps; it stays
     * in memory for the life of the class.
     */
    private static Element root;

    private LocalProperties() {

    }

    /**
     * Each call returns a fresh object, but all of them share the static root, so settings written
     * through one are seen by the others.
     */
    public static LocalProperties getInstance() {
        return new LocalProperties();
    }

    /**
     * Address of the CT-e insurance registration (averbacao) service (url.averbacao.cte).
     */
    public String getURLAverbacaoCte() {
        return returnProperties("url.averbacao.cte");
    }

    /**
     * Address to which the cargo-tracking (risk management) service takes tracking requests
     * (url.seguranca.stratum).
     */
    public String getURLSegurancaStratum() {
        return returnProperties("url.seguranca.stratum");
    }

    /**
     * Address of the fleet-card (CTF) web service that answers pages of supplier and fueling
     * records (url.webservice.ctf).
     */
    public String getURLWebServiceCtf() {
        return returnProperties("url.webservice.ctf");
    }

    /**
     * Address under which the start publishes the BI repository's server side
     * (url.servidor.repositoriobi, for example http://localhost:8099); none: not published.
     */
    public String getURLServidorRepositorioBI() {
        return returnProperties("url.servidor.repositoriobi");
    }

    /**
     * Address under which the start publishes the support tickets' server side
     * (url.servidor.atendimentos, for example http://localhost:8099); none: not published.
     */
    public String getURLServidorAtendimentos() {
        return returnProperties("url.servidor.atendimentos");
    }

    /**
     * Address of the CEP web service, ending in the path before the CEP (url.webservice.cep).
     */
    public String getURLWebServiceCep() {
        return returnProperties("url.webservice.cep");
    }

    public String getTableGenerationStrategy() {
        return returnProperties(GENERATION_STRATEGY);
    }

    /**
     * Upserts one setting. An existing child element gets its text replaced, and a missing one is
     * created at the end of the root. The whole tree is then written back to disk, so each setter
     * call costs one file write.
     */
    private void addProps(final String key, final String value) {
        Element root = getRootElement();
        Element e = root.getChild(key);
        if (e == null) {
            e = new Element(key);
            root.addContent(e);
        }
        e.setText(value);
        gravarArquivo(root);
    }

    /**
     * Returns the child's text, which is empty for an element with no text, or null when no
     * element with that name exists.
     */
    private String returnProperties(final String name) {
        final Element root = getRootElement();
        final Element child = root.getChild(name);
        String value = null;
        if (child != null) {
            value = child.getText();
        }
        return value;
    }

    /**
     * Parses the file on first use only. A missing file raises a RuntimeException. Any parse or
     * I/O problem is logged and rethrown as a RuntimeException with a fixed message, leaving root
     * null so the next call tries again.
     */
    private synchronized Element getRootElement() {

        if (root == null) {
            try {

                System.out.println("local.xml->selverio");
                File f = new File(this.path);
                if (!f.exists()) {
                    throw new RuntimeException("Arquivo de configuracoes, local.xml nao existe.");
                }
                SAXBuilder sb = new SAXBuilder();
                // external entities are not resolved when reading the configuration
                sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
                sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

                Document d = sb.build(f);
                root = d.getRootElement();

            } catch (JDOMException ex) {
                LocalProperties.logger.error(ex);
                throw new RuntimeException("Houve um problema ao ler o arquivo de configuracoes. Se voce abriu mais de um sistema de uma vez, aguarde ate o primeiro abrir para posteriormente abrir outro.");
            } catch (Exception ex) {
                LocalProperties.logger.error(ex);
                throw new RuntimeException("Houve um problema ao ler o arquivo de configuracoes. Se voce abriu mais de um sistema de uma vez, aguarde ate o primeiro abrir para posteriormente abrir outro.");
            }
        }

        if (root == null) {
            root = new Element("mentorLocal");
        }
        return root;
    }

    /**
     * Writes the tree pretty-printed over the whole file. detach() removes the element from the
     * Document it was parsed into, because a JDOM element can have only one parent and new
     * Document(root) would otherwise fail. Write errors are logged and not passed to the caller,
     * so the in-memory change stays even if the file was not updated.
     */
    private synchronized void gravarArquivo(Element root) {
        System.err.println("Gravando arquivo local.xml");
        try {
            XMLOutputter xout = new XMLOutputter(Format.getPrettyFormat());
            root = root.detach();
            Document d = new Document(root);

            try (FileOutputStream out = new FileOutputStream(new File(this.path))) {
                xout.output(d, out);
            }
        } catch (IOException ex) {
            LocalProperties.logger.error(ex);
        }
    }

    /**
     * Only a missing element falls back to localhost. Unlike getHost, an element that is present
     * but empty returns its empty text.
     */
    public String getHostCommunicator() {
        String host = returnProperties(HOST_COMMUNICATOR);
        if (host != null) {
            return host;
        }
        return "localhost";
    }

    public String getCodigoVersao() {
        return returnProperties(this.VERSAO_CODIGO);
    }

    /**
     * Prefixes a fixed label; with no stored version, the concatenation produces the label
     * followed by the word null.
     */
    public String getCodigoVersaoFormatado() {
        return "TouchERP:" + returnProperties(this.VERSAO_CODIGO);
    }

    public String getSubCodigoVersao() {
        return returnProperties(this.SUB_CODIGO_VERSAO);
    }

    public void setVersaoBeta(final String versao) {
        addProps(this.SUB_CODIGO_VERSAO, versao);
    }

    /**
     * Rejects the value 3051 in any letter case, the same text getPort uses as its default, before
     * writing the host.
     */
    public void setHost(final String string) {
        if (string != null && string.equalsIgnoreCase("3051")) {
            throw new RuntimeException("erro ao configurar o localhost");
        }
        addProps(this.HOST, string);
    }

    public void setCommunicatorIP(final String string) {
        addProps(this.HOST_COMMUNICATOR, string);
    }

    public void setPort(final String str) {
        addProps(this.PORT, str);
    }

    public void setURLMentor(final String str) {
        addProps(this.URL_DATABASE, str);
    }

    public void setURLEndereco(final String str) {
        addProps(this.URL_DATABASE_ENDERECOS, str);
    }

    public void setURLNfe(final String str) {
        addProps(this.URL_DATABASE_NFE, str);
    }

    public void setURLCommunicator(final String str) {
        addProps(this.URL_DATABASE_COMMUNICATOR, str);
    }

    public String getURLNfe() {
        return returnProperties(this.URL_DATABASE_NFE);
    }

    public String getURLCommunicator() {
        return returnProperties(this.URL_DATABASE_COMMUNICATOR);
    }

    /**
     * Falls back to localhost whenever TMethods.isStrWithData reports no data, which covers both a
     * missing element and empty text.
     */
    public String getHost() {
        String host = returnProperties(this.HOST);
        if (!TMethods.isStrWithData(host)) {
            host = "localhost";
        }
        return host;
    }

    public String getPort() {
        String port = returnProperties(this.PORT);
        if (!TMethods.isStrWithData(port)) {
            port = "3051";
        }
        return port;
    }

    /**
     * The default URL is returned as is; its host and porta parts are not replaced in this class.
     */
    public String getURLMentor() {
        String st = returnProperties(this.URL_DATABASE);
        if (!TMethods.isStrWithData(st)) {
            st = "jdbc:firebirdsql://host:porta/mentor?lc_ctype=ISO8859_1";
        }
        return st;
    }

    public String getURLEndereco() {
        String st = returnProperties(this.URL_DATABASE_ENDERECOS);
        if (!TMethods.isStrWithData(st)) {
            st = "jdbc:firebirdsql://host:porta/endereco?lc_ctype=ISO8859_1";
        }
        return st;
    }

    public String getURLLog() {
        String st = returnProperties(this.URL_DATABASE_LOG);
        if (!TMethods.isStrWithData(st)) {
            st = "jdbc:firebirdsql://host:porta/log?lc_ctype=ISO8859_1";
        }
        return st;
    }

    public void setURLLog(final String str) {
        addProps(this.URL_DATABASE_LOG, str);
    }

    /**
     * Stores the number's decimal text; a null argument throws NullPointerException from toString
     * before anything is written.
     */
    public void setCodigoVersao(final Integer versaoToUp) {
        addProps(this.VERSAO_CODIGO, versaoToUp.toString());
    }

    public void setSubCodigoVersao(final Integer versaoBancoBeta) {
        addProps(this.SUB_CODIGO_VERSAO, versaoBancoBeta.toString());
    }

    /**
     * Unlike getURLMentor, the default applies only when the element is absent. A present but
     * empty url.database.versao element returns its empty text instead of the default.
     */
    public String getURLVersoes() {
        String st = returnProperties(this.URL_DATABASE_VERSAO);
        if (!TMethods.isStrWithData(st) && !existsProperty(this.URL_DATABASE_VERSAO)) {
            st = "jdbc:firebirdsql://host:porta/versao?lc_ctype=ISO8859_1";
        }
        return st;
    }

    public void setURLVersao(final String str) {
        addProps(this.URL_DATABASE_VERSAO, str);
    }

    public String getExibirSQL() {
        return returnProperties(this.EXIBIR_SQL);
    }

    public void setExibirSQL(String str) {
        addProps(this.EXIBIR_SQL, str);
    }

    public String getTipo() {
        return returnProperties(this.TIPO_SISTEMA);
    }

    public void setXMLPathToUpdate(String absolutePath) {
        addProps(this.XML_PATCH_UPDATE, absolutePath);
    }

    public String getXMLPathToUpdate() {
        return returnProperties(this.XML_PATCH_UPDATE);
    }

    /**
     * Same rule as getURLVersoes, applied to the binary-data URL: an absent element gives the
     * default, and an empty one gives its own text.
     */
    public String getMeldeZo() {
        String st = returnProperties(this.URL_DATABASE_BINARY_DATA);
        if (!TMethods.isStrWithData(st) && !existsProperty(this.URL_DATABASE_BINARY_DATA)) {
            st = "jdbc:firebirdsql://host:porta/binarydata?lc_ctype=ISO8859_1";
        }
        return st;
    }

    public void setURLMeldeZo(final String str) {
        addProps(this.URL_DATABASE_BINARY_DATA, str);
    }

    /**
     * With stored text, the password is decrypted with ToolCriptografia.decrypte when a seed is
     * stored, and with decrypteBase64 otherwise. Each failure is turned into ExceptionInvalidData
     * with its own message code. With no stored text, defaultPass is returned unchanged and no
     * decryption is tried.
     */
    public String getDBPass(final String defaultPass) throws ExceptionInvalidData {
        String st = returnProperties(this.DATABASE_PASS);
        String semente = getDBSeedCripto();
        if (TMethods.isStrWithData(st)) {
            if (TMethods.isStrWithData(semente)) {
                try {
                    st = ToolCriptografia.decrypte(semente, st);
                } catch (Exception e) {
                    throw new ExceptionInvalidData("W.GEN.000027");
                }
            } else {
                try {
                    st = ToolCriptografia.decrypteBase64(st);
                } catch (Exception e) {
                    throw new ExceptionInvalidData("W.GEN.000028");
                }
            }
        } else {
            return defaultPass;
        }
        return st;
    }

    /**
     * Stored text wins when TMethods.isStrWithData accepts it; otherwise the caller's default is
     * returned, the same rule getDBDriver uses.
     */
    public String getDBUser(final String defaultUser) {
        String st = returnProperties(this.DATABASE_USER);
        if (TMethods.isStrWithData(st)) {
            return st;
        }
        return defaultUser;
    }

    /**
     * Returns whatever is stored, including empty text, and null when the element is missing; no
     * default is applied.
     */
    public String getDBSeedCripto() {
        String st = returnProperties(this.DATABASE_SEED);
        if (TMethods.isStrWithData(st)) {
            return st;
        }
        return st;
    }

    public String getDBDriver(final String defaultDriver) {
        String st = returnProperties(this.DATABASE_DRIVER);
        if (TMethods.isStrWithData(st)) {
            return st;
        }
        return defaultDriver;
    }

    /**
     * True whenever the element exists, even with empty text; used to tell an empty setting from
     * an absent one.
     */
    private boolean existsProperty(final String name) {
        final Element root = getRootElement();
        final Element child = root.getChild(name);
        if (child != null) {
            return true;
        }
        return false;
    }
}
