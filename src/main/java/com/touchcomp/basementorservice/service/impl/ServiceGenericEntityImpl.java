package com.touchcomp.basementorservice.service.impl;

import java.io.Serializable;
import java.util.List;

import org.hibernate.NonUniqueObjectException;
import org.hibernate.Session;
import org.hibernate.query.Query;

import selverio.database.mentor.CoreBdUtil;

/**
 * Base of the entity services: reads and saves one entity class in the session of the current
 * transaction.
 */
public abstract class ServiceGenericEntityImpl<T> {

    private final Class<T> voClass;

    protected ServiceGenericEntityImpl(Class<T> voClass) {
        this.voClass = voClass;
    }

    protected Session session() {
        return CoreBdUtil.getInstance().getSession();
    }

    /**
     * The entity with the given identifier, or null.
     */
    public T get(Serializable id) {
        // A null identifier returns null without asking the session.
        if (id == null) {
            return null;
        }
        return session().get(voClass, id);
    }

    /**
     * A page of the entities, by identifier: at most max rows from row first.
     */
    public List<T> getAll(Long first, Long max) {
        // The HQL entity name is the class's simple name, and every entity must have an
        // identificador to sort by.
        Query<T> q = session().createQuery("from " + voClass.getSimpleName() + " v order by v.identificador", voClass);
        // A null first starts at row 0. A null max leaves the page unbounded.
        q.setFirstResult(first != null ? first.intValue() : 0);
        if (max != null) {
            // Capped because setMaxResults takes an int.
            q.setMaxResults((int) Math.min(max, Integer.MAX_VALUE));
        }
        return q.list();
    }

    /**
     * Saves a new entity or reattaches a detached one and returns it; when the session already
     * holds another instance of the same row, the state is merged into that one, which is returned.
     */
    @SuppressWarnings("unchecked")
    public T saveOrUpdate(T vo) {
        try {
            // Hibernate throws NonUniqueObjectException when the session already holds another
            // instance with the same identifier.
            session().saveOrUpdate(vo);
            return vo;
        } catch (NonUniqueObjectException e) {
            // merge copies the state onto the session's instance and returns that instance. The
            // passed object stays detached, so callers must use the return value.
            return (T) session().merge(vo);
        }
    }

    protected Query<T> query(String hql) {
        return session().createQuery(hql, voClass);
    }

    protected T first(Query<T> q) {
        // Limiting to one row keeps uniqueResult from throwing when several rows match. No match
        // gives null.
        q.setMaxResults(1);
        return q.uniqueResult();
    }
}
