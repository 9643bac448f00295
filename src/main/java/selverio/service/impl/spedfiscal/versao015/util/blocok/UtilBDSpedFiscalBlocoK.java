/*
 * Builds the production and inventory records of a SPED fiscal block K from Hibernate queries over
 * production reports and their items, the requisitions tied to those items, and corrections of
 * those reports. Each public getBlocoK method first stores its utilizaCodAux argument in the
 * shared instance field and fills a parent register list on a new BlocoK. Then, behind a non-empty
 * check on a register list, it appends the product (Reg200) and unit (Reg190) records for the
 * matching production types. Parents fetch their children with up to one extra query per parent
 * row. The mappers that write product codes read the stored flag, so it must be set before any
 * mapping runs. getSaldoTodosProdutos works apart from this and joins own stock balances with two
 * third-party balance queries into EstoqueEscrituradoSped rows.
 */
package selverio.service.impl.spedfiscal.versao015.util.blocok;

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
 * Every query written in this class opens through CoreBdUtil.getInstance().getSession() and leaves
 * that session open. Most of them return rows as maps keyed by the aliases written in the HQL or
 * SQL text, so renaming an alias means changing the matching h.get key in the loop below it.
 */
public class UtilBDSpedFiscalBlocoK {

    /**
     * When true, each mapper replaces the numeric product id text with the product's
     * codigoAuxiliar, but only if that code is neither null nor empty: product 1520 with code
     * "A-7" is written as "A-7", and with no code as "1520". Substitute products follow the same
     * rule. The numeric identificador stays apart on the records that have one, so child queries
     * always use the id. The mappers unbox the field in plain if tests, so a public entry point
     * given null leaves it null and the first such test throws NullPointerException.
     */
    Boolean utilizaCodAux = false;

    /**
     * agruparComunicado selects the K230 shape. A value of 1 gives one K230 per product, with
     * quantities summed over the period and no order data. Any other value, null included, gives
     * one K230 per report item, carrying the report id and dates. Only reports of type
     * PRODUCAO_INTERNA feed either shape.
     */
    public BlocoK getBlocoK230(Empresa empresa, Date dataInicial, Date dataFinal, Short agruparComunicado, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();

        // The (short) cast matters: equals on a Short given a plain 1 would box it to Integer and
        // never match, so the grouped branch could never be taken. The null test comes first so a
        // missing option falls to the per-report branch instead of throwing.
        if (agruparComunicado != null && agruparComunicado.equals((short) 1)) {
            blocoK.setRegK230(getRegistrosBlocoK230AndK235Agrupados(empresa, dataInicial, dataFinal));
        } else {
            blocoK.setRegK230(getRegistrosBlocoK230AndK235NaoAgrupados(empresa, dataInicial, dataFinal));

        }
        // Both K230 builders return a list and never null. With no rows, the supporting product
        // and unit lists are never queried, so a period without internal production costs only the
        // one query and returns a BlocoK whose only content is the empty K230 list.
        if (blocoK.getRegK230() != null && (!blocoK.getRegK230().isEmpty())) {
            // The list holds a single code here. Each of the four helpers turns it into an or
            // filter on the report's tipoProducaoSped, so the products and units added are those
            // of internal-production reports only.
            List<Short> codigosTipoProducaoSped = new ArrayList<>();
            codigosTipoProducaoSped.add(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK(empresa, dataInicial, dataFinal, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasComunicadoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
            blocoK.getUnidMedidas().addAll(getUnidMedidasRequisicaoBlocoK(dataInicial, dataFinal, empresa, codigosTipoProducaoSped));
        }
        return blocoK;
    }

    /**
     * Sums quantidadeTotal per product and auxiliary code over every PRODUCAO_INTERNA report whose
     * dataEntradaSaida lies in the period, keeping only produced items whose SPED type code is the
     * one bound to produtoEmProcesso or produtoAcabado. Example: items of 40 and 60 units of one
     * product in two reports of the period become a single K230 of 100. The order id and dates
     * stay unset because rows from many reports are merged.
     */
    private List<RegK230> getRegistrosBlocoK230AndK235Agrupados(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " sum(i.quantidadeTotal) as QUANTIDADE "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod1) and "
                + " c.dataEntradaSaida between :dataInicial and :dataFinal and "
                + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) "
                + " group by i.produto.identificador, i.produto.codigoAuxiliar";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        // setDate binds the values as SQL dates without time, and between includes both ends of
        // the period.
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        // The SPED item type codes are bound as strings, so they must match the stored code text
        // exactly, leading zero included.
        q.setString("produtoEmProcesso", "03");
        q.setString("produtoAcabado", "04");
        q.setShort("cod1", EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);
        // Each row becomes a HashMap keyed by the select aliases, which the loop reads back under
        // the same upper-case names.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK230> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK230 r = new RegK230();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            // The id text is set first and is overwritten by the auxiliary code only when the flag
            // allows. The numeric identificador is kept separately because the K235 lookup below
            // needs it.
            r.setIdProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("COD_AUX");
            // The flag is tested first and the code second; with the flag off, the auxiliary code
            // is read but ignored.
            if (utilizaCodAux) {
                if (codAux != null && (!codAux.isEmpty())) {
                    r.setIdProduto(codAux);
                }
            }

            // The cast expects quantidadeTotal to be mapped as a floating-point type, whose sum
            // Hibernate returns as Double.
            r.setQtdeProducaoAcabada((Double) h.get("QUANTIDADE"));
            // One K235 query runs per K230 row. It is keyed by the numeric product id, not by the
            // text that may hold the auxiliary code.
            r.setRegK235(getRegistrosBlocoK235Agrupados(r.getIdentificador(), dataInicial, dataFinal, empresa));
            result.add(r);
        }
        return result;
    }

    /**
     * Consumption is summed across all requisitions tied to this finished product in the period,
     * grouped by consumed product and substitute; only internal production is accepted here, as in
     * K230 (joint production goes to K292).
     */
    private List<RegK235> getRegistrosBlocoK235Agrupados(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        // Walks from each requisition item to its requisition, to the report item it feeds, and to
        // that report, so consumption is tied to the produced product through ic.produto. The left
        // join on produtoSubstituto keeps items without a substitute; these come back with null
        // substitute columns and form their own group. Two type filters apply: the consumed item's
        // type must be one of the seven codes, and the produced item's type must be
        // produtoEmProcesso or produtoAcabado.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " ps.identificador as ID_PRODUTO_SUBSTITUTO, "
                + " ps.codigoAuxiliar as COD_AUX_SUBSTITUTO, "
                + " sum(g.quantidade) as QUANTIDADE "
                + " from ItemRequisicao i left join i.produtoSubstituto ps inner join i.requisicao r inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     ic.produto      = :idProduto and (c.tipoProducaoSped.codigo = :cod1)  and "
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
                + "      ic.produto.tipoIemSped.codigo = :produtoAcabado) "
                + " group by "
                + "     i.produto.identificador, "
                + "     i.produto.codigoAuxiliar, "
                + "     ps.identificador, "
                + "     ps.codigoAuxiliar ";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        // A long is bound against the entity path ic.produto, which Hibernate compares with the
        // product's identifier.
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
        q.setShort("cod1", EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK235> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            // K235 keeps only the text id and no numeric identificador, since no query hangs below
            // it.
            RegK235 r = new RegK235();
            Long idProd = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProd.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux) {
                if (codAux != null && (!codAux.isEmpty())) {
                    r.setIdProduto(codAux);
                }
            }
            Long idProdSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");
            // A missing substitute stays null rather than turning into the text of a null value.
            r.setIdProdutoSubstituto(idProdSub != null ? idProdSub.toString() : null);
            String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");
            if (utilizaCodAux) {
                if (codAuxSub != null && (!codAuxSub.isEmpty())) {
                    r.setIdProdutoSubstituto(codAuxSub);
                }
            }
            r.setQtdeConsumida((Double) h.get("QUANTIDADE"));
            // Summing across requisitions loses their individual dates, so every grouped K235
            // carries the period end as its output date.
            r.setDataSaida(dataFinal);
            result.add(r);
        }
        return result;
    }

    /**
     * Concatenates three balance lists in a fixed order. First comes own stock, then the
     * stock-type 6 query tagged ESTOQUE_PROPRIO_EM_PODER_TERCEIROS, then the stock-type 2 query
     * tagged ESTOQUE_TERCEIROS_EM_MEU_PODER. Nothing is merged across the three, so one product
     * can appear once as own stock and again once per person in each third-party list. The
     * elements are EstoqueEscrituradoSped objects in a raw List.
     */
    public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        List result = new ArrayList();
        result.addAll(findSaldoTodosProdutosProprio(dataInventario, empresa));
        result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa));
        result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa));

        return result;
    }

    /**
     * Asks SaldoEstoqueUtilities for product balances on dataEstoque. The two leading arguments
     * are null and both company arguments are the same empresa. It uses the TIPO_SALDO_QTQ_MAIOR_0
     * quantity option, loads quantity and value, accepts every availability, and takes only stock
     * centres of type TIPO_CENTRO_ESTOQUE_PROPRIO.
     */
    private List findSaldoTodosProdutosProprio(Date dataEstoque, Empresa empresa) throws ExceptionService {
        List saldos = SaldoEstoqueUtilities.findSaldoProdutoLista(
                null, null, dataEstoque, empresa, empresa,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO,
                EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null
        );

        // One record is made per kept balance row and nothing is merged here, so the balance
        // service's own grouping decides how many rows a product gets.
        List dados = new ArrayList();
        for (Object o : saldos) {
            SaldoEstoqueGeral h = (SaldoEstoqueGeral) o;
            Produto p = h.getProduto();
            // Balances of products whose SPED item type is missing or outside the accepted list
            // are dropped here, after loading, not by the balance query.
            if (validarTipoItemSped(p)) {
                EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
                r.setProduto(p);
                r.setQuantidade((h.getQuantidade()));
                // The indicator is fetched through the Spring service once for every kept row, not
                // once per call.
                r.setIndicadorEstoqueSped(getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO));
                dados.add(r);
            }
        }
        return dados;

    }

    /**
     * Resolves the service bean from the Spring context on every call and returns whatever
     * IndicadorEstoqueSped that service gives for the constant.
     */
    private IndicadorEstoqueSped getIndicadorSped(ConstEnumIndicadorEstoqueSped tipo) {
        ServiceIndicadorEstoqueSpedImpl serv = ConfApplicationContext.getBean(ServiceIndicadorEstoqueSpedImpl.class);
        return serv.get(tipo);
    }

    /**
     * Public, unlike its two siblings. The 6 passed down is a stock type that
     * findSaldoTodosProdutosTerc tags ESTOQUE_PROPRIO_EM_PODER_TERCEIROS, since only 2 is treated
     * differently there.
     */
    public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 6);
    }

    /**
     * Passes 2, the only stock type that findSaldoTodosProdutosTerc tags
     * ESTOQUE_TERCEIROS_EM_MEU_PODER.
     */
    private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 2);
    }

    /**
     * Native SQL over the database function saldo_estoque_terceiros_2014, called in each half of a
     * union all with the same arguments. The first half links balance rows to own invoice items
     * and the second to third-party invoice items, each summed per person and product. union all
     * keeps a pair found in both halves as two separate rows, so the loop below has to merge them.
     */
    private List findSaldoTodosProdutosTerc(Date dataEstoque, Empresa empresa, int tpEstoque) throws ExceptionService, SpedWritterException {
        Session s = CoreBdUtil.getInstance().getSession();
        String sql = "select sum(s.qtd_saldo) as sum_quantidade, "
                + "                s.id_pessoa as id_pessoa, ip.id_produto as id_produto "
                + "                from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + "                inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria "
                + "               inner join item_nota_propria ip on ip.id_item_nota_propria = gip.id_item_nota_fiscal_propria "
                + "               group by s.id_pessoa, ip.id_produto "
                + "union all "
                + "                select sum(s.qtd_saldo) as sum_quantidade, "
                + "                s.id_pessoa as id_pessoa, it.id_produto as id_produto "
                + "                from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + "                inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros "
                + "               inner join item_nota_terceiros it on it.id_item_nota_terceiros = git.id_item_nota_terceiros "
                + "               group by s.id_pessoa, it.id_produto";
        // createSQLQuery runs the text as plain SQL, so the names in it are database tables and
        // columns, not mapped entities, and the result maps are keyed as the driver reports the
        // columns.
        Query q = s.createSQLQuery(sql);
        q.setDate("dataInventario", dataEstoque);
        // The company id is narrowed with intValue, so an identifier above Integer.MAX_VALUE would
        // be sent as a different, wrapped number.
        q.setInteger("empresa", empresa.getIdentificador().intValue());
        // The same tipoEstoque feeds both function calls, so both halves read balances of one
        // stock type.
        q.setInteger("tipoEstoque", tpEstoque);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List dados = new ArrayList();
        // agrupa as quantidades por produto e pessoa
        HashMap temp = new HashMap();
        // Each row loads its product by primary key before the type check, so every row costs a
        // lookup even when it is then dropped.
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            // The native query returns these ids as Integer, hence the cast to Integer and the
            // widening to Long for the DAO lookups and the key text.
            Long idProduto = ((Integer) h.get("ID_PRODUTO")).longValue();
            Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(), idProduto);
            if (validarTipoItemSped(produto)) {
                Double quantidade = (Double) h.get("SUM_QUANTIDADE");
                Long idPessoa = ((Integer) h.get("ID_PESSOA")).longValue();

                // Rows are merged on the product id text and the person id text joined by a
                // separator, so a pair seen in both union halves becomes one record with the
                // quantities added.
                if (temp.get(idProduto.toString() + "/" + idPessoa.toString()) != null) {
                    EstoqueEscrituradoSped r = (EstoqueEscrituradoSped) temp.get(idProduto.toString() + "/" + idPessoa.toString());
                    // Example: product 15 held for person 8 shows 4.0 in the own-invoice half and
                    // 6.0 in the third-party half. The key "15/8" finds the record made for the
                    // first row and raises its quantity to 10.0.
                    r.setQuantidade(r.getQuantidade() + quantidade);
                } else {
                    EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
                    r.setProduto(produto);
                    r.setQuantidade(quantidade);
                    // Only 2 is told apart; any other tpEstoque, such as the 6 used for stock in
                    // the hands of third parties, gets ESTOQUE_PROPRIO_EM_PODER_TERCEIROS.
                    if (tpEstoque == 2) {
                        r.setIndicadorEstoqueSped(getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_TERCEIROS_EM_MEU_PODER));
                    } else {
                        r.setIndicadorEstoqueSped(getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO_EM_PODER_TERCEIROS));
                    }
                    // The person is loaded only when a new product and person key is created, so
                    // merged rows need no second lookup.
                    Pessoa p = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), idPessoa);
                    r.setPessoa(p);
                    // The same object goes into the map and into the list. A later addition
                    // through the map therefore changes the record already in dados, and the list
                    // keeps the order in which each pair first appeared.
                    temp.put(idProduto.toString() + "/" + idPessoa.toString(), r);
                    dados.add(r);
                }
            }
        }
        return dados;
    }

    /**
     * Accepts a product whose SPED item type code is 00 through 06 or 10, compared as exact
     * strings, so a code such as "6" without its leading zero is rejected. A product without a
     * type returns false. The product itself and the type's code must be non-null, or the calls
     * below throw NullPointerException. The accepted set includes 06, which none of the seven
     * consumption codes bound in this class contains.
     */
    private boolean validarTipoItemSped(Produto p) {
        if (p.getTipoIemSped() != null) {
            if (p.getTipoIemSped().getCodigo().equals("00")
                    || p.getTipoIemSped().getCodigo().equals("01")
                    || p.getTipoIemSped().getCodigo().equals("02")
                    || p.getTipoIemSped().getCodigo().equals("03")
                    || p.getTipoIemSped().getCodigo().equals("04")
                    || p.getTipoIemSped().getCodigo().equals("05")
                    || p.getTipoIemSped().getCodigo().equals("06")
                    || p.getTipoIemSped().getCodigo().equals("10")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists each distinct produced product, of type produtoEmProcesso or produtoAcabado, from
     * reports whose dataEntradaSaida lies in the period and whose production type is among the
     * given codes, as Reg200 records. The left joins keep products without NCM, genre or CEST,
     * which then come back with those codes null. distinct applies to the whole selected row, so a
     * product appears once per distinct combination of its selected values.
     */
    private List<Reg200> getProdutosComunicadoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal, List<Short> codigosTipoProcessoSped) {
        String hql = "select distinct "
                + " i.produto.identificador as idProduto, i.produto.codigoAuxiliar as codAux, "
                + " i.produto.nome as nomeProduto, "
                + " i.produto.unidadeMedida.sigla as unidadeMedida, "
                + " i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + " nc.codigo as codNcm, "
                + " g.codigo as codGenero, "
                + " c.codigo as codCest, "
                + " i.produto.aliquotaIcms as aliquotaIcms "
                + " from ItemComunicadoProducao i "
                + " left  join i.produto.ncm nc"
                + " left  join i.produto.genero g"
                + " left  join i.produto.cest c"
                + " inner join i.comunicadoProducao cc"
                + " where "
                + "  "
                + " cc.dataEntradaSaida between :dataInicial and :dataFinal and "
                + " cc.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";

        // Appends one equality per code, joined by or. count starts at 1 and is compared with the
        // list size, so no or follows the last code. Example: codes a and b add " and (
        // cc.tipoProducaoSped.codigo = a or  cc.tipoProducaoSped.codigo = b)". An empty list adds
        // nothing, which removes the production-type filter altogether. The codes are Short values
        // written into the text as numbers, not bound parameters.
        if (!codigosTipoProcessoSped.isEmpty()) {
            Integer count = 1;
            hql += " and (";
            for (Short cod : codigosTipoProcessoSped) {
                hql += " cc.tipoProducaoSped.codigo = " + cod;
                // count is an Integer and size() is boxed to Integer for equals, so the comparison
                // is by value.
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
            // Same id-or-auxiliary-code rule as the block K registers, so the Reg200 code matches
            // the code the K records use for this product.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux) {
                if (codAux != null && (!codAux.isEmpty())) {
                    r.setIdCodAuxProduto(codAux);
                }
            }
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // One barcode query runs for every product listed.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));

            // Every product gets exactly one Reg210 from getRegistro0210, pointing at itself with
            // quantity 1.0; no component table is read.
            r.getConsumosEspecificosPadronizados().add(getRegistro0210(r.getIdentificador()));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Same Reg200 mapping as getProdutosComunicadoBlocoK, but for the products consumed by
     * requisitions tied to report items. Rows are filtered by the consumed item's seven type
     * codes, by the produced item's type, and by the production-type or list built below, applied
     * to the report reached through the requisition's report item.
     */
    private List<Reg200> getProdutosRequisicaoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal, List<Short> codigosTipoProcessoSped) {
        String hql = "select distinct "
                + " ir.produto.identificador as idProduto, ir.produto.codigoAuxiliar as codAux, "
                + " ir.produto.nome as nomeProduto, "
                + " ir.produto.unidadeMedida.sigla as unidadeMedida, "
                + " ir.produto.tipoIemSped.codigo as codTipoItemSped, "
                + " nc.codigo as codNcm, "
                + " g.codigo as codGenero, "
                + " c.codigo as codCest, "
                + " ir.produto.aliquotaIcms as aliquotaIcms "
                + " from ItemRequisicao ir "
                + " left  join ir.produto.ncm nc"
                + " left  join ir.produto.genero g"
                + " left  join ir.produto.cest c"
                + " inner join ir.requisicao r"
                + " inner join r.itemComunicadoProducao ic"
                + " inner join ic.comunicadoProducao cc"
                + " where "
                + "  "
                + " cc.dataEntradaSaida between :dataInicial and :dataFinal and "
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
                + "      ic.produto.tipoIemSped.codigo = :produtoAcabado)";

        if (!codigosTipoProcessoSped.isEmpty()) {
            Integer count = 1;
            hql += " and (";
            for (Short cod : codigosTipoProcessoSped) {
                // Same or-filter construction as in getProdutosComunicadoBlocoK; with one code no
                // or is written.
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
            // The id and auxiliary code here are those of the consumed product, so the same
            // product can also come from the produced-product list when it is both made and
            // consumed.
            Long idProduto = (Long) h.get("idProduto");
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux) {
                if (codAux != null && (!codAux.isEmpty())) {
                    r.setIdCodAuxProduto(codAux);
                }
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

    /**
     * Returns the barcode flagged usarComoCodPrincTrib = 1 for the product, or null when none is
     * flagged. setMaxResults(1) lets uniqueResult succeed when several barcodes are flagged. With
     * no order by, which one is returned in that case is up to the database.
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
     * Collects, for each distinct report item row, the item's own unit and the product's unit. The
     * item unit is always added. The product unit is added as well when its id differs, and
     * Objects.equals treats two null ids as equal. Example: an item counted in unit id 3 for a
     * product kept in unit id 1 yields two Reg190 records, while an item in unit 1 yields one.
     * distinct works per row, so a unit shared by several rows can be returned more than once.
     */
    private List<Reg190> getUnidMedidasComunicadoBlocoK(Date dataInicial, Date dataFinal, Empresa empresa, List<Short> codigosTipoProcessoSped) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao, "
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla as siglaProd, i.produto.unidadeMedida.descricao as descricaoProd "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "  c.dataEntradaSaida between :dataInicial and :dataFinal and "
                + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) ";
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
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Comparing ids rather than signs means two units with the same abbreviation but
            // different ids both appear.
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
     * Unlike the report query, only the consumed product's own unit is selected; the requisition
     * item's unit is not. With distinct over the three unit columns, each unit comes back once
     * from this query.
     */
    private List<Reg190> getUnidMedidasRequisicaoBlocoK(Date dataInicial, Date dataFinal, Empresa empresa, List<Short> codigosTipoProcessoSped) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct "
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla as siglaProd, i.produto.unidadeMedida.descricao as descricaoProd "
                + " from ItemRequisicao i inner join i.requisicao r "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where c.dataEntradaSaida between :dataInicial and :dataFinal"
                + " and c.empresa = :empresa "
                + " and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) ";
        if (!codigosTipoProcessoSped.isEmpty()) {
            Integer count = 1;
            hql += " and (";
            for (Short cod : codigosTipoProcessoSped) {
                // Same or-filter construction as the product helpers, on the report reached
                // through the requisition's report item.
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
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
            r.setCodUnidMedida((String) h.get("siglaProd"));
            r.setDescUnidMedida((String) h.get("descricaoProd"));
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Builds the single standard-consumption entry each Reg200 carries: the product's own id with
     * component quantity 1.0 and no loss value set.
     */
    private Reg210 getRegistro0210(Long idProduto) {
        Reg210 r = new Reg210();
        r.setIdProduto(idProduto);
        r.setQtdeComponente(1.0);
        return r;
    }

    /**
     * Links each consumed product to the produced product of its report item (idProdutoPai) as a
     * Reg210 with quantity 1.0 and loss 0. Only reports whose report type has
     * gerarBlocoKSpedFiscal = 1 are included, and the production SPED type is not checked.
     * distinct makes each consumed and produced pair a single record for the period.
     */
    private Collection<? extends Reg210> getProdutosConsumoBlocoK(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select distinct "
                + " ir.produto.identificador as idProduto, ic.produto.identificador as idProdutoPai "
                + " from ItemRequisicao ir "
                + " left  join ir.produto.ncm nc"
                + " left  join ir.produto.genero g"
                + " inner join ir.requisicao r"
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     c.tipoComunicadoProducao.gerarBlocoKSpedFiscal = :sim"
                + " and c.dataEntradaSaida between :dataInicial and :dataFinal "
                + " and c.empresa = :empresa "
                + " and (ir.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "      ir.produto.tipoIemSped.codigo = :materiaPrima or "
                + "      ir.produto.tipoIemSped.codigo = :embalagem or "
                + "      ir.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "      ir.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "      ir.produto.tipoIemSped.codigo = :subProduto or "
                + "      ir.produto.tipoIemSped.codigo = :outrosInsumos) ";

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
            r.setQtdePerda(0d);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one K230 for every PRODUCAO_INTERNA report item, with no summing. A report qualifies
     * when its dataFinal is null or falls inside the period. So a report still open appears in any
     * period asked for, while one that ended outside the period is left out whatever its
     * dataEntradaSaida.
     */
    private List<RegK230> getRegistrosBlocoK230AndK235NaoAgrupados(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " i.quantidadeTotal as QUANTIDADE, "
                + " c.identificador as ID_COMUNICADO, c.dataEntradaSaida as DATA_INICIAL, c.dataFinal as DATA_FINAL "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod1) and (c.dataFinal is null or c.dataFinal between :dataInicial and :dataFinal)"
                + " and c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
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
        List<RegK230> result = new ArrayList<>();
        // Holds the product and report keys that have already received their K235 lines during
        // this call. It is a list, so each contains check scans all earlier keys.
        List<String> chavesComK235 = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK230 r = new RegK230();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux) {
                if (codAux != null && (!codAux.isEmpty())) {
                    r.setIdProduto(codAux);
                }
            }
            // The order fields come straight from the report: dataEntradaSaida as start, dataFinal
            // as end (null for an open report), and the report id as order code.
            r.setDataInicialOP((Date) h.get("DATA_INICIAL"));
            r.setDataFinalOP((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            r.setQtdeProducaoAcabada((Double) h.get("QUANTIDADE"));
            // The K235 list is filtered by both product and report id, so consumption of one
            // report never lands under another.
            // A further item of the same product in the same order gets no K235 lines, as the first
            // item already holds them.
            String chaveK235 = idProduto + "/" + r.getCodIdentificacaoOP();
            // Example: report 50 holds two items of product 7. The first row stores "7/50" and
            // queries K235; the second finds the key and gets an empty list, so the report's
            // consumption is written once.
            if (!chavesComK235.contains(chaveK235)) {
                chavesComK235.add(chaveK235);
                // The period dates are passed on and filter the requisition date, so material
                // requisitioned outside the period is left out even for a report that is still
                // open.
                r.setRegK235(getRegistrosBlocoK235NaoAgrupados(r.getIdentificador(), dataInicial, dataFinal, empresa, r.getCodIdentificacaoOP()));
            } else {
                // An empty list rather than null, so code that walks the K235 children needs no
                // null test.
                r.setRegK235(new ArrayList<RegK235>());
            }
            result.add(r);
        }
        return result;
    }

    /**
     * Reports consumption for one produced product within one report, grouped by consumed product,
     * substitute and requisition date, and each K235 gets its requisition day as date. Example: 5
     * units requisitioned on one day and 3 on the next give two K235 lines of 5 and 3. Only the
     * requisition date is matched against the period.
     */
    private List<RegK235> getRegistrosBlocoK235NaoAgrupados(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Long idComunicado) {
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " ps.identificador as ID_PRODUTO_SUBSTITUTO, "
                + " ps.codigoAuxiliar as COD_AUX_SUBSTITUTO, "
                + " sum(g.quantidade) as QUANTIDADE, r.dataRequisicao as DATA_REQUISICAO "
                + " from ItemRequisicao i left join i.produtoSubstituto ps inner join i.requisicao r inner join i.gradeItemRequisicao g "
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
                + " group by "
                + "     i.produto.identificador, "
                + "     ps.identificador,"
                + "    i.produto.codigoAuxiliar, "
                + "     ps.codigoAuxiliar,"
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
        List<RegK235> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK235 r = new RegK235();
            Long idProd = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProd.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux) {
                if (codAux != null && (!codAux.isEmpty())) {
                    r.setIdProduto(codAux);
                }
            }
            Long idProdSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");
            r.setIdProdutoSubstituto(idProdSub != null ? idProdSub.toString() : null);
            String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");
            if (utilizaCodAux) {
                if (codAuxSub != null && (!codAuxSub.isEmpty())) {
                    r.setIdProdutoSubstituto(codAuxSub);
                }
            }
            // The quantity is the sum of the requisition item grades, not a quantity field of the
            // item itself.
            r.setQtdeConsumida((Double) h.get("QUANTIDADE"));
            r.setDataSaida((Date) h.get("DATA_REQUISICAO"));
            result.add(r);
        }
        return result;
    }

    /**
     * Same layout as getBlocoK230 for PRODUCAO_EXTERNA_INDUSTRIALIZACAO reports. It builds K250
     * records with their K255 children, then the products and units of that production type when
     * at least one K250 exists.
     */
    public BlocoK getBlocoK250(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK250(getRegistrosBlocoK250AndK255(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK250() != null && (!blocoK.getRegK250().isEmpty())) {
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
     * Sums quantidadeTotal per product, auxiliary code and report dataFinal over reports of this
     * type whose dataFinal lies in the period; reports with no dataFinal never pass the between
     * test. Example: product 9 finished in two reports ending on the same day gives one K250
     * holding both quantities, while reports ending on different days give two K250.
     */
    private List<RegK250> getRegistrosBlocoK250AndK255(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select "
                + " p.identificador as ID_PRODUTO, p.codigoAuxiliar as COD_AUX, "
                + " sum(i.quantidadeTotal) as QUANTIDADE, c.dataFinal as DATA_PRODUCAO "
                + " from ItemComunicadoProducao i inner join i.produto p  "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod4) and (c.dataFinal between :dataInicial and :dataFinal)"
                + " and c.empresa = :empresa and (p.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     p.tipoIemSped.codigo = :produtoAcabado) "
                + " group by "
                + "     p.identificador,"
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
        List<RegK250> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK250 r = new RegK250();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux) {
                if (codAux != null && (!codAux.isEmpty())) {
                    r.setIdProduto(codAux);
                }
            }
            r.setDataProducao((Date) h.get("DATA_PRODUCAO"));
            // One summed Double per product and end date; the date is kept on the record because
            // K255 needs it below.
            r.setQtdeProduzida((Double) h.get("QUANTIDADE"));
            // The K255 query is keyed by product and this K250's end date, so a product produced on
            // two dates in the period gets each date's own K255 list.
            r.setRegK255(getRegistrosBlocoK255(r.getIdentificador(), dataInicial, r.getDataProducao(), empresa));
            result.add(r);
        }
        return result;
    }

    /**
     * Reports are chosen by entry date and by end date equal to dataFinal, the owning K250's date,
     * so a report that starts before the period and ends inside it adds to K250 but not to K255.
     */
    private List<RegK255> getRegistrosBlocoK255(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        // The equality on c.dataFinal leaves one end date per result, so grouping by it splits
        // nothing further; consumption is summed per consumed product and substitute.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, i.produto.codigoAuxiliar as COD_AUX, "
                + " ps.identificador as ID_PRODUTO_SUBSTITUTO, "
                + " ps.codigoAuxiliar as COD_AUX_SUBSTITUTO, "
                + " sum(g.quantidade) as QUANTIDADE, c.dataFinal as DATA_CONSUMO "
                + " from ItemRequisicao i left join i.produtoSubstituto ps inner join i.requisicao r inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     ic.produto      = :idProduto and (c.tipoProducaoSped.codigo = :cod4) and "
                + " c.dataEntradaSaida between :dataInicial and :dataFinal and c.dataFinal = :dataFinal and "
                + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " and "
                + " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "      ic.produto.tipoIemSped.codigo = :produtoAcabado) "
                + " group by "
                + "     i.produto.identificador, "
                + "     ps.identificador,"
                + "    i.produto.codigoAuxiliar, "
                + "     ps.codigoAuxiliar,"
                + "    c.dataFinal ";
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
            Long idProd = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProd.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux) {
                if (codAux != null && (!codAux.isEmpty())) {
                    r.setIdProduto(codAux);
                }
            }
            Long idProdSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");
            r.setIdProdutoSubstituto(idProdSub != null ? idProdSub.toString() : null);
            String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");
            if (utilizaCodAux) {
                if (codAuxSub != null && (!codAuxSub.isEmpty())) {
                    r.setIdProdutoSubstituto(codAuxSub);
                }
            }
            r.setQtdeConsumo((Double) h.get("QUANTIDADE"));
            // The consumption date is the dataFinal received, the report end date of the owning
            // K250.
            r.setDataConsumo(dataFinal);
            result.add(r);
        }
        return result;
    }

    public BlocoK getBlocoK260(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK260(getRegistrosBlocoK260(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK250() != null && (!blocoK.getRegK250().isEmpty())) {
            // Two codes are passed here, so each helper's filter becomes an or of both external
            // production types.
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

    private List<RegK260> getRegistrosBlocoK260(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " i.quantidadeTotal as QUANTIDADE, "
                + " c.identificador as ID_COMUNICADO, c.dataEntradaSaida as DATA_INICIAL, c.dataFinal as DATA_FINAL "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod3) and (c.dataEntradaSaida between :dataInicial and :dataFinal)"
                + " and c.empresa = :empresa";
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
     * Builds K270 correction records. Its four supporting helpers are keyed by correction date and
     * company, not by production-type codes, so they list the products and units of every
     * corrected report in the period.
     */
    public BlocoK getBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK270(getRegistrosBlocoK270(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK270() != null && (!blocoK.getRegK270().isEmpty())) {
            blocoK.getProdutos().addAll(getProdutosComunicadoBlocoK270(empresa, dataInicial, dataFinal));
            blocoK.getProdutosConsumo().addAll(getProdutosRequisicaoBlocoK270(empresa, dataInicial, dataFinal));
            blocoK.getUnidMedidas().addAll(getUnidMedidaComunicadoBlocoK270(dataInicial, dataFinal, empresa));
            blocoK.getUnidMedidas().addAll(getUnidMedidaRequisicaoBlocoK270(dataInicial, dataFinal, empresa));
        }
        return blocoK;
    }

    /**
     * Returns one row per corrected report item whose correction appointment date lies in the
     * period and whose appointment company is empresa. Each row carries the quantity before and
     * after the correction, the report id and dates, the report's production type code, and the
     * item-correction id used to fetch the K275 children. The production type is reached through a
     * path expression, which Hibernate joins as an inner join, so reports without a type yield no
     * row.
     */
    private List<RegK270> getRegistrosBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select "
                + " c.quantidadeAnterior as QTDE_ANTERIOR, c.quantidadeCorrecao as QTDE_CORRECAO, "
                + " i.produto.identificador as ID_PRODUTO, i.produto.codigoAuxiliar as COD_AUX, "
                + " cp.identificador as ID_COMUNICADO, cp.dataEntradaSaida as DATA_INICIAL, cp.dataFinal as DATA_FINAL, "
                + " cp.tipoProducaoSped.codigo as COD_TIPO_PROD_SPED, c.identificador as ID_ITEM_CORRECAO_COMUNICADO "
                + " from CorrecaoApontItemComProd c "
                + " inner join c.itemComunicado i  "
                + " inner join c.correcaoApontCom cac"
                + " inner join cac.comunicadoProducao cp "
                + " inner join cac.correcaoApontamentos ca  "
                + " where "
                + "     (ca.dataCorrecao between :dataInicial and :dataFinal) and ca.empresa = :empresa";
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
            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux) {
                if (codAux != null && (!codAux.isEmpty())) {
                    r.setIdProduto(codAux);
                }
            }
            // The dates and order code come from the corrected report, not from the correction.
            r.setDataInicial((Date) h.get("DATA_INICIAL"));
            r.setDataFinal((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            Double qtdeAnterior = (Double) h.get("QTDE_ANTERIOR");
            Double qtdeCorrecao = (Double) h.get("QTDE_CORRECAO");
            // The correction is the new quantity minus the old one, split by sign. Example: 100
            // corrected to 80 gives -20, stored as QtdeNegativa 20; 80 corrected to 100 gives
            // QtdePositiva 20. A zero difference takes the else branch and sets QtdeNegativa. Both
            // quantities must be non-null for the subtraction to unbox.
            Double qtde = qtdeCorrecao - qtdeAnterior;
            if (qtde > 0) {
                r.setQtdePositiva(qtde);
            } else {
                r.setQtdeNegativa((qtde) * -1);
            }
            // The origin code is derived from the report's production type by getOrigemK270.
            r.setOrigem(getOrigemK270((Short) h.get("COD_TIPO_PROD_SPED")));
            Long idItemCorrecaoComunicado = (Long) h.get("ID_ITEM_CORRECAO_COMUNICADO");
            // The K275 lookup uses the item-correction id, so each K270 only receives the
            // component corrections made under it.
            r.setRegK275(getRegistrosBlocoK275(idItemCorrecaoComunicado));

            result.add(r);
        }
        return result;
    }

    /**
     * Lists the component corrections under one item correction. The original product becomes the
     * product, and produtoNovo, through a left join, becomes the substitute, which is null when
     * there is none. Quantities are split by sign as in K270; for example, 12 corrected to 15
     * gives QtdeCorrecaoPositiva 3.
     */
    private List<RegK275> getRegistrosBlocoK275(Long idItemCorrecaoComunicado) {
        String hql = "select "
                + " c.quantidadeAnterior as QTDE_ANTERIOR, c.quantidadeCorrecao as QTDE_CORRECAO, "
                + " c.produtoOriginal.identificador as ID_PRODUTO, c.produtoOriginal.codigoAuxiliar as COD_AUX, "
                + " p.identificador as ID_PRODUTO_SUBSTITUTO, p.codigoAuxiliar as COD_AUX_SUBSTITUTO "
                + " from CorrecaoApontItemReq c "
                + " left join c.produtoNovo p  "
                + " where "
                + "     c.correcaoApontItemProd.identificador = :idItemCorrecaoComunicado";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong("idItemCorrecaoComunicado", idItemCorrecaoComunicado);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List<RegK275> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK275 r = new RegK275();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProduto.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux) {
                if (codAux != null && (!codAux.isEmpty())) {
                    r.setIdProduto(codAux);
                }
            }
            Long idProdutoSub = (Long) h.get("ID_PRODUTO_SUBSTITUTO");
            r.setIdProdutoSubstituto(idProdutoSub != null ? idProdutoSub.toString() : null);
            String codAuxSub = (String) h.get("COD_AUX_SUBSTITUTO");
            if (utilizaCodAux) {
                if (codAuxSub != null && (!codAuxSub.isEmpty())) {
                    r.setIdProdutoSubstituto(codAuxSub);
                }
            }
            Double qtdeAnterior = (Double) h.get("QTDE_ANTERIOR");
            Double qtdeCorrecao = (Double) h.get("QTDE_CORRECAO");
            Double qtde = qtdeCorrecao - qtdeAnterior;
            if (qtde > 0) {
                r.setQtdeCorrecaoPositiva(qtde);
            } else {
                r.setQtdeCorrecaoNegativa((qtde) * -1);
            }
            result.add(r);
        }
        return result;
    }

    /**
     * Maps a report's production type to the K270 origin. PRODUCAO_INTERNA gives "1", either
     * external industrialisation type gives "2", and PRODUCAO_INTERNA_REPARO gives "4". Any other
     * value, PRODUCAO_INTERNA_CONJUNTA included, falls through to "1". A null argument throws
     * NullPointerException at the first equals.
     */
    private String getOrigemK270(Short codTipoProducaoSped) {
        if (codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value)
                || codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_INTERNA.value)) {
            return "1";
        } else if (codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value)
                || codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA.value)) {
            return "2";
        } else if (codTipoProducaoSped.equals(EnumConstTipoProducaoSped.PRODUCAO_INTERNA_REPARO.value)) {
            return "4";
        }
        return "1";
    }

    /**
     * Same Reg200 mapping as the other product helpers, over the products of report items
     * corrected in the period; the CEST alias is ce here because c names the correction.
     */
    private Collection<? extends Reg200> getProdutosComunicadoBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select distinct "
                + " i.produto.identificador as idProduto, i.produto.codigoAuxiliar as codAux, "
                + " i.produto.nome as nomeProduto, "
                + " i.produto.unidadeMedida.sigla as unidadeMedida, "
                + " i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + " nc.codigo as codNcm, "
                + " g.codigo as codGenero, "
                + " ce.codigo as codCest, "
                + " i.produto.aliquotaIcms as aliquotaIcms "
                + " from CorrecaoApontItemComProd c "
                + " inner join c.itemComunicado i  "
                + " inner join c.correcaoApontCom cac"
                + " inner join cac.comunicadoProducao cp "
                + " inner join cac.correcaoApontamentos ca  "
                + " left  join i.produto.ncm nc"
                + " left  join i.produto.genero g"
                + " left  join i.produto.cest ce "
                + " where "
                + "     (ca.dataCorrecao between :dataInicial and :dataFinal) and ca.empresa = :empresa";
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
            if (utilizaCodAux) {
                if (codAux != null && (!codAux.isEmpty())) {
                    r.setIdCodAuxProduto(codAux);
                }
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

    /**
     * Lists the original products of component corrections in the period as Reg200, with the same
     * mapping, barcode lookup and self-referencing Reg210 as the other product helpers.
     */
    private Collection<? extends Reg200> getProdutosRequisicaoBlocoK270(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select distinct "
                + " cr.produtoOriginal.identificador as idProduto, cr.produtoOriginal.codigoAuxiliar as codAux, "
                + " cr.produtoOriginal.nome as nomeProduto, "
                + " cr.produtoOriginal.unidadeMedida.sigla as unidadeMedida, "
                + " cr.produtoOriginal.tipoIemSped.codigo as codTipoItemSped, "
                + " nc.codigo as codNcm, "
                + " g.codigo as codGenero, "
                + " ce.codigo as codCest, "
                + " cr.produtoOriginal.aliquotaIcms as aliquotaIcms "
                + " from CorrecaoApontItemReq cr"
                + " inner join cr.correcaoApontItemProd c"
                + " inner join c.correcaoApontCom cac"
                + " inner join cac.comunicadoProducao cp "
                + " inner join cac.correcaoApontamentos ca  "
                + " left  join cr.produtoOriginal.ncm nc"
                + " left  join cr.produtoOriginal.genero g"
                + " left  join cr.produtoOriginal.cest ce "
                + " where "
                + "     (ca.dataCorrecao between :dataInicial and :dataFinal) and ca.empresa = :empresa";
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
            if (utilizaCodAux) {
                if (codAux != null && (!codAux.isEmpty())) {
                    r.setIdCodAuxProduto(codAux);
                }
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

    /**
     * Units of corrected report items: the item's unit always, and the product's unit when the ids
     * differ, following the same rule as getUnidMedidasComunicadoBlocoK.
     */
    private Collection<? extends Reg190> getUnidMedidaComunicadoBlocoK270(Date dataInicial, Date dataFinal, Empresa empresa) {
        String hql = "select distinct "
                + " i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao, "
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + " i.produto.unidadeMedida.sigla as siglaProd, i.produto.unidadeMedida.descricao as descricaoProd "
                + " from CorrecaoApontItemComProd c "
                + " inner join c.itemComunicado i  "
                + " inner join c.correcaoApontCom cac"
                + " inner join cac.comunicadoProducao cp "
                + " inner join cac.correcaoApontamentos ca  "
                + " left  join i.produto.ncm nc"
                + " left  join i.produto.genero g"
                + " left  join i.produto.cest ce "
                + " where "
                + " (ca.dataCorrecao between :dataInicial and :dataFinal) and  ca.empresa = :empresa";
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
     * Compares the unit of the requisition item's product with the unit of the correction's
     * original product; the first is always added, and the second only when the ids differ.
     * Example: a requisition product in unit 2 and an original product in unit 5 give two Reg190.
     */
    private Collection<? extends Reg190> getUnidMedidaRequisicaoBlocoK270(Date dataInicial, Date dataFinal, Empresa empresa) {
        String hql = "select distinct "
                + " i.produto.unidadeMedida.identificador as idUnidMedida, "
                + " i.produto.unidadeMedida.sigla as sigla, i.produto.unidadeMedida.descricao as descricao, "
                + " cr.produtoOriginal.unidadeMedida.identificador as idUnidMedidaProd, "
                + " cr.produtoOriginal.unidadeMedida.sigla as siglaProd, "
                + " cr.produtoOriginal.unidadeMedida.descricao as descricaoProd "
                + " from CorrecaoApontItemReq cr "
                + " inner join cr.itemRequisicao i  "
                + " inner join cr.correcaoApontItemProd c"
                + " inner join c.correcaoApontCom cac"
                + " inner join cac.comunicadoProducao cp "
                + " inner join cac.correcaoApontamentos ca  "
                + " left  join cr.produtoOriginal.ncm nc"
                + " left  join cr.produtoOriginal.genero g"
                + " left  join cr.produtoOriginal.cest ce "
                + " where "
                + " (ca.dataCorrecao between :dataInicial and :dataFinal) and  ca.empresa = :empresa";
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
     * For joint internal production, builds one K290 per report item row, each with a single K291
     * and its K292 consumption, then the products and units of PRODUCAO_INTERNA_CONJUNTA reports.
     */
    public BlocoK getBlocoK290(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK290(getRegistrosBlocoK290(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK290() != null && (!blocoK.getRegK290().isEmpty())) {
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
     * Selects items of PRODUCAO_INTERNA_CONJUNTA reports whose dataFinal is null or in the period,
     * one K290 per item row. Two products of one joint report therefore give two K290 records with
     * the same order code, each holding a single K291.
     */
    private List<RegK290> getRegistrosBlocoK290(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " i.quantidadeTotal as QUANTIDADE, "
                + " c.identificador as ID_COMUNICADO, c.dataEntradaSaida as DATA_INICIAL, c.dataFinal as DATA_FINAL "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod5) and (c.dataFinal is null or c.dataFinal between :dataInicial and :dataFinal)"
                + " and c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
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
        List<RegK290> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK290 r = new RegK290();
            // The order dates and id sit on the K290, while the product and quantity go on its
            // single K291 below.
            r.setDataInicialOP((Date) h.get("DATA_INICIAL"));
            r.setDataFinalOP((Date) h.get("DATA_FINAL"));
            r.setCodIdentificacaoOP((Long) h.get("ID_COMUNICADO"));
            RegK291 rr = new RegK291();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            rr.setIdentificador(idProduto);
            rr.setIdProduto(idProduto.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux) {
                if (codAux != null && (!codAux.isEmpty())) {
                    rr.setIdProduto(codAux);
                }
            }
            rr.setQtde((Double) h.get("QUANTIDADE"));
            // rr is added before its K292 list is set; the list holds the same object, so the
            // later setter still shows through r.
            r.getRegK291().add(rr);
            rr.setRegK292(getRegistrosBlocoK292(rr.getIdentificador(), dataInicial, dataFinal, empresa, r.getCodIdentificacaoOP()));
            result.add(r);
        }
        return result;
    }

    /**
     * Consumption of one report for one produced product, summed per consumed product and
     * auxiliary code only; no substitute and no date are selected. Requisitions count only when
     * their date lies in the period.
     */
    private List<RegK292> getRegistrosBlocoK292(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Long idComunicado) {
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX,"
                + " sum(g.quantidade) as QUANTIDADE "
                + " from ItemRequisicao i inner join i.requisicao r inner join i.gradeItemRequisicao g "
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
                + " group by "
                + "     i.produto.identificador,"
                + "    i.produto.codigoAuxiliar";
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
            Long idProd = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProd.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux) {
                if (codAux != null && (!codAux.isEmpty())) {
                    r.setIdProduto(codAux);
                }
            }
            r.setQtde((Double) h.get("QUANTIDADE"));
            result.add(r);
        }
        return result;
    }

    /**
     * For joint external industrialisation, builds K300 records, each with one K301 and its K302
     * children, then the products and units of that production type.
     */
    public BlocoK getBlocoK300(Empresa empresa, Date dataInicial, Date dataFinal, Boolean utilizaCodAux) {
        this.utilizaCodAux = utilizaCodAux;
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK300(getRegistrosBlocoK300(empresa, dataInicial, dataFinal));
        if (blocoK.getRegK300() != null && (!blocoK.getRegK300().isEmpty())) {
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
     * Groups by product, auxiliary code and report dataFinal like K250. Each row becomes its own
     * K300 with a single K301, so two products finished on the same day give two K300 records with
     * the same date.
     */
    private List<RegK300> getRegistrosBlocoK300(Empresa empresa, Date dataInicial, Date dataFinal) {
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, "
                + " i.produto.codigoAuxiliar as COD_AUX, "
                + " sum(i.quantidadeTotal) as QUANTIDADE, c.dataFinal as DATA_PRODUCAO "
                + " from ItemComunicadoProducao i "
                + " inner join i.comunicadoProducao c "
                + " where "
                + "     (c.tipoProducaoSped.codigo = :cod6) and (c.dataFinal between :dataInicial and :dataFinal)"
                + " and c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado) "
                + " group by "
                + "     i.produto.identificador,"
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
        List<RegK300> result = new ArrayList<>();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            RegK300 r = new RegK300();
            // Only the production date sits on the K300; the product and quantity go on the K301
            // below.
            r.setDataProducao((Date) h.get("DATA_PRODUCAO"));

            RegK301 rr = new RegK301();
            Long idProduto = (Long) h.get("ID_PRODUTO");
            rr.setIdentificador(idProduto);
            rr.setIdProduto(idProduto.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux) {
                if (codAux != null && (!codAux.isEmpty())) {
                    rr.setIdProduto(codAux);
                }
            }
            rr.setQtde((Double) h.get("QUANTIDADE"));

            // r.getDataProducao() takes the place of the period end here, so each K300 date gets
            // its own K302 query.
            rr.setRegK302(getRegistrosBlocoK302(rr.getIdentificador(), dataInicial, r.getDataProducao(), empresa));
            r.getRegK301().add(rr);
            result.add(r);
        }
        return result;
    }

    /**
     * Reports are chosen by entry date and by end date equal to dataFinal, the K300 date, in the
     * same way as K255.
     */
    private List<RegK302> getRegistrosBlocoK302(Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa) {
        // Unlike K255, no substitute and no date are selected; consumption is summed per consumed
        // product and auxiliary code only.
        String hql = "select "
                + " i.produto.identificador as ID_PRODUTO, i.produto.codigoAuxiliar as COD_AUX, "
                + " sum(g.quantidade) as QUANTIDADE"
                + " from ItemRequisicao i inner join i.requisicao r inner join i.gradeItemRequisicao g "
                + " inner join r.itemComunicadoProducao ic "
                + " inner join ic.comunicadoProducao c "
                + " where "
                + "     ic.produto      = :idProduto and (c.tipoProducaoSped.codigo = :cod6) and "
                + " c.dataEntradaSaida between :dataInicial and :dataFinal and c.dataFinal = :dataFinal and "
                + " c.empresa = :empresa and (i.produto.tipoIemSped.codigo = :mercadoriaParaRevenda or "
                + "     i.produto.tipoIemSped.codigo = :materiaPrima or "
                + "     i.produto.tipoIemSped.codigo = :embalagem or "
                + "     i.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "     i.produto.tipoIemSped.codigo = :produtoAcabado or "
                + "     i.produto.tipoIemSped.codigo = :subProduto or "
                + "     i.produto.tipoIemSped.codigo = :outrosInsumos) "
                + " and "
                + " (ic.produto.tipoIemSped.codigo = :produtoEmProcesso or "
                + "      ic.produto.tipoIemSped.codigo = :produtoAcabado) "
                + " group by "
                + "     i.produto.identificador,"
                + "    i.produto.codigoAuxiliar";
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
            Long idProd = (Long) h.get("ID_PRODUTO");
            r.setIdProduto(idProd.toString());
            String codAux = (String) h.get("COD_AUX");
            if (utilizaCodAux) {
                if (codAux != null && (!codAux.isEmpty())) {
                    r.setIdProduto(codAux);
                }
            }
            r.setQtde((Double) h.get("QUANTIDADE"));
            result.add(r);
        }
        return result;
    }

}
