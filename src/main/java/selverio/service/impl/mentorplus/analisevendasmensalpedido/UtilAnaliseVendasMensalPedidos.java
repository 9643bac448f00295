/*
 * Builds a daily sales comparison report for one month: for each day it sums order totals on that
 * date, on the same day of the previous month and on the same day a year earlier, across a range
 * of company ids. gerarListagemAnaliseVendasMensalPedidos drives the day loop and calls
 * getValorPedidos, one HQL query per date, through three thin wrappers. Along the way it collects
 * per-day rows, running totals and the positive values for a chart. gerarDadosGrafico pairs those
 * values by position, and everything goes to a compiled Jasper report through the service
 * factories.
 */
package selverio.service.impl.mentorplus.analisevendasmensalpedido;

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

public class UtilAnaliseVendasMensalPedidos {

    /**
     * The month is taken from dataInicial and the year from dataFinal. Other days inside the range
     * play no part in choosing the period. Each report row is a map keyed "dia", "valorAtual",
     * "valorMesAnterior" and "valorAnoAnterior".
     */
    public JasperPrint gerarListagemAnaliseVendasMensalPedidos(Date dataInicial, Date dataFinal, Long idEmpresaInicial, Long idEmpresaFinal, Empresa empresaLogada, Nodo nodo, CoreRequestContext request) throws ExceptionService {

        List lista = new ArrayList();//lista principal para passar ao relatorio
        List valoresAtuais = new ArrayList();
        List valoresMesAnteriores = new ArrayList();
        List valoresAnosAnterior = new ArrayList();

        int mes = DateUtil.monthFromDate(dataInicial);
        int ano = DateUtil.yearFromDate(dataFinal);
        int dias = DateUtil.getLastDayOnMonth(ano, mes);
        // January wraps to December of the year before, so mes=1 gives mesAnterior=12 and
        // anoMesAnterior=ano-1.
        int mesAnterior = (mes == 1) ? 12 : (mes - 1);
        int anoMesAnterior = (mes == 1) ? (ano - 1) : ano;
        int diasMesAnterior = DateUtil.getLastDayOnMonth(anoMesAnterior, mesAnterior);
        // The same month a year earlier can be shorter: a leap February has 29 days while the
        // prior year's has 28.
        int diasAnoAnterior = DateUtil.getLastDayOnMonth((ano - 1), mes);

        Double totalMesAtual = 0.0;
        Double totalMesAnterior = 0.0;
        Double totalAnoAnterior = 0.0;

        Date data = null;
        // There is one row per day of the current month, and shorter comparison months yield 0.0
        // on the missing days. For example, comparing March (31 days) with February (28) gives
        // days 29 to 31 a valorMesAnterior of 0.0.
        for (int dia = 1; dia <= dias; dia++) {
            data = DateUtil.intToDate(ano, mes, dia);
            Double valorDia = getValorDiaAtual(data, idEmpresaInicial, idEmpresaFinal);
            totalMesAtual += valorDia;

            Double valorMesAnterior = 0.0;
            if (dia <= diasMesAnterior) {
                // Gives the same date as intToDate(anoMesAnterior, mesAnterior, dia).
                if (mes == 1) {
                    data = DateUtil.intToDate((ano - 1), 12, dia);
                } else {
                    data = DateUtil.intToDate(ano, (mes - 1), dia);
                }
                valorMesAnterior = getValorMesAnterior(data, idEmpresaInicial, idEmpresaFinal);
            }
            totalMesAnterior += valorMesAnterior;

            Double valorAnoAnterior = 0.0;
            if (dia <= diasAnoAnterior) {
                data = DateUtil.intToDate((ano - 1), mes, dia);
                valorAnoAnterior = getValorAnoAnterior(data, idEmpresaInicial, idEmpresaFinal);
            }
            totalAnoAnterior += valorAnoAnterior;

            HashMap h = new HashMap();
            h.put("valorAtual", valorDia);
            h.put("valorMesAnterior", valorMesAnterior);
            h.put("valorAnoAnterior", valorAnoAnterior);
            h.put("dia", dia);

            // Only positive values reach the chart lists, so days without sales are dropped and
            // positions in these lists stop matching calendar days.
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

        // When a comparison month is longer than the current one, its extra days get no row but
        // still count in the totals. For example, comparing April (30) with March (31) adds March
        // 31 to totalMesAnterior only.
        for (int dia = dias + 1; dia <= diasMesAnterior; dia++) {
            data = DateUtil.intToDate(anoMesAnterior, mesAnterior, dia);
            totalMesAnterior += getValorMesAnterior(data, idEmpresaInicial, idEmpresaFinal);
        }
        for (int dia = dias + 1; dia <= diasAnoAnterior; dia++) {
            data = DateUtil.intToDate((ano - 1), mes, dia);
            totalAnoAnterior += getValorAnoAnterior(data, idEmpresaInicial, idEmpresaFinal);
        }

        List dadosGrafico = gerarDadosGrafico(valoresAtuais, valoresMesAnteriores, valoresAnosAnterior);

        // Starts from the request's attributes as a map, then adds header, filter, totals and
        // chart entries for the report.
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
        path += File.separator + "mentorplus" + File.separator + "listagens" + File.separator + "analisevendamensalpedidos" + File.separator + "BEANS_LISTAGEM_ANALISE_VENDAS_MENSAL_PEDIDOS.jasper";

        // Runs before the report is filled, with the same parametros map object that is later
        // placed in the report request.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", parametros).setAttribute("nodo", nodo),
                "setarParametrosRelatorio");

        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", parametros);
        relatorio.setAttribute("dados", lista);

        // Fills the .jasper file at path using parametros and the per-day rows in lista, and the
        // result is cast without a check.
        Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

        return (JasperPrint) jasperPrint;
    }

    /**
     * Same query as the other two wrappers; the three differ only in name.
     */
    private Double getValorDiaAtual(Date dataMesAtual, Long idEmpresaInicial, Long idEmpresaFinal) {
        Double valor = getValorPedidos(dataMesAtual, idEmpresaInicial, idEmpresaFinal);
        return valor;
    }

    private Double getValorMesAnterior(Date dataMesAnterior, Long idEmpresaInicial, Long idEmpresaFinal) {
        Double valor = getValorPedidos(dataMesAnterior, idEmpresaInicial, idEmpresaFinal);
        return valor;
    }

    private Double getValorAnoAnterior(Date dataAnoAnterior, Long idEmpresaInicial, Long idEmpresaFinal) {
        Double valor = getValorPedidos(dataAnoAnterior, idEmpresaInicial, idEmpresaFinal);
        return valor;
    }

    /**
     * Each call runs one HQL query, so a report runs dias + diasMesAnterior + diasAnoAnterior
     * queries, at most 93 when all three months have 31 days.
     */
    private Double getValorPedidos(Date data, Long idEmpresaInicial, Long idEmpresaFinal) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Matches orders whose emission date equals the given date, whose company id lies in the
        // inclusive range, and whose status has cancelarTitulos set to 0.
        String hql = " select sum(p.valorTotal)  from Pedido p "
                + " where  p.dataEmissao = :data "
                + " and p.empresa.identificador between :idEmpInicial and :idEmpFinal and p.situacaoPedido.cancelarTitulos = :nao";
        Query q = s.createQuery(hql);
        q.setDate("data", data);
        q.setLong("idEmpInicial", idEmpresaInicial);
        q.setLong("idEmpFinal", idEmpresaFinal);
        q.setShort("nao", (short) 0);

        Double valor = (Double) q.uniqueResult();

        // A sum over no matching rows returns null, which is mapped to 0.0 so callers can add
        // without checks.
        if (valor == null) {
            valor = 0.0;
        }
        return valor;
    }

    /**
     * Builds one map per index up to the longest list and pads shorter lists with 0.0. For
     * example, sizes 3, 5 and 2 give 5 rows: rows 4 and 5 have valorAtualUtil 0.0, and rows 3 to 5
     * have valorAnoAnteriorUtil 0.0. diaUtil is the position, not the calendar day.
     */
    private List gerarDadosGrafico(List valoresAtuais, List valoresMesAnteriores, List valoresAnosAnterior) {
        /* Gerar estrutura de dados para gerar o gráfico do relatorio (utils)
		 * [valorAtual],
		 * [valorMesAnterior],
		 * [valorAnoAnterior], etc
		 */

        int countAtual = valoresAtuais.size();
        int countMes = valoresMesAnteriores.size();
        int countAno = valoresAnosAnterior.size();
        // count ends as the largest of the three sizes, and is zero when all lists are empty,
        // which yields an empty chart list.
        int count = 0;
        // pegar o tamanho da maior lista de acordo com cada mes, pode ser a atual ou uma anterior
        if (countAtual > countMes) {
            count = countAtual;
        } else {
            count = countMes;
        }
        if (count < countAno) {
            count = countAno;
        }

        List lista = new ArrayList();

        //gerar os dados para adicionar na lista [valorAtual], [valorMesAnterior], etc conforme necessario
        for (int i = 0; i < count; i++) {
            Double valorAtual = 0.0, valorMesAnterior = 0.0, valorAnoAnterior = 0.0;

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
            h.put("diaUtil", (i + 1));//atribui o valor do indice mais 1 para comecar a partir de um

            lista.add(h);//adicionar sempre o MAP em uma lista
        }

        return lista;
    }
}
