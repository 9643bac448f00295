package selverio.service.impl.opcoesrelatorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static selverio.service.impl.spedpiscofins.SpedSql.find;
import static selverio.service.impl.spedpiscofins.SpedSql.sql;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Nodo;
import selverio.service.CoreRequestContext;
import selverio.start.MentorStart;

/**
 * The report options of a screen (nodo): its stored header, footer, last footer and summary
 * layouts become temporary files named in the parameters, beside the screen's own parameters.
 */
public class ServiceOpcoesRelatorioTest {

    /**
     * Children are deleted before their parents.
     */
    static final String[] REMOVE = {
        "delete from opcoes_rel_nodo_param where id_opcoes_relatorio_nodo = 971001",
        "delete from opcoes_relatorios_nodo where id_opcoes_relatorios_nodo = 971001",
        "delete from opcoes_relatorios where id_opcoes_relatorios = 971001",
        "delete from nodo where id_nodo = 971001"
    };

    @BeforeAll
    static void store() throws Exception {
        MentorStart.boot();
        // Clears rows left by an interrupted run before inserting the fixed ids.
        sql(REMOVE);
        // The screen parameter SUBREPORT_SUMARIO='X' shares its name with a layout key, so the
        // test can show that the stored layout SUM replaces it.
        sql("nodo|id_nodo=971001,descricao='LISTAGEM 971001',data_atualizacao=current_timestamp",
            "opcoes_relatorios|id_opcoes_relatorios=971001,descricao='OPCOES 971001',subreport_cabecalho='CAB',subreport_rodape='ROD',"
                + "subreport_last_rodape='ULT',subreport_sumario='SUM'",
            "opcoes_relatorios_nodo|id_opcoes_relatorios_nodo=971001,id_nodo=971001,id_opcoes_relatorio=971001",
            "opcoes_rel_nodo_param|id_opcoes_rel_nodo_param=971001,parametro='TITULO',valor_texto='VENDAS',id_opcoes_relatorio_nodo=971001",
            "opcoes_rel_nodo_param|id_opcoes_rel_nodo_param=971002,parametro='SUBREPORT_SUMARIO',valor_texto='X',id_opcoes_relatorio_nodo=971001");
    }

    @AfterAll
    static void remove() throws Exception {
        sql(REMOVE);
    }

    @Test
    void setarParametrosRelatorio() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        Map params = new HashMap();
        params.put("EMPRESA", "971001");
        r.setAttribute("params", params);
        r.setAttribute("nodo", find(Nodo.class, 971001L));
        r.setAttribute("isPaisagem", true);
        Map p = (Map) new ServiceOpcoesRelatorio().execute(r, ServiceOpcoesRelatorio.SETAR_PARAMETROS_RELATORIO);
        // The caller's map is filled in place; the screen's options win over the landscape flag, and the
        // layout keys overwrite a screen parameter of the same name; no no-data layout with a screen.
        assertEquals(params, p);
        assertEquals("971001|VENDAS|", p.get("EMPRESA") + "|" + p.get("TITULO") + "|" + p.get("SUB_REPORT_NO_DATA"));
        StringBuilder layouts = new StringBuilder();
        // Each layout key holds a temporary file path; reading the file back must give the stored
        // text.
        for (String k : new String[] {"SUBREPORT_CABECALHO", "SUBREPORT_RODAPE", "SUBREPORT_LAST_RODAPE", "SUBREPORT_SUMARIO"}) {
            layouts.append(new String(Files.readAllBytes(new File((String) p.get(k)).toPath()))).append(' ');
        }
        assertEquals("CAB ROD ULT SUM ", layouts.toString());
        // Seven keys: EMPRESA, TITULO, SUB_REPORT_NO_DATA and the four layout keys. Neither the
        // landscape flag nor the duplicate parameter adds a key of its own.
        assertEquals(7, p.size());
    }
}
