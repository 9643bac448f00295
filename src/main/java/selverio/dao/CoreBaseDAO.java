package selverio.dao;

import com.touchcomp.basementor.constants.enums.criteria.EnumConstBaseOrder;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.constants.EnumConstantsCriteria;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.finder.BaseCriteria;
import selverio.finder.BaseFilter;
import selverio.finder.BaseOrder;
import selverio.finder.enums.BaseEnumCriteria;
import selverio.finder.enums.BaseEnumType;

import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.LockOptions;
import org.hibernate.NonUniqueObjectException;
import org.hibernate.Session;
import org.hibernate.engine.spi.EntityEntry;
import org.hibernate.engine.spi.PersistenceContext;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.engine.spi.Status;
import org.hibernate.persister.entity.EntityPersister;
import org.hibernate.query.Query;
import org.hibernate.type.CollectionType;
import org.hibernate.type.ComponentType;
import org.hibernate.type.EntityType;
import org.hibernate.type.Type;

/**
 * Base of every DAO: the common persistence operations on the entity class given by
 * getVOClass, and the searches described by a BaseCriteria. Everything runs on the session of
 * the current transaction (CoreBdUtil.getSession()); nothing here opens or commits a
 * transaction.
 */
public abstract class CoreBaseDAO {

    private static final TLogger logger = TLogger.get(CoreBaseDAO.class);

    /**
     * Property paths and order clauses are put into HQL text, so they must be plain names.
     */
    private static final Pattern PATH = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    /**
     * The entity class this DAO serves.
     */
    public abstract Class getVOClass();

    /**
     * Every operation goes through this, so all DAOs share the current transaction's session.
     * Nothing here closes it.
     */
    protected Session getSession() {
        return CoreBdUtil.getInstance().getSession();
    }

    /**
     * Makes a new object persistent and returns it, its identifier assigned.
     */
    public Object save(Object obj) throws ExceptionDatabase {
        try {
            // The insert may wait for the flush, depending on the id generator. Constraint errors
            // can then surface later, outside this try.
            getSession().save(obj);
            return obj;
        } catch (RuntimeException e) {
            // Only runtime exceptions are caught. They are logged once and wrapped as
            // ExceptionDatabase.
            throw database(e);
        }
    }

    /**
     * Saves a new object or reattaches a detached one, so the object passed is the one persisted
     * (callers that ignore the result rely on that). When the session already holds another
     * instance of the same row, the state is merged into that instance, which is returned instead;
     * the objects the failed save was still saving lose the entry and the id it gave them, so the
     * merge stores them as new.
     */
    public Object saveOrUpdate(Object obj) throws ExceptionDatabase {
        try {
            Session s = getSession();
            try {
                s.saveOrUpdate(obj);
                return obj;
            } catch (NonUniqueObjectException e) {
                // The failed call can leave cascaded objects registered with status SAVING. That
                // cleanup must run before the merge below.
                PersistenceContext pc = ((SharedSessionContractImplementor) s).getPersistenceContext();
                // This iteration is used because removeEntry changes the context while the loop
                // runs.
                for (Map.Entry<Object, EntityEntry> en : pc.reentrantSafeEntityEntries()) {
                    if (en.getValue().getStatus() == Status.SAVING) {
                        pc.removeEntry(en.getKey());
                        // The id is cleared too, so merge sees the object as transient and inserts
                        // it.
                        en.getValue().getPersister().setIdentifier(en.getKey(), null, (SharedSessionContractImplementor) s);
                    }
                }
                // Only in this branch is the result a different instance from obj, so callers must
                // use the return value.
                return s.merge(obj);
            }
        } catch (RuntimeException e) {
            throw database(e);
        }
    }

    /**
     * Copies the state of the object onto the instance of the session and returns that instance,
     * which callers use in place of the argument.
     */
    public Object update(Object obj) throws ExceptionDatabase {
        try {
            return getSession().merge(obj);
        } catch (RuntimeException e) {
            throw database(e);
        }
    }

    /**
     * Deletes the row of the object and returns the object.
     */
    public Object delete(Object obj) throws ExceptionDatabase {
        try {
            Session s = getSession();
            try {
                s.delete(obj);
            } catch (NonUniqueObjectException e) {
                // The session holds another instance of the row, so obj is merged into it and that
                // instance is deleted. The method still returns obj.
                s.delete(s.merge(obj));
            }
            return obj;
        } catch (RuntimeException e) {
            throw database(e);
        }
    }

    /**
     * Saves every element and returns the persisted instances, in the order of the collection.
     */
    public List saveOrUpdateCollection(Collection collection) throws ExceptionDatabase {
        List ret = new ArrayList();
        // A null collection yields an empty list, not an exception.
        if (collection == null) {
            return ret;
        }
        for (Object o : collection) {
            // The result may hold the session's instance in place of an element. A failure stops
            // the loop, and the earlier elements are already in the session.
            ret.add(saveOrUpdate(o));
        }
        return ret;
    }

    /**
     * Removes the object from the session, so later changes to it are not written.
     */
    public void evict(Object obj) {
        // Not wrapped: a Hibernate error here propagates as a RuntimeException.
        getSession().evict(obj);
    }

    /**
     * Reattaches a detached object to the session with the given lock (LockMode.NONE: no database
     * lock, only so that its lazy associations can load).
     */
    public void lock(Object obj, LockMode lockMode) throws ExceptionDatabase {
        try {
            getSession().buildLockRequest(new LockOptions(lockMode)).lock(obj);
        } catch (RuntimeException e) {
            throw database(e);
        }
    }

    /**
     * Returns the object with the state stored in the database: the session's instance is
     * refreshed, a detached object is loaded again by its identifier. Null when the row is gone.
     */
    public Object reloadObject(Object obj) throws ExceptionDatabase {
        if (obj == null) {
            return null;
        }
        try {
            Session s = getSession();
            if (s.contains(obj)) {
                // Refresh overwrites the instance with the stored state, so changes not yet
                // flushed are lost.
                s.refresh(obj);
                return obj;
            }
            // Resolves a proxy to its entity class, so the persister is looked up under the real
            // class name.
            Class clazz = Hibernate.getClass(obj);
            Serializable id = getPersister(clazz.getName()).getIdentifier(obj, (SharedSessionContractImplementor) s);
            // An object never saved has no id, so it is answered with null.
            if (id == null) {
                return null;
            }
            // get can return an instance already in the session with stale state, so it is
            // refreshed as well.
            Object found = s.get(clazz, id);
            if (found != null) {
                s.refresh(found);
            }
            return found;
        } catch (RuntimeException e) {
            throw database(e);
        }
    }

    /**
     * Loads the entity of getVOClass by identifier; null when the value is null or no row has it.
     * A number of another type than the identifier's (an Integer for a Long id) is converted.
     */
    public Object findByPrimaryKey(Object value) throws ExceptionDatabase {
        if (value == null) {
            return null;
        }
        try {
            // get needs the exact identifier class. For a Long id, Integer 5 becomes 5L.
            return getSession().get(getVOClass(), toIdentifierType(getVOClass(), value));
        } catch (RuntimeException e) {
            throw database(e);
        }
    }

    public List findAll() throws ExceptionDatabase {
        return findAll(null);
    }

    /**
     * Every row of getVOClass, sorted by the given property path ("descricao", or
     * "descricao desc"); null keeps the database order.
     */
    public List findAll(String order) throws ExceptionDatabase {
        BaseCriteria criteria = BaseCriteria.create(getVOClass());
        if (order != null && order.trim().length() > 0) {
            // "descricao  desc" splits into [descricao, desc]. "a b c" and "a up" are rejected.
            String[] parts = order.trim().split("\\s+");
            if (parts.length == 2 && parts[1].equalsIgnoreCase("desc")) {
                criteria.descend(parts[0]);
            } else if (parts.length == 1 || (parts.length == 2 && parts[1].equalsIgnoreCase("asc"))) {
                criteria.ascend(parts[0]);
            } else {
                // Thrown outside the try, so unlike the wrapped errors it is not logged.
                throw new ExceptionDatabase("Ordenacao invalida: " + order, new IllegalArgumentException(order));
            }
        }
        try {
            return executeSearch(criteria);
        } catch (RuntimeException e) {
            throw database(e);
        }
    }

    /**
     * Rows of getVOClass whose field satisfies the option (a BaseEnumCriteria value: 0 equal,
     * 1 not equal, 2 greater, ... 10 like). For BETWEEN the value holds the two bounds (an array
     * or a collection). orderBy may be null.
     */
    public List findByCriteria(String fieldName, Object value, int option, String orderBy, boolean asc) throws ExceptionDatabase {
        try {
            BaseCriteria criteria = buildCriteria(fieldName, value, option);
            // A blank orderBy means no order. A bad path fails later in QueryBuilder and is
            // wrapped below.
            if (orderBy != null && orderBy.trim().length() > 0) {
                if (asc) {
                    criteria.ascend(orderBy.trim());
                } else {
                    criteria.descend(orderBy.trim());
                }
            }
            return executeSearch(criteria);
        } catch (RuntimeException e) {
            throw database(e);
        }
    }

    /**
     * As findByCriteria, for a single row: null when none matches, ExceptionDatabase when more than
     * one does.
     */
    public Object findByCriteriaUniqueResult(String fieldName, Object value, Integer option) throws ExceptionDatabase {
        try {
            // A null option means EQUAL. Several matching rows raise NonUniqueResultException,
            // which is wrapped here.
            return executeSearchUniqueResult(buildCriteria(fieldName, value, option == null ? BaseEnumCriteria.EQUAL.value : option));
        } catch (RuntimeException e) {
            throw database(e);
        }
    }

    /**
     * findByPrimaryKey for the REST searches: the row must also satisfy myFilters (may be null),
     * and the object found is kept in repoObjects (see executeSearchRest).
     */
    public Object findByPrimaryKeySearchRest(Object value, Map<String, Object> repoObjects, List<BaseFilter> myFilters) throws ExceptionDatabase, ExceptionReflection {
        if (value == null) {
            return null;
        }
        Object found;
        try {
            if (myFilters == null || myFilters.isEmpty()) {
                found = findByPrimaryKey(value);
            } else {
                BaseCriteria criteria = BaseCriteria.create(getVOClass());
                BaseFilter and = criteria.and();
                // The identifier becomes one more AND condition next to myFilters. A row that
                // fails any filter is answered with null, as if absent. The caller's filter
                // objects are added to this criteria by reference.
                and.equal(getPersister(getVOClass().getName()).getIdentifierPropertyName(), toIdentifierType(getVOClass(), value));
                and.getFilters().addAll(myFilters);
                found = executeSearchUniqueResult(criteria);
            }
        } catch (RuntimeException e) {
            throw database(e);
        }
        // Runs outside the try, so an ExceptionReflection from it is not wrapped.
        return toRest(found, repoObjects);
    }

    /**
     * Runs the search and returns the rows as executeSearch does, with Hibernate proxies replaced
     * by their entities. Entities are kept in repoObjects (when given) under "class#id": a row met
     * again, in this search or a later one sharing the map, is answered with the instance already
     * there.
     */
    public List executeSearchRest(BaseCriteria criteria, Map<String, Object> repoObjects) throws ExceptionReflection {
        List found = executeSearch(criteria);
        List ret = new ArrayList(found.size());
        for (Object o : found) {
            // Rows of selected fields, values or Object[], pass through unchanged, because they
            // are not entities.
            ret.add(toRest(o, repoObjects));
        }
        return ret;
    }

    /**
     * Number of distinct rows of the criteria's class that satisfy its filters.
     */
    public Long getCountOfRegistersInternal(BaseCriteria criteria) {
        QueryBuilder qb = new QueryBuilder(criteria);
        // The count query has no order and no paging.
        Query q = qb.build(true);
        Object count = q.uniqueResult();
        // A query that returns no row counts as 0.
        return count == null ? 0L : ((Number) count).longValue();
    }

    /**
     * Rows that satisfy the criteria: the entities, or the selected fields (one value a row for
     * one field, an Object[] for several) when fields were selected, shaped by the criteria's
     * result transformer when it has one.
     */
    public List executeSearch(BaseCriteria criteria) {
        // Errors are not wrapped here. The callers in this class wrap them.
        return new QueryBuilder(criteria).build(false).list();
    }

    /**
     * As executeSearch for one row; null when none matches. More than one row throws
     * org.hibernate.NonUniqueResultException.
     */
    public Object executeSearchUniqueResult(BaseCriteria criteria) {
        return new QueryBuilder(criteria).build(false).uniqueResult();
    }

    private BaseCriteria buildCriteria(String fieldName, Object value, int option) {
        // option is the numeric value of BaseEnumCriteria. An unknown value is rejected before any
        // query is built.
        BaseEnumCriteria opt = BaseEnumCriteria.valueOfByValue(option);
        if (opt == null) {
            throw new IllegalArgumentException("Opcao de pesquisa invalida: " + option);
        }
        BaseCriteria criteria = BaseCriteria.create(getVOClass());
        // BaseCriteria takes EnumConstantsCriteria, matched by numeric value. Both enums must keep
        // the same numbers.
        EnumConstantsCriteria crit = toCriteria(opt);
        if (opt == BaseEnumCriteria.BETWEEN) {
            Object[] bounds = toArray(value);
            // [1, 10] gives "between :p0 and :p1". A single value, or three values, is rejected.
            if (bounds == null || bounds.length != 2) {
                throw new IllegalArgumentException("BETWEEN espera dois valores para " + fieldName);
            }
            criteria.and().addFilter(fieldName, crit, bounds[0], bounds[1]);
        } else {
            // For IS_NULL, EMPTY and their negations, the value is not used by the query.
            criteria.and().addFilter(fieldName, crit, value);
        }
        return criteria;
    }

    /**
     * Turns the bounds of a BETWEEN into an Object[]. Anything other than a collection or array
     * gives null.
     */
    private static Object[] toArray(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Collection) {
            return ((Collection) value).toArray();
        }
        // Primitive arrays such as int[] are read through reflection, which boxes each element. A
        // cast to Object[] would fail for them.
        if (value.getClass().isArray()) {
            Object[] ret = new Object[Array.getLength(value)];
            for (int i = 0; i < ret.length; i++) {
                ret[i] = Array.get(value, i);
            }
            return ret;
        }
        return null;
    }

    private static EnumConstantsCriteria toCriteria(BaseEnumCriteria opt) {
        for (EnumConstantsCriteria c : EnumConstantsCriteria.values()) {
            if (c.value == opt.value) {
                return c;
            }
        }
        throw new IllegalArgumentException("Opcao de pesquisa invalida: " + opt);
    }

    private Object toRest(Object obj, Map<String, Object> repoObjects) throws ExceptionReflection {
        if (obj == null) {
            return null;
        }
        // Unproxying initializes the proxy, so this may load the row.
        Object ent = Hibernate.unproxy(obj);
        Class clazz = ent.getClass();
        SessionFactoryImplementor sf = (SessionFactoryImplementor) getSession().getSessionFactory();
        // With no map, or for a non-entity such as an Object[] row, the object is returned without
        // being kept.
        if (repoObjects == null || sf.getMetamodel().entityPersisters().get(clazz.getName()) == null) {
            return ent;
        }
        Serializable id;
        try {
            // Persister failures become ExceptionReflection, the checked exception this method
            // declares.
            id = getPersister(clazz.getName()).getIdentifier(ent, (SharedSessionContractImplementor) getSession());
        } catch (RuntimeException e) {
            throw new ExceptionReflection(e.getMessage(), e);
        }
        // For class C and id 42 the key is "C#42". The class comes from the unproxied object, so a
        // proxy and its entity share the key.
        String key = clazz.getName() + "#" + id;
        Object held = repoObjects.get(key);
        // The first instance kept under a key wins. Later rows with that id are answered with it,
        // even if their state differs.
        if (held != null) {
            return held;
        }
        repoObjects.put(key, ent);
        return ent;
    }

    /**
     * Converts a number to the identifier class of the entity, so that get finds the row.
     */
    private Serializable toIdentifierType(Class clazz, Object value) {
        Class idClass = getPersister(clazz.getName()).getIdentifierType().getReturnedClass();
        // Only Long, Integer and Short ids are converted. Narrowing truncates: 3000000000L becomes
        // -1294967296 for an Integer id, and 5.7 becomes 5.
        if (value instanceof Number && !idClass.isInstance(value)) {
            Number n = (Number) value;
            if (idClass == Long.class) {
                return n.longValue();
            } else if (idClass == Integer.class) {
                return n.intValue();
            } else if (idClass == Short.class) {
                return n.shortValue();
            }
        }
        // A value that is not Serializable fails here with ClassCastException.
        return (Serializable) value;
    }

    private EntityPersister getPersister(String entityName) {
        SessionFactoryImplementor sf = (SessionFactoryImplementor) getSession().getSessionFactory();
        // toRest checks the entityPersisters map first, so that non-entities never reach this
        // lookup.
        return sf.getMetamodel().entityPersister(entityName);
    }

    private ExceptionDatabase database(RuntimeException e) {
        // Logged here, once. Callers throw the returned exception.
        logger.error(e.getMessage(), e);
        return new ExceptionDatabase(e.getMessage(), e);
    }

    /**
     * Turns a BaseCriteria into one HQL query: each association on a property path becomes a
     * left join with its own alias (embedded components are walked without a join), each filter
     * value a named parameter. Rows are made distinct when a join goes through a collection.
     */
    private class QueryBuilder {

        private final BaseCriteria criteria;
        private final String entityName;
        /**
         * Insertion order is kept, so each alias is declared in the HQL before a later join uses
         * it.
         */
        private final Map<String, String> joins = new LinkedHashMap<>();
        /**
         * Keyed by property path, so two conditions on the same path share one join.
         */
        private final Map<String, String> joinAlias = new HashMap<>();
        private final Map<String, Object> params = new LinkedHashMap<>();
        /**
         * Set by path(), so it is known only after the where, select and order parts are built.
         */
        private boolean collectionJoined;

        QueryBuilder(BaseCriteria criteria) {
            this.criteria = criteria;
            String name = criteria.getVoClass();
            SessionFactoryImplementor sf = (SessionFactoryImplementor) getSession().getSessionFactory();
            if (sf.getMetamodel().entityPersisters().get(name) == null) {
                // create(String) may name the entity by its simple name.
                String imported = sf.getMetamodel().getImportedClassName(name);
                if (imported != null && sf.getMetamodel().entityPersisters().get(imported) != null) {
                    name = imported;
                }
            }
            this.entityName = name;
        }

        Query build(boolean count) {
            // The where, select and order parts are built before the select text. path() adds
            // joins and sets collectionJoined, and the select and from parts need both.
            StringBuilder where = new StringBuilder();
            BaseFilter root = criteria.getBaseFilter();
            if (root != null) {
                String cond = junction(root);
                if (cond != null) {
                    where.append(" where ").append(cond);
                }
            }
            List<String> selected = new ArrayList<>();
            for (String f : criteria.getFields()) {
                // Dots become underscores: "cliente.nome" is selected as cliente_nome, the name a
                // result transformer sees.
                selected.add(path(f) + " as " + f.replace('.', '_'));
            }
            StringBuilder order = new StringBuilder();
            // Order paths are not walked for a count, so a join used only for sorting cannot
            // change the count.
            if (!count && criteria.getOrders() != null) {
                for (BaseOrder o : criteria.getOrders()) {
                    order.append(order.length() == 0 ? " order by " : ", ");
                    order.append(path(o.getField()));
                    order.append(o.getOrder() == EnumConstBaseOrder.DESCEND ? " desc" : " asc");
                }
            }
            StringBuilder hql = new StringBuilder("select ");
            if (count) {
                // Counts entities, not joined rows. An entity with three matching elements in a
                // joined collection counts once.
                hql.append("count(distinct e)");
            } else if (!selected.isEmpty()) {
                // With selected fields, distinct removes repeated value rows. Two entities with
                // the same values then give one row.
                hql.append(collectionJoined ? "distinct " : "").append(String.join(", ", selected));
            } else {
                hql.append(collectionJoined ? "distinct e" : "e");
            }
            hql.append(" from ").append(entityName).append(" e");
            for (Map.Entry<String, String> j : joins.entrySet()) {
                // Left joins keep rows whose association is null, so "x.y is null" still finds
                // them.
                hql.append(" left join ").append(j.getValue()).append(" ").append(joinAlias.get(j.getKey()));
            }
            hql.append(where).append(order);

            Query q = getSession().createQuery(hql.toString());
            for (Map.Entry<String, Object> p : params.entrySet()) {
                Object v = p.getValue();
                // A collection value is bound as a parameter list, one placeholder per element.
                if (v instanceof Collection) {
                    q.setParameterList(p.getKey(), (Collection) v);
                } else {
                    q.setParameter(p.getKey(), v);
                }
            }
            if (!count) {
                // Null or negative first and max results leave the query unpaged.
                if (criteria.getFirstResult() != null && criteria.getFirstResult() >= 0) {
                    q.setFirstResult(criteria.getFirstResult());
                }
                if (criteria.getMaxResults() != null && criteria.getMaxResults() >= 0) {
                    q.setMaxResults(criteria.getMaxResults());
                }
                if (criteria.getResultTransformer() != null) {
                    q.setResultTransformer(criteria.getResultTransformer());
                }
            }
            return q;
        }

        /**
         * The condition of a conjunction or disjunction; null when it has no condition.
         */
        private String junction(BaseFilter filter) {
            // A restriction is a leaf, so it becomes one condition.
            if (filter.getBaseEnumType() == BaseEnumType.RESTRICTION) {
                return restriction(filter);
            }
            // Any type other than DISJUNCTION joins its parts with "and".
            String op = filter.getBaseEnumType() == BaseEnumType.DISJUNCTION ? " or " : " and ";
            List<String> parts = new ArrayList<>();
            for (BaseFilter f : filter.getFilters()) {
                String c = junction(f);
                if (c != null) {
                    parts.add(c);
                }
            }
            // An empty junction gives no condition rather than "()". A criteria made only of empty
            // junctions has no where clause.
            if (parts.isEmpty()) {
                return null;
            }
            // Parentheses keep nesting when "and" and "or" mix, as in "(a or b) and c".
            return "(" + String.join(op, parts) + ")";
        }

        private String restriction(BaseFilter f) {
            String p = path(f.getField());
            switch (f.getOption()) {
                case EQUAL:
                    // A null value gives "= :p0" bound to null, which matches no row. IS_NULL
                    // tests for null.
                    return p + " = " + param(f.getValue1());
                case NOT_EQUAL:
                    return p + " <> " + param(f.getValue1());
                case GREATER:
                    return p + " > " + param(f.getValue1());
                case GREATER_EQUAL:
                    return p + " >= " + param(f.getValue1());
                case LESS:
                    return p + " < " + param(f.getValue1());
                case LESS_EQUAL:
                    return p + " <= " + param(f.getValue1());
                case BETWEEN:
                    return p + " between " + param(f.getValue1()) + " and " + param(f.getValue2());
                case IS_NULL:
                    return p + " is null";
                case IS_NOT_NULL:
                    return p + " is not null";
                case EMPTY:
                    return p + " is empty";
                case NOT_EMPTY:
                    return p + " is not empty";
                case LIKE:
                    // "ana" becomes "%ana%". A % or _ inside the value also acts as a wildcard.
                    return p + " like " + param("%" + f.getValue1() + "%");
                case LIKE_RIGHT:
                    return p + " like " + param(f.getValue1() + "%");
                case LIKE_LEFT:
                    return p + " like " + param("%" + f.getValue1());
                case ILIKE:
                    // Both sides are lowered, so "Ana" matches "ANA". toLowerCase uses the default
                    // locale.
                    return "lower(" + p + ") like " + param(("%" + f.getValue1() + "%").toLowerCase());
                case ILIKE_RIGTH:
                    return "lower(" + p + ") like " + param((f.getValue1() + "%").toLowerCase());
                case ILIKE_LEFT:
                    return "lower(" + p + ") like " + param(("%" + f.getValue1()).toLowerCase());
                default:
                    throw new IllegalArgumentException("Opcao de pesquisa invalida: " + f.getOption());
            }
        }

        private String param(Object value) {
            // Named after the count so far (p0, p1, ...), so each name is unique in the query.
            String name = "p" + params.size();
            params.put(name, value);
            return ":" + name;
        }

        /**
         * The HQL expression of a property path, adding the joins its associations need. The last
         * name is never joined, so an association there is compared as an entity, and a
         * collection there can be tested with "is empty".
         */
        private String path(String field) {
            // Checked before the path enters the HQL text. "cliente.nome" passes; "nome desc" and
            // "nome)" do not.
            if (field == null || !PATH.matcher(field).matches()) {
                throw new IllegalArgumentException("Campo de pesquisa invalido: " + field);
            }
            String[] names = field.split("\\.");
            SessionFactoryImplementor sf = (SessionFactoryImplementor) getSession().getSessionFactory();
            String expr = "e";
            String joinedPath = "";
            Type type = null;
            String owner = entityName;
            for (int i = 0; i < names.length; i++) {
                String name = names[i];
                if (i == names.length - 1) {
                    // The last name is not looked up, so a misspelled one fails only when the HQL
                    // is parsed.
                    return expr + "." + name;
                }
                // Inside an embedded component, the type comes from the component's subtypes, not
                // from a persister.
                if (type instanceof ComponentType) {
                    ComponentType ct = (ComponentType) type;
                    type = ct.getSubtypes()[ct.getPropertyIndex(name)];
                } else if (owner != null) {
                    type = sf.getMetamodel().entityPersister(owner).getPropertyType(name);
                } else {
                    // Past an element collection of values: nothing more is known of the path.
                    type = null;
                }
                // The path from the root entity is the key, so "a.b" and "c.b" get separate joins.
                joinedPath = joinedPath.isEmpty() ? name : joinedPath + "." + name;
                if (type instanceof ComponentType) {
                    expr = expr + "." + name;
                    owner = null;
                } else if (type != null && type.isAssociationType()) {
                    String alias = joinAlias.get(joinedPath);
                    if (alias == null) {
                        alias = "j" + joinAlias.size();
                        // For "cliente.endereco.rua" over two many-to-one associations, the joins
                        // are "e.cliente j0" and "j0.endereco j1", and the result is "j1.rua".
                        joins.put(joinedPath, expr + "." + name);
                        joinAlias.put(joinedPath, alias);
                    }
                    expr = alias;
                    if (type instanceof CollectionType) {
                        // A collection join repeats the root row once per element, so the whole
                        // query becomes distinct.
                        collectionJoined = true;
                        Type element = ((CollectionType) type).getElementType(sf);
                        // Past a collection of entities, the path goes on in the element entity.
                        // Past components, it goes on in the component. Past plain values, nothing
                        // more is known.
                        owner = element instanceof EntityType ? ((EntityType) element).getAssociatedEntityName(sf) : null;
                        type = element instanceof ComponentType ? element : null;
                    } else {
                        owner = ((EntityType) type).getAssociatedEntityName(sf);
                        type = null;
                    }
                } else {
                    // A basic property in mid-path is appended as it is, and nothing after it is
                    // looked up.
                    expr = expr + "." + name;
                    owner = null;
                }
            }
            return expr;
        }
    }
}
