/*
 * Checks the report of service-order diagnoses grouped by diagnosis type. store builds one product
 * in sub-species 963301, two service orders on its colour grid, two diagnosis types, and two
 * diagnoses with three diagnosis items. The test then runs the report job and compares the rows of
 * the compiled report. CLEANUP runs before and after each test, children first.
 */
package selverio.service.impl.diagnosticoos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * Diagnoses of made-to-order service orders stored on Firebird, listed by diagnosis type with the
 * counts and shares the listing computes.
 */
public class ServiceDiagnosticoOSTest {

    private static final String[] CLEANUP = {
        "delete from item_diagnostico_os where id_item_diagnostico_os between 963301 and 963303",
        "delete from diagnostico_os where id_diagnostico_os in (963301, 963302)",
        "delete from tipo_diagnostico_os where id_tipo_diagnostico_os in (963301, 963302)",
        "delete from os_producao_sob_enc where id_os_sob_enc in (963301, 963302)",
        "delete from grade_cor where id_grade_cor = 963301",
        "delete from produto_grade where id_produto_grade = 963301",
        "delete from produto where id_produto = 963301",
        "delete from cor where id_cor = 963301",
        "delete from unidade_medida where id_unidade_medida = 963301",
        "delete from sub_especie where id_sub_especie = 963301",
        "delete from especie where id_especie = 963301",
        "delete from empresa where id_emp = 963301",
        "delete from pessoa where id_pessoa = 963301",
        "delete from endereco where id_endereco = 963301",
        "delete from complemento where id_complemento = 963301"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Each spec is a table name followed by comma-separated column=value pairs, listed so that
        // a row comes after the rows it points to.
        SpedSql.sql(CLEANUP);
        // Prefix for the three diagnosis items. Items 963301 and 963302 are of type 963301, one on
        // each diagnosis. Item 963303, on diagnosis 963302, is of type 963302 and names grid
        // colour 963301.
        String item = "item_diagnostico_os|id_item_diagnostico_os=";
        SpedSql.sql("complemento|id_complemento=963301", "endereco|id_endereco=963301",
            "pessoa|id_pessoa=963301,nome='EMPRESA W3D DIAG',id_complemento=963301,id_endereco=963301",
            "empresa|id_emp=963301,id_pessoa=963301",
            "especie|id_especie=963301,nome='ESPECIE W3D',id_empresa=963301",
            "sub_especie|id_sub_especie=963301,nome='SUB W3D',id_especie=963301",
            "unidade_medida|id_unidade_medida=963301,sigla='W3D'",
            "cor|id_cor=963301",
            "produto|id_produto=963301,nome='BOMBA W3D',ativo=1,id_empresa=963301,id_especie=963301,id_sub_especie=963301,id_unidade_medida=963301",
            "produto_grade|id_produto_grade=963301,id_empresa=963301,id_produto=963301",
            "grade_cor|id_grade_cor=963301,id_cor=963301,id_produto_grade=963301",
            "os_producao_sob_enc|id_os_sob_enc=963301,id_grade_cor=963301",
            "os_producao_sob_enc|id_os_sob_enc=963302,id_grade_cor=963301",
            "tipo_diagnostico_os|id_tipo_diagnostico_os=963301,tipo_diagnostico=0,descricao='AJUSTE W3D',data_atualizacao=current_timestamp",
            "tipo_diagnostico_os|id_tipo_diagnostico_os=963302,tipo_diagnostico=1,descricao='PECA W3D',data_atualizacao=current_timestamp",
            "diagnostico_os|id_diagnostico_os=963301,id_os_prod_sob_encomenda=963301,data_diagnostico='2026-03-05',data_atualizacao=current_timestamp,id_empresa=963301",
            "diagnostico_os|id_diagnostico_os=963302,id_os_prod_sob_encomenda=963302,data_diagnostico='2026-03-06',data_atualizacao=current_timestamp,id_empresa=963301",
            item + "963301,id_diagnostico_os=963301,id_tipo_diagnostico_os=963301",
            item + "963302,id_diagnostico_os=963302,id_tipo_diagnostico_os=963301",
            item + "963303,id_diagnostico_os=963302,id_tipo_diagnostico_os=963302,id_grade_cor=963301");
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
    }

    @Test
    void diagnosesCountedByType() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        for (String f : new String[] {"FILTRAR_DATA", "FILTRAR_DATA_CADASTRO", "FILTRAR_DATA_PREV_INICIO", "FILTRAR_DATA_PREV_FECH", "FILTRAR_DATA_FECH",
            "FILTRAR_TIPO_DIAGNOSTICO", "FILTRAR_ESPECIE"}) {
            // Every filter is switched off with 0 except the sub-species one, whose range 963301
            // to 963301 takes in just the fixture product.
            r.setAttribute(f, (short) 0);
        }
        r.setAttribute("FILTRAR_SUBESPECIE", (short) 1);
        r.setAttribute("ID_SUBESPECIE_INICIAL", 963301L);
        r.setAttribute("ID_SUBESPECIE_FINAL", 963301L);
        // Each expected string is one report row holding TIPO_DIAGNOSTICO, DIAGNOSTICO,
        // TOTAL_DIAGNOSTICO, PERC_ATEND_TIPO_DIAGNOSTICO and TOTAL_PRODUTO, joined by |. Type
        // 963301 holds 2 of the 3 items, so 2 / 3 = 0.666…, and its row appears twice. Type 963302
        // holds 1 of 3, or 0.333…, and only it counts a product, 1.
        r.setAttribute("PARAMS", new HashMap());
        // Two process diagnoses of one type, one material diagnosis naming the product.
        assertEquals(List.of("0|AJUSTE W3D|2|0.6666666666666666|", "0|AJUSTE W3D|2|0.6666666666666666|", "1|PECA W3D|1|0.3333333333333333|1"),
            RelatorioTeste.executar("manufatura/sobencomenda/assistenciatecnica/relatorios/listagemassistenciaportipodiagnostico/LISTAGEM_ASSISTENCIA_POR_TIPO_DIAGNOSTICO.jasper",
                () -> new ServiceDiagnosticoOS().execute(r, ServiceDiagnosticoOS.GERAR_RELATORIO_ASSISTENCIA_TIPO_DIAGNOSTICO),
                "TIPO_DIAGNOSTICO", "DIAGNOSTICO", "TOTAL_DIAGNOSTICO", "PERC_ATEND_TIPO_DIAGNOSTICO", "TOTAL_PRODUTO"));
    }
}
