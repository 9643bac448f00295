/*
 * Queues email-log records for entity inserts, updates and deletes whose class has a
 * ConfigEmailObject with the matching send flag, and writes them after each flush. The constructor
 * groups the configurations by class name. doLog looks them up by the entity's canonical name and
 * adds one LogEmailObject per enabled configuration. saveLogs hands the queued list to a new
 * thread that saves each record through CoreService.simpleSave. Equality and hash depend only on a
 * fixed name, so all instances are equal to one another.
 */
package selverio.database.mentor.interceptor.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.interceptor.BaseInterceptor;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.ConfigEmailObject;
import selverio.model.vo.LogEmailObject;
import selverio.service.CoreService;

import org.apache.log4j.Logger;
import org.hibernate.Transaction;
import org.hibernate.type.Type;

public class EmailInterceptor implements BaseInterceptor {

    /**
     * Maps each configuration's class name to the list of ConfigEmailObject entries for that
     * class.
     */
    private HashMap configuracoes;

    /**
     * Pending records for the next postFlush; saveLogs replaces this list rather than clearing it.
     */
    private List<LogEmailObject> logsEntities;
    private String name = "email.intercepor";
    private static final Logger logger = Logger.getLogger(EmailInterceptor.class);

    public EmailInterceptor(List<ConfigEmailObject> configs) {

        logsEntities = new LinkedList<LogEmailObject>();

        this.configuracoes = new HashMap();
        // Several configurations for one class add up: two entries with the same class give a list
        // of two, and each can produce its own record.
        for (ConfigEmailObject r : configs) {
            List dt = (List) this.configuracoes.get(r.getClasse());
            if (dt == null) {
                dt = new ArrayList();
            }
            dt.add(r);
            this.configuracoes.put(r.getClasse(), dt);
        }

    }
    

    @Override
    public void onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState, String[] propertyNames, Type[] types) {
        // An update is recorded only when Hibernate supplies both the old and the new state.
        if ((previousState != null) && (currentState != null)) {
            // Type codes are 0 for insert, 1 for delete and 2 for update; doLog pairs each with
            // its own send flag.
            doLog((short) 2, entity, id);
        }
    }

    @Override
    public void postFlush(Iterator entities) {
        saveLogs();
    }

    @Override
    public void beforeTransactionCompletion(Transaction tx) {
    }

    @Override
    public void afterTransactionCompletion(Transaction tx) {
    }

    @Override
    public void onDelete(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
        doLog((short) 1, entity, id);
    }

    @Override
    public void onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
        doLog((short) 0, entity, id);
    }

    private HashMap getConfiguracoes() throws ExceptionService {
        return this.configuracoes;
    }

    private void doLog(short type, Object entity, Serializable id) {

        try {
            // The key is the canonical class name, so an instance of a subclass has a different
            // name and finds no configuration.
            List<ConfigEmailObject> configurations = (List) getConfiguracoes().get(entity.getClass().getCanonicalName());
            if ((configurations == null) || (configurations.isEmpty())) {
                return;
            }

            for (ConfigEmailObject conf : configurations) {
                // Each flag must be exactly 1. A null flag counts as not set.
                if (((type == 0) && (conf.getEnviarAoSalvar() != null) && (conf.getEnviarAoSalvar().shortValue() == 1)) || ((type == 2) && (conf.getEnviarAoAtualizar() != null) && (conf.getEnviarAoAtualizar().shortValue() == 1)) || ((type == 1) && (conf.getEnviarAoDeletar() != null) && (conf.getEnviarAoDeletar().shortValue() == 1))) {
                    LogEmailObject l = new LogEmailObject();
                    // id must be non-null; it is stored as its string form.
                    l.setIdObject(id.toString());
                    l.setType(type);
                    l.setConfigEmailObject(conf);
                    l.setEntidade(entity.getClass().getCanonicalName());
                    logsEntities.add(l);
                }

            }
        } catch (ExceptionService ex) {
            logger.error(ex.getClass(), ex);
        }
    }

    private void saveLogs() {
        if (logsEntities.isEmpty()) {
            return;
        }
        // Saves on a separate thread so it does not reuse the session being flushed. The list is
        // swapped before that thread starts, so logs added after postFlush returns wait for the next flush.
        final List<LogEmailObject> aux = logsEntities;
        logsEntities = new ArrayList<LogEmailObject>();
        new Thread() {
            @Override
            public void run() {
                try {

                    // Iterates the swapped-out list, which no other code holds any more.
                    for (LogEmailObject l : aux) {

                        CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOLogEmailObject(), l);


                    }

                } catch (Exception ex) {
                    // The first failed save ends the loop, so the rest of that batch is neither
                    // saved nor retried; the error is only logged.
                    logger.error(ex.getClass(), ex);

                }
            }
        }.start();


    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Any two EmailInterceptors compare equal, whatever configurations they hold.
        if (!(obj instanceof EmailInterceptor)) {
            return false;
        }
        EmailInterceptor l = (EmailInterceptor) obj;
        return l.name.equalsIgnoreCase(this.name);
    }
}
