package com.touchcomp.basementorservice.service.impl.hibernate;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.metamodel.EntityType;

import org.hibernate.SessionFactory;
import org.hibernate.metadata.ClassMetadata;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Answers questions about the Hibernate mapping of the running session factory.
 */
@Service
public class ServiceHibernateImpl {

    @Autowired
    private SessionFactory sessionFactory;

    /**
     * The entity classes the session factory maps.
     */
    public List<Class> getMappedClass() {
        // The list follows the metamodel's entity order; nothing sorts it.
        List<Class> ret = new ArrayList<>();
        for (EntityType<?> e : sessionFactory.getMetamodel().getEntities()) {
            // Entities with no Java type are left out, so the list can be shorter than the
            // metamodel's entity set.
            if (e.getJavaType() != null) {
                ret.add(e.getJavaType());
            }
        }
        return ret;
    }

    /**
     * Name of the identifier property of a mapped class; Hibernate's MappingException for a class
     * that is not mapped.
     */
    public String getIdProperty(Class voClass) {
        ClassMetadata meta = sessionFactory.getClassMetadata(voClass);
        return meta.getIdentifierPropertyName();
    }
}
