package selverio.dao.impl;

import selverio.model.vo.Bem;

import java.util.Date;
import org.hibernate.query.Query;
import selverio.dao.CoreBaseDAO;

/**
 * DAO for Bem; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOBem extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Bem.class;
    }

    /**
     * The asset's depreciation (normal plus accelerated) of the periods up to the date; null when
     * none.
     */
    public Double getDepreciacaoAcumulada(Long idBem, Date dataPeriodoFinal) {
        // Inner joins count only depreciations linked to a CIAP depreciation period. When nothing
        // matches, sum is null and the method returns null, not 0.
        Query query = getSession().createQuery("select sum(d.valorDepreciacao + d.valorDeprecAcelerada) from DepreciacaoBem d"
                + " inner join d.itemCiapDepreciacaoBaixaBem item inner join item.depreciacaoCiap dc"
                + " where d.bemTipoDepreciacao.bem.identificador = :idBem and dc.periodo <= :data");
        query.setParameter("idBem", idBem);
        query.setParameter("data", dataPeriodoFinal);
        Number valor = (Number) query.uniqueResult();
        return valor != null ? valor.doubleValue() : null;
    }
}
