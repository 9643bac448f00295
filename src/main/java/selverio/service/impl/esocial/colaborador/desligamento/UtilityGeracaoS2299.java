/*
 * Builds eSocial pre-events for a termination (Recisao) and then either attaches them to the
 * termination, saves them, or chains them as rectifications of the latest authorized pre-event.
 * Every path goes through createNewPreEventoColaborador. It fills the pre-event from the
 * termination and picks the 2299 or 1200 event type depending on whether a complementary
 * termination is linked. It also runs HQL on the current session to find the same-month
 * supplementary payment and advance payroll movement. Finding that movement rebuilds its
 * Rubricas1200 list in place. The rectification path relies on the previous pre-event still having
 * no successor while the new one is built.
 */
package selverio.service.impl.esocial.colaborador.desligamento;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.Colaborador;
import selverio.model.vo.EmissaoAvisoTrabalhado;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.EsocCadastroEstabelcimento;
import selverio.model.vo.EsocCadastroLotacaoTributaria;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.Funcao;
import selverio.model.vo.InfoHorarioTrabalho;
import selverio.model.vo.ItemMovimentoFolha;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.PagamentoFolhaCompColaborador;
import selverio.model.vo.Recisao;
import selverio.model.vo.Rubricas1200;
import selverio.model.vo.TipoCalculoEvento;
import selverio.model.vo.TipoEventoEsocial;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.EnumEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.date.ToolDate;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

/**
 * Holds no fields, so each call reads the termination and the database session afresh.
 */
public class UtilityGeracaoS2299 {

    /**
     * Only adds the new inclusion pre-event to the termination's own list and does not save it, so
     * it is persisted only if the caller saves the termination.
     */
    public void geracaoEventoS2299Desligamento(Recisao vo, Usuario usuario, Empresa empresa, EmpresaRh empresaRh)
            throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {

        // The zero passed here marks the event as not a rectification, so no receipt lookup
        // happens.
        EsocPreEvento preEvento = 
                createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short) 0, empresaRh);

        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);

        vo.getPreEventosEsocial().add(preEvento);

    }

    /**
     * Same as the method above, but saves the pre-event directly through the DAO instead of adding
     * it to the termination's list.
     */
    public void geracaoEventoS2299(Recisao vo, Usuario usuario, Empresa empresa, EmpresaRh empresaRh)
            throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {

        EsocPreEvento preEvento = 
                createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short) 0, empresaRh);

        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);

        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
    }

    // Verifica empresa matriz
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Both the validity start and the registration date come from the termination's
     * dataAfastamento; the validity end stays open (null).
     */
    private EsocPreEvento createNewPreEventoColaborador(Recisao vo, Usuario usuario, Empresa empresa, Short prodEvento, Short eventoRetificacao, EmpresaRh empresaRh) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(vo.getDataAfastamento());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        // Replaces the given company with the group's head company, so the pre-event is stored
        // under the matriz even when a branch is passed.
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Desligamento");
        // A termination without an identifier still gets an identification, the fixed string "1".
        pre.setIdentificacaoEntidade((vo.getIdentificador() != null) ? vo.getIdentificador().toString() : "1");
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // With no complementary termination the event is typed as 2299. When recisaoComplementarAc
        // is set, it is typed as 1200 instead.
        if (vo.getRecisaoComplementarAc() == null) {
            pre.setTipoEventoEsocial(getTipoEventoESocial(ConstantsESocial.REGISTRO_2299));
        } else {
            pre.setTipoEventoEsocial(getTipoEventoESocial(ConstantsESocial.REGISTRO_1200));
        }
        pre.setEventoRetificacao(eventoRetificacao);
        // Only the value 1 triggers the receipt lookup; callers pass 0 for a new event and 1 for a
        // rectification.
        if (pre.getEventoRetificacao().equals((short) 1)) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo, prodEvento));
        }
        // Both lookups use the month of dataAfastamento. Either may store null when nothing
        // matches.
        pre.setFolhaComplementar(getFolhaComplementar(vo.getColaborador(), vo.getDataAfastamento()));
        pre.setMovimentoFolhaRecisao(getMovimentoFolhaAdd(vo.getColaborador(), vo.getDataAfastamento(), empresaRh));
        // Always reached with a Recisao here, so the pre-event is linked back to the termination.
        setOrigem(pre, vo);
        return pre;
    }

    /**
     * Loads the event-type row whose primary key is the given constant id.
     */
    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Links the pre-event to its source entity by runtime type, checking the types in this order;
     * any type not listed raises ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL.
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
        } else if (vo instanceof EmissaoAvisoTrabalhado) {
            preEvento.setEmissaoAviso((EmissaoAvisoTrabalhado) vo);
        } else if (vo instanceof Recisao) {
            preEvento.setRecisao((Recisao) vo);
        } else {
            throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);
        }
    }

    private String getReciboRetificacao(Recisao vo, Short prodEvento) {
        // This returns the receipt of the latest 2299 or 1200 pre-event for the same production or
        // restricted environment, meaning the one with no successor. If none matches, the literal
        // "ERRO" is stored.
        for (EsocPreEvento e : vo.getPreEventosEsocial()) {
            // The company group is not checked here, only event type, environment and the missing
            // successor. The first matching element in list order wins.
            if ((e.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2299)
                    || e.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_1200)) && e.getEventoProdRestritaProducao().equals(prodEvento) && e.getEventoPosterior() == null) {
                return e.getEsocEvento().getNrRecibo();
            }
        }
        return "ERRO";
    }

    /**
     * For each pre-event of the same company group, with no successor, of type 2299 or 1200 and in
     * the requested environment, a rectifying pre-event is chained after it. A matching pre-event
     * without a non-empty receipt stops the whole call with an exception.
     */
    public void geracaoEventoRetificacaoS2299(Recisao vo, Usuario usuario, Empresa empresa, Short tipoEvento, EmpresaRh empresaRh) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())
                    && esocPreEvento.getEventoPosterior() == null && (esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2299)
                    || esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_1200)) && esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento)) {
                // A receipt means the previous event was authorized. Without one there is nothing
                // to rectify, hence the exception in the else branch.
                if (esocPreEvento.getEsocEvento() != null && esocPreEvento.getEsocEvento().getNrRecibo() != null && !esocPreEvento.getEsocEvento().getNrRecibo().isEmpty()) {
                    // This must run before setEventoPosterior below. getReciboRetificacao looks
                    // for the pre-event without a successor, which is still the one being
                    // rectified at this point.
                    EsocPreEvento preEvento = 
                            createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, (short) 1, empresaRh);

                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                    preEvento.setEventoAnterior(esocPreEvento);
                    // Links both directions. Only the previous pre-event is saved explicitly, so
                    // the new one is persisted through that link or not at all.
                    esocPreEvento.setEventoPosterior(preEvento);
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                } else {
                    throw new ExceptionService("Ultimo Evento ainda não autorizado");
                }
            }
        }
    }

    /**
     * Finds a supplementary salary payment for the employee whose payment date falls between the
     * month bounds ToolDate gives for dataAfastamento. It skips payments already referenced by
     * some MovimentoFolha. For example, an afastamento on the 15th matches payments dated within
     * that same month.
     */
    private PagamentoFolhaCompColaborador getFolhaComplementar(Colaborador colaborador, Date dataAfastamento) {
        String hql
                = " from PagamentoFolhaCompColaborador f "
                + " where "
                + " f.colaborador = :colaborador "
                + " and "
                + " f.calculoComplementoSalario.dataPagamento between :dataInicio and :dataFinal"
                + " and "
                + " not exists (from MovimentoFolha m where m.pagamentoFolhaComplementar = f) ";
        // setMaxResults(1) makes uniqueResult return the first row or null, so several matches
        // never raise an error. Which one comes first is not ordered.
        PagamentoFolhaCompColaborador f = (PagamentoFolhaCompColaborador)
                CoreBdUtil.getInstance().getSession().createQuery(hql)
                        .setEntity("colaborador", colaborador)
                        .setDate("dataInicio", ToolDate.getDateFirstMonthDay(dataAfastamento))
                        .setDate("dataFinal", ToolDate.getDateLastMonthDay(dataAfastamento))
                        .setMaxResults(1)
                        .uniqueResult();
        return f;
    }

    /**
     * Looks for the employee's payroll movement whose period opening starts in the afastamento
     * month and whose calculation type's tipoFolha equals the CALCULO_ADIANTAMENTO_SALARIO value.
     */
    private MovimentoFolha getMovimentoFolhaAdd(Colaborador colaborador, Date dataAfastamento, EmpresaRh empresaRh) {
        String hql
                = " from MovimentoFolha m "
                + " where "
                + " m.colaborador = :colaborador "
                + " and "
                + " m.aberturaPeriodo.dataInicio between :dataInicio and :dataFinal"
                + " and "
                + " m.aberturaPeriodo.tipoCalculo.tipoFolha = :adiantamentoSalario ";
        MovimentoFolha m = (MovimentoFolha)
                CoreBdUtil.getInstance().getSession().createQuery(hql)
                        .setEntity("colaborador", colaborador)
                        .setDate("dataInicio", ToolDate.getDateFirstMonthDay(dataAfastamento))
                        .setDate("dataFinal", ToolDate.getDateLastMonthDay(dataAfastamento))
                        .setShort("adiantamentoSalario", EnumConstTipoCalculoEvento.CALCULO_ADIANTAMENTO_SALARIO.getValue())
                        .setMaxResults(1)
                        .uniqueResult();
        if (m != null) {
            // Clearing first means repeated generations rebuild the rubric list rather than append
            // duplicates to it.
            m.getRubricas1200().clear();
            criarRubricas1200(m, empresaRh);
        }
        return m;
    }

    /**
     * Collects one rubric per positive item that has an eSocial payroll rubric, then adds derived
     * totals. Only items whose descartarRubricaEsocial is 0 count. Each base is rounded with
     * arrredondarNumero at precision 2 after every step.
     */
    private void criarRubricas1200(MovimentoFolha mov, EmpresaRh empresaRh) {
        List<Rubricas1200> rubricas = new ArrayList<>();
        Double baseInss = 0.0;
        Double baseInssDec = 0.0;
        Double baseFgts = 0.0;
        Double baseFgtsDec = 0.0;
        for (ItemMovimentoFolha item : mov.getItensMovimentoFolha()) {
            TipoCalculoEvento tp = item.getEventoColaborador().getTipoCalculoEvento();
            if (tp.getDescartarRubricaEsocial().equals((short) 0)) {
                if (item.getValor() > 0.0 && tp.getEsocRubricasFolhaPagamento() != null) {
                    System.err.println(tp.getEvento().getCodigo());
                    rubricas.add(new Rubricas1200(tp, item.getReferencia(), item.getValor(), mov));
                }

                /*Base de INSS*/
                if ((item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("11")
                        || item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("15")
                        || item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("21"))
                        && item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                    baseInss += ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                    baseInss = ContatoFormatUtil.arrredondarNumero(baseInss, 2);
                } else if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("11")) {
                    baseInss -= ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                    baseInss = ContatoFormatUtil.arrredondarNumero(baseInss, 2);
                }

                /*Base de INSS do decimo terceiro*/
                if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("12")
                        && item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                    baseInssDec += ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                    baseInssDec = ContatoFormatUtil.arrredondarNumero(baseInssDec, 2);
                } else if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("12")) {
                    baseInssDec -= ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                    baseInssDec = ContatoFormatUtil.arrredondarNumero(baseInssDec, 2);
                }

                /*Base de Fgts*/
                if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaFgts().getCodigo().equals("11")
                        && item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                    baseFgts += ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                    baseFgts = ContatoFormatUtil.arrredondarNumero(baseFgts, 2);
                } else if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaFgts().getCodigo().equals("11")) {
                    baseFgts -= ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                    baseFgts = ContatoFormatUtil.arrredondarNumero(baseFgts, 2);
                }

                /*Base de Fgts do decimo terceiro*/
                if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaFgts().getCodigo().equals("12")
                        && item.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                    baseFgtsDec += ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                    baseFgtsDec = ContatoFormatUtil.arrredondarNumero(baseFgtsDec, 2);
                } else if (item.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaFgts().getCodigo().equals("12")) {
                    baseFgtsDec -= ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                    baseFgtsDec = ContatoFormatUtil.arrredondarNumero(baseFgtsDec, 2);
                }
            }
        }
        // The INSS rubric combines salary and vacation INSS and uses the salary rate. Vacation
        // INSS is also emitted separately below with the devolution event, so a positive
        // vrInssFerias shows up in two rubrics.
        if ((mov.getVrInssSalario() + mov.getVrInssFerias()) > 0.0) {
            rubricas.add(new Rubricas1200(empresaRh.getTpInss(), mov.getAliqInssSalario(), mov.getVrInssSalario() + mov.getVrInssFerias(), mov));
        }
        if (mov.getVrInss13Sal() > 0.0) {
            rubricas.add(new Rubricas1200(empresaRh.getTpInssDec(), mov.getAliqInss13Sal(), mov.getVrInss13Sal(), mov));
        }
        if (mov.getVrInssFerias() > 0.0) {
            rubricas.add(new Rubricas1200(empresaRh.getEventoDevolucaoInssFerias(), mov.getAliqInssFerias(), mov.getVrInssFerias(), mov));
        }
        // A base that ended at zero or below, after subtractions, produces no rubric.
        if (baseInss > 0.0) {
            rubricas.add(new Rubricas1200(empresaRh.getEventoBaseInss(), 0.0, baseInss, mov));
        }
        if (baseInssDec > 0.0) {
            rubricas.add(new Rubricas1200(empresaRh.getEventoBaseInssDec(), 0.0, baseInssDec, mov));
        }
        if (baseFgts > 0.0) {
            rubricas.add(new Rubricas1200(empresaRh.getEventoBaseFgts(), 0.0, baseFgts, mov));
        }
        if (baseFgtsDec > 0.0) {
            rubricas.add(new Rubricas1200(empresaRh.getEventoBaseFgtsDecimoTerceiro(), 0.0, baseFgtsDec, mov));
        }
        if (mov.getVrIrrfSalario() > 0.0) {
            rubricas.add(new Rubricas1200(empresaRh.getTpIrrf(), 0.0, mov.getVrIrrfSalario(), mov));
        }

        // One FGTS rubric carries the sum of thirteenth-salary, vacation and salary FGTS, with
        // reference 0.0.
        if ((mov.getVrFgts13Sal() + mov.getVrFgtsFerias() + mov.getVrFgtsSalario()) > 0.0) {
            rubricas.add(new Rubricas1200(empresaRh.getTpFgts(), 0.0, mov.getVrFgts13Sal() + mov.getVrFgtsFerias() + mov.getVrFgtsSalario(), mov));
        }

        // Sets the back-reference on every rubric before they are appended to the movement's list.
        for (Rubricas1200 rubrica : rubricas) {
            rubrica.setMovimentoFolha(mov);
        }
        mov.getRubricas1200().addAll(rubricas);
    }
}
