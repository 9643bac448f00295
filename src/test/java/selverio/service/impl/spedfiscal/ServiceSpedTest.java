/*
 * Builds a January 2024 period for company 995001 on Firebird and drives ServiceSped through it,
 * checking the generated SPED Fiscal files register by register. ServiceSql turns each compact
 * "table|col=value" row into an insert, filling the not-null and plain numeric columns the row
 * leaves out. EMPRESA, NOTA and the layout records 995004 to 995020 are stored once in store and
 * removed by key range in remove. Tests that need more data add it with sql and delete it in a
 * finally block, so every later test starts from the same base period. Most file tests go through
 * gerar, which generates the file, reads it as ISO-8859-1 and checks its frame with checkFrame
 * before the test looks at single registers.
 */
package selverio.service.impl.spedfiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.ConfigArquivosFiscais;
import selverio.model.vo.Empresa;
import selverio.model.vo.EstoqueEscrituradoSped;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.OpcoesImpostos;
import selverio.model.vo.SpedFiscal;
import selverio.model.vo.SpedFiscalValorAgregado;
import selverio.model.vo.VersaoSpedFiscal;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * SPED Fiscal files generated through ServiceSped.execute from one period stored on the Firebird
 * database (company, own note with items and fiscal books), for every layout the service accepts.
 */
public class ServiceSpedTest {

    /**
     * Runs the given rows inside the service transaction. A row is "table|col=value,col=value" (an
     * insert; the first column is the key) or plain SQL. Not-null columns the row leaves out get a
     * neutral value by type, so each row names only what the SPED reads.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs every row of the "sql" attribute in order on the one session of this call, so a row
         * can refer to rows inserted just before it. A row that fails throws, and the rows after
         * it are not run.
         */
        public Object executarSql(CoreRequestContext r) {
            org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
            for (Object o : (List) r.getAttribute("sql")) {
                String row = (String) o;
                // A row without '|' runs unchanged. This is how the deletes, updates and
                // insert-selects in the tests pass through.
                if (row.contains("|")) {
                    // The table name is upper-cased because the Firebird system tables queried
                    // below store unquoted names in upper case. The :t parameter only matches in
                    // that form.
                    String table = row.substring(0, row.indexOf('|')).toUpperCase();
                    Map<String, String> cols = new LinkedHashMap<>();
                    // The lookahead splits only at a comma followed by a name and '='. A value
                    // holding commas, or an '=' with a space before it, stays whole: in
                    // "id_situacao_documento=(select ... where codigo = '02')" the space before
                    // '=' keeps the subselect in one piece.
                    for (String kv : row.substring(row.indexOf('|') + 1).split(",(?=\\w+=)")) {
                        // Keys are upper-cased so putIfAbsent below compares them with the
                        // system-table names. Everything after the first '=' is used verbatim as
                        // an SQL literal or expression, so quotes, null and subselects pass
                        // straight into the insert.
                        cols.put(kv.substring(0, kv.indexOf('=')).trim().toUpperCase(), kv.substring(kv.indexOf('=') + 1).trim());
                    }
                    // Lists the table's not-null columns with their field type, from
                    // rdb$relation_fields joined to rdb$fields on the field source.
                    List<Object[]> nn = s.createNativeQuery("select trim(rf.rdb$field_name), f.rdb$field_type from rdb$relation_fields rf "
                            + "join rdb$fields f on f.rdb$field_name = rf.rdb$field_source where rf.rdb$relation_name = :t and rf.rdb$null_flag = 1")
                            .setParameter("t", table).list();
                    for (Object[] c : nn) {
                        int type = ((Number) c[1]).intValue();
                        // A not-null column the row does not name gets a default by type: type 12
                        // gets current_date, 35 gets current_timestamp, 37 and 14 get the string
                        // '0', and any other type gets 0. A column the row names keeps its own
                        // value. For example, a not-null column of type 12 missing from
                        // "cor|id_cor=962501" is inserted as current_date.
                        cols.putIfAbsent(((String) c[0]).toUpperCase(), type == 12 ? "current_date" : type == 35 ? "current_timestamp" : type == 37 || type == 14 ? "'0'" : "0");
                    }
                    // Values the writers unbox (rates, sums, flags) start at 0 as the screens leave them.
                    List<String> numeric = s.createNativeQuery("select trim(rf.rdb$field_name) from rdb$relation_fields rf join rdb$fields f on f.rdb$field_name = rf.rdb$field_source "
                            + "where rf.rdb$relation_name = :t and f.rdb$field_type in (7, 8, 16, 27) and rf.rdb$field_name not starting with 'ID' and not exists (select 1 from "
                            + "rdb$relation_constraints rc join rdb$index_segments x on x.rdb$index_name = rc.rdb$index_name where rc.rdb$relation_name = :t "
                            + "and rc.rdb$constraint_type = 'FOREIGN KEY' and x.rdb$field_name = rf.rdb$field_name)").setParameter("t", table).list();
                    // Columns of types 7, 8, 16 and 27 get 0 even when they are nullable. Names
                    // starting with ID and foreign-key columns are skipped, because a 0 there
                    // would need a referenced row with that key and would otherwise stay null.
                    for (String c : numeric) {
                        cols.putIfAbsent(c.toUpperCase(), "0");
                    }
                    // The insert lists the row's own columns first, in the order written, then the
                    // defaults in the order the queries returned them. For example,
                    // "cor|id_cor=962501" becomes "insert into COR (ID_COR, ...) values (962501,
                    // ...)".
                    row = "insert into " + table + " (" + String.join(", ", cols.keySet()) + ") values (" + String.join(", ", cols.values()) + ")";
                }
                s.createNativeQuery(row).executeUpdate();
            }
            // The action returns nothing; callers rely only on the rows it changes.
            return null;
        }
    }

    /**
     * The period under test, January 2024. The stored sped_fiscal record, the base ICMS apuration
     * and the DIFAL apuration all use these bounds.
     */
    static final String INI = "2024-01-01", FIM = "2024-01-31";

    /** An own regular note (situation 0 of data.sql; model 01, reported with its items) of 15/01 to the client 995002 with one item and its fiscal book. */
    static final String[] NOTA = {
        "modelo_doc_fiscal|id_modelo_doc_fiscal=995001,codigo='01',descricao='NOTA FISCAL MODELO 1'",
        "natureza_operacao|id_natureza_operacao=995001,ativo=1,descricao='VENDA',entrada_saida=1,serie='1',id_empresa=995001,id_modelo_doc_fiscal=995001",
        "cliente|id_cliente=995001,id_pessoa=995002,id_empresa=995001",
        "unidade_fat_cliente|id_unidade_fat_cliente=995001,descricao='CLIENTE SPED',id_cliente=995001,id_pessoa=995002,id_endereco=995002",
        "unidade_medida|id_unidade_medida=995001,sigla='UN',descricao='UNIDADE'",
        "especie|id_especie=995001,nome='GERAL',id_empresa=995001",
        "tipo_item_sped|id_tipo_item_sped=995001,codigo='00',descricao='MERCADORIA PARA REVENDA'",
        "produto|id_produto=995001,nome='PRODUTO SPED',ativo=1,id_unidade_medida=995001,id_especie=995001,id_empresa=995001,id_tipo_item_sped=995001,aliquota_icms=18",
        "cfop|id_cfop=995001,codigo='5102',descricao='VENDA DE MERCADORIA'",
        "incidencia_icms|id_incidencia_icms=995001,codigo='00',descricao='TRIBUTADA INTEGRALMENTE',calcula_icms=1",
        "incidencia_ipi|id_incidencia_ipi=995001,codigo='53',descricao='SAIDA NAO TRIBUTADA'",
        "incidencia_pis_cofins|id_incidencia_pis_cofins=995001,codigo='01',descricao='TRIBUTAVEL'",
        "modelo_fiscal|id_modelo_fiscal=995001,ativo=1,cfop='102',descricao='VENDA',movimentacao_fisica=1,id_empresa=995001",
        "plano_conta|id_plano_conta=995001,codigo='11301',descricao='ESTOQUE',reduzida='1',seq='1',data_cadastro='2024-01-01',id_emp=995001",
        "plano_conta|id_plano_conta=995002,codigo='31101',descricao='RECEITA DE VENDAS',reduzida='2',seq='2',data_cadastro='2024-01-01',id_emp=995001",
        "nota_propria|id_nota_propria=995001,data_emissao='2024-01-15',data_entrada_saida='2024-01-15',serie='1',numero_nota=123,"
        + "id_empresa=995001,id_modelo_doc_fiscal=995001,id_natureza_operacao=995001,"
        + "id_situacao_documento=0,id_unidade_fat_cliente=995001",
        "valores_nf_pr|id_valores_nf_pr=995001,id_nota_fiscal_propria=995001,valor_total=100,valor_produto=100,valor_icms_tributado=100,valor_icms=18",
        "item_nota_propria|id_item_nota_propria=995001,id_nota_fiscal_propria=995001,numero_item=1,id_produto=995001,id_unidade_medida=995001,"
        + "id_modelo_fiscal=995001,id_incidencia_icms=995001,id_incidencia_ipi=995001,id_incidencia_pis_cofins=995001,quantidade_total=10,valor_unitario=10,vr_produto=100,"
        + "id_plano_conta_cred=995001,id_plano_conta_deb=995002",
        "grade_item_nota_propria|id_grade_item_nota_propria=995001,id_item_nota_fiscal_propria=995001,id_empresa=995001,data_entrada_saida='2024-01-15',"
        + "entrada_saida=1,movimentacao_fisica=1,quantidade=10,fator_conversao=1",
        "item_nota_livro_fiscal|id_item_nota_lf=995001,id_item_nota_fiscal_propria=995001,id_cfop=995001,vr_total=100,aliquota_icms=18,vr_icms_tributado=100,"
        + "vr_base_calc_icms=100,vr_icms=18",
        "livro_fiscal|id_livro_fiscal=995001,id_cfop=995001,id_incidencia_icms=995001,id_empresa=995001,id_uf=995001,data_livro='2024-01-15',entrada_saida_natureza_op=1,"
        + "aliquota_icms=18,valor_total=100,valor_icms_tributado=100,valor_icms=18",
        "nota_propria_lv_fiscal|id_nota_propria=995001,id_livro_fiscal=995001"
    };

    /** Company 995001 (industry-free, perfil A) with its person, address, city and tax options. */
    static final String[] EMPRESA = {
        "pais|id_pais=995001,cod_pais='01058',descricao='BRASIL'",
        "uf|id_uf=995001,sigla='MG',cod_ibge='31',descricao='MINAS GERAIS',id_pais=995001",
        "cidade|id_cidade=995001,id_uf=995001,cod_ibge='06200',cod_ibge_completo='3106200',descricao='BELO HORIZONTE'",
        "endereco|id_endereco=995001,bairro='CENTRO',cep='30110000',numero='10',logradouro='RUA A',id_cidade=995001",
        "endereco|id_endereco=995002,bairro='CENTRO',cep='30110000',numero='20',logradouro='RUA B',id_cidade=995001",
        "complemento|id_complemento=995001,cnpj='11.222.333/0001-81',inscricao_estadual='0012345670012',tipo_pessoa=1",
        "complemento|id_complemento=995002,cnpj='44.555.666/0001-72',inscricao_estadual='ISENTO',tipo_pessoa=1",
        "pessoa|id_pessoa=995001,ativo=1,nome='EMPRESA SPED',id_complemento=995001,id_endereco=995001",
        "pessoa|id_pessoa=995002,ativo=1,nome='CLIENTE SPED',id_complemento=995002,id_endereco=995002",
        "complemento|id_complemento=995003,cnpj='123.456.789-09',tipo_pessoa=0,email_principal='contador@sped.test',fone1='3133334444'",
        "pessoa|id_pessoa=995003,ativo=1,nome='CONTADOR SPED',id_complemento=995003,id_endereco=995002",
        "tipo_empresa|id_tipo_empresa=995001,codigo=1,descricao='COMERCIO'",
        "perfil_sped_fiscal|id_perfil_sped_fiscal=995001,codigo='A',descricao='PERFIL A'",
        "empresa_dados|id_empresa_dados=995001,ativo=1,tipo_empresa=995001,id_perfil_sped_fiscal=995001,matriz=1",
        "empresa|id_emp=995001,id_pessoa=995001,id_empresa_dados=995001",
        "empresa_contabilidade|id_empresa_contabilidade=995001,id_empresa=995001,id_pessoa=995003,crc_contador='MG123456'",
        "opcoes_impostos_emp|id_opcoes_impostos_emp=995001,id_empresa=995001,id_perfil_sped_fiscal=995001,indicador_apuracao_ipi=5",
        "sped_fiscal|id_sped_fiscal=995001,id_empresa=995001,data_inicial='" + INI + "',data_final='" + FIM + "',tipo_arquivo=0,tipo_inventario=2,tipo_busca=1,"
        + "agrupar_com_producao=0,gerar_ap_icms_difal=0,gerar_bloco_c100=1,gerar_bloco_c101=1,gerar_bloco_c110=1,gerar_bloco_c140=1,gerar_bloco_c170=1,"
        + "gerar_bloco_c190=1,gerar_bloco_k=1,gerar_bloco_k230=1,gerar_bloco_k250=1,gerar_bloco_k270=1,gerar_bloco_k290=1,gerar_bloco_k300=1,"
        + "tipo_leiaute_bloco_k=0,utilizar_cod_aux_produto=0,utilizar_unidade_xml=0",
        "apuracao_icms|id_apuracao_icms=995001,ano_mes='" + INI + "',tipo_apuracao=0,icms_ipi=0,id_empresa=995001,id_unidade_federativa=995001",
        "outras_inf_sped|id_outras_inf_sped=995001,id_sped_fiscal=995001,reg_1100=0,reg_1200=0,reg_1250=0,reg_1300=0,reg_1390=0,reg_1400=0,"
        + "reg_1500=0,reg_1600=0,reg_1601=0,reg_1700=0,reg_1800=0,reg_1960=0,reg_1970=0,reg_1980=0"
    };

    /**
     * Children before parents, each by the 995000 to 995999 key range. outras_inf_sped is also
     * deleted through the company's sped_fiscal records, because GET_REGISTRO_SPED_PARAMETROS
     * creates records for February and March whose keys the tests do not choose.
     */
    static final String[] REMOVE = {
        "delete from nota_propria_lv_fiscal where id_nota_propria between 995000 and 995999",
        "delete from livro_fiscal where id_livro_fiscal between 995000 and 995999",
        "delete from item_nota_livro_fiscal where id_item_nota_lf between 995000 and 995999",
        "delete from grade_item_nota_propria where id_grade_item_nota_propria between 995000 and 995999",
        "delete from item_nota_propria where id_item_nota_propria between 995000 and 995999",
        "delete from valores_nf_pr where id_valores_nf_pr between 995000 and 995999",
        "delete from nota_propria where id_nota_propria between 995000 and 995999",
        "delete from plano_conta where id_plano_conta between 995000 and 995999",
        "delete from modelo_fiscal where id_modelo_fiscal between 995000 and 995999",
        "delete from incidencia_pis_cofins where id_incidencia_pis_cofins between 995000 and 995999",
        "delete from incidencia_ipi where id_incidencia_ipi between 995000 and 995999",
        "delete from incidencia_icms where id_incidencia_icms between 995000 and 995999",
        "delete from cfop where id_cfop between 995000 and 995999",
        "delete from produto where id_produto between 995000 and 995999",
        "delete from tipo_item_sped where id_tipo_item_sped between 995000 and 995999",
        "delete from especie where id_especie between 995000 and 995999",
        "delete from unidade_medida where id_unidade_medida between 995000 and 995999",
        "delete from unidade_fat_cliente where id_unidade_fat_cliente between 995000 and 995999",
        "delete from cliente where id_cliente between 995000 and 995999",
        "delete from natureza_operacao where id_natureza_operacao between 995000 and 995999",
        "delete from modelo_doc_fiscal where id_modelo_doc_fiscal between 995000 and 995999",
        "delete from outras_inf_sped where id_outras_inf_sped between 995000 and 995999",
        "delete from apuracao_icms where id_apuracao_icms between 995000 and 995999",
        "delete from outras_inf_sped where id_sped_fiscal in (select id_sped_fiscal from sped_fiscal where id_empresa between 995000 and 995999)",
        "delete from sped_fiscal where id_empresa between 995000 and 995999",
        "delete from versao_sped_fiscal where id_versao_sped_fiscal between 995000 and 995999",
        "delete from empresa_contabilidade where id_empresa_contabilidade between 995000 and 995999",
        "delete from opcoes_impostos_emp where id_opcoes_impostos_emp between 995000 and 995999",
        "delete from empresa where id_emp between 995000 and 995999",
        "delete from empresa_dados where id_empresa_dados between 995000 and 995999",
        "delete from perfil_sped_fiscal where id_perfil_sped_fiscal between 995000 and 995999",
        "delete from tipo_empresa where id_tipo_empresa between 995000 and 995999",
        "delete from pessoa where id_pessoa between 995000 and 995999",
        "delete from complemento where id_complemento between 995000 and 995999",
        "delete from endereco where id_endereco between 995000 and 995999",
        "delete from cidade where id_cidade between 995000 and 995999",
        "delete from uf where id_uf between 995000 and 995999",
        "delete from pais where id_pais between 995000 and 995999"
    };

    @BeforeAll
    static void store() throws Exception {
        // REMOVE runs first so rows left by an aborted run do not clash with the fixed keys.
        // EMPRESA goes before NOTA because the note rows refer to the company, the client person
        // and the address it creates.
        MentorStart.boot();
        sql(REMOVE);
        sql(EMPRESA);
        sql(NOTA);
        List<String> versoes = new ArrayList<>();
        // Layouts 4 to 20 get id 995000 + v and a three-digit code. For example, v = 7 gives id
        // 995007 and code '007', the pair the tests look up with 995000L + versao and
        // String.format("%03d", versao).
        for (int v = 4; v <= 20; v++) {
            versoes.add(String.format("versao_sped_fiscal|id_versao_sped_fiscal=%d,codigo='%03d',descricao='LEIAUTE %03d'", 995000 + v, v, v));
        }
        sql(versoes.toArray(new String[0]));
    }

    @AfterAll
    static void remove() throws Exception {
        // Runs once after all tests. The extra rows of single tests have already been deleted in
        // their finally blocks.
        sql(REMOVE);
    }

    /**
     * All rows of one call run inside a single ServiceSql execution, in the order given.
     */
    static void sql(String... rows) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(rows));
        new ServiceSql().execute(r, "executarSql");
    }

    /**
     * The DAO is taken as Object and cast to CoreBaseDAO, so passing anything else fails with
     * ClassCastException.
     */
    static Object find(Object dao, long id) throws Exception {
        return CoreService.simpleFindByPrimaryKey((selverio.dao.CoreBaseDAO) dao, id);
    }

    static Date date(String d) throws Exception {
        // Parses a yyyy-MM-dd day to its midnight in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").parse(d);
    }

    /**
     * Generates the file of one layout and checks it against the layout's own frame: registers in
     * block order, each block opened by x001 and closed by an x990 that counts its lines, one 9900
     * per register written with its count, and 9999 with the total of lines.
     */
    @ParameterizedTest
    @ValueSource(ints = {4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20})
    void gerarSpedFiscalEachLayout(int versao) throws Exception {
        // The stored record 995001 is loaded and given the layout under test in memory. The
        // request carries that object, so every layout runs on the same period.
        SpedFiscal sped = (SpedFiscal) find(CoreDAOFactory.getInstance().getDAOSpedFiscal(), 995001L);
        sped.setVersaoSpedFiscal((VersaoSpedFiscal) find(CoreDAOFactory.getInstance().getDAOVersaoSpedFiscal(), 995000L + versao));
        // The service returns the File it wrote, and the test reads that returned file rather than
        // relying on f.
        File f = File.createTempFile("sped" + versao, ".txt");
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sped", sped);
        r.setAttribute("file", f);
        File out = (File) new ServiceSped().execute(r, ServiceSped.GERAR_SPED_FISCAL);
        // Read as ISO-8859-1, like every generated file in these tests.
        List<String> lines = Files.readAllLines(out.toPath(), StandardCharsets.ISO_8859_1);
        // checkFrame also asserts that the 0000 line carries this layout's code.
        List<String> regs = checkFrame(lines, String.format("%03d", versao));
        // 0150, C100 and C190 are required in every layout for the base note of 15/01.
        for (String reg : new String[]{"0150", "C100", "C190"}) {
            assertTrue(regs.contains(reg), reg + " in " + lines);
        }
        // Layouts 007 to 010 report own notes without their items (and so without 0190/0200).
        if (versao < 7 || versao > 10) {
            for (String reg : new String[]{"0190", "0200", "C170"}) {
                assertTrue(regs.contains(reg), reg + " in " + lines);
            }
        }
        out.delete();
    }

    /**
     * Takes alternating names and values. An odd count fails with ArrayIndexOutOfBoundsException
     * when kv[i + 1] is read.
     */
    static CoreRequestContext req(Object... kv) {
        CoreRequestContext r = new CoreRequestContext();
        for (int i = 0; i < kv.length; i += 2) {
            r.setAttribute((String) kv[i], kv[i + 1]);
        }
        return r;
    }

    /**
     * The company is loaded again on each call, so tests do not share one object.
     */
    static Empresa empresa() throws Exception {
        return (Empresa) find(CoreDAOFactory.getInstance().getDAOEmpresa(), 995001L);
    }

    /**
     * Parameters for month mes of 2024, from the 1st to the 28th, on layout key 995020 (code 020),
     * with inventory date on the 28th and inventory generation off. For example, "02" gives
     * 2024-02-01 to 2024-02-28.
     */
    static CoreRequestContext parametros(String mes) throws Exception {
        return req("dataInicial", date("2024-" + mes + "-01"), "dataFinal", date("2024-" + mes + "-28"), "versaoSped", 995020L, "tipoArquivo", (short) 0,
                "dataInventario", date("2024-" + mes + "-28"), "gerarInventario", (short) 0, "tipoInventario", (short) 2, "motivoInventario", 0L, "idEmpresa", 995001L);
    }

    /** Builds the record of a new period, then finds and refreshes the same record on a second call. */
    @Test
    void getRegistroSpedParametros() throws Exception {
        // February has no stored record, so the first call must create one and give it a key.
        SpedFiscal first = (SpedFiscal) new ServiceSped().execute(parametros("02"), ServiceSped.GET_REGISTRO_SPED_PARAMETROS);
        assertNotNull(first.getIdentificador());
        assertEquals("020", first.getVersaoSpedFiscal().getCodigo());
        // The inventory date is taken from the request's dataInventario, 2024-02-28.
        assertEquals(date("2024-02-28"), first.getDataInventario());
        // The new record's other-information part comes with register 1400 off.
        assertEquals((short) 0, first.getOutrasInfSped().getReg1400());
        SpedFiscal again = (SpedFiscal) new ServiceSped().execute(parametros("02"), ServiceSped.GET_REGISTRO_SPED_PARAMETROS);
        // A second call with the same parameters returns the record made by the first one, not a
        // new one.
        assertEquals(first.getIdentificador(), again.getIdentificador());
    }

    /** A period whose record exists runs again with a real inventory. */
    @Test
    void getRegistroSpedParametrosInventarioReal() throws Exception {
        CoreRequestContext r = parametros("03");
        // Same lookup for March with the real-inventory type. Both calls again resolve to a single
        // record.
        r.setAttribute("tipoInventario", SpedFiscalConstants.INVENTARIO_REAL);
        SpedFiscal first = (SpedFiscal) new ServiceSped().execute(r, ServiceSped.GET_REGISTRO_SPED_PARAMETROS);
        SpedFiscal again = (SpedFiscal) new ServiceSped().execute(r, ServiceSped.GET_REGISTRO_SPED_PARAMETROS);
        assertEquals(first.getIdentificador(), again.getIdentificador());
    }

    @Test
    void getRegistroSpedParametrosGeraArquivo() throws Exception {
        // January already has record 995001 from EMPRESA. With a "file" attribute, this action
        // also writes the file, which is checked against layout 020.
        CoreRequestContext r = parametros("01");
        r.setAttribute("file", File.createTempFile("sped", ".txt"));
        File out = (File) new ServiceSped().execute(r, ServiceSped.GET_REGISTRO_SPED_PARAMETROS_GERA_ARQUIVO);
        List<String> regs = checkFrame(Files.readAllLines(out.toPath(), StandardCharsets.ISO_8859_1), "020");
        // Layout 020 is outside 007 to 010, so the own note's items must appear as C170.
        assertTrue(regs.containsAll(Arrays.asList("C100", "C170", "C190")), regs.toString());
        out.delete();
    }

    @Test
    void getDadosInvEstoqueSped() throws Exception {
        // With only the base rows, the inventory for 31/01 is expected to be empty.
        // getDadosInvEstoqueSpedWithoutAccountingRecord adds a stock entry that gives one item.
        List inventario = (List) new ServiceSped().execute(req("dataInventario", date(FIM), "empresa", empresa(), "versao", "020", "tipoBuscaPlanoConta", (short) 1,
                "listNaoTipoMovimento", new ArrayList<>()), ServiceSped.GET_DADOS_INV_ESTOQUE_SPED);
        assertTrue(inventario.isEmpty(), inventario.toString());
    }

    @Test
    void getDadosEstoqueEscrituradoSped() throws Exception {
        // The recorded stock is empty on the base rows. blocoKK200OwnStockWithIndicator adds the
        // rows that give it one item.
        List estoque = (List) new ServiceSped().execute(req("dataEstoque", date(FIM), "empresa", empresa(), "versao", "020"), ServiceSped.GET_DADOS_ESTOQUE_ESCRITURADO_SPED);
        assertTrue(estoque.isEmpty(), estoque.toString());
    }

    @Test
    void getDadosOperacaoCartaoDebitoCredito() throws Exception {
        // The base period has no card payments. bloco1600OnePerParticipant adds some.
        List ops = (List) new ServiceSped().execute(req("dataInicial", date(INI), "dataFinal", date(FIM), "empresa", empresa(), "versao", "020"),
                ServiceSped.GET_DADOS_OPERACAO_CARTAO_DEBITO_CREDITO);
        assertTrue(ops.isEmpty(), ops.toString());
    }

    /** With an empty agricultural-products configuration every note of the period counts for its client's city. */
    @Test
    void getDadosValoresAgregados() throws Exception {
        OpcoesImpostos op = new OpcoesImpostos();
        // An empty ConfigArquivosFiscais gives no product filter for register 1400, which is why
        // every note counts.
        op.setConfigArqFiscaisReg1400ProdAgropecuarios(new ConfigArquivosFiscais());
        List<SpedFiscalValorAgregado> valores = (List<SpedFiscalValorAgregado>) new ServiceSped().execute(req("dataInicial", date(INI), "dataFinal", date(FIM),
                "empresa", empresa(), "versao", "020", "opcoesTributarias", op), ServiceSped.GET_DADOS_VALORES_AGREGADOS);
        // The base note alone yields one entry: its total of 100, for city 995001, the city of the
        // client's address 995002.
        assertEquals(1, valores.size());
        assertEquals(100.0, valores.get(0).getValor(), 0.001);
        assertEquals(995001L, valores.get(0).getCidade().getIdentificador());
    }

    /** A second client in a city without an IBGE code: its note gets an entry with no city, and the other city's note still counts. */
    @ParameterizedTest
    @ValueSource(ints = {19, 20})
    void getDadosValoresAgregadosCityWithoutIbgeCode(int versao) throws Exception {
        try {
            // The extra client's address is in city 961501, which has no cod_ibge. Its note of
            // 16/01 has one item of 4 × 10 = 40 and a book line of 40.
            sql("cidade|id_cidade=961501,id_uf=995001,descricao='SEM IBGE'",
                "endereco|id_endereco=961501,bairro='CENTRO',cep='30110000',numero='30',logradouro='RUA C',id_cidade=961501",
                "complemento|id_complemento=961501,cnpj='22.333.444/0001-05',inscricao_estadual='ISENTO',tipo_pessoa=1",
                "pessoa|id_pessoa=961501,ativo=1,nome='CLIENTE SEM IBGE',id_complemento=961501,id_endereco=961501",
                "cliente|id_cliente=961501,id_pessoa=961501,id_empresa=995001",
                "unidade_fat_cliente|id_unidade_fat_cliente=961501,descricao='CLIENTE SEM IBGE',id_cliente=961501,id_pessoa=961501,id_endereco=961501",
                "nota_propria|id_nota_propria=961501,data_emissao='2024-01-16',data_entrada_saida='2024-01-16',serie='1',numero_nota=961501,numero_nota_inf=961501,"
                + "id_empresa=995001,id_modelo_doc_fiscal=995001,id_natureza_operacao=995001,id_situacao_documento=0,id_unidade_fat_cliente=961501",
                "item_nota_propria|id_item_nota_propria=961501,id_nota_fiscal_propria=961501,numero_item=1,id_produto=995001,id_unidade_medida=995001,"
                + "id_modelo_fiscal=995001,id_incidencia_icms=995001,id_incidencia_ipi=995001,id_incidencia_pis_cofins=995001,quantidade_total=4,valor_unitario=10,vr_produto=40",
                "item_nota_livro_fiscal|id_item_nota_lf=961501,id_item_nota_fiscal_propria=961501,id_cfop=995001,vr_total=40");
            OpcoesImpostos op = new OpcoesImpostos();
            op.setConfigArqFiscaisReg1400ProdAgropecuarios(new ConfigArquivosFiscais());
            List<SpedFiscalValorAgregado> valores = (List<SpedFiscalValorAgregado>) new ServiceSped().execute(req("dataInicial", date(INI), "dataFinal", date(FIM),
                    "empresa", empresa(), "versao", String.format("%03d", versao), "opcoesTributarias", op), ServiceSped.GET_DADOS_VALORES_AGREGADOS);
            // Two entries, one per city, are expected on layouts 019 and 020 alike.
            assertEquals(2, valores.size(), valores.toString());
            for (SpedFiscalValorAgregado v : valores) {
                // The entry without a city carries the new note's 40, and the other carries the
                // base note's 100.
                assertEquals(v.getCidade() == null ? 40.0 : 100.0, v.getValor(), 0.001);
            }
        } finally {
            // Deletion runs from child to parent: book line, item, note, billing unit, client,
            // person, complement, address, city.
            sql("delete from item_nota_livro_fiscal where id_item_nota_lf = 961501", "delete from item_nota_propria where id_item_nota_propria = 961501",
                "delete from nota_propria where id_nota_propria = 961501", "delete from unidade_fat_cliente where id_unidade_fat_cliente = 961501",
                "delete from cliente where id_cliente = 961501", "delete from pessoa where id_pessoa = 961501", "delete from complemento where id_complemento = 961501",
                "delete from endereco where id_endereco = 961501", "delete from cidade where id_cidade = 961501");
        }
    }

    /** An authorised NF-e keeps the period final; the same NF-e not yet sent does not. */
    @Test
    void validarDocumentosFiscaisStatusFinal() throws Exception {
        // The same request serves all three calls; only the database changes between them.
        CoreRequestContext r = req("dataInicial", date(INI), "dataFinal", date(FIM), "empresa", empresa());
        // With only the model 01 note in the period, the check passes.
        assertTrue((Boolean) new ServiceSped().execute(r, ServiceSped.VALIDAR_DOCUMENTOS_FISCAIS_STATUS_FINAL));
        try {
            // Adds a model 55 note of 20/01 with status 100.
            sql("modelo_doc_fiscal|id_modelo_doc_fiscal=995002,codigo='55',descricao='NOTA FISCAL ELETRONICA'",
                "nota_propria|id_nota_propria=995002,data_emissao='2024-01-20',serie='1',numero_nota=124,status=100,id_empresa=995001,id_modelo_doc_fiscal=995002,"
                + "id_natureza_operacao=995001,id_situacao_documento=0,id_unidade_fat_cliente=995001");
            assertTrue((Boolean) new ServiceSped().execute(r, ServiceSped.VALIDAR_DOCUMENTOS_FISCAIS_STATUS_FINAL));
            // Changing only that note's status to 0 turns the result to false.
            sql("update nota_propria set status = 0 where id_nota_propria = 995002");
            assertFalse((Boolean) new ServiceSped().execute(r, ServiceSped.VALIDAR_DOCUMENTOS_FISCAIS_STATUS_FINAL));
        } finally {
            sql("delete from nota_propria where id_nota_propria = 995002", "delete from modelo_doc_fiscal where id_modelo_doc_fiscal = 995002");
        }
    }

    @Test
    void getDadosOperacaoPagEletronico() throws Exception {
        // Passes an empty list of accounts to exclude. The base period has no electronic payments,
        // so the result is empty.
        List ops = (List) new ServiceSped().execute(req("dataInicial", date(INI), "dataFinal", date(FIM), "empresa", empresa(), "versao", "020", "contasExcluir",
                new ArrayList<>()), ServiceSped.GET_DADOS_OPERACAO_PAG_ELETRONICO);
        assertTrue(ops.isEmpty(), ops.toString());
    }

    /** Joint industrialisation (production type 6) of a finished product: each K300 carries its K301. */
    @ParameterizedTest
    @ValueSource(ints = {14, 20})
    void blocoKJointProductionK300WithK301(int versao) throws Exception {
        try {
            // Adds product 995002 of item type '04' and a production notice of type 6 from 10/01
            // to 12/01 making 5 of it.
            sql("tipo_item_sped|id_tipo_item_sped=995002,codigo='04',descricao='PRODUTO ACABADO'",
                "produto|id_produto=995002,nome='PRODUTO ACABADO SPED',ativo=1,id_unidade_medida=995001,id_especie=995001,id_empresa=995001,id_tipo_item_sped=995002",
                "tipo_producao_sped|id_tipo_producao_sped=995006,codigo=6,descricao='INDUSTRIALIZACAO CONJUNTA'",
                "comunicado_producao|id_comunicado_producao=995001,id_empresa=995001,id_tipo_producao_sped=995006,data_entrada_saida='2024-01-10',data_final='2024-01-12'",
                "item_comunicado_producao|id_item_comunicado_producao=995001,id_comunicado_producao=995001,id_produto=995002,id_unidade_medida=995001,quantidade_total=5");
            SpedFiscal sped = (SpedFiscal) find(CoreDAOFactory.getInstance().getDAOSpedFiscal(), 995001L);
            sped.setVersaoSpedFiscal((VersaoSpedFiscal) find(CoreDAOFactory.getInstance().getDAOVersaoSpedFiscal(), 995000L + versao));
            File out = (File) new ServiceSped().execute(req("sped", sped, "file", File.createTempFile("spedk", ".txt")), ServiceSped.GERAR_SPED_FISCAL);
            List<String> lines = Files.readAllLines(out.toPath(), StandardCharsets.ISO_8859_1);
            checkFrame(lines, String.format("%03d", versao));
            // Keeps the index of the last K300 line; -1 remains when none is written.
            int k300 = -1;
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i).startsWith("|K300|")) {
                    k300 = i;
                }
            }
            assertTrue(k300 > 0, lines.toString());
            // The line right after that K300 must be its K301 for product 995002, with a quantity
            // starting with 5.
            assertTrue(lines.get(k300 + 1).startsWith("|K301|995002|5"), lines.get(k300 + 1));
            out.delete();
        } finally {
            sql("delete from item_comunicado_producao where id_item_comunicado_producao = 995001", "delete from comunicado_producao where id_comunicado_producao = 995001",
                "delete from tipo_producao_sped where id_tipo_producao_sped = 995006", "delete from produto where id_produto = 995002",
                "delete from tipo_item_sped where id_tipo_item_sped = 995002");
        }
    }

    /**
     * Product 962501 made by an internal order (input 2) and by a joint internal order (input 7): the grouped K235
     * carries the internal input only, the joint one being reported under K292.
     */
    @ParameterizedTest
    @ValueSource(ints = {14, 20})
    void blocoKGroupedK235LeavesOutJointOrders(int versao) throws Exception {
        try {
            // Adds finished product 962501 and raw material 962502. The raw material gets a grade,
            // a colour and a batch so the requisition grades below can point at them.
            sql("tipo_item_sped|id_tipo_item_sped=962501,codigo='04',descricao='PRODUTO ACABADO'",
                "tipo_item_sped|id_tipo_item_sped=962502,codigo='01',descricao='MATERIA PRIMA'",
                "produto|id_produto=962501,nome='ACABADO K235',ativo=1,id_unidade_medida=995001,id_especie=995001,id_empresa=995001,id_tipo_item_sped=962501",
                "produto|id_produto=962502,nome='INSUMO K235',ativo=1,id_unidade_medida=995001,id_especie=995001,id_empresa=995001,id_tipo_item_sped=962502",
                "tipo_producao_sped|id_tipo_producao_sped=962501,codigo=1,descricao='PRODUCAO INTERNA'",
                "tipo_producao_sped|id_tipo_producao_sped=962505,codigo=5,descricao='PRODUCAO INTERNA CONJUNTA'",
                "cor|id_cor=962501", "produto_grade|id_produto_grade=962501,id_empresa=995001,id_produto=962502",
                "grade_cor|id_grade_cor=962501,id_cor=962501,id_produto_grade=962501", "lote_fabricacao|id_lote_fabricacao=962501,lote_fabricacao='L962501'");
            // n = 1 makes order 962501 of production type code 1 consuming 2 of 962502; n = 2
            // makes order 962502 of type code 5 consuming 7. Keys are built by string
            // concatenation, so "96250" + 1 gives 962501.
            for (int n = 1; n <= 2; n++) {
                sql("comunicado_producao|id_comunicado_producao=96250" + n + ",id_empresa=995001,id_tipo_producao_sped=" + (n == 1 ? 962501 : 962505)
                    + ",data_entrada_saida='2024-01-10',data_final='2024-01-12'",
                    "item_comunicado_producao|id_item_comunicado_producao=96250" + n + ",id_comunicado_producao=96250" + n + ",id_produto=962501,"
                    + "id_unidade_medida=995001,quantidade_total=5",
                    "requisicao|id_requisicao=96250" + n + ",data_requisicao='2024-01-11',id_empresa=995001,id_item_comunicado_producao=96250" + n,
                    "item_requisicao|id_item_requisicao=96250" + n + ",id_requisicao=96250" + n + ",id_produto=962502,quantidade_total=" + (n == 1 ? 2 : 7),
                    "grade_item_requisicao|id_grade_item_requisicao=96250" + n + ",id_item_requisicao=96250" + n + ",quantidade=" + (n == 1 ? 2 : 7)
                    + ",id_grade_cor=962501,id_lote_fabricacao=962501");
            }
            SpedFiscal sped = (SpedFiscal) find(CoreDAOFactory.getInstance().getDAOSpedFiscal(), 995001L);
            sped.setVersaoSpedFiscal((VersaoSpedFiscal) find(CoreDAOFactory.getInstance().getDAOVersaoSpedFiscal(), 995000L + versao));
            // Turns on grouping of production notices, the case under test.
            sped.setAgruparComunProduacao((short) 1);
            File out = (File) new ServiceSped().execute(req("sped", sped, "file", File.createTempFile("spedk235", ".txt")), ServiceSped.GERAR_SPED_FISCAL);
            List<String> lines = Files.readAllLines(out.toPath(), StandardCharsets.ISO_8859_1);
            out.delete();
            checkFrame(lines, String.format("%03d", versao));
            // Exactly one K235 is expected, for input 962502 with 2,000 (the first order's 2
            // without the second order's 7). It is dated 31012024, the period's last day, not the
            // requisition's 11/01.
            assertEquals(Arrays.asList("|K235|31012024|962502|2,000||"), lines.stream().filter(l -> l.startsWith("|K235|")).collect(java.util.stream.Collectors.toList()));
        } finally {
            sql("delete from grade_item_requisicao where id_grade_item_requisicao in (962501, 962502)",
                "delete from item_requisicao where id_item_requisicao in (962501, 962502)", "delete from requisicao where id_requisicao in (962501, 962502)",
                "delete from item_comunicado_producao where id_item_comunicado_producao in (962501, 962502)",
                "delete from comunicado_producao where id_comunicado_producao in (962501, 962502)",
                "delete from lote_fabricacao where id_lote_fabricacao = 962501", "delete from grade_cor where id_grade_cor = 962501",
                "delete from produto_grade where id_produto_grade = 962501", "delete from cor where id_cor = 962501",
                "delete from tipo_producao_sped where id_tipo_producao_sped in (962501, 962505)", "delete from produto where id_produto in (962501, 962502)",
                "delete from tipo_item_sped where id_tipo_item_sped in (962501, 962502)");
        }
    }

    /** Own stock on the period's last day is a K200 item with indicator 0, the shipped row of data.sql. */
    @Test
    void blocoKK200OwnStockWithIndicator() throws Exception {
        try {
            // Adds an own-stock centre (tipo_est_proprio_terceiros 1) and an entry (entrada_saida
            // 0) of 25 units of product 995001 on 10/01 through a colour grade.
            sql("centro_estoque|id_centro_estoque=995001,descricao='PROPRIO SPED',codigo='01',id_empresa=995001,tipo_sintetico_analitico=1,tipo_disponibilidade=1,"
                + "tipo_est_proprio_terceiros=1", "cor|id_cor=995001", "produto_grade|id_produto_grade=995001,id_empresa=995001,id_produto=995001",
                "grade_cor|id_grade_cor=995001,id_cor=995001,id_produto_grade=995001",
                "grade_item_nota_propria|id_grade_item_nota_propria=995010,data_entrada_saida='2024-01-10',entrada_saida=0,movimentacao_fisica=1,quantidade=25,"
                + "id_centro_estoque=995001,id_empresa=995001,id_grade_cor=995001");
            // The recorded stock is computed first and set on the sped object, and generation
            // writes K200 from that list.
            List<EstoqueEscrituradoSped> estoque = (List) new ServiceSped().execute(req("dataEstoque", date(FIM), "empresa", empresa(), "versao", "020"),
                    ServiceSped.GET_DADOS_ESTOQUE_ESCRITURADO_SPED);
            SpedFiscal sped = (SpedFiscal) find(CoreDAOFactory.getInstance().getDAOSpedFiscal(), 995001L);
            sped.setVersaoSpedFiscal((VersaoSpedFiscal) find(CoreDAOFactory.getInstance().getDAOVersaoSpedFiscal(), 995020L));
            sped.setEstoqueEscrituradoSped(estoque);
            File out = (File) new ServiceSped().execute(req("sped", sped, "file", File.createTempFile("spedk200", ".txt")), ServiceSped.GERAR_SPED_FISCAL);
            List<String> lines = Files.readAllLines(out.toPath(), StandardCharsets.ISO_8859_1);
            checkFrame(lines, "020");
            // K200 for 31/01/2024, product 995001, 25,000 units, indicator 0.
            assertTrue(lines.contains("|K200|31012024|995001|25,000|0||"), lines.toString());
            out.delete();
        } finally {
            // Also deletes saldo_est_proprio rows of product 995001, although the test inserts
            // none itself.
            sql("delete from grade_item_nota_propria where id_grade_item_nota_propria = 995010", "delete from saldo_est_proprio where id_produto = 995001",
                "delete from grade_cor where id_grade_cor = 995001", "delete from produto_grade where id_produto_grade = 995001", "delete from cor where id_cor = 995001",
                "delete from centro_estoque where id_centro_estoque = 995001");
        }
    }

    /** Own stock of a company without an accounting record, searched by the company's account, is listed without an account. */
    @Test
    void getDadosInvEstoqueSpedWithoutAccountingRecord() throws Exception {
        try {
            // Deleting the accounting record first leaves the company without one while its
            // account is searched. The record is put back in finally.
            sql("delete from empresa_contabilidade where id_empresa_contabilidade = 995001",
                "centro_estoque|id_centro_estoque=995401,descricao='PROPRIO SPED',codigo='01',id_empresa=995001,tipo_sintetico_analitico=1,tipo_disponibilidade=1,"
                + "tipo_est_proprio_terceiros=1", "cor|id_cor=995401", "produto_grade|id_produto_grade=995401,id_empresa=995001,id_produto=995001",
                "grade_cor|id_grade_cor=995401,id_cor=995401,id_produto_grade=995401",
                "grade_item_nota_propria|id_grade_item_nota_propria=995401,data_entrada_saida='2024-01-10',entrada_saida=0,movimentacao_fisica=1,quantidade=25,"
                + "id_centro_estoque=995401,id_empresa=995001,id_grade_cor=995401");
            // Runs on layout 016 and searches the account by the company's own registration
            // (BUSCAR_CADASTRO_EMPRESA).
            List<InventarioSped> inventario = (List) new ServiceSped().execute(req("dataInventario", date(FIM), "empresa", empresa(), "versao", "016",
                    "tipoBuscaPlanoConta", SpedFiscalConstants.BUSCAR_CADASTRO_EMPRESA, "listNaoTipoMovimento", new ArrayList<>()), ServiceSped.GET_DADOS_INV_ESTOQUE_SPED);
            // The entry of 25 gives exactly one inventory item, and with no accounting record that
            // item has no account.
            assertEquals(1, inventario.size(), inventario.toString());
            assertEquals(null, inventario.get(0).getPlanoConta());
        } finally {
            sql("delete from grade_item_nota_propria where id_grade_item_nota_propria = 995401", "delete from saldo_est_proprio where id_produto = 995001",
                "delete from grade_cor where id_grade_cor = 995401", "delete from produto_grade where id_produto_grade = 995401", "delete from cor where id_cor = 995401",
                "delete from centro_estoque where id_centro_estoque = 995401",
                "empresa_contabilidade|id_empresa_contabilidade=995001,id_empresa=995001,id_pessoa=995003,crc_contador='MG123456'");
        }
    }

    /** Two consumer notes (model 02) of 15/01, numbers 201 and 202, the second cancelled (situation '02'). */
    static final String[] NOTAS_02 = {
        "modelo_doc_fiscal|id_modelo_doc_fiscal=995003,codigo='02',descricao='NOTA FISCAL DE VENDA A CONSUMIDOR'",
        "insert into situacao_documento (id_situacao_documento, codigo, descricao) select 995002, '02', 'CANCELADO SPED 995' from rdb$database "
        + "where not exists (select 1 from situacao_documento where codigo = '02')",
        "nota_propria|id_nota_propria=995011,data_emissao='2024-01-15',data_entrada_saida='2024-01-15',serie='1',numero_nota=201,numero_nota_inf=201,"
        + "id_empresa=995001,id_modelo_doc_fiscal=995003,id_natureza_operacao=995001,id_situacao_documento=0,id_unidade_fat_cliente=995001",
        "valores_nf_pr|id_valores_nf_pr=995011,id_nota_fiscal_propria=995011,valor_total=50,valor_produto=50",
        "nota_propria|id_nota_propria=995012,data_emissao='2024-01-15',data_entrada_saida='2024-01-15',serie='1',numero_nota=202,numero_nota_inf=202,"
        + "id_empresa=995001,id_modelo_doc_fiscal=995003,id_natureza_operacao=995001,id_unidade_fat_cliente=995001,"
        + "id_situacao_documento=(select id_situacao_documento from situacao_documento where codigo = '02')",
        "valores_nf_pr|id_valores_nf_pr=995012,id_nota_fiscal_propria=995012,valor_total=30,valor_produto=30"
    };

    /**
     * Only situation 995002 is deleted. When a situation '02' already existed, the insert-select
     * in NOTAS_02 added nothing, and the existing row is left in place.
     */
    static final String[] REMOVE_02 = {
        "delete from valores_nf_pr where id_valores_nf_pr in (995011, 995012)", "delete from nota_propria where id_nota_propria in (995011, 995012)",
        "delete from situacao_documento where id_situacao_documento = 995002", "delete from modelo_doc_fiscal where id_modelo_doc_fiscal = 995003"
    };

    /**
     * Shared path for file tests. It sets layout 995000 + versao and the C100 flag on the loaded
     * record, then generates, reads, deletes and frame-checks the file. It returns the lines so
     * the caller can look for single registers.
     */
    static List<String> gerar(int versao, short gerarBlocoC100) throws Exception {
        SpedFiscal sped = (SpedFiscal) find(CoreDAOFactory.getInstance().getDAOSpedFiscal(), 995001L);
        sped.setVersaoSpedFiscal((VersaoSpedFiscal) find(CoreDAOFactory.getInstance().getDAOVersaoSpedFiscal(), 995000L + versao));
        sped.setGerarBlocoC100(gerarBlocoC100);
        File out = (File) new ServiceSped().execute(req("sped", sped, "file", File.createTempFile("sped02", ".txt")), ServiceSped.GERAR_SPED_FISCAL);
        List<String> lines = Files.readAllLines(out.toPath(), StandardCharsets.ISO_8859_1);
        out.delete();
        checkFrame(lines, String.format("%03d", versao));
        return lines;
    }

    /** The cancelled consumer note is listed once in C310, under its own C300 and not under every C300 of the day. */
    @Test
    void blocoCC310UnderItsOwnC300() throws Exception {
        try {
            sql(NOTAS_02);
            // Layout 020 with C100 generation on.
            List<String> lines = gerar(20, (short) 1);
            List<String> c3 = new ArrayList<>();
            for (String l : lines) {
                if (l.startsWith("|C300|") || l.startsWith("|C310|")) {
                    c3.add(l);
                }
            }
            // Only three C300 or C310 lines are expected: one C300 for each note, 201 and 202, and
            // one C310 for the cancelled 202.
            assertEquals(3, c3.size(), c3.toString());
            // After C300 come model 02, series 1, an empty subseries, 201 twice (numero_nota and
            // numero_nota_inf are both 201), and the day 15012024.
            assertTrue(c3.get(0).startsWith("|C300|02|1||201|201|15012024|"), c3.toString());
            assertTrue(c3.get(1).startsWith("|C300|02|1||202|202|15012024|"), c3.toString());
            // The C310 follows the C300 of note 202 only and lists that number.
            assertEquals("|C310|202|", c3.get(2));
        } finally {
            sql(REMOVE_02);
        }
    }

    /** A CT-e (model 57) of 15/01 with no fiscal-book line is still reported in D100, with no CFOP or account. */
    @Test
    void blocoDD100CteWithoutBookLine() throws Exception {
        try {
            // Adds CT-e 555 of model 57, dated 15/01, with a base of 100 and ICMS of 12, and no
            // livro_fiscal row linked to it.
            sql("modelo_doc_fiscal|id_modelo_doc_fiscal=995401,codigo='57',descricao='CONHECIMENTO DE TRANSPORTE ELETRONICO'",
                "pessoa_transporte|id_pessoa_transporte=995401,id_pessoa=995002,id_empresa=995001",
                "unidade_fat_transporte|id_unidade_fat_transporte=995401,descricao='TRANSPORTE SPED',id_endereco=995002,id_pessoa_transporte=995401",
                "remetente_destinatario|id_remetente_destinatario=995401,id_unidade_fat_transporte_remet=995401,id_unidade_fat_transporte_dest=995401,"
                + "id_unidade_fat_cliente_tomador=995001,id_empresa=995001",
                "cte|id_cte=995401,numero=555,serie='1',chave_cte='31240111222333000181570010000005551000005550',data_emissao='2024-01-15',indicador_tipo_frete=0,"
                + "id_empresa=995001,id_modelo_doc_fiscal=995401,id_situacao_documento=0,id_cliente_tomador=995001,id_remetente_destinatario=995401",
                "cte_vlr_impostos|id_vlr_cte_impostos=995401,id_cte=995401,base_calc_icms=100,vr_icms=12,vr_receber=100,vr_desconto=0");
            // Layout 018; the D100 is recognised by number 555.
            List<String> lines = gerar(18, (short) 1);
            assertTrue(lines.stream().anyMatch(l -> l.startsWith("|D100|") && l.contains("|555|")), lines.toString());
        } finally {
            sql("delete from cte_vlr_impostos where id_vlr_cte_impostos = 995401", "delete from cte where id_cte = 995401",
                "delete from remetente_destinatario where id_remetente_destinatario = 995401",
                "delete from unidade_fat_transporte where id_unidade_fat_transporte = 995401",
                "delete from pessoa_transporte where id_pessoa_transporte = 995401", "delete from modelo_doc_fiscal where id_modelo_doc_fiscal = 995401");
        }
    }

    /** Consumer notes 301 of 15/01 in series 1 and 2, the second cancelled and with no rate: each C300 gets only the C310 and C320 of its own series. */
    @Test
    void blocoCC300BySeries() throws Exception {
        try {
            // Adds two notes numbered 301 on the same day. Series 1 is live at 40 and series 2 is
            // cancelled at 60, each with its own book; the series-2 book has a null ICMS rate.
            sql("modelo_doc_fiscal|id_modelo_doc_fiscal=995101,codigo='02',descricao='NOTA FISCAL DE VENDA A CONSUMIDOR'",
                "insert into situacao_documento (id_situacao_documento, codigo, descricao) select 995101, '02', 'CANCELADO SPED 995' from rdb$database "
                + "where not exists (select 1 from situacao_documento where codigo = '02')",
                "nota_propria|id_nota_propria=995101,data_emissao='2024-01-15',data_entrada_saida='2024-01-15',serie='1',numero_nota=301,numero_nota_inf=301,"
                + "id_empresa=995001,id_modelo_doc_fiscal=995101,id_natureza_operacao=995001,id_situacao_documento=0,id_unidade_fat_cliente=995001",
                "nota_propria|id_nota_propria=995102,data_emissao='2024-01-15',data_entrada_saida='2024-01-15',serie='2',numero_nota=301,numero_nota_inf=301,"
                + "id_empresa=995001,id_modelo_doc_fiscal=995101,id_natureza_operacao=995001,id_unidade_fat_cliente=995001,"
                + "id_situacao_documento=(select id_situacao_documento from situacao_documento where codigo = '02')",
                "valores_nf_pr|id_valores_nf_pr=995101,id_nota_fiscal_propria=995101,valor_total=40,valor_produto=40",
                "valores_nf_pr|id_valores_nf_pr=995102,id_nota_fiscal_propria=995102,valor_total=60,valor_produto=60",
                "livro_fiscal|id_livro_fiscal=995101,id_cfop=995001,id_incidencia_icms=995001,id_empresa=995001,id_uf=995001,data_livro='2024-01-15',"
                + "entrada_saida_natureza_op=1,aliquota_icms=18,valor_total=40",
                "livro_fiscal|id_livro_fiscal=995102,id_cfop=995001,id_incidencia_icms=995001,id_empresa=995001,id_uf=995001,data_livro='2024-01-15',"
                + "entrada_saida_natureza_op=1,aliquota_icms=null,valor_total=60",
                "nota_propria_lv_fiscal|id_nota_propria=995101,id_livro_fiscal=995101", "nota_propria_lv_fiscal|id_nota_propria=995102,id_livro_fiscal=995102");
            List<String> c3 = new ArrayList<>();
            for (String l : gerar(20, (short) 1)) {
                if (l.startsWith("|C3")) {
                    c3.add(l);
                }
            }
            // Five C3 lines are expected: the series-1 C300 with its C320, and the series-2 C300
            // with its C310 and C320.
            assertEquals(5, c3.size(), c3.toString());
            int s1 = -1, s2 = -1;
            for (int i = 0; i < c3.size(); i++) {
                // Each index keeps the last line matching its series' C300 prefix; -1 means none
                // was found.
                s1 = c3.get(i).startsWith("|C300|02|1||301|301|15012024|") ? i : s1;
                s2 = c3.get(i).startsWith("|C300|02|2||301|301|15012024|") ? i : s2;
            }
            assertTrue(s1 >= 0 && s2 >= 0, c3.toString());
            // The series-1 C320 sits right after its C300 and shows the 40,00 of its book.
            assertTrue(c3.get(s1 + 1).startsWith("|C320|") && c3.get(s1 + 1).contains("|40,00|"), c3.toString());
            assertEquals("|C310|301|", c3.get(s2 + 1));
            // The series-2 C320 comes after the C310 and shows 0,00 for the null rate, followed by
            // its 60,00.
            assertTrue(c3.get(s2 + 2).startsWith("|C320|") && c3.get(s2 + 2).contains("|0,00|60,00|"), c3.toString());
        } finally {
            sql("delete from nota_propria_lv_fiscal where id_nota_propria in (995101, 995102)", "delete from livro_fiscal where id_livro_fiscal in (995101, 995102)",
                "delete from valores_nf_pr where id_valores_nf_pr in (995101, 995102)", "delete from nota_propria where id_nota_propria in (995101, 995102)",
                "delete from situacao_documento where id_situacao_documento = 995101", "delete from modelo_doc_fiscal where id_modelo_doc_fiscal = 995101");
        }
    }

    /** With the XML unit option on, a supplier's item whose XML unit is "kg" is reported in C170 as "KG", the code 0190 lists. */
    @Test
    void blocoCC170XmlUnitUpperCase() throws Exception {
        try {
            // Adds supplier note 961511 with one item whose XML unit is 'kg', and switches the
            // sped record to use XML units. The switch is set back to 0 in finally.
            sql("complemento|id_complemento=961511,cnpj='33.444.555/0001-06',inscricao_estadual='ISENTO',tipo_pessoa=1",
                "pessoa|id_pessoa=961511,ativo=1,nome='FORNECEDOR SPED',id_complemento=961511,id_endereco=995002",
                "fornecedor|id_fornecedor=961511,id_pessoa=961511",
                "unidade_fat_forn|id_unidade_fat_forn=961511,descricao='FORNECEDOR SPED',id_fornecedor=961511,id_pessoa=961511,id_endereco=995002",
                "nota_terceiros|id_nota_terceiros=961511,data_emissao='2024-01-15',data_entrada_saida='2024-01-15',data_competencia='2024-01-15',serie='1',"
                + "numero_nota=961511,id_empresa=995001,id_modelo_doc_fiscal=995001,id_unidade_fat_forn=961511,id_situacao_documento=0",
                "valores_nf_tc|id_valores_nf_tc=961511,id_nota_terceiros=961511,valor_total=20,valor_produto=20",
                "item_nota_terceiros|id_item_nota_terceiros=961511,id_nota_terceiros=961511,numero_item=1,id_produto=995001,id_unidade_medida=995001,"
                + "unidade_medida_xml='kg',id_modelo_fiscal=995001,id_natureza_operacao=995001,id_incidencia_icms=995001,id_incidencia_ipi=995001,"
                + "id_incidencia_pis_cofins=995001,quantidade_total=2,valor_unitario=10,vr_produto=20",
                "item_nota_livro_fiscal|id_item_nota_lf=961511,id_item_nota_terceiros=961511,id_cfop=995001,vr_total=20",
                "livro_fiscal|id_livro_fiscal=961511,id_cfop=995001,id_incidencia_icms=995001,id_empresa=995001,id_uf=995001,data_livro='2024-01-15',valor_total=20",
                "nota_terceiros_lv_fiscal|id_nota_terceiros=961511,id_livro_fiscal=961511",
                "update sped_fiscal set utilizar_unidade_xml = 1 where id_sped_fiscal = 995001");
            List<String> units = new ArrayList<>();
            for (String l : gerar(19, (short) 1)) {
                if (l.startsWith("|C170|")) {
                    // Splitting on "|" gives an empty field 0 and the register at index 1, so
                    // index 6 is the fifth field after C170, the unit.
                    units.add(l.split("\\|")[6]);
                }
            }
            // The unit must be upper-cased: "KG" present and "kg" absent.
            assertTrue(units.contains("KG") && !units.contains("kg"), units.toString());
        } finally {
            sql("update sped_fiscal set utilizar_unidade_xml = 0 where id_sped_fiscal = 995001",
                "delete from nota_terceiros_lv_fiscal where id_nota_terceiros = 961511", "delete from livro_fiscal where id_livro_fiscal = 961511",
                "delete from item_nota_livro_fiscal where id_item_nota_lf = 961511", "delete from item_nota_terceiros where id_item_nota_terceiros = 961511",
                "delete from valores_nf_tc where id_valores_nf_tc = 961511", "delete from nota_terceiros where id_nota_terceiros = 961511",
                "delete from unidade_fat_forn where id_unidade_fat_forn = 961511", "delete from fornecedor where id_fornecedor = 961511",
                "delete from pessoa where id_pessoa = 961511", "delete from complemento where id_complemento = 961511");
        }
    }

    /** The own note's item credits account 11301 (nature 01) and debits 31101 (nature 04): the 0500 of 11301 carries its own nature. */
    @Test
    void bloco0Reg0500NatureOfTheCreditAccount() throws Exception {
        try {
            // Gives credit account 995001 (11301) nature code 01 and debit account 995002 (31101)
            // nature code 04.
            sql("natureza_operacao_pc|id_natureza_operacao_pc=961501,codigo='01',descricao='ATIVO'",
                "natureza_operacao_pc|id_natureza_operacao_pc=961502,codigo='04',descricao='RESULTADO'",
                "update plano_conta set id_natureza_operacao = 961501 where id_plano_conta = 995001",
                "update plano_conta set id_natureza_operacao = 961502 where id_plano_conta = 995002");
            List<String> lines = gerar(20, (short) 1);
            // Expects a 0500 dated 01012024 with nature 01 and account 11301.
            assertTrue(lines.stream().anyMatch(l -> l.startsWith("|0500|01012024|01|") && l.contains("|11301|")), lines.toString());
        } finally {
            // The account links are cleared before the natures they point to are deleted.
            sql("update plano_conta set id_natureza_operacao = null where id_plano_conta in (995001, 995002)",
                "delete from natureza_operacao_pc where id_natureza_operacao_pc in (961501, 961502)");
        }
    }

    /** With C100 generation off, consumer notes alone still fill block C (the own and third-party C100 sources are then null). */
    @Test
    void blocoCWithoutC100Generation() throws Exception {
        try {
            sql(NOTAS_02);
            // Layout 019 with C100 generation off.
            List<String> lines = gerar(19, (short) 0);
            // C001 with indicator 0 marks block C as holding data, even though no C100 is written.
            assertTrue(lines.contains("|C001|0|"), lines.toString());
            assertTrue(lines.stream().anyMatch(l -> l.startsWith("|C300|02|1||202|202|")), lines.toString());
            assertFalse(lines.stream().anyMatch(l -> l.startsWith("|C100|")), lines.toString());
        } finally {
            sql(REMOVE_02);
        }
    }

    /** An ST apuration with two adjustments, each with one process: every E230 comes right under its own E220. */
    @Test
    void blocoEE230UnderItsOwnE220() throws Exception {
        try {
            // Adds a second apuration of type 1 for the same month (next to base record 995001 of
            // type 0), plus one adjustment type and one process type.
            sql("apuracao_icms|id_apuracao_icms=995302,ano_mes='" + INI + "',tipo_apuracao=1,icms_ipi=0,id_empresa=995001,id_unidade_federativa=995001",
                "tipo_ajuste_ap_icms|id_tipo_ajuste_ap_icms=995301,codigo='MG100001',descricao='AJUSTE ST'",
                "tipo_processo_fiscal|id_tipo_processo_fiscal=995301,codigo=1,descricao='SEFAZ'");
            for (int n = 1; n <= 2; n++) {
                // For n = 1 and 2: adjustment 99530n worth n, process 99530n numbered Dn and Pn,
                // and item 99530n worth n joining them.
                sql("ajuste_apuracao_icms|id_ajuste_apuracao_icms=99530" + n + ",id_apuracao_icms=995302,id_tipo_ajuste_ap_icms=995301,descricao_compl='AJUSTE " + n + "',valor_ajuste=" + n,
                    "processo_fiscal|id_processo_fiscal=99530" + n + ",id_tipo_processo_fiscal=995301,nr_doc_arrecadacao='D" + n + "',nr_processo='P" + n + "',descricao='PROC',descricao_comp='COMP'",
                    "item_ap_icms_proc|id_item_ap_icms_proc=99530" + n + ",id_ajuste_ap_icms=99530" + n + ",id_processo_fiscal=99530" + n + ",valor_ajuste=" + n);
            }
            List<String> e2 = new ArrayList<>();
            for (String l : gerar(14, (short) 1)) {
                if (l.startsWith("|E220|") || l.startsWith("|E230|")) {
                    e2.add(l);
                }
            }
            // Two E220 and two E230 lines in all.
            assertEquals(4, e2.size(), e2.toString());
            for (int i = 0; i < 4; i += 2) {
                // The order of the two adjustments is not fixed, so each pair takes n from its own
                // E220 and then checks that the E230 right after it carries Dn and Pn.
                String n = e2.get(i).startsWith("|E220|MG100001|AJUSTE 1|") ? "1" : "2";
                assertTrue(e2.get(i).startsWith("|E220|MG100001|AJUSTE " + n + "|"), e2.toString());
                assertTrue(e2.get(i + 1).startsWith("|E230|D" + n + "|P" + n + "|1|"), e2.toString());
            }
        } finally {
            sql("delete from item_ap_icms_proc where id_item_ap_icms_proc in (995301, 995302)", "delete from processo_fiscal where id_processo_fiscal in (995301, 995302)",
                "delete from ajuste_apuracao_icms where id_ajuste_apuracao_icms in (995301, 995302)", "delete from tipo_processo_fiscal where id_tipo_processo_fiscal = 995301",
                "delete from tipo_ajuste_ap_icms where id_tipo_ajuste_ap_icms = 995301", "delete from apuracao_icms where id_apuracao_icms = 995302");
        }
    }

    /** The DIFAL credit carried forward in E310 is the credits less the debits and the other debits: 100 + 50 + 10 - (80 + 20) = 60. */
    @Test
    void blocoEE310OtherDebitsLowerTheCarriedCredit() throws Exception {
        try {
            // Turns on DIFAL generation and adds an MG apuration with prior balance 100, credits
            // 50, other credits 10, debits 80 and other debits 20. These are the figures of the
            // comment above.
            sql("update sped_fiscal set gerar_ap_icms_difal = 1 where id_sped_fiscal = 995001",
                "apur_icms_difal_orig_dest|id_apur_icms_difal_orig_dest=995301,id_empresa=995001,data_inicial='" + INI + "',data_final='" + FIM + "'",
                "apur_icms_difal_orig_dest_uf|id_apur_icms_difal_orig_dest_uf=995301,id_apur_icms_difal_orig_dest=995301,id_uf=995001,vr_saldo_credor_ant_difal=100,"
                + "vr_total_creditos_difal=50,vr_outros_creditos_difal=10,vr_total_debitos_difal=80,vr_outros_debitos_difal=20");
            List<String> lines = gerar(19, (short) 1);
            // Expects an E300 for MG with the period's first and last day.
            assertTrue(lines.contains("|E300|MG|01012024|31012024|"), lines.toString());
            // After indicator 0 the fields read: prior balance 100,00, debits 80,00, other debits
            // 20,00, credits 50,00, other credits 10,00, three zero fields, and the carried 60,00.
            assertTrue(lines.stream().anyMatch(l -> l.startsWith("|E310|0|100,00|80,00|20,00|50,00|10,00|0,00|0,00|0,00|60,00|")), lines.toString());
        } finally {
            sql("delete from apur_icms_difal_orig_dest_uf where id_apur_icms_difal_orig_dest_uf = 995301",
                "delete from apur_icms_difal_orig_dest where id_apur_icms_difal_orig_dest = 995301",
                "update sped_fiscal set gerar_ap_icms_difal = 0 where id_sped_fiscal = 995001");
        }
    }

    /**
     * A transport note of model 67 from supplier 995201 with a book of 100 and a cancelled book of 40 under the same
     * key: its D190 sums only the book of 100, and its supplier is a 0150 participant.
     */
    @ParameterizedTest
    @ValueSource(ints = {14, 20})
    void blocoDD100ThirdPartyTransport(int versao) throws Exception {
        try {
            // Adds model 67 note 301 from supplier 995201, with a book of 100 (cancelado 0) and a
            // book of 40 (cancelado 1).
            sql("modelo_doc_fiscal|id_modelo_doc_fiscal=995201,codigo='67',descricao='CT-E OS'",
                "complemento|id_complemento=995201,cnpj='77.888.999/0001-05',inscricao_estadual='ISENTO',tipo_pessoa=1",
                "pessoa|id_pessoa=995201,ativo=1,nome='TRANSPORTADORA SPED',id_complemento=995201,id_endereco=995002",
                "fornecedor|id_fornecedor=995201,id_pessoa=995201", "unidade_fat_forn|id_unidade_fat_forn=995201,id_fornecedor=995201,id_pessoa=995201,id_endereco=995002",
                "nota_terceiros|id_nota_terceiros=995201,serie='1',numero_nota=301,data_emissao='2024-01-15',data_entrada_saida='2024-01-15',id_empresa=995001,"
                + "id_modelo_doc_fiscal=995201,id_situacao_documento=0,id_unidade_fat_forn=995201",
                "valores_nf_tc|id_valores_nf_tc=995201,id_nota_terceiros=995201,valor_total=100,valor_servico=100,valor_icms=18",
                "livro_fiscal|id_livro_fiscal=995201,id_cfop=995001,id_incidencia_icms=995001,id_empresa=995001,id_uf=995001,data_livro='2024-01-15',"
                + "aliquota_icms=18,valor_total=100,valor_icms_tributado=100,valor_icms=18,cancelado=0",
                "livro_fiscal|id_livro_fiscal=995202,id_cfop=995001,id_incidencia_icms=995001,id_empresa=995001,id_uf=995001,data_livro='2024-01-15',"
                + "aliquota_icms=18,valor_total=40,valor_icms_tributado=40,valor_icms=7.2,cancelado=1",
                "nota_terceiros_lv_fiscal|id_nota_terceiros=995201,id_livro_fiscal=995201", "nota_terceiros_lv_fiscal|id_nota_terceiros=995201,id_livro_fiscal=995202");
            List<String> lines = gerar(versao, (short) 1);
            // The D100 carries 995201, model 67, series 1, an empty subseries and number 301.
            assertTrue(lines.stream().anyMatch(l -> l.startsWith("|D100|0|1|995201|67|00|1||301|")), lines.toString());
            // D190 sums only the live book: CST 00 from incidence 995001, CFOP 5102 from cfop
            // 995001, rate 18,00, total and base 100,00, and ICMS 18,00. The cancelled 40 does not
            // appear.
            assertTrue(lines.contains("|D190|00|5102|18,00|100,00|100,00|18,00|0,00||"), lines.toString());
            // The supplier appears as a 0150 participant under the same code 995201.
            assertTrue(lines.stream().anyMatch(l -> l.startsWith("|0150|995201|TRANSPORTADORA SPED|")), lines.toString());
        } finally {
            sql("delete from nota_terceiros_lv_fiscal where id_nota_terceiros = 995201", "delete from livro_fiscal where id_livro_fiscal in (995201, 995202)",
                "delete from valores_nf_tc where id_valores_nf_tc = 995201", "delete from nota_terceiros where id_nota_terceiros = 995201",
                "delete from unidade_fat_forn where id_unidade_fat_forn = 995201", "delete from fornecedor where id_fornecedor = 995201",
                "delete from pessoa where id_pessoa = 995201", "delete from complemento where id_complemento = 995201",
                "delete from modelo_doc_fiscal where id_modelo_doc_fiscal = 995201");
        }
    }

    /**
     * A supplier's energy bill of 15/01 (consumption class '01') with a live book of 100 and a cancelled one of 50: its
     * C500 carries the class (model 06, layout 010); as model 66 (layout 015) its supplier has a 0150 and C590 sums the live book only.
     */
    @Test
    void blocoCC500EnergyBill() throws Exception {
        try {
            // Adds model 06 energy bill 601 of 15/01 with consumption type 995601 (code '01'), a
            // live book of 100 and a cancelled one of 50.
            sql("modelo_doc_fiscal|id_modelo_doc_fiscal=995601,codigo='06',descricao='NOTA FISCAL CONTA DE ENERGIA'",
                "tipo_consumo_energia|id_tipo_consumo_energia=995601,codigo='01',descricao='COMERCIAL'",
                "complemento|id_complemento=995601,cnpj='77.888.999/0001-10',inscricao_estadual='ISENTO',tipo_pessoa=1",
                "pessoa|id_pessoa=995601,ativo=1,nome='ENERGIA SPED',id_complemento=995601,id_endereco=995002",
                "fornecedor|id_fornecedor=995601,id_pessoa=995601",
                "unidade_fat_forn|id_unidade_fat_forn=995601,descricao='ENERGIA SPED',id_fornecedor=995601,id_pessoa=995601,id_endereco=995002",
                "nota_terceiros|id_nota_terceiros=995601,data_emissao='2024-01-15',data_entrada_saida='2024-01-15',data_competencia='2024-01-15',serie='1',"
                + "numero_nota=601,id_empresa=995001,id_modelo_doc_fiscal=995601,id_unidade_fat_forn=995601,id_situacao_documento=0,id_tipo_consumo_energia=995601",
                "valores_nf_tc|id_valores_nf_tc=995601,id_nota_terceiros=995601,valor_total=100,valor_produto=100",
                "livro_fiscal|id_livro_fiscal=995601,id_cfop=995001,id_incidencia_icms=995001,id_empresa=995001,id_uf=995001,data_livro='2024-01-15',valor_total=100",
                "livro_fiscal|id_livro_fiscal=995602,id_cfop=995001,id_incidencia_icms=995001,id_empresa=995001,id_uf=995001,data_livro='2024-01-15',valor_total=50,"
                + "cancelado=1",
                "nota_terceiros_lv_fiscal|id_nota_terceiros=995601,id_livro_fiscal=995601", "nota_terceiros_lv_fiscal|id_nota_terceiros=995601,id_livro_fiscal=995602");
            // On layout 010 the C500 shows model 06 and class 01, placed before number 601.
            assertTrue(gerar(10, (short) 1).stream().anyMatch(l -> l.startsWith("|C500|0|1|995601|06|00|1||01|601|15012024|")), "C500 with COD_CONS 01");
            // The same bill becomes model 66 by changing the model row's code in place, then runs
            // again on layout 015.
            sql("update modelo_doc_fiscal set codigo = '66' where id_modelo_doc_fiscal = 995601");
            List<String> lines = gerar(15, (short) 1);
            assertTrue(lines.stream().anyMatch(l -> l.startsWith("|C500|0|1|995601|66|00|1||01|601|15012024|")), lines.toString());
            assertTrue(lines.stream().anyMatch(l -> l.startsWith("|0150|995601|ENERGIA SPED|")), lines.toString());
            // C590 carries 100,00 only; the cancelled 50 is left out, and the rate is 0,00 because
            // the book has none.
            assertTrue(lines.contains("|C590|00|5102|0,00|100,00|0,00|0,00|0,00|0,00|0,00||"), lines.toString());
        } finally {
            sql("delete from nota_terceiros_lv_fiscal where id_nota_terceiros = 995601", "delete from livro_fiscal where id_livro_fiscal in (995601, 995602)",
                "delete from valores_nf_tc where id_valores_nf_tc = 995601", "delete from nota_terceiros where id_nota_terceiros = 995601",
                "delete from unidade_fat_forn where id_unidade_fat_forn = 995601", "delete from fornecedor where id_fornecedor = 995601",
                "delete from pessoa where id_pessoa = 995601", "delete from complemento where id_complemento = 995601",
                "delete from tipo_consumo_energia where id_tipo_consumo_energia = 995601", "delete from modelo_doc_fiscal where id_modelo_doc_fiscal = 995601");
        }
    }

    /** An NFC-e (model 65) of 15/01 with products of 100, a discount of 10 and a total of 90 reports 100 as its C100 merchandise value. */
    @ParameterizedTest
    @ValueSource(ints = {14, 15, 16, 17, 18, 19, 20})
    void blocoCC100NfceMerchandiseValue(int versao) throws Exception {
        try {
            // Adds NFC-e 701, status 100, of 15/01, with products of 100, a discount of 10 and a
            // total of 90.
            sql("modelo_doc_fiscal|id_modelo_doc_fiscal=995701,codigo='65',descricao='NOTA FISCAL DE CONSUMIDOR ELETRONICA'",
                "nfce_totalizadores|id_nfce_totalizadores=995701,valor_total_nfe=90,valor_total_prod_servicos=100,valor_desconto_inf=10",
                "nfce|id_nfce=995701,numero=701,serie='1',data_emissao='2024-01-15',status=100,id_empresa=995001,id_modelo_doc_fiscal=995701,"
                + "id_situacao_documento=0,id_nfce_totalizadores=995701");
            // Takes the first C100 of model 65. When none is found the string is empty, which the
            // length check below rejects with the line in its message.
            String c100 = gerar(versao, (short) 1).stream().filter(l -> l.startsWith("|C100|") && l.contains("|65|")).findFirst().orElse("");
            // A limit of -1 keeps empty trailing fields so the indexes stay fixed: index 12 is the
            // 11th field after C100, and index 16 is the 15th.
            String[] campos = c100.split("\\|", -1);
            assertTrue(campos.length > 16, c100);
            // Document total of 90,00, after the discount.
            assertEquals("90,00", campos[12], c100);
            // Merchandise value of 100,00, before the discount.
            assertEquals("100,00", campos[16], c100);
        } finally {
            sql("delete from nfce where id_nfce = 995701", "delete from nfce_totalizadores where id_nfce_totalizadores = 995701",
                "delete from modelo_doc_fiscal where id_modelo_doc_fiscal = 995701");
        }
    }

    /**
     * Layout codes outside 004..020 are refused; an inventory run needs the own-stock account; a company without an
     * accounting record is asked for its accountant.
     */
    @Test
    void gerarSpedFiscalRefusals() throws Exception {
        SpedFiscal sped = (SpedFiscal) find(CoreDAOFactory.getInstance().getDAOSpedFiscal(), 995001L);
        // An unsaved layout object with code 021, one above the highest code stored.
        VersaoSpedFiscal v = new VersaoSpedFiscal();
        v.setCodigo("021");
        sped.setVersaoSpedFiscal(v);
        ExceptionService e = assertThrows(ExceptionService.class, () -> new ServiceSped().execute(req("sped", sped, "file", File.createTempFile("sped", ".txt")),
                ServiceSped.GERAR_SPED_FISCAL));
        // Only the start of the message is compared.
        assertTrue(e.getMessage().contains("Versao Sped n"), e.getMessage());

        sped.setVersaoSpedFiscal((VersaoSpedFiscal) find(CoreDAOFactory.getInstance().getDAOVersaoSpedFiscal(), 995020L));
        // On layout 020, inventory type 0 makes generation ask for the inventory's account.
        sped.setTipoInventario((short) 0);
        e = assertThrows(ExceptionService.class, () -> new ServiceSped().execute(req("sped", sped, "file", File.createTempFile("sped", ".txt")),
                ServiceSped.GERAR_SPED_FISCAL));
        assertTrue(e.getMessage().contains("Conta Cont"), e.getMessage());

        CoreRequestContext r = parametros("02");
        // Key 995099 was never stored (layouts run from 995004 to 995020), and the message must
        // name it.
        r.setAttribute("versaoSped", 995099L);
        e = assertThrows(ExceptionService.class, () -> new ServiceSped().execute(r, ServiceSped.GET_REGISTRO_SPED_PARAMETROS));
        assertTrue(e.getMessage().contains("995099"), e.getMessage());

        try {
            // Without the accounting record, layout 005 stops and asks for the accountant. The
            // record is inserted again in finally so later tests still find it.
            sql("delete from empresa_contabilidade where id_empresa_contabilidade = 995001");
            e = assertThrows(ExceptionService.class, () -> gerar(5, (short) 1));
            assertTrue(e.getMessage().contains("Informe o Contador"), e.getMessage());
        } finally {
            sql("empresa_contabilidade|id_empresa_contabilidade=995001,id_empresa=995001,id_pessoa=995003,crc_contador='MG123456'");
        }
    }

    /** A client paid by debit card (30) and credit card (50) in the period has one 1600 with both totals. */
    @ParameterizedTest
    @ValueSource(ints = {9, 11})
    void bloco1600OnePerParticipant(int versao) throws Exception {
        try {
            // Adds a coupon of 15/01 paid 30 by a payment type of code 2 and 50 by one of code 6,
            // both forms for person 995002, and turns register 1600 on.
            sql("cupom|id_cupom=995501,data_movimentacao='2024-01-15',id_empresa=995001",
                "tipo_pagamento|id_tipo_pagamento=995501,codigo=2,descricao='DEBITO SPED'", "tipo_pagamento|id_tipo_pagamento=995502,codigo=6,descricao='CREDITO SPED'",
                "formas_pag_cupom_fiscal|id_formas_pag_cp_fiscal=995501,descricao='DEBITO',id_pessoa=995002,id_tipo_pagamento=995501,id_empresa=995001",
                "formas_pag_cupom_fiscal|id_formas_pag_cp_fiscal=995502,descricao='CREDITO',id_pessoa=995002,id_tipo_pagamento=995502,id_empresa=995001",
                "pagamento_cupom_fiscal|id_pagamento_cupom_fiscal=995501,id_cupom=995501,id_formas_pag_cupom_fiscal=995501,valor=30",
                "pagamento_cupom_fiscal|id_pagamento_cupom_fiscal=995502,id_cupom=995501,id_formas_pag_cupom_fiscal=995502,valor=50",
                "update outras_inf_sped set reg_1600 = 1 where id_outras_inf_sped = 995001");
            List<String> lines = gerar(versao, (short) 1);
            // Exactly one 1600 for participant 995002, with the credit 50,00 before the debit
            // 30,00.
            assertEquals(Arrays.asList("|1600|995002|50,00|30,00|"), lines.stream().filter(l -> l.startsWith("|1600|")).collect(java.util.stream.Collectors.toList()));
        } finally {
            sql("update outras_inf_sped set reg_1600 = 0 where id_outras_inf_sped = 995001",
                "delete from pagamento_cupom_fiscal where id_pagamento_cupom_fiscal in (995501, 995502)",
                "delete from formas_pag_cupom_fiscal where id_formas_pag_cp_fiscal in (995501, 995502)",
                "delete from tipo_pagamento where id_tipo_pagamento in (995501, 995502)", "delete from cupom where id_cupom = 995501");
        }
    }

    /**
     * Checks the frame of a generated file and returns the register names in file order for the
     * caller's own checks.
     */
    static List<String> checkFrame(List<String> lines, String versao) {
        // The allowed order of blocks. A block letter that is not listed gives -1 and fails the
        // order check.
        String order = "0BCDEGHK19";
        Map<String, Integer> counts = new TreeMap<>();
        Map<String, Integer> nineHundred = new TreeMap<>();
        Map<Character, Integer> blockLines = new TreeMap<>();
        Map<Character, Integer> closing = new TreeMap<>();
        List<String> regs = new ArrayList<>();
        // 0 marks that no line has been read yet.
        char block = 0;
        for (String line : lines) {
            // A limit of -1 keeps trailing empty fields, so f[2] and f[3] exist on short lines
            // such as "|9900|C100|1|".
            String[] f = line.split("\\|", -1);
            // Every line must start with '|', so field 0 is empty and field 1 is the register.
            assertEquals("", f[0], line);
            String reg = f[1];
            char b = reg.charAt(0);
            regs.add(reg);
            counts.merge(reg, 1, Integer::sum);
            blockLines.merge(b, 1, Integer::sum);
            // A block's position in the order may never go back. For example, a B line after a C
            // line fails, since 1 < 2.
            assertTrue(order.indexOf(b) >= order.indexOf(block == 0 ? '0' : block), "block order at " + line);
            // Whenever the block letter changes, the first register must be that block's x001.
            // 0000 is the only exception, as it opens block 0 ahead of 0001.
            if (b != block && !reg.equals("0000")) {
                assertEquals(b + "001", reg, "block opened by x001");
            }
            block = b;
            // Block closers and 9990 all end in 990, so every block's own count is stored under
            // its letter.
            if (reg.endsWith("990")) {
                closing.put(b, Integer.parseInt(f[2]));
            } else if (reg.equals("9900")) {
                // Each 9900 gives a register name and the number of lines written for it.
                nineHundred.put(f[2], Integer.parseInt(f[3]));
            } else if (reg.equals("9999")) {
                // 9999 must count every line of the file.
                assertEquals(lines.size(), Integer.parseInt(f[2]), line);
            }
        }
        // The first line must be 0000 with the layout code as its first field.
        assertTrue(lines.get(0).startsWith("|0000|" + versao + "|"), lines.get(0));
        assertEquals("9999", regs.get(regs.size() - 1));
        // These blocks must be present; B and K may be left out.
        for (String b : new String[]{"0", "C", "D", "E", "G", "H", "1", "9"}) {
            assertTrue(counts.containsKey(b + "001"), "block " + b);
        }
        // Each x990 counts every line of its block (0000 in block 0, 9999 in block 9).
        assertEquals(blockLines, closing);
        // Every register written must have a 9900 with its exact count, and no 9900 may name a
        // register that was not written. 9900 and 9999 themselves are included.
        assertEquals(counts, nineHundred);
        // The names come back in file order, repeats included.
        return regs;
    }
}
