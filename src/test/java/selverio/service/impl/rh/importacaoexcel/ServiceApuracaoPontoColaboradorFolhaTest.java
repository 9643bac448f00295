package selverio.service.impl.rh.importacaoexcel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemLeituraArquivoPonto;
import selverio.model.vo.LeituraArquivoPonto;
import selverio.model.vo.PeriodoFolhaPagamento;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The time-clock jobs on Firebird: importing the punches of a text file into a reading of the
 * payroll period, opening the time sheet of the company, saving its items and reprocessing the
 * hours of a reading.
 */
public class ServiceApuracaoPontoColaboradorFolhaTest {

    private static final String[] SETUP = {
        "insert into periodo_folha_pagamento (id_periodo_folha_pagamento, data_atualizacao, data_inicial_ap_ponto, data_final_ap_ponto, id_empresa) "
            + "values (981101, current_timestamp, '2026-03-01', '2026-03-03', 981101)"
    };

    private static final String[] CLEANUP = {
        "delete from item_leitura_arquivo_ponto where id_leitura_arquivo_ponto in (select id_leitura_arquivo_ponto from leitura_arquivo_ponto where id_empresa = 981101)",
        "delete from leitura_arquivo_ponto where id_empresa = 981101",
        "delete from periodo_folha_pagamento where id_periodo_folha_pagamento = 981101"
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
    void importsThePunchesOfTheTextFileByEmployeeAndDay() throws Exception {
        File file = File.createTempFile("afd", ".txt");
        Files.write(file.toPath(), Arrays.asList(
                "0000000001010320260700",
                "0000000023020320260800012345678901",
                "0000000033020320261200012345678901",
                "0000000043020320261730012345678901",
                "0000000053030320260915098765432100",
                "0000000063020320260800000000000055",
                "0000000073010420260800012345678901"));
        PeriodoFolhaPagamento periodo = RhTestData.carregar(PeriodoFolhaPagamento.class, 981101L);
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("file", file);
        request.setAttribute("empresa", RhTestData.carregar(Empresa.class, 981101L));
        request.setAttribute("periodo", periodo);
        HashMap retorno = (HashMap) new ServiceApuracaoPontoColaboradorFolha().execute(request, ServiceApuracaoPontoColaboradorFolha.EFETUAR_IMPORTACAO_PONTO_TXT);
        file.delete();
        assertEquals(Arrays.asList("000000000055"), retorno.get("NAO_ENCONTRADOS"));

        request = new CoreRequestContext();
        request.setAttribute("periodo", periodo);
        List<ItemLeituraArquivoPonto> itens = (List) new ServiceApuracaoPontoColaboradorFolha().execute(request, ServiceApuracaoPontoColaboradorFolha.FIND_APURACAO_PTO);
        // The April punch is outside the period's time-tracking dates; the type 1 line is no punch.
        assertEquals(2, itens.size());
        assertEquals(981101L, itens.get(0).getColaborador().getIdentificador());
        assertEquals(RhTestData.data("2026-03-02"), itens.get(0).getDataPonto());
        assertEquals(8.0, itens.get(0).getHoraEntrada(), 0.001);
        assertEquals(17.5, itens.get(0).getHoraSaida(), 0.001);
        assertEquals(9.5, itens.get(0).getTotalHoras(), 0.001);
        assertEquals(981102L, itens.get(1).getColaborador().getIdentificador());
        assertEquals(9.25, itens.get(1).getHoraEntrada(), 0.001);
        assertEquals(0.0, itens.get(1).getTotalHoras(), 0.001);
    }

    @Test
    void opensTheTimeSheetSavesAndReprocessesIt() throws Exception {
        RhTestData.sql("update colaborador set data_admissao = '2026-03-02' where id_colaborador = 981102");
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("empresa", RhTestData.carregar(Empresa.class, 981101L));
        request.setAttribute("periodoFolha", RhTestData.carregar(PeriodoFolhaPagamento.class, 981101L));
        List<HashMap> dias = (List) new ServiceApuracaoPontoColaboradorFolha().execute(request, ServiceApuracaoPontoColaboradorFolha.CRIAR_PONTO_FOLHA);
        // Three days of employee 981101, two of 981102 (admitted on the 2nd).
        assertEquals(5, dias.size());
        assertEquals(981102L, ((Colaborador) dias.get(3).get("COLABORADOR")).getIdentificador());
        assertEquals(RhTestData.data("2026-03-02"), dias.get(3).get("DATA"));

        ItemLeituraArquivoPonto noturno = (ItemLeituraArquivoPonto) dias.get(0).get("ITEM");
        noturno.setHoraEntrada(22.0);
        noturno.setHoraSaida(6.0);
        ItemLeituraArquivoPonto diurno = (ItemLeituraArquivoPonto) dias.get(1).get("ITEM");
        diurno.setHoraEntrada(7.75);
        diurno.setHoraSaida(16.0);
        request = new CoreRequestContext();
        request.setAttribute("lista", dias.subList(0, 2));
        new ServiceApuracaoPontoColaboradorFolha().execute(request, ServiceApuracaoPontoColaboradorFolha.SALVAR_DADOS_PONTO);
        ItemLeituraArquivoPonto outro = (ItemLeituraArquivoPonto) dias.get(4).get("ITEM");
        request = new CoreRequestContext();
        request.setAttribute("lista", Arrays.asList(outro));
        new ServiceApuracaoPontoColaboradorFolha().execute(request, ServiceApuracaoPontoColaboradorFolha.SALVAR_MOVIMENTACAO_INDIVIDUAL);

        LeituraArquivoPonto leitura = noturno.getLeituraArquivoPonto();
        request = new CoreRequestContext();
        request.setAttribute("abertura", leitura);
        new ServiceApuracaoPontoColaboradorFolha().execute(request, ServiceApuracaoPontoColaboradorFolha.REPROCESSAR_PONTO_FOLHA);
        List horas = RhTestData.consultar("select total_horas from item_leitura_arquivo_ponto where id_leitura_arquivo_ponto = "
                + leitura.getIdentificador() + " order by id_colaborador, data_ponto");
        // 22:00 to 06:00 crosses midnight; the item without punches has none.
        assertEquals(Arrays.asList(8.0, 8.25, 0.0), horas);
    }
}
