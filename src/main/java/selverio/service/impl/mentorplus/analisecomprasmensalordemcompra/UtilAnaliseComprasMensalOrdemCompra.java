/*
 * Builds a day-by-day purchase-order report for one calendar month, comparing each day's summed
 * order value with the same day of the previous month and of the same month a year earlier. The
 * public method loops over the days and runs one HQL sum query per date through three thin
 * wrappers, collecting one map per day as the report's data rows. It also keeps running totals for
 * the three periods and lists of the positive daily values, which gerarDadosGrafico pads into
 * equal-length chart rows. Totals, chart data and company details go into the parameter map, which
 * passes through the report-options service and then to the report service that fills the compiled
 * Jasper file.
 */
package selverio.service.impl.mentorplus.analisecomprasmensalordemcompra;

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

public class UtilAnaliseComprasMensalOrdemCompra {

    public JasperPrint gerarListagemAnaliseComprasMensalOrdemCompra(Date dataInicial, Date dataFinal, Long idEmpresaInicial, Long idEmpresaFinal, Empresa empresaLogada, Nodo nodo, CoreRequestContext request) throws ExceptionService {
        List lista = new ArrayList();
        List valoresAtuais = new ArrayList();
        List valoresMesAnteriores = new ArrayList();
        List valoresAnosAnterior = new ArrayList();
        // The month is read from dataInicial and the year from dataFinal; together they fix the
        // single month the loop walks, whatever days the two dates name.
        int mes = DateUtil.monthFromDate(dataInicial);
        int ano = DateUtil.yearFromDate(dataFinal);
        int dias = DateUtil.getLastDayOnMonth(ano, mes);
        // January wraps to December of the previous year, so for mes = 1 the comparison month
        // always has 31 days.
        int diasMesAnterior = mes == 1 ? DateUtil.getLastDayOnMonth(ano - 1, 12) : DateUtil.getLastDayOnMonth(ano, mes - 1);
        int diasAnoAnterior = DateUtil.getLastDayOnMonth(ano - 1, mes);
        Double totalMesAtual = 0.0;
        Double totalMesAnterior = 0.0;
        Double totalAnoAnterior = 0.0;
        // Each iteration issues up to three sum queries (current day, same day last month, same day
        // last year). A 31-day month therefore runs at most 93 queries.
        for (int dia = 1; dia <= dias; dia++) {
            // Mes filtrado
            Date data = DateUtil.intToDate(ano, mes, dia);
            Double valorDia = getValorDiaAtual(data, idEmpresaInicial, idEmpresaFinal);
            totalMesAtual = totalMesAtual + valorDia;
            // Mes anterior ao filtrado
            if (mes == 1) {
                data = DateUtil.intToDate(ano - 1, 12, dia);
            } else {
                data = DateUtil.intToDate(ano, mes - 1, dia);
            }
            // Days that do not exist in the previous month count as zero without a query: with a
            // 31-day current month and a 30-day previous month, day 31 gets 0.0 in this column.
            Double valorMesAnterior = dia <= diasMesAnterior ? getValorMesAnterior(data, idEmpresaInicial, idEmpresaFinal) : 0.0;
            totalMesAnterior = totalMesAnterior + valorMesAnterior;
            // Mesmo mes do ano anterior
            data = DateUtil.intToDate(ano - 1, mes, dia);
            Double valorAnoAnterior = dia <= diasAnoAnterior ? getValorAnoAnterior(data, idEmpresaInicial, idEmpresaFinal) : 0.0;
            totalAnoAnterior = totalAnoAnterior + valorAnoAnterior;
            HashMap h = new HashMap();
            h.put("valorAtual", valorDia);
            h.put("valorMesAnterior", valorMesAnterior);
            h.put("valorAnoAnterior", valorAnoAnterior);
            h.put("dia", dia);
            // Only positive values feed the chart lists, so a chart position is the n-th day with
            // purchases, not a calendar day; lista still gets a row for every day.
            if (valorDia > 0.0) {
                valoresAtuais.add(valorDia);
            }
            if (valorMesAnterior > 0.0) {
                valoresMesAnteriores.add(valorMesAnterior);
            }
            if (valorAnoAnterior > 0.0) {
                valoresAnosAnterior.add(valorAnoAnterior);
            }
            lista.add(h);
        }
        // When the comparison month is longer than the current one, its trailing days still count
        // toward the total but get no row: a 28-day current month after a 31-day one adds days 29
        // to 31 to totalMesAnterior only.
        for (int dia = dias + 1; dia <= diasMesAnterior; dia++) {
            Date data = mes == 1 ? DateUtil.intToDate(ano - 1, 12, dia) : DateUtil.intToDate(ano, mes - 1, dia);
            totalMesAnterior = totalMesAnterior + getValorMesAnterior(data, idEmpresaInicial, idEmpresaFinal);
        }
        for (int dia = dias + 1; dia <= diasAnoAnterior; dia++) {
            Date data = DateUtil.intToDate(ano - 1, mes, dia);
            totalAnoAnterior = totalAnoAnterior + getValorAnoAnterior(data, idEmpresaInicial, idEmpresaFinal);
        }
        List dadosGrafico = gerarDadosGrafico(valoresAtuais, valoresMesAnteriores, valoresAnosAnterior);
        // Starting from the request's own values means the report also sees every request
        // attribute alongside the keys added below.
        Map parametros = request.toHashMap();
        parametros.put("EMPRESA_LOGADA", empresaLogada);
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
        path = path + File.separator + "mentorplus" + File.separator + "listagens" + File.separator + "analisecompramensalordemcompra" + File.separator + "BEANS_LISTAGEM_ANALISE_COMPRAS_MENSAL_ORDEM_COMPRA.jasper";
        // Report options tied to nodo are applied to parametros here, before the same map is
        // handed to the report service below.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", parametros).setAttribute("nodo", nodo), "setarParametrosRelatorio");
        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", parametros);
        relatorio.setAttribute("dados", lista);
        // The report service fills the Jasper file at path, using lista as the row data source and
        // parametros as report parameters.
        Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
        return (JasperPrint) jasperPrint;
    }

    /**
     * Same query as the other two wrappers; the three differ only in name and in which date the
     * caller passes.
     */
    private Double getValorDiaAtual(Date dataMesAtual, Long idEmpresaInicial, Long idEmpresaFinal) {
        Double valor = getValorOrdemCompra(dataMesAtual, idEmpresaInicial, idEmpresaFinal);
        return valor;
    }

    private Double getValorMesAnterior(Date dataMesAnterior, Long idEmpresaInicial, Long idEmpresaFinal) {
        Double valor = getValorOrdemCompra(dataMesAnterior, idEmpresaInicial, idEmpresaFinal);
        return valor;
    }

    private Double getValorAnoAnterior(Date dataAnoAnterior, Long idEmpresaInicial, Long idEmpresaFinal) {
        Double valor = getValorOrdemCompra(dataAnoAnterior, idEmpresaInicial, idEmpresaFinal);
        return valor;
    }

    /**
     * Sums valorTotal of every OrdemCompra issued on that date whose company identifier lies in
     * the inclusive range. setDate binds only the date part, so any time in data is ignored. When
     * no order matches, the sum comes back null and the method returns 0.0, so callers can add the
     * result without checks.
     */
    private Double getValorOrdemCompra(Date data, Long idEmpresaInicial, Long idEmpresaFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = " select sum(i.valorTotal)  from OrdemCompra i  where      i.dataEmissao = :data and i.empresa.identificador between :idEmpInicial and :idEmpFinal";
        Query q = s.createQuery(hql);
        q.setDate("data", data);
        q.setLong("idEmpInicial", idEmpresaInicial);
        q.setLong("idEmpFinal", idEmpresaFinal);
        Double valor = (Double) q.uniqueResult();
        if (valor == null) {
            valor = 0.0;
        }
        return valor;
    }

    /**
     * Builds chart rows by index across the three lists, padding shorter lists with 0.0 up to the
     * longest. Example: sizes 20, 22 and 18 give 22 rows; rows 21 and 22 carry 0.0 for the current
     * month, rows 19 to 22 carry 0.0 for the previous year. diaUtil is the 1-based row position.
     */
    private List gerarDadosGrafico(List valoresAtuais, List valoresMesAnteriores, List valoresAnosAnterior) {
        int countAtual = valoresAtuais.size();
        int countMes = valoresMesAnteriores.size();
        int countAno = valoresAnosAnterior.size();
        int count = 0;
        // After the two comparisons count holds the largest of the three sizes.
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
