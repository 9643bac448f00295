package selverio.dao.impl;

import java.sql.Timestamp;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class DaoSincronizacaoCupom extends CoreBaseDAO {

	/**
	 * Static, so every instance shares one entity class, and setting it for one caller changes it
	 * for all. It stays null until something assigns it.
	 */
	public static Class classDAO;

	public Class getVOClass() {
		return classDAO;
	}

	/**
	 * Runs an HQL query and returns each row as a map keyed by the query's aliases. With a null
	 * timestamp the query runs unfiltered.
	 */
	public List genericEntitySearch(String query, Timestamp ultimaSincronizacao) {
		if (ultimaSincronizacao != null) {
			// This text is appended as is, so the query must alias its entity as "generic" and
			// must not already have a where clause. Only rows whose update time is the
			// timestamp or later are returned.
			query += " where generic.dataAtualizacao >= :dataAtualizacao";
		}
		Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
		if (ultimaSincronizacao != null) {
			q.setTimestamp("dataAtualizacao", ultimaSincronizacao);
		}
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		return q.list();
	}

	/**
	 * The query must declare a ":identificador" parameter. Rows come back as alias-keyed maps.
	 */
	public List genericSearchByPrimaryKey(String query, Long identificador) {
		Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
		q.setLong("identificador", identificador);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		return q.list();
	}

	/**
	 * Merges into the current session, whose service transaction commits it. The object returned
	 * by merge is the managed one, so callers must use the returned value, not the argument.
	 */
	public Object simpleSaveEntity(Object entity) {
		Session session = CoreBdUtil.getInstance().getSession();
		entity = session.merge(entity);
		return entity;
	}
}
