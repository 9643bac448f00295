package selverio.service.impl.esocial.exclusaoeventos;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import selverio.model.vo.Empresa;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.ExclusaoEventosEsocial;
import selverio.model.vo.TipoEventoEsocial;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

/**
 * Builds the S-3000 (exclusion of events) pre-event of an exclusion record.
 */
public class UtilityGeracao3000 {

    /**
     * When the record names the transmitted event to exclude, one pre-event is created in that
     * event's environment and chained after the event's pre-event, so the excluded event is no
     * longer the tail of its chain. A record given only by receipt number gets one pre-event for
     * each environment.
     */
    public void geracaoEventoS3000(ExclusaoEventosEsocial vo, Usuario usuario, Empresa empresa) throws ExceptionService, ExceptionDatabase {
        // With no event to exclude, or an event without a pre-event, the record falls through to
        // the path below that creates one pre-event per environment.
        EsocPreEvento anterior = vo.getEsocEventoAExcluir() != null ? vo.getEsocEventoAExcluir().getPreEvento() : null;
        if (anterior != null) {
            // The new pre-event takes the environment of the excluded event's pre-event, so only
            // that environment gets an exclusion.
            EsocPreEvento preEvento = createNewPreEvento(vo, usuario, empresa, anterior.getEventoProdRestritaProducao());
            preEvento.setEventoAnterior(anterior);
            // Saved first, and the returned instance is the one linked from the previous
            // pre-event, so the successor link points to the stored object.
            preEvento = (EsocPreEvento) CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
            anterior.setEventoPosterior(preEvento);
            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(anterior);
            return;
        }
        // Each environment is saved on its own; if the second save throws, the test-environment
        // pre-event has already been handed to the DAO.
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(createNewPreEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue()));
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(createNewPreEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue()));
    }

    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * The unsaved inclusion pre-event of the exclusion, linked to the record and to its worker.
     */
    private EsocPreEvento createNewPreEvento(ExclusaoEventosEsocial vo, Usuario usuario, Empresa empresa, Short prodEvento) throws ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        // Registration and validity start are both the current moment, not a date read from the
        // record.
        pre.setDataCadastro(new Date());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Exclusao Eventos Esocial");
        // Throws NullPointerException if the record has no identifier yet, so it must be stored
        // before this runs.
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(getTipoEventoESocial(ConstantsESocial.REGISTRO_3000));
        pre.setExclusaoEventos(vo);
        pre.setColaborador(vo.getColaborador());
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }
}
