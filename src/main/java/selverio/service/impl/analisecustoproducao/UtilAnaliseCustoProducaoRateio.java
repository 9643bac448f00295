/*
 * Splits a production period's costs across productive cells and derives each cell's total cost
 * and cost per hour. calcularRateioHoras is the only entry point: it resolves one analysis per
 * cell, clears its items, copies the cell's hours, and then runs the calculators in a fixed order.
 * Each calculator appends or updates AnaliseCustoCelProdItem entries on the cell analyses, and
 * each uses a short type code. Shared amounts are divided by each cell's percentage weight, and
 * any rounding difference is pushed onto one item so the parts still add up. The final step sums
 * every item into the cell's total cost.
 */
package selverio.service.impl.analisecustoproducao;

import selverio.model.vo.AnaliseCustoCelProd;
import selverio.model.vo.AnaliseCustoCelProdAtivo;
import selverio.model.vo.AnaliseCustoCelProdItem;
import selverio.model.vo.AnaliseCustoCelProdRateio;
import selverio.model.vo.AnaliseCustoCelRatOp;
import selverio.model.vo.AnaliseCustoCelRatOpCel;
import selverio.model.vo.AnaliseCustoHoraColab;
import selverio.model.vo.AnaliseCustoPlanoConta;
import selverio.model.vo.AnaliseCustoPlanoContaCel;
import selverio.model.vo.AnaliseCustoPlanoContaGer;
import selverio.model.vo.AnaliseCustoPlanoContaGerCel;
import selverio.model.vo.CelulaProdutiva;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaGerencial;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import selverio.tools.ContatoFormatUtil;

class UtilAnaliseCustoProducaoRateio {

    /**
     * Runs the whole calculation and returns the list of AnaliseCustoCelProd, in the order of
     * celulasProdutivas, typed as Object. The order of steps matters. Items are cleared first, so
     * a repeated run does not pile onto old results. Hours are copied before any split, because
     * every weighted split skips cells whose hours are zero or below. calcularValorHora must run
     * last, since it sums the items that all earlier steps created.
     */
    Object calcularRateioHoras(List valoresContas, List valoresGer, List<AnaliseCustoCelProdRateio> celulasProdutivas, List colaboradores, List rateioOpcional, Short tipoRatManutencao, List analiseCelulas) {
        List<AnaliseCustoCelProd> celulasPeso = getCalculoRateioCel(celulasProdutivas, analiseCelulas);
        limparValoresCelulasNovoCalc(celulasPeso);
        setHorasCelula(celulasPeso, celulasProdutivas);
        calcularRateioContas(valoresContas, celulasPeso);
        calcularRateioContasCel(celulasProdutivas, celulasPeso);
        calcularRateioContasGerenciais(valoresGer, celulasPeso);
        calcularRateioContasGerenciaisCel(celulasProdutivas, celulasPeso);
        calcularRateioHorasColab(colaboradores, celulasPeso);
        calcularValorDeprAtivos(celulasProdutivas, celulasPeso);
        calcularValorManutencao(celulasProdutivas, celulasPeso, tipoRatManutencao);
        calcularRateioOpcional(rateioOpcional, celulasPeso);
        calcularRateioOpcionalCelula(celulasProdutivas, celulasPeso);
        calcularValorHora(celulasPeso);
        return celulasPeso;
    }

    /**
     * Builds one analysis per rateio entry and copies that entry's weight onto it. Matching
     * objects from analises are reused and changed in place rather than copied.
     */
    private List getCalculoRateioCel(List celulasProdutivas, List analises) {
        List to = new ArrayList();
        for (Object ob : celulasProdutivas) {
            AnaliseCustoCelProdRateio r = (AnaliseCustoCelProdRateio) ob;
            AnaliseCustoCelProd c = getAnaliseCelulas(r.getCelulaProdutiva(), analises);
            c.setPesoRateio(r.getPesoRateio());
            to.add(c);
        }

        return to;
    }

    /**
     * Finds the analysis whose cell equals the given one by a linear search. When no analysis
     * matches, it returns a new analysis for that cell; the new one is not added to analises.
     */
    private AnaliseCustoCelProd getAnaliseCelulas(CelulaProdutiva celula, List analises) {
        AnaliseCustoCelProd found = null;
        for (Object o : analises) {
            AnaliseCustoCelProd aux = (AnaliseCustoCelProd) o;
            if (aux.getCelulaProdutiva().equals(celula)) {
                found = aux;
                break;
            }
        }
        if (found == null) {
            found = new AnaliseCustoCelProd();
            found.setCelulaProdutiva(celula);

        }
        return found;
    }

    /**
     * Splits each account value (type code 1) across cells using weight/100. A cell is skipped
     * when its hours or its weight are zero or below. For example, a value of 10 with three
     * weights of 33.33 gives rounded shares of 3.33 each, which total 9.99. The last cell whose
     * share is positive then receives the missing 0.01 and becomes 3.34.
     */
    private void calcularRateioContas(List valoresContas, List celulasPeso) {
        for (Object o : valoresContas) {
            AnaliseCustoPlanoConta al = (AnaliseCustoPlanoConta) o;
            AnaliseCustoCelProdItem it = null;
            AnaliseCustoCelProdItem itArred = null;
            double total = 0.0;
            for (Object ob : celulasPeso) {
                AnaliseCustoCelProd c = (AnaliseCustoCelProd) ob;
                if (c.getHoras() <= 0) {
                    continue;
                }
                if (c.getPesoRateio() <= 0) {
                    continue;
                }
                double aux = ((al.getValorConsiderarFinal() * c.getPesoRateio()) / 100);
                aux = ContatoFormatUtil.arrredondarNumero(aux, 2);
                total += aux;
                // Items are keyed by account and type. If the same account appears twice in
                // valoresContas, the second entry overwrites the share written by the first.
                it = getAnaliseCustoCelProdItem(al.getPlanoConta(), c, (short) 1);
                it.setCustoRateio(aux);
                if (it.getCustoRateio() > 0) {
                    itArred = it;
                }
            }
            // The correction is value minus the total actually assigned. The shares of skipped
            // cells therefore also land here: with weights 60 and 40, if the 40 cell has no hours,
            // the last item ends up holding the full value. When no share is positive, for example
            // because the value is zero or negative, no correction is made.
            if (itArred != null) {
                itArred.setCustoRateio(itArred.getCustoRateio() + (al.getValorConsiderarFinal() - total));
            }
        }
    }

    /**
     * Returns the item for this account and type on the analysis, or creates one and appends it.
     * Objects.equals lets a null account match an item with a null account. The new description
     * reads the account's code and description, so pc must be non-null when a new item is created.
     */
    private AnaliseCustoCelProdItem getAnaliseCustoCelProdItem(PlanoConta pc, AnaliseCustoCelProd analise, short tipoRat) {
        AnaliseCustoCelProdItem found = null;
        for (Object o : analise.getAnaliseCustoCelProdItem()) {
            AnaliseCustoCelProdItem a = (AnaliseCustoCelProdItem) o;
            if (Objects.equals(a.getPlanoConta(), pc) && Objects.equals(tipoRat, a.getTipo())) {
                found = a;
                break;
            }
        }
        if (found == null) {
            found = new AnaliseCustoCelProdItem();
            found.setPlanoConta(pc);
            found.setDescricao("Rateio referente ao plano de conta " + found.getPlanoConta().getCodigo() + " - " + found.getPlanoConta().getDescricao());
            found.setTipo(tipoRat);

            analise.getAnaliseCustoCelProdItem().add(found);
        }
        return found;
    }

    /**
     * Does the same weighted split and remainder correction as calcularRateioContas, but for
     * managerial account values, under type code 5.
     */
    private void calcularRateioContasGerenciais(List valoresContas, List celulasPeso) {
        for (Object o : valoresContas) {
            AnaliseCustoPlanoContaGer al = (AnaliseCustoPlanoContaGer) o;
            AnaliseCustoCelProdItem it = null;
            AnaliseCustoCelProdItem itArred = null;
            double total = 0.0;
            for (Object ob : celulasPeso) {
                AnaliseCustoCelProd c = (AnaliseCustoCelProd) ob;
                if (c.getHoras() <= 0) {
                    continue;
                }
                if (c.getPesoRateio() <= 0) {
                    continue;
                }
                double aux = ((al.getValorConsiderarFinal() * c.getPesoRateio()) / 100);
                aux = ContatoFormatUtil.arrredondarNumero(aux, 2);
                total += aux;
                it = getAnaliseCustoCelProdItem(al.getPlanoContaGer(), c, (short) 5);
                it.setCustoRateio(aux);
                if (it.getCustoRateio() > 0) {
                    itArred = it;
                }
            }
            if (itArred != null) {
                itArred.setCustoRateio(itArred.getCustoRateio() + (al.getValorConsiderarFinal() - total));
            }
        }
    }

    /**
     * Works like the PlanoConta overload, but keys on the managerial account field. Because of
     * that, items of type 1 and type 5 never collide even if both accounts are null.
     */
    private AnaliseCustoCelProdItem getAnaliseCustoCelProdItem(PlanoContaGerencial pc, AnaliseCustoCelProd analise, short tipoRat) {
        AnaliseCustoCelProdItem found = null;
        for (Object o : analise.getAnaliseCustoCelProdItem()) {
            AnaliseCustoCelProdItem a = (AnaliseCustoCelProdItem) o;
            if ((Objects.equals(a.getPlanoContaGer(), pc)) && (Objects.equals(a.getTipo(), tipoRat))) {
                found = a;
                break;
            }
        }
        if (found == null) {
            found = new AnaliseCustoCelProdItem();
            found.setPlanoContaGer(pc);
            found.setDescricao("Rateio referente ao plano de conta gerencial " + found.getPlanoContaGer().getCodigo() + " - " + found.getPlanoContaGer().getDescricao());
            found.setTipo(tipoRat);

            analise.getAnaliseCustoCelProdItem().add(found);
        }
        return found;
    }

    /**
     * Splits each optional rateio's custoRateio by cell weight into type 6 items, keyed by
     * tipoRateio. The remainder correction follows the same rule as in calcularRateioContas.
     */
    private void calcularRateioOpcional(List rateioOpcional, List celulasPeso) {
        for (Object o : rateioOpcional) {
            AnaliseCustoCelRatOp al = (AnaliseCustoCelRatOp) o;
            AnaliseCustoCelProdItem it = null;
            AnaliseCustoCelProdItem itArred = null;
            double total = 0.0;
            for (Object ob : celulasPeso) {
                AnaliseCustoCelProd c = (AnaliseCustoCelProd) ob;
                if (c.getHoras() <= 0) {
                    continue;
                }
                if (c.getPesoRateio() <= 0) {
                    continue;
                }
                double aux = ((al.getCustoRateio() * c.getPesoRateio()) / 100);
                aux = ContatoFormatUtil.arrredondarNumero(aux, 2);
                total += aux;
                it = getAnaliseCustoCelProdItem(al, c);
                it.setCustoRateio(aux);
                if (it.getCustoRateio() > 0) {
                    itArred = it;
                }
            }
            if (itArred != null) {
                itArred.setCustoRateio(itArred.getCustoRateio() + (al.getCustoRateio() - total));
            }
        }
    }

    /**
     * Adds each cell's own optional amounts directly as type 8 items, with no weighting. The
     * list-based creator is used, so every AnaliseCustoCelRatOpCel entry produces a separate item
     * even when two entries share a type.
     */
    private void calcularRateioOpcionalCelula(List<AnaliseCustoCelProdRateio> celulasProdutivas, List celulasPeso) {
        for (Object ob : celulasProdutivas) {
            AnaliseCustoCelProdRateio ac = (AnaliseCustoCelProdRateio) ob;
            AnaliseCustoCelProd al = getAnaliseCustoCelProd(ac.getCelulaProdutiva(), celulasPeso);
            if (al == null) {
                return;
            }
            for (AnaliseCustoCelRatOpCel at : ac.getRateioOpcionalCelula()) {
                AnaliseCustoCelProdItem it = getAnaliseCustoCelProdItem(al.getAnaliseCustoCelProdItem(), (short) 8, al);
                it.setCustoRateio(at.getCustoRateio());
                // The description names the optional rateio type when one is present. Otherwise it
                // falls back to a fixed text, so a missing type does not fail here.
                if (at.getTipoRateio() != null) {
                    it.setDescricao("Valor referente ao rateio opcional " + at.getTipoRateio().getDescricao());
                } else {
                    it.setDescricao("Valor referente ao rateio opcional  não informado");
                }
                it.setTipo((short) 8);
            }
        }
    }

    /**
     * Matches an existing item on its optional-rateio type with equals. It creates a type 6 item
     * when none matches. Creating an item reads getTipoRateio().getDescricao(), so tipoRateio must
     * be non-null for a new entry.
     */
    private AnaliseCustoCelProdItem getAnaliseCustoCelProdItem(AnaliseCustoCelRatOp analiseOP, AnaliseCustoCelProd analise) {
        AnaliseCustoCelProdItem found = null;
        for (Object o : analise.getAnaliseCustoCelProdItem()) {
            AnaliseCustoCelProdItem a = (AnaliseCustoCelProdItem) o;
            if (a.getAnaliseCustoOPTipo() != null && a.getAnaliseCustoOPTipo().equals(analiseOP.getTipoRateio())) {
                found = a;
                break;
            }
        }
        if (found == null) {
            found = new AnaliseCustoCelProdItem();
            found.setAnaliseCustoOPTipo(analiseOP.getTipoRateio());
            found.setDescricao("Rateio referente ao rateio opcional " + analiseOP.getTipoRateio().getDescricao());
            found.setTipo((short) 6);

            analise.getAnaliseCustoCelProdItem().add(found);
        }
        return found;
    }

    /**
     * Pools the idle value (getValorOciosidade) of all collaborators into one total, and then
     * splits that total by cell weight into type 2 items. For example, collaborators with 200 and
     * 300 give 500, which splits 150 and 350 for weights 30 and 70. An empty collaborator list
     * gives a total of 0, so every share is 0 and no correction is applied.
     */
    private void calcularRateioHorasColab(List colaboradores, List celulasPeso) {
        double vlrTotal = 0.0;
        for (Object o : colaboradores) {
            AnaliseCustoHoraColab al = (AnaliseCustoHoraColab) o;
            vlrTotal += al.getValorOciosidade();
        }
        double soma = 0.0;
        AnaliseCustoCelProdItem it = null;
        AnaliseCustoCelProdItem itArred = null;
        for (Object o : celulasPeso) {
            AnaliseCustoCelProd al = (AnaliseCustoCelProd) o;
            if (al.getHoras() <= 0) {
                continue;
            }
            if (al.getPesoRateio() <= 0) {
                continue;
            }
            double aux = ((vlrTotal * al.getPesoRateio()) / 100);
            aux = ContatoFormatUtil.arrredondarNumero(aux, 2);
            // The list-based creator always appends a new item. As a result, each qualifying cell
            // gains exactly one type 2 item per run.
            it = getAnaliseCustoCelProdItem(al.getAnaliseCustoCelProdItem(), (short) 2, al);
            it.setDescricao("Rateio referente a ociosidade dos colaboradores.");
            it.setCustoRateio(aux);
            soma += aux;
            if (it.getCustoRateio() > 0) {
                itArred = it;
            }
        }
        if (itArred != null) {
            itArred.setCustoRateio(itArred.getCustoRateio() + (vlrTotal - soma));

        }

    }

    /**
     * Sets each cell's custoRateio to the sum of all its items, even for cells without hours or
     * weight.
     */
    private void calcularValorHora(List celulasPeso) {
        for (Object o : celulasPeso) {
            AnaliseCustoCelProd al = (AnaliseCustoCelProd) o;
            double valorTotal = 0.0;
            for (AnaliseCustoCelProdItem it : al.getAnaliseCustoCelProdItem()) {
                valorTotal += it.getCustoRateio();
            }
            al.setCustoRateio(valorTotal);
            if (al.getHoras() <= 0) {
                continue;
            }
            if (al.getPesoRateio() <= 0) {
                continue;
            }
            // Cost per hour is written only when the cell has positive hours and weight, and
            // getInfValorCustoHrMan is non-null and equal to 0. In any other case the existing
            // custoHora is left untouched. For example, items summing to 1500 over 120 hours give
            // 12.5.
            if (al.getInfValorCustoHrMan() == null) {
                continue;
            }
            if (al.getInfValorCustoHrMan() != 0) {
                continue;
            }
            al.setCustoHora(valorTotal / al.getHoras());
        }
    }

    /**
     * Copies horasApontadas from the first rateio entry whose cell equals the analysis cell. Since
     * the analyses were built from the same entries, each one normally finds a match.
     */
    private void setHorasCelula(List celulasPeso, List celulasProdutivas) {
        for (Object o : celulasPeso) {
            AnaliseCustoCelProd al = (AnaliseCustoCelProd) o;
            for (Object ob : celulasProdutivas) {
                AnaliseCustoCelProdRateio ah = (AnaliseCustoCelProdRateio) ob;
                if (al.getCelulaProdutiva().equals(ah.getCelulaProdutiva())) {
                    al.setHoras(ah.getHorasApontadas());
                    break;
                }
            }
        }
    }

    /**
     * For each cell, sums the consumption and depreciation of its own assets into one type 3 item
     * and one type 4 item. These are not weighted, and both items are created even when the sums
     * are 0. A cell with no analysis in celulasPeso is skipped.
     */
    private void calcularValorDeprAtivos(List celulasProdutivas, List<AnaliseCustoCelProd> celulasPeso) {
        for (Object ob : celulasProdutivas) {
            AnaliseCustoCelProdRateio ac = (AnaliseCustoCelProdRateio) ob;
            AnaliseCustoCelProd al = getAnaliseCustoCelProd(ac.getCelulaProdutiva(), celulasPeso);
            double vrConsumo = 0.0;
            double vrDepreciacao = 0.0;
            for (AnaliseCustoCelProdAtivo at : ac.getAnaliseCustoCelProdAtivo()) {
                vrDepreciacao += at.getValorDepreciacao();
                vrConsumo += at.getVrConsumoTotal();
            }
            if (al != null) {
                AnaliseCustoCelProdItem it = getAnaliseCustoCelProdItem(al.getAnaliseCustoCelProdItem(), (short) 3, al);
                it.setCustoRateio(vrConsumo);
                it.setDescricao("Valor referente ao consumo dos equipamentos.");
                it.setTipo((short) 3);
                it = getAnaliseCustoCelProdItem(al.getAnaliseCustoCelProdItem(), (short) 4, al);
                it.setCustoRateio(vrDepreciacao);
                it.setDescricao("Valor referente as depreciações.");
                it.setTipo((short) 4);

            }
        }
    }

    /**
     * The Short is unboxed for the comparison, so it must not be null. Mode 2 charges each cell
     * its own assets' maintenance, mode 3 pools all maintenance and splits it by weight, and any
     * other value adds no maintenance item.
     */
    private void calcularValorManutencao(List celulasProdutivas, List celulasPeso, Short tipoManutencao) {
        if (tipoManutencao == 2) {
            calcularPorCelula(celulasProdutivas, celulasPeso);
        } else if (tipoManutencao == 3) {
            calcularRateioTodasCelulas(celulasProdutivas, celulasPeso);
        }
    }

    /**
     * Returns the first analysis whose cell equals the given one, or null when there is none.
     */
    private AnaliseCustoCelProd getAnaliseCustoCelProd(CelulaProdutiva celulaProdutiva, List<AnaliseCustoCelProd> celulasPeso) {
        for (Object o : celulasPeso) {
            AnaliseCustoCelProd a = (AnaliseCustoCelProd) o;
            if (a.getCelulaProdutiva().equals(celulaProdutiva)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Sums the maintenance value of each cell's own assets into a single type 7 item for that
     * cell. No weights are used.
     */
    private void calcularPorCelula(List celulasProdutivas, List celulasPeso) {
        for (Object ob : celulasProdutivas) {
            AnaliseCustoCelProdRateio ac = (AnaliseCustoCelProdRateio) ob;
            AnaliseCustoCelProd al = getAnaliseCustoCelProd(ac.getCelulaProdutiva(), celulasPeso);
            double vrManutencao = 0.0;
            for (AnaliseCustoCelProdAtivo at : ac.getAnaliseCustoCelProdAtivo()) {
                vrManutencao += at.getValorManutencao();
            }
            if (al != null) {
                AnaliseCustoCelProdItem it = getAnaliseCustoCelProdItem(al.getAnaliseCustoCelProdItem(), (short) 7, al);
                it.setCustoRateio(vrManutencao);
                it.setDescricao("Valor referente a manutenção dos equipamentos.");
                it.setTipo((short) 7);
            }
        }
    }

    /**
     * Adds up maintenance across the assets of all cells and then redistributes the total by
     * weight into type 7 items. Cells with no hours or weight get no item, even if their own
     * assets carried maintenance cost. That cost is still shared among the other cells through the
     * weights and the remainder.
     */
    private void calcularRateioTodasCelulas(List celulasProdutivas, List celulasPeso) {
        double vrManutencao = 0.0;
        double soma = 0.0;
        for (Object ob : celulasProdutivas) {
            AnaliseCustoCelProdRateio ac = (AnaliseCustoCelProdRateio) ob;
            for (AnaliseCustoCelProdAtivo at : ac.getAnaliseCustoCelProdAtivo()) {
                vrManutencao += at.getValorManutencao();
            }
        }
        AnaliseCustoCelProdItem it = null;
        AnaliseCustoCelProdItem itArred = null;

        for (Object o : celulasPeso) {
            AnaliseCustoCelProd al = (AnaliseCustoCelProd) o;
            if (al.getHoras() <= 0) {
                continue;
            }
            if (al.getPesoRateio() <= 0) {
                continue;
            }
            double aux = ((vrManutencao * al.getPesoRateio()) / 100);
            aux = ContatoFormatUtil.arrredondarNumero(aux, 2);
            it = getAnaliseCustoCelProdItem(al.getAnaliseCustoCelProdItem(), (short) 7, al);
            it.setCustoRateio(aux);
            it.setDescricao("Rateio referente a manutenção de equipamentos(rateio).");
            it.setTipo((short) 7);
            soma += aux;
            if (it.getCustoRateio() > 0) {
                itArred = it;
            }
        }
        // As in the other weighted splits, the rounding and skipped-cell difference goes to the
        // last item whose share is positive.
        if (itArred != null) {
            itArred.setCustoRateio(itArred.getCustoRateio() + (vrManutencao - soma));
        }
    }

    // Always creates a new item of the given type and adds it to the analysis
    private AnaliseCustoCelProdItem getAnaliseCustoCelProdItem(List analiseCelProdItem, short tipo, AnaliseCustoCelProd analise) {
        // The list and found arguments play no part in the result. The item is appended directly
        // to the analysis's own list.
        AnaliseCustoCelProdItem found = null;
        found = new AnaliseCustoCelProdItem();
        found.setTipo(tipo);

        analise.getAnaliseCustoCelProdItem().add(found);

        return found;
    }

    /**
     * Replaces every item list with a new empty one. This keeps the find-or-create lookups from
     * reusing items left over from an earlier calculation.
     */
    private void limparValoresCelulasNovoCalc(List<AnaliseCustoCelProd> celulasProdutivas) {
        for (AnaliseCustoCelProd aux : celulasProdutivas) {
            aux.setAnaliseCustoCelProdItem(new ArrayList());
        }
    }

    /**
     * Adds each cell's own account values as type 9 items at their final value, with no weighting.
     * The lookup key is account plus type, so these items stay separate from the type 1 shares of
     * the same account. A repeated account within one cell overwrites the earlier value.
     */
    private void calcularRateioContasCel(List<AnaliseCustoCelProdRateio> celulasProdutivas, List<AnaliseCustoCelProd> celulasPeso) {
        for (Object ob : celulasProdutivas) {
            AnaliseCustoCelProdRateio ac = (AnaliseCustoCelProdRateio) ob;
            // The analysis found here is the one built for this entry in getCalculoRateioCel. It
            // is passed on without a null check, because the item lookup reads its list.
            AnaliseCustoCelProd al = getAnaliseCustoCelProd(ac.getCelulaProdutiva(), celulasPeso);
            for (AnaliseCustoPlanoContaCel at : ac.getPlanosConta()) {
                AnaliseCustoCelProdItem it = getAnaliseCustoCelProdItem(at.getPlanoConta(), al, (short) 9);
                it.setCustoRateio(at.getValorConsiderarFinal());
                it.setDescricao("Valor referente ao plano de conta informado na célula.");
                it.setPlanoConta(at.getPlanoConta());
                it.setTipo((short) 9);
            }
        }
    }

    /**
     * Mirrors calcularRateioContasCel for managerial accounts, using type code 10 and the
     * managerial account key. A repeated managerial account within one cell likewise keeps only
     * the last value.
     */
    private void calcularRateioContasGerenciaisCel(List<AnaliseCustoCelProdRateio> celulasProdutivas, List<AnaliseCustoCelProd> celulasPeso) {
        for (Object ob : celulasProdutivas) {
            AnaliseCustoCelProdRateio ac = (AnaliseCustoCelProdRateio) ob;
            AnaliseCustoCelProd al = getAnaliseCustoCelProd(ac.getCelulaProdutiva(), celulasPeso);
            for (AnaliseCustoPlanoContaGerCel at : ac.getPlanosContaGerencial()) {
                AnaliseCustoCelProdItem it = getAnaliseCustoCelProdItem(at.getPlanoContaGer(), al, (short) 10);
                it.setCustoRateio(at.getValorConsiderarFinal());
                it.setDescricao("Valor referente ao plano de conta gerencial informado na célula.");
                it.setPlanoContaGer(at.getPlanoContaGer());
                it.setTipo((short) 10);
            }
        }
    }
}
