/*
 * Renegotiates two stored open receivable titles, of 100 and 60, in one transaction through
 * ServiceRenegociacaoTitulos. It then reads the resulting write-offs back with a native query that
 * reaches them only through the renegotiation's write-off group. ServiceSaldoTitulo reports the
 * person's debtor balance, which is checked before (160) and after (0) to show nothing stays open.
 * Each test runs CLEANUP, then SETUP, then CLEANUP again, so rows left by an interrupted run do
 * not collide with the fixed ids.
 */
package selverio.service.impl.renegociacaotitulos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Empresa;
import selverio.model.vo.RenegociacaoTitulos;
import selverio.model.vo.Titulo;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.TxService;
import selverio.service.impl.saldotitulo.ServiceSaldoTitulo;
import selverio.start.MentorStart;

/**
 * A renegotiation settles the renegotiated titles for their open balances with one write-off
 * group (payment form 8) on the renegotiation's date, on titles the test stores.
 */
public class ServiceRenegociacaoTitulosTest {

    /**
     * Shared prefix of both title inserts; each value list must follow this column order, and
     * valor equals valor_saldo so every title starts fully open.
     */
    private static final String TITULO = "insert into titulo (id_titulo, data_atualizacao, data_cadastro, data_emissao, data_vencimento, pag_rec, provisao,"
            + " valor, valor_saldo, valor_juros_embutido, valor_multa_embutida, valor_desconto_embutido, id_empresa, id_pessoa) values ";

    /**
     * Rows go in foreign-key order: complemento and endereco before pessoa, pessoa before empresa,
     * and both before the titles. The titles are 992811 (100, due in February) and 992812 (60, due
     * in March), both pag_rec 1, which gives the 160 balance checked first.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (992811, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (992811, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (992811, 1, current_date, 0, 'PESSOA RENEG', 992811, 992811)",
        "insert into empresa (id_emp, id_pessoa) values (992811, 992811)",
        TITULO + "(992811, current_timestamp, '2026-01-02', '2026-01-02', '2026-02-02', 1, 1, 100, 100, 0, 0, 0, 992811, 992811)",
        TITULO + "(992812, current_timestamp, '2026-01-02', '2026-01-02', '2026-03-02', 1, 1, 60, 60, 0, 0, 0, 992811, 992811)"
    };

    /**
     * Dependents go before what they point at: titles are unlinked from the renegotiation before
     * it is deleted, and groups go after their forms. Every statement is keyed to the test ids or
     * to company 992811, and on an empty database each one simply matches no rows.
     */
    private static final String[] CLEANUP = {
        "update titulo set id_renegociacao_titulos = null where id_titulo between 992811 and 992812",
        "delete from renegociacao_titulos where id_empresa = 992811",
        // the write-offs' accounts rows go after them: their ids are kept in observacao meanwhile
        "update baixa_titulo set observacao = id_contas_baixa, id_contas_baixa = null where id_titulo between 992811 and 992812",
        "delete from contas_baixa where id_contas_baixa in (select cast(observacao as numeric(18,0)) from baixa_titulo where id_titulo between 992811 and 992812)",
        "delete from baixa_titulo where id_titulo between 992811 and 992812",
        "delete from grupo_de_baixa_formas where id_grupo_de_baixa in (select id_grupo_de_baixa from grupo_de_baixa where id_empresa = 992811)",
        "delete from grupo_de_baixa where id_empresa = 992811",
        "delete from titulo where id_titulo between 992811 and 992812",
        "delete from empresa where id_emp = 992811",
        "delete from pessoa where id_pessoa = 992811",
        "delete from endereco where id_endereco = 992811",
        "delete from complemento where id_complemento = 992811"
    };

    @BeforeAll
    static void boot() {
        // Boots the application once per class, before any session or service is used.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Runs before SETUP so rows left by a run that never reached @AfterEach do not break the
        // inserts on duplicate ids.
        TxService.sql(CLEANUP);
        TxService.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        TxService.sql(CLEANUP);
    }

    @Test
    void renegociacaoBaixaOsTitulosPeloSaldo() throws Exception {
        // 100 + 60 = 160, the open balance of both titles before the renegotiation.
        assertEquals(160.0, saldoPessoa(), 0.001);
        // Loading the titles and company and running the service inside one TxService.tx keeps
        // them in the same session the service writes through; the lambda returns the saved
        // renegotiation.
        RenegociacaoTitulos reneg = (RenegociacaoTitulos) TxService.tx(() -> {
            List<Titulo> titulos = new ArrayList<>();
            // Long literals are needed because the entity ids are Long.
            titulos.add(CoreBdUtil.getInstance().getSession().get(Titulo.class, 992811L));
            titulos.add(CoreBdUtil.getInstance().getSession().get(Titulo.class, 992812L));
            RenegociacaoTitulos r = new RenegociacaoTitulos();
            r.setEmpresa(CoreBdUtil.getInstance().getSession().get(Empresa.class, 992811L));
            // Matches the titles' pag_rec of 1.
            r.setPagRec((short) 1);
            r.setDataCadastro(Date.valueOf("2026-01-20"));
            r.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
            // This date is the one expected back as the group's data_liquidacao.
            r.setDataBaixaTitulo(Date.valueOf("2026-01-20"));
            CoreRequestContext request = new CoreRequestContext();
            // The service reads the renegotiation, the titles and the company from these request
            // attribute names.
            request.setAttribute("renegociacaoTitulos", r);
            request.setAttribute("titulos", titulos);
            request.setAttribute("empresa", r.getEmpresa());
            return new ServiceRenegociacaoTitulos().execute(request, ServiceRenegociacaoTitulos.SAVE_RENEGOCIACAO_TITULO_AND_BAIXA_RENEGOCIACAO);
        });
        // The joins go from baixa_titulo through its forms row and group to the renegotiation, so
        // only write-offs of this renegotiation's group are returned. Ordering by id_titulo makes
        // row 0 title 992811 and row 1 title 992812.
        List<Object[]> baixas = (List<Object[]>) TxService.tx(() -> CoreBdUtil.getInstance().getSession().createNativeQuery(
                "select b.id_titulo, b.valor, f.forma_pagamento, g.data_liquidacao from baixa_titulo b"
                + " join grupo_de_baixa_formas f on f.id_grupo_de_baixa_formas = b.id_grupo_baixa_formas"
                + " join grupo_de_baixa g on g.id_grupo_de_baixa = f.id_grupo_de_baixa"
                + " join renegociacao_titulos r on r.id_grupo_de_baixa = g.id_grupo_de_baixa"
                + " where r.id_renegociacao_titulos = " + reneg.getIdentificador() + " order by b.id_titulo").list());
        // One write-off per renegotiated title.
        assertEquals(2, baixas.size());
        // Each title is settled for its full open balance: 100 here and 60 on the next line. The
        // values go through Number because the driver picks the numeric type.
        assertEquals(100.0, ((Number) baixas.get(0)[1]).doubleValue(), 0.001);
        assertEquals(60.0, ((Number) baixas.get(1)[1]).doubleValue(), 0.001);
        // Payment form 8 on the group's forms row.
        assertEquals(8, ((Number) baixas.get(0)[2]).intValue());
        // data_liquidacao comes back as a java.sql.Date, so it is compared with one.
        assertEquals(Date.valueOf("2026-01-20"), baixas.get(0)[3]);
        // Nothing is left open.
        assertEquals(0.0, saldoPessoa(), 0.001);
    }

    /**
     * Asks ServiceSaldoTitulo for the debtor balance of person 992811, passed as "identificador";
     * the job's Object result is cast to Double.
     */
    private static double saldoPessoa() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("identificador", 992811L);
        return (Double) new ServiceSaldoTitulo().execute(r, ServiceSaldoTitulo.GET_SALDO_DEVEDOR_PESSOA);
    }
}
