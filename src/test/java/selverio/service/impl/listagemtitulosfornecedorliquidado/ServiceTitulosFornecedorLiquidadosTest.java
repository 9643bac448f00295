/*
 * Tests the listing of a supplier's settled bills. The fixture stores three bills for person
 * 973500, one settlement group liquidated on 10/03/2026 with two payment forms, and one settlement
 * per bill. The account, company and person come from ServiceMovimentoBancarioTest.inserirConta
 * and are removed last by removerConta. With agenciaValores on and the other payment kinds off,
 * only bill 973500 is listed, with its interest, discount and fine.
 */
package selverio.service.impl.listagemtitulosfornecedorliquidado;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Fornecedor;
import selverio.model.vo.Pessoa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.cfop.TxService;
import selverio.service.impl.movimentobancario.ServiceMovimentoBancarioTest;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * Supplier 973500's bills settled on 10/03/2026 through account 973500: a payable of 500.00 paid
 * with 10.00 interest, 2.00 fine and 5.00 discount, five days late; a cheque payment and a
 * receivable of the same settlement that the filters leave out.
 */
public class ServiceTitulosFornecedorLiquidadosTest {

    /**
     * Column order matters: pag_rec is 0 for bills 973500 and 973501 and 1 for 973502.
     */
    private static final String TITULO = "insert into titulo (id_titulo, data_atualizacao, data_cadastro, data_emissao, data_vencimento, pag_rec, valor, id_empresa, id_pessoa) values ";

    /**
     * Values follow this order: principal, interest, discount, fine, monetary update, notary
     * costs, group, payment form, bill. The row (500, 10, 5, 2, ...) gives 10 interest, 5 discount
     * and 2 fine.
     */
    private static final String BAIXA = "insert into baixa_titulo (id_baixa_titulo, valor, vr_juros, vr_desconto, vr_multa, vr_atualizacao_monetaria, vr_despesa_cartorio, id_grupo_baixa, id_grupo_baixa_formas, id_titulo) values ";

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clears leftovers before inserting under the fixed ids.
        remove();
        // The account comes first because the payment forms reference id_conta_valor 973500 and
        // the bills reference company 973500.
        ServiceMovimentoBancarioTest.inserirConta();
        // Bill 973501 is settled through payment form 973501, whose forma_pagamento is 0. Bill
        // 973502 shares form 973500 but has pag_rec 1.
        TxService.sql(TITULO + "(973500, current_timestamp, '2026-02-01', '2026-02-01', '2026-03-05', 0, 500, 973500, 973500)",
            TITULO + "(973501, current_timestamp, '2026-02-01', '2026-02-01', '2026-03-05', 0, 80, 973500, 973500)",
            TITULO + "(973502, current_timestamp, '2026-02-01', '2026-02-01', '2026-03-05', 1, 90, 973500, 973500)",
            "insert into grupo_de_baixa (id_grupo_de_baixa, data_atualizacao, data_cadastro, data_liquidacao, forma_pagamento, pagrec, id_empresa) values (973500, current_timestamp, '2026-03-10', '2026-03-10', 1, 0, 973500)",
            "insert into grupo_de_baixa_formas (id_grupo_de_baixa_formas, forma_pagamento, id_conta_valor, id_grupo_de_baixa) values (973500, 1, 973500, 973500)",
            "insert into grupo_de_baixa_formas (id_grupo_de_baixa_formas, forma_pagamento, id_conta_valor, id_grupo_de_baixa) values (973501, 0, 973500, 973500)",
            BAIXA + "(973500, 500, 10, 5, 2, 0, 0, 973500, 973500, 973500)",
            BAIXA + "(973501, 80, 0, 0, 0, 0, 0, 973500, 973501, 973501)",
            BAIXA + "(973502, 90, 0, 0, 0, 0, 0, 973500, 973500, 973502)");
    }

    @AfterEach
    void remove() throws Exception {
        // Settlements before forms, forms before the group, bills after their settlements, and the
        // account last.
        TxService.sql("delete from baixa_titulo where id_baixa_titulo between 973500 and 973502",
            "delete from grupo_de_baixa_formas where id_grupo_de_baixa_formas between 973500 and 973501",
            "delete from grupo_de_baixa where id_grupo_de_baixa = 973500",
            "delete from titulo where id_titulo between 973500 and 973502");
        ServiceMovimentoBancarioTest.removerConta();
    }

    @Test
    void pagamentosPorAgenciaValores() throws Exception {
        // The supplier filter is built in memory with only the person's identifier 973500 set.
        Pessoa p = new Pessoa();
        p.setIdentificador(973500L);
        Fornecedor f = new Fornecedor();
        f.setPessoa(p);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("filtrarData", 1);
        // March covers the liquidation date of 10/03/2026.
        r.setAttribute("dataInicial", DateUtil.strToDate("01/03/2026"));
        r.setAttribute("dataFinal", DateUtil.strToDate("31/03/2026"));
        r.setAttribute("filtrarEmpresa", 1);
        r.setAttribute("empresaInicial", ServiceMovimentoBancarioTest.empresa());
        r.setAttribute("empresaFinal", ServiceMovimentoBancarioTest.empresa());
        // Every other payment kind is off, so only agenciaValores selects rows.
        for (String v : new String[] {"cheque", "devolucao", "faltaPagamento", "chequeTerceiros", "borderoCobranca", "antecipado", "renegociacao", "cartaoDebito", "cartaoCredito"}) {
            r.setAttribute(v, (short) 0);
        }
        r.setAttribute("agenciaValores", (short) 1);
        // Passed as a column expression that orders the bills by id.
        r.setAttribute("ordenacaoSub", "t.id_titulo");
        r.setAttribute("fornecedores", List.of(f));
        r.setAttribute("filtrarPessoa", 1);
        r.setAttribute("parametros", new HashMap());
        // VALOR_RECEBIDO 507.0 = 500 + 10 interest + 2 fine − 5 discount. DIASATRAZO −5 reflects
        // the 05/03 due date and the 10/03 liquidation, five days apart.
        assertEquals(List.of("973500|BANCO 973500|FORNECEDOR 973500|500.0|10.0|5.0|2.0|507.0|-5|0"),
            RelatorioTeste.executar("financeiro/listagemtitulosliquidadosfornecedor/LISTAGEM_TITULOS_LIQUIDADOS_FORNCEDOR.jasper",
                () -> new ServiceTitulosFornecedorLiquidados().execute(r, ServiceTitulosFornecedorLiquidados.GERAR_LISTAGEM_TITULOS_FORNECEDOR_LIQUIDADOS),
                "ID_TITULO", "CONTAVALOR", "NOME", "VALOR_BAIXA", "VR_JUROS", "VR_DESCONTO", "VR_MULTA", "VALOR_RECEBIDO", "DIASATRAZO", "P:PAG_REC"));
    }
}
