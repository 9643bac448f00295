/*
 * Checks two helpers of ToolReflections. One is a package scan that returns a package's classes
 * whether the package lives in a classpath folder or inside a jar. The other calls a bean getter
 * by property name, using the nested Pessoa bean with one get-style and one is-style accessor.
 */
package com.touchcomp.basementortools.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementortools.tools.reflections.ToolReflections;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The package scan that lists the entities for Hibernate, and the getter walk of the dynamic
 * observations.
 */
class ToolReflectionsTest {

    @Test
    void classesOfAPackageAreFoundInFoldersAndJars() throws ExceptionReflection {
        // this test's own folder
        List<Class> here = Arrays.asList(ToolReflections.getClassFromPackage("com.touchcomp.basementortools.tools"));
        // The test class is compiled into this package's folder, so the folder branch of the scan
        // must find it.
        assertTrue(here.contains(ToolReflectionsTest.class));
        // a jar of the classpath; nested and sub-package classes are left out
        List<Class> jar = Arrays.asList(ToolReflections.getClassFromPackage("org.nfunk.jep.function"));
        assertTrue(jar.contains(org.nfunk.jep.function.Round.class));
        // Every class returned must sit directly in the scanned package and have no '$' in its
        // name, so inner classes and sub-package classes are excluded.
        assertTrue(jar.stream().allMatch(c -> c.getPackage().getName().equals("org.nfunk.jep.function") && !c.getName().contains("$")));
        // An unknown package yields an empty array, not null or an exception.
        assertEquals(0, ToolReflections.getClassFromPackage("no.such.pkg").length);
    }

    public static class Pessoa {

        public String getNome() {
            return "Ana";
        }

        public boolean isAtivo() {
            return true;
        }
    }

    @Test
    void gettersAreCalledByPropertyName() throws ExceptionReflection {
        assertEquals("Ana", ToolReflections.getFieldValueFromGetMethod("nome", new Pessoa()));
        // The boolean property is reached through its is-prefixed getter, and the result comes
        // back boxed.
        assertEquals(true, ToolReflections.getFieldValueFromGetMethod("ativo", new Pessoa()));
        // No getter exists for this property, so the lookup throws ExceptionReflection instead of
        // returning null.
        assertThrows(ExceptionReflection.class, () -> ToolReflections.getFieldValueFromGetMethod("idade", new Pessoa()));
    }
}
