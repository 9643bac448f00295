/*
 * Builds the notes fixture on top of the company. It clears leftovers, stores the company through
 * EmpresaFiscal.inserir, and then runs two TxService.sql batches. The first batch inserts complete
 * rows with explicit columns: reference codes, the partner as client and supplier with billing
 * units, both notes, their book rows and the links between them. The second batch relies mostly on
 * linha, which reads the live Firebird schema for NOT NULL columns and pads each insert with
 * fillers. remover undoes both batches, children first, but leaves the company to
 * EmpresaFiscal.remover.
 */
package selverio.service.impl.cfop;

import java.util.ArrayList;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

/**
 * Test support for the fiscal listings, on top of {@link EmpresaFiscal}: own note 1501 of 10 March
 * 2026 to client 992902 (CFOP 5.929, total 1,000.00, ICMS 18% = 180.00, IPI 50.00) and third-party
 * note 777 entered on 12 March 2026 from supplier 992902 (CFOP 1.929, total 500.00, ICMS 12% =
 * 60.00), each with its book entry (city 992901, ICMS 'Q0'), model 'Q5' and situation '08', one item of product 92911 (NCM
 * 99299911, PIS/COFINS 'Q1') and the item's book entry.
 */
public final class NotasFiscais {

    /**
     * Book-row tuples follow this column order. The first note's values: ICMS 1000 × 18% = 180,
     * PIS 1000 × 1.65% = 16.5, COFINS 1000 × 7.6% = 76. The second note's: 500 × 12% = 60, 8.25
     * and 38. The third value is 1 for the own note's row and 0 for the third-party row.
     */
    private static final String LIVRO = "insert into livro_fiscal (id_livro_fiscal, data_livro, entrada_saida_natureza_op, cancelado, id_cfop, id_uf, id_empresa, "
        + "valor_total, valor_icms_tributado, aliquota_icms, valor_icms, valor_ipi_tributado, valor_ipi_industria, valor_ipi_comercio, valor_icms_isento, valor_icms_outros, "
        + "valor_ipi_isento, valor_ipi_outros, valor_ipi_observacao, valor_bc_icms_st, valor_icms_st, valor_pis, valor_cofins, vr_bc_pis, vr_bc_cofins, aliquota_pis, "
        + "aliquota_cofins, valor_outros, valor_icms_sem_aprov, vr_custo_icmsst, vr_bc_custo_icmsst, valor_fcp, valor_fcpst, valor_icms_desonerado, vr_nao_trib_icms) values ";

    /**
     * Holds only static helpers and is never instantiated.
     */
    private NotasFiscais() {
    }

    public static void inserir() throws Exception {
        // remover runs before EmpresaFiscal.inserir, because the notes reference the company and
        // must go before it is replaced.
        remover();
        EmpresaFiscal.inserir();
        // Parents precede children: codes and the partner's roles first, then each note, then its
        // book row, then the link row that needs both.
        TxService.sql(
            "insert into modelo_doc_fiscal (id_modelo_doc_fiscal, codigo, descricao) values (992901, 'Q5', 'NF FISCAL QF')",
            "insert into situacao_documento (id_situacao_documento, codigo, descricao) values (992901, '08', 'REGIME ESPECIAL QF')",
            "insert into cfop (id_cfop, codigo, descricao) values (992901, '5.929', 'SAIDA QF')",
            "insert into cfop (id_cfop, codigo, descricao) values (992902, '1.929', 'ENTRADA QF')",
            "insert into complemento (id_complemento, data_atualizacao, cnpj, inscricao_estadual) values (992902, current_timestamp, '44.555.666/0001-72', '1234567')",
            "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (992902, 1, current_date, 0, 'PARCEIRO FISCAL', 992902, 992901)",
            "insert into cliente (id_cliente, data_atualizacao, data_cadastro, id_empresa, id_pessoa) values (992902, current_timestamp, current_date, 992901, 992902)",
            "insert into unidade_fat_cliente (id_unidade_fat_cliente, id_cliente, id_pessoa, id_endereco) values (992902, 992902, 992902, 992901)",
            "insert into fornecedor (id_fornecedor, data_atualizacao, tipo, id_pessoa) values (992902, current_timestamp, 0, 992902)",
            "insert into unidade_fat_forn (id_unidade_fat_forn, id_fornecedor, id_pessoa, id_endereco) values (992902, 992902, 992902, 992901)",
            "insert into nota_propria (id_nota_propria, data_cadastro, data_emissao, data_entrada_saida, numero_nota, serie, status, id_empresa, id_modelo_doc_fiscal, "
                + "id_situacao_documento, id_unidade_fat_cliente) values (992901, current_date, '2026-03-10', '2026-03-10', 1501, '1', 100, 992901, 992901, 992901, 992902)",
            LIVRO + "(992901, '2026-03-10', 1, 0, 992901, 992901, 992901, 1000, 1000, 18, 180, 1000, 50, 0, 0, 0, 0, 0, 0, 0, 0, 16.5, 76, 1000, 1000, 1.65, 7.6, 0, 0, 0, 0, 0, 0, 0, 0)",
            "insert into nota_propria_lv_fiscal (id_nota_propria, id_livro_fiscal) values (992901, 992901)",
            "insert into nota_terceiros (id_nota_terceiros, data_atualizacao, data_cadastro, data_competencia, data_emissao, data_entrada_saida, numero_nota, serie, "
                + "id_empresa, id_modelo_doc_fiscal, id_situacao_documento, id_unidade_fat_forn) values (992901, current_timestamp, current_date, '2026-03-01', '2026-03-11', '2026-03-12', 777, '1', "
                + "992901, 992901, 992901, 992902)",
            LIVRO + "(992902, '2026-03-12', 0, 0, 992902, 992901, 992901, 500, 500, 12, 60, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8.25, 38, 500, 500, 1.65, 7.6, 0, 0, 0, 0, 0, 0, 0, 0)",
            "insert into nota_terceiros_lv_fiscal (id_nota_terceiros, id_livro_fiscal) values (992901, 992902)");
        // Each linha argument is evaluated, running its schema query in its own transaction,
        // before this batch starts. The batch must follow the first one because its updates and
        // items reference the notes and book rows stored there. The book rows' city and ICMS
        // incidence are set only after the incidence row exists.
        TxService.sql(linha("natureza_operacao", "id_natureza_operacao, descricao, entrada_saida, serie, id_empresa", "992901, 'ENTRADA QF', 0, '1', 992901"),
            linha("natureza_operacao", "id_natureza_operacao, descricao, entrada_saida, serie, id_empresa", "992902, 'SAIDA QF', 1, '1', 992901"),
            linha("modelo_fiscal", "id_modelo_fiscal, descricao, cfop, id_empresa", "992901, 'MODELO QF', '929', 992901"),
            "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (992911, current_timestamp, current_date, 'ESPECIE QF', 992901)",
            "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (992911, current_timestamp, 'QFI')",
            "insert into ncm (id_ncm, codigo, descricao) values (992911, '99299911', 'NCM QF')",
            linha("produto", "id_produto, nome, codigo_auxiliar, id_empresa, id_especie, id_unidade_medida, id_ncm", "92911, 'PRODUTO QF', 'QF1', 992901, 992911, 992911, 992911"),
            "update nota_propria set id_natureza_operacao = 992902 where id_nota_propria = 992901",
            linha("valores_nf_pr", "id_valores_nf_pr, id_nota_fiscal_propria, valor_total", "992901, 992901, 1000"),
            linha("valores_nf_tc", "id_valores_nf_tc, id_nota_terceiros, valor_total", "992901, 992901, 500"),
            linha("incidencia_icms", "id_incidencia_icms, codigo, descricao", "992901, 'Q0', 'TRIBUTADA ICMS QF'"),
            "update livro_fiscal set id_cidade = 992901, id_incidencia_icms = 992901 where id_livro_fiscal in (992901, 992902)",
            linha("incidencia_pis_cofins", "id_incidencia_pis_cofins, codigo, descricao", "992901, 'Q1', 'TRIBUTADA QF'"),
            linha("item_nota_propria", "id_item_nota_propria, id_nota_fiscal_propria, id_produto, id_modelo_fiscal, id_incidencia_pis_cofins, numero_item, quantidade_total, vr_produto",
                "992901, 992901, 92911, 992901, 992901, 1, 10, 1000"),
            linha("item_nota_terceiros", "id_item_nota_terceiros, id_nota_terceiros, id_produto, id_modelo_fiscal, id_natureza_operacao, numero_item, quantidade_total, vr_produto",
                "992901, 992901, 92911, 992901, 992901, 1, 5, 500"),
            linha("item_nota_livro_fiscal", "id_item_nota_lf, id_item_nota_fiscal_propria, id_cfop, vr_total, vr_icms_tributado, aliquota_icms, vr_icms, vr_pis, vr_cofins",
                "992901, 992901, 992901, 1000, 1000, 18, 180, 16.5, 76"),
            linha("item_nota_livro_fiscal", "id_item_nota_lf, id_item_nota_terceiros, id_cfop, vr_total, vr_icms_tributado, aliquota_icms, vr_icms, vr_pis, vr_cofins",
                "992902, 992901, 992902, 500, 500, 12, 60, 8.25, 38"));
    }

    /**
     * An insert of the given columns that fills every other NOT NULL column of the table with 0 (or
     * today, or 'X'), read from the live schema.
     */
    public static String linha(String tabela, String colunas, String valores) throws Exception {
        // Given column names, trimmed and upper-cased, so they compare case-insensitively with the
        // schema's names.
        List<String> dadas = new ArrayList<>();
        for (String c : colunas.split(",")) {
            dadas.add(c.trim().toUpperCase());
        }
        // Firebird marks NOT NULL columns with rdb$null_flag = 1 and stores unquoted table names
        // upper-case, hence upper(:t). Field names are trimmed because the system table pads them
        // with blanks.
        List rows = (List) TxService.tx(() -> CoreBdUtil.getInstance().getSession().createNativeQuery(
            "select trim(rf.rdb$field_name), f.rdb$field_type from rdb$relation_fields rf join rdb$fields f on f.rdb$field_name = rf.rdb$field_source "
                + "where rf.rdb$relation_name = upper(:t) and rf.rdb$null_flag = 1").setParameter("t", tabela).list());
        StringBuilder c = new StringBuilder(colunas);
        StringBuilder v = new StringBuilder(valores);
        // Each required column missing from the given list gets its name appended and a filler
        // chosen by its type code: 12 → current_date, 35 → current_timestamp, 14 or 37 → 'X',
        // anything else → 0. A column already listed is never added twice, and nullable columns
        // are left out.
        for (Object o : rows) {
            Object[] r = (Object[]) o;
            if (!dadas.contains(((String) r[0]).toUpperCase())) {
                int tipo = ((Number) r[1]).intValue();
                c.append(", ").append(r[0]);
                v.append(", ").append(tipo == 12 ? "current_date" : tipo == 35 ? "current_timestamp" : (tipo == 37 || tipo == 14) ? "'X'" : "0");
            }
        }
        // For example, linha("valores_nf_pr", "id_valores_nf_pr, id_nota_fiscal_propria,
        // valor_total", "992901, 992901, 1000") yields those three values followed by a filler for
        // each other required column. The values text goes in verbatim.
        return "insert into " + tabela + " (" + c + ") values (" + v + ")";
    }

    public static void remover() throws Exception {
        // This batch removes what the second insert batch built: items' book rows, items, totals
        // and product data. The book rows still exist, so their ICMS incidence is cleared before
        // the incidence row is deleted.
        TxService.sql("delete from item_nota_livro_fiscal where id_item_nota_lf in (992901, 992902)",
            "delete from item_nota_terceiros where id_item_nota_terceiros = 992901",
            "delete from item_nota_propria where id_item_nota_propria = 992901",
            "delete from valores_nf_tc where id_valores_nf_tc = 992901",
            "delete from valores_nf_pr where id_valores_nf_pr = 992901",
            "delete from produto where id_produto = 92911",
            "delete from ncm where id_ncm = 992911",
            "delete from unidade_medida where id_unidade_medida = 992911",
            "delete from especie where id_especie = 992911",
            "delete from modelo_fiscal where id_modelo_fiscal = 992901",
            "delete from incidencia_pis_cofins where id_incidencia_pis_cofins = 992901",
            "update livro_fiscal set id_incidencia_icms = null where id_livro_fiscal in (992901, 992902)",
            "delete from incidencia_icms where id_incidencia_icms = 992901");
        // Links go before the books and notes they join. The notes go before the operation natures
        // they reference, and the partner's roles before its person and complement. The codes come
        // last.
        TxService.sql("delete from nota_terceiros_lv_fiscal where id_nota_terceiros = 992901",
            "delete from nota_propria_lv_fiscal where id_nota_propria = 992901",
            "delete from livro_fiscal where id_livro_fiscal in (992901, 992902)",
            "delete from nota_terceiros where id_nota_terceiros = 992901",
            "delete from nota_propria where id_nota_propria = 992901",
            "delete from natureza_operacao where id_natureza_operacao in (992901, 992902)",
            "delete from unidade_fat_forn where id_unidade_fat_forn = 992902",
            "delete from fornecedor where id_fornecedor = 992902",
            "delete from unidade_fat_cliente where id_unidade_fat_cliente = 992902",
            "delete from cliente where id_cliente = 992902",
            "delete from pessoa where id_pessoa = 992902",
            "delete from complemento where id_complemento = 992902",
            "delete from cfop where id_cfop in (992901, 992902)",
            "delete from situacao_documento where id_situacao_documento = 992901",
            "delete from modelo_doc_fiscal where id_modelo_doc_fiscal = 992901");
    }
}
