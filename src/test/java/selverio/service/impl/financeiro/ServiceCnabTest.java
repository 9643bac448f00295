/*
 * Integration tests of the CNAB jobs of ServiceCnab and of related jobs of ServiceTitulo and
 * ServiceParametrizacaoCnab, each run through execute with a CoreRequestContext whose attributes
 * carry the inputs. The application boots once, and each test runs between CLEANUP, SETUP and
 * CLEANUP again, all sent through ServiceSql, so every test starts from the same stored rows.
 * Remittance tests build object graphs in memory, let the job write a file into a temporary folder
 * and check fixed-width fields by position. Return tests write records built by linha into a
 * temporary file and check what the job returns.
 */
package selverio.service.impl.financeiro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.AgenciaValores;
import selverio.model.vo.AvisoFavorecido;
import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.BorderoPagamento;
import selverio.model.vo.BorderoTitulos;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Cidade;
import selverio.model.vo.CnabFolhaAtivos;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Complemento;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.ContaSalarioColaborador;
import selverio.model.vo.ContaValores;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.FormaLancamentoCnabPagamento;
import selverio.model.vo.GrupoDeBaixa;
import selverio.model.vo.GrupoLogTitulos;
import selverio.model.vo.InstituicaoValores;
import selverio.model.vo.ItemBorderoCobranca;
import selverio.model.vo.ItemBorderoPagamento;
import selverio.model.vo.ItemConfiguracaoCnab;
import selverio.model.vo.ItemLiberacaoTitulo;
import selverio.model.vo.ItemRemessaCnabAutorizacaoDebito;
import selverio.model.vo.ItemRemessaCnabCobranca;
import selverio.model.vo.ItemRemessaCnabPagamento;
import selverio.model.vo.ItemRemessaFolhaCnab;
import selverio.model.vo.LayoutCobranca;
import selverio.model.vo.LayoutFolhaPagamento;
import selverio.model.vo.LogTitulos;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.OcorrenciaRetornoCnab;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.ParametrizacaoCnab;
import selverio.model.vo.Pessoa;
import selverio.model.vo.RemessaCnabAutorizacaoDebito;
import selverio.model.vo.RemessaCnabCobranca;
import selverio.model.vo.RemessaCnabPagamento;
import selverio.model.vo.RemessaFolhaCnab;
import selverio.model.vo.TipoCnab;
import selverio.model.vo.TipoDoc;
import selverio.model.vo.TipoRemessaCnab;
import selverio.model.vo.TipoServicoCnabPagamento;
import selverio.model.vo.Titulo;
import selverio.model.vo.UnidadeFederativa;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.cfop.TxService;
import selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.recebimento.UtilityBradesco;
import selverio.service.impl.financeiro.cnabnovo.model.RetornoRecebimentoCnab;
import selverio.service.impl.financeiro.parametrizacaocnab.ServiceParametrizacaoCnab;
import selverio.service.impl.titulo.ServiceTitulo;
import selverio.service.impl.financeiro.cnabnovo.exceptions.ExceptionCnab;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * The payroll remittance file of Caixa (bank 104), for an employee whose salary account is
 * stored on the Firebird database, through the service's execute.
 */
public class ServiceCnabTest {

    /**
     * Rows are inserted parents first, so every foreign key finds its row. Two id families keep
     * this data apart from other stored rows. The first is 991801: the person, a bank 104 salary
     * account and a parametrised CNAB configuration. The second is 973001 to 973003: a bank 237
     * portfolio with its titles, slip, bordero, remittance, logs and a payroll remittance. Person
     * 991801 also stands behind the company, the user and the employee, so several tests read its
     * name back.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991801, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991801, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991801, 1, current_date, 0, 'COLABORADOR CNAB', 991801, 991801)",
        "insert into instituicao_valores (id_instituicao_valor, nr_banco, nome_banco) values (991801, '104', 'CAIXA')",
        "insert into conta_salario (id_conta_salario, agencia, dv_agencia, conta_corrente, dv_conta_corrente, operacao, ativo, preferencial,"
        + " data_cadastro, id_instituicao_valor, id_pessoa) values (991801, '1234', '5', '12345', '6', '001', 1, 1, current_date, 991801, 991801)",
        "insert into layout_cobraca (id_layout_cobranca, posicoes, id_instituicao_valor) values (991801, '400', 991801)",
        "insert into ocorrencia_retorno_cnab (id_ocorrencia_retorno_cnab, codigo, ocorrencia, id_layout_cobranca) values (991801, '06', 'LIQUIDACAO', 991801)",
        "insert into carteira_cobranca (id_carteira_cobranca, nome, data_atualizacao) values (991801, 'CARTEIRA CNAB 991801', current_timestamp)",
        "insert into tipo_doc_financeiro (id_tipo_doc_financeiro, nome, data_cadastro, data_atualizacao) values (991801, 'DOC CNAB 991801', current_date, current_timestamp)",
        "insert into configuracao_cnab (id_configuracao_cnab, data_cadastro, data_atualizacao, layout, id_instituicao_valores) values (991801, current_date, current_timestamp, 'T1', 991801)",
        "insert into parametrizacao_cnab (id_parametrizacao_cnab, data_cadastro, data_atualizacao, id_configuracao_cnab) values (991801, current_date, current_timestamp, 991801)",
        "insert into param_cnab_cart_cobranca (id_parametrizacao_cnab, id_carteira_cobranca) values (991801, 991801)",
        "insert into param_cnab_tp_doc_financeiro (id_parametrizacao_cnab, id_tipo_doc_financeiro) values (991801, 991801)",
        // a Bradesco collection title of 500.00 with its slip "nosso numero" 12345, for the return file
        "insert into instituicao_valores (id_instituicao_valor, nr_banco, nome_banco) values (973001, '237', 'BRADESCO')",
        "insert into agencia_valores (id_agencia_valor, nr_agencia, id_instituicao_valor) values (973001, '1234', 973001)",
        "insert into conta_valores (id_conta_valor, nr_conta, dv_conta, vlr_maximo_cheque, id_agencia_valor) values (973001, '56789', '0', 0, 973001)",
        "insert into empresa (id_emp, id_pessoa) values (973001, 991801)",
        "insert into situacao_cobranca (id_situacao_cobraca, data_atualizacao, data_cadastro, nome, tipo_cobranca, id_empresa) values (973001, current_timestamp, current_date, 'SIMPLES 973001', 0, 973001)",
        "insert into carteira_cobranca (id_carteira_cobranca, nome, data_atualizacao, id_conta_valor, id_situacao_cobranca, id_empresa, ativo)"
        + " values (973001, 'CARTEIRA 973001', current_timestamp, 973001, 973001, 973001, 1)",
        "insert into configuracao_cnab (id_configuracao_cnab, data_cadastro, layout, valor_abatimento, valor_desconto, valor_despesa_bancaria, valor_iof, valor_juros,"
        + " valor_multa, valor_outros_creditos, valor_tarifa) values (973001, current_date, '400', 0, 1, 0, 0, 1, 0, 0, 0)",
        "insert into titulo (id_titulo, data_atualizacao, data_cadastro, data_emissao, pag_rec, provisao, valor, valor_saldo, antecipado, desconto_financeiro,"
        + " valor_juros_embutido, valor_multa_embutida, valor_desconto_embutido, id_empresa, id_pessoa, id_carteira_cobranca, id_configuracao_cnab)"
        + " values (973001, current_timestamp, '2026-03-05', '2026-03-05', 1, 0, 500, 500, 0, 0, 0, 0, 0, 973001, 991801, 973001, 973001)",
        "insert into titulo (id_titulo, data_atualizacao, data_cadastro, data_emissao, pag_rec, provisao, valor, valor_saldo, antecipado, desconto_financeiro,"
        + " valor_juros_embutido, valor_multa_embutida, valor_desconto_embutido, id_empresa, id_pessoa, id_carteira_cobranca)"
        + " values (973002, current_timestamp, '2026-03-05', '2026-03-05', 0, 0, 300, 300, 0, 0, 0, 0, 0, 973001, 991801, 973001)",
        "insert into titulo (id_titulo, data_atualizacao, data_cadastro, data_emissao, pag_rec, valor, valor_saldo, id_empresa, id_pessoa) values (973003, current_timestamp, '2026-03-05', '2026-03-05', 0, 1500.5, 1500.5, 973001, 991801)",
        "insert into boleto_titulo (id_boleto_titulo, ativo, num_titulo_inst_financeira, id_carteira_cobranca, id_titulo) values (973001, 1, 12345, 973001, 973001)",
        // a collection parametrisation of that portfolio for one document kind
        "insert into tipo_cnab (id_tipo_cnab, codigo, descricao) values (973001, '973001', 'COBRANCA 973001')",
        "insert into tipo_doc_financeiro (id_tipo_doc_financeiro, nome, data_cadastro) values (973001, 'DUPLICATA 973001', current_date)",
        "insert into parametrizacao_cnab (id_parametrizacao_cnab, data_cadastro, id_tipo_cnab) values (973001, current_date, 973001)",
        "insert into param_cnab_cart_cobranca (id_parametrizacao_cnab, id_carteira_cobranca) values (973001, 973001)",
        "insert into param_cnab_tp_doc_financeiro (id_parametrizacao_cnab, id_tipo_doc_financeiro) values (973001, 973001)",
        // the title in a collection bordero and in a remittance
        "insert into bordero_financeiro (id_bordero_financeiro, data_atualizacao, data_bordero, id_carteira_cobranca) values (973001, current_timestamp, '2026-03-06', 973001)",
        "insert into bordero_titulos (id_bordero_titulos) values (973001)",
        "insert into item_bordero_cobranca (id_item_bordero_cobranca, data_atualizacao, id_bordero_cobranca, id_titulo) values (973001, current_timestamp, 973001, 973001)",
        "insert into item_bordero_cobranca (id_item_bordero_cobranca, data_atualizacao, id_bordero_cobranca, id_titulo) values (973002, current_timestamp, 973001, 973002)",
        // both titles' logs of a change of kind 02 (taken off the collection bordero)
        "insert into tipo_alteracao_titulo (id_tipo_alteracao_titulo, codigo, descricao) values (973001, '02', 'RETIRAR DO BORDERO')",
        "insert into usuario_basico (id_usuario_basico, id_pessoa) values (973001, 991801)",
        "insert into usuario (id_usuario, percentual_desc_os, id_usuario_basico) values (973001, 0, 973001)",
        "insert into log_titulos (id_log_titulos, data_cadastro, motivo_alteracao, id_empresa, id_titulo, id_usuario, id_tipo_alteracao_titulo)"
        + " values (973001, current_date, 'BAIXA MANUAL', 973001, 973001, 973001, 973001)",
        "insert into log_titulos (id_log_titulos, data_cadastro, motivo_alteracao, id_empresa, id_titulo, id_usuario, id_tipo_alteracao_titulo)"
        + " values (973002, current_date, 'BAIXA MANUAL', 973001, 973002, 973001, 973001)",
        // a group of one value change (type 01 of data.sql) of title 973001, 500.00 to 600.00
        "insert into grupo_log_titulos (id_grupo_log_titulos, atualizar_boletos, data_cadastro, motivo_alteracao, id_empresa, id_usuario, id_tipo_alteracao_titulo)"
        + " values (973001, 0, current_date, 'REAJUSTE', 973001, 973001, 1)",
        "insert into log_titulos (id_log_titulos, data_cadastro, motivo_alteracao, id_empresa, id_titulo, id_usuario, id_tipo_alteracao_titulo, id_grupo_log_titulos)"
        + " values (973003, '2026-01-01', 'REAJUSTE', 973001, 973001, 973001, 1, 973001)",
        "insert into item_log_dados_titulo (id_item_log_dados_titulo, valor, valor_novo, id_log_titulos) values (973001, 500, 600, 973003)",
        "insert into arquivo_remessa_cnab (id_arquivo_remessa, data_cadastro, hora_geracao, id_bordero_titulo) values (973001, current_date, current_timestamp, 973001)",
        "insert into item_remessa_cnab_cobranca (id_item_remessa_cnab_cobranca, id_boleto, id_item_bordero, id_remessa_cobranca) values (973001, 973001, 973001, 973001)",
        // a payroll remittance: an item paid by title 973003 (with its management entry), another with a return occurrence
        "insert into centro_custo (id_centro_custo, codigo, data_atualizacao, data_cadastro, marca, nome, id_empresa) values (973001, '973001', current_timestamp, current_date, 1, 'CC 973001', 973001)",
        "insert into tipo_salario (id_tipo_salario, codigo, descricao) values (973001, 'k', 'MENSALISTA 973001')",
        "insert into tipo_colaborador (id_tipo_colaborador, compoe2200, descricao) values (973001, 1, 'EMPREGADO')",
        "insert into colaborador (id_colaborador, alvara_judicial, data_atualizacao, sexo, valor_ticket, id_centro_custo, id_tipo_colaborador, id_tipo_salario,"
        + " id_empresa, id_pessoa, tipo_pagamento) values (973001, 0, current_timestamp, 1, 0, 973001, 973001, 973001, 973001, 991801, 1)",
        "insert into remessa_folha_cnab (id_remessa_folha_cnab, data_cadastro, data_debito, data_pgto_final, data_pgto_inicial, hora_geracao, num_reg_dia)"
        + " values (973001, current_date, current_date, current_date, current_date, current_timestamp, 1)",
        "insert into lancamento_ctb_gerencial (id_lancamento_ctb_gerencial, data_cadastro, valor) values (973001, current_date, 1500.5)",
        "insert into titulo_lanc_ctb_gerencial (id_titulo, id_lancamento_ctb_gerencial) values (973003, 973001)",
        "insert into cnab_folha_ativos (id_cnab_folha_ativos, nr_banco, nome_banco) values (973001, '104', 'CAIXA 973001')",
        "insert into ocorr_ret_cnab_folha (id_ocorr_ret_cnab_folha, codigo, descricao, id_cnab_folha_ativos) values (973001, 'BD', 'INCLUSAO EFETUADA', 973001)",
        "insert into ocorr_ret_cnab_folha (id_ocorr_ret_cnab_folha, codigo, descricao, id_cnab_folha_ativos) values (973002, 'AG', 'AGENCIA INVALIDA', 973001)",
        "insert into item_remessa_folha_cnab (id_item_remessa_folha_cnab, data_pgto, tipo_evento, valor_pgto, id_colaborador, id_remessa_folha_cnab, id_titulo)"
        + " values (973001, current_date, 0, 1500.5, 973001, 973001, 973003)",
        "insert into item_remessa_folha_cnab (id_item_remessa_folha_cnab, data_pgto, tipo_evento, valor_pgto, id_colaborador, id_remessa_folha_cnab)"
        + " values (973002, current_date, 0, 700, 973001, 973001)",
        "insert into item_remes_folha_ocorr_ret (id_item_remessa_folha_cnab, id_ocorr_ret_cnab_folha) values (973002, 973001)"
    };

    /**
     * Children are deleted before parents, the reverse of SETUP, so no delete hits a foreign key.
     * It also clears the item_alt_boleto_hist rows of slip 973001, which SETUP never inserts but
     * the group-log test writes as slip history. Every statement is bounded by ids, so on absent
     * rows it deletes nothing without failing. That is what lets store run it before SETUP.
     */
    private static final String[] CLEANUP = {
        "delete from item_remes_folha_ocorr_ret where id_item_remessa_folha_cnab between 973001 and 973002",
        "delete from item_remessa_folha_cnab where id_item_remessa_folha_cnab between 973001 and 973002",
        "delete from ocorr_ret_cnab_folha where id_ocorr_ret_cnab_folha between 973001 and 973002",
        "delete from cnab_folha_ativos where id_cnab_folha_ativos = 973001",
        "delete from titulo_lanc_ctb_gerencial where id_titulo = 973003",
        "delete from lancamento_ctb_gerencial where id_lancamento_ctb_gerencial = 973001",
        "delete from remessa_folha_cnab where id_remessa_folha_cnab = 973001",
        "delete from colaborador where id_colaborador = 973001",
        "delete from tipo_colaborador where id_tipo_colaborador = 973001",
        "delete from tipo_salario where id_tipo_salario = 973001",
        "delete from centro_custo where id_centro_custo = 973001",
        "delete from item_remessa_cnab_cobranca where id_item_remessa_cnab_cobranca = 973001",
        "delete from arquivo_remessa_cnab where id_arquivo_remessa = 973001",
        "delete from item_log_dados_titulo where id_item_log_dados_titulo = 973001",
        "delete from log_titulos where id_log_titulos between 973001 and 973003",
        "delete from grupo_log_titulos where id_grupo_log_titulos = 973001",
        "delete from usuario where id_usuario = 973001",
        "delete from usuario_basico where id_usuario_basico = 973001",
        "delete from tipo_alteracao_titulo where id_tipo_alteracao_titulo = 973001",
        "delete from item_bordero_cobranca where id_item_bordero_cobranca between 973001 and 973002",
        "delete from bordero_titulos where id_bordero_titulos = 973001",
        "delete from bordero_financeiro where id_bordero_financeiro = 973001",
        "delete from param_cnab_tp_doc_financeiro where id_parametrizacao_cnab = 973001",
        "delete from param_cnab_cart_cobranca where id_parametrizacao_cnab = 973001",
        "delete from parametrizacao_cnab where id_parametrizacao_cnab = 973001",
        "delete from tipo_doc_financeiro where id_tipo_doc_financeiro = 973001",
        "delete from tipo_cnab where id_tipo_cnab = 973001",
        "delete from item_alt_boleto_hist where id_boleto_titulo = 973001",
        "delete from boleto_titulo where id_boleto_titulo = 973001",
        "delete from titulo where id_titulo between 973001 and 973003",
        "delete from configuracao_cnab where id_configuracao_cnab = 973001",
        "delete from carteira_cobranca where id_carteira_cobranca = 973001",
        "delete from situacao_cobranca where id_situacao_cobraca = 973001",
        "delete from empresa where id_emp = 973001",
        "delete from conta_valores where id_conta_valor = 973001",
        "delete from agencia_valores where id_agencia_valor = 973001",
        "delete from instituicao_valores where id_instituicao_valor = 973001",
        "delete from param_cnab_tp_doc_financeiro where id_parametrizacao_cnab = 991801",
        "delete from param_cnab_cart_cobranca where id_parametrizacao_cnab = 991801",
        "delete from parametrizacao_cnab where id_parametrizacao_cnab = 991801",
        "delete from configuracao_cnab where id_configuracao_cnab = 991801",
        "delete from tipo_doc_financeiro where id_tipo_doc_financeiro = 991801",
        "delete from carteira_cobranca where id_carteira_cobranca = 991801",
        "delete from ocorrencia_retorno_cnab where id_ocorrencia_retorno_cnab = 991801",
        "delete from layout_cobraca where id_layout_cobranca = 991801",
        "delete from conta_salario where id_conta_salario = 991801",
        "delete from instituicao_valores where id_instituicao_valor = 991801",
        "delete from pessoa where id_pessoa = 991801",
        "delete from endereco where id_endereco = 991801",
        "delete from complemento where id_complemento = 991801"
    };

    /**
     * Runs once before any test of the class, and so before the first CLEANUP and SETUP go through
     * ServiceSql.
     */
    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // CLEANUP comes first to clear rows left by a run that stopped before its AfterEach, so
        // the SETUP inserts do not collide on primary keys.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        // JUnit calls this after failing tests as well, so no row of these id ranges outlives a
        // test.
        sql(CLEANUP);
    }

    @Test
    void criarArquivoRemessaFolhaCaixaEscreveLoteDeCreditoEmConta() throws Exception {
        // The payroll job is named by its string and gets the remittance under
        // arquivoRemessaFolha. The employee in memory has no salary account, so the account fields
        // checked below can only come from the stored conta_salario row of person 991801.
        List<String> linhas = remessaGerada("criarArquivoRemessaFolha", "arquivoRemessaFolha", remessa());
        // Six records: file header, lot header, segments A and B of the one employee, lot trailer
        // and file trailer.
        assertEquals(6, linhas.size());
        // Every record must be 240 positions wide and begin with bank number 104.
        for (String l : linhas) {
            assertEquals(240, l.length());
            assertEquals("104", l.substring(0, 3));
        }
        // Position 8 holds the record type, and 0 marks the file header.
        assertEquals("0", linhas.get(0).substring(7, 8));
        // The lot header: record type 1 followed by the lot's fixed operation codes.
        assertEquals("1C3001", linhas.get(1).substring(7, 13));
        String a = linhas.get(2);
        // Sequence 00001 within the lot and segment code A. In the account field checked next,
        // agency 1234 becomes 01234, then digit 5, operation 001 padded to 0001, account 12345
        // padded to 00012345, and digit 6.
        assertEquals("00001A", a.substring(8, 14));
        // employee's agency, digit, operation and account, digit
        assertEquals("0123450001000123456", a.substring(23, 42));
        // The name is padded with spaces to 30 positions, hence the trim.
        assertEquals("COLABORADOR CNAB", a.substring(43, 73).trim());
        // The remittance item's identifier 77, zero-padded to six, sits at the position from which
        // the payroll return test reads item ids (73).
        assertEquals("000077", a.substring(73, 79));
        // 1500.50 written in cents as 150050 and zero-padded to 15 positions.
        assertEquals("000000000150050", a.substring(119, 134));
        // Segment B follows A with sequence 00002.
        assertEquals("00002B", linhas.get(3).substring(8, 14));
        String trailerLote = linhas.get(4);
        assertEquals("5", trailerLote.substring(7, 8));
        // The lot trailer counts the lot's four records: its header, A, B and itself.
        assertEquals("000004", trailerLote.substring(17, 23));
        // The lot total, the same 150050 cents, spread over 18 positions.
        assertEquals("000000000000150050", trailerLote.substring(23, 41));
        // The file trailer uses lot field 9999 and counts all six records of the file.
        assertEquals("9999", linhas.get(5).substring(3, 7));
        assertEquals("000006", linhas.get(5).substring(23, 29));
    }

    /**
     * findOcorrenciaCobranca reads a return code of the bank's layout; findConfiguracaoCnabToTitulo
     * gives a title the CNAB configuration parametrised for its portfolio and document kind, and
     * leaves one of another kind as it is.
     */
    @Test
    void ocorrenciaEConfiguracaoCnabDoTitulo() throws Exception {
        // Only the identifier is set, which is enough for the lookup to reach the stored layout
        // 991801 that owns occurrence code 06.
        LayoutCobranca layout = new LayoutCobranca();
        layout.setIdentificador(991801L);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("layoutCobranca", layout);
        r.setAttribute("codigo", "06");
        // A known code returns the stored occurrence row, whose text is LIQUIDACAO.
        assertEquals("LIQUIDACAO", ((OcorrenciaRetornoCnab) new ServiceCnab().execute(r, ServiceCnab.FIND_OCORRENCIA_COBRANCA)).getOcorrencia());
        r.setAttribute("codigo", "99");
        // An unknown code returns null rather than throwing.
        assertNull(new ServiceCnab().execute(r, ServiceCnab.FIND_OCORRENCIA_COBRANCA));

        // A version timestamp marks the portfolio and document kind as stored objects, as the
        // titulo helper does for titles.
        Timestamp versao = new Timestamp(System.currentTimeMillis());
        CarteiraCobranca carteira = new CarteiraCobranca();
        carteira.setIdentificador(991801L);
        carteira.setDataAtualizacao(versao);
        TipoDoc doc = new TipoDoc();
        doc.setIdentificador(991801L);
        doc.setDataAtualizacao(versao);
        // comConfig carries the portfolio and document kind of parametrisation 991801, and that
        // parametrisation points at configuration 991801.
        Titulo comConfig = new Titulo();
        comConfig.setCarteiraCobranca(carteira);
        comConfig.setTipoDoc(doc);
        // semDoc has the portfolio but no document kind, so no parametrisation can match it.
        Titulo semDoc = new Titulo();
        semDoc.setCarteiraCobranca(carteira);
        r.setAttribute("titulos", List.of(comConfig, semDoc));
        // The job returns nothing checked here; its effect is the configuration it writes into
        // each title of the list.
        new ServiceCnab().execute(r, ServiceCnab.FIND_CONFIGURACAO_CNAB_TO_TITULO);
        assertEquals(991801L, comConfig.getConfiguracaoCnab().getIdentificador());
        assertNull(semDoc.getConfiguracaoCnab());
    }


    /**
     * Bradesco's 400-byte collection remittance: header, one detail and trailer of 400 positions,
     * the sequence numbers, the document's amounts (the title's value when the slip has none, fine,
     * daily interest, discount) and the "nosso numero" check digit at their places in the layout.
     */
    @Test
    void gerarRemessaCobrancaBradesco400EscreveOsValoresNasPosicoes() throws Exception {
        // A fresh folder, so the one file the job writes is the only entry listFiles returns.
        File pasta = Files.createTempDirectory("remessa").toFile();
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("arquivoRemessaCnab", remessaCobranca(configuracao("400")));
        r.setAttribute("file", pasta);
        // Numbering kind 0 for title numbers, the value every remittance test of this class
        // passes.
        r.setAttribute("tipoNumero", (short) 0);
        r.setAttribute("codificacaoArquivo", "ISO-8859-1");
        // The job chooses the file name itself; the check below sees it only through the folder
        // listing.
        new ServiceCnab().execute(r, ServiceCnab.GERAR_REMESSA_COBRANCA);

        // The file and folder are deleted before any check, so a failed assertion leaves nothing
        // behind. The File object still holds the name for the name check.
        File[] arquivos = pasta.listFiles();
        List<String> linhas = Files.readAllLines(arquivos[0].toPath(), StandardCharsets.ISO_8859_1);
        arquivos[0].delete();
        pasta.delete();
        // The name is CB, eight digits and the REM extension.
        assertTrue(arquivos[0].getName().matches("CB\\d{8}\\.REM"));
        assertEquals(3, linhas.size());
        // Each of the three records is 400 wide and ends with its own sequence number, 1 to 3, in
        // six digits.
        for (int i = 0; i < 3; i++) {
            assertEquals(400, linhas.get(i).length());
            assertEquals("00000" + (i + 1), linhas.get(i).substring(394));
        }
        String h = linhas.get(0);
        // Header: record 0, operation 1 and the remittance and collection words with service 01,
        // trimmed of padding.
        assertEquals("01REMESSA01COBRANCA", h.substring(0, 19).trim());
        // Portfolio convenio 4567890, zero-padded to 20.
        assertEquals("00000000000004567890", h.substring(26, 46));
        assertEquals("EMPRESA PAGADORA", h.substring(46, 76).trim());
        // Bank number 237 followed by the bank's name.
        assertEquals("237BRADESCO", h.substring(76, 94).trim());
        // The remittance's registration date as ddMMyy.
        assertEquals("050326", h.substring(94, 100));
        // File sequence 12, padded to seven digits after the two letters MX.
        assertEquals("MX0000012", h.substring(108, 117));
        String d = linhas.get(1);
        assertEquals("1", d.substring(0, 1));
        // Portfolio 9 in four digits, agency 1234 in five, account 56789 in seven and its digit 0.
        assertEquals("00090123400567890", d.substring(20, 37));
        // Fine code 2 from the COD_MULTA item, then the title's 2.0 percent written as 0200.
        assertEquals("20200", d.substring(65, 70));
        // Slip number 12345 padded to eleven digits, followed by its one check digit.
        assertEquals("000000123458", d.substring(70, 82));
        assertEquals("01", d.substring(108, 110));
        // Title id and installment number joined by a slash; installment 1 comes from
        // setNumParcTituloEstnota.
        assertEquals("973001/1", d.substring(110, 120).trim());
        // The title's due date as ddMMyy.
        assertEquals("100426", d.substring(120, 126));
        // The slip has no value of its own, so the title's 1234.56 is written in cents as 123456,
        // in 13 digits.
        assertEquals("0000000123456", d.substring(126, 139));
        // Kind 01 from ESPECIE_TITULO, acceptance N, and the issue date as ddMMyy.
        assertEquals("01N050326", d.substring(147, 156));
        // Daily interest 0.41 written as 41 cents in 13 digits.
        assertEquals("0000000000041", d.substring(160, 173));
        // Discount 12.50 in 13 digits: the title's financial discount 10.00 plus its embedded
        // discount 2.50.
        assertEquals("0000000001250", d.substring(179, 192));
        // Inscription kind 02, then the payer's 14-digit CNPJ and its name.
        assertEquals("0212345678000199CLIENTE BRADESCO", d.substring(218, 250));
        // Street, number, district, city and state joined by spaces in one 40-position field.
        assertEquals("RUA A 10 CENTRO DIVINOPOLIS MG", d.substring(274, 314).trim());
        // The eight-digit postal code from the address.
        assertEquals("35500000", d.substring(326, 334));
        assertEquals("9", linhas.get(2).substring(0, 1));
        // Between its type and its sequence, the trailer holds only blanks.
        assertEquals("", linhas.get(2).substring(1, 394).trim());
    }

    /**
     * Bradesco's 240-byte collection remittance (FEBRABAN): file header, lot header, segments P, Q
     * and R of the title, lot and file trailers, each of 240 positions; the daily interest scaled to
     * the title's balance (1.20 a day on 1,234.56 with 617.28 open: 0.60), the discount, the fine
     * percentage from the day after the due date, and the record counts where the layout puts them.
     */
    @Test
    void gerarRemessaCobrancaBradesco240SegmentosPQR() throws Exception {
        // Extra 240-layout items as key, width and content. Their contents show below: 01600 in
        // the file header, R in the lot header, and the five one-digit items 1, 1, 1, 2, 2 as
        // 11122 in segment P.
        RemessaCnabCobranca remessa = remessaCobranca(configuracao("240", new String[][] {{"DENSIDADE_GRAVACAO", "5", "01600"}, {"TIPO_OPERACAO", "1", "R"},
            {"MENSAGEM_1", "40", ""}, {"MENSAGEM_2", "40", ""}, {"CODIGO_CARTEIRA", "1", "1"}, {"FORMA_CAD_BANCO", "1", "1"}, {"TIPO_DOCUMENTO", "1", "1"},
            {"EMISSAO_BLOQUETO", "1", "2"}, {"DISTRIBUICAO_BLOQUETO", "1", "2"}, {"ACEITE", "1", "N"}, {"COD_JUROS_MORA", "1", "1"}, {"COD_DESCONTO_1", "1", "1"},
            {"COD_PROTESTO", "1", "3"}, {"NUM_DIAS_PROTESTO", "2", "00"}, {"COD_BAIXA_DEVOLUCAO", "1", "1"}, {"NUM_DIAS_BAIXA_DEVOLUCAO", "3", "030"},
            {"SACADOR_AVALISTA", "1", "0"}, {"AVISO_DEBITO", "1", "0"}}));
        // This identifier reappears in a 20-position field of the file header.
        remessa.setIdentificador(985001L);
        // A fixed generation time, so the header's date and time fields are known in advance.
        remessa.setHoraGeracao(Timestamp.valueOf("2026-03-05 09:07:30"));
        ItemBorderoCobranca ib = remessa.getItemRemessaCobranca().get(0).getItemBordero();
        Titulo t = ib.getTitulo();
        // Agency check digit 7, which the account block writes after the five-digit agency.
        ib.getBorderoCobranca().getCarteiraCobranca().getContaValor().getAgenciaValor().setDvAgencia("7");
        // Interest of 1.20 a day on a value of 1234.56 with 617.28 open. The writer scales it by
        // 617.28 / 1234.56 = 0.5, giving 0.60, which segment P shows as 000000000000060.
        t.setVrJurosDia(1.2);
        t.setValorSaldo(617.28);
        // The title's company becomes the remittance's company, whose CNPJ fills the headers.
        t.setEmpresa(remessa.getEmpresa());
        // tipoNumero 0 travels as a further name/value pair of the request.
        List<String> l = remessaGerada(ServiceCnab.GERAR_REMESSA_COBRANCA, "arquivoRemessaCnab", remessa, "tipoNumero", (short) 0);
        // Seven records: file header, lot header, P, Q, R, lot trailer, file trailer.
        assertEquals(7, l.size());
        // convenio, agency and its digit, account and its digit
        String conta = "4567890             " + "01234" + "7" + "000000056789" + "0";
        // Bank 237, lot 0000, record type 0.
        assertEquals("23700000", l.get(0).substring(0, 8));
        // Inscription kind 2, the company's CNPJ, the account block and the company name.
        assertEquals("2" + "12345678000199" + conta + " EMPRESA PAGADORA", l.get(0).substring(17, 88));
        assertEquals("BRADESCO", l.get(0).substring(102, 132).trim());
        // Remittance kind 1, the generation date and time, sequence 12 in six digits, the fixed
        // 084, and density 01600 from DENSIDADE_GRAVACAO.
        assertEquals("1" + "05032026" + "090730" + "000012" + "084" + "01600", l.get(0).substring(142, 171));
        // The remittance identifier 985001, trimmed out of a 20-position field.
        assertEquals("985001", l.get(0).substring(191, 211).trim());
        // Lot 0001, record 1, operation R from TIPO_OPERACAO, then the company's inscription and
        // account block.
        assertEquals("2370001" + "1R01  042 2" + "012345678000199" + conta, l.get(1).substring(0, 72));
        // File sequence 12 in eight digits, followed by the date as ddMMyyyy.
        assertEquals("00000012" + "05032026", l.get(1).substring(183, 199));
        String p = l.get(2);
        // Segment P: sequence 00001 and movement 01, the account block, portfolio 009, and slip
        // 12345 in eleven digits with check digit 8. Then come the items 11122, document 973001
        // padded to 15, the due date, and the value 1234.56 in 15 digits.
        assertEquals("2370001300001P 01" + "01234" + "7" + "000000056789" + "0 " + "009" + "00000" + "00000012345" + "8" + "11122" + "973001         "
            + "10042026" + "000000000123456", p.substring(0, 100));
        // Kind 01, acceptance N, the issue date, interest code 1 with the day after the due date,
        // and interest 0.60. Then discount code 1 with an all-zero date, discount 12.50 (10.00 +
        // 2.50), and zeros for the next two amounts.
        assertEquals("01" + "N" + "05032026" + "1" + "11042026" + "000000000000060" + "1" + "00000000" + "000000000001250" + "0".repeat(30), p.substring(106, 195));
        // The document number again, in a 25-position field.
        assertEquals("973001", p.substring(195, 220).trim());
        // Protest code 3 with days 00 and write-off code 1 with days 030, all from the
        // configuration, then 09 and ten zeros.
        assertEquals("3" + "00" + "1" + "030" + "09" + "0".repeat(10), p.substring(220, 239));
        String q = l.get(3);
        // Segment Q: sequence 00002, then the payer's inscription kind 2, CNPJ and name.
        assertEquals("2370001300002Q 01" + "2" + "012345678000199" + "CLIENTE BRADESCO", q.substring(0, 49));
        // Street and number in a 40-position field.
        assertEquals("RUA A 10", q.substring(73, 113).trim());
        // District padded to 15, the postal code split into 35500 and 000, city padded to 15, the
        // state, then 16 zeros.
        assertEquals("CENTRO         " + "35500" + "000" + "DIVINOPOLIS    " + "MG" + "0".repeat(16), q.substring(113, 169));
        assertEquals("2370001300003R 01", l.get(4).substring(0, 17));
        // Segment R: fine code 2, the fine date (the day after the due date) and the 2.0 percent
        // as 200 in 15 digits.
        assertEquals("2" + "11042026" + "000000000000200", l.get(4).substring(65, 89));
        // the lot's records (header, P, Q, R, trailer) and the file's (one lot, seven records)
        assertEquals("23700015         000005", l.get(5).substring(0, 23));
        assertEquals("23799999         000001000007", l.get(6).substring(0, 29));
    }

    /**
     * A Bradesco 240-byte collection remittance into a folder that already holds a file of its name
     * fails and leaves that file as it was.
     */
    @Test
    void remessaBradesco240NaoApagaArquivoDeMesmoNome() throws Exception {
        File pasta = Files.createTempDirectory("remessa").toFile();
        // Waits out the last seconds of a clock minute, so the name built on the next line and the
        // name the job builds do not fall on either side of a minute change. Without that, the
        // clash this test needs would not happen.
        while (java.time.LocalTime.now().getSecond() > 57) {
            Thread.sleep(200);
        }
        // A file with the name the job will try to use, and with content the final check can tell
        // apart from a remittance.
        File anterior = new File(pasta, UtilityBradesco.getFileName() + ".REM");
        Files.writeString(anterior.toPath(), "REMESSA ANTERIOR");
        CoreRequestContext r = pedido("arquivoRemessaCnab", remessaCobranca(configuracao("240")), "file", pasta, "tipoNumero", (short) 0, "codificacaoArquivo", "ISO-8859-1");
        // The job must throw this ExceptionCnab message instead of replacing the file.
        assertEquals("Já existe um arquivo com o mesmo nome na pasta selecionada!", erro(r, ServiceCnab.GERAR_REMESSA_COBRANCA));
        // The earlier file's content is unchanged.
        assertEquals("REMESSA ANTERIOR", Files.readString(anterior.toPath()));
        anterior.delete();
        pasta.delete();
    }

    /**
     * The remittances' error paths: no title with a CNAB configuration, a layout of no writer
     * (200 bytes for collection), a bank of no 400-byte collection writer, a payment by a means
     * that is no payment or transfer; no file is left.
     */
    @Test
    void remessaSemConfiguracaoOuLayoutNaoSuportado() throws Exception {
        // All four failures share one request and folder; each step only swaps the attribute the
        // next job reads.
        File pasta = Files.createTempDirectory("remessa").toFile();
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("file", pasta);
        r.setAttribute("tipoNumero", (short) 0);
        r.setAttribute("codificacaoArquivo", "ISO-8859-1");
        // A title whose configuration is null, so no title of the remittance has one.
        RemessaCnabCobranca semConf = remessaCobranca(null);
        r.setAttribute("arquivoRemessaCnab", semConf);
        assertEquals("Não foi encontrada nenhuma Configuração CNAB nos Títulos da Remessa. Operação cancelada!", erro(r, ServiceCnab.GERAR_REMESSA_COBRANCA));
        // Layout 200 has no collection writer.
        r.setAttribute("arquivoRemessaCnab", remessaCobranca(configuracao("200")));
        assertEquals("Layout 200 Bytes não suportado.", erro(r, ServiceCnab.GERAR_REMESSA_COBRANCA));
        RemessaCnabCobranca outroBanco = remessaCobranca(configuracao("400"));
        // Bank 104 with layout 400, a bank without a 400-byte collection writer.
        outroBanco.getInstituicaoValores().setNrBanco("104");
        r.setAttribute("arquivoRemessaCnab", outroBanco);
        assertEquals("Banco não suportado.", erro(r, ServiceCnab.GERAR_REMESSA_COBRANCA));
        // a payment whose means of payment is neither a payment nor a transfer
        r.setAttribute("remessa", remessaPagamento((short) 2));
        // Only the end of the message is checked, because its start names the offending item.
        assertTrue(erro(r, ServiceCnab.GERAR_REMESSA_PAGAMENTO).endsWith("deve estar marcado como Pagamento ou Transferencia"));
        // None of the failed jobs left a file in the folder.
        assertEquals(0, pasta.listFiles().length);
        pasta.delete();
    }

    /**
     * Bradesco's 400-byte collection return: the settled title is found by its slip's "nosso
     * numero" and its balance written off by the amount paid plus the bank's discount less the
     * interest (each read where the layout puts it); a line of an unknown slip is listed as not found, with its amounts and due date.
     */
    @Test
    void gerarRetornoCobrancaBradesco400BaixaOTituloPeloNossoNumero() throws Exception {
        // The found detail holds, by position: 70 slip 12345 in 11 digits; 108 movement 06,
        // occurrence date and document number; 146 due date and value 500.00; 240 discount 5.00;
        // 253 paid 496.50; 266 interest 1.50; 295 the credit date. tipoNumeroTitulo 1 makes the
        // slip number the key.
        Map ret = retornoCobranca(List.of(
            linha(400, 0, "02RETORNO01COBRANCA", 26, "00000000000004567890", 76, "237BRADESCO", 394, "000001"),
            linha(400, 0, "1", 70, "00000012345", 108, "06150426973001/1", 146, "1004260000000050000", 240, "0000000000500",
                253, "0000000049650", 266, "0000000000150", 295, "160426", 394, "000002"),
            linha(400, 0, "1", 70, "00000099999", 108, "06150426", 146, "1004260000000008000", 253, "0000000008000", 394, "000003"),
            linha(400, 0, "9", 394, "000004")), 973001L, (short) 1);
        // Both details are listed, the found one first; header and trailer give no entry.
        List<RetornoRecebimentoCnab> lidos = (List<RetornoRecebimentoCnab>) ret.get("LIST_RETORNOS");
        assertEquals(2, lidos.size());
        RetornoRecebimentoCnab l = lidos.get(0);
        assertEquals(973001L, l.getTitulo().getIdentificador());
        // The write-off is read as paid, 496.50, while the title's 500.00 equals 496.50 + 5.00
        // discount - 1.50 interest.
        assertEquals(List.of(500.0, 496.5, 5.0, 1.5), List.of(l.getValorTitulo(), l.getValorBaixa(), l.getValorDesconto(), l.getValorJuros()));
        // Status 1 for a title found in the database.
        assertEquals(1, l.getStatus());
        // The write-off group holds one form with one write-off, because agruparBaixas is 0 and
        // only one title was found.
        BaixaTitulo baixa = ((GrupoDeBaixa) ret.get("GRUPO_BAIXA")).getGrupoDeBaixaFormas().get(0).getBaixaTitulo().get(0);
        assertEquals(973001L, baixa.getTitulo().getIdentificador());
        // The balance is written off by 500.00, that is 496.50 + 5.00 - 1.50.
        assertEquals(500.0, baixa.getValor(), 0.001);
        assertEquals(List.of(5.0, 1.5), List.of(baixa.getVrDesconto(), baixa.getVrJuros()));
        // The unknown slip 99999 is reported in NAO_MENTOR with value and paid 80.00 from
        // positions 146 and 253 (decimal comma) and its due date as dd-MM-yy.
        assertEquals(List.of("O titulo nr:             nosso nr (boleto): 00000099999  Vr Titulo: 80,00  Vr Baixa: 80,00  Data Venc: 10-04-26 não foram encontrados no Mentor."),
            ret.get("NAO_MENTOR"));
    }

    /**
     * Bradesco's 400-byte collection return of a title written off (movement 10) gives each reason
     * its own text: 15 excluded, 20 transferred to discount.
     */
    @Test
    void retornoCobrancaBradesco400MotivosDaBaixa() throws Exception {
        // Movement 10 at 108, and the two reason codes 15 and 20 side by side at 318.
        Map ret = retornoCobranca(List.of(linha(400, 0, "02RETORNO01COBRANCA", 26, "00000000000004567890", 76, "237BRADESCO", 394, "000001"),
            linha(400, 0, "1", 70, "00000099999", 108, "10150426", 146, "1004260000000008000", 253, "0000000008000", 318, "1520", 394, "000002"),
            linha(400, 0, "9", 394, "000003")), 973001L, (short) 1);
        // Only the first entry is checked, because the one detail is the unknown slip 99999.
        RetornoRecebimentoCnab l = ((List<RetornoRecebimentoCnab>) ret.get("LIST_RETORNOS")).get(0);
        assertEquals("Título excluído", l.getMsgOcorrencia1());
        assertEquals("Titulo Baixado e Transferido para Desconto", l.getMsgOcorrencia2());
    }

    /**
     * Bradesco's 240-byte collection return (segments T and U): the title is found by the document
     * number of segment T (numbering by title), the amounts read where the layout puts them, and the
     * title written off by the amount paid plus the discount less the interest.
     */
    @Test
    void gerarRetornoCobrancaBradesco240SegmentosTU() throws Exception {
        // File header with return code 2 at 142. T holds the slip number (20 digits) at 37,
        // document 973001 at 58, and the due date with value 500.00 at 73. U holds interest 1.50
        // and discount 5.00 at 17, paid 496.50 at 77, and the occurrence and credit dates at 137.
        Map ret = retornoCobranca(List.of(linha(240, 0, "23700000", 32, "00000000000004567890", 142, "2"), linha(240, 0, "23700011"),
            linha(240, 0, "2370001300001T 06", 37, "00000000000000012345", 58, "973001", 73, "10042026000000000050000"),
            linha(240, 0, "2370001300002U 06", 17, "000000000000150000000000000500", 77, "000000000049650", 137, "1504202616042026"),
            linha(240, 0, "23700015"), linha(240, 0, "23799999")), 973001L, (short) 0);
        RetornoRecebimentoCnab l = ((List<RetornoRecebimentoCnab>) ret.get("LIST_RETORNOS")).get(0);
        // tipoNumeroTitulo 0 makes the document number the key, so the title is found from 973001
        // of segment T, not from the slip number.
        assertEquals(973001L, l.getTitulo().getIdentificador());
        // The same amounts as the 400 return: 500.00 = 496.50 + 5.00 - 1.50.
        assertEquals(List.of(500.0, 496.5, 5.0, 1.5), List.of(l.getValorTitulo(), l.getValorBaixa(), l.getValorDesconto(), l.getValorJuros()));
        // Both dates from U's position 137, read as ddMMyyyy and formatted as ISO for comparison.
        assertEquals(List.of("2026-04-15", "2026-04-16"), List.of(String.format("%tF", l.getDataOcorrencia()), String.format("%tF", l.getDataCredito())));
        BaixaTitulo baixa = ((GrupoDeBaixa) ret.get("GRUPO_BAIXA")).getGrupoDeBaixaFormas().get(0).getBaixaTitulo().get(0);
        // The write-off is for the title's full 500.00.
        assertEquals(List.of(973001L, 500.0), List.of(baixa.getTitulo().getIdentificador(), baixa.getValor()));
    }

    /**
     * Bradesco's 240-byte payment remittance of a slip of another bank (segment J): file header,
     * one lot of the slip and its J-52 record, with the amounts and the lot's and file's record
     * counts and total where the layout puts them.
     */
    @Test
    void gerarRemessaPagamentoBradesco240SegmentoJ() throws Exception {
        // Means kind 0 with service 20 and form 31, as built by remessaPagamento.
        List<String> l = remessaGerada(ServiceCnab.GERAR_REMESSA_PAGAMENTO, "remessa", remessaPagamento((short) 0));
        // File header, lot header, segment J, its J-52 record, lot trailer, file trailer.
        assertEquals(6, l.size());
        for (String linha : l) {
            assertEquals(240, linha.length());
        }
        // Bank, lot 0000, type 0, nine blanks, inscription kind 2, CNPJ, then the portfolio's
        // payment convenio.
        assertEquals("23700000         212345678000199CONV 973001", l.get(0).substring(0, 43));
        // Kind 1, the generation date and time, sequence 12 in six digits, then fixed fields.
        assertEquals("1050320260907300000120890160", l.get(0).substring(142, 170));
        // Lot 0001, type 1, operation C, service 20 and form 31 of the item, then 040.
        assertEquals("2370001" + "1C2031040", l.get(1).substring(0, 16));
        String j = l.get(2);
        // Segment J with sequence 00001 and movement 000, then the title's 44-digit bar code.
        assertEquals("2370001300001J00023791234500001500001234567890123456789012345", j.substring(0, 61));
        assertEquals("CLIENTE BRADESCO", j.substring(61, 91).trim());
        // Due date, value 1500.00, discount 12.50, fifteen zeros, payment date, and paid 1480.25.
        // 1500.00 - 12.50 would be 1487.50, so the paid field comes from the item's valorPago and
        // is not derived.
        assertEquals("10042026" + "000000000150000" + "000000000001250" + "000000000000000" + "15042026" + "000000000148025", j.substring(91, 167));
        // The title id in a 20-position field; the payment return test reads titles back from the
        // same position 182.
        assertEquals("973001", j.substring(182, 202).trim());
        // The J-52 record follows as sequence 00002.
        assertEquals("2370001300002J 0152", l.get(3).substring(0, 19));
        // Lot trailer: four records (header, J, J-52, trailer) and total 1480.25 in 18 digits.
        assertEquals("000004" + "000000000000148025", l.get(4).substring(17, 41));
        // The lot trailer's bank joined with the file trailer's lot and type, giving 237 and
        // 99999.
        assertEquals("23799999", l.get(4).substring(0, 3) + l.get(5).substring(3, 8));
        // One lot and six records in the file trailer.
        assertEquals("000001000006", l.get(5).substring(17, 29));
    }

    /**
     * Sicoob's 200-byte debit authorisation remittance: a header, one record per debit with the
     * account and the amount at their places, and a trailer of the count and total of the debits.
     */
    @Test
    void gerarRemessaAutorizacaoDebitoSicoob200() throws Exception {
        // A 200 configuration whose added debit items are all numeric, so their widths drive the
        // zero padding of the header fields.
        ConfiguracaoCnab conf = configuracao("200");
        String[][] itens = {{"TIPO_ARQUIVO", "1", "1"}, {"IDENTIFICACAO_EMPRESA", "10", "973001"}, {"CODIGO_MOVIMENTACAO", "2", "1"},
            {"DESTINO_MOVIMENTACAO", "2", "2"}, {"TIPO_MOVIMENTO", "1", "0"}};
        for (String[] i : itens) {
            ItemConfiguracaoCnab item = new ItemConfiguracaoCnab();
            item.setChave(i[0]);
            item.setTamanho(Long.valueOf(i[1]));
            item.setConteudo(i[2]);
            item.setIsNumerico((short) 1);
            conf.getItensConfiguracaoCnab().add(item);
        }
        // The collection graph is reused for its bank, date and bordero item, with bank 756 and
        // client number 55443 set for the header.
        RemessaCnabCobranca cob = remessaCobranca(conf);
        cob.getInstituicaoValores().setNrBanco("756");
        cob.getItemRemessaCobranca().get(0).getBoleto().getCarteiraCobranca().getContaValor().setNrCliente("55443");
        RemessaCnabAutorizacaoDebito remessa = new RemessaCnabAutorizacaoDebito();
        remessa.setInstituicaoValores(cob.getInstituicaoValores());
        remessa.setDataCadastro(cob.getDataCadastro());
        // The file name ends with this sequence number.
        remessa.setNumeroSequenciaArquivo(973001L);
        remessa.setItemRemessaAutorizacao(new ArrayList<>());
        // Two debits, 40.00 and 60.50, on the same account 12345 with digit 6.
        for (double valor : new double[] {40.0, 60.5}) {
            ContaSalarioColaborador conta = new ContaSalarioColaborador();
            conta.setContaCorrente("12345");
            conta.setDvContaCorrente("6");
            ItemRemessaCnabAutorizacaoDebito item = new ItemRemessaCnabAutorizacaoDebito();
            item.setItemBordero(cob.getItemRemessaCobranca().get(0).getItemBordero());
            item.setContaBancaria(conta);
            item.setRemessaAutorizacaoDebito(remessa);
            item.setValorDebito(valor);
            remessa.getItemRemessaAutorizacao().add(item);
        }
        File pasta = Files.createTempDirectory("remessa").toFile();
        CoreRequestContext r = new CoreRequestContext();
        // This job reads the remittance under arquivoRemessa and is given no encoding attribute.
        r.setAttribute("arquivoRemessa", remessa);
        r.setAttribute("file", pasta);
        new ServiceCnab().execute(r, ServiceCnab.GERAR_REMESSA_AUTORIZACAO_DEBITO);

        // The file and folder are deleted before the checks, as in the 400 test.
        File[] arquivos = pasta.listFiles();
        List<String> l = Files.readAllLines(arquivos[0].toPath(), StandardCharsets.ISO_8859_1);
        arquivos[0].delete();
        pasta.delete();
        assertTrue(arquivos[0].getName().endsWith("_973001.txt"));
        // Header, two debit records and trailer.
        assertEquals(4, l.size());
        for (String linha : l) {
            assertEquals(200, linha.length());
        }
        // Type 0, file kind 1, bank 756, agency 1234, client 55443 in seven digits and company id
        // 973001 in ten. Then movement 01 and destination 02 in two each, and the date as
        // yyyyMMdd.
        assertEquals("017561234005544300009730010102" + "20260305", l.get(0).substring(0, 38));
        // Type 1, account 12345 with digit 6 in eleven digits, then the payer's name in its stored
        // case.
        assertEquals("100000123456Cliente Bradesco", l.get(1).substring(0, 28));
        // Title id 973001 in a ten-position field.
        assertEquals("973001", l.get(1).substring(101, 111).trim());
        // 40.00 written in cents in 17 digits.
        assertEquals("00000000000004000", l.get(1).substring(111, 128));
        assertEquals("00000000000006050", l.get(2).substring(111, 128));
        // Trailer: two debits and total 100.50 (40.00 + 60.50) in 17 digits.
        assertEquals("9" + "00002" + "00000000000010050", l.get(3).substring(0, 23));
    }

    /**
     * Bradesco's and Sicoob's 240-byte payment returns: the paid slip of lot 10 (segment J,
     * occurrence 00) writes off the payable title named in the company's number field by the
     * amount paid; its J-52 record and the headers and trailers are no payments.
     */
    @Test
    void gerarRetornoPagamentoBradescoESicoob240BaixaOTituloPago() throws Exception {
        // Both banks get the same records, with only the bank number changed.
        for (String b : List.of("237", "756")) {
            InstituicaoValores banco = new InstituicaoValores();
            banco.setNrBanco(b);
            // The first J holds paid 295.50 at 152, title 973002 at 182 and occurrence 00 at 230.
            // The J-52 record carries none of these, and tolerance 0.0 is passed.
            Map ret = retornoLido(ServiceCnab.GERAR_RETORNO_PAGAMENTO, List.of(
                linha(240, 0, b + "00000", 142, "2"),
                linha(240, 0, b + "00101C2031040"),
                linha(240, 0, b + "0010300001J000", 152, "000000000029550", 182, "973002", 230, "00"),
                linha(240, 0, b + "0010300002J 0152"),
                linha(240, 0, b + "00105", 17, "000004"),
                linha(240, 0, b + "99999")), "instValor", banco, "valorTolerancia", 0.0);
            BaixaTitulo baixa = ((GrupoDeBaixa) ret.get("GRUPO_BAIXA")).getGrupoDeBaixaFormas().get(0).getBaixaTitulo().get(0);
            // The bank number is the failure message, so a failure says which bank broke.
            assertEquals(973002L, baixa.getTitulo().getIdentificador(), b);
            // Written off by the paid 295.50, below the title's stored 300.00.
            assertEquals(295.5, baixa.getValor(), 0.001, b);
            // Every payment record matched a stored title, so NAO_MENTOR stays empty.
            assertTrue(((List) ret.get("NAO_MENTOR")).isEmpty(), b);
        }
    }

    /**
     * Payroll remittance items: taking its title off an item deletes the title with its management
     * entry and keeps the item; deleting an item takes its return occurrences with it.
     * ServiceTitulo.findCentroCusto gives the company's analytic cost centres.
     */
    @Test
    void excluirTituloEItemDaRemessaFolha() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("idTitulo", 973003L);
        // Title 973003 belongs to item 973001 and has management entry 973001.
        new ServiceCnab().execute(r, ServiceCnab.DELETE_TITULO_FROM_ITEM_REMESSA_FOLHA_CNAB);
        r.setAttribute("idItemRemessaFolhaCnab", 973002L);
        // Item 973002 has occurrence 973001 linked through item_remes_folha_ocorr_ret.
        new ServiceCnab().execute(r, ServiceCnab.DELETE_ITEM_REMESSA_FOLHA_CNAB);
        // the first item kept without its title; the title, its entry and the second item's occurrence gone
        assertEquals(List.of(1, 0, 0, 0), TxService.tx(() -> {
            List<Integer> n = new ArrayList<>();
            for (String sql : new String[] {"select count(*) from item_remessa_folha_cnab where id_remessa_folha_cnab = 973001 and id_titulo is null",
                "select count(*) from titulo where id_titulo = 973003", "select count(*) from lancamento_ctb_gerencial where id_lancamento_ctb_gerencial = 973001",
                "select count(*) from item_remes_folha_ocorr_ret where id_item_remessa_folha_cnab = 973002"}) {
                // Each count is read inside the same transaction, as a Number converted to int.
                n.add(((Number) CoreBdUtil.getInstance().getSession().createNativeQuery(sql).uniqueResult()).intValue());
            }
            return n;
        }));
        // Company 973001 owns cost centre 973001, named CC 973001.
        Empresa e = new Empresa();
        e.setIdentificador(973001L);
        r.setAttribute("empresa", e);
        assertEquals("CC 973001", ((List<CentroCusto>) new ServiceTitulo().execute(r, ServiceTitulo.FIND_CENTRO_CUSTO)).get(0).getNome());
    }

    /**
     * getItensRemessaFolhaCnab, all kinds of payroll payment: with no payroll, holiday, 13th,
     * severance or advance due in the period, only the items sent earlier with no return come back
     * (when asked for), for an employee paid through the bank's account.
     */
    @Test
    void getItensRemessaFolhaCnabTrazOsSemRetorno() throws Exception {
        CnabFolhaAtivos banco = new CnabFolhaAtivos();
        banco.setNrBanco("104");
        CoreRequestContext r = new CoreRequestContext();
        // A period from one day before now to one day after, so the payment dates stored as
        // current_date fall in it.
        r.setAttribute("dataPgtoInicial", new Date(System.currentTimeMillis() - 86400000L));
        r.setAttribute("dataPgtoFinal", new Date(System.currentTimeMillis() + 86400000L));
        r.setAttribute("cnabFolhaAtivos", banco);
        r.setAttribute("tipoTituloFolha", (short) 3);
        // buscarRejeitados 1 asks for items sent earlier without a return.
        r.setAttribute("buscarRejeitados", (short) 1);
        // A fresh empty list is handed in for each call.
        r.setAttribute("listRemessaFolhaCnab", new ArrayList<>());
        List<ItemRemessaFolhaCnab> l = (List<ItemRemessaFolhaCnab>) new ServiceCnab().execute(r, ServiceCnab.GET_ITENS_REMESSA_FOLHA_CNAB);
        // Compared as sets, since the order is not checked; the next line rules out extra items.
        assertEquals(Set.of(973001L, 973002L), Set.of(l.get(0).getIdentificador(), l.get(1).getIdentificador()));
        assertEquals(2, l.size());
        // With buscarRejeitados 0, the list comes back empty, as nothing is due in the period.
        r.setAttribute("buscarRejeitados", (short) 0);
        r.setAttribute("listRemessaFolhaCnab", new ArrayList<>());
        assertTrue(((List) new ServiceCnab().execute(r, ServiceCnab.GET_ITENS_REMESSA_FOLHA_CNAB)).isEmpty());
    }

    /**
     * Caixa's 240-byte payroll return: each segment A names the remittance item where the
     * remittance put it; an item accepted (BD) writes off its payroll title by its value, one with
     * an error code (AG) is listed as not accepted.
     */
    @Test
    void getRetornoFolhaCnabCaixaBaixaOsAceitos() throws Exception {
        CnabFolhaAtivos banco = new CnabFolhaAtivos();
        // Bank row 973001 owns the occurrence codes BD and AG.
        banco.setIdentificador(973001L);
        banco.setNrBanco("104");
        LayoutFolhaPagamento layout = new LayoutFolhaPagamento();
        layout.setPosicoes("240");
        layout.setCnabFolhaAtivos(banco);
        // Each segment A holds the item id at 73 and its occurrence code at 230; header and
        // trailers carry 00.
        Map ret = retornoLido(ServiceCnab.GET_RETORNO_FOLHA_CNAB, List.of(
            linha(240, 0, "10400000", 142, "2"),
            linha(240, 0, "10400011", 230, "00"),
            linha(240, 0, "1040001300001A", 73, "973001", 230, "BD"),
            linha(240, 0, "1040001300002A", 73, "973002", 230, "AG"),
            linha(240, 0, "10400015", 230, "00"),
            linha(240, 0, "10499999")), "cnabFolhaAtivos", banco, "layoutFolhaCnab", layout, "tipoTitulosFolha", (short) 2);
        // The BD item is accepted.
        assertEquals(973001L, ((List<ItemRemessaFolhaCnab>) ret.get("MOVIMENTOS_ACEITOS")).get(0).getIdentificador());
        // The AG item is not accepted.
        assertEquals(973002L, ((List<ItemRemessaFolhaCnab>) ret.get("MOVIMENTOS_NAO_ACEITOS")).get(0).getIdentificador());
        BaixaTitulo b = ((List<BaixaTitulo>) ret.get("BAIXAS")).get(0);
        // The write-off reaches title 973003 through item 973001, by the item's 1500.50.
        assertEquals(973003L, b.getTitulo().getIdentificador());
        assertEquals(1500.5, b.getValor(), 0.001);
    }

    /**
     * imprimirComprovantePgtoFolha, Caixa 240: one receipt per accepted credit, with the payer of
     * the lot header, the employee's bank data and amount of segment A and CPF of segment B.
     */
    @Test
    void imprimirComprovantePgtoFolhaCaixa() throws Exception {
        // The lot header holds the CNPJ at 18 and the payer at 72. Segment A holds the bank block
        // at 20, the name at 43, amount and receipt number at 119, the credit date at 154 and the
        // occurrence at 230. Segment B holds the CPF at 21.
        List<String> linhas = List.of(
            linha(240, 0, "10400000", 142, "2"),
            linha(240, 0, "10400011", 18, "12345678000199", 72, "EMPRESA PAGADORA"),
            linha(240, 0, "1040001300001A", 20, "1040123450001000123456", 43, "COLABORADOR CNAB", 119, "000000000150050123456789", 154, "05032026", 230, "BD"),
            linha(240, 0, "1040001300002B", 21, "12345678909"),
            linha(240, 0, "1040001300003A", 43, "OUTRO COLABORADOR", 230, "AG"),
            linha(240, 0, "10499999"));
        CnabFolhaAtivos banco = new CnabFolhaAtivos();
        banco.setNrBanco("104");
        LayoutFolhaPagamento layout = new LayoutFolhaPagamento();
        layout.setPosicoes("240");
        // The report is filled and these fields are taken in order, joined by bars, one row per
        // receipt.
        List<String> l = RelatorioTeste.executar("financas/cnab/folha/COMPROVANTE_PAGTO_CAIXA_240.jasper",
            () -> retornoLido(ServiceCnab.IMPRIMIR_COMPROVANTE_PGTO_FOLHA, linhas, "banco", banco, "layout", layout),
            "empresaPagadora", "cnpj", "nomeFavorecido", "banco", "agencia", "conta", "valor", "numComprovante", "dataCredito", "cpf");
        // Only the BD credit gives a row. The CNPJ and CPF get their masks, and the agency shows
        // as 01234 - 5. Operation and account lose their leading zeros as 100012345-6, and 150050
        // becomes 1500,50.
        assertEquals(List.of("EMPRESA PAGADORA              |12.345.678/0001-99|COLABORADOR CNAB              |104|01234 - 5|100012345-6|1500,50|123456789|05/03/2026|123.456.789-09"), l);
    }

    /**
     * findCarteiraCobrancaByColaborador: the company's active portfolio at the bank of the
     * employee's active preferred account (of a payroll movement), or at the bank handed in.
     */
    @Test
    void findCarteiraCobrancaByColaborador() throws Exception {
        // Stored bank 973001 and company 973001, each loaded in its own transaction.
        InstituicaoValores banco = (InstituicaoValores) TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(InstituicaoValores.class, 973001L));
        Empresa empresa = (Empresa) TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(Empresa.class, 973001L));
        ContaSalarioColaborador conta = new ContaSalarioColaborador();
        conta.setInstituicaoValor(banco);
        conta.setAtivo((short) 1);
        conta.setPreferencial((short) 1);
        Colaborador colaborador = new Colaborador();
        colaborador.setPessoa(new Pessoa());
        colaborador.getPessoa().setContaSalarioColaborador(List.of(conta));
        colaborador.setEmpresa(empresa);
        MovimentoFolha mov = new MovimentoFolha();
        mov.setColaborador(colaborador);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("mov", mov);
        // Through the movement: the employee's company and the bank of the active preferred
        // account lead to portfolio 973001.
        assertEquals(973001L, ((CarteiraCobranca) new ServiceTitulo().execute(r, ServiceTitulo.FIND_CARTEIRA_TITULO_BY_COLABORADOR)).getIdentificador());
        // A fresh request without mov, so the bank and company handed in are used.
        r = new CoreRequestContext();
        r.setAttribute("instValor", banco);
        r.setAttribute("empresa", empresa);
        assertEquals(973001L, ((CarteiraCobranca) new ServiceTitulo().execute(r, ServiceTitulo.FIND_CARTEIRA_TITULO_BY_COLABORADOR)).getIdentificador());
        // The account moves to bank 991801, where company 973001 has no portfolio.
        conta.setInstituicaoValor((InstituicaoValores) TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(InstituicaoValores.class, 991801L)));
        r.setAttribute("mov", mov);
        // mov is set again, and null comes back.
        assertNull(new ServiceTitulo().execute(r, ServiceTitulo.FIND_CARTEIRA_TITULO_BY_COLABORADOR));
    }

    /**
     * salvarLogTitulos, a change of kind 02: the title is taken off the collection bordero, and a
     * bordero left with that title alone is deleted.
     */
    @Test
    void salvarLogTitulosRetiraDoBordero() throws Exception {
        // The remittance item refers to bordero item 973001 and the file row to bordero 973001, so
        // both go before the bordero is taken apart.
        sql("delete from item_remessa_cnab_cobranca where id_item_remessa_cnab_cobranca = 973001", "delete from arquivo_remessa_cnab where id_arquivo_remessa = 973001");
        // Log 973001 is of kind 02 for title 973001.
        salvarLog(973001L);
        // Only title 973002 remains in the bordero.
        assertEquals(List.of(973002L), TxService.tx(() -> CoreBdUtil.getInstance().getSession().createQuery(
            "select i.titulo.identificador from ItemBorderoCobranca i where i.borderoCobranca.identificador = 973001").list()));
        // Title 973002 is the last item, so the bordero itself is deleted.
        salvarLog(973002L);
        assertNull(TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(BorderoTitulos.class, 973001L)));
    }

    private static void salvarLog(Long id) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // The bordero, its items, the log and its kind are loaded and initialised while the
        // session is open. The job then runs outside this transaction on detached objects.
        TxService.tx(() -> {
            Session s = CoreBdUtil.getInstance().getSession();
            BorderoTitulos b = s.get(BorderoTitulos.class, 973001L);
            Hibernate.initialize(b.getItemBorderoCobranca());
            LogTitulos log = s.get(LogTitulos.class, id);
            Hibernate.initialize(log.getTipoAlteracaoTitulo());
            r.setAttribute("logTitulos", log);
            r.setAttribute("listBorderoCobranca", List.of(b));
            return null;
        });
        // The job gets the log and a one-element bordero list.
        new ServiceTitulo().execute(r, ServiceTitulo.SALVAR_LOG_TITULO);
    }

    /**
     * salvarGrupoLogTitulos, a value change: the title's value and balance move by the change; the
     * group asks for the slips to be updated, so the title's active slip (issued for 500.00) is
     * recalculated for the same due date: base the new balance, interest of 3% a month on the slip's
     * base (0.50 a day on 500.00) for the 9 days since its start, the 2% fine once its date is past,
     * the bank fee of the financial options, and a history line with the new amounts.
     */
    @Test
    void salvarGrupoLogTitulosAlteraValorESaldo() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // The slip is set to a base and total of 500.00 with no discount or abatement. The title
        // gets a due date, an interest start nine days before it, an already passed fine date, 3
        // percent a month and a 2 percent fine.
        sql("update boleto_titulo set data_atualizacao = current_timestamp, valor_base = 500, valor_total = 500, valor_desconto = 0, valor_abatimento = 0 where id_boleto_titulo = 973001",
            "update titulo set data_vencimento = '2026-04-10', data_inicio_juros = '2026-04-01', data_aplicacao_multa = '2026-04-05', perc_juros_mes = 3, perc_multa = 2"
            + " where id_titulo = 973001");
        // The group is loaded with each log's kind, data changes, management entries and slip
        // history, all initialised before the session closes.
        TxService.tx(() -> {
            GrupoLogTitulos g = CoreBdUtil.getInstance().getSession().get(GrupoLogTitulos.class, 973001L);
            for (LogTitulos l : g.getLogTitulos()) {
                Hibernate.initialize(l.getTipoAlteracaoTitulo());
                Hibernate.initialize(l.getItemLogDadosTitulo());
                Hibernate.initialize(l.getTitulo().getLancCtbGerencial());
                Hibernate.initialize(l.getTitulo().getBoletoTitulo().get(0).getItensAltBoleto());
            }
            r.setAttribute("grupoLogTitulos", g);
            return null;
        });
        ((GrupoLogTitulos) r.getAttribute("grupoLogTitulos")).setAtualizarBoletos((short) 1);
        // Update kind 1, bank fee 3.50 and no CNAB log for the slip update.
        OpcoesFinanceiras op = new OpcoesFinanceiras();
        op.setTipoAtualizacaoBoleto((short) 1);
        op.setValorDespesaBancaria(3.5);
        op.setGerarLogCnabAtBoleto((short) 0);
        r.setAttribute("opcoesFinanceiras", op);
        new ServiceTitulo().execute(r, ServiceTitulo.SALVAR_GRUPO_LOG_TITULO);
        Titulo t = (Titulo) TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(Titulo.class, 973001L));
        // Value and balance move from 500.00 to 600.00, as the stored change says.
        assertEquals(List.of(600.0, 600.0), List.of(t.getValor(), t.getValorSaldo()));
        BoletoTitulo b = (BoletoTitulo) TxService.tx(() -> {
            BoletoTitulo bol = CoreBdUtil.getInstance().getSession().get(BoletoTitulo.class, 973001L);
            Hibernate.initialize(bol.getItensAltBoleto());
            return bol;
        });
        // Base 600.00. Interest of 3 percent a month on the slip base 500.00 is 15.00 a month or
        // 0.50 a day, times 9 days = 4.50. Fine 2 percent of 500.00 = 10.00, fee 3.50, total
        // 600.00 + 4.50 + 10.00 + 3.50 = 618.00.
        double[] esperados = {600.0, 4.5, 10.0, 3.5, 618.0};
        Double[] valores = {b.getValorBase(), b.getValorJuros(), b.getValorMulta(), b.getValorDespBanc(), b.getValorTotal()};
        for (int i = 0; i < esperados.length; i++) {
            assertEquals(esperados[i], valores[i], 0.001);
        }
        // The history line records the same figures with decimal commas and a zero discount.
        assertEquals("Alteracao de boleto: Valor base: 600,00 Juros: 4,50 Despesas: 3,50 Multa: 10,00 Desc: 0,00 Total: 618,00",
            b.getItensAltBoleto().get(0).getObservacao());
    }

    /**
     * ServiceParametrizacaoCnab: a portfolio and document kind that another parametrisation of the
     * same CNAB kind already covers is reported; the parametrisation that holds them is not.
     */
    @Test
    void existeCarteiraTipoDocFinanParaConfiguracaoCnab() throws Exception {
        TipoCnab tipo = new TipoCnab();
        tipo.setIdentificador(973001L);
        tipo.setDescricao("COBRANCA 973001");
        // The new parametrisation has no id and the CNAB kind of parametrisation 973001.
        ParametrizacaoCnab nova = new ParametrizacaoCnab();
        nova.setTipoCnab(tipo);
        TipoDoc doc = new TipoDoc();
        doc.setIdentificador(973001L);
        CoreRequestContext r = new CoreRequestContext();
        // The stored portfolio, so its id and name feed the report.
        r.setAttribute("carteiras", List.of(TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(CarteiraCobranca.class, 973001L))));
        r.setAttribute("docsFinanceiro", List.of(doc));
        r.setAttribute("parametrizacao", nova);
        List<Map> l = (List<Map>) new ServiceParametrizacaoCnab().execute(r, ServiceParametrizacaoCnab.EXISTE_CARTEIRA_TIPO_DOC_FINAN_PARA_CONFIGURACAO_CNAB);
        // Each conflict is reported as portfolio and document kind in id - name form, with the
        // kind's description.
        assertEquals(List.of(Map.of("carteira", "973001 - CARTEIRA 973001", "docFinanceiro", "973001 - DUPLICATA 973001", "tipoCnab", "COBRANCA 973001")), l);
        // With the id of the parametrisation that holds them, its own pair is not a conflict.
        nova.setIdentificador(973001L);
        assertTrue(((List) new ServiceParametrizacaoCnab().execute(r, ServiceParametrizacaoCnab.EXISTE_CARTEIRA_TIPO_DOC_FINAN_PARA_CONFIGURACAO_CNAB)).isEmpty());
    }

    /**
     * ServiceTitulo: the collection bordero and the remittance that hold a title are found from it,
     * and its log and bordero stand in its history; another title has none.
     */
    @Test
    void borderoERemessaDoTitulo() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // A detached title 973001.
        r.setAttribute("titulo", titulo(973001L));
        assertTrue((Boolean) new ServiceTitulo().execute(r, ServiceTitulo.EXISTE_BORDERO_POR_TITULO));
        assertEquals(973001L, ((List<BorderoTitulos>) new ServiceTitulo().execute(r, ServiceTitulo.FIND_BORDERO_POR_TITULO)).get(0).getIdentificador());
        assertEquals(973001L, ((List<RemessaCnabCobranca>) new ServiceTitulo().execute(r, ServiceTitulo.FIND_REMESSA_POR_TITULO)).get(0).getIdentificador());
        // the title's history, newest first: its logs of today and of 2026-01-01 around its bordero (no slip change)
        List<Map> log = (List<Map>) new ServiceTitulo().execute(r, ServiceTitulo.FIND_LOG_ALTERACOES_TITULOS);
        // The newest entry is the log of kind 02, with the user's person name.
        assertEquals(List.of("Log Titulo: 973001", "BAIXA MANUAL, 02-RETIRAR DO BORDERO, Usuário: COLABORADOR CNAB"), List.of(log.get(0).get("operacao"), log.get(0).get("descricao")));
        // The bordero's issue entry, dated by its data_bordero.
        assertEquals(Map.of("operacao", "Borderô Titulo: 973001", "data", java.sql.Date.valueOf("2026-03-06"), "descricao", "Emissão do Borderô "), log.get(1));
        // The older log 973003 of the value change comes last.
        assertEquals("Log Titulo: 973003", log.get(2).get("operacao"));
        assertEquals(3, log.size());
        // An id with no rows gives false and empty lists.
        r.setAttribute("titulo", titulo(973999L));
        assertFalse((Boolean) new ServiceTitulo().execute(r, ServiceTitulo.EXISTE_BORDERO_POR_TITULO));
        assertTrue(((List) new ServiceTitulo().execute(r, ServiceTitulo.FIND_BORDERO_POR_TITULO)).isEmpty());
        assertTrue(((List) new ServiceTitulo().execute(r, ServiceTitulo.FIND_REMESSA_POR_TITULO)).isEmpty());
    }

    private static Titulo titulo(Long id) {
        Titulo t = new Titulo();
        t.setIdentificador(id);
        // a stored title (its version set), so the queries take it as detached
        t.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
        return t;
    }

    /** A record of the given width with each value at its (0-based) position. */
    static String linha(Object... campos) {
        // The record starts blank at the width of campos[0]; the pairs that follow write each
        // value over it from its position. A later pair overwrites an earlier one where they
        // overlap. A value running past the width lengthens the record, since
        // StringBuilder.replace clamps the end to the length.
        StringBuilder b = new StringBuilder(" ".repeat((Integer) campos[0]));
        for (int i = 1; i < campos.length; i += 2) {
            String v = (String) campos[i + 1];
            b.replace((Integer) campos[i], (Integer) campos[i] + v.length(), v);
        }
        return b.toString();
    }

    static RemessaFolhaCnab remessa() {
        // A bank 104 payroll remittance of one item, identifier 77, of 1500.50, debited from
        // account 4321-0, operation 003, with payroll convenio 123456 and warning code 0.
        CnabFolhaAtivos ativos = new CnabFolhaAtivos();
        ativos.setNrBanco("104");
        ativos.setNomeBanco("CAIXA ECONOMICA FEDERAL");
        LayoutFolhaPagamento layout = new LayoutFolhaPagamento();
        layout.setPosicoes("240");
        layout.setCnabFolhaAtivos(ativos);
        AgenciaValores agencia = new AgenciaValores();
        agencia.setNrAgencia("4321");
        agencia.setDvAgencia("0");
        ContaValores conta = new ContaValores();
        conta.setAgenciaValor(agencia);
        conta.setNrConta("98765");
        conta.setDvConta("1");
        conta.setOperacao("003");
        conta.setNumeroConvenioPagamentoFolha("123456");
        Empresa empresa = new Empresa();
        empresa.setPessoa(pessoa(null, "EMPRESA PAGADORA", "12345678000199"));
        AvisoFavorecido aviso = new AvisoFavorecido();
        aviso.setCodigo("0");

        RemessaFolhaCnab remessa = new RemessaFolhaCnab();
        remessa.setIdentificador(55L);
        remessa.setLayoutFolhaPagamento(layout);
        remessa.setContaValor(conta);
        remessa.setEmpresa(empresa);
        remessa.setDataCadastro(new Date());
        remessa.setHoraGeracao(new Timestamp(System.currentTimeMillis()));
        remessa.setNumRegistroDiario(1L);
        remessa.setDataDebitoContaEmpresa(new Date());
        remessa.setAvisoFavorecido(aviso);

        Colaborador colaborador = new Colaborador();
        // Person id 991801 links the employee to the stored salary account that the record fields
        // come from.
        colaborador.setPessoa(pessoa(991801L, "COLABORADOR CNAB", "12345678909"));
        ItemRemessaFolhaCnab item = new ItemRemessaFolhaCnab();
        item.setIdentificador(77L);
        item.setColaborador(colaborador);
        item.setValorPgto(1500.50);
        item.setRemessaFolhaCnab(remessa);
        List<ItemRemessaFolhaCnab> itens = new ArrayList<>();
        itens.add(item);
        remessa.setItemRemessaFolhaCnab(itens);
        return remessa;
    }

    private static String erro(CoreRequestContext r, String metodo) {
        // Any throwable is accepted, then the cause chain is followed down to the first
        // ExceptionCnab. If there is none, the loop stops at the deepest cause and that message is
        // returned.
        Throwable t = assertThrows(Throwable.class, () -> new ServiceCnab().execute(r, metodo));
        while (!(t instanceof ExceptionCnab) && t.getCause() != null) {
            t = t.getCause();
        }
        return t.getMessage();
    }

    static ConfiguracaoCnab configuracao(String layout, String[]... extras) {
        // A configuration of the given layout with seven default items, to which the extras are
        // appended. Each array is key, width and content, and only keys starting with IMPRIMIR are
        // non-numeric.
        ConfiguracaoCnab c = new ConfiguracaoCnab();
        c.setLayout(layout);
        List<String[]> itens = new ArrayList<>(List.of(new String[][] {{"COD_MULTA", "1", "2"}, {"EMISSAO_BOLETO", "1", "2"}, {"ESPECIE_TITULO", "2", "01"},
            {"INSTRUCAO_1", "2", "00"}, {"INSTRUCAO_2", "2", "00"}, {"CHAVE_NOTA", "1", "0"}, {"IMPRIMIR_NOTA_BOLETO", "1", "N"}}));
        itens.addAll(List.of(extras));
        for (String[] i : itens) {
            ItemConfiguracaoCnab item = new ItemConfiguracaoCnab();
            item.setChave(i[0]);
            item.setTamanho(Long.valueOf(i[1]));
            item.setConteudo(i[2]);
            item.setIsNumerico(i[0].startsWith("IMPRIMIR") ? (short) 0 : (short) 1);
            c.getItensConfiguracaoCnab().add(item);
        }
        return c;
    }

    /** A Bradesco collection remittance of one title of 1,234.56 due on 10/04/2026, in portfolio 9. */
    static RemessaCnabCobranca remessaCobranca(ConfiguracaoCnab conf) {
        // conf may be null, which leaves the title with no configuration, as the error test needs.
        InstituicaoValores banco = new InstituicaoValores();
        banco.setNrBanco("237");
        AgenciaValores agencia = new AgenciaValores();
        agencia.setNrAgencia("1234");
        ContaValores conta = new ContaValores();
        conta.setAgenciaValor(agencia);
        conta.setNrConta("56789");
        conta.setDvConta("0");
        CarteiraCobranca carteira = new CarteiraCobranca();
        carteira.setCodigoCarteira("9");
        carteira.setContaValor(conta);
        carteira.setUsarAgenciaValorBeneficiario((short) 0);
        carteira.setNumeroConvenioCobranca("4567890");
        BorderoTitulos bordero = new BorderoTitulos();
        bordero.setCarteiraCobranca(carteira);
        Titulo titulo = new Titulo();
        titulo.setIdentificador(973001L);
        titulo.setNumParcTituloEstnota((short) 1);
        titulo.setValor(1234.56);
        titulo.setPercMulta(2.0);
        // Daily interest 0.41, written as 41 in the 400 detail.
        titulo.setVrJurosDia(0.41);
        // Financial discount 10.00 and embedded discount 2.50, written together as 12.50.
        titulo.setDescontoFinanceiro(10.0);
        titulo.setValorDescontosEmbutido(2.5);
        titulo.setDataEmissao(java.sql.Date.valueOf("2026-03-05"));
        titulo.setDataVencimento(java.sql.Date.valueOf("2026-04-10"));
        titulo.setPessoa(pessoa(973001L, "Cliente Bradesco", "12345678000199"));
        titulo.setConfiguracaoCnab(conf);
        ItemBorderoCobranca itemBordero = new ItemBorderoCobranca();
        itemBordero.setTitulo(titulo);
        itemBordero.setBorderoCobranca(bordero);
        BoletoTitulo boleto = new BoletoTitulo();
        boleto.setCarteiraCobranca(carteira);
        // Slip number 12345, whose check digit the writers append.
        boleto.setNumeroTituloInst(12345L);
        ItemRemessaCnabCobranca item = new ItemRemessaCnabCobranca();
        item.setItemBordero(itemBordero);
        item.setBoleto(boleto);
        TipoRemessaCnab tipo = new TipoRemessaCnab();
        tipo.setCodigo("01");
        Empresa empresa = new Empresa();
        empresa.setPessoa(pessoa(null, "EMPRESA PAGADORA", "12345678000199"));
        RemessaCnabCobranca remessa = new RemessaCnabCobranca();
        remessa.setInstituicaoValores(banco);
        remessa.setEmpresa(empresa);
        remessa.setTipoRemessa(tipo);
        remessa.setDataCadastro(java.sql.Date.valueOf("2026-03-05"));
        remessa.setNumeroSequenciaArquivo(12L);
        remessa.setItemRemessaCobranca(new ArrayList<>(List.of(item)));
        return remessa;
    }

    /** A Bradesco payment remittance of one slip of 1,500.00 (paid 1,480.25) due on 10/04/2026. */
    static RemessaCnabPagamento remessaPagamento(short tipoMeio) {
        // Reuses the collection graph. The title becomes the paid slip with a bar code, and the
        // portfolio gains a payment convenio and agency digit 1. The item carries means, service
        // 20, form 31, the payment date and paid 1480.25.
        RemessaCnabCobranca cob = remessaCobranca(configuracao("240"));
        ItemBorderoCobranca ib = cob.getItemRemessaCobranca().get(0).getItemBordero();
        Titulo titulo = ib.getTitulo();
        titulo.setValor(1500.0);
        titulo.setCodigoDeBarras("23791234500001500001234567890123456789012345");
        // The first default item, COD_MULTA with content 2, is renamed AVISO_FAVORECIDO.
        titulo.getConfiguracaoCnab().getItensConfiguracaoCnab().get(0).setChave("AVISO_FAVORECIDO");
        CarteiraCobranca carteira = ib.getBorderoCobranca().getCarteiraCobranca();
        carteira.setNumeroConvenioPagamento("CONV 973001");
        carteira.getContaValor().getAgenciaValor().setDvAgencia("1");
        BorderoPagamento bordero = new BorderoPagamento();
        bordero.setCarteiraCobranca(carteira);
        bordero.setEmpresa(cob.getEmpresa());
        ItemLiberacaoTitulo liberacao = new ItemLiberacaoTitulo();
        liberacao.setTitulo(titulo);
        MeioPagamento meio = new MeioPagamento();
        meio.setTipoMeioPagamento(tipoMeio);
        TipoServicoCnabPagamento servico = new TipoServicoCnabPagamento();
        servico.setCodigo("20");
        FormaLancamentoCnabPagamento forma = new FormaLancamentoCnabPagamento();
        forma.setCodigo("31");
        forma.setTipoServico(servico);
        ItemBorderoPagamento item = new ItemBorderoPagamento();
        item.setBorderoPagamento(bordero);
        item.setItemLiberacao(liberacao);
        item.setMeioPagamento(meio);
        item.setFormaLancamento(forma);
        item.setDataPagamento(java.sql.Date.valueOf("2026-04-15"));
        item.setValorPago(1480.25);
        ItemRemessaCnabPagamento itemRemessa = new ItemRemessaCnabPagamento();
        itemRemessa.setItemBordero(item);
        TipoRemessaCnab tipo = new TipoRemessaCnab();
        tipo.setCodigo("000");
        RemessaCnabPagamento remessa = new RemessaCnabPagamento();
        remessa.setInstituicaoValores(cob.getInstituicaoValores());
        remessa.setEmpresa(cob.getEmpresa());
        remessa.setTipoRemessa(tipo);
        remessa.setDataCadastro(cob.getDataCadastro());
        remessa.setHoraGeracao(Timestamp.valueOf("2026-03-05 09:07:30"));
        remessa.setNumeroSequenciaArquivo(12L);
        remessa.setItemRemessaPagamento(new ArrayList<>(List.of(itemRemessa)));
        return remessa;
    }

    private static Pessoa pessoa(Long id, String nome, String cnpj) {
        // Every person gets the same address in city DIVINOPOLIS, state MG; the cnpj goes into the
        // complement.
        UnidadeFederativa uf = new UnidadeFederativa();
        uf.setSigla("MG");
        Cidade cidade = new Cidade();
        cidade.setDescricao("DIVINOPOLIS");
        cidade.setUf(uf);
        Endereco e = new Endereco();
        e.setLogradouro("RUA A");
        e.setNumero("10");
        e.setBairro("CENTRO");
        e.setCep("35500000");
        e.setCidade(cidade);
        Complemento c = new Complemento();
        c.setCnpj(cnpj);
        Pessoa p = new Pessoa();
        p.setIdentificador(id);
        p.setNome(nome);
        p.setComplemento(c);
        p.setEndereco(e);
        if (id != null) {
            // a stored person (its version set), so the account query takes it as detached
            p.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
        }
        return p;
    }

    /**
     * The lines (ISO-8859-1) of the single file the given remittance job writes into a new
     * temporary folder, with "file" and "codificacaoArquivo" set and the request's name/value
     * pairs; the folder is deleted.
     */
    static List<String> remessaGerada(String metodo, Object... atributos) throws Exception {
        File pasta = Files.createTempDirectory("remessa").toFile();
        // The request pairs come first, so file and codificacaoArquivo given here replace any
        // given in them.
        CoreRequestContext r = pedido(atributos);
        r.setAttribute("file", pasta);
        r.setAttribute("codificacaoArquivo", "ISO-8859-1");
        try {
            new ServiceCnab().execute(r, metodo);
            File[] arquivos = pasta.listFiles();
            // Exactly one file must have been written.
            assertEquals(1, arquivos.length);
            return Files.readAllLines(arquivos[0].toPath(), StandardCharsets.ISO_8859_1);
        } finally {
            // The finally block removes every file and the folder, even when the job or a check
            // fails.
            for (File f : pasta.listFiles()) {
                f.delete();
            }
            pasta.delete();
        }
    }

    /**
     * What the given return job gives for a temporary file of the lines (ISO-8859-1), with "file",
     * "agruparBaixas" (0) and "dataBaixa" (16/04/2026) set and the request's name/value pairs;
     * the file is deleted.
     */
    @SuppressWarnings("unchecked")
    static <T> T retornoLido(String metodo, List<String> linhas, Object... atributos) throws Exception {
        File f = File.createTempFile("retorno", ".RET");
        try {
            // Each line is written followed by the platform line separator.
            Files.write(f.toPath(), linhas, StandardCharsets.ISO_8859_1);
            CoreRequestContext r = pedido(atributos);
            // agruparBaixas 0 and the write-off date are set after the pairs and replace any given
            // in them.
            r.setAttribute("file", f);
            r.setAttribute("agruparBaixas", (short) 0);
            r.setAttribute("dataBaixa", java.sql.Date.valueOf("2026-04-16"));
            // The cast is unchecked; the caller's declared type decides what the result is taken
            // as.
            return (T) new ServiceCnab().execute(r, metodo);
        } finally {
            f.delete();
        }
    }

    /**
     * The collection return (GERAR_RETORNO_COBRANCA) of the lines for the stored bank of the
     * given id, titles numbered as tipoNumeroTitulo says, no advance title generated.
     */
    static Map retornoCobranca(List<String> linhas, Long instValor, short tipoNumeroTitulo) throws Exception {
        OpcoesFinanceiras op = new OpcoesFinanceiras();
        op.setTipoNumeroTitulo(tipoNumeroTitulo);
        // The bank is loaded in its own transaction and passed detached.
        return retornoLido(ServiceCnab.GERAR_RETORNO_COBRANCA, linhas, "opcoesFinanceiras", op,
            "instValor", TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(InstituicaoValores.class, instValor)), "gerarTituloAntecipado", (short) 0);
    }

    /** A request of the given name/value pairs. */
    private static CoreRequestContext pedido(Object... atributos) {
        CoreRequestContext r = new CoreRequestContext();
        // Names and values alternate; an odd count makes atributos[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < atributos.length; i += 2) {
            r.setAttribute((String) atributos[i], atributos[i + 1]);
        }
        return r;
    }

    static void sql(String... sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // Every statement is sent as a list under sql to ServiceSql's executarSql job, the path
        // SETUP and CLEANUP take.
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
