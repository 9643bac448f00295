/*
 * Starts a Python server script on the port of the configured Stratum URL, stores NF-e and CT-e
 * XML rows through XMLDatabase, and runs ServiceSegurancaInteligenteStratum with the company's
 * CNPJ and credentials. Afterwards it reads back what the server received and each row's
 * envioStratum flag. The script must be listening before MentorStart.boot and the tests run, and
 * it is stopped after all of them. A GET on the same URL returns the received requests as a JSON
 * array. The test reads that array by index, so it relies on the NF-e being sent before the CT-e.
 */
package selverio.service.impl.segurancainteligentestratum;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.touchcomp.basementorxml.database.XMLDatabase;
import com.touchcomp.basementorxml.model.XMLNFeCTe;

import selverio.exceptions.ExceptionService;
import selverio.properties.LocalProperties;
import selverio.service.CoreRequestContext;
import selverio.start.MentorStart;

/**
 * Sending the company's NF-e and CT-e to the cargo-tracking stand-in (stubs/stratum/stratum.py,
 * started here on the port of url.seguranca.stratum).
 */
public class ServiceSegurancaInteligenteStratumTest {

    /**
     * These are the bare digits of the company passed punctuated in executar. nfe() takes the
     * emitter CNPJ from each key at zero-based positions 6 to 19, which gives this value for the
     * first three keys and a different one for NFE_OUTRA.
     */
    private static final String CNPJ = "99888777000166";
    private static final String NFE = "3126129988877700016655001000998181100099818" + "1";
    private static final String NFE_SEM_PLACA = "3126129988877700016655001000998182100099818" + "2";
    private static final String CTE = "3126129988877700016657001000998183100099818" + "3";
    private static final String NFE_OUTRA = "3126121122233300014455001000998184100099818" + "4";

    private static Process stratum;
    private static String url;

    @BeforeAll
    static void boot() throws Exception {
        url = LocalProperties.getInstance().getURLSegurancaStratum();
        // Only the port of the URL is used: the script is started on that port and then reached on
        // 127.0.0.1.
        int porta = new URL(url).getPort();
        stratum = new ProcessBuilder("python3", "stubs/stratum/stratum.py", String.valueOf(porta)).inheritIO().start();
        // Polls up to 50 times, 100 ms apart, until a connection succeeds. The connection is
        // closed at once; it only shows that the script is listening.
        for (int i = 0; i < 50; i++) {
            try (Socket s = new Socket("127.0.0.1", porta)) {
                break;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        MentorStart.boot();
    }

    @AfterAll
    static void stop() {
        stratum.destroy();
    }

    /**
     * Runs both before and after each test, so every test begins and ends without rows for the
     * four keys.
     */
    @BeforeEach
    @AfterEach
    void remove() {
        XMLDatabase.get().execute(s -> s.createQuery("delete from XMLNFeCTe x where x.chaveNFe in (:c)")
                .setParameterList("c", Arrays.asList(NFE, NFE_SEM_PLACA, CTE, NFE_OUTRA)).executeUpdate());
    }

    /**
     * The note number is the key's characters at zero-based positions 25 to 33 with leading zeros
     * dropped; for NFE, 000998181 becomes 998181. The emitter CNPJ is positions 6 to 19. Only the
     * tractor plate varies between calls. The trailer plate, destination city, total of 1500.50
     * and the two volumes of 600.5 and 400 are always the same.
     */
    private static String nfe(String chave, String placa) {
        return "<nfeProc xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"4.00\"><NFe><infNFe Id=\"NFe" + chave + "\" versao=\"4.00\">"
                + "<ide><nNF>" + chave.substring(25, 34).replaceFirst("^0+", "") + "</nNF><dhEmi>2026-12-12T10:00:00-03:00</dhEmi></ide>"
                + "<emit><CNPJ>" + chave.substring(6, 20) + "</CNPJ><xNome>DISTRIBUIDORA STRATUM</xNome><enderEmit><xLgr>RUA A</xLgr><nro>10</nro>"
                + "<xBairro>CENTRO</xBairro><xMun>BELO HORIZONTE</xMun><UF>MG</UF></enderEmit></emit>"
                + "<dest><xNome>POSTO DESTINO</xNome><enderDest><xLgr>AV B</xLgr><nro>20</nro><xBairro>JARDIM</xBairro><xMun>DIVINOPOLIS</xMun>"
                + "<UF>MG</UF><CEP>35500000</CEP></enderDest></dest><total><ICMSTot><vNF>1500.50</vNF></ICMSTot></total>"
                + "<transp><modFrete>0</modFrete><veicTransp><placa>" + placa + "</placa><UF>MG</UF></veicTransp><reboque><placa>DEF4G56</placa></reboque>"
                + "<vol><pesoL>600.5</pesoL></vol><vol><pesoL>400</pesoL></vol></transp></infNFe></NFe>"
                + "<protNFe versao=\"4.00\"><infProt><chNFe>" + chave + "</chNFe><cStat>100</cStat></infProt></protNFe></nfeProc>";
    }

    /**
     * A processed CT-e of the company, with two vehicles, a driver and two cargo quantities, 800
     * and then 50.
     */
    private static final String CTE_XML = "<cteProc xmlns=\"http://www.portalfiscal.inf.br/cte\" versao=\"2.00\"><CTe><infCte Id=\"CTe" + CTE + "\" versao=\"2.00\">"
            + "<ide><nCT>998183</nCT></ide><emit><CNPJ>" + CNPJ + "</CNPJ><xNome>DISTRIBUIDORA STRATUM</xNome><enderEmit><xLgr>RUA A</xLgr><nro>10</nro>"
            + "<xBairro>CENTRO</xBairro><xMun>BELO HORIZONTE</xMun><UF>MG</UF></enderEmit></emit>"
            + "<dest><xNome>CLIENTE CTE</xNome><enderDest><xLgr>RUA C</xLgr><nro>5</nro><xBairro>CENTRO</xBairro><xMun>UBERLANDIA</xMun>"
            + "<CEP>38400000</CEP><UF>MG</UF></enderDest></dest><infCTeNorm><infCarga><vCarga>2500.00</vCarga><infQ><qCarga>800</qCarga></infQ>"
            + "<infQ><qCarga>50</qCarga></infQ></infCarga><infModal versaoModal=\"2.00\"><rodo><veic><placa>GHI7J89</placa></veic>"
            + "<veic><placa>JKL1M23</placa></veic><moto><xNome>JOAO</xNome><CPF>12345678909</CPF></moto></rodo></infModal></infCTeNorm></infCte></CTe></cteProc>";

    private static void guardar(String chave, String conteudo) {
        XMLNFeCTe x = new XMLNFeCTe();
        x.setChaveNFe(chave);
        x.setConteudoXML(conteudo);
        x.setDataChegada(new Date());
        x.setFlag(0);
        XMLDatabase.get().saveOrUpdate(x);
    }

    /**
     * Reads the row's envioStratum flag. The tests expect 1 once the server has taken the
     * document, and 0 when it was skipped or refused.
     */
    private static Integer envio(String chave) {
        return XMLDatabase.get().findFirst(Integer.class, "select x.envioStratum from XMLNFeCTe x where x.chaveNFe = :c", "c", chave);
    }

    private static void executar() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // This is the punctuated form of CNPJ while the XML carries bare digits, so the service
        // must match the two despite the formatting.
        r.setAttribute("cnpjEmpresa", "99.888.777/0001-66");
        r.setAttribute("authToken", "token");
        r.setAttribute("clientId", "cliente");
        new ServiceSegurancaInteligenteStratum().execute(r, ServiceSegurancaInteligenteStratum.ENVIO_SEGURANCA_INTELIGENTE_STRATUM);
    }

    @Test
    void companyDocumentsAreSentAndMarked() throws Exception {
        guardar(NFE, nfe(NFE, "ABC1D23"));
        guardar(CTE, CTE_XML);
        guardar(NFE_OUTRA, nfe(NFE_OUTRA, "ABC1D23"));
        executar();

        // NFE_OUTRA, emitted under another CNPJ, is absent from the received requests, so only two
        // arrive.
        JsonNode recebidos = new ObjectMapper().readTree(new URL(url));
        assertEquals(2, recebidos.size());
        JsonNode n = recebidos.get(0);
        assertEquals("ABC1D23", n.get("veiculo").asText());
        assertEquals("DEF4G56", n.get("carts").asText());
        assertEquals("MG", n.get("origin_state").asText());
        JsonNode d = n.get("tracking_request_destinations_attributes").get(0);
        assertEquals("DIVINOPOLIS", d.get("city_name").asText());
        // The weight is the sum of the volumes' pesoL, 600.5 + 400 = 1000.5, and the value is vNF.
        assertEquals(1000.5, d.get("weight").asDouble(), 0.001);
        assertEquals(1500.5, d.get("value").asDouble(), 0.001);
        assertEquals("998181", d.get("invoices").asText());
        // The CT-e: the first vehicle is the tractor, the others the carts; the first quantity the weight.
        JsonNode c = recebidos.get(1);
        assertEquals("GHI7J89", c.get("veiculo").asText());
        assertEquals("JKL1M23", c.get("carts").asText());
        assertEquals("12345678909", c.get("motorista").asText());
        assertEquals(800.0, c.get("tracking_request_destinations_attributes").get(0).get("weight").asDouble(), 0.001);

        // Only the two documents that were sent are marked; the other company's note stays at 0.
        assertEquals(1, envio(NFE));
        assertEquals(1, envio(CTE));
        assertEquals(0, envio(NFE_OUTRA));
    }

    @Test
    void refusedRequestRaisesItsMessageAndStaysPending() {
        // With the plate XX the run fails. The exception carries the text that
        // ConstantsErrosSegurancaInteligenteStratum maps to VEICULO_NAO_ENCONTRADO, and the row
        // keeps envioStratum at 0.
        guardar(NFE_SEM_PLACA, nfe(NFE_SEM_PLACA, "XX"));
        ExceptionService e = assertThrows(ExceptionService.class, ServiceSegurancaInteligenteStratumTest::executar);
        assertEquals(ConstantsErrosSegurancaInteligenteStratum.getInfoMovRetornoByCodigo(ConstantsErrosSegurancaInteligenteStratum.VEICULO_NAO_ENCONTRADO), e.getMessage());
        assertEquals(0, envio(NFE_SEM_PLACA));
    }
}
