package selverio.service.impl.financeiro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selverio.service.impl.financeiro.ServiceCnabTest.sql;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstTipoPessoaComplementar;

import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.CnabFolhaAtivos;
import selverio.model.vo.ContaSalarioColaborador;
import selverio.model.vo.FinalidadeTed;
import selverio.model.vo.GrupoDeBaixa;
import selverio.model.vo.InstituicaoValores;
import selverio.model.vo.ItemBorderoPagamento;
import selverio.model.vo.ItemConfiguracaoCnab;
import selverio.model.vo.ItemRemessaFolhaCnab;
import selverio.model.vo.LayoutFolhaPagamento;
import selverio.model.vo.RemessaCnabPagamento;
import selverio.start.MentorStart;

/**
 * The payment (pagamento) CNAB remittances and returns of the banks other than Bradesco, through
 * ServiceCnab's jobs, on ServiceCnabTest's item of a slip of 1,500.00 (discounts 12.50) due on
 * 10/04/2026, paid 1,480.25 on 15/04/2026, document 973001.
 */
public class ServiceCnabPagamentoTest {

    /**
     * The 48-digit typeable line put on the title; segment O of bank 341 copies it unchanged into
     * positions 18 to 65.
     */
    private static final String LINHA = "836200000011500001234567890123456789012345678901";

    /** The title's person taken as a bank agency (Santander's ISPB branch of segment B). */
    private static boolean agenciaValor;

    /** The title's Receita Federal code (Caixa's segment W after segment O), or none. */
    private static String receitaFederal;

    /** The title's interest and fine (1.20 and 2.00) embedded, or none. */
    private static boolean jurosMulta;

    /** The remittance's movement code (an occurrence on the stored title 952001), or the usual one. */
    private static String tipoRemessa;

    /**
     * Every row uses id 952001 so CLEANUP can find it, and each row comes after the rows whose ids
     * it names.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (952001, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (952001, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (952001, 1, current_date, 0, 'FORNECEDOR 952001', 952001, 952001)",
        "insert into empresa (id_emp, id_pessoa) values (952001, 952001)",
        "insert into instituicao_valores (id_instituicao_valor, nr_banco, nome_banco) values (952001, '952', 'BANCO 952001')",
        "insert into agencia_valores (id_agencia_valor, nr_agencia, id_instituicao_valor) values (952001, '1234', 952001)",
        "insert into conta_valores (id_conta_valor, nr_conta, dv_conta, vlr_maximo_cheque, id_agencia_valor) values (952001, '56789', '0', 0, 952001)",
        "insert into situacao_cobranca (id_situacao_cobraca, data_atualizacao, data_cadastro, nome, tipo_cobranca, id_empresa) values (952001, current_timestamp, current_date, 'SIMPLES 952001', 0, 952001)",
        "insert into carteira_cobranca (id_carteira_cobranca, nome, data_atualizacao, id_conta_valor, id_situacao_cobranca, ativo) values (952001, 'CARTEIRA 952001', current_timestamp, 952001, 952001, 1)",
        "insert into conta_salario (id_conta_salario, agencia, dv_agencia, conta_corrente, dv_conta_corrente, operacao, ativo, preferencial,"
        + " data_cadastro, id_instituicao_valor, id_pessoa) values (952001, '1234', '5', '12345', '6', '001', 1, 1, current_date, 952001, 952001)",
        "insert into titulo (id_titulo, data_atualizacao, data_cadastro, data_emissao, pag_rec, provisao, valor, valor_saldo, antecipado, desconto_financeiro,"
        + " valor_juros_embutido, valor_multa_embutida, valor_desconto_embutido, id_empresa, id_pessoa, id_carteira_cobranca)"
        + " values (952001, current_timestamp, '2026-03-05', '2026-03-05', 0, 0, 300, 300, 0, 0, 0, 0, 0, 952001, 952001, 952001)",
        // a payroll remittance item of the employee paid by title 952001, for the payroll returns
        "insert into centro_custo (id_centro_custo, codigo, data_cadastro, marca, nome, id_empresa) values (952001, '952001', current_date, 1, 'CC 952001', 952001)",
        "insert into tipo_salario (id_tipo_salario, codigo, descricao) values (952001, 'z', 'MENSALISTA 952001')",
        "insert into tipo_colaborador (id_tipo_colaborador, descricao) values (952001, 'EMPREGADO')",
        "insert into colaborador (id_colaborador, alvara_judicial, data_atualizacao, sexo, valor_ticket, id_centro_custo, id_tipo_colaborador, id_tipo_salario,"
        + " id_empresa, id_pessoa) values (952001, 0, current_timestamp, 1, 0, 952001, 952001, 952001, 952001, 952001)",
        "insert into remessa_folha_cnab (id_remessa_folha_cnab, data_cadastro, data_debito, data_pgto_final, data_pgto_inicial, hora_geracao, num_reg_dia)"
        + " values (952001, current_date, current_date, current_date, current_date, current_timestamp, 1)",
        "insert into item_remessa_folha_cnab (id_item_remessa_folha_cnab, data_pgto, tipo_evento, valor_pgto, id_colaborador, id_remessa_folha_cnab, id_titulo)"
        + " values (952001, current_date, 0, 300, 952001, 952001, 952001)",
        "insert into cnab_folha_ativos (id_cnab_folha_ativos, nr_banco, nome_banco) values (952001, '001', 'BANCO 952001')",
        "insert into ocorr_ret_cnab_folha (id_ocorr_ret_cnab_folha, codigo, descricao, id_cnab_folha_ativos) values (952001, '00', 'CREDITO EFETUADO', 952001)"
    };

    /**
     * Children go before parents, the reverse of SETUP. item_remes_folha_ocorr_ret is not filled
     * by SETUP but is keyed on item 952001, so its rows go first.
     */
    private static final String[] CLEANUP = {
        "delete from item_remes_folha_ocorr_ret where id_item_remessa_folha_cnab = 952001",
        "delete from ocorr_ret_cnab_folha where id_ocorr_ret_cnab_folha = 952001",
        "delete from cnab_folha_ativos where id_cnab_folha_ativos = 952001",
        "delete from item_remessa_folha_cnab where id_item_remessa_folha_cnab = 952001",
        "delete from remessa_folha_cnab where id_remessa_folha_cnab = 952001",
        "delete from colaborador where id_colaborador = 952001",
        "delete from tipo_colaborador where id_tipo_colaborador = 952001",
        "delete from tipo_salario where id_tipo_salario = 952001",
        "delete from centro_custo where id_centro_custo = 952001",
        "delete from titulo where id_titulo = 952001",
        "delete from conta_salario where id_conta_salario = 952001",
        "delete from carteira_cobranca where id_carteira_cobranca = 952001",
        "delete from situacao_cobranca where id_situacao_cobraca = 952001",
        "delete from conta_valores where id_conta_valor = 952001",
        "delete from agencia_valores where id_agencia_valor = 952001",
        "delete from instituicao_valores where id_instituicao_valor = 952001",
        "delete from empresa where id_emp = 952001",
        "delete from pessoa where id_pessoa = 952001",
        "delete from endereco where id_endereco = 952001",
        "delete from complemento where id_complemento = 952001"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    /**
     * CLEANUP runs first so rows left by an interrupted run cannot collide with the inserts on id
     * 952001.
     */
    @BeforeEach
    void store() throws Exception {
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    /**
     * The item's remittance to the given bank in the given form of payment (31 slip, 41 TED to
     * Bradesco's branch 4321-9, account 654321-8, 11 utility bill), written through the job.
     */
    static List<String> remessa(String banco, String forma) throws Exception {
        RemessaCnabPagamento remessa = ServiceCnabTest.remessaPagamento((short) 0);
        // Bank 001 writes this id in its file header, positions 192 to 211.
        remessa.setIdentificador(952001L);
        remessa.getInstituicaoValores().setNrBanco(banco);
        ItemBorderoPagamento ib = remessa.getItemRemessaPagamento().get(0).getItemBordero();
        ib.getFormaLancamento().setCodigo(forma);
        ib.getFormaLancamento().setDescricao("TED");
        ib.getItemLiberacao().getTitulo().setEmpresa(remessa.getEmpresa());
        ib.getItemLiberacao().getTitulo().setLinhaDigitavel(LINHA);
        if (agenciaValor) {
            ib.getItemLiberacao().getTitulo().setTipoPessoa(EnumConstPessoa.AGENCIA_VALOR.getEnumId());
        }
        if (jurosMulta) {
            ib.getItemLiberacao().getTitulo().setValorJurosEmbutido(1.2);
            ib.getItemLiberacao().getTitulo().setValorMultaEmbutida(2.0);
        }
        if (receitaFederal != null) {
            ib.getItemLiberacao().getTitulo().setCodigoReceitaFederal(receitaFederal);
            remessa.getItemRemessaPagamento().get(0).setRemessaPagamento(remessa);
            remessa.getEmpresa().getPessoa().getComplemento().setTipoPessoa(EnumConstTipoPessoaComplementar.JURIDICA.getEnumId());
        }
        // Bank 756 writes this date in place of the due date in segments J and O.
        ib.getBorderoPagamento().setDataBordero(java.sql.Date.valueOf("2026-04-01"));
        // The payee's account. Segment A writes bank "237", the branch padded to "04321" and the
        // account padded to "000000654321"; the check digits 9 and 8 fall between these and are
        // not compared.
        InstituicaoValores destino = new InstituicaoValores();
        destino.setNrBanco("237");
        // Checked only when agenciaValor is set, as "S" plus this ISPB in positions 232 to 240 of
        // bank 033's segment B.
        destino.setCodigoIspb("60746948");
        ContaSalarioColaborador conta = new ContaSalarioColaborador();
        conta.setInstituicaoValor(destino);
        conta.setAgencia("4321");
        conta.setDvAgencia("9");
        conta.setContaCorrente("654321");
        conta.setDvContaCorrente("8");
        ib.setContaBancaria(conta);
        FinalidadeTed finalidade = new FinalidadeTed();
        finalidade.setCodigo("5");
        ib.setFinalidadeTed(finalidade);
        // The title takes the stored id 952001, the one named by the return item the 519 test
        // inserts.
        if (tipoRemessa != null) {
            remessa.getTipoRemessa().setCodigo(tipoRemessa);
            ib.getItemLiberacao().getTitulo().setIdentificador(952001L);
        }
        // Bank 422 is written in the 400 layout with movement code 01.
        if (banco.equals("422")) {
            ib.getItemLiberacao().getTitulo().getConfiguracaoCnab().setLayout("400");
            remessa.getTipoRemessa().setCodigo("01");
        }
        // Each triple is the key, size and content of a configuration item; all are flagged
        // numeric and added to the title's CNAB configuration.
        for (String[] c : new String[][] {{"COD_MOVIMENTO_REMESSA", "2", "01"}, {"AMBIENTE_CLIENTE", "1", "P"}, {"CODIGO_COMPROMISSO", "4", "1"},
            {"MENSAGEM_AVISO", "40", "1"}, {"PARAMETRO_TRANSMISSAO", "2", "1"}, {"CODIGO_HISTORICO_CREDITO", "4", "200"}, {"INFORMAR_DATA_PAGAMENTO", "1", "1"}}) {
            ItemConfiguracaoCnab item = new ItemConfiguracaoCnab();
            item.setChave(c[0]);
            item.setTamanho(Long.valueOf(c[1]));
            item.setConteudo(c[2]);
            item.setIsNumerico((short) 1);
            ib.getItemLiberacao().getTitulo().getConfiguracaoCnab().getItensConfiguracaoCnab().add(item);
        }
        return ServiceCnabTest.remessaGerada(ServiceCnab.GERAR_REMESSA_PAGAMENTO, "remessa", remessa);
    }

    /**
     * The FEBRABAN 240 frame: every record 240 wide and of the bank, the file header and trailer,
     * each lot's records numbered from 1 (Itaú numbers each item's group of records once) and
     * counted in its trailer with the lot's paid total, the lots and records counted in the file
     * trailer.
     */
    static void febraban240(String banco, List<String> l, String total) {
        for (String linha : l) {
            assertEquals(240, linha.length(), banco);
            assertEquals(banco, linha.substring(0, 3), banco);
        }
        // Positions 4 to 8 hold the lot and record type: "00000" is lot 0000 type 0, and "99999"
        // is lot 9999 type 9.
        assertEquals("00000", l.get(0).substring(3, 8), banco);
        assertEquals("99999", l.get(l.size() - 1).substring(3, 8), banco);
        int lotes = 0;
        int inicio = 0;
        // Walks the records between the file header and trailer; position 8 is the record type,
        // and 1 opens a lot.
        for (int i = 1; i < l.size() - 1; i++) {
            String r = l.get(i);
            if (r.charAt(7) == '1') {
                lotes++;
                inicio = i;
            }
            // The expected lot number is the count of lot headers seen so far, so any record
            // before the first lot header must carry "0000".
            assertEquals(String.format("%04d", lotes), r.substring(3, 7), banco + " lote " + i);
            if (r.charAt(7) == '1') {
                continue;
            } else if (r.charAt(7) == '3') {
                // The detail sequence in positions 9 to 13 counts from the lot header: a header at
                // index 1 makes the first detail 1. For bank 341 every detail must hold 1.
                assertEquals(banco.equals("341") ? 1 : i - inicio, Integer.parseInt(r.substring(8, 13)), banco + " sequencial " + i);
            } else {
                assertEquals('5', r.charAt(7), banco);
                // The lot trailer count includes the lot header and itself: lot header at index 1,
                // then J, J-52 and the trailer at index 4 give 4.
                assertEquals(i - inicio + 1, Integer.parseInt(r.substring(17, 23)), banco + " registros do lote");
                // 18 digits with two implied decimals: "000000000000148025" is 1,480.25.
                assertEquals(total, r.substring(23, 41), banco + " total do lote");
            }
        }
        assertEquals(lotes, l.stream().filter(r -> r.charAt(7) == '5').count(), banco + " trailers de lote");
        // The file trailer holds the lot count in positions 18 to 23 and the record count in 24 to
        // 29, counting both the file header and trailer.
        assertEquals(lotes, Integer.parseInt(l.get(l.size() - 1).substring(17, 23)), banco + " lotes");
        assertEquals(l.size(), Integer.parseInt(l.get(l.size() - 1).substring(23, 29)), banco + " registros");
    }

    /**
     * A slip (form 31) in one lot of service 20 form 31: segment J with the barcode, payee, due
     * date, amounts, payment date and document number; segment J-52 with payer and payee.
     * Sicoob writes the bordero's date as the due date, Santander the financial discount alone,
     * Itaú adds segment B.
     */
    @Test
    void remessaBoletoSegmentosJeJ52() throws Exception {
        for (String b : List.of("104", "341", "033", "756", "136")) {
            List<String> l = remessa(b, "31");
            febraban240(b, l, "000000000000148025");
            // Bank 341 adds segment B, one record more than the others' 6: file header, lot
            // header, J, J-52, lot trailer, file trailer.
            assertEquals(b.equals("341") ? 7 : 6, l.size(), b);
            // Positions 8 to 13 of the lot header: type 1, "C", service 20, form 31.
            assertEquals("1C2031", l.get(1).substring(7, 13), b);
            String j = l.get(2);
            // Segment letter at position 14, the 44-digit barcode at 18 to 61, and the payee name
            // at 62 to 91, trimmed.
            assertEquals("J23791234500001500001234567890123456789012345CLIENTE BRADESCO", j.charAt(13) + j.substring(17, 61) + j.substring(61, 91).trim(), b);
            // Amounts are 15 digits with two implied decimals: "000000000150000" is 1,500.00 and
            // "000000000001250" is the 12.50 of discounts, while bank 033 writes 10.00.
            assertEquals((b.equals("756") ? "01042026" : "10042026") + "000000000150000" + (b.equals("033") ? "000000000001000" : "000000000001250")
                + "000000000000000" + "15042026" + "000000000148025", j.substring(91, 167), b);
            assertEquals("973001", j.substring(182, 202).trim(), b);
            String j52 = l.get(3);
            // The segment letter with "52" at 18 to 19, then the payer as inscription type 2 with
            // the CNPJ padded to 15 digits, then the name.
            assertEquals("J52" + "2012345678000199EMPRESA PAGADORA", j52.charAt(13) + j52.substring(17, 19) + j52.substring(19, 35) + j52.substring(35, 75).trim(), b);
            assertEquals("2012345678000199CLIENTE BRADESCO", j52.substring(75, 91) + j52.substring(91, 131).trim(), b);
        }
        assertEquals('B', remessa("341", "31").get(4).charAt(13));
    }

    /**
     * A TED (form 41) in segment A, with the payee's bank, branch and account, name, payment
     * date and amount, then segment B with the payee's CNPJ. Santander's segment B of a payee
     * that is a bank agency (its ISPB flagged "S") stays 240 wide.
     */
    @Test
    void remessaTransferenciaSegmentosAeB() throws Exception {
        for (String b : List.of("104", "341", "033", "756", "136")) {
            List<String> l = remessa(b, "41");
            febraban240(b, l, "000000000000148025");
            String a = l.get(2);
            assertEquals("A23704321000000654321", a.charAt(13) + a.substring(20, 28) + a.substring(29, 41), b);
            assertEquals("CLIENTE BRADESCO", a.substring(43, 73).trim().toUpperCase(), b);
            // Only containment is checked, so any padding of the 20-wide document field passes.
            assertTrue(a.substring(73, 93).contains("973001"), b);
            assertEquals("15042026", a.substring(93, 101), b);
            assertEquals("000000000148025", a.substring(119, 134), b);
            // Inscription type 2, then the CNPJ in 14 digits.
            assertEquals("B212345678000199", l.get(3).charAt(13) + l.get(3).substring(17, 32), b);
        }
        // The flag is static and read by every remessa call, so it is reset in finally; otherwise
        // a failed assertion would leave it set for later tests.
        ServiceCnabPagamentoTest.agenciaValor = true;
        try {
            // The substring up to 240 throws if the record came out shorter.
            assertEquals("S60746948", remessa("033", "41").get(3).substring(231, 240));
        } finally {
            ServiceCnabPagamentoTest.agenciaValor = false;
        }
    }

    /**
     * A utility bill (form 11) in segment O: barcode, payee, due date (Sicoob's the bordero's),
     * payment date, amount and document number; Caixa's lot of it ends with its trailer.
     */
    @Test
    void remessaConcessionariaSegmentoO() throws Exception {
        // Bank 341 has its own segment O layout, checked below.
        for (String b : List.of("104", "033", "756")) {
            List<String> l = remessa(b, "11");
            febraban240(b, l, "000000000000148025");
            String o = l.get(2);
            assertEquals("O23791234500001500001234567890123456789012345CLIENTE BRADESCO", o.charAt(13) + o.substring(17, 61) + o.substring(61, 91).trim(), b);
            // Due date, payment date, paid amount, then the document number trimmed from its
            // 20-wide field.
            assertEquals((b.equals("756") ? "01042026" : "10042026") + "15042026" + "000000000148025" + "973001", o.substring(91, 122) + o.substring(122, 142).trim(), b);
        }
        // Itaú's segment O carries the 48-digit typeable line, then payee, due date, amount paid,
        // payment date and document number
        List<String> l = remessa("341", "11");
        febraban240("341", l, "000000000000148025");
        String o = l.get(2);
        assertEquals("O" + LINHA + "CLIENTE BRADESCO", o.charAt(13) + o.substring(17, 65) + o.substring(65, 95).trim());
        assertEquals("10042026REA", o.substring(95, 106));
        assertEquals("000000000148025" + "15042026", o.substring(121, 144));
        assertEquals("973001", o.substring(174, 194).trim());
        // Caixa's segment W of a title with a Receita Federal code leaves the lot's paid total
        ServiceCnabPagamentoTest.receitaFederal = "0561";
        try {
            l = remessa("104", "11");
            febraban240("104", l, "000000000000148025");
            // Segment W comes right after O; the febraban240 call above holds the lot total
            // unchanged.
            assertEquals('W', l.get(3).charAt(13));
        } finally {
            ServiceCnabPagamentoTest.receitaFederal = null;
        }
    }

    /**
     * Itaú's occurrence 519 of a transfer (segment A alone, with the slip number of the title's
     * earlier return) is a record of its lot: numbered and counted in the lot trailer.
     */
    @Test
    void remessaItauOcorrencia519() throws Exception {
        // CLEANUP does not list item_retorno_cnab, so this row is removed in the finally block
        // below.
        sql("insert into item_retorno_cnab (id_item_retorno_cnab, nosso_numero, id_titulo) values (952001, '12345678', 952001)");
        ServiceCnabPagamentoTest.tipoRemessa = "519";
        try {
            List<String> l = remessa("341", "41");
            assertEquals("A519", l.get(2).substring(13, 17));
            // This lot's total is all zeros.
            febraban240("341", l, "000000000000000000");
        } finally {
            ServiceCnabPagamentoTest.tipoRemessa = null;
            sql("delete from item_retorno_cnab where id_item_retorno_cnab = 952001");
        }
    }

    /**
     * Banco do Brasil writes the file header and, per title, segments Q (payee and address) and
     * R (discounts) of lot 1 with no lot header, then the lot and file trailers.
     */
    @Test
    void remessaBancoBrasil() throws Exception {
        List<String> l = remessa("001", "31");
        // File header, Q, R, lot trailer and file trailer. febraban240 is not used here because
        // there is no lot header.
        assertEquals(5, l.size());
        assertEquals("00100000         212345678000199CONV 973001         012341000000056789", l.get(0).substring(0, 70));
        assertEquals("1" + "05032026" + "090730" + "000012" + "080" + "01600", l.get(0).substring(142, 171));
        // The remittance id set in remessa.
        assertEquals("952001", l.get(0).substring(191, 211).trim());
        assertEquals("0010001300001Q 012012345678000199CLIENTE BRADESCO", l.get(1).substring(0, 49));
        assertEquals("RUA A 10", l.get(1).substring(73, 113).trim());
        assertEquals("35500000DIVINOPOLIS    MG", l.get(1).substring(128, 153));
        assertEquals("0010001300002R 01", l.get(2).substring(0, 17));
        // Lot 0001, type 5: the lot trailer.
        assertEquals("00100015", l.get(3).substring(0, 8));
        // The file trailer counts one lot.
        assertEquals("00199999         000001", l.get(4).substring(0, 23));
    }

    /**
     * Safra's 400-byte remittance: header with the company's account and branch and the bank, a
     * slip record with the document, due date, amount, barcode and payee, and the trailer with
     * the totals; every record numbered in file order.
     */
    @Test
    void remessaSafra400() throws Exception {
        List<String> l = remessa("422", "31");
        // File header, one slip record, trailer.
        assertEquals(3, l.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(400, l.get(i).length());
            // Sequence number in positions 395 to 400, from 1 in file order.
            assertEquals(String.format("%06d", i + 1), l.get(i).substring(394, 400));
        }
        assertEquals("01REMESSA11PAGTOS FORNECED00567890", l.get(0).substring(0, 34));
        assertEquals("422BANCO SAFRA S/A050326", l.get(0).substring(76, 100));
        String d = l.get(1);
        assertEquals("1021234567800019900567890", d.substring(0, 25));
        assertEquals("12345678000199" + "20 " + "0000973001" + "1", d.substring(62, 90));
        assertEquals("C01973001    100426" + "0000000148025" + "31 " + "237", d.substring(107, 145));
        assertEquals("0000000001250CLIENTE BRADESCO", d.substring(250, 293).trim());
        assertEquals("23791234500001500001234567890123456789012345", d.substring(303, 347));
        assertEquals("150426" + "0000000148025" + "Real", d.substring(360, 383));
        // Trailer totals: nominal 1,500.00 and paid 1,480.25.
        assertEquals("000000000150000", l.get(2).substring(124, 139));
        assertEquals("000000000148025", l.get(2).substring(364, 379));
    }

    /** Safra's trailer totals the interest and fine of its slip records (1.20 + 2.00). */
    @Test
    void remessaSafra400TotalJurosMulta() throws Exception {
        ServiceCnabPagamentoTest.jurosMulta = true;
        try {
            List<String> l = remessa("422", "31");
            // 1.20 + 2.00 = 3.20, in 13 digits in the record and 15 in the trailer.
            assertEquals("0000000000320", l.get(1).substring(347, 360));
            assertEquals("000000000000320", l.get(2).substring(345, 360));
        } finally {
            ServiceCnabPagamentoTest.jurosMulta = false;
        }
    }

    /**
     * The 240 payment returns of Banco do Brasil, Caixa, Itaú and Santander: the paid slip
     * (segment J) or transfer (segment A) of lot 1, occurrence 00, document 952001, writes off the
     * payable title by 295.50; its J-52 or B record and the headers and trailers are no payments.
     * Safra's 400 return writes off the same title by its detail record.
     */
    @Test
    void retornoPagamentoBaixaOTituloPago() throws Exception {
        // Bank code plus the segment of the paid record; "422" is read in the 400 layout.
        for (String caso : List.of("001J", "104J", "341J", "033J", "001A", "104A", "341A", "033A", "422")) {
            String b = caso.substring(0, 3);
            boolean a = caso.endsWith("A");
            // Document 952001 is placed from index 73 in segment A and from 182 in J. The payment
            // date and "000000000029550" (295.50) follow from 154 or 144, and occurrence "00" is
            // at 230.
            List<String> linhas = b.equals("422")
                ? List.of(ServiceCnabTest.linha(400, 0, "02RETORNO", 76, "422"),
                    ServiceCnabTest.linha(400, 0, "1", 80, "0000952001", 91, "16042026", 108, "C00", 218, "0000000029550", 394, "000002"),
                    ServiceCnabTest.linha(400, 0, "9", 394, "000003"))
                : List.of(ServiceCnabTest.linha(240, 0, b + "00000", 142, "2"),
                    ServiceCnabTest.linha(240, 0, b + "00011C2031040"),
                    a ? ServiceCnabTest.linha(240, 0, b + "0001300001A000", 73, "952001", 154, "16042026000000000029550", 230, "00")
                        : ServiceCnabTest.linha(240, 0, b + "0001300001J000", 144, "16042026000000000029550", 182, "952001", 230, "00"),
                    ServiceCnabTest.linha(240, 0, b + "0001300002" + (a ? "B" : "J 0152"), 182, "CLIENTE BRADESCO"),
                    ServiceCnabTest.linha(240, 0, b + "00015", 17, "000004"),
                    ServiceCnabTest.linha(240, 0, b + "99999"));
            InstituicaoValores banco = new InstituicaoValores();
            banco.setNrBanco(b);
            // No tolerance is given on the value.
            Map ret = ServiceCnabTest.retornoLido(ServiceCnab.GERAR_RETORNO_PAGAMENTO, linhas, "instValor", banco, "valorTolerancia", 0.0);
            BaixaTitulo baixa = ((GrupoDeBaixa) ret.get("GRUPO_BAIXA")).getGrupoDeBaixaFormas().get(0).getBaixaTitulo().get(0);
            assertEquals(952001L, baixa.getTitulo().getIdentificador(), caso);
            assertEquals(295.5, baixa.getValor(), 0.001, caso);
            // The J-52 or B record, headers and trailers must not end up in NAO_MENTOR.
            assertTrue(((List) ret.get("NAO_MENTOR")).isEmpty(), caso + " " + ret.get("NAO_MENTOR"));
        }
    }

    /**
     * Safra's 400 payment return skips a blank line at its end; a Safra remittance chosen as the
     * return is refused by its header (code 1 at position 2).
     */
    @Test
    void retornoSafra400LinhaEmBrancoERemessa() throws Exception {
        InstituicaoValores banco = new InstituicaoValores();
        banco.setNrBanco("422");
        // The trailing empty line must be skipped, not read as a record.
        Map ret = ServiceCnabTest.retornoLido(ServiceCnab.GERAR_RETORNO_PAGAMENTO, List.of(ServiceCnabTest.linha(400, 0, "02RETORNO", 76, "422"),
            ServiceCnabTest.linha(400, 0, "1", 80, "0000952001", 91, "16042026", 108, "C00", 218, "0000000029550", 394, "000002"),
            ServiceCnabTest.linha(400, 0, "9", 394, "000003"), ""), "instValor", banco, "valorTolerancia", 0.0);
        assertEquals(295.5, ((GrupoDeBaixa) ret.get("GRUPO_BAIXA")).getGrupoDeBaixaFormas().get(0).getBaixaTitulo().get(0).getValor(), 0.001);
        List<String> remessa = remessa("422", "31");
        // The refusal may arrive wrapped, so the cause chain is walked until a message holds the
        // text.
        Throwable t = assertThrows(Throwable.class, () -> ServiceCnabTest.retornoLido(ServiceCnab.GERAR_RETORNO_PAGAMENTO, remessa, "instValor", banco, "valorTolerancia", 0.0));
        while (t.getCause() != null && !String.valueOf(t.getMessage()).contains("e sim uma Remessa")) {
            t = t.getCause();
        }
        assertTrue(String.valueOf(t.getMessage()).contains("e sim uma Remessa"), String.valueOf(t));
    }

    /**
     * The older payroll remittances (package cnab) of Banco do Brasil, Santander and Sicoob (its
     * 200 layout written as 240) through criarArquivoRemessaFolha: one lot of the employee's credit
     * in segment A (name, item number, debit date, amount) and B (CPF), every record 240 wide.
     */
    @Test
    void criarArquivoRemessaFolhaBancoBrasilSantanderSicoob() throws Exception {
        String hoje = new java.text.SimpleDateFormat("ddMMyyyy").format(new java.util.Date());
        for (String b : List.of("001", "033", "756")) {
            selverio.model.vo.RemessaFolhaCnab remessa = ServiceCnabTest.remessa();
            remessa.getLayoutFolhaPagamento().getCnabFolhaAtivos().setNrBanco(b);
            // Bank 756's 200 layout is still expected as 240-wide records.
            remessa.getLayoutFolhaPagamento().setPosicoes(b.equals("756") ? "200" : "240");
            remessa.getItemRemessaFolhaCnab().get(0).getColaborador().setIdentificador(952001L);
            remessa.getItemRemessaFolhaCnab().get(0).getColaborador().getPessoa().setIdentificador(952001L);
            List<String> l = ServiceCnabTest.remessaGerada(ServiceCnab.CRIAR_ARQUIVO_REMESSA_FOLHA, "arquivoRemessaFolha", remessa);
            // 18-digit lot total of 1,500.50.
            febraban240(b, l, "000000000000150050");
            assertEquals(6, l.size(), b);
            assertEquals("1C3001", l.get(1).substring(7, 13), b);
            String a = l.get(2);
            assertEquals("ACOLABORADOR CNAB", a.charAt(13) + a.substring(43, 73).trim(), b);
            // The item number with its leading zeros stripped.
            assertEquals("77", a.substring(73, 93).replaceFirst("^0+", "").trim(), b);
            assertEquals(hoje, a.substring(93, 101), b);
            assertEquals("000000000150050", a.substring(119, 134), b);
            // Inscription type 1, then the CPF padded to 14 digits.
            assertEquals("B100012345678909", l.get(3).charAt(13) + l.get(3).substring(17, 32), b);
        }
    }

    /**
     * The older payroll returns of Banco do Brasil and Santander (getRetornoFolhaCnab): the
     * credit of segment A with occurrence 00 names item 952001 (positions 74 to 93), which is
     * accepted and its title written off by its whole value.
     */
    @Test
    void getRetornoFolhaCnabBancoBrasilSantander() throws Exception {
        for (String b : List.of("001", "033")) {
            CnabFolhaAtivos banco = new CnabFolhaAtivos();
            banco.setIdentificador(952001L);
            banco.setNrBanco(b);
            LayoutFolhaPagamento layout = new LayoutFolhaPagamento();
            layout.setPosicoes("240");
            layout.setCnabFolhaAtivos(banco);
            // Item 952001 padded to 20 digits from index 73, with occurrence "00" at index 230.
            Map ret = ServiceCnabTest.retornoLido(ServiceCnab.GET_RETORNO_FOLHA_CNAB, List.of(
                ServiceCnabTest.linha(240, 0, b + "00000", 142, "2"),
                ServiceCnabTest.linha(240, 0, b + "00011", 230, "00"),
                ServiceCnabTest.linha(240, 0, b + "0001300001A", 73, "00000000000000952001", 230, "00"),
                ServiceCnabTest.linha(240, 0, b + "00015", 230, "00"),
                ServiceCnabTest.linha(240, 0, b + "99999")), "cnabFolhaAtivos", banco, "layoutFolhaCnab", layout, "tipoTitulosFolha", (short) 2);
            assertEquals(952001L, ((List<ItemRemessaFolhaCnab>) ret.get("MOVIMENTOS_ACEITOS")).get(0).getIdentificador(), b);
            BaixaTitulo baixa = ((List<BaixaTitulo>) ret.get("BAIXAS")).get(0);
            assertEquals(952001L, baixa.getTitulo().getIdentificador(), b);
            // The title's full value of 300 from SETUP.
            assertEquals(300.0, baixa.getValor(), 0.001, b);
        }
    }
}
