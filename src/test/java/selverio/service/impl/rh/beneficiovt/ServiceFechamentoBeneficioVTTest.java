/*
 * Checks ServiceFechamentoBeneficioVT on rows keyed 981101. SETUP gives the employee a
 * Monday-to-Friday schedule, one transport line at a fare of 4.4 taken twice a day, a vacation
 * from 2026-03-05 to 2026-03-24, and a stored March closing of 40 trips worth 176.00.
 * RhTestData.store loads SETUP before each test and remove runs CLEANUP after it, so schedule
 * changes made by one test are gone before the next. Each test calls one service action through
 * RhTestData.run with name and value pairs, then checks the returned maps or lists, the file
 * written, or the table.
 */
package selverio.service.impl.rh.beneficiovt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.BeneficioGeracaoVT;
import selverio.model.vo.Cidade;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.FechamentoColaboradorVT;
import selverio.model.vo.Funcao;
import selverio.model.vo.GeracaoArquivoVT;
import selverio.model.vo.ImportacaoArquivoValeTransporte;
import selverio.model.vo.LinhaTransporteColaborador;
import selverio.model.vo.LinhaTransporteFechamento;
import selverio.model.vo.Pessoa;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The transport-voucher closing on Firebird: employee 981101 works Monday to Friday (weekly
 * schedule) on one line of operator 981101 and is on vacation from Thursday 2026-03-05; a stored
 * closing of 2026-03 pays 176.00 on that line.
 */
public class ServiceFechamentoBeneficioVTTest {

    /**
     * Prefix for the schedule's days. The folga column is 1 only for the Saturday row 981106, and
     * Sunday has no row at all, so Monday to Friday are the only worked days.
     */
    private static final String INFO = "insert into info_horario_trabalho (id_info_horario_trabalho, folga, id_dia_semana, id_esoc_cadastro_horario) values ";

    /**
     * Parents come before the rows that refer to them, so the inserts run in this order. The
     * stored closing agrees with the fare: 40 trips at 4.4 make 176.00, the value the file test
     * later expects as 17600 cents.
     */
    private static final String[] SETUP = {
        "insert into turno_de_trabalho (id_turno_de_trabalho, tipo_jornada, id_empresa) values (981101, 0, 981101)",
        "insert into esoc_cadastro_horario (id_esoc_cadastro_horario, ativo) values (981101, 1)",
        "insert into dia_semana (id_dia_semana, descricao, dia) values (981101, 'SEGUNDA', 2)",
        "insert into dia_semana (id_dia_semana, descricao, dia) values (981102, 'TERCA', 3)",
        "insert into dia_semana (id_dia_semana, descricao, dia) values (981103, 'QUARTA', 4)",
        "insert into dia_semana (id_dia_semana, descricao, dia) values (981104, 'QUINTA', 5)",
        "insert into dia_semana (id_dia_semana, descricao, dia) values (981105, 'SEXTA', 6)",
        "insert into dia_semana (id_dia_semana, descricao, dia) values (981106, 'SABADO', 7)",
        INFO + "(981101, 0, 981101, 981101)", INFO + "(981102, 0, 981102, 981101)", INFO + "(981103, 0, 981103, 981101)",
        INFO + "(981104, 0, 981104, 981101)", INFO + "(981105, 0, 981105, 981101)", INFO + "(981106, 1, 981106, 981101)",
        "insert into horario_trabalho (id_horario_trabalho, data_atualizacao, data_cadastro, descricao, id_empresa, id_esoc_cadastro_horario, id_turno_de_trabalho) "
            + "values (981101, current_timestamp, current_date, 'COMERCIAL', 981101, 981101, 981101)",
        "update colaborador set id_horario_trabalho = 981101 where id_colaborador = 981101",
        "update complemento set cnpj = '04.398.505/0001-07' where id_complemento = 981101",
        "insert into operadora_linha_transporte (id_operadora_linha_transporte, codigo, id_empresa, id_pessoa) values (981101, '1', 981101, 981101)",
        "insert into cadastro_linha_transporte (id_linha_transporte, ativo, descricao, possui_valor_fixo, tarifa, id_empresa, id_operadora_linha) values (981101, 1, 'LINHA 1', 0, 4.4, 981101, 981101)",
        "insert into linha_transporte_colaborador (id_linha_trans_colaborador, quantidade_total_diaria, id_colaborador) values (981101, 2, 981101)",
        "insert into item_linha_trans_colaborador (id_item_linha_trans_col, qtdade_diaria, id_linha_transporte, id_param_linha_trans) values (981101, 2, 981101, 981101)",
        "insert into periodo_aq_ferias_colab (id_periodo_aq_ferias_col, data_inicial, data_final, fechado, id_colaborador) values (981101, '2025-01-10', '2026-01-09', 0, 981101)",
        "insert into ferias_colaborador (id_ferias_colaborador, avos_dec, bc_fgts_ferias, bc_inns_ferias, bc_irrf_ferias, valor_maior_salario_ferias, vr_fgts_ferias, "
            + "data_gozo_inicial, data_gozo_final, id_periodo_aq_ferias) values (981101, 0, 0, 0, 0, 0, 0, '2026-03-05', '2026-03-24', 981101)",
        "insert into fechamento_beneficio_vt (id_fechamento_ben_vt, periodo_pagamento, id_empresa) values (981101, '2026-03-01', 981101)",
        "insert into fechamento_colaborador_vt (id_fechamento_colab_vt, valor_total, id_colaborador, id_fechamento_ben_vt) values (981101, 176, 981101, 981101)",
        "insert into linha_transporte_fechamento (id_linha_transporte_fechamento, quantidade, valor_total, id_fechamento_colaborador_vt, id_item_linha_transporte) values (981101, 40, 176, 981101, 981101)"
    };

    /**
     * Roughly the reverse of SETUP. The employee's link to the schedule is set to null before
     * horario_trabalho is deleted, because the colaborador row still refers to that schedule until
     * then.
     */
    private static final String[] CLEANUP = {
        "delete from linha_transporte_fechamento where id_linha_transporte_fechamento = 981101",
        "delete from fechamento_colaborador_vt where id_fechamento_colab_vt = 981101",
        "delete from fechamento_beneficio_vt where id_fechamento_ben_vt = 981101",
        "delete from ferias_colaborador where id_ferias_colaborador = 981101",
        "delete from periodo_aq_ferias_colab where id_periodo_aq_ferias_col = 981101",
        "delete from item_linha_trans_colaborador where id_item_linha_trans_col = 981101",
        "delete from linha_transporte_colaborador where id_linha_trans_colaborador = 981101",
        "delete from cadastro_linha_transporte where id_linha_transporte = 981101",
        "delete from operadora_linha_transporte where id_operadora_linha_transporte = 981101",
        "update colaborador set id_horario_trabalho = null where id_colaborador = 981101",
        "delete from horario_trabalho where id_horario_trabalho = 981101",
        "delete from info_horario_trabalho where id_esoc_cadastro_horario = 981101",
        "delete from dia_semana where id_dia_semana between 981101 and 981106",
        "delete from esoc_cadastro_horario where id_esoc_cadastro_horario = 981101",
        "delete from turno_de_trabalho where id_turno_de_trabalho = 981101"
    };

    /**
     * Boots the application once for the class, before any test reaches the database.
     */
    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        RhTestData.store(SETUP, CLEANUP);
    }

    @AfterEach
    void remove() throws Exception {
        RhTestData.remove(CLEANUP);
    }

    @Test
    void workingDaysOfTheWeekLessVacation() throws Exception {
        // Weekly schedule, asked for the week from Monday 2026-03-02 to Sunday 2026-03-08, inside
        // the inicioApuracao to finalApuracao window of 2026-02-21 to 2026-03-20.
        List<HashMap> lista = (List) RhTestData.run(new ServiceFechamentoBeneficioVT(), ServiceFechamentoBeneficioVT.CALCULAR_BENEFICIO_VT,
                "empresa", RhTestData.carregar(Empresa.class, 981101L), "filtrarEmpresa", (short) 1,
                "inicioApuracao", RhTestData.data("2026-02-21"), "finalApuracao", RhTestData.data("2026-03-20"),
                "dataInicio", RhTestData.data("2026-03-02"), "dataFinal", RhTestData.data("2026-03-08"));
        // Employee 981102 has no line; Monday to Friday, Thursday and Friday on vacation.
        assertEquals(1, lista.size());
        // The map's LINHA entry is the employee's line record 981101 from SETUP.
        assertEquals(981101L, ((LinhaTransporteColaborador) lista.get(0).get("LINHA")).getIdentificador());
        // The fixed-value flag comes through as the short 0 stored in possui_valor_fixo for the
        // line.
        assertEquals((short) 0, lista.get(0).get("POSSUI_VALOR_FIXO"));
        // Monday the 2nd to Friday the 6th gives 5 days in the period. The vacation from Thursday
        // the 5th leaves the 2nd, 3rd and 4th, so 3 days to pay.
        assertEquals(5.0, (Double) lista.get(0).get("DIAS_COMPETENCIA"), 0.001);
        assertEquals(3.0, (Double) lista.get(0).get("DIAS_A_PAGAR"), 0.001);

        // A 4x2 rotating shift from an admission on 2026-03-02: to the 12th, the 2nd to 5th and
        // the 8th to 11th are worked; the 12th is a rest day.
        RhTestData.sql("update turno_de_trabalho set tipo_jornada = 1 where id_turno_de_trabalho = 981101",
                "update horario_trabalho set horas_trabalhadas_revezamento = 4, horas_folgas_revezamento = 2 where id_horario_trabalho = 981101",
                "update colaborador set data_admissao = '2026-03-02' where id_colaborador = 981101");
        // Same window and start as the first call, with only the end moved to Thursday the 12th.
        // The shift type and the four-on, two-off counts come from the rows just updated, not from
        // the request.
        lista = (List) RhTestData.run(new ServiceFechamentoBeneficioVT(), ServiceFechamentoBeneficioVT.CALCULAR_BENEFICIO_VT,
                "empresa", RhTestData.carregar(Empresa.class, 981101L), "filtrarEmpresa", (short) 1,
                "inicioApuracao", RhTestData.data("2026-02-21"), "finalApuracao", RhTestData.data("2026-03-20"),
                "dataInicio", RhTestData.data("2026-03-02"), "dataFinal", RhTestData.data("2026-03-12"));
        // Worked days 2 to 5 and 8 to 11 give 4 + 4 = 8 days in the period.
        assertEquals(8.0, (Double) lista.get(0).get("DIAS_COMPETENCIA"), 0.001);
    }

    @Test
    void personalizedClosingOfChosenLines() throws Exception {
        // The employee's line is passed in directly instead of being searched for by company. The
        // week from Monday 2026-03-23 to Friday 2026-03-27 has 5 working days.
        List<HashMap> lista = (List) RhTestData.run(new ServiceFechamentoBeneficioVT(), ServiceFechamentoBeneficioVT.BUSCA_PERSONALIZADA_VT,
                "colaboradores", Arrays.asList(RhTestData.carregar(LinhaTransporteColaborador.class, 981101L)),
                "inicioApuracao", RhTestData.data("2026-02-21"), "finalApuracao", RhTestData.data("2026-03-20"),
                "dataInicio", RhTestData.data("2026-03-23"), "dataFinal", RhTestData.data("2026-03-27"));
        // The vacation ends on Tuesday.
        assertEquals(5.0, (Double) lista.get(0).get("DIAS_COMPETENCIA"), 0.001);
        // The vacation's last day is Tuesday the 24th, which leaves the 25th, 26th and 27th: 3
        // days to pay.
        assertEquals(3.0, (Double) lista.get(0).get("DIAS_A_PAGAR"), 0.001);
    }

    @Test
    void closingLinesOfTheOperatorAndTheirFile() throws Exception {
        ImportacaoArquivoValeTransporte importacao = new ImportacaoArquivoValeTransporte();
        importacao.setOperadora(RhTestData.carregar(Pessoa.class, 981101L));
        // Searching by operator person 981101 and period 2026-03-01 finds the single stored
        // closing line of SETUP. February has no closing, so the same search for 2026-02-01 must
        // return an empty list.
        List<LinhaTransporteFechamento> linhas = (List) RhTestData.run(new ServiceFechamentoBeneficioVT(), ServiceFechamentoBeneficioVT.BUSCAR_COLABORADORES_IMPORTACAO_TXT,
                "periodo", RhTestData.data("2026-03-01"), "fornecedora", importacao);
        assertEquals(1, linhas.size());
        assertTrue(((List) RhTestData.run(new ServiceFechamentoBeneficioVT(), ServiceFechamentoBeneficioVT.BUSCAR_COLABORADORES_IMPORTACAO_TXT,
                "periodo", RhTestData.data("2026-02-01"), "fornecedora", importacao)).isEmpty());

        BeneficioGeracaoVT beneficio = new BeneficioGeracaoVT();
        beneficio.setLinhaFechamento(linhas.get(0));
        GeracaoArquivoVT vo = new GeracaoArquivoVT();
        vo.setImportacao(importacao);
        vo.setBeneficios(Arrays.asList(beneficio));
        // Only the temporary file's path is used. The file is deleted at once, and the service
        // writes the output under that name.
        File file = File.createTempFile("rh11vt", ".txt");
        file.delete();
        RhTestData.run(new ServiceFechamentoBeneficioVT(), ServiceFechamentoBeneficioVT.GERAR_ARQUIVO_VT, "file", file, "vo", vo);
        // Registration number to 15 places, the value in cents to 5.
        assertEquals(Arrays.asList("1              17600"), Files.readAllLines(file.toPath()));
        file.delete();

        // The second operator's layout: company, delivery place, employee, benefit and trailer.
        UnidadeFederativa uf = new UnidadeFederativa();
        uf.setSigla("MG");
        Cidade cidade = new Cidade();
        cidade.setDescricao("DIVINOPOLIS");
        cidade.setUf(uf);
        Funcao funcao = new Funcao();
        funcao.setDescricao("AUXILIAR");
        // The closing line's employee, the company and the operator are changed in memory only, to
        // fill the fields the second layout prints. Nothing here is saved.
        Colaborador colaborador = linhas.get(0).getFechamento().getColaborador();
        colaborador.setFuncao(funcao);
        colaborador.setNomeMae("MARIA FOLHA");
        colaborador.getPessoa().getComplemento().setCnpj("12345678909");
        colaborador.getPessoa().getComplemento().setRg("MG123");
        colaborador.getPessoa().getEndereco().setLogradouro("RUA B");
        colaborador.getPessoa().getEndereco().setCidade(cidade);
        vo.setEmpresa(RhTestData.carregar(Empresa.class, 981101L));
        vo.getEmpresa().getPessoa().getEndereco().setLogradouro("RUA A");
        vo.getEmpresa().getPessoa().getEndereco().setCidade(cidade);
        vo.getEmpresa().getPessoa().getComplemento().setEmailPrincipal("rh@folha.com");
        // Giving the operator another CNPJ is what makes the service write the second layout, as
        // the assertions below show. The first file came from the CNPJ set in SETUP.
        importacao.getOperadora().getComplemento().setCnpj("60.498.417/0010-49");
        RhTestData.run(new ServiceFechamentoBeneficioVT(), ServiceFechamentoBeneficioVT.GERAR_ARQUIVO_VT, "file", file, "vo", vo);
        List<String> rrb = Files.readAllLines(file.toPath());
        file.delete();
        // Five lines, one for each record listed in the comment above.
        assertEquals(5, rrb.size());
        // The first five characters run with the line number (00001 here, 00004 and 00005 below).
        // Characters 7 to 20 are the digits of the CNPJ set in SETUP.
        assertEquals("00001104398505000107", rrb.get(0).substring(0, 20));
        // The benefit line opens with number 00004 and the same CNPJ, and ends with the closing's
        // 176.00 written as 17600.
        assertTrue(rrb.get(3).startsWith("00004404398505000107") && rrb.get(3).endsWith("004000000017600"), rrb.get(3));
        // The last line repeats the numbering and the CNPJ, followed by four zeros and a 1.
        assertEquals("000059043985050001070000" + "1", rrb.get(4));

        // Over 650.00 the card cannot be loaded; another operator has no layout.
        importacao.getOperadora().getComplemento().setCnpj("04.398.505/0001-07");
        // 700.00 is above the 650.00 limit of the first layout, so generation must fail with
        // ExceptionService.
        linhas.get(0).setValorTotal(700.0);
        assertThrows(ExceptionService.class, () -> RhTestData.run(new ServiceFechamentoBeneficioVT(), ServiceFechamentoBeneficioVT.GERAR_ARQUIVO_VT, "file", file, "vo", vo));
        // A CNPJ that matches neither layout also makes generation fail with ExceptionService.
        importacao.getOperadora().getComplemento().setCnpj("11.111.111/0001-11");
        assertThrows(ExceptionService.class, () -> RhTestData.run(new ServiceFechamentoBeneficioVT(), ServiceFechamentoBeneficioVT.GERAR_ARQUIVO_VT, "file", file, "vo", vo));
        file.delete();
    }

    @Test
    void deletesTheEmployeesClosing() throws Exception {
        // The closing's line row is deleted beforehand, so the delete action runs on an employee
        // closing that has no line rows left.
        RhTestData.sql("delete from linha_transporte_fechamento where id_linha_transporte_fechamento = 981101");
        RhTestData.run(new ServiceFechamentoBeneficioVT(), ServiceFechamentoBeneficioVT.EXCLUIR_BENEFICIO_VT,
                "vo", RhTestData.carregar(FechamentoColaboradorVT.class, 981101L));
        // The check reads the table directly: an empty result means closing row 981101 no longer
        // exists.
        assertTrue(RhTestData.consultar("select id_colaborador from fechamento_colaborador_vt where id_fechamento_colab_vt = 981101").isEmpty());
    }
}
