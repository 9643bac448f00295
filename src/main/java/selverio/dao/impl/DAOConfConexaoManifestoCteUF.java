package selverio.dao.impl;

import selverio.model.vo.ConfConexaoManifestoCteUF;
import selverio.model.vo.UnidadeFederativa;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConfConexaoManifestoCteUF; and its search by state.
 */
public class DAOConfConexaoManifestoCteUF extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here.
     */
    @Override
    public Class getVOClass() {
        return ConfConexaoManifestoCteUF.class;
    }

    /**
     * The connection settings (MDF-e web-service URLs of both environments) that serve the state,
     * or null.
     */
    public ConfConexaoManifestoCteUF getConfConexaoManifestoCteUFTPAmb(UnidadeFederativa uf) {
        // distinct and the ordering by id yield one row even when a configuration lists the state
        // twice or several configurations serve it. The lowest id wins.
        return (ConfConexaoManifestoCteUF) getSession().createQuery("select distinct c from ConfConexaoManifestoCteUF c"
                + " inner join c.unidadesFederativas u where u = :uf order by c.identificador")
                .setParameter("uf", uf)
                .setMaxResults(1)
                .uniqueResult();
    }
}
