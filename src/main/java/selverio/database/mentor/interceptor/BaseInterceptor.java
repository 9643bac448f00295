package selverio.database.mentor.interceptor;

import java.io.Serializable;
import java.util.Iterator;

import org.hibernate.Transaction;
import org.hibernate.type.Type;

/**
 * Hooks that MentorInterceptor forwards Hibernate interceptor events to. Implementations run
 * inside the session flush, so exceptions thrown here can abort the flush.
 */
public interface BaseInterceptor {

    /**
     * Chamado quando uma entidade alterada é gravada no flush.
     *
     * @param entity
     * @param id
     * @param currentState
     * @param previousState
     * @param propertyNames
     * @param types
     */
    public void onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState, String[] propertyNames, Type[] types);

    /**
     * Descreve ações após um flush.
     *
     * @param entities
     */
    public void postFlush(Iterator entities);

    /**
     * Descreve ações antes de uma transação ter sido completada.
     *
     * @param tx
     */
    public void beforeTransactionCompletion(Transaction tx);

    /**
     * Descreve ações após uma transação ter sido completada.
     *
     * @param tx
     */
    public void afterTransactionCompletion(Transaction tx);

    /**
     * Chamado quando uma entidade é removida.
     *
     * @param entity Entidade que será removida.
     * @param id Id correspondente a entidade que será removida.
     * @param state Valores das propriedades da entidade.
     * @param propertyNames Nomes das propriedades da entidade.
     * @param types Tipos das propriedades da entidade.
     */
    public void onDelete(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types);

    /**
     * Chamado quando uma entidade é salva.
     *
     * @param entity Entidade que será salva
     * @param id Id correspondente a entidade que será salva.
     * @param state Valores das propriedades da entidade.
     * @param propertyNames Nomes das propriedades da entidade.
     * @param types Tipos das propriedades da entidade.
     */
    public void onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types);
}
