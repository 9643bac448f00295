/*
 * Handles an eSocial payroll closing record (EsocFechamentoFolha). Each public method takes its
 * inputs as attributes of a CoreRequestContext and covers one step: finding payroll movements
 * through utility classes, generating the closing events, deleting a closing together with its
 * rubric rows, raising exclusions for events that were already accepted, saving the closing with
 * its complementary payrolls, and rebuilding vacation rubrics for the closing's period. The
 * methods share no instance state; everything they work on arrives in the request or is read from
 * the database session.
 */
package selverio.service.impl.esocial.fechamentofolha;

import com.touchcomp.basementor.constants.enums.esocial.EnumConstESocialStatus;
import selverio.model.vo.ESocS1020;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.EsocFechamentoFolha;
import selverio.model.vo.EsocItemS1010;
import selverio.model.vo.EsocItemS1020;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.EsocS1010;
import selverio.model.vo.ExclusaoEventosEsocial;
import selverio.model.vo.FeriasColaborador;
import selverio.model.vo.FolhaComplementarPeriodo;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ItemMovimentoFerias;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.Rubricas1200;
import selverio.model.vo.Rubricas1210;
import selverio.model.vo.RubricasFerias;
import selverio.model.vo.TipoCalculoEvento;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementortools.tools.date.ToolDate;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;

public class ServiceEsocFechamentoFolha extends CoreService {

    /**
     * Each constant holds the exact name of one public method of this class, the same string-based
     * form used below when execute(request, "gerarEventoExclusao") is called on another service,
     * so renaming a method means updating its constant too.
     */
    public static final String FIND_MOVIMENTOS_S_1010 = "findMovimentosS1010";
    public static final String FIND_MOVIMENTOS_S_1020 = "findMovimentosS1020";
    /**
     * The _13 constants map to the two methods that delegate to the DecimoTerceiro utility classes
     * rather than to the regular finders.
     */
    public static final String FIND_MOVIMENTOS_S_1010_13 = "findMovimentosS101013";
    public static final String FIND_MOVIMENTOS_S_1020_13 = "findMovimentosS102013";

    public static final String SALVAR_EVENTOS_ESOCIAL_FECHAMENTO = "esocEventosEsocialFechamento";
    public static final String EXCLUSAO_FECHAMENTO_FOLHA_ESOC = "exclusaoFechamentoFolhaEsoc";
    public static final String GERAR_EXCLUSAO_EVENTO_1210 = "gerarExclusaoEvento1210";
    public static final String GERAR_EXCLUSAO_EVENTO_1200 = "gerarExclusaoEvento1200";
    public static final String SALVAR_ESOC_FECHAMENTO_FOLHA = "salvarEsocFechamentoFolha";
    public static final String REPROCESSAR_FOLHA_FECHAMENTO = "reprocessarFechamento";

    @SuppressWarnings("rawtypes")
    public List findMovimentosS1010(CoreRequestContext request) throws ExceptionService {
        GrupoEmpresa grupoEmpresa = (GrupoEmpresa) request.getAttribute("grupoEmpresa");
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        return new UtilityFindMovimentosS1200().findMovimentosS1200(dataInicial, dataFinal, grupoEmpresa, empresaRh);
    }

    @SuppressWarnings("rawtypes")
    public List findMovimentosS1020(CoreRequestContext request) throws ExceptionService {
        GrupoEmpresa grupoEmpresa = (GrupoEmpresa) request.getAttribute("grupoEmpresa");
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        return new UtilityFindMovimentoS1210().findMovimentosS1210(dataInicial, dataFinal, grupoEmpresa, empresaRh);
    }

    @SuppressWarnings("rawtypes")
    public List findMovimentosS101013(CoreRequestContext request) throws ExceptionService {
        GrupoEmpresa grupoEmpresa = (GrupoEmpresa) request.getAttribute("grupoEmpresa");
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        return new UtilityFindMovimento1200DecimoTerceiro().findMovimentosS1200(dataInicial, dataFinal, grupoEmpresa, empresaRh);
    }

    @SuppressWarnings("rawtypes")
    public List findMovimentosS102013(CoreRequestContext request) {
        GrupoEmpresa grupoEmpresa = (GrupoEmpresa) request.getAttribute("grupoEmpresa");
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        return new UtilityFindMovimento1210DecimoTerceiro().findMovimentosS1210(dataInicial, dataFinal, grupoEmpresa, empresaRh);
    }

    /**
     * The 1200 events are generated first, then the 1210 events, and the 1280 events only when the
     * complementary-information flag equals (short) 1. The flag must be non-null, because equals
     * is called on it directly.
     */
    public void esocEventosEsocialFechamento(CoreRequestContext request) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        EsocFechamentoFolha vo = (EsocFechamentoFolha) request.getAttribute("vo");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        new UtilityGeracao1200().gerarEventosFechamentoESocial(vo, usuario, empresa);
        new UtilityGeracao1210().gerarEventosFechamentoESocial(vo, usuario, empresa);
        if (vo.getGerarInformacoesComplementares().equals((short) 1)) {
            new UtilityGeracao1280().gerarEventosFechamentoESocial(vo, usuario, empresa);
        }
    }

    /**
     * Removes the closing's rubric rows before deleting the closing itself. Each group is
     * processed only when its flag, gerarEventos1210 or gerarEventos1200, equals (short) 1, and
     * both flags must be non-null.
     */
    public void exclusaoFechamentoFolhaEsoc(CoreRequestContext request) throws ExceptionService {
        EsocFechamentoFolha esocFechamento = (EsocFechamentoFolha) request.getAttribute("vo");
        if (esocFechamento.getGerarEventos1210().equals((short) 1)) {
            for (ESocS1020 eSocS1020 : esocFechamento.getEsocS1020()) {
                for (EsocItemS1020 esoc : eSocS1020.getItensS1020()) {
                    if (esoc.getMovimentoFolha() != null) {
                        MovimentoFolha mov = esoc.getMovimentoFolha();
                        // Rubrics are first detached from their movement and gathered in a
                        // separate list, so the deletes run only after iteration over the
                        // movement's own collection has finished.
                        List<Rubricas1210> rub1210 = new ArrayList<>();
                        for (Rubricas1210 rub : mov.getRubricas1210()) {
                            rub.setMovimentoFolha(null);
                            rub1210.add(rub);
                        }
                        for (Rubricas1210 rubricas1210 : rub1210) {
                            simpleDelete(CoreDAOFactory.getInstance().getDAORubricas1210(), rubricas1210);
                        }
                    }
                }
            }
        }
        if (esocFechamento.getGerarEventos1200().equals((short) 1)) {
            for (EsocS1010 esocS1010 : esocFechamento.getEsocS1010()) {
                for (EsocItemS1010 esocItemS1010 : esocS1010.getItensS1010()) {
                    // Vacation data takes priority: when an item has both a vacation record and a
                    // payroll movement, only the vacation rubrics are deleted.
                    if (esocItemS1010.getFerias() != null) {
                        List<RubricasFerias> rubricassFerias = new ArrayList<>();
                        for (RubricasFerias rubricasFeria : esocItemS1010.getFerias().getRubricasFerias()) {
                            rubricasFeria.setFerias(null);
                            rubricassFerias.add(rubricasFeria);
                        }
                        // Swapping in an empty list leaves the vacation entity with no references
                        // to the rows that are about to be deleted.
                        esocItemS1010.getFerias().setRubricasFerias(new ArrayList<>());
                        for (RubricasFerias rubFerias : rubricassFerias) {
                            simpleDelete(CoreDAOFactory.getInstance().getDAORubricasFerias(), rubFerias);
                        }
                    } else if (esocItemS1010.getMovimentoFolha() != null) {
                        MovimentoFolha mov = esocItemS1010.getMovimentoFolha();
                        List<Rubricas1200> rubricas = new ArrayList<>();
                        if (mov != null) {
                            for (Rubricas1200 rr : mov.getRubricas1200()) {
                                rr.setMovimentoFolha(null);
                                rubricas.add(rr);
                            }
                            // The movement likewise gets an empty Rubricas1200 list before its
                            // former rubrics are deleted.
                            mov.setRubricas1200(new ArrayList<>());
                        }
                        for (Rubricas1200 rubrica : rubricas) {
                            simpleDelete(CoreDAOFactory.getInstance().getDAORubricas1200(), rubrica);
                        }
                    }
                }
            }
        }
        // The closing is deleted last, after the rubric rows tied to its items are gone.
        simpleDelete(CoreDAOFactory.getInstance().getDAOEsocFechamentoFolha(), esocFechamento);
    }

    /**
     * For each S1020 record, creates an exclusion for the first pre-event that has an event, no
     * posterior event, and a status of success or success with warning. The break limits this to
     * one exclusion per S1020 record. Example: with pre-events A (no event), B (success but has a
     * posterior event), C (success with warning, no posterior) and D (success), only C is
     * excluded.
     */
    public void gerarExclusaoEvento1210(CoreRequestContext request) throws ExceptionService {
        EsocFechamentoFolha esocFechamento = (EsocFechamentoFolha) request.getAttribute("vo");
        for (ESocS1020 eSocS1020 : esocFechamento.getEsocS1020()) {
            for (EsocPreEvento e : eSocS1020.getPreEventosEsocial()) {
                if (e.getEsocEvento() != null) {
                    if (e.getEventoPosterior() == null) {
                        // Only events with a success status hold an accepted record that an
                        // exclusion can target, so pending or rejected events are skipped.
                        if (e.getEsocEvento().getStatus().equals(EnumConstESocialStatus.STATUS_SUCESSO.getValue()) || e.getEsocEvento().getStatus().equals(EnumConstESocialStatus.STATUS_SUCESSO_ADVERTENCIA.getValue())) {
                            criarExclusaoEvento1210(e);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an ExclusaoEventosEsocial for the pre-event's event, saves it, and then hands the
     * saved instance to the employee sanitation service under "gerarEventoExclusao". The period is
     * read through getEsocS1210().getEsocFechamento(), so the pre-event must be linked to an S1210
     * record that has a closing, otherwise a NullPointerException is thrown.
     */
    private void criarExclusaoEvento1210(EsocPreEvento e) throws ExceptionService {
        ExclusaoEventosEsocial vo = new ExclusaoEventosEsocial();
        vo.setEmpresa(e.getEmpresa());
        vo.setDataCadastro(new Date());
        vo.setDataAtualizacao(null);
        vo.setEsocEventoAExcluir(e.getEsocEvento());
        vo.setMotivo("EXCLUSAO PELO FECHAMENTO DE FOLHA");
        vo.setTipoEventoEsocial(e.getTipoEventoEsocial());
        vo.setPeriodoApuracao(e.getEsocS1210().getEsocFechamento().getPeriodoApuracao());
        // The receipt number of the accepted event is copied so the exclusion can identify which
        // transmitted event it removes.
        vo.setNumeroRecibo(e.getEsocEvento().getNrRecibo());
        vo.setColaborador(e.getEsocS1210().getColaborador());
        // The saved instance returned by simpleSave replaces the local one, so the service called
        // below receives the persisted object.
        vo = (ExclusaoEventosEsocial) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOExclusaoEventosEsocial(), vo);

        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("vo", vo);
        request.setAttribute("usuario", e.getUsuario());
        request.setAttribute("empresa", e.getEmpresa());
        CoreServiceFactory.getServiceSaneamentoColaboradorEsocial().execute(request, "gerarEventoExclusao");
    }

    /**
     * Mirror of gerarExclusaoEvento1210 for S1010 records, with the same filter and the same limit
     * of one exclusion per record.
     */
    public void gerarExclusaoEvento1200(CoreRequestContext request) throws ExceptionService {
        EsocFechamentoFolha esocFechamento = (EsocFechamentoFolha) request.getAttribute("vo");
        for (EsocS1010 esoc : esocFechamento.getEsocS1010()) {
            for (EsocPreEvento e : esoc.getPreEventosEsocial()) {
                if (e.getEsocEvento() != null) {
                    if (e.getEventoPosterior() == null) {
                        if (e.getEsocEvento().getStatus().equals(EnumConstESocialStatus.STATUS_SUCESSO.getValue()) || e.getEsocEvento().getStatus().equals(EnumConstESocialStatus.STATUS_SUCESSO_ADVERTENCIA.getValue())) {
                            criarExclusaoEvento1200(e);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Differs from criarExclusaoEvento1210 only in reading the period and employee through
     * getEsocS1200().getEsocFechamentoFolha() and getEsocS1200().
     */
    private void criarExclusaoEvento1200(EsocPreEvento e) throws ExceptionService {
        ExclusaoEventosEsocial vo = new ExclusaoEventosEsocial();
        vo.setEmpresa(e.getEmpresa());
        vo.setDataCadastro(new Date());
        vo.setDataAtualizacao(null);
        vo.setEsocEventoAExcluir(e.getEsocEvento());
        vo.setMotivo("EXCLUSAO PELO FECHAMENTO DE FOLHA");
        vo.setTipoEventoEsocial(e.getTipoEventoEsocial());
        vo.setPeriodoApuracao(e.getEsocS1200().getEsocFechamentoFolha().getPeriodoApuracao());
        vo.setNumeroRecibo(e.getEsocEvento().getNrRecibo());
        vo.setColaborador(e.getEsocS1200().getColaborador());
        vo = (ExclusaoEventosEsocial) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOExclusaoEventosEsocial(), vo);

        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("vo", vo);
        request.setAttribute("usuario", e.getUsuario());
        request.setAttribute("empresa", e.getEmpresa());
        CoreServiceFactory.getServiceSaneamentoColaboradorEsocial().execute(request, "gerarEventoExclusao");
    }

    /**
     * Saves every complementary payroll in the request first and then the closing, returning the
     * closing as saveOrUpdate gave it back. folhasComplementares must be a non-null list whose
     * items are all FolhaComplementarPeriodo; an empty list saves only the closing.
     */
    public Object salvarEsocFechamentoFolha(CoreRequestContext request) throws ExceptionDatabase {
        EsocFechamentoFolha vo = (EsocFechamentoFolha) request.getAttribute("vo");
        List folhasComplementares = ((List) request.getAttribute("folhasComplementares"));
        for (Object obj : folhasComplementares) {
            FolhaComplementarPeriodo folha = (FolhaComplementarPeriodo) obj;
            CoreDAOFactory.getInstance().getDAOFolhaComplementarPeriodo().saveOrUpdate(folha);
        }
        vo = (EsocFechamentoFolha) CoreDAOFactory.getInstance().getDAOEsocFechamentoFolha().saveOrUpdate(vo);
        return vo;
    }

    /**
     * Rebuilds the rubrics of every vacation record in the closing's company group whose payment
     * date falls between ToolDate.getDateFirstMonthDay and getDateLastMonthDay of periodoApuracao.
     * empresaRh supplies the rubric types used for the computed totals.
     */
    public Object reprocessarFechamento(CoreRequestContext request) throws ExceptionDatabase {
        EsocFechamentoFolha vo = (EsocFechamentoFolha) request.getAttribute("vo");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        String hql = " from FeriasColaborador f  where  f.periodoFerias.empresa.empresaDados.grupoEmpresa = :grupoEmpresa  and  f.dataPagamento between :dataInicio and :dataFinal     ";
        List ferias = CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("grupoEmpresa", vo.getGrupoEmpresa()).setDate("dataInicio", ToolDate.getDateFirstMonthDay(vo.getPeriodoApuracao())).setDate("dataFinal", ToolDate.getDateLastMonthDay(vo.getPeriodoApuracao())).list();
        for (Object obj : ferias) {
            FeriasColaborador feriasColaborador = (FeriasColaborador) obj;
            HashMap map = criarRubricasFerias(feriasColaborador, empresaRh);
            // The entity's existing collection is cleared and refilled instead of being replaced,
            // so the vacation record keeps the same collection instance. This relies on
            // criarRubricasFerias having replaced a null list first.
            feriasColaborador.getRubricasFerias().clear();
            feriasColaborador.getRubricasFerias().addAll((List) map.get("RUBRICAS_FERIAS"));
            CoreDAOFactory.getInstance().getDAOFeriasColaborador().saveOrUpdate(feriasColaborador);
        }
        return vo;
    }

    /**
     * Returns a map whose RUBRICAS_FERIAS entry holds a fresh list. Each item whose
     * social-security rubric code is not "11" becomes its own rubric with the item's value. Items
     * with code "11" add to the INSS base and the advance amount when their rubric type code is
     * "1", and subtract from both otherwise. IRRF code "13" adds to or subtracts from the IRRF
     * base in the same way. One item can therefore count both as its own rubric and toward the
     * IRRF base.
     */
    private HashMap criarRubricasFerias(FeriasColaborador f, EmpresaRh empresaRh) {
        // A null list is replaced here because reprocessarFechamento calls clear() on it after
        // this returns.
        if (f.getRubricasFerias() == null) {
            f.setRubricasFerias(new ArrayList<RubricasFerias>());
        }
        List<RubricasFerias> rubricasFerias = new ArrayList<>();
        Double baseIrrfFerias = 0.0;
        Double baseInssFerias = 0.0;
        Double valorAntecipacaoFerias = 0.0;
        for (ItemMovimentoFerias i : f.getItemMovimentoFerias()) {
            TipoCalculoEvento tipo = i.getEventoColaborador().getTipoCalculoEvento();
            // esocRubricaPrevidencia, esocRubricaIrrf and esocTipoRubrica must be non-null for
            // every item, since getCodigo().equals is called on each of them.
            if (!(i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo()).equals("11")) {
                rubricasFerias.add(new RubricasFerias(tipo, 0.0, i.getValor(), f));
            }
            if (i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("11") && i.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                // Both the item value and the running total are rounded to 2 places at each step.
                // Example: code 11 items of type 1 worth 3000.00 and of another type worth 500.00
                // give an INSS base of 2500.00 and an advance of 2500.00.
                baseInssFerias += ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                baseInssFerias = ContatoFormatUtil.arrredondarNumero(baseInssFerias, 2);
                valorAntecipacaoFerias += ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                valorAntecipacaoFerias = ContatoFormatUtil.arrredondarNumero(valorAntecipacaoFerias, 2);
            } else if (i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo().equals("11")) {
                baseInssFerias -= ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                baseInssFerias = ContatoFormatUtil.arrredondarNumero(baseInssFerias, 2);
                valorAntecipacaoFerias -= ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                valorAntecipacaoFerias = ContatoFormatUtil.arrredondarNumero(valorAntecipacaoFerias, 2);
            }
            // Example: IRRF code 13 items of type 1 worth 3000.00 and of another type worth 200.00
            // give an IRRF base of 2800.00.
            if (i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("13") && i.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("1")) {
                baseIrrfFerias += ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                baseIrrfFerias = ContatoFormatUtil.arrredondarNumero(baseIrrfFerias, 2);
            } else if (i.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaIrrf().getCodigo().equals("13")) {
                baseIrrfFerias -= ContatoFormatUtil.arrredondarNumero(i.getValor(), 2);
                baseIrrfFerias = ContatoFormatUtil.arrredondarNumero(baseIrrfFerias, 2);
            }
        }
        // A total produces a rubric only when it is positive, so a zero or net-negative total
        // (more deductions than type "1" values) adds nothing.
        if (valorAntecipacaoFerias > 0) {
            rubricasFerias.add(new RubricasFerias(empresaRh.getTpAntecipacaoFerias(), 0.0, valorAntecipacaoFerias, f));
        }
        // The IRRF and INSS amounts come straight from the vacation record, not from the items,
        // and use the rubric types configured on empresaRh.
        if (f.getVrIrrfFerias() > 0) {
            rubricasFerias.add(new RubricasFerias(empresaRh.getTpIrrfFerias(), 0.0, f.getVrIrrfFerias(), f));
        }
        if (f.getVrInssFerias() > 0) {
            rubricasFerias.add(new RubricasFerias(empresaRh.getTpInssFerias(), 0.0, f.getVrInssFerias(), f));
        }
        if (baseIrrfFerias > 0) {
            rubricasFerias.add(new RubricasFerias(empresaRh.getEventoBaseIrrfFerias(), 0.0, baseIrrfFerias, f));
        }
        if (baseInssFerias > 0) {
            rubricasFerias.add(new RubricasFerias(empresaRh.getEventoBaseInss(), 0.0, baseInssFerias, f));
        }
        // The map holds the vacation record under FERIAS, the new rubrics under RUBRICAS_FERIAS
        // and the employee under COLABORADOR.
        HashMap map = new HashMap<>();
        map.put("FERIAS", f);
        map.put("RUBRICAS_FERIAS", rubricasFerias);
        // getPeriodoAqFeriasColab() must be non-null, or building the map throws.
        map.put("COLABORADOR", f.getPeriodoAqFeriasColab().getColaborador());
        return map;
    }
}
