/*
 * Answers a node's request for the BI imports available to it, as XML. The request gives a node id
 * and an optional structure version. The import query finds imports that have a repository linked
 * to that node; for each import the repository query runs, and for each repository the version
 * query runs, giving the nesting mentor / importacaoBI / repositorios / bi / versoes / versao.
 * Each query returns rows as maps keyed by its HQL aliases, and the element builders read them by
 * the same names, so an alias and its key must change together. Any failure is wrapped in
 * ExceptionService.
 */
package selverio.service.impl.repositoriobi.servidor;

import java.io.StringReader;
import java.util.Date;
import java.util.List;
import java.util.Map;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;

import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

public class AuxConsultaRepBIDispNodo {

	public String consultaImportacaoBISNodo(String msg) throws ExceptionService {
		try {

			SAXBuilder builder = new SAXBuilder();
			// Documents that carry a DOCTYPE declaration fail to parse, so no DTD or external
			// entity is processed.
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document d = builder.build(new StringReader(msg));
			Element root = d.getRootElement();
			Element idNodoElem = root.getChild("idNodo");
			Element nrVersaoEstruturaBIElem = root.getChild("nrVersaoEstruturaBI");

			// idNodo is required: if the element is absent, getText throws NullPointerException,
			// and non-numeric text throws NumberFormatException; both end in the ExceptionService
			// below.
			Long idNodo = new Long(idNodoElem.getText());
			// With no or blank nrVersaoEstruturaBI the threshold is 1, so versions with any
			// structure number of 1 or more are listed; a value of 3 would list only versions
			// built for structure 3 or later.
			Integer nrVersaoEstruturaBI = 1;
			if (nrVersaoEstruturaBIElem != null && nrVersaoEstruturaBIElem.getText() != null && nrVersaoEstruturaBIElem.getText().trim().length() > 0) {
				nrVersaoEstruturaBI = new Integer(nrVersaoEstruturaBIElem.getText());
			}

			List<Map> c = getImportacaoBINodo(idNodo);

			Element importacao = new Element("mentor");
			for (Map imp : c) {
				importacao.addContent(getElementImpBI(imp, nrVersaoEstruturaBI));
			}

			// The parsed request is no longer needed, so the reply document reuses the variable
			// with mentor as root; that root is empty when the node has no imports.
			d = new Document(importacao);
			return new XMLOutputter().outputString(d);

		} catch (Exception e) {
			throw new ExceptionService("Erro ao processar a mensagem.", e);
		}
	}

	private Element getElementImpBI(Map imp, Integer nrVersaoEstruturaBI) {
		Element importacao = new Element("importacaoBI");
		importacao.addContent(new Element("descricao").setText((String) imp.get("DESCRICAO_BI")));
		importacao.addContent(new Element("serialBI").setText((String) imp.get("SERIAL_LOCAL_BI")));

		Element repositorios = new Element("repositorios");
		importacao.addContent(repositorios);

		// The id is read from the map only to drive the repository query, which runs once per
		// import; the id is not written to the XML.
		Long idImportacaoBI = (Long) imp.get("ID_IMPORTACAO_BI");
		for (Map obj : getRepositorios(idImportacaoBI)) {
			repositorios.addContent(getRepositorios(obj, nrVersaoEstruturaBI));
		}

		return importacao;
	}

	private Element getRepositorios(Map vo, Integer nrVersaoEstruturaBI) {
		Element repositorio = new Element("bi");
		repositorio.addContent(new Element("numeroVersao").setText(String.valueOf(vo.get("NUMERO_VERSAO"))));
		// The repository's last modification date and each version's send date are formatted with
		// the same pattern through DateUtil.
		repositorio.addContent(new Element("dataUltimaModificacao").setText(DateUtil.dateToStr((Date) vo.get("DATA_ULT_MOD"), "dd/MM/yyyy hh:mm")));
		repositorio.addContent(new Element("descricao").setText((String) vo.get("DESCRICAO_BI")));
		repositorio.addContent(new Element("nome").setText((String) vo.get("NOME_BI")));
		repositorio.addContent(getElementPessoa(vo));
		repositorio.addContent(new Element("alteracao").setText((String) vo.get("ALTERACAO")));

		Element versoes = new Element("versoes");
		repositorio.addContent(versoes);

		Long idRepositorioBI = (Long) vo.get("ID_REPOSITORIO_BI");
		// Only versions that pass the filters in getVersoes appear, so a repository can come out
		// with an empty versoes element.
		for (Map ver : getVersoes(idRepositorioBI, nrVersaoEstruturaBI)) {
			Element ret = getVersoesBI(ver);
			if (ret != null) {
				versoes.addContent(ret);
			}
		}

		return repositorio;
	}

	private Element getVersoesBI(Map ver) {
		Element versao = null;
		versao = new Element("versao");
		versao.addContent(new Element("numeroVersao").setText(String.valueOf(ver.get("NR_VERSAO"))));
		versao.addContent(new Element("dataUltimaModificacao").setText(DateUtil.dateToStr((Date) ver.get("DATA_ENVIO"), "dd/MM/yyyy hh:mm")));
		versao.addContent(new Element("descricao").setText((String) ver.get("ALTERACOES")));

		return versao;
	}

	private Element getElementPessoa(Map pessoa) {
		Element root = new Element("pessoaResponsavel");
		root.addContent(new Element("nome").setText((String) pessoa.get("NOME_PESSOA_RESP")));
		root.addContent(new Element("nomeFantasia").setText((String) pessoa.get("NOME_FANT_PESSOA_RESP")));
		return root;
	}

	private List<Map> getVersoes(Long idRepositorio, Integer nrVersaoEstruturaBI) {
		// Keeps the versions of one repository that are published (1), not inactive (null or 0)
		// and whose structure number is at least the requested one; distinct drops repeated rows.
		String hql = " select distinct  v.numeroVersao as NR_VERSAO, " + "v.dataEnvio as DATA_ENVIO,  v.descricaoAlteracoes as ALTERACOES "
				+ "from VersaoRepositorioBI v  inner join v.repositorioBI r  where r.identificador = :idRepositorio  and v.publicado = :sim "
				+ "and (v.inativo is null or v.inativo = :nao) and v.nrVersaoEstruturaBI>=:nrVersaoEstruturaBI order by r.descricao";

		return CoreBdUtil.getInstance().getSession().createQuery(hql).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).setLong("idRepositorio", idRepositorio)
				.setInteger("nrVersaoEstruturaBI", nrVersaoEstruturaBI).setLong("sim", 1l).setLong("nao", 0l).list();
	}

	private List<Map> getRepositorios(Long idImportacaoBI) {

		// Lists the repositories of one import together with their responsible person; because the
		// join is inner, a repository without a responsible person is left out.
		String hql = " select distinct  r.identificador as ID_REPOSITORIO_BI, r.numeroVersao as NUMERO_VERSAO, "
				+ "r.dataUltimaModificacao as DATA_ULT_MOD,  r.descricao as DESCRICAO_BI,  r.nomeBi as NOME_BI, " + " r.alteracao as ALTERACAO,  "
				+ "p.nome as NOME_PESSOA_RESP,  p.nomeFantasia as NOME_FANT_PESSOA_RESP " + " from RepositorioBi r  inner join r.pessoaResponsavel p  "
				+ "inner join r.importacaoBi i  where i.identificador = :idImportacao order by r.descricao";
		return CoreBdUtil.getInstance().getSession().createQuery(hql).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).setLong("idImportacao", idImportacaoBI).list();
	}

	private List<Map> getImportacaoBINodo(Long idNodo) {
		// Joins imports through their repositories to the nodes linked to them, so an import
		// appears when any of its repositories is tied to the node; distinct collapses the
		// repeated rows that several matching repositories would produce.
		String hql = " select distinct  i.identificador as ID_IMPORTACAO_BI, i.descricao as DESCRICAO_BI, i.serialLocalBI as SERIAL_LOCAL_BI from ImportacaoBi i  "
				+ "inner join i.repositorios r  inner join r.nodos n  where n.identificador = :nodo order by i.descricao";
		return CoreBdUtil.getInstance().getSession().createQuery(hql).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).setLong("nodo", idNodo).list();
	}
}
