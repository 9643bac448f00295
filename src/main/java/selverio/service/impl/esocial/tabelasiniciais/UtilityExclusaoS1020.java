/*
 * Builds an exclusion pre-event for an EsocCadastroLotacaoTributaria record and chains it after
 * that record's latest authorized pre-event. gerarEventoExclusaoEsocial chooses the pre-event to
 * follow, createNewPreEventoEmpRh fills a new EsocPreEvento, and setOrigem points it back at the
 * record. The caller's empresa is used only to match the company group. The company stored on the
 * new pre-event is the head company of the record's own empresa, resolved by
 * verificarEmpresaMatriz. Both pre-events are linked both ways, and the earlier one is saved.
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

public class UtilityExclusaoS1020 {

    /**
     * The first pre-event in iteration order that shares the caller's company group, has no
     * follower and has an equal tipo value decides the result: authorized means one exclusion is
     * chained after it, unauthorized means an exception. When nothing matches, the loop ends and
     * the method returns with no change.
     */
    public void gerarEventoExclusaoEsocial(EsocCadastroLotacaoTributaria vo, Usuario usuario, Short tipo, Date dataInicio, Date dataFinal, Empresa empresa) throws ExceptionService, ExceptionEsocial, ExceptionDatabase, ExceptionReflection {
        // An empty list is reported with the same message used for an unauthorized last event.
        if (vo.getPreEventosEsocial().isEmpty()) {
            throw new ExceptionService("Ultimo Evento ainda não autorizado");
        }
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (
                    (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) && (esocPreEvento.getEventoPosterior() == null) && (esocPreEvento.getEventoProdRestritaProducao().equals(tipo))
                    ) {
                // Authorization is judged only by the EsocEvento having a receipt number that is
                // neither null nor empty.
                if ((esocPreEvento.getEsocEvento() != null) && (esocPreEvento.getEsocEvento().getNrRecibo() != null) && (!esocPreEvento.getEsocEvento().getNrRecibo().isEmpty())) {
                    // Unlike the empresa filter above, the new pre-event takes its company from
                    // vo.getEmpresa(), so the two can differ within the same group.
                    EsocPreEvento newPreEvento = createNewPreEventoEmpRh(vo, usuario, tipo, dataInicio, dataFinal);
                    newPreEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_EXLUSAO.value);
                    newPreEvento.setEventoAnterior(esocPreEvento);
                    // Once linked, the old pre-event no longer passes the getEventoPosterior() ==
                    // null test, so a repeated call cannot chain a second exclusion after it.
                    esocPreEvento.setEventoPosterior(newPreEvento);
                    // Only the earlier pre-event is passed to saveOrUpdate; the new one is
                    // reachable only through its eventoPosterior link.
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                    return;
                } else {
                    throw new ExceptionService("Ultimo Evento ainda não autorizado");
                }
            }
        }
    }


    /**
     * dataCadastro comes from the record's start date, and the validity window from the caller's
     * dates, where a null dataFinal means no end. Sending stays enabled (desativarEnvio 0) and
     * generation is marked automatic. The exclusion type itself is set afterwards by the caller.
     */
    private EsocPreEvento createNewPreEventoEmpRh(EsocCadastroLotacaoTributaria vo, Usuario usuario, Short prodEvento, Date dataInicio, Date dataFinal) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(vo.getDataInicio());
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
        pre.setDescricaoEntidade("Cadastro Empregador");
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type is loaded by the fixed primary key 4; changing it changes which
        // TipoEventoEsocial the exclusion belongs to.
        pre.setTipoEventoEsocial(getTipoEventoESocial(4L));
        // If setOrigem throws ExceptionEsocial, nothing is returned, so the caller never links or
        // saves a half-built pre-event.
        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Sets exactly one origin reference, picked by testing the runtime type of vo in the order
     * shown; an InterfaceVOEsocial of any other type raises
     * ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL.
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
     * Looks up the head company through the Spring-managed ServiceGrupoEmpresaImpl; any
     * ExceptionService it raises aborts the exclusion before anything is linked.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

}
