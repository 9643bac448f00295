/*
 * Computes an RPS's service value, tax bases, tax values and net value in one pass and writes each
 * result back onto the Rps. Items are summed first into a total and one base per tax. ISS, IRRF,
 * INSS, CSLL and the other taxes are then handed to CalculoOutrosImpostos with the model's types
 * and minimums, while PIS and COFINS go through the local calcular. The net value comes last
 * because it reads the withheld values set by the earlier steps, so moving it up would subtract
 * stale values.
 */
package selverio.utilities.impl.calculoimpostos;

import java.util.HashMap;

import com.touchcomp.basementor.constants.enums.modelorps.EnumConstTipoISSModeloRPS;

import selverio.model.vo.ItemServicoRPSRPS;
import selverio.model.vo.ModeloRPS;
import selverio.model.vo.Rps;
import selverio.tools.ContatoFormatUtil;

/**
 * Taxes of an RPS (service invoice), from the rates already set on it and the types and minimums of
 * its RPS model. Each tax is taken over the items that are marked to bear it; the net value is the
 * service value less the discounts and the taxes the taker withholds.
 */
public class CalculosImpFiscaisRPS {

    public static void calcularImpFiscaisRPS(Rps rps) {
        ModeloRPS modelo = rps.getModeloRps();
        // A null rounding mode becomes 0, and that mode is passed to every rounding call below.
        short arred = rps.getModoArredondamento() == null ? 0 : rps.getModoArredondamento();
        double total = 0.0, bcIss = 0.0, bcPis = 0.0, bcCofins = 0.0, bcIr = 0.0, bcInss = 0.0, bcCsll = 0.0, bcOutros = 0.0;
        // Each item adds its value to the total and to each tax base whose flag is 1, with a null
        // value counting as 0. For example, an item of 100 with the ISS flag 1 and the PIS flag 0
        // adds 100 to total and bcIss and nothing to bcPis.
        for (ItemServicoRPSRPS item : rps.getItensRps()) {
            double valor = item.getValor() == null ? 0.0 : item.getValor();
            total += valor;
            bcIss += incide(item.getIncidirISS(), valor);
            bcPis += incide(item.getIncidirPis(), valor);
            bcCofins += incide(item.getIncidirCofins(), valor);
            bcIr += incide(item.getIncidirIR(), valor);
            bcInss += incide(item.getIncidirInss(), valor);
            bcCsll += incide(item.getIncidirCSLL(), valor);
            bcOutros += incide(item.getIncidirOutros(), valor);
        }
        rps.setValorServico(ContatoFormatUtil.arrredondarNumero(total, 2, arred));
        // The unconditional discount is read once: it lowers the ISS base here and the net value
        // at the end.
        double desconto = valor(rps.getValorDescontoIncondicionado());

        // The ISS base is the flagged items less the unconditional discount, floored at 0. So
        // bcIss 80 with a discount of 100 gives a base of 0, not -20.
        HashMap iss = CalculoOutrosImpostos.calculoISS(rps.getTipoIss(), rps.getAliquotaIss(), 0.0, rps.getValorIss(),
                modelo.getValorMinimoISS(), 0, 0, 0, 0, Math.max(bcIss - desconto, 0.0), arred);
        rps.setValorBaseCalculo((Double) iss.get(CalculoOutrosImpostos.BC_ISS));
        rps.setValorIss((Double) iss.get(CalculoOutrosImpostos.VALOR_ISS));
        // Reads the ISS value just stored on the line above, so it must stay after that line. Any
        // type other than retained gives 0, which keeps the ISS out of the net-value deduction.
        boolean issRetido = rps.getTipoIss() != null && rps.getTipoIss() == EnumConstTipoISSModeloRPS.TIPO_ISS_RETIDO.getValue();
        rps.setValorIssRetido(issRetido ? rps.getValorIss() : 0.0);

        // The stored PIS and COFINS bases are rounded, but calcular receives the unrounded sums.
        rps.setBcPis(ContatoFormatUtil.arrredondarNumero(bcPis, 2, arred));
        rps.setValorPis(calcular(rps.getTipoPis(), rps.getAliquotaPis(), bcPis, modelo.getValorMinimoPis(), rps.getValorPis(), arred));
        rps.setBcCofins(ContatoFormatUtil.arrredondarNumero(bcCofins, 2, arred));
        rps.setValorCofins(calcular(rps.getTipoCofins(), rps.getAliquotaCofins(), bcCofins, modelo.getValorMinimoCofins(), rps.getValorCofins(), arred));

        // IR, INSS, CSLL and the other taxes take their type from the RPS model. ISS, PIS and
        // COFINS take theirs from the RPS itself.
        HashMap ir = CalculoOutrosImpostos.calculoIRRF(modelo.getTipoIRRF(), rps.getAliquotaIr(), 0.0, rps.getValorIr(),
                modelo.getValorMinimoIR(), 0, 0, 0, 0, bcIr, arred);
        rps.setValorIr((Double) ir.get(CalculoOutrosImpostos.VALOR_IRRF));
        HashMap inss = CalculoOutrosImpostos.calculoINSS(modelo.getTipoINSS(), rps.getAliquotaInss(), 0.0, rps.getValorInss(),
                0.0, modelo.getValorMinimoInss(), 0, 0, 0, 0, bcInss, arred);
        rps.setValorInss((Double) inss.get(CalculoOutrosImpostos.VALOR_INSS));
        HashMap csll = CalculoOutrosImpostos.calculoContSoc(modelo.getTipoContSoc(), rps.getAliquotaContSoc(), modelo.getPercRedCSLL(),
                modelo.getValorMinimoCSLL(), rps.getValorContSoc(), 0, 0, 0, 0, bcCsll, arred);
        rps.setValorContSoc((Double) csll.get(CalculoOutrosImpostos.VALOR_CONT_SOC));
        HashMap outros = CalculoOutrosImpostos.calculoOutros(modelo.getTipoOutros(), rps.getAliquotaOutros(), 0.0, rps.getValorOutros(),
                modelo.getValorMinimoOutros(), 0, 0, 0, 0, bcOutros, arred);
        rps.setValorOutros((Double) outros.get(CalculoOutrosImpostos.VALOR_OUTROS));

        // The deductions are the retained ISS plus IR, INSS, CSLL and other taxes, plus the PIS
        // and COFINS ST values already on the RPS, which are not computed here. Nulls count as 0,
        // and plain PIS and COFINS are not deducted.
        double retencoes = rps.getValorIssRetido() + valor(rps.getValorIr()) + valor(rps.getValorInss()) + valor(rps.getValorContSoc())
                + valor(rps.getValorOutros()) + valor(rps.getValorPisST()) + valor(rps.getValorCofinsST());
        // Example: total 1000, unconditional discount 100, conditional discount 0, retained ISS 45
        // and IR 15 give a net value of 840.
        rps.setValorLiquidoNfse(ContatoFormatUtil.arrredondarNumero(total - desconto - valor(rps.getValorDescontoCondicionado()) - retencoes, 2, arred));
    }

    /**
     * Only a flag equal to 1 counts; a null flag or any other value leaves the item out of that
     * base.
     */
    private static double incide(Short incidir, double valor) {
        return incidir != null && incidir == 1 ? valor : 0.0;
    }

    /**
     * Treats a missing amount as 0 so sums and comparisons never unbox null.
     */
    private static double valor(Double valor) {
        return valor == null ? 0.0 : valor;
    }

    /**
     * Type 1 calculates the value from the rate, type 0 zeroes it, any other keeps the given value;
     * a value under the minimum becomes 0.
     */
    private static Double calcular(Short tipo, Double aliquota, double base, Double minimo, Double atual, short arred) {
        double valor = valor(atual);
        if (tipo != null && tipo == 1) {
            // Example: a rate of 1.65 on a base of 1000 gives 16.5. A null rate counts as 0.
            valor = valor(aliquota) / 100.0 * base;
        } else if (tipo != null && tipo == 0) {
            valor = 0.0;
        }
        // The minimum is checked after the type branch, so a kept value below the minimum is also
        // zeroed, for example 16.5 against a minimum of 20. A null minimum disables the check.
        if (minimo != null && valor < minimo) {
            valor = 0.0;
        }
        return ContatoFormatUtil.arrredondarNumero(valor, 2, arred);
    }
}
