/*
 * Covers ServiceManutencaoValoresPercAddSalario on Firebird: the employees listed for an advance
 * type, and the deletion of a maintenance that restores each employee's earlier percentage. SETUP
 * gives employees 981101 and 981102 advance type 1, with 981102 dismissed on 2026-02-15. It also
 * stores a 40% maintenance with one item recording 30 as the previous value for employee 981101.
 * CLEANUP deletes the item before its maintenance, and both tests rebuild what they need by
 * loading these rows.
 */
package selverio.service.impl.rh.calculofolha;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAltercaoValoresAdd;
import selverio.model.vo.ManutencaoValoresPercAddSalario;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The salary advance maintenance on Firebird: the employees of an advance type, and undoing a
 * maintenance, which gives each employee back the percentage it had before.
 */
public class ServiceManutencaoValoresPercAddSalarioTest {

    /**
     * Employee 981101 is at 40% and the item says it was 30 before. Employee 981102 has the same
     * advance type but a dismissal date.
     */
    private static final String[] SETUP = {
        "update colaborador set tipo_adiantamento = 1, perc_valor_adiantamento = 40 where id_colaborador = 981101",
        "update colaborador set tipo_adiantamento = 1, data_demissao = '2026-02-15' where id_colaborador = 981102",
        "insert into manutencao_val_perc_add_salario (id_manutenc_val_perc_add_sal, data_atualizacao, perc_valor, id_empresa) values (981101, current_timestamp, 40, 981101)",
        "insert into item_alteracao_valores_add (id_item_val_perc_add_sal, novo_valor, valor_anterior, id_colaborador, id_manutencao_add_salario) values (981101, 40, 30, 981101, 981101)"
    };

    /**
     * The item is deleted before the maintenance it points to through id_manutencao_add_salario.
     */
    private static final String[] CLEANUP = {
        "delete from item_alteracao_valores_add where id_item_val_perc_add_sal = 981101",
        "delete from manutencao_val_perc_add_salario where id_manutenc_val_perc_add_sal = 981101"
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
    void employeesOfTheAdvanceTypeStillEmployed() throws Exception {
        // Asks for advance type 1 in company 981101.
        List<Colaborador> lista = (List) RhTestData.run(new ServiceManutencaoValoresPercAddSalario(), ServiceManutencaoValoresPercAddSalario.FIND_COLABORADORES_PERC_ADD,
                "tipoAdiantamento", (short) 1, "empresa", RhTestData.carregar(Empresa.class, 981101L));
        // Both employees have type 1, but only 981101 comes back because 981102 was dismissed.
        assertEquals(1, lista.size());
        assertEquals(981101L, lista.get(0).getIdentificador());
    }

    @Test
    void deletingRestoresThePreviousPercentage() throws Exception {
        // The item and its maintenance point at each other in memory, which is how the delete job
        // finds the employee and the previous value.
        ItemAltercaoValoresAdd item = RhTestData.carregar(ItemAltercaoValoresAdd.class, 981101L);
        item.setColaborador(RhTestData.carregar(Colaborador.class, 981101L));
        ManutencaoValoresPercAddSalario vo = RhTestData.carregar(ManutencaoValoresPercAddSalario.class, 981101L);
        item.setManutencaoAdiantamento(vo);
        vo.setItensAlteracao(Arrays.asList(item));
        RhTestData.run(new ServiceManutencaoValoresPercAddSalario(), ServiceManutencaoValoresPercAddSalario.DELETAR_MANUTENCAO_VALORES_ADD_SALARIO, "vo", vo);
        // The percentage goes from 40 back to 30, the item's valor_anterior.
        assertEquals(30.0, ((Number) RhTestData.consultar("select perc_valor_adiantamento from colaborador where id_colaborador = 981101").get(0)).doubleValue(), 0.001);
        // The item and the maintenance row are both deleted.
        assertTrue(RhTestData.consultar("select id_item_val_perc_add_sal from item_alteracao_valores_add where id_manutencao_add_salario = 981101").isEmpty());
        assertTrue(RhTestData.consultar("select id_empresa from manutencao_val_perc_add_salario where id_manutenc_val_perc_add_sal = 981101").isEmpty());
    }
}
