/*
 * Builds cost-center movement items for a list of workers, each with zero allocated days, and
 * looks up a worker's cost center from the movement with the latest periodo.
 */
package selverio.service.impl.rh.movimentocentrocustocolaborador;

import selverio.model.vo.CentroCusto;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ItemMovCentroCustoColaborador;

import java.util.ArrayList;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

public class UtilityMovimentoCentroCusto {
	
	public List criarMovimentoCentroCusto(List colaboradores){
		List aux = new ArrayList();
		for (Object obj : colaboradores) {
			Colaborador colaborador = (Colaborador) obj;
			ItemMovCentroCustoColaborador item = new ItemMovCentroCustoColaborador();
			item.setColaborador(colaborador);
			item.setNrDiasAlocado(0.0);
			aux.add(item);
		}
		return aux;
		
	}
	
	/**
	 * The subquery picks the greatest periodo among the worker's ColaboradorCentroCusto rows, and
	 * the outer query returns the centroCusto of that row. uniqueResult gives null when the worker
	 * has no movement and fails if two movements share the latest periodo.
	 */
	public CentroCusto findUltimoCentroCusto(Colaborador colaborador) {
		String hql  
		= " select mov.centroCusto "
		+ " from ColaboradorCentroCusto mov "
		+ " where "
		+ " mov.colaborador = :colaborador "
		+ " and "
		+ " mov.periodo = (select max(m.periodo) "
		+ "                from ColaboradorCentroCusto m "
		+ "                where "
		+ "                m.colaborador = mov.colaborador ) ";
		return (CentroCusto) CoreBdUtil.getInstance().getSession().createQuery(hql).setParameter("colaborador", colaborador)
				.uniqueResult();
	}

}
