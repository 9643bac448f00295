package selverio.service.impl.controlecaixafiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.ControleCaixaFiscal;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Coupon totals of a cash control on rows the test stores on the Firebird database set up by
 * scripts/setup-db.sh: two fiscal coupons of 10 and 25 and a cancelled one of 100 in the control.
 */
public class ServiceControleCaixaFiscalTest {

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

    private static final String CUPOM_FISCAL = "insert into cupom_fiscal (id_cupom_fiscal, cancelado, data_atualizacao, valor_acrescimo, valor_cofins, valor_desconto, "
            + "valor_prev_impostos, valor_total, id_cupom) values ";

    private static final String[] SETUP = {
        "insert into controle_caixa_fiscal (id_controle_caixa_fiscal, data_abertura, data_atualizacao, valor_cartao_debito, valor_cheque_inf, valor_diferenca_dinheiro, "
            + "valor_dinheiro_inf, valor_reman_caixa, valor_suprimento, valor_tef_credito_inf) values (991471, current_timestamp, current_timestamp, 0, 0, 0, 0, 0, 0, 0)",
        "insert into cupom (id_cupom, data_emissao, nr_coo, id_controle_caixa_fiscal) values (991471, current_date, 1, 991471)",
        "insert into cupom (id_cupom, data_emissao, nr_coo, id_controle_caixa_fiscal) values (991472, current_date, 2, 991471)",
        "insert into cupom (id_cupom, data_emissao, nr_coo, id_controle_caixa_fiscal) values (991473, current_date, 3, 991471)",
        CUPOM_FISCAL + "(991471, 0, current_timestamp, 0, 0, 1, 0, 10, 991471)",
        CUPOM_FISCAL + "(991472, 0, current_timestamp, 2, 0, 0, 0, 25, 991472)",
        CUPOM_FISCAL + "(991473, 1, current_timestamp, 0, 0, 0, 0, 100, 991473)"
    };

    private static final String[] CLEANUP = {
        "delete from cupom_fiscal where id_cupom_fiscal between 991471 and 991473",
        "delete from cupom where id_cupom between 991471 and 991473",
        "delete from controle_caixa_fiscal where id_controle_caixa_fiscal = 991471"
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
    void totalsOfTheControlsCouponsLeaveCancelledOnesOut() throws Exception {
        CoreRequestContext carga = new CoreRequestContext();
        carga.setAttribute("classe", ControleCaixaFiscal.class);
        carga.setAttribute("id", 991471L);
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("controleCaixaFiscal", new ServiceSql().execute(carga, "carregar"));
        HashMap dados = (HashMap) new ServiceControleCaixaFiscal().execute(request, ServiceControleCaixaFiscal.FIND_DADOS_CUPOM_POR_CONTROLE_CAIXA);
        assertEquals(2L, ((Number) dados.get("quantidade")).longValue());
        assertEquals(35.0, ((Number) dados.get("valorTotal")).doubleValue(), 0.0001);
        assertEquals(1.0, ((Number) dados.get("valorDesconto")).doubleValue(), 0.0001);
        assertEquals(2.0, ((Number) dados.get("valorAcrescimo")).doubleValue(), 0.0001);
    }

    private static void sql(String[] sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
