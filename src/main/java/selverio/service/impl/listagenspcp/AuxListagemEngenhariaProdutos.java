/*
 * Builds the product engineering listing as a JasperReports print. gerarRelatorio first caches
 * stock balances and the grade-color ids that have an active formulation. It then selects
 * formulations by a formulation, group or product id range and expands each one recursively into
 * its leaf items. Each leaf row gets its scaled quantity, its average-price cost, its last
 * purchase cost and the parent formulation's columns, and every row of a formulation then receives
 * that formulation's cost totals. Both caches are instance state, so loadSaldos has to run before
 * any expansion on the same instance.
 */
package selverio.service.impl.listagenspcp;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.impl.SaldoEstoqueGeralBasico;
import selverio.model.vo.Empresa;
import selverio.model.vo.Nodo;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds per-report caches, so one instance serves one report run.
 */
class AuxListagemEngenhariaProdutos {

    /**
     * Stock balances filled by loadSaldos and scanned linearly by getPrecoMedioGradeCor to find
     * the average value of a grade-color.
     */
    private List<SaldoEstoqueGeralBasico> saldoEstoqueProdutoUnificado = new ArrayList<SaldoEstoqueGeralBasico>();
    /**
     * Grade-color ids, not formulation ids, that have at least one active formulation.
     * existeFormulacao checks this list so that only those ids reach the database query in
     * getGradeFormulaProduto.
     */
    private List<Long> formulacoesExistentes = new ArrayList<Long>();
    private List<HashMap> ultimoCusto = new ArrayList<HashMap>();

    JasperPrint gerarRelatorio(Integer tipoRel, Long gradeFormIn, Long gradeFormFinal, Long grupoInicial, Long grupoFinal,
            Long produtoInicial, Long produtoFinal, Nodo nodo, String fecho, Map parametros, Empresa empresa, Integer nivel, Double qtdeReferencia, Date dataConsulta)
            throws ExceptionService {

        //Carrega saldos de estoque e formulacoes ativas
        loadSaldos(empresa, dataConsulta);

        //Seta os parametros no relatorio
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", parametros).setAttribute("nodo", nodo), "setarParametrosRelatorio");

        //Pega o caminho do relatorio compilado
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "manufatura" + File.separator + "linhaproducao" + File.separator + "listagens" + File.separator + "listagemengenhariaprodutos" + File.separator + "LISTAGEM_ENGENHARIA_PRODUTOS.jasper";

        List dados = getDados(tipoRel, gradeFormIn, gradeFormFinal, grupoInicial, grupoFinal, produtoInicial, produtoFinal, empresa, nivel, qtdeReferencia);

        CoreRequestContext r = new CoreRequestContext();

        r.setAttribute("path", path);
        r.setAttribute("parametros", parametros);
        r.setAttribute("dados", dados);

        return (JasperPrint) CoreServiceFactory.getCoreReportService().execute(r, "getJasperPrintDataSource");
    }

    private List getDados(Integer tipoRel, Long gradeFormIn, Long gradeFormFinal, Long grupoInicial, Long grupoFinal,
            Long produtoInicial, Long produtoFinal, Empresa empresa, Integer nivel, Double qtdeReferencia) throws ExceptionService {
        List<HashMap> formulacoes = new LinkedList<HashMap>();

        // Value 0 selects by formulation id range, 1 by product group range, and any other value
        // by product id range. Each range includes both ends, because the queries use HQL between.
        if (tipoRel == 0) {
            formulacoes = getFormulacoesFormulacao(gradeFormIn, gradeFormFinal);
        } else if (tipoRel == 1) {
            formulacoes = getFormulacoes(grupoInicial, grupoFinal);
        } else {
            formulacoes = getFormulacoesProdutos(produtoInicial, produtoFinal);
        }

        List dados = new LinkedList();
        for (HashMap gfProd : formulacoes) {
            Long idFormulacao = (Long) gfProd.get("idFormulacao");

            // Expansion starts at level 1, and the reference quantity is the multiplier for the
            // first level of items.
            List formItens = getItens(gfProd, idFormulacao, 1, empresa, nivel, qtdeReferencia);
            dados.addAll(formItens);
            // Totals are written after the rows were added to dados. The maps are shared
            // references, so the totals still appear in the returned list.
            putValorTotal(formItens, qtdeReferencia);
        }

        return dados;
    }

    /**
     * Expande recursivamente os itens da formulacao ate o nivel maximo,
     * multiplicando as quantidades pela quantidade de referencia.
     */
    private List getItens(final HashMap hPai, Long idGradeFormulaProduto, int nivel, Empresa empresa, Integer nivelMax, double qtdRef) throws ExceptionService {

        Double quantidade = null;
        LinkedList itens = new LinkedList();

        // Past the maximum depth nothing is returned. A sub-formulation found at the last allowed
        // level therefore contributes no rows at all, not even a single line for itself.
        if (nivel > nivelMax) {
            return itens;
        }

        List<HashMap> itensFormulacao = getItensFormulacao(idGradeFormulaProduto);
        for (HashMap item : itensFormulacao) {
            Long idGradeCor = (Long) item.get("idGradeCor");
            Long idProduto = (Long) item.get("idProduto");
            quantidade = (Double) item.get("quantidade");
            // Quantities compound through the levels. With qtdRef 2 and an item quantity of 0.5
            // this gives 1.0, and an item of quantity 3 inside that sub-formulation then becomes
            // 3.0.
            quantidade = quantidade * qtdRef;
            Long auxItem = getGradeFormulaProduto(idGradeCor);

            // The scaled quantity overwrites the raw one in the row map the query returned.
            item.put("quantidade", quantidade);

            /**
             * É formulacao
             */
            if (auxItem != null) {
                // A sub-formulation is replaced by its own items one level deeper. Those items
                // keep the top-level parent columns (hPai), and the intermediate item itself is
                // not added.
                itens.addAll(getItens(hPai, auxItem, nivel + 1, empresa, nivelMax, quantidade));
            } else {
                item.put("nivel", nivel);
                // Both cost columns are multiplied by the scaled quantity, so they hold line
                // costs, not unit prices.
                item.put("precoMedio", getPrecoMedioGradeCor(idGradeCor) * quantidade);
                item.putAll(getUltPrecoCusto(idProduto, empresa, quantidade));
                // The parent aliases do not clash with the item aliases, so this adds the
                // formulation columns to each leaf row.
                item.putAll(hPai);
                itens.add(item);
            }
        }
        return itens;
    }

    private Long getGradeFormulaProduto(Long idGradeCor) throws ExceptionService {

        // The in-memory check avoids running one query for every plain item.
        if (!existeFormulacao(idGradeCor)) {
            return null;
        }

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select g.identificador from GradeFormulaProduto g where g.gradeCor.identificador=:grade and g.ativo = :ativo");
        q.setLong("grade", idGradeCor);
        q.setShort("ativo", (short) 1);
        // Limiting the result to one row keeps uniqueResult from throwing when a grade-color has
        // more than one active formulation. Without an order by, which of them comes back is not
        // fixed.
        q.setMaxResults(1);
        return (Long) q.uniqueResult();
    }

    private Double getPrecoMedioGradeCor(Long idGradeCor) throws ExceptionService {

        // The first matching balance wins. No match, or a null average value, yields 0.0, so that
        // item's line cost is zero.
        for (SaldoEstoqueGeralBasico h : saldoEstoqueProdutoUnificado) {
            Long idGradeAux = h.getIdGradeCor();

            if (idGradeCor.equals(idGradeAux)) {
                Double precoMedio = h.getValorMedio();
                return precoMedio != null ? precoMedio : 0.0;
            }
        }

        return 0.0;
    }

    private HashMap getUltPrecoCusto(Long idProduto, Empresa empresa, Double quantidade) {
        HashMap found = CoreDAOFactory.getInstance().getDAONotaFiscalTerceiros().findUltPrecoCustoData(idProduto, empresa.getIdentificador());

        // A missing last cost is treated as 0.0, which makes the line cost 0.
        Double valorCusto = (Double) found.get("ULT_VALOR_CUSTO");
        valorCusto = valorCusto == null ? 0.0 : valorCusto;

        found.put("ultPrecoCusto", valorCusto * quantidade);
        // Copies the date under a camel-case key next to ultPrecoCusto; the upper-case original
        // stays in the map as well.
        found.put("dataUltCusto", found.get("DATA_ULT_CUSTO"));

        return found;
    }

    /**
     * The inner join on the product group drops products that have no group. Especie and
     * subespecie are left joins, so their columns are null when absent. The aliases become the map
     * keys that getDados reads and getItens copies into each leaf row.
     */
    private List<HashMap> getFormulacoes(Long grupoIn, Long grupoFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct"
                + " g.identificador as idFormulacao"
                + " , p.identificador as idProdutoFormulacao"
                + " , c.nome as gradeProdutoFormulacao"
                + " , p.nome as produtoFormulacao"
                + " , p.codigoAuxiliar as codAuxProdutoFormulacao"
                + " , un.sigla as unidadeMedidaFormulacao"
                + " , e.nome as especieFormulacao"
                + " , g.descricao as formulaFormulacao"
                + " , s.nome as subespecieFormulacao"
                + " from"
                + " GradeFormulaProduto g"
                + " inner join g.gradeCor gc"
                + " inner join gc.cor c "
                + " inner join gc.produtoGrade pg"
                + " inner join pg.produto p"
                + " inner join p.unidadeMedida un"
                + " inner join p.grupoProdutos gr"
                + " left join p.especie e"
                + " left join p.subEspecie s"
                + " where"
                + " gr.identificador between :grupoInicial and :grupoFinal");

        q.setLong("grupoInicial", grupoIn);
        q.setLong("grupoFinal", grupoFinal);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();

    }

    /**
     * Returns the same columns as getFormulacoes, filtered by the formulation's own id and without
     * the group join.
     */
    private List<HashMap> getFormulacoesFormulacao(Long gradeFormIn, Long gradeFormFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct"
                + " g.identificador as idFormulacao"
                + " , p.identificador as idProdutoFormulacao"
                + " , c.nome as gradeProdutoFormulacao"
                + " , p.nome as produtoFormulacao"
                + " , p.codigoAuxiliar as codAuxProdutoFormulacao"
                + " , un.sigla as unidadeMedidaFormulacao"
                + " , e.nome as especieFormulacao"
                + " , g.descricao as formulaFormulacao"
                + " , s.nome as subespecieFormulacao"
                + " from"
                + " GradeFormulaProduto g"
                + " inner join g.gradeCor gc"
                + " inner join gc.cor c "
                + " inner join gc.produtoGrade pg"
                + " inner join pg.produto p"
                + " inner join p.unidadeMedida un"
                + " left join p.especie e"
                + " left join p.subEspecie s"
                + " where"
                + " g.identificador between :formIn and :formFim");

        q.setLong("formIn", gradeFormIn);
        q.setLong("formFim", gradeFormFinal);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();

    }

    /**
     * Returns the same columns, filtered by the id of the formulated product.
     */
    private List<HashMap> getFormulacoesProdutos(Long produtoInicial, Long produtoFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct"
                + " g.identificador as idFormulacao"
                + " , p.identificador as idProdutoFormulacao"
                + " , c.nome as gradeProdutoFormulacao"
                + " , p.nome as produtoFormulacao"
                + " , p.codigoAuxiliar as codAuxProdutoFormulacao"
                + " , un.sigla as unidadeMedidaFormulacao"
                + " , e.nome as especieFormulacao"
                + " , g.descricao as formulaFormulacao"
                + " , s.nome as subespecieFormulacao"
                + " from"
                + " GradeFormulaProduto g"
                + " inner join g.gradeCor gc"
                + " inner join gc.cor c "
                + " inner join gc.produtoGrade pg"
                + " inner join pg.produto p"
                + " inner join p.unidadeMedida un"
                + " left join p.especie e"
                + " left join p.subEspecie s"
                + " where"
                + " p.identificador between :prodInicial and :prodFinal");

        q.setLong("prodInicial", produtoInicial);
        q.setLong("prodFinal", produtoFinal);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Sums both line-cost columns over all leaf rows of one formulation and stamps the same totals
     * on each row. The Qtde variants multiply those totals by the reference quantity. For example,
     * rows with precoMedio 1.0 and 3.0 and a reference quantity of 2 give custoTotalPrecoMedio 4.0
     * and custoTotalPrecoMedioQtde 8.0. An empty list gets no rows stamped.
     */
    private void putValorTotal(List<HashMap> dados, Double qtdeReferencia) {

        double vlrTotalUltCusto = 0;
        double vlrTotalPrecoMedio = 0;

        for (Map h : dados) {
            Double ultPrecoCusto = (Double) h.get("ultPrecoCusto");
            Double precoMedio = (Double) h.get("precoMedio");

            if (ultPrecoCusto != null) {
                vlrTotalPrecoMedio += precoMedio;
            }

            if (precoMedio != null) {
                vlrTotalUltCusto += ultPrecoCusto;
            }
        }

        for (Map h : dados) {
            h.put("custoTotalPrecoMedio", vlrTotalPrecoMedio);
            h.put("custoTotalUltCusto", vlrTotalUltCusto);
            h.put("custoTotalPrecoMedioQtde", vlrTotalPrecoMedio * qtdeReferencia);
            h.put("custoTotalUltCustoQtde", vlrTotalUltCusto * qtdeReferencia);
        }

    }

    /**
     * Returns the direct items of one formulation with their unscaled quantities. Each item's
     * grade-color id is what getItens uses to detect sub-formulations.
     */
    private List<HashMap> getItensFormulacao(Long idGradeFormulaProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select"
                + " c.nome as gradeProduto"
                + " , p.identificador as idProduto"
                + " , p.codigoAuxiliar as  codAuxProduto"
                + " , p.nome as produto"
                + " , un.sigla as unidadeMedida"
                + " , g.quantidade as quantidade"
                + " , gc.identificador as idGradeCor"
                + " from"
                + " ItemGradeFormulaProduto g"
                + " inner join g.gradeFormulaProduto gg"
                + " inner join g.gradeCor gc"
                + " inner join gc.cor c"
                + " inner join gc.produtoGrade pg"
                + " inner join pg.produto p"
                + " inner join p.unidadeMedida un"
                + " where"
                + " gg.identificador =:idFormula");

        q.setLong("idFormula", idGradeFormulaProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    private void loadSaldos(Empresa emp, Date dataConsulta) throws ExceptionService {
        // A null company becomes a null id, which is passed as both the start and the end of the
        // company range.
        Long idEmpresa = (emp != null ? emp.getIdentificador() : null);

        // Fills the balance cache as of dataConsulta, using the one company id for both bounds.
        saldoEstoqueProdutoUnificado = SaldoEstoqueUtilities.findSaldoGradeCorListaBasico(null, null, null, null, dataConsulta, idEmpresa, idEmpresa,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_GRADE, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_TUDO, EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO, (short) 9, (short) 9, null);

        System.out.println("Saldos carregados: " + saldoEstoqueProdutoUnificado.size());

        //carregar lista de formulacoes ativas
        formulacoesExistentes = getFormulacoesExistentes();

        System.out.println("Formulacoes carregadas: " + formulacoesExistentes.size());
    }

    /**
     * Linear scan over the cached ids. It compares primitive values, so equal ids held in distinct
     * Long objects still match.
     */
    private boolean existeFormulacao(Long idGradeCor) {
        for (Long o : formulacoesExistentes) {
            if (o.longValue() == idGradeCor.longValue()) {
                return true;
            }
        }
        return false;
    }

    private List<Long> getFormulacoesExistentes() {
        Session s = CoreBdUtil.getInstance().getSession();
        // Distinct grade-color ids of active formulations (ativo = 1), the same condition that
        // getGradeFormulaProduto uses.
        Query q = s.createQuery("select distinct gc.identificador from GradeFormulaProduto g inner join g.gradeCor gc where g.ativo = :sim");
        q.setShort("sim", (short) 1);

        return q.list();
    }

}
