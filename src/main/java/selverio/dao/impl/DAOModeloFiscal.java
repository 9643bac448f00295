/*
 * Builds HQL queries for fiscal models on the session obtained from CoreBdUtil. Both
 * procurarModelosFiscais and procurarPrimeiroModeloFiscal delegate to queryModelos, which
 * assembles every filter and binds its parameters; the first runs the query as a list, while the
 * second caps it at one row. The remaining finders are standalone queries that reach models by
 * product and state, by operation nature or by person category. They go through the link entities
 * ProdutoModeloFaturamento, NaturezaOperacaoModFiscal and CategoriaPessoaModFiscal rather than
 * through fields on the model.
 */
package selverio.dao.impl;

import selverio.model.vo.CategoriaPessoa;
import selverio.model.vo.Empresa;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeFederativa;

import java.util.List;

import selverio.constants.ConstantsModeloFiscal;
import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;

/**
 * DAO for ModeloFiscal. A product reaches its fiscal models through ProdutoModeloFaturamento,
 * which points at the model's ModeloFiscalProduto.
 */
public class DAOModeloFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ModeloFiscal.class;
    }

    /**
     * The active models of the product for the person category, operation nature, destination
     * state and company. The federal/state registration types match the model's value or its
     * "ambos" value (2); a non-null suframa must equal the model's flag.
     */
    public List<ModeloFiscal> procurarModelosFiscais(CategoriaPessoa categoria, Produto produto, UnidadeFederativa uf,
            NaturezaOperacao natureza, Short tipoInscFederal, Short tipoInscEstadual, Short suframa, Empresa empresa) {
        return queryModelos(categoria, produto, uf, natureza, tipoInscFederal, tipoInscEstadual, suframa, empresa).list();
    }

    /**
     * The first model (lowest id) that procurarModelosFiscais would give, or null.
     */
    public ModeloFiscal procurarPrimeiroModeloFiscal(Produto produto, CategoriaPessoa categoria, UnidadeFederativa uf,
            NaturezaOperacao natureza, Short tipoInscFederal, Short tipoInscEstadual, Short suframa, Empresa empresa) {
        Query query = queryModelos(categoria, produto, uf, natureza, tipoInscFederal, tipoInscEstadual, suframa, empresa);
        // uniqueResult throws when more than one row comes back, so the cap is needed; with the id
        // ordering it keeps the lowest identifier.
        query.setMaxResults(1);
        return (ModeloFiscal) query.uniqueResult();
    }

    private Query queryModelos(CategoriaPessoa categoria, Produto produto, UnidadeFederativa uf, NaturezaOperacao natureza,
            Short tipoInscFederal, Short tipoInscEstadual, Short suframa, Empresa empresa) {
        StringBuilder hql = new StringBuilder();
        // Each link table is tested with an exists subquery rather than a join, so a model linked
        // several times to the same product, category or nature still appears once.
        hql.append("select m from ModeloFiscal m")
                .append(" where m.ativo = :ativo")
                .append(" and exists (select pm.identificador from ProdutoModeloFaturamento pm")
                .append("   where pm.produto = :produto and pm.modeloFiscalProduto.modeloFiscal = m)")
                .append(" and exists (select c.identificador from CategoriaPessoaModFiscal c")
                .append("   where c.modeloFiscal = m and c.categoriaPessoa = :categoria)")
                .append(" and exists (select n.identificador from NaturezaOperacaoModFiscal n")
                .append("   where n.modeloFiscal = m and n.naturezaOperacao = :natureza)")
                .append(" and :uf in elements(m.unidadeFederativas)")
                .append(" and :empresa in elements(m.empresas)")
                .append(" and (m.tipoInscricaoFederal = :tipoInscFederal or m.tipoInscricaoFederal = :ambos)")
                .append(" and (m.tipoInscricaoEstadual = :tipoInscEstadual or m.tipoInscricaoEstadual = :ambos)");
        // The clause and its binding further down must stay under the same null test: Hibernate
        // rejects a named parameter that is bound but absent, or present but unbound. A null
        // suframa therefore means no suframa filter at all.
        if (suframa != null) {
            hql.append(" and m.suframa = :suframa");
        }
        hql.append(" order by m.identificador");
        Query query = CoreBdUtil.getInstance().getSession().createQuery(hql.toString());
        // Only models whose ativo is 1 pass; findModeloFiscalUf below has no such filter and also
        // returns inactive models.
        query.setShort("ativo", (short) 1);
        query.setEntity("produto", produto);
        query.setEntity("categoria", categoria);
        query.setEntity("natureza", natureza);
        query.setEntity("uf", uf);
        query.setEntity("empresa", empresa);
        // The registration types use setParameter with the boxed Short, whereas setShort takes a
        // primitive, so unboxing a null there would throw a NullPointerException.
        query.setParameter("tipoInscFederal", tipoInscFederal);
        query.setParameter("tipoInscEstadual", tipoInscEstadual);
        // The same federal "ambos" constant is compared against both the federal and the state
        // registration type.
        query.setShort("ambos", ConstantsModeloFiscal.TIPO_INSCRICAO_FEDERAL_AMBOS);
        if (suframa != null) {
            // Calling setShort is safe here only because suframa was checked for null just above.
            query.setShort("suframa", suframa);
        }
        return query;
    }

    /**
     * The models linked to the product that name the state.
     */
    public List<ModeloFiscal> findModeloFiscalUf(Produto produto, UnidadeFederativa uf) {
        // The state must belong to the model's unidadeFederativas collection, and the product link
        // is tested with the same exists subquery that queryModelos uses.
        String hql = "select m from ModeloFiscal m"
                + " where :uf in elements(m.unidadeFederativas)"
                + " and exists (select pm.identificador from ProdutoModeloFaturamento pm"
                + "   where pm.produto = :produto and pm.modeloFiscalProduto.modeloFiscal = m)"
                + " order by m.identificador";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("uf", uf).setEntity("produto", produto).list();
    }

    public List<ModeloFiscal> findModeloPorNaturezaOperacao(NaturezaOperacao natureza) {
        // A model can have several link rows for the same nature, and distinct collapses them into
        // one result. The query has no order by clause, so the order of the list is not fixed.
        String hql = "select distinct n.modeloFiscal from NaturezaOperacaoModFiscal n"
                + " where n.naturezaOperacao = :natureza";
        return CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("natureza", natureza).list();
    }

    public List<ModeloFiscal> findModeloPorCategoriaPessoa(CategoriaPessoa categoria) {
        // This follows the same pattern as the nature lookup: distinct removes repeated link rows,
        // and the result order is not fixed.
        String hql = "select distinct c.modeloFiscal from CategoriaPessoaModFiscal c"
                + " where c.categoriaPessoa = :categoria";
        return CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("categoria", categoria).list();
    }
}
