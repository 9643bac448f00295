/*
 * Turns a pessoaResponsavel XML element into a Pessoa with its Complemento, Endereco, emails and
 * city. The person is first looked up among active people by the cnpj text inside complemento. A
 * match is updated in place; otherwise new objects are built, and in both cases the fields are
 * overwritten from the XML. Nothing is saved here; the caller attaches the result to the entities
 * it builds.
 */
package selverio.service.impl.repositoriobi.servidor;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Cidade;
import selverio.model.vo.Complemento;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.Endereco;
import selverio.model.vo.Pessoa;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.jdom2.Element;

class AuxRecProcessPessoaXML {

	public Pessoa getPessoaResponsavel(Element pessoa) throws ExceptionService {
		Element complemento = pessoa.getChild("complemento");
		pessoa.getChild("endereco");
		// The complemento element is required, since its cnpj text is the lookup key and a missing
		// element throws NullPointerException.
		String cpf = complemento.getChildText("cnpj");
		Pessoa newPessoa = null;
		newPessoa = findPessoa(cpf);
		newPessoa = createPessoa(newPessoa, pessoa);
		return newPessoa;
	}

	private Pessoa createPessoa(Pessoa pessoa, Element user) throws ExceptionService {
		Pessoa p = pessoa;
		Complemento c = null;
		Endereco e = null;

		if (p == null) {
			p = new Pessoa();
			c = new Complemento();
			e = new Endereco();
		} else {
			c = p.getComplemento();
			e = p.getEndereco();
		}

		// These run for an existing person too, so each import reactivates the person and resets
		// the registration and relationship start dates to now.
		p.setAtivo((short) 1);
		p.setDataCadastro(new Date());
		p.setDataInicioRelacionamento(p.getDataCadastro());
		p.setNome(user.getChildText("nome"));
		p.setNomeFantasia(user.getChildText("nomeFantasia"));

		Element compEL = user.getChild("complemento");
		c.setAtivo((short) 1);
		c.setCel1(compEL.getChildText("cel1"));
		c.setCel2(compEL.getChildText("cel2"));
		c.setCnpj(compEL.getChildText("cnpj"));
		// Conversion of the birth date text is left to DateUtil.strToDate.
		c.setDataNascimento(DateUtil.strToDate(compEL.getChildText("dataNascimento")));
		c.setFax1(compEL.getChildText("fax1"));
		c.setFax2(compEL.getChildText("fax2"));
		c.setFone1(compEL.getChildText("fone1"));
		c.setFone2(compEL.getChildText("fone2"));
		c.setEmailPrincipal(compEL.getChildText("emailPrincipal"));
		c.setPessoa(p);
		p.setComplemento(c);
		setEmails(c, compEL);

		Element endEL = user.getChild("endereco");
		e.setBairro(endEL.getChildText("bairro"));
		e.setCep(endEL.getChildText("cep"));
		e.setComplemento(endEL.getChildText("complemento"));
		e.setLogradouro(endEL.getChildText("logradouro"));
		e.setNumero(endEL.getChildText("numero"));
		// The city is resolved from the IBGE municipality code through the city DAO rather than
		// built from the XML.
		e.setCidade(getCidade(endEL.getChildText("codIBGECidade")));

		p.setEndereco(e);

		return p;
	}

	private Pessoa findPessoa(String cnpj) {
		String query = "select p from Pessoa p inner join p.complemento c where c.cnpj = :cnpj and p.ativo=:sim";

		Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
		q.setString("cnpj", cnpj);
		q.setShort("sim", (short) 1);
		// Limiting the query to one row lets uniqueResult return a single match even when several
		// active people share the cnpj.
		q.setMaxResults(1);
		return (Pessoa) q.uniqueResult();

	}

	private void setEmails(Complemento c, Element compEL) {
		// The emails element must be present inside complemento, or getChildren fails on null.
		Element emails = compEL.getChild("emails");
		for (Element email : emails.getChildren()) {
			String ativo = email.getAttributeValue("ativo");
			String descEmail = email.getAttributeValue("descricao");
			String emailEnd = email.getAttributeValue("email");
			// Addresses are matched case-insensitively against the person's current emails, so a
			// known address updates its existing EmailPessoa instead of creating a second one.
			EmailPessoa em = getEmailPessoa(c, emailEnd);
			if (em == null) {
				em = new EmailPessoa();
			}

			em.setComplemento(c);
			// A blank or missing ativo attribute leaves the current flag unchanged; non-numeric
			// text throws NumberFormatException.
			if ((ativo != null) && (ativo.trim().length() > 0)) {
				em.setAtivo(Short.valueOf(ativo));
			}

			em.setDescricao(descEmail);
			em.setEmail(emailEnd);
			// All four sending flags are reset to 0 on every import, even for an address that
			// already existed.
			em.setEnviarDadosCotacao((short) 0);
			em.setEnviarDadosCte((short) 0);
			em.setEnviarDadosNfe((short) 0);
			em.setEnviarDadosRelacionamento((short) 0);
			c.getEmails().add(em);
		}
	}

	private EmailPessoa getEmailPessoa(Complemento c, String emailEnd) {
		for (EmailPessoa e : c.getEmails()) {
			if ((e.getEmail() != null) && e.getEmail().equalsIgnoreCase(emailEnd)) {
				return e;
			}
		}

		return null;
	}

	private Cidade getCidade(String codIBGE) throws ExceptionService {
		return CoreDAOFactory.getInstance().getDAOCidade().findCidadeCodMunicipio(codIBGE);
	}
}
