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
		// The part starts at position 5, so codigo "AB01XY" yields "XY". When no row matches,
		// the result is "0".
		// Each underscore in the LIKE pattern matches exactly one character. With codigo "AB01",
		// the pattern "AB01__" matches "AB0107" but not "AB017".
		String ret = maxParte(codigo + "__", 5);

		return ret;
	}

	public String completaEvidenciaObjetiva(String codigo) {
		String ret = maxParte(codigo + "__", 5);
		return ret;
	}

	public String completaElemEvidenciaObjetiva(String codigo) {
		// Starts at position 3 to suit a two-character prefix followed by four characters. For
		// example, "AB" with pattern "AB____" matches "AB0107" and yields "0107".
		String ret = maxParte(codigo + "____", 3);
		return ret;
	}

	/**
	 * The part of the highest code matching the pattern from position inicio on, at most 8
	 * characters, or "0" when none matches. Every code the pattern matches shares its prefix and
	 * length, so this is the highest such part; it is cut here because Firebird has no
	 * substring(text, start, length) for the query to call.
	 */
	private String maxParte(String padrao, int inicio) {
		String max = (String) CoreBdUtil.getInstance().getSession().createQuery("SELECT max(n.codigo) FROM EvidenciaObjetiva n WHERE n.codigo like :codigo")
				.setString("codigo", padrao).uniqueResult();
		return max == null ? "0" : max.substring(inicio - 1, Math.min(max.length(), inicio + 7));
	}
}
