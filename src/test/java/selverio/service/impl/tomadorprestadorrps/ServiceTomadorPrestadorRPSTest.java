/*
 * Tests the lookup of an RPS service taker/provider, and of one of its billing units, by the CNPJ
 * stored in its person's complemento, optionally narrowed by a unit's CEP. SETUP inserts one
 * person carrying the CNPJ, one taker and two billing units with different addresses. ServiceSql
 * runs those inserts as native statements through the service's execute, with CLEANUP before and
 * after each test. The lookups return the found object, or null, which the tests assert directly.
 */
package selverio.service.impl.tomadorprestadorrps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.TomadorPrestadorRps;
import selverio.model.vo.UnidadeFatTomPrestRPS;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Service takers/providers of RPS looked up by the CNPJ of their person (and the CEP of a billing
 * unit) through the service's execute.
 */
public class ServiceTomadorPrestadorRPSTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Reads the "sql" attribute as a list and runs each entry in order as a native update on
         * the current session. A failing statement throws and the rest are not run, and a
         * non-String entry fails the cast.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }
    }

    /**
     * The CNPJ lives in complemento 998811, reached through person 998811. Unit 998811 (MATRIZ)
     * uses address 998811 with CEP 35500111, and unit 998812 (FILIAL) uses address 998812 with CEP
     * 35500222; address 998811 is also the person's own.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao, cnpj) values (998811, current_timestamp, '99888111000190')",
        "insert into endereco (id_endereco, bairro, cep, numero) values (998811, 'CENTRO', '35500111', '1')",
        "insert into endereco (id_endereco, bairro, cep, numero) values (998812, 'CENTRO', '35500222', '2')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (998811, 1, current_date, 0, 'TOMADOR RPS', 998811, 998811)",
        "insert into tomador_prestador_rps (id_tomador_prestador_rps, id_pessoa, data_atualizacao, num_dias_vencimento, tipo_iss, distancia_km, taxa_servico) "
            + "values (998811, 998811, current_timestamp, 30, 2, 0, 0)",
        "insert into unidade_fat_tom_prest_rps (id_unidade_fat_tom_prest_rps, descricao, id_endereco, id_tomador_prestador_rps) values (998811, 'MATRIZ', 998811, 998811)",
        "insert into unidade_fat_tom_prest_rps (id_unidade_fat_tom_prest_rps, descricao, id_endereco, id_tomador_prestador_rps) values (998812, 'FILIAL', 998812, 998811)"
    };

    /**
     * Units go before their taker, the taker before its person, and the person before its address
     * and complemento.
     */
    private static final String[] CLEANUP = {
        "delete from unidade_fat_tom_prest_rps where id_unidade_fat_tom_prest_rps in (998811, 998812)",
        "delete from tomador_prestador_rps where id_tomador_prestador_rps = 998811",
        "delete from pessoa where id_pessoa = 998811",
        "delete from endereco where id_endereco in (998811, 998812)",
        "delete from complemento where id_complemento = 998811"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Removes leftovers of an interrupted run before inserting the fixed ids.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    /**
     * Returns the raw result so a null can be asserted without a cast.
     */
    private static Object unidade(String cnpj, String cep) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("cnpj", cnpj);
        r.setAttribute("cep", cep);
        return new ServiceTomadorPrestadorRPS().execute(r, ServiceTomadorPrestadorRPS.FIND_UNIDADE_FAT_TOM_PRES_RPS_CNPJ_CEP);
    }

    @Test
    void billingUnitByCnpjAndCep() throws Exception {
        // Both units share the taker's CNPJ; only the CEP tells FILIAL (35500222) from MATRIZ
        // (35500111).
        assertEquals(998812L, ((UnidadeFatTomPrestRPS) unidade("99888111000190", "35500222")).getIdentificador());
        assertEquals(998811L, ((UnidadeFatTomPrestRPS) unidade("99888111000190", "35500111")).getIdentificador());
        // A CEP of no unit of this taker, or another CNPJ, finds nothing.
        assertNull(unidade("99888111000190", "35500333"));
        // A CNPJ differing from the stored one in its last digit matches no taker, so no unit is
        // returned.
        assertNull(unidade("99888111000191", "35500111"));
    }

    @Test
    void takerByCnpj() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("cnpj", "99888111000190");
        Object found = new ServiceTomadorPrestadorRPS().execute(r, ServiceTomadorPrestadorRPS.FIND_TOMADOR_PRESTADOR_RPS_CNPJ);
        assertEquals(998811L, ((TomadorPrestadorRps) found).getIdentificador());

        // The same context is reused; setting cnpj again replaces the earlier value.
        r.setAttribute("cnpj", "99888111000191");
        assertNull(new ServiceTomadorPrestadorRPS().execute(r, ServiceTomadorPrestadorRPS.FIND_TOMADOR_PRESTADOR_RPS_CNPJ));
    }
}
