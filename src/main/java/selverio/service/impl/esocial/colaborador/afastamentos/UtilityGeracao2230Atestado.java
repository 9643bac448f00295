/*
 * Creates eSocial pre-event records (EsocPreEvento) for a LancamentoAtestado and saves them
 * through the pre-event DAO. geracaoEventoS2230 adds one inclusion record for each production
 * flag. geracaoEventoRetificacaoS2230 finds the latest authorized matching pre-event and chains an
 * alteration record to it. Both go through one builder that fixes the start date from the
 * certificate and links the certificate as origin. Corrections here never get a retified receipt
 * number.
 */
package selverio.service.impl.esocial.colaborador.afastamentos;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.Empresa;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.LancamentoAtestado;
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

public class UtilityGeracao2230Atestado {

    /**
     * Saves two independent inclusion pre-events, first flagged EVENTO_PRODUCAO_TESTE and then
     * EVENTO_PRODUCAO.
     */
    public void geracaoEventoS2230(LancamentoAtestado atestado, Usuario usuario, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        EsocPreEvento preEvento = createNewPreEventoColaborador(atestado, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue());
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
        preEvento = createNewPreEventoColaborador(atestado, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue());
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
    }

    /**
     * Returns the company that ServiceGrupoEmpresaImpl.getEmpresaMatriz gives for emp; this
     * company, not the argument, is stored on each pre-event.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Fills a new, unsaved pre-event. getIdentificador must be non-null, since toString is called
     * on it. The type is loaded by primary key 17.
     */
    private EsocPreEvento createNewPreEventoColaborador(LancamentoAtestado atestado, Usuario usuario, Empresa empresa, Short prodEvento) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(atestado.getDataInicio());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Atestado");
        pre.setIdentificacaoEntidade(atestado.getIdentificador().toString());
        pre.setClasseEntidade(atestado.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(getTipoEventoESocial(17l));
        // The retification flag is always 0 here, even for records built by the retification
        // method, so numeroReciboRetificado is never filled by this class.
        pre.setEventoRetificacao((short) 0);
        setOrigem(pre, atestado);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Only LancamentoAtestado is accepted as origin; any other InterfaceVOEsocial raises
     * ExceptionEsocial.
     */
    private void setOrigem(EsocPreEvento preEvento, InterfaceVOEsocial vo) throws ExceptionEsocial {
        if (vo instanceof LancamentoAtestado) {
            preEvento.setLancamentoAtestado((LancamentoAtestado) vo);
        } else {
            throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);
        }
    }

    /**
     * Walks the certificate's pre-events and keeps those in the same company group as empresa that
     * have no successor, are REGISTRO_2230 records and carry production flag tipoEvento. Unlike
     * the leave version, it does not filter by leave kind. Each kept pre-event gets its own
     * alteration successor.
     */
    public void geracaoEventoRetificacaoS2230(LancamentoAtestado vo, Usuario usuario, Empresa empresa, Short tipoEvento) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                if ((esocPreEvento.getEventoPosterior() == null)) {
                    if (esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2230)) {
                        if (esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento)) {
                            if (esocPreEvento.getEsocEvento() != null) {
                                // The receipt number must be non-null and non-empty; otherwise the
                                // earlier record counts as not yet authorized, and
                                // ExceptionService aborts the remaining iterations.
                                if ((esocPreEvento.getEsocEvento().getNrRecibo() != null) && (!esocPreEvento.getEsocEvento().getNrRecibo().isEmpty())) {
                                    EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento);
                                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                                    preEvento.setEventoAnterior(esocPreEvento);
                                    esocPreEvento.setEventoPosterior(preEvento);
                                    // Only the earlier pre-event is passed to saveOrUpdate; it now
                                    // references the new record as eventoPosterior.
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
}
