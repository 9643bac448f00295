package selverio.database.mentor;

import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.service.impl.hibernate.ServiceHibernateImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;

import java.sql.Connection;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.internal.SessionImpl;

/**
 * A classe Singleton CoreBdUtil é uma classe utilitária que serve de auxílio para realizar atividades de infra estrutura
 * com o banco de dados, com a janea de conexão com mesmo e o gerenciamento dos dados do Hibernate.
 */
public class CoreBdUtil {

	private TLogger logger = TLogger.get(this.getClass());

	private static CoreBdUtil instance = null;

	private CoreBdUtil() {
	}

	/**
	 * Creates the instance lazily on first call. The check and the assignment are not
	 * synchronized.
	 */
	public static CoreBdUtil getInstance(){
		if(instance==null)
			instance = new CoreBdUtil();
		return instance;
	}

	/**
	 * Returns the session bound to the current context, so repeated calls in one context share a
	 * session and its transaction.
	 */
	public Session getSession() {
		return getSessionFactory().getCurrentSession();
	}

	public SessionFactory getSessionFactory() {
		// Looks up the factory in the Spring context on every call rather than caching it.
		SessionFactory sessionFactory = (SessionFactory) ConfApplicationContext.getBean("sessionFactory");
		return sessionFactory;
	}
	
	/**
	 * Casts to SessionImpl to reach the JDBC connection, which only works when the current session
	 * is that implementation.
	 */
	public Connection getConnection() {
		SessionImpl sessionImpl=(SessionImpl)getSession();                       
		return sessionImpl.connection();     
	}
	
	public List<Class> getMappedClass() {
		return Context.get(ServiceHibernateImpl.class).getMappedClass();
	}
	
	public String getIdProperty(Class voClass) {
		return Context.get(ServiceHibernateImpl.class).getIdProperty(voClass);
	}
}
