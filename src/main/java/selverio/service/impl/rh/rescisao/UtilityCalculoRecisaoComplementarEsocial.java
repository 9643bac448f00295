/*
 * Computes tax and FGTS amounts for RecisaoComplementarPeriodo records and turns the results into
 * Rubricas1200 and Rubricas1210 entries, using earlier payroll movements read through HQL. The
 * query methods either return Hibernate alias maps or fill a map the caller supplies.
 * calcularImpostoComplementar runs a fixed chain for each period: build the bases, compute the
 * taxes, then compute the net pay, and each step reads values the previous step stored on the
 * period. calcularRubricasRescisaoComplementar reads the vrInss, vrIrrf and vrFgts values that
 * this chain leaves on each period.
 */
package selverio.service.impl.rh.rescisao;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.BaseInssEscalonada;
import selverio.model.vo.Colaborador;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.ItemRecisaoComplementarPeriodo;
import selverio.model.vo.ItemTabelaINSS;
import selverio.model.vo.ItemTabelaIRRF;
import selverio.model.vo.RecisaoComplementar;
import selverio.model.vo.RecisaoComplementarPeriodo;
import selverio.model.vo.Rubricas1200;
import selverio.model.vo.Rubricas1210;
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
 * Holds no state: each method works on the objects passed to it and on the shared Hibernate
 * session obtained from CoreBdUtil.
 */
public class UtilityCalculoRecisaoComplementarEsocial {

    /**
     * Returns one alias map for each ItemMovimentoFolha of the collaborator whose periodoApuracao
     * lies between the two dates, both ends included as in HQL between. Rows are limited to event
     * types flagged compoeDissidioColetivo = 1, to regular payroll periods, and to movements whose
     * status code differs from the rescission calculation value. Each map holds ID_EVENTO, PERIODO
     * and VALOR.
     */
    public List folhaComplementarRecisaoEsocial(Colaborador colaborador, Date periodoInicial, Date periodoFinal) throws ExceptionService {
        String hql =
                " select item.eventoColaborador.tipoCalculoEvento.identificador as ID_EVENTO,  "
                + " item.movimentoFolha.aberturaPeriodo.periodoApuracao as PERIODO,  " + " item.valor as VALOR  "
                + " from ItemMovimentoFolha item  " + " where  item.movimentoFolha.aberturaPeriodo.periodoApuracao between :periodoInicial and :periodoFinal  "
                + " and  item.movimentoFolha.colaborador = :colaborador  "
                + " and  item.eventoColaborador.tipoCalculoEvento.compoeDissidioColetivo = :sim  "
                + " and  item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento  "
                + " and  item.movimentoFolha.statusFolha.codigo != :desligamento ";

        List ret = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setDate("periodoInicial", periodoInicial)
                .setDate("periodoFinal", periodoFinal)
                .setParameter("desligamento", EnumConstTipoCalculoEvento.CALCULO_RESCISAO.getValue())
                .setShort("sim", (short) 1)
                .setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();

        // Each row gets TP_EVENTO, the TipoCalculoEvento whose identificador equals ID_EVENTO, at
        // the cost of one extra lookup per row. The maps are changed in place and the same list is
        // returned, and the HashMap cast depends on the transformer returning HashMap instances.
        for (Object object : ret) {
            HashMap h = (HashMap) object;
            Long idEvento = (Long) h.get("ID_EVENTO");
            TipoCalculoEvento tp = (TipoCalculoEvento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOTipoCalculoEvento(), "identificador",
                    idEvento, 0);
            h.put("TP_EVENTO", tp);
        }

        return ret;
    }

    /**
     * Sums the collaborator's IRRF figures from MovimentoFolha rows paid in the same calendar
     * month and year as dataPagamento, limited to regular payroll periods and excluding rows whose
     * status code equals the rescission value. BC_IRRF_DEC is the 13th-salary INSS base minus the
     * 13th-salary INSS amount, e.g. 5000.00 - 550.00 = 4450.00, and coalesce turns absent sums
     * into 0.
     */
    public void findValoresBasesIrrfPeriodo(Colaborador colaborador, Date dataPagamento, HashMap h) {
        String hql =
                " select  coalesce(sum(mov.bcIrrfSalario),0) as BC_IRRF , coalesce(sum(mov.vrIrrfSalario),0) as VLR_IRRF,  " + " coalesce(sum(mov.bcInss13Sal),0) - coalesce(sum(mov.vrInss13Sal),0) as BC_IRRF_DEC , "
                        + " coalesce(sum(mov.vrIrrf13Sal),0) as VLR_IRRF_DEC  " + " from MovimentoFolha mov  "
                        + " where  mov.colaborador = :colaborador  "
                        + " and  extract(year from mov.aberturaPeriodo.dataPagamento) = :ano  "
                        + " and  extract(month from mov.aberturaPeriodo.dataPagamento) = :mes  "
                        + " and  mov.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento  "
                        + " and  mov.statusFolha.codigo != :rescisao ";

        HashMap hh = (HashMap) CoreBdUtil.getInstance().getSession().createQuery(hql).setParameter("colaborador", colaborador)
                .setParameter("ano", DateUtil.yearFromDate(dataPagamento)).setParameter("mes", DateUtil.monthFromDate(dataPagamento))
                .setParameter("rescisao", EnumConstTipoCalculoEvento.CALCULO_RESCISAO.getValue())
                .setParameter("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).uniqueResult();

        // When the query yields no row, the caller's map is left untouched, so earlier values
        // under these keys survive.
        if (hh != null) {
            h.put("BC_IRRF", hh.get("BC_IRRF"));
            h.put("VLR_IRRF_DEC", hh.get("VLR_IRRF_DEC"));
            h.put("BC_IRRF_DEC", hh.get("BC_IRRF_DEC"));
            h.put("VLR_IRRF", hh.get("VLR_IRRF"));
        }
    }

    /**
     * Works like the IRRF lookup but matches on the month and year of periodoApuracao instead of
     * the payment date. BC_INSS and VLR_INSS add salary and vacation figures, e.g. a salary base
     * of 3000.00 plus a vacation base of 1000.00 gives a BC_INSS of 4000.00, while the 13th-salary
     * base and amount are copied separately.
     */
    public void findValoresBasesInssPeriodo(Colaborador colaborador, Date periodoApuracao, HashMap h) {
        String hql =
                " select  coalesce(sum(mov.bcInssSalario),0) + coalesce(sum(mov.bcInssFerias),0) as BC_INSS , coalesce(sum(mov.vrInss13Sal),0) as VLR_INSS_DEC, "
                        + " coalesce(sum(mov.bcInss13Sal),0)  as BC_INSS_DEC , " + " coalesce(sum(mov.vrInssSalario),0) + coalesce(sum(mov.vrInssFerias),0) as VLR_INSS "
                        + " from MovimentoFolha mov  " + " where  mov.colaborador = :colaborador  "
                        + " and  extract(year from mov.aberturaPeriodo.periodoApuracao) = :ano  "
                        + " and  extract(month from mov.aberturaPeriodo.periodoApuracao) = :mes  "
                        + " and  mov.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento  "
                        + " and  mov.statusFolha.codigo != :rescisao ";

        HashMap hh = (HashMap) CoreBdUtil.getInstance().getSession().createQuery(hql).setParameter("colaborador", colaborador)
                .setParameter("ano", DateUtil.yearFromDate(periodoApuracao)).setParameter("mes", DateUtil.monthFromDate(periodoApuracao))
                .setParameter("rescisao", EnumConstTipoCalculoEvento.CALCULO_RESCISAO.getValue())
                .setParameter("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).uniqueResult();
        if (hh != null) {
            h.put("BC_INSS", hh.get("BC_INSS"));
            h.put("VLR_INSS_DEC", hh.get("VLR_INSS_DEC"));
            h.put("BC_INSS_DEC", hh.get("BC_INSS_DEC"));
            h.put("VLR_INSS", hh.get("VLR_INSS"));
        }
    }

    /**
     * Both tables are chosen by dataPagamento, so one pair of tables serves every period in the
     * list, and a missing table aborts before any period is touched. The list is updated in place
     * and returned.
     */
    public List calcularImpostoComplementar(List<RecisaoComplementarPeriodo> listaValores, Date dataPagamento) throws ExceptionService {
        TabelaINSS tabelaInss = this.getTabelaInss(dataPagamento);
        if (tabelaInss == null) {
            throw new ExceptionService("Tabela de Inss não encontrada.");
        }

        TabelaIRRF tabelaIrrf = this.getTabelaIrrf(dataPagamento);
        if (tabelaIrrf == null) {
            throw new ExceptionService("Tabela de Irrf não encontrada.");
        }

        // Order matters: the getBase methods write bases onto r, which the calcular methods then
        // read. INSS runs before IRRF because the IRRF step subtracts vrInss and vrInssDec, and
        // the net step runs last because it adds up all four tax amounts stored earlier.
        for (RecisaoComplementarPeriodo r : listaValores) {

            this.getBaseInss(r);
            this.calcularValorInss(r, tabelaInss);

            this.getBaseIrrf(r);
            this.calcularValorIrrf(r, tabelaIrrf);

            this.getBaseFgts(r);
            this.calcularFgts(r);

            this.calcularLiquido(r);
        }
        return listaValores;
    }

    /**
     * Selects the INSS table whose validity satisfies dataInicial <= dataPagamento <= dataFinal,
     * with both bounds inclusive.
     */
    private TabelaINSS getTabelaInss(Date dataPagamento) throws ExceptionService {
        BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOTabelaINSS().getVOClass());
        bc.and().lessEqual("dataInicial", dataPagamento);
        bc.and().greaterEqual("dataFinal", dataPagamento);
        return (TabelaINSS) CoreService.executeSearchUniqueResult(bc);
    }

    private TabelaIRRF getTabelaIrrf(Date dataPagamento) throws ExceptionService {

        // Uses the same inclusive date-range lookup as getTabelaInss, against the IRRF table.
        BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOTabelaIRRF().getVOClass());
        bc.and().lessEqual("dataInicial", dataPagamento);
        bc.and().greaterEqual("dataFinal", dataPagamento);
        return (TabelaIRRF) CoreService.executeSearchUniqueResult(bc);
    }

    /**
     * Splits the items whose INSS incidence equals 1 into four sums. 13th-salary proventos and
     * descontos, meaning event types whose tipoFolha is the 13th-salary calculation, are tested
     * first, then the remaining proventos and descontos, and other items are ignored. Example:
     * regular proventos of 3000.00, 13th proventos of 1500.00 and a regular desconto of 200.00
     * give baseInss 2800.00 and baseInssDec 1500.00.
     */
    private void getBaseInss(RecisaoComplementarPeriodo r) {

        Double baseInssProvento = 0.0;
        Double baseInssDesconto = 0.0;

        Double baseInssDecProvento = 0.0;
        Double baseInssDecDesconto = 0.0;

        for (ItemRecisaoComplementarPeriodo item : r.getRecisaoPeriodo()) {
            if ((item.getTipoCalculoEvento().getIncidenciaInss().equals((short) 1))
                    && (item.getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue()))
                    && (item.getTipoCalculoEvento().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue()))) {
                baseInssDecProvento = baseInssDecProvento + item.getValor();
            } else if ((item.getTipoCalculoEvento().getIncidenciaInss().equals((short) 1))
                    && (item.getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_DESCONTO.getValue()))
                    && (item.getTipoCalculoEvento().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue()))) {
                baseInssDecDesconto = baseInssDecDesconto + item.getValor();
            } else if ((item.getTipoCalculoEvento().getIncidenciaInss().equals((short) 1))
                    && (item.getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue()))) {
                baseInssProvento = baseInssProvento + item.getValor();
            } else if ((item.getTipoCalculoEvento().getIncidenciaInss().equals((short) 1))
                    && (item.getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_DESCONTO.getValue()))) {
                baseInssDesconto = baseInssDesconto + item.getValor();
            }
        }

        // These are net values and go negative when descontos exceed proventos; calcularValorInss
        // skips its work only when both bases are exactly zero.
        r.setBaseInss(baseInssProvento - baseInssDesconto);
        r.setBaseInssDec(baseInssDecProvento - baseInssDecDesconto);
    }

    /**
     * Mirrors getBaseInss using IRRF incidence: 13th-salary items go to baseIrrfDec and the rest
     * to baseIrrf, each as proventos minus descontos. When baseIrrf is positive, calcularValorIrrf
     * later overwrites both with the bases after deductions.
     */
    private void getBaseIrrf(RecisaoComplementarPeriodo r) {

        Double baseIrrfProvento = 0.0;
        Double baseIrrfDesconto = 0.0;

        Double baseIrrfDecProvento = 0.0;
        Double baseIrrfDecDesconto = 0.0;

        for (ItemRecisaoComplementarPeriodo item : r.getRecisaoPeriodo()) {
            if ((item.getTipoCalculoEvento().getIncidenciaIrrf().equals((short) 1))
                    && (item.getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue()))
                    && (item.getTipoCalculoEvento().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue()))) {
                baseIrrfDecProvento = baseIrrfDecProvento + item.getValor();
            } else if ((item.getTipoCalculoEvento().getIncidenciaIrrf().equals((short) 1))
                    && (item.getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_DESCONTO.getValue()))
                    && (item.getTipoCalculoEvento().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue()))) {
                baseIrrfDecDesconto = baseIrrfDecDesconto + item.getValor();
            } else if ((item.getTipoCalculoEvento().getIncidenciaIrrf().equals((short) 1))
                    && (item.getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue()))) {
                baseIrrfProvento = baseIrrfProvento + item.getValor();
            } else if ((item.getTipoCalculoEvento().getIncidenciaIrrf().equals((short) 1))
                    && (item.getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_DESCONTO.getValue()))) {
                baseIrrfDesconto = baseIrrfDesconto + item.getValor();
            }
        }

        r.setBaseIrrf(baseIrrfProvento - baseIrrfDesconto);
        r.setBaseIrrfDec(baseIrrfDecProvento - baseIrrfDecDesconto);
    }

    /**
     * The FGTS base is proventos minus descontos over the items whose FGTS incidence equals 1.
     */
    private void getBaseFgts(RecisaoComplementarPeriodo r) {
        Double baseFgtsProvento = 0.0;
        Double baseFgtsDesconto = 0.0;

        for (ItemRecisaoComplementarPeriodo item : r.getRecisaoPeriodo()) {
            // 13th-salary items are not separated out of the FGTS base.
            if ((item.getTipoCalculoEvento().getIncidenciaFgts().equals((short) 1))
                    && (item.getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue()))) {
                baseFgtsProvento = baseFgtsProvento + item.getValor();
            } else if ((item.getTipoCalculoEvento().getIncidenciaFgts().equals((short) 1))
                    && (item.getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_DESCONTO.getValue()))) {
                baseFgtsDesconto = baseFgtsDesconto + item.getValor();
            }
        }
        r.setBaseFgts(baseFgtsProvento - baseFgtsDesconto);
    }

    /**
     * Adds up the INSS amounts of all tiers; an empty list gives 0.0.
     */
    private static Double getInss(List<BaseInssEscalonada> bases) {
        Double valor = 0.0;
        for (BaseInssEscalonada base : bases) {
            valor = valor + base.getValor();
        }
        return valor;
    }

    /**
     * Applies the progressive INSS table to the accumulated bases, meaning the current base plus
     * the anterior base. Only the difference from the INSS already charged (vrInssAnterior or
     * vrInssdecAnterior) is stored, so the period receives just the complement.
     */
    private void calcularValorInss(RecisaoComplementarPeriodo r, TabelaINSS tabelaInss) {
        Double baseTotalInss = 0.0;
        Double baseTotalInssDec = 0.0;

        // Leaves vrInss and vrInssDec untouched when both current bases are zero. A period with
        // only a 13th-salary base still runs the regular loop, but vrInss is written only when
        // baseInss is positive.
        if ((r.getBaseInss() == 0.0) && (r.getBaseInssDec() == 0.0)) {
            return;
        }

        baseTotalInss = r.getBaseInss() + r.getBaseInssAnterior();
        baseTotalInssDec = r.getBaseInssDec() + r.getBaseInssDecAnterior();

        // INSS progressivo: a base é distribuída pelas faixas da tabela
        List<BaseInssEscalonada> bases = new ArrayList<>();
        // bcInssSobra is the part of the base not yet assigned to a tier, and baseAnterior is the
        // upper limit of the previous tier. The tiers are walked in the order getItensTabelaINSS
        // returns them.
        Double bcInssSobra = ContatoFormatUtil.arrredondarNumero(baseTotalInss, 2);
        Double baseAnterior = 0.0;
        boolean menor = false;

        // Worked example with tiers up to 1000 at 7.5%, up to 2000 at 9% and up to 3000 at 12%,
        // and a base of 2500. Tier 1 takes 1000 (75.00), leaving 1500, and tier 2 takes its full
        // width of 1000 (90.00), leaving 500. Tier 3's limit exceeds the base, so the else branch
        // charges the remaining 500 at 12% (60.00) and stops, for a total of 225.00.
        for (ItemTabelaINSS item : tabelaInss.getItensTabelaINSS()) {

            if (baseTotalInss >= item.getValorAte()) {
                Double bcCalculado = 0.0;

                // The first two branches take the tier's full width while the remainder still
                // exceeds it. The third branch handles a base that lands exactly on a tier limit:
                // with a base of 2000, tier 2 sees a remainder of 1000, equal to its width,
                // charges it and sets menor to stop the loop, giving 75.00 + 90.00.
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
                // Each tier's amount is truncated to cents before summing, so every tier drops any
                // fraction of a cent.
                base.setValor(getTruncarValor((base.getBaseInss() * base.getAliquota()) / 100.0));
                bases.add(base);

                if (menor) {
                    break;
                }
            } else {
                // Runs at the first tier whose limit exceeds the whole base, and the remaining
                // slice is charged at that tier's rate. If no tier's limit exceeds the base, this
                // branch never runs: every tier is charged in full and anything above the top
                // limit adds no INSS.
                BaseInssEscalonada base = new BaseInssEscalonada("FOLHA");
                base.setBaseInss(bcInssSobra);
                base.setAliquota(item.getAliquotaInss());
                base.setValor(getTruncarValor((bcInssSobra * base.getAliquota()) / 100.0));
                bases.add(base);
                break;
            }
        }

        // The stored value is the full-table INSS on the accumulated base minus vrInssAnterior,
        // rounded to 2 places; e.g. 225.00 computed with 180.00 already charged stores 45.00.
        if (r.getBaseInss() > 0.0) {
            r.setVrInss(ContatoFormatUtil.arrredondarNumero(getInss(bases) - r.getVrInssAnterior(), 2));
        }

        // The same tier walk is repeated for the 13th-salary base, with the remainder, the
        // previous limit and the stop flag reset so that nothing carries over from the regular
        // calculation.
        bases = new ArrayList<>();
        bcInssSobra = ContatoFormatUtil.arrredondarNumero(baseTotalInssDec, 2);
        baseAnterior = 0.0;
        menor = false;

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

        if (r.getBaseInssDec() > 0.0) {
            r.setVrInssDec(ContatoFormatUtil.arrredondarNumero(getInss(bases) - r.getVrInssdecAnterior(), 2));
        }

        // A negative 13th-salary complement, or one of exactly one cent, is set to zero. This
        // check reads vrInssDec even when the line above did not write it in this call.
        if ((r.getVrInssDec() < 0.00) || (r.getVrInssDec() == 0.01)) {
            r.setVrInssDec(0.0);
        }
    }

    /**
     * BigDecimal.ROUND_DOWN truncates toward zero at two places: 12.349 becomes 12.34 and -1.239
     * becomes -1.23.
     */
    private static Double getTruncarValor(Double valor) {
        BigDecimal bd = BigDecimal.valueOf(valor);
        bd = bd.setScale(2, BigDecimal.ROUND_DOWN);
        return bd.doubleValue();
    }

    /**
     * Computes the IRRF complement for the regular and 13th-salary bases from the accumulated
     * bases minus deductions, choosing a bracket for each base, and writes the deducted bases back
     * onto the period.
     */
    private void calcularValorIrrf(RecisaoComplementarPeriodo r, TabelaIRRF tabelaIrrf) {
        Double totalBaseIrrf = 0.0;
        Double totalBaseIrrfDec = 0.0;

        Double aliquotaIrrf = 0.0;
        Double vrDeducao = 0.0;

        // When the regular IRRF base is zero or negative, nothing is computed, including the
        // 13th-salary IRRF, so vrIrrf, vrIrrfDec and both bases keep their earlier values.
        if (r.getBaseIrrf() <= 0.0) {
            return;
        }

        Double vrDependente = tabelaIrrf.getVrDeducaoPorDependente();

        totalBaseIrrf = (r.getBaseIrrf() + r.getBaseIrrfAnterior()) + (vrDependente * r.getNrDepIrrf());
        Double totalDesconto = 0.0;

        // The deduction is the larger of dependents plus INSS and the table's simplified discount.
        // With 2 dependents at 189.59 and a vrInss of 225.00, the sum of 604.18 beats a simplified
        // value of 528.00 and is used; with no dependents and a vrInss of 100.00, the 528.00
        // applies. vrInss here is the complement just stored, not the accumulated INSS.
        if (((vrDependente * r.getNrDepIrrf()) + r.getVrInss()) > tabelaIrrf.getValorDescontoSimplicado()) {
            totalDesconto = (vrDependente * r.getNrDepIrrf()) + r.getVrInss();
        } else {
            totalDesconto = tabelaIrrf.getValorDescontoSimplicado();
        }

        // The regular base is the accumulated base minus that deduction, e.g. 5000.00 + 0.00 -
        // 604.18 = 4395.82.
        totalBaseIrrf = (r.getBaseIrrf() + r.getBaseIrrfAnterior() - totalDesconto);
        // The 13th-salary base subtracts only vrInssDec and the dependent deduction; the
        // simplified discount does not apply to it.
        totalBaseIrrfDec = ((r.getBaseIrrfDec() + r.getBaseIrrfDecAnterior()) - r.getVrInssDec()) - (vrDependente * r.getNrDepIrrf());

        // Picks the first bracket, in the order getItensTabela returns them, whose valorAte is
        // strictly above the base. If no bracket qualifies, the rate and the deduction stay 0.0.
        for (Object o : tabelaIrrf.getItensTabela()) {
            ItemTabelaIRRF i = (ItemTabelaIRRF) o;
            if (i.getValorAte() > totalBaseIrrf) {
                aliquotaIrrf = i.getAliquota().doubleValue();
                vrDeducao = i.getVrDeducao().doubleValue();
                break;
            }
        }

        r.setBaseIrrf(totalBaseIrrf);
        r.setAliquotaIrrf(aliquotaIrrf);
        // The tax is the truncated base times the rate divided by 100, minus the IRRF already
        // charged, minus the bracket deduction. For example, 4395.82 at 27.5% truncates to
        // 1208.85; minus a deduction of 896.00 and an anterior of 0, the result is 312.85.
        Double vlrIrrf = getTruncarValor((r.getBaseIrrf() * aliquotaIrrf) / 100.0) - r.getVrIrrfAnterior() - vrDeducao;

        // Results below zero, or below the table's minimum to withhold, become 0; the minimum
        // check applies to the regular IRRF only.
        if ((vlrIrrf < 0.0) || (vlrIrrf < tabelaIrrf.getVrMinimoADescontar())) {
            vlrIrrf = 0.0;
        }

        r.setVrIrrf(vlrIrrf);

        // The bracket search is repeated for the 13th-salary base. If no bracket is above that
        // base, the rate and deduction found for the regular base stay in effect.
        for (Object o : tabelaIrrf.getItensTabela()) {
            ItemTabelaIRRF i = (ItemTabelaIRRF) o;
            if (i.getValorAte() > totalBaseIrrfDec) {
                aliquotaIrrf = i.getAliquota().doubleValue();
                vrDeducao = i.getVrDeducao().doubleValue();
                break;
            }
        }

        r.setBaseIrrfDec(totalBaseIrrfDec);
        r.setAliquotaIrrfDec(aliquotaIrrf);

        // Uses the same formula as the regular IRRF with vrIrrfDecAnterior subtracted, and only
        // negative results are set to zero.
        Double vlrIrrfDec = getTruncarValor((totalBaseIrrfDec * aliquotaIrrf) / 100.0) - r.getVrIrrfDecAnterior() - vrDeducao;

        if (vlrIrrfDec < 0.0) {
            vlrIrrfDec = 0.0;
        }
        r.setVrIrrfDec(vlrIrrfDec);
    }

    /**
     * FGTS is 8% of the FGTS base, truncated to cents: 2800.00 gives 224.00, and 1234.56 gives
     * 98.76 after truncating 98.7648. No earlier FGTS is subtracted, and a negative base gives a
     * negative vrFgts.
     */
    private void calcularFgts(RecisaoComplementarPeriodo r) {
        r.setVrFgts(getTruncarValor((r.getBaseFgts() * 8.0) / 100.0));
    }

    /**
     * Net pay is proventos minus descontos, where descontos start from the four tax amounts; FGTS
     * is not part of it.
     */
    private void calcularLiquido(RecisaoComplementarPeriodo r) {
        Double totalProventos = 0.0;
        Double totalDescontos = 0.0;
        Double liquido = 0.0;

        // INSS and IRRF, regular and 13th-salary, start the discount total.
        totalDescontos = r.getVrInss() + r.getVrIrrf() + r.getVrInssDec() + r.getVrIrrfDec();

        // Items are classified by the code from getEsocTipoRubrica(): "1" adds to proventos, "2"
        // adds to descontos, and any other code is left out of both totals. Each running total is
        // rounded to 2 places after every addition.
        for (ItemRecisaoComplementarPeriodo item : r.getRecisaoPeriodo()) {
            if (item.getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                totalProventos = totalProventos + item.getValor();
                totalProventos = ToolFormatter.arrredondarNumero(totalProventos, 2);
            } else if (item.getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("2")) {
                totalDescontos = totalDescontos + item.getValor();
                totalDescontos = ToolFormatter.arrredondarNumero(totalDescontos, 2);
            }
        }

        // Example: proventos of 3000.00 and descontos of 225.00 + 312.85 + 200.00 = 737.85 give a
        // net of 2262.15.
        liquido = ToolFormatter.arrredondarNumero(totalProventos - totalDescontos, 2);
        r.setTotalProventos(totalProventos);
        r.setTotalDescontos(totalDescontos);
        r.setVlrLiquido(liquido);
    }

    /**
     * Rebuilds both rubric lists for every period from its items and from the tax amounts computed
     * earlier; lists already on the period are replaced, not appended to.
     */
    public void calcularRubricasRescisaoComplementar(RecisaoComplementar recisaoComplementar, EmpresaRh empresaRh) {

        for (RecisaoComplementarPeriodo recisaoPeriodo : recisaoComplementar.getRecisaoPeriodo()) {
            List<Rubricas1200> rubricas1200 = new ArrayList<>();
            List<Rubricas1210> rubricas1210 = new ArrayList<>();
            // These null guards matter only until the end of the loop body, where both lists are
            // replaced by the newly built ones.
            if (recisaoPeriodo.getRubricas1200() == null) {
                recisaoPeriodo.setRubricas1200(new ArrayList<>());
            }
            if (recisaoPeriodo.getRubricas1210() == null) {
                recisaoPeriodo.setRubricas1210(new ArrayList<>());
            }

            for (ItemRecisaoComplementarPeriodo item : recisaoPeriodo.getRecisaoPeriodo()) {

                TipoCalculoEvento tp = item.getTipoCalculoEvento();
                // Items with positive values go to Rubricas1200 unless their rubric code is
                // ConstantsESocial.CODIGO_PENSAO_ALIMENTICIA, in which case they go to
                // Rubricas1210. Zero or negative items are dropped. The else-if reaches the rubric
                // only when valor > 0, and the first branch has already taken every positive item
                // with a null rubric.
                if ((item.getValor() > 0) && ((tp.getEsocRubricasFolhaPagamento() == null)
                        || (!tp.getEsocRubricasFolhaPagamento().getCodigo().equals(ConstantsESocial.CODIGO_PENSAO_ALIMENTICIA)))) {
                    System.err.println(tp.getEvento().getCodigo());
                    rubricas1200.add(new Rubricas1200(tp, item.getValor(), recisaoPeriodo));
                } else if ((item.getValor() > 0) && (tp.getEsocRubricasFolhaPagamento().getCodigo().equals(ConstantsESocial.CODIGO_PENSAO_ALIMENTICIA))) {
                    rubricas1210.add(new Rubricas1210(tp, item.getValor(), recisaoPeriodo));
                }
            }

            // The IRRF amounts go to Rubricas1210 under the company's IRRF event types, while INSS
            // and FGTS go to Rubricas1200. Each is added only when strictly positive, so a zeroed
            // tax produces no rubric.
            if (recisaoPeriodo.getVrIrrf() > 0) {
                rubricas1210.add(new Rubricas1210(empresaRh.getTpIrrf(), recisaoPeriodo.getVrIrrf(), recisaoPeriodo));
            }

            if (recisaoPeriodo.getVrIrrfDec() > 0) {
                rubricas1210.add(new Rubricas1210(empresaRh.getTpIrrfDec(), recisaoPeriodo.getVrIrrfDec(), recisaoPeriodo));
            }

            if (recisaoPeriodo.getVrInss() > 0) {
                rubricas1200.add(new Rubricas1200(empresaRh.getTpInss(), recisaoPeriodo.getVrInss(), recisaoPeriodo));
            }

            if (recisaoPeriodo.getVrInssDec() > 0) {
                rubricas1200.add(new Rubricas1200(empresaRh.getTpInssDec(), recisaoPeriodo.getVrInssDec(), recisaoPeriodo));
            }

            if (recisaoPeriodo.getVrFgts() > 0) {
                rubricas1200.add(new Rubricas1200(empresaRh.getTpFgts(), recisaoPeriodo.getVrFgts(), recisaoPeriodo));
            }

            recisaoPeriodo.setRubricas1200(rubricas1200);
            recisaoPeriodo.setRubricas1210(rubricas1210);
        }
    }

}
