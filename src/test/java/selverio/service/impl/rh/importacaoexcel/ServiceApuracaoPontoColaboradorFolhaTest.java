/*
 * Exercises the time-clock jobs of ServiceApuracaoPontoColaboradorFolha for company 972001 and
 * employees 972001 and 972002. The jobs covered are: importing a fixed-width punch file into a
 * reading of payroll period 972001; opening that period's time sheet, saving items and
 * reprocessing their hours; and totalling clock occurrences by calculation event, also for a
 * dismissal. The period's time-tracking dates, 2026-03-01 to 2026-03-03, bound both the import and
 * the sheet. The hooks pass the prefix "9720" to RhTestData with SETUP and CLEANUP; the company
 * and employees are not inserted by SETUP.
 */
package selverio.service.impl.rh.importacaoexcel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Colaborador;
import selverio.model.vo.ColaboradorApuracaoPontoFolha;
import selverio.model.vo.AberturaPeriodo;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.ResumoCompetenciaPontoColaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemLeituraArquivoPonto;
import selverio.model.vo.LeituraArquivoPonto;
import selverio.model.vo.PeriodoFolhaPagamento;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The time-clock jobs on Firebird: importing the punches of a text file into a reading of the
 * payroll period, opening the time sheet of the company, saving its items and reprocessing the
 * hours of a reading.
 */
public class ServiceApuracaoPontoColaboradorFolhaTest {

    /**
     * Three time-tracking days, 2026-03-01 to 2026-03-03, which is why the sheet holds at most
     * three days per employee.
     */
    private static final String[] SETUP = {
        "insert into periodo_folha_pagamento (id_periodo_folha_pagamento, data_atualizacao, data_inicial_ap_ponto, data_final_ap_ponto, id_empresa) "
            + "values (972001, current_timestamp, '2026-03-01', '2026-03-03', 972001)"
    };

    /**
     * Absences (status 4) of ANA on March 5th (8 h) and 6th (4 h) and of BRUNO on the 5th, another
     * occurrence of ANA on the 10th (2 h) and one of April.
     */
    private static final String[] OCORRENCIAS = {
        "status_integracao_ponto|id_status_integ_folha=972051,status=4",
        "status_integracao_ponto|id_status_integ_folha=972052,status=1",
        "evento|id_evento=972051,codigo=972051,descricao='FALTAS 972',tipo_evento=1",
        "evento|id_evento=972052,codigo=972052,descricao='ATRASOS 972',tipo_evento=1",
        "tipo_calculo_evento|id_tipo_calculo_evento=972051,ativo=1,id_evento=972051",
        "tipo_calculo_evento|id_tipo_calculo_evento=972052,ativo=1,id_evento=972052",
        "tipo_ocorrencia_ponto|id_tipo_ocorrencia_p0nto=972051,id_status_ponto=972051,id_tipo_calculo_evento=972051",
        "tipo_ocorrencia_ponto|id_tipo_ocorrencia_p0nto=972052,id_status_ponto=972052,id_tipo_calculo_evento=972052",
        "mov_pto_colaborador|id_mov_pto_colaborador=972051,id_empresa=972001,id_colaborador=972001,data_ocorrencia='2026-03-05',id_tipo_ocorrencia=972051,referencia=8",
        "mov_pto_colaborador|id_mov_pto_colaborador=972052,id_empresa=972001,id_colaborador=972001,data_ocorrencia='2026-03-06',id_tipo_ocorrencia=972051,referencia=4",
        "mov_pto_colaborador|id_mov_pto_colaborador=972053,id_empresa=972001,id_colaborador=972001,data_ocorrencia='2026-03-10',id_tipo_ocorrencia=972052,referencia=2",
        "mov_pto_colaborador|id_mov_pto_colaborador=972054,id_empresa=972001,id_colaborador=972002,data_ocorrencia='2026-03-05',id_tipo_ocorrencia=972051,referencia=8",
        "mov_pto_colaborador|id_mov_pto_colaborador=972055,id_empresa=972001,id_colaborador=972001,data_ocorrencia='2026-04-02',id_tipo_ocorrencia=972051,referencia=8"
    };

    /**
     * Clock movements go before their occurrence types, types before calculation types and events,
     * and events before statuses. Reading items are deleted before readings through a subselect on
     * the company, and the period goes last.
     */
    private static final String[] CLEANUP = {
        "delete from mov_pto_colaborador where id_mov_pto_colaborador between 972051 and 972055",
        "delete from tipo_ocorrencia_ponto where id_tipo_ocorrencia_p0nto between 972051 and 972052",
        "delete from tipo_calculo_evento where id_tipo_calculo_evento between 972051 and 972052",
        "delete from evento where id_evento between 972051 and 972052",
        "delete from status_integracao_ponto where id_status_integ_folha between 972051 and 972052",
        "delete from item_leitura_arquivo_ponto where id_leitura_arquivo_ponto in (select id_leitura_arquivo_ponto from leitura_arquivo_ponto where id_empresa = 972001)",
        "delete from leitura_arquivo_ponto where id_empresa = 972001",
        "delete from periodo_folha_pagamento where id_periodo_folha_pagamento = 972001"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        RhTestData.store("9720", SETUP, CLEANUP);
    }

    @AfterEach
    void remove() throws Exception {
        RhTestData.remove("9720", CLEANUP);
    }

    @Test
    void importsThePunchesOfTheTextFileByEmployeeAndDay() throws Exception {
        // Each line holds a 9-digit sequence, a 1-digit type, a ddmmyyyy date, an hhmm time and a
        // 12-digit id, as the assertions bear out. For example, 0800 becomes 8.0 and 1730 becomes
        // 17.5, and the trailing id 000000000055 is reported as not found.
        File file = File.createTempFile("afd", ".txt");
        Files.write(file.toPath(), Arrays.asList(
                "0000000001010320260700",
                "0000000023020320260800012345678901",
                "0000000033020320261200012345678901",
                "0000000043020320261730012345678901",
                "0000000053030320260915098765432100",
                "0000000063020320260800000000000055",
                "0000000073010420260800012345678901"));
        PeriodoFolhaPagamento periodo = RhTestData.carregar(PeriodoFolhaPagamento.class, 972001L);
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("file", file);
        request.setAttribute("empresa", RhTestData.carregar(Empresa.class, 972001L));
        request.setAttribute("periodo", periodo);
        // NAO_ENCONTRADOS lists the ids read from the file that matched no employee: only
        // 000000000055.
        HashMap retorno = (HashMap) new ServiceApuracaoPontoColaboradorFolha().execute(request, ServiceApuracaoPontoColaboradorFolha.EFETUAR_IMPORTACAO_PONTO_TXT);
        // The temporary file is deleted as soon as the job has read it.
        file.delete();
        assertEquals(Arrays.asList("000000000055"), retorno.get("NAO_ENCONTRADOS"));

        request = new CoreRequestContext();
        request.setAttribute("periodo", periodo);
        // Reads back the items of the period: one per employee and day.
        List<ItemLeituraArquivoPonto> itens = (List) new ServiceApuracaoPontoColaboradorFolha().execute(request, ServiceApuracaoPontoColaboradorFolha.FIND_APURACAO_PTO);
        // The April punch is outside the period's time-tracking dates; the type 1 line is no punch.
        assertEquals(2, itens.size());
        assertEquals(972001L, itens.get(0).getColaborador().getIdentificador());
        assertEquals(RhTestData.data("2026-03-02"), itens.get(0).getDataPonto());
        assertEquals(8.0, itens.get(0).getHoraEntrada(), 0.001);
        // The 12:00 punch in between does not change the result: entry is the first punch (8.0),
        // exit the last (17.5), and 17.5 - 8.0 gives 9.5.
        assertEquals(17.5, itens.get(0).getHoraSaida(), 0.001);
        assertEquals(9.5, itens.get(0).getTotalHoras(), 0.001);
        assertEquals(972002L, itens.get(1).getColaborador().getIdentificador());
        // Employee 972002 has a single punch at 09:15, so the entry is 9.25 and the total is 0.
        assertEquals(9.25, itens.get(1).getHoraEntrada(), 0.001);
        assertEquals(0.0, itens.get(1).getTotalHoras(), 0.001);
    }

    @Test
    void opensTheTimeSheetSavesAndReprocessesIt() throws Exception {
        // Admission on 2026-03-02 makes the sheet start that day for employee 972002.
        RhTestData.sql("update colaborador set data_admissao = '2026-03-02' where id_colaborador = 972002");
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("empresa", RhTestData.carregar(Empresa.class, 972001L));
        request.setAttribute("periodoFolha", RhTestData.carregar(PeriodoFolhaPagamento.class, 972001L));
        // Each map holds COLABORADOR, DATA and ITEM. Entries 0 to 2 are the three days of 972001
        // and entries 3 and 4 are the 2nd and 3rd of 972002.
        List<HashMap> dias = (List) new ServiceApuracaoPontoColaboradorFolha().execute(request, ServiceApuracaoPontoColaboradorFolha.CRIAR_PONTO_FOLHA);
        // Three days of employee 972001, two of 972002 (admitted on the 2nd).
        assertEquals(5, dias.size());
        assertEquals(972002L, ((Colaborador) dias.get(3).get("COLABORADOR")).getIdentificador());
        assertEquals(RhTestData.data("2026-03-02"), dias.get(3).get("DATA"));

        ItemLeituraArquivoPonto noturno = (ItemLeituraArquivoPonto) dias.get(0).get("ITEM");
        // 22:00 to 06:00 must count as 24 - 22 + 6 = 8 hours.
        noturno.setHoraEntrada(22.0);
        noturno.setHoraSaida(6.0);
        ItemLeituraArquivoPonto diurno = (ItemLeituraArquivoPonto) dias.get(1).get("ITEM");
        // 07:45 to 16:00 is 16.0 - 7.75 = 8.25 hours.
        diurno.setHoraEntrada(7.75);
        diurno.setHoraSaida(16.0);
        request = new CoreRequestContext();
        request.setAttribute("lista", dias.subList(0, 2));
        new ServiceApuracaoPontoColaboradorFolha().execute(request, ServiceApuracaoPontoColaboradorFolha.SALVAR_DADOS_PONTO);
        ItemLeituraArquivoPonto outro = (ItemLeituraArquivoPonto) dias.get(4).get("ITEM");
        request = new CoreRequestContext();
        request.setAttribute("lista", Arrays.asList(outro));
        // The 972002 item of the 3rd has no punches and is saved through the individual-movement
        // job.
        new ServiceApuracaoPontoColaboradorFolha().execute(request, ServiceApuracaoPontoColaboradorFolha.SALVAR_MOVIMENTACAO_INDIVIDUAL);

        // The reading comes from the saved item and is the one reprocessed and queried.
        LeituraArquivoPonto leitura = noturno.getLeituraArquivoPonto();
        request = new CoreRequestContext();
        request.setAttribute("abertura", leitura);
        new ServiceApuracaoPontoColaboradorFolha().execute(request, ServiceApuracaoPontoColaboradorFolha.REPROCESSAR_PONTO_FOLHA);
        // Ordered by employee and date, three rows: 8.0, 8.25 and the punchless item with 0.0.
        List horas = RhTestData.consultar("select total_horas from item_leitura_arquivo_ponto where id_leitura_arquivo_ponto = "
                + leitura.getIdentificador() + " order by id_colaborador, data_ponto");
        // 22:00 to 06:00 crosses midnight; the item without punches has none.
        assertEquals(Arrays.asList(8.0, 8.25, 0.0), horas);
    }

    @Test
    void occurrencesOfThePeriodByEmployeeAndOfADismissal() throws Exception {
        // Each entry names a table and its column=value pairs. Occurrence type 972051 points at
        // status 4 and event FALTAS, and type 972052 points at status 1.
        SpedSql.sql(OCORRENCIAS);
        EmpresaRh empresaRh = new EmpresaRh();
        empresaRh.setEmpresa(RhTestData.carregar(Empresa.class, 972001L));
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dataInicio", RhTestData.data("2026-03-01"));
        request.setAttribute("dataFinal", RhTestData.data("2026-03-31"));
        request.setAttribute("empresaRh", empresaRh);
        request.setAttribute("abertura", RhTestData.carregar(AberturaPeriodo.class, 972001L));
        ServiceApuracaoPontoColaboradorFolha service = new ServiceApuracaoPontoColaboradorFolha();
        // Only ANA has a movement in the March payroll: her three days, totalled by event.
        List<ColaboradorApuracaoPontoFolha> apuracoes = (List) service.execute(request, ServiceApuracaoPontoColaboradorFolha.APURAR_PONTO_EMPRESA_POR_OCORRENCIA);
        assertEquals(1, apuracoes.size());
        assertEquals(972001L, apuracoes.get(0).getColaborador().getIdentificador());
        assertEquals(3, apuracoes.get(0).getResumoDiario().size());
        HashMap<Long, Double> porEvento = new HashMap<>();
        for (ResumoCompetenciaPontoColaborador r : apuracoes.get(0).getResumoCompetencia()) {
            porEvento.put(r.getTipoCalculoEvento().getIdentificador(), r.getQuantidade());
        }
        assertEquals(Map.of(972051L, 12.0, 972052L, 2.0), porEvento);
        // For a dismissal only her absences of the period count.
        request.setAttribute("empresa", empresaRh.getEmpresa());
        request.setAttribute("colaborador", RhTestData.carregar(Colaborador.class, 972001L));
        // The two movements counted are the 5th and 6th, both of type 972051 with status 4; the
        // 10th's type has status 1.
        assertEquals(2, ((List) service.execute(request, ServiceApuracaoPontoColaboradorFolha.FIND_APURACAO_PTO_DESLIGAMENTO)).size());
        // With the same request, this job returns null.
        assertNull(service.execute(request, ServiceApuracaoPontoColaboradorFolha.BUSCAR_APURACAO_PERIODO));
    }
}
