/*
 * Computes the base, rate and amount of several taxes (IRRF, INSS, ISS, Funrural, other,
 * SEST/SENAT, social contribution, the Lei 10833 tax, an estimated tax, CIDE and import tax). Each
 * tax has its own static method that returns a raw HashMap keyed by the constants below. Most
 * methods share one pattern. The base is product/service value plus accessory expenses, freight
 * and insurance. A type code then selects between calculating from rate and reduction percentage,
 * zeroing every key, or echoing the caller's own values. Finally the value and base are rounded,
 * and for some taxes the value is cleared when it falls under a minimum. The methods share no
 * state, so they can be called in any order.
 */
package selverio.utilities.impl.calculoimpostos;

import com.touchcomp.basementor.constants.enums.modelorps.EnumConstTipoISSModeloRPS;
import selverio.model.vo.ModeloFiscal;

import selverio.tools.ContatoFormatUtil;

import java.util.HashMap;

/**
 * Holds only constants and static methods; nothing here keeps instance state.
 */
public class CalculoOutrosImpostos {

    /**
     * Each method stores its results under these keys, so any reader of the returned map must use
     * the same constants; changing a string value changes the key written.
     */
    public final static String ALIQUOTA_INSS = "aliquotaInss";
    public final static String VALOR_INSS = "valorInss";
    public final static String VALOR_INSS_NAO_RETIDO = "valorInssNaoRetido";
    public final static String PERC_RED_INSS = "percRedInss";
    public final static String BC_INSS = "BCINSS";

    public final static String ALIQUOTA_IRRF = "aliquotaIrrf";
    public final static String VALOR_IRRF = "valorIrrf";
    public final static String BC_IRRF = "bcIrrf";
    public final static String PERC_RED_IRRF = "percRedIRRF";

    public final static String ALIQUOTA_ISS = "aliquotaIss";
    public final static String VALOR_ISS = "valorIss";
    public final static String BC_ISS = "bcIss";
    public final static String PERC_RED_ISS = "percRedISS";
    public final static String VALOR_DEDUCAO_ISS = "valorDeducaoISS";

    public final static String ALIQUOTA_FUNRURAL = "aliquotaFunrural";
    public final static String BC_FUNRURAL = "bcFunrural";
    public final static String VALOR_FUNRURAL = "valorFunrural";
    public final static String PERC_RED_FUNRURAL = "percRedFunrural";

    public final static String ALIQUOTA_LEI10833 = "aliquotaLei10833";
    public final static String VALOR_LEI10833 = "valorLei10833";
    public final static String BC_LEI10833 = "bcLei10833";
    
    public final static String ALIQUOTA_CIDE = "aliquotaCIDE";
    public final static String VALOR_CIDE = "valorCIDE";
    public final static String BC_CIDE = "bcCIDE";
    /**
     * PERC_RED_LEI10833 sits among the CIDE keys but is written only by calculoLei10833.
     */
    public final static String PERC_RED_LEI10833 = "percRedLei10833";
    

    public final static String ALIQUOTA_CONT_SOC = "aliquotaContSoc";
    public final static String VALOR_CONT_SOC = "valorContSoc";
    public final static String BC_CONT_SOC = "BCContSoc";
    public final static String PERC_RED_CONT_SOC = "percRedContSoc";

    public final static String ALIQUOTA_OUTROS = "aliquotaOutros";
    public final static String VALOR_OUTROS = "valorOutros";
    public final static String BC_OUTROS = "BCOutros";
    public final static String PERC_RED_OUTROS = "percRedOutros";

    public final static String ALIQUOTA_SEST_SENAT = "aliquotaSestSenat";
    public final static String VALOR_SEST_SENAT = "valorSestSenat";
    public final static String PERC_RED_SEST_SENAT = "percRedSestSenat";
    public final static String BC_SEST_SENAT = "BCSestSenat";

    /**
     * Keys for calcularValorImpostosPrevistos, which stores no reduction percentage.
     */
    public final static String BC_IMPOSTO_ESTIMADO = "bcImpostoEstimado";
    public final static String ALIQUOTA_IMPOSTO_ESTIMADA = "aliqImpEstimado";
    public final static String VALOR_IMPOSTOS_ESTIMADO = "vlrImpEstimado";
    
    /**
     * Keys for valoresImpImportacao, which also stores no reduction percentage.
     */
    public final static String BC_IMPOSTO_IMPORTACAO = "bcImpostoImportacao";
    public final static String ALIQUOTA_IMPOSTO_IMPORTACAO = "aliquotaImpostoImportacao";
    public final static String VALOR_IMPOSTO_IMPORTACAO = "valorImpostoImportacao";

    /**
     * tipoIRRF 1 calculates from the rate and reduction, and 0 zeroes all four keys. A null or any
     * other code echoes aliquotaIRRF, valorIrrf and percRedIRRF unchanged with the unreduced base.
     * The value is then cleared when below valorMinimoIrrf. Only value and base are rounded, while
     * rate and reduction stay as stored.
     */
    public static HashMap calculoIRRF(Short tipoIRRF, Double aliquotaIRRF, Double percRedIRRF, Double valorIrrf,
            Double valorMinimoIrrf, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, short modoArredondamento) {

        // valorDesconto takes no part in the base. Example: products 900, expenses 50, freight 30
        // and insurance 20 give a base of 1000.
        double baseCalculo = vrProdServ + valorDespAcess + valorFrete + valorSeguro;

        HashMap h = new HashMap();

        if (tipoIRRF != null && tipoIRRF.shortValue() == 1) {

            // A null rate or reduction counts as zero only in this calculating branch; the other
            // branches store them as received.
            aliquotaIRRF = aliquotaIRRF == null ? 0.0 : aliquotaIRRF;
            percRedIRRF = percRedIRRF == null ? 0.0 : percRedIRRF;

            double bcIRRF = 0.0;
            // The reduction is a percentage taken off the base: base 1000 with percRedIRRF 20
            // gives 1000 - 200 = 800. A zero or negative reduction keeps the full base.
            if (percRedIRRF > 0.0) {
                bcIRRF = baseCalculo - (baseCalculo * (percRedIRRF / 100.0));
            } else {
                bcIRRF = baseCalculo;
            }

            h.put(ALIQUOTA_IRRF, aliquotaIRRF);
            // The value is rate percent of the reduced base, so 1.5 on 800 gives 12.0, stored
            // unrounded until the end of the method.
            h.put(VALOR_IRRF, (aliquotaIRRF / 100.0) * bcIRRF);
            h.put(PERC_RED_IRRF, percRedIRRF);
            h.put(BC_IRRF, bcIRRF);
        } else if (tipoIRRF != null && tipoIRRF.shortValue() == 0) {
            // The zero branch still fills every key, so readers find 0.0 rather than absent
            // entries.
            h.put(ALIQUOTA_IRRF, 00.0);
            h.put(VALOR_IRRF, 00.0);
            h.put(PERC_RED_IRRF, 00.0);
            h.put(BC_IRRF, 00.0);
        } else {
            // Pass-through branch: the caller's own rate, value and reduction are kept as passed,
            // possibly null, and only the base is recalculated.
            h.put(ALIQUOTA_IRRF, aliquotaIRRF);
            h.put(VALOR_IRRF, valorIrrf);
            h.put(PERC_RED_IRRF, percRedIRRF);
            h.put(BC_IRRF, baseCalculo);
        }

        // The minimum applies after every branch, pass-through included. A computed 8.50 with
        // valorMinimoIrrf 10.00 becomes 0.0 while the base stays as it is. A null minimum skips
        // the check.
        valorIrrf = (Double) h.get(VALOR_IRRF);
        if (valorMinimoIrrf != null && valorIrrf < valorMinimoIrrf) {
            valorIrrf = 0.0;
        }

        // Rounding goes through ContatoFormatUtil.arrredondarNumero with 2 as the places argument
        // and the caller's rounding mode.
        h.put(VALOR_IRRF, ContatoFormatUtil.arrredondarNumero(valorIrrf, 2, modoArredondamento));
        h.put(BC_IRRF, ContatoFormatUtil.arrredondarNumero((Double) h.get(BC_IRRF), 2, modoArredondamento));
        return h;
    }

    /**
     * Follows the same flow as calculoIRRF, but codes 1 and 3 both calculate. Code 1 stores the
     * amount as VALOR_INSS with zero not-withheld, and code 3 stores it as VALOR_INSS_NAO_RETIDO
     * with zero withheld. Code 0 zeroes all five keys, and null or any other code echoes valorInss
     * and valorInssNaoRetido.
     */
    public static HashMap calculoINSS(Short tipoInss, Double aliquotaINSS, Double percRedINSS, Double valorInss,
            Double valorInssNaoRetido, Double valorMinimoInss, double valorFrete, double valorSeguro, double valorDespAcess,
            double valorDesconto, double vrProdServ, short modoArredondamento) {

        double baseCalculo = vrProdServ + valorDespAcess + valorFrete + valorSeguro;

        HashMap h = new HashMap();

        // Example: base 1000, no reduction and rate 11 give bcInss 1000 and an amount of 110.0.
        // Code 1 puts that amount in VALOR_INSS, and code 3 puts it in VALOR_INSS_NAO_RETIDO.
        if (tipoInss != null && (tipoInss.shortValue() == 1 || tipoInss.shortValue() == 3)) {

            aliquotaINSS = aliquotaINSS == null ? 0.0 : aliquotaINSS;
            percRedINSS = percRedINSS == null ? 0.0 : percRedINSS;

            double bcInss = 0.0;
            if (percRedINSS > 0.0) {
                bcInss = baseCalculo - (baseCalculo * (percRedINSS / 100.0));
            } else {
                bcInss = baseCalculo;
            }

            h.put(ALIQUOTA_INSS, aliquotaINSS);
            h.put(PERC_RED_INSS, percRedINSS);
            h.put(BC_INSS, bcInss);

            if (tipoInss.shortValue() == 1) {
                h.put(VALOR_INSS, (aliquotaINSS / 100.0) * bcInss);
                h.put(VALOR_INSS_NAO_RETIDO, 0.0);
            } else {
                h.put(VALOR_INSS_NAO_RETIDO, (aliquotaINSS / 100.0) * bcInss);
                h.put(VALOR_INSS, 0.0);
            }

        } else if (tipoInss != null && tipoInss.shortValue() == 0) {
            h.put(ALIQUOTA_INSS, 00.0);
            h.put(VALOR_INSS, 00.0);
            h.put(VALOR_INSS_NAO_RETIDO, 00.0);
            h.put(PERC_RED_INSS, 00.0);
            h.put(BC_INSS, 00.0);
        } else {
            h.put(ALIQUOTA_INSS, aliquotaINSS);
            h.put(VALOR_INSS, valorInss);
            h.put(VALOR_INSS_NAO_RETIDO, valorInssNaoRetido);
            h.put(PERC_RED_INSS, percRedINSS);
            h.put(BC_INSS, baseCalculo);
        }

        // The same valorMinimoInss is checked against each of the two amounts separately, so one
        // can be zeroed while the other stays. The local valorInss is reused for the second check.
        valorInss = (Double) h.get(VALOR_INSS);
        if (valorMinimoInss != null && valorInss < valorMinimoInss) {
            valorInss = 0.0;
        }

        // The withheld amount is written back rounded before the not-withheld amount is read, so
        // the two roundings are independent of each other.
        h.put(VALOR_INSS, ContatoFormatUtil.arrredondarNumero(valorInss, 2, modoArredondamento));

        valorInss = (Double) h.get(VALOR_INSS_NAO_RETIDO);
        if (valorMinimoInss != null && valorInss < valorMinimoInss) {
            valorInss = 0.0;
        }

        h.put(VALOR_INSS_NAO_RETIDO, ContatoFormatUtil.arrredondarNumero(valorInss, 2, modoArredondamento));
        h.put(BC_INSS, ContatoFormatUtil.arrredondarNumero((Double) h.get(BC_INSS), 2, modoArredondamento));

        return h;
    }

    /**
     * ISS codes come from EnumConstTipoISSModeloRPS. Normal and withheld calculate the same way
     * here, and NAO_CALCULAR zeroes the keys. EXIBIR_ALIQ_BC_NAO_CALC keeps the rate, reduction
     * and full base but a zero value. Anything else, including null, echoes the caller's rate and
     * value and writes no reduction key.
     */
    public static HashMap calculoISS(Short tipoISS, Double aliquotaISS, Double percRedISS, Double valorIss,
            Double valorMinimoIss, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, short modoArredondamento) {

        double baseCalculo = vrProdServ + valorDespAcess + valorFrete + valorSeguro;

        HashMap h = new HashMap();

        if (tipoISS != null && (tipoISS.shortValue() == EnumConstTipoISSModeloRPS.TIPO_ISS_NORMAL.getValue()
                || tipoISS.shortValue() == EnumConstTipoISSModeloRPS.TIPO_ISS_RETIDO.getValue())) {

            aliquotaISS = aliquotaISS == null ? 0.0 : aliquotaISS;
            percRedISS = percRedISS == null ? 0.0 : percRedISS;

            double bcIss = 0.0;
            // bcOriginal keeps the unreduced base so the deduction can be stored as the difference
            // between the two.
            double bcOriginal = baseCalculo;
            if (percRedISS > 0.0) {
                bcIss = baseCalculo - (baseCalculo * (percRedISS / 100.0));

            } else {
                bcIss = baseCalculo;
            }

            h.put(ALIQUOTA_ISS, aliquotaISS);
            h.put(VALOR_ISS, (aliquotaISS / 100.0) * bcIss);
            h.put(PERC_RED_ISS, percRedISS);
            h.put(BC_ISS, bcIss);

            // VALOR_DEDUCAO_ISS is written only in this branch and is never rounded. Base 1000
            // with reduction 40 gives bcIss 600 and a deduction of 400.
            h.put(VALOR_DEDUCAO_ISS, (bcOriginal - bcIss));

        } else if (tipoISS != null && tipoISS.shortValue() == EnumConstTipoISSModeloRPS.TIPO_ISS_NAO_CALCULAR.getValue()) {
            h.put(ALIQUOTA_ISS, 00.0);
            h.put(VALOR_ISS, 00.0);
            h.put(PERC_RED_ISS, 00.0);
            h.put(BC_ISS, 00.0);
        } else if (tipoISS != null && tipoISS.shortValue() == EnumConstTipoISSModeloRPS.TIPO_ISS_EXIBIR_ALIQ_BC_NAO_CALC.getValue()) {
            // Shows the rate and the full base without charging ISS; the reduction is stored but
            // not applied to the base.
            h.put(ALIQUOTA_ISS, aliquotaISS);
            h.put(VALOR_ISS, 00.0);
            h.put(PERC_RED_ISS, percRedISS);
            h.put(BC_ISS, baseCalculo);
        } else {
            h.put(ALIQUOTA_ISS, aliquotaISS);
            h.put(VALOR_ISS, valorIss);
            h.put(BC_ISS, baseCalculo);
        }

        // Below-minimum values become 0.0, and a null minimum skips the check. The base is never
        // affected by the minimum.
        valorIss = (Double) h.get(VALOR_ISS);
        if (valorMinimoIss != null && valorIss < valorMinimoIss) {
            valorIss = 0.0;
        }

        h.put(VALOR_ISS, ContatoFormatUtil.arrredondarNumero(valorIss, 2, modoArredondamento));

        h.put(BC_ISS, ContatoFormatUtil.arrredondarNumero((Double) h.get(BC_ISS), 2, modoArredondamento));

        return h;
    }

    /**
     * The type code comes from modeloFiscal.getTipoFunrural(), so modeloFiscal is dereferenced
     * unchecked. It follows the same calculate, zero or pass-through flow, with no minimum value
     * applied.
     */
    public static HashMap calculoFunrural(ModeloFiscal modeloFiscal, Double aliquotaFunrural, Double percRedFunrural,
            Double valorFunrural,
            double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, short modoArredondamento) {

        double baseCalculo = vrProdServ + valorDespAcess + valorFrete + valorSeguro;

        HashMap h = new HashMap();

        if (modeloFiscal.getTipoFunrural() != null && modeloFiscal.getTipoFunrural() == 1) {

            aliquotaFunrural = aliquotaFunrural == null ? 0.0 : aliquotaFunrural;
            percRedFunrural = percRedFunrural == null ? 0.0 : percRedFunrural;

            double bcFunrural = 0.0;
            if (percRedFunrural > 0.0) {
                // Example: base 2000, reduction 10 and rate 1.5 give bcFunrural 1800 and a value
                // of 27.0.
                bcFunrural = baseCalculo - (baseCalculo * (percRedFunrural / 100.0));
            } else {
                bcFunrural = baseCalculo;
            }
            h.put(ALIQUOTA_FUNRURAL, aliquotaFunrural);
            h.put(VALOR_FUNRURAL, (aliquotaFunrural / 100.0) * bcFunrural);
            h.put(PERC_RED_FUNRURAL, percRedFunrural);
            h.put(BC_FUNRURAL, bcFunrural);
        } else if (modeloFiscal.getTipoFunrural() != null && modeloFiscal.getTipoFunrural().shortValue() == 0) {
            h.put(ALIQUOTA_FUNRURAL, 00.0);
            h.put(VALOR_FUNRURAL, 00.0);
            h.put(PERC_RED_FUNRURAL, 00.0);
            h.put(BC_FUNRURAL, 00.0);
        } else {
            h.put(ALIQUOTA_FUNRURAL, aliquotaFunrural);
            h.put(VALOR_FUNRURAL, valorFunrural);
            h.put(PERC_RED_FUNRURAL, percRedFunrural);
            h.put(BC_FUNRURAL, baseCalculo);
        }

        // Rounding reads the map values back, so whichever branch ran, the stored value and base
        // are replaced by their rounded forms.
        h.put(VALOR_FUNRURAL, ContatoFormatUtil.arrredondarNumero((Double) h.get(VALOR_FUNRURAL), 2, modoArredondamento));
        h.put(BC_FUNRURAL, ContatoFormatUtil.arrredondarNumero((Double) h.get(BC_FUNRURAL), 2, modoArredondamento));
        return h;
    }

    /**
     * Follows the same flow as calculoIRRF for the other tax. tipoOutros 1 calculates, 0 zeroes,
     * and anything else echoes the caller's values; the minimum check runs after all of these.
     */
    public static HashMap calculoOutros(Short tipoOutros, Double aliquotaOutros, Double percRedOutros,
            Double valorOutros, Double valorMinimoOutros,
            double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, short modoArredondamento) {

        double baseCalculo = vrProdServ + valorDespAcess + valorFrete + valorSeguro;

        HashMap h = new HashMap();

        if (tipoOutros != null && tipoOutros == 1) {

            aliquotaOutros = aliquotaOutros == null ? 0.0 : aliquotaOutros;
            percRedOutros = percRedOutros == null ? 0.0 : percRedOutros;

            double bcOutros = 0.0;
            if (percRedOutros > 0.0) {
                // Example: base 1000, reduction 25 and rate 2 give bcOutros 750 and a value of
                // 15.0.
                bcOutros = baseCalculo - (baseCalculo * (percRedOutros / 100.0));
            } else {
                bcOutros = baseCalculo;
            }
            h.put(ALIQUOTA_OUTROS, aliquotaOutros);
            h.put(VALOR_OUTROS, (aliquotaOutros / 100.0) * bcOutros);
            h.put(PERC_RED_OUTROS, percRedOutros);
            h.put(BC_OUTROS, bcOutros);

        } else if (tipoOutros != null && tipoOutros.shortValue() == 0) {
            h.put(ALIQUOTA_OUTROS, 00.0);
            h.put(VALOR_OUTROS, 00.0);
            h.put(PERC_RED_OUTROS, 00.0);
            h.put(BC_OUTROS, 00.0);
        } else {
            h.put(ALIQUOTA_OUTROS, aliquotaOutros);
            h.put(VALOR_OUTROS, valorOutros);
            h.put(PERC_RED_OUTROS, percRedOutros);
            h.put(BC_OUTROS, baseCalculo);
        }

        // A value under valorMinimoOutros is cleared, for instance 4.99 against a minimum of 5.00.
        valorOutros = (Double) h.get(VALOR_OUTROS);
        if (valorMinimoOutros != null && valorOutros < valorMinimoOutros) {
            valorOutros = 0.0;
        }

        h.put(VALOR_OUTROS, ContatoFormatUtil.arrredondarNumero(valorOutros, 2, modoArredondamento));
        h.put(BC_OUTROS, ContatoFormatUtil.arrredondarNumero((Double) h.get(BC_OUTROS), 2, modoArredondamento));

        return h;
    }

    /**
     * Reads its type from modeloFiscal.getTipoSestSenat() like calculoFunrural, and likewise
     * applies no minimum.
     */
    public static HashMap calculoSestSenat(ModeloFiscal modeloFiscal, Double aliquotaSestSenat, Double percRedSestSenat,
            Double valorSestSenat,
            double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, short modoArredondamento) {

        double baseCalculo = vrProdServ + valorDespAcess + valorFrete + valorSeguro;

        HashMap h = new HashMap();

        if (modeloFiscal.getTipoSestSenat() != null && modeloFiscal.getTipoSestSenat() == 1) {

            aliquotaSestSenat = aliquotaSestSenat == null ? 0.0 : aliquotaSestSenat;
            percRedSestSenat = percRedSestSenat == null ? 0.0 : percRedSestSenat;

            double bcSestSenat = 0.0;
            if (percRedSestSenat > 0.0) {
                // Example: base 500 with reduction 10 gives 450, and a rate of 2.5 then gives
                // 11.25.
                bcSestSenat = baseCalculo - (baseCalculo * (percRedSestSenat / 100.0));
            } else {
                bcSestSenat = baseCalculo;
            }

            h.put(ALIQUOTA_SEST_SENAT, aliquotaSestSenat);
            h.put(VALOR_SEST_SENAT, (aliquotaSestSenat / 100.0) * bcSestSenat);
            h.put(PERC_RED_SEST_SENAT, percRedSestSenat);
            h.put(BC_SEST_SENAT, bcSestSenat);

        } else if (modeloFiscal.getTipoSestSenat() != null && modeloFiscal.getTipoSestSenat().shortValue() == 0) {
            h.put(ALIQUOTA_SEST_SENAT, 00.0);
            h.put(VALOR_SEST_SENAT, 00.0);
            h.put(PERC_RED_SEST_SENAT, 00.0);
            h.put(BC_SEST_SENAT, 00.0);
        } else {
            h.put(ALIQUOTA_SEST_SENAT, aliquotaSestSenat);
            h.put(VALOR_SEST_SENAT, valorSestSenat);
            h.put(PERC_RED_SEST_SENAT, percRedSestSenat);
            h.put(BC_SEST_SENAT, baseCalculo);
        }

        h.put(VALOR_SEST_SENAT, ContatoFormatUtil.arrredondarNumero((Double) h.get(VALOR_SEST_SENAT), 2, modoArredondamento));
        h.put(BC_SEST_SENAT, ContatoFormatUtil.arrredondarNumero((Double) h.get(BC_SEST_SENAT), 2, modoArredondamento));
        return h;
    }

    /**
     * valorMinimoContSoc comes before valorContSoc in this parameter list, while the other methods
     * take the value before the minimum.
     */
    public static HashMap calculoContSoc(Short tipoContSoc, Double aliquotaContSoc, Double percRedContSoc,
            Double valorMinimoContSoc, Double valorContSoc, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, short modoArredondamento) {

        double baseCalculo = vrProdServ + valorDespAcess + valorFrete + valorSeguro;

        HashMap h = new HashMap();

        if (tipoContSoc != null && tipoContSoc.shortValue() == 1) {

            aliquotaContSoc = aliquotaContSoc == null ? 0.0 : aliquotaContSoc;
            percRedContSoc = percRedContSoc == null ? 0.0 : percRedContSoc;

            double bcContSoc = 0.0;
            if (percRedContSoc > 0.0) {
                // Example: base 1000, no reduction and rate 1 give a value of 10.0.
                bcContSoc = baseCalculo - (baseCalculo * (percRedContSoc / 100.0));
            } else {
                bcContSoc = baseCalculo;
            }

            h.put(ALIQUOTA_CONT_SOC, aliquotaContSoc);
            h.put(VALOR_CONT_SOC, (aliquotaContSoc / 100.0) * bcContSoc);
            h.put(PERC_RED_CONT_SOC, percRedContSoc);
            h.put(BC_CONT_SOC, bcContSoc);

        } else if (tipoContSoc != null && tipoContSoc.shortValue() == 0) {
            h.put(ALIQUOTA_CONT_SOC, 00.0);
            h.put(VALOR_CONT_SOC, 00.0);
            h.put(PERC_RED_CONT_SOC, 00.0);
            h.put(BC_CONT_SOC, 00.0);
        } else {
            h.put(ALIQUOTA_CONT_SOC, aliquotaContSoc);
            h.put(VALOR_CONT_SOC, valorContSoc);
            h.put(PERC_RED_CONT_SOC, percRedContSoc);
            h.put(BC_CONT_SOC, baseCalculo);
        }
        // Here the value is rounded before the minimum check, and the result of the check is
        // stored back without rounding again. The minimum therefore compares against the rounded
        // amount: if 9.996 rounds to 10.00, it passes a minimum of 10.00.
        h.put(VALOR_CONT_SOC, ContatoFormatUtil.arrredondarNumero((Double) h.get(VALOR_CONT_SOC), 2, modoArredondamento));

        valorContSoc = (Double) h.get(VALOR_CONT_SOC);
        if (valorMinimoContSoc != null && valorContSoc < valorMinimoContSoc) {
            valorContSoc = 0.0;
        }

        h.put(VALOR_CONT_SOC, valorContSoc);
        h.put(BC_CONT_SOC, ContatoFormatUtil.arrredondarNumero((Double) h.get(BC_CONT_SOC), 2, modoArredondamento));

        return h;
    }

    /**
     * Reads its type from modeloFiscal.getTipoLei10833() and follows the same calculate, zero or
     * pass-through flow, without a minimum.
     */
    public static HashMap calculoLei10833(ModeloFiscal modeloFiscal, Double aliquotaLei10833, Double percRedLei10833,
            Double valorLei10833, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, short modoArredondamento) {

        double baseCalculo = vrProdServ + valorDespAcess + valorFrete + valorSeguro;

        HashMap h = new HashMap();

        if (modeloFiscal.getTipoLei10833() != null && modeloFiscal.getTipoLei10833() == 1) {

            aliquotaLei10833 = aliquotaLei10833 == null ? 0.0 : aliquotaLei10833;
            percRedLei10833 = percRedLei10833 == null ? 0.0 : percRedLei10833;

            double bcLei10833 = 0.0;
            if (percRedLei10833 > 0.0) {
                // Example: base 1000, reduction 0 and rate 4.65 give a value of 46.5.
                bcLei10833 = baseCalculo - (baseCalculo * (percRedLei10833 / 100.0));
            } else {
                bcLei10833 = baseCalculo;
            }

            h.put(ALIQUOTA_LEI10833, aliquotaLei10833);
            h.put(VALOR_LEI10833, (aliquotaLei10833 / 100.0) * bcLei10833);
            h.put(PERC_RED_LEI10833, percRedLei10833);
            h.put(BC_LEI10833, bcLei10833);

        } else if (modeloFiscal.getTipoLei10833() != null && modeloFiscal.getTipoLei10833() == 0) {
            h.put(ALIQUOTA_LEI10833, 00.0);
            h.put(VALOR_LEI10833, 00.0);
            h.put(PERC_RED_LEI10833, 00.0);
            h.put(BC_LEI10833, 00.0);
        } else {
            h.put(ALIQUOTA_LEI10833, aliquotaLei10833);
            h.put(VALOR_LEI10833, valorLei10833);
            h.put(PERC_RED_LEI10833, percRedLei10833);
            h.put(BC_LEI10833, baseCalculo);
        }

        h.put(VALOR_LEI10833, ContatoFormatUtil.arrredondarNumero((Double) h.get(VALOR_LEI10833), 2, modoArredondamento));
        h.put(BC_LEI10833, ContatoFormatUtil.arrredondarNumero((Double) h.get(BC_LEI10833), 2, modoArredondamento));
        return h;
    }

    /**
     * Estimates a tax with no type code. modeloFiscal and valorImpostoEst are not read, and the
     * base is never reduced, so the value is always rate percent of the base. Rounding uses the
     * two-argument arrredondarNumero, without a rounding mode from the caller.
     */
    public static HashMap calcularValorImpostosPrevistos(ModeloFiscal modeloFiscal, Double aliquotaImpostoEst, Double valorImpostoEst,
            double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ) {

        double baseCalculo = vrProdServ + valorDespAcess + valorFrete + valorSeguro;
        HashMap h = new HashMap();
        
        // A null rate gives a zero estimate. Otherwise, for example, base 1000 at rate 13.45 gives
        // 134.5.
        aliquotaImpostoEst = (aliquotaImpostoEst == null) ? 0.0 : aliquotaImpostoEst;
        double bcImpostoEst = 0.0;
        bcImpostoEst = baseCalculo;
     
        h.put(ALIQUOTA_IMPOSTO_ESTIMADA, aliquotaImpostoEst);
        h.put(VALOR_IMPOSTOS_ESTIMADO, (aliquotaImpostoEst/100)*bcImpostoEst);
        h.put(BC_IMPOSTO_ESTIMADO, bcImpostoEst);

        h.put(VALOR_IMPOSTOS_ESTIMADO, ContatoFormatUtil.arrredondarNumero((Double) h.get(VALOR_IMPOSTOS_ESTIMADO), 2));
        h.put(BC_IMPOSTO_ESTIMADO, ContatoFormatUtil.arrredondarNumero((Double) h.get(BC_IMPOSTO_ESTIMADO), 2));

        return h;

    }

    /**
     * Charges CIDE per unit of quantity rather than as a percentage of a money base;
     * quantidadeBCCide serves both as multiplier and as stored base. Results are rounded with 4 as
     * the places argument and no rounding mode.
     */
    public static HashMap calculoCIDE(ModeloFiscal modeloFiscal, Double aliquotaCIDE, Double valorCIDE,
            double quantidadeBCCide) {

        double baseCalculo = quantidadeBCCide;

        HashMap h = new HashMap();

        if (modeloFiscal.getTipoCalculoCide() != null && modeloFiscal.getTipoCalculoCide() == 1) {

            aliquotaCIDE = aliquotaCIDE == null ? 0.0 : aliquotaCIDE;

            h.put(ALIQUOTA_CIDE, aliquotaCIDE);
            // There is no division by 100 here, unlike the percentage taxes: a rate of 0.1 on 5000
            // units gives 500.0.
            h.put(VALOR_CIDE, aliquotaCIDE * quantidadeBCCide);
            h.put(BC_CIDE, baseCalculo);

        } else if (modeloFiscal.getTipoCalculoCide()!= null &&  modeloFiscal.getTipoCalculoCide() == 0) {
            h.put(ALIQUOTA_CIDE, 00.0);
            h.put(VALOR_CIDE, 00.0);
            h.put(BC_CIDE, 00.0);
        } else {
            // Pass-through keeps the caller's rate and value, with the quantity as base.
            h.put(ALIQUOTA_CIDE, aliquotaCIDE);
            h.put(VALOR_CIDE, valorCIDE);
            h.put(BC_CIDE, baseCalculo);
        }

        h.put(VALOR_CIDE, ContatoFormatUtil.arrredondarNumero((Double) h.get(VALOR_CIDE), 4));
        h.put(BC_CIDE, ContatoFormatUtil.arrredondarNumero((Double) h.get(BC_CIDE), 4));
        return h;
    }

    /**
     * The base is vrProdServ alone; freight, insurance, expenses and discount are not added. Code
     * 1 calculates rate percent of that base, so 10 on 3000 gives 300.0, and code 0 zeroes all
     * three keys.
     */
    public static HashMap valoresImpImportacao(ModeloFiscal modeloFiscal, Double aliquotaImpImportacao, Double valorImpostoEst,
            double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ) {

        double bc = vrProdServ;
        HashMap h = new HashMap();

        // Only this method checks modeloFiscal for null. With a null modeloFiscal, a null code or
        // any code other than 0 or 1, neither branch puts any entry.
        if (modeloFiscal != null && modeloFiscal.getTipoCalculoImpImportacao() != null && modeloFiscal.getTipoCalculoImpImportacao() == 1) {

            aliquotaImpImportacao = aliquotaImpImportacao == null ? 0.0 : aliquotaImpImportacao;
            h.put(ALIQUOTA_IMPOSTO_IMPORTACAO, aliquotaImpImportacao);
            h.put(VALOR_IMPOSTO_IMPORTACAO, (aliquotaImpImportacao / 100) * bc);
            h.put(BC_IMPOSTO_IMPORTACAO, bc);

        } else  if (modeloFiscal != null && modeloFiscal.getTipoCalculoImpImportacao() != null && modeloFiscal.getTipoCalculoImpImportacao() == 0) {
            h.put(ALIQUOTA_IMPOSTO_IMPORTACAO, 0.0);
            h.put(VALOR_IMPOSTO_IMPORTACAO, 0.0);
            h.put(BC_IMPOSTO_IMPORTACAO, 0.0);
        }

        // Both values are rounded with 2 as the places argument and no caller-given rounding mode.
        h.put(VALOR_IMPOSTO_IMPORTACAO, ContatoFormatUtil.arrredondarNumero((Double) h.get(VALOR_IMPOSTO_IMPORTACAO), 2));
        h.put(BC_IMPOSTO_IMPORTACAO, ContatoFormatUtil.arrredondarNumero((Double) h.get(BC_IMPOSTO_IMPORTACAO), 2));
        return h;
    }
}
