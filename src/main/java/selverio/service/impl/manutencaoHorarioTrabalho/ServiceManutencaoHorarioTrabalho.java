/*
 * Assigns one working schedule, taken from the request, to every collaborator in the request's
 * list and saves each collaborator on its own through the collaborator DAO.
 */
package selverio.service.impl.manutencaoHorarioTrabalho;

import selverio.model.vo.Colaborador;
import selverio.model.vo.HorarioTrabalho;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceManutencaoHorarioTrabalho extends CoreService {

    /**
     * Same text as the method name below, which is the form of operation name that execute takes
     * elsewhere in this code.
     */
    public static final String REPLICAR_COLABORADORES = "replicarColaboradores";

    public void replicarColaboradores(CoreRequestContext r) throws ExceptionService {
        List<Colaborador> colaboradores = (List<Colaborador>) r.getAttribute("colaboradores");
        HorarioTrabalho horarioTrabalho = (HorarioTrabalho) r.getAttribute("horarioTrabalho");
        // A missing list fails here with a NullPointerException. An empty list saves nothing.
        for (Colaborador colab : colaboradores) {
            colab.setHorarioTrabalho(horarioTrabalho);
            CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOColaborador(), colab);
        }

    }
}
