/*
 * Lets the user attach receipt numbers by hand to events that have none, and undo that.
 * buscarEventosSemRecibo lists the candidate events, and setarRecibosEventos writes each item's
 * receipt and status and flags it as entered manually. excluirRecibosEsocial clears those fields,
 * puts the status back to STATUS_REJEITAO_401 and deletes the insertion record.
 */
package selverio.service.impl.esocial.migracaorecibo;

import com.touchcomp.basementor.constants.ConstantsESocial;
import selverio.model.vo.EsocEvento;
import selverio.model.vo.EsocInsercaoRecibo;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ItemEsocInsercaoRecibo;
import selverio.model.vo.TipoEventoEsocial;

import java.util.ArrayList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceEsocMigracaoRecibo extends CoreService{

    /**
     * Each constant holds the name of the method of the same name.
     */
    public static final String BUSCAR_EVENTOS_SEM_RECIBO = "buscarEventosSemRecibo";
    public static final String SETAR_RECIBOS_EVENTOS = "setarRecibosEventos";
    public static final String EXCLUIR_RECIBOS_ESOCIAL = "excluirRecibosEsocial";

    public List buscarEventosSemRecibo(CoreRequestContext r) {
        TipoEventoEsocial tipoEventoEsocial = (TipoEventoEsocial) r.getAttribute("tipoEvento");
        GrupoEmpresa grupoEmpresa = (GrupoEmpresa) r.getAttribute("grupoEmpresa");
        return new UtilityServiceMigracaoRecibo().findEventosSemRecibo(grupoEmpresa, tipoEventoEsocial);
    }

    /**
     * All items are updated in memory first, then each event is saved one by one.
     */
    public void setarRecibosEventos(CoreRequestContext r) throws ExceptionDatabase {
        EsocInsercaoRecibo vo = (EsocInsercaoRecibo) r.getAttribute ("vo");
        List<EsocEvento> esocs = new ArrayList<EsocEvento>();
        for(ItemEsocInsercaoRecibo item : vo.getItens()){
            String recibo = item.getRecibo();
            Long status = item.getStatus();
            EsocEvento evento = item.getEsocEvento();
            evento.setNrRecibo(recibo);
            evento.setStatus(status);
            evento.setInformarReciboManual((short)1);
            esocs.add(evento);
        }
        for(EsocEvento esoc : esocs){
            CoreDAOFactory.getInstance().getDAOEsocEvento().saveOrUpdate(esoc);
        }
    }

    /**
     * Resetting the status and clearing the receipt makes production events match
     * buscarEventosSemRecibo again.
     */
    public void excluirRecibosEsocial(CoreRequestContext r) throws ExceptionDatabase{
        EsocInsercaoRecibo vo = (EsocInsercaoRecibo) r.getAttribute ("vo");
        List<EsocEvento> esocs = new ArrayList<EsocEvento>();
        for(ItemEsocInsercaoRecibo item : vo.getItens()){
            EsocEvento esocEvento = item.getEsocEvento();
            esocEvento.setNrRecibo(null);
            esocEvento.setStatus(ConstantsESocial.STATUS_REJEITAO_401);
            esocEvento.setInformarReciboManual((short)0);
            esocs.add(esocEvento);
        }
        for(EsocEvento esoc : esocs){
            CoreDAOFactory.getInstance().getDAOEsocEvento().saveOrUpdate(esoc);
        }
        // The insertion record itself is removed after its events are reset.
        CoreDAOFactory.getInstance().getDAOEsocEvento().delete(vo);
    }

}
