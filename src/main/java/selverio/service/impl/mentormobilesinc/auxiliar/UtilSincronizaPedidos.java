/*
 * Turns orders received from a mobile device into Pedido entities and returns one PackObjectsSinc
 * per order, carrying the mobile id and, on success, the saved order id and an OK status.
 * sincronizaPedidos drives each order through getPedido (copy fields, rebuild items, grades and
 * observations, compute totals), then liberarPedidos (validation and pre-liberation), then
 * reservarEstoque, and only if both pass does it generate provisional titles, save, and maybe send
 * an email. Option records per company are cached in three maps that live as long as the instance,
 * so one instance reuses them across all orders of a call. Failures in validation or stock
 * reservation are written into the pack; other exceptions abort the whole batch.
 */
package selverio.service.impl.mentormobilesinc.auxiliar;

import selverio.tools.ContatoFormatUtil;

import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import selverio.constants.ConstantsMentorMobile;
import selverio.dao.CoreBaseDAO;
import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import selverio.exceptions.ExceptionService;
import selverio.model.impl.ValidacaoPedidoItem;
import selverio.model.vo.AvaliadorExpFormulas;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeItemPedido;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.LiberacaoPedido;
import selverio.model.vo.LiberacaoPedidoPedItem;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.ObsIntFiscoPedido;
import selverio.model.vo.ObservacaoPedidoFaturamento;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesMobile;
import selverio.model.vo.Pedido;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.Representante;
import selverio.model.vo.TabelaDescFinancProduto;
import selverio.model.vo.TipoFrete;
import selverio.model.vo.Titulo;
import selverio.model.vo.UnidadeFatCliente;
import selverio.model.vo.Usuario;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.mentormobilesinc.vo.PackObjectsSinc;
import selverio.service.impl.mentormobilesinc.voreceive.GradeItemPedidoLocal;
import selverio.service.impl.mentormobilesinc.voreceive.ItemPedidoLocal;
import selverio.service.impl.mentormobilesinc.voreceive.PedidoLocal;
import selverio.service.impl.pedido.EnumValidacaoPedido;
import selverio.service.impl.pedido.UtilReservaEstoque;
import selverio.utilities.CoreUtilityFactory;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class UtilSincronizaPedidos {

	private static final Logger logger = Logger.getLogger(UtilSincronizaPedidos.class);

	/**
	 * Financial options per company, filled lazily by getOpcoesFinanceiras; lookups depend on
	 * Empresa's equals/hashCode.
	 */
	private HashMap<Empresa, OpcoesFinanceiras> hashEmpFinanceiro = new HashMap<Empresa, OpcoesFinanceiras>();

	/**
	 * Billing options per company, filled lazily by getOpcoesFaturamento.
	 */
	private HashMap<Empresa, OpcoesFaturamento> hashOpcoes = new HashMap<Empresa, OpcoesFaturamento>();

	/**
	 * Mobile options per company, filled by getOpcoesMobile; sendEmail reads this map directly, so
	 * the entry must already be loaded by getPedido.
	 */
	private HashMap<Empresa, OpcoesMobile> hashOpcoesMobile = new HashMap<Empresa, OpcoesMobile>();

	public UtilSincronizaPedidos() {

	}

	@SuppressWarnings("unchecked")
	public List<PackObjectsSinc> sincronizaPedidos(List<PedidoLocal> pedidos) throws ExceptionDatabase, ExceptionService {

		List<PackObjectsSinc> pedSinc = new LinkedList<PackObjectsSinc>();

		for (PedidoLocal pedLocal : pedidos) {

			PackObjectsSinc pa = new PackObjectsSinc();

			pa.setIdObjectMobile(pedLocal.getIdentificador());

			// Builds or rebuilds the entity and computes its totals; liberarPedidos and
			// verificaLibPedido need those totals.
			Pedido ped = getPedido(pedLocal);

			// May set an error status on the pack and still return true; in that case a successful
			// save below replaces the observation and status with OK.
			boolean libPedido = liberarPedidos(ped, pa);

			if (libPedido) {
				libPedido = reservarEstoque(ped, pa);
			}

			// When this is false, the pack keeps whatever liberarPedidos or reservarEstoque wrote
			// into it, and the order is not saved.
			if (libPedido) {

				// Titles are generated before the save, so they exist when the order is persisted.
				gerarTitulosProv(ped);

				ped = (Pedido) CoreDAOFactory.getInstance().getDAOPedido().saveOrUpdate(ped);

				pa.setIdObjectMentor(ped.getIdentificador());

				pa.setObservacao("Pedido sincronizado.");

				pa.setStatus(ConstantsMentorMobile.STATUS_OK);

				// Runs after the save because the email request passes the new order identifier.
				sendEmail(ped);

			}

			pedSinc.add(pa);

		}

		return pedSinc;

	}

	private void sendEmail(Pedido ped) throws ExceptionService {

		// Uses get, not getOpcoesMobile: the entry is present because getPedido loaded it for this
		// company.
		OpcoesMobile op = hashOpcoesMobile.get(ped.getEmpresa());

		// Only the value 1 turns sending on; null or any other value skips it.
		if ((op.getEnviarEmailPedRecep() != null && op.getEnviarEmailPedRecep() == 1)) {

			// the order just saved is written first, so that a SQL BI reads it
			CoreBdUtil.getInstance().getSession().flush();

			CoreRequestContext cq = new CoreRequestContext();
			cq.setAttribute("idObject", ped.getIdentificador());
			cq.setAttribute("bi", op.getBusinessIntelligencePed());
			cq.setAttribute("modEmail", op.getModeloEmail());
			cq.setAttribute("servEmail", op.getServidorEmail());
			cq.setAttribute("email", getEmails(ped));

			CoreServiceFactory.getServiceMentorMobileSinc().execute(cq, "sendEmailBiPedidoLoaded");

		}

	}

	/**
	 * Joins the emails of the client's person that have both ativo and enviarDadosNfe equal to 1,
	 * each followed by ";". Two matching entries A and B give "A;B;"; no match gives an empty
	 * string.
	 */
	private String getEmails(Pedido ped) {

		String str = "";

		for (EmailPessoa em : ped.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getEmails()) {
			if (em.getAtivo() != null && em.getAtivo().shortValue() == 1) {
				if (em.getEnviarDadosNfe() != null && em.getEnviarDadosNfe().shortValue() == 1) {
					str += em.getEmail();
					str += ";";
				}
			}
		}

		return str;

	}

	/**
	 * Returns true when no reservation is configured or it succeeds; on ExceptionService it puts
	 * the message into the pack, marks an error and returns false, so the order is not saved.
	 */
	private boolean reservarEstoque(Pedido ped, PackObjectsSinc pa) throws ExceptionDatabase, ExceptionService {

		OpcoesMobile op = getOpcoesMobile(ped.getEmpresa());

		// Type 2 skips reservation entirely, leaving the reservarEstoque flag at the 0 set in
		// getPedido.
		if (op.getTipoReservaEstoque() == 2) {
			return true;
		}

		CentroEstoque origem = null;

		// Origin centre: 1 takes the one in the mobile options; 0 takes the representative's, when
		// there is a representative; otherwise origin stays null.
		if (op.getTipoConsultaEstoque().shortValue() == 1) {
			origem = op.getCentroEstoque();
		} else if (op.getTipoConsultaEstoque().shortValue() == 0 && ped.getRepresentante() != null) {
			origem = ped.getRepresentante().getCentroEstoque();
		}

		// Only the order flag changes here; grades built in setGradesItemPedido copied the flag
		// while it was still 0.
		ped.setReservarEstoque((short) 1);

		try {

			new UtilReservaEstoque().reservarEstoque(ped, op.getCentroEstoqueReserva(), origem, op.getTipoReservaEstoque().shortValue());

			return true;

		} catch (ExceptionService ex) {

			pa.setObservacao(ex.getMessage());

			pa.setStatus(ConstantsMentorMobile.STATUS_ERROR);

			return false;

		}

	}

	/**
	 * Titles are created only for orders whose liberation flag is 1; an order accepted through a
	 * pre-liberation in verificaLibPedido but not flagged 1 is saved without titles.
	 */
	private void gerarTitulosProv(Pedido ped) throws ExceptionService {

		if (ped.getLiberacaoPedidoPed().getLiberado().shortValue() != 1) {
			return;
		}

		try {

			OpcoesFinanceiras emp = getOpcoesFinanceiras(ped.getEmpresa());

			OpcoesContabeis opCont = (OpcoesContabeis) CoreDAOFactory.getInstance().getDAOOpcoesContabeis().findByCriteriaUniqueResult("empresa", ped.getEmpresa(), 0);

			CoreUtilityFactory.getUtilityTitulos().criarTitulos(ped, emp, getOpcoesFaturamento(ped.getEmpresa()), opCont);

		} catch (ExceptionDatabase | ExceptionInvalidData e) {

			throw new ExceptionService(e.getMessage(), e);

		} catch (ExceptionGeracaoTitulos e) {

			throw new ExceptionService(e.getMessage(), e);

		}

	}

	/**
	 * Computes the order totals from items and options; getPedido calls it last so items and
	 * observations already exist.
	 */
	private void normalizarPedidoCalcValores(Pedido ped, OpcoesFaturamento opcoes) throws ExceptionService, ExceptionDatabase {
		CoreUtilityFactory.getUtilityPedido().calcularValoresPedido(ped, opcoes, getOpcoesFinanceiras(ped.getEmpresa()));
	}

	/**
	 * Looks up a previous sync of the same mobile order and user and reuses it, so a resend
	 * updates that order instead of creating another one.
	 */
	private Pedido getPedido(PedidoLocal pedLocal) throws ExceptionDatabase, ExceptionService {

		Pedido ped = getPedido(pedLocal.getIdentificador(), pedLocal.getUsuario());

		if (ped == null) {
			ped = new Pedido();
		}

		// The company is set first because every option lookup below is keyed by it.
		ped.setEmpresa((Empresa) getObjectFromDB(pedLocal.getEmpresa().longValue(), CoreDAOFactory.getInstance().getDAOEmpresa()));

		OpcoesFaturamento op = getOpcoesFaturamento(ped.getEmpresa());

		OpcoesMobile opMobile = getOpcoesMobile(ped.getEmpresa());

		OpcoesFinanceiras opFinanc = getOpcoesFinanceiras(ped.getEmpresa());

		ped.setMeioPagamento(getMeioPagamento(pedLocal, opMobile, opFinanc));

		ped.setCondicoesPagamento((CondicoesPagamento) getObjectFromDB(pedLocal.getCondicoesPagamento().longValue(), CoreDAOFactory.getInstance().getDAOCondicoesPagamento()));

		// Text fields are cut to fit: installments 100, client order number 15, observation 2000
		// characters.
		ped.setCondPagMut(checkAndCutText(pedLocal.getParcelas(), 100));

		ped.setCentroEstoqueReserva(op.getCentroEstoqueReserva());

		ped.setDataCadastro(new Date());

		// The mobile emission timestamp in milliseconds serves as emission, expected exit and
		// expected billing date; only the registration date uses the server clock.
		ped.setDataEmissao(new Date(pedLocal.getDataEmissao()));

		ped.setDataPrevisaoSaida(new Date(pedLocal.getDataEmissao()));

		ped.setDataPrevisaoFat(new Date(pedLocal.getDataEmissao()));

		ped.setDestacarDesconto(op.getDestacarDesconto());

		ped.setDestacarDespAcessoria(op.getDestacarDespAcessoria());

		ped.setDestacarFrete(op.getDestacarFrete());

		ped.setDestacarSeguro(op.getDestacarSeguro());

		ped.setNaturezaOperacao(getNaturezaOperacao(pedLocal.getIdNaturezaOperacao()));

		ped.setNrPedidoCliente(checkAndCutText(pedLocal.getNrPedido(), 15));

		ped.setObservacao(checkAndCutText(pedLocal.getObservacao(), 2000));

		// All header percentages are reset to zero; only the informed discount percentage and
		// discount value come from the device.
		ped.setPercDesconto(0d);

		ped.setPercDescFinanceiro(0d);

		ped.setPercDescontoInf(pedLocal.getPercDesconto());

		ped.setPercDespAcessoria(0d);

		ped.setPercDespAcessoriaInf(0d);

		ped.setPercFrete(0d);

		ped.setPercFreteInf(0d);

		ped.setPercSeguro(0d);

		ped.setPercSeguroInf(0d);

		ped.setPesoTotal(pedLocal.getPesoTotal());

		ped.setVolumeTotal(pedLocal.getVolumeTotal());

		ped.setValorDesconto(pedLocal.getValorDesconto());

		// Starts at 0; setGradesItemPedido copies this value into each grade.
		ped.setReservarEstoque((short) 0);

		ped.setSituacaoPedido(op.getSituacaoPedidos());

		ped.setTipoDesconto(pedLocal.getTipoDesconto());

		ped.setTipoDespAcessInf((short) 1);

		ped.setTipoFreteInf((short) 1);

		ped.setTipoSeguroInf((short) 1);

		ped.setTipoFrete((TipoFrete) getObjectFromDB(pedLocal.getTipoFrete().longValue(), CoreDAOFactory.getInstance().getDAOTipoFrete()));

		// Client unit, emission date and nature must be set before setItensPedido, because the
		// discount table and fiscal model lookups read them through item.getPedido().
		ped.setUnidadeFatCliente((UnidadeFatCliente) getObjectFromDB(pedLocal.getUnidadeFatCliente().longValue(), CoreDAOFactory.getInstance().getDAOUnidadeFatCliente()));

		ped.setUsuario((Usuario) getObjectFromDB(pedLocal.getUsuario().longValue(), CoreDAOFactory.getInstance().getDAOUsuario()));

		// With flag 1 the representative comes from the client's billing data, otherwise from the
		// Representante whose person is the user's; either way null falls back to the default in
		// the mobile options.
		if (opMobile.getRespRepInformadoCliente() != null && opMobile.getRespRepInformadoCliente().shortValue() == 1) {

			ped.setRepresentante(ped.getUnidadeFatCliente().getCliente().getFaturamento().getRepresentante());

		} else {

			ped.setRepresentante(getRepresentante(ped.getUsuario().getPessoa()));

		}

		if (ped.getRepresentante() == null) {
			ped.setRepresentante(opMobile.getRepresentantePadrao());
		}

		// Carrier is the client's billing carrier, or the mobile options' carrier when that is
		// null.
		ped.setTransportador(ped.getUnidadeFatCliente().getCliente().getFaturamento().getTransportadora());

		if (ped.getTransportador() == null) {
			ped.setTransportador(opMobile.getTransportador());
		}

		// Converts the mobile identifier through its decimal string.
		ped.setIdPedidoMobile(new BigInteger(pedLocal.getIdentificador().toString()));

		ped.setMoeda(getOpcoesFaturamento(ped.getEmpresa()).getMoeda());

		// Items come before observations, because the observations are gathered from each item's
		// fiscal model.
		setItensPedido(ped, pedLocal, op);

		setObservacoes(ped, op);

		normalizarPedidoCalcValores(ped, op);

		return ped;

	}

	/**
	 * Priority: an id above 0 from the device, then the mobile default, then the financial
	 * options. For id 0 or null with no mobile default, the financial options' payment method is
	 * used.
	 */
	private MeioPagamento getMeioPagamento(PedidoLocal pedLocal, OpcoesMobile opMobile, OpcoesFinanceiras opFinanc) throws ExceptionDatabase {

		if (pedLocal.getIdMeioPagamento() != null && pedLocal.getIdMeioPagamento() > 0) {
			return (MeioPagamento) CoreDAOFactory.getInstance().getDAOMeioPagamento().findByPrimaryKey(pedLocal.getIdMeioPagamento().longValue());
		}

		if (opMobile.getMeioPagamentoPadrao() != null) {
			return opMobile.getMeioPagamentoPadrao();
		}

		return opFinanc.getMeioPagamento();

	}

	/**
	 * Returns null for null, otherwise at most the first size characters; a 20-character number
	 * cut to 15 keeps characters 0 to 14.
	 */
	private String checkAndCutText(String str, final int size) {

		if (str == null) {
			return str;
		}

		if (str.length() > size) {
			str = str.substring(0, size);
		}

		return str;

	}

	@SuppressWarnings("rawtypes")
	private NaturezaOperacao getNaturezaOperacao(Long idNaturezaOperacao) {

		// Hibernate Criteria by identifier: uniqueResult gives null when nothing matches and
		// throws when more than one row matches.
		Criteria c = CoreBdUtil.getInstance().getSession().createCriteria(NaturezaOperacao.class);

		c.add(Restrictions.eq("identificador", idNaturezaOperacao));

		return (NaturezaOperacao) c.uniqueResult();

	}

	/**
	 * Loads and caches the mobile options; a missing record throws with the company name. Only
	 * found records are cached, so a missing one is queried again each call.
	 */
	private OpcoesMobile getOpcoesMobile(Empresa empresa) throws ExceptionDatabase, ExceptionService {

		OpcoesMobile found = hashOpcoesMobile.get(empresa);

		if (found == null) {

			found = (OpcoesMobile) CoreDAOFactory.getInstance().getDAOOpcoesMobile().findByCriteriaUniqueResult("empresa", empresa, 0);

			if (found == null) {
				throw new ExceptionService("Primeiro cadastre as opcoes de mobile para a empresa " + empresa.getPessoa().getNome());
			}

			hashOpcoesMobile.put(empresa, found);

		}

		return found;

	}

	/**
	 * Same caching as getOpcoesMobile, for financial options.
	 */
	private OpcoesFinanceiras getOpcoesFinanceiras(Empresa empresa) throws ExceptionDatabase, ExceptionService {

		OpcoesFinanceiras found = hashEmpFinanceiro.get(empresa);

		if (found == null) {

			found = (OpcoesFinanceiras) CoreDAOFactory.getInstance().getOpcoesFinanceirasDAO().findByCriteriaUniqueResult("empresa", empresa, 0);

			if (found == null) {
				throw new ExceptionService("Primeiro cadastre a empresa financeira para a empresa " + empresa.getPessoa().getNome());
			}

			hashEmpFinanceiro.put(empresa, found);

		}

		return found;

	}

	private void setObservacoes(Pedido ped, OpcoesFaturamento opcoes) {
		setObsContribuinte(ped, opcoes);
		setObsIntFisco(ped, opcoes);
	}

	/**
	 * Clears the current list in place and refills it from the union of fiscal-model, freight-type
	 * and, when there is a redespacho carrier, the billing options' redespacho observation.
	 */
	private void setObsContribuinte(Pedido ped, OpcoesFaturamento opcoes) {

		List<ObservacaoPedidoFaturamento> obsPedido = ped.getObservacoes();

		if (obsPedido != null) {
			obsPedido.clear();
		}

		// A HashSet, so an observation shared by several items or also linked to the freight type
		// yields a single row.
		HashSet<ObsFaturamento> observacoesModFiscal = getObservacoesModFiscalContribuinte(ped);

		if (ped.getTipoFrete() != null) {
			observacoesModFiscal.addAll(ped.getTipoFrete().getObservacoes());
		}

		if (ped.getTransportadorRedes() != null) {
			if (opcoes.getObsFaturamentoRedespacho() != null) {
				observacoesModFiscal.add(opcoes.getObsFaturamentoRedespacho());
			}
		}

		for (ObsFaturamento obs : observacoesModFiscal) {
			ObservacaoPedidoFaturamento bo = new ObservacaoPedidoFaturamento();
			bo.setObservacaoFaturamento(obs);
			// Each copied text is cut to 5000 characters.
			bo.setObservacao(checkAndCutText(obs.getObservacao(), 5000));
			bo.setPedido(ped);
			obsPedido.add(bo);
		}

		ped.setObservacoes(obsPedido);

	}

	/**
	 * Same rebuild as setObsContribuinte, using only the fiscal models' observations for the tax
	 * authority.
	 */
	private void setObsIntFisco(Pedido ped, OpcoesFaturamento opcoes) {

		List<ObsIntFiscoPedido> obsPedido = ped.getObservacaoIntFisco();

		if (obsPedido != null) {
			obsPedido.clear();
		}

		HashSet<ObsFaturamento> observacoesModFiscal = getObservacoesModFiscalIntFiscal(ped);

		for (ObsFaturamento obs : observacoesModFiscal) {
			ObsIntFiscoPedido bo = new ObsIntFiscoPedido();
			bo.setObservacaoFaturamento(obs);
			bo.setObservacao(checkAndCutText(obs.getObservacao(), 5000));
			bo.setPedido(ped);
			obsPedido.add(bo);
		}

		ped.setObservacaoIntFisco(obsPedido);

	}

	/**
	 * Union of the observations of each item's fiscal model; items without a model or without
	 * observations add nothing.
	 */
	private HashSet<ObsFaturamento> getObservacoesModFiscalContribuinte(Pedido ped) {

		HashSet<ObsFaturamento> observacoesModFiscal = new HashSet<ObsFaturamento>();

		for (ItemPedido item : ped.getItemPedido()) {

			if (item.getModeloFiscal() != null && item.getModeloFiscal().getObservacoes() != null) {

				observacoesModFiscal.addAll(item.getModeloFiscal().getObservacoes());

			}

		}

		return observacoesModFiscal;

	}

	private HashSet<ObsFaturamento> getObservacoesModFiscalIntFiscal(Pedido ped) {

		HashSet<ObsFaturamento> observacoesModFiscal = new HashSet<ObsFaturamento>();

		for (ItemPedido item : ped.getItemPedido()) {

			if (item.getModeloFiscal() != null && item.getModeloFiscal().getObservacoesIntFisco() != null) {

				observacoesModFiscal.addAll(item.getModeloFiscal().getObservacoesIntFisco());

			}

		}

		return observacoesModFiscal;

	}

	/**
	 * Finds an order already created from this mobile id for this user, or null.
	 */
	private Pedido getPedido(Long identificador, Integer usuario) {
		return CoreDAOFactory.getInstance().getDAOPedido().findPedidoMobile(identificador, usuario);

	}

	/**
	 * Replaces all items: an existing list is cleared and reused, otherwise a new one is made.
	 * Items are numbered 1, 2, 3 in the order the device sent them.
	 */
	private void setItensPedido(Pedido ped, PedidoLocal pedLocal, OpcoesFaturamento opcoes) throws ExceptionDatabase {

		List<ItemPedido> aux = ped.getItemPedido();

		if (aux == null) {
			aux = new LinkedList<ItemPedido>();
		} else {
			aux.clear();
		}

		int i = 1;
		for (ItemPedidoLocal itemLocal : pedLocal.getItensPedido()) {

			ItemPedido item = new ItemPedido();

			item.setCentroEstoque(opcoes.getCentroEstoqueFat());
			item.setClassificacaoVendas(opcoes.getClassificacaoVendasPadrao());
			item.setDescontoItem((short) 0);
			item.setDespAcessItem((short) 0);
			item.setFatorConversao(1d);
			item.setFreteItem((short) 0);
			item.setInfoAdicionalItemAux(itemLocal.getObservacao());
			item.setNrItemPedido(itemLocal.getNrItemCliente());
			item.setNrSequencial(i);
			// Linked to the order before the lookups below, which reach the client and date
			// through item.getPedido().
			item.setPedido(ped);
			item.setPercComissao(itemLocal.getPercComissao());
			item.setPercDesconto(0d);
			item.setPercDespesaAcessoria(0d);
			item.setPercFrete(0d);
			item.setPercSeguro(0d);
			// Product is loaded before the discount table and unit of measure, which both read it.
			item.setProduto((Produto) getObjectFromDB(itemLocal.getProduto().longValue(), CoreDAOFactory.getInstance().getDAOProduto()));
			item.setQuantidadeTotal(itemLocal.getQuantidadeTotal());
			item.setSeguroItem((short) 0);
			item.setTabDesFinancProduto(getTabelaDescFinanceiro(item));
			// Without a matching discount table the financial discount value is left unset.
			if (item.getTabDesFinancProduto() != null) {
				item.setValorDescFinanceiro(item.getTabDesFinancProduto().getValorDesc());
			}
			item.setTipoDesconto((short) 1);
			item.setTipoCondicao((short) 0);
			item.setTipoDespAcessoria((short) 1);
			item.setTipoFrete((short) 1);
			item.setTipoSeguro((short) 1);
			item.setUnidadeMedida(item.getProduto().getUnidadeMedida());
			item.setValorDesconto(0d);
			item.setValorDespesaAcessoria(0d);
			item.setValorFabrica(0d);
			item.setValorFrete(0d);
			item.setValorSeguro(0d);
			item.setValorMaximo(itemLocal.getValorMaximo());
			item.setValorMinimo(itemLocal.getValorMinimo());
			item.setValorSugerido(itemLocal.getValorSugerido());
			item.setValorTotal(itemLocal.getValorTotal());

			// Gross total is taken equal to the net total sent by the device.
			item.setValorTotalBruto(itemLocal.getValorTotal());
			item.setValorUnitario(itemLocal.getValorUnitario());

			item.setPercBonusRep(itemLocal.getPercBonusRep());
			item.setTipoTabPreco(itemLocal.getTipoTabPreco());

			// Formula ids of null or 0 leave the formula unset.
			if (itemLocal.getIdAvaliadorPrecos() != null && itemLocal.getIdAvaliadorPrecos() > 0) {
				item.setFormTabDinCalcPreco((AvaliadorExpFormulas) getObjectFromDB(itemLocal.getIdAvaliadorPrecos(), CoreDAOFactory.getInstance().getDAOAvaliadorExpFormulas()));
			}

			if (itemLocal.getIdAvaliadorPrecosComissao() != null && itemLocal.getIdAvaliadorPrecosComissao() > 0) {
				item.setFormTabDinCalcComissao((AvaliadorExpFormulas) getObjectFromDB(itemLocal.getIdAvaliadorPrecosComissao(), CoreDAOFactory.getInstance().getDAOAvaliadorExpFormulas()));
			}

			setGradesItemPedido(item, itemLocal);

			// Chosen after grades, from product, client and order data.
			item.setModeloFiscal(getModeloFiscal(item));

			aux.add(item);

			i++;

		}

		ped.setItemPedido(aux);

	}

	/**
	 * Asks the discount service for a table matching the client's classification, the product and
	 * the emission date; may return null.
	 */
	private TabelaDescFinancProduto getTabelaDescFinanceiro(ItemPedido item) {

		CoreRequestContext cq = new CoreRequestContext();

		cq.setAttribute("classificacaoClientes", item.getPedido().getUnidadeFatCliente().getCliente().getClassificacaoClientes());
		cq.setAttribute("produto", item.getProduto());
		cq.setAttribute("dataEmissao", item.getPedido().getDataEmissao());

		return (TabelaDescFinancProduto) CoreServiceFactory.getServiceTabelaDescontoFinanc().findDescontoFinanceiro(cq);

	}

	/**
	 * Passes product, client category, state of the billing address, nature, tax ids, suframa flag
	 * and company to the fiscal model service, taking the first model it finds.
	 */
	private ModeloFiscal getModeloFiscal(ItemPedido item) {

		UnidadeFatCliente unidade = item.getPedido().getUnidadeFatCliente();

		CoreRequestContext cq = new CoreRequestContext();

		cq.setAttribute("produto", item.getProduto());
		cq.setAttribute("categoria", unidade.getCliente().getFaturamento().getCategoriaPessoa());
		cq.setAttribute("uf", unidade.getEndereco().getCidade().getUf());
		cq.setAttribute("natureza", item.getPedido().getNaturezaOperacao());
		cq.setAttribute("cnpjCpf", unidade.getCliente().getPessoa().getComplemento().getCnpj());
		cq.setAttribute("inscEstadual", unidade.getCliente().getPessoa().getComplemento().getInscEst());
		cq.setAttribute("suframa", unidade.getCliente().getPessoa().getComplemento().getHabilitarSuframa());
		cq.setAttribute("empresa", item.getPedido().getEmpresa());

		return CoreServiceFactory.getServiceModeloFiscal().procurarPrimeiroModeloFiscal(cq);

	}

	/**
	 * Rebuilds the grades of one item from the device quantities, loading each GradeCor by the
	 * grade id sent.
	 */
	private void setGradesItemPedido(ItemPedido item, ItemPedidoLocal itemLocal) throws ExceptionDatabase {

		List<GradeItemPedido> aux = item.getGradeItemPedido();

		if (aux == null) {
			aux = new LinkedList<GradeItemPedido>();
		} else {
			aux.clear();
		}

		for (GradeItemPedidoLocal grLocal : itemLocal.getGradesItem()) {

			GradeItemPedido gr = new GradeItemPedido();
			gr.setGradeCor((GradeCor) getObjectFromDB(grLocal.getGradeProduto().longValue(), CoreDAOFactory.getInstance().getDAOGradeCor()));
			gr.setItemPedido(item);
			gr.setQuantidade(grLocal.getQuantidade());
			gr.setReservarEstoque(item.getPedido().getReservarEstoque());

			aux.add(gr);

		}

		item.setGradeItemPedido(aux);

	}

	/**
	 * Representative linked to the given person, or null when none exists.
	 */
	private Representante getRepresentante(Pessoa pessoa) throws ExceptionDatabase {
		return (Representante) CoreDAOFactory.getInstance().getDAORepresentante().findByCriteriaUniqueResult("pessoa", pessoa, 0);
	}

	private OpcoesFaturamento getOpcoesFaturamento(Empresa empresa) throws ExceptionDatabase, ExceptionService {

		OpcoesFaturamento found = hashOpcoes.get(empresa);

		if (found == null) {

			found = (OpcoesFaturamento) CoreDAOFactory.getInstance().getOpcoesFaturamentoDAO().findByCriteriaUniqueResult("empresa", empresa, 0);

			if (found == null) {
				throw new ExceptionService("Primeiro cadastre as opcoes de faturamento para a empresa " + empresa.getPessoa().getNome());
			}

			hashOpcoes.put(empresa, found);

		}

		return found;

	}

	private Object getObjectFromDB(Long identificador, CoreBaseDAO dao) throws ExceptionDatabase {

		return dao.findByPrimaryKey(identificador);

	}

	/**
	 * Runs the PEDIDO validation and turns its result into a boolean plus pack status. The
	 * starting value is the liberation flag equal to 1.
	 */
	private boolean liberarPedidos(Pedido ped, PackObjectsSinc pa) throws ExceptionDatabase, ExceptionService {

		// Called for its side effect: it throws when the company has no mobile options.
		getOpcoesMobile(ped.getEmpresa());

		OpcoesFaturamento op = getOpcoesFaturamento(ped.getEmpresa());

		OpcoesFinanceiras opFin = getOpcoesFinanceiras(ped.getEmpresa());

		op.getConfValidacaoPedidos();

		ValidacaoPedidoItem val = CoreUtilityFactory.getUtilityLiberacaoPedido().validarPedido(op, opFin, ped, null, EnumValidacaoPedido.PEDIDO);

		boolean res = val.getPedido().getLiberacaoPedidoPed().getLiberado().shortValue() == 1;

		String st = "";

		// Item observations are joined as "obs1. obs2. " for the pack message.
		for (LiberacaoPedidoPedItem iten : val.getItens()) {

			st += iten.getObservacao() + ". ";

		}

		// Error type 2 marks the pack and forces false.
		if (val.contemErro((short) 2)) {

			pa.setObservacao(st);

			pa.setStatus(ConstantsMentorMobile.STATUS_ERROR);

			res = false;

		}

		// Types 1 or 3 also mark the pack but force true, and this check runs after type 2: with
		// both 2 and 1 present the order still goes on.
		if (val.contemErro((short) 1) || val.contemErro((short) 3)) {

			pa.setObservacao(st);

			pa.setStatus(ConstantsMentorMobile.STATUS_ERROR);

			res = true;

		}

		// A refused order still gets a chance through the client's pre-liberations.
		if (res == false) {

			res = verificaLibPedido(ped, pa);

		}

		return res;

	}

	/**
	 * Takes the first pre-liberation whose pre-released value covers the order total, marks it
	 * used, saves it and links the order. With pre-liberations of 500 and 1200 and a total of
	 * 1000, 500 is skipped and 1200 is used.
	 */
	private boolean verificaLibPedido(Pedido ped, PackObjectsSinc pa) throws ExceptionService {

		@SuppressWarnings("unchecked")
		List<LiberacaoPedido> liberacoes = CoreDAOFactory.getInstance().getDAOPedido().getPreLiberacaoClientePed(ped.getUnidadeFatCliente());

		if (liberacoes != null && !liberacoes.isEmpty()) {

			LiberacaoPedido found = null;

			for (LiberacaoPedido ll : liberacoes) {

				if (ll.getValorPreLiberado() >= ped.getValorTotal()) {

					found = ll;
					break;

				}

			}

			if (found != null) {

				found.setLiberacaoUtilizada((short) 1);

				found = (LiberacaoPedido) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOPedido(), found);

				found.getPedido().add(ped);

				return true;

			} else {

				// Appends to the observation set by liberarPedidos, which may be null and then
				// appears as text at the start.
				pa.setObservacao(pa.getObservacao() + ". Cliente possui pre liberacao, mas com valor menor que o do pedido");

				pa.setStatus(ConstantsMentorMobile.STATUS_ERROR);

				return false;

			}

		} else
			return false;

	}

	/**
	 * Blocks only when the option is 0 or 1, there is a representative, and the representative's
	 * overall verba plus the sum of item verbas is below zero. Example: verba -300 and items +100
	 * give -200, so the pack gets an error and false; option null or 2 always passes.
	 */
	private boolean validaVerbaRepresentante(Pedido ped, OpcoesMobile opMobile, PackObjectsSinc pa, OpcoesFaturamento opFat) {

		if (opMobile.getBloquearCasoVerbaNegativa() == null) {
			return true;
		}

		if (opMobile.getBloquearCasoVerbaNegativa() == 2) {
			return true;
		}

		if (ped.getRepresentante() == null) {
			return true;
		}

		Double vlrVerbaRep = CoreDAOFactory.getInstance().getDAOVerbaVendaRepItem().pesquisarVerbasVendaRepGeral(ped.getRepresentante());

		Double vlrVerbaPed = 0d;

		for (ItemPedido i : ped.getItemPedido()) {

			if (i.getVerbaVendaRepItem() != null) {

				if (i.getVerbaVendaRepItem().getValor() != null) {

					vlrVerbaPed += i.getVerbaVendaRepItem().getValor();

				}

			}

		}

		if (vlrVerbaPed + vlrVerbaRep < 0) {

			{

				if (opMobile.getBloquearCasoVerbaNegativa() == 0 || opMobile.getBloquearCasoVerbaNegativa() == 1) {

					// The message shows both values with two decimals and is cut to 2000
					// characters.
					pa.setObservacao(checkAndCutText("Verba insuficiente do representante. Verba: " + ContatoFormatUtil.formataNumero(vlrVerbaRep, 2) + " Vlr Verba Ped: " + ContatoFormatUtil.formataNumero(vlrVerbaPed, 2), 2000));

					pa.setStatus(ConstantsMentorMobile.STATUS_ERROR);

					return false;

				} else {

					return true;

				}

			}

		}

		return true;

	}

}
