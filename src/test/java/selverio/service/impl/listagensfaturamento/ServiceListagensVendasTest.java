/*
 * Stores a company with three CT-e and three own sale notes once for the class, then runs sales
 * and CT-e listing services by their job codes and prints each result with RelatorioTeste. Stored
 * rows are written as table|column=value strings, several per entry joined by ';'. boot splits and
 * deduplicates them and hands them to SpedSql.sql, and remover deletes every table's ids in
 * 987001–987999, both before setup and after all tests. pedido derives the screen's filters per
 * key, so each test names only the filter to turn on and overrides a few keys with setAttribute.
 * Empty-selection tests filter on id 991599, which no stored row carries.
 */
package selverio.service.impl.listagensfaturamento;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.model.vo.RotaLeituraAtivos;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.listagemclientessemgiro.ServiceListagemClientesSemGiro;
import selverio.service.impl.listagemcteporcidade.ServiceListagemCtePorCidade;
import selverio.service.impl.listagemcteporfatura.ServiceListagemCtePorFatura;
import selverio.service.impl.listagemcteporrepresentante.ServiceListagemCtePorRepresentante;
import selverio.service.impl.listagemcteporuf.ServiceListagemCtePorUf;
import selverio.service.impl.pedido.ServicePedido;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.service.impl.rotaentregaprodutos.ServiceRotaEntregaProdutos;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * The sales and CT-e listings run through the services' execute with every filter the screen
 * sends: their queries resolve on the mapping and database, and a company or representative range
 * that holds nothing gives a report without rows; on the rows stored here they list what their
 * queries select.
 */
public class ServiceListagensVendasTest {

    /**
     * Company 987001 in city A (UF K8). CT-e (taker 987002 in city A, sender in city A, recipient
     * in city B of UF K9, representative 987005, invoice 987001 with title 987001): 987001 number 2
     * authorized (100.00, ICMS 12.00, NF-e 5501), 987002 number 1 authorized (50.00, ICMS 6.00),
     * 987003 number 3 cancelled (70.00). Own sale notes (CFOP 5.987, situation '07'): 101 of
     * 10/02 to client A (product A 2 for 100.00, product B 1 for 30.00), 102 of 20/02 to client A
     * (product A 3 for 150.00), 103 of 15/03 to client B (product A 1 for 40.00).
     */
    private static final String[] DADOS = {
        "uf|id_uf=987001,cod_ibge='61',descricao='UF 987 A',sigla='K8'", "uf|id_uf=987002,cod_ibge='62',descricao='UF 987 B',sigla='K9'",
        "cidade|id_cidade=987001,descricao='CIDADE 987 A',id_uf=987001", "cidade|id_cidade=987002,descricao='CIDADE 987 B',id_uf=987002",
        "endereco|id_endereco=987001,id_cidade=987001", "endereco|id_endereco=987002,id_cidade=987002",
        "complemento|id_complemento=987001", pessoa(987001, "EMPRESA 987", 1), "empresa|id_emp=987001,id_pessoa=987001",
        pessoa(987002, "TOMADOR 987", 1), pessoa(987003, "REMETENTE 987", 1), pessoa(987004, "DESTINATARIO 987", 2), pessoa(987005, "REPRESENTANTE 987", 1),
        "cliente|id_cliente=987002,id_empresa=987001,id_pessoa=987002", "unidade_fat_cliente|id_unidade_fat_cliente=987002,id_cliente=987002,id_pessoa=987002,id_endereco=987001",
        "representante|id_representante=987005,id_empresa=987001,id_pessoa=987005",
        "pessoa_transporte|id_pessoa_transporte=987003,id_pessoa=987003", "pessoa_transporte|id_pessoa_transporte=987004,id_pessoa=987004",
        "unidade_fat_transporte|id_unidade_fat_transporte=987003,descricao='REM',id_pessoa_transporte=987003,id_endereco=987001",
        "unidade_fat_transporte|id_unidade_fat_transporte=987004,descricao='DEST',id_pessoa_transporte=987004,id_endereco=987002",
        "remetente_destinatario|id_remetente_destinatario=987001,id_unidade_fat_transporte_remet=987003,id_unidade_fat_transporte_dest=987004",
        "tipo_operacao_cte|id_tipo_operacao_cte=987001,descricao='TIPO 987'", "incidencia_icms|id_incidencia_icms=987001,codigo='K0',descricao='ICMS 987'",
        "tipo_doc_financeiro|id_tipo_doc_financeiro=987001,nome='DOC 987'", "carteira_cobranca|id_carteira_cobranca=987001",
        "classificacao_clientes|id_classificacao_clientes=987001", "tipo_operacao|id_tipo_operacao=987001,descricao='OPERACAO 987'",
        "geracao_faturamento|id_geracao_faturamento=987001,id_empresa=987001,id_tipo_doc=987001,id_carteira_cobranca=987001,id_classificacao_clientes=987001",
        "tipo_operacao_geracao_fatur|id_tipo_operacao_geracao_fatur=987001,id_geracao_faturamento=987001,id_tipo_operacao=987001",
        "fatura_cte|id_fatura_cte=987001,id_pessoa=987002,id_tipo_operacao_geracao_fatur=987001,data_vencimento='2026-04-10'",
        "titulo|id_titulo=987001,id_empresa=987001,valor=150,id_fatura_cte=987001",
        cte(987001, 2, 100, 12, 987001L, 100), cte(987002, 1, 50, 6, 987001L, 100), cte(987003, 3, 70, 0, null, 101),
        "cte_nfe|id_cte_nfe=987001,id_cte=987001,nr_nota=5501",
        "complemento|id_complemento=987102,fone1='3799870102'", "complemento|id_complemento=987103",
        "pessoa|id_pessoa=987102,nome='CLIENTE 987 A',id_complemento=987102,id_endereco=987001", "pessoa|id_pessoa=987103,nome='CLIENTE 987 B',id_complemento=987103,id_endereco=987001",
        "natureza_operacao|id_natureza_operacao=987101,descricao='SAIDA 987',entrada_saida=1,serie='1',id_empresa=987001",
        "situacao_documento|id_situacao_documento=987101,codigo='07',descricao='SIT 987'", "cfop|id_cfop=987101,codigo='5.987',descricao='VENDA 987',cfop_receita_venda=1",
        "especie|id_especie=987101,nome='ESPECIE 987 N',id_empresa=987001", "unidade_medida|id_unidade_medida=987101,sigla='U88'",
        "produto|id_produto=987101,nome='PRODUTO 987 A',id_empresa=987001,id_especie=987101,id_unidade_medida=987101",
        "produto|id_produto=987102,nome='PRODUTO 987 B',id_empresa=987001,id_especie=987101,id_unidade_medida=987101",
        nota(987101, 987102, "2026-02-10", 130), nota(987102, 987102, "2026-02-20", 150), nota(987103, 987103, "2026-03-15", 40),
        item(987101, 987101, 987101, 2, 100), item(987102, 987101, 987102, 1, 30), item(987103, 987102, 987101, 3, 150), item(987104, 987103, 987101, 1, 40)
    };

    /**
     * Builds a person with the shared complement 987001. endereco 1 or 2 is appended to 98700,
     * giving address 987001 in city A or 987002 in city B.
     */
    private static String pessoa(long id, String nome, long endereco) {
        return "pessoa|id_pessoa=" + id + ",nome='" + nome + "',id_complemento=987001,id_endereco=98700" + endereco;
    }

    /**
     * Returns three rows joined by ';': cte_info with the status, the CT-e, and its tax values,
     * all sharing the id. The issue date is 2026-03-1 followed by 4 - numero, so number 1 falls on
     * 13 March, 2 on 12 March and 3 on 11 March. A null fatura is written as id_fatura_cte=null.
     */
    private static String cte(long id, int numero, double prestacao, double icms, Long fatura, int status) {
        return "cte_info|id_cte_info=" + id + ",status=" + status + ";cte|id_cte=" + id + ",numero=" + numero + ",serie='1',data_emissao='2026-03-1" + (4 - numero)
            + "',id_empresa=987001,id_cte_info=" + id + ",id_cliente_tomador=987002,id_remetente_destinatario=987001,id_representante=987005,"
            + "id_tipo_operacao_cte=987001,id_fatura_cte=" + fatura + ";cte_vlr_impostos|id_vlr_cte_impostos=" + id + ",id_cte=" + id + ",vr_prestacao="
            + prestacao + ",vr_icms=" + icms + ",id_incidencia_icms=987001,id_incidencia_icms_outra_uf=987001";
    }

    /**
     * Returns the client, its billing row with representative 987005, its billing unit, the note
     * and the note's total, joined by ';'. The note number is id - 987000, so 987101 becomes 101.
     * Client rows repeat for a client with two notes, and boot keeps a single copy.
     */
    private static String nota(long id, long cliente, String data, double total) {
        return "cliente|id_cliente=" + cliente + ",id_empresa=987001,id_pessoa=" + cliente + ";cliente_faturamento|id_cliente_faturamento=" + cliente
            + ",id_cliente=" + cliente + ",id_representante=987005;unidade_fat_cliente|id_unidade_fat_cliente=" + cliente + ",id_cliente=" + cliente + ",id_pessoa="
            + cliente + ",id_endereco=987001;nota_propria|id_nota_propria=" + id + ",numero_nota=" + (id - 987000) + ",serie='1',data_emissao='" + data
            + "',status=100,id_empresa=987001,id_unidade_fat_cliente=" + cliente + ",id_natureza_operacao=987101,id_situacao_documento=987101"
            + ";valores_nf_pr|id_valores_nf_pr=" + id + ",id_nota_fiscal_propria=" + id + ",valor_total=" + total;
    }

    /**
     * Returns the note item and its fiscal-book row under the same id, with CFOP 987101 and
     * vr_total set to valor.
     */
    private static String item(long id, long nota, long produto, double quantidade, double valor) {
        return "item_nota_propria|id_item_nota_propria=" + id + ",id_nota_fiscal_propria=" + nota + ",id_produto=" + produto + ",quantidade_total=" + quantidade
            + ";item_nota_livro_fiscal|id_item_nota_lf=" + id + ",id_item_nota_fiscal_propria=" + id + ",id_cfop=987101,vr_total=" + valor;
    }

    @BeforeAll
    static void boot() throws Exception {
        // Boots the platform before any database work.
        MentorStart.boot();
        // Clears leftovers of an earlier run in the same id range before inserting.
        remover();
        List<String> linhas = new ArrayList<>();
        for (String d : DADOS) {
            // Each entry may hold several rows separated by ';'. Only the first occurrence of a
            // row is kept, and rows stay in DADOS order.
            for (String l : d.split(";")) {
                // A client of two notes is stored once.
                if (!linhas.contains(l)) {
                    linhas.add(l);
                }
            }
        }
        // Sends every row to SpedSql.sql in one call, in that order.
        SpedSql.sql(linhas.toArray(new String[0]));
    }

    @AfterAll
    static void remover() throws Exception {
        List<String> l = new ArrayList<>();
        // Lists tables in deletion order, starting with rows that point at others, such as titles
        // and CT-e NF-e links, and ending with address, city and UF. A token table:column names
        // the id column when it is not id_ plus the table name.
        for (String t : ("titulo cte_nfe cte_vlr_impostos:id_vlr_cte_impostos cte fatura_cte tipo_operacao_geracao_fatur geracao_faturamento tipo_operacao "
            + "tipo_doc_financeiro carteira_cobranca classificacao_clientes cte_info remetente_destinatario unidade_fat_transporte pessoa_transporte "
            + "tipo_operacao_cte incidencia_icms item_nota_livro_fiscal:id_item_nota_lf item_nota_propria valores_nf_pr nota_propria produto unidade_medida "
            + "especie cfop situacao_documento natureza_operacao unidade_fat_cliente cliente_faturamento cliente representante empresa:id_emp pessoa "
            + "complemento endereco cidade uf").split(" ")) {
            // Appending :id_ plus the token supplies the default column, so titulo becomes
            // titulo:id_titulo. cte_vlr_impostos:id_vlr_cte_impostos splits into three parts;
            // tc[1] is the given id_vlr_cte_impostos and the third part is unused.
            String[] tc = (t + ":id_" + t).split(":");
            // The range 987001–987999 covers every id in DADOS, including the sale ids
            // 987101–987104.
            l.add("delete from " + tc[0] + " where " + tc[1] + " between 987001 and 987999");
        }
        SpedSql.sql(l.toArray(new String[0]));
    }

    /**
     * The screen's filters: flags, breaks and orderings off, ranges 0 and dates in March 2026, unless
     * given; the chosen filter (FILTRAR_x = 1) takes the range id to id.
     */
    private static CoreRequestContext pedido(final String filtro, final long id) {
        // An anonymous subclass, so every key a service reads gets an answer even when no test set
        // it.
        return new CoreRequestContext() {
            @Override
            public Object getAttribute(String key) {
                // A non-null value the base context already holds, such as one a test set with
                // setAttribute, is returned first.
                Object v = super.getAttribute(key);
                // These keys stay null when unset instead of falling through to the defaults
                // below.
                if (v != null || key.equals("NODO") || key.startsWith("UNIDADE_FEDERATIVA") || key.equals("CIDADE") || key.equals("FECHO") || key.equals("INCIDENCIA_ICMS")) {
                    return v;
                }
                if (key.equals("PARAMETROS")) {
                    // Returns a fresh empty map on each read.
                    return new HashMap();
                }
                if (key.startsWith("FILTRAR_")) {
                    // Only the chosen filter is on: with filtro EMPRESA, FILTRAR_EMPRESA reads 1
                    // and FILTRAR_PESSOA reads 0.
                    return key.equals("FILTRAR_" + filtro) ? (short) 1 : (short) 0;
                }
                // Date keys are tested before range keys, so DATA_EMISSAO_INICIAL gets a date and
                // never an id. Keys containing INICIAL get 1 March 2026; all others, including the
                // suffixes _1 to _4, get 31 March 2026.
                if (key.contains("DATA_") && (key.endsWith("INICIAL") || key.endsWith("FINAL") || key.matches(".*_[1-4]"))) {
                    return DateUtil.strToDate(key.contains("INICIAL") ? "01/03/2026" : "31/03/2026");
                }
                if (key.endsWith("INICIAL") || key.endsWith("FINAL") || key.endsWith("FILNAL") || key.equals("NUMERO_CTE")) {
                    // A range key reads id only when it belongs to the chosen filter:
                    // EMPRESA_INICIAL and ID_EMPRESA_FINAL give id, while PESSOA_FINAL gives 0.
                    // FILNAL is matched as written, and NUMERO_CTE follows the same prefix rule.
                    return key.startsWith(filtro) || key.startsWith("ID_" + filtro) ? id : 0L;
                }
                // Every other key, such as flags, breaks and orderings, reads short 0.
                return (short) 0;
            }
        };
    }

    private static int linhas(CoreService service, String job, String report, final String filtro) throws Exception {
        // Runs the job with the chosen filter set to id 991599 and returns the number of printed
        // rows.
        return RelatorioTeste.executar(report, () -> service.execute(pedido(filtro, 991599L), job)).size();
    }

    /** The rows the listing prints, each its fields joined by '|'. */
    private static List<String> listar(CoreService service, String job, String report, CoreRequestContext r, String... campos) throws Exception {
        // The rows come back in the order the report prints them, and the tests compare that order
        // exactly.
        return RelatorioTeste.executar(report, () -> service.execute(r, job), campos);
    }

    @Test
    void cteListingsOfAnEmptySelection() throws Exception {
        // No stored row has id 991599, so each CT-e listing filtered on it prints nothing.
        assertEquals(0, linhas(new ServiceListagemCtePorCidade(), ServiceListagemCtePorCidade.GERAR_LISTAGEM_CTE_POR_CIDADE,
                "transportador/relatorios/listagemcteporcidade/LISTAGEM_CTE_POR_CIDADE.jasper", "EMPRESA"));
        assertEquals(0, linhas(new ServiceListagemCtePorUf(), ServiceListagemCtePorUf.GERAR_LISTAGEM_CTE_POR_UF,
                "transportador/relatorios/listagemcteporuf/LISTAGEM_CTE_POR_UF.jasper", "EMPRESA"));
        assertEquals(0, linhas(new ServiceListagemCtePorFatura(), ServiceListagemCtePorFatura.GERAR_LISTAGEM_CTE_POR_FATURA,
                "transportes/listagens/cteporfatura/LISTAGEM_CTE_FATURA.jasper", "EMPRESA"));
        // The representative listing is filtered by representative instead of company.
        assertEquals(0, linhas(new ServiceListagemCtePorRepresentante(), ServiceListagemCtePorRepresentante.GERAR_LISTAGEM_CTE_POR_REPRESENTANTE,
                "transportador/relatorios/listagemcteporrepresentante/LISTAGEM_CTE_POR_REPRESENTANTE.jasper", "REPRESENTANTE"));
    }

    @Test
    void salesListingsOfAnEmptySelection() throws Exception {
        // The sales listings run with the same empty company range.
        assertEquals(0, linhas(new ServiceListagensFaturamento(), ServiceListagensFaturamento.GERAR_LISTAGEM_VENDAS_POR_PRODUTO_CLIENTE,
                "mercado/gestaofaturamento/listagens/listagemavendasprodutocliente/LISTAGEM_VENDAS_POR_PRODUTO_CLIENTE.jasper", "EMPRESA"));
        assertEquals(0, linhas(new ServiceListagemClientesSemGiro(), ServiceListagemClientesSemGiro.GERAR_LISTAGEM_CLIENTES_SEM_GIRO,
                "vendas/relatorios/listagemclientessemgiro/LISTAGEM_CLIENTES_SEM_GIRO.jasper", "EMPRESA"));
        assertEquals(0, linhas(new ServicePedido(), ServicePedido.GERAR_LISTAGEM_ANALITICO_VENDAS_CLIENTE,
                "mercado/gestaofaturamento/listagens/listagemanaliticovendascliente/LISTAGEM_ANALITICO_VENDAS_POR_CLIENTE.jasper", "EMPRESA"));
        assertEquals(0, linhas(new ServicePedido(), ServicePedido.GERAR_LISTAGEM_ANALITICO_VENDAS_POR_PRODUTO,
                "mercado/gestaofaturamento/listagens/listagemanaliticovendasproduto/LISTAGEM_ANALITICO_VENDAS_POR_PRODUTO.jasper", "EMPRESA"));
    }

    /**
     * The stored CT-e by city, state, invoice and representative: the authorized ones by company,
     * the taker's city and number; the cancelled one when the state listing asks for cancelled
     * ones, and in the representative listing, which does not look at the status.
     */
    @Test
    void cteListingsWithRows() throws Exception {
        // The company filter is on 987001 with March dates, and all three CT-e fall on 11 to 13
        // March.
        CoreRequestContext cidade = pedido("EMPRESA", 987001L);
        String[] camposCidade = {"NUMERO", "CIDADE", "REMETENTE", "DESTINATARIO", "VALOR_PRESTACAO", "VALOR_ICMS"};
        String relatorioCidade = "transportador/relatorios/listagemcteporcidade/LISTAGEM_CTE_POR_CIDADE.jasper";
        // Cancelled number 3 is absent; numbers 1 and 2 sit under the taker's city A with
        // 50.00/6.00 and 100.00/12.00.
        assertEquals(List.of("1|CIDADE 987 A|REMETENTE 987|DESTINATARIO 987|50.0|6.0", "2|CIDADE 987 A|REMETENTE 987|DESTINATARIO 987|100.0|12.0"),
            listar(new ServiceListagemCtePorCidade(), ServiceListagemCtePorCidade.GERAR_LISTAGEM_CTE_POR_CIDADE, relatorioCidade, cidade, camposCidade));
        // Under the recipient's city, by issue date (number 2 of 12/03 before number 1 of 13/03).
        cidade.setAttribute("QUEBRA_CIDADE", (short) 2);
        cidade.setAttribute("ORDENACAO", (short) 1);
        assertEquals(List.of("2|CIDADE 987 B|REMETENTE 987|DESTINATARIO 987|100.0|12.0", "1|CIDADE 987 B|REMETENTE 987|DESTINATARIO 987|50.0|6.0"),
            listar(new ServiceListagemCtePorCidade(), ServiceListagemCtePorCidade.GERAR_LISTAGEM_CTE_POR_CIDADE, relatorioCidade, cidade, camposCidade));
        CoreRequestContext uf = pedido("EMPRESA", 987001L);
        String[] campos = {"NUMERO", "UF_TOMADOR_SERVICO", "UF_REMETENTE", "UF_DESTINATARIO", "INCIDENCIA_ICMS", "VALOR_PRESTACAO", "CIDADE"};
        String relatorio = "transportador/relatorios/listagemcteporuf/LISTAGEM_CTE_POR_UF.jasper";
        // Taker and sender are in UF K8 and the recipient in K9, with incidence code K0; cancelled
        // number 3 is again absent.
        assertEquals(List.of("1|K8|K8|K9|K0|50.0|CIDADE 987 A", "2|K8|K8|K9|K0|100.0|CIDADE 987 A"),
            listar(new ServiceListagemCtePorUf(), ServiceListagemCtePorUf.GERAR_LISTAGEM_CTE_POR_UF, relatorio, uf, campos));
        // STATUS 1 limits the listing to cancelled CT-e, which leaves only number 3 with its
        // 70.00.
        uf.setAttribute("STATUS", (short) 1);
        assertEquals(List.of("3|K8|K8|K9|K0|70.0|CIDADE 987 A"), listar(new ServiceListagemCtePorUf(), ServiceListagemCtePorUf.GERAR_LISTAGEM_CTE_POR_UF, relatorio, uf, campos));
        // One row a CT-e and title of its invoice, with the NF-e it carries.
        assertEquals(List.of("1|987001|987001|50.0|[]", "2|987001|987001|100.0|[{notaNfe=5501, descricao=Nfe}]"),
            listar(new ServiceListagemCtePorFatura(), ServiceListagemCtePorFatura.GERAR_LISTAGEM_CTE_POR_FATURA, "transportes/listagens/cteporfatura/LISTAGEM_CTE_FATURA.jasper",
                pedido("EMPRESA", 987001L), "numero", "titulo", "faturaCte", "valorPrestacao", "notas"));
        // Number 3 appears though cancelled, and its invoice field is empty because cte was given
        // null for its fatura.
        assertEquals(List.of("1|TOMADOR 987|REMETENTE 987|DESTINATARIO 987|50.0|REPRESENTANTE 987|987001", "2|TOMADOR 987|REMETENTE 987|DESTINATARIO 987|100.0|REPRESENTANTE 987|987001",
                "3|TOMADOR 987|REMETENTE 987|DESTINATARIO 987|70.0|REPRESENTANTE 987|"),
            listar(new ServiceListagemCtePorRepresentante(), ServiceListagemCtePorRepresentante.GERAR_LISTAGEM_CTE_POR_REPRESENTANTE,
                "transportador/relatorios/listagemcteporrepresentante/LISTAGEM_CTE_POR_REPRESENTANTE.jasper", pedido("REPRESENTANTE", 987005L),
                "numero", "tomador", "remetente", "destinatario", "valorTotal", "representante", "fatura"));
    }

    /**
     * Sales by client and product: each client's products by value ascending (client A: B for
     * 30.00, then A for 100.00 + 150.00). Customers without turnover in March: client A, who
     * bought in February (3 items for 280.00, last note 102 of 150.00, or 101 of 130.00 among
     * those of 1-15 February); client B bought in March.
     */
    @Test
    void salesListingsWithRows() throws Exception {
        // Sales by product and client for company 987001 within the March date range.
        CoreRequestContext vendas = pedido("EMPRESA", 987001L);
        String[] camposVendas = {"NOME_CLIENTE", "UF_CLIENTE", "NOME_PRODUTO", "QUANTIDADE", "VALOR_TOTAL"};
        String relatorioVendas = "mercado/gestaofaturamento/listagens/listagemavendasprodutocliente/LISTAGEM_VENDAS_POR_PRODUTO_CLIENTE.jasper";
        // Client A's product A sums notes 101 and 102: 2 + 3 = 5 units and 100.00 + 150.00 =
        // 250.00. Client B's March note gives 1 unit for 40.00.
        assertEquals(List.of("CLIENTE 987 A|K8|PRODUTO 987 B|1.0|30.0", "CLIENTE 987 A|K8|PRODUTO 987 A|5.0|250.0", "CLIENTE 987 B|K8|PRODUTO 987 A|1.0|40.0"),
            listar(new ServiceListagensFaturamento(), ServiceListagensFaturamento.GERAR_LISTAGEM_VENDAS_POR_PRODUTO_CLIENTE, relatorioVendas, vendas, camposVendas));
        // Only sales CFOPs (all of them here), each client's products by value descending.
        vendas.setAttribute("BUSCAR_NOTAS_CFOP_VENDA", (short) 1);
        vendas.setAttribute("TIPO_ORDENACAO", (short) 1);
        // Only client A's two products swap places, and client B's single row stays last.
        assertEquals(List.of("CLIENTE 987 A|K8|PRODUTO 987 A|5.0|250.0", "CLIENTE 987 A|K8|PRODUTO 987 B|1.0|30.0", "CLIENTE 987 B|K8|PRODUTO 987 A|1.0|40.0"),
            listar(new ServiceListagensFaturamento(), ServiceListagensFaturamento.GERAR_LISTAGEM_VENDAS_POR_PRODUTO_CLIENTE, relatorioVendas, vendas, camposVendas));
        // Clients without turnover use the same March dates, so client B, who bought on 15 March,
        // is left out.
        CoreRequestContext r = pedido("EMPRESA", 987001L);
        String[] campos = {"CLIENTE", "REPRESENTANTE", "CONT_NOTA", "VALOR_TOTAL_COMPRAS", "NUMERO_NOTA", "VALOR_TOTAL"};
        String relatorio = "vendas/relatorios/listagemclientessemgiro/LISTAGEM_CLIENTES_SEM_GIRO.jasper";
        // Note 102 of 20 February is client A's latest, carrying its total of 150.00.
        assertEquals(List.of("CLIENTE 987 A|REPRESENTANTE 987|3|280.0|102|150.0"),
            listar(new ServiceListagemClientesSemGiro(), ServiceListagemClientesSemGiro.GERAR_LISTAGEM_CLIENTES_SEM_GIRO, relatorio, r, campos));
        // With purchases limited to 1-15 February, the last note is 101.
        r.setAttribute("FILTRAR_DATA_PERIODO_COMPRAS", (short) 1);
        // The expected row keeps the count of 3 and the total of 280.0, while the last note moves
        // to 101 with 100 + 30 = 130.00.
        r.setAttribute("DATA_PERIODO_COMPRAS_INICIAL", DateUtil.strToDate("01/02/2026"));
        r.setAttribute("DATA_PERIODO_COMPRAS_FINAL", DateUtil.strToDate("15/02/2026"));
        assertEquals(List.of("CLIENTE 987 A|REPRESENTANTE 987|3|280.0|101|130.0"),
            listar(new ServiceListagemClientesSemGiro(), ServiceListagemClientesSemGiro.GERAR_LISTAGEM_CLIENTES_SEM_GIRO, relatorio, r, campos));
    }

    @Test
    void deliveryRouteOfAReadingWithoutMachines() throws Exception {
        // A route reading with id 991599 and an update timestamp of time 0, which no stored row
        // refers to.
        RotaLeituraAtivos rota = new RotaLeituraAtivos();
        rota.setIdentificador(991599L);
        rota.setDataAtualizacao(new Timestamp(0));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("rotaLeitura", rota);
        // The products found for the route must be an empty list; list equality means any empty
        // List passes.
        assertEquals(new ArrayList(), new ServiceRotaEntregaProdutos().execute(r, ServiceRotaEntregaProdutos.FIND_PRODUTOS_POR_ROTA));
    }
}
