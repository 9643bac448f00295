/*
 * Creates eSocial pre-events of registry type 2205 for a Colaborador and persists them through the
 * DAO factory. geracaoEventoS2205 first scans the collaborator's existing pre-events. It throws
 * ExceptionService while a production chain tail (one with no eventoPosterior) of the same company
 * group has no receipt. Otherwise it builds one test and one production inclusion pre-event.
 * geracaoEventoRetificacaoS2200 instead chains a rectification pre-event after each receipted tail
 * of the chosen environment. Both paths build their records with createNewPreEventoColaborador,
 * which stamps the dates, the group's head company, the event type loaded by primary key and the
 * origin entity.
 */
package selverio.service.impl.esocial.colaborador.alteracaocadastral;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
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

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

/**
 * Holds no fields; every method works only on its arguments and the persistence layer.
 */
public class UtilityGeracao2205 {

    /**
     * Every pre-event of vo must have empresa, grupoEmpresa, tipoEventoEsocial and the environment
     * flag set, because the guard dereferences them without null checks. When dataAlteracao is
     * null, both new pre-events are dated with the current time.
     */
    public void geracaoEventoS2205(Colaborador vo, Usuario usuario, Empresa empresa, Date dataAlteracao) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {

        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            // A pre-event blocks generation only when all four conditions hold: same company group
            // as empresa, no successor, registry 2205 and the production environment.
            // Test-environment pre-events never block.
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())
                    && esocPreEvento.getEventoPosterior() == null
                    && esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2205)
                    && esocPreEvento.getEventoProdRestritaProducao().equals(EnumConstEventoProducao.EVENTO_PRODUCAO.getValue())) {
                // A missing event, a null receipt and an empty receipt are all treated as not yet
                // authorised.
                if (esocPreEvento.getEsocEvento() == null
                        || esocPreEvento.getEsocEvento().getNrRecibo() == null
                        || esocPreEvento.getEsocEvento().getNrRecibo().isEmpty()) {
                    throw new ExceptionService("Ultimo Evento ainda não autorizado");
                }
            }
        }

        // Gera um pre-evento para o ambiente de teste e outro para o de producao
        EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), (short) 0, dataAlteracao);
        // Both copies are inclusions built with eventoRetificacao 0, so no rectified receipt is
        // looked up for them.
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

        // The variable is reused, because the test copy has already been passed to saveOrUpdate.
        preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short) 0, dataAlteracao);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
    }

    /**
     * Pre-events are attributed to the head company that ServiceGrupoEmpresaImpl returns for the
     * group, rather than directly to the company passed in.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Builds an unsaved pre-event; the callers set tipoEvento and persist it. eventoRetificacao
     * must not be null, because equals is called on it below.
     */
    private EsocPreEvento createNewPreEventoColaborador(Colaborador vo, Usuario usuario, Empresa empresa, Short prodEvento, Short eventoRetificacao, Date dataAlteracao) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        // The registration date also becomes the validity start, and the validity end stays open
        // as null.
        if (dataAlteracao != null) {
            pre.setDataCadastro(dataAlteracao);
        } else {
            pre.setDataCadastro(new Date());
        }
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Colaborador");
        // vo.getIdentificador() must not be null, because toString is called on it.
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type is reloaded by primary key on every call.
        pre.setTipoEventoEsocial(getTipoEventoESocial(16L));
        pre.setEventoRetificacao(eventoRetificacao);
        // Only a rectification (value 1) carries the receipt number of the event it corrects.
        if (pre.getEventoRetificacao().equals((short) 1)) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo, prodEvento));
        }
        // For a Colaborador this fills the colaborador link.
        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Picks the link field from the runtime type of vo. The checks run in order and the first
     * match wins. Any type that is not listed raises ExceptionEsocial with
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
        } else if (vo instanceof Colaborador) {
            preEvento.setColaborador((Colaborador) vo);
        } else {
            throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, new Object[]{vo});
        }
    }

    /**
     * Starts from the current instant and overrides only the day-of-week, month and year fields,
     * so the time of day in the result comes from the moment of the call.
     */
    private Date getInicioObrigatoriedade() {
        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.DAY_OF_WEEK, 1);
        g.set(Calendar.MONTH, 9);
        g.set(Calendar.YEAR, 2018);
        return g.getTime();
    }

    /**
     * Returns the receipt of the first 2205 chain tail in the given environment, without filtering
     * by company group. When nothing matches, the literal "ERRO" is returned as the receipt
     * number.
     */
    private String getReciboRetificacao(Colaborador vo, Short prodEvento) {
        for (EsocPreEvento e : vo.getPreEventosEsocial()) {
            if (e.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2205)
                    && e.getEventoPosterior() == null
                    && e.getEventoProdRestritaProducao().equals(prodEvento)) {
                return e.getEsocEvento().getNrRecibo();
            }
        }
        return "ERRO";
    }

    /**
     * tipoEvento is compared with the environment flag, not with the event kind; every pre-event
     * created here is an alteration. Each matching tail without a receipt aborts with
     * ExceptionService, and each receipted one gets a new rectification pre-event linked in both
     * directions.
     */
    public void geracaoEventoRetificacaoS2200(Colaborador vo, Usuario usuario, Empresa empresa, Short tipoEvento) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())
                    && esocPreEvento.getEventoPosterior() == null
                    && esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2205)
                    && esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento)) {
                if (esocPreEvento.getEsocEvento() == null
                        || esocPreEvento.getEsocEvento().getNrRecibo() == null
                        || esocPreEvento.getEsocEvento().getNrRecibo().isEmpty()) {
                    throw new ExceptionService("Ultimo Evento ainda não autorizado");
                } else {
                    // The null date dates the rectification at the current time. The value 1 makes
                    // createNewPreEventoColaborador look up the receipt being rectified.
                    EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, (short) 1, null);
                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                    // Linking happens after creation so that getReciboRetificacao, which runs
                    // inside createNewPreEventoColaborador, still sees esocPreEvento as a chain
                    // tail. Setting eventoPosterior first would exclude it from that lookup.
                    preEvento.setEventoAnterior(esocPreEvento);
                    esocPreEvento.setEventoPosterior(preEvento);
                    // Only the previous pre-event is passed to saveOrUpdate; the new one is
                    // reachable through its eventoPosterior link.
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                }
            }
        }
    }

}
