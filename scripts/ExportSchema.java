import com.touchcomp.basementortools.tools.reflections.ToolReflections;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;

import org.hibernate.boot.Metadata;
import org.hibernate.boot.MetadataSources;
import org.hibernate.boot.registry.StandardServiceRegistry;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.dialect.FirebirdDialect;
import org.hibernate.tool.hbm2ddl.SchemaExport;
import org.hibernate.tool.schema.TargetType;

/**
 * Writes the schema SQL (tables, generators, keys) of the entities that ConfHibernate maps: every
 * class of selverio.model.vo, Firebird dialect, legacy generator mappings. Run through
 * scripts/export-schema.sh; the argument is the output file.
 */
public class ExportSchema {

    public static void main(String[] args) throws Exception {
        Path out = Path.of(args.length > 0 ? args[0] : "src/main/resources/db/mentor.sql");
        Class[] classes = ToolReflections.getClassFromPackage("selverio.model.vo");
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
        Files.deleteIfExists(out);
        Files.createDirectories(out.toAbsolutePath().getParent());
        SchemaExport export = new SchemaExport();
        export.setDelimiter(";");
        export.setFormat(false);
        export.setHaltOnError(true);
        export.setOutputFile(out.toString());
        export.createOnly(EnumSet.of(TargetType.SCRIPT), metadata);
        System.out.println(classes.length + " classes, " + metadata.getEntityBindings().size() + " entities -> " + out);
    }

    /**
     * FirebirdDialect whose generators are written as "create generator X": Hibernate 5.6 asks
     * every dialect for "start with 1 increment by 1", which this one refuses to write.
     */
    static class ExportDialect extends FirebirdDialect {

        @Override
        protected String getCreateSequenceString(String sequenceName, int initialValue, int incrementSize) {
            return getCreateSequenceString(sequenceName);
        }
    }
}
