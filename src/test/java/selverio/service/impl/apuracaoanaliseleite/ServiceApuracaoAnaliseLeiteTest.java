/*
 * Checks that the milk analysis assessment lookup returns the one row that matches date, client
 * unit and company together. SETUP stores two companies, two units and four assessments. Each of
 * the last three differs from the first in just one of these keys, so a lookup that ignored any
 * key would return a wrong row or more than one. The nested ServiceSql runs the fixture statements
 * through the service layer, and each test deletes, inserts and finally deletes again the same
 * fixed ids.
 */
package selverio.service.impl.apuracaoanaliseleite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Date;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.ApuracaoAnaliseLeite;
import selverio.model.vo.Empresa;
import selverio.model.vo.UnidadeFatCliente;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * The milk analysis assessment of a client's unit on a date, stored on Firebird and found through
 * the service's execute.
 */
public class ServiceApuracaoAnaliseLeiteTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Each list entry is cast to String and run as a native update on the session CoreBdUtil
         * provides; the result is null because callers only need the side effect.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }
    }

    private static final String APUR = "insert into apuracao_analise_leite (id_apuracao_analise_leite, data_apuracao, id_unidade_fat_cliente, id_empresa) values ";

    /**
     * Rows 991731 and 991734 share date and unit but differ in company, 991732 differs in unit,
     * and 991733 differs in date.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991731, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991731, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991731, 1, current_date, 0, 'EMPRESA LEITE', 991731, 991731)",
        "insert into empresa (id_emp, id_pessoa) values (991731, 991731)",
        "insert into complemento (id_complemento, data_atualizacao) values (991732, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991732, 'CENTRO', '35500000', '2')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991732, 1, current_date, 0, 'EMPRESA LEITE 2', 991732, 991732)",
        "insert into empresa (id_emp, id_pessoa) values (991732, 991732)",
        "insert into unidade_fat_cliente (id_unidade_fat_cliente) values (991731)",
        "insert into unidade_fat_cliente (id_unidade_fat_cliente) values (991732)",
        APUR + "(991731, '2026-02-01', 991731, 991731)",
        APUR + "(991732, '2026-02-01', 991732, 991731)",
        APUR + "(991733, '2026-03-01', 991731, 991731)",
        APUR + "(991734, '2026-02-01', 991731, 991732)"
    };

    /**
     * Assessments go first because they reference units and companies; each person goes before the
     * address and complement it references.
     */
    private static final String[] CLEANUP = {
        "delete from apuracao_analise_leite where id_apuracao_analise_leite between 991731 and 991734",
        "delete from unidade_fat_cliente where id_unidade_fat_cliente in (991731, 991732)",
        "delete from empresa where id_emp in (991731, 991732)",
        "delete from pessoa where id_pessoa in (991731, 991732)",
        "delete from endereco where id_endereco in (991731, 991732)",
        "delete from complemento where id_complemento in (991731, 991732)"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleanup runs before the inserts so rows left by an aborted run cannot clash with the
        // fixed ids.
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
     * Always asks within company 991731, so 991734, stored under company 991732, must not be
     * found; a cast of null yields null when nothing matches.
     */
    private static ApuracaoAnaliseLeite apuracao(String data, Long unidade) throws Exception {
        UnidadeFatCliente u = new UnidadeFatCliente();
        u.setIdentificador(unidade);
        Empresa e = new Empresa();
        e.setIdentificador(991731L);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataApuracao", Date.valueOf(data));
        r.setAttribute("unidadeFatCliente", u);
        r.setAttribute("empresa", e);
        return (ApuracaoAnaliseLeite) new ServiceApuracaoAnaliseLeite().execute(r, ServiceApuracaoAnaliseLeite.FIND_APURACAO_POR_DATA_CLIENTE_EMPRESA);
    }

    @Test
    void assessmentOfTheUnitOnTheDateInTheCompany() throws Exception {
        // 1 Feb in unit 991731 matches 991731 only: 991732 is another unit and 991734 belongs to
        // another company.
        assertEquals(991731L, apuracao("2026-02-01", 991731L).getIdentificador());
        assertEquals(991733L, apuracao("2026-03-01", 991731L).getIdentificador());
        // No assessment on this date: the lookup returns null rather than throwing.
        assertNull(apuracao("2026-04-01", 991731L));
    }
}
