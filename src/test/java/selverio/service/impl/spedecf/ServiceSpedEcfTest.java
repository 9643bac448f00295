/*
 * Generates ECF files through ServiceSpedEcf.execute from one fiscal year held in the database and
 * checks the lines written, along with two calculation methods and two validation messages. Before
 * all tests the fixture rows in STORE are written after REMOVE has cleared the id range; after all
 * tests REMOVE runs again. Each generation goes through gerar, which reloads the SpedEcf row so
 * that updates a test makes just before are seen. Tests that change the shared sped_ecf row or add
 * rows put them back in a finally block, because every later test assumes the stored year as
 * written in STORE. The default locale is shared JVM state and is set to pt-BR before generation
 * and restored after any change.
 */
package selverio.service.impl.spedecf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selverio.service.impl.spedpiscofins.SpedSql.find;
import static selverio.service.impl.spedpiscofins.SpedSql.sql;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.SecfLivroCaixa;
import selverio.model.vo.SecfReceitaVendaCnae;
import selverio.model.vo.SpedEcf;
import selverio.service.CoreRequestContext;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * ECF files of every layout (001 to 012) generated through ServiceSpedEcf.execute from one year
 * stored on the Firebird database: a company taxed on presumed profit, annual, with a cash book,
 * one P200 base line and one P300 tax line, so blocks P, Q and Y carry data and the others are
 * written as not informed; the same year holds the entries of a cash account and two RPS for the
 * cash-book and revenue calculations, one partner and one holding valued by the equity method
 * that gave a loss.
 */
public class ServiceSpedEcfTest {

    /**
     * The flags that the writers read through shortValue(); all "no".
     */
    static final String INDICADORES = "diferenca_contabilidade=0,ind_ebas=0,ind_oleo_bunker=0,ind_padis=0,ind_preco_transferencia=0,ind_recap=0,"
            + "ind_recine=0,ind_reidi=0,ind_repes=0,ind_repetro_industrializacao=0,ind_repetro_nacional=0,ind_repetro_permanente=0,"
            + "ind_repetro_temporario=0,ind_reporto=0,ind_ret_eei=0,ind_ret_ii=0,ind_ret_pmcmv=0,ind_retid=0,ind_administradora_fundos=0,"
            + "ind_aliquota_csll=0,ind_area_livre_comercio=0,ind_atividade_rural=0,ind_ativos_exterior=0,ind_capacitacao_informatica=0,"
            + "indicador_cebas=0,ind_comercial_exploradora=0,ind_comercio_eletronico=0,indicador_derex=0,ind_doacoes_campanhas=0,ind_finor=0,"
            + "ind_forma_apur_estimativa=0,ind_inovacao_tecnologica=0,ind_lucro_exploracao=0,ind_operacao_vinculada=0,ind_operacoes_exterior=0,"
            + "ind_pagamentos_remessas=0,ind_pagto_exterior=0,ind_participacao_consorcios=0,ind_participacoes_ligadas=0,"
            + "ind_participacoes_exterior=0,ind_pessoa_juridica_enquadrada=0,ind_pessoa_juridica_habilitada=0,ind_polo_industrial=0,"
            + "ind_quantidade_scjp=0,ind_recebimentos_exterior=0,ind_reducao_isencao_imposto=0,ind_rendimentos_servicos=0,"
            + "ind_royalties_pagos=0,ind_royalties_recebidos=0,ind_vendas_exportacao=0,ind_zona_proc_exportacao=0,integ_grupo_multinacional=0,"
            + "optante_extincao_rtt=0,optante_paes=0,optante_refis=0";

    /**
     * Fixture rows, one table per entry: the table name before the bar, then its column values.
     * Rows that others point to come first (uf before cidade, cidade before endereco, the lookup
     * tables before sped_ecf), so each row's references exist when it is written. Dated rows are
     * placed on purpose: the 2024 batch gives the cash book its opening balance, the 2024 RPS
     * falls outside the year, the P200 base is dated in May (second quarter) and the P300 tax in
     * November (fourth quarter). The two cash-book rows are stored with index 2 before index 1, so
     * ordering by index can be told apart from storage order.
     */
    static final String[] STORE = {
        "uf|id_uf=996001,sigla='ZF',cod_ibge='86',descricao='UF ECF'",
        "cidade|id_cidade=996001,id_uf=996001,cod_ibge='00303',descricao='MACAPA'",
        "endereco|id_endereco=996001,bairro='CENTRO',cep='68900-000',numero='10',logradouro='RUA A',id_cidade=996001",
        "complemento|id_complemento=996001,cnpj='22333444000105',inscricao_estadual='030123456',tipo_pessoa=1,fone1='(96)3222-1000'",
        "email_pessoa|id_email_pessoa=996001,email='ecf@empresa.com.br',id_complemento=996001,ativo=1",
        "pessoa|id_pessoa=996001,ativo=1,nome='EMPRESA ECF',id_complemento=996001,id_endereco=996001",
        "cnae|id_cnae=996001,codigo='4751-2/01',descricao='COMERCIO VAREJISTA'",
        "grupo_empresa|id_grupo_empresa=996001,descricao='GRUPO ECF',data_atualizacao=current_timestamp",
        "empresa_dados|id_empresa_dados=996001,ativo=1,matriz=1,id_grupo_empresa=996001,id_cnae=996001",
        "empresa|id_emp=996001,id_pessoa=996001,id_empresa_dados=996001,id_grupo_empresa=996001",
        "rps|id_rps=996001,data_emissao='2025-03-12',valor_servico=250,id_empresa=996001",
        "rps|id_rps=996002,data_emissao='2024-12-20',valor_servico=90,id_empresa=996001",
        "secf_versao|id_secf_versao=996001,codigo='0012',descricao='LEIAUTE 12'",
        "secf_indicador_periodo|id_secf_indicador_periodo=996001,codigo='0',descricao='REGULAR'",
        "secf_indicador_periodo|id_secf_indicador_periodo=996002,codigo='1',descricao='ABERTURA'",
        "secf_ind_situacao_especial|id_secf_ind_situacao_especial=996001,codigo='0',descricao='NORMAL'",
        "secf_tipo_ecf|id_secf_tipo_ecf=996001,codigo='0',descricao='NAO PARTICIPANTE DE SCP'",
        "secf_forma_trib_lucro|id_secf_forma_trib_lucro=996001,codigo='5',descricao='LUCRO PRESUMIDO'",
        "secf_forma_trib_lucro|id_secf_forma_trib_lucro=996002,codigo='9',descricao='IMUNE DO IRPJ'",
        "secf_forma_trib_periodo|id_secf_forma_trib_periodo=996001,codigo='P',descricao='PRESUMIDO'",
        "secf_forma_trib_periodo|id_secf_forma_trib_periodo=996002,codigo='A',descricao='ARBITRADO'",
        "secf_qualificacao_pj|id_secf_qualificacao_pj=996001,codigo='01',descricao='PJ EM GERAL'",
        "secf_tipo_escrituracao|id_secf_tipo_escrituracao=996001,codigo='L',descricao='LIVRO CAIXA'",
        "secf_tabela_dinamica|id_secf_tabela_dinamica=996001,codigo='2062',descricao='SOCIEDADE EMPRESARIA LIMITADA'",
        "funcao_assinante_sped|id_funcao_assinante_sped=996001,codigo='900',descricao='CONTADOR'",
        "sped_ecf|id_sped_ecf=996001,ano=2025,data_inicial='2025-01-01',data_final='2025-12-31',tipo_apuracao=0,tipo_arquivo=0,patrimonio_remanescente=0,"
        + "data_inicial1='2025-01-01',data_final1='2025-03-31',data_inicial2='2025-04-01',data_final2='2025-06-30',"
        + "data_inicial3='2025-07-01',data_final3='2025-09-30',data_inicial4='2025-10-01',data_final4='2025-12-31',"
        + "id_empresa=996001,id_grupo_empresa=996001,id_secf_versao=996001,id_secf_indicador_periodo=996001,id_secf_ind_situacao_especial=996001,"
        + "id_secf_tipo_ecf=996001,id_secf_forma_trib_lucro=996001,id_secf_forma_trib_periodo=996001,id_secf_qualificacao_pj=996001,"
        + "id_secf_tipo_escrituracao=996001,id_secf_tabela_dinamica_nat_jur=996001," + INDICADORES,
        "secf_assinante_arq|id_secf_assinante_arq=996001,nome='CONTADOR ECF',cpf='123.456.789-09',crc='AP012345',id_funcao_assinante_sped=996001,"
        + "id_sped_ecf=996001,telefone='9632221000',email='contador@ecf.com.br'",
        "natureza_operacao_pc|id_natureza_operacao_pc=996001,codigo='01',descricao='ATIVO'",
        "natureza_operacao_pc|id_natureza_operacao_pc=996002,codigo='02',descricao='PASSIVO'",
        conta(996001, "1110100001", 996001, "CAIXA"),
        conta(996002, "2110100001", 996002, "FORNECEDORES"),
        "lote_contabil|id_lote_contabil=996001,data_lote='2024-12-10',numero_lote=1,indicador=0,id_grupo_empresa=996001,id_emp=996001,total_creditos=500,total_debitos=500",
        "lote_contabil|id_lote_contabil=996002,data_lote='2025-01-15',numero_lote=2,indicador=0,id_grupo_empresa=996001,id_emp=996001,total_creditos=100,total_debitos=100",
        "lote_contabil|id_lote_contabil=996003,data_lote='2025-02-10',numero_lote=3,indicador=0,id_grupo_empresa=996001,id_emp=996001,total_creditos=40,total_debitos=40",
        lancamento(996001, 500, 996001, 996002, "CAPITAL INICIAL", "2024-12-10"),
        lancamento(996002, 100, 996001, 996002, "VENDA A VISTA", "2025-01-15"),
        lancamento(996003, 40, 996002, 996001, "PAGAMENTO FORNECEDOR", "2025-02-10"),
        "secf_tabela_dinamica|id_secf_tabela_dinamica=996002,codigo='1',descricao='RECEITA BRUTA'",
        "secf_tabela_dinamica|id_secf_tabela_dinamica=996003,codigo='26',descricao='IRPJ DEVIDO'",
        "secf_apur_bc_lucro_presum|id_secf_apur_bc_lucro_presum=996001,periodo='2025-05-20',valor=1000,id_sped_ecf=996001,id_secf_tabela_dinamica=996002",
        "secf_calc_irpj_luc_presum|id_secf_calc_irpj_luc_presum=996001,periodo='2025-11-30',valor=12,id_sped_ecf=996001,id_secf_tabela_dinamica=996003",
        "secf_outras_inf_lucro_presum|id_secf_outras_inf_lucro_presum=996001,id_sped_ecf=996001,ind_aval_estoque=1,ind_regime_apuracao=1,"
        + "vr_aliq_red=0,vr_aplic_financ=0,vr_aplic_financ_ant=0,vr_caixa=600,vr_caixa_anterior=0,vr_capital=1000,vr_capital_ant=1000,"
        + "vr_compra_ativos=0,vr_compra_mercadoria=400,vr_contas_pag=0,vr_contas_pag_ant=0,vr_contas_rec=0,vr_contas_rec_ant=0,"
        + "vr_estoque=0,vr_estoque_ant=0,vr_folha_aliq_red=0,vr_receitas=1000,vr_total_ativo=600",
        "plano_conta_livro_caixa|id_plano_conta_livro_caixa=996001,id_plano_conta=996001",
        "sped_ecf_pla_conta_livro_caixa|id_sped_ecf=996001,id_plano_conta_livro_caixa=996001",
        "secf_livro_caixa|id_secf_livro_caixa=996002,data='2025-02-10',nr_doc='2',historico='PAGAMENTO FORNECEDOR',indice=2,valor_entrada=0,"
        + "valor_saida=400,saldo_final=600,id_sped_ecf=996001",
        "secf_livro_caixa|id_secf_livro_caixa=996001,data='2025-01-05',nr_doc='1',historico='VENDA A VISTA',indice=1,valor_entrada=1000,"
        + "valor_saida=0,saldo_final=1000,id_sped_ecf=996001",
        "secf_pais|id_secf_pais=996001,codigo='105',descricao='BRASIL'",
        "secf_qualif_socio_titular|id_secf_qualif_socio_titular=996001,codigo='01',descricao='SOCIO'",
        "secf_socio_titular_emp|id_secf_socio_titular_emp=996001,id_pessoa=996001,id_secf_pais=996001,indicador_qualif_socio=1,"
        + "id_secf_qualif_socio_titular=996001,data_alt_quadro_soc='2020-01-02',percentual_capital_total=100,percentual_capital_votante=100,"
        + "valor_remun_trabalho=0,valor_lucro_dividendos=0,valor_juros_capital=0,valor_demais_rendimentos=0,valor_irrf=0,id_sped_ecf=996001",
        "pais|id_pais=996001,cod_pais='99601',codigo='105',descricao='PAIS ECF'",
        "secf_participacao_patrimonial|id_secf_participac_patrimonial=996001,id_sped_ecf=996001,id_pessoa=996001,id_pais=996001,"
        + "tipo_relacionamento=1,data_evento='2025-03-01',data_aquisicao='2020-01-02',percentual_capital_total=10,percentual_capital_votante=10,"
        + "valor_total=1000,valor_total_moeda_exterior=0,valor_equivalencia_patrim=-150,indicador_processo_cartorio=0,indicador_processo_rfb=0"
    };

    /**
     * Deletes every fixture row by its id range, children before the rows they reference, roughly
     * the reverse of STORE. It also covers tables that only the real-profit test fills
     * (secf_bc_irpj_luc_real, secf_part_exterior, secf_outras_inf_lucro_real), so rows left by an
     * interrupted run of that test are cleared too.
     */
    static final String[] REMOVE = {
        "delete from secf_participacao_patrimonial where id_secf_participac_patrimonial between 996000 and 996999",
        "delete from pais where id_pais between 996000 and 996999",
        "delete from secf_socio_titular_emp where id_secf_socio_titular_emp between 996000 and 996999",
        "delete from secf_qualif_socio_titular where id_secf_qualif_socio_titular between 996000 and 996999",
        "delete from secf_bc_irpj_luc_real where id_secf_bc_irpj_luc_real between 996000 and 996999",
        "delete from secf_part_exterior where id_secf_part_exterior between 996000 and 996999",
        "delete from secf_pais where id_secf_pais between 996000 and 996999",
        "delete from secf_outras_inf_lucro_real where id_secf_outras_inf_lucro_real between 996000 and 996999",
        "delete from secf_livro_caixa where id_secf_livro_caixa between 996000 and 996999",
        "delete from sped_ecf_pla_conta_livro_caixa where id_sped_ecf between 996000 and 996999",
        "delete from plano_conta_livro_caixa where id_plano_conta_livro_caixa between 996000 and 996999",
        "delete from secf_assinante_arq where id_secf_assinante_arq between 996000 and 996999",
        "delete from secf_outras_inf_lucro_presum where id_secf_outras_inf_lucro_presum between 996000 and 996999",
        "delete from secf_apur_bc_lucro_presum where id_secf_apur_bc_lucro_presum between 996000 and 996999",
        "delete from secf_calc_irpj_luc_presum where id_secf_calc_irpj_luc_presum between 996000 and 996999",
        "delete from sped_ecf where id_sped_ecf between 996000 and 996999",
        "delete from lancamento where id_lancamento between 996000 and 996999",
        "delete from lote_contabil where id_lote_contabil between 996000 and 996999",
        "delete from plano_conta where id_plano_conta between 996000 and 996999",
        "delete from natureza_operacao_pc where id_natureza_operacao_pc between 996000 and 996999",
        "delete from funcao_assinante_sped where id_funcao_assinante_sped between 996000 and 996999",
        "delete from secf_tabela_dinamica where id_secf_tabela_dinamica between 996000 and 996999",
        "delete from secf_tipo_escrituracao where id_secf_tipo_escrituracao between 996000 and 996999",
        "delete from secf_qualificacao_pj where id_secf_qualificacao_pj between 996000 and 996999",
        "delete from secf_forma_trib_periodo where id_secf_forma_trib_periodo between 996000 and 996999",
        "delete from secf_forma_trib_lucro where id_secf_forma_trib_lucro between 996000 and 996999",
        "delete from secf_tipo_ecf where id_secf_tipo_ecf between 996000 and 996999",
        "delete from secf_ind_situacao_especial where id_secf_ind_situacao_especial between 996000 and 996999",
        "delete from secf_indicador_periodo where id_secf_indicador_periodo between 996000 and 996999",
        "delete from secf_versao where id_secf_versao between 996000 and 996999",
        "delete from rps where id_rps between 996000 and 996999",
        "delete from empresa where id_emp between 996000 and 996999",
        "delete from empresa_dados where id_empresa_dados between 996000 and 996999",
        "delete from grupo_empresa where id_grupo_empresa between 996000 and 996999",
        "delete from cnae where id_cnae between 996000 and 996999",
        "delete from pessoa where id_pessoa between 996000 and 996999",
        "delete from email_pessoa where id_email_pessoa between 996000 and 996999",
        "delete from complemento where id_complemento between 996000 and 996999",
        "delete from endereco where id_endereco between 996000 and 996999",
        "delete from cidade where id_cidade between 996000 and 996999",
        "delete from uf where id_uf between 996000 and 996999"
    };

    /**
     * Builds a plano_conta entry in the STORE format for an account with the given code, nature
     * and description.
     */
    static String conta(long id, String codigo, long natureza, String descricao) {
        // The reduced code is the id minus 996000, so account 996001 gets '1' and 996002 gets '2'.
        return "plano_conta|id_plano_conta=" + id + ",codigo='" + codigo + "',marca=1,id_natureza_operacao=" + natureza
                + ",descricao='" + descricao + "',data_cadastro='2024-01-01',reduzida='" + (id - 996000) + "'";
    }

    /**
     * Builds one lancamento that debits one account and credits another.
     */
    static String lancamento(long id, int valor, long debito, long credito, String historico, String data) {
        // Each entry reuses its own id as its lote_contabil id, so entry 996002 belongs to batch
        // 996002; each batch in STORE therefore needs a matching entry and the same date.
        return "lancamento|id_lancamento=" + id + ",valor=" + valor + ",id_plano_conta_deb=" + debito + ",id_plano_conta_cred=" + credito
                + ",id_lote_contabil=" + id + ",id_grupo_empresa=996001,id_empresa=996001,historico='" + historico + "',data_lancamento='" + data + "'";
    }

    /**
     * Both setting the locale and the writes come before any test, so every generation sees the
     * same stored year and the pt-BR number format.
     */
    @BeforeAll
    static void store() throws Exception {
        // Amounts are written with the default locale's decimal comma, as on the users' machines.
        Locale.setDefault(new Locale("pt", "BR"));
        // Boot runs before the first sql call, since every later step here goes through sql and
        // find.
        MentorStart.boot();
        // Clearing first removes rows left by a run that stopped before remove, so the inserts
        // that follow do not clash on their ids.
        sql(REMOVE);
        sql(STORE);
    }

    /**
     * Runs once after the last test of the class.
     */
    @AfterAll
    static void remove() throws Exception {
        // The same deletes as at start, which also catch rows a test added in the id range and did
        // not remove.
        sql(REMOVE);
    }

    /**
     * Generation method names by layout; the tests index it with layout - 1, so layout 1 picks 001
     * and layout 12 picks 012.
     */
    static final String[] LAYOUTS = {ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_001, ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_002,
        ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_003, ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_004, ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_005,
        ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_006, ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_007, ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_008,
        ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_009, ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_010, ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_011,
        ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_012};

    /**
     * Generates one file with the given method and returns its lines, read with the default
     * charset.
     */
    static List<String> gerar(String metodo) throws Exception {
        // A fresh temporary file per call, handed to the service under the "arquivo" attribute.
        File f = Files.createTempFile("ecf", ".txt").toFile();
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("arquivo", f);
        // The year is fetched again on every call, so updates made with sql just before a
        // generation are part of the file.
        r.setAttribute("spedEcf", find(SpedEcf.class, 996001L));
        // The temporary file is deleted in finally, also when execute throws, as in the missing
        // CNAE and e-mail test.
        try {
            new ServiceSpedEcf().execute(r, metodo);
            return Files.readAllLines(f.toPath(), Charset.defaultCharset());
        } finally {
            f.delete();
        }
    }

    /**
     * Every layout from the same stored year: registers in block order, each block opened by x001
     * and closed by x990 with its line count (9990 with the lines of block 9), one 9900 per register
     * with its count and 9999 with the file's total; block Q (cash book) from layout 004 on.
     */
    @ParameterizedTest
    @ValueSource(ints = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12})
    void gerarArquivoSpedEcf(int layout) throws Exception {
        // Lines of the file for this layout, joined once so that each failed assertion shows the
        // whole file.
        List<String> lines = gerar(LAYOUTS[layout - 1]);
        String text = String.join("\n", lines);
        // checkFrame is given the block order and the blocks whose frame it checks, and returns
        // the count of each register. Before layout 004 block Q is left out of the list of blocks
        // checked, and a register that is not written has no entry in the map.
        Map<String, Integer> counts = SpedSql.checkFrame(lines, "0CEJKLMNPQTUXY9", (layout >= 4 ? "0CEJKLMNPQTUXY9" : "0CEJKLMNPTUXY9").split(""));
        // Dates are written as day, month, year: 2025-01-01 becomes 01012025 and 2025-12-31
        // becomes 31122025.
        assertTrue(lines.get(0).startsWith("|0000|LECF|0012|22333444000105|EMPRESA ECF|0|0|||01012025|31122025|"), text);
        assertTrue(lines.contains("|P001|0|"), text);
        // In the annual period every base and tax line of the year follows the single P030.
        int p030 = lines.indexOf("|P030|01012025|31122025|A00|");
        // With tipo_apuracao 0 the year has one P030 coded A00, and the base of 1000 follows it
        // directly, written as 1000,00 with the decimal comma.
        assertEquals("|P200|1|RECEITA BRUTA|1000,00|", lines.get(p030 + 1), text);
        assertEquals("|P300|26|IRPJ DEVIDO|12,00|", lines.get(p030 + 2), text);
        // indexOf gives -1 for a line that is not there; each Q100 holds date, document, history,
        // inflow, outflow and balance.
        int venda = lines.indexOf("|Q100|05012025|1|VENDA A VISTA|1000,00|0,00|1000,00|");
        int pagamento = lines.indexOf("|Q100|10022025|2|PAGAMENTO FORNECEDOR|0,00|400,00|600,00|");
        // assertEquals(null, ...) holds only when no Q100 was counted, which is what layouts 001
        // to 003 must give.
        assertEquals(layout >= 4 ? 2 : null, counts.get("Q100"), text);
        // From layout 006 on the cash book lines come in the order of their index, not of their storage.
        assertTrue(layout < 4 || (layout < 6 ? venda > 0 && pagamento > 0 : pagamento == venda + 1), text);
        // L, T and U open as not informed (1) for this year, while P and Y carry data (0).
        assertTrue(lines.contains("|L001|1|") && lines.contains("|T001|1|") && lines.contains("|U001|1|") && lines.contains("|Y001|0|"), text);
        // One signatory is stored, so one 0930.
        assertEquals(1, counts.get("0930"));
        // One Y672 for the presumed-profit year in every layout.
        assertEquals(1, counts.get("Y672"));
        // From layout 006 on the holding goes to Y620 with its loss as a negative equity result.
        assertTrue(layout < 6 || lines.contains("|Y620|01032025|1|105|22333444000105|EMPRESA ECF|1000,00|0,00|10,0000|10,0000|-150,00|02012020|N|||N||"), text);
        // A machine whose locale writes 1,000.00 gets the very same file.
        try {
            // With the US locale the second file must equal the first line by line.
            Locale.setDefault(Locale.US);
            assertEquals(lines, gerar(LAYOUTS[layout - 1]));
        } finally {
            // Put back in finally so that later tests, which expect decimal commas, do not run
            // under the US locale after a failure.
            Locale.setDefault(new Locale("pt", "BR"));
        }
    }

    /**
     * The same year in quarters puts each P200/P300 line under the P030 of its quarter; as an
     * IRPJ-immune entity (form 9) the year gets block U with its one annual U030, while blocks L, M,
     * N, P and T are written as not informed.
     */
    @ParameterizedTest
    @ValueSource(ints = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12})
    void gerarArquivoSpedEcfTrimestralEImune(int layout) throws Exception {
        // Every change below is undone in finally, so later tests get the annual presumed-profit
        // year.
        try {
            // tipo_apuracao 1 splits the year into its four stored quarters.
            sql("update sped_ecf set tipo_apuracao = 1 where id_sped_ecf = 996001");
            List<String> lines = gerar(LAYOUTS[layout - 1]);
            String text = String.join("\n", lines);
            // One P030 per quarter.
            assertEquals(4, SpedSql.checkFrame(lines, "0CEJKLMNPQTUXY9", "P", "9").get("P030"), text);
            // The base dated 2025-05-20 falls in the second quarter, so it follows the T02 P030.
            assertEquals("|P200|1|RECEITA BRUTA|1000,00|", lines.get(lines.indexOf("|P030|01042025|30062025|T02|") + 1), text);
            // The tax dated 2025-11-30 falls in the fourth quarter and follows the T04 P030.
            assertEquals("|P300|26|IRPJ DEVIDO|12,00|", lines.get(lines.indexOf("|P030|01102025|31122025|T04|") + 1), text);
            // Block P starts with the first quarter.
            assertEquals("|P030|01012025|31032025|T01|", lines.get(lines.indexOf("|P001|0|") + 1), text);

            // Back to annual, and the tax form switches to the immune row, code 9.
            sql("update sped_ecf set tipo_apuracao = 0, id_secf_forma_trib_lucro = 996002 where id_sped_ecf = 996001");
            lines = gerar(LAYOUTS[layout - 1]);
            text = String.join("\n", lines);
            // For the immune year the frames of blocks 0, U, Y and 9 are checked.
            Map<String, Integer> counts = SpedSql.checkFrame(lines, "0CEJKLMNPQTUXY9", "0", "U", "Y", "9");
            assertEquals(1, counts.get("U030"), text);
            // The partner's income of an immune entity goes to Y612.
            assertEquals(1, counts.get("Y612"), text);
            // The single annual U030 comes right after the U001 opening with data.
            assertEquals("|U030|01012025|31122025|A00|", lines.get(lines.indexOf("|U001|0|") + 1), text);
            // Each block that does not apply to an immune entity still has its opening line,
            // marked 1.
            for (String b : new String[]{"L", "M", "N", "P", "T"}) {
                assertTrue(lines.contains("|" + b + "001|1|"), text);
            }
        } finally {
            // Both changed columns go back to their stored values.
            sql("update sped_ecf set tipo_apuracao = 0, id_secf_forma_trib_lucro = 996001 where id_sped_ecf = 996001");
        }
    }

    /**
     * A year that does not start regularly: with no obligation start date register 0010 gets the
     * period code for all four quarters, as in a regular year; with an obligation start date outside
     * the year's quarters, the quarterly field 07 is left empty and the line keeps all its fields.
     */
    @ParameterizedTest
    @ValueSource(ints = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12})
    void gerarArquivoSpedEcfComInicioNaoRegular(int layout) throws Exception {
        // Register 0010 of the regular year, taken before any change, as the reference.
        String regular = registro(gerar(LAYOUTS[layout - 1]), "0010");
        try {
            // Period indicator with code 1 and no obligation start date.
            sql("update sped_ecf set id_secf_indicador_periodo = 996002, data_inicial_obrig = null where id_sped_ecf = 996001");
            // With no obligation start date the line must be the same as for the regular year.
            assertEquals(regular, registro(gerar(LAYOUTS[layout - 1]), "0010"));
            // Quarterly apportionment on top of the non-regular start.
            sql("update sped_ecf set tipo_apuracao = 1 where id_sped_ecf = 996001");
            List<String> trimestral = gerar(LAYOUTS[layout - 1]);
            // The first quarter is still written in block P.
            assertTrue(trimestral.contains("|P030|01012025|31032025|T01|"), String.join("\n", trimestral));

            // An obligation start date before the year, so none of the year's quarters starts on
            // it.
            sql("update sped_ecf set tipo_apuracao = 1, data_inicial_obrig = '2024-06-01' where id_sped_ecf = 996001");
            // The limit -1 keeps trailing empty fields, so empty fields count; with the leading
            // bar, index 0 is empty and index 1 is the register, so field 07 is index 8.
            String[] fields = registro(gerar(LAYOUTS[layout - 1]), "0010").split("\\|", -1);
            // The line has as many fields as the regular one, with none dropped.
            assertEquals(regular.split("\\|", -1).length, fields.length, String.join("|", fields));
            // Layouts 001 and 002 still write PPPP there; from 003 on the field is empty.
            assertEquals(layout < 3 ? "PPPP" : "", fields[8], String.join("|", fields));
        } finally {
            // Restores the period indicator, the apportionment and the empty obligation date in
            // one update.
            sql("update sped_ecf set tipo_apuracao = 0, id_secf_indicador_periodo = 996001, data_inicial_obrig = null where id_sped_ecf = 996001");
        }
    }

    /**
     * Returns the first line of the given register, or null when the file has none.
     */
    static String registro(List<String> lines, String reg) {
        for (String l : lines) {
            // The bars around the code keep a register from matching another that only starts with
            // the same characters.
            if (l.startsWith("|" + reg + "|")) {
                return l;
            }
        }
        return null;
    }

    /**
     * A real-profit year with monthly estimates, January and February by the detailed indicator
     * "BB" (layouts 008 on) and every month by the estimate form 2 (before): an account with no
     * nature gets its J050 with an empty nature, K030 to N030 hold A02, an annual (tipo 0) N500
     * line dated in February is written once, under A00, and a participation abroad with no
     * consolidation flag is written as not consolidated.
     */
    @ParameterizedTest
    @ValueSource(ints = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12})
    void gerarArquivoLucroRealComEstimativasMensais(int layout) throws Exception {
        // The rows and the update all go in one sql call; the finally block removes each added row
        // and puts the update back.
        try {
            // The account 996003 has no nature column, which is what makes its J050 nature field
            // empty.
            sql("secf_forma_trib_lucro|id_secf_forma_trib_lucro=996003,codigo='1',descricao='LUCRO REAL'",
                "plano_conta|id_plano_conta=996003,codigo='3110100001',marca=1,descricao='RECEITAS',data_cadastro='2024-01-01',reduzida='3'",
                "secf_outras_inf_lucro_real|id_secf_outras_inf_lucro_real=996001,id_sped_ecf=996001,ind_alteracao_capital=0,ind_bc_negativa_csll=0,"
                + "vr_aliq_red=0,vr_aquis_imobilizado=0,vr_aquis_maquina=0,vr_baixa_imobilizado=0,vr_cambio_isencao_iof=0,vr_csll_depreciacao=0,"
                + "vr_doacao_crianca=0,vr_doacao_idoso=0,vr_folha_aliq_red=0,vr_incentivo_fim_per=0,vr_incentivo_inicio_per=0",
                "secf_bc_irpj_luc_real|id_secf_bc_irpj_luc_real=996001,periodo='2025-02-15',tipo=0,valor=500,id_sped_ecf=996001,id_secf_tabela_dinamica=996002",
                "secf_part_exterior|id_secf_part_exterior=996001,ind_controle=1,motivo_nao_consolidacao=1,id_secf_pais=996001,id_pessoa=996001,id_sped_ecf=996001",
                "update sped_ecf set id_secf_forma_trib_lucro = 996003, ind_forma_apur_estimativa = 2, indic_forma_apurac_estima_detal = 'BB',"
                + " ind_participacoes_exterior = 1 where id_sped_ecf = 996001");
            // File of the real-profit year with monthly estimates and a participation abroad.
            List<String> lines = gerar(LAYOUTS[layout - 1]);
            String text = String.join("\n", lines);
            // Frames of blocks J, K, L, M, N and X are checked.
            Map<String, Integer> counts = SpedSql.checkFrame(lines, "0CEJKLMNPQTUXY9", "J", "K", "L", "M", "N", "X");
            // The field after the date is the nature, empty here because the account has none.
            assertTrue(lines.contains("|J050|01012024||A|5|3110100001|3110100000|RECEITAS|"), text);
            // Blocks K to N each have a period from January 1 to February 28, coded A02.
            for (String b : new String[]{"K", "L", "M", "N"}) {
                assertTrue(lines.contains("|" + b + "030|01012025|28022025|A02|"), text);
            }
            // The annual base line is counted once, though it is dated in February inside the A02
            // period.
            assertEquals(1, counts.get("N500"), text);
            // It sits under the annual N030, coded A00.
            assertEquals("|N500|1|RECEITA BRUTA|500,00|", lines.get(lines.indexOf("|N030|01012025|31122025|A00|") + 1), text);
            // The participation stored with ind_controle 1 and a reason for not consolidating is
            // written with N in its consolidation field.
            assertTrue(lines.contains("|X340|EMPRESA ECF|0000|1|105|N|N|1|"), text);
        } finally {
            // The sped_ecf row is put back first, so it no longer references the real-profit form
            // when that row is deleted last.
            sql("update sped_ecf set id_secf_forma_trib_lucro = 996001, ind_forma_apur_estimativa = 0, indic_forma_apurac_estima_detal = null,"
                + " ind_participacoes_exterior = 0 where id_sped_ecf = 996001",
                "delete from secf_part_exterior where id_secf_part_exterior = 996001",
                "delete from secf_bc_irpj_luc_real where id_secf_bc_irpj_luc_real = 996001",
                "delete from secf_outras_inf_lucro_real where id_secf_outras_inf_lucro_real = 996001",
                "delete from plano_conta where id_plano_conta = 996003",
                "delete from secf_forma_trib_lucro where id_secf_forma_trib_lucro = 996003");
        }
    }

    /**
     * A year whose cash book is empty gets block Q opened as not informed; with no bookkeeping type
     * set, a presumed-profit year is still written, with blocks J, K and Q not informed.
     */
    @ParameterizedTest
    @ValueSource(ints = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12})
    void gerarArquivoSpedEcfSemLivroCaixaOuTipoEscrituracao(int layout) throws Exception {
        // The cash-book entries of STORE are kept so that finally can write them back after the
        // deletion.
        String[] livro = Arrays.stream(STORE).filter(s -> s.startsWith("secf_livro_caixa|")).toArray(String[]::new);
        try {
            // The year is left with no cash-book lines.
            sql("delete from secf_livro_caixa where id_sped_ecf = 996001");
            List<String> lines = gerar(LAYOUTS[layout - 1]);
            String text = String.join("\n", lines);
            SpedSql.checkFrame(lines, "0CEJKLMNPQTUXY9", "P", "Y", "9");
            // From layout 004 on, Q001 opens as not informed; before that the file has no block Q
            // at all, so the line is absent.
            assertEquals(layout >= 4, lines.contains("|Q001|1|"), text);

            // No bookkeeping type, with the period form switched to the arbitrated row (code A).
            sql("update sped_ecf set id_secf_tipo_escrituracao = null, id_secf_forma_trib_periodo = 996002 where id_sped_ecf = 996001");
            lines = gerar(LAYOUTS[layout - 1]);
            text = String.join("\n", lines);
            Map<String, Integer> counts = SpedSql.checkFrame(lines, "0CEJKLMNPQTUXY9", "J", "K", "P", "Y", "9");
            // With no bookkeeping type and the arbitrated form, J, K and P all open as not
            // informed.
            assertTrue(lines.contains("|J001|1|") && lines.contains("|K001|1|") && lines.contains("|P001|1|"), text);
            // Up to layout 004 Y672 goes with forms 5 to 7 whatever the bookkeeping.
            assertEquals(layout <= 4 ? 1 : null, counts.get("Y672"), text);
            // With the presumed-profit period block P applies, and its P100 needs no bookkeeping type.
            sql("update sped_ecf set id_secf_forma_trib_periodo = 996001 where id_sped_ecf = 996001");
            lines = gerar(LAYOUTS[layout - 1]);
            // P001 opens with data again once the presumed period form is back.
            assertTrue(lines.contains("|P001|0|"), String.join("\n", lines));
        } finally {
            // Restores the bookkeeping type and the period form.
            sql("update sped_ecf set id_secf_tipo_escrituracao = 996001, id_secf_forma_trib_periodo = 996001 where id_sped_ecf = 996001");
            // Deleting first means the kept entries can be written back without clashing on ids,
            // even when the test stopped before its own delete.
            sql("delete from secf_livro_caixa where id_sped_ecf = 996001");
            // The kept cash-book entries go back in with their original ids and order.
            sql(livro);
        }
    }

    /**
     * The cash book of the year: the balance brought forward from the cash account's earlier
     * entries, then each entry of the year that moves the account, inflows from its debits and
     * outflows from its credits, by date.
     */
    @Test
    void calcularLivroCaixaQ100() throws Exception {
        // The calculation needs only the year in the request.
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("spedEcf", find(SpedEcf.class, 996001L));
        // execute returns Object, cast here to the list of cash-book lines.
        List<SecfLivroCaixa> livros = (List<SecfLivroCaixa>) new ServiceSpedEcf().execute(r, ServiceSpedEcf.CALCULAR_LIVRO_CAIXA_Q100);
        List<String> lidos = new ArrayList<>();
        for (SecfLivroCaixa l : livros) {
            // Each line reduced to index, date, document number, history, inflow and outflow.
            lidos.add(l.getIndice() + " " + new SimpleDateFormat("yyyy-MM-dd").format(l.getData()) + " " + l.getNrDoc() + " " + l.getHistorico()
                    + " " + l.getValorEntrada() + " " + l.getValorSaida());
        }
        assertEquals(Arrays.asList("0 2025-01-01 null SALDO ANTERIOR 500.0 0.0",
                "1 2025-01-15 996002 1110100001 - VENDA A VISTA 100.0 0.0",
                "2 2025-02-10 996003 1110100001 - PAGAMENTO FORNECEDOR 0.0 40.0"), lidos);

        // With both accounts of each entry in the plan, each entry gives one inflow and one outflow.
        try {
            // Adds the supplier account 996002 to the year's cash-book plan.
            sql("plano_conta_livro_caixa|id_plano_conta_livro_caixa=996002,id_plano_conta=996002",
                    "sped_ecf_pla_conta_livro_caixa|id_sped_ecf=996001,id_plano_conta_livro_caixa=996002");
            // The year is fetched again after the insert before calculating.
            r.setAttribute("spedEcf", find(SpedEcf.class, 996001L));
            livros = (List<SecfLivroCaixa>) new ServiceSpedEcf().execute(r, ServiceSpedEcf.CALCULAR_LIVRO_CAIXA_Q100);
            lidos.clear();
            // subList skips the opening balance line at index 0.
            for (SecfLivroCaixa l : livros.subList(1, livros.size())) {
                lidos.add(l.getNrDoc() + " " + l.getHistorico() + " " + l.getValorEntrada() + " " + l.getValorSaida());
            }
            // For each entry the debited account comes first as an inflow, then the credited one
            // as an outflow: the sale debits cash and credits the supplier, the payment the
            // reverse.
            assertEquals(Arrays.asList("996002 1110100001 - VENDA A VISTA 100.0 0.0", "996002 2110100001 - VENDA A VISTA 0.0 100.0",
                    "996003 2110100001 - PAGAMENTO FORNECEDOR 40.0 0.0", "996003 1110100001 - PAGAMENTO FORNECEDOR 0.0 40.0"), lidos);
        } finally {
            // The link is deleted before the plan row it points to.
            sql("delete from sped_ecf_pla_conta_livro_caixa where id_plano_conta_livro_caixa = 996002",
                    "delete from plano_conta_livro_caixa where id_plano_conta_livro_caixa = 996002");
        }
    }

    /**
     * One revenue line per company, with the company's CNAE; the group's company gets the services
     * it issued in the period, and the RPS issued before it is left out.
     */
    @Test
    void calcularReceitaVendaCnaeY540() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // The revenue is calculated for a company group between two dates.
        r.setAttribute("grupoEmpresa", find(GrupoEmpresa.class, 996001L));
        r.setAttribute("dataInicial", new SimpleDateFormat("yyyy-MM-dd").parse("2025-01-01"));
        r.setAttribute("dataFinal", new SimpleDateFormat("yyyy-MM-dd").parse("2025-12-31"));
        // execute returns Object, cast to one revenue line per company.
        List<SecfReceitaVendaCnae> receitas = (List<SecfReceitaVendaCnae>) new ServiceSpedEcf().execute(r, ServiceSpedEcf.CALCULAR_RECEITA_VENDA_CNAE_Y540);
        SecfReceitaVendaCnae receita = null;
        // The list may also hold other companies, so the line of the fixture company is picked by
        // its id.
        for (SecfReceitaVendaCnae c : receitas) {
            if (c.getEmpresa().getIdentificador().equals(996001L)) {
                receita = c;
            }
        }
        // When no line for the company comes back, receita stays null and this call fails with a
        // NullPointerException.
        assertEquals("4751-2/01", receita.getCnae().getCodigo());
        // Only the RPS of 250 dated 2025-03-12 is in the period; the 90 dated 2024-12-20 is left
        // out.
        assertEquals(250.0, receita.getValorReceitaBruta());
        // The value equals the gross revenue, 250.
        assertEquals(250.0, receita.getValor());
    }

    /**
     * Block 0 stops the file with the user's message when the company has no CNAE or no e-mail.
     */
    @Test
    void gerarArquivoSemCnaeOuEmailDaEmpresa() throws Exception {
        try {
            // Removes the company's CNAE.
            sql("update empresa_dados set id_cnae = null where id_empresa_dados = 996001");
            // Generation stops with an ExceptionService before any check on the file; gerar still
            // deletes the temporary file.
            ExceptionService e = assertThrows(ExceptionService.class, () -> gerar(ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_012));
            assertEquals("Primeiro, informe o CNAE no cadastro de Empresas!", e.getMessage());
        } finally {
            // The CNAE goes back in its own finally, so the e-mail check below starts from a
            // complete company.
            sql("update empresa_dados set id_cnae = 996001 where id_empresa_dados = 996001");
        }
        try {
            // Unlinking the e-mail from the company's complemento leaves the company with no
            // e-mail.
            sql("update email_pessoa set id_complemento = null where id_email_pessoa = 996001");
            // Same layout, so only the missing e-mail differs from the stored year.
            ExceptionService e = assertThrows(ExceptionService.class, () -> gerar(ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_012));
            assertEquals("Primeiro, cadastre o Email da empresa no cadastro de Pessoas!", e.getMessage());
        } finally {
            // Relinks the e-mail so the company is complete again for later tests.
            sql("update email_pessoa set id_complemento = 996001 where id_email_pessoa = 996001");
        }
    }
}
