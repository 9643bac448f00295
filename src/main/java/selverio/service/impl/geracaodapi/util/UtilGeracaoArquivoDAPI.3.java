package selverio.service.impl.geracaodapi.util;
import selverio.model.vo.Empresa;
import selverio.model.vo.GeracaoDapi;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilGeracaoArquivoDAPI {

    private List getValoresLinhaDAPIExterior(Date dataInicial, Date dataFinal, Empresa empresa) {

        final String hql
                = " select "
                + "      coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL, "
                + "    coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO, "
                + "   coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO, "
                + "    coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO, "
                + "    coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS, "
                + "    coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST, "
                + "    coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST, "
                + "    coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS , "
                + "    coalesce( SUM(l.valorPis),0) AS VALOR_PIS, "
                + "    coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS, "
                + "    l.incidenciaIcms.codigo as CST  , "
                + "    l.cfop.tipoMovimentoDAPI.linhaDapi as LINHA_DAPI "
                + " from LivroFiscal l  "
                + "  where "
                + "  l.empresa = :empresa "
                + " and  "
                + " (l.entradaSaidaNaturezaOp = 0 or l.entradaSaidaNaturezaOp = 2 ) and "
                + " (l.cancelado is null OR l.cancelado != 1 )  and "
                + " (l.cfop.tipoMovimentoDAPI.linhaDapi = '036' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '037' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '038' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '039' "
                + " or l.cfop.tipoMovimentoDAPI.linhaDapi = '040' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '041' ) and  "
                + "  l.dataLivro between :dataInicial and :dataFinal "
                + " group by  "
                + "  l.incidenciaIcms.codigo , "
                + " l.cfop.tipoMovimentoDAPI.linhaDapi "
                + " order by l.cfop.tipoMovimentoDAPI.linhaDapi ";

        List hashs
                = CoreBdUtil.getInstance().getSession().createQuery(hql).
                setDate("dataInicial", dataInicial).
                setDate("dataFinal", dataFinal).
                setEntity("empresa", empresa).
                setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).
                list();
        return hashs;
    }

    private List getValoresLinhasDAPIEntradaInterEstadual(Date dataInicial, Date dataFinal, Empresa empresa) {

        final String hql
                = " select "
                + "      coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL, "
                + "    coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO, "
                + "   coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO, "
                + "    coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO, "
                + "    coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS, "
                + "    coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST, "
                + "    coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST, "
                + "    coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS , "
                + "    coalesce( SUM(l.valorPis),0) AS VALOR_PIS, "
                + "    coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS, "
                + "    l.incidenciaIcms.codigo as CST  , "
                + "    l.cfop.tipoMovimentoDAPI.linhaDapi as LINHA_DAPI "
                + " from LivroFiscal l  "
                + "  where "
                + "  l.empresa = :empresa  "
                + " and "
                + " (l.entradaSaidaNaturezaOp = 0 or l.entradaSaidaNaturezaOp = 2 ) and "
                + " (l.cancelado is null OR l.cancelado != 1 )  and "
                + " (l.cfop.tipoMovimentoDAPI.linhaDapi = '026' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '027' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '028' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '029' "
                + " or l.cfop.tipoMovimentoDAPI.linhaDapi = '030' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '031' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '032' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '033' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '034') "
                + " and  "
                + "  l.dataLivro between :dataInicial and :dataFinal "
                + " group by  "
                + "  l.incidenciaIcms.codigo , "
                + " l.cfop.tipoMovimentoDAPI.linhaDapi "
                + " order by l.cfop.tipoMovimentoDAPI.linhaDapi ";

        List hashs
                = CoreBdUtil.getInstance().getSession().createQuery(hql).
                setDate("dataInicial", dataInicial).
                setDate("dataFinal", dataFinal).
                setEntity("empresa", empresa).
                setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).
                list();
        return hashs;
    }

    private List getValoresLinhasDAPIEntradaEstadual(Date dataInicial, Date dataFinal, Empresa empresa) {

        final String hql
                = " select "
                + "      coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL, "
                + "    coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO, "
                + "   coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO, "
                + "    coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO, "
                + "    coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS, "
                + "    coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST, "
                + "    coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST, "
                + "    coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS , "
                + "    coalesce( SUM(l.valorPis),0) AS VALOR_PIS, "
                + "    coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS, "
                + "    l.incidenciaIcms.codigo as CST  , "
                + "    l.cfop.tipoMovimentoDAPI.linhaDapi as LINHA_DAPI "
                + " from LivroFiscal l  "
                + "  where  "
                + " (l.cfop.tipoMovimentoDAPI.linhaDapi = '016' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '017' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '018' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '019' "
                + " or l.cfop.tipoMovimentoDAPI.linhaDapi = '020' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '021' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '022' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '023' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '024')  "
                + " and  l.empresa = :empresa "
                + " and "
                + " (l.entradaSaidaNaturezaOp = 0 or l.entradaSaidaNaturezaOp = 2 ) and "
                + " (l.cancelado is null OR l.cancelado != 1 )  "
                + " and  "
                + "  l.dataLivro between :dataInicial and :dataFinal "
                + " group by  "
                + "  l.incidenciaIcms.codigo , "
                + " l.cfop.tipoMovimentoDAPI.linhaDapi "
                + " order by l.cfop.tipoMovimentoDAPI.linhaDapi ";

        List hashs
                = CoreBdUtil.getInstance().getSession().createQuery(hql).
                setDate("dataInicial", dataInicial).
                setDate("dataFinal", dataFinal).
                setEntity("empresa", empresa).
                setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).
                list();
        return hashs;
    }

    private List getValoresLinhasDAPISaidasExterior(Date dataInicial, Date dataFinal, Empresa empresa) {

        final String hql
                = " select "
                + "      coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL, "
                + "    coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO, "
                + "   coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO, "
                + "    coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO, "
                + "    coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS, "
                + "    coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST, "
                + "    coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST, "
                + "    coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS , "
                + "    coalesce( SUM(l.valorPis),0) AS VALOR_PIS, "
                + "    coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS, "
                + "    l.incidenciaIcms.codigo as CST  , "
                + "    l.cfop.tipoMovimentoDAPI.linhaDapi as LINHA_DAPI "
                + " from LivroFiscal l  "
                + "  where "
                + "  l.empresa = :empresa "
                + " and  "
                + " l.entradaSaidaNaturezaOp = 1 "
                + " and "
                + " (l.cancelado = 0 OR l.cancelado is null) and "
                + " (l.cfop.tipoMovimentoDAPI.linhaDapi = '060' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '061' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '062' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '063')  "
                + " and  "
                + "  l.dataLivro between :dataInicial and :dataFinal "
                + " group by  "
                + "  l.incidenciaIcms.codigo , "
                + " l.cfop.tipoMovimentoDAPI.linhaDapi "
                + " order by l.cfop.tipoMovimentoDAPI.linhaDapi ";

        List hashs
                = CoreBdUtil.getInstance().getSession().createQuery(hql).
                setDate("dataInicial", dataInicial).
                setDate("dataFinal", dataFinal).
                setEntity("empresa", empresa).
                setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).
                list();
        return hashs;
    }

    private List getValoresLinhasDAPISaidaEstaduais(Date dataInicial, Date dataFinal, Empresa empresa) {

        final String hql
                = " select "
                + "      coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL, "
                + "    coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO, "
                + "   coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO, "
                + "    coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO, "
                + "    coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS, "
                + "    coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST, "
                + "    coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST, "
                + "    coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS , "
                + "    coalesce( SUM(l.valorPis),0) AS VALOR_PIS, "
                + "    coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS, "
                + "    l.incidenciaIcms.codigo as CST  , "
                + "    l.cfop.tipoMovimentoDAPI.linhaDapi as LINHA_DAPI "
                + " from LivroFiscal l  "
                + "  where "
                + "  l.empresa = :empresa "
                + " and  "
                + " l.entradaSaidaNaturezaOp = 1 "
                + " and "
                + " (l.cancelado = 0 OR l.cancelado is null) and "
                + " (l.cfop.tipoMovimentoDAPI.linhaDapi = '044' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '045' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '046' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '047' "
                + " or l.cfop.tipoMovimentoDAPI.linhaDapi = '048' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '049' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '050' ) "
                + " and  "
                + "  l.dataLivro between :dataInicial and :dataFinal "
                + " group by  "
                + "  l.incidenciaIcms.codigo , "
                + " l.cfop.tipoMovimentoDAPI.linhaDapi "
                + " order by l.cfop.tipoMovimentoDAPI.linhaDapi ";

        List hashs
                = CoreBdUtil.getInstance().getSession().createQuery(hql).
                setDate("dataInicial", dataInicial).
                setDate("dataFinal", dataFinal).
                setEntity("empresa", empresa).
                setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).
                list();
        return hashs;
    }

    private List<LinhaTipo10> separarValoresEntradaEstadual(List hash, GeracaoDapi vo) {
        List<LinhaTipo10> linhasDapi = new ArrayList<>();

        for (Object obj : hash) {
            HashMap h = (HashMap) obj;

            String linhaDap = (String) h.get("LINHA_DAPI");
            if (linhaDap.equals("016")) {
                createLinhaEntradaEstadual16(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("017")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("018")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("019")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("020")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("021")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("022")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("023")) {
                createLinhaEntradaEstadual23(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("024")) {
                createLinhaEntradaEstadual24(h, vo, linhaDap, linhasDapi);
            }
        }
        return linhasDapi;
    }

    private List<LinhaTipo10> separarValoresSaidaEstaduais(List hash, GeracaoDapi vo) throws ExceptionService {
        List<LinhaTipo10> linhasDapi = new ArrayList<>();

        for (Object obj : hash) {
            HashMap h = (HashMap) obj;

            String linhaDap = (String) h.get("LINHA_DAPI");
            if (linhaDap.equals("044")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("045")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("046")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("047")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("048")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("049")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("050")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            }
        }
        return linhasDapi;
    }
}
