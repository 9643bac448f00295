/*
 * Fills the totals of an invoice and of an order from their items, each method writing straight
 * into the document it is given. The invoice totals come ready-made as a keyed map from
 * UtilityNotaFiscalPropria and are only copied field by field. The order totals are summed here
 * from the item fields. Shared helpers treat null or missing numbers as zero and round money to
 * cents.
 */
package com.touchcomp.basementorservice.components.totalizadores;

import java.util.HashMap;
import org.springframework.stereotype.Component;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.Pedido;
import selverio.model.vo.ValoresNfPropria;
import selverio.utilities.impl.notafiscalpropria.UtilityNotaFiscalPropria;

/**
 * Totals of a document from its items.
 */
@Component
public class CompTotalizadores {

    /**
     * Invoice totals: the sums of its items (UtilityNotaFiscalPropria.calcularTotalizadores) are
     * stored in the invoice's values (ValoresNfPropria).
     */
    public void calculaTotalizadores(NotaFiscalPropria nf) {
        // The map is raw and each value is read by key through get. Keys must match the utility's
        // spelling exactly, including case, and a key absent from the map yields 0 rather than an
        // error.
        HashMap h = UtilityNotaFiscalPropria.calcularTotalizadores(nf.getItensNotaPropria());
        ValoresNfPropria v = nf.getValoresNfPropria();
        // An invoice without values gets a new record, linked both ways so that the invoice and
        // its values point at each other.
        if (v == null) {
            v = new ValoresNfPropria();
            v.setNotaFiscalPropria(nf);
            nf.setValoresNfPropria(v);
        }
        v.setValorTotal(get(h, "vlrTotal"));
        v.setValorDesconto(get(h, "vlrDesconto"));
        v.setValorInssNaoRetido(get(h, "vlrInssNaoRet"));
        v.setValorFrete(get(h, "vlrFrete"));
        v.setValorSeguro(get(h, "vlrSeguro"));
        v.setValorDespAcess(get(h, "vlrDespAcess"));
        v.setValorProduto(get(h, "vlrProduto"));
        v.setValorServico(get(h, "vlrServico"));
        v.setValorIpiIsento(get(h, "vlrIpiIsento"));
        v.setValorIpiOutros(get(h, "vlrIpiOutros"));
        v.setValorIpiTributado(get(h, "bcIpi"));
        v.setValorIpiIndustria(get(h, "vlrIpiInd"));
        v.setValorIpiComercio(get(h, "vlrIpiComercio"));
        v.setValorIcmsSa(get(h, "vlrIcmsSA"));
        v.setBcIcmsSt(get(h, "bcIcmsSt"));
        v.setValorIcmsSt(get(h, "vlrIcmsSt"));
        v.setValorLei10833(get(h, "vlrLei10833"));
        v.setValorInss(get(h, "vlrInss"));
        v.setValorIss(get(h, "vlrIss"));
        v.setValorFunrural(get(h, "vlrFunrural"));
        v.setValorPis(get(h, "vlrPis"));
        v.setValorCofins(get(h, "vlrCofins"));
        v.setValorContSoc(get(h, "vlrContSoc"));
        v.setValorOutros(get(h, "vlrOutros"));
        v.setValorSestSenat(get(h, "vlrSestSenat"));
        v.setValorIrrf(get(h, "vlrIrrf"));
        v.setValorIcms(get(h, "vlrIcms"));
        v.setValorIcmsIsento(get(h, "vlrIcmsIsento"));
        v.setValorIcmsTributado(get(h, "vlrIcmsTrib"));
        v.setValorIcmsOutros(get(h, "vlrIcmsOutros"));
        v.setValorPisSt(get(h, "vlrPisST"));
        v.setValorCofinsSt(get(h, "vlrCofinsSt"));
        v.setValorDifAliquota(get(h, "valorDifAliquota"));
        v.setVrBcCofins(get(h, "valorBcCofins"));
        v.setVrBcPis(get(h, "vlrBCPis"));
        v.setValorImpImportacao(get(h, "valorImpImportacao"));
        v.setValorEstImpostos(get(h, "vlrEstimadoImp"));
        v.setAliquotaEstImpostos(get(h, "aliqEstimadaImp"));
        v.setValorFCP(get(h, "valorFCP"));
        v.setValorFCPSt(get(h, "valorFCPSt"));
        v.setValorFCPStRetido(get(h, "valorFCPStRetido"));
        v.setValorIcmsDiferimento(get(h, "valorIcmsDiferimento"));
        v.setValorSenar(get(h, "valorSenar"));
        v.setValorRAT(get(h, "valorRat"));
        v.setValorTaxaSanidadeAnimal(get(h, "valorTaxaSanidadeAnimal"));
        v.setValorIcmsDesonerado(get(h, "valorIcmsDesonerado"));
    }

    /**
     * Order totals: gross value, discount, freight, insurance, accessory expenses, total, total
     * with taxes, credit bank, quantity, weight and cost, summed over the items.
     */
    public void calculoTotalizadores(Pedido ped) {
        // Every sum runs unrounded over all items and is rounded once when stored, so cents lost
        // per item do not add up.
        double bruto = 0, desconto = 0, frete = 0, seguro = 0, despAcess = 0, total = 0, totalImp = 0, bancoCredito = 0;
        double qtde = 0, peso = 0, custo = 0;
        if (ped.getItemPedido() != null) {
            for (ItemPedido i : ped.getItemPedido()) {
                bruto += nvl(i.getValorTotalBruto());
                desconto += nvl(i.getValorDesconto());
                frete += nvl(i.getValorFrete());
                seguro += nvl(i.getValorSeguro());
                despAcess += nvl(i.getValorDespesaAcessoria());
                total += nvl(i.getValorTotal());
                totalImp += nvl(i.getValorTotalComImpostos());
                bancoCredito += nvl(i.getValorBancoCredito());
                qtde += nvl(i.getQuantidadeTotal());
                // Cost is the unit cost times the quantity, e.g. 2.50 × 4 = 10.00.
                custo += nvl(i.getValorCusto()) * nvl(i.getQuantidadeTotal());
                if (i.getProduto() != null) {
                    // Weight per item is unit plus packaging weight times quantity, e.g. (2.5 +
                    // 0.5) × 4 = 12; items without a product add no weight.
                    peso += (nvl(i.getProduto().getPesoUnitario()) + nvl(i.getProduto().getPesoEmbalagem())) * nvl(i.getQuantidadeTotal());
                }
            }
        }
        ped.setValorTotalBruto(arredondar(bruto));
        ped.setValorDesconto(arredondar(desconto));
        ped.setValorFrete(arredondar(frete));
        ped.setValorSeguro(arredondar(seguro));
        ped.setValorDespAcessoria(arredondar(despAcess));
        ped.setValorTotal(arredondar(total));
        ped.setValorTotalComImpostos(arredondar(totalImp));
        ped.setValorBancoCredito(arredondar(bancoCredito));
        // Quantity and weight are stored unrounded.
        ped.setQtdeTotalItens(qtde);
        ped.setPesoTotal(peso);
        ped.setVlrTotalCusto(arredondar(custo));
        // Percentages relate each summed amount to the summed gross value, using the unrounded
        // sums, e.g. a discount of 15 over a gross of 300 gives 5.0. A gross of zero or less gives
        // 0 and avoids dividing by zero.
        ped.setPercDesconto(bruto > 0 ? arredondar(desconto / bruto * 100d) : 0d);
        ped.setPercFrete(bruto > 0 ? arredondar(frete / bruto * 100d) : 0d);
        ped.setPercSeguro(bruto > 0 ? arredondar(seguro / bruto * 100d) : 0d);
        ped.setPercDespAcessoria(bruto > 0 ? arredondar(despAcess / bruto * 100d) : 0d);
    }

    /**
     * Any value that is not a Number, including a missing key, becomes 0.
     */
    private static Double get(HashMap h, String key) {
        Object o = h.get(key);
        return o instanceof Number ? ((Number) o).doubleValue() : 0d;
    }

    /**
     * A null amount counts as 0, so an item missing one field still adds to the other sums.
     */
    private static double nvl(Double d) {
        return d != null ? d : 0d;
    }

    /**
     * Rounds to cents; Math.round sends exact halves upward, e.g. -0.125 becomes -0.12.
     */
    private static double arredondar(double v) {
        return Math.round(v * 100d) / 100d;
    }
}
