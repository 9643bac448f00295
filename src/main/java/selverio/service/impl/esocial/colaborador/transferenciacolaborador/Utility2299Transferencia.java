/*
 * Builds and saves S-2299 pre-events for a collaborator transfer, following the S-2200 flow but
 * without salary or leave data. geracaoEventoS2299 saves one inclusion pre-event for the
 * EVENTO_PRODUCAO_TESTE environment and then one for EVENTO_PRODUCAO.
 * geracaoEventoRetificacaoS2299 chains a rectification onto each authorised S-2299 pre-event that
 * has no successor yet. Both go through createNewPreEventoColaborador, which sets the dates, the
 * group's head company, the event type and the link back to the transfer. No state is kept between
 * calls.
 */
package selverio.service.impl.esocial.colaborador.transferenciacolaborador;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.Empresa;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.TipoEventoEsocial;
import selverio.model.vo.TransferenciaColaborador;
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

public class Utility2299Transferencia {

    /**
     * The two saves happen in order, test environment first. Both use rectification flag 0, so no
     * receipt lookup is done.
     */
    public void geracaoEventoS2299(TransferenciaColaborador vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

        preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
    }

    /**
     * Pre-events are recorded against the group's head company, not the company passed in.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Returns an unsaved pre-event dated on the transfer date with an open-ended validity; the
     * caller sets the event type and saves it. Unlike the S-2200 builder, it sets no salary or
     * leave fields, so it cannot fail on them.
     */
    private EsocPreEvento createNewPreEventoColaborador(TransferenciaColaborador vo, Usuario usuario, Empresa empresa,Short prodEvento, Short eventoRetificacao) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(vo.getDataTransferencia());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Transferencia Colaborador");
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(getTipoEventoESocial(21L));
        pre.setEventoRetificacao(eventoRetificacao);
        // With flag 1, the receipt comes from getReciboRetificacao and may be ERRO.
        // geracaoEventoRetificacaoS2299 then overwrites it with the matched event's receipt.
        if (pre.getEventoRetificacao().equals((short) 1)) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo,prodEvento));
        }

        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);

    }

    /**
     * Links the pre-event back to its transfer. Any other InterfaceVOEsocial is rejected with
     * ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL.
     */
    private void setOrigem(EsocPreEvento preEvento, InterfaceVOEsocial vo) throws ExceptionEsocial {
        if (vo instanceof TransferenciaColaborador) {
            preEvento.setTransferenciaColaborador((TransferenciaColaborador) vo);
            return;
        }

        throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);

    }

    /**
     * The first sent S-2299 with no successor in the environment supplies the receipt; when none exists
     * the text "ERRO" is returned.
     */
    private String getReciboRetificacao(TransferenciaColaborador vo,Short prodEvento) {
        for (EsocPreEvento e : vo.getPreEventosEsocial()) {
            if (e.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2299)
                    && e.getEventoProdRestritaProducao().equals(prodEvento)
                    && e.getEventoPosterior() == null
                    && e.getEsocEvento() != null) {
                return e.getEsocEvento().getNrRecibo();
            }
        }
        return "ERRO";
    }

    /**
     * Each S-2299 pre-event of the transfer that shares the company group, has no successor and
     * belongs to environment tipoEvento gets its own alteration pre-event. The pair is linked
     * through eventoAnterior and eventoPosterior. Reaching a matching event without a non-empty
     * receipt throws ExceptionService.
     */
    public void geracaoEventoRetificacaoS2299(TransferenciaColaborador vo, Usuario usuario, Empresa empresa,Short tipoEvento) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())
                    && esocPreEvento.getEventoPosterior() == null
                    && esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2299)
                    && esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento)) {
                if (esocPreEvento.getEsocEvento() != null && esocPreEvento.getEsocEvento().getNrRecibo() != null && !esocPreEvento.getEsocEvento().getNrRecibo().isEmpty()) {
                    EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, (short) 1);
                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                    // Replaces the receipt set inside createNewPreEventoColaborador with the
                    // receipt of the event actually being rectified. The lookup there takes the
                    // first match in collection order, which may be a different event or ERRO.
                    preEvento.setNumeroReciboRetificado(esocPreEvento.getEsocEvento().getNrRecibo());
                    preEvento.setEventoAnterior(esocPreEvento);
                    esocPreEvento.setEventoPosterior(preEvento);
                    // Only the earlier pre-event, now carrying its eventoPosterior link, is passed
                    // to saveOrUpdate.
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                } else {
                    throw new ExceptionService("Ultimo Evento ainda não autorizado");
                }
            }
        }
    }

}
