/*
 * Builds a landscape human-resources indicator report for one company. dadosIndicadoresRh first
 * asks the report-options service to prepare the caller's parametros map. It then runs seven
 * groups of Hibernate HQL queries, and each query method writes one figure per sector into that
 * same map under a fixed key. Finally it passes the map and a one-record data source to the core
 * report service, which returns the filled JasperPrint. Sectors are the short values 0, 1 and 2,
 * and every query filters by sector through an exists subquery on ItemAgrupamentoCentroCusto that
 * matches a cost center. The map is the only shared state, so all query methods must run before
 * the report call.
 */
package selverio.service.impl.rh.indicadoresrh;

import com.touchcomp.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.Nodo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * The class has no fields. Each call works only on the parametros map it is handed and on the
 * Hibernate session that CoreBdUtil supplies, so separate calls with separate maps do not see each
 * other's figures.
 */
public class UtilListagemIndicadoresRH {

    /**
     * periodoInicial and periodoFinal bound the reporting window, and empresa limits most queries
     * to one company. nodo goes only to the report-options service. The caller's parametros map is
     * changed in place and then becomes the report's parameter map, so a key the caller already
     * held is overwritten when an indicator uses the same name.
     */
    public JasperPrint dadosIndicadoresRh(Date periodoInicial, Date periodoFinal, Empresa empresa, Nodo nodo, HashMap parametros) throws ExceptionService {
        //Paisagem
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance()
                .setAttribute("params", parametros)
                .setAttribute("nodo", nodo)
                .setAttribute("isPaisagem", true), "setarParametrosRelatorio");
        //Recrutamento e Seleção
        getDadosRecrutamentoSelecao(parametros, periodoInicial, periodoFinal, empresa);
        // Each group below fills its own family of keys, and no group reads another group's keys.
        // Their order among themselves is free, but all of them must finish before
        // getJasperPrintDataSource runs, or the report would miss those values.
        getSesmt(parametros, periodoInicial, periodoFinal, empresa);
        // Payroll totals are Double values. Some of them match the payroll period by its exact
        // start day, so this group depends on periodoInicial being the first day of a payroll
        // period.
        getFolhaPagamento(parametros, periodoInicial, periodoFinal, empresa);
        // Training counts take no company argument. Only the date window and the sector narrow
        // them.
        getTreinamento(parametros, periodoInicial, periodoFinal);
        // The sex, age and tenure groups describe the headcount as it stands. Their queries test
        // ativo and a null dismissal date instead of the window, and age and tenure use
        // periodoFinal only as the reference day for their brackets.
        getSexo(parametros, periodoInicial, periodoFinal, empresa);
        getIdade(parametros, periodoInicial, periodoFinal, empresa);
        getTempoEmpresa(parametros, periodoInicial, periodoFinal, empresa);
        // The compiled report is located relative to the JVM working directory taken from
        // user.dir. The process must therefore start in the folder that holds
        // reports/rh/indicadoresrh, or the report service receives a path to a file that is not
        // there.
        String path = System.getProperty("user.dir");
        path += File.separator + "reports" + File.separator + "rh" + File.separator
                + "indicadoresrh" + File.separator + "INDICADORES_RH.jasper";
        // The data source carries exactly one new Colaborador. Every indicator value reaches the
        // report only through parametros, not through this list.
        List dados = new ArrayList();
        dados.add(new Colaborador());
        // The attribute names path, parametros and dados are what is passed to the
        // getJasperPrintDataSource operation. Renaming any of them changes what that operation
        // receives.
        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", parametros);
        relatorio.setAttribute("dados", dados);
        // The service returns Object, which is cast to JasperPrint. Any other return type would
        // raise ClassCastException at this line instead of inside the service.
        Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
        return (JasperPrint) jasperPrint;
    }

    /**
     * Runs the same seven recruitment indicators three times: with setor 0 and key suffix _ADM,
     * then 1 with _COM, then 2 with _PROD, for twenty-one keys in all. The setor value and the
     * suffix must change together, or one sector's figure would be stored under another sector's
     * key.
     */
    private void getDadosRecrutamentoSelecao(HashMap parametros, Date periodoInicial, Date periodoFinal, Empresa empresa) {
        //Administrativo
        getAdmissoes(parametros, periodoInicial, periodoFinal, (short) 0, "NR_ADMISSAO_ADM", empresa);
        // Dismissals are counted from Recisao records by their dataAfastamento, not from the
        // collaborator's own dataDemissao. A collaborator with two Recisao records in the window
        // therefore counts twice.
        getDemissoes(parametros, periodoInicial, periodoFinal, (short) 0, "NR_RECISAO_ADM", empresa);
        // Active headcount ignores the window; see getColaboradoresAtivos. It is a different
        // figure from the reference-day count that turnover uses as its denominator.
        getColaboradoresAtivos(parametros, periodoInicial, periodoFinal, (short) 0, "ATIVOS_ADM", empresa);
        getAfastadosPrevidencia(parametros, periodoInicial, periodoFinal, (short) 0, "AFASTAMENTO_PREVIDENCIA_ADM", empresa);
        getAfastadosAcidenteTrabalho(parametros, periodoInicial, periodoFinal, (short) 0, "AFASTAMENTO_ACIDENTE_ADM", empresa);
        getLicencaMaternidade(parametros, periodoInicial, periodoFinal, (short) 0, "AFASTAMENTO_MATERNIDADE_ADM", empresa);
        // Turnover runs its own admission and dismissal queries instead of reading NR_ADMISSAO_ADM
        // and NR_RECISAO_ADM back from parametros. It therefore does not depend on the calls above
        // having run first.
        getTurnover(parametros, periodoInicial, periodoFinal, (short) 0, "TURNOVER_ADM", empresa);
        //Comercial
        getAdmissoes(parametros, periodoInicial, periodoFinal, (short) 1, "NR_ADMISSAO_COM", empresa);
        getDemissoes(parametros, periodoInicial, periodoFinal, (short) 1, "NR_RECISAO_COM", empresa);
        getColaboradoresAtivos(parametros, periodoInicial, periodoFinal, (short) 1, "ATIVOS_COM", empresa);
        getAfastadosPrevidencia(parametros, periodoInicial, periodoFinal, (short) 1, "AFASTAMENTO_PREVIDENCIA_COM", empresa);
        getAfastadosAcidenteTrabalho(parametros, periodoInicial, periodoFinal, (short) 1, "AFASTAMENTO_ACIDENTE_COM", empresa);
        getLicencaMaternidade(parametros, periodoInicial, periodoFinal, (short) 1, "AFASTAMENTO_MATERNIDADE_COM", empresa);
        getTurnover(parametros, periodoInicial, periodoFinal, (short) 1, "TURNOVER_COM", empresa);
        //Produção
        getAdmissoes(parametros, periodoInicial, periodoFinal, (short) 2, "NR_ADMISSAO_PROD", empresa);
        getDemissoes(parametros, periodoInicial, periodoFinal, (short) 2, "NR_RECISAO_PROD", empresa);
        getColaboradoresAtivos(parametros, periodoInicial, periodoFinal, (short) 2, "ATIVOS_PROD", empresa);
        getAfastadosPrevidencia(parametros, periodoInicial, periodoFinal, (short) 2, "AFASTAMENTO_PREVIDENCIA_PROD", empresa);
        getAfastadosAcidenteTrabalho(parametros, periodoInicial, periodoFinal, (short) 2, "AFASTAMENTO_ACIDENTE_PROD", empresa);
        getLicencaMaternidade(parametros, periodoInicial, periodoFinal, (short) 2, "AFASTAMENTO_MATERNIDADE_PROD", empresa);
        getTurnover(parametros, periodoInicial, periodoFinal, (short) 2, "TURNOVER_PROD", empresa);
    }

    /**
     * Counts the company's collaborators admitted inside the window whose cost center belongs to a
     * grouping of the given sector. HQL between includes both limits, so admissions on
     * periodoInicial and on periodoFinal both count. A cost center grouped under two sectors makes
     * the collaborator count in both. A cost center in no grouping for the sector makes them count
     * in neither.
     */
    private void getAdmissoes(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        String hql = " select count(c.identificador) "
                + " from Colaborador c "
                + " where "
                + " c.empresa.identificador = :empresa and "
                + " c.dataAdmissao between :periodoInicial and :periodoFinal "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = c.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        // The parameters are named, so the order of the set calls does not matter. uniqueResult
        // returns the single count row of the aggregate.
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("periodoInicial", periodoInicial)
                .setShort("setor", setor)
                .setLong("empresa", empresa.getIdentificador())
                .setDate("periodoFinal", periodoFinal)
                .uniqueResult();
        // Nulls and non-positive counts both become 0L, so the report always finds a Long under
        // this key. A count of zero takes the else branch and yields the same value it would have
        // stored anyway.
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * Counts the company's Recisao records whose dataAfastamento lies in the window, inclusive at
     * both ends. The sector comes from the dismissed collaborator's cost center as it is now, not
     * as it was when the dismissal happened.
     */
    private void getDemissoes(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        String hql = " select count(r.identificador) "
                + " from Recisao r "
                + " where "
                + " r.empresa.identificador = :empresa "
                + " and "
                + " r.dataAfastamento between :periodoInicial and :periodoFinal "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = r.colaborador.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("periodoInicial", periodoInicial)
                .setShort("setor", setor)
                .setLong("empresa", empresa.getIdentificador())
                .setDate("periodoFinal", periodoFinal)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * Counts collaborators flagged ativo = 1 with no dismissal date in the sector's cost centers.
     * periodoInicial and periodoFinal are accepted but never bound, so the figure is the headcount
     * at the moment the query runs, whatever window was requested.
     */
    private void getColaboradoresAtivos(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        String hql = " select count(c.identificador) "
                + " from Colaborador c "
                + " where "
                + " c.empresa.identificador = :empresa "
                + " and "
                + " c.ativo = :sim and c.dataDemissao is null "
                + " AND "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = c.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        // Only sim, setor and empresa are bound, because the HQL names no date parameter.
        // Hibernate rejects a named parameter the query does not contain, so adding a date binding
        // requires adding it to the HQL too.
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setShort("sim", (short) 1)
                .setShort("setor", setor)
                .setLong("empresa", empresa.getIdentificador())
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }

    }

    /**
     * Counts leaves that are open on the first day of the window: started on or before
     * periodoInicial, and either without a return date or returning strictly after it. Leaves
     * whose afastamentoRais code equals the string bound to maternidade or to acidente are
     * excluded, so this count and the two below split open leaves by code. A leave returning on
     * periodoInicial itself is not counted. periodoFinal is not used.
     */
    private void getAfastadosPrevidencia(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        String hql = " select count(af.identificador) "
                + " from AfastamentoColaborador af "
                + " where "
                + " af.colaborador.empresa = :empresa "
                + " and "
                + " af.afastamentoRais.codigo != :maternidade "
                + " and "
                + " af.afastamentoRais.codigo != :acidente "
                + " and "
                + " af.dataAfastamento <= :periodoInicial "
                + " and "
                + " (af.dataRetorno is null or af.dataRetorno > :periodoInicial) "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = af.colaborador.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        // Both codes are bound as strings, so they are compared as text against
        // afastamentoRais.codigo.
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("periodoInicial", periodoInicial)
                .setLong("empresa", empresa.getIdentificador())
                .setString("maternidade", "50")
                .setString("acidente", "10")
                .setShort("setor", setor)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * Uses the same open-on-the-first-day test as getAfastadosPrevidencia, but keeps only leaves
     * whose code equals the string bound to acidente. A leave that starts after periodoInicial,
     * even inside the window, is not counted.
     */
    private void getAfastadosAcidenteTrabalho(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        String hql = " select count(af.identificador) "
                + " from AfastamentoColaborador af "
                + " where "
                + " af.colaborador.empresa = :empresa "
                + " and "
                + " af.afastamentoRais.codigo = :acidente "
                + " and "
                + " af.dataAfastamento <= :periodoInicial "
                + " and "
                + " (af.dataRetorno is null or af.dataRetorno > :periodoInicial) "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = af.colaborador.centroCusto and item.agrupamento.setorAgrupamento = :setor )";

        // The code bound here must stay equal to the acidente value excluded in
        // getAfastadosPrevidencia. Changing only one place would let a leave be counted twice or
        // not at all.
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("empresa", empresa.getIdentificador())
                .setDate("periodoInicial", periodoInicial)
                .setShort("setor", setor)
                .setString("acidente", "10")
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }

    }

    /**
     * Same open-on-the-first-day test, keeping only leaves whose code equals the string bound to
     * maternidade. The company is matched here through af.colaborador.empresa.identificador.
     */
    private void getLicencaMaternidade(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        String hql = " select count(af.identificador) "
                + " from AfastamentoColaborador af "
                + " where "
                + " af.colaborador.empresa.identificador = :empresa "
                + " and  "
                + " af.afastamentoRais.codigo = :maternidade "
                + " and "
                + " af.dataAfastamento <= :periodoInicial "
                + " and "
                + " (af.dataRetorno is null or af.dataRetorno > :periodoInicial) "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = af.colaborador.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        // The maternidade value must stay equal to the one excluded in getAfastadosPrevidencia,
        // for the same reason as the acidente code.
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("empresa", empresa.getIdentificador())
                .setDate("periodoInicial", periodoInicial)
                .setShort("setor", setor)
                .setString("maternidade", "50")
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * Computes turnover as the mean of admissions and dismissals in the window, divided by the
     * active count from getAtivos, times 100. The result is stored as a Double.
     */
    private void getTurnover(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        Long admitidos = getAdmissaoPorSetor(periodoInicial, periodoFinal, setor, empresa);
        Long rescisao = getRescisaoPorSetor(periodoInicial, periodoFinal, setor, empresa);
        Long ativosTurnover = getAtivos(periodoFinal, setor);
        // The shortcut to 0.0 needs both counts to be zero or less. If either is positive, the
        // division runs and the result also depends on the active count.
        if (admitidos <= 0 && rescisao <= 0) {
            parametros.put(nome, 0.0);
        } else {
            // Worked example: 6 admissions and 4 dismissals average to 5. With 50 active on the
            // reference day, 5 / 50 * 100 gives 10.0. Converting to double before dividing keeps
            // the fraction, because Long division would turn 5 / 50 into 0.
            Double turnover = (((admitidos.doubleValue() + rescisao.doubleValue()) / 2) / ativosTurnover.doubleValue()) * 100;
            parametros.put(nome, turnover);
        }
    }

    /**
     * Counts collaborators admitted on or before a reference day derived from periodoFinal,
     * flagged ativo = 1, and either never dismissed or dismissed on or after that day, in the
     * sector's cost centers. This is the turnover denominator.
     */
    private Long getAtivos(Date periodoFinal, Short setor) {
        GregorianCalendar calendario = new GregorianCalendar();
        calendario.setTime(periodoFinal);
        // Steps back one month first so that getActualMaximum on the next line measures the length
        // of the previous month, not the month of periodoFinal.
        calendario.add(GregorianCalendar.MONTH, -1);
        // Adds the previous month's length in days. Worked example: periodoFinal on day 10 with a
        // 28-day previous month steps back to day 10 of that month, then forward 28 days to day 10
        // of the original month. On day 31 with a 30-day previous month, the step back clamps to
        // day 30, and adding 30 lands on day 30 of the original month.
        calendario.add(GregorianCalendar.DAY_OF_MONTH, calendario.getActualMaximum(GregorianCalendar.DAY_OF_MONTH));
        String hql = " select count(c.identificador) from Colaborador c "
                + " where "
                + " c.dataAdmissao <= :periodoAnterior "
                + " and "
                + " c.ativo = :sim "
                + " and "
                + " (c.dataDemissao is null or c.dataDemissao >= :periodoAnterior) "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = c.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        // Returns the raw count from uniqueResult without the 0L step used elsewhere. getTurnover
        // turns it into a double for the division.
        return (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("periodoAnterior", calendario.getTime())
                .setShort("setor", setor)
                .setShort("sim", (short) 1)
                .uniqueResult();
    }

    /**
     * ****************************************** SESMT *********************************************
     */
    private void getSesmt(HashMap parametros, Date periodoInicial, Date periodoFinal, Empresa empresa) {
        //Administrativo
        getAcidenteTrabalho(parametros, periodoInicial, periodoFinal, (short) 0, "CAT_ADM", empresa);
        // Per sector, this group stores a count of accident communications in the window plus
        // counts of exams done and exams overdue. Only the accident count is limited to the
        // company. The exam counts reach a collaborator through the person and take no company
        // argument.
        getExamesPeriodicosRealizados(parametros, periodoInicial, periodoFinal, (short) 0, "EXAMES_REALIZADOS_ADM");
        getExamesPeriodicosPendentes(parametros, periodoInicial, periodoFinal, (short) 0, "EXAMES_PENDENTES_ADM");
        //Comercial
        getAcidenteTrabalho(parametros, periodoInicial, periodoFinal, (short) 1, "CAT_COM", empresa);
        getExamesPeriodicosRealizados(parametros, periodoInicial, periodoFinal, (short) 1, "EXAMES_REALIZADOS_COM");
        getExamesPeriodicosPendentes(parametros, periodoInicial, periodoFinal, (short) 1, "EXAMES_PENDENTES_COM");
        //Produção
        getAcidenteTrabalho(parametros, periodoInicial, periodoFinal, (short) 2, "CAT_PROD", empresa);
        getExamesPeriodicosRealizados(parametros, periodoInicial, periodoFinal, (short) 2, "EXAMES_REALIZADOS_PROD");
        getExamesPeriodicosPendentes(parametros, periodoInicial, periodoFinal, (short) 2, "EXAMES_PENDENTES_PROD");
    }

    /**
     * Counts ComunicaoAcidenteTrabalho records whose dataHoraAcidente lies between the two bound
     * limits. The company is the one on the communication itself, and the sector comes from the
     * injured collaborator's cost center.
     */
    private void getAcidenteTrabalho(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        String hql = " select count(cat.identificador) "
                + " from ComunicaoAcidenteTrabalho cat "
                + " where "
                + " cat.empresa.identificador = :empresa "
                + " and "
                + " cat.dataHoraAcidente between :periodoInicial and :periodoFinal "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = cat.colaborador.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("empresa", empresa.getIdentificador())
                .setDate("periodoInicial", periodoInicial)
                .setShort("setor", setor)
                .setDate("periodoFinal", periodoFinal)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * The sector test is nested two levels deep because ItemManutencaoRotinasPessoas points at a
     * pessoa, not a collaborator. An item qualifies when some Colaborador with the same pessoa has
     * a cost center grouped under the sector. A person with collaborator records in two sectors is
     * counted under each.
     */
    private void getExamesPeriodicosRealizados(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome) {
        String hql = " select count(item.identificador) "
                + " from ItemManutencaoRotinasPessoas item "
                + " where "
                + " item.dataRelizacao between :periodoInicial and :periodoFinal "
                + " and "
                + " item.rotina.classificacao.tipo = :exame "
                + " and "
                + " exists(select itemC.identificador "
                + "        from ItemAgrupamentoCentroCusto itemC "
                + "        where "
                + "        itemC.agrupamento.setorAgrupamento = :setor "
                + "        and "
                + "        exists (select c.identificador "
                + "                from Colaborador c "
                + "                where c.centroCusto = itemC.centroCusto "
                + "                and "
                + "                c.pessoa = item.pessoa))";
        // Classification tipo 0 is bound to the parameter named exame. getNrTreinamento uses the
        // same query shape with tipo 1, so the two counts cover different routine items.
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("periodoInicial", periodoInicial)
                .setDate("periodoFinal", periodoFinal)
                .setShort("setor", setor)
                .setShort("exame", (short) 0)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * Counts exam items whose due date is strictly before periodoInicial and whose itemAnterior is
     * null, using the same person-to-sector link as the exams-done count. periodoFinal plays no
     * part, so an item due inside the window is not counted.
     */
    private void getExamesPeriodicosPendentes(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome) {
        String hql = " select count(item.identificador) "
                + " from ItemManutencaoRotinasPessoas item "
                + " where "
                + " item.dataVencimento < :periodoInicial "
                + " and "
                + " item.rotina.classificacao.tipo = :exame "
                + " and "
                + " item.itemAnterior is null "
                + " and "
                + " exists(select itemC.identificador "
                + "        from ItemAgrupamentoCentroCusto itemC "
                + "        where "
                + "        itemC.agrupamento.setorAgrupamento = :setor "
                + "        and "
                + "        exists (select c.identificador "
                + "        from Colaborador c "
                + "        where c.centroCusto = itemC.centroCusto "
                + "        and "
                + "        c.pessoa = item.pessoa))";
        // Only periodoInicial is bound, because the HQL has no upper date limit.
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("periodoInicial", periodoInicial)
                .setShort("setor", setor)
                .setShort("exame", (short) 0)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * ************************************** FOLHAS DE PAGAMENTOS ****************************************
     */
    private void getFolhaPagamento(HashMap parametros, Date periodoInicial, Date periodoFinal, Empresa empresa) {
        //Administrativo
        getFolhaSemEncargos(parametros, periodoInicial, periodoFinal, (short) 0, "FOLHA_SEM_ENCARGO_ADM", empresa);
        // Per sector, this group sums base pay and all earnings from payroll items, sums net
        // vacation and severance paid in the window, and counts warnings. The money keys receive
        // Double values and the warning keys receive Long values.
        getFolhaComEncargos(parametros, periodoInicial, periodoFinal, (short) 0, "FOLHA_COM_ENCARGOS_ADM", empresa);
        getValorPagoFerias(parametros, periodoInicial, periodoFinal, (short) 0, "FERIAS_PAGO_ADM", empresa);
        getValorPagoRescisao(parametros, periodoInicial, periodoFinal, (short) 0, "RECISAO_PAGO_ADM", empresa);
        getAdvertenciaColaborador(parametros, periodoInicial, periodoFinal, (short) 0, "ADVERTENCIA_ADM");
        getSuspensaoColaborador(parametros, periodoInicial, periodoFinal);
        //Comercial
        getFolhaSemEncargos(parametros, periodoInicial, periodoFinal, (short) 1, "FOLHA_SEM_ENCARGO_COM", empresa);
        getFolhaComEncargos(parametros, periodoInicial, periodoFinal, (short) 1, "FOLHA_COM_ENCARGOS_COM", empresa);
        getValorPagoFerias(parametros, periodoInicial, periodoFinal, (short) 1, "FERIAS_PAGO_COM", empresa);
        getValorPagoRescisao(parametros, periodoInicial, periodoFinal, (short) 1, "RECISAO_PAGO_COM", empresa);
        getAdvertenciaColaborador(parametros, periodoInicial, periodoFinal, (short) 1, "ADVERTENCIA_COM");
        getSuspensaoColaborador(parametros, periodoInicial, periodoFinal);
        //Produção
        getFolhaSemEncargos(parametros, periodoInicial, periodoFinal, (short) 2, "FOLHA_SEM_ENCARGO_PROD", empresa);
        getFolhaComEncargos(parametros, periodoInicial, periodoFinal, (short) 2, "FOLHA_COM_ENCARGOS_PROD", empresa);
        getValorPagoFerias(parametros, periodoInicial, periodoFinal, (short) 2, "FERIAS_PAGO_PROD", empresa);
        getValorPagoRescisao(parametros, periodoInicial, periodoFinal, (short) 2, "RECISAO_PAGO_PROD", empresa);
        getAdvertenciaColaborador(parametros, periodoInicial, periodoFinal, (short) 2, "ADVERTENCIA_PROD");
        getSuspensaoColaborador(parametros, periodoInicial, periodoFinal);
    }

    /**
     * Stores one training count per sector under TREINAMENTO_ADM, TREINAMENTO_COM and
     * TREINAMENTO_PROD, following the same 0, 1, 2 to suffix pairing as the other groups.
     */
    private void getTreinamento(HashMap parametros, Date periodoInicial, Date periodoFinal) {
        getNrTreinamento(parametros, periodoInicial, periodoFinal, (short) 0, "TREINAMENTO_ADM");
        getNrTreinamento(parametros, periodoInicial, periodoFinal, (short) 1, "TREINAMENTO_COM");
        getNrTreinamento(parametros, periodoInicial, periodoFinal, (short) 2, "TREINAMENTO_PROD");
    }

    /**
     * Counts routine items of classification tipo 1, bound as treinamento, done inside the window.
     * They must belong to people with a collaborator record in a cost center grouped under the
     * sector. Apart from the tipo, the query has the same shape as getExamesPeriodicosRealizados.
     */
    private void getNrTreinamento(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome) {
        String hql = " select count(item.identificador) "
                + " from ItemManutencaoRotinasPessoas item "
                + " where "
                + " item.dataRelizacao between :periodoInicial and :periodoFinal "
                + " and "
                + " item.rotina.classificacao.tipo = :treinamento "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto itemC "
                + "        where "
                + "        itemC.agrupamento.setorAgrupamento = :setor "
                + "        and "
                + "        exists (select c.identificador "
                + "        from Colaborador c "
                + "        where c.centroCusto = itemC.centroCusto "
                + "        and "
                + "        c.pessoa = item.pessoa))";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("periodoInicial", periodoInicial)
                .setDate("periodoFinal", periodoFinal)
                .setShort("setor", setor)
                .setShort("treinamento", (short) 1)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }

    }

    /**
     * Splits the current headcount by the sexo flag for each sector. periodoInicial is not passed
     * on, and periodoFinal is passed on but bound by neither query.
     */
    private void getSexo(HashMap parametros, Date periodoInicial, Date periodoFinal, Empresa empresa) {
        //Administrativo
        getHomens(parametros, periodoFinal, (short) 0, "HOMENS_ADM", empresa);
        getMulheres(parametros, periodoFinal, (short) 0, "MULHERES_ADM", empresa);
        //Comercial
        getHomens(parametros, periodoFinal, (short) 1, "HOMENS_COM", empresa);
        getMulheres(parametros, periodoFinal, (short) 1, "MULHERES_COM", empresa);
        //Produção
        getHomens(parametros, periodoFinal, (short) 2, "HOMENS_PROD", empresa);
        getMulheres(parametros, periodoFinal, (short) 2, "MULHERES_PROD", empresa);
    }

    /**
     * Counts active, not dismissed collaborators whose sexo equals 0, bound as homem. getMulheres
     * runs the same query with 1, so a collaborator whose sexo holds any other value, or null,
     * falls in neither count.
     */
    private void getHomens(HashMap parametros, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        String hql = " select count(c.identificador) "
                + " from Colaborador c "
                + " where "
                + " c.empresa.identificador = :empresa and "
                + " c.ativo = :sim and "
                + " c.dataDemissao is null and "
                + " c.sexo = :homem and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = c.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("empresa", empresa.getIdentificador())
                .setShort("sim", (short) 1)
                .setShort("setor", setor)
                .setShort("homem", (short) 0)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * Same query as getHomens with sexo bound to 1 under the name mulher. Together the two counts
     * add up to the active headcount only when every active collaborator has sexo 0 or 1.
     */
    private void getMulheres(HashMap parametros, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        String hql = " select count(c.identificador) "
                + " from Colaborador c "
                + " where "
                + " c.empresa.identificador = :empresa and "
                + " c.ativo = :sim and "
                + " c.dataDemissao is null and "
                + " c.sexo = :mulher and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = c.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("empresa", empresa.getIdentificador())
                .setShort("sim", (short) 1)
                .setShort("setor", setor)
                .setShort("mulher", (short) 1)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * Seven age brackets per sector, all measured against periodoFinal from
     * pessoa.complemento.dataNascimento, among active collaborators with no dismissal date. Each
     * bracket's older edge is inclusive, and the next older bracket stops a day before it, so a
     * birth date lands in one bracket. A collaborator with no birth date fails every comparison
     * and appears in none.
     */
    private void getIdade(HashMap parametros, Date periodoInicial, Date periodoFinal, Empresa empresa) {
        //Administrativo
        getIdade20Anos(parametros, periodoInicial, periodoFinal, (short) 0, "IDADE_20_ANOS_ADM", empresa);
        getIdade21a25Anos(parametros, periodoInicial, periodoFinal, (short) 0, "IDADE_21_25_ANOS_ADM", empresa);
        getIdade26a30Anos(parametros, periodoInicial, periodoFinal, (short) 0, "IDADE_26_30_ANOS_ADM", empresa);
        getIdade31a35Anos(parametros, periodoInicial, periodoFinal, (short) 0, "IDADE_31_35_ANOS_ADM", empresa);
        getIdade36a40Anos(parametros, periodoInicial, periodoFinal, (short) 0, "IDADE_36_40_ANOS_ADM", empresa);
        getIdade41a45Anos(parametros, periodoInicial, periodoFinal, (short) 0, "IDADE_41_45_ANOS_ADM", empresa);
        getIdadeAcima46Anos(parametros, periodoInicial, periodoFinal, (short) 0, "IDADE_46_ANOS_ADM", empresa);
        //Comercial
        getIdade20Anos(parametros, periodoInicial, periodoFinal, (short) 1, "IDADE_20_ANOS_COM", empresa);
        getIdade21a25Anos(parametros, periodoInicial, periodoFinal, (short) 1, "IDADE_21_25_ANOS_COM", empresa);
        getIdade26a30Anos(parametros, periodoInicial, periodoFinal, (short) 1, "IDADE_26_30_ANOS_COM", empresa);
        getIdade31a35Anos(parametros, periodoInicial, periodoFinal, (short) 1, "IDADE_31_35_ANOS_COM", empresa);
        getIdade36a40Anos(parametros, periodoInicial, periodoFinal, (short) 1, "IDADE_36_40_ANOS_COM", empresa);
        getIdade41a45Anos(parametros, periodoInicial, periodoFinal, (short) 1, "IDADE_41_45_ANOS_COM", empresa);
        getIdadeAcima46Anos(parametros, periodoInicial, periodoFinal, (short) 1, "IDADE_46_ANOS_COM", empresa);
        //Produção
        getIdade20Anos(parametros, periodoInicial, periodoFinal, (short) 2, "IDADE_20_ANOS_PROD", empresa);
        getIdade21a25Anos(parametros, periodoInicial, periodoFinal, (short) 2, "IDADE_21_25_ANOS_PROD", empresa);
        getIdade26a30Anos(parametros, periodoInicial, periodoFinal, (short) 2, "IDADE_26_30_ANOS_PROD", empresa);
        getIdade31a35Anos(parametros, periodoInicial, periodoFinal, (short) 2, "IDADE_31_35_ANOS_PROD", empresa);
        getIdade36a40Anos(parametros, periodoInicial, periodoFinal, (short) 2, "IDADE_36_40_ANOS_PROD", empresa);
        getIdade41a45Anos(parametros, periodoInicial, periodoFinal, (short) 2, "IDADE_41_45_ANOS_PROD", empresa);
        getIdadeAcima46Anos(parametros, periodoInicial, periodoFinal, (short) 2, "IDADE_46_ANOS_PROD", empresa);
    }

    /**
     * Seven tenure brackets per sector, built like the age brackets but on dataAdmissao. Each
     * limit is periodoFinal shifted back by whole years, and inner upper limits are taken a day
     * earlier. An active collaborator with a null admission date fails every comparison and
     * appears in no bracket.
     */
    private void getTempoEmpresa(HashMap parametros, Date periodoInicial, Date periodoFinal, Empresa empresa) {
        //Administrativo
        getTempoEmpresa1Ano(parametros, periodoInicial, periodoFinal, (short) 0, "TEMPO_EMPRESA_1_ANO_ADM", empresa);
        getTempoEmpresa2a3Anos(parametros, periodoInicial, periodoFinal, (short) 0, "TEMPO_EMPRESA_2_3_ANOS_ADM", empresa);
        getTempoEmpresa4a5Anos(parametros, periodoInicial, periodoFinal, (short) 0, "TEMPO_EMPRESA_4_5_ANOS_ADM", empresa);
        getTempoEmpresa6a10Anos(parametros, periodoInicial, periodoFinal, (short) 0, "TEMPO_EMPRESA_6_10_ANOS_ADM", empresa);
        getTempoEmpresa11a15Anos(parametros, periodoInicial, periodoFinal, (short) 0, "TEMPO_EMPRESA_11_15_ANOS_ADM", empresa);
        getTempoEmpresa16a20Anos(parametros, periodoInicial, periodoFinal, (short) 0, "TEMPO_EMPRESA_16_20_ANOS_ADM", empresa);
        getTempoAcima21Anos(parametros, periodoInicial, periodoFinal, (short) 0, "TEMPO_EMPRESA_21_ANOS_ADM", empresa);
        //Comercial
        getTempoEmpresa1Ano(parametros, periodoInicial, periodoFinal, (short) 1, "TEMPO_EMPRESA_1_ANO_COM", empresa);
        getTempoEmpresa2a3Anos(parametros, periodoInicial, periodoFinal, (short) 1, "TEMPO_EMPRESA_2_3_ANOS_COM", empresa);
        getTempoEmpresa4a5Anos(parametros, periodoInicial, periodoFinal, (short) 1, "TEMPO_EMPRESA_4_5_ANOS_COM", empresa);
        getTempoEmpresa6a10Anos(parametros, periodoInicial, periodoFinal, (short) 1, "TEMPO_EMPRESA_6_10_ANOS_COM", empresa);
        getTempoEmpresa11a15Anos(parametros, periodoInicial, periodoFinal, (short) 1, "TEMPO_EMPRESA_11_15_ANOS_COM", empresa);
        getTempoEmpresa16a20Anos(parametros, periodoInicial, periodoFinal, (short) 1, "TEMPO_EMPRESA_16_20_ANOS_COM", empresa);
        getTempoAcima21Anos(parametros, periodoInicial, periodoFinal, (short) 1, "TEMPO_EMPRESA_21_ANOS_COM", empresa);
        //Produção
        getTempoEmpresa1Ano(parametros, periodoInicial, periodoFinal, (short) 2, "TEMPO_EMPRESA_1_ANO_PROD", empresa);
        getTempoEmpresa2a3Anos(parametros, periodoInicial, periodoFinal, (short) 2, "TEMPO_EMPRESA_2_3_ANOS_PROD", empresa);
        getTempoEmpresa4a5Anos(parametros, periodoInicial, periodoFinal, (short) 2, "TEMPO_EMPRESA_4_5_ANOS_PROD", empresa);
        getTempoEmpresa6a10Anos(parametros, periodoInicial, periodoFinal, (short) 2, "TEMPO_EMPRESA_6_10_ANOS_PROD", empresa);
        getTempoEmpresa11a15Anos(parametros, periodoInicial, periodoFinal, (short) 2, "TEMPO_EMPRESA_11_15_ANOS_PROD", empresa);
        getTempoEmpresa16a20Anos(parametros, periodoInicial, periodoFinal, (short) 2, "TEMPO_EMPRESA_16_20_ANOS_PROD", empresa);
        getTempoAcima21Anos(parametros, periodoInicial, periodoFinal, (short) 2, "TEMPO_EMPRESA_21_ANOS_PROD", empresa);
    }

    /**
     * The cutoff is periodoFinal shifted back 20 years. A birth date on or after it puts the
     * person in this youngest bracket, including someone born exactly on the cutoff. The query
     * parameter named periodoInicial carries this cutoff, not the method's periodoInicial
     * argument.
     */
    private void getIdade20Anos(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        Integer idadeLimete = 20;
        Date parametro = DateUtil.nextYear(periodoFinal, -idadeLimete);
        System.err.println(DateUtil.dateToStr(parametro, "dd/MM/yyyy"));
        String hql = " select count(c.identificador) "
                + " from Colaborador c "
                + " where "
                + " c.empresa.identificador = :empresa and "
                + " c.ativo = :sim and "
                + " c.dataDemissao is null and "
                + " c.pessoa.complemento.dataNascimento >= :periodoInicial "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = c.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("empresa", empresa.getIdentificador())
                .setShort("sim", (short) 1)
                .setDate("periodoInicial", parametro)
                .setShort("setor", setor)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * The window runs from periodoFinal shifted back 25 years, inclusive, to periodoFinal less one
     * day, shifted back 20 years, inclusive. The lower edge meets the upper edge of
     * getIdade26a30Anos, and the upper edge sits one day under the cutoff that getIdade20Anos
     * includes.
     */
    private void getIdade21a25Anos(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        Integer idadeLimeteInicial = 25;
        Integer idadeLimiteFinal = 20;
        Date parametroInicial = DateUtil.nextYear(periodoFinal, -idadeLimeteInicial);
        // The day is taken off before the year shift, so the upper limit stays just short of the
        // 20-year cutoff and a birth date on that cutoff is counted only in the younger bracket.
        Date parametroFinal = DateUtil.nextDays(periodoFinal, -1);
        parametroFinal = DateUtil.nextYear(parametroFinal, -idadeLimiteFinal);
        System.err.println(DateUtil.dateToStr(parametroInicial, "dd/MM/yyyy"));
        System.err.println(DateUtil.dateToStr(parametroFinal, "dd/MM/yyyy"));
        String hql = " select count(c.identificador) "
                + " from Colaborador c "
                + " where "
                + " c.empresa.identificador = :empresa and "
                + " c.ativo = :sim and "
                + " c.dataDemissao is null and "
                + " c.pessoa.complemento.dataNascimento between :parametroInicial and :parametroFinal "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = c.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setShort("sim", (short) 1)
                .setLong("empresa", empresa.getIdentificador())
                .setDate("parametroInicial", parametroInicial)
                .setDate("parametroFinal", parametroFinal)
                .setShort("setor", setor)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }

    }

    /**
     * Same construction with 30 and 25 years: the window runs from periodoFinal shifted back 30
     * years to periodoFinal less one day, shifted back 25 years. The 25 must stay equal to the
     * older limit of getIdade21a25Anos for the brackets to meet without a gap.
     */
    private void getIdade26a30Anos(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        Integer idadeLimeteInicial = 30;
        Integer idadeLimiteFinal = 25;
        Date parametroInicial = DateUtil.nextYear(periodoFinal, -idadeLimeteInicial);
        Date parametroFinal = DateUtil.nextDays(periodoFinal, -1);
        parametroFinal = DateUtil.nextYear(parametroFinal, -idadeLimiteFinal);
        System.err.println(DateUtil.dateToStr(parametroInicial, "dd/MM/yyyy"));
        System.err.println(DateUtil.dateToStr(parametroFinal, "dd/MM/yyyy"));
        String hql = " select count(c.identificador) "
                + " from Colaborador c "
                + " where "
                + " c.empresa.identificador = :empresa and "
                + " c.ativo = :sim and "
                + " c.dataDemissao is null and "
                + " c.pessoa.complemento.dataNascimento between :parametroInicial and :parametroFinal "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = c.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setShort("sim", (short) 1)
                .setLong("empresa", empresa.getIdentificador())
                .setDate("parametroInicial", parametroInicial)
                .setDate("parametroFinal", parametroFinal)
                .setShort("setor", setor)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * Same construction with 35 and 30 years, meeting getIdade26a30Anos at its 30-year lower limit
     * and getIdade36a40Anos at this bracket's 35-year lower limit.
     */
    private void getIdade31a35Anos(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        Integer idadeLimeteInicial = 35;
        Integer idadeLimiteFinal = 30;
        Date parametroInicial = DateUtil.nextYear(periodoFinal, -idadeLimeteInicial);
        Date parametroFinal = DateUtil.nextDays(periodoFinal, -1);
        parametroFinal = DateUtil.nextYear(parametroFinal, -idadeLimiteFinal);
        System.err.println(DateUtil.dateToStr(parametroInicial, "dd/MM/yyyy"));
        System.err.println(DateUtil.dateToStr(parametroFinal, "dd/MM/yyyy"));
        String hql = " select count(c.identificador) "
                + " from Colaborador c "
                + " where "
                + " c.empresa.identificador = :empresa and "
                + " c.ativo = :sim and "
                + " c.dataDemissao is null and "
                + " c.pessoa.complemento.dataNascimento between :parametroInicial and :parametroFinal "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = c.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setShort("sim", (short) 1)
                .setLong("empresa", empresa.getIdentificador())
                .setDate("parametroInicial", parametroInicial)
                .setDate("parametroFinal", parametroFinal)
                .setShort("setor", setor)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * Same construction with 40 and 35 years. Both date limits are inclusive because the query
     * uses between.
     */
    private void getIdade36a40Anos(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        Integer idadeLimeteInicial = 40;
        Integer idadeLimiteFinal = 35;
        Date parametroInicial = DateUtil.nextYear(periodoFinal, -idadeLimeteInicial);
        Date parametroFinal = DateUtil.nextDays(periodoFinal, -1);
        parametroFinal = DateUtil.nextYear(parametroFinal, -idadeLimiteFinal);
        System.err.println(DateUtil.dateToStr(parametroInicial, "dd/MM/yyyy"));
        System.err.println(DateUtil.dateToStr(parametroFinal, "dd/MM/yyyy"));
        String hql = " select count(c.identificador) "
                + " from Colaborador c "
                + " where "
                + " c.empresa.identificador = :empresa and "
                + " c.ativo = :sim and "
                + " c.dataDemissao is null and "
                + " c.pessoa.complemento.dataNascimento between :parametroInicial and :parametroFinal "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = c.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("empresa", empresa.getIdentificador())
                .setShort("sim", (short) 1)
                .setDate("parametroInicial", parametroInicial)
                .setShort("setor", setor)
                .setDate("parametroFinal", parametroFinal)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * Same construction with 45 and 40 years. Its inclusive 45-year lower limit is the edge that
     * getIdadeAcima46Anos stops strictly before.
     */
    private void getIdade41a45Anos(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        Integer idadeLimeteInicial = 45;
        Integer idadeLimiteFinal = 40;
        Date parametroInicial = DateUtil.nextYear(periodoFinal, -idadeLimeteInicial);
        Date parametroFinal = DateUtil.nextDays(periodoFinal, -1);
        parametroFinal = DateUtil.nextYear(parametroFinal, -idadeLimiteFinal);
        System.err.println(DateUtil.dateToStr(parametroInicial, "dd/MM/yyyy"));
        System.err.println(DateUtil.dateToStr(parametroFinal, "dd/MM/yyyy"));
        String hql = " select count(c.identificador) "
                + " from Colaborador c "
                + " where "
                + " c.empresa.identificador = :empresa and "
                + " c.ativo = :sim and "
                + " c.dataDemissao is null and "
                + " c.pessoa.complemento.dataNascimento between :parametroInicial and :parametroFinal "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = c.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("empresa", empresa.getIdentificador())
                .setShort("sim", (short) 1)
                .setDate("parametroInicial", parametroInicial)
                .setDate("parametroFinal", parametroFinal)
                .setShort("setor", setor)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * Birth date strictly before periodoFinal minus 45 years. The 41–45 bracket starts at minus 45
     * years, so these two bracket limits are adjacent.
     */
    private void getIdadeAcima46Anos(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        // This 45 must match the older limit in getIdade41a45Anos; changing one without the other
        // opens a gap or an overlap. The query parameter named periodoInicial carries this cutoff.
        Integer idadeLimete = 45;
        Date parametro = DateUtil.nextYear(periodoFinal, -idadeLimete);
        System.err.println(DateUtil.dateToStr(parametro, "dd/MM/yyyy"));
        String hql = " select count(c.identificador) "
                + " from Colaborador c "
                + " where "
                + " c.empresa.identificador = :empresa and "
                + " c.ativo = :sim and "
                + " c.dataDemissao is null and "
                + " c.pessoa.complemento.dataNascimento < :periodoInicial "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = c.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("empresa", empresa.getIdentificador())
                .setShort("sim", (short) 1)
                .setDate("periodoInicial", parametro)
                .setShort("setor", setor)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * Counts current collaborators admitted on or after periodoFinal shifted back one year. There
     * is no upper limit, so an admission dated after periodoFinal also falls in this bracket.
     */
    private void getTempoEmpresa1Ano(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        Integer tempoEmpresa = 1;
        Date parametro = DateUtil.nextYear(periodoFinal, -tempoEmpresa);
        String hql = " select count(c.identificador) "
                + " from Colaborador c "
                + " where "
                + " c.empresa.identificador = :empresa and "
                + " c.ativo = :sim and "
                + " c.dataDemissao is null and "
                + " c.dataAdmissao >= :periodoInicial "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = c.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("empresa", empresa.getIdentificador())
                .setShort("sim", (short) 1)
                .setDate("periodoInicial", parametro)
                .setShort("setor", setor)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * Admitted strictly before periodoFinal minus 20 years, where the 16-20 bracket starts, so the
     * two brackets are adjacent.
     */
    private void getTempoAcima21Anos(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        // This 20 must match the older limit of getTempoEmpresa16a20Anos. The query parameter
        // named periodoInicial carries the cutoff derived from periodoFinal.
        Integer tempoEmpresa = 20;
        Date parametro = DateUtil.nextYear(periodoFinal, -tempoEmpresa);
        String hql = " select count(c.identificador) "
                + " from Colaborador c "
                + " where "
                + " c.empresa.identificador = :empresa and "
                + " c.ativo = :sim and "
                + " c.dataDemissao is null and "
                + " c.dataAdmissao < :periodoInicial "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = c.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("empresa", empresa.getIdentificador())
                .setShort("sim", (short) 1)
                .setShort("setor", setor)
                .setDate("periodoInicial", parametro)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * The window runs from periodoFinal shifted back 3 years, inclusive, to periodoFinal less one
     * day, shifted back 1 year. The upper limit sits a day short of the 1-year cutoff that
     * getTempoEmpresa1Ano includes, so an admission on that cutoff counts only there.
     */
    private void getTempoEmpresa2a3Anos(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        Integer tempoEmpresaInicial = 3;
        Integer tempoEmpresaFinal = 1;
        Date parametroInicial = DateUtil.nextYear(periodoFinal, -tempoEmpresaInicial);
        Date parametroFinal = DateUtil.nextDays(periodoFinal, -1);
        parametroFinal = DateUtil.nextYear(parametroFinal, -tempoEmpresaFinal);
        String hql = " select count(c.identificador) "
                + " from Colaborador c "
                + " where "
                + " c.empresa.identificador = :empresa and "
                + " c.ativo = :sim and "
                + " c.dataDemissao is null and "
                + " c.dataAdmissao between :periodoInicial and :periodoFinal "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = c.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("empresa", empresa.getIdentificador())
                .setShort("sim", (short) 1)
                .setDate("periodoInicial", parametroInicial)
                .setDate("periodoFinal", parametroFinal)
                .setShort("setor", setor)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * Same construction with 5 and 3 years. The 3-year upper shift must stay equal to the older
     * limit of getTempoEmpresa2a3Anos for the brackets to meet.
     */
    private void getTempoEmpresa4a5Anos(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        Integer tempoEmpresaInicial = 5;
        Integer tempoEmpresaFinal = 3;
        Date parametroInicial = DateUtil.nextYear(periodoFinal, -tempoEmpresaInicial);
        Date parametroFinal = DateUtil.nextDays(periodoFinal, -1);
        parametroFinal = DateUtil.nextYear(parametroFinal, -tempoEmpresaFinal);
        String hql = " select count(c.identificador) "
                + " from Colaborador c "
                + " where "
                + " c.empresa.identificador = :empresa and "
                + " c.ativo = :sim and "
                + " c.dataDemissao is null and "
                + " c.dataAdmissao between :periodoInicial and :periodoFinal "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = c.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("empresa", empresa.getIdentificador())
                .setShort("sim", (short) 1)
                .setDate("periodoInicial", parametroInicial)
                .setShort("setor", setor)
                .setDate("periodoFinal", parametroFinal)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * Same construction with 10 and 5 years, meeting getTempoEmpresa4a5Anos at the 5-year limit
     * and getTempoEmpresa11a15Anos at the 10-year limit.
     */
    private void getTempoEmpresa6a10Anos(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        Integer tempoEmpresaInicial = 10;
        Integer tempoEmpresaFinal = 5;
        Date parametroInicial = DateUtil.nextYear(periodoFinal, -tempoEmpresaInicial);
        Date parametroFinal = DateUtil.nextDays(periodoFinal, -1);
        parametroFinal = DateUtil.nextYear(parametroFinal, -tempoEmpresaFinal);
        String hql = " select count(c.identificador) "
                + " from Colaborador c "
                + " where "
                + " c.empresa.identificador = :empresa and "
                + " c.ativo = :sim and "
                + " c.dataDemissao is null and "
                + " c.dataAdmissao between :periodoInicial and :periodoFinal "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = c.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("empresa", empresa.getIdentificador())
                .setShort("sim", (short) 1)
                .setDate("periodoInicial", parametroInicial)
                .setDate("periodoFinal", parametroFinal)
                .setShort("setor", setor)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * Same construction with 15 and 10 years. Both limits are inclusive through between.
     */
    private void getTempoEmpresa11a15Anos(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        Integer tempoEmpresaInicial = 15;
        Integer tempoEmpresaFinal = 10;
        Date parametroInicial = DateUtil.nextYear(periodoFinal, -tempoEmpresaInicial);
        Date parametroFinal = DateUtil.nextDays(periodoFinal, -1);
        parametroFinal = DateUtil.nextYear(parametroFinal, -tempoEmpresaFinal);
        String hql = " select count(c.identificador) "
                + " from Colaborador c "
                + " where "
                + " c.empresa.identificador = :empresa and "
                + " c.ativo = :sim and "
                + " c.dataDemissao is null and "
                + " c.dataAdmissao between :periodoInicial and :periodoFinal "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = c.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("empresa", empresa.getIdentificador())
                .setShort("sim", (short) 1)
                .setDate("periodoInicial", parametroInicial)
                .setDate("periodoFinal", parametroFinal)
                .setShort("setor", setor)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * Same construction with 20 and 15 years. Its inclusive 20-year lower limit is the edge that
     * getTempoAcima21Anos stops strictly before.
     */
    private void getTempoEmpresa16a20Anos(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        Integer tempoEmpresaInicial = 20;
        Integer tempoEmpresaFinal = 15;
        Date parametroInicial = DateUtil.nextYear(periodoFinal, -tempoEmpresaInicial);
        Date parametroFinal = DateUtil.nextDays(periodoFinal, -1);
        parametroFinal = DateUtil.nextYear(parametroFinal, -tempoEmpresaFinal);
        String hql = " select count(c.identificador) "
                + " from Colaborador c "
                + " where "
                + " c.empresa.identificador = :empresa and "
                + " c.ativo = :sim and "
                + " c.dataDemissao is null and "
                + " c.dataAdmissao between :periodoInicial and :periodoFinal "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = c.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("empresa", empresa.getIdentificador())
                .setShort("sim", (short) 1)
                .setDate("periodoInicial", parametroInicial)
                .setDate("periodoFinal", parametroFinal)
                .setShort("setor", setor)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    /**
     * Sums valor of the company's payroll items whose period starts exactly on periodoInicial,
     * whose calculation type is the regular-payroll constant, and whose event code is 1, bound as
     * salario. Because dataInicio is matched by equality, a window that does not begin on a
     * period's first day finds nothing and yields 0.0. periodoFinal is unused.
     */
    private void getFolhaSemEncargos(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        String hql = " select coalesce(sum(i.valor),0) "
                + " from ItemMovimentoFolha i "
                + " where "
                + " i.movimentoFolha.empresa.identificador = :empresa "
                + " and "
                + " i.movimentoFolha.aberturaPeriodo.dataInicio = :dataInicio "
                + " and "
                + " i.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento "
                + " and "
                + " i.eventoColaborador.tipoCalculoEvento.evento.codigo = :salario "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = i.movimentoFolha.colaborador.centroCusto "
                + "        and "
                + "        item.agrupamento.setorAgrupamento = :setor )";
        // coalesce turns an empty sum into 0 instead of null. The cast expects the sum of valor to
        // come back as a Double.
        Double ret = (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicio", periodoInicial)
                .setLong("empresa", empresa.getIdentificador())
                .setLong("salario", 1L)
                .setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                .setShort("setor", setor)
                .uniqueResult();
        // A total at or below zero is stored as 0.0, so the report always finds a Double under
        // this key.
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0.0);
        }
    }

    /**
     * Sums every item whose event tipoEvento equals the EVENTO_PROVENTO constant, under the same
     * company, exact period start and payroll-type rules as getFolhaSemEncargos. The total
     * therefore includes the base pay counted there plus any other earning events. periodoFinal is
     * unused.
     */
    private void getFolhaComEncargos(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        String hql = " select coalesce(sum(item.valor),0) "
                + " from ItemMovimentoFolha item "
                + " where  "
                + " item.movimentoFolha.empresa.identificador = :empresa "
                + " and "
                + " item.movimentoFolha.aberturaPeriodo.dataInicio = :dataInicio "
                + " and "
                + " item.eventoColaborador.tipoCalculoEvento.evento.tipoEvento = :provento "
                + " and "
                + " item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento "
                + " and "
                + " exists(select itemC.identificador "
                + "        from ItemAgrupamentoCentroCusto itemC "
                + "        where "
                + "        itemC.centroCusto = item.movimentoFolha.colaborador.centroCusto "
                + "        and "
                + "        itemC.agrupamento.setorAgrupamento = :setor )";
        Double ret = (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicio", periodoInicial)
                .setLong("empresa", empresa.getIdentificador())
                .setShort("provento", EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue())
                .setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                .setShort("setor", setor)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0.0);
        }
    }

    /**
     * Sums vrLiquidoFerias of vacations paid inside the window, inclusive at both ends. The
     * company and the sector come from the collaborator of the acquisition period that each
     * vacation belongs to.
     */
    private void getValorPagoFerias(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        String hql = " select coalesce(sum(f.vrLiquidoFerias),0) "
                + " from FeriasColaborador f "
                + " where "
                + " f.periodoAqFeriasColab.colaborador.empresa.identificador = :empresa "
                + " and "
                + " f.dataPagamento between :periodoInicial and :periodoFinal "
                + " and "
                + " exists(select itemC.identificador "
                + "        from ItemAgrupamentoCentroCusto itemC "
                + "        where "
                + "        itemC.centroCusto = f.periodoAqFeriasColab.colaborador.centroCusto "
                + "        and "
                + "        itemC.agrupamento.setorAgrupamento = :setor )";
        Double ret = (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("periodoInicial", periodoInicial)
                .setLong("empresa", empresa.getIdentificador())
                .setDate("periodoFinal", periodoFinal)
                .setShort("setor", setor)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0.0);
        }
    }

    /**
     * Sums vlrLiquido of the company's Recisao records paid inside the window, with the sector
     * taken from the dismissed collaborator's cost center.
     */
    private void getValorPagoRescisao(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome, Empresa empresa) {
        String hql = " select sum(r.vlrLiquido) "
                + " from Recisao r "
                + " where "
                + " r.empresa.identificador = :empresa "
                + " and "
                + " r.dataPagamento between :periodoInicial and :periodoFinal "
                + " and "
                + " exists(select itemC.identificador "
                + "        from ItemAgrupamentoCentroCusto itemC "
                + "        where "
                + "        itemC.centroCusto = r.colaborador.centroCusto "
                + "        and "
                + "        itemC.agrupamento.setorAgrupamento = :setor )";
        Double ret = (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("periodoInicial", periodoInicial)
                .setLong("empresa", empresa.getIdentificador())
                .setDate("periodoFinal", periodoFinal)
                .setShort("setor", setor)
                .uniqueResult();
        // The HQL has no coalesce, so an empty match returns null. This branch turns that null, or
        // any total at or below zero, into 0.0.
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0.0);
        }
    }

    /**
     * Counts AdvertenciaColaborador records dated inside the window, with the sector from the
     * warned collaborator's cost center. The method takes no company argument, so only the date
     * window and the sector narrow the count.
     */
    private void getAdvertenciaColaborador(HashMap parametros, Date periodoInicial, Date periodoFinal, Short setor, String nome) {
        String hql = " select count(advertencia.identificador) "
                + " from AdvertenciaColaborador advertencia "
                + " where "
                + " advertencia.dataAdvertencia between :periodoInicial and :periodoFinal "
                + " and "
                + " exists(select itemC.identificador "
                + "        from ItemAgrupamentoCentroCusto itemC "
                + "        where "
                + "        itemC.centroCusto = advertencia.colaborador.centroCusto "
                + "        and "
                + "        itemC.agrupamento.setorAgrupamento = :setor )";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setShort("setor", setor)
                .setDate("periodoInicial", periodoInicial)
                .setDate("periodoFinal", periodoFinal)
                .uniqueResult();
        if (ret != null && ret > 0) {
            parametros.put(nome, ret);
        } else {
            parametros.put(nome, 0L);
        }
    }

    private void getSuspensaoColaborador(HashMap parametros, Date periodoInicial, Date periodoFinal) {
    }

    /**
     * Applies the same filter as getDemissoes, but returns the raw count to getTurnover instead of
     * writing to parametros.
     */
    private Long getRescisaoPorSetor(Date periodoInicial, Date periodoFinal, Short setor, Empresa empresa) {
        String hql = " select count(r.identificador) "
                + " from Recisao r "
                + " where "
                + " r.empresa.identificador = :empresa "
                + " and "
                + " r.dataAfastamento between :periodoInicial and :periodoFinal "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = r.colaborador.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        return (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("periodoInicial", periodoInicial)
                .setDate("periodoFinal", periodoFinal)
                .setLong("empresa", empresa.getIdentificador())
                .setShort("setor", setor)
                .uniqueResult();
    }

    /**
     * Applies the same filter as getAdmissoes, but returns the raw count to getTurnover. Together
     * with getRescisaoPorSetor it forms the numerator of the turnover formula.
     */
    private Long getAdmissaoPorSetor(Date periodoInicial, Date periodoFinal, Short setor, Empresa empresa) {
        String hql = " select count(c.identificador) "
                + " from Colaborador c "
                + " where "
                + " c.empresa.identificador = :empresa "
                + " and "
                + " c.dataAdmissao between :periodoInicial and :periodoFinal "
                + " and "
                + " exists(select item.identificador "
                + "        from ItemAgrupamentoCentroCusto item "
                + "        where "
                + "        item.centroCusto = c.centroCusto and item.agrupamento.setorAgrupamento = :setor )";
        return (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("empresa", empresa.getIdentificador())
                .setDate("periodoInicial", periodoInicial)
                .setShort("setor", setor)
                .setDate("periodoFinal", periodoFinal)
                .uniqueResult();
    }
}
