/*
 * Tests the health-plan closing of March 2026 on the RhTestData base rows. The rows add a plan,
 * its age table, the employee's card and birth date, and a dependant. The test writes a
 * fixed-width usage file whose columns match the positions set on ExportacaoArquivoConveniosFolha,
 * runs the import job with the company, the period, the file and those positions, and deletes the
 * file. It then checks the holder's closing, which carries the holder's and the dependant's fees
 * and usage, and the inconsistency raised for the unknown card.
 */
package selverio.service.impl.rh.beneficioplanosaude;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Empresa;
import selverio.model.vo.ExportacaoArquivoConveniosFolha;
import selverio.model.vo.FechamentoPlanoSaudeColaborador;
import selverio.model.vo.InconsistenciasPlanoSaude;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The health plan closing of 2026-03 on Firebird: employee 981101 (35 years old) and a dependant
 * (6) on plan 981101, whose table charges 150.00 up to 30 years and 300.00 above; the usage file
 * has a line of each and one of an unknown card.
 */
public class ServiceFechamentoPlanoSaudeTest {

    /**
     * Links the table to two items: 150 up to age 30 and 300 up to age 200. The employee's person
     * (complemento 981102) is born 1990-05-20, making them 35 in March 2026. The dependant is born
     * 2020-01-01, making them 6. The cards 0000000001 and 0000000002 are the ones the usage lines
     * use.
     */
    private static final String[] SETUP = {
        "insert into cadastro_plano_saude (id_cadastro_plano_saude, descricao) values (981101, 'PLANO FOLHA')",
        "insert into tabela_valores_plano_saude (id_tabela_valores_plano_saude, id_cadastro_plano_saude) values (981101, 981101)",
        "insert into item_valores_plano_saude (id_item_valores_plano_saude, limite_idade, valor) values (981101, 30, 150)",
        "insert into item_valores_plano_saude (id_item_valores_plano_saude, limite_idade, valor) values (981102, 200, 300)",
        "insert into tab_valores_plano_saude_item (id_tabela_valores_plano_saude, id_item_valores_plano_saude) values (981101, 981101)",
        "insert into tab_valores_plano_saude_item (id_tabela_valores_plano_saude, id_item_valores_plano_saude) values (981101, 981102)",
        "update complemento set data_nascimento = '1990-05-20' where id_complemento = 981102",
        "update colaborador set id_plano_saude = 981101, numero_carteira_plano_saude = '0000000001' where id_colaborador = 981101",
        "insert into dependente_plano_saude (id_dependente_plano_saude, data_cadastro, data_nascimento, nome, numero_carteira, id_cadastro_plano_saude, id_colaborador) "
            + "values (981101, current_date, '2020-01-01', 'FILHO FOLHA', '0000000002', 981101, 981101)"
    };

    /**
     * Deletes the dependant and clears the employee's plan before removing the plan, and removes
     * the link rows before the items and the table they join.
     */
    private static final String[] CLEANUP = {
        "delete from dependente_plano_saude where id_dependente_plano_saude = 981101",
        "update colaborador set id_plano_saude = null where id_colaborador = 981101",
        "delete from tab_valores_plano_saude_item where id_tabela_valores_plano_saude = 981101",
        "delete from item_valores_plano_saude where id_item_valores_plano_saude between 981101 and 981102",
        "delete from tabela_valores_plano_saude where id_tabela_valores_plano_saude = 981101",
        "delete from cadastro_plano_saude where id_cadastro_plano_saude = 981101"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        RhTestData.store(SETUP, CLEANUP);
    }

    @AfterEach
    void remove() throws Exception {
        RhTestData.remove(CLEANUP);
    }

    @Test
    void monthlyFeesAndUsageOfTheHolderAndDependants() throws Exception {
        ExportacaoArquivoConveniosFolha exp = new ExportacaoArquivoConveniosFolha();
        // Sets the positions for the line layout built by linha: card at 0-10, used value at
        // 50-64, and the A and B values at 64-78 and 78-92.
        exp.setPosInicialColab("0");
        exp.setPosFinalColab("10");
        exp.setPosInicialValor("50");
        exp.setPosFinalValor("64");
        exp.setPosInicialValorA("64");
        exp.setPosFinalValorA("78");
        exp.setPosInicialValorB("78");
        exp.setPosFinalValorB("92");
        // Writes three usage lines, one for the holder, one for the dependant and one for card
        // 0000000099, which no one in SETUP holds.
        File file = File.createTempFile("rh11plano", ".txt");
        Files.write(file.toPath(), Arrays.asList(linha("0000000001", "ANA FOLHA", "00000000012345"), linha("0000000002", "FILHO FOLHA", "00000000005000"),
                linha("0000000099", "DESCONHECIDO", "00000000001000")));
        List<HashMap> lista = (List) RhTestData.run(new ServiceFechamentoPlanoSaude(), ServiceFechamentoPlanoSaude.EFETUAR_IMPORTACAO_PLANO_DE_SAUDE,
                "empresa", RhTestData.carregar(Empresa.class, 981101L), "periodo", RhTestData.data("2026-03-01"), "file", file, "exp", exp);
        file.delete();
        // Expects two results: one closing that takes in the dependant's line as well as the
        // holder's, and one inconsistency for the unknown card.
        assertEquals(2, lista.size());
        FechamentoPlanoSaudeColaborador fechamento = (FechamentoPlanoSaudeColaborador) lista.get(0).get("OBJETO");
        assertEquals(981101L, fechamento.getColaborador().getIdentificador());
        // 300.00 of the holder plus 150.00 of the dependant; 123.45 + 50.00 used.
        assertEquals(450.0, fechamento.getValorMensalidade(), 0.001);
        // Reads each 14-digit value with two implied decimals: 00000000012345 is 123.45 and
        // 00000000005000 is 50.00, so usage totals 173.45.
        assertEquals(173.45, fechamento.getValorUso(), 0.001);
        assertTrue(((InconsistenciasPlanoSaude) lista.get(1).get("OBJETO")).getObservacao().contains("0000000099"));
    }

    private static String linha(String carteira, String nome, String valor) {
        // Builds the line as a 10-character card, 6 spaces (column 16), the name padded to 25
        // (column 41) and 9 spaces (column 50). Then comes the 14-digit value ending at 64, and 28
        // zeros filling the A and B fields up to 92. The line is padded to 145 characters before
        // an 11-character tail.
        String linha = carteira + "      " + StringUtils.rightPad(nome, 25) + StringUtils.repeat(' ', 9) + valor + StringUtils.repeat('0', 28);
        return StringUtils.rightPad(linha, 145) + "12345678909";
    }
}
