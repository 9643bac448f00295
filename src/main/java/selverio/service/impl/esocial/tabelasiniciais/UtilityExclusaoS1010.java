/*
 * Builds an exclusion pre-event for a TipoCalculoEvento record and chains it after that record's
 * latest authorized pre-event. gerarEventoExclusaoEsocial picks which existing pre-event to
 * follow. createNewPreEventoEmpRh fills a new EsocPreEvento with the dates, the group's head
 * company, the user and a fixed event type, and setOrigem ties it back to the source record. The
 * two pre-events are then linked both ways, and only the earlier one is passed to saveOrUpdate.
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

public class UtilityExclusaoS1010 {

    /**
     * Only a pre-event from the same company group, with no follower yet and an equal tipo value,
     * qualifies. The first qualifying one in iteration order decides the outcome: if it is
     * authorized the exclusion is chained after it, otherwise the call throws. If none qualifies,
     * the method returns without creating anything.
     */
    public void gerarEventoExclusaoEsocial(TipoCalculoEvento vo, Usuario usuario, Short tipo, Date dataInicio, Date dataFinal, Empresa empresa) throws ExceptionService, ExceptionEsocial, ExceptionDatabase, ExceptionReflection {
        // An empty list is reported with the same message as an unauthorized last event.
        if (vo.getPreEventosEsocial().isEmpty()) {
            throw new ExceptionService("Ultimo Evento ainda não autorizado");
        }
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (
                    (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) && (esocPreEvento.getEventoPosterior() == null) && (esocPreEvento.getEventoProdRestritaProducao().equals(tipo))
                    ) {
                // A missing EsocEvento, or a receipt number that is null or empty, counts as not
                // yet authorized, so no exclusion may follow that pre-event.
                if ((esocPreEvento.getEsocEvento() != null) && (esocPreEvento.getEsocEvento().getNrRecibo() != null) && (!esocPreEvento.getEsocEvento().getNrRecibo().isEmpty())) {
                    EsocPreEvento newPreEvento = createNewPreEventoEmpRh(vo, usuario, tipo, dataInicio, dataFinal, empresa);
                    newPreEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_EXLUSAO.value);
                    newPreEvento.setEventoAnterior(esocPreEvento);
                    // This back link makes the old pre-event fail the getEventoPosterior() == null
                    // test from now on, so a later call cannot chain a second exclusion after it.
                    esocPreEvento.setEventoPosterior(newPreEvento);
                    // Only the earlier pre-event is handed to saveOrUpdate; the new one is
                    // reachable only through its eventoPosterior link.
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                    // Returning at once limits each call to at most one new pre-event.
                    return;
                } else {
                    throw new ExceptionService("Ultimo Evento ainda não autorizado");
                }
            }
        }
    }

    /**
     * Resolves the head company of the given company through the Spring-managed
     * ServiceGrupoEmpresaImpl; the new pre-event is filed under that company rather than the one
     * passed in.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * dataCadastro is taken from the record's own start date, while the validity window uses the
     * caller's dataInicio and dataFinal; a null dataFinal leaves the window open-ended. Sending is
     * left enabled (desativarEnvio 0) and generation is marked automatic. The type of exclusion is
     * set afterwards by the caller.
     */
    private EsocPreEvento createNewPreEventoEmpRh(TipoCalculoEvento vo, Usuario usuario, Short prodEvento, Date dataInicio, Date dataFinal, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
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
        // The event type is loaded by the fixed primary key 3; changing this key changes which
        // TipoEventoEsocial the exclusion is filed under.
        pre.setTipoEventoEsocial(getTipoEventoESocial(3L));
        // If setOrigem throws ExceptionEsocial, no pre-event is returned and the caller has not
        // yet linked or saved anything.
        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Sets exactly one origin reference on the pre-event, chosen by testing the runtime type of vo
     * in the order shown; any other InterfaceVOEsocial type raises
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
