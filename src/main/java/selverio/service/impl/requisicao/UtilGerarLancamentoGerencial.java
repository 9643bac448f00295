/*
 * Builds managerial accounting entries for a requisition. The map-returning overload filters the
 * items and calls the per-item overload, which prices each item at the average cost from saldos
 * and fills a LancamentoCtbGerencial. Because the map is keyed by item identificador, two items
 * with the same identificador leave only the last one's entry.
 */
package selverio.service.impl.requisicao;

import java.util.Date;
import java.util.HashMap;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemRequisicao;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.Requisicao;
import selverio.service.impl.integracaocontabil.requisicao.AuxCachePrecoMedioRequisicaoProd;

class UtilGerarLancamentoGerencial {
	
	public Object gerarLancamentosGerenciaisItensPorIntegracaoRequisicao(Requisicao vo, AuxCachePrecoMedioRequisicaoProd saldos) throws ExceptionService{
		HashMap h = new HashMap();
		for (Object o : vo.getItensRequisicao()) {
			ItemRequisicao itemRequisicao = (ItemRequisicao) o;
			CentroEstoque centroEstoque = itemRequisicao.getCentroEstoque();
			// Only items whose stock center has tipoEstProprioTerceiros equal to 1 are posted, and
			// other items get no key in the map. Every item must have a stock center here, or the
			// equals call fails.
			if (centroEstoque.getTipoEstProprioTerceiros().equals((short)1))
				h.put(itemRequisicao.getIdentificador(), gerarLancamentosGerenciaisItensPorIntegracaoRequisicao(itemRequisicao, vo.getEmpresa(), vo.getDataRequisicao(), saldos));
		}
		return h;
	}
	
	
	public LancamentoCtbGerencial gerarLancamentosGerenciaisItensPorIntegracaoRequisicao(ItemRequisicao itemRequisicao, Empresa empresa, Date data, AuxCachePrecoMedioRequisicaoProd saldos) throws ExceptionService{
		Double valorCusto = saldos.getPrecoMedioProd(itemRequisicao.getProduto().getIdentificador(),data, empresa);
		// The total cost is the average unit price times the item's total quantity; for example,
		// 2.50 x 4 = 10.00.
		valorCusto = valorCusto * itemRequisicao.getQuantidadeTotal();
		// An entry already attached to the item is reused and overwritten in place, so repeated
		// runs update the same object instead of creating a second one.
		LancamentoCtbGerencial lancCtbGerencial = itemRequisicao.getLancamentoCtbGerencial();
		if (lancCtbGerencial == null){
			lancCtbGerencial = new LancamentoCtbGerencial();
		}
		lancCtbGerencial.setDebCred((short)0);
		lancCtbGerencial.setProvRealizado((short)1);
		lancCtbGerencial.setValor(valorCusto);
		lancCtbGerencial.setTipoLancamento((short)2);
		lancCtbGerencial.setCentroCusto(itemRequisicao.getCentroCusto());
		lancCtbGerencial.setDataCadastro(data);
		lancCtbGerencial.setDataPrevista(data);
		// The historico text names the cost center code only when the item has a cost center.
		if (itemRequisicao.getCentroCusto()!=null){						
			lancCtbGerencial.setHistorico("Lanc. por requisição, para o produto " + itemRequisicao.getProduto().getNome() + ", no centro custo: " + itemRequisicao.getCentroCusto().getCodigo());
			lancCtbGerencial.setCentroCusto(itemRequisicao.getCentroCusto());
		}else{
			lancCtbGerencial.setHistorico("Lanc. por requisição, para o produto " + itemRequisicao.getProduto().getNome() + ". ");
		}
		lancCtbGerencial.setPlanoContaGerencial(itemRequisicao.getPlanoContaGerencial());
		lancCtbGerencial.setEmpresa(empresa);
		return lancCtbGerencial;
	}

}
