/*
 * Supplies the entity classes that ConfHibernate registers with Hibernate.
 */
package selverio.database.mentor.spring;

public interface ConfSpringVoClassProvider {

    public Class[] getVoClasses() throws Exception;
}
