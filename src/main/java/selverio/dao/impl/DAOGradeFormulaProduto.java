package selverio.dao.impl;

import java.util.List;

import org.hibernate.Query;

import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeFormulaProduto;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GradeFormulaProduto; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGradeFormulaProduto extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return GradeFormulaProduto.class;
    }

    /**
     * Marks every formulation of the product grade inactive (ativo = 0).
     */
    public int inativarFormulacoes(GradeCor gradeCor) {
        // A bulk HQL update runs in the database and leaves formulations already loaded in the
        // session with their old ativo value.
        Query query = getSession().createQuery("update GradeFormulaProduto f set f.ativo = :inativo where f.gradeCor = :gradeCor");
        query.setShort("inativo", (short) 0);
        query.setEntity("gradeCor", gradeCor);
        // Returns the number of rows changed; 0 when the grade has no formulations.
        return query.executeUpdate();
    }

    /**
     * Formulations that use the product grade as one of their items.
     */
    public List<GradeFormulaProduto> pesquisarFormContemGradeCor(GradeCor gradeCor) {
        // distinct keeps a formulation once when several of its items use the grade.
        Query query = getSession().createQuery("select distinct f from GradeFormulaProduto f inner join f.itemGradeFormulaProduto i"
                + " where i.gradeCor = :gradeCor order by f.identificador");
        query.setEntity("gradeCor", gradeCor);
        return query.list();
    }

    /**
     * The active formulations (ativo = 1) that use the product grade as one of their items.
     */
    public List<GradeFormulaProduto> pesquisarFormContemGradeCorAtivas(GradeCor gradeCor) {
        Query query = getSession().createQuery("select distinct f from GradeFormulaProduto f inner join f.itemGradeFormulaProduto i"
                + " where i.gradeCor = :gradeCor and f.ativo = :ativo order by f.identificador");
        query.setEntity("gradeCor", gradeCor);
        query.setShort("ativo", (short) 1);
        return query.list();
    }
}
