/*
 * Singleton facade that forwards session work to SessionUtil. The Object owner returned by
 * openSession must be passed back to commitSession, rollbackSession or closeSession, and only the
 * owner that first opened the thread's session actually ends it.
 */
package endereco.database;

import org.hibernate.Session;

public class BdUtil {

    private static BdUtil instance = null;

    private BdUtil() {
    }

    public static BdUtil getInstance() {
        if (instance == null) {
            instance = new BdUtil();
        }
        return instance;
    }

    /**
     * Retorna a sessão aberta na thread corrente.
     */
    public org.hibernate.Session getSession() {
        return SessionUtil.getSession();
    }

    public Object openSession() throws Exception {
        return SessionUtil.createSession();
    }

    public void closeSession(Object owner) throws Exception {
        SessionUtil.closeSession(owner);
    }

    public void commitSession(Object owner) throws Exception {
        SessionUtil.commitTransaction(owner);
    }

    public void rollbackSession(Object owner) throws Exception {
        SessionUtil.rollbackTransaction(owner);
    }
}
