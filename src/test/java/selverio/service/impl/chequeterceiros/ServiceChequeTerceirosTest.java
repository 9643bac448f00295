/*
 * Checks the balances of returned and of pending third-party cheques that ServiceChequeTerceiros
 * gives per person and per person group, and how ServiceCompensacaoChequeTerceiros changes them.
 * SETUP stores two issuers in one group: issuer 1 with cheque 1 of 100 and cheque 2 of 50, and
 * issuer 2 with cheque 3 of 30 and cheque 4 of 70. Cheque 1 has a returned compensation (type code
 * 2), cheque 4 a plain one (code 1), and cheque 2 sits on a bordero with a credit and a debit
 * movement. Every test runs CLEANUP and SETUP before and CLEANUP after, each in one ServiceSql
 * execute call.
 */
package selverio.service.impl.chequeterceiros;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.ChequeTerceiros;
import selverio.model.vo.CompensacaoChequeTerceiros;
import selverio.model.vo.Empresa;
import selverio.model.vo.GrupoCompensacaoTerceiros;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.TipoCompensacaoChTerceiros;
import selverio.service.CoreRequestContext;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.service.impl.cfop.TxService;
import selverio.service.impl.compensacaochequeterceiros.ServiceCompensacaoChequeTerceiros;
import selverio.start.MentorStart;

/**
 * The third-party cheque balances that credit analysis reads (ServiceChequeTerceiros), per person
 * and per person group, on cheques the test stores: returned cheques (compensation type 2) and
 * cheques with no compensation yet.
 */
public class ServiceChequeTerceirosTest {

    /**
     * The values tuples follow this order: id, branch, bank, account, the update, register, entry
     * and due dates, number, holder, value, company and issuer.
     */
    private static final String CHEQUE = "insert into cheque_de_terceiros (id_cheque_de_terceiros, agencia, banco, conta_corrente, data_atualizacao,"
            + " data_cadastro, data_entrada, data_vencimento, numero, titular, valor, id_empresa, id_pessoa) values ";
    /**
     * The values are id, date, cheque id and compensation type id; type 991302 is the returned
     * one, with code 2.
     */
    private static final String COMP = "insert into comp_cheques_terceiros (id_comp_cheques_terceiros, data_compensacao, id_cheque_terceiros,"
            + " id_tipo_compensacao_ch_terc) values ";

    private static final String MOV = "insert into movimento_bancario (id_movimento_bancario, data_atualizacao, data_cadastro, data_lancamento, deb_cred,"
            + " historico, valor, id_empresa, id_cheque_terceiros) values ";

    /**
     * Rows go in foreign-key order: complements, address and group before the persons; persons
     * before the company and the cheques; cheques and types before their compensations; movements
     * before the bordero that links them.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991301, current_timestamp)",
        "insert into complemento (id_complemento, data_atualizacao) values (991302, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991301, 'CENTRO', '35500000', '1')",
        "insert into grupo_pessoas (id_grupo_pessoa, limite_credito, nome_grupo) values (991301, 0, 'GRUPO CHEQUES')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco, id_grupo_pessoas) values (991301, 1, current_date, 0, 'EMITENTE 1', 991301, 991301, 991301)",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco, id_grupo_pessoas) values (991302, 1, current_date, 0, 'EMITENTE 2', 991302, 991301, 991301)",
        "insert into empresa (id_emp, id_pessoa) values (991301, 991301)",
        "insert into tipo_compensacao_ch_terc (id_tipo_compensacao_ch_terc, codigo, descricao) values (991301, 1, 'COMPENSADO')",
        "insert into tipo_compensacao_ch_terc (id_tipo_compensacao_ch_terc, codigo, descricao) values (991302, 2, 'DEVOLVIDO')",
        CHEQUE + "(991301, '001', '341', '1234', current_timestamp, current_date, current_date, current_date, 1, 'EMITENTE 1', 100, 991301, 991301)",
        CHEQUE + "(991302, '001', '341', '1234', current_timestamp, current_date, current_date, current_date, 2, 'EMITENTE 1', 50, 991301, 991301)",
        CHEQUE + "(991303, '001', '341', '9876', current_timestamp, current_date, current_date, current_date, 3, 'EMITENTE 2', 30, 991301, 991302)",
        CHEQUE + "(991304, '001', '341', '9876', current_timestamp, current_date, current_date, current_date, 4, 'EMITENTE 2', 70, 991301, 991302)",
        COMP + "(991301, current_date, 991301, 991302)",
        COMP + "(991302, current_date, 991304, 991301)",
        MOV + "(991301, current_timestamp, current_date, current_date, 1, 'DEPOSITO CHEQUE 2', 50, 991301, 991302)",
        MOV + "(991302, current_timestamp, current_date, current_date, 0, 'DEPOSITO CHEQUE 2', 50, 991301, 991302)",
        "insert into bordero_ch_terc_cheques (id_bordero_ch_terc_cheques, id_cheque_terceiros, id_mov_banc_credito, id_mov_banc_debito) values (991301, 991302, 991301, 991302)"
    };

    /**
     * This runs roughly in reverse of SETUP. Deleting compensations by cheque id also catches row
     * 551001 and the compensation the service saves for cheque 2, and it comes before the delete
     * of the groups of company 991301 that such rows may point to.
     */
    private static final String[] CLEANUP = {
        "delete from bordero_ch_terc_cheques where id_bordero_ch_terc_cheques = 991301",
        "delete from movimento_bancario where id_movimento_bancario between 991301 and 991302",
        "delete from comp_cheques_terceiros where id_cheque_terceiros between 991301 and 991304",
        "delete from grupo_compensacao_terceiros where id_empresa = 991301",
        "delete from comp_cheques_terceiros where id_comp_cheques_terceiros between 991301 and 991302",
        "delete from cheque_de_terceiros where id_cheque_de_terceiros between 991301 and 991304",
        "delete from tipo_compensacao_ch_terc where id_tipo_compensacao_ch_terc between 991301 and 991302",
        "delete from empresa where id_emp = 991301",
        "delete from pessoa where id_pessoa between 991301 and 991302",
        "delete from grupo_pessoas where id_grupo_pessoa = 991301",
        "delete from endereco where id_endereco = 991301",
        "delete from complemento where id_complemento between 991301 and 991302"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleaning first clears rows from an interrupted run, which would clash with the fixed ids
        // of SETUP.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    @Test
    void returnedChequesPerPersonAndPersonGroup() throws Exception {
        // For issuer 1, only cheque 1 (100) has a returned compensation. For issuer 2, cheque 4
        // was compensated normally and cheque 3 not at all, so the balance is 0.
        assertEquals(100d, saldo("idPessoa", 991301L, ServiceChequeTerceiros.BUSCAR_SALDO_CHEQUES_DEVOLVIDOS), 0.001);
        assertEquals(0d, saldo("idPessoa", 991302L, ServiceChequeTerceiros.BUSCAR_SALDO_CHEQUES_DEVOLVIDOS), 0.001);
        // The group holds both issuers: 100 + 0.
        assertEquals(100d, saldo("idGrupoPessoa", 991301L, ServiceChequeTerceiros.BUSCAR_SALDO_CHEQUES_DEVOLVIDOS_GRUPO_PESSOAS), 0.001);
    }

    /**
     * Cheque 1, presented again and returned a second time, counts once.
     */
    @Test
    void chequeReturnedTwiceCountsOnce() throws Exception {
        // A second returned compensation for cheque 1; the balance stays 100, not 200.
        sql(COMP + "(551001, current_date, 991301, 991302)");
        assertEquals(100d, saldo("idPessoa", 991301L, ServiceChequeTerceiros.BUSCAR_SALDO_CHEQUES_DEVOLVIDOS), 0.001);
    }

    @Test
    void notCompensatedChequesPerPersonAndPersonGroup() throws Exception {
        // Cheque 1 has a compensation, even though it is a returned one, so only cheque 2 (50)
        // counts.
        assertEquals(50d, saldo("idPessoa", 991301L, ServiceChequeTerceiros.BUSCAR_SALDO_CHEQUES_NAO_COMPENSADOS), 0.001);
        // The group total is cheque 2 (50) plus cheque 3 (30), since cheques 1 and 4 have
        // compensations.
        assertEquals(80d, saldo("idGrupoPessoa", 991301L, ServiceChequeTerceiros.BUSCAR_SALDO_CHEQUES_NAO_COMPENSADOS_GRUPO_PESSOAS), 0.001);
    }

    /**
     * ServiceCompensacaoChequeTerceiros: a compensation group compensates cheque 2 (no longer
     * pending) and appends its note to the cheque, which the caller loaded in an earlier
     * transaction while the service loads it again through its bordero; deleting the group makes
     * it pending again.
     */
    @Test
    void compensacaoEExclusaoDoGrupo() throws Exception {
        // The cheque is loaded in its own transaction, so it is detached when the compensation
        // refers to it.
        ChequeTerceiros cheque = (ChequeTerceiros) TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(ChequeTerceiros.class, 991302L));
        GrupoCompensacaoTerceiros g = (GrupoCompensacaoTerceiros) TxService.tx(() -> {
            Session s = CoreBdUtil.getInstance().getSession();
            GrupoCompensacaoTerceiros grupo = new GrupoCompensacaoTerceiros();
            // load can give a reference to company 991301 without reading its row.
            grupo.setEmpresa(s.load(Empresa.class, 991301L));
            grupo.setDataCadastro(new java.util.Date());
            grupo.setObservacao("LOTE 7");
            CompensacaoChequeTerceiros c = new CompensacaoChequeTerceiros();
            c.setCheque(cheque);
            c.setDataCompensacao(new java.util.Date());
            // Type 991301 has code 1, a plain compensation.
            c.setTipoCompensacaoChTerceiros(s.get(TipoCompensacaoChTerceiros.class, 991301L));
            c.setGrupoCompensacao(grupo);
            grupo.setCompensacaoChequesTerceiros(new ArrayList<>(List.of(c)));
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("grupoCompensacaoTerceiros", grupo);
            r.setAttribute("opcoesFinanceiras", new OpcoesFinanceiras());
            // The save is called from inside the TxService.tx callable, and its result becomes g
            // for the delete below.
            return new ServiceCompensacaoChequeTerceiros().execute(r, ServiceCompensacaoChequeTerceiros.SALVAR_COMPENSACAO_CHEQUE_TERCEIROS);
        });
        // With its compensation saved, cheque 2 no longer counts, giving 0.
        assertEquals(0d, saldo("idPessoa", 991301L, ServiceChequeTerceiros.BUSCAR_SALDO_CHEQUES_NAO_COMPENSADOS), 0.001);
        // SETUP stores the cheque with no observacao value, so the group's note "LOTE 7" is all it
        // now holds.
        assertEquals("LOTE 7", TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(ChequeTerceiros.class, 991302L).getObservacao()));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("grupoCompensacaoTerceiros", g);
        // The delete runs outside TxService.tx, on the group the save returned.
        new ServiceCompensacaoChequeTerceiros().execute(r, ServiceCompensacaoChequeTerceiros.DELETAR_COMPENSACAO_CHEQUE_TERCEIROS);
        // Removing the group takes its compensation away, so cheque 2's 50 is pending again.
        assertEquals(50d, saldo("idPessoa", 991301L, ServiceChequeTerceiros.BUSCAR_SALDO_CHEQUES_NAO_COMPENSADOS), 0.001);
    }

    private static double saldo(String atributo, Long id, String metodo) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute(atributo, id);
        // The balance comes back as a Double; a null result would fail on unboxing.
        return (Double) new ServiceChequeTerceiros().execute(r, metodo);
    }

    /**
     * The statements go as one list in a single execute call of the ServiceSql helper.
     */
    private static void sql(String... sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
