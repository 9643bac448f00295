/*
 * Builds payroll-check listings for the HR module. Each public method gathers rows, either from
 * the caller or from HQL queries that return maps keyed by column aliases. It then passes the
 * rows, a report path and the caller's parameter map to the core report service and returns what
 * that service produces. The listings cover the payroll check, collaborators with repeated
 * vacations or leaves in a period, net pay against the previous month, and family-allowance
 * values.
 */
package selverio.service.impl.rh;

import selverio.model.vo.AberturaPeriodo;
import selverio.model.vo.Colaborador;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.TipoCalculoEvento;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilListagemMovimentoFolha {

    /**
     * filtro 8 selects the collaborators-without-payroll layout, 7 the absences-with-certificate
     * layout, and any other value the payroll check. lista is passed on as given, and a null
     * filtro throws. The path handed on is relative and starts at reports.
     */
    public Object imprimirConferenciaFolha(List lista, int opcao, HashMap parametros, Short filtro) throws ExceptionService {
        String path = System.getProperty("user.dir");
        if (!filtro.equals((short) 7) && !filtro.equals((short) 8)) {
            path = "reports" + File.separator + "rh" + File.separator + "folhapagamento" + File.separator + "conferenciafolha" + File.separator + "LISTAGEM_CONFERENCIA_FOLHA.jasper";
            CoreRequestContext relatorio = new CoreRequestContext();
            relatorio.setAttribute("path", path);
            relatorio.setAttribute("parametros", parametros);
            relatorio.setAttribute("dados", lista);
            Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
            return jasperPrint;
        } else if (filtro.equals((short) 8)) {
            path = "reports" + File.separator + "rh" + File.separator + "folhapagamento" + File.separator + "conferenciafolha" + File.separator + "LISTAGEM_COLABORADORES_SEM_FOLHA.jasper";
            CoreRequestContext relatorio = new CoreRequestContext();
            relatorio.setAttribute("path", path);
            relatorio.setAttribute("parametros", parametros);
            relatorio.setAttribute("dados", lista);
            Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
            return jasperPrint;
        } else {
            path = "reports" + File.separator + "rh" + File.separator + "folhapagamento" + File.separator + "conferenciafolha" + File.separator + "LISTAGEM_FALTAS_ATESTADO.jasper";
            CoreRequestContext relatorio = new CoreRequestContext();
            relatorio.setAttribute("path", path);
            relatorio.setAttribute("parametros", parametros);
            relatorio.setAttribute("dados", lista);
            Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
            return jasperPrint;
        }
    }

    /**
     * tipoRelatorio 13 lists collaborators with at least two vacation records whose start and end
     * both fall in the period. Any other value does the same for leave records that have a leave
     * date. In both cases another record of the same collaborator, with a different identifier,
     * must also fall inside the period. distinct keeps one row per name and registration.
     */
    public JasperPrint findDuasOcorrencias(Date periodoInicial, Date periodoFinal, HashMap parametros, Short tipoRelatorio) throws ExceptionService {
        String hql = "";
        if (tipoRelatorio.equals((short) 13)) {
            hql = "select  distinct (ferias.periodoAqFeriasColab.colaborador.pessoa.nome) as NOME, "
                    + "  (ferias.periodoAqFeriasColab.colaborador.numeroRegistro) as REGISTRO "
                    + " from FeriasColaborador ferias "
                    + " where  ferias.dataGozoInicial between :periodoInicial and :periodoFinal "
                    + " and  ferias.dataGozoFinal between :periodoInicial and :periodoFinal "
                    + " and  exists ( from FeriasColaborador f "
                    + "             where "
                    + "             f.identificador != ferias.identificador "
                    + "             and "
                    + "             f.periodoAqFeriasColab.colaborador = ferias.periodoAqFeriasColab.colaborador "
                    + "             and "
                    + "             f.dataGozoInicial between :periodoInicial and :periodoFinal"
                    + "            and"
                    + "            f.dataGozoFinal between :periodoInicial and :periodoFinal)"
                    + " order by ferias.periodoAqFeriasColab.colaborador.pessoa.nome ";
        } else {
            hql = " select  distinct (af.colaborador.pessoa.nome) as NOME, "
                    + " (af.colaborador.numeroRegistro)  as REGISTRO "
                    + " from AfastamentoColaborador af "
                    + " where "
                    + " af.dataAfastamento != null "
                    + " and "
                    + " af.dataAfastamento between :periodoInicial and :periodoFinal "
                    + " and "
                    + " af.dataRetorno between :periodoInicial and :periodoFinal "
                    + " and "
                    + " exists (from AfastamentoColaborador a "
                    + "         where"
                    + "        a.dataAfastamento != null"
                    + "        and "
                    + "         a.identificador != af.identificador and af.colaborador = a.colaborador "
                    + "         and a.dataAfastamento between :periodoInicial and :periodoFinal and a.dataRetorno between :periodoInicial and :periodoFinal) order by af.colaborador.pessoa.nome ";
        }

        // Hibernate's setDate binds only the date part, so both bounds compare whole days.
        List dados = CoreBdUtil.getInstance().getSession().createQuery(hql).setDate("periodoInicial", periodoInicial).setDate("periodoFinal", periodoFinal).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
        String path = System.getProperty("user.dir");
        path = "reports" + File.separator + "rh" + File.separator + "folhapagamento" + File.separator + "conferenciafolha" + File.separator + "LISTAGEM_MULTIPLAS_OCORRENCIAS.jasper";

        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", parametros);
        relatorio.setAttribute("dados", dados);
        JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

        return jasperPrint;
    }

    /**
     * Writes PERIODO_ATUAL and PERIODO_ANTERIOR into parametros, then builds one row for each
     * payroll movement of this opening and sorts the rows by upper-cased name.
     */
    public JasperPrint diferencaLiquido(AberturaPeriodo abertura, HashMap parametros) throws ExceptionService {
        List dados = new ArrayList();
        parametros.put("PERIODO_ATUAL", abertura.getPeriodoApuracao());
        parametros.put("PERIODO_ANTERIOR", DateUtil.nextMonth(abertura.getPeriodoApuracao(), -1));
        for (Iterator<MovimentoFolha> it = abertura.getMovimentoFolha().iterator(); it.hasNext();) {
            MovimentoFolha movimentoFolha = it.next();
            HashMap hash = new HashMap();
            hash.put("NUMERO_REGISTRO", movimentoFolha.getColaborador().getNumeroRegistro());
            hash.put("COLABORADOR", movimentoFolha.getColaborador().getPessoa().getNome().toUpperCase());
            System.err.println(movimentoFolha.getColaborador().getPessoa().getNome().toUpperCase());
            hash.put("VALOR_LIQUIDO_ATUAL", movimentoFolha.getVrSalarioLiquido());
            // The previous value is queried here and again for DIFERENCA, so each row runs two
            // queries.
            hash.put("VALOR_LIQUIDO_ANTERIOR", getValorliquidoAnterior(movimentoFolha.getColaborador(), abertura.getTipoCalculo().getTipoFolha(), abertura.getDataInicio()));
            // Example: a current net of 2500.00 and a previous net of 2350.50 give 149.50. A
            // collaborator with no previous movement gets a previous net of 0, so the difference
            // equals the current net.
            hash.put("DIFERENCA", ContatoFormatUtil.arrredondarNumero(movimentoFolha.getVrSalarioLiquido().doubleValue()
                    - getValorliquidoAnterior(movimentoFolha.getColaborador(), abertura.getTipoCalculo().getTipoFolha(), abertura.getDataInicio()).doubleValue(), 2));
            dados.add(hash);
        }
        dados = ordenarHash(dados);
        String path = System.getProperty("user.dir");
        path = "reports" + File.separator + "rh" + File.separator + "folhapagamento" + File.separator + "conferenciafolha" + File.separator + "LISTAGEM_DIFERENCA_LIQUIDO.jasper";

        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", parametros);
        relatorio.setAttribute("dados", dados);
        JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

        return jasperPrint;
    }

    /**
     * Finds this collaborator's net pay in an opening of the same payroll type whose start date
     * equals DateUtil.nextMonth(dataInicio, -1). coalesce turns a null salary into 0, and the null
     * check covers the case where no row matches. More than one match makes uniqueResult throw.
     */
    private Double getValorliquidoAnterior(Colaborador colaborador, Short tipoFolha, Date dataInicio) {
        String hql = " select coalesce(mov.vrSalarioLiquido,0) "
                + " from MovimentoFolha mov "
                + " where "
                + " mov.colaborador = :colaborador "
                + " and "
                + " mov.aberturaPeriodo.dataInicio = :dataInicioAnterior "
                + " and "
                + " mov.aberturaPeriodo.tipoCalculo.tipoFolha = :tipoFolha ";

        Double ret = (Double) CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("colaborador", colaborador).setDate("dataInicioAnterior", DateUtil.nextMonth(dataInicio, -1)).setShort("tipoFolha", tipoFolha).uniqueResult();
        if (ret == null) {
            return 0d;
        }
        return ret;
    }

    /**
     * Lists each item of this opening whose collaborator event has the given calculation type,
     * with its value, quota and collaborator, ordered by name.
     */
    public JasperPrint findValoresSalarioFamilia(AberturaPeriodo abertura, TipoCalculoEvento tpSalarioFamilia, HashMap parametros) throws ExceptionService {
        String hql = " select item.valor as VALOR, "
                + " item.movimentoFolha.nrQuota as QUOTA, "
                + " item.movimentoFolha.colaborador.pessoa.nome as COLABORADOR, item.movimentoFolha.colaborador.numeroRegistro as NUMERO_REGISTRO "
                + " from ItemMovimentoFolha item  "
                + " where "
                + " item.movimentoFolha.aberturaPeriodo = :abertura "
                + " and "
                + " item.eventoColaborador.tipoCalculoEvento = :tpSalarioFamilia "
                + " order by item.movimentoFolha.colaborador.pessoa.nome ";

        List dados = CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("abertura", abertura).setEntity("tpSalarioFamilia", tpSalarioFamilia).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();

        String path = System.getProperty("user.dir");
        path = "reports" + File.separator + "rh" + File.separator + "folhapagamento" + File.separator + "conferenciafolha" + File.separator + "LISTAGEM_VALORES_SALARIO_FAMILIA.jasper";

        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", parametros);
        relatorio.setAttribute("dados", dados);

        JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

        return jasperPrint;
    }

    /**
     * Sorts the list in place by the COLABORADOR string with String.compareTo, so the order is
     * case-sensitive and follows character codes. A row without that key throws, and a null list
     * is returned as null.
     */
    private List ordenarHash(List lista) {
        if (lista != null) {
            Collections.sort(lista, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    HashMap item1 = (HashMap) o1;
                    HashMap item2 = (HashMap) o2;

                    String nome1 = (String) item1.get("COLABORADOR");
                    String nome2 = (String) item2.get("COLABORADOR");
                    return (nome1.compareTo(nome2));
                }
            });
            return lista;
        } else {
            return null;
        }
    }
}
