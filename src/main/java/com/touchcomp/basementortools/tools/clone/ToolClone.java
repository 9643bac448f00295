/*
 * Makes copies of entity objects by reflection and clears ids across an entity graph so it can be
 * stored as new rows. clone builds a new instance through the no-argument constructor and copies
 * every non-static, non-final field up the class chain, passing each value through copyCollection
 * so lists and sets get fresh containers. nullIds walks the graph depth-first, tracking visited
 * objects by identity, nulling each @Id field or property and descending only into relations that
 * isOwned accepts. Reflection failures on either path surface as ExceptionReflection.
 */
package com.touchcomp.basementortools.tools.clone;

import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.annotations.Cascade;

/**
 * Copies of entities and clearing of their ids, so a graph can be saved again as new rows.
 */
public class ToolClone {

    private ToolClone() {
    }

    /**
     * A shallow copy: a new object of the same class with every field of the original; lists and
     * sets are copied into new collections holding the same elements, so the two objects share
     * no collection.
     */
    public static Object clone(Object source) throws ExceptionReflection {
        if (source == null) {
            return null;
        }
        try {
            // A no-argument constructor is required, private allowed once setAccessible is called;
            // a class without one fails with NoSuchMethodException, rethrown as
            // ExceptionReflection.
            Constructor c = source.getClass().getDeclaredConstructor();
            c.setAccessible(true);
            Object copy = c.newInstance();
            // Walks from the runtime class up to, but not including, Object, so private fields
            // declared in entity superclasses are copied too.
            for (Class cl = source.getClass(); cl != null && cl != Object.class; cl = cl.getSuperclass()) {
                for (Field f : cl.getDeclaredFields()) {
                    // Skipped final fields keep whatever the no-argument constructor gave them in
                    // the copy.
                    if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    // Elements are not copied: a List of entities becomes a new ArrayList holding
                    // the same entity objects.
                    f.set(copy, copyCollection(f.get(source)));
                }
            }
            return copy;
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new ExceptionReflection("Error cloning " + source.getClass().getName(), e);
        }
    }

    private static Object copyCollection(Object value) {
        // TreeSet is tested before Set, and the TreeSet(SortedSet) constructor is the one chosen,
        // so the copy keeps the original's comparator and order.
        if (value instanceof TreeSet) {
            return new TreeSet((TreeSet) value);
        }
        if (value instanceof Set) {
            // Other sets become a LinkedHashSet in the same iteration order; maps, arrays and any
            // other value are returned as is and stay shared.
            return new LinkedHashSet((Set) value);
        }
        if (value instanceof List) {
            return new ArrayList((List) value);
        }
        return value;
    }

    /**
     * Sets to null the id (the @Id property) of the entity and of every entity it owns: those it
     * reaches through a one-to-one or one-to-many relation that cascades. Entities it only refers
     * to (many-to-one, or relations without cascade) keep their ids.
     */
    public static void nullIds(Object entity) throws ExceptionReflection {
        // IdentityHashMap compares by reference, so distinct entities that are equal by equals are
        // each visited, and a cycle such as parent to child and back stops at the second visit.
        nullIds(entity, new IdentityHashMap<>());
    }

    private static void nullIds(Object entity, Map<Object, Boolean> visited) throws ExceptionReflection {
        // put returns the previous value, so a non-null result means the object was already seen.
        if (entity == null || visited.put(entity, Boolean.TRUE) != null) {
            return;
        }
        if (entity instanceof Collection) {
            // The elements are iterated over an ArrayList snapshot, each recursed into with the
            // same visited map.
            for (Object o : new ArrayList((Collection) entity)) {
                nullIds(o, visited);
            }
            return;
        }
        try {
            // Fields and parameterless methods are both inspected on every class level, covering
            // entities mapped by field access and by property access.
            for (Class cl = entity.getClass(); cl != null && cl != Object.class; cl = cl.getSuperclass()) {
                for (Field f : cl.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    if (f.isAnnotationPresent(Id.class)) {
                        f.setAccessible(true);
                        f.set(entity, null);
                    } else if (isOwned(f)) {
                        f.setAccessible(true);
                        nullIds(f.get(entity), visited);
                    }
                }
                for (Method m : cl.getDeclaredMethods()) {
                    if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers())) {
                        continue;
                    }
                    if (m.isAnnotationPresent(Id.class)) {
                        // The @Id getter is cleared through its public setter; for getId that is
                        // setId taking the getter's return type.
                        setterOf(cl, m).invoke(entity, new Object[] {null});
                    } else if (isOwned(m)) {
                        m.setAccessible(true);
                        nullIds(m.invoke(entity), visited);
                    }
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new ExceptionReflection("Error clearing the ids of " + entity.getClass().getName(), e);
        }
    }

    private static boolean isOwned(AccessibleObject a) {
        OneToMany otm = a.getAnnotation(OneToMany.class);
        OneToOne oto = a.getAnnotation(OneToOne.class);
        if (otm == null && oto == null) {
            return false;
        }
        if (a.isAnnotationPresent(Cascade.class)) {
            return true;
        }
        return (otm != null && (otm.cascade().length > 0 || otm.orphanRemoval()))
                || (oto != null && (oto.cascade().length > 0 || oto.orphanRemoval()));
    }

    private static Method setterOf(Class cl, Method getter) throws NoSuchMethodException {
        // isAtivo gives Ativo and getId gives Id, then "set" is prepended; any name not starting
        // with "is" loses its first three characters.
        String name = getter.getName().startsWith("is") ? getter.getName().substring(2) : getter.getName().substring(3);
        // getMethod finds only public setters, inherited ones included, and the parameter type
        // must equal the getter's return type exactly.
        Method setter = cl.getMethod("set" + name, getter.getReturnType());
        setter.setAccessible(true);
        return setter;
    }
}
