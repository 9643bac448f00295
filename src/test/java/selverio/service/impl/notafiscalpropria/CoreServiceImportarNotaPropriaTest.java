package selverio.service.impl.notafiscalpropria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.touchcomp.basementorxml.database.XMLDatabase;
import com.touchcomp.basementorxml.model.XMLNfePropria;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.DeParaItensNotaPropria;
import selverio.model.vo.Empresa;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.UnidadeFatCliente;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.notafiscalpropria.importarnfexml.CoreServiceImportarNotaPropria;
import selverio.start.MentorStart;

/**
 * Import of an NF-e the company issued elsewhere: what the XML names (issuer, recipient, item
 * mappings) found among the stored rows, and the XML kept in the XML store for the imported note.
 */
public class CoreServiceImportarNotaPropriaTest {

    /**
     * Runs statements, and loads an entity, inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        public Object buscar(CoreRequestContext r) throws Exception {
            HashMap h = (HashMap) new CoreServiceImportarNotaPropria().execute(r, CoreServiceImportarNotaPropria.BUSCAR_DADOS_XML);
            // Read inside the transaction, where the found rows are still attached.
            List<DeParaItensNotaPropria> p = (List) h.get("PRODUTOS");
            return Arrays.asList(((Empresa) h.get("EMITENTE")).getIdentificador(), ((UnidadeFatCliente) h.get("UNIDADE_FAT_CLIENTE")).getIdentificador(),
                    p.size(), p.get(0).getProduto().getIdentificador(), p.get(1).getProduto(), p.get(1).getCodigo(), p.get(1).getDescricao());
        }
    }

    private static final String XML = "<nfeProc xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"4.00\"><NFe><infNFe Id=\"NFe35260144555666000172550010000000071123456780\" versao=\"4.00\">"
            + "<ide><cUF>35</cUF><cNF>12345678</cNF><mod>55</mod><serie>1</serie><nNF>7</nNF></ide>"
            + "<emit><CNPJ>44555666000172</CNPJ><xNome>EMPRESA IMPORTACAO</xNome></emit><dest><CNPJ>77666555000149</CNPJ><xNome>CLIENTE IMPORTACAO</xNome></dest>"
            + "<det nItem=\"1\"><prod><cProd>A-1</cProd><xProd>PARAFUSO</xProd></prod><imposto><ICMS><ICMS00><orig>0</orig><CST>00</CST></ICMS00></ICMS></imposto></det>"
            + "<det nItem=\"2\"><prod><cProd>B-2</cProd><xProd>PORCA</xProd></prod></det></infNFe></NFe>"
            + "<protNFe versao=\"4.00\"><infProt><chNFe>35260144555666000172550010000000071123456780</chNFe><cStat>100</cStat><nProt>135260000000077</nProt></infProt></protNFe></nfeProc>";

    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao, cnpj) values (991921, current_timestamp, '44555666000172')",
        "insert into complemento (id_complemento, data_atualizacao, cnpj) values (991922, current_timestamp, '77666555000149')",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991921, 'CENTRO', '01001000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991921, 1, current_date, 0, 'EMPRESA IMPORTACAO', 991921, 991921)",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991922, 1, current_date, 0, 'CLIENTE IMPORTACAO', 991922, 991921)",
        "insert into empresa (id_emp, id_pessoa) values (991921, 991921)",
        "insert into cliente (id_cliente, data_atualizacao, data_cadastro, id_empresa, id_pessoa) values (991922, current_timestamp, current_date, 991921, 991922)",
        "insert into unidade_fat_cliente (id_unidade_fat_cliente, descricao, id_cliente, id_pessoa) values (991922, 'UNIDADE IMPORTACAO', 991922, 991922)",
        "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (991921, current_timestamp, current_date, 'ESPECIE IMPORTACAO', 991921)",
        "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (991921, current_timestamp, 'UIM')",
        "insert into produto (id_produto, aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, peso_unitario, "
            + "id_empresa, id_especie, id_unidade_medida) values (991921, 0, 1, current_timestamp, current_date, 0, 'PARAFUSO', 0, 0, 1, 991921, 991921, 991921)",
        "insert into depara_item_nt_propria (id_depara_item_nt_propria, codigo, descricao, id_cliente, id_produto) values (991921, 'A-1', 'PARAFUSO', 991922, 991921)",
        "insert into nota_propria (id_nota_propria, data_cadastro, data_emissao, serie, id_empresa) values (991921, current_date, current_date, '1', 991921)"
    };

    private static final String[] CLEANUP = {
        "delete from nota_propria where id_nota_propria = 991921",
        "delete from depara_item_nt_propria where id_depara_item_nt_propria = 991921",
        "delete from produto where id_produto = 991921",
        "delete from unidade_medida where id_unidade_medida = 991921",
        "delete from especie where id_especie = 991921",
        "delete from unidade_fat_cliente where id_unidade_fat_cliente = 991922",
        "delete from cliente where id_cliente = 991922",
        "delete from empresa where id_emp = 991921",
        "delete from pessoa where id_pessoa in (991921, 991922)",
        "delete from endereco where id_endereco = 991921",
        "delete from complemento where id_complemento in (991921, 991922)"
    };

    private static File arquivo;

    @BeforeAll
    static void boot() throws Exception {
        MentorStart.boot();
        arquivo = File.createTempFile("nfe-importacao", ".xml");
        arquivo.deleteOnExit();
        Files.write(arquivo.toPath(), XML.getBytes(StandardCharsets.UTF_8));
    }

    @BeforeEach
    void store() throws Exception {
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
        XMLDatabase.get().execute(s -> s.createNativeQuery("delete from xml_nfe_propria where id_nota_propria = 991921").executeUpdate());
    }

    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    @Test
    void xmlDataFindsIssuerRecipientAndItemMappings() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("xml", arquivo);
        List l = (List) new ServiceSql().execute(r, "buscar");
        assertEquals(991921L, l.get(0));
        assertEquals(991922L, l.get(1));
        assertEquals(2, l.get(2));
        assertEquals(991921L, l.get(3));
        // An item code with no mapping yet comes back as a new mapping to be filled in.
        assertNull(l.get(4));
        assertEquals("B-2", l.get(5));
        assertEquals("PORCA", l.get(6));
    }

    @Test
    void importedNotesXmlAndProtocolAreStored() throws Exception {
        NotaFiscalPropria nota = new NotaFiscalPropria();
        nota.setIdentificador(991921L);
        HashMap h = new HashMap();
        h.put("NFE", nota);
        h.put("FILE", arquivo);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("listHash", Arrays.asList(h));
        new CoreServiceImportarNotaPropria().execute(r, CoreServiceImportarNotaPropria.SALVAR_XML_NFE);

        XMLNfePropria x = XMLDatabase.get().findFirst(XMLNfePropria.class, "from XMLNfePropria x where x.idNotaPropria = :id", "id", 991921L);
        assertTrue(x.getConteudoXML().contains("Id=\"NFe35260144555666000172550010000000071123456780\"") && !x.getConteudoXML().contains("protNFe"), x.getConteudoXML());
        assertTrue(x.getConteudoAprovacao().contains("<nProt>135260000000077</nProt>"), x.getConteudoAprovacao());
    }
}
