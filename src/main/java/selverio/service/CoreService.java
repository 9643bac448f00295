/*
 * Runs persistence and search operations by method name, routing each call through a
 * CoreSpringService bean taken from the Spring context. execute finds a public method of the
 * concrete class that takes one CoreRequestContext and hands the request, this service and that
 * Method to the bean. The static helpers each build an empty anonymous subclass, put their
 * arguments into a fresh request under fixed keys such as "dao", "obj", "value" or "baseCriteria",
 * and name the matching *Internal method. That method reads the same keys back and calls either
 * the given CoreBaseDAO or the DAO returned by CoreDAOFactory's getDAONodo. Any ExceptionDatabase
 * is logged and rethrown as ExceptionService.
 */
package selverio.service;

import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import selverio.dao.CoreBaseDAO;
import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.finder.BaseCriteria;
import selverio.finder.BaseFilter;
import selverio.service.spring.CoreSpringService;

public abstract class CoreService {

    private TLogger logger = TLogger.get(CoreService.class);

    /**
     * Parameter signature passed to getClass().getMethod, so only public methods with exactly one
     * CoreRequestContext parameter can be run through execute.
     */
    protected Class[] types = new Class[]{
        CoreRequestContext.class
    };
    /**
     * Per-instance cache from method name to Method, guarded by synchronizing on the map itself.
     * The static helpers create a new service on every call, so for them the cache starts empty
     * each time.
     */
    protected HashMap methods = new HashMap();

    /**
     * Resolves name to a Method and has the CoreSpringService bean run it with request against
     * this service. A name with no matching method becomes an ExceptionService with "Invalid
     * method name:" in its message.
     */
    public Object execute(CoreRequestContext request, String name) throws ExceptionService {
        Method method = null;
        try {
            try {

                method = getMethod(name);

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
                throw new ExceptionService("Invalid method name:" + name, e);
            }
            // The bean is fetched from the application context on every call rather than kept in a
            // field.
            CoreSpringService test = ConfApplicationContext.getBean(CoreSpringService.class);
            Object value = test.execute(request, this, method);
            return value;

        } catch (InvocationTargetException e) {
            e.printStackTrace();
            logger.error(e.getTargetException().getMessage(), e.getTargetException());
            throw new ExceptionService(e.getTargetException().getMessage(), e.getTargetException());
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            throw new ExceptionService(e.getMessage(), e.getCause());
        }

    }

    /**
     * Looks in the cache first and reflects only on a miss. For example, a first call with
     * "simpleSaveInternal" stores the Method, and a second call on the same instance returns it
     * without reflection.
     */
    protected Method getMethod(String name) throws NoSuchMethodException {
        Method method;
        synchronized (methods) {
            method = (Method) methods.get(name);
            if (method == null) {
                method = getClass().getMethod(name, types);
                methods.put(name, method);
            }
        }
        return method;
    }

    /**
     * Expects "obj" and "dao" in the request and returns whatever saveOrUpdate gives back. It is
     * final, so subclasses cannot change how execute reaches it.
     */
    public final Object simpleSaveInternal(CoreRequestContext request) throws ExceptionService {
        try {
            Object obj = request.getAttribute("obj");
            CoreBaseDAO dao = (CoreBaseDAO) request.getAttribute("dao");
            Object newObj = dao.saveOrUpdate(obj);
            return newObj;
        } catch (ExceptionDatabase e) {
            logger.error(e);
            throw new ExceptionService(e);
        }
    }

    /**
     * Copies "obj" into a list, clears the caller's collection and refills it with each saved
     * result, so the same collection instance comes back holding the returned objects. For
     * example, [a, b] becomes [a', b']. The collection must allow clear and add, and if a save
     * fails partway it holds only the items saved before the failure.
     */
    public final Object simpleSaveCollectionInternal(CoreRequestContext request) throws ExceptionService {
        try {
            Collection aux = (Collection) request.getAttribute("obj");
            List collection = new ArrayList(aux);
            CoreBaseDAO dao = (CoreBaseDAO) request.getAttribute("dao");
            aux.clear();
            for (Object o : collection) {
                Object newObj = dao.saveOrUpdate(o);
                aux.add(newObj);
            }
            return aux;
        } catch (ExceptionDatabase e) {
            logger.error(e);
            throw new ExceptionService(e);
        }        
    }

    /**
     * Follows the same refill pattern as the save variant, but each element is replaced by the
     * value dao.delete returns for it.
     */
    public final Object simpleDeleteCollectionInternal(CoreRequestContext request) throws ExceptionService {
        try {
            Collection aux = (Collection) request.getAttribute("obj");
            List collection = new ArrayList(aux);
            CoreBaseDAO dao = (CoreBaseDAO) request.getAttribute("dao");
            aux.clear();
            for (Object o : collection) {
                Object newObj = dao.delete(o);
                aux.add(newObj);
            }
            return aux;
        } catch (ExceptionDatabase e) {
            logger.error(e);
            throw new ExceptionService(e);
        }
    }

    /**
     * The value delete returns is ignored, and success is reported as Boolean true. Failures
     * surface only as ExceptionService.
     */
    public final Object simpleDeleteInternal(CoreRequestContext request) throws ExceptionService {
        try {
            Object obj = request.getAttribute("obj");
            CoreBaseDAO dao = (CoreBaseDAO) request.getAttribute("dao");
            dao.delete(obj);
            return true;
        } catch (ExceptionDatabase e) {
            logger.error(e);
            throw new ExceptionService(e);
        }
    }

    /**
     * The empty anonymous subclass exists because CoreService is abstract. It inherits every
     * *Internal method that execute looks up.
     */
    public static Collection simpleSaveCollection(CoreBaseDAO dao, Collection object) throws ExceptionService {
        CoreService service = new CoreService() {
        };
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dao", dao);
        request.setAttribute("obj", object);
        return (Collection) service.execute(request, "simpleSaveCollectionInternal");
    }

    public static Collection simpleDeleteCollection(CoreBaseDAO dao, Collection object) throws ExceptionService {
        CoreService service = new CoreService() {
        };
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dao", dao);
        request.setAttribute("obj", object);
        return (Collection) service.execute(request, "simpleDeleteCollectionInternal");
    }

    public static Object simpleSave(CoreBaseDAO dao, Object object) throws ExceptionService {
        CoreService service = new CoreService() {
        };
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dao", dao);
        request.setAttribute("obj", object);
        return service.execute(request, "simpleSaveInternal");
    }

    /**
     * Puts the list under "collection" rather than "obj", and no DAO is passed in.
     */
    public static Object saveOrUpdateCollection(Collection list) throws ExceptionService {
        CoreService service = new CoreService() {
        };
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("collection", list);
        return service.execute(request, "saveOrUpdateCollectionInternal");
    }

    /**
     * Saves through a throwaway anonymous CoreBaseDAO whose getVOClass throws
     * UnsupportedOperationException. Any path of saveOrUpdateCollection that asks for the VO class
     * therefore ends in that exception.
     */
    public final Object saveOrUpdateCollectionInternal(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {
        Collection list = (Collection) request.getAttribute("collection");
        return new CoreBaseDAO() {

            @Override
            public Class getVOClass() {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        }.saveOrUpdateCollection(list);
    }

    public static Object simpleDelete(CoreBaseDAO dao, Object object) throws ExceptionService {
        CoreService service = new CoreService() {
        };
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dao", dao);
        request.setAttribute("obj", object);
        return service.execute(request, "simpleDeleteInternal");
    }

    public static Object reloadObject(CoreBaseDAO dao, Object object) throws ExceptionService {
        CoreService service = new CoreService() {
        };
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dao", dao);
        request.setAttribute("obj", object);
        return service.execute(request, "reloadObjectInternal");
    }

    /**
     * Not final, unlike most *Internal methods, so a subclass may override how reloading works.
     */
    public Object reloadObjectInternal(CoreRequestContext request) throws ExceptionService {
        Object obj;
        try {
            CoreBaseDAO dao = (CoreBaseDAO) request.getAttribute("dao");
            obj = request.getAttribute("obj");
            return dao.reloadObject(obj);
        } catch (ExceptionDatabase ex) {
            logger.error(ex);
            throw new ExceptionService(ex);
        }
    }

    public final Object simpleFindAllInternal(CoreRequestContext request) throws ExceptionService {
        try {
            CoreBaseDAO dao = (CoreBaseDAO) request.getAttribute("dao");
            return dao.findAll();
        } catch (ExceptionDatabase e) {
            logger.error(e);
            throw new ExceptionService(e);
        }
    }

    /**
     * The order string is passed to dao.findAll unchanged, and null is forwarded as null.
     */
    public Object simpleFindAllInternalOrder(CoreRequestContext request) throws ExceptionService {
        try {
            CoreBaseDAO dao = (CoreBaseDAO) request.getAttribute("dao");
            String order = (String) request.getAttribute("order");
            return dao.findAll(order);
        } catch (ExceptionDatabase e) {
            logger.error(e);
            throw new ExceptionService(e);
        }
    }

    public static Object simpleFindAll(CoreBaseDAO dao) throws ExceptionService {
        CoreService service = new CoreService() {
        };
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dao", dao);
        return service.execute(request, "simpleFindAllInternal");
    }

    public static Object simpleFindAll(CoreBaseDAO dao, String order) throws ExceptionService {
        CoreService service = new CoreService() {
        };
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dao", dao);
        request.setAttribute("order", order);
        return service.execute(request, "simpleFindAllInternalOrder");
    }

    /**
     * fieldName is read with toString, so a missing name throws NullPointerException. option and
     * asc are unboxed, so they must be present; simpleFindByCriteria always boxes and sets both.
     */
    public final Object simpleFindByCriteriaInternal(CoreRequestContext request) throws ExceptionService {
        try {
            CoreBaseDAO dao = (CoreBaseDAO) request.getAttribute("dao");
            String fieldName = request.getAttribute("fieldName").toString();
            Object value = request.getAttribute("value");
            Integer option = (Integer) request.getAttribute("option");
            String orderBy = (String) request.getAttribute("orderBy");
            Boolean asc = (Boolean) request.getAttribute("asc");
            return dao.findByCriteria(fieldName, value, option.intValue(), orderBy, asc.booleanValue());
        } catch (ExceptionDatabase e) {
            logger.error(e);
            throw new ExceptionService(e);
        }
    }

    /**
     * Unlike simpleFindByCriteriaInternal, this passes option still boxed and reads no ordering
     * keys.
     */
    public final Object simpleFindByCriteriaUniqueResultInternal(CoreRequestContext request) throws ExceptionService {
        try {
            CoreBaseDAO dao = (CoreBaseDAO) request.getAttribute("dao");
            String fieldName = request.getAttribute("fieldName").toString();
            Object value = request.getAttribute("value");
            Integer option = (Integer) request.getAttribute("option");
            return dao.findByCriteriaUniqueResult(fieldName, value, option);
        } catch (ExceptionDatabase e) {
            logger.error(e);
            throw new ExceptionService(e);
        }
    }

    public static Collection simpleFindByCriteria(CoreBaseDAO dao, String fieldName, Object value, int option, String orderBy, boolean asc) throws ExceptionService {
        CoreService service = new CoreService() {
        };
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dao", dao);
        request.setAttribute("fieldName", fieldName);
        request.setAttribute("value", value);
        request.setAttribute("option", Integer.valueOf(option));
        request.setAttribute("orderBy", orderBy);
        request.setAttribute("asc", Boolean.valueOf(asc));
        return (Collection) service.execute(request, "simpleFindByCriteriaInternal");
    }

    public static Object simpleFindByCriteriaUniqueResult(CoreBaseDAO dao, String fieldName, Object value, int option) throws ExceptionService {
        CoreService service = new CoreService() {
        };
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dao", dao);
        request.setAttribute("fieldName", fieldName);
        request.setAttribute("value", value);
        request.setAttribute("option", Integer.valueOf(option));
        return service.execute(request, "simpleFindByCriteriaUniqueResultInternal");
    }

    public final Object simpleFindByPrimaryKeyInternal(CoreRequestContext request) throws ExceptionService {
        try {
            CoreBaseDAO dao = (CoreBaseDAO) request.getAttribute("dao");
            Object value = request.getAttribute("value");
            return dao.findByPrimaryKey(value);
        } catch (ExceptionDatabase e) {
            logger.error(e);
            throw new ExceptionService(e);
        }
    }
    /**
     * "myFilters" is optional here. When the request lacks it, as with simpleFindByPrimaryKeyRest,
     * HashMap.get yields null and the DAO receives null filters.
     */
    public final Object simpleFindByPrimaryKeyInternalSearchRest(CoreRequestContext request) throws ExceptionService, ExceptionReflection {
        try {
            CoreBaseDAO dao = (CoreBaseDAO) request.getAttribute("dao");
            Object value = request.getAttribute("value");            
            Map<String,Object> repoObjects = (Map<String,Object>)request.getAttribute("repoObjects"); 
            List<BaseFilter> myFilters = (List<BaseFilter>)request.getAttribute("myFilters");
            return dao.findByPrimaryKeySearchRest(value,repoObjects,myFilters);
        } catch (ExceptionDatabase e) {
            logger.error(e);
            throw new ExceptionService(e);
        } 
    }
    

    public static Object simpleFindByPrimaryKey(CoreBaseDAO dao, Object value) throws ExceptionService {
        CoreService service = new CoreService() {
        };
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dao", dao);
        request.setAttribute("value", value);
        return service.execute(request, "simpleFindByPrimaryKeyInternal");
    }
    /**
     * Sets no "myFilters" key but shares the same Internal method as the four-argument
     * simpleFindByPrimaryKey overload.
     */
    public static Object simpleFindByPrimaryKeyRest(CoreBaseDAO dao, Object value,Map<String,Object> repoObjectsRest) throws ExceptionService {
        CoreService service = new CoreService() {
        };
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dao", dao);
        request.setAttribute("value", value);
        request.setAttribute("repoObjects", repoObjectsRest);
        return service.execute(request, "simpleFindByPrimaryKeyInternalSearchRest");
    }
    public static Object simpleFindByPrimaryKey(CoreBaseDAO dao, Object value, Map<String, Object> repoObjectsRest, List<BaseFilter> myFilters) throws ExceptionService {
        CoreService service = new CoreService() {
        };
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dao", dao);
        request.setAttribute("value", value);
        request.setAttribute("repoObjects", repoObjectsRest);
        request.setAttribute("myFilters", myFilters);
        return service.execute(request, "simpleFindByPrimaryKeyInternalSearchRest");
    }    
    
    /**
     * The Long result is unboxed on return, so a null count from the DAO would throw
     * NullPointerException here.
     */
    public static long getCountOfRegisters(BaseCriteria criteria) throws ExceptionService {
        CoreService service = new CoreService() {
        };
        CoreRequestContext cq = new CoreRequestContext();
        cq.setAttribute("baseCriteria", criteria);
        Long ret = (Long) service.execute(cq, "getCountOfRegistersInternal");
        return ret;
    }

    /**
     * Ignores any "dao" key and counts through the DAO from CoreDAOFactory, driven only by the
     * BaseCriteria.
     */
    public Long getCountOfRegistersInternal(CoreRequestContext cq) {
        BaseCriteria baseCriteria = (BaseCriteria) cq.getAttribute("baseCriteria");
        return CoreDAOFactory.getInstance().getDAONodo().getCountOfRegistersInternal(baseCriteria);
    }

    public static List executeSearch(BaseCriteria criteria) throws ExceptionService {
        CoreService service = new CoreService() {
        };
        CoreRequestContext cq = new CoreRequestContext();
        cq.setAttribute("baseCriteria", criteria);
        List ret = (List) service.execute(cq, "executeSearchInternal");
        return ret;
    }

    /**
     * Returns the DAO's list as is. The static executeSearch only casts it to List.
     */
    public List executeSearchInternal(CoreRequestContext cq) {
        BaseCriteria baseCriteria = (BaseCriteria) cq.getAttribute("baseCriteria");
        return CoreDAOFactory.getInstance().getDAONodo().executeSearch(baseCriteria);
    }
    
    public static List executeSearchRest(BaseCriteria criteria, Map<String,Object> repoObjects) throws ExceptionService {
        CoreService service = new CoreService() {
        };
        CoreRequestContext cq = new CoreRequestContext();
        cq.setAttribute("baseCriteria", criteria);
        cq.setAttribute("repoObjects", repoObjects);
        List ret = (List) service.execute(cq, "executeSearchInternalRest");
        return ret;
    }

    /**
     * Forwards the caller's repoObjects map to executeSearchRest together with the criteria.
     */
    public List executeSearchInternalRest(CoreRequestContext cq) throws ExceptionReflection {
        BaseCriteria baseCriteria = (BaseCriteria) cq.getAttribute("baseCriteria");
        Map<String,Object> repoObjects = (Map<String,Object>)cq.getAttribute("repoObjects");
        return CoreDAOFactory.getInstance().getDAONodo().executeSearchRest(baseCriteria,repoObjects);
    } 

    public static Object executeSearchUniqueResult(BaseCriteria criteria) throws ExceptionService {
        CoreService service = new CoreService() {
        };
        CoreRequestContext cq = new CoreRequestContext();
        cq.setAttribute("baseCriteria", criteria);
        return service.execute(cq, "executeSearchUniqueResultInternal");
    }

    /**
     * Like the other criteria methods, this reaches the database through CoreDAOFactory rather
     * than a DAO from the request.
     */
    public Object executeSearchUniqueResultInternal(CoreRequestContext cq) {
        BaseCriteria baseCriteria = (BaseCriteria) cq.getAttribute("baseCriteria");
        return CoreDAOFactory.getInstance().getDAONodo().executeSearchUniqueResult(baseCriteria);
    }

    /**
     * Looks the bean up by type in the shared application context on every call and does not cache
     * it.
     */
    public <T>  T getBean(Class<T> beanClass) {
        return ConfApplicationContext.getContext().getBean(beanClass);
    }
}
