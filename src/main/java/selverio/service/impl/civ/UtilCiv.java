/*
 * Runs an HQL query on the CoreBdUtil session that returns every Civ whose ordemInspecao has the
 * given identifier, highest Civ identifier first.
 */
package selverio.service.impl.civ;

import java.util.List;

import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;

class UtilCiv {

	public List findCIVMesmaOS(Long idOrdemServico) {
			Session s = CoreBdUtil.getInstance().getSession();	
			String hql = "SELECT c " + 
						 " FROM Civ c " +
						 " INNER JOIN c.ordemInspecao os " +
						 " WHERE os.identificador = :idOrdemServico " +
						 " ORDER BY c.identificador desc"; 
			Query q = s.createQuery(hql); 
			// A null id throws NullPointerException on unboxing here.
			q.setLong("idOrdemServico", idOrdemServico.longValue());
			List aux = q.list();								
			return aux;
	}
		
}
