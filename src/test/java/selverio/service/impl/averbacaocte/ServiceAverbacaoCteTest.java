/*
 * Tests CT-e insurance registration against a local Python server. The server is started from
 * stubs/atm/atm.py on the port of the configured registration URL. boot() starts it and polls
 * until it accepts connections, then boots the application; stop() kills it after all tests. Each
 * test stores a company and two CT-e rows in SQL, plus their XML in the XML database: one CT-e has
 * an approval protocol and one has none. The test registers them and checks that the approved one
 * gets a protocol while the other is kept only as an error. remove() clears error records, then
 * SQL rows, then XML rows.
 */
package selverio.service.impl.averbacaocte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.touchcomp.basementorxml.database.XMLDatabase;
import com.touchcomp.basementorxml.model.XMLCTe;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.properties.LocalProperties;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * CT-e insurance registration against the AT&M stand-in (stubs/atm/atm.py, started here on the
 * port of url.averbacao.cte): the stored CT-e XML is sent as a cteProc and the answer recorded.
 */
public class ServiceAverbacaoCteTest {

    /**
     * Access keys of the two CT-e rows. store() gives CHAVE_OK an approval protocol and leaves
     * CHAVE_SEM_PROT without one.
     */
    private static final String CHAVE_OK = "31260312345678000190570010000998311000998319";
    private static final String CHAVE_SEM_PROT = "31260312345678000190570010000998321000998324";

    /**
     * Process handle of the local registration server, shared by boot() and stop().
     */
    private static Process atm;

    /**
     * Runs statements, or a query, inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Each string in the "sql" list runs as a native update on the current session, in list
         * order. The method returns null.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        /**
         * Error records point at CT-e 998831 and 998832, so remove() deletes them before CLEANUP
         * removes the cte rows.
         */
        public Object excluirErros(CoreRequestContext r) {
            CoreDAOFactory.getInstance().getDAOAverbacaoCte().deleteErrosPorCte(998831L);
            CoreDAOFactory.getInstance().getDAOAverbacaoCte().deleteErrosPorCte(998832L);
            return null;
        }

        /**
         * Rows with several columns come back from the native query as Object[]; a single-column
         * query yields the bare values.
         */
        public Object consultar(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().createNativeQuery((String) r.getAttribute("sql")).list();
        }
    }

    /**
     * Inserts run parent first: address records, person, company, billing options, then cte_info
     * (status 100) before the cte rows that reference it. E-mail on registration is switched off.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (998831, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (998831, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (998831, 1, current_date, 0, 'TRANSPORTADORA AVERBA', 998831, 998831)",
        "insert into empresa (id_emp, id_pessoa) values (998831, 998831)",
        "insert into opcoes_faturamento_transp (id_opcoes_faturamento_transp, criar_remetente_destinatario, enviar_email_averbacao, id_empresa) values (998831, 0, 0, 998831)",
        "insert into cte_info (id_cte_info, formato_impressao, status) values (998831, 1, 100)",
        "insert into cte_info (id_cte_info, formato_impressao, status) values (998832, 1, 100)",
        "insert into cte (id_cte, numero, serie, chave_cte, id_empresa, id_cte_info) values (998831, 998831, '1', '" + CHAVE_OK + "', 998831, 998831)",
        "insert into cte (id_cte, numero, serie, chave_cte, id_empresa, id_cte_info) values (998832, 998832, '1', '" + CHAVE_SEM_PROT + "', 998831, 998832)"
    };

    /**
     * Deletes run in reverse order of SETUP. Registrations go before the protocols they join to,
     * and protocols are found by prefix because their ids are generated.
     */
    private static final String[] CLEANUP = {
        "delete from averbacao_cte where id_cte in (998831, 998832)",
        // The stand-in's protocol numbers begin with the end of the access key.
        "delete from protocolo_averbacao where numero_protocolo starting with '" + CHAVE_OK.substring(30) + "'",
        "delete from cte where id_cte in (998831, 998832)",
        "delete from cte_info where id_cte_info in (998831, 998832)",
        "delete from opcoes_faturamento_transp where id_opcoes_faturamento_transp = 998831",
        "delete from empresa where id_emp = 998831",
        "delete from pessoa where id_pessoa = 998831",
        "delete from endereco where id_endereco = 998831",
        "delete from complemento where id_complemento = 998831"
    };

    @BeforeAll
    static void boot() throws Exception {
        // URL.getPort returns -1 when the configured URL has no explicit port, and that value
        // would then be passed to the server.
        int porta = new URL(LocalProperties.getInstance().getURLAverbacaoCte()).getPort();
        // inheritIO sends the server's output to the test console.
        atm = new ProcessBuilder("python3", "stubs/atm/atm.py", String.valueOf(porta)).inheritIO().start();
        // Tries up to 50 connections 100 ms apart, about 5 seconds. If none succeeds, the loop
        // just ends and the tests run anyway.
        for (int i = 0; i < 50; i++) {
            try (Socket s = new Socket("127.0.0.1", porta)) {
                break;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        MentorStart.boot();
    }

    @AfterAll
    static void stop() {
        atm.destroy();
    }

    @BeforeEach
    void store() throws Exception {
        remove();
        sql(SETUP);
        // The approved CT-e gets a protCTe with cStat 100 and a protocol number as its approval
        // content.
        xml(998831L, cte(CHAVE_OK, 998831), "<protCTe xmlns=\"http://www.portalfiscal.inf.br/cte\" versao=\"3.00\"><infProt><chCTe>" + CHAVE_OK
                + "</chCTe><cStat>100</cStat><nProt>131260000000001</nProt></infProt></protCTe>");
        xml(998832L, cte(CHAVE_SEM_PROT, 998832), null);
    }

    @AfterEach
    void remove() throws Exception {
        // Error records go first because they reference the CT-e rows removed by CLEANUP.
        new ServiceSql().execute(new CoreRequestContext(), "excluirErros");
        sql(CLEANUP);
        XMLDatabase.get().execute(s -> s.createQuery("delete from XMLCTe x where x.idCTe in (998831, 998832)").executeUpdate());
    }

    /**
     * Builds a minimal CT-e with Id "CTe" plus the key, series 1, the given number and an emitter
     * CNPJ.
     */
    private static String cte(String chave, long numero) {
        return "<CTe xmlns=\"http://www.portalfiscal.inf.br/cte\"><infCte versao=\"3.00\" Id=\"CTe" + chave + "\"><ide><serie>1</serie><nCT>"
                + numero + "</nCT></ide><emit><CNPJ>12345678000190</CNPJ></emit></infCte></CTe>";
    }

    private static void xml(Long idCte, String conteudo, String aprovacao) {
        XMLCTe x = new XMLCTe();
        x.setIdCTe(idCte);
        x.setConteudoXML(conteudo);
        x.setConteudoAprovacao(aprovacao);
        XMLDatabase.get().saveOrUpdate(x);
    }

    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    private static List consultar(String sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", sql);
        return (List) new ServiceSql().execute(r, "consultar");
    }

    @Test
    void approvedCteIsRegisteredAndARefusalStored() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("idInicial", 998831L);
        r.setAttribute("usuario", "usuario");
        r.setAttribute("senha", "senha");
        r.setAttribute("codAtm", "ATM01");
        new ServiceAverbacaoCte().execute(r, ServiceAverbacaoCte.AVERBAR_CTE);

        List averbadas = consultar("select a.num_doc, a.tipo_averbacao, p.numero_protocolo from averbacao_cte a"
                + " inner join protocolo_averbacao p on p.id_protocolo_averbacao = a.id_protocolo_averbacao where a.id_cte = 998831");
        // A single registration is expected for the approved CT-e. Its document number is the CT-e
        // number as text, and its type is 0.
        assertEquals(1, averbadas.size());
        Object[] a = (Object[]) averbadas.get(0);
        assertEquals("998831", a[0]);
        assertEquals((short) 0, ((Number) a[1]).shortValue());
        // The stored protocol begins with the key's tail from index 30, the same prefix CLEANUP
        // deletes by.
        assertTrue(((String) a[2]).startsWith(CHAVE_OK.substring(30)));

        // Without the approval the CT-e is refused: the refusal and its reason are kept.
        List erros = consultar("select d.codigo from erro_averbacao_cte e inner join averbacao_erro_averbacao ae on ae.id_erro_averbacao_cte = e.id_erro_averbacao_cte"
                + " inner join erro_detalhe_averbacao d on d.id_erro_detalhe = ae.id_erro_detalhe where e.id_cte = 998832");
        // The refused CT-e leaves exactly one error detail, code 903.
        assertEquals(Arrays.asList("903"), erros);
        assertEquals(0, consultar("select id_averbacao_cte from averbacao_cte where id_cte = 998832").size());
    }
}
