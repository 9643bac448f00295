/*
 * Builds and saves eSocial pre-event records for a working-conditions record
 * (EsocCondicoesAmbientaisTrabalho). geracaoEventoS2240 creates two inclusion pre-events, one for
 * the restricted test environment and one for production. Both go through
 * createNewPreEventoColaborador, which fills the dates, the parent company from the group service,
 * the event type loaded by primary key and the link back to the record.
 * geracaoEventoRetificacaoS2210 walks the record's existing pre-events and chains a new alteration
 * pre-event after the last 2240 one for the same company group and environment. It refuses when
 * that last one has no receipt number yet.
 */
package selverio.service.impl.esocial.sst.ambiente;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import selverio.model.vo.Empresa;
import selverio.model.vo.EsocCondicoesAmbientaisTrabalho;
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

public class UtilityGeracao2240 {

    /**
     * Saves the test-environment pre-event first, then the production one. Both pass retification
     * flag 0, so no receipt lookup happens, and each gets its own creation timestamp.
     */
    public void geracaoEventoS2240(EsocCondicoesAmbientaisTrabalho vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {

        EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

        preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

    }

    //Achar empresa matriz para geração do eSoocial
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        // Delegates to the group-company service taken from the Spring context, so each pre-event
        // is stored against the company that service reports as parent, not the one passed in.
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Returns an unsaved pre-event. prodEvento selects test or production, and eventoRetificacao 1
     * marks a retification that also copies the previous receipt number, while 0 skips that
     * lookup.
     */
    private EsocPreEvento createNewPreEventoColaborador(EsocCondicoesAmbientaisTrabalho vo, Usuario usuario, Empresa empresa, Short prodEvento, Short eventoRetificacao) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);

        // Validity starts at the same instant as the creation date and has no end date.
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Condicoes Trabalho");
        // The record needs a non-null identifier here, otherwise toString throws
        // NullPointerException.
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());

        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type is loaded by the fixed primary key 35 of the event-type DAO.
        pre.setTipoEventoEsocial(getTipoEventoESocial(35L));
        pre.setEventoRetificacao(eventoRetificacao);
        // Compares the boxed Short with 1; callers in this class pass only 0 or 1.
        if (pre.getEventoRetificacao().equals((short) 1)) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo, prodEvento));
        }
        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    private void setOrigem(EsocPreEvento preEvento, EsocCondicoesAmbientaisTrabalho vo) throws ExceptionEsocial {
        // Stores the record as the pre-event's source through setCondicoes.
        if ((vo instanceof EsocCondicoesAmbientaisTrabalho)) {
            preEvento.setCondicoes(vo);
            return;
        }
        throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, new Object[]{vo});
    }

    private String getReciboRetificacao(EsocCondicoesAmbientaisTrabalho vo, Short prodEvento) {
        // Returns the receipt of the first 2240 pre-event in the requested environment that has no
        // successor, meaning the end of its chain. For example, with test chain A→B and production
        // chain C, asking for test returns B's receipt. When nothing matches, the literal "ERRO"
        // becomes the receipt.
        for (EsocPreEvento e : vo.getPreEventosEsocial()) {
            if ((e.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2240)) && (e.getEventoProdRestritaProducao().equals(prodEvento))) {
                if (e.getEventoPosterior() == null) {
                    // Expects the chain end to carry an EsocEvento; a null one throws
                    // NullPointerException.
                    return e.getEsocEvento().getNrRecibo();
                }
            }
        }
        return "ERRO";
    }

    /**
     * tipoEvento is compared with eventoProdRestritaProducao, so it selects test or production.
     * The inclusion/alteration type is fixed to alteration below.
     */
    public void geracaoEventoRetificacaoS2210(EsocCondicoesAmbientaisTrabalho vo, Usuario usuario, Empresa empresa, Short tipoEvento) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            // Only pre-events whose company shares the caller's company group, and that have no
            // eventoPosterior, are candidates.
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                if (esocPreEvento.getEventoPosterior() == null) {
                    if ((esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2240)) && (esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento))) {
                        // An alteration may only follow an event that already has a receipt. A
                        // missing EsocEvento, or a null or empty receipt, aborts the call with
                        // ExceptionService.
                        if ((esocPreEvento.getEsocEvento() == null) || (esocPreEvento.getEsocEvento().getNrRecibo() == null) || (esocPreEvento.getEsocEvento().getNrRecibo().isEmpty())) {
                            throw new ExceptionService("Ultimo Evento ainda não autorizado");
                        }
                        // Flag 1 makes the new pre-event copy the previous receipt number through
                        // getReciboRetificacao.
                        EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, (short) 1);

                        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                        // Links both directions, so the old pre-event stops being the chain end
                        // and the new one takes its place.
                        preEvento.setEventoAnterior(esocPreEvento);
                        esocPreEvento.setEventoPosterior(preEvento);
                        // Only the earlier pre-event is passed to saveOrUpdate; the new one is
                        // reachable from it only as its eventoPosterior.
                        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                    }
                }
            }
        }
    }
}
