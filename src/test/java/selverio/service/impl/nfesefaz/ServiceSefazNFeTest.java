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
import selverio.model.vo.LoteFaturamentoNFe;
import selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400;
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
            mod.setCodigo(r.getAttribute("modelo") == null ? "55" : (String) r.getAttribute("modelo"));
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

        /**
         * Sends the stored billing batch the way a caller does, with billing options of the
         * homologation environment, inside the caller's transaction.
         */
        public Object faturar(CoreRequestContext r) throws Exception {
            org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
            Empresa empresa = s.get(Empresa.class, 991901L);
            VersaoNFe versao = s.get(VersaoNFe.class, 991901L);
            OpcoesFaturamento op = new OpcoesFaturamento();
            op.setTipoAmbiente((short) 2);
            op.setVersaoNFe(versao);
            op.setInformarDadosRespTecnico((short) 0);
            op.setInformarDadosReceituario((short) 0);
            op.setConcCodBarrasItensNfDanfe((short) 0);
            CoreRequestContext job = new CoreRequestContext();
            job.setAttribute("loteFaturamento", s.get(LoteFaturamentoNFe.class, 991911L));
            job.setAttribute("empresa", empresa);
            job.setAttribute("versaoNFe", versao);
            job.setAttribute("opcoesFaturamento", op);
            return new ServiceSefazNFe().execute(job, (String) r.getAttribute("metodo"));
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

    /**
     * A note of the stored company (two items, CST 41, paid in cash) in a billing batch; the
     * numeric columns (double, smallint, required integer) not named are stored as 0.
     */
    private static final String[][] NOTA = {
        {"pais", "id_pais, cod_pais, data_atualizacao, data_cadastro, descricao", "991911, '1058', current_timestamp, current_date, 'BRASIL TESTE NFE'"},
        {"fuso_horario", "id_fuso_horario, codigo, descricao", "991911, '-03:00', 'BRASILIA TESTE'"},
        {"empresa_dados", "id_empresa_dados, ativo, data_atualizacao, data_cadastro, id_fuso_horario", "991911, 1, current_timestamp, current_date, 991911"},
        {"regime_tributario", "id_regime_tributario, codigo, descricao", "991911, 3, 'NORMAL TESTE'"},
        {"opcoes_impostos_emp", "id_opcoes_impostos_emp, id_empresa, id_regime_tributario", "991911, 991901, 991911"},
        {"complemento", "id_complemento, data_atualizacao, cnpj, inscricao_estadual, contribuinte_estado", "991912, current_timestamp, '99888777000160', '', 9"},
        {"endereco", "id_endereco, bairro, cep, numero, logradouro, id_cidade", "991912, 'CENTRO', '01002000', '20', 'RUA DO CLIENTE', 991901"},
        {"pessoa", "id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco", "991912, 1, current_date, 0, 'CLIENTE TESTE NFE', 991912, 991912"},
        {"cliente", "id_cliente, data_atualizacao, data_cadastro, id_empresa, id_pessoa", "991912, current_timestamp, current_date, 991901, 991912"},
        {"unidade_fat_cliente", "id_unidade_fat_cliente, descricao, id_cliente, id_pessoa, id_endereco", "991912, 'UNIDADE TESTE NFE', 991912, 991912, 991912"},
        {"natureza_operacao", "id_natureza_operacao, ativo, data_atualizacao, data_cadastro, descricao, entrada_saida, serie, id_empresa", "991911, 1, current_timestamp, current_date, 'VENDA TESTE NFE', 1, '1', 991901"},
        {"condicoes_pagamento", "id_condicoes_pagamento, data_atualizacao, data_cadastro, entrada, nome, numero_parcelas, id_empresa", "991911, current_timestamp, current_date, 1, 'A VISTA TESTE NFE', 1, 991901"},
        {"finalidade_em_nfe", "id_finalidade_em_nfe, codigo, descricao", "991911, '1', 'NORMAL TESTE'"},
        {"tipo_frete", "id_tipo_frete, data_atualizacao, data_cadastro, descricao, frete_por_conta, id_empresa", "991911, current_timestamp, current_date, 'SEM FRETE TESTE NFE', 9, 991901"},
        {"tipo_pagamento_nfe", "id_tipo_pagamento_nfe, codigo, descricao", "991911, '01', 'DINHEIRO TESTE'"},
        {"unidade_medida", "id_unidade_medida, data_atualizacao, sigla", "991911, current_timestamp, 'UNT'"},
        {"especie", "id_especie, data_atualizacao, data_cadastro, nome, id_empresa", "991911, current_timestamp, current_date, 'ESPECIE TESTE NFE', 991901"},
        {"ncm", "id_ncm, codigo", "991911, '84713012'"},
        {"classe_enquadramento_ipi", "id_classe_enquadramento_ipi, codigo", "991911, '999'"},
        {"produto", "id_produto, ativo, data_atualizacao, data_cadastro, nome, id_empresa, id_especie, id_unidade_medida, id_ncm, id_classe_enq_ipi", "991911, 1, current_timestamp, current_date, 'PRODUTO TESTE NFE', 991901, 991911, 991911, 991911, 991911"},
        {"incidencia_icms", "id_incidencia_icms, codigo, descricao", "991911, '041', 'NAO TRIBUTADA TESTE NFE'"},
        {"incidencia_ipi", "id_incidencia_ipi, codigo, descricao", "991911, '53', 'NAO TRIBUTADA TESTE NFE'"},
        {"incidencia_pis_cofins", "id_incidencia_pis_cofins, codigo, descricao", "991911, '07', 'ISENTA TESTE NFE'"},
        {"cfop", "id_cfop, codigo, descricao", "991911, '5949', 'OUTRA SAIDA TESTE NFE'"},
        {"modelo_fiscal_icms", "id_modelo_fiscal_icms", "991911"},
        {"modelo_fiscal_ipi", "id_modelo_fiscal_ipi", "991911"},
        {"modelo_fiscal_pis_cofins", "id_modelo_fiscal_pis_cofins", "991911"},
        {"modelo_fiscal", "id_modelo_fiscal, ativo, cfop, data_cadastro, descricao, id_empresa, id_modelo_fiscal_icms, id_modelo_fiscal_ipi, id_modelo_fiscal_pis_cofins",
            "991911, 1, '949', current_date, 'MODELO TESTE NFE', 991901, 991911, 991911, 991911"},
        {"periodo_emissao_nfe", "id_periodo_emissao_nfe, data_cadastro, data_inicial, descricao, id_empresa, id_tipo_emissao_nfe", "991911, current_date, current_timestamp, 'NORMAL TESTE NFE', 991901, 991901"},
        {"lote_faturamento_nfe", "id_lote_faturamento_nfe, data_atualizacao, data_emissao, id_empresa, id_periodo_emissao_nfe, id_versao_nfe", "991911, current_timestamp, current_date, 991901, 991911, 991901"},
        {"nota_propria", "id_nota_propria, data_atualizacao, data_cadastro, data_emissao, data_entrada_saida, hora_emissao, hora_entrada_saida, serie, cod_acesso, contribuinte_estado, "
            + "formato_impressao, status, tipo_emissao, id_empresa, id_condicoes_pagamento, id_finalidade_em_nfe, id_lote_faturamento, id_modelo_doc_fiscal, "
            + "id_natureza_operacao, id_periodo_emissao_nfe, id_unidade_fat_cliente, id_versao_nfe",
            "991911, current_timestamp, current_date, current_date, current_date, '10:00:00', '10:00:00', '1', 12345678, 9, 1, 0, 1, 991901, 991911, 991911, 991911, 991901, 991911, 991911, 991912, 991901"},
        {"valores_nf_pr", "id_valores_nf_pr, valor_produto, valor_total, id_nota_fiscal_propria", "991911, 25.5, 25.5, 991911"},
        {"dados_trans_nf_pr", "id_dados_trans_nf_pr, id_nota_propria, id_tipo_frete", "991911, 991911, 991911"},
        {"inf_pagamento_nf_propria", "id_inf_pagamento_nf_propria, valor, id_nota_fiscal_propria, id_tipo_pagamento_nfe", "991911, 25.5, 991911, 991911"},
        {"item_nota_propria", "id_item_nota_propria, numero_item, indicador_total, quantidade_total, valor_unitario, vr_produto, id_nota_fiscal_propria, id_produto, "
            + "id_incidencia_icms, id_incidencia_ipi, id_incidencia_pis_cofins, id_modelo_fiscal, id_unidade_medida",
            "991911, 1, 1, 2, 10, 20, 991911, 991911, 991911, 991911, 991911, 991911, 991911"},
        {"item_nota_propria", "id_item_nota_propria, numero_item, indicador_total, quantidade_total, valor_unitario, vr_produto, id_nota_fiscal_propria, id_produto, "
            + "id_incidencia_icms, id_incidencia_ipi, id_incidencia_pis_cofins, id_modelo_fiscal, id_unidade_medida",
            "991912, 2, 1, 1, 5.5, 5.5, 991911, 991911, 991911, 991911, 991911, 991911, 991911"},
        {"item_nota_livro_fiscal", "id_item_nota_lf, vr_total, id_cfop, id_item_nota_fiscal_propria", "991911, 20, 991911, 991911"},
        {"item_nota_livro_fiscal", "id_item_nota_lf, vr_total, id_cfop, id_item_nota_fiscal_propria", "991912, 5.5, 991911, 991912"}
    };

    private static final String[] CLEANUP = {
        "delete from item_nota_livro_fiscal where id_item_nota_lf in (991911, 991912)",
        "delete from item_nota_propria where id_item_nota_propria in (991911, 991912)",
        "delete from inf_pagamento_nf_propria where id_inf_pagamento_nf_propria = 991911",
        "delete from dados_trans_nf_pr where id_dados_trans_nf_pr = 991911",
        "delete from valores_nf_pr where id_valores_nf_pr = 991911",
        "delete from nota_propria where id_nota_propria = 991911",
        "delete from lote_faturamento_nfe where id_lote_faturamento_nfe = 991911",
        "delete from periodo_emissao_nfe where id_periodo_emissao_nfe = 991911",
        "delete from modelo_fiscal where id_modelo_fiscal = 991911",
        "delete from modelo_fiscal_pis_cofins where id_modelo_fiscal_pis_cofins = 991911",
        "delete from modelo_fiscal_ipi where id_modelo_fiscal_ipi = 991911",
        "delete from modelo_fiscal_icms where id_modelo_fiscal_icms = 991911",
        "delete from cfop where id_cfop = 991911",
        "delete from incidencia_pis_cofins where id_incidencia_pis_cofins = 991911",
        "delete from incidencia_ipi where id_incidencia_ipi = 991911",
        "delete from incidencia_icms where id_incidencia_icms = 991911",
        "delete from produto where id_produto = 991911",
        "delete from classe_enquadramento_ipi where id_classe_enquadramento_ipi = 991911",
        "delete from ncm where id_ncm = 991911",
        "delete from especie where id_especie = 991911",
        "delete from unidade_medida where id_unidade_medida = 991911",
        "delete from tipo_pagamento_nfe where id_tipo_pagamento_nfe = 991911",
        "delete from tipo_frete where id_tipo_frete = 991911",
        "delete from finalidade_em_nfe where id_finalidade_em_nfe = 991911",
        "delete from condicoes_pagamento where id_condicoes_pagamento = 991911",
        "delete from natureza_operacao where id_natureza_operacao = 991911",
        "delete from unidade_fat_cliente where id_unidade_fat_cliente = 991912",
        "delete from cliente where id_cliente = 991912",
        "delete from pessoa where id_pessoa = 991912",
        "delete from endereco where id_endereco = 991912",
        "delete from complemento where id_complemento = 991912",
        "delete from opcoes_impostos_emp where id_opcoes_impostos_emp = 991911",
        "update empresa set id_empresa_dados = null where id_emp = 991901",
        "delete from empresa_dados where id_empresa_dados = 991911",
        "delete from regime_tributario where id_regime_tributario = 991911",
        "delete from fuso_horario where id_fuso_horario = 991911",
        "update uf set id_pais = null where id_uf = 991901",
        "delete from pais where id_pais = 991911",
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
        esperar(porta);
        MentorStart.boot();
    }

    private static void esperar(int porta) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            try (Socket s = new Socket("127.0.0.1", porta)) {
                break;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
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

    /**
     * The insert of a NOTA row: its columns and values, and 0 for the table's other double,
     * smallint and required integer columns.
     */
    private static String linha(String[] r) throws Exception {
        CoreRequestContext q = new CoreRequestContext();
        q.setAttribute("sql", "select trim(rf.rdb$field_name) from rdb$relation_fields rf join rdb$fields f on f.rdb$field_name = rf.rdb$field_source"
                + " where rf.rdb$relation_name = '" + r[0].toUpperCase() + "' and (f.rdb$field_type in (7, 27) or f.rdb$field_type = 8 and rf.rdb$null_flag = 1)");
        List<String> dados = Arrays.asList(r[1].toUpperCase().split(",\\s*"));
        StringBuilder c = new StringBuilder(r[1]);
        StringBuilder v = new StringBuilder(r[2]);
        for (Object col : (List) new ServiceSql().execute(q, "consultar")) {
            if (!dados.contains(col.toString())) {
                c.append(", ").append(col);
                v.append(", 0");
            }
        }
        return "insert into " + r[0] + " (" + c + ") values (" + v + ")";
    }

    private static Object[] linhaUnica(String sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", sql);
        List l = (List) new ServiceSql().execute(r, "consultar");
        assertEquals(1, l.size());
        return (Object[]) l.get(0);
    }

    @Test
    void batchNoteIsKeyedSignedAuthorizedAndItsProtocolRecorded() throws Exception {
        List<String> sql = new java.util.ArrayList<>(Arrays.asList(
                "update modelo_doc_fiscal set codigo = '55' where id_modelo_doc_fiscal = 991901",
                "update conf_conexao_nfe_uf set sincrono = 1 where id_conf_conexao_nfe_uf = 991901"));
        for (String[] r : NOTA) {
            sql.add(linha(r));
        }
        sql.add("update uf set id_pais = 991911 where id_uf = 991901");
        sql.add("update empresa set id_empresa_dados = 991911 where id_emp = 991901");
        sql(sql.toArray(new String[0]));
        UtilSefazNFe_V400.clear();
        try {
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("metodo", ServiceSefazNFe.FATURAR_LOTE_FATURAMENTO_NORMAL_SCAN_SVC);
            AuxRetornoSefaz ret = (AuxRetornoSefaz) new ServiceSql().execute(r, "faturar");
            assertTrue(ret.getSincrono() && ret.getMsgProcessada().contains("Status: 100"), ret.getMsgProcessada());

            Object[] nota = linhaUnica("select chave_nfe, digito_verificador, numero_nota, status, nr_protocolo, liberar_imp_danfe, motivo from nota_propria where id_nota_propria = 991911");
            String chave = (String) nota[0];
            String aamm = new java.text.SimpleDateFormat("yyMM").format(new Date());
            assertEquals("35" + aamm + "11222333000181" + "55" + "001" + "000000001" + "1" + "12345678", chave.substring(0, 43));
            int soma = 0;
            for (int i = 42, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1) {
                soma += (chave.charAt(i) - '0') * peso;
            }
            int dv = soma % 11 < 2 ? 0 : 11 - soma % 11;
            assertEquals(String.valueOf(dv), chave.substring(43));
            assertEquals(dv, ((Number) nota[1]).intValue());
            assertEquals(1, ((Number) nota[2]).intValue());
            assertEquals(100, ((Number) nota[3]).intValue());
            assertNotNull(nota[4]);
            assertEquals(1, ((Number) nota[5]).intValue());
            assertEquals("Autorizado o uso da NF-e", nota[6]);

            Object[] lote = linhaUnica("select enviado_receita, motivo from lote_faturamento_nfe where id_lote_faturamento_nfe = 991911");
            assertEquals(1, ((Number) lote[0]).intValue());
            assertTrue(((String) lote[1]).endsWith("Lote processado"), (String) lote[1]);

            com.touchcomp.basementorxml.model.XMLNfePropria x = com.touchcomp.basementorxml.database.XMLDatabase.get().findFirst(
                    com.touchcomp.basementorxml.model.XMLNfePropria.class, "from XMLNfePropria x where x.idNotaPropria = :id", "id", 991911L);
            String xml = x.getConteudoXML();
            assertTrue(xml.contains("Id=\"NFe" + chave + "\""), xml);
            assertTrue(xml.contains("<vProd>25.50</vProd>") && xml.contains("<vNF>25.50</vNF>"), xml);
            assertTrue(assinaturaValida(xml.replaceFirst("^<\\?xml[^>]*>", ""), "infNFe"), xml);
            assertTrue(x.getConteudoAprovacao().contains("<nProt>" + nota[4] + "</nProt>"), x.getConteudoAprovacao());
        } finally {
            com.touchcomp.basementorxml.database.XMLDatabase.get().execute(
                    s -> s.createNativeQuery("delete from xml_nfe_propria where id_nota_propria = 991911").executeUpdate());
            UtilSefazNFe_V400.clear();
        }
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

    /**
     * The NFC-e voiding goes to the address the code names; this machine's host settings send it to
     * the stand-in (HTTPS on port 443), trusted through the company certificate's chain.
     */
    @Test
    void nfceVoidingReachesTheNamedAddressThroughTheHostSettings() throws Exception {
        Process tls = new ProcessBuilder("python3", "stubs/sefaz/sefaz.py", "443", "--tls", "/etc/mentor/sefaz-standin.pem", "/etc/mentor/sefaz-standin.key")
                .inheritIO().start();
        try {
            CoreRequestContext c = new CoreRequestContext();
            c.setAttribute("sql", Arrays.asList("update configuracao_certificado set arquivo_jks = :arquivo, tipo_conf_cadeia_certificados = 1 where id_config_certificado = 991901"));
            c.setAttribute("arquivo", Files.readAllBytes(Paths.get("/etc/mentor/sefaz-standin.jks")));
            new ServiceSql().execute(c, "executarSql");
            esperar(443);
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("inicial", 30);
            r.setAttribute("final", 31);
            r.setAttribute("modelo", "65");
            new ServiceSql().execute(r, "inutilizar");
            Object[] row = inutilizacaoGravada();
            assertEquals("102", row[0]);
            assertTrue(((String) row[5]).contains("65001000000030000000031"), (String) row[5]);
        } finally {
            tls.destroy();
        }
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
