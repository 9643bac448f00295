/*
 * Rebuilds the rubric list of a termination (Recisao) in three passes. First it creates one
 * Rubricas2299 per movement item and sums running bases from the items, using the incidence codes
 * on each event's calculation type. Next it writes rubrics for the withholding totals already
 * stored on the termination, then rubrics for the computed bases and the FGTS fine. Totals and
 * bases share one upsert: the first rubric whose calculation type equals the type configured on
 * EmpresaRh is overwritten, otherwise a new rubric is appended. All results go into the Recisao
 * passed in.
 */
package selverio.service.impl.esocial.colaborador.desligamento;

import selverio.model.vo.EmpresaRh;
import selverio.model.vo.ItemMovimentoRescisao;
import selverio.model.vo.Recisao;
import selverio.model.vo.Rubricas2299;

import static selverio.tools.ContatoFormatUtil.arrredondarNumero;

import java.util.ArrayList;

/**
 * Holds no fields, so one instance can serve any number of terminations; every working value is a
 * local of the single method.
 */
public class UtilityCalculoRubricas2299 {

    /**
     * Every item's event must carry a calculation type with previdência, IRRF, FGTS and
     * rubric-type codes, because each chain is dereferenced without checks. The caller must have
     * filled the termination's totals and rates before calling, since they are copied straight
     * into rubrics.
     */
    public void calculoRubricas2299(Recisao recisao, EmpresaRh empresaRh) {

        // Replacing the list, rather than appending to it, means a second call for the same
        // termination rebuilds the rubrics instead of duplicating them.
        recisao.setRubricas(new ArrayList<>());
        // Each base starts at zero and stays 0.0 when no item matches its code. The base sections
        // below test for >= 0, so a zero base still produces a rubric.
        Double baseInss = 0.0;
        Double baseInssDec = 0.0;
        Double baseIrrf = 0.0;
        Double baseIrrfDec = 0.0;
        Double baseIrrfFerias = 0.0;
        Double baseFgts = 0.0;
        Double baseFgtsDec = 0.0;
        Double baseFgtsRescisao = 0.0;
        // One pass over the items both creates their rubrics and accumulates every base.
        for (ItemMovimentoRescisao item : recisao.getItemRescisao()) {
            boolean achou = false;
            if (!achou) {
                // The item's reference goes in the constructor slot that the later calls fill with
                // a rate, and its value goes in the value slot.
                Rubricas2299 rub = new Rubricas2299(item.getEventoColaborador().getTipoCalculoEvento(), item.getReferencia(), item.getValor(), recisao);
                // The consignment link is copied only when the event has one, so rubrics for
                // ordinary events keep the constructor's default.
                if (item.getEventoColaborador().getEventoConsignado() != null) {
                    rub.setConsignado(item.getEventoColaborador().getEventoConsignado());
                }
                recisao.getRubricas().add(rub);
            }

            // Rubric type "1" adds to the base and any other rubric type subtracts under the same
            // incidence code. For example, earnings of 3000.00 and 500.00 under code "11" plus a
            // 200.00 item of another type under "11" leave baseInss at 3300.00.
            if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("11")
                    && item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                // The item value is rounded before adding and the sum is rounded again after,
                // keeping each running base at two decimals across many double additions.
                baseInss = baseInss + arrredondarNumero(item.getValor(), 2);
                baseInss = arrredondarNumero(baseInss, 2);
            }

            //DESCONTOS
            else if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("11")) {
                baseInss = baseInss - arrredondarNumero(item.getValor(), 2);
                baseInss = arrredondarNumero(baseInss, 2);
            }

            // For this base, an item of rubric type "1" adds when its previdência code is "12" or
            // "22". An item of any other type subtracts only when the code is "12", so a non-"1"
            // item under "22" leaves the base unchanged.
            if ((item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("12")
                    || item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("22"))
                    && item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                baseInssDec = baseInssDec + arrredondarNumero(item.getValor(), 2);
                baseInssDec = arrredondarNumero(baseInssDec, 2);
            }
            else if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("12")) {
                baseInssDec = baseInssDec - arrredondarNumero(item.getValor(), 2);
                baseInssDec = arrredondarNumero(baseInssDec, 2);
            }

            // The IRRF bases use the event's IRRF incidence code, not the previdência one, so one
            // item can feed an INSS base and an IRRF base at the same time.
            if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("11")
                    && item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                baseIrrf = baseIrrf + arrredondarNumero(item.getValor(), 2);
                baseIrrf = arrredondarNumero(baseIrrf, 2);
            } else if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("11")) {
                baseIrrf = baseIrrf - arrredondarNumero(item.getValor(), 2);
                baseIrrf = arrredondarNumero(baseIrrf, 2);
            }

            if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("12")
                    && item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                baseIrrfDec = baseIrrfDec + arrredondarNumero(item.getValor(), 2);
                baseIrrfDec = arrredondarNumero(baseIrrfDec, 2);
            } else if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("12")) {
                baseIrrfDec = baseIrrfDec - arrredondarNumero(item.getValor(), 2);
                baseIrrfDec = arrredondarNumero(baseIrrfDec, 2);
            }

            // The three FGTS bases read the FGTS incidence code. Codes "11", "21" and "12" are
            // checked in separate if statements, but one item has a single code, so it lands in at
            // most one of them.
            if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaFgts().getCodigo().equals("11")
                    && item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                baseFgts = baseFgts + arrredondarNumero(item.getValor(), 2);
                baseFgts = arrredondarNumero(baseFgts, 2);
            } else if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaFgts().getCodigo().equals("11")) {
                baseFgts = baseFgts - arrredondarNumero(item.getValor(), 2);
                baseFgts = arrredondarNumero(baseFgts, 2);
            }

            // This base follows the same add-or-subtract rule under FGTS code "21" and feeds the
            // rescission FGTS base rubric further down.
            if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaFgts().getCodigo().equals("21")
                    && item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                baseFgtsRescisao = baseFgtsRescisao + arrredondarNumero(item.getValor(), 2);
                baseFgtsRescisao = arrredondarNumero(baseFgtsRescisao, 2);
            } else if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaFgts().getCodigo().equals("21")) {
                baseFgtsRescisao = baseFgtsRescisao - arrredondarNumero(item.getValor(), 2);
                baseFgtsRescisao = arrredondarNumero(baseFgtsRescisao, 2);
            }

            // Items under FGTS code "12" build the thirteenth-salary FGTS base with the same sign
            // rule.
            if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaFgts().getCodigo().equals("12")
                    && item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                baseFgtsDec = baseFgtsDec + arrredondarNumero(item.getValor(), 2);
                baseFgtsDec = arrredondarNumero(baseFgtsDec, 2);
            } else if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaFgts().getCodigo().equals("12")) {
                baseFgtsDec = baseFgtsDec - arrredondarNumero(item.getValor(), 2);
                baseFgtsDec = arrredondarNumero(baseFgtsDec, 2);
            }
        }
        /*INSS SALÁRIO*/
        if (recisao.getVlrInss() > 0) {
            // The flag records whether an existing rubric was updated, so the fallback below
            // appends only when no rubric carries the configured type.
            boolean achou = false;
            // The scan includes the item rubrics built above, so an item whose calculation type
            // equals the configured INSS type gets its reference and value replaced by the
            // termination's rate and INSS amount.
            for (Rubricas2299 rub : recisao.getRubricas()) {
                if (rub.getTipoCalculo().equals(empresaRh.getTpInss())) {
                    rub.setFatorRubrica(recisao.getAliqInssSalario());
                    rub.setValorRubrica(recisao.getVlrInss());
                    achou = true;
                    // Stopping at the first match means that if several rubrics share the type,
                    // only the earliest is changed.
                    break;
                }
            }
            if (!achou) {
                // Appended rubrics go to the end of the list, after the item rubrics, in the order
                // the sections run.
                Rubricas2299 rub = new Rubricas2299(empresaRh.getTpInss(), recisao.getAliqInssSalario(), recisao.getVlrInss(), recisao);
                recisao.getRubricas().add(rub);
            }
        }

        /*FGTS*/
        if (recisao.getVlrTotalBaseMes() > 0) {
            // The FGTS month base is a base, not a rate-based amount, so its factor is written as
            // 0.0 both when updating and when appending.
            boolean achou = false;
            for (Rubricas2299 rub : recisao.getRubricas()) {
                if (rub.getTipoCalculo().equals(empresaRh.getTpFgts())) {
                    rub.setFatorRubrica(0.0);
                    rub.setValorRubrica(recisao.getVlrTotalBaseMes());
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                Rubricas2299 rub = new Rubricas2299(empresaRh.getTpFgts(), 0.0, recisao.getVlrTotalBaseMes(), recisao);
                recisao.getRubricas().add(rub);
            }
        }


        /*INSS 13º SALÁRIO*/
        if (recisao.getVlrInss13() > 0) {
            // The thirteenth-salary INSS upsert runs only for a positive amount and pairs it with
            // the thirteenth-salary INSS rate.
            boolean achou = false;
            for (Rubricas2299 rub : recisao.getRubricas()) {
                if (rub.getTipoCalculo().equals(empresaRh.getTpInssDec())) {
                    rub.setFatorRubrica(recisao.getAliquotaInss13());
                    rub.setValorRubrica(recisao.getVlrInss13());
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                Rubricas2299 rub = new Rubricas2299(empresaRh.getTpInssDec(), recisao.getAliquotaInss13(), recisao.getVlrInss13(), recisao);
                recisao.getRubricas().add(rub);
            }
        }

        /*IRRF */
        if (recisao.getVrlIrrf() > 0) {
            // The IRRF amount and its rate are written the same way, and the rubric exists only
            // when the withheld amount is positive.
            boolean achou = false;
            for (Rubricas2299 rub : recisao.getRubricas()) {
                if (rub.getTipoCalculo().equals(empresaRh.getTpIrrf())) {
                    rub.setFatorRubrica(recisao.getAliquotaIrrf());
                    rub.setValorRubrica(recisao.getVrlIrrf());
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                Rubricas2299 rub = new Rubricas2299(empresaRh.getTpIrrf(), recisao.getAliquotaIrrf(), recisao.getVrlIrrf(), recisao);
                recisao.getRubricas().add(rub);
            }
        }

        /*IRRF FÉRIAS */
        if (recisao.getVlrIrrfFeriasGozadas() > 0) {
            // The IRRF on vacations taken is upserted under its own configured type with its own
            // rate.
            boolean achou = false;
            for (Rubricas2299 rub : recisao.getRubricas()) {
                if (rub.getTipoCalculo().equals(empresaRh.getTpIrrfFerias())) {
                    rub.setFatorRubrica(recisao.getAliqIrrfFerias());
                    rub.setValorRubrica(recisao.getVlrIrrfFeriasGozadas());
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                Rubricas2299 rub = new Rubricas2299(empresaRh.getTpIrrfFerias(), recisao.getAliqIrrfFerias(), recisao.getVlrIrrfFeriasGozadas(), recisao);
                recisao.getRubricas().add(rub);
            }
        }

        /*IRRF 13º SALÁRIO*/
        if (recisao.getVlrIrrf13() > 0) {
            // The thirteenth-salary IRRF is upserted last among the totals, so if its configured
            // type equals one used earlier, its amount overwrites the earlier one.
            boolean achou = false;
            for (Rubricas2299 rub : recisao.getRubricas()) {
                if (rub.getTipoCalculo().equals(empresaRh.getTpIrrfDec())) {
                    rub.setFatorRubrica(recisao.getAliquotaIrrf13());
                    rub.setValorRubrica(recisao.getVlrIrrf13());
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                Rubricas2299 rub = new Rubricas2299(empresaRh.getTpIrrfDec(), recisao.getAliquotaIrrf13(), recisao.getVlrIrrf13(), recisao);
                recisao.getRubricas().add(rub);
            }
        }

        /*BC INSS */
        if (baseInss >= 0) {
            // Unlike the totals above, the base rubrics use >= 0. A zero base is still written,
            // and only a negative base, from discounts exceeding earnings, is left out.
            boolean achou = false;
            for (Rubricas2299 rub : recisao.getRubricas()) {
                if (rub.getTipoCalculo().equals(empresaRh.getEventoBaseInss())) {
                    rub.setFatorRubrica(0.0);
                    rub.setValorRubrica(baseInss);
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                Rubricas2299 rub = new Rubricas2299(empresaRh.getEventoBaseInss(), 0.0, baseInss, recisao);
                recisao.getRubricas().add(rub);
            }
        }

        /*BC INSS 13º SALÁRIO */
        if (baseInssDec >= 0) {
            // The thirteenth-salary INSS base follows the same rule; a negative accumulated value
            // produces no rubric.
            boolean achou = false;
            for (Rubricas2299 rub : recisao.getRubricas()) {
                if (rub.getTipoCalculo().equals(empresaRh.getEventoBaseInssDec())) {
                    rub.setFatorRubrica(0.0);
                    rub.setValorRubrica(baseInssDec);
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                Rubricas2299 rub = new Rubricas2299(empresaRh.getEventoBaseInssDec(), 0.0, baseInssDec, recisao);
                recisao.getRubricas().add(rub);
            }
        }

        /*BC IRRF */
        if (baseIrrf >= 0) {
            // The >= 0 test uses the gross IRRF base before INSS is taken off, so the value
            // written can still be negative.
            boolean achou = false;
            for (Rubricas2299 rub : recisao.getRubricas()) {
                if (rub.getTipoCalculo().equals(empresaRh.getEventoBaseIrrf())) {
                    rub.setFatorRubrica(0.0);
                    // The INSS withheld is subtracted from the IRRF base and the result rounded to
                    // two decimals. For example, baseIrrf 3300.00 minus vlrInss 300.00 writes
                    // 3000.00.
                    rub.setValorRubrica(arrredondarNumero(baseIrrf - recisao.getVlrInss(), 2));
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                Rubricas2299 rub = new Rubricas2299(empresaRh.getEventoBaseIrrf(), 0.0, arrredondarNumero(baseIrrf - recisao.getVlrInss(), 2), recisao);
                recisao.getRubricas().add(rub);
            }
        }

        /*BC IRRF 13º SALÁRIO*/
        if (baseIrrfDec >= 0) {
            boolean achou = false;
            for (Rubricas2299 rub : recisao.getRubricas()) {
                if (rub.getTipoCalculo().equals(empresaRh.getEventoBaseIrrfDec())) {
                    rub.setFatorRubrica(0.0);
                    // The thirteenth-salary IRRF base is reduced by the thirteenth-salary INSS in
                    // the same way. For example, 1500.00 minus 120.00 writes 1380.00.
                    rub.setValorRubrica(arrredondarNumero(baseIrrfDec - recisao.getVlrInss13(), 2));
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                Rubricas2299 rub = new Rubricas2299(empresaRh.getEventoBaseIrrfDec(), 0.0, arrredondarNumero(baseIrrfDec - recisao.getVlrInss13(), 2), recisao);
                recisao.getRubricas().add(rub);
            }
        }

        /*BC IRRF FÉRIAS */
        if (baseIrrfFerias >= 0) {
            boolean achou = false;
            for (Rubricas2299 rub : recisao.getRubricas()) {
                if (rub.getTipoCalculo().equals(empresaRh.getEventoBaseIrrfFerias())) {
                    rub.setFatorRubrica(0.0);
                    rub.setValorRubrica(baseIrrfFerias);
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                Rubricas2299 rub = new Rubricas2299(empresaRh.getEventoBaseIrrfFerias(), 0.0, baseIrrfFerias, recisao);
                recisao.getRubricas().add(rub);
            }
        }

        /*BC FGTS */
        if (baseFgts >= 0) {
            // The FGTS base from items is written as computed, with no deduction, and carries
            // factor 0.0.
            boolean achou = false;
            for (Rubricas2299 rub : recisao.getRubricas()) {
                if (rub.getTipoCalculo().equals(empresaRh.getEventoBaseFgts())) {
                    rub.setFatorRubrica(0.0);
                    rub.setValorRubrica(baseFgts);
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                Rubricas2299 rub = new Rubricas2299(empresaRh.getEventoBaseFgts(), 0.0, baseFgts, recisao);
                recisao.getRubricas().add(rub);
            }
        }

        /*BC FGTS DÉCIMO-TERCEIRO */
        if (baseFgtsDec >= 0) {
            // The thirteenth-salary FGTS base uses the company's separate thirteenth-salary base
            // event.
            boolean achou = false;
            for (Rubricas2299 rub : recisao.getRubricas()) {
                if (rub.getTipoCalculo().equals(empresaRh.getEventoBaseFgtsDecimoTerceiro())) {
                    rub.setFatorRubrica(0.0);
                    rub.setValorRubrica(baseFgtsDec);
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                Rubricas2299 rub = new Rubricas2299(empresaRh.getEventoBaseFgtsDecimoTerceiro(), 0.0, baseFgtsDec, recisao);
                recisao.getRubricas().add(rub);
            }
        }


        /*BC FGTS RESCISÓRIO */
        if (baseFgtsRescisao >= 0) {
            // The rescission FGTS base is written under its own configured event, independent of
            // the month FGTS base upserted earlier from the termination's total.
            boolean achou = false;
            for (Rubricas2299 rub : recisao.getRubricas()) {
                if (rub.getTipoCalculo().equals(empresaRh.getEventoBaseFgtsRescisorio())) {
                    rub.setFatorRubrica(0.0);
                    rub.setValorRubrica(baseFgtsRescisao);
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                Rubricas2299 rub = new Rubricas2299(empresaRh.getEventoBaseFgtsRescisorio(), 0.0, baseFgtsRescisao, recisao);
                recisao.getRubricas().add(rub);
            }
        }

        /*MULTA FGTS RESCISÓRIO */
        if (recisao.getVlrMultaQuarentaPorCento() + recisao.getVlrMultaVintePorCentro() >= 0) {
            // The test sums both fine amounts, and when both are zero the sum passes >= 0, so a
            // fine rubric is written even with no fine due.
            boolean achou = false;
            for (Rubricas2299 rub : recisao.getRubricas()) {
                if (rub.getTipoCalculo().equals(empresaRh.getEventoMultaFgts())) {
                    rub.setFatorRubrica(0.0);
                    // The fine rubric's value is the sum of the forty-percent and twenty-percent
                    // fine amounts. For example, 4000.00 and 0.00 give 4000.00; the sum is not
                    // rounded here.
                    rub.setValorRubrica(recisao.getVlrMultaQuarentaPorCento() + recisao.getVlrMultaVintePorCentro());
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                Rubricas2299 rub = new Rubricas2299(empresaRh.getEventoMultaFgts(), 0.0, recisao.getVlrMultaQuarentaPorCento() + recisao.getVlrMultaVintePorCentro(), recisao);
                recisao.getRubricas().add(rub);
            }
        }
    }
}
