import com.touchcomp.basementortools.tools.reflections.ToolReflections;

import java.lang.reflect.AnnotatedElement;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.boot.Metadata;
import org.hibernate.boot.MetadataSources;
import org.hibernate.boot.registry.StandardServiceRegistry;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.boot.model.relational.Namespace;
import org.hibernate.dialect.FirebirdDialect;
import org.hibernate.mapping.Collection;
import org.hibernate.mapping.Column;
import org.hibernate.mapping.Constraint;
import org.hibernate.mapping.ForeignKey;
import org.hibernate.mapping.Table;
import org.hibernate.mapping.UniqueKey;
import org.hibernate.mapping.Value;
import org.hibernate.tool.hbm2ddl.SchemaExport;
import org.hibernate.tool.schema.TargetType;

/**
 * Writes the schema SQL (tables, generators, keys) of the entities that ConfHibernate maps: every
 * class of selverio.model.vo, Firebird dialect, legacy generator mappings. Run through
 * scripts/export-schema.sh; the arguments are the output file and, for a side database, the class
 * holding its entities.
 */
public class ExportSchema {

    /**
     * Arguments are optional. The first is the output file, default
     * src/main/resources/db/mentor.sql. The second is a holder class; when given, its entities
     * replace the selverio.model.vo scan.
     */
    public static void main(String[] args) throws Exception {
        Path out = Path.of(args.length > 0 ? args[0] : "src/main/resources/db/mentor.sql");
        Class[] classes = args.length > 1 ? holderEntities(args[1]) : ToolReflections.getClassFromPackage("selverio.model.vo");
        StandardServiceRegistry registry = new StandardServiceRegistryBuilder()
                .applySetting("hibernate.dialect", new ExportDialect())
                .applySetting("hibernate.id.new_generator_mappings", "false")
                .applySetting("hibernate.temp.use_jdbc_metadata_defaults", "false")
                .build();
        MetadataSources sources = new MetadataSources(registry);
        for (Class c : classes) {
            sources.addAnnotatedClass(c);
        }
        Metadata metadata = sources.buildMetadata();
        // Annotation names are applied before the duplicate pass, so names taken from @ForeignKey
        // are checked against every other key in the database too.
        nameJoinTableKeys(metadata);
        renameRepeatedKeys(metadata);
        // The file is removed first so that it holds only this run's script.
        Files.deleteIfExists(out);
        Files.createDirectories(out.toAbsolutePath().getParent());
        SchemaExport export = new SchemaExport();
        export.setDelimiter(";");
        export.setFormat(false);
        // The first failing statement stops the export instead of leaving a partial script with
        // the error skipped.
        export.setHaltOnError(true);
        export.setOutputFile(out.toString());
        // The target is SCRIPT only, so the DDL goes to the file and no database is touched.
        export.createOnly(EnumSet.of(TargetType.SCRIPT), metadata);
        // The class count can exceed the entity count when the scanned package holds classes that
        // are not entities.
        System.out.println(classes.length + " classes, " + metadata.getEntityBindings().size() + " entities -> " + out);
    }

    /**
     * The entities of a side database: holder is the class whose static get() gives its
     * ExternalDatabase (XMLDatabase for nfe, BinaryDatabase for binarydata, EnderecoDatabase for endereco).
     */
    static Class[] holderEntities(String holder) throws Exception {
        // get() is static, so it is invoked with a null target. getEntities is then looked up on
        // the runtime class of what it returns.
        Object db = Class.forName(holder).getMethod("get").invoke(null);
        return (Class[]) db.getClass().getMethod("getEntities").invoke(db);
    }

    /**
     * FirebirdDialect whose generators are written as "create generator X" (Hibernate 5.6 asks
     * every dialect for "start with 1 increment by 1", which this one refuses to write).
     */
    static class ExportDialect extends FirebirdDialect {

        @Override
        protected String getCreateSequenceString(String sequenceName, int initialValue, int incrementSize) {
            // Initial value and increment are dropped, so every generator is written as a bare
            // "create generator" with Firebird's own start.
            return getCreateSequenceString(sequenceName);
        }

        /**
         * Firebird numerics hold at most 18 digits; Hibernate writes 19 for an unsized BigInteger.
         */
        @Override
        public String getTypeName(int code, long length, int precision, int scale) {
            // Only precision is capped. For example, 19 becomes 18, while 10 stays 10 and scale is
            // unchanged.
            return super.getTypeName(code, length, Math.min(precision, 18), scale);
        }
    }

    /**
     * Names the two foreign keys of each join table after the property's @ForeignKey (name for
     * the owner's column, inverseName for the element's): Hibernate 5.6 gives both the same name,
     * sometimes that of another property, which Firebird refuses as a repeated index name.
     */
    static void nameJoinTableKeys(Metadata metadata) {
        for (Collection coll : metadata.getCollectionBindings()) {
            Table table = coll.getCollectionTable();
            // One-to-many collections without a join table keep their key in the child table and
            // need no renaming here.
            if (coll.isOneToMany() || table == null) {
                continue;
            }
            // A role is the owner's entity name and the property, joined by a dot. For example,
            // "x.Empresa.itens" gives the property "itens".
            String role = coll.getRole();
            org.hibernate.annotations.ForeignKey ann = findForeignKey(coll.getOwner().getMappedClass(),
                    role.substring(role.lastIndexOf('.') + 1));
            // With no annotation, both keys get an empty name, which setKeyName replaces with the
            // name generated from table and columns.
            setKeyName(table, columns(coll.getKey()), ann == null ? "" : ann.name());
            setKeyName(table, columns(coll.getElement()), ann == null ? "" : ann.inverseName());
            dropElementUniqueKeys(table, columns(coll.getElement()));
        }
    }

    /**
     * Gives a foreign key whose name is already taken (Firebird names are unique in the database)
     * the name Hibernate makes from its table and columns.
     */
    static void renameRepeatedKeys(Metadata metadata) {
        // Names are compared in upper case because Firebird folds unquoted names, so "fk_a" and
        // "FK_A" collide.
        Set<String> used = new HashSet<>();
        for (Namespace ns : metadata.getDatabase().getNamespaces()) {
            for (Table table : ns.getTables()) {
                for (Iterator<ForeignKey> it = table.getForeignKeyIterator(); it.hasNext();) {
                    ForeignKey fk = it.next();
                    // Keys still without a name are skipped; Hibernate names them later.
                    if (fk.getName() != null && !used.add(fk.getName().toUpperCase())) {
                        fk.setName(Constraint.generateName("FK", table, fk.getColumns().toArray(new Column[0])));
                        // The replacement is recorded too, so a later key cannot take it again.
                        used.add(fk.getName().toUpperCase());
                    }
                }
            }
        }
    }

    /**
     * Drops the unique key Hibernate puts on the element column of a @OneToMany join table: the
     * entities link one row (a company, a state, an NCM) to many owners through these tables.
     */
    static void dropElementUniqueKeys(Table table, List<Column> cols) {
        for (Iterator<UniqueKey> it = table.getUniqueKeyIterator(); it.hasNext();) {
            // Matches only when the key has exactly these columns in the same order.
            if (it.next().getColumns().equals(cols)) {
                it.remove();
            }
        }
        for (Column c : cols) {
            // Column-level unique flags would otherwise still emit a unique constraint after the
            // key is removed.
            c.setUnique(false);
        }
    }

    /**
     * Renames every foreign key of the table whose columns equal cols in order. An empty name
     * means the generated one.
     */
    static void setKeyName(Table table, List<Column> cols, String name) {
        for (Iterator<ForeignKey> it = table.getForeignKeyIterator(); it.hasNext();) {
            ForeignKey fk = it.next();
            if (fk.getColumns().equals(cols)) {
                fk.setName(name.isEmpty() ? Constraint.generateName("FK", table, cols.toArray(new Column[0])) : name);
            }
        }
    }

    /**
     * Formulas in a value's mapping are skipped; only real columns can be matched against keys.
     */
    static List<Column> columns(Value value) {
        List<Column> cols = new ArrayList<>();
        for (Iterator<?> it = value.getColumnIterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof Column) {
                cols.add((Column) o);
            }
        }
        return cols;
    }

    /**
     * Searches the class and each superclass for the getter "get" + capitalised name, then the
     * field, both including private ones. The getter's annotation wins, and a subclass wins over
     * its parents. Returns null when none is annotated.
     */
    static org.hibernate.annotations.ForeignKey findForeignKey(Class<?> type, String property) {
        String cap = Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            List<AnnotatedElement> members = new ArrayList<>();
            try {
                members.add(c.getDeclaredMethod("get" + cap));
            } catch (NoSuchMethodException e) {
                // not a getter-mapped property
            }
            try {
                members.add(c.getDeclaredField(property));
            } catch (NoSuchFieldException e) {
                // not a field-mapped property
            }
            for (AnnotatedElement m : members) {
                org.hibernate.annotations.ForeignKey ann = m.getAnnotation(org.hibernate.annotations.ForeignKey.class);
                if (ann != null) {
                    return ann;
                }
            }
        }
        return null;
    }
}
