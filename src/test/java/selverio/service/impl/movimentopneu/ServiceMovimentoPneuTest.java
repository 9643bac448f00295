/*
 * Stores a company, a vehicle with two wheel positions, three tyres and four tyre movements on
 * Firebird. It then queries ServiceMovimentoPneu through execute for a tyre's last, previous and
 * full movements, the tyres on a vehicle, and a tyre's total distance run. Setup, cleanup and
 * entity loading go through the nested ServiceSql, whose methods are called by name through
 * CoreService.execute, so they use the same session handling as the service under test. Cleanup
 * also runs before setup, so rows left by an aborted run do not collide with the fixed ids.
 */
package selverio.service.impl.movimentopneu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.MovimentoPneu;
import selverio.model.vo.Pneu;
import selverio.model.vo.PosicaoTipoVeiculo;
import selverio.model.vo.Veiculo;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Tyre movements stored on Firebird, read back through the service's execute: a tyre fitted on a
 * vehicle and another one fitted and then removed.
 */
public class ServiceMovimentoPneuTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each string of the "sql" attribute, in list order, as a native update on the
         * session from CoreBdUtil, and returns null; it is reached through execute(r,
         * "executarSql").
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        /**
         * Loads the entity of the class in "classe" by the id in "id" with the session's get,
         * which gives null rather than throwing when no row has that id.
         */
        public Object carregar(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().get((Class) r.getAttribute("classe"), (Long) r.getAttribute("id"));
        }
    }

    /**
     * Column order of every movement row: id, date, odometer, distance run, groove, tyre, movement
     * type, vehicle, position.
     */
    private static final String MOV = "insert into movimento_pneu (id_movimento_pneu, data_movimento, odometro, odometro_rodado, sulco, id_pneu,"
            + " id_tipo_movimento_pneu, id_veiculo, id_posicao_tipo_veic) values ";

    /**
     * Parent rows come first: complemento, endereco, pessoa and empresa go in before the vehicle
     * and tyres of company 991701. Movement type 2 is added only when no row has that id, using
     * Firebird's one-row rdb$database as the source of the select. Movement 991701 puts tyre F1
     * under type 991701 with no vehicle, and 991702 fits F1 at position 991701 with 1200.5 run.
     * Movement 991703 fits F2 at 991702, and 991704 moves F2 under type 991701 from that same
     * position. F3 has no movement.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991701, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991701, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991701, 1, current_date, 0, 'EMPRESA PNEU', 991701, 991701)",
        "insert into empresa (id_emp, id_pessoa) values (991701, 991701)",
        "insert into tipo_movimento_pneu (id_tipo_movimento_pneu, codigo, descricao) select 2, '02', 'COLOCACAO TESTE PR17' from rdb$database"
                + " where not exists (select 1 from tipo_movimento_pneu where id_tipo_movimento_pneu = 2)",
        "insert into tipo_movimento_pneu (id_tipo_movimento_pneu, codigo, descricao) values (991701, 'T17', 'ESTOQUE TESTE PR17')",
        "insert into posicao_tipo_veiculo (id_posicao_tipo_veiculo, descricao, posicao) values (991701, 'DIANTEIRO ESQ', 'DE')",
        "insert into posicao_tipo_veiculo (id_posicao_tipo_veiculo, descricao, posicao) values (991702, 'DIANTEIRO DIR', 'DD')",
        "insert into veiculo (id_veiculo, ano_fabricacao, ano_modelo, cap_pot_cil, categoria, cmt, combustivel, cor_predominante, data_atualizacao,"
                + " data_cadastro, especie_tipo, marca_modelo, numero_documento, numero_eixos, numero_odometro, numero_renavan, placa, id_empresa)"
                + " values (991701, '2020', '2020', '200', 'PARTICULAR', 0, 'DIESEL', 'BRANCA', current_timestamp, current_date, 'CARGA', 'TESTE',"
                + " '1', 2, 0, '1', 'TST1701', 991701)",
        "insert into pneu (id_pneu, data_atualizacao, numero_fogo, sulco, id_empresa) values (991701, current_timestamp, 'F1', 10, 991701)",
        "insert into pneu (id_pneu, data_atualizacao, numero_fogo, sulco, id_empresa) values (991702, current_timestamp, 'F2', 10, 991701)",
        "insert into pneu (id_pneu, data_atualizacao, numero_fogo, sulco, id_empresa) values (991703, current_timestamp, 'F3', 10, 991701)",
        MOV + "(991701, '2026-01-01', 0, 300, 10, 991701, 991701, null, null)",
        MOV + "(991702, '2026-01-02', 1000, 1200.5, 10, 991701, 2, 991701, 991701)",
        MOV + "(991703, '2026-01-03', 1000, 0, 10, 991702, 2, 991701, 991702)",
        MOV + "(991704, '2026-01-10', 2500, 1500, 9, 991702, 991701, 991701, 991702)"
    };

    /**
     * Rows are deleted before the rows they refer to. Movement type 2 is removed only when it
     * carries the test's own description, so a type 2 that existed before the run stays.
     */
    private static final String[] CLEANUP = {
        "delete from movimento_pneu where id_movimento_pneu between 991701 and 991704",
        "delete from pneu where id_pneu between 991701 and 991703",
        "delete from veiculo where id_veiculo = 991701",
        "delete from posicao_tipo_veiculo where id_posicao_tipo_veiculo in (991701, 991702)",
        "delete from tipo_movimento_pneu where id_tipo_movimento_pneu = 991701 or descricao = 'COLOCACAO TESTE PR17'",
        "delete from empresa where id_emp = 991701",
        "delete from pessoa where id_pessoa = 991701",
        "delete from endereco where id_endereco = 991701",
        "delete from complemento where id_complemento = 991701"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    /**
     * Loads an entity inside the service transaction and casts it to the requested class; a
     * missing row comes back as null, which the cast lets through.
     */
    private static <T> T carregar(Class<T> classe, Long id) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("classe", classe);
        r.setAttribute("id", id);
        return classe.cast(new ServiceSql().execute(r, "carregar"));
    }

    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    private static Pneu pneu(Long id) throws Exception {
        return carregar(Pneu.class, id);
    }

    private static Veiculo veiculo() throws Exception {
        return carregar(Veiculo.class, 991701L);
    }

    /**
     * Attributes come as name, value pairs, so ("pneu", tyre) sets "pneu"; an odd count makes
     * attributes[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    private static Object run(String method, Object... attributes) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        for (int i = 0; i < attributes.length; i += 2) {
            r.setAttribute((String) attributes[i], attributes[i + 1]);
        }
        return new ServiceMovimentoPneu().execute(r, method);
    }

    /**
     * Keeps the order the service returned, so the list assertions also check the order of the
     * movements.
     */
    private static List<Long> ids(Object movimentos) {
        List<Long> ids = new ArrayList<>();
        for (Object m : (List) movimentos) {
            ids.add(((MovimentoPneu) m).getIdentificador());
        }
        return ids;
    }

    @Test
    void lastMovementOfTheTyre() throws Exception {
        // F1 has 991701 on 2026-01-01 and 991702 on 2026-01-02, so 991702 is last; F3 has no
        // movement and gives null.
        assertEquals(991702L, ((MovimentoPneu) run(ServiceMovimentoPneu.GET_ULTIMO_MOVIMENTO, "pneu", pneu(991701L))).getIdentificador());
        assertNull(run(ServiceMovimentoPneu.GET_ULTIMO_MOVIMENTO, "pneu", pneu(991703L)));
    }

    @Test
    void lastMovementAtTheVehiclePosition() throws Exception {
        // Position 991702 of vehicle 991701 holds 991703 on 2026-01-03 and 991704 on 2026-01-10.
        PosicaoTipoVeiculo posicao = carregar(PosicaoTipoVeiculo.class, 991702L);
        MovimentoPneu m = (MovimentoPneu) run(ServiceMovimentoPneu.IS_VALID_COLOCACAO_VEICULO_POSICAO, "veiculo", veiculo(), "posicaoTipoVeiculo", posicao);
        // The tyre fitted there was removed afterwards: the removal is the last movement.
        assertEquals(991704L, m.getIdentificador());
    }

    @Test
    void previousMovementOfTheSameTyre() throws Exception {
        // Only the same tyre counts: 991704 belongs to F2, so its previous movement is 991703, not
        // F1's 991702; 991701 is F1's first movement and has none.
        assertEquals(991701L, ((MovimentoPneu) run(ServiceMovimentoPneu.GET_MOVIMENTO_ANTERIOR, "idMovimento", 991702L)).getIdentificador());
        assertEquals(991703L, ((MovimentoPneu) run(ServiceMovimentoPneu.GET_MOVIMENTO_ANTERIOR, "idMovimento", 991704L)).getIdentificador());
        assertNull(run(ServiceMovimentoPneu.GET_MOVIMENTO_ANTERIOR, "idMovimento", 991701L));
    }

    @Test
    void movementsOfTheTyreInOrder() throws Exception {
        // F1's two movements, earliest first.
        assertEquals(Arrays.asList(991701L, 991702L), ids(run(ServiceMovimentoPneu.GET_MOVIMENTOS_POR_PNEU, "pneu", pneu(991701L))));
    }

    @Test
    void onlyTyresStillFittedAreOnTheVehicle() throws Exception {
        // On vehicle 991701, F1 was fitted by 991702 and stays, while F2, fitted by 991703, was
        // taken off by 991704, so only 991702 remains.
        assertEquals(Arrays.asList(991702L), ids(run(ServiceMovimentoPneu.GET_MOVIMENTOS_PNEU_POR_VEICULO, "veiculo", veiculo())));
    }

    @Test
    void distanceRunIsTheSumOfTheMovements() throws Exception {
        // F1 ran 300 in 991701 and 1200.5 in 991702, giving 1500.5. F3 has no movement, so null
        // comes back rather than 0.
        assertEquals(1500.5, (Double) run(ServiceMovimentoPneu.GET_TOTAL_ODOMETRO_RODADO_POR_PNEU, "pneu", pneu(991701L)), 0.001);
        assertNull(run(ServiceMovimentoPneu.GET_TOTAL_ODOMETRO_RODADO_POR_PNEU, "pneu", pneu(991703L)));
    }
}
