/*
 * Finds products for an order by text, together with their sale price from the main base price
 * table that is valid for the given company, currency and date. getProdutosKitsByTexto hands the
 * search to findPrecoProdutoTabelaBase, which runs one Hibernate Criteria query through
 * findProdutoDescricaoTabelaBase and sorts the rows by product name. Each row is a map with the
 * keys PRODUTO and VALOR_VENDA. getPrecosBase can fill VALOR_VENDA for maps that also carry
 * ID_TABELA_BASE, running one HQL query per map.
 */
package selverio.service.impl.pedido;

import selverio.model.vo.Empresa;
import selverio.model.vo.Moeda;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.TabelaPrecoBaseProduto;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilPedidoOtimizado {

    /**
     * Only texto, empresa, uf, dataEmissao and moeda are passed on to the search, so the result is
     * the sorted list of PRODUTO/VALOR_VENDA maps.
     */
    Object getProdutosKitsByTexto(String texto, OpcoesFaturamento opcoesFaturamento, Empresa empresa, Pessoa pessoaCliente, Pessoa pessoaRepresentante, UnidadeFederativa uf, Date dataEmissao,
        Moeda moeda) throws ExceptionService {
        return findPrecoProdutoTabelaBase(texto, empresa, uf, dataEmissao, moeda);
    }

    /**
     * Sorts in place by product name, ignoring case, so every map must hold a Produto with a
     * non-null name under PRODUTO.
     */
    private void orderLista(List ret) {
        Collections.sort(ret, new Comparator<HashMap>() {
            @Override
            public int compare(HashMap o1, HashMap o2) {
                HashMap h1 = o1;
                HashMap h2 = o2;
                Produto p1 = (Produto) h1.get("PRODUTO");
                Produto p2 = (Produto) h2.get("PRODUTO");
                return p1.getNome().compareToIgnoreCase(p2.getNome());
            }
        });
    }

    /**
     * For each map, looks up the active price of its product in the base table whose identifier is
     * ID_TABELA_BASE. The table must be valid on dataEmissao and use the given currency.
     * VALOR_VENDA is replaced only when a row is found; otherwise the map keeps its previous
     * value. A null list is ignored.
     */
    private void getPrecosBase(List<HashMap> produtos, Moeda moeda, Date dataEmissao) {
        if (produtos != null) {
            for (HashMap h : produtos) {
                Long idTabelaBase = (Long) h.get("ID_TABELA_BASE");
                Produto produto = (Produto) h.get("PRODUTO");
                String hql = "select t.valorVenda as VALOR_VENDA from TabelaPrecoBaseProduto t "
                    + " where t.produto=:produto "
                    + " and :data between t.tabelaPrecoBase.dataInicial and t.tabelaPrecoBase.dataFinal"
                    + " and t.tabelaPrecoBase.identificador = :idTabelaBase"
                    + " and t.ativo=:sim and t.tabelaPrecoBase.moeda = :moeda and t.produto.ativo = :sim";
                Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
                q.setEntity("produto", produto);
                q.setShort("sim", (short) 1);
                q.setEntity("moeda", moeda);
                q.setLong("idTabelaBase", idTabelaBase);
                q.setDate("data", dataEmissao);
                q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
                // setMaxResults(1) lets uniqueResult return the first match instead of failing
                // when several price rows qualify.
                q.setMaxResults(1);
                HashMap hh = (HashMap) q.uniqueResult();
                if (hh != null) {
                    h.put("VALOR_VENDA", (Double) hh.get("VALOR_VENDA"));
                }
            }
        }
    }

    private List findPrecoProdutoTabelaBase(String texto, Empresa empresa, UnidadeFederativa uf, Date dataEmissao, Moeda moeda) throws ExceptionService {

        List<HashMap> ret = new LinkedList<HashMap>();
        // The rows are copied into a LinkedList so the sort works on a list owned here.
        ret.addAll(findProdutoDescricaoTabelaBase(texto, empresa, dataEmissao, moeda));
        orderLista(ret);
        return ret;

    }

    private Collection<? extends HashMap> findProdutoDescricaoTabelaBase(String text, Empresa empresa, Date dataEmissao, Moeda moeda) {
        // Text longer than 115 or shorter than 3 characters yields an empty list without a query.
        // The check runs before any leading "=" is removed, so "=ab" passes and searches for "ab".
        if (text.length() > 115) {
            return new LinkedList<>();
        }
        if (text.length() < 3) {
            return new LinkedList<>();
        }
        Criteria c = CoreBdUtil.getInstance().getSession().createCriteria(TabelaPrecoBaseProduto.class);
        c.createAlias("tabelaPrecoBase", "tp");
        c.createAlias("produto", "p");
        c.add(Restrictions.eq("ativo", (short) 1));
        c.add(Restrictions.eq("p.ativo", (short) 1));
        // Only the table flagged as principal is used, and its date range must contain
        // dataEmissao, with both ends inclusive.
        c.add(Restrictions.eq("tp.tabelaPrincipal", 1));
        c.add(Restrictions.eq("tp.empresa", empresa));
        c.add(Restrictions.eq("tp.moeda", moeda));
        c.add(Restrictions.le("tp.dataInicial", dataEmissao));
        c.add(Restrictions.ge("tp.dataFinal", dataEmissao));
        Disjunction orD = Restrictions.disjunction();
        // The disjunction is added before it is filled. The criteria keeps the same object, so the
        // conditions added later still form the OR group.
        c.add(orD);
        boolean useEq = false;
        // A leading "=" switches the code and name tests from a partial, case-insensitive match to
        // an exact one.
        if (text.startsWith("=")) {
            useEq = true;
            text = text.substring(1);
        }
        //confere código numérico
        String onlyNumber = ToolString.onlyNumbers(text);
        // Text made only of digits and shorter than 10 characters is also tried as the product
        // identifier. For example, "12345" matches id 12345, or any product whose auxiliary code
        // or name contains "12345".
        if (onlyNumber.length() == text.length() && onlyNumber.length() < 10) {
            orD.add(Restrictions.eq("p.identificador", Long.valueOf(onlyNumber)));
        } //confere código auxiliar  alfanumérico
        // The auxiliary code is tried only for text under 30 characters. Longer text can match by
        // name alone.
        if (text.length() < 30) {
            if (!useEq) {
                orD.add(Restrictions.ilike("p.codigoAuxiliar", "%" + text.toUpperCase() + "%"));
            } else {
                orD.add(Restrictions.eq("p.codigoAuxiliar", text));
            }
        } //confere descrição
        if (!useEq) {
            orD.add(Restrictions.ilike("p.nome", "%" + text.toUpperCase() + "%"));
        } else {
            orD.add(Restrictions.eq("p.nome", text));
        }
        ProjectionList sel = Projections.projectionList();
        // The aliases PRODUTO and VALOR_VENDA become the map keys that orderLista and
        // getPrecosBase read.
        sel.add(Projections.property("produto"), "PRODUTO");
        sel.add(Projections.property("valorVenda"), "VALOR_VENDA");
        c.setProjection(sel);
        c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List l = c.list();
        return l;
    }

}
