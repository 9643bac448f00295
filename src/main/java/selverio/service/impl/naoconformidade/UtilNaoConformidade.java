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
		String hql = "SELECT coalesce(max(SUBSTRING(n.codigo, 5, 8)),0) FROM NaoConformidade n ";
		hql += " WHERE n.codigo like :codigo";
		
		// Each underscore in LIKE matches one character, so group "AB" matches "ABxy" only. With
		// no match coalesce yields 0; the cast to String assumes the database returns text.
		String ret = (String) CoreBdUtil.getInstance().getSession().createQuery(hql).setString("codigo", codigo + "__").uniqueResult();
		return ret;
	}

	
	public String completaNaoConformidade(String codigo) {
		String hql = "SELECT coalesce(max(SUBSTRING(n.codigo, 5, 8)),0) FROM NaoConformidade n ";
		hql += " WHERE n.codigo like :codigo";
		
		String ret = (String) CoreBdUtil.getInstance().getSession().createQuery(hql).setString("codigo", codigo + "__").uniqueResult();
		return ret;
	}

	public String completaElemNaoConformidade(String codigo) {
		// Substring starts at position 3 and the pattern appends four characters, so element codes
		// are two characters longer than the group form used above.
		String hql = "SELECT coalesce(max(SUBSTRING(n.codigo, 3, 8)),0) FROM NaoConformidade n ";
		hql += " WHERE n.codigo like :codigo";
		
		String ret = (String) CoreBdUtil.getInstance().getSession().createQuery(hql).setString("codigo", codigo + "____").uniqueResult();
		return ret;
	}
	
}
