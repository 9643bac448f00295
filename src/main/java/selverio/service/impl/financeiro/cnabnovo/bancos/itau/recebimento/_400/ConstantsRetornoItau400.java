/*
 * Turns the codes found in an Itaú CNAB 400 return file into Portuguese description texts. Each of
 * the four static methods builds a local HashMap from code to text and answers with a single get,
 * so any code not in the table gives null. Two methods first choose a table by the movement code,
 * because the same motive code means different things under different movements. A third adds
 * caller-supplied date and amount strings into some texts. The methods keep no state between calls
 * and need no call order, since each call rebuilds its table from scratch.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.itau.recebimento._400;

import java.util.HashMap;

/**
 * Has only static methods and no fields, so it holds no state, and callers reach every lookup
 * through the class name without making an instance.
 */
public class ConstantsRetornoItau400 {

    /**
     * Informa a descrição da ocorrência do movimento de retorno, segundo o Layout 400 Itau
     */
    public static String getInfoMovRetornoByCodigo(String codigo) {
        // A new map is created and filled with all 63 entries on every call, then dropped after
        // the lookup. Nothing is cached, so the cost of each call includes building the whole
        // table.
        HashMap<String, String> infos = new HashMap<String, String>();

        // Keys are exactly two zero-padded characters, so a caller must pass "02", not "2". The
        // lookup is exact, so a padded or unpadded variant misses and returns null. Codes absent
        // from this table also return null: 00, 01, 22, 31, 49, 50, 58, 65 to 68, 70, 74, 75 and
        // everything above 76.
        infos.put("02", "ENTRADA CONFIRMADA COM POSSIBILIDADE DE MENSAGEM");
        infos.put("03", "ENTRADA REJEITADA");
        infos.put("04", "ALTERACAO DE DADOS - NOVA ENTRADA OU ALTERACAO/EXCLUSAO DE DADOS ACATADA");
        infos.put("05", "ALTERACAO DE DADOS - BAIXA");
        infos.put("06", "LIQUIDACAO NORMAL");
        infos.put("07", "LIQUIDACAO PARCIAL - COBRANCA INTELIGENTE (B2B)");
        infos.put("08", "LIQUIDACAO EM CARTORIO");
        infos.put("09", "BAIXA SIMPLES");
        infos.put("10", "BAIXA POR TER SIDO LIQUIDADO");
        infos.put("11", "EM SER (SO NO RETORNO MENSAL)");
        infos.put("12", "ABATIMENTO CONCEDIDO");
        infos.put("13", "ABATIMENTO CANCELADO");
        infos.put("14", "VENCIMENTO ALTERADO");
        // Movements 15, 16, 17 and 18, together with 02, 03 and 69, are the ones for which
        // getInfoMotivoOcorrenciaByCodigo holds two-digit motive tables. Under any other movement
        // that method returns null.
        infos.put("15", "BAIXAS REJEITADAS");
        infos.put("16", "INSTRUCOES REJEITADAS");
        infos.put("17", "ALTERACAO/EXCLUSAO DE DADOS REJEITADOS");
        infos.put("18", "COBRANCA CONTRATUAL - INSTRUCOES/ALTERACOES REJEITADAS/PENDENTES");
        infos.put("19", "CONFIRMA RECEBIMENTO DE INSTRUCAO DE PROTESTO");
        infos.put("20", "CONFIRMA RECEBIMENTO DE INSTRUCAO DE SUSTACAO DE PROTESTO / TARIFA");
        infos.put("21", "CONFIRMA RECEBIMENTO DE INSTRUCAO DE NAO PROTESTAR");
        infos.put("23", "TITULO ENVIADO A CARTORIO/TARIFA");
        // Movements 24 and 25, and 57 further down, carry four-digit motive codes. These are
        // resolved by getInfoMovRetornoByCodigoComValores, not by getInfoMotivoOcorrenciaByCodigo.
        infos.put("24", "INSTRUCAO DE PROTESTO REJEITADA / SUSTADA / PENDENTE");
        infos.put("25", "ALEGACOES DO SACADO");
        infos.put("26", "TARIFA DE AVISO DE COBRANCA");
        infos.put("27", "TARIFCA DE EXTRATO POSICAO (B40X)");
        infos.put("28", "TARIFA DE RELACAO DAS LIQUIDACOES");
        infos.put("29", "TARIFA DE MANUTENCAO DE TITULOS VENCIDOS");
        infos.put("30", "DEBITO MENSAL DE TARIFAS (PARA ENTRADAS E BAIXAS)");
        infos.put("32", "BAIXA POR TER SIDO PROTESTADO");
        infos.put("33", "CUSTAS DE PROTESTO");
        infos.put("34", "CUSTAS DE SUSTACAO");
        infos.put("35", "CUSTAS DE CARTORIO DISTRIBUIDOR");
        infos.put("36", "CUSTAS DE EDITAL");
        infos.put("37", "TARIFA DE EMISSAO DE BOLETO/TARIFA DE ENVIO DE DUPLICATA");
        infos.put("38", "TARIFA DE INSTRUCAO");
        infos.put("39", "TARIFA DE OCORRENCIAS");
        infos.put("40", "TARIFA MENSAL DE EMISSAO DE BOLETO/TARIFA MENSAL DE ENVIO DE DUPLICATA");
        infos.put("41", "DEBITO MENSAL DE TARIFAS - EXTRATO DE POSICAO (B4EP/B4OX)");
        infos.put("42", "DEBITO MENSAL DE TARIFAS - OUTRAS INSTRUCOES");
        infos.put("43", "DEBITO MENSAL DE TARIFAS - MANUTENCAO DE TITULOS VENCIDOS");
        infos.put("44", "DEBITO MENSAL DE TARIFAS - OUTRAS OCORRENCIAS");
        infos.put("45", "DEBITO MENSAL DE TARIFAS - PROTESTO");
        infos.put("46", "DEBITO MENSAL DE TARIFAS - SUSTACAO DE PROTESTO");
        infos.put("47", "BAIXA COM TRANSFERENCIA PARA DESCONTO");
        infos.put("48", "CUSTAS DE SUSTACAO JUDICIAL");
        infos.put("51", "TARIFA MENSAL REF A ENTRADAS BANCOS CORRESPONDENTES NA CARTEIRA");
        infos.put("52", "TARIFA MENSAL BAIXAS NA CARTEIRA");
        infos.put("53", "TARIFA MENSAL BAIXAS EM BANCOS CORRESPONDENTES NA CARTEIRA");
        infos.put("54", "TARIFA MENSAL DE LIQUIDACOES NA CARTEIRA");
        infos.put("55", "TARIFA MENSAL DE LIQUIDACOES EM BANCOS CORRESPONDENTES NA CARTEIRA");
        infos.put("56", "CUSTAS DE IRREGULARIDADE");
        infos.put("57", "INSTRUCAO CANCELADA");
        infos.put("59", "BAIXA POR CREDITO EM C/C ATRAVES DO SISPAG");
        infos.put("60", "ENTRADA REJEITADA CARNE");
        infos.put("61", "TARIFA EMISSAO AVISO DE MOVIMENTACAO DE TITULOS (2154)");
        infos.put("62", "DEBITO MENSAL DE TARIFA - AVISO DE MOVIMENTACAO DE TITULOS (2154)");
        infos.put("63", "TITULO SUSTADO JUDICIALMENTE");
        infos.put("64", "ENTRADA CONFIRMADA COM RATEIO DE CREDITO");
        // Movement 69 is the only movement outside the 02 to 18 range with a motive table in
        // getInfoMotivoOcorrenciaByCodigo. Its motives are cheque return reasons.
        infos.put("69", "CHEQUE DEVOLVIDO");
        infos.put("71", "ENTRADA REGISTRADA, AGUARDANDO AVALIACAO");
        infos.put("72", "BAIXA POR CREDITO EM C/C ATRAVES DO SISPAG SEM TITULO CORRESPONDENTE");
        infos.put("73", "CONFIRMACAO DE ENTRADA NA COBRANCA SIMPLES - ENTRADA NAO ACEITA NA COBRANCA CONTRATUAL");
        infos.put("76", "CHEQUE COMPENSADO");


        // HashMap.get returns null both for an unknown code and for a null argument, so this
        // method never throws on bad input. Callers must check for null before using the text.
        // Concatenated into a message unchecked, a null would show up as the word "null".
        return infos.get(codigo);
    }

    /**
     * Maps a two-character code to a text naming the channel through which a title was paid, for
     * example a cash machine, internet banking, another bank or a notary. The text also says
     * whether the amount is already available or still has to clear.
     */
    public static String getInfoMovRetornoByCodigoLiquidacao(String codMotivoOcorrentia) {

        // As in the movement lookup, all 23 entries are rebuilt on each call and the map is
        // dropped after the single get.
        HashMap<String, String> infos = new HashMap<String, String>();

        // Keys mix letters and digits and are matched exactly, including case, so "aa" misses
        // "AA". Every text here ends with "-- OPERAÇÃO DISPONÍVEL" or "-- OPERAÇÃO A COMPENSAR",
        // and several carry a trailing blank after that. A caller that tests the ending has to
        // allow for that blank.
        infos.put("AA", "CAIXA ELETRÔNICO BANCO ITAÚ -- OPERAÇÃO DISPONÍVEL");
        infos.put("AC", "PAGAMENTO EM CARTÓRIO AUTOMATIZADO -- OPERAÇÃO A COMPENSAR ");
        infos.put("AO", "ACERTO ONLINE -- OPERAÇÃO DISPONÍVEL ");
        infos.put("BC", "BANCOS CORRESPONDENTES -- OPERAÇÃO DISPONÍVEL ");
        infos.put("BF", "ITAÚ BANKFONE -- OPERAÇÃO DISPONÍVEL ");
        infos.put("BL", "ITAÚ BANKLINE -- OPERAÇÃO DISPONÍVEL ");
        // Each of the B0 to B7 entries describes receipt through another bank and is marked "A
        // COMPENSAR". A caller grouping by availability would find none of them available.
        infos.put("B0", "OUTROS BANCOS ? RECEBIMENTO OFF-LINE -- OPERAÇÃO A COMPENSAR ");
        infos.put("B1", "OUTROS BANCOS ? PELO CÓDIGO DE BARRAS -- OPERAÇÃO A COMPENSAR ");
        infos.put("B2", "OUTROS BANCOS ? PELA LINHA DIGITÁVEL -- OPERAÇÃO A COMPENSAR ");
        infos.put("B3", "OUTROS BANCOS ? PELO AUTO ATENDIMENTO -- OPERAÇÃO A COMPENSAR ");
        infos.put("B4", "OUTROS BANCOS ? RECEBIMENTO EM CASA LOTÉRICA -- OPERAÇÃO A COMPENSAR ");
        infos.put("B5", "OUTROS BANCOS ? CORRESPONDENTE -- OPERAÇÃO A COMPENSAR");
        infos.put("B6", "OUTROS BANCOS ? TELEFONE -- OPERAÇÃO A COMPENSAR ");
        infos.put("B7", "OUTROS BANCOS ? ARQUIVO ELETRÔNICO (Pagamento Efetuado por meio de troca de arquivos) -- OPERAÇÃO A COMPENSAR ");
        infos.put("CC", "AGÊNCIA ITAÚ ? COM CHEQUE DE OUTRO BANCO ou (CHEQUE ITAÚ) -- OPERAÇÃO A COMPENSAR ");
        infos.put("CI", "CORRESPONDENTE ITAÚ DISPONÍVEL CK SISPAG ? SISTEMA DE CONTAS A PAGAR ITAÚ -- OPERAÇÃO DISPONÍVEL ");
        infos.put("CP", "AGÊNCIA ITAÚ ? POR DÉBITO EM CONTA CORRENTE, CHEQUE ITAÚ OU DINHEIRO -- OPERAÇÃO DISPONÍVEL ");
        infos.put("DG", "AGÊNCIA ITAÚ ? CAPTURADO EM OFF-LINE -- OPERAÇÃO DISPONÍVEL ");
        // LC is listed between DG and EA. A HashMap ignores insertion order, so placement within
        // this list has no effect on lookups.
        infos.put("LC", "PAGAMENTO EM CARTÓRIO DE PROTESTO COM CHEQUE -- OPERAÇÃO A COMPENSAR ");
        infos.put("EA", "TERMINAL DE CAIXA -- OPERAÇÃO DISPONÍVEL");
        infos.put("Q0", "AGENDAMENTO ? PAGAMENTO AGENDADO VIA BANKLINE OU OUTRO CANAL ELETRÔNICO E LIQUIDADO NA DATA INDICADA -- OPERAÇÃO DISPONÍVEL ");
        infos.put("RA", "DIGITAÇÃO ? REALIMENTAÇÃO AUTOMÁTICA -- OPERAÇÃO DISPONÍVEL");
        infos.put("ST", "PAGAMENTO VIA SELTEC(Sistema Eletrônico de Liquidação de Títulos em Cartório) -- OPERAÇÃO DISPONÍVEL");

        // As with the movement lookup, an unknown or null code returns null rather than throwing.
        return infos.get(codMotivoOcorrentia);
    }

    /**
     * Resolves four-digit motive codes whose table depends on codMovRetorno, filling placeholders
     * in some texts with data and valor. Those strings are joined into the texts while the map is
     * built, before the lookup, for every call that reaches movement 25. They are used exactly as
     * given, with no parsing or formatting. A null data or valor appears as the word "null" inside
     * those texts. Only movements 25, 24 and 57 have tables here.
     */
    public static String getInfoMovRetornoByCodigoComValores(String codMovRetorno, String codMotivoOcorrentia, String data, String valor) {
        // The map lives only for this call, so the data and valor joined into it cannot leak into
        // later calls with other values.
        HashMap<String, String> infos = new HashMap<String, String>();

        // A switch on a String throws NullPointerException when codMovRetorno is null, unlike the
        // plain lookups above, which simply return null. Any non-null movement that matches no
        // case reaches default and leaves the map empty.
        switch (codMovRetorno) {
            // The movement 25 block, the sacado's allegations, has no break, so control falls
            // through into the 24 block and the map ends up holding both groups. The keys of the
            // two groups do not overlap, so no entry overwrites another. A 25 lookup of a 24 code
            // such as "3129" therefore also returns its text, while a 24 lookup of "1313" returns
            // null.
            case "25":
                // Worked example: codMovRetorno "25", code "1313" and data "X" give "SOLICITA A
                // PRORROGAÇÃO DO VENCIMENTO PARA: X". The value is appended after the colon and
                // blank exactly as passed.
                infos.put("1313", "SOLICITA A PRORROGAÇÃO DO VENCIMENTO PARA: " + data);
                infos.put("1321", "SOLICITA A DISPENSA DOS JUROS DE MORA");
                infos.put("1339", "NÃO RECEBEU A MERCADORIA");
                infos.put("1347", "A MERCADORIA CHEGOU ATRASADA");
                infos.put("1354", "A MERCADORIA CHEGOU AVARIADA ");
                infos.put("1362", "A MERCADORIA CHEGOU INCOMPLETA");
                infos.put("1370", "A MERCADORIA NÃO CONFERE COM O PEDIDO ");
                infos.put("1388", "A MERCADORIA ESTÁ À DISPOSIÇÃO");
                infos.put("1396", "DEVOLVEU A MERCADORIA ");
                infos.put("1404", "NÃO RECEBEU A FATURA");
                infos.put("1412", "A FATURA ESTÁ EM DESACORDO COM A NOTA FISCAL ");
                infos.put("1420", "O PEDIDO DE COMPRA FOI CANCELADO");
                infos.put("1438", "A DUPLICATA FOI CANCELADA ");
                infos.put("1446", "QUE NADA DEVE OU COMPROU");
                infos.put("1453", "QUE MANTÉM ENTENDIMENTOS COM O SACADOR ");
                // Codes 1313, 1461, 1479, 1487 and 1495 append data. Code 1503 appends valor
                // instead, and every other code in this group is fixed text that ignores both
                // parameters.
                infos.put("1461", "QUE PAGARÁ O TÍTULO EM: " + data);
                infos.put("1479", "QUE PAGOU O TÍTULO DIRETAMENTE AO CEDENTE EM: " + data);
                infos.put("1487", "QUE PAGARÁ O TÍTULO DIRETAMENTE AO CEDENTE EM: " + data);
                infos.put("1495", "QUE O VENCIMENTO CORRETO É: " + data);
                // With valor "150,00", code "1503" returns "QUE TEM DESCONTO OU ABATIMENTO DE:
                // 150,00". The amount is not parsed, rounded or reformatted, so whatever format
                // the caller passes is what appears.
                infos.put("1503", "QUE TEM DESCONTO OU ABATIMENTO DE: " + valor);
                infos.put("1719", "SACADO NÃO FOI LOCALIZADO; CONFIRMAR ENDEREÇO ");
                infos.put("1727", "SACADO ESTÁ EM REGIME DE CONCORDATA");
                infos.put("1735", "SACADO ESTÁ EM REGIME DE FALÊNCIA ");
                infos.put("1750", "SACADO SE RECUSA A PAGAR JUROS BANCÁRIOS");
                infos.put("1768", "SACADO SE RECUSA A PAGAR COMISSÃO DE PERMANÊNCIA ");
                infos.put("1776", "NÃO FOI POSSÍVEL A ENTREGA DO BOLETO AO SACADO");
                infos.put("1784", "BOLETO NÃO ENTREGUE, MUDOU-SE / DESCONHECIDO ");
                infos.put("1792", "BOLETO NÃO ENTREGUE, CEP ERRADO / INCOMPLETO");
                infos.put("1800", "BOLETO NÃO ENTREGUE, NÚMERO NÃO EXISTE/ENDEREÇO INCOMPLETO ");
                infos.put("1818", "BOLETO NÃO RETIRADO PELO SACADO. REENVIADO PELO CORREIO PARA CARTEIRAS COM EMISSÃO PELO BANCO");
                infos.put("1826", "ENDEREÇO DE E-MAIL INVÁLIDO/COBRANÇA MENSAGEM. BOLETO ENVIADO PELO CORREIO ");
                infos.put("1834", "BOLETO DDA, DIVIDA RECONHECIDA PELO SACADO");
                infos.put("1842", "BOLETO DDA, DIVIDA NÃO RECONHECIDA PELO SACADO");
            // Movement 24 covers protest instructions that were rejected, stopped or left pending.
            // None of its texts use data or valor, so for a plain 24 lookup those two arguments
            // have no effect on the result.
            case "24":
                // This block runs both when codMovRetorno is "24" and by fall-through from "25".
                // Its entries are therefore present in the map in both cases.
                infos.put("1610", "DOCUMENTAÇÃO SOLICITADA AO CEDENTE ");
                infos.put("3103", "INSUFICIENCIA DE DADOS NO MODELO 4006");
                infos.put("3111", "SUSTAÇÃO SOLICITADA AG. CEDENTE ");
                infos.put("3129", "TITULO NAO ENVIADO A CARTORIO");
                infos.put("3137", "AGUARDAR UM DIA UTIL APOS O VENCTO PARA PROTESTAR");
                infos.put("3145", "DM/DMI SEM COMPROVANTE AUTENTICADO OU DECLARACAO");
                infos.put("3152", "FALTA CONTRATO DE SERV(AG.CED:ENVIAR) ");
                infos.put("3160", "NOME DO SACADO INCOMPLETO/INCORRETO");
                infos.put("3178", "NOME DO CEDENTE INCOMPLETO/INCORRETO ");
                infos.put("3186", "NOME DO SACADOR INCOMPLETO/INCORRETO");
                infos.put("3194", "TIT ACEITO: IDENTIF ASSINANTE DO CHEQ");
                infos.put("3202", "TIT ACEITO: RASURADO OU RASGADO");
                infos.put("3210", "TIT ACEITO: FALTA TIT.(AG.CED:ENVIAR) ");
                infos.put("3228", "ATOS DA CORREGEDORIA ESTADUAL");
                infos.put("3236", "NAO FOI POSSIVEL EFETUAR O PROTESTO ");
                infos.put("3244", "PROTESTO SUSTADO / CEDENTE NÃO ENTREGOU A DOCUMENTAÇÃO");
                infos.put("3251", "DOCUMENTACAO IRREGULAR ");
                infos.put("3269", "DATA DE EMISSÃO DO TÍTULO INVÁLIDA / IRREGULAR");
                infos.put("3277", "ESPECIE INVALIDA PARA PROTESTO ");
                infos.put("3285", "PRAÇA NÃO ATENDIDA PELA REDE BANCÁRIA");
                infos.put("3293", "CENTRALIZADORA DE PROTESTO NAO RECEBEU A DOCUMENTACAO ");
                infos.put("3301", "CNPJ/CPF DO SACADO INVÁLIDO / INCORRETO");
                infos.put("3319", "SACADOR/AVALISTA E PESSOA FÍSICA ");
                infos.put("3327", "CEP DO SACADO INCORRETO");
                infos.put("3335", "DEPOSITÁRIA INCOMPATÍVEL COM CEP DO SACADO ");
                infos.put("3343", "CNPJ/CPF SACADOR INVALIDO / INCORRETO");
                infos.put("3350", "ENDEREÇO DO SACADO INSUFICIENTE");
                infos.put("3368", "PRAÇA PAGTO INCOMPATÍVEL COM ENDEREÇO");
                infos.put("3376", "FALTA NÚMERO/ESPÉCIE DO TÍTULO ");
                infos.put("3384", "TÍTULO ACEITO S/ ASSINATURA DO SACADOR");
                infos.put("3392", "TÍTULO ACEITO S/ ENDOSSO CEDENTE OU IRREGULAR ");
                infos.put("3400", "TÍTULO SEM LOCAL OU DATA DE EMISSÃO");
                infos.put("3418", "TÍTULO ACEITO COM VALOR EXTENSO DIFERENTE DO NUMÉRICO ");
                infos.put("3426", "TÍTULO ACEITO DEFINIR ESPÉCIE DA DUPLICATA");
                infos.put("3434", "DATA EMISSÃO POSTERIOR AO VENCIMENTO ");
                infos.put("3442", "TÍTULO ACEITO DOCUMENTO NÃO PROTESTÁVEL");
                infos.put("3459", "TÍTULO ACEITO EXTENSO VENCIMENTO IRREGULAR ");
                infos.put("3467", "TÍTULO ACEITO FALTA NOME FAVORECIDO");
                infos.put("3475", "TÍTULO ACEITO FALTA PRAÇA DE PAGAMENTO ");
                infos.put("3483", "TÍTULO ACEITO FALTA CPF ASSINANTE CHEQUE");
                infos.put("3491", "FALTA NÚMERO DO TÍTULO (SEU NÚMERO) ");
                infos.put("3509", "CARTÓRIO DA PRAÇA COM ATIVIDADE SUSPENSA");
                infos.put("3517", "DATA APRESENTACAO MENOR QUE A DATA VENCIMENTO ");
                infos.put("3525", "FALTA COMPROVANTE DA PRESTACAO DE SERVICO");
                infos.put("3533", "CNPJ/CPF SACADO INCOMPATIVEL C/ TIPO DE DOCUMENTO ");
                infos.put("3541", "CNPJ/CPF SACADOR INCOMPATIVEL C/ ESPECIE");
                infos.put("3558", "TIT ACEITO: S/ ASSINATURA DO SACADO ");
                infos.put("3566", "FALTA DATA DE EMISSAO DO TITULO");
                infos.put("3574", "SALDO MAIOR QUE O VALOR DO TITULO ");
                infos.put("3582", "TIPO DE ENDOSSO INVALIDO");
                infos.put("3590", "DEVOLVIDO POR ORDEM JUDICIAL ");
                infos.put("3608", "DADOS DO TITULO NAO CONFEREM COM DISQUETE");
                infos.put("3616", "SACADO E SACADOR AVALISTA SÃO A MESMA PESSOA ");
                infos.put("3624", "COMPROVANTE ILEGIVEL PARA CONFERENCIA E MICROFILMAGEM");
                infos.put("3632", "CONFIRMAR SE SAO DOIS EMITENTES ");
                infos.put("3640", "ENDERECO DO SACADO IGUAL AO DO SACADOR OU DO PORTADOR");
                infos.put("3657", "ENDERECO DO CEDENTE INCOMPLETO OU NAO INFORMADO ");
                infos.put("3665", "ENDERECO DO EMITENTE NO CHEQUE IGUAL AO DO BANCO SACADO");
                infos.put("3673", "FALTA MOTIVO DA DEVOLUCAO NO CHEQUE OU ILEGIVEL");
                infos.put("3681", "TITULO COM DIREITO DE REGRESSO VENCIDO");
                infos.put("3699", "TITULO APRESENTADO EM DUPLICIDADE ");
                infos.put("3707", "LC EMITIDA MANUALMENTE(TITULO DO BANCO/CA)");
                infos.put("3715", "NAO PROTESTAR LC(TITULO DO BANCO/CA) ");
                infos.put("3723", "ELIMINAR O PROTESTO DA LC(TITULO DO BANCO/CA)");
                infos.put("3731", "TITULO JA PROTESTADO ");
                infos.put("3749", "TITULO - FALTA TRADUCAO POR TRADUTOR PUBLICO");
                infos.put("3756", "FALTA DECLARACAO DE SALDO ASSINADA NO TITULO ");
                infos.put("3764", "CONTRATO DE CAMBIO - FALTA CONTA GRAFICA");
                infos.put("3772", "SACADO FALECIDO ");
                infos.put("3780", "ESPECIE DE TITULO QUE O BANCO NAO PROTESTA");
                infos.put("3798", "AUSENCIA DO DOCUMENTO FISICO ");
                infos.put("3806", "ORDEM DE PROTESTO SUSTADA, MOTIVO");
                infos.put("3814", "SACADO APRESENTOU QUITAÇÃO DO TÍTULO ");
                infos.put("3822", "SACADO IRÁ NEGOCIAR COM CEDENTE");
                infos.put("3830", "CPF INCOMPATÍVEL COM A ESPÉCIE DO TÍTULO ");
                infos.put("3848", "TÍTULO DE OUTRA JURISDIÇÃO TERRITORIAL");
                infos.put("3855", "TÍTULO COM EMISSÃO ANTERIOR A CONCORDATA DO SACADO ");
                infos.put("3863", "SACADO CONSTA NA LISTA DE FALÊNCIA");
                infos.put("3871", "APRESENTANTE NÃO ACEITA PUBLICAÇÃO DE EDITAL ");
                infos.put("3889", "CARTÓRIO COM PROBLEMAS OPERACIONAIS");
                infos.put("3897", "ENVIO DE TITULOS PARA PROTESTO TEMPORARIAMENTE PARALISADO ");
                infos.put("3905", "CEDENTE COM CONTA EM COBRANCA SUSPENSA");
                infos.put("3913", "CEP DO SACADO EH UMA CAIXA POSTAL ");
                infos.put("3921", "ESPÉCIE NÃO PROTESTÁVEL NO ESTADO");
                infos.put("3939", "FALTA ENDEREÇO OU DOCUMENTO DO SACADOR AVALISTA");
                infos.put("3947", "CORRIGIR A ESPECIE DO TITULO");
                infos.put("3954", "ERRO DE PREENCHIMENTO DO TITULO ");
                infos.put("3962", "VALOR DIVERGENTE ENTRE TITULO E COMPROVANTE");
                infos.put("3970", "CONDOMINIO NAO PODE SER PROTESTADO P/ FINS FALIMENTARES ");
                infos.put("3988", "VEDADA INTIMACAO POR EDITAL PARA PROTESTO FALIMENTAR");
                // This break ends the 24 block and, through it, the fall-through from 25. The 57
                // entries below never join those maps, and the 24 and 25 entries never join the 57
                // map.
                break;
            // Movement 57, a cancelled instruction, has two motives. "1156" and "2261" resolve
            // only under 57, and any other code under 57 returns null.
            case "57":
                infos.put("1156", "NÃO PROTESTAR ");
                infos.put("2261", "DISPENSAR JUROS/COMISSÃO DE PERMANÊNCIA");
                break;
            // Any movement other than 24, 25 and 57 leaves the map empty. The get below then
            // returns null whatever the motive code, including a code that would match under
            // another movement.
            default:
                break;
        }

        // Gives null when the motive is not in the table chosen for the movement or when
        // codMotivoOcorrentia is null. A null movement never gets this far, because the switch
        // above throws first.
        return infos.get(codMotivoOcorrentia);
    }

    /**
     * Resolves two-digit motive codes for movements 02, 03, 15, 16, 17, 18 and 69, and the pair
     * decides the text. For example, "11" reads as an invalid CEP under 03 and 17, and as a SISPAG
     * payment not written off under 15. Under 16 it means the second instruction does not exist,
     * and under 69 it is a cheque without funds on first presentation.
     */
    public static String getInfoMotivoOcorrenciaByCodigo(String codMovRetorno, String codMotivoOcorrentia) {

        // Only the block for the given movement is loaded into this per-call map, so a motive code
        // from another movement's table cannot match.
        HashMap<String, String> infos = new HashMap<String, String>();
        // A null codMovRetorno throws NullPointerException from this switch. Both the movement and
        // the motive code must be two-digit zero-padded strings, for example "03" and "04", not
        // "3" and "4".
        switch (codMovRetorno) {
            // Movement 02, an entry confirmed, has a single motive, "01". Any other motive under
            // 02 returns null.
            case "02":
                infos.put("01", "CEP SEM ATENDIMENTO DE PROTESTO NESSE MOMENTO");
                break;
            // Movement 03, an entry rejected, has the largest table, 60 reasons. They cover
            // invalid or inconsistent registration fields such as CEP, state, amounts, nosso
            // número, account and credit sharing.
            case "03":
                infos.put("03", "NÃO FOI POSSÍVEL ATRIBUIR A AGÊNCIA PELO CEP OU CEP SEM ATENDIMENTO DE PROTESTO NO MOMENTO");
                infos.put("04", "ESTADO SIGLA DO ESTADO INVÁLIDA");
                infos.put("05", "PRAZO DA OPERAÇÃO MENOR QUE PRAZO MÍNIMO OU MAIOR QUE O MÁXIMO ");
                infos.put("07", "VALOR DO TÍTULO VALOR DO TÍTULO MAIOR QUE 10.000.000,00");
                infos.put("08", "NÃO INFORMADO OU DESLOCADO ");
                infos.put("09", "AGENCIA/CONTA AGÊNCIA ENCERRADA");
                infos.put("10", "NÃO INFORMADO OU DESLOCADO ");
                infos.put("11", "CEP CEP NÃO NUMÉRICO OU CEP INVÁLIDO");
                infos.put("12", "NOME NÃO INFORMADO OU DESLOCADO (BANCOS CORRESPONDENTES) ");
                infos.put("13", "ESTADO/CEP CEP INCOMPATÍVEL COM A SIGLA DO ESTADO");
                infos.put("14", "NOSSO NÚMERO JÁ REGISTRADO NO CADASTRO DO BANCO OU FORA DA FAIXA ");
                infos.put("15", "NOSSO NÚMERO NOSSO NÚMERO EM DUPLICIDADE NO MESMO MOVIMENTO");
                infos.put("18", "DATA DE ENTRADA INVÁLIDA PARA OPERAR COM ESTA CARTEIRA");
                infos.put("19", "OCORRÊNCIA OCORRÊNCIA INVÁLIDA");
                infos.put("21", "CARTEIRA NÃO ACEITA DEPOSITÁRIA CORRESPONDENTE ESTADO DA AGÊNCIA DIFERENTE DO ESTADO DO SACADO AG. COBRADORA NÃO CONSTA NO CADASTRO OU ENCERRANDO ");
                infos.put("22", "CARTEIRA CARTEIRA NÃO PERMITIDA (NECESSÁRIO CADASTRAR FAIXA LIVRE)");
                infos.put("26", "AGÊNCIA/CONTA NÃO LIBERADA PARA OPERAR COM COBRANÇA ");
                infos.put("27", "CNPJ INAPTO CNPJ DO CEDENTE INAPTO DEVOLUÇÃO DE TÍTULO EM GARANTIA");
                infos.put("29", "CATEGORIA DA CONTA INVÁLIDA ");
                infos.put("30", "ENTRADA BLOQUEADA ENTRADAS BLOQUEADAS, CONTA SUSPENSA EM COBRANÇA");
                infos.put("31", "CONTA NÃO TEM PERMISSÃO PARA PROTESTAR (CONTATE SEU GERENTE) ");
                infos.put("35", "VALOR DO IOF IOF MAIOR QUE 5%");
                infos.put("36", "QUANTIDADE DE MOEDA INCOMPATÍVEL COM VALOR DO TÍTULO ");
                infos.put("37", "CNPJ/CPF DO SACADO NÃO NUMÉRICO OU IGUAL A ZEROS");
                infos.put("42", "NOSSO NÚMERO FORA DE FAIXA ");
                infos.put("52", "AG. COBRADORA EMPRESA NÃO ACEITA BANCO CORRESPONDENTE");
                infos.put("53", "EMPRESA NÃO ACEITA BANCO CORRESPONDENTE - COBRANÇA MENSAGEM ");
                infos.put("54", "DATA DE VENCTO BANCO CORRESPONDENTE - TÍTULO COM VENCIMENTO INFERIOR A 15 DIAS");
                infos.put("55", "CEP NÃO PERTENCE À DEPOSITÁRIA INFORMADA ");
                infos.put("56", "DT VENCTO/BCO CORRESP VENCTO SUPERIOR A 180 DIAS DA DATA DE ENTRADA");
                infos.put("57", "CEP SÓ DEPOSITÁRIA BCO DO BRASIL COM VENCTO INFERIOR A 8 DIAS ");
                infos.put("60", "ABATIMENTO VALOR DO ABATIMENTO INVÁLIDO");
                infos.put("61", "JUROS DE MORA MAIOR QUE O PERMITIDO ");
                infos.put("63", "DESCONTO DE ANTECIPAÇÃO VALOR DA IMPORTÂNCIA POR DIA DE DESCONTO (IDD) NÃO PERMITIDO");
                infos.put("64", "DATA DE EMISSÃO DO TÍTULO INVÁLIDA ");
                infos.put("65", "TAXA FINANCTO TAXA INVÁLIDA (VENDOR)");
                infos.put("66", "INVALIDA/FORA DE PRAZO DE OPERAÇÃO (MÍNIMO OU MÁXIMO) ");
                infos.put("67", "VALOR/QTIDADE VALOR DO TÍTULO/QUANTIDADE DE MOEDA INVÁLIDO");
                infos.put("68", "CARTEIRA INVÁLIDA OU NÃO CADASTRADA NO INTERCÂMBIO DA COBRANÇA ");
                infos.put("69", "CARTEIRA CARTEIRA INVÁLIDA PARA TÍTULOS COM RATEIO DE CRÉDITO");
                infos.put("70", "CEDENTE NÃO CADASTRADO PARA FAZER RATEIO DE CRÉDITO ");
                infos.put("78", "AGÊNCIA/CONTA DUPLICIDADE DE AGÊNCIA/CONTA BENEFICIÁRIA DO RATEIO DE CRÉDITO");
                infos.put("80", "QUANTIDADE DE CONTAS BENEFICIÁRIAS DO RATEIO MAIOR DO QUE O PERMITIDO (MÁXIMO DE 30 CONTAS POR TÍTULO) ");
                infos.put("81", "AGÊNCIA/CONTA CONTA PARA RATEIO DE CRÉDITO INVÁLIDA / NÃO PERTENCE AO ITAÚ");
                infos.put("82", "DESCONTO/ABATIMENTO NÃO PERMITIDO PARA TÍTULOS COM RATEIO DE CRÉDITO ");
                infos.put("83", "VALOR DO TÍTULO VALOR DO TÍTULO MENOR QUE A SOMA DOS VALORES ESTIPULADOS PARA RATEIO");
                infos.put("84", "AGÊNCIA/CONTA BENEFICIÁRIA DO RATEIO É A CENTRALIZADORA DE CRÉDITO DO CEDENTE ");
                infos.put("85", "AGÊNCIA/CONTA AGÊNCIA/CONTA DO CEDENTE É CONTRATUAL / RATEIO DE CRÉDITO NÃO PERMITIDO");
                infos.put("86", "CÓDIGO DO TIPO DE VALOR INVÁLIDO / NÃO PREVISTO PARA TÍTULOS COM RATEIO DE CRÉDITO ");
                infos.put("87", "AGÊNCIA/CONTA REGISTRO TIPO 4 SEM INFORMAÇÃO DE AGÊNCIAS/CONTAS BENEFICIÁRIAS DO RATEIO");
                infos.put("90", "COBRANÇA MENSAGEM - NÚMERO DA LINHA DA MENSAGEM INVÁLIDO OU QUANTIDADE DE LINHAS EXCEDIDAS ");
                infos.put("97", "SEM MENSAGEM COBRANÇA MENSAGEM SEM MENSAGEM (SÓ DE CAMPOS FIXOS), PORÉM COM REGISTRO DO TIPO 7 OU 8");
                infos.put("98", "REGISTRO MENSAGEM SEM FLASH CADASTRADO OU FLASH INFORMADO DIFERENTE DO CADASTRADO ");
                infos.put("99", "FLASH INVÁLIDO CONTA DE COBRANÇA COM FLASH CADASTRADO E SEM REGISTRO DE MENSAGEM CORRESPONDENTE");
                // Codes 91 to 96 are inserted after 99. A HashMap ignores insertion order, so this
                // has no effect on lookup, and none of these keys repeats one put earlier in the
                // block.
                infos.put("91", "DAC AGENCIA / CONTA CORRENTE INVÁLIDO ");
                infos.put("92", "DAC DAC AGENCIA / CONTA CORRENTE / CARTEIRA / NOSSO NÚMERO INVÁLIDO");
                infos.put("93", "SIGLA ESTADO INVÁLIDA ");
                infos.put("94", "ESTADO SIGLA ESTADO INCOMPATIVEL COM O CEP DO SACADO");
                infos.put("95", "CEP DO SACADO NÃO NUMÉRICO OU INVÁLIDO ");
                infos.put("96", "ENDEREÇO ENDEREÇO / NOME / CIDADE SACADO INVÁLIDO");
                break;
            // Movement 17 explains why a change or deletion of registered data was refused. Many
            // of its texts say the new value has the same content as the one already registered.
            case "17":
                infos.put("02", "AGÊNCIA COBRADORA INVÁLIDA OU COM O MESMO CONTEÚDO 04 SIGLA DO ESTADO INVÁLIDA");
                infos.put("05", "DATA DE VENCIMENTO INVÁLIDA OU COM O MESMO CONTEÚDO 06 VALOR DO TÍTULO COM OUTRA ALTERAÇÃO SIMULTÂNEA");
                infos.put("08", "NOME DO SACADO COM O MESMO CONTEÚDO 09 AGÊNCIA/CONTA INCORRETA");
                infos.put("11", "CEP INVÁLIDO ");
                infos.put("12", "NÚMERO INSCRIÇÃO INVÁLIDO DO SACADOR AVALISTA ");
                infos.put("13", "SEU NÚMERO COM O MESMO CONTEÚDO ");
                infos.put("16", "ABATIMENTO/ALTERAÇÃO DO VALOR DO TÍTULO OU SOLICITAÇÃO DE BAIXA BLOQUEADA ");
                infos.put("20", "ESPÉCIE INVÁLIDA ");
                infos.put("21", "AGÊNCIA COBRADORA NÃO CONSTA NO CADASTRO DE DEPOSITÁRIA OU EM ENCERRAMENTO ");
                infos.put("23", "DATA DE EMISSÃO DO TÍTULO INVÁLIDA OU COM MESMO CONTEÚDO ");
                infos.put("41", "CAMPO ACEITE INVÁLIDO OU COM MESMO CONTEÚDO ");
                infos.put("42", "ALTERAÇÃO INVÁLIDA PARA TÍTULO VENCIDO ");
                infos.put("43", "ALTERAÇÃO BLOQUEADA ? VENCIMENTO JÁ ALTERADO ");
                infos.put("53", "INSTRUÇÃO COM O MESMO CONTEÚDO ");
                infos.put("54", "DATA VENCIMENTO PARA BANCOS CORRESPONDENTES INFERIOR AO ACEITO PELO BANCO ");
                infos.put("55", "ALTERAÇÕES IGUAIS PARA O MESMO CONTROLE (AGÊNCIA/CONTA/CARTEIRA/NOSSO NÚMERO) ");
                infos.put("56", "CNPJ/CPF INVÁLIDO NÃO NUMÉRICO OU ZERADO ");
                infos.put("57", "PRAZO DE VENCIMENTO INFERIOR A 15 DIAS ");
                infos.put("60", "VALOR DE IOF ? ALTERAÇÃO NÃO PERMITIDA PARA CARTEIRAS DE N.S. ? MOEDA VARIÁVEL ");
                infos.put("61", "TÍTULO JÁ BAIXADO OU LIQUIDADO OU NÃO EXISTE TÍTULO CORRESPONDENTE NO SISTEMA ");
                infos.put("66", "ALTERAÇÃO NÃO PERMITIDA PARA CARTEIRAS DE NOTAS DE SEGUROS ? MOEDA VARIÁVEL ");
                infos.put("67", "NOME INVÁLIDO DO SACADOR AVALISTA 72 ENDEREÇO INVÁLIDO ? SACADOR AVALISTA ");
                infos.put("73", "BAIRRO INVÁLIDO ? SACADOR AVALISTA 74 CIDADE INVÁLIDA ? SACADOR AVALISTA ");
                infos.put("75", "SIGLA ESTADO INVÁLIDO ? SACADOR AVALISTA ");
                infos.put("76", "CEP INVÁLIDO ? SACADOR AVALISTA ");
                infos.put("81", "ALTERAÇÃO BLOQUEADA ? TÍTULO COM PROTESTO ");
                infos.put("87", "ALTERAÇÃO BLOQUEADA ? TÍTULO COM RATEIO DE CRÉDITO");
                break;
            // Movement 16 explains why an instruction was rejected, for example a missing title, a
            // title already written off or paid, or a conflicting protest instruction.
            case "16":
                infos.put("01", "INSTRUÇÃO/OCORRÊNCIA NÃO EXISTENTE");
                infos.put("03", "CONTA NÃO TEM PERMISSÃO PARA PROTESTAR (CONTATE SEU GERENTE)");
                infos.put("06", "NOSSO NÚMERO IGUAL A ZEROS ");
                infos.put("09", "CNPJ/CPF DO SACADOR/AVALISTA INVÁLIDO");
                infos.put("10", "VALOR DO ABATIMENTO IGUAL OU MAIOR QUE O VALOR DO TÍTULO ");
                infos.put("11", "SEGUNDA INSTRUÇÃO/OCORRÊNCIA NÃO EXISTENTE");
                infos.put("14", "REGISTRO EM DUPLICIDADE ");
                infos.put("15", "CNPJ/CPF INFORMADO SEM NOME DO SACADOR/AVALISTA");
                infos.put("19", "VALOR DO ABATIMENTO MAIOR QUE 90% DO VALOR DO TÍTULO");
                infos.put("20", "EXISTE SUSTACAO DE PROTESTO PENDENTE PARA O TITULO");
                infos.put("21", "TÍTULO NÃO REGISTRADO NO SISTEMA ");
                infos.put("22", "TÍTULO BAIXADO OU LIQUIDADO");
                infos.put("23", "INSTRUÇÃO NÃO ACEITA POR TER SIDO EMITIDO ÚLTIMO AVISO AO SACADO ");
                infos.put("24", "INSTRUÇÃO INCOMPATÍVEL - EXISTE INSTRUÇÃO DE PROTESTO PARA O TÍTULO");
                infos.put("25", "INSTRUÇÃO INCOMPATÍVEL ? NÃO EXISTE INSTRUÇÃO DE PROTESTO PARA O TÍTULO ");
                infos.put("26", "INSTRUÇÃO NÃO ACEITA POR JÁ TER SIDO EMITIDA A ORDEM DE PROTESTO AO CARTÓRIO");
                infos.put("27", "INSTRUÇÃO NÃO ACEITA POR NÃO TER SIDO EMITIDA A ORDEM DE PROTESTO AO CARTÓRIO ");
                infos.put("28", "JÁ EXISTE UMA MESMA INSTRUÇÃO CADASTRADA ANTERIORMENTE PARA O TÍTULO");
                infos.put("29", "VALOR LÍQUIDO + VALOR DO ABATIMENTO DIFERENTE DO VALOR DO TÍTULO REGISTRADO ");
                infos.put("30", "EXISTE UMA INSTRUÇÃO DE NÃO PROTESTAR ATIVA PARA O TÍTULO");
                infos.put("31", "EXISTE UMA OCORRÊNCIA DO SACADO QUE BLOQUEIA A INSTRUÇÃO ");
                infos.put("32", "DEPOSITÁRIA DO TÍTULO = 9999 OU CARTEIRA NÃO ACEITA PROTESTO");
                infos.put("33", "ALTERAÇÃO DE VENCIMENTO IGUAL À REGISTRADA NO SISTEMA OU QUE TORNA O TÍTULO VENCIDO ");
                infos.put("34", "INSTRUÇÃO DE EMISSÃO DE AVISO DE COBRANÇA PARA TÍTULO VENCIDO ANTES DO VENCIMENTO");
                infos.put("35", "SOLICITAÇÃO DE CANCELAMENTO DE INSTRUÇÃO INEXISTENTE ");
                infos.put("36", "TÍTULO SOFRENDO ALTERAÇÃO DE CONTROLE (AGÊNCIA/CONTA/CARTEIRA/NOSSO NÚMERO)");
                infos.put("37", "INSTRUÇÃO NÃO PERMITIDA PARA A CARTEIRA ");
                infos.put("38", "INSTRUÇÃO NÃO PERMITIDA PARA TÍTULO COM RATEIO DE CRÉDITO");
                break;
            // Movement 15 has eight reasons why a write-off request was rejected, such as a title
            // already written off, a title not registered, or a title pledged as loan collateral.
            case "15":
                infos.put("01", "CARTEIRA/Nº NÚMERO NÃO NUMÉRICO ");
                infos.put("04", "NOSSO NÚMERO EM DUPLICIDADE NUM MESMO MOVIMENTO");
                infos.put("05", "SOLICITAÇÃO DE BAIXA PARA TÍTULO JÁ BAIXADO OU LIQUIDADO ");
                infos.put("06", "SOLICITAÇÃO DE BAIXA PARA TÍTULO NÃO REGISTRADO NO SISTEMA");
                infos.put("07", "COBRANÇA PRAZO CURTO ? SOLICITAÇÃO DE BAIXA P/ TÍTULO NÃO REGISTRADO NO SISTEMA ");
                infos.put("08", "SOLICITAÇÃO DE BAIXA PARA TÍTULO EM FLOATING");
                infos.put("10", "VALOR DO TITULO FAZ PARTE DE GARANTIA DE EMPRESTIMO ");
                infos.put("11", "PAGO ATRAVÉS DO SISPAG POR CRÉDITO EM C/C E NÃO BAIXADO");
                break;
            // Movement 18 has four reasons, covering contract collection instructions that were
            // rejected, automatically refused or left pending for analysis.
            case "18":
                infos.put("16", "ABATIMENTO/ALTERAÇÃO DO VALOR DO TÍTULO OU SOLICITAÇÃO DE BAIXA BLOQUEADOS ");
                infos.put("40", "NÃO APROVADA DEVIDO AO IMPACTO NA ELEGIBILIDADE DE GARANTIAS");
                infos.put("41", "AUTOMATICAMENTE REJEITADA ");
                infos.put("42", "CONFIRMA RECEBIMENTO DE INSTRUÇÃO ? PENDENTE DE ANÁLISE");
                break;
            // Movement 69 keys are cheque return reasons numbered from 11 to 49 with gaps. The
            // texts for "43" and "49" cite other reasons by number, and each cited number is a key
            // in this same block, so those references can be resolved by a further lookup under
            // "69".
            case "69":
                infos.put("11", "CHEQUE SEM FUNDOS - PRIMEIRA APRESENTAÇÃO.");
                infos.put("12", "CHEQUE SEM FUNDOS - SEGUNDA APRESENTAÇÃO.");
                infos.put("13", "CONTA ENCERRADA.");
                infos.put("14", "PRÁTICA ESPÚRIA.");
                infos.put("20", "FOLHA DE CHEQUE CANCELADA POR SOLICITAÇÃO DO CORRENTISTA.");
                infos.put("21", "CONTRA-ORDEM (OU REVOGAÇÃO) OU OPOSIÇÃO (OU SUSTAÇÃO) AO PAGAMENTO PELO EMITENTE OU PELO PORTADOR.");
                infos.put("22", "DIVERGÊNCIA OU INSUFICIÊNCIA DE ASSINATURA.");
                infos.put("23", "CHEQUES EMITIDOS POR ENTIDADES E ÓRGÃOS DA ADMINISTRAÇÃO PÚBLICA FEDERAL DIRETA E INDIRETA, EM DESACORDO COM OS REQUISITOS CONSTANTES DO ARTIGO 74, § 2º, DO DECRETO-LEI Nº 200, DE 25.02.1967.");
                infos.put("24", "BLOQUEIO JUDICIAL OU DETERMINAÇÃO DO BANCO CENTRAL DO BRASIL.");
                infos.put("25", "CANCELAMENTO DE TALONÁRIO PELO BANCO SACADO.");
                infos.put("28", "CONTRA-ORDEM (OU REVOGAÇÃO) OU OPOSIÇÃO (OU SUSTAÇÃO) AO PAGAMENTO OCASIONADA POR FURTO OU ROUBO.");
                infos.put("29", "CHEQUE BLOQUEADO POR FALTA DE CONFIRMAÇÃO DO RECEBIMENTO DO TALONÁRIO PELO CORRENTISTA.");
                infos.put("30", "FURTO OU ROUBO DE MALOTES.");
                infos.put("31", "ERRO FORMAL (SEM DATA DE EMISSÃO, COM O MÊS GRAFADO NUMERICAMENTE, AUSÊNCIA DE ASSINATURA, NÃO-REGISTRO DO VALOR POR EXTENSO).");
                infos.put("32", "AUSÊNCIA OU IRREGULARIDADE NA APLICAÇÃO DO CARIMBO DE COMPENSAÇÃO.");
                infos.put("33", "DIVERGÊNCIA DE ENDOSSO. ");
                infos.put("34", "CHEQUE APRESENTADO POR ESTABELECIMENTO BANCÁRIO QUE NÃO O INDICADO NO CRUZAMENTO EM PRETO, SEM O ENDOSSO-MANDATO.");
                infos.put("35", "CHEQUE FRAUDADO, EMITIDO SEM PRÉVIO CONTROLE OU RESPONSABILIDADE DO ESTABELECIMENTO BANCÁRIO *CHEQUE UNIVERSAL, OU AINDA COM ADULTERAÇÃO DA PRAÇA SACADA.");
                infos.put("36", "CHEQUE EMITIDO COM MAIS DE UM ENDOSSO.");
                infos.put("40", "MOEDA INVÁLIDA.");
                infos.put("41", "CHEQUE APRESENTADO A BANCO QUE NÃO O SACADO.");
                infos.put("42", "CHEQUE NÃO-COMPENSÁVEL NA SESSÃO OU SISTEMA DE COMPENSAÇÃO EM QUE FOI APRESENTADO.");
                infos.put("43", "CHEQUE, DEVOLVIDO ANTERIORMENTE PELOS MOTIVOS 21, 22, 23, 24, 31 OU 34, NÃO-PASSÍVEL DE REAPRESENTAÇÃO EM VIRTUDE DE PERSISTIR O MOTIVO DA DEVOLUÇÃO.");
                infos.put("44", "CHEQUE PRESCRITO.");
                infos.put("45", "CHEQUE EMITIDO POR ENTIDADE OBRIGADA A REALIZAR MOVIMENTAÇÃO E UTILIZAÇÃO DE RECURSOS FINANCEIROS DO TESOURO NACIONAL MEDIANTE ORDEM BANCÁRIA.");
                infos.put("48", "CHEQUE DE VALOR SUPERIOR AO ESTABELECIDO, EMITIDO SEM A IDENTIFICAÇÃO DO BENEFICIÁRIO, DEVENDO SER DEVOLVIDO A QUALQUER TEMPO.");
                infos.put("49", "REMESSA NULA, CARACTERIZADA PELA REAPRESENTAÇÃO DE CHEQUE DEVOLVIDO PELOS MOTIVOS 12, 13, 14, 20, 25, 28, 30, 35, 43, 44 E 45, PODENDO A SUA DEVOLUÇÃO OCORRER A QUALQUER TEMPO.");
                break;
            // A movement with no case here leaves the map empty, so the lookup below returns null
            // for every motive.
            default:
                break;
        }

        // Gives null when the motive is not in the chosen movement's table or when the motive code
        // is null.
        return infos.get(codMotivoOcorrentia);

    }

}
