/*
 * Builds user-audit Log records with per-property DetalheLog details for inserts, updates and
 * deletes, and saves them on a background thread after each flush. Each hook checks its own flag
 * in ConfigLogUsuarios, and a null configuration turns on all three kinds. createLog and
 * createLogDelete also skip classes in the exclusion list. Records gather in the logsToSave set
 * under its lock. postFlush starts a thread whose saveLogs copies and empties the set, then calls
 * LogService.saveOrUpdate for each record, telling the listeners before and after every save and
 * on error. The user stamped on each record comes from loggedUser, which setLoggedUser can change.
 */
package selverio.database.mentor.interceptor.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import logacoes.service.LogService;
import logacoes.vo.DetalheLog;
import logacoes.vo.Log;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.database.mentor.interceptor.BaseInterceptor;
import selverio.database.mentor.interceptor.MentorInterceptor;
import selverio.model.vo.ConfigLogUsuarios;
import selverio.model.vo.ConfigLogUsuariosClasses;
import selverio.model.vo.Usuario;

import org.apache.log4j.Logger;
import org.hibernate.Transaction;
import org.hibernate.type.Type;

public class LogInterceptor implements BaseInterceptor {

    /**
     * The hooks fill this set and saveLogs drains it, each under the set's own monitor.
     */
    private final HashSet<Log> logsToSave = new HashSet<Log>();
    /**
     * Holds only the listener given to the constructor; no other method adds any.
     */
    private final List<MentorInterceptorListener> listeners = new ArrayList<MentorInterceptorListener>();
    private Usuario loggedUser;
    private ConfigLogUsuarios configLogUsuarios;
    String name = "config.log.usuarios";
    /**
     * The logger is registered under MentorInterceptor's class, not this one.
     */
    private static final Logger logger = Logger.getLogger(MentorInterceptor.class);

    public LogInterceptor(MentorInterceptorListener log, ConfigLogUsuarios configLogUsuarios, Usuario logged) {
        this.listeners.add(log);
        this.configLogUsuarios = configLogUsuarios;
        this.loggedUser = logged;
    }

    @Override
    public void postFlush(Iterator entities) {

        // This size check takes no lock; saveLogs checks again and copies the set under its lock.
        if (getLogsToSave().size() > 0) {
            //Gravando os logs em outra thread.
            Thread t = buildSaveThread();
            t.start();
        }


    }

    @Override
    public void beforeTransactionCompletion(Transaction tx) {
    }

    @Override
    public void afterTransactionCompletion(Transaction tx) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void onDelete(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
        try {
            // The flag must be exactly 1: a null flag or a value of 0 turns delete logs off, while
            // a null configuration turns them on.
            if ((getConfigLogUsuarios() == null) || ((getConfigLogUsuarios().getGerarLogDelete() != null) && (getConfigLogUsuarios().getGerarLogDelete().shortValue() == 1))) {
                Log l = createLog(entity, "Delecao de registro", id, state, propertyNames);
                if (l != null) {
                    synchronized (logsToSave) {
                        getLogsToSave().add(l);
                    }
                }
            }
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            // Any failure while building or queuing the record is rethrown to the caller of this
            // hook as a RuntimeException.
            throw new RuntimeException("Houve um problema ao gerar os logs de usuários.");
        }

    }

    @Override
    public void onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
        try {
            if ((getConfigLogUsuarios() == null) || ((getConfigLogUsuarios().getGerarLogInsert() != null) && (getConfigLogUsuarios().getGerarLogInsert().shortValue() == 1))) {
                Log l = createLog(entity, "Insercao de registro", id, state, propertyNames);
                if (l != null) {
                    synchronized (logsToSave) {
                        getLogsToSave().add(l);
                    }
                }
            }
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new RuntimeException("Houve um problema ao gerar os logs de usuários.");
        }

    }

    @Override
    public void onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState, String[] propertyNames, Type[] types) {


        try {
            // Same flag rule as the other hooks, using the edit flag. Both state arrays must also
            // be present.
            if ((previousState != null) && (currentState != null) && ((getConfigLogUsuarios() == null) || ((getConfigLogUsuarios().getGerarLogEditar() != null) && (getConfigLogUsuarios().getGerarLogEditar().shortValue() == 1)))) {

                // createLogDelete returns null when no property really changed, and then nothing
                // is queued.
                Log l = createLogDelete(entity, "Atualizacao de registro", id, previousState, currentState, propertyNames);
                if (l != null) {
                    synchronized (logsToSave) {
                        getLogsToSave().add(l);
                    }
                }
            }
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new RuntimeException("Houve um problema ao gerar os logs de usuários.");
        }



    }

    public ConfigLogUsuarios getConfigLogUsuarios() {
        return configLogUsuarios;
    }

    /**
     * Synchronized only on this getter. saveLogs copies and clears the set on its worker thread
     * while holding the set's own lock.
     */
    public synchronized HashSet<Log> getLogsToSave() {
        return logsToSave;
    }

    private Thread buildSaveThread() {
        return new Thread() {
            @Override
            public void run() {
                saveLogs();
            }
        };
    }

    private void saveLogs() {

        // The copy and the clear happen under one lock, so records added while this thread is
        // saving stay for the next flush's thread.
        if (!logsToSave.isEmpty()) {
            List<Log> logs;
            synchronized (logsToSave) {
                logs = new LinkedList<Log>(logsToSave);
                logsToSave.clear();
            }

            try {

                // A failure stops the loop. The remaining records were already removed from the
                // set and are not retried, and onError is called once.
                for (Log l : logs) {
                    for (MentorInterceptorListener m : listeners) {
                        m.beforeLog(l);
                    }

                    // l now refers to what saveOrUpdate returned, and that is what afterLog
                    // receives.
                    l = LogService.saveOrUpdate(l);
                    for (MentorInterceptorListener m : listeners) {
                        m.afterLog(l);
                    }
                }


            } catch (Exception ex) {
                logger.error(ex.getClass(), ex);
                for (MentorInterceptorListener m : listeners) {
                    m.onError(ex);
                }
            }
        }
    }

    Log getLog(String descricao, Object entity, Serializable id) {
        Log l = new Log();
        if (getLoggedUser() != null) {
            // If a user is set, their getPessoa() must be non-null.
            l.setNomeUsuario(getLoggedUser().getPessoa().getNome());
            l.setIdUsuario(getLoggedUser().getIdentificador());
        } else {
            l.setNomeUsuario("usuario indefinido");
        }
        l.setDataCadastro(new Date());
        l.setDescricao(descricao);
        l.setRecurso(toStringEntity(entity));
        // id must be non-null here.
        l.setIdRegistro(id.toString());
        l.setPathClass(entity.getClass().getCanonicalName());
        return l;
    }

    private String toStringEntity(Object entity) {

        // The annotation's name labels the resource. Without it, getName is used, which for a
        // nested class gives Outer$Inner, while pathClass stores the canonical Outer.Inner.
        DinamycReportClass d = entity.getClass().getAnnotation(DinamycReportClass.class);
        if (d != null) {
            return d.name();
        }

        return entity.getClass().getName();
    }

    /**
     * state and propertyNames are read by position, so state must be at least as long as
     * propertyNames. A null value becomes "indefinido", and a toString that throws leaves that
     * detail's valor unset.
     */
    private List<DetalheLog> getDetalhesLog(Object[] state, String[] propertyNames) {
        List<DetalheLog> toRet = new ArrayList<DetalheLog>();
        for (int i = 0; i < propertyNames.length; i++) {
            DetalheLog d = new DetalheLog();
            d.setDescricao(propertyNames[i]);
            if (state[i] != null) {
                try {
                    d.setValor(state[i].toString());
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else {
                d.setValor("indefinido");
            }
            toRet.add(d);
        }

        return toRet;
    }

    /**
     * Returns null for classes in the exclusion list, and the hooks then queue nothing.
     */
    Log createLog(Object entity, String descricao, Serializable id, Object[] state, String[] propertyNames) throws Exception {
        try {
            if (!isGenerateLog(entity)) {
                return null;
            }

            Log l = getLog(descricao, entity, id);
            l.setDetalheLogs(getDetalhesLog(state, propertyNames));
            return l;
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new RuntimeException("Houve um problema ao gerar os logs de usuários.");
        }

    }

    /**
     * Walks the two state arrays by position and keeps only properties that changed. For example,
     * prev "A" with curr null gives valor "indefinido" and valorAnterior "A". A pair of prev null
     * and curr "" is skipped, because neither side has non-empty text.
     */
    Log createLogDelete(Object entity, String descricao, Serializable id, Object[] previousState,
            Object[] currentState, String[] propertyNames) throws Exception {

        List<DetalheLog> toRet = new ArrayList<DetalheLog>();
        for (int i = 0; i < currentState.length; i++) {
            Object curr = currentState[i];
            Object prev = previousState[i];
            if (((curr != null) && (curr.toString() != null) && (curr.toString().length() != 0))
                    || ((prev != null) && (prev.toString() != null) && (prev.toString().length() != 0))) {

                if ((curr != null) && (prev == null)) {
                    DetalheLog d = new DetalheLog();
                    d.setDescricao(propertyNames[i]);
                    d.setValor(curr.toString());
                    d.setValorAnterior("indefinido");
                    toRet.add(d);
                } else if ((curr == null) && (prev != null)) {
                    DetalheLog d = new DetalheLog();
                    d.setDescricao(propertyNames[i]);
                    d.setValor("indefinido");
                    d.setValorAnterior(prev.toString());
                    toRet.add(d);
                } else if ((curr != null) && (prev != null) && (!isEqual(curr, prev))) {
                    DetalheLog d = new DetalheLog();
                    d.setDescricao(propertyNames[i]);
                    d.setValor(curr.toString());
                    d.setValorAnterior(prev.toString());
                    toRet.add(d);
                }

            }

        }
        // No changed property means no Log, so an update that only touches empty values leaves no
        // record.
        if (!toRet.isEmpty()) {
            Log l = getLog(descricao, entity, id);

            l.setDetalheLogs(toRet);
            return l;
        } else {
            return null;
        }
    }

    private boolean isEqual(Object curr, Object prev) {
        //Datas sao comparadas pelo instante, e nao pelo texto.
        if (curr.getClass().equals(java.util.Date.class) || curr.getClass().equals(java.sql.Date.class)) {
            return ((java.util.Date) curr).getTime() == ((java.util.Date) prev).getTime();
        }

        // Other types, including java.sql.Timestamp because the check above matches exact classes,
        // are compared by text. So Integer 1 and Long 1 count as equal.
        return curr.toString().equals(prev.toString());

    }

    /**
     * The exclusion list is matched case-insensitively against the canonical class name. A null
     * configuration excludes nothing.
     */
    private boolean isGenerateLog(Object entity) {
        if (configLogUsuarios != null) {
            for (ConfigLogUsuariosClasses a : configLogUsuarios.getConfLogClasses()) {

                if (entity.getClass().getCanonicalName().equalsIgnoreCase(a.getClasse())) {
                    return false;
                }

            }
        }

        return true;
    }

    public Usuario getLoggedUser() {
        return loggedUser;
    }

    public void setLoggedUser(Usuario loggedUser) {
        this.loggedUser = loggedUser;
    }

    /**
     * Callbacks run on the save thread started by postFlush, not on the thread that flushed.
     */
    public static interface MentorInterceptorListener {

        public void beforeLog(Log l);

        public void afterLog(Log l);

        public void onError(Throwable throwable);
    }

    @Override
    public int hashCode() {
        // The hash comes from the fixed name, matching equals.
        return this.name.hashCode();
    }

    @Override
    public boolean equals(Object obj) {

        // For any object that is not a LogInterceptor, Object.equals returns false here because
        // that object is not this one. Any two LogInterceptors compare equal.
        if (!(obj instanceof LogInterceptor)) {
            return super.equals(obj);
        }

        LogInterceptor l = (LogInterceptor) obj;
        return l.name.equalsIgnoreCase(this.name);
    }
}
