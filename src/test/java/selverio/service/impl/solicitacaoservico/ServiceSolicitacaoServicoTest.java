/*
 * Tests the service request listing that ServiceSolicitacaoServico's
 * GERAR_LISTAGEM_SOLICITACAO_SERVICO fills for one company. Before each test, fresh rows are
 * stored: a person, company, user, service type, asset location, equipment, an open request with
 * status 0, and an accepted request with status 1 that has a control item. listagem sets every
 * report filter and runs the service through RelatorioTeste against the compiled listing. It
 * returns one string per row, with the named fields separated by "|". The test checks the rows for
 * status 3 and status 1, then again after both requests get a stop time.
 */
package selverio.service.impl.solicitacaoservico;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The service request listing on an open request and an accepted one of a company: open requests
 * come from the requests, the others from their control items.
 */
public class ServiceSolicitacaoServicoTest {

    /**
     * The template takes the id, status and description. Every request made from it points at the
     * same company, service type, location, asset and user, all with id 983101, so the listed
     * names are the same on each row.
     */
    private static final String SOL = "solicitacao_servico|id_solicitacao_servico=%d,status=%d,descricao='%s',data_cadastro='2026-07-01',"
            + "id_empresa=983101,id_tipo_servico=983101,id_localizacao_ativo=983101,id_ativo=983101,id_usuario=983101";

    /**
     * The rows are ordered so that each is inserted after the rows it references. Complement and
     * address come before the person, the person before the company and users, and all of these
     * before the requests. The control item comes last and belongs only to accepted request
     * 983102.
     */
    private static final String[] SETUP = {
        "complemento|id_complemento=983101", "endereco|id_endereco=983101",
        "pessoa|id_pessoa=983101,nome='SOLICITANTE 983101',id_complemento=983101,id_endereco=983101",
        "empresa|id_emp=983101,id_pessoa=983101",
        "usuario_basico|id_usuario_basico=983101,id_pessoa=983101", "usuario|id_usuario=983101,id_usuario_basico=983101",
        "tipo_servico|id_tipo_servico=983101,nome='TIPO 983101'", "localizacao_ativo|id_localizacao_ativo=983101,nome='GALPAO 983101'",
        "equipamento|id_equipamento=983101,codigo='E983101',nome='BOMBA 983101',id_empresa=983101",
        String.format(SOL, 983101, 0, "VAZAMENTO"), String.format(SOL, 983102, 1, "RUIDO"),
        "item_controle_sol_servico|id_item_controle_sol_servico=983102,id_solicitacao_servico=983102,id_empresa=983101"
    };

    /**
     * This is the reverse of SETUP, so each row is deleted before the rows it references.
     */
    private static final String[] CLEANUP = {
        "delete from item_controle_sol_servico where id_item_controle_sol_servico = 983102",
        "delete from solicitacao_servico where id_solicitacao_servico in (983101, 983102)",
        "delete from equipamento where id_equipamento = 983101",
        "delete from localizacao_ativo where id_localizacao_ativo = 983101",
        "delete from tipo_servico where id_tipo_servico = 983101",
        "delete from usuario where id_usuario = 983101",
        "delete from usuario_basico where id_usuario_basico = 983101",
        "delete from empresa where id_emp = 983101",
        "delete from pessoa where id_pessoa = 983101",
        "delete from endereco where id_endereco = 983101",
        "delete from complemento where id_complemento = 983101"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleaning before inserting clears leftovers from an interrupted run, so the fixed ids can
        // be inserted again.
        SpedSql.sql(CLEANUP);
        SpedSql.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
    }

    /**
     * With no stop day, the date-of-stop filter stays off.
     */
    private static List<String> listagem(short status) throws Exception {
        return listagem(status, null);
    }

    /** With a day, only the requests stopped on that day. */
    private static List<String> listagem(short status, Date parada) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // Every optional filter switch is set explicitly to 0, so the request holds a value for
        // each switch, not just the active ones.
        for (String f : new String[] {"FILTRAR_DATA_CADASTRO", "FILTRAR_DATA_PARADA", "FILTRAR_SOLICITANTE", "FILTRAR_ATIVO", "FILTRAR_LOCALIZACAO_ATIVO"}) {
            r.setAttribute(f, (short) 0);
        }
        // The same day is used as both start and end of the stop range, so only that one day is
        // filtered.
        if (parada != null) {
            r.setAttribute("FILTRAR_DATA_PARADA", (short) 1);
            r.setAttribute("DATA_PARADA_INICIAL", parada);
            r.setAttribute("DATA_PARADA_FINAL", parada);
        }
        // The unused range bounds are also given values, as 0, alongside their switched-off
        // filters.
        for (String f : new String[] {"SOLICITANTE", "ATIVO", "LOCALIZACAO_ATIVO"}) {
            r.setAttribute(f + "_INICIAL", 0L);
            r.setAttribute(f + "_FINAL", 0L);
        }
        // The company filter is on, with a one-company range, so only rows of company 983101 are
        // listed, and other data in the database can't leak into the expected lists.
        r.setAttribute("FILTRAR_EMPRESA", (short) 1);
        r.setAttribute("EMPRESA_INICIAL", 983101L);
        r.setAttribute("EMPRESA_FINAL", 983101L);
        r.setAttribute("STATUS", status);
        r.setAttribute("SOLICITACAO_ANTERIOR", (short) 2);
        r.setAttribute("DEFAULT_PARAMS", new HashMap());
        // The last field requested is the EMPRESA_INICIAL value, which is why each expected row
        // ends in 983101. The empty field before it is COD_OS, since neither request has an order.
        return RelatorioTeste.executar("manutencequipamentos/solicitacaoservico/LISTAGEM_SOLICITACAO_SERVICO.jasper",
                () -> new ServiceSolicitacaoServico().execute(r, ServiceSolicitacaoServico.GERAR_LISTAGEM_SOLICITACAO_SERVICO),
                "ID_SOLICITACAO", "DESCRICAO", "STATUS", "TIPO_SERVICO", "ATIVO", "LOCALIZACAO_ATIVO", "SOLICITANTE", "COD_OS", "P:EMPRESA_INICIAL");
    }

    @Test
    void openRequestsThenTheOthersByTheirControlItems() throws Exception {
        // Status 3 lists the open request and then the accepted one (through its item, with no order).
        assertEquals(List.of("983101|VAZAMENTO|0|TIPO 983101|BOMBA 983101|GALPAO 983101|SOLICITANTE 983101||983101",
                "983102|RUIDO|1|TIPO 983101|BOMBA 983101|GALPAO 983101|SOLICITANTE 983101||983101"), listagem((short) 3));
        // With status 1, the open request 983101 drops out and only the accepted one remains.
        assertEquals(List.of("983102|RUIDO|1|TIPO 983101|BOMBA 983101|GALPAO 983101|SOLICITANTE 983101||983101"), listagem((short) 1));

        // Both stopped late on 10 July, the accepted one with no asset nor location: both are listed for that day.
        SpedSql.sql("update solicitacao_servico set data_hora_parada = '2026-07-10 23:30:00' where id_solicitacao_servico in (983101, 983102)",
                "update solicitacao_servico set id_ativo = null, id_localizacao_ativo = null where id_solicitacao_servico = 983102");
        // The filter date is midnight on 10 July, because GregorianCalendar months start at 0, so
        // 6 is July. The stop time is 23:30 that day, so listing both rows shows that the whole
        // day is covered. The asset and location of 983102 now come out as empty fields.
        assertEquals(List.of("983101|VAZAMENTO|0|TIPO 983101|BOMBA 983101|GALPAO 983101|SOLICITANTE 983101||983101",
                "983102|RUIDO|1|TIPO 983101|||SOLICITANTE 983101||983101"), listagem((short) 3, new GregorianCalendar(2026, 6, 10).getTime()));
    }
}
