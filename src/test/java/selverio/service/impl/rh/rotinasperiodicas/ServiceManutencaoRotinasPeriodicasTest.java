/*
 * Tests the periodic-routine maintenance service against a database seeded with two routine types
 * and two done routines of person 981102. The single test saves a new done routine through the
 * update action and reads it back by person, due date and routine. It then lists all of the
 * person's routines to check their order. Cleanup deletes by person, so it also removes the
 * routine the test saves.
 */
package selverio.service.impl.rh.rotinasperiodicas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.ExamePeriodo;
import selverio.model.vo.ItemManutencaoRotinasPessoas;
import selverio.model.vo.Pessoa;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The periodic routines of a person on Firebird: saving a done routine, finding it by due date and
 * routine, and the person's routines by routine name and date done.
 */
public class ServiceManutencaoRotinasPeriodicasTest {

    /**
     * Column order for the seeded routines: id, date done, due date, person, routine.
     */
    private static final String ITEM = "insert into item_manutencao_rotinas (id_item_manutencao_rotina, data_realizacao, data_vencimento, id_pessoa, id_rotina) values ";

    /**
     * The two seeded routines belong to person 981102, one per routine type, done six months apart
     * and both due on 2026-03-01.
     */
    private static final String[] SETUP = {
        "insert into exame_periodico (id_exame_periodico, descricao, qtdade_dias) values (981101, 'EXAME PERIODICO', 365)",
        "insert into exame_periodico (id_exame_periodico, descricao, qtdade_dias) values (981102, 'AUDIOMETRIA', 180)",
        ITEM + "(981101, '2025-03-01', '2026-03-01', 981102, 981101)",
        ITEM + "(981102, '2025-09-01', '2026-03-01', 981102, 981102)"
    };

    /**
     * Deleting by person rather than by id also removes the routine saved during the test; routine
     * rows go before the routine types they point to.
     */
    private static final String[] CLEANUP = {
        "delete from item_manutencao_rotinas where id_pessoa = 981102",
        "delete from exame_periodico where id_exame_periodico between 981101 and 981102"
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
    void savesAndFindsThePersonsRoutines() throws Exception {
        Pessoa pessoa = RhTestData.carregar(Pessoa.class, 981102L);
        ExamePeriodo exame = RhTestData.carregar(ExamePeriodo.class, 981101L);
        ItemManutencaoRotinasPessoas item = new ItemManutencaoRotinasPessoas();
        item.setPessoa(pessoa);
        item.setRotina(exame);
        // Done on 2026-02-20 and due a year later, matching the 365 days of EXAME PERIODICO.
        item.setDataRelizacao(RhTestData.data("2026-02-20"));
        item.setDataVencimento(RhTestData.data("2027-02-20"));
        ServiceManutencaoRotinasPeriodicas service = new ServiceManutencaoRotinasPeriodicas();
        // Saving takes a list of items and gives the passed item its identifier, which the
        // assertions below compare against.
        RhTestData.run(service, ServiceManutencaoRotinasPeriodicas.ATUALIZAR_ROTINAS_PERIODICAS, "list", Arrays.asList(item));

        ItemManutencaoRotinasPessoas achado = (ItemManutencaoRotinasPessoas) RhTestData.run(service, ServiceManutencaoRotinasPeriodicas.FIND_MANUTENCAO_POR_PESSOA,
                "pessoa", pessoa, "dataVencimento", RhTestData.data("2027-02-20"), "exame", exame);
        assertEquals(item.getIdentificador(), achado.getIdentificador());
        // The due date must match exactly: one day later finds nothing and the lookup returns
        // null.
        assertNull(RhTestData.run(service, ServiceManutencaoRotinasPeriodicas.FIND_MANUTENCAO_POR_PESSOA,
                "pessoa", pessoa, "dataVencimento", RhTestData.data("2027-02-21"), "exame", exame));

        // Three rows are expected: AUDIOMETRIA's 981102, then the exam done 2025-03-01 (981101),
        // then the one just saved, done 2026-02-20.
        List<ItemManutencaoRotinasPessoas> itens = (List) RhTestData.run(service, ServiceManutencaoRotinasPeriodicas.FIND_MANUTENCOES_POR_PESSOA, "pessoa", pessoa);
        // AUDIOMETRIA first, then the periodic exam by date done.
        assertEquals(Arrays.asList(981102L, 981101L, item.getIdentificador()),
                Arrays.asList(itens.get(0).getIdentificador(), itens.get(1).getIdentificador(), itens.get(2).getIdentificador()));
    }
}
