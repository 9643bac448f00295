/*
 * Builds the financial titles for a vehicle inspection service order. The payment condition picks
 * one of two installment generators. Each generated title is then linked back to the order and
 * given one representative entry carrying a commission percentage and base. The finished list goes
 * to the managerial accounting utility. The commission percentage is worked out once per order and
 * shared by all its titles.
 */
package selverio.utilities.impl.titulos;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionGeracaoTitulos;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OrdemServicoInspecao;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Representante;
import selverio.model.vo.Titulo;
import selverio.model.vo.TituloRepresentante;
import selverio.utilities.CoreUtilityFactory;

class AuxOrdemServicoInspecao {

	public List criarTitulos(OrdemServicoInspecao vo, OpcoesFinanceiras op) throws ExceptionGeracaoTitulos {

		List<Titulo> titulos = new ArrayList<Titulo>();

		Pessoa pessoa = vo.getTomadorPrestadorRps().getPessoa();
		Short tipoPessoa = 1;
		Double valorTotalContrato = vo.getValorLiquido();
		String observacao = "Titulo referente a inspeção veicular de: " + pessoa.getNome();

		// Only a mutant flag of exactly 1 takes the first branch; null or any other value falls
		// through to the non-mutant generator, which does not receive the order's own installment
		// list.
		if (vo.getCondicaoPagamento().getCondMutante() != null && vo.getCondicaoPagamento().getCondMutante() == 1) {
			titulos = new AuxTitulos().getTitulosMutanteInternal(vo.getCondicaoPagamento(), pessoa, valorTotalContrato, vo.getTomadorPrestadorRps().getPlanoContaCliente(), null, vo.getParcelas(), tipoPessoa, (short) 1, (short) 1, vo.getDataEmissao(), observacao,
					vo.getDataCadastro(), vo.getDataCadastro(), new Date(), vo.getDataCadastro(), vo.getEmpresa(), op);
		} else {
			titulos = new AuxTitulos().getTitulosNaoMutanteInternal(vo.getCondicaoPagamento(), pessoa, valorTotalContrato, vo.getTomadorPrestadorRps().getPlanoContaCliente(), null, tipoPessoa, (short) 1, (short) 1, vo.getDataEmissao(), observacao, vo.getDataCadastro(),
					vo.getDataCadastro(), new Date(), vo.getDataCadastro(), vo.getEmpresa(), op);
		}

		// Titles are linked to the order and given representatives before the accounting step, so
		// that step receives the same fully populated list that is returned.
		for (Titulo t : titulos) {
			t.setOrdemServicoInspecao(vo);
		}
		verificarSetarRepTitulos(vo, titulos);

		CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencial(vo, titulos);
		
		return titulos;
	}

	private void verificarSetarRepTitulos(OrdemServicoInspecao vo, List<Titulo> titulos) {
		// Computed once and reused, so every title gets the same percentage while its own value
		// serves as the commission base.
		Double percentualComissao = getPercentualComissao(vo);		
		for(Titulo titulo : titulos){
			titulo.setRepresentantes(getTituloRepresentante(vo.getRepresentante(), titulo, percentualComissao, titulo.getValor()));
		}
	}
	
	/**
	 * Returns a one-element list pairing the representative with the title; a null or non-positive
	 * percentage or base leaves that field untouched on the new entry.
	 */
	private static List<TituloRepresentante> getTituloRepresentante(Representante representante, Titulo titulo, Double percentual, Double vrBaseCalculoPercentual){
		List<TituloRepresentante> lista = new ArrayList<TituloRepresentante>();
		TituloRepresentante t = new TituloRepresentante();
		
		t.setRepresentante(representante);
		t.setTitulo(titulo);		
		if(percentual != null && percentual > 0.0){
			t.setPercComissao(percentual);
		}
		if(vrBaseCalculoPercentual != null && vrBaseCalculoPercentual > 0.0){
			t.setVrBCComissao(vrBaseCalculoPercentual);
		}	
		lista.add(t);
		
		return lista;
	}
	
	/**
	 * When a fixed commission value is present and positive it becomes a percentage of the net
	 * value, rounded to 8 decimals, e.g. 50 * 100 / 1000 = 5.0; otherwise the representative's own
	 * percentage is used.
	 */
	private Double getPercentualComissao(OrdemServicoInspecao vo) {
		if (vo.getValorComissao() != null && !(vo.getValorComissao() <= 0)){
			return ContatoFormatUtil.arrredondarNumero(((vo.getValorComissao() * 100) / vo.getValorLiquido()), 8);
		}else{
			return vo.getRepresentante().getPercentualComissao();
		}
	}
}
