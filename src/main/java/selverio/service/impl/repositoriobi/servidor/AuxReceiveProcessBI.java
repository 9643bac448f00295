/*
 * Receives a BI file sent as XML, stores it as a new unpublished version and answers with the
 * identifiers of that version. processarRecebimentoBI parses the request, finds or creates the
 * ImportacaoBi by its local serial, and finds the target RepositorioBi or creates one. It then
 * resolves the responsible person through AuxRecProcessPessoaXML and appends a
 * VersaoRepositorioBI. buildResposta reads the serial, control number, repository number and
 * version number back from that version. Every failure, including the compatibility checks,
 * reaches the caller as ExceptionService carrying the original message.
 */
package selverio.service.impl.repositoriobi.servidor;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.ImportacaoBi;
import selverio.model.vo.Nodo;
import selverio.model.vo.Pessoa;
import selverio.model.vo.RepositorioBi;
import selverio.model.vo.VersaoRepositorioBI;
import selverio.service.CoreRequestContext;
import selverio.tools.StringUtil;

import org.apache.commons.codec.DecoderException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

public class AuxReceiveProcessBI {

	public String receiveAndProcessBI(String msg) throws ExceptionService {
		try {
			VersaoRepositorioBI ver = processarRecebimentoBI(msg);
			return buildResposta(ver);
		} catch (Exception e) {
			// The cause's own message is reused, so the structure-version errors thrown below
			// reach the caller unchanged.
			throw new ExceptionService(e.getMessage(), e);
		}
	}

	private String buildResposta(VersaoRepositorioBI ver) {
		Element root = new Element("mentor");

		Element serialLocalBI = new Element("serialLocalBI");
		Element numeroVersaoRep = new Element("numeroVersaoRep");
		Element nrVersao = new Element("numeroVersao");
		Element numeroControle = new Element("numeroControle");

		// addContent returns the element it was called on, so the chain adds all four children to
		// root in this order.
		root.addContent(serialLocalBI).addContent(numeroVersaoRep).addContent(nrVersao).addContent(numeroControle);

		serialLocalBI.setText(ver.getRepositorioBI().getImportacaoBi().getSerialLocalBI());
		numeroControle.setText(ver.getRepositorioBI().getImportacaoBi().getNumeroControle());
		numeroVersaoRep.setText(ver.getRepositorioBI().getNumeroVersao().toString());
		nrVersao.setText(ver.getNumeroVersao().toString());

		return new XMLOutputter().outputString(new Document(root));
	}

	private VersaoRepositorioBI processarRecebimentoBI(String msg) throws JDOMException, IOException, ExceptionService, DecoderException, NumberFormatException, ExceptionDatabase {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document d = builder.build(new StringReader(msg));
		Element root = d.getRootElement();

		String serialLocalBI = root.getChildText("serialLocalBI");
		String nrVersaoEstruturaBI = root.getChildText("nrVersaoEstruturaBI");
		String numeroVersaoRepE = root.getChildText("numeroVersaoRep");
		String tipo = root.getChildText("tipoAlteracao");
		// tipoAlteracao is required: a missing or non-numeric value throws NumberFormatException
		// before anything is looked up.
		Short tipoAlteracao = new Short(tipo);

		ImportacaoBi imp = null;
		RepositorioBi rep = null;
		VersaoRepositorioBI ver = null;

		if ((nrVersaoEstruturaBI != null) && (nrVersaoEstruturaBI.trim().length() != 0)) {
			// Structure versions below 2 are rejected; for example, 1 fails while 2 and above
			// pass.
			if (new Integer(nrVersaoEstruturaBI).intValue() < 2) {
				throw new ExceptionService("Nr. Versao estrutura do BI nao e mais compativel com o repositorio.");
			}

			if ((serialLocalBI != null) && (serialLocalBI.trim().length() > 0)) {
				imp = getImportacaoBI(serialLocalBI);
			}

			// An unknown or blank serial creates a new import with the next control number and the
			// request's nome as its description.
			if (imp == null) {
				imp = new ImportacaoBi();
				imp.setRepositorios(new LinkedList<RepositorioBi>());
				String descricao = root.getChildText("nome");
				imp.setSerialLocalBI(serialLocalBI);
				imp.setNumeroControle(getNumeroControle());
				imp.setDescricao(descricao);
			}

			// The import is saved or updated before repositories are looked up and before the new
			// repository and version are attached to it.
			imp = (ImportacaoBi) CoreDAOFactory.getInstance().getDAOImportacaoBi().saveOrUpdate(imp);

			// Only tipoAlteracao 2 with a repository number adds a version to an existing
			// repository; any other type, or a number with no match, creates a new repository.
			if ((tipoAlteracao.shortValue() == 2) && (numeroVersaoRepE != null) && (numeroVersaoRepE.trim().length() > 0)) {
				rep = getRepositorioBI(numeroVersaoRepE, imp);
			}

			Pessoa resp = getPessoaResponsavel(root.getChild("pessoaResponsavel"));

			if (rep == null) {
				rep = new RepositorioBi();
				rep.setVersaosRepositorioBI(new LinkedList<VersaoRepositorioBI>());
				String nome = root.getChildText("nome");
				String descricao = root.getChildText("descricao");
				rep.setNumeroVersao(1);
				rep.setDescricao(descricao);
				rep.setImportacaoBi(imp);
				rep.setNomeBi(nome);
				rep.setPessoaResponsavel(resp);
				rep.setTipoBi(new Short(root.getChildText("tipoBi")));
				rep.setNodos(getNodos(root.getChild("nodos")));

				// The final repository number is one above the highest among the import's
				// repositories, counting from 1. For example, existing 2 and 5 give 6, and an
				// import with none gives 2. The new repository is added to the list only
				// afterwards, so it does not count itself.
				rep.setNumeroVersao(getVersaoRepositorio(imp));
				imp.getRepositorios().add(rep);
			}

			// For an existing repository, only the change text and modification date are updated;
			// its name, description, type, nodes and responsible person are kept.
			String alteracao = root.getChildText("alteracao");
			rep.setAlteracao(alteracao);
			rep.setDataUltimaModificacao(new Date());

			ver = new VersaoRepositorioBI();
			// The arquivoBI element is required; its text is stored as bytes in the platform
			// default charset.
			ver.setConteudoBI(root.getChildText("arquivoBI").getBytes());
			ver.setDescricaoAlteracoes(alteracao);
			ver.setPessoaResponsavel(resp);
			ver.setRepositorioBI(rep);
			// New versions start unpublished, so the node query in AuxConsultaRepBIDispNodo, which
			// asks for publicado 1, does not list them yet.
			ver.setPublicado((short) 0);
			// This must run before the version is added to the list below, so the new version is
			// not counted in its own number.
			ver.setNumeroVersao(getMaxNrVersao(rep));
			ver.setDataEnvio(new Date());
			ver.setNrVersaoEstruturaBI(new Integer(nrVersaoEstruturaBI));

			rep.getVersaosRepositorioBI().add(ver);
			

		} else {
			throw new ExceptionService("Nr. Versao estrutura do BI nao informado.");
		}

		return ver;
	}

	private String getNumeroControle() {
		Session s = CoreBdUtil.getInstance().getSession();

		// Control numbers are stored as text; casting them to long takes the numeric maximum, so
		// 000041 and 000100 compare as 41 and 100.
		Query q = s.createQuery("select max(cast(r.numeroControle as long)) from ImportacaoBi r");
		Long res = (Long) q.uniqueResult();

		// With no imports yet, max yields null and numbering starts at 1; otherwise a maximum of
		// 41 becomes 42.
		if (res == null) {
			res = 1l;
		} else {
			res = res + 1l;
		}

		// The number is passed to StringUtil.completaZeros with width 6 before it is stored as
		// text.
		return StringUtil.completaZeros(String.valueOf(res), 6, true);
	}

	private Integer getVersaoRepositorio(ImportacaoBi imp) {
		int max = 1;

		if (imp.getRepositorios() != null) {
			for (RepositorioBi v : imp.getRepositorios()) {
				if (v.getNumeroVersao() > max) {
					max = v.getNumeroVersao();
				}
			}
		}

		return max + 1;
	}

	/**
	 * Counting starts at 1, so a repository without versions gets version 2, and versions 2 and 4
	 * give 5.
	 */
	private Integer getMaxNrVersao(RepositorioBi rep) {
		int max = 1;

		if (rep.getVersaosRepositorioBI() != null) {
			for (VersaoRepositorioBI v : rep.getVersaosRepositorioBI()) {
				if (v.getNumeroVersao() > max) {
					max = v.getNumeroVersao();
				}
			}
		}

		return max + 1;
	}

	private RepositorioBi getRepositorioBI(String numeroVersaoRepE, ImportacaoBi imp) throws NumberFormatException, ExceptionDatabase {
		for (RepositorioBi r : imp.getRepositorios()) {
			// The requested number is parsed on each pass, so non-numeric text throws
			// NumberFormatException; no match returns null, and the caller then creates a
			// repository.
			if (r.getNumeroVersao().equals(new Integer(numeroVersaoRepE))) {
				return r;
			}
		}
		return null;
	}

	/**
	 * Finds the import by its local serial through the import DAO.
	 */
	private ImportacaoBi getImportacaoBI(String serialLocalBI) throws NumberFormatException, ExceptionDatabase {
		return (ImportacaoBi) CoreDAOFactory.getInstance().getDAOImportacaoBi().findByCriteriaUniqueResult("serialLocalBI", serialLocalBI, 0);
	}

	private Pessoa getPessoaResponsavel(Element root) throws ExceptionService {
		CoreRequestContext request = new CoreRequestContext();
		request.setAttribute("pessoa", root);

		// The person is built from pessoaResponsavel, so that element and its complemento and
		// endereco children must be present.
		Pessoa pessoa =  new AuxRecProcessPessoaXML().getPessoaResponsavel(root);
		return pessoa;
	}

	private List<Nodo> getNodos(Element nodos) throws NumberFormatException, ExceptionService, ExceptionDatabase {
		List<Nodo> ret = new ArrayList<Nodo>();

		// The nodos element is required whenever a new repository is created; each child must
		// carry a numeric idNodo, which is loaded by primary key through the node DAO.
		for (Element el : nodos.getChildren()) {
			String idNodo = el.getChildText("idNodo");
			Nodo nod = (Nodo) CoreDAOFactory.getInstance().getDAONodo().findByPrimaryKey(new Long(idNodo));
			ret.add(nod);
		}

		return ret;
	}
}
