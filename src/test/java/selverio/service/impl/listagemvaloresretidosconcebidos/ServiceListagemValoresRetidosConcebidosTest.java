/*
 * Stores three titles, one settlement group liquidated on 10 March 2026 and one settlement per
 * title, then prints the retained-and-granted values listing for March through RelatorioTeste and
 * compares chosen fields of each row. Each test builds the full set of filters the service reads
 * on a CoreRequestContext. store clears and refills the rows before every test and remove deletes
 * them after, so both tests see the same data.
 */
package selverio.service.impl.listagemvaloresretidosconcebidos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.EmpresaFiscal;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * Values retained and granted on the settlements of March 2026: a receivable of 1,000.00 settled
 * with 5.00 interest and 16.50 PIS, another settled with none, and a payable with interest.
 */
public class ServiceListagemValoresRetidosConcebidosTest {

    /**
     * Column list shared by the three title inserts: pag_rec is 1 for the receivables 992901 and
     * 992902 and 0 for the payable 992903. valor is the face value the listing prints as
     * VALOR_TITULO.
     */
    private static final String TITULO = "insert into titulo (id_titulo, data_atualizacao, data_cadastro, data_emissao, pag_rec, valor, id_empresa, id_pessoa) values ";

    /**
     * Each settlement's valor is the face value plus its interest and PIS: 1000 + 5 + 16.5 =
     * 1021.5 for title 992901, 300 + 0 + 0 for 992902, and 200 + 10 = 210 for 992903.
     */
    private static final String BAIXA = "insert into baixa_titulo (id_baixa_titulo, valor, vr_juros, vr_pis, id_grupo_baixa, id_grupo_baixa_formas, id_titulo) values ";

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Runs the cleanup first, so rows left by an interrupted run cannot clash with the fixed
        // ids inserted below.
        remove();
        EmpresaFiscal.inserir();
        // All three settlements hang off the same group and group form, so the single liquidation
        // date of 10 March places every one of them inside the March window the tests ask for.
        TxService.sql(TITULO + "(992901, current_timestamp, '2026-02-10', '2026-02-10', 1, 1000, 992901, 992901)",
            TITULO + "(992902, current_timestamp, '2026-02-10', '2026-02-10', 1, 300, 992901, 992901)",
            TITULO + "(992903, current_timestamp, '2026-02-10', '2026-02-10', 0, 200, 992901, 992901)",
            "insert into grupo_de_baixa (id_grupo_de_baixa, data_atualizacao, data_cadastro, data_liquidacao, forma_pagamento, pagrec) values (992901, current_timestamp, '2026-03-10', '2026-03-10', 8, 1)",
            "insert into grupo_de_baixa_formas (id_grupo_de_baixa_formas, id_grupo_de_baixa) values (992901, 992901)",
            BAIXA + "(992901, 1021.5, 5, 16.5, 992901, 992901, 992901)",
            BAIXA + "(992902, 300, 0, 0, 992901, 992901, 992902)",
            BAIXA + "(992903, 210, 10, 0, 992901, 992901, 992903)");
    }

    @AfterEach
    void remove() throws Exception {
        // Deletes the settlements before the group rows and titles they name, and the company
        // last, which reverses store's insert order.
        TxService.sql("delete from baixa_titulo where id_baixa_titulo between 992901 and 992903",
            "delete from grupo_de_baixa_formas where id_grupo_de_baixa_formas = 992901",
            "delete from grupo_de_baixa where id_grupo_de_baixa = 992901",
            "delete from titulo where id_titulo between 992901 and 992903");
        EmpresaFiscal.remover();
    }

    @Test
    void receivablesWithInterestOrPis() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // Filter flags are shorts: 1 turns the liquidation-date and company range filters on,
        // while the person filter stays at 0 with an empty 0 to 0 range.
        r.setAttribute("FILTRAR_DATA_LIQUIDACAO", (short) 1);
        r.setAttribute("DATA_LIQUIDACAO_INICIAL", DateUtil.strToDate("01/03/2026"));
        r.setAttribute("DATA_LIQUIDACAO_FINAL", DateUtil.strToDate("31/03/2026"));
        r.setAttribute("FILTRAR_EMPRESA", (short) 1);
        r.setAttribute("EMPRESA_INICIAL", EmpresaFiscal.ID);
        r.setAttribute("EMPRESA_FINAL", EmpresaFiscal.ID);
        r.setAttribute("FILTRAR_PESSOA", (short) 0);
        r.setAttribute("PESSOA_INICIAL", 0L);
        r.setAttribute("PESSOA_FINAL", 0L);
        // TIPO_TITULO 1 asks for receivables, and the payable 992903 is absent from the expected
        // rows even though it was settled with 10.00 interest.
        r.setAttribute("TIPO_TITULO", (short) 1);
        r.setAttribute("ORDENACAO", (short) 0);
        // Every value kind except interest and PIS is switched off, and 992902, settled with
        // neither, does not appear in the expected result.
        for (String v : new String[] {"DATA_SERA_IMPRESSO", "VALORES_CONTRIBUICAO_SOCIAL", "VALORES_DESCONTOS", "VALORES_DESP_BANCARIAS_PAGAS", "VALORES_DESP_BANCARIAS_RECEBIDAS",
            "VALORES_AT_MONETARIA", "VALORES_COFINS", "VALORES_MULTA", "VALORES_ABATIMENTOS", "VALORES_DESPESA_CARTORIO", "VALOR_IR", "VALOR_TAXA_CARTAO"}) {
            r.setAttribute(v, (short) 0);
        }
        r.setAttribute("VALORES_JUROS", (short) 1);
        r.setAttribute("VALORES_PIS", (short) 1);
        r.setAttribute("PARAMETROS", new HashMap());
        // The expected row's fields are joined by '|'. VALOR_TITULO is the title's 1000, not the
        // settled 1021.5, shown beside its 5 interest and 16.5 PIS.
        assertEquals(List.of("992901|EMPRESA FISCAL LTDA|1000.0|5.0|16.5"), RelatorioTeste.executar("financeiro/listagemvaloresretidosconcebidos/LISTAGEM_VALORES_RETIDOS_CONCEBIDOS.jasper",
            () -> new ServiceListagemValoresRetidosConcebidos().execute(r, ServiceListagemValoresRetidosConcebidos.GERAR_LISTAGEM_VALORES_RETIDOS_CONCEBIDOS),
            "ID_TITULO", "PESSOA", "VALOR_TITULO", "VALOR_JUROS", "VALOR_PIS"));
    }

    /** With no value kind chosen, every receivable settled in March is listed. */
    @Test
    void noValueKindChosen() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("FILTRAR_DATA_LIQUIDACAO", (short) 1);
        r.setAttribute("DATA_LIQUIDACAO_INICIAL", DateUtil.strToDate("01/03/2026"));
        r.setAttribute("DATA_LIQUIDACAO_FINAL", DateUtil.strToDate("31/03/2026"));
        r.setAttribute("FILTRAR_EMPRESA", (short) 1);
        r.setAttribute("EMPRESA_INICIAL", EmpresaFiscal.ID);
        r.setAttribute("EMPRESA_FINAL", EmpresaFiscal.ID);
        r.setAttribute("PESSOA_INICIAL", 0L);
        r.setAttribute("PESSOA_FINAL", 0L);
        r.setAttribute("TIPO_TITULO", (short) 1);
        // Here the person flag and the ordering are zeroed in the loop together with every value
        // kind, interest and PIS included.
        for (String v : new String[] {"FILTRAR_PESSOA", "ORDENACAO", "DATA_SERA_IMPRESSO", "VALORES_CONTRIBUICAO_SOCIAL", "VALORES_DESCONTOS", "VALORES_DESP_BANCARIAS_PAGAS",
            "VALORES_DESP_BANCARIAS_RECEBIDAS", "VALORES_AT_MONETARIA", "VALORES_JUROS", "VALORES_PIS", "VALORES_COFINS", "VALORES_MULTA", "VALORES_ABATIMENTOS",
            "VALORES_DESPESA_CARTORIO", "VALOR_IR", "VALOR_TAXA_CARTAO"}) {
            r.setAttribute(v, (short) 0);
        }
        r.setAttribute("PARAMETROS", new HashMap());
        // 992902 now appears although it carried neither interest nor PIS, while the payable
        // 992903 stays out under TIPO_TITULO 1; both rows show face values, not settled amounts.
        assertEquals(List.of("992901|1000.0", "992902|300.0"), RelatorioTeste.executar("financeiro/listagemvaloresretidosconcebidos/LISTAGEM_VALORES_RETIDOS_CONCEBIDOS.jasper",
            () -> new ServiceListagemValoresRetidosConcebidos().execute(r, ServiceListagemValoresRetidosConcebidos.GERAR_LISTAGEM_VALORES_RETIDOS_CONCEBIDOS),
            "ID_TITULO", "VALOR_TITULO"));
    }
}
