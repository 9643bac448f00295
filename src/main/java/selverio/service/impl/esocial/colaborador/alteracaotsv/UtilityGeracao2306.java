/*
 * Builds and saves eSocial pre-event records (EsocPreEvento) for a Colaborador. geracaoEventoS2306
 * saves two inclusion pre-events, one with the test flag and one with the production flag from
 * EnumConstEventoProducao. geracaoEventoRetificacaoS2306 chains a new alteration pre-event after
 * each open REGISTRO_2306 pre-event of the same company group and environment. Both paths call
 * createNewPreEventoColaborador, which fills dates, the matrix company, the user, the entity
 * identification, the event type and the salary, and then calls setOrigem to link the Colaborador.
 * Pre-events form a chain through eventoAnterior and eventoPosterior, and a pre-event whose
 * eventoPosterior is null is treated as the latest one.
 */
package selverio.service.impl.esocial.colaborador.alteracaotsv;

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

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.rh.calculofolha.CalculoFolhaPagamentoUtilities;

public class UtilityGeracao2306 {

    /**
     * The two pre-events differ only in the environment flag. Both are inclusions with
     * eventoRetificacao 0, so no receipt lookup happens. The first saveOrUpdate has already been
     * issued by the time the second pre-event is built.
     */
    public void geracaoEventoS2306(Colaborador vo, Usuario user, Empresa empresa, Date dataAlteracao) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        //ADICIONAR PRE EVENTO
        EsocPreEvento preEvento = createNewPreEventoColaborador(vo, user, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), (short) 0, dataAlteracao);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

        //ADICIONAR PRE EVENTO
        preEvento = createNewPreEventoColaborador(vo, user, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short) 0, dataAlteracao);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

    }

    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Returns an unsaved pre-event; every caller persists it. getReciboRetificacao runs only when
     * eventoRetificacao is 1.
     */
    private EsocPreEvento createNewPreEventoColaborador(Colaborador vo, Usuario user, Empresa empresa, Short prodEvento, Short eventoRetificacao, Date dataAlteracao) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        if (dataAlteracao != null) {
            pre.setDataCadastro(dataAlteracao);
        } else {
            pre.setDataCadastro(new Date());
        }
        // The validity range starts at dataCadastro, which is dataAlteracao when one is given, and
        // its end stays open as null.
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        // The pre-event is stored against the group's matrix company returned by
        // ServiceGrupoEmpresaImpl, not the company passed in. The retification filter compares
        // grupoEmpresa, so later matching still works.
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(user);
        pre.setDescricaoEntidade("Colaborador");
        // getIdentificador() must be non-null, because calling toString on null throws
        // NullPointerException.
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(getTipoEventoESocial(20L));
        pre.setEventoRetificacao(eventoRetificacao);
        // The salary lookup comes after dataCadastro is set because it reads that date. An invalid
        // salary aborts creation with ExceptionService.
        pre.setSalarioColaborador(getSalarioColaborador(vo, pre.getDataCadastro()));
        // The short literal is boxed to Short, so equals compares by value; a null
        // eventoRetificacao would throw here.
        if (pre.getEventoRetificacao().equals((short) 1)) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo, prodEvento));
        }
        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Stores vo in the field for its runtime type, and the first instanceof that matches wins. Any
     * other type raises ExceptionEsocial ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL. In this
     * class only a Colaborador is passed.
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
            throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);
        }
    }

    /**
     * Returns the receipt of the first pre-event in the collaborator's list that is REGISTRO_2306,
     * has no successor and matches the environment flag. Returns the literal "ERRO" when none
     * qualifies.
     */
    private String getReciboRetificacao(Colaborador vo, Short prodEvento) {
        for (EsocPreEvento e : vo.getPreEventosEsocial()) {
            if (e.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2306) && (e.getEventoPosterior() == null) && e.getEventoProdRestritaProducao().equals(prodEvento)) {
                return e.getEsocEvento().getNrRecibo();
            }
        }
        return "ERRO";
    }

    /**
     * Walks every pre-event of the collaborator. Each one in the same company group, with no
     * successor, of type REGISTRO_2306 and with a matching tipoEvento must have a non-empty
     * receipt; otherwise the method throws ExceptionService. Earlier matches in the iteration keep
     * their new successor. With no match, nothing is created.
     */
    public void geracaoEventoRetificacaoS2306(Colaborador vo, Usuario user, Empresa empresa, Short tipoEvento, Date dataAlteracao) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && (esocPreEvento.getEventoPosterior() == null) && esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2306) && esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento)) {
                if ((esocPreEvento.getEsocEvento() != null) && (esocPreEvento.getEsocEvento().getNrRecibo() != null) && (!esocPreEvento.getEsocEvento().getNrRecibo().isEmpty())) {
                    // Built with eventoRetificacao 0 so the receipt lookup is skipped. The flag
                    // and the matched event's receipt are set right after.
                    EsocPreEvento preEvento = createNewPreEventoColaborador(vo, user, empresa, tipoEvento, (short) 0, dataAlteracao);
                    preEvento.setEventoRetificacao((short) 1);
                    preEvento.setNumeroReciboRetificado(esocPreEvento.getEsocEvento().getNrRecibo());
                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                    // Links both ways so the matched event is no longer the latest. Only the older
                    // pre-event is passed to saveOrUpdate.
                    preEvento.setEventoAnterior(esocPreEvento);
                    esocPreEvento.setEventoPosterior(preEvento);
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                } else {
                    throw new ExceptionService("Ultimo Evento ainda n\u00e3o autorizado");
                }
            }
        }
    }

    /**
     * Returns the nominal salary as of the given date. A result of zero or less raises
     * ExceptionService naming the collaborator.
     */
    private Double getSalarioColaborador(Colaborador vo, Date data) throws ExceptionService {
        // Salary is read as of the pre-event date, which is dataAlteracao when one is given.
        Double salarioColaborador = new CalculoFolhaPagamentoUtilities().findSalarioNominal(vo, data);
        if (salarioColaborador <= 0.0) {
            throw new ExceptionService("Salario para o Colaborador: " + vo.toString() + " invalido.");
        }
        return salarioColaborador;
    }
}
