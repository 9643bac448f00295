/*
 * Builds the records of the tax-reporting production block from Hibernate queries over production
 * reports, their items, the requisitions linked to those items and the corrections made to them,
 * and also gathers the stock balances behind an inventory. Each public getBlocoK* method first
 * stores its utilizaCodAux argument in the shared field. It then fills one main record list of a
 * new BlocoK. When that list is not empty, it adds the produced products, the consumed products
 * and the units of measure, filtered by the production-type codes that belong to that record.
 * Private builders turn alias-keyed result maps into record objects, and they run one child query
 * for each parent row. getSaldoTodosProdutos is a separate path: it joins three balance lists into
 * one list of EstoqueEscrituradoSped.
 */
package selverio.service.impl.spedfiscal.versao016.util.blocok;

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
import selverio.service.impl.spedfiscal.versao020.model2.Reg190;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.Reg210;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK230;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK235;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK250;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK255;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK260;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK270;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK275;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK290;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK291;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK292;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK300;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK301;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK302;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Its only state is the utilizaCodAux flag, so one instance gives consistent ids only when each
 * getBlocoK* call finishes before the next one sets the flag again. Every query runs on the
 * session returned by CoreBdUtil.getInstance(). Each date parameter is bound with Query.setDate,
 * so comparisons and between ranges work on whole days and include both ends.
 */
public class UtilBDSpedFiscalBlocoK {

    /**
     * Each public getBlocoK* method sets this flag before its builders run. Each builder reads it
     * on every row to decide whether a non-empty auxiliary code replaces the numeric product id in
     * the output id fields. It is unboxed in those checks, so it must not be null once a row is
     * read. The stock balance methods neither set nor read it.
     */
    Boolean utilizaCodAux = false;

    /**
     * Registros
     *
     * @param empresa
     * @param dataInicial
     * @param dataFinal
     * @param utilizaCodAux
     * @return
     */
    public BlocoK getBlocoK230(Empresa empresa, Date dataInicial, Date dataFinal, Short agruparComunicado, Boolean utilizaCodAux) {
        // Must run before either builder below, because both of them and the 0200/0190 helpers
        // read the field while they map rows.
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        // The grouped form is used only when the flag equals 1. With 1 there is one K230 per
        // product summed over the period. With null, 0 or any other value there is one K230 per
        // report item, with per-report K235 lines.
        if (agruparComunicado != null && agruparComunicado.equals((short) 1)) {
            blocoK.setRegK230(getRegistrosBlocoK230AndK235Agrupados(empresa, dataInicial, dataFinal));
        } else {
            blocoK.setRegK230(getRegistrosBlocoK230AndK235NaoAgrupados(empresa, dataInicial, dataFinal));
        }
        // The product and unit lists are filled only when at least one K230 exists, so an empty
        // period yields a block with no 0200 or 0190 entries from this path.
        if (blocoK.getRegK230() != null && !blocoK.getRegK230().isEmpty()) {
            // tratando os registros de 0200 para produção
            List<Short> codigosTipoProducaoSped = new ArrayList();
            // Restricts the 0200/0190 helpers to reports of the internal production type, the same
            // type that both K230 queries filter on.
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);
            //tratando os registros
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    /**
     * * Registros tipo K230
     *
     * @param empresa
     * @param dataInicial
     * @param dataFinal
     * @return
     */
    private List<RegK230> getRegistrosBlocoK230AndK235Agrupados(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Sums quantidadeTotal for each product and auxiliary code over every internal-production
        // report of the company whose dataEntradaSaida falls in the period. Only produced items of
        // type codes "03" or "04" count. For example, reports with 10 and 5 units of product 7
        // give one row of 15.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + "sum(i.quantidadeTotal) as QUANTIDADE "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod1) and "
                + " c.dataEntradaSaida between :dataInicial and :dataFinal and "
                + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado)"
                + " group by i.produto.identificador, i.produto.codigoAuxiliar";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        // The production type is bound as a short from the enum constant, so the filter follows
        // whatever value that constant holds.
        q.setShort("cod1", EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);
        // The transformer makes each row a map keyed by the select aliases, which is why the loop
        // below reads "ID_PRODUTO", "COD_AUX" and "QUANTIDADE".
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK230> result = new ArrayList<RegK230>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK230 r = new RegK230();
            // The numeric id is kept in identificador even when the printed id is replaced below,
            // because the K235 query needs the real product key.
            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("COD_AUX");
            // The code replaces the id only when the flag is on and the code is non-empty. Product
            // 7 with code "A1" prints "A1"; with code "" or null it prints "7".
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            r.setQtdeProducaoAcabada((Double) h.get("QUANTIDADE"));
            // Runs one K235 query for each K230 row, with the same period and company, so the
            // number of queries grows with the number of distinct products.
            r.setRegK235(getRegistrosBlocoK235Agrupados(r.getIdentificador(), dataInicial, dataFinal, empresa));
            result.add(r);
        }
        return result;
    }

    /**
     * Registros tipo K235
     *
     * @param idProduto
     * @param dataInicial
     * @param dataFinal
     * @return
     */
    private List<RegK235> getRegistrosBlocoK235Agrupados(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        // This sums the requisitioned quantities feeding the given produced product within the
        // period, per consumed product and substitute. It accepts only the internal production
        // type, as K230 does; joint production goes to K292.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " ps.identificador as ID_PRODUTO_SUBSTITUTO, "
                + " ps.codigoAuxiliar as COD_AUX_SUBSTITUTO, "
                + "sum(g.quantidade) as QUANTIDADE "
                + " from ItemRequisicao i left join i.produtoSubstituto ps inner join i.requisicao r inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "    ic.produto      = :idProduto "
                + " and (c.tipoProducaoSped.codigo = :cod1) and "
                + " c.dataEntradaSaida between :dataInicial and :dataFinal and "
                + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " and "
                + " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "  ic.produto.tipoIemSped.codigo = :produtoAcabado)"
                + " group by "
                + "     i.produto.identificador, "
                + "     i.produto.codigoAuxiliar, "
                + "     ps.identificador, "
                + "     ps.codigoAuxiliar ";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        // The numeric id is compared in HQL against the produced item's product reference, which
        // matches the product with that key.
        q.setLong("idProduto", idProduto);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        // These seven consumed-item type codes form the accepted set for component lines. Unlike
        // validarTipoItemSped, the set does not include "06".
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
        List<RegK235> result = new ArrayList<RegK235>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK235 r = new RegK235();
            Long idProd = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProd.toString());
            String codAux = (String) h.get("COD_AUX");
            // Same replacement rule as for the produced product: only a non-empty auxiliary code
            // overrides the numeric id.
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            Long idProdSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");
            // The substitute is left-joined, so a row without one has a null id.
            r.setIdProdutoSubstituto(idProdSub != null ? idProdSub.toString() : null);
            String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");
            if (utilizaCodAux && codAuxSub != null && !codAuxSub.isEmpty()) {
                // Without a substitute the left join leaves both substitute columns null, so this
                // override cannot apply and the id stays null.
                r.setIdProdutoSubstituto(codAuxSub);
            }
            r.setQtdeConsumida((Double) h.get("QUANTIDADE"));
            // The sum spans the whole period, so every grouped K235 line gets the period end date
            // rather than a requisition date.
            r.setDataSaida(dataFinal);
            result.add(r);
        }
        return result;
    }

    /**
     * Saldo de estoque de todos os produtos: próprio, em poder de terceiros e
     * de terceiros em poder do informante.
     *
     * @param dataInventario
     * @param empresa
     * @return
     * @throws ExceptionService
     * @throws SpedWritterException
     */
    public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        // Concatenates the three lists in a fixed order: own stock, then the type-6 third-party
        // balances, then the type-2 ones. Nothing is merged across lists, so a product can appear
        // once in each.
        List result = new ArrayList();
        result.addAll(findSaldoTodosProdutosProprio(dataInventario, empresa));
        result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa));
        result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa));
        return result;
    }

    private List findSaldoTodosProdutosProprio(Date dataEstoque, Empresa empresa) throws ExceptionService {
        // Asks the stock utility for product balances of this company, as both first and second
        // company argument, at the given date. The options passed cover all availability kinds and
        // the own-stock centre type, and the two leading null arguments impose no product filter.
        List saldos = SaldoEstoqueUtilities.findSaldoProdutoLista(
                null, null,
                dataEstoque,
                empresa, empresa,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO,
                EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null);
        List dados = new ArrayList();
        // Each element is cast to SaldoEstoqueGeral. Products that fail validarTipoItemSped are
        // dropped and produce no record.
        for (Object o : saldos) {
            SaldoEstoqueGeral h = (SaldoEstoqueGeral) o;
            Produto p = h.getProduto();
            if (validarTipoItemSped(p)) {
                EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
                r.setProduto(p);
                r.setQuantidade(h.getQuantidade());
                // The indicator is looked up again for every record, which costs one service call
                // each time.
                r.setIndicadorEstoqueSped(getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO));
                dados.add(r);
            }
        }
        return dados;
    }

    private IndicadorEstoqueSped getIndicadorSped(ConstEnumIndicadorEstoqueSped tipo) {
        // The Spring bean is fetched from the application context on every call rather than held
        // in a field.
        ServiceIndicadorEstoqueSpedImpl serv = ConfApplicationContext.getBean(ServiceIndicadorEstoqueSpedImpl.class);
        return serv.get(tipo);
    }

    public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        // Type 6 is not 2, so findSaldoTodosProdutosTerc gives these records the
        // ESTOQUE_PROPRIO_EM_PODER_TERCEIROS indicator.
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 6);
    }

    private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        // Type 2 is the only value that findSaldoTodosProdutosTerc maps to the
        // ESTOQUE_TERCEIROS_EM_MEU_PODER indicator.
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 2);
    }

    private List findSaldoTodosProdutosTerc(Date dataEstoque, Empresa empresa, int tpEstoque) throws ExceptionService, SpedWritterException {
        Session s = CoreBdUtil.getInstance().getSession();
        // Native SQL calls the same set-returning function twice with the same arguments. One
        // branch joins its rows to own-issued invoice grades, the other to third-party invoice
        // grades. Each branch sums qtd_saldo per person and product, and union all keeps both
        // results, so one pair can come back twice.
        String sql = " select sum(s.qtd_saldo) as sum_quantidade, "
                + "                s.id_pessoa as id_pessoa, ip.id_produto as id_produto "
                + "                from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + "                inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria "
                + "               inner join item_nota_propria ip on ip.id_item_nota_propria = gip.id_item_nota_fiscal_propria "
                + "               group by s.id_pessoa, ip.id_produto union all  "
                + "                select sum(s.qtd_saldo) as sum_quantidade, "
                + "                s.id_pessoa as id_pessoa, it.id_produto as id_produto "
                + "                from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + "                inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros "
                + "               inner join item_nota_terceiros it on it.id_item_nota_terceiros = git.id_item_nota_terceiros "
                + "               group by s.id_pessoa, it.id_produto";
        Query q = s.createSQLQuery(sql);
        q.setDate("dataInventario", dataEstoque);
        // The function takes the company as an integer id, so the entity's identifier is converted
        // with intValue rather than bound as an entity.
        q.setInteger("empresa", empresa.getIdentificador().intValue());
        q.setInteger("tipoEstoque", tpEstoque);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List dados = new ArrayList();
        //chave: idProduto + idPessoa -> registro com a quantidade acumulada
        HashMap temp = new HashMap();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            // The id columns are read as Integer and widened to Long, because the Hibernate
            // product and person lookups take Long keys.
            Long idProduto = ((Integer) h.get("ID_PRODUTO")).longValue();
            // The product is loaded for every row, including a repeat of a pair already seen,
            // because the SPED type check needs the entity.
            Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(), idProduto);
            if (validarTipoItemSped(produto)) {
                Double quantidade = (Double) h.get("SUM_QUANTIDADE");
                Long idPessoa = ((Integer) h.get("ID_PESSOA")).longValue();
                // The key joins product and person ids. If the first branch gives product 15 and
                // person 8 a quantity of 4.0 and the second gives 2.5, the key "15_8" is found the
                // second time and the record ends with 6.5.
                if (temp.get(idProduto.toString() + "_" + idPessoa.toString()) != null) {
                    EstoqueEscrituradoSped r = (EstoqueEscrituradoSped) temp.get(idProduto.toString() + "_" + idPessoa.toString());
                    // The object held in the map is the same one already added to dados, so this
                    // update changes the returned record directly.
                    r.setQuantidade(r.getQuantidade() + quantidade);
                } else {
                    EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
                    r.setProduto(produto);
                    r.setQuantidade(quantidade);
                    // Only tpEstoque 2 selects the third-party-in-my-possession indicator; any
                    // other value gets the own-in-third-party-possession indicator.
                    if (tpEstoque == 2) {
                        r.setIndicadorEstoqueSped(getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_TERCEIROS_EM_MEU_PODER));
                    } else {
                        r.setIndicadorEstoqueSped(getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO_EM_PODER_TERCEIROS));
                    }
                    // The person is loaded only when a key is first seen, so later rows for the
                    // same pair add quantity without another lookup.
                    Pessoa p = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), idPessoa);
                    r.setPessoa(p);
                    temp.put(idProduto.toString() + "_" + idPessoa.toString(), r);
                    dados.add(r);
                }
            }
        }
        return dados;
    }

    private boolean validarTipoItemSped(Produto p) {
        // Returns true only for a non-null product whose SPED item type is non-null and whose code
        // is one of the eight strings "00" to "06" or "10". Any other code, a missing type or a
        // null product returns false.
        if (p != null && p.getTipoIemSped() != null && (p.getTipoIemSped().getCodigo().equals("00")
                || p.getTipoIemSped().getCodigo().equals("01")
                || p.getTipoIemSped().getCodigo().equals("02")
                || p.getTipoIemSped().getCodigo().equals("03")
                || p.getTipoIemSped().getCodigo().equals("04")
                || p.getTipoIemSped().getCodigo().equals("05")
                || p.getTipoIemSped().getCodigo().equals("06")
                || p.getTipoIemSped().getCodigo().equals("10"))) {
            return true;
        }
        return false;
    }

    //tratando os registros de 0200 para produção
    private List<Reg200> getProdutosComunicadoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal,
            List<Short> codigosTipoProcessoSped) {
        // Selects each distinct combination of product data for produced items of type "03" or
        // "04" in reports of the company dated within the period. Left joins keep products without
        // NCM, genre or CEST and give null codes for them. Distinct applies to the whole selected
        // row.
        String hql = "select distinct "
                + " i.produto.identificador as idProduto, i.produto.codigoAuxiliar as codAux, i.produto.nome as nomeProduto, i.produto.unidadeMedida.sigla as unidadeMedida, "
                + " i.produto.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, c.codigo as codCest, "
                + " i.produto.aliquotaIcms as aliquotaIcms "
                + " from ItemComunicadoProducao i "
                + " left  join i.produto.ncm nc"
                + " left  join i.produto.genero g"
                + " left  join i.produto.cest c"
                + " inner join i.comunicadoProducao cc "
                + " where "
                + "      cc.dataEntradaSaida between :dataInicial and :dataFinal and "
                + " cc.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";
        // With an empty list no type filter is added and every report type counts. Each code is
        // pasted into the HQL as a literal number, not bound as a parameter.
        if (!codigosTipoProcessoSped.isEmpty()) {
            //adicionando condições do tipo do processo Sped do Comunicado
            Integer count = 1;
            hql += " and (";
            for (Short cod : codigosTipoProcessoSped) {
                hql += " cc.tipoProducaoSped.codigo = " + cod;
                // count starts at 1 and " or " is skipped only after the last code. Codes [a, b]
                // yield " and ( cc.tipoProducaoSped.codigo = a or  cc.tipoProducaoSped.codigo =
                // b)".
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
            Long idProduto = (Long) h.get("idProduto");
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            // Same rule as in the record builders: a non-empty auxiliary code replaces the numeric
            // id, while identificador keeps the numeric key for the lookups below.
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // Runs one barcode query and builds one 0210 entry per row, both keyed by the numeric
            // product id.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    private List<Reg200> getProdutosRequisicaoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal,
            List<Short> codigosTipoProcessoSped) {
        // Selects the distinct data of consumed products from requisitions whose produced item has
        // type "03" or "04", in reports of the company dated within the period. The consumed
        // product must have one of the seven accepted type codes.
        String hql = "select distinct "
                + " ir.produto.identificador as idProduto, ir.produto.codigoAuxiliar as codAux, ir.produto.nome as nomeProduto, ir.produto.unidadeMedida.sigla as unidadeMedida, "
                + " ir.produto.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, c.codigo as codCest, "
                + " ir.produto.aliquotaIcms as aliquotaIcms "
                + " from ItemRequisicao ir "
                + " left  join ir.produto.ncm nc"
                + " left  join ir.produto.genero g"
                + " left  join ir.produto.cest c"
                + " inner join ir.requisicao r inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao cc "
                + " where "
                + "      cc.dataEntradaSaida between :dataInicial and :dataFinal and "
                + " cc.empresa = :empresa "
                + " and (ir.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     ir.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     ir.produto.tipoIemSped.codigo = :embalagem or "
                + "     ir.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     ir.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     ir.produto.tipoIemSped.codigo = :subProduto or "
                + "     ir.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " and "
                + " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "  ic.produto.tipoIemSped.codigo = :produtoAcabado)";
        // Builds the same OR list as the produced-product helper, using the report alias cc. An
        // empty list adds no type restriction.
        if (!codigosTipoProcessoSped.isEmpty()) {
            //adicionando condições do tipo do processo Sped do Comunicado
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
            Long idProduto = (Long) h.get("idProduto");
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            // A non-empty auxiliary code replaces the printed id; the numeric key stays in
            // identificador for the barcode and 0210 lookups.
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Looks for a barcode of this product that is marked as the main tax code, with the flag
        // bound as 1.
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where "
                + "c.usarComoCodPrincTrib=:sim"
                + " and "
                + "c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        // The single-row limit keeps uniqueResult from failing when several barcodes carry the
        // flag. With none it returns null, and the Reg200 then gets a null barcode.
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    //tratando os registros de 0190 para produção
    private List<Reg190> getUnidMedidasComunicadoBlocoK(Date dataInicial, Date dataFinal, Empresa empresa,
            List<Short> codigosTipoProcessoSped) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Selects each distinct pair of the item's own unit and its product's unit for produced
        // items of type "03" or "04" in the company's reports dated within the period.
        String hql = "select distinct i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao, "
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla as siglaProd, "
                + " i.produto.unidadeMedida.descricao as descricaoProd "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c"
                + " where "
                + "      c.dataEntradaSaida between :dataInicial and :dataFinal and "
                + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";
        // Appends the production-type OR list on alias c. An empty list leaves the type
        // unrestricted.
        if (!codigosTipoProcessoSped.isEmpty()) {
            //adicionando condições do tipo do processo Sped do Comunicado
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

            //Unidade Medida do Item.
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            // The item's unit is always added, once per row, so a unit shared by many rows appears
            // many times.
            toRet.add(r);

            //Unidade Medida do Produto.
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // A second entry is added only when the product's unit id differs from the item's.
            // Item unit 3 with product unit 3 gives one entry; item unit 3 with product unit 5
            // gives two.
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

    private List<Reg190> getUnidMedidasRequisicaoBlocoK(Date dataInicial, Date dataFinal, Empresa empresa,
            List<Short> codigosTipoProcessoSped) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Only the consumed product's own unit is selected. Unlike getProdutosRequisicaoBlocoK,
        // there is no condition on the produced item's type here, only the type filter appended
        // below.
        String hql = "select distinct i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla as siglaProd, "
                + " i.produto.unidadeMedida.descricao as descricaoProd "
                + " from ItemRequisicao i "
                + " inner join i.requisicao r inner join r.itemComunicadoProducao ic"
                + " inner join ic.comunicadoProducao c"
                + " where c.dataEntradaSaida between :dataInicial and :dataFinal and "
                + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) ";
        if (!codigosTipoProcessoSped.isEmpty()) {
            //adicionando condições do tipo do processo Sped do Comunicado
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
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // Each row gives exactly one unit entry, because requisition items are reported by
            // their product's unit alone.
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
            r.setCodUnidMedida((String) h.get("siglaProd"));
            r.setDescUnidMedida((String) h.get("descricaoProd"));
            toRet.add(r);
        }
        return toRet;
    }

    private Reg210 getRegistro0210(Long idProduto) {
        // Builds the standard consumption entry attached to each 0200 product: the product itself
        // with a component quantity of 1. No parent or loss is set here.
        Reg210 r = new Reg210();
        r.setIdProduto(idProduto);
        r.setQtdeComponente(1d);
        return r;
    }

    private Collection<? extends Reg210> getProdutosConsumoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Returns each distinct pair of consumed product and parent product, taken from
        // requisitions linked to reports whose report type is flagged 1 for block K generation,
        // dated within the period and with a consumed type in the accepted set. The ncm and genero
        // joins add no selected column.
        String hql = "select distinct "
                + " ir.produto.identificador as idProduto, ic.produto.identificador as idProdutoPai "
                + " from ItemRequisicao ir "
                + " left  join ir.produto.ncm nc"
                + " left  join ir.produto.genero g"
                + " inner join ir.requisicao r inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim and "
                + "    c.dataEntradaSaida between :dataInicial and :dataFinal and "
                + " c.empresa = :empresa "
                + " and (ir.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     ir.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     ir.produto.tipoIemSped.codigo = :embalagem or "
                + "     ir.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     ir.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     ir.produto.tipoIemSped.codigo = :subProduto or "
                + "     ir.produto.tipoIemSped.codigo = :outrosInsumos)";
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
            // Each pair gets a fixed component quantity of 1 and a loss of 0 rather than values
            // read from the requisition.
            r.setQtdeComponente(1d);
            r.setQtdePerda(0d);
            toRet.add(r);
        }
        return toRet;
    }

    private List<RegK230> getRegistrosBlocoK230AndK235NaoAgrupados(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Returns one row per produced item without summing. A report counts when its dataFinal is
        // null or falls within the period, while the grouped form filters on dataEntradaSaida. So
        // an open report started before the period is included here.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " i.quantidadeTotal as QUANTIDADE, "
                + " c.identificador as ID_COMUNICADO, "
                + " c.dataEntradaSaida as DATA_INICIAL, "
                + " c.dataFinal as DATA_FINAL "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod1) and "
                + " (c.dataFinal is null or c.dataFinal between :dataInicial and :dataFinal) and "
                + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";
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
        List<String> chavesComK235 = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK230 r = new RegK230();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            // The report's start and end dates and its id become the production-order fields of
            // the K230; the end date stays null for an open report.
            r.setDataInicialOP((Date) h.get("DATA_INICIAL"));
            r.setDataFinalOP((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            // quantidadeTotal of the single item, not a sum; two items of one product in one
            // report give two K230 lines.
            r.setQtdeProducaoAcabada((Double) h.get("QUANTIDADE"));
            // The components are restricted to the same production report through its identifier,
            // as well as to the product.
            // A further item of the same product in the same order gets no K235 lines, as the first
            // item already holds them.
            String chaveK235 = idProduto + "/" + r.getCodIdentificacaoOP();
            // With report 50 holding two items of product 7, the key "7/50" is added on the first
            // item. The second item finds it and gets an empty list, so the components are counted
            // only once.
            if (!chavesComK235.contains(chaveK235)) {
                chavesComK235.add(chaveK235);
                r.setRegK235(getRegistrosBlocoK235NaoAgrupados(r.getIdentificador(), dataInicial, dataFinal, empresa, r.getCodIdentificacaoOP()));
            } else {
                r.setRegK235(new ArrayList<RegK235>());
            }
            result.add(r);
        }
        return result;
    }

    private List<RegK235> getRegistrosBlocoK235NaoAgrupados(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Long idComunicado) {
        // Selects the components consumed for one produced product within one report, with the
        // requisition date in the period and a consumed type in the accepted set. Grouping also by
        // requisition date gives one line per product, substitute and date, so the same component
        // used on two days gives two lines.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " ps.identificador as ID_PRODUTO_SUBSTITUTO, "
                + " ps.codigoAuxiliar as COD_AUX_SUBSTITUTO, "
                + "sum(g.quantidade) as QUANTIDADE, r.dataRequisicao as DATA_REQUISICAO "
                + " from ItemRequisicao i left join i.produtoSubstituto ps inner join i.requisicao r inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "   ic.produto      = :idProduto "
                + " and c.identificador = :idComunicado "
                + " and r.dataRequisicao  between :dataInicial and :dataFinal and  "
                + " (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " group by "
                + "     i.produto.identificador, "
                + "     ps.identificador,"
                + "     i.produto.codigoAuxiliar, "
                + "     ps.codigoAuxiliar,"
                + "     r.dataRequisicao ";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong("idProduto", idProduto);
        // The report id is bound here; the company is not bound because the report already
        // identifies it.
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
            Long idProd = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProd.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            Long idProdSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");
            // The left join leaves the substitute id null when none exists; the string is then
            // null rather than "null".
            r.setIdProdutoSubstituto(idProdSub != null ? idProdSub.toString() : null);
            String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");
            if (utilizaCodAux && codAuxSub != null && !codAuxSub.isEmpty()) {
                r.setIdProdutoSubstituto(codAuxSub);
            }
            r.setQtdeConsumida((Double) h.get("QUANTIDADE"));
            // Unlike the grouped form, each line carries its own requisition date.
            r.setDataSaida((Date) h.get("DATA_REQUISICAO"));
            result.add(r);
        }
        return result;
    }

    public BlocoK getBlocoK250(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        // Must run before the builder, which reads the flag when it maps ids.
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK250(getRegistrosBlocoK250AndK255(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK250() != null && !blocoK.getRegK250().isEmpty()) {
            //tratando os registros
            List<Short> codigosTipoProducaoSped = new ArrayList();
            // Restricts the 0200/0190 helpers to the external industrialization type, the same
            // type the K250 and K255 queries use.
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    /**
     * * Registros tipo K250
     *
     * @param empresa
     * @param dataInicial
     * @param dataFinal
     * @return
     */
    private List<RegK250> getRegistrosBlocoK250AndK255(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Sums quantidadeTotal per product, auxiliary code and report final date, for
        // external-industrialization reports of the company ending within the period. Two reports
        // of product 7 ending the same day merge into one row; different end days give separate
        // rows.
        String hql = "select "
                + " p.identificador as ID_PRODUTO, p.codigoAuxiliar as COD_AUX, "
                + " sum(i.quantidadeTotal) as QUANTIDADE, c.dataFinal as DATA_PRODUCAO "
                + " from ItemComunicadoProducao i inner join i.produto p  "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod4) and (c.dataFinal between :dataInicial and :dataFinal) and "
                + " c.empresa = :empresa and (p.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     p.tipoIemSped.codigo = :produtoAcabado)"
                + " group by "
                + "    p.identificador,"
                + "    p.codigoAuxiliar,"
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
        List<RegK250> result = new ArrayList<RegK250>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK250 r = new RegK250();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            // The production date is the report's final date taken from the group key; the K255
            // query below matches it exactly.
            r.setDataProducao((Date) h.get("DATA_PRODUCAO"));
            r.setQtdeProduzida((Double) h.get("QUANTIDADE"));
            // The child query is keyed by product and by this line's final date, so each K250 line
            // receives only the K255 list of its own date.
            r.setRegK255(getRegistrosBlocoK255(r.getIdentificador(), dataInicial, r.getDataProducao(), empresa));
            result.add(r);
        }
        return result;
    }

    /**
     * Registros tipo K255
     *
     * @param idProduto
     * @param dataInicial
     * @param dataFinal
     * @return
     */
    private List<RegK255> getRegistrosBlocoK255(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        // Selects consumption for external-industrialization reports of the company that start on
        // or after the period start and end exactly on the given date. The requisition date is not
        // checked, and results are grouped per consumed product and substitute.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, i.produto.codigoAuxiliar as COD_AUX, "
                + " ps.identificador as ID_PRODUTO_SUBSTITUTO, "
                + " ps.codigoAuxiliar as COD_AUX_SUBSTITUTO, "
                + "sum(g.quantidade) as QUANTIDADE, c.dataFinal as DATA_CONSUMO "
                + " from ItemRequisicao i left join i.produtoSubstituto ps inner join i.requisicao r inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "    ic.produto      = :idProduto "
                + " and (c.tipoProducaoSped.codigo = :cod4) and "
                + " c.dataEntradaSaida >= :dataInicial and c.dataFinal = :dataFinal and "
                + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " and "
                + " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "  ic.produto.tipoIemSped.codigo = :produtoAcabado)"
                + " group by "
                + "     i.produto.identificador, "
                + "     ps.identificador,"
                + "     i.produto.codigoAuxiliar, "
                + "     ps.codigoAuxiliar,"
                + "     c.dataFinal ";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong("idProduto", idProduto);
        // The dataFinal parameter holds the parent K250's production date, not the period end, so
        // the match on c.dataFinal is exact.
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
        List<RegK255> result = new ArrayList<RegK255>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK255 r = new RegK255();
            Long idProd = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProd.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            Long idProdSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");
            // The substitute is left-joined, so its id is null when the requisition item has none.
            r.setIdProdutoSubstituto(idProdSub != null ? idProdSub.toString() : null);
            String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");
            if (utilizaCodAux && codAuxSub != null && !codAuxSub.isEmpty()) {
                r.setIdProdutoSubstituto(codAuxSub);
            }
            r.setQtdeConsumo((Double) h.get("QUANTIDADE"));
            // The consumption date is set to the given end date, which is the report final date
            // used to filter the query.
            r.setDataConsumo(dataFinal);
            result.add(r);
        }
        return result;
    }

    public BlocoK getBlocoK260(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        // Must run before the builder so the flag is in place for any mapping.
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK260(getRegistrosBlocoK260(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK250() != null && !blocoK.getRegK250().isEmpty()) {
            //tratando os registros
            List<Short> codigosTipoProducaoSped = new ArrayList();
            // Both external industrialization codes are passed, so the helper filters join them
            // with " or ".
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value);
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    private List<RegK260> getRegistrosBlocoK260(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Selects the items of internal-repair reports of the company started within the period.
        // The rows are not used to build records.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + "i.quantidadeTotal as QUANTIDADE, "
                + " c.identificador as ID_COMUNICADO, "
                + " c.dataEntradaSaida as DATA_INICIAL, "
                + " c.dataFinal as DATA_FINAL "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod3) and (c.dataEntradaSaida between :dataInicial and :dataFinal) and "
                + " c.empresa = :empresa";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setShort("cod3", EnumConstTipoProducaoSped.PRODUCAO_INTERNA_REPARO.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        //a consulta é executada, mas nenhum registro K260 é gerado
        q.list();
        List<RegK260> result = new ArrayList<RegK260>();
        return result;
    }

    public BlocoK getBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        // Must run before the builders, which read the flag for every product id.
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK270(getRegistrosBlocoK270(empresa, dataInicial, dataFinal));
        // The follow-up lists here come from the correction-specific queries below, filtered by
        // correction date rather than production type.
        if (blocoK.getRegK270() != null && !blocoK.getRegK270().isEmpty()) {
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK270(empresa, dataInicial, dataFinal));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK270(empresa, dataInicial, dataFinal));
            blocoK.getUnidMedidas().addAll(getUnidMedidaComunicadoBlocoK270(dataInicial, dataFinal, empresa));
            blocoK.getUnidMedidas().addAll(getUnidMedidaRequisicaoBlocoK270(dataInicial, dataFinal, empresa));
        }
        return blocoK;
    }

    private List<RegK270> getRegistrosBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        // One row per correction of a produced item, reached through the correction header to its
        // report and correction event. The correction event's date must be in the period and its
        // company must match. Old and new quantities come from the item correction.
        String hql = "select "
                + " c.quantidadeAnterior as QTDE_ANTERIOR, "
                + " c.quantidadeCorrecao as QTDE_CORRECAO, "
                + "i.produto.identificador as ID_PRODUTO, "
                + "i.produto.codigoAuxiliar as COD_AUX, "
                + "cp.identificador as ID_COMUNICADO, "
                + "cp.dataEntradaSaida as DATA_INICIAL, "
                + "cp.dataFinal as DATA_FINAL, "
                + "cp.tipoProducaoSped.codigo as COD_TIPO_PROD_SPED, "
                + "c.identificador as ID_ITEM_CORRECAO_COMUNICADO "
                + "from CorrecaoApontItemComProd c "
                + "inner join c.itemComunicado i  "
                + "inner join c.correcaoApontCom cac "
                + "inner join cac.comunicadoProducao cp "
                + "inner join cac.correcaoApontamentos ca "
                + "  where     "
                + " (ca.dataCorrecao between :dataInicial and :dataFinal) and "
                + " ca.empresa = :empresa";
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
            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            r.setDataInicial((Date) h.get("DATA_INICIAL"));
            r.setDataFinal((Date) h.get("DATA_FINAL"));
            // The report id becomes the production-order code, linking the correction to the
            // report it adjusts.
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            Double qtdeAnterior = (Double) h.get("QTDE_ANTERIOR");
            Double qtdeCorrecao = (Double) h.get("QTDE_CORRECAO");
            // The correction delta is new minus old. Old 10 and new 12 give 2, which goes to the
            // positive field. Old 10 and new 7 give -3, stored as 3 in the negative field. An
            // equal pair gives 0, which lands in the negative field as 0.
            Double qtde = qtdeCorrecao - qtdeAnterior;
            if (qtde > 0) {
                r.setQtdePositiva(qtde);
            } else {
                r.setQtdeNegativa(qtde * -1);
            }
            // The origin code comes from the report's production type through getOrigemK270.
            r.setOrigem(getOrigemK270((Short) h.get("COD_TIPO_PROD_SPED")));
            Long idItemCorrecaoComunicado = (Long) h.get("ID_ITEM_CORRECAO_COMUNICADO");
            // The item correction id keys the child query, so each K270 gets only the requisition
            // corrections of its own item.
            r.setRegK275(getRegistrosBlocoK275(idItemCorrecaoComunicado));
            result.add(r);
        }
        return result;
    }

    private List<RegK275> getRegistrosBlocoK275(Long idItemCorrecaoComunicado) {
        // Selects every requisition correction belonging to one item correction, with the original
        // product and an optional replacement product. No date or company filter applies, since
        // the parent K270 row already carries them.
        String hql = "select "
                + " c.quantidadeAnterior as QTDE_ANTERIOR, "
                + " c.quantidadeCorrecao as QTDE_CORRECAO, "
                + "c.produtoOriginal.identificador as ID_PRODUTO, "
                + "c.produtoOriginal.codigoAuxiliar as COD_AUX, "
                + "p.identificador as ID_PRODUTO_SUBSTITUTO, "
                + "p.codigoAuxiliar as COD_AUX_SUBSTITUTO "
                + "from CorrecaoApontItemReq c "
                + " left join c.produtoNovo p "
                + "  where     "
                + " c.correcaoApontItemProd.identificador = :idItemCorrecaoComunicado";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong("idItemCorrecaoComunicado", idItemCorrecaoComunicado);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK275> result = new ArrayList<RegK275>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK275 r = new RegK275();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            //o produto substituto é opcional (left join)
            Long idProdutoSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");
            // Without a replacement the substitute stays unset rather than being set to null
            // explicitly.
            if (idProdutoSub != null) {
                r.setIdProdutoSubstituto(idProdutoSub.toString());
            }
            String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");
            // The auxiliary-code override applies to the replacement too. A null replacement also
            // has a null code, so nothing is set then.
            if (utilizaCodAux && codAuxSub != null && !codAuxSub.isEmpty()) {
                r.setIdProdutoSubstituto(codAuxSub);
            }
            Double qtdeAnterior = (Double) h.get("QTDE_ANTERIOR");
            Double qtdeCorrecao = (Double) h.get("QTDE_CORRECAO");
            // Same sign split as the K270 delta: positive differences go to the positive field,
            // zero or negative ones to the negative field as absolute values.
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
        // Internal production maps to "1", either external industrialization type to "2" and
        // internal repair to "4". Any other code, including internal joint production, falls
        // through to "1". The argument is unboxed by equals, so it must not be null.
        if (codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value)
                || codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value)) {
            return "1";
        }
        if (codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value)
                || codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value)) {
            return "2";
        }
        if (codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_INTERNA_REPARO.value)) {
            return "4";
        }
        return "1";
    }

    //tratando os registros de 0200 para produção
    private Collection<? extends Reg200> getProdutosComunicadoBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Selects the distinct product data of report items that were corrected, with the
        // correction event's date in the period and its company matching. No type code filter
        // applies here, unlike the production-based helpers.
        String hql = "select distinct "
                + " i.produto.identificador as idProduto, i.produto.codigoAuxiliar as codAux, i.produto.nome as nomeProduto, i.produto.unidadeMedida.sigla as unidadeMedida, "
                + " i.produto.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, ce.codigo as codCest, "
                + " i.produto.aliquotaIcms as aliquotaIcms "
                + "from CorrecaoApontItemComProd c "
                + "inner join c.itemComunicado i  "
                + "inner join c.correcaoApontCom cac "
                + "inner join cac.comunicadoProducao cp "
                + "inner join cac.correcaoApontamentos ca "
                + "left  join i.produto.ncm nc"
                + " left  join i.produto.genero g"
                + " left  join i.produto.cest ce"
                + "  where     "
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
            Reg200 r = new Reg200();
            Long idProduto = (Long) h.get("idProduto");
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // As in the other product lists, every row costs one barcode query and adds a 0210
            // entry for the product itself.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    private Collection<? extends Reg200> getProdutosRequisicaoBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Selects the distinct data of the original products of corrected requisition items,
        // reached through the item correction to its correction event. The same date and company
        // filter applies.
        String hql = "select distinct "
                + " cr.produtoOriginal.identificador as idProduto, cr.produtoOriginal.codigoAuxiliar as codAux, cr.produtoOriginal.nome as nomeProduto, "
                + " cr.produtoOriginal.unidadeMedida.sigla as unidadeMedida, "
                + " cr.produtoOriginal.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, ce.codigo as codCest, "
                + " cr.produtoOriginal.aliquotaIcms as aliquotaIcms "
                + " from CorrecaoApontItemReq cr "
                + "inner join cr.correcaoApontItemProd c "
                + "inner join c.correcaoApontCom cac "
                + "inner join cac.comunicadoProducao cp "
                + "inner join cac.correcaoApontamentos ca "
                + "left  join cr.produtoOriginal.ncm nc"
                + " left  join cr.produtoOriginal.genero g"
                + " left  join cr.produtoOriginal.cest ce "
                + "  where     "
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
            Reg200 r = new Reg200();
            Long idProduto = (Long) h.get("idProduto");
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    private Collection<? extends Reg190> getUnidMedidaComunicadoBlocoK270(Date dataInicial, Date dataFinal, Empresa empresa) {
        // Selects the distinct unit pairs of corrected report items, the item's unit and its
        // product's unit, for correction events in the period. The ncm, genero and cest joins add
        // no selected column.
        String hql = "select distinct "
                + " i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao, "
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla as siglaProd, "
                + " i.produto.unidadeMedida.descricao as descricaoProd "
                + "from CorrecaoApontItemComProd c "
                + "inner join c.itemComunicado i  "
                + "inner join c.correcaoApontCom cac "
                + "inner join cac.comunicadoProducao cp "
                + "inner join cac.correcaoApontamentos ca "
                + "left  join i.produto.ncm nc"
                + " left  join i.produto.genero g"
                + " left  join i.produto.cest ce "
                + "  where     "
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
            //Unidade Medida do Item.
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            //Unidade Medida do Produto.
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // As in the production form, the product's unit is added as a second entry only when
            // its id differs from the item's unit id.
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
        // Compares two different products: the requisition item's current product and the original
        // product recorded in the correction. Each row gives one or two unit entries.
        String hql = "select distinct "
                + " i.produto.unidadeMedida.identificador as idUnidMedida, "
                + " i.produto.unidadeMedida.sigla as sigla, i.produto.unidadeMedida.descricao as descricao, "
                + " cr.produtoOriginal.unidadeMedida.identificador as idUnidMedidaProd, "
                + " cr.produtoOriginal.unidadeMedida.sigla as siglaProd, "
                + " cr.produtoOriginal.unidadeMedida.descricao as descricaoProd "
                + " from CorrecaoApontItemReq cr "
                + "inner join cr.itemRequisicao i  "
                + "inner join cr.correcaoApontItemProd c "
                + "inner join c.correcaoApontCom cac "
                + "inner join cac.comunicadoProducao cp "
                + "inner join cac.correcaoApontamentos ca "
                + "left  join cr.produtoOriginal.ncm nc"
                + " left  join cr.produtoOriginal.genero g"
                + " left  join cr.produtoOriginal.cest ce "
                + "  where     "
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
            //Unidade Medida do Item.
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            //Unidade Medida do Produto.
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // If the requisition item's product uses unit 3 and the original product uses unit 5,
            // both units are added; if both use unit 3, only one is added.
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

    public BlocoK getBlocoK290(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        // Must run before the builder so the flag applies to the K291 and K292 ids.
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK290(getRegistrosBlocoK290(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK290() != null && !blocoK.getRegK290().isEmpty()) {
            //tratando os registros
            List<Short> codigosTipoProducaoSped = new ArrayList();
            // Restricts the 0200/0190 helpers to internal joint production, the type the K290
            // query uses.
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_INTERNA_CONJUNTA.value);
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    private List<RegK290> getRegistrosBlocoK290(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Returns one row per item of internal-joint-production reports of the company whose final
        // date is null or within the period. Only produced items of type "03" or "04" count, and
        // there is no summing.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " i.quantidadeTotal as QUANTIDADE, "
                + " c.identificador as ID_COMUNICADO, "
                + " c.dataEntradaSaida as DATA_INICIAL, "
                + " c.dataFinal as DATA_FINAL "
                + " from ItemComunicadoProducao i  "
                + " inner join i.comunicadoProducao c "
                + " where     "
                + " (c.tipoProducaoSped.codigo = :cod5) and (c.dataFinal is null or c.dataFinal between :dataInicial and :dataFinal) "
                + " and c.empresa = :empresa"
                + " and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";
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
            // Each row becomes its own K290, so a report with two items gives two K290 records
            // with the same production-order code.
            r.setDataInicialOP((Date) h.get("DATA_INICIAL"));
            r.setDataFinalOP((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            // Each K290 holds exactly one K291 carrying the item's product and quantity.
            RegK291 rr = new RegK291();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            rr.setIdentificador(idProduto);
            rr.setIdProduto(idProduto.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                rr.setIdProduto(codAux);
            }
            rr.setQtde((Double) h.get("QUANTIDADE"));
            r.getRegK291().add(rr);
            // The K292 children are keyed by this product and this report, with requisition dates
            // limited to the period.
            rr.setRegK292(getRegistrosBlocoK292(rr.getIdentificador(), dataInicial, dataFinal, empresa, r.getCodIdentificacaoOP()));
            result.add(r);
        }
        return result;
    }

    private List<RegK292> getRegistrosBlocoK292(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Long idComunicado) {
        // Sums the grade quantities consumed per component product for one produced product in one
        // report, with the requisition date within the period. Substitutes are not selected, so
        // all requisitions of one component add into a single line.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + "sum(g.quantidade) as QUANTIDADE "
                + " from ItemRequisicao i inner join i.requisicao r inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where    "
                + " ic.produto      = :idProduto "
                + " and c.identificador = :idComunicado "
                + " and r.dataRequisicao  between :dataInicial and :dataFinal and  "
                + " (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " group by "
                + "     i.produto.identificador, "
                + "     i.produto.codigoAuxiliar ";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong("idProduto", idProduto);
        // The report id narrows the consumption to the same report as the parent K290; the company
        // is not bound separately.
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
            Long idProd = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProd.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            r.setQtde((Double) h.get("QUANTIDADE"));
            result.add(r);
        }
        return result;
    }

    public BlocoK getBlocoK300(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        // Must run before the builder so the flag applies to the K301 and K302 ids.
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK300(getRegistrosBlocoK300(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK300() != null && !blocoK.getRegK300().isEmpty()) {
            //tratando os registros
            List<Short> codigosTipoProducaoSped = new ArrayList();
            // Restricts the 0200/0190 helpers to external joint industrialization, the type the
            // K300 and K302 queries use.
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value);
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    private List<RegK300> getRegistrosBlocoK300(Empresa empresa, Date dataInicial, Date dataFinal) {
        // Sums quantidadeTotal per product, auxiliary code and final date for
        // external-joint-industrialization reports of the company ending within the period. Two
        // reports of one product ending on the same day give one row.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + "sum(i.quantidadeTotal) as QUANTIDADE, c.dataFinal as DATA_PRODUCAO "
                + " from ItemComunicadoProducao i  "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "    (c.tipoProducaoSped.codigo = :cod6) and (c.dataFinal between :dataInicial and :dataFinal) "
                + " and c.empresa = :empresa "
                + " and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) "
                + " group by "
                + "    i.produto.identificador,"
                + "    i.produto.codigoAuxiliar,"
                + "    c.dataFinal";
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
        List<RegK300> result = new ArrayList<RegK300>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK300 r = new RegK300();
            // Each row becomes its own K300, so several products ending on the same day give
            // several K300 records with the same date, each holding a single K301.
            r.setDataProducao((Date) h.get("DATA_PRODUCAO"));
            RegK301 rr = new RegK301();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            rr.setIdentificador(idProduto);
            rr.setIdProduto(idProduto.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                rr.setIdProduto(codAux);
            }
            rr.setQtde((Double) h.get("QUANTIDADE"));
            // The K302 children are loaded per product and per this record's final date.
            rr.setRegK302(getRegistrosBlocoK302(rr.getIdentificador(), dataInicial, r.getDataProducao(), empresa));
            r.getRegK301().add(rr);
            result.add(r);
        }
        return result;
    }

    private List<RegK302> getRegistrosBlocoK302(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        // Consumption is filtered by report start and final date, and it is restricted to
        // produced items of in-process or finished type.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + "sum(g.quantidade) as QUANTIDADE "
                + " from ItemRequisicao i inner join i.requisicao r inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where    "
                + "    ic.produto      = :idProduto "
                + " and (c.tipoProducaoSped.codigo = :cod6) and "
                + " c.dataEntradaSaida >= :dataInicial and c.dataFinal = :dataFinal and "
                + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " and "
                + " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "  ic.produto.tipoIemSped.codigo = :produtoAcabado)"
                + " group by "
                + "     i.produto.identificador,"
                + "     i.produto.codigoAuxiliar";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong("idProduto", idProduto);
        q.setDate("dataInicial", dataInicial);
        // The dataFinal parameter is the parent K300's production date, so only reports ending
        // exactly on that day contribute.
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
            Long idProd = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProd.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdProduto(codAux);
            }
            // The grouped sum of grade quantities is stored per component; substitutes are not
            // selected in this query.
            r.setQtde((Double) h.get("QUANTIDADE"));
            result.add(r);
        }
        return result;
    }
}
