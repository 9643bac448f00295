package selverio.service.impl.movimentobancario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Empresa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * Statement of bank account 973500 for March 2026 by compensation date: 1,000.00 credited and
 * 50.00 debited in February (balance 950.00 on 28/02), 300.00 debited in March and a 200.00 credit
 * not yet compensated; a 100.00 cheque issued on 27/02 and compensated on 02/03 (balance 850.00 on 28/02
 * by issue date).
 */
public class ServiceMovimentoBancarioTest {

    private static final String MOV = "insert into movimento_bancario (id_movimento_bancario, data_atualizacao, data_cadastro, data_lancamento, data_compensacao, deb_cred, historico, valor, id_conta_valor, id_empresa) values ";

    /** Company 973500 (person 973500) and account 973500 of a branch of bank person 973501. */
    public static void inserirConta() throws Exception {
        removerConta();
        TxService.sql("insert into complemento (id_complemento, data_atualizacao) values (973500, current_timestamp)",
            "insert into endereco (id_endereco, bairro, cep, numero) values (973500, 'CENTRO', '35500000', '1')",
            "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (973500, 1, current_date, 0, 'FORNECEDOR 973500', 973500, 973500)",
            "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (973501, 1, current_date, 0, 'BANCO 973500', 973500, 973500)",
            "insert into empresa (id_emp, id_pessoa) values (973500, 973500)",
            "insert into agencia_valores (id_agencia_valor, nr_agencia, id_pessoa) values (973500, '0735', 973501)",
            "insert into conta_valores (id_conta_valor, ativo, descricao, nr_conta, dv_conta, vlr_maximo_cheque, id_agencia_valor) values (973500, 1, 'CONTA 973500', '9735', '0', 0, 973500)");
    }

    public static void removerConta() throws Exception {
        TxService.sql("delete from conta_valores where id_conta_valor = 973500",
            "delete from agencia_valores where id_agencia_valor = 973500",
            "delete from empresa where id_emp = 973500",
            "delete from pessoa where id_pessoa between 973500 and 973501",
            "delete from endereco where id_endereco = 973500",
            "delete from complemento where id_complemento = 973500");
    }

    public static Empresa empresa() {
        Empresa e = new Empresa();
        e.setIdentificador(973500L);
        return e;
    }

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        remove();
        inserirConta();
        TxService.sql(MOV + "(973500, current_timestamp, current_date, '2026-02-20', '2026-02-20', 1, 'DEPOSITO', 1000, 973500, 973500)",
            MOV + "(973501, current_timestamp, current_date, '2026-02-25', '2026-02-25', 0, 'TARIFA', 50, 973500, 973500)",
            MOV + "(973502, current_timestamp, current_date, '2026-03-05', '2026-03-06', 0, 'PAGAMENTO', 300, 973500, 973500)",
            MOV + "(973503, current_timestamp, current_date, '2026-03-10', null, 1, 'CHEQUE A COMPENSAR', 200, 973500, 973500)",
            MOV + "(973504, current_timestamp, current_date, '2026-02-27', '2026-03-02', 0, 'CHEQUE EMITIDO', 100, 973500, 973500)");
    }

    @AfterEach
    void remove() throws Exception {
        TxService.sql("delete from movimento_bancario where id_movimento_bancario between 973500 and 973504");
        removerConta();
    }

    private static CoreRequestContext pedido(short aglutinar, short tipoImpressao) {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("CONTAS_VALORES", "973500");
        r.setAttribute("DESCRICAO_CONTAS_VALORES", "CONTA 973500");
        r.setAttribute("DATA_INICIAL", DateUtil.strToDate("01/03/2026"));
        r.setAttribute("DATA_FINAL", DateUtil.strToDate("31/03/2026"));
        r.setAttribute("DATA_ANTERIOR", DateUtil.strToDate("28/02/2026"));
        r.setAttribute("EMPRESA", empresa());
        r.setAttribute("IMPRIME_CHEQUES", 0);
        for (String v : new String[] {"IMPRIME_INATIVAS", "EXIBIR_OBSERVACAO", "EXIBIR_LINHA_TRACEJADA", "DADOS_IMPRESSOS", "AGRUPAR_BORDERO"}) {
            r.setAttribute(v, (short) 0);
        }
        r.setAttribute("AGLUTINAR_CONTAS", aglutinar);
        r.setAttribute("TIPO_IMPRESSAO", tipoImpressao);
        r.setAttribute("FECHO", "");
        r.setAttribute("ORDENACAO_MOVIMENTOS", "1,2");
        return r;
    }

    private static List<String> extrato(CoreRequestContext r, String relatorio, String... campos) throws Exception {
        return RelatorioTeste.executar("financas/gestaotesouraria/listagens/listagemextratofinanceiro/" + relatorio,
            () -> new ServiceMovimentoBancario().execute(r, ServiceMovimentoBancario.GERAR_LISTAGEM_EXTRATO_MOVIMENTO_BANCARIO), campos);
    }

    @Test
    void extratoCompensacaoNaoAgrupado() throws Exception {
        List<String> linhas = extrato(pedido((short) 0, (short) 1), "LISTAGEM_EXTRATO_BANCARIO_COMPENSACAO.jasper", "ID_CONTA_VALOR", "LIST_VALOR_SALDO");
        assertEquals(1, linhas.size());
        String l = linhas.get(0);
        assertTrue(l.startsWith("973500|"), l);
        assertTrue(l.contains("DATA_SALDO=2026-02-28") && l.contains("ID_MOVIMENTO_BANCARIO=973504") && l.contains("ID_MOVIMENTO_BANCARIO=973502"), l);
        assertFalse(l.contains("ID_MOVIMENTO_BANCARIO=973503") || l.contains("ID_MOVIMENTO_BANCARIO=973501"), l);
    }

    /** By issue date the uncompensated credit is listed; grouped accounts sum their balances into SALDO. */
    @Test
    void extratoEmissaoEAgrupado() throws Exception {
        String l = extrato(pedido((short) 0, (short) 0), "LISTAGEM_EXTRATO_BANCARIO_EMISSAO.jasper", "LIST_VALOR_SALDO").get(0);
        assertTrue(l.contains("DATA_SALDO=2026-02-28") && l.contains("ID_MOVIMENTO_BANCARIO=973502") && l.contains("ID_MOVIMENTO_BANCARIO=973503"), l);
        assertEquals(List.of("null|null|950.00", "973504|100.0|950.00", "973502|300.0|950.00"),
            extrato(pedido((short) 1, (short) 1), "LISTAGEM_EXTRATO_BANCARIO_COMPENSACAO.jasper", "ID_MOVIMENTO_BANCARIO", "VALOR", "P:SALDO"));
        assertEquals(List.of("null|null|850.00", "973502|300.0|850.00", "973503|200.0|850.00"),
            extrato(pedido((short) 1, (short) 0), "LISTAGEM_EXTRATO_BANCARIO_EMISSAO.jasper", "ID_MOVIMENTO_BANCARIO", "VALOR", "P:SALDO"));
    }
}
