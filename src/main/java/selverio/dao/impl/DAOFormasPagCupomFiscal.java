package selverio.dao.impl;

import selverio.model.vo.FormasPagCupomFiscal;

import selverio.dao.CoreBaseDAO;
import java.util.List;
import org.hibernate.Query;
import selverio.model.vo.Empresa;

/**
 * DAO for FormasPagCupomFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOFormasPagCupomFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return FormasPagCupomFiscal.class;
    }

    /**
     * The company's payment forms whose description contains the text (case ignored), by
     * description.
     */
    public List findFormasPagCupomFiscalPorDescricao(String text, Empresa empresa) {
        // Both sides are uppercased so the match ignores case.
        Query query = getSession().createQuery("from FormasPagCupomFiscal f where upper(f.descricao) like :text and f.empresa = :empresa order by f.descricao");
        // A null text becomes "%%", which lists every payment form of the company; "din" becomes
        // "%DIN%".
        query.setString("text", "%" + (text != null ? text.toUpperCase() : "") + "%");
        query.setEntity("empresa", empresa);
        return query.list();
    }
}
