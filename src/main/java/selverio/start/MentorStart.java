package selverio.start;

import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import selverio.database.mentor.CoreURLDatabaseUtil;
import selverio.database.mentor.spring.CacheConfig;
import selverio.database.mentor.spring.ConfHibernate;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.MentorTask;
import selverio.model.vo.MentorTaskParameter;
import selverio.properties.LocalProperties;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.MentorTaskService;
import selverio.service.impl.relpessoacontato.WebServiceAtendimentosEndpoint;
import selverio.service.impl.repositoriobi.servidor.RepositorioBiServiceEndpoint;
import selverio.service.spring.CoreSpringRepository;
import selverio.service.spring.CoreSpringService;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.PropertySource;

/**
 * Starts the service layer: reads local.xml, builds the Spring context and runs the active
 * MentorTasks, each every intervalo milliseconds, until the process is stopped.
 */
public class MentorStart {

    private static final TLogger logger = TLogger.get(MentorStart.class);

    /**
     * The beans of the context: Hibernate, cache, the service execution beans, and every
     * component of the com.touchcomp packages (the services, helpers and components that
     * Context.get and ConfApplicationContext.getBean look up).
     */
    @Configuration
    @PropertySource("classpath:jdbc.properties")
    @Import({ConfHibernate.class, CacheConfig.class, CoreSpringService.class, CoreSpringRepository.class})
    @ComponentScan(basePackages = "com.touchcomp")
    public static class SpringConfig {
    }

    /**
     * No instances; only static entry points.
     */
    private MentorStart() {
    }

    public static void main(String[] args) throws InterruptedException {
        boot();
        // The server sides of the BI repository and of the support tickets, where local.xml names
        // their addresses (url.servidor.repositoriobi, url.servidor.atendimentos).
        String repositorioBI = LocalProperties.getInstance().getURLServidorRepositorioBI();
        // A missing or blank address leaves that endpoint unpublished; the address is trimmed
        // before publishing.
        if (repositorioBI != null && !repositorioBI.trim().isEmpty()) {
            RepositorioBiServiceEndpoint.publicar(repositorioBI.trim());
        }
        String atendimentos = LocalProperties.getInstance().getURLServidorAtendimentos();
        if (atendimentos != null && !atendimentos.trim().isEmpty()) {
            WebServiceAtendimentosEndpoint.publicar(atendimentos.trim());
        }
        // Runs after boot, so the Spring context and connection exist before the first run starts
        // at delay 0.
        startTasks();
        // The task threads do the work; the start only waits for the process to be stopped.
        Thread.currentThread().join();
    }

    /**
     * Shared by every boot call; the synchronized boot guards it.
     */
    private static ConfigurableApplicationContext context;

    /**
     * Reads local.xml from the working directory, points the connection at its database URL and
     * builds the Spring context; a context this method built before and still active is reused.
     */
    public static synchronized ConfigurableApplicationContext boot() {
        // A closed context is replaced by a new one, so boot can be called again after a shutdown.
        if (context == null || !context.isActive()) {
            // The fiscal files and reports format amounts and dates the Brazilian way.
            Locale.setDefault(new Locale("pt", "BR"));
            // Set before the context is built, since the context imports ConfHibernate.
            ConfHibernate.setUrlConexao(CoreURLDatabaseUtil.getURL());
            context = ConfApplicationContext.build(SpringConfig.class);
        }
        return context;
    }

    /**
     * Schedules every active task; with none, logs it and returns an idle scheduler.
     */
    public static ScheduledExecutorService startTasks() {
        List<MentorTask> tasks = findActiveTasks();
        // One thread per task keeps a long run from holding back the other tasks. There is at
        // least one thread even when no task is active.
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(Math.max(1, tasks.size()));
        if (tasks.isEmpty()) {
            logger.info("Nenhuma tarefa ativa para executar.");
        }
        for (MentorTask task : tasks) {
            Runnable run = () -> runTask(task);
            if (task.getIntervalo() != null && task.getIntervalo() > 0) {
                // With a fixed delay, the next run starts intervalo ms after the previous run
                // ends, so runs of one task never overlap. The first run starts at once.
                scheduler.scheduleWithFixedDelay(run, 0, task.getIntervalo(), TimeUnit.MILLISECONDS);
            } else {
                // Without a positive intervalo, the task runs only once.
                scheduler.execute(run);
            }
        }
        return scheduler;
    }

    /**
     * Never returns null: a failed lookup or a null result gives an empty list, so startTasks
     * schedules nothing.
     */
    public static List<MentorTask> findActiveTasks() {
        try {
            Collection tasks = (Collection) new MentorTaskService().execute(new CoreRequestContext(), MentorTaskService.FIND_TASKS_ACTIVES);
            return tasks != null ? new ArrayList<>(tasks) : new ArrayList<>();
        } catch (ExceptionService e) {
            logger.error("Erro ao buscar as tarefas ativas.", e);
            return new ArrayList<>();
        }
    }

    /**
     * One run of a task: its parameters become the request's attributes, and its method runs
     * through CoreService.execute. A failure is logged and the next run goes on.
     */
    public static Object runTask(MentorTask task) {
        try {
            // The class must have an accessible no-argument constructor and be a CoreService.
            // Otherwise the catch below logs the failure.
            CoreService service = (CoreService) Class.forName(task.getTaskClass()).getDeclaredConstructor().newInstance();
            CoreRequestContext request = new CoreRequestContext();
            if (task.getParamConf() != null) {
                // Keys become the attribute names; each value is the parameter's valorParametro,
                // not the parameter object.
                for (Object o : task.getParamConf().entrySet()) {
                    Map.Entry e = (Map.Entry) o;
                    MentorTaskParameter p = (MentorTaskParameter) e.getValue();
                    request.setAttribute((String) e.getKey(), p.getValorParametro());
                }
            }
            logger.info("Executando a tarefa " + task.getIdentificador() + ": " + task.getTaskClass() + "." + task.getTaskName());
            return service.execute(request, task.getTaskName());
        } catch (Exception | LinkageError e) {
            logger.error("Erro ao executar a tarefa " + task.getIdentificador() + " (" + task.getTaskClass() + "." + task.getTaskName() + ").", e);
            return null;
        }
    }
}
