/*
 * Maintenance of collaborators' advance percentages. A lookup of collaborators by advance type and
 * company is delegated to UtilityManutencaoAdiantamentoSalario. The other operation is an undo: it
 * deletes a maintenance record after it has put every changed collaborator back on the percentage
 * stored in that record's items.
 */
package selverio.service.impl.rh.calculofolha;

import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAltercaoValoresAdd;
import selverio.model.vo.ManutencaoValoresPercAddSalario;

import java.util.ArrayList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceManutencaoValoresPercAddSalario extends CoreService {

    public static final String FIND_COLABORADORES_PERC_ADD = "findColaboradoresPercAdd";
    public static final String DELETAR_MANUTENCAO_VALORES_ADD_SALARIO = "deletarManutencaoValoresAddSalario";

    public List findColaboradoresPercAdd(CoreRequestContext request) {
        Short tipoAdiantamento = (Short) request.getAttribute("tipoAdiantamento");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return new UtilityManutencaoAdiantamentoSalario().findColaboradorPerfilAdiantamentoSalario(tipoAdiantamento, empresa);
    }

    /**
     * Each item's valorAnterior is written back to its collaborator's percValorAdiantamento, and
     * all the collaborators are saved before the record is deleted. The previous values are read
     * from the record's items, so they must be applied before the record goes. A collaborator
     * listed in two items ends with the value from the later item and is saved twice.
     */
    public void deletarManutencaoValoresAddSalario(CoreRequestContext request) throws ExceptionDatabase {
        ManutencaoValoresPercAddSalario vo = (ManutencaoValoresPercAddSalario) request.getAttribute("vo");

        List<Colaborador> colaboradores = new ArrayList<Colaborador>();

        for (ItemAltercaoValoresAdd item : vo.getItensAlteracao()) {
            Colaborador col = item.getColaborador();
            col.setPercValorAdiantamento(item.getValorAnterior());
            colaboradores.add(col);
        }
        for (Colaborador c : colaboradores) {
            CoreDAOFactory.getInstance().getDAOColaborador().saveOrUpdate(c);
        }
        CoreDAOFactory.getInstance().getDAOManutencaoValoresPercAddSalario().delete(vo);
    }

}
