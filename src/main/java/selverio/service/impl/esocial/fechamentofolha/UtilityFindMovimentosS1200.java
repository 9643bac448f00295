/*
 * Collects a company group's payroll movements and vacation records for a date range and turns
 * each one into maps of rubric entries for S-1200 reporting. findMovimentosS1200 runs two HQL
 * queries, one for MovimentoFolha and one for FeriasColaborador, and skips rows already linked to
 * an EsocItemS1010. It sends each payroll movement to one of the criarRubricas1200 builders,
 * chosen by its tipoFolha and collaborator type. The builders turn item values into rubric entries
 * and add up signed INSS, FGTS and IRRF bases from the eSocial codes on each item's
 * TipoCalculoEvento. They then append total and base rubrics using the events set on EmpresaRh.
 * The autonomous-freight builder reads and edits the list being built, so it must receive the
 * caller's list.
 */
package selverio.service.impl.esocial.fechamentofolha;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import com.touchcomp.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.FeriasColaborador;
import selverio.model.vo.FolhaComplementarPeriodo;
import selverio.model.vo.FolhaComplementarPeriodoItem;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ItemMovimentoFerias;
import selverio.model.vo.ItemMovimentoFolha;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.Rubricas1200;
import selverio.model.vo.RubricasFerias;
import selverio.model.vo.TipoCalculoEvento;
import com.touchcomp.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;

/**
 * Has no fields; each call works only on its arguments, and only findMovimentosS1200 reads the
 * database, through the CoreBdUtil session.
 */
public class UtilityFindMovimentosS1200 {

    /**
     * Returns a raw List of HashMap. Payroll maps keyed FOLHA/RUBRICAS come first in query order,
     * with FOLHA_COMP added for complementary periods. One vacation map per FeriasColaborador
     * follows, keyed FERIAS/RUBRICAS_FERIAS/COLABORADOR. Throws ExceptionService when the
     * autonomous-freight base events are missing, or from the 13th-advance builder when tpAddDec
     * is missing.
     */
    public List findMovimentosS1200(
            Date dataInicial, Date dataFinal,
            GrupoEmpresa grupoEmpresa, EmpresaRh empresaRh
    ) throws ExceptionService {
        // Shared accumulator: criarRubricas1200AutonomoFrete searches and edits this list, so it
        // must already hold every payroll map built before that call.
        List<HashMap> hashs = new ArrayList<HashMap>();
        // Keeps movements of collaborators not dismissed or dismissed after dataFinal, and
        // excludes both 13th-salary sheet types. Filters by period opening date, with between
        // inclusive at both ends, and drops any movement already referenced by an EsocItemS1010.
        // Ordering by worker category code puts movements of one category next to each other.
        String hql = " from MovimentoFolha m "
                + " where "
                + " (m.colaborador.dataDemissao is null or m.colaborador.dataDemissao > :dataFinal ) "
                + " and "
                + " m.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                /**
                 * Não enviar 13º
                 */
                + " and "
                + " (m.aberturaPeriodo.tipoCalculo.tipoFolha != :decimoTerceiro and m.aberturaPeriodo.tipoCalculo.tipoFolha != :compDecimoTerceiro ) "
                + " and "
                + " m.aberturaPeriodo.dataInicio between :dataInicio and :dataFinal "
                + " and "
                + " not exists (from EsocItemS1010 e where e.movimentoFolha = m ) order by  m.colaborador.esocCategoriaTrabalhador.codigo ";
        // The dismissal check and the upper end of the range share the same dataFinal binding; the
        // two short values bind the excluded tipoFolha codes.
        List<MovimentoFolha> movFolhas =
                CoreBdUtil.getInstance().getSession().createQuery(hql)
                        .setEntity("grupoEmpresa", grupoEmpresa)
                        .setDate("dataInicio", dataInicial)
                        .setDate("dataFinal", dataFinal)
                        .setShort("decimoTerceiro", EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())
                        .setShort("compDecimoTerceiro", EnumConstTipoCalculoEvento.CALCULO_FOLHA_COMPLEMENTAR_DEC.getValue())
                        .list();

        for (MovimentoFolha movFolha : movFolhas) {
            // A movement with no items, or whose items are all zero or negative, produces no map
            // at all.
            if (verificarValidacaoEventosFolha(movFolha)) {
                HashMap h = null;
                // The query already excludes CALCULO_DEC_13O, so only complementary-payroll and
                // 13th-advance movements reach the else branch; every other sheet type takes this
                // one.
                if ((!movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())
                        && (!movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_FOLHA_COMPLEMENTAR.getValue()))
                        && (!movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_ADIANTAMENTO_13O.getValue()))) //Todos os menos 13
                ) {
                    // Regular collaborators get one map per movement, while autonomous-freight
                    // collaborators are grouped by CNPJ instead.
                    if(!movFolha.getColaborador().getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.AUTONOMO_FRETE.getValue())){
                        h = criarRubricas1200(movFolha, empresaRh);
                    }else{
                        // Autonomo frete
                        if(empresaRh.getVrBaseInssAutonomoFrete() == null || empresaRh.getVrBaseIrrfAutonomoFrete() == null){
                            // Checked up front because the freight builder uses both EmpresaRh
                            // events as rubric types whenever the matching bases are positive.
                            throw new ExceptionService("Eventos de Base de Impostos não foram informados na Empresa Rh");
                        }
                        // May return null when its rubrics were merged into a map already in
                        // hashs; the null check below then keeps that map from being added twice.
                        h = criarRubricas1200AutonomoFrete(movFolha, empresaRh, hashs);
                    }
                } else {
                    // Adiantamento
                    if (movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_ADIANTAMENTO_13O.getValue())) {
                        // For a 13th advance, h is set here and survives the following if/else,
                        // because neither complementary test matches its tipoFolha.
                        h = criarRubricas1200Adiantamento13(movFolha, empresaRh);
                    }
                    // A complementary sheet with no PagamentoFolhaComplementar is built like a
                    // regular movement.
                    if (movFolha.getPagamentoFolhaComplementar() == null && movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_FOLHA_COMPLEMENTAR.getValue())) {
                        h = criarRubricas1200(movFolha, empresaRh);
                    } else {
                        if (movFolha.getPagamentoFolhaComplementar() != null && movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_FOLHA_COMPLEMENTAR.getValue())) {
                            // With a payment attached, one map per complementary period goes
                            // straight into hashs and h stays null, so the movement itself adds no
                            // map.
                            h = null;
                            List<HashMap> aux = criarRubricas1200FolhaComplementar(movFolha, empresaRh);
                            for (HashMap hashMap : aux) {
                                hashs.add(hashMap);
                            }
                        }
                    }
                }
                if (h != null) {
                    hashs.add(h);
                }
            }
        }
        // Vacations are selected by payment date rather than by period opening. An EsocItemS1010
        // on the vacation excludes it as it does for payroll, but there is no dismissal filter.
        hql =
                " from FeriasColaborador f "
                        + " where "
                        + " f.periodoFerias.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                        + " and "
                        + " f.dataPagamento between :dataInicio and :dataFinal "
                        + " and "
                        + " not exists (from EsocItemS1010 e where e.ferias = f )";
        List ferias = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("grupoEmpresa", grupoEmpresa)
                .setDate("dataInicio", dataInicial)
                .setDate("dataFinal", dataFinal)
                .list();
        FeriasColaborador f;
        // Every selected vacation yields exactly one map, even when its rubric list comes out
        // empty.
        for (Object obj : ferias) {
            f = (FeriasColaborador) obj;
            hashs.add(criarRubricasFerias(f, empresaRh));
        }

        return hashs;
    }

    /**
     * Builds the vacation rubrics in a fresh list; f.getRubricasFerias() is only initialised when
     * null and is not filled here. Items are copied with reference 0.0, previdência/FGTS code "11"
     * items feed the INSS base and IRRF code "13" items feed the IRRF base. Example: a 1000.00
     * provento and a 200.00 discount, both previdência "11", give baseInssFerias and
     * valorAntecipacaoFerias of 800.00.
     */
    private HashMap criarRubricasFerias(FeriasColaborador f, EmpresaRh empresaRh) {
        if(f.getRubricasFerias() == null){
            f.setRubricasFerias(new ArrayList<RubricasFerias>());
        }

        List<RubricasFerias> rubricasFerias = new ArrayList<>();
        Double baseIrrfFerias =  0.0;
        Double baseInssFerias =  0.0;
        Double valorAntecipacaoFerias = 0.0;
        for(ItemMovimentoFerias i : f.getItemMovimentoFerias()){
            TipoCalculoEvento tipo = i.getEventoColaborador().getTipoCalculoEvento();
            // Items counted in the INSS base, and items of the tpAddDec or tpliquidoAddDec events,
            // are not copied. The INSS-base items return below, summed into the antecipação and
            // base rubrics.
            if(
                !(
                    ToolMethods.isEquals(i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo(), "11")
                    || ToolMethods.isEquals(i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaFgts().getCodigo(), "11")
                    || ToolMethods.isEquals(i.getEventoColaborador().getTipoCalculoEvento(), empresaRh.getTpAddDec())
                    || ToolMethods.isEquals(i.getEventoColaborador().getTipoCalculoEvento(), empresaRh.getTpliquidoAddDec())
                )
            ){
                rubricasFerias.add(new RubricasFerias(tipo, 0.0, i.getValor(), f));
            }

            // A non-provento counts against the base only when its previdência code is "11"; one
            // that matches only through the FGTS code is left out of both sums.
            if(i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("11") || i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaFgts().getCodigo().equals("11")){
                if(i.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")){
                    // Each value is rounded to two places before adding, and the running total is
                    // rounded again, so sums stay at cents despite double arithmetic.
                    baseInssFerias = baseInssFerias + ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                    baseInssFerias = ContatoFormatUtil.arrredondarNumero(baseInssFerias, 2);

                    valorAntecipacaoFerias = valorAntecipacaoFerias + ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                    valorAntecipacaoFerias = ContatoFormatUtil.arrredondarNumero(valorAntecipacaoFerias, 2);
                }else if(i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("11")){
                    baseInssFerias = baseInssFerias - ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                    baseInssFerias = ContatoFormatUtil.arrredondarNumero(baseInssFerias, 2);

                    valorAntecipacaoFerias = valorAntecipacaoFerias - ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                    valorAntecipacaoFerias = ContatoFormatUtil.arrredondarNumero(valorAntecipacaoFerias, 2);
                }
            }
            // The IRRF base subtracts every code "13" item whose rubric type is not "1".
            if(i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("13") ){
                if(i.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")){
                    baseIrrfFerias = baseIrrfFerias + ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                    baseIrrfFerias = ContatoFormatUtil.arrredondarNumero(baseIrrfFerias, 2);
                }else{
                    baseIrrfFerias = baseIrrfFerias - ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                    baseIrrfFerias = ContatoFormatUtil.arrredondarNumero(baseIrrfFerias, 2);
                }
            }
        }

        // Totals are appended only when positive, so a net-negative base is dropped rather than
        // reported.
        if(valorAntecipacaoFerias > 0){
            rubricasFerias.add(new RubricasFerias(empresaRh.getTpAntecipacaoFerias(), 0.0, valorAntecipacaoFerias, f));
        }

        // IRRF and INSS stored on the vacation record are reported as given, not recomputed from
        // the items.
        if(f.getVrIrrfFerias() > 0){
            rubricasFerias.add(new RubricasFerias(empresaRh.getTpIrrfFerias(), 0.0, f.getVrIrrfFerias(), f));
        }

        if(f.getVrInssFerias() > 0){
            rubricasFerias.add(new RubricasFerias(empresaRh.getTpInssFerias(), 0.0, f.getVrInssFerias(), f));
        }

        if(baseIrrfFerias > 0){
            rubricasFerias.add(new RubricasFerias(empresaRh.getEventoBaseIrrfFerias(), 0.0 , baseIrrfFerias, f));
        }

        // A positive INSS base with no eventoBaseInss on EmpresaRh aborts with a runtime exception
        // that findMovimentosS1200 does not catch.
        if(baseInssFerias > 0){
            if (ToolMethods.isNull(empresaRh.getEventoBaseInss()))
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0050.006"));
            rubricasFerias.add(new RubricasFerias(empresaRh.getEventoBaseInss(), 0.0 , baseInssFerias, f));
        }

        HashMap h = new HashMap();
        h.put("FERIAS", f);
        h.put("RUBRICAS_FERIAS", rubricasFerias);
        // The collaborator is reached through the acquisition period, not directly from the
        // vacation record.
        h.put("COLABORADOR",f.getPeriodoAqFeriasColab().getColaborador());

        return h;
    }

    /**
     * Builds the map for one regular payroll movement; mov.getRubricas1200() is only initialised,
     * and the result goes in a separate list. Previdência codes "11", "15" and "21" add proventos
     * to baseInss, but only code "11" subtracts other values. Code "12" goes to baseInssDec, and
     * FGTS "11" and "12" go to baseFgts and baseFgtsDec with both signs.
     */
    public HashMap criarRubricas1200(MovimentoFolha mov, EmpresaRh empresaRh) {
        if (mov.getRubricas1200() == null)
            mov.setRubricas1200(new ArrayList<Rubricas1200>());

        List<Rubricas1200> rubricas = new ArrayList<>();

        Double baseInss = 0.0;
        Double baseInssDec = 0.0;
        Double baseFgts = 0.0;
        Double baseFgtsDec = 0.0;

        for (ItemMovimentoFolha item : mov.getItensMovimentoFolha()) {
            TipoCalculoEvento tp = item.getEventoColaborador().getTipoCalculoEvento();


            // Only events whose descartarRubricaEsocial equals 0 are looked at; a discarded event
            // adds neither a rubric nor any base.
            if(tp.getDescartarRubricaEsocial().equals((short) 0)) {
                if (item.getValor() > 0 && tp.getEsocRubricasFolhaPagamento() != null) {
                    // Writes the event code of every copied item to standard error.
                    System.err.println(tp.getEvento().getCodigo());
                    // When the collaborator's event has an eventoConsignado, it is passed through
                    // the five-argument constructor.
                    if (item.getEventoColaborador().getEventoConsignado() != null) {
                        rubricas.add(new Rubricas1200(tp, item.getReferencia(), item.getValor(), mov, item.getEventoColaborador().getEventoConsignado()));
                    } else {
                        rubricas.add(new Rubricas1200(tp, item.getReferencia(), item.getValor(), mov));
                    }

                }

                // Example: a 3000.00 provento and a 100.00 discount, both code "15", leave
                // baseInss at 3000.00. The same discount with code "11" would give 2900.00.
                if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("11")
                        || item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("15")
                        || item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("21")
                ) {
                    if (item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                        baseInss = baseInss + ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                        baseInss = ContatoFormatUtil.arrredondarNumero(baseInss, 2);
                    } else if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("11")) {
                        baseInss = baseInss - ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                        baseInss = ContatoFormatUtil.arrredondarNumero(baseInss, 2);
                    }
                }

                // Code "12" items feed the 13th INSS base with both signs: type "1" adds and any
                // other type subtracts.
                if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("12")) {
                    if (item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                        baseInssDec = baseInssDec + ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                        baseInssDec = ContatoFormatUtil.arrredondarNumero(baseInssDec, 2);
                    } else {
                        baseInssDec = baseInssDec - ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                        baseInssDec = ContatoFormatUtil.arrredondarNumero(baseInssDec, 2);
                    }
                }

                if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaFgts().getCodigo().equals("11")) {
                    if (item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                        baseFgts = baseFgts + ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                        baseFgts = ContatoFormatUtil.arrredondarNumero(baseFgts, 2);
                    } else {
                        baseFgts = baseFgts - ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                        baseFgts = ContatoFormatUtil.arrredondarNumero(baseFgts, 2);
                    }
                }

                if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaFgts().getCodigo().equals("12")) {
                    if (item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                        baseFgtsDec = baseFgtsDec + ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                        baseFgtsDec = ContatoFormatUtil.arrredondarNumero(baseFgtsDec, 2);
                    } else {
                        baseFgtsDec = baseFgtsDec - ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                        baseFgtsDec = ContatoFormatUtil.arrredondarNumero(baseFgtsDec, 2);
                    }
                }
            }
        }

        // Vacation INSS is counted in the tpInss total here and also reported alone under
        // eventoDevolucaoInssFerias below. Example: vrInssSalario 250.00 and vrInssFerias 50.00
        // give a 300.00 tpInss rubric at the salary rate, plus a 50.00 rubric at the vacation
        // rate.
        if ((mov.getVrInssSalario() + mov.getVrInssFerias()) > 0) {
            rubricas.add(new Rubricas1200(empresaRh.getTpInss(), mov.getAliqInssSalario(), (mov.getVrInssSalario() + mov.getVrInssFerias()), mov));
        }

        if (mov.getVrInss13Sal() > 0) {
            rubricas.add(new Rubricas1200(empresaRh.getTpInssDec(), mov.getAliqInss13Sal(), mov.getVrInss13Sal(), mov));
        }

        if (mov.getVrInssFerias() > 0) {
            rubricas.add(new Rubricas1200(empresaRh.getEventoDevolucaoInssFerias(), mov.getAliqInssFerias(), mov.getVrInssFerias(), mov));
        }

        // Same abort as the vacation builder when eventoBaseInss is missing.
        if (baseInss > 0) {
            if (ToolMethods.isNull(empresaRh.getEventoBaseInss()))
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0050.006"));
            rubricas.add(new Rubricas1200(empresaRh.getEventoBaseInss(), 0.0, baseInss, mov));
        }

        if (baseInssDec > 0) {
            rubricas.add(new Rubricas1200(empresaRh.getEventoBaseInssDec(), 0.0, baseInssDec, mov));
        }

        if (baseFgts > 0) {
            rubricas.add(new Rubricas1200(empresaRh.getEventoBaseFgts(), 0.0, baseFgts, mov));
        }

        if (baseFgtsDec > 0) {
            rubricas.add(new Rubricas1200(empresaRh.getEventoBaseFgtsDecimoTerceiro(), 0.0, baseFgtsDec, mov));
        }

        if (mov.getVrIrrfSalario() > 0) {
            rubricas.add(new Rubricas1200(empresaRh.getTpIrrf(), 0.0, mov.getVrIrrfSalario(), mov));
        }

        if (mov.getVrIrrf13Sal() > 0) {
            rubricas.add(new Rubricas1200(empresaRh.getTpIrrfDec(), 0.0, mov.getVrIrrf13Sal(), mov));
        }

        // Salary, vacation and 13th FGTS are reported as one tpFgts rubric; for example, 80.00 +
        // 20.00 + 0.00 gives a single 100.00 entry.
        if ((mov.getVrFgts13Sal() + mov.getVrFgtsFerias() + mov.getVrFgtsSalario()) > 0) {
            rubricas.add(new Rubricas1200(empresaRh.getTpFgts(), 0.0, mov.getVrFgts13Sal() + mov.getVrFgtsFerias() + mov.getVrFgtsSalario(), mov));
        }

        // criarRubricas1200AutonomoFrete later reads the FOLHA entry of maps built in this shape.
        HashMap h = new HashMap();
        h.put("FOLHA", mov);
        h.put("RUBRICAS", rubricas);

        return h;
    }

    /**
     * Returns the net of items linked to a vacation item: type "1" values add, and type "2" values
     * subtract unless their event code is ConstantsESocial.LIQUIDO_FERIAS. Items of other types,
     * or with no itemFeriasFolha, are ignored, and each step rounds to two places. Example: a
     * 1000.00 provento and a 150.00 discount give 850.00.
     */
    private Double valorDescontoFerias(MovimentoFolha movFolha) {
        Double valorProventoFerias = 0.0;
        for (ItemMovimentoFolha i : movFolha.getItensMovimentoFolha()) {
            if (i.getItemFeriasFolha() != null
                    && i.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                valorProventoFerias = ContatoFormatUtil.arrredondarNumero(valorProventoFerias + i.getValor(), 2);
            } else {
                if (i.getItemFeriasFolha() != null
                        && i.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("2")
                        && !i.getEventoColaborador().getTipoCalculoEvento().getEvento().getCodigo().equals(ConstantsESocial.LIQUIDO_FERIAS)) {
                    valorProventoFerias = ContatoFormatUtil.arrredondarNumero(valorProventoFerias - i.getValor(), 2);
                }
            }
        }

        return valorProventoFerias;
    }

    /**
     * Appends straight into mov.getRubricas1200() and returns nothing, so calling it twice on one
     * movement duplicates every entry. Unlike criarRubricas1200, it ignores
     * descartarRubricaEsocial and copies positive items unless their rubric code is
     * CODIGO_PENSAO_ALIMENTICIA; items with no rubric are copied. Only previdência codes "11" and
     * "21" count toward baseInss.
     */
    public void retificarRubricas1200Retificacao(MovimentoFolha mov, EmpresaRh empresaRh) {
        if (mov.getRubricas1200() == null)
            mov.setRubricas1200(new ArrayList<Rubricas1200>());

        Double baseInss = 0.0;
        Double baseInssDec = 0.0;
        Double baseFgts = 0.0;
        Double baseFgtsDec = 0.0;

        for (ItemMovimentoFolha item : mov.getItensMovimentoFolha()) {
            TipoCalculoEvento tp = item.getEventoColaborador().getTipoCalculoEvento();
            if (item.getValor() > 0 && (tp.getEsocRubricasFolhaPagamento() == null || !tp.getEsocRubricasFolhaPagamento().getCodigo().equals(ConstantsESocial.CODIGO_PENSAO_ALIMENTICIA))) {
                mov.getRubricas1200().add(new Rubricas1200(tp, item.getReferencia(), item.getValor(), mov));
            }

            if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("11")
                    || item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("21")
            ) {
                if (item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                    baseInss = baseInss + ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                    baseInss = ContatoFormatUtil.arrredondarNumero(baseInss, 2);
                } else if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("11")) {
                    baseInss = baseInss - ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                    baseInss = ContatoFormatUtil.arrredondarNumero(baseInss, 2);
                }
            }


            if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("12")) {
                if (item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                    baseInssDec = baseInssDec + ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                    baseInssDec = ContatoFormatUtil.arrredondarNumero(baseInssDec, 2);
                } else {
                    baseInssDec = baseInssDec - ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                    baseInssDec = ContatoFormatUtil.arrredondarNumero(baseInssDec, 2);
                }
            }

            if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaFgts().getCodigo().equals("11")) {
                if (item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                    baseFgts = baseFgts + ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                    baseFgts = ContatoFormatUtil.arrredondarNumero(baseFgts, 2);
                } else {
                    baseFgts = baseFgts - ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                    baseFgts = ContatoFormatUtil.arrredondarNumero(baseFgts, 2);
                }
            }

            if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaFgts().getCodigo().equals("12")) {
                if (item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                    baseFgtsDec = baseFgtsDec + ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                    baseFgtsDec = ContatoFormatUtil.arrredondarNumero(baseFgtsDec, 2);
                } else {
                    baseFgtsDec = baseFgtsDec - ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                    baseFgtsDec = ContatoFormatUtil.arrredondarNumero(baseFgtsDec, 2);
                }
            }
        }

        // Totals and bases below follow criarRubricas1200, except that no IRRF rubrics are added.
        if ((mov.getVrInssSalario() + mov.getVrInssFerias()) > 0) {
            mov.getRubricas1200().add(new Rubricas1200(empresaRh.getTpInss(), mov.getAliqInssSalario(), (mov.getVrInssSalario() + mov.getVrInssFerias()), mov));
        }

        if (mov.getVrInss13Sal() > 0) {
            mov.getRubricas1200().add(new Rubricas1200(empresaRh.getTpInssDec(), mov.getAliqInss13Sal(), mov.getVrInss13Sal(), mov));
        }
        if (mov.getVrInssFerias() > 0) {
            mov.getRubricas1200().add(new Rubricas1200(empresaRh.getEventoDevolucaoInssFerias(), mov.getAliqInssFerias(), mov.getVrInssFerias(), mov));
        }
        if (baseInss > 0) {
            mov.getRubricas1200().add(new Rubricas1200(empresaRh.getEventoBaseInss(), 0.0, baseInss, mov));
        }
        if (baseInssDec > 0) {
            mov.getRubricas1200().add(new Rubricas1200(empresaRh.getEventoBaseInssDec(), 0.0, baseInssDec, mov));
        }
        if (baseFgts > 0) {
            mov.getRubricas1200().add(new Rubricas1200(empresaRh.getEventoBaseFgts(), 0.0, baseFgts, mov));
        }
        if (baseFgtsDec > 0) {
            mov.getRubricas1200().add(new Rubricas1200(empresaRh.getEventoBaseFgtsDecimoTerceiro(), 0.0, baseFgtsDec, mov));
        }
        if ((mov.getVrFgts13Sal() + mov.getVrFgtsFerias() + mov.getVrFgtsSalario()) > 0) {
            mov.getRubricas1200().add(new Rubricas1200(empresaRh.getTpFgts(), 0.0d, (mov.getVrFgts13Sal() + mov.getVrFgtsFerias() + mov.getVrFgtsSalario()), mov));
        }
    }

    /**
     * Merges the rubrics of autonomous-freight movements that share a CNPJ into one map. If hashs
     * already has a map whose FOLHA collaborator has the same CNPJ, the new rubrics point at that
     * earlier movement and are put ahead of its list. Null is then returned so the caller adds
     * nothing. Otherwise a new map for movFolha is returned. Every entry in hashs must carry a
     * MovimentoFolha under FOLHA.
     */
    public HashMap criarRubricas1200AutonomoFrete(MovimentoFolha movFolha, EmpresaRh empresaRh, List<HashMap> hashs){
        HashMap h = null;
        MovimentoFolha movAux = null;
        for(HashMap hash : hashs){
            MovimentoFolha m = (MovimentoFolha) hash.get("FOLHA");
            // Both CNPJs pass through ToolString.refina before comparison; the first matching map
            // wins.
            if(
                ToolString.refina(movFolha.getColaborador().getPessoa().getComplemento().getCnpj()).equals(
                    ToolString.refina(m.getColaborador().getPessoa().getComplemento().getCnpj())
                )
            ){
                h = hash;
                movAux = m;
                break;
            }
        }
        // With no match, a new map is started and this movement becomes its FOLHA entry.
        if(h == null){
            h = new HashMap();
            movAux = movFolha;
        }

        Double bcInss = 0.0;
        Double bcIrrf = 0.0;
        Double totalPrestacaoServico = 0.0;
        TipoCalculoEvento tpPrestacaoServico = null;

        // The INSS and IRRF bases come from the bases stored on the movement, not from item codes.
        bcInss = movFolha.getBcInssSalario();
        bcIrrf = movFolha.getBcIrrfSalario();

        // Sums all service-provision items; if several event types carry that rubric, the last one
        // seen names the net rubric.
        for(ItemMovimentoFolha item : movFolha.getItensMovimentoFolha()){
            if(item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricasFolhaPagamento().getCodigo().equals(ConstantsESocial.CODIGO_PRESTACAO_SERVICO)) {
                totalPrestacaoServico = totalPrestacaoServico + item.getValor();
                tpPrestacaoServico = item.getEventoColaborador().getTipoCalculoEvento();
            }
        }

        List<Rubricas1200> rubricas = new ArrayList<>();

        // Example: service items of 1000.00 with bcInss 200.00 and bcIrrf 300.00 give a net rubric
        // of 500.00. With bcInss 600.00 and bcIrrf 500.00 the net is negative and no service
        // rubric is added.
        totalPrestacaoServico = totalPrestacaoServico - bcInss - bcIrrf;
        totalPrestacaoServico = ContatoFormatUtil.arrredondarNumero(totalPrestacaoServico, 2);

        for(ItemMovimentoFolha item : movFolha.getItensMovimentoFolha()){
            TipoCalculoEvento tp = item.getEventoColaborador().getTipoCalculoEvento();
            // Both loops read each item event's getEsocRubricasFolhaPagamento() code directly, so
            // every event here needs that rubric set.
            if (item.getValor() > 0 && !tp.getEsocRubricasFolhaPagamento().getCodigo().equals(ConstantsESocial.CODIGO_PRESTACAO_SERVICO)) {
                rubricas.add(new Rubricas1200(tp, item.getReferencia(), item.getValor(), movAux));
            }
        }
        // tpPrestacaoServico stays null when no item carries the service rubric, and then no net
        // rubric is added.
        if(totalPrestacaoServico > 0 && tpPrestacaoServico != null){
            rubricas.add(new Rubricas1200(tpPrestacaoServico, 0.0, totalPrestacaoServico, movAux));
        }
        if(bcInss > 0){
            if (ToolMethods.isNull(empresaRh.getEventoBaseInss()))
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0050.006"));
            rubricas.add(new Rubricas1200(empresaRh.getEventoBaseInss(), 0.0, bcInss, movAux));
            // The INSS base is reported twice with the same value, under eventoBaseInss and under
            // vrBaseInssAutonomoFrete.
            rubricas.add(new Rubricas1200(empresaRh.getVrBaseInssAutonomoFrete(), 0.0, bcInss, movAux));
        }
        if(bcIrrf > 0){
            rubricas.add(new Rubricas1200(empresaRh.getVrBaseIrrfAutonomoFrete(), 0.0, bcIrrf, movAux));
        }

        if(movFolha.getVrInssSalario() + movFolha.getVrInssFerias() > 0){
            rubricas.add(new Rubricas1200(empresaRh.getTpInss(), movFolha.getAliqInssSalario(),movFolha.getVrInssSalario() + movFolha.getVrInssFerias(), movAux));
        }
        if(movFolha.getVrInss13Sal() > 0){
            rubricas.add(new Rubricas1200(empresaRh.getTpInssDec(), movFolha.getAliqInss13Sal(),movFolha.getVrInss13Sal(), movAux));
        }
        // This IRRF rubric points at movFolha, while every other rubric in this method points at
        // movAux.
        if(movFolha.getVrIrrfSalario() > 0){
            rubricas.add(new Rubricas1200(empresaRh.getTpIrrf(), 0.0, movFolha.getVrIrrfSalario(), movFolha));
        }

        // A new map has no RUBRICAS yet while a matched one does, which tells the two cases apart.
        if(h.get("RUBRICAS") == null){
            h.put("FOLHA", movAux);
            h.put("RUBRICAS", rubricas);
        }else{
            List<Rubricas1200> rubricasAux = (List<Rubricas1200>) h.get("RUBRICAS");
            rubricas.addAll(rubricasAux);
            h.put("RUBRICAS", rubricas);
            // The new rubrics come first and the earlier ones after; returning null tells the
            // caller the merged map is already in its list.
            h = null;
        }
        return h;
    }

    /**
     * Builds the map for a 13th-salary advance. Positive items whose rubric is not the pensão code
     * are split three ways. Proventos with a nonzero media13Salario, or of the tpAddDec event
     * itself, add to the advance total. Other events with nonzero media13Salario subtract from it,
     * and the rest are copied as their own rubrics. Example: proventos of 500.00 (media) and
     * 300.00 (tpAddDec) with a 50.00 media discount give 750.00.
     */
    public HashMap criarRubricas1200Adiantamento13(MovimentoFolha mov, EmpresaRh empresaRh) throws ExceptionService {
        if (mov.getRubricas1200() == null)
            mov.setRubricas1200(new ArrayList<Rubricas1200>());

        List<Rubricas1200> rubricas = new ArrayList<>();

        // Checked up front because the advance total is always reported under this event.
        TipoCalculoEvento tp = empresaRh.getTpAddDec();
        if (tp == null)
            throw new ExceptionService("Informe o Evento de Add de 13º na Empresa RH");

        Double vlrAdd = 0.0;

        for (ItemMovimentoFolha i : mov.getItensMovimentoFolha()) {
            TipoCalculoEvento tpEvento = i.getEventoColaborador().getTipoCalculoEvento();
            if (i.getValor() > 0 && (tpEvento.getEsocRubricasFolhaPagamento() == null || !tpEvento.getEsocRubricasFolhaPagamento().getCodigo().equals(ConstantsESocial.CODIGO_PENSAO_ALIMENTICIA))) {
                if (i.getEventoColaborador().getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue())
                        && (!i.getEventoColaborador().getTipoCalculoEvento().getMedia13Salario().equals((short) 0) || i.getEventoColaborador().getTipoCalculoEvento().equals(tp))) {
                    vlrAdd = vlrAdd + ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                } else {
                    if (!i.getEventoColaborador().getTipoCalculoEvento().getMedia13Salario().equals((short) 0)) {
                        vlrAdd = vlrAdd - ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                    } else {
                        // These items keep their value but get reference 0.0, whereas the regular
                        // builder passes item.getReferencia().
                        rubricas.add(new Rubricas1200(i.getEventoColaborador().getTipoCalculoEvento(), 0.0, i.getValor(), mov));
                    }
                }
            }
        }
        // These three rubrics are added unconditionally, so zero totals still appear; the advance
        // total itself is not rounded after summing.
        rubricas.add(new Rubricas1200(tp, 0.0, vlrAdd, mov));
        rubricas.add(new Rubricas1200(empresaRh.getEventoBaseFgtsDecimoTerceiro(), 0.0, mov.getBcFgts13Sal(), mov));
        rubricas.add(new Rubricas1200(empresaRh.getTpFgts(), 0.0, mov.getVrFgts13Sal(), mov));

        HashMap h = new HashMap();
        h.put("FOLHA", mov);
        h.put("RUBRICAS", rubricas);

        return h;
    }

    //VALIDAR SE O MESMO TEM CALCULO MESMO SENDO FÉRIAS, ADIANTAMENTO 13 OU DECIMO TERCEIRO
    private boolean verificarValidacaoEventosFolha(MovimentoFolha movFolha) {
        // Returns true at the first item with a positive value; an empty list, or one whose values
        // are all zero or negative, gives false.
        if (movFolha.getItensMovimentoFolha().isEmpty())
            return false;
        for (ItemMovimentoFolha i : movFolha.getItensMovimentoFolha()) {
            if (i.getValor() > 0)
                return true;
        }
        return false;
    }

    /**
     * Builds one map per FolhaComplementarPeriodo, each keyed FOLHA (the movement), FOLHA_COMP
     * (the period) and RUBRICAS. Item rubrics use valorComplemento, and totals and bases come from
     * fields stored on the period, not from summed items. Needs getPagamentoFolhaComplementar() to
     * be non-null, which findMovimentosS1200 checks first. An empty period list gives an empty
     * result.
     */
    public List<HashMap> criarRubricas1200FolhaComplementar(MovimentoFolha m, EmpresaRh empresaRh) {
        List<HashMap> hashs = new ArrayList<>();

        for (FolhaComplementarPeriodo folha : m.getPagamentoFolhaComplementar().getFolhaComplementares()) {
            // The period's own rubric list is only initialised, not filled.
            if (folha.getRubricas1200() == null)
                folha.setRubricas1200(new ArrayList<Rubricas1200>());

            List<Rubricas1200> rubricas = new ArrayList<>();

            for (FolhaComplementarPeriodoItem item : folha.getFolhaComplementarPeriodoItem()) {
                TipoCalculoEvento tp = item.getTipoCalculoEvento();
                if (item.getValorComplemento() > 0 && (tp.getEsocRubricasFolhaPagamento() == null
                        || !tp.getEsocRubricasFolhaPagamento().getCodigo().equals(ConstantsESocial.CODIGO_PENSAO_ALIMENTICIA))) {
                    System.err.println(tp.getEvento().getCodigo());
                    // The three-argument constructor ties the rubric to the period instead of the
                    // movement and passes no reference value.
                    rubricas.add(new Rubricas1200(tp, item.getValorComplemento(), folha));
                }
            }

            // Only positive stored amounts become rubrics, and periods get no 13th FGTS base
            // rubric.
            if (folha.getVrInss() > 0) {
                rubricas.add(new Rubricas1200(empresaRh.getTpInss(), folha.getVrInss(), folha));
            }
            if (folha.getVrInssDec() > 0) {
                rubricas.add(new Rubricas1200(empresaRh.getTpInssDec(), folha.getVrInssDec(), folha));
            }
            // Same abort as the other builders when eventoBaseInss is missing.
            if (folha.getBaseInss() > 0) {
                if (ToolMethods.isNull(empresaRh.getEventoBaseInss()))
                    throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0050.006"));
                rubricas.add(new Rubricas1200(empresaRh.getEventoBaseInss(), folha.getBaseInss(), folha));
            }
            if (folha.getBaseInssDec() > 0) {
                rubricas.add(new Rubricas1200(empresaRh.getEventoBaseInssDec(), folha.getBaseInssDec(), folha));
            }
            if (folha.getBaseFgts() > 0) {
                rubricas.add(new Rubricas1200(empresaRh.getEventoBaseFgts(), folha.getBaseFgts(), folha));
            }
            if (folha.getVrFgts() > 0) {
                rubricas.add(new Rubricas1200(empresaRh.getTpFgts(), folha.getVrFgts(), folha));
            }

            HashMap h = new HashMap();
            h.put("FOLHA", m);
            h.put("FOLHA_COMP", folha);
            h.put("RUBRICAS", rubricas);

            hashs.add(h);
        }

        return hashs;
    }
}
