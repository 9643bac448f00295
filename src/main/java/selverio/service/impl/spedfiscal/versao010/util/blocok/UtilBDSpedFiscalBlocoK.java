/*
 * Builds the production part of a fiscal Bloco K export and the stock balances for an inventory
 * date. It runs Hibernate HQL and native SQL queries and turns each result row, read as a map
 * keyed by the select aliases, into a register object. getBlocoK230 builds K230 rows either
 * grouped by product or one per production communication item, and each K230 row triggers its own
 * K235 consumption query. Only when K230 rows exist does it add product (Reg200) and unit (Reg190)
 * records for produced and consumed items. getSaldoTodosProdutos joins own-stock balances with
 * third-party balances in two directions, each tagged with an indicator resolved through a Spring
 * bean.
 */
package selverio.service.impl.spedfiscal.versao010.util.blocok;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.touchcomp.basementor.constants.enums.indicadorestoquesped.ConstEnumIndicadorEstoqueSped;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.Empresa;
import selverio.model.vo.EstoqueEscrituradoSped;
import selverio.model.vo.IndicadorEstoqueSped;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import com.touchcomp.basementorservice.service.impl.indicadorestoquesped.ServiceIndicadorEstoqueSpedImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao010.model2.Reg190;
import selverio.service.impl.spedfiscal.versao010.model2.Reg200;
import selverio.service.impl.spedfiscal.versao010.model2.Reg210;
import selverio.service.impl.spedfiscal.versao010.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao010.model2.blocok.RegK230;
import selverio.service.impl.spedfiscal.versao010.model2.blocok.RegK235;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields, so every method depends only on its arguments and on the session it obtains
 * from CoreBdUtil for each query; the item-type code filters are repeated in each query and in
 * validarTipoItemSped, so changing the accepted codes means changing every copy.
 */
public class UtilBDSpedFiscalBlocoK {

    /**
     * Only agruparComunicado equal to 1 selects the grouped path; null or any other value, such as
     * 0 or 2, produces one K230 per communication item with its own production-order code and
     * dates.
     */
    public BlocoK getBlocoK230(Empresa empresa, Date dataInicial, Date dataFinal, Short agruparComunicado) {
        BlocoK blocoK = new BlocoK();
        if ((agruparComunicado != null) && (agruparComunicado.equals((short) 1))) {
            blocoK.setRegK230(getRegistrosBlocoK230AndK235Agrupados(empresa, dataInicial, dataFinal));
        } else {
            blocoK.setRegK230(getRegistrosBlocoK230AndK235NaoAgrupados(empresa, dataInicial, dataFinal));
        }
        // The product and unit lists come from separate queries over the same filters rather than
        // from the K230 rows already built. Here both unit queries are appended without merging,
        // so a unit used by both produced and consumed items is added once by each query.
        if ((blocoK.getRegK230() != null) && (!blocoK.getRegK230().isEmpty())) {
            blocoK.getProdutos().addAll(getProdutosBlocoK230(empresa, dataInicial, dataFinal));
            blocoK.getProdutosConsumo().addAll(getProdutosBlocoK235(empresa, dataInicial, dataFinal));
            blocoK.getUnidMedidas().addAll(getUnidMedidasBlocoK230(dataInicial, dataFinal, empresa));
            blocoK.getUnidMedidas().addAll(getUnidMedidasBlocoK235(dataInicial, dataFinal, empresa));
        }
        return blocoK;

    }

    /**
     * Sums quantidadeTotal per produced product across every matching communication whose
     * dataEntradaSaida falls in the period, so the result holds one RegK230 per product with no
     * production-order code or dates set. Only items whose product type code is one of the two
     * bound below ("03" or "04") are included.
     */
    private List<RegK230> getRegistrosBlocoK230AndK235Agrupados(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = ""
                + "select  i.produto.identificador as ID_PRODUTO, "
                + " sum(i.quantidadeTotal) as QUANTIDADE "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim "
                + "and c.dataEntradaSaida between :dataInicial and :dataFinal "
                + "and c.empresa = :empresa "
                + "and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) "
                + " group by i.produto.identificador";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setShort("sim", (short) 1);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");

        // The transformer returns each row as a map keyed by the select aliases, so the keys read
        // in the loop must match the aliases written in the HQL above.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK230> result = new ArrayList<RegK230>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK230 r = new RegK230();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setQtdeProducaoAcabada((Double) h.get("QUANTIDADE"));
            // Runs one K235 query per product row, passing the same period and company, so the
            // consumption is scoped to the same communications that fed this product's summed
            // quantity.
            r.setRegK235(getRegistrosBlocoK235Agrupados(r.getIdProduto(), dataInicial, dataFinal, empresa));
            result.add(r);
        }
        return result;
    }

    /**
     * Sums the requisition grid quantities of items requisitioned for communications that produced
     * idProduto, under the same flag, period and company filters as the parent K230. Rows are
     * grouped by consumed product and substitute, so a material consumed both with and without a
     * given substitute yields separate K235 rows. The consumed product must carry one of seven
     * type codes, and the producing item one of the two K230 codes.
     */
    private List<RegK235> getRegistrosBlocoK235Agrupados(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {

        String hql = ""
                + "select  i.produto.identificador as ID_PRODUTO, "
                + " i.produtoSubstituto.identificador as ID_PRODUTO_SUBSTITUTO, "
                + " sum(g.quantidade) as QUANTIDADE "
                + " from ItemRequisicao i "
                + "inner join i.requisicao r "
                + "inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     ic.produto      = :idProduto "
                + " and c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim "
                + " and c.dataEntradaSaida between :dataInicial and :dataFinal "
                + " and c.empresa = :empresa "
                + " and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " and  (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "       ic.produto.tipoIemSped.codigo = :produtoAcabado) "
                + " group by      i.produto.identificador,"
                + "     i.produtoSubstituto.identificador "
                + ""
                + "";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong("idProduto", idProduto);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setShort("sim", (short) 1);
        q.setString("mercadoriaParaRevenda", "00");
        q.setString("materiaPrima", "01");
        q.setString("embalagem", "02");
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setString("subProduto", "05");
        q.setString("outrosInsumos", "10");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK235> result = new ArrayList<RegK235>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK235 r = new RegK235();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setQtdeConsumida((Double) h.get("QUANTIDADE"));
            r.setIdProdutoSubstituto((Long) h.get("ID_PRODUTO_SUBSTITUTO"));
            // A grouped row can merge requisitions made on different days, so every row takes the
            // period end date as its exit date.
            r.setDataSaida(dataFinal);

            result.add(r);
        }
        return result;
    }

    /**
     * Busca os saldos de todos os produtos dentro da empresa informada
     */
    public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        // The list returned for own stock is a new list built in findSaldoTodosProdutosProprio, so
        // the two third-party lists can be appended to it directly. The order is own stock, then
        // own goods held by third parties, then third-party goods held by the company.
        List result = findSaldoTodosProdutosProprio(dataInventario, empresa);
        result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa));
        result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa));
        return result;
    }

    /**
     * Asks SaldoEstoqueUtilities for product-level balances greater than zero in own stock centres
     * of any availability, loading quantities and values. Each returned balance becomes one entry,
     * with no merging by product here. The product is reached through the grade colour and product
     * grade, and balances whose product fails validarTipoItemSped are dropped.
     */
    private List findSaldoTodosProdutosProprio(Date dataEstoque, Empresa empresa) throws ExceptionService {
        List saldos = SaldoEstoqueUtilities.findSaldoProdutoLista(null, null, dataEstoque, empresa,
                empresa, EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO,
                EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(),
                null);
        List dados = new ArrayList();
        for (Object o : saldos) {
            SaldoEstoqueGeral h = (SaldoEstoqueGeral) o;
            Produto p = h.getGradeCor().getProdutoGrade().getProduto();
            if (validarTipoItemSped(p)) {
                EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
                r.setProduto(p);
                r.setQuantidade(h.getQuantidade());
                // The indicator is looked up again for every accepted row even though it is the
                // same for all of them.
                r.setIndicadorEstoqueSped(getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO));
                dados.add(r);
            }
        }
        return dados;
    }

    /**
     * Fetches the service bean from the Spring context on each call and returns whatever that
     * service maps the given enum constant to.
     */
    private IndicadorEstoqueSped getIndicadorSped(ConstEnumIndicadorEstoqueSped tipo) {
        ServiceIndicadorEstoqueSpedImpl serv = ConfApplicationContext.getBean(ServiceIndicadorEstoqueSpedImpl.class);
        return serv.get(tipo);
    }

    /**
     * Busca os saldos de todos os produtos dentro do poder ds terceiros, ou
     * seja, produtos de propriedade da empresa e que estão alocados em outras
     * empresas
     */
    public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        // Passes 6 as the stock type to the native balance function; in findSaldoTodosProdutosTerc
        // only 2 is handled apart, so this value gets the own-stock-held-by-third-parties
        // indicator.
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 6);
    }

    /**
     * Busca os saldos de todos os produtos dentro do do poder do informante ou
     * seja, produtos de terceiros que estão em poder da empresa
     */
    private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        // Passes 2 as the stock type, the one value for which findSaldoTodosProdutosTerc assigns
        // the third-parties-in-my-possession indicator.
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 2);
    }

    /**
     * Unions two aggregates over the rows of the saldo_estoque_terceiros_2014 function. One half
     * joins the grids of the company's own invoice items and the other joins third-party invoice
     * item grids, and each half is grouped by person and product. Because it is a union all, a
     * person and product found in both halves give two entries: for example, 4 units from own
     * invoices and 3 from third-party invoices give entries of 4 and 3, not 7. The loop reads only
     * the summed quantity, the person and the product.
     */
    private List findSaldoTodosProdutosTerc(Date dataEstoque, Empresa empresa, int tpEstoque) throws ExceptionService, SpedWritterException {
        Session s = CoreBdUtil.getInstance().getSession();
        String sql = ""
                + "select sum(s.qtd_saldo) as sum_quantidade, "
                + " sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as sum_valor, "
                + " cast(cast(sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as numeric(12,2)) "
                + " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio, s.id_pessoa as id_pessoa, ip.id_produto as id_produto "
                + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + " inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria"
                + " inner join item_nota_propria ip on ip.id_item_nota_propria = gip.id_item_nota_fiscal_propria "
                + "group by s.id_pessoa, ip.id_produto "
                + " union all "
                + " select sum(s.qtd_saldo) as sum_quantidade, "
                + " sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as sum_valor, "
                + " cast(cast(sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as numeric(12,2)) "
                + " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio, s.id_pessoa as id_pessoa, it.id_produto as id_produto "
                + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + " inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros"
                + " inner join item_nota_terceiros it on it.id_item_nota_terceiros = git.id_item_nota_terceiros "
                + "group by s.id_pessoa, it.id_produto";

        Query q = s.createSQLQuery(sql);
        q.setDate("dataInventario", dataEstoque);
        // A native query cannot bind the entity, so the company is passed as its numeric
        // identifier converted to int.
        q.setInteger("empresa", empresa.getIdentificador().intValue());
        q.setInteger("tipoEstoque", tpEstoque);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List dados = new ArrayList();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            // Each row loads its product by primary key, which adds one lookup per row. The cast
            // assumes the driver returns the product id column as Integer before it is widened to
            // long.
            Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(), ((Integer) h.get("ID_PRODUTO")).longValue());
            if (validarTipoItemSped(produto)) {
                EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
                r.setProduto(produto);
                // SUM over the numeric balance column comes back from the native query as
                // BigDecimal and is narrowed to double for the entry.
                r.setQuantidade(((BigDecimal) h.get("SUM_QUANTIDADE")).doubleValue());
                // Only stock type 2 maps to third-party goods in the company's possession; every
                // other value, 6 in the shown callers, maps to own goods held by third parties.
                if (tpEstoque == 2) {
                    r.setIndicadorEstoqueSped(getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_TERCEIROS_EM_MEU_PODER));
                } else {
                    r.setIndicadorEstoqueSped(getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO_EM_PODER_TERCEIROS));
                }
                // The person is loaded only for third-party balances, so entries built by
                // findSaldoTodosProdutosProprio never have a pessoa set.
                Pessoa p = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), ((Integer) h.get("ID_PESSOA")).longValue());
                r.setPessoa(p);
                dados.add(r);
            }
        }
        return dados;
    }

    /**
     * Returns true only when the product has a SPED item type whose code is one of "00", "01",
     * "02", "03", "04", "05" or "10", the same seven codes bound in the consumption queries. A
     * product with no item type, or with a code such as "06", returns false and is left out of the
     * balances.
     */
    private boolean validarTipoItemSped(Produto p) {
        if (p.getTipoIemSped() != null && (p.getTipoIemSped().getCodigo().equals("00")
                || p.getTipoIemSped().getCodigo().equals("01")
                || p.getTipoIemSped().getCodigo().equals("02")
                || p.getTipoIemSped().getCodigo().equals("03")
                || p.getTipoIemSped().getCodigo().equals("04")
                || p.getTipoIemSped().getCodigo().equals("05")
                || p.getTipoIemSped().getCodigo().equals("10"))) {
            return true;
        }
        return false;
    }

    /**
     * Lists the distinct attributes of produced products under the same flag, period and company
     * filters as the grouped K230 query. Because every selected column is single-valued per
     * product, distinct leaves one row per product even when it appears in many communications.
     */
    private List<Reg200> getProdutosBlocoK230(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = ""
                + "select distinct  i.produto.identificador as idProduto, "
                + "i.produto.nome as nomeProduto, "
                + "i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "i.produto.aliquotaIcms as aliquotaIcms "
                + "from ItemComunicadoProducao i "
                + " left  join i.produto.ncm nc "
                + " left  join i.produto.genero g"
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim "
                + "and c.dataEntradaSaida between :dataInicial and :dataFinal "
                + "and c.empresa = :empresa "
                + "and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) "
                + "";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setShort("sim", (short) 1);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdProduto((Long) h.get("idProduto"));
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // Each product triggers an extra barcode query, and the barcode stays null when no
            // barcode is flagged.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));

            // Every Reg200 gets exactly one Reg210 from getRegistro0210, which points back to the
            // same product with a component quantity of 1.
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the distinct attributes of consumed products with the same seven type codes used by
     * the K235 queries. Consumption is counted only for requisitions tied to communication items
     * whose product has one of the two K230 type codes, so the list covers the materials behind
     * the K230 rows.
     */
    private List<Reg200> getProdutosBlocoK235(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = ""
                + "select distinct  ir.produto.identificador as idProduto, "
                + "ir.produto.nome as nomeProduto, "
                + "ir.produto.unidadeMedida.sigla as unidadeMedida, "
                + "ir.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "ir.produto.aliquotaIcms as aliquotaIcms "
                + "from ItemRequisicao ir "
                + " left  join ir.produto.ncm nc "
                + " left  join ir.produto.genero g"
                + " inner join ir.requisicao r "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim "
                + " and c.dataEntradaSaida between :dataInicial and :dataFinal "
                + " and c.empresa = :empresa "
                + " and (ir.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     ir.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     ir.produto.tipoIemSped.codigo = :embalagem or "
                + "     ir.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     ir.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     ir.produto.tipoIemSped.codigo = :subProduto or "
                + "     ir.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " and  (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "       ic.produto.tipoIemSped.codigo = :produtoAcabado) "
                + "";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setShort("sim", (short) 1);
        q.setString("mercadoriaParaRevenda", "00");
        q.setString("materiaPrima", "01");
        q.setString("embalagem", "02");
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setString("subProduto", "05");
        q.setString("outrosInsumos", "10");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdProduto((Long) h.get("idProduto"));
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));

            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdProduto()));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the barcode flagged for use as the main tax code of the product, or null when none
     * is flagged. setMaxResults(1) keeps uniqueResult from failing when several barcodes carry the
     * flag, and with no ordering any one of them may be returned.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * For each distinct pair of item unit and product unit on produced items, emits the item unit
     * and also emits the product unit when the two ids differ. For example, an item recorded in
     * unit 7 for a product kept in unit 3 gives two Reg190 rows, while 3 and 3 gives one. A unit
     * shared by several pairs is emitted once per pair, since nothing here deduplicates across
     * rows.
     */
    private List<Reg190> getUnidMedidasBlocoK230(Date dataInicial, Date dataFinal, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao, "
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla as siglaProd, i.produto.unidadeMedida.descricao as descricaoProd "
                + "from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim "
                + " and c.dataEntradaSaida between :dataInicial and :dataFinal "
                + " and c.empresa = :empresa "
                + " and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) "
        );
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setShort("sim", (short) 1);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Objects.equals treats two null ids as equal and does not throw when only one of them
            // is null.
            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Emits only the product's own unit for consumed items, one Reg190 per distinct unit, filtered
     * by the seven consumption type codes under the same flag, period and company conditions.
     */
    private List<Reg190> getUnidMedidasBlocoK235(Date dataInicial, Date dataFinal, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + "i.produto.unidadeMedida.sigla as siglaProd, i.produto.unidadeMedida.descricao as descricaoProd "
                + "from ItemRequisicao i "
                + "inner join i.requisicao r "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim "
                + " and c.dataEntradaSaida between :dataInicial and :dataFinal "
                + " and c.empresa = :empresa "
                + " and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
        );
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setShort("sim", (short) 1);
        q.setString("mercadoriaParaRevenda", "00");
        q.setString("materiaPrima", "01");
        q.setString("embalagem", "02");
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setString("subProduto", "05");
        q.setString("outrosInsumos", "10");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
            r.setCodUnidMedida((String) h.get("siglaProd"));
            r.setDescUnidMedida((String) h.get("descricaoProd"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Builds the single Reg210 attached to each Reg200: it names the product itself with a
     * component quantity of 1 and sets no parent product or loss.
     */
    private Reg210 getRegistro0210(Long idProduto) {
        Reg210 r = new Reg210();
        r.setIdProduto(idProduto);
        r.setQtdeComponente(1D);
        return r;
    }

    private Collection<? extends Reg210> getProdutosConsumoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = ""
                + "select distinct  ir.produto.identificador as idProduto, "
                + "ic.produto.identificador as idProdutoPai "
                + " from ItemRequisicao ir "
                + " left  join ir.produto.ncm nc "
                + " left  join ir.produto.genero g"
                + " inner join ir.requisicao r "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim "
                + " and c.dataEntradaSaida between :dataInicial and :dataFinal "
                + " and c.empresa = :empresa "
                + " and (ir.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     ir.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     ir.produto.tipoIemSped.codigo = :embalagem or "
                + "     ir.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     ir.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     ir.produto.tipoIemSped.codigo = :subProduto or "
                + "     ir.produto.tipoIemSped.codigo = :outrosInsumos) "
                + "";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setShort("sim", (short) 1);
        q.setString("mercadoriaParaRevenda", "00");
        q.setString("materiaPrima", "01");
        q.setString("embalagem", "02");
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setString("subProduto", "05");
        q.setString("outrosInsumos", "10");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg210 r = new Reg210();
            r.setIdProduto((Long) h.get("idProduto"));
            r.setIdProdutoPai((Long) h.get("idProdutoPai"));
            r.setQtdeComponente(1D);
            r.setQtdePerda(0D);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Emits one K230 per communication item, selecting communications whose dataFinal is null or
     * falls in the period, so open communications are included whatever their start date. The
     * communication identifier becomes the production-order code, and its dataEntradaSaida and
     * dataFinal, which may be null, become the order dates. Two items of the same product in one
     * communication give two K230 rows, and both receive the same K235 list because that query
     * filters only by product and communication.
     */
    private List<RegK230> getRegistrosBlocoK230AndK235NaoAgrupados(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = ""
                + "select  i.produto.identificador as ID_PRODUTO, "
                + " i.quantidadeTotal as QUANTIDADE, "
                + " c.identificador as ID_COMUNICADO, "
                + "c.dataEntradaSaida as DATA_INICIAL, "
                + "c.dataFinal as DATA_FINAL "
                + "from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim "
                + "and (c.dataFinal is null or c.dataFinal between :dataInicial and :dataFinal) "
                + "and c.empresa = :empresa "
                + "and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) "
                + "";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setShort("sim", (short) 1);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK230> result = new ArrayList<RegK230>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK230 r = new RegK230();
            r.setDataInicialOP((Date) h.get("DATA_INICIAL"));
            r.setDataFinalOP((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setQtdeProducaoAcabada((Double) h.get("QUANTIDADE"));
            // Passes the communication identifier so that the consumption is limited to
            // requisitions of this production order rather than the whole period.
            r.setRegK235(getRegistrosBlocoK235NaoAgrupados(r.getIdProduto(), dataInicial, dataFinal, empresa, r.getCodIdentificacaoOP()));
            result.add(r);
        }
        return result;
    }

    /**
     * Sums requisition grid quantities for one communication and produced product, filtering by
     * requisition date within the period. Company and the Bloco K flag are not rechecked here
     * because the communication was already chosen under them. Grouping by consumed product,
     * substitute and requisition date gives one row per material per day: two requisitions of 5
     * and 3 on the same day give one row of 8, and on different days they give two rows.
     */
    private List<RegK235> getRegistrosBlocoK235NaoAgrupados(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Long idComunicado) {

        String hql = ""
                + "select  i.produto.identificador as ID_PRODUTO, "
                + " i.produtoSubstituto.identificador as ID_PRODUTO_SUBSTITUTO, "
                + " sum(g.quantidade) as QUANTIDADE, "
                + "r.dataRequisicao as DATA_REQUISICAO "
                + " from ItemRequisicao i "
                + "inner join i.requisicao r "
                + "inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     ic.produto      = :idProduto "
                + " and c.identificador = :idComunicado "
                + " and r.dataRequisicao  between :dataInicial and :dataFinal "
                + " and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " group by      i.produto.identificador,"
                + "     i.produtoSubstituto.identificador, "
                + "    r.dataRequisicao "
                + "";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong("idProduto", idProduto);
        q.setLong("idComunicado", idComunicado);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setString("mercadoriaParaRevenda", "00");
        q.setString("materiaPrima", "01");
        q.setString("embalagem", "02");
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setString("subProduto", "05");
        q.setString("outrosInsumos", "10");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK235> result = new ArrayList<RegK235>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK235 r = new RegK235();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setQtdeConsumida((Double) h.get("QUANTIDADE"));
            r.setIdProdutoSubstituto((Long) h.get("ID_PRODUTO_SUBSTITUTO"));
            // Each row takes its requisition date as the exit date, unlike the grouped path, which
            // uses the period end.
            r.setDataSaida((Date) h.get("DATA_REQUISICAO"));

            result.add(r);
        }
        return result;
    }

}
