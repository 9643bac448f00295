package com.touchcomp.basementorservice.helpers.impl.centroestoque;

import org.hibernate.query.Query;
import org.springframework.stereotype.Component;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.OpcoesEstoque;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeFatCliente;
import selverio.model.vo.Usuario;

/**
 * Chooses the stock centre (CentroEstoque) a movement goes to.
 */
@Component
public class HelperCentroEstoque {

    /**
     * The operation nature's stock centre when it sets one, else the company's default one.
     */
    public CentroEstoque getCentroEstoque(OpcoesEstoque opcoes, Empresa empresa, Produto produto, Usuario usuario, NaturezaOperacao natureza,
            UnidadeFatCliente unidadeFatCliente, Pessoa pessoa) {
        // The nature's centre always wins over the company default; the other arguments are not
        // consulted in this choice.
        if (natureza != null && natureza.getCentroEstoque() != null) {
            return natureza.getCentroEstoque();
        }
        return getCentroEstoquePadrao(empresa);
    }

    /**
     * For a received invoice item: the item's own stock centre, else its operation nature's,
     * else the company's default one.
     */
    public CentroEstoque getCentroEstoque(Empresa empresa, OpcoesEstoque opcoes, ItemNotaTerceiros item, Usuario usuario) {
        // An explicit centre on the item overrides the one its operation nature would give.
        if (item != null && item.getCentroEstoque() != null) {
            return item.getCentroEstoque();
        }
        if (item != null && item.getNaturezaOperacao() != null && item.getNaturezaOperacao().getCentroEstoque() != null) {
            return item.getNaturezaOperacao().getCentroEstoque();
        }
        return getCentroEstoquePadrao(empresa);
    }

    /**
     * The company's default stock centre: its first analytic centre of own stock, by code.
     */
    public CentroEstoque getCentroEstoquePadrao(Empresa empresa) {
        // Without a company there is no default centre and no query is run.
        if (empresa == null) {
            return null;
        }
        Query q = CoreBdUtil.getInstance().getSession().createQuery("from CentroEstoque c where c.empresa = :empresa"
                + " and c.tipoSinteticoAnalitico = :analitico and c.tipoEstProprioTerceiros = :proprio order by c.codigo, c.identificador");
        q.setParameter("empresa", empresa);
        // Both values are 1, matching the Javadoc: an analytic centre that holds own stock.
        q.setParameter("analitico", (short) 1);
        q.setParameter("proprio", (short) 1);
        // With one row at most, uniqueResult returns the first centre by code, then by identifier,
        // even when several match; it returns null when none match.
        q.setMaxResults(1);
        return (CentroEstoque) q.uniqueResult();
    }
}
