/*
 * Exercises ServiceColaborador jobs against the database started once by MentorStart. Setup first
 * runs the teardown, then inserts company 972701 with four numbered employees, the shared
 * RhTestData base rows under the 9728 prefix, and the payroll rows in FOLHA. Teardown deletes them
 * in the reverse order. Jobs are called through run, which passes alternating attribute names and
 * values to RhTestData.run, or through registro for the numbering jobs. mais extends an attribute
 * array, and ids pulls identifiers out of returned lists by reflection.
 */
package selverio.service.impl.colaborador.colaborador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ColaboradorSalario;
import selverio.model.vo.Complemento;
import selverio.model.vo.Empresa;
import selverio.model.vo.Funcao;
import selverio.model.vo.HistoricoLotacaoTributaria;
import selverio.model.vo.ItemFuncaoSindicato;
import selverio.model.vo.ItemMovimentoRescisao;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Sindicato;
import selverio.model.vo.TipoColaborador;
import selverio.model.vo.TipoEventoEsocial;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The registration numbering jobs of ServiceColaborador on Firebird: the next number is the
 * highest numeric registration of the company and collaborator type plus one ("1" when there is
 * none); the autonomous numbering only counts types not sent through S-2200.
 */
public class ServiceColaboradorTest {

    /**
     * Shared insert prefix whose last two values are the registration number and the dismissal
     * date. In SETUP, employees 972701–972703 have type 972701 (compoe2200 = 1) with registrations
     * 7, 12 and A3, while 972704 has type 972702 (compoe2200 = 0) with registration 40.
     */
    private static final String COLABORADOR = "insert into colaborador (id_colaborador, alvara_judicial, data_atualizacao, sexo, valor_ticket, "
            + "id_centro_custo, id_tipo_colaborador, id_tipo_salario, id_empresa, numero_registro, data_demissao) values ";

    /** Each row gets its own dismissal date: without a person, (pessoa, demissao, empresa) must still be unique. */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (972701, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (972701, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (972701, 1, current_date, 0, 'EMPRESA TESTE REGISTRO', 972701, 972701)",
        "insert into empresa (id_emp, id_pessoa) values (972701, 972701)",
        "insert into centro_custo (id_centro_custo, codigo, data_atualizacao, data_cadastro, marca, nome, id_empresa) values (972701, '972701', current_timestamp, current_date, 0, 'GERAL', 972701)",
        "insert into tipo_salario (id_tipo_salario, codigo, descricao) values (972701, '7', 'MENSALISTA')",
        "insert into tipo_colaborador (id_tipo_colaborador, compoe2200, descricao) values (972701, 1, 'EMPREGADO')",
        "insert into tipo_colaborador (id_tipo_colaborador, compoe2200, descricao) values (972702, 0, 'AUTONOMO')",
        COLABORADOR + "(972701, 0, current_timestamp, 1, 0, 972701, 972701, 972701, 972701, '7', '2020-01-01')",
        COLABORADOR + "(972702, 0, current_timestamp, 1, 0, 972701, 972701, 972701, 972701, '12', '2020-01-02')",
        COLABORADOR + "(972703, 0, current_timestamp, 1, 0, 972701, 972701, 972701, 972701, 'A3', '2020-01-03')",
        COLABORADOR + "(972704, 0, current_timestamp, 1, 0, 972701, 972702, 972701, 972701, '40', '2020-01-04')"
    };

    /**
     * Also removes the autonomous workers 984001–984004 that one test adds, before the rows they
     * point at.
     */
    private static final String[] CLEANUP = {
        "delete from colaborador where id_colaborador between 984001 and 984004",
        "delete from colaborador where id_colaborador between 972701 and 972704",
        "delete from tipo_colaborador where id_tipo_colaborador in (972701, 972702)",
        "delete from tipo_salario where id_tipo_salario = 972701",
        "delete from centro_custo where id_centro_custo = 972701",
        "delete from empresa where id_emp = 972701",
        "delete from pessoa where id_pessoa = 972701",
        "delete from endereco where id_endereco = 972701",
        "delete from complemento where id_complemento = 972701"
    };

    /**
     * The payroll rows of RhTestData at ids 9728xx (company 972801, ANA 972801 and BRUNO 972802 of
     * type 972801, the March 2026 payroll), with ANA's salaries, function, union and status, BRUNO's
     * eSocial pre-event, and a complementary termination of ANA paid in April.
     */
    private static final String[] FOLHA = {
        "cbo|id_cbo=972801,codigo='7243-15'",
        "funcao|id_funcao=972801,descricao='OPERADOR 972',id_cbo=972801,id_empresa=972801",
        "colaborador_salario|id_colaborador_salario=972801,data_atualizacao=current_timestamp,id_colaborador=972801,id_funcao=972801,periodo='2026-01-01',valor_salario=3000",
        "colaborador_salario|id_colaborador_salario=972802,id_colaborador=972801,id_funcao=972801,periodo='2026-04-01',valor_salario=3300",
        "sindicato|id_sindicato=972801,id_pessoa=972801,id_empresa=972801",
        "item_funcao_sindicato|id_item_funcao_sindicato=972801,id_sindicato=972801,id_funcao=972801,carga_horaria=220,valor_salario=2500",
        "item_funcao_sindicato|id_item_funcao_sindicato=972802,id_sindicato=972801,id_funcao=972801,carga_horaria=180,valor_salario=2100",
        "situacao_colaborador|id_situacao_colaborador=972801,descricao='FERIAS 972'",
        "update colaborador set id_situacao_colaborador = 972801, ultima_contribuicao_sindical = '2025-03-01' where id_colaborador = 972801",
        "tipo_evento_esocial|id_tipo_evento_esocial=972801",
        "esoc_pre_evento|id_esoc_pre_evento=972801,id_colaborador=972802,id_tipo_evento_esocial=972801",
        "recisao|id_recisao=972801,id_colaborador=972801,id_empresa=972801,recisao_complementar=1,data_pagamento='2026-04-10'",
        "item_movimento_rescisao|id_item_mov_rescisao=972801,id_recisao=972801,valor=150,lancado=0",
        "item_movimento_rescisao|id_item_mov_rescisao=972802,id_recisao=972801,valor=90,lancado=1"
    };

    /**
     * Clears the employee's allocation and status columns before deleting the rows they name. It
     * also removes the allocation rows 972851–972852 that one test creates, and removes salaries
     * by employee id, so extra salaries such as 972803 go too.
     */
    private static final String[] FOLHA_CLEANUP = {
        "update colaborador set id_lotacao_tributaria = null where id_colaborador = 972801",
        "delete from historico_lotacao_tributar where id_historico_lotacao_tributar between 972851 and 972852",
        "delete from esoc_cadast_lotacao_tribut where id_esoc_cadast_lotacao_tribut between 972851 and 972852",
        "delete from item_movimento_rescisao where id_item_mov_rescisao between 972801 and 972802",
        "delete from recisao where id_recisao = 972801",
        "delete from esoc_pre_evento where id_esoc_pre_evento = 972801",
        "delete from tipo_evento_esocial where id_tipo_evento_esocial = 972801",
        "update colaborador set id_situacao_colaborador = null where id_colaborador = 972801",
        "delete from situacao_colaborador where id_situacao_colaborador = 972801",
        "delete from item_funcao_sindicato where id_item_funcao_sindicato between 972801 and 972802",
        "delete from sindicato where id_sindicato = 972801",
        "delete from colaborador_salario where id_colaborador between 972801 and 972802",
        "delete from funcao where id_funcao = 972801",
        "delete from cbo where id_cbo = 972801"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Running the teardown first clears rows an interrupted run may have left, so the fixed
        // ids can be inserted again.
        remove();
        RhTestData.sql(SETUP);
        // The 9728 base rows must exist before FOLHA, whose rows name company 972801 and employees
        // 972801 and 972802.
        SpedSql.sql(RhTestData.faixa("9728", RhTestData.BASE));
        SpedSql.sql(FOLHA);
    }

    @AfterEach
    void remove() throws Exception {
        // Teardown runs in the reverse of the setup order: registration rows, payroll rows, then
        // the base rows.
        RhTestData.sql(CLEANUP);
        SpedSql.sql(FOLHA_CLEANUP);
        SpedSql.sql(RhTestData.faixa("9728", RhTestData.BASE_CLEANUP));
    }

    @Test
    void nextRegistrationOfTheCompanyAndType() throws Exception {
        // 7, 12 and A3 (not numeric, left out) of the type; 40 belongs to another type.
        assertEquals("13", registro(ServiceColaborador.FIND_ULTIMO_REGISTRO_COLABORADOR, 972701L, 972701L));
        // Type 972702 has only registration 40 in the company, so the next number is 40 + 1 = 41.
        assertEquals("41", registro(ServiceColaborador.FIND_ULTIMO_REGISTRO_COLABORADOR, 972701L, 972702L));
        // Company 972799 has no employees, so numbering starts at "1".
        assertEquals("1", registro(ServiceColaborador.FIND_ULTIMO_REGISTRO_COLABORADOR, 972799L, 972701L));
    }

    @Test
    void autonomousNumberingSkipsTypesSentThroughS2200() throws Exception {
        // Type 972702 has compoe2200 = 0, so its highest registration, 40, counts and gives 41.
        assertEquals("41", registro(ServiceColaborador.FIND_ULTIMO_REGISTRO_COLABORADOR_AUTONOMO, 972701L, 972702L));
        // Type 972701 has compoe2200 = 1, so registrations 7 and 12 are ignored and numbering
        // starts at "1".
        assertEquals("1", registro(ServiceColaborador.FIND_ULTIMO_REGISTRO_COLABORADOR_AUTONOMO, 972701L, 972701L));
    }

    @Test
    void employeeFinders() throws Exception {
        Empresa empresa = SpedSql.find(Empresa.class, 972801L);
        Colaborador ana = SpedSql.find(Colaborador.class, 972801L);
        // The lookup matches on both id and company: ANA is found under company 972801.
        assertEquals(972801L, ((Colaborador) run(ServiceColaborador.FIND_COLABORADOR_EMPRESA_IDENTIFICADOR, "identificador", 972801L, "empresa", empresa)).getIdentificador());
        // The same id under company 972701 yields null instead of throwing.
        assertNull(run(ServiceColaborador.FIND_COLABORADOR_EMPRESA_IDENTIFICADOR, "identificador", 972801L, "empresa", SpedSql.find(Empresa.class, 972701L)));
        // Both base employees of company 972801 come back in id order.
        assertEquals(List.of(972801L, 972802L), ids((List) run(ServiceColaborador.FIND_COLABORADOR_POR_EMPRESA, "empresa", empresa)));
        // Both are employees: the company has no autonomous worker.
        assertNull(run(ServiceColaborador.BUSCAR_ULTIMO_AUTONOMO, "empresa", empresa));
        // The salary in force at the end of March is January's; April's is later.
        assertEquals(972801L, ((ColaboradorSalario) run(ServiceColaborador.FIND_ULTIMO_COLABORADOR_SALARIO, "colaborador", ana, "dataPagamento",
            RhTestData.data("2026-03-31"))).getIdentificador());
        // Only the salary with period 2026-04-01 (972802, 3300) matches that period for function
        // 972801.
        assertEquals(List.of(972802L), ids((List) run(ServiceColaborador.FIND_SALARIO_POR_COLABORADOR, "funcao", SpedSql.find(Funcao.class, 972801L), "periodo",
            RhTestData.data("2026-04-01"))));
        // Of the union's two function items, only 972802 has 180 monthly hours.
        assertEquals(List.of(972802L), ids((List) run(ServiceColaborador.FIND_SALARIO_POR_FUNCAO_HORAS_MES, "sindicato", SpedSql.find(Sindicato.class, 972801L), "horasMes", 180.0)));
        // Returns the description of ANA's status as set in FOLHA.
        assertEquals("FERIAS 972", run(ServiceColaborador.ATUALIZAR_STATUS_COLABORADOR, "colaborador", ana));
        // An employee without a status yields a single space, not null.
        assertEquals(" ", run(ServiceColaborador.ATUALIZAR_STATUS_COLABORADOR, "colaborador", new Colaborador()));
        // BRUNO already has a pre-event of the type; both are of the type to validate again.
        Object[] periodo = {"empresa", empresa, "dataInicial", RhTestData.data("2025-01-01"), "dataFinal", RhTestData.data("2025-12-31")};
        // BRUNO is left out because he already has a pre-event of type 972801, leaving ANA alone.
        assertEquals(List.of(972801L), ids((List) run(ServiceColaborador.FIND_COLABORADORES_POR_TIPO_COLABORADOR, mais(periodo, "tipoEvento", SpedSql.find(TipoEventoEsocial.class, 972801L)))));
        assertEquals(List.of(972801L, 972802L), ids((List) run(ServiceColaborador.REVALIDAR_COLABORADORES_POR_TIPO_COLABORADOR,
            mais(periodo, "tipoColaborador", SpedSql.find(TipoColaborador.class, 972801L)))));
    }

    @Test
    void latestActiveAutonomousWorkerOfTheCompany() throws Exception {
        // The autonomous type is the fixed id 1 of data.sql.
        String autonomo = "colaborador|id_centro_custo=972801,id_tipo_salario=972801,id_tipo_colaborador=1,id_colaborador=";
        // Two active workers of company 972801, one inactive one there, and one active worker of
        // company 972701. Distinct dismissal dates keep the rows unique, as in SETUP.
        SpedSql.sql(autonomo + "984001,numero_registro='984001',id_empresa=972801,ativo=1,data_demissao='2020-03-01'", autonomo + "984002,numero_registro='984002',id_empresa=972801,ativo=1,data_demissao='2020-03-02'",
            autonomo + "984003,numero_registro='984003',id_empresa=972801,ativo=0,data_demissao='2020-03-03'", autonomo + "984004,numero_registro='984004',id_empresa=972701,ativo=1,data_demissao='2020-03-04'");
        // The highest id of the company's active ones: 984003 is inactive, 984004 of another company.
        assertEquals(984002L, ((Colaborador) run(ServiceColaborador.BUSCAR_ULTIMO_AUTONOMO, "empresa", SpedSql.find(Empresa.class, 972801L))).getIdentificador());
        // In company 972701 the SETUP employees are of other types, so 984004 is the only type-1
        // match.
        assertEquals(984004L, ((Colaborador) run(ServiceColaborador.BUSCAR_ULTIMO_AUTONOMO, "empresa", SpedSql.find(Empresa.class, 972701L))).getIdentificador());
    }

    @Test
    void unionContributionCountAndComplementaryTermination() throws Exception {
        Colaborador ana = SpedSql.find(Colaborador.class, 972801L);
        // The March payroll is before April's, and the last contribution before March.
        assertEquals(1L, run(ServiceColaborador.FIND_QUANTIDADE_MOV_FOLHA_SINDICAL, "colaborador", ana, "dataFolha", RhTestData.data("2026-04-01")));
        // With the cut-off moved to March 1, the March payroll no longer falls before it, so the
        // count drops to 0.
        assertEquals(0L, run(ServiceColaborador.FIND_QUANTIDADE_MOV_FOLHA_SINDICAL, "colaborador", ana, "dataFolha", RhTestData.data("2026-03-01")));
        // Only the complementary termination's item not yet posted.
        List<ItemMovimentoRescisao> itens = (List) run(ServiceColaborador.FIND_EVENTOS_RECISAO_COMPLEMENTAR, "colaborador", ana, "dataInicio", RhTestData.data("2026-04-01"),
            "dataFinal", RhTestData.data("2026-04-30"));
        // Item 972802 is marked lancado = 1 and is left out. 972801, at value 150, is the one
        // still to post.
        assertEquals(List.of(972801L), ids(itens));
    }

    @Test
    void greenAndYellowContractRules() throws Exception {
        // Dismissing BRUNO on 2026-01-31 provides the earlier dismissal that the 180-day rule
        // below measures against.
        SpedSql.sql("update colaborador set data_demissao = '2026-01-31' where id_colaborador = 972802");
        Colaborador novo = new Colaborador();
        novo.setEmpresa(SpedSql.find(Empresa.class, 972801L));
        novo.setPessoa(new Pessoa());
        novo.getPessoa().setIdentificador(972803L);
        novo.getPessoa().setComplemento(new Complemento());
        novo.setDataAdmissao(RhTestData.data("2026-09-01"));
        novo.setPrimeiraDataExperiencia(RhTestData.data("2026-10-15"));
        // The salary ceiling is 1.5 times the minimum: 1.5 × 1500 = 2250, so 2250.0 is allowed and
        // 2250.01 is rejected with a message ending in "2250.0".
        Object[] contrato = {"colaborador", novo, "salarioMinimo", 1500.0, "valorSalario", 2250.0};
        // Born 1997-09-02: 29 years at admission; 214 days after BRUNO's dismissal; a fixed term.
        novo.getPessoa().getComplemento().setDataNascimento(RhTestData.data("1997-09-02"));
        // Baseline: every rule is met, so no ExceptionService is thrown.
        run(ServiceColaborador.VALIDAR_CONTRATO_VERDE_AMARELO, contrato);
        String[] erros = new String[5];
        // mais appends a second valorSalario pair and leaves contrato unchanged for the later
        // calls.
        erros[0] = assertThrows(ExceptionService.class, () -> run(ServiceColaborador.VALIDAR_CONTRATO_VERDE_AMARELO, mais(contrato, "valorSalario", 2250.01))).getMessage();
        // Born 1996-08-01, the worker is already 30 at admission on 2026-09-01, outside the 18 to
        // 29 range.
        novo.getPessoa().getComplemento().setDataNascimento(RhTestData.data("1996-08-01"));
        erros[1] = assertThrows(ExceptionService.class, () -> run(ServiceColaborador.VALIDAR_CONTRATO_VERDE_AMARELO, contrato)).getMessage();
        novo.getPessoa().getComplemento().setDataNascimento(null);
        erros[2] = assertThrows(ExceptionService.class, () -> run(ServiceColaborador.VALIDAR_CONTRATO_VERDE_AMARELO, contrato)).getMessage();
        // The 2000 birth date restores a valid age, so the next failure comes from the admission
        // date alone.
        novo.getPessoa().getComplemento().setDataNascimento(RhTestData.data("2000-01-01"));
        // An admission on 2026-07-01 falls within 180 days of BRUNO's dismissal on 2026-01-31.
        novo.setDataAdmissao(RhTestData.data("2026-07-01"));
        erros[3] = assertThrows(ExceptionService.class, () -> run(ServiceColaborador.VALIDAR_CONTRATO_VERDE_AMARELO, contrato)).getMessage();
        novo.setDataAdmissao(RhTestData.data("2026-09-01"));
        // Without a first experience date, the contract is not treated as fixed-term.
        novo.setPrimeiraDataExperiencia(null);
        erros[4] = assertThrows(ExceptionService.class, () -> run(ServiceColaborador.VALIDAR_CONTRATO_VERDE_AMARELO, contrato)).getMessage();
        // All five checks share one assertion, whose message joins every error text, so a failure
        // shows them all at once.
        assertEquals(List.of(true, true, true, true, true), List.of(erros[0].endsWith("2250.0"), erros[1].contains("entre 18 e 29 anos"),
            erros[2].equals("Informe a Data de Nascimento"), erros[3].contains("180 dias"), erros[4].contains("prazo determinado")), String.join(" / ", erros));
    }

    /** Age is counted in calendar years: born 1996-09-05, the worker is still 29 when admitted on 2026-09-01. */
    @Test
    void greenAndYellowContractTakesAWorkerDaysBeforeTurning30() throws Exception {
        SpedSql.sql("update colaborador set data_demissao = '2026-01-31' where id_colaborador = 972802");
        Colaborador novo = new Colaborador();
        novo.setEmpresa(SpedSql.find(Empresa.class, 972801L));
        novo.setPessoa(new Pessoa());
        novo.getPessoa().setIdentificador(972803L);
        novo.getPessoa().setComplemento(new Complemento());
        novo.getPessoa().getComplemento().setDataNascimento(RhTestData.data("1996-09-05"));
        novo.setDataAdmissao(RhTestData.data("2026-09-01"));
        novo.setPrimeiraDataExperiencia(RhTestData.data("2026-10-15"));
        // The call must not throw: born 1996-09-05, the worker turns 30 only four days after
        // admission, and the other values match the valid baseline.
        run(ServiceColaborador.VALIDAR_CONTRATO_VERDE_AMARELO, "colaborador", novo, "salarioMinimo", 1500.0, "valorSalario", 2250.0);
    }

    @Test
    void employeeUpdatedSavedWithSalaryAndDeleted() throws Exception {
        Colaborador ana = SpedSql.find(Colaborador.class, 972801L);
        ana.setNumeroRegistro("101");
        // The updated employee the job returns is reused for the list save below.
        ana = (Colaborador) run(ServiceColaborador.UPDATE_COLABORADOR, "colaborador", ana);
        ana.setNumeroRegistro("102");
        ColaboradorSalario salario = SpedSql.find(ColaboradorSalario.class, 972801L);
        salario.setValorSalario(3100.0);
        java.util.HashMap item = new java.util.HashMap();
        item.put("colaborador", ana);
        item.put("colaboradorSalario", salario);
        // Each list entry is a map that pairs an employee with the salary to store alongside it.
        run(ServiceColaborador.SALVAR_LISTA_COLABORADORES, "colaboradores", List.of(item));
        // Both values are read back from the database, not from the objects in memory.
        assertEquals(List.of("102", 3100.0), List.of(SpedSql.find(Colaborador.class, 972801L).getNumeroRegistro(), SpedSql.find(ColaboradorSalario.class, 972801L).getValorSalario()));
        // Deleting the employee takes its salaries with it.
        SpedSql.sql("delete from esoc_pre_evento where id_esoc_pre_evento = 972801", "delete from movimento_folha where id_colaborador = 972802",
            "colaborador_salario|id_colaborador_salario=972803,id_colaborador=972802,periodo='2026-01-01',valor_salario=2000");
        // BRUNO's pre-event and payroll movements were deleted just before this call, and salary
        // 972803 was added as a dependent row that must vanish along with him.
        run(ServiceColaborador.EXCLUSAO_COLABORADOR, "vo", SpedSql.find(Colaborador.class, 972802L));
        // Both queries must return no rows.
        assertEquals(List.of(0, 0), List.of(RhTestData.consultar("select 1 from colaborador where id_colaborador = 972802").size(),
            RhTestData.consultar("select 1 from colaborador_salario where id_colaborador_salario = 972803").size()));
    }

    @Test
    void onlyTheLatestTaxAllocationChangeIsUndone() throws Exception {
        String lotacao = "esoc_cadast_lotacao_tribut|data_atualizacao=current_timestamp,id_esoc_cadast_lotacao_tribut=";
        String historico = "historico_lotacao_tributar|data_atualizacao=current_timestamp,id_colaborador=972801,id_historico_lotacao_tributar=";
        // ANA points at allocation 972852. Her history has the January change (972851), then the
        // February change (972852), whose previous allocation is 972851.
        SpedSql.sql(lotacao + "972851", lotacao + "972852", "update colaborador set id_lotacao_tributaria = 972852 where id_colaborador = 972801",
            historico + "972851,data_alteracao='2026-01-01'", historico + "972852,data_alteracao='2026-02-01',id_lotacao_anterior=972851");
        Colaborador ana = SpedSql.find(Colaborador.class, 972801L);
        // The history list is built by hand from the stored rows, and each entry is linked back to
        // ANA. The index id − 972851 maps 972851 to 0 and 972852 to 1.
        ana.setHistoricoLotacaoTributaria(new java.util.ArrayList<>());
        for (long id = 972851; id <= 972852; id++) {
            ana.getHistoricoLotacaoTributaria().add(SpedSql.find(HistoricoLotacaoTributaria.class, id));
            ana.getHistoricoLotacaoTributaria().get((int) (id - 972851)).setColaborador(ana);
        }
        HistoricoLotacaoTributaria anterior = ana.getHistoricoLotacaoTributaria().get(0);
        // Index 0 is the older change, and a later one exists, so the job refuses.
        ExceptionService e = assertThrows(ExceptionService.class, () -> run(ServiceColaborador.DELETE_HISTORICO_LOTACAO_TRIBUTARIA, "lotacao", anterior));
        assertEquals("Existem historicos posteriores ao que esta tentando excluir!", e.getMessage());
        // The latest change goes and the allocation before it is back.
        run(ServiceColaborador.DELETE_HISTORICO_LOTACAO_TRIBUTARIA, "lotacao", ana.getHistoricoLotacaoTributaria().get(1));
        // The cast turns the id into the string the expected list holds. Only the January history
        // row remains.
        assertEquals(List.of("972851"), RhTestData.consultar("select cast(h.id_historico_lotacao_tributar as varchar(10)) from historico_lotacao_tributar h where h.id_colaborador = 972801"));
        // ANA's allocation is set back to 972851, the previous allocation recorded on the removed
        // change.
        assertEquals(List.of("972851"), RhTestData.consultar("select cast(c.id_lotacao_tributaria as varchar(10)) from colaborador c where c.id_colaborador = 972801"));
    }

    /**
     * Attributes are given as name, value, name, value, as in every call in this class.
     */
    private static Object run(String job, Object... atributos) throws Exception {
        return RhTestData.run(new ServiceColaborador(), job, atributos);
    }

    /**
     * Builds a new array, so shared arrays such as periodo and contrato stay unchanged between
     * calls. A repeated name is appended rather than replaced.
     */
    private static Object[] mais(Object[] atributos, Object... outros) {
        List<Object> todos = new java.util.ArrayList<>(Arrays.asList(atributos));
        todos.addAll(Arrays.asList(outros));
        return todos.toArray();
    }

    /**
     * Reads getIdentificador by reflection, so lists of any entity type with that getter can be
     * compared as ids.
     */
    private static List<Long> ids(List lista) throws Exception {
        List<Long> ids = new java.util.ArrayList<>();
        for (Object o : lista) {
            ids.add((Long) o.getClass().getMethod("getIdentificador").invoke(o));
        }
        return ids;
    }

    /**
     * Sets idEmpresa and tipo directly and calls execute, returning the job's next registration
     * number as given.
     */
    private Object registro(String job, Long idEmpresa, Long tipo) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("idEmpresa", idEmpresa);
        request.setAttribute("tipo", tipo);
        return new ServiceColaborador().execute(request, job);
    }
}
