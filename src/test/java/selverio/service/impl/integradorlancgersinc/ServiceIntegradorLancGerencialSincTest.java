/*
 * Runs one full sync round on a single database that acts as both sender and receiver.
 * FIND_LANCAMENTOS_ENVIO returns JSON with one log per day, each holding that day's entries for
 * the company found by CNPJ. PROCESSAR_LANCAMENTOS_RECEBIDOS stores those entries again with
 * id_lanc_origem pointing at the sent ones, and returns a reply. SALVAR_LOGS_SINCRONIZACAO_RETORNO
 * stores that reply's counts on the sender's log. The calls must run in this order, since each one
 * uses the output of the one before.
 */
package selverio.service.impl.integradorlancgersinc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.touchcomp.basementortools.tools.json.ToolJson;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.TxService;
import selverio.service.impl.integradorlancgersinc.vo.LogLancGerencialTemp;
import selverio.start.MentorStart;

/**
 * One round of the management entries' sync between two bases (here both are this database): the
 * sender's entries of one day for a company CNPJ, the receiver storing them as entries of their
 * origin, the sender storing the receiver's counts, after which nothing is left to send.
 */
public class ServiceIntegradorLancGerencialSincTest {

    /**
     * The company's CNPJ, used both to look the company up and to key the sync log rows.
     */
    private static final String CNPJ = "99283100000191";
    /**
     * The column list shared by the two management entries; each SETUP row appends its own values.
     */
    private static final String LANC = "insert into lancamento_ctb_gerencial (id_lancamento_ctb_gerencial, data_atualizacao, data_cadastro, deb_cred, gerado,"
            + " historico, prov_realizado, tipo_lancamento, valor, id_empresa, id_plano_conta_gerencial) values ";

    /**
     * Two entries on the same day for the same management account: 300 with deb_cred 1 and 45 with
     * deb_cred 0. Both were last updated a minute before the current time.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao, cnpj) values (992831, current_timestamp, '" + CNPJ + "')",
        "insert into endereco (id_endereco, bairro, cep, numero) values (992831, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (992831, 1, current_date, 0, 'EMPRESA SINC', 992831, 992831)",
        "insert into empresa (id_emp, id_pessoa) values (992831, 992831)",
        "insert into plano_conta_gerencial (id_plano_conta_gerencial, codigo, data_cadastro, descricao) values (992831, '990000000002831', current_date, 'RECEITA SINC')",
        LANC + "(992831, dateadd(-1 minute to current_timestamp), '2026-02-10', 1, 0, 'VENDA', 0, 0, 300, 992831, 992831)",
        LANC + "(992832, dateadd(-1 minute to current_timestamp), '2026-02-10', 0, 0, 'FRETE', 0, 0, 45, 992831, 992831)"
    };

    /**
     * Also deletes every management entry of the company, which takes in the copies the receiver
     * stores with id_lanc_origem set. Log item rows are deleted before their log rows.
     */
    private static final String[] CLEANUP = {
        "delete from log_rec_lanc_ctb_gerencial_lanc where id_log_rec_lanc_ctb_gerencial in (select id_log_rec_lanc_ctb_gerencial from log_rec_lanc_ctb_gerencial where id_empresa = 992831)",
        "delete from log_rec_lanc_ctb_gerencial where id_empresa = 992831",
        "delete from log_sinc_lanc_ctb_gerencial where cnpj_empresa = '" + CNPJ + "'",
        "delete from lancamento_ctb_gerencial where id_empresa = 992831",
        "delete from plano_conta_gerencial where id_plano_conta_gerencial = 992831",
        "delete from empresa where id_emp = 992831",
        "delete from pessoa where id_pessoa = 992831",
        "delete from endereco where id_endereco = 992831",
        "delete from complemento where id_complemento = 992831"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        TxService.sql(CLEANUP);
        TxService.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        TxService.sql(CLEANUP);
    }

    @Test
    void sincronizaOsLancamentosDeUmDia() throws Exception {
        // The sender's side: the company's entries to send, as a JSON string.
        String envio = (String) executar(ServiceIntegradorLancGerencialSinc.FIND_LANCAMENTOS_ENVIO, "cnpjEmpresa", CNPJ);
        List<LogLancGerencialTemp> logs = ToolJson.readJsonList(envio, LogLancGerencialTemp.class);
        // Both entries share one day, so a single log holds them both.
        assertEquals(1, logs.size());
        assertEquals(2, logs.get(0).getLancamentos().size());
        // The account travels as its code text, not as its id.
        assertEquals("990000000002831", logs.get(0).getLancamentos().get(0).getPlanoContaGerencial());

        // The same JSON is fed to the receiver, and the returned string is the reply that the
        // sender stores later.
        String retorno = (String) executar(ServiceIntegradorLancGerencialSinc.PROCESSAR_LANCAMENTOS_RECEBIDOS, "lancamentos", envio);
        // Only the received copies have id_lanc_origem set. Ordering by it puts the copy of 992831
        // (300) before the copy of 992832 (45).
        List<Object[]> recebidos = (List<Object[]>) TxService.tx(() -> CoreBdUtil.getInstance().getSession().createNativeQuery(
                "select id_lanc_origem, valor, deb_cred from lancamento_ctb_gerencial where id_empresa = 992831 and id_lanc_origem is not null order by id_lanc_origem").list());
        assertEquals(2, recebidos.size());
        assertEquals(992831L, ((Number) recebidos.get(0)[0]).longValue());
        assertEquals(300.0, ((Number) recebidos.get(0)[1]).doubleValue(), 0.001);
        assertEquals(45.0, ((Number) recebidos.get(1)[1]).doubleValue(), 0.001);

        CoreRequestContext r = new CoreRequestContext();
        // The reply goes in as dados, with the CNPJ naming which sender log to update.
        r.setAttribute("dados", retorno);
        r.setAttribute("cnpjEmpresa", CNPJ);
        new ServiceIntegradorLancGerencialSinc().execute(r, ServiceIntegradorLancGerencialSinc.SALVAR_LOGS_SINCRONIZACAO_RETORNO);
        // The log now records 2 entries, matching the two that were received.
        assertEquals(2, ((Number) TxService.tx(() -> CoreBdUtil.getInstance().getSession().createNativeQuery(
                "select nr_lancamentos from log_sinc_lanc_ctb_gerencial where cnpj_empresa = '" + CNPJ + "'").uniqueResult())).intValue());
        // Counts confirmed and nothing changed since: nothing to send.
        assertTrue(ToolJson.readJsonList((String) executar(ServiceIntegradorLancGerencialSinc.FIND_LANCAMENTOS_ENVIO, "cnpjEmpresa", CNPJ),
                LogLancGerencialTemp.class).isEmpty());
        // An entry of an account the receiver lacks is refused.
        assertThrows(ExceptionService.class, () -> executar(ServiceIntegradorLancGerencialSinc.PROCESSAR_LANCAMENTOS_RECEBIDOS, "lancamentos",
                envio.replace("990000000002831", "990000000002839")));
    }

    /**
     * Builds a request with one attribute and runs the named service method, without TxService.tx.
     */
    private static Object executar(String metodo, String atributo, Object valor) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute(atributo, valor);
        return new ServiceIntegradorLancGerencialSinc().execute(r, metodo);
    }
}
