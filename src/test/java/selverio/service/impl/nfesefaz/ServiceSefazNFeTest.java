package selverio.service.impl.nfesefaz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import nfe.model.AuxRetornoSefaz;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Empresa;
import selverio.model.vo.InutilizacaoNumeracaoNFe;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.TipoEmissaoNFe;
import selverio.model.vo.VersaoNFe;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * NF-e jobs run against the SEFAZ stand-in (stubs/sefaz/sefaz.py, started here on a free port and
 * reached through the URLs of the company's ConfConexaoNFeUF), signing with the certificate the
 * setup made for this machine (/etc/mentor/certificado-nfe.pfx).
 */
public class ServiceSefazNFeTest {

    private static final String CERTIFICADO = "/etc/mentor/certificado-nfe.pfx";
    private static Process sefaz;
    private static int porta;

    /**
     * Runs statements (a byte[] parameter binds to :arquivo) inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                org.hibernate.query.NativeQuery q = CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql);
                if (((String) sql).contains(":arquivo")) {
                    q.setParameter("arquivo", r.getAttribute("arquivo"));
                }
                q.executeUpdate();
            }
            return null;
        }

        /**
         * Runs the voiding job the way a caller does: with the stored company, version, emission
         * type and model, inside the caller's transaction.
         */
        public Object inutilizar(CoreRequestContext r) throws Exception {
            org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
            Empresa empresa = s.get(Empresa.class, 991901L);
            VersaoNFe versao = s.get(VersaoNFe.class, 991901L);
            OpcoesFaturamento op = new OpcoesFaturamento();
            op.setTipoAmbiente((short) 2);
            op.setVersaoNFe(versao);
            ModeloDocFiscal mod = s.get(ModeloDocFiscal.class, 991901L);
            mod.setCodigo("55");
            InutilizacaoNumeracaoNFe vo = new InutilizacaoNumeracaoNFe();
            vo.setEmpresa(empresa);
            vo.setDataCadastro(new Date());
            vo.setPeriodo(new Date());
            vo.setModeloDocFiscal(mod);
            vo.setTipoEmissaoNFe(s.get(TipoEmissaoNFe.class, 991901L));
            vo.setSerie("1");
            vo.setNumeroInicial((Integer) r.getAttribute("inicial"));
            vo.setNumeroFinal((Integer) r.getAttribute("final"));
            vo.setJustificativa("NUMERACAO PULADA POR FALHA NO SISTEMA");
            CoreRequestContext job = new CoreRequestContext();
            job.setAttribute("inutilizacaoNFe", vo);
            job.setAttribute("empresa", empresa);
            job.setAttribute("versaoNFe", versao);
            job.setAttribute("opcoesFaturamento", op);
            Object ret = new ServiceSefazNFe().execute(job, "inutilizarNumNFe");
            s.evict(mod);
            return ret;
        }

        /**
         * Runs the service status query for the stored company's state, in the caller's
         * transaction.
         */
        public Object statusServico(CoreRequestContext r) throws Exception {
            org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
            Empresa empresa = s.get(Empresa.class, 991901L);
            VersaoNFe versao = s.get(VersaoNFe.class, 991901L);
            OpcoesFaturamento op = new OpcoesFaturamento();
            op.setTipoAmbiente((short) 2);
            op.setVersaoNFe(versao);
            CoreRequestContext job = new CoreRequestContext();
            job.setAttribute("tipoAmbiente", (short) 2);
            job.setAttribute("uf", empresa.getPessoa().getEndereco().getCidade().getUf());
            job.setAttribute("tipoEmissao", s.get(TipoEmissaoNFe.class, 991901L));
            job.setAttribute("empresa", empresa);
            job.setAttribute("versaoNFe", versao);
            job.setAttribute("opcoesFaturamento", op);
            return new ServiceSefazNFe().execute(job, "consultarStatusServico");
        }

        public Object consultar(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().createNativeQuery((String) r.getAttribute("sql")).list();
        }
    }

    private static String[] setup() {
        String url = "'http://127.0.0.1:" + porta + "/ws'";
        StringBuilder urls = new StringBuilder();
        for (int i = 0; i < 18; i++) {
            urls.append(", ").append(url);
        }
        return new String[]{
            "insert into uf (id_uf, cod_ibge, descricao, perc_fundo_pobreza, sigla) values (991901, '35', 'SAO PAULO TESTE', 0, 'SP')",
            "insert into cidade (id_cidade, cod_ibge, descricao, id_uf) values (991901, '50308', 'SAO PAULO TESTE', 991901)",
            "insert into complemento (id_complemento, data_atualizacao, cnpj, inscricao_estadual) values (991901, current_timestamp, '11222333000181', '111222333444')",
            "insert into endereco (id_endereco, bairro, cep, numero, id_cidade) values (991901, 'CENTRO', '01001000', '1', 991901)",
            "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991901, 1, current_date, 0, 'EMPRESA TESTE NFE', 991901, 991901)",
            "insert into empresa (id_emp, id_pessoa) values (991901, 991901)",
            "insert into versao_nfe (id_versao_nfe, codigo, descricao) values (991901, '4.00', 'NFE 4.00 TESTE')",
            "insert into tipo_emissao_nfe (id_tipo_emissao_nfe, ativo, codigo, descricao) values (991901, 1, 1, 'NORMAL TESTE')",
            "insert into modelo_doc_fiscal (id_modelo_doc_fiscal, codigo, descricao) values (991901, 'Z5', 'NFE TESTE')",
            "insert into conf_conexao_nfe_uf (id_conf_conexao_nfe_uf, servidor, url_nfe_canc_hom, url_nfe_canc_prod, url_nfe_cons_cad_hom, url_nfe_cons_cad_prod, "
                + "url_nfe_cons_hom, url_nfe_cons_prod, url_nfe_distribuicao_hom, url_nfe_distribuicao_prod, url_nfe_inut_hom, url_nfe_inut_prod, "
                + "url_nfe_recep_hom, url_nfe_recep_prod, url_nfe_nfe_rep_evt_hom, url_nfe_nfe_rep_evt_prod, url_nfe_ret_rec_hom, url_nfe_ret_rec_prod, "
                + "url_nfe_stat_serv_hom, url_nfe_stat_serv_prod, id_tipo_emissao_nfe, id_versao_nfe) values (991901, '127.0.0.1'" + urls
                + ", 991901, 991901)",
            "insert into conf_conexao_nfe_uf_uf (id_conf_conexao_nfe_uf, id_uf) values (991901, 991901)",
            "insert into configuracao_certificado (id_config_certificado, arquivo_pfx, descricao, senha, tipo_certificado, tipo_conf_cadeia_certificados, id_empresa) "
                + "values (991901, :arquivo, 'CERTIFICADO TESTE', 'mentor', 0, 0, 991901)"
        };
    }

    private static final String[] CLEANUP = {
        "delete from inutilizacao_num_nfe where id_empresa = 991901",
        "delete from configuracao_certificado where id_config_certificado = 991901",
        "delete from conf_conexao_nfe_uf_uf where id_conf_conexao_nfe_uf = 991901",
        "delete from conf_conexao_nfe_uf where id_conf_conexao_nfe_uf = 991901",
        "delete from modelo_doc_fiscal where id_modelo_doc_fiscal = 991901",
        "delete from tipo_emissao_nfe where id_tipo_emissao_nfe = 991901",
        "delete from versao_nfe where id_versao_nfe = 991901",
        "delete from empresa where id_emp = 991901",
        "delete from pessoa where id_pessoa = 991901",
        "delete from endereco where id_endereco = 991901",
        "delete from complemento where id_complemento = 991901",
        "delete from cidade where id_cidade = 991901",
        "delete from uf where id_uf = 991901"
    };

    @BeforeAll
    static void boot() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            porta = s.getLocalPort();
        }
        sefaz = new ProcessBuilder("python3", "stubs/sefaz/sefaz.py", String.valueOf(porta)).inheritIO().start();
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
        sefaz.destroy();
    }

    @BeforeEach
    void store() throws Exception {
        sql(CLEANUP);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(setup()));
        r.setAttribute("arquivo", Files.readAllBytes(Paths.get(CERTIFICADO)));
        new ServiceSql().execute(r, "executarSql");
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    private static Object[] inutilizacaoGravada() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", "select status, num_protocolo, motivo, conteudo_enviado, conteudo_inutilizacao, chave_id from inutilizacao_num_nfe where id_empresa = 991901");
        List l = (List) new ServiceSql().execute(r, "consultar");
        assertEquals(1, l.size());
        return (Object[]) l.get(0);
    }

    private static AuxRetornoSefaz inutilizar(int inicial, int fim) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("inicial", inicial);
        r.setAttribute("final", fim);
        return (AuxRetornoSefaz) new ServiceSql().execute(r, "inutilizar");
    }

    @Test
    void serviceStatusOfTheCompanysState() throws Exception {
        String msg = (String) new ServiceSql().execute(new CoreRequestContext(), "statusServico");
        assertTrue(msg.contains("Status: 107") && msg.contains("UF: 35") && msg.contains("Tipo Ambiente: 2"), msg);
    }

    @Test
    void voidedRangeIsSignedSentAndItsProtocolRecorded() throws Exception {
        AuxRetornoSefaz ret = inutilizar(10, 12);
        assertTrue(ret.getMsgProcessada().contains("Status: 102"), ret.getMsgProcessada());

        Object[] row = inutilizacaoGravada();
        assertEquals("102", row[0]);
        assertNotNull(row[1]);
        String ano = new java.text.SimpleDateFormat("yy").format(new Date());
        assertEquals("ID35" + ano + "11222333000181" + "55" + "001" + "000000010" + "000000012", row[5]);

        String enviado = new String((byte[]) row[3], StandardCharsets.UTF_8);
        String recebido = new String((byte[]) row[4], StandardCharsets.UTF_8);
        assertTrue(recebido.contains("<nProt>" + row[1] + "</nProt>"), recebido);
        assertTrue(assinaturaValida(enviado, "infInut"), enviado);
    }

    @Test
    void rangeTheAuthorityRejectsKeepsItsReasonAndNoProtocol() throws Exception {
        inutilizar(20, 15);
        Object[] row = inutilizacaoGravada();
        assertEquals("242", row[0]);
        assertEquals("Rejeição: Número final menor que o número inicial", row[2]);
        assertNull(row[1]);
    }

    /**
     * Whether the XML-DSig signature of the element is valid with the certificate it carries.
     */
    static boolean assinaturaValida(String xml, String elemento) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        Element signed = (Element) doc.getElementsByTagNameNS("http://www.portalfiscal.inf.br/nfe", elemento).item(0);
        signed.setIdAttribute("Id", true);
        Element sig = (Element) doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0);
        String b64 = sig.getElementsByTagNameNS(XMLSignature.XMLNS, "X509Certificate").item(0).getTextContent().replaceAll("\\s", "");
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(java.util.Base64.getDecoder().decode(b64)));
        DOMValidateContext ctx = new DOMValidateContext(cert.getPublicKey(), sig);
        // The layout's signature is RSA-SHA1, which the JDK's secure validation refuses by default.
        ctx.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
        return XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(ctx).validate(ctx);
    }
}
