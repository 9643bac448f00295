package selverio.service.impl.notaterceiros;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Third-party notes stored on Firebird: the electronic ones without a recipient manifest event.
 */
public class ServiceNotaTerceirosTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }
    }

    private static final String NOTA = "insert into nota_terceiros (id_nota_terceiros, data_atualizacao, data_cadastro, data_competencia, "
            + "data_entrada_saida, numero_nota, chave_nfe, id_empresa) values ";

    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (998821, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (998821, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (998821, 1, current_date, 0, 'EMPRESA TERCEIROS', 998821, 998821)",
        "insert into empresa (id_emp, id_pessoa) values (998821, 998821)",
        NOTA + "(998821, current_timestamp, current_date, current_date, '2026-03-02', 21, '31260300000000000000550010000000211000000021', 998821)",
        NOTA + "(998822, current_timestamp, current_date, current_date, '2026-03-01', 22, '31260300000000000000550010000000221000000022', 998821)",
        // A paper note has no access key and cannot be manifested.
        NOTA + "(998823, current_timestamp, current_date, current_date, '2026-03-01', 23, null, 998821)"
    };

    private static final String[] CLEANUP = {
        "delete from nota_terceiros where id_nota_terceiros between 998821 and 998823",
        "delete from empresa where id_emp = 998821",
        "delete from pessoa where id_pessoa = 998821",
        "delete from endereco where id_endereco = 998821",
        "delete from complemento where id_complemento = 998821"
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

    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    @Test
    void electronicNotesWithoutManifestOldestFirst() throws Exception {
        List found = (List) new ServiceNotaTerceiros().execute(new CoreRequestContext(), ServiceNotaTerceiros.FIND_NOTAS_NAO_MANIFESTADAS);
        List<Long> ids = new ArrayList<>();
        for (Object o : found) {
            Long id = ((NotaFiscalTerceiros) o).getIdentificador();
            if (id >= 998821L && id <= 998823L) {
                ids.add(id);
            }
        }
        assertEquals(Arrays.asList(998822L, 998821L), ids);
    }
}
