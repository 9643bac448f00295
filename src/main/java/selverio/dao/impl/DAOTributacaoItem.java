/*
 * Reads tax-treatment records (TributacaoItem) and their product links (TributacaoItemProduto)
 * through HQL on the session obtained from CoreBdUtil. One method flattens every tax item into
 * alias-keyed maps and attaches each item's product links with a second query per row. The other
 * methods resolve a product, or a product and company pair, to a tax item id or link. Each method
 * builds its own queries and no state is shared between them.
 */
package selverio.dao.impl;

import selverio.model.vo.Empresa;
import selverio.model.vo.Produto;
import selverio.model.vo.TributacaoItem;
import selverio.model.vo.TributacaoItemProduto;

import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.CoreRequestContext;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class DAOTributacaoItem extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TributacaoItem.class;
    }

    public Object findTributacaoCuponsSincronizacaoDadosCupom() {
        // Each alias becomes a key in the row map built by the transformer set below, so callers
        // read the fields as ID_TRIBUTACAO_ITEM, DESCRICAO and so on.
        String hql =
                "select un.identificador as ID_TRIBUTACAO_ITEM, "
                + "un.descricao as DESCRICAO, "
                + "un.incidenciaIcms.identificador as ID_INCIDENCIA_ICMS, "
                + "un.incidenciaIpi.identificador as ID_INCIDENCIA_IPI, "
                + "un.incidenciaPisCofins.identificador as ID_INCIDENCIA_PIS_COFINS, "
                + "un.cfop.identificador as ID_CFOP, "
                + "un.tipoTributacaoItemCpFiscal.identificador as ID_TIPO_TRIBUTACAO "
                + "from TributacaoItem un";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
        // Turns each result row into a map keyed by the select aliases instead of an Object array,
        // which is why the loop can cast rows to HashMap.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        // A null or empty result is returned as is, without any of the per-item lookups.
        if ((lista != null) && (!(lista.isEmpty()))) {
            for (Object o : lista) {
                HashMap h = (HashMap) o;
                Long idTributacaoItem = (Long) h.get("ID_TRIBUTACAO_ITEM");
                // One extra query per tax item, so n items cost n+1 queries. The links found are
                // stored in the same row map under TRIB_ITEM_PRODUTO, so the returned list carries
                // both levels.
                hql = "from TributacaoItemProduto t where t.tributacaoItem.identificador = :idTributacaoItem";
                q = CoreBdUtil.getInstance().getSession().createQuery(hql).setLong("idTributacaoItem", idTributacaoItem);
                h.put("TRIB_ITEM_PRODUTO", q.list());
            }
        }
        return lista;
    }

    /**
     * Looks up the tax item linked to the product stored under the request key "produto".
     * uniqueResult returns null when no link matches, and the query expects at most one matching
     * tax item.
     */
    public Long findAliquotaTributacaoProduto(CoreRequestContext request) {
        Produto p = (Produto) request.getAttribute("produto");

        String hql = "select un.identificador "
                + " from TributacaoItem un "
                + " inner join un.tributacaoItemProduto item "
                + " where item.produto.identificador = :idProduto ";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
        q.setLong("idProduto", p.getIdentificador());
        return (Long) q.uniqueResult();
    }

    /**
     * Runs the same query as findAliquotaTributacaoProduto, but reads the product from the request
     * key "Produto" with a capital P. The alias has no effect on a single-column uniqueResult.
     */
    public Long findIDAliquotaTributacaoProduto(CoreRequestContext request) {
        Produto p = (Produto) request.getAttribute("Produto");

        String hql = "select un.identificador as ID_TRIBUTACAO_ITEM "
                + " from TributacaoItem un "
                + " inner join un.tributacaoItemProduto item "
                + " where item.produto.identificador = :idProduto ";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
        q.setLong("idProduto", p.getIdentificador());
        return (Long) q.uniqueResult();
    }

    public TributacaoItemProduto findTributacaoItemProduto(Produto produto, Empresa empresa) {
        String hql = "from TributacaoItemProduto un "
                + " where un.produto = :produto and un.tributacaoItem.empresa   = :empresa ";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

        q.setEntity("produto", produto);
        q.setEntity("empresa", empresa);
        // Caps the result at one row, so uniqueResult yields the first match or null even when the
        // product is linked under several tax items of the company.
        q.setMaxResults(1);

        return (TributacaoItemProduto) q.uniqueResult();
    }
}
