/*
 * Tests the decontamination service on company 983001 and its two inspection orders. Order 983001
 * has a CIPP, a CIV and decontamination 983001; order 983002 has decontamination 983002 with one
 * process at compartment 983998. SpedSql.sql writes the SETUP entries (table, then column=value
 * pairs) and runs the plain deletes of CLEANUP, and SpedSql.find loads the entities handed to the
 * service.
 */
package selverio.service.impl.descontaminacao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Cipp;
import selverio.model.vo.Civ;
import selverio.model.vo.Descontaminacao;
import selverio.model.vo.Empresa;
import selverio.model.vo.OrdemServicoInspecao;
import selverio.service.CoreRequestContext;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The decontamination jobs on two inspection orders of one company: the CIPP and CIV reports of an
 * order, the next compartment number and the company's latest decontamination.
 */
public class ServiceDescontaminacaoTest {

    /**
     * The entries follow dependency order: complemento and endereco before pessoa, pessoa before
     * empresa, orders before the reports and decontaminations, and decontamination 983002 before
     * its process.
     */
    private static final String[] SETUP = {
        "complemento|id_complemento=983001", "endereco|id_endereco=983001",
        "pessoa|id_pessoa=983001,nome='EMPRESA DESCONT 983001',id_complemento=983001,id_endereco=983001",
        "empresa|id_emp=983001,id_pessoa=983001",
        "ordem_servico_inspecao|id_ordem_servico_inspecao=983001,id_empresa=983001,data_atualizacao=current_timestamp",
        "ordem_servico_inspecao|id_ordem_servico_inspecao=983002,id_empresa=983001,data_atualizacao=current_timestamp",
        "cipp|id_cipp=983001,id_empresa=983001,id_ordem_inspecao=983001",
        "civ|id_civ=983001,id_empresa=983001,id_ordem_inspecao=983001",
        "descontaminacao|id_descontaminacao=983001,id_empresa=983001,id_ordem_servico_inspecao=983001",
        "descontaminacao|id_descontaminacao=983002,id_empresa=983001,id_ordem_servico_inspecao=983002",
        "processo_descontaminacao|id_processo_descontaminacao=983001,id_descontaminacao=983002,nr_compartimento=983998"
    };

    /**
     * Deletes in the reverse dependency order of SETUP. The decontaminations are removed by
     * company, which also covers any the service may have linked to 983001.
     */
    private static final String[] CLEANUP = {
        "delete from processo_descontaminacao where id_processo_descontaminacao = 983001",
        "delete from descontaminacao where id_empresa = 983001",
        "delete from civ where id_civ = 983001",
        "delete from cipp where id_cipp = 983001",
        "delete from ordem_servico_inspecao where id_ordem_servico_inspecao in (983001, 983002)",
        "delete from empresa where id_emp = 983001",
        "delete from pessoa where id_pessoa = 983001",
        "delete from endereco where id_endereco = 983001",
        "delete from complemento where id_complemento = 983001"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clears rows a previous aborted run may have left, so the fixed ids can be inserted
        // again.
        SpedSql.sql(CLEANUP);
        SpedSql.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
    }

    /**
     * Puts a single attribute under the given key; each service method reads its own key
     * ("osInspecao" or "empresa").
     */
    private static Object run(String metodo, String chave, Object valor) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute(chave, valor);
        return new ServiceDescontaminacao().execute(r, metodo);
    }

    @Test
    void reportsOfAnOrderNextCompartmentAndLatestDecontamination() throws Exception {
        // The service returns a map with the order's reports under "CIPP" and "CIV"; order 983001
        // has both.
        HashMap laudos = (HashMap) run(ServiceDescontaminacao.FIND_LAUDOS_POR_OS, "osInspecao", SpedSql.find(OrdemServicoInspecao.class, 983001L));
        assertEquals(983001L, ((Cipp) laudos.get("CIPP")).getIdentificador());
        assertEquals(983001L, ((Civ) laudos.get("CIV")).getIdentificador());
        // Order 983002 has no reports, so both keys map to null.
        laudos = (HashMap) run(ServiceDescontaminacao.FIND_LAUDOS_POR_OS, "osInspecao", SpedSql.find(OrdemServicoInspecao.class, 983002L));
        assertNull(laudos.get("CIPP"));
        assertNull(laudos.get("CIV"));

        // The expected value is the stored compartment plus one: 983998 + 1 = 983999. The key "x"
        // with a null value fills the context because this method needs no input. The int literal
        // boxes to Integer, so the result has to be an Integer for assertEquals to pass.
        assertEquals(983999, run(ServiceDescontaminacao.BUSCA_ULTIMO_COMPARTIMENTO, "x", null));

        Empresa empresa = SpedSql.find(Empresa.class, 983001L);
        // Of the company's two decontaminations, 983002 is the one returned.
        assertEquals(983002L, ((Descontaminacao) run(ServiceDescontaminacao.FIND_ULTIMA_DESCONTAMINACAO, "empresa", empresa)).getIdentificador());
        // The process goes first because it refers to decontamination 983002. Once the company has
        // no decontamination left, the lookup returns null.
        SpedSql.sql("delete from processo_descontaminacao where id_processo_descontaminacao = 983001", "delete from descontaminacao where id_empresa = 983001");
        assertNull(run(ServiceDescontaminacao.FIND_ULTIMA_DESCONTAMINACAO, "empresa", empresa));
    }
}
