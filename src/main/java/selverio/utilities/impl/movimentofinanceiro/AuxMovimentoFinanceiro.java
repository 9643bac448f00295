/*
 * Builds the bank movement for a third-party check write-off and derives the movement's
 * counterpart entries from its launch model. gerarMovBancarioBaixaCheque acts only when the
 * write-off's generate flag is set. It reuses or creates the movement, fills it from the write-off
 * and then calls gerarContraPartidasMovimentoFinanceiro. That method creates one counterpart per
 * model item and asks the management-entries utility to build entries for the movement. The
 * movement's model and value must therefore be in place before counterparts are generated.
 */
package selverio.utilities.impl.movimentofinanceiro;

import selverio.model.vo.BaixaChequeTerceiros;
import selverio.model.vo.ContraPartMovimentoBancario;
import selverio.model.vo.ItemModeloLancBancario;
import selverio.model.vo.MovimentoBancario;

import java.util.ArrayList;
import java.util.List;

import selverio.utilities.CoreUtilityFactory;

class AuxMovimentoFinanceiro {

    /**
     * Null and 0 both mean "do not generate", and in that case the write-off is left untouched.
     */
    public void gerarMovBancarioBaixaCheque(BaixaChequeTerceiros baixa, Double valorTolerancia) throws Exception {

        if (baixa.getGerarMovFinanceiro() != null && baixa.getGerarMovFinanceiro() != 0) {
            // Reusing the movement already linked to the write-off makes a rerun update it rather
            // than create a second one.
            MovimentoBancario mov = baixa.getMovimentoFinanceiro();
            if (mov == null) {
                mov = new MovimentoBancario();
            }

            mov.setModeloLancamentoBancario(baixa.getModeloLancBancario());
            mov.setBaixaChequeTerceiros(baixa);
            mov.setContaValor(baixa.getContaValor());
            mov.setDataCadastro(baixa.getDataCadastro());
            mov.setDataCompensacao(baixa.getDataBaixa());
            mov.setDataLancamento(baixa.getDataBaixa());

            // Debit/credit is fixed at 0 for every movement built from a write-off.
            mov.setDebCred((short) 0);
            mov.setEmpresa(baixa.getEmpresa());
            mov.setHistorico("Baixa/Devolucao de cheque de terceiros: nr: " + baixa.getChequeTerceiros().getNumero() + " Titular: " + baixa.getChequeTerceiros().getTitular());
            mov.setValor(baixa.getValorBaixa());
            // The write-off's launch model must be non-null here, since its flag is read directly.
            mov.setNaoContabilizarMov(baixa.getModeloLancBancario().getNaoContabilizarMov());

            // This is called only after the value and model are set, because each counterpart
            // copies the movement value and reads the model's items.
            gerarContraPartidasMovimentoFinanceiro(mov, valorTolerancia);

            baixa.setMovimentoFinanceiro(mov);
            mov.setBaixaChequeTerceiros(baixa);

        }

    }

    public void gerarContraPartidasMovimentoFinanceiro(MovimentoBancario mov, Double valorTolerancia) throws Exception {

        // The list built here replaces any counterparts the movement already had instead of adding
        // to them.
        List aux = new ArrayList();
        for (Object o : mov.getModeloLancamentoBancario().getItemModeloLancBancario()) {
            ItemModeloLancBancario item = (ItemModeloLancBancario) o;

            ContraPartMovimentoBancario contraPartida = new ContraPartMovimentoBancario();
            contraPartida.setDebCred(item.getDebCred());
            contraPartida.setBuscaTitulos(item.getBuscarTitulo());
            contraPartida.setHistorico(item.getHistoricoPadrao().getDescricao());
            contraPartida.setHistoricoPadrao(item.getHistoricoPadrao());
            contraPartida.setPlanoConta(item.getPlanoConta());
            contraPartida.setPlanoContaGerencial(item.getPlanoContaGerencial());
            contraPartida.setContraPartidaGeradaModeloLancamentoBancario(item.getContraPartida());
            // Every counterpart gets the full movement value: a movement of 100 with two model
            // items yields two counterparts of 100 each.
            contraPartida.setValor(mov.getValor());
            aux.add(contraPartida);
        }
        mov.setContraPartMovimentoBancario(aux);
        // The back-reference is set on the list read back from the movement, so each counterpart
        // points to its movement.
        mov.getContraPartMovimentoBancario().forEach(i -> i.setMovimentoBancario(mov));

        // Management entries are created last, once the counterparts are attached to the movement.
        CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencialMovFinanceiro(mov);
    }

}
