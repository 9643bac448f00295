package selverio.dao.impl;

import selverio.model.vo.GradeItemTicketFiscal;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.Produto;
import selverio.model.vo.GradeCor;
import java.util.List;
import java.util.ArrayList;
import org.hibernate.Query;

/**
 * DAO for GradeItemTicketFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGradeItemTicketFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return GradeItemTicketFiscal.class;
    }

    /**
     * One new, unsaved ticket grade item for each active colour grade of the product, in grade
     * order; the caller fills in quantity, lot and ticket.
     */
    public List<GradeItemTicketFiscal> pesquisarGradeItemTicketFiscalByProduto(Produto produto) {
        // Unlike the GradeCor lookups that require ativo = 1, a null ativo counts as active here.
        Query query = getSession().createQuery("select g from GradeCor g where g.produtoGrade.produto = :produto"
                + " and (g.ativo is null or g.ativo = 1) order by g.identificador");
        query.setEntity("produto", produto);
        List<GradeItemTicketFiscal> itens = new ArrayList<GradeItemTicketFiscal>();
        // Only the grade is set on each item and nothing is saved; a product with no grades gives
        // an empty list.
        for (Object o : query.list()) {
            GradeItemTicketFiscal item = new GradeItemTicketFiscal();
            item.setGradeCor((GradeCor) o);
            itens.add(item);
        }
        return itens;
    }
}
