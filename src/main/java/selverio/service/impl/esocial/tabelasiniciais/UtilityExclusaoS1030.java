/*
 * Builds an exclusion pre-event for a Funcao record and chains it after that record's latest
 * authorized pre-event. gerarEventoExclusaoEsocial selects the pre-event to follow.
 * createNewPreEventoEmpRh fills a new EsocPreEvento with dates, the group's head company, the user
 * and a fixed event type, and setOrigem ties it back to the Funcao. The new and old pre-events are
 * linked both ways, and only the old one is passed to saveOrUpdate.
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

public class UtilityExclusaoS1030 {
    
    /**
     * A pre-event qualifies when it belongs to the caller's company group, has no follower and has
     * an equal tipo value. The first qualifying one in iteration order settles the call:
     * authorized leads to one chained exclusion, unauthorized to an exception. With no qualifying
     * pre-event the method silently returns.
     */
    public void gerarEventoExclusaoEsocial(Funcao vo, Usuario usuario, Short tipo, Date dataInicio, Date dataFinal, Empresa empresa) throws ExceptionService, ExceptionEsocial, ExceptionDatabase, ExceptionReflection {
        // An empty list raises the same message as an unauthorized last event.
        if (vo.getPreEventosEsocial().isEmpty()) {
            throw new ExceptionService("Ultimo Evento ainda não autorizado");
        }
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (
                    (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) && (esocPreEvento.getEventoPosterior() == null) && (esocPreEvento.getEventoProdRestritaProducao().equals(tipo))
                    ) {
                // A missing EsocEvento, or a null or empty receipt number, means the last event is
                // not authorized yet.
                if ((esocPreEvento.getEsocEvento() != null) && (esocPreEvento.getEsocEvento().getNrRecibo() != null) && (!esocPreEvento.getEsocEvento().getNrRecibo().isEmpty())) {
                    EsocPreEvento newPreEvento = createNewPreEventoEmpRh(vo, usuario, tipo, dataInicio, dataFinal, empresa);
                    newPreEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_EXLUSAO.value);
                    newPreEvento.setEventoAnterior(esocPreEvento);
                    // After this link the old pre-event fails the getEventoPosterior() == null
                    // test, so a later call cannot add a second exclusion after it.
                    esocPreEvento.setEventoPosterior(newPreEvento);
                    // Only the earlier pre-event is passed to saveOrUpdate; the new one is
                    // reachable only through its eventoPosterior reference.
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                    return;
                } else {
                    throw new ExceptionService("Ultimo Evento ainda não autorizado");
                }
            }
        }
    }

    /**
     * Resolves the head company of the given company through the Spring-managed
     * ServiceGrupoEmpresaImpl; the new pre-event is filed under the result.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * dataCadastro copies the Funcao's own start date, while the validity window uses the caller's
     * dates, and a null dataFinal leaves it open-ended. Sending is left enabled (desativarEnvio 0)
     * and generation is marked automatic. The exclusion type is set afterwards by the caller.
     */
    private EsocPreEvento createNewPreEventoEmpRh(Funcao vo, Usuario usuario, Short prodEvento, Date dataInicio, Date dataFinal, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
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
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Função");
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type is loaded by the fixed primary key 5; changing it changes which
        // TipoEventoEsocial the exclusion is filed under.
        pre.setTipoEventoEsocial(getTipoEventoESocial(5L));
        // If setOrigem throws ExceptionEsocial, no pre-event reaches the caller, so nothing is
        // linked or saved.
        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Sets exactly one origin reference on the pre-event, chosen by testing the runtime type of vo
     * in the order shown; any unlisted InterfaceVOEsocial type raises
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
    
}
