/*
 * Builds the titles charged for reissuing a document tied to an inspection order. The payer and
 * plan account are taken from the inspection order's tomador, and the amount from the reissue
 * value. Each generated title is linked to the reissue record before accounting entries are
 * created.
 */
package selverio.utilities.impl.titulos;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionGeracaoTitulos;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Pessoa;
import selverio.model.vo.SegundaViaDocumento;
import selverio.model.vo.Titulo;
import selverio.utilities.CoreUtilityFactory;

class AuxTitulosSegundaViaDocumento {

	public List criarTitulos(SegundaViaDocumento vo, OpcoesFinanceiras op) throws ExceptionGeracaoTitulos {

		List<Titulo> titulos = new ArrayList<Titulo>();

		Pessoa pessoa = vo.getOrdemServicoInspecao().getTomadorPrestadorRps().getPessoa();
		Short tipoPessoa = 1;
		Double valorTotalContrato = vo.getValor();
		// The inspection order's number must be non-null here, since it is converted with
		// toString.
		String observacao = "Titulo referente a impressão de segunda via de documento, referente a OS de Inspeção nr: " + vo.getOrdemServicoInspecao().getNumeroOS().toString();

		// Only a mutant flag of exactly 1 uses the reissue's own installments; null falls to the
		// non-mutant generator.
		if (vo.getCondicoesPagamento().getCondMutante() != null && vo.getCondicoesPagamento().getCondMutante() == 1) {
			// The registration date fills the slot where inspection orders pass their issue date.
			titulos = new AuxTitulos().getTitulosMutanteInternal(vo.getCondicoesPagamento(), pessoa, valorTotalContrato, vo.getOrdemServicoInspecao().getTomadorPrestadorRps().getPlanoContaCliente(), null, vo.getParcelas(), tipoPessoa, (short) 1, (short) 1, vo.getDataCadastro(), observacao,
					vo.getDataCadastro(), vo.getDataCadastro(), new Date(), vo.getDataCadastro(), vo.getEmpresa(), op);
		} else {
			titulos = new AuxTitulos().getTitulosNaoMutanteInternal(vo.getCondicoesPagamento(), pessoa, valorTotalContrato, vo.getOrdemServicoInspecao().getTomadorPrestadorRps().getPlanoContaCliente(), null, tipoPessoa, (short) 1, (short) 1, vo.getDataCadastro(), observacao,
					vo.getDataCadastro(), vo.getDataCadastro(), new Date(), vo.getDataCadastro(), vo.getEmpresa(), op);
		}

		for (Titulo t : titulos) {
			t.setSegundaViaDocumento(vo);
		}

		CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencial(vo, titulos);

		return titulos;
	}
}
