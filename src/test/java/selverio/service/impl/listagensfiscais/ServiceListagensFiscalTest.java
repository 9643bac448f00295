/*
 * Exercises the fiscal listing methods of ServiceListagensFiscal against the notes that
 * NotasFiscais stores, with one test per method. Each test builds a March 2026 request with
 * request and passes it to listar, together with a method constant and a report template. It then
 * compares the expected strings, which give the named fields in order separated by "|", with what
 * comes back. The engine boots once per class. Notes are stored before each test and removed with
 * the company after it, so no test sees rows left by another.
 */
package selverio.service.impl.listagensfiscais;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.EmpresaFiscal;
import selverio.service.impl.cfop.NotasFiscais;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * The fiscal listings of March 2026 over the notes of {@link NotasFiscais}: the rows each listing
 * hands to its report.
 */
public class ServiceListagensFiscalTest {

    /**
     * Prefix shared by the listing templates; the two fiscal books sit under livrosfiscais instead
     * and spell out their full path.
     */
    private static final String LISTAGENS = "controladoria/gestaotributos/listagens/";

    @BeforeAll
    static void boot() {
        // Runs once, ahead of the first inserir, since storing notes needs the booted engine.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Fresh notes for every test, so a test that changes them cannot affect the next one.
        NotasFiscais.inserir();
    }

    @AfterEach
    void remove() throws Exception {
        // JUnit runs this even after a failed assertion, so the next test's inserir never meets
        // these notes.
        NotasFiscais.remover();
        EmpresaFiscal.remover();
    }

    /** A request for March 2026 with the given attributes: a name followed by a name is a flag set to 0. */
    private static CoreRequestContext request(Object... pares) throws Exception {
        // A new context per call, so attributes set for one listing never reach another.
        CoreRequestContext r = new CoreRequestContext();
        // Every listing here shares this March 2026 period; the document listing also sends its
        // own lowercase date keys.
        r.setAttribute("DATA_INICIAL", DateUtil.strToDate("01/03/2026"));
        r.setAttribute("DATA_FINAL", DateUtil.strToDate("31/03/2026"));
        r.setAttribute("PARAMETROS", new HashMap());
        // Walks pares left to right: a name takes the next element as its value only when that
        // element is not a String, so a String can never be a value and a trailing name always
        // becomes a flag. Example: "FOLHA", 1, "IMPRIMIR_NOME_CLIENTE", "IMPRIMIR_RESUMO_CFOP",
        // (short) 1 sets FOLHA to 1, IMPRIMIR_NOME_CLIENTE to 0 and IMPRIMIR_RESUMO_CFOP to 1.
        for (int i = 0; i < pares.length; i++) {
            String nome = (String) pares[i];
            // The bounds check comes first so the lookahead never reads past the array; the ++i
            // then skips the value it has just consumed.
            if (i + 1 < pares.length && !(pares[i + 1] instanceof String)) {
                r.setAttribute(nome, pares[++i]);
            } else {
                // Flags left bare are stored as a short 0, the same type as the (short) 1 the
                // tests pass to switch a flag on.
                r.setAttribute(nome, (short) 0);
            }
        }
        return r;
    }

    /**
     * Fields prefixed "P:" come after the row's own fields in the expected strings; they carry
     * values such as the company id that the tests' comments describe as printed in the title.
     */
    private static List<String> listar(String relatorio, String metodo, CoreRequestContext r, String... campos) throws Exception {
        // The service call is passed as a lambda, so RelatorioTeste decides when execute runs; r
        // is captured as built.
        return RelatorioTeste.executar(relatorio, () -> new ServiceListagensFiscal().execute(r, metodo), campos);
    }

    @Test
    void livroFiscalSaida() throws Exception {
        // Under the pair rule FOLHA is 1, and FILTRAR_NOTAS_FISCAIS, IMPRIMIR_RESUMO_CFOP and
        // IMPRIMIR_RESUMO_UF are 1, while IMPRIMIR_NOME_CLIENTE and every name after
        // IMPRIMIR_RESUMO_UF become 0. Expected: note 1501 of 1000 at 18% gives ICMS 180, and both
        // summaries repeat those totals.
        CoreRequestContext r = request("FOLHA", 1, "ID_EMPRESA", EmpresaFiscal.ID, "FILTRAR_NOTAS_FISCAIS", (short) 1, "IMPRIMIR_NOME_CLIENTE", "IMPRIMIR_RESUMO_CFOP", (short) 1,
            "IMPRIMIR_RESUMO_UF", (short) 1, "FILTRAR_SERIE", "FILTRAR_UF", "FILTRAR_MODELO_DOC_FISCAL", "FILTRAR_INCIDENCIA_ICMS", "FILTRAR_CFOP", "FILTRAR_CLIENTE",
            "FILTRAR_INCIDENCIA_IPI", "FILTRAR_PLANO_CONTA", "FILTRAR_CUPONS_FISCAIS", "FILTRAR_CTES", "FILTRAR_NFC_E");
        // The row, then the company and the summaries by CFOP and by UF printed in the title (the book's
        // VALOR_IPI_COMERCIO is the IPI of industry and commerce).
        assertEquals(List.of("1501|PARCEIRO FISCAL|5.929|QF|1000.0|1000.0|18.0|180.0|992901|[{VALOR_IPI_OUTROS=0.0, CODIGO_CFOP=5.929, VALOR_ICMS_OUTROS=0.0, ID_CFOP=992901, "
            + "VALOR_ICMS_TRIBUTADO=1000.0, VALOR_IPI_ISENTO=0.0, VALOR_ICMS=180.0, VALOR_IPI_TRIBUTADO=1000.0, VALOR_IPI_COMERCIO=50.0, VALOR_IPI_INDUSTRIA=50.0, VALOR_IPI_OBSERVACAO=0.0, "
            + "VALOR_ICMS_ST=0.0, VALOR_TOTAL=1000.0, VALOR_BC_ICMS_ST=0.0, VALOR_ICMS_ISENTO=0.0}]|[{VALOR_IPI_OUTROS=0.0, VALOR_ICMS_OUTROS=0.0, VALOR_ICMS_TRIBUTADO=1000.0, "
            + "VALOR_IPI_ISENTO=0.0, VALOR_ICMS=180.0, VALOR_IPI_TRIBUTADO=1000.0, VALOR_IPI_COMERCIO=50.0, VALOR_IPI_INDUSTRIA=50.0, VALOR_IPI_OBSERVACAO=0.0, VALOR_ICMS_ST=0.0, "
            + "VALOR_TOTAL=1000.0, SIGLA=QF, VALOR_BC_ICMS_ST=0.0, VALOR_ICMS_ISENTO=0.0}]"), listar("controladoria/gestaotributos/livrosfiscais/livrofiscalsaida/LIVRO_FISCAL_SAIDA.jasper",
            ServiceListagensFiscal.GERAR_LIVRO_FISCAL_SAIDA, r, "NUMERO_NOTA", "NOME_CLIENTE", "CODIGO_CFOP", "SIGLA", "VALOR_TOTAL", "VALOR_ICMS_TRIBUTADO", "ALIQUOTA_ICMS", "VALOR_ICMS",
            "P:ID_EMPRESA", "P:DADOS_CFOP", "P:DADOS_UF"));
    }

    @Test
    void livroFiscalEntrada() throws Exception {
        // IMPRIMIR_NOME_PESSOA, IMPRIMIR_ICMS_ST_CUSTO and all the filters become 0. Expected:
        // third-party note 777 of 500 at 12% gives ICMS 60, and its CFOP summary carries ID_CFOP
        // 992902 where the exit book had 992901.
        CoreRequestContext r = request("FOLHA", 1, "ID_EMPRESA", EmpresaFiscal.ID, "IMPRIMIR_NOME_PESSOA", "IMPRIMIR_RESUMO_CFOP", (short) 1, "IMPRIMIR_RESUMO_UF", (short) 1,
            "IMPRIMIR_ICMS_ST_CUSTO", "FILTRAR_UF", "FILTRAR_MODELO_DOC_FISCAL", "FILTRAR_INCIDENCIA_ICMS", "FILTRAR_CFOP", "FILTRAR_PESSOA", "FILTRAR_INCIDENCIA_IPI",
            "FILTRAR_PLANO_CONTA");
        // The row, then the company and the summaries by CFOP and by UF printed in the title.
        assertEquals(List.of("777|PARCEIRO FISCAL|1.929|QF|500.0|500.0|12.0|60.0|992901|[{VALOR_IPI_OUTROS=0.0, CODIGO_CFOP=1.929, VALOR_ICMS_OUTROS=0.0, ID_CFOP=992902, "
            + "VALOR_ICMS_TRIBUTADO=500.0, VALOR_IPI_ISENTO=0.0, VALOR_ICMS=60.0, IMPOSTO_CREDITADO=0.0, VALOR_IPI_TRIBUTADO=0.0, VALOR_IPI_INDUSTRIA=0.0, VALOR_IPI_OBSERVACAO=0.0, "
            + "VALOR_ICMS_ST=0.0, VALOR_TOTAL=500.0, VALOR_BC_ICMS_ST=0.0, VALOR_ICMS_ISENTO=0.0}]|[{VALOR_IPI_OUTROS=0.0, VALOR_ICMS_OUTROS=0.0, VALOR_ICMS_TRIBUTADO=500.0, "
            + "VALOR_IPI_ISENTO=0.0, VALOR_ICMS=60.0, IMPOSTO_CREDITADO=0.0, VALOR_IPI_TRIBUTADO=0.0, VALOR_IPI_INDUSTRIA=0.0, VALOR_IPI_OBSERVACAO=0.0, VALOR_ICMS_ST=0.0, "
            + "VALOR_TOTAL=500.0, SIGLA=QF, VALOR_BC_ICMS_ST=0.0, VALOR_ICMS_ISENTO=0.0}]"), listar("controladoria/gestaotributos/livrosfiscais/livrofiscalentrada/LIVRO_FISCAL_ENTRADA.jasper",
            ServiceListagensFiscal.GERAR_LIVRO_FISCAL_ENTRADA, r, "NUMERO_NOTA", "NOME_PESSOA", "CODIGO_CFOP", "SIGLA", "VALOR_TOTAL", "VALOR_ICMS_TRIBUTADO", "ALIQUOTA_ICMS", "VALOR_ICMS",
            "P:ID_EMPRESA", "P:DADOS_CFOP", "P:DADOS_UF"));
    }

    @Test
    void documentosFiscaisPorPeriodo() throws Exception {
        // Lowercase keys, separate from DATA_INICIAL and DATA_FINAL; only filtrarData and
        // filtrarEmpresa are on, the person and carrier ranges are 0 to 0, and
        // "transportadorIncial" is used as spelled.
        CoreRequestContext r = request("filtrarData", (short) 1, "dataInicial", DateUtil.strToDate("01/03/2026"), "dataFinal", DateUtil.strToDate("31/03/2026"),
            "filtrarSerie", "filtrarModeloDocFiscal", "filtrarPessoa", "idPessoaInicial", 0L, "idPessoaFinal", 0L, "filtrarEmpresa", (short) 1,
            "idEmpresaInicial", EmpresaFiscal.ID, "idEmpresaFinal", EmpresaFiscal.ID, "filtrarTransportador", "transportadorIncial", 0L, "transportadorFinal", 0L,
            "tipoDocumento", "imprimirRps", "compoeFluxoVenda", "imprimirNotasServico", "parametros", new HashMap());
        // A single row, note 777 of 500 with model 08 and the partner's CNPJ, although exit note
        // 1501 is stored too.
        assertEquals(List.of("777|PARCEIRO FISCAL|500.0|Q5|08|44.555.666/0001-72"), listar(LISTAGENS + "listagemdocumentosfiscaisporperiodo/LISTAGEM_DOC_FISCAIS_POR_PERIODO.jasper",
            ServiceListagensFiscal.GERAR_LISTAGEM_DOC_FISCAIS_POR_PERIODO, r, "NUMERO_NOTA", "NOME_FORNECEDOR_CLIENTE", "VALOR_TOTAL", "COD_MOD_DOC_FISCAL", "F_CODIGO_SITUACAO", "CPF_CNPJ"));
    }

    @Test
    void relacaoNcmFaturadosDipj() throws Exception {
        // Both ranges go in as lists holding one map each, with their bounds given as strings.
        HashMap ncm = new HashMap();
        ncm.put("NCM_INICIAL", "99299900");
        ncm.put("NCM_FINAL", "99299999");
        HashMap cfop = new HashMap();
        // Only note 1501 comes out: its NCM 99299911 lies between the NCM bounds and its CFOP
        // 5.929 lies between 5000 and 5999, while note 777's CFOP 1.929 does not.
        cfop.put("CFOP_INICIAL", "5000");
        cfop.put("CFOP_FINAL", "5999");
        // TIPO_RELATORIO is an int here, not the short the other tests pass, and EMPRESA is the
        // company object rather than an id.
        CoreRequestContext r = request("NCM", List.of(ncm), "CFOP", List.of(cfop), "TIPO_RELATORIO", 0, "EMPRESA", EmpresaFiscal.empresa());
        assertEquals(List.of("1501|99299911|5.929|1000.0|1000.0|180.0"), listar(LISTAGENS + "listagemrelacaoncmfaturadosdipj/LISTAGEM_RELACAO_NCM_FATURADOS_DIPJ.jasper",
            ServiceListagensFiscal.GERAR_LISTAGEM_RELACAO_NCM_FATURADOS_DIPJ, r, "NUMERO_NOTA", "CODIGO_NCM", "CODIGO_CFOP", "VALOR_CONTABIL", "VR_BC_ICMS", "VR_ICMS"));
    }

    @Test
    void movimentosCfop() throws Exception {
        // Only FILTRAR_DATA and FILTRAR_EMPRESA are on; every CFOP, product, nature and
        // classification option is 0. Both notes come back for product 92911, with
        // VALOR_PROD_SERVICO equal to VALOR_TOTAL.
        CoreRequestContext r = request("TIPO_RELATORIO", (short) 2, "FILTRAR_DATA", (short) 1, "FILTRAR_EMPRESA", (short) 1, "ID_EMPRESA_INICIAL", EmpresaFiscal.ID,
            "ID_EMPRESA_FINAL", EmpresaFiscal.ID, "FILTRAR_OPCOES_CFOP", "LISTAR_CFOP_DEVOL_VENDA", "LISTAR_CFOP_DEVOL_COMPRA", "LISTAR_CFOP_INDUSTR",
            "LISTAR_CFOP_RECEITA_VENDA", "FILTRAR_CFOP", "FILTRAR_PRODUTO", "ID_PRODUTO_INICIAL", 0L, "ID_PRODUTO_FINAL", 0L, "FILTRAR_NATUREZA_OPERACAO",
            "ID_NATUREZA_OPERACAO_INICIAL", 0L, "ID_NATUREZA_OPERACAO_FINAL", 0L, "FILTRAR_CLASSIFICAO_CLIENTE", "PARAMS", new HashMap());
        // Third-party entries, then own exits, by CFOP code; the type and company asked, printed in the title.
        assertEquals(List.of("777|1.929|PARCEIRO FISCAL|92911|500.0|60.0|500.0|2|992901", "1501|5.929|PARCEIRO FISCAL|92911|1000.0|180.0|1000.0|2|992901"),
            listar(LISTAGENS + "listagemmovimentoscfop/LISTAGEM_MOVIMENTOS_CFOP.jasper", ServiceListagensFiscal.GERAR_LISTAGEM_MOV_CFOP, r,
                "NUMERO_NOTA", "CODIGO_CFOP", "NOME", "ID_PRODUTO", "VALOR_TOTAL", "VALOR_ICMS", "VALOR_PROD_SERVICO", "P:TIPO_RELATORIO", "P:ID_EMPRESA_INICIAL"));
    }

    @Test
    void resumoPisCofins() throws Exception {
        // FILTRAR_NOTAS_PROPRIAS is on while FILTRAR_NOTAS_TERCEIROS and the other filters and
        // print options are 0, so only the own exit note 1501 appears.
        CoreRequestContext r = request("TIPO_RELATORIO", (short) 1, "FILTRAR_DATA", (short) 1, "FILTRAR_NOTAS_PROPRIAS", (short) 1, "FILTRAR_EMPRESA", (short) 1,
            "ID_EMPRESA_INICIAL", EmpresaFiscal.ID, "ID_EMPRESA_FINAL", EmpresaFiscal.ID, "FILTRAR_INC_PIS_COFINS", "ID_INC_PIS_COFINS_INICIAL", 0L,
            "ID_INC_PIS_COFINS_FINAL", 0L, "FILTRAR_MODELO_DOCUMENTO_FISCAL", "FILTRAR_CFOP", "FILTRAR_NOTAS_TERCEIROS", "FILTRAR_CUPONS_FISCAIS", "FILTRAR_RPS",
            "FILTRAR_CTE", "FILTRAR_NFCE", "IMPRIMIR_CFOP", "IMPRIMIR_DOCUMENTOS", "IMPRIMIR_ITENS", "QUEBRAR_PROSUTO_VINCULADO", "FILTRAR_CFOP_RECEITA_VENDA",
            "FILTRAR_CFOP_GERADOR_CREDITO", "FILTRAR_IMPOSTOS_MAIOR_ZERO");
        // PIS 16.5 and COFINS 76.0 are 1.65% and 7.6% of the 1000 total.
        assertEquals(List.of("Q1|5.929|1501|1000.0|16.5|76.0"), listar(LISTAGENS + "listagemresumopiscofins/LISTAGEM_RESUMO_PIS_COFINS.jasper",
            ServiceListagensFiscal.GERAR_LISTAGEM_RESUMO_PIS_COFINS, r, "COD_INC_PIS_COFINS", "CFOP", "NUMERO_DOC", "VALOR_TOTAL", "VALOR_PIS", "VALOR_COFINS"));
    }

    @Test
    void entradaSaidaUfPorGi() throws Exception {
        // ID_UF is given as a long id; EXIBIR_NOTAS_PROPRIAS is on and every break and display
        // option is 0. The row is own note 1501 with its city, ICMS incidence Q0, 1000 and 180.
        CoreRequestContext r = request("TIPO_RELATORIO", (short) 1, "FILTRAR_DATA", (short) 1, "ID_UF", 992901L, "FILTRAR_EMPRESA", (short) 1,
            "ID_EMPRESA_INICIAL", EmpresaFiscal.ID, "ID_EMPRESA_FINAL", EmpresaFiscal.ID, "EXIBIR_NOTAS_PROPRIAS", (short) 1, "EXIBIR_CTE", "EXIBIR_CUPONS",
            "QUEBRAR_CFOP", "QUEBRAR_CST", "QUEBRAR_CIDADE", "NAO_EXIBIR_UF_EMITENTE");
        assertEquals(List.of("1501|QF|CIDADE FISCAL|5.929|Q0|1000.0|180.0"), listar(LISTAGENS + "listagementradasaidaufporgi/LISTAGEM_ENTRADA_SAIDA_UF_POR_GI.jasper",
            ServiceListagensFiscal.GERAR_LISTAGEM_ENTRADA_SAIDA_UF_POR_GI, r, "NUMERO_NOTA", "UF", "CIDADE", "CFOP", "CODIGO_INC_ICMS", "VALOR_CONTABIL", "VALOR_ICMS"));
    }
}
