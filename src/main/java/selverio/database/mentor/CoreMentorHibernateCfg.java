/*
 * Builds one Hibernate Configuration from an XML resource, caches it in a singleton, and overrides
 * the connection URL, Firebird dialect and driver, SQL echo and an optional hbm2ddl strategy from
 * local properties. getConfiguration rebuilds only when nothing is cached or newConfig is true.
 * Every other accessor passes false, so it reads or changes whichever configuration was built
 * last, whatever XML name that one came from. clear() drops the singleton so that the next
 * getInstance starts from nothing.
 */
package selverio.database.mentor;

import selverio.properties.LocalProperties;

import org.hibernate.cfg.Configuration;

public class CoreMentorHibernateCfg {

    private Configuration annotationConfiguration;
    private static CoreMentorHibernateCfg instance;

    public static CoreMentorHibernateCfg getInstance() {
        if (instance == null) {
            instance = new CoreMentorHibernateCfg();
        }
        return instance;
    }

    static void clear() {
        instance = null;
    }

    public Configuration getConfiguration(String xml, Boolean newConfig) {

        // newConfig is unboxed here, so it must not be null once a configuration is cached. With
        // nothing cached, the null check short-circuits first.
        if (annotationConfiguration == null || newConfig) {
            annotationConfiguration = new Configuration();
            annotationConfiguration.configure(xml);
            // These calls run after configure(xml), so they replace any values for the same keys
            // in the XML file.
            annotationConfiguration.setProperty("hibernate.connection.url", CoreURLDatabaseUtil.getURL());
            annotationConfiguration.setProperty("dialect", "org.hibernate.dialect.FirebirdDialect");
            // If no show-SQL setting is present locally, it falls back to "false".
            annotationConfiguration.setProperty("show_sql", LocalProperties.getInstance().getExibirSQL() != null ? LocalProperties.getInstance().getExibirSQL() : "false");
            annotationConfiguration.setProperty("connection.driver_class", "org.firebirdsql.jdbc.FBDriver");

            setTableGenerationStrategy();
        }
        return annotationConfiguration;
    }

    /**
     * Needs annotationConfiguration to exist already. A null strategy leaves any hbm2ddl.auto
     * value from the XML in place.
     */
    public void setTableGenerationStrategy() {
        LocalProperties local = LocalProperties.getInstance();
        String strategy = local.getTableGenerationStrategy();
        if (strategy != null) {
            annotationConfiguration.setProperty("hibernate.hbm2ddl.auto", strategy);
        }
    }

    /**
     * Credentials go into the cached configuration and only affect a SessionFactory built from it
     * afterwards. A later getConfiguration(..., true) replaces the object and loses them.
     */
    public void setUser(String user, String password) {
        getConfiguration("hibernate.mentor.xml", false).setProperty("hibernate.connection.username", user);
        getConfiguration("hibernate.mentor.xml", false).setProperty("hibernate.connection.password", password);
    }

    public String getDriverBD() {
        return getConfiguration("hibernate.mentor.xml", false).getProperty("connection.driver_class");
    }

    public String getURLBD() {
        return getConfiguration("hibernate.mentor.xml", false).getProperty("hibernate.connection.url");
    }

    public String getUser() {
        return getConfiguration("hibernate.mentor.xml", false).getProperty("hibernate.connection.username");
    }

    public String getPassword() {
        return getConfiguration("hibernate.mentor.xml", false).getProperty("hibernate.connection.password");
    }
}
