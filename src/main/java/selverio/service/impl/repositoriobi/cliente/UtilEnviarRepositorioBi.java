/*
 * Serializes a BusinessIntelligence record, with its responsible person, nodes and exported file,
 * into a bi XML document. It sends that document to the remote RepositorioBiService over SOAP and
 * stores the version data the server returns. enviarBi runs the steps in order: getEnviarDados
 * builds the payload from the helper builders, the payload is wrapped in the standard message
 * envelope, and sendMessage makes the call. processResp then unwraps the reply, copies
 * numeroVersao, numeroVersaoRep and numeroControle onto the same vo, and persists it.
 */
package selverio.service.impl.repositoriobi.cliente;

import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.Complemento;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.Endereco;
import selverio.model.vo.Nodo;
import selverio.model.vo.Pessoa;
import selverio.properties.LocalProperties;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.log4j.Logger;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

import selverio.tools.StringUtil;

public class UtilEnviarRepositorioBi {

    /**
     * Protocol version used both when wrapping the outgoing message and when extracting the reply
     * content, so both halves of one exchange use the same value.
     */
    private final String VERSAO = "1";
    private static final Logger logger = Logger.getLogger(BusinessIntelligence.class);

    /**
     * Returns whatever saveOrUpdate returns after the server's version numbers have been set on
     * vo, so vo itself is mutated. Errors raised before the reply is processed propagate as their
     * own checked types, while any failure in reading or saving the reply surfaces as
     * ExceptionService.
     */
    public BusinessIntelligence enviarBi(
            BusinessIntelligence vo, String alteracaoBi, String servidorConexao, Short tipoAlteracao, String novoNome) throws MalformedURLException, DecoderException, IOException, JDOMException, ExceptionService {
        String res = getEnviarDados(vo, alteracaoBi, tipoAlteracao, novoNome);
        // The built XML is wrapped with a descriptive label, VERSAO and a fixed second version
        // argument before sending, and res is then reused to hold the raw server reply.
        String content = CoreUtilityFactory.getUtilityProcessMessageWebService().buildDefaultSendMessage(res, "envio msg", VERSAO, "1", true);
        res = sendMessage(content, servidorConexao);
        return processResp(res, vo);
    }

    /**
     * Builds a JAX-WS proxy from the WSDL at servidor plus the fixed service path and points
     * requests at that same URL. It limits the call to 30000 milliseconds and returns the raw
     * string reply of recebeAndProcessBI.
     */
    private String sendMessage(String msg, String servidor) throws MalformedURLException {
        URL url = new URL(servidor + "/WebServerTouch/RepositorioBiService?wsdl");
        QName qname = new QName("http://webservices.example/", "RepositorioBiService");
        Service service = Service.create(url, qname);
        RepositorioBiService hello = service.getPort(RepositorioBiService.class);
        // The endpoint and timeout are set only when the proxy exposes a request context;
        // otherwise the call goes out without these settings.
        if (hello instanceof BindingProvider) {
            //Changing the endpoint URL at runtime
            ((BindingProvider) hello).getRequestContext().
                    put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
                            url.toString());

            //HTTP timeout
            ((BindingProvider) hello).getRequestContext().
                    put("com.sun.xml.internal.ws.request.timeout", 30000);
        }
        String res = hello.recebeAndProcessBI(msg);
        return res;
    }

    /**
     * Builds the bi root with its children in a fixed order: pessoaResponsavel, nodos, tipoBi,
     * descricao, nome, arquivoBI, serialLocalBI, numeroControle, the optional version numbers,
     * alteracao, nrVersaoEstruturaBI and tipoAlteracao. It returns the result as an XML string. vo
     * must carry a responsible person and a tipoBI.
     */
    private String getEnviarDados(BusinessIntelligence vo, String alteracao, Short tipoAlteracao, String novoNome) throws ExceptionService, JDOMException, IOException {
        Element bi = new Element("bi");
        bi.addContent(getElementPessoa(vo.getPessoaResponsavel()));
        bi.addContent(getElementNodos(vo));
        bi.addContent(new Element("tipoBi").setText(vo.getTipoBI().toString()));
        bi.addContent(new Element("descricao").setText(StringUtil.clearInvalidUTF8Char(vo.getObservacao())));
        // tipoAlteracao is unboxed here, so it must not be null; the value 1 sends novoNome as the
        // name, and any other value sends the current description of vo.
        if (tipoAlteracao == 1) {
            bi.addContent(new Element("nome").setText(StringUtil.clearInvalidUTF8Char(novoNome)));
        } else {
            bi.addContent(new Element("nome").setText(StringUtil.clearInvalidUTF8Char(vo.getDescricao())));
        }
        bi.addContent(new Element("arquivoBI").setText(getConteudoArquivo(vo)));
        bi.addContent(new Element("serialLocalBI").setText(vo.getSerialLocalBI()));
        bi.addContent(new Element("numeroControle").setText(vo.getNumeroControle()));
        // The version elements are left out entirely, rather than sent empty, when vo has no value
        // yet.
        if (vo.getNumeroVersao() != null) {
            bi.addContent(new Element("numeroVersao").setText(vo.getNumeroVersao().toString()));
        }
        if (vo.getNumeroVersaoRep() != null) {
            bi.addContent(new Element("numeroVersaoRep").setText(vo.getNumeroVersaoRep().toString()));
        }
        bi.addContent(new Element("alteracao").setText(alteracao));
        // A missing structure version is sent as 1, so this element is always present.
        Integer nrVersaoEstBI = vo.getNrVersaoEstruturaBI();
        if (nrVersaoEstBI == null) {
            nrVersaoEstBI = 1;
        }
        bi.addContent(new Element("nrVersaoEstruturaBI").setText(nrVersaoEstBI.toString()));
        bi.addContent(new Element("tipoAlteracao").setText(tipoAlteracao.toString()));
        Document d = new Document(bi);
        return new XMLOutputter().outputString(d);
    }

    /**
     * Exports the whole entity to bytes, tagged with a number formed by concatenating the version
     * and sub-version strings: codigoVersao 12 with subCodigoVersao 3 gives 123, not 15, and
     * non-numeric text makes Long.valueOf throw. The bytes are hex-encoded as two lowercase
     * characters per byte, so a 3-byte export becomes a 6-character arquivoBI value.
     */
    private String getConteudoArquivo(BusinessIntelligence businessIntelligence) throws ExceptionService {
        String version = LocalProperties.getInstance().getCodigoVersao();
        String subVersion = LocalProperties.getInstance().getSubCodigoVersao();
        byte[] dados = CoreUtilityFactory.getUtilityExportImportEntityXML().entityToByte(businessIntelligence, Long.valueOf(version + subVersion));
        String str = new String(Hex.encodeHex(dados));
        return str;
    }

    /**
     * Both names are cleaned of invalid UTF-8 characters. complemento and endereco are then nested
     * in that order, and both must be non-null.
     */
    private Element getElementPessoa(Pessoa pessoa) {
        Element root = new Element("pessoaResponsavel");
        root.addContent(new Element("nome").setText(StringUtil.clearInvalidUTF8Char(pessoa.getNome())));
        root.addContent(new Element("nomeFantasia").setText(StringUtil.clearInvalidUTF8Char(pessoa.getNomeFantasia())));
        root.addContent(getElementComplemento(pessoa.getComplemento()));
        root.addContent(getElementEndereco(pessoa.getEndereco()));
        return root;
    }

    /**
     * Phones, document numbers, birth date and site are copied as they are, while the main e-mail
     * and each listed e-mail's text fields are cleaned of invalid UTF-8 characters. getEmails must
     * return a non-null collection; an empty one yields an empty emails element.
     */
    private Element getElementComplemento(Complemento complemento) {
        Element root = new Element("complemento");
        root.addContent(new Element("fone1").setText(complemento.getFone1()));
        root.addContent(new Element("fone2").setText(complemento.getFone2()));
        root.addContent(new Element("cel1").setText(complemento.getCel1()));
        root.addContent(new Element("cel2").setText(complemento.getCel2()));
        root.addContent(new Element("fax1").setText(complemento.getFax1()));
        root.addContent(new Element("fax2").setText(complemento.getFax2()));
        root.addContent(new Element("cnpj").setText(complemento.getCnpj()));
        root.addContent(new Element("inscEst").setText(complemento.getInscEst()));
        root.addContent(new Element("dataNasc").setText(DateUtil.dateToStr(complemento.getDataNascimento())));
        root.addContent(new Element("site").setText(complemento.getSite()));
        root.addContent(new Element("emailPrincipal").setText(StringUtil.clearInvalidUTF8Char(complemento.getEmailPrincipal())));
        Element emails = new Element("emails");
        for (EmailPessoa em : complemento.getEmails()) {
            Element email = new Element("email");
            // Each attribute is added only when its value is non-null, so an entry with all three
            // values null becomes a bare email element.
            if (em.getAtivo() != null) {
                email.setAttribute("ativo", em.getAtivo().toString());
            }
            if (em.getDescricao() != null) {
                email.setAttribute("descricao", StringUtil.clearInvalidUTF8Char(em.getDescricao()));
            }
            if (em.getEmail() != null) {
                email.setAttribute("email", StringUtil.clearInvalidUTF8Char(em.getEmail()));
            }
            emails.addContent(email);
        }
        root.addContent(emails);
        return root;
    }

    /**
     * end and its cidade must be non-null; the city is sent as its IBGE code plus its cleaned
     * description.
     */
    private Element getElementEndereco(Endereco end) {
        Element root = new Element("endereco");
        root.addContent(new Element("logradouro").setText(StringUtil.clearInvalidUTF8Char(end.getLogradouro())));
        root.addContent(new Element("cep").setText(end.getCep()));
        root.addContent(new Element("complemento").setText(StringUtil.clearInvalidUTF8Char(end.getComplemento())));
        root.addContent(new Element("numero").setText(StringUtil.clearInvalidUTF8Char(end.getNumero())));
        root.addContent(new Element("bairro").setText(StringUtil.clearInvalidUTF8Char(end.getBairro())));
        root.addContent(new Element("codIBGECidade").setText(end.getCidade().getCodIbge()));
        root.addContent(new Element("descCidade").setText(StringUtil.clearInvalidUTF8Char(end.getCidade().getDescricao())));
        return root;
    }

    /**
     * Produces one nodo child holding only idNodo for each node, in the order getNodos yields
     * them; each node needs a non-null identificador.
     */
    private Element getElementNodos(BusinessIntelligence bi) {
        Element nod = new Element("nodos");
        for (Nodo nodo : bi.getNodos()) {
            Element root = new Element("nodo");
            root.addContent(new Element("idNodo").setText(nodo.getIdentificador().toString()));
            nod.addContent(root);
        }
        return nod;
    }

    /**
     * Unwraps the reply with VERSAO, parses it, and copies numeroVersao, numeroControle and
     * numeroVersaoRep from the root onto vo before saving. Any failure, such as a missing element
     * or non-numeric version text, is logged and rethrown as ExceptionService with the original as
     * its cause, and in that case nothing is saved.
     */
    private BusinessIntelligence processResp(String res, BusinessIntelligence vo) throws ExceptionService {
        try {
            String content = CoreUtilityFactory.getUtilityProcessMessageWebService().getContentFromMessage(res, VERSAO, true);
            SAXBuilder builder = new SAXBuilder();
            // the response never carries a DOCTYPE; refusing it blocks external entities
            builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document d = builder.build(new StringReader(content));
            Element root = d.getRootElement();
            Element numeroVersaoRep = root.getChild("numeroVersaoRep");
            Element numeroVersao = root.getChild("numeroVersao");
            Element numeroControle = root.getChild("numeroControle");
            vo.setNumeroVersao(new Long(numeroVersao.getText()));
            vo.setNumeroControle(numeroControle.getText());
            vo.setNumeroVersaoRep(new Long(numeroVersaoRep.getText()));

            // The DAO result is cast to BusinessIntelligence and becomes the return value of
            // enviarBi.
            return (BusinessIntelligence) CoreDAOFactory.getInstance().getDAORepositorioBi().saveOrUpdate(vo);
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService(ex.getMessage(), ex);
        }
    }
}
