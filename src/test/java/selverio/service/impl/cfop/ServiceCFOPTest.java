/*
 * Checks the CFOP look-ups of ServiceCFOP and the CFOP that UtilityCFOP derives for an operation,
 * on six CFOPs the test stores with codes ending in 991, one for each leading digit 1, 2, 5, 6, 7
 * and 8. Before each test the rows are deleted and inserted again, and after it they are deleted,
 * each step through TxService so it runs inside a service transaction. The look-ups go through
 * ServiceCFOP.execute with a single request attribute. The fiscal-model cases run UtilityCFOP
 * inside TxService.tx and compare the code of the Cfop it returns.
 */
package selverio.service.impl.cfop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import selverio.constants.ConstantsModeloFiscal;
import selverio.exceptions.ExceptionCFOPNotFound;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Cfop;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.start.MentorStart;
import selverio.utilities.CoreUtilityFactory;

/**
 * CFOP look-ups of ServiceCFOP and the CFOP the fiscal model gives an operation (UtilityCFOP), on
 * CFOPs with the unused suffix 991 stored for the test.
 */
public class ServiceCFOPTest {

    /**
     * The order fixes the ids: code i gets id 991901 + i, so 6991 at index 3 gets 991904, which
     * cfopByCode expects.
     */
    private static final String[] CODIGOS = {"1991", "2991", "5991", "6991", "7991", "8991"};

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Removing first clears rows left by a run that stopped before its AfterEach; such rows
        // would clash on the ids.
        remove();
        List<String> sql = new ArrayList<>();
        for (int i = 0; i < CODIGOS.length; i++) {
            sql.add("insert into cfop (id_cfop, codigo, descricao) values (" + (991901 + i) + ", '" + CODIGOS[i] + "', 'TESTE " + CODIGOS[i] + "')");
        }
        // All six inserts go in one TxService call, so they share one service transaction.
        TxService.sql(sql.toArray(new String[0]));
    }

    @AfterEach
    void remove() throws Exception {
        // The range covers exactly the six ids built in store.
        TxService.sql("delete from cfop where id_cfop between 991901 and 991906");
    }

    private static List<String> codigos(Collection c) {
        List<String> r = new ArrayList<>();
        for (Object o : c) {
            // Some look-ups return Cfop entities and others HashMap rows keyed by column alias, so
            // both shapes are read; any other element type fails the cast.
            r.add(o instanceof Cfop ? ((Cfop) o).getCodigo() : (String) ((HashMap) o).get("codigo"));
        }
        return r;
    }

    private static Object run(String metodo, String atributo, Object valor) throws ExceptionService {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute(atributo, valor);
        // The method argument is the name the service dispatches on, given as a ServiceCFOP
        // constant; the value goes under the one attribute name given.
        return new ServiceCFOP().execute(r, metodo);
    }

    @Test
    void codesAndDescriptionsOfEntriesOnly() throws Exception {
        // Direction 0 is passed as a short; the assertions show it selects the codes starting with
        // 1 and 2.
        Collection c = (Collection) run(ServiceCFOP.FIND_CODIGOS_DESCRICAO_CFOP, "entSai", (short) 0);
        List<String> cods = codigos(c);
        assertTrue(cods.containsAll(List.of("1991", "2991")));
        assertFalse(cods.contains("5991") || cods.contains("8991"));
        // Each row is a HashMap with codigo, descricao and identificador; identificador comes back
        // as a Long, hence 991901L.
        HashMap linha = (HashMap) c.stream().filter(o -> "1991".equals(((HashMap) o).get("codigo"))).findFirst().get();
        assertEquals("TESTE 1991", linha.get("descricao"));
        assertEquals(991901L, linha.get("identificador"));
    }

    @Test
    void cfopsOfExitsAndOfBothDirections() throws Exception {
        List<String> saidas = codigos((Collection) run(ServiceCFOP.FIND_CFOPS, "entSai", (short) 1));
        assertTrue(saidas.containsAll(List.of("5991", "6991", "7991")));
        assertFalse(saidas.contains("1991"));
        // A null direction takes every code, in code order.
        List<String> todos = codigos((Collection) run(ServiceCFOP.FIND_CFOPS, "entSai", null));
        // 1991 before 5991 checks the ordering, and 8991 checks that no direction filter applies.
        assertTrue(todos.indexOf("1991") < todos.indexOf("5991") && todos.contains("8991"));
    }

    @Test
    void cfopByCode() throws Exception {
        assertEquals(991904L, ((Cfop) run(ServiceCFOP.FIND_CFOP_POR_CODIGO, "codigo", "6991")).getIdentificador());
        // A code with no stored CFOP gives null rather than an exception.
        assertNull(run(ServiceCFOP.FIND_CFOP_POR_CODIGO, "codigo", "9991"));
    }

    @Test
    void cteCfopsStartWithOneTwoThreeFiveSixOrSeven() throws Exception {
        List<String> cte = codigos((Collection) run(ServiceCFOP.FIND_CFOP_CTE, "x", null));
        assertTrue(cte.containsAll(List.of("1991", "2991", "5991", "6991", "7991")));
        // 8991 is stored, but its leading digit is not one that the CTE look-up returns.
        assertFalse(cte.contains("8991"));
    }

    private static UnidadeFederativa uf(long id, String sigla) {
        UnidadeFederativa u = new UnidadeFederativa();
        u.setIdentificador(id);
        u.setSigla(sigla);
        return u;
    }

    private static ModeloFiscal modelo(String cfop, short tipoCfop) {
        ModeloFiscal m = new ModeloFiscal();
        m.setCfop(cfop);
        m.setTipoCfop(tipoCfop);
        return m;
    }

    private static String saida(UnidadeFederativa a, UnidadeFederativa b, ModeloFiscal m, EnumConstNFeIndicadorPresConsumidor ind) throws Exception {
        // The utility runs inside TxService.tx so it has the service transaction and session; a
        // null result would fail on getCodigo.
        return ((Cfop) TxService.tx(() -> CoreUtilityFactory.getUtilityCFOP().findCfopSaida(a, b, m, ind))).getCodigo();
    }

    private static String entrada(UnidadeFederativa a, UnidadeFederativa b, ModeloFiscal m) throws Exception {
        return ((Cfop) TxService.tx(() -> CoreUtilityFactory.getUtilityCFOP().findCfopEntrada(a, b, m))).getCodigo();
    }

    @Test
    void firstDigitFollowsDirectionStatesAndModelType() throws Exception {
        UnidadeFederativa mg = uf(31, "MG");
        UnidadeFederativa sp = uf(35, "SP");
        // The model gives only the last three digits; the utility picks the leading digit from the
        // direction, the two states and the model type.
        ModeloFiscal interno = modelo("991", ConstantsModeloFiscal.CFOP_INTERNO);
        assertEquals("5991", saida(mg, mg, interno, null));
        // Different states with a buyer who is not present turn the internal exit digit 5 into 6.
        assertEquals("6991", saida(mg, sp, interno, EnumConstNFeIndicadorPresConsumidor.NAO_PRESENCIAL_INTERNET));
        // A buyer present in the shop makes the sale internal whatever his state.
        assertEquals("5991", saida(mg, sp, interno, EnumConstNFeIndicadorPresConsumidor.OPERACAO_PRESENCIAL));
        // An export model gives 7 even with both parties in the same state.
        assertEquals("7991", saida(mg, mg, modelo("991", ConstantsModeloFiscal.CFOP_EXPORTACAO), null));
        assertEquals("1991", entrada(mg, mg, interno));
        assertEquals("2991", entrada(mg, sp, interno));
    }

    @Test
    void missingCfopFailsWithCfopNotFound() {
        UnidadeFederativa mg = uf(31, "MG");
        // An import model gives 3991, which is not stored.
        ExceptionService e = assertThrows(ExceptionService.class,
                () -> entrada(mg, mg, modelo("991", ConstantsModeloFiscal.CFOP_IMPORTACAO)));
        // The utility's failure reaches the caller wrapped in ExceptionService, with
        // ExceptionCFOPNotFound as its cause.
        assertInstanceOf(ExceptionCFOPNotFound.class, e.getCause());
        assertTrue(e.getCause().getMessage().contains("3991"));
    }
}
