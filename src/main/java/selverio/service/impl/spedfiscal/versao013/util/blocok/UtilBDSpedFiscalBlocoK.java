/*
 * Builds block K register objects (K230 to K302) for one company and one date range, plus the
 * Reg200 product and Reg190 unit records they refer to, and also gathers stock balances for
 * inventory. Each public getBlocoK method creates a new BlocoK and fills its parent register list
 * through a private query method. That method runs one child query per parent row. Only when the
 * parent list is non-empty does the public method append products, consumed products and units
 * from the same period. All queries use the session from CoreBdUtil and read rows as maps keyed by
 * the query aliases. getSaldoTodosProdutos concatenates own stock, own stock held by third parties
 * and third-party stock held by the company.
 */
package selverio.service.impl.spedfiscal.versao013.util.blocok;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.touchcomp.basementor.constants.enums.indicadorestoquesped.ConstEnumIndicadorEstoqueSped;
import com.touchcomp.basementor.constants.enums.tipoproducaosped.EnumConstTipoProducaoSped;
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
import selverio.service.impl.spedfiscal.versao013.model2.Reg190;
import selverio.service.impl.spedfiscal.versao013.model2.Reg200;
import selverio.service.impl.spedfiscal.versao013.model2.Reg210;
import selverio.service.impl.spedfiscal.versao013.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao013.model2.blocok.RegK230;
import selverio.service.impl.spedfiscal.versao013.model2.blocok.RegK235;
import selverio.service.impl.spedfiscal.versao013.model2.blocok.RegK250;
import selverio.service.impl.spedfiscal.versao013.model2.blocok.RegK255;
import selverio.service.impl.spedfiscal.versao013.model2.blocok.RegK260;
import selverio.service.impl.spedfiscal.versao013.model2.blocok.RegK270;
import selverio.service.impl.spedfiscal.versao013.model2.blocok.RegK275;
import selverio.service.impl.spedfiscal.versao013.model2.blocok.RegK290;
import selverio.service.impl.spedfiscal.versao013.model2.blocok.RegK291;
import selverio.service.impl.spedfiscal.versao013.model2.blocok.RegK292;
import selverio.service.impl.spedfiscal.versao013.model2.blocok.RegK300;
import selverio.service.impl.spedfiscal.versao013.model2.blocok.RegK301;
import selverio.service.impl.spedfiscal.versao013.model2.blocok.RegK302;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields, so calls share nothing but the database session and can run in any order. Most
 * query methods repeat one pattern: build an HQL string, bind the period, company and
 * two-character item-type codes, turn each row into a map, then copy the map values into register
 * objects by alias name.
 */
public class UtilBDSpedFiscalBlocoK {

    /**
     * Only the Short value 1 in agruparComunicado selects the grouped form, which gives one K230
     * per product summed over the period. Null or any other value gives one K230 per production
     * order item, with its order id and dates. Both forms cover only internal production
     * (PRODUCAO_INTERNA).
     */
    public BlocoK getBlocoK230(Empresa empresa, Date dataInicial, Date dataFinal, Short agruparComunicado) {
        // A new BlocoK is built on every call, so repeated calls never accumulate records from
        // earlier runs.
        BlocoK blocoK = new BlocoK();
        if (agruparComunicado != null && agruparComunicado.equals((short) 1)) {
            blocoK.setRegK230(getRegistrosBlocoK230AndK235Agrupados(empresa, dataInicial, dataFinal));
        } else {
            blocoK.setRegK230(getRegistrosBlocoK230AndK235NaoAgrupados(empresa, dataInicial, dataFinal));
        }
        // When no K230 is found, the block is returned with no products, consumed products or
        // units. An empty period therefore produces an empty block rather than stray Reg200 or
        // Reg190 entries.
        if ((blocoK.getRegK230() != null) && !blocoK.getRegK230().isEmpty()) {
            // The four helpers below turn this list into an OR filter on the order's production
            // type. With one code, that filter becomes a single equality.
            List<Short> codigosTipoProducaoSped = new ArrayList<>();
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);
            // Products come from two sources: the produced items of the orders and the inputs
            // requisitioned for them. Each helper removes duplicates only within its own query, so
            // the same unit can reach getUnidMedidas from both unit calls.
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    /**
     * Sums quantidadeTotal per produced product over all internal-production orders whose entry
     * date lies in the period. Only items whose SPED item type is the produtoEmProcesso or
     * produtoAcabado code are counted. The K230 records built here carry no order id or dates,
     * because the grouping merges every order of the product.
     */
    private List<RegK230> getRegistrosBlocoK230AndK235Agrupados(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql =
                "select " +
                        " i.produto.identificador as ID_PRODUTO, " +
                        " sum(i.quantidadeTotal) as QUANTIDADE " +
                        " from ItemComunicadoProducao i " +
                        " inner join i.comunicadoProducao c " +
                        " where " +
                        "     (c.tipoProducaoSped.codigo = :cod1) and " +
                        " c.dataEntradaSaida between :dataInicial and :dataFinal and " +
                        " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or " +
                        "     i.produto.tipoIemSped.codigo = :produtoAcabado) " +
                        " group by i.produto.identificador";

        // Every query in this class obtains its session the same way and never closes it, so the
        // session's lifecycle is handled by CoreBdUtil.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        // The HQL between is inclusive at both ends, so orders dated on dataInicial or dataFinal
        // are included.
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        // Item types are compared as text codes, so the leading zero matters: binding "3" instead
        // of "03" would match nothing.
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setShort("cod1", EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);
        // The transformer turns each row into a map keyed by the select aliases. The loop reads
        // "ID_PRODUTO" and "QUANTIDADE", so renaming an alias in the HQL without the matching key
        // makes that lookup return null.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK230> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK230 r = new RegK230();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            // The summed quantity is cast straight to Double, which requires quantidadeTotal to be
            // a double-typed property.
            r.setQtdeProducaoAcabada((Double) h.get("QUANTIDADE"));
            // One child query runs per product row, so the number of round trips grows with the
            // number of distinct produced products.
            r.setRegK235(getRegistrosBlocoK235Agrupados(r.getIdProduto(), dataInicial, dataFinal, empresa));
            result.add(r);
        }
        return result;
    }

    /**
     * Consumption for one produced product over the whole period, summed per consumed product and
     * its substitute. This query accepts only internal production, as the parent K230 query does;
     * joint production goes to K292.
     */
    private List<RegK235> getRegistrosBlocoK235Agrupados(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        // Joins each requisition item to its grid rows, its requisition, the order item the
        // requisition serves and that item's order. Quantities are summed from the grid rows, not
        // from the requisition item. Because the grouping is by consumed product and substitute
        // only, requisitions from different orders and dates merge into one row.
        String hql =
                "select " +
                        " i.produto.identificador as ID_PRODUTO, " +
                        " i.produtoSubstituto.identificador as ID_PRODUTO_SUBSTITUTO, " +
                        " sum(g.quantidade) as QUANTIDADE " +
                        " from ItemRequisicao i inner join i.requisicao r inner join i.gradeItemRequisicao g " +
                        " inner join r.itemComunicadoProducao ic " +
                        " inner join ic.comunicadoProducao c " +
                        " where " +
                        "     ic.produto      = :idProduto " +
                        " and (c.tipoProducaoSped.codigo = :cod1) and " +
                        " c.dataEntradaSaida between :dataInicial and :dataFinal and " +
                        " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or " +
                        "     i.produto.tipoIemSped.codigo = :materiaPrima or " +
                        "     i.produto.tipoIemSped.codigo = :embalagem or " +
                        "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or " +
                        "     i.produto.tipoIemSped.codigo = :produtoAcabado or " +
                        "     i.produto.tipoIemSped.codigo = :subProduto or " +
                        "     i.produto.tipoIemSped.codigo = :outrosInsumos) " +
                        " and " +
                        " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or " +
                        "  ic.produto.tipoIemSped.codigo = :produtoAcabado) " +
                        " group by " +
                        "     i.produto.identificador, " +
                        "     i.produtoSubstituto.identificador ";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        // idProduto is bound as a long and compared with ic.produto, so the produced product is
        // matched by its identifier.
        q.setLong("idProduto", idProduto);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        // Seven input-type codes are accepted for the consumed product. The producing item must
        // still carry one of the two produced-type codes, which are bound to the same parameter
        // names.
        q.setString("mercadoriaParaRevenda", "00");
        q.setString("materiaPrima", "01");
        q.setString("embalagem", "02");
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setString("subProduto", "05");
        q.setString("outrosInsumos", "10");
        q.setShort("cod1", EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK235> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK235 r = new RegK235();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setQtdeConsumida((Double) h.get("QUANTIDADE"));
            r.setIdProdutoSubstituto((Long) h.get("ID_PRODUTO_SUBSTITUTO"));
            // A grouped row spans many requisitions and has no single date, so every K235 here is
            // dated with the period end.
            r.setDataSaida(dataFinal);
            result.add(r);
        }
        return result;
    }

    /**
     * The three parts are concatenated in a fixed order: own stock, own stock held by third
     * parties, and third-party stock in the company's hands. addAll changes the first list in
     * place, which works because findSaldoTodosProdutosProprio returns a new ArrayList. The same
     * product can appear in several parts, each with its own indicator.
     */
    public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        List result = findSaldoTodosProdutosProprio(dataInventario, empresa);
        result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa));
        result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa));
        return result;
    }

    /**
     * Requests product-level balances at dataEstoque with quantity above zero, loading both
     * quantity and value. The request spans every availability of own stock centres and passes the
     * company as both the first and second company argument. Filtering by item type happens
     * afterwards, in Java.
     */
    private List findSaldoTodosProdutosProprio(Date dataEstoque, Empresa empresa) throws ExceptionService {
        List saldos = SaldoEstoqueUtilities.findSaldoProdutoLista(null, null, dataEstoque, empresa, empresa,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0, EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(),
                null);
        List dados = new ArrayList();
        for (Object o : saldos) {
            // The loop casts each balance to SaldoEstoqueGeral, so the utility must return only
            // that type for this call.
            SaldoEstoqueGeral h = (SaldoEstoqueGeral) o;
            Produto p = h.getProduto();
            // Products with no item type, or with a code outside the accepted set, are dropped
            // here and never reach the inventory list.
            if (validarTipoItemSped(p)) {
                EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
                r.setProduto(p);
                r.setQuantidade(h.getQuantidade());
                // The indicator is fetched through the service for every row, so each kept balance
                // costs one extra lookup.
                r.setIndicadorEstoqueSped(getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO));
                dados.add(r);
            }
        }
        return dados;
    }

    /**
     * Resolves the indicator service from the application context on every call, then returns the
     * IndicadorEstoqueSped for the given constant. It is shared by the own-stock and third-party
     * paths.
     */
    private IndicadorEstoqueSped getIndicadorSped(ConstEnumIndicadorEstoqueSped tipo) {
        ServiceIndicadorEstoqueSpedImpl serv = ConfApplicationContext.getBean(ServiceIndicadorEstoqueSpedImpl.class);
        return serv.get(tipo);
    }

    /**
     * Passes stock type 6 to the balance function. The row loop tags any type other than 2 as own
     * stock held by third parties, so these rows get that indicator.
     */
    public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 6);
    }

    /**
     * Passes stock type 2, the only value the row loop tags as third-party stock held by the
     * company.
     */
    private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 2);
    }

    /**
     * Calls the set-returning SQL function saldo_estoque_terceiros_2014 twice. One half joins the
     * balances to own note items, the other to third-party note items, and union all keeps both.
     * Each half is summed per person and product, so the same pair can arrive once from each half.
     * Those rows are merged in Java through the temp map.
     */
    private List findSaldoTodosProdutosTerc(Date dataEstoque, Empresa empresa, int tpEstoque) throws ExceptionService, SpedWritterException {
        Session s = CoreBdUtil.getInstance().getSession();
        String sql = "select sum(s.qtd_saldo) as sum_quantidade, " +
                "                s.id_pessoa as id_pessoa, ip.id_produto as id_produto " +
                "                from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s " +
                "                inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria " +
                "               inner join item_nota_propria ip on ip.id_item_nota_propria = gip.id_item_nota_fiscal_propria " +
                "               group by s.id_pessoa, ip.id_produto union all " +
                "                select sum(s.qtd_saldo) as sum_quantidade, " +
                "                s.id_pessoa as id_pessoa, it.id_produto as id_produto " +
                "                from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s " +
                "                inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros " +
                "               inner join item_nota_terceiros it on it.id_item_nota_terceiros = git.id_item_nota_terceiros " +
                "               group by s.id_pessoa, it.id_produto";

        // This is a native SQL query, so table and column names refer to the database schema
        // rather than mapped entities, and the function must exist in the database.
        Query q = s.createSQLQuery(sql);
        q.setDate("dataInventario", dataEstoque);
        // The function receives the company id as an integer, so the Long identifier is narrowed
        // with intValue.
        q.setInteger("empresa", empresa.getIdentificador().intValue());
        q.setInteger("tipoEstoque", tpEstoque);
        // The SQL aliases are lower case while the loop reads ID_PRODUTO, SUM_QUANTIDADE and
        // ID_PESSOA. The map keys must arrive in upper case for those lookups to find values.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List dados = new ArrayList();
        // saldos agrupados por produto + pessoa
        HashMap temp = new HashMap();

        for (Object o : prod) {
            HashMap h = (HashMap) o;
            // The id columns come back as Integer and are widened to Long for the DAO lookups. If
            // the column type produced a different numeric class, this cast would throw.
            Long idProduto = Long.valueOf(((Integer) h.get("ID_PRODUTO")).longValue());
            // The full Produto is loaded for every row, before the type check, so rows that are
            // later dropped still cost a lookup.
            Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(
                    CoreDAOFactory.getInstance().getProdutoDAO(),
                    idProduto);

            if (validarTipoItemSped(produto)) {
                // sum() over the numeric column comes back as BigDecimal and is converted to
                // double, so very long fractions can lose precision.
                Double quantidade = ((BigDecimal) h.get("SUM_QUANTIDADE")).doubleValue();
                Long idPessoa = Long.valueOf(((Integer) h.get("ID_PESSOA")).longValue());
                // The key joins the two ids as text with a separator. For example, product 10 and
                // person 5 give "10-5".
                if (temp.get(idProduto.toString() + "-" + idPessoa.toString()) != null) {
                    // Example: rows of 3.0 and 2.5 for the same product and person leave one
                    // record holding 5.5. The record in dados is the same object as the one in
                    // temp, so the update shows in the returned list.
                    EstoqueEscrituradoSped r = (EstoqueEscrituradoSped) temp.get(idProduto.toString() + "-" + idPessoa.toString());
                    r.setQuantidade(Double.valueOf(r.getQuantidade().doubleValue() + quantidade.doubleValue()));
                } else {
                    EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
                    r.setProduto(produto);
                    r.setQuantidade(quantidade);
                    // Chooses the indicator from tpEstoque: 2 gives
                    // ESTOQUE_TERCEIROS_EM_MEU_PODER, and every other value gives
                    // ESTOQUE_PROPRIO_EM_PODER_TERCEIROS.
                    if (tpEstoque == 2) {
                        r.setIndicadorEstoqueSped(getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_TERCEIROS_EM_MEU_PODER));
                    } else {
                        r.setIndicadorEstoqueSped(getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO_EM_PODER_TERCEIROS));
                    }
                    // The person is loaded only for the first row of each pair. Later rows for the
                    // same key reuse the stored record.
                    Pessoa p = (Pessoa) CoreService.simpleFindByPrimaryKey(
                            CoreDAOFactory.getInstance().getDAOPessoa(),
                            idPessoa);
                    r.setPessoa(p);
                    // Writing to temp and dados in the same branch keeps exactly one list entry
                    // per key, in order of first appearance.
                    temp.put(idProduto.toString() + "-" + idPessoa.toString(), r);
                    dados.add(r);
                }
            }
        }
        return dados;
    }

    /**
     * Returns true only when the product has an item type whose code is one of the eight text
     * values listed. This includes 06, which no HQL filter in this class binds. A null product, or
     * a type with a null code, makes the check throw.
     */
    private boolean validarTipoItemSped(Produto p) {
        if ((p.getTipoIemSped() != null) && ((((((((((((p.getTipoIemSped().getCodigo().equals("00")) ||
                (p.getTipoIemSped().getCodigo().equals("01"))) ||
                (p.getTipoIemSped().getCodigo().equals("02"))) ||
                (p.getTipoIemSped().getCodigo().equals("03"))) ||
                (p.getTipoIemSped().getCodigo().equals("04"))) ||
                (p.getTipoIemSped().getCodigo().equals("05"))) ||
                (p.getTipoIemSped().getCodigo().equals("06"))) ||
                (p.getTipoIemSped().getCodigo().equals("10")))))))) {
            return true;
        }
        return false;
    }

    /**
     * Lists the distinct produced items of orders entered in the period as Reg200 records, limited
     * to the two produced-type codes and the given production types. distinct applies to the whole
     * selected tuple. ncm, genero and cest are left joins, so products without them still appear,
     * with null codes.
     */
    private List<Reg200> getProdutosComunicadoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal, List<Short> codigosTipoProcessoSped) {
        String hql = "select distinct   i.produto.identificador as idProduto, i.produto.nome as nomeProduto, i.produto.unidadeMedida.sigla as unidadeMedida," +
                " i.produto.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, c.codigo as codCest, " +
                " i.produto.aliquotaIcms as aliquotaIcms from ItemComunicadoProducao i " +
                " left  join i.produto.ncm nc " +
                " left  join i.produto.genero g " +
                " left  join i.produto.cest c " +
                " inner join i.comunicadoProducao cc " +
                " where " +
                "      cc.dataEntradaSaida between :dataInicial and :dataFinal and " +
                " cc.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or " +
                "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";
        // Appends an OR group over the production-type codes, writing each code into the HQL as a
        // number. Example: codes 2 and 5 give " and ( cc.tipoProducaoSped.codigo = 2 or
        // cc.tipoProducaoSped.codigo = 5)". An empty list adds no group, so every production type
        // then passes.
        if (!codigosTipoProcessoSped.isEmpty()) {
            Integer count = 1;
            hql += " and (";
            for (Short cod : codigosTipoProcessoSped) {
                hql += " cc.tipoProducaoSped.codigo = " + cod;
                // count starts at 1 and is compared with the list size, so " or " follows every
                // code except the last. Integer.equals works here because the int size is boxed to
                // Integer.
                if (!count.equals(codigosTipoProcessoSped.size())) {
                    hql += " or ";
                }
                count++;
            }
            hql += ")";
        }
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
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
            r.setCodCest((String) h.get("codCest"));
            // aliquotaIcms is cast to Double, so the product property must be double-typed. A
            // product without a rate gives null here.
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // One barcode query runs per listed product.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            // Each product gets exactly one Reg210, which points at its own id with component
            // quantity 1.
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdProduto()));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the distinct consumed products of requisitions tied to order items in the period, as
     * Reg200 records. The consumed product must carry one of seven input-type codes, and the
     * producing item one of the two produced-type codes. Mapping, barcode and Reg210 handling
     * match the production-item version.
     */
    private List<Reg200> getProdutosRequisicaoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal, List<Short> codigosTipoProcessoSped) {
        String hql = "select distinct   ir.produto.identificador as idProduto, ir.produto.nome as nomeProduto, ir.produto.unidadeMedida.sigla as unidadeMedida," +
                " ir.produto.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, c.codigo as codCest, " +
                " ir.produto.aliquotaIcms as aliquotaIcms from ItemRequisicao ir " +
                " left  join ir.produto.ncm nc " +
                " left  join ir.produto.genero g " +
                " left  join ir.produto.cest c " +
                " inner join ir.requisicao r " +
                " inner join r.itemComunicadoProducao ic " +
                " inner join ic.comunicadoProducao cc " +
                " where " +
                "      cc.dataEntradaSaida between :dataInicial and :dataFinal and " +
                " cc.empresa = :empresa " +
                " and (ir.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or " +
                "     ir.produto.tipoIemSped.codigo = :materiaPrima or " +
                "     ir.produto.tipoIemSped.codigo = :embalagem or " +
                "     ir.produto.tipoIemSped.codigo = :produtoEmProcesso or " +
                "     ir.produto.tipoIemSped.codigo = :produtoAcabado or " +
                "     ir.produto.tipoIemSped.codigo = :subProduto or " +
                "     ir.produto.tipoIemSped.codigo = :outrosInsumos) " +
                " and " +
                " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or " +
                "  ic.produto.tipoIemSped.codigo = :produtoAcabado)";
        // Builds the same OR group over the order alias cc as getProdutosComunicadoBlocoK. An
        // empty code list again leaves production type unfiltered.
        if (!codigosTipoProcessoSped.isEmpty()) {
            Integer count = 1;
            hql += " and (";
            for (Short cod : codigosTipoProcessoSped) {
                hql += " cc.tipoProducaoSped.codigo = " + cod;
                if (!count.equals(codigosTipoProcessoSped.size())) {
                    hql += " or ";
                }
                count++;
            }
            hql += ")";
        }

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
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
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // As in the production-item list, each consumed product costs one barcode query and
            // receives one self-referencing Reg210.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the code of a barcode flagged usarComoCodPrincTrib = 1 for the product, or null when
     * none is flagged. setMaxResults(1) stops uniqueResult from throwing when several barcodes are
     * flagged, but which one is returned then depends on the database's row order.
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
     * Collects units from the order items of the period. Each distinct row gives the unit on the
     * item and, only when its id differs, a second record for the product's own unit. Example: an
     * item in unit id 7 for a product kept in unit id 3 gives two records, while both in id 3 give
     * one.
     */
    private List<Reg190> getUnidMedidasComunicadoBlocoK(Date dataInicial, Date dataFinal, Empresa empresa, List<Short> codigosTipoProcessoSped) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql =
                "select distinct " +
                        " i.unidadeMedida.identificador as idUnidMedida, " +
                        " i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao, " +
                        " i.produto.unidadeMedida.identificador as idUnidMedidaProd, " +
                        " i.produto.unidadeMedida.sigla as siglaProd, i.produto.unidadeMedida.descricao as descricaoProd " +
                        " from ItemComunicadoProducao i " +
                        " inner join i.comunicadoProducao c " +
                        " where " +
                        "      c.dataEntradaSaida between :dataInicial and :dataFinal and " +
                        " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or " +
                        "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";
        if (!codigosTipoProcessoSped.isEmpty()) {
            Integer count = 1;
            hql += " and (";
            for (Short cod : codigosTipoProcessoSped) {
                hql += " c.tipoProducaoSped.codigo = " + cod;
                if (!count.equals(codigosTipoProcessoSped.size())) {
                    hql += " or ";
                }
                count++;
            }
            hql += ")";
        }

        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            // The item unit id is kept apart so it can be compared with the product unit id below.
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Objects.equals compares the Long values null-safely. Using != on the boxed ids would
            // compare references and could add duplicates.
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
     * Returns only the consumed products' own units, from requisitions tied to orders in the
     * period. Unlike the production-item version, it puts no type condition on the producing item.
     */
    private List<Reg190> getUnidMedidasRequisicaoBlocoK(Date dataInicial, Date dataFinal, Empresa empresa, List<Short> codigosTipoProcessoSped) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql =
                "select distinct " +
                        " i.produto.unidadeMedida.identificador as idUnidMedidaProd, " +
                        " i.produto.unidadeMedida.sigla as siglaProd, " +
                        " i.produto.unidadeMedida.descricao as descricaoProd from ItemRequisicao i " +
                        " inner join i.requisicao r " +
                        " inner join r.itemComunicadoProducao ic " +
                        " inner join ic.comunicadoProducao c " +
                        " where " +
                        " c.dataEntradaSaida between :dataInicial and :dataFinal and " +
                        " c.empresa = :empresa and " +
                        " (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or " +
                        "     i.produto.tipoIemSped.codigo = :materiaPrima or " +
                        "     i.produto.tipoIemSped.codigo = :embalagem or " +
                        "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or " +
                        "     i.produto.tipoIemSped.codigo = :produtoAcabado or " +
                        "     i.produto.tipoIemSped.codigo = :subProduto or " +
                        "     i.produto.tipoIemSped.codigo = :outrosInsumos) ";
        if (!codigosTipoProcessoSped.isEmpty()) {
            Integer count = 1;
            hql += " and (";
            for (Short cod : codigosTipoProcessoSped) {
                hql += " c.tipoProducaoSped.codigo = " + cod;
                if (!count.equals(codigosTipoProcessoSped.size())) {
                    hql += " or ";
                }
                count++;
            }
            hql += ")";
        }
        // The production-type OR group has already been appended, so the string is complete when
        // the query is created.
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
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
     * Builds the Reg210 attached to every Reg200 in this class: the product's own id with
     * component quantity 1. No other field is set here.
     */
    private Reg210 getRegistro0210(Long idProduto) {
        Reg210 r = new Reg210();
        r.setIdProduto(idProduto);
        r.setQtdeComponente(1d);
        return r;
    }

    /**
     * Lists distinct pairs of consumed product and producing product from requisitions whose order
     * type has gerarBlocoKSpedFiscal = 1. Each pair becomes a Reg210 with component quantity 1 and
     * loss 0. The filter is the order type's flag, not a production-type code.
     */
    private Collection<? extends Reg210> getProdutosConsumoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select distinct   ir.produto.identificador as idProduto, ic.produto.identificador as idProdutoPai" +
                " from ItemRequisicao ir " +
                " left  join ir.produto.ncm nc " +
                " left  join ir.produto.genero g " +
                " inner join ir.requisicao r " +
                " inner join r.itemComunicadoProducao ic " +
                " inner join ic.comunicadoProducao c " +
                " where " +
                "     c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim and " +
                " c.dataEntradaSaida between :dataInicial and :dataFinal and " +
                " c.empresa = :empresa " +
                " and (ir.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or " +
                "     ir.produto.tipoIemSped.codigo = :materiaPrima or " +
                "     ir.produto.tipoIemSped.codigo = :embalagem or " +
                "     ir.produto.tipoIemSped.codigo = :produtoEmProcesso or " +
                "     ir.produto.tipoIemSped.codigo = :produtoAcabado or " +
                "     ir.produto.tipoIemSped.codigo = :subProduto or " +
                "     ir.produto.tipoIemSped.codigo = :outrosInsumos) ";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        // The flag is a short, so 1 is bound as a short to match its type.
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
            // idProdutoPai links each consumed product to the product it was requisitioned for.
            r.setIdProduto((Long) h.get("idProduto"));
            r.setIdProdutoPai((Long) h.get("idProdutoPai"));
            r.setQtdeComponente(1d);
            r.setQtdePerda(0d);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one K230 per internal-production order item, with the order's id and start and end
     * dates. The period is checked on the order's end date. An order with no end date passes
     * whatever its start date, so open orders are reported in every period until they are closed.
     */
    private List<RegK230> getRegistrosBlocoK230AndK235NaoAgrupados(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql =
                "select " +
                        " i.produto.identificador as ID_PRODUTO, " +
                        " i.quantidadeTotal as QUANTIDADE, " +
                        " c.identificador as ID_COMUNICADO, " +
                        " c.dataEntradaSaida as DATA_INICIAL, " +
                        " c.dataFinal as DATA_FINAL " +
                        " from ItemComunicadoProducao i " +
                        " inner join i.comunicadoProducao c " +
                        " where " +
                        "     (c.tipoProducaoSped.codigo = :cod1) and " +
                        " (c.dataFinal is null or c.dataFinal between :dataInicial and :dataFinal) and " +
                        " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or " +
                        "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";

        // Binds the same parameters as the grouped query. The only differences are the date
        // condition in the HQL and the absence of grouping.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setShort("cod1", EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK230> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK230 r = new RegK230();
            r.setDataInicialOP((Date) h.get("DATA_INICIAL"));
            // DATA_FINAL is null for open orders, so dataFinalOP can be null here.
            r.setDataFinalOP((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setQtdeProducaoAcabada((Double) h.get("QUANTIDADE"));
            // Children are fetched by order id as well as product, so each K230 sees only the
            // requisitions of its own order.
            r.setRegK235(getRegistrosBlocoK235NaoAgrupados(r.getIdProduto(), dataInicial, dataFinal, empresa, r.getCodIdentificacaoOP()));
            result.add(r);
        }
        return result;
    }

    /**
     * Filters by order id and produced product, and checks the requisition date, not the order
     * date, against the period. An open order spanning several periods therefore reports only what
     * was requisitioned within this one. Rows are split by requisition date, so each K235 carries
     * its own date.
     */
    private List<RegK235> getRegistrosBlocoK235NaoAgrupados(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Long idComunicado) {
        String hql =
                "select " +
                        " i.produto.identificador as ID_PRODUTO, " +
                        " i.produtoSubstituto.identificador as ID_PRODUTO_SUBSTITUTO, " +
                        " sum(g.quantidade) as QUANTIDADE, r.dataRequisicao as DATA_REQUISICAO " +
                        " from ItemRequisicao i inner join i.requisicao r inner join i.gradeItemRequisicao g " +
                        " inner join r.itemComunicadoProducao ic " +
                        " inner join ic.comunicadoProducao c " +
                        " where " +
                        "     ic.produto      = :idProduto " +
                        " and c.identificador = :idComunicado " +
                        " and r.dataRequisicao " +
                        " between :dataInicial and :dataFinal and " +
                        " (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or " +
                        "     i.produto.tipoIemSped.codigo = :materiaPrima or " +
                        "     i.produto.tipoIemSped.codigo = :embalagem or " +
                        "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or " +
                        "     i.produto.tipoIemSped.codigo = :produtoAcabado or " +
                        "     i.produto.tipoIemSped.codigo = :subProduto or " +
                        "     i.produto.tipoIemSped.codigo = :outrosInsumos) " +
                        " group by " +
                        "     i.produto.identificador, " +
                        "     i.produtoSubstituto.identificador, " +
                        "    r.dataRequisicao ";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong("idProduto", idProduto);
        // idComunicado comes from the parent K230 row, so the order filter and the product filter
        // always match that row.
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
        List<RegK235> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK235 r = new RegK235();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setQtdeConsumida((Double) h.get("QUANTIDADE"));
            r.setIdProdutoSubstituto((Long) h.get("ID_PRODUTO_SUBSTITUTO"));
            // Unlike the grouped form, the date comes from the requisition itself.
            r.setDataSaida((Date) h.get("DATA_REQUISICAO"));
            result.add(r);
        }
        return result;
    }

    /**
     * Assembles the block the same way as getBlocoK230, for orders of type
     * PRODUCAO_EXTERNA_INDUSTRIALIZACAO, with no grouping option.
     */
    public BlocoK getBlocoK250(Empresa empresa, Date dataInicial, Date dataFinal) {
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK250(getRegistrosBlocoK250AndK255(empresa, dataInicial, dataFinal));
        if ((blocoK.getRegK250() != null) && !blocoK.getRegK250().isEmpty()) {
            List<Short> codigosTipoProducaoSped = new ArrayList<>();
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    /**
     * Sums item quantities per product and order end date for external-industrialization orders
     * whose end date lies in the period. Orders without an end date fail between and are left out.
     * Example: two orders for one product ending on the same day give one K250 with the summed
     * quantity, while different end days give separate records.
     */
    private List<RegK250> getRegistrosBlocoK250AndK255(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql =
                "select " +
                        " i.produto.identificador as ID_PRODUTO, " +
                        " sum(i.quantidadeTotal) as QUANTIDADE, " +
                        " c.dataFinal as DATA_PRODUCAO " +
                        " from ItemComunicadoProducao i " +
                        " inner join i.comunicadoProducao c " +
                        " where " +
                        "     (c.tipoProducaoSped.codigo = :cod4) and " +
                        " (c.dataFinal between :dataInicial and :dataFinal) and " +
                        " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or " +
                        "     i.produto.tipoIemSped.codigo = :produtoAcabado) " +
                        " group by " +
                        "     i.produto.identificador," +
                        "    c.dataFinal";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        // cod4 is bound to the same production type the follow-up lists in getBlocoK250 use, so
        // the K250 rows and their products come from the same orders.
        q.setShort("cod4", EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK250> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK250 r = new RegK250();
            r.setDataProducao((Date) h.get("DATA_PRODUCAO"));
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setQtdeProduzida((Double) h.get("QUANTIDADE"));
            // The child query receives only the product, not the end date. Every K250 row for the
            // same product therefore gets an equal consumption list.
            r.setRegK255(getRegistrosBlocoK255(r.getIdProduto(), dataInicial, dataFinal, empresa));
            result.add(r);
        }
        return result;
    }

    /**
     * Sums consumption for one product across all external-industrialization orders entered in the
     * period. Rows are grouped by consumed product, substitute and order end date. The producing
     * item must carry a produced-type code, and the consumed product one of seven input codes.
     */
    private List<RegK255> getRegistrosBlocoK255(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        String hql =
                "select " +
                        " i.produto.identificador as ID_PRODUTO, " +
                        " i.produtoSubstituto.identificador as ID_PRODUTO_SUBSTITUTO, " +
                        " sum(g.quantidade) as QUANTIDADE, c.dataFinal as DATA_CONSUMO " +
                        " from ItemRequisicao i inner join i.requisicao r inner join i.gradeItemRequisicao g " +
                        " inner join r.itemComunicadoProducao ic " +
                        " inner join ic.comunicadoProducao c " +
                        " where " +
                        "     ic.produto      = :idProduto " +
                        " and (c.tipoProducaoSped.codigo = :cod4) and " +
                        " c.dataEntradaSaida between :dataInicial and :dataFinal and " +
                        " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or " +
                        "     i.produto.tipoIemSped.codigo = :materiaPrima or " +
                        "     i.produto.tipoIemSped.codigo = :embalagem or " +
                        "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or " +
                        "     i.produto.tipoIemSped.codigo = :produtoAcabado or " +
                        "     i.produto.tipoIemSped.codigo = :subProduto or " +
                        "     i.produto.tipoIemSped.codigo = :outrosInsumos) " +
                        " and " +
                        " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or " +
                        "  ic.produto.tipoIemSped.codigo = :produtoAcabado) " +
                        " group by " +
                        "     i.produto.identificador, " +
                        "     i.produtoSubstituto.identificador, " +
                        "    c.dataFinal ";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong("idProduto", idProduto);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("mercadoriaParaRevenda", "00");
        q.setString("materiaPrima", "01");
        q.setString("embalagem", "02");
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setString("subProduto", "05");
        q.setString("outrosInsumos", "10");
        q.setShort("cod4", EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK255> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK255 r = new RegK255();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setQtdeConsumo((Double) h.get("QUANTIDADE"));
            r.setIdProdutoSubstituto((Long) h.get("ID_PRODUTO_SUBSTITUTO"));
            // The consumption date is set to the period end. The order end date selected as
            // DATA_CONSUMO only affects grouping, so one consumed product can yield several K255
            // rows with that same date.
            r.setDataConsumo(dataFinal);
            result.add(r);
        }
        return result;
    }

    /**
     * Fills K260 from the repair-order query. The follow-up lists cover both
     * external-industrialization production types and are guarded by the block's K250 list.
     */
    public BlocoK getBlocoK260(Empresa empresa, Date dataInicial, Date dataFinal) {
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK260(getRegistrosBlocoK260(empresa, dataInicial, dataFinal));
        if ((blocoK.getRegK250() != null) && !blocoK.getRegK250().isEmpty()) {
            List<Short> codigosTipoProducaoSped = new ArrayList<>();
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value);
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    /**
     * Selects each item of repair-type orders (PRODUCAO_INTERNA_REPARO) with its order id and
     * dates, filtering on entry date. Unlike the other order queries, it sets no item-type
     * condition.
     */
    private List<RegK260> getRegistrosBlocoK260(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql =
                "select " +
                        " i.produto.identificador as ID_PRODUTO, " +
                        " i.quantidadeTotal as QUANTIDADE, " +
                        " c.identificador as ID_COMUNICADO, " +
                        " c.dataEntradaSaida as DATA_INICIAL, " +
                        " c.dataFinal as DATA_FINAL " +
                        " from ItemComunicadoProducao i " +
                        " inner join i.comunicadoProducao c " +
                        " where " +
                        "     (c.tipoProducaoSped.codigo = :cod3) and " +
                        " (c.dataEntradaSaida between :dataInicial and :dataFinal) and " +
                        " c.empresa = :empresa";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setShort("cod3", EnumConstTipoProducaoSped.PRODUCAO_INTERNA_REPARO.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        q.list();
        List<RegK260> result = new ArrayList<>();

        return result;
    }

    /**
     * Same query and mapping as the non-grouped K235 method: consumption for one product in one
     * order, split by requisition date inside the period, returned as RegK235 records.
     */
    private List<RegK235> getRegistrosBlocoK265(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Long idComunicado) {
        String hql =
                "select " +
                        " i.produto.identificador as ID_PRODUTO, " +
                        " i.produtoSubstituto.identificador as ID_PRODUTO_SUBSTITUTO, " +
                        " sum(g.quantidade) as QUANTIDADE, r.dataRequisicao as DATA_REQUISICAO " +
                        " from ItemRequisicao i inner join i.requisicao r inner join i.gradeItemRequisicao g " +
                        " inner join r.itemComunicadoProducao ic " +
                        " inner join ic.comunicadoProducao c " +
                        " where " +
                        "     ic.produto      = :idProduto " +
                        " and c.identificador = :idComunicado " +
                        " and r.dataRequisicao " +
                        " between :dataInicial and :dataFinal and " +
                        " (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or " +
                        "     i.produto.tipoIemSped.codigo = :materiaPrima or " +
                        "     i.produto.tipoIemSped.codigo = :embalagem or " +
                        "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or " +
                        "     i.produto.tipoIemSped.codigo = :produtoAcabado or " +
                        "     i.produto.tipoIemSped.codigo = :subProduto or " +
                        "     i.produto.tipoIemSped.codigo = :outrosInsumos) " +
                        " group by " +
                        "     i.produto.identificador, " +
                        "     i.produtoSubstituto.identificador, " +
                        "    r.dataRequisicao ";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong("idProduto", idProduto);
        // The order id restricts rows to one order, so no company parameter is bound in this
        // query.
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
        List<RegK235> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK235 r = new RegK235();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setQtdeConsumida((Double) h.get("QUANTIDADE"));
            r.setIdProdutoSubstituto((Long) h.get("ID_PRODUTO_SUBSTITUTO"));
            r.setDataSaida((Date) h.get("DATA_REQUISICAO"));
            result.add(r);
        }
        return result;
    }

    /**
     * Corrections use their own product and unit queries, driven by the same correction date and
     * company, with no production-type filter. Corrections from any order type therefore
     * contribute products and units.
     */
    public BlocoK getBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK270(getRegistrosBlocoK270(empresa, dataInicial, dataFinal));
        if ((blocoK.getRegK270() != null) && !blocoK.getRegK270().isEmpty()) {
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK270(empresa, dataInicial, dataFinal));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK270(empresa, dataInicial, dataFinal));
            blocoK.getUnidMedidas().addAll(getUnidMedidaComunicadoBlocoK270(dataInicial, dataFinal, empresa));
            blocoK.getUnidMedidas().addAll(getUnidMedidaRequisicaoBlocoK270(dataInicial, dataFinal, empresa));
        }
        return blocoK;
    }

    /**
     * Returns one K270 per corrected production item whose correction date lies in the period for
     * the company. The order's production type selects the origin code, and the correction item id
     * links the K275 children. Order dates and id are copied from the corrected order.
     */
    private List<RegK270> getRegistrosBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql =
                "select " +
                        " c.quantidadeAnterior as QTDE_ANTERIOR, c.quantidadeCorrecao as QTDE_CORRECAO, " +
                        " i.produto.identificador as ID_PRODUTO, " +
                        " cp.identificador as ID_COMUNICADO, cp.dataEntradaSaida as DATA_INICIAL, " +
                        " cp.dataFinal as DATA_FINAL, cp.tipoProducaoSped.codigo as COD_TIPO_PROD_SPED, " +
                        " c.identificador as ID_ITEM_CORRECAO_COMUNICADO from CorrecaoApontItemComProd c " +
                        " inner join c.itemComunicado i inner join c.correcaoApontCom cac inner join cac.comunicadoProducao cp " +
                        " inner join cac.correcaoApontamentos ca where " +
                        "     (ca.dataCorrecao between :dataInicial and :dataFinal) and ca.empresa = :empresa";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK270> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK270 r = new RegK270();
            r.setDataInicial((Date) h.get("DATA_INICIAL"));
            r.setDataFinal((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            Double qtdeAnterior = (Double) h.get("QTDE_ANTERIOR");
            Double qtdeCorrecao = (Double) h.get("QTDE_CORRECAO");
            // The net change is the corrected quantity minus the previous one. Example: previous
            // 80 and corrected 100 give 20, stored as positive; previous 100 and corrected 80 give
            // -20, stored as 20 negative. Zero falls to the negative branch as -0.0, and a null
            // quantity throws on unboxing.
            Double qtde = qtdeCorrecao - qtdeAnterior;
            if (qtde > 0d) {
                r.setQtdePositiva(qtde);
            } else {
                r.setQtdeNegativa(qtde * -1d);
            }
            // The code is cast to Short before mapping. A null production type would make
            // getOrigemK270 throw.
            r.setOrigem(getOrigemK270((Short) h.get("COD_TIPO_PROD_SPED")));
            Long idItemCorrecaoComunicado = (Long) h.get("ID_ITEM_CORRECAO_COMUNICADO");
            // Children are looked up by the correction item id, not by order or product, so each
            // K270 gets only its own requisition corrections.
            r.setRegK275(getRegistrosBlocoK275(idItemCorrecaoComunicado));
            result.add(r);
        }
        return result;
    }

    /**
     * Lists the requisition corrections belonging to one corrected production item. The left join
     * on produtoNovo keeps corrections with no new product, which get a null substitute id.
     * Quantities are split by the same sign rule as K270.
     */
    private List<RegK275> getRegistrosBlocoK275(Long idItemCorrecaoComunicado) {
        String hql = "select c.quantidadeAnterior as QTDE_ANTERIOR, c.quantidadeCorrecao as QTDE_CORRECAO, " +
                "c.produtoOriginal.identificador as ID_PRODUTO, p.identificador as ID_PRODUTO_SUBSTITUTO " +
                "from CorrecaoApontItemReq c  left join c.produtoNovo p   where   " +
                "     c.correcaoApontItemProd.identificador = :idItemCorrecaoComunicado";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong("idItemCorrecaoComunicado", idItemCorrecaoComunicado);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK275> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK275 r = new RegK275();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setIdProdutoSubstituto((Long) h.get("ID_PRODUTO_SUBSTITUTO"));
            Double qtdeAnterior = (Double) h.get("QTDE_ANTERIOR");
            Double qtdeCorrecao = (Double) h.get("QTDE_CORRECAO");
            // Example: previous 10 and corrected 7 give -3, stored as 3 in the negative field.
            // Only one of the two setters runs per row.
            Double qtde = qtdeCorrecao - qtdeAnterior;
            if (qtde > 0d) {
                r.setQtdeCorrecaoPositiva(qtde);
            } else {
                r.setQtdeCorrecaoNegativa(qtde * -1d);
            }
            result.add(r);
        }
        return result;
    }

    /**
     * Maps the order's production type to origin text: internal production gives "1", either
     * external-industrialization type gives "2", and internal repair gives "4". Any other code
     * falls back to "1", and a null code throws at the first equals.
     */
    private String getOrigemK270(Short codTipoProducaoSped) {
        if (codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value) || codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value)) {
            return "1";
        } else if (codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value) || codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value)) {
            return "2";
        } else if (codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_INTERNA_REPARO.value)) {
            return "4";
        }
        return "1";
    }

    /**
     * Lists the distinct produced products of corrections dated in the period, mapped to Reg200
     * exactly as getProdutosComunicadoBlocoK does, including barcode and the self-referencing
     * Reg210. ncm, genero and cest are left joins, so missing codes give nulls rather than dropped
     * rows.
     */
    private Collection<? extends Reg200> getProdutosComunicadoBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select distinct  i.produto.identificador as idProduto, i.produto.nome as nomeProduto, i.produto.unidadeMedida.sigla as unidadeMedida," +
                " i.produto.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, ce.codigo as codCest, " +
                " i.produto.aliquotaIcms as aliquotaIcms from CorrecaoApontItemComProd c inner join c.itemComunicado i " +
                " inner join c.correcaoApontCom cac inner join cac.comunicadoProducao cp " +
                " inner join cac.correcaoApontamentos ca " +
                "  left  join i.produto.ncm nc " +
                " left  join i.produto.genero g " +
                " left  join i.produto.cest ce where     " +
                " (ca.dataCorrecao between :dataInicial and :dataFinal) and ca.empresa = :empresa";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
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
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdProduto()));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the original consumed products of requisition corrections in the period. The query
     * reads produtoOriginal only, so a replacement product chosen in a correction does not appear
     * in this list.
     */
    private Collection<? extends Reg200> getProdutosRequisicaoBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select distinct  cr.produtoOriginal.identificador as idProduto, cr.produtoOriginal.nome as nomeProduto, cr.produtoOriginal.unidadeMedida.sigla as unidadeMedida," +
                " cr.produtoOriginal.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, ce.codigo as codCest, " +
                " cr.produtoOriginal.aliquotaIcms as aliquotaIcms from CorrecaoApontItemReq cr inner join cr.correcaoApontItemProd c " +
                " inner join c.correcaoApontCom cac inner join cac.comunicadoProducao cp " +
                " inner join cac.correcaoApontamentos ca " +
                "  left  join cr.produtoOriginal.ncm nc " +
                " left  join cr.produtoOriginal.genero g " +
                " left  join cr.produtoOriginal.cest ce where     " +
                " (ca.dataCorrecao between :dataInicial and :dataFinal) and ca.empresa = :empresa";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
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
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Units of corrected production items. The item's unit is always added, and the product's own
     * unit is added only when its id differs, as in getUnidMedidasComunicadoBlocoK.
     */
    private Collection<? extends Reg190> getUnidMedidaComunicadoBlocoK270(Date dataInicial, Date dataFinal, Empresa empresa) {
        String hql = "select distinct " +
                " i.unidadeMedida.identificador as idUnidMedida, " +
                " i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao, " +
                " i.produto.unidadeMedida.identificador as idUnidMedidaProd, " +
                " i.produto.unidadeMedida.sigla as siglaProd, i.produto.unidadeMedida.descricao as descricaoProd " +
                " from CorrecaoApontItemComProd c inner join c.itemComunicado i " +
                " inner join c.correcaoApontCom cac inner join cac.comunicadoProducao cp " +
                " inner join cac.correcaoApontamentos ca " +
                "  left  join i.produto.ncm nc " +
                " left  join i.produto.genero g " +
                " left  join i.produto.cest ce where     " +
                " (ca.dataCorrecao between :dataInicial and :dataFinal) and " +
                " ca.empresa = :empresa";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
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
     * For requisition corrections, the first unit is the one on the requisition item's current
     * product and the second the one on the original product. The second record is added only when
     * the two ids differ, which happens when the two products use different units.
     */
    private Collection<? extends Reg190> getUnidMedidaRequisicaoBlocoK270(Date dataInicial, Date dataFinal, Empresa empresa) {
        String hql = "select distinct " +
                " i.produto.unidadeMedida.identificador as idUnidMedida, " +
                " i.produto.unidadeMedida.sigla as sigla, i.produto.unidadeMedida.descricao as descricao, " +
                " cr.produtoOriginal.unidadeMedida.identificador as idUnidMedidaProd, " +
                " cr.produtoOriginal.unidadeMedida.sigla as siglaProd, " +
                " cr.produtoOriginal.unidadeMedida.descricao as descricaoProd " +
                " from CorrecaoApontItemReq cr inner join cr.itemRequisicao i " +
                " inner join cr.correcaoApontItemProd c " +
                " inner join c.correcaoApontCom cac inner join cac.comunicadoProducao cp " +
                " inner join cac.correcaoApontamentos ca " +
                "  left  join cr.produtoOriginal.ncm nc " +
                " left  join cr.produtoOriginal.genero g " +
                " left  join cr.produtoOriginal.cest ce where     " +
                " (ca.dataCorrecao between :dataInicial and :dataFinal) and " +
                " ca.empresa = :empresa";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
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
     * Assembles the block for joint internal production (PRODUCAO_INTERNA_CONJUNTA), with the same
     * follow-up lists as the other production types.
     */
    public BlocoK getBlocoK290(Empresa empresa, Date dataInicial, Date dataFinal) {
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK290(getRegistrosBlocoK290(empresa, dataInicial, dataFinal));
        if ((blocoK.getRegK290() != null) && !blocoK.getRegK290().isEmpty()) {
            List<Short> codigosTipoProducaoSped = new ArrayList<>();
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_INTERNA_CONJUNTA.value);
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    /**
     * Returns one K290 per joint internal-production order item, each holding a single K291 for
     * that item's product. Items of the same order become separate K290 records sharing the order
     * id. As in the non-grouped K230, open orders with no end date are always included.
     */
    private List<RegK290> getRegistrosBlocoK290(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql =
                "select " +
                        " i.produto.identificador as ID_PRODUTO, " +
                        " i.quantidadeTotal as QUANTIDADE, " +
                        " c.identificador as ID_COMUNICADO, " +
                        " c.dataEntradaSaida as DATA_INICIAL, " +
                        " c.dataFinal as DATA_FINAL " +
                        " from ItemComunicadoProducao i " +
                        " inner join i.comunicadoProducao c " +
                        " where " +
                        "     (c.tipoProducaoSped.codigo = :cod5) and " +
                        " (c.dataFinal is null or c.dataFinal between :dataInicial and :dataFinal) and " +
                        " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or " +
                        "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setShort("cod5", EnumConstTipoProducaoSped.PRODUCAO_INTERNA_CONJUNTA.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK290> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK290 r = new RegK290();
            r.setDataInicialOP((Date) h.get("DATA_INICIAL"));
            r.setDataFinalOP((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            RegK291 rr = new RegK291();
            rr.setIdProduto((Long) h.get("ID_PRODUTO"));
            rr.setQtde((Double) h.get("QUANTIDADE"));
            // rr is added to r before its children are set. Since the list holds the same object,
            // the K292 list set next is still seen through r.
            r.getRegK291().add(rr);
            rr.setRegK292(getRegistrosBlocoK292(rr.getIdProduto(), dataInicial, dataFinal, empresa, r.getCodIdentificacaoOP()));
            result.add(r);
        }
        return result;
    }

    /**
     * Sums consumption for one product in one order within the period, per consumed product only.
     * Substitutes and requisition dates are merged into a single quantity per input.
     */
    private List<RegK292> getRegistrosBlocoK292(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Long idComunicado) {
        String hql =
                "select " +
                        " i.produto.identificador as ID_PRODUTO, " +
                        " sum(g.quantidade) as QUANTIDADE " +
                        " from ItemRequisicao i inner join i.requisicao r inner join i.gradeItemRequisicao g " +
                        " inner join r.itemComunicadoProducao ic " +
                        " inner join ic.comunicadoProducao c " +
                        " where " +
                        "     ic.produto      = :idProduto " +
                        " and c.identificador = :idComunicado " +
                        " and r.dataRequisicao " +
                        " between :dataInicial and :dataFinal and " +
                        " (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or " +
                        "     i.produto.tipoIemSped.codigo = :materiaPrima or " +
                        "     i.produto.tipoIemSped.codigo = :embalagem or " +
                        "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or " +
                        "     i.produto.tipoIemSped.codigo = :produtoAcabado or " +
                        "     i.produto.tipoIemSped.codigo = :subProduto or " +
                        "     i.produto.tipoIemSped.codigo = :outrosInsumos) " +
                        " group by " +
                        "     i.produto.identificador";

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
        List<RegK292> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK292 r = new RegK292();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setQtde((Double) h.get("QUANTIDADE"));
            result.add(r);
        }
        return result;
    }

    /**
     * Assembles the block for joint external-industrialization orders, with follow-up lists
     * limited to that one production type.
     */
    public BlocoK getBlocoK300(Empresa empresa, Date dataInicial, Date dataFinal) {
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK300(getRegistrosBlocoK300(empresa, dataInicial, dataFinal));
        if ((blocoK.getRegK300() != null) && !blocoK.getRegK300().isEmpty()) {
            List<Short> codigosTipoProducaoSped = new ArrayList<>();
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value);
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    /**
     * Uses the same grouping as K250 for joint external-industrialization orders. Each
     * product-and-end-date row becomes its own K300 holding one K301. Orders without an end date
     * are left out by the between test.
     */
    private List<RegK300> getRegistrosBlocoK300(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "" +
                "select " +
                " i.produto.identificador as ID_PRODUTO, " +
                " sum(i.quantidadeTotal) as QUANTIDADE, c.dataFinal as DATA_PRODUCAO from ItemComunicadoProducao i " +
                " inner join i.comunicadoProducao c " +
                " where " +
                "     (c.tipoProducaoSped.codigo = :cod6) and " +
                " (c.dataFinal between :dataInicial and :dataFinal) and " +
                " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or " +
                "     i.produto.tipoIemSped.codigo = :produtoAcabado) " +
                " group by " +
                "     i.produto.identificador," +
                "    c.dataFinal";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setShort("cod6", EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK300> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK300 r = new RegK300();
            r.setDataProducao((Date) h.get("DATA_PRODUCAO"));
            RegK301 rr = new RegK301();
            rr.setIdProduto((Long) h.get("ID_PRODUTO"));
            rr.setQtde((Double) h.get("QUANTIDADE"));
            // The child query receives only the product. Every K301 for the same product, under
            // different end dates, gets an equal K302 list.
            rr.setRegK302(getRegistrosBlocoK302(rr.getIdProduto(), dataInicial, dataFinal, empresa));
            r.getRegK301().add(rr);
            result.add(r);
        }
        return result;
    }

    /**
     * Sums consumption for one product across all joint external-industrialization orders entered
     * in the period, per consumed product only. The producing item must carry a produced-type
     * code, and the consumed product one of seven input codes.
     */
    private List<RegK302> getRegistrosBlocoK302(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        String hql =
                "select " +
                        " i.produto.identificador as ID_PRODUTO, " +
                        " sum(g.quantidade) as QUANTIDADE " +
                        " from ItemRequisicao i inner join i.requisicao r inner join i.gradeItemRequisicao g " +
                        " inner join r.itemComunicadoProducao ic " +
                        " inner join ic.comunicadoProducao c " +
                        " where " +
                        "     ic.produto      = :idProduto " +
                        " and (c.tipoProducaoSped.codigo = :cod6) and " +
                        " c.dataEntradaSaida between :dataInicial and :dataFinal and " +
                        " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or " +
                        "     i.produto.tipoIemSped.codigo = :materiaPrima or " +
                        "     i.produto.tipoIemSped.codigo = :embalagem or " +
                        "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or " +
                        "     i.produto.tipoIemSped.codigo = :produtoAcabado or " +
                        "     i.produto.tipoIemSped.codigo = :subProduto or " +
                        "     i.produto.tipoIemSped.codigo = :outrosInsumos) " +
                        " and " +
                        " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or " +
                        "  ic.produto.tipoIemSped.codigo = :produtoAcabado) " +
                        " group by " +
                        "     i.produto.identificador";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong("idProduto", idProduto);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("mercadoriaParaRevenda", "00");
        q.setString("materiaPrima", "01");
        q.setString("embalagem", "02");
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setString("subProduto", "05");
        q.setString("outrosInsumos", "10");
        q.setShort("cod6", EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK302> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK302 r = new RegK302();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setQtde((Double) h.get("QUANTIDADE"));
            result.add(r);
        }
        return result;
    }
}
