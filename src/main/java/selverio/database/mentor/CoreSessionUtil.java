/*
 * Holds the singleton Hibernate SessionFactory and gives each thread one open session with a
 * running transaction, kept in a ThreadLocal. createSession returns an owner token: trueOwner to
 * the call that opened the session and fakeOwner to nested calls on the same thread. Only the true
 * token makes commitTransaction or rollbackTransaction end the transaction, close the session and
 * empty the thread's slot, so nested callers share one transaction while the outermost caller
 * decides its outcome. A factory must be built with createFastSessionFactory or
 * createFullSessionFactory before createSession. closeSessionFactory also clears the cached
 * configuration.
 */
package selverio.database.mentor;

import meldezo.database.BinaryDataSessionUtil;

import logacoes.database.LogSessionUtil;

import selverio.database.mentor.interceptor.MentorInterceptor;
import selverio.exceptions.ExceptionService;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.service.ServiceRegistry;
import org.hibernate.service.ServiceRegistryBuilder;

import xmlstore.database.XMLSessionUtil;

/**
 * Keeps one session and transaction per thread. The thread that opens the
 * session receives the true owner and is the only one allowed to commit or
 * roll it back.
 */
class CoreSessionUtil {

    private static Logger logger = Logger.getLogger(CoreSessionUtil.class);
    private SessionFactory sessionFactory;
    /**
     * Holds a SessionObjects per thread; null means this thread has no open session.
     */
    private final ThreadLocal currentSession = new ThreadLocal();
    /**
     * The same two token instances go to every caller; only their identity flag is checked.
     */
    private final Owner trueOwner = new Owner(true);
    private final Owner fakeOwner = new Owner(false);
    private static CoreSessionUtil instance;
    private final String HIBERNATE_FAST_CFG = "hibernate.mentor.fast.xml";
    private final String HIBERNATE_FULL_CFG = "hibernate.mentor.xml";

    private CoreSessionUtil() {
    }

    /**
     * Synchronized on the singleton, so opening sessions is serialized across threads even though
     * the stored state is per thread. If no factory was built, openSession is called on null and
     * that failure comes back as ExceptionService.
     */
    public synchronized Object createSession() throws ExceptionService {
        try {
            SessionObjects sessionObjects = (SessionObjects) currentSession.get();
            if (sessionObjects == null) {
                logger.debug("No Session Found - Create and give the identity");
                sessionObjects = new SessionObjects();
                Session session = this.getSessionFactory().openSession();
                // The transaction starts at once, so all work done through getSession on this
                // thread runs inside it until the owner commits or rolls back.
                Transaction tx = session.beginTransaction();
                sessionObjects.setSession(session);
                sessionObjects.setTx(tx);
                currentSession.set(sessionObjects);
                return trueOwner;
            } else {
                // Nested call on the same thread: the existing session and transaction are reused
                // and no new ones are opened.
                System.out.println("Session Found - Give a Fake identity");
                return fakeOwner;
            }
        } catch (Exception e) {
            logger.error(e.getClass(), e);
            throw new ExceptionService(e);
        }
    }

    public void createFastSessionFactory() throws HibernateException {
        try {

            // Passes newConfig false, so the fast XML is read only if no configuration is cached
            // yet. Otherwise the cached one is reused and the interceptor is set on it.
            Configuration ann = CoreMentorHibernateCfg.getInstance().getConfiguration(HIBERNATE_FAST_CFG, false).
                    setInterceptor(MentorInterceptor.getInstance());
            ServiceRegistry serviceRegistry = new ServiceRegistryBuilder().applySettings(ann.
                    getProperties()).buildServiceRegistry();

            setSessionFactory(ann.buildSessionFactory(serviceRegistry));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new HibernateException("Error getting Factory", e);
        }
    }

    /**
     * Only hands database URLs to the other session utilities; no factory is built here.
     */
    public void createOthersSessionFactory() throws HibernateException {
        try {
            LogSessionUtil.setUrl(CoreURLDatabaseUtil.getURLLog());
            XMLSessionUtil.setUrl(CoreURLDatabaseUtil.getURLNFe());
            BinaryDataSessionUtil.setUrl(CoreURLDatabaseUtil.getURLMeldeZo());


        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new HibernateException("Error getting Factory", e);
        }
    }

    public void createFullSessionFactory() throws HibernateException {
        createFullSessionFactory(HIBERNATE_FULL_CFG);
    }

    public void createFullSessionFactory(String cfgFileName) throws HibernateException {

        try {

            // newConfig true always builds a fresh Configuration from cfgFileName, which discards
            // credentials set earlier through setUser.
            Configuration ann = CoreMentorHibernateCfg.getInstance().
                    getConfiguration(cfgFileName, true).setInterceptor(MentorInterceptor.
                    getInstance());
            // The registry takes the configuration's properties, so the URL, driver and dialect
            // overrides reach the factory.
            ServiceRegistry serviceRegistry = new ServiceRegistryBuilder().
                    applySettings(ann.
                    getProperties()).buildServiceRegistry();
            setSessionFactory(ann.
                    buildSessionFactory(serviceRegistry));


        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new HibernateException("Error getting Factory", e);
        }

    }

    public SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    private synchronized void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    /**
     * Closing without a commit discards the work. A fake token leaves the session open for the
     * true owner.
     */
    public void closeSession(Object ownership) throws Exception {
        logger.debug("Closing Session..");
        if (currentSession.get() != null) {
            rollbackTransaction(ownership);
        }
    }

    public void rollbackTransaction(Object ownership) throws Exception {
        // A null token is treated like a fake one and nothing is rolled back.
        if (!(ownership == null) && ((Owner) ownership).identity) {
            Transaction tx = ((SessionObjects) currentSession.
                    get()).getTx();
            tx.rollback();
            Session session = ((SessionObjects) currentSession.
                    get()).getSession();
            session.close();
            // Emptying the slot lets the next createSession on this thread open a new session and
            // hand out trueOwner again.
            currentSession.set(null);
        } else {
            logger.debug("Identity is rejected. Transaction wasn't rolledback nor closed");
        }
    }

    public void commitTransaction(Object ownership) throws Exception {
        // Unlike rollbackTransaction, this needs a non-null token.
        if (((Owner) ownership).identity) {
            Transaction tx = ((SessionObjects) currentSession.
                    get()).getTx();
            tx.commit();
            Session session = ((SessionObjects) currentSession.
                    get()).getSession();
            session.flush();
            session.close();
            currentSession.set(null);
        } else {
            logger.debug("Identity is rejected. Transaction wasn't commited nor closed");
        }
    }

    /**
     * Throws if this thread never called createSession, or if its owner has already committed or
     * rolled back.
     */
    public Session getSession() throws HibernateException {
        if (currentSession.get() != null) {
            Session session = ((SessionObjects) currentSession.
                    get()).getSession();
            return session;
        } else {
            throw new HibernateException("Session was not started before.");
        }
    }

    private static class Owner {

        public Owner(boolean id) {
            identity = id;
        }
        boolean identity = false;
    }

    private static class SessionObjects {

        private Session session;
        private Transaction tx;

        public Session getSession() {
            return session;
        }

        public Transaction getTx() {
            return tx;
        }

        public void setSession(Session session) {
            this.session = session;
        }

        public void setTx(Transaction transaction) {
            tx = transaction;
        }
    }

    public static CoreSessionUtil getInstance() {
        if (instance == null) {
            instance = new CoreSessionUtil();
        }
        return instance;
    }

    /**
     * Clearing CoreMentorHibernateCfg makes the next factory build read its properties again.
     * Per-thread sessions in currentSession are left as they are.
     */
    public void closeSessionFactory() {
        if (getSessionFactory() != null) {
            getSessionFactory().close();
            CoreMentorHibernateCfg.clear();
            setSessionFactory(null);
        }
    }
}
