/*
 * Exposes active mentor tasks to the service layer: findTasksActives ignores its request context
 * and returns whatever the DAO's findTasksActivesServer yields.
 */
package selverio.service.impl;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class MentorTaskService extends CoreService {

    public static final String FIND_TASKS_ACTIVES = "findTasksActives";

    public Object findTasksActives(CoreRequestContext request) {
        return CoreDAOFactory.getInstance().getMentorTaskDAO().findTasksActivesServer();
    }

}
