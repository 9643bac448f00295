/*
 * Tests ServiceArquivoSerasa in two ways. First, its searches for receivable titles issued, paid
 * and changed in a period, run against rows that SETUP inserts. Second, its writers of the
 * fixed-width Relato file, of the reconciliation rewrite of a sent file, and of the XML
 * registration files. Before each test CLEANUP runs and then SETUP, and after each test CLEANUP
 * runs again, all through ServiceSql's executarSql. The writer tests build their value objects in
 * memory. The title line and the reconciliation still read stored titles 991351 and 973101 from
 * the database. Output goes to temporary files or folders that each test deletes.
 */
package selverio.service.impl.arquivoserasa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.ArquivoSerasa;
import selverio.model.vo.Cidade;
import selverio.model.vo.Complemento;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.Periodicidade;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PessoaArquivoSerasa;
import selverio.model.vo.Titulo;
import selverio.model.vo.TituloArquivoSerasa;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * The Serasa "Relato" file (ServiceArquivoSerasa.criarArquivoSerasa): header, one customer line per
 * person, one line per title (the customer's CNPJ read from the stored title) and the trailer with
 * both counts, every line 130 characters wide.
 */
public class ServiceArquivoSerasaTest {

    /**
     * Title 991351, issued 2026-01-05, is settled through a payment-form row of write-off group
     * 991351. Title 973101, issued 2025-12-05, is settled directly in that group, has a portfolio
     * of 2 compensation days and has a change log dated 2026-02-10. Parents are inserted before
     * the rows that refer to them.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao, cnpj) values (991351, current_timestamp, '12.345.678/0001-99')",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991351, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991351, 1, current_date, 0, 'CLIENTE SERASA', 991351, 991351)",
        "insert into empresa (id_emp, id_pessoa) values (991351, 991351)",
        "insert into titulo (id_titulo, data_atualizacao, data_cadastro, data_emissao, data_vencimento, pag_rec, valor, id_empresa, id_pessoa)"
            + " values (991351, current_timestamp, '2026-01-05', '2026-01-05', '2026-02-05', 1, 1234.5, 991351, 991351)",
        // paid on 2026-02-03 through a payment form of the write-off group
        "insert into grupo_de_baixa (id_grupo_de_baixa, data_atualizacao, data_cadastro, data_liquidacao, forma_pagamento, pagrec) values (991351, current_timestamp, '2026-02-03', '2026-02-03', 0, 1)",
        "insert into grupo_de_baixa_formas (id_grupo_de_baixa_formas, id_grupo_de_baixa) values (991351, 991351)",
        "insert into baixa_titulo (id_baixa_titulo, valor, id_grupo_baixa_formas, id_titulo) values (991351, 1234.5, 991351, 991351)",
        // a title of a portfolio of 2 compensation days, settled on 2026-02-03, and changed on 2026-02-10
        "insert into carteira_cobranca (id_carteira_cobranca, nome, data_atualizacao, dias_conpensacao) values (973101, 'CARTEIRA 973101', current_timestamp, 2)",
        "insert into titulo (id_titulo, data_atualizacao, data_cadastro, data_emissao, data_vencimento, pag_rec, valor, id_empresa, id_pessoa, id_carteira_cobranca)"
            + " values (973101, current_timestamp, '2025-12-05', '2025-12-05', '2026-02-05', 1, 500, 991351, 991351, 973101)",
        "insert into baixa_titulo (id_baixa_titulo, valor, id_grupo_baixa, id_titulo) values (973101, 500, 991351, 973101)",
        "insert into usuario (id_usuario, percentual_desc_os) values (973101, 0)",
        "insert into log_titulos (id_log_titulos, data_cadastro, motivo_alteracao, id_empresa, id_titulo, id_usuario) values (973101, '2026-02-10', 'VENCIMENTO', 991351, 973101, 973101)"
    };

    /**
     * Deletes in the reverse order of SETUP, so no row is removed while another still refers to
     * it. A missing row just deletes nothing, which lets this run before SETUP as well.
     */
    private static final String[] CLEANUP = {
        "delete from log_titulos where id_log_titulos = 973101",
        "delete from usuario where id_usuario = 973101",
        "delete from baixa_titulo where id_baixa_titulo = 973101",
        "delete from titulo where id_titulo = 973101",
        "delete from carteira_cobranca where id_carteira_cobranca = 973101",
        "delete from baixa_titulo where id_baixa_titulo = 991351",
        "delete from grupo_de_baixa_formas where id_grupo_de_baixa_formas = 991351",
        "delete from grupo_de_baixa where id_grupo_de_baixa = 991351",
        "delete from titulo where id_titulo = 991351",
        "delete from empresa where id_emp = 991351",
        "delete from pessoa where id_pessoa = 991351",
        "delete from endereco where id_endereco = 991351",
        "delete from complemento where id_complemento = 991351"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clearing first keeps leftovers from an interrupted run from clashing with the fixed
        // identifiers.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    /**
     * The receivable titles issued in a period and the write-offs settled in it, for the file.
     */
    @Test
    void pesquisarTitulosEmitidosEPagosNoPeriodo() throws Exception {
        // Only 991351 was issued in January. Title 973101 was issued on 2025-12-05, outside the
        // window.
        assertEquals(List.of(991351L), ids(ServiceArquivoSerasa.PESQUISAR_TITULO_EMITIDOS, "2026-01-01", "2026-01-31"));
        // Both settlements fall on 2026-02-03, so January has none. In the February search, 973101
        // comes before 991351.
        assertEquals(List.of(), ids(ServiceArquivoSerasa.PESQUISAR_TITULO_PAGOS, "2026-01-01", "2026-01-31"));
        // settled through the group's payment form, and (973101) directly in the group
        assertEquals(List.of(973101L, 991351L), ids(ServiceArquivoSerasa.PESQUISAR_TITULO_PAGOS, "2026-02-01", "2026-02-28"));
    }

    /**
     * Runs one search over the window from inicio to fim and returns the title identifiers in the
     * order the service gives them.
     */
    private static List<Long> ids(String metodo, String inicio, String fim) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("DATA_INICIAL", java.sql.Date.valueOf(inicio));
        r.setAttribute("DATA_FINAL", java.sql.Date.valueOf(fim));
        List<Long> ids = new ArrayList<>();
        for (TituloArquivoSerasa t : (List<TituloArquivoSerasa>) new ServiceArquivoSerasa().execute(r, metodo)) {
            // A paid result may carry only a write-off, and then the identifier is read from the
            // write-off's title.
            ids.add(t.getTitulo() != null ? t.getTitulo().getIdentificador() : t.getBaixaTitulo().getTitulo().getIdentificador());
        }
        return ids;
    }

    @Test
    void criarArquivoSerasaWritesHeaderCustomersTitlesAndTrailer() throws Exception {
        ArquivoSerasa a = new ArquivoSerasa();
        Empresa empresa = new Empresa();
        // The company CNPJ reaches the header as the digits 98765432000110.
        empresa.setPessoa(pessoa("98.765.432/0001-10", 1, "2020-03-01"));
        a.setEmpresa(empresa);
        a.setDataInicial(java.sql.Date.valueOf("2026-01-01"));
        a.setDataFinal(java.sql.Date.valueOf("2026-01-31"));
        Periodicidade p = new Periodicidade();
        // Periodicity code "1" is expected to appear as the letter M at the end of the header's
        // first 53 characters.
        p.setCodigo("1");
        a.setPeriodicidade(p);
        List<PessoaArquivoSerasa> pessoas = new ArrayList<>();
        // An 11-digit CPF, active, with a relationship since 2020-06-10.
        pessoas.add(pessoaArquivo(pessoa("123.456.789-01", 1, "2020-06-10")));
        pessoas.add(pessoaArquivo(pessoa("12.345.678/0001-99", 0, "2025-12-01")));
        a.setPessoaArquivoSerasa(pessoas);
        Titulo t = new Titulo();
        t.setIdentificador(991351L);
        t.setDataEmissao(java.sql.Date.valueOf("2026-01-05"));
        t.setDataVencimento(java.sql.Date.valueOf("2026-02-05"));
        // 1234.5 is written as 0000000123450: the value in cents, padded to 13 digits.
        t.setValor(1234.5);
        TituloArquivoSerasa ta = new TituloArquivoSerasa();
        ta.setTitulo(t);
        List<TituloArquivoSerasa> titulos = new ArrayList<>();
        titulos.add(ta);
        a.setTituloArquivoSerasa(titulos);

        File f = File.createTempFile("serasa", ".txt");
        try {
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("ARQUIVO_SERASA", a);
            // CAMINHO is the output file here, while the registration test passes a folder under
            // the same key.
            r.setAttribute("CAMINHO", f);
            new ServiceArquivoSerasa().execute(r, ServiceArquivoSerasa.CRIAR_ARQUIVO_SERASA);
            // The file is read as ISO-8859-1, and each of its lines must be exactly 130 characters
            // long.
            List<String> l = Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1);
            // Five lines: the header, two customers, one title and the trailer.
            assertEquals(5, l.size());
            for (String linha : l) {
                assertEquals(130, linha.length(), linha);
            }
            // Record type 00, the fixed text RELATO COMP NEGOCIOS, the 14-digit company CNPJ, the
            // start and end dates as yyyyMMdd, and the periodicity letter.
            assertEquals("00RELATO COMP NEGOCIOS98765432000110" + "20260101" + "20260131" + "M", l.get(0).substring(0, 53));
            assertEquals("V.01", l.get(0).substring(100, 104));
            // CPF padded to 14; an active customer of more than two years ("1"), an inactive one ("3")
            assertEquals("01" + "00012345678901" + "01" + "20200610" + "1", l.get(1).substring(0, 27));
            assertEquals("01" + "12345678000199" + "01" + "20251201" + "3", l.get(2).substring(0, 27));
            // The customer CNPJ comes from stored title 991351, because the in-memory Titulo has
            // no person. It is followed by 05, the title identifier padded right to 10, the issue
            // date, 13 digits of cents, the due date and 8 blanks.
            assertEquals("01" + "12345678000199" + "05" + "991351    " + "20260105" + "0000000123450" + "20260205" + "        ", l.get(3).substring(0, 65));
            // The trailer starts with 99 and the customer count 2 in 11 digits. At columns 57 to
            // 67 it holds the title count 1.
            assertEquals("99" + "00000000002", l.get(4).substring(0, 13));
            assertEquals("00000000001", l.get(4).substring(57, 68));
        } finally {
            // The temporary file is removed even when an assertion fails.
            f.delete();
        }
    }

    /**
     * pesquisarTituloAlterados: the changes of receivable titles made in the period.
     */
    @Test
    void pesquisarTituloAlteradosNoPeriodo() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("DATA_INICIAL", java.sql.Date.valueOf("2026-02-01"));
        r.setAttribute("DATA_FINAL", java.sql.Date.valueOf("2026-02-28"));
        List<TituloArquivoSerasa> l = (List<TituloArquivoSerasa>) new ServiceArquivoSerasa().execute(r, ServiceArquivoSerasa.PESQUISAR_TITULO_ALTERADOS);
        // The result carries the log row, whose identifier 973101 happens to equal the title's.
        assertEquals(List.of(973101L), List.of(l.get(0).getLogTitulos().getIdentificador()));
        // An end date of 2026-02-09 falls before the 2026-02-10 change, so the search comes back
        // empty.
        r.setAttribute("DATA_FINAL", java.sql.Date.valueOf("2026-02-09"));
        assertTrue(((List) new ServiceArquivoSerasa().execute(r, ServiceArquivoSerasa.PESQUISAR_TITULO_ALTERADOS)).isEmpty());
    }

    /**
     * criarArquivoSerasaConciliacao rewrites a sent file: a title still stored gets its settlement
     * date (less the portfolio's compensation days), a title deleted since gets the value of nines
     * and the period's end as settlement; header and trailer stay, other lines are dropped.
     */
    @Test
    void criarArquivoSerasaConciliacaoAtualizaLiquidacaoEExcluidos() throws Exception {
        // The 65 filler characters bring each title line to 130: a 65-character prefix plus 65.
        String resto = "X".repeat(65);
        // The input holds a header ending 2026-02-28, stored title 973101, title 973199 that has
        // no stored row, a line of type 02 and a trailer.
        String[] entrada = {"00RELATO COMP NEGOCIOS98765432000110" + "20260101" + "20260228" + " ".repeat(78),
            "01" + "12345678000199" + "05" + "973101    " + "20260105" + "0000000050000" + "20260205" + "        " + resto,
            "01" + "12345678000199" + "05" + "973199    " + "20260105" + "0000000012345" + "20260205" + "        " + resto,
            "02" + " ".repeat(128), "99" + "0".repeat(128)};
        File in = File.createTempFile("serasa", ".txt");
        File out = File.createTempFile("conciliacao", ".txt");
        try {
            Files.write(in.toPath(), List.of(entrada), StandardCharsets.ISO_8859_1);
            CoreRequestContext r = new CoreRequestContext();
            // ARQUIVO is the sent file read back, and CAMINHO is where the rewritten file goes.
            r.setAttribute("ARQUIVO", in);
            r.setAttribute("CAMINHO", out);
            new ServiceArquivoSerasa().execute(r, ServiceArquivoSerasa.CRIAR_ARQUIVO_SERASA_CONCILIACAO);
            // For 973101, the settlement of 2026-02-03 less 2 compensation days gives 2026-02-01
            // at column 57. For 973199, thirteen nines replace the value and the header's end date
            // 2026-02-28 becomes its settlement. The 02 line is dropped.
            assertEquals(List.of(entrada[0], entrada[1].substring(0, 57) + "20260201" + resto,
                entrada[2].substring(0, 36) + "9999999999999" + "20260205" + "20260228" + resto, entrada[4]),
                Files.readAllLines(out.toPath(), StandardCharsets.ISO_8859_1));
        } finally {
            in.delete();
            out.delete();
        }
    }

    /**
     * A title settled through a payment form of its write-off group gets that group's settlement
     * date in the reconciliation.
     */
    @Test
    void conciliacaoLiquidacaoPelaFormaDePagamento() throws Exception {
        // Stored title 991351 has no portfolio, so its settlement date 2026-02-03 is expected
        // unchanged.
        String linha = "01" + "12345678000199" + "05" + "991351    " + "20260105" + "0000000123450" + "20260205" + "        " + "X".repeat(65);
        File in = File.createTempFile("serasa", ".txt");
        File out = File.createTempFile("conciliacao", ".txt");
        try {
            Files.write(in.toPath(), List.of("00RELATO COMP NEGOCIOS98765432000110" + "20260101" + "20260228" + " ".repeat(78), linha),
                StandardCharsets.ISO_8859_1);
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("ARQUIVO", in);
            r.setAttribute("CAMINHO", out);
            new ServiceArquivoSerasa().execute(r, ServiceArquivoSerasa.CRIAR_ARQUIVO_SERASA_CONCILIACAO);
            // Only the title line is compared, and the rest of the line must stay as it was.
            assertEquals(linha.substring(0, 57) + "20260203" + "X".repeat(65), Files.readAllLines(out.toPath(), StandardCharsets.ISO_8859_1).get(1));
        } finally {
            in.delete();
            out.delete();
        }
    }

    /**
     * criarArquivoDadosCadastrais writes the registration file of the customers (named after the
     * company's CNPJ root and today) and the closing file of sequence 2 with the header alone; a
     * customer's phone is split in area code and number, repeated or inactive e-mails are left out.
     */
    @Test
    void criarArquivoDadosCadastraisDosClientes() throws Exception {
        ArquivoSerasa a = new ArquivoSerasa();
        // The archive identifier is expected back as NrRms in the XML.
        a.setIdentificador(973101L);
        Empresa empresa = new Empresa();
        empresa.setPessoa(pessoa("98.765.432/0001-10", 1, "2020-03-01"));
        empresa.getPessoa().setNome("EMPRESA SERASA");
        a.setEmpresa(empresa);
        Pessoa cliente = pessoa("12.345.678/0001-99", 1, "2020-06-10");
        cliente.setNome("CLIENTE SERASA");
        // The phone is expected split into area code 37 and number 32221111, without space or
        // dash.
        cliente.getComplemento().setFone1("37 3222-1111");
        List<EmailPessoa> emails = new ArrayList<>();
        // The first two entries are duplicates and the third is inactive (ativo 0), so only one
        // e-mail element may appear.
        for (String[] e : new String[][] {{"a@cliente.com", "1"}, {"a@cliente.com", "1"}, {"b@cliente.com", "0"}}) {
            EmailPessoa m = new EmailPessoa();
            m.setEmail(e[0]);
            m.setAtivo(Short.valueOf(e[1]));
            emails.add(m);
        }
        cliente.getComplemento().setEmails(emails);
        UnidadeFederativa uf = new UnidadeFederativa();
        uf.setSigla("MG");
        Cidade cidade = new Cidade();
        cidade.setDescricao("DIVINOPOLIS");
        cidade.setUf(uf);
        Endereco end = new Endereco();
        end.setLogradouro("RUA A");
        end.setNumero("10");
        end.setBairro("CENTRO");
        // The CEP is expected without punctuation: 35500000.
        end.setCep("35.500-000");
        end.setCidade(cidade);
        cliente.setEndereco(end);
        a.setPessoaArquivoSerasa(new ArrayList<>(List.of(pessoaArquivo(cliente))));
        File pasta = Files.createTempDirectory("serasa").toFile();
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("ARQUIVO_SERASA", a);
        r.setAttribute("CAMINHO", pasta);
        new ServiceArquivoSerasa().execute(r, ServiceArquivoSerasa.CRIAR_ARQUIVO_DADOS_CADASTRAIS);
        // The name joins ACPO107, the CNPJ root 98765432, the fixed 62173620, today's date and a
        // number ending in 1 or 2, all as they stand.
        String nome = "ACPO107_98765432_62173620_" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "_0000";
        String x1 = Files.readString(new File(pasta, nome + "1.xml").toPath());
        String x2 = Files.readString(new File(pasta, nome + "2.xml").toPath());
        // The folder is removed before the assertions, so a failing check does not leave it
        // behind.
        FileUtils.deleteDirectory(pasta);
        assertTrue(x1.contains("<EnvoCad CnpjOgm=\"98765432000110\""), x1);
        assertTrue(x1.contains("NmOgm=\"EMPRESA SERASA\" NrRms=\"973101\" SeqlRms=\"1\">"), x1);
        assertTrue(x1.contains("<Cli IdfcCli=\"12345678000199\" NmCli=\"CLIENTE SERASA\" TipCli=\"2\">"), x1);
        assertTrue(x1.contains("CepEndCli=\"35500000\""), x1);
        assertTrue(x1.contains("<TelCli DddTelCli=\"37\" NrTelCli=\"32221111\"/>"), x1);
        // Splitting on the tag gives one more piece than it has occurrences, so exactly one e-mail
        // element is required.
        assertEquals(1, x1.split("<EndEtnCli ").length - 1);
        assertTrue(x1.contains("<EndEtnCli EmaiCli=\"a@cliente.com\"/>"), x1);
        // The second file, sequence 2, closes EnvoCad and holds no customer element.
        assertTrue(x2.contains("SeqlRms=\"2\">") && x2.trim().endsWith("</EnvoCad>") && !x2.contains("<Cli"), x2);
    }

    private static PessoaArquivoSerasa pessoaArquivo(Pessoa p) {
        PessoaArquivoSerasa pa = new PessoaArquivoSerasa();
        pa.setPessoa(p);
        return pa;
    }

    /**
     * The cnpj field takes either a CPF or a CNPJ. The ativo flag and the relationship start date
     * drive the customer status written in the Relato line.
     */
    private static Pessoa pessoa(String cnpj, int ativo, String inicio) {
        Complemento c = new Complemento();
        c.setCnpj(cnpj);
        Pessoa p = new Pessoa();
        p.setComplemento(c);
        p.setAtivo((short) ativo);
        p.setDataInicioRelacionamento(java.sql.Date.valueOf(inicio));
        return p;
    }

    /**
     * Sends the statements as one list to executarSql, which runs them in the given order.
     */
    private static void sql(String... sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
