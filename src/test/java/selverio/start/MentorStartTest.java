/*
 * Runs `MentorTask` rows from the database through `MentorStart` and `MentorTaskService`. The
 * class boots the start once, then saves tasks with identifiers set by hand through `store`, which
 * records each saved task so `removeStored` deletes it after every test. One test queries the
 * active tasks directly. The other starts the scheduler and waits on `ProbeTaskService`'s static
 * queue, which the scheduler thread fills and the test thread drains. That queue and the
 * `inactiveRun` flag are static, so they outlive a test and must be reset before tasks are stored.
 */
package selverio.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.transaction.support.TransactionSynchronizationManager;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.MentorTask;
import selverio.model.vo.MentorTaskParameter;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.MentorTaskService;

/**
 * Boots the start on the Firebird database set up by scripts/setup-db.sh and runs tasks stored
 * in it.
 */
public class MentorStartTest {

    /**
     * Holds the instance returned by each save, so cleanup deletes exactly what this test created;
     * JUnit's default per-method lifecycle gives each test a fresh list.
     */
    private final List<MentorTask> stored = new ArrayList<>();

    @BeforeAll
    static void boot() {
        // `@BeforeAll` needs a static method under the default lifecycle, so the boot happens once
        // for all tests in the class.
        MentorStart.boot();
    }

    @AfterEach
    void removeStored() throws Exception {
        for (MentorTask t : stored) {
            CoreService.simpleDelete(CoreDAOFactory.getInstance().getMentorTaskDAO(), t);
        }
    }

    @Test
    void findTasksActivesReturnsOnlyActiveTasks() throws Exception {
        // Both rows name the same class and method and differ only in `ativo`, so the query result
        // can be judged on the active flag alone.
        MentorTask active = store(990001L, (short) 1, MentorTaskService.class.getName(), MentorTaskService.FIND_TASKS_ACTIVES, 60000L, null);
        MentorTask inactive = store(990002L, (short) 0, MentorTaskService.class.getName(), MentorTaskService.FIND_TASKS_ACTIVES, 60000L, null);

        // The query reads the whole table, so other active rows may come back too; the loop below
        // checks every result's flag rather than the collection's size.
        Collection found = (Collection) new MentorTaskService().execute(new CoreRequestContext(), MentorTaskService.FIND_TASKS_ACTIVES);

        assertTrue(found.contains(active));
        assertFalse(found.contains(inactive));
        for (Object o : found) {
            assertEquals((short) 1, ((MentorTask) o).getAtivo().shortValue());
        }
    }

    @Test
    void startRunsStoredTaskRepeatedlyWithItsParameters() throws Exception {
        // Clears runs queued by any earlier test, since the queue is static.
        ProbeTaskService.calls.clear();
        Map<String, String> params = new HashMap<>();
        params.put("mensagem", "ola");
        // The parameter map becomes one `MentorTaskParameter` per entry, and `probe` must see
        // `mensagem` = `ola` in its request.
        store(990003L, (short) 1, ProbeTaskService.class.getName(), "probe", 100L, params);
        // A task that cannot run is logged and does not stop the others.
        store(990004L, (short) 1, "selverio.service.impl.ServiceQueNaoExiste", "probe", 100L, null);
        // Its method sets `inactiveRun`, so the final assertion proves inactive rows are never
        // scheduled.
        store(990005L, (short) 0, ProbeTaskService.class.getName(), "probeInactive", 100L, null);

        // The caller owns the returned scheduler and must shut it down.
        ScheduledExecutorService scheduler = MentorStart.startTasks();
        try {
            for (int i = 0; i < 2; i++) {
                // `poll` returns null after 20 seconds without a run, so the assertion below
                // reports which run failed to arrive; two polls prove the task repeats.
                CoreRequestContext r = ProbeTaskService.calls.poll(20, TimeUnit.SECONDS);
                assertNotNull(r, "the task was not run (run " + (i + 1) + ")");
                assertEquals("ola", r.getAttribute("mensagem"));
                // `probe` stores whether an actual Spring transaction was active on the scheduler
                // thread during the run.
                assertEquals(Boolean.TRUE, r.getAttribute("inTransaction"));
            }
        } finally {
            // Stops further runs before `@AfterEach` deletes the rows; the wait is bounded to 10
            // seconds.
            scheduler.shutdownNow();
            scheduler.awaitTermination(10, TimeUnit.SECONDS);
        }
        assertFalse(ProbeTaskService.inactiveRun);
    }

    private MentorTask store(Long id, short ativo, String taskClass, String taskName, Long intervalo, Map<String, String> params) throws Exception {
        MentorTask t = new MentorTask();
        t.setIdentificador(id);
        t.setAtivo(ativo);
        t.setTaskClass(taskClass);
        t.setTaskName(taskName);
        t.setIntervalo(intervalo);
        Map paramConf = new HashMap();
        if (params != null) {
            // Parameter ids derive from the task id, e.g. task 990003 gives 9900030, 9900031…, so
            // tasks with fewer than ten parameters never share an id.
            long paramId = id * 10;
            for (Map.Entry<String, String> e : params.entrySet()) {
                MentorTaskParameter p = new MentorTaskParameter();
                p.setIdentificador(paramId++);
                p.setNomeParametro(e.getKey());
                p.setValorParametro(e.getValue());
                // Each parameter points back to its task, and `paramConf` keys it by parameter
                // name.
                p.setMentorTask(t);
                paramConf.put(e.getKey(), p);
            }
        }
        t.setParamConf(paramConf);
        MentorTask saved = (MentorTask) CoreService.simpleSave(CoreDAOFactory.getInstance().getMentorTaskDAO(), t);
        stored.add(saved);
        return saved;
    }

    /**
     * Task service of the test: records each run's request and whether it ran in a transaction.
     */
    public static class ProbeTaskService extends CoreService {

        /**
         * Unbounded queue, so `add` on the scheduler thread never blocks.
         */
        static final BlockingQueue<CoreRequestContext> calls = new LinkedBlockingQueue<>();
        /**
         * `volatile`, so a write from the scheduler thread is visible to the test thread.
         */
        static volatile boolean inactiveRun;

        public Object probe(CoreRequestContext request) {
            request.setAttribute("inTransaction", TransactionSynchronizationManager.isActualTransactionActive());
            calls.add(request);
            return null;
        }

        public Object probeInactive(CoreRequestContext request) {
            inactiveRun = true;
            return null;
        }
    }
}
