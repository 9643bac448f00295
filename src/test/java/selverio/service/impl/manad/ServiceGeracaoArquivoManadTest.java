/*
 * Builds a MANAD generation request for the company EmpresaFiscal stores, covering one quarter and
 * naming accountant and IT provider, runs the generation job into a temporary file and compares
 * chosen output lines with fixed text. The company rows are inserted before each test and removed
 * after it, so every run starts from the same data, and the boot runs once for the class ahead of
 * them.
 */
package selverio.service.impl.manad;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Empresa;
import selverio.model.vo.FinalidadeArquivoManad;
import selverio.model.vo.GeracaoArquivoManad;
import selverio.model.vo.IndicadorCentralizacaoEscrituracao;
import selverio.model.vo.IndicadorEntradaDados;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.EmpresaFiscal;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * The MANAD file of the first quarter of 2026 of a company with no payroll: the opening, the
 * accountant and IT records, the empty blocks I and K and the record counts of block 9.
 */
public class ServiceGeracaoArquivoManadTest {

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Paired with the removal after each test, which JUnit runs even when an assertion fails,
        // so each test starts from the same company rows.
        EmpresaFiscal.inserir();
    }

    @AfterEach
    void remove() throws Exception {
        EmpresaFiscal.remover();
    }

    @Test
    void fileOfACompanyWithoutPayroll() throws Exception {
        Empresa e = EmpresaFiscal.empresa();
        IndicadorCentralizacaoEscrituracao c = new IndicadorCentralizacaoEscrituracao();
        c.setCodigo("0");
        FinalidadeArquivoManad f = new FinalidadeArquivoManad();
        f.setCodigo("61");
        IndicadorEntradaDados d = new IndicadorEntradaDados();
        d.setCodigo("1");
        GeracaoArquivoManad vo = new GeracaoArquivoManad();
        vo.setEmpresa(e);
        // The period spans one quarter; both ends appear in the 0000 record as eight digits, day
        // first, with no separators.
        vo.setPeriodoInicial(DateUtil.strToDate("01/01/2026"));
        vo.setPeriodoFinal(DateUtil.strToDate("31/03/2026"));
        vo.setIndicadorCentralizacao(c);
        vo.setFinalidadeArquivoManad(f);
        vo.setIndicadorEntradaDados(d);
        // The company's own person serves as accountant and as IT provider, so the 0050 and 0100
        // records both open with its name and CNPJ.
        vo.setPessoaContabilidade(e.getPessoa());
        // Given with punctuation, while the 0050 record expects digits only: 123.456.789-09 is
        // written as 12345678909 and MG-012345 as MG012345.
        vo.setCpfContador("123.456.789-09");
        vo.setCrcContador("MG-012345");
        vo.setInicioPrestContabilidade(DateUtil.strToDate("01/01/2020"));
        vo.setPessoaInformatica(e.getPessoa());
        vo.setCpfTecnicoInformatica("987.654.321-00");
        // The IT start date appears in the 0100 record in the same eight-digit form as the
        // accountant's start in 0050.
        vo.setInicioPrestInformatica(DateUtil.strToDate("01/06/2021"));

        // The temporary file is deleted at once, so the job gets only a unique path and writes the
        // file there itself.
        File arquivo = File.createTempFile("manad", ".txt");
        arquivo.delete();
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("file", arquivo);
        r.setAttribute("vo", vo);
        new ServiceGeracaoArquivoManad().execute(r, ServiceGeracaoArquivoManad.GERACAO_ARQUIVO_MANAD);
        // Read as ISO-8859-1 and deleted before any assertion, so no file is left behind even when
        // an assertion fails.
        List<String> l = Files.readAllLines(arquivo.toPath(), StandardCharsets.ISO_8859_1);
        arquivo.delete();
        // The last two fields carry the finality code 61 and the entry-indicator code 1 set on the
        // request.
        assertEquals("0000|EMPRESA FISCAL LTDA|11222333000181||||QF|0623079040081|29001|||0|01012026|31032026|003|61|1", l.get(0));
        assertEquals("0050|EMPRESA FISCAL LTDA|11222333000181|12345678909|MG012345|01012020||RUA DAS NOTAS|120||CENTRO|35500000|QF|||3732221000||", l.get(2));
        assertEquals("0100|EMPRESA FISCAL LTDA|Desenvolvimento de Sistemas|01062021||11222333000181|98765432100|3732221000||", l.get(3));
        // Block closings count their own lines: 0001..0990, I001/I990, K001 + 5 tax headings + K990.
        assertEquals(List.of("0990|5", "I990|2", "K990|7"), List.of(l.get(4), l.get(6), l.get(13)));
        // The K150 line for the INSS heading follows the K001 opening; block 9 counts five K150
        // lines in all.
        assertEquals("K150|11222333000181|01012014|INSSSALARIO|INSS SALARIO", l.get(8));
        // Block 9: one 9900 line per record type (20 of them), then 9990 and 9999 with the totals.
        assertEquals(List.of("9900|K150|5", "9900|9900|20", "9990|23", "9999|" + l.size()),
            List.of(l.get(26), l.get(31), l.get(l.size() - 2), l.get(l.size() - 1)));
    }
}
