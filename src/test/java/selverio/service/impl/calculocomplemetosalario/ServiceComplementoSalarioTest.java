/*
 * Checks the salary-complement service on rows written with native SQL. The nested ServiceSql runs
 * each statement through the session of a service call, and sql() feeds it the statements. SETUP
 * stores company 993201 with two collaborators in cost centres '993' and '995', and calculation
 * 993201 of complementary-payroll type 6, paid on 2024-07-05, with one event and three period
 * rows. CLEANUP runs before and after each test, so every test starts from SETUP alone. Tests that
 * store calculation 993202 build the matching object with calculo() and read the results back
 * through consultar().
 */
package selverio.service.impl.calculocomplemetosalario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.CadastroConvencaoColetiva;
import selverio.model.vo.CalculoComplementoSalario;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.ItemComplementoSalarioEvento;
import selverio.model.vo.ItemCompSalarioEventoPeriodo;
import selverio.model.vo.ItemComplementoSalarioColaboradores;
import selverio.model.vo.TipoCalculo;
import selverio.model.vo.TipoCalculoEvento;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * The stored items of a salary complement calculation found through the service's execute, on
 * rows stored on the Firebird database.
 */
public class ServiceComplementoSalarioTest {

    /**
     * Runs statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs the statements of the "sql" attribute in list order with executeUpdate and returns
         * nothing. A failing statement stops the ones after it. execute reaches it by its name,
         * "executarSql".
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }
    }

    /**
     * A prefix for collaborator inserts. Each value list appended to it must follow this column
     * order.
     */
    private static final String COLABORADOR = "insert into colaborador (id_colaborador, alvara_judicial, data_atualizacao, sexo, valor_ticket, id_centro_custo, id_tipo_colaborador, id_tipo_salario, id_pessoa, id_empresa, numero_registro) values ";
    /**
     * A prefix for period rows: id, avos, period, complement value, collaborator and event item,
     * in that order.
     */
    private static final String PERIODO = "insert into item_comp_sal_evento_periodo (id_comp_sal_evt_periodo, avos, periodo, valor_complemento, id_colaborador, id_item_evento) values ";

    /**
     * Parents come before the rows that point at them. The period rows are stored out of id order,
     * with 993203 for June before the two May rows, so the ordering checks cannot pass on
     * insertion or id order alone.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (993201, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (993201, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (993201, 1, current_date, 0, 'EMPRESA COMPLEMENTO', 993201, 993201)",
        "insert into complemento (id_complemento, data_atualizacao) values (993202, current_timestamp)",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (993202, 1, current_date, 0, 'COLABORADOR VENDAS', 993202, 993201)",
        "insert into empresa (id_emp, id_pessoa) values (993201, 993201)",
        "insert into centro_custo (id_centro_custo, codigo, data_cadastro, marca, nome, id_empresa) values (993201, '993', current_date, 0, 'PRODUCAO', 993201)",
        "insert into centro_custo (id_centro_custo, codigo, data_cadastro, marca, nome, id_empresa) values (993202, '995', current_date, 0, 'VENDAS', 993201)",
        "insert into tipo_colaborador (id_tipo_colaborador, descricao) values (993201, 'EMPREGADO')",
        "insert into tipo_salario (id_tipo_salario, codigo, descricao) values (993201, 'M', 'MENSALISTA')",
        COLABORADOR + "(993201, 0, current_timestamp, 0, 0, 993201, 993201, 993201, 993201, 993201, '9932001')",
        COLABORADOR + "(993202, 0, current_timestamp, 0, 0, 993202, 993201, 993201, 993202, 993201, '9932002')",
        "insert into tipo_calculo (id_tipo_calculo, data_atualizacao, descricao, tipo_folha) values (993201, current_timestamp, 'FOLHA COMPLEMENTAR', 6)",
        "insert into calculo_complemento_salarial (id_complemento_salario, data_atualizacao, data_pagamento, id_tipo_calculo_folha, id_empresa) values (993201, current_timestamp, '2024-07-05', 993201, 993201)",
        "insert into item_comp_salario_evento (id_comp_salario_event, id_complemento_salario) values (993201, 993201)",
        PERIODO + "(993203, 0, '2024-06-01', 130, 993201, 993201)",
        PERIODO + "(993201, 0, '2024-05-01', 120, 993201, 993201)",
        PERIODO + "(993202, 0, '2024-05-01', 80, 993202, 993201)"
    };

    /**
     * First the rows of calculation 993202 that tests create, with the agreement's link to it set
     * to null before the calculation is deleted and the agreement after it. Next come the fixtures
     * single tests add: salary history, payroll movement, period opening and the 13th-salary type.
     * SETUP's own rows go last, children before parents. Deleting rows that are absent does no
     * harm, which lets the same list run before and after each test.
     */
    private static final String[] CLEANUP = {
        "delete from item_comp_sal_evento_periodo where id_item_evento in (select id_comp_salario_event from item_comp_salario_evento where id_complemento_salario = 993202)",
        "delete from item_comp_salario_evento where id_complemento_salario = 993202",
        "delete from item_comple_salarial_colabor where id_calculo_complem_salarial = 993202",
        "update cadastro_convecao_coletiva set id_complemento_salario = null where id_cadastro_convencao_coletiva = 993201",
        "delete from calculo_complemento_salarial where id_complemento_salario = 993202",
        "delete from cadastro_convecao_coletiva where id_cadastro_convencao_coletiva = 993201",
        "delete from item_movimento_folha where id_item_movimento_folha = 993201",
        "delete from movimento_folha where id_movimento_folha = 993201",
        "delete from abertura_periodo where id_abertura_periodo = 993201",
        "delete from evento_colaborador where id_evento_colaborador = 993201",
        "delete from colaborador_salario where id_colaborador_salario in (993201, 993202)",
        "delete from tipo_calculo_evento where id_tipo_calculo_evento = 993201",
        "delete from item_comp_sal_evento_periodo where id_comp_sal_evt_periodo between 993201 and 993203",
        "delete from item_comp_salario_evento where id_comp_salario_event = 993201",
        "delete from calculo_complemento_salarial where id_complemento_salario = 993201",
        "delete from tipo_calculo where id_tipo_calculo in (993201, 993202)",
        "delete from colaborador where id_colaborador in (993201, 993202)",
        "delete from tipo_salario where id_tipo_salario = 993201",
        "delete from tipo_colaborador where id_tipo_colaborador = 993201",
        "delete from centro_custo where id_centro_custo in (993201, 993202)",
        "delete from empresa where id_emp = 993201",
        "delete from pessoa where id_pessoa in (993201, 993202)",
        "delete from endereco where id_endereco = 993201",
        "delete from complemento where id_complemento in (993201, 993202)"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clearing first removes what an aborted earlier run left under these ids.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    /**
     * Sends all statements in one service call, in the given order.
     */
    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    /**
     * Keeps the service's order, so tests can compare whole lists. Every element must be an
     * ItemCompSalarioEventoPeriodo.
     */
    private static List<Long> ids(Object lista) {
        List<Long> ids = new ArrayList<>();
        for (Object o : (List) lista) {
            ids.add(((ItemCompSalarioEventoPeriodo) o).getIdentificador());
        }
        return ids;
    }

    /**
     * A collaborator reference holding only the id and a current update time.
     */
    private static Colaborador colaborador(Long id) {
        Colaborador c = new Colaborador();
        c.setIdentificador(id);
        c.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
        return c;
    }

    /**
     * Asks calculation 993201 for its period rows with the cost-centre range '990' to '994'. That
     * range holds PRODUCAO ('993') and leaves out VENDAS ('995'), so collaborator 993202 drops out
     * only when the filter is on.
     */
    private static List<Long> porPeriodo(Short filtrar) throws Exception {
        CalculoComplementoSalario calculo = new CalculoComplementoSalario();
        calculo.setIdentificador(993201L);
        calculo.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("complementoSalario", calculo);
        r.setAttribute("filtrarCentroCusto", filtrar);
        r.setAttribute("codCentroCustoInicial", "990");
        r.setAttribute("codCentroCustoFinal", "994");
        return ids(new ServiceComplementoSalario().execute(r, ServiceComplementoSalario.FIND_EVENTO_COMPLEMENTO_POR_PERIODO));
    }

    @Test
    void findEventoComplementoPorPeriodoFiltersByCostCentre() throws Exception {
        // Ordered by collaborator, then period.
        assertEquals(Arrays.asList(993201L, 993203L, 993202L), porPeriodo((short) 0));
        // With the filter on, only collaborator 993201's May and June rows remain.
        assertEquals(Arrays.asList(993201L, 993203L), porPeriodo((short) 1));
    }

    /**
     * Runs an integration operation for collaborator 993201 and one payment date.
     */
    private static Object integrar(String metodo, String data) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataPagamento", java.sql.Date.valueOf(data));
        r.setAttribute("colaborador", colaborador(993201L));
        return new ServiceComplementoSalario().execute(r, metodo);
    }

    @Test
    void integrarComplementoSalarioTakesTheComplementaryPayrollPaidOnTheDate() throws Exception {
        // 5 July 2024 is the payment date of calculation 993201, which returns that collaborator's
        // two rows in period order. One day later nothing matches.
        assertEquals(Arrays.asList(993201L, 993203L), ids(integrar(ServiceComplementoSalario.INTEGRAR_LANCAMENTOS_COMPLEMENTO_SALARIO, "2024-07-05")));
        assertTrue(ids(integrar(ServiceComplementoSalario.INTEGRAR_LANCAMENTOS_COMPLEMENTO_SALARIO, "2024-07-06")).isEmpty());
        // A complementary payroll calculation holds no 13th salary complement.
        assertTrue(ids(integrar(ServiceComplementoSalario.INTEGRAR_LANCAMENTOS_COMPLEMENTO_DEC, "2024-07-05")).isEmpty());
    }

    @Test
    void theCalculationsLookupsFindNothingWithoutPayrolls() throws Exception {
        // SETUP stores no period opening or payroll movement for company 993201, so none of these
        // lookups has anything to find for May and June 2024.
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataInicial", java.sql.Date.valueOf("2024-05-01"));
        r.setAttribute("dataFinal", java.sql.Date.valueOf("2024-06-30"));
        r.setAttribute("idEmpresa", 993201L);
        r.setAttribute("periodoFinal", java.sql.Date.valueOf("2024-06-30"));
        r.setAttribute("filtrarSindicato", (short) 0);
        ServiceComplementoSalario s = new ServiceComplementoSalario();
        assertTrue(((List) s.execute(r, ServiceComplementoSalario.FIND_TIPO_CALCULO_INCIDE_INSS)).isEmpty());
        assertTrue(((List) s.execute(r, ServiceComplementoSalario.FIND_EVENTOS_INCIDENCIA_DEC)).isEmpty());
        assertTrue(((List) s.execute(r, ServiceComplementoSalario.FIND_TODOS_COLABORADORES)).isEmpty());
    }

    /** Calculation 993202 of the complementary payroll type, stored with the given columns. */
    private static CalculoComplementoSalario calculo(String colunas, String valores) throws Exception {
        sql("insert into calculo_complemento_salarial (id_complemento_salario, data_atualizacao, id_tipo_calculo_folha, id_empresa" + colunas
                + ") values (993202, '2024-01-01 00:00:00', 993201, 993201" + valores + ")");
        CalculoComplementoSalario c = new CalculoComplementoSalario();
        c.setIdentificador(993202L);
        c.setDataAtualizacao(Timestamp.valueOf("2024-01-01 00:00:00"));
        TipoCalculo folha = new TipoCalculo();
        folha.setIdentificador(993201L);
        folha.setTipoFolha((short) 6);
        folha.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
        c.setTipoCalculoFolha(folha);
        c.setItensEvento(new ArrayList<>());
        c.setItensColaboradores(new ArrayList<>());
        c.setPagamentosComplementares(new ArrayList<>());
        return c;
    }

    @Test
    void lancamentosComplementoSalarioStoresTheAdditionalValueOfEachCollaborator() throws Exception {
        // Event type 993201, active, serves as the additional-value type.
        sql("insert into tipo_calculo_evento (id_tipo_calculo_evento, ativo) values (993201, 1)");
        CalculoComplementoSalario c = calculo(", id_tp_valor_adicional, periodo_final", ", 993201, '2024-06-30'");
        TipoCalculoEvento adicional = new TipoCalculoEvento();
        adicional.setIdentificador(993201L);
        c.setTpValorAdicional(adicional);
        c.setPeriodoFinal(java.sql.Date.valueOf("2024-06-30"));
        for (long id : new long[] {993201L, 993202L}) {
            ItemComplementoSalarioColaboradores i = new ItemComplementoSalarioColaboradores();
            i.setColaborador(colaborador(id));
            i.setComplementoSalario(c);
            i.setPercAumento(0d);
            // 75 for collaborator 993201 and 0 for 993202.
            i.setValorAdicional(id == 993201L ? 75d : 0d);
            c.getItensColaboradores().add(i);
        }
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("complementoSalario", c);
        r.setAttribute("periodoInicial", java.sql.Date.valueOf("2024-05-01"));
        r.setAttribute("periodoFinal", java.sql.Date.valueOf("2024-06-30"));
        new ServiceComplementoSalario().execute(r, ServiceComplementoSalario.CRIAR_LANCAMENTOS_DE_COMPLEMENTO_SALARIO);
        // Only the collaborator with a positive additional value gets a complement, on the final period.
        List<Object[]> rows = consultar("select p.id_colaborador, p.valor_complemento, p.periodo, e.id_tipo_calculo_evento from item_comp_sal_evento_periodo p"
                + " join item_comp_salario_evento e on e.id_comp_salario_event = p.id_item_evento where e.id_complemento_salario = 993202");
        assertEquals(1, rows.size());
        assertEquals(993201L, ((Number) rows.get(0)[0]).longValue());
        assertEquals(75d, ((Number) rows.get(0)[1]).doubleValue());
        // The row falls on the periodoFinal given, 30 June 2024.
        assertEquals(java.sql.Date.valueOf("2024-06-30"), rows.get(0)[2]);
        assertEquals(993201L, ((Number) rows.get(0)[3]).longValue());
    }

    @Test
    void lancamentosComplementoDecimoTerceiroAddsTheWageAgreementOnce() throws Exception {
        // Salary 2000 up to April, 2150 from May (7.5 %), and a 13th-salary payroll of 3000 in 2024.
        sql("update colaborador set ativo = 1, data_admissao = '2023-01-10' where id_colaborador = 993201",
            "insert into tipo_calculo_evento (id_tipo_calculo_evento, ativo, incidencia_inss) values (993201, 1, 1)",
            "insert into tipo_calculo (id_tipo_calculo, data_atualizacao, descricao, tipo_folha) values (993202, current_timestamp, '13 SALARIO', 2)",
            "insert into colaborador_salario (id_colaborador_salario, data_cadastro, periodo, valor_salario, id_colaborador) values (993201, current_date, '2024-04-01', 2000, 993201)",
            "insert into colaborador_salario (id_colaborador_salario, data_cadastro, periodo, valor_salario, id_colaborador) values (993202, current_date, '2024-05-01', 2150, 993201)",
            "insert into evento_colaborador (id_evento_colaborador, referencia, valor, id_colaborador, id_tipo_calculo_evento) values (993201, 0, 0, 993201, 993201)",
            "insert into abertura_periodo (id_abertura_periodo, data_atualizacao, data_cadastro, data_final, data_inicial, data_pagamento, indice, perc_calculo, periodo_apuracao, id_empresa, id_tipo_calculo) "
                + "values (993201, current_timestamp, current_date, '2024-12-20', '2024-12-01', '2024-12-20', 1, 100, '2024-12-01', 993201, 993202)",
            "insert into movimento_folha (id_movimento_folha, bc_afastamento, data_atualizacao, data_cadastro, dias_afastamento, salario_nominal, vlr_inss_outros_vinculos, id_abertura_periodo, id_colaborador, id_empresa) "
                + "values (993201, 0, current_timestamp, current_date, 0, 2150, 0, 993201, 993201, 993201)",
            "insert into item_movimento_folha (id_item_movimento_folha, informar_valor, valor, id_movimento_folha, id_evento_colaborador) values (993201, 0, 3000, 993201, 993201)");
        // The calculation is stored with type 993201, but the object is switched to type 993202,
        // tipo folha 2, the 13th-salary type the movement was opened under.
        CalculoComplementoSalario c = calculo("", "");
        TipoCalculo dec = new TipoCalculo();
        dec.setIdentificador(993202L);
        dec.setTipoFolha((short) 2);
        dec.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
        c.setTipoCalculoFolha(dec);
        Empresa empresa = new Empresa();
        empresa.setIdentificador(993201L);
        c.setEmpresa(empresa);
        c.setAno(2024);
        c.setIncluirFolhaDec((short) 0);
        c.setCalcularDecTerceiroDissidio((short) 1);
        TipoCalculoEvento tipo = new TipoCalculoEvento();
        tipo.setIdentificador(993201L);
        ItemComplementoSalarioEvento evento = new ItemComplementoSalarioEvento();
        evento.setTipoCalculo(tipo);
        evento.setComplementoSalario(c);
        c.getItensEvento().add(evento);
        ItemComplementoSalarioColaboradores i = new ItemComplementoSalarioColaboradores();
        i.setColaborador(colaborador(993201L));
        i.setComplementoSalario(c);
        i.setPercAumento(0d);
        i.setValorAdicional(0d);
        c.getItensColaboradores().add(i);
        EmpresaRh empresaRh = new EmpresaRh();
        // The same event type 993201 is given as the 13th-salary payment event, and it is also the
        // event of the 3000 movement item.
        empresaRh.setTpEventoPagDecimoTerceiro(tipo);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("complementoSalario", c);
        r.setAttribute("periodoInicial", java.sql.Date.valueOf("2024-05-01"));
        // May 2024 is the month the salary rose from 2000 to 2150. (2150 - 2000) / 2000 = 7.5 %.
        r.setAttribute("periodoFinal", java.sql.Date.valueOf("2024-05-31"));
        r.setAttribute("empresaRh", empresaRh);
        new ServiceComplementoSalario().execute(r, ServiceComplementoSalario.CRIAR_LANCAMENTOS_DE_COMPLEMENTO_SALARIO);
        // One wage-agreement item beside the event: 3000 x 7.5 % on 31 December.
        assertEquals(2, consultar("select id_comp_salario_event, 0 from item_comp_salario_evento where id_complemento_salario = 993202").size());
        List<Object[]> rows = consultar("select p.id_colaborador, p.valor_complemento, p.periodo from item_comp_sal_evento_periodo p"
                + " join item_comp_salario_evento e on e.id_comp_salario_event = p.id_item_evento where e.id_complemento_salario = 993202");
        assertEquals(1, rows.size());
        assertEquals(993201L, ((Number) rows.get(0)[0]).longValue());
        // 3000 x 7.5 % = 225.
        assertEquals(225d, ((Number) rows.get(0)[1]).doubleValue());
        // The row falls on 31 December of the calculation's year, 2024.
        assertEquals(java.sql.Date.valueOf("2024-12-31"), rows.get(0)[2]);
    }

    @Test
    void excluirCalculoComplementoSalarioFreesItsAgreement() throws Exception {
        sql("insert into cadastro_convecao_coletiva (id_cadastro_convencao_coletiva, data_atualizacao) values (993201, '2024-01-01 00:00:00')");
        // The calculation points at the agreement, and the update below points the agreement back
        // at it. The calculation row has to exist before that second link.
        CalculoComplementoSalario c = calculo(", id_convencao", ", 993201");
        sql("update cadastro_convecao_coletiva set id_complemento_salario = 993202 where id_cadastro_convencao_coletiva = 993201");
        CadastroConvencaoColetiva convencao = new CadastroConvencaoColetiva();
        convencao.setIdentificador(993201L);
        convencao.setDataAtualizacao(Timestamp.valueOf("2024-01-01 00:00:00"));
        convencao.setComplementoSalario(c);
        c.setConvencao(convencao);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("calculoComplementoSalario", c);
        // The deletion must remove the calculation and leave the agreement with no calculation.
        new ServiceComplementoSalario().execute(r, ServiceComplementoSalario.EXCLUIR_CALCULO_COMPLEMENTO_SALARIO);
        assertTrue(consultar("select id_complemento_salario, 0 from calculo_complemento_salarial where id_complemento_salario = 993202").isEmpty());
        // The agreement row still exists, with its calculation column set to null.
        assertEquals(null, consultar("select id_complemento_salario, 0 from cadastro_convecao_coletiva where id_cadastro_convencao_coletiva = 993201").get(0)[0]);
    }

    /**
     * Queries read one value through a second constant column, as in ", 0", so each row comes back
     * as an Object[] and fits the List<Object[]> result.
     */
    private static List<Object[]> consultar(String sql) throws Exception {
        return selverio.service.impl.esocial.ServiceESocialAuxTest.consultar(sql);
    }
}
