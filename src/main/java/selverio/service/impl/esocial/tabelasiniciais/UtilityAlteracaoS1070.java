/*
 * Turns the open, receipted pre-event of a process table record into a chained alteration
 * pre-event. gerarEventoAlteracaoEsocial scans the record's pre-events for the one in the caller's
 * company group that has no successor and an eventoProdRestritaProducao equal to tipo. It then has
 * createNewPreEventoEmpRh build the successor, which resolves the group's head company, loads the
 * event type by a fixed key and attaches the origin record through setOrigem. Both pre-events are
 * linked to each other before the older one is saved.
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
import selverio.model.vo.TabelaProcessosEsoc;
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

public class UtilityAlteracaoS1070 {

    public void gerarEventoAlteracaoEsocial(TabelaProcessosEsoc vo, Usuario usuario, Short tipo, Date dataInicio,
            Date dataFinal, Empresa empresa) throws ExceptionService, ExceptionEsocial, ExceptionDatabase, ExceptionReflection {
        // An empty list is treated the same as an unreceipted last event: there is nothing to
        // chain after, so the call fails before scanning.
        if (vo.getPreEventosEsocial().isEmpty()) {
            throw new ExceptionService("Ultimo Evento ainda não autorizado");
        }

        // If no pre-event passes both filters below, the loop ends and the method returns without
        // creating or saving anything.
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
           // Matching is by company group, not by company. A pre-event stored under any company of
           // the caller's group qualifies, for example one saved under the head company while the
           // caller passes another company of the same group.
           if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                // Only a chain tail (no eventoPosterior) for the same tipo is a candidate. The
                // first such pre-event decides the outcome, because both branches below leave the
                // method.
                if (esocPreEvento.getEventoPosterior() == null && esocPreEvento.getEventoProdRestritaProducao().equals(tipo)) {
                    // A null or empty receipt number means the tail was not accepted yet, so no
                    // alteration may follow it and the exception below is thrown instead.
                    if ((esocPreEvento.getEsocEvento() != null) && (esocPreEvento.getEsocEvento().getNrRecibo() != null) && (!esocPreEvento.getEsocEvento().getNrRecibo().isEmpty())) {
                        EsocPreEvento newPreEvento = createNewPreEventoEmpRh(vo, usuario, tipo, dataInicio, dataFinal, empresa);
                        newPreEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                        // Links are set on both sides before saving. Only the older pre-event is
                        // passed to saveOrUpdate here, and the new one is reachable from it
                        // through eventoPosterior.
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
    
    /**
     * Fetches the group service from the application context on each call and returns whatever
     * that service reports as the head company for emp.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        ServiceGrupoEmpresaImpl serviceGrupoEmpresa = Context.get(ServiceGrupoEmpresaImpl.class);
        return serviceGrupoEmpresa.getEmpresaMatriz(emp);
    }

    /**
     * Builds the successor pre-event in memory. dataCadastro comes from the record's own start
     * date, while the validity window comes from the arguments.
     */
    private EsocPreEvento createNewPreEventoEmpRh(TabelaProcessosEsoc vo, Usuario usuario, Short prodEvento, Date dataInicio, Date dataFinal, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(vo.getDataInicio());
        // A null dataFinal leaves the validity end unset on the new pre-event.
        if (dataFinal != null) {
            pre.setDataFimVal(dataFinal);
        } else {
            pre.setDataFimVal(null);
        }
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(dataInicio);
        pre.setDesativarEnvio((short) 0);
        // The new pre-event is owned by the head company of the caller's company, not by the
        // caller's company itself.
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Tabela Processo");
        // The source record's identifier and canonical class name are stored for tracing back to
        // it; a null identificador would make toString throw.
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type is always loaded by the fixed primary key 10, whatever tipo or record is
        // passed.
        pre.setTipoEventoEsocial(getTipoEventoESocial(10l));
        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Sets exactly one origin link, chosen by the first instanceof test that matches in the order
     * written. Any unlisted type raises ExceptionEsocial with
     * ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL. Here vo is a TabelaProcessosEsoc, which
     * reaches the tabelaProcesso branch unless it also matches an earlier type.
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
        } else if (vo instanceof TabelaProcessosEsoc) {
            preEvento.setTabelaProcesso((TabelaProcessosEsoc) vo);
        } else {
            throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);
        }

    }

}
