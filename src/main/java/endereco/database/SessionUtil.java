/*
 * Keeps one Hibernate session and transaction per thread in a ThreadLocal. createSession opens
 * both for the first caller on a thread and returns an owner token, while nested callers get a
 * token that cannot end the session, so only the outermost caller commits or rolls back. Commit or
 * rollback with the real token closes the session and clears the thread slot, and getSession fails
 * until createSession has run on that thread.
 */
package endereco.database;

import com.touchcomp.basementorenderecos.database.EnderecoDatabase;
import selverio.database.mentor.CoreURLDatabaseUtil;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

public class SessionUtil {

    private static SessionFactory sessionFactory;

    private static final ThreadLocal currentSession = new ThreadLocal();

    /**
     * Token given to the caller that opened the session; only tokens with identity true end it.
     */
    private static final Owner trueOwner = new Owner(true);

    private static final Owner fakeOwner = new Owner(false);

    private static String url;

    private static class Owner {

        public Owner(boolean identity) {
            this.identity = identity;
        }

        boolean identity = false;

    }

    private static class SessionObjects {

        private Session session;

        private Transaction tx;

        public Session getSession() {
            return this.session;
        }

        public Transaction getTx() {
            return this.tx;
        }

        public void setSession(Session session) {
            this.session = session;
        }

        public void setTx(Transaction tx) {
            this.tx = tx;
        }

    }

    public static synchronized Object createSession() throws Exception {
        SessionObjects sessionObjects = (SessionObjects) currentSession.get();
        if (sessionObjects == null) {
            sessionObjects = new SessionObjects();

            // The CEP database URL is reread and stored each time a thread opens a new session.
            setUrl(CoreURLDatabaseUtil.getURLCep());

            Session session = getSessionFactory().openSession();
            Transaction tx = session.beginTransaction();

            sessionObjects.setSession(session);
            sessionObjects.setTx(tx);
            currentSession.set(sessionObjects);
            return trueOwner;
        }
        // Sessão já aberta nesta thread: o chamador não é o dono e não pode encerrá-la.
        System.out.println("Session Found - Give a Fake identity");
        return fakeOwner;
    }

    /**
     * Closing means rolling back, so after a commit the slot is empty and this does nothing, while
     * closing without a commit discards the work.
     */
    public static void closeSession(Object ownership) throws Exception {
        if (currentSession.get() != null) {
            SessionUtil.rollbackTransaction(ownership);
        }
    }

    public static void rollbackTransaction(Object ownership) throws Exception {
        // Arguments must be tokens from createSession or the cast fails, and a true token with no
        // open session fails on the empty slot.
        if (((Owner) ownership).identity) {
            Transaction tx = ((SessionObjects) currentSession.get()).getTx();
            tx.rollback();
            Session session = ((SessionObjects) currentSession.get()).getSession();
            session.close();
            currentSession.set(null);
        }
    }

    public static void commitTransaction(Object ownership) throws Exception {
        if (((Owner) ownership).identity) {
            Transaction tx = ((SessionObjects) currentSession.get()).getTx();
            // Clearing the slot afterwards lets the next createSession on this thread open a fresh
            // session and become its owner.
            tx.commit();
            Session session = ((SessionObjects) currentSession.get()).getSession();
            session.flush();
            session.close();
            currentSession.set(null);
        }
    }

    public static Session getSession() throws HibernateException {
        if (currentSession.get() == null) {
            throw new HibernateException("Session was not started before.");
        }
        Session session = ((SessionObjects) currentSession.get()).getSession();
        return session;
    }

    /**
     * Built once, lazily, by the address database holder (url.database.cep); later calls reuse it.
     */
    private static SessionFactory getSessionFactory() throws HibernateException {
        try {
            if (sessionFactory == null) {
                sessionFactory = EnderecoDatabase.get().getSessionFactory();
            }
            return sessionFactory;
        } catch (Exception e) {
            e.printStackTrace();
            throw new HibernateException("Error getting Factory", e);
        }
    }

    public static String getUrl() {
        return url;
    }

    public static void setUrl(String aUrl) {
        url = aUrl;
    }
}
