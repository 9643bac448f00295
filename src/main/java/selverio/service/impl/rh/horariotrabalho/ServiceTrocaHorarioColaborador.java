/*
 * Saves an employee's work-schedule change and then copies the new schedule onto the employee
 * record. SALVAR_TROCA_HORARIO_COLABORADOR holds the name of the method it stands for.
 */
package selverio.service.impl.rh.horariotrabalho;

import selverio.model.vo.Colaborador;
import selverio.model.vo.TrocaHorarioColaborador;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceTrocaHorarioColaborador extends CoreService {

    public static final String SALVAR_TROCA_HORARIO_COLABORADOR = "salvarTrocaHorarioColaborador";

    /**
     * Expects the change in the "vo" attribute. The change is saved first, and the employee is
     * then taken from the saved object and updated with its schedule. The saved change is
     * returned.
     */
    public Object salvarTrocaHorarioColaborador(CoreRequestContext request) throws ExceptionDatabase {
        TrocaHorarioColaborador vo = (TrocaHorarioColaborador) request.getAttribute("vo");
        vo = (TrocaHorarioColaborador) CoreDAOFactory.getInstance().getDAOTrocaHorarioColaborador().saveOrUpdate(vo);
        Colaborador colaborador = vo.getColaborador();
        colaborador.setHorarioTrabalho(vo.getHorarioTrabalho());
        colaborador = (Colaborador) CoreDAOFactory.getInstance().getDAOColaborador().saveOrUpdate(colaborador);
        return vo;
    }

}
