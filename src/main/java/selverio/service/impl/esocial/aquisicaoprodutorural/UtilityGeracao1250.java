/*
 * Builds eSocial S-1250 pre-events for a rural production acquisition record and stores them
 * through the DAO factory. geracaoEventoS1250 creates two inclusion pre-events, one for each of
 * two EnumConstEventoProducao values. geracaoEventoRetificacaoS1250 chains an alteration pre-event
 * after the latest pre-event of a given value. Both go through createNewPreEventoColaborador,
 * which fills the dates, the group's matrix company, the event type loaded by REGISTRO_1250 and
 * the origin link. When the retification flag is 1, it also copies a receipt number from an
 * earlier pre-event.
 */
package selverio.service.impl.esocial.aquisicaoprodutorural;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.Empresa;
import selverio.model.vo.EsocAquisicaoProducaoRural;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.TipoEventoEsocial;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.EnumEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.touchcomp.basementorspringcontext.Context;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

public class UtilityGeracao1250 {

    /**
     * The vo must carry a reference period and an identifier. The first pre-event is saved before
     * the second is built, so a failure while building the second comes after the first
     * saveOrUpdate.
     */
    public void geracaoEventoS1250(EsocAquisicaoProducaoRural vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

        //Evento Prod Gerado


        preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
    }

    /**
     * Pre-events are stored under the matrix company that ServiceGrupoEmpresaImpl, taken from the
     * Spring context, returns for the given company, not under the company passed in.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Both the registration date and the validity start come from the record's reference period,
     * and the validity end stays null. Sending is enabled with desativarEnvio 0, and generation is
     * marked as automatic.
     */
    private EsocPreEvento createNewPreEventoColaborador(EsocAquisicaoProducaoRural vo, Usuario usuario, Empresa empresa, Short prodEvento, Short eventoRetificacao) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(vo.getPeriodoReferencia());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Aquisição Produção Rural");
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(getTipoEventoESocial(ConstantsESocial.REGISTRO_1250));
        pre.setEventoRetificacao(eventoRetificacao);
        // Only eventoRetificacao 1 looks up a receipt. geracaoEventoS1250 passes 0, so inclusion
        // pre-events never carry one.
        if (pre.getEventoRetificacao().equals((short) 1)) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo, prodEvento));
        }
        // Runs last, so an unmapped vo type throws only after every other field has been set.
        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Accepts the general interface but maps only EsocAquisicaoProducaoRural. Any other type
     * raises ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL with the vo as its argument.
     */
    private void setOrigem(EsocPreEvento preEvento, InterfaceVOEsocial vo) throws ExceptionEsocial {
        if (vo instanceof EsocAquisicaoProducaoRural) {
            preEvento.setAquisicaoProducaoRural((EsocAquisicaoProducaoRural) vo);
            return;
        }
        throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, new Object[]{vo});
    }

    /**
     * Picks the first S-1250 pre-event with the same production value and no successor, which is
     * the tail of its chain, and returns the receipt of its esocEvento. If nothing matches, it
     * returns the literal ERRO. The matched pre-event must have an esocEvento.
     */
    private String getReciboRetificacao(EsocAquisicaoProducaoRural vo, Short prodEvento) {
        for (EsocPreEvento e : vo.getPreEventosEsocial()) {
            if (e.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_1250)
                    && e.getEventoPosterior() == null && e.getEventoProdRestritaProducao().equals(prodEvento)) {
                return e.getEsocEvento().getNrRecibo();
            }
        }
        return "ERRO";
    }

    /**
     * tipoEvento is matched against each pre-event's production value and passed on as prodEvento.
     * Every pre-event of the record in the same company group, with no successor and of type
     * S-1250, gets a new alteration pre-event linked to it in both directions.
     */
    public void geracaoEventoRetificacaoS1250(EsocAquisicaoProducaoRural vo, Usuario usuario, Empresa empresa, Short tipoEvento) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())
                    && esocPreEvento.getEventoPosterior() == null
                    && esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_1250)
                    && esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento)
                    ) {
                // A matching pre-event without a non-empty receipt aborts the whole call.
                // Alterations are therefore chained only after the previous pre-event has a
                // receipt.
                if (esocPreEvento.getEsocEvento() != null && esocPreEvento.getEsocEvento().getNrRecibo() != null && !esocPreEvento.getEsocEvento().getNrRecibo().isEmpty()) {
                    EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, (short) 1);
                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                    preEvento.setEventoAnterior(esocPreEvento);
                    esocPreEvento.setEventoPosterior(preEvento);
                    // Only the previous pre-event is passed to saveOrUpdate. The new pre-event is
                    // reached through its eventoPosterior.
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                } else {
                    throw new ExceptionService("Ultimo Evento ainda não autorizado");
                }
            }
        }
    }
}
