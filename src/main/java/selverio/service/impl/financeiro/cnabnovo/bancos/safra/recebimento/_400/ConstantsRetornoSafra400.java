/*
 * Translates Safra CNAB 400 return codes into Portuguese descriptions. One table covers the
 * two-digit movement code and the other the three-digit rejection reason, and
 * LayoutRetornoSafraRecebimento400 reads both codes from each detail line. Each method builds its
 * map anew on every call and looks up the exact code string, returning null for any code it does
 * not list.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.safra.recebimento._400;

import java.util.HashMap;

public class ConstantsRetornoSafra400 {

    /**
     * Keys are two-character, zero-padded strings, so the caller must pass e.g. "06"; a trimmed
     * "6" or any unlisted code gives null.
     */
    public static String getInfoMovRetornoByCodigo(String codigo) {

        // A raw HashMap is rebuilt on every call. Every value put in it is a String, so the cast
        // on return cannot fail.
        HashMap h = new HashMap();
        h.put("02", "ENTRADA CONFIRMADA");
        // 03 is the only movement code the layout marks as rejected, through
        // verificarSeTituloRejeitadoByCodMovRetornoRecebimento.
        h.put("03", "ENTRADA REJEITADA");
        h.put("04", "TRANSFERÊNCIA DE CARTEIRA (ENTRADA)");
        h.put("05", "TRANSFERÊNCIA DE CARTEIRA (BAIXA)");
        // 06, together with 15 and 41, are the codes for which the layout sets the flag to settle
        // the title by movement code.
        h.put("06", "LIQUIDAÇÃO NORMAL");
        h.put("09", "BAIXADO AUTOMATICAMENTE");
        h.put("10", "BAIXADO CONFORME INSTRUÇÕES");
        h.put("11", "TÍTULOS EM SER (PARA ARQUIVO MENSAL)");
        h.put("12", "ABATIMENTO CONCEDIDO");
        h.put("13", "ABATIMENTO CANCELADO");
        h.put("14", "VENCIMENTO ALTERADO");
        h.put("15", "LIQUIDAÇÃO EM CARTÓRIO");
        h.put("19", "CONFIRMAÇÃO DE INSTRUÇÃO DE PROTESTO");
        h.put("20", "CONFIRMAÇÃO DE SUSTAR PROTESTO");
        h.put("21", "TRANSFERÊNCIA DE BENEFICIÁRIO");
        h.put("23", "TÍTULO ENVIADO A CARTÓRIO");
        h.put("40", "BAIXA DE TÍTULO PROTESTADO");
        h.put("41", "LIQUIDAÇÃO DE TÍTULO BAIXADO");
        h.put("42", "TÍTULO RETIRADO DO CARTÓRIO");
        h.put("43", "DESPESA DE CARTÓRIO");
        h.put("44", "ACEITE DO TÍTULO DDA PELO PAGADOR");
        h.put("45", "NÃO ACEITE DO TÍTULO DDA PELO PAGADOR");
        h.put("51", "VALOR DO TÍTULO ALTERADO");
        h.put("52", "ACERTO DE DATA DE EMISSAO");
        h.put("53", "ACERTO DE COD ESPECIE DOCTO");
        h.put("54", "ALTERACAO DE SEU NUMERO");
        h.put("56", "INSTRUÇÃO NEGATIVAÇÃO ACEITA");
        h.put("57", "INSTRUÇÃO BAIXA DE NEGATIVAÇÃO ACEITA");
        h.put("58", "INSTRUÇÃO NÃO NEGATIVAR ACEITA");

        // Null when the code is absent, and the layout then stores null as the movement
        // description.
        return (String) h.get(codigo);
    }


    /**
     * Takes the three-character rejection field. Codes are zero-padded, e.g. "001", and there are
     * gaps such as "003" to "006", which return null.
     */
    public static String getInfoMotivoRejeicaoByCodigo(String codMotivoRejeicao) {
        
        // Built per call like the movement table, with the same raw-map cast on return.
        HashMap h = new HashMap();
        h.put("001", "MOEDA INVÁLIDA");
        h.put("002", "MOEDA INVÁLIDA PARA CARTEIRA");
        h.put("007", "CEP NÃO CORRESPONDE UF");
        h.put("008", "VALOR JUROS AO DIA MAIOR QUE 5% DO VALOR DO TÍTULO");
        h.put("009", "USO EXCLUSIVO NÃO NUMÉRICO PARA COBRANCA EXPRESS");
        h.put("010", "IMPOSSIBILIDADE DE REGISTRO - CONTATE O SEU GERENTE");
        h.put("011", "NOSSO NÚMERO FORA DA FAIXA");
        h.put("012", "CEP DE CIDADE INEXISTENTE");
        h.put("013", "CEP FORA DE FAIXA DA CIDADE");
        h.put("014", "UF INVÁLIDO PARA CEP DA CIDADE");
        h.put("015", "CEP ZERADO");
        h.put("016", "CEP NÃO CONSTA NA TABELA SAFRA");
        h.put("017", "CEP NÃO CONSTA TABELA BANCO CORRESPONDENTE");
        h.put("019", "PROTESTO IMPRATICÁVEL");
        h.put("020", "PRIMEIRA INSTRUÇÃO DE COBRANÇA INVALIDA");
        h.put("021", "SEGUNDA INSTRUÇÃO DE COBRANÇA INVÁLIDA");
        h.put("023", "TERCEIRA INSTRUÇÃO DE COBRANÇA INVÁLIDA");
        h.put("026", "CÓDIGO DE OPERAÇÃO/OCORRÊNCIA INVÁLIDO");
        h.put("027", "OPERAÇÃO INVÁLIDA PARA O CLIENTE");
        h.put("028", "NOSSO NÚMERO NÃO NUMÉRICO OU ZERADO");
        h.put("029", "NOSSO NÚMERO COM DÍGITO DE CONTROLE ERRADO/INCONSISTENTE");
        h.put("030", "VALOR DO ABATIMENTO NÃO NUMÉRICO OU ZERADO");
        h.put("031", "SEU NÚMERO EM BRANCO");
        h.put("032", "CÓDIGO DA CARTEIRA INVÁLIDO");
        h.put("036", "DATA DE EMISSÃO INVÁLIDA");
        h.put("037", "DATA DE VENCIMENTO INVÁLIDA");
        h.put("038", "DEPOSITÁRIA INVÁLIDA");
        h.put("039", "DEPOSITÁRIA INVÁLIDA PARA O CLIENTE");
        h.put("040", "DEPOSITÁRIA NÃO CADASTRADA NO BANCO");
        h.put("041", "CÓDIGO DE ACEITE INVÁLIDO");
        h.put("042", "ESPÉCIE DE TÍTULO INVÁLIDO");
        h.put("043", "INSTRUÇÃO DE COBRANÇA INVÁLIDA");
        h.put("044", "VALOR DO TÍTULO NÃO NUMÉRICO OU ZERADO");
        h.put("046", "VALOR DE JUROS NÃO NUMÉRICO OU ZERADO");
        h.put("047", "DATA LIMITE PARA DESCONTO INVÁLIDA");
        h.put("048", "VALOR DO DESCONTO INVÁLIDO");
        h.put("049", "VALOR IOF. NÃO NUMÉRICO OU ZERADO (SEGUROS)");
        h.put("051", "CÓDIGO DE INSCRIÇÃO DO SACADO INVÁLIDO");
        h.put("053", "NÚMERO DE INSCRIÇÃO DO SACADO NÃO NÚMERICO OU DÍGITO ERRADO");
        h.put("054", "NOME DO SACADO EM BRANCO");
        h.put("055", "ENDEREÇO DO SACADO EM BRANCO");
        h.put("056", "CLIENTE NÃO CADASTRADO");
        h.put("058", "PROCESSO DE CARTÓRIO INVÁLIDO");
        h.put("059", "ESTADO DO SACADO INVÁLIDO");
        h.put("060", "CEP/ENDEREÇO DIVERGEM DO CORREIO");
        h.put("061", "INSTRUÇÃO AGENDADA PARA AGÊNCIA");
        h.put("062", "OPERAÇÃO INVÁLIDA PARA A CARTEIRA");
        h.put("064", "TÍTULO INEXISTENTE (TFC)");
        h.put("065", "OPERAÇÃO / TITULO JÁ EXISTENTE");
        h.put("066", "TÍTULO JÁ EXISTE (TFC)");
        h.put("067", "DATA DE VENCIMENTO INVÁLIDA PARA PROTESTO");
        h.put("068", "CEP DO SACADO NÃO CONSTA NA TABELA");
        h.put("069", "PRAÇA NÃO ATENDIDA PELO SERVIÇO CARTÓRIO");
        h.put("070", "AGÊNCIA INVÁLIDA");
        h.put("072", "TÍTULO JÁ EXISTE (COB)");
        h.put("074", "TÍTULO FORA DE SEQÜÊNCIA");
        h.put("078", "TÍTULO INEXISTENTE (COB)");
        h.put("079", "OPERAÇÃO NÃO CONCLUÍDA");
        h.put("080", "TÍTULO JÁ BAIXADO");
        h.put("083", "PRORROGAÇÃO/ALTERAÇÃO DE VENCIMENTO INVÁLIDA");
        // 085 carries the same text as 062; the lookup still tells them apart by key.
        h.put("085", "OPERAÇÃO INVÁLIDA PARA A CARTEIRA");
        h.put("086", "ABATIMENTO MAIOR QUE VALOR DO TÍTULO");
        h.put("088", "TÍTULO RECUSADO COMO GARANTIA (SACADO/NOVO/EXCLUSIVO/ALÇADA COMITÊ)");
        h.put("089", "ALTERAÇÃO DE DATA DE PROTESTO INVÁLIDA");
        h.put("094", "ENTRADA TÍTULO COBRANÇA DIRETA INVÁLIDA");
        h.put("095", "BAIXA TÍTULO COBRANÇA DIRETA INVÁLIDA");
        h.put("096", "VALOR DO TÍTULO INVÁLIDO");
        h.put("098", "PCB DO TFC DIVERGEM DA PCB DO COB");
        h.put("100", "INSTRUÇÃO NÃO PERMITIDA - TÍT COM PROTESTO (SE TÍTULO PROTESTADO NÃO PODE NEGATIVAR)");
        h.put("101", "INSTRUÇÃO INCOMPATÍVEL - NÃO EXISTE INSTRUÇÃO DE NEGATIVAR PARA O TÍTULO");
        h.put("102", "INSTRUÇÃO NÃO PERMITIDA - PRAZO INVÁLIDO PARA NEGATIVAÇÃO(MÍNIMO 2 DIAS CORRIDOS APÓS O VENCIMENTO)");
        h.put("103", "INSTRUÇÃO NÃO PERMITIDA - TÍT INEXISTENTE");

        // Null for unlisted codes, so the layout keeps the rejection code with a null message.
        return (String) h.get(codMotivoRejeicao);
    }
}
