/*
 * Builds sales-planning rows for a PlanejVendasProd. processarDados walks every production order
 * item of every linked production plan, finds or creates the matching PlanejVendasProdItens by
 * formula grade, and adds the planned quantity to it. Each item then gets unit costs from the
 * source chosen by getTipoPesqCusto (stock, PCP formula engineering or base price table), a unit
 * sale price from the base price table, and derived totals and margins. The result holds one map
 * per production order item, so an item reached several times shows up in several maps that share
 * one object.
 */
package selverio.service.impl.planejamentovendasproditens;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.touchcomp.basementor.constants.enums.custopcplinhaprod.EnumConstCustoPcpTpAnaCusto;
import com.touchcomp.basementor.constants.enums.custopcplinhaprod.EnumConstCustoPcpTpCapProdutiva;
import com.touchcomp.basementor.constants.enums.custopcplinhaprod.EnumConstTipoPesq;
import com.touchcomp.basementor.model.impl.VOEngenhariaProdutos;
import selverio.model.vo.ItemPlanProducaoOSLinProd;
import selverio.model.vo.ItemPlanejamentoProdLinProd;
import selverio.model.vo.PlanejVendasProd;
import selverio.model.vo.PlanejVendasProdItens;
import selverio.model.vo.PlanejVendasProdPlanLinProd;
import selverio.model.vo.TabelaPrecoBaseProduto;
import com.touchcomp.basementorservice.components.estoque.CompEstoque;
import com.touchcomp.basementorservice.service.impl.buildcustoprodlinhaprod.ServiceBuildCustoProdLinhaProdImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;

public class UtilPlanejamentoVendasProd {

	/**
	 * The plan being processed; getItem appends newly created items to its item list in place.
	 */
	private final PlanejVendasProd planejVendasProd;
	private final boolean flagCalcularTudo = true;
	/**
	 * One list handed to every calcularEngenhariaProdutos call made through this instance.
	 */
	private final List<VOEngenhariaProdutos> cacheConsulta = new ArrayList<>();

	public UtilPlanejamentoVendasProd(PlanejVendasProd planejVendasProd, boolean flagCalcularTudo) {
		this.planejVendasProd = planejVendasProd;
	}

	/**
	 * Costs, price and totals are recalculated after each quantity increment, so the last pass
	 * over an item reflects its full accumulated quantity. Each map has the key "item", plus
	 * "voEngenharia" when PCP costing returns a result.
	 */
	List processarDados() throws Exception {
		List temp = new LinkedList();

		clearDataItens();
		for (PlanejVendasProdPlanLinProd planejamento : planejVendasProd.getPlanejamentos()) {
			for (ItemPlanejamentoProdLinProd itemPlan : planejamento.getPlanejProdLinhaProd().getItemplanProdLinProd()) {
				for (ItemPlanProducaoOSLinProd itemPlanProducaoOS : itemPlan.getItemPlanProducaoOS()) {
					PlanejVendasProdItens found = getItem(itemPlanProducaoOS);
					HashMap itemMap = new HashMap<>();
					itemMap.put("item", found);
					temp.add(itemMap);

					// Order matters: setTotais reads the costs and unit price set by the two calls
					// before it.
					setValorCustoMargem(found, itemMap);
					setValorVenda(found);
					setTotais(found);

				}

			}
		}

		return temp;
	}

	/**
	 * Matches items by GradeFormulaProduto equality and uses the first match; otherwise it creates
	 * an item from the order's grade color and formula and adds it to the plan so later orders
	 * reuse it. Example: orders of 10 and 5 units for one formula raise both quantities by 15.
	 */
	private PlanejVendasProdItens getItem(ItemPlanProducaoOSLinProd itemPlanProducaoOS) {
		List<PlanejVendasProdItens> aux = planejVendasProd.getItens().stream()
				.filter((item) -> (item.getGradeFormulaProduto().equals(itemPlanProducaoOS.getGradeFormulaProduto())))
				.collect(Collectors.toList());
		PlanejVendasProdItens found;

		if (!aux.isEmpty()) {
			found = aux.get(0);
		} else {
			found = new PlanejVendasProdItens();
			found.setGradeCor(itemPlanProducaoOS.getItemPlanejamentoProducao().getGradeCor());
			found.setGradeFormulaProduto(itemPlanProducaoOS.getGradeFormulaProduto());
			planejVendasProd.getItens().add(found);
		}

		found.setQuantidadePlanProducao(found.getQuantidadePlanProducao() + itemPlanProducaoOS.getQuantidade());
		found.setQuantidadePlanVendaPed(found.getQuantidadePlanVendaPed() + itemPlanProducaoOS.getQuantidade());
		return found;
	}

	private void clearDataItens() {
	}

	/**
	 * Requests product engineering for the item's formula grade, which is passed as both range
	 * ends, over the plan's dates with reference quantity 1. It copies the first result's costs
	 * and capacities onto the item; an empty result changes nothing.
	 */
	private void getValorCustoPcpLinha(PlanejVendasProdItens found, HashMap itemMap) throws Exception {

		EnumConstCustoPcpTpCapProdutiva carregarCapacidadeRoteiroApont;
		// Only 1 selects the posted capacity; every other value selects the production route.
		if (planejVendasProd.getTipoCapacidadeProdutiva() == 1) {
			carregarCapacidadeRoteiroApont = EnumConstCustoPcpTpCapProdutiva.TP_ANAL_CAP_PROD_APONTADA;
		} else {
			carregarCapacidadeRoteiroApont = EnumConstCustoPcpTpCapProdutiva.TP_ANAL_CAP_PROD_ROTEIRO_PROD;
		}

		EnumConstCustoPcpTpAnaCusto tipoAnaliseCustoIndireto;
		Long idAnaliseCusto = null;
		// Any value other than 0 requires getAnaliseCustoProd() to be set, since its identifier is
		// read here.
		if (planejVendasProd.getTipoAnaliseCustoPCPLinha() == 0) {
			tipoAnaliseCustoIndireto = EnumConstCustoPcpTpAnaCusto.ANALISAR_POR_CELULA;
		} else {
			tipoAnaliseCustoIndireto = EnumConstCustoPcpTpAnaCusto.ANALISAR_POR_ANALISE;
			idAnaliseCusto = planejVendasProd.getAnaliseCustoProd().getIdentificador();
		}

		Long idMoeda = null;
		if (planejVendasProd.getMoedaMatPrima() != null) {
			idMoeda = planejVendasProd.getMoedaMatPrima().getIdentificador();
		}
		Integer nivelMax = 999;
		Double qtdRef = 1.0;
		EnumConstTipoPesq tipoRel = EnumConstTipoPesq.FORMULACAO;
		EnumConstTipoPesq tipoPes = EnumConstTipoPesq.FORMULACAO;
		EnumConstantsMentorSimNao carregarSaldosEstCache = EnumConstantsMentorSimNao.NAO;
		// Only the price-table flag comes from the plan; stock caching and route validation are
		// fixed to NAO.
		EnumConstantsMentorSimNao carregarTabPrecos = EnumConstantsMentorSimNao.get(planejVendasProd.getCarregarTabPrecosMatPrima());
		EnumConstantsMentorSimNao validarExisteRoteiro = EnumConstantsMentorSimNao.NAO;

		List<VOEngenhariaProdutos> lista = Context.get(ServiceBuildCustoProdLinhaProdImpl.class).calcularEngenhariaProdutos(planejVendasProd.getDataBase(), planejVendasProd.getDataProdInicial(), planejVendasProd.getDataProdFinal(), qtdRef, nivelMax, tipoAnaliseCustoIndireto, idAnaliseCusto, tipoRel, found.getGradeFormulaProduto().getIdentificador(), found.getGradeFormulaProduto().getIdentificador(), idMoeda, carregarSaldosEstCache, carregarTabPrecos, validarExisteRoteiro, carregarCapacidadeRoteiroApont, cacheConsulta, planejVendasProd.getEmpresa(), planejVendasProd.getPercentualEficiencia(), EnumConstantsMentorSimNao.NAO, 0L, 0L, EnumConstantsMentorSimNao.NAO, 0L, 0L, EnumConstantsMentorSimNao.SIM);
		if (lista.size() > 0) {
			VOEngenhariaProdutos vo = lista.get(0);
			found.setValorCustoUltCusto(vo.getTotalGeralUltPrecoCusto());
			found.setValorCustoPrMedio(vo.getTotalGeralUltPrecoMedio());
			found.setCapacidadeProdutivaTotal(vo.getCapacidadeRoteiro());
			found.setCapacidadeProdutivaUtilizada(vo.getCapacidadeUtilizada());
			itemMap.put("voEngenharia", vo);
		}
	}

	/**
	 * Example: manual 4 plus order 6 gives a total of 10; at unit price 20 the sale total is 200;
	 * with average cost 12 the unit margin is 8 and the total margin is 200 - 120 = 80.
	 */
	private void setTotais(PlanejVendasProdItens found) {
		found.setQuantidadePlanVendaTotal(found.getQuantidadePlanVendaMan() + found.getQuantidadePlanVendaPed());
		found.setValorTotalVenda(found.getValorVendaUnit() * found.getQuantidadePlanVendaTotal());
		found.setValorMargemPrMedio(found.getValorVendaUnit() - found.getValorCustoPrMedio());
		found.setValorMargemUltCusto(found.getValorVendaUnit() - found.getValorCustoUltCusto());
		found.setValorDifMargemPrMedio(found.getValorTotalVenda() - (found.getValorCustoPrMedio() * found.getQuantidadePlanVendaTotal()));
		found.setValorDifMargemTotal(found.getValorTotalVenda() - (found.getValorCustoUltCusto() * found.getQuantidadePlanVendaTotal()));
	}

	/**
	 * 1 takes costs from stock, 2 from PCP engineering, 3 from the price table; any other value
	 * leaves costs as they were.
	 */
	private void setValorCustoMargem(PlanejVendasProdItens found, HashMap itemMap) throws Exception {
		if (planejVendasProd.getTipoPesqCusto() == 1) { //Estoque
			setCustoEstoque(found);
		}

		if (planejVendasProd.getTipoPesqCusto() == 2) { // Formula PCP
			getValorCustoPcpLinha(found, itemMap);
		}

		if (planejVendasProd.getTipoPesqCusto() == 3) { // Tabela Preco
			setCustoTabPrecos(found);
		}
	}

	/**
	 * Copies the first matching product's cost into both average and last cost; with no match both
	 * stay unchanged.
	 */
	private void setCustoTabPrecos(PlanejVendasProdItens item) {
		Optional<TabelaPrecoBaseProduto> found = planejVendasProd.getTabelaPrecosBase().getProdutos().stream().
				filter(tabelaProduto -> tabelaProduto.getProduto().equals(item.getGradeCor().getProdutoGrade().getProduto())
				).findFirst();
		if (found.isPresent()) {
			item.setValorCustoPrMedio(found.get().getValorCusto());
			item.setValorCustoUltCusto(found.get().getValorCusto());
		}
	}

	/**
	 * Reads the last cost from CompEstoque, then asks the own-stock balance service for the
	 * average price at the plan's base date. That average then sets both costs.
	 */
	private void setCustoEstoque(PlanejVendasProdItens found) throws ExceptionService {
		Double vlr;
		CompEstoque compEstoque = Context.get(CompEstoque.class);
		vlr = compEstoque.getUltimoCusto(found.getGradeCor().getProdutoGrade().getProduto(), planejVendasProd.getEmpresa());
		found.setValorCustoUltCusto(vlr);
		CoreRequestContext request = new CoreRequestContext();
		request.setAttribute("produto", found.getGradeCor().getProdutoGrade().getProduto());
		request.setAttribute("empresa", planejVendasProd.getEmpresa());
		request.setAttribute("data", planejVendasProd.getDataBase());
		request.setAttribute("tipoSaldo", EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO.value);
		request.setAttribute("tipoQtde", EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_TUDO.value);
		request.setAttribute("tipoCarregamento", EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_SOMENTE_VALOR.value);
		request.setAttribute("tipoDisponibilidade", EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue());
		request.setAttribute("tipoEstoqueCentroEstoque", EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue());
		request.setAttribute("idParceiro", null);
		vlr = (Double) CoreServiceFactory.getServiceSaldoEstProprio().execute(request, "findPrecoMedioProduto");
		found.setValorCustoPrMedio(vlr);
		found.setValorCustoUltCusto(vlr);
	}

	/**
	 * Runs for every item whatever the cost source, so the plan must have a base price table; with
	 * no matching product the unit price keeps its previous value.
	 */
	private void setValorVenda(PlanejVendasProdItens item) {
		Optional<TabelaPrecoBaseProduto> found = planejVendasProd.getTabelaPrecosBase().getProdutos().stream().
				filter(tabelaProduto -> tabelaProduto.getProduto().equals(item.getGradeCor().getProdutoGrade().getProduto())
				).findFirst();
		if (found.isPresent()) {
			item.setValorVendaUnit(found.get().getValorVenda());
		}
	}
}
