/*
 * Appends a new eSocial pre-event to a Funcao's chain after the latest accepted one.
 * gerarEventoAlteracaoEsocial finds the open pre-event for the caller's company group and tipo,
 * checks that its event holds a receipt number, and asks createNewPreEventoEmpRh for a successor.
 * The builder takes its company from the matriz of the empresa argument, its event type from a
 * fixed primary key, and its origin link from setOrigem. The old pre-event is then pointed at the
 * new one and saved.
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

public class UtilityAlteracaoS1030 {

    /**
     * Only the first pre-event in the same company group, without a successor and with
     * eventoProdRestritaProducao equal to tipo, is acted on. A non-empty list with no such entry
     * ends silently with no new pre-event.
     */
    public void gerarEventoAlteracaoEsocial(Funcao vo, Usuario usuario, Short tipo, Date dataInicio, Date dataFinal, Empresa empresa) throws ExceptionService, ExceptionEsocial, ExceptionDatabase, ExceptionReflection {
        if (!vo.getPreEventosEsocial().isEmpty()) {
            for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
                if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                    if ((esocPreEvento.getEventoPosterior() == null)) {
                        if (esocPreEvento.getEventoProdRestritaProducao().equals(tipo)) {
                            // A successor is built only if the matched pre-event's event exists
                            // and has a non-empty receipt number. If not, the exception below
                            // aborts the call instead of looking for another candidate.
                            if ((esocPreEvento.getEsocEvento() != null) && (esocPreEvento.getEsocEvento().getNrRecibo() != null) && (!esocPreEvento.getEsocEvento().getNrRecibo().isEmpty())) {
                                EsocPreEvento newPreEvento = createNewPreEventoEmpRh(vo, usuario, tipo, dataInicio, dataFinal, empresa);
                                // The new pre-event is an alteration when it keeps the
                                // predecessor's validity start, and an inclusion otherwise. For
                                // example, an unchanged start gives TIPO_EVENTO_ALTERACAO, and a
                                // shifted start gives TIPO_EVENTO_INCLUSAO.
                                if (newPreEvento.getDataInicioVal().equals(esocPreEvento.getDataInicioVal())) {
                                    newPreEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                                } else {
                                    newPreEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                                }

                                // The two-way link is set before the save. saveOrUpdate receives
                                // only the predecessor, and the new pre-event hangs off it via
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
            // An empty pre-event list fails with the same message used for an unreceipted last
            // event.
            throw new ExceptionService("Ultimo Evento ainda não autorizado");
        }
    }
    
       /**
        * Looks up the group-company service in Context and returns the matriz that it reports for
        * emp.
        */
       private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * The pre-event's company is the matriz of the empresa passed in, so it follows the caller's
     * company rather than the Funcao's. dataCadastro comes from the Funcao's own start date, and
     * the validity window comes from dataInicio and dataFinal.
     */
    private EsocPreEvento createNewPreEventoEmpRh(Funcao vo, Usuario usuario, Short prodEvento, Date dataInicio, Date dataFinal, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(vo.getDataInicio());
        // Either path copies dataFinal unchanged, null included.
        if (dataFinal != null) {
            pre.setDataFimVal(dataFinal);
        } else {
            pre.setDataFimVal(null);
        }
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(dataInicio);
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Função");
        // The Funcao needs a non-null identificador, since toString is called on it.
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type is loaded by primary key 5 each time a pre-event is built.
        pre.setTipoEventoEsocial(getTipoEventoESocial(5L));
        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Attaches the entity to the matching origin field by checking its runtime type in order, and
     * throws ExceptionEsocial when no branch applies.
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

}
