/*
 * Checks an order, or a single order item, against configured blocking rules and records each rule
 * that fires as a release entry that can wait for approval. validarPedido first copies entries
 * that are still pending into the result. It then makes sure the order has a release record and
 * builds a value map keyed by class canonical names and named indicators such as credit balances,
 * limit validity days and invoice or shipment flags. Active order-level rules (tipoValidacao 0)
 * and item-level rules (tipoValidacao 1) are evaluated through the expression utility, and every
 * rule that fires is collected. The collected rules then drive automatic release or re-blocking of
 * entries, before a text summary is written into the result. validarItemPedido runs only the
 * item-level rules, without the order's release record.
 */
package selverio.utilities.impl.liberacaopedido;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import selverio.exceptions.ExceptionService;
import selverio.model.impl.ValidacaoPedidoItem;
import selverio.model.vo.Cliente;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.ConfigValPedidos;
import selverio.model.vo.ConfigValPedidosItem;
import selverio.model.vo.Expedicao;
import selverio.model.vo.GrupoPessoas;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.LiberacaoPedidoPed;
import selverio.model.vo.LiberacaoPedidoPedItem;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Pedido;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.Representante;
import selverio.model.vo.SituacaoPedidos;
import selverio.model.vo.TipoFrete;
import selverio.model.vo.UnidadeFatCliente;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.pedido.EnumValidacaoPedido;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtility;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.avaliacaoexpressoes.UtilityAvaliacaoExpressoes;
import selverio.utilities.impl.saldotitulo.EnumConstSaldoTitPessoaGrupoPessoa;

import org.apache.log4j.Logger;

public class UtilityLiberacaoPedido extends CoreUtility {

	private Logger logger = Logger.getLogger(UtilityLiberacaoPedido.class);

	/**
	 * Item-only check: liberacao and rules are passed as null, so each firing rule yields a new
	 * entry that goes into val alone, and the order's release record is left untouched.
	 */
	public ValidacaoPedidoItem validarItemPedido(OpcoesFaturamento op,
			ItemPedido item, ValidacaoPedidoItem val, OpcoesFinanceiras opFin,
			EnumValidacaoPedido validarPedido) throws ExceptionService {

		ConfigValPedidos conf = op.getConfValidacaoPedidos();

		// Passing an existing result makes new entries accumulate onto it instead of starting an
		// empty list.
		if (val == null) {
			val = new ValidacaoPedidoItem();
		}

		if (conf == null) {
			throw new ExceptionService(
					"Informe a configuração de avaliação dos pedidos no recurso Opções Faturamento.");
		}

		// The map is built from the item's order; the item and its product are then stored under
		// their canonical names so rule expressions can refer to them.
		Map values = buildDefMap(item.getPedido(), opFin, op, validarPedido);

		values.put(ItemPedido.class.getCanonicalName(), item);
		values.put(Produto.class.getCanonicalName(), item.getProduto());

		validarItensPedido(conf, val, item, null, values, null);

		buildStringText(val);

		return val;

	}

	/**
	 * Full order check; unless the context's limit check is switched off, it reruns order-level
	 * and item-level rules, updates the order's release record and returns val with the report
	 * text filled in.
	 */
	public ValidacaoPedidoItem validarPedido(OpcoesFaturamento op,
			OpcoesFinanceiras opFin, Pedido pedido, ValidacaoPedidoItem val,
			EnumValidacaoPedido validarPedido) throws ExceptionService {
		ConfigValPedidos conf = op.getConfValidacaoPedidos();

		if (val == null) {
			val = new ValidacaoPedidoItem();
		}

		boolean isBloqAntes = false;
		// adicionando itens bloqueados ANTES de reprocessar
		if (pedido.getLiberacaoPedidoPed() != null) {
			// An entry with liberado null or 0 is still pending, so it is reported first; this
			// keeps blocks from earlier runs in the report even when the context's check is
			// switched off below.
			for (LiberacaoPedidoPedItem iten : pedido.getLiberacaoPedidoPed()
					.getItens()) {
				if (iten.getLiberado() == null
						|| iten.getLiberado().shortValue() == 0) {
					val.getItens().add(iten);
					isBloqAntes = true;
				}
			}
		}

		// Guarantees the release record exists, because avaliarRegra adds entries to
		// pedido.getLiberacaoPedidoPed().getItens() without a null check.
		buildLiberacao(pedido);

		Map values = buildDefMap(pedido, opFin, op, validarPedido);

		val.setPedido(pedido);
		// Decides from the financial options whether this context (quote, shipment, invoice, and
		// so on) performs checks at all.
		boolean validar = validarPedido(validarPedido, opFin);

		if (!validar) {

			buildStringText(val);

			return val;
		}

		// rules collects every rule that fires in this run, at both order and item level;
		// liberarAutomaticamentePed later compares the existing entries against it.
		List<ConfigValPedidosItem> regrasValPed = filtrar(conf.getItens(),
				(short) 0);
		List<ConfigValPedidosItem> rules = new LinkedList<ConfigValPedidosItem>();

		for (ConfigValPedidosItem r : regrasValPed) {
			avaliarRegra(r, val, pedido, values, rules);
		}

		// The ItemPedido and Produto keys are overwritten for each item, so each evaluation sees
		// only the current item; the last item's values stay in the map afterwards.
		for (ItemPedido item : pedido.getItemPedido()) {

			values.put(ItemPedido.class.getCanonicalName(), item);
			values.put(Produto.class.getCanonicalName(), item.getProduto());

			validarItensPedido(conf, val, item, pedido.getLiberacaoPedidoPed(),
					values, rules);

		}

		LiberacaoPedidoPed l = pedido.getLiberacaoPedidoPed();
		if (l == null) {
			l = new LiberacaoPedidoPed();

			l.setPedido(pedido);
		}

		pedido.setLiberacaoPedidoPed(l);

		// Runs after every rule has been evaluated, so rules is complete, and before the text is
		// built, so the report shows the updated observations.
		liberarAutomaticamentePed(rules, pedido);

		buildStringText(val);

		// Entries are removed only after the report text is built, so removed entries still appear
		// in val's text and list.
		removerItensSemLibPos(l);
		CoreUtilityFactory.getUtilityPedido().libBloqPedAcordoItens(pedido, op);
		return val;
	}

	/**
	 * Keeps only active rules (ativo 1) of the requested type; 0 selects order-level and 1
	 * item-level rules. An empty configuration list gives an empty result.
	 */
	private List<ConfigValPedidosItem> filtrar(
			List<ConfigValPedidosItem> itens, short tipoValidacao) {
		return itens.stream().filter(
				item -> item.getTipoValidacao() == tipoValidacao
						&& item.getAtivo() == 1).collect(Collectors.toList());
	}

	/**
	 * Puts the item into the map and evaluates the rule's expression; the rule fires only when the
	 * result is greater than zero, so 1 blocks while 0 or a negative value does not.
	 */
	private boolean avaliarRegraEbloqueia(ConfigValPedidosItem r,
			ItemPedido item, Map values) throws ExceptionService {

		if (r.getAvaliadorExpressoes() == null) {
			throw new ExceptionService(
					"Item avaliador sem regras de avaliação informadas " + r);
		}
		values.put(ItemPedido.class.getCanonicalName(), item);

		UtilityAvaliacaoExpressoes.AvaliacaoExpressoesResult found = CoreUtilityFactory
				.getUtilityAvaliacaoExpressoes().processAndValidateValue(
						r.getAvaliadorExpressoes(), values, false);

		if (found.getResultado() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Order-level rule: when it fires, an existing entry for the same rule, whatever its item, is
	 * reused so reruns do not duplicate it. Only a new entry is added to val, since pending
	 * existing ones were already copied at the start.
	 */
	private void avaliarRegra(ConfigValPedidosItem r,
			ValidacaoPedidoItem val, Pedido pedido, Map values,
			List<ConfigValPedidosItem> rules) throws ExceptionService {

		if (r.getAvaliadorExpressoes() == null) {
			throw new ExceptionService(
					"Item avaliador sem regras de avaliação informadas " + r);
		}
		// The order is put into the map again before each evaluation, under the same key
		// buildDefMap used.
		values.put(Pedido.class.getCanonicalName(), pedido);

		UtilityAvaliacaoExpressoes.AvaliacaoExpressoesResult found = CoreUtilityFactory
				.getUtilityAvaliacaoExpressoes().processAndValidateValue(
						r.getAvaliadorExpressoes(), values, false);

		if (found.getResultado() > 0) {
			LiberacaoPedidoPedItem bl = findItemLiberacao(
					pedido.getLiberacaoPedidoPed(), r);

			if (bl == null) {
				bl = new LiberacaoPedidoPedItem();
				bl.setItemValBloqueio(r);
				bl.setLiberado((short) 0);
				bl.setObservacao(pedido.toString());
				bl.setLiberacaoPedidoPed(pedido.getLiberacaoPedidoPed());

				pedido.getLiberacaoPedidoPed().getItens().add(bl);
				val.getItens().add(bl);
			}
			// The entry's rule equals r, since findItemLiberacao matched it by equals, so either
			// can be recorded here.
			rules.add(bl.getItemValBloqueio());
		}
	}

	/**
	 * Item-level rules: an entry is matched on both rule and item, so one rule can block several
	 * items of the same order, each with its own entry.
	 */
	private void validarItensPedido(ConfigValPedidos conf,
			ValidacaoPedidoItem val, ItemPedido item,
			LiberacaoPedidoPed liberacao, Map values,
			List<ConfigValPedidosItem> rules) throws ExceptionService {
		List<ConfigValPedidosItem> regrasValPed = filtrar(conf.getItens(),
				(short) 1);

		for (ConfigValPedidosItem r : regrasValPed) {
			boolean res = avaliarRegraEbloqueia(r, item, values);

			if (res) {
				LiberacaoPedidoPedItem found = findItemLiberacao(liberacao, r,
						item);
				if (found == null) {
					LiberacaoPedidoPedItem bl = new LiberacaoPedidoPedItem();
					bl.setItemValBloqueio(r);
					bl.setLiberado((short) 0);
					bl.setObservacao(item.toString());
					bl.setLiberacaoPedidoPed(liberacao);
					bl.setItemPedido(item);
					val.getItens().add(bl);

					// With no release record, as in validarItemPedido, the entry lives only in the
					// result.
					if (liberacao != null) {
						liberacao.getItens().add(bl);
					}
				}
				// rules is null for the item-only check, where no automatic release follows.
				if (rules != null)
					rules.add(r);
			}

		}
	}

	/**
	 * Matches only entries tied to an item; order-level entries have no item and never match here.
	 */
	private LiberacaoPedidoPedItem findItemLiberacao(
			LiberacaoPedidoPed liberacao, ConfigValPedidosItem r,
			ItemPedido itemPed) {
		if (liberacao == null || liberacao.getItens() == null)
			return null;

		for (LiberacaoPedidoPedItem iten : liberacao.getItens()) {

			if (iten.getItemValBloqueio() != null
					&& iten.getItemValBloqueio().equals(r)
					&& iten.getItemPedido() != null
					&& iten.getItemPedido().equals(itemPed)) {
				return iten;
			}

		}
		return null;
	}

	/**
	 * Returns the first entry whose rule equals r, ignoring which item it belongs to.
	 */
	private LiberacaoPedidoPedItem findItemLiberacao(
			LiberacaoPedidoPed liberacao, ConfigValPedidosItem r) {
		if (liberacao == null || liberacao.getItens() == null)
			return null;

		Optional<LiberacaoPedidoPedItem> found = liberacao
				.getItens()
				.stream()
				.filter(item -> (item.getItemValBloqueio() != null && item
						.getItemValBloqueio().equals(r))).findFirst();
		if (found.isPresent())
			return found.get();
		return null;

	}

	/**
	 * One line per entry: the rule description or a placeholder, then " Obs: " and the
	 * observation, then a newline; an empty list gives an empty string.
	 */
	private void buildStringText(ValidacaoPedidoItem val) {

		StringBuilder sb = new StringBuilder();

		for (LiberacaoPedidoPedItem iten : val.getItens()) {
			sb.append("")
					.append(iten != null && iten.getItemValBloqueio() != null ? iten
							.getItemValBloqueio().getDescricao()
							: "Item Bloqueio nao informado.")
					.append(" Obs: ").append(iten.getObservacao()).append("\n");
		}

		val.setProblemasEncontrados(sb.toString());
	}

	/**
	 * Fills the map that rule expressions read. With a null order the map stays empty. Otherwise
	 * the billing unit, client, financial data and complement are dereferenced in chains, so all
	 * must be present.
	 */
	private Map buildDefMap(Pedido vo, OpcoesFinanceiras opFinanceiras,
			OpcoesFaturamento opFat, EnumValidacaoPedido tipoVal)
			throws ExceptionService {

		Map values = new HashMap();

		if (vo != null) {

			UnidadeFatCliente unidadeFatCliente = vo.getUnidadeFatCliente();

			Pessoa pes = unidadeFatCliente.getCliente().getPessoa();

			values.put(Pessoa.class.getCanonicalName(), unidadeFatCliente
					.getCliente().getPessoa());
			values.put(SituacaoPedidos.class.getCanonicalName(),
					vo.getSituacaoPedido());
			values.put(GrupoPessoas.class.getCanonicalName(),
					unidadeFatCliente.getCliente().getPessoa()
							.getGrupoPessoas());
			values.put(Cliente.class.getCanonicalName(),
					unidadeFatCliente.getCliente());
			values.put(UnidadeFatCliente.class.getCanonicalName(),
					unidadeFatCliente);
			values.put(Representante.class.getCanonicalName(),
					vo.getRepresentante());
			values.put(Pedido.class.getCanonicalName(), vo);
			values.put(TipoFrete.class.getCanonicalName(), vo.getTipoFrete());
			values.put(CondicoesPagamento.class.getCanonicalName(),
					vo.getCondicoesPagamento());
			values.put(MeioPagamento.class.getCanonicalName(),
					vo.getMeioPagamento());
			values.put(OpcoesFaturamento.class.getCanonicalName(), opFat);
			values.put(OpcoesFinanceiras.class.getCanonicalName(),
					opFinanceiras);
			// Lets expressions tell which context triggered the check.
			values.put("local_avaliacao_corrente", tipoVal.value);
			
			values.put("pedido_possui_nf", verificaPedidoPossuiNF(vo));			
			
			values.put("pedido_possui_exp", verificaPedidoPossuiExp(vo));			


			// Limit validity: the release date is moved forward by the client's vigor days, with
			// null days counting as 0.
			Date dataLiberacao = unidadeFatCliente.getCliente()
					.getFinanceiro().getDataLiberacaoCredito();
			Integer diasLimite = unidadeFatCliente.getCliente().getFinanceiro()
					.getDiasVigorLimiteCred();
			diasLimite = (diasLimite == null ? 0 : diasLimite.intValue());

			if (dataLiberacao != null) {
				dataLiberacao = DateUtil
						.nextDays(dataLiberacao, diasLimite);
			}

			int diasValidade;

			// 0 when no release date exists, -1 once the expiry has passed, otherwise DateUtil's
			// day difference from now to the expiry; for example, a 30-day vigor granted 10 days
			// ago leaves an expiry 20 days ahead.
			if (dataLiberacao == null) {
				diasValidade = 0;
			} else if ((new Date()).after(dataLiberacao)) {
				diasValidade = -1;
			} else {
				diasValidade = DateUtil.diferenceDayBetweenDates(new Date(),
						dataLiberacao);
			}

			values.put("dias_validade_lim_credito", diasValidade);

			// Unlike the credit limit, an IMA date already in the past gets no -1 special case;
			// the raw DateUtil difference is stored.
			if (unidadeFatCliente.getCliente().getPessoa().getComplemento()
					.getDataValidadeIMA() != null) {

				values.put("dias_validade_ima", DateUtil
						.diferenceDayBetweenDates(new Date(), unidadeFatCliente
								.getCliente().getPessoa().getComplemento()
								.getDataValidadeIMA()));
			} else
				values.put("dias_validade_ima", 0);

			// Available limit = credit limit minus debt balance, returned cheques and uncleared
			// cheques; for example 10000 - 3000 - 500 - 1500 = 5000.
			Double saldoDev = getSaldoDevedor(pes.getIdentificador(),
					EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA);
			Double chequesDev = getSaldoChequesDevolvidos(pes);
			Double chequesNaoComp = getSaldoDevedorChequesNaoComp(pes);
			Double limiteDisp = unidadeFatCliente.getCliente().getFinanceiro()
					.getLimiteCredito()
					- saldoDev - chequesDev - chequesNaoComp;

			values.put("saldo_devedor_pessoa", saldoDev);
			values.put("saldo_vencido_pessoa", getSaldoTitulosVencidos(pes
					.getIdentificador(), opFinanceiras
					.getDiasToleranciaAnaliseCredito(),
					EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA));
			values.put("cheque_devolvido_pessoa", chequesDev);
			values.put("cheque_nao_compensado_pessoa", chequesNaoComp);
			values.put("limite_disponivel_pessoa", limiteDisp);

			// Stored as Double 1.0 or 0.0 so expressions can test whether a group is set.
			values.put("informado_grupo_pessoas",
					(pes.getGrupoPessoas() != null) ? 1D : 0D);

			// The group keys exist only when the credit analysis type is 1 and the person has a
			// group; otherwise they are absent from the map. Group debt and overdue balances are
			// queried with the person's identifier, and the group's cheque balances with the
			// group's identifier.
			if (opFinanceiras.getTipoAnaliseCreditoCliente() != null
					&& opFinanceiras.getTipoAnaliseCreditoCliente()
							.shortValue() == 1
					&& pes.getGrupoPessoas() != null) {

				Double saldoDevGrPess = getSaldoDevedor(pes.getIdentificador(),
						EnumConstSaldoTitPessoaGrupoPessoa.TIPO_GRUPO_PESSOA);
				Double chequesDevGrPess = getSaldoChequesDevolvidosGrupoPessoas(pes
						.getGrupoPessoas());
				Double chequesNaoCompGrPess = getSaldoDevedorChequesNaoCompGrupoPessoas(pes
						.getGrupoPessoas());
				Double limiteDispGrPess = pes.getGrupoPessoas()
						.getLimiteCredito()
						- saldoDevGrPess - chequesDevGrPess - chequesNaoCompGrPess;

				values.put("saldo_devedor_pessoa_grupo_pessoa", saldoDevGrPess);
				values.put("saldo_vencido_grupo_pessoa", getSaldoTitulosVencidos(pes.getIdentificador(), opFinanceiras
						.getDiasToleranciaAnaliseCredito(),
						EnumConstSaldoTitPessoaGrupoPessoa.TIPO_GRUPO_PESSOA));
				values.put("cheque_devolvido_grupo_pessoa", chequesDevGrPess);
				values.put("cheque_nao_compensado_grupo_pessoa",
						chequesNaoCompGrPess);
				values.put("limite_disponivel_grupo_pessoa", limiteDispGrPess);

				Integer diasLimiteGr = unidadeFatCliente.getCliente()
						.getFinanceiro().getDiasVigorLimiteCred();

				// The group's own release date is shifted by the same diasLimite value used for
				// the client above, then mapped to 0, -1 or days remaining by the same rule.
				dataLiberacao = pes.getGrupoPessoas().getDataLiberacaoCredito();
				diasLimiteGr = (diasLimiteGr == null ? 0 : diasLimiteGr
						.intValue());

				if (dataLiberacao != null) {
					dataLiberacao = DateUtil
							.nextDays(dataLiberacao, diasLimite);
				}

				if (dataLiberacao == null) {
					diasValidade = 0;
				} else if ((new Date()).after(dataLiberacao)) {
					diasValidade = -1;
				} else {
					diasValidade = DateUtil.diferenceDayBetweenDates(
							new Date(), dataLiberacao);
				}

				values.put("dias_validade_lim_credito_grupo_pessoa",
						diasValidade);
			}
		}

		return values;
	}

	/**
	 * Queries the title balance service with the identifier and picks the person or group
	 * operation from tipo; the result is cast to Double.
	 */
	private Double getSaldoDevedor(Long id,
			EnumConstSaldoTitPessoaGrupoPessoa tipo) throws ExceptionService {
		Double vlr = 0D;
		CoreRequestContext cq = new CoreRequestContext();
		cq.setAttribute("identificador", id);

		if (tipo == EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA) {
			vlr = (Double) CoreServiceFactory.getServiceSaldoTitulo().execute(
					cq, "getSaldoDevedorPessoa");
		} else {
			vlr = (Double) CoreServiceFactory.getServiceSaldoTitulo().execute(
					cq, "getSaldoDevedorGrupoPessoa");
		}

		return vlr;
	}

	/**
	 * A service failure is logged and replaced by a new ExceptionService with a fixed message, so
	 * callers see only that text and the cause appears only in the log.
	 */
	private Double getSaldoChequesDevolvidos(Pessoa pessoa)
			throws ExceptionService {
		try {
			CoreRequestContext request = new CoreRequestContext();
			request.setAttribute("idPessoa", pessoa.getIdentificador());
			Double valorChequesAberto = (Double) CoreServiceFactory
					.getServiceChequeTerceiros().execute(request,
							"buscarSaldoChequesDevolvidos");
			return valorChequesAberto;
		} catch (ExceptionService ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionService("Erro ao buscar o limite do cliente.");
		}
	}

	private Double getSaldoDevedorChequesNaoComp(Pessoa pessoa)
			throws ExceptionService {
		try {
			CoreRequestContext request = new CoreRequestContext();
			request.setAttribute("idPessoa", pessoa.getIdentificador());
			Double valorChequesAberto = (Double) CoreServiceFactory
					.getServiceChequeTerceiros().execute(request,
							"buscarSaldoChequesNaoCompensados");
			return valorChequesAberto;
		} catch (ExceptionService ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionService("Erro ao buscar o limite do cliente.");
		}
	}

	private Double getSaldoChequesDevolvidosGrupoPessoas(GrupoPessoas gr)
			throws ExceptionService {
		try {
			CoreRequestContext request = new CoreRequestContext();
			request.setAttribute("idGrupoPessoa", gr.getIdentificador());
			Double valorChequesAberto = (Double) CoreServiceFactory
					.getServiceChequeTerceiros().execute(request,
							"buscarSaldoChequesDevolvidosGrupoPessoas");
			return valorChequesAberto;
		} catch (ExceptionService ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionService("Erro ao buscar o limite do cliente.");
		}
	}

	private Double getSaldoDevedorChequesNaoCompGrupoPessoas(GrupoPessoas gr)
			throws ExceptionService {
		try {
			CoreRequestContext request = new CoreRequestContext();
			request.setAttribute("idGrupoPessoa", gr.getIdentificador());
			Double valorChequesAberto = (Double) CoreServiceFactory
					.getServiceChequeTerceiros().execute(request,
							"buscarSaldoChequesNaoCompensadosGrupoPessoas");
			return valorChequesAberto;
		} catch (ExceptionService ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionService("Erro ao buscar o limite do cliente.");
		}
	}

	/**
	 * Like getSaldoDevedor, but it also passes the tolerance days, and the overdue operation is
	 * chosen by tipo.
	 */
	private Double getSaldoTitulosVencidos(Long id, Integer diasTolerancia,
			EnumConstSaldoTitPessoaGrupoPessoa tipo) throws ExceptionService {
		Double vlr = 0D;
		CoreRequestContext cq = new CoreRequestContext();
		cq.setAttribute("identificador", id);
		cq.setAttribute("diasTolerancia", diasTolerancia);

		if (tipo == EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA) {
			vlr = (Double) CoreServiceFactory.getServiceSaldoTitulo().execute(
					cq, "getSaldoVencidoPessoa");
		} else {
			vlr = (Double) CoreServiceFactory.getServiceSaldoTitulo().execute(
					cq, "getSaldoVencidoGrupoPessoa");
		}

		return vlr;
	}

	/**
	 * True as soon as any shipment has its own invoice; an order with no shipments gives false.
	 */
	private boolean pedFaturado(Pedido pedido) {

		for (Expedicao expedicao : pedido.getExpedicao()) {

			if (expedicao.getNotaFiscalPropria() != null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Creates and attaches an empty release record only when the order has none, so existing
	 * entries are kept for matching.
	 */
	private void buildLiberacao(Pedido pedido) {
		LiberacaoPedidoPed l = pedido.getLiberacaoPedidoPed();
		if (l == null) {
			l = new LiberacaoPedidoPed();

			l.setPedido(pedido);
			pedido.setLiberacaoPedidoPed(l);
		}
	}

	/**
	 * Switches the check on only when the context's flag equals 1; FATURAMENTO and NOTA_PROPRIA
	 * read the same flag, NAO_VALIDAR always skips, and any other constant keeps the default true.
	 * The flag read must not be null.
	 */
	private boolean validarPedido(EnumValidacaoPedido validarPedido,
			OpcoesFinanceiras opcoesFinanceiras) {
		boolean validar = true;

		switch (validarPedido) {
		case COTACAO_VENDAS:
			validar = opcoesFinanceiras.getVerificaLimiteCotacaoVendas()
					.shortValue() == 1;
			break;
		case CTE:
			validar = opcoesFinanceiras.getVerificaLimiteCte().shortValue() == 1;
			break;
		case EXPEDICAO:
			validar = opcoesFinanceiras.getVerificaLimiteExpedicao()
					.shortValue() == 1;
			break;
		case FATURAMENTO:
			validar = opcoesFinanceiras.getVerificaLimiteNFPropria()
					.shortValue() == 1;
			break;
		case NOTA_PROPRIA:
			validar = opcoesFinanceiras.getVerificaLimiteNFPropria()
					.shortValue() == 1;
			break;
		case PEDIDO:
			validar = opcoesFinanceiras.getVerificaLimitePedido().shortValue() == 1;
			break;
		case SAIDA_NOTAS:
			validar = opcoesFinanceiras.getVerificaLimiteSaida().shortValue() == 1;
			break;
		case PLANEJAMENTO_PROD:
			validar = opcoesFinanceiras.getVerificaLimitePlanProd()
					.shortValue() == 1;
			break;
		case SITUACAO_PEDIDOS:
			validar = opcoesFinanceiras.getVerificaLimiteSitPed().shortValue() == 1;
			break;
		case NAO_VALIDAR:
			validar = false;
			break;
		}

		return validar;
	}

	/**
	 * Reconciles entries with this run: an entry whose rule did not fire and is still pending is
	 * marked liberado 1 with an automatic note. An entry whose rule fired again and that is
	 * released without a user is set back to 0 with its note cleared. An entry released by a user
	 * stays released.
	 */
	private void liberarAutomaticamentePed(List<ConfigValPedidosItem> rules,
			Pedido pedido) {

		for (LiberacaoPedidoPedItem iten : pedido.getLiberacaoPedidoPed()
				.getItens()) {

			Optional<ConfigValPedidosItem> found = rules.stream().filter(
					confItem -> confItem.equals(iten.getItemValBloqueio()))
					.findFirst();

			// A null liberado counts as pending here, as in the report built in validarPedido.
			if (!found.isPresent()
					&& (iten.getLiberado() == null || iten.getLiberado() == 0)) {
				iten.setLiberado((short) 1);
				iten.setObservacao("Liberado automaticamente pelo Mentor.");
			}

			if (found.isPresent() && iten.getLiberado() == 1
					&& iten.getUsuario() == null) {
				iten.setLiberado((short) 0);
				iten.setObservacao("");
			}
		}

	}

	/**
	 * Drops entries whose rule's tipoValPedidos is 0 or 1 from the order's record; entries with
	 * any other value remain. Every entry must carry a rule with that field set.
	 */
	private void removerItensSemLibPos(LiberacaoPedidoPed l) {

		List toRem = new ArrayList();
		for (LiberacaoPedidoPedItem item : l.getItens()) {
			if (item.getItemValBloqueio().getTipoValPedidos().shortValue() == 1
					|| item.getItemValBloqueio().getTipoValPedidos()
							.shortValue() == 0) {
				toRem.add(item);
			}
		}
		l.getItens().removeAll(toRem);
	}

	/**
	 * Returned as Short 1 or 0 so expressions compare it as a number; 1 once any shipment has its
	 * own invoice.
	 */
	private Object verificaPedidoPossuiNF(Pedido vo) {		
		for (Expedicao expedicao : vo.getExpedicao()) {
			if (expedicao.getNotaFiscalPropria() != null) {
				return (short) 1; 
			}			
		}
		return (short) 0;
	}
	
	/**
	 * Short 1 when the order has at least one shipment, otherwise 0.
	 */
	private Object verificaPedidoPossuiExp(Pedido vo) {
		return vo.getExpedicao().size() > 0 ? (short) 1 : (short) 0;
	}

}
