/*
 * Checks the terminal's product lookups and its search for a consumption card's order. SETUP
 * stores one product that can be reached by auxiliary code, by id and by barcode. It has one
 * inactive and one active grade colour, plus a card and an order of the company with status 1.
 * Each lookup puts the typed code under produto and must return the active grade or null. The
 * order search must ignore the order until its status is set to 0.
 */
package selverio.service.impl.jaiaterminal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.GradeCor;
import selverio.model.vo.PedidoComercio;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Terminal product lookups on rows the test stores on the Firebird database set up by
 * scripts/setup-db.sh: a product with auxiliary code TSTJAIA, barcode 7890000099144, an inactive
 * grade and an active one.
 */
public class ServiceJaiaTerminalTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each statement of the sql list as a native update in the session that CoreBdUtil
         * provides, in list order, so CLEANUP's child-first order is kept. Each element is cast to
         * String, so any other type in the list throws ClassCastException.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            // Nothing to return; callers only need the statements run.
            return null;
        }
    }

    /**
     * Grade 991441 is inactive (ativo 0) and 991442 is active (ativo 1), each on its own colour of
     * the same product grid. The order has status 1 and is tied to card CARTAOJAIA.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991441, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991441, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991441, 1, current_date, 0, 'EMPRESA JAIA', 991441, 991441)",
        "insert into empresa (id_emp, id_pessoa) values (991441, 991441)",
        "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (991441, current_timestamp, current_date, 'ESPECIE JAIA', 991441)",
        "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (991441, current_timestamp, 'TJA')",
        "insert into cor (id_cor) values (991441)",
        "insert into cor (id_cor) values (991442)",
        "insert into produto (id_produto, aliquota_cide, ativo, codigo_auxiliar, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, "
            + "peso_unitario, id_empresa, id_especie, id_unidade_medida) values (991441, 0, 1, 'TSTJAIA', current_timestamp, current_date, 0, 'PRODUTO JAIA', 0, 0, 1, 991441, 991441, 991441)",
        "insert into codigo_barras (id_codigo_barras, codigo_barras, data_atualizacao, id_produto) values (991441, '7890000099144', current_timestamp, 991441)",
        "insert into produto_grade (id_produto_grade, data_atualizacao, data_cadastro, id_empresa, id_produto) values (991441, current_timestamp, current_date, 991441, 991441)",
        "insert into grade_cor (id_grade_cor, ativo, data_atualizacao, qtd_grade_rateio, id_cor, id_produto_grade) values (991441, 0, current_timestamp, 0, 991441, 991441)",
        "insert into grade_cor (id_grade_cor, ativo, data_atualizacao, qtd_grade_rateio, id_cor, id_produto_grade) values (991442, 1, current_timestamp, 0, 991442, 991441)",
        "insert into cartoes_consumo (id_cartoes_consumo, ativo, numero_cartao) values (991441, 1, 'CARTAOJAIA')",
        "insert into pedido_comercio (id_pedido_comercio, data_atualizacao, data_cadastro, data_emissao, perc_acrescimo, perc_desconto, valor_acrescimo, valor_desconto, "
            + "valor_total, valor_total_bruto, status_pedido, id_empresa, id_cartao_consumo) values (991441, current_timestamp, current_date, current_date, 0, 0, 0, 0, 9, 9, 1, 991441, 991441)"
    };

    /**
     * The order goes before the card, the grades before the grid and colours, the product before
     * the species and unit, and the company before the person, so no foreign key blocks a delete.
     * It also runs first in store() to clear what a failed run left.
     */
    private static final String[] CLEANUP = {
        "delete from pedido_comercio where id_pedido_comercio = 991441",
        "delete from cartoes_consumo where id_cartoes_consumo = 991441",
        "delete from grade_cor where id_grade_cor between 991441 and 991442",
        "delete from produto_grade where id_produto_grade = 991441",
        "delete from codigo_barras where id_codigo_barras = 991441",
        "delete from produto where id_produto = 991441",
        "delete from cor where id_cor between 991441 and 991442",
        "delete from unidade_medida where id_unidade_medida = 991441",
        "delete from especie where id_especie = 991441",
        "delete from empresa where id_emp = 991441",
        "delete from pessoa where id_pessoa = 991441",
        "delete from endereco where id_endereco = 991441",
        "delete from complemento where id_complemento = 991441"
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
    void findsTheActiveGradeByAuxiliaryCodeIdOrBarcode() throws Exception {
        // All three lookups pass over the inactive grade 991441 and return 991442.
        assertEquals(991442L, grade("TSTJAIA", ServiceJaiaTerminal.PESQUISAR_GRADE_COR_CODIGO_AUX_PRODUTO).getIdentificador());
        // The product id is passed as text, like the other codes.
        assertEquals(991442L, grade("991441", ServiceJaiaTerminal.PESQUISAR_GRADE_COR_ID_PRODUTO).getIdentificador());
        assertEquals(991442L, grade("7890000099144", ServiceJaiaTerminal.PESQUISAR_GRADE_COR_COD_BARRAS_PRODUTO).getIdentificador());
    }

    @Test
    void unknownOrNonNumericCodeGivesNoGrade() throws Exception {
        assertNull(grade("TSTJAIA-X", ServiceJaiaTerminal.PESQUISAR_GRADE_COR_CODIGO_AUX_PRODUTO));
        // A non-numeric text for the id lookup gives null rather than an error.
        assertNull(grade("ABC", ServiceJaiaTerminal.PESQUISAR_GRADE_COR_ID_PRODUTO));
        // With both grades inactive the barcode still exists, yet no grade comes back, so only
        // active grades are returned.
        sql(new String[]{"update grade_cor set ativo = 0 where id_grade_cor = 991442"});
        assertNull(grade("7890000099144", ServiceJaiaTerminal.PESQUISAR_GRADE_COR_COD_BARRAS_PRODUTO));
    }

    @Test
    void openOrderOfAConsumptionCardWithinTheCompany() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("cartao", "CARTAOJAIA");
        // The company is read by primary key through its DAO.
        request.setAttribute("empresa", CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOEmpresa(), 991441L));
        // With status 1, the order is not found.
        assertNull(new ServiceJaiaTerminal().execute(request, ServiceJaiaTerminal.PESQUISAR_PEDIDO_ABERTO_NR_CARTAO));
        // Once set to status 0, the same order is returned for the card and company.
        sql(new String[]{"update pedido_comercio set status_pedido = 0 where id_pedido_comercio = 991441"});
        assertEquals(991441L, ((PedidoComercio) new ServiceJaiaTerminal().execute(request, ServiceJaiaTerminal.PESQUISAR_PEDIDO_ABERTO_NR_CARTAO)).getIdentificador());
    }

    /**
     * Puts the code under produto for every lookup method and casts the result, which may be null.
     */
    private static GradeCor grade(String codigo, String metodo) throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("produto", codigo);
        return (GradeCor) new ServiceJaiaTerminal().execute(request, metodo);
    }

    private static void sql(String[] sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // List.of rejects null elements, so every statement must be a non-null string.
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
