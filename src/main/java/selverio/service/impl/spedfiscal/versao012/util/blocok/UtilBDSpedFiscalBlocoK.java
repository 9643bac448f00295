/*
 * Reads production notices, material requisitions, apontamento corrections and stock balances for
 * one company through Hibernate, and turns each result row into SPED Fiscal block K register
 * objects. getBlocoK230, getBlocoK250, getBlocoK270, getBlocoK290 and getBlocoK300 each fill a new
 * BlocoK with its main register tree. Only when that tree is non-empty do they add the
 * produced-product records (Reg200 with Reg210 children), the consumed-product records and the
 * unit records (Reg190) for the same production types. getSaldoTodosProdutos builds inventory
 * lines (EstoqueEscrituradoSped) from three stock sources. The queries mostly use the session from
 * CoreBdUtil and read each row as a map keyed by the aliases in the select clause.
 */
package selverio.service.impl.spedfiscal.versao012.util.blocok;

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
import selverio.service.impl.spedfiscal.versao012.model2.Reg190;
import selverio.service.impl.spedfiscal.versao012.model2.Reg200;
import selverio.service.impl.spedfiscal.versao012.model2.Reg210;
import selverio.service.impl.spedfiscal.versao012.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao012.model2.blocok.RegK230;
import selverio.service.impl.spedfiscal.versao012.model2.blocok.RegK235;
import selverio.service.impl.spedfiscal.versao012.model2.blocok.RegK250;
import selverio.service.impl.spedfiscal.versao012.model2.blocok.RegK255;
import selverio.service.impl.spedfiscal.versao012.model2.blocok.RegK260;
import selverio.service.impl.spedfiscal.versao012.model2.blocok.RegK270;
import selverio.service.impl.spedfiscal.versao012.model2.blocok.RegK275;
import selverio.service.impl.spedfiscal.versao012.model2.blocok.RegK290;
import selverio.service.impl.spedfiscal.versao012.model2.blocok.RegK291;
import selverio.service.impl.spedfiscal.versao012.model2.blocok.RegK292;
import selverio.service.impl.spedfiscal.versao012.model2.blocok.RegK300;
import selverio.service.impl.spedfiscal.versao012.model2.blocok.RegK301;
import selverio.service.impl.spedfiscal.versao012.model2.blocok.RegK302;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Declares no fields. Every result is built from queries run at call time, so two calls over the
 * same period can differ if the data underneath changes between them.
 */
public class UtilBDSpedFiscalBlocoK {

    /**
     * Fills the K230/K235 tree for internal production, grouped or per notice, and then adds the
     * product and unit records those registers refer to. The grouped path is taken only when
     * agruparComunicado is exactly 1. Any other value, and also null, takes the path that builds
     * one K230 per notice item.
     */
    public BlocoK getBlocoK230(Empresa empresa, Date dataInicial, Date dataFinal, Short agruparComunicado) {
        BlocoK blocoK = new BlocoK();
        // The (short) cast matters: a plain 1 would box to Integer, and Short.equals(Integer) is
        // always false, so the grouped path could never be taken.
        if ((agruparComunicado != null) && (agruparComunicado.equals((short) 1))) {
            blocoK.setRegK230(getRegistrosBlocoK230AndK235Agrupados(empresa, dataInicial, dataFinal));
        } else {
            blocoK.setRegK230(getRegistrosBlocoK230AndK235NaoAgrupados(empresa, dataInicial, dataFinal));
        }
        // When there is no production in the period, the block is returned with only its empty
        // K230 list. No product or unit lookups run in that case.
        if (blocoK.getRegK230() == null || blocoK.getRegK230().isEmpty()) return blocoK;

        // The helpers below append these codes as an OR clause on the notice's production type.
        // Only internal production qualifies here, which matches the K230 queries.
        List<Short> codigosTipoProducaoSped = new ArrayList<>();
        codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);

        // Produced items of qualifying notices become Reg200 in getProdutos. Consumed items of
        // their requisitions go to getProdutosConsumo. Both unit queries append to the same
        // getUnidMedidas collection without merging their results here.
        blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
        blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
        blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));

        return blocoK;
    }

    /**
     * Builds one K230 per produced product by summing quantidadeTotal over every
     * internal-production notice whose dataEntradaSaida falls in the period. Only items whose
     * product type code matches the produtoEmProcesso or produtoAcabado binding count. For
     * example, two notices for product 10 with quantities 5 and 7 give one RegK230 for product 10
     * with 12.0. These records carry no notice id or notice dates, because many notices are merged
     * into one.
     */
    private List<RegK230> getRegistrosBlocoK230AndK235Agrupados(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select  "
                + "i.produto.identificador as ID_PRODUTO, "
                + " sum(i.quantidadeTotal) as QUANTIDADE "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where     "
                + " (c.tipoProducaoSped.codigo = :cod1) and "
                + " c.dataEntradaSaida between :dataInicial and :dataFinal and "
                + " c.empresa = :empresa and"
                + "(i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "    i.produto.tipoIemSped.codigo = :produtoAcabado) "
                + " group by i.produto.identificador";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        // setDate binds only the date part, and HQL between includes both ends, so notices dated
        // on dataInicial or on dataFinal are both included.
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        // Type codes are bound as strings and compared as text, so the leading zero in each code
        // is part of the match.
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setShort("cod1", EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);
        // The transformer returns every row as a map keyed by the select aliases. The loop below
        // reads values back under exactly those upper-case names, so renaming an alias in the HQL
        // also requires changing the matching get call.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK230> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK230 r = new RegK230();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            // The cast needs the summed column to come back as Double. A column mapped to another
            // numeric type would throw ClassCastException here.
            r.setQtdeProducaoAcabada((Double) h.get("QUANTIDADE"));
            // Runs one extra K235 query per produced product, with the same period and company as
            // the parent.
            r.setRegK235(getRegistrosBlocoK235Agrupados(r.getIdProduto(), dataInicial, dataFinal, empresa));
            result.add(r);
        }
        return result;
    }

    /**
     * Sums requisition grade quantities consumed for the given produced product, split by consumed
     * product and substitute. Only internal production is included, as in the parent K230; joint
     * production goes to K292.
     */
    private List<RegK235> getRegistrosBlocoK235Agrupados(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        String hql = "select  "
                + "i.produto.identificador as ID_PRODUTO, "
                + "	i.produtoSubstituto.identificador as ID_PRODUTO_SUBSTITUTO, "
                + "	sum(g.quantidade) as QUANTIDADE "
                + "	from ItemRequisicao i inner join i.requisicao r inner join i.gradeItemRequisicao g "
                + "	inner join r.itemComunicadoProducao ic "
                + "	inner join ic.comunicadoProducao c "
                + "	where     "
                + "	ic.produto      = :idProduto  and (c.tipoProducaoSped.codigo = :cod1) and"
                + "	c.dataEntradaSaida between :dataInicial and :dataFinal and"
                + "	c.empresa = :empresa and"
                + "	(i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "      i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + "	and "
                + "	(ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "	ic.produto.tipoIemSped.codigo = :produtoAcabado)"
                + "	group by "
                + "	i.produto.identificador, "
                + "	i.produtoSubstituto.identificador ";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        // ic.produto is compared with the bound long, so Hibernate matches the produced product by
        // its identifier.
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
        // The internal-production code is bound as a Short to match the enum value type, as in the
        // parent K230 query.
        q.setShort("cod1", EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK235> result = new ArrayList<>();
        // Rows are split per consumed product and substitute pair. For example, product 20
        // consumed once with substitute 21 (2.0) and once with substitute 22 (3.0) yields two
        // RegK235 records.
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK235 r = new RegK235();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setQtdeConsumida((Double) h.get("QUANTIDADE"));
            r.setIdProdutoSubstituto((Long) h.get("ID_PRODUTO_SUBSTITUTO"));
            // The row sums requisitions from several dates, so there is no single requisition date
            // to use. The exit date is therefore set to the period's last day.
            r.setDataSaida(dataFinal);
            result.add(r);
        }
        return result;
    }

    /**
     * Concatenates three lists in a fixed order: own stock, then own stock held by third parties,
     * then third-party stock held by the company. The returned raw list holds
     * EstoqueEscrituradoSped objects. The first list is a fresh ArrayList built by
     * findSaldoTodosProdutosProprio, so appending to it changes nothing the utilities own.
     */
    public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        List result = findSaldoTodosProdutosProprio(dataInventario, empresa);
        result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa));
        result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa));
        return result;
    }

    /**
     * Reads own-stock balances at dataEstoque through SaldoEstoqueUtilities. It passes the company
     * as both company arguments, the quantity option named for balances above zero, and the
     * own-stock centre type. It then keeps only products accepted by validarTipoItemSped. Only the
     * quantity is copied into each line, with no value and no person.
     */
    private List findSaldoTodosProdutosProprio(Date dataEstoque, Empresa empresa) throws ExceptionService {
        List saldos = SaldoEstoqueUtilities.findSaldoProdutoLista(
                null, null, dataEstoque, empresa, empresa,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO,
                EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(),
                null
        );
        List dados = new ArrayList();
        for (Object o : saldos) {
            SaldoEstoqueGeral h = (SaldoEstoqueGeral) o;
            Produto p = h.getProduto();
            // Products that fail the type-code check are dropped silently, so the inventory can
            // hold fewer lines than there are balances.
            if (validarTipoItemSped(p)) {
                EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
                r.setProduto(p);
                r.setQuantidade(h.getQuantidade());
                // The indicator is looked up once per accepted row through the Spring bean, so a
                // large inventory makes one service call per line.
                r.setIndicadorEstoqueSped(getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO));
                dados.add(r);
            }
        }
        return dados;
    }

    private IndicadorEstoqueSped getIndicadorSped(ConstEnumIndicadorEstoqueSped tipo) {
        // The bean is fetched from the application context on every call instead of being
        // injected, so this class can be created with new.
        ServiceIndicadorEstoqueSpedImpl serv = ConfApplicationContext.getBean(ServiceIndicadorEstoqueSpedImpl.class);
        return serv.get(tipo);
    }

    public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        // Passes stock type 6 to the database function. Because findSaldoTodosProdutosTerc only
        // tests for 2, these rows get the ESTOQUE_PROPRIO_EM_PODER_TERCEIROS indicator.
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 6);
    }

    private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        // Passes stock type 2, the one value findSaldoTodosProdutosTerc maps to the
        // ESTOQUE_TERCEIROS_EM_MEU_PODER indicator.
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 2);
    }

    /**
     * Runs a native SQL query over the saldo_estoque_terceiros_2014 function and builds one
     * inventory line per person and product that passes validarTipoItemSped. The quantity comes
     * from SUM_QUANTIDADE. The product and the person are loaded by primary key for each row.
     */
    private List findSaldoTodosProdutosTerc(Date dataEstoque, Empresa empresa, int tpEstoque) throws ExceptionService, SpedWritterException {
        Session s = CoreBdUtil.getInstance().getSession();
        // The two union all branches join the function's balance rows to items of the company's
        // own notes and to items of third-party notes, each grouped by person and product. In each
        // branch, the unit value is valor_unitario divided by fator_conversao. For example,
        // quantity 10, unit value 12 and factor 4 give a unit of 3.000000, a sum_valor of 30 and a
        // valor_medio of 3.00.
        String sql = "select sum(s.qtd_saldo) as sum_quantidade,                 sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as sum_valor,                 cast(cast(sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as numeric(12,2))                 / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio,                s.id_pessoa as id_pessoa, ip.id_produto as id_produto                 from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s                 inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria                inner join item_nota_propria ip on ip.id_item_nota_propria = gip.id_item_nota_fiscal_propria                group by s.id_pessoa, ip.id_produto"
                + " union all "
                + " select sum(s.qtd_saldo) as sum_quantidade,                 sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as sum_valor,                 cast(cast(sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as numeric(12,2))                 / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio,                s.id_pessoa as id_pessoa, it.id_produto as id_produto                 from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s                 inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros                inner join item_nota_terceiros it on it.id_item_nota_terceiros = git.id_item_nota_terceiros                group by s.id_pessoa, it.id_produto";
        Query q = s.createSQLQuery(sql);
        q.setDate("dataInventario", dataEstoque);
        // The function takes the company as a plain integer, so the entity's Long identifier is
        // bound through intValue.
        q.setInteger("empresa", empresa.getIdentificador().intValue());
        q.setInteger("tipoEstoque", tpEstoque);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List dados = new ArrayList();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            // Native queries return database column types, so the product id arrives as Integer
            // and is widened to long for the primary-key lookup.
            Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(), ((Integer) h.get("ID_PRODUTO")).longValue());
            // The check runs after the product is loaded, so rejected rows still cost one product
            // lookup each.
            if (validarTipoItemSped(produto)) {
                EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
                r.setProduto(produto);
                // The SQL sum comes back as BigDecimal and is converted to double, as the quantity
                // setter expects.
                r.setQuantidade(((BigDecimal) h.get("SUM_QUANTIDADE")).doubleValue());
                // Only tpEstoque 2 is treated as third-party stock in the company's possession.
                // Every other value, including 6, is labelled as own stock held by third parties.
                if (tpEstoque == 2) {
                    r.setIndicadorEstoqueSped(getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_TERCEIROS_EM_MEU_PODER));
                } else {
                    r.setIndicadorEstoqueSped(getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO_EM_PODER_TERCEIROS));
                }
                // The person is loaded only for accepted rows and stored on the line, so each
                // third-party inventory line names its counterpart.
                Pessoa p = (Pessoa) CoreService.simpleFindByPrimaryKey(
                        CoreDAOFactory.getInstance().getDAOPessoa(), ((Integer) h.get("ID_PESSOA")).longValue()
                );
                r.setPessoa(p);
                dados.add(r);
            }
        }
        return dados;
    }

    private boolean validarTipoItemSped(Produto p) {
        // Returns false when the product has no SPED item type. Otherwise it accepts the eight
        // listed codes, which include "06". The HQL filters in this class bind only 00, 01, 02,
        // 03, 04, 05 and 10.
        return
                (p.getTipoIemSped() != null)
                        && (
                        (p.getTipoIemSped().getCodigo().equals("00"))
                                || (p.getTipoIemSped().getCodigo().equals("01"))
                                || (p.getTipoIemSped().getCodigo().equals("02"))
                                || (p.getTipoIemSped().getCodigo().equals("03"))
                                || (p.getTipoIemSped().getCodigo().equals("04"))
                                || (p.getTipoIemSped().getCodigo().equals("05"))
                                || (p.getTipoIemSped().getCodigo().equals("06"))
                                || (p.getTipoIemSped().getCodigo().equals("10"))
                );
    }

    /**
     * Returns one Reg200 per distinct produced product of notices in the period whose type code
     * matches the produtoEmProcesso or produtoAcabado binding. NCM, genero and CEST are
     * left-joined, so a product without them still appears with null codes. Each record also gets
     * its main barcode and a single Reg210 built by getRegistro0210, at the cost of one barcode
     * query per product.
     */
    private List<Reg200> getProdutosComunicadoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal, List<Short> codigosTipoProcessoSped) {
        String hql = "select distinct "
                + "  i.produto.identificador as idProduto,"
                + " i.produto.nome as nomeProduto,"
                + " i.produto.unidadeMedida.sigla as unidadeMedida,"
                + " i.produto.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm,"
                + " g.codigo as codGenero,"
                + " c.codigo as codCest,"
                + " i.produto.aliquotaIcms as aliquotaIcms"
                + " from ItemComunicadoProducao i "
                + " left  join i.produto.ncm nc"
                + " left  join i.produto.genero g"
                + " left  join i.produto.cest c"
                + " inner join i.comunicadoProducao cc "
                + " where     "
                + " cc.dataEntradaSaida between :dataInicial and :dataFinal and "
                + " cc.empresa = :empresa and"
                + "(i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado)";
        // Adds the production-type filter as literal values, not as bound parameters. For one code
        // x the clause is " and ( cc.tipoProducaoSped.codigo = x)". For codes x and y it is "... =
        // x or  cc.tipoProducaoSped.codigo = y)". An empty list adds nothing, so every production
        // type then qualifies.
        if (!codigosTipoProcessoSped.isEmpty()) {
            Integer count = 1;
            hql += " and (";
            for (Short cod : codigosTipoProcessoSped) {
                hql += " cc.tipoProducaoSped.codigo = " + cod;
                // count starts at 1 and is compared with the list size, so or is written after
                // every code except the last. The Integer.equals call works because size() is
                // boxed to Integer as well.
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
        // Only dataInicial, dataFinal, empresa and the two type codes are bound here, because the
        // production-type codes are already written into the HQL text.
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
            // Each product gets exactly one consumption entry, with itself as the component and a
            // quantity of 1.0.
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one Reg200 per distinct consumed product of requisitions tied to notice items in the
     * period. The consumed product's type code must match one of the seven bindings, and the
     * produced item's code must match produtoEmProcesso or produtoAcabado. The production-type
     * clause is added the same way as in getProdutosComunicadoBlocoK.
     */
    private List<Reg200> getProdutosRequisicaoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal, List<Short> codigosTipoProcessoSped) {
        String hql = "select distinct"
                + "	 ir.produto.identificador as idProduto,"
                + "	 ir.produto.nome as nomeProduto,"
                + "	 ir.produto.unidadeMedida.sigla as unidadeMedida,"
                + "	 ir.produto.tipoIemSped.codigo as codTipoItemSped,"
                + "	 nc.codigo as codNcm,"
                + "	 g.codigo as codGenero,"
                + "	 c.codigo as codCest,"
                + "	 ir.produto.aliquotaIcms as aliquotaIcms"
                + "	from ItemRequisicao ir "
                + "	left  join ir.produto.ncm nc"
                + "	left  join ir.produto.genero g"
                + "	left  join ir.produto.cest c"
                + "	inner join ir.requisicao r"
                + "	inner join r.itemComunicadoProducao ic"
                + "	inner join ic.comunicadoProducao cc"
                + "	where     "
                + "	cc.dataEntradaSaida between :dataInicial and :dataFinal and "
                + "	cc.empresa = :empresa "
                + "	and ("
                + "	ir.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "      ir.produto.tipoIemSped.codigo = :materiaPrima or "
                + "      ir.produto.tipoIemSped.codigo = :embalagem or "
                + "      ir.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "      ir.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "      ir.produto.tipoIemSped.codigo = :subProduto or "
                + "      ir.produto.tipoIemSped.codigo = :outrosInsumos) "
                + "	 and "
                + "	 (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "	 ic.produto.tipoIemSped.codigo = :produtoAcabado)";
        // Same literal or-chain as in getProdutosComunicadoBlocoK, here on the alias cc of the
        // notice reached through the requisition's item.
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
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdProduto()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the barcode flagged usarComoCodPrincTrib = 1 for the product, or null when none is
     * flagged.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c "
                + "where c.usarComoCodPrincTrib=:sim and "
                + "c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        // Limiting the query to one row stops uniqueResult from throwing NonUniqueResultException
        // when several barcodes are flagged. With no order by, which of those barcodes is returned
        // is left to the database.
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    private List<Reg190> getUnidMedidasComunicadoBlocoK(Date dataInicial, Date dataFinal, Empresa empresa, List<Short> codigosTipoProcessoSped) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Selects both the unit on the notice item and the product's own unit. distinct applies to
        // the pair, so one unit can still appear in several rows when it is paired with different
        // units.
        String hql = "select distinct i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao, i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla as siglaProd, i.produto.unidadeMedida.descricao as descricaoProd from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where     "
                + " c.dataEntradaSaida between :dataInicial and :dataFinal and"
                + " c.empresa = :empresa and"
                + "(i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";
        // Same literal production-type clause as the product helpers, here on the alias c.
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
            // Each row always yields the item's unit. When the product's unit id differs, it
            // yields a second record for that unit too. For example, an item recorded in CX for a
            // product stocked in UN gives two Reg190 records, and UN on both gives one.
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Objects.equals also covers a null item unit id: null against a non-null product unit
            // counts as different and adds the second record.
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

    private List<Reg190> getUnidMedidasRequisicaoBlocoK(Date dataInicial, Date dataFinal, Empresa empresa, List<Short> codigosTipoProcessoSped) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Selects only the unit of each consumed product. Unlike getProdutosRequisicaoBlocoK, this
        // query does not filter on the produced item's type code.
        String hql = "select distinct i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + "i.produto.unidadeMedida.sigla as siglaProd, i.produto.unidadeMedida.descricao as descricaoProd "
                + "from ItemRequisicao i "
                + "inner join i.requisicao r inner join r.itemComunicadoProducao ic  "
                + "inner join ic.comunicadoProducao c  "
                + "where    "
                + " (c.tipoProducaoSped.codigo = :cod1 or c.tipoProducaoSped.codigo = :cod5) and"
                + " c.dataEntradaSaida between :dataInicial and :dataFinal and"
                + " c.empresa = :empresa and"
                + " (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "      i.produto.tipoIemSped.codigo = :embalagem or  "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or  "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or  "
                + "     i.produto.tipoIemSped.codigo = :subProduto or  "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos)"
                + " ";
        // The fixed cod1/cod5 condition above and this appended clause are joined with and, so a
        // notice's production type must satisfy both.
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
        q.setString("mercadoriaParaRevenda", "00");
        q.setString("materiaPrima", "01");
        q.setString("embalagem", "02");
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setString("subProduto", "05");
        q.setString("outrosInsumos", "10");
        q.setShort("cod1", EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);
        q.setShort("cod5", EnumConstTipoProducaoSped.PRODUCAO_INTERNA_CONJUNTA.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            // Only the product unit is selected here, so each row gives exactly one Reg190.
            r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
            r.setCodUnidMedida((String) h.get("siglaProd"));
            r.setDescUnidMedida((String) h.get("descricaoProd"));
            toRet.add(r);
        }
        return toRet;
    }

    private Reg210 getRegistro0210(Long idProduto) {
        // Builds the only consumption entry this class attaches to a Reg200. Its component is the
        // same product with quantity 1.0, and no loss quantity is set.
        Reg210 r = new Reg210();
        r.setIdProduto(idProduto);
        r.setQtdeComponente(1.0d);
        return r;
    }

    private Collection<? extends Reg210> getProdutosConsumoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select distinct"
                + "	 ir.produto.identificador as idProduto, ic.produto.identificador as idProdutoPai "
                + " from ItemRequisicao ir "
                + " left  join ir.produto.ncm nc"
                + " left  join ir.produto.genero g"
                + " inner join ir.requisicao r "
                + " inner join r.itemComunicadoProducao ic"
                + " inner join ic.comunicadoProducao c"
                + " where     "
                + " c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim and "
                + " c.dataEntradaSaida between :dataInicial and :dataFinal and "
                + " c.empresa = :empresa "
                + " and ("
                + " ir.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "      ir.produto.tipoIemSped.codigo = :materiaPrima or "
                + "      ir.produto.tipoIemSped.codigo = :embalagem or "
                + "      ir.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "      ir.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "      ir.produto.tipoIemSped.codigo = :subProduto or "
                + "      ir.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " ";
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
            r.setQtdeComponente(1.0);
            r.setQtdePerda(0.0);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Builds one K230 per item of each internal-production notice, with no summing. The notice id
     * serves as the order code, and the notice's dataEntradaSaida and dataFinal serve as the order
     * dates. The period filter applies to c.dataFinal, so notices with no end date are included
     * whatever their start date. The grouped path filters on dataEntradaSaida instead.
     */
    private List<RegK230> getRegistrosBlocoK230AndK235NaoAgrupados(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select  "
                + "i.produto.identificador as ID_PRODUTO, "
                + " i.quantidadeTotal as QUANTIDADE, c.identificador as ID_COMUNICADO, "
                + " c.dataEntradaSaida as DATA_INICIAL, c.dataFinal as DATA_FINAL "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where     "
                + " (c.tipoProducaoSped.codigo = :cod1) and "
                + " (c.dataFinal is null or c.dataFinal between :dataInicial and :dataFinal) and "
                + " c.empresa = :empresa and"
                + "(i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "    i.produto.tipoIemSped.codigo = :produtoAcabado) ";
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
        List<RegK230> result = new ArrayList<RegK230>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK230 r = new RegK230();
            r.setDataInicialOP((Date) h.get("DATA_INICIAL"));
            r.setDataFinalOP((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setQtdeProducaoAcabada((Double) h.get("QUANTIDADE"));
            // The children are narrowed to this notice by passing its id, so two notices for the
            // same product get separate K235 lists.
            r.setRegK235(getRegistrosBlocoK235NaoAgrupados(r.getIdProduto(), dataInicial, dataFinal, empresa, r.getCodIdentificacaoOP()));
            result.add(r);
        }
        return result;
    }

    private List<RegK235> getRegistrosBlocoK235NaoAgrupados(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Long idComunicado) {
        // Restricts requisitions to the given notice and produced product and to requisition dates
        // inside the period. It groups by consumed product, substitute and requisition date. For
        // example, requisitions of 2.0 and 1.5 on day 3 and 4.0 on day 5 give two K235 records of
        // 3.5 and 4.0, each dated with its requisition day.
        String hql = "select  "
                + "i.produto.identificador as ID_PRODUTO, "
                + "	i.produtoSubstituto.identificador as ID_PRODUTO_SUBSTITUTO, "
                + "	sum(g.quantidade) as QUANTIDADE, r.dataRequisicao as DATA_REQUISICAO"
                + "	from ItemRequisicao i inner join i.requisicao r inner join i.gradeItemRequisicao g "
                + "	inner join r.itemComunicadoProducao ic "
                + "	inner join ic.comunicadoProducao c "
                + "	where     "
                + "	ic.produto      = :idProduto  and "
                + "    c.identificador = :idComunicado  and "
                + "    r.dataRequisicao  between :dataInicial and :dataFinal and"
                + "	 (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "      i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + "	 "
                + "	group by "
                + "	i.produto.identificador, "
                + "	i.produtoSubstituto.identificador, "
                + "    r.dataRequisicao ";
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
            // Unlike the grouped variant, the exit date here is the actual requisition date taken
            // from the group key.
            r.setDataSaida((Date) h.get("DATA_REQUISICAO"));
            result.add(r);
        }
        return result;
    }

    public BlocoK getBlocoK250(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Fills K250/K255 for production of type PRODUCAO_EXTERNA_INDUSTRIALIZACAO and then adds
        // the related product and unit records filtered to that same type.
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK250(getRegistrosBlocoK250AndK255(empresa, dataInicial, dataFinal));
        // Returns the block without product or unit records when no K250 was found.
        if (blocoK.getRegK250() == null || blocoK.getRegK250().isEmpty()) return blocoK;

        List<Short> codigosTipoProducaoSped = new ArrayList<>();
        codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);

        blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
        blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
        blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));

        return blocoK;
    }

    private List<RegK250> getRegistrosBlocoK250AndK255(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Sums quantidadeTotal per product and per notice end date, for notices whose dataFinal
        // lies in the period. Notices with no end date are excluded. For example, product 10
        // finished 4.0 and 6.0 on one day and 3.0 on another gives two K250 records, 10.0 and 3.0,
        // each dated with its dataFinal.
        String hql = "select  "
                + "i.produto.identificador as ID_PRODUTO, "
                + " sum(i.quantidadeTotal) as QUANTIDADE, "
                + " c.dataFinal as DATA_PRODUCAO "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where     "
                + " (c.tipoProducaoSped.codigo = :cod4) and "
                + " (c.dataFinal between :dataInicial and :dataFinal) and "
                + " c.empresa = :empresa and"
                + " (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) "
                + " group by "
                + " i.produto.identificador,"
                + "    c.dataFinal";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setShort("cod4", EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK250> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK250 r = new RegK250();
            // The production date is the notice's dataFinal taken from the group key, so it always
            // lies inside the period.
            r.setDataProducao((Date) h.get("DATA_PRODUCAO"));
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setQtdeProduzida((Double) h.get("QUANTIDADE"));
            r.setRegK255(getRegistrosBlocoK255(r.getIdProduto(), dataInicial, dataFinal, empresa));
            result.add(r);
        }
        return result;
    }

    private List<RegK255> getRegistrosBlocoK255(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        // Sums requisition grade quantities per consumed product and substitute for notices of the
        // external type that started (dataEntradaSaida) within the period. The produced item's
        // type code must match produtoEmProcesso or produtoAcabado.
        String hql = "select  i.produto.identificador as ID_PRODUTO,  i.produtoSubstituto.identificador as ID_PRODUTO_SUBSTITUTO,  sum(g.quantidade) as QUANTIDADE, c.dataFinal as DATA_CONSUMO from ItemRequisicao i inner join i.requisicao r inner join i.gradeItemRequisicao g  inner join r.itemComunicadoProducao ic  inner join ic.comunicadoProducao c  where      ic.produto      = :idProduto  and (c.tipoProducaoSped.codigo = :cod4) and  c.dataEntradaSaida between :dataInicial and :dataFinal and  c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or      i.produto.tipoIemSped.codigo = :materiaPrima or      i.produto.tipoIemSped.codigo = :embalagem or      i.produto.tipoIemSped.codigo = :produtoEmProcesso or      i.produto.tipoIemSped.codigo = :produtoAcabado or      i.produto.tipoIemSped.codigo = :subProduto or      i.produto.tipoIemSped.codigo = :outrosInsumos)  and  (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or       ic.produto.tipoIemSped.codigo = :produtoAcabado)  group by      i.produto.identificador,      i.produtoSubstituto.identificador,     c.dataFinal ";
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
            // The consumption date is set to the period's last day, not to a date from the row.
            r.setDataConsumo(dataFinal);
            result.add(r);
        }
        return result;
    }

    public BlocoK getBlocoK260(Empresa empresa, Date dataInicial, Date dataFinal) {
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK260(getRegistrosBlocoK260(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK250() == null || blocoK.getRegK250().isEmpty()) return blocoK;
        List<Short> codigosTipoProducaoSped = new ArrayList<>();
        codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);
        codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value);
        blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
        blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
        blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        return blocoK;
    }

    private List<RegK260> getRegistrosBlocoK260(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select  i.produto.identificador as ID_PRODUTO, i.quantidadeTotal as QUANTIDADE, c.identificador as ID_COMUNICADO, c.dataEntradaSaida as DATA_INICIAL, c.dataFinal as DATA_FINAL from ItemComunicadoProducao i  inner join i.comunicadoProducao c  where      (c.tipoProducaoSped.codigo = :cod3) and (c.dataEntradaSaida between :dataInicial and :dataFinal) and c.empresa = :empresa";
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

    private List<RegK235> getRegistrosBlocoK265(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Long idComunicado) {
        String hql = "select  "
                + "i.produto.identificador as ID_PRODUTO, "
                + "	i.produtoSubstituto.identificador as ID_PRODUTO_SUBSTITUTO, "
                + "	sum(g.quantidade) as QUANTIDADE, r.dataRequisicao as DATA_REQUISICAO"
                + "	from ItemRequisicao i inner join i.requisicao r inner join i.gradeItemRequisicao g "
                + "	inner join r.itemComunicadoProducao ic "
                + "	inner join ic.comunicadoProducao c "
                + "	where     "
                + "	ic.produto      = :idProduto  and "
                + "    c.identificador = :idComunicado  and "
                + "    r.dataRequisicao  between :dataInicial and :dataFinal and"
                + "	 (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "      i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + "	 "
                + "	group by "
                + "	i.produto.identificador, "
                + "	i.produtoSubstituto.identificador, "
                + "    r.dataRequisicao ";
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
            r.setDataSaida((Date) h.get("DATA_REQUISICAO"));
            result.add(r);
        }
        return result;
    }

    public BlocoK getBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Fills K270/K275 from apontamento corrections dated in the period. It then adds products
        // and units through the K270-specific helpers, which filter by correction date and company
        // rather than by production type.
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK270(getRegistrosBlocoK270(empresa, dataInicial, dataFinal));
        // Returns the block without product or unit records when no correction falls in the
        // period.
        if (blocoK.getRegK270() == null || blocoK.getRegK270().isEmpty()) return blocoK;
        blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK270(empresa, dataInicial, dataFinal));
        blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK270(empresa, dataInicial, dataFinal));
        blocoK.getUnidMedidas().addAll(getUnidMedidaComunicadoBlocoK270(dataInicial, dataFinal, empresa));
        blocoK.getUnidMedidas().addAll(getUnidMedidaRequisicaoBlocoK270(dataInicial, dataFinal, empresa));
        return blocoK;
    }

    private List<RegK270> getRegistrosBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Each row is one correction of a notice item. It carries the previous and the corrected
        // quantities, the notice id and dates, the notice's production type code, and the
        // correction item id used to fetch the K275 children. The period filter applies to
        // dataCorrecao, not to the notice dates.
        String hql = "select  c.quantidadeAnterior as QTDE_ANTERIOR, c.quantidadeCorrecao as QTDE_CORRECAO, i.produto.identificador as ID_PRODUTO, cp.identificador as ID_COMUNICADO, cp.dataEntradaSaida as DATA_INICIAL, cp.dataFinal as DATA_FINAL, cp.tipoProducaoSped.codigo as COD_TIPO_PROD_SPED, c.identificador as ID_ITEM_CORRECAO_COMUNICADO from CorrecaoApontItemComProd c inner join c.itemComunicado i  inner join c.correcaoApontCom cac inner join cac.comunicadoProducao cp  inner join cac.correcaoApontamentos ca   where      (ca.dataCorrecao between :dataInicial and :dataFinal) and ca.empresa = :empresa";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK270> result = new ArrayList<RegK270>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK270 r = new RegK270();
            r.setDataInicial((Date) h.get("DATA_INICIAL"));
            r.setDataFinal((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            // Both quantities are unboxed in the subtraction, so a null in either column throws
            // NullPointerException.
            Double qtdeAnterior = (Double) h.get("QTDE_ANTERIOR");
            Double qtdeCorrecao = (Double) h.get("QTDE_CORRECAO");
            // The signed difference decides the field. Previous 10 and corrected 13 give a
            // positive 3.0. Previous 10 and corrected 8 give a negative 2.0. A zero difference
            // takes the negative branch.
            Double qtde = qtdeCorrecao - qtdeAnterior;
            if (qtde > 0) {
                r.setQtdePositiva(qtde);
            } else {
                r.setQtdeNegativa(qtde * -1);
            }
            // The production type code arrives as Short and is mapped to the origin text by
            // getOrigemK270.
            r.setOrigem(getOrigemK270((Short) h.get("COD_TIPO_PROD_SPED")));
            Long idItemCorrecaoComunicado = (Long) h.get("ID_ITEM_CORRECAO_COMUNICADO");
            // K275 children are looked up by the id of this correction item, so they belong to
            // exactly this K270.
            r.setRegK275(getRegistrosBlocoK275(idItemCorrecaoComunicado));
            result.add(r);
        }
        return result;
    }

    private List<RegK275> getRegistrosBlocoK275(Long idItemCorrecaoComunicado) {
        // Reads the requisition corrections under one item correction. produtoNovo is left-joined,
        // so a correction with no new product gives a null substitute id. The consumed product is
        // the original one.
        String hql = "select  c.quantidadeAnterior as QTDE_ANTERIOR, c.quantidadeCorrecao as QTDE_CORRECAO, c.produtoOriginal.identificador as ID_PRODUTO, p.identificador as ID_PRODUTO_SUBSTITUTO from CorrecaoApontItemReq c  left join c.produtoNovo p   where      c.correcaoApontItemProd.identificador = :idItemCorrecaoComunicado";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong("idItemCorrecaoComunicado", idItemCorrecaoComunicado);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK275> result = new ArrayList<RegK275>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK275 r = new RegK275();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setIdProdutoSubstituto((Long) h.get("ID_PRODUTO_SUBSTITUTO"));
            Double qtdeAnterior = (Double) h.get("QTDE_ANTERIOR");
            Double qtdeCorrecao = (Double) h.get("QTDE_CORRECAO");
            // Same sign split as in K270. For example, previous 5 and corrected 3 give a negative
            // correction of 2.0.
            Double qtde = qtdeCorrecao - qtdeAnterior;
            if (qtde > 0) {
                r.setQtdeCorrecaoPositiva(qtde);
            } else {
                r.setQtdeCorrecaoNegativa(qtde * -1);
            }
            result.add(r);
        }
        return result;
    }

    private String getOrigemK270(Short codTipoProducaoSped) {
        // Maps the notice's production type code to the K270 origin text: internal production
        // gives "1", the two external industrialisation types give "2", and internal repair gives
        // "4". A null code throws NullPointerException on the first equals call.
        if (
                codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value)
                        || codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value)
        ) return "1";
        if (
                codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value)
                        || codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value)
        ) return "2";
        if (
                codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_INTERNA_REPARO.value)
        ) return "4";
        // Any other code, including joint internal production, falls back to "1".
        return "1";
    }

    private Collection<? extends Reg200> getProdutosComunicadoBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Selects the distinct produced products of notice items with corrections in the period.
        // Each gets its barcode and one Reg210 as in getProdutosComunicadoBlocoK. NCM, genero and
        // CEST are left-joined, so products without them still appear.
        String hql = "select distinct"
                + "  i.produto.identificador as idProduto, i.produto.nome as nomeProduto, i.produto.unidadeMedida.sigla as unidadeMedida, i.produto.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, ce.codigo as codCest, i.produto.aliquotaIcms as aliquotaIcms from CorrecaoApontItemComProd c inner join c.itemComunicado i  inner join c.correcaoApontCom cac inner join cac.comunicadoProducao cp  inner join cac.correcaoApontamentos ca   left  join i.produto.ncm nc left  join i.produto.genero g left  join i.produto.cest ce where      (ca.dataCorrecao between :dataInicial and :dataFinal) and ca.empresa = :empresa";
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

    private Collection<? extends Reg200> getProdutosRequisicaoBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Selects the distinct original products of requisition corrections in the period. Each is
        // mapped to a Reg200 with barcode and a single Reg210.
        String hql = "select distinct"
                + "	 cr.produtoOriginal.identificador as idProduto, cr.produtoOriginal.nome as nomeProduto, cr.produtoOriginal.unidadeMedida.sigla as unidadeMedida, cr.produtoOriginal.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, ce.codigo as codCest, cr.produtoOriginal.aliquotaIcms as aliquotaIcms from CorrecaoApontItemReq cr inner join cr.correcaoApontItemProd c inner join c.correcaoApontCom cac inner join cac.comunicadoProducao cp  inner join cac.correcaoApontamentos ca   left  join cr.produtoOriginal.ncm nc left  join cr.produtoOriginal.genero g left  join cr.produtoOriginal.cest ce where      (ca.dataCorrecao between :dataInicial and :dataFinal) and ca.empresa = :empresa";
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

    private Collection<? extends Reg190> getUnidMedidaComunicadoBlocoK270(Date dataInicial, Date dataFinal, Empresa empresa) {
        // Pairs the notice item's unit with its product's unit for corrections in the period. The
        // loop below emits a second Reg190 when the two ids differ, exactly as
        // getUnidMedidasComunicadoBlocoK does.
        String hql = "select distinct "
                + " i.unidadeMedida.identificador as idUnidMedida,"
                + "	i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao, i.produto.unidadeMedida.identificador as idUnidMedidaProd,"
                + "	i.produto.unidadeMedida.sigla as siglaProd, i.produto.unidadeMedida.descricao as descricaoProd from CorrecaoApontItemComProd c inner join c.itemComunicado i  inner join c.correcaoApontCom cac inner join cac.comunicadoProducao cp  inner join cac.correcaoApontamentos ca   left  join i.produto.ncm nc left  join i.produto.genero g left  join i.produto.cest ce where     "
                + " (ca.dataCorrecao between :dataInicial and :dataFinal) and "
                + " ca.empresa = :empresa";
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
            // For example, an item in CX whose product uses UN gives two records, while matching
            // ids give one.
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

    private Collection<? extends Reg190> getUnidMedidaRequisicaoBlocoK270(Date dataInicial, Date dataFinal, Empresa empresa) {
        // Pairs the unit of the requisition item's product with the unit of the correction's
        // original product. When the product was swapped in the correction, both units can be
        // emitted.
        String hql = "select distinct "
                + " i.produto.unidadeMedida.identificador as idUnidMedida,"
                + "	i.produto.unidadeMedida.sigla as sigla, i.produto.unidadeMedida.descricao as descricao, cr.produtoOriginal.unidadeMedida.identificador as idUnidMedidaProd,"
                + "	cr.produtoOriginal.unidadeMedida.sigla as siglaProd, cr.produtoOriginal.unidadeMedida.descricao as descricaoProd from  CorrecaoApontItemReq cr  inner join cr.itemRequisicao i  inner join cr.correcaoApontItemProd c inner join c.correcaoApontCom cac inner join cac.comunicadoProducao cp  inner join cac.correcaoApontamentos ca   left  join cr.produtoOriginal.ncm nc left  join cr.produtoOriginal.genero g left  join cr.produtoOriginal.cest ce where "
                + "	(ca.dataCorrecao between :dataInicial and :dataFinal) and "
                + "	ca.empresa = :empresa";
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
            // A second record is added only when the two unit ids differ. Equal ids, or both null,
            // give a single record.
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

    public BlocoK getBlocoK290(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Fills K290/K291/K292 for joint internal production and then adds the related product and
        // unit records filtered to that type.
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK290(getRegistrosBlocoK290(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK290() == null || blocoK.getRegK290().isEmpty()) return blocoK;
        // Only PRODUCAO_INTERNA_CONJUNTA is passed to the helpers, matching cod5 in
        // getRegistrosBlocoK290.
        List<Short> codigosTipoProducaoSped = new ArrayList<>();
        codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_INTERNA_CONJUNTA.value);
        blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
        blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
        blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        return blocoK;
    }

    private List<RegK290> getRegistrosBlocoK290(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Selects one row per item of each joint internal-production notice whose dataFinal is
        // null or lies in the period. The item's type code must match produtoEmProcesso or
        // produtoAcabado.
        String hql = "select  i.produto.identificador as ID_PRODUTO, i.quantidadeTotal as QUANTIDADE, c.identificador as ID_COMUNICADO, c.dataEntradaSaida as DATA_INICIAL, c.dataFinal as DATA_FINAL from ItemComunicadoProducao i  inner join i.comunicadoProducao c  where      (c.tipoProducaoSped.codigo = :cod5) and (c.dataFinal is null or c.dataFinal between :dataInicial and :dataFinal) and c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or      i.produto.tipoIemSped.codigo = :produtoAcabado) ";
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
        List<RegK290> result = new ArrayList<RegK290>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK290 r = new RegK290();
            r.setDataInicialOP((Date) h.get("DATA_INICIAL"));
            r.setDataFinalOP((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            // Each K290 gets exactly one K291. A notice with three produced items therefore gives
            // three K290 records that share the same order code and dates.
            RegK291 rr = new RegK291();
            rr.setIdProduto((Long) h.get("ID_PRODUTO"));
            rr.setQtde((Double) h.get("QUANTIDADE"));
            r.getRegK291().add(rr);
            // The K292 list is fetched by product and notice id and attached to the K291, not to
            // the K290.
            rr.setRegK292(getRegistrosBlocoK292(rr.getIdProduto(), dataInicial, dataFinal, empresa, r.getCodIdentificacaoOP()));
            result.add(r);
        }
        return result;
    }

    private List<RegK292> getRegistrosBlocoK292(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Long idComunicado) {
        // Sums requisition grade quantities per consumed product for the given notice and produced
        // product, counting only requisitions dated in the period. Substitutes are not separated
        // here: everything consumed under one product id is summed into one row.
        String hql = "select  i.produto.identificador as ID_PRODUTO,  sum(g.quantidade) as QUANTIDADE from ItemRequisicao i inner join i.requisicao r inner join i.gradeItemRequisicao g  inner join r.itemComunicadoProducao ic  inner join ic.comunicadoProducao c  where      ic.produto      = :idProduto  and c.identificador = :idComunicado  and r.dataRequisicao  between :dataInicial and :dataFinal and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or      i.produto.tipoIemSped.codigo = :materiaPrima or      i.produto.tipoIemSped.codigo = :embalagem or      i.produto.tipoIemSped.codigo = :produtoEmProcesso or      i.produto.tipoIemSped.codigo = :produtoAcabado or      i.produto.tipoIemSped.codigo = :subProduto or      i.produto.tipoIemSped.codigo = :outrosInsumos)  group by      i.produto.identificador";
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
        List<RegK292> result = new ArrayList<RegK292>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK292 r = new RegK292();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            r.setQtde((Double) h.get("QUANTIDADE"));
            result.add(r);
        }
        return result;
    }

    public BlocoK getBlocoK300(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Fills K300/K301/K302 for joint external industrialisation and then adds the related
        // product and unit records filtered to that type.
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK300(getRegistrosBlocoK300(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK300() == null || blocoK.getRegK300().isEmpty()) return blocoK;
        // Only PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA is passed to the helpers, matching cod6
        // in getRegistrosBlocoK300.
        List<Short> codigosTipoProducaoSped = new ArrayList<>();
        codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value);
        blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
        blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
        blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        return blocoK;
    }

    private List<RegK300> getRegistrosBlocoK300(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Sums quantidadeTotal per product and notice end date, for notices of the joint external
        // type that finished in the period. Notices with no end date are excluded by the between
        // test.
        String hql = "select  i.produto.identificador as ID_PRODUTO,  sum(i.quantidadeTotal) as QUANTIDADE, c.dataFinal as DATA_PRODUCAO from ItemComunicadoProducao i  inner join i.comunicadoProducao c  where      (c.tipoProducaoSped.codigo = :cod6) and (c.dataFinal between :dataInicial and :dataFinal) and c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or      i.produto.tipoIemSped.codigo = :produtoAcabado)  group by      i.produto.identificador,     c.dataFinal";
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
            // Each row gives its own K300 with exactly one K301. Two products finished on the same
            // day therefore give two K300 records with the same date.
            RegK300 r = new RegK300();
            r.setDataProducao((Date) h.get("DATA_PRODUCAO"));
            RegK301 rr = new RegK301();
            rr.setIdProduto((Long) h.get("ID_PRODUTO"));
            rr.setQtde((Double) h.get("QUANTIDADE"));
            // The K302 list is queried by product across the whole period, using the notices'
            // start dates, not this row's end date.
            rr.setRegK302(getRegistrosBlocoK302(rr.getIdProduto(), dataInicial, dataFinal, empresa));
            r.getRegK301().add(rr);
            result.add(r);
        }
        return result;
    }

    private List<RegK302> getRegistrosBlocoK302(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        // Sums requisition grade quantities per consumed product for the given produced product.
        // It counts notices of the joint external type that started (dataEntradaSaida) in the
        // period, with the produced item's code matching produtoEmProcesso or produtoAcabado.
        String hql = "select  "
                + "i.produto.identificador as ID_PRODUTO, "
                + "	sum(g.quantidade) as QUANTIDADE "
                + "	from ItemRequisicao i inner join i.requisicao r inner join i.gradeItemRequisicao g "
                + "	inner join r.itemComunicadoProducao ic "
                + "	inner join ic.comunicadoProducao c "
                + "	where     "
                + "	ic.produto      = :idProduto  and"
                + "    (c.tipoProducaoSped.codigo = :cod6) and "
                + "	c.dataEntradaSaida between :dataInicial and :dataFinal and"
                + "	c.empresa = :empresa and"
                + "	(i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "      i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + "	and "
                + "	(ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + " 	ic.produto.tipoIemSped.codigo = :produtoAcabado)"
                + "	group by "
                + "	i.produto.identificador";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        // The produced product is matched by identifier through ic.produto, as in the other child
        // queries.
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
        List<RegK302> result = new ArrayList<RegK302>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK302 r = new RegK302();
            r.setIdProduto((Long) h.get("ID_PRODUTO"));
            // QUANTIDADE is the sum over all qualifying requisitions of the consumed product, read
            // as Double.
            r.setQtde((Double) h.get("QUANTIDADE"));
            result.add(r);
        }
        return result;
    }

}
