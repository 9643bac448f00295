package selverio.service.impl.financeiro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.GrupoDeBaixa;
import selverio.model.vo.InfPagamentoNfPropria;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.ValoresNfPropria;
import selverio.model.vo.RemessaCnabCobranca;
import selverio.model.vo.SituacaoCobranca;
import selverio.model.vo.Titulo;
import selverio.service.impl.financeiro.cnabnovo.model.RetornoRecebimentoCnab;
import selverio.start.MentorStart;

/**
 * The 400-byte collection remittances and returns of the banks other than Bradesco, through
 * ServiceCnab's jobs (HSBC's 400-byte layouts are reached by no job: ServiceCnab names no bank 399).
 */
public class ServiceCnabRecebimento400Test {

    /** Configuration keys of every bank's writer: key, size, content. */
    private static final String[][] CHAVES = {{"TIPO_COBRANCA", "5", "0"}, {"CODIGO_CARTEIRA", "2", "17"}, {"COD_MOVIMENTO_REMESSA", "2", "01"},
        {"ACEITE", "1", "N"}, {"INSTRUCAO_CODIFICADA_1", "2", "00"}, {"INSTRUCAO_CODIFICADA_2", "2", "00"}, {"NUM_DIAS_PROTESTO", "2", "05"},
        {"COD_SERVICO", "4", "0001"}, {"TIPO_PROCESSAMENTO", "1", "1"}, {"TIPO_CARTEIRA", "1", "1"}, {"TIPO_DOCUMENTO", "2", "08"}, {"COD_ACEITE", "1", "N"},
        {"PRAZO_P_PROTESTO", "2", "05"}, {"CODIGO_MULTA", "1", "2"}, {"ENVIO_EMAIL", "1", "0"}, {"CODIGO_IOF_OP_SEGURO", "1", "0"},
        {"COD_TRANSMISSAO", "20", "12345678901234567890"}, {"COD_CARTEIRA", "1", "5"}, {"COD_OCORRENCIA", "2", "01"}, {"DISTRIBUICAO_BOLETO", "1", "2"},
        {"NUMERO_DIAS_MULTA", "2", "01"}, {"PRAZO_PARA_PROTESTO", "2", "05"}, {"MOEDA", "1", "1"}};

    @BeforeAll
    static void boot() {
        // Started once for the class, before any job or SQL runs.
        MentorStart.boot();
    }

    /**
     * Each bank's 400-byte collection remittance of the title of 1,234.56 due on 10/04/2026
     * (nosso numero 12345, document 973001): the records of 400 positions (Sofisa's detail carries
     * the NF-e key after them) numbered in 395-400, the bank in the header, the fields common to
     * every layout at their places in the detail (movement, document, due date, amount, bank,
     * issue date, discount of 12.50) and each bank's own fields: account and nosso numero with
     * its check digit, daily interest (1.20, Itau's scaled to the open 617.28: 0.60), fine, extra
     * records and trailer totals.
     */
    @Test
    void remessas() throws Exception {
        // 1,234.56 as 13 digits with two decimals.
        String valor = "0000000123456";
        // At 63 of bank 001's detail, convenio 4567890 is followed by nosso numero 12345 in 10
        // digits, the form its return is read in.
        confere("001", 3, 0, 100, "0000012", 0, 129, "4567890", 1, 0, "70212345678000199123470005678904567890973001 ", 1, 63, "45678900000012345",
            1, 91, "019" + "0" + "000000" + "00000" + "17" + "01", 1, 160, "0000000000120", 1, 391, "05 ");
        confere("041", 4, 0, 26, "1234004567890", 0, 109, "0001 1 ", 1, 17, "1234004567890", 1, 62, "0000012345", 1, 107, "1", 1, 147, "08N",
            2, 0, "1", 2, 62, "0000012345", 2, 108, "01", 2, 147, "08", 2, 218, "0212345678000199EMPRESA PAGADORA", 3, 27, valor);
        // Record 4 of bank 707 carries invoice 4321, its total 2,469.12 as 0000000246912, its
        // issue date 04032026 and its 44-digit key.
        confere("707", 4, 0, 26, "4567890 ", 1, 17, "4567890 ", 1, 62, "00000000", 1, 107, "3", 1, 160, "0000000000000", 1, 351, "EMPRESA PAGADORA",
            1, 391, "050", 2, 0, "44321           0000000246912" + "04032026" + "31260312345678000199550010000043211000043210");
        // Interest here is 0.60, scaled to the open 617.28. Record 2 holds the fine: code 2, from
        // 11/04/2026, 2.00.
        confere("341", 4, 0, 26, "1234005678" + "9", 1, 17, "123400567890    0000", 1, 62, "00012345" + "0000000000000" + "009" + "NF: 4321/1 ",
            1, 160, "0000000000060", 1, 385, "10042605 ", 2, 0, "2" + "2" + "11042026" + "0000000000200");
        confere("422", 3, 0, 26, "12347000567890", 0, 391, "012", 1, 17, "12347000567890", 1, 62, "000012345", 1, 101, "000 059", 1, 160, "0000000000120",
            1, 388, "422012", 2, 368, "00000001" + "000000000123456" + "012");
        // Safra's fine in the rebate's place (instruction 16: from the day after the due date, 2.00%) and the payer's e-mail record (type 2)
        confere("422 ENVIO_EMAIL=1 INSTRUCAO_1=16", 4, 1, 205, "110426" + "0200" + "000", 2, 0, "2cliente@bradesco.com ", 2, 151, "EMPRESA PAGADORA",
            2, 191, "212345678000199RUA A 10 ", 2, 391, "012", 3, 368, "00000001");
        confere("033", 3, 0, 26, "12345678901234567890", 0, 391, "000", 1, 17, "12345678901234567890", 1, 62, "00123455", 1, 77, "2020000",
            1, 107, "5", 1, 160, "0000000000120", 1, 382, "I00      05 ", 2, 1, "000003" + valor);
        confere("756", 3, 0, 26, "12347004567890", 0, 100, "0000012", 1, 17, "12347000567890000000", 1, 62, "000000123450", 1, 105, "201",
            1, 160, "000000020000" + "2", 1, 192, "9", 1, 391, "05 ");
        confere("637", 3, 0, 26, "4567890 ", 1, 17, "4567890 ", 1, 62, "00000123452", 1, 89, "2" + "0000000020000" + "01" + "  " + "9",
            1, 160, "0000000000120", 1, 391, "051000002" + "31260312345678000199550010000043211000043210");
    }

    /**
     * The checks every layout shares (record count, widths, sequence numbers, the bank in the
     * header, the common detail fields), then the bank's {line, 0-based position, text} triples.
     */
    private static void confere(String bancoEChaves, int registros, Object... campos) throws Exception {
        String[] chaves = bancoEChaves.split(" ");
        String banco = chaves[0];
        List<String> l = remessa(chaves);
        assertEquals(registros, l.size(), banco);
        for (int i = 0; i < l.size(); i++) {
            // Only bank 637's detail may pass 400: 400 plus the 44-digit invoice key.
            assertEquals(i == 1 && banco.equals("637") ? 444 : 400, l.get(i).length(), banco + " " + i);
            // Every record, trailer included, ends with its 1-based sequence in 395-400.
            assertEquals(String.format("%06d", i + 1), l.get(i).substring(394, 400), banco + " " + i);
        }
        // Header type 0 with the bank at 76-79 and the date 05/03/26 at 94; the last record is
        // type 9.
        assertEquals(List.of("0", banco, "050326", "9"), List.of(l.get(0).substring(0, 1), l.get(0).substring(76, 79), l.get(0).substring(94, 100),
            l.get(l.size() - 1).substring(0, 1)), banco);
        String d = l.get(1);
        // The document number is cut at a blank or slash, since some layouts write more after it
        // in that field. 139-142 hold the bank code right after the amount.
        assertEquals(List.of("01", "973001", "100426" + "0000000123456" + banco, "050326", "0000000001250"),
            List.of(d.substring(108, 110), d.substring(110, 120).split("[ /]")[0], d.substring(120, 142), d.substring(150, 156), d.substring(179, 192)), banco);
        for (int i = 0; i < campos.length; i += 3) {
            String v = (String) campos[i + 2];
            int pos = (Integer) campos[i + 1];
            // The message names the bank, line and position of a failing field.
            assertEquals(v, l.get((Integer) campos[i]).substring(pos, pos + v.length()), banco + " " + campos[i] + "/" + pos);
        }
    }

    /**
     * Each bank's 400-byte collection return of one settled title of 500.00 (its own title
     * 95000n with its slip's "nosso numero" 95000n in a portfolio of that bank): the title found
     * by the nosso numero where the bank's layout puts it (Daycoval's by the document number; BB's,
     * of two slips of that number, by the account in its header), the
     * amount paid 496.50 (Santander's 494.00 net of its fee), discount 5.00 and interest 1.50 (and
     * Santander's fee 2.50 and IOF 0.75) read from their places, the occurrence
     * and credit dates from the bank's positions, and the title written off by 500.00.
     */
    @Test
    void retornos() throws Exception {
        // bank, detail record type, position and form of the nosso numero (BB's after its convenio), dates of occurrence and credit;
        // Santander's title takes the bank's fee (2.50) and IOF (0.75) from the return too, the amount paid net of the fee (494.00)
        Object[][] bancos = {{"001", "7", 63, "4567890%010d", "160426", "160426"}, {"041", "1", 126, "%020d", "150426", "160426"},
            {"707", "1", 94, "%013d", "150426", "150426"}, {"341", "1", 126, "%08d", "150426", "160426"}, {"422", "1", 126, "%09d", "150426", "160426"},
            {"033", "1", 126, "%08d", "150426", "160426", 175, "0000000000250", 214, "0000000000075", 253, "0000000049400"}, {"756", "1", 62, "%011d", "150426", "160426"}, {"637", "1", 94, "%013d", "150426", "150426"}};
        // Rows shared by every case: one person, company and collection status, all 950001.
        List<String> setup = new ArrayList<>(List.of(
            "insert into complemento (id_complemento, data_atualizacao) values (950001, current_timestamp)",
            "insert into endereco (id_endereco, bairro, cep, numero) values (950001, 'CENTRO', '35500000', '1')",
            "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (950001, 1, current_date, 0, 'CLIENTE 950001', 950001, 950001)",
            "insert into empresa (id_emp, id_pessoa) values (950001, 950001)",
            "insert into situacao_cobranca (id_situacao_cobraca, data_atualizacao, data_cadastro, nome, tipo_cobranca, id_empresa) values (950001, current_timestamp, current_date, 'SIMPLES 950001', 0, 950001)"));
        // Ids are built as "95000" + i, so the table holds at most 8 banks, and 950009 is kept for
        // the second account of bank 001.
        for (int i = 1; i <= bancos.length; i++) {
            String id = "95000" + i;
            setup.addAll(List.of("insert into instituicao_valores (id_instituicao_valor, nr_banco, nome_banco) values (" + id + ", '" + bancos[i - 1][0] + "', 'BANCO " + id + "')",
                "insert into agencia_valores (id_agencia_valor, nr_agencia, id_instituicao_valor) values (" + id + ", '1234', " + id + ")",
                "insert into conta_valores (id_conta_valor, nr_conta, dv_conta, vlr_maximo_cheque, id_agencia_valor) values (" + id + ", '56789', '0', 0, " + id + ")",
                "insert into carteira_cobranca (id_carteira_cobranca, nome, data_atualizacao, id_conta_valor, id_situacao_cobranca, id_empresa, ativo)"
                + " values (" + id + ", 'CARTEIRA " + id + "', current_timestamp, " + id + ", 950001, 950001, 1)"));
        }
        // another BB account (99999) with a slip of the same nosso numero 950001: BB's is told by the account in its header
        setup.addAll(List.of("insert into conta_valores (id_conta_valor, nr_conta, dv_conta, vlr_maximo_cheque, id_agencia_valor) values (950009, '99999', '0', 0, 950001)",
            "insert into carteira_cobranca (id_carteira_cobranca, nome, data_atualizacao, id_conta_valor, id_situacao_cobranca, id_empresa, ativo)"
            + " values (950009, 'CARTEIRA 950009', current_timestamp, 950009, 950001, 950001, 1)"));
        // the configurations (their key takes layout and bank): discount and interest; Santander's also fee and IOF
        String conf = "insert into configuracao_cnab (id_configuracao_cnab, data_cadastro, layout, valor_abatimento, valor_desconto, valor_despesa_bancaria, valor_juros,"
            + " valor_multa, valor_outros_creditos, valor_iof, valor_tarifa, id_instituicao_valores) values (";
        // Configuration 950002 belongs to bank row 950006, the sixth entry (033), and only that
        // bank's title takes it.
        setup.addAll(List.of(conf + "950001, current_date, '400', 0, 1, 0, 1, 0, 0, 0, 0, 950001)", conf + "950002, current_date, '400', 0, 1, 0, 1, 0, 0, 1, 1, 950006)"));
        for (int i = 1; i <= bancos.length; i++) {
            String id = "95000" + i;
            setup.addAll(List.of("insert into titulo (id_titulo, data_atualizacao, data_cadastro, data_emissao, pag_rec, provisao, valor, valor_saldo, antecipado, desconto_financeiro,"
                + " valor_juros_embutido, valor_multa_embutida, valor_desconto_embutido, id_empresa, id_pessoa, id_carteira_cobranca, id_configuracao_cnab)"
                + " values (" + id + ", current_timestamp, '2026-03-05', '2026-03-05', 1, 0, 500, 500, 0, 0, 0, 0, 0, 950001, 950001, " + id + ", " + (i == 6 ? 950002 : 950001) + ")",
                "insert into boleto_titulo (id_boleto_titulo, ativo, num_titulo_inst_financeira, id_carteira_cobranca, id_titulo) values (" + id + ", 1, " + id + ", " + id + ", " + id + ")"));
        }
        // A second slip numbered 950001 on title 950002, so the number alone matches two slips of
        // bank 001.
        setup.add("insert into boleto_titulo (id_boleto_titulo, ativo, num_titulo_inst_financeira, id_carteira_cobranca, id_titulo) values (950009, 1, 950001, 950009, 950002)");
        // Children first. The ranges reach 950009 only in the tables that hold a row of that id.
        String[] limpa = {"delete from boleto_titulo where id_boleto_titulo between 950001 and 950009", "delete from titulo where id_titulo between 950001 and 950008",
            "delete from configuracao_cnab where id_configuracao_cnab between 950001 and 950002", "delete from carteira_cobranca where id_carteira_cobranca between 950001 and 950009",
            "delete from conta_valores where id_conta_valor between 950001 and 950009", "delete from agencia_valores where id_agencia_valor between 950001 and 950008",
            "delete from instituicao_valores where id_instituicao_valor between 950001 and 950008", "delete from situacao_cobranca where id_situacao_cobraca = 950001",
            "delete from empresa where id_emp = 950001", "delete from pessoa where id_pessoa = 950001", "delete from endereco where id_endereco = 950001",
            "delete from complemento where id_complemento = 950001"};
        // Clears rows left by a run stopped before its finally block.
        ServiceCnabTest.sql(limpa);
        ServiceCnabTest.sql(setup.toArray(new String[0]));
        try {
            for (int i = 1; i <= bancos.length; i++) {
                Object[] b = bancos[i - 1];
                Long id = 950000L + i;
                // Occurrence 06 on 15/04/26, document id, due date 10/04/26 with 500.00, and
                // credit 16/04/26 at 175. From 240, 13 digits each: discount 5.00, paid 496.50,
                // interest 1.50.
                List<Object> detalhe = new ArrayList<>(List.of(400, 0, b[1], 108, "06150426", 116, id.toString(), 146, "1004260000000050000", 175, "160426",
                    240, "0000000000500" + "0000000049650" + "0000000000150", 295, "160426", 394, "000002", b[2], String.format((String) b[3], id)));
                // Bank 033's pairs are added after the common ones, at 175 and 253, with its own
                // fee, IOF and net amount.
                detalhe.addAll(List.of(b).subList(6, b.length));
                Map ret = ServiceCnabTest.retornoCobranca(List.of(ServiceCnabTest.linha(400, 0, "02RETORNO01COBRANCA", 31, "00056789", 76, b[0], 394, "000001"),
                    ServiceCnabTest.linha(detalhe.toArray()), ServiceCnabTest.linha(400, 0, "9", 394, "000003")), id, b[0].equals("707") ? (short) 0 : (short) 1);
                List<RetornoRecebimentoCnab> lidos = (List<RetornoRecebimentoCnab>) ret.get("LIST_RETORNOS");
                assertEquals(1, lidos.size(), b[0].toString());
                RetornoRecebimentoCnab l = lidos.get(0);
                List<Double> tarifaIof = b.length > 6 ? List.of(2.5, 0.75) : List.of(0.0, 0.0);
                // 496.50 + 5.00 − 1.50 = 500.00. For bank 033: 494.00 + 2.50 fee + 5.00 − 1.50 =
                // 500.00, with the IOF 0.75 kept apart.
                assertEquals(List.of(id, 500.0, b.length > 6 ? 494.0 : 496.5, 5.0, 1.5, 1), List.of(l.getTitulo().getIdentificador(), l.getValorTitulo(), l.getValorBaixa(), l.getValorDesconto(),
                    l.getValorJuros(), l.getStatus()), b[0].toString());
                // Dates are compared as ddMMyy, the form they are written in the file.
                assertEquals(List.of(b[4], b[5]), List.of(String.format("%td%<tm%<ty", l.getDataOcorrencia()), String.format("%td%<tm%<ty", l.getDataCredito())), b[0].toString());
                BaixaTitulo baixa = ((GrupoDeBaixa) ret.get("GRUPO_BAIXA")).getGrupoDeBaixaFormas().get(0).getBaixaTitulo().get(0);
                assertEquals(tarifaIof, List.of(l.getValorTarifaCobranca(), l.getValorIof()), b[0].toString());
                assertEquals(List.of(id, 500.0, tarifaIof.get(0), tarifaIof.get(1)), List.of(baixa.getTitulo().getIdentificador(), baixa.getValor(),
                    baixa.getVrDespBancariaPaga(), baixa.getVrIofPago()), b[0].toString());
            }
        } finally {
            // Runs even when an assertion fails, so no row of these ids remains for the next run.
            ServiceCnabTest.sql(limpa);
        }
    }

    /** The remittance file ServiceCnab writes for ServiceCnabTest's title, sent to the given bank. */
    private static List<String> remessa(String... chaves) throws Exception {
        String banco = chaves[0];
        ConfiguracaoCnab conf = ServiceCnabTest.configuracao("400", CHAVES);
        // the second instruction 06: protest
        conf.getItensConfiguracaoCnab().get(4).setConteudo("06");
        // and the keys the call sets (KEY=value)
        for (int i = 1; i < chaves.length; i++) {
            String[] kv = chaves[i].split("=");
            // Optional.get() throws NoSuchElementException when no item has the key, so a call may
            // name only keys the configuration holds.
            conf.getItensConfiguracaoCnab().stream().filter(c -> c.getChave().equals(kv[0])).findFirst().get().setConteudo(kv[1]);
        }
        RemessaCnabCobranca remessa = ServiceCnabTest.remessaCobranca(conf);
        remessa.getInstituicaoValores().setNrBanco(banco);
        Titulo t = remessa.getItemRemessaCobranca().get(0).getItemBordero().getTitulo();
        t.setEmpresa(remessa.getEmpresa());
        t.getPessoa().getComplemento().setEmailPrincipal("cliente@bradesco.com");
        t.setVrJurosDia(1.2);
        // Half of 1,234.56, which gives the 0.60 a day of bank 341's detail.
        t.setValorSaldo(617.28);
        remessa.getItemRemessaCobranca().get(0).getBoleto().setTitulo(t);
        remessa.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca().setEmpresa(remessa.getEmpresa());
        CarteiraCobranca carteira = remessa.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca().getCarteiraCobranca();
        carteira.setVariacaoCarteira("019");
        carteira.setSituacaoCobranca(new SituacaoCobranca());
        carteira.getSituacaoCobranca().setCodigoSituacao("01");
        carteira.getContaValor().getAgenciaValor().setDvAgencia("7");
        // The agency's bank is the one whose code the test sets above.
        carteira.getContaValor().getAgenciaValor().setInstituicaoValor(remessa.getInstituicaoValores());
        remessa.getInstituicaoValores().setNrDigitosNossoNumero(10);
        // Daycoval takes only titles of an invoice (its record 4)
        NotaFiscalPropria nota = new NotaFiscalPropria();
        // These values reappear in bank 707's record 4: 4321, the key, 04032026 and 0000000246912.
        nota.setNumeroNota(4321);
        nota.setChaveNFE("31260312345678000199550010000043211000043210");
        nota.setDataEmissaoNota(java.sql.Date.valueOf("2026-03-04"));
        nota.setValoresNfPropria(new ValoresNfPropria());
        nota.getValoresNfPropria().setValorTotal(2469.12);
        t.setInfPagamentoNfPropria(new InfPagamentoNfPropria());
        t.getInfPagamentoNfPropria().setNotaFiscalPropria(nota);
        return ServiceCnabTest.remessaGerada(ServiceCnab.GERAR_REMESSA_COBRANCA, "arquivoRemessaCnab", remessa, "tipoNumero", (short) 0);
    }
}
