/*
 * Service entry points for CadastroConvencaoColetiva records: each public method reads its inputs
 * from named attributes of a CoreRequestContext and hands off to DAOs from CoreDAOFactory or to
 * HQL run on the CoreBdUtil session. The main path is gerarComplementoSalarialPorConvencao. It
 * builds a CalculoComplementoSalario from the record and turns payroll query rows into per-event
 * period entries. It then appends entries for later paid vacations and saves the record with the
 * calculation attached. The vacation step appends to lists created by the payroll step, so those
 * two calls must keep that order. Saving and deleting also rewrite each affected Colaborador's
 * function and salary.
 */
package selverio.service.impl.rh.convencaocoletiva;

import selverio.model.vo.CadastroConvencaoColetiva;
import selverio.model.vo.CalculoComplementoSalario;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ColaboradorSalario;
import selverio.model.vo.Empresa;
import selverio.model.vo.EventoConvencaoColetiva;
import selverio.model.vo.FeriasColaborador;
import selverio.model.vo.ItemCompSalarioEventoPeriodo;
import selverio.model.vo.ItemComplementoSalarioColaboradores;
import selverio.model.vo.ItemComplementoSalarioEvento;
import selverio.model.vo.ItemConvColetivaAtSalarial;
import selverio.model.vo.ItemFaixaComplementoSalario;
import selverio.model.vo.ItemMovimentoFerias;
import selverio.model.vo.Sindicato;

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
import selverio.tools.ContatoFormatUtil;

public class ServiceConvencaoColetiva extends CoreService {

    /**
     * Each constant holds the exact name of one public method of this class; findUltimaFuncao is
     * public but has no constant.
     */
    public static final String FIND_LAST_CONVENCAO_POR_SINDICATO = "findLastConvencaoPorSindicato";
    public static final String FIND_COLABORADORES_AT_SALARIAL_CONVENCAO = "findColaboradoresAtSalarialConvencao";
    public static final String FIND_FUNCAO_POR_CONVENCAO = "findFuncaoPorConvencao";
    public static final String GERAR_COMPLEMENTO_SALARIAL_POR_CONVENCAO = "gerarComplementoSalarialPorConvencao";
    public static final String SALVAR_CONVENCAO_COLETIVA = "salvarConvencaoColetiva";
    public static final String DELETAR_CADASTRO_CONVENCAO = "deletarCadastroConvencao";

    /**
     * Reads the attributes "sindicato" and "data"; a value of another type fails the cast with
     * ClassCastException before the DAO is reached, and which record counts as last is decided
     * inside the DAO query.
     */
    public CadastroConvencaoColetiva findLastConvencaoPorSindicato(CoreRequestContext request) {
        Sindicato sindicato = (Sindicato) request.getAttribute("sindicato");
        Date data = (Date) request.getAttribute("data");

        return CoreDAOFactory.getInstance().getDAOCadastroConvencaoColetiva().lastConvencaoColetivaPorSindicato(sindicato, data);
    }

    /**
     * Reads "sindicatos" as a raw List whose element type is not checked here, plus "empresa" and
     * "data", and passes all three unchanged to the DAO.
     */
    public List findColaboradoresAtSalarialConvencao(CoreRequestContext request) {
        List sindicatos = (List) request.getAttribute("sindicatos");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Date data = (Date) request.getAttribute("data");

        return CoreDAOFactory.getInstance().getDAOCadastroConvencaoColetiva().findColaboradoresAtSalarialConvencao(sindicatos, empresa, data);
    }

    /**
     * Takes the same three attributes as the method above and passes them in the same order to a
     * different DAO query.
     */
    public List findFuncaoPorConvencao(CoreRequestContext request) {
        List sindicatos = (List) request.getAttribute("sindicatos");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Date data = (Date) request.getAttribute("data");

        return CoreDAOFactory.getInstance().getDAOCadastroConvencaoColetiva().findFuncaoPorConvencao(sindicatos, empresa, data);
    }

    /**
     * The calculation is built, payroll rows become period entries, and vacation entries are
     * appended to those same lists; only then is it attached to vo and saved. The caller gets
     * whatever saveOrUpdate returns.
     */
    public Object gerarComplementoSalarialPorConvencao(CoreRequestContext request) throws ExceptionDatabase {
        CadastroConvencaoColetiva vo = (CadastroConvencaoColetiva) request.getAttribute("vo");
        CalculoComplementoSalario calculoComplemento = getComplementoSalario(vo);
        processamentoComplementoSalario(calculoComplemento, vo.getPeriodoInicial(), vo.getPeriodoFinal());
        processarFeriasPagasPosteriores(vo, calculoComplemento);
        vo.setComplementoSalario(calculoComplemento);
        vo = (CadastroConvencaoColetiva) CoreDAOFactory.getInstance().getDAOCadastroConvencaoColetiva().saveOrUpdate(vo);
        return vo;
    }

    /**
     * Copies header fields straight from the record and stamps dataCadastro with the current time.
     * The three child lists are built from vo's own lists, each child pointing back at c, so the
     * graph is linked both ways before saving.
     */
    private CalculoComplementoSalario getComplementoSalario(CadastroConvencaoColetiva vo) {
        CalculoComplementoSalario c = new CalculoComplementoSalario();
        c.setTipoCalculoFolha(vo.getTipoCalculo());
        c.setDataCadastro(new Date());
        c.setEmpresa(vo.getEmpresa());
        c.setDataPagamento(vo.getDataPagamento());
        c.setPeriodoInicial(vo.getPeriodoInicial());
        c.setPeriodoFinal(vo.getPeriodoFinal());
        c.setAno(vo.getAno());
        c.setIncluirFolhaDec(vo.getComporFolhaDec());
        c.setItensFaixaSalarial(getItensFaixaSalarial(vo, c));
        c.setItensColaboradores(getColaboradores(vo, c));
        c.setItensEvento(getEventos(vo, c));
        return c;
    }

    /**
     * One ItemFaixaComplementoSalario per update band, copying percentage, upper monthly salary
     * and sequence in vo's order; an empty band list gives an empty list, not null.
     */
    private List<ItemFaixaComplementoSalario> getItensFaixaSalarial(CadastroConvencaoColetiva vo, CalculoComplementoSalario complemento) {
        List<ItemFaixaComplementoSalario> salarios = new ArrayList<>();
        for (ItemConvColetivaAtSalarial itemAtualizacao : vo.getItensAtualizacao()) {
            ItemFaixaComplementoSalario item = new ItemFaixaComplementoSalario();
            item.setPercAumento(itemAtualizacao.getPercValorAtualizacao());
            item.setSalarioMensalAte(itemAtualizacao.getSalarioMensalAte());
            item.setSequencia(itemAtualizacao.getSequencia());
            item.setComplementoSalario(complemento);
            salarios.add(item);
        }
        return salarios;
    }

    /**
     * One entry per ColaboradorSalario of the record, carrying that collaborator's percAumento;
     * these entries are the only collaborators the period calculation will accept.
     */
    private List<ItemComplementoSalarioColaboradores> getColaboradores(CadastroConvencaoColetiva vo, CalculoComplementoSalario complemento) {
        List<ItemComplementoSalarioColaboradores> colaboradores = new ArrayList<>();
        for (ColaboradorSalario salario : vo.getSalarios()) {
            ItemComplementoSalarioColaboradores itemColaborador = new ItemComplementoSalarioColaboradores();
            itemColaborador.setColaborador(salario.getColaborador());
            itemColaborador.setComplementoSalario(complemento);
            itemColaborador.setPercAumento(salario.getPercAumento());
            colaboradores.add(itemColaborador);
        }
        return colaboradores;
    }

    /**
     * Only the calculation type is copied from each event; eventosPeriodo is not set here and is
     * filled later by processamentoComplementoSalario.
     */
    private List<ItemComplementoSalarioEvento> getEventos(CadastroConvencaoColetiva vo, CalculoComplementoSalario complemento) {
        List<ItemComplementoSalarioEvento> eventos = new ArrayList<>();
        for (EventoConvencaoColetiva evt : vo.getEventosConvencao()) {
            ItemComplementoSalarioEvento item = new ItemComplementoSalarioEvento();
            item.setTipoCalculo(evt.getTipoCalculoEvento());
            item.setComplementoSalario(complemento);
            eventos.add(item);
        }
        return eventos;
    }

    /**
     * For each event, turns DAO rows into ItemCompSalarioEventoPeriodo entries and stores the new
     * list on the event, replacing any earlier one. Each row is a HashMap read by the keys
     * "idColaborador" (Long), "valor" (Double) and "periodo" (Date). A row whose collaborator is
     * not among c's collaborator entries is dropped. The complement is valor times percAumento
     * over 100, passed to arrredondarNumero with 2; valor 1500.0 at percAumento 6.5 gives 1500.0 *
     * 0.065 = 97.5.
     */
    static void processamentoComplementoSalario(CalculoComplementoSalario c, Date periodoInicio, Date periodoFinal) {
        for (ItemComplementoSalarioEvento itemEvento : c.getItensEvento()) {
            System.err.print(itemEvento.getTipoCalculo().toString());
            boolean achou = false;
            List<ItemCompSalarioEventoPeriodo> itens = new ArrayList<>();

            List ret = CoreDAOFactory.getInstance().getDAOCalculoComplementoSalario().getEventosCompoemComplementoSalario(itemEvento.getTipoCalculo(), periodoInicio, periodoFinal);
            for (Object r : ret) {
                HashMap hash = (HashMap) r;

                ItemCompSalarioEventoPeriodo itemCompPeriodo = new ItemCompSalarioEventoPeriodo();

                Long idColaborador = (Long) hash.get("idColaborador");
                // Linear search: the first collaborator entry with an equal identifier supplies
                // the percentage, and break stops further matches.
                for (ItemComplementoSalarioColaboradores itemColaborador : c.getItensColaboradores()) {
                    if (itemColaborador.getColaborador().getIdentificador().equals(idColaborador)) {
                        itemCompPeriodo.setColaborador(itemColaborador.getColaborador());
                        itemCompPeriodo.setPercAumento(itemColaborador.getPercAumento());
                        achou = true;
                        break;
                    }
                }

                if (achou) {
                    Double valor = (Double) hash.get("valor");
                    itemCompPeriodo.setValorEvento(valor);

                    Date data = (Date) hash.get("periodo");
                    itemCompPeriodo.setPeriodo(data);

                    itemCompPeriodo.setValorComplemento(ContatoFormatUtil.arrredondarNumero(itemCompPeriodo.getValorEvento() * (itemCompPeriodo.getPercAumento() / 100), 2));

                    itemCompPeriodo.setItemEvento(itemEvento);
                    itens.add(itemCompPeriodo);
                }
                // Cleared after every row so a match on one row does not carry over to the next.
                achou = false;
            }

            // A second query, which also takes c's year, runs only when incluirFolhaDec equals the
            // short value 1. Its rows go through the same matching and formula and land in the
            // same list as the first query's.
            if (c.getIncluirFolhaDec().equals((short) 1)) {

                ret = CoreDAOFactory.getInstance().getDAOCalculoComplementoSalario().getEventosCompoemComplementoDecimoTerceiro(itemEvento.getTipoCalculo(), c.getAno(), periodoInicio, periodoFinal);
                for (Object r : ret) {
                    HashMap hash = (HashMap) r;

                    ItemCompSalarioEventoPeriodo itemCompPeriodo = new ItemCompSalarioEventoPeriodo();

                    Long idColaborador = (Long) hash.get("idColaborador");
                    for (ItemComplementoSalarioColaboradores itemColaborador : c.getItensColaboradores()) {
                        if (itemColaborador.getColaborador().getIdentificador().equals(idColaborador)) {
                            itemCompPeriodo.setColaborador(itemColaborador.getColaborador());
                            itemCompPeriodo.setPercAumento(itemColaborador.getPercAumento());
                            achou = true;
                            break;
                        }
                    }

                    if (achou) {
                        Double valor = (Double) hash.get("valor");
                        itemCompPeriodo.setValorEvento(valor);

                        Date data = (Date) hash.get("periodo");
                        itemCompPeriodo.setPeriodo(data);

                        itemCompPeriodo.setValorComplemento(ContatoFormatUtil.arrredondarNumero(itemCompPeriodo.getValorEvento() * (itemCompPeriodo.getPercAumento() / 100), 2));

                        itemCompPeriodo.setItemEvento(itemEvento);
                        itens.add(itemCompPeriodo);
                    }
                    achou = false;
                }
            }
            // Assigned even when empty, so each event in this loop ends with a non-null list that
            // processarFerias can later append to.
            itemEvento.setEventosPeriodo(itens);
        }

        // When a type for the additional value is set, each collaborator entry with valorAdicional
        // above zero gets its own new event holding a single period entry. That entry takes the
        // additional value as the complement as is, with percentage 0 and periodo set to c's
        // periodoFinal. These events are added after the loop above has finished, so no payroll
        // rows are queried for them.
        if (c.getTpValorAdicional() != null) {
            for (ItemComplementoSalarioColaboradores colaborador : c.getItensColaboradores()) {
                if (colaborador.getValorAdicional() > 0) {
                    ItemComplementoSalarioEvento itemEvento = new ItemComplementoSalarioEvento();
                    itemEvento.setTipoCalculo(c.getTpValorAdicional());
                    itemEvento.setComplementoSalario(c);
                    ItemCompSalarioEventoPeriodo itemCompPeriodo = new ItemCompSalarioEventoPeriodo();
                    itemCompPeriodo.setColaborador(colaborador.getColaborador());
                    itemCompPeriodo.setItemEvento(itemEvento);
                    itemCompPeriodo.setPercAumento(0.0);
                    itemCompPeriodo.setValorComplemento(colaborador.getValorAdicional());
                    itemCompPeriodo.setPeriodo(c.getPeriodoFinal());
                    itemEvento.getEventosPeriodo().add(itemCompPeriodo);
                    c.getItensEvento().add(itemEvento);
                }
            }
        }
    }

    /**
     * Loads each collaborator fresh by primary key, copies the function and salary from the
     * record's salary row onto it and saves it, one per row. Only after all of them is the record
     * itself saved, and the method returns what saveOrUpdate gives back.
     */
    public Object salvarConvencaoColetiva(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {
        CadastroConvencaoColetiva vo = (CadastroConvencaoColetiva) request.getAttribute("vo");

        for (ColaboradorSalario salColaborador : vo.getSalarios()) {
            Colaborador colaborador = (Colaborador) simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOColaborador(), salColaborador.getColaborador().getIdentificador());
            colaborador.setFuncao(salColaborador.getFuncao());
            colaborador.setValorSalario(salColaborador.getValorSalario());

            CoreDAOFactory.getInstance().getDAOColaborador().saveOrUpdate(colaborador);

        }
        vo = (CadastroConvencaoColetiva) CoreDAOFactory.getInstance().getDAOCadastroConvencaoColetiva().saveOrUpdate(vo);
        return vo;
    }

    /**
     * Runs in this order: the salary list on vo is swapped for an empty one, and each old
     * ColaboradorSalario is unlinked from the record and deleted. The collaborator's function and
     * salary are then taken from findUltimaFuncao, and vo is deleted last.
     */
    public void deletarCadastroConvencao(CoreRequestContext request) throws ExceptionDatabase {
        CadastroConvencaoColetiva vo = (CadastroConvencaoColetiva) request.getAttribute("vo");
        List<ColaboradorSalario> salarios = vo.getSalarios();
        vo.setSalarios(new ArrayList<ColaboradorSalario>());

        for (ColaboradorSalario salario : salarios) {
            Colaborador colaborador = salario.getColaborador();
            salario.setConvencao(null);
            CoreDAOFactory.getInstance().getDAOColaboradorSalario().delete(salario);
            // Looked up after this row's delete; when no row comes back, or the row has no
            // function, the collaborator is left unchanged and not saved.
            ColaboradorSalario ultimaFuncao = findUltimaFuncao(colaborador);
            if ((ultimaFuncao != null) && (ultimaFuncao.getFuncao() != null)) {
                colaborador.setFuncao(ultimaFuncao.getFuncao());
                colaborador.setValorSalario(ultimaFuncao.getValorSalario());
                CoreDAOFactory.getInstance().getDAOColaborador().saveOrUpdate(colaborador);
            }
        }

        CoreDAOFactory.getInstance().getDAOCadastroConvencaoColetiva().delete(vo);
    }

    /**
     * Returns the ColaboradorSalario row at the collaborator's latest periodo, limited to rows
     * whose collaborator belongs to that collaborator's company. Hibernate's uniqueResult gives
     * null when nothing matches and throws when two rows share that latest periodo.
     */
    public ColaboradorSalario findUltimaFuncao(Colaborador colaborador) {
        String hql = " select c "
                + " from ColaboradorSalario c "
                + " where "
                + " c.periodo = ( select max(cc.periodo) "
                + "               from ColaboradorSalario cc "
                + "               where "
                + "                cc.colaborador = :colaborador) "
                + " and "
                + " c.colaborador = :colaborador "
                + " and "
                + " c.colaborador.empresa.identificador = :empresa ";

        return (ColaboradorSalario) selverio.database.mentor.CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("colaborador", colaborador).setLong("empresa", colaborador.getEmpresa().getIdentificador()).uniqueResult();

    }

    /**
     * For each salary row of the record, finds the collaborator's vacations that match the
     * previous salary from dataLiberacao on and passes them to processarFerias. It must run after
     * processamentoComplementoSalario, whose lists it appends to.
     */
    private void processarFeriasPagasPosteriores(CadastroConvencaoColetiva vo, CalculoComplementoSalario complemento) {
        for (ColaboradorSalario colaboradorSalario : vo.getSalarios()) {
            Colaborador colaborador = colaboradorSalario.getColaborador();
            System.err.println(colaborador.toString());

            if (colaborador.getNumeroRegistro() == "2269") {
                System.out.println("");
            }

            List ferias = getFeriasPosteriores(colaborador, vo.getDataLiberacao(), colaboradorSalario.getValorSalarioAnterior());
            if (!ferias.isEmpty()) {
                System.out.println("");
            }
            processarFerias(ferias, complemento);
        }
    }

    /**
     * Finds holidays starting on or after the release date that were paid on exactly the previous
     * salary (the vacation's stored salary, maiorSalario; salarioNominal is not stored). The match
     * is exact equality on a Double, so any difference in stored precision means
     * no match.
     */
    private List getFeriasPosteriores(Colaborador colaborador, Date dataLiberacao, Double salarioAnterior) {
        String hql = " from FeriasColaborador f "
                + " where "
                + " f.periodoAqFeriasColab.colaborador = :colaborador "
                + " and "
                + " f.maiorSalario = :salarioAnterior "
                + " and "
                + " f.dataGozoInicial >= :dataLiberacao ";

        // Parameters are bound by name with setParameter, so the Colaborador, Double and Date
        // values are passed with their own types.
        List ret = selverio.database.mentor.CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("colaborador", colaborador)
                .setParameter("salarioAnterior", salarioAnterior)
                .setParameter("dataLiberacao", dataLiberacao).list();

        return ret;
    }

    /**
     * For each vacation, each movement item is compared with every event of the calculation by
     * calculation type, and a match yields at most one period entry. That entry is dated at the
     * vacation's dataGozoInicial and valued from the item. Entries are appended to the event's
     * existing eventosPeriodo list rather than replacing it. For example, an item valor of 800.0
     * with percAumento 10.0 gives a complement of 80.0.
     */
    private void processarFerias(List ferias, CalculoComplementoSalario complemento) {
        for (Object obj : ferias) {
            FeriasColaborador f = (FeriasColaborador) obj;
            for (ItemMovimentoFerias item : f.getItemMovimentoFerias()) {
                for (ItemComplementoSalarioEvento itemEvento : complemento.getItensEvento()) {
                    if (item.getEventoColaborador().getTipoCalculoEvento().equals(itemEvento.getTipoCalculo())) {
                        System.err.print(itemEvento.getTipoCalculo().toString());
                        boolean achou = false;
                        List<ItemCompSalarioEventoPeriodo> itens = new ArrayList<>();

                        ItemCompSalarioEventoPeriodo itemCompPeriodo = new ItemCompSalarioEventoPeriodo();

                        Long idColaborador = f.getPeriodoAqFeriasColab().getColaborador().getIdentificador();
                        for (ItemComplementoSalarioColaboradores itemColaborador : complemento.getItensColaboradores()) {
                            if (itemColaborador.getColaborador().getIdentificador().equals(idColaborador)) {
                                itemCompPeriodo.setColaborador(itemColaborador.getColaborador());
                                itemCompPeriodo.setPercAumento(itemColaborador.getPercAumento());
                                achou = true;
                                break;
                            }
                        }

                        // Items with a zero or negative value, or whose collaborator has no entry
                        // in the calculation, add nothing.
                        if (achou && (item.getValor() > 0)) {
                            Double valor = item.getValor();
                            itemCompPeriodo.setValorEvento(valor);

                            Date data = f.getDataGozoInicial();
                            itemCompPeriodo.setPeriodo(data);

                            itemCompPeriodo.setValorComplemento(ContatoFormatUtil.arrredondarNumero(itemCompPeriodo.getValorEvento() * (itemCompPeriodo.getPercAumento() / 100), 2));

                            itemCompPeriodo.setItemEvento(itemEvento);
                            itens.add(itemCompPeriodo);
                        }
                        achou = false;

                        itemEvento.getEventosPeriodo().addAll(itens);
                    }
                }
            }
        }
    }
}
