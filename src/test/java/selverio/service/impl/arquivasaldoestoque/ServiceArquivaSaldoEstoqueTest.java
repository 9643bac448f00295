/*
 * Checks that archiving the daily stock rows before a cut-off date folds them into one row, and
 * that deleting the archive brings the original rows back. The test seeds the movements from
 * ServiceSaldoEstProprioTest's SETUP and reprocesses identifiers 991651 to 991651 to build the
 * daily rows. It then saves an ArquivaSaldoEstoque through the service and deletes it again,
 * checking saldosDia() after each step. The same request context carries the saved archive, with
 * its new identifier, into the deletion.
 */
package selverio.service.impl.arquivasaldoestoque;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.model.vo.ArquivaSaldoEstoque;
import selverio.service.CoreRequestContext;
import selverio.service.impl.saldoestproprio.ServiceSaldoEstProprio;
import selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest;
import selverio.start.MentorStart;

/**
 * Archiving the daily stock rows up to a cut-off date, and its reversal, on the movements of
 * ServiceSaldoEstProprioTest's fixture (entry of 10 on 03-01, exits of 4 on 03-10 and 100 on 03-20).
 */
public class ServiceArquivaSaldoEstoqueTest {

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @AfterEach
    void remove() throws Exception {
        // The archive row is matched by its description, so it is removed even when the test fails
        // before the delete step runs.
        ServiceSaldoEstProprioTest.sql("delete from arquiva_saldo_estoque where descricao = 'ARQUIVO TESTE'");
        ServiceSaldoEstProprioTest.sql(ServiceSaldoEstProprioTest.CLEANUP);
    }

    @Test
    void arquivarEDesarquivar() throws Exception {
        // Cleaning before seeding keeps rows left by an earlier run from clashing with the
        // inserts.
        ServiceSaldoEstProprioTest.sql(ServiceSaldoEstProprioTest.CLEANUP);
        ServiceSaldoEstProprioTest.sql(ServiceSaldoEstProprioTest.SETUP);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("idInicial", 991651L);
        r.setAttribute("idFinal", 991651L);
        // Reprocessing builds one daily row per movement day, so the three movements give three
        // rows.
        new ServiceSaldoEstProprio().execute(r, ServiceSaldoEstProprio.REPROCESSAR_ESTOQUE);
        assertEquals(3, ServiceSaldoEstProprioTest.saldosDia().size());

        ArquivaSaldoEstoque arq = new ArquivaSaldoEstoque();
        arq.setDescricao("ARQUIVO TESTE");
        // A cut-off of 03-15 folds 03-01 and 03-10 into one row on 03-14: entry 10, exit 4,
        // balance 10 - 4 = 6. The 03-20 row keeps its balance of 6 - 100 = -94.
        arq.setDataCorte(new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-15"));
        r = new CoreRequestContext();
        r.setAttribute("arquivaSaldoEstoque", arq);
        // The returned archive carries the identifier that the deletion needs, so it replaces the
        // local object.
        arq = (ArquivaSaldoEstoque) new ServiceArquivaSaldoEstoque().execute(r, ServiceArquivaSaldoEstoque.SALVA_ARQUIVA_SALDO_ESTOQUE);
        assertNotNull(arq.getIdentificador());
        // the days before the cut-off become one row on the day before it
        assertEquals(Arrays.asList("2026-03-14 10.00000000000000 4.000000000000000 6.000000000000000 1",
                "2026-03-20 0.000000000000000 100.0000000000000 -94.00000000000000 1"), ServiceSaldoEstProprioTest.saldosDia());

        // The archive just returned, which now has its identifier, replaces the attribute set
        // before the save.
        r.setAttribute("arquivaSaldoEstoque", arq);
        new ServiceArquivaSaldoEstoque().execute(r, ServiceArquivaSaldoEstoque.DELETA_ARQUIVA_SALDO_ESTOQUE);
        // After deletion the per-day rows are back: 10 in (balance 10), then 4 out (balance 6),
        // then 100 out (balance -94).
        assertEquals(Arrays.asList("2026-03-01 10.00000000000000 0.000000000000000 10.00000000000000 1",
                "2026-03-10 0.000000000000000 4.000000000000000 6.000000000000000 1",
                "2026-03-20 0.000000000000000 100.0000000000000 -94.00000000000000 1"), ServiceSaldoEstProprioTest.saldosDia());
    }
}
