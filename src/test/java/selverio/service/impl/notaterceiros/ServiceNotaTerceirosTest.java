/*
 * Seeds one company with two electronic third-party notes and a paper note, then checks two
 * queries of ServiceNotaTerceiros: the unmanifested electronic notes in entry order, and one
 * product's last purchase costs with and without a company filter. Every statement runs through
 * the nested ServiceSql, which takes the list stored under the "sql" attribute. CLEANUP runs
 * before SETUP and again after each test, so each test starts from the same rows even after an
 * aborted run. The rows the cost test adds are removed by the same CLEANUP.
 */
package selverio.service.impl.notaterceiros;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Third-party notes stored on Firebird: the electronic ones without a recipient manifest event.
 */
public class ServiceNotaTerceirosTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Each entry is cast to String and run as a native update in the order given; a failing
         * statement throws, and the later ones do not run.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }
    }

    /**
     * Prefix for the note inserts in SETUP; each tuple appended to it must give its values in this
     * column order.
     */
    private static final String NOTA = "insert into nota_terceiros (id_nota_terceiros, data_atualizacao, data_cadastro, data_competencia, "
            + "data_entrada_saida, numero_nota, chave_nfe, id_empresa) values ";

    /**
     * Rows go in dependency order: complemento and endereco before the pessoa that names them,
     * pessoa before empresa, and empresa before its notes. Note 970962 enters a day before 970961,
     * so an oldest-first listing puts 970962 first.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (970961, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (970961, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (970961, 1, current_date, 0, 'EMPRESA TERCEIROS', 970961, 970961)",
        "insert into empresa (id_emp, id_pessoa) values (970961, 970961)",
        NOTA + "(970961, current_timestamp, current_date, current_date, '2026-03-02', 21, '31260300000000000000550010000000211000000021', 970961)",
        NOTA + "(970962, current_timestamp, current_date, current_date, '2026-03-01', 22, '31260300000000000000550010000000221000000022', 970961)",
        // A paper note has no access key and cannot be manifested.
        NOTA + "(970963, current_timestamp, current_date, current_date, '2026-03-01', 23, null, 970961)"
    };

    /**
     * Purchases of one product: 12.50 on 2 March and 10.00 on 1 March in the company, 15.00 on
     * 3 March in a second company, and an item without value.
     */
    private static final String[][] COMPRAS = {
        {"complemento", "id_complemento, data_atualizacao", "970962, current_timestamp"},
        {"pessoa", "id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco", "970962, 1, current_date, 0, 'FILIAL TERCEIROS', 970962, 970961"},
        {"empresa", "id_emp, id_pessoa", "970962, 970962"},
        {"especie", "id_especie, data_atualizacao, data_cadastro, nome, id_empresa", "970961, current_timestamp, current_date, 'ESPECIE TERCEIROS', 970961"},
        {"unidade_medida", "id_unidade_medida, data_atualizacao, sigla", "970961, current_timestamp, 'UTR'"},
        {"produto", "id_produto, ativo, data_atualizacao, data_cadastro, nome, id_empresa, id_especie, id_unidade_medida", "970961, 1, current_timestamp, current_date, 'PRODUTO TERCEIROS', 970961, 970961, 970961"},
        {"natureza_operacao", "id_natureza_operacao, ativo, data_atualizacao, data_cadastro, descricao, entrada_saida, serie, id_empresa", "970961, 1, current_timestamp, current_date, 'COMPRA TERCEIROS', 0, '1', 970961"},
        {"modelo_fiscal", "id_modelo_fiscal, ativo, cfop, data_cadastro, descricao, id_empresa", "970961, 1, '102', current_date, 'MODELO TERCEIROS', 970961"},
        {"nota_terceiros", "id_nota_terceiros, data_atualizacao, data_cadastro, data_competencia, data_entrada_saida, numero_nota, id_empresa", "970964, current_timestamp, current_date, current_date, '2026-03-03', 24, 970962"}
    };

    /**
     * Builds a table, columns and values triple for one item of product 970961, always item number
     * 1 with quantity and conversion factor 1. For example, item(970962, 970962, 10.0) yields the
     * values 970962, 1, 1, 1, 10.0, 970962, 970961, 970961, 970961.
     */
    private static String[] item(int id, int nota, double valor) {
        return new String[]{"item_nota_terceiros", "id_item_nota_terceiros, numero_item, quantidade_total, fator_conversao, valor_unitario, id_nota_terceiros, id_produto, "
            + "id_modelo_fiscal, id_natureza_operacao", id + ", 1, 1, 1, " + valor + ", " + nota + ", 970961, 970961, 970961"};
    }

    /**
     * Children are deleted before parents: items before their notes, and the second company's note
     * and the product chain before the second company. SETUP's notes go before the first company.
     * A delete that matches no row removes nothing, which lets this list also run before SETUP.
     */
    private static final String[] CLEANUP = {
        "delete from item_nota_terceiros where id_item_nota_terceiros between 970961 and 970964",
        "delete from nota_terceiros where id_nota_terceiros = 970964",
        "delete from modelo_fiscal where id_modelo_fiscal = 970961",
        "delete from natureza_operacao where id_natureza_operacao = 970961",
        "delete from produto where id_produto = 970961",
        "delete from unidade_medida where id_unidade_medida = 970961",
        "delete from especie where id_especie = 970961",
        "delete from empresa where id_emp = 970962",
        "delete from pessoa where id_pessoa = 970962",
        "delete from complemento where id_complemento = 970962",
        "delete from nota_terceiros where id_nota_terceiros between 970961 and 970963",
        "delete from empresa where id_emp = 970961",
        "delete from pessoa where id_pessoa = 970961",
        "delete from endereco where id_endereco = 970961",
        "delete from complemento where id_complemento = 970961"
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

    /**
     * Puts the statements as one list under the "sql" attribute and runs executarSql through the
     * service's execute, so a single call runs them all.
     */
    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    /**
     * The product's last purchase costs, latest first: in every company, or in the one asked for;
     * an item without value is left out.
     */
    @Test
    void lastPurchaseCostsOfTheProductLatestFirst() throws Exception {
        List<String> sql = new ArrayList<>();
        List<String[]> linhas = new ArrayList<>(Arrays.asList(COMPRAS));
        // Item 970961 costs 12.5 on note 970961 and item 970962 costs 10.0 on the earlier note
        // 970962. Item 970963 costs 15.0 on the second company's note 970964, which has the latest
        // entry date. Item 970964 is 0.0 on the paper note 970963.
        linhas.addAll(Arrays.asList(item(970961, 970961, 12.5), item(970962, 970962, 10.0), item(970963, 970964, 15.0), item(970964, 970963, 0.0)));
        for (String[] l : linhas) {
            sql.add(selverio.service.impl.nfesefaz.ServiceSefazNFeTest.linha(l));
        }
        sql(sql.toArray(new String[0]));
        CoreRequestContext r = new CoreRequestContext().setAttribute("ID_PRODUTO", 970961L);
        // With only the product set, every company counts, latest entry first: 15.0, 12.5, 10.0;
        // the 0.0 item is absent.
        assertEquals(Arrays.asList(15.0, 12.5, 10.0), custos(new ServiceNotaTerceiros().execute(r, ServiceNotaTerceiros.FIND_ULT_PRECOS_CUSTOS_PRODUTOS_IND_EMP)));
        // The same context is reused, so this call sees both the product and the company; company
        // 970961 keeps 12.5 and 10.0 and drops the second company's 15.0.
        r.setAttribute("ID_EMPRESA", 970961L);
        List l = (List) new ServiceNotaTerceiros().execute(r, ServiceNotaTerceiros.FIND_ULT_PRECOS_CUSTOS_PRODUTOS);
        assertEquals(Arrays.asList(12.5, 10.0), custos(l));
        // The first row belongs to note 970961, numbered 21; the expected value boxes to Integer,
        // so a Long 21 in the map would not be equal.
        assertEquals(21, ((java.util.Map) l.get(0)).get("NUMERO_NOTA"));
    }

    /**
     * Collects ULT_VALOR_CUSTO from each row map, keeping the order the service returned.
     */
    private static List<Object> custos(Object l) {
        List<Object> c = new ArrayList<>();
        for (Object m : (List) l) {
            c.add(((java.util.Map) m).get("ULT_VALOR_CUSTO"));
        }
        return c;
    }

    @Test
    void electronicNotesWithoutManifestOldestFirst() throws Exception {
        // The query reads every stored note, so only the fixture ids 970961 to 970963 are kept.
        // Paper note 970963 must be absent, and 970962, which entered earlier, must precede
        // 970961.
        List found = (List) new ServiceNotaTerceiros().execute(new CoreRequestContext(), ServiceNotaTerceiros.FIND_NOTAS_NAO_MANIFESTADAS);
        List<Long> ids = new ArrayList<>();
        for (Object o : found) {
            Long id = ((NotaFiscalTerceiros) o).getIdentificador();
            if (id >= 970961L && id <= 970963L) {
                ids.add(id);
            }
        }
        assertEquals(Arrays.asList(970962L, 970961L), ids);
    }
}
