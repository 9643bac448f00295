package com.touchcomp.basementorxml.database;

import java.util.function.Function;
import java.util.function.Supplier;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import selverio.properties.LocalProperties;

/**
 * Session factory of one of the side databases (nfe, binarydata, endereco) that keep documents,
 * files and addresses apart from the main database. The URL comes from local.xml through
 * CoreURLDatabaseUtil, the credentials from LocalProperties (SYSDBA/masterkey by default); the
 * factory is built on first use with the entity classes given.
 */
public class ExternalDatabase {

    private final Supplier<String> url;
    private final Class<?>[] entities;
    private SessionFactory sessionFactory;

    public ExternalDatabase(Supplier<String> url, Class<?>... entities) {
        this.url = url;
        this.entities = entities;
    }

    /**
     * The entity classes of this database (the schema export takes its tables from them).
     */
    public Class<?>[] getEntities() {
        return entities.clone();
    }

    public synchronized SessionFactory getSessionFactory() {
        if (sessionFactory == null) {
            try {
                Configuration cfg = new Configuration();
                cfg.setProperty("hibernate.connection.driver_class", "org.firebirdsql.jdbc.FBDriver");
                cfg.setProperty("hibernate.connection.url", url.get());
                cfg.setProperty("hibernate.connection.username", LocalProperties.getInstance().getDBUser("SYSDBA"));
                cfg.setProperty("hibernate.connection.password", LocalProperties.getInstance().getDBPass("masterkey"));
                cfg.setProperty("hibernate.connection.pool_size", "3");
                cfg.setProperty("hibernate.dialect", "org.hibernate.dialect.FirebirdDialect");
                cfg.setProperty("hibernate.id.new_generator_mappings", "false");
                for (Class<?> c : entities) {
                    cfg.addAnnotatedClass(c);
                }
                sessionFactory = cfg.buildSessionFactory();
            } catch (Exception e) {
                throw new IllegalStateException("Erro ao conectar ao banco de dados " + url.get(), e);
            }
        }
        return sessionFactory;
    }

    /**
     * Runs work in a session of its own, in one transaction that is committed when the work
     * returns and rolled back when it fails.
     */
    public <T> T execute(Function<Session, T> work) {
        try (Session session = getSessionFactory().openSession()) {
            Transaction tx = session.beginTransaction();
            try {
                T ret = work.apply(session);
                tx.commit();
                return ret;
            } catch (RuntimeException e) {
                if (tx.isActive()) {
                    tx.rollback();
                }
                throw e;
            }
        }
    }

    /**
     * The first row of the HQL query with the named parameters given in pairs (name, value), or
     * null.
     */
    public <T> T findFirst(Class<T> type, String hql, Object... params) {
        return execute(s -> {
            org.hibernate.query.Query<T> q = s.createQuery(hql, type);
            for (int i = 0; i + 1 < params.length; i += 2) {
                q.setParameter((String) params[i], params[i + 1]);
            }
            q.setMaxResults(1);
            java.util.List<T> l = q.list();
            return l.isEmpty() ? null : l.get(0);
        });
    }

    /**
     * Saves a new entity (its generated identifier is set on it) or updates a stored one, and
     * returns it.
     */
    public <T> T saveOrUpdate(T entity) {
        return execute(s -> {
            s.saveOrUpdate(entity);
            return entity;
        });
    }
}
