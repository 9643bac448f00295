/*
 * Runs native SQL statements, or a Callable, through CoreService.execute so that each call gets
 * the service transaction; the static sql and tx methods pack their input into a request and name
 * the instance method to run.
 */
package selverio.service.impl.cfop;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * Test support for the fiscal tests: runs SQL statements, or a piece of code, inside the service
 * transaction, the way a job runs.
 */
public class TxService extends CoreService {

    public Object executarSql(CoreRequestContext r) {
        // Each statement runs as an update on the current session, in list order.
        for (Object sql : (List) r.getAttribute("sql")) {
            CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
        }
        return null;
    }

    public Object executar(CoreRequestContext r) throws Exception {
        return ((Callable) r.getAttribute("codigo")).call();
    }

    public static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new TxService().execute(r, "executarSql");
    }

    public static Object tx(Callable codigo) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("codigo", codigo);
        // Returns whatever the Callable returns, cast by the caller.
        return new TxService().execute(r, "executar");
    }
}
