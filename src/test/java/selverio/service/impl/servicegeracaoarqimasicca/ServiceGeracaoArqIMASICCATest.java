/*
 * Stores a company, a client with a billing unit, a supplier, two products (only one of which has
 * a defensivo row), and own and received notes. It then generates the company's IMA/SICCA file for
 * one month through ServiceGeracaoArqIMASICCA. Rows go in through SpedSql.sql as
 * table|column=value strings. remove deletes every id from 971800 to 971999 in the tables listed
 * in TABLES. The second test edits stored rows to check that missing required fields raise an
 * ExceptionService.
 */
package selverio.service.impl.servicegeracaoarqimasicca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The IMA/SICCA pesticide file: one line per pesticide item of the company's notes in the period,
 * own notes first, fields separated by ';'.
 */
public class ServiceGeracaoArqIMASICCATest {

    /**
     * Tables are listed children before parents, so each delete runs after the rows that reference
     * it are gone.
     */
    private static final String[] TABLES = {"item_nota_terceiros", "nota_terceiros", "item_nota_propria", "nota_propria", "modelo_fiscal",
        "natureza_operacao", "defensivo", "produto", "especie", "unidade_medida", "unidade_fat_forn", "fornecedor", "unidade_fat_cliente",
        "cliente", "empresa", "pessoa", "endereco", "complemento", "cidade", "uf"};

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleared first so that rows left by an interrupted run do not collide with the fixed ids.
        remove();
        SpedSql.sql("uf|id_uf=971801,cod_ibge='98',descricao='UF 9718',sigla='W8'",
            "cidade|id_cidade=971801,cod_ibge='97181',cod_ibge_completo='9718001',descricao='CIDADE 971801',id_uf=971801",
            "cidade|id_cidade=971802,cod_ibge='97182',cod_ibge_completo='9718002',descricao='CIDADE 971802',id_uf=971801",
            "complemento|id_complemento=971801,cnpj='97.180.100/0001-91'", "endereco|id_endereco=971801,id_cidade=971801",
            "pessoa|id_pessoa=971801,nome='EMPRESA 971801',id_complemento=971801,id_endereco=971801", "empresa|id_emp=971801,id_pessoa=971801",
            "complemento|id_complemento=971802,cnpj='971.802.000-72'", "endereco|id_endereco=971802,logradouro='Rua das Flores',id_cidade=971801",
            "pessoa|id_pessoa=971802,nome='Joao Agro',id_complemento=971802,id_endereco=971802",
            "cliente|id_cliente=971802,id_empresa=971801,id_pessoa=971802", "endereco|id_endereco=971803,id_cidade=971802",
            "unidade_fat_cliente|id_unidade_fat_cliente=971802,descricao='Fazenda Boa Vista',inscricao_estadual='001.971.802/0001',"
                + "id_cliente=971802,id_pessoa=971802,id_endereco=971803",
            "complemento|id_complemento=971804,cnpj='97180400000104'", "endereco|id_endereco=971804",
            "pessoa|id_pessoa=971804,nome='Fornecedor 971804',id_complemento=971804,id_endereco=971804",
            "fornecedor|id_fornecedor=971804,id_pessoa=971804", "unidade_fat_forn|id_unidade_fat_forn=971804,id_fornecedor=971804,id_pessoa=971804,id_endereco=971803",
            "especie|id_especie=971801,nome='ESPECIE 971801',id_empresa=971801", "unidade_medida|id_unidade_medida=971801,sigla='U9718'",
            "produto|id_produto=971801,nome='HERBICIDA 971801',id_empresa=971801,id_especie=971801,id_unidade_medida=971801",
            "produto|id_produto=971802,nome='ADUBO 971802',id_empresa=971801,id_especie=971801,id_unidade_medida=971801",
            "defensivo|id_defensivo=971801,nr_mapa='0971-8',embalagem='GL 5 L',id_produto=971801,id_empresa=971801",
            "natureza_operacao|id_natureza_operacao=971801,descricao='VENDA 971801',entrada_saida=1,id_empresa=971801",
            "modelo_fiscal|id_modelo_fiscal=971801,descricao='MODELO 971801',id_empresa=971801",
            "nota_propria|id_nota_propria=971801,numero_nota=971801,serie='1',id_empresa=971801,id_natureza_operacao=971801,"
                + "id_unidade_fat_cliente=971802,data_emissao='2026-11-10',data_entrada_saida='2026-11-11'",
            "item_nota_propria|id_item_nota_propria=971801,id_nota_fiscal_propria=971801,id_produto=971801,quantidade_total=12.5",
            "item_nota_propria|id_item_nota_propria=971802,id_nota_fiscal_propria=971801,id_produto=971802,quantidade_total=7",
            "nota_terceiros|id_nota_terceiros=971801,numero_nota=971811,serie='2',id_empresa=971801,id_unidade_fat_forn=971804,data_entrada_saida='2026-11-12'",
            "nota_terceiros|id_nota_terceiros=971802,numero_nota=971812,serie='2',id_empresa=971801,id_unidade_fat_forn=971804,data_entrada_saida='2026-12-01'",
            "item_nota_terceiros|id_item_nota_terceiros=971801,id_modelo_fiscal=971801,id_natureza_operacao=971801,id_nota_terceiros=971801,id_produto=971801,quantidade_total=3",
            "item_nota_terceiros|id_item_nota_terceiros=971802,id_modelo_fiscal=971801,id_natureza_operacao=971801,id_nota_terceiros=971802,id_produto=971801,quantidade_total=4");
    }

    @AfterEach
    void remove() throws Exception {
        // Builds one delete per table. The key column is id_ plus the table name, for example
        // id_nota_propria, except for empresa, whose key is id_emp.
        String[] sql = new String[TABLES.length];
        for (int i = 0; i < sql.length; i++) {
            String id = TABLES[i].equals("empresa") ? "id_emp" : "id_" + TABLES[i];
            sql[i] = "delete from " + TABLES[i] + " where " + id + " between 971800 and 971999";
        }
        SpedSql.sql(sql);
    }

    private Object gerar() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // The period covers the own note and the first received note; the second received note
        // falls after dataFinal.
        r.setAttribute("dataInicial", Date.valueOf("2026-11-01"));
        r.setAttribute("dataFinal", Date.valueOf("2026-11-30"));
        r.setAttribute("empresa", SpedSql.find(Empresa.class, 971801L));
        return new ServiceGeracaoArqIMASICCA().execute(r, ServiceGeracaoArqIMASICCA.GERAR_ARQUIVO_IMA_SICCA);
    }

    /**
     * Only the pesticide items of the period: the own note's sale with the client, its address and
     * its billing unit as the property, then the received note as an entry with the supplier.
     */
    @Test
    void gerarArquivoImaSICCA() throws Exception {
        // Product 971802 has no defensivo row, so its item produces no line. Fields are stripped
        // of punctuation and spaces and upper-cased: the MAPA number 0971-8 becomes 09718 and the
        // packing GL 5 L becomes GL5L. Quantities use a comma and four decimals, so 12.5 gives
        // 12,5000. City code 9718002 comes from endereco 971803, which both billing units use. The
        // received line leaves the address and property fields empty.
        assertEquals("97180100000191;SAIDA;971801;1;2026-11-11;JOAO AGRO;97180200072;RUA DAS FLORES;9718001;;FAZENDA BOA VISTA;0019718020001;9718002;09718;12,5000;GL5L\n"
            + "97180100000191;ENTRADA;971811;2;2026-11-12;FORNECEDOR 971804;97180400000104;;;;;;9718002;09718;3,0000;GL5L\n", gerar());
    }

    /**
     * A required field missing aborts the file: the MAPA number always, the client's address only
     * on a sale.
     */
    @Test
    void camposObrigatorios() throws Exception {
        // A blank street counts as missing, not only a null one.
        SpedSql.sql("update endereco set logradouro = '' where id_endereco = 971802");
        ExceptionService e = assertThrows(ExceptionService.class, this::gerar);
        // The ServiceFieldError is wrapped as the cause of the ExceptionService.
        assertInstanceOf(selverio.exceptions.ServiceFieldError.class, e.getCause());
        assertEquals("Primeiro, informe o Endereco do Cliente da Nota Própria: 971801!", e.getMessage());
        // Once entrada_saida is changed from 1 to 2, the blank street is no longer reported. With
        // no MAPA number, that field is now what stops the run.
        SpedSql.sql("update natureza_operacao set entrada_saida = 2 where id_natureza_operacao = 971801",
            "update defensivo set nr_mapa = null where id_defensivo = 971801");
        assertEquals("Primeiro, informe o Nr. de Registro Agrotóxico no MAPA dos Produtos da Nota Própria: 971801!",
            assertThrows(ExceptionService.class, this::gerar).getMessage());
    }
}
