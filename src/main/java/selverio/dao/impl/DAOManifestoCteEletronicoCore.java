package selverio.dao.impl;

import selverio.model.vo.ManifestoCteEletronico;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ManifestoCteEletronico; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOManifestoCteEletronicoCore extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ManifestoCteEletronico.class;
    }
}
