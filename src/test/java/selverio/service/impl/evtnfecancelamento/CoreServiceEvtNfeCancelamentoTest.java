/*
 * Fixture rows use SpedSql's table|column=value shorthand. They build one company and one own note
 * whose payment info links two titles. There are three slips: title 967401 has an active one, and
 * title 967402 has an inactive and an active one. The test loads the stored cancellation event,
 * sets its justification and saves it through execute. It then reads the slips and the
 * justification back with plain SQL through ServiceSql.
 */
package selverio.service.impl.evtnfecancelamento;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.EvtNFeCancelamento;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rotaclientepedido.ServiceRotaClientePedidoTest.ServiceSql;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * Saving a note's cancellation event turns off the active slips of the note's payment titles.
 */
public class CoreServiceEvtNfeCancelamentoTest {

    /**
     * Rows follow their references: complemento and endereco before pessoa, pessoa before empresa,
     * the note before its payment info, and titles before the link rows and slips.
     */
    private static final String[] SETUP = {
        "complemento|id_complemento=967401", "endereco|id_endereco=967401",
        "pessoa|id_pessoa=967401,nome='EMPRESA CANC 967',id_complemento=967401,id_endereco=967401",
        "empresa|id_emp=967401,id_pessoa=967401",
        "nota_propria|id_nota_propria=967401,serie='1',id_empresa=967401",
        "inf_pagamento_nf_propria|id_inf_pagamento_nf_propria=967401,valor=30,id_nota_fiscal_propria=967401",
        "titulo|id_titulo=967401,id_empresa=967401,valor=10", "titulo|id_titulo=967402,id_empresa=967401,valor=20",
        "inf_pagam_nf_propria_titulos|id_inf_pagamento_nf_propria=967401,id_titulo=967401",
        "inf_pagam_nf_propria_titulos|id_inf_pagamento_nf_propria=967401,id_titulo=967402",
        "boleto_titulo|id_boleto_titulo=967401,ativo=1,id_titulo=967401,data_atualizacao=current_timestamp",
        "boleto_titulo|id_boleto_titulo=967402,ativo=0,id_titulo=967402,data_atualizacao=current_timestamp",
        "boleto_titulo|id_boleto_titulo=967403,ativo=1,id_titulo=967402,data_atualizacao=current_timestamp",
        "evento_nfe|id_evento_nfe=967401,data_atualizacao=current_timestamp",
        "evt_nfe_cancelamento|id_evt_nfe_cancelamento=967401,id_nota_fiscal_propria=967401"
    };

    /**
     * The reverse of SETUP: link rows and slips go before titles, and the note before the company,
     * person, address and complement.
     */
    private static final String[] CLEANUP = {
        "delete from evt_nfe_cancelamento where id_evt_nfe_cancelamento = 967401", "delete from evento_nfe where id_evento_nfe = 967401",
        "delete from boleto_titulo where id_boleto_titulo between 967401 and 967403",
        "delete from inf_pagam_nf_propria_titulos where id_inf_pagamento_nf_propria = 967401",
        "delete from titulo where id_titulo in (967401, 967402)",
        "delete from inf_pagamento_nf_propria where id_inf_pagamento_nf_propria = 967401",
        "delete from nota_propria where id_nota_propria = 967401",
        "delete from empresa where id_emp = 967401", "delete from pessoa where id_pessoa = 967401",
        "delete from endereco where id_endereco = 967401", "delete from complemento where id_complemento = 967401"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleanup runs first so rows left by an aborted run do not block the fixed-id inserts.
        SpedSql.sql(CLEANUP);
        SpedSql.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
    }

    @Test
    void cancellingTurnsOffTheActiveSlips() throws Exception {
        // The event is loaded from the database, so the save works on the stored row with id
        // 967401.
        EvtNFeCancelamento evt = SpedSql.find(EvtNFeCancelamento.class, 967401L);
        evt.setJustificativaEvento("CANCELADA POR ERRO 967");
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("evtNFeCancelamento", evt);
        // The saved event keeps id 967401, so the job updated the existing row rather than
        // inserting a new one.
        EvtNFeCancelamento salvo = (EvtNFeCancelamento) new CoreServiceEvtNfeCancelamento().execute(r, CoreServiceEvtNfeCancelamento.SALVAR_EVT_CANCELAMENTO);
        assertEquals(967401L, salvo.getIdentificador());
        // All three slips end at 0: both active ones are turned off and the inactive one stays
        // off. Ordering by the value keeps the list comparison independent of row order.
        assertEquals(Arrays.asList(0L, 0L, 0L), ServiceSql.longs("select ativo from boleto_titulo where id_boleto_titulo between 967401 and 967403 order by 1"));
        // The justification set in memory reached the database.
        assertEquals(Arrays.asList("CANCELADA POR ERRO 967"), ServiceSql.query("select justificativa_evento from evt_nfe_cancelamento where id_evt_nfe_cancelamento = 967401"));
    }
}
