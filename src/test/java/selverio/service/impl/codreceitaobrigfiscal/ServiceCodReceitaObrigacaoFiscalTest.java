/*
 * Tests that ServiceCodReceitaObrigacaoFiscal filters a state's revenue codes by active flag and
 * apuration type. Before each test, a state with id 991931 is stored, along with three codes and
 * the link rows that tie each code to it. After each test, the links are deleted first, then the
 * codes, then the state. codigos loads the state entity, puts it into the request together with
 * the type, and returns the code strings of the result.
 */
package selverio.service.impl.codreceitaobrigfiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.CodigoReceitaObrigacaoFiscal;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;

/**
 * Revenue codes of a state's tax obligation: of three stored codes of state ZD only the active
 * one of the asked apuration type is given.
 */
public class ServiceCodReceitaObrigacaoFiscalTest {

    /**
     * Shared insert prefix. The values supply the id, the active flag (1 or 0), the code text,
     * both dates and the apuration type, in that order.
     */
    private static final String COD = "insert into cod_receita_obrig_fiscal (id_cod_receita_obrig_fiscal, ativo, codigo, data_atualizacao, data_cadastro, tipo_apuracao) values ";

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        remove();
        // Code 0991 is active with type 0, code 0992 is inactive with type 0, and code 0993 is
        // active with type 1. This gives each type exactly one active code to expect.
        TxService.sql(
            "insert into uf (id_uf, data_atualizacao, cod_ibge, descricao, perc_fundo_pobreza, sigla) values (991931, current_timestamp, '94', 'UF TESTE D', 0, 'ZD')",
            COD + "(991931, 1, '0991', current_timestamp, current_date, 0)",
            COD + "(991932, 0, '0992', current_timestamp, current_date, 0)",
            COD + "(991933, 1, '0993', current_timestamp, current_date, 1)",
            "insert into uf_cod_rec_obrig_fiscal (id_cod_receita_obrig_fiscal, id_uf) values (991931, 991931)",
            "insert into uf_cod_rec_obrig_fiscal (id_cod_receita_obrig_fiscal, id_uf) values (991932, 991931)",
            "insert into uf_cod_rec_obrig_fiscal (id_cod_receita_obrig_fiscal, id_uf) values (991933, 991931)");
    }

    @AfterEach
    void remove() throws Exception {
        // Link rows come out first because they hold the ids of both the codes and the state.
        TxService.sql("delete from uf_cod_rec_obrig_fiscal where id_uf = 991931",
            "delete from cod_receita_obrig_fiscal where id_cod_receita_obrig_fiscal between 991931 and 991933",
            "delete from uf where id_uf = 991931");
    }

    private static List<String> codigos(short tipo) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // Reads state 991931 through the Hibernate session inside TxService.tx, so the job
        // receives a mapped UnidadeFederativa rather than a bare id.
        r.setAttribute("uf", TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(UnidadeFederativa.class, 991931L)));
        r.setAttribute("tipoApuracao", tipo);
        List<String> cods = new ArrayList<>();
        for (Object o : (List) new ServiceCodReceitaObrigacaoFiscal().execute(r, ServiceCodReceitaObrigacaoFiscal.FIND_COD_RECEITA_OBRIG_FISCAL_POR_UF)) {
            cods.add(((CodigoReceitaObrigacaoFiscal) o).getCodigo());
        }
        return cods;
    }

    @Test
    void activeCodesOfTheStateAndApurationType() throws Exception {
        // For type 0, the inactive 0992 is left out and only 0991 remains. For type 1, the single
        // matching code is 0993.
        assertEquals(List.of("0991"), codigos((short) 0));
        assertEquals(List.of("0993"), codigos((short) 1));
    }
}
