/*
 * Builds an ArquivoDAPI for March 2026 that fills only the fields the header record reads,
 * generates the file into a fresh temporary directory and compares its single line, in two slices,
 * with the expected fixed-width text.
 */
package selverio.service.impl.dapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.model.vo.ArquivoDAPI;
import selverio.model.vo.CNAE;
import selverio.model.vo.Complemento;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaDados;
import selverio.model.vo.Pessoa;
import selverio.model.vo.RegimeRecolhimentoDAPI;
import selverio.service.CoreRequestContext;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * The DAPI header (block 00) of March 2026, checked field by field against its fixed-width layout.
 */
public class ServiceDapiTest {

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @Test
    void headerRecordFollowsTheLayout() throws Exception {
        Complemento c = new Complemento();
        // The punctuation is dropped in the output, so "062.307.904/0081" becomes the 13 digits
        // 0623079040081.
        c.setInscEst("062.307.904/0081");
        Pessoa p = new Pessoa();
        p.setComplemento(c);
        CNAE cnae = new CNAE();
        cnae.setCodigo("4751201");
        EmpresaDados d = new EmpresaDados();
        d.setCnae(cnae);
        Empresa e = new Empresa();
        e.setPessoa(p);
        e.setEmpresaDados(d);
        RegimeRecolhimentoDAPI regime = new RegimeRecolhimentoDAPI();
        regime.setCodigo("1");
        ArquivoDAPI vo = new ArquivoDAPI();
        vo.setEmpresa(e);
        vo.setRegimeRecolhimento(regime);
        vo.setDataInicial(DateUtil.strToDate("01/03/2026"));
        // In the layout the final day (31) comes before the initial day (01).
        vo.setDataFinal(DateUtil.strToDate("31/03/2026"));
        // Model 1 appears as "D1", and substitution 0 appears as "N".
        vo.setModeloDAPI((short) 1);
        vo.setDapiSubstituicao((short) 0);
        vo.setRegimeEspecialFiscalizacao((short) 0);
        // Fundese 1 and movement 1 both appear as "S", and special inspection 0 appears as "N".
        vo.setOptanteFundese((short) 1);
        vo.setDapiComMovimento((short) 1);
        // The payment limit is written as ddMMyyyy, giving 15042026.
        vo.setDataLimitePagamento(DateUtil.strToDate("15/04/2026"));

        File dir = Files.createTempDirectory("dapi").toFile();
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("arquivoDapi", vo);
        r.setAttribute("file", dir);
        new ServiceDapi().execute(r, ServiceDapi.GERAR_ARQUIVO_DAPI);

        // The name is built from the period's month without zero padding and its year: March 2026
        // gives DAPI_3-2026.txt.
        File arquivo = new File(dir, "DAPI_3-2026.txt");
        List<String> linhas = Files.readAllLines(arquivo.toPath());
        // The file is removed before the asserts, so a failing assertion leaves no file behind.
        // dir.delete only succeeds once the directory is empty.
        arquivo.delete();
        dir.delete();
        assertEquals(1, linhas.size());
        String l = linhas.get(0);
        // Block, state registration (13), year, month, final and initial day, model, substitute.
        assertEquals("00" + "0623079040081" + "2026" + "03" + "31" + "01" + "D1" + "N", l.substring(0, 28));
        // Two blank fillers, regime (2), special inspection, payment limit, Fundese, movement,
        // export flag, CNAE and its 6th-7th digits.
        assertEquals("       " + "  " + "1 " + "N" + "15042026" + "S" + "S" + "N" + "4751201" + "01", l.substring(28));
    }
}
