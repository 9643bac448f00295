/*
 * Saves a freight duplicate item through ServiceDuplicataTransporte's save job, reads it back by
 * primary key, then deletes it with the delete job and checks that the look-up returns null. The
 * nested ServiceSql runs raw SQL taken from the request's "sql" list. The after-each hook uses it
 * to remove any row with note number 998831, so no row is left behind even if the test stops
 * before its own delete.
 */
package selverio.service.impl.duplicatatransporte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.ItemDuplicataTransporte;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * A freight document item that generates no third-party note, saved and then deleted through the
 * service's execute.
 */
public class ServiceDuplicataTransporteTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Casts each element of the "sql" list to String and runs it as a native update on the
         * current session, in list order. An element that is not a String, or a failing statement,
         * ends the loop and leaves the later statements unrun. It returns null because callers use
         * only the side effect; the job name "executarSql" given to execute matches this method's
         * name.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }
    }

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @AfterEach
    void remove() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // Matches on numero_nota 998831, the value the test sets, so the cleanup finds the row
        // without knowing its generated identifier.
        r.setAttribute("sql", Arrays.asList("delete from item_dup_transporte where numero_nota = 998831"));
        new ServiceSql().execute(r, "executarSql");
    }

    @Test
    void itemWithoutGeneratedNoteIsSavedAndDeleted() throws Exception {
        ItemDuplicataTransporte item = new ItemDuplicataTransporte();
        item.setNumeroNota(998831L);
        item.setBcFreteST(0.0);
        item.setValorInformadoCte(150.0);
        // Zero here is the case named by the class: the item must not produce a third-party note,
        // which the null check on getNotaTercGerada below expects.
        item.setGerarNFTerceirosCte((short) 0);

        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("itemDuplicataTransporte", item);
        ItemDuplicataTransporte saved = (ItemDuplicataTransporte) new ServiceDuplicataTransporte().execute(r, ServiceDuplicataTransporte.SALVAR_ITEM_DUP_TRANSPORTE);
        assertNotNull(saved.getIdentificador());
        ItemDuplicataTransporte found = (ItemDuplicataTransporte) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOItemDuplicataTransporte(), saved.getIdentificador());
        assertEquals(150.0, found.getValorInformadoCte(), 1e-9);
        assertNull(found.getNotaTercGerada());

        r = new CoreRequestContext();
        r.setAttribute("itemDuplicataTransporte", found);
        // The item passed in is the one just read back, not the unsaved original, so it carries
        // the stored identifier.
        new ServiceDuplicataTransporte().execute(r, ServiceDuplicataTransporte.EXCLUIR_ITEM_DUP_TRANSPORTE);
        assertNull(CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOItemDuplicataTransporte(), saved.getIdentificador()));
    }
}
