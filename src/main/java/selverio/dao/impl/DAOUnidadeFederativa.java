package selverio.dao.impl;

import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.UnidadeFederativaOrigDest;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for UnidadeFederativa: states looked up by IBGE code.
 */
public class DAOUnidadeFederativa extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return UnidadeFederativa.class;
    }

    /**
     * State by its IBGE code; null when none.
     */
    public UnidadeFederativa findUnidadeFederativa(String codIbge) {
        // There is no order by, so with a repeated IBGE code the database decides which row comes
        // back.
        String hql = " from UnidadeFederativa u where u.codIbge = :cod ";
        return (UnidadeFederativa) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("cod", codIbge)
                .setMaxResults(1)
                .uniqueResult();
    }

    /**
     * Interstate ICMS rate registered from the origin state to the destination state; null when
     * the pair is not registered.
     */
    public UnidadeFederativaOrigDest findAliquotaIcmsInterUF(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino) {
        // Direction matters: origin A to destination B is a different row from B to A. With
        // duplicate pairs, the database picks the row.
        String hql = " from UnidadeFederativaOrigDest u where u.unidadeFedOrigem = :origem and u.unidadeFedDestino = :destino ";
        return (UnidadeFederativaOrigDest) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("origem", ufOrigem)
                .setParameter("destino", ufDestino)
                .setMaxResults(1)
                .uniqueResult();
    }

    /**
     * State by its abbreviation (sigla); null when none.
     */
    public UnidadeFederativa buscarUnidadeFederativa(String sigla) {
        org.hibernate.Query query = getSession().createQuery("from UnidadeFederativa x where x.sigla = :sigla order by x.identificador");
        query.setParameter("sigla", sigla);
        // One row keeps uniqueResult from failing when a sigla repeats. The lowest identificador
        // wins.
        query.setMaxResults(1);
        return (UnidadeFederativa) query.uniqueResult();
    }
}
