/*
 * Builds and persists eSocial pre-event records for a holiday suspension (SuspensaoFerias), either
 * as a test/production pair of inclusion records or as alteration records chained after the last
 * start or end record. Both paths use createNewPreEventoColaborador, which sets the group-service
 * company, the event type loaded by primary key 17, the suspension back-link and the afastamento
 * type. It derives the validity start and the retification data from the tipo argument. For the
 * start type it copies the receipt of the last 2230 record of the linked FeriasColaborador in the
 * same company group and environment. Records are saved through the EsocPreEvento DAO's
 * saveOrUpdate.
 */
package selverio.service.impl.esocial.suspensaoferias;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.Empresa;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.FeriasColaborador;
import selverio.model.vo.SuspensaoFerias;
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

public class UtilityGeracaoEventoSuspensaoFerias {

    /**
     * Gera os dois eventos de suspensão de férias. Um para produção real e outro para
     * produção de teste
     * 
     * @param vo           - VO de evento
     * @param usuario      - Usuario
     * @param empresa      - Empresa
     * @param tipo         - Tipo da suspensão (início ou fim)
     *
     * @throws ExceptionEsocial
     * @throws ExceptionReflection
     * @throws ExceptionService
     * @throws ExceptionDatabase
     */
    public void geracaoEventoS2230SuspensaoFerias(SuspensaoFerias vo, Usuario usuario, Empresa empresa, Short tipo) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        
        // Test environment first, then production; both receive the same tipo, so the pair shares
        // the same validity date and retification setting.
        EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), tipo, (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
        
        preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), tipo, (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
    }

    /**
     * Pre-events are registered under the company the group-company service returns for the given
     * one, not directly under the argument.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        ServiceGrupoEmpresaImpl serviceGrupoEmpresa = Context.get(ServiceGrupoEmpresaImpl.class);
        return serviceGrupoEmpresa.getEmpresaMatriz(emp);
    }

    /**
     * Shared builder in which tipo drives three things: the validity start, the retification flag
     * with its receipt, and tipoAfastamento. The returned object is not persisted here.
     */
    private EsocPreEvento createNewPreEventoColaborador(
            SuspensaoFerias vo,
            Usuario usuario,
            Empresa empresa,
            Short prodEvento,
            Short tipo,
            Short eventoRetificacao) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        // With tipo equal to SUSPENSAO_FERIAS_INICIO the record is valid from the suspension date;
        // any other value, for example SUSPENSAO_FERIAS_FIM, uses the suspension's end date.
        if(tipo.equals(ConstantsESocial.SUSPENSAO_FERIAS_INICIO)){
            pre.setDataInicioVal(vo.getDataSuspensao());
        }else{
            pre.setDataInicioVal(vo.getDataFimSuspensao());
        }           
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);

        pre.setDescricaoEntidade("Suspenção de Ferias");
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(getTipoEventoESocial(17L));

        // A start-of-suspension record is always sent as a retification of the holiday's 2230
        // record, carrying flag 1 and that record's receipt; every other tipo gets flag 0 and no
        // receipt.
        if(tipo.equals(ConstantsESocial.SUSPENSAO_FERIAS_INICIO)){
            pre.setEventoRetificacao((short)1);
            // The receipt is searched among the pre-events of vo.getFerias(), the linked holiday
            // entity, not among the suspension's own pre-events.
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo.getFerias(), prodEvento, empresa, tipo));
        }else{
            pre.setEventoRetificacao((short)0);
        }
        // tipo is stored as tipoAfastamento, which the retification methods later filter on to
        // tell start records from end records.
        pre.setTipoAfastamento(tipo);
        
        setOrigem(pre, vo);
        return pre;
    }
    
    /**
     * Returns a receipt from the first pre-event of the holiday entity that matches the company
     * group, the environment and REGISTRO_2230 and has no successor. A match without an EsocEvento
     * gives an empty string, and a match with one gives its nrRecibo. When nothing matches, the
     * literal "ERRO" is returned.
     */
    private String getReciboRetificacao(FeriasColaborador vo, Short prodEvento, Empresa empresa, Short tipoAfastamento) {
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())
                    && esocPreEvento.getEventoPosterior() == null
                    && esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2230)
                    && esocPreEvento.getEventoProdRestritaProducao().equals(prodEvento)){
                if(esocPreEvento.getEsocEvento() == null){
                    return "";
                }
                return esocPreEvento.getEsocEvento().getNrRecibo();
                }
        }
        return "ERRO";
    }
    
    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(
                CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Accepts any InterfaceVOEsocial, but only a SuspensaoFerias is linked as the pre-event's
     * origin; any other type raises ExceptionEsocial with the not-mapped-entity code.
     */
    private void setOrigem(EsocPreEvento preEvento, InterfaceVOEsocial vo) throws ExceptionEsocial {
        if (vo instanceof SuspensaoFerias) {
            preEvento.setSuspensaoFerias((SuspensaoFerias) vo);
            return;
        }
        throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);
    }

  /**
     * Gera evento de retificação do evento de início da suspensão de férias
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
    public void geracaoEventoRetificacaoS2230Inicio(SuspensaoFerias vo, Usuario usuario, Empresa empresa, Short tipoEvento) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        // Selects chain ends (no eventoPosterior) with the same company group, record type
        // REGISTRO_2230, start afastamento type and requested environment; each one gets an
        // alteration successor.
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())
                    && esocPreEvento.getEventoPosterior() == null
                    && esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2230)
                    && esocPreEvento.getTipoAfastamento().equals(ConstantsESocial.SUSPENSAO_FERIAS_INICIO)
                    && esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento)) {
                // A match whose EsocEvento is missing or has an empty receipt stops the loop with
                // ExceptionService, and successors linked for earlier matches have already been
                // saved by then.
                if (esocPreEvento.getEsocEvento() != null && esocPreEvento.getEsocEvento().getNrRecibo() != null && !esocPreEvento.getEsocEvento().getNrRecibo().isEmpty()) {
                    // Passes ConstantsESocial.AF_SAIDA as tipo, so the new record's validity date,
                    // retification flag and tipoAfastamento follow from how that constant compares
                    // with SUSPENSAO_FERIAS_INICIO in the builder.
                    EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, ConstantsESocial.AF_SAIDA,(short) 1);
                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                    preEvento.setEventoAnterior(esocPreEvento);
                    // Setting the successor marks the previous record as no longer the chain end,
                    // so a later call picks the new record instead.
                    esocPreEvento.setEventoPosterior(preEvento);
                    // Only the previous record goes to saveOrUpdate; the new one is attached to it
                    // through eventoPosterior.
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                } else {
                    throw new ExceptionService("Ultimo Evento ainda não autorizado");
                }
            }
        }
    }

    /**
     * Gera evento de retificação do evento de fim da suspensão de férias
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
    public void geracaoEventoRetificacaoS2230Fim(SuspensaoFerias vo, Usuario usuario, Empresa empresa, Short tipoEvento) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        // Same selection as the start retification, but restricted to records whose
        // tipoAfastamento is SUSPENSAO_FERIAS_FIM.
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())
                    && esocPreEvento.getEventoPosterior() == null
                    && esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2230)
                    && esocPreEvento.getTipoAfastamento().equals(ConstantsESocial.SUSPENSAO_FERIAS_FIM)
                    && esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento)) {
                if (esocPreEvento.getEsocEvento() != null && esocPreEvento.getEsocEvento().getNrRecibo() != null && !esocPreEvento.getEsocEvento().getNrRecibo().isEmpty()) {
                    // Passes ConstantsESocial.AF_RETORNO as tipo, so the builder takes the end
                    // date as validity start unless that constant equals SUSPENSAO_FERIAS_INICIO.
                    EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, ConstantsESocial.AF_RETORNO,(short) 1);
                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                    preEvento.setEventoAnterior(esocPreEvento);
                    esocPreEvento.setEventoPosterior(preEvento);
                    // Only the previous record is saved directly; the new alteration record hangs
                    // off it as eventoPosterior.
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                } else {
                    throw new ExceptionService("Ultimo Evento ainda não autorizado");
                }
            }
        }
    }

}
