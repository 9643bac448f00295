/*
 * Builds S-1280 pre-events for an EsocFechamentoFolha record: an initial inclusion pair, and later
 * rectification pre-events chained to the current pre-event. Both public methods build each
 * pre-event through createNewPreEventoColaborador. It stamps the current time, the matrix company
 * of the given company and the REGISTRO_1280 event type, and links the record as origin. A
 * rectification is allowed only after the previous pre-event's event has a receipt number, and
 * that number becomes the rectified receipt.
 */
package selverio.service.impl.esocial.fechamentofolha;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.EsocFechamentoFolha;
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

public class UtilityGeracao1280 {

    /**
     * Generates one inclusion pre-event for the test environment value and one for the production
     * value, both with rectification flag 0, so no receipt lookup happens.
     */
    public void gerarEventosFechamentoESocial(EsocFechamentoFolha vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {


        // Runs only when the record has no pre-events at all; if it already has any, the call does
        // nothing.
        if (vo.getPreEventosEsocial().isEmpty()) {
            EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), (short) 0);
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

            preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short) 0);
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

        }
    }

    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Assembles an unsaved pre-event; callers set the event type (inclusion or alteration) and
     * persist it. Throws ExceptionEsocial from setOrigem if the record is not an
     * EsocFechamentoFolha.
     */
    private EsocPreEvento createNewPreEventoColaborador(EsocFechamentoFolha vo, Usuario usuario, Empresa empresa, Short prodEvento, Short eventoRetificacao) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        // Validity starts at the same timestamp as registration and stays open-ended because the
        // end date is null.
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(this.verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("S-1280");        
        // The record must already have an identifier, since toString on a null identifier throws
        // NullPointerException.
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(this.getTipoEventoESocial(ConstantsESocial.REGISTRO_1280));
        pre.setEventoRetificacao(eventoRetificacao);
        // Only rectifications (flag 1) carry the receipt of the pre-event being corrected, looked
        // up in the same environment as the new one.
        if (pre.getEventoRetificacao().equals((short) 1)) {
            pre.setNumeroReciboRetificado(this.getReciboRetificacao(vo, prodEvento));
        }

        this.setOrigem(pre, vo);

        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    private void setOrigem(EsocPreEvento preEvento, InterfaceVOEsocial vo) throws ExceptionEsocial {
        if (vo instanceof EsocFechamentoFolha) {
            preEvento.setEsocFechamentoFolha((EsocFechamentoFolha) vo);
        } else {
            throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);
        }
    }

    /**
     * Returns the receipt of the first S-1280 pre-event of the record that has no successor and
     * matches the environment value. It relies on that pre-event already having an EsocEvento.
     */
    private String getReciboRetificacao(EsocFechamentoFolha vo, Short prodEvento) {
        for (EsocPreEvento e : vo.getPreEventosEsocial()) {
            if (e.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_1280)
                    && e.getEventoPosterior() == null
                    && e.getEventoProdRestritaProducao().equals(prodEvento)) {
                return e.getEsocEvento().getNrRecibo();
            }
        }
        return "ERRO";
    }

    /**
     * Despite its name, tipoEvento is compared with the environment value (test or production),
     * not with the inclusion/alteration type. Each current S-1280 pre-event of the same company
     * group in that environment gets a new alteration pre-event chained after it.
     */
    public void geracaoEventoRetificacaoS1280(EsocFechamentoFolha vo, Usuario usuario, Empresa empresa, Short tipoEvento, EmpresaRh empresaRh) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            // A pre-event with no successor is the latest one in its chain. Once its successor is
            // set below, it stops matching both this filter and the receipt lookup.
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())
                    && esocPreEvento.getEventoPosterior() == null
                    && esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_1280)
                    && esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento)) {
                // Rectifying requires a non-empty receipt on the previous event; otherwise the
                // whole call fails with ExceptionService.
                if (esocPreEvento.getEsocEvento() != null
                        && esocPreEvento.getEsocEvento().getNrRecibo() != null
                        && !esocPreEvento.getEsocEvento().getNrRecibo().isEmpty()) {

                    // Must run before setEventoPosterior, because the receipt lookup inside only
                    // matches pre-events that still have no successor.
                    EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, (short) 1);
                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                    preEvento.setEventoAnterior(esocPreEvento);
                    esocPreEvento.setEventoPosterior(preEvento);
                    // Only the previous pre-event is saved here, with the new one attached as its
                    // successor.
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);

                } else {
                    throw new ExceptionService("Ultimo Evento não enviado");
                }
            }
        }
    }
}
