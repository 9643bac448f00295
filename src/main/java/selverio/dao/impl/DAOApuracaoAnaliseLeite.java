package selverio.dao.impl;

import selverio.model.vo.ApuracaoAnaliseLeite;

import java.util.Date;
import org.hibernate.query.Query;
import selverio.model.vo.Empresa;
import selverio.model.vo.UnidadeFatCliente;
import selverio.dao.CoreBaseDAO;

/**
 * DAO for ApuracaoAnaliseLeite; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOApuracaoAnaliseLeite extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ApuracaoAnaliseLeite.class;
    }

    /**
     * The milk analysis assessment of the client's unit and company on the date, or null.
     */
    public ApuracaoAnaliseLeite findApuracaoPorDataClienteEmpresa(Date data, UnidadeFatCliente unidadeFatCliente, Empresa empresa) {
        Query query = getSession().createQuery("from ApuracaoAnaliseLeite a where a.dataApuracao = :data"
                + " and a.unidadeFatCliente = :unidade and a.empresa = :empresa order by a.identificador desc");
        query.setParameter("data", data);
        query.setParameter("unidade", unidadeFatCliente);
        query.setParameter("empresa", empresa);
        query.setMaxResults(1);
        return (ApuracaoAnaliseLeite) query.uniqueResult();
    }
}
