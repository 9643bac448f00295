/*
 * Runs HQL queries through the shared CoreBdUtil session to find the records tied to an inspection
 * order, the next compartment number and a company's latest decontamination.
 */
package selverio.service.impl.descontaminacao;

import java.util.ArrayList;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Cipp;
import selverio.model.vo.Civ;
import selverio.model.vo.Descontaminacao;
import selverio.model.vo.Empresa;
import selverio.model.vo.OrdemServicoInspecao;

public class UtilDescontaminacao {

	public Cipp findCippPorOs(OrdemServicoInspecao osInspecao) {
		
		String hql = " from Cipp cipp "
				+ " where cipp.ordem = :os ";
		
		// uniqueResult returns null when nothing matches and throws when more than one row
		// matches.
		return (Cipp)CoreBdUtil.getInstance().getSession().
			createQuery(hql).
				setEntity("os", osInspecao).
					uniqueResult();
		
	}

	public Civ findCivPorOs(OrdemServicoInspecao osInspecao) {
		
		String hql = " from Civ civ "
				+ " where civ.ordemInspecao = :os ";
		
		return (Civ)CoreBdUtil.getInstance().getSession().
			createQuery(hql).
				setEntity("os", osInspecao).
					uniqueResult();
		
	}

	public Integer buscaUltimoCompartimento() {
		// coalesce makes an empty table yield 1, and with a highest value of 7 the result is 8.
		String hql = " SELECT coalesce(MAX(p.nrCompartimento)+1,1) AS MaxCompatimento FROM ProcessoDescontaminacao as p";
		
		return (Integer)CoreBdUtil.getInstance().getSession().
				createQuery(hql).
					uniqueResult();
	}

	Object buscaUltimaDescontaminacao(Empresa empresa) {
		List list = new ArrayList();
		String hql = " SELECT d FROM Descontaminacao d WHERE d.empresa = :empresa ORDER BY d.identificador desc";
		
		// The company's identifier is bound as a long against d.empresa, and the descending order
		// makes the first row the one with the highest identificador.
		list = CoreBdUtil.getInstance().getSession().
					createQuery(hql).
						setLong("empresa",empresa.getIdentificador()).list();
		
		if (list != null && !list.isEmpty()){
			Descontaminacao d = (Descontaminacao)list.get(0);
			return d;
		}
		
		return null;
	}
}
