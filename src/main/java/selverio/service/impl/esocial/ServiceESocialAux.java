/*
 * Serves eSocial requests from a CoreRequestContext. Each public method reads its inputs from
 * named request attributes. It then hands a record to a generation utility, runs HQL on the shared
 * CoreBdUtil session, or unlinks and deletes rows through CoreDAOFactory DAOs. Creation branches
 * on the runtime type of the "vo" attribute. The value lookups filter eSocial event values by
 * period, company group and environment type, and skip values whose event a retification has
 * replaced. The 5011 lookup also writes: it fills missing links on the values it returns and saves
 * them before returning.
 */
package selverio.service.impl.esocial;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ESocS1020;
import selverio.model.vo.Empresa;
import selverio.model.vo.EsocCadastroEstabelcimento;
import selverio.model.vo.EsocCadastroLotacaoTributaria;
import selverio.model.vo.EsocCodigoRecolhimento;
import selverio.model.vo.EsocEstabelecimentos5011;
import selverio.model.vo.EsocEvento;
import selverio.model.vo.EsocLotacaoTributaria5011;
import selverio.model.vo.EsocLoteEventos;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.EsocS1010;
import selverio.model.vo.EsocValores5011;
import selverio.model.vo.EsocValoresContSociaisDevidas;
import selverio.model.vo.EsocValoresOutrasEntidades;
import selverio.model.vo.Evento;
import selverio.model.vo.Funcao;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.HorarioTrabalho;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.OpcoesESocial;
import selverio.model.vo.Recisao;
import selverio.model.vo.RegistroAdmissaoPreLiminar;
import selverio.model.vo.TabelaProcessosEsoc;
import selverio.model.vo.TipoCalculoEvento;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.esocial.colaborador.admissaopreliminar.UtilityGeracaoS2190;
import selverio.service.impl.esocial.tabelasiniciais.UtilityGeracaoS1000;
import selverio.service.impl.esocial.tabelasiniciais.UtilityGeracaoS1005;
import selverio.service.impl.esocial.tabelasiniciais.UtilityGeracaoS1010;
import selverio.service.impl.esocial.tabelasiniciais.UtilityGeracaoS1020;
import selverio.service.impl.esocial.tabelasiniciais.UtilityGeracaoS1030;
import selverio.service.impl.esocial.tabelasiniciais.UtilityGeracaoS1050;
import selverio.service.impl.esocial.tabelasiniciais.UtilityGeracaoS1070;

/**
 * Stateless apart from the shared session and DAO factory. Every public method takes only the
 * request context, so callers must put the expected attribute keys into it before calling.
 */
public class ServiceESocialAux extends CoreService {

    /**
     * Each of these seventeen values is spelled exactly like a public method of this class.
     * Renaming a method without updating its constant leaves the two out of step.
     */
    public static final String CRIAR_OBJETO_E_SOCIAL = "criarObjetoESoc";
    public static final String EXCLUIR_BASE_TESTE_E_SOCIAL = "excluirBaseTesteESocial";
    public static final String EXCLUSAO_EVENTOS_ESOCIL = "exclusaoEventosEsocial";
    public static final String BUSCAR_VALORES_INSS_ESOCIAL = "buscarValoresInssEsocial";
    public static final String BUSCAR_VALORES_FGTS_ESOCIAL = "buscarValoresFgtsEsocial";
    public static final String BUSCAR_VALORES_EVENTO_5011 = "buscarValoresEvento5011";
    public static final String BUSCAR_VALORES_IRRF_ESOCIAL = "buscarValoresIrrfEsocial";
    public static final String RETIFICAR_EVENTO_1200 = "retificarEvento1200";
    public static final String RETIFICAR_EVENTO_1210 = "retificarEvento1210";
    public static final String FIND_1210_DESLISGAMENTO = "find1210Desligamento";
    public static final String FIND_BUSCAR_MOV_TRABALHISTAS = "findBuscarMovTrabalhistas";
    public static final String EXCLUIR_ESTABELECIMENTO_NAO_ENVIADO = "excluirEstabelecimentoNaoEnviado";
    public static final String EXCLUIR_LOTACAO_NAO_ENVIADO = "excluirLotacaoNaoEnviado";
    public static final String EXCLUIR_RUBRICA_NAO_ENVIADO = "excluirEventoNaoEnviado";
    public static final String EXCLUIR_PRE_EVENTO = "excluirPreEvento";
    public static final String DESVINCULAR_EVENTOS_ESOCIAL = "desvincularEventosEsocial";
    public static final String RETIFICAR_EVENTO_1210_RECISAO = "retificarEvento1210Recisao";

    /**
     * Reads "vo", "usuario" and "empresa" and picks a generator by the runtime type of "vo". The
     * first matching instanceof branch wins. Some branches return the generator's result and
     * others return the input object, so the caller cannot rely on one return type.
     */
    public Object criarObjetoESoc(CoreRequestContext request) throws ExceptionDatabase, ExceptionEsocial, ExceptionReflection, ExceptionService {
        Object objeto = request.getAttribute("vo");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        if (objeto instanceof OpcoesESocial) {
            return new UtilityGeracaoS1000().geracaoEventoS1000((OpcoesESocial) objeto, usuario);
        } else if (objeto instanceof Evento) {
            Evento evento = (Evento) objeto;
            // Only the first TipoCalculoEvento is looked at. An Evento with an empty list fails
            // here with IndexOutOfBoundsException. An active flag of exactly 1 generates S1010
            // data. Any other value, such as 0, inactivates instead, and in both cases the Evento
            // itself is returned.
            if (evento.getTipoCalculoEvento().get(0).getAtivo().equals((short) 1)) {
                new UtilityGeracaoS1010().geracaoEventoS1010(evento.getTipoCalculoEvento().get(0), usuario, empresa);
            } else {
                new UtilityGeracaoS1010().inativarEventos(evento.getTipoCalculoEvento().get(0));
            }
            return evento;
        } else if (objeto instanceof EsocCadastroEstabelcimento) {
            return new UtilityGeracaoS1005().geracaoEventoS1000((EsocCadastroEstabelcimento) objeto, usuario);
        } else if (objeto instanceof EsocCadastroLotacaoTributaria) {
            return new UtilityGeracaoS1020().geracaoEventoS1020((EsocCadastroLotacaoTributaria) objeto, usuario);
        } else if (objeto instanceof Funcao) {
            Funcao vo = (Funcao) objeto;
            // Active Funcao records return whatever geracaoEventoS1030 produces. Inactive ones are
            // only inactivated, and the same Funcao object comes back.
            if(vo.getAtivo().equals((short) 1)){
                return new UtilityGeracaoS1030().geracaoEventoS1030(vo, usuario, empresa);
            }else{
                new UtilityGeracaoS1030().inativarEventosFuncoes(vo);
                return vo;
            }
        } else if (objeto instanceof HorarioTrabalho) {
            HorarioTrabalho h = (HorarioTrabalho) objeto;
            // The active flag read here belongs to the linked EsocCadastroHorario, not to the
            // HorarioTrabalho. The HorarioTrabalho is returned whichever branch runs.
            if (h.getEsocCadastroHorario().getAtivo().equals((short) 1)){
                new UtilityGeracaoS1050().gerarDadosEsocialS1050(h,usuario, empresa);
            } else {
                new UtilityGeracaoS1050().inativarHorario(h);
            }
            return h;
        } else if (objeto instanceof TabelaProcessosEsoc) {
            TabelaProcessosEsoc t = (TabelaProcessosEsoc) objeto;
            return new UtilityGeracaoS1070().geracaoEventoS1070(t, usuario, empresa);
        } else if (objeto instanceof RegistroAdmissaoPreLiminar) {
            RegistroAdmissaoPreLiminar rp = (RegistroAdmissaoPreLiminar) objeto;
            return new UtilityGeracaoS2190().geracaoEventoS2190(rp, usuario, empresa);
        }
        // Any other type of "vo", including null, falls through every instanceof test and yields
        // null without generating anything.
        return null;
    }

    /**
     * The order matters. The pre-events of the company's test environment must first drop their
     * link to EsocEvento, so that the following delete finds those EsocEvento rows unreferenced
     * and removes them.
     */
    public void excluirBaseTesteESocial(CoreRequestContext request) {
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        desvincularEsocEvento(empresa);
        deletarEsocEvento();
    }

    /**
     * A bulk HQL update that changes rows directly in the database. It is limited to one company
     * and to pre-events flagged with the test-environment value. EsocPreEvento objects already
     * loaded in the session keep their old esocEvento value.
     */
    private void desvincularEsocEvento(Empresa empresa) {
        String hql = " update EsocPreEvento e "
                + "  set e.esocEvento = null "
                + "  where  "
                + "  e.empresa = :empresa  "
                + "  and  "
                + "  e.eventoProdRestritaProducao = :restrita";
        CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("empresa", empresa)
                .setShort("restrita", EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue()).executeUpdate();
    }

    /**
     * Deletes every EsocEvento that no EsocPreEvento points to, whatever company it belongs to. So
     * events left orphaned earlier, outside the test cleanup, are removed as well.
     */
    private void deletarEsocEvento() {
        String hql = " "
                + "  delete from EsocEvento e "
                + "   where "
                + "   not exists (from EsocPreEvento ee where ee.esocEvento = e )";
        CoreBdUtil.getInstance().getSession().createQuery(hql).executeUpdate();
    }

    /**
     * The exclusion event of the record in "objeto": the same work as
     * ServiceExclusaoESocialAux.gerarEventoExclusaoESocial, with the same attributes.
     */
    public void exclusaoEventosEsocial(CoreRequestContext r) throws ExceptionService, ExceptionDatabase, ExceptionReflection, ExceptionEsocial {
        new ServiceExclusaoESocialAux().gerarEventoExclusaoESocial(r);
    }

    /**
     * This method and its three siblings read the same four attributes: "periodoInicial",
     * "periodoFinal", "grupoEmpresa" and "tipo". Only the private query they call differs.
     */
    public List buscarValoresInssEsocial(CoreRequestContext r) {
        Date periodoInicial = (Date) r.getAttribute("periodoInicial");
        Date periodoFinal = (Date) r.getAttribute("periodoFinal");
        GrupoEmpresa grupoEmpresa = (GrupoEmpresa) r.getAttribute("grupoEmpresa");
        Short tipo = (Short) r.getAttribute("tipo");
        return getValoresInss(periodoInicial, periodoFinal, grupoEmpresa, tipo);
    }

    public List buscarValoresFgtsEsocial(CoreRequestContext r) {
        Date periodoInicial = (Date) r.getAttribute("periodoInicial");
        Date periodoFinal = (Date) r.getAttribute("periodoFinal");
        GrupoEmpresa grupoEmpresa = (GrupoEmpresa) r.getAttribute("grupoEmpresa");
        Short tipo = (Short) r.getAttribute("tipo");
        return getValoresFgts(periodoInicial, periodoFinal, grupoEmpresa, tipo);
    }

    public EsocValores5011 buscarValoresEvento5011(CoreRequestContext r) throws ExceptionDatabase, ExceptionService {
        Date periodoInicial = (Date) r.getAttribute("periodoInicial");
        Date periodoFinal = (Date) r.getAttribute("periodoFinal");
        GrupoEmpresa grupoEmpresa = (GrupoEmpresa) r.getAttribute("grupoEmpresa");
        Short tipo = (Short) r.getAttribute("tipo");
        return getValores5011(periodoInicial, periodoFinal, grupoEmpresa, tipo);
    }

    public List buscarValoresIrrfEsocial(CoreRequestContext r) {
        Date periodoInicial = (Date) r.getAttribute("periodoInicial");
        Date periodoFinal = (Date) r.getAttribute("periodoFinal");
        GrupoEmpresa grupoEmpresa = (GrupoEmpresa) r.getAttribute("grupoEmpresa");
        Short tipo = (Short) r.getAttribute("tipo");
        return getValoresIrrf(periodoInicial, periodoFinal, grupoEmpresa, tipo);
    }

    /**
     * Keeps INSS values whose apuração period lies in the inclusive range, whose event belongs to
     * the group, is of the folha or desligamento type and matches the environment tipo. A value
     * also stays only while its event has no eventoPosterior or no retification event exists for
     * it. Example: a value whose event has receipt R1 and a non-null eventoPosterior is dropped
     * once a same-type retification event in the group and tipo has numeroReciboRetificado R1.
     * With a null eventoPosterior, it stays even then. Results are sorted by totalInssEsocial,
     * largest first.
     */
    private List getValoresInss(Date periodoInicial, Date periodoFinal, GrupoEmpresa grupoEmpresa, Short tipo) {
        String hql = " from EsocValoresInssColaborador e "
                + "    where "
                + "    e.periodoApuracao between :periodoInicial and :periodoFinal "
                + "    and "
                + "    e.esocEvento.preEvento.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + "    and "
                + "     ( e.esocEvento.preEvento.tipoEventoEsocial.identificador = :folha or e.esocEvento.preEvento.tipoEventoEsocial.identificador = :desligamento  ) "
                + "     and "
                + "    e.esocEvento.preEvento.eventoProdRestritaProducao = :tipo "
                + "    and "
                + "    ( e.esocEvento.preEvento.eventoPosterior is null "
                + "   or \n"
                + "        not exists (from EsocEvento es"
                + "            where\n"
                + "            es.preEvento.eventoRetificacao = 1"
                + "            and"
                + "            es.preEvento.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                + "            and"
                + "            ( es.preEvento.tipoEventoEsocial.identificador = :folha or es.preEvento.tipoEventoEsocial.identificador = :desligamento )"
                + "           and"
                + "            es.preEvento.tipoEventoEsocial = e.esocEvento.preEvento.tipoEventoEsocial"
                + "            and"
                + "            es.preEvento.eventoProdRestritaProducao = : tipo"
                + "           and"
                + "            es.preEvento.numeroReciboRetificado = e.esocEvento.nrRecibo)) "
                + "   order by  "
                + " e.totalInssEsocial desc";
        // The folha and desligamento parameters are bound from ConstantsESocial and compared with
        // the event type identificador. Swapping these constants changes which event types
        // contribute values.
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("periodoInicial", periodoInicial)
                .setDate("periodoFinal", periodoFinal)
                .setShort("tipo", tipo)
                .setParameter("folha", ConstantsESocial.REGISTRO_1200)
                .setParameter("desligamento", ConstantsESocial.REGISTRO_2299)
                .setEntity("grupoEmpresa", grupoEmpresa)
                .list();
    }

    /**
     * Same filter as the INSS query, but only the type bound from REGISTRO_1210 counts, for both
     * the value and the retification check. There is no ordering, so rows come back in whatever
     * order the database returns.
     */
    private List getValoresIrrf(Date periodoInicial, Date periodoFinal, GrupoEmpresa grupoEmpresa, Short tipo) {
        String hql = " from EsocValoresIrrfColaborador e "
                + "where  "
                + "e.periodoApuracao between :periodoInicial and :periodoFinal "
                + " and  "
                + "e.esocEvento.preEvento.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and  "
                + " (e.esocEvento.preEvento.tipoEventoEsocial.identificador = :folha)  "
                + " and "
                + "e.esocEvento.preEvento.eventoProdRestritaProducao = :tipo "
                + " and "
                + "( e.esocEvento.preEvento.eventoPosterior is null "
                + "   or \n"
                + "     not exists (from EsocEvento es"
                + "            where\n"
                + "            es.preEvento.eventoRetificacao = 1"
                + "            and"
                + "            es.preEvento.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                + "            and"
                + "            es.preEvento.tipoEventoEsocial = e.esocEvento.preEvento.tipoEventoEsocial"
                + "            and"
                + "            es.preEvento.eventoProdRestritaProducao = : tipo"
                + "           and"
                + "            es.preEvento.numeroReciboRetificado = e.esocEvento.nrRecibo))";
        List lista = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("periodoInicial", periodoInicial)
                .setDate("periodoFinal", periodoFinal)
                .setShort("tipo", tipo)
                .setParameter("folha", ConstantsESocial.REGISTRO_1210)
                .setEntity("grupoEmpresa", grupoEmpresa)
                .list();
        return lista;
    }

    /**
     * Looks up the EsocS1010 linked to the payroll movement read from the "mov" attribute.
     */
    public EsocS1010 retificarEvento1200(CoreRequestContext r) {
        MovimentoFolha m = (MovimentoFolha) r.getAttribute("mov");
        return getEvento1200Folha(m);
    }

    /**
     * Goes through EsocItemS1010 rows of the movement and returns their distinct parent. It gives
     * null when no item exists, and Hibernate's uniqueResult throws if items of one movement point
     * to more than one parent.
     */
    private EsocS1010 getEvento1200Folha(MovimentoFolha m) {
        String hql = " select distinct s.s1010 "
                + " from EsocItemS1010 s "
                + " where  "
                + "s.movimentoFolha = :m ";
        return (EsocS1010) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("m", m)
                .uniqueResult();
    }

    /**
     * The ESocS1020 counterpart of retificarEvento1200, keyed by the same "mov" attribute.
     */
    public ESocS1020 retificarEvento1210(CoreRequestContext r) {
        MovimentoFolha m = (MovimentoFolha) r.getAttribute("mov");
        return getEvento1210Folha(m);
    }

    /**
     * Runs the same query as getEvento1210Recisao, but reads the rescission from "vo" instead of
     * "recisao". It returns null when no item exists, and uniqueResult throws when several parents
     * match.
     */
    public ESocS1020 find1210Desligamento(CoreRequestContext r) {
        Recisao vo = (Recisao) r.getAttribute("vo");
        String hql = " select distinct s.esocS1020 "
                + " from EsocItemS1020 s "
                + " where  "
                + "s.rescisao = :vo ";
        return (ESocS1020) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("vo", vo)
                .uniqueResult();
    }

    /**
     * Same item-to-parent lookup as getEvento1200Folha, over EsocItemS1020 rows instead.
     */
    private ESocS1020 getEvento1210Folha(MovimentoFolha m) {
        String hql = " select distinct s.esocS1020 "
                + " from EsocItemS1020 s "
                + " where  "
                + "s.movimentoFolha = :m ";
        return (ESocS1020) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("m", m)
                .uniqueResult();
    }

    /**
     * Returns the pre-events of the collaborator read from "colaborador".
     */
    public List findBuscarMovTrabalhistas(CoreRequestContext r) {
        Colaborador colaborador = (Colaborador) r.getAttribute("colaborador");
        return getMovimentacaoTrabalhista(colaborador);
    }

    /**
     * Every link is a left join, so a pre-event needs only one of these relations to point at the
     * collaborator. Vacations reach the collaborator only through their acquisition period. Only
     * pre-events of the production environment with an event whose status equals one of the two
     * bound values are returned.
     */
    private List getMovimentacaoTrabalhista(Colaborador colaborador) {
        String hql = " select e "
                + " from EsocPreEvento e "
                + " left join e.afastamentoColaborador afastamentoColaborador "
                + " left join e.recisao recisao "
                + " left join e.emissaoAviso emissaoAviso "
                + " left join e.feriasColaborador feriasColaborador "
                + " left join feriasColaborador.periodoAqFeriasColab periodoAqFeriasColab "
                + "left join periodoAqFeriasColab.colaborador col "
                + " left join e.transferenciaColaborador transferenciaColaborador "
                + " left join e.convocacao convocacao "
                + " left join e.colaborador colaborador "
                + " where "
                + " e.eventoProdRestritaProducao = :producao "
                + " and "
                + " e.esocEvento is not null "
                + " and "
                + " (e.esocEvento.status = :sucesso or e.esocEvento.status = :sucessoAdvertencia)"
                + "and "
                + " (col = :colaborador "
                + " or "
                + " afastamentoColaborador.colaborador = :colaborador "
                + " or "
                + " recisao.colaborador = :colaborador "
                + " or "
                + " emissaoAviso.colaborador = :colaborador "
                + " or "
                + " colaborador = :colaborador "
                + "  or "
                + " transferenciaColaborador.colaborador = :colaborador "
                + " or "
                + " convocacao.colaborador = :colaborador )";

        // The numbers 201 and 202 are bound as :sucesso and :sucessoAdvertencia. Any other event
        // status excludes the pre-event.
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setShort("producao", EnumConstEventoProducao.EVENTO_PRODUCAO.getValue())
                .setShort("sucessoAdvertencia", (short) 202)
                .setShort("sucesso", (short) 201)
                .list();
    }

    /**
     * Unlike the INSS and IRRF queries, there is no event-type filter and no eventoPosterior
     * shortcut. A FGTS value is dropped whenever any same-type retification event in the group and
     * tipo names its event's receipt.
     */
    private List getValoresFgts(Date periodoInicial, Date periodoFinal, GrupoEmpresa grupoEmpresa, Short tipo) {
        String hql = " from EsocValoresFgtsColaborador e "
                + "    where "
                + "    e.periodoApuracao between :periodoInicial and :periodoFinal "
                + "    and "
                + "    e.esocEvento.preEvento.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + "    and "
                + "    e.esocEvento.preEvento.eventoProdRestritaProducao = :tipo "
                + "    and "
                + "    not exists (from EsocEvento es"
                + "            where\n"
                + "            es.preEvento.eventoRetificacao = 1"
                + "            and"
                + "            es.preEvento.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                + "            and"
                + "            es.preEvento.tipoEventoEsocial = e.esocEvento.preEvento.tipoEventoEsocial"
                + "            and"
                + "            es.preEvento.eventoProdRestritaProducao = : tipo"
                + "           and"
                + "            es.preEvento.numeroReciboRetificado = e.esocEvento.nrRecibo)";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("periodoInicial", periodoInicial)
                .setDate("periodoFinal", periodoFinal)
                .setShort("tipo", tipo)
                .setEntity("grupoEmpresa", grupoEmpresa)
                .list();
    }

    /**
     * Filters like the other value queries, but the event type is the fixed identificador 29, in
     * both the outer query and the retification subquery. It returns one EsocValores5011 or null,
     * and before returning it fills missing lookups on its children and saves each changed child.
     */
    private EsocValores5011 getValores5011(Date periodoInicial, Date periodoFinal, GrupoEmpresa grupoEmpresa, Short tipo) throws ExceptionDatabase, ExceptionService {
        String hql = " from EsocValores5011 e "
                + "    where "
                + "    e.periodoApuracao between :periodoInicial and :periodoFinal "
                + "    and "
                + "    e.esocEvento.preEvento.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + "    and "
                + "    e.esocEvento.preEvento.tipoEventoEsocial.identificador = 29 "
                + "    and "
                + "    e.esocEvento.preEvento.eventoProdRestritaProducao = :tipo "
                + "    and "
                + "    not exists (from EsocEvento es"
                + "            where\n"
                + "            es.preEvento.eventoRetificacao = 1"
                + "            and"
                + "            es.preEvento.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                + "            and"
                + "            es.preEvento.tipoEventoEsocial.identificador = 29 "
                + "            and"
                + "            es.preEvento.tipoEventoEsocial = e.esocEvento.preEvento.tipoEventoEsocial"
                + "            and"
                + "            es.preEvento.eventoProdRestritaProducao = : tipo"
                + "           and"
                + "            es.preEvento.numeroReciboRetificado = e.esocEvento.nrRecibo)";
        List retorno = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("periodoInicial", periodoInicial)
                .setDate("periodoFinal", periodoFinal)
                .setShort("tipo", tipo)
                .setEntity("grupoEmpresa", grupoEmpresa)
                .list();
        // An empty result returns null, so callers must handle the case where no 5011 values exist
        // for the period.
        if (retorno != null && !retorno.isEmpty()) {

            // Only the last row of the unsorted list is used, and any earlier matches are ignored.
            EsocValores5011 esoc = (EsocValores5011) retorno.get(retorno.size() - 1);

            // Each entry with no recolhimento code gets one looked up by its codigoReceita and is
            // saved right away. Entries that already have one are left untouched.
            for (EsocValoresOutrasEntidades esocValoresOutrasEntidade : esoc.getEsocValoresOutrasEntidades()) {
                if (esocValoresOutrasEntidade.getEsocCodigoRecolhimento() == null) {
                    esocValoresOutrasEntidade.setEsocCodigoRecolhimento(getCodigoRecolhimento(esocValoresOutrasEntidade.getCodigoReceita()));
                    CoreDAOFactory.getInstance().getDAOEsocValoresOutrasEntidades().saveOrUpdate(esocValoresOutrasEntidade);
                }
            }

            // For each establishment, missing recolhimento codes on its devidos values are filled
            // first, then the establishment link, then each lotação link. If getEstabelecimento
            // throws, children saved before that point stay saved.
            for (EsocEstabelecimentos5011 e : esoc.getEstabelecimentos()) {
                for (EsocValoresContSociaisDevidas valoresDevido : e.getValoresDevidos()) {
                    if (valoresDevido.getEsocCodigoRecolhimento() == null) {
                        valoresDevido.setEsocCodigoRecolhimento(getCodigoRecolhimento(valoresDevido.getCodigoReceita()));
                        CoreDAOFactory.getInstance().getDAOEsocValoresContSociaisDevidas().saveOrUpdate(valoresDevido);
                    }
                }
                String cnpj = e.getNumeroCnpj();
                // The establishment lookup runs only when the link is missing. A number with no
                // matching record throws ExceptionService and ends the whole method.
                if (e.getEstabelecimento() == null) {
                    e.setEstabelecimento(getEstabelecimento(cnpj));
                    CoreDAOFactory.getInstance().getDAOEsocEstabelecimentos5011().saveOrUpdate(e);
                }
                // The lotação is matched by code alone. A code with no match leaves the link null,
                // but the row is still saved.
                for (EsocLotacaoTributaria5011 l : e.getLotacoes()) {
                    if (l.getLotacaoTributaria() == null) {
                        String codigoLotacao = l.getCodigo();
                        l.setLotacaoTributaria(getLotacaoTributaria(codigoLotacao));
                        CoreDAOFactory.getInstance().getDAOEsocLotacaoTributaria5011().saveOrUpdate(l);
                    }
                }
            }
            return esoc;
        }
        return null;
    }

    /**
     * Chooses the column by length. A 14-character value is compared with the company's cnpj, and
     * any other length, for example 12, with codCei. The value must not be null, because length()
     * is called on it.
     */
    private EsocCadastroEstabelcimento getEstabelecimento(String cnpj) throws ExceptionService {
        String hql = "";
        if (cnpj.length() == 14) {
            hql = " select distinct e "
                    + "from EsocCadastroEstabelcimento e "
                    + " where "
                    + " e.empresa.pessoa.complemento.cnpj = :cnpj ";
        } else {
            hql = " select distinct e "
                    + "from EsocCadastroEstabelcimento e "
                    + " where "
                    + " e.empresa.pessoa.complemento.codCei = :cnpj ";
        }

        // setMaxResults(1) caps the result at one row, so several matching establishments never
        // make uniqueResult throw. One of them is simply returned.
        EsocCadastroEstabelcimento est = (EsocCadastroEstabelcimento) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("cnpj", cnpj)
                .setMaxResults(1)
                .uniqueResult();
        // An empty result is turned into a service error that carries the searched identification.
        if (est == null) {
            throw new ExceptionService("estabelecimento não encontrado com a identificação: " + cnpj);
        }
        return est;
    }

    /**
     * Returns null when no lotação has the code. Hibernate's uniqueResult throws if more than one
     * does.
     */
    private EsocCadastroLotacaoTributaria getLotacaoTributaria(String codigoLotacao) {
        String hql = " select distinct l "
                + " from EsocCadastroLotacaoTributaria l "
                + " where "
                + " l.codigo = :codigoLotacao ";
        return (EsocCadastroLotacaoTributaria) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("codigoLotacao", codigoLotacao)
                .uniqueResult();
    }

    /**
     * Looks up the code by equality on its "codigo" property with codigoReceita. The result may be
     * null, and the callers store it as is.
     */
    private EsocCodigoRecolhimento getCodigoRecolhimento(String codigoReceita) throws ExceptionService {
        EsocCodigoRecolhimento r = (EsocCodigoRecolhimento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOEsocCodigoRecolhimento(), "codigo", codigoReceita, 0);
        return r;
    }

    /**
     * Every pre-event of the establishment read from "vo" loses its establishment link and is
     * deleted. The establishment gets a fresh empty list beforehand, and is deleted last. With no
     * pre-events, only the establishment is deleted.
     */
    public void excluirEstabelecimentoNaoEnviado(CoreRequestContext r) throws ExceptionDatabase {
        EsocCadastroEstabelcimento vo = (EsocCadastroEstabelcimento) r.getAttribute("vo");

        if (!vo.getPreEventosEsocial().isEmpty()) {
            List<EsocPreEvento> eventos = vo.getPreEventosEsocial();
            vo.setPreEventosEsocial(new ArrayList<>());
            for (EsocPreEvento e : eventos) {
                e.setEstabelecimento(null);
                CoreDAOFactory.getInstance().getDAOEsocPreEvento().delete(e);
            }
        }
        // This runs after the loop, so no surviving pre-event still points at the establishment
        // being removed.
        CoreDAOFactory.getInstance().getDAOEsocCadastroEstabelecimento().delete(vo);
    }

    /**
     * Same unlink-then-delete sequence as for establishments, applied to a tax lotação and the
     * lotação link of its pre-events.
     */
    public void excluirLotacaoNaoEnviado(CoreRequestContext r) throws ExceptionDatabase {
        EsocCadastroLotacaoTributaria vo = (EsocCadastroLotacaoTributaria) r.getAttribute("vo");

        if (!vo.getPreEventosEsocial().isEmpty()) {
            List<EsocPreEvento> eventos = vo.getPreEventosEsocial();
            vo.setPreEventosEsocial(new ArrayList<>());
            for (EsocPreEvento e : eventos) {
                e.setLotacaoTrbutaria(null);
                CoreDAOFactory.getInstance().getDAOEsocPreEvento().delete(e);
            }
        }
        CoreDAOFactory.getInstance().getDAOEsocCadastroTipoLotacao().delete(vo);
    }

    /**
     * Unlike criarObjetoESoc, this walks every TipoCalculoEvento of the Evento read from "vo". It
     * deletes the pre-events of each one before deleting the Evento itself.
     */
    public void excluirEventoNaoEnviado(CoreRequestContext r) throws ExceptionDatabase {
        Evento evt = (Evento) r.getAttribute("vo");
        for (TipoCalculoEvento vo : evt.getTipoCalculoEvento()) {
            if (!vo.getPreEventosEsocial().isEmpty()) {
                List<EsocPreEvento> eventos = vo.getPreEventosEsocial();
                vo.setPreEventosEsocial(new ArrayList<>());
                for (EsocPreEvento e : eventos) {
                    e.setTipoCalculo(null);
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().delete(e);
                }
            }
        }
        CoreDAOFactory.getInstance().getDAOEvento().delete(evt);
    }

    /**
     * Reads the pre-event from "esocPreEvento". Other pre-events that name it as eventoPosterior
     * are cleared by a bulk update first. Then its movimentoFolhaRecisao link is cleared, and only
     * then is it deleted, so no row is left pointing at the deleted pre-event.
     */
    public void excluirPreEvento(CoreRequestContext r) throws ExceptionDatabase {
        EsocPreEvento e = (EsocPreEvento) r.getAttribute("esocPreEvento");
        atualizarEventoPosterior(e);
        e.setMovimentoFolhaRecisao(null);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().delete(e);

    }

    /**
     * Splits the lot read from "vo" by event status. Each event with status 0 loses its lot and
     * sequence number and is saved on its own. All other events stay. The lot keeps only those, is
     * saved, and the instance returned by saveOrUpdate is passed back.
     */
    public Object desvincularEventosEsocial(CoreRequestContext r) throws ExceptionDatabase {
        EsocLoteEventos vo = (EsocLoteEventos) r.getAttribute("vo");
        List<EsocEvento> eventos = new ArrayList<>();
        for (EsocEvento evento : vo.getEventos()) {
            if (evento.getStatus() == 0) {
                evento.setEsocLoteEventos(null);
                evento.setNrSeqEvtLote(null);
                CoreDAOFactory.getInstance().getDAOEsocEvento().saveOrUpdate(evento);
                System.out.println(evento);
            } else {
                eventos.add(evento);
            }
        }
        // The list is replaced and not edited in place, so the lot never keeps the unlinked events
        // in its collection when it is saved.
        vo.setEventos(eventos);
        vo = (EsocLoteEventos) CoreDAOFactory.getInstance().getDAOEsocLoteEventos().saveOrUpdate(vo);
        return vo;
    }

    /**
     * A bulk HQL update on every pre-event whose eventoPosterior is the given one. Like any bulk
     * update, it does not refresh pre-events already loaded in the session.
     */
    private void atualizarEventoPosterior(EsocPreEvento e) {
        String hql = " update EsocPreEvento e set e.eventoPosterior = null where e.eventoPosterior = :e ";
        CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("e", e).executeUpdate();
    }

    /**
     * Reads the rescission from "recisao" and returns the ESocS1020 its items belong to. It gives
     * null when none exists, and uniqueResult throws when several distinct parents match.
     */
    public ESocS1020 retificarEvento1210Recisao(CoreRequestContext r) {
        Recisao rec = (Recisao) r.getAttribute("recisao");
        return getEvento1210Recisao(rec);
    }

    private ESocS1020 getEvento1210Recisao(Recisao rec) {
        String hql = " select distinct s.esocS1020 "
                + " from EsocItemS1020 s "
                + " where  "
                + "s.rescisao = :rec ";
        return (ESocS1020) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("rec", rec)
                .uniqueResult();
    }

}
