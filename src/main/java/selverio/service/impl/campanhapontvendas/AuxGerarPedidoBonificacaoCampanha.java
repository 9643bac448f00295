/*
 * Builds or refreshes a bonus ("brinde") order from the campaigns a sales order qualifies for.
 * calcularPontuacao sums, per campaign active on the order's emission date, the ordered quantities
 * of that campaign's products. avaliarGerarPedidoBonificacao turns each sum into whole points and
 * adds one item per exchange item of each qualifying campaign. normalizePedido then computes
 * totals, generates titles and attaches observations taken from the items' fiscal models. The
 * items must carry their fiscal model before normalizePedido runs, because the observation step
 * reads it.
 */
package selverio.service.impl.campanhapontvendas;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.CampanhaPontVendas;
import selverio.model.vo.CampanhaPontVendasItemTroca;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.GradeItemPedido;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.ObsIntFiscoPedido;
import selverio.model.vo.ObservacaoPedidoFaturamento;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Pedido;
import selverio.model.vo.Titulo;
import selverio.model.vo.UnidadeFatCliente;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class AuxGerarPedidoBonificacaoCampanha {
	
	public Pedido avaliarGerarPedidoBonificacao(Pedido pedVenda,OpcoesFaturamento op,OpcoesFinanceiras fin) throws ExceptionService{
		
		// Maps campaign id to the summed ordered quantity; only campaigns with a positive sum are
		// present.
		HashMap itensTrocaCampanha = calcularPontuacao(pedVenda);
		Pedido pedBrinde = pedVenda.getPedidoBonificacaoBrinde();
		// An existing bonus order is reused, so its items and observations are emptied first to
		// keep a second run from adding them twice. It is still normalized and returned even when
		// no campaign yields points.
		if(pedBrinde!=null){
			pedBrinde.getItemPedido().clear();
			pedBrinde.getObservacoes().clear();
			pedBrinde.getObservacaoIntFisco().clear();
		}
		// Item numbers keep counting across campaigns, so items stay unique within the single
		// bonus order.
		Long nrSeq = 1l;
		for(Object o : itensTrocaCampanha.keySet()){
			Long idCampanha = (Long)o;
			Double qtd = (Double) itensTrocaCampanha.get(idCampanha);
			CampanhaPontVendas camp = getCampanha(idCampanha);
			// Points are whole multiples of the campaign's required quantity, truncated: 25
			// ordered against a quantidadeTotal of 10 gives 2.
			Integer pontosInt = (int) (qtd/camp.getQuantidadeTotal());
			if(pontosInt>0){
				if(pedBrinde==null){
					// The bonus order is created from the first campaign that yields points, so
					// that campaign's payment condition and operation nature apply to the whole
					// order.
					pedBrinde = newPedidoBrinde(pedVenda,camp,op,fin);
				}
				for(CampanhaPontVendasItemTroca tr : camp.getItensCampanhaTroca()){
					// Each exchange item is added with a quantity equal to the points earned.
					pedBrinde.getItemPedido().add(newItemPedido(tr,pontosInt,pedBrinde,nrSeq++,op));
				}
			}
		}
		if(pedBrinde!=null){
			normalizePedido(pedBrinde,op,fin);
		}	
		return pedBrinde;
	}
	
	private CampanhaPontVendas getCampanha(Number idCampanha) throws ExceptionService{
		return (CampanhaPontVendas) CoreService.simpleFindByPrimaryKey(
				CoreDAOFactory.getInstance().getDAOCampanhaPontVendas(), 
				idCampanha.longValue());
	}
	
	private ItemPedido newItemPedido(CampanhaPontVendasItemTroca itemCamp,Number pontos,Pedido pedBrinde,Long nrItem,OpcoesFaturamento op) throws ExceptionService{
		ItemPedido item = new ItemPedido();
		// The order must be set first: getCentroEstoque and getFirstModeloFiscal both read it from
		// the item.
		item.setPedido(pedBrinde);
		item.setCentroEstoque(getCentroEstoque(item,itemCamp.getCampanhaPontVendas().getNatOperacaoNovoPedido(),op));
		item.setDescontoItem((short)0);
		item.setDespAcessItem((short)0);
		item.setFatorConversao(1d);
		item.setFreteItem((short)0);
		item.setGradeItemPedido(getGradesPedido(itemCamp,pontos,item));
		item.setNrItemPedido(nrItem);		
		item.setPedido(pedBrinde);
		// The product must be set before the unit of measure and the fiscal model, which both read
		// it.
		item.setProduto(itemCamp.getGradeCor().getProdutoGrade().getProduto());
		item.setQuantidadeTotal(pontos.doubleValue());
		item.setSeguroItem((short)0);
		item.setUnidadeMedida(item.getProduto().getUnidadeMedida());
		// The price comes from the campaign's exchange item, not from a price table.
		item.setValorUnitario(itemCamp.getVlrUnitario());
		item.setModeloFiscal(getFirstModeloFiscal(item));
		item.setTipoTabPreco(op.getTipoTabelaPreco());
		return item;
	}
	
	private Pedido newPedidoBrinde(Pedido pedVenda,CampanhaPontVendas c,OpcoesFaturamento op,OpcoesFinanceiras opFin){
		// Most header fields are copied from the sales order. Payment condition and operation
		// nature come from the campaign, the payment method from the financial options, and both
		// dates are the current time.
		Pedido ret = new Pedido();
		ret.setMeioPagamento(opFin.getMeioPagamento());
		ret.setAgenteLoja(pedVenda.getAgenteLoja());
		ret.setCentroEstoqueReserva(pedVenda.getCentroEstoqueReserva());
		ret.setCodigoPedInformado(pedVenda.getCodigoPedInformado());
		ret.setCondPagMut(pedVenda.getCondPagMut());
		ret.setCondicoesPagamento(c.getCondPagamentoNovoPedido());
		ret.setDataCadastro(new Date());
		ret.setDataEmissao(new Date());
		ret.setDataPrevisaoFat(pedVenda.getDataPrevisaoFat());
		ret.setDataPrevisaoSaida(pedVenda.getDataPrevisaoSaida());
		ret.setDestacarDesconto(pedVenda.getDestacarDesconto());
		ret.setDestacarDespAcessoria(pedVenda.getDestacarDespAcessoria());
		ret.setDestacarFrete(pedVenda.getDestacarFrete());
		ret.setDestacarSeguro(pedVenda.getDestacarSeguro());
		ret.setEmpresa(pedVenda.getEmpresa());
		ret.setIndicante(pedVenda.getIndicante());
		ret.setInformarLocalEntrega(pedVenda.getInformarLocalEntrega());
		ret.setLocalEmbarque(pedVenda.getLocalEmbarque());
		ret.setNaturezaOperacao(c.getNatOperacaoNovoPedido());
		ret.setNrPedidoCliente(pedVenda.getNrPedidoCliente());
		ret.setObservacao(pedVenda.getObservacao());
		ret.setRepresentante(pedVenda.getRepresentante());
		ret.setTransportador(pedVenda.getTransportador());
		ret.setSituacaoPedido(pedVenda.getSituacaoPedido());
		ret.setTipoConsumidor(pedVenda.getTipoConsumidor());
		ret.setTipoDataTitulo(pedVenda.getTipoDataTitulo());
		ret.setTransportadorRedes(pedVenda.getTransportadorRedes());
		ret.setUfEmbarque(pedVenda.getUfEmbarque());
		ret.setUsuario(pedVenda.getUsuario());
		ret.setUnidadeFatCliente(pedVenda.getUnidadeFatCliente());
		ret.setTipoFrete(pedVenda.getTipoFrete());
		return ret;
	}
	
	private void normalizePedido(Pedido pedBrinde,OpcoesFaturamento op,OpcoesFinanceiras fin) throws ExceptionService{
		double pesoTotal = 0;
		double volumeTotal = 0;
		int count = 1;
		// Weight and volume are quantity times the product's unit value, summed: two items of 3
		// units at 0.5 each give 3.0. Items are also renumbered 1..n in list order.
		for(ItemPedido i : pedBrinde.getItemPedido()){
			pesoTotal = pesoTotal + (i.getQuantidadeTotal() * i.getProduto().getPesoUnitario());
			volumeTotal = volumeTotal + (i.getQuantidadeTotal() * i.getProduto().getVolume());
			i.setNrSequencial(count);
			count++;
		}
		
		pedBrinde.setPesoTotal(pesoTotal);
		pedBrinde.setVolumeTotal(volumeTotal);
		// Titles are generated after the order values are calculated, and observations are
		// attached last.
		CoreUtilityFactory.getUtilityPedido().calcularValoresPedido(pedBrinde,op,fin);
		gerarTitulosProv(pedBrinde,fin,op);
		setObservacoes(pedBrinde,op);
	}
	
	private CentroEstoque getCentroEstoque(ItemPedido item,NaturezaOperacao naturezaOperacao,OpcoesFaturamento op) throws ExceptionService{
		// Precedence: the order's reservation center when it reserves stock (flag 1), then a
		// center already on the item, then the operation nature's center, and finally the billing
		// default.
		Pedido p = item.getPedido();
		if(p.getReservarEstoque()==1){
			return p.getCentroEstoqueReserva();
		}
		
		if(item.getCentroEstoque()!=null){
			return item.getCentroEstoque();
		}
		
		if(naturezaOperacao!=null && naturezaOperacao.getCentroEstoque()!=null){
			return naturezaOperacao.getCentroEstoque();
		}else{
			CentroEstoque cc = op.getCentroEstoqueFat();
			return cc;
		}
	}
	
	private void gerarTitulosProv(Pedido pedBrinde, OpcoesFinanceiras emp, OpcoesFaturamento op)throws ExceptionService {
		
		try {
			// The titles are created on the order's payment informations.
			CoreUtilityFactory.getUtilityTitulos().criarTitulos(pedBrinde, emp, op, null);
		} catch (ExceptionGeracaoTitulos | ExceptionInvalidData ex) {
			// Both checked exceptions are wrapped so that callers handle only ExceptionService;
			// the original is kept as the cause.
			throw new ExceptionService(ex.getMessage(),ex);
		}
	}
	
	private List<GradeItemPedido> getGradesPedido(CampanhaPontVendasItemTroca itemCamp,Number pontos,ItemPedido item){
		// A single grade line is built for the campaign's color grade, holding the full point
		// quantity.
		GradeItemPedido gr = new GradeItemPedido();
		gr.setGradeCor(itemCamp.getGradeCor());
		gr.setQuantidade(pontos.doubleValue());
		gr.setItemPedido(item);
		gr.setQuantidade(pontos.doubleValue());
		List grades = new ArrayList();
		grades.add(gr);
		return grades;
	}
	
	private ModeloFiscal getFirstModeloFiscal(ItemPedido item){
		// The client's billing unit, its address city and its person complement must all be
		// present, because each is dereferenced here without a check.
		UnidadeFatCliente unidade = item.getPedido().getUnidadeFatCliente();
		// The fiscal-model lookup receives its criteria as named attributes and returns the first
		// model that matches.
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
	
	private void setObservacoes(Pedido ped,OpcoesFaturamento opcoes){
		setObsContribuinte(ped,opcoes);
		setObsIntFisco(ped,opcoes);
	}
	
	
	/*
	 * Observacoes para contribuintes
	 * */
	private void setObsContribuinte(Pedido ped,OpcoesFaturamento opcoes) {
		List<ObservacaoPedidoFaturamento> obsPedido = ped.getObservacoes();
		// A HashSet merges duplicates, so an observation shared by several items, or also on the
		// freight type, is added once. Set iteration order is unspecified, so the order of the
		// added lines can vary.
		HashSet<ObsFaturamento> observacoesModFiscal = getObservacoesModFiscalContribuinte(ped);
		if(ped.getTipoFrete()!=null){
			observacoesModFiscal.addAll(ped.getTipoFrete().getObservacoes());
		}
		// The redispatch observation is added only when the order has a redispatch carrier and the
		// billing options define one.
		if(ped.getTransportadorRedes()!=null&&opcoes.getObsFaturamentoRedespacho()!=null){
			observacoesModFiscal.add(opcoes.getObsFaturamentoRedespacho());
		}
		
		for(ObsFaturamento obs : observacoesModFiscal){
			ObservacaoPedidoFaturamento bo = new ObservacaoPedidoFaturamento();
			bo.setObservacaoFaturamento(obs);
			bo.setObservacao(obs.getObservacao());
			bo.setPedido(ped);
			// New lines are appended to the order's current list, which the caller cleared when
			// reusing a bonus order.
			obsPedido.add(bo);
		}
		ped.setObservacoes(obsPedido);
	}
	
	/*
	 * Observacoes para o interesse do fisco	
	 * */
	private void setObsIntFisco(Pedido ped,OpcoesFaturamento opcoes) {
		List<ObsIntFiscoPedido> obsPedido = ped.getObservacaoIntFisco();
		// Same merge as for taxpayer observations, but without the freight-type and redispatch
		// extras.
		HashSet<ObsFaturamento> observacoesModFiscal = getObservacoesModFiscalIntFiscal(ped);
		
		for(ObsFaturamento obs : observacoesModFiscal){
			ObsIntFiscoPedido bo = new ObsIntFiscoPedido();
			bo.setObservacaoFaturamento(obs);
			bo.setObservacao(obs.getObservacao());
			bo.setPedido(ped);
			obsPedido.add(bo);
		}
		ped.setObservacaoIntFisco(obsPedido);
	}
	
	private HashSet<ObsFaturamento> getObservacoesModFiscalContribuinte(Pedido ped){
		HashSet<ObsFaturamento> observacoesModFiscal = new HashSet<ObsFaturamento>();
		for(ItemPedido item : ped.getItemPedido()){
			if(item.getModeloFiscal()!=null&&item.getModeloFiscal().getObservacoes()!=null){
				observacoesModFiscal.addAll(item.getModeloFiscal().getObservacoes());
			}
		}
		return observacoesModFiscal;
	}
	
	private HashSet<ObsFaturamento> getObservacoesModFiscalIntFiscal(Pedido ped){
		HashSet<ObsFaturamento> observacoesModFiscal = new HashSet<ObsFaturamento>();
		for(ItemPedido item : ped.getItemPedido()){
			// The null check is on the fiscal-interest list, which is the one that gets added.
			if(item.getModeloFiscal()!=null&&item.getModeloFiscal().getObservacoesIntFisco()!=null){
				observacoesModFiscal.addAll(item.getModeloFiscal().getObservacoesIntFisco());
			}
		}
		return observacoesModFiscal;
	}

	private List<HashMap> getItensCampanhasAtivas(Pedido ped){	
		// Each row is one campaign item. A campaign counts when the order's emission date lies
		// between its start and end dates.
		String query = "select " +
				"c.identificador as ID_CAMPANHA, " +
				"p.identificador AS ID_PRODUTO, " +
				"i.quantidade AS QUANTIDADE " +
				"from CampanhaPontVendas c " +
				"inner join  c.itensCampanha i " +
				"inner join i.produto p " +
				"where :data between c.dataInicial and c.dataFinal";
		Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
		// setDate binds only the date part of the emission date.
		q.setDate("data", ped.getDataEmissao());
		// The transformer returns each row as a map keyed by the aliases above, and
		// calcularPontuacao reads these exact keys.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		return q.list();
	}
	
	private HashMap calcularPontuacao(Pedido ped){
		List<HashMap> itensCamp = getItensCampanhasAtivas(ped);
		for(HashMap h : itensCamp){
			Long idProduto = (Long) h.get("ID_PRODUTO");
			h.put("QUANTIDADE_APURADA",0d);
			/*
			 * Soma a quantidade pedida de cada produto participante da campanha
			 */
			for(ItemPedido item : ped.getItemPedido()){
				// Order items are matched to the campaign row by product identifier, and all their
				// quantities are added together.
				if(item.getProduto().getIdentificador().equals(idProduto)){
					Double aux = (Double) h.get("QUANTIDADE_APURADA");
					h.put("QUANTIDADE_APURADA",(double)item.getQuantidadeTotal() + aux);
				}
			}
		}
		
		/*
		 * Agora e necessario somar as quantidades dos produtos relacionados
		 * a mesma campanha
		 * */
		HashMap hRet = new HashMap();
		// Rows of the same campaign are summed: products A (7 ordered) and B (5 ordered) of
		// campaign 3 give 3 → 12. Rows whose product was not ordered are skipped, so their
		// campaigns get no entry.
		for(HashMap h : itensCamp){
			Long idCampanha = (Long) h.get("ID_CAMPANHA");
			Double qtdApurada = (Double) h.get("QUANTIDADE_APURADA");
			if(qtdApurada>0){
				Double qtdTotalCamp = (Double) hRet.get(idCampanha);
				qtdTotalCamp = qtdTotalCamp==null ? 0d : qtdTotalCamp;
				hRet.put(idCampanha, qtdTotalCamp + qtdApurada);
			}
		}
		List aux = new LinkedList();
		aux.add(hRet);
		return hRet;
	}
}
