/*
 * Runs two jobs through CoreRequestContext. ServiceColaboradorCentroCusto removes a stored
 * cost-centre move, and ServiceMovimentoCentroCustoColaborador builds allocation items for a list
 * of employees. SETUP moves employee 981101 from cost centre 981101 to the new centre 981102 and
 * records that move. CLEANUP deletes the move record, puts the employee back in 981101 and then
 * drops 981102. That order means no row still points at the centre when it is deleted.
 */
package selverio.service.impl.rh.movimentocentrocustocolaborador;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.CentroCusto;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ColaboradorCentroCusto;
import selverio.model.vo.ItemMovCentroCustoColaborador;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The cost-center moves of employees on Firebird: removing a move gives the employee back the
 * cost center of origin, and a movement over chosen employees starts them with no allocated days.
 */
public class ServiceColaboradorCentroCustoTest {

    private static final String[] SETUP = {
        "insert into centro_custo (id_centro_custo, codigo, data_atualizacao, data_cadastro, marca, nome, id_empresa) values (981102, '981102', current_timestamp, current_date, 0, 'VENDAS', 981101)",
        "update colaborador set id_centro_custo = 981102 where id_colaborador = 981101",
        "insert into colaborador_centro_custo (id_colaborador_centro_custo, data_atualizacao, periodo, id_centro_custo, id_centro_custo_origem, id_colaborador) "
            + "values (981101, current_timestamp, '2026-03-01', 981102, 981101, 981101)"
    };

    private static final String[] CLEANUP = {
        "delete from colaborador_centro_custo where id_colaborador_centro_custo = 981101",
        "update colaborador set id_centro_custo = 981101 where id_colaborador = 981101",
        "delete from centro_custo where id_centro_custo = 981102"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // store takes the setup statements together with the cleanup ones, while remove runs only
        // the cleanup.
        RhTestData.store(SETUP, CLEANUP);
    }

    @AfterEach
    void remove() throws Exception {
        RhTestData.remove(CLEANUP);
    }

    @Test
    void removingAMoveRestoresTheCostCenterOfOrigin() throws Exception {
        ColaboradorCentroCusto vo = RhTestData.carregar(ColaboradorCentroCusto.class, 981101L);
        vo.setColaborador(RhTestData.carregar(Colaborador.class, 981101L));
        // Origin centre 981101 is the one the exclusion must put back on the employee.
        vo.setCentroCustoOrigem(RhTestData.carregar(CentroCusto.class, 981101L));
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("colaboradorCentroCusto", vo);
        new ServiceColaboradorCentroCusto().execute(request, ServiceColaboradorCentroCusto.EXCLUSAO_MOVIMENTACAO_CENTRO_CUSTO);
        // Casting to bigint fixes the column's type, so the one-row result prints as [981101].
        assertEquals("[981101]", RhTestData.consultar("select cast(id_centro_custo as bigint) from colaborador where id_colaborador = 981101").toString());
        // The move record itself is deleted, not only undone on the employee.
        assertEquals("[0]", RhTestData.consultar("select count(*) from colaborador_centro_custo where id_colaborador_centro_custo = 981101").toString());
    }

    @Test
    void movementStartsTheChosenEmployeesWithNoDays() throws Exception {
        Colaborador colaborador = RhTestData.carregar(Colaborador.class, 981102L);
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("colaboradores", Arrays.asList(colaborador));
        // One item per chosen employee is expected. Employee 981102 is untouched by SETUP.
        List<ItemMovCentroCustoColaborador> itens = (List) new ServiceMovimentoCentroCustoColaborador().execute(request, ServiceMovimentoCentroCustoColaborador.MOVIMENTO_COLABORADORES_POR_CENTRO_CUSTO);
        assertEquals(1, itens.size());
        assertEquals(colaborador, itens.get(0).getColaborador());
        assertEquals(0.0, itens.get(0).getNrDiasAlocado(), 0.001);
    }
}
