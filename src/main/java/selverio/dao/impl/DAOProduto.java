/*
 * Product lookups and reports run through the Hibernate session from CoreBdUtil, mixing HQL over
 * mapped entities with native SQL over raw tables. The query methods return entities, scalar lists
 * or maps keyed by the select aliases. The free-text search path runs from getProdutosByTexto into
 * two private finders. Each finder's rows are reshaped by setFlag into six-slot arrays, then
 * merged and sorted by orderLista on the name slot. Most lookups keep only rows with ativo = 1,
 * and the sale-side ones also require entradaSaida = 1.
 */
package selverio.dao.impl;

import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Localizacao;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.Produto;
import com.touchcomp.basementorlogger.TLogger;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;

import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class DAOProduto extends CoreBaseDAO {

    private static final TLogger logger = TLogger.get(DAOProduto.class);
    String periodo = null;

    @Override
    public Class getVOClass() {
        return Produto.class;
    }

    /**
     * Native SQL over depara_item_est_fornecedor that returns the raw codigo values for the
     * supplier/product pair, possibly an empty list; both ids go through setLong, so neither may
     * be null.
     */
    public List getFatorConversaoItem(Long idProduto, Long idFornecedor) {
        Session s = CoreBdUtil.getInstance().getSession();
        org.hibernate.Query q = s.createSQLQuery("select d.codigo from depara_item_est_fornecedor d "
                        + "where d.id_fornecedor = :idFornecedor and d.id_produto = :idProduto ");
        q.setLong("idFornecedor", idFornecedor);
        q.setLong("idProduto", idProduto);
        return q.list();
    }

    /**
     * Returns the one product whose codigoAuxiliar equals the argument exactly, or null when none
     * does; Hibernate's uniqueResult throws if more than one row matches.
     */
    public Produto pesquisarProduto(String codigoAuxiliar) {
        Session s = CoreBdUtil.getInstance().getSession();
        org.hibernate.Query q = s.createQuery("FROM Produto p WHERE p.codigoAuxiliar = :codigoAuxiliar");
        q.setString("codigoAuxiliar", codigoAuxiliar);
        return (Produto) q.uniqueResult();
    }

    /**
     * Same exact-match lookup as pesquisarProduto, but on codigoReferencia, with the same null and
     * non-unique behaviour.
     */
    public Produto pesquisarProdutoCodigoReferencia(String codigoReferencia) {
        Session s = CoreBdUtil.getInstance().getSession();
        org.hibernate.Query q = s.createQuery("FROM Produto p WHERE p.codigoReferencia = :codigoReferencia");
        q.setString("codigoReferencia", codigoReferencia);
        return (Produto) q.uniqueResult();
    }

    /**
     * Reads eight Long bounds from the request context and returns the products inside every
     * inclusive range (product id, location, species, subspecies), ordered by product id. Each
     * attribute must be present, because setLong takes a primitive and a null would fail unboxing.
     * Products with a null location, species or subspecies cannot pass the between tests and are
     * left out.
     */
    public Collection findProdutosBalanco(CoreRequestContext r) {

        Long produtoInicial = (Long) r.getAttribute("produtoInicial");
        Long produtoFinal = (Long) r.getAttribute("produtoFinal");
        Long locInicial = (Long) r.getAttribute("localizacaoInicial");
        Long locFinal = (Long) r.getAttribute("localizacaoFinal");
        Long especieInicial = (Long) r.getAttribute("especieInicial");
        Long especieFinal = (Long) r.getAttribute("especieFinal");
        Long subEspecieInicial = (Long) r.getAttribute("subespecieInicial");
        Long subEspecieFinal = (Long) r.getAttribute("subespecieFinal");

        org.hibernate.Session s = null;
        s = CoreBdUtil.getInstance().getSession();

        String query = "select p.identificador as idProduto, "
                + " p.nome as nome, "
                + " p.unidadeMedida.sigla as sigla, "
                + " p.empresa.identificador as empresa,"
                + " p.localizacao.identificador as localizacao,"
                + " p.especie.identificador as Especie,"
                + " p.subEspecie.identificador as subEspecie from Produto p where p.identificador between :prodInicial and :prodFinal "
                + "and p.localizacao.identificador between :locInicial and :locFinal "
                + "and p.especie.identificador between :espInicial and :espFinal "
                + "and p.subEspecie.identificador between :subEspInicial and :subEspFinal order by p.identificador";
        org.hibernate.Query q = s.createQuery(query);
        q.setLong("prodInicial", produtoInicial);
        q.setLong("prodFinal", produtoFinal);
        q.setLong("locInicial", locInicial);
        q.setLong("locFinal", locFinal);
        q.setLong("espInicial", especieInicial);
        q.setLong("espFinal", especieFinal);
        q.setLong("subEspInicial", subEspecieInicial);
        q.setLong("subEspFinal", subEspecieFinal);
        // Each row comes back as a map keyed by the select aliases exactly as written, e.g.
        // idProduto, sigla, Especie, subEspecie.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Bulk HQL delete of every LogProduto row that points at the product; it runs directly against
     * the database, so LogProduto instances already loaded in the session are not updated.
     */
    public void deleteLogsProduto(Produto p) {
        Session s = CoreBdUtil.getInstance().getSession();
        s.createQuery("delete from LogProduto l where l.produto=:produto").setEntity("produto", p).executeUpdate();
    }

    /**
     * Finds active products linked to the barcode, with distinct collapsing repeated join rows
     * into one product. Returns that product when exactly one matches and null when none match.
     * When two or more products share the code, it throws ExceptionService naming each of them.
     */
    public Object findProdutoPorCodigoBarras(String codBarra) throws ExceptionService {
        org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
        org.hibernate.Query q = s.createQuery("select distinct p from CodigoBarras c "
                + " inner join c.produto p where c.codigoBarras=:codigoBarra and p.ativo = :ativo");
        q.setString("codigoBarra", codBarra);
        q.setShort("ativo", (short) 1);
        List ret = q.list();
        if ((ret != null) && (!ret.isEmpty())) {
            if (ret.size() <= 1) {
                return ret.get(0);
            } else {
                throwExceptionMultipleProductsWithOneBarCode(ret);
            }
        }
        return null;
    }

    /**
     * Always throws; each id is followed by " - ", so ids 10 and 12 give "...os produtos: 10 - 12
     * -  possuem o mesmo codigo de barras!".
     */
    private void throwExceptionMultipleProductsWithOneBarCode(List<Produto> list) throws ExceptionService {
        StringBuilder message = new StringBuilder();
        message.append("Erro ao pesquisar os produtos pelo codigo de barras, os produtos: ");
        for (Produto produto : list) {
            message.append(produto.getIdentificador());
            message.append(" - ");
        }
        message.append(" possuem o mesmo codigo de barras!");
        throw new ExceptionService(message.toString());
    }

    /**
     * Collects active sale-side products for coupon synchronisation as alias-keyed maps, keeping
     * only those updated on or after the given timestamp. A null timestamp returns every such
     * product. Each map then gains a CODIGO_BARRAS entry holding that product's CodigoBarras
     * entities.
     */
    public Object findProdutosSincronizacaoDadosCupom(Timestamp ultimaSincronizacao) {
        String hql = "select distinct un.identificador as ID_PRODUTO, un.nome as NOME, un.pesoUnitario as PESO_UNITARIO, un.aliquotaIcms as ALIQUOTA_ICMS, "
                + "un.aliquotaIss as ALIQUOTA_ISS, un.aliquotaCofins as ALIQUOTA_COFINS, un.aliquotaPis as ALIQUOTA_PIS, un.qtdMin as QTD_MIN, "
                + "un.qtdMax as QTD_MAX, un.unidadeMedida.identificador as ID_UNID_MEDIDA_CP, un.codigoAuxiliar as COD_AUX, un.nomeAuxiliar as NOME_AUXILIAR "
                + "from Produto un "
                + " where un.entradaSaida = 1 "
                + " and un.ativo = :ativo ";
        // The clause and its parameter are added under the same null test, so the named parameter
        // is bound only when it appears in the HQL.
        if (ultimaSincronizacao != null) {
            hql += " and un.dataAtualizacao >= :ultimaSincronizacao";
        }
        org.hibernate.Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
        q.setShort("ativo", (short) 1);
        if (ultimaSincronizacao != null) {
            q.setTimestamp("ultimaSincronizacao", ultimaSincronizacao);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        if ((lista != null) && (!lista.isEmpty())) {
            Iterator iterator = lista.iterator();
            while (iterator.hasNext()) {
                // The cast relies on the alias transformer producing HashMap rows; one extra query
                // runs per product to fill CODIGO_BARRAS.
                java.util.HashMap h = (java.util.HashMap) iterator.next();
                Long idProduto = (Long) h.get("ID_PRODUTO");
                hql = "from CodigoBarras c where c.produto.identificador = :idProduto";
                q = CoreBdUtil.getInstance().getSession().createQuery(hql).setLong("idProduto", idProduto);
                List result = q.list();
                h.put("CODIGO_BARRAS", result);
            }
        }
        return lista;
    }

    /**
     * Native SQL export of each product with its price, unit, tax item, manufacturer and stock
     * balance under fixed output column names, some of them literal constants. Because every join
     * is inner, a product lacking any joined row is omitted. One row appears per combination of
     * grade colour, price row and tax item.
     */
    public List findProdutosParaExportacao() {
        Session s = CoreBdUtil.getInstance().getSession();
        // The correlated subquery keeps, for each grade colour, only the balance row with the
        // latest DATA not after CURRENT_DATE; a colour whose balances are all dated later yields
        // no row.
        String query = "SELECT P.ID_PRODUTO             AS CODIGO_BARRAS,"
                + "       P.ID_ESPECIE           AS CODIGO_GRUPO,"
                + "       P.NOME_AUXILIAR        AS DESC_ABREVIADA,"
                + "       TPBP.VALOR_VENDA       AS UNITARIO,"
                + "       UM.SIGLA               AS UNIDADE,"
                + "       TIP.ID_TRIBUTACAO_ITEM AS ALIQUOTA_ECF,"
                + "       '0000000000'           AS PROMOCAO,"
                + "       P.ID_PRODUTO           AS COD_INTERNO,"
                + "       F.NOME                 AS FORNEC_FABRIC,"
                + "       ' '                     AS REFERENCIA,"
                + "       'N'                     AS CESTA_KIT,"
                + "       SEP.VALOR_PRECO_MEDIO  AS CUSTO,"
                + "       P.NOME                 AS DESCRICAO,"
                + "       '000000'               AS COD_CESTA,"
                + "       '00000000'             AS INICIO_PROMOCAO,"
                + "       '00000000'             AS VALIDADE_PROMOCAO,"
                + "       SEP.SALDO_QTD          AS ESTOQUE_ATUAL,"
                + "       'T'                    AS ARREDONDAMENTO,"
                + "       'T'                    AS PRODUCAO"
                + " FROM       PRODUTO                 P"
                + " INNER JOIN PRODUTO_GRADE           PG   ON PG.ID_PRODUTO        = P.ID_PRODUTO"
                + " INNER JOIN GRADE_COR               GC   ON GC.ID_PRODUTO_GRADE  = PG.ID_PRODUTO_GRADE"
                + " INNER JOIN TABELA_PRECO_BASE_PROD  TPBP ON TPBP.ID_PRODUTO      = P.ID_PRODUTO"
                + " INNER JOIN UNIDADE_MEDIDA          UM   ON UM.ID_UNIDADE_MEDIDA = P.ID_UNIDADE_MEDIDA"
                + " INNER JOIN TRIBUTACAO_ITEM_PRODUTO TIP  ON TIP.ID_PRODUTO       = P.ID_PRODUTO"
                + " INNER JOIN FABRICANTE              F    ON F.ID_FABRICANTE      = P.ID_FABRICANTE"
                + " INNER JOIN SALDO_EST_PROPRIO       SEP  ON SEP.ID_GRADE_COR     = GC.ID_GRADE_COR"
                + " WHERE SEP.DATA = (SELECT MAX(SEP1.DATA)"
                + "                   FROM       SALDO_EST_PROPRIO SEP1"
                + "                   INNER JOIN GRADE_COR         GC1 ON GC1.ID_GRADE_COR = SEP1.ID_GRADE_COR"
                + "                   WHERE SEP1.DATA <= CURRENT_DATE"
                + "                   AND   GC1.ID_GRADE_COR = GC.ID_GRADE_COR) ";
        org.hibernate.Query q = s.createSQLQuery(query);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Free-text product search that merges the name matches from findProdutoDescricao with the
     * code and id matches from findProdutoIdCodigoBarras, then sorts the result by name. The two
     * lists are concatenated as they are, so a product found by both routes appears once from
     * each.
     */
    public Object getProdutosByTexto(String texto, OpcoesFaturamento opcoesFaturamento) throws ExceptionService {
        List ret = new LinkedList();
        ret.addAll(findProdutoDescricao(texto));
        ret.addAll(findProdutoIdCodigoBarras(texto, opcoesFaturamento));
        orderLista(ret);
        return ret;
    }

    /**
     * Sorts in place by slot 1 of each array, the product name placed there by setFlag, ignoring
     * case; a null name would throw during the comparison.
     */
    private void orderLista(final List ret) {
        Collections.sort(ret,
                new Comparator<Object[]>() {
            @Override
            public int compare(Object[] o1, Object[] o2) {
                String s1 = (String) o1[1];
                String s2 = (String) o2[1];

                return s1.compareToIgnoreCase(s2);
            }
        });
    }

    /**
     * Case-insensitive substring match on the name among active sale-side products. Text shorter
     * than 3 or longer than 115 characters returns an empty list without querying. For "parafuso"
     * the bound pattern is "%PARAFUSO%", compared against upper(p.nome).
     */
    private List findProdutoDescricao(String text) throws ExceptionService {
        if (text.length() > 115) {
            return new LinkedList();
        }
        if (text.length() < 3) {
            return new LinkedList();
        }
        org.hibernate.Query q = CoreBdUtil.getInstance().getSession()
                .createQuery("select distinct p.identificador as ID_PRODUTO, "
                + " p.nome as PRODUTO, "
                + " u.sigla as UN,"
                + " p.codigoAuxiliar as COD_AUXILIAR "
                + " from Produto p "
                + " inner join p.unidadeMedida u"
                + " where upper(p.nome) like :nome "
                + " and p.entradaSaida = :saida and p.ativo = :ativo");
        q.setString("nome", "%" + text.toUpperCase() + "%");
        q.setShort("ativo", (short) 1);
        q.setShort("saida", (short) 1);
        List l = q.list();
        l = setFlag(l, (short) 0);
        return l;
    }

    /**
     * Exact-match lookup among active sale-side products by auxiliary code (input upper-cased), by
     * barcode (input as typed) or, for short numeric input, by product id. Trimmed text over 60
     * characters returns an empty list.
     */
    private List findProdutoIdCodigoBarras(String text, OpcoesFaturamento opcoesFaturamento) {
        if (text.trim().length() > 60) {
            return new LinkedList();
        }
        // 0 marks non-numeric input; since the id clause requires a positive id, it stays out of
        // the query.
        Long idPRod = 0L;
        try {
            idPRod = new Long(text);
        } catch (Throwable t) {
            // text is not a numeric id; keep 0
        }

        String query = "select distinct p.identificador as ID_PRODUTO, "
                + " p.nome as PRODUTO, "
                + " u.sigla as UN, "
                + "p.codigoAuxiliar as COD_AUXILIAR "
                + " from  Produto p inner join p.unidadeMedida u left join p.codigoBarras c"
                + " where (p.codigoAuxiliar = :nome"
                + "  or c.codigoBarras = :codigo ";
        // The id alternative is added only for a positive id under 10 trimmed characters. For
        // example, "12345" also searches by id, while a 13-digit input such as "7891234567890"
        // parses but is matched only as a code. The same test at binding keeps the parameter in
        // step with the query text.
        if ((idPRod > 0L) && (text.trim().length() < 10)) {
            query += " or p.identificador=:identificador ";
        }
        query += ") and p.ativo = :ativo and p.entradaSaida = :saida";
        org.hibernate.Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setString("nome", text.toUpperCase());
        q.setString("codigo", text);
        q.setShort("ativo", (short) 1);
        q.setShort("saida", (short) 1);
        if ((idPRod > 0L) && (text.trim().length() < 10)) {
            q.setParameter("identificador", idPRod);
        }

        List l = q.list();
        l = setFlag(l, (short) 0);
        return l;
    }

    /**
     * Rebuilds each four-column row [id, name, unit, auxiliary code] into a six-slot array [id,
     * name, unit, flag, auxiliary code, null], so callers read the flag at slot 3; both finders
     * pass 0.
     */
    private List setFlag(List l, short flag) {
        List toRet = new LinkedList();
        for (Object o : l) {
            Object[] ar = (Object[]) o;
            Object[] ar1 = new Object[6];
            ar1[0] = ar[0];
            ar1[1] = ar[1];
            ar1[2] = ar[2];
            ar1[3] = flag;
            ar1[4] = ar[3];
            toRet.add(ar1);
        }
        return toRet;
    }

    /**
     * Returns the location recorded for the product in the given stock centre, taken from the
     * ProdLocCentroEstoque with the highest identificador. setMaxResults(1) keeps uniqueResult
     * from failing when several match, and null comes back when none exist. Both arguments and
     * their ids must be non-null.
     */
    public Localizacao buscarLocalizacaoProduto(Produto produto, CentroEstoque centroEstoque) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = " select l "
                + " from ProdLocCentroEstoque pl "
                + " inner join pl.centroEstoque ce "
                + " inner join pl.itens i "
                + " inner join i.gradeCor gc "
                + " inner join gc.produtoGrade pg "
                + " inner join pg.produto prod "
                + " inner join i.localizacao l "
                + " where prod.identificador = :idProduto "
                + " and ce.identificador = :idCentroEstoque "
                + " order by pl.identificador desc ";
        org.hibernate.Query q = s.createQuery(query);

        q.setLong("idProduto", produto.getIdentificador());
        q.setLong("idCentroEstoque", centroEstoque.getIdentificador());
        q.setMaxResults(1);
        return (Localizacao) q.uniqueResult();
    }
}
