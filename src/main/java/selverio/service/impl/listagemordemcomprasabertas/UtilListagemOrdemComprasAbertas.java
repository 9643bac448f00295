/*
 * Builds the open purchase order listing in two steps. First, one HQL query fetches open orders
 * broken down to each item grade line, with ordered, received and remaining quantities. Then the
 * filters are written into the caller's parameter map and a compiled Jasper report is filled with
 * the query rows. The query must run first because its result list is the report's data source.
 * The parameter map is the one piece of state shared along the path: filters are added to it, the
 * report options service gets it next, and the same instance reaches the report fill.
 */
package selverio.service.impl.listagemordemcomprasabertas;

import com.touchcomp.basementor.constants.enums.ordemcompra.EnumConstOrdemCompraStatus;
import selverio.model.vo.Nodo;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Package-private helper with no fields; each call works only on its arguments and the database
 * session.
 */
class UtilListagemOrdemComprasAbertas {

    /**
     * Splits the filters between the two steps: the classification filter reaches only the query,
     * while the observations flag reaches only the report parameters. The received-items flag goes
     * to both, so the report sees the same choice the query made.
     */
    JasperPrint gerarListagemOrdemComprasAbertas(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, Short filtrarDataPrevisaoFaturamento, Date dataPrevisaoFaturamentoInicial, Date dataPrevisaoFaturamentoFinal, Short filtrarDataPrevisaoChegada, Date dataPrevisaoChegadaInicial, Date dataPrevisaoChegadaFinal, Short filtrarFornecedor, Long fornecedorInicial, Long fornecedorFinal, Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short filtrarClassificacaoOc, Long idClassificacaoOc, Short filtrarOrdemCompraLiberada, Short exibirObsItensOC, Short exibirItensCompletamenteRecepcionados, Short filtrarProduto, Long produtoInicial, Long produtoFinal, Short filtrarUsuarioComprador, Long usuarioCompradorInicial, Long usuarioCompradorFinal, String fecho, Nodo nodo, HashMap parametros) throws ExceptionService {
        List<HashMap> dados = pesquisarOrdemComprasAbertas(
                filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal,
                filtrarDataPrevisaoFaturamento, dataPrevisaoFaturamentoInicial, dataPrevisaoFaturamentoFinal,
                filtrarDataPrevisaoChegada, dataPrevisaoChegadaInicial, dataPrevisaoChegadaFinal,
                filtrarFornecedor, fornecedorInicial, fornecedorFinal,
                filtrarEmpresa, empresaInicial, empresaFinal,
                filtrarClassificacaoOc, idClassificacaoOc,
                filtrarOrdemCompraLiberada, exibirItensCompletamenteRecepcionados,
                filtrarProduto, produtoInicial, produtoFinal,
                filtrarUsuarioComprador, usuarioCompradorInicial, usuarioCompradorFinal);
        return gerarJasperPrintOrdemComprasAbertas(
                filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal,
                filtrarDataPrevisaoFaturamento, dataPrevisaoFaturamentoInicial, dataPrevisaoFaturamentoFinal,
                filtrarDataPrevisaoChegada, dataPrevisaoChegadaInicial, dataPrevisaoChegadaFinal,
                filtrarFornecedor, fornecedorInicial, fornecedorFinal,
                filtrarEmpresa, empresaInicial, empresaFinal,
                filtrarProduto, produtoInicial, produtoFinal,
                filtrarUsuarioComprador, usuarioCompradorInicial, usuarioCompradorFinal,
                filtrarOrdemCompraLiberada, exibirObsItensOC, fecho, nodo, parametros, dados, exibirItensCompletamenteRecepcionados);
    }

    /**
     * QUANTIDADE_RECEPCAO sums the left-joined reception grade rows, counting a row only when it
     * points at this same grade line. Each counted row is multiplied by its conversion factor, or
     * by 1 when none is linked, so a line never received sums to 0. Example: ordered 100, with
     * receptions of 30 at factor 2 and 20 with no factor, gives 60 + 20 = 80 received and 20
     * remaining. The HAVING clause keeps a line only when the received-items flag is non-zero or
     * that remaining amount is above 0. Rows come ordered by emission date, order id, then
     * supplier id.
     */
    private List<HashMap> pesquisarOrdemComprasAbertas(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, Short filtrarDataPrevisaoFaturamento, Date dataPrevisaoFaturamentoInicial, Date dataPrevisaoFaturamentoFinal, Short filtrarDataPrevisaoChegada, Date dataPrevisaoChegadaInicial, Date dataPrevisaoChegadaFinal, Short filtrarFornecedor, Long fornecedorInicial, Long fornecedorFinal, Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short filtrarClassificacaoOc, Long idClassificacaoOc, Short filtrarOrdemCompraLiberada, Short exibirItensCompletamenteRecepcionados, Short filtrarProduto, Long produtoInicial, Long produtoFinal, Short filtrarUsuarioComprador, Long usuarioCompradorInicial, Long usuarioCompradorFinal) {
        // Takes the session from the CoreBdUtil singleton; the query runs in whatever session
        // state that returns.
        Session s = CoreBdUtil.getInstance().getSession();
        //@formatter:off
        String hql = 
                " SELECT DISTINCT " +
                "     o.dataEmissao                                        AS DATA_EMISSAO, " +
                "     o.identificador                                      AS ID_ORDEM_COMPRA, " +
                "     o.dataPrevFaturamento                                AS DATA_PREV_FATURAMENTO, " +
                "     o.dataPrevChegada                                    AS DATA_PREV_CHEGADA, " +
                "     o.prazoEntrega                                       AS PRAZO_ENTREGA, " +
                "     c.nome                                               AS CONDICAO_PAGAMENTO, " +
                "     f.identificador                                      AS ID_FORNECEDOR, " +
                "     p.nome                                               AS FORNECEDOR, " +
                "     o.valorTotal                                         AS VALOR_TOTAL, " +
                "     pr.identificador                                     AS ID_PRODUTO, " +
                "     pr.nome                                              AS PRODUTO, " +
                "     co.nome                                              AS COR, " +
                "     um.sigla                                             AS UNIDADE_MEDIDA, " +
                "     g.quantidade                                         AS QUANTIDADE_OC, " +
                "     i.observacoes                                        AS OBS_ITEM, " +
                "     pr.codigoAuxiliar                                    AS PRODUTO_COD_AUX, " +
                "     SUM((case when m.gradeItemOrdemCompra = g then cast(m.quantidade as double) else 0 end)*coalesce(iumfc.fatorConversao,1))                       AS QUANTIDADE_RECEPCAO, " +
                "     (cast(g.quantidade as double) - (SUM((case when m.gradeItemOrdemCompra = g then cast(m.quantidade as double) else 0 end)*cast(coalesce(iumfc.fatorConversao,1) as double))))      AS QUANTIDADE_RESTANTE, " +
                "     cast (i.valorUnitario as double) * cast (g.quantidade as double)    AS VALOR_TOTAL_ITEM " +
                " FROM " +
                "     OrdemCompra o " +
                "         INNER JOIN o.unidadeFatFornecedor u " +
                "         INNER JOIN u.fornecedor f " +
                "         INNER JOIN f.pessoa p " +
                "         INNER JOIN o.empresa e " +
                "         INNER JOIN o.condicaoPagamento c " +
                "         INNER JOIN o.itemOrdemCompra i " +
                "         INNER JOIN i.produto pr " +
                "         INNER JOIN i.unidadeMedida um " +
                "         INNER JOIN i.gradeItemOrdemCompra g " +
                "         INNER JOIN g.gradeCor gr " +
                "         INNER JOIN gr.cor co " +
                "         LEFT JOIN  i.itemRecepcaoMercadorias r  " +
                "         left join r.itemUnidMedFatorConversao iumfc " +
                "         LEFT JOIN  r.gradeItemRecMercadorias m " +
                "         INNER JOIN o.statusOrdemCompra s " +
                "         INNER JOIN o.usuario US " +
                " WHERE " +
                "    s.status = :status " +
                " AND " +
                "     (:filtrarDataEmissao <> 1 OR o.dataEmissao BETWEEN :dataEmissaoInicial AND :dataEmissaoFinal) " +
                " AND " + 
                "     (:filtrarDataPrevisaoFaturamento <> 1 OR o.dataPrevFaturamento BETWEEN :dataPrevisaoFaturamentoInicial AND :dataPrevisaoFaturamentoFinal) " +
                " AND " + 
                "     (:filtrarDataPrevisaoChegada <> 1 OR o.dataPrevChegada BETWEEN :dataPrevisaoChegadaInicial AND :dataPrevisaoChegadaFinal) " +
                " AND " +
                "     (:filtrarFornecedor <> 1 OR f.identificador BETWEEN :fornecedorInicial AND :fornecedorFinal) " +
                " AND " +
                "     (:filtrarEmpresa <> 1 OR e.identificador BETWEEN :empresaInicial AND :empresaFinal) " +
                " AND " +
                "     (:filtrarClassificacaoOc <> 1 OR o.classificacaoOC.identificador = :idClassificacaoOc) " +
                " AND " +
                "     (:filtrarOrdemCompraLiberada <> 1 OR o.liberacaoOrdemCompra is not null) " +   
                " AND " +
                "     cast(g.quantidade as double) > 0 " +
                " AND " +
                "     (:filtrarProduto <> 1 OR pr.identificador BETWEEN :produtoInicial AND :produtoFinal) " +
                " AND " + 
                "     (:filtrarUsuario <> 1 OR US.identificador BETWEEN :usuarioInicial AND :usuarioFinal) " +
                " GROUP BY " +
                "     i.observacoes, " +
                "     o.dataEmissao, " +
                "     o.identificador, " +
                "     o.dataPrevFaturamento, " +
                "     o.dataPrevChegada, " +
                "     o.prazoEntrega, " +
                "     c.nome, " +
                "     f.identificador, " +
                "     p.nome, " +
                "     o.valorTotal, " +
                "     pr.identificador, " +
                "     pr.nome, " +
                "     co.nome, " +
                "     um.sigla, " +
                "     g.quantidade, " +
                "     i.valorUnitario, " +
                "      pr.codigoAuxiliar " +         
                " HAVING " +
                "  ( :exibirItensCompletamenteRecepcionados <> 0 or " +
                "  (cast(g.quantidade as double) - (SUM((case when m.gradeItemOrdemCompra = g then cast(m.quantidade as double) else 0 end)*cast(coalesce(iumfc.fatorConversao,1) as double))))   > 0) " +
                " ORDER BY " +
                "     o.dataEmissao, " +
                "     o.identificador, " +
                "     f.identificador";
        //@formatter:on
        Query q = s.createQuery(hql);
        // Each optional filter in the WHERE clause reads (:flag <> 1 OR condition), so only a flag
        // of exactly 1 applies it and any other value lets every row through. Ranges use BETWEEN,
        // which includes both ends: supplier flag 1 with bounds 10 and 20 keeps suppliers 10
        // through 20, while flag 0 ignores the bounds. The status binding is not optional, so only
        // orders whose status equals the open constant are listed. Grade lines with quantity 0 or
        // less are always dropped.
        q.setShort("status", EnumConstOrdemCompraStatus.ABERTO.value);
        // setShort takes a primitive short, so a null flag fails at this binding with
        // NullPointerException.
        q.setShort("filtrarDataEmissao", filtrarDataEmissao);
        q.setParameter("dataEmissaoInicial", dataEmissaoInicial);
        q.setParameter("dataEmissaoFinal", dataEmissaoFinal);
        q.setShort("filtrarDataPrevisaoFaturamento", filtrarDataPrevisaoFaturamento);
        q.setParameter("dataPrevisaoFaturamentoInicial", dataPrevisaoFaturamentoInicial);
        q.setParameter("dataPrevisaoFaturamentoFinal", dataPrevisaoFaturamentoFinal);
        q.setShort("filtrarDataPrevisaoChegada", filtrarDataPrevisaoChegada);
        q.setParameter("dataPrevisaoChegadaInicial", dataPrevisaoChegadaInicial);
        q.setParameter("dataPrevisaoChegadaFinal", dataPrevisaoChegadaFinal);
        q.setShort("filtrarFornecedor", filtrarFornecedor);
        q.setParameter("fornecedorInicial", fornecedorInicial);
        q.setParameter("fornecedorFinal", fornecedorFinal);
        // The classification filter is an equality on the single idClassificacaoOc, not a range.
        q.setShort("filtrarClassificacaoOc", filtrarClassificacaoOc);
        q.setParameter("idClassificacaoOc", idClassificacaoOc);
        q.setShort("filtrarEmpresa", filtrarEmpresa);
        q.setParameter("empresaInicial", empresaInicial);
        q.setParameter("empresaFinal", empresaFinal);
        q.setShort("filtrarOrdemCompraLiberada", filtrarOrdemCompraLiberada);
        // This flag reads the other way from the filters: the HAVING clause compares it with 0, so
        // 0 hides fully received lines and any other value shows them.
        q.setShort(   "exibirItensCompletamenteRecepcionados", exibirItensCompletamenteRecepcionados);
        q.setShort("filtrarProduto", filtrarProduto);
        // setLong also takes a primitive, so the product bounds, and the buyer bounds below, must
        // be non-null even when their filter flag is off.
        q.setLong("produtoInicial", produtoInicial);
        q.setLong("produtoFinal", produtoFinal);
        // The HQL names these parameters filtrarUsuario, usuarioInicial and usuarioFinal, shorter
        // than the Java variables; they restrict on the order's user identifier.
        q.setShort("filtrarUsuario", filtrarUsuarioComprador);
        q.setLong("usuarioInicial", usuarioCompradorInicial);
        q.setLong("usuarioFinal", usuarioCompradorFinal);
        // Turns each row into a map keyed by the HQL aliases, such as ID_ORDEM_COMPRA and
        // QUANTIDADE_RESTANTE, which is the form the report fill receives as dados.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();

    }

    /**
     * Fills the report in three steps: record the filters in the caller's map, let the report
     * options service act on that map with the node, then fill the compiled report with the query
     * rows. It returns whatever JasperPrint the core report service produces.
     */
    private JasperPrint gerarJasperPrintOrdemComprasAbertas(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, Short filtrarDataPrevisaoFaturamento, Date dataPrevisaoFaturamentoInicial, Date dataPrevisaoFaturamentoFinal, Short filtrarDataPrevisaoChegada, Date dataPrevisaoChegadaInicial, Date dataPrevisaoChegadaFinal, Short filtrarFornecedor, Long fornecedorInicial, Long fornecedorFinal, Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short filtrarProduto, Long produtoInicial, Long produtoFinal, Short filtrarUsuarioComprador, Long usuarioCompradorInicial, Long usuarioCompradorFinal, Short filtrarOrdemCompraLiberada, Short exibirObsItensOC, String fecho, Nodo nodo, HashMap parametros, List<HashMap> dados, Short exibirItensCompletamenteRecepcionados) throws ExceptionService {
        // These puts overwrite any same-named entries already in the caller's map. The
        // received-items flag is stored as EXIBIR_ITENS_COMPLETAMENTE_RECEPCIONADOS, not under the
        // key the service read it from, and the classification filter is not stored at all.
        parametros.put("EXIBIR_ITENS_COMPLETAMENTE_RECEPCIONADOS", exibirItensCompletamenteRecepcionados);
        parametros.put("FILTRAR_DATA_EMISSAO", filtrarDataEmissao);
        parametros.put("DATA_EMISSAO_INICIAL", dataEmissaoInicial);
        parametros.put("DATA_EMISSAO_FINAL", dataEmissaoFinal);
        parametros.put("FILTRAR_DATA_PREVISAO_FATURAMENTO", filtrarDataPrevisaoFaturamento);
        parametros.put("DATA_PREVISAO_FATURAMENTO_INICIAL", dataPrevisaoFaturamentoInicial);
        parametros.put("DATA_PREVISAO_FATURAMENTO_FINAL", dataPrevisaoFaturamentoFinal);
        parametros.put("FILTRAR_DATA_PREVISAO_CHEGADA", filtrarDataPrevisaoChegada);
        parametros.put("DATA_PREVISAO_CHEGADA_INICIAL", dataPrevisaoChegadaInicial);
        parametros.put("DATA_PREVISAO_CHEGADA_FINAL", dataPrevisaoChegadaFinal);
        parametros.put("FILTRAR_FORNECEDOR", filtrarFornecedor);
        parametros.put("FORNECEDOR_INICIAL", fornecedorInicial);
        parametros.put("FORNECEDOR_FINAL", fornecedorFinal);
        parametros.put("FILTRAR_EMPRESA", filtrarEmpresa);
        parametros.put("EMPRESA_INICIAL", empresaInicial);
        parametros.put("EMPRESA_FINAL", empresaFinal);
        parametros.put("EXIBIR_OBS_ITENS_OC", exibirObsItensOC);
        parametros.put("FILTRAR_PRODUTO", filtrarProduto);
        parametros.put("PRODUTO_INICIAL", produtoInicial);
        parametros.put("PRODUTO_FINAL", produtoFinal);
        parametros.put("FILTRAR_USUARIO_COMPRADOR", filtrarUsuarioComprador);
        parametros.put("USUARIO_COMPRADOR_INICIAL", usuarioCompradorInicial);
        parametros.put("USUARIO_COMPRADOR_FINAL", usuarioCompradorFinal);
        parametros.put("FILTRAR_ORDEM_COMPRA_LIBERADA", filtrarOrdemCompraLiberada);
        parametros.put("FECHO", fecho);
        // Runs after the puts and before the fill, passing the same map instance, so any entries
        // the options service writes are seen by the report below.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(
                CoreRequestContext.newInstance()
                .setAttribute("params", parametros)
                .setAttribute("nodo", nodo), "setarParametrosRelatorio");
        
        // The path is the reports root from the Jasper utility plus fixed folders and the compiled
        // LISTAGEM_ORDEM_COMPRAS_ABERTAS.jasper file, joined with File.separator so it follows the
        // host's separator.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "suprimentos" + File.separator + "gestaodecompras" + File.separator + "listagens" + File.separator + "listagemordemcomprasabertas" + File.separator + "LISTAGEM_ORDEM_COMPRAS_ABERTAS.jasper";

        // The core report service receives the path, the parameter map and the list of row maps
        // under the keys path, parametros and dados, and its result is cast to JasperPrint.
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("path", path);
        r.setAttribute("parametros", parametros);
        r.setAttribute("dados", dados);
        return (JasperPrint) CoreServiceFactory.getCoreReportService().execute(r, "getJasperPrintDataSource");
    }
}
