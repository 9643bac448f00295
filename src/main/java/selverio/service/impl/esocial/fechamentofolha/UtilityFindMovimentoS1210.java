/*
 * Collects the payroll, termination and vacation records of a company group paid within a date
 * range that are not yet linked to an EsocItemS1020 item, and wraps each one in a HashMap for
 * building S-1210 payment events. findMovimentosS1210 runs three Hibernate queries through the
 * shared CoreBdUtil session and hands each result to a builder method. Payroll builders compute
 * IRRF bases and withheld amounts as Rubricas1210 entries, and the vacation builder produces
 * RubricasFerias entries. Every map carries the collaborator under "COLABORADOR", plus the source
 * record and, where built, its rubric list. criarRubricas1210FolhaRetificacao repeats the payroll
 * computation but writes into the movement itself.
 */
package selverio.service.impl.esocial.fechamentofolha;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.FeriasColaborador;
import selverio.model.vo.FolhaComplementarPeriodo;
import selverio.model.vo.FolhaComplementarPeriodoItem;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ItemMovimentoFerias;
import selverio.model.vo.ItemMovimentoFolha;
import selverio.model.vo.ItemMovimentoRescisao;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.Recisao;
import selverio.model.vo.Rubricas1210;
import selverio.model.vo.RubricasFerias;
import selverio.model.vo.TipoCalculoEvento;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;

public class UtilityFindMovimentoS1210 {

    /**
     * Returns the list of maps (not the unused local list) in a fixed order: terminations first,
     * then payroll movements in query order, then vacations. The query dates are bound with
     * setDate, so only the day part of dataInicial and dataFinal counts, and both ends of each
     * "between" are inclusive. empresaRh is not used by the queries; it only supplies the rubric
     * types written into the built entries.
     */
    public List findMovimentosS1210(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, EmpresaRh empresaRh) throws ExceptionService {
        List lista = new ArrayList();
        List<HashMap> hashs = new ArrayList<HashMap>();

        // Accepts only non-complementary terminations (flag 0) or those with recisaoComplementarAc
        // set, paid in the range. The not-exists clause drops any termination already referenced
        // by an EsocItemS1020, so running this again after items are saved does not return them
        // twice.
        String hql2 = " from Recisao r "
                + " where  (r.recisaoComplementar = :nao or "
                + " r.recisaoComplementarAc is not null ) and  "
                + " r.dataPagamento between :dataInicio and :dataFinal "
                + " and "
                + " r.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and "
                + " not exists (from EsocItemS1020 e where e.rescisao = r ) ";

        List<Recisao> retornoRescisoes = (List<Recisao>) CoreBdUtil.getInstance().getSession().createQuery(hql2)
                .setDate("dataInicio", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setShort("nao", (short) 0)
                .setEntity("grupoEmpresa", grupoEmpresa)
                .list();

        if ((retornoRescisoes != null) && (!retornoRescisoes.isEmpty())) {
            for (Recisao r : retornoRescisoes) {
                // A termination whose items are all zero or negative is skipped, so no event is
                // built for it.
                if (validarRescisao(r)) {
                    HashMap h = new HashMap();
                    // Termination maps carry no rubric list, only the record and its collaborator.
                    h.put("RECISAO", r);
                    h.put("COLABORADOR", r.getColaborador());
                    hashs.add(h);
                }
            }
        }

        // A movement qualifies if the collaborator is still employed, was dismissed after the
        // period's end, or the sheet's tipoFolha is 2. Otherwise it qualifies when tipoFolha is
        // not 0, the dismissal date falls inside the payment range and some salary IRRF was
        // withheld. The order puts the latest payment dates first, then sorts by worker category
        // code.
        String hql = " from MovimentoFolha m "
                + " where "
                + " m.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and "
                + " m.aberturaPeriodo.dataPagamento between :dataInicio and :dataFinal "
                + " and "
                + " ((m.colaborador.dataDemissao is null or "
                + " m.colaborador.dataDemissao > m.aberturaPeriodo.dataFinal or m.aberturaPeriodo.tipoCalculo.tipoFolha = 2) or "
                + " (m.aberturaPeriodo.tipoCalculo.tipoFolha != 0 and m.colaborador.dataDemissao is not null and "
                + " m.colaborador.dataDemissao between  :dataInicio and :dataFinal and m.vrIrrfSalario > 0)) and "
                + " not exists (from EsocItemS1020 e where e.movimentoFolha = m ) "
                + " order by "
                + " m.aberturaPeriodo.dataPagamento desc , "
                + " m.colaborador.esocCategoriaTrabalhador.codigo ";

        List<MovimentoFolha> movFolhas = (List<MovimentoFolha>) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("grupoEmpresa", grupoEmpresa)
                .setDate("dataInicio", dataInicial)
                .setDate("dataFinal", dataFinal)
                .list();

        if ((movFolhas != null) && (!movFolhas.isEmpty())) {
            for (MovimentoFolha m : movFolhas) {
                // Movements without any positive item are dropped before any rubric is built.
                if (verificarValidacaoEventosFolha(m)) {
                    // A movement without a complementary payment yields at most one map. One with
                    // a complementary payment yields one map per complementary period instead, and
                    // its own IRRF figures are not used.
                    if (m.getPagamentoFolhaComplementar() == null) {
                        HashMap h = criarRubricas1210Folha(m, empresaRh);
                        // A null map means an autonomous collaborator with no S-1200 rubrics,
                        // which is skipped.
                        if (h != null) {
                            hashs.add(h);
                        }
                    } else if (m.getPagamentoFolhaComplementar() != null) {
                        List<HashMap> hashComp = criarRubricaFolhaComplementar(m, empresaRh);
                        for (HashMap hashMap : hashComp) {
                            hashs.add(hashMap);
                        }
                    }
                }

            }
        }

        hql = " from FeriasColaborador f "
                + " where "
                + " f.periodoFerias.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and "
                + " f.dataPagamento between :dataInicio and :dataFinal "
                + " and "
                + " not exists (from EsocItemS1020 e where e.feriasColaborador = f ) ";

        List ferias = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("grupoEmpresa", grupoEmpresa)
                .setDate("dataInicio", dataInicial)
                .setDate("dataFinal", dataFinal)
                .list();

        // Each vacation found gets a map, because criarRubricasFerias never returns null.
        for (final Object obj : ferias) {
            FeriasColaborador f = (FeriasColaborador) obj;
            hashs.add(criarRubricasFerias(f, empresaRh));
        }
        if (hashs.isEmpty()) {
            lista = new ArrayList<>();
        }
        return hashs;
    }

    /**
     * True only if at least one item has a value above zero; an empty item list gives false.
     */
    private boolean verificarValidacaoEventosFolha(MovimentoFolha movFolha) {
        if (movFolha.getItensMovimentoFolha().isEmpty()) {
            return false;
        }
        for (ItemMovimentoFolha i : movFolha.getItensMovimentoFolha()) {
            if (i.getValor() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * If the vacation already has RubricasFerias, they are kept and the map is returned without a
     * "RUBRICAS_FERIAS" key, so callers must handle its absence. Otherwise the rubrics are rebuilt
     * from the vacation items and the withheld amounts.
     */
    private HashMap criarRubricasFerias(FeriasColaborador f, EmpresaRh empresaRh) {
        if (f.getRubricasFerias() != null && !f.getRubricasFerias().isEmpty()) {
            HashMap h = new HashMap();
            h.put("FERIAS", f);
            h.put("COLABORADOR", f.getPeriodoAqFeriasColab().getColaborador());
            return h;
        }
        List<RubricasFerias> rubricasFerias = new ArrayList<>();
        Double baseIrrfFerias = 0.0;
        Double baseInssFerias = 0.0;
        Double valorAntecipacaoFerias = 0.0;
        TipoCalculoEvento tipo;

        // Each item's event must have its previdência, IRRF and tipo rubrica codes set, because
        // getCodigo() is called on each of them without a null check.
        for (ItemMovimentoFerias i : f.getItemMovimentoFerias()) {
            tipo = i.getEventoColaborador().getTipoCalculoEvento();

            // Items whose previdência code is anything but "11" pass through unchanged as their
            // own rubric, with the item value as the amount.
            if (!i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("11")) {
                rubricasFerias.add(new RubricasFerias(tipo, 0d, i.getValor(), f));
            }

            // Code "11" items with tipo rubrica "1" add to the INSS base, and any other tipo
            // subtracts from it. For example, items of 1000.00 (tipo 1) and 200.00 (tipo 2) give
            // 800.00. The antecipação total takes the same steps, so the two always end equal.
            // Rounding after every step keeps the running total at two decimals.
            if ((i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("11"))
                    && (i.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1"))) {

                baseInssFerias = baseInssFerias + ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                baseInssFerias = ContatoFormatUtil.arrredondarNumero(baseInssFerias, 2);

                valorAntecipacaoFerias = valorAntecipacaoFerias + ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                valorAntecipacaoFerias = ContatoFormatUtil.arrredondarNumero(valorAntecipacaoFerias, 2);

            } else if (i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("11")) {
                baseInssFerias = baseInssFerias - ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                baseInssFerias = ContatoFormatUtil.arrredondarNumero(baseInssFerias, 2);

                valorAntecipacaoFerias = valorAntecipacaoFerias - ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                valorAntecipacaoFerias = ContatoFormatUtil.arrredondarNumero(valorAntecipacaoFerias, 2);
            }

            // The vacation IRRF base uses IRRF code "13" with the same add or subtract rule by
            // tipo rubrica.
            if ((i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("13"))
                    && (i.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1"))) {

                baseIrrfFerias = baseIrrfFerias + ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                baseIrrfFerias = ContatoFormatUtil.arrredondarNumero(baseIrrfFerias, 2);

            } else if (i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("13")) {
                baseIrrfFerias = baseIrrfFerias - ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                baseIrrfFerias = ContatoFormatUtil.arrredondarNumero(baseIrrfFerias, 2);
            }

        }

        // Each summary rubric is added only when its amount is positive, so a base netted to zero
        // or below produces no entry. The rubric types come from the company's RH settings.
        if (valorAntecipacaoFerias > 0) {
            rubricasFerias.add(new RubricasFerias(empresaRh.getTpAntecipacaoFerias(), 0d, valorAntecipacaoFerias, f));
        }
        if (f.getVrIrrfFerias() > 0) {
            rubricasFerias.add(new RubricasFerias(empresaRh.getTpIrrfFerias(), 0d, f.getVrIrrfFerias(), f));
        }
        if (f.getVrInssFerias() > 0) {
            rubricasFerias.add(new RubricasFerias(empresaRh.getTpInssFerias(), 0d, f.getVrInssFerias(), f));
        }

        if (baseIrrfFerias > 0) {
            rubricasFerias.add(new RubricasFerias(empresaRh.getEventoBaseIrrfFerias(), 0d, baseIrrfFerias, f));
        }
        if (baseInssFerias > 0) {
            rubricasFerias.add(new RubricasFerias(empresaRh.getEventoBaseInss(), 0d, baseInssFerias, f));
        }
        HashMap h = new HashMap();
        h.put("FERIAS", f);
        h.put("RUBRICAS_FERIAS", rubricasFerias);
        h.put("COLABORADOR", f.getPeriodoAqFeriasColab().getColaborador());
        return h;
    }

    /**
     * Builds the IRRF rubrics for a normal payroll movement into a new list placed in the map
     * under "RUBRICAS". The movement's own rubricas1210 list is only made non-null here, never
     * filled.
     */
    public HashMap criarRubricas1210Folha(MovimentoFolha m, EmpresaRh empresaRh) {
        if (m.getRubricas1210() == null) {
            m.setRubricas1210(new ArrayList<>());
        }

        // Autonomous and freight-autonomous collaborators with no S-1200 rubrics return null,
        // which the caller treats as skip.
        if ((m.getColaborador().getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.AUTONOMO.getValue())
                || (m.getColaborador().getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.AUTONOMO_FRETE.getValue())))
                && (m.getRubricas1200().isEmpty())) {
            return null;
        }
        List<Rubricas1210> rubricas = new ArrayList<>();
        Double baseIrrf = 0.0;
        Double baseIrrfDec = 0.0;
        TipoCalculoEvento tp;
        for (ItemMovimentoFolha i : m.getItensMovimentoFolha()) {
            tp = i.getEventoColaborador().getTipoCalculoEvento();

            if (i.getValor() > 0) {
                if (tp.getEsocRubricasFolhaPagamento() != null) {
                    if (tp.getEsocRubricasFolhaPagamento().getCodigo().equals(ConstantsESocial.CODIGO_PENSAO_ALIMENTICIA)) {
                        //aqui vai entrar pensao que n foi criada    
                    }
                }
            }

            // IRRF code "11" items build the salary IRRF base and code "12" items build the
            // 13th-salary base. Each adds when tipo rubrica is "1" and subtracts otherwise,
            // rounding to two decimals at each step.
            if ((i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("11"))
                    && (i.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1"))) {

                baseIrrf = baseIrrf + ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                baseIrrf = ContatoFormatUtil.arrredondarNumero(baseIrrf, 2);

            } else if (i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("11")) {
                baseIrrf = baseIrrf - ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                baseIrrf = ContatoFormatUtil.arrredondarNumero(baseIrrf, 2);
            }

            if ((i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("12"))
                    && (i.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1"))) {

                baseIrrfDec = baseIrrfDec + ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                baseIrrfDec = ContatoFormatUtil.arrredondarNumero(baseIrrfDec, 2);

            } else if (i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("12")) {
                baseIrrfDec = baseIrrfDec - ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                baseIrrfDec = ContatoFormatUtil.arrredondarNumero(baseIrrfDec, 2);
            }

        }

        // Withheld IRRF on salary and on the 13th salary are reported as their own rubrics when
        // positive.
        if (m.getVrIrrfSalario() > 0) {
            rubricas.add(new Rubricas1210(empresaRh.getTpIrrf(), 0d, m.getVrIrrfSalario(), m));
        }
        if (m.getVrIrrf13Sal() > 0) {
            rubricas.add(new Rubricas1210(empresaRh.getTpIrrfDec(), 0d, m.getVrIrrf13Sal(), m));
        }
        // The reported base is the accumulated base minus the INSS withheld, for example 3000.00 −
        // 330.00 = 2670.00. It is emitted only if the difference is positive.
        if (baseIrrf - m.getVrInssSalario() > 0) {
            rubricas.add(new Rubricas1210(empresaRh.getEventoBaseIrrf(), 0d, baseIrrf - m.getVrInssSalario(), m));
        }
        if (baseIrrfDec - m.getVrInss13Sal() > 0) {
            rubricas.add(new Rubricas1210(empresaRh.getEventoBaseIrrfDec(), 0d, baseIrrfDec - m.getVrInss13Sal(), m));
        }

        HashMap h = new HashMap();
        h.put("FOLHA", m);
        h.put("RUBRICAS", rubricas);
        h.put("COLABORADOR", m.getColaborador());
        return h;
    }

    /**
     * Runs the same base and withholding computation as criarRubricas1210Folha but stores the
     * rubrics on the movement itself. It first replaces the movement's rubricas1210 list,
     * discarding any earlier entries. It has no autonomous-collaborator check and returns nothing,
     * so callers read m.getRubricas1210() afterwards.
     */
    public void criarRubricas1210FolhaRetificacao(MovimentoFolha m, EmpresaRh empresaRh) {
        m.setRubricas1210(new ArrayList<>());
        Double baseIrrf = 0.0;
        Double baseIrrfDec = 0.0;
        TipoCalculoEvento tp;
        for (ItemMovimentoFolha i : m.getItensMovimentoFolha()) {
            tp = i.getEventoColaborador().getTipoCalculoEvento();

            if (i.getValor() > 0) {
                if (tp.getEsocRubricasFolhaPagamento() != null) {
                    if (tp.getEsocRubricasFolhaPagamento().getCodigo().equals(ConstantsESocial.CODIGO_PENSAO_ALIMENTICIA)) {
                        //aqui vai entrar pensao que n foi criada    
                    }
                }
            }

            if ((i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("11"))
                    && (i.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1"))) {

                baseIrrf = baseIrrf + ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                baseIrrf = ContatoFormatUtil.arrredondarNumero(baseIrrf, 2);

            } else if (i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("11")) {
                baseIrrf = baseIrrf - ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                baseIrrf = ContatoFormatUtil.arrredondarNumero(baseIrrf, 2);
            }

            if ((i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("12"))
                    && (i.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1"))) {

                baseIrrfDec = baseIrrfDec + ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                baseIrrfDec = ContatoFormatUtil.arrredondarNumero(baseIrrfDec, 2);

            } else if (i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("12")) {
                baseIrrfDec = baseIrrfDec - ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                baseIrrfDec = ContatoFormatUtil.arrredondarNumero(baseIrrfDec, 2);
            }

        }

        // Entries are appended straight into the list created at the start of this method.
        if (m.getVrIrrfSalario() > 0) {
            m.getRubricas1210().add(new Rubricas1210(empresaRh.getTpIrrf(), 0d, m.getVrIrrfSalario(), m));
        }
        if (m.getVrIrrf13Sal() > 0) {
            m.getRubricas1210().add(new Rubricas1210(empresaRh.getTpIrrfDec(), 0d, m.getVrIrrf13Sal(), m));
        }
        if (baseIrrf - m.getVrInssSalario() > 0) {
            m.getRubricas1210().add(new Rubricas1210(empresaRh.getEventoBaseIrrf(), 0d, baseIrrf - m.getVrInssSalario(), m));
        }
        if (baseIrrfDec - m.getVrInss13Sal() > 0) {
            m.getRubricas1210().add(new Rubricas1210(empresaRh.getEventoBaseIrrfDec(), 0d, baseIrrfDec - m.getVrInss13Sal(), m));
        }

    }

    /**
     * Same positive-item rule as for payroll and terminations, applied to vacation items.
     */
    private boolean validarFerias(FeriasColaborador f) {

        if (f.getItemMovimentoFerias().isEmpty()) {
            return false;
        }
        for (ItemMovimentoFerias i : f.getItemMovimentoFerias()) {
            if (i.getValor() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when at least one termination item is positive; an empty item list gives false.
     */
    private boolean validarRescisao(Recisao r) {
        if (r.getItemRescisao().isEmpty()) {
            return false;
        }
        for (ItemMovimentoRescisao item : r.getItemRescisao()) {
            if (item.getValor() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one map per complementary period of the movement's complementary payment; no periods
     * means an empty list. Each period's rubrics list is made non-null, but the rubrics built here
     * go only into the map.
     */
    private List<HashMap> criarRubricaFolhaComplementar(MovimentoFolha mov, EmpresaRh empresaRh) {
        List<HashMap> hashs = new ArrayList<>();
        for (FolhaComplementarPeriodo folhaComp : mov.getPagamentoFolhaComplementar().getFolhaComplementares()) {
            List<Rubricas1210> rubricas = new ArrayList<>();
            if (folhaComp.getRubricas1210() == null) {
                folhaComp.setRubricas1210(new ArrayList<>());
            }
            TipoCalculoEvento tp;
            for (FolhaComplementarPeriodoItem i : folhaComp.getFolhaComplementarPeriodoItem()) {
                tp = i.getTipoCalculoEvento();

                // Only items with a positive complement amount whose payroll rubric code equals
                // the alimony pension code become rubrics, using the complement value.
                if (i.getValorComplemento() > 0) {
                    if (tp.getEsocRubricasFolhaPagamento() != null) {
                        if (tp.getEsocRubricasFolhaPagamento().getCodigo().equals(ConstantsESocial.CODIGO_PENSAO_ALIMENTICIA)) {
                            rubricas.add(new Rubricas1210(tp, i.getValorComplemento(), folhaComp));
                        }
                    }
                }
            }

            // The period's IRRF and 13th-salary IRRF amounts are added when positive. Unlike
            // normal payroll, no IRRF base rubrics are produced.
            if (folhaComp.getVrIrrf() > 0) {
                rubricas.add(new Rubricas1210(empresaRh.getTpIrrf(), folhaComp.getVrIrrf(), folhaComp));
            }
            if (folhaComp.getVrIrrfDec() > 0) {
                rubricas.add(new Rubricas1210(empresaRh.getTpIrrfDec(), folhaComp.getVrIrrfDec(), folhaComp));
            }

            HashMap h = new HashMap();
            h.put("FOLHA", mov);
            h.put("RUBRICAS", rubricas);
            // "FOLHA_COMP" identifies the period, since every map from one movement shares the
            // same "FOLHA" and "COLABORADOR".
            h.put("FOLHA_COMP", folhaComp);
            h.put("COLABORADOR", mov.getColaborador());
            hashs.add(h);

        }
        return hashs;
    }

}
