package com.touchcomp.basementorservice.service.impl.notafiscalterceiros.importarxml;

import org.hibernate.query.Query;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.UnidadeFederativaOrigDest;

/**
 * Tax helpers for invoices received from third parties.
 */
public class UtilNotaFiscalTerceiros {

    /**
     * The ICMS rate of the product moving between the two states: the product's own rate inside
     * one state, the interstate rate registered for the pair otherwise (0 when none is); 0 for a
     * null product.
     */
    public double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino, Produto produto) {
        if (produto == null) {
            return 0.0;
        }
        // The same state on both ends means an internal operation. A null destination never counts
        // as internal and goes to the interstate lookup.
        if (ufDestino != null && ufDestino.equals(ufOrigem)) {
            return produto.getAliquotaIcms() != null ? produto.getAliquotaIcms() : 0.0;
        }
        Query<UnidadeFederativaOrigDest> q = CoreBdUtil.getInstance().getSession().createQuery(
                "from UnidadeFederativaOrigDest u where u.unidadeFedOrigem = :origem and u.unidadeFedDestino = :destino order by u.identificador",
                UnidadeFederativaOrigDest.class);
        q.setParameter("origem", ufOrigem);
        q.setParameter("destino", ufDestino);
        // One row only, so uniqueResult does not fail when the pair is registered more than once;
        // the lowest identifier wins.
        q.setMaxResults(1);
        UnidadeFederativaOrigDest found = q.uniqueResult();
        return found != null && found.getAliquotaICMS() != null ? found.getAliquotaICMS() : 0.0;
    }
}
