/*
 * Builds eSocial pre-event records (EsocPreEvento) for a Colaborador, either as a first inclusion
 * or as a rectifying alteration that chains onto the previous one. Each public entry point calls
 * createNewPreEventoColaborador, which fills in dates, the group's matrix company, the user, the
 * entity identity, the event type and the salary, and then setOrigem links the record back to the
 * collaborator. Pre-events form a chain through eventoAnterior and eventoPosterior. The open end
 * of that chain, the one with no posterior, is what both rectification and the receipt lookup
 * search for. Test and production environments are kept apart by the eventoProdRestritaProducao
 * value.
 */
package selverio.service.impl.esocial.colaborador.admissao;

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

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.rh.calculofolha.CalculoFolhaPagamentoUtilities;

public class UtilityGeracao2200 {

    /**
     * Adds a single production inclusion pre-event to the collaborator's own list. Nothing is
     * saved here and no test-environment record is made, unlike geracaoEventoS2200.
     */
    public void geracaoEventoS2200Admissao(
            Colaborador vo, Usuario usuario, Empresa empresa)
            throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {

        EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        vo.getPreEventosEsocial().add(preEvento);
    }

    /**
     * Saves two inclusion pre-events through the DAO, first one for the test environment and then
     * one for production. Neither is added to the collaborator's pre-event list.
     */
    public void geracaoEventoS2200(
            Colaborador vo, Usuario usuario, Empresa empresa)
            throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {

        EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

        preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
    }

    /**
     * Pre-events are recorded against the group's matrix company, not against the company passed
     * in by the caller.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    private EsocPreEvento createNewPreEventoColaborador(Colaborador vo, Usuario usuario, Empresa empresa, Short prodEvento, Short eventoRetificacao)
            throws ExceptionEsocial, ExceptionReflection, ExceptionService {

        EsocPreEvento pre = new EsocPreEvento();

        pre.setDataCadastro(new Date());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        // Validity starts at the same instant as the registration date and stays open-ended,
        // because the end date was cleared above.
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);

        pre.setDescricaoEntidade("Colaborador");
        // Falls back to the text "1" when the collaborator has no identifier.
        pre.setIdentificacaoEntidade((vo.getIdentificador() != null ? vo.getIdentificador().toString() : "1"));
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type is fetched by the fixed primary key 14, so every call costs one lookup.
        pre.setTipoEventoEsocial(getTipoEventoESocial((long) 14));
        pre.setSalarioColaborador(vo.getValorSalario());

        pre.setEventoRetificacao(eventoRetificacao);

        // Only a rectification (flag 1) carries a receipt number, taken from the open pre-event of
        // the same environment. The retification loop calls this before it sets the previous
        // event's posterior. If that order were reversed, the lookup would no longer find the
        // previous event.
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
     * Links the pre-event to its source by runtime type. The checks run in order and the first
     * match wins. Any type not listed raises ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL. In
     * this class it is reached with a Colaborador.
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
     * Takes the nominal salary from the payroll utilities and rejects values that are not
     * positive. For example, 0.00 raises an ExceptionService that names the collaborator.
     */
    private Double getSalarioColaborador(Colaborador vo) throws ExceptionService {

        Double salarioColaborador = new CalculoFolhaPagamentoUtilities().findSalarioNominalEsocial(vo);

        if (salarioColaborador <= 0.00) {
            throw new ExceptionService("Salario para o Colaborador: " + vo.toString() + " invalido.");
        }

        return salarioColaborador;
    }

    /**
     * Looks for the collaborator's absence that was open on the reference date from
     * getInicioObrigatoriedade. The absence must have started strictly before that date and either
     * have no return date or return after it. Absences whose Sefip code is "U1" are excluded. Only
     * the first row is used, and the result maps DATA_AFASTAMENTO and CODIGO_AFASTAMENTO. It is
     * null when no absence matches.
     */
    private HashMap getColaboradorAfastado(Colaborador vo) {

        Date inicioObrigatoriedade = getInicioObrigatoriedade();

        final String hql = " from AfastamentoColaborador af "
                + " where  af.dataAfastamento != null "
                + " and  af.colaborador = :colaborador "
                + " and   af.afastamentoSefip.codigo != :aposentadoria " //Não pode ter aposentadoria
                + " and  af.dataAfastamento < :current_date "
                + "and  (af.dataRetorno is null or af.dataRetorno > :current_date ) ";

        List l = CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("colaborador", vo).setDate("current_date", inicioObrigatoriedade).setParameter("aposentadoria", "U1").list();

        if (l != null && (!l.isEmpty())) {
            AfastamentoColaborador af = (AfastamentoColaborador) l.get(0);
            HashMap h = new HashMap();
            h.put("DATA_AFASTAMENTO", af.getDataAfastamento());
            if (af.getEsocMotivoAfastamento() == null) {
                System.out.println("");
            }
            h.put("CODIGO_AFASTAMENTO", af.getEsocMotivoAfastamento().getCodigo());
            return h;
        }
        return null;
    }

    /**
     * Sets a fixed day, month and year on a calendar created from the current clock. The hour,
     * minutes and seconds therefore come from the moment of the call, so the value differs between
     * calls.
     */
    private Date getInicioObrigatoriedade() {
        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.DAY_OF_MONTH, 10);
        g.set(Calendar.MONTH, Calendar.OCTOBER);
        g.set(Calendar.YEAR, 2018);

        return g.getTime();
    }

    /**
     * Returns the receipt of the first pre-event in the collaborator's list that meets three
     * conditions: its type identifier equals REGISTRO_2200, it has no posterior, and it is in the
     * requested environment. When nothing matches, the text "ERRO" becomes the stored receipt
     * number.
     */
    private String getReciboRetificacao(Colaborador vo, Short prodEvento) {

        for (EsocPreEvento e : vo.getPreEventosEsocial()) {
            if (
                    (e.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2200))
                            && (e.getEventoPosterior() == null) &&
                            (e.getEventoProdRestritaProducao().equals(prodEvento))) {
                return e.getEsocEvento().getNrRecibo();
            }
        }
        return "ERRO";
    }


    /**
     * Creates one alteration pre-event for each open pre-event that meets four conditions: its
     * event type is REGISTRO_2200, it belongs to the same company group, it is in the requested
     * environment, and it has no posterior. The tipoEvento argument is used as the environment
     * value.
     */
    public void geracaoEventoRetificacaoS2200(
            Colaborador vo,
            Usuario usuario,
            Empresa empresa,
            Short tipoEvento)
            throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {

        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (
                    (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) &&
                            (esocPreEvento.getEventoPosterior() == null) &&
                            (esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2200)) &&
                            (esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento))
            ) {
                // Rectification needs the previous event to have a non-empty receipt number.
                // Otherwise the whole call stops with an exception, even if earlier matches in the
                // loop were already chained.
                if (esocPreEvento.getEsocEvento() != null &&
                        esocPreEvento.getEsocEvento().getNrRecibo() != null &&
                        !esocPreEvento.getEsocEvento().getNrRecibo().isEmpty()) {

                    // The new pre-event is not added to the list being iterated, so the loop is
                    // not disturbed. It is linked to the previous one in both directions, and only
                    // the previous one is passed to saveOrUpdate.
                    EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, (short) 1);
                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                    preEvento.setEventoAnterior(esocPreEvento);
                    esocPreEvento.setEventoPosterior(preEvento);
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                } else {
                    throw new ExceptionService("Ultimo Evento ainda não autorizado");
                }
            }
        }
    }
}
