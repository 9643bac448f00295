/*
 * Builds, in memory, the reading settlement records for rental contracts over a date range, using
 * the product output rows of their asset readings. For each contract with readings in the period,
 * geraApuracaoLeitura assembles three parts in order. First come items merged by gradeCor across
 * the whole contract, then one entry per machine with its own products merged by gradeCor, then
 * franchise values copied from the contract's franchise rows. Unit prices come from the service's
 * findContratoValorUnitario operation. All queries share the session from CoreBdUtil, loaded rows
 * are evicted before being linked to new records, and no method here saves anything.
 */
package selverio.service.impl.apuracaoleituraprodutosativos;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.ApuracaoLeiProdAtvValores;
import selverio.model.vo.ApuracaoLeituraProdutosAtivos;
import selverio.model.vo.ApuracaoLeituraProdutosAtivosItem;
import selverio.model.vo.ApuracaoLeituraProdutosAtivosMaquinas;
import selverio.model.vo.ApuracaoLeituraProdutosAtivosProdutos;
import selverio.model.vo.AtivoCentroEstoque;
import selverio.model.vo.ContratoLocacao;
import selverio.model.vo.Equipamento;
import selverio.model.vo.FranquiaProdMaqExpressas;
import selverio.model.vo.LeituraProdutosAtivosItemSaida;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

import org.hibernate.Query;
import org.hibernate.Session;

public class UtilGrupoApuracaoLeitura {

	/**
	 * Returns a raw list holding one ApuracaoLeituraProdutosAtivos per contract. Because
	 * geraApuracaoLeitura throws when a contract has no unsettled output rows, a single such
	 * contract aborts the whole batch and nothing is returned.
	 */
	List geraGrupoApuracaoLeitura(final Date dataInicial, final Date dataFinal) throws ExceptionService {
		final List<ContratoLocacao> contratos = getContratosAtivos(dataInicial, dataFinal);
		final List ret = new ArrayList<>();
		for (final ContratoLocacao loc : contratos) {
			ret.add(geraApuracaoLeitura(dataInicial, dataFinal, loc));

		}
		return ret;
	}

	private List getContratosAtivos(final Date dataInicial, final Date dataFinal) {
		final Session s = CoreBdUtil.getInstance().getSession();
		// cast(... as date) drops the time of dataMovimento and BETWEEN includes both ends, so a
		// movement at any hour of dataFinal counts; setDate binds the parameters as dates too.
		// DISTINCT yields each contract once, however many readings it has.
		final Query q = s.createQuery("SELECT DISTINCT p.contratoLocacao FROM LeituraProdutosAtivos p WHERE cast(p.dataMovimento as date) BETWEEN :dataInicial AND :dataFinal");
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		final List lista = q.list();
		return lista;
	}

	/**
	 * Items are built before machines and values; the item step throws when nothing is left to
	 * settle, so the later queries never run for such a contract. Both period dates are set before
	 * addMaquinasApuracao, which reads them back from ap.
	 */
	public ApuracaoLeituraProdutosAtivos geraApuracaoLeitura(final Date dataInicial, final Date dataFinal, final ContratoLocacao contrato) throws ExceptionService {
		final ApuracaoLeituraProdutosAtivos ap = new ApuracaoLeituraProdutosAtivos();
		ap.setDataFinal(dataFinal);
		ap.setDataInicial(dataInicial);
		ap.setApuracaoLeituraProdutosAtivosItem(addItensApuracao(ap, contrato, dataInicial, dataFinal));
		ap.setApuracaoLeituraProdutosAtivosMaquinas(addMaquinasApuracao(ap, contrato, dataInicial, dataFinal));
		ap.setApuracaoValores(addValoresApuracao(contrato));
		ap.setContratoLocacao(contrato);
		ap.setEmpresa(contrato.getEmpresa());
		ap.setDataCadastro(new Date());
		return ap;
	}

	private List<LeituraProdutosAtivosItemSaida> findProdutosSaidaContrato(final ContratoLocacao contratoLocacao, final Date dataInicial, final Date dataFinal) {
		final Session s = CoreBdUtil.getInstance().getSession();
		// Only output rows with positive quantity whose apuracaoLeiturasItem is still empty (LEFT
		// JOIN then IS NULL) are returned, so rows already settled are skipped. The inner joins
		// drop rows lacking a stock item or its asset center.
		final Query q = s.createQuery("SELECT l FROM LeituraProdutosAtivosItemSaida l INNER JOIN l.itemAtivoCentroEstoque i INNER JOIN i.ativoCentroEstoque a INNER JOIN l.leituraProdutosAtivos p LEFT JOIN l.apuracaoLeiturasItem ap WHERE p.contratoLocacao = :contratoLocacao AND cast(p.dataMovimento as date) BETWEEN :dataInicial AND :dataFinal AND l.quantidade > 0 AND ap IS NULL");
		q.setEntity("contratoLocacao", contratoLocacao);
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		final List lista = q.list();
		return lista;
	}

	private List<ApuracaoLeituraProdutosAtivosItem> addItensApuracao(final ApuracaoLeituraProdutosAtivos ap, final ContratoLocacao contrato, final Date dataInicial, final Date dataFinal) throws ExceptionService {

		final List<ApuracaoLeituraProdutosAtivosItem> auxProdutos = new ArrayList<>();

		List<LeituraProdutosAtivosItemSaida> listProdutos = findProdutosSaidaContrato(contrato, dataInicial, dataFinal);
		if (listProdutos == null || listProdutos.isEmpty()) {
			// An empty result means either there was no output in the period or all of it was
			// already settled; the two cases are not told apart.
			throw new ExceptionService("\nNão há ou já foi realizada uma apuração para o Periodo informado!");
		}

		for (final LeituraProdutosAtivosItemSaida l : listProdutos) {
			// Evicting detaches the row before it is linked to a new item, so the session stops
			// tracking changes to it; the per-machine query below therefore still sees these rows
			// as unsettled.
			CoreBdUtil.getInstance().getSession().evict(l);
			preencherTabelaProdutos(ap, l, auxProdutos, contrato);
		}

		return auxProdutos;
	}

	private List<AtivoCentroEstoque> findMaquinasSaida(final ContratoLocacao contratoLocacao, final Date dataInicial, final Date dataFinal) {
		final Session s = CoreBdUtil.getInstance().getSession();
		// Returns each asset center with at least one reading of the contract in the period, with
		// no check on earlier settlement, so a machine whose rows were all settled still gets an
		// entry with an empty product list. Inner joins leave out centers without an ativoBem or
		// ativo.
		final Query q = s.createQuery("SELECT DISTINCT ace FROM LeituraProdutosAtivos lpa INNER JOIN lpa.ativoCentroEstoque ace INNER JOIN ace.ativoBem ab INNER JOIN ab.ativo a WHERE lpa.contratoLocacao = :contratoLocacao AND cast(lpa.dataMovimento as date) BETWEEN :dataInicial AND :dataFinal ");
		q.setEntity("contratoLocacao", contratoLocacao);
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		final List lista = q.list();
		return lista;
	}

	private List<ApuracaoLeituraProdutosAtivosMaquinas> addMaquinasApuracao(final ApuracaoLeituraProdutosAtivos ap, final ContratoLocacao contrato, final Date dataInicial, final Date dataFinal) throws ExceptionService {
		final List<ApuracaoLeituraProdutosAtivosMaquinas> auxMaquinas = new ArrayList<>();

		final List<AtivoCentroEstoque> listMaquinas = findMaquinasSaida(contrato, dataInicial, dataFinal);
		if (listMaquinas != null && !listMaquinas.isEmpty()) {

			for (final AtivoCentroEstoque atv : listMaquinas) {
				CoreBdUtil.getInstance().getSession().evict(atv);
				// Passes the dates read back from ap, which equal this method's own parameters as
				// set by geraApuracaoLeitura.
				auxMaquinas.add(criarApuracaoProdutoMaquina(ap, atv, contrato, ap.getDataInicial(), ap.getDataFinal()));
			}

		}

		return auxMaquinas;

	}

	private ApuracaoLeituraProdutosAtivosMaquinas criarApuracaoProdutoMaquina(final ApuracaoLeituraProdutosAtivos ap, final AtivoCentroEstoque atv, final ContratoLocacao contrato, final Date dataInicial, final Date dataFinal) throws ExceptionService {
		final ApuracaoLeituraProdutosAtivosMaquinas apuracaoMaquinas = new ApuracaoLeituraProdutosAtivosMaquinas();
		// setAtivo must come before addProdutosApuracao, which takes the asset from getAtivo() to
		// filter the output rows. The asset center is also pointed at this new machine entry.
		apuracaoMaquinas.setAtivo(atv.getAtivoBem().getAtivo());
		apuracaoMaquinas.setApuracaoLeituraProdutosAtivos(ap);
		apuracaoMaquinas.setApuracaoLeituraProdutos(addProdutosApuracao(ap, contrato, dataInicial, dataFinal, apuracaoMaquinas.getAtivo(), apuracaoMaquinas));
		atv.setApuracaoLeituraMaquinas(apuracaoMaquinas);
		return apuracaoMaquinas;
	}

	private void preencherTabelaProdutos(final ApuracaoLeituraProdutosAtivos ap, final LeituraProdutosAtivosItemSaida l, final List<ApuracaoLeituraProdutosAtivosItem> auxApuracao, final ContratoLocacao contrato) throws ExceptionService {
		// A new item is created only for the first row of a gradeCor; later rows are folded into
		// it by verificarItemDuplicado.
		if (verificarItemDuplicado(l, auxApuracao) == true) {
			auxApuracao.add(criarApuracaoProduto(ap, l, contrato));
		}

	}

	// Returns true when no item with the same gradeCor exists yet; otherwise adds the quantity to the existing item.
	private boolean verificarItemDuplicado(final LeituraProdutosAtivosItemSaida leituraSaida, final List<ApuracaoLeituraProdutosAtivosItem> auxApuracao) {

		// Linear scan using equals on gradeCor. Example: an item with quantity 2 and unit price
		// 5.0 (total 10.0) meeting a row of quantity 3 becomes quantity 5 with total 25.0; the
		// total is recomputed from the stored price, so no new price lookup happens.
		for (final ApuracaoLeituraProdutosAtivosItem apuracaoLeitura : auxApuracao) {

			if (apuracaoLeitura.getGradeCor().equals(leituraSaida.getGradeCor())) {
				apuracaoLeitura.setQuantidade(apuracaoLeitura.getQuantidade() + leituraSaida.getQuantidade());
				apuracaoLeitura.setValorTotal(apuracaoLeitura.getValorUnitario() * apuracaoLeitura.getQuantidade());
				// The merged row is kept on the item and linked back, so every source row of the
				// gradeCor points to the same item.
				apuracaoLeitura.getItensLeitura().add(leituraSaida);
				leituraSaida.setApuracaoLeiturasItem(apuracaoLeitura);
				return false;
			}

		}

		return true;
	}

	private ApuracaoLeituraProdutosAtivosItem criarApuracaoProduto(final ApuracaoLeituraProdutosAtivos ap, final LeituraProdutosAtivosItemSaida leituraSaida, final ContratoLocacao contrato) throws ExceptionService {
		final ApuracaoLeituraProdutosAtivosItem apuracaoLeitura = new ApuracaoLeituraProdutosAtivosItem();
		apuracaoLeitura.setGradeCor(leituraSaida.getGradeCor());
		apuracaoLeitura.setApuracaoLeituraProdutosAtivos(ap);
		apuracaoLeitura.setQuantidade(leituraSaida.getQuantidade());
		// gradeCor must already be set, because buscarValorUnitario reads it from the item; the
		// price is looked up once per gradeCor, when the item is first created.
		apuracaoLeitura.setValorUnitario(buscarValorUnitario(apuracaoLeitura, contrato));
		apuracaoLeitura.setValorTotal(apuracaoLeitura.getValorUnitario() * apuracaoLeitura.getQuantidade());
		apuracaoLeitura.getItensLeitura().add(leituraSaida);
		leituraSaida.setApuracaoLeiturasItem(apuracaoLeitura);

		return apuracaoLeitura;
	}

	private Double buscarValorUnitario(final ApuracaoLeituraProdutosAtivosItem apuracaoLeitura, final ContratoLocacao contrato) throws ExceptionService {
		final CoreRequestContext r = new CoreRequestContext();
		r.setAttribute("contratoLocacao", contrato);
		r.setAttribute("gradeCor", apuracaoLeitura.getGradeCor());
		// Delegates to the service's findContratoValorUnitario operation with the contract and
		// gradeCor as request attributes, and casts the result to Double.
		return (Double) CoreServiceFactory.getServiceApuracaoLeituraProdutosAtivos().execute(r, "findContratoValorUnitario");

	}

	private List<FranquiaProdMaqExpressas> getValoresApuracaoLeitura(final ContratoLocacao contratoLocacao) {
		final Session s = CoreBdUtil.getInstance().getSession();
		// FETCH joins load the classification and the contract-machine link in the same query; the
		// filter reaches the contract through contratoLocMaqExpressas and is not limited by any
		// date.
		final Query q = s.createQuery("FROM FranquiaProdMaqExpressas f INNER JOIN FETCH f.classificacaoProdMaqExpresso c INNER JOIN FETCH f.contratoLocMaqExpressas cl WHERE cl.contratoLocacao = :contratoLocacao");
		q.setEntity("contratoLocacao", contratoLocacao);
		final List lista = q.list();
		return lista;
	}

	/**
	 * Public and independent of the period: it yields one value record per franchise row of the
	 * contract, or an empty list when the contract has none.
	 */
	public List<ApuracaoLeiProdAtvValores> addValoresApuracao(final ContratoLocacao contratoLocacao) throws ExceptionService {
		final List<ApuracaoLeiProdAtvValores> auxValores = new ArrayList<>();
		final List<FranquiaProdMaqExpressas> listFranquia = getValoresApuracaoLeitura(contratoLocacao);
		if (listFranquia != null && !listFranquia.isEmpty()) {

			for (final FranquiaProdMaqExpressas f : listFranquia) {
				auxValores.add(criarApuracaoValores(f));

			}

		}

		return auxValores;
	}

	private ApuracaoLeiProdAtvValores criarApuracaoValores(final FranquiaProdMaqExpressas franquiaProdutos) throws ExceptionService {
		final ApuracaoLeiProdAtvValores leituraValores = new ApuracaoLeiProdAtvValores();
		leituraValores.setIdentificador(franquiaProdutos.getIdentificador());
		leituraValores.setFranquiaProdMaqExpressas(franquiaProdutos);
		leituraValores.setQuantidade(franquiaProdutos.getQuantidade());
		// The franchise unit price is stored as valorFranquia, while identificador and quantidade
		// are copied unchanged.
		leituraValores.setValorFranquia(franquiaProdutos.getValorUnitario());

		return leituraValores;
	}

	private List<ApuracaoLeituraProdutosAtivosProdutos> addProdutosApuracao(final ApuracaoLeituraProdutosAtivos ap, final ContratoLocacao contrato, final Date dataInicial, final Date dataFinal, final Equipamento ativo, final ApuracaoLeituraProdutosAtivosMaquinas apuracaoMaquinas) throws ExceptionService {
		final List<ApuracaoLeituraProdutosAtivosProdutos> auxProdutosSeparados = new ArrayList<>();

		// Uses the same filter as the contract-wide query plus the machine's asset, so the rows
		// here are a subset of those merged into the contract items.
		final List<LeituraProdutosAtivosItemSaida> listProdutosSeparados = findProdutosSaidaContratoSeparados(contrato, dataInicial, dataFinal, ativo);
		if (listProdutosSeparados != null && !listProdutosSeparados.isEmpty()) {
			for (final LeituraProdutosAtivosItemSaida l : listProdutosSeparados) {
				CoreBdUtil.getInstance().getSession().evict(l);
				preencherTabelaProdutosSeparados(ap, l, auxProdutosSeparados, contrato, apuracaoMaquinas);
			}

		}

		// Sets the machine entry on every product again, including ones that
		// criarApuracaoProdutosSeparados already created with it set.
		for (final ApuracaoLeituraProdutosAtivosProdutos i : auxProdutosSeparados) {
			i.setApuracaoLeituraProdutosMaquinas(apuracaoMaquinas);
		}

		return auxProdutosSeparados;
	}

	private void preencherTabelaProdutosSeparados(final ApuracaoLeituraProdutosAtivos ap, final LeituraProdutosAtivosItemSaida l,
			final List<ApuracaoLeituraProdutosAtivosProdutos> auxProdutosSeparados, final ContratoLocacao contrato, final ApuracaoLeituraProdutosAtivosMaquinas apuracaoMaquinas) throws ExceptionService {
		if (verificarProdutosDuplicados(l, auxProdutosSeparados) == true) {
			auxProdutosSeparados.add(criarApuracaoProdutosSeparados(ap, l, contrato, apuracaoMaquinas));
		}

	}

	// Returns true when no product with the same gradeCor exists yet; otherwise adds the quantity to the existing product.
	private boolean verificarProdutosDuplicados(final LeituraProdutosAtivosItemSaida leituraSaida, final List<ApuracaoLeituraProdutosAtivosProdutos> auxProdutosSeparados) {
		for (final ApuracaoLeituraProdutosAtivosProdutos apuracaoProdutos : auxProdutosSeparados) {

			// Unlike verificarItemDuplicado, a merged row is neither added to itensLeitura nor
			// linked back; only the first row of each gradeCor is recorded on the product, while
			// its quantity counts all of them.
			if (apuracaoProdutos.getGradeCor().equals(leituraSaida.getGradeCor())) {
				apuracaoProdutos.setQuantidade(apuracaoProdutos.getQuantidade() + leituraSaida.getQuantidade());
				apuracaoProdutos.setValorTotal(apuracaoProdutos.getValorUnitario() * apuracaoProdutos.getQuantidade());
				return false;
			}

		}

		return true;
	}

	private ApuracaoLeituraProdutosAtivosProdutos criarApuracaoProdutosSeparados(final ApuracaoLeituraProdutosAtivos ap, final LeituraProdutosAtivosItemSaida leituraSaida, final ContratoLocacao contrato,
			final ApuracaoLeituraProdutosAtivosMaquinas apuracaoMaquinas) throws ExceptionService {
		final ApuracaoLeituraProdutosAtivosProdutos apuracaoProdutos = new ApuracaoLeituraProdutosAtivosProdutos();
		apuracaoProdutos.setGradeCor(leituraSaida.getGradeCor());
		apuracaoProdutos.setApuracaoLeituraProdutosMaquinas(apuracaoMaquinas);
		apuracaoProdutos.setQuantidade(leituraSaida.getQuantidade());
		apuracaoProdutos.setValorUnitario(buscarValorUnitarioProdutos(apuracaoProdutos, contrato));
		apuracaoProdutos.setValorTotal(apuracaoProdutos.getValorUnitario() * apuracaoProdutos.getQuantidade());
		apuracaoProdutos.getItensLeitura().add(leituraSaida);
		// This sets the product link on the row, not apuracaoLeiturasItem, which is the field the
		// output queries filter on.
		leituraSaida.setApuracaoLeituraProdutosAtivosProdutos(apuracaoProdutos);
		return apuracaoProdutos;
	}

	private Double buscarValorUnitarioProdutos(final ApuracaoLeituraProdutosAtivosProdutos apuracaoProdutos, final ContratoLocacao contrato) throws ExceptionService {
		final CoreRequestContext r = new CoreRequestContext();
		r.setAttribute("contratoLocacao", contrato);
		r.setAttribute("gradeCor", apuracaoProdutos.getGradeCor());
		// Uses the same operation and attributes as buscarValorUnitario, so machine products and
		// contract items are priced by the same lookup for a gradeCor.
		return (Double) CoreServiceFactory.getServiceApuracaoLeituraProdutosAtivos().execute(r, "findContratoValorUnitario");

	}

	private List<LeituraProdutosAtivosItemSaida> findProdutosSaidaContratoSeparados(final ContratoLocacao contratoLocacao, final Date dataInicial, final Date dataFinal, final Equipamento ativo) {
		final Session s = CoreBdUtil.getInstance().getSession();
		// The extra join through ativoBem restricts rows to those whose asset center belongs to
		// the given asset; settled rows are still detected only through apuracaoLeiturasItem.
		final Query q = s.createQuery("SELECT l FROM LeituraProdutosAtivosItemSaida l INNER JOIN l.itemAtivoCentroEstoque i INNER JOIN i.ativoCentroEstoque a INNER JOIN a.ativoBem ab INNER JOIN l.leituraProdutosAtivos p LEFT JOIN l.apuracaoLeiturasItem ap WHERE p.contratoLocacao = :contratoLocacao AND cast(p.dataMovimento as date) BETWEEN :dataInicial AND :dataFinal AND ab.ativo = :ativo AND l.quantidade > 0 AND ap IS NULL");
		q.setEntity("contratoLocacao", contratoLocacao);
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		q.setEntity("ativo", ativo);
		final List lista = q.list();
		return lista;
	}

}
