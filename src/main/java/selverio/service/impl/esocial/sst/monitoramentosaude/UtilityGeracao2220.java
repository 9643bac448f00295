/*
 * Builds and persists eSocial pre-event records (EsocPreEvento) for an EsocMonitoramentoSaude
 * entity. It creates either a pair of new inclusion records or alteration records chained after
 * the current last records. Both public methods go through createNewPreEventoColaborador, which
 * fills the dates, the company returned by the group-company service, the event type loaded by
 * primary key 34 and the back-link to the entity. When its retification flag is 1, it also copies
 * the receipt number of the last 2220 record of the same environment. Records are stored through
 * the EsocPreEvento DAO's saveOrUpdate.
 */
package selverio.service.impl.esocial.sst.monitoramentosaude;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import selverio.model.vo.Empresa;
import selverio.model.vo.EsocMonitoramentoSaude;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.TipoEventoEsocial;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.EnumEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

public class UtilityGeracao2220 {

    /**
     * Gera os dois eventos de monitoramento de saude. Um para produção real e outro para
     * produção de teste
     * 
     * @param vo           - VO de evento
     * @param usuario      - Usuario
     * @param empresa      - Empresa
     *
     * @throws ExceptionEsocial
     * @throws ExceptionReflection
     * @throws ExceptionService
     * @throws ExceptionDatabase
     */
    public void geracaoEventoS2220(EsocMonitoramentoSaude vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        
        // The test-environment record is built and saved before the production one; both pass
        // retification flag 0, so neither looks up a previous receipt.
        EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), (short)0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
        
        // Reuses the local variable for the production record; the first record was already handed
        // to saveOrUpdate, so replacing the reference does not undo that call.
        preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short)0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
    }
    
    /**
     * Fetches the group-company service from the Spring context; pre-events are registered under
     * the company it returns for the argument, not under the argument itself.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        ServiceGrupoEmpresaImpl serviceGrupoEmpresa = Context.get(ServiceGrupoEmpresaImpl.class);
        return serviceGrupoEmpresa.getEmpresaMatriz(emp);
    }
    
    /**
     * Shared builder for both public methods: prodEvento selects the environment (test or
     * production value of EnumConstEventoProducao) and eventoRetificacao is 0 for a first
     * submission or 1 for a retification. The returned object is not persisted here.
     */
    private EsocPreEvento createNewPreEventoColaborador(
            EsocMonitoramentoSaude vo,
            Usuario usuario,
            Empresa empresa,
            Short prodEvento,
            Short eventoRetificacao) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        // Validity starts at the same instant as the registration date because both read the one
        // Date created above; the end of validity stays open as null.
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);

        pre.setDescricaoEntidade("Monitoramento Saude");
        // The source entity is identified by its identifier and class name, so
        // vo.getIdentificador() must be non-null for toString to succeed.
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(getTipoEventoESocial(34L));
        
        pre.setEventoRetificacao(eventoRetificacao);
        
        // Only a flag of exactly 1 triggers the receipt lookup; the calls from geracaoEventoS2220
        // pass 0 and leave numeroReciboRetificado unset.
        if (pre.getEventoRetificacao().equals((short) 1)) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo, prodEvento));
        }
        
        setOrigem(pre, vo);
        return pre;
    }
    
    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(
                CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }
    
    /**
     * Links the pre-event to the monitoring entity; a value that fails the instanceof check raises
     * ExceptionEsocial with the code for an entity not mapped to pre-event generation.
     */
    private void setOrigem(EsocPreEvento preEvento, EsocMonitoramentoSaude vo) throws ExceptionEsocial {
        if (vo instanceof EsocMonitoramentoSaude) {
            preEvento.setMonitoramento(vo);
            return;
        }
        throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);
    }
    
    /**
     * Scans the entity's pre-events for the first one of record type REGISTRO_2220 in the same
     * environment that has no successor, i.e. the current end of its chain, and returns its
     * EsocEvento receipt number. If nothing matches, the literal "ERRO" is returned.
     */
    private String getReciboRetificacao(EsocMonitoramentoSaude vo, Short prodEvento) {
        for (EsocPreEvento e : vo.getPreEventosEsocial()) {
            if (e.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2220)
                    && e.getEventoProdRestritaProducao().equals(prodEvento)
                    && e.getEventoPosterior() == null) {
                return e.getEsocEvento().getNrRecibo();
            }
        }
        return "ERRO";
    }

    /**
     * Gera evento de retificação do evento de monitoramento de saude
     * 
     * @param vo           - VO de evento
     * @param usuario      - Usuario
     * @param empresa      - Empresa
     * @param tipoEvento   - Tipo do evento
     *
     * @throws ExceptionEsocial
     * @throws ExceptionReflection
     * @throws ExceptionService
     * @throws ExceptionDatabase
     */
    public void geracaoEventoRetificacaoS2220(EsocMonitoramentoSaude vo, Usuario usuario, Empresa empresa, Short tipoEvento) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        // Every pre-event that is still a chain end (no eventoPosterior), belongs to the same
        // company group, has record type REGISTRO_2220 and matches the requested environment gets
        // an alteration successor.
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())
                    && esocPreEvento.getEventoPosterior() == null
                    && esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2220)
                    && esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento)) {
                // A successor is created only when the chain end already holds an EsocEvento with
                // a non-empty receipt; otherwise the loop stops with ExceptionService, and
                // successors linked for earlier matches have already been saved.
                if (esocPreEvento.getEsocEvento() != null && esocPreEvento.getEsocEvento().getNrRecibo() != null && !esocPreEvento.getEsocEvento().getNrRecibo().isEmpty()) {
                    // Built before the link below is set, so the receipt lookup inside the builder
                    // still sees this pre-event without a successor and copies its receipt number.
                    EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, (short) 1);
                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                    // Links both directions, so the previous record now has a successor and later
                    // scans no longer treat it as a chain end.
                    preEvento.setEventoAnterior(esocPreEvento);
                    esocPreEvento.setEventoPosterior(preEvento);
                    // Only the existing pre-event is passed to saveOrUpdate; the new record is
                    // attached to it as eventoPosterior rather than saved by a separate call.
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                } else {
                    throw new ExceptionService("Ultimo Evento ainda não autorizado");
                }
            }
        }
    }

}
