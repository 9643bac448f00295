/*
 * Exercises ServiceMentorMobileSinc job by job through execute; the subclass S serves only to
 * reach its job-name constants. Read jobs are checked with their row-count jobs: sinc runs both on
 * the request pagina builds. Upload jobs take device objects and answer with PackObjectsSinc
 * entries pairing device and stored ids. Fixture SQL and raw reads pass through the nested
 * ServiceSql via sql, ler and gravar, some batches through SpedSql.sql. One CLEANUP list, run
 * before and after each test, removes what any test may store, keyed by the 9914xx, 9750xx and
 * 9860xx ranges, the new client documents and subqueries.
 */
package selverio.service.impl.mentormobilesinc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest.naFaixa;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.touchcomp.basementorbinary.database.BinaryDatabase;
import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import meldezo.vo.ArqFotosItemCheckList;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.sf.jasperreports.engine.JasperCompileManager;
import selverio.database.mentor.CoreBdUtil;
import selverio.constants.ConstantsMentorMobile;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.ServidorEmail;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.mentormobilesinc.vo.*;
import selverio.service.impl.mentormobilesinc.voreceive.*;
import selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;
import selverio.utilities.impl.email.SmtpTeste;

/**
 * Mobile synchronisation on rows the test stores on the Firebird database set up by
 * scripts/setup-db.sh: the incremental, paged price-table download, the order upload (refused
 * without billing options, without stock to reserve, or blocked without a pre-release; stored, its
 * BI mailed through a test-local SMTP server) and the other device uploads.
 */
public class ServiceMentorMobileSincTest {

    /** Short name for the job names. */
    private static class S extends ServiceMentorMobileSinc {
    }

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each "sql" entry as a native update on the session of the current call, in list
         * order; a statement that fails throws, so the rest of that batch does not run.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        /**
         * Runs one native statement with a single named parameter p bound from the "p" attribute,
         * so binary data such as a compiled report reaches its column without being written into
         * the SQL text; returns the affected-row count.
         */
        public Object gravar(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().createNativeQuery((String) r.getAttribute("sql")).setParameter("p", r.getAttribute("p")).executeUpdate();
        }

        /**
         * Runs a native select and returns its rows as the session lists them, one value per row
         * for single-column queries, which is why the tests concatenate columns in SQL and compare
         * lists of strings or counts.
         */
        public Object ler(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().createNativeQuery((String) r.getAttribute("sql")).list();
        }
    }

    /**
     * Column list for tabela_preco_base inserts; each SETUP entry appends its own value tuple. The
     * data_atualizacao values decide which tables count as changed: two are far-future stamps, the
     * third is older.
     */
    private static final String TABELA = "insert into tabela_preco_base (id_tabela_preco_base, data_atualizacao, data_inicial, data_final, descricao, "
            + "perc_valor_max, perc_valor_min, id_empresa) values ";

    /**
     * Base rows for every test: company 991411 on person 991411, three price tables, a state and a
     * city, and client 991411 on person 991412 with billing, financial and billing-unit rows.
     * Apart from the first two price tables and the client, every stamp is older than the cut-off
     * pagina sets, so without CADASTROS only those three count as changed.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991411, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991411, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991411, 1, current_date, 0, 'EMPRESA MOBILE', 991411, 991411)",
        "insert into empresa (id_emp, id_pessoa) values (991411, 991411)",
        TABELA + "(991411, '2099-01-01 10:00:00', '2026-01-01', '2026-12-31', 'TABELA MOBILE A', 0, 0, 991411)",
        TABELA + "(991412, '2099-01-02 10:00:00', '2026-02-01', '2026-11-30', 'TABELA MOBILE B', 0, 0, 991411)",
        TABELA + "(991413, '2026-01-01 10:00:00', '2026-01-01', '2026-12-31', 'TABELA MOBILE ANTIGA', 0, 0, 991411)",
        "insert into uf (id_uf, cod_ibge, data_atualizacao, descricao, perc_fundo_pobreza, sigla) values (991411, '99', '2026-01-01 10:00:00', 'UF MOBILE', 0, 'ZM')",
        "insert into cidade (id_cidade, data_atualizacao, descricao, id_uf) values (991411, '2026-01-01 10:00:00', 'CIDADE MOBILE', 991411)",
        "insert into complemento (id_complemento, cnpj, fone1, data_atualizacao) values (991412, '11222333000181', '3133334444', '2026-01-01 10:00:00')",
        "insert into endereco (id_endereco, bairro, cep, numero, logradouro, id_cidade, data_atualizacao) values (991412, 'CENTRO', '35500000', '7', 'RUA MOBILE', 991411, '2026-01-01 10:00:00')",
        "insert into pessoa (id_pessoa, ativo, data_atualizacao, data_cadastro, latitude, nome, id_complemento, id_endereco) "
            + "values (991412, 1, '2026-01-01 10:00:00', current_date, 0, 'CLIENTE MOBILE', 991412, 991412)",
        "insert into cliente (id_cliente, data_atualizacao, data_cadastro, id_empresa, id_pessoa) values (991411, '2099-01-01 10:00:00', current_date, 991411, 991412)",
        "insert into cliente_faturamento (id_cliente_faturamento, percentual_cofins_sufr, percentual_ipi_sufr, id_cliente) values (991411, 0, 0, 991411)",
        "insert into cliente_financeiro (id_cliente_financeiro, data_atualizacao, habil_para_compra, limite_credito, dias_vigor_limite_cred, id_cliente) "
            + "values (991411, '2026-01-01 10:00:00', 1, 500, 30, 991411)",
        "insert into unidade_fat_cliente (id_unidade_fat_cliente, data_atualizacao, descricao, id_cliente, id_endereco) values (991411, '2026-01-01 10:00:00', 'UNIDADE MOBILE', 991411, 991412)"
    };

    /**
     * A SQL literal with its quotes, later than the cut-off pagina and the count tests use, so any
     * row written with it counts as changed since the last sync.
     */
    private static final String NOVO = "'2099-01-01 10:00:00'";

    /** Lookup rows changed in 2099, each sent once to the devices (two cities in the city group). */
    private static final String[] CADASTROS = {
        "update uf set data_atualizacao = " + NOVO + " where id_uf = 991411",
        "update cidade set data_atualizacao = " + NOVO + " where id_cidade = 991411",
        "insert into pais (id_pais, cod_pais, data_atualizacao, data_cadastro, descricao) values (991411, '991', " + NOVO + ", current_date, 'PAIS MOBILE')",
        "insert into tipo_frete (id_tipo_frete, data_atualizacao, descricao, perc_frete, id_empresa) values (991411, " + NOVO + ", 'FRETE MOBILE', 5, 991411)",
        "insert into condicoes_pagamento (id_condicoes_pagamento, ativo, data_atualizacao, data_cadastro, entrada, nome, numero_dias_vencimento, numero_parcelas, "
            + "valor_minimo_parcela, id_empresa) values (991411, 1, " + NOVO + ", current_date, 0, 'COND MOBILE', 30, 2, 0, 991411)",
        "insert into situacao_pedidos (id_situacao_pedidos, data_atualizacao, data_cadastro, descricao, id_empresa) values (991411, " + NOVO + ", current_date, 'SITUACAO MOBILE', 991411)",
        "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (991411, " + NOVO + ", current_date, 'ESPECIE MOBILE', 991411)",
        "insert into sub_especie (id_sub_especie, data_atualizacao, data_cadastro, nome, id_especie) values (991411, " + NOVO + ", current_date, 'SUB MOBILE', 991411)",
        "insert into meio_pagamento (id_meio_pagamento, ativo, data_atualizacao, data_cadastro, descricao, pagamento, recebimento, transferencia, id_empresa) "
            + "values (991411, 1, " + NOVO + ", current_date, 'MEIO MOBILE', 0, 1, 0, 991411)",
        "insert into tipo_checkinout_visita (id_tipo_checkinout_visita, ativo, data_atualizacao, descricao, id_empresa) values (991411, 1, " + NOVO + ", 'VISITA MOBILE', 991411)",
        "insert into centro_estoque (id_centro_estoque, capacidade_peso, capacidade_volume, codigo, data_atualizacao, data_cadastro, descricao, id_empresa) "
            + "values (991411, 0, 0, 'CEM', " + NOVO + ", current_date, 'CENTRO MOBILE', 991411)",
        "insert into cidade (id_cidade, data_atualizacao, descricao, id_uf) values (991412, '2026-01-01 10:00:00', 'CIDADE MOBILE 2', 991411)",
        "insert into grupo_cidades (id_grupo_cidades, data_atualizacao, descricao) values (991411, " + NOVO + ", 'GRUPO MOBILE')",
        "insert into grupo_cidades_cidade (id_grupo_cidades_cidade, ativo, data_atualizacao, id_cidade, id_grupo_cidade) values (991411, 1, " + NOVO + ", 991411, 991411)",
        "insert into grupo_cidades_cidade (id_grupo_cidades_cidade, ativo, data_atualizacao, id_cidade, id_grupo_cidade) values (991412, 1, " + NOVO + ", 991412, 991411)",
        "insert into usuario (id_usuario, percentual_desc_os) values (991411, 0)",
        "insert into modelo_check_list (id_modelo_check_list, ativo, data_atualizacao, descricao, id_empresa) values (991411, 1, " + NOVO + ", 'MODELO MOBILE', 991411)",
        "insert into modelo_check_list_item (id_modelo_check_list_item, ativo, data_atualizacao, descricao, id_modelo_check_list) values (991411, 1, " + NOVO + ", 'ITEM MOBILE', 991411)",
        "insert into check_list_opcao (id_check_list_opcao, ativo, data_atualizacao, descricao, gerar_crm, obrigar_foto, obrigar_observacao, observacao, id_usuario) "
            + "values (991411, 1, " + NOVO + ", 'OPCAO MOBILE', 0, 1, 0, '-', 991411)",
        "insert into modelo_ch_list_item_opcao (id_modelo_ch_list_item_opcao, data_atualizacao, id_modelo_check_list_item, id_opcao_check_list) values (991411, " + NOVO + ", 991411, 991411)",
        "insert into tabela_preco_base_uf (id_tabela_preco_base_uf, ativo, data_atualizacao, id_tabela_preco_base, id_uf) values (991411, 1, " + NOVO + ", 991411, 991411)",
        "insert into tabela_preco_pessoa (id_tabela_preco_pessoa, data_atualizacao, id_empresa, id_pessoa, id_tabela_base) values (991411, " + NOVO + ", 991411, 991412, 991411)",
        "insert into regiao_tab_preco_dinamica (id_regiao_tab_preco_dinamica, data_atualizacao, descricao, id_grupo_cidades) values (991411, " + NOVO + ", 'REGIAO MOBILE', 991411)",
        "insert into rota_clientes (id_rota_clientes, data_atualizacao, descricao, id_empresa) values (991411, " + NOVO + ", 'ROTA MOBILE', 991411)",
        "insert into rota_clientes_item (id_rota_clientes_item, data_atualizacao, nr_sequencial, id_rota_clientes, id_unidade_fat_cliente) values (991411, " + NOVO + ", 3, 991411, 991411)",
        "insert into mensagem_mobile (id_mensagem_mobile, data_atualizacao, descricao, mensagem, id_empresa) values (991411, " + NOVO + ", 'AVISO MOBILE', 'TEXTO', 991411)",
        "insert into mensagem_mobile (id_mensagem_mobile, data_atualizacao, data_expira, descricao, id_empresa) values (991412, " + NOVO + ", '2098-01-01', 'AVISO VENCIDO', 991411)",
        "insert into grupo_usuarios_mobile (id_grupo_usuarios_mobile, data_atualizacao, descricao) values (991411, " + NOVO + ", 'GRUPO USUARIOS MOBILE')",
        "insert into tabela_precos_dinamica (id_tabela_precos_dinamica, data_atualizacao, descricao) values (991411, " + NOVO + ", 'DINAMICA MOBILE')",
        "insert into tabela_precos_dinamica_emp (id_tabela_precos_dinamica_emp, ativo, data_atualizacao, id_empresa, id_tabela_precos_dinamica) values (991411, 1, " + NOVO + ", 991411, 991411)",
        "insert into avaliador_expressoes (id_avaliador_expressoes, codigo, data_atualizacao, descricao) values (991411, 1, " + NOVO + ", 'AVALIADOR MOBILE')",
        "insert into transportador (id_trasnportador, data_atualizacao, data_cadastro, id_empresa, id_pessoa) values (991411, " + NOVO + ", current_date, 991411, 991412)",
        "insert into equipamento (id_equipamento, codigo, data_atualizacao, data_cadastro, nome, quantidade_consumo, id_empresa) "
            + "values (991411, 'EQM', " + NOVO + ", current_date, 'TRATOR MOBILE', 0, 991411)",
        "insert into fornecedor (id_fornecedor, data_atualizacao, tipo, id_empresa, id_pessoa) values (991411, " + NOVO + ", 0, 991411, 991412)",
        "insert into unidade_fat_forn (id_unidade_fat_forn, descricao, inscricao_estadual, id_endereco, id_fornecedor) values (991411, 'UNIDADE FORN', 'ISENTO', 991412, 991411)",
        "insert into empresa_dados (id_empresa_dados, aliquota_icms_simples, ativo, data_atualizacao, data_cadastro) values (991411, 0, 1, " + NOVO + ", current_date)",
        "update empresa set id_empresa_dados = 991411 where id_emp = 991411",
        "insert into ordem_compra (id_ordem_compra, data_atualizacao, data_cadastro, data_emissao, fechada, perc_frete_inf, perc_seguro_inf, valor_cofins_st, valor_pis_st, "
            + "valor_total, id_condicoes_pagamento, id_empresa, id_unidade_fat_forn) values (991411, " + NOVO + ", current_date, '2026-03-02', 0, 0, 0, 0, 0, 80, 991411, 991411, 991411)",
        "insert into contrato_locacao (id_contrato_locacao, data_atualizacao, data_cadastro, valor_total_contrato, id_empresa) values (991411, " + NOVO + ", current_date, 300, 991411)",
        "insert into contrato_locacao_bem (id_contrato_locacao_bem, data_atualizacao, valor_total, id_ativo, id_contrato_locacao) values (991411, " + NOVO + ", 150, 991411, 991411)",
        "insert into mensagem_mobile_usu (id_mensagem_mobile_usu, data_atualizacao, id_mensagem_mobile, id_usuario) values (991411, " + NOVO + ", 991411, 991411)",
        "insert into avaliador_exp_formulas (id_avaliador_exp_formulas, ativo, codigo, data_atualizacao, descricao, formula, id_avaliador_expressoes) "
            + "values (991411, 1, 1, " + NOVO + ", 'FORMULA MOBILE', 'a+b', 991411)",
        "insert into avaliador_exp_cons_var (id_avaliador_exp_cons_var, data_atualizacao, nome, tipo, valor, id_avaliador_expressoes) values (991411, " + NOVO + ", 'VAR MOBILE', 0, 2.5, 991411)",
        "insert into tabela_precos_dinamica_cond (id_tabela_precos_dinamica_cond, ativo, data_atualizacao, descricao, id_avaliador_expressoes, id_regiao_tab_preco_dinamica, "
            + "id_tabela_precos_dinamica, id_tabela_precos_base) values (991411, 1, " + NOVO + ", 'COND DINAMICA', 991411, 991411, 991411, 991411)",
        "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (991411, '2026-01-01 10:00:00', 'UMB')",
        "insert into produto (id_produto, aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, peso_unitario, "
            + "id_empresa, id_especie, id_sub_especie, id_unidade_medida) values (991411, 0, 1, " + NOVO + ", current_date, 0, 'PRODUTO MOBILE', 0, 0, 1, 991411, 991411, 991411, 991411)",
        "insert into tabela_preco_base_prod (id_tabela_preco_base_prod, ativo, data_atualizacao, perc_maximo_comissao, perc_minimo_comissao, valor_custo, valor_maximo, "
            + "valor_venda, id_produto, id_tabela_preco_base) values (991411, 1, " + NOVO + ", 0, 0, 0, 20, 12, 991411, 991411)",
        "insert into tabela_preco_pessoa_prod (id_tabela_preco_pessoa_prod, ativo, data_atualizacao, perc_bonus_rep, perc_comissao, perc_max_minoracao, perc_minoracao, "
            + "perc_reajuste, id_produto, id_tab_preco_pessoa) values (991411, 1, " + NOVO + ", 0, 3, 0, 0, 5, 991411, 991411)",
        "insert into local_check_in_out (id_local_check_in_out, data_atualizacao, descricao, distancia_limite, id_endereco) values (991411, " + NOVO + ", 'LOCAL MOBILE', 100, 991412)",
        "insert into origem_check_list (id_origem_check_list, ativo, data_atualizacao, id_local_check_inout) values (991411, 1, " + NOVO + ", 991411)",
        "insert into origem_check_list_ch_list (id_origem_check_list_ch_list, data_atualizacao, id_modelo_check_list, id_origem_check_list) values (991411, " + NOVO + ", 991411, 991411)",
        "insert into inf_adicional_produto (id_inf_adicional_produto, id_produto) values (991411, 991411)",
        "insert into inf_adicional_prod_img (id_inf_adicional_prod_img, imagem, id_inf_adicional_produto) values (991411, 'IMG', 991411)",
        "insert into modelo_ficha_tecnica (id_modelo_ficha_tecnica, data_cadastro, descricao) values (991411, current_date, 'FICHA MOBILE')",
        "insert into item_modelo_ficha_tecnica (id_item_modelo_ficha_tecnica, descricao, valor_maximo, id_modelo_ficha_tecnica) values (991411, 'COR', 0, 991411)",
        "insert into inf_adicional_prod_inf (id_inf_adicional_prod_inf, id_inf_adicional_produto, id_modelo_ficha) values (991411, 991411, 991411)",
        "insert into item_inf_adicional_prod_inf (id_item_inf_ad_prod_inf, valor, id_inf_adicional_prod_inf, id_item_modelo_ficha_tec) values (991411, 'AZUL', 991411, 991411)",
        "insert into cor (id_cor, nome) values (991411, 'AZUL MOBILE')",
        "insert into produto_grade (id_produto_grade, data_atualizacao, data_cadastro, id_empresa, id_produto) values (991411, current_timestamp, current_date, 991411, 991411)",
        "insert into grade_cor (id_grade_cor, data_atualizacao, grade_principal, qtd_grade_rateio, id_cor, id_produto_grade) values (991411, " + NOVO + ", 0, 2, 991411, 991411)",
        "insert into ativo_centro_estoque (id_ativo_centro_estoque, data_atualizacao, id_centro_estoque, id_contrato_locacao_bem, id_empresa) values (975001, " + NOVO + ", 991411, 991411, 991411)",
        "insert into item_ativo_centro_estoque (id_item_ativo_cent_est, data_atualizacao, quantidade_maxima, id_ativo_centro_estoque, id_centro_estoque, id_grade_cor) "
            + "values (975001, " + NOVO + ", 8, 975001, 991411, 991411)"
    };

    /** An item of 4 UMB at 23.75 (95 with taxes) on the open purchase order. */
    private static final String[] ITEM_ORDEM_COMPRA = {
        "insert into natureza_operacao (id_natureza_operacao, ativo, data_atualizacao, data_cadastro, descricao, entrada_saida, serie, tipo_estoque, id_empresa) "
            + "values (975001, 1, current_timestamp, current_date, 'NATUREZA 975001', 0, '1', 0, 991411)",
        "insert into item_ordem_comp_lf (id_item_ordem_comp_liv_fisc, aliquota_icms, aliquota_icms_st, aliquota_ipi, desc_padrao_icms_st, indice_alteracao_icms_st, "
            + "ind_periodo_apuracao, vr_base_calc_icms, vr_base_calc_icms_st, vr_bc_cofins, vr_bc_pis, vr_cofins, vr_cofins_st, vr_desp_aduaneira, vr_dif_aliquota, "
            + "vr_frete_externo, vr_funrural, vr_icms, vr_icms_dispensado, vr_icms_isento, vr_icms_outros, vr_icms_sem_aprov, vr_icms_st, vr_icms_tributado, "
            + "vr_imposto_importacao, vr_inss, vr_iof, vr_ipi_comercio, vr_ipi_industria, vr_ipi_isento, vr_ipi_observacao, vr_ipi_outros, vr_ipi_tributado, vr_irrf, "
            + "vr_iss, vr_lei_10833, vr_outros, vr_pis, vr_pis_st, vr_total) values (975001" + ", 0".repeat(38) + ", 95)",
        "insert into item_ordem_compra (id_item_ordem_compra, data_atualizacao, observacoes, quantidade_total, valor_unitario, id_item_ord_compra_lf, id_natureza_operacao, "
            + "id_ordem_compra, id_produto, id_unidade_medida) values (975001, " + NOVO + ", 'ITEM OC', 4, 23.75, 975001, 975001, 991411, 991411, 991411)"
    };

    /** Rows the devices receive on every sync, whatever the date. */
    private static final String[] SEMPRE = {
        "insert into natureza_operacao (id_natureza_operacao, ativo, data_atualizacao, data_cadastro, descricao, entrada_saida, serie, tipo_estoque, id_empresa) "
            + "values (991411, 1, current_timestamp, current_date, 'NATUREZA MOBILE', 1, '1', 0, 991411)",
        "insert into avaliador_exp_tab_exp (id_avaliador_exp_tab_exp, descricao) values (991411, 'TAB EXP MOBILE')",
        "insert into avaliador_exp_tab_exp_vlr (id_avaliador_exp_tab_exp_vlr, chave, descricao, id_avaliador_exp_tab_exp) values (991411, 'K', 'VALOR MOBILE', 991411)",
        "insert into nodo_mobile (id_nodo_mobile, descricao, fixo, nr_ordem, path) values (991411, 'NODO MOBILE', 0, 4, '/nodo')",
        "insert into nodo_grupo_mobile (id_nodo_grupo_mobile, liberar, id_grupo_usuarios_mobile, id_nodo_mobile) values (991411, 1, 991411, 991411)",
        "insert into opcoes_mobile (id_opcoes_mobile, horas_sincronia, mensagem, valor_limite, id_empresa) values (991411, 2, 'OPCOES MOBILE', 0, 991411)",
        "update usuario set id_pessoa = 991412 where id_usuario = 991411",
        "insert into login (login, senha, id_usuario) values ('MOBILE991411', 'S', 991411)"
    };

    /**
     * The two documents the new-client test registers; their clients get generated ids, so cleanup
     * finds them through these documents.
     */
    private static final String CNPJS_NOVOS = " in ('97500100000100', '97500200000100')";

    /**
     * Subquery of client ids reached through person and complement by one of the new documents,
     * appended after "where id_cliente" in the deletes of the clients' dependent rows and of the
     * clients themselves.
     */
    private static final String CLIENTE_NOVO = " in (select cl.id_cliente from cliente cl join pessoa p on p.id_pessoa = cl.id_pessoa join complemento co "
            + "on co.id_complemento = p.id_complemento where co.cnpj" + CNPJS_NOVOS + ")";

    /**
     * Join tail that restricts payment entries, aliased f, to orders whose device id is 986001 or
     * 986002; those orders' own ids are generated, so they are found only this way.
     */
    private static final String PEDIDO_MOBILE = " join pedido p on p.id_pedido = f.id_pedido where p.id_pedido_mobile between 986001 and 986002";

    /**
     * The cleanup of every test, dependents before the rows they reference: device orders with
     * their payments, releases and items first, then the 986001 rows, the 975001 rows, the
     * CADASTROS rows in reverse and SETUP last. Deleting absent rows does nothing, so the whole
     * list runs whatever test came before, and foreign keys set by updates are nulled before their
     * targets go.
     */
    private static final String[] CLEANUP = {
        // the order's release (a row of its own) marked, to be removed after the order
        "update liberacao_pedido_ped set liberado = 986 where id_liberacao_pedido_ped in (select id_liberacao_ped_ped from pedido where id_pedido_mobile between 986001 and 986002)",
        "delete from inf_pagamento_pedido_titulos where id_inf_pagamento_pedido in (select f.id_inf_pagamento_pedido from inf_pagamento_pedido f" + PEDIDO_MOBILE + ")",
        "delete from titulo where id_inf_pagamento_pedido in (select f.id_inf_pagamento_pedido from inf_pagamento_pedido f" + PEDIDO_MOBILE + ")",
        "delete from inf_pagamento_pedido where id_pedido in (select id_pedido from pedido where id_pedido_mobile between 986001 and 986002)",
        "delete from grade_item_pedido where id_item_pedido in (select i.id_item_pedido from item_pedido i join pedido p on p.id_pedido = i.id_pedido where p.id_pedido_mobile between 986001 and 986002)",
        "delete from item_pedido where id_pedido in (select id_pedido from pedido where id_pedido_mobile between 986001 and 986002)",
        "delete from liberacao_ped_pedido where id_pedido in (select id_pedido from pedido where id_pedido_mobile between 986001 and 986002)",
        "delete from liberacao_pedido_ped_item where id_liberacao_ped_ped in (select id_liberacao_ped_ped from pedido where id_pedido_mobile between 986001 and 986002)",
        "delete from pedido where id_pedido_mobile between 986001 and 986002",
        "delete from liberacao_pedido where id_liberacao_pedido = 986001",
        "delete from liberacao_pedido_ped where liberado = 986",
        "delete from email_pessoa where id_email_pessoa between 986001 and 986002",
        "delete from opcoes_mobile where id_opcoes_mobile = 986001",
        "delete from opcoes_financeiras where id_opcao_financeira = 986001",
        "delete from opcoes_faturamento where id_opcoes_faturamento = 986001",
        "delete from config_val_pedidos_item where id_config_val_pedidos_item = 986001",
        "delete from config_val_pedidos where id_config_val_pedidos = 986001",
        "delete from avaliador_exp_formulas where id_avaliador_exp_formulas = 986001",
        "delete from avaliador_expressoes where id_avaliador_expressoes = 986001",
        "delete from natureza_operacao where id_natureza_operacao = 986001",
        "update cliente_faturamento set id_categoria_pessoa = null where id_cliente_faturamento = 991411",
        "delete from categoria_pessoa where id_categoria_pessoa = 986001",
        "update cliente set id_plano_conta = null where id_cliente = 991411",
        "delete from plano_conta where id_plano_conta = 986001",
        "delete from business_intelligence_files where id_business_intelligence_files = 986001",
        "delete from dado_adicional_bi where id_dado_adicional_bi = 986001",
        "delete from business_intelligence where id_business_intelligence = 986001",
        "delete from business_int_cons_sql where id_business_int_cons_sql = 986001",
        "delete from servidor_email where id_servidor_email = 986001",
        "delete from modelo_email where id_modelo_email = 986001",
        "update endereco set id_cidade = null where id_endereco = 991411",
        "update uf set id_pais = null where id_uf = 991411",
        "delete from leitura_prod_ativ_it_sai where id_leitura_prod_ativos in (select id_leitura_prod_ativos from leitura_prod_ativos where id_usuario = 991411)",
        "delete from leitura_prod_ativos where id_usuario = 991411",
        "delete from lote_fabricacao where id_produto = 991411",
        "update contrato_locacao_bem set id_item_contrato_locacao = null where id_contrato_locacao_bem = 991411",
        "delete from item_contrato_locacao where id_item_contrato_locacao = 975001",
        "delete from precos_prod_maq_expressas where id_precos_prod_maq_expressas = 975001",
        "delete from unidade_fat_cliente where id_cliente" + CLIENTE_NOVO,
        "delete from cliente_financeiro where id_cliente" + CLIENTE_NOVO,
        "delete from cliente_faturamento where id_cliente" + CLIENTE_NOVO,
        "delete from cliente_ficha_financeira where id_cliente" + CLIENTE_NOVO,
        "delete from cliente where id_cliente" + CLIENTE_NOVO,
        "delete from pessoa where id_complemento in (select id_complemento from complemento where cnpj" + CNPJS_NOVOS + ")",
        "delete from complemento where cnpj" + CNPJS_NOVOS,
        "delete from endereco where logradouro = 'RUA 975001'",
        "delete from empresa_contabilidade where id_empresa_contabilidade = 975001",
        "delete from plano_conta_contabil_sped where id_plano_conta in (select id_plano_conta from plano_conta where codigo starting with '975001')",
        "delete from plano_conta where codigo starting with '975001'",
        "delete from depara_natureza_operacao_pc where id_depara_natureza_operacao_pc = 975001",
        "delete from natureza_operacao_pc where id_natureza_operacao_pc = 975001",
        "delete from plano_conta_sped where id_plano_conta_sped = 975001",
        "delete from opcoes_contabeis where id_opcoes_contabeis = 975001",
        "delete from opcoes_mobile where id_opcoes_mobile = 975001",
        "delete from dado_adicional_bi where id_dado_adicional_bi = 975001",
        "delete from business_int_form_ger where id_business_int_form_ger between 975001 and 975002",
        "delete from formato_geracao_bi where id_formato_geracao_bi between 975001 and 975002",
        "delete from business_int_grupo_usu where id_business_intel = 975001",
        "delete from business_intelligence where id_business_intelligence between 975001 and 975002",
        "delete from business_int_cons_sql where id_business_int_cons_sql = 975001",
        "delete from usuario where id_usuario = 975001",
        "delete from grupo where id_grupo = 975001",
        "delete from titulo where id_titulo between 975001 and 975003",
        "update produto set id_sub_especie = null where id_produto = 975001",
        "delete from sub_especie where id_sub_especie = 975001",
        "delete from item_ativo_centro_estoque where id_item_ativo_cent_est = 975001",
        "delete from ativo_centro_estoque where id_ativo_centro_estoque = 975001",
        "delete from contrato_loc_maq_expressas where id_contrato_loc_maq_expressas = 975001",
        "delete from item_ordem_compra where id_item_ordem_compra = 975001",
        "delete from item_ordem_comp_lf where id_item_ordem_comp_liv_fisc = 975001",
        "delete from natureza_operacao where id_natureza_operacao = 975001",
        "delete from grade_cor where id_grade_cor = 991411",
        "delete from produto_grade where id_produto_grade = 991411",
        "delete from cor where id_cor = 991411",
        "delete from item_inf_adicional_prod_inf where id_item_inf_ad_prod_inf = 991411",
        "delete from inf_adicional_prod_inf where id_inf_adicional_prod_inf = 991411",
        "delete from item_modelo_ficha_tecnica where id_item_modelo_ficha_tecnica = 991411",
        "delete from modelo_ficha_tecnica where id_modelo_ficha_tecnica = 991411",
        "delete from inf_adicional_prod_img where id_inf_adicional_prod_img = 991411",
        "delete from inf_adicional_produto where id_inf_adicional_produto = 991411",
        "delete from ordem_compra where id_ordem_compra = 991411",
        "delete from liberacao_ordem_compra where id_usuario = 991411",
        "delete from contrato_locacao_bem where id_contrato_locacao_bem = 991411",
        "delete from contrato_locacao where id_contrato_locacao = 991411",
        "delete from check_list_item where id_check_list in (select id_check_list from check_list where id_usuario = 991411)",
        "delete from check_list where id_usuario = 991411",
        "delete from login where id_usuario = 991411",
        "delete from unidade_fat_forn where id_unidade_fat_forn = 991411",
        "delete from fornecedor where id_fornecedor = 991411",
        "delete from opcoes_mobile where id_opcoes_mobile = 991411",
        "delete from nodo_grupo_mobile where id_nodo_grupo_mobile = 991411",
        "delete from nodo_mobile where id_nodo_mobile = 991411",
        "delete from avaliador_exp_tab_exp_vlr where id_avaliador_exp_tab_exp_vlr = 991411",
        "delete from avaliador_exp_tab_exp where id_avaliador_exp_tab_exp = 991411",
        "delete from natureza_operacao where id_natureza_operacao = 991411",
        "delete from origem_check_list_ch_list where id_origem_check_list_ch_list = 991411",
        "delete from origem_check_list where id_origem_check_list = 991411",
        "delete from local_check_in_out where id_local_check_in_out = 991411",
        "delete from tabela_preco_pessoa_prod where id_tabela_preco_pessoa_prod = 991411",
        "delete from tabela_preco_base_prod where id_tabela_preco_base_prod = 991411",
        "delete from produto where id_produto = 991411",
        "delete from unidade_medida where id_unidade_medida = 991411",
        "delete from tabela_precos_dinamica_cond where id_tabela_precos_dinamica_cond = 991411",
        "delete from avaliador_exp_cons_var where id_avaliador_exp_cons_var = 991411",
        "delete from avaliador_exp_formulas where id_avaliador_exp_formulas = 991411",
        "delete from mensagem_mobile_usu where id_mensagem_mobile_usu = 991411",
        "delete from equipamento where id_equipamento = 991411",
        "delete from transportador where id_trasnportador = 991411",
        "delete from avaliador_expressoes where id_avaliador_expressoes = 991411",
        "delete from tabela_precos_dinamica_emp where id_tabela_precos_dinamica_emp = 991411",
        "delete from tabela_precos_dinamica where id_tabela_precos_dinamica = 991411",
        "delete from grupo_usuarios_mobile where id_grupo_usuarios_mobile = 991411",
        "delete from mensagem_mobile where id_mensagem_mobile between 991411 and 991412",
        "delete from rota_clientes_item where id_rota_clientes_item = 991411",
        "delete from rota_clientes where id_rota_clientes = 991411",
        "delete from regiao_tab_preco_dinamica where id_regiao_tab_preco_dinamica = 991411",
        "delete from tabela_preco_pessoa where id_tabela_preco_pessoa = 991411",
        "delete from tabela_preco_base_uf where id_tabela_preco_base_uf = 991411",
        "delete from modelo_ch_list_item_opcao where id_modelo_ch_list_item_opcao = 991411",
        "delete from check_list_opcao where id_check_list_opcao = 991411",
        "delete from modelo_check_list_item where id_modelo_check_list_item = 991411",
        "delete from modelo_check_list where id_modelo_check_list = 991411",
        "delete from usuario where id_usuario = 991411",
        "delete from grupo_cidades_cidade where id_grupo_cidades_cidade between 991411 and 991412",
        "delete from grupo_cidades where id_grupo_cidades = 991411",
        "delete from cidade where id_cidade = 991412",
        "delete from centro_estoque where id_centro_estoque = 991411",
        "delete from tipo_checkinout_visita where id_tipo_checkinout_visita = 991411",
        "delete from meio_pagamento where id_meio_pagamento = 991411",
        "delete from sub_especie where id_sub_especie = 991411",
        "delete from especie where id_especie = 991411",
        "delete from situacao_pedidos where id_situacao_pedidos = 991411",
        "delete from condicoes_pagamento where id_condicoes_pagamento = 991411",
        "delete from tipo_frete where id_tipo_frete = 991411",
        "delete from pais where id_pais = 991411",
        "delete from unidade_fat_cliente where id_unidade_fat_cliente = 991411",
        "delete from cliente_financeiro where id_cliente_financeiro = 991411",
        "delete from cliente_faturamento where id_cliente_faturamento = 991411",
        "delete from cliente where id_cliente = 991411",
        "delete from pessoa where id_pessoa = 991412",
        "delete from endereco where id_endereco = 991412",
        "delete from complemento where id_complemento = 991412",
        "delete from cidade where id_cidade = 991411",
        "delete from uf where id_uf = 991411",
        "delete from tabela_preco_base where id_tabela_preco_base between 991411 and 991413",
        "delete from empresa where id_emp = 991411",
        "delete from pessoa where id_pessoa = 991411",
        "delete from endereco where id_endereco = 991411",
        "delete from complemento where id_complemento = 991411",
        "delete from empresa_dados where id_empresa_dados = 991411"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleaning first lets a run start on a database that still holds rows from one that ended
        // without cleanup.
        sql(CLEANUP);
        // Also clears the ServiceSaldoEstProprioTest cleanup statements naFaixa selects with
        // "97500", since the stock test loads that test's SETUP the same way.
        sql(naFaixa(ServiceSaldoEstProprioTest.CLEANUP, "97500"));
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        // The same two cleanups as before the test, in the same order.
        sql(CLEANUP);
        sql(naFaixa(ServiceSaldoEstProprioTest.CLEANUP, "97500"));
    }

    @Test
    void priceTablesChangedSinceTheLastSyncAreSentInPages() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        // GregorianCalendar counts months from 0, so 11 is December: the cut-off falls after
        // current_timestamp and the older fixture stamps and before the far-future ones.
        request.setAttribute("lastSinc", new GregorianCalendar(2098, 11, 31).getTimeInMillis());
        // Tables 991411 and 991412 have stamps past the cut-off; 991413, stamped earlier, is not
        // counted.
        assertEquals(2, new ServiceMentorMobileSinc().execute(request, ServiceMentorMobileSinc.ROW_COUNT_TABELA_PRECO_BASE));

        // A page from row 0 with end 10 covers both changed tables.
        request.setAttribute("registroInicial", 0);
        request.setAttribute("registroFinal", 10);
        List<TabelaPrecoBaseLocal> todas = (List<TabelaPrecoBaseLocal>) new ServiceMentorMobileSinc().execute(request, ServiceMentorMobileSinc.FIND_TABELA_PRECO_BASE);
        assertEquals(2, todas.size());
        // Tables arrive in id order, 991411 first.
        assertEquals((Long) 991411L, todas.get(0).getIdentificador());
        assertEquals("TABELA MOBILE A", todas.get(0).getDescricao());
        assertEquals((Long) 991411L, todas.get(0).getIdEmpresa());
        // Dates travel as epoch milliseconds; the initial date equals local midnight of its day,
        // month 0 being January.
        assertEquals((Long) new GregorianCalendar(2026, 0, 1).getTimeInMillis(), todas.get(0).getDataInicial());

        // Start 1 with end 1 skips the first changed table and returns one row, table 991412.
        request.setAttribute("registroInicial", 1);
        request.setAttribute("registroFinal", 1);
        List<TabelaPrecoBaseLocal> pagina = (List<TabelaPrecoBaseLocal>) new ServiceMentorMobileSinc().execute(request, ServiceMentorMobileSinc.FIND_TABELA_PRECO_BASE);
        assertEquals(1, pagina.size());
        assertEquals((Long) 991412L, pagina.get(0).getIdentificador());
    }

    @Test
    void clientsChangedSinceTheLastSyncAreSentWithAddressAndCredit() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("lastSinc", new GregorianCalendar(2098, 11, 31).getTimeInMillis());
        // Only client 991411 carries a stamp past the cut-off; its person, address and financial
        // rows are older but still travel with it.
        assertEquals(1, new ServiceMentorMobileSinc().execute(request, ServiceMentorMobileSinc.ROW_COUNT_CLIENTE));
        request.setAttribute("registroInicial", 0);
        request.setAttribute("registroFinal", 10);
        List<ClienteLocal> clientes = (List<ClienteLocal>) new ServiceMentorMobileSinc().execute(request, ServiceMentorMobileSinc.FIND_DATA_CLIENTE);
        assertEquals(1, clientes.size());
        ClienteLocal c = clientes.get(0);
        assertEquals((Long) 991411L, c.getIdClienteMentor());
        assertEquals("CLIENTE MOBILE", c.getNome());
        assertEquals("11222333000181", c.getCnpj());
        assertEquals("RUA MOBILE", c.getEndereco());
        assertEquals((Long) 991411L, c.getIdCidade());
        // The credit limit is the 500 from cliente_financeiro.
        assertEquals(500.0, c.getLimiteCredito(), 0.0001);
        // No release date is stored, and it arrives as 0 rather than null.
        assertEquals(0L, c.getDataLiberacao());

        // Month 0 is January, so this cut-off lies after the client's stamp and nothing is
        // counted.
        request.setAttribute("lastSinc", new GregorianCalendar(2099, 0, 2).getTimeInMillis());
        assertEquals(0, new ServiceMentorMobileSinc().execute(request, ServiceMentorMobileSinc.ROW_COUNT_CLIENTE));
    }

    @Test
    void orderOfACompanyWithoutBillingOptionsIsRefused() {
        PedidoLocal ped = new PedidoLocal();
        ped.setIdentificador(991411L);
        ped.setUsuario(1);
        // Company 991411 has no opcoes_faturamento in SETUP; an empty item list is enough to reach
        // the refusal.
        ped.setEmpresa(991411);
        ped.setItensPedido(new LinkedList<>());
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("pedidos", List.of(ped));
        ExceptionService ex = assertThrows(ExceptionService.class,
                () -> new ServiceMentorMobileSinc().execute(request, ServiceMentorMobileSinc.SINCRONIZA_PEDIDOS));
        // The message names the company by its person's name.
        assertTrue(ex.getMessage().contains("opcoes de faturamento para a empresa EMPRESA MOBILE"), ex.getMessage());
    }

    @Test
    void lookupRowsChangedSinceTheLastSyncAreCountedAndSent() throws Exception {
        // CADASTROS stamps each lookup row with NOVO, so every count and page pair below must
        // report exactly those rows, each mapped to the text the device gets.
        sql(CADASTROS);
        sinc(S.ROW_COUNT_UNIDADES_FEDERATIVAS, S.FIND_UNIDADES_FEDERATIVAS, (UnidadeFederativaLocal l) -> l.getIdentificador() + " " + l.getSigla(), "991411 ZM");
        // City 991412 has an older stamp and is left out here, though it belongs to the city group
        // checked below.
        sinc(S.ROW_COUNT_CIDADE, S.FIND_DATA_CIDADE, (CidadeLocal l) -> l.getIdentificador() + " " + l.getDescricao() + " " + l.getIdUF(), "991411 CIDADE MOBILE 991411");
        // Billing unit 991411 keeps its older SETUP stamp, yet it is counted and sent.
        sinc(S.ROW_COUNT_UNIDADE_FAT_CLIENTE, S.FIND_DATA_UNIDADE_FAT_CLIENTE, (UnidadeFatClienteLocal l) -> l.getIdentificador() + " " + l.getNome() + " " + l.getIdCliente(),
                "991411 UNIDADE MOBILE 991411");
        sinc(S.ROW_COUNT_PAIS, S.FIND_PAIS, (PaisLocal l) -> l.getIdentificador() + " " + l.getPais(), "991411 PAIS MOBILE");
        sinc(S.ROW_COUNT_TIPO_FRETE, S.FIND_DATA_TIPO_FRETE, (TipoFreteLocal l) -> l.getNome() + " " + l.getPercFrete(), "FRETE MOBILE 5.0");
        sinc(S.ROW_COUNT_CONDICOES_PAGAMENTO, S.FIND_DATA_CONDICOES_PAGAMENTO, (CondicoesPagLocal l) -> l.getNome() + " " + l.getNumeroParcelas() + " " + l.getNumeroDiasVencimento(),
                "COND MOBILE 2 30");
        sinc(S.ROW_COUNT_SITUACOES_PEDIDO, S.FIND_SITUACOES_PEDIDO, (SituacaoPedidosLocal l) -> l.getDescricao(), "SITUACAO MOBILE");
        sinc(S.ROW_COUNT_ESPECIE, S.FIND_DATA_ESPECIE, (EspecieLocal l) -> l.getDescricao(), "ESPECIE MOBILE");
        sinc(S.ROW_COUNT_SUB_ESPECIE, S.FIND_DATA_SUB_ESPECIE, (SubespecieLocal l) -> l.getDescricao() + " " + l.getIdEspecie(), "SUB MOBILE 991411");
        sinc(S.ROW_COUNT_MEIO_PAGAMENTO, S.FIND_DATA_MEIO_PAGAMENTO, (MeioPagamentoLocal l) -> l.getDescricao(), "MEIO MOBILE");
        sinc(S.ROW_COUNT_ROTA_TIPO_CHECKIN_OUT_VISITA, S.FIND_DATA_TIPO_CHECKIN_OUT_VISITA, (TipoCheckInOutVisitaLocal l) -> l.getDescricao(), "VISITA MOBILE");
        sinc(S.ROW_COUNT_CENTRO_ESTOQUE, S.FIND_DATA_CENTRO_ESTOQUE, (CentroEstoqueLocal l) -> l.getCodigo() + " " + l.getDescricao() + " " + l.getIdEmpresa(), "CEM CENTRO MOBILE 991411");
        sinc(S.ROW_COUNT_GRUPO_CIDADES, S.FIND_DATA_GRUPO_CIDADES, (GrupoCidadesLocal l) -> l.getDescricao(), "GRUPO MOBILE");
        // Both group links carry NOVO, so each city of the group arrives, in id order.
        sinc(S.ROW_COUNT_GRUPO_CIDADES_CIDADE, S.FIND_DATA_GRUPO_CIDADES_CIDADE, (GrupoCidadesCidadeLocal l) -> l.getIdGrupoCidades() + " " + l.getIdCidade(),
                "991411 991411", "991411 991412");
        sinc(S.ROW_COUNT_MODELO_CHECK_LIST, S.FIND_DATA_MODELO_CHECK_LIST, (ModeloCheckListLocal l) -> l.getDescricao(), "MODELO MOBILE");
        sinc(S.ROW_COUNT_MODELO_CHECK_LIST_ITEM, S.FIND_DATA_MODELO_CHECK_LIST_ITEM, (ModeloCheckListItemLocal l) -> l.getDescricao() + " " + l.getIdModeloCheckList(), "ITEM MOBILE 991411");
        sinc(S.ROW_COUNT_CHECK_LIST_OPCAO, S.FIND_DATA_CHECK_LIST_OPCAO, (CheckListOpcaoLocal l) -> l.getDescricao() + " " + l.getObrigarFoto(), "OPCAO MOBILE 1");
        sinc(S.ROW_COUNT_MODELO_CHECK_LIST_ITEM_OP, S.FIND_DATA_MODELO_CHECK_LIST_ITEM_OP, (ModeloCheckListItemOpcaoLocal l) -> l.getIdItemCheckList() + " " + l.getIdOpcaoCheckList(),
                "991411 991411");
        sinc(S.ROW_COUNT_TABELA_PRECO_BASE_UF, S.FIND_TABELA_PRECO_BASE_UF, (TabelaPrecoBaseUFLocal l) -> l.getIdTabelaPrecoBase() + " " + l.getIdUnidadeFederativa(), "991411 991411");
        sinc(S.ROW_COUNT_TABELA_PRECO_PESSOA, S.FIND_TABELA_PRECO_PESSOA, (TabelaPrecoPessoaLocal l) -> l.getIdPessoa() + " " + l.getIdTabelaPrecosBase(), "991412 991411");
        sinc(S.ROW_COUNT_REGIAO_TAB_PRECO_DINAMICA, S.FIND_DATA_REGIAO_TAB_PRECO_DINAMICA, (RegiaoTabPrecoDinamicaLocal l) -> l.getDescricao() + " " + l.getIdGrupoCidades(),
                "REGIAO MOBILE 991411");
        // No representative is set on the route, so the mapped text reads null.
        sinc(S.ROW_COUNT_ROTA_CLIENTES, S.FIND_DATA_ROTA_CLIENTES, (RotaClienteLocal l) -> l.getDescricao() + " " + l.getIdRepresentante(), "ROTA MOBILE null");
        sinc(S.ROW_COUNT_ROTA_CLIENTES_ITEM, S.FIND_DATA_ROTA_CLIENTES_ITEM, (RotaClienteItemLocal l) -> l.getIdRotaCliente() + " " + l.getNrSequencial() + " " + l.getIdUnidadeFatCliente(),
                "991411 3 991411");
        // Message 991412, the one with data_expira, is in neither the count nor the page.
        sinc(S.ROW_COUNT_MENSAGENS_MOBILE, S.FIND_MENSAGENS_MOBILE, (MensagemMobileLocal l) -> l.getDescricao() + " " + l.getMensagem(), "AVISO MOBILE TEXTO");
        sinc(S.ROW_COUNT_GRUPO_MOBILE, S.FIND_GRUPO_MOBILE, (GrupoUsuariosMobileLocal l) -> l.getDescricao(), "GRUPO USUARIOS MOBILE");
        sinc(S.ROW_COUNT_TABELA_PRECOS_DINAMICA, S.FIND_DATA_TABELA_PRECOS_DINAMICA, (TabelaPrecosDinamicaLocal l) -> l.getDescricao(), "DINAMICA MOBILE");
        sinc(S.ROW_COUNT_TABELA_PRECOS_DINAMICA_EMP, S.FIND_DATA_TABELA_PRECOS_DINAMICA_EMP, (TabelaPrecosDinamicaEmpLocal l) -> l.getIdTabelaPrecosDinamica() + " " + l.getIdEmpresa(),
                "991411 991411");
        sinc(S.ROW_COUNT_AVALIADOR_EXPRESSOES, S.FIND_DATA_AVALIADOR_EXPRESSOES, (AvaliadorExpressoesLocal l) -> l.getDescricao(), "AVALIADOR MOBILE");
        // The carrier takes its name from person 991412, shared with the client; the supplier
        // below uses the same person and its complement's CNPJ.
        sinc(S.ROW_COUNT_TRANSPORTADOR, S.FIND_DATA_TRANSPORTADOR, (TransportadorLocal l) -> l.getIdentificador() + " " + l.getNome(), "991411 CLIENTE MOBILE");
        sinc(S.ROW_COUNT_ATIVOS, S.FIND_DATA_ATIVOS, (AtivosLocal l) -> l.getCodigo() + " " + l.getDescricao() + " " + l.getIdEmpresa(), "EQM TRATOR MOBILE 991411");
        sinc(S.ROW_COUNT_MENSAGEM_MOBILE_USU, S.FIND_DATA_MENSAGEM_MOBILE_USU, (MensagemMobileUsuLocal l) -> l.getIdentificadorMensagem() + " " + l.getIdUsuario(), "991411 991411");
        sinc(S.ROW_COUNT_AVALIADOR_EXPRESSOES_FORMULAS, S.FIND_DATA_AVALIADOR_EXPRESSOES_FORMULAS, (AvaliadorExpFormulasLocal l) -> l.getDescricao() + " " + l.getFormula(),
                "FORMULA MOBILE a+b");
        sinc(S.ROW_COUNT_AVALIADOR_EXP_CONST_VAR, S.FIND_DATA_AVALIADOR_EXP_CONST_VAR, (AvaliadorExpConstVarLocal l) -> l.getNome() + " " + l.getValor(), "VAR MOBILE 2.5");
        // No person is set on the condition, so its idPessoa reads null.
        sinc(S.ROW_COUNT_TABELA_PRECOS_DINAMICA_COND, S.FIND_DATA_TABELA_PRECOS_DINAMICA_COND, (TabelaPrecosDinamicaCondLocal l) -> l.getDescricao() + " " + l.getIdTabelaPrecoBase()
                + " " + l.getIdRegiaoTabPrecoDinamica() + " " + l.getIdPessoa(), "COND DINAMICA 991411 991411 null");
        // The unit abbreviation comes from unidade_medida 991411, whose own stamp is older than
        // the cut-off.
        sinc(S.ROW_COUNT_PRODUTOS, S.FIND_DATA_PRODUTOS, (ProdutoLocal l) -> l.getNome() + " " + l.getSiglaUN() + " " + l.getIdSubespecie(), "PRODUTO MOBILE UMB 991411");
        // The grade's description is its colour's name, and the rateio quantity 2 arrives as a
        // double.
        sinc(S.ROW_COUNT_GRADE_PRODUTOS, S.FIND_DATA_GRADE_PRODUTOS, (GradeProdutoLocal l) -> l.getIdProduto() + " " + l.getDescricao() + " " + l.getQtdGradeRateio(),
                "991411 AZUL MOBILE 2.0");
        // valorSugerido carries valor_venda 12 and valorMaximo carries valor_maximo 20.
        sinc(S.ROW_COUNT_TABELA_PRECO_BASE_PRODUTO, S.FIND_TABELA_PRECO_BASE_PRODUTO, (TabelaPrecoBaseProdLocal l) -> l.getIdProduto() + " " + l.getValorSugerido() + " "
                + l.getValorMaximo(), "991411 12.0 20.0");
        // Reajuste 5 and commission 3 from tabela_preco_pessoa_prod.
        sinc(S.ROW_COUNT_TABELA_PRECO_PESSOA_PROD, S.FIND_TABELA_PRECO_PESSOA_PROD, (TabelaPrecoPessoaProdLocal l) -> l.getIdTabelaPrecoPessoa() + " " + l.getPercReajuste() + " "
                + l.getPercComisao(), "991411 5.0 3.0");
        // The check-in place takes street and city from address 991412.
        sinc(S.ROW_COUNT_LOCAL_CHECK_INOUT, S.FIND_DATA_LOCAL_CHECK_INOUT, (LocalCheckinoutLocal l) -> l.getDescricao() + " " + l.getLogradouro() + " " + l.getIdCidade(),
                "LOCAL MOBILE RUA MOBILE 991411");
        sinc(S.ROW_COUNT_ORIGEM_CHECK_LIST, S.FIND_DATA_ORIGEM_CHECK_LIST, (OrigemCheckListLocal l) -> l.getIdentificador() + " " + l.getIdLocalCheckinout(), "991411 991411");
        sinc(S.ROW_COUNT_FORNECEDOR, S.FIND_FORNECEDORES, (FornecedorLocal l) -> l.getIdFornecedorMentor() + " " + l.getNome() + " " + l.getCnpj(), "991411 CLIENTE MOBILE 11222333000181");
        sinc(S.ROW_COUNT_UNIDADE_FAT_FORNECEDOR, S.FIND_UNIDADE_FAT_FORNECEDORES, (UnidadeFatFornecedorLocal l) -> l.getNome() + " " + l.getIdCidadeUnidadeFat(), "UNIDADE FORN 991411");
        // The company is sent under its person's name; of its rows, empresa_dados 991411 carries
        // NOVO.
        sinc(S.ROW_COUNT_EMPRESAS, S.FIND_EMPRESAS, (EmpresaLocal l) -> l.getIdentificador() + " " + l.getNome(), "991411 EMPRESA MOBILE");
        // A paging request plus the product whose technical sheet and image CADASTROS stored.
        CoreRequestContext request = pagina();
        request.setAttribute("idProduto", 991411L);
        // Each sheet row is a map of DESCRICAO, from the model item, and VALOR, from the product's
        // entry; Map equality ignores key order.
        assertEquals(List.of(Map.of("DESCRICAO", "COR", "VALOR", "AZUL")), new ServiceMentorMobileSinc().execute(request, S.FIND_FICHA_TECNICA_PRODUTO));
        // The image column arrives as bytes under IMAGEM; 'IMG' is ASCII, so the platform charset
        // decodes it unchanged.
        assertEquals("IMG", new String((byte[]) ((Map) ((List) new ServiceMentorMobileSinc().execute(request, S.FIND_IMAGENS_PRODUTO)).get(0)).get("IMAGEM")));
        // Contracts are counted but not sent; their assets are sent but not counted.
        assertEquals(1, new ServiceMentorMobileSinc().execute(request, S.ROW_COUNT_CONTRATO_LOCACAO));
        assertEquals(List.of(), new ServiceMentorMobileSinc().execute(request, S.FIND_DATA_CONTRATO_LOCACAO));
        assertEquals(0, new ServiceMentorMobileSinc().execute(request, S.ROW_COUNT_CONTRATO_LOCACAO_BEM));
        // Contract asset 991411 is sent though its count is 0, so its page is read directly and
        // not through sinc.
        ContratoLocacaoBemLocal bem = (ContratoLocacaoBemLocal) ((List) new ServiceMentorMobileSinc().execute(request, S.FIND_DATA_CONTRATO_LOCACAO_BEM)).get(0);
        assertEquals("991411 991411 150.0", bem.getIdAtivo() + " " + bem.getIdContrato() + " " + bem.getValorTotal());
        // The centre asset links asset 991411 and contract 991411; its product comes through
        // grade_cor 991411 and produto_grade to product 991411, and 8 is the item's
        // quantidade_maxima.
        sinc(S.ROW_COUNT_ATIVO_CENTRO_ESTOQUE, S.FIND_DATA_ATIVO_CENTRO_ESTOQUE, (AtivosCentroEstoqueLocal l) -> l.getIdentificador() + " " + l.getIdAtivo() + " "
                + l.getIdContratoLocacao() + " " + l.getIdProduto() + " " + l.getQuantidadeMaxima(), "975001 991411 991411 991411 8.0");
        sinc(S.ROW_COUNT_ORIGEM_CHECK_LIST_CH_LIST, S.FIND_DATA_ORIGEM_CHECK_LIST_CH_LIST, (OrigemCheckListChListLocal l) -> l.getIdModeloCheckList() + " " + l.getIdOrigemCheckList(),
                "991411 991411");
    }

    @Test
    void rowsSentOnEverySyncIncludeTheStoredOnes() throws Exception {
        // SEMPRE refers to rows CADASTROS creates, such as user 991411 and mobile user group
        // 991411, so CADASTROS must run first.
        sql(CADASTROS);
        // Each row holds the count job, the page job, a mapper cast to Function so the lambda has
        // a target type, and the text one new row must map to.
        Object[][] jobs = {
            {S.ROW_COUNT_NATUREZA_OPERACAO, S.FIND_DATA_NATUREZA_OPERACAO, (Function<NaturezaOperacaoLocal, Object>) l -> l.getIdentificador() + " " + l.getNome(), "991411 NATUREZA MOBILE"},
            {S.ROW_COUNT_AVALIADOR_EXP_TAB_EXP, S.FIND_DATA_AVALIADOR_EXP_TAB_EXP, (Function<AvaliadorExpTabExpLocal, Object>) l -> l.getIdentificador() + " " + l.getDescricao(),
                "991411 TAB EXP MOBILE"},
            {S.ROW_COUNT_AVALIADOR_EXP_TAB_EXP_VALOR, S.FIND_DATA_AVALIADOR_EXP_TAB_EXP_VALOR, (Function<AvaliadorExpTabExpValorLocal, Object>) l -> l.getIdentificador() + " "
                + l.getDescricao() + " " + l.getChave(), "991411 VALOR MOBILE K"},
            {S.ROW_COUNT_NODO_GRUPO_MOBILE, S.FIND_NODO_GRUPO_MOBILE, (Function<NodoGrupoMobileLocal, Object>) l -> l.getIdentificador() + " " + l.getDescricao() + " "
                + l.getIdentificadorGrupo() + " " + l.getPath() + " " + l.getNrOrdem(), "991411 NODO MOBILE 991411 /nodo 4"},
            {S.ROW_COUNT_OPCOES_MOBILE, S.FIND_OPCOES_MOBILE, (Function<OpcoesMobileLocal, Object>) l -> l.getIdentificador() + " " + l.getIdEmpresa() + " " + l.getMensagem(),
                "991411 991411 OPCOES MOBILE"},
            {S.ROW_COUNT_USUARIO, S.FIND_DATA_USUARIO, (Function<UsuarioLocal, Object>) l -> l.getIdentificador() + " " + l.getNome() + " " + l.getLogin(), "991411 CLIENTE MOBILE MOBILE991411"}};
        CoreRequestContext request = new CoreRequestContext();
        // Same cut-off as pagina, but the end 100000 lets one page hold the whole table, since
        // these jobs also return rows stored outside this test.
        request.setAttribute("lastSinc", new GregorianCalendar(2098, 11, 31).getTimeInMillis());
        request.setAttribute("registroInicial", 0);
        request.setAttribute("registroFinal", 100000);
        int[] antes = new int[jobs.length];
        for (int i = 0; i < jobs.length; i++) {
            // Baseline counts taken before SEMPRE, since rows already in the database are returned
            // as well.
            antes[i] = (Integer) new ServiceMentorMobileSinc().execute(request, (String) jobs[i][0]);
        }
        // The new rows carry current_timestamp or no stamp at all, both earlier than the cut-off,
        // so a count that rises by one shows these jobs do not filter by lastSinc.
        sql(SEMPRE);
        for (int i = 0; i < jobs.length; i++) {
            // The job name is the failure message, so a mismatch names its job.
            assertEquals(antes[i] + 1, new ServiceMentorMobileSinc().execute(request, (String) jobs[i][0]), (String) jobs[i][0]);
            List l = (List) new ServiceMentorMobileSinc().execute(request, (String) jobs[i][1]);
            assertEquals(antes[i] + 1, l.size(), (String) jobs[i][1]);
            // contains rather than equality, because the page also holds the earlier rows.
            assertTrue(l.stream().map((Function) jobs[i][2]).map(String::valueOf).toList().contains(jobs[i][3]), (String) jobs[i][1]);
        }
    }

    @Test
    void checklistFilledOnTheDeviceIsStoredOnceWithItsItemPhoto() throws Exception {
        // The checklist refers to model, item, option and origin rows from CADASTROS and to user
        // 991411.
        sql(CADASTROS);
        CheckListItemLocal item = new CheckListItemLocal();
        item.setIdModeloCheckListItem(991411L);
        item.setIdModeloCheckListItOpcao(991411L);
        // Device ids are 77 for the checklist and 78 for its item; the photo below names the item
        // by 78, not by a stored id.
        item.setIdMobile(78L);
        CheckListLocal ch = new CheckListLocal();
        ch.setIdMobile(BigInteger.valueOf(77));
        ch.setIdUsuario(991411L);
        ch.setIdEmpresa(991411L);
        ch.setIdModeloCheckList(991411L);
        ch.setIdOrigemCheckList(991411L);
        ch.setDataHoraCheckList(new GregorianCalendar(2026, 2, 2).getTimeInMillis());
        ch.setItensCheckList(List.of(item));
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("checkList", List.of(ch));
        // The reply echoes device id 77 and gives the stored id.
        PackObjectsSinc enviado = (PackObjectsSinc) ((List) new ServiceMentorMobileSinc().execute(request, S.SINCRONIZA_CHECK_LIST)).get(0);
        assertEquals(77L, enviado.getIdObjectMobile());
        // Sending the same checklist again yields the same stored id, so the device id is matched
        // instead of a second checklist being stored.
        assertEquals(enviado.getIdObjectMentor(), ((PackObjectsSinc) ((List) new ServiceMentorMobileSinc().execute(request, S.SINCRONIZA_CHECK_LIST)).get(0)).getIdObjectMentor());

        CheckListItemFotoLocal foto = new CheckListItemFotoLocal();
        foto.setIdMobile(79L);
        foto.setIdCheckListItem(78L);
        foto.setIdUsuario(991411L);
        foto.setFoto("FOTO MOBILE");
        request.setAttribute("itensCheckListFoto", List.of(foto));
        Long idFoto = ((PackObjectsSinc) ((List) new ServiceMentorMobileSinc().execute(request, S.SINCRONIZA_CHECK_LIST_ITEM_FOTO)).get(0)).getIdObjectMentor();
        // The photo is kept in BinaryDatabase, outside the tables CLEANUP covers, and is found by
        // the stored id the sync returned.
        ArqFotosItemCheckList salva = BinaryDatabase.get().findFirst(ArqFotosItemCheckList.class, "from ArqFotosItemCheckList where idArquivamentoDoc = :id", "id", idFoto);
        // Deleted before the assertions, so the photo row goes even when an assertion fails.
        BinaryDatabase.get().execute(s -> s.createQuery("delete from ArqFotosItemCheckList where idArquivamentoDoc = :id").setParameter("id", idFoto).executeUpdate());
        assertEquals("FOTO MOBILE", salva.getConteudoArquivo());
        assertEquals(BigInteger.valueOf(79), salva.getIdMobile());
    }

    @Test
    void purchaseOrderIsSentUntilTheDeviceReleasesIt() throws Exception {
        sql(CADASTROS);
        // The order comes from CADASTROS; its item, with its own natureza 975001 and tax row, from
        // ITEM_ORDEM_COMPRA.
        sql(ITEM_ORDEM_COMPRA);
        // 4 units at 23.75 make 95, equal to vr_total on the item's tax row, so the expected total
        // holds from either source.
        sinc(S.ROW_COUNT_ITEM_ORDEM_COMPRA, S.FIND_DATA_ITEM_ORDEM_COMPRA, (ItemOrdemCompraLocal l) -> l.getIdentificador() + " " + l.getObservacoes() + " "
                + l.getIdProduto() + " " + l.getQuantidadeTotal() + " " + l.getUnidadeMedida() + " " + l.getValorTotal(), "975001 ITEM OC 991411 4.0 UMB 95.0");
        // Order 991411 is sent with its own valor_total 80 and supplier unit 991411.
        sinc(S.ROW_COUNT_ORDEM_COMPRA, S.FIND_ORDENS_COMPRA, (OrdemCompraLocal l) -> l.getIdentificador() + " " + l.getValorTotal() + " " + l.getIdUnidadeFatFornecedor(),
                "991411 80.0 991411");
        OrdemCompraLibLocal oc = new OrdemCompraLibLocal();
        // The device releases order 991411 under its own id 55.
        oc.setIdentificadorOCMentor(991411L);
        LiberacaoOrdemCompraLocal lib = new LiberacaoOrdemCompraLocal();
        lib.setIdentificadorMobile(55L);
        lib.setDataLiberacao(new GregorianCalendar(2026, 2, 3).getTimeInMillis());
        lib.setIdEmpresa(991411L);
        lib.setIdUsuarioLiberacao(991411L);
        lib.setOrdensCompra(List.of(oc));
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("liberacoes", List.of(lib));
        PackObjectsSinc pack = (PackObjectsSinc) ((List) new ServiceMentorMobileSinc().execute(request, S.SINCRONIZA_LIBERACOES_OC)).get(0);
        assertEquals(55L, pack.getIdObjectMobile());
        assertTrue(pack.getIdObjectMentor() != null);
        // No expected rows: once released, the order counts as 0 and its page is empty.
        sinc(S.ROW_COUNT_ORDEM_COMPRA, S.FIND_ORDENS_COMPRA, (OrdemCompraLocal l) -> l.getIdentificador());
        // Its item is no longer sent either.
        assertEquals(List.of(), new ServiceMentorMobileSinc().execute(pagina(), S.FIND_DATA_ITEM_ORDEM_COMPRA));
    }

    @Test
    void clientStatisticsSumTheOpenAndTheOverdueReceivables() throws Exception {
        CoreRequestContext request = pagina();
        // registroFinal 100000 lets the page hold every client with an open balance, so its size
        // can be set against the count job.
        request.setAttribute("registroFinal", 100000);
        // Template for titles of person 991412 taking id suffix, due date, pag_rec and value; ids
        // 975001 to 975003 are the ones CLEANUP deletes.
        String titulo = "insert into titulo (id_titulo, data_atualizacao, data_cadastro, data_emissao, data_vencimento, pag_rec, provisao, valor, id_empresa, id_pessoa) "
                + "values (9750%s, current_timestamp, current_date, '2026-01-02', '%s', %s, 0, %s, 991411, 991412)";
        // Title 01 (100) is past due and 02 (50) falls due later, both pag_rec 1; title 03 (30)
        // has pag_rec 0.
        sql(new String[] {String.format(titulo, "01", "2026-02-01", 1, 100), String.format(titulo, "02", "2099-01-01", 1, 50),
            String.format(titulo, "03", "2026-02-01", 0, 30)});
        // one row per person with an open balance (other tests' titles may be stored too)
        List<EstatisticasClienteLocal> l = (List<EstatisticasClienteLocal>) new ServiceMentorMobileSinc().execute(request, S.FIND_ESTATISTICAS_CLIENTE);
        // Count and page agree on the number of clients.
        assertEquals(l.size(), new ServiceMentorMobileSinc().execute(request, S.ROW_COUNT_ESTATISTICAS_CLIENTE));
        // Matched by 991412, the person the titles were stored under.
        EstatisticasClienteLocal e = l.stream().filter(c -> c.getIdCliente() == 991412L).findFirst().get();
        // Open balance 150 = 100 + 50 from the two pag_rec 1 titles; the overdue 100 is the one
        // title past its due date; the pag_rec 0 title is in neither sum.
        assertEquals("150.0 100.0", e.getSaldoAberto() + " " + e.getSaldoDevedor());
    }

    @Test
    void stockIsSentPerStockCentreOrAsTheCompanysAvailableStock() throws Exception {
        String[] movimentos = naFaixa(ServiceSaldoEstProprioTest.SETUP, "97500");
        // The saldo test's SETUP, taken through naFaixa with "97500", without its last statement.
        sql(Arrays.copyOf(movimentos, movimentos.length - 1));
        // the company's stock is read from the centres of availability 0; a centre is read whatever its availability
        sql(new String[] {"insert into sub_especie (id_sub_especie, data_atualizacao, data_cadastro, nome, id_especie) values (975001, current_timestamp, current_date, 'SUB 975001', 975001)",
            "update produto set id_sub_especie = 975001 where id_produto = 975001", "update centro_estoque set tipo_disponibilidade = 0 where id_centro_estoque = 975001"});
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("idEmpresa", 975001L);
        request.setAttribute("idCentroEstoque", 975001L);
        // The two query types read the stock as the comment above says; the centre requested is
        // also the only one of availability 0, so both must give the same single line.
        for (short tipo : new short[] {0, 2}) {
            request.setAttribute("tipoConsultaEstoque", tipo);
            List<EstoqueLocal> l = (List<EstoqueLocal>) new ServiceMentorMobileSinc().execute(request, S.FIND_DATA_ESTOQUE);
            // Grade, product, quantity 6 and value 30 come from the saldo fixture's movements.
            assertEquals(List.of("975001 975001 6.0 30.0"), l.stream().map(e -> e.getIdGradeCor() + " " + e.getIdProduto() + " " + e.getQuantidade() + " " + e.getValorEstoque())
                    .toList(), "tipo " + tipo);
        }
    }

    @Test
    void businessIntelligencesOfTheUsersGroupsAreSentWithParametersAndFormats() throws Exception {
        // User 975001 belongs to group 975001, to which only BI 975001 is granted; BI 975002 has
        // no group. The query binds :CHAVE from the BI's parameter and selects from rdb$database,
        // Firebird's one-row table, so it yields a single row.
        sql(new String[] {"insert into grupo (id_grupo, descricao) values (975001, 'GRUPO 975001')",
            "insert into usuario (id_usuario, percentual_desc_os, id_grupo) values (975001, 0, 975001)",
            "insert into business_int_cons_sql (id_business_int_cons_sql, nome, query) values (975001, 'CONSULTA', "
                + "'select cast(:CHAVE as varchar(20)) as valor, 2 as qtd from rdb$database')",
            "insert into business_intelligence (id_business_intelligence, descricao, observacao, tipo_bi, id_business_int_cons_sql) values (975001, 'BI 975001', 'OBS BI', 3, 975001)",
            "insert into business_intelligence (id_business_intelligence, descricao, tipo_bi) values (975002, 'BI 975002 SEM GRUPO', 1)",
            "insert into business_int_grupo_usu (id_business_intel, id_grupo_usuarios) values (975001, 975001)",
            "insert into formato_geracao_bi (id_formato_geracao_bi, descricao, tipo) values (975001, 'PDF 975001', 30)",
            "insert into formato_geracao_bi (id_formato_geracao_bi, descricao, tipo) values (975002, 'XLS 975002', 10)",
            "insert into business_int_form_ger (id_business_int_form_ger, liberar, id_business_intelligence, id_formato_geracao_bi) values (975001, 1, 975001, 975001)",
            "insert into business_int_form_ger (id_business_int_form_ger, liberar, id_business_intelligence, id_formato_geracao_bi) values (975002, 1, 975001, 975002)",
            "insert into dado_adicional_bi (id_dado_adicional_bi, chave_parametro, classe_parametro, descricao_parametro, indice, permitir_alterar_valor, tipo_inf_valor, "
                + "valor_obrigatorio, valor_parametro, id_business_inteligence) values (975001, 'CHAVE', 'java.lang.String', 'PARAM 975001', 0, 1, 0, 1, 'V1', 975001)"});
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("idUsuario", 975001L);
        // Only the BIs of the user's groups come back, so the count is 1.
        List<BusinessIntelligenceLocal> bis = (List<BusinessIntelligenceLocal>) new ServiceMentorMobileSinc().execute(request, S.GET_BUSINESS_INTELLIGENCE_MOBILE_USUARIO);
        assertEquals(1, bis.size());
        BusinessIntelligenceLocal bi = bis.get(0);
        // With two released formats, the PDF and direct-Excel flags read 1 and the Excel and Word
        // flags 0.
        assertEquals("975001 BI 975001 OBS BI 1 1 0 0", bi.getIdentificador() + " " + bi.getDescricao() + " " + bi.getObservacao() + " " + bi.getLiberarPDF() + " "
                + bi.getLiberarExcelDireto() + " " + bi.getLiberarExcel() + " " + bi.getLiberarWord());
        BusinessIntelligenceParamLocal p = bi.getParametros().get(0);
        // The parameter keeps key, description, stored value V1 and mandatory flag 1; its type
        // reads 0.
        assertEquals("CHAVE PARAM 975001 V1 1 0", p.getChaveParametro() + " " + p.getDescricao() + " " + p.getValor1() + " " + p.getValorObrigatorio() + " " + p.getTipoParametro());
        // generated on the device's request with the value it gave, as a spreadsheet (format 99)
        p.setValor1("MOBILE");
        bi.setFormatoGeracao((short) 99);
        request.setAttribute("businessIntelligence", bi);
        // Generation returns a file, read here as a binary Excel workbook.
        File arquivo = (File) new ServiceMentorMobileSinc().execute(request, S.GENERATE_BUSINESS_INTELLIGENCE_MOBILE);
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(arquivo))) {
            HSSFSheet folha = wb.getSheetAt(0);
            // Row 0 holds the column labels, upper case as Firebird returns unquoted aliases; row
            // 1 holds the value bound from valor1 and the constant 2 as a number.
            assertEquals("VALOR QTD MOBILE 2.0", folha.getRow(0).getCell(0).getStringCellValue() + " " + folha.getRow(0).getCell(1).getStringCellValue() + " "
                    + folha.getRow(1).getCell(0).getStringCellValue() + " " + folha.getRow(1).getCell(1).getNumericCellValue());
        }
        // Format 11 is unknown to the generator, so the same request is refused.
        bi.setFormatoGeracao((short) 11);
        ExceptionService ex = assertThrows(ExceptionService.class, () -> new ServiceMentorMobileSinc().execute(request, S.GENERATE_BUSINESS_INTELLIGENCE_MOBILE));
        assertTrue(ex.getMessage().contains("Nenhum formato encontrado com o codigo informado 11"), ex.getMessage());
        // an order's BI mailed: an unknown BI, or an unknown order, is refused
        request.setAttribute("idObject", 975009L);
        // Ids 975009 match no BI and no order: the plain mailing job stops on the BI, the loaded
        // one on the order.
        request.setAttribute("idBI", 975009L);
        ex = assertThrows(ExceptionService.class, () -> new ServiceMentorMobileSinc().execute(request, S.SEND_EMAIL_BI_PEDIDO));
        assertTrue(ex.getMessage().contains("Bi para impressao nao existe no Mentor."), ex.getMessage());
        ex = assertThrows(ExceptionService.class, () -> new ServiceMentorMobileSinc().execute(request, S.SEND_EMAIL_BI_PEDIDO_LOADED));
        assertTrue(ex.getMessage().contains("Pedido para impressao nao existe no Mentor: 975009"), ex.getMessage());
    }

    /**
     * An order sent by the device is stored released and, as the company's mobile options ask, its
     * BI (stored with its layout, the order's id put in the BI's parameter) is mailed as PDF under
     * the e-mail model's subject to the client's addresses for invoices; the same BI mailed later
     * by ids, to each address given.
     */
    @Test
    void orderFromTheDeviceIsStoredAndItsBusinessIntelligenceMailedAsPdf() throws Exception {
        StringBuilder recebido = new StringBuilder();
        // the sync's mail utility reaches only the standard ports (25: without authentication)
        ServidorEmail servidor = SmtpTeste.smtp(recebido, 25);
        sql(CADASTROS);
        // Adds the order-side fixture; SpedSql.sql takes plain statements and table|column=value
        // entries alike.
        SpedSql.sql(PEDIDO_MOBILE_SETUP);
        // BI 986001 lists an order's id and total for ID_PEDIDO, and the mobile options turn on
        // mailing at reception with that BI, the mail model and the server at the port SmtpTeste
        // opened; of the client's two addresses only the one with enviar_dados_nfe 1 should
        // receive it.
        SpedSql.sql("business_int_cons_sql|id_business_int_cons_sql=986001,nome='PEDIDO',query='select cast(p.id_pedido as integer) as ID, p.valor_total as TOTAL from pedido p where p.id_pedido = :ID_PEDIDO'",
            "business_intelligence|id_business_intelligence=986001,descricao='BI 986001',tipo_bi=3,id_business_int_cons_sql=986001",
            "dado_adicional_bi|id_dado_adicional_bi=986001,chave_parametro='ID_PEDIDO',classe_parametro='java.lang.Long',valor_parametro='0',valor_inf_reflection='identificador',indice=0,tipo_inf_valor=0,"
                + "id_business_inteligence=986001",
            "servidor_email|id_servidor_email=986001,servidor='localhost',port=" + servidor.getPortaEmail() + ",nao_autenticar_email=1,email='vendas@empresa.com.br'",
            "modelo_email|id_modelo_email=986001,titulo_email='PEDIDO 986001',modelo='Segue o pedido.'",
            "opcoes_mobile|id_opcoes_mobile=986001,id_empresa=991411,tipo_reserva_estoque=2,enviar_email_ped_recep=1,id_business_intelligence=986001,id_modelo_email=986001,id_servidor_email=986001",
            "email_pessoa|id_email_pessoa=986001,ativo=1,enviar_dados_nfe=1,email='nfe@cliente.com.br',id_complemento=991412",
            "email_pessoa|id_email_pessoa=986002,ativo=1,enviar_dados_nfe=0,email='outro@cliente.com.br',id_complemento=991412");
        ByteArrayOutputStream jasper = new ByteArrayOutputStream();
        // Compiles a one-band report that prints ID|TOTAL for each row into a byte stream, which
        // becomes the BI's main file.
        JasperCompileManager.compileReportToStream(new ByteArrayInputStream(("<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\" name=\"p\" "
            + "pageWidth=\"595\" pageHeight=\"842\" columnWidth=\"595\" leftMargin=\"0\" rightMargin=\"0\" topMargin=\"0\" bottomMargin=\"0\"><field name=\"ID\" "
            + "class=\"java.lang.Object\"/><field name=\"TOTAL\" class=\"java.lang.Object\"/><detail><band height=\"20\"><textField><reportElement x=\"0\" y=\"0\" "
            + "width=\"595\" height=\"20\"/><textFieldExpression><![CDATA[$F{ID} + \"|\" + $F{TOTAL}]]></textFieldExpression></textField></band></detail></jasperReport>")
            .getBytes()), jasper);
        CoreRequestContext r = new CoreRequestContext();
        // Stored through gravar, so the compiled bytes bind to :p rather than going into the SQL
        // text.
        r.setAttribute("sql", "insert into business_intelligence_files (id_business_intelligence_files, nome, arquivo_principal, source_jasper, id_business_intelligence) "
            + "values (986001, 'BI986001', 1, :p, 986001)");
        r.setAttribute("p", jasper.toByteArray());
        new ServiceSql().execute(r, "gravar");
        // pedidoMobile sends 2 units at 10 with minimum 9: the stored item reads total 20 = 2 × 10
        // and credit bank 2 = (10 − 9) × 2, and COND MOBILE's two parcels split the 20.00 into two
        // titles.
        PedidoLocal ped = pedidoMobile();
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("pedidos", List.of(ped));
        // The only reply answers the only order sent.
        PackObjectsSinc pack = (PackObjectsSinc) ((List) new ServiceMentorMobileSinc().execute(request, S.SINCRONIZA_PEDIDOS)).get(0);
        assertEquals("986001 Pedido sincronizado.", pack.getIdObjectMobile() + " " + pack.getObservacao());
        // The stored order keeps the device id, billing unit, payment condition, natureza 986001
        // and the device's order number.
        assertEquals(List.of("986001 991411 991411 986001 PED 986001"), ler("select cast(p.id_pedido_mobile as bigint) || ' ' || p.id_unidade_fat_cliente || ' ' || p.id_condicoes_pagamento "
            + "|| ' ' || p.id_natureza_operacao || ' ' || p.nr_pedido_cliente from pedido p where p.id_pedido = " + pack.getIdObjectMentor()));
        // the quantity the item's grades sum, priced by the device; the credit bank over its minimum price
        assertEquals(List.of("2 20 2 5"), ler("select cast(i.quantidade_total as integer) || ' ' || cast(i.valor_total as integer) || ' ' || cast(i.valor_banco_de_credito as integer) "
            + "|| ' ' || cast(i.perc_comissao as integer) from item_pedido i where i.id_pedido = " + pack.getIdObjectMentor()));
        // the payment entries and provisional titles are stored with the order
        assertEquals(List.of("20.00 2 20.00"), ler("select cast(f.valor as numeric(15,2)) || ' ' || (select count(*) || ' ' || cast(coalesce(sum(t.valor), 0) as numeric(15,2)) "
            + "from inf_pagamento_pedido_titulos x join titulo t on t.id_titulo = x.id_titulo where x.id_inf_pagamento_pedido = f.id_inf_pagamento_pedido) "
            + "from inf_pagamento_pedido f where f.id_pedido = " + pack.getIdObjectMentor()));
        // The PDF line is the stored id and the total 20.0, and only the invoice address receives
        // it.
        assertMail(recebido, pack.getIdObjectMentor() + "|20.0", "nfe@cliente.com.br");
        // mailed by ids
        recebido.setLength(0);
        // A new listener on port 25 for the mail sent by ids; the buffer was emptied just before.
        SmtpTeste.smtp(recebido, 25);
        request.setAttribute("idObject", pack.getIdObjectMentor());
        request.setAttribute("idBI", 986001L);
        request.setAttribute("idServEmail", 986001L);
        request.setAttribute("idModEmail", 986001L);
        // Two addresses joined by ';', each expected as its own recipient.
        request.setAttribute("email", "a@cliente.com.br;b@cliente.com.br");
        new ServiceMentorMobileSinc().execute(request, S.SEND_EMAIL_BI_PEDIDO);
        assertMail(recebido, pack.getIdObjectMentor() + "|20.0", "a@cliente.com.br", "b@cliente.com.br");
        // to be reserved, blocking, from the company's available stock: without stock the order is refused and not stored
        sql(new String[] {"update opcoes_mobile set tipo_reserva_estoque = 0, tipo_consulta_estoque = 1 where id_opcoes_mobile = 986001"});
        // The same order under device id 986002, so stored order 986001 does not stand in its way
        // and the cleanup range still covers it.
        ped.setIdentificador(986002L);
        request.setAttribute("pedidos", List.of(ped));
        pack = (PackObjectsSinc) ((List) new ServiceMentorMobileSinc().execute(request, S.SINCRONIZA_PEDIDOS)).get(0);
        // Refused with the grade's colour and product name, and no stored id.
        assertEquals("986002 null Produto sem estoque: AZUL MOBILE / PRODUTO MOBILE\n", pack.getIdObjectMobile() + " " + pack.getIdObjectMentor() + " " + pack.getObservacao());
        assertEquals(ConstantsMentorMobile.STATUS_ERROR, pack.getStatus());
        // Nothing is stored under the refused device id.
        assertEquals("[0]", ler("select count(*) from pedido where id_pedido_mobile = 986002").toString());
    }

    /**
     * A blocking rule of the company's order validation holds the order sent by the device: it is
     * refused, until a pre-release of the client's billing unit above its value takes it in (and is
     * used).
     */
    @Test
    void blockedOrderFromTheDeviceIsStoredOnlyUnderAPreReleaseOfTheClient() throws Exception {
        sql(CADASTROS);
        SpedSql.sql(PEDIDO_MOBILE_SETUP);
        // A validation item with tipo_val_pedidos 2 and expression 986001 joins the billing
        // options, and the order limit check is turned on; mobile options 986001 here set only
        // tipo_reserva_estoque 2 and no mailing.
        SpedSql.sql("avaliador_expressoes|id_avaliador_expressoes=986001,codigo=986001,descricao='BLOQUEIO 986001'",
            "avaliador_exp_formulas|id_avaliador_exp_formulas=986001,ativo=1,cond_aplicacao='1',formula='1',id_avaliador_expressoes=986001",
            "config_val_pedidos|id_config_val_pedidos=986001,id_empresa=991411",
            "config_val_pedidos_item|id_config_val_pedidos_item=986001,indice=0,ativo=1,descricao='BLOQUEIO 986001',tipo_val_pedidos=2,tipo_validacao=0,"
                + "id_avaliador_expressoes=986001,id_config_val_pedidos=986001",
            "update opcoes_faturamento set id_conf_validacao_pedidos = 986001 where id_opcoes_faturamento = 986001",
            "update opcoes_financeiras set verifica_limite_pedido = 1 where id_opcao_financeira = 986001",
            "opcoes_mobile|id_opcoes_mobile=986001,id_empresa=991411,tipo_reserva_estoque=2");
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("pedidos", List.of(pedidoMobile()));
        PackObjectsSinc pack = (PackObjectsSinc) ((List) new ServiceMentorMobileSinc().execute(request, S.SINCRONIZA_PEDIDOS)).get(0);
        // Refused: no stored id and STATUS_ERROR.
        assertEquals("null " + ConstantsMentorMobile.STATUS_ERROR, pack.getIdObjectMentor() + " " + pack.getStatus());
        // the blocking entry names the order (not stored: no id yet) by its billing unit
        assertEquals(" Cliente: UNIDADE MOBILE. ", pack.getObservacao());
        // The refused order left no row.
        assertEquals("[0]", ler("select count(*) from pedido where id_pedido_mobile = 986001").toString());
        // A pre-release of 50 for billing unit 991411, not yet used and above the order's 20 (2 ×
        // 10).
        SpedSql.sql("liberacao_pedido|id_liberacao_pedido=986001,valor_pre_liberado=50,liberacao_utilizada=0,id_unidade_fat_cliente=991411,id_empresa=991411");
        // The same request sent again.
        pack = (PackObjectsSinc) ((List) new ServiceMentorMobileSinc().execute(request, S.SINCRONIZA_PEDIDOS)).get(0);
        assertEquals("Pedido sincronizado. " + ConstantsMentorMobile.STATUS_OK, pack.getObservacao() + " " + pack.getStatus());
        // The stored order's release row reads liberado 0, the pre-release is marked used (1), and
        // a link row ties it to the new order.
        assertEquals(List.of("0 1 " + pack.getIdObjectMentor()), ler("select l.liberado || ' ' || u.liberacao_utilizada || ' ' || j.id_pedido from pedido p join liberacao_pedido_ped l "
            + "on l.id_liberacao_pedido_ped = p.id_liberacao_ped_ped join liberacao_ped_pedido j on j.id_pedido = p.id_pedido join liberacao_pedido u "
            + "on u.id_liberacao_pedido = j.id_liberacao_pedido where p.id_pedido_mobile = 986001"));
    }

    /** The client, payment condition and accounts of an order from the device, and the company's billing and financial options (no validation). */
    private static final String[] PEDIDO_MOBILE_SETUP = {"update uf set id_pais = 991411 where id_uf = 991411",
        "update endereco set id_cidade = 991411 where id_endereco = 991411",
        "natureza_operacao|id_natureza_operacao=986001,descricao='NATUREZA 986001',id_empresa=991411",
        "categoria_pessoa|id_categoria_pessoa=986001,descricao='CATEGORIA 986001',id_empresa=991411",
        "update cliente_faturamento set id_categoria_pessoa = 986001 where id_cliente_faturamento = 991411",
        "plano_conta|id_plano_conta=986001,codigo='986001',descricao='CLIENTE 986001',marca=1", "update cliente set id_plano_conta = 986001 where id_cliente = 991411",
        "update condicoes_pagamento set forcar_data = 0, taxa_cartao = 0 where id_condicoes_pagamento = 991411",
        "opcoes_faturamento|id_opcoes_faturamento=986001,id_empresa=991411,id_situacao_pedidos=991411",
        "opcoes_financeiras|id_opcao_financeira=986001,id_empresa=991411,verifica_limite_pedido=0"};

    /** An order of the device, number 986001: 2 of the product (by its grade) at 10, minimum price 9. */
    private static PedidoLocal pedidoMobile() {
        PedidoLocal ped = new PedidoLocal();
        // Device id 986001, inside the range CLEANUP and PEDIDO_MOBILE use to find stored orders.
        ped.setIdentificador(986001L);
        ped.setUsuario(991411);
        ped.setEmpresa(991411);
        ped.setCondicoesPagamento(991411);
        ped.setTipoFrete(991411);
        ped.setUnidadeFatCliente(991411);
        // Natureza 986001 comes from PEDIDO_MOBILE_SETUP; the other ids point at SETUP and
        // CADASTROS rows.
        ped.setIdNaturezaOperacao(986001L);
        ped.setDataEmissao(new GregorianCalendar(2026, 2, 4).getTimeInMillis());
        ped.setNrPedido("PED 986001");
        GradeItemPedidoLocal grade = new GradeItemPedidoLocal();
        grade.setGradeProduto(991411);
        // One grade of 2 units; the stored item quantity is the sum of its grades.
        grade.setQuantidade(2.0);
        ItemPedidoLocal item = new ItemPedidoLocal();
        item.setProduto(991411);
        item.setValorUnitario(10.0);
        // valorTotal 20 = 2 × 10, matching quantity and unit price.
        item.setValorTotal(20.0);
        item.setValorMinimo(9.0);
        item.setPercComissao(5.0);
        item.setValorMaximo(12.0);
        item.setValorSugerido(10.0);
        // Wrapped in LinkedList, so these lists can be changed, which List.of does not allow.
        item.setGradesItem(new LinkedList<>(List.of(grade)));
        ped.setItensPedido(new LinkedList<>(List.of(item)));
        return ped;
    }

    /** Checks that one mail reached the given addresses only, with the BI's PDF printing the line given. */
    private static void assertMail(StringBuilder recebido, String linha, String... para) throws Exception {
        String m;
        // Read under the lock of the builder handed to SmtpTeste.smtp to collect the session.
        synchronized (recebido) {
            m = recebido.toString();
        }
        // Each "RCPT TO:<x>" line gives x: substring from 9 drops the prefix and the '<', and the
        // end drops the '>'. The sorted recipients must equal the arguments, so these go in sorted
        // order; the full transcript is the failure message.
        assertEquals(List.of(para), Arrays.stream(m.split("\n")).filter(l -> l.startsWith("RCPT TO:")).map(l -> l.substring(9, l.length() - 1)).sorted().toList(), m);
        // The message is the text between "DATA\n" (5 characters) and the last "\n.\n" terminator,
        // parsed with no mail session.
        MimeMessage msg = new MimeMessage(null, new ByteArrayInputStream(m.substring(m.indexOf("DATA\n") + 5, m.lastIndexOf("\n.\n")).getBytes()));
        assertEquals("PEDIDO 986001", msg.getSubject());
        // Part 1 of the multipart is taken as the attached BI.
        BodyPart anexo = ((MimeMultipart) msg.getContent()).getBodyPart(1);
        assertTrue(anexo.getFileName().endsWith(".pdf"), anexo.getFileName());
        // The PDF's first page must print exactly the given line.
        assertEquals(linha, new PdfTextExtractor(new PdfReader(anexo.getInputStream())).getTextFromPage(1).trim());
    }

    @Test
    void clientRegisteredOnTheDeviceIsStoredInactiveWithTheCompanysOptionsAndAccountOnce() throws Exception {
        // Mobile options 975001 give valor_limite 300, and the accounting row makes plano_conta
        // 975001 (marca 1) the company's client account.
        sql(new String[] {"insert into opcoes_mobile (id_opcoes_mobile, habilitar_para_compras, horas_sincronia, valor_limite, id_empresa) values (975001, 1, 2, 300, 991411)",
            "insert into plano_conta (id_plano_conta, codigo, descricao, marca) values (975001, '9750010001', 'CLIENTES 975001', 1)",
            "insert into empresa_contabilidade (id_empresa_contabilidade, crc_contador, id_empresa, id_pc_cliente) values (975001, 'CRC', 991411, 975001)"});
        UnidadeFatClienteReceiveLocal unidade = new UnidadeFatClienteReceiveLocal();
        unidade.setIdentificador(32L);
        unidade.setNome("UNIDADE 975001");
        ClienteReceiveLocal c = new ClienteReceiveLocal();
        // setIdClienteMentor carries the device's id 31, echoed back as idObjectMobile.
        c.setIdClienteMentor(31L);
        c.setIdEmpresa(991411L);
        c.setCnpj("97500100000100");
        c.setNome("CLIENTE 975001");
        c.setBairro("CENTRO");
        c.setCep("35500000");
        c.setNumero("9");
        c.setEndereco("RUA 975001");
        c.setIdCidade(991411L);
        c.setUnidadeFatCliente(List.of(unidade));
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("clientes", List.of(c));
        PackObjectsSinc pack = (PackObjectsSinc) ((List) new ServiceMentorMobileSinc().execute(request, S.SINCRONIZA_CLIENTES_NOVOS_ALT)).get(0);
        assertEquals(31L, pack.getIdObjectMobile());
        // The billing unit returns as a child entry keyed unidade.fat.cliente with its device id
        // 32.
        assertEquals("unidade.fat.cliente 32", pack.getChildren().get(0).getChave() + " " + pack.getChildren().get(0).getIdObjectMobile());
        // Stored inactive (ativo 0), with limit 300 from the mobile options and account 975001.
        assertEquals(List.of("CLIENTE 975001 0 300 975001"), ler("select p.nome || ' ' || p.ativo || ' ' || cast(f.limite_credito as integer) || ' ' || c.id_plano_conta "
                + "from cliente c join pessoa p on p.id_pessoa = c.id_pessoa join cliente_financeiro f on f.id_cliente = c.id_cliente where c.id_cliente = " + pack.getIdObjectMentor()));
        // sent again, the client is found by its document
        assertEquals(pack.getIdObjectMentor(), ((PackObjectsSinc) ((List) new ServiceMentorMobileSinc().execute(request, S.SINCRONIZA_CLIENTES_NOVOS_ALT)).get(0)).getIdObjectMentor());
        // when the company's client account is a group, a new client gets a new account in it, with the group's SPED account
        sql(new String[] {"update plano_conta set marca = 0, reduzida = '97500' where id_plano_conta = 975001",
            "insert into natureza_operacao_pc (id_natureza_operacao_pc, codigo, descricao) values (975001, '01', 'ATIVO 975001')",
            "insert into plano_conta_sped (id_plano_conta_sped, codigo, descricao, marca) values (975001, '9.75', 'SPED 975001', 1)",
            "insert into depara_natureza_operacao_pc (id_depara_natureza_operacao_pc, grupo_conta, id_natureza_operacao_pc, id_plano_conta_sped) values (975001, '97500', 975001, 975001)",
            "insert into opcoes_contabeis (id_opcoes_contabeis, id_empresa) values (975001, 991411)"});
        // A new document makes a second client instead of a match with the first.
        c.setCnpj("97500200000100");
        c.setNome("CLIENTE 975002");
        pack = (PackObjectsSinc) ((List) new ServiceMentorMobileSinc().execute(request, S.SINCRONIZA_CLIENTES_NOVOS_ALT)).get(0);
        // The new account gets code 9750010002 next to the group's 9750010001, the client's name
        // and marca 1, with natureza 975001 and SPED account 975001 through the depara row for
        // reduzida 97500.
        assertEquals(List.of("9750010002 CLIENTE 975002 1 975001 975001"), ler("select p.codigo || ' ' || p.descricao || ' ' || p.marca || ' ' || p.id_natureza_operacao "
                + "|| ' ' || s.id_plano_conta_sped from cliente c join plano_conta p on p.id_plano_conta = c.id_plano_conta join plano_conta_contabil_sped s "
                + "on s.id_plano_conta = p.id_plano_conta where c.id_cliente = " + pack.getIdObjectMentor()));
    }

    @Test
    void machineReadingIsStoredWithTheItemsPricedByTheContract() throws Exception {
        sql(CADASTROS);
        // The contract item links asset 991411 to contract 991411, and price row 975001 sets 2.5
        // per unit for grade 991411 under contract 975001, tied to centre asset 975001.
        sql(new String[] {"insert into item_contrato_locacao (id_item_contrato_locacao, id_contrato_locacao) values (975001, 991411)",
            "update contrato_locacao_bem set id_item_contrato_locacao = 975001 where id_contrato_locacao_bem = 991411",
            "insert into contrato_loc_maq_expressas (id_contrato_loc_maq_expressas, id_contrato_locacao, id_empresa) values (975001, 991411, 991411)",
            "insert into precos_prod_maq_expressas (id_precos_prod_maq_expressas, valor_unitario, id_grade_cor, id_contrato_loc_maq_expressas) values (975001, 2.5, 991411, 975001)",
            "update ativo_centro_estoque set id_contrato_loc_maq_expressas = 975001 where id_ativo_centro_estoque = 975001"});
        LeituraMaqExpressasItemLocal item = new LeituraMaqExpressasItemLocal();
        item.setIdCentroEstoque(991411L);
        item.setIdGradeCorProduto(991411L);
        item.setQuantidade(3.0);
        item.setQuantidadeMaxima(8.0);
        LeituraMaqExpressasLocal leitura = new LeituraMaqExpressasLocal();
        leitura.setIdLeituraMaqExpressas(41L);
        leitura.setIdUsuario(991411L);
        leitura.setIdEmpresa(991411L);
        leitura.setIdContratoLocacaoBem(991411L);
        leitura.setDataHoraLeitura(new GregorianCalendar(2026, 2, 4).getTimeInMillis());
        leitura.setItensLeitura(List.of(item));
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("leituras", List.of(leitura));
        // Reading 41 is answered with its device id.
        PackObjectsSinc pack = (PackObjectsSinc) ((List) new ServiceMentorMobileSinc().execute(request, S.SINCRONIZA_LEITURAS_MAQ_EXPRESSAS)).get(0);
        assertEquals(41L, pack.getIdObjectMobile());
        // The stored reading links contract 991411 and centre asset 975001; its item prices 3
        // units at the contract's 2.5, 3 × 2.5 = 7.5, keeps maximum 8 and gets lot UNICO.
        assertEquals(List.of("991411 975001 975001 3 8 2.5 7.5 UNICO"), ler("select l.id_contrato_locacao || ' ' || l.id_ativo_centro_estoque || ' ' || i.id_item_ativo_cent_estoque "
                + "|| ' ' || cast(i.quantidade_vendida as integer) || ' ' || cast(i.quantidade_maxima as integer) || ' ' || cast(i.valor_unitario as numeric(9,1)) || ' ' "
                + "|| cast(i.valor_total as numeric(9,1)) || ' ' || f.lote_fabricacao from leitura_prod_ativos l join leitura_prod_ativ_it_sai i on i.id_leitura_prod_ativos = "
                + "l.id_leitura_prod_ativos join lote_fabricacao f on f.id_lote_fabricacao = i.id_lote_fabricacao where l.id_leitura_prod_ativos = " + pack.getIdObjectMentor()));
    }

    /** Checks that the count job and the page job report the rows given, mapped to text. */
    private static <T> void sinc(String count, String find, Function<T, Object> campos, String... esperado) throws Exception {
        // pagina's cut-off with rows 0 to 10.
        CoreRequestContext request = pagina();
        // The count must equal the number of expected rows, so a call with none asserts 0.
        assertEquals(esperado.length, new ServiceMentorMobileSinc().execute(request, count), count);
        List<T> l = (List<T>) new ServiceMentorMobileSinc().execute(request, find);
        // Rows are mapped, turned to text with String.valueOf (a null reads null) and compared in
        // order.
        assertEquals(List.of(esperado), l.stream().map(campos).map(String::valueOf).toList(), find);
    }

    /**
     * The December cut-off just before NOVO, with rows 0 to 10, enough for every single-table
     * check here.
     */
    private static CoreRequestContext pagina() {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("lastSinc", new GregorianCalendar(2098, 11, 31).getTimeInMillis());
        request.setAttribute("registroInicial", 0);
        request.setAttribute("registroFinal", 10);
        return request;
    }

    /**
     * Runs the select through ServiceSql.ler inside a service call and returns its raw rows.
     */
    private static List ler(String sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", sql);
        return (List) new ServiceSql().execute(r, "ler");
    }

    /**
     * List.of copies the array into the "sql" attribute and throws on a null entry before any
     * statement runs.
     */
    private static void sql(String[] sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
