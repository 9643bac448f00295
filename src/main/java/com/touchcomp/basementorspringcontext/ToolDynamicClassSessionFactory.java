/*
 * For a set of root entity classes, collects every persistence-mapped class a session factory has
 * to know. A breadth-first walk over a queue starts from the roots and, for each class, queues its
 * mapped superclasses and the mapped targets of its association, embedded and element-collection
 * members. getAssociatedClasses finds those members by reflection, and addTarget picks each target
 * class. The result keeps discovery order with the roots first and lists each class once.
 */
package com.touchcomp.basementorspringcontext;

import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.persistence.ElementCollection;
import javax.persistence.Embeddable;
import javax.persistence.Embedded;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

/**
 * Finds the entity classes a session factory needs to map a few root entities: the roots and
 * every entity reached from them through mapped associations (and their mapped superclasses).
 */
public class ToolDynamicClassSessionFactory {

    private ToolDynamicClassSessionFactory() {
    }

    public static Class[] getAnnotatedClassFrom(Class... roots) throws ExceptionReflection {
        Set<Class> found = new LinkedHashSet<>();
        Deque<Class> toVisit = new ArrayDeque<>();
        for (Class root : roots) {
            // Each root must carry @Entity, @Embeddable or @MappedSuperclass; the first root that
            // does not aborts the call before any walking.
            if (!isMapped(root)) {
                throw new ExceptionReflection("Class is not an entity: " + root.getName());
            }
            toVisit.add(root);
        }
        try {
            while (!toVisit.isEmpty()) {
                Class c = toVisit.poll();
                // A class already found is skipped, which ends the walk on cyclic associations and
                // on classes queued twice.
                if (!found.add(c)) {
                    continue;
                }
                // Climbs only while the superclass is mapped; the first unmapped one, such as
                // Object, stops the climb.
                for (Class sup = c.getSuperclass(); sup != null && isMapped(sup); sup = sup.getSuperclass()) {
                    toVisit.add(sup);
                }
                // Example: root A with a @ManyToOne getter returning B, and B with a @OneToMany
                // List<C> field, yields [A, B, C]; a String element-collection target is dropped
                // here because String is not mapped.
                for (Class target : getAssociatedClasses(c)) {
                    if (isMapped(target) && !found.contains(target)) {
                        toVisit.add(target);
                    }
                }
            }
        } catch (LinkageError | TypeNotPresentException e) {
            // Reflection throws LinkageError or TypeNotPresentException when a referenced class
            // cannot be loaded; both become ExceptionReflection.
            throw new ExceptionReflection("Error reading the associations of the entities", e);
        }
        return found.toArray(new Class[0]);
    }

    private static boolean isMapped(Class c) {
        return c.isAnnotationPresent(Entity.class) || c.isAnnotationPresent(Embeddable.class) || c.isAnnotationPresent(MappedSuperclass.class);
    }

    /**
     * The classes on the other side of the associations the class maps, whether they are
     * annotated on the getters (as the model does) or on the fields; a declared targetEntity wins.
     */
    private static Set<Class> getAssociatedClasses(Class c) {
        Set<Class> ret = new LinkedHashSet<>();
        // Only declared members are read, because inherited mappings are reached when mapped
        // superclasses are walked as classes of their own; a getter counts only when it has no
        // parameters.
        for (Method m : c.getDeclaredMethods()) {
            if (m.getParameterCount() == 0 && isAssociation(m.getAnnotations())) {
                addTarget(ret, m.getAnnotations(), m.getGenericReturnType());
            }
        }
        for (java.lang.reflect.Field f : c.getDeclaredFields()) {
            if (isAssociation(f.getAnnotations())) {
                addTarget(ret, f.getAnnotations(), f.getGenericType());
            }
        }
        return ret;
    }

    private static boolean isAssociation(java.lang.annotation.Annotation[] annotations) {
        for (java.lang.annotation.Annotation a : annotations) {
            Class t = a.annotationType();
            if (t == ManyToOne.class || t == OneToOne.class || t == OneToMany.class || t == ManyToMany.class
                    || t == Embedded.class || t == EmbeddedId.class || t == ElementCollection.class) {
                return true;
            }
        }
        return false;
    }

    private static void addTarget(Set<Class> ret, java.lang.annotation.Annotation[] annotations, Type type) {
        for (java.lang.annotation.Annotation a : annotations) {
            // void.class is the default of targetEntity and targetClass, so it means no explicit
            // target; the first annotation that declares one decides the target and ends the
            // method.
            Class target = void.class;
            if (a instanceof ManyToOne) {
                target = ((ManyToOne) a).targetEntity();
            } else if (a instanceof OneToOne) {
                target = ((OneToOne) a).targetEntity();
            } else if (a instanceof OneToMany) {
                target = ((OneToMany) a).targetEntity();
            } else if (a instanceof ManyToMany) {
                target = ((ManyToMany) a).targetEntity();
            } else if (a instanceof ElementCollection) {
                target = ((ElementCollection) a).targetClass();
            }
            if (target != void.class) {
                ret.add(target);
                return;
            }
        }
        // Without an explicit target, a plain declared type is used as it is, as with @Embedded or
        // @ManyToOne members.
        if (type instanceof Class) {
            ret.add((Class) type);
        } else if (type instanceof ParameterizedType) {
            // Collections take their element type, maps their value type.
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            // Example: Map<String, Item> and Set<Item> both yield Item; a wildcard or type
            // variable in that slot adds nothing.
            Type last = args[args.length - 1];
            if (last instanceof Class) {
                ret.add((Class) last);
            }
        }
    }
}
