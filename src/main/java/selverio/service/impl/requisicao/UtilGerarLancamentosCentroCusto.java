package selverio.service.impl.requisicao;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeItemRequisicao;
import selverio.model.vo.ItemRequisicao;
import selverio.model.vo.LancamentoCentroCusto;
import selverio.model.vo.Requisicao;
import selverio.service.impl.integracaocontabil.requisicao.AuxCachePrecoMedioRequisicaoProd;

class UtilGerarLancamentosCentroCusto {

	/**
	 * A null requisition yields null rather than an empty map.
	 */
	public Object gerarLancamentosCentroCustoPorIntegracaoRequisicao(Requisicao vo, AuxCachePrecoMedioRequisicaoProd saldos) throws ExceptionService {
		if (vo==null)
			return null;
		HashMap h = new HashMap();
		for (ItemRequisicao i : vo.getItensRequisicao()) {
			CentroEstoque centroEstoque = i.getCentroEstoque();
			// The (short) cast is needed so the Short comparison matches; other stock types are
			// left out of the map.
			if (centroEstoque.getTipoEstProprioTerceiros().equals((short) 1)) {
				List lancamentosCentroCusto = gerarLancamentosCentroCustoPorIntegracaoRequisicao(i, vo.getEmpresa(), vo.getDataRequisicao(), saldos);
				h.put(i.getIdentificador(), lancamentosCentroCusto);
			}
		}
		return h;
	}

	public List gerarLancamentosCentroCustoPorIntegracaoRequisicao(ItemRequisicao i, Empresa empresa, Date dataRequisicao, AuxCachePrecoMedioRequisicaoProd saldos) throws ExceptionService {
		/*
		 * Obtém o preço médio do produto (custo unitário do item)
		 */
		Double valorCusto = saldos.getPrecoMedioProd(i.getProduto().getIdentificador(), dataRequisicao, empresa);
		// This is the unit cost; each grade is valued by its own quantity.
		List l = new ArrayList();
		/*
		 * Percorre todas as grades do item, gerando um lançamento por grade de cor
		 */
		for (Object ob : i.getGradeItemRequisicao()) {
			GradeItemRequisicao g = (GradeItemRequisicao) ob;
			LancamentoCentroCusto found = null;
			// Linear search keeps one entry per colour grade; grades are compared with equals.
			for (Object oc : l) {
				LancamentoCentroCusto aux = (LancamentoCentroCusto) oc;
				if (aux.getGradeCor().equals(g.getGradeCor())) {
					found = aux;
					break;
				}
			}
			/* Verifica se já adicionou uma grade de cor, assim manter somente uma na lista */
			if (found != null) {
				found.setQuantidade(found.getQuantidade() + g.getQuantidade());
				// Each merged grade adds the cost of its own quantity.
				found.setValor(found.getValor() + valorCusto * g.getQuantidade());
			} else {
				found = new LancamentoCentroCusto();
				found.setCentroCusto(i.getCentroCusto());
				found.setDataLancamento(dataRequisicao);
				found.setGradeCor(g.getGradeCor());
				found.setQuantidade(g.getQuantidade());
				found.setValor(valorCusto * g.getQuantidade());
				found.setEntSaida((short) 1);
				found.setProvisao((short) 1);
				// Registration date is the current time, while the posting date is the requisition
				// date.
				found.setDataCadastro(new Date());
				found.setEmpresa(empresa);
				l.add(found);
			}
		}
		return l;
	}

}
