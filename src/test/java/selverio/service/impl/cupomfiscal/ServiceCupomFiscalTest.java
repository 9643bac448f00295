package selverio.service.impl.cupomfiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Cupom;
import selverio.model.vo.ImpressoraFiscal;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Coupons looked up by COO on rows the test stores on the Firebird database set up by
 * scripts/setup-db.sh: COO 10 was printed on two printers.
 */
public class ServiceCupomFiscalTest {

    /**
     * Runs the given statements inside the service transaction, or loads one entity by id.
     */
    public static class ServiceSql extends CoreService {

        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        public Object carregar(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().get((Class) r.getAttribute("classe"), (Long) r.getAttribute("id"));
        }
    }

    private static final String[] SETUP = {
        "insert into impressora_fiscal (id_impressora_fiscal, data_atualizacao, data_cadastro, descricao) values (991461, current_timestamp, current_date, 'ECF TESTE A')",
        "insert into impressora_fiscal (id_impressora_fiscal, data_atualizacao, data_cadastro, descricao) values (991462, current_timestamp, current_date, 'ECF TESTE B')",
        "insert into cupom (id_cupom, data_emissao, nr_coo, id_impressora_fiscal) values (991461, current_date, 10, 991461)",
        "insert into cupom (id_cupom, data_emissao, nr_coo, id_impressora_fiscal) values (991462, current_date, 10, 991462)",
        "insert into cupom (id_cupom, data_emissao, nr_coo, id_impressora_fiscal) values (991463, current_date, 11, 991461)"
    };

    private static final String[] CLEANUP = {
        "delete from cupom where id_cupom between 991461 and 991463",
        "delete from impressora_fiscal where id_impressora_fiscal between 991461 and 991462"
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

    @Test
    void couponIsTheOneWithTheCooOnThatPrinter() throws Exception {
        assertEquals(991462L, cupom(10L, 991462L).getIdentificador());
        assertEquals(991463L, cupom(11L, 991461L).getIdentificador());
        assertNull(cupom(11L, 991462L));
    }

    private static Cupom cupom(Long coo, Long idImpressora) throws Exception {
        CoreRequestContext carga = new CoreRequestContext();
        carga.setAttribute("classe", ImpressoraFiscal.class);
        carga.setAttribute("id", idImpressora);
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("nrCOO", coo);
        request.setAttribute("impressoraFiscal", new ServiceSql().execute(carga, "carregar"));
        return (Cupom) new ServiceCupomFiscal().execute(request, ServiceCupomFiscal.FIND_CUPOM_POR_COO_AND_IMPRESSORA_FISCAL);
    }

    private static void sql(String[] sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
