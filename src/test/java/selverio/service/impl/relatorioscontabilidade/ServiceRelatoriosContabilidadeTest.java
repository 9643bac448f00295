/*
 * Tests how the contabilidade reports service turns an economic index formula into readable text,
 * through its CALCULAR_EXPRESSAO_STRING entry. Before each test two plan-of-accounts rows are
 * saved, one active and one inactive, and after each test both are deleted. Formula tokens
 * therefore resolve against real rows. Each formula and its list of index lines reach the service
 * as request attributes. A line token's number picks its entry from that list counting from one,
 * so "@linha_2@" expands the second entry.
 */
package selverio.service.impl.relatorioscontabilidade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.LinhasIndiceEconomico;
import selverio.model.vo.PlanoConta;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * The readable form of an economic index formula (ServiceRelatoriosContabilidade): line
 * references expanded in place, account tokens turned into the active account's description, and
 * a line that refers to itself stopped as redundant.
 */
public class ServiceRelatoriosContabilidadeTest {

    /**
     * Active account. Its description is what its token turns into in the expanded text.
     */
    private PlanoConta caixa;
    /**
     * Inactive account (ativo 0). A token naming it gives the not-found text instead of its
     * description.
     */
    private PlanoConta inativa;

    @BeforeAll
    static void boot() {
        // Boots the application once for the class, before the setup's DAO calls and the service
        // calls.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // The codes are fixed because the formulas below name these accounts as pc_9400000001 and
        // pc_9400000002.
        caixa = conta("9400000001", "CAIXA TESTE", (short) 1);
        inativa = conta("9400000002", "CONTA ENCERRADA", (short) 0);
    }

    @AfterEach
    void remove() throws Exception {
        // Deletes both saved rows, so each test sees only the two rows its own setup saved.
        CoreService.simpleDelete(CoreDAOFactory.getInstance().getDAOPlanoConta(), caixa);
        CoreService.simpleDelete(CoreDAOFactory.getInstance().getDAOPlanoConta(), inativa);
    }

    @Test
    void expandsLinesAndAccountTokens() throws Exception {
        // The formula refers to the second entry, whose text holds a saldo.anterior token for the
        // active account and a debitos token for the inactive one.
        List<LinhasIndiceEconomico> linhas = List.of(linha("@linha_2@ / 2"), linha("@saldo.anterior.pc_9400000001@ + @debitos.pc_9400000002@"));
        // The referenced line is written as its name, with its expansion in braces, on a line of
        // its own. The rest of the formula (" / 2") follows unchanged. Neither token's prefix
        // appears: only the active description and the not-found text remain.
        assertEquals("\nlinha_2{ CAIXA TESTE + Conta não encontrada ou inativa }\n / 2", expressao("@linha_2@ / 2", linhas));
    }

    @Test
    void selfReferenceAndMissingLineFail() throws Exception {
        // Only one line, and it refers to itself.
        List<LinhasIndiceEconomico> linhas = List.of(linha("@linha_1@ + 1"));
        assertThrows(ExceptionService.class, () -> expressao("@linha_1@", linhas));
        assertThrows(ExceptionService.class, () -> expressao("@linha_5@", linhas));
    }

    /**
     * Passes formula and lines as the "expressao" and "linhas" attributes and casts the service's
     * answer to String.
     */
    private static String expressao(String formula, List<LinhasIndiceEconomico> linhas) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("expressao", formula);
        r.setAttribute("linhas", linhas);
        return (String) new ServiceRelatoriosContabilidade().execute(r, ServiceRelatoriosContabilidade.CALCULAR_EXPRESSAO_STRING);
    }

    private static LinhasIndiceEconomico linha(String expressao) {
        LinhasIndiceEconomico l = new LinhasIndiceEconomico();
        l.setExpressao(expressao);
        return l;
    }

    /**
     * Saves the account with marca 1 and returns the saved instance, which remove later deletes.
     */
    private static PlanoConta conta(String codigo, String descricao, short ativo) throws Exception {
        PlanoConta pc = new PlanoConta();
        pc.setCodigo(codigo);
        pc.setMarca(1);
        pc.setAtivo(ativo);
        pc.setDescricao(descricao);
        pc.setDataCadastro(new Date());
        return (PlanoConta) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOPlanoConta(), pc);
    }
}
