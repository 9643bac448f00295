package selverio.service.impl.evidenciaobjetiva;

import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.EvidenciaObjetiva;

import org.hibernate.Query;
import org.hibernate.Session;

class UtilEvidenciaObjetiva {

	@SuppressWarnings("rawtypes")
	public List findGrupo(EvidenciaObjetiva evidenciaObjetiva) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("SELECT n FROM EvidenciaObjetiva n  WHERE  n = :evidenciaObjetiva ");
		q.setEntity("evidenciaObjetiva", evidenciaObjetiva);

		return q.list();
	}

	/**
	 * The comparison is on the text of codigo, so "9" sorts above "10". If several rows share the
	 * maximum code, uniqueResult fails.
	 */
	public EvidenciaObjetiva findMaxGrupo() {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("SELECT n FROM EvidenciaObjetiva n  WHERE n.codigo = (SELECT max(n.codigo) FROM EvidenciaObjetiva n)");

		return (EvidenciaObjetiva) q.uniqueResult();
	}

	/**
	 * Only codigo shapes the query, and n is not read.
	 */
	public String findMaxEvidenciaObjetiva(String codigo, String n) {
		// SUBSTRING starts at position 5, so codigo "AB01XY" yields "XY". When no row matches,
		// coalesce supplies 0.
		String hql = "SELECT coalesce(max(SUBSTRING(n.codigo, 5, 8)),0) FROM EvidenciaObjetiva n ";
		hql += " WHERE n.codigo like :codigo";

		// Each underscore in the LIKE pattern matches exactly one character. With codigo "AB01",
		// the pattern "AB01__" matches "AB0107" but not "AB017".
		String ret = (String) CoreBdUtil.getInstance().getSession().createQuery(hql).setString("codigo", codigo + "__").uniqueResult();

		return ret;
	}

	public String completaEvidenciaObjetiva(String codigo) {
		String hql = "SELECT coalesce(max(SUBSTRING(n.codigo, 5, 8)),0) FROM EvidenciaObjetiva n ";
		hql += " WHERE n.codigo like :codigo";

		String ret = (String) CoreBdUtil.getInstance().getSession().createQuery(hql).setString("codigo", codigo + "__").uniqueResult();
		return ret;
	}

	public String completaElemEvidenciaObjetiva(String codigo) {
		// Starts at position 3 to suit a two-character prefix followed by four characters. For
		// example, "AB" with pattern "AB____" matches "AB0107" and yields "0107".
		String hql = "SELECT coalesce(max(SUBSTRING(n.codigo, 3, 8)),0) FROM EvidenciaObjetiva n ";
		hql += " WHERE n.codigo like :codigo";

		String ret = (String) CoreBdUtil.getInstance().getSession().createQuery(hql).setString("codigo", codigo + "____").uniqueResult();
		return ret;
	}

}
