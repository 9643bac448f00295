/*
 * Checks the S-1000 XML that ServiceGeracaoEsocial.execute returns for the
 * GERAR_ARQUIVO_S_1O0_E_SOCIAL job. request builds a CoreRequestContext from in-memory value
 * objects only, keyed by the attribute names the service reads, and each test passes it a CNPJ.
 * The first test parses the returned string with namespaces on and checks single elements, found
 * by local name through text. The second test checks that a thirteen-digit CNPJ is refused with a
 * fixed message.
 */
package selverio.service.impl.esocial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.ClassificacaoTributaria;
import selverio.model.vo.Complemento;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaDados;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.EsocIndicativoConstrutora;
import selverio.model.vo.EsocIndicativoCooperativa;
import selverio.model.vo.EsocNaturezaJuridica;
import selverio.model.vo.EsocSituacaoPessoaJuridica;
import selverio.model.vo.EsocTipoInscricaoEmpregador;
import selverio.model.vo.IdentificacaoAmbienteEsocial;
import selverio.model.vo.OpcoesESocial;
import selverio.model.vo.Pessoa;
import selverio.model.vo.ProcessoEmissaoEventoEsocial;
import selverio.service.CoreRequestContext;
import selverio.start.MentorStart;

/**
 * The S-1000 (employer information) event XML built through the service's execute.
 */
public class ServiceGeracaoEsocialTest {

    @BeforeAll
    static void boot() {
        // Start-up has to run once before either test executes the service, and @BeforeAll needs
        // the method to be static.
        MentorStart.boot();
    }

    /**
     * Puts the given number into the complement's CNPJ field whatever its length. This lets the
     * same helper build the company, the payroll software house and the contact, whose
     * eleven-digit value is later expected as cpfCtt.
     */
    private static Pessoa pessoa(String nome, String cnpj) {
        Complemento c = new Complemento();
        c.setCnpj(cnpj);
        c.setFone1("3133334444");
        c.setCel1("31999998888");
        c.setEmailPrincipal("rh@empresa.com.br");
        Pessoa p = new Pessoa();
        p.setNome(nome);
        p.setComplemento(c);
        return p;
    }

    /**
     * Each code object carries only its codigo string, which the XML is expected to echo as is:
     * amb codigo 2 becomes tpAmb 2, proc codigo 1 becomes procEmi 1 and tipo codigo 1 becomes
     * tpInsc 1.
     */
    private static CoreRequestContext request(String cnpj) {
        Empresa empresa = new Empresa();
        empresa.setPessoa(pessoa("Empresa Modelo Ltda", cnpj));
        EmpresaDados dados = new EmpresaDados();
        dados.setFornecedorFolhaPagamento(pessoa("Software da Folha", "99888777000166"));
        empresa.setEmpresaDados(dados);
        EmpresaRh empresaRh = new EmpresaRh();
        empresaRh.setEmpresa(empresa);
        empresaRh.setPossuiDesoneracao((short) 0);

        EsocTipoInscricaoEmpregador tipo = new EsocTipoInscricaoEmpregador();
        tipo.setCodigo("1");
        ClassificacaoTributaria classTrib = new ClassificacaoTributaria();
        classTrib.setCodigo("99");
        EsocNaturezaJuridica natJurid = new EsocNaturezaJuridica();
        natJurid.setCodigo("2062");
        EsocIndicativoCooperativa coop = new EsocIndicativoCooperativa();
        coop.setCodigo("0");
        EsocIndicativoConstrutora constr = new EsocIndicativoConstrutora();
        constr.setCodigo("0");
        EsocSituacaoPessoaJuridica sitPJ = new EsocSituacaoPessoaJuridica();
        sitPJ.setCodigo("0");
        OpcoesESocial op = new OpcoesESocial();
        op.setEmpresa(empresa);
        op.setTipoInscricaoEmpregador(tipo);
        op.setClassificacaoTributaria(classTrib);
        op.setNaturezaJuridica(natJurid);
        op.setIndicativoCooperativa(coop);
        op.setIndicativoConstrutora(constr);
        op.setSituacaoPessoaJuridica(sitPJ);
        op.setOpcaoRegistroEletronicoTrab((short) 1);
        op.setUtilizaContratacaoAprendiz((short) 1);
        op.setUtilizaTrabalhoTemporario((short) 0);
        op.setPessoaContato(pessoa("Maria Contato", "12345678909"));

        IdentificacaoAmbienteEsocial amb = new IdentificacaoAmbienteEsocial();
        amb.setCodigo("2");
        ProcessoEmissaoEventoEsocial proc = new ProcessoEmissaoEventoEsocial();
        proc.setCodigo("1");

        CoreRequestContext r = new CoreRequestContext();
        // The movement date 2024-03-05 drives iniValid (year-month 2024-03) and the 20240305
        // inside the expected event Id.
        r.setAttribute("dataMovimentacao", java.sql.Date.valueOf("2024-03-05"));
        r.setAttribute("opcoesESocial", op);
        r.setAttribute("empresaRh", empresaRh);
        // The environment object goes under the key id, which is the name the service looks it up
        // by.
        r.setAttribute("id", amb);
        r.setAttribute("proc", proc);
        return r;
    }

    /**
     * Returns the text of the first element with this local name in any namespace, or null when
     * there is none, so assertNull means the element was not written at all.
     */
    private static String text(Element root, String name) {
        org.w3c.dom.NodeList l = root.getElementsByTagNameNS("*", name);
        return l.getLength() == 0 ? null : l.item(0).getTextContent();
    }

    @Test
    void gerarArquivoS100ESocialBuildsTheEmployerEvent() throws Exception {
        String xml = (String) new ServiceGeracaoEsocial().execute(request("12345678000195"), ServiceGeracaoEsocial.GERAR_ARQUIVO_S_1O0_E_SOCIAL);
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Without namespace awareness getLocalName and getNamespaceURI return null, and the root
        // checks below would fail.
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        Element root = doc.getDocumentElement();
        assertEquals("eSocial", root.getLocalName());
        assertEquals("http://www.esocial.gov.br/schema/evt/evtInfoEmpregador/v02_03_00", root.getNamespaceURI());
        Element evt = (Element) root.getElementsByTagNameNS("*", "evtInfoEmpregador").item(0);
        // The expected Id is ID, then inscription type 1, the full fourteen-digit CNPJ
        // 12345678000195, the date 20240305 and a trailing zero-padded 1.
        assertEquals("ID1123456780001952024030500000000001", evt.getAttribute("Id"));
        // Codes are sent as their digit values.
        assertEquals("2", text(root, "tpAmb"));
        assertEquals("1", text(root, "procEmi"));
        assertEquals("1", text(root, "tpInsc"));
        // A legal entity sends only the root of its CNPJ.
        assertEquals("12345678", text(root, "nrInsc"));
        assertEquals("2024-03", text(root, "iniValid"));
        assertNull(text(root, "fimValid"));
        // The company name is expected upper-cased: Empresa Modelo Ltda becomes EMPRESA MODELO
        // LTDA.
        assertEquals("EMPRESA MODELO LTDA", text(root, "nmRazao"));
        assertEquals("99", text(root, "classTrib"));
        assertEquals("S", text(root, "indEntEd"));
        assertEquals("N", text(root, "indEtt"));
        assertNull(text(root, "nrRegEtt"));
        // The contact's number comes from the complement CNPJ field set by pessoa, here the eleven
        // digits 12345678909.
        assertEquals("12345678909", text(root, "cpfCtt"));
        // The software house is the payroll supplier set in EmpresaDados, sent with all fourteen
        // digits, unlike nrInsc.
        assertEquals("99888777000166", text(root, "cnpjSoftHouse"));
        assertEquals("0", text(root, "indSitPJ"));
        assertNull(text(root, "situacaoPF"));
    }

    @Test
    void aLegalEntityNeedsAFourteenDigitCnpj() {
        ExceptionService e = assertThrows(ExceptionService.class,
                () -> new ServiceGeracaoEsocial().execute(request("1234567800019"), ServiceGeracaoEsocial.GERAR_ARQUIVO_S_1O0_E_SOCIAL));
        // The CNPJ 1234567800019 has only thirteen digits, so the job throws instead of returning
        // XML, with exactly this message.
        assertEquals("Numero do CNPJ da Empresa invalido", e.getMessage());
    }
}
