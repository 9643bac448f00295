/*
 * Turns a cancelled title anticipation into new financial titles for its total amount. It sums the
 * cancelled items and picks the mutable or fixed payment-condition path of AuxTitulos. Each
 * resulting title is then linked back to the cancellation, and management accounting entries are
 * booked for them. A zero total yields an empty list and skips the accounting step.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.CancAntecTitulos;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Titulo;
import selverio.exceptions.ExceptionGeracaoTitulos;

import java.util.ArrayList;
import java.util.List;

import selverio.utilities.CoreUtilityFactory;

class AuxTitulosCancAntecTitulos {

    public List criarTitulos(CancAntecTitulos vo, OpcoesFinanceiras opcoes) throws ExceptionGeracaoTitulos {
        List<Titulo> titulos = new ArrayList<Titulo>();
        // Each item of getBaixaTituloAntCanc contributes its valor; for example, items of 100.0
        // and 50.0 give 150.0, which becomes the amount the payment condition splits below.
        Double valorTotal = vo.getBaixaTituloAntCanc().stream().mapToDouble(item -> item.getValor()).sum();

        // Only an exact zero short-circuits here; a negative sum still goes on to title
        // generation.
        if (valorTotal == 0d) {
            return new ArrayList<Titulo>();
        }

        String obs = "Cancelamento Antecipacao titulos: " + vo.getPessoa().getNome();
        // the generated titles go in the opposite direction of the cancelled anticipation
        short pagRec = vo.getPagRec() == 0 ? (short) 1 : (short) 0;

        // getCondMutante is tested for null before the value comparison; only the value 1 selects
        // the mutable path, which is also the only one given vo.getParcelas().
        if (vo.getCondicaoPagamento().getCondMutante() != null
                && vo.getCondicaoPagamento().getCondMutante() == 1) {
            titulos = new AuxTitulos().getTitulosMutanteInternal(vo.getCondicaoPagamento(), vo.getPessoa(), valorTotal, vo.getPlanoContaDest(), 0.0, vo.getParcelas(), EnumConstPessoa.PESSOA.getEnumId(),
                    pagRec, (short) 1, vo.getDataDevolucao(), obs, vo.getDataDevolucao(), vo.getDataDevolucao(), vo.getDataCadastro(), vo.getDataDevolucao(), vo.getEmpresa(), opcoes,
                    opcoes.getMeioPagamento(), null);
        } else {
            titulos = new AuxTitulos().getTitulosNaoMutanteInternal(vo.getCondicaoPagamento(), vo.getPessoa(), valorTotal, vo.getPlanoContaDest(), 0.0, EnumConstPessoa.PESSOA.getEnumId(),
                    pagRec, (short) 1, vo.getDataDevolucao(), obs, vo.getDataDevolucao(), vo.getDataDevolucao(), vo.getDataCadastro(), vo.getDataDevolucao(), vo.getEmpresa(),
                    opcoes, opcoes.getMeioPagamento(), null);
        }

        // Every generated title is tied back to the cancellation before the accounting entries are
        // created from the same list.
        for (Titulo t : titulos) {
            t.setCancAntecTitulos(vo);
        }

        CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencial(vo, titulos, vo.getEmpresa());

        return titulos;
    }

}
