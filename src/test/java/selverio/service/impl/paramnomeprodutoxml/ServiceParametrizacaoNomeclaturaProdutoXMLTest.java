/*
 * Checks the lookup of the product description that a customer's XML carries. Parametrization
 * 967101 belongs to customer 967101, and 967102 has no customer. Each has one item for product
 * 967101 with a different description. Customer 967102 has no parametrization of its own, so it
 * gets the general one. Rows are written with SpedSql in its "table|column=value,..." form, and
 * cleanup passes plain delete statements to the same method.
 */
package selverio.service.impl.paramnomeprodutoxml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Cliente;
import selverio.model.vo.Produto;
import selverio.service.CoreRequestContext;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The product name a customer's XML carries: the customer's own parametrization first, else the
 * one for any customer, else none.
 */
public class ServiceParametrizacaoNomeclaturaProdutoXMLTest {

    /**
     * Parametrization 967102 is inserted without id_cliente, which is what makes it the general
     * one. Both headers are inserted before their items.
     */
    private static final String[] SETUP = {
        "complemento|id_complemento=967101", "endereco|id_endereco=967101",
        "pessoa|id_pessoa=967101,nome='EMPRESA XML 967',id_complemento=967101,id_endereco=967101",
        "pessoa|id_pessoa=967102,nome='CLIENTE XML 967',id_complemento=967101,id_endereco=967101",
        "empresa|id_emp=967101,id_pessoa=967101",
        "cliente|id_cliente=967101,id_empresa=967101,id_pessoa=967101",
        "cliente|id_cliente=967102,id_empresa=967101,id_pessoa=967102",
        "unidade_medida|id_unidade_medida=967101,sigla='U967',descricao='UNIDADE 967'",
        "especie|id_especie=967101,nome='ESPECIE 967',id_empresa=967101",
        "produto|id_produto=967101,nome='PRODUTO 967',id_empresa=967101,id_especie=967101,id_unidade_medida=967101",
        "param_nomeclatura_produto_xml|id_param_nomeclatu_produto_xml=967101,id_cliente=967101",
        "param_nomeclatura_produto_xml|id_param_nomeclatu_produto_xml=967102",
        "item_param_nomec_produ_xml|id_item_param_nomec_produ_xml=967102,id_param_nomec_produto_xml=967102,id_produto=967101,descricao='NOME GERAL 967'",
        "item_param_nomec_produ_xml|id_item_param_nomec_produ_xml=967101,id_param_nomec_produto_xml=967101,id_produto=967101,descricao='NOME DO CLIENTE 967'"
    };

    private static final String[] CLEANUP = {
        "delete from item_param_nomec_produ_xml where id_item_param_nomec_produ_xml in (967101, 967102)",
        "delete from param_nomeclatura_produto_xml where id_param_nomeclatu_produto_xml in (967101, 967102)",
        "delete from produto where id_produto = 967101", "delete from especie where id_especie = 967101",
        "delete from unidade_medida where id_unidade_medida = 967101", "delete from cliente where id_cliente in (967101, 967102)",
        "delete from empresa where id_emp = 967101", "delete from pessoa where id_pessoa in (967101, 967102)",
        "delete from endereco where id_endereco = 967101", "delete from complemento where id_complemento = 967101"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        SpedSql.sql(CLEANUP);
        SpedSql.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
    }

    /**
     * Loads the given customer and product 967101 and returns the service result as an Object, so
     * it can be compared with a String or with null.
     */
    private static Object descricao(long cliente) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("cliente", SpedSql.find(Cliente.class, cliente));
        r.setAttribute("produto", SpedSql.find(Produto.class, 967101L));
        return new ServiceParametrizacaoNomeclaturaProdutoXML().execute(r, ServiceParametrizacaoNomeclaturaProdutoXML.FIND_DESCRICAO_PRODUTO_XML_POR_CLIENTE_AND_PRODUTO);
    }

    @Test
    void customerNameFirstThenGeneralThenNone() throws Exception {
        assertEquals("NOME DO CLIENTE 967", descricao(967101L));
        assertEquals("NOME GERAL 967", descricao(967102L));
        // Only the general item is removed; its header 967102 stays. This shows that a header with
        // no item for the product gives null.
        SpedSql.sql("delete from item_param_nomec_produ_xml where id_item_param_nomec_produ_xml = 967102");
        assertEquals(null, descricao(967102L));
    }
}
