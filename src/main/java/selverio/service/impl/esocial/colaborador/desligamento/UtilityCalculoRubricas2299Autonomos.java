/*
 * Builds the rubric list of a TerminoTrabalhadorSemVinculo record from its items and from the INSS
 * and IRRF figures already stored on it. It also keeps signed totals for two INSS bases. The
 * method first clears the record's rubric list, then walks each item, adding or updating one entry
 * per calculation type and moving the running bases according to the item's codes. After the loop
 * it upserts, in a fixed order, entries for INSS, INSS dec and IRRF using types configured on
 * EmpresaRh, and finally entries for the two INSS bases.
 */
package selverio.service.impl.esocial.colaborador.desligamento;

import selverio.model.vo.EmpresaRh;
import selverio.model.vo.ItemTerminoTrabalhadorSemVinculo;
import selverio.model.vo.Rubricas2299;
import selverio.model.vo.TerminoTrabalhadorSemVinculo;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;

/**
 * Has no fields, so every call works only on the objects passed in and one instance can be reused
 * freely.
 */
public class UtilityCalculoRubricas2299Autonomos {

    /**
     * Changes vo in place and returns nothing. Whenever two steps resolve to the same calculation
     * type, the later step overwrites the earlier entry, so the order of the blocks below decides
     * which value survives.
     */
    public void calculoRubricas2299(TerminoTrabalhadorSemVinculo vo, EmpresaRh empresaRh) {
        // Starts from a fresh list so entries from an earlier run are not kept; the item loop
        // searches this same list, so it has to exist before the loop starts.
        vo.setRubricas(new ArrayList<>());
        // Signed running totals for the INSS bases; after every change each total is passed
        // through arrredondarNumero with 2, so it stays at two decimals from item to item.
        Double baseInss = 0.0;
        Double baseInssDec = 0.0;
        Double baseIrrf = 0.0;
        Double baseIrrfDec = 0.0;
        Double baseFgts = 0.0;
        Double baseFgtsDec = 0.0;
        Double baseFgtsRescisao = 0.0;

        for (ItemTerminoTrabalhadorSemVinculo item : vo.getItensTerminoTsv()) {

            boolean achou = false;
            // Upsert by calculation type: an existing entry of this item's type gets its factor
            // and value replaced, not summed, so with two items of one type only the last item's
            // reference and value remain.
            for (Rubricas2299 rubrica : vo.getRubricas()) {
                if (rubrica.getTipoCalculo().equals(item.getEventoColaborador().getTipoCalculoEvento())) {
                    rubrica.setFatorRubrica(item.getReferencia());
                    rubrica.setValorRubrica(item.getValor());
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                // A new entry stores the item's reference as its factor plus the item's value, and
                // keeps a link back to vo.
                Rubricas2299 rub = new Rubricas2299(item.getEventoColaborador().getTipoCalculoEvento(), item.getReferencia(), item.getValor(), vo);
                vo.getRubricas().add(rub);
            }

            // An item with previdência code 11 adds to the INSS base when its rubric type code is
            // 1 and subtracts for any other type code. For example, items of 1000.00 with type 1
            // and 150.00 with type 3, both code 11, leave a base of 850.00. Items with other codes
            // do not touch it.
            if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("11")
                    && item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                // The item value is rounded by arrredondarNumero before it is added, and the total
                // is rounded again after.
                baseInss += ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                baseInss = ContatoFormatUtil.arrredondarNumero(baseInss, 2);
            } else if ((item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("11"))) {
                baseInss -= ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                baseInss = ContatoFormatUtil.arrredondarNumero(baseInss, 2);
            }

            // For the dec base, codes 12 and 22 both add when the type code is 1, but only code 12
            // subtracts for other types. A code 22 item with any other type code therefore leaves
            // baseInssDec unchanged.
            if ((item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("12")
                    || item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("22")) && item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                baseInssDec += ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                baseInssDec = ContatoFormatUtil.arrredondarNumero(baseInssDec, 2);
            } else if ((item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("12"))) {
                baseInssDec -= ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                baseInssDec = ContatoFormatUtil.arrredondarNumero(baseInssDec, 2);
            }

            if ((item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("11")
                    && item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1"))) {
                baseIrrf += ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                baseIrrf = ContatoFormatUtil.arrredondarNumero(baseIrrf, 2);
            } else if (((item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("11")))) {
                baseIrrf -= ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                baseIrrf = ContatoFormatUtil.arrredondarNumero(baseIrrf, 2);
            }

            if (((item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("12")
                    && item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")))) {
                baseIrrfDec += ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                baseIrrfDec = ContatoFormatUtil.arrredondarNumero(baseIrrfDec, 2);
            } else if (((item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("12")))) {
                baseIrrfDec -= ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                baseIrrfDec = ContatoFormatUtil.arrredondarNumero(baseIrrfDec, 2);
            }

            if ((item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaFgts().getCodigo().equals("11")
                    && item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1"))) {
                baseFgts += ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                baseFgts = ContatoFormatUtil.arrredondarNumero(baseFgts, 2);
            } else if (((item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaFgts().getCodigo().equals("11")))) {
                baseFgts -= ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                baseFgts = ContatoFormatUtil.arrredondarNumero(baseFgts, 2);
            }

            if ((item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaFgts().getCodigo().equals("21")
                    && item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1"))) {
                baseFgtsRescisao += ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                baseFgtsRescisao = ContatoFormatUtil.arrredondarNumero(baseFgtsRescisao, 2);
            } else if ((item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaFgts().getCodigo().equals("21"))) {
                baseFgtsRescisao -= ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                baseFgtsRescisao = ContatoFormatUtil.arrredondarNumero(baseFgtsRescisao, 2);
            }

            if (((item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("12")
                    && item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")))) {
                baseFgtsDec += ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                baseFgtsDec = ContatoFormatUtil.arrredondarNumero(baseFgtsDec, 2);
            } else if (((item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("12")))) {
                baseFgtsDec -= ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                baseFgtsDec = ContatoFormatUtil.arrredondarNumero(baseFgtsDec, 2);
            }
        }

        // Runs after the item loop, so the record's own INSS rate and value replace any item entry
        // whose type equals getTpInss. A value of zero or less adds nothing and leaves such an
        // item entry as it was.
        if (vo.getValorInss() > 0) {
            boolean achou = false;
            for (Rubricas2299 rub : vo.getRubricas()) {
                if (rub.getTipoCalculo().equals(empresaRh.getTpInss())) {
                    rub.setFatorRubrica(vo.getAliquotaInss());
                    rub.setValorRubrica(vo.getValorInss());
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                // The rate goes in as the factor, unlike the base entries further down, which
                // carry a factor of 0.0.
                Rubricas2299 rub = new Rubricas2299(empresaRh.getTpInss(), vo.getAliquotaInss(), vo.getValorInss(), vo);
                vo.getRubricas().add(rub);
            }
        }

        // Same upsert for the dec INSS figures, keyed by the dec INSS type configured on
        // EmpresaRh.
        if (vo.getValorInssDec() > 0) {
            boolean achou = false;
            for (Rubricas2299 rub : vo.getRubricas()) {
                if (rub.getTipoCalculo().equals(empresaRh.getTpInssDec())) {
                    rub.setFatorRubrica(vo.getAliquotaInssDec());
                    rub.setValorRubrica(vo.getValorInssDec());
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                Rubricas2299 rub = new Rubricas2299(empresaRh.getTpInssDec(), vo.getAliquotaInssDec(), vo.getValorInssDec(), vo);
                vo.getRubricas().add(rub);
            }
        }

        // Same upsert for IRRF. Only a positive value is written, so a record with no IRRF keeps
        // whatever entry the items produced for that type.
        if (vo.getValorIrrf() > 0) {
            boolean achou = false;
            for (Rubricas2299 rub : vo.getRubricas()) {
                if (rub.getTipoCalculo().equals(empresaRh.getTpIrrf())) {
                    rub.setFatorRubrica(vo.getAliquotaIrrf());
                    rub.setValorRubrica(vo.getValorIrrf());
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                Rubricas2299 rub = new Rubricas2299(empresaRh.getTpIrrf(), vo.getAliquotaIrrf(), vo.getValorIrrf(), vo);
                vo.getRubricas().add(rub);
            }
        }

        // A base of exactly zero still gets an entry with value 0.0, while a negative total,
        // meaning the deductions outweigh the additions, gets none. The factor is always fixed at
        // 0.0.
        if (baseInss >= 0) {
            boolean achou = false;
            for (Rubricas2299 rub : vo.getRubricas()) {
                if (rub.getTipoCalculo().equals(empresaRh.getEventoBaseInss())) {
                    rub.setFatorRubrica(0.0);
                    rub.setValorRubrica(baseInss);
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                Rubricas2299 rub = new Rubricas2299(empresaRh.getEventoBaseInss(), 0.0, baseInss, vo);
                vo.getRubricas().add(rub);
            }
        }

        // The dec base follows the same zero and negative rule. Because it runs last, it
        // overwrites any earlier entry whose type equals getEventoBaseInssDec, including one
        // written by the steps above.
        if (baseInssDec >= 0) {
            boolean achou = false;
            for (Rubricas2299 rub : vo.getRubricas()) {
                if (rub.getTipoCalculo().equals(empresaRh.getEventoBaseInssDec())) {
                    rub.setFatorRubrica(0.0);
                    rub.setValorRubrica(baseInssDec);
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                Rubricas2299 rub = new Rubricas2299(empresaRh.getEventoBaseInssDec(), 0.0, baseInssDec, vo);
                vo.getRubricas().add(rub);
            }
        }

    }

}
