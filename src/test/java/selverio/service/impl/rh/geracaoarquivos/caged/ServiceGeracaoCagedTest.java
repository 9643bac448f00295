/*
 * Checks the queries of ServiceGeracaoCaged that collect a company's movements for a CAGED period:
 * dismissals, monthly admissions, transfers out and in, and the code-plus-day string of a
 * dismissal. Each job gets the company id and a PERIODO date; a period date of the first of a
 * month selects movements of the month before. SETUP prepares the existing employees 981101 and
 * 981102 and adds the dismissal and transfer rows, and CLEANUP removes them after each test.
 */
package selverio.service.impl.rh.geracaoarquivos.caged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Colaborador;
import selverio.model.vo.TransferenciaColaborador;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The CAGED movements of February 2026 (file of period 2026-03) on Firebird: employee 981101 was
 * admitted on 2026-02-10 and transferred out on 2026-02-05 (in on 2026-03-02); employee 981102 was
 * dismissed without cause (CAGED code 31) on 2026-02-20.
 */
public class ServiceGeracaoCagedTest {

    /**
     * The dismissal chain runs from desligamento_caged 981101 (code '31'), through
     * cadastro_recisao 981101, to recisao 981101 of employee 981102, with absence date 2026-02-20
     * and recisao_complementar 0. The transfer row carries both the exit date 2026-02-05 and the
     * entry date 2026-03-02.
     */
    private static final String[] SETUP = {
        "update colaborador set id_tipo_colaborador = 3, data_admissao = '2026-02-10', recebimento_seguro_desemprego = 0 where id_colaborador = 981101",
        "update colaborador set id_tipo_colaborador = 3 where id_colaborador = 981102",
        "insert into desligamento_caged (id_desligamento_caged, codigo, descricao) values (981101, '31', 'DISPENSA SEM JUSTA CAUSA')",
        "insert into cadastro_recisao (id_cadastro_recisao, id_desligamento_caged) values (981101, 981101)",
        "insert into recisao (id_recisao, ali_inss_dec, avos_dec_indenizados, bc_irrf_anterior, dias_direito_ferias_vencidas, dias_folgas_feriados_dsr, faltas_ferias_vencidas, "
            + "nr_dias_feriados, total_media_aviso, total_media_ferias, ultima_remuneracao, vlr_grrf_salario, vlr_inss, vlr_irrf_anterior, vlr_total_base_mes, id_colaborador, id_cadastro_recisao, "
            + "data_afastamento, recisao_complementar) values (981101, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 981102, 981101, '2026-02-20', 0)",
        "insert into trans_colaborador_empresa (id_trans_colaborador, data_transferencia, data_transferencia_entrada, id_colaborador, id_empresa, id_empresa_nova) "
            + "values (981101, '2026-02-05', '2026-03-02', 981101, 981101, 981101)"
    };

    /**
     * Child rows are deleted before the rows they reference: transfer and termination first, then
     * cadastro_recisao, then desligamento_caged. Both employees then get id_tipo_colaborador
     * 981101.
     */
    private static final String[] CLEANUP = {
        "delete from trans_colaborador_empresa where id_trans_colaborador = 981101",
        "delete from recisao where id_recisao = 981101",
        "delete from cadastro_recisao where id_cadastro_recisao = 981101",
        "delete from desligamento_caged where id_desligamento_caged = 981101",
        "update colaborador set id_tipo_colaborador = 981101 where id_colaborador between 981101 and 981102"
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
    void movementsOfThePreviousMonth() throws Exception {
        // Period 2026-03-01 covers February, where only the dismissal of 981102 on 2026-02-20
        // falls.
        assertEquals(981102L, ((Colaborador) movimentos(ServiceGeracaoCaged.FIND_COLABORADORES_DEMITIDOS_CAGED, "2026-03-01").get(0)).getIdentificador());
        assertEquals(1, movimentos(ServiceGeracaoCaged.FIND_COLABORADORES_DEMITIDOS_CAGED, "2026-03-01").size());
        List admitidos = movimentos(ServiceGeracaoCaged.COLABORADORES_ADMITIDOS_CAGED_MENSAL, "2026-03-01");
        assertEquals(1, admitidos.size());
        assertEquals(981101L, ((Colaborador) admitidos.get(0)).getIdentificador());
        // The exit date 2026-02-05 falls in February, so transfer 981101 appears under period
        // 2026-03-01.
        assertEquals(981101L, ((TransferenciaColaborador) movimentos(ServiceGeracaoCaged.FIND_TRANSFERENCIA_SAIDA_COLABORADOR, "2026-03-01").get(0)).getIdentificador());
        // The entry date falls in March: the file of period 2026-04 carries it.
        assertTrue(movimentos(ServiceGeracaoCaged.FIND_TRANSFERENCIA_ENTRADA_COLABORADOR, "2026-03-01").isEmpty());
        // Period 2026-04-01 covers March, where the entry date 2026-03-02 falls.
        assertEquals(1, movimentos(ServiceGeracaoCaged.FIND_TRANSFERENCIA_ENTRADA_COLABORADOR, "2026-04-01").size());
        // Dismissal code and day.
        assertEquals("3120", RhTestData.run(new ServiceGeracaoCaged(), ServiceGeracaoCaged.FIND_DIA_SAIDA_COLABORADOR,
                "colaborador", RhTestData.carregar(Colaborador.class, 981102L), "PERIODO", RhTestData.data("2026-03-01")));
    }

    /**
     * Passes the company as the bare id 981101L, not as a loaded entity, together with the period
     * date.
     */
    private static List movimentos(String job, String periodo) throws Exception {
        return (List) RhTestData.run(new ServiceGeracaoCaged(), job, "empresa", 981101L, "PERIODO", RhTestData.data(periodo));
    }
}
