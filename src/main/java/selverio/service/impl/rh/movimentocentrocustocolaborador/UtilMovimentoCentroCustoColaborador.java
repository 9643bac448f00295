/*
 * Wraps each worker of a list in a new cost-center movement item with zero allocated days, keeping
 * input order; an empty list gives an empty result.
 */
package selverio.service.impl.rh.movimentocentrocustocolaborador;

import selverio.model.vo.Colaborador;
import selverio.model.vo.ItemMovCentroCustoColaborador;

import java.util.ArrayList;
import java.util.List;

public class UtilMovimentoCentroCustoColaborador {
	
	public List criarMovimentoCentroCusto(List colaboradores){
		List aux = new ArrayList();
		// Each element is cast to Colaborador, so an element of any other type makes the loop
		// throw ClassCastException.
		for (Object obj : colaboradores) {
			Colaborador colaborador = (Colaborador) obj;
			ItemMovCentroCustoColaborador item = new ItemMovCentroCustoColaborador();
			item.setColaborador(colaborador);
			item.setNrDiasAlocado(0.0);
			aux.add(item);
		}
		return aux;
		
	}

}
