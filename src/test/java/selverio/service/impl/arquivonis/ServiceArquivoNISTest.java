/*
 * Generates the NIS registration file for employee 981101 and checks its layout, then checks that
 * a missing work card number makes the generation fail. RhTestData stores the HR rows before each
 * test and removes them after it. The employee and the company are loaded from those rows and
 * completed in memory with the CPF, birth date, city, work card and address type.
 * ServiceArquivoNIS runs with a file inside a temporary folder. The test then reads the output
 * from that folder under a name built from the emission date and the sequence number. The same
 * value object is reused for the failing run.
 */
package selverio.service.impl.arquivonis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.ArquivoNIS;
import selverio.model.vo.Cidade;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.TipoLogradouroEndereco;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The NIS registration file of employee 981101: header, the employee's detail lines and trailer,
 * numbered through the file and named after the emission date and sequence; an employee without
 * work card data stops the file.
 */
public class ServiceArquivoNISTest {

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        RhTestData.store(new String[0], new String[0]);
    }

    @AfterEach
    void remove() throws Exception {
        RhTestData.remove(new String[0]);
    }

    @Test
    void writesTheNumberedFixedWidthFile() throws Exception {
        UnidadeFederativa uf = new UnidadeFederativa();
        uf.setSigla("MG");
        uf.setCodIbge("31");
        Cidade cidade = new Cidade();
        cidade.setDescricao("DIVINOPOLIS");
        // The state code 31 and this city code are expected to appear joined as 3122305 in the
        // file.
        cidade.setCodIbge("22305");
        cidade.setUf(uf);
        TipoLogradouroEndereco logradouro = new TipoLogradouroEndereco();
        logradouro.setSigla("R");
        Colaborador colaborador = RhTestData.carregar(Colaborador.class, 981101L);
        // The complement's cnpj field holds the employee's CPF here, and a later check finds it
        // written without punctuation.
        colaborador.getPessoa().getComplemento().setCnpj("123.456.789-09");
        colaborador.getPessoa().getComplemento().setDataNascimento(RhTestData.data("1990-05-20"));
        colaborador.getPessoa().getEndereco().setCidade(cidade);
        colaborador.setCarteiraProfissional("1234567");
        colaborador.setSerieCarteiraProfissional("00012");
        colaborador.setUfCarteiraProfissional(uf);
        colaborador.setDataEmissaoCTPS(RhTestData.data("2010-02-01"));
        colaborador.setTipoEndereco((short) 1);
        colaborador.setTipoLogradouroEndereco(logradouro);
        ArquivoNIS vo = new ArquivoNIS();
        vo.setEmpresa(RhTestData.carregar(Empresa.class, 981101L));
        vo.getEmpresa().getPessoa().getComplemento().setCnpj("04.398.505/0001-07");
        vo.setDataEmissao(RhTestData.data("2026-03-15"));
        vo.setNrSequencial((short) 1);
        vo.setTipoRemessa((short) 0);
        vo.setEnviarDadosTituloEleitor((short) 0);
        vo.setEnviarDadosRG((short) 0);
        // The employee points to the same company object as the file, so the CNPJ set above
        // reaches both.
        colaborador.setEmpresa(vo.getEmpresa());
        vo.setColaborador(Arrays.asList(colaborador));
        File dir = Files.createTempDirectory("rh11nis").toFile();
        // The given file only places the output: the test reads a file of another name from the
        // same folder.
        RhTestData.run(new ServiceArquivoNIS(), ServiceArquivoNIS.GERAR_ARQUIVO_NIS, "arquivoNIS", vo, "file", new File(dir, "x.txt"));

        // D260315 comes from the emission date 2026-03-15 (yyMMdd), and S01 comes from sequence 1
        // padded to two digits.
        File gerado = new File(dir, "CADASTRONIS.D260315S01.txt");
        List<String> linhas = Files.readAllLines(gerado.toPath());
        // Every line starts with its 1-based number padded to 11 digits (the first line with
        // 00000000001), and every line is as long as the first.
        for (int i = 0; i < linhas.size(); i++) {
            assertTrue(linhas.get(i).startsWith(String.format("%011d", i + 1)), linhas.get(i));
            assertEquals(linhas.get(0).length(), linhas.get(i).length());
        }
        // Some line must carry both the literal 0829 and the company CNPJ digits 04398505000107.
        assertTrue(linhas.stream().anyMatch(l -> l.contains("0829") && l.contains("04398505000107")));
        assertTrue(linhas.stream().anyMatch(l -> l.contains("12345678909")));
        assertTrue(linhas.stream().anyMatch(l -> l.contains("3122305")));
        // The file is removed so the folder can be deleted at the end, because File.delete only
        // removes an empty folder.
        gerado.delete();

        // Without the work card the file is refused.
        colaborador.setCarteiraProfissional(null);
        ExceptionService erro = assertThrows(ExceptionService.class, () -> RhTestData.run(new ServiceArquivoNIS(), ServiceArquivoNIS.GERAR_ARQUIVO_NIS, "arquivoNIS", vo, "file", new File(dir, "x.txt")));
        assertTrue(erro.getMessage().contains("Carteira de Trabalho"));
        // This delete succeeds only if the failing run left the folder empty.
        dir.delete();
    }
}
