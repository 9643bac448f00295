package selverio.service.impl.cotacaomoeda;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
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

    private final List<Object> stored = new ArrayList<>();

    @BeforeAll
    static void boot() {
        MentorStart.boot();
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
        Moeda dolar = moeda("DOLAR TESTE", (short) 0);
        Moeda euro = moeda("EURO TESTE", (short) 0);
        cotacao(dolar, 1764547200000L, 5.10);
        CotacaoMoeda ultima = cotacao(dolar, 1764720000000L, 5.35);
        cotacao(dolar, 1764633600000L, 5.20);
        cotacao(euro, 1764806400000L, 6.00);

        CotacaoMoeda found = (CotacaoMoeda) new ServiceCotacaoMoeda().execute(request(dolar), ServiceCotacaoMoeda.FIND_ULTIMA_COTACAO_MOEDA);
        assertEquals(ultima.getIdentificador(), found.getIdentificador());
        assertEquals(5.35, found.getValor(), 1e-9);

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
        moeda("PREFERENCIAL TESTE", (short) 1);
        Moeda outra = moeda("OUTRA TESTE", (short) 0);
        assertTrue((Boolean) new ServiceCotacaoMoeda().execute(request(outra), ServiceCotacaoMoeda.FIND_COTACAO_MOEDA_PREFERENCIAL));
    }
}
