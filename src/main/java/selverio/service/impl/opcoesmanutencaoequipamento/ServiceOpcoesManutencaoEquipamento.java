/*
 * Returns every stored equipment-maintenance option through the DAO obtained from the DAO factory
 * singleton.
 */
package selverio.service.impl.opcoesmanutencaoequipamento;

import selverio.model.vo.OpcoesManutencEquip;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceOpcoesManutencaoEquipamento extends CoreService {

	public static final String FIND_ALL_OPCOES_MANUTENCAO_EQUIPAMENTO = "findAllOpcoesManutencaoEquipamento";

	public List<OpcoesManutencEquip> findAllOpcoesManutencaoEquipamento(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {
		// The cast is unchecked, so an element of another type would fail only when a caller reads
		// it, not here.
		return (List<OpcoesManutencEquip>) CoreDAOFactory.getInstance().getDAOOpcoesManutencEquip().findAll();
	}
}
