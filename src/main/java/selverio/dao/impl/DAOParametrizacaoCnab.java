package selverio.dao.impl;

import java.util.List;

import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.ParametrizacaoCnab;
import selverio.model.vo.TipoDoc;

import selverio.dao.CoreBaseDAO;

import org.hibernate.query.Query;

/**
 * DAO for ParametrizacaoCnab, which ties collection portfolios and financial document types to a
 * CNAB configuration.
 */
public class DAOParametrizacaoCnab extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ParametrizacaoCnab.class;
    }

    /**
     * The financial document types that other parametrizations of the same CNAB type already
     * give to the portfolio. idParametrizacao is the parametrization being saved (null when new),
     * which is left out.
     */
    public List<TipoDoc> existeCarteiraTipoDocFinanParaConfiguracaoCnab(CarteiraCobranca carteira, Long idParametrizacao, Long idTipoCnab) {
        // c = :carteira compares the portfolio entity itself. distinct removes types repeated
        // across parametrizations. An empty list means no conflict.
        StringBuilder hql = new StringBuilder("select distinct d from ParametrizacaoCnab p")
                .append(" inner join p.carteirasFinanceiras c inner join p.docsFinanceiros d")
                .append(" where c = :carteira and p.tipoCnab.identificador = :idTipoCnab");
        // When editing, the parametrization's own types are left out so they do not count as
        // conflicts. A new one has no id to exclude.
        if (idParametrizacao != null) {
            hql.append(" and p.identificador <> :idParametrizacao");
        }
        Query query = getSession().createQuery(hql.toString());
        query.setParameter("carteira", carteira);
        query.setParameter("idTipoCnab", idTipoCnab);
        if (idParametrizacao != null) {
            query.setParameter("idParametrizacao", idParametrizacao);
        }
        return query.list();
    }
}
