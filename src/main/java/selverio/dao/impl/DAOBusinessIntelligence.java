/*
 * Loads the BusinessIntelligence entity for CoreBaseDAO and answers three lookups through the
 * shared Hibernate session. One gives the BIs a user's group may run in a company, as
 * id-and-description holders; another gives the BIs attached to a screen node. Both queries match
 * BIs of that company or of no company and sort by description. The restriction builder reads no
 * state and turns a numeric search option into a Criteria restriction, throwing
 * IllegalArgumentException for options it cannot handle.
 */
package selverio.dao.impl;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

import selverio.finder.enums.BaseEnumCriteria;
import selverio.model.impl.BusinessIntelligenceTemp;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.Empresa;
import selverio.model.vo.Nodo;
import selverio.model.vo.Usuario;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for BusinessIntelligence; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOBusinessIntelligence extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return BusinessIntelligence.class;
    }

    /**
     * BIs the user may run in the company: those of the company, or of no company, released to
     * the user's group; id and description only, by description.
     */
    public List<BusinessIntelligenceTemp> findModelBIUsuario(Usuario usuario, Empresa empresa) {
        // Selecting two scalars instead of the entity makes each row an Object[] in select order,
        // so row[0] is the identifier and row[1] the description; distinct drops duplicate rows
        // from the join over groups.
        Query query = getSession().createQuery("select distinct b.identificador, b.descricao from BusinessIntelligence b"
                + " inner join b.grupos g where g = :grupo and (b.empresa = :empresa or b.empresa is null) order by b.descricao");
        // usuario.getGrupo() is called with no null check, so a null usuario throws
        // NullPointerException before the query runs.
        query.setEntity("grupo", usuario.getGrupo());
        query.setEntity("empresa", empresa);
        List<BusinessIntelligenceTemp> ret = new ArrayList<BusinessIntelligenceTemp>();
        // Rows are copied into new holders in query order, keeping the sort by description; no
        // matching rows gives an empty list.
        for (Object o : query.list()) {
            Object[] row = (Object[]) o;
            BusinessIntelligenceTemp temp = new BusinessIntelligenceTemp();
            temp.setIdentificador((Long) row[0]);
            temp.setDescricao((String) row[1]);
            ret.add(temp);
        }
        return ret;
    }

    /**
     * BIs linked to the screen node, of the company or of no company, by description.
     */
    public List<BusinessIntelligence> findBIsPorNodo(Nodo nodo, Empresa empresa) {
        // distinct keeps each BI once even when the join over nodes matches it more than once.
        Query query = getSession().createQuery("select distinct b from BusinessIntelligence b inner join b.nodos n"
                + " where n = :nodo and (b.empresa = :empresa or b.empresa is null) order by b.descricao");
        query.setEntity("nodo", nodo);
        query.setEntity("empresa", empresa);
        return query.list();
    }

    /**
     * Criteria restriction on the property for the search option (a BaseEnumCriteria value: 0
     * equal, 1 not equal, 2 greater, ..., -1 between param1 and param2).
     */
    public Criterion getExpression(String property, Object param1, Object param2, Integer operacao) {
        // A code the enum cannot map comes back as null and is rejected here instead of reaching
        // the switch.
        BaseEnumCriteria option = BaseEnumCriteria.valueOfByValue(operacao);
        if (option == null) {
            throw new IllegalArgumentException("Opcao de pesquisa invalida: " + operacao);
        }
        switch (option) {
            case EQUAL:
                return Restrictions.eq(property, param1);
            case NOT_EQUAL:
                return Restrictions.ne(property, param1);
            case GREATER:
                return Restrictions.gt(property, param1);
            case GREATER_EQUAL:
                return Restrictions.ge(property, param1);
            case LESS:
                return Restrictions.lt(property, param1);
            case LESS_EQUAL:
                return Restrictions.le(property, param1);
            case BETWEEN:
                // BETWEEN is the only case that reads param2; IS_NULL through NOT_EMPTY read
                // neither parameter.
                return Restrictions.between(property, param1, param2);
            case IS_NULL:
                return Restrictions.isNull(property);
            case IS_NOT_NULL:
                return Restrictions.isNotNull(property);
            case EMPTY:
                return Restrictions.isEmpty(property);
            case NOT_EMPTY:
                return Restrictions.isNotEmpty(property);
            case LIKE:
                // Patterns are built by string concatenation, so for param1 "abc" LIKE gives
                // "%abc%", LIKE_RIGHT "abc%" and LIKE_LEFT "%abc"; a null param1 becomes the text
                // "null".
                return Restrictions.like(property, "%" + param1 + "%");
            case LIKE_RIGHT:
                return Restrictions.like(property, param1 + "%");
            case LIKE_LEFT:
                return Restrictions.like(property, "%" + param1);
            // The ILIKE cases build the same three pattern shapes but match ignoring case.
            case ILIKE:
                return Restrictions.ilike(property, "%" + param1 + "%");
            case ILIKE_RIGTH:
                return Restrictions.ilike(property, param1 + "%");
            case ILIKE_LEFT:
                return Restrictions.ilike(property, "%" + param1);
            // Reached by enum values that have no case above.
            default:
                throw new IllegalArgumentException("Opcao de pesquisa invalida: " + operacao);
        }
    }
}
