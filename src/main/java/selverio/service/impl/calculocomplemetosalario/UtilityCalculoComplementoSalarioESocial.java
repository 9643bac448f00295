/*
 * Collects the payroll items behind a complementary eSocial payroll and computes its INSS, IRRF,
 * FGTS and net values. calcularComplementoSalarioEsocial runs HQL queries on the current Hibernate
 * session for each payment and event pair and returns one map per matching item row.
 * calcularImpostoFolhaComplementarEsocial looks up the INSS and IRRF tables valid on the payment
 * date. It then computes each FolhaComplementarPeriodo in a fixed order, because each step reads
 * fields the previous one set. The findValoresBases methods fill a caller's map with month totals
 * taken from MovimentoFolha. The class keeps no fields, so all state travels through the periods
 * and the maps.
 */
package selverio.service.impl.calculocomplemetosalario;

import com.touchcomp.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.BaseInssEscalonada;
import selverio.model.vo.Colaborador;
import selverio.model.vo.FolhaComplementarPeriodo;
import selverio.model.vo.FolhaComplementarPeriodoItem;
import selverio.model.vo.ItemComplementoSalarioEvento;
import selverio.model.vo.ItemTabelaINSS;
import selverio.model.vo.ItemTabelaIRRF;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.PagamentoFolhaCompColaborador;
import selverio.model.vo.TabelaINSS;
import selverio.model.vo.TabelaIRRF;
import selverio.model.vo.TipoCalculoEvento;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;

import selverio.tools.ContatoFormatUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.finder.BaseCriteria;
import selverio.service.CoreService;
import selverio.tools.DateUtil;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields; every database access goes through the session returned by CoreBdUtil at the
 * moment of the call.
 */
public class UtilityCalculoComplementoSalarioESocial {

    /**
     * Returns a raw list of HashMaps, one per item row, keyed ID_EVENTO, PERIODO, NR_DEP_IRRF and
     * VALOR, plus TP_EVENTO and PAGAMENTO added below. One or two queries run for each payment and
     * event pair, so 3 payments and 4 events give at least 12 queries. Empty pagamentos or eventos
     * yield an empty list. chcFolhaDec equal to 1 also brings in 13th-salary folhas, but only in
     * the first query.
     */
    public List calcularComplementoSalarioEsocial(List<PagamentoFolhaCompColaborador> pagamentos, final List<ItemComplementoSalarioEvento> eventos, final Date periodoInicial, final Date periodoFinal, final Short chcFolhaDec) throws ExceptionService {
        List<HashMap> lista = new ArrayList<HashMap>();

        for (PagamentoFolhaCompColaborador pagamento : pagamentos) {
            for (ItemComplementoSalarioEvento evento : eventos) {
                // tipoC is bound as :tp, and its evento code chooses between the vacation queries
                // and the plain query.
                TipoCalculoEvento tipoC = evento.getTipoCalculo();
                String hql = null;
                // hql2 stays null for non-vacation events, and that null is what skips the second
                // query further down.
                String hql2 = null;
                // eventos de ferias: a primeira consulta traz o que foi gozado dentro do periodo,
                // a segunda traz os itens de ferias cujo gozo ultrapassa o periodo final
                if (tipoC.getEvento().getCodigo().equals(1013L) || tipoC.getEvento().getCodigo().equals(1015L)
                        || tipoC.getEvento().getCodigo().equals(1014L) || tipoC.getEvento().getCodigo().equals(1016L)) {
                    // Items with no vacation link pass the last clause through "iferias is null".
                    // Linked items pass only when the gozo starts before periodoFinal and ends on
                    // or before it.
                    hql = " select item.eventoColaborador.tipoCalculoEvento.identificador as ID_EVENTO, "
                            + " item.movimentoFolha.aberturaPeriodo.periodoApuracao as PERIODO, "
                            + " item.movimentoFolha.nrDepIrrf as NR_DEP_IRRF, "
                            + " item.valor as VALOR "
                            + " from ItemMovimentoFolha item "
                            + " left join "
                            + " item.itemFeriasFolha iferias "
                            + " left join "
                            + " iferias.itemFerias itemferias "
                            + " left join itemferias.ferias f"
                            + " where "
                            + " item.movimentoFolha.aberturaPeriodo.periodoApuracao between :periodoInicial and :periodoFinal "
                            + " and "
                            + " item.movimentoFolha.colaborador = :colaborador "
                            + " and "
                            + " item.eventoColaborador.tipoCalculoEvento = :tp "
                            + " and "
                            + " (item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento "
                            + "  or (:chcFolhaDec = 1 and item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :decTerceiro )) "
                            + " and "
                            + " (iferias is null "
                            + " or (f.dataGozoInicial < :periodoFinal and f.dataGozoFinal <= :periodoFinal)) ";
                    // Returns the complement of the first query's vacation clause. It covers
                    // linked items whose gozo starts before periodoFinal and ends after it, and it
                    // reads the value from itemferias rather than from item. It filters only on
                    // the regular folha and never on the 13th-salary type.
                    hql2 = " select item.eventoColaborador.tipoCalculoEvento.identificador as ID_EVENTO, "
                            + " item.movimentoFolha.aberturaPeriodo.periodoApuracao as PERIODO, "
                            + " item.movimentoFolha.nrDepIrrf as NR_DEP_IRRF, "
                            + " itemferias.valor as VALOR "
                            + " from ItemMovimentoFolha item "
                            + " left join "
                            + " item.itemFeriasFolha iferias "
                            + " left join "
                            + " iferias.itemFerias itemferias "
                            + " left join itemferias.ferias f"
                            + " where "
                            + " item.movimentoFolha.aberturaPeriodo.periodoApuracao between :periodoInicial and :periodoFinal "
                            + " and "
                            + " item.movimentoFolha.colaborador = :colaborador "
                            + " and "
                            + " item.eventoColaborador.tipoCalculoEvento = :tp "
                            + " and "
                            + " item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento "
                            + " and "
                            + " (iferias is not null "
                            + " and (f.dataGozoInicial < :periodoFinal and f.dataGozoFinal > :periodoFinal )) ";

                } else {
                    // For all other events, every item of the collaborator and event in the period
                    // is taken, from the regular folha or, when chcFolhaDec is 1, also from the
                    // 13th-salary folha.
                    hql = " select item.eventoColaborador.tipoCalculoEvento.identificador as ID_EVENTO, "
                            + " item.movimentoFolha.aberturaPeriodo.periodoApuracao as PERIODO, "
                            + " item.movimentoFolha.nrDepIrrf as NR_DEP_IRRF, "
                            + " item.valor as VALOR "
                            + " from ItemMovimentoFolha item "
                            + " where "
                            + " item.movimentoFolha.aberturaPeriodo.periodoApuracao between :periodoInicial and :periodoFinal "
                            + " and "
                            + " item.movimentoFolha.colaborador = :colaborador "
                            + " and "
                            + " item.eventoColaborador.tipoCalculoEvento = :tp "
                            + " and "
                            + " (item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento "
                            + " or (:chcFolhaDec = 1 and item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :decTerceiro )) ";
                }

                // chcFolhaDec and decTerceiro are bound here because both variants of hql name
                // them, and hql2 does not. The transformer turns each row into a map keyed by the
                // select aliases.
                List retorno = CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("colaborador", pagamento.getColaborador())
                        .setDate("periodoInicial", periodoInicial).setEntity("tp", tipoC).setShort("chcFolhaDec", chcFolhaDec)
                        .setParameter("decTerceiro", EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())
                        .setDate("periodoFinal", periodoFinal).setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                        .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
                for (Object object : retorno) {
                    HashMap h = (HashMap) object;
                    Long idEvento = (Long) h.get("ID_EVENTO");
                    // Reloads the event type by its identificador so that each row carries the
                    // entity itself. This costs one extra lookup per returned row.
                    TipoCalculoEvento tp = (TipoCalculoEvento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOTipoCalculoEvento(), "identificador", idEvento, 0);
                    h.put("TP_EVENTO", tp);
                    // Attaches the payment so that rows from different collaborators can be told
                    // apart in the single flat list.
                    h.put("PAGAMENTO", pagamento);
                    lista.add(h);
                }

                // Runs only for the four vacation event codes. Its rows are appended after the
                // first query's rows for the same event.
                if (hql2 != null) {
                    retorno = CoreBdUtil.getInstance().getSession().createQuery(hql2).setEntity("colaborador", pagamento.getColaborador())
                            .setDate("periodoInicial", periodoInicial).setEntity("tp", tipoC)
                            .setDate("periodoFinal", periodoFinal).setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                            .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
                    for (Object object : retorno) {
                        HashMap h = (HashMap) object;
                        Long idEvento = (Long) h.get("ID_EVENTO");
                        TipoCalculoEvento tp = (TipoCalculoEvento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOTipoCalculoEvento(), "identificador", idEvento, 0);
                        h.put("TP_EVENTO", tp);
                        h.put("PAGAMENTO", pagamento);
                        lista.add(h);
                    }
                }
            }
        }
        return lista;
    }

    /**
     * lista must hold PagamentoFolhaCompColaborador objects, not the maps built above, since each
     * element is cast at the next step. Both tables are resolved once, before the loop. If either
     * is missing, an ExceptionService is thrown before any period is touched. The periods are
     * updated in place, and the same list object is returned.
     */
    public List calcularImpostoFolhaComplementarEsocial(List lista, Date dataPagamento) throws ExceptionService {
        TabelaINSS tabelaInss = getTabelaInss(dataPagamento);
        if (tabelaInss == null) {
            throw new ExceptionService("Tabela de Inss não encontrada.");
        }
        TabelaIRRF tabelaIrrf = getTabelaIrrf(dataPagamento);
        if (tabelaIrrf == null) {
            throw new ExceptionService("Tabela de Irrf não encontrada.");
        }

        for (Object object : lista) {
            PagamentoFolhaCompColaborador pag = (PagamentoFolhaCompColaborador) object;
            // The order matters. Each base must exist before its tax is computed. IRRF subtracts
            // vrInss and vrInssDec, so INSS comes first. The net value reads vrInss and vrIrrf, so
            // it comes last.
            for (FolhaComplementarPeriodo folhaComp : pag.getFolhaComplementares()) {
                getBaseInss(folhaComp);
                calcularValorInss(folhaComp, tabelaInss);
                getBaseIrrf(folhaComp);
                calcularValorIrrf(folhaComp, tabelaIrrf);
                getBaseFgts(folhaComp);
                calcularFgts(folhaComp);
                calcularLiquido(folhaComp);

            }
        }

        return lista;
    }

    /**
     * The FGTS base is the sum of FGTS-incident proventos minus FGTS-incident descontos. Unlike
     * INSS and IRRF, 13th-salary items are not split off here. Items with incidenciaFgts other
     * than 1, or of any other tipoEvento, are ignored, and the result can be negative.
     */
    private void getBaseFgts(FolhaComplementarPeriodo folhaComp) {
        Double baseFgtsProvento = 0.0;
        Double baseFgtsDesconto = 0.0;
        for (FolhaComplementarPeriodoItem item : folhaComp.getFolhaComplementarPeriodoItem()) {
            if (item.getTipoCalculoEvento().getIncidenciaFgts().equals((short) 1) && (item.getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue()))) {
                baseFgtsProvento += item.getValorComplemento();
            } else if (item.getTipoCalculoEvento().getIncidenciaFgts().equals((short) 1) && (item.getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_DESCONTO.getValue()))) {
                baseFgtsDesconto += item.getValorComplemento();
            }
        }

        folhaComp.setBaseFgts(baseFgtsProvento - baseFgtsDesconto);
    }

    private void calcularFgts(FolhaComplementarPeriodo folhaComp) {
        // Applies a flat 8% and truncates to cents. For example, a base of 1234.56 gives 98.7648,
        // which is stored as 98.76.
        folhaComp.setVrFgts(getTruncarValor((folhaComp.getBaseFgts() * 8.0) / 100.0));
    }

    /**
     * Overwrites baseIrrf and baseIrrfDec with the net taxable totals. Running it twice on the
     * same period would therefore subtract INSS and dependants a second time.
     */
    private void calcularValorIrrf(FolhaComplementarPeriodo folhaComp, TabelaIRRF tabelaIrrf) {
        Double totalBaseIrrf = 0.0;
        Double totalBaseIrrfDec = 0.0;
        Double aliquotaIrrf = 0.0;
        Double vrDeducao = 0.0;
        Double vrDependente = tabelaIrrf.getVrDeducaoPorDependente();
        // Adds the earlier base to the current one, then deducts INSS and the per-dependant
        // amount. For example, 3000 + 1000 − 300 − (2 × 100) = 3500.
        totalBaseIrrf = (folhaComp.getBaseIrrf() + folhaComp.getBaseIrrfAnterior()) - folhaComp.getVrInss() - (vrDependente * folhaComp.getNrDepIrrf());
        totalBaseIrrfDec = (folhaComp.getBaseIrrfDec() + folhaComp.getBaseIrrfDecAnterior()) - folhaComp.getVrInssDec() - (vrDependente * folhaComp.getNrDepIrrf());


        // Bands are taken in the order getItensTabela returns them. The first band whose valorAte
        // is strictly greater than the base wins, so a base equal to a limit falls into the next
        // band. If no band exceeds the base, the rate and deduction stay 0.
        for (Object o : tabelaIrrf.getItensTabela()) {
            ItemTabelaIRRF i = (ItemTabelaIRRF) o;
            if (i.getValorAte() > totalBaseIrrf) {
                aliquotaIrrf = i.getAliquota();
                vrDeducao = i.getVrDeducao();
                break;
            }
        }
        folhaComp.setBaseIrrf(totalBaseIrrf);
        folhaComp.setAliquotaIrrf(aliquotaIrrf);

        // Only the product is truncated; the subtractions follow. For example, with base 3500,
        // rate 15, deduction 350 and 100 already withheld: 525.00 − 100 − 350 = 75.
        Double vlrIrrf = getTruncarValor((folhaComp.getBaseIrrf() * aliquotaIrrf) / 100.0) - folhaComp.getVrIrrfAnterior() - vrDeducao;

        if (vlrIrrf < 0.0) {
            vlrIrrf = 0.0;
        }

        // The minimum applies only when nothing was withheld before. With a minimum of 10, a
        // computed 8 becomes 0, but it stays 8 if vrIrrfAnterior is above 0.
        if ((folhaComp.getVrIrrfAnterior() == 0.0) && (vlrIrrf < tabelaIrrf.getVrMinimoADescontar())) {
            vlrIrrf = 0.0;
        }
        folhaComp.setVrIrrf(vlrIrrf);

        // aliquotaIrrf and vrDeducao are not reset. If no band exceeds the 13th-salary base, the
        // values picked for the regular base carry over.
        for (Object o : tabelaIrrf.getItensTabela()) {
            ItemTabelaIRRF i = (ItemTabelaIRRF) o;
            if (i.getValorAte() > totalBaseIrrfDec) {
                aliquotaIrrf = i.getAliquota();
                vrDeducao = i.getVrDeducao();
                break;
            }
        }
        folhaComp.setBaseIrrfDec(totalBaseIrrfDec);
        folhaComp.setAliquotaIrrfDec(aliquotaIrrf);

        // The 13th-salary result is floored at zero, but the minimum-to-withhold rule above is not
        // applied to it.
        Double vlrIrrfDec = getTruncarValor((folhaComp.getBaseIrrfDec() * aliquotaIrrf) / 100.0) - folhaComp.getVrIrrfDecAnterior() - vrDeducao;
        if (vlrIrrfDec < 0.0) {
            vlrIrrfDec = 0.0;
        }
        folhaComp.setVrIrrfDec(vlrIrrfDec);
    }

    /**
     * Splits IRRF-incident items into four sums. 13th-salary items are tested first, so a
     * 13th-salary provento never reaches the regular base. Items with incidenciaIrrf other than 1,
     * or with a tipoEvento that is neither provento nor desconto, are left out.
     */
    private void getBaseIrrf(FolhaComplementarPeriodo folhaComp) {
        Double baseIrrfProvento = 0.0;
        Double baseIrrfDesconto = 0.0;
        Double baseIrrfDecProvento = 0.0;
        Double baseIrrfDecDesconto = 0.0;
        for (FolhaComplementarPeriodoItem item : folhaComp.getFolhaComplementarPeriodoItem()) {
            if (item.getTipoCalculoEvento().getIncidenciaIrrf().equals((short) 1) && (item.getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue()))
                    && item.getTipoCalculoEvento().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())) {
                baseIrrfDecProvento += item.getValorComplemento();
            } else if (item.getTipoCalculoEvento().getIncidenciaIrrf().equals((short) 1) && (item.getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_DESCONTO.getValue()))
                    && item.getTipoCalculoEvento().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())) {
                baseIrrfDecDesconto += item.getValorComplemento();
            } else if (item.getTipoCalculoEvento().getIncidenciaIrrf().equals((short) 1) && (item.getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue()))) {
                baseIrrfProvento += item.getValorComplemento();
            } else if (item.getTipoCalculoEvento().getIncidenciaIrrf().equals((short) 1) && (item.getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_DESCONTO.getValue()))) {
                baseIrrfDesconto += item.getValorComplemento();
            }
        }

        folhaComp.setBaseIrrf(baseIrrfProvento - baseIrrfDesconto);
        folhaComp.setBaseIrrfDec(baseIrrfDecProvento - baseIrrfDecDesconto);
    }

    /**
     * Computes INSS progressively. The regular base, current plus earlier, is capped at
     * vrLimiteMaximoInss. Each band taxes only the slice of the base that lies inside it. The sum,
     * minus what was already withheld, is rounded to 2 places and floored at 0 at the end of the
     * method.
     */
    private void calcularValorInss(FolhaComplementarPeriodo f, TabelaINSS tabelaInss) {
        Double baseTotalInss = 0.0;
        Double baseTotalInssDec = 0.0;
        baseTotalInss = f.getBaseInss() + f.getBaseInssAnterior();
        // base acima do teto: limita ao teto
        if (baseTotalInss >= tabelaInss.getVrLimiteMaximoInss()) {
            baseTotalInss = tabelaInss.getVrLimiteMaximoInss();
        }

        baseTotalInssDec = f.getBaseInssDec() + f.getBaseInssDecAnterior();

        List<BaseInssEscalonada> bases = new ArrayList<BaseInssEscalonada>();

        // bcInssSobra is the part of the base not yet assigned to a band, and baseAnterior is the
        // lower edge of the current band.
        Double bcInssSobra = ContatoFormatUtil.arrredondarNumero(baseTotalInss, 2);

        Double baseAnterior = 0.0;
        Boolean menor = false;
        // calculo progressivo por faixa da tabela
        for (ItemTabelaINSS item : tabelaInss.getItensTabelaINSS()) {

            if (baseTotalInss >= item.getValorAte()) {

                Double bcCalculado = 0.0;
                // Both of the first two branches consume the full band width. The third branch is
                // reached when the remainder fits exactly. For example, with a base of 2000, band
                // 2 gets the last 1000 and menor stops the walk.
                if (bcInssSobra > item.getValorAte()) {
                    bcInssSobra = bcInssSobra - (item.getValorAte() - baseAnterior);
                    bcCalculado = item.getValorAte() - baseAnterior;
                } else if (bcInssSobra > (item.getValorAte() - baseAnterior)) {
                    bcInssSobra = bcInssSobra - (item.getValorAte() - baseAnterior);
                    bcCalculado = item.getValorAte() - baseAnterior;
                } else {
                    bcCalculado = bcInssSobra;
                    menor = true;
                }
                baseAnterior = item.getValorAte();

                BaseInssEscalonada base = new BaseInssEscalonada("FOLHA");

                base.setBaseInss(bcCalculado);

                baseAnterior = item.getValorAte();

                base.setAliquota(item.getAliquotaInss());

                // Each band is truncated to cents on its own, so the total can be a few cents
                // below the truncated tax on the whole base.
                base.setValor(getTruncarValor((base.getBaseInss() * base.getAliquota()) / 100.0));
                bases.add(base);
                if (menor) {
                    break;
                }
            } else {
                // Reached at the first band whose limit is above the base, and that band ends the
                // walk. A base of 800 under a first limit of 1000 gives a single entry of 800 ×
                // 7.5% = 60.00.
                BaseInssEscalonada base = new BaseInssEscalonada("FOLHA");
                base.setBaseInss(bcInssSobra);
                base.setAliquota(item.getAliquotaInss());
                base.setValor(getTruncarValor((bcInssSobra * base.getAliquota()) / 100.0));
                bases.add(base);
                break;
            }
        }

        Double valorI = getInss(bases);
        // The difference can be negative here. It is floored only at the end of the method, and
        // nothing in between reads it.
        f.setVrInss(ContatoFormatUtil.arrredondarNumero(valorI - f.getVrInssAnterior(), 2));

        // A fresh list keeps the regular bands out of the 13th-salary sum.
        bases = new ArrayList<BaseInssEscalonada>();

        bcInssSobra = ContatoFormatUtil.arrredondarNumero(baseTotalInssDec, 2);
        baseAnterior = 0.0;
        menor = false;
        // The same band walk for the 13th-salary base. It is not capped at the ceiling
        // because the check above looks only at the regular base.
        for (ItemTabelaINSS item : tabelaInss.getItensTabelaINSS()) {

            if (baseTotalInssDec >= item.getValorAte()) {

                Double bcCalculado = 0.0;
                if (bcInssSobra > item.getValorAte()) {
                    bcInssSobra = bcInssSobra - (item.getValorAte() - baseAnterior);
                    bcCalculado = item.getValorAte() - baseAnterior;
                } else if (bcInssSobra > (item.getValorAte() - baseAnterior)) {
                    bcInssSobra = bcInssSobra - (item.getValorAte() - baseAnterior);
                    bcCalculado = item.getValorAte() - baseAnterior;
                } else {
                    bcCalculado = bcInssSobra;
                    menor = true;
                }

                baseAnterior = item.getValorAte();

                BaseInssEscalonada base = new BaseInssEscalonada("FOLHA");

                base.setBaseInss(bcCalculado);

                baseAnterior = item.getValorAte();

                base.setAliquota(item.getAliquotaInss());

                base.setValor(getTruncarValor((base.getBaseInss() * base.getAliquota()) / 100.0));
                bases.add(base);
                if (menor) {
                    break;
                }
            } else {
                BaseInssEscalonada base = new BaseInssEscalonada("FOLHA");
                base.setBaseInss(bcInssSobra);
                base.setAliquota(item.getAliquotaInss());
                base.setValor(getTruncarValor((bcInssSobra * base.getAliquota()) / 100.0));
                bases.add(base);
                break;
            }
        }

        // The earlier 13th-salary INSS is read through getVrInssdecAnterior, then the 13th-salary
        // value is floored at zero just below.
        f.setVrInssDec(ContatoFormatUtil.arrredondarNumero(getInss(bases) - f.getVrInssdecAnterior(), 2));

        if (f.getVrInssDec() < 0) {
            f.setVrInssDec(0.0);
        }

        if (f.getVrInss() <= 0.0) {
            f.setVrInss(0.0);
        }

    }

    /**
     * Sums the truncated value of each band. An empty list gives 0.
     */
    private static Double getInss(List<BaseInssEscalonada> bases) {
        Double valor = 0d;
        for (BaseInssEscalonada base : bases) {
            valor += base.getValor();
        }

        return valor;
    }

    /**
     * Truncates toward zero to 2 decimals. BigDecimal.valueOf goes through the double's decimal
     * string, so 12.349 becomes 12.34 and −12.349 becomes −12.34.
     */
    private static Double getTruncarValor(Double valor) {
        BigDecimal bd = BigDecimal.valueOf(valor);
        bd = bd.setScale(2, BigDecimal.ROUND_DOWN);
        return bd.doubleValue();
    }

    /**
     * Selects the table whose dataInicial to dataFinal range contains the payment date, with both
     * ends inclusive. The caller treats a null result as not found.
     */
    private TabelaINSS getTabelaInss(Date dataPagamento) throws ExceptionService {
        BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOTabelaINSS().getVOClass());
        bc.and().lessEqual("dataInicial", dataPagamento);
        bc.and().greaterEqual("dataFinal", dataPagamento);
        return (TabelaINSS) CoreService.executeSearchUniqueResult(bc);
    }

    private TabelaIRRF getTabelaIrrf(Date dataPagamento) throws ExceptionService {
        BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOTabelaIRRF().getVOClass());
        bc.and().lessEqual("dataInicial", dataPagamento);
        bc.and().greaterEqual("dataFinal", dataPagamento);
        return (TabelaIRRF) CoreService.executeSearchUniqueResult(bc);
    }

    /**
     * Uses the same four-way split as the IRRF base, here on incidenciaInss, with 13th-salary
     * items checked first.
     */
    private void getBaseInss(FolhaComplementarPeriodo folhaComp) {
        Double baseInssProvento = 0.0;
        Double baseInssDesconto = 0.0;
        Double baseInssDecProvento = 0.0;
        Double baseInssDecDesconto = 0.0;
        for (FolhaComplementarPeriodoItem item : folhaComp.getFolhaComplementarPeriodoItem()) {
            if (item.getTipoCalculoEvento().getIncidenciaInss().equals((short) 1) && (item.getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue()))
                    && item.getTipoCalculoEvento().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())) {
                baseInssDecProvento += item.getValorComplemento();
            } else if (item.getTipoCalculoEvento().getIncidenciaInss().equals((short) 1) && (item.getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_DESCONTO.getValue()))
                    && item.getTipoCalculoEvento().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())) {
                baseInssDecDesconto += item.getValorComplemento();
            } else if (item.getTipoCalculoEvento().getIncidenciaInss().equals((short) 1) && (item.getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue()))) {
                baseInssProvento += item.getValorComplemento();
            } else if (item.getTipoCalculoEvento().getIncidenciaInss().equals((short) 1) && (item.getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_DESCONTO.getValue()))) {
                baseInssDesconto += item.getValorComplemento();
            }
        }

        folhaComp.setBaseInss(baseInssProvento - baseInssDesconto);
        folhaComp.setBaseInssDec(baseInssDecProvento - baseInssDecDesconto);
    }

    /**
     * Descontos start from the regular vrInss and vrIrrf; the 13th-salary tax values are not
     * counted. Items whose eSocial rubric code is "1" add to proventos, and those with "2" add to
     * descontos. Other codes are ignored. Each running total is rounded to 2 places after every
     * addition, and FGTS is not deducted.
     */
    private void calcularLiquido(FolhaComplementarPeriodo folhaComp) {
        Double totalProventos = 0.0;
        Double totalDescontos = 0.0;
        Double liquido = 0.0;
        totalDescontos = folhaComp.getVrInss() + folhaComp.getVrIrrf();
        for (FolhaComplementarPeriodoItem item : folhaComp.getFolhaComplementarPeriodoItem()) {
            if (item.getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                totalProventos = totalProventos + item.getValorComplemento();
                totalProventos = ToolFormatter.arrredondarNumero(totalProventos, 2);
            } else if (item.getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("2")) {
                totalDescontos = totalDescontos + item.getValorComplemento();
                totalDescontos = ToolFormatter.arrredondarNumero(totalDescontos, 2);
            }
        }

        liquido = ToolFormatter.arrredondarNumero(totalProventos - totalDescontos, 2);

        folhaComp.setTotalProventos(totalProventos);

        folhaComp.setTotalDescontos(totalDescontos);

        folhaComp.setVlrLiquido(liquido);
    }

    /**
     * Sums the collaborator's regular-folha movements whose opening period starts in the same year
     * and month as dataPagamento. Movements whose statusFolha code equals CALCULO_RESCISAO's value
     * are excluded. BC_IRRF_DEC is the 13th-salary INSS base minus the 13th-salary INSS value.
     * When no row comes back, h is left unchanged.
     */
    public void findValoresBasesIrrfPeriodo(Colaborador colaborador, Date dataPagamento, HashMap h) {
        String hql = " select  coalesce(sum(mov.bcIrrfSalario),0) as BC_IRRF , coalesce(sum(mov.vrIrrfSalario),0) as VLR_IRRF, "
                + " coalesce(sum(mov.bcInss13Sal),0) - coalesce(sum(mov.vrInss13Sal),0) as BC_IRRF_DEC , coalesce(sum(mov.vrIrrf13Sal),0) as VLR_IRRF_DEC "
                + " from MovimentoFolha mov"
                + " where "
                + "  mov.colaborador = :colaborador"
                + "  and "
                + "  mov.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento "
                + " and "
                + " extract(year from mov.aberturaPeriodo.dataInicio) = :ano "
                + "  and "
                + " extract(month from mov.aberturaPeriodo.dataInicio) = :mes"
                + " and "
                + " mov.statusFolha.codigo != :rescisao ";
        // An aggregate select with no group by returns a single row, which is why uniqueResult is
        // used.
        HashMap hh = (HashMap) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("colaborador", colaborador)
                .setParameter("ano", DateUtil.yearFromDate(dataPagamento)).setParameter("mes", DateUtil.monthFromDate(dataPagamento))
                .setParameter("rescisao", EnumConstTipoCalculoEvento.CALCULO_RESCISAO.getValue())
                .setParameter("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue()).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).uniqueResult();
        if (hh != null) {
            h.put("BC_IRRF", hh.get("BC_IRRF"));
            h.put("VLR_IRRF_DEC", hh.get("VLR_IRRF_DEC"));
            h.put("BC_IRRF_DEC", hh.get("BC_IRRF_DEC"));
            h.put("VLR_IRRF", hh.get("VLR_IRRF"));
        }
    }

    /**
     * Fills h with the INSS bases and values for the apuração month, taken from movements
     * without multiple links, or from a multiple-link movement when there are none.
     */
    public void findValoresBasesInssPeriodo(Colaborador colaborador, Date periodoApuracao, HashMap h) {
        // The salary and vacation bases and values are added together, while the 13th-salary
        // figures stay separate. Unlike the IRRF query, this one filters on periodoApuracao and
        // places no tipoFolha restriction. The condition mul = null keeps only movements with no
        // multiple-link row.
        String hql = " select  coalesce(sum(mov.bcInssSalario),0) + coalesce(sum(mov.bcInssFerias),0) as BC_INSS , coalesce(sum(mov.vrInss13Sal),0) as VLR_INSS_DEC, "
                + "coalesce(sum(mov.bcInss13Sal),0)  as BC_INSS_DEC , coalesce(sum(mov.vrInssSalario),0) + coalesce(sum(mov.vrInssFerias),0) as VLR_INSS , count(mov) as QTD "
                + " from MovimentoFolha mov"
                + " left join mov.multiplosVinculos mul"
                + " where "
                + "  mov.colaborador = :colaborador"
                + "  and "
                + " extract(year from mov.aberturaPeriodo.periodoApuracao) = :ano"
                + "  and "
                + " extract(month from mov.aberturaPeriodo.periodoApuracao) = :mes "
                + " and "
                + " mov.statusFolha.codigo != :rescisao "
                + "  and "
                + " mul = null";
        // With aggregates and coalesce, a row is expected even when nothing matches. The
        // multiple-link branch below therefore runs when that row counts no movement.
        HashMap hh = (HashMap) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("colaborador", colaborador).setParameter("ano", DateUtil.yearFromDate(periodoApuracao))
                .setParameter("mes", DateUtil.monthFromDate(periodoApuracao)).setParameter("rescisao", EnumConstTipoCalculoEvento.CALCULO_RESCISAO.getValue())
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).uniqueResult();
        if (hh != null) {
            h.put("BC_INSS", hh.get("BC_INSS"));
            h.put("VLR_INSS_DEC", hh.get("VLR_INSS_DEC"));
            h.put("BC_INSS_DEC", hh.get("BC_INSS_DEC"));
            h.put("VLR_INSS", hh.get("VLR_INSS"));
        }
        // Falls back when no movement without multiple links matched. The sums above are then 0,
        // and the multiple-link movement replaces them.
        if (hh == null || ((Number) hh.get("QTD")).longValue() == 0) {
            // colaborador com multiplos vinculos: soma as bases escalonadas do movimento
            hql = " select mov as movimento"
                    + " from MovimentoFolha mov"
                    + " inner join mov.multiplosVinculos mul"
                    + " where "
                    + "  mov.colaborador = :colaborador"
                    + "  and "
                    + " extract(year from mov.aberturaPeriodo.periodoApuracao) = :ano"
                    + "  and "
                    + " extract(month from mov.aberturaPeriodo.periodoApuracao) = :mes "
                    + " and "
                    + " mov.statusFolha.codigo != :rescisao "
                    + "   ";
            // Expects at most one matching movement, because Hibernate's uniqueResult raises an
            // exception when several rows come back.
            hh = (HashMap) CoreBdUtil.getInstance().getSession().createQuery(hql)
                    .setParameter("colaborador", colaborador).setParameter("ano", DateUtil.yearFromDate(periodoApuracao))
                    .setParameter("mes", DateUtil.monthFromDate(periodoApuracao)).setParameter("rescisao", EnumConstTipoCalculoEvento.CALCULO_RESCISAO.getValue())
                    .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).uniqueResult();
            if (hh != null) {
                MovimentoFolha mov = (MovimentoFolha) hh.get("movimento");
                Double baseinss = 0.0;
                Double valorinss = 0.0;
                // The regular base and value come from the movement's band entries, and the
                // 13th-salary figures are set to 0.0 on this path.
                for (BaseInssEscalonada basesIns : mov.getBasesInss()) {
                    baseinss += basesIns.getBaseInss();
                    valorinss += basesIns.getValor();
                }
                h.put("BC_INSS", baseinss);
                h.put("VLR_INSS_DEC", 0.0);
                h.put("BC_INSS_DEC", 0.0);
                h.put("VLR_INSS", valorinss);
            }
        }
    }
}
