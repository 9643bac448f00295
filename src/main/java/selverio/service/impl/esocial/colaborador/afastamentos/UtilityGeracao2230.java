/*
 * Creates eSocial pre-event records (EsocPreEvento) for an AfastamentoColaborador and saves them
 * through the pre-event DAO. geracaoEventoS2230 adds two inclusion pre-events. The two
 * retification methods look through the leave's existing pre-events for the latest matching one,
 * require it to hold a receipt number, and then chain a new alteration pre-event to it. Both paths
 * build records through createNewPreEventoColaborador, which fills the shared fields and, for
 * corrections, the retified receipt number. The class keeps no fields, so every call works only on
 * its arguments and the data reached through them.
 */
package selverio.service.impl.esocial.colaborador.afastamentos;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.AfastamentoColaborador;
import selverio.model.vo.Colaborador;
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

public class UtilityGeracao2230 {

    /**
     * Builds and saves two separate inclusion pre-events for the same leave, one flagged
     * EVENTO_PRODUCAO_TESTE and one flagged EVENTO_PRODUCAO. Neither is a correction, so no
     * receipt lookup happens. tipo selects the start date and is stored as the leave kind.
     */
    public void geracaoEventoS2230(AfastamentoColaborador vo, Usuario usuario, Empresa empresa, Short tipo) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), tipo, (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
        preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), tipo, (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
    }

    /**
     * Asks the ServiceGrupoEmpresaImpl bean, taken from Context, for the getEmpresaMatriz result
     * of emp; pre-events store that company instead of the one passed in.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Shared builder for a fresh pre-event; it does not save anything. eventoRetificacao 1 marks a
     * correction and triggers the receipt lookup, while 0 leaves the receipt unset. tipo must be
     * non-null because equals is called on it.
     */
    private EsocPreEvento createNewPreEventoColaborador(AfastamentoColaborador vo, Usuario usuario, Empresa empresa, Short prodEvento, Short tipo, Short eventoRetificacao) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        // For example, a tipo equal to AF_RETORNO takes the validity start from getDataRetorno,
        // while AF_SAIDA or any other value takes it from getDataInicio.
        if (tipo.equals(ConstantsESocial.AF_RETORNO)) {
            pre.setDataInicioVal(vo.getDataRetorno());
        } else {
            pre.setDataInicioVal(vo.getDataInicio());
        }
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Afastamento Colaborador");
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // Loads the TipoEventoEsocial whose primary key is 17; the lookup runs again on every
        // pre-event built.
        pre.setTipoEventoEsocial(getTipoEventoESocial(17l));
        pre.setEventoRetificacao(eventoRetificacao);
        // When this runs from a retification method, the earlier pre-event still has no
        // eventoPosterior, because the caller links it only after this returns, so
        // getReciboRetificacao can still find it.
        if (pre.getEventoRetificacao().equals((short) 1)) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo, prodEvento, empresa, tipo));
        }
        pre.setTipoAfastamento(tipo);
        setOrigem(pre, vo);
        return pre;
    }

    /**
     * Returns the receipt number of the first pre-event of this leave that matches all of these:
     * the same company group as empresa, no eventoPosterior yet, register REGISTRO_2230, the same
     * leave kind, and the same production flag. The first match wins.
     */
    private String getReciboRetificacao(AfastamentoColaborador vo, Short prodEvento, Empresa empresa, Short tipoAfastamento) {
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                if ((esocPreEvento.getEventoPosterior() == null)) {
                    if (esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2230)) {
                        if (esocPreEvento.getTipoAfastamento().equals(tipoAfastamento)) {
                            if (esocPreEvento.getEventoProdRestritaProducao().equals(prodEvento)) {
                                return esocPreEvento.getEsocEvento().getNrRecibo();
                            }
                        }
                    }
                }
            }
        }
        // When nothing matches, the literal "ERRO" is returned and stored as the retified receipt
        // number.
        return "ERRO";
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * The instanceof checks run in order, and the first type that matches decides which origin
     * field of the pre-event is set. Any other type raises ExceptionEsocial.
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
        } else if (vo instanceof Colaborador) {
            preEvento.setColaborador((Colaborador) vo);
        } else if (vo instanceof AfastamentoColaborador) {
            preEvento.setAfastamentoColaborador((AfastamentoColaborador) vo);
        } else {
            throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);
        }
    }

    /**
     * For each pre-event in the same company group that has no successor, is a REGISTRO_2230
     * record, is of kind AF_SAIDA and carries the production flag tipoEvento, this creates a
     * correction and makes it that pre-event's successor. A matching pre-event without an
     * EsocEvento or without a non-empty receipt throws ExceptionService and stops the loop;
     * anything saved in earlier iterations stays saved.
     */
    public void geracaoEventoRetificacaoS2230Saida(AfastamentoColaborador vo, Usuario usuario, Empresa empresa, Short tipoEvento) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                if ((esocPreEvento.getEventoPosterior() == null)) {
                    if (esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2230)) {
                        if (esocPreEvento.getTipoAfastamento().equals(ConstantsESocial.AF_SAIDA)) {
                            if (esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento)) {
                                if (esocPreEvento.getEsocEvento() != null) {
                                    if ((esocPreEvento.getEsocEvento().getNrRecibo() != null) && (!esocPreEvento.getEsocEvento().getNrRecibo().isEmpty())) {
                                        EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, ConstantsESocial.AF_SAIDA, (short) 1);
                                        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                                        preEvento.setEventoAnterior(esocPreEvento);
                                        esocPreEvento.setEventoPosterior(preEvento);
                                        // Saves the earlier pre-event, which now points to the new
                                        // correction through eventoPosterior.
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

    /**
     * Same scan and chaining as the exit variant, but it only matches and creates pre-events of
     * leave kind AF_RETORNO, so the correction's start date comes from getDataRetorno.
     */
    public void geracaoEventoRetificacaoS2230Retorno(AfastamentoColaborador vo, Usuario usuario, Empresa empresa, Short tipoEvento) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                if ((esocPreEvento.getEventoPosterior() == null)) {
                    if (esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2230)) {
                        if (esocPreEvento.getTipoAfastamento().equals(ConstantsESocial.AF_RETORNO)) {
                            if (esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento)) {
                                if (esocPreEvento.getEsocEvento() != null) {
                                    if ((esocPreEvento.getEsocEvento().getNrRecibo() != null) && (!esocPreEvento.getEsocEvento().getNrRecibo().isEmpty())) {
                                        EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, ConstantsESocial.AF_RETORNO, (short) 1);
                                        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                                        preEvento.setEventoAnterior(esocPreEvento);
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
    }

}
