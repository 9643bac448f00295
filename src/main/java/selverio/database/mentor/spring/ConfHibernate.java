/*
 * Builds the Spring beans for Hibernate: a DBCP2 connection pool, a session factory over that
 * pool, and a transaction manager bound to the factory, with annotation-driven transactions
 * enabled. The pool URL comes from the static urlConexao when it is set, otherwise from the
 * jdbc.url environment property. Hibernate settings start from an optional
 * hibernate_mentor.properties file and then receive fixed values. Entity classes come from a
 * static, replaceable ConfSpringVoClassProvider, so setUrlConexao and setProvider only take effect
 * if they are called before Spring creates these beans.
 */
package selverio.database.mentor.spring;

import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.database.interceptors.DatabaseInterceptor;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

import selverio.database.mentor.spring.defaultimpl.ConfSpringVoClassProviderAll;
import selverio.properties.LocalProperties;

import org.apache.commons.dbcp2.BasicDataSource;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.env.Environment;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableTransactionManagement
public class ConfHibernate {

    private static final TLogger logger = TLogger.get(ConfHibernate.class);

    @Autowired
    private Environment environment;

    public ConfHibernate() {

    }
    /**
     * Static so it can be set before the Spring context exists; it is read only while the
     * dataSource bean is built, so a later change does not alter the pool.
     */
    private static String urlConexao;

    /**
     * Defaults to the package-scanning provider; setProvider swaps it globally for every later
     * sessionFactory build.
     */
    private static ConfSpringVoClassProvider provider = new ConfSpringVoClassProviderAll();


    @Primary
    @Bean
    public LocalSessionFactoryBean sessionFactory() throws Exception {
        LocalSessionFactoryBean sessionFactory = new LocalSessionFactoryBean();
        // In a @Configuration class Spring proxies this call, so it yields the singleton
        // dataSource bean rather than a second pool.
        sessionFactory.setDataSource(dataSource());
        // Any exception from the provider propagates and makes the session factory bean fail to
        // build.
        sessionFactory.setAnnotatedClasses(provider.getVoClasses());
        sessionFactory.setHibernateProperties(getHibernateProps());
        // The same interceptor instance from getInstance is attached to every session this factory
        // opens.
        sessionFactory.setEntityInterceptor(DatabaseInterceptor.getInstance());
        return sessionFactory;
    }

    private Properties getHibernateProps() {
        // File values are loaded first, so the put calls below decide which of them survive.
        Properties properties = this.getProperties();
        // The dialect always comes from the environment and replaces any file value;
        // getRequiredProperty throws IllegalStateException when it is absent.
        properties.put("hibernate.dialect", environment.getRequiredProperty("hibernate.dialect"));
        // The file wins for show_sql and format_sql; the literals are used only when the file
        // omits them.
        if (!properties.containsKey("hibernate.show_sql")) {
            properties.put("hibernate.show_sql", true);
        }
        if (!properties.containsKey("hibernate.format_sql")) {
            properties.put("hibernate.format_sql", false);
        }
        properties.put("hibernate.hbm2ddl.auto", "none");
        properties.put("hibernate.hbm2ddl.auto", "");
        // The keys set from here on always overwrite whatever the file supplied.
        properties.put("hibernate.id.new_generator_mappings", "false");
        properties.put("hibernate.event.merge.entity_copy_observer", "allow");
        properties.put("hibernate.ejb.use_class_enhancer", "true");
        properties.put("hibernate.enable_lazy_load_no_trans", "true");
        return properties;
    }

    @Primary
    @Bean
    public DataSource dataSource() throws PropertyVetoException, ExceptionInvalidData {

        String url = null;
        if (getUrlConexao() != null) {
            getUrlConexao();
        } else {
            url = environment.getRequiredProperty("jdbc.url");
        }

        String pass = LocalProperties.getInstance().getDBPass("masterkey");
        String user = LocalProperties.getInstance().getDBUser("SYSDBA");

        BasicDataSource ds = new BasicDataSource();
        ds.setDriverClassName(environment.getRequiredProperty("jdbc.driverClassName"));

        ds.setUsername(user);
        ds.setPassword(pass);

        // A URL set through setUrlConexao takes precedence; otherwise the required jdbc.url
        // property is used, which throws if missing.
        if (getUrlConexao() != null) {
            ds.setUrl(getUrlConexao());

        } else {
            ds.setUrl(environment.getRequiredProperty("jdbc.url"));
        }

        // DBCP2 closes a returned connection once more than maxIdle are idle, so this pool keeps
        // one connection open at rest and grows to at most 15 under load.
        ds.setInitialSize(1);
        ds.setMinIdle(1);
        ds.setMaxTotal(15);
        ds.setMaxIdle(1);
        ds.setMaxOpenPreparedStatements(50);
        return ds;
    }


    @Primary
    @Bean(name = "transactionManager")
    @Autowired
    public HibernateTransactionManager transactionManager(@Qualifier(value = "sessionFactory") SessionFactory sessionFactory) {
        HibernateTransactionManager txManager = new HibernateTransactionManager();
        txManager.setSessionFactory(sessionFactory);
        return txManager;
    }

    public static String getUrlConexao() {
        return urlConexao;
    }

    public static void setUrlConexao(String aUrlConexao) {
        urlConexao = aUrlConexao;
    }

    private Properties getProperties() {
        // The path is relative to the process working directory; when no file exists there, an
        // empty Properties object is returned.
        File f = new File("hibernate_mentor.properties");
        Properties props = new Properties();
        if (f.exists()) {
            try (FileInputStream in = new FileInputStream(f)) {
                props.load(in);
            } catch (IOException ex) {
                Logger.getLogger(ConfHibernate.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return props;
    }

    public static ConfSpringVoClassProvider getProvider() {
        return provider;
    }

    public static void setProvider(ConfSpringVoClassProvider aProvider) {
        provider = aProvider;
    }

}
