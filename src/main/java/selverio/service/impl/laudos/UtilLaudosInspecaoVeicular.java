/*
 * Looks up the expiry period configured for an inspection type and company whose year range covers
 * the vehicle's age, and returns it as an int.
 */
package selverio.service.impl.laudos;

import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesInspecaoVeicularVencimentos;
import selverio.model.vo.TipoInspecao;

public class UtilLaudosInspecaoVeicular {

	public Integer findDiasVencimentoPorIdadeVeiculo(TipoInspecao tipoInspecao, Integer idade, Empresa empresa) throws ExceptionService {
		String hql = " select vencimentos " + 
					 " from OpcoesInspecaoVeicularVencimentos vencimentos " + 
					 " where  vencimentos.tipoInspecao = :tipoInspecao " + 
					 " and  :idade between vencimentos.anoInicial and vencimentos.anoFinal " + 
					 " and  vencimentos.opcoesInspecaoVeicular.empresa = :empresa";
		// The age is bound as a long, so a null idade fails on unboxing; between is inclusive, so
		// age 5 matches both a 3 to 7 and a 5 to 10 range.
		List aux = CoreBdUtil.getInstance().getSession().createQuery(hql)
					 .setEntity("tipoInspecao", tipoInspecao)
					 .setLong("idade", idade)
					 .setEntity("empresa", empresa)
					 .list();
		// No match gives null; two or more matches, as with overlapping ranges, raise an
		// ExceptionService, and a single match gives its period.
		if (aux.isEmpty()) {
			return null;
		} else if (aux.size() > 1) {
			throw new ExceptionService("Existem dois vencimentos para o tipo de inspeção: "+ tipoInspecao.getDescricao());
		} else {
			OpcoesInspecaoVeicularVencimentos op = (OpcoesInspecaoVeicularVencimentos) aux.get(0);
			return op.getPeriodo().intValue();
		}
		
	}
}
