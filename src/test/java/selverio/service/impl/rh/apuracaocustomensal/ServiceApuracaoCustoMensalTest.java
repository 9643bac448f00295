/*
 * Checks the monthly cost listing on the RhTestData base rows, moved to ids 9723xx, plus a second
 * cost centre, two apurations and their items. The rows are written and removed through SpedSql,
 * not through RhTestData.store. store calls remove first to clear leftovers, and the test's own
 * rows are removed before the base rows they reference. The test runs the print job through
 * RelatorioTeste and compares four columns of each listed row.
 */
package selverio.service.impl.rh.apuracaocustomensal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.ApuracaoCustoProvisao;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.rh.RhTestData;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The monthly cost listing of apuration 972351 on the payroll rows of RhTestData moved to ids
 * 9723xx: ANA in cost centre GERAL, BRUNO moved to ADMINISTRACAO; apuration 972352 is another
 * month's.
 */
public class ServiceApuracaoCustoMensalTest {

    /**
     * Is the shared prefix of the item rows. Each entry names a table before the bar, followed by
     * column=value pairs.
     */
    static final String ITEM = "item_custo_mensal_colaborador|id_item_custo_mensal_colab=";

    /**
     * Moves colaborador 972302 (BRUNO, pessoa 972303) to cost centre 972351. Gives apuration
     * 972351 two items and apuration 972352 one item. Item 972353 belongs to 972352, so it must
     * not appear in the listing of 972351.
     */
    static final String[] SETUP = {
        "centro_custo|id_centro_custo=972351,codigo='972351',nome='ADMINISTRACAO',id_empresa=972301",
        "update colaborador set id_centro_custo = 972351 where id_colaborador = 972302",
        "apuracao_custo_provisao|id_apuracao_custo_prov=972351,id_empresa=972301,periodo='2026-03-31',data_atualizacao=current_timestamp",
        "apuracao_custo_provisao|id_apuracao_custo_prov=972352,id_empresa=972301,periodo='2026-02-28',data_atualizacao=current_timestamp",
        ITEM + "972351,id_apuracao_custo=972351,id_colaborador=972301,id_centro_custo=972301,vlr_custo_mensal=3000,total_custo_colaborador=4820",
        ITEM + "972352,id_apuracao_custo=972351,id_colaborador=972302,id_centro_custo=972351,vlr_custo_mensal=2000,total_custo_colaborador=2500",
        ITEM + "972353,id_apuracao_custo=972352,id_colaborador=972301,id_centro_custo=972301,vlr_custo_mensal=2900,total_custo_colaborador=4700"
    };

    /**
     * Puts colaborador 972302 back on cost centre 972301 before deleting 972351, since the
     * employee still references the new cost centre until that update runs.
     */
    static final String[] CLEANUP = {
        "delete from item_custo_mensal_colaborador where id_item_custo_mensal_colab between 972351 and 972353",
        "delete from apuracao_custo_provisao where id_apuracao_custo_prov between 972351 and 972352",
        "update colaborador set id_centro_custo = 972301 where id_colaborador = 972302",
        "delete from centro_custo where id_centro_custo = 972351"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        remove();
        // Uses faixa("9723"), which turns base ids such as 981101 into 972301, matching the ids
        // SETUP uses.
        SpedSql.sql(RhTestData.faixa("9723", RhTestData.BASE));
        SpedSql.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
        SpedSql.sql(RhTestData.faixa("9723", RhTestData.BASE_CLEANUP));
    }

    /**
     * Passes the apuration loaded with SpedSql.find and an empty PARAMETROS map to the print job.
     * Each expected string holds CENTRO_C, NOME, CUSTO_MENSAL and TOTAL in that order, separated
     * by bars.
     */
    @Test
    void costOfTheMonthByCostCentre() throws Exception {
        // Only apuration 972351's items, ADMINISTRACAO before GERAL.
        assertEquals(List.of("ADMINISTRACAO|BRUNO FOLHA|2000.0|2500.0", "GERAL|ANA FOLHA|3000.0|4820.0"), RelatorioTeste.executar("rh/relatorios/customensal/LISTAGEM_CUSTO_MENSAL.jasper",
            () -> RhTestData.run(new ServiceApuracaoCustoMensal(), ServiceApuracaoCustoMensal.IMPRIMIR_CUSTO_MENSAL,
                "custoMensal", SpedSql.find(ApuracaoCustoProvisao.class, 972351L), "PARAMETROS", new HashMap()), "CENTRO_C", "NOME", "CUSTO_MENSAL", "TOTAL"));
    }
}
