/*
 * Tests the import of an NF-e XML against a live database. Before each test, CLEANUP and then
 * SETUP run, and after each test CLEANUP runs again, so every test starts from the same rows with
 * fixed ids. The import service runs through the nested CoreService subclass, so it runs inside
 * that service's execution, and results are read back with native queries through the same
 * subclass. The static file `arquivo` is written once with XML and shared by the lookup test and
 * the XML-store test. The save tests must call gravarCadastros first, because `salvar` loads rows
 * that only NOTA inserts.
 */
package selverio.service.impl.notafiscalpropria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.touchcomp.basementorxml.database.XMLDatabase;
import com.touchcomp.basementorxml.model.XMLNfePropria;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.DeParaItensNotaPropria;
import selverio.model.vo.Empresa;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.UnidadeFatCliente;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.notafiscalpropria.importarnfexml.CoreServiceImportarNotaPropria;
import selverio.start.MentorStart;

/**
 * Import of an NF-e the company issued elsewhere: what the XML names (issuer, recipient, item
 * mappings) found among the stored rows, and the XML kept in the XML store for the imported note.
 */
public class CoreServiceImportarNotaPropriaTest {

    /**
     * Runs statements, and loads an entity, inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs every statement in the "sql" list as an update, in list order. The order matters
         * because later inserts reference rows inserted earlier, for example `pessoa` after
         * `complemento` and `endereco`.
         */
        public Object executarSql(CoreRequestContext r) {
            // The attribute must be a List whose elements are Strings; any other element fails the
            // cast.
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            // Nothing is returned; callers that need rows use `consultar` instead.
            return null;
        }

        /**
         * Runs the import of the given file as the caller does: the mappings found for it, the
         * company's options, a one-installment payment condition, inside the caller's transaction.
         */
        public Object salvar(CoreRequestContext r) throws Exception {
            // All lookups below go by the fixed id 970931, which exists only after gravarCadastros
            // has run its NOTA inserts.
            org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
            selverio.model.vo.OpcoesFaturamento opFat = new selverio.model.vo.OpcoesFaturamento();
            // Hibernate `get` returns null when the row is absent, so calling `salvar` before
            // gravarCadastros gives the options no NF-e version.
            opFat.setVersaoNFe(s.get(selverio.model.vo.VersaoNFe.class, 970931L));
            selverio.model.vo.OpcoesImpostosEmp opImp = new selverio.model.vo.OpcoesImpostosEmp();
            // The Simples ICMS rate on the company's tax options is set to 0.0 rather than left
            // unset.
            opImp.setAliquotaICMSSimples(0.0);
            CoreRequestContext job = new CoreRequestContext();
            // Only the A-1 mapping from SETUP is passed, so any XML item with another code, such
            // as B-2, has no product to map to.
            job.setAttribute("list", Arrays.asList(s.get(DeParaItensNotaPropria.class, 970921L)));
            // The service takes a list of files; here the list holds the single file the test put
            // under "arquivo".
            job.setAttribute("files", Arrays.asList(r.getAttribute("arquivo")));
            job.setAttribute("opcoesFaturamento", opFat);
            job.setAttribute("condicaoPagamento", s.get(selverio.model.vo.CondicoesPagamento.class, 970931L));
            job.setAttribute("opcoesFinanceira", new selverio.model.vo.OpcoesFinanceiras());
            job.setAttribute("opcoesContabeis", new selverio.model.vo.OpcoesContabeis());
            job.setAttribute("opcoesImpostos", opImp);
            // Installments are passed as the string "0", while the payment condition row itself
            // declares one installment.
            job.setAttribute("parcelas", "0");
            // The save tests pass (short) 1 here to keep the XML's ICMS values, while the plain
            // save test sets no "icms" attribute at all.
            job.setAttribute("respeitarValoresImpostosIcms", r.getAttribute("icms"));
            job.setAttribute("meioPagamento", s.get(selverio.model.vo.MeioPagamento.class, 970931L));
            // The result is a list of maps, one per imported file; key "NFE" in the first map
            // holds the saved note.
            List<HashMap> l = (List) new CoreServiceImportarNotaPropria().execute(job, CoreServiceImportarNotaPropria.SALVAR_NFE);
            // The new note's id is returned so the caller can query the rows saved for exactly
            // that note.
            return ((NotaFiscalPropria) l.get(0).get("NFE")).getIdentificador();
        }

        /**
         * Hibernate returns one Object[] per row for a multi-column select, and the bare value for
         * a single-column select; zerados relies on the latter.
         */
        public Object consultar(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().createNativeQuery((String) r.getAttribute("sql")).list();
        }

        /**
         * Expects an "xml" attribute holding the file, which the caller puts in the context before
         * the call.
         */
        public Object buscar(CoreRequestContext r) throws Exception {
            HashMap h = (HashMap) new CoreServiceImportarNotaPropria().execute(r, CoreServiceImportarNotaPropria.BUSCAR_DADOS_XML);
            // Read inside the transaction, where the found rows are still attached.
            List<DeParaItensNotaPropria> p = (List) h.get("PRODUTOS");
            // Returns seven values in a fixed order: issuer id, billing unit id, mapping count,
            // the first mapping's product id, then the second mapping's product, code and
            // description. `p.get(1)` needs at least two items in the XML.
            return Arrays.asList(((Empresa) h.get("EMITENTE")).getIdentificador(), ((UnidadeFatCliente) h.get("UNIDADE_FAT_CLIENTE")).getIdentificador(),
                    p.size(), p.get(0).getProduto().getIdentificador(), p.get(1).getProduto(), p.get(1).getCodigo(), p.get(1).getDescricao());
        }
    }

    /**
     * Two items: A-1, which SETUP maps to a product, and B-2, which has no mapping. The issuer and
     * recipient CNPJs equal those stored in the two `complemento` rows of SETUP. The protocol
     * block follows the NFe element inside nfeProc.
     */
    private static final String XML = "<nfeProc xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"4.00\"><NFe><infNFe Id=\"NFe35260144555666000172550010000000071123456780\" versao=\"4.00\">"
            + "<ide><cUF>35</cUF><cNF>12345678</cNF><mod>55</mod><serie>1</serie><nNF>7</nNF></ide>"
            + "<emit><CNPJ>44555666000172</CNPJ><xNome>EMPRESA IMPORTACAO</xNome></emit><dest><CNPJ>77666555000149</CNPJ><xNome>CLIENTE IMPORTACAO</xNome></dest>"
            + "<det nItem=\"1\"><prod><cProd>A-1</cProd><xProd>PARAFUSO</xProd></prod><imposto><ICMS><ICMS00><orig>0</orig><CST>00</CST></ICMS00></ICMS></imposto></det>"
            + "<det nItem=\"2\"><prod><cProd>B-2</cProd><xProd>PORCA</xProd></prod></det></infNFe></NFe>"
            + "<protNFe versao=\"4.00\"><infProt><chNFe>35260144555666000172550010000000071123456780</chNFe><cStat>100</cStat><nProt>135260000000077</nProt></infProt></protNFe></nfeProc>";

    /**
     * Inserts go in dependency order: complement and address, then person, then company and
     * client, then the billing unit. Mapping 970921 ties code A-1 of client 970922 to product
     * 970921. Note 970921 is the pre-existing note that the XML-store test attaches XML to.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao, cnpj) values (970921, current_timestamp, '44555666000172')",
        "insert into complemento (id_complemento, data_atualizacao, cnpj) values (970922, current_timestamp, '77666555000149')",
        "insert into endereco (id_endereco, bairro, cep, numero) values (970921, 'CENTRO', '01001000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (970921, 1, current_date, 0, 'EMPRESA IMPORTACAO', 970921, 970921)",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (970922, 1, current_date, 0, 'CLIENTE IMPORTACAO', 970922, 970921)",
        "insert into empresa (id_emp, id_pessoa) values (970921, 970921)",
        "insert into cliente (id_cliente, data_atualizacao, data_cadastro, id_empresa, id_pessoa) values (970922, current_timestamp, current_date, 970921, 970922)",
        "insert into unidade_fat_cliente (id_unidade_fat_cliente, descricao, id_cliente, id_pessoa) values (970922, 'UNIDADE IMPORTACAO', 970922, 970922)",
        "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (970921, current_timestamp, current_date, 'ESPECIE IMPORTACAO', 970921)",
        "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (970921, current_timestamp, 'UIM')",
        "insert into produto (id_produto, aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, peso_unitario, "
            + "id_empresa, id_especie, id_unidade_medida) values (970921, 0, 1, current_timestamp, current_date, 0, 'PARAFUSO', 0, 0, 1, 970921, 970921, 970921)",
        "insert into depara_item_nt_propria (id_depara_item_nt_propria, codigo, descricao, id_cliente, id_produto) values (970921, 'A-1', 'PARAFUSO', 970922, 970921)",
        "insert into nota_propria (id_nota_propria, data_cadastro, data_emissao, serie, id_empresa) values (970921, current_date, current_date, '1', 970921)"
    };

    /**
     * The same note authorized elsewhere with one mapped item (4 x 2.50) paid in cash.
     */
    private static final String XML_UM_ITEM = XML.replaceFirst("<det nItem=\"2\">.*</det>", "<pag><detPag><tPag>01</tPag><vPag>10.00</vPag></detPag></pag>")
            .replace("<nNF>7</nNF>", "<nNF>7</nNF><dhEmi>2026-12-01T09:30:00-03:00</dhEmi><finNFe>1</finNFe>")
            .replace("<xProd>PARAFUSO</xProd>", "<xProd>PARAFUSO</xProd><qCom>4</qCom><vUnCom>2.50</vUnCom><vProd>10.00</vProd>")
            .replace("<cStat>100</cStat>", "<cStat>100</cStat><xMotivo>Autorizado o uso da NF-e</xMotivo>");

    /**
     * What the building of the note reads besides the issuer, recipient and mapping: states and
     * cities, the client's billing data, the operation nature and fiscal model (CFOP 5979, not
     * taxed), the document situation 00, the emission period, the accounting parametrization and
     * the payment condition.
     */
    private static final String[][] NOTA = {
        {"uf", "id_uf, cod_ibge, descricao, perc_fundo_pobreza, sigla", "970931, '35', 'SAO PAULO IMPORTACAO', 0, 'SP'"},
        {"cidade", "id_cidade, cod_ibge, descricao, id_uf", "970931, '50308', 'SAO PAULO IMPORTACAO', 970931"},
        {"versao_nfe", "id_versao_nfe, codigo, descricao", "970931, '4.00', 'NFE 4.00 IMPORTACAO'"},
        {"modelo_doc_fiscal", "id_modelo_doc_fiscal, codigo, descricao", "970931, 'Z7', 'NFE IMPORTACAO'"},
        {"tipo_emissao_nfe", "id_tipo_emissao_nfe, ativo, codigo, descricao", "970931, 1, 1, 'NORMAL IMPORTACAO'"},
        {"periodo_emissao_nfe", "id_periodo_emissao_nfe, data_cadastro, data_inicial, descricao, id_empresa, id_tipo_emissao_nfe", "970931, current_date, current_timestamp, 'NORMAL IMPORTACAO', 970921, 970931"},
        {"condicoes_pagamento", "id_condicoes_pagamento, data_atualizacao, data_cadastro, entrada, nome, numero_parcelas, id_empresa", "970931, current_timestamp, current_date, 1, 'A VISTA IMPORTACAO', 1, 970921"},
        {"tipo_frete", "id_tipo_frete, data_atualizacao, data_cadastro, descricao, frete_por_conta, id_empresa", "970931, current_timestamp, current_date, 'SEM FRETE IMPORTACAO', 9, 970921"},
        {"cliente_faturamento", "id_cliente_faturamento, id_cliente, id_tipo_frete", "970931, 970922, 970931"},
        {"natureza_operacao", "id_natureza_operacao, ativo, data_atualizacao, data_cadastro, descricao, entrada_saida, serie, id_empresa, id_modelo_doc_fiscal",
            "970931, 1, current_timestamp, current_date, 'VENDA IMPORTACAO', 1, '1', 970921, 970931"},
        {"cfop", "id_cfop, codigo, descricao", "970931, '5979', 'SAIDA IMPORTACAO'"},
        {"incidencia_icms", "id_incidencia_icms, codigo, descricao", "970931, '041', 'NAO TRIBUTADA IMPORTACAO'"},
        {"incidencia_ipi", "id_incidencia_ipi, codigo, descricao", "970931, '53', 'NAO TRIBUTADA IMPORTACAO'"},
        {"incidencia_pis_cofins", "id_incidencia_pis_cofins, codigo, descricao", "970931, '07', 'ISENTA IMPORTACAO'"},
        {"modelo_fiscal_icms", "id_modelo_fiscal_icms, id_incidencia_icms", "970931, 970931"},
        {"modelo_fiscal_ipi", "id_modelo_fiscal_ipi, id_incidencia_ipi", "970931, 970931"},
        {"modelo_fiscal_pis_cofins", "id_modelo_fiscal_pis_cofins, id_incidencia_pis_cofins", "970931, 970931"},
        {"modelo_fiscal", "id_modelo_fiscal, ativo, cfop, data_cadastro, descricao, gerar_financeiro, id_empresa, id_modelo_fiscal_icms, id_modelo_fiscal_ipi, id_modelo_fiscal_pis_cofins",
            "970931, 1, '979', current_date, 'MODELO IMPORTACAO', 1, 970921, 970931, 970931, 970931"},
        {"grupo_empresa", "id_grupo_empresa, data_atualizacao, data_cadastro, descricao", "970931, current_timestamp, current_date, 'GRUPO IMPORTACAO'"},
        {"empresa_dados", "id_empresa_dados, ativo, data_atualizacao, data_cadastro, id_grupo_empresa", "970931, 1, current_timestamp, current_date, 970931"},
        {"plano_conta", "id_plano_conta, codigo, descricao, reduzida", "970931, '1130197', 'CLIENTES IMPORTACAO', '97931'"},
        {"param_ctb_modelo_fiscal", "id_param_ctb_modelo_fiscal, descricao, id_grupo_empresa", "970931, 'IMPORTACAO', 970931"},
        {"tipo_pagamento_nfe", "id_tipo_pagamento_nfe, codigo, descricao", "970931, '01', 'DINHEIRO IMPORTACAO'"},
        {"meio_pagamento", "id_meio_pagamento, ativo, data_atualizacao, data_cadastro, descricao, gerar_financeiro, id_empresa", "970931, 1, current_timestamp, current_date, 'DINHEIRO IMPORTACAO', 1, 970921"},
        {"param_ctb_mod_fis_mod_fiscal", "id_param_ctb_mod_fis_mod_fiscal, id_modelo_fiscal, id_param_ctb_modelo_fiscal", "970931, 970931, 970931"}
    };

    /**
     * Child rows are deleted before their parents. The updates clear the foreign keys that
     * gravarCadastros set, on the address, client, company and mapping rows, before the rows those
     * keys point to are deleted. Notes created by `salvar` have unknown ids, so their rows are
     * removed by company 970921. Every statement matches by id, so running it on an empty database
     * deletes nothing and fails nothing.
     */
    private static final String[] CLEANUP = {
        "delete from inf_pagam_nf_propria_titulos where id_titulo in (select id_titulo from titulo where id_empresa = 970921)",
        "delete from titulo where id_empresa = 970921",
        "delete from inf_pagamento_nf_propria where id_nota_fiscal_propria in (select id_nota_propria from nota_propria where id_empresa = 970921)",
        "delete from nota_propria_lv_fiscal where id_nota_propria in (select id_nota_propria from nota_propria where id_empresa = 970921)",
        "delete from livro_fiscal where id_empresa = 970921",
        "delete from item_nota_livro_fiscal where id_item_nota_fiscal_propria in (select i.id_item_nota_propria from item_nota_propria i join nota_propria n on n.id_nota_propria = i.id_nota_fiscal_propria where n.id_empresa = 970921)",
        "delete from item_nota_propria where id_nota_fiscal_propria in (select id_nota_propria from nota_propria where id_empresa = 970921)",
        "delete from valores_nf_pr where id_nota_fiscal_propria in (select id_nota_propria from nota_propria where id_empresa = 970921)",
        "delete from dados_trans_nf_pr where id_nota_propria in (select id_nota_propria from nota_propria where id_empresa = 970921)",
        "delete from nota_propria where id_empresa = 970921",
        "delete from param_ctb_mod_fis_mod_fiscal where id_param_ctb_mod_fis_mod_fiscal = 970931",
        "delete from param_ctb_modelo_fiscal where id_param_ctb_modelo_fiscal = 970931",
        "delete from meio_pagamento where id_meio_pagamento = 970931",
        "delete from tipo_pagamento_nfe where id_tipo_pagamento_nfe = 970931",
        "update cliente set id_plano_conta = null where id_cliente = 970922",
        "delete from plano_conta where id_plano_conta = 970931",
        "update depara_item_nt_propria set id_modelo_fiscal = null, id_natureza_operacao = null where id_depara_item_nt_propria = 970921",
        "update empresa set id_grupo_empresa = null, id_empresa_dados = null where id_emp = 970921",
        "delete from empresa_dados where id_empresa_dados = 970931",
        "delete from grupo_empresa where id_grupo_empresa = 970931",
        "delete from modelo_fiscal where id_modelo_fiscal = 970931",
        "delete from modelo_fiscal_pis_cofins where id_modelo_fiscal_pis_cofins = 970931",
        "delete from modelo_fiscal_ipi where id_modelo_fiscal_ipi = 970931",
        "delete from modelo_fiscal_icms where id_modelo_fiscal_icms = 970931",
        "delete from incidencia_pis_cofins where id_incidencia_pis_cofins = 970931",
        "delete from incidencia_ipi where id_incidencia_ipi = 970931",
        "delete from incidencia_icms where id_incidencia_icms = 970931",
        "delete from cfop where id_cfop = 970931",
        "delete from natureza_operacao where id_natureza_operacao = 970931",
        "delete from cliente_faturamento where id_cliente_faturamento = 970931",
        "delete from tipo_frete where id_tipo_frete = 970931",
        "delete from condicoes_pagamento where id_condicoes_pagamento = 970931",
        "delete from periodo_emissao_nfe where id_periodo_emissao_nfe = 970931",
        "delete from tipo_emissao_nfe where id_tipo_emissao_nfe = 970931",
        "delete from modelo_doc_fiscal where id_modelo_doc_fiscal = 970931",
        "delete from versao_nfe where id_versao_nfe = 970931",
        "update endereco set id_cidade = null where id_endereco = 970921",
        "delete from cidade where id_cidade = 970931",
        "delete from uf where id_uf = 970931",
        "delete from depara_item_nt_propria where id_depara_item_nt_propria = 970921",
        "delete from produto where id_produto = 970921",
        "delete from unidade_medida where id_unidade_medida = 970921",
        "delete from especie where id_especie = 970921",
        "delete from unidade_fat_cliente where id_unidade_fat_cliente = 970922",
        "delete from cliente where id_cliente = 970922",
        "delete from empresa where id_emp = 970921",
        "delete from pessoa where id_pessoa in (970921, 970922)",
        "delete from endereco where id_endereco = 970921",
        "delete from complemento where id_complemento in (970921, 970922)"
    };

    /**
     * Holds the unmodified two-item XML; it is written once in `boot` and is only read afterwards.
     */
    private static File arquivo;

    @BeforeAll
    static void boot() throws Exception {
        // The platform must be started before any service or database call made by the tests.
        MentorStart.boot();
        // The temp file gets a random name, so parallel runs do not share a file.
        arquivo = File.createTempFile("nfe-importacao", ".xml");
        // The file is removed only when the JVM exits, so it stays readable by every test in the
        // class.
        arquivo.deleteOnExit();
        Files.write(arquivo.toPath(), XML.getBytes(StandardCharsets.UTF_8));
    }

    @BeforeEach
    void store() throws Exception {
        // CLEANUP runs first so rows left behind by an aborted earlier run do not make the
        // fixed-id inserts fail.
        sql(CLEANUP);
        // SETUP runs in a separate call after CLEANUP, so it starts from tables with none of the
        // fixed ids.
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        // Removes everything the test created, including notes and titles written by `salvar`.
        sql(CLEANUP);
        // The XML store is reached through XMLDatabase rather than CoreBdUtil, so CLEANUP does not
        // reach this table and the row must be deleted here.
        XMLDatabase.get().execute(s -> s.createNativeQuery("delete from xml_nfe_propria where id_nota_propria = 970921").executeUpdate());
    }

    /**
     * Each call is one service execution, so all statements passed together run in the same
     * `executarSql` call.
     */
    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    /**
     * The update that stores 0 in the row's empty double and smallint columns.
     */
    private static String zerados(String tabela, String where) throws Exception {
        // Reads the column names of the given table from the Firebird system tables, keeping only
        // the field-type codes listed. The name is upper-cased to match how Firebird stores
        // unquoted names, and `trim` removes the padding of the fixed-length name column.
        List l = (List) new ServiceSql().execute(new CoreRequestContext().setAttribute("sql", "select trim(rf.rdb$field_name) from rdb$relation_fields rf join rdb$fields f "
                + "on f.rdb$field_name = rf.rdb$field_source where rf.rdb$relation_name = '" + tabela.toUpperCase() + "' and f.rdb$field_type in (7, 27)"), "consultar");
        StringBuilder sb = new StringBuilder();
        for (Object c : l) {
            // A separator is added only after the first column; for columns X and Y this builds "X
            // = coalesce(X, 0), Y = coalesce(Y, 0)".
            sb.append(sb.length() == 0 ? "" : ", ").append(c).append(" = coalesce(").append(c).append(", 0)");
        }
        // For example, zerados("produto", "id_produto = 970921") gives "update produto set … where
        // id_produto = 970921", which leaves columns that already hold values unchanged.
        return "update " + tabela + " set " + sb + " where " + where;
    }

    @Test
    void xmlDataFindsIssuerRecipientAndItemMappings() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // The service receives the file itself rather than its text.
        r.setAttribute("xml", arquivo);
        // Runs the lookup through `buscar` so the found rows are read while still attached.
        List l = (List) new ServiceSql().execute(r, "buscar");
        // The issuer resolves to the company row 970921, whose person has the issuer's CNPJ.
        assertEquals(970921L, l.get(0));
        // The recipient resolves to billing unit 970922 of client 970922.
        assertEquals(970922L, l.get(1));
        // One mapping is returned for each det element in the XML, two here.
        assertEquals(2, l.get(2));
        // Item A-1 comes back as the stored mapping, with product 970921.
        assertEquals(970921L, l.get(3));
        // An item code with no mapping yet comes back as a new mapping to be filled in.
        assertNull(l.get(4));
        // The new mapping takes its code from cProd of item 2.
        assertEquals("B-2", l.get(5));
        // Its description comes from that item's xProd.
        assertEquals("PORCA", l.get(6));
    }

    /**
     * The note built from the authorized XML and saved: number, key and protocol of the XML, the
     * item from its mapping with the model's CFOP, the totals, and the cash title.
     */
    private static File gravarCadastros(String xml) throws Exception {
        // Collects every statement first so that all the inserts and updates run in a single `sql`
        // call.
        List<String> sql = new java.util.ArrayList<>();
        for (String[] r : NOTA) {
            // Each NOTA row holds a table, a column list and a value list, and is turned into one
            // statement by the helper in ServiceSefazNFeTest.
            sql.add(selverio.service.impl.nfesefaz.ServiceSefazNFeTest.linha(r));
        }
        // Sets 0 in the product's listed numeric columns that the SETUP insert left null.
        sql.add(zerados("produto", "id_produto = 970921"));
        // Links the SETUP address to the new city; CLEANUP clears this link before deleting the
        // city.
        sql.add("update endereco set id_cidade = 970931 where id_endereco = 970921");
        // Gives the client the new account; CLEANUP clears it before deleting the account.
        sql.add("update cliente set id_plano_conta = 970931 where id_cliente = 970922");
        // Attaches the company group and company data; CLEANUP clears both before deleting them.
        sql.add("update empresa set id_grupo_empresa = 970931, id_empresa_dados = 970931 where id_emp = 970921");
        // The A-1 mapping then supplies the fiscal model and operation nature used for the item,
        // which is where CFOP 5979 comes from.
        sql.add("update depara_item_nt_propria set id_modelo_fiscal = 970931, id_natureza_operacao = 970931 where id_depara_item_nt_propria = 970921");
        sql(sql.toArray(new String[0]));
        // A file separate from `arquivo`, so the shared two-item XML stays unchanged for the other
        // tests.
        File f = File.createTempFile("nfe-importacao", ".xml");
        f.deleteOnExit();
        Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    void noteIsBuiltFromTheXmlItsMappingsAndSaved() throws Exception {
        // XML_UM_ITEM keeps only item A-1 and adds a cash payment of 10.00, so every item has a
        // mapping.
        File f = gravarCadastros(XML_UM_ITEM);
        // No "icms" attribute is set, so ICMS follows the fiscal model.
        Long id = (Long) new ServiceSql().execute(new CoreRequestContext().setAttribute("arquivo", f), "salvar");
        // The joins go through item, book entry, CFOP, payment info and title, so a missing row in
        // any of them leaves no result.
        List l = (List) new ServiceSql().execute(new CoreRequestContext().setAttribute("sql", "select n.numero_nota_inf, n.chave_nfe_inf, n.status, n.nr_protocolo, v.valor_total, "
                + "i.quantidade_total, i.vr_produto, c.codigo, t.valor from nota_propria n join valores_nf_pr v on v.id_nota_fiscal_propria = n.id_nota_propria "
                + "join item_nota_propria i on i.id_nota_fiscal_propria = n.id_nota_propria join item_nota_livro_fiscal lf on lf.id_item_nota_fiscal_propria = i.id_item_nota_propria "
                + "join cfop c on c.id_cfop = lf.id_cfop join inf_pagamento_nf_propria p on p.id_nota_fiscal_propria = n.id_nota_propria "
                + "join titulo t on t.id_inf_pagamento_nf_propria = p.id_inf_pagamento_nf_propria where n.id_nota_propria = " + id), "consultar");
        // Exactly one row means one item, one book entry, one payment and one title.
        assertEquals(1, l.size());
        // Number 7 from nNF; the key from chNFe; status 100 from cStat as a short; the protocol
        // from nProt; total 10.0 = 4 × 2.50; quantity 4.0; product value 10.0; CFOP 5979 from
        // NOTA; and a title of 10.0 for the single installment.
        assertEquals(Arrays.asList(7, "35260144555666000172550010000000071123456780", (short) 100, "135260000000077", 10.0, 4.0, 10.0, "5979", 10.0),
                Arrays.asList((Object[]) l.get(0)));
    }

    /**
     * Asked to keep the XML's ICMS, the item's book entry and the note's totals take the values
     * the issuer declared (base 10.00 at 18%) instead of the fiscal model's (not taxed).
     */
    @Test
    void xmlIcmsIsKeptWhenAsked() throws Exception {
        // Replaces the empty ICMS00 group with a declared base of 10.00 at 18.00%, giving 1.80.
        File f = gravarCadastros(XML_UM_ITEM.replace("<ICMS00><orig>0</orig><CST>00</CST></ICMS00>",
                "<ICMS00><orig>0</orig><CST>00</CST><modBC>3</modBC><vBC>10.00</vBC><pICMS>18.00</pICMS><vICMS>1.80</vICMS></ICMS00>"));
        // (short) 1 asks the import to keep the XML's ICMS values.
        Long id = (Long) new ServiceSql().execute(new CoreRequestContext().setAttribute("arquivo", f).setAttribute("icms", (short) 1), "salvar");
        List l = (List) new ServiceSql().execute(new CoreRequestContext().setAttribute("sql", "select lf.vr_icms, lf.aliquota_icms, lf.vr_icms_tributado, v.valor_icms "
                + "from item_nota_propria i join item_nota_livro_fiscal lf on lf.id_item_nota_fiscal_propria = i.id_item_nota_propria "
                + "join valores_nf_pr v on v.id_nota_fiscal_propria = i.id_nota_fiscal_propria where i.id_nota_fiscal_propria = " + id), "consultar");
        // Book-entry ICMS 1.8 = 10.00 × 18%, rate 18.0, taxed base 10.0, and the note's ICMS total
        // 1.8 from its only item.
        assertEquals(Arrays.asList(1.8, 18.0, 10.0, 1.8), Arrays.asList((Object[]) l.get(0)));
    }

    /**
     * The Simples Nacional group of CSOSN 900 kept as declared: the Simples credit (10.00 at
     * 18%) in the item's book entry, its base as "outros".
     */
    @Test
    void xmlSimplesIcms900IsKeptWhenAsked() throws Exception {
        // Uses the Simples Nacional group with CSOSN 900 in place of ICMS00, with the same base,
        // rate and value.
        File f = gravarCadastros(XML_UM_ITEM.replace("<ICMS00><orig>0</orig><CST>00</CST></ICMS00>",
                "<ICMSSN900><orig>0</orig><CSOSN>900</CSOSN><modBC>3</modBC><vBC>10.00</vBC><pICMS>18.00</pICMS><vICMS>1.80</vICMS></ICMSSN900>"));
        // The same (short) 1 flag; without it the declared values would not be kept.
        Long id = (Long) new ServiceSql().execute(new CoreRequestContext().setAttribute("arquivo", f).setAttribute("icms", (short) 1), "salvar");
        List l = (List) new ServiceSql().execute(new CoreRequestContext().setAttribute("sql", "select lf.valor_icms_simples, lf.aliquota_icms_simples, lf.vr_icms_outros, lf.vr_base_calc_icms "
                + "from item_nota_propria i join item_nota_livro_fiscal lf on lf.id_item_nota_fiscal_propria = i.id_item_nota_propria where i.id_nota_fiscal_propria = " + id), "consultar");
        // Simples credit 1.8 = 10.00 × 18%, rate 18.0, 10.0 as "outros", and a calculation base of
        // 10.0.
        assertEquals(Arrays.asList(1.8, 18.0, 10.0, 10.0), Arrays.asList((Object[]) l.get(0)));
    }

    /**
     * An exempt item (ICMS40) without a base keeps the desonerated ICMS the issuer declared.
     */
    @Test
    void xmlIcmsDesoneradoIsKeptWithoutBase() throws Exception {
        // ICMS40 carries no vBC or pICMS, only a desonerated value of 1.80 and its reason code.
        File f = gravarCadastros(XML_UM_ITEM.replace("<ICMS00><orig>0</orig><CST>00</CST></ICMS00>",
                "<ICMS40><orig>0</orig><CST>40</CST><vICMSDeson>1.80</vICMSDeson><motDesICMS>9</motDesICMS></ICMS40>"));
        Long id = (Long) new ServiceSql().execute(new CoreRequestContext().setAttribute("arquivo", f).setAttribute("icms", (short) 1), "salvar");
        List l = (List) new ServiceSql().execute(new CoreRequestContext().setAttribute("sql", "select lf.vr_icms_desonerado, lf.vr_icms from item_nota_propria i "
                + "join item_nota_livro_fiscal lf on lf.id_item_nota_fiscal_propria = i.id_item_nota_propria where i.id_nota_fiscal_propria = " + id), "consultar");
        // The desonerated 1.80 is kept, while the item's ICMS is 0.0 because no base was declared.
        assertEquals(Arrays.asList(1.8, 0.0), Arrays.asList((Object[]) l.get(0)));
    }

    /**
     * An item code with no product mapped stops the import, and no note is saved.
     */
    @Test
    void itemWithoutMappedProductStopsTheImport() throws Exception {
        // Uses the full two-item XML, adding only the dhEmi and finNFe fields that XML_UM_ITEM
        // also adds, so item B-2 has no mapped product.
        File f = gravarCadastros(XML.replace("<nNF>7</nNF>", "<nNF>7</nNF><dhEmi>2026-12-01T09:30:00-03:00</dhEmi><finNFe>1</finNFe>"));
        Exception e = org.junit.jupiter.api.Assertions.assertThrows(Exception.class,
                () -> new ServiceSql().execute(new CoreRequestContext().setAttribute("arquivo", f), "salvar"));
        // The message must name the unmapped code; the second argument shows the real message when
        // the assertion fails.
        assertTrue(e.getMessage().contains("Produto não relacionado para o código: B-2"), e.getMessage());
        // Excludes SETUP note 970921, so any remaining row would be a note created by the failed
        // import.
        List l = (List) new ServiceSql().execute(new CoreRequestContext().setAttribute("sql", "select id_nota_propria, 0 from nota_propria where id_empresa = 970921 and id_nota_propria <> 970921"), "consultar");
        assertTrue(l.isEmpty());
    }

    @Test
    void importedNotesXmlAndProtocolAreStored() throws Exception {
        // An unsaved object carrying only the id of SETUP note 970921 is enough to key the stored
        // XML.
        NotaFiscalPropria nota = new NotaFiscalPropria();
        nota.setIdentificador(970921L);
        HashMap h = new HashMap();
        h.put("NFE", nota);
        // The unmodified two-item XML file is the one whose content gets stored.
        h.put("FILE", arquivo);
        CoreRequestContext r = new CoreRequestContext();
        // "listHash" holds one map per note, each with keys "NFE" and "FILE".
        r.setAttribute("listHash", Arrays.asList(h));
        new CoreServiceImportarNotaPropria().execute(r, CoreServiceImportarNotaPropria.SALVAR_XML_NFE);

        // Looks up the stored record by note id in the XML store.
        XMLNfePropria x = XMLDatabase.get().findFirst(XMLNfePropria.class, "from XMLNfePropria x where x.idNotaPropria = :id", "id", 970921L);
        // The stored document keeps the NFe with its Id attribute but leaves out the protNFe
        // block.
        assertTrue(x.getConteudoXML().contains("Id=\"NFe35260144555666000172550010000000071123456780\"") && !x.getConteudoXML().contains("protNFe"), x.getConteudoXML());
        // The protNFe block is stored separately as the approval content, with the protocol
        // number.
        assertTrue(x.getConteudoAprovacao().contains("<nProt>135260000000077</nProt>"), x.getConteudoAprovacao());
    }
}
