package selverio.service.impl.condicoespagamento;

import java.util.List;

import selverio.database.mentor.CoreBdUtil;

public class UtilityCondicoesPagamento {

	public List findCondicoesPagamentoSaida(){
		String hql = " from CondicoesPagamento c " + " where " + " c.tipoCondSaida = :sim " + " and " 
                   + " c.ativo = :sim ";
		// One parameter serves both flags, so a condition is listed only when both its type flag
		// and its active flag equal 1.
		return CoreBdUtil.getInstance().getSession().createQuery(hql).setShort("sim", (short) 1).list();
	}
	
	public List findCondicoesPagamentoEntrada(){
		// Same rule as the exit query, but filtered on the entry-type flag instead.
		String hql = " from CondicoesPagamento c " + " where " + " c.tipoCondEntrada = :sim " + " and " 
					 + " c.ativo = :sim ";
		return CoreBdUtil.getInstance().getSession().createQuery(hql).setShort("sim", (short) 1).list();
	}
	
}
