/*
 * Builds a daily purchase report for one month that compares each day's total of third-party
 * invoice entries with the same day of the previous month and of the same month one year earlier.
 * Every figure comes from one summing query run per date over an inclusive range of company
 * identifiers. The method gathers one row per day of the current month plus three column totals,
 * adds a compacted chart series, merges everything into the request's parameter map, and asks the
 * report service to fill the compiled template. The previous-month and year-ago totals also
 * include days beyond the current month's length, although those days get no rows.
 */
package selverio.service.impl.mentorplus.analisecomprasmensal;

import selverio.model.vo.Empresa;
import selverio.model.vo.Nodo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;

public class UtilAnaliseComprasMensal {

    public JasperPrint gerarListagemAnaliseComprasMensal(Date dataInicial, Date dataFinal, Long idEmpresaInicial, Long idEmpresaFinal, Empresa empresaLogada, Nodo nodo, CoreRequestContext request) throws ExceptionService {
        List lista = new ArrayList();
        List valoresAtuais = new ArrayList();
        List valoresMesAnteriores = new ArrayList();
        List valoresAnosAnterior = new ArrayList();
        // The month comes from the start date and the year from the end date. So dataInicial
        // 2024-03-10 with dataFinal 2024-03-31 reports all of March 2024, days 1 to 31, and the
        // days within the range are ignored.
        int mes = DateUtil.monthFromDate(dataInicial);
        int ano = DateUtil.yearFromDate(dataFinal);
        int dias = DateUtil.getLastDayOnMonth(ano, mes);
        int diasMesAnterior = mes == 1 ? DateUtil.getLastDayOnMonth(ano - 1, 12) : DateUtil.getLastDayOnMonth(ano, mes - 1);
        // Lengths differ only around February: for February 2024, dias is 29 but diasAnoAnterior
        // is 28, so day 29 gets 0.0 in the year-ago column.
        int diasAnoAnterior = DateUtil.getLastDayOnMonth(ano - 1, mes);
        Double totalMesAtual = 0.0;
        Double totalMesAnterior = 0.0;
        Double totalAnoAnterior = 0.0;
        // Each day runs up to three queries: current, previous month and year-ago.
        for (int dia = 1; dia <= dias; dia++) {
            Date data = DateUtil.intToDate(ano, mes, dia);
            Double valorDia = getValorDiaAtual(data, idEmpresaInicial, idEmpresaFinal);
            totalMesAtual = totalMesAtual + valorDia;
            // January's previous month is December of the year before; e.g. 2024-01-15 compares
            // with 2023-12-15.
            // A day that does not exist in the previous month counts as zero.
            if (mes == 1) {
                data = DateUtil.intToDate(ano - 1, 12, dia);
            } else {
                data = DateUtil.intToDate(ano, mes - 1, dia);
            }
            Double valorMesAnterior = dia <= diasMesAnterior ? getValorMesAnterior(data, idEmpresaInicial, idEmpresaFinal) : 0.0;
            totalMesAnterior = totalMesAnterior + valorMesAnterior;
            data = DateUtil.intToDate(ano - 1, mes, dia);
            Double valorAnoAnterior = dia <= diasAnoAnterior ? getValorAnoAnterior(data, idEmpresaInicial, idEmpresaFinal) : 0.0;
            totalAnoAnterior = totalAnoAnterior + valorAnoAnterior;
            HashMap h = new HashMap();
            h.put("valorAtual", valorDia);
            h.put("valorMesAnterior", valorMesAnterior);
            h.put("valorAnoAnterior", valorAnoAnterior);
            h.put("dia", dia);
            // Only positive values go into the chart lists, so their positions no longer match
            // calendar days.
            if (valorDia > 0) {
                valoresAtuais.add(valorDia);
            }
            if (valorMesAnterior > 0) {
                valoresMesAnteriores.add(valorMesAnterior);
            }
            if (valorAnoAnterior > 0) {
                valoresAnosAnterior.add(valorAnoAnterior);
            }
            lista.add(h);
        }
        // Adds previous-month days the current month lacks to the total only. For February 2024
        // (29 days) against January (31 days), days 30 and 31 count toward VR_TOTAL_MES_ANTERIOR
        // but get no rows.
        for (int dia = dias + 1; dia <= diasMesAnterior; dia++) {
            Date data = mes == 1 ? DateUtil.intToDate(ano - 1, 12, dia) : DateUtil.intToDate(ano, mes - 1, dia);
            totalMesAnterior = totalMesAnterior + getValorMesAnterior(data, idEmpresaInicial, idEmpresaFinal);
        }
        // Likewise adds any year-ago day past the current month's length to the year-ago total.
        // Example: February 2023 against 2024 leaves nothing to add, since 2023 has fewer days.
        for (int dia = dias + 1; dia <= diasAnoAnterior; dia++) {
            Date data = DateUtil.intToDate(ano - 1, mes, dia);
            totalAnoAnterior = totalAnoAnterior + getValorAnoAnterior(data, idEmpresaInicial, idEmpresaFinal);
        }
        List dadosGrafico = gerarDadosGrafico(valoresAtuais, valoresMesAnteriores, valoresAnosAnterior);
        // Starts from the request's own attributes, so the keys written below replace any request
        // values with the same names.
        Map parametros = request.toHashMap();
        parametros.put("EMPRESA_LOGADA", empresaLogada);
        // Assumes the logged-in company has a person and a complement; a missing one fails with a
        // NullPointerException.
        parametros.put("NOME_EMPRESA", empresaLogada.getPessoa().getNome());
        parametros.put("CNPJ_NOME", empresaLogada.getPessoa().getComplemento().getCnpj());
        parametros.put("INSCRICAO_ESTADUAL_NOME", empresaLogada.getPessoa().getComplemento().getInscEst());
        parametros.put("DATA_INICIAL", dataInicial);
        parametros.put("DATA_FINAL", dataFinal);
        parametros.put("EMPRESA_INICIAL", idEmpresaInicial);
        parametros.put("EMPRESA_FINAL", idEmpresaFinal);
        parametros.put("VR_TOTAL_MES_ATUAL", totalMesAtual);
        parametros.put("VR_TOTAL_MES_ANTERIOR", totalMesAnterior);
        parametros.put("VR_TOTAL_ANO_ANTERIOR", totalAnoAnterior);
        parametros.put("DADOS_GRAFICO", dadosGrafico);
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports();
        path = path + File.separator + "mentorplus" + File.separator + "listagens" + File.separator + "analisecompramensal" + File.separator + "BEANS_" + "LISTAGEM_ANALISE_COMPRAS_MENSAL" + ".jasper";
        // Runs on this same parameter map before the report is filled, so it must stay before the
        // map is handed to the report request.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", parametros).setAttribute("nodo", nodo), "setarParametrosRelatorio");
        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", parametros);
        relatorio.setAttribute("dados", lista);
        // Fills the template at path from the parameters and the per-day row maps; the field keys
        // "dia", "valorAtual" and the others must match the template.
        Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
        return ((JasperPrint) jasperPrint);
    }

    private Double getValorDiaAtual(Date dataMesAtual, Long idEmpresaInicial, Long idEmpresaFinal) {
        Double valor = getValorNotasFiscais(dataMesAtual, idEmpresaInicial, idEmpresaFinal);
        return valor;
    }

    private Double getValorMesAnterior(Date dataMesAnterior, Long idEmpresaInicial, Long idEmpresaFinal) {
        Double valor = getValorNotasFiscais(dataMesAnterior, idEmpresaInicial, idEmpresaFinal);
        return valor;
    }

    private Double getValorAnoAnterior(Date dataAnoAnterior, Long idEmpresaInicial, Long idEmpresaFinal) {
        Double valor = getValorNotasFiscais(dataAnoAnterior, idEmpresaInicial, idEmpresaFinal);
        return valor;
    }

    /**
     * Sums the fiscal-book item values of third-party invoice items whose entry date equals the
     * given date and whose company identifier lies between the two bounds, both bounds included.
     */
    private Double getValorNotasFiscais(Date data, Long idEmpresaInicial, Long idEmpresaFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = " select sum(i.itemNotaLivroFiscal.valorTotal) "
                + " from ItemNotaTerceiros i "
                + " where "
                + "     i.notaFiscalTerceiros.dataEntrada = :data and i.notaFiscalTerceiros.empresa.identificador between :idEmpInicial and :idEmpFinal";
        Query q = s.createQuery(hql);
        q.setDate("data", data);
        // setLong takes a primitive, so a null company bound throws a NullPointerException while
        // unboxing.
        q.setLong("idEmpInicial", idEmpresaInicial);
        q.setLong("idEmpFinal", idEmpresaFinal);
        Double valor = (Double) q.uniqueResult();
        // sum returns null when no item matches, which is reported as zero.
        if (valor == null) {
            valor = 0.0;
        }
        return valor;
    }

    /**
     * Lines up the three positive-value lists by position and pads the shorter ones with 0.0. With
     * current [10, 20], previous month [5] and year-ago [] the count is 2 and the rows are (10, 5,
     * 0, diaUtil 1) and (20, 0, 0, diaUtil 2). diaUtil is a 1-based position, not a calendar day.
     */
    private List gerarDadosGrafico(List valoresAtuais, List valoresMesAnteriores, List valoresAnosAnterior) {
        int countAtual = valoresAtuais.size();
        int countMes = valoresMesAnteriores.size();
        int countAno = valoresAnosAnterior.size();
        int count = 0;
        // count ends as the largest of the three sizes; all empty gives an empty list.
        if (countAtual > countMes) {
            count = countAtual;
        } else {
            count = countMes;
        }
        if (count < countAno) {
            count = countAno;
        }
        List lista = new ArrayList();
        for (int i = 0; i < count; i++) {
            Double valorAtual = 0.0;
            Double valorMesAnterior = 0.0;
            Double valorAnoAnterior = 0.0;
            if (i < countAtual) {
                valorAtual = (Double) valoresAtuais.get(i);
            }
            if (i < countMes) {
                valorMesAnterior = (Double) valoresMesAnteriores.get(i);
            }
            if (i < countAno) {
                valorAnoAnterior = (Double) valoresAnosAnterior.get(i);
            }
            HashMap h = new HashMap();
            h.put("valorAtualUtil", valorAtual);
            h.put("valorMesAnteriorUtil", valorMesAnterior);
            h.put("valorAnoAnteriorUtil", valorAnoAnterior);
            h.put("diaUtil", i + 1);
            lista.add(h);
        }
        return lista;
    }
}
