/*
 * Tests the asset write-off service on machine 991951, which has components motor 991952 and panel
 * 991953. store() clears, then inserts a company, the three assets, one depreciation type valued
 * 1000 with two entries, and two saved write-offs. Each test loads assets through bem(), calls one
 * service method by name through run() or its own context, and checks the result. The tests cover
 * the depreciation entries and their total, the percentage left to write off, saving a write-off
 * with components, and a report compiled on the fly.
 */
package selverio.service.impl.baixabem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.hibernate.Hibernate;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.util.JRSaver;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.BaixaBem;
import selverio.model.vo.Bem;
import selverio.model.vo.DepreciacaoBem;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * Asset write-offs on a stored asset 991951 with components 991952 and 991953, depreciation
 * entries of 100 + 20 accelerated and 50, and saved write-offs of 30% (January) and 20% (March).
 */
public class ServiceBaixaBemTest {

    /**
     * Shared prefix for the asset inserts. id_bem_principal links a component to its main asset
     * and is null for the machine.
     */
    private static final String BEM = "insert into bem (id_bem, data_atualizacao, descricao, id_empresa, id_bem_principal) values ";

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clearing first keeps fixed-id inserts from clashing with rows left by an aborted run.
        remove();
        TxService.sql(
            "insert into complemento (id_complemento, data_atualizacao) values (991951, current_timestamp)",
            "insert into endereco (id_endereco, bairro, cep, numero) values (991951, 'CENTRO', '35500000', '1')",
            "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991951, 1, current_date, 0, 'EMPRESA BEM', 991951, 991951)",
            "insert into empresa (id_emp, id_pessoa) values (991951, 991951)",
            BEM + "(991951, current_timestamp, 'MAQUINA', 991951, null)",
            BEM + "(991952, current_timestamp, 'MOTOR', 991951, 991951)",
            BEM + "(991953, current_timestamp, 'PAINEL', 991951, 991951)",
            "insert into tipo_depreciacao (id_tipo_depreciacao) values (991951)",
            "insert into bem_tipo_depreciacao (id_bem_tipo_depreciacao, id_bem, id_tipo_depreciacao, valor) values (991951, 991951, 991951, 1000)",
            "insert into depreciacao_bem (id_depreciacao_bem, valor_depreciacao, valor_deprec_acelerada, id_bem_tipo_depreciacao) values (991951, 100, 20, 991951)",
            "insert into depreciacao_bem (id_depreciacao_bem, valor_depreciacao, valor_deprec_acelerada, id_bem_tipo_depreciacao) values (991952, 50, 0, 991951)",
            "insert into baixa_bem (id_baixa_bem, data_atualizacao, data_baixa, percentual_baixa_bem, id_bem, id_empresa) values (991951, current_timestamp, '2026-01-10', 30, 991951, 991951)",
            "insert into baixa_bem (id_baixa_bem, data_atualizacao, data_baixa, percentual_baixa_bem, id_bem, id_empresa) values (991952, current_timestamp, '2026-03-10', 20, 991951, 991951)");
    }

    @AfterEach
    void remove() throws Exception {
        // Component write-offs reference their main write-off, so they go first. Components are
        // detached from the machine before the asset rows are deleted.
        TxService.sql("delete from baixa_bem where id_bem between 991951 and 991953 and id_baixa_bem_principal is not null",
            "delete from baixa_bem where id_bem between 991951 and 991953",
            "delete from depreciacao_bem where id_bem_tipo_depreciacao = 991951",
            "delete from bem_tipo_depreciacao where id_bem_tipo_depreciacao = 991951",
            "delete from tipo_depreciacao where id_tipo_depreciacao = 991951",
            "update bem set id_bem_principal = null where id_bem between 991951 and 991953",
            "delete from bem where id_bem between 991951 and 991953",
            "delete from empresa where id_emp = 991951",
            "delete from pessoa where id_pessoa = 991951",
            "delete from endereco where id_endereco = 991951",
            "delete from complemento where id_complemento = 991951");
    }

    /**
     * Loads the asset inside a TxService transaction and initializes its components there. That
     * way the collection can still be read after the session closes.
     */
    private static Bem bem(long id) throws Exception {
        return (Bem) TxService.tx(() -> {
            Bem b = CoreBdUtil.getInstance().getSession().get(Bem.class, id);
            Hibernate.initialize(b.getComponentes());
            return b;
        });
    }

    private static Object run(String metodo, long bem) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("bem", bem(bem));
        return new ServiceBaixaBem().execute(r, metodo);
    }

    @Test
    void depreciationEntriesAndTheirTotal() throws Exception {
        List<Long> ids = new ArrayList<>();
        for (Object o : (List) run(ServiceBaixaBem.FIND_DEPRECIACOES_BEM, 991951)) {
            ids.add(((DepreciacaoBem) o).getIdentificador());
        }
        // Both entries come back in id order.
        assertEquals(List.of(991951L, 991952L), ids);
        // 100 + 20 accelerated + 50 = 170, so accelerated depreciation counts toward the total.
        assertEquals(170.0, run(ServiceBaixaBem.GET_VALOR_TOTAL_DEPRECIACAO_BEM, 991951));
        // The motor has no entries of its own, and the total comes back as 0.0 rather than null.
        assertEquals(0.0, run(ServiceBaixaBem.GET_VALOR_TOTAL_DEPRECIACAO_BEM, 991952));
    }

    @Test
    void balanceLeftToWriteOff() throws Exception {
        // 100 - 30 - 20.
        assertEquals(50.0, run(ServiceBaixaBem.GET_SALDO_BAIXA_DISPONIVEL, 991951));
        // The panel has no write-offs, so its full 100% is available.
        assertEquals(100.0, run(ServiceBaixaBem.GET_SALDO_BAIXA_DISPONIVEL, 991953));
    }

    @Test
    void savingDetachesTheComponentsWithoutAWriteOff() throws Exception {
        // The 50% main write-off carries a 40% write-off for the motor, which points back at it.
        // The panel gets none.
        Bem principal = bem(991951);
        BaixaBem baixa = new BaixaBem();
        baixa.setBem(principal);
        baixa.setPercentualBaixa(50.0);
        BaixaBem componente = new BaixaBem();
        componente.setBem(bem(991952));
        componente.setPercentualBaixa(40.0);
        componente.setBaixaBemPrincipal(baixa);
        // The component list is a mutable ArrayList rather than the immutable result of List.of.
        baixa.setBaixasComponentesBem(new ArrayList<>(List.of(componente)));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("baixaBem", baixa);
        BaixaBem salva = (BaixaBem) new ServiceBaixaBem().execute(r, ServiceBaixaBem.SAVE_BAIXA_BEM);
        assertNotNull(salva.getIdentificador());
        // The motor has its own write-off and stays a component; the panel is detached.
        assertEquals(991951L, bem(991952).getBemPrincipal().getIdentificador());
        assertEquals(null, bem(991953).getBemPrincipal());
        // The new 50% uses up what was left: 100 - 30 - 20 - 50 = 0.
        assertEquals(0.0, run(ServiceBaixaBem.GET_SALDO_BAIXA_DISPONIVEL, 991951));
    }

    @Test
    void listingOfTheWriteOffsOfAPeriod(@TempDir File dir) throws Exception {
        // The caller names the layout: here one printing each write-off's id and percentage.
        StringBuilder xml = new StringBuilder("<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\" name=\"baixas\" pageWidth=\"595\" pageHeight=\"842\" "
            + "columnWidth=\"555\" leftMargin=\"20\" rightMargin=\"20\" topMargin=\"20\" bottomMargin=\"20\">");
        // Each field is declared as java.lang.Object and printed in a 100-wide text field:
        // identificador at x 0 and percentualBaixa at x 100.
        String detalhe = "";
        String[] campos = {"identificador", "percentualBaixa"};
        for (int i = 0; i < campos.length; i++) {
            xml.append("<field name=\"").append(campos[i]).append("\" class=\"java.lang.Object\"/>");
            detalhe += "<textField><reportElement key=\"" + campos[i] + "\" x=\"" + i * 100 + "\" y=\"0\" width=\"100\" height=\"20\"/><textFieldExpression><![CDATA[$F{"
                + campos[i] + "}]]></textFieldExpression></textField>";
        }
        // The layout is compiled in memory and saved as a .jasper file in the temporary directory.
        // Its absolute path is passed to the service as "reportPath".
        File layout = new File(dir, "baixas.jasper");
        JRSaver.saveObject(JasperCompileManager.compileReport(new ByteArrayInputStream((xml + "<detail><band height=\"20\">" + detalhe + "</band></detail></jasperReport>")
            .getBytes(StandardCharsets.UTF_8))), layout);
        HashMap params = new HashMap();
        // The flags of 1 turn on the date and company filters. The date range covers March only
        // and the company range is 991951 only, so the January write-off falls out.
        params.put("FILTRAR_DATA_BAIXA", (short) 1);
        params.put("DATA_INICIAL", DateUtil.strToDate("01/03/2026"));
        params.put("DATA_FINAL", DateUtil.strToDate("31/03/2026"));
        params.put("FILTRAR_EMPRESA", (short) 1);
        params.put("EMPRESA_INICIAL", 991951L);
        params.put("EMPRESA_FINAL", 991951L);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("params", params);
        // Only the March write-off of 20%.
        r.setAttribute("reportPath", layout.getAbsolutePath());
        // RelatorioTeste.linhas joins the named fields of each printed row with "|".
        assertEquals(List.of("991952|20.0"), RelatorioTeste.linhas((JasperPrint) new ServiceBaixaBem().execute(r, ServiceBaixaBem.GERAR_LISTAGEM_BAIXAS_BENS),
            "identificador", "percentualBaixa"));
    }
}
