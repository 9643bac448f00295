/*
 * Tests the cooperative-member calculation service against a real database. Each test seeds a
 * company, a member with client, cooperado and financial rows, four titles and two stored
 * calculations. It then calls a ServiceSql method through CoreService.execute, naming the method
 * as a string. ServiceSql builds the contexts the service jobs expect, runs the jobs and reduces
 * their results to lists or ids that the tests compare. Rows are written and removed only by
 * native SQL under fixed ids, and CLEANUP runs before and after each test so every test starts
 * from the same rows.
 */
package selverio.service.impl.notafiscalpropria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.touchcomp.basementor.constants.ConstantsTipoCobrancaApuracao;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.ApuracaoValoresCooperados;
import selverio.model.vo.Cliente;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemApuracaoValoresCooperados;
import selverio.model.vo.TipoCooperado;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.notafiscalpropria.importarnfexml.CoreServiceApuracaoValoresCooperado;
import selverio.start.MentorStart;

/**
 * Cooperative members' value calculations stored on Firebird: the company's latest one, and the X8
 * file of the amounts to be paid by the cooperative.
 */
public class CoreServiceApuracaoValoresCooperadoTest {

    /**
     * Runs statements, and the jobs that need the stored rows attached, inside the service
     * transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each string of the "sql" list attribute as a native update, in list order. Callers
         * must therefore insert parent rows before children and delete children before parents. An
         * element that is not a String fails the cast.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        public Object ultima(CoreRequestContext r) throws Exception {
            CoreRequestContext job = new CoreRequestContext();
            // Loads the seeded company through the current session, under the company id every
            // SETUP row uses.
            job.setAttribute("empresa", CoreBdUtil.getInstance().getSession().get(Empresa.class, 970941L));
            // Returns only the found calculation's id, so the test compares a Long rather than an
            // entity.
            return ((ApuracaoValoresCooperados) new CoreServiceApuracaoValoresCooperado().execute(job,
                    CoreServiceApuracaoValoresCooperado.PESQUISAR_ULTIMA_APURACAO_POR_EMPRESA)).getIdentificador();
        }

        public Object apurar(CoreRequestContext r) throws Exception {
            org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
            CoreRequestContext job = new CoreRequestContext();
            // The defaults describe February for the seeded company and member type, with
            // tipoApuracao 0 and naoApurarTituloPeriodoAnterior 1.
            job.setAttribute("periodoInicial", java.sql.Date.valueOf("2026-02-01"));
            job.setAttribute("periodoFinal", java.sql.Date.valueOf("2026-02-28"));
            job.setAttribute("empresa", s.get(Empresa.class, 970941L));
            job.setAttribute("tipoCooperado", s.get(TipoCooperado.class, 970941L));
            job.setAttribute("tipoApuracao", (short) 0);
            job.setAttribute("naoApurarTituloPeriodoAnterior", (short) 1);
            // The caller's attributes replace these.
            job.addAll(r.toHashMap());
            List<ItemApuracaoValoresCooperados> l = (List) new CoreServiceApuracaoValoresCooperado().execute(job, CoreServiceApuracaoValoresCooperado.APURAR_VALORES_COOPERADO);
            // Reduces the result to the item count and the first item's person id, amount, title
            // count and charge type. An empty result throws IndexOutOfBoundsException here, before
            // any assertion runs. For the seeded rows this gives [1, 970942, 150.0, 2, 4].
            return Arrays.asList(l.size(), l.get(0).getPessoa().getIdentificador(), l.get(0).getValor(), l.get(0).getTitulos().size(), l.get(0).getTipoCobrancaApuracao());
        }

        /**
         * Stores February's calculation with the member's items the calculation job finds, and
         * settles their titles, inside the caller's transaction.
         */
        public Object baixar(CoreRequestContext r) throws Exception {
            org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
            CoreRequestContext calc = new CoreRequestContext();
            calc.setAttribute("periodoInicial", java.sql.Date.valueOf("2026-02-01"));
            calc.setAttribute("periodoFinal", java.sql.Date.valueOf("2026-02-28"));
            calc.setAttribute("empresa", s.get(Empresa.class, 970941L));
            calc.setAttribute("tipoCooperado", s.get(TipoCooperado.class, 970941L));
            calc.setAttribute("tipoApuracao", (short) 0);
            calc.setAttribute("naoApurarTituloPeriodoAnterior", (short) 1);
            // Runs the same February calculation as apurar to get the member's items together with
            // its two open titles.
            List<ItemApuracaoValoresCooperados> itens = (List) new CoreServiceApuracaoValoresCooperado().execute(calc, CoreServiceApuracaoValoresCooperado.APURAR_VALORES_COOPERADO);
            // The February calculation 970942 from SETUP receives the items, and because it is
            // loaded in this session the save job works on an attached entity.
            ApuracaoValoresCooperados vo = s.get(ApuracaoValoresCooperados.class, 970942L);
            vo.setFormaPagamento((short) 11);
            vo.setGerarTituloCredor((short) 0);
            // Both sides of the association are set: each item points to the calculation, and the
            // calculation's collection holds every item.
            for (ItemApuracaoValoresCooperados i : itens) {
                i.setApuracaoValoresCooperado(vo);
            }
            vo.getValoresCooperados().addAll(itens);
            CoreRequestContext job = new CoreRequestContext();
            job.setAttribute("vo", vo);
            job.setAttribute("opcoesFinanceiras", new selverio.model.vo.OpcoesFinanceiras());
            job.setAttribute("opcoesContabeis", new selverio.model.vo.OpcoesContabeis());
            job.setAttribute("opcoesGerenciais", new selverio.model.vo.OpcoesGerenciais());
            job.setAttribute("empresa", vo.getEmpresa());
            // Returns the payment group id first and the receipt group id second; the test only
            // joins both into its IN clause.
            vo = (ApuracaoValoresCooperados) new CoreServiceApuracaoValoresCooperado().execute(job, CoreServiceApuracaoValoresCooperado.SALVAR_AND_GERAR_BAIXA);
            return Arrays.asList(vo.getGrupoBaixaPagamento().getIdentificador(), vo.getGrupoBaixaRecebimento().getIdentificador());
        }

        public Object consultar(CoreRequestContext r) {
            // Hibernate returns one Object[] per row when a native select has several columns,
            // which is why the test casts each row to Object[].
            return CoreBdUtil.getInstance().getSession().createNativeQuery((String) r.getAttribute("sql")).list();
        }

        public Object gerarX8(CoreRequestContext r) throws Exception {
            org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
            // The calculation is built in memory and never saved; only its company and client are
            // loaded.
            ApuracaoValoresCooperados vo = new ApuracaoValoresCooperados();
            vo.setEmpresa(s.get(Empresa.class, 970941L));
            vo.setDataInicial(java.sql.Date.valueOf("2026-02-01"));
            vo.setDataFinal(java.sql.Date.valueOf("2026-02-28"));
            Cliente cliente = s.get(Cliente.class, 970941L);
            // Only the first item is both X8-typed and positive: the 99.0 item has charge type 1,
            // and the third is X8 but 0.0, and the test expects neither in the file.
            vo.setValoresCooperados(Arrays.asList(item(cliente, 1234.5, ConstantsTipoCobrancaApuracao.GERAR_ARQUIVO_X8),
                    item(cliente, 99.0, (short) 1), item(cliente, 0.0, ConstantsTipoCobrancaApuracao.GERAR_ARQUIVO_X8)));
            CoreRequestContext job = new CoreRequestContext();
            job.setAttribute("apuracaoValoresCooperados", vo);
            job.setAttribute("file", r.getAttribute("file"));
            job.setAttribute("arquivoContaBancaria", Boolean.FALSE);
            // The service writes into the file the caller passed in, which the test reads back
            // afterwards.
            new CoreServiceApuracaoValoresCooperado().execute(job, CoreServiceApuracaoValoresCooperado.GERACAO_ARQUIVO_X8);
            return null;
        }

        private static ItemApuracaoValoresCooperados item(Cliente cliente, double valor, Short tipo) {
            ItemApuracaoValoresCooperados i = new ItemApuracaoValoresCooperados();
            i.setCliente(cliente);
            // The person is taken from the client, so both fields point at the same member, person
            // 970942 for the seeded client.
            i.setPessoa(cliente.getPessoa());
            i.setValor(valor);
            i.setTipoCobrancaApuracao(tipo);
            return i;
        }
    }

    /**
     * Each row appends id, due date, pag_rec, value and open balance, and DADOS_TITULO closes the
     * tuple.
     */
    private static final String TITULO = "insert into titulo (id_titulo, data_vencimento, pag_rec, valor, valor_saldo, data_atualizacao, data_cadastro, data_emissao, "
            + "provisao, id_empresa, id_pessoa, id_carteira_cobranca) values ";

    /**
     * Supplies the columns common to every title: issued 2026-01-15, provisao 1, company 970941,
     * the member's person 970942 and the seeded collection wallet 970941.
     */
    private static final String DADOS_TITULO = ", current_timestamp, current_date, '2026-01-15', 1, 970941, 970942, 970941)";

    /**
     * Each row gives update time, id, creation date, start, end, description and company.
     */
    private static final String APURACAO = "insert into apuracao_valores_cooperados (data_atualizacao, id_apuracao_valores_cooperados, data_cadastro, data_inicial, data_final, descricao, id_empresa) values ";

    /**
     * Parents are inserted before the rows that refer to them: pessoa needs complemento and
     * endereco, empresa needs pessoa and empresa_dados, and cooperado needs cliente and
     * tipo_cooperado.
     */
    private static final String[] SETUP = {
        "insert into empresa_dados (id_empresa_dados, aliquota_icms_simples, ativo, codigo_empresa, data_atualizacao, data_cadastro) values (970941, 0, 1, '0042', current_timestamp, current_date)",
        "insert into complemento (id_complemento, data_atualizacao) values (970941, current_timestamp)",
        "insert into complemento (id_complemento, data_atualizacao) values (970942, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (970941, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (970941, 1, current_date, 0, 'COOPERATIVA TESTE', 970941, 970941)",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (970942, 1, current_date, 0, 'JOAO COOPERADO', 970942, 970941)",
        "insert into empresa (id_emp, id_pessoa, id_empresa_dados) values (970941, 970941, 970941)",
        "insert into cliente (id_cliente, data_atualizacao, data_cadastro, id_empresa, id_pessoa) values (970941, current_timestamp, current_date, 970941, 970942)",
        "insert into situacao_cobranca (id_situacao_cobraca, data_atualizacao, data_cadastro, nome, tipo_cobranca, id_empresa) values (970941, current_timestamp, current_date, 'SIMPLES 970941', 0, 970941)",
        "insert into carteira_cobranca (id_carteira_cobranca, nome, id_situacao_cobranca) values (970941, 'CARTEIRA 970941', 970941)",
        "insert into tipo_cooperado (id_tipo_cooperado, descricao) values (970941, 'PRODUTOR TESTE')",
        "insert into cooperado (id_cooperado, aliq_inss, aliq_rat, codigo_cooperado, id_cliente, id_tipo_cooperado) values (970941, 0, 0, '77', 970941, 970941)",
        "insert into cliente_financeiro (id_cliente_financeiro, data_atualizacao, habil_para_compra, tipo_cobranca_apuracao, tipo_cobranca_apuracao_credor, id_cliente) "
            + "values (970941, current_timestamp, 1, 1, 4, 970941)",
        // The member owes 100 and is owed 250 in February; a title of March and a settled one
        // stay out.
        TITULO + "(970941, '2026-02-10', 1, 100, 100" + DADOS_TITULO,
        TITULO + "(970942, '2026-02-20', 0, 250, 250" + DADOS_TITULO,
        TITULO + "(970943, '2026-03-10', 0, 70, 70" + DADOS_TITULO,
        TITULO + "(970944, '2026-02-15', 0, 40, 0" + DADOS_TITULO,
        APURACAO + "(current_timestamp, 970941, current_date, '2026-01-01', '2026-01-31', 'JANEIRO', 970941)",
        APURACAO + "(current_timestamp, 970942, current_date, '2026-02-01', '2026-02-28', 'FEVEREIRO', 970941)"
    };


    /**
     * Children are deleted before parents, and the first update clears the calculations' links to
     * settlement groups so the grupo_de_baixa rows can go. The list also removes the category,
     * classification and cliente_faturamento rows that only one test inserts; deleting an absent
     * row simply affects nothing.
     */
    private static final String[] CLEANUP = {
        "update apuracao_valores_cooperados set id_grupo_baixa_pagamento = null, id_grupo_baixa_recebimento = null where id_empresa = 970941",
        "delete from item_titulo_apurc_coop where id_item_apuracao_coop in (select i.id_item_apuracao_cooperado from item_apuracao_valores_cooperado i join apuracao_valores_cooperados a on a.id_apuracao_valores_cooperados = i.id_apuracao_valores_cooperado where a.id_empresa = 970941)",
        "delete from item_apuracao_valores_cooperado where id_apuracao_valores_cooperado in (select id_apuracao_valores_cooperados from apuracao_valores_cooperados where id_empresa = 970941)",
        "delete from baixa_titulo where id_titulo between 970941 and 970944",
        "delete from grupo_de_baixa_formas where id_grupo_de_baixa in (select id_grupo_de_baixa from grupo_de_baixa where id_empresa = 970941)",
        "delete from grupo_de_baixa where id_empresa = 970941",
        "delete from titulo where id_titulo between 970941 and 970944",
        "delete from carteira_cobranca where id_carteira_cobranca = 970941",
        "delete from situacao_cobranca where id_situacao_cobraca = 970941",
        "delete from cliente_financeiro where id_cliente_financeiro = 970941",
        "delete from cliente_faturamento where id_cliente_faturamento = 970941",
        "delete from categoria_pessoa where id_categoria_pessoa = 970941",
        "delete from classificacao_clientes where id_classificacao_clientes = 970941",        "delete from apuracao_valores_cooperados where id_apuracao_valores_cooperados in (970941, 970942)",
        "delete from cooperado where id_cooperado = 970941",
        "delete from tipo_cooperado where id_tipo_cooperado = 970941",
        "delete from cliente where id_cliente = 970941",
        "delete from empresa where id_emp = 970941",
        "delete from pessoa where id_pessoa in (970941, 970942)",
        "delete from endereco where id_endereco = 970941",
        "delete from complemento where id_complemento in (970941, 970942)",
        "delete from empresa_dados where id_empresa_dados = 970941"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // CLEANUP also runs before SETUP, so rows left by an interrupted earlier run do not make
        // the fixed-id inserts fail on duplicate keys.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        // Also removes the settlements and groups that baixar creates for titles 970941 to 970944.
        sql(CLEANUP);
    }

    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        // All statements go into one executarSql call and run in array order.
        new ServiceSql().execute(r, "executarSql");
    }

    /**
     * Title 970943 (due in March) and title 970944 (balance 0) are not counted, which leaves two
     * titles. Charge type 4 matches the seeded tipo_cobranca_apuracao_credor, not the debtor value
     * 1.
     */
    @Test
    void membersNetOpenAmountOfThePeriod() throws Exception {
        // Payables (pag_rec 0) add, receivables subtract: 250 - 100 = 150, a credit of the member.
        assertEquals(Arrays.asList(1, 970942L, 150.0, 2, (short) 4), new ServiceSql().execute(new CoreRequestContext(), "apurar"));
    }

    /**
     * The member's open titles are settled in full: the payable in the payment group, the
     * receivable in the receipt group, both groups linked to the stored calculation.
     */
    @Test
    void calculationIsSavedWithItsTitlesSettled() throws Exception {
        List ids = (List) new ServiceSql().execute(new CoreRequestContext(), "baixar");
        // Joins each group to its forms and settled titles. Ordering by pagrec puts the payment
        // group (0) first, and the id is cast to integer so it compares equal to an Integer.
        List l = (List) new ServiceSql().execute(new CoreRequestContext().setAttribute("sql", "select g.pagrec, cast(b.id_titulo as integer), b.valor from grupo_de_baixa g "
                + "join grupo_de_baixa_formas f on f.id_grupo_de_baixa = g.id_grupo_de_baixa join baixa_titulo b on b.id_grupo_baixa_formas = f.id_grupo_de_baixa_formas "
                + "where g.id_grupo_de_baixa in (" + ids.get(0) + ", " + ids.get(1) + ") order by g.pagrec"), "consultar");
        assertEquals(2, l.size());
        // The payable 970942 is settled for its full 250 and the receivable 970941 for its full
        // 100; they are not netted to 150.
        assertEquals(Arrays.asList((short) 0, 970942, 250.0), Arrays.asList((Object[]) l.get(0)));
        assertEquals(Arrays.asList((short) 1, 970941, 100.0), Arrays.asList((Object[]) l.get(1)));
    }

    /**
     * By the clients of a category, with the classification taken from the titles and the older
     * open titles asked for: the member's two classified February titles.
     */
    @Test
    void clientsOfACategoryByTheTitlesClassification() throws Exception {
        // Puts the member's client in the category through cliente_faturamento and gives all four
        // titles the classification, so the filters still match the member.
        sql("insert into categoria_pessoa (id_categoria_pessoa, data_atualizacao, data_cadastro, descricao, id_empresa) values (970941, current_timestamp, current_date, 'CATEGORIA TESTE', 970941)",
            "insert into classificacao_clientes (id_classificacao_clientes, descricao, id_empresa) values (970941, 'CLASSIFICACAO TESTE', 970941)",
            "insert into cliente_faturamento (id_cliente_faturamento, percentual_cofins_sufr, percentual_ipi_sufr, id_cliente, id_categoria_pessoa) values (970941, 0, 0, 970941, 970941)",
            "update titulo set id_classificacao_pessoa = 970941 where id_titulo between 970941 and 970944");
        // Only the identifiers are set on these objects; they are neither loaded nor saved.
        selverio.model.vo.CategoriaPessoa categoria = new selverio.model.vo.CategoriaPessoa();
        categoria.setIdentificador(970941L);
        selverio.model.vo.ClassificacaoClientes classificacao = new selverio.model.vo.ClassificacaoClientes();
        classificacao.setIdentificador(970941L);
        CoreRequestContext r = new CoreRequestContext().setAttribute("tipoApuracao", (short) 1).setAttribute("tipoCliente", (short) 1)
                .setAttribute("utilizarClassificacaoTitulo", (short) 1).setAttribute("naoApurarTituloPeriodoAnterior", (short) 0)
                .setAttribute("categoriaPessoa", categoria).setAttribute("classificacaoClientes", classificacao);
        // Asking for earlier open titles adds none, because no seeded title falls before February,
        // so the result equals the unfiltered one.
        assertEquals(Arrays.asList(1, 970942L, 150.0, 2, (short) 4), new ServiceSql().execute(r, "apurar"));
    }

    @Test
    void latestCalculationIsTheOneEndingLast() throws Exception {
        // January ends 2026-01-31 and February ends 2026-02-28, so the latest is 970942.
        assertEquals(970942L, new ServiceSql().execute(new CoreRequestContext(), "ultima"));
    }

    @Test
    void x8FileHasOneLinePerPositiveX8AmountAndTheTrailer() throws Exception {
        // The file is created empty and removed when the JVM exits.
        File f = File.createTempFile("arquivo-x8", ".txt");
        f.deleteOnExit();
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("file", f);
        new ServiceSql().execute(r, "gerarX8");
        List<String> linhas = Files.readAllLines(f.toPath());
        // The file has two lines: the single positive X8 item and the trailer, so the trailer's
        // count 00002 and total 123450 cover only that item.
        assertEquals(2, linhas.size());
        // The expected line reads X8, then company code 0042, then member code 77 padded to 00077,
        // then the name left-justified in 28 places, then 35 zeros, then 1234.5 as 123450 cents in
        // 14 digits.
        assertEquals("X8004200077" + String.format("%-28s", "JOAO COOPERADO") + "0".repeat(35) + "00000000123450", linhas.get(0));
        // Month of the start, year of the end, the count with the trailer itself, the total.
        assertEquals("X90042022026" + "00002" + "000000000123450", linhas.get(1));
    }
}
