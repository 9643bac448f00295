/*
 * Integration tests that run the NF-e service jobs against a local Python SEFAZ server, which boot
 * starts on a free port before the application itself starts. Before each test, store writes the
 * rows the jobs need: a company in state 35, NF-e version 4.00, two emission types, and two
 * connection configurations whose URLs all point at that port. It also writes the company's
 * certificate bytes, and CLEANUP deletes all of these rows before and after every test. Each job
 * runs through the nested ServiceSql, so the service reads the stored entities inside one service
 * transaction. Tests then read the outcome back through native queries, check the XML store, and
 * check the signatures with assinaturaValida.
 */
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

    /**
     * PFX file read by store into configuracao_certificado.arquivo_pfx, the certificate the jobs
     * sign with.
     */
    private static final String CERTIFICADO = "/etc/mentor/certificado-nfe.pfx";
    /**
     * Python server process started in boot and destroyed in stop; the tests that talk to port 443
     * start and stop their own second process.
     */
    private static Process sefaz;
    /**
     * Port chosen in boot and reused by setup to build every URL in conf_conexao_nfe_uf, so boot
     * must run before any setup.
     */
    private static int porta;

    /**
     * Runs statements (a byte[] parameter binds to :arquivo) inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each statement of the "sql" list in order on the current Hibernate session, so they
         * share one transaction: a failing statement stops the rest and the whole list is lost
         * with it. Returns null, so callers use it only for its side effects.
         */
        public Object executarSql(CoreRequestContext r) {
            // The list holds plain SQL strings; a non-String element would fail the cast below.
            for (Object sql : (List) r.getAttribute("sql")) {
                org.hibernate.query.NativeQuery q = CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql);
                // Only statements that name :arquivo get the byte[] bound; others carry no
                // parameters at all.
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
            // Loads the company, version, model and emission type stored by setup under the fixed
            // id 970901, as managed entities of this session.
            org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
            Empresa empresa = s.get(Empresa.class, 970901L);
            VersaoNFe versao = s.get(VersaoNFe.class, 970901L);
            // Billing options are built fresh rather than loaded; tipo ambiente 2 is the value the
            // status test later sees echoed back as "Tipo Ambiente: 2".
            OpcoesFaturamento op = new OpcoesFaturamento();
            op.setTipoAmbiente((short) 2);
            op.setVersaoNFe(versao);
            ModeloDocFiscal mod = s.get(ModeloDocFiscal.class, 970901L);
            // The stored model code is 'Z5' after setup, so the job always sees either "55" or the
            // requested code; the NFC-e test passes "65".
            mod.setCodigo(r.getAttribute("modelo") == null ? "55" : (String) r.getAttribute("modelo"));
            InutilizacaoNumeracaoNFe vo = new InutilizacaoNumeracaoNFe();
            vo.setEmpresa(empresa);
            vo.setDataCadastro(new Date());
            vo.setPeriodo(new Date());
            vo.setModeloDocFiscal(mod);
            vo.setTipoEmissaoNFe(s.get(TipoEmissaoNFe.class, 970901L));
            vo.setSerie("1");
            // The Integer casts require callers to put boxed ints under "inicial" and "final";
            // inutilizar(int, int) below does so by autoboxing.
            vo.setNumeroInicial((Integer) r.getAttribute("inicial"));
            vo.setNumeroFinal((Integer) r.getAttribute("final"));
            vo.setJustificativa("NUMERACAO PULADA POR FALHA NO SISTEMA");
            // The job gets its own context, holding the entity and options under the attribute
            // names the voiding method reads.
            CoreRequestContext job = new CoreRequestContext();
            job.setAttribute("inutilizacaoNFe", vo);
            job.setAttribute("empresa", empresa);
            job.setAttribute("versaoNFe", versao);
            job.setAttribute("opcoesFaturamento", op);
            // Calls the service directly, not through a new transaction, so its reads and writes
            // join this ServiceSql transaction.
            Object ret = new ServiceSefazNFe().execute(job, "inutilizarNumNFe");
            // Detaches the model so the session stops tracking the code set above, and a flush at
            // the end of the transaction no longer writes it over the stored 'Z5'.
            s.evict(mod);
            return ret;
        }

        /**
         * Runs the service status query for the stored company's state, in the caller's
         * transaction.
         */
        public Object statusServico(CoreRequestContext r) throws Exception {
            // Same company, version and options as inutilizar, but the status query also takes the
            // environment, state and emission type as separate attributes.
            org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
            Empresa empresa = s.get(Empresa.class, 970901L);
            VersaoNFe versao = s.get(VersaoNFe.class, 970901L);
            OpcoesFaturamento op = new OpcoesFaturamento();
            op.setTipoAmbiente((short) 2);
            op.setVersaoNFe(versao);
            CoreRequestContext job = new CoreRequestContext();
            job.setAttribute("tipoAmbiente", (short) 2);
            // The state comes from the company's person, address and city, that is, the uf row
            // 970901 whose cod_ibge '35' the test expects to see as "UF: 35".
            job.setAttribute("uf", empresa.getPessoa().getEndereco().getCidade().getUf());
            job.setAttribute("tipoEmissao", s.get(TipoEmissaoNFe.class, 970901L));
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
            // Serves every job on the billing batch, its note and the destination queries; the
            // caller picks the service method through the "metodo" attribute.
            org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
            Empresa empresa = s.get(Empresa.class, 970901L);
            VersaoNFe versao = s.get(VersaoNFe.class, 970901L);
            OpcoesFaturamento op = new OpcoesFaturamento();
            op.setTipoAmbiente((short) 2);
            op.setVersaoNFe(versao);
            // These three flags are set to 0 for the note layout, so the generated XML carries
            // none of the optional data they govern.
            op.setInformarDadosRespTecnico((short) 0);
            op.setInformarDadosReceituario((short) 0);
            op.setConcCodBarrasItensNfDanfe((short) 0);
            CoreRequestContext job = new CoreRequestContext();
            // Batch and note both use id 970911 from NOTA; they are null unless gravarNota stored
            // them first, which is enough for the query jobs that do not read them.
            job.setAttribute("loteFaturamento", s.get(LoteFaturamentoNFe.class, 970911L));
            job.setAttribute("notaFiscal", s.get(selverio.model.vo.NotaFiscalPropria.class, 970911L));
            job.setAttribute("uf", empresa.getPessoa().getEndereco().getCidade().getUf());
            job.setAttribute("tipoEmissaoNFe", s.get(TipoEmissaoNFe.class, 970901L));
            // A new, unsaved destination query for the company; the distribution job records its
            // answer on it, and the test later reads that row from consulta_nfe_dest.
            selverio.model.vo.ConsultaNFeDest c = new selverio.model.vo.ConsultaNFeDest();
            c.setEmpresa(empresa);
            c.setDataCadastro(new Date());
            job.setAttribute("consultaNfeDest", c);
            // The same CNPJ as the client stored in NOTA, used both as the queried taxpayer and as
            // the recipient in the distribution and download jobs.
            job.setAttribute("cpfCnpj", "99888777000160");
            job.setAttribute("cnpj", "99888777000160");
            job.setAttribute("chaveNFe", r.getAttribute("chaveNFe"));
            job.setAttribute("empresa", empresa);
            job.setAttribute("versaoNFe", versao);
            job.setAttribute("opcoesFaturamento", op);
            // The key is only set when the caller passes "chaveNFe", as the download step of the
            // async test does; otherwise it is null.
            return new ServiceSefazNFe().execute(job, (String) r.getAttribute("metodo"));
        }

        /**
         * Sends the stored event batch the way a caller does, inside the caller's transaction.
         */
        public Object eventos(CoreRequestContext r) throws Exception {
            // Event jobs need only the batch, the company, the version and the options; the batch
            // is loaded by the "lote" attribute.
            org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
            OpcoesFaturamento op = new OpcoesFaturamento();
            op.setTipoAmbiente((short) 2);
            op.setVersaoNFe(s.get(VersaoNFe.class, 970901L));
            CoreRequestContext job = new CoreRequestContext();
            // Without "lote" the batch is 970921, the national batch; the voiding and correction
            // tests pass 970931.
            job.setAttribute("loteEventos", s.get(selverio.model.vo.LoteEventosNFe.class, r.getAttribute("lote") == null ? 970921L : (Long) r.getAttribute("lote")));
            job.setAttribute("empresa", s.get(Empresa.class, 970901L));
            job.setAttribute("versaoNFe", op.getVersaoNFe());
            job.setAttribute("opcoesFaturamento", op);
            return new ServiceSefazNFe().execute(job, (String) r.getAttribute("metodo"));
        }

        /**
         * Returns the rows of a native select; a select with one column gives scalar values, more
         * columns give Object[] rows, which is why the readers below add a dummy second column.
         */
        public Object consultar(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().createNativeQuery((String) r.getAttribute("sql")).list();
        }
    }

    /**
     * Builds the base rows each test starts from: a state, city, address, person and company, one
     * version, one model, a normal emission type and its connection configuration, a second
     * emission type and its configuration, and the certificate.
     */
    private static String[] setup() {
        // Quoted once here so the same SQL literal can be repeated for each URL column.
        String url = "'http://127.0.0.1:" + porta + "/ws'";
        StringBuilder urls = new StringBuilder();
        // Eighteen copies, one for each url_..._hom and url_..._prod column listed in the insert,
        // so every service of both environments reaches the local server.
        for (int i = 0; i < 18; i++) {
            urls.append(", ").append(url);
        }
        // The configuration is tied to emission type 970901 and version 970901; the copy further
        // down swaps the ids to 970902 for the second emission type.
        String conf = "insert into conf_conexao_nfe_uf (id_conf_conexao_nfe_uf, servidor, url_nfe_canc_hom, url_nfe_canc_prod, url_nfe_cons_cad_hom, url_nfe_cons_cad_prod, "
                + "url_nfe_cons_hom, url_nfe_cons_prod, url_nfe_distribuicao_hom, url_nfe_distribuicao_prod, url_nfe_inut_hom, url_nfe_inut_prod, "
                + "url_nfe_recep_hom, url_nfe_recep_prod, url_nfe_nfe_rep_evt_hom, url_nfe_nfe_rep_evt_prod, url_nfe_ret_rec_hom, url_nfe_ret_rec_prod, "
                + "url_nfe_stat_serv_hom, url_nfe_stat_serv_prod, id_tipo_emissao_nfe, id_versao_nfe) values (970901, '127.0.0.1'" + urls
                + ", 970901, 970901)";
        // Order matters: each row references only ids inserted before it, and the certificate row
        // is the only one with :arquivo, bound by executarSql to the PFX bytes.
        return new String[]{
            "insert into uf (id_uf, cod_ibge, descricao, perc_fundo_pobreza, sigla) values (970901, '35', 'SAO PAULO TESTE', 0, 'SP')",
            "insert into cidade (id_cidade, cod_ibge, descricao, id_uf) values (970901, '50308', 'SAO PAULO TESTE', 970901)",
            "insert into complemento (id_complemento, data_atualizacao, cnpj, inscricao_estadual) values (970901, current_timestamp, '11222333000181', '111222333444')",
            "insert into endereco (id_endereco, bairro, cep, numero, id_cidade) values (970901, 'CENTRO', '01001000', '1', 970901)",
            "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (970901, 1, current_date, 0, 'EMPRESA TESTE NFE', 970901, 970901)",
            "insert into empresa (id_emp, id_pessoa) values (970901, 970901)",
            "insert into versao_nfe (id_versao_nfe, codigo, descricao) values (970901, '4.00', 'NFE 4.00 TESTE')",
            "insert into tipo_emissao_nfe (id_tipo_emissao_nfe, ativo, codigo, descricao) values (970901, 1, 1, 'NORMAL TESTE')",
            "insert into modelo_doc_fiscal (id_modelo_doc_fiscal, codigo, descricao) values (970901, 'Z5', 'NFE TESTE')",
            conf,
            "insert into conf_conexao_nfe_uf_uf (id_conf_conexao_nfe_uf, id_uf) values (970901, 970901)",
            "insert into tipo_emissao_nfe (id_tipo_emissao_nfe, ativo, codigo, descricao) values (970902, 1, 4, 'DISTRIBUICAO TESTE')",
            conf.replace("(970901, '127.0.0.1'", "(970902, '127.0.0.1'").replace(", 970901, 970901)", ", 970902, 970901)"),
            "insert into conf_conexao_nfe_uf_uf (id_conf_conexao_nfe_uf, id_uf) values (970902, 970901)",
            "insert into configuracao_certificado (id_config_certificado, arquivo_pfx, descricao, senha, tipo_certificado, tipo_conf_cadeia_certificados, id_empresa) "
                + "values (970901, :arquivo, 'CERTIFICADO TESTE', 'mentor', 0, 0, 970901)"
        };
    }

    /**
     * A note of the stored company (two items, CST 41, paid in cash) in a billing batch; the
     * numeric columns (double, smallint, required integer) not named are stored as 0.
     */
    private static final String[][] NOTA = {
        {"pais", "id_pais, cod_pais, data_atualizacao, data_cadastro, descricao", "970911, '1058', current_timestamp, current_date, 'BRASIL TESTE NFE'"},
        {"fuso_horario", "id_fuso_horario, codigo, descricao", "970911, '-03:00', 'BRASILIA TESTE'"},
        {"empresa_dados", "id_empresa_dados, ativo, data_atualizacao, data_cadastro, id_fuso_horario", "970911, 1, current_timestamp, current_date, 970911"},
        {"regime_tributario", "id_regime_tributario, codigo, descricao", "970911, 3, 'NORMAL TESTE'"},
        {"opcoes_impostos_emp", "id_opcoes_impostos_emp, id_empresa, id_regime_tributario", "970911, 970901, 970911"},
        {"complemento", "id_complemento, data_atualizacao, cnpj, inscricao_estadual, contribuinte_estado", "970912, current_timestamp, '99888777000160', '', 9"},
        {"endereco", "id_endereco, bairro, cep, numero, logradouro, id_cidade", "970912, 'CENTRO', '01002000', '20', 'RUA DO CLIENTE', 970901"},
        {"pessoa", "id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco", "970912, 1, current_date, 0, 'CLIENTE TESTE NFE', 970912, 970912"},
        {"cliente", "id_cliente, data_atualizacao, data_cadastro, id_empresa, id_pessoa", "970912, current_timestamp, current_date, 970901, 970912"},
        {"unidade_fat_cliente", "id_unidade_fat_cliente, descricao, id_cliente, id_pessoa, id_endereco", "970912, 'UNIDADE TESTE NFE', 970912, 970912, 970912"},
        {"natureza_operacao", "id_natureza_operacao, ativo, data_atualizacao, data_cadastro, descricao, entrada_saida, serie, id_empresa", "970911, 1, current_timestamp, current_date, 'VENDA TESTE NFE', 1, '1', 970901"},
        {"condicoes_pagamento", "id_condicoes_pagamento, data_atualizacao, data_cadastro, entrada, nome, numero_parcelas, id_empresa", "970911, current_timestamp, current_date, 1, 'A VISTA TESTE NFE', 1, 970901"},
        {"finalidade_em_nfe", "id_finalidade_em_nfe, codigo, descricao", "970911, '1', 'NORMAL TESTE'"},
        {"tipo_frete", "id_tipo_frete, data_atualizacao, data_cadastro, descricao, frete_por_conta, id_empresa", "970911, current_timestamp, current_date, 'SEM FRETE TESTE NFE', 9, 970901"},
        {"tipo_pagamento_nfe", "id_tipo_pagamento_nfe, codigo, descricao", "970911, '01', 'DINHEIRO TESTE'"},
        {"unidade_medida", "id_unidade_medida, data_atualizacao, sigla", "970911, current_timestamp, 'UNT'"},
        {"especie", "id_especie, data_atualizacao, data_cadastro, nome, id_empresa", "970911, current_timestamp, current_date, 'ESPECIE TESTE NFE', 970901"},
        {"ncm", "id_ncm, codigo", "970911, '84713012'"},
        {"classe_enquadramento_ipi", "id_classe_enquadramento_ipi, codigo", "970911, '999'"},
        {"produto", "id_produto, ativo, data_atualizacao, data_cadastro, nome, id_empresa, id_especie, id_unidade_medida, id_ncm, id_classe_enq_ipi", "970911, 1, current_timestamp, current_date, 'PRODUTO TESTE NFE', 970901, 970911, 970911, 970911, 970911"},
        {"incidencia_icms", "id_incidencia_icms, codigo, descricao", "970911, '041', 'NAO TRIBUTADA TESTE NFE'"},
        {"incidencia_ipi", "id_incidencia_ipi, codigo, descricao", "970911, '53', 'NAO TRIBUTADA TESTE NFE'"},
        {"incidencia_pis_cofins", "id_incidencia_pis_cofins, codigo, descricao", "970911, '07', 'ISENTA TESTE NFE'"},
        {"cfop", "id_cfop, codigo, descricao", "970911, '5949', 'OUTRA SAIDA TESTE NFE'"},
        {"modelo_fiscal_icms", "id_modelo_fiscal_icms", "970911"},
        {"modelo_fiscal_ipi", "id_modelo_fiscal_ipi", "970911"},
        {"modelo_fiscal_pis_cofins", "id_modelo_fiscal_pis_cofins", "970911"},
        {"modelo_fiscal", "id_modelo_fiscal, ativo, cfop, data_cadastro, descricao, id_empresa, id_modelo_fiscal_icms, id_modelo_fiscal_ipi, id_modelo_fiscal_pis_cofins",
            "970911, 1, '949', current_date, 'MODELO TESTE NFE', 970901, 970911, 970911, 970911"},
        {"periodo_emissao_nfe", "id_periodo_emissao_nfe, data_cadastro, data_inicial, descricao, id_empresa, id_tipo_emissao_nfe", "970911, current_date, current_timestamp, 'NORMAL TESTE NFE', 970901, 970901"},
        {"lote_faturamento_nfe", "id_lote_faturamento_nfe, data_atualizacao, data_emissao, id_empresa, id_periodo_emissao_nfe, id_versao_nfe", "970911, current_timestamp, current_date, 970901, 970911, 970901"},
        {"nota_propria", "id_nota_propria, data_atualizacao, data_cadastro, data_emissao, data_entrada_saida, hora_emissao, hora_entrada_saida, serie, cod_acesso, contribuinte_estado, "
            + "formato_impressao, status, tipo_emissao, id_empresa, id_condicoes_pagamento, id_finalidade_em_nfe, id_lote_faturamento, id_modelo_doc_fiscal, "
            + "id_natureza_operacao, id_periodo_emissao_nfe, id_unidade_fat_cliente, id_versao_nfe",
            "970911, current_timestamp, current_date, current_date, current_date, '10:00:00', '10:00:00', '1', 12345678, 9, 1, 0, 1, 970901, 970911, 970911, 970911, 970901, 970911, 970911, 970912, 970901"},
        {"valores_nf_pr", "id_valores_nf_pr, valor_produto, valor_total, id_nota_fiscal_propria", "970911, 25.5, 25.5, 970911"},
        {"dados_trans_nf_pr", "id_dados_trans_nf_pr, id_nota_propria, id_tipo_frete", "970911, 970911, 970911"},
        {"inf_pagamento_nf_propria", "id_inf_pagamento_nf_propria, valor, id_nota_fiscal_propria, id_tipo_pagamento_nfe", "970911, 25.5, 970911, 970911"},
        {"item_nota_propria", "id_item_nota_propria, numero_item, indicador_total, quantidade_total, valor_unitario, vr_produto, id_nota_fiscal_propria, id_produto, "
            + "id_incidencia_icms, id_incidencia_ipi, id_incidencia_pis_cofins, id_modelo_fiscal, id_unidade_medida",
            "970911, 1, 1, 2, 10, 20, 970911, 970911, 970911, 970911, 970911, 970911, 970911"},
        {"item_nota_propria", "id_item_nota_propria, numero_item, indicador_total, quantidade_total, valor_unitario, vr_produto, id_nota_fiscal_propria, id_produto, "
            + "id_incidencia_icms, id_incidencia_ipi, id_incidencia_pis_cofins, id_modelo_fiscal, id_unidade_medida",
            "970912, 2, 1, 1, 5.5, 5.5, 970911, 970911, 970911, 970911, 970911, 970911, 970911"},
        {"item_nota_livro_fiscal", "id_item_nota_lf, vr_total, id_cfop, id_item_nota_fiscal_propria", "970911, 20, 970911, 970911"},
        {"item_nota_livro_fiscal", "id_item_nota_lf, vr_total, id_cfop, id_item_nota_fiscal_propria", "970912, 5.5, 970911, 970912"}
    };

    /**
     * Deletes children before their parents, so foreign keys hold at every step. The two updates
     * null the links that gravarNota and the national test add (empresa to empresa_dados, uf to
     * pais) before those targets are deleted. Rows that never existed just delete nothing, so the
     * list is safe to run both before and after a test.
     */
    private static final String[] CLEANUP = {
        "delete from evt_nfe_manifesto_dest where id_evt_nfe_manifesto_dest = 970921",
        "delete from evt_nfe_cancelamento where id_evt_nfe_cancelamento = 970931",
        "delete from evt_nfe_carta_correcao where id_evt_nfe_carta_correcao = 970932",
        "delete from condicao_uso_evt_nfe where id_condicao_uso_evt_nfe = 970931",
        "delete from evento_nfe where id_evento_nfe in (970921, 970931, 970932)",
        "delete from lote_eventos_nfe where id_lote_eventos_nfe in (970921, 970931)",
        "delete from tipo_evt_manifesto_nfe where id_tipo_evt_manifesto_nfe = 970921",
        "delete from item_nota_livro_fiscal where id_item_nota_lf in (970911, 970912)",
        "delete from item_nota_propria where id_item_nota_propria in (970911, 970912)",
        "delete from inf_pagamento_nf_propria where id_inf_pagamento_nf_propria = 970911",
        "delete from dados_trans_nf_pr where id_dados_trans_nf_pr = 970911",
        "delete from valores_nf_pr where id_valores_nf_pr = 970911",
        "delete from nota_propria where id_nota_propria = 970911",
        "delete from lote_faturamento_nfe where id_lote_faturamento_nfe = 970911",
        "delete from periodo_emissao_nfe where id_periodo_emissao_nfe = 970911",
        "delete from modelo_fiscal where id_modelo_fiscal = 970911",
        "delete from modelo_fiscal_pis_cofins where id_modelo_fiscal_pis_cofins = 970911",
        "delete from modelo_fiscal_ipi where id_modelo_fiscal_ipi = 970911",
        "delete from modelo_fiscal_icms where id_modelo_fiscal_icms = 970911",
        "delete from cfop where id_cfop = 970911",
        "delete from incidencia_pis_cofins where id_incidencia_pis_cofins = 970911",
        "delete from incidencia_ipi where id_incidencia_ipi = 970911",
        "delete from incidencia_icms where id_incidencia_icms = 970911",
        "delete from produto where id_produto = 970911",
        "delete from classe_enquadramento_ipi where id_classe_enquadramento_ipi = 970911",
        "delete from ncm where id_ncm = 970911",
        "delete from especie where id_especie = 970911",
        "delete from unidade_medida where id_unidade_medida = 970911",
        "delete from tipo_pagamento_nfe where id_tipo_pagamento_nfe = 970911",
        "delete from tipo_frete where id_tipo_frete = 970911",
        "delete from finalidade_em_nfe where id_finalidade_em_nfe = 970911",
        "delete from condicoes_pagamento where id_condicoes_pagamento = 970911",
        "delete from natureza_operacao where id_natureza_operacao = 970911",
        "delete from unidade_fat_cliente where id_unidade_fat_cliente = 970912",
        "delete from cliente where id_cliente = 970912",
        "delete from pessoa where id_pessoa = 970912",
        "delete from endereco where id_endereco = 970912",
        "delete from complemento where id_complemento = 970912",
        "delete from opcoes_impostos_emp where id_opcoes_impostos_emp = 970911",
        "update empresa set id_empresa_dados = null where id_emp = 970901",
        "delete from empresa_dados where id_empresa_dados = 970911",
        "delete from regime_tributario where id_regime_tributario = 970911",
        "delete from fuso_horario where id_fuso_horario = 970911",
        "update uf set id_pais = null where id_uf = 970901",
        "delete from pais where id_pais = 970911",
        "delete from inutilizacao_num_nfe where id_empresa = 970901",
        "delete from configuracao_certificado where id_config_certificado = 970901",
        "delete from consulta_nfe_dest where id_empresa = 970901",
        "delete from conf_conexao_nfe_uf_uf where id_conf_conexao_nfe_uf in (970901, 970902)",
        "delete from conf_conexao_nfe_uf where id_conf_conexao_nfe_uf in (970901, 970902)",
        "delete from tipo_emissao_nfe where id_tipo_emissao_nfe = 970902",
        "delete from modelo_doc_fiscal where id_modelo_doc_fiscal = 970901",
        "delete from tipo_emissao_nfe where id_tipo_emissao_nfe = 970901",
        "delete from versao_nfe where id_versao_nfe = 970901",
        "delete from empresa where id_emp = 970901",
        "delete from pessoa where id_pessoa = 970901",
        "delete from endereco where id_endereco = 970901",
        "delete from complemento where id_complemento = 970901",
        "delete from cidade where id_cidade = 970901",
        "delete from uf where id_uf = 970901"
    };

    /**
     * Starts the Python server first and only then boots the application, so the server is already
     * listening when the first job connects.
     */
    @BeforeAll
    static void boot() throws Exception {
        // Port 0 lets the system pick a free port; the socket is closed at once so the Python
        // process can bind to it.
        try (ServerSocket s = new ServerSocket(0)) {
            porta = s.getLocalPort();
        }
        // inheritIO sends the server's output to the test output; the script path is relative, so
        // the tests must run from the project root.
        sefaz = new ProcessBuilder("python3", "stubs/sefaz/sefaz.py", String.valueOf(porta)).inheritIO().start();
        // Blocks until the port accepts connections, or about five seconds pass.
        esperar(porta);
        // Boots the application after the port is known; the URLs that carry the port are written
        // by each test's store, not here.
        MentorStart.boot();
    }

    /**
     * Tries to connect up to 50 times with 100 ms pauses, about 5 s in all. It returns as soon as
     * one connection succeeds and also returns silently when none does, so a server that never
     * starts shows up later as a failed job.
     */
    private static void esperar(int porta) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            try (Socket s = new Socket("127.0.0.1", porta)) {
                // A successful connect is only a probe; the socket is closed by try-with-resources
                // before leaving the loop.
                break;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    /**
     * Runs once after all tests; per-test rows are already removed by remove.
     */
    @AfterAll
    static void stop() {
        // Stops the server started in boot; the port-443 servers are stopped by their own tests.
        sefaz.destroy();
    }

    /**
     * CLEANUP runs in its own transaction before setup, so rows left by an interrupted earlier run
     * cannot make the fixed-id inserts fail.
     */
    @BeforeEach
    void store() throws Exception {
        // The CLEANUP statements are run here before setup writes the base rows.
        sql(CLEANUP);
        CoreRequestContext r = new CoreRequestContext();
        // All setup statements run in one transaction: any failing insert rolls the rest back and
        // fails the test before its body runs.
        r.setAttribute("sql", Arrays.asList(setup()));
        // The PFX bytes are bound to :arquivo of the certificate insert, the only statement that
        // names it.
        r.setAttribute("arquivo", Files.readAllBytes(Paths.get(CERTIFICADO)));
        new ServiceSql().execute(r, "executarSql");
    }

    /**
     * Removes the rows of this test. The XML store is a separate database, so each test that
     * writes XML clears it with limparXml in its own finally block.
     */
    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    /**
     * Drops what the jobs kept in the XML store (the note's and the events' XML) and the cached
     * NF-e client, which holds the options of the job that built it.
     */
    private static void limparXml() {
        // Both deletes run in one call to the XML store; the range 970921 to 970932 covers the ids
        // of every event the tests create.
        com.touchcomp.basementorxml.database.XMLDatabase.get().execute(s -> {
            s.createNativeQuery("delete from xml_nfe_propria where id_nota_propria = 970911").executeUpdate();
            return s.createNativeQuery("delete from xml_evento_nfe where id_evento between 970921 and 970932").executeUpdate();
        });
        // Without this, the next job could reuse a client built with this test's options.
        UtilSefazNFe_V400.clear();
    }

    /**
     * Runs statements in one ServiceSql transaction; with no :arquivo in them, no parameter is
     * bound.
     */
    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    /**
     * Reads the company's voiding row; the assertion requires exactly one, so each voiding test
     * must leave a single row.
     */
    private static Object[] inutilizacaoGravada() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", "select status, num_protocolo, motivo, conteudo_enviado, conteudo_inutilizacao, chave_id from inutilizacao_num_nfe where id_empresa = 970901");
        List l = (List) new ServiceSql().execute(r, "consultar");
        // Deleting by company in CLEANUP is what keeps this count at one between tests.
        assertEquals(1, l.size());
        return (Object[]) l.get(0);
    }

    /**
     * Runs the voiding of numbers inicial to fim through ServiceSql, which stores the row that
     * inutilizacaoGravada reads.
     */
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
    public static String linha(String[] r) throws Exception {
        // Asks the database's system tables for the table's columns of the field types the query
        // lists; integer-typed fields only count when rdb$null_flag = 1, that is, when the column
        // is required.
        CoreRequestContext q = new CoreRequestContext();
        // The table name is upper-cased because the system tables keep names that way; trim
        // removes the padding of the stored field names so they match the names split below.
        q.setAttribute("sql", "select trim(rf.rdb$field_name) from rdb$relation_fields rf join rdb$fields f on f.rdb$field_name = rf.rdb$field_source"
                + " where rf.rdb$relation_name = '" + r[0].toUpperCase() + "' and (f.rdb$field_type in (7, 27) or f.rdb$field_type = 8 and rf.rdb$null_flag = 1)");
        // The named columns are split on commas and upper-cased, so "id_pais, cod_pais" becomes
        // ID_PAIS and COD_PAIS for the comparison.
        List<String> dados = Arrays.asList(r[1].toUpperCase().split(",\\s*"));
        StringBuilder c = new StringBuilder(r[1]);
        StringBuilder v = new StringBuilder(r[2]);
        for (Object col : (List) new ServiceSql().execute(q, "consultar")) {
            // A column already named keeps its given value; only the others are added. For
            // modelo_fiscal_icms, which names just its id, every other selected column is appended
            // with a value of 0.
            if (!dados.contains(col.toString())) {
                c.append(", ").append(col);
                v.append(", 0");
            }
        }
        // Columns and values keep the same order, the given ones first and then the added ones in
        // query order.
        return "insert into " + r[0] + " (" + c + ") values (" + v + ")";
    }

    /**
     * Runs a select that must return exactly one row. Callers with one real column add ", 0" so
     * the row comes back as Object[] and the cast below holds.
     */
    private static Object[] linhaUnica(String sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", sql);
        List l = (List) new ServiceSql().execute(r, "consultar");
        // A missing row or a duplicate fails here rather than giving a misleading value later.
        assertEquals(1, l.size());
        return (Object[]) l.get(0);
    }

    /**
     * Stores the NOTA in its batch, sent synchronously or not, with its key's code (the stand-in
     * refuses a key it already authorized).
     */
    private static void gravarNota(int sincrono, int codAcesso) throws Exception {
        // The model code goes from 'Z5' to '55' so the note is built as an NF-e, and sincrono 1 or
        // 0 picks the synchronous or the asynchronous send.
        List<String> sql = new java.util.ArrayList<>(Arrays.asList(
                "update modelo_doc_fiscal set codigo = '55' where id_modelo_doc_fiscal = 970901",
                "update conf_conexao_nfe_uf set sincrono = " + sincrono + " where id_conf_conexao_nfe_uf = 970901"));
        // Rows are inserted in NOTA's order, which inserts each referenced row before the rows
        // that point to it.
        for (String[] r : NOTA) {
            sql.add(linha(r));
        }
        // These links point at rows NOTA has just inserted, so they come after the loop; CLEANUP
        // nulls them again before deleting those rows.
        sql.add("update uf set id_pais = 970911 where id_uf = 970901");
        sql.add("update empresa set id_empresa_dados = 970911 where id_emp = 970901");
        // Each test passes a different code, so each test produces a different access key.
        sql.add("update nota_propria set cod_acesso = " + codAcesso + " where id_nota_propria = 970911");
        sql(sql.toArray(new String[0]));
        // Clears the cached NF-e client, so the next job builds one from the options just stored.
        UtilSefazNFe_V400.clear();
    }

    /**
     * Runs the named billing-batch method through ServiceSql.faturar; the cast fits the methods
     * that return AuxRetornoSefaz, so the XML-building methods are called directly instead.
     */
    private static AuxRetornoSefaz faturar(String metodo) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("metodo", metodo);
        return (AuxRetornoSefaz) new ServiceSql().execute(r, "faturar");
    }

    /**
     * Synchronous send: the note gets its key, signature and protocol in one call, and the batch,
     * the note and the XML store all record the result.
     */
    @Test
    void batchNoteIsKeyedSignedAuthorizedAndItsProtocolRecorded() throws Exception {
        // sincrono 1 makes the configuration ask for a synchronous answer, which the first
        // assertion checks through getSincrono.
        gravarNota(1, 12345678);
        try {
            AuxRetornoSefaz ret = faturar(ServiceSefazNFe.FATURAR_LOTE_FATURAMENTO_NORMAL_SCAN_SVC);
            // The message is passed as the assertion text so a failure shows what the job
            // answered.
            assertTrue(ret.getSincrono() && ret.getMsgProcessada().contains("Status: 100"), ret.getMsgProcessada());

            // Reads back the fields the authorization fills in: key, check digit, number, status,
            // protocol, DANFE release and reason.
            Object[] nota = linhaUnica("select chave_nfe, digito_verificador, numero_nota, status, nr_protocolo, liberar_imp_danfe, motivo from nota_propria where id_nota_propria = 970911");
            String chave = (String) nota[0];
            String aamm = new java.text.SimpleDateFormat("yyMM").format(new Date());
            // The first 43 digits are the state code 35, yyMM of today, the company CNPJ, model
            // 55, series 001, number 1 padded to nine digits, emission type 1 and the cod_acesso
            // 12345678: 2+4+14+2+3+9+1+8 = 43.
            assertEquals("35" + aamm + "11222333000181" + "55" + "001" + "000000001" + "1" + "12345678", chave.substring(0, 43));
            int soma = 0;
            // Weights run 2, 3, … 9 from the rightmost of the 43 digits leftward, then start again
            // at 2.
            for (int i = 42, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1) {
                soma += (chave.charAt(i) - '0') * peso;
            }
            // A remainder of 0 or 1 gives digit 0, any other gives 11 minus it; for a sum of 200,
            // 200 % 11 = 2, so the digit is 9.
            int dv = soma % 11 < 2 ? 0 : 11 - soma % 11;
            assertEquals(String.valueOf(dv), chave.substring(43));
            // The stored check digit must equal the one computed here and the one at the end of
            // the key.
            assertEquals(dv, ((Number) nota[1]).intValue());
            assertEquals(1, ((Number) nota[2]).intValue());
            assertEquals(100, ((Number) nota[3]).intValue());
            assertNotNull(nota[4]);
            assertEquals(1, ((Number) nota[5]).intValue());
            // Status 100 and this reason are what the server returns for the authorized note.
            assertEquals("Autorizado o uso da NF-e", nota[6]);

            Object[] lote = linhaUnica("select enviado_receita, motivo from lote_faturamento_nfe where id_lote_faturamento_nfe = 970911");
            assertEquals(1, ((Number) lote[0]).intValue());
            // endsWith allows a prefix before the text, such as a status code in the batch's
            // reason column.
            assertTrue(((String) lote[1]).endsWith("Lote processado"), (String) lote[1]);

            // The note's XML lives in the separate XML store, keyed by the note id.
            com.touchcomp.basementorxml.model.XMLNfePropria x = com.touchcomp.basementorxml.database.XMLDatabase.get().findFirst(
                    com.touchcomp.basementorxml.model.XMLNfePropria.class, "from XMLNfePropria x where x.idNotaPropria = :id", "id", 970911L);
            String xml = x.getConteudoXML();
            assertTrue(xml.contains("Id=\"NFe" + chave + "\""), xml);
            // 25.50 is 2 × 10 for item one plus 1 × 5.5 for item two, the totals NOTA stores,
            // written with two decimals.
            assertTrue(xml.contains("<vProd>25.50</vProd>") && xml.contains("<vNF>25.50</vNF>"), xml);
            // The XML declaration is removed before parsing, and the signature must cover the
            // infNFe element.
            assertTrue(assinaturaValida(xml.replaceFirst("^<\\?xml[^>]*>", ""), "infNFe"), xml);
            // The stored approval must carry the same protocol number that the note row records.
            assertTrue(x.getConteudoAprovacao().contains("<nProt>" + nota[4] + "</nProt>"), x.getConteudoAprovacao());
        } finally {
            // Runs even when an assertion fails, so the XML rows and the cached client never leak
            // into the next test.
            limparXml();
        }
    }

    /**
     * An asynchronous batch gets a receipt; the lot query brings the note's protocol, and the
     * note query reads its state at the authority.
     */
    @Test
    void asyncBatchIsAuthorizedThroughTheLotQuery() throws Exception {
        // sincrono 0 makes the send return a receipt instead of the result.
        gravarNota(0, 12345679);
        try {
            // A batch not sent yet has no receipt to query.
            Exception e = org.junit.jupiter.api.Assertions.assertThrows(Exception.class, () -> faturar(ServiceSefazNFe.CONSULTAR_LOTE_FATURAMENTO));
            // The query of a batch with no receipt fails inside the job, with this message.
            assertTrue(e.getMessage().contains("Lote ainda não enviado Sefaz."), e.getMessage());
            AuxRetornoSefaz ret = faturar(ServiceSefazNFe.FATURAR_LOTE_FATURAMENTO_NORMAL_SCAN_SVC);
            // An asynchronous send answers with a receipt; the note's status stays 0 until the lot
            // query.
            assertTrue(!ret.getSincrono() && ret.getMsgProcessada().contains("Status: 103"), ret.getMsgProcessada());
            // The receipt number is kept and then checked inside the lot query's message.
            Object[] lote = linhaUnica("select numero_recibo_lote, 0 from lote_faturamento_nfe where id_lote_faturamento_nfe = 970911");
            assertNotNull(lote[0]);
            assertEquals(0, ((Number) linhaUnica("select status, 0 from nota_propria where id_nota_propria = 970911")[0]).intValue());

            // The lot query uses the stored receipt; the tab before "Status: 100" marks the note's
            // line within the batch answer.
            ret = faturar(ServiceSefazNFe.CONSULTAR_LOTE_FATURAMENTO);
            assertTrue(ret.getMsgProcessada().contains("Nr. recibo: " + lote[0]) && ret.getMsgProcessada().contains("\tStatus: 100"), ret.getMsgProcessada());
            Object[] nota = linhaUnica("select status, nr_protocolo from nota_propria where id_nota_propria = 970911");
            assertEquals(100, ((Number) nota[0]).intValue());
            assertNotNull(nota[1]);
            // The lot status read here is the code the lot query stored on the batch row.
            assertEquals(104, ((Number) linhaUnica("select status_lote, 0 from lote_faturamento_nfe where id_lote_faturamento_nfe = 970911")[0]).intValue());

            // The note status query returns the status as a number, checked here as a short.
            ret = faturar(ServiceSefazNFe.CONSULTAR_STATUS_NFE);
            assertEquals((short) 100, ret.getStatus().shortValue(), ret.getMsgProcessada());

            // The recipient downloads the authorized note by its key through the distribution service.
            String chave = (String) linhaUnica("select chave_nfe, 0 from nota_propria where id_nota_propria = 970911")[0];
            // setAttribute returns the context, so a chain builds the request; faturar hands
            // chaveNFe on to the download job.
            ret = (AuxRetornoSefaz) new ServiceSql().execute(new CoreRequestContext().setAttribute("metodo", ServiceSefazNFe.DOWNLOAD_XML_NFE_DESTINATARIO)
                    .setAttribute("chaveNFe", chave), "faturar");
            assertTrue(ret.getMsgProcessada().contains("Status: 138"), ret.getMsgProcessada());
            String proc = (String) ret.getAuxiliar();
            // The downloaded processed XML must be this note, with the protocol that the lot query
            // recorded.
            assertTrue(proc.contains("Id=\"NFe" + chave + "\"") && proc.contains("<nProt>" + nota[1] + "</nProt>"), proc);
        } finally {
            limparXml();
        }
    }

    /**
     * The batch's and the note's XML built without sending: keyed, totalled, nothing recorded on
     * the note; then the contingency batch, kept and released for printing without sending.
     */
    @Test
    void batchXmlWithoutValidityIsBuiltAndNothingSent() throws Exception {
        // Synchronous configuration, so the batch XML must say indSinc 1.
        gravarNota(1, 12345677);
        try {
            // This method returns the XML as a String rather than an AuxRetornoSefaz, so
            // faturar(String) cannot be used here.
            String xml = (String) new ServiceSql().execute(new CoreRequestContext().setAttribute("metodo", ServiceSefazNFe.GERAR_XML_SEM_VALIDADE_LOTE_FAT), "faturar");
            assertTrue(xml.contains("<indSinc>1</indSinc>") && xml.contains("<vNF>25.50</vNF>") && xml.contains("Id=\"NFe35"), xml);
            // The note's own XML: total 25.50, number 1.
            String nf = (String) new ServiceSql().execute(new CoreRequestContext().setAttribute("metodo", ServiceSefazNFe.GERAR_XML_SEM_VALIDADE_NF), "faturar");
            assertTrue(nf.contains("<vNF>25.50</vNF>") && nf.contains("<nNF>1</nNF>"), nf);
            // Building the XML does not change the note; its status stays 0.
            assertEquals(0, ((Number) linhaUnica("select status, 0 from nota_propria where id_nota_propria = 970911")[0]).intValue());

            // Contingency on security form: nothing is sent, the note's XML is kept and its DANFE released.
            AuxRetornoSefaz ret = faturar(ServiceSefazNFe.FATURAR_LOTE_FATURAMENTO_FS_FSDA);
            assertNotNull(ret.getAuxiliar());
            // One row gives both the note's DANFE release and status and its batch's reason.
            Object[] nota = linhaUnica("select n.liberar_imp_danfe, n.status, l.motivo from nota_propria n join lote_faturamento_nfe l on l.id_lote_faturamento_nfe = n.id_lote_faturamento "
                    + "where n.id_nota_propria = 970911");
            // Release 1 with status 0: printable, yet never authorized.
            assertEquals(Arrays.asList(1, 0, "Lote processado para impressão em formulario de contigencia."),
                    Arrays.asList(((Number) nota[0]).intValue(), ((Number) nota[1]).intValue(), nota[2]));
            com.touchcomp.basementorxml.model.XMLNfePropria x = com.touchcomp.basementorxml.database.XMLDatabase.get().findFirst(
                    com.touchcomp.basementorxml.model.XMLNfePropria.class, "from XMLNfePropria x where x.idNotaPropria = :id", "id", 970911L);
            // Even in contingency the stored note XML is signed over infNFe.
            assertTrue(assinaturaValida(x.getConteudoXML().replaceFirst("^<\\?xml[^>]*>", ""), "infNFe"), x.getConteudoXML());
        } finally {
            limparXml();
        }
    }

    /**
     * The voiding of the authorized note: sent with a protocol the authority does not hold, it is
     * refused with its reason and the note stays authorized; with the note's protocol the event is
     * registered and the note takes the event's state.
     */
    @Test
    void voidingEventOfTheAuthorizedNote() throws Exception {
        // The note must first be authorized, since voiding is an event on an authorized note.
        gravarNota(1, 12345676);
        try {
            assertTrue(faturar(ServiceSefazNFe.FATURAR_LOTE_FATURAMENTO_NORMAL_SCAN_SVC).getMsgProcessada().contains("Status: 100"));
            // The real protocol is kept so it can be restored after the refused attempt.
            String protocolo = (String) linhaUnica("select nr_protocolo, 0 from nota_propria where id_nota_propria = 970911")[0];
            // Stores a protocol the server does not hold, then a voiding batch (970931), its
            // event, which takes the note's key, and the voiding with sequence 1 tied to the note.
            sql("update nota_propria set nr_protocolo = '135000000000000' where id_nota_propria = 970911",
                "insert into lote_eventos_nfe (id_lote_eventos_nfe, data_atualizacao, data_cadastro, tipo_lote, tipo_url, id_empresa, id_tipo_emissao_nfe, id_versao_nfe) "
                    + "values (970931, current_timestamp, current_date, 0, 0, 970901, 970901, 970901)",
                "insert into evento_nfe (id_evento_nfe, chave, data_atualizacao, data_cadastro, data_evento, id_lote_eventos_nfe) "
                    + "select 970931, chave_nfe, current_timestamp, current_date, current_timestamp, 970931 from nota_propria where id_nota_propria = 970911",
                "insert into evt_nfe_cancelamento (id_evt_nfe_cancelamento, justificativa_evento, num_seq_evento, id_nota_fiscal_propria) "
                    + "values (970931, 'NOTA EMITIDA EM DUPLICIDADE NO TESTE', 1, 970911)");
            // The same request is sent twice; only the note's protocol changes between the two
            // sends.
            CoreRequestContext envio = new CoreRequestContext().setAttribute("metodo", ServiceSefazNFe.ENVIAR_LOTE_EVENTOS).setAttribute("lote", 970931L);
            new ServiceSql().execute(envio, "eventos");
            String sel = "select e.status, e.motivo, e.nr_protocolo, n.status as nota from evento_nfe e join evt_nfe_cancelamento c on c.id_evt_nfe_cancelamento = e.id_evento_nfe "
                    + "join nota_propria n on n.id_nota_propria = c.id_nota_fiscal_propria where e.id_evento_nfe = 970931";
            Object[] r = linhaUnica(sel);
            // The refusal is stored on the event with its reason and no protocol, and the note
            // keeps status 100.
            assertEquals(Arrays.asList(222, "Rejeição: Protocolo de Autorização de Uso difere do cadastrado", null, 100),
                    Arrays.asList(((Number) r[0]).intValue(), r[1], r[2], ((Number) r[3]).intValue()));

            // With the real protocol back in place, the same event batch is sent again.
            sql("update nota_propria set nr_protocolo = '" + protocolo + "' where id_nota_propria = 970911");
            // Clearing the cache is not needed between these two sends, since the options have not
            // changed.
            AuxRetornoSefaz ret = (AuxRetornoSefaz) new ServiceSql().execute(envio, "eventos");
            assertTrue(ret.getMsgProcessada().contains("Status: 135"), ret.getMsgProcessada());
            r = linhaUnica(sel);
            // The note now takes the event's status, 135.
            assertEquals(Arrays.asList(135, "Evento registrado e vinculado a NF-e", 135), Arrays.asList(((Number) r[0]).intValue(), r[1], ((Number) r[3]).intValue()));
            assertNotNull(r[2]);
        } finally {
            limparXml();
        }
    }

    /**
     * A correction letter is refused before sending while its note is not authorized; once the
     * note is, the letter goes with its text and conditions of use and is registered.
     */
    @Test
    void correctionLetterNeedsTheAuthorizedNote() throws Exception {
        // Stored but not yet authorized, so the correction letter has no protocol to refer to.
        gravarNota(1, 12345675);
        try {
            // The condition-of-use text goes into the XML as xCondUso; the event 970932 takes the
            // note's key from nota_propria.
            sql("insert into condicao_uso_evt_nfe (id_condicao_uso_evt_nfe, conteudo, descricao) values (970931, 'A Carta de Correcao e disciplinada pelo Ajuste SINIEF', 'TESTE 970931')",
                "insert into lote_eventos_nfe (id_lote_eventos_nfe, data_atualizacao, data_cadastro, tipo_lote, tipo_url, id_empresa, id_tipo_emissao_nfe, id_versao_nfe) "
                    + "values (970931, current_timestamp, current_date, 0, 0, 970901, 970901, 970901)",
                "insert into evento_nfe (id_evento_nfe, chave, data_atualizacao, data_cadastro, data_evento, id_lote_eventos_nfe) "
                    + "select 970932, chave_nfe, current_timestamp, current_date, current_timestamp, 970931 from nota_propria where id_nota_propria = 970911",
                "insert into evt_nfe_carta_correcao (id_evt_nfe_carta_correcao, justificativa_evento, num_seq_evento, id_condicao_uso_evt_nfe, id_nota_fiscal_propria) "
                    + "values (970932, 'ONDE SE LE PESO 10 LEIA-SE PESO 12', 1, 970931, 970911)");
            CoreRequestContext envio = new CoreRequestContext().setAttribute("metodo", ServiceSefazNFe.ENVIAR_LOTE_EVENTOS).setAttribute("lote", 970931L);
            // The refusal happens in the job before any send, so no event status is written.
            Exception e = org.junit.jupiter.api.Assertions.assertThrows(Exception.class, () -> new ServiceSql().execute(envio, "eventos"));
            assertTrue(e.getMessage().contains("deve ter sido autorizada"), e.getMessage());

            // The failed job may have cached a client, so it is cleared before billing.
            UtilSefazNFe_V400.clear();
            assertTrue(faturar(ServiceSefazNFe.FATURAR_LOTE_FATURAMENTO_NORMAL_SCAN_SVC).getMsgProcessada().contains("Status: 100"));
            // The same event request, now for an authorized note.
            AuxRetornoSefaz ret = (AuxRetornoSefaz) new ServiceSql().execute(envio, "eventos");
            assertTrue(ret.getMsgProcessada().contains("Status: 135"), ret.getMsgProcessada());
            Object[] r = linhaUnica("select e.status, e.nr_protocolo, n.status as nota from evento_nfe e join evt_nfe_carta_correcao c on c.id_evt_nfe_carta_correcao = e.id_evento_nfe "
                    + "join nota_propria n on n.id_nota_propria = c.id_nota_fiscal_propria where e.id_evento_nfe = 970932");
            assertEquals(Arrays.asList(135, 100), Arrays.asList(((Number) r[0]).intValue(), ((Number) r[2]).intValue()));
            assertNotNull(r[1]);
            com.touchcomp.basementorxml.model.XMLEventoNFe x = com.touchcomp.basementorxml.database.XMLDatabase.get().findFirst(
                    com.touchcomp.basementorxml.model.XMLEventoNFe.class, "from XMLEventoNFe x where x.idEvento = :id", "id", 970932L);
            // The sent XML carries the letter's text and its condition of use exactly as stored.
            assertTrue(x.getConteudoEnviado().contains("<xCorrecao>ONDE SE LE PESO 10 LEIA-SE PESO 12</xCorrecao>")
                    && x.getConteudoEnviado().contains("<xCondUso>A Carta de Correcao e disciplinada pelo Ajuste SINIEF</xCondUso>"), x.getConteudoEnviado());
            // The signature of the sent event covers infEvento.
            assertTrue(assinaturaValida(x.getConteudoEnviado(), "infEvento"), x.getConteudoEnviado());
        } finally {
            limparXml();
        }
    }

    /**
     * A recipient's acknowledgement (210210) in a national batch goes to the national event
     * address the code names, reached through this machine's host settings; the event records
     * the protocol and the XML store keeps what was sent and received.
     */
    @Test
    void nationalEventBatchRecordsTheAcknowledgementsProtocol() throws Exception {
        // A second copy of the server on port 443 with TLS, for the national event address the
        // code names; it is destroyed in the finally block.
        Process tls = new ProcessBuilder("python3", "stubs/sefaz/sefaz.py", "443", "--tls", "/etc/mentor/sefaz-standin.pem", "/etc/mentor/sefaz-standin.key")
                .inheritIO().start();
        String chave = "35261299888777000160550010000000991123456780";
        try {
            CoreRequestContext c = new CoreRequestContext();
            // The JKS gives the chain used to trust that TLS server; NOTA rows 1 and 2 give the
            // fuso_horario and empresa_dados that the company link needs, without the rest of the
            // note. tipo_lote 2 makes 970921 the national batch.
            c.setAttribute("sql", Arrays.asList("update configuracao_certificado set arquivo_jks = :arquivo, tipo_conf_cadeia_certificados = 1 where id_config_certificado = 970901",
                    linha(NOTA[1]), linha(NOTA[2]), "update empresa set id_empresa_dados = 970911 where id_emp = 970901",
                    "insert into tipo_evt_manifesto_nfe (id_tipo_evt_manifesto_nfe, cod_evento, descricao) values (970921, '210210', 'Ciencia da Operacao')",
                    "insert into lote_eventos_nfe (id_lote_eventos_nfe, data_atualizacao, data_cadastro, tipo_lote, tipo_url, id_empresa, id_tipo_emissao_nfe, id_versao_nfe) "
                        + "values (970921, current_timestamp, current_date, 2, 0, 970901, 970901, 970901)",
                    "insert into evento_nfe (id_evento_nfe, chave, data_atualizacao, data_cadastro, data_evento, id_lote_eventos_nfe) "
                        + "values (970921, '" + chave + "', current_timestamp, current_date, current_timestamp, 970921)",
                    "insert into evt_nfe_manifesto_dest (id_evt_nfe_manifesto_dest, num_seq_evento, id_tipo_evt_manifesto_nfe) values (970921, 1, 970921)"));
            // The JKS bytes are bound to :arquivo of the certificate update, the only statement
            // here that names it.
            c.setAttribute("arquivo", Files.readAllBytes(Paths.get("/etc/mentor/sefaz-standin.jks")));
            new ServiceSql().execute(c, "executarSql");
            // The certificate settings changed, so a client cached before them must not be reused.
            UtilSefazNFe_V400.clear();
            // Waits for the TLS server, started at the top of the test, to accept connections.
            esperar(443);
            String xml = (String) new ServiceSql().execute(new CoreRequestContext().setAttribute("metodo", ServiceSefazNFe.GERAR_XML_SEM_VALIDADE_LOTE_EVENTOS), "eventos");
            // cOrgao 91 marks the national batch; the Id is ID, the event type 210210, the key and
            // the sequence 1 padded to 01.
            assertTrue(xml.contains("<cOrgao>91</cOrgao>") && xml.contains("Id=\"ID210210" + chave + "01\""), xml);

            // No "lote" attribute, so ServiceSql.eventos sends batch 970921.
            AuxRetornoSefaz ret = (AuxRetornoSefaz) new ServiceSql().execute(new CoreRequestContext().setAttribute("metodo", ServiceSefazNFe.ENVIAR_LOTE_EVENTOS), "eventos");
            // The message carries the batch's code 128 and the event's code 135.
            assertTrue(ret.getMsgProcessada().contains("Status: 128") && ret.getMsgProcessada().contains("Status: 135"), ret.getMsgProcessada());
            // One row gives the event's status and protocol and the batch's status.
            Object[] ev = linhaUnica("select e.status, e.nr_protocolo, l.status as lote from evento_nfe e join lote_eventos_nfe l on l.id_lote_eventos_nfe = e.id_lote_eventos_nfe where e.id_evento_nfe = 970921");
            assertEquals(135, ((Number) ev[0]).intValue());
            assertNotNull(ev[1]);
            assertEquals(128, ((Number) ev[2]).intValue());
            com.touchcomp.basementorxml.model.XMLEventoNFe x = com.touchcomp.basementorxml.database.XMLDatabase.get().findFirst(
                    com.touchcomp.basementorxml.model.XMLEventoNFe.class, "from XMLEventoNFe x where x.idEvento = :id", "id", 970921L);
            assertTrue(assinaturaValida(x.getConteudoEnviado(), "infEvento"), x.getConteudoEnviado());
            // What the store received must carry the protocol written on the event row.
            assertTrue(x.getConteudoRecebido().contains("<nProt>" + ev[1] + "</nProt>"), x.getConteudoRecebido());
        } finally {
            // Stopped before the XML cleanup, so port 443 is free for the next test that starts
            // its own server.
            tls.destroy();
            limparXml();
        }
    }

    /**
     * The register query of a taxpayer the authority does not know, and the distribution query
     * by NSU with nothing new: its answer recorded on the stored query.
     */
    @Test
    void registerAndDistributionQueries() throws Exception {
        // The register query returns the service's own response object, not an AuxRetornoSefaz, so
        // the cast is to its message type.
        nfe.versao400.services.NFeConsultaCadastro.EncapsuledMessageRec cad = (nfe.versao400.services.NFeConsultaCadastro.EncapsuledMessageRec) new ServiceSql().execute(
                new CoreRequestContext().setAttribute("metodo", ServiceSefazNFe.CONSULTA_CADASTRO), "faturar");
        // The CNPJ queried is the one ServiceSql.faturar sets under cpfCnpj and cnpj; no NOTA rows
        // are stored in this test.
        assertEquals("259", cad.getToReceive().getInfCons().getCStat());
        assertEquals("99888777000160", cad.getToReceive().getInfCons().getCNPJ());

        // The distribution query records its answer on the ConsultaNFeDest built in faturar, which
        // is why a consulta_nfe_dest row exists afterwards.
        AuxRetornoSefaz ret = (AuxRetornoSefaz) new ServiceSql().execute(new CoreRequestContext().setAttribute("metodo", ServiceSefazNFe.DISTRIBUICAO_NFE_DESTINATARIO), "faturar");
        assertTrue(ret.getMsgProcessada().contains("Status: 137"), ret.getMsgProcessada());
        // linhaUnica requires exactly one stored query for the company.
        Object[] c = linhaUnica("select status, ult_nsu_consulta, numero_nsu, motivo from consulta_nfe_dest where id_empresa = 970901");
        assertEquals(137, ((Number) c[0]).intValue());
        // Fifteen zeros: the NSU stays at its start, with no documents to take.
        assertEquals("000000000000000", c[2]);
        assertEquals("Nenhum documento localizado", c[3]);
    }

    /**
     * Only the base rows from store are needed, since the job reads state and options from the
     * stored company.
     */
    @Test
    void serviceStatusOfTheCompanysState() throws Exception {
        String msg = (String) new ServiceSql().execute(new CoreRequestContext(), "statusServico");
        // UF 35 is the cod_ibge of uf 970901 and environment 2 is the value set in
        // ServiceSql.statusServico.
        assertTrue(msg.contains("Status: 107") && msg.contains("UF: 35") && msg.contains("Tipo Ambiente: 2"), msg);
    }

    /**
     * Voids numbers 10 to 12 of series 1 and checks the stored row, the key, the protocol and the
     * signature.
     */
    @Test
    void voidedRangeIsSignedSentAndItsProtocolRecorded() throws Exception {
        // Status 102 in the message is the voiding's accepted answer.
        AuxRetornoSefaz ret = inutilizar(10, 12);
        assertTrue(ret.getMsgProcessada().contains("Status: 102"), ret.getMsgProcessada());

        Object[] row = inutilizacaoGravada();
        // The status is stored as text.
        assertEquals("102", row[0]);
        assertNotNull(row[1]);
        String ano = new java.text.SimpleDateFormat("yy").format(new Date());
        // ID, state 35, two-digit year, CNPJ, model 55, series 001, then 10 and 12 each padded to
        // nine digits: 000000010 and 000000012.
        assertEquals("ID35" + ano + "11222333000181" + "55" + "001" + "000000010" + "000000012", row[5]);

        // The sent and received contents are stored as bytes and read as UTF-8.
        String enviado = new String((byte[]) row[3], StandardCharsets.UTF_8);
        String recebido = new String((byte[]) row[4], StandardCharsets.UTF_8);
        assertTrue(recebido.contains("<nProt>" + row[1] + "</nProt>"), recebido);
        // The signature must cover infInut.
        assertTrue(assinaturaValida(enviado, "infInut"), enviado);
    }

    /**
     * The NFC-e voiding goes to the address the code names; this machine's host settings send it to
     * the stand-in (HTTPS on port 443), trusted through the company certificate's chain.
     */
    @Test
    void nfceVoidingReachesTheNamedAddressThroughTheHostSettings() throws Exception {
        // Same TLS server as in the national event test, for the NFC-e voiding address.
        Process tls = new ProcessBuilder("python3", "stubs/sefaz/sefaz.py", "443", "--tls", "/etc/mentor/sefaz-standin.pem", "/etc/mentor/sefaz-standin.key")
                .inheritIO().start();
        try {
            CoreRequestContext c = new CoreRequestContext();
            // Only the trust chain is added here; no note is needed for a voiding.
            c.setAttribute("sql", Arrays.asList("update configuracao_certificado set arquivo_jks = :arquivo, tipo_conf_cadeia_certificados = 1 where id_config_certificado = 970901"));
            c.setAttribute("arquivo", Files.readAllBytes(Paths.get("/etc/mentor/sefaz-standin.jks")));
            new ServiceSql().execute(c, "executarSql");
            // Waits for the TLS server before the job tries to reach it.
            esperar(443);
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("inicial", 30);
            r.setAttribute("final", 31);
            // Model 65 goes to ServiceSql.inutilizar, which sets it as the model code for this one
            // job.
            r.setAttribute("modelo", "65");
            new ServiceSql().execute(r, "inutilizar");
            Object[] row = inutilizacaoGravada();
            assertEquals("102", row[0]);
            // Model 65, series 001, then 30 and 31 padded to nine digits: 65 001 000000030
            // 000000031.
            assertTrue(((String) row[5]).contains("65001000000030000000031"), (String) row[5]);
        } finally {
            // The TLS server is stopped even when the job or an assertion fails.
            tls.destroy();
        }
    }

    /**
     * A range whose end is below its start is sent as given and refused by the server.
     */
    @Test
    void rangeTheAuthorityRejectsKeepsItsReasonAndNoProtocol() throws Exception {
        // 20 to 15: the final number is lower than the initial one.
        inutilizar(20, 15);
        Object[] row = inutilizacaoGravada();
        // The row is stored even on refusal, with status 242 and the reason the server gives.
        assertEquals("242", row[0]);
        assertEquals("Rejeição: Número final menor que o número inicial", row[2]);
        // No protocol is stored for a refused range.
        assertNull(row[1]);
    }

    /**
     * Whether the XML-DSig signature of the element is valid with the certificate it carries.
     */
    static boolean assinaturaValida(String xml, String elemento) throws Exception {
        // Namespace awareness is needed for the lookups by namespace below.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        // The first element with this name in the NF-e namespace; the test takes it as the one the
        // signature covers.
        Element signed = (Element) doc.getElementsByTagNameNS("http://www.portalfiscal.inf.br/nfe", elemento).item(0);
        // Marks Id as the ID attribute, so the signature's reference "#Id" can find the element.
        signed.setIdAttribute("Id", true);
        Element sig = (Element) doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0);
        // The certificate carried inside the signature is used; line breaks and spaces are removed
        // before decoding.
        String b64 = sig.getElementsByTagNameNS(XMLSignature.XMLNS, "X509Certificate").item(0).getTextContent().replaceAll("\\s", "");
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(java.util.Base64.getDecoder().decode(b64)));
        // Validation uses only this certificate's public key, so it checks the signature against
        // the carried certificate and not the certificate's chain.
        DOMValidateContext ctx = new DOMValidateContext(cert.getPublicKey(), sig);
        // The layout's signature is RSA-SHA1, which the JDK's secure validation refuses by default.
        ctx.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
        // True only when both the signed value and every reference digest match.
        return XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(ctx).validate(ctx);
    }
}
