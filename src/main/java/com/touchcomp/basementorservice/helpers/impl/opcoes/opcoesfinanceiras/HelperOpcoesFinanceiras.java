package com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfinanceiras;

import org.springframework.stereotype.Component;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Pessoa;

/**
 * Reads the company's financial options (OpcoesFinanceiras) for the title jobs.
 */
@Component
public class HelperOpcoesFinanceiras {

    private OpcoesFinanceiras opcoes;

    /**
     * Returns a helper holding the given options.
     */
    public HelperOpcoesFinanceiras build(OpcoesFinanceiras opcoes) {
        // A new helper on each call, so the shared Spring component never holds one company's
        // options.
        HelperOpcoesFinanceiras helper = new HelperOpcoesFinanceiras();
        helper.opcoes = opcoes;
        return helper;
    }

    public OpcoesFinanceiras get() {
        return opcoes;
    }

    /**
     * Collection portfolio of a new title: titles to pay (pagRec 0) use the portfolio for
     * payable titles when one is set; otherwise the options' default portfolio.
     */
    public CarteiraCobranca getCarteiraCobranca(Short pagRec) {
        // Without options there is no default portfolio to fall back on.
        if (opcoes == null) {
            return null;
        }
        // A null pagRec is treated like a receivable title. A payable title whose options set no
        // payable portfolio falls through to the default one.
        if (pagRec != null && pagRec.shortValue() == 0 && opcoes.getCarteiraCobrancaTitPag() != null) {
            return opcoes.getCarteiraCobrancaTitPag();
        }
        return opcoes.getCarteiraCobranca();
    }

    /**
     * Destination portfolio of a new title: the one of the payment condition when set, else the
     * person's own portfolio, else none.
     */
    public CarteiraCobranca getCarteiraCobrancaDestino(Pessoa pessoa, CondicoesPagamento condicoesPagamento) {
        // Reads no options, so it also works on a helper built with null.
        if (condicoesPagamento != null && condicoesPagamento.getCartCobrancaDestino() != null) {
            return condicoesPagamento.getCartCobrancaDestino();
        }
        if (pessoa != null) {
            return pessoa.getCarteiraCobranca();
        }
        return null;
    }
}
