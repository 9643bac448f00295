/*
 * Builds follow-up marketing records for client classifications whose products sold below forecast
 * on the current day. One query sums the day's sales per person, classification and product. The
 * rows are reduced to one entry per classification, and each entry is given the products whose
 * sold quantity is below that classification's forecast. One RelacionamentoPessoa is built per
 * entry with such products, and all of them are saved together. Data passes between the steps as
 * HashMaps keyed by the query aliases.
 */
package selverio.service.impl.criarmarketingprodutoabaixovenda;

import selverio.model.vo.ClassificacaoMarketing;
import selverio.model.vo.Empresa;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PrioridadeMarketing;
import selverio.model.vo.ProcedenciaSolicitacao;
import selverio.model.vo.RelacionamentoPessoa;
import selverio.model.vo.RelacionamentoPessoaLog;
import selverio.model.vo.Usuario;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.finder.BaseCriteria;
import selverio.service.CoreService;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

class UtilCriarMarketingProdutoAbaixoVenda {

    /**
     * Synchronized on the class, so concurrent calls run one at a time. The steps must run in this
     * order: preencherProdutos adds the product list to each map that
     * preencherClassificacaoClientes returns, and verificarMarketing reads that list.
     */
    static synchronized void criarMarketingProdutoAbaixoVenda(
	    Long idUsuario,
	    Long idEmpresa,
	    Long idProcedenciaSolicitacao,
	    Long idClassificacaoMarketing)
	    throws ExceptionDatabase, ExceptionService {
	// Both bounds are the same instant, but setDate binds only the date part, so the BETWEEN
	// covers the whole current day.
	Date pDataEmissaoInicial = new Date();
	Date pDataEmissaoFinal = pDataEmissaoInicial;
	List listCriticasVendas = pesquisarCriticasVendas(pDataEmissaoInicial, pDataEmissaoFinal);
	List result = UtilCriarMarketingProdutoAbaixoVenda.preencherClassificacaoClientes(listCriticasVendas);
	UtilCriarMarketingProdutoAbaixoVenda.preencherProdutos(result, listCriticasVendas);
	UtilCriarMarketingProdutoAbaixoVenda.verificarMarketing(result, idUsuario, idEmpresa, idProcedenciaSolicitacao, idClassificacaoMarketing);
    }

    /**
     * Returns one row per person, classification and product, with summed quantity and summed
     * quantity times unit price, ordered by classification and then product.
     */
    private static List pesquisarCriticasVendas(Date pDataEmissaoInicial, Date pDataEmissaoFinal) {
	Session s = CoreBdUtil.getInstance().getSession();
	Query q = s.createQuery("SELECT "
		+ "cp.identificador                         AS F_ID_PESSOA, "
		+ "cc.identificador                         AS F_ID_CLASSIFICACAO_CLIENTES, "
		+ "cc.descricao                             AS F_CLASSIFICACAO_CLIENTES, "
		+ "p.identificador                          AS F_ID_PRODUTO, "
		+ "p.nome                                   AS F_PRODUTO, "
		+ "SUM(i.quantidadeTotal)                   AS F_QUANTIDADE, "
		+ "SUM(i.quantidadeTotal * i.valorUnitario) AS F_VALOR_TOTAL "
		+ "FROM ItemNotaFiscalPropria          i "
		+ "INNER JOIN i.notaFiscalPropria      n "
		+ "INNER JOIN n.unidadeFatCliente      u "
		+ "INNER JOIN u.cliente                c "
		+ "INNER JOIN c.pessoa                cp "
		+ "INNER JOIN c.classificacaoClientes cc "
		+ "INNER JOIN i.produto                p "
		+ "INNER JOIN i.itemNotaLivroFiscal    l "
		+ "INNER JOIN l.cfop                  lc "
		+ "INNER JOIN n.naturezaOperacao      nn "
		+ "INNER JOIN n.empresa                e "
		+ "WHERE n.dataEmissaoNota BETWEEN :pDataEmissaoInicial AND :pDataEmissaoFinal AND  "
		+ " lc.cfopReceitaVenda = :cfopReceitaVenda AND  "
		+ "nn.entradaSaida = :entradaSaida "
		+ "GROUP BY cp.identificador, "
		+ " cc.identificador, "
		+ " cc.descricao, "
		+ " p.identificador, "
		+ " p.nome "
		+ "ORDER BY cc.identificador, "
		+ " p.identificador"
	);
	q.setDate("pDataEmissaoInicial", pDataEmissaoInicial);
	q.setDate("pDataEmissaoFinal", pDataEmissaoFinal);
	q.setShort("cfopReceitaVenda", (short) 1);
	q.setShort("entradaSaida", (short) 1);
	// Each row becomes a Map keyed by the HQL aliases, and the later methods read those exact
	// strings, so renaming an alias breaks them.
	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	return q.list();
    }

    /**
     * Keeps only the first row seen for each classification id, including that row's F_ID_PESSOA.
     * For example, rows (person 10, class 1), (person 11, class 1) and (person 12, class 2) give
     * two maps: (10, 1) and (12, 2). The marketing record for a classification therefore goes to
     * that first person.
     */
    private static List preencherClassificacaoClientes(List<HashMap> listCriticasVendas) {
	List<HashMap> result = new ArrayList();
	for (HashMap h : listCriticasVendas) {
	    Predicate<HashMap> p2
		    = (HashMap e)
		    -> e.get("F_ID_CLASSIFICACAO_CLIENTES").equals(h.get("F_ID_CLASSIFICACAO_CLIENTES"));
	    if (!result.stream().anyMatch(p2)) {
		HashMap map = new HashMap();
		map.put("F_ID_PESSOA", h.get("F_ID_PESSOA"));
		map.put("F_ID_CLASSIFICACAO_CLIENTES", h.get("F_ID_CLASSIFICACAO_CLIENTES"));
		map.put("F_CLASSIFICACAO_CLIENTES", h.get("F_CLASSIFICACAO_CLIENTES"));
		result.add(map);
	    }
	}
	return result;
    }

    /**
     * Runs one forecast query per classification and adds the result to the classification's map
     * in place, so the caller's list is modified.
     */
    private static void preencherProdutos(List<HashMap> result, List<HashMap> listCriticasVendas) {
	for (HashMap h : result) {
	    Long idClassificacaoClientes = (Long) h.get("F_ID_CLASSIFICACAO_CLIENTES");
	    List<HashMap> listProdClassCliente = UtilCriarMarketingProdutoAbaixoVenda.pesquisarProdutosClassCliente(idClassificacaoClientes);
	    UtilCriarMarketingProdutoAbaixoVenda.verificarProdutosVendidos(h, listProdClassCliente, listCriticasVendas, idClassificacaoClientes);
	}
    }

    /**
     * Forecast quantity and total value per product for one client classification, read through
     * the forecast chain of joins.
     */
    private static List<HashMap> pesquisarProdutosClassCliente(Long idClassificacaoClientes) {
	Session s = CoreBdUtil.getInstance().getSession();
	Query q = s.createQuery("SELECT "
		+ "p.identificador AS F_ID_PRODUTO, "
		+ "p.nome          AS F_PRODUTO, "
		+ "vp.quantidade   AS F_QUANTIDADE, "
		+ "vp.valorTotal   AS F_VALOR_TOTAL "
		+ "FROM ItemPrevVendasClassCliente         i "
		+ "INNER JOIN i.classificacaoClientes      c "
		+ "INNER JOIN i.prevVendasClassCliente    pc "
		+ "INNER JOIN pc.prevVendasProduto        pp "
		+ "INNER JOIN pp.prevVendasProdutoProduto vp "
		+ "INNER JOIN vp.produto                   p "
		+ "WHERE c.identificador = :idClassificacaoClientes "
		+ "ORDER BY p.identificador"
	);
	q.setLong("idClassificacaoClientes", idClassificacaoClientes);
	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	return q.list();
    }

    /**
     * Always stores a list under F_LIST_PRODUTOS_VENDIDOS_COM_TABELA, even an empty one;
     * verificarMarketing skips empty lists.
     */
    private static void verificarProdutosVendidos(HashMap h, List<HashMap> listProdClassCliente, List<HashMap> listCriticasVendas, Long idClassificacaoClientes) {
	List listProdutosVendidosComTabela = new ArrayList();
	for (HashMap hCriticasVendas : listCriticasVendas) {
	    // The match is by classification only, so rows from every person in the classification are
	    // checked. The same product can therefore appear once per person.
	    if (idClassificacaoClientes.equals((Long) hCriticasVendas.get("F_ID_CLASSIFICACAO_CLIENTES"))) {
		UtilCriarMarketingProdutoAbaixoVenda.verificarProdutosTabela(hCriticasVendas, listProdClassCliente, listProdutosVendidosComTabela);
	    }
	}
	h.put("F_LIST_PRODUTOS_VENDIDOS_COM_TABELA", listProdutosVendidosComTabela);
    }

    /**
     * Flags a product only when the sold quantity is strictly below the forecast. Equal sales are
     * not flagged, and a product with no forecast row for the classification is never flagged.
     */
    private static void verificarProdutosTabela(HashMap hCriticasVendas, List<HashMap> listProdClassCliente, List listProdutosVendidosComTabela) {
	for (HashMap hProdClassCliente : listProdClassCliente) {
	    if (hCriticasVendas.get("F_ID_PRODUTO").equals(hProdClassCliente.get("F_ID_PRODUTO"))) {
		Double quantidadeVendida = (Double) hCriticasVendas.get("F_QUANTIDADE");
		Double quantidadePrevista = (Double) hProdClassCliente.get("F_QUANTIDADE");
		if (quantidadeVendida < quantidadePrevista) {
		    listProdutosVendidosComTabela.add(UtilCriarMarketingProdutoAbaixoVenda.criarProdutosVendidosComTabela(hCriticasVendas, hProdClassCliente, quantidadeVendida, quantidadePrevista));
		}
	    }
	}
    }

    private static HashMap criarProdutosVendidosComTabela(HashMap hCriticasVendas, HashMap hProdClassCliente, Double quantidadeVendida, Double quantidadePrevista) {
	Long idProduto = (Long) hCriticasVendas.get("F_ID_PRODUTO");
	String produto = (String) hCriticasVendas.get("F_PRODUTO");
	// Percent of forecast reached; for example, 30 sold against 120 forecast gives 30 * 100 / 120
	// = 25.0. The value percentage below works the same way, using the total values.
	Double percentualQuantidade = (quantidadeVendida * 100) / quantidadePrevista;
	Double valorVendida = (Double) hCriticasVendas.get("F_VALOR_TOTAL");
	Double valorPrevista = (Double) hProdClassCliente.get("F_VALOR_TOTAL");
	Double percentualValor = (valorVendida * 100) / valorPrevista;
	HashMap h = new HashMap();
	h.put("F_ID_PRODUTO", idProduto);
	h.put("F_PRODUTO", produto);
	h.put("F_QUANTIDADE_PREVISTA", quantidadePrevista);
	h.put("F_QUANTIDADE_VENDIDA", quantidadeVendida);
	h.put("F_PERCENTUAL_QUANTIDADE", percentualQuantidade);
	h.put("F_VALOR_PREVISTA", valorPrevista);
	h.put("F_VALOR_VENDIDA", valorVendida);
	h.put("F_PERCENTUAL_VALOR", percentualValor);
	return h;
    }

    /**
     * Builds records only for classifications with at least one product under forecast, then saves
     * all of them in a single saveOrUpdateCollection call.
     */
    private static void verificarMarketing(List<HashMap> result, Long idUsuario, Long idEmpresa, Long idProcedenciaSolicitacao, Long idClassificacaoMarketing) throws ExceptionDatabase, ExceptionService {
	List<RelacionamentoPessoa> listMarketing = new ArrayList();
	for (HashMap h : result) {
	    Long idPessoa = (Long) h.get("F_ID_PESSOA");
	    List listProdutosVendidosComTabela = (List) h.get("F_LIST_PRODUTOS_VENDIDOS_COM_TABELA");
	    if (listProdutosVendidosComTabela != null && !listProdutosVendidosComTabela.isEmpty()) {
		listMarketing.add(UtilCriarMarketingProdutoAbaixoVenda.criarMarketing(
			idPessoa,
			listProdutosVendidosComTabela,
			idUsuario, idEmpresa, idProcedenciaSolicitacao, idClassificacaoMarketing));
	    }
	}
	CoreDAOFactory.getInstance().getRelacionamentoPessoaDAO().saveOrUpdateCollection(listMarketing);
    }

    /**
     * Loads the person, user, company, origin and marketing classification by id each time it is
     * called. It returns a new, unsaved record that is open (solucionado 0).
     */
    private static RelacionamentoPessoa criarMarketing(Long idPessoa, List listProdutosVendidosComTabela, Long idUsuario, Long idEmpresa, Long idProcedenciaSolicitacao, Long idClassificacaoMarketing) throws ExceptionDatabase, ExceptionService {
	Pessoa p = (Pessoa) CoreDAOFactory.getInstance().getDAOPessoa().findByPrimaryKey(idPessoa);
	Usuario u = (Usuario) CoreDAOFactory.getInstance().getDAOUsuario().findByPrimaryKey(idUsuario);
	Empresa e = (Empresa) CoreDAOFactory.getInstance().getDAOEmpresa().findByPrimaryKey(idEmpresa);
	ProcedenciaSolicitacao s = (ProcedenciaSolicitacao) CoreDAOFactory.getInstance().getDAOProcedenciaSolicitacao().findByPrimaryKey(idProcedenciaSolicitacao);
	ClassificacaoMarketing c = (ClassificacaoMarketing) CoreDAOFactory.getInstance().getDAOClassificacaoMarketing().findByPrimaryKey(idClassificacaoMarketing);
	RelacionamentoPessoa r = new RelacionamentoPessoa();
	r = new RelacionamentoPessoa();
	// The first scheduling log points back to r, and r holds it in its agendamentos list, so both
	// sides of the link are set before saving. The log is dated now and left unfinished.
	List firstAgend = new ArrayList();
	RelacionamentoPessoaLog l = new RelacionamentoPessoaLog();
	l.setDataAgendamento(new Date());
	l.setFinalizado((short) 0);
	l.setRelacionamentoPessoa(r);
	l.setUsuario(u);
	l.setUsuarioAgendamento(u);
	firstAgend.add(l);
	r.setAgendamentos(firstAgend);
	// The subject lists every under-forecast product, one per line.
	r.setAssunto(UtilCriarMarketingProdutoAbaixoVenda.criarAssunto(listProdutosVendidosComTabela));
	r.setClassificacaoMarketing(c);
	r.setDataCadastro(new Date());
	r.setDataRelacionamento(new Date());
	r.setEmailContato(CoreUtilityFactory.getUtilityPessoa().getPrimeiroEmailsAtivosEnviarRel(p));
	r.setEmpresa(e);
	r.setOrigemRel("Críticas de Vendas");
	r.setEmailsEnviados(CoreUtilityFactory.getUtilityPessoa().getEmailsAtivosEnviarRel(p));
	r.setPessoa(p);
	// The protocol number comes from the DAO separately for each record.
	r.setNrProtocolo(UtilCriarMarketingProdutoAbaixoVenda.findNrProtocolo());
	r.setPrioridadeMarketing(UtilCriarMarketingProdutoAbaixoVenda.getPrioridadeMarketing());
	r.setProcedenciaSolicitacao(s);
	r.setUsuario(u);
	r.setUsuarioAgendamento(u);
	r.setSolucionado((short) 0);
	return r;
    }

    private static Long findNrProtocolo() {
	return (Long) CoreDAOFactory.getInstance().getRelacionamentoPessoaDAO().findNrProtocolo();
    }

    /**
     * Fetches the PrioridadeMarketing whose identificador is 3 as a unique result; every record
     * gets this same priority.
     */
    private static PrioridadeMarketing getPrioridadeMarketing() throws ExceptionService {
	BaseCriteria b = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOPrioridadeMarketing().getVOClass());
	b.and().equal("identificador", 3L);
	PrioridadeMarketing p = (PrioridadeMarketing) CoreService.executeSearchUniqueResult(b);
	return p;
    }

    /**
     * Writes one line per product, with fields separated by five spaces and a newline after each
     * line. For example: "7 - X     Quant. Prevista: 120.0     Quant. Vendida: 30.0
     * Percentual: 25.0". An empty list gives an empty string.
     */
    private static String criarAssunto(List<HashMap> listProdutosVendidosComTabela) {
	String assunto = "";
	for (HashMap h : listProdutosVendidosComTabela) {
	    Long idProduto = (Long) h.get("F_ID_PRODUTO");
	    String produto = (String) h.get("F_PRODUTO");
	    Double quantidadePrevista = (Double) h.get("F_QUANTIDADE_PREVISTA");
	    Double quantidadeVendida = (Double) h.get("F_QUANTIDADE_VENDIDA");
	    Double percentualQuantidade = (Double) h.get("F_PERCENTUAL_QUANTIDADE");
	    assunto += idProduto.toString() + " - " + produto
		    + "     " + "Quant. Prevista: " + quantidadePrevista.toString()
		    + "     " + "Quant. Vendida: " + quantidadeVendida.toString()
		    + "     " + "Percentual: " + percentualQuantidade.toString();
	    assunto += "\n";
	}
	return assunto;
    }

}
