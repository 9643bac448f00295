/*
 * Before each test, the fiscal company from EmpresaFiscal is inserted. Then come the stock center,
 * species, unit, two NCMs, two products with grids and color grids, and three stock movements.
 * After each test these are deleted child first and the company is removed. The test exports one
 * NCM with a query date, a temp file and the company. It then reads the workbook with Apache POI:
 * the first sheet row by row over eleven columns, the second only by its row count.
 */
package selverio.service.impl.exportdadosestoquencmrestituicao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.EmpresaFiscal;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;

/**
 * Stock export by NCM on 10 March 2026: product 92901 (NCM 99299901, bar code 7890000092901) with
 * an entry of 10 at 5.00 and an exit of 4; product 92902, of another NCM, is left out.
 */
public class ServiceExportDadosEstNCMRestTest {

    /**
     * Prefix of a stock-movement insert. entrada_saida 0 marks an entry and 1 an exit, matching
     * the entry of 10 and exit of 4 rows below.
     */
    private static final String GRADE_ITEM = "insert into grade_item_nota_propria (id_grade_item_nota_propria, data_entrada_saida, entrada_saida, movimentacao_fisica, "
        + "quantidade, valor_custo, id_centro_estoque, id_empresa, id_grade_cor) values ";

    /**
     * Prefix of a product insert. Its last five values are company, species, unit, NCM and
     * auxiliary code.
     */
    private static final String PRODUTO = "insert into produto (id_produto, aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, "
        + "peso_embalagem, peso_unitario, id_empresa, id_especie, id_unidade_medida, id_ncm, codigo_auxiliar) values ";

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clears leftovers of an aborted run before inserting fixed ids.
        remove();
        // The company goes in before every row that carries a company id.
        EmpresaFiscal.inserir();
        // Product 92901's color grid gets the entry of 10 at cost 5 and the exit of 4 at cost 6;
        // the expected average stays 5.0, so the exit's cost does not change it. Product 92902's
        // entry of 3 is under the second NCM.
        TxService.sql(
            "insert into centro_estoque (id_centro_estoque, capacidade_peso, capacidade_volume, data_atualizacao, data_cadastro, descricao, id_empresa, tipo_centro_estoque, "
                + "tipo_sintetico_analitico, codigo, tipo_disponibilidade, tipo_est_proprio_terceiros) values (992901, 0, 0, current_timestamp, current_date, 'FISCAL', 992901, 0, 1, '01', 1, 1)",
            "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (992901, current_timestamp, current_date, 'ESPECIE FISCAL', 992901)",
            "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (992901, current_timestamp, 'QFU')",
            "insert into ncm (id_ncm, codigo) values (992901, '99299901')",
            "insert into ncm (id_ncm, codigo) values (992902, '99299902')",
            "insert into cor (id_cor) values (992901)",
            PRODUTO + "(92901, 0, 1, current_timestamp, current_date, 0, 'PRODUTO NCM UM', 0, 0, 1, 992901, 992901, 992901, 992901, 'AUX1')",
            PRODUTO + "(92902, 0, 1, current_timestamp, current_date, 0, 'PRODUTO NCM DOIS', 0, 0, 1, 992901, 992901, 992901, 992902, 'AUX2')",
            "insert into codigo_barras (id_codigo_barras, codigo_barras, id_produto) values (992901, '7890000092901', 92901)",
            "insert into produto_grade (id_produto_grade, data_atualizacao, data_cadastro, id_empresa, id_produto) values (992901, current_timestamp, current_date, 992901, 92901)",
            "insert into produto_grade (id_produto_grade, data_atualizacao, data_cadastro, id_empresa, id_produto) values (992902, current_timestamp, current_date, 992901, 92902)",
            "insert into grade_cor (id_grade_cor, data_atualizacao, qtd_grade_rateio, id_cor, id_produto_grade) values (992901, current_timestamp, 0, 992901, 992901)",
            "insert into grade_cor (id_grade_cor, data_atualizacao, qtd_grade_rateio, id_cor, id_produto_grade) values (992902, current_timestamp, 0, 992901, 992902)",
            GRADE_ITEM + "(992901, '2026-03-01', 0, 1, 10, 5, 992901, 992901, 992901)",
            GRADE_ITEM + "(992902, '2026-03-05', 1, 1, 4, 6, 992901, 992901, 992901)",
            GRADE_ITEM + "(992903, '2026-03-01', 0, 1, 3, 2, 992901, 992901, 992902)");
    }

    @AfterEach
    void remove() throws Exception {
        // Movements go before color grids, grids before products, and products before the NCM,
        // unit, species and stock center. Any saldo_est_proprio rows of the two products are
        // cleared as well, although setup inserts none.
        TxService.sql("delete from grade_item_nota_propria where id_grade_item_nota_propria between 992901 and 992903",
            "delete from saldo_est_proprio where id_produto in (92901, 92902)",
            "delete from grade_cor where id_grade_cor in (992901, 992902)",
            "delete from produto_grade where id_produto_grade in (992901, 992902)",
            "delete from codigo_barras where id_codigo_barras = 992901",
            "delete from produto where id_produto in (92901, 92902)",
            "delete from cor where id_cor = 992901",
            "delete from ncm where id_ncm in (992901, 992902)",
            "delete from unidade_medida where id_unidade_medida = 992901",
            "delete from especie where id_especie = 992901",
            "delete from centro_estoque where id_centro_estoque = 992901");
        // The company is removed last, after every row that points at it.
        EmpresaFiscal.remover();
    }

    @Test
    void stockOfTheNcm() throws Exception {
        File arquivo = File.createTempFile("estoque", ".xls");
        CoreRequestContext r = new CoreRequestContext();
        // Both movements fall before this query date, so both count toward the stock.
        r.setAttribute("dataConsultaEstoque", new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2026-03-10"));
        // Only the first NCM is requested, so product 92902 must not appear.
        r.setAttribute("ncms", List.of("99299901"));
        r.setAttribute("file", arquivo);
        r.setAttribute("empresa", EmpresaFiscal.empresa());
        new ServiceExportDadosEstNCMRest().execute(r, ServiceExportDadosEstNCMRest.EXPORTAR_DADOS_ESTOQUE_NCM_REST);
        List<List<String>> linhas = new ArrayList<>();
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(arquivo))) {
            for (Row row : wb.getSheetAt(0)) {
                List<String> l = new ArrayList<>();
                // A fixed eleven columns are read, matching the header. A missing cell becomes
                // null instead of throwing.
                for (int i = 0; i < 11; i++) {
                    Cell c = row.getCell(i);
                    // Cell.toString renders numeric cells as doubles, hence "92901.0" and "6.0" in
                    // the expected row.
                    l.add(c == null ? null : c.toString());
                }
                linhas.add(l);
            }
            assertEquals(1, wb.getSheetAt(1).getPhysicalNumberOfRows());
        }
        // Deleted before the assertions so a failing test does not leave the file behind.
        arquivo.delete();
        // One header row plus one data row: product 92902 is left out.
        assertEquals(2, linhas.size());
        // The header is matched cell by cell, so reordering columns breaks the test. The data
        // row's value is the 6 remaining units times 5.0, which is 30.0.
        assertEquals(List.of("ID_PRODUTO", "COD_AUX_PRODUTO", "PRODUTO", "UN", "NCM", "CODIGO_BARRAS", "QUANTIDADE", "VALOR", "VALOR_MEDIO", "VALOR_ST", "VALOR_ICMS"), linhas.get(0));
        // 10 - 4 at the average entry price of 5.00; no third-party entry, so no ST or ICMS share.
        assertEquals(List.of("92901.0", "AUX1", "PRODUTO NCM UM", "QFU", "99299901", "7890000092901", "6.0", "30.0", "5.0", "0.0", "0.0"), linhas.get(1));
    }
}
