/*
 * Builds liquidation-type managerial accounting entries for each title payment in a payment group,
 * dated on the group's liquidation date. Each payment's entries prorate the title's existing
 * entries by the share of the title value paid. Payments on titles whose collection is discounted
 * get no entries. The last generated entry absorbs rounding differences, and the resulting list is
 * stored on the payment.
 */
package selverio.utilities.impl.lancamentogerencial;

import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.situacaocobranca.EnumConstSituacaoCobranca;
import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.GrupoDeBaixaFormas;
import selverio.model.vo.LancamentoCtbGerencial;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorspringcontext.Context;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class AuxBaixaTitulo {

    void criarLancamentosCTBGerencialLiquidacao(GrupoDeBaixaFormas vo) {
        for (BaixaTitulo b : vo.getBaixaTitulo()) {
            criarLancamentos(b, vo.getGrupoDeBaixa().getDataLiquidacao());
        }
    }

    private void criarLancamentos(BaixaTitulo b, Date dataLiquidacao) {
        // Não gerar Liquidação de lancamentos Contabeis Caso a cobranca seja DESCONTADA
        if (b.getTitulo().getCarteiraCobranca().getSituacaoCobranca().getTipoCobranca().equals(EnumConstSituacaoCobranca.DESCONTADA.getEnumId())) {
            return;
        }
        List lanc = new ArrayList();
        // Fraction of the title settled by this payment: e.g. 250 paid on a 1000 title gives 0.25,
        // so a 400 entry becomes 100.00 after rounding to two places.
        double perc = b.getValor() / b.getTitulo().getValor();
        double valorTotal = 0;
        double valorDebito = 0;
        double valorCredito = 0;
        LancamentoCtbGerencial last = null;
        for (LancamentoCtbGerencial l : b.getTitulo().getLancCtbGerencial()) {
            double valorAux = ContatoFormatUtil.arrredondarNumero(l.getValor() * perc, 2);
            LancamentoCtbGerencial laux = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(
                    null,
                    dataLiquidacao,
                    dataLiquidacao,
                    l.getDebCred(),
                    l.getEmpresa(),
                    l.getGerado(),
                    l.getHistorico(),
                    l.getPlanoContaGerencial(),
                    l.getProvRealizado(),
                    EnumTipoLancamentoCTBGerencial.LIQUIDACAO.getValue(),
                    l.getCentroCusto(),
                    valorAux,
                    null);
            lanc.add(laux);
            last = laux;
            // 1 = crédito
            if (l.getDebCred().shortValue() == 1) {
                valorCredito += valorAux;
            } else {
                valorDebito += valorAux;
            }

        }
        // The net of credits and debits, as an absolute value, is what the prorated entries
        // actually carry.
        valorTotal = valorCredito - valorDebito;
        valorTotal = Math.abs(valorTotal);
        // The check compares against getTotalOperacao, but the adjustment uses getValor. E.g.
        // payment 100 with entries netting 99.99 adds 0.01 to the last entry.
        if ((last != null) && (valorTotal != b.getTotalOperacao())) {
            last.setValor(last.getValor() + (b.getValor() - valorTotal));
        }
        // The list is only set on the payment here; nothing is persisted by this method.
        b.setLancCTbGerencialLiquidacao(lanc);
    }

}
