/*
 * Builds a monthly sales comparison report: for each day of one month it totals sales for a range
 * of company ids, next to the same day of the previous month and of the same month a year earlier.
 * It also produces month totals and renders everything through JasperReports. The report method
 * walks the days and calls the three per-period helpers. Each helper adds the results of the same
 * four HQL sums: own invoice items, fiscal coupons, Cte records and NFCe records. Each query gets
 * its session from CoreBdUtil. Day rows are HashMaps passed as the report data, and the totals and
 * company details go in as report parameters.
 */
package selverio.service.impl.mentorplus.analisevendasmensal;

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

/**
 * Holds no fields, so each call works only on its arguments and the database session it fetches.
 */
public class UtilAnaliseVendasMensal {

    /**
     * Only the month of dataInicial and the year of dataFinal pick the month analysed; both dates
     * otherwise go to the report unchanged as DATA_INICIAL and DATA_FINAL. The rows are built
     * first, then the two trailing loops finish the comparison totals, then the parameters are
     * assembled and the report is filled.
     */
    public JasperPrint gerarListagemAnaliseVendasMensal(Date dataInicial, Date dataFinal, Long idEmpresaInicial, Long idEmpresaFinal, Empresa empresaLogada, Nodo nodo, CoreRequestContext request) throws ExceptionService {
        List lista = new ArrayList();

        int mes = DateUtil.monthFromDate(dataInicial);
        // With dataInicial in month 3 and dataFinal in any day of year Y, the report covers March
        // of Y whatever else the two dates say.
        int ano = DateUtil.yearFromDate(dataFinal);
        // dias is the length of the current month. The previous month and the previous year are
        // walked with the same day numbers; a day that the shorter month lacks counts as zero
        // there, and the days a longer one has beyond dias are added to its total only.
        int dias = DateUtil.getLastDayOnMonth(ano, mes);
        Double totalMesAtual = 0.0;
        Double totalMesAnterior = 0.0;
        Double totalAnoAnterior = 0.0;
        // For each day of the month, compare with the same day of the previous month and of the previous year
        for (int dia = 1; dia <= dias; dia++) {
            // One row per day of the current month; the report reads the keys put into this map.
            HashMap h = new HashMap();
            Date data = DateUtil.intToDate(ano, mes, dia);
            Double valorDia = getValorDiaAtual(data, idEmpresaInicial, idEmpresaFinal);
            totalMesAtual = totalMesAtual + valorDia;
            h.put("diaTextoAtual", DateUtil.diaDaSemanaTexto(data));
            // January has no month 0 in the same year, so the previous month is December of ano -
            // 1.
            if (mes == 1) {
                data = dia <= DateUtil.getLastDayOnMonth(ano - 1, 12) ? DateUtil.intToDate(ano - 1, 12, dia) : null;
            } else {
                data = dia <= DateUtil.getLastDayOnMonth(ano, mes - 1) ? DateUtil.intToDate(ano, mes - 1, dia) : null;
            }
            Double valorMesAnterior = 0.0;
            if (data != null) {
                valorMesAnterior = getValorMesAnterior(data, idEmpresaInicial, idEmpresaFinal);
                // The key is set only when the day exists in the previous month, so rows for
                // missing days have no diaTextoMes at all.
                h.put("diaTextoMes", DateUtil.diaDaSemanaTexto(data));
            }
            totalMesAnterior = totalMesAnterior + valorMesAnterior;

            // Same day and month one year back; if mes is 2, ano has 29 days and ano - 1 has 28,
            // day 29 gets null here, so it stays at 0.0 and has no diaTextoAno.
            data = dia <= DateUtil.getLastDayOnMonth(ano - 1, mes) ? DateUtil.intToDate(ano - 1, mes, dia) : null;

            Double valorAnoAnterior = 0.0;
            if (data != null) {
                h.put("diaTextoAno", DateUtil.diaDaSemanaTexto(data));
                valorAnoAnterior = getValorAnoAnterior(data, idEmpresaInicial, idEmpresaFinal);
            }
            totalAnoAnterior = totalAnoAnterior + valorAnoAnterior;
            h.put("valorAtual", valorDia);
            h.put("valorMesAnterior", valorMesAnterior);
            h.put("valorAnoAnterior", valorAnoAnterior);
            // The day number is boxed to Integer, so the report sees 1 to dias.
            h.put("dia", dia);
            lista.add(h);
        }
        // Adds previous-month days beyond dias to the total only, with no row; if dias is 30 and
        // the previous month has 31, this runs once for day 31; if the previous month is shorter,
        // it runs zero times.
        for (int dia = dias + 1; dia <= DateUtil.getLastDayOnMonth(mes == 1 ? ano - 1 : ano, mes == 1 ? 12 : mes - 1); dia++) {
            Date data = mes == 1 ? DateUtil.intToDate(ano - 1, 12, dia) : DateUtil.intToDate(ano, mes - 1, dia);
            totalMesAnterior = totalMesAnterior + getValorMesAnterior(data, idEmpresaInicial, idEmpresaFinal);
        }
        // Same idea for the year-earlier month, which can only be longer when it is a 29-day
        // February against a 28-day one.
        for (int dia = dias + 1; dia <= DateUtil.getLastDayOnMonth(ano - 1, mes); dia++) {
            totalAnoAnterior = totalAnoAnterior + getValorAnoAnterior(DateUtil.intToDate(ano - 1, mes, dia), idEmpresaInicial, idEmpresaFinal);
        }

        // Starts from the request's own map, so these puts replace any entries with the same keys.
        Map parametros = request.toHashMap();
        // empresaLogada must have a pessoa and, for the next two lines, a complemento, or these
        // chained calls throw.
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

        // The compiled template sits under the configured reports path in
        // mentorplus/listagens/analisevendamensal.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports();
        path += File.separator + "mentorplus" + File.separator + "listagens" + File.separator + "analisevendamensal"
                + File.separator + "BEANS_LISTAGEM_ANALISE_VENDAS_MENSAL.jasper";

        // Runs before the report is filled, on a fresh context carrying the same parametros map
        // and the nodo.
        CoreServiceFactory.getServiceOpcoesRelatorio()
                .execute(CoreRequestContext.newInstance().setAttribute("params", parametros).setAttribute("nodo", nodo), "setarParametrosRelatorio");

        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", parametros);
        relatorio.setAttribute("dados", lista);
        // The core report service receives the template path, parameters and row list under these
        // attribute names, and its result is cast to JasperPrint.
        Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
        return (JasperPrint) jasperPrint;
    }

    /**
     * The three period helpers have identical bodies, so each day of the month costs twelve
     * queries. A 31-day month makes 372, plus four per extra day added by the trailing loops.
     */
    private Double getValorDiaAtual(Date dataMesAtual, Long idEmpresaInicial, Long idEmpresaFinal) {
        Double valor = getValorNotasFiscais(dataMesAtual, idEmpresaInicial, idEmpresaFinal);
        valor = valor + getValorCuponsFiscais(dataMesAtual, idEmpresaInicial, idEmpresaFinal);
        valor = valor + getValorConhecimentos(dataMesAtual, idEmpresaInicial, idEmpresaFinal);
        valor = valor + getValorNfce(dataMesAtual, idEmpresaInicial, idEmpresaFinal);
        return valor;
    }

    private Double getValorMesAnterior(Date dataMesAnterior, Long idEmpresaInicial, Long idEmpresaFinal) {
        Double valor = getValorNotasFiscais(dataMesAnterior, idEmpresaInicial, idEmpresaFinal);
        valor = valor + getValorCuponsFiscais(dataMesAnterior, idEmpresaInicial, idEmpresaFinal);
        valor = valor + getValorConhecimentos(dataMesAnterior, idEmpresaInicial, idEmpresaFinal);
        valor = valor + getValorNfce(dataMesAnterior, idEmpresaInicial, idEmpresaFinal);
        return valor;
    }

    private Double getValorAnoAnterior(Date dataAnoAnterior, Long idEmpresaInicial, Long idEmpresaFinal) {
        Double valor = getValorNotasFiscais(dataAnoAnterior, idEmpresaInicial, idEmpresaFinal);
        valor = valor + getValorCuponsFiscais(dataAnoAnterior, idEmpresaInicial, idEmpresaFinal);
        valor = valor + getValorConhecimentos(dataAnoAnterior, idEmpresaInicial, idEmpresaFinal);
        valor = valor + getValorNfce(dataAnoAnterior, idEmpresaInicial, idEmpresaFinal);
        return valor;
    }

    /**
     * Sums item totals of own invoices issued on data. Only items whose CFOP has cfopReceitaVenda
     * 1 and whose modeloFiscal has compoeFluxoVenda 1 count. The invoice's situation code must be
     * one of the five bound below, and its company id must lie in the inclusive BETWEEN range.
     */
    private Double getValorNotasFiscais(Date data, Long idEmpresaInicial, Long idEmpresaFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql =
                " select sum(i.itemNotaLivroFiscal.valorTotal) "
                + " from ItemNotaFiscalPropria i "
                + " where   i.itemNotaLivroFiscal.cfop.cfopReceitaVenda = :cfopReceitaVenda and "
                + "  i.notaFiscalPropria.dataEmissaoNota = :data and"
                + " (   i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc1 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc2 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc3 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc4 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc5)"
                + " and i.notaFiscalPropria.empresa.identificador between :idEmpInicial and :idEmpFinal"
                + " and i.modeloFiscal.compoeFluxoVenda = :compoeFluxoVenda";
        Query q = s.createQuery(hql);
        // setShort means these two flags are mapped as short values.
        q.setShort("cfopReceitaVenda", (short) 1);
        // setDate binds only the date part, matching the equality on dataEmissaoNota.
        q.setDate("data", data);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        // setLong takes a primitive, so null company ids fail here when unboxed.
        q.setLong("idEmpInicial", idEmpresaInicial);
        q.setLong("idEmpFinal", idEmpresaFinal);
        q.setShort("compoeFluxoVenda", (short) 1);
        // SUM over no matching rows gives null, which becomes 0.0 so the callers can add without a
        // check.
        Double valor = (Double) q.uniqueResult();
        if (valor == null) {
            valor = 0.0;
        }
        return valor;

    }

    /**
     * Sums coupon totals by the parent cupom's dataMovimentacao and company, counting only coupons
     * whose cancelado is 0; unlike the other three sums, it has no situation-code filter.
     */
    private Double getValorCuponsFiscais(Date data, Long idEmpresaInicial, Long idEmpresaFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql =
                " select sum(cf.valorTotal) "
                + " from CupomFiscal cf  inner join cf.cupom c inner join c.empresa e"
                + " where   c.dataMovimentacao = :data and cf.cancelado = :naoCancelado and e.identificador between :idEmpInicial and :idEmpFinal";
        Query q = s.createQuery(hql);
        q.setDate("data", data);
        q.setShort("naoCancelado", (short) 0);
        q.setLong("idEmpInicial", idEmpresaInicial);
        q.setLong("idEmpFinal", idEmpresaFinal);
        Double valor = (Double) q.uniqueResult();
        if (valor == null) {
            valor = 0.0;
        }
        return valor;
    }

    /**
     * The CAST compares only the date part of dataEmissao, so a record issued at any time on data
     * matches.
     */
    private Double getValorConhecimentos(Date data, Long idEmpresaInicial, Long idEmpresaFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql =
                " select sum(i.cteVlrImpostos.vrReceber) "
                + " from Cte i "
                + " where  CAST(i.dataEmissao AS date) = :data and"
                + " (   i.situacaoDocumento.codigo = :codSitDoc1 "
                + "      or i.situacaoDocumento.codigo = :codSitDoc2 "
                + "      or i.situacaoDocumento.codigo = :codSitDoc3 "
                + "      or i.situacaoDocumento.codigo = :codSitDoc4 "
                + "      or i.situacaoDocumento.codigo = :codSitDoc5)"
                + " and i.empresa.identificador between :idEmpInicial and :idEmpFinal";
        Query q = s.createQuery(hql);
        q.setDate("data", data);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setLong("idEmpInicial", idEmpresaInicial);
        q.setLong("idEmpFinal", idEmpresaFinal);
        Double valor = (Double) q.uniqueResult();
        if (valor == null) {
            valor = 0.0;
        }
        return valor;
    }

    /**
     * Sums NFCe totals using the same five situation codes and company range. dataEmissao is
     * compared directly, with no cast.
     */
    private Double getValorNfce(Date data, Long idEmpresaInicial, Long idEmpresaFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql =
                "SELECT "
                + "SUM(n.totalizadores.valorTotalNFe) "
                + "FROM NFCe n "
                + "WHERE "
                + "n.dataEmissao = :data AND "
                + "  n.empresa.identificador BETWEEN :idEmpInicial AND :idEmpFinal AND "
                + " (n.situacaoDocumento.codigo = :codSitDoc1 OR "
                + "   n.situacaoDocumento.codigo = :codSitDoc2 OR "
                + "   n.situacaoDocumento.codigo = :codSitDoc3 OR "
                + "   n.situacaoDocumento.codigo = :codSitDoc4 OR "
                + "   n.situacaoDocumento.codigo = :codSitDoc5)";
        Query q = s.createQuery(hql);
        q.setDate("data", data);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setLong("idEmpInicial", idEmpresaInicial);
        q.setLong("idEmpFinal", idEmpresaFinal);
        Double valor = (Double) q.uniqueResult();
        if (valor == null) {
            valor = 0.0;
        }
        return valor;
    }

    /**
     * Pads three value lists to the longest one, filling gaps with 0.0, and numbers rows from 1.
     * Lists of sizes 31, 30 and 31 give 31 rows, with valorMesAnteriorUtil 0.0 in the last row.
     */
    private List gerarDadosGrafico(List valoresAtuais, List valoresMesAnteriores, List valoresAnosAnterior) {
        int countAtual = valoresAtuais.size();
        int countMes = valoresMesAnteriores.size();
        int countAno = valoresAnosAnterior.size();
        int count = 0;
        // count ends as the largest of the three sizes; with all lists empty it is 0 and the
        // result is an empty list.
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
                // Each element is cast to Double, so the lists must hold only Double values.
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
