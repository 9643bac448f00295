package com.touchcomp.basementorservice.database.interceptors;

import org.hibernate.EmptyInterceptor;

/**
 * The one entity interceptor that the session factory hands to every session it opens.
 */
public class DatabaseInterceptor extends EmptyInterceptor {

    /**
     * Created eagerly, so every caller shares one stateless instance.
     */
    private static final DatabaseInterceptor instance = new DatabaseInterceptor();

    private DatabaseInterceptor() {
    }

    public static DatabaseInterceptor getInstance() {
        return instance;
    }
}
