package selverio.service.impl.spedecf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selverio.service.impl.spedpiscofins.SpedSql.find;
import static selverio.service.impl.spedpiscofins.SpedSql.sql;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import selverio.model.vo.SpedEcf;
import selverio.service.CoreRequestContext;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * ECF files generated through ServiceSpedEcf.execute for layouts 001 to 006 from one stored period:
 * a company on presumed profit, quarterly, with cash-book bookkeeping, one P200 base line, one
 * cash-book entry and the Y672 information; and the same year stored for an immune entity.
 */
public class ServiceSpedEcfLayouts001a006Test {

    /**
     * Indicator columns of SPED_ECF that the writers read as numbers; all stored as 0 ("N").
     */
    static final String[] INDICADORES = {"DIFERENCA_CONTABILIDADE", "IND_EBAS", "IND_OLEO_BUNKER", "IND_PADIS",
        "IND_PRECO_TRANSFERENCIA", "IND_RECAP", "IND_RECINE", "IND_REIDI", "IND_REPES", "IND_REPETRO_INDUSTRIALIZACAO",
        "IND_REPETRO_NACIONAL", "IND_REPETRO_PERMANENTE", "IND_REPETRO_TEMPORARIO", "IND_REPORTO", "IND_RET_EEI", "IND_RET_II",
        "IND_RET_PMCMV", "IND_RETID", "IND_ADMINISTRADORA_FUNDOS", "IND_AREA_LIVRE_COMERCIO", "IND_ATIVIDADE_RURAL",
        "IND_ATIVOS_EXTERIOR", "IND_CAPACITACAO_INFORMATICA", "INDICADOR_CEBAS", "IND_COMERCIAL_EXPLORADORA",
        "IND_COMERCIO_ELETRONICO", "INDICADOR_DEREX", "IND_DOACOES_CAMPANHAS", "IND_FINOR", "IND_FORMA_APUR_ESTIMATIVA",
        "IND_INOVACAO_TECNOLOGICA", "IND_LUCRO_EXPLORACAO", "IND_OPERACAO_VINCULADA", "IND_OPERACOES_EXTERIOR",
        "IND_PAGAMENTOS_REMESSAS", "IND_PAGTO_EXTERIOR", "IND_PARTICIPACAO_CONSORCIOS", "IND_PARTICIPACOES_LIGADAS",
        "IND_PARTICIPACOES_EXTERIOR", "IND_PESSOA_JURIDICA_ENQUADRADA", "IND_PESSOA_JURIDICA_HABILITADA", "IND_POLO_INDUSTRIAL",
        "IND_QUANTIDADE_SCJP", "IND_RECEBIMENTOS_EXTERIOR", "IND_REDUCAO_ISENCAO_IMPOSTO", "IND_RENDIMENTOS_SERVICOS",
        "IND_ROYALTIES_PAGOS", "IND_ROYALTIES_RECEBIDOS", "IND_VENDAS_EXPORTACAO", "IND_ZONA_PROC_EXPORTACAO",
        "INTEG_GRUPO_MULTINACIONAL", "OPTANTE_EXTINCAO_RTT", "OPTANTE_PAES", "OPTANTE_REFIS", "TIPO_ARQUIVO"};

    static final String[] STORE = {
        "uf|id_uf=997001,sigla='AP',cod_ibge='16',descricao='AMAPA'",
        "cidade|id_cidade=997001,id_uf=997001,cod_ibge='00303',descricao='MACAPA'",
        "endereco|id_endereco=997001,bairro='CENTRO',cep='68900000',numero='10',logradouro='RUA A',id_cidade=997001",
        "complemento|id_complemento=997001,cnpj='22333444000105',inscricao_estadual='030123456',tipo_pessoa=1,fone1='9632220000'",
        "email_pessoa|id_email_pessoa=997001,ativo=1,email='ecf@empresa.com.br',id_complemento=997001",
        "pessoa|id_pessoa=997001,ativo=1,nome='EMPRESA ECF',id_complemento=997001,id_endereco=997001",
        "cnae|id_cnae=997001,codigo='4711-3/02',descricao='COMERCIO VAREJISTA'",
        "grupo_empresa|id_grupo_empresa=997001,descricao='GRUPO ECF',data_atualizacao=current_timestamp",
        "empresa_dados|id_empresa_dados=997001,ativo=1,matriz=1,id_grupo_empresa=997001,id_cnae=997001",
        "empresa|id_emp=997001,id_pessoa=997001,id_empresa_dados=997001,id_grupo_empresa=997001",
        "update grupo_empresa set id_empresa_matriz = 997001 where id_grupo_empresa = 997001",
        "secf_versao|id_secf_versao=997001,codigo='0006',descricao='LEIAUTE'",
        "secf_indicador_periodo|id_secf_indicador_periodo=997001,codigo='0',descricao='REGULAR'",
        "secf_ind_situacao_especial|id_secf_ind_situacao_especial=997001,codigo='0',descricao='NORMAL'",
        "secf_tipo_ecf|id_secf_tipo_ecf=997001,codigo='0',descricao='NAO SCP'",
        "secf_forma_trib_lucro|id_secf_forma_trib_lucro=997001,codigo='5',descricao='LUCRO PRESUMIDO'",
        "secf_forma_trib_lucro|id_secf_forma_trib_lucro=997002,codigo='9',descricao='IMUNE DO IRPJ'",
        "secf_qualificacao_pj|id_secf_qualificacao_pj=997001,codigo='01',descricao='PJ EM GERAL'",
        "secf_tipo_escrituracao|id_secf_tipo_escrituracao=997001,codigo='L',descricao='LIVRO CAIXA'",
        "secf_forma_trib_periodo|id_secf_forma_trib_periodo=997001,codigo='P',descricao='PRESUMIDO'",
        "secf_tabela_dinamica|id_secf_tabela_dinamica=997001,codigo='2062',descricao='SOCIEDADE EMPRESARIA LIMITADA'",
        "secf_tabela_dinamica|id_secf_tabela_dinamica=997002,codigo='1',descricao='RECEITA BRUTA'",
        "funcao_assinante_sped|id_funcao_assinante_sped=997001,codigo='900',descricao='CONTADOR'",
        spedEcf(),
        spedEcfImune(),
        "secf_assinante_arq|id_secf_assinante_arq=997001,cpf='12345678909',crc='AP012345',email='contador@ecf.com.br',"
        + "nome='CONTADOR ECF',telefone='9632221111',id_funcao_assinante_sped=997001,id_sped_ecf=997001",
        "secf_apur_bc_lucro_presum|id_secf_apur_bc_lucro_presum=997001,periodo='2024-02-15',valor=1000,id_sped_ecf=997001,"
        + "id_secf_tabela_dinamica=997002",
        "secf_livro_caixa|id_secf_livro_caixa=997001,data='2024-02-15',historico='VENDA A VISTA',indice=1,nr_doc='1',saldo_final=1000,"
        + "valor_entrada=1000,valor_saida=0,id_sped_ecf=997001",
        "secf_livro_caixa|id_secf_livro_caixa=997002,data='2024-02-15',historico='DOACAO RECEBIDA',indice=1,nr_doc='1',saldo_final=1000,"
        + "valor_entrada=1000,valor_saida=0,id_sped_ecf=997002",
        "secf_outras_inf_lucro_presum|id_secf_outras_inf_lucro_presum=997001,ind_aval_estoque=1,ind_regime_apuracao=1,vr_aliq_red=0,"
        + "vr_aplic_financ=0,vr_aplic_financ_ant=0,vr_caixa=1000,vr_caixa_anterior=0,vr_capital=500,vr_capital_ant=500,vr_compra_ativos=0,"
        + "vr_compra_mercadoria=0,vr_contas_pag=0,vr_contas_pag_ant=0,vr_contas_rec=0,vr_contas_rec_ant=0,vr_estoque=0,vr_estoque_ant=0,"
        + "vr_folha_aliq_red=0,vr_receitas=1000,vr_total_ativo=1000,id_sped_ecf=997001"
    };

    static final String[] REMOVE = {
        "delete from secf_outras_inf_lucro_presum where id_sped_ecf between 997000 and 997999",
        "delete from secf_livro_caixa where id_sped_ecf between 997000 and 997999",
        "delete from secf_apur_bc_lucro_presum where id_sped_ecf between 997000 and 997999",
        "delete from secf_assinante_arq where id_sped_ecf between 997000 and 997999",
        "delete from sped_ecf where id_sped_ecf between 997000 and 997999",
        "delete from funcao_assinante_sped where id_funcao_assinante_sped between 997000 and 997999",
        "delete from secf_tabela_dinamica where id_secf_tabela_dinamica between 997000 and 997999",
        "delete from secf_forma_trib_periodo where id_secf_forma_trib_periodo between 997000 and 997999",
        "delete from secf_tipo_escrituracao where id_secf_tipo_escrituracao between 997000 and 997999",
        "delete from secf_qualificacao_pj where id_secf_qualificacao_pj between 997000 and 997999",
        "delete from secf_forma_trib_lucro where id_secf_forma_trib_lucro between 997000 and 997999",
        "delete from secf_tipo_ecf where id_secf_tipo_ecf between 997000 and 997999",
        "delete from secf_ind_situacao_especial where id_secf_ind_situacao_especial between 997000 and 997999",
        "delete from secf_indicador_periodo where id_secf_indicador_periodo between 997000 and 997999",
        "delete from secf_versao where id_secf_versao between 997000 and 997999",
        "update grupo_empresa set id_empresa_matriz = null where id_grupo_empresa between 997000 and 997999",
        "delete from empresa where id_emp between 997000 and 997999",
        "delete from empresa_dados where id_empresa_dados between 997000 and 997999",
        "delete from grupo_empresa where id_grupo_empresa between 997000 and 997999",
        "delete from cnae where id_cnae between 997000 and 997999",
        "delete from pessoa where id_pessoa between 997000 and 997999",
        "delete from email_pessoa where id_email_pessoa between 997000 and 997999",
        "delete from complemento where id_complemento between 997000 and 997999",
        "delete from endereco where id_endereco between 997000 and 997999",
        "delete from cidade where id_cidade between 997000 and 997999",
        "delete from uf where id_uf between 997000 and 997999"
    };

    /**
     * Year 2024 in four quarters (tipo de apuração 1), indicator columns all 0, CSLL rate indicator 1.
     */
    static String spedEcf() {
        StringBuilder s = new StringBuilder("sped_ecf|id_sped_ecf=997001,ano=2024,data_inicial='2024-01-01',data_final='2024-12-31'");
        String[] ini = {"01-01", "04-01", "07-01", "10-01"};
        String[] fim = {"03-31", "06-30", "09-30", "12-31"};
        for (int i = 0; i < 4; i++) {
            s.append(",data_inicial").append(i + 1).append("='2024-").append(ini[i]).append("'");
            s.append(",data_final").append(i + 1).append("='2024-").append(fim[i]).append("'");
        }
        for (String c : INDICADORES) {
            s.append(',').append(c).append("=0");
        }
        return s.append(",ind_aliquota_csll=1,tipo_apuracao=1,patrimonio_remanescente=0,id_empresa=997001,id_grupo_empresa=997001")
                .append(",id_secf_versao=997001,id_secf_indicador_periodo=997001,id_secf_ind_situacao_especial=997001")
                .append(",id_secf_tipo_ecf=997001,id_secf_forma_trib_lucro=997001,id_secf_qualificacao_pj=997001")
                .append(",id_secf_tipo_escrituracao=997001,id_secf_forma_trib_periodo=997001,id_secf_tabela_dinamica_nat_jur=997001")
                .toString();
    }

    /**
     * The same company, year, indicators and cash book as an IRPJ-immune entity (form 9), annual.
     */
    static String spedEcfImune() {
        return spedEcf().replace("id_sped_ecf=997001", "id_sped_ecf=997002").replace("tipo_apuracao=1", "tipo_apuracao=0")
                .replace("id_secf_forma_trib_lucro=997001", "id_secf_forma_trib_lucro=997002");
    }

    @BeforeAll
    static void store() throws Exception {
        // Amounts are written with the default locale's decimal comma, as on the users' machines.
        Locale.setDefault(new Locale("pt", "BR"));
        MentorStart.boot();
        sql(REMOVE);
        sql(STORE);
    }

    @AfterAll
    static void remove() throws Exception {
        sql(REMOVE);
    }

    static List<String> gerar(String metodo, long idSpedEcf) throws Exception {
        File f = File.createTempFile("sped_ecf", ".txt");
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("arquivo", f);
        r.setAttribute("spedEcf", find(SpedEcf.class, idSpedEcf));
        new ServiceSpedEcf().execute(r, metodo);
        List<String> lines = Files.readAllLines(f.toPath(), Charset.defaultCharset());
        f.delete();
        return lines;
    }

    /**
     * One file per layout from the same stored period: blocks in file order, each x990 and 9900
     * counting what was written, 9099 the lines of block 9, the four quarters in P030 with the base
     * line under the first, the cash-book entry in Q100 (block Q from layout 004 on) and the
     * presumed-profit information in Y672.
     */
    @ParameterizedTest
    @ValueSource(strings = {ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_001, ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_002,
        ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_003, ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_004, ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_005,
        ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_006})
    void gerarArquivoSpedEcfEachLayout(String metodo) throws Exception {
        List<String> lines = gerar(metodo, 997001L);
        String all = String.join("\n", lines);
        boolean blocoQ = metodo.compareTo(ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_004) >= 0;
        String[] blocos = blocoQ ? new String[]{"0", "C", "E", "J", "K", "L", "M", "N", "P", "Q", "T", "U", "X", "Y"}
                : new String[]{"0", "C", "E", "J", "K", "L", "M", "N", "P", "T", "U", "X", "Y"};
        Map<String, Integer> counts = SpedSql.checkFrame(lines, "0CEJKLMNPQTUXY9", blocos);
        int bloco9 = 0;
        for (String line : lines) {
            if (line.startsWith("|9")) {
                bloco9++;
            }
        }
        assertTrue(lines.contains("|9099|" + bloco9 + "|"), all);
        assertTrue(lines.get(0).startsWith("|0000|LECF|0006|22333444000105|EMPRESA ECF|0|0|||01012024|31122024|"), all);
        assertEquals(4, counts.get("P030"), all);
        assertEquals(1, counts.get("P200"), all);
        int t01 = lines.indexOf("|P030|01012024|31032024|T01|");
        assertTrue(t01 > 0, all);
        assertEquals("|P200|1|RECEITA BRUTA|1000,00|", lines.get(t01 + 1), all);
        assertEquals(blocoQ, lines.contains("|Q100|15022024|1|VENDA A VISTA|1000,00|0,00|1000,00|"), all);
        assertEquals(1, counts.get("Y672"), all);
    }

    /**
     * An immune entity gets block U with its one annual U030 period, while blocks L, M, N, P and T
     * are written as not informed.
     */
    @ParameterizedTest
    @ValueSource(strings = {ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_001, ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_002,
        ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_003, ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_004, ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_005,
        ServiceSpedEcf.GERAR_ARQUIVO_SPED_ECF_006})
    void gerarArquivoSpedEcfImuneBlocoU(String metodo) throws Exception {
        List<String> lines = gerar(metodo, 997002L);
        String all = String.join("\n", lines);
        Map<String, Integer> counts = SpedSql.checkFrame(lines, "0CEJKLMNPQTUXY9", "0", "U", "Y");
        assertEquals("9", lines.get(2).split("\\|")[5], all);
        int u030 = lines.indexOf("|U030|01012024|31122024|A00|");
        assertEquals("|U001|0|", lines.get(u030 - 1), all);
        assertEquals(1, counts.get("U030"), all);
        for (String b : new String[]{"L", "M", "N", "P", "T"}) {
            assertTrue(lines.contains("|" + b + "001|1|"), all);
        }
    }
}
