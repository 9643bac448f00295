/*
 * Generates ECD bookkeeping files through ServiceSpedContabil.execute for each year method from
 * 2015 to 2021 and checks the records written. Once for the class, it sets the pt-BR default
 * locale, boots, and stores one company with its group and address, a ten-account chart, two
 * accounting batches (December 2024 and January 2025), a January closing and a sped_contabil row.
 * All of these are removed after the last test. request builds the parameters a year's method
 * reads, and gerar runs the method and reads the written lines back. The tests check those lines
 * through the record counts from SpedSql.checkFrame and through exact records. Tests that change a
 * stored value restore it in finally, because every test shares the same rows. The J210 data
 * method is also called on its own.
 */
package selverio.service.impl.spedcontabil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selverio.service.impl.spedpiscofins.SpedSql.find;
import static selverio.service.impl.spedpiscofins.SpedSql.sql;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.ComponentesPatrimonioLiquido;
import selverio.model.vo.Empresa;
import selverio.model.vo.FatoContabil;
import selverio.model.vo.FatosContabeis;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.OpcoesImpostos;
import selverio.model.vo.ParametrizacaoEcd;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.SpedContabil;
import selverio.model.vo.SpedContabilDmpl;
import selverio.model.vo.SpedContabilFatoContabil;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * ECD files generated through ServiceSpedContabil.execute from one period stored on the Firebird
 * database (company, chart of accounts, an accounting batch), for every year the service accepts.
 */
public class ServiceSpedContabilTest {

    /**
     * The group is inserted before the company and only linked to its head company by the later
     * update, because the company row itself references the group. Account codes nest by prefix:
     * 1000000000, 1100000000, 1110000000, 1110100000, 1110100001. Only the leaves CAIXA and
     * FORNECEDORES, with marca 1, get entries. The December batch credits cash with 50 before the
     * period, and the January batch debits cash with 100 inside it.
     */
    static final String[] STORE = {
        "uf|id_uf=998001,sigla='AC',cod_ibge='12',descricao='ACRE'",
        "cidade|id_cidade=998001,id_uf=998001,cod_ibge='98001',descricao='RIO BRANCO'",
        "endereco|id_endereco=998001,bairro='CENTRO',cep='68900000',numero='10',logradouro='RUA A',id_cidade=998001",
        "complemento|id_complemento=998001,cnpj='22333444000105',inscricao_estadual='030123456',tipo_pessoa=1",
        "pessoa|id_pessoa=998001,ativo=1,nome='EMPRESA ECD',id_complemento=998001,id_endereco=998001",
        "grupo_empresa|id_grupo_empresa=998001,descricao='GRUPO ECD',data_atualizacao=current_timestamp",
        "empresa_dados|id_empresa_dados=998001,ativo=1,matriz=1,id_grupo_empresa=998001,insc_junta_comercial='16200012345'",
        "empresa|id_emp=998001,id_pessoa=998001,id_empresa_dados=998001,id_grupo_empresa=998001",
        "update grupo_empresa set id_empresa_matriz = 998001 where id_grupo_empresa = 998001",
        "natureza_operacao_pc|id_natureza_operacao_pc=998001,codigo='01',descricao='ATIVO'",
        "natureza_operacao_pc|id_natureza_operacao_pc=998002,codigo='02',descricao='PASSIVO'",
        conta(998001, "1000000000", 0, 998001, "ATIVO"),
        conta(998002, "1100000000", 0, 998001, "ATIVO CIRCULANTE"),
        conta(998003, "1110000000", 0, 998001, "DISPONIVEL"),
        conta(998004, "1110100000", 0, 998001, "CAIXA GERAL"),
        conta(998005, "1110100001", 1, 998001, "CAIXA"),
        conta(998006, "2000000000", 0, 998002, "PASSIVO"),
        conta(998007, "2100000000", 0, 998002, "PASSIVO CIRCULANTE"),
        conta(998008, "2110000000", 0, 998002, "OBRIGACOES"),
        conta(998009, "2110100000", 0, 998002, "FORNECEDORES GERAL"),
        conta(998010, "2110100001", 1, 998002, "FORNECEDORES"),
        "lote_contabil|id_lote_contabil=998001,data_lote='2025-01-15',numero_lote=1,indicador=0,id_grupo_empresa=998001,id_emp=998001,total_creditos=100,total_debitos=100",
        "lancamento|id_lancamento=998001,valor=100,id_plano_conta_deb=998005,id_plano_conta_cred=998010,id_lote_contabil=998001,"
        + "id_grupo_empresa=998001,id_empresa=998001,historico='COMPRA A PRAZO',data_lancamento='2025-01-15'",
        "lote_contabil|id_lote_contabil=998002,data_lote='2024-12-20',numero_lote=2,indicador=0,id_grupo_empresa=998001,id_emp=998001,total_creditos=50,total_debitos=50",
        "lancamento|id_lancamento=998002,valor=50,id_plano_conta_deb=998010,id_plano_conta_cred=998005,id_lote_contabil=998002,"
        + "id_grupo_empresa=998001,id_empresa=998001,historico='PAGAMENTO',data_lancamento='2024-12-20'",
        "encerramento_contabil|id_encerramento_contabil=998001,data_inicial='2025-01-01',data_final='2025-01-31',id_empresa=998001,id_grupo_empresa=998001,ano=2025",
        "ent_responsavel_pc_sped|id_ent_responsavel_pc_sped=998001,codigo_responsavel='1',descricao='RFB'",
        "sped_contabil|id_sped_contabil=998001,id_empresa=998001,id_ent_responsavel_pc_sped=998001,data_abertura='2025-01-01',data_final='2025-01-31',indicador_modalidade=0,indicador_mudanca_plano_conta=0,data_atualizacao=current_timestamp"
    };

    /**
     * The group's head-company link is cleared before the company is deleted, and the group is
     * deleted after the company, the reverse of how STORE builds them.
     */
    static final String[] REMOVE = {
        "delete from sped_contabil where id_sped_contabil between 998000 and 998999",
        "delete from ent_responsavel_pc_sped where id_ent_responsavel_pc_sped between 998000 and 998999",
        "delete from encerramento_contabil where id_encerramento_contabil between 998000 and 998999",
        "delete from lancamento where id_lancamento between 998000 and 998999",
        "delete from lote_contabil where id_lote_contabil between 998000 and 998999",
        "delete from plano_conta where id_plano_conta between 998000 and 998999",
        "delete from natureza_operacao_pc where id_natureza_operacao_pc between 998000 and 998999",
        "update grupo_empresa set id_empresa_matriz = null where id_grupo_empresa between 998000 and 998999",
        "delete from empresa where id_emp between 998000 and 998999",
        "delete from empresa_dados where id_empresa_dados between 998000 and 998999",
        "delete from grupo_empresa where id_grupo_empresa between 998000 and 998999",
        "delete from pessoa where id_pessoa between 998000 and 998999",
        "delete from complemento where id_complemento between 998000 and 998999",
        "delete from endereco where id_endereco between 998000 and 998999",
        "delete from cidade where id_cidade between 998000 and 998999",
        "delete from uf where id_uf between 998000 and 998999"
    };

    /**
     * reduzida is the id minus 998000, so account 998005 gets '5'. Every account's registration
     * date is 2024-12-01, which I050 writes as 01122024.
     */
    static String conta(long id, String codigo, int marca, long natureza, String descricao) {
        return "plano_conta|id_plano_conta=" + id + ",codigo='" + codigo + "',marca=" + marca + ",id_natureza_operacao=" + natureza
                + ",descricao='" + descricao + "',data_cadastro='2024-12-01',reduzida='" + (id - 998000) + "'";
    }

    @BeforeAll
    static void store() throws Exception {
        // The writers format values with the default locale, as on the Brazilian machines they run on.
        Locale.setDefault(new Locale("pt", "BR"));
        MentorStart.boot();
        // Removing first clears leftovers from an interrupted run, so the fixed ids in STORE can
        // be inserted.
        sql(REMOVE);
        sql(STORE);
    }

    @AfterAll
    static void remove() throws Exception {
        sql(REMOVE);
    }

    static Date date(String d) throws Exception {
        // The date is parsed at midnight in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").parse(d);
    }

    /**
     * The request a caller builds for one year's method: 2015 and 2016 take some codes as Integer,
     * later years as Short.
     */
    static CoreRequestContext request(String metodo, File file) throws Exception {
        // curto is true for 2017 onward. Those methods get the code attributes as Short, while
        // 2015 and 2016 get them as Integer.
        boolean curto = !metodo.endsWith("2015") && !metodo.endsWith("2016");
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("ano", 2025);
        r.setAttribute("mes", 1);
        r.setAttribute("numOrdem", 1);
        r.setAttribute("natOperacao", "DIARIO GERAL");
        r.setAttribute("diretorioArquivo", file.getAbsolutePath());
        r.setAttribute("dataArquivamento", date("2024-01-10"));
        r.setAttribute("dataEncerramentoExercicio", date("2025-12-31"));
        // situacao follows a different split from curto: it is an Integer only for 2015, and a
        // Short for 2016 and every later year.
        r.setAttribute("situacao", metodo.endsWith("2015") ? (Object) 0 : (Object) (short) 0);
        HashMap<String, Object> assinante = new HashMap<>();
        UnidadeFederativa uf = new UnidadeFederativa();
        uf.setSigla("AC");
        assinante.put("NOME_ASSINANTE", "CONTADOR ECD");
        assinante.put("CPF_ASSINANTE", "12345678909");
        assinante.put("CRC_ASSINANTE", "AP012345");
        assinante.put("FUNCAO_ASSINANTE", "CONTADOR");
        assinante.put("COD_FUNCAO_ASSINANTE", "900");
        assinante.put("UF_CRC_ASSINANTE", uf);
        assinante.put("DATA_VAL_CRC_ASSINANTE", date("2026-12-31"));
        assinante.put("NR_SEQ_CRC_ASSINANTE", "AP/2025/001");
        assinante.put("RESPONSAVEL", (short) 1);
        // The one signer is put in a mutable ArrayList, and the sub-signer list is empty.
        r.setAttribute("assinantesHash", new ArrayList<>(Arrays.asList(assinante)));
        r.setAttribute("assinantesSubHash", new ArrayList<>());
        r.setAttribute("gerarBalancete", true);
        r.setAttribute("tipoDemBalancete", curto ? (Object) (short) 0 : (Object) 0);
        // The group, company and bookkeeping entities are loaded from the stored rows, so every
        // method sees the same period and company.
        r.setAttribute("grupoEmpresa", find(GrupoEmpresa.class, 998001L));
        r.setAttribute("empresa", find(Empresa.class, 998001L));
        r.setAttribute("gerarBlocoJ800", (short) 0);
        r.setAttribute("gerarBlocoJ801", (short) 0);
        // These five codes follow the same Integer or Short split by year as tipoDemBalancete.
        for (String k : new String[]{"situacaoInicioPeriodo", "existenciaNIRE", "finalidadeEscrituracao", "entidade", "tipoECD"}) {
            r.setAttribute(k, curto ? (Object) (short) 0 : (Object) 0);
        }
        // These options are Short 0 for every year.
        for (String k : new String[]{"contasZeradasDRE", "saldosComMovimentacoes", "escrituracaoConsolidada", "gerarBlocoK",
            "gerarLancamentoResultadoDRE", "gerarBalancoPatrimonialSintetico", "gerarDRESintetico", "tipoDRE"}) {
            r.setAttribute(k, (short) 0);
        }
        r.setAttribute("spedContabil", find(SpedContabil.class, 998001L));
        return r;
    }

    /**
     * 2015 and 2016 take a directory and write SPED_CONTABIL.TXT in it; later years take the file.
     */
    static List<String> gerar(String metodo) throws Exception {
        // Each call gets its own temporary directory, so runs for different years never read each
        // other's file.
        File dir = Files.createTempDirectory("ecd").toFile();
        // Whether the service gets the directory or the file, the lines are read from
        // dir/SPED_CONTABIL.TXT, the name the 2015 and 2016 methods write inside the directory.
        boolean porDiretorio = metodo.endsWith("2015") || metodo.endsWith("2016");
        File f = new File(dir, "SPED_CONTABIL.TXT");
        new ServiceSpedContabil().execute(request(metodo, porDiretorio ? dir : f), metodo);
        List<String> lines = Files.readAllLines(f.toPath(), Charset.defaultCharset());
        // The file is deleted before its directory, since File.delete removes a directory only
        // when it is empty.
        f.delete();
        dir.delete();
        return lines;
    }

    /**
     * One file per year from the same stored period, each checked against its frame, with I030 and
     * J900 giving the file's line count.
     */
    @ParameterizedTest
    @ValueSource(strings = {ServiceSpedContabil.GERAR_SPED_CONTABIL_2015, ServiceSpedContabil.GERAR_SPED_CONTABIL_2016,
        ServiceSpedContabil.GERAR_SPED_CONTABIL_2017, ServiceSpedContabil.GERAR_SPED_CONTABIL_2018, ServiceSpedContabil.GERAR_SPED_CONTABIL_2019,
        ServiceSpedContabil.GERAR_SPED_CONTABIL_2020, ServiceSpedContabil.GERAR_SPED_CONTABIL_2021})
    void gerarSpedContabilEachYear(String metodo) throws Exception {
        List<String> lines = gerar(metodo);
        // The map from checkFrame is used as a count of records keyed by record code, as in
        // counts.get("I200").
        Map<String, Integer> counts = SpedSql.checkFrame(lines, "0CIJK9", "0", "I", "J", "9");
        // Splitting on "|" leaves an empty field 0, because each line starts with a pipe, so the
        // record code is field 1.
        assertEquals("0000", lines.get(0).split("\\|")[1]);
        for (String line : lines) {
            // The limit of -1 keeps trailing empty fields, so field positions stay fixed even when
            // the last fields are blank.
            String[] f = line.split("\\|", -1);
            if (f[1].equals("I030")) {
                // The count compared is the whole file, including block 9 and the I030 line
                // itself.
                assertEquals(lines.size(), Integer.parseInt(f[5]), line);
            }
            if (f[1].equals("J900")) {
                assertEquals(lines.size(), Integer.parseInt(f[6]), line);
            }
        }
        assertTrue(lines.contains("|I050|01122024|01|A|5|1110100001|1110100000|CAIXA|"), String.join("\n", lines));
        // Only the January batch falls in the period, so there is one I200, carrying the entry's
        // debit and credit as two I250.
        assertEquals(1, counts.get("I200"));
        assertEquals(2, counts.get("I250"));
        // The balance sheet of the closing in the period, one J100 per account.
        assertEquals(1, counts.get("J005"));
        assertTrue(counts.get("J100") >= 10);
        // Cash: 50.00 credited in December, 100.00 debited in January.
        assertTrue(lines.contains("|I155|1110100001||50,00|C|100,00|0,00|50,00|D|"), String.join("\n", lines));
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("|I250|1110100001||100,00|D|")), String.join("\n", lines));
        // A machine with another default locale writes the values the same way.
        Locale.setDefault(Locale.US);
        try {
            assertTrue(gerar(metodo).contains("|I155|1110100001||50,00|C|100,00|0,00|50,00|D|"));
        } finally {
            // pt-BR is put back even when the check fails, because later tests run in the same
            // JVM.
            Locale.setDefault(new Locale("pt", "BR"));
        }
    }

    /**
     * A company without NIRE still gets its I030, and block 9 (I990, 9900, 9999) counts it.
     */
    @ParameterizedTest
    @ValueSource(strings = {ServiceSpedContabil.GERAR_SPED_CONTABIL_2020, ServiceSpedContabil.GERAR_SPED_CONTABIL_2021})
    void gerarSpedContabilSemNire(String metodo) throws Exception {
        // NIRE is stored in insc_junta_comercial. It is set back in finally because every other
        // test reads this shared row.
        sql("update empresa_dados set insc_junta_comercial = null where id_empresa_dados = 998001");
        try {
            assertEquals(1, SpedSql.checkFrame(gerar(metodo), "0CIJK9", "0", "I", "J", "9").get("I030"));
        } finally {
            sql("update empresa_dados set insc_junta_comercial = '16200012345' where id_empresa_dados = 998001");
        }
    }

    /**
     * A bookkeeping that ends inside its only month has its one I150 period end on that day.
     */
    @ParameterizedTest
    @ValueSource(strings = {ServiceSpedContabil.GERAR_SPED_CONTABIL_2020, ServiceSpedContabil.GERAR_SPED_CONTABIL_2021})
    void periodEndingInsideItsMonth(String metodo) throws Exception {
        // With the end moved to the 20th, I150 must close on 20012025 instead of the 31st of the
        // month.
        sql("update sped_contabil set data_final = '2025-01-20' where id_sped_contabil = 998001");
        try {
            List<String> lines = gerar(metodo);
            assertTrue(lines.contains("|I150|01012025|20012025|"), String.join("\n", lines));
        } finally {
            sql("update sped_contabil set data_final = '2025-01-31' where id_sped_contabil = 998001");
        }
    }

    /**
     * The 2021 method picks its writer by year, and only the migrated year has one.
     */
    @Test
    void gerarSpedContabil2021OnlyForMigratedYears() throws Exception {
        // The 2021 method takes the output file itself, not a directory.
        File f = File.createTempFile("ecd", ".txt");
        CoreRequestContext r = request(ServiceSpedContabil.GERAR_SPED_CONTABIL_2021, f);
        // This overrides the 2025 set by request, leaving the rest of the parameters valid, so
        // only the year can cause the failure.
        r.setAttribute("ano", 2024);
        ExceptionService e = assertThrows(ExceptionService.class, () -> new ServiceSpedContabil().execute(r, ServiceSpedContabil.GERAR_SPED_CONTABIL_2021));
        assertEquals("Nao ha gerador de SPED Contabil migrado para a estrutura comum para o ano 2024.", e.getMessage());
        f.delete();
    }

    /**
     * Builds an equity component with one accounting fact tied to one chart account. The fact's
     * description is set, but the J215 code comes from the account's code.
     */
    static ComponentesPatrimonioLiquido componente(String codigo, long idConta, String fato) throws Exception {
        ComponentesPatrimonioLiquido c = new ComponentesPatrimonioLiquido();
        c.setCodigoAglutinacao(codigo);
        c.setDescricaoAglutinacao("COMPONENTE " + codigo);
        FatosContabeis f = new FatosContabeis();
        f.setPlanoConta(find(PlanoConta.class, idConta));
        FatoContabil fc = new FatoContabil();
        fc.setDescricao(fato);
        f.setFatoContabil(fc);
        c.getFatosContabeis().add(f);
        return c;
    }

    /**
     * J210/J215 from the closing in the range: the prior balance and the period's net movement of
     * each fact's account, with the sign moved into the D/C indicators (0 debit, 1 credit).
     */
    @Test
    void gerarDadosRegistrosJ210() throws Exception {
        // The test builds the parameters in memory, so J210 is checked without writing a file.
        OpcoesImpostos opcoes = new OpcoesImpostos();
        opcoes.setParametrizacaoEcd(new ParametrizacaoEcd());
        opcoes.getParametrizacaoEcd().getComponentesPatrimonioLiquido().add(componente("CX", 998005L, "ENTRADA CAIXA"));
        opcoes.getParametrizacaoEcd().getComponentesPatrimonioLiquido().add(componente("FO", 998010L, "COMPRA"));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataInicial", date("2025-01-01"));
        r.setAttribute("dataFinal", date("2025-01-31"));
        r.setAttribute("grupoEmpresa", find(GrupoEmpresa.class, 998001L));
        r.setAttribute("opcoesImpostos", opcoes);
        // The January range contains the stored closing 998001, so each component becomes one J210
        // in the order the components were added.
        List<SpedContabilDmpl> j210 = (List<SpedContabilDmpl>) new ServiceSpedContabil().execute(r, ServiceSpedContabil.GERAR_DADOS_J210);
        assertEquals(2, j210.size());
        // Cash: 50.00 credited before the period, 100.00 debited in it.
        SpedContabilDmpl cx = j210.get(0);
        assertEquals("CX", cx.getCodigoAglutinacao());
        // Cash had 50 credited before January, so the initial balance is 50 with indicator 1. The
        // 100 debited in January turns it into 50 with indicator 0.
        assertEquals(Arrays.asList(50.0, (short) 1, 50.0, (short) 0), Arrays.asList(cx.getSaldoInicial(), cx.getIndicadorSaldoInicial(), cx.getSaldoFinal(), cx.getIndicadorSaldoFinal()));
        SpedContabilFatoContabil j215 = cx.getRegistroJ215().get(0);
        // The fact code reported is the account code 1110100001, not the fact description "ENTRADA
        // CAIXA".
        assertEquals("1110100001", j215.getCodigoFatoContabil());
        // The J215 gives the prior balance (50 credit) and the period's movement (100 debit)
        // separately, not the closing balance.
        assertEquals(Arrays.asList(50.0, (short) 1, 100.0, (short) 0), Arrays.asList(j215.getValorFatoContabilAnterior(), j215.getIndicadorValorAnterior(), j215.getValorFatoContabil(), j215.getIndicadorValor()));
        // Suppliers: the mirror image.
        SpedContabilDmpl fo = j210.get(1);
        // Suppliers were debited 50 by the December payment and credited 100 by the January
        // purchase, ending at 50 credit.
        assertEquals(Arrays.asList(50.0, (short) 0, 50.0, (short) 1), Arrays.asList(fo.getSaldoInicial(), fo.getIndicadorSaldoInicial(), fo.getSaldoFinal(), fo.getIndicadorSaldoFinal()));

        // No closing in the range: no J210 at all.
        r.setAttribute("dataInicial", date("2025-02-01"));
        r.setAttribute("dataFinal", date("2025-02-28"));
        assertTrue(((List) new ServiceSpedContabil().execute(r, ServiceSpedContabil.GERAR_DADOS_J210)).isEmpty());
    }
}
