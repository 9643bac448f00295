/*
 * Exercises ServiceAberturaPeriodo by calling execute with an operation constant and request
 * attributes, using rows inserted through ServiceSql and files in a per-test temporary directory.
 * Before each test, the cleanup runs first and then the SETUP and FOLHA inserts, in an order where
 * each row refers only to rows inserted above it. The cleanup after each test deletes in the
 * reverse order. The spreadsheet tests share one template request built by planilha, write a
 * sheet, and then read it back through LER_PLANILHAS_EVENTOS with the same template via ler, which
 * flattens the result into one comparable string.
 */
package selverio.service.impl.aberturaperiodo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.CadastroEventoConsignado;
import selverio.model.vo.CalculoComplementoSalario;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ColaboradorBancoHoras;
import selverio.model.vo.ConfPlanilhaExcelEventos;
import selverio.model.vo.ConfPlanilhaExcelEventosItem;
import selverio.model.vo.ControleBancoHorasFolha;
import selverio.model.vo.ControleValeTransporte;
import selverio.model.vo.DepartamentoColaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.EventoColaborador;
import selverio.model.vo.HorarioTrabalho;
import selverio.model.vo.Evento;
import selverio.model.vo.ItemControleValeTransporte;
import selverio.model.vo.Pessoa;
import selverio.model.vo.TipoCalculoEvento;
import selverio.service.CoreRequestContext;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * The index of the next period opening of a company for the same dates
 * (ServiceAberturaPeriodo.findProxNrIndiceAbertura), on openings the test stores; the payroll
 * event spreadsheets written from a template (events, transport vouchers, hour bank) and read
 * back (lerPlanilhasCotacaoModelo); on employees the test stores, the 13th-salary sheet, the
 * timesheet and the import of payroll-deductible credits.
 */
public class ServiceAberturaPeriodoTest {

    /**
     * Shared prefix for the opening inserts; each SETUP entry appends one values tuple to it.
     */
    private static final String ABERTURA = "insert into abertura_periodo (id_abertura_periodo, data_atualizacao, data_cadastro, data_inicial, data_final,"
            + " data_pagamento, indice, perc_calculo, id_empresa) values ";

    /**
     * Company 991361 gets two January 2026 openings with indices 1 and 2, so the next index for
     * those dates is 3.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991361, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991361, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991361, 1, current_date, 0, 'EMPRESA FOLHA', 991361, 991361)",
        "insert into empresa (id_emp, id_pessoa) values (991361, 991361)",
        ABERTURA + "(991361, current_timestamp, current_date, '2026-01-01', '2026-01-31', '2026-02-05', 1, 100, 991361)",
        ABERTURA + "(991362, current_timestamp, current_date, '2026-01-01', '2026-01-31', '2026-02-05', 2, 100, 991361)"
    };

    /**
     * Runs in the reverse order of SETUP, so openings go before their company, and the company
     * before its person, address and complement.
     */
    private static final String[] CLEANUP = {
        "delete from abertura_periodo where id_abertura_periodo between 991361 and 991362",
        "delete from empresa where id_emp = 991361",
        "delete from pessoa where id_pessoa = 991361",
        "delete from endereco where id_endereco = 991361",
        "delete from complemento where id_complemento = 991361"
    };

    /** Company 974001 (group 974001), employees ANA (974001) and BRUNO (974002), a work schedule. */
    private static final String[] FOLHA = {
        "insert into grupo_empresa (id_grupo_empresa, descricao) values (974001, 'GRUPO 974001')",
        "insert into empresa_dados (id_empresa_dados, aliquota_icms_simples, ativo, data_atualizacao, data_cadastro, id_grupo_empresa) values (974001, 0, 1, current_timestamp, current_date, 974001)",
        "insert into complemento (id_complemento, data_atualizacao) values (974001, current_timestamp)",
        "insert into complemento (id_complemento, data_atualizacao) values (974002, current_timestamp)",
        "insert into complemento (id_complemento, data_atualizacao) values (974003, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (974001, 'CENTRO', '35500000', '1')",
        "insert into endereco (id_endereco, bairro, cep, numero) values (974002, 'CENTRO', '35500000', '1')",
        "insert into endereco (id_endereco, bairro, cep, numero) values (974003, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_atualizacao, data_cadastro, latitude, nome, id_complemento, id_endereco) values (974001, 1, current_timestamp, current_date, 0, 'EMPRESA 974001', 974001, 974001)",
        "insert into pessoa (id_pessoa, ativo, data_atualizacao, data_cadastro, latitude, nome, id_complemento, id_endereco) values (974002, 1, current_timestamp, current_date, 0, 'ANA 974001', 974002, 974002)",
        "insert into pessoa (id_pessoa, ativo, data_atualizacao, data_cadastro, latitude, nome, id_complemento, id_endereco) values (974003, 1, current_timestamp, current_date, 0, 'BRUNO 974002', 974003, 974003)",
        "insert into empresa (id_emp, id_pessoa, id_empresa_dados, id_grupo_empresa) values (974001, 974001, 974001, 974001)",
        "insert into centro_custo (id_centro_custo, codigo, data_cadastro, marca, nome, id_empresa) values (974901, 'T974901', current_date, 1, 'CC 974901', 974001)",
        "insert into tipo_salario (id_tipo_salario, codigo, descricao) values (974001, 'q', 'TESTE 974001')",
        "insert into tipo_colaborador (id_tipo_colaborador, descricao) values (974001, 'TESTE 974001')",
        "insert into colaborador (id_colaborador, alvara_judicial, data_atualizacao, sexo, valor_ticket, id_centro_custo, id_tipo_colaborador, id_tipo_salario, id_empresa, id_pessoa, numero_registro, ativo) "
            + "values (974001, 0, current_timestamp, 0, 0, 974901, 974001, 974001, 974001, 974002, '974001', 1)",
        "insert into colaborador (id_colaborador, alvara_judicial, data_atualizacao, sexo, valor_ticket, id_centro_custo, id_tipo_colaborador, id_tipo_salario, id_empresa, id_pessoa, numero_registro, ativo) "
            + "values (974002, 0, current_timestamp, 1, 0, 974901, 974001, 974001, 974001, 974003, '974002', 1)",
        "insert into tipo_calculo_evento (id_tipo_calculo_evento) values (974001)",
        "insert into horario_trabalho (id_horario_trabalho, data_atualizacao, data_cadastro, descricao, id_empresa) values (974001, current_timestamp, current_date, 'HORARIO 974001', 974001)",
        "insert into dia_horario_trabalho (id_dia_horario_trabalho, data_horario, total_horas_dia, id_horario_trabalho) values (974001, '2026-03-02', 8, 974001)",
        "insert into dia_horario_trabalho (id_dia_horario_trabalho, data_horario, total_horas_dia, id_horario_trabalho) values (974002, '2026-03-03', 4, 974001)",
        "insert into periodo_hor_trab (id_periodo_hor_trab, hora_inicial, hora_final, id_dia_horario_trabalho) values (974001, 8, 12, 974001)",
        "insert into periodo_hor_trab (id_periodo_hor_trab, hora_inicial, hora_final, id_dia_horario_trabalho) values (974002, 13, 17, 974001)",
        "insert into periodo_hor_trab (id_periodo_hor_trab, hora_inicial, hora_final, id_dia_horario_trabalho) values (974003, 8, 12, 974002)",
        "insert into calculo_complemento_salarial (id_complemento_salario, id_empresa) values (974001, 974001)",
        "insert into item_comp_salario_evento (id_comp_salario_event, id_complemento_salario) values (974001, 974001)",
        "insert into item_comp_sal_evento_periodo (id_comp_sal_evt_periodo, avos, valor_complemento, id_colaborador, id_item_evento) values (974001, 1, 300, 974002, 974001)",
        "insert into item_comp_sal_evento_periodo (id_comp_sal_evt_periodo, avos, valor_complemento, id_colaborador, id_item_evento) values (974002, 1, 200.25, 974002, 974001)",
        "insert into item_comp_sal_evento_periodo (id_comp_sal_evt_periodo, avos, valor_complemento, id_colaborador, id_item_evento) values (974003, 1, 0, 974001, 974001)"
    };

    /**
     * The first two deletes clear rows that no FOLHA insert creates: the deductible registrations
     * and events that lerCreditoConsignadoCriaOsEventos stores for these employees. Every delete
     * matches by id, so it still works after that test changes a registration number.
     */
    private static final String[] FOLHA_CLEANUP = {
        "delete from evento_colaborador where id_colaborador between 974001 and 974002",
        "delete from cadastro_evento_consignado where id_colaborador between 974001 and 974002",
        "delete from item_comp_sal_evento_periodo where id_comp_sal_evt_periodo between 974001 and 974003",
        "delete from item_comp_salario_evento where id_comp_salario_event = 974001",
        "delete from calculo_complemento_salarial where id_complemento_salario = 974001",
        "delete from periodo_hor_trab where id_periodo_hor_trab between 974001 and 974003",
        "delete from dia_horario_trabalho where id_dia_horario_trabalho between 974001 and 974002",
        "delete from horario_trabalho where id_horario_trabalho = 974001",
        "delete from tipo_calculo_evento where id_tipo_calculo_evento = 974001",
        "delete from colaborador where id_colaborador between 974001 and 974002",
        "delete from tipo_colaborador where id_tipo_colaborador = 974001",
        "delete from tipo_salario where id_tipo_salario = 974001",
        "delete from centro_custo where id_centro_custo = 974901",
        "delete from empresa where id_emp = 974001",
        "delete from pessoa where id_pessoa between 974001 and 974003",
        "delete from endereco where id_endereco between 974001 and 974003",
        "delete from complemento where id_complemento between 974001 and 974003",
        "delete from empresa_dados where id_empresa_dados = 974001",
        "delete from grupo_empresa where id_grupo_empresa = 974001"
    };

    @BeforeAll
    static void boot() {
        // Boots once for the whole class, before the first per-test insert reaches the database.
        MentorStart.boot();
    }

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so the fixed file names
     * the service writes never collide between tests.
     */
    @TempDir
    File dir;

    @BeforeEach
    void store() throws Exception {
        // Clearing first means rows left by an aborted earlier run cannot cause duplicate-key
        // failures on the inserts below.
        remove();
        sql(SETUP);
        sql(FOLHA);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
        sql(FOLHA_CLEANUP);
    }

    @Test
    void nextIndexFollowsTheHighestOfTheSamePeriodOrStartsAtOne() throws Exception {
        // January 2026 already has indices 1 and 2 for company 991361, so the highest plus one
        // gives 3. February has no openings, so numbering starts at 1.
        assertEquals((short) 3, proximo("2026-01-01", "2026-01-31"));
        assertEquals((short) 1, proximo("2026-02-01", "2026-02-28"));
    }

    /**
     * Each collaborator gets its row (registration, name) and, side by side, every event's code,
     * name, type and value; reading the sheet back gives the same rows and events.
     */
    @Test
    void planilhaEventosGeradaELida() throws Exception {
        // The template request carries the March 2026 opening dates, which end up in the file name
        // 01-03-2026_31-03-2026.
        CoreRequestContext r = planilha(dir);
        r.setAttribute("colaboradores", List.of(colaborador("974001", "ANA", null), colaborador("974002", "BRUNO", null)));
        r.setAttribute("eventos", List.of(evento(974101L, "HORA EXTRA", (short) 1), evento(974102L, "FALTAS", (short) 2)));
        r.setAttribute("nomeCentroCusto", "CC");
        // This operation returns Boolean.TRUE once the sheet is written.
        assertEquals(Boolean.TRUE, new ServiceAberturaPeriodo().execute(r, ServiceAberturaPeriodo.GERAR_PLANILHAS_EVENTOS));
        // The file name is nomeCentroCusto followed by both opening dates. Each event's type comes
        // from the valorReferencia given to evento (1 and 2). The value reads back as 0.0 because
        // no amount was supplied.
        assertEquals("[{NR_REGISTRO=974001, EVENTOS=[974101|HORA EXTRA|1|0.0, 974102|FALTAS|2|0.0]}, {NR_REGISTRO=974002, EVENTOS=[974101|HORA EXTRA|1|0.0, 974102|FALTAS|2|0.0]}]",
            ler(r, new File(dir, "CC01-03-2026_31-03-2026.xls"), 2));
    }

    /**
     * The transport voucher sheet writes each item's quantity to discount under the voucher
     * event with type 2; the hour bank sheet keeps only the department's collaborators, at 0.
     */
    @Test
    void planilhasValeTransporteEBancoHoras() throws Exception {
        DepartamentoColaborador dep = new DepartamentoColaborador();
        dep.setIdentificador(974001L);
        List<ItemControleValeTransporte> itens = new ArrayList<>();
        List<ColaboradorBancoHoras> banco = new ArrayList<>();
        // ANA is in department 974001. BRUNO's department has no identifier, so only ANA matches
        // the department used for the hour bank below.
        for (Colaborador c : List.of(colaborador("974001", "ANA", dep), colaborador("974002", "BRUNO", new DepartamentoColaborador()))) {
            ItemControleValeTransporte i = new ItemControleValeTransporte();
            i.setColaborador(c);
            // Different quantities (44 vs 40) show that each value lands on its own employee's
            // row.
            i.setQtdadeDescontar(c.getNumeroRegistro().equals("974001") ? 44.0 : 40.0);
            itens.add(i);
            ColaboradorBancoHoras b = new ColaboradorBancoHoras();
            b.setColaborador(c);
            banco.add(b);
        }
        CoreRequestContext r = planilha(dir);
        ControleValeTransporte vale = new ControleValeTransporte();
        vale.setPeriodo(java.sql.Date.valueOf("2026-04-01"));
        r.setAttribute("itens", itens);
        r.setAttribute("vo", vale);
        // Only the TipoCalculoEvento is passed here, not the map, and its valorReferencia is null.
        // Even so, the sheet reads back with type 2.
        r.setAttribute("evento", evento(974103L, "VALE TRANSPORTE", null).get("tipoCalculoEvento"));
        new ServiceAberturaPeriodo().execute(r, ServiceAberturaPeriodo.GERAR_PLANILHA_VALE_TRANSPORTES);
        assertEquals("[{NR_REGISTRO=974001, EVENTOS=[974103|VALE TRANSPORTE|2|44.0]}, {NR_REGISTRO=974002, EVENTOS=[974103|VALE TRANSPORTE|2|40.0]}]",
            ler(r, new File(dir, "VALE01-04-2026_01-04-2026.xls"), 2));
        ControleBancoHorasFolha controle = new ControleBancoHorasFolha();
        controle.setColaboradores(banco);
        r.setAttribute("controleBanco", controle);
        r.setAttribute("departamento", dep);
        r.setAttribute("eventos", List.of(evento(974101L, "HORA EXTRA", (short) 1)));
        r.setAttribute("nomeCentroCusto", "BH");
        // The same request still holds the template and March dates, so the file is named
        // BH01-03-2026_31-03-2026.
        new ServiceAberturaPeriodo().execute(r, ServiceAberturaPeriodo.GERAR_PLANILHAS_CONTROLE_BANCO_HORAS);
        // BRUNO is left out because his department is not dep, and ANA's event carries no amount,
        // so it reads 0.0.
        assertEquals("[{NR_REGISTRO=974001, EVENTOS=[974101|HORA EXTRA|1|0.0]}]", ler(r, new File(dir, "BH01-03-2026_31-03-2026.xls"), 1));
    }

    /**
     * The 13th-salary sheet gets one row per employee with a positive sum of complements (BRUNO:
     * 300 + 200.25), that sum under each event.
     */
    @Test
    void planilhaDecimoTerceiroSomaOsComplementos() throws Exception {
        CoreRequestContext r = planilha(dir);
        CalculoComplementoSalario complemento = new CalculoComplementoSalario();
        complemento.setIdentificador(974001L);
        // Identifier 974001 is the calculation stored by FOLHA. Its period rows give employee
        // 974002 (BRUNO) 300 + 200.25 = 500.25 and employee 974001 (ANA) 0, so only BRUNO appears.
        r.setAttribute("complemento", complemento);
        r.setAttribute("eventos", List.of(evento(974104L, "DECIMO TERCEIRO", (short) 2)));
        r.setAttribute("nomeCentroCusto", "DEC");
        new ServiceAberturaPeriodo().execute(r, ServiceAberturaPeriodo.GERAR_PLANILHAS_DECIMO_TERCEIRO);
        assertEquals("[{NR_REGISTRO=974002, EVENTOS=[974104|DECIMO TERCEIRO|2|500.25]}]", ler(r, new File(dir, "DEC01-03-2026_31-03-2026.xls"), 1));
    }

    /**
     * The timesheet has a row per employee with a column block per day from column 3 on, under
     * headers; a day without the employee's schedule, or whose schedule has not two periods, stops
     * it.
     */
    @Test
    void planilhaPontoPelosDiasDoHorario() throws Exception {
        Colaborador ana = colaborador("974001", "ANA", null);
        // Loads schedule 974001 from FOLHA. It has 2 March with periods 8-12 and 13-17, and 3
        // March with the single period 8-12.
        ana.setHorarioTrabalho(selverio.service.impl.rh.RhTestData.carregar(HorarioTrabalho.class, 974001L));
        CoreRequestContext r = planilha(dir);
        r.setAttribute("colaboradores", List.of(ana));
        // The timesheet template is the same empty workbook bytes that planilha built.
        r.setAttribute("planilhaPonto", ((ConfPlanilhaExcelEventos) r.getAttribute("modeloPlanilha")).getArquivoPlanilha());
        r.setAttribute("periodoInicial", java.sql.Date.valueOf("2026-03-02"));
        r.setAttribute("periodoFinal", java.sql.Date.valueOf("2026-03-02"));
        r.setAttribute("horaFinalInformada", 0.0);
        new ServiceAberturaPeriodo().execute(r, ServiceAberturaPeriodo.GERAR_PLANILHA_PONTO);
        // The file name is PLANILHA PONTO followed by the requested start and end dates.
        try (HSSFWorkbook book = new HSSFWorkbook(new java.io.FileInputStream(new File(dir, "PLANILHA PONTO02-03-2026_02-03-2026.xls")))) {
            org.apache.poi.hssf.usermodel.HSSFSheet sheet = book.getSheetAt(0);
            // Row 1 holds registration, name and the day, with the day written as text in d/M/yyyy
            // form.
            assertEquals("974001|ANA|2/3/2026", sheet.getRow(1).getCell(0).getStringCellValue() + "|" + sheet.getRow(1).getCell(1).getStringCellValue()
                + "|" + sheet.getRow(1).getCell(2).getStringCellValue());
            // The header row puts DATA at column 2, STATUS at column 3 and FINAL_TRABALHO at
            // column 7, as named in the code.
            assertEquals("DATA|STATUS|FINAL_TRABALHO", sheet.getRow(0).getCell(2).getStringCellValue() + "|" + sheet.getRow(0).getCell(3).getStringCellValue()
                + "|" + sheet.getRow(0).getCell(7).getStringCellValue());
        }
        // Adding 3 March brings in a day with only one period, which stops generation with a
        // message about the configuration.
        r.setAttribute("periodoFinal", java.sql.Date.valueOf("2026-03-03"));
        ExceptionService e = assertThrows(ExceptionService.class, () -> new ServiceAberturaPeriodo().execute(r, ServiceAberturaPeriodo.GERAR_PLANILHA_PONTO));
        assertTrue(e.getMessage().contains("Verifique as configura"), e.getMessage());
        // 4 March has no entry in the schedule, so the error names that date in dd/MM/yyyy.
        r.setAttribute("periodoInicial", java.sql.Date.valueOf("2026-03-04"));
        r.setAttribute("periodoFinal", java.sql.Date.valueOf("2026-03-04"));
        e = assertThrows(ExceptionService.class, () -> new ServiceAberturaPeriodo().execute(r, ServiceAberturaPeriodo.GERAR_PLANILHA_PONTO));
        assertTrue(e.getMessage().contains("04/03/2026"), e.getMessage());
    }

    /**
     * Each row of the credit file becomes a payroll-deductible registration of the employee found
     * by registration in the company's group, with one event over the competence month; an
     * unknown registration stops the import.
     */
    @Test
    void lerCreditoConsignadoCriaOsEventos() throws Exception {
        File arquivo = new File(dir, "credito.xls");
        // Writes a credit file: row 0 is a header, and row 1 has the bank as the number 41, then
        // the contract, registration, competence month, count, amount with a decimal comma, and a
        // date, all as text.
        try (HSSFWorkbook book = new HSSFWorkbook(); java.io.FileOutputStream out = new java.io.FileOutputStream(arquivo)) {
            org.apache.poi.hssf.usermodel.HSSFSheet sheet = book.createSheet();
            sheet.createRow(0).createCell(0).setCellValue("BANCO");
            org.apache.poi.hssf.usermodel.HSSFRow row = sheet.createRow(1);
            row.createCell(0).setCellValue(41);
            String[] textos = {"CT974001", "974001", "04/2026", "1", "150,75", "10/03/2026"};
            for (int i = 0; i < textos.length; i++) {
                row.createCell(i + 1).setCellValue(textos[i]);
            }
            book.write(out);
        }
        EmpresaRh rh = new EmpresaRh();
        // Company 974001 supplies the group for the registration lookup. Event type 974001 is the
        // one assigned to the created event.
        rh.setEmpresa(selverio.service.impl.rh.RhTestData.carregar(Empresa.class, 974001L));
        rh.setEventoAjudaCompensatoria(selverio.service.impl.rh.RhTestData.carregar(TipoCalculoEvento.class, 974001L));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("files", List.of(arquivo));
        r.setAttribute("empresaRh", rh);
        List<?> lidos = (List<?>) new ServiceAberturaPeriodo().execute(r, ServiceAberturaPeriodo.LER_CREDITO_CONSIGNADO);
        CadastroEventoConsignado c = (CadastroEventoConsignado) lidos.get(0);
        EventoColaborador evt = c.getEventoColaborador().get(0);
        // Expects one registration for employee 974001. The bank 41 is read as 041, and 150,75 as
        // 150.75. The event spans 1 to 30 April, the whole of competence 04/2026.
        assertEquals("1|974001|041|CT974001|150.75|2026-04-01|2026-04-30|1|150.75", lidos.size() + "|" + c.getColaborador().getIdentificador() + "|" + c.getCodigoBanco()
            + "|" + c.getNumeroContratoEmprestimo() + "|" + c.getValor() + "|" + new java.sql.Date(evt.getDataInicial().getTime()) + "|" + new java.sql.Date(evt.getDataFinal().getTime())
            + "|" + c.getEventoColaborador().size() + "|" + evt.getValor());
        // Confirms that the event was stored, and not only returned: exactly one persisted row
        // joins this employee's registration with value 150.75.
        assertEquals("[1]", String.valueOf(consultar("select count(*) from evento_colaborador e join cadastro_evento_consignado c"
            + " on c.id_cadastro_evento_consignado = e.id_cadastro_evento_consignado where c.id_colaborador = 974001 and e.valor = 150.75")));
        // After the change, no employee in the group has registration 974001, so the same file
        // must be rejected.
        sql("update colaborador set numero_registro = '974009' where id_colaborador = 974001");
        assertThrows(ExceptionService.class, () -> new ServiceAberturaPeriodo().execute(r, ServiceAberturaPeriodo.LER_CREDITO_CONSIGNADO));
    }

    /**
     * A request with an empty .xls template and its layout: registration in column 1, the name in
     * column 2 and the events from column 3 on (code, name, type, value), one row a collaborator.
     */
    private static CoreRequestContext planilha(File dir) throws Exception {
        // The template is an empty .xls workbook with one sheet, held as bytes.
        ByteArrayOutputStream modelo = new ByteArrayOutputStream();
        try (HSSFWorkbook book = new HSSFWorkbook()) {
            book.createSheet();
            book.write(modelo);
        }
        ConfPlanilhaExcelEventos conf = new ConfPlanilhaExcelEventos();
        conf.setArquivoPlanilha(modelo.toByteArray());
        conf.setItensConf(new ArrayList<>());
        // Each key i sits in row 1, column i + 1; for example, nome_colaborador (i = 1) is column
        // 2. Every item has saltoLinha 1, and saltoColuna is 1 except for the name, which has 0.
        String[] chaves = {"numero_registro", "nome_colaborador", "codigo_evento", "nome_evento", "tipo", "valor_referencia"};
        for (int i = 0; i < chaves.length; i++) {
            ConfPlanilhaExcelEventosItem item = new ConfPlanilhaExcelEventosItem();
            item.setChave(chaves[i]);
            item.setLinha(1);
            item.setColuna(i + 1);
            item.setSaltoLinha(1);
            item.setSaltoColuna(i == 1 ? 0 : 1);
            item.setUtilizar((short) 1);
            conf.getItensConf().add(item);
        }
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("modeloPlanilha", conf);
        // Sheets are written under this absolute path. The two dates feed the generated file
        // names.
        r.setAttribute("diretorio", dir.getAbsolutePath());
        r.setAttribute("dataAberturaInicial", java.sql.Date.valueOf("2026-03-01"));
        r.setAttribute("dataAberturaFinal", java.sql.Date.valueOf("2026-03-31"));
        return r;
    }

    /**
     * Reads a written sheet back with the same template and builds a string such as
     * {NR_REGISTRO=974001, EVENTOS=[code|name|type|value, ...]} per row, so one assertEquals
     * checks every row and event.
     */
    private static String ler(CoreRequestContext r, File arquivo, int colaboradores) throws Exception {
        CoreRequestContext l = new CoreRequestContext();
        l.setAttribute("files", List.of(arquivo));
        l.setAttribute("modeloPlanilha", r.getAttribute("modeloPlanilha"));
        // A fixed-size list of that many null entries.
        l.setAttribute("colaboradores", java.util.Arrays.asList(new Object[colaboradores]));
        List<String> linhas = new ArrayList<>();
        for (Object o : (List<?>) new ServiceAberturaPeriodo().execute(l, ServiceAberturaPeriodo.LER_PLANILHAS_EVENTOS)) {
            List<String> eventos = new ArrayList<>();
            for (Map e : (List<Map>) ((Map) o).get("EVENTOS")) {
                eventos.add(e.get("CODIGO_EVENTO") + "|" + e.get("NOME_EVENTO") + "|" + e.get("TIPO") + "|" + e.get("VALOR_REFERENCIA"));
            }
            linhas.add("{NR_REGISTRO=" + ((Map) o).get("NR_REGISTRO") + ", EVENTOS=" + eventos + "}");
        }
        return linhas.toString();
    }

    /**
     * Builds an unsaved collaborator holding only the registration, the person's name and the
     * department (which may be null).
     */
    private static Colaborador colaborador(String registro, String nome, DepartamentoColaborador dep) {
        Colaborador c = new Colaborador();
        c.setNumeroRegistro(registro);
        c.setPessoa(new Pessoa());
        c.getPessoa().setNome(nome);
        c.setDepartamento(dep);
        return c;
    }

    /**
     * Returns the map shape that the eventos attribute holds: the event type under
     * tipoCalculoEvento, and the value that reads back as TIPO under valorReferencia.
     */
    private static HashMap evento(Long codigo, String descricao, Short tipo) {
        TipoCalculoEvento t = new TipoCalculoEvento();
        t.setEvento(new Evento());
        t.getEvento().setCodigo(codigo);
        t.getEvento().setDescricao(descricao);
        HashMap h = new HashMap();
        h.put("tipoCalculoEvento", t);
        h.put("valorReferencia", tipo);
        return h;
    }

    /**
     * Uses company 991361 from SETUP. The returned Short is unboxed, so a null result would throw
     * here.
     */
    private static short proximo(String inicio, String fim) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataInicial", java.sql.Date.valueOf(inicio));
        r.setAttribute("dataFinal", java.sql.Date.valueOf(fim));
        r.setAttribute("idEmpresa", 991361L);
        return (Short) new ServiceAberturaPeriodo().execute(r, ServiceAberturaPeriodo.FIND_PROX_NR_INDICE_ABERTURA);
    }

    private static List<?> consultar(String sql) throws Exception {
        return selverio.service.impl.rh.RhTestData.consultar(sql);
    }

    /**
     * Sends the statements in order through ServiceSql's executarSql. Because of varargs, the
     * SETUP, FOLHA and cleanup arrays pass directly.
     */
    private static void sql(String... sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
