/*
 * Inserts a CBO code, two roles and one résumé for each role before every test and deletes them
 * afterwards. It then asks ServiceBuscaCurriculo for the résumés of the second role. Company
 * 981101 and people 981102 and 981103 are referenced by id but not inserted here.
 */
package selverio.service.impl.buscacurriculo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.CurriculoColaborador;
import selverio.model.vo.Funcao;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The résumés stored for a job role, on Firebird.
 */
public class ServiceBuscaCurriculoTest {

    private static final String FUNCAO = "insert into funcao (id_funcao, data_atualizacao, data_cadastro, descricao, valor_referencia_hora, id_cbo, id_empresa) values ";
    /**
     * Columns in order: id, desired salary, company, person and role.
     */
    private static final String CURRICULO = "insert into curriculo_colaborador (id_curriculo_colaborador, pretencao_salarial, id_empresa, id_pessoa, id_funcao) values ";

    private static final String[] SETUP = {
        "insert into cbo (id_cbo, codigo, descricao) values (981101, '981101', 'AUXILIAR')",
        FUNCAO + "(981101, current_timestamp, current_date, 'AUXILIAR ADMINISTRATIVO', 0, 981101, 981101)",
        FUNCAO + "(981102, current_timestamp, current_date, 'MOTORISTA', 0, 981101, 981101)",
        CURRICULO + "(981101, 2500, 981101, 981102, 981101)",
        CURRICULO + "(981102, 3000, 981101, 981103, 981102)"
    };

    /**
     * Résumés, then roles, then the CBO: the reverse of the insert order, since each row
     * references one inserted before it.
     */
    private static final String[] CLEANUP = {
        "delete from curriculo_colaborador where id_curriculo_colaborador between 981101 and 981102",
        "delete from funcao where id_funcao between 981101 and 981102",
        "delete from cbo where id_cbo = 981101"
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
    void resumesOfTheRole() throws Exception {
        // Role 981102 is MOTORISTA, whose only résumé is 981102. The résumé of role 981101 must
        // not come back.
        List<CurriculoColaborador> lista = (List) RhTestData.run(new ServiceBuscaCurriculo(), ServiceBuscaCurriculo.BUSCA_CURRICULO_POR_FUNCAO,
                "funcao", RhTestData.carregar(Funcao.class, 981102L));
        assertEquals(1, lista.size());
        assertEquals(981102L, lista.get(0).getIdentificador());
    }
}
