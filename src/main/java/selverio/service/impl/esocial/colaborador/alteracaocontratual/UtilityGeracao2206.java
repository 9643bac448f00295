/*
 * Creates eSocial pre-events of registry type 2206 for a Colaborador and persists them through the
 * DAO factory. Each pre-event is stamped with the collaborator's nominal salary at its own date.
 * geracaoEventoS2206 returns silently while the group's production chain tail lacks a receipt;
 * otherwise it saves a test and a production inclusion pre-event that carry the optional
 * observation. geracaoEventoRetificacaoS2206 chains a rectification onto each receipted tail of
 * the chosen environment and saves the last one built. createNewPreEventoColaborador fills every
 * record, and a salary that is not positive aborts the call.
 */
package selverio.service.impl.esocial.colaborador.alteracaocontratual;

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
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.rh.calculofolha.CalculoFolhaPagamentoUtilities;

/**
 * Builds eSocial pre-events for the S-2206 registry of a Colaborador, each carrying the nominal
 * salary valid at the pre-event date.
 */
public class UtilityGeracao2206 {

    /**
     * Unlike the rectification path, a pending production tail makes this method return without an
     * exception, so the caller gets no signal that nothing was generated.
     */
    public void geracaoEventoS2206(Colaborador vo, Usuario usuario, Empresa empresa, Date dataAlteracao, String obs) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        // Nao gera novo evento enquanto o ultimo de producao nao estiver autorizado
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            // A tail blocks only when it has the same company group as empresa, has no successor,
            // is registry 2206 and is in the production environment. Test-environment tails never
            // block.
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())
                    && esocPreEvento.getEventoPosterior() == null
                    && esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2206)
                    && esocPreEvento.getEventoProdRestritaProducao().equals(EnumConstEventoProducao.EVENTO_PRODUCAO.getValue())) {
                // A missing event, a null receipt and an empty receipt are all treated as not yet
                // authorised.
                if (esocPreEvento.getEsocEvento() == null
                        || esocPreEvento.getEsocEvento().getNrRecibo() == null
                        || esocPreEvento.getEsocEvento().getNrRecibo().isEmpty()) {
                    return;
                }
            }
        }

        // The test copy is built and saved first. If the salary lookup for the production copy
        // then throws, the test copy has already been passed to saveOrUpdate.
        EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), (short) 0, dataAlteracao);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        // A null or empty obs leaves observacoes unset on the new pre-event.
        if (null != obs && obs.length() > 0) {
            preEvento.setObservacoes(obs);
        }
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

        // The production copy is built independently and repeats the salary lookup and the
        // head-company resolution.
        preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short) 0, dataAlteracao);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        if (null != obs && obs.length() > 0) {
            preEvento.setObservacoes(obs);
        }

        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
    }

    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Builds an unsaved pre-event; callers set tipoEvento and persist it. eventoRetificacao must
     * not be null, because equals is called on it below.
     */
    private EsocPreEvento createNewPreEventoColaborador(Colaborador vo, Usuario usuario, Empresa empresa, Short prodEvento, Short eventoRetificacao, Date dataAlteracao) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        // dataCadastro must be set before getSalarioColaborador reads it, so that the salary
        // matches the pre-event date: the alteration date, or the current time when it is null.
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
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type is reloaded by primary key on every call.
        pre.setTipoEventoEsocial(getTipoEventoESocial(19L));
        pre.setEventoRetificacao(eventoRetificacao);
        // This runs for every pre-event, including the test copy and rectifications, so any of
        // them fails when the salary on that date is not positive.
        pre.setSalarioColaborador(getSalarioColaborador(vo, pre.getDataCadastro()));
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
     * Picks the link field from the runtime type of vo. The first matching check wins, and an
     * unlisted type raises ExceptionEsocial with ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL.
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
     * Returns the receipt of the first 2206 chain tail in the given environment, without filtering
     * by company group. When nothing matches, the literal "ERRO" is returned.
     */
    private String getReciboRetificacao(Colaborador vo, Short prodEvento) {
        for (EsocPreEvento e : vo.getPreEventosEsocial()) {
            if (e.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2206)
                    && e.getEventoPosterior() == null
                    && e.getEventoProdRestritaProducao().equals(prodEvento)) {
                return e.getEsocEvento().getNrRecibo();
            }
        }
        return "ERRO";
    }

    /**
     * tipoEvento is compared with the environment flag. The loop collects the new rectification in
     * preEventoSave and saves it after the loop. With several matching tails only the last one
     * created is saved; with none, nothing is saved.
     */
    public void geracaoEventoRetificacaoS2206(Colaborador vo, Usuario usuario, Empresa empresa, Short tipoEvento) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        EsocPreEvento preEventoSave = null;
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())
                    && esocPreEvento.getEventoPosterior() == null
                    && esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2206)
                    && esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento)) {
                if (esocPreEvento.getEsocEvento() == null
                        || esocPreEvento.getEsocEvento().getNrRecibo() == null
                        || esocPreEvento.getEsocEvento().getNrRecibo().isEmpty()) {
                    throw new ExceptionService("Ultimo Evento ainda não autorizado");
                } else {
                    // The null date dates the rectification at the current time. The value 1
                    // triggers the lookup of the rectified receipt.
                    EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, (short) 1, null);
                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                    // Linking must come after creation so that getReciboRetificacao still sees
                    // esocPreEvento as a chain tail. Setting eventoPosterior earlier would exclude
                    // it from that lookup.
                    preEvento.setEventoAnterior(esocPreEvento);
                    esocPreEvento.setEventoPosterior(preEvento);
                    // The new pre-event, not the previous one, is kept for saving; the previous
                    // one is reached through eventoAnterior.
                    preEventoSave = preEvento;
                }
            }
        }
        // Covers the case where no chain tail matched and preEventoSave is still null.
        if (!ToolMethods.isNull(preEventoSave)) {
            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEventoSave);
        }
    }

    /**
     * Uses the nominal salary as of the given date; zero or negative raises ExceptionService.
     */
    private Double getSalarioColaborador(Colaborador vo, Date data) throws ExceptionService {
        // The result must not be null, because it is unboxed in the comparison below. For example,
        // 0.0 throws ExceptionService, while 1500.0 is returned unchanged.
        Double salarioColaborador = new CalculoFolhaPagamentoUtilities().findSalarioNominal(vo, data);
        if (salarioColaborador <= 0) {
            throw new ExceptionService("Salario para o Colaborador: " + vo.toString() + " invalido.");
        }
        return salarioColaborador;
    }
}
