/*
 * Creates a follow-up eSocial pre-event for an EsocCadastroLotacaoTributaria record once that
 * record's latest pre-event has been accepted, and chains the new one after it.
 * gerarEventoAlteracaoEsocial picks the open pre-event that belongs to the caller's company group
 * and whose eventoProdRestritaProducao matches tipo, and it requires a non-empty receipt number on
 * that pre-event's event. It then has createNewPreEventoEmpRh build the successor, which fills in
 * the company, the event type and the origin link through verificarEmpresaMatriz,
 * getTipoEventoESocial and setOrigem. The two pre-events are linked both ways and the older one is
 * saved.
 */
package selverio.service.impl.esocial.tabelasiniciais;

import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.EsocCadastroEstabelcimento;
import selverio.model.vo.EsocCadastroLotacaoTributaria;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.Funcao;
import selverio.model.vo.InfoHorarioTrabalho;
import selverio.model.vo.TipoCalculoEvento;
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

public class UtilityAlteracaoS1020 {

    /**
     * Scans the record's pre-events for one whose company is in the same group as empresa, that
     * has no successor yet and whose eventoProdRestritaProducao equals tipo, and handles only the
     * first such match. If the list is non-empty but nothing matches, the method returns without
     * creating anything.
     */
    public void gerarEventoAlteracaoEsocial(EsocCadastroLotacaoTributaria vo, Usuario usuario, Short tipo, Date dataInicio, Date dataFinal, Empresa empresa) throws ExceptionService, ExceptionEsocial, ExceptionDatabase, ExceptionReflection {
        if (!vo.getPreEventosEsocial().isEmpty()) {
            for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
                if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                    if ((esocPreEvento.getEventoPosterior() == null)) {
                        if (esocPreEvento.getEventoProdRestritaProducao().equals(tipo)) {
                            // The match counts as authorized only when its event exists and
                            // carries a non-empty receipt number. Otherwise the throw below ends
                            // the whole call, so no later pre-event in the list is tried.
                            if ((esocPreEvento.getEsocEvento() != null) && (esocPreEvento.getEsocEvento().getNrRecibo() != null) && (!esocPreEvento.getEsocEvento().getNrRecibo().isEmpty())) {
                                EsocPreEvento newPreEvento = createNewPreEventoEmpRh(vo, usuario, tipo, dataInicio, dataFinal);
                                // A start equal to the predecessor's marks a change to that same
                                // period, and any other start marks a new inclusion. For example,
                                // re-sending with the start date unchanged gives
                                // TIPO_EVENTO_ALTERACAO, and moving the start gives
                                // TIPO_EVENTO_INCLUSAO.
                                if (newPreEvento.getDataInicioVal().equals(esocPreEvento.getDataInicioVal())) {
                                    newPreEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                                } else {
                                    newPreEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                                }
                                // Links both ways before saving. Only the predecessor is passed to
                                // saveOrUpdate, and the new pre-event is reachable from it through
                                // eventoPosterior.
                                newPreEvento.setEventoAnterior(esocPreEvento);
                                esocPreEvento.setEventoPosterior(newPreEvento);
                                CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                                return;
                            }
                            throw new ExceptionService("Ultimo Evento ainda não autorizado");
                        }
                    }
                }
            }
        } else {
            // An entity with no pre-events at all is rejected with the same message as one whose
            // last event lacks a receipt.
            throw new ExceptionService("Ultimo Evento ainda não autorizado");
        }
    }
    
        /**
         * Builds the unsaved successor. The record's own start date becomes dataCadastro, the
         * caller's dates set the validity window, and the company is the matriz of the record's
         * own empresa, not the empresa given to the public method.
         */
        private EsocPreEvento createNewPreEventoEmpRh(EsocCadastroLotacaoTributaria vo, Usuario usuario, Short prodEvento, Date dataInicio, Date dataFinal) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(vo.getDataInicio());
        // Both branches leave dataFimVal equal to dataFinal, so a null end date stays null.
        if (dataFinal != null) {
            pre.setDataFimVal(dataFinal);
        } else {
            pre.setDataFimVal(null);
        }
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(dataInicio);
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(vo.getEmpresa()));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Lotação Tributaria");
        // identificador is dereferenced here, so the record must already have one or this line
        // fails.
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type is read from the database by primary key 4 on every call.
        pre.setTipoEventoEsocial(getTipoEventoESocial(4L));
        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Sets exactly one origin link by testing the runtime type in the listed order; a type outside
     * the list throws ExceptionEsocial.
     */
    private void setOrigem(EsocPreEvento preEvento, InterfaceVOEsocial vo) throws ExceptionEsocial {
        if (vo instanceof EmpresaRh) {
            preEvento.setEmpresaRH((EmpresaRh) vo);
        } else if (vo instanceof TipoCalculoEvento) {
            preEvento.setTipoCalculo((TipoCalculoEvento) vo);
        } else if (vo instanceof EsocCadastroEstabelcimento) {
            preEvento.setEstabelecimento((EsocCadastroEstabelcimento) vo);
        } else if (vo instanceof EsocCadastroLotacaoTributaria) {
            preEvento.setLotacaoTrbutaria((EsocCadastroLotacaoTributaria) vo);
        } else if (vo instanceof Funcao) {
            preEvento.setFuncao((Funcao) vo);
        } else if (vo instanceof InfoHorarioTrabalho) {
            preEvento.setInfoHorario((InfoHorarioTrabalho) vo);
        } else {
            throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);
        }
    }

   
    /**
     * Resolves the matriz for emp through the group-company service obtained from Context.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }
}
