/*
 * Stores one company with a driver, an aggregated transporter, a vehicle joined to them by a
 * transport set, an operation type and two withdrawal authorisations, only one of which is
 * settled, by note 5501. It then fills the LISTAGEM_AUTORIZACAO_RETIRADA report through
 * RelatorioTeste. Each report row comes back as the named fields joined by "|", so the test
 * compares whole rows. The TIPO attribute selects the settled authorisations or the open ones.
 */
package selverio.service.impl.listagemautorizacaoretirada;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
 * The withdrawal authorisations of a company (ids 962101-962109), settled ones with their notes, open ones without.
 */
public class ServiceListagemAutorizacaoRetiradaTest {

    /**
     * Rows are listed so that referenced rows come first: complement and address before the
     * persons, persons before company, driver and transporter, those before the transport set and
     * its vehicle link, and authorisations before their settlement.
     */
    private static final String[] SETUP = {
        "complemento|id_complemento=962101", "endereco|id_endereco=962101",
        "pessoa|id_pessoa=962101,ativo=1,nome='W3C EMPRESA 962101',id_complemento=962101,id_endereco=962101",
        "pessoa|id_pessoa=962102,ativo=1,nome='W3C MOTORISTA 962102',id_complemento=962101,id_endereco=962101",
        "pessoa|id_pessoa=962103,ativo=1,nome='W3C AGREGADO 962103',id_complemento=962101,id_endereco=962101",
        "empresa|id_emp=962101,id_pessoa=962101",
        "motorista|id_motorista=962101,id_pessoa=962102",
        "transportador_agregado|id_transportador_agregado=962101,id_pessoa=962103",
        "veiculo|id_veiculo=962101,placa='WCC9621',id_empresa=962101",
        "conjunto_transportador|id_conjunto_transportador=962101,id_motorista=962101,id_transportador_agregado=962101",
        "conjunto_transp_veiculo|id_conjunto_transp_veiculo=962101,placa_principal=1,id_conjunto_transportador=962101,id_veiculo=962101",
        "tipo_operacao_ar|id_tipo_operacao_ar=962101,descricao='W3C RETIRADA'",
        "autorizacao_retirada|id_autorizacao_retirada=962101,numero_ar=962101,data_ar='2090-01-10',id_empresa=962101,id_conjunto_tranportador=962101,id_tipo_operaca_ar=962101",
        "autorizacao_retirada|id_autorizacao_retirada=962102,numero_ar=962102,data_ar='2090-01-11',id_empresa=962101,id_conjunto_tranportador=962101,id_tipo_operaca_ar=962101",
        "baixa_autorizacao_retirada|id_baixa_autorizacao_retirada=962101,numero_nota=5501,valor_nota=100,id_autorizacao_retirada=962101"
    };

    /**
     * The deletes run in reverse of SETUP, each row removed before the rows it refers to.
     */
    private static final String[] CLEANUP = {
        "delete from baixa_autorizacao_retirada where id_baixa_autorizacao_retirada = 962101",
        "delete from autorizacao_retirada where id_autorizacao_retirada between 962101 and 962102",
        "delete from tipo_operacao_ar where id_tipo_operacao_ar = 962101",
        "delete from conjunto_transp_veiculo where id_conjunto_transp_veiculo = 962101",
        "delete from conjunto_transportador where id_conjunto_transportador = 962101",
        "delete from veiculo where id_veiculo = 962101",
        "delete from transportador_agregado where id_transportador_agregado = 962101",
        "delete from motorista where id_motorista = 962101",
        "delete from empresa where id_emp = 962101",
        "delete from pessoa where id_pessoa between 962101 and 962103",
        "delete from endereco where id_endereco = 962101",
        "delete from complemento where id_complemento = 962101"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleaning before storing removes rows an interrupted earlier run left under the same ids.
        SpedSql.sql(CLEANUP);
        SpedSql.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
    }

    /**
     * Restricts to the company range 962101 to 962101 with FILTRAR_EMPRESA 1, and hands the report
     * an empty PARAMETROS map.
     */
    private static List<String> listar(short tipo) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("TIPO", tipo);
        r.setAttribute("FILTRAR_EMPRESA", (short) 1);
        r.setAttribute("EMPRESA_INICIAL", 962101L);
        r.setAttribute("EMPRESA_FINAL", 962101L);
        r.setAttribute("PARAMETROS", new HashMap());
        return RelatorioTeste.executar("transportador/controleretirada/relatorios/LISTAGEM_AUTORIZACAO_RETIRADA.jasper",
            () -> new ServiceListagemAutorizacaoRetirada().execute(r, ServiceListagemAutorizacaoRetirada.GERAR_LISTAGEM_AUTORIZACAO_RETIRADA),
            "NUMERO_AR", "TIPO_OPERACAO_AR", "MOTORISTA", "TRANSPORTADOR_AGREGADO", "PLACA", "LIST_NOTAS");
    }

    /**
     * TIPO 0 gives authorisation 962101 with its note list: DATA_NOTA is null because the
     * settlement row sets no date, and valor_nota 100 comes back as 100.0. TIPO 1 gives the open
     * authorisation 962102, whose LIST_NOTAS field is empty.
     */
    @Test
    void settledWithTheirNotesOpenWithout() throws Exception {
        assertEquals(List.of("962101|W3C RETIRADA|W3C MOTORISTA 962102|W3C AGREGADO 962103|WCC9621|[{DATA_NOTA=null, NUMERO_NOTA=5501, VALOR_NOTA=100.0}]"),
            listar((short) 0));
        assertEquals(List.of("962102|W3C RETIRADA|W3C MOTORISTA 962102|W3C AGREGADO 962103|WCC9621|"), listar((short) 1));
    }
}
