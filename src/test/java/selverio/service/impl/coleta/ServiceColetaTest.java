/*
 * Stores a company, an equipment item with its vehicle and a sub-equipment, two control point
 * types and three readings by native SQL, then calls ServiceColeta's finders and its route report
 * and compares what comes back. All SQL and entity loading go through the nested ServiceSql, run
 * with execute and a method name, so they happen inside a service call. The rows are cleared and
 * inserted before each test and cleared after it. Reading 991432 belongs to point B, while 991431
 * and 991433 belong to point A.
 */
package selverio.service.impl.coleta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Coleta;
import selverio.model.vo.TipoPontoControle;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.start.MentorStart;

/**
 * Readings of an asset on rows the test stores on the Firebird database set up by
 * scripts/setup-db.sh: a vehicle's equipment read on 5 March (point B), 10 and 20 March (point A);
 * point A is active on it and it has a part.
 */
public class ServiceColetaTest {

    /**
     * Runs the given statements inside the service transaction, or loads one entity by id.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each string of the "sql" list as a native update in the current session, in list
         * order, and returns null. A failing statement throws, and the ones after it are not run.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        /**
         * Returns the entity of class "classe" with primary key "id" from the current session, or
         * null when no row has that key.
         */
        public Object carregar(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().get((Class) r.getAttribute("classe"), (Long) r.getAttribute("id"));
        }
    }

    /**
     * Column list shared by the three reading inserts. Each insert appends its own values tuple.
     */
    private static final String COLETA = "insert into coleta (id_coleta, data_cadastro, data_hora_coleta, numero_coleta, id_ativo, id_empresa, id_tipo_ponto_controle) values ";

    /**
     * Inserted so that each row comes after the rows it references. The vehicle ties plate TST9C01
     * to equipment 991431, equipamento_equipamentos makes 991432 its child, and
     * tipo_ponto_controle_ativo marks only point A as active, and only on the parent.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991431, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991431, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991431, 1, current_date, 0, 'EMPRESA COLETA', 991431, 991431)",
        "insert into empresa (id_emp, id_pessoa) values (991431, 991431)",
        "insert into equipamento (id_equipamento, codigo, data_atualizacao, data_cadastro, nome, quantidade_consumo, id_empresa) "
            + "values (991431, 'TSTCOL', current_timestamp, current_date, 'CAMINHAO COLETA', 0, 991431)",
        "insert into veiculo (id_veiculo, ano_fabricacao, ano_modelo, cap_pot_cil, categoria, cmt, combustivel, cor_predominante, data_atualizacao, data_cadastro, "
            + "especie_tipo, marca_modelo, numero_documento, numero_eixos, numero_odometro, numero_renavan, placa, id_empresa, id_equipamento) values "
            + "(991431, '2020', '2020', '0', 'C', 0, 'D', 'B', current_timestamp, current_date, 'C', 'M', '1', 2, 0, '1', 'TST9C01', 991431, 991431)",
        "insert into tipo_ponto_controle (id_tipo_ponto_controle, ativo, data_atualizacao, data_cadastro, descricao, id_empresa) values (991431, 1, current_timestamp, current_date, 'PONTO A', 991431)",
        "insert into tipo_ponto_controle (id_tipo_ponto_controle, ativo, data_atualizacao, data_cadastro, descricao, id_empresa) values (991432, 1, current_timestamp, current_date, 'PONTO B', 991431)",
        COLETA + "(991431, current_date, '2026-03-10 08:00:00', 1, 991431, 991431, 991431)",
        COLETA + "(991432, current_date, '2026-03-05 08:00:00', 1, 991431, 991431, 991432)",
        COLETA + "(991433, current_date, '2026-03-20 08:00:00', 2, 991431, 991431, 991431)",
        "insert into equipamento (id_equipamento, codigo, data_atualizacao, data_cadastro, nome, quantidade_consumo, id_empresa) "
            + "values (991432, 'TSTSUB', current_timestamp, current_date, 'BOMBA COLETA', 0, 991431)",
        "insert into equipamento_equipamentos (id_equipamento_pai, id_equipamento_filho) values (991431, 991432)",
        "insert into tipo_ponto_controle_ativo (id_tipo_ponto_controle_ativo, ativo, data_cadastro, id_equipamento, id_tipo_ponto_controle) values (991431, 1, current_date, 991431, 991431)"
    };

    /**
     * Deletes in the reverse of the insert order, children before the rows they reference.
     */
    private static final String[] CLEANUP = {
        "delete from tipo_ponto_controle_ativo where id_tipo_ponto_controle_ativo = 991431",
        "delete from equipamento_equipamentos where id_equipamento_pai = 991431",
        "delete from equipamento where id_equipamento = 991432",
        "delete from coleta where id_coleta between 991431 and 991433",
        "delete from tipo_ponto_controle where id_tipo_ponto_controle between 991431 and 991432",
        "delete from veiculo where id_veiculo = 991431",
        "delete from equipamento where id_equipamento = 991431",
        "delete from empresa where id_emp = 991431",
        "delete from pessoa where id_pessoa = 991431",
        "delete from endereco where id_endereco = 991431",
        "delete from complemento where id_complemento = 991431"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleaning first removes rows left by a run that stopped before its AfterEach, so the
        // fixed ids can be inserted again.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    @Test
    void equipmentReadingsOldestFirstAllOrOfOnePointType() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("equipamento", CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOEquipamento(), 991431L));
        // All three readings, ordered by date rather than by id: 991432 on the 5th, 991431 on the
        // 10th, 991433 on the 20th.
        assertEquals(List.of(991432L, 991431L, 991433L), ids(new ServiceColeta().execute(request, ServiceColeta.FIND_COLETAS_POR_EQUIPAMENTO)));
        request.setAttribute("tipoPontoControle", load(TipoPontoControle.class, 991431L));
        // Restricting to point A drops 991432, the only point B reading, and keeps the date order.
        assertEquals(List.of(991431L, 991433L), ids(new ServiceColeta().execute(request, ServiceColeta.FIND_COLETAS_POR_EQUIPAMENTO_TIPO_PONTO)));
    }

    @Test
    void readingsOfOnePointBetweenDates() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        // This method reads its inputs under uppercase keys, unlike the lowercase keys used for
        // the finders above.
        request.setAttribute("EQUIPAMENTO", CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOEquipamento(), 991431L));
        request.setAttribute("TIPO_PONTO_CONTROLE", load(TipoPontoControle.class, 991431L));
        request.setAttribute("DATA_INICIAL", data(1));
        // From the 1st to the 15th at point A only 991431, on the 10th, qualifies: 991433 on the
        // 20th is after the end, and 991432 on the 5th is at point B.
        request.setAttribute("DATA_FINAL", data(15));
        assertEquals(List.of(991431L), ids(new ServiceColeta().execute(request, ServiceColeta.GET_COLETAS_ENTRE_DATAS)));
    }

    @Test
    void firstReadingOfTheVehiclesEquipmentFromTheConsumptionOn() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("placa", "TST9C01");
        // Consumption on the 6th: the reading of the 5th lies before it, so the first later
        // reading is 991431 on the 10th, not 991433 on the 20th.
        request.setAttribute("dataConsumo", data(6));
        assertEquals(991431L, ((Coleta) new ServiceColeta().execute(request, ServiceColeta.FIND_COLETA_POR_PLACA_POSTERIOR)).getIdentificador());
    }

    @Test
    void routeListingShowsEachAssetWithItsPartAndTheLastReadingOfItsActivePoints() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        String[] nomes = {"ATIVO", "EMPRESA", "LOCALIZACAO_ATIVO"};
        for (String n : nomes) {
            // Only the asset filter is on (1). The company and location filters are 0 but still
            // get the same 991431 range.
            request.setAttribute("FILTRAR_" + n, (short) (n.equals("ATIVO") ? 1 : 0));
            request.setAttribute(n + "_INICIAL", 991431L);
            request.setAttribute(n + "_FINAL", 991431L);
        }
        request.setAttribute("DEFAULT_PARAMS", new HashMap());
        // The assertion below reads each returned line as the four named fields in this order,
        // separated by "|".
        List<String> linhas = RelatorioTeste.executar("manutencequipamentos/coleta/LISTAGEM_ROTA_COLETA.jasper",
            () -> new ServiceColeta().execute(request, ServiceColeta.GERAR_LISTAGEM_ROTA_COLETA), "COD_ATIVO", "COD_SUB", "COLETAS", "COLETAS_SUB");
        assertEquals(1, linhas.size());
        // A single row: the asset code, its sub-equipment code, a readings list whose first entry
        // is point A's, and an empty list for the sub-equipment, which has no active point and no
        // readings.
        assertTrue(linhas.get(0).startsWith("TSTCOL|TSTSUB|[{ID_TIPO_PONTO_CONTROLE=991431,") && linhas.get(0).endsWith("|[]"), linhas.get(0));
    }

    /**
     * Midnight of the given day, in the default time zone, of the same March as the stored
     * readings.
     */
    private static java.util.Date data(int dia) {
        return new GregorianCalendar(2026, Calendar.MARCH, dia).getTime();
    }

    /**
     * Keeps the Coleta ids in the order the service returned them, so the assertions check order
     * as well as content.
     */
    private static List<Long> ids(Object coletas) {
        List<Long> ids = new ArrayList<>();
        for (Object c : (List) coletas) {
            ids.add(((Coleta) c).getIdentificador());
        }
        return ids;
    }

    /**
     * Loads an entity by class and id through ServiceSql.carregar, inside a service call.
     */
    private static Object load(Class classe, Long id) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("classe", classe);
        r.setAttribute("id", id);
        return new ServiceSql().execute(r, "carregar");
    }

    /**
     * Hands the whole array to one executarSql call, so the statements run in order within a
     * single service call.
     */
    private static void sql(String[] sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
