/*
 * Builds a stock movement book report for one company. gerarLivroModelo3 reads its filters from
 * the request and runs up to five HQL queries over ItemNotaTerceiros, ItemNotaFiscalPropria,
 * ItemImplantaSaldo, ItemComunicadoProducao and ItemRequisicao, collecting the results as maps
 * keyed by the report's field aliases. processaMovimentos sorts those rows by product, date and
 * entry/exit flag, gives each product an opening balance, and walks the rows to value each
 * movement and carry a running quantity. It can then append products that had no movement but hold
 * a positive opening balance. The list and a parameter map go to the report service, which fills a
 * compiled Jasper template.
 */
package selverio.service.impl.listagensestoque;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import selverio.model.impl.SaldoEstoqueGeralBasico;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.Produto;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields; all state moves through method arguments, the shared row list and the database
 * session from CoreBdUtil.
 */
class UtilGeraLivroModelo3 {

    /**
     * Every attribute read below must be present with the cast type. The Short flags and
     * tipoEstoque are unboxed by comparisons further on and empresa is dereferenced, so a missing
     * one throws before any query runs. Rows from the two note queries are always collected; the
     * other three sources are added only when tipoEstoque is 0.
     */
    public JasperPrint gerarLivroModelo3(CoreRequestContext r) throws ExceptionService {

        Short filtrarData = (Short) r.getAttribute("filtrarData");
        Date dataInicial = (Date) r.getAttribute("dataInicial");
        Date dataFinal = (Date) r.getAttribute("dataFinal");
        Short filtrarProduto = (Short) r.getAttribute("filtrarProduto");
        Long idProdutoInicial = (Long) r.getAttribute("produtoInicial");
        Long idProdutoFinal = (Long) r.getAttribute("produtoFinal");
        Short filtrarCentroEstoque = (Short) r.getAttribute("filtrarCentroEstoque");
        // Each query binds this array as a parameter list even when the center filter is off. When
        // the filter is on, the balance lookups cast its elements to Long, so it must hold center
        // ids as Long.
        Object[] centroEstoque = (Object[]) r.getAttribute("centroEstoque");
        Empresa empresa = (Empresa) r.getAttribute("empresa");
        Short tipoEstoque = (Short) r.getAttribute("tipoEstoque");
        Long tipoMovimento = (Long) r.getAttribute("tipoMovimento");
        Integer numInicialPagina = (Integer) r.getAttribute("numInicialPagina");
        Boolean exibirProdutosSemMovimentos = (Boolean) r.getAttribute("exibirProdutosSemMovimentos");
        Short movimentacao = (Short) r.getAttribute("movimentacao");
        GradeCor gradeCor = (GradeCor) r.getAttribute("gradeCor");

        // These three flags are only copied into the report parameters; nothing in the row
        // processing reads them.
        Short exibirValoresMonetariosNotaFiscalTerceirosPropria = (Short) r.getAttribute("exibirValoresMonetariosNotaFiscalTerceirosPropria");
        Short exibirValoresMonetariosComunicadoProducao = (Short) r.getAttribute("exibirValoresMonetariosComunicadoProducao");
        Short exibirValoresMonetariosRequiscao = (Short) r.getAttribute("exibirValoresMonetariosRequiscao");

        // Raw list of HashMap rows, one per movement, each keyed by the SELECT aliases (ID_PRO,
        // CAMPO12, CAMPO15 and so on). Later steps add CAMPO8 and CAMPO20, overwrite CAMPO18 in
        // place, and may append synthetic rows.
        List livroModelo3 = new ArrayList();
        livroModelo3.addAll(pesquisaMovNFTerceiros(filtrarProduto, idProdutoInicial, idProdutoFinal, filtrarData, dataInicial, dataFinal, empresa.getIdentificador(), tipoEstoque, filtrarCentroEstoque, centroEstoque, tipoMovimento, gradeCor, movimentacao));
        livroModelo3.addAll(pesquisaMovNFPropria(filtrarProduto, idProdutoInicial, idProdutoFinal, filtrarData, dataInicial, dataFinal, empresa.getIdentificador(), tipoEstoque, filtrarCentroEstoque, centroEstoque, tipoMovimento, gradeCor, movimentacao));
        // With any other tipoEstoque the book covers note movements only, because the import,
        // production and requisition queries have no third-party stock filter.
        if (tipoEstoque == 0) {
            livroModelo3.addAll(pesquisaMovImpSaldos(filtrarProduto, idProdutoInicial, idProdutoFinal, filtrarData, dataInicial, dataFinal, empresa.getIdentificador(), filtrarCentroEstoque, centroEstoque, gradeCor));
            livroModelo3.addAll(pesquisaMovComProducao(filtrarProduto, idProdutoInicial, idProdutoFinal, filtrarData, dataInicial, dataFinal, empresa.getIdentificador(), filtrarCentroEstoque, centroEstoque, gradeCor));
            livroModelo3.addAll(pesquisaMovRequisicao(filtrarProduto, idProdutoInicial, idProdutoFinal, filtrarData, dataInicial, dataFinal, empresa.getIdentificador(), filtrarCentroEstoque, centroEstoque, gradeCor));
        }
        // Only the value 0 triggers the substitution, although the queries skip date filtering for
        // any value other than 1. It runs after the queries, so it does not affect them. It gives
        // processaMovimentos a concrete start date, whose previous day becomes the opening-balance
        // date, and gives the report printable bounds.
        if (filtrarData == 0) {
            dataInicial = DateUtil.strToDate("11/11/1111");
            dataFinal = DateUtil.strToDate("31/12/9999");
        }
        // processaMovimentos works on livroModelo3 in place: it sorts it, adds running balances
        // and may append rows, so the report below receives the processed list.
        processaMovimentos(livroModelo3, dataInicial, tipoEstoque, filtrarProduto, idProdutoInicial, idProdutoFinal, empresa, dataFinal, tipoMovimento, exibirProdutosSemMovimentos, filtrarCentroEstoque, centroEstoque, movimentacao, gradeCor);

        // Parameters for the template. The date entries hold the substituted wide bounds when
        // filtrarData was 0, not the user's values.
        HashMap parametros = new HashMap();
        parametros.put("FILTRAR_DATA", filtrarData);
        parametros.put("DATA_INICIAL", dataInicial);
        parametros.put("DATA_FINAL", dataFinal);
        parametros.put("FILTRAR_PRODUTO", filtrarProduto);
        parametros.put("PRODUTO_INICIAL", idProdutoInicial);
        parametros.put("PRODUTO_FINAL", idProdutoFinal);
        parametros.put("TIPO_ESTOQUE", tipoEstoque);
        parametros.put("NUM_INICIAL_PAGINA", numInicialPagina);

        parametros.put("EXIBIR_VALORES_MONETARIOS_NOTA_FISCAL_TERCEIROS_PROPRIA", exibirValoresMonetariosNotaFiscalTerceirosPropria);
        parametros.put("EXIBIR_VALORES_MONETARIOS_COMUNICADO_PRODUCAO", exibirValoresMonetariosComunicadoProducao);
        parametros.put("EXIBIR_VALORES_MONETARIOS_REQUISICAO", exibirValoresMonetariosRequiscao);

        // The template path is resolved from the JVM working directory, so the reports folder must
        // sit under the directory the process was started from.
        String path = System.getProperty("user.dir");
        path += File.separator + "reports" + File.separator + "suprimentos" + File.separator + "gestaoestoque" + File.separator + "listagens" + File.separator + "livromodelo3" + File.separator + "BEANS_LISTAGEM_LIVRO_MODELO_3.jasper";

        // The report service gets the template path, the parameters and the row list as attributes
        // under these names and is called through the getJasperPrintDataSource operation; its
        // untyped result is cast to JasperPrint.
        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", parametros);
        relatorio.setAttribute("dados", livroModelo3);

        Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

        return (JasperPrint) jasperPrint;
    }

    /**
     * Rows for ItemNotaTerceiros items, tagged 'NF' in CAMPO9. Every row carries the literal 0 in
     * CAMPO15, so the balance walks always treat these rows as entries. CAMPO17 is the grade
     * quantity times the item's conversion factor, summed per group. For example, grades of 3 and
     * 2 units with a factor of 12 give 60. The result passes through processaCampo16 before it is
     * returned.
     */
    private Collection pesquisaMovNFTerceiros(Short filtrarProduto, Long produtoInicial, Long produtoFinal, Short filtrarData, Date dataInicial, Date dataFinal, Long idEmpresa, Short tipoEstoque, Short filtrarCentroEstoque, Object[] centroEstoque, Long tipoMovimento, GradeCor gradeCor, Short movimentacao) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "";
        // CAMPO18 depends on the bound movimentacao. With 0 it sums grade quantity times grade
        // cost; with any other value it sums grade quantity times the item's unit value. For
        // example, grades of 3 and 2 units at cost 10 give 50 in mode 0. CAMPO16 carries the raw
        // cfopIndustrializacao flag, which is remapped later.
        hql = " SELECT pr.identificador                                  AS ID_PRO, "
                + "       e.identificador                                     AS ID_EMP, "
                + "       pe.nome                                             AS CAMPO1, "
                + "       c.cnpj                                              AS CAMPO2, "
                + "       c.inscEst                                           AS CAMPO3, "
                + "       pr.nome                                             AS CAMPO5, "
                + "       u.sigla                                             AS CAMPO6, "
                + "       n.codigo                                            AS CAMPO7, "
                + "       'NF'                                                AS CAMPO9, "
                + "       nt.serie                                            AS CAMPO10, "
                + "       CAST(nt.numeroNota as int)                          AS CAMPO11, "
                + "        nt.dataEntrada                                     AS CAMPO12, "
                + "       p.codigo                                            AS CAMPO13, "
                + "        cf.codigo                                          AS CAMPO14, "
                + "        0                                                  AS CAMPO15, "
                + "       CAST(cf.cfopIndustrializacao AS int)                AS CAMPO16, "
                + "       sum(gp.quantidade * i.fatorConversao)               AS CAMPO17, "
                + " (CASE WHEN :movimentacao = 0 THEN sum(CAST(gp.quantidade As double) * CAST(gp.valorCusto As double)) ELSE sum(gp.quantidade * i.valorUnitario) END) AS CAMPO18, "
                + "       (item.vrIpiComercio + item.vrIpiIndustria)          AS CAMPO19, "
                + "       i.naturezaOperacao.tipoEstoque                      AS tipoEstoque, "
                + "       i.naturezaOperacao.tipoMovimento.identificador      AS tipoMovimento "

                + "  FROM ItemNotaTerceiros                              i";

        // For any non-zero tipoEstoque, a second alias of the item's grade (gg) is joined to reach
        // estoqueTerceiros. The gg = gp condition added further down ties it to the same grade row
        // as gp, so the third-party filters apply grade by grade.
        if (tipoEstoque != 0) {
            hql += " INNER JOIN i.grade                gg  Inner Join gg.estoqueTerceiros et";

        }
        // Each optional filter uses the form ":flag <> 1 OR condition". Only the value 1 turns the
        // condition on; any other value makes it true for every row, but its parameters are still
        // bound. The SPED item-type codes listed here are the same list as produtoIsValid and the
        // other queries, so change them together.
        hql += " INNER JOIN i.notaFiscalTerceiros                       nt "
                + " INNER JOIN i.grade                                  gp "
                + " INNER JOIN nt.empresa                               e "
                + " INNER JOIN e.pessoa                                 pe "
                + " INNER JOIN pe.complemento                           c "
                + " INNER JOIN i.produto                                pr "
                + " INNER JOIN pr.unidadeMedida                         u "
                + " INNER JOIN pr.ncm                                   n "
                + " INNER JOIN i.itemNotaLivroFiscal                    item "
                + " INNER JOIN item.cfop                                cf "
                + " INNER JOIN i.centroEstoque                          cenEst"
                + "  LEFT JOIN i.planoContaDeb                           p"

                + " WHERE (:filtrarData <> 1 OR nt.dataEntrada BETWEEN :dataInicial AND :dataFinal) "
                + // Caso for filtrar por data
                " AND (pr.tipoIemSped.codigo = '00' OR "
                + "  pr.tipoIemSped.codigo = '01' OR "
                + "  pr.tipoIemSped.codigo = '02' OR "
                + "  pr.tipoIemSped.codigo = '03' OR "
                + "  pr.tipoIemSped.codigo = '04' OR "
                + "  pr.tipoIemSped.codigo = '05' OR "
                + "  pr.tipoIemSped.codigo = '06' OR "
                + "  pr.tipoIemSped.codigo = '10') "
                + "AND (:filtrarCentroEstoque <> 1 or cenEst.identificador in (:centroEstoque)) "
                + " AND (:filtrarProduto <> 1 OR pr.identificador BETWEEN :produtoInicial AND :produtoFinal)"
                + " AND e.identificador = :idEmpresa ";

        // The clause and its setEntity binding further down are guarded by the same null check.
        // Binding a name the HQL lacks, or leaving one unbound, makes Hibernate fail, so the two
        // checks must stay in step.
        if (gradeCor != null) {
            hql += " AND gp.gradeCor = :gradeCor ";
        }
        // tipoEstoque chooses which movements count. With 0, only grades with movimentacaoFisica =
        // 1 are kept. With 1, natures with tipoEstoque 2 or 4 are kept. Any other value keeps
        // natures 6, 1 or 5. Both non-zero branches also require an estoqueTerceiros link that is
        // not deactivated and whose nature's movement type equals idTipoMovimento.
        if (tipoEstoque == 0) {
            hql += " AND gp.movimentacaoFisica = 1";
        } else if (tipoEstoque == 1) {
            hql += " AND gg = gp AND (i.naturezaOperacao.tipoEstoque = 2 OR i.naturezaOperacao.tipoEstoque = 4) "
                    + " AND (et.desativaMovTerceiros is null or et.desativaMovTerceiros = 0) "
                    + " AND (et.naturezaOperacao.tipoMovimento.identificador = :idTipoMovimento)";
        } else {
            hql += " AND gg = gp AND (i.naturezaOperacao.tipoEstoque = 6 OR i.naturezaOperacao.tipoEstoque = 1 OR i.naturezaOperacao.tipoEstoque = 5) "
                    + " AND (et.desativaMovTerceiros is null or et.desativaMovTerceiros = 0) "
                    + " AND (et.naturezaOperacao.tipoMovimento.identificador = :idTipoMovimento)";
        }
        // The grouping includes i.vrProduto and the IPI values, so items on one note with a
        // different product value stay on separate rows. Within each group the grades are summed
        // into CAMPO17 and CAMPO18.
        hql += " group by pr.identificador, e.identificador, pe.nome, c.cnpj, c.inscEst, pr.nome, u.sigla, n.codigo, 'NF', nt.serie, nt.numeroNota, nt.dataEntrada, p.codigo, cf.codigo, 2, cf.cfopIndustrializacao, i.vrProduto, item.vrIpiComercio, item.vrIpiIndustria, i.naturezaOperacao.tipoEstoque, i.naturezaOperacao.tipoMovimento.identificador";

        Query q = s.createQuery(hql);
        q.setShort("movimentacao", movimentacao);
        q.setShort("filtrarData", filtrarData);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setShort("filtrarProduto", filtrarProduto);
        q.setLong("produtoInicial", produtoInicial);
        q.setLong("produtoFinal", produtoFinal);
        q.setShort("filtrarCentroEstoque", filtrarCentroEstoque);
        q.setParameterList("centroEstoque", centroEstoque);
        q.setLong("idEmpresa", idEmpresa);

        // idTipoMovimento appears in the HQL only for non-zero tipoEstoque, so it is bound under
        // the same test. Hibernate rejects a named parameter the query does not contain, so both
        // tests must change together.
        if (tipoEstoque != 0) {
            q.setLong("idTipoMovimento", tipoMovimento);
        }
        if (gradeCor != null) {
            q.setEntity("gradeCor", gradeCor);
        }

        // AliasToEntityMapResultTransformer turns each result tuple into a map keyed by the SELECT
        // aliases. This is the row shape every later step and the report read, and later code
        // casts each row to HashMap.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // Rewrites CAMPO16 in place in each map and returns the same list.
        List movimentosTerceiros = processaCampo16(q.list());
        return movimentosTerceiros;
    }

    /**
     * Rows for ItemImplantaSaldo items, tagged 'IMP'. CAMPO15 is 0, so the walks treat them as
     * entries; CAMPO16 is fixed at 3 and CAMPO19 at 0. CAMPO17 is the item's total quantity.
     * CAMPO18 sums unit value times quantity over its grades: grades of 2 at 5.0 and 3 at 4.0 give
     * 22.0. CAMPO10 and CAMPO14 are not selected, so those keys are absent.
     */
    private Collection pesquisaMovImpSaldos(Short filtrarProduto, Long produtoInicial, Long produtoFinal, Short filtrarData, Date dataInicial, Date dataFinal, Long idEmpresa, Short filtrarCentroEstoque, Object[] centroEstoque, GradeCor gradeCor) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The casts on CAMPO15 and CAMPO19 make those columns come back as int and double. The
        // comparator and the balance walks cast CAMPO15 to Integer.
        String hql = "SELECT item.produto.identificador      AS ID_PRO, "
                + "i.empresa.identificador                             AS ID_EMP, "
                + "i.empresa.pessoa.nome                               AS CAMPO1, "
                + "i.empresa.pessoa.complemento.cnpj                   AS CAMPO2, "
                + "i.empresa.pessoa.complemento.inscEst                AS CAMPO3, "
                + "item.produto.nome                                   AS CAMPO5, "
                + "item.produto.unidadeMedida.sigla                    AS CAMPO6, "
                + "item.produto.ncm.codigo                             AS CAMPO7, "
                + "'IMP'                                               AS CAMPO9, "
                + "CAST(i.identificador AS int)                        AS CAMPO11, "
                + "i.dataEntradaSaida                                  AS CAMPO12, "
                + "item.produto.planoConta.codigo                      AS CAMPO13, "
                + "CAST(sum(0) as int)                                 AS CAMPO15, "
                + "3                                                   AS CAMPO16, "
                + "item.quantidadeTotal                                AS CAMPO17, "
                + "sum(cast(grade.valorUnitario as double ) * cast(grade.quantidade as double))     AS CAMPO18, "
                + "CAST(sum(0) AS double)                                   AS CAMPO19 "

                + "FROM ItemImplantaSaldo                              item "
                + "INNER JOIN item.implantacaoSaldos                   i "
                + "INNER JOIN item.centroEstoque                       cenEst "
                + "INNER JOIN item.gradeItem                           grade "

                + "WHERE (:filtrarData        <> 1 OR i.dataEntradaSaida   BETWEEN :dataInicial            AND :dataFinal) "
                + "AND (:filtrarCentroEstoque <> 1 or cenEst.identificador in (:centroEstoque)) "
                + " AND (item.produto.tipoIemSped.codigo = '00' OR "
                + " item.produto.tipoIemSped.codigo = '01' OR "
                + " item.produto.tipoIemSped.codigo = '02' OR "
                + " item.produto.tipoIemSped.codigo = '03' OR "
                + " item.produto.tipoIemSped.codigo = '04' OR "
                + " item.produto.tipoIemSped.codigo = '05' OR "
                + " item.produto.tipoIemSped.codigo = '06' OR "
                + " item.produto.tipoIemSped.codigo = '10') AND "
                + "(:filtrarProduto <> 1 OR item.produto.identificador BETWEEN :produtoInicial AND :produtoFinal) "
                + "AND i.empresa.identificador = :idEmpresa ";

        if (gradeCor != null) {
            hql += " AND grade.gradeCor = :gradeCor ";
        }

        // Grouping by the import item keeps one row per item, with its value summed over all of
        // its grades and item.quantidadeTotal taken once.
        hql += "GROUP BY item.produto.identificador, i.empresa.identificador, i.empresa.pessoa.nome, i.empresa.pessoa.complemento.cnpj, i.empresa.pessoa.complemento.inscEst, item.produto.nome, item.produto.unidadeMedida.sigla, item.produto.ncm.codigo, 'IMP', CAST(i.identificador AS int), i.dataEntradaSaida, item.produto.planoConta.codigo, 3, item.quantidadeTotal, item.identificador";

        // Unlike the note queries, this HQL has no movimentacao or idTipoMovimento parameter, so
        // neither is bound here.
        Query q = s.createQuery(hql);
        q.setShort("filtrarData", filtrarData);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setShort("filtrarProduto", filtrarProduto);
        q.setLong("produtoInicial", produtoInicial);
        q.setLong("produtoFinal", produtoFinal);
        q.setShort("filtrarCentroEstoque", filtrarCentroEstoque);
        q.setParameterList("centroEstoque", centroEstoque);
        q.setLong("idEmpresa", idEmpresa);
        if (gradeCor != null) {
            q.setEntity("gradeCor", gradeCor);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Rows for ItemComunicadoProducao items, tagged 'CP'. CAMPO15 is 0, making them entries, and
     * CAMPO16 is fixed at 1. CAMPO17 is the item's total quantity. CAMPO18 is the plain sum of the
     * grades' valorUnitario with no quantity factor: grades at 4.0 and 6.0 give 10.0 whatever
     * their quantities. CAMPO13 is not selected.
     */
    private Collection pesquisaMovComProducao(Short filtrarProduto, Long produtoInicial, Long produtoFinal, Short filtrarData, Date dataInicial, Date dataFinal, Long idEmpresa, Short filtrarCentroEstoque, Object[] centroEstoque, GradeCor gradeCor) {
        Session s = CoreBdUtil.getInstance().getSession();
        // ID_EMP comes before ID_PRO here, unlike the other queries. That makes no difference,
        // because every row is read by alias from its map.
        String hql = "SELECT c.empresa.identificador         AS ID_EMP, "
                + "item.produto.identificador                          AS ID_PRO, "
                + "  c.empresa.pessoa.nome                               AS CAMPO1, "
                + "  c.empresa.pessoa.complemento.cnpj                   AS CAMPO2, "
                + "  c.empresa.pessoa.complemento.inscEst                AS CAMPO3, "
                + "  item.produto.nome                                   AS CAMPO5, "
                + "  item.produto.unidadeMedida.sigla                    AS CAMPO6, "
                + "  item.produto.ncm.codigo                             AS CAMPO7, "
                + "  'CP'                                                AS CAMPO9, "
                + "  CAST(c.identificador AS int)                        AS CAMPO11, "
                + "  c.dataEntradaSaida                                  AS CAMPO12, "
                + "   cast (sum(0) as int)                               AS CAMPO15, "
                + "   1                                                  AS CAMPO16, "
                + "   item.quantidadeTotal                               AS CAMPO17, "
                + "   sum(grade.valorUnitario)                           AS CAMPO18, "
                + "   cast (sum(0) as double)                            AS CAMPO19  "
                + "  FROM ItemComunicadoProducao                         item "
                + " INNER JOIN item.comunicadoProducao                 c "
                + " INNER JOIN item.centroEstoque                      cenEst"
                + " INNER JOIN item.gradeItemComunicadoProducao                grade "

                + " WHERE (:filtrarData <> 1 "
                + " OR c.dataEntradaSaida BETWEEN :dataInicial AND :dataFinal) "
                + "  AND (:filtrarCentroEstoque <> 1 or cenEst.identificador in (:centroEstoque))"
                + " AND (item.produto.tipoIemSped.codigo = '00' OR "
                + " item.produto.tipoIemSped.codigo = '01' OR "
                + " item.produto.tipoIemSped.codigo = '02' OR "
                + " item.produto.tipoIemSped.codigo = '03' OR "
                + " item.produto.tipoIemSped.codigo = '04' OR "
                + " item.produto.tipoIemSped.codigo = '05' OR "
                + " item.produto.tipoIemSped.codigo = '06' OR "
                + " item.produto.tipoIemSped.codigo = '10') AND "
                + "(:filtrarProduto <> 1 OR item.produto.identificador BETWEEN :produtoInicial AND :produtoFinal) "
                + "AND c.empresa.identificador = :idEmpresa ";

        if (gradeCor != null) {
            hql += " AND grade.gradeCor = :gradeCor ";
        }

        // Grouping by item.identificador keeps one row per item while its grade values are summed.
        hql += " GROUP BY   c.empresa.identificador, item.produto.identificador, c.empresa.pessoa.nome, c.empresa.pessoa.complemento.cnpj, c.empresa.pessoa.complemento.inscEst, item.produto.nome, item.produto.unidadeMedida.sigla, item.produto.ncm.codigo, 'CP', c.identificador, c.dataEntradaSaida, 1, item.identificador, item.quantidadeTotal";
        Query q = s.createQuery(hql);
        q.setShort("filtrarData", filtrarData);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setShort("filtrarProduto", filtrarProduto);
        q.setLong("produtoInicial", produtoInicial);
        q.setLong("produtoFinal", produtoFinal);
        q.setShort("filtrarCentroEstoque", filtrarCentroEstoque);
        q.setParameterList("centroEstoque", centroEstoque);
        q.setLong("idEmpresa", idEmpresa);
        if (gradeCor != null) {
            q.setEntity("gradeCor", gradeCor);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Rows for ItemNotaFiscalPropria items, tagged 'NF'. This is the only source whose CAMPO15
     * comes from data, namely the nature's entradaSaida, so its rows can be entries or exits.
     * Notes with status 101 are excluded. An extra CFOP_DEV alias carries the return-of-sale CFOP
     * flag, and CAMPO16 is fixed at 1. CAMPO17 and CAMPO18 follow the same quantity and
     * movimentacao rules as the ItemNotaTerceiros query.
     */
    private Collection pesquisaMovNFPropria(Short filtrarProduto, Long produtoInicial, Long produtoFinal, Short filtrarData, Date dataInicial, Date dataFinal, Long idEmpresa, Short tipoEstoque, Short filtrarCentroEstoque, Object[] centroEstoque, Long tipoMovimento, GradeCor gradeCor, Short movimentacao) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = " SELECT pr.identificador                          AS ID_PRO, "
                + " e.identificador                                     AS ID_EMP, "
                + " pe.nome                                             AS CAMPO1, "
                + " c.cnpj                                              AS CAMPO2, "
                + " c.inscEst                                           AS CAMPO3, "
                + " pr.nome                                             AS CAMPO5, "
                + " u.sigla                                             AS CAMPO6, "
                + " nc.codigo                                           AS CAMPO7, "
                + " 'NF'                                                AS CAMPO9, "
                + " np.serie                                            AS CAMPO10, "
                + " CAST(np.numeroNota AS int)                          AS CAMPO11, "
                + " np.dataEmissaoNota                                  AS CAMPO12, "
                + " pl.codigo                                           AS CAMPO13, "
                + " cf.codigo                                           AS CAMPO14, "
                + " CAST(cf.cfopDevolucaoVenda AS int)                  AS CFOP_DEV, "
                + " CAST(nat.entradaSaida AS int)                       AS CAMPO15, "
                + " 1                                                   AS CAMPO16, "
                + " sum(gp.quantidade * i.fatorConversao)               AS CAMPO17, "
                + " (CASE WHEN :movimentacao = 0 THEN "
                + " sum(gp.quantidade * gp.valorCusto) ELSE "
                + " sum(gp.quantidade * i.valorUnitario) END) AS CAMPO18,  "
                + " (item.vrIpiComercio + item.vrIpiIndustria)          AS CAMPO19, "
                + " nat.tipoEstoque                                     AS tipoEstoque, "
                + " nat.tipoMovimento.identificador                     AS tipoMovimento, "
                + " i.identificador   "
                + " FROM ItemNotaFiscalPropria                          i";

        // Same second-alias technique as in the ItemNotaTerceiros query. gfp reaches
        // estoqueTerceiros and is later tied to gp by gfp = gp, which is added only in the
        // non-zero branches.
        if (tipoEstoque != 0) {
            hql += " INNER JOIN i.gradesNotaFiscalPropria gfp "
                    + " Inner Join gfp.estoqueTerceiros                      et ";

        }

        hql += " INNER JOIN i.notaFiscalPropria                         np "
                + " INNER JOIN i.gradesNotaFiscalPropria                gp "
                + " INNER JOIN i.produto                                pr "
                + " INNER JOIN np.empresa                               e "
                + " INNER JOIN e.pessoa                                 pe "
                + " INNER JOIN pe.complemento                           c "
                + " INNER JOIN pr.unidadeMedida                         u "
                + " INNER JOIN pr.ncm                                   nc "
                + " INNER JOIN i.itemNotaLivroFiscal                    item "
                + " INNER JOIN item.cfop                                cf "
                + " INNER JOIN np.naturezaOperacao                      nat"
                + " INNER JOIN i.centroEstoque                          cenEst"
                + "  LEFT JOIN i.planoContaCred                          pl"
                + " WHERE (:filtrarData <> 1 OR np.dataEmissaoNota BETWEEN :dataInicial "
                + "AND :dataFinal) "
                + " AND np.status <> 101 "
                + " AND (pr.tipoIemSped.codigo = '00' OR "
                + "   pr.tipoIemSped.codigo = '01' OR "
                + "   pr.tipoIemSped.codigo = '02' OR "
                + "   pr.tipoIemSped.codigo = '03' OR "
                + "   pr.tipoIemSped.codigo = '04' OR "
                + "   pr.tipoIemSped.codigo = '05' OR "
                + "   pr.tipoIemSped.codigo = '06' OR "
                + "   pr.tipoIemSped.codigo = '10')"
                + " AND (:filtrarProduto       <> 1 "
                + " OR pr.identificador     BETWEEN :produtoInicial "
                + " AND :produtoFinal) "
                + " AND (:filtrarCentroEstoque <> 1 "
                + " OR cenEst.identificador in (:centroEstoque)) "
                + " AND e.identificador = :idEmpresa ";

        if (gradeCor != null) {
            hql += " AND gp.gradeCor = :gradeCor ";
        }
        // Same tipoEstoque branching as for ItemNotaTerceiros, but it tests the note's nature
        // (np.naturezaOperacao) rather than the item's.
        if (tipoEstoque == 0) {
            hql
                    += " AND gp.movimentacaoFisica = 1 ";
        } else if (tipoEstoque == 1) {
            hql += " AND gfp = gp AND (np.naturezaOperacao.tipoEstoque = 2 OR np.naturezaOperacao.tipoEstoque = 4) "
                    + " AND (et.desativaMovTerceiros is null or et.desativaMovTerceiros = 0) "
                    + " AND (et.naturezaOperacao.tipoMovimento.identificador = :idTipoMovimento)";
        } else {
            hql += " AND gfp = gp AND (np.naturezaOperacao.tipoEstoque = 6 OR np.naturezaOperacao.tipoEstoque = 1 OR np.naturezaOperacao.tipoEstoque = 5) "
                    + " AND (et.desativaMovTerceiros is null or et.desativaMovTerceiros = 0) "
                    + " AND (et.naturezaOperacao.tipoMovimento.identificador = :idTipoMovimento)";
        }
        // i.identificador ends the grouping, so each note item forms its own row, with its gp
        // grades summed.
        hql += " group by  pr.identificador, e.identificador, pe.nome, c.cnpj, c.inscEst, pr.nome, u.sigla, nc.codigo, 'NF', np.serie, np.numeroNota, np.dataEmissaoNota, pl.codigo, cf.codigo, cf.cfopDevolucaoVenda,   nat.entradaSaida, 1, i.vrProduto, item.vrIpiComercio, item.vrIpiIndustria, nat.tipoEstoque, nat.tipoMovimento.identificador, i.identificador";

        Query q = s.createQuery(hql);
        q.setShort("movimentacao", movimentacao);
        q.setShort("filtrarData", filtrarData);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setShort("filtrarProduto", filtrarProduto);
        q.setLong("produtoInicial", produtoInicial);
        q.setLong("produtoFinal", produtoFinal);
        q.setShort("filtrarCentroEstoque", filtrarCentroEstoque);
        q.setParameterList("centroEstoque", centroEstoque);
        q.setLong("idEmpresa", idEmpresa);

        if (tipoEstoque != 0) {
            q.setLong("idTipoMovimento", tipoMovimento);
        }
        if (gradeCor != null) {
            q.setEntity("gradeCor", gradeCor);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List data = q.list();
        // Rows whose CAMPO15 came back as 2 are relabelled 0, so they sort and are processed
        // together with the other rows marked 0.
        trocaFatEntradaEntrada(data);
        return data;
    }

    /**
     * Rows for ItemRequisicao items, tagged 'REQ'. This runs only for tipoEstoque 0. Because every
     * requisition row is an exit with no queried value, both balance walks price it at the running
     * average cost. For example, 2 units taken from a balance of 10 units worth 50.0 are valued at
     * 10.0.
     */
    private Collection pesquisaMovRequisicao(Short filtrarProduto, Long produtoInicial, Long produtoFinal, Short filtrarData, Date dataInicial, Date dataFinal, Long idEmpresa, Short filtrarCentroEstoque, Object[] centroEstoque, GradeCor gradeCor) {
        Session s = CoreBdUtil.getInstance().getSession();
        // CAMPO15 and CAMPO16 are both the literal 1. CAMPO10, CAMPO14 and CAMPO18 are not
        // selected, so those keys are missing and the walks read the missing CAMPO18 as 0. ID_ITEM
        // is selected only to feed the distinct.
        String hql = "select distinct item.identificador AS ID_ITEM, item.produto.identificador      AS ID_PRO, "
                + "  r.empresa.identificador                             AS ID_EMP, "
                + "  r.empresa.pessoa.nome                               AS CAMPO1, "
                + "  r.empresa.pessoa.complemento.cnpj                   AS CAMPO2, "
                + "  r.empresa.pessoa.complemento.inscEst                AS CAMPO3, "
                + "  item.produto.nome                                   AS CAMPO5, "
                + "  item.produto.unidadeMedida.sigla                    AS CAMPO6, "
                + "  item.produto.ncm.codigo                             AS CAMPO7, "
                + "  'REQ'                                               AS CAMPO9, "
                + "  CAST(r.identificador AS int)                        AS CAMPO11, "
                + "  r.dataRequisicao                                    AS CAMPO12, "
                + "  item.produto.planoConta.codigo                      AS CAMPO13, "
                + "  1                                                   AS CAMPO15, "
                + "  1                                                   AS CAMPO16, "
                + "  item.quantidadeTotal                                AS CAMPO17, "
                + "  cast(0 AS double)                                   AS CAMPO19  "
                + "  from ItemRequisicao                                        item "
                + " inner join item.requisicao                                    r "
                + " INNER JOIN item.centroEstoque                                cenEst "
                + " INNER JOIN item.gradeItemRequisicao                          grade "
                + " where (:filtrarData <> 1 OR r.dataRequisicao BETWEEN :dataInicial AND :dataFinal) "
                + "AND (item.produto.tipoIemSped.codigo = '00' OR "
                + "  item.produto.tipoIemSped.codigo  = '01' OR "
                + "  item.produto.tipoIemSped.codigo  = '02' OR "
                + "  item.produto.tipoIemSped.codigo  = '03' OR "
                + "  item.produto.tipoIemSped.codigo  = '04' OR "
                + "  item.produto.tipoIemSped.codigo  = '05' OR "
                + "  item.produto.tipoIemSped.codigo  = '06' OR "
                + "  item.produto.tipoIemSped.codigo  = '10') "
                + "AND (:filtrarProduto       <> 1 OR item.produto.identificador "
                + "BETWEEN :produtoInicial AND :produtoFinal) "
                + "AND (:filtrarCentroEstoque <> 1 OR cenEst.identificador " + "      in (:centroEstoque)) "
                + " AND r.empresa.identificador = :idEmpresa ";

        // This query has no GROUP BY; the distinct item id keeps one row per item even when
        // several of its grades are joined.
        if (gradeCor != null) {
            hql += " AND grade.gradeCor = :gradeCor ";
        }

        // As with the other non-note sources, there is no movimentacao or idTipoMovimento
        // parameter to bind.
        Query q = s.createQuery(hql);

        q.setShort("filtrarData", filtrarData);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setShort("filtrarProduto", filtrarProduto);
        q.setLong("produtoInicial", produtoInicial);
        q.setLong("produtoFinal", produtoFinal);
        q.setShort("filtrarCentroEstoque", filtrarCentroEstoque);
        q.setParameterList("centroEstoque", centroEstoque);
        q.setLong("idEmpresa", idEmpresa);
        if (gradeCor != null) {
            q.setEntity("gradeCor", gradeCor);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * The order of steps matters. The list is sorted first, so each product's rows are contiguous
     * and chronological, which the walks need to detect a product change. Opening balances are
     * taken on the day before dataInicial. For tipoEstoque 0 they are preloaded for the whole
     * product range; for other types the walks query third-party balances per product. Rows for
     * products without movements are appended after the walk, so they are not sorted and get no
     * CAMPO20.
     */
    private void processaMovimentos(List livroModelo3, Date dataInicial, Short tipoEstoque, Short filtrarProduto, Long idProdutoInicial, Long idProdutoFinal, Empresa empresa, Date dataFinal, Long tipoMovimento, Boolean exibirProdutosSemMovimentos, Short filtrarCentroEstoque, Object[] centroEstoque, Short movimentacao, GradeCor gradeCor) throws ExceptionService {
        getListaOrdenada(livroModelo3);
        // For example, a dataInicial on day 10 gives opening balances as of day 9.
        Date dataSaldoInicial = DateUtil.previousDays(dataInicial, 1);
        List<SaldoEstoqueGeralBasico> saldosAnteriores = new ArrayList<SaldoEstoqueGeralBasico>();
        if (tipoEstoque == 0) {
            // The range bounds are loaded as Produto entities because the balance lookup takes
            // entities. idProdutoInicial and idProdutoFinal are used here whatever filtrarProduto
            // holds.
            Produto produtoInicial = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOProduto(), idProdutoInicial);
            Produto produtoFinal = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOProduto(), idProdutoFinal);
            saldosAnteriores = findSaldoProdutoLivroModelo3(produtoInicial, produtoFinal, dataSaldoInicial, empresa, filtrarCentroEstoque, centroEstoque, gradeCor);
        }
        // The value 0 selects cost valuation, the same value that made the note queries compute
        // CAMPO18 from grade cost; any other value selects note valuation.
        if (movimentacao == 0) {
            processarMovimentosValorCusto(livroModelo3, saldosAnteriores, tipoEstoque, dataSaldoInicial, tipoMovimento);
        } else {
            processarMovimentosValorNota(livroModelo3, saldosAnteriores, tipoEstoque, dataSaldoInicial, tipoMovimento);
        }

        // gera produtos que não tiveram movimento no período.
        if (exibirProdutosSemMovimentos) {
            List produtosSemMovimentos = new ArrayList();
            List produtos;
            // With the filter off, every product returned by the DAO's simpleFindAll is checked,
            // not only those in any range.
            if (filtrarProduto.equals((short) 1)) {
                produtos = getProdutos(idProdutoInicial, idProdutoFinal);
            } else {
                produtos = (List) CoreService.simpleFindAll(CoreDAOFactory.getInstance().getDAOProduto());
            }

            // A product counts as moved if any row in livroModelo3 has its ID_PRO. Otherwise it is
            // kept only if its SPED item type is in the accepted list, the same filter the queries
            // apply. The scan compares every product with every row.
            Produto produto;
            Boolean isEquals = false;
            for (Object p : produtos) {
                produto = (Produto) p;
                for (Object o : livroModelo3) {
                    HashMap map = (HashMap) o;
                    Long idProd = (Long) map.get("ID_PRO");
                    if (produto.getIdentificador().equals(idProd)) {
                        isEquals = true;
                    }
                }
                if (!isEquals) {
                    if (produtoIsValid(produto)) {
                        produtosSemMovimentos.add(produto);
                    }
                }
                // The flag is reset for the next product; without the reset, one match would mark
                // every later product as moved.
                isEquals = false;
            }
            // Same value as dataSaldoInicial above: the day before the period.
            Date dataSaldoAnterior = DateUtil.previousDays(dataInicial, 1);

            for (Object p : produtosSemMovimentos) {
                produto = (Produto) p;
                // Synthetic rows carry only ID_PRO, the company and product description fields,
                // and CAMPO8. ID_EMP, CAMPO9, CAMPO12, CAMPO15 and CAMPO20 are absent. A missing
                // unit or NCM becomes an empty string.
                HashMap map = new HashMap();
                map.put("ID_PRO", produto.getIdentificador());
                map.put("CAMPO1", empresa.getPessoa().getNome());
                map.put("CAMPO2", empresa.getPessoa().getComplemento().getCnpj());
                map.put("CAMPO3", empresa.getPessoa().getComplemento().getInscEst());
                map.put("CAMPO5", produto.getNome());
                if (produto.getUnidadeMedida() != null) {
                    map.put("CAMPO6", produto.getUnidadeMedida().getSigla());
                } else {
                    map.put("CAMPO6", "");
                }
                if (produto.getNcm() != null) {
                    map.put("CAMPO7", produto.getNcm().getCodigo());
                } else {
                    map.put("CAMPO7", "");
                }
                // For tipoEstoque 0, the opening quantity comes from the single-product balance
                // lookup. For other types it comes from the third-party balance DAO, with type 2
                // when tipoEstoque is 1 and 6 for any other value. A null or absent value becomes
                // 0.
                if (tipoEstoque == 0) {
                    HashMap campo8 = findSaldoProdutoLivroModelo3(produto, dataSaldoAnterior, empresa, filtrarCentroEstoque, centroEstoque, gradeCor);
                    System.out.println("Id. Produto: " + produto.getIdentificador());
                    if (campo8 != null) {
                        map.put("CAMPO8", campo8.get("CAMPO8") != null ? (Double) campo8.get("CAMPO8") : 0d);

                    } else {
                        map.put("CAMPO8", 0d);
                    }
                } else {
                    Double campo8 = CoreDAOFactory.getInstance().getDAOSaldoEstoqueTerceiros().findaSaldoTerceirosAnteriorByProduto(tipoEstoque == 1 ? 2 : 6, dataSaldoAnterior, empresa.getIdentificador(), tipoMovimento, produto.getIdentificador());
                    map.put("CAMPO8", campo8 != null ? campo8 : 0d);
                }
                // Only products with a positive opening quantity are appended, so a balance of 0
                // or -2 produces no row.
                Double campo8 = (Double) map.get("CAMPO8");
                if (campo8 != null && campo8 > 0) {
                    livroModelo3.add(map);
                }
            }
        }
    }

    /**
     * Sorts in place by ID_PRO, then CAMPO12, then CAMPO15 ascending. It returns the same list, or
     * null for a null list, and the caller ignores the return value. Rows marked 0 are entries and
     * rows marked 1 are exits, so a day's entries come before that day's exits and an exit's
     * average includes same-day entries. For example, product 7 with an exit and an entry on one
     * date sorts as entry, then exit. Each row needs non-null ID_PRO, CAMPO12 and CAMPO15.
     */
    private Collection getListaOrdenada(List movimentos) {
        if (movimentos != null) {
            Collections.sort(movimentos, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    HashMap hash = (HashMap) o1;
                    HashMap hash2 = (HashMap) o2;
                    Long idProuduto1 = (Long) hash.get("ID_PRO");
                    Long idProuduto2 = (Long) hash2.get("ID_PRO");
                    Date data1 = (Date) hash.get("CAMPO12");
                    Date data2 = (Date) hash2.get("CAMPO12");
                    Integer entSai1 = (Integer) hash.get("CAMPO15");
                    Integer entSai2 = (Integer) hash2.get("CAMPO15");

                    if (idProuduto1.equals(idProuduto2)) {
                        if (data1.equals(data2)) {
                            return entSai1.compareTo(entSai2);
                        }
                        return data1.compareTo(data2);
                    }
                    return idProuduto1.compareTo(idProuduto2);
                }
            });
            return movimentos;
        }
        return null;
    }

    /**
     * Remaps the raw cfopIndustrializacao value: 1 becomes 2, and 0, any other value or null
     * becomes 3. The maps are changed in place and the same list is returned.
     */
    private List processaCampo16(List movimentosTerceiros) {
        Integer campo16;
        for (Object o : movimentosTerceiros) {
            HashMap map = (HashMap) o;
            campo16 = (Integer) map.get("CAMPO16");
            if (campo16 != null) {
                campo16 = (campo16 == 1) ? 2 : 3;
                map.put("CAMPO16", campo16);
            } else {
                campo16 = 3;
                map.put("CAMPO16", campo16);
            }
        }
        return movimentosTerceiros;
    }

    /**
     * Loads every product whose id lies in the inclusive range, with no company or item-type
     * filter; produtoIsValid filters item type afterwards.
     */
    private List getProdutos(Long idProdutoInicial, Long idProdutoFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select p "
                + " from Produto p "
                + " where p.identificador between :produtoInicial and :produtoFinal");
        q.setLong("produtoInicial", idProdutoInicial);
        q.setLong("produtoFinal", idProdutoFinal);
        return q.list();
    }

    /**
     * Accepts a product only if its SPED item-type code is one of the codes the queries filter on.
     * The product must have a non-null tipoIemSped.
     */
    private boolean produtoIsValid(Produto produto) {
        List codigosAceitos = Arrays.asList("00", "01", "02", "03", "04", "05", "06", "10");
        String codigoItemSped = produto.getTipoIemSped().getCodigo();
        if (codigosAceitos.contains(codigoItemSped)) {
            return true;
        }
        return false;
    }

    /**
     * Only the value 2 changes, to 0; 1 and every other value stay as they are. Each row must have
     * a non-null CAMPO15, because it is unboxed for the comparison.
     */
    private void trocaFatEntradaEntrada(List data) {
        for (Object o : data) {
            HashMap h = (HashMap) o;
            Integer entSai = (Integer) h.get("CAMPO15");
            if (entSai == 2) {
                h.put("CAMPO15", 0);
            }
        }
    }

    /**
     * Cost valuation walk over the sorted list. A change of ID_PRO starts a new product: the
     * running quantity and value restart, and the opening quantity is written into that first
     * row's CAMPO8. Each row then gets CAMPO20, the running quantity after the row, and CAMPO18,
     * the value assigned to it. For tipoEstoque 0, 1 and 2 every exit is repriced at the running
     * average, while entries keep their queried value.
     */
    private void processarMovimentosValorCusto(List livroModelo3, List<SaldoEstoqueGeralBasico> saldosAnteriores, Short tipoEstoque, Date dataSaldoInicial, Long tipoMovimento) {
        // These running totals carry from one row to the next and are reset only when the product
        // changes.
        Double saldoQtdAnterior = 0d;
        Double saldoVlrAnterior = 0d;
        Long idProduto = null;
        for (Object o : livroModelo3) {
            HashMap map = (HashMap) o;
            // Comparing with the previous row's id works only because the list is sorted by
            // ID_PRO. For rows of products 5, 5, 8, the balance restarts at the first 5 and at 8.
            if (idProduto == null || idProduto.longValue() != ((Long) map.get("ID_PRO"))) {
                idProduto = (Long) map.get("ID_PRO");
                saldoQtdAnterior = 0d;
                saldoVlrAnterior = 0d;
                // A product with no entry in saldosAnteriores starts at 0, and its first row gets
                // no CAMPO8.
                if (tipoEstoque == 0) {
                    for (SaldoEstoqueGeralBasico s : saldosAnteriores) {
                        if (s.getIdProduto().equals(idProduto)) {
                            map.put("CAMPO8", s.getQuantidade());
                            saldoQtdAnterior = s.getQuantidade();
                            saldoVlrAnterior = (Double) map.get("CAMPO18");
                            break;
                        }
                    }
                } else {
                    // The query uses the row's own ID_EMP, with type 2 for tipoEstoque 1 and 6
                    // otherwise. The running value stays 0 in this branch, and a null result is
                    // normalised below.
                    saldoQtdAnterior = CoreDAOFactory.getInstance().getDAOSaldoEstoqueTerceiros().findaSaldoTerceirosAnteriorByProduto(tipoEstoque == 1 ? 2 : 6, dataSaldoInicial, (Long) map.get("ID_EMP"), tipoMovimento, (Long) map.get("ID_PRO"));
                    map.put("CAMPO8", saldoQtdAnterior);
                }
            }
            // The DAO or a balance entry can return null, so both totals are forced to 0 before
            // any arithmetic.
            saldoQtdAnterior = saldoQtdAnterior == null ? 0d : saldoQtdAnterior.doubleValue();
            saldoVlrAnterior = saldoVlrAnterior == null ? 0d : saldoVlrAnterior.doubleValue();
            // Only the value 1 is an exit; 0 and any other value take the entry branch.
            if (((Integer) map.get("CAMPO15")) == 1) { // Saida
                Double qtdParcial = (Double) map.get("CAMPO17");
                qtdParcial = qtdParcial == null ? 0d : qtdParcial.doubleValue();
                Double valorMovimentacao = (Double) map.get("CAMPO18");
                valorMovimentacao = valorMovimentacao == null ? 0d : valorMovimentacao.doubleValue();
                // Average-cost exit: the value is the running value divided by the running
                // quantity, times the exit quantity. For example, a balance of 10 units worth 50.0
                // and an exit of 4 give 20.0, leaving 6 units worth 30.0.
                if (tipoEstoque == 0 || tipoEstoque == 1) {// Fisico ou 3ros
                    // With a zero quantity balance there is no average cost, so the exit is
                    // valued at 0.
                    valorMovimentacao = saldoQtdAnterior == 0 ? 0d : ((saldoVlrAnterior / saldoQtdAnterior) * qtdParcial);
                    saldoVlrAnterior = saldoVlrAnterior - valorMovimentacao;
                    saldoQtdAnterior = saldoQtdAnterior - qtdParcial;
                } else if (tipoEstoque == 2) {//Em 3ros
                    valorMovimentacao = saldoQtdAnterior == 0 ? 0d : ((saldoVlrAnterior / saldoQtdAnterior) * qtdParcial);
                    saldoVlrAnterior = saldoVlrAnterior + valorMovimentacao;
                    saldoQtdAnterior = saldoQtdAnterior + qtdParcial;
                }
                // CAMPO18 is overwritten, so in this mode the exit value computed by the query is
                // discarded.
                map.put("CAMPO20", saldoQtdAnterior);
                map.put("CAMPO18", valorMovimentacao);
            } else { // Entrada
                Double qtdParcial = (Double) map.get("CAMPO17");
                qtdParcial = qtdParcial == null ? 0d : qtdParcial.doubleValue();
                Double valorMovimentacao = (Double) map.get("CAMPO18");
                valorMovimentacao = valorMovimentacao == null ? 0d : valorMovimentacao.doubleValue();
                // Entries add their queried quantity and value. For example, 6 units worth 30.0
                // plus an entry of 4 worth 24.0 gives 10 units worth 54.0, so the next average is
                // 5.4.
                if (tipoEstoque == 0 || tipoEstoque == 1) {// Fisico ou 3ros
                    saldoQtdAnterior = saldoQtdAnterior + qtdParcial;
                    saldoVlrAnterior = saldoVlrAnterior + valorMovimentacao;
                } else if (tipoEstoque == 2) {//Em 3ros
                    saldoQtdAnterior = saldoQtdAnterior - qtdParcial;
                    saldoVlrAnterior = saldoVlrAnterior - valorMovimentacao;
                }
                map.put("CAMPO20", saldoQtdAnterior);
                map.put("CAMPO18", valorMovimentacao);
            }
        }
    }

    /**
     * Note valuation walk, with the same structure, seeding and sign rules as
     * processarMovimentosValorCusto. The difference is in exits: rows whose CAMPO9 is 'NF' keep
     * the value the query computed from the note's unit value, and exits from any other source are
     * priced at the running average. Third-party note rows are always entries and requisitions are
     * always exits, so in practice own-note exits keep their value and requisition exits are
     * averaged.
     */
    private void processarMovimentosValorNota(List livroModelo3, List<SaldoEstoqueGeralBasico> saldosAnteriores, Short tipoEstoque, Date dataSaldoInicial, Long tipoMovimento) {
        Double saldoQtdAnterior = 0d;
        Double saldoVlrAnterior = 0d;
        Long idProduto = null;
        for (Object o : livroModelo3) {
            HashMap map = (HashMap) o;
            // A product change is detected the same way as in the cost walk, so this also depends
            // on the list being sorted by ID_PRO.
            if (idProduto == null || idProduto.longValue() != ((Long) map.get("ID_PRO"))) {
                idProduto = (Long) map.get("ID_PRO");
                saldoQtdAnterior = 0d;
                saldoVlrAnterior = 0d;
                if (tipoEstoque == 0) {
                    for (SaldoEstoqueGeralBasico s : saldosAnteriores) {
                        if (s.getIdProduto().equals(idProduto)) {
                            map.put("CAMPO8", s.getQuantidade());
                            saldoQtdAnterior = s.getQuantidade();
                            saldoVlrAnterior = (Double) map.get("CAMPO18");
                            break;
                        }
                    }
                } else {
                    // The third-party opening quantity uses the same type mapping: 2 for
                    // tipoEstoque 1, 6 for any other non-zero value.
                    saldoQtdAnterior = CoreDAOFactory.getInstance().getDAOSaldoEstoqueTerceiros().findaSaldoTerceirosAnteriorByProduto(tipoEstoque == 1 ? 2 : 6, dataSaldoInicial, (Long) map.get("ID_EMP"), tipoMovimento, (Long) map.get("ID_PRO"));
                    map.put("CAMPO8", saldoQtdAnterior);
                }
            }
            saldoQtdAnterior = saldoQtdAnterior == null ? 0d : saldoQtdAnterior.doubleValue();
            saldoVlrAnterior = saldoVlrAnterior == null ? 0d : saldoVlrAnterior.doubleValue();
            if (((Integer) map.get("CAMPO15")) == 1) { // Saida
                Double qtdParcial = (Double) map.get("CAMPO17");
                qtdParcial = qtdParcial == null ? 0d : qtdParcial.doubleValue();
                Double valorMovimentacao = (Double) map.get("CAMPO18");
                valorMovimentacao = valorMovimentacao == null ? 0d : valorMovimentacao.doubleValue();
                // For example, with 10 units worth 50.0, a 'REQ' exit of 2 is valued 10.0. An 'NF'
                // exit of 2 with a queried value of 18.0 stays 18.0 and lowers the running value
                // to 32.0. Every row must carry CAMPO9; the synthetic rows lack it, but they are
                // appended only after this walk.
                if (!((String) map.get("CAMPO9")).equals("NF")) {
                    valorMovimentacao = saldoQtdAnterior == 0 ? 0d : ((saldoVlrAnterior / saldoQtdAnterior) * qtdParcial);
                }
                if (tipoEstoque == 0 || tipoEstoque == 1) {// Fisico ou 3ros
                    saldoVlrAnterior = saldoVlrAnterior - valorMovimentacao;
                    saldoQtdAnterior = saldoQtdAnterior - qtdParcial;
                } else if (tipoEstoque == 2) {//Em 3ros
                    saldoVlrAnterior = saldoVlrAnterior + valorMovimentacao;
                    saldoQtdAnterior = saldoQtdAnterior + qtdParcial;
                }
                map.put("CAMPO20", saldoQtdAnterior);
                map.put("CAMPO18", valorMovimentacao);
            } else { // Entrada
                Double qtdParcial = (Double) map.get("CAMPO17");
                qtdParcial = qtdParcial == null ? 0d : qtdParcial.doubleValue();
                Double valorMovimentacao = (Double) map.get("CAMPO18");
                valorMovimentacao = valorMovimentacao == null ? 0d : valorMovimentacao.doubleValue();
                // Entries add their queried value, which in this mode comes from the note's unit
                // value for note rows.
                if (tipoEstoque == 0 || tipoEstoque == 1) {// Fisico ou 3ros
                    saldoQtdAnterior = saldoQtdAnterior + qtdParcial;
                    saldoVlrAnterior = saldoVlrAnterior + valorMovimentacao;
                } else if (tipoEstoque == 2) {//Em 3ros
                    saldoQtdAnterior = saldoQtdAnterior - qtdParcial;
                    saldoVlrAnterior = saldoVlrAnterior - valorMovimentacao;
                }
                map.put("CAMPO20", saldoQtdAnterior);
                map.put("CAMPO18", valorMovimentacao);
            }
        }
    }

    /**
     * Opening balance for a single product, used for the rows appended for products without
     * movements. A null date means the current moment. The result map holds CAMPO8, the quantity,
     * and CAMPO18, the summed valorMedio values. The method never returns null; when the list
     * lookup returns null the map is empty and the caller reads 0.
     */
    private HashMap findSaldoProdutoLivroModelo3(Produto produto, Date dataIn, Empresa empresa, Short filtrarCentroEstoque, Object[] centroEstoque, GradeCor gradeCor) throws ExceptionService {
        if (dataIn == null) {
            dataIn = new Date();
        }

        HashMap h = new HashMap();

        Double valorMedio = 0d;
        Double quantidade = 0d;
        // With the center filter on, each selected id is loaded as a CentroEstoque and queried
        // separately. The ids must be Long.
        if (filtrarCentroEstoque.equals((short) 1)) {
            for (Object object : centroEstoque) {
                Long idCentroEstoque = (Long) object;
                CentroEstoque centroEst = (CentroEstoque) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOCentroEstoque(), idCentroEstoque);
                SaldoEstoqueGeralBasico s = SaldoEstoqueUtilities.findSaldoGradeCorCentroEstoqueBasico(produto, gradeCor, dataIn, centroEst, empresa, EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_TUDO, EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null);
                // A center whose lookup returns null adds nothing. For example, centers with 4 and
                // 3 units give CAMPO8 7.0.
                if (s != null) {
                    valorMedio = valorMedio + s.getValorMedio();
                    quantidade = quantidade + s.getQuantidade();
                }
            }
            h.put("CAMPO8", quantidade);
            h.put("CAMPO18", valorMedio);
        } else {

            // The product and GradeCor are passed as both bounds of the range and the center
            // bounds are null, unlike the per-center branch. Quantities and valorMedio are summed
            // over whatever the list holds.
            List<SaldoEstoqueGeralBasico> saldos = SaldoEstoqueUtilities.findSaldoGradeCorCentroEstoqueListaBasico(produto, produto, gradeCor, gradeCor, dataIn, null, null, empresa, empresa, EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_TUDO, EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null);
            if (saldos != null) {
                Double qtde = 0d;
                Double valor = 0d;
                for (SaldoEstoqueGeralBasico s : saldos) {
                    qtde = qtde + s.getQuantidade();
                    valor = valor + s.getValorMedio();
                }
                h.put("CAMPO8", qtde);
                h.put("CAMPO18", valor);
            }
        }
        return h;
    }

    /**
     * Opening balances for the whole product range, used by processaMovimentos for tipoEstoque 0
     * and matched to rows by product id. Unlike the single-product version, it requests the
     * SOMENTE_QTD loading type, and the walks read only getQuantidade from the results. It never
     * returns null.
     */
    public List<SaldoEstoqueGeralBasico> findSaldoProdutoLivroModelo3(Produto produtoInicial, Produto produtoFinal, Date dataIn, Empresa empresa, Short filtrarCentroEstoque, Object[] centroEstoque, GradeCor gradeCor) throws ExceptionService {
        if (dataIn == null) {
            dataIn = new Date();
        }

        List<SaldoEstoqueGeralBasico> todosSaldos = new ArrayList<SaldoEstoqueGeralBasico>();
        // With the center filter on, the product range is queried per center and the results are
        // merged by product id.
        if (filtrarCentroEstoque.equals((short) 1)) {
            // When the same product appears in several centers, its quantity is added to the first
            // object kept for it, and later ones are not added. For example, product 9 with 5
            // units in center A and 3 in center B yields one entry of 8. The kept object is the
            // one the utility returned, and it is modified in place.
            for (Object object : centroEstoque) {
                Long idCentroEstoque = (Long) object;
                CentroEstoque centroEst = (CentroEstoque) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOCentroEstoque(), idCentroEstoque);
                for (SaldoEstoqueGeralBasico s : SaldoEstoqueUtilities.findSaldoGradeCorCentroEstoqueListaBasico(produtoInicial, produtoFinal, gradeCor, gradeCor, dataIn, centroEst, centroEst, empresa, empresa, EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_TUDO, EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null)) {
                    boolean achou = false;
                    for (Object obj : todosSaldos) {
                        SaldoEstoqueGeralBasico ss = (SaldoEstoqueGeralBasico) obj;
                        if (ss.getIdProduto().equals(s.getIdProduto())) {
                            ss.setQuantidade(ss.getQuantidade() + s.getQuantidade());
                            achou = true;
                        }
                    }
                    if (!achou) {
                        todosSaldos.add(s);
                    }
                }
            }
            return todosSaldos;
        } else {
            List<SaldoEstoqueGeralBasico> saldos = SaldoEstoqueUtilities.findSaldoGradeCorCentroEstoqueListaBasico(produtoInicial, produtoFinal, gradeCor, gradeCor, dataIn, null, null, empresa, empresa, EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_TUDO, EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null);
            if (saldos != null) {
                todosSaldos.addAll(saldos);
                return todosSaldos;
            }
        }
        // Reached only when the unfiltered lookup returns null, giving the caller an empty list so
        // every product starts at 0.
        return new ArrayList<SaldoEstoqueGeralBasico>();
    }
}
