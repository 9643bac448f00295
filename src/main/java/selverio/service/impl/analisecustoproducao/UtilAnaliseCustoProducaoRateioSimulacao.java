/*
 * Distributes a simulation's costs across productive cells and derives each cell's total cost and
 * cost per hour. calcularRateioHoras is the only non-private method: it pairs each cell's rateio
 * input with its existing analysis or a new one, empties that analysis's items and copies hours.
 * It then runs the allocation steps, each adding typed items (tipo 1 to 10) to the cell analyses,
 * and a last step totals those items. Shared amounts are split by each cell's percentage weight,
 * with the rounding remainder pushed onto the last cell that got a positive share; amounts
 * informed per cell are copied whole.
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

/**
 * Formula de divisão de rateio: (TOTAL * PESO DA CELULA)/100
 */
class UtilAnaliseCustoProducaoRateioSimulacao {

    /**
     * Returns the list built by getCalculoRateioCel, one analysis per celulasProdutivas entry in
     * that order, changed in place, so objects taken from analiseCelulas come back updated. The
     * order matters: items are emptied before any step adds to them, hours are set before
     * calcularRateioTodasCelulas and calcularValorHora read them, and calcularValorHora must run
     * last because it totals every item added above. The raw lists are cast element by element, so
     * each must hold the type its loop casts to.
     */
    Object calcularRateioHoras(List valoresContas, List valoresGer, List celulasProdutivas, List colaboradores, List rateioOpcional, Short tipoRatManutencao, List analiseCelulas) {
        List celulasPeso = getCalculoRateioCel(celulasProdutivas, analiseCelulas);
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
     * Copies each per-cell optional rateio amount whole, without weighting, into a new tipo 8 item
     * on that cell's analysis, so several entries for one cell give several items. The cell is
     * looked up in celulasPeso, which getCalculoRateioCel built from this same list.
     */
    private void calcularRateioOpcionalCelula(List celulasProdutivas, List celulasPeso) {
        for (Object ob : celulasProdutivas) {
            AnaliseCustoCelProdRateio ac = (AnaliseCustoCelProdRateio) ob;
            AnaliseCustoCelProd al = getAnaliseCustoCelProd(ac.getCelulaProdutiva(), celulasPeso);            
            for (AnaliseCustoCelRatOpCel at : ac.getRateioOpcionalCelula()) {
                AnaliseCustoCelProdItem it = getAnaliseCustoCelProdItem(al.getAnaliseCustoCelProdItem(), (short) 8, al);
                it.setCustoRateioInicial(at.getCustoRateioInicial());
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
     * Pairs each input cell with its analysis and copies the percentage weight onto it; the
     * weights are not checked to add up to 100.
     */
    private List getCalculoRateioCel(List celulasProdutivas, List analises) {
        List<AnaliseCustoCelProd> to = new ArrayList<>();
        for (Object ob : celulasProdutivas) {
            AnaliseCustoCelProdRateio r = (AnaliseCustoCelProdRateio) ob;
            AnaliseCustoCelProd c = getAnaliseCelulas(r.getCelulaProdutiva(), analises);
            c.setPesoRateioInicial(r.getPesoRateioInicial());
            to.add(c);
        }
        return to;
    }

    private AnaliseCustoCelProd getAnaliseCelulas(CelulaProdutiva celula, List analises) {
        AnaliseCustoCelProd found = null;
        for (Object o : analises) {
            AnaliseCustoCelProd aux = (AnaliseCustoCelProd) o;
            // The first analysis whose cell equals the given one wins; when none matches, a blank
            // analysis is created for the cell but not added to analises.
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
     * Splits each plan-of-accounts value across cells with a positive weight as value * weight /
     * 100, passed through arrredondarNumero with 2 places, into one tipo 1 item per plan and cell.
     * Example: 10.00 over weights 33.33, 33.33 and 33.34 gives 3.33 each, total 9.99; the 0.01
     * left is added to the last cell, which ends at 3.34, so the shares sum back to 10.00.
     */
    private void calcularRateioContas(List valoresContas, List celulasPeso) {
        for (Object o : valoresContas) {
            AnaliseCustoPlanoConta al = (AnaliseCustoPlanoConta) o;
            AnaliseCustoCelProdItem it = null;
            AnaliseCustoCelProdItem itArred = null;
            double total = 0.0;
            for (Object ob : celulasPeso) {
                AnaliseCustoCelProd c = (AnaliseCustoCelProd) ob;
                // Cells with zero or negative weight get no item and cannot take the remainder.
                if (c.getPesoRateioInicial() > 0.0) {
                    double aux = (al.getValorConsiderarInicial() * c.getPesoRateioInicial()) / 100.0;
                    aux = ContatoFormatUtil.arrredondarNumero(aux, 2);
                    total = total + aux;
                    it = getAnaliseCustoCelProdItem(al.getPlanoConta(), c, (short) 1);
                    // The amount is set, not added, so a second entry with the same PlanoConta
                    // reuses the same item and replaces its amount.
                    it.setCustoRateioInicial(aux);
                    // Only a positive share can take the remainder, so a zero or negative value
                    // leaves no item to adjust.
                    if (it.getCustoRateioInicial() > 0.0) {
                        itArred = it;
                    }
                }
            }
            if (itArred != null) {
                // The remainder can be negative, so this can also lower the last share.
                itArred.setCustoRateioInicial(itArred.getCustoRateioInicial() + (al.getValorConsiderarInicial() - total));
            }
        }
    }

    /**
     * Returns the item of this type for the given managerial plan, creating and appending it when
     * absent. Because items are emptied at the start of the run, only items added earlier in the
     * same run are found. The description of a new item reads the plan's code and description, so
     * pc must not be null.
     */
    private AnaliseCustoCelProdItem getAnaliseCustoCelProdItem(PlanoContaGerencial pc, AnaliseCustoCelProd analise, short tipoRat) {
        AnaliseCustoCelProdItem found = null;
        for (Object o : analise.getAnaliseCustoCelProdItem()) {
            AnaliseCustoCelProdItem a = (AnaliseCustoCelProdItem) o;
            if (Objects.equals(a.getPlanoContaGer(), pc)) {
                if (Objects.equals(a.getTipo(), tipoRat)) {
                    found = a;
                    break;
                }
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
     * Same weighted split and remainder rule as calcularRateioContas, applied to managerial plans
     * and producing tipo 5 items.
     */
    private void calcularRateioContasGerenciais(List valoresContas, List celulasPeso) {
        for (Object o : valoresContas) {
            AnaliseCustoPlanoContaGer al = (AnaliseCustoPlanoContaGer) o;
            AnaliseCustoCelProdItem it = null;
            AnaliseCustoCelProdItem itArred = null;
            double total = 0.0;
            for (Object ob : celulasPeso) {
                AnaliseCustoCelProd c = (AnaliseCustoCelProd) ob;
                if (c.getPesoRateioInicial() > 0.0) {
                    double aux = (al.getValorConsiderarInicial() * c.getPesoRateioInicial()) / 100.0;
                    aux = ContatoFormatUtil.arrredondarNumero(aux, 2);
                    total = total + aux;
                    it = getAnaliseCustoCelProdItem(al.getPlanoContaGer(), c, (short) 5);
                    it.setCustoRateioInicial(aux);
                    if (it.getCustoRateioInicial() > 0.0) {
                        itArred = it;
                    }
                }
            }
            if (itArred != null) {
                itArred.setCustoRateioInicial(itArred.getCustoRateioInicial() + (al.getValorConsiderarInicial() - total));
            }
        }
    }

    /**
     * Counterpart of the PlanoContaGerencial overload, keyed by PlanoConta; because the type is
     * part of the match, tipo 1 and tipo 9 items for the same plan stay separate.
     */
    private AnaliseCustoCelProdItem getAnaliseCustoCelProdItem(PlanoConta pc, AnaliseCustoCelProd analise, short tipoRat) {
        AnaliseCustoCelProdItem found = null;
        for (Object o : analise.getAnaliseCustoCelProdItem()) {
            AnaliseCustoCelProdItem a = (AnaliseCustoCelProdItem) o;
            if (Objects.equals(a.getPlanoConta(), pc)) {
                if (Objects.equals(tipoRat, a.getTipo())) {
                    found = a;
                    break;
                }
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
     * Splits each optional rateio amount by weight into tipo 6 items keyed by its rateio type,
     * with the same rounding remainder rule as calcularRateioContas.
     */
    private void calcularRateioOpcional(List rateioOpcional, List celulasPeso) {
        for (Object o : rateioOpcional) {
            AnaliseCustoCelRatOp al = (AnaliseCustoCelRatOp) o;
            AnaliseCustoCelProdItem it = null;
            AnaliseCustoCelProdItem itArred = null;
            double total = 0.0;
            for (Object ob : celulasPeso) {
                AnaliseCustoCelProd c = (AnaliseCustoCelProd) ob;
                if (c.getPesoRateioInicial() > 0.0) {
                    double aux = (al.getCustoRateioInicial() * c.getPesoRateioInicial()) / 100.0;
                    aux = ContatoFormatUtil.arrredondarNumero(aux, 2);
                    total = total + aux;
                    it = getAnaliseCustoCelProdItem(al, c);
                    it.setCustoRateioInicial(aux);
                    if (it.getCustoRateioInicial() > 0.0) {
                        itArred = it;
                    }
                }
            }
            if (itArred != null) {
                itArred.setCustoRateioInicial(itArred.getCustoRateioInicial() + (al.getCustoRateioInicial() - total));
            }
        }
    }

    /**
     * Matches on the rateio type alone, not on the item's tipo, and only among items whose type is
     * set. Tipo 8 items are added later by calcularRateioOpcionalCelula, so none exist yet. Two
     * entries with the same rateio type share one item, and the second replaces the first amount.
     */
    private AnaliseCustoCelProdItem getAnaliseCustoCelProdItem(AnaliseCustoCelRatOp analiseOP, AnaliseCustoCelProd analise) {
        AnaliseCustoCelProdItem found = null;
        for (Object o : analise.getAnaliseCustoCelProdItem()) {
            AnaliseCustoCelProdItem a = (AnaliseCustoCelProdItem) o;
            if (a.getAnaliseCustoOPTipo() != null) {
                if (a.getAnaliseCustoOPTipo().equals(analiseOP.getTipoRateio())) {
                    found = a;
                    break;
                }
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
     * Pools the idle value of every collaborator into one total and splits it by weight into one
     * new tipo 2 item per positive-weight cell. Example: idle values 120 and 80 give 200; weights
     * 60 and 40 give 120.00 and 80.00, and the remainder of 0 leaves the last share unchanged.
     */
    private void calcularRateioHorasColab(List colaboradores, List celulasPeso) {
        double vlrTotal = 0.0;
        for (Object o : colaboradores) {
            AnaliseCustoHoraColab al = (AnaliseCustoHoraColab) o;
            vlrTotal += al.getValorOciosidadeInicial();
        }
        double soma = 0.0;
        AnaliseCustoCelProdItem it = null;
        AnaliseCustoCelProdItem itArred = null;
        for (Object o : celulasPeso) {
            AnaliseCustoCelProd al = (AnaliseCustoCelProd) o;
            if (al.getPesoRateioInicial() > 0.0) {
                double aux = (vlrTotal * al.getPesoRateioInicial()) / 100;
                aux = ContatoFormatUtil.arrredondarNumero(aux, 2);
                it = getAnaliseCustoCelProdItem(al.getAnaliseCustoCelProdItem(), (short) 2, al);
                it.setDescricao("Rateio referente a ociosidade dos colaboradores.");
                it.setCustoRateioInicial(aux);
                soma += aux;
                if (it.getCustoRateioInicial() > 0.0) {
                    itArred = it;
                }
            }
        }
        if (itArred != null) {
            itArred.setCustoRateioInicial(itArred.getCustoRateioInicial() + (vlrTotal - soma));
        }
    }

    /**
     * Always creates and appends a new item of the given type; the list argument is not read, so
     * repeated calls on one analysis produce separate items.
     */
    private AnaliseCustoCelProdItem getAnaliseCustoCelProdItem(List analiseCelProdItem, short tipo, AnaliseCustoCelProd analise) {
        AnaliseCustoCelProdItem found = null;
        found = new AnaliseCustoCelProdItem();
        found.setTipo(tipo);
        analise.getAnaliseCustoCelProdItem().add(found);
        return found;
    }

    /**
     * Gives each analysis a new empty item list, so a rerun starts from zero instead of adding to
     * the items of an earlier calculation.
     */
    private void limparValoresCelulasNovoCalc(List<AnaliseCustoCelProd> celulasProdutivas) {
        for (AnaliseCustoCelProd aux : celulasProdutivas) {
            aux.setAnaliseCustoCelProdItem(new ArrayList<>());
        }
    }

    /**
     * Sets each analysis's total to the sum of all its items and its cost per hour to total /
     * hours. Example: items of 300 and 150 over 90 hours give 450 and 5.0 per hour. A cell without
     * hours or without a positive weight keeps whatever cost per hour it already had, though its
     * total is still updated.
     */
    private void calcularValorHora(List celulasPeso) {
        for (Object o : celulasPeso) {
            AnaliseCustoCelProd al = (AnaliseCustoCelProd) o;
            double valorTotal = 0.0;
            for (AnaliseCustoCelProdItem it : al.getAnaliseCustoCelProdItem()) {
                valorTotal += it.getCustoRateioInicial();
            }
            al.setCustoRateioInicial(valorTotal);
            if (al.getHorasInicial() > 0.0 && al.getPesoRateioInicial() > 0.0) {
                al.setCustoHoraInicial(valorTotal / al.getHorasInicial());
            }
        }
    }

    /**
     * Copies hours from the first rateio entry for the same cell; an analysis with no match keeps
     * the hours it already had.
     */
    private void setHorasCelula(List celulasPeso, List celulasProdutivas) {
        for (Object o : celulasPeso) {
            AnaliseCustoCelProd al = (AnaliseCustoCelProd) o;
            for (Object ob : celulasProdutivas) {
                AnaliseCustoCelProdRateio ah = (AnaliseCustoCelProdRateio) ob;
                if (al.getCelulaProdutiva().equals(ah.getCelulaProdutiva())) {
                    al.setHorasInicial(ah.getHorasInicial());
                    break;
                }
            }
        }
    }

    /**
     * For each cell, sums its assets' depreciation and consumption and stores them unweighted as a
     * tipo 3 (consumption) and a tipo 4 (depreciation) item. Both items are added even when the
     * cell has no assets, with amount 0. Cells not found in celulasPeso are skipped.
     */
    private void calcularValorDeprAtivos(List celulasProdutivas, List celulasPeso) {
        for (Object ob : celulasProdutivas) {
            AnaliseCustoCelProdRateio ac = (AnaliseCustoCelProdRateio) ob;
            AnaliseCustoCelProd al = getAnaliseCustoCelProd(ac.getCelulaProdutiva(), celulasPeso);
            double vrConsumo = 0.0;
            double vrDepreciacao = 0.0;
            for (AnaliseCustoCelProdAtivo at : ac.getAnaliseCustoCelProdAtivo()) {
                vrDepreciacao += at.getValorDepreciacaoInicial();
                vrConsumo += at.getVrConsumoTotalInicial();
            }
            if (al != null) {
                AnaliseCustoCelProdItem it = getAnaliseCustoCelProdItem(al.getAnaliseCustoCelProdItem(), (short) 3, al);
                it.setCustoRateioInicial(vrConsumo);
                it.setDescricao("Valor referente ao consumo dos equipamentos.");
                it.setTipo((short) 3);

                it = getAnaliseCustoCelProdItem(al.getAnaliseCustoCelProdItem(), (short) 4, al);
                it.setCustoRateioInicial(vrDepreciacao);
                it.setDescricao("Valor referente as depreciações.");
                it.setTipo((short) 4);
            }
        }
    }

    /**
     * Mode 2 charges each cell the maintenance of its own assets, and mode 3 pools all maintenance
     * and splits it by weight. Any other value adds no maintenance item. The Short is unboxed, so
     * it must not be null.
     */
    private void calcularValorManutencao(List celulasProdutivas, List celulasPeso, Short tipoManutencao) {
        if (tipoManutencao.shortValue() == 2) {
            calcularPorCelula(celulasProdutivas, celulasPeso);
        } else if (tipoManutencao.shortValue() == 3) {
            calcularRateioTodasCelulas(celulasProdutivas, celulasPeso);
        }
    }

    /**
     * Linear search by cell equality; returns null when the cell is not in celulasPeso.
     */
    private AnaliseCustoCelProd getAnaliseCustoCelProd(CelulaProdutiva celulaProdutiva, List celulasPeso) {
        for (Object o : celulasPeso) {
            AnaliseCustoCelProd a = (AnaliseCustoCelProd) o;
            if (a.getCelulaProdutiva().equals(celulaProdutiva)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Adds one tipo 7 item per cell with the plain sum of its assets' maintenance, even when that
     * sum is 0.
     */
    private void calcularPorCelula(List celulasProdutivas, List celulasPeso) {
        for (Object ob : celulasProdutivas) {
            AnaliseCustoCelProdRateio ac = (AnaliseCustoCelProdRateio) ob;
            AnaliseCustoCelProd al = getAnaliseCustoCelProd(ac.getCelulaProdutiva(), celulasPeso);
            double vrManutencao = 0.0;
            for (AnaliseCustoCelProdAtivo at : ac.getAnaliseCustoCelProdAtivo()) {
                vrManutencao += at.getValorManutencaoInicial();
            }
            if (al != null) {
                AnaliseCustoCelProdItem it = getAnaliseCustoCelProdItem(al.getAnaliseCustoCelProdItem(), (short) 7, al);
                it.setCustoRateioInicial(vrManutencao);
                it.setDescricao("Valor referente a manutenção dos equipamentos.");
                it.setTipo((short) 7);
            }
        }
    }

    /**
     * Pools the maintenance of every asset in every cell, then splits it by weight.
     */
    private void calcularRateioTodasCelulas(List celulasProdutivas, List celulasPeso) {
        double vrManutencao = 0.0;
        double soma = 0.0;
        for (Object ob : celulasProdutivas) {
            AnaliseCustoCelProdRateio ac = (AnaliseCustoCelProdRateio) ob;
            for (AnaliseCustoCelProdAtivo at : ac.getAnaliseCustoCelProdAtivo()) {
                vrManutencao += at.getValorManutencaoInicial();
            }
        }
        AnaliseCustoCelProdItem it = null;
        AnaliseCustoCelProdItem itArred = null;
        for (Object o : celulasPeso) {
            AnaliseCustoCelProd al = (AnaliseCustoCelProd) o;
            // Unlike the other splits, a cell also needs positive hours to get a share. The share
            // a cell without hours would have had stays inside vrManutencao - soma, so it goes
            // with the remainder to the chosen item. Example: 1000 over weights 50 and 50, second
            // cell with no hours, gives 500, leaving 500 as remainder.
            if (al.getHorasInicial() > 0.0 && al.getPesoRateioInicial() > 0.0) {
                double aux = (vrManutencao * al.getPesoRateioInicial()) / 100;
                aux = ContatoFormatUtil.arrredondarNumero(aux, 2);
                it = getAnaliseCustoCelProdItem(al.getAnaliseCustoCelProdItem(), (short) 7, al);
                it.setCustoRateioInicial(aux);
                it.setDescricao("Rateio referente a manutenção de equipamentos(rateio).");
                it.setTipo((short) 7);
                soma += aux;
                if (it.getCustoRateio() > 0.0) {
                    itArred = it;
                }
            }
        }
        if (itArred != null) {
            // The adjusted amount is written to custoRateio as well as custoRateioInicial, and
            // both end at the share plus the remainder.
            itArred.setCustoRateio(itArred.getCustoRateioInicial() + (vrManutencao - soma));
            itArred.setCustoRateioInicial(itArred.getCustoRateioInicial() + (vrManutencao - soma));
        }
    }

    /**
     * Copies each plan-of-accounts value informed directly on a cell, whole and unweighted, into a
     * tipo 9 item keyed by that plan. Tipo 1 items from calcularRateioContas do not match, so the
     * two sit side by side.
     */
    private void calcularRateioContasCel(List<AnaliseCustoCelProdRateio> celulasProdutivas, List<AnaliseCustoCelProd> celulasPeso) {
        for (Object ob : celulasProdutivas) {
            AnaliseCustoCelProdRateio ac = (AnaliseCustoCelProdRateio) ob;
            AnaliseCustoCelProd al = getAnaliseCustoCelProd(ac.getCelulaProdutiva(), celulasPeso);
            for (AnaliseCustoPlanoContaCel at : ac.getPlanosConta()) {
                AnaliseCustoCelProdItem it = getAnaliseCustoCelProdItem(at.getPlanoConta(), al, (short) 9);
                it.setCustoRateioInicial(at.getValorConsiderarInicial());
                it.setDescricao("Valor referente ao plano de conta informado na célula.");
                it.setPlanoConta(at.getPlanoConta());
                it.setTipo((short) 9);
            }
        }
    }

    /**
     * Same as calcularRateioContasCel for managerial plans informed on the cell, producing
     * unweighted tipo 10 items that stay apart from the weighted tipo 5 items.
     */
    private void calcularRateioContasGerenciaisCel(List<AnaliseCustoCelProdRateio> celulasProdutivas, List<AnaliseCustoCelProd> celulasPeso) {
        for (Object ob : celulasProdutivas) {
            AnaliseCustoCelProdRateio ac = (AnaliseCustoCelProdRateio) ob;
            AnaliseCustoCelProd al = getAnaliseCustoCelProd(ac.getCelulaProdutiva(), celulasPeso);
            for (AnaliseCustoPlanoContaGerCel at : ac.getPlanosContaGerencial()) {
                AnaliseCustoCelProdItem it = getAnaliseCustoCelProdItem(at.getPlanoContaGer(), al, (short) 10);
                it.setCustoRateioInicial(at.getValorConsiderarInicial());
                it.setDescricao("Valor referente ao plano de conta gerencial informado na célula.");
                it.setPlanoContaGer(at.getPlanoContaGer());
                it.setTipo((short) 10);
            }
        }
    }

}
