package com.touchcomp.basementorservice.helpers.impl.naturezaoperacao;

import com.touchcomp.basementorservice.components.notaterceiros.CompNotaTerceiros;
import java.util.Date;
import org.springframework.stereotype.Component;
import selverio.model.vo.Empresa;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.Produto;

/**
 * Questions about an operation nature (NaturezaOperacao).
 */
@Component
public class HelperNaturezaOperacao {

    private NaturezaOperacao natureza;

    /**
     * Each call gives a new helper, so the bean holds no nature between callers.
     */
    public HelperNaturezaOperacao build(NaturezaOperacao natureza) {
        HelperNaturezaOperacao helper = new HelperNaturezaOperacao();
        helper.natureza = natureza;
        return helper;
    }

    public NaturezaOperacao get() {
        return natureza;
    }

    /**
     * Invoice series of the nature; the company's notes use the series the nature sets.
     */
    public String getSerie(Empresa empresa) {
        // A null nature gives a null series.
        return natureza != null ? natureza.getSerie() : null;
    }

    /**
     * Suggested cost of the product for an invoice of this nature on the given date: the unit
     * value of the company's last purchase of it up to that date; 0 when none.
     */
    public Double getValorSugConfNatOperacaoNFe(ModeloFiscal modeloFiscal, NaturezaOperacao naturezaOperacao, Produto produto, Empresa empresa, Date data) {
        // A missing product or company gives 0 without a lookup; the date is passed on as given.
        if (produto == null || empresa == null) {
            return 0d;
        }
        return CompNotaTerceiros.getUltimoCusto(produto.getIdentificador(), empresa.getIdentificador(), data);
    }
}
