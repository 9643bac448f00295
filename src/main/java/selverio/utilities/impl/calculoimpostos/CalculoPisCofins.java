/*
 * Computes PIS and COFINS amounts, rates and calculation bases for one item and returns them in a
 * map keyed by the string constants below. The constructor fixes which charges enter the base.
 * calculoPisCofins then builds the base once with getBC and seeds every key with zero. It runs the
 * substitution calculation before the normal one, which is chosen by incidence code. Finally it
 * zeroes values below the configured minimums and rounds the results.
 */
package selverio.utilities.impl.calculoimpostos;

import selverio.model.vo.IncidenciaPisCofins;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;

import java.util.HashMap;

import selverio.exceptions.ExceptionCalculoPisCofins;

public class CalculoPisCofins {

    /**
     * Keys of the HashMap returned by calculoPisCofins; all fourteen are always present in that
     * map, with 0.0 when nothing was calculated for them.
     */
    public static final String ALIQUOTA_PIS = "aliquotaPis";
    public static final String ALIQUOTA_COFINS = "aliquotaCofins";
    public static final String ALIQUOTA_PIS_ST = "aliquotaPisSt";
    public static final String ALIQUOTA_COFINS_ST = "aliquotaCofinsSt";
    public static final String VALOR_PIS = "valorPis";
    public static final String VALOR_PIS_ST = "valorPisSt";
    public static final String VALOR_COFINS = "valorCofins";
    public static final String VALOR_COFINS_ST = "valorCofinsSt";
    public static final String VALOR_BC_COFINS = "valorBCCofins";
    public static final String VALOR_BC_PIS = "valorBCPis";
    public static final String VALOR_BC_COFINS_ST = "valorBCCofinsSt";
    public static final String VALOR_BC_PIS_ST = "valorBCPisSt";
    public static final String ALIQUOTA_PIS_QTDE = "aliquotaPisQtde";
    public static final String ALIQUOTA_COFINS_QTDE = "aliquotaCofinsQtde";
    /**
     * Inclusion flags read by getBC, where 1 means apply that charge to the base; for seguro,
     * frete, despesas acessórias and desconto a null flag also applies it, while the ICMS and IPI
     * flags apply only when exactly 1.
     */
    private final Short incluirSeguroBC;
    private final Short incluirFreteBC;
    private final Short incluirDespAcessBC;
    private final Short incluirDescontoBC;
    /**
     * Per-tax thresholds: a PIS or COFINS value (normal or ST) below the threshold is replaced by
     * zero before rounding; null disables the check.
     */
    private final Double valorMinCofins;
    private final Double valorMinPis;
    private final Short incluirValorIcmsBC;
    private final Short incluirValorIcmsDesoneradoBC;
    private final Short incluirValorIcmsSemAproveitamento;
    private final Short incluirValorIpiObservacaoBC;

    /**
     * The primitive short flags are boxed into the Short fields, so the null branches in getBC are
     * reached only if the fields are set some other way.
     */
    public CalculoPisCofins(short incluirSeguroBC, short incluirFreteBC, short incluirDespAcessBC, short incluirDescontoBC, Double valorMinCofins, Double valorMinPis, short incluirValorIcms, short incluirValorIcmsDesonerado, short incluirValorIcmsSemAproveitamento, short incluirValorIpiObservacao) {
        this.incluirSeguroBC = incluirSeguroBC;
        this.incluirFreteBC = incluirFreteBC;
        this.incluirDespAcessBC = incluirDespAcessBC;
        this.incluirDescontoBC = incluirDescontoBC;
        this.valorMinCofins = valorMinCofins;
        this.valorMinPis = valorMinPis;
        this.incluirValorIcmsBC = incluirValorIcms;
        this.incluirValorIcmsDesoneradoBC = incluirValorIcmsDesonerado;
        this.incluirValorIcmsSemAproveitamento = incluirValorIcmsSemAproveitamento;
        this.incluirValorIpiObservacaoBC = incluirValorIpiObservacao;
    }

    /**
     * Main entry point; the ST flags may be null, but the normal flags and inc are dereferenced by
     * the chosen calculation, and a quantity-taxed incidence needs tributadoPorQtde and qtdeTotal.
     * Throws ExceptionCalculoPisCofins for an unsupported incidence code or an incidence 03
     * product not marked as taxed by quantity.
     */
    public HashMap calculoPisCofins(Short calcularPisNormal, Short calcularPisSt, Short calcularCofinsNormal, Short calcularCofinsSt,
            IncidenciaPisCofins inc, Double aliquotaPis, Double aliquotaPisST, Double aliquotaCofins, Double aliquotaCofinsST, double valorFrete,
            double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, int modoArredondamento, Short tributadoPorQtde,
            Double qtdeTotal, Double aliquotaPisQtde, Double aliquotaCofinsQtde, Double valorIcms, Double valorIcmsDesonerado, Double valorIcmsSemAproveitamento, Double valorIpiObservacao) throws ExceptionCalculoPisCofins {

        // The same base feeds both ST and normal calculations, so any flag change in getBC moves
        // both.
        double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, valorIcms, valorIcmsDesonerado, valorIcmsSemAproveitamento, valorIpiObservacao);

        // Pre-filling every key with 0.0 lets the rounding steps below cast h.get(...) to Double
        // without null checks and gives callers a complete map even when a branch writes nothing.
        HashMap h = new HashMap();
        h.put(VALOR_BC_COFINS, 0.0);
        h.put(VALOR_BC_COFINS_ST, 0.0);
        h.put(VALOR_BC_PIS, 0.0);
        h.put(VALOR_BC_PIS_ST, 0.0);

        h.put(VALOR_COFINS, 0.0);
        h.put(VALOR_COFINS_ST, 0.0);
        h.put(VALOR_PIS, 0.0);
        h.put(VALOR_PIS_ST, 0.0);

        h.put(ALIQUOTA_COFINS, 0.0);
        h.put(ALIQUOTA_PIS, 0.0);
        h.put(ALIQUOTA_COFINS_ST, 0.0);
        h.put(ALIQUOTA_PIS_ST, 0.0);
        h.put(ALIQUOTA_COFINS_QTDE, 0.0);
        h.put(ALIQUOTA_PIS_QTDE, 0.0);

        // Order matters: ST runs first and sets VALOR_PIS/VALOR_COFINS to zero, and the normal
        // calculation afterwards may write those keys again when its own flag is 1.
        calculoPisCofinsST(calcularPisSt, calcularCofinsSt, baseCalculo, aliquotaPisST, aliquotaCofinsST, h);
        calculoPisCofinsNormal(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, h, inc, tributadoPorQtde, qtdeTotal, aliquotaPisQtde, aliquotaCofinsQtde);

        // Rates are rounded to 4 decimals with the formatter's two-argument overload, unlike the
        // values below, which use the caller's modoArredondamento.
        h.put(ALIQUOTA_PIS, ToolFormatter.arrredondarNumero((Double) h.get(ALIQUOTA_PIS), 4));
        h.put(ALIQUOTA_COFINS, ToolFormatter.arrredondarNumero((Double) h.get(ALIQUOTA_COFINS), 4));
        h.put(ALIQUOTA_PIS_ST, ToolFormatter.arrredondarNumero((Double) h.get(ALIQUOTA_PIS_ST), 4));
        h.put(ALIQUOTA_COFINS_ST, ToolFormatter.arrredondarNumero((Double) h.get(ALIQUOTA_COFINS_ST), 4));

        // Minimum check happens before rounding, e.g. with valorMinPis 0.01 a raw value of 0.009
        // becomes 0.0 rather than rounding up to 0.01.
        Double valorPis = (Double) h.get(VALOR_PIS);
        if ((valorMinPis != null) && (valorPis < valorMinPis)) {
            valorPis = 0.0;
        }
        h.put(VALOR_PIS, ToolFormatter.arrredondarNumero(valorPis, 2, modoArredondamento));

        // The PIS minimum is also applied to the PIS ST value.
        valorPis = (Double) h.get(VALOR_PIS_ST);
        if ((valorMinPis != null) && (valorPis < valorMinPis)) {
            valorPis = 0.0;
        }
        h.put(VALOR_PIS_ST, ToolFormatter.arrredondarNumero(valorPis, 2, modoArredondamento));

        Double valorCofins = (Double) h.get(VALOR_COFINS);
        if ((valorMinCofins != null) && (valorCofins < valorMinCofins)) {
            valorCofins = 0.0;
        }
        h.put(VALOR_COFINS, ToolFormatter.arrredondarNumero(valorCofins, 2, modoArredondamento));

        valorCofins = (Double) h.get(VALOR_COFINS_ST);
        if (valorMinCofins != null && valorCofins < valorMinCofins) {
            valorCofins = 0.0;
        }
        h.put(VALOR_COFINS_ST, ToolFormatter.arrredondarNumero(valorCofins, 2, modoArredondamento));

        // Only the normal PIS and COFINS bases are rounded here, to 2 decimals; for incidence 03
        // these hold the quantity, so the quantity is rounded to 2 decimals too.
        h.put(VALOR_BC_COFINS, ToolFormatter.arrredondarNumero((Double) h.get(VALOR_BC_COFINS), 2, modoArredondamento));
        h.put(VALOR_BC_PIS, ToolFormatter.arrredondarNumero((Double) h.get(VALOR_BC_PIS), 2, modoArredondamento));

        // Per-unit rates keep 4 decimals but, unlike the percentage rates, honour
        // modoArredondamento.
        h.put(ALIQUOTA_PIS_QTDE, ToolFormatter.arrredondarNumero((Double) h.get(ALIQUOTA_PIS_QTDE), 4, modoArredondamento));
        h.put(ALIQUOTA_COFINS_QTDE, ToolFormatter.arrredondarNumero((Double) h.get(ALIQUOTA_COFINS_QTDE), 4, modoArredondamento));

        return h;
    }

    /**
     * Percentage calculation: value = base × rate / 100, e.g. base 800.00 with COFINS 7.6 gives
     * 60.80 and PIS 1.65 gives 13.20. A null rate counts as 0, so the value becomes 0 while the
     * key is still written.
     */
    private void calculoPisCofinsTrib(Short calcularPisNormal, Short calcularCofinsNormal, Double baseCalculo, Double aliquotaPis,
            Double aliquotaCofins, HashMap h) {

        if (calcularCofinsNormal == 1) {
            if (aliquotaCofins == null) {
                aliquotaCofins = 0.0;
            }
            double vrCofins = baseCalculo * (aliquotaCofins / 100);
            h.put(VALOR_COFINS, vrCofins);
            h.put(ALIQUOTA_COFINS, aliquotaCofins);
        }

        if (calcularPisNormal == 1) {
            if (aliquotaPis == null) {
                aliquotaPis = 0.0;
            }
            double vrPis = baseCalculo * (aliquotaPis / 100);
            h.put(VALOR_PIS, vrPis);
            h.put(ALIQUOTA_PIS, aliquotaPis);
        }
        // Both normal bases are written even when neither tax flag is 1, so the map reports the
        // base regardless of which tax was calculated.
        h.put(VALOR_BC_PIS, baseCalculo);
        h.put(VALOR_BC_COFINS, baseCalculo);

    }

    /**
     * Quantity calculation: value = qtdeTotal × rate per unit, e.g. 10 units at 0.5 give 5.0;
     * baseCalculo is not read here.
     */
    private void calculoPisCofins03(Short calcularPisNormal, Short calcularCofinsNormal, Double baseCalculo, Double aliquotaPisQtde, Double aliquotaCofinsQtde, HashMap h, Short tributadoPorQtde, Double qtdeTotal) throws ExceptionCalculoPisCofins {

        if (calcularCofinsNormal == 1) {

            // The product must be marked as taxed by quantity; this check sits only in the COFINS
            // branch, so it runs only when COFINS normal is requested.
            if (tributadoPorQtde.equals((short) 0)) {
                throw new ExceptionCalculoPisCofins("Para incidência Pis/Cofins 03, no cadastro do produto deve está marcado a opção Tributado por Quantidade!");
            }

            if (aliquotaCofinsQtde == null) {
                aliquotaCofinsQtde = 0.0;
            }
            h.put(VALOR_COFINS, qtdeTotal * aliquotaCofinsQtde);
            h.put(ALIQUOTA_COFINS_QTDE, aliquotaCofinsQtde);
        }

        if (calcularPisNormal == 1) {
            if (aliquotaPisQtde == null) {
                aliquotaPisQtde = 0.0;
            }
            h.put(VALOR_PIS, qtdeTotal * aliquotaPisQtde);
            h.put(ALIQUOTA_PIS_QTDE, aliquotaPisQtde);
        }

        // For this incidence the normal "base" keys receive the quantity, not a monetary base, and
        // are written whatever the tax flags are.
        h.put(VALOR_BC_PIS, qtdeTotal);
        h.put(VALOR_BC_COFINS, qtdeTotal);

    }

    /**
     * Dispatches on the incidence code: percentage calculation for 1, 2, 49–56, 60–67, 98 and 99;
     * quantity calculation for 3; no normal calculation for 4–9 and 70–75; any other code throws.
     */
    private void calculoPisCofinsNormal(Short calcularPisNormal, Short calcularCofinsNormal, Double baseCalculo, Double aliquotaPis,
            Double aliquotaCofins, HashMap h, IncidenciaPisCofins inc, Short tributadoPorQtde, Double qtdeTotal, Double aliquotaPisQtde, Double aliquotaCofinsQtde) throws ExceptionCalculoPisCofins {

        // The code from inc is converted to an Integer so it can be matched against these numeric
        // cases.
        switch (Integer.valueOf(inc.getCodigo())) {
            case 1:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, h);
                break;

            case 2:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, h);
                break;

            case 3:
                calculoPisCofins03(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPisQtde, aliquotaCofinsQtde, h, tributadoPorQtde, qtdeTotal);
                break;

            case 49:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, h);
                break;

            case 50:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, h);
                break;

            case 51:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, h);
                break;

            case 52:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, h);
                break;

            case 53:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, h);
                break;

            case 54:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, h);
                break;

            case 55:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, h);
                break;

            case 56:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, h);
                break;

            case 60:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, h);
                break;

            case 61:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, h);
                break;

            case 62:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, h);
                break;

            case 63:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, h);
                break;

            case 64:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, h);
                break;

            case 65:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, h);
                break;

            case 66:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, h);
                break;

            case 67:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, h);
                break;

            // These codes leave the normal keys at their seeded zeros, though ST values already
            // written by calculoPisCofinsST remain.
            case 70:
                break;

            case 71:
                break;

            case 72:
                break;

            case 73:
                break;

            case 74:
                break;

            case 75:
                break;

            case 4:
                break;

            case 5:
                break;

            case 6:
                break;

            case 7:
                break;

            case 8:
                break;

            case 9:
                break;

            case 98:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, h);
                break;

            case 99:
                calculoPisCofinsTrib(calcularPisNormal, calcularCofinsNormal, baseCalculo, aliquotaPis, aliquotaCofins, h);
                break;

            // Throwing here aborts calculoPisCofins before any rounding, so the caller gets no map
            // for an unknown code.
            default:
                throw new ExceptionCalculoPisCofins("O sistema não contempla este tipo de Pis/Cofins.");

        }

    }

    /**
     * Substitution calculation, run only for a tax whose ST flag is non-null and equal to 1. Its
     * value is base × rate / 100, e.g. base 800.00 at 3.0 gives 24.00, and a null rate counts as
     * 0.
     */
    private void calculoPisCofinsST(Short calcularPisST, Short calcularCofinsST, double baseCalculo, Double aliquotaPisST, Double aliquotaCofinsST, HashMap h) {

        if ((calcularCofinsST != null) && (calcularCofinsST == 1)) {
            if (aliquotaCofinsST == null) {
                aliquotaCofinsST = 0.0;
            }
            double vrCofinsSt = baseCalculo * (aliquotaCofinsST / 100);
            // Zeroes the normal COFINS value when ST applies; a later normal COFINS calculation
            // can still overwrite it.
            h.put(VALOR_COFINS, 0.0);
            h.put(VALOR_COFINS_ST, vrCofinsSt);
            h.put(ALIQUOTA_COFINS_ST, aliquotaCofinsST);
            // The ST base is written only in this branch, so it stays 0.0 when COFINS ST is not
            // requested.
            h.put(VALOR_BC_COFINS_ST, baseCalculo);
        }

        if ((calcularPisST != null) && (calcularPisST == 1)) {
            if (aliquotaPisST == null) {
                aliquotaPisST = 0.0;
            }
            double vrPisSt = baseCalculo * (aliquotaPisST / 100);
            h.put(VALOR_PIS, 0.0);
            h.put(VALOR_PIS_ST, vrPisSt);
            h.put(ALIQUOTA_PIS_ST, aliquotaPisST);
            h.put(VALOR_BC_PIS_ST, baseCalculo);
        }

    }

    /**
     * Base = item value adjusted by each charge whose flag allows it. For example, with every flag
     * 1, item 1000, desconto 50, frete 30, ICMS 180 and the rest 0, the base is 1000 − 50 + 30 −
     * 180 = 800. Nothing clamps the result, so large deductions can make it negative.
     */
    private double getBC(double vrProdServ, double valorDesconto, double valorDespAcess, double valorFrete, double valorSeguro, double valorIcms, double valorIcmsDesonerado, double valorIcmsSemAproveitamento, double valorIpiObservacao) {
        double bc = vrProdServ;

        // Despite the flag's name, value 1 subtracts the discount from the base.
        if ((this.incluirDescontoBC == null) || (this.incluirDescontoBC == 1)) {
            bc = bc - (valorDesconto);
        }

        if ((this.incluirDespAcessBC == null) || (this.incluirDespAcessBC == 1)) {
            bc = bc + valorDespAcess;
        }

        if ((this.incluirFreteBC == null) || (this.incluirFreteBC == 1)) {
            bc = bc + valorFrete;
        }

        if ((this.incluirSeguroBC == null) || (this.incluirSeguroBC == 1)) {
            bc = bc + valorSeguro;
        }

        // The three ICMS amounts are deducted and the IPI observação amount is added, each only
        // when its flag is exactly 1; a null flag leaves the base unchanged.
        if ((this.incluirValorIcmsBC != null) && (this.incluirValorIcmsBC == 1)) {
            bc = bc - valorIcms;
        }

        if ((this.incluirValorIcmsDesoneradoBC != null) && (this.incluirValorIcmsDesoneradoBC == 1)) {
            bc = bc - valorIcmsDesonerado;
        }

        if ((this.incluirValorIcmsSemAproveitamento != null) && (this.incluirValorIcmsSemAproveitamento == 1)) {
            bc = bc - valorIcmsSemAproveitamento;
        }

        if ((this.incluirValorIpiObservacaoBC != null) && (this.incluirValorIpiObservacaoBC == 1)) {
            bc = bc + valorIpiObservacao;
        }

        return bc;
    }

}
