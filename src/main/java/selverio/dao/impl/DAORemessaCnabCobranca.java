package selverio.dao.impl;

import java.util.List;

import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.RemessaCnabCobranca;
import selverio.model.vo.Titulo;

import selverio.dao.CoreBaseDAO;

import org.hibernate.query.Query;

/**
 * DAO for RemessaCnabCobranca, the CNAB collection remittances.
 */
public class DAORemessaCnabCobranca extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return RemessaCnabCobranca.class;
    }

    /**
     * The CNAB configuration that a parametrization (ParametrizacaoCnab) gives to the title's
     * collection portfolio and financial document type; the most recent parametrization when
     * several match, null when none.
     */
    public ConfiguracaoCnab findConfiguracaoCnabToTitulo(Titulo titulo) {
        // Both join keys are required, so a missing one returns null without running a query.
        if (titulo.getCarteiraCobranca() == null || titulo.getTipoDoc() == null) {
            return null;
        }
        // Highest identifier first stands for the most recent parametrization. The joins require
        // it to list both the portfolio and the document type.
        Query query = getSession().createQuery("select p.configuracaoCnab from ParametrizacaoCnab p"
                + " inner join p.carteirasFinanceiras c inner join p.docsFinanceiros d"
                + " where c = :carteira and d = :tipoDoc order by p.identificador desc");
        query.setParameter("carteira", titulo.getCarteiraCobranca());
        query.setParameter("tipoDoc", titulo.getTipoDoc());
        // Only the first match is kept, so several matching parametrizations never cause an error.
        query.setMaxResults(1);
        List<ConfiguracaoCnab> res = query.list();
        return res.isEmpty() ? null : res.get(0);
    }
}
