/*
 * Creates eSocial pre-event records (EsocPreEvento) for a FeriasColaborador and saves them through
 * the pre-event DAO. geracaoEventoS2230 adds one inclusion record per production flag.
 * geracaoEventoRetificacaoS2230 chains an alteration record onto each authorized, still-unfollowed
 * matching pre-event. The builder dates each record from the vacation's first day off. For
 * corrections it also copies a receipt number found by getReciboRetificacao, which has to run
 * before the earlier record gets its successor link.
 */
package selverio.service.impl.esocial.colaborador.afastamentos;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.Empresa;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.FeriasColaborador;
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

public class UtilityGeracao2230Ferias {

    /**
     * Saves two separate inclusion pre-events, first flagged EVENTO_PRODUCAO_TESTE and then
     * EVENTO_PRODUCAO, with the retification flag 0.
     */
    public void geracaoEventoS2230(FeriasColaborador ferias, Usuario usuario, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        EsocPreEvento preEvento = createNewPreEventoColaborador(ferias, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
        preEvento = createNewPreEventoColaborador(ferias, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
    }

    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Builds an unsaved pre-event. With eventoRetificacao 1 it looks up the receipt of the record
     * being corrected; with 0 that field stays unset.
     */
    private EsocPreEvento createNewPreEventoColaborador(FeriasColaborador ferias, Usuario usuario, Empresa empresa, Short prodEvento, Short eventoRetificacao) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        // Validity starts on getDataGozoInicial, with no end date set.
        pre.setDataInicioVal(ferias.getDataGozoInicial());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Ferias");
        pre.setIdentificacaoEntidade(ferias.getIdentificador().toString());
        pre.setClasseEntidade(ferias.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(getTipoEventoESocial(17l));
        pre.setEventoRetificacao(eventoRetificacao);
        // Called from the retification method, this runs while the earlier record's
        // eventoPosterior is still null, because the link is set only after this method returns.
        if (pre.getEventoRetificacao().equals((short) 1)) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(ferias, prodEvento));
        }
        setOrigem(pre, ferias);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Accepts only FeriasColaborador as origin; any other type raises ExceptionEsocial.
     */
    private void setOrigem(EsocPreEvento preEvento, InterfaceVOEsocial vo) throws ExceptionEsocial {
        if (vo instanceof FeriasColaborador) {
            preEvento.setFeriasColaborador((FeriasColaborador) vo);
        } else {
            throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);
        }
    }

    /**
     * Keeps pre-events in the same company group that have no successor, are REGISTRO_2230 records
     * and carry production flag tipoEvento. Each kept one must have an EsocEvento with a non-empty
     * receipt; otherwise ExceptionService stops the loop.
     */
    public void geracaoEventoRetificacaoS2230(FeriasColaborador vo, Usuario usuario, Empresa empresa, Short tipoEvento) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                if ((esocPreEvento.getEventoPosterior() == null)) {
                    if (esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2230)) {
                        if (esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento)) {
                            if (esocPreEvento.getEsocEvento() != null) {
                                if ((esocPreEvento.getEsocEvento().getNrRecibo() != null) && (!esocPreEvento.getEsocEvento().getNrRecibo().isEmpty())) {
                                    EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, (short) 1);
                                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                                    preEvento.setEventoAnterior(esocPreEvento);
                                    // Saves only the earlier pre-event, which now links to the new
                                    // alteration record.
                                    esocPreEvento.setEventoPosterior(preEvento);
                                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                                } else {
                                    throw new ExceptionService("Ultimo Evento ainda não autorizado");
                                }
                            } else {
                                throw new ExceptionService("Ultimo Evento ainda não autorizado");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the caller's scan, this ignores the company group. It returns the receipt of the
     * first REGISTRO_2230 pre-event with flag prodEvento that has no eventoPosterior. With several
     * candidates, list order decides which one is used.
     */
    private String getReciboRetificacao(FeriasColaborador vo, Short prodEvento) {
        for (EsocPreEvento e : vo.getPreEventosEsocial()) {
            if ((e.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2230))
                    && (e.getEventoProdRestritaProducao().equals(prodEvento))) {
                if (e.getEventoPosterior() == null) {
                    return e.getEsocEvento().getNrRecibo();
                }
            }
        }
        // When no pre-event matches, the literal "ERRO" becomes the retified receipt number.
        return "ERRO";
    }
}
