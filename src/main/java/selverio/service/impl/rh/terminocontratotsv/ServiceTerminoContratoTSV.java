/*
 * Records and undoes the end of a contract held as a TerminoTrabalhadorSemVinculo. Saving stores
 * the record and then marks its Colaborador with the end date as dismissal date and the situation
 * whose key is 3. Deleting gathers the collaborator events from the record's items, deletes the
 * record, then deletes only the events dated exactly on the payment date, and finally calls two
 * DAO updates on the collaborator.
 */
package selverio.service.impl.rh.terminocontratotsv;

import selverio.model.vo.Colaborador;
import selverio.model.vo.EventoColaborador;
import selverio.model.vo.ItemTerminoTrabalhadorSemVinculo;
import selverio.model.vo.SituacaoColaborador;
import selverio.model.vo.TerminoTrabalhadorSemVinculo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceTerminoContratoTSV extends CoreService {

    public static final String SALVAR_TERMINO_TSV = "salvarTerminoTSV";
    public static final String EXCLUIR_TERMINO_TSV = "excluirRescisao";

    public Object salvarTerminoTSV(CoreRequestContext r) throws ExceptionService, ExceptionDatabase {
        TerminoTrabalhadorSemVinculo vo = (TerminoTrabalhadorSemVinculo) r.getAttribute("vo");

        // vo is replaced by the saved instance returned by simpleSave, and the collaborator is
        // then read from that instance.
        vo = (TerminoTrabalhadorSemVinculo) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOTerminoTrabalhadorSemVinculo(), vo);

        Colaborador colaborador = vo.getColaborador();
        colaborador.setDataDemissao(vo.getDataTermino());
        // The situation is loaded by primary key 3 on every save rather than being cached.
        colaborador.setSituacaoColaborador((SituacaoColaborador) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOSituacaoColaborador(), 3l));
        colaborador = (Colaborador) CoreDAOFactory.getInstance().getDAOColaborador().saveOrUpdate(colaborador);

        return vo;
    }

    public void excluirRescisao(CoreRequestContext request) throws ExceptionService {
        TerminoTrabalhadorSemVinculo vo = (TerminoTrabalhadorSemVinculo) request.getAttribute("vo");

        // The payment date and the item events are read before simpleDelete runs, so the event
        // filter uses the values the record had when it was passed in.
        Date dataPagamento = vo.getDataPagamento();
        List<EventoColaborador> evts = new ArrayList<>();
        for (ItemTerminoTrabalhadorSemVinculo item : vo.getItensTerminoTsv()) {
            evts.add(item.getEventoColaborador());
        }
        Colaborador colaborador = vo.getColaborador();
        simpleDelete(CoreDAOFactory.getInstance().getDAOTerminoTrabalhadorSemVinculo(), vo);
        // Events are deleted after the record itself, and the two collaborator updates run last.
        deletarEventoColaboradorRecisao(evts, dataPagamento);
        CoreDAOFactory.getInstance().getDAOTerminoTrabalhadorSemVinculo().updateDataDemissaoColaborador(colaborador);
        CoreDAOFactory.getInstance().getDAOTerminoTrabalhadorSemVinculo().updateSituacaoColaborador(colaborador);
    }

    private void deletarEventoColaboradorRecisao(List<EventoColaborador> evts, Date dataPagamento) throws ExceptionService {
        List<EventoColaborador> aux = new ArrayList<EventoColaborador>();
        for (EventoColaborador evt : evts) {
            System.err.println(evt.getIdentificador());
            // Date.equals compares to the millisecond, so an event whose start is the payment date
            // at another time of day is not deleted; a null start date skips the event.
            if (evt.getDataInicial() != null && evt.getDataInicial().equals(dataPagamento) && evt.getDataFinal().equals(dataPagamento)) {
                aux.add(evt);
            } else {
                // Events that are kept are only reported on standard error with their event
                // description.
                System.err.println(" Este não faz parte: " + evt.getTipoCalculoEvento().getEvento().getDescricao());
            }
        }
        // Deletion happens in a second pass, so an ExceptionService on one event leaves the later
        // events in place.
        for (EventoColaborador eventoColaborador : aux) {
            simpleDelete(CoreDAOFactory.getInstance().getDAOEventoColaborador(), eventoColaborador);
        }
    }
}
