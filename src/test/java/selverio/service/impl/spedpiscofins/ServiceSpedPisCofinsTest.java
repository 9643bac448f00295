/*
 * Integration tests that generate EFD-Contribuicoes text files for one January 2025 period and
 * check the registers, counts and values in them. STORE inserts the company, its accountant, one
 * own NF-e and the period once for the class, and REMOVE deletes them afterwards. Each test calls
 * ServiceSpedPisCofins.execute with a request context that holds the period object and, for file
 * generation, a temporary file, then reads the lines back through gerar. Tests that need more rows
 * add them with ids outside STORE's range and restore every changed row in a finally block, so the
 * other tests always start from the stored setup whatever order they run in.
 */
package selverio.service.impl.spedpiscofins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selverio.service.impl.spedpiscofins.SpedSql.sql;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.CodigoReceitaContribuicaoPrevidenciaria;
import selverio.model.vo.IndicadorRegimeCumulativo;
import selverio.model.vo.SpedPisCofins;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * EFD-Contribuicoes files generated through ServiceSpedPisCofins.execute from one period stored on
 * the Firebird database, for every layout the service accepts.
 */
public class ServiceSpedPisCofinsTest {

    /**
     * Bounds of the stored period. The header assertion expects them as 01012025 and 31012025, and
     * the note's 2025-01-10 issue date falls between them.
     */
    static final String INI = "2025-01-01", FIM = "2025-01-31";

    /**
     * Rows for the base setup. Each entry is either a table name and its column assignments
     * separated by a bar, or a whole SQL statement. Every row comes after the rows whose ids it
     * references, so reordering can break the inserts. grupo_empresa is stored without its head
     * company and an update sets it once empresa 997001 exists. The one item is 10 units at 100
     * each, so 1000.00, and the book line carries PIS 1000 × 1.65% = 16.50 and COFINS 1000 × 7.6%
     * = 76.00.
     */
    static final String[] STORE = {
        "pais|id_pais=997001,cod_pais='1058',descricao='BRASIL PC7'",
        "uf|id_uf=997001,sigla='TO',cod_ibge='17',descricao='TOCANTINS',id_pais=997001",
        "cidade|id_cidade=997001,id_uf=997001,cod_ibge='97001',descricao='PALMAS'",
        "endereco|id_endereco=997001,bairro='CENTRO',cep='30110000',numero='10',logradouro='RUA A',id_cidade=997001",
        "endereco|id_endereco=997002,bairro='CENTRO',cep='30110000',numero='20',logradouro='RUA B',id_cidade=997001",
        "complemento|id_complemento=997001,cnpj='11222333000181',inscricao_estadual='0012345670012',tipo_pessoa=1",
        "complemento|id_complemento=997002,cnpj='12345678909',tipo_pessoa=0",
        "pessoa|id_pessoa=997001,ativo=1,nome='EMPRESA PIS COFINS',id_complemento=997001,id_endereco=997001",
        "pessoa|id_pessoa=997002,ativo=1,nome='CONTADOR PIS COFINS',id_complemento=997002,id_endereco=997002",
        "grupo_empresa|id_grupo_empresa=997001,descricao='GRUPO PIS COFINS',data_atualizacao=current_timestamp",
        "empresa_dados|id_empresa_dados=997001,ativo=1,matriz=1,id_grupo_empresa=997001",
        "empresa|id_emp=997001,id_pessoa=997001,id_empresa_dados=997001,id_grupo_empresa=997001",
        "update grupo_empresa set id_empresa_matriz = 997001 where id_grupo_empresa = 997001",
        "indicador_atividade|id_indicador_atividade=997001,codigo='1',descricao='OUTROS'",
        "perfil_sped_fiscal|id_perfil_sped_fiscal=997001,codigo='C',descricao='PERFIL C PC7'",
        "opcoes_impostos_emp|id_opcoes_impostos_emp=997001,id_empresa=997001,id_indicador_atividade=997001,indicador_apuracao_ipi=0,id_perfil_sped_fiscal=997001",
        "empresa_contabilidade|id_empresa_contabilidade=997001,id_empresa=997001,id_pessoa=997002,crc_contador='MG012345'",
        "ind_incidencia_tributaria|id_ind_incidencia_tributaria=997001,codigo='1',descricao='NAO CUMULATIVO'",
        "ind_nat_pessoa_juridica|id_ind_nat_pessoa_juridica=997001,codigo='00',descricao='SOCIEDADE EMPRESARIA'",
        "ind_tipo_contrib_apurada|id_ind_tipo_contrib_apurada=997001,codigo='1',descricao='ALIQUOTA BASICA'",
        "versao_layout_sped_pis_confins|id_v_layout_sped_pis_confins=997001,codigo='006',versao='006',descricao='LEIAUTE 006',data_inicio='2019-01-01'",
        "sped_pis_cofins|id_sped_pis_cofins=997001,periodo='" + INI + "',data_inicial='" + INI + "',data_final='" + FIM + "',tipo_escrituracao=0,"
        + "id_empresa=997001,id_grupo_empresa=997001,id_indicador_incidencia_tribut=997001,id_indicador_natur_pess_jurid=997001,"
        + "id_indic_tipo_contrib_apurada=997001,id_versao_sped_pis_cofins=997001,gerar_bloco_m=0,gerar_bloco_m400_m800=0,gerar_bloco_p=0,"
        + "incluir_nf_ent_pc_zero_c100=0,utilizar_cod_aux_produto=0",
        "modelo_doc_fiscal|id_modelo_doc_fiscal=997001,codigo='55',descricao='NF-E PC7'",
        // An own NF-e of sale: one item of 1000.00 with PIS 1.65% and COFINS 7.6%.
        "endereco|id_endereco=997003,bairro='CENTRO',cep='77000000',numero='30',logradouro='RUA C',id_cidade=997001",
        "complemento|id_complemento=997003,cnpj='33444555000166',inscricao_estadual='290000000',tipo_pessoa=1",
        "pessoa|id_pessoa=997003,ativo=1,nome='CLIENTE PIS COFINS',id_complemento=997003,id_endereco=997003",
        "cliente|id_cliente=997001,id_pessoa=997003,id_empresa=997001",
        "unidade_fat_cliente|id_unidade_fat_cliente=997001,id_pessoa=997003,id_cliente=997001",
        "natureza_operacao|id_natureza_operacao=997001,descricao='VENDA PC7',entrada_saida=1,serie='1',ativo=1,id_empresa=997001",
        "tipo_frete|id_tipo_frete=997001,descricao='FRETE PC7',opcao=9",
        "nota_propria|id_nota_propria=997001,id_empresa=997001,id_modelo_doc_fiscal=997001,data_emissao='2025-01-10',data_entrada_saida='2025-01-10',"
        + "serie='1',numero_nota=1,status=100,id_natureza_operacao=997001,id_unidade_fat_cliente=997001,id_situacao_documento=0,"
        + "chave_nfe='17250111222333000181550010000000011000000017'",
        "valores_nf_pr|id_valores_nf_pr=997001,id_nota_fiscal_propria=997001,valor_total=1000,valor_produto=1000,valor_pis=16.5,valor_cofins=76,vr_bc_pis=1000,vr_bc_cofins=1000",
        "dados_trans_nf_pr|id_dados_trans_nf_pr=997001,id_nota_propria=997001,id_tipo_frete=997001",
        "unidade_medida|id_unidade_medida=997001,sigla='UN7',descricao='UNIDADE PC7'",
        "especie|id_especie=997001,nome='ESPECIE PC7',id_empresa=997001",
        "tipo_item_sped|id_tipo_item_sped=997001,codigo='00',descricao='MERCADORIA PC7'",
        "produto|id_produto=997001,nome='PRODUTO PC7',id_empresa=997001,id_especie=997001,id_unidade_medida=997001,id_tipo_item_sped=997001,ativo=1,aliquota_icms=18",
        "modelo_fiscal|id_modelo_fiscal=997001,descricao='VENDA PC7',cfop='510',movimentacao_fisica=1,ativo=1,id_empresa=997001",
        "incidencia_icms|id_incidencia_icms=997001,codigo='00',descricao='TRIBUTADA PC7'",
        "incidencia_ipi|id_incidencia_ipi=997001,codigo='53',descricao='NAO TRIBUTADA PC7'",
        "incidencia_pis_cofins|id_incidencia_pis_cofins=997001,codigo='01',descricao='ALIQUOTA BASICA PC7'",
        "cfop|id_cfop=997001,codigo='5102',descricao='VENDA PC7',cfop_receita_venda_sped=1",
        "item_nota_propria|id_item_nota_propria=997001,id_nota_fiscal_propria=997001,numero_item=1,quantidade_total=10,valor_unitario=100,vr_produto=1000,valor_desconto=0,valor_frete=0,valor_desp_acessoria=0,"
        + "id_produto=997001,id_unidade_medida=997001,id_modelo_fiscal=997001,id_incidencia_icms=997001,id_incidencia_ipi=997001,id_incidencia_pis_cofins=997001",
        "grade_item_nota_propria|id_grade_item_nota_propria=997001,id_item_nota_fiscal_propria=997001,quantidade=10,movimentacao_fisica=1,id_empresa=997001",
        "item_nota_livro_fiscal|id_item_nota_lf=997001,id_item_nota_fiscal_propria=997001,id_cfop=997001,vr_total=1000,aliq_pis=1.65,vr_bc_pis=1000,vr_pis=16.5,"
        + "aliq_cofins=7.6,vr_bc_cofins=1000,vr_cofins=76"
    };

    /**
     * Deletes every id from 997000 to 997999 in child-before-parent order, the reverse of STORE.
     * The head company link is nulled before empresa is deleted. It also covers the activity and
     * revenue code rows and the second period 997002 that single tests add, so those go even if a
     * test's own clean-up did not run.
     */
    static final String[] REMOVE = {
        "delete from grade_item_nota_propria where id_grade_item_nota_propria between 997000 and 997999",
        "delete from item_nota_livro_fiscal where id_item_nota_lf between 997000 and 997999",
        "delete from item_nota_propria where id_item_nota_propria between 997000 and 997999",
        "delete from cfop where id_cfop between 997000 and 997999",
        "delete from incidencia_pis_cofins where id_incidencia_pis_cofins between 997000 and 997999",
        "delete from incidencia_ipi where id_incidencia_ipi between 997000 and 997999",
        "delete from incidencia_icms where id_incidencia_icms between 997000 and 997999",
        "delete from modelo_fiscal where id_modelo_fiscal between 997000 and 997999",
        "delete from produto where id_produto between 997000 and 997999",
        "delete from tipo_item_sped where id_tipo_item_sped between 997000 and 997999",
        "delete from especie where id_especie between 997000 and 997999",
        "delete from unidade_medida where id_unidade_medida between 997000 and 997999",
        "delete from dados_trans_nf_pr where id_dados_trans_nf_pr between 997000 and 997999",
        "delete from valores_nf_pr where id_valores_nf_pr between 997000 and 997999",
        "delete from nota_propria where id_nota_propria between 997000 and 997999",
        "delete from tipo_frete where id_tipo_frete between 997000 and 997999",
        "delete from natureza_operacao where id_natureza_operacao between 997000 and 997999",
        "delete from unidade_fat_cliente where id_unidade_fat_cliente between 997000 and 997999",
        "delete from cliente where id_cliente between 997000 and 997999",
        "delete from modelo_doc_fiscal where id_modelo_doc_fiscal between 997000 and 997999",
        "delete from cod_atividade_ec_pis_cofins where id_cod_atividade_ec_pis_cofins between 997000 and 997999",
        "delete from codigo_receita_contr_prev where id_codigo_receita_contr_prev between 997000 and 997999",
        "delete from sped_pis_cofins where id_sped_pis_cofins between 997000 and 997999",
        "delete from versao_layout_sped_pis_confins where id_v_layout_sped_pis_confins between 997000 and 997999",
        "delete from ind_tipo_contrib_apurada where id_ind_tipo_contrib_apurada between 997000 and 997999",
        "delete from ind_nat_pessoa_juridica where id_ind_nat_pessoa_juridica between 997000 and 997999",
        "delete from ind_incidencia_tributaria where id_ind_incidencia_tributaria between 997000 and 997999",
        "delete from empresa_contabilidade where id_empresa_contabilidade between 997000 and 997999",
        "delete from opcoes_impostos_emp where id_opcoes_impostos_emp between 997000 and 997999",
        "delete from perfil_sped_fiscal where id_perfil_sped_fiscal between 997000 and 997999",
        "delete from indicador_atividade where id_indicador_atividade between 997000 and 997999",
        "update grupo_empresa set id_empresa_matriz = null where id_grupo_empresa between 997000 and 997999",
        "delete from empresa where id_emp between 997000 and 997999",
        "delete from empresa_dados where id_empresa_dados between 997000 and 997999",
        "delete from grupo_empresa where id_grupo_empresa between 997000 and 997999",
        "delete from pessoa where id_pessoa between 997000 and 997999",
        "delete from complemento where id_complemento between 997000 and 997999",
        "delete from endereco where id_endereco between 997000 and 997999",
        "delete from cidade where id_cidade between 997000 and 997999",
        "delete from uf where id_uf between 997000 and 997999",
        "delete from pais where id_pais between 997000 and 997999"
    };

    /**
     * Runs once before all tests in the class.
     */
    @BeforeAll
    static void store() throws Exception {
        MentorStart.boot();
        // REMOVE runs before STORE so that rows left in the id range by a run that ended before
        // its clean-up do not collide with STORE's fixed ids.
        sql(REMOVE);
        sql(STORE);
    }

    /**
     * Runs once after all tests and deletes the same range as before, leaving the database without
     * the test rows.
     */
    @AfterAll
    static void remove() throws Exception {
        sql(REMOVE);
    }

    /**
     * Loads period 997001 through the DAO. Tests call it again before each change instead of
     * reusing an object they have already altered.
     */
    static SpedPisCofins sped() throws Exception {
        return (SpedPisCofins) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOSpedPisCofins(), 997001L);
    }

    /**
     * Generation with novaVersaoArquivo left null, which every test except the V2 branch uses.
     */
    static List<String> gerar(String metodo, SpedPisCofins sped) throws Exception {
        return gerar(metodo, sped, null);
    }

    /**
     * Writes one file with the given service method and returns its lines. The service must answer
     * Boolean.TRUE, otherwise the assertion fails before the file is read.
     */
    static List<String> gerar(String metodo, SpedPisCofins sped, Boolean novaVersaoArquivo) throws Exception {
        // A fresh temporary file per call, so two generations in one test never read each other's
        // output.
        File f = File.createTempFile("spedpc", ".txt");
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("spedPisCofins", sped);
        r.setAttribute("novaVersaoArquivo", novaVersaoArquivo);
        r.setAttribute("file", f);
        assertEquals(Boolean.TRUE, new ServiceSpedPisCofins().execute(r, metodo));
        // The file is decoded as ISO-8859-1, which maps each byte to one character, so no byte
        // sequence can fail to decode.
        List<String> lines = Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1);
        // The file is removed only after its lines are in memory.
        f.delete();
        return lines;
    }

    /**
     * One file per layout from the same stored period, each checked against its frame.
     */
    @ParameterizedTest
    @ValueSource(strings = {ServiceSpedPisCofins.GERAR_SPED_PIS_COFINS_002, ServiceSpedPisCofins.GERAR_SPED_PIS_COFINS_003,
        ServiceSpedPisCofins.GERAR_SPED_PIS_COFINS_006})
    void gerarSpedPisCofinsEachLayout(String metodo) throws Exception {
        // The same stored period is generated once per layout method from the value source.
        List<String> lines = gerar(metodo, sped());
        // The map is read as the number of occurrences per register code. The block letters passed
        // here have no P, because the stored period has gerar_bloco_p=0.
        Map<String, Integer> counts = SpedSql.checkFrame(lines, "0ACDFMP19", "0", "A", "C", "D", "F", "M", "1", "9");
        // Only the 002 method expects 002 in the header. Both the 003 and the 006 methods are
        // expected to write layout code 006, the code of the stored layout row.
        assertTrue(lines.get(0).startsWith(metodo.endsWith("002") ? "|0000|002|0||" : "|0000|006|0||"), lines.get(0));
        // Dates come out as ddMMyyyy. 1797001 is the state's IBGE code 17 followed by the city's
        // 97001.
        assertTrue(lines.get(0).contains("|01012025|31012025|EMPRESA PIS COFINS|11222333000181|TO|1797001|"), lines.get(0));
        assertEquals(1, counts.get("0100"));
        assertEquals(1, counts.get("0140"));
        assertEquals(1, counts.get("C100"));
        assertEquals(1, counts.get("C170"));
        assertEquals(1, counts.get("0150"));
        assertEquals(1, counts.get("0200"));
        // 997003 is the client's pessoa id and stands as the participant code, followed by model
        // 55, serie 1 and number 1 of the stored note. The line must end with PIS 16,50 and COFINS
        // 76,00 from the book line, written with a decimal comma.
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("|C100|1|0|997003|55|00|1|1|") && l.endsWith("|16,50|76,00|0,00|0,00|")), String.join("\n", lines));
    }

    /**
     * A machine whose default locale writes 1,000.00 gets the very same file.
     */
    @ParameterizedTest
    @ValueSource(strings = {ServiceSpedPisCofins.GERAR_SPED_PIS_COFINS_002, ServiceSpedPisCofins.GERAR_SPED_PIS_COFINS_003,
        ServiceSpedPisCofins.GERAR_SPED_PIS_COFINS_006})
    void gerarSpedPisCofinsLocaleIndependent(String metodo) throws Exception {
        // The reference file is generated under whatever default locale the run starts with.
        List<String> lines = gerar(metodo, sped());
        try {
            // Under Locale.US a locale-dependent formatter would write 16.50 instead of 16,50, and
            // the list comparison would fail.
            Locale.setDefault(Locale.US);
            assertEquals(lines, gerar(metodo, sped()));
        } finally {
            // The default is reset to pt-BR, not to the value in force before the test, so tests
            // that run later see pt-BR.
            Locale.setDefault(new Locale("pt", "BR"));
        }
    }

    /**
     * The 006 writer's switches: the V2 query of own notes finds the same note; a cumulative
     * regime (codes 1 and 2) leaves out the document blocks A, C and D, which still open and
     * close as blocks without data; incidence code 2 skips the third-party sources only.
     */
    @Test
    void gerarSpedPisCofins006Branches() throws Exception {
        String metodo = ServiceSpedPisCofins.GERAR_SPED_PIS_COFINS_006;
        // Passing true as novaVersaoArquivo selects the V2 query of own notes. It must still find
        // note 997001 with its one item.
        Map<String, Integer> counts = SpedSql.checkFrame(gerar(metodo, sped(), true), "0ACDFMP19", "0", "A", "C", "D", "F", "M", "1", "9");
        assertEquals(Arrays.asList(1, 1), Arrays.asList(counts.get("C100"), counts.get("C170")));

        // The regime indicator is set only on the loaded object. The test writes nothing back, so
        // the next call to sped() sees the stored row again.
        for (String codigo : new String[]{"1", "2"}) {
            SpedPisCofins vo = sped();
            vo.setIndicadorRegimeCumulativo(new IndicadorRegimeCumulativo());
            vo.getIndicadorRegimeCumulativo().setCodigo(codigo);
            List<String> lines = gerar(metodo, vo);
            counts = SpedSql.checkFrame(lines, "0ACDFMP19", "0", "A", "C", "D", "F", "M", "1", "9");
            // Under either cumulative code block C must still open, with the C001 indicator 1, and
            // no C100 may be counted. containsKey is used because an absent register has no entry
            // in the map.
            assertTrue(lines.contains("|C001|1|") && !counts.containsKey("C100"), String.join("\n", lines));
        }

        SpedPisCofins vo = sped();
        // The stored period references incidence row 997001, so the getter has an object to
        // change. Code 2 is set in memory only.
        vo.getIndicadorIncidenciaTributaria().setCodigo("2");
        counts = SpedSql.checkFrame(gerar(metodo, vo), "0ACDFMP19", "0", "A", "C", "D", "F", "M", "1", "9");
        // The own note is not a third-party source, so C100 keeps its count of 1 under incidence
        // code 2.
        assertEquals(1, counts.get("C100"));

        // Block P (contribution on gross revenue) for the activity codes of the period.
        try {
            // The activity code is valid from 2024-01-01 to 2025-12-31, which covers January 2025.
            // Both rows use ids inside REMOVE's range, so the class clean-up also covers them.
            sql("cod_atividade_ec_pis_cofins|id_cod_atividade_ec_pis_cofins=997001,codigo='00000001',descricao='ATIVIDADE PC7',aliquota=1.5,"
                    + "data_inicial='2024-01-01',data_final='2025-12-31'",
                    "codigo_receita_contr_prev|id_codigo_receita_contr_prev=997001,codigo='2985',descricao='CPRB PC7'");
            vo = sped();
            // Block P needs the flag, the contribution incidence and the revenue code together.
            // The revenue code is loaded from the row just inserted.
            vo.setGerarBlocoP((short) 1);
            vo.setIncidenciaTribContrPrev((short) 1);
            vo.setCodigoReceitaContribuicaoPrevidenciaria(SpedSql.find(CodigoReceitaContribuicaoPrevidenciaria.class, 997001L));
            List<String> lines = gerar(metodo, vo);
            // P is now among the expected block letters, because the flag is on.
            counts = SpedSql.checkFrame(lines, "0ACDFMP19", "0", "A", "C", "D", "F", "M", "P", "1", "9");
            // Exactly one 0145 register is expected once block P is generated.
            assertEquals(1, counts.get("0145"));
        } finally {
            // The two rows are deleted here so that the incomplete-setup test, which expects no
            // activity codes, still sees none.
            sql("delete from cod_atividade_ec_pis_cofins where id_cod_atividade_ec_pis_cofins = 997001",
                    "delete from codigo_receita_contr_prev where id_codigo_receita_contr_prev = 997001");
        }
    }

    /**
     * Register 1900 under the cumulative regime counts the note of two matching book lines once.
     */
    @Test
    void gerarSpedPisCofins006Registro1900() throws Exception {
        try {
            // Two book lines of 600 and 400 are linked to the same note 997001 through
            // nota_propria_lv_fiscal. Their ids lie outside REMOVE's range, so only the finally
            // block removes them.
            sql("livro_fiscal|id_livro_fiscal=964500,id_cfop=997001,id_incidencia_pis=997001,id_incidencia_cofins=997001,entrada_saida_natureza_op=1,"
                    + "cancelado=0,valor_total=600,id_empresa=997001,data_livro='2025-01-10'",
                    "livro_fiscal|id_livro_fiscal=964501,id_cfop=997001,id_incidencia_pis=997001,id_incidencia_cofins=997001,entrada_saida_natureza_op=1,"
                    + "cancelado=0,valor_total=400,id_empresa=997001,data_livro='2025-01-10'",
                    "nota_propria_lv_fiscal|id_nota_propria=997001,id_livro_fiscal=964500",
                    "nota_propria_lv_fiscal|id_nota_propria=997001,id_livro_fiscal=964501");
            // Register 1900 is checked under cumulative code 1, with blocks A, C and D left
            // without data.
            SpedPisCofins vo = sped();
            vo.setIndicadorRegimeCumulativo(new IndicadorRegimeCumulativo());
            vo.getIndicadorRegimeCumulativo().setCodigo("1");
            List<String> lines = gerar(ServiceSpedPisCofins.GERAR_SPED_PIS_COFINS_006, vo);
            SpedSql.checkFrame(lines, "0ACDFMP19", "0", "A", "C", "D", "F", "M", "1", "9");
            // 1000,00 is 600 + 400 summed over both book lines, while the document count field is
            // 1. Counting per book line would give 2 and fail the check. 01 and 01 are the
            // incidence codes, and 5102 is the code of cfop 997001.
            assertTrue(lines.contains("|1900|11222333000181|55|1||00|1000,00|1|01|01|5102|||"), String.join("\n", lines));
        } finally {
            // Link rows go before the book lines they reference.
            sql("delete from nota_propria_lv_fiscal where id_livro_fiscal between 964500 and 964501",
                    "delete from livro_fiscal where id_livro_fiscal between 964500 and 964501");
        }
    }

    /**
     * Block P under the cumulative regime (blocks A, C and D off): sales of 1000.00 and a sales
     * return of 100.00 for one NCM give gross revenue 1000.00, exclusion 100.00 and base 900.00.
     */
    @Test
    void gerarSpedPisCofins006BlocoPDevolucao() throws Exception {
        try {
            // The NCM ties product 997001 to activity 964500. The sale's CFOP is marked as not a
            // return, and the sale item gets account 964500. The return note 964500 has one item
            // of 1 × 100 booked under CFOP 1202, which is flagged as a sales return. The updated
            // columns are not set by STORE, so they start as null.
            sql("cod_atividade_ec_pis_cofins|id_cod_atividade_ec_pis_cofins=964500,codigo='96450001',descricao='ATIVIDADE G4',aliquota=1.5,"
                    + "data_inicial='2024-01-01',data_final='2025-12-31'",
                    "codigo_receita_contr_prev|id_codigo_receita_contr_prev=964500,codigo='2985',descricao='CPRB G4'",
                    "ncm|id_ncm=964500,codigo='96450001',descricao='NCM G4',id_cod_atividade_ec_pis_cofins=964500",
                    "natureza_operacao_pc|id_natureza_operacao_pc=964500,codigo='04',descricao='RESULTADO G4'",
                    "plano_conta|id_plano_conta=964500,codigo='3101000001',descricao='RECEITA G4',marca=1,id_natureza_operacao=964500,data_cadastro='2024-01-01'",
                    "update produto set id_ncm = 964500 where id_produto = 997001",
                    "update cfop set cfop_devolucao_venda = 0 where id_cfop = 997001",
                    "update item_nota_propria set id_plano_conta_cred = 964500 where id_item_nota_propria = 997001",
                    "cfop|id_cfop=964500,codigo='1202',descricao='DEVOLUCAO G4',cfop_devolucao_venda=1,cfop_receita_venda_sped=0",
                    "nota_propria|id_nota_propria=964500,id_empresa=997001,id_modelo_doc_fiscal=997001,data_emissao='2025-01-20',data_entrada_saida='2025-01-20',"
                    + "serie='1',numero_nota=2,status=100,id_natureza_operacao=997001,id_unidade_fat_cliente=997001,id_situacao_documento=0",
                    "item_nota_propria|id_item_nota_propria=964500,id_nota_fiscal_propria=964500,numero_item=1,quantidade_total=1,valor_unitario=100,vr_produto=100,"
                    + "id_produto=997001,id_unidade_medida=997001,id_modelo_fiscal=997001,id_incidencia_icms=997001,id_incidencia_ipi=997001,id_incidencia_pis_cofins=997001",
                    "item_nota_livro_fiscal|id_item_nota_lf=964500,id_item_nota_fiscal_propria=964500,id_cfop=964500,vr_total=100");
            // Cumulative code 1 switches blocks A, C and D off, so the revenue reaches P100
            // through block P alone.
            SpedPisCofins vo = sped();
            vo.setIndicadorRegimeCumulativo(new IndicadorRegimeCumulativo());
            vo.getIndicadorRegimeCumulativo().setCodigo("1");
            vo.setGerarBlocoP((short) 1);
            vo.setIncidenciaTribContrPrev((short) 1);
            vo.setCodigoReceitaContribuicaoPrevidenciaria(SpedSql.find(CodigoReceitaContribuicaoPrevidenciaria.class, 964500L));
            List<String> lines = gerar(ServiceSpedPisCofins.GERAR_SPED_PIS_COFINS_006, vo);
            SpedSql.checkFrame(lines, "0ACDFMP19", "0", "A", "C", "D", "F", "M", "P", "1", "9");
            // Gross revenue 1000,00 comes from the sale and the exclusion 100,00 from the return,
            // so the base is 1000 − 100 = 900,00. At the activity's rate of 1,5000 the
            // contribution is 900 × 1.5% = 13,50, and the item's account 3101000001 closes the
            // line.
            assertTrue(lines.stream().anyMatch(l -> l.startsWith("|P100|") && l.endsWith("|1000,00|100,00|900,00|1,5000|13,50|3101000001||")), String.join("\n", lines));
            // The P100 account stands in 0500 although no document block names it.
            assertTrue(lines.stream().anyMatch(l -> l.startsWith("|0500|") && l.contains("|3101000001|")), String.join("\n", lines));
        } finally {
            // The finally block undoes the changes child first. Setting the updated columns to
            // null returns them to their state after STORE, which never set them.
            sql("delete from item_nota_livro_fiscal where id_item_nota_lf = 964500",
                    "delete from item_nota_propria where id_item_nota_propria = 964500",
                    "delete from nota_propria where id_nota_propria = 964500",
                    "delete from cfop where id_cfop = 964500",
                    "update item_nota_propria set id_plano_conta_cred = null where id_item_nota_propria = 997001",
                    "update produto set id_ncm = null where id_produto = 997001",
                    "update cfop set cfop_devolucao_venda = null where id_cfop = 997001",
                    "delete from plano_conta where id_plano_conta = 964500",
                    "delete from natureza_operacao_pc where id_natureza_operacao_pc = 964500",
                    "delete from ncm where id_ncm = 964500",
                    "delete from codigo_receita_contr_prev where id_codigo_receita_contr_prev = 964500",
                    "delete from cod_atividade_ec_pis_cofins where id_cod_atividade_ec_pis_cofins = 964500");
        }
    }

    /**
     * Register F130 of an asset movement of the period's CIAP: the credit base (500.00) and the
     * depreciation operation value (100.00) each come from their own column.
     */
    @Test
    void gerarSpedPisCofins006RegistroF130() throws Exception {
        try {
            // The chain runs from the asset through its PIS/COFINS data, a January 2025 CIAP
            // depreciation and the item that links them, to a movement row. The movement holds
            // credit base 500 and depreciation value 100 in separate columns. None of these ids
            // lie in REMOVE's range.
            sql("natureza_bc_credito|id_natureza_bc_credito=964600,codigo='10',descricao='NATUREZA G3'",
                    "ident_bem_imobilizado|id_ident_bem_imobilizado=964600,codigo='04',descricao='IDENT G3'",
                    "ind_util_bem_imobilizado|id_ind_util_bem_imobilizado=964600,codigo='1',descricao='UTIL G3'",
                    "ind_orig_cred_bem_piscofins|id_ind_orig_cred_bem_piscofins=964600,codigo=0,descricao='ORIGEM G3'",
                    "ind_nr_parc_sped_piscofins|id_ind_nr_parc_sped_piscofins=964600,codigo=1,descricao='INTEGRAL G3'",
                    "bem|id_bem=964600,codigo='964600',descricao='BEM G3',id_empresa=997001",
                    "bem_sped_piscofins|id_bem_sped_piscofins=964600,id_bem=964600,id_natureza_bc_cred=964600,id_ident_bem_imob=964600,"
                    + "id_ind_util_bem_imob=964600,id_ind_orig_cr_bempiscofins=964600,id_ind_nr_parc=964600,id_incidencia_pis=997001,"
                    + "id_incidencia_cofins=997001,aliquota_pis=1.65,aliquota_cofins=7.6,vr_oper_aquis=500,mes_oper_aquis='2025-01-10',desc_bem_imob='BEM G3'",
                    "depreciacao_ciap|id_depr_ciap=964600,periodo='2025-01-31',id_empresa=997001",
                    "item_ciap_depr_baixa_bem|id_item_ciap_depr_baixa_bem=964600,id_bem=964600,id_depreciacao_ciap=964600",
                    "mov_bem_sped_pis_cofins|id_mov_bem_sped_pis_cofins=964600,id_bem_sped_pis_cofins=964600,id_item_ciap_depr_baixa_bem=964600,"
                    + "parc_oper_nao_bc_cred=0,vr_bc_cred=500,vr_oper_dep=100,vr_bc_pis=500,vr_pis=8.25,vr_bc_cofins=500,vr_cofins=38,parcela=1");
            // Block P stays off, so the expected block letters are the base set.
            List<String> lines = gerar(ServiceSpedPisCofins.GERAR_SPED_PIS_COFINS_006, sped());
            SpedSql.checkFrame(lines, "0ACDFMP19", "0", "A", "C", "D", "F", "M", "1", "9");
            // 012025 is the acquisition month taken from 2025-01-10. The credit base field reads
            // 500,00, so a writer that took it from vr_oper_dep would print 100,00 there and fail.
            // PIS is 500 × 1.65% = 8,25 and COFINS is 500 × 7.6% = 38,00.
            assertTrue(lines.contains("|F130|10|04|0|1|012025|500,00|0,00|500,00|1|01|500,00|1,6500|8,25|01|500,00|7,6000|38,00|||BEM G3|"),
                    String.join("\n", lines));
        } finally {
            // Deletes run from the movement up to the lookup tables, the reverse of the inserts.
            sql("delete from mov_bem_sped_pis_cofins where id_mov_bem_sped_pis_cofins = 964600",
                    "delete from item_ciap_depr_baixa_bem where id_item_ciap_depr_baixa_bem = 964600",
                    "delete from depreciacao_ciap where id_depr_ciap = 964600",
                    "delete from bem_sped_piscofins where id_bem_sped_piscofins = 964600",
                    "delete from bem where id_bem = 964600",
                    "delete from ind_nr_parc_sped_piscofins where id_ind_nr_parc_sped_piscofins = 964600",
                    "delete from ind_orig_cred_bem_piscofins where id_ind_orig_cred_bem_piscofins = 964600",
                    "delete from ind_util_bem_imobilizado where id_ind_util_bem_imobilizado = 964600",
                    "delete from ident_bem_imobilizado where id_ident_bem_imobilizado = 964600",
                    "delete from natureza_bc_credito where id_natureza_bc_credito = 964600");
        }
    }

    /**
     * Runs a service method with only the period in the context and no file, and returns its raw
     * result for the validation test.
     */
    static Object executar(String metodo) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("spedPisCofins", sped());
        return new ServiceSpedPisCofins().execute(r, metodo);
    }

    /**
     * An own NF-e of the period that has not reached a final status (authorised, cancelled,
     * denied, voided) makes the period not ready; one of another model does not count.
     */
    @Test
    void validarDocumentosFiscaisStatusFinal() throws Exception {
        // With the stored note at status 100 the period counts as ready.
        assertEquals(Boolean.TRUE, executar(ServiceSpedPisCofins.VALIDAR_DOCUMENTOS_FISCAIS_STATUS_FINAL));
        try {
            // Status 0 is not among the final statuses, so the period must now be reported as not
            // ready.
            sql("update nota_propria set status = 0 where id_nota_propria = 997001");
            assertEquals(Boolean.FALSE, executar(ServiceSpedPisCofins.VALIDAR_DOCUMENTOS_FISCAIS_STATUS_FINAL));
            // The model code is changed while the note is still at status 0. The only reason for
            // the result to flip back is that the note is no longer model 55.
            sql("update modelo_doc_fiscal set codigo = '01' where id_modelo_doc_fiscal = 997001");
            assertEquals(Boolean.TRUE, executar(ServiceSpedPisCofins.VALIDAR_DOCUMENTOS_FISCAIS_STATUS_FINAL));
        } finally {
            // Both columns are restored because the generation tests expect C100 with model 55
            // from this same note.
            sql("update nota_propria set status = 100 where id_nota_propria = 997001",
                    "update modelo_doc_fiscal set codigo = '55' where id_modelo_doc_fiscal = 997001");
        }
    }

    @Test
    void deletarSpedPisCofins() throws Exception {
        // A second period, February, for the same company, with an id inside REMOVE's range, so it
        // is deleted after the class even if the service leaves it.
        sql("sped_pis_cofins|id_sped_pis_cofins=997002,periodo='2025-02-01',data_inicial='2025-02-01',data_final='2025-02-28',tipo_escrituracao=0,"
                + "id_empresa=997001,id_indicador_incidencia_tribut=997001,id_indicador_natur_pess_jurid=997001,id_indic_tipo_contrib_apurada=997001");
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("spedPisCofins", SpedSql.find(SpedPisCofins.class, 997002L));
        // The result of execute is not checked here. The test looks only at what is left in the
        // database.
        new ServiceSpedPisCofins().execute(r, ServiceSpedPisCofins.DELETAR_SPED_PIS_COFINS);
        // The deleted period can no longer be found.
        assertNull(SpedSql.find(SpedPisCofins.class, 997002L));
        // Period 997001 must survive, which shows the deletion is limited to the period in the
        // context.
        assertEquals(997001L, sped().getIdentificador());
    }

    /**
     * The writer stops with the caller's message when the company has no activity indicator or
     * no accountant, and when block P is asked for without activity codes.
     */
    @Test
    void gerarSpedPisCofinsRefusesIncompleteSetup() throws Exception {
        // The full setup is checked first, with the block P flag on and no activity code rows
        // stored.
        SpedPisCofins vo = sped();
        vo.setGerarBlocoP((short) 1);
        // The expected message, accents and line break included, must match exactly.
        assertMessage("Primeiro informe os Códigos de Atividade Econômica.\nNecessário para geração do Bloco P", vo);
        try {
            // The accountant link is removed while the activity indicator is still set.
            sql("update empresa_contabilidade set id_pessoa = null where id_empresa_contabilidade = 997001");
            assertMessage("Informe o Contador responsável pela empresa.", sped());
            // The indicator is removed while the accountant is still missing. The indicator
            // message is expected, so with both missing the service reports the indicator first.
            sql("update opcoes_impostos_emp set id_indicador_atividade = null where id_opcoes_impostos_emp = 997001");
            assertMessage("Primeiro, informe o Indicador de Atividade no cadastro de Empresa.", sped());
        } finally {
            // Both links are restored to their STORE values even if an assertion failed, because
            // every generation test needs them.
            sql("update empresa_contabilidade set id_pessoa = 997002 where id_empresa_contabilidade = 997001",
                    "update opcoes_impostos_emp set id_indicador_atividade = 997001 where id_opcoes_impostos_emp = 997001");
        }
    }

    /**
     * Generates the 006 layout, expects ExceptionService, and compares its message to the expected
     * text exactly.
     */
    static void assertMessage(String message, SpedPisCofins vo) {
        ExceptionService e = assertThrows(ExceptionService.class, () -> gerar(ServiceSpedPisCofins.GERAR_SPED_PIS_COFINS_006, vo));
        assertEquals(message, e.getMessage());
    }
}
