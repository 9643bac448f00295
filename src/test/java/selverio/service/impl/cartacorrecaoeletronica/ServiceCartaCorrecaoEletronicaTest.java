/*
 * Checks the correction letter service against rows seeded for one company, one own note and one
 * correction event. The event's sent and received XML are stored apart, in the XML database, under
 * the same id 967501. One test prints the letter through a compiled report and checks the row and
 * the address parameters. The other saves a second letter for the same note and checks its event
 * sequence number. Each test starts with remove and ends with it, so both stores are cleared
 * before and after.
 */
package selverio.service.impl.cartacorrecaoeletronica;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.touchcomp.basementorxml.database.XMLDatabase;
import com.touchcomp.basementorxml.model.XMLEventoNFe;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.EvtNFeCartaCorrecao;
import selverio.model.vo.NotaFiscalPropria;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;
import selverio.service.impl.cfop.RelatorioTeste;

/**
 * The correction letter's print: the issuer's address in the parameters and one row from the
 * stored event XML, carrying the correction text and the protocol the tax authority returned.
 */
public class ServiceCartaCorrecaoEletronicaTest {

    /**
     * Rows in 'table|column=value' form, inserted in order so each reference exists first: UF and
     * city, then the address, the person, the company, the note, the event, and the letter that
     * points at the note.
     */
    private static final String[] SETUP = {
        "uf|id_uf=967501,cod_ibge='96',descricao='UF 967',sigla='Q9'",
        "cidade|id_cidade=967501,descricao='CIDADE 967',id_uf=967501",
        "complemento|id_complemento=967501",
        "endereco|id_endereco=967501,logradouro='RUA 967',numero='967',cep='35967000',bairro='BAIRRO 967',id_cidade=967501",
        "pessoa|id_pessoa=967501,nome='EMPRESA CCE 967',id_complemento=967501,id_endereco=967501",
        "empresa|id_emp=967501,id_pessoa=967501",
        "nota_propria|id_nota_propria=967501,serie='1',id_empresa=967501,data_atualizacao=current_timestamp",
        "evento_nfe|id_evento_nfe=967501,data_atualizacao=current_timestamp",
        "evt_nfe_carta_correcao|id_evt_nfe_carta_correcao=967501,justificativa_evento='PESO CORRETO 967 KG',id_nota_fiscal_propria=967501"
    };

    /**
     * The chave 'CCE 967' clause removes the letter that the sequence test saves, whose id is not
     * fixed in advance.
     */
    private static final String[] CLEANUP = {
        "delete from evt_nfe_carta_correcao where id_nota_fiscal_propria = 967501", "delete from evento_nfe where id_evento_nfe = 967501 or chave = 'CCE 967'",
        "delete from nota_propria where id_nota_propria = 967501",
        "delete from empresa where id_emp = 967501", "delete from pessoa where id_pessoa = 967501",
        "delete from endereco where id_endereco = 967501", "delete from complemento where id_complemento = 967501",
        "delete from cidade where id_cidade = 967501", "delete from uf where id_uf = 967501"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // remove runs first so that leftovers of a stopped run cannot clash with the inserts.
        remove();
        SpedSql.sql(SETUP);
        XMLEventoNFe x = new XMLEventoNFe();
        // The XML row is tied to the seeded event through idEvento 967501. The received XML holds
        // status 135 and protocol 135967501, and the sent XML holds the correction text.
        x.setIdEvento(967501L);
        x.setConteudoRecebido("<retEvento><infEvento><cStat>135</cStat><nProt>135967501</nProt></infEvento></retEvento>");
        x.setConteudoEnviado("<evento><infEvento><detEvento><xCorrecao>PESO CORRETO 967 KG</xCorrecao></detEvento></infEvento></evento>");
        XMLDatabase.get().saveOrUpdate(x);
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
        // The XML store is cleared by a native query, separately from the rows of the main
        // database.
        XMLDatabase.get().execute(s -> s.createNativeQuery("delete from xml_evento_nfe where id_evento = 967501").executeUpdate());
    }

    @Test
    void printCarriesCorrectionProtocolAndAddress() throws Exception {
        HashMap map = new HashMap();
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("evento", SpedSql.find(EvtNFeCartaCorrecao.class, 967501L));
        r.setAttribute("map", map);
        // RelatorioTeste runs the service's print against the given report and returns the listed
        // fields joined with '|'. The single expected row holds the correction text from the sent
        // XML, the protocol from the received XML, and the issuer's city and UF.
        assertEquals(List.of("PESO CORRETO 967 KG|135967501|CIDADE 967|Q9"), RelatorioTeste.executar(
            "mercado/gestaofaturamento/faturamento/cartacorrecaoeletronica/INDIVIDUAL_CARTA_CORRECAO_ELETRONICA.jasper",
            () -> new ServiceCartaCorrecaoEletronica().execute(r, ServiceCartaCorrecaoEletronica.GET_JASPER_PRINT_CARTA_CORRECAO), "CORRECAO", "PROTOCOLO", "P:CIDADE", "P:UF"));
        // The service also writes the issuer's street and postal code into the map passed under
        // 'map'.
        assertEquals("RUA 967", map.get("LOGRADOURO"));
        assertEquals("35967000", map.get("CEP"));
    }

    @Test
    void storedLetterTakesTheNextSequenceOfItsNote() throws Exception {
        EvtNFeCartaCorrecao cce = new EvtNFeCartaCorrecao();
        cce.setNotaFiscalPropria(SpedSql.find(NotaFiscalPropria.class, 967501L));
        cce.setChave("CCE 967");
        cce.setDataCadastro(new Date());
        cce.setDataEvento(new Date());
        cce = (EvtNFeCartaCorrecao) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOEventoNFe(), cce);
        // The seeded letter of the same note holds sequence 1, so the new letter gets 2 and the
        // stored letter keeps its 1.
        assertEquals(2L, cce.getNumSeqEvento());
        assertEquals(1L, SpedSql.find(EvtNFeCartaCorrecao.class, 967501L).getNumSeqEvento());
    }
}
