/*
 * Tests the meal-voucher closing jobs on the RhTestData base rows, extended with benefit records,
 * a work place in benefit group 1, a supplier and its March closings. Two tests build a
 * CoreRequestContext by hand and call execute directly; the others go through RhTestData.run. The
 * last test first searches the closings by ticket type and then feeds the found closing, inside a
 * GeracaoArquivoVA built in memory, to the file job. It checks the record layout of the written
 * file and that a changed supplier is refused.
 */
package selverio.service.impl.rh.beneficiova;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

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
import selverio.model.vo.BeneficioGeracaoVA;
import selverio.model.vo.CadastroBeneficioRefeicaoCesta;
import selverio.model.vo.Cidade;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.FechamentoVAColaborador;
import selverio.model.vo.FornecedoraTicketAlimentacao;
import selverio.model.vo.GeracaoArquivoVA;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The meal-voucher closing on Firebird for records with a fixed number of days: the newest
 * benefit record of each employee still employed at the payroll start, and the personalized
 * closing of chosen records; then the March closings of supplier 981101 (a meal ticket of 100.10
 * with a basket of 50.20 added, and a food ticket) and the supplier's file.
 */
public class ServiceFechamentoBeneficioVATest {

    /**
     * Lists the columns of a benefit record; each tuple gives id, month, fixed days, employee and
     * company.
     */
    private static final String BENEFICIO = "insert into cadastro_beneficio_ref_cesta (id_beneficio_ref_cesta, periodo_beneficio, dias_apuracao_va, id_colaborador, id_empresa) values ";

    /**
     * Lists the columns of a closing row: id, ticket type, basket flag, total, basket value,
     * employee, closing and supplier.
     */
    private static final String FECHAMENTO = "insert into fechamento_va_colaborador (id_fechamento_vt_colaborador, tipo_ticket, somar_cesta, valor_total, valor_cesta, id_colaborador, id_fechamento_va, id_fornecedor_ticket) values ";

    /**
     * Gives employee 981101 a January record (20 days) and a February record (22 days), and
     * employee 981102 one record (18 days). Dismisses 981102 on 2026-02-15, before the March
     * payroll start. Sets the cnpj, birth date and street data the file lines need. Adds closing
     * 981101 (type 0, basket added, 100.1 + 50.2) and closing 981102 (type 1, 80).
     */
    private static final String[] SETUP = {
        BENEFICIO + "(981101, '2026-01-01', 20, 981101, 981101)",
        BENEFICIO + "(981102, '2026-02-01', 22, 981101, 981101)",
        BENEFICIO + "(981103, '2026-02-01', 18, 981102, 981101)",
        "update colaborador set data_demissao = '2026-02-15' where id_colaborador = 981102",
        "insert into local_trabalho_colaborador (id_local_trabalho_colaborador, descricao, grupo_beneficio, id_empresa) values (981101, 'MATRIZ', 1, 981101)",
        "insert into local_trab_colab_cidade (id_local_trab_colab_cidade, id_local_trabalho_colaborador) values (981101, 981101)",
        "update colaborador set id_local_trab_colab_cidade = 981101 where id_colaborador between 981101 and 981102",
        "update complemento set cnpj = '04398505000107' where id_complemento = 981101",
        "update complemento set cnpj = '12345678909', data_nascimento = '1990-05-20' where id_complemento = 981102",
        "update endereco set logradouro = 'RUA A', complemento = 'SALA 1' where id_endereco = 981101",
        "insert into fornecedora_ticket_alimentacao (id_fornecedora_ticket, ativo, descricao, id_empresa, id_pessoa) values (981101, 1, 'TICKET', 981101, 981101)",
        "insert into fechamento_beneficio_va (id_fechamento_benef_vt, periodo_distribuicao, id_empresa) values (981101, '2026-03-01', 981101)",
        FECHAMENTO + "(981101, 0, 1, 100.1, 50.2, 981101, 981101, 981101)",
        FECHAMENTO + "(981102, 1, 0, 80, 0, 981102, 981101, 981101)"
    };

    /**
     * Deletes the closings before their header, supplier and work place, and clears the employees'
     * work place before deleting it.
     */
    private static final String[] CLEANUP = {
        "delete from fechamento_va_colaborador where id_fechamento_vt_colaborador between 981101 and 981102",
        "delete from fechamento_beneficio_va where id_fechamento_benef_vt = 981101",
        "delete from fornecedora_ticket_alimentacao where id_fornecedora_ticket = 981101",
        "update colaborador set id_local_trab_colab_cidade = null where id_colaborador between 981101 and 981102",
        "delete from local_trab_colab_cidade where id_local_trab_colab_cidade = 981101",
        "delete from local_trabalho_colaborador where id_local_trabalho_colaborador = 981101",
        "delete from cadastro_beneficio_ref_cesta where id_beneficio_ref_cesta between 981101 and 981103"
    };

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
    void newestRecordOfEachEmployeeWithItsFixedDays() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dataInicioPonto", RhTestData.data("2026-02-21"));
        request.setAttribute("dataFinalPonto", RhTestData.data("2026-03-20"));
        request.setAttribute("empresa", RhTestData.carregar(Empresa.class, 981101L));
        request.setAttribute("periodoFolhaInicial", RhTestData.data("2026-03-01"));
        request.setAttribute("periodoFolhaFinal", RhTestData.data("2026-03-31"));
        // Calls the job directly with the time-sheet window of 21 February to 20 March and payroll
        // dates for March.
        List<HashMap> lista = (List) new ServiceFechamentoBeneficioVA().execute(request, ServiceFechamentoBeneficioVA.PROCESSAR_BENEFICIO_VA);
        // Employee 981102 left before the payroll start; 981101's January record is superseded.
        assertEquals(1, lista.size());
        // Expects record 981102, the newest record of employee 981101, not employee 981102. Its 22
        // fixed days are both the days to pay and the month's days.
        assertEquals(981102L, ((CadastroBeneficioRefeicaoCesta) lista.get(0).get("CAD_BENEFICIO")).getIdentificador());
        assertEquals(22.0, (Double) lista.get(0).get("DIAS_A_PAGAR"), 0.001);
        assertEquals(22.0, (Double) lista.get(0).get("DIAS_COMPETENCIA"), 0.001);
    }

    @Test
    void personalizedClosingOfChosenRecords() throws Exception {
        CadastroBeneficioRefeicaoCesta beneficio = RhTestData.carregar(CadastroBeneficioRefeicaoCesta.class, 981103L);
        // Loads the employee separately and sets it on the chosen record before the job runs.
        beneficio.setColaborador(RhTestData.carregar(Colaborador.class, 981102L));
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("colaboradores", Arrays.asList(beneficio));
        request.setAttribute("inicioApuracao", RhTestData.data("2026-03-01"));
        request.setAttribute("finalApuracao", RhTestData.data("2026-03-31"));
        request.setAttribute("dataInicio", RhTestData.data("2026-02-21"));
        request.setAttribute("dataFinal", RhTestData.data("2026-03-20"));
        List<HashMap> lista = (List) new ServiceFechamentoBeneficioVA().execute(request, ServiceFechamentoBeneficioVA.BUSCA_PERSONALIZADA_VA);
        assertEquals(1, lista.size());
        // Expects the 18 fixed days of record 981103.
        assertEquals(18.0, (Double) lista.get(0).get("DIAS_A_PAGAR"), 0.001);
    }

    @Test
    void closingsOfTheTicketTypeAndTheirFile() throws Exception {
        FornecedoraTicketAlimentacao fornecedora = RhTestData.carregar(FornecedoraTicketAlimentacao.class, 981101L);
        // Asks for ticket type 0, which only closing 981101 has; closing 981102 is type 1.
        List<FechamentoVAColaborador> fechamentos = (List) buscar((short) 0, fornecedora);
        assertEquals(1, fechamentos.size());
        assertEquals(981101L, fechamentos.get(0).getIdentificador());
        // Expects ticket type 3 to make the search throw ExceptionService.
        assertThrows(ExceptionService.class, () -> buscar((short) 3, fornecedora));

        UnidadeFederativa uf = new UnidadeFederativa();
        uf.setSigla("mg");
        Cidade cidade = new Cidade();
        cidade.setDescricao("DIVINOPOLIS");
        cidade.setUf(uf);
        BeneficioGeracaoVA beneficio = new BeneficioGeracaoVA();
        beneficio.setDesativar((short) 0);
        beneficio.setFechamento(fechamentos.get(0));
        GeracaoArquivoVA vo = new GeracaoArquivoVA();
        vo.setEmpresa(RhTestData.carregar(Empresa.class, 981101L));
        // Sets the city on the company's address in memory only; nothing in the database changes.
        vo.getEmpresa().getPessoa().getEndereco().setCidade(cidade);
        vo.setFornecedorTicket(fornecedora);
        vo.setTipoArquivo((short) 0);
        vo.setDataAgendamento(RhTestData.data("2026-03-05"));
        vo.setBeneficios(Arrays.asList(beneficio));
        File arquivo = File.createTempFile("rh11va", ".txt");
        // Deletes the temporary file right away, so the job receives a free path and writes the
        // file itself.
        arquivo.delete();
        RhTestData.run(new ServiceFechamentoBeneficioVA(), ServiceFechamentoBeneficioVA.GERAR_ARQUIVO_FECHAMENTO_VA, "arquivo", arquivo, "vo", vo);
        List<String> linhas = Files.readAllLines(arquivo.toPath());
        arquivo.delete();
        // Header, company, employee, batch, credit of 150.30 (basket added), trailer numbered 6.
        assertEquals(Arrays.asList("00", "10", "30", "50", "60", "99"), Arrays.asList(linhas.get(0).substring(0, 2), linhas.get(1).substring(0, 2), linhas.get(2).substring(0, 2),
                linhas.get(3).substring(0, 2), linhas.get(4).substring(0, 2), linhas.get(5).substring(0, 2)));
        // Expects the credit line to start with record type 60, then the cnpj stored on
        // complemento 981101, and to end its first 30 characters with the cnpj set on the
        // employee's complemento 981102.
        assertEquals("6004398505000107VBR12345678909", linhas.get(4).substring(0, 30));
        // Expects 100.10 + 50.20 = 150.30, written as 11 digits with two implied decimals.
        assertEquals("00000015030", linhas.get(4).substring(70, 81));
        // Expects the trailer to end with the line count, 6, zero-padded to 9 digits.
        assertEquals("000000006", linhas.get(5).substring(linhas.get(5).length() - 9));

        // The SA supplier's layout needs the agreement number.
        fornecedora.getPessoa().getComplemento().setCnpj("47.866.934/0001-74");
        // Reruns the same vo after changing the supplier's cnpj in memory, and expects
        // ExceptionService.
        assertThrows(ExceptionService.class, () -> RhTestData.run(new ServiceFechamentoBeneficioVA(), ServiceFechamentoBeneficioVA.GERAR_ARQUIVO_FECHAMENTO_VA, "arquivo", arquivo, "vo", vo));
    }

    private static Object buscar(short tipoArquivo, FornecedoraTicketAlimentacao fornecedora) throws Exception {
        // Searches company 981101 for March, with todasEmpresas 0 and grupo 1, the grupo_beneficio
        // of the work place in SETUP, plus the given file type and supplier.
        return RhTestData.run(new ServiceFechamentoBeneficioVA(), ServiceFechamentoBeneficioVA.FIND_BENEFICIOS_GERACAO_VA, "empresa", RhTestData.carregar(Empresa.class, 981101L),
                "periodo", RhTestData.data("2026-03-01"), "todasEmpresas", (short) 0, "tipoArquivo", tipoArquivo, "grupo", (short) 1, "fornecedora", fornecedora);
    }
}
