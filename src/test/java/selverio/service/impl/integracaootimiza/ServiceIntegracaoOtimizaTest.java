/*
 * Checks the reception of one service order given as XML. The company is found by the CNPJ in the
 * order. The taker is created from the order's data and is reused as the vehicle's owner, because
 * both carry the same CNPJ. The vehicle is then created. store() inserts only the company fixture,
 * and the service makes the taker and the vehicle, so CLEANUP finds them by CNPJ, plate and street
 * rather than by id. Receiving the same XML a second time must return the order already stored.
 */
package selverio.service.impl.integracaootimiza;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.OSOtimiza;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * An order received from Otimiza: its company by CNPJ, a new taker who also owns the vehicle, and
 * a new vehicle; the same order received again is not stored twice.
 */
public class ServiceIntegracaoOtimizaTest {

    /**
     * The taker's pessoa is deleted before its complemento and address, since it references them.
     * It is found through the complemento that carries the taker's CNPJ.
     */
    private static final String[] CLEANUP = {
        "delete from os_otimiza where numero_os = 'OS977'",
        "delete from veiculo where placa = 'OTZ9770'",
        "delete from pessoa where id_complemento in (select id_complemento from complemento where cnpj = '97700000000258')",
        "delete from endereco where logradouro = 'RUA OTIMIZA 977'",
        "delete from complemento where cnpj = '97700000000258'",
        "delete from empresa where id_emp = 977001",
        "delete from pessoa where id_pessoa = 977001",
        "delete from endereco where id_endereco = 977001",
        "delete from complemento where id_complemento = 977001"
    };

    /**
     * The company CNPJ matches the complemento of fixture 977001, and the owner's CNPJ equals the
     * taker's. The issue date is given as day/month/year text.
     */
    private static final String XML = "<ordem><nrOS>OS977</nrOS><cnpjEmpresa>97700000000177</cnpjEmpresa><dataEmissao>10/05/2026</dataEmissao>"
        + "<observacao>REVISAO</observacao><tomadorPrestador><nome>TOMADOR 977</nome><cnpjCPF>97700000000258</cnpjCPF>"
        + "<endereco><logradouro>RUA OTIMIZA 977</logradouro><numero>9</numero><bairro>CENTRO</bairro><cep>35500000</cep></endereco>"
        + "</tomadorPrestador><veiculo><placa>OTZ9770</placa><renavam>977977</renavam><numeroDocumento>977</numeroDocumento>"
        + "<especieTipo>CARGA</especieTipo><combustivel>DIESEL</combustivel><marcaModelo>CAMINHAO</marcaModelo><anoFabricacao>2020</anoFabricacao>"
        + "<anoModelo>2021</anoModelo><capPotCil>300</capPotCil><categoria>PARTICULAR</categoria><corPredominante>BRANCA</corPredominante>"
        + "<numeroEixos>3</numeroEixos><pbt>23000</pbt><cmt>45000</cmt><proprietario><cnpjCPF>97700000000258</cnpjCPF></proprietario></veiculo></ordem>";

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        SpedSql.sql(CLEANUP);
        SpedSql.sql("complemento|id_complemento=977001,cnpj='97700000000177'", "endereco|id_endereco=977001",
            "pessoa|id_pessoa=977001,nome='OFICINA 977',id_complemento=977001,id_endereco=977001",
            "empresa|id_emp=977001,id_pessoa=977001");
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
    }

    /**
     * Parses the XML with JDOM and hands the root element to the service as ordem. Each call
     * parses anew, so the second reception gets a fresh element.
     */
    private static OSOtimiza receber() throws Exception {
        Element ordem = new SAXBuilder().build(new StringReader(XML)).getRootElement();
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("ordem", ordem);
        return (OSOtimiza) new ServiceIntegracaoOtimiza().execute(r, ServiceIntegracaoOtimiza.RECEBE_OS_OTIMIZA);
    }

    @Test
    void anOrderIsStoredOnceWithItsTakerAndVehicle() throws Exception {
        OSOtimiza os = receber();
        // Subtracting the taker's id from the owner's id gives 0 only when both point at the same
        // pessoa. cmt is read as a number and printed as a double, so 45000 shows as 45000.0, and
        // the issue date comes back in ISO form.
        Object[] v = (Object[]) RhTestData.consultar("select o.id_empresa, p.nome, o.id_proprietario - o.id_tomador, ve.placa, ve.numero_eixos, ve.cmt, o.data_emissao "
            + "from os_otimiza o join pessoa p on p.id_pessoa = o.id_tomador join veiculo ve on ve.id_veiculo = o.id_veiculo where o.numero_os = 'OS977'").get(0);
        // The owner with the taker's CNPJ is the taker himself.
        assertEquals("977001|TOMADOR 977|0|OTZ9770|3|45000.0|2026-05-10", ((Number) v[0]).longValue() + "|" + v[1] + "|" + ((Number) v[2]).longValue()
            + "|" + v[3] + "|" + v[4] + "|" + ((Number) v[5]).doubleValue() + "|" + v[6]);
        // Received again: the stored order comes back, and nothing is added.
        assertEquals(os.getIdentificador(), receber().getIdentificador());
        // There is still one row with this order number, so the second reception added none.
        assertEquals(1, ((Number) RhTestData.consultar("select count(*) from os_otimiza where numero_os = 'OS977'").get(0)).intValue());
    }
}
