/*
 * Produces the commission-settlement receipt listing. One HQL query selects the settlements
 * matching the optional date, representative and settlement-number ranges, and for each row the
 * settlement entity is reloaded to recompute the sold value and average commission rate. A second
 * query per row attaches the manual commission entries. Finally the filters are copied into the
 * report parameters and the rows fill LISTAGEM_APURACAO_COMISSAO_RECIBO.jasper. The row maps are
 * changed in place at each step, so the order search, entries, report is required.
 */
package selverio.service.impl.listagemapuracaocomisrecibo;

import selverio.model.vo.ApuracaoComissaoRepresentante;
import selverio.model.vo.ApuracaoComissaoRepresentanteBaixasPag;
import selverio.model.vo.ApuracaoComissaoRepresentanteTitulosFat;
import selverio.model.vo.ApuracaoComissaoRepresentanteTitulosVenc;
import selverio.model.vo.Nodo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

class UtilListagemApuracaoComisRecibo {

    JasperPrint gerarListagemApuracaoComisRecibo(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarRepresentante, Long representanteInicial,
            Long representanteFinal, Short filtrarApuracao, Long apuracaoInicial, Long apuracaoFinal, String fecho, Nodo nodo, HashMap parametros) throws ExceptionService {

        List<HashMap> dados = pesquisarApuracaoComisRecibo(filtrarData, dataInicial, dataFinal, filtrarRepresentante, representanteInicial,
                representanteFinal, filtrarApuracao, apuracaoInicial, apuracaoFinal);

        // Must run after the search, since it adds LIST_LANCAMENTOS_MANUAIS to the maps that the
        // search returned.
        pesquisarLancamentos(dados);

        return gerarJasperPrintListagemApuracaoComisRecibo(filtrarData, dataInicial, dataFinal, filtrarRepresentante, representanteInicial,
                representanteFinal, fecho, nodo, parametros, dados);
    }

    private List<HashMap> pesquisarApuracaoComisRecibo(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarRepresentante,
            Long representanteInicial, Long representanteFinal, Short filtrarApuracao, Long apuracaoInicial, Long apuracaoFinal) throws ExceptionService {
        Session s = CoreBdUtil.getInstance().getSession();
        // Each filter clause is true when its flag is not 1, so a flag of 0 ignores that range.
        // With the date filter on, both the start and the end date of a settlement must lie in the
        // range: for days 01 to 31 of a month, a settlement running from the 25th to the 5th of
        // the next month is excluded.
        String hql = " SELECT "
                + "a.identificador  AS ID_APUR_COMIS_REPRESENTANTE, "
                + "r.identificador            AS ID_REPRESENTANTE, "
                + "r.pessoa.nome              AS NOME_REPRESENTANTE, "
                + "t.dataVencimento           AS DATA_VENCIMENTO, "
                + "coalesce(t.valor,0d)       AS VALOR, "
                + "coalesce(t.descontoFinanceiro, 0d) AS DESCONTO, "
                + "a.vrComissaoFaturamento    AS COMISSAO_FATURAMENTO, "
                + "a.vrComissaoVencimento     AS COMISSAO_VENCIMENTO, "
                + "a.vrComissaoPagamento      AS COMISSAO_PAGAMENTO, "
                + "a.dataInicial              AS DATA_INICIAL, "
                + "a.dataFinal                AS DATA_FINAL, "
                + "a.dataCadastro             AS DATA_APURACAO, "
                + "a.valorDebito              AS VALOR_DEBITO, "
                + "a.valorCredito             AS VALOR_CREDITO "
                + "FROM ApuracaoComissaoRepresentante a "
                + "LEFT JOIN a.tituloGerado t "
                + "INNER JOIN a.representante r "
                + "WHERE "
                + "(:filtrarData <> 1 OR ((a.dataInicial BETWEEN :dataInicial AND :dataFinal) AND (a.dataFinal BETWEEN :dataInicial AND :dataFinal))) AND "
                + "(:filtrarRepresentante <> 1 OR r.identificador BETWEEN :representanteInicial and :representanteFinal) AND "
                + "(:filtrarApuracao <> 1 OR a.identificador BETWEEN :apuracaoInicial and :apuracaoFinal) "
                + "GROUP BY "
                + "  a.identificador, r.identificador, r.pessoa.nome, t.dataVencimento, t.valor, t.descontoFinanceiro, "
                + "a.vrComissaoFaturamento, a.vrComissaoVencimento, a.vrComissaoPagamento, a.dataInicial, a.dataFinal, a.valorDebito, a.valorCredito, a.dataCadastro";

        // The LEFT JOIN keeps settlements without a generated title, whose VALOR and DESCONTO fall
        // back to 0 through coalesce. The GROUP BY covers every selected column, which removes
        // duplicate rows.
        Query q = s.createQuery(hql);
        // All parameters are bound whatever the flags say. setShort and setLong take primitives,
        // so a null Short or Long attribute fails with NullPointerException on unboxing.
        q.setShort("filtrarData", filtrarData);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setShort("filtrarRepresentante", filtrarRepresentante);
        q.setLong("representanteInicial", representanteInicial);
        q.setLong("representanteFinal", representanteFinal);
        q.setShort("filtrarApuracao", filtrarApuracao);
        q.setLong("apuracaoInicial", apuracaoInicial);
        q.setLong("apuracaoFinal", apuracaoFinal);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();

        if (lista != null) {
            for (Object o : lista) {
                HashMap h = (HashMap) o;
                ApuracaoComissaoRepresentante a = (ApuracaoComissaoRepresentante)
                        CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOApuracaoComissaoRep(), (Long) h.get("ID_APUR_COMIS_REPRESENTANTE"));
                // The sold value sums the commission base of the billing titles and the due titles
                // plus the amount of each payment write-off, and it replaces the title value that
                // the query put in VALOR.
                Double valorVendido = 0.0;
                for (ApuracaoComissaoRepresentanteTitulosFat tFat : a.getTitulosFaturamento()) {
                    valorVendido += tFat.getTituloRepresentante().getVrBCComissao();
                }
                for (ApuracaoComissaoRepresentanteTitulosVenc tVenc : a.getTitulosVencimento()) {
                    valorVendido += tVenc.getTituloRepresentante().getVrBCComissao();
                }
                for (ApuracaoComissaoRepresentanteBaixasPag b : a.getBaixasPagamento()) {
                    valorVendido += b.getBaixaTitulo().getValor();
                }

                h.put("VALOR", valorVendido);
                // Average rate in percent: commissions of 10, 20 and 30 over a sold value of 1200
                // give 60 × 100 / 1200 = 5.0.
                h.put("MEDIA_COMISSAO", (((a.getVrComissaoPagamento() + a.getVrComissaoFaturamento() + a.getVrComissaoVencimento()) * 100.0) / valorVendido));
            }
        }

        return lista;
    }

    private JasperPrint gerarJasperPrintListagemApuracaoComisRecibo(Short filtrarData, Date dataIncial, Date dataFinal,
            Short filtrarRepresentante, Long representanteInicial, Long representanteFinal, String fecho, Nodo nodo, HashMap parametros,
            List<HashMap> dados) throws ExceptionService {

        // Only the date and representative filters and the closing text are put into the report
        // parameters; the settlement-number range is not.
        parametros.put("FILTRAR_DATA", filtrarData);
        parametros.put("DATA_INICIAL", dataIncial);
        parametros.put("DATA_FINAL", dataFinal);
        parametros.put("FILTRAR_REPRESENTANTE", filtrarRepresentante);
        parametros.put("REPRESENTANTE_INICIAL", representanteInicial);
        parametros.put("REPRESENTANTE_FINAL", representanteFinal);
        parametros.put("FECHO", fecho);

        // The report options service receives the same map, together with isPaisagem false and the
        // node, before the report is filled.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(
                CoreRequestContext.newInstance()
                        .setAttribute("params", parametros)
                        .setAttribute("isPaisagem", false)
                        .setAttribute("nodo", nodo), "setarParametrosRelatorio");

        // The compiled report is looked up under the reports directory, in
        // financeiro/apuracaocomissaorepresentante.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator
                + "financeiro" + File.separator + "apuracaocomissaorepresentante"
                + File.separator + "LISTAGEM_APURACAO_COMISSAO_RECIBO.jasper";

        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("path", path);
        r.setAttribute("parametros", parametros);
        r.setAttribute("dados", dados);
        // The row maps are passed as the report data, keyed by the query aliases plus VALOR,
        // MEDIA_COMISSAO and LIST_LANCAMENTOS_MANUAIS.
        return (JasperPrint) CoreServiceFactory.getCoreReportService().execute(r, "getJasperPrintDataSource");
    }

    /**
     * Runs one extra query per settlement row; an empty search result leaves nothing to do.
     */
    private void pesquisarLancamentos(List<HashMap> dados) {
        for (HashMap h : dados) {
            Long idApuracao = (Long) h.get("ID_APUR_COMIS_REPRESENTANTE");
            h.put("LIST_LANCAMENTOS_MANUAIS", gerarLancamentos(idApuracao));
        }
    }

    /**
     * Returns the settlement's manual entries as maps with TIPO_LANCAMENTO, VALOR_LANC_MANUAIS and
     * OBSERVACAO. The id is bound directly against the settlement association.
     */
    private List<HashMap> gerarLancamentos(Long idApuracao) {
        List<HashMap> list = new ArrayList<>();
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                " SELECT "
                + "l.debCred     AS TIPO_LANCAMENTO, "
                + "l.valor              AS VALOR_LANC_MANUAIS, "
                + "l.observacao         AS OBSERVACAO "
                + "FROM LancamentoComissaoRepresentante l "
                + "WHERE l.apuracaoComissaoRepresentante = :idApuracao");
        q.setLong("idApuracao", idApuracao);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        list = q.list();

        return list;
    }

}
