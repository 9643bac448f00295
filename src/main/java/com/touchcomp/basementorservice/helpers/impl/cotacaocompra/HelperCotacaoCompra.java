/*
 * Works on one purchase quotation held by a helper made through build. definirDataMaxEntrega needs
 * that held quotation and writes its expected finish date. avaliaMelhorFornecedor works on the
 * quotation passed to it instead, marking one supplier offer per item as selected through the
 * private getValor price rule.
 */
package com.touchcomp.basementorservice.helpers.impl.cotacaocompra;

import java.util.Calendar;
import java.util.Date;
import org.springframework.stereotype.Component;
import selverio.model.vo.CotacaoCompra;
import selverio.model.vo.FornecedorItemCotacaoCompra;
import selverio.model.vo.ItemCotacaoCompra;
import selverio.model.vo.OpcoesCompraSuprimentos;

/**
 * Work on a purchase quotation (CotacaoCompra).
 */
@Component
public class HelperCotacaoCompra {

    private CotacaoCompra cotacao;

    /**
     * A new instance is returned, so the Spring bean itself never holds a quotation; calling
     * definirDataMaxEntrega on an unbuilt helper fails on the null field.
     */
    public HelperCotacaoCompra build(CotacaoCompra cotacao) {
        HelperCotacaoCompra helper = new HelperCotacaoCompra();
        helper.cotacao = cotacao;
        return helper;
    }

    public CotacaoCompra get() {
        return cotacao;
    }

    /**
     * The quotation's expected finish date becomes the latest delivery among its suppliers: a
     * supplier's expected billing date, or the quotation date plus its delivery term in days.
     */
    public CotacaoCompra definirDataMaxEntrega() {
        // Without a quotation date, delivery terms count from the current moment.
        Date base = cotacao.getDataCotacaoCompra() != null ? cotacao.getDataCotacaoCompra() : new Date();
        Date max = null;
        if (cotacao.getItensCotacaoCompra() != null) {
            for (ItemCotacaoCompra item : cotacao.getItensCotacaoCompra()) {
                if (item.getFornecedoresItemCotacaoCompra() == null) {
                    continue;
                }
                for (FornecedorItemCotacaoCompra f : item.getFornecedoresItemCotacaoCompra()) {
                    Date d = f.getDataPrevFaturamento();
                    // A supplier's billing date wins over its term. Example: quotation dated on
                    // the 1st, supplier A with term 10 gives the 11th, supplier B billing on the
                    // 15th, so the 15th is kept.
                    if (d == null && f.getPrazoEntrega() != null) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(base);
                        c.add(Calendar.DAY_OF_MONTH, f.getPrazoEntrega().intValue());
                        d = c.getTime();
                    }
                    if (d != null && (max == null || d.after(max))) {
                        max = d;
                    }
                }
            }
        }
        // When no supplier yields a date, the existing finish date is left untouched.
        if (max != null) {
            cotacao.setDataPrevFinalizacao(max);
        }
        return cotacao;
    }

    /**
     * Selects one supplier per item: a preferential acquisition wins, otherwise the lowest unit
     * cost (the cost with taxes when known, else the unit price); the others are unselected.
     */
    public void avaliaMelhorFornecedor(CotacaoCompra cotacaoCompra, OpcoesCompraSuprimentos opcoes) {
        if (cotacaoCompra == null || cotacaoCompra.getItensCotacaoCompra() == null) {
            return;
        }
        for (ItemCotacaoCompra item : cotacaoCompra.getItensCotacaoCompra()) {
            if (item.getFornecedoresItemCotacaoCompra() == null || item.getFornecedoresItemCotacaoCompra().isEmpty()) {
                continue;
            }
            FornecedorItemCotacaoCompra melhor = null;
            for (FornecedorItemCotacaoCompra f : item.getFornecedoresItemCotacaoCompra()) {
                // The first preferential offer ends the scan and wins even over a cheaper offer
                // seen before it.
                if (f.getAquisicaoPreferencial() != null && f.getAquisicaoPreferencial() == 1) {
                    melhor = f;
                    break;
                }
                double valor = getValor(f);
                // Offers priced at zero or unpriced are skipped. Example: costs 12, 0 and 9 select
                // the 9; with every price zero and no preferential offer, no supplier is selected.
                if (valor > 0 && (melhor == null || valor < getValor(melhor))) {
                    melhor = f;
                }
            }
            for (FornecedorItemCotacaoCompra f : item.getFornecedoresItemCotacaoCompra()) {
                // Compared by reference, so exactly the chosen object gets 1 and every other offer
                // of the item gets 0.
                f.setSelecionado(f == melhor ? (short) 1 : (short) 0);
            }
        }
    }

    private static double getValor(FornecedorItemCotacaoCompra f) {
        // A cost of zero or less counts as unknown and falls back to the unit price; a null unit
        // price counts as 0.
        if (f.getValorCusto() != null && f.getValorCusto() > 0) {
            return f.getValorCusto();
        }
        return f.getValorUnitario() != null ? f.getValorUnitario() : 0d;
    }
}
