/*
 * Builds an accounting batch for a stock requisition. gerarLancamentos hands over to
 * contabilizarRequisicaoes, which prepares the batch header and adds the entries that
 * getLancamentosRequisicoesAgrupadas computes. That method makes one entry per qualifying item,
 * valued at quantity times the product's average price on the requisition date.
 */
package selverio.service.impl.lancamento;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Especie;
import selverio.model.vo.ItemRequisicao;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.Requisicao;
import selverio.model.vo.SubEspecie;
import selverio.service.impl.integracaocontabil.requisicao.AuxCachePrecoMedioRequisicaoProd;

public class UtilLancamentoRequisicao {

	public LoteContabil gerarLancamentos(Requisicao requisicao, List<Especie> especies,  List<SubEspecie> subEspecies, AuxCachePrecoMedioRequisicaoProd saldos, Short excluirItensCustoZero)  throws ExceptionService {
		return contabilizarRequisicaoes(requisicao, especies, subEspecies, saldos, excluirItensCustoZero);
	}

	private LoteContabil contabilizarRequisicaoes(Requisicao vo, List<Especie> especies,  List<SubEspecie> subEspecies, AuxCachePrecoMedioRequisicaoProd saldos, Short excluirItensCustoZero)  throws ExceptionService {
		// Reuses the requisition's batch and clears its old entries, or creates one with an empty
		// list. The date must be set before the entries are built, because each entry copies it.
		LoteContabil lote = vo.getLoteContabil();
		if (lote == null) {
			lote = new LoteContabil();
			lote.setLancamentos(new ArrayList<Lancamento>());
		} else {
			lote.getLancamentos().clear();
		}

		lote.setDataCadastro(new Date());
		lote.setEmpresa(vo.getEmpresa());
		lote.setIndicador(Integer.valueOf(0));
		lote.setDataLote(vo.getDataRequisicao());

		vo.getItensRequisicao();
		lote.getLancamentos().addAll(getLancamentosRequisicoesAgrupadas(vo, lote, especies,  subEspecies, saldos, excluirItensCustoZero));

		// A batch with no identifier and no entries gives null; a batch that already has an
		// identifier is returned even when empty.
		if (lote.getIdentificador() == null && (lote.getLancamentos() == null || lote.getLancamentos().isEmpty())) {
			return null;
		}
	
		return lote;
	}

	private List<Lancamento> getLancamentosRequisicoesAgrupadas(Requisicao vo, LoteContabil lote, List<Especie> especies,  List<SubEspecie> subEspecies, AuxCachePrecoMedioRequisicaoProd saldos, Short excluirItensCustoZero)  throws ExceptionService {
			// A null flag counts as 0, which keeps zero-cost items.
			excluirItensCustoZero = excluirItensCustoZero == null ? 0 : excluirItensCustoZero;
			List<Lancamento> lancamentos = new ArrayList<Lancamento>();

			for (Object objItemRequisicoes : vo.getItensRequisicao()) {				
				ItemRequisicao itemRequisicao = (ItemRequisicao)objItemRequisicoes;		
			
				CentroEstoque centroEstoque = itemRequisicao.getCentroEstoque();	
	
				// Only items whose stock centre type is 1 produce entries.
				if(centroEstoque.getTipoEstProprioTerceiros().equals((short) 1)){					
					Double valor = saldos.getPrecoMedioProd(itemRequisicao.getProduto().getIdentificador(), vo.getDataRequisicao(), vo.getEmpresa());					
					// E.g. quantity 3 and average price 12.50 give 37.50, passed through
					// arrredondarNumero with 2 places.
					valor = ContatoFormatUtil.arrredondarNumero(itemRequisicao.getQuantidadeTotal() * valor, 2);												
					// With the flag nonzero, a value not above zero skips the item; an empty
					// especies or subEspecies list applies no filter.
					if(((excluirItensCustoZero != 0) && (!(valor > 0)))){
						continue;
					}
					
					if(((!especies.isEmpty()) &&(!especies.contains(itemRequisicao.getProduto().getEspecie())))){
						continue;
					}
					
					if(((!subEspecies.isEmpty()) &&(!subEspecies.contains(itemRequisicao.getProduto().getSubEspecie())))){
						continue;
					}					
					
					Lancamento lancamento = new Lancamento();					
					lancamento.setLoteContabil(lote);
					lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
					lancamento.setGerado((short) 1);					
					// The credit goes to the product's account and the debit to the item's debit
					// account.
					lancamento.setPlanoContaCred(itemRequisicao.getProduto().getPlanoConta());
					lancamento.setPlanoContaDeb(itemRequisicao.getPlanoContaDeb());					
					lancamento.setHistorico(null);								
					lancamento.setDataCadastro(new Date());
					lancamento.setValor(valor);								
					lancamento.setHistorico("Vr. requisitado nesta data, conf. requisicao nr. " + vo.getIdentificador().toString());					
					lancamentos.add(lancamento);					
				}
			}
			return lancamentos;
	}
}
