/*
 * Builds an XML message describing a user and a company, sends it to a remote SOAP registration
 * service and stores the returned registration code in the user. The public method runs three
 * steps in order. getMsg assembles a touchcomp document from the element builders, sendMessage
 * posts it through a JAX-WS port found from the server address, and updateAndProcess unwraps the
 * reply. The reply's conteudo element holds a second, hex-encoded XML document that carries the
 * code.
 */
package selverio.utilities.impl.abrirticketchamadotouch;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;

import selverio.model.vo.Complemento;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.GrupoClassModulo;
import selverio.model.vo.LocalTicketAtendTouch;
import selverio.model.vo.Usuario;
import selverio.tools.DateUtil;

import org.apache.commons.codec.binary.Hex;
import org.apache.log4j.Logger;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class AuxRegistraAtualizaUsuario {

    private static final org.apache.log4j.Logger logger = Logger.getLogger(UtilityTicketChamadoTouch.class);

    private final String STATUS_OK = "1";
    private final String STATUS_ERROR = "0";

    /**
     * The timestamp is taken before sending, so the recorded sync date is when the exchange began.
     * Any exception is logged and rethrown wrapped in a plain Exception. The user is changed only
     * after both parses and the number conversion succeed.
     */
    public void registraAtualizaUsuario(Usuario user, Empresa emp, String servidor) throws Exception {
        try {
            Date date = new Date();
            String msg = getMsg(user, emp);
            String res = sendMessage(msg, servidor);
            updateAndProcess(date, res, user);
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new Exception(ex);
        }
    }

    /**
     * Parses the outer reply, hex-decodes its conteudo text and parses that as the inner document,
     * using the platform default charset for both byte conversions. A missing conteudo fails at
     * toCharArray, and odd-length or non-hex text makes decodeHex throw. A missing or non-numeric
     * codUsuarioMentor makes the Long constructor throw.
     */
    private void updateAndProcess(Date date, String res, Usuario user) throws Exception {
        // a resposta vem de fora: nao aceitar DOCTYPE nem entidades externas
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

        /**
         * Resposta ao enviar dados
         */
        Document d = builder.build(new ByteArrayInputStream(res.getBytes()));

        Element resposta = d.getRootElement();
        String conteudo = resposta.getChildText("conteudo");
        conteudo = new String(Hex.decodeHex(conteudo.toCharArray()));

        /**
         * Resposta da Touch
         */
        d = builder.build(new ByteArrayInputStream(conteudo.getBytes()));
        Element touch = d.getRootElement();

        String codUsuarioMentor = touch.getChildText("codUsuarioMentor");
        user.setCodigoRegistro(new Long(codUsuarioMentor));
        user.setDataSincTouch(date);

    }

    /**
     * The user element comes before the company element under the root. Because outputString
     * returns a String rather than bytes, the ISO-8859-1 setting only names the encoding in the
     * XML declaration and governs which characters are escaped.
     */
    private String getMsg(Usuario user, Empresa emp) throws IOException, Exception {
        Element touch = new Element("touchcomp");
        touch.addContent(getElementUser(user));
        touch.addContent(getElementEmpresa(emp));

        Document d = new Document(touch);

        Format format = Format.getPrettyFormat();
        format.setEncoding("ISO-8859-1");

        return (new XMLOutputter(format)).outputString(d);

    }

    /**
     * The user's person, its complemento, its endereco with a city, and the user's group are all
     * dereferenced without checks, so each must be non-null.
     */
    Element getElementUser(Usuario user) {
        Element root = new Element("user");
        root.addContent(new Element("nome").setText(user.getPessoa().getNome()));
        root.addContent(new Element("nomeFantasia").setText(user.getPessoa().getNomeFantasia()));
        root.addContent(getElementComplemento(user.getPessoa().getComplemento()));
        root.addContent(getElementEndereco(user.getPessoa().getEndereco()));
        root.addContent(getElementModulos(user));
        return root;
    }

    /**
     * Group entries without a classification are skipped. Each remaining entry gives one modulo
     * element, duplicates included, and an empty group yields an empty modulos element.
     */
    private Element getElementModulos(Usuario user) {
        Element root = new Element("modulos");

        for (GrupoClassModulo gm : user.getGrupo().getGrupoClassModulo()) {
            if (gm.getClassificacaoModulo() != null) {
                Element aux = new Element("modulo");
                aux.setAttribute("id", gm.getClassificacaoModulo().getIdentificador().toString());
                aux.setAttribute("descricao", gm.getClassificacaoModulo().getDescricao());
                root.addContent(aux);
            }
        }

        return root;
    }

    /**
     * Same children as the user element except modules, with the same non-null requirements on
     * person, complemento and endereco.
     */
    Element getElementEmpresa(Empresa emp) {
        Element root = new Element("emp");
        root.addContent(new Element("nome").setText(emp.getPessoa().getNome()));
        root.addContent(new Element("nomeFantasia").setText(emp.getPessoa().getNomeFantasia()));
        root.addContent(getElementComplemento(emp.getPessoa().getComplemento()));
        root.addContent(getElementEndereco(emp.getPessoa().getEndereco()));
        return root;
    }

    /**
     * Each email attribute is added only when non-null, so an entry with all three null still
     * produces an empty email element. The email list itself must be non-null.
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
        root.addContent(new Element("emailPrincipal").setText(complemento.getEmailPrincipal()));
        Element emails = new Element("emails");
        for (EmailPessoa em : complemento.getEmails()) {
            Element email = new Element("email");
            if (em.getAtivo() != null) {
                email.setAttribute("ativo", em.getAtivo().toString());
            }
            if (em.getDescricao() != null) {
                email.setAttribute("descricao", em.getDescricao());
            }
            if (em.getEmail() != null) {
                email.setAttribute("email", em.getEmail());
            }
            emails.addContent(email);
        }
        root.addContent(emails);
        return root;
    }

    /**
     * The city is dereferenced for its IBGE code and description, so an address without a city
     * throws here.
     */
    private Element getElementEndereco(Endereco end) {
        Element root = new Element("endereco");
        root.addContent(new Element("logradouro").setText(end.getLogradouro()));
        root.addContent(new Element("cep").setText(end.getCep()));
        root.addContent(new Element("complemento").setText(end.getComplemento()));
        root.addContent(new Element("numero").setText(end.getNumero()));
        root.addContent(new Element("bairro").setText(end.getBairro()));
        root.addContent(new Element("codIBGECidade").setText(end.getCidade().getCodIbge()));
        root.addContent(new Element("descCidade").setText(end.getCidade().getDescricao()));
        return root;
    }

    private String sendMessage(String msg, String servidor) throws MalformedURLException {
        URL url = new URL(servidor + "/WebServerTouch/WebServiceRegistro?wsdl");
        QName qname = new QName("http://webservices.touchcomp/", "WebServiceRegistro");
        Service service = Service.create(url, qname);

        WebServiceRegistroUsuarios port = service.getPort(WebServiceRegistroUsuarios.class);

        // Forces the endpoint to the same URL, query included, and sets the JAX-WS reference
        // implementation's request timeout to 30000 ms, that is 30 seconds. Neither setting
        // applies if the port is not a BindingProvider.
        if (port instanceof BindingProvider) {
            ((BindingProvider) port).getRequestContext().put(
                    BindingProvider.ENDPOINT_ADDRESS_PROPERTY, url.toString());

            ((BindingProvider) port).getRequestContext().put(
                    "com.sun.xml.internal.ws.request.timeout", 30000);
        }

        String res = port.registraUsuario(msg);
        return res;
    }

    /**
     * Returns the first entry whose identifier equals localID, or null if none does. A null
     * localID or identifier throws.
     */
    private LocalTicketAtendTouch getLocalTicketByID(List<LocalTicketAtendTouch> ti, Long localID) {
        for (LocalTicketAtendTouch aux : ti) {
            if (aux.getIdentificador().longValue() == localID.longValue()) {
                return aux;
            }
        }
        return null;
    }

}
