package selverio.service.impl.financeiro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selverio.service.impl.financeiro.ServiceCnabTest.linha;
import static selverio.service.impl.financeiro.ServiceCnabTest.sql;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.GrupoDeBaixa;
import selverio.model.vo.ItemRemessaCnabCobranca;
import selverio.model.vo.RemessaCnabCobranca;
import selverio.model.vo.Titulo;
import selverio.service.impl.financeiro.cnabnovo.model.RetornoRecebimentoCnab;
import selverio.start.MentorStart;

/**
 * The FEBRABAN 240-byte collection layouts of the banks other than Bradesco (and Bradesco's V2
 * remittance, which once refused every detail of a movement with a code), through ServiceCnab's
 * remittance and return jobs: ServiceCnabTest's title of 1,234.56 remitted to each bank, and a
 * return of each bank that settles a stored title of 500.00 (slip "nosso numero" 951001).
 */
public class ServiceCnabRecebimento240Test {

    /** Every key the 240 collection writers read, with its width and content (a bank's own keys go first). */
    private static final String[][] CHAVES = {{"ACEITE", "1", "N"}, {"AUTORIZACAO_PAGAMENTO_PARCIAL", "1", "3"}, {"AVISO_DEBITO", "1", "0"},
        {"AVISO_DEBITO_AUTOMATICO", "1", "0"}, {"CODIGO_CARTEIRA", "1", "1"}, {"COD_BAIXA_DEVOLUCAO", "1", "1"}, {"COD_DESCONTO_1", "1", "1"},
        {"COD_JUROS_MORA", "1", "1"}, {"COD_PROTESTO", "1", "3"}, {"DENSIDADE_GRAVACAO", "5", "01600"}, {"DIRECIONAMENTO_COBRANCA", "2", "01"},
        {"DISTRIBUICAO_BLOQUETO", "1", "2"}, {"EMISSAO_BLOQUETO", "1", "2"}, {"FORMA_CAD_BANCO", "1", "1"}, {"MENSAGEM_1", "40", ""}, {"MENSAGEM_2", "40", ""},
        {"MENSAGEM_3", "40", ""}, {"MENSAGEM_4", "40", ""}, {"MENSAGEM_6", "40", ""}, {"MENSAGEM_7", "40", ""}, {"MENSAGEM_8", "40", ""}, {"MENSAGEM_9", "40", ""},
        {"MODALIDADE_COBRANCA_BANCO_CORRESPONDENTES", "2", "00"}, {"NUM_DIAS_BAIXA_DEVOLUCAO", "3", "030"}, {"NUM_DIAS_PROTESTO", "2", "05"},
        {"SACADOR_AVALISTA", "1", "0"}, {"TIPO_DOCUMENTO", "1", "1"}, {"TIPO_OPERACAO", "1", "R"}, {"NR_VERSAO_LAYOUT_ARQUIVO", "3", "083"},
        {"NR_VERSAO_LAYOUT_LOTE", "3", "042"}, {"TIPO_CONVENIO", "1", "1"}, {"MODALIDADE_CEDENTE", "3", "1"}, {"MODALIDADE_CORRESPONDENCIA", "3", "2"},
        {"SERVICO_CLASSIFICACAO", "1", "1"}, {"SEGMENTO_R", "1", "1"}, {"SEGMENTO_S", "1", "0"}, {"SEGMENTO_Y", "1", "0"}, {"TIPO_IMPRESSAO", "1", "0"},
        {"TIPO_SERVICO", "2", "01"}, {"CARNE", "3", "000"}, {"COD_TRANSMISSAO", "15", "951001"}, {"TIPO_COBRANCA", "1", "5"},
        {"COD_BCO_CORRESPONDENTE_COMP", "3", "000"}, {"NUM_BANCO_CORRESPONDENTE", "20", ""}, {"TIPO_IMPRESSAO_BOLETO", "1", "2"}, {"CODIGO_MOEDA", "2", "09"},
        {"DISTRIBUICAO", "1", "2"}, {"REGISTROS_OPCIONAIS", "2", "00"}};

    /**
     * Parents go in before the rows that name their ids, ending with title 951001 (500.00, balance
     * 500.00) and its slip, whose number 951001 is what each return carries. The configuration
     * sets discount, bank expense and interest to 1, which the return test reads; the tariff stays
     * 0 unless a test sets it.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (951001, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (951001, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (951001, 1, current_date, 0, 'CLIENTE 951001', 951001, 951001)",
        "insert into instituicao_valores (id_instituicao_valor, nr_banco, nome_banco) values (951001, '000', 'BANCO 951001')",
        "insert into agencia_valores (id_agencia_valor, nr_agencia, id_instituicao_valor) values (951001, '1234', 951001)",
        "insert into conta_valores (id_conta_valor, nr_conta, dv_conta, vlr_maximo_cheque, id_agencia_valor) values (951001, '56789', '0', 0, 951001)",
        "insert into empresa (id_emp, id_pessoa) values (951001, 951001)",
        "insert into situacao_cobranca (id_situacao_cobraca, data_atualizacao, data_cadastro, nome, tipo_cobranca, id_empresa) values (951001, current_timestamp, current_date, 'SIMPLES 951001', 0, 951001)",
        "insert into carteira_cobranca (id_carteira_cobranca, nome, data_atualizacao, id_conta_valor, id_situacao_cobranca, id_empresa, ativo)"
        + " values (951001, 'CARTEIRA 951001', current_timestamp, 951001, 951001, 951001, 1)",
        "insert into configuracao_cnab (id_configuracao_cnab, data_cadastro, layout, valor_abatimento, valor_desconto, valor_despesa_bancaria, valor_iof, valor_juros,"
        + " valor_multa, valor_outros_creditos, valor_tarifa) values (951001, current_date, '240', 0, 1, 1, 0, 1, 0, 0, 0)",
        "insert into titulo (id_titulo, data_atualizacao, data_cadastro, data_emissao, pag_rec, provisao, valor, valor_saldo, antecipado, desconto_financeiro,"
        + " valor_juros_embutido, valor_multa_embutida, valor_desconto_embutido, id_empresa, id_pessoa, id_carteira_cobranca, id_configuracao_cnab)"
        + " values (951001, current_timestamp, '2026-03-05', '2026-03-05', 1, 0, 500, 500, 0, 0, 0, 0, 0, 951001, 951001, 951001, 951001)",
        "insert into boleto_titulo (id_boleto_titulo, ativo, num_titulo_inst_financeira, id_carteira_cobranca, id_titulo) values (951001, 1, 951001, 951001, 951001)"};

    /**
     * Children go first, so no row is removed while another still names it, starting with the
     * slip's change history that a run may write.
     */
    private static final String[] CLEANUP = {"delete from item_alt_boleto_hist where id_boleto_titulo = 951001", "delete from boleto_titulo where id_boleto_titulo = 951001",
        "delete from titulo where id_titulo = 951001", "delete from configuracao_cnab where id_configuracao_cnab = 951001",
        "delete from carteira_cobranca where id_carteira_cobranca = 951001",
        "delete from situacao_cobranca where id_situacao_cobraca = 951001", "delete from empresa where id_emp = 951001",
        "delete from conta_valores where id_conta_valor = 951001", "delete from agencia_valores where id_agencia_valor = 951001",
        "delete from instituicao_valores where id_instituicao_valor = 951001", "delete from pessoa where id_pessoa = 951001",
        "delete from endereco where id_endereco = 951001", "delete from complemento where id_complemento = 951001"};

    @BeforeAll
    static void boot() {
        // Started once for the class, before any job or SQL runs.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Runs before the inserts, so rows left by a run stopped before its @AfterEach cannot make
        // the inserts fail on their keys.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        // Also undoes the bank code each return case writes into the stored bank row.
        sql(CLEANUP);
    }

    /**
     * Each bank's remittance: file header, lot header, the title's segments, lot and file trailers,
     * all of 240 positions, with the lot number, the record sequence, the segment letters and the
     * trailers' counts where FEBRABAN puts them (Unicred's lot header and segment Y once named lot
     * 0000 and its file trailer no lot; BIB's trailers counted one record short in the lot and one
     * too many in the file); then segment P's amounts, codes and slip number where each bank's
     * layout puts them (Unicred's interest code once took 8 positions and its amounts 13) and the
     * payer of segment Q.
     */
    @Test
    void remessasCobranca240PorBanco() throws Exception {
        // Positions are 0-based. Index 4 is where the due date starts, index 5 is where the slip
        // text at index 6 starts, and any arrays from index 7 on are keys of that bank alone.
        Object[][] casos = {
            // bank, layout, portfolio, segments, position of the due date and amount, slip number field (position, text), the bank's own keys
            {"104", "240", "14", "PQR", 77, 40, "14" + "000000000012345"},
            {"104", "240_V2", "14", "PQR", 77, 40, "14" + "000000000012345"},
            {"237", "240_V2", "9", "PQR", 77, 37, "009" + "00000" + "00000012345"},
            {"001", "240", "17", "PQR", 77, 37, " ".repeat(20)},
            {"033", "240", "1", "PQRS", 77, 44, "0000000123455", new String[] {"NUM_DIAS_BAIXA_DEVOLUCAO", "2", "30"}},
            {"756", "240", "1", "PQR", 77, 37, "000012345"},
            {"604", "240", "1", "PQY", 77, 43, "001" + "0000012345" + "8"},
            {"136", "240", "1", "PQY", 77, 37, "00000000000000012345"},
            {"655", "240", "1", "PQR", 77, 37, "00000000000000012345"},
            {"246", "240", "17", "PQRY", 77, 43, "017" + "0000012345" + "3"}};
        // Every assertion carries the bank code, so a failure names its case.
        for (Object[] c : casos) {
            String b = (String) c[0];
            List<String[]> chaves = new ArrayList<>();
            for (int i = 7; i < c.length; i++) {
                chaves.add((String[]) c[i]);
            }
            // Each case gets a new key list, because remessa() appends the shared keys to it.
            List<String> l = remessa(b, (String) c[1], (String) c[2], chaves);
            String segmentos = (String) c[3];
            int n = segmentos.length();
            // The segments plus file header, lot header, lot trailer and file trailer: "PQRS"
            // gives 8 lines.
            assertEquals(n + 4, l.size(), b);
            for (String linha : l) {
                assertEquals(240, linha.length(), b);
            }
            // Bank, lot 0000 and record type 0 make positions 0-7 of the file header.
            assertEquals(b + "00000", l.get(0).substring(0, 8), b);
            // remittance code and date of the file header
            assertEquals("105032026", l.get(0).substring(142, 151), b);
            // Lot 0001, record type 1, operation R, service 01.
            assertEquals(b + "00011R01", l.get(1).substring(0, 11), b);
            // Inscription type 2 followed by the 14-digit company number.
            assertEquals("2012345678000199", l.get(1).substring(17, 33), b);
            for (int i = 0; i < n; i++) {
                // Bank, lot 0001, type 3, then a sequence that restarts at 00001 for the first
                // segment and runs up to the segment letter. For "PQR", the Q line starts b +
                // "000130000" + "2Q".
                assertEquals(b + "00013" + String.format("%05d", i + 1) + segmentos.charAt(i), l.get(i + 2).substring(0, 14), b);
            }
            // The lot count covers the lot header and trailer as well as the segments: "PQR" gives
            // 000005.
            assertEquals(b + "00015         " + String.format("%06d", n + 2), l.get(n + 2).substring(0, 23), b);
            // Lot 9999, type 9, one lot, and every line of the file: "PQR" gives 000007.
            assertEquals(b + "99999         000001" + String.format("%06d", n + 4), l.get(n + 3).substring(0, 29), b);
            String p = l.get(2);
            // the daily interest: 1.20 scaled to the balance (617.28 open of 1,234.56), Sicoob's as it is
            assertEquals(b.equals("756") ? "000000000000120" : "000000000000060", p.substring(126, 141), b);
            int v = (Integer) c[4];
            // 10/04/2026, then 1,234.56 as 15 digits with two decimals.
            assertEquals("10042026" + "000000000123456", p.substring(v, v + 23), b);
            // the interest and discount codes, the discount (financial plus embedded), the currency
            assertEquals("11", p.substring(117, 118) + p.substring(141, 142), b);
            assertEquals("000000000001250", p.substring(150, 165), b);
            // The currency code is 09 for every bank in the table except 033, whose place holds
            // 00.
            assertEquals(b.equals("033") ? "00" : "09", p.substring(227, 229), b);
            String q = l.get(3);
            // Upper-cased so the check holds whatever case the writer gives the payer's name.
            assertEquals("2012345678000199" + "CLIENTE BRADESCO", q.substring(17, 49).toUpperCase(), b);
            assertEquals("RUA A 10", q.substring(73, 113).trim(), b);
            // CEP of 8 digits, then a 15-character city, then the 2-letter state.
            assertEquals("35500000DIVINOPOLIS    MG", q.substring(128, 153), b);
            if (segmentos.contains("R")) {
                // the fine of 2% (code 2), in the banks' two or four decimals
                String r = l.get(segmentos.indexOf('R') + 2);
                // The code is at 65, and the rate is 2.00 in two decimals or four: "…200" or
                // "…20000".
                assertTrue(r.substring(65, 66).equals("2") && r.substring(74, 89).matches("0+200(00)?"), b);
            }
            int nn = (Integer) c[5];
            assertEquals(c[6], p.substring(nn, nn + ((String) c[6]).length()), b);
        }
    }

    /**
     * Each bank's return (segments T and U): the stored title is found by the slip number where
     * the bank's segment T holds it, the amounts read from segment U (Banco do Brasil's other
     * expenses once from the tariff's place of segment T), and the title written off by the amount
     * paid plus the discount less the interest and the expenses. ABC's segment T carries what its
     * remittance writes there (portfolio, slip number and digit): read as one number, it finds no
     * slip, and the line is listed as not found.
     */
    @Test
    void retornosCobranca240PorBanco() throws Exception {
        // Slip 951001 zero-padded to 20, 12, 15 and 9 digits, the widths of the banks' fields.
        String[] t = {"00000000000000951001", "000000951001", "000000000951001", "000951001"};
        Object[][] casos = {
            // bank, slip number field (position, text), due date and amount position, document number position
            {"104", 41, t[2], 73, 58}, {"001", 37, t[0], 73, 58}, {"033", 40, t[1], 69, 54}, {"756", 37, t[3], 73, 58},
            {"136", 37, t[3], 73, 58}, {"655", 37, t[0], 73, 58}, {"246", 37, "010000017" + "0000951001" + "9", 73, 58}};
        for (Object[] c : casos) {
            String b = (String) c[0];
            // The stored bank follows each case, so the portfolio's bank is the one the file
            // names.
            sql("update instituicao_valores set nr_banco = '" + b + "' where id_instituicao_valor = 951001");
            // Header with return code 2 at 142. T has movement 06, the slip number, document
            // 951001, and the due date with 500.00. U has interest 1.50 and discount 5.00 at 17,
            // paid 499.00 at 77, expenses 2.50 at 107, and occurrence and credit dates from 137.
            Map ret = ServiceCnabTest.retornoCobranca(List.of(linha(240, 0, b + "00000", 142, "2"), linha(240, 0, b + "00011"),
                linha(240, 0, b + "0001300001T 06", (Integer) c[1], (String) c[2], (Integer) c[4], "951001", (Integer) c[3], "10042026000000000050000"),
                linha(240, 0, b + "0001300002U 06", 17, "000000000000150000000000000500", 77, "000000000049900", 107, "000000000000250",
                    137, "15042026" + "16042026" + "0000" + "16042026"),
                linha(240, 0, b + "00015"), linha(240, 0, b + "99999")), 951001L, (short) 1);
            List<RetornoRecebimentoCnab> lidos = (List<RetornoRecebimentoCnab>) ret.get("LIST_RETORNOS");
            // Bank 246's slip field read whole is not 951001, so the line gets status 2 and a
            // single entry in NAO_MENTOR.
            if (b.equals("246")) {
                assertEquals(List.of(2, 1), List.of(lidos.get(0).getStatus(), ((List) ret.get("NAO_MENTOR")).size()));
                continue;
            }
            RetornoRecebimentoCnab l = lidos.get(0);
            assertEquals(951001L, l.getTitulo().getIdentificador(), b);
            // 499.00 paid + 5.00 discount − 1.50 interest − 2.50 expenses = 500.00, the title's
            // whole value.
            assertEquals(List.of(500.0, 499.0, 5.0, 1.5, 2.5, 1), List.of(l.getValorTitulo(), l.getValorBaixa(), l.getValorDesconto(), l.getValorJuros(),
                l.getValorDespesasBancarias(), l.getStatus()), b);
            assertEquals("2026-04-16", String.format("%tF", l.getDataCredito()), b);
            BaixaTitulo baixa = ((GrupoDeBaixa) ret.get("GRUPO_BAIXA")).getGrupoDeBaixaFormas().get(0).getBaixaTitulo().get(0);
            assertEquals(List.of(951001L, 500.0), List.of(baixa.getTitulo().getIdentificador(), baixa.getValor()), b);
        }
    }

    /**
     * Sicoob's and Unicred's returns read the collection fee from segment T's positions 199-213
     * and the occurrence and credit dates from segment U's 138-145 and 146-153, not the payer's
     * occurrence date of 158-165.
     */
    @Test
    void retornosSicoobEUnicredTarifaEDatas() throws Exception {
        // Without this flag the fee written at 198 of segment T is not read.
        sql("update configuracao_cnab set valor_tarifa = 1 where id_configuracao_cnab = 951001");
        for (String b : List.of("756", "136")) {
            sql("update instituicao_valores set nr_banco = '" + b + "' where id_instituicao_valor = 951001");
            // The fee 2.50 sits at 198. U holds occurrence 15/04 at 137, credit 16/04 at 145 and
            // 17/04 at 157, and only 16/04 may come back as the credit date.
            Map ret = ServiceCnabTest.retornoCobranca(List.of(linha(240, 0, b + "00000", 142, "2"), linha(240, 0, b + "00011"),
                linha(240, 0, b + "0001300001T 06", 37, "000951001", 58, "951001", 73, "10042026000000000050000", 198, "000000000000250"),
                linha(240, 0, b + "0001300002U 06", 77, "000000000050000", 137, "15042026" + "16042026" + "0000" + "17042026"),
                linha(240, 0, b + "00015"), linha(240, 0, b + "99999")), 951001L, (short) 1);
            RetornoRecebimentoCnab l = ((List<RetornoRecebimentoCnab>) ret.get("LIST_RETORNOS")).get(0);
            assertEquals(List.of(2.5, "2026-04-15", "2026-04-16"), List.of(l.getValorTarifaCobranca(), String.format("%tF", l.getDataOcorrencia()),
                String.format("%tF", l.getDataCredito())), b);
        }
    }

    /** ServiceCnabTest's title remitted to the given bank through the service's job; the file's lines. */
    private static List<String> remessa(String banco, String layout, String carteira, List<String[]> chaves) throws Exception {
        // The case's keys come before the shared ones, so a key of that bank that also appears in
        // CHAVES is listed first.
        chaves.addAll(List.of(CHAVES));
        RemessaCnabCobranca remessa = ServiceCnabTest.remessaCobranca(ServiceCnabTest.configuracao(layout, chaves.toArray(new String[0][])));
        remessa.getInstituicaoValores().setNrBanco(banco);
        remessa.setIdentificador(951001L);
        // A fixed generation time keeps the header's date, 05032026, stable across runs.
        remessa.setHoraGeracao(Timestamp.valueOf("2026-03-05 09:07:30"));
        ItemRemessaCnabCobranca item = remessa.getItemRemessaCobranca().get(0);
        Titulo t = item.getItemBordero().getTitulo();
        t.setEmpresa(remessa.getEmpresa());
        t.setVrJurosDia(1.2);
        // The open balance is exactly half of 1,234.56, so the interest scaled to it is 0.60 a day
        // against the full 1.20.
        t.setValorSaldo(617.28);
        t.getPessoa().getComplemento().setEmailPrincipal("cliente@cliente.com.br");
        item.setRemessaCobranca(remessa);
        item.getBoleto().setTitulo(t);
        // Each case's portfolio code is the one its slip-number field is expected to begin with.
        item.getBoleto().getCarteiraCobranca().setCodigoCarteira(carteira);
        item.getBoleto().getCarteiraCobranca().setVariacaoCarteira("019");
        item.getBoleto().getCarteiraCobranca().getContaValor().setNrCliente("55443");
        item.getBoleto().getCarteiraCobranca().getContaValor().getAgenciaValor().setDvAgencia("7");
        return ServiceCnabTest.remessaGerada(ServiceCnab.GERAR_REMESSA_COBRANCA, "arquivoRemessaCnab", remessa, "tipoNumero", (short) 0);
    }
}
