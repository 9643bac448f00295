package selverio.dao.impl;

import java.util.List;

import org.hibernate.Query;

import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.UnidadeFederativa;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConfConexaoNFeUF; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConfConexaoNFeUF extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; the query below is this DAO's only addition.
     */
    @Override
    public Class getVOClass() {
        return ConfConexaoNFeUF.class;
    }

    /**
     * Connection settings (SEFAZ URLs) that serve the given state for the given NF-e layout
     * version (VersaoNFe.codigo, e.g. "4.00").
     */
    public List<ConfConexaoNFeUF> getConfConexaoNFeUFTPAmb(UnidadeFederativa uf, String versaoNFe) {
        // The state is matched through the many-valued unidadesFederativas join, and distinct
        // keeps one row per configuration. Returns an empty list when nothing matches.
        Query query = getSession().createQuery("select distinct c from ConfConexaoNFeUF c inner join c.unidadesFederativas u"
                + " where u = :uf and c.versaoNFe.codigo = :versao");
        query.setEntity("uf", uf);
        query.setString("versao", versaoNFe);
        return query.list();
    }
}
