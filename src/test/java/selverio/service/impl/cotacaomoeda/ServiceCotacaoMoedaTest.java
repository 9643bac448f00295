/*
 * Tests the currency quotation service against the database and a local Python HTTP server whose
 * series data each test sets. The helpers save currencies and quotations through CoreService and
 * record each saved object in stored. remove deletes those objects in reverse order after every
 * test. The FIND_ operations receive the Moeda entity under the attribute moeda, while the central
 * bank query receives only its id under idMoeda.
 */
package selverio.service.impl.cotacaomoeda;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import cotacaodolar.ClienteBCB;
import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.CotacaoMoeda;
import selverio.model.vo.Moeda;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Currency quotations stored on the Firebird database set up by scripts/setup-db.sh, read back
 * through the service's execute.
 */
public class ServiceCotacaoMoedaTest {

    /**
     * Holds every entity the helpers save, in save order. A quotation is always saved after its
     * currency, so deleting from the end removes quotations before the currency they point to.
     */
    private final List<Object> stored = new ArrayList<>();

    /**
     * The Python server process, shared by all tests of the class; boot starts it and stop
     * destroys it.
     */
    private static Process bcb;

    /** Starts the central bank's stand-in (stubs/bcb/bcb.py) and points ClienteBCB at it. */
    @BeforeAll
    static void boot() throws Exception {
        bcb = new ProcessBuilder("python3", "stubs/bcb/bcb.py", "8098").inheritIO().start();
        // Polls until the server accepts a TCP connection: at most 50 tries with 100 ms pauses,
        // about five seconds, leaving the loop at the first success.
        for (int i = 0; i < 50; i++) {
            try (Socket s = new Socket("127.0.0.1", 8098)) {
                break;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        // Points the central bank client at the local server's /sgs path, before
        // MentorStart.boot() and before any test query.
        System.setProperty(ClienteBCB.PROPRIEDADE_URL, "http://localhost:8098/sgs");
        MentorStart.boot();
    }

    @AfterAll
    static void stop() {
        bcb.destroy();
    }

    /**
     * Loads series data into the server: the JSON maps a series code to its entries, each with
     * data and valor. The last test relies on each post replacing what the server held before,
     * since after posting {} the same series makes the query fail.
     */
    private static void series(String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8098/dados").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }

    /**
     * The central bank query takes the currency id, not the entity, and returns the stored
     * quotation.
     */
    private static CotacaoMoeda consultar(Long idMoeda) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("idMoeda", idMoeda);
        return (CotacaoMoeda) new ServiceCotacaoMoeda().execute(r, ServiceCotacaoMoeda.CONSULTAR_COTACAO_MOEDA_BANCO_CENTRAL);
    }

    @AfterEach
    void remove() throws Exception {
        for (int i = stored.size() - 1; i >= 0; i--) {
            Object o = stored.get(i);
            CoreService.simpleDelete(o instanceof Moeda ? CoreDAOFactory.getInstance().getDAOMoeda()
                    : CoreDAOFactory.getInstance().getDAOCotacaoMoeda(), o);
        }
        stored.clear();
    }

    private Moeda moeda(String descricao, short preferencial) throws Exception {
        Moeda m = new Moeda();
        m.setDescricao(descricao);
        m.setDataCadastro(new Date());
        m.setPreferencial(preferencial);
        m = (Moeda) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOMoeda(), m);
        stored.add(m);
        return m;
    }

    /**
     * Uses one timestamp for both the quotation date and the register date, so the data argument
     * alone decides which quotation is latest.
     */
    private CotacaoMoeda cotacao(Moeda m, long data, double valor) throws Exception {
        CotacaoMoeda c = new CotacaoMoeda();
        c.setMoeda(m);
        c.setDataCotacao(new Date(data));
        c.setDataCadastro(new Date(data));
        c.setValor(valor);
        c = (CotacaoMoeda) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOCotacaoMoeda(), c);
        stored.add(c);
        return c;
    }

    private static CoreRequestContext request(Moeda m) {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("moeda", m);
        return r;
    }

    @Test
    void ultimaCotacaoIsTheLatestQuotationOfThatCurrency() throws Exception {
        // The dolar timestamps are one day (86,400,000 ms) apart and saved out of order: 5.35 has
        // the largest, so it must win over the later-saved 5.20. The euro quotation is later
        // still, so finding 5.35 shows the search is limited to the requested currency.
        Moeda dolar = moeda("DOLAR TESTE", (short) 0);
        Moeda euro = moeda("EURO TESTE", (short) 0);
        cotacao(dolar, 1764547200000L, 5.10);
        CotacaoMoeda ultima = cotacao(dolar, 1764720000000L, 5.35);
        cotacao(dolar, 1764633600000L, 5.20);
        cotacao(euro, 1764806400000L, 6.00);

        CotacaoMoeda found = (CotacaoMoeda) new ServiceCotacaoMoeda().execute(request(dolar), ServiceCotacaoMoeda.FIND_ULTIMA_COTACAO_MOEDA);
        assertEquals(ultima.getIdentificador(), found.getIdentificador());
        assertEquals(5.35, found.getValor(), 1e-9);

        // FIND_ALL returns the three dolar quotations newest first (5.35, 5.20, 5.10), so index 0
        // is the latest and index 2 the oldest.
        List<CotacaoMoeda> todas = (List<CotacaoMoeda>) new ServiceCotacaoMoeda().execute(request(dolar), ServiceCotacaoMoeda.FIND_ALL_COTACAO_MOEDA);
        assertEquals(3, todas.size());
        assertEquals(5.35, todas.get(0).getValor(), 1e-9);
        assertEquals(5.10, todas.get(2).getValor(), 1e-9);
    }

    @Test
    void ultimaCotacaoIsNullForACurrencyWithoutQuotations() throws Exception {
        Moeda semCotacao = moeda("SEM COTACAO TESTE", (short) 0);
        assertNull(new ServiceCotacaoMoeda().execute(request(semCotacao), ServiceCotacaoMoeda.FIND_ULTIMA_COTACAO_MOEDA));
    }

    @Test
    void anotherPreferentialCurrencyIsReported() throws Exception {
        // The preferential currency is saved but never queried; the query is made for the other
        // currency and answers true because a different currency holds the flag.
        moeda("PREFERENCIAL TESTE", (short) 1);
        Moeda outra = moeda("OUTRA TESTE", (short) 0);
        assertTrue((Boolean) new ServiceCotacaoMoeda().execute(request(outra), ServiceCotacaoMoeda.FIND_COTACAO_MOEDA_PREFERENCIAL));
    }

    @Test
    void consultarMoedaBancoCentralStoresTodaysQuotation() throws Exception {
        Moeda m = moeda("DOLAR BCB 981001", (short) 0);
        // The code is set after the first save, so the currency is saved again, and the re-saved
        // object replaces its slot in stored for remove to delete.
        m.setCodModedaBC(981001);
        m = (Moeda) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOMoeda(), m);
        stored.set(stored.size() - 1, m);
        // The stored value is the first entry's, read from text with a dot for thousands and a
        // comma for decimals: 1.234,5678 becomes 1234.5678.
        series("{\"981001\": [{\"data\": \"10/12/2026\", \"valor\": \"1.234,5678\"}, {\"data\": \"01/12/2026\", \"valor\": \"5,10\"}]}");
        CotacaoMoeda c = consultar(m.getIdentificador());
        stored.add(c);
        assertEquals(1234.5678, c.getValor(), 1e-9);
        // Compares only the yyyy-mm-dd text of java.sql.Date, so the quotation must be dated today
        // rather than with the series entry's date, whatever the time of day.
        assertEquals(new java.sql.Date(System.currentTimeMillis()).toString(), new java.sql.Date(c.getDataCotacao().getTime()).toString());

        // A second query on the same day updates that quotation.
        series("{\"981001\": [{\"data\": \"11/12/2026\", \"valor\": \"5,2\"}]}");
        CotacaoMoeda c2 = consultar(m.getIdentificador());
        // c2 is the same row as c, so it takes c's slot in stored instead of being added, and
        // remove deletes it once.
        stored.set(stored.size() - 1, c2);
        assertEquals(c.getIdentificador(), c2.getIdentificador());
        assertEquals(5.2, c2.getValor(), 1e-9);

        // A currency without its central bank code, and a series the bank does not hold, fail.
        Moeda semCodigo = moeda("SEM CODIGO BCB 981002", (short) 0);
        assertThrows(ExceptionService.class, () -> consultar(semCodigo.getIdentificador()));
        series("{}");
        // Copied to a local because m was reassigned above and the lambda can only capture an
        // effectively final variable.
        Long id = m.getIdentificador();
        assertThrows(ExceptionService.class, () -> consultar(id));
    }
}
