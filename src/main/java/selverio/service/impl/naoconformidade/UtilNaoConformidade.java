package selverio.service.impl.naoconformidade;

import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.NaoConformidade;

import org.hibernate.Query;
import org.hibernate.Session;

class UtilNaoConformidade {

	public List findGrupo(NaoConformidade naoConformidade) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("SELECT n FROM NaoConformidade n  WHERE  n = :naoConformidade ");
		q.setEntity("naoConformidade", naoConformidade);
		return q.list();
	}

	public NaoConformidade findMaxGrupo() {
		Session s = CoreBdUtil.getInstance().getSession();
		// Returns the row holding the highest codigo; uniqueResult throws if several rows share
		// that codigo, and gives null when the table is empty.
		Query q = s.createQuery("SELECT n FROM NaoConformidade n  WHERE n.codigo = (SELECT max(n.codigo) FROM NaoConformidade n)");
		return (NaoConformidade)q.uniqueResult();
	}

	public String findMaxNaoConformidade(String codigo, String n){
		// Takes the largest 8-character substring starting at position 5 among codes of the group
		// plus exactly two characters; comparison is textual, so "9" sorts above "10".
		// Each underscore in LIKE matches one character, so group "AB" matches "ABxy" only. With
		// no match the result is "0".
		String ret = maxParte(codigo + "__", 5);
		return ret;
	}

	
	public String completaNaoConformidade(String codigo) {
		String ret = maxParte(codigo + "__", 5);
		return ret;
	}

	public String completaElemNaoConformidade(String codigo) {
		// Substring starts at position 3 and the pattern appends four characters, so element codes
		// are two characters longer than the group form used above.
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
		String max = (String) CoreBdUtil.getInstance().getSession().createQuery("SELECT max(n.codigo) FROM NaoConformidade n WHERE n.codigo like :codigo")
				.setString("codigo", padrao).uniqueResult();
		return max == null ? "0" : max.substring(inicio - 1, Math.min(max.length(), inicio + 7));
	}
}
