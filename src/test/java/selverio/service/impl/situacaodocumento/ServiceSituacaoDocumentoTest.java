/*
 * Checks that ServiceSituacaoDocumento's FIND_SITUACAO_DOCUMENTO returns the document situation
 * whose code is given in the request, or null when no situation has that code. The class boots
 * once, then stores one situation row before each test and deletes it afterwards. It runs raw SQL
 * through the executarSql operation of ServiceSql.
 */
package selverio.service.impl.situacaodocumento;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.SituacaoDocumento;
import selverio.service.CoreRequestContext;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * A document situation looked up by its code through the service's execute.
 */
public class ServiceSituacaoDocumentoTest {

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Deleting first clears a row left by an earlier failed run, so the insert on the fixed id
        // 991801 can't fail.
        remove();
        sql("insert into situacao_documento (id_situacao_documento, codigo, descricao) values (991801, 'Z8', 'TESTE SITUACAO')");
    }

    @AfterEach
    void remove() throws Exception {
        sql("delete from situacao_documento where id_situacao_documento = 991801");
    }

    /**
     * Each call gets its own request, with the statements passed to ServiceSql as a list under the
     * attribute "sql".
     */
    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    /**
     * The result is left as Object so the null case can be asserted without a cast.
     */
    private static Object situacao(String codigo) throws Exception {
        return new ServiceSituacaoDocumento().execute(CoreRequestContext.newInstance().setAttribute("codigo", codigo),
                ServiceSituacaoDocumento.FIND_SITUACAO_DOCUMENTO);
    }

    @Test
    void foundByCodeAndNullForAnUnknownCode() throws Exception {
        assertEquals(991801L, ((SituacaoDocumento) situacao("Z8")).getIdentificador());
        // No row has code Z9, so this checks that an unknown code gives null rather than an
        // exception.
        assertNull(situacao("Z9"));
    }
}
