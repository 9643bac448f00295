/*
 * Registers or finds a customer user from an XML message and answers with an XML reply carrying
 * that user's identifier. registrarAtualizarUsuario parses the message and hands its emp and user
 * elements to getUsuarioCliente. getUsuarioCliente looks up an existing UsuarioClienteContSistemas
 * by the company CNPJ and the user CNPJ, through two join paths, and then calls createUser.
 * createUser requires the company's ClienteContSistemas to exist, fills a Pessoa from the user
 * element, and saves a new user only when no match was found. All lookups use HQL queries on the
 * session from CoreBdUtil, each limited to one row.
 */
package selverio.service.impl.relpessoacontato;

import com.touchcomp.basementor.constants.enums.pessoa.EnumConstTipoPessoaComplementar;
import selverio.model.vo.Cidade;
import selverio.model.vo.ClienteContSistemas;
import selverio.model.vo.Complemento;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.Endereco;
import selverio.model.vo.Pessoa;
import selverio.model.vo.UsuarioClienteContSistemas;

import java.io.StringReader;
import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

class UtilRegistraUsuarioTouch {

    /**
     * Takes the raw XML text and returns the pretty-printed reply, for example
     * <mentor><codUsuarioMentor>42</codUsuarioMentor></mentor> for a user whose identificador is
     * 42. Parse errors and service or database errors are thrown to the caller.
     */
    public String registrarAtualizarUsuario(String mensagem) throws Exception {
        SAXBuilder builder = new SAXBuilder();
        // entidades e DTDs externos nao sao carregados
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document d = builder.build(new StringReader(mensagem));
        Element root = d.getRootElement();
        // The root must have emp and user children; if one is missing, getChild returns null and
        // getUsuarioCliente fails with a NullPointerException when it reads the complemento.
        Element emp = root.getChild("emp");
        Element user = root.getChild("user");
        UsuarioClienteContSistemas usuario = getUsuarioCliente(user, emp);
        Format f = Format.getPrettyFormat();
        // outputString returns a Java String, so this encoding only names ISO-8859-1 in the XML
        // declaration of the reply.
        f.setEncoding("ISO-8859-1");
        Element el = new Element("mentor");
        Document doc = new Document(el);
        Element codUsuarioMentor = new Element("codUsuarioMentor");
        // getUsuarioCliente always returns a user, either found or newly saved, so the identifier
        // is expected to be set here.
        codUsuarioMentor.setText(usuario.getIdentificador().toString());
        el.addContent(codUsuarioMentor);
        return new XMLOutputter(f).outputString(doc);
    }

    /**
     * Both CNPJs are read from the complemento/cnpj child of each element. The direct client path
     * is tried first and the filiais path only when it finds nothing. createUser runs in both
     * cases, so the company check and the Pessoa update happen even for an existing user.
     */
    public UsuarioClienteContSistemas getUsuarioCliente(Element user, Element empresa) throws ExceptionService, ExceptionDatabase {
        String cnpjEmp = empresa.getChild("complemento").getChildText("cnpj");
        String cnpjUser = user.getChild("complemento").getChildText("cnpj");
        UsuarioClienteContSistemas found = findUser(cnpjEmp, cnpjUser);
        if (found == null) {
            found = findUserFiliais(cnpjEmp, cnpjUser);
        }
        found = createUser(found, user, empresa);
        return found;
    }

    /**
     * Matches a user whose own Pessoa has cnpjUser and whose client is linked through
     * tomadorPrestadorRps to a Pessoa with cnpjEmp.
     */
    private UsuarioClienteContSistemas findUser(String cnpjEmp, String cnpjUser) {
        String query = "select u from UsuarioClienteContSistemas u inner join u.pessoa pU  "
                + " inner join pU.complemento cU "
                + " inner join u.clienteContSistemas c "
                + " inner join c.tomadorPrestadorRps t"
                + " inner join t.pessoa p inner join p.complemento c"
                + " where c.cnpj = :cnpjEmp and cU.cnpj = :cnpjUser order by u.identificador";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setString("cnpjEmp", cnpjEmp);
        q.setString("cnpjUser", cnpjUser);
        // Together with the order by, this returns the matching user with the lowest
        // identificador; uniqueResult gives null when no row matches.
        q.setMaxResults(1);
        System.out.println("Pesquisando usuairo por cpf/cnpj empresa: " + cnpjUser + "/" + cnpjEmp);
        return (UsuarioClienteContSistemas) q.uniqueResult();
    }

    /**
     * Same as findUser, but reaches the company Pessoa through clienteContSistCnpj instead of
     * tomadorPrestadorRps.
     */
    private UsuarioClienteContSistemas findUserFiliais(String cnpjEmp, String cnpjUser) {
        String query = "select u from UsuarioClienteContSistemas u inner join u.pessoa pU  "
                + " inner join pU.complemento cU "
                + " inner join u.clienteContSistemas c "
                + " inner join c.clienteContSistCnpj resp"
                + " inner join resp.pessoa p "
                + " inner join p.complemento c"
                + " where c.cnpj = :cnpjEmp and cU.cnpj = :cnpjUser order by u.identificador";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setString("cnpjEmp", cnpjEmp);
        q.setString("cnpjUser", cnpjUser);
        q.setMaxResults(1);
        System.out.println("Pesquisando usuairo por cpf/cnpj empresa: " + cnpjUser + "/" + cnpjEmp);
        return (UsuarioClienteContSistemas) q.uniqueResult();
    }

    /**
     * Resolves the client with the same two-path fallback used for users, then builds the Pessoa,
     * and creates and saves a new user only when found is null.
     */
    private UsuarioClienteContSistemas createUser(UsuarioClienteContSistemas found, Element user, Element empresa) throws ExceptionService, ExceptionDatabase {
        String cnpjEmp = empresa.getChild("complemento").getChildText("cnpj");
        String cnpjUser = user.getChild("complemento").getChildText("cnpj");
        ClienteContSistemas cl = findCliente(cnpjEmp);
        if (cl == null) {
            cl = findClienteEmpCNPJFiliais(cnpjEmp);
        }
        // Neither join path knows the company CNPJ, so registration stops here with a service
        // error naming it.
        if (cl == null) {
            throw new ExceptionService("Cliente ainda não cadastrado em nossa base de dados " + cnpjEmp);
        }
        Pessoa p = findPessoa(cnpjUser);
        // This runs before the found check, so the Pessoa is filled from the XML in both branches,
        // but it is attached and saved only on the new-user path.
        p = createPessoa(p, user);
        if (found != null) {
            System.out.println("Usuario encontrado: " + found.getIdentificador());
            return found;
        } else {
            System.out.println("Usuario não encontrado com o cpf e cnpj da empresa " + cnpjUser + "/" + cnpjEmp);
        }
        UsuarioClienteContSistemas ret = found;
        ret = new UsuarioClienteContSistemas();
        ret.setClienteContSistemas(cl);
        ret.setPessoa(p);
        // The saved instance returned by the DAO is the one whose identificador is sent back in
        // the reply.
        ret = (UsuarioClienteContSistemas) CoreDAOFactory.getInstance().getDAOUsuario().saveOrUpdate(ret);
        return ret;

    }

    /**
     * Reuses the complemento and endereco of an existing Pessoa, or creates all three objects when
     * pessoa is null. It then overwrites their fields from the user element.
     */
    private Pessoa createPessoa(Pessoa pessoa, Element user) throws ExceptionService {
        Pessoa p = pessoa;
        Complemento c;
        Endereco e;
        if (p == null) {
            p = new Pessoa();
            c = new Complemento();
            e = new Endereco();
        } else {
            c = p.getComplemento();
            e = p.getEndereco();
        }

        p.setAtivo((short) 1);
        // The registration date and the relationship start date are reset to the current time on
        // every call, also for an existing Pessoa.
        p.setDataCadastro(new Date());
        p.setDataInicioRelacionamento(p.getDataCadastro());
        p.setNome(user.getChildText("nome"));
        p.setNomeFantasia(user.getChildText("nomeFantasia"));
        Element compEL = user.getChild("complemento");
        c.setAtivo((short) 1);
        c.setCel1(compEL.getChildText("cel1"));
        c.setCel2(compEL.getChildText("cel2"));
        c.setCnpj(compEL.getChildText("cnpj"));
        // The person type is taken from the CNPJ that was set on the line above.
        c.setTipoPessoa(getPessoaFisicaJuridica(c.getCnpj()));
        c.setDataNascimento(DateUtil.strToDate(compEL.getChildText("dataNascimento")));
        c.setFax1(compEL.getChildText("fax1"));
        c.setFax2(compEL.getChildText("fax2"));
        c.setFone1(compEL.getChildText("fone1"));
        c.setFone2(compEL.getChildText("fone2"));
        c.setEmailPrincipal(compEL.getChildText("emailPrincipal"));
        c.setPessoa(p);
        p.setComplemento(c);
        // Runs after the complemento is linked to the Pessoa, and requires the complemento element
        // to contain an emails child.
        setEmails(c, compEL);
        Element endEL = user.getChild("endereco");
        e.setBairro(endEL.getChildText("bairro"));
        e.setCep(endEL.getChildText("cep"));
        e.setComplemento(endEL.getChildText("complemento"));
        e.setLogradouro(endEL.getChildText("logradouro"));
        e.setNumero(endEL.getChildText("numero"));
        // The city is looked up by the codIBGECidade text through the city DAO.
        e.setCidade(getCidade(endEL.getChildText("codIBGECidade")));
        p.setEndereco(e);
        return p;
    }

    /**
     * Each child of emails is matched to an existing EmailPessoa by address, or a new one is made,
     * and then its fields are copied from the child's attributes.
     */
    private void setEmails(Complemento c, Element compEL) {
        Element emails = compEL.getChild("emails");
        for (Element email : emails.getChildren()) {
            String ativo = email.getAttributeValue("ativo");
            String descEmail = email.getAttributeValue("descricao");
            String emailEnd = email.getAttributeValue("email");
            EmailPessoa em = getEmailPessoa(c, emailEnd);
            if (em == null) {
                em = new EmailPessoa();
            }

            em.setComplemento(c);
            // A blank or missing ativo attribute leaves the current value as it is; a non-numeric
            // value makes Short.valueOf throw a NumberFormatException.
            if (ativo != null && ativo.trim().length() > 0) {
                em.setAtivo(Short.valueOf(ativo));
            }
            em.setDescricao(descEmail);
            em.setEmail(emailEnd);
            // All four sending flags are set to 0, also on an existing address that was matched.
            em.setEnviarDadosCotacao((short) 0);
            em.setEnviarDadosCte((short) 0);
            em.setEnviarDadosNfe((short) 0);
            em.setEnviarDadosRelacionamento((short) 0);
            c.getEmails().add(em);
        }
    }

    /**
     * Linear scan without regard to case that returns the first match. A null emailEnd never
     * matches, because equalsIgnoreCase(null) is false.
     */
    private EmailPessoa getEmailPessoa(Complemento c, String emailEnd) {
        for (EmailPessoa e : c.getEmails()) {
            if (e.getEmail() != null
                    && e.getEmail().equalsIgnoreCase(emailEnd)) {
                return e;
            }
        }
        return null;
    }

    private Cidade getCidade(String codIBGE) throws ExceptionService {
        return CoreDAOFactory.getInstance().getDAOCidade().findCidadeCodMunicipio(codIBGE);
    }

    /**
     * Only active persons (ativo = 1) are considered, and at most one is returned.
     */
    private Pessoa findPessoa(String cnpj) {
        String query = "select p from Pessoa p inner join p.complemento c"
                + " where c.cnpj = :cnpj and p.ativo=:sim";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setString("cnpj", cnpj);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (Pessoa) q.uniqueResult();
    }

    /**
     * Finds the client whose tomadorPrestadorRps Pessoa has the given CNPJ; returns null if there
     * is none.
     */
    private ClienteContSistemas findCliente(String cnpjEmp) {
        String query = "select c from ClienteContSistemas c "
                + " inner join c.tomadorPrestadorRps t"
                + " inner join t.pessoa p"
                + " inner join p.complemento cc"
                + " where cc.cnpj = :cnpjEmp";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setString("cnpjEmp", cnpjEmp);
        q.setMaxResults(1);
        return (ClienteContSistemas) q.uniqueResult();
    }

    /**
     * Fallback for findCliente that goes through clienteContSistCnpj instead.
     */
    private ClienteContSistemas findClienteEmpCNPJFiliais(String cnpjEmp) {
        String query = "select c from ClienteContSistemas c "
                + " inner join c.clienteContSistCnpj t"
                + " inner join t.pessoa p"
                + " inner join p.complemento cc"
                + " where cc.cnpj = :cnpjEmp";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setString("cnpjEmp", cnpjEmp);
        q.setMaxResults(1);
        return (ClienteContSistemas) q.uniqueResult();
    }

    private Short getPessoaFisicaJuridica(String cnpj) {
        // Exactly 14 characters after trimming counts as a company: "12345678000199" gives
        // JURIDICA, while an 11-character value, null or any other length gives FISICA.
        if ((cnpj != null) && (cnpj.trim().length() == 14)) {
            return EnumConstTipoPessoaComplementar.JURIDICA.getEnumId();
        }
        return EnumConstTipoPessoaComplementar.FISICA.getEnumId();
    }

}
