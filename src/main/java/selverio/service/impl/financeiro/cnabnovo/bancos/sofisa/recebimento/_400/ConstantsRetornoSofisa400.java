/*
 * Translates two-character return codes into Portuguese description texts. One method maps a
 * movement code to its text. The other maps a reason code to its text within the table chosen by a
 * movement code, because the same reason code means different things under different movements.
 * Each call builds a fresh HashMap and returns its get result, so no state is shared and the
 * methods can be called in any order. Unknown codes give null rather than an exception.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.sofisa.recebimento._400;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields, only static lookups, so creating an instance gives nothing that the static calls
 * need.
 */
public class ConstantsRetornoSofisa400 {

    /**
     * Public no-argument constructor with an empty body; neither method depends on an instance.
     */
    public ConstantsRetornoSofisa400() {

    }

    /**
     * Returns the description for a movement code, or null when the code is absent from the table;
     * matching is exact string equality, so "6" or " 06" will not find "06".
     */
    public static String getInfoMovRetornoByCodigo(String codigo) {
        // The map is rebuilt on every call, so no caller can change what a later call sees; every
        // key below is distinct, so no put overwrites an earlier one.
        Map<String, String> descricoes = new HashMap<>();
        // Codes are not contiguous; values such as "04", "07" or "11" have no entry and return
        // null.
        descricoes.put("01", "Entrada Confirmada na CIP");
        descricoes.put("02", "Entrada Confirmada");
        descricoes.put("03", "Entrada Rejeitada");
        descricoes.put("05", "Campo Livre Alterado");
        descricoes.put("06", "Liquidação Normal");
        descricoes.put("08", "Liquidação em Cartório");
        descricoes.put("09", "Baixa Automática");
        descricoes.put("10", "Baixa pôr ter sido liquidado");
        descricoes.put("12", "Confirma Abatimento");
        descricoes.put("13", "Abatimento Cancelado");
        descricoes.put("14", "Vencimento Alterado");
        descricoes.put("15", "Baixa Rejeitada");
        descricoes.put("16", "Instrução Rejeitada");
        descricoes.put("19", "Confirma Recebimento de Ordem de Protesto");
        descricoes.put("20", "Confirma Recebimento de Ordem de Sustação");
        descricoes.put("22", "Seu Número Alterado");
        descricoes.put("23", "Título enviado para Cartório");
        descricoes.put("24", "Confirma recebimento de ordem de não protestar");
        // The '?' characters in some texts are stored as written and are returned unchanged to
        // callers.
        descricoes.put("28", "Débito de tarifas/custas ? Correspondentes");
        descricoes.put("40", "Tarifa de entrada (debitada na liquidação)");
        descricoes.put("43", "Baixado por ter sido protestado");
        descricoes.put("96", "Tarifa sobre instruções ? Mês anterior");
        descricoes.put("97", "Tarifa sobre baixas ? Mês anterior");
        descricoes.put("98", "Tarifa sobre entradas ? Mês anterior");
        descricoes.put("99", "Tarifa sobre instrução de protesto/sustação ? mês anterior");
        // Traced: "06" returns "Liquidação Normal", "03" returns "Entrada Rejeitada", "04" returns
        // null; a null code also returns null, since HashMap accepts a null key.
        return descricoes.get(codigo);
    }

    /**
     * Returns the reason text for codMotivoOcorrentia, read from the table that belongs to
     * codMovRetorno; only "03", "15" and "16" have tables. For example ("16", "05") gives "Data de
     * vencimento inválida ou fora do prazo mínimo", while ("15", "05") gives "Solicitação de baixa
     * para título já baixado ou liquidado".
     */
    public static String getInfoMotivoOcorrenciaByCodigo(String codMovRetorno, String codMotivoOcorrentia) {
        // Starts empty and is filled only by the case that matches, so the result depends on which
        // branch ran.
        Map<String, String> descricoes = new HashMap<>();
        // A switch on a String compares with equals; a null codMovRetorno throws
        // NullPointerException here, before any lookup.
        switch (codMovRetorno) {
            // Movement "03" is the one the movement table describes as a rejected entry; its
            // reason codes mix digit pairs and letter pairs such as "AA" or "DT".
            case "03":
                descricoes.put("03", "CEP inválido ? Não temos cobrador ? Cobrador não Localizado");
                descricoes.put("04", "Sigla do Estado inválida");
                descricoes.put("05", "Data de Vencimento inválida ou fora do prazo mínimo");
                descricoes.put("06", "Código do Banco inválido");
                descricoes.put("08", "Nome do sacado não informado");
                descricoes.put("10", "Logradouro não informado");
                descricoes.put("14", "Registro em duplicidade");
                descricoes.put("19", "Data de desconto inválida ou maior que a data de vencimento");
                descricoes.put("20", "Valor de IOF não numérico");
                descricoes.put("21", "Movimento para título não cadastrado no sistema");
                descricoes.put("22", "Valor de desconto + abatimento maior que o valor do título");
                descricoes.put("25", "CNPJ ou CPF do sacado inválido (aceito com restrições)");
                descricoes.put("26", "Espécies de documento inválida (difere de 01...10,13 e 99)");
                descricoes.put("27", "Data de emissão do título inválida");
                descricoes.put("28", "Seu número não informado");
                descricoes.put("29", "CEP é igual a espaço ou zeros; ou não numérico");
                descricoes.put("30", "Valor do título não numérico ou inválido");
                descricoes.put("36", "Valor de permanência não numérico");
                descricoes.put("37", "Valor de permanência inconsistente, pois, dentro de um mês, será maior que o valor do título");
                descricoes.put("38", "Valor de desconto/abatimento não numérico ou inválido");
                descricoes.put("39", "Valor de abatimento não numérico");
                descricoes.put("42", "Título já existente em nossos registros. Nosso número não aceito");
                descricoes.put("43", "Título enviado em duplicidade nesse movimento");
                descricoes.put("44", "Título zerado ou em branco; ou não numérico na remessa");
                descricoes.put("46", "Título enviado fora da faixa de Nosso Número, estipulada para o cliente.");
                descricoes.put("51", "Tipo/Número de Inscrição Sacador/Avalista Inválido");
                descricoes.put("52", "Sacador/Avalista não informado");
                descricoes.put("53", "Prazo de vencimento do título excede ao da contratação");
                descricoes.put("54", "Banco informado não é nosso correspondente 140-142");
                descricoes.put("55", "Banco correspondente informado não cobra este CEP ou não possui faixas de CEP cadastradas");
                descricoes.put("56", "Nosso número no correspondente não foi informado");
                descricoes.put("57", "Remessa contendo duas instruções incompatíveis ? não protestar e dias de protesto ou prazo para protesto inválido.");
                descricoes.put("58", "Entradas Rejeitadas ? Reprovado no Represamento para Análise");
                descricoes.put("60", "CNPJ/CPF do sacado inválido ? título recusado");
                descricoes.put("87", "Excede Prazo máximo entre emissão e vencimento");
                descricoes.put("99", "Título não acatado pelo banco ? entrar em contato Gerente da conta");
                descricoes.put("AA", "Serviço de Cobrança inválido");
                descricoes.put("AB", "Nossa Carteira inválida");
                descricoes.put("AE", "Título não possui abatimento");
                descricoes.put("AI", "Nossa Cobrança inválida");
                descricoes.put("AJ", "Modalidade com bancos correspondentes inválida");
                descricoes.put("AL", "Sacado impedido de entrar nesta cobrança");
                descricoes.put("AU", "Data de ocorrência inválida");
                descricoes.put("AV", "Valor de tarifa de cobrança inválida");
                descricoes.put("AX", "Título em pagamento parcial");
                descricoes.put("BC", "Análise gerencial-sacado inválido p/operação crédito");
                descricoes.put("BD", "Análise gerencial-sacado inadimplente");
                descricoes.put("BE", "Análise gerencial-sacado difere do exigido");
                descricoes.put("BF", "Análise gerencial-vencto excede vencto da operação de crédito");
                descricoes.put("BG", "Análise gerencial-sacado com baixa liquidez");
                descricoes.put("BH", "Análise gerencial-sacado excede concentração");
                descricoes.put("CC", "Valor de iof incompatível com a espécie documento");
                descricoes.put("CD", "Efetivação de protesto sem agenda válida");
                descricoes.put("CE", "Título não aceito - pessoa física");
                descricoes.put("CF", "Excede prazo máximo da entrada ao vencimento");
                descricoes.put("CG", "Título não aceito ? por análise gerencial");
                descricoes.put("CH", "Título em espera ? em análise pelo banco");
                descricoes.put("CJ", "Análise gerencial-vencto do titulo abaixo przcurto");
                descricoes.put("CK", "Análise gerencial-vencto do titulo abaixo przlongo");
                descricoes.put("CS", "Título rejeitado pela checagem de duplicatas");
                descricoes.put("DA", "Análise gerencial ? Entrada de Título Descontado com limite cancelado");
                descricoes.put("DB", "Análise gerencial ? Entrada de Título Descontado com limite vencido");
                descricoes.put("DC", "Análise gerencial - cedente com limite cancelado");
                descricoes.put("DD", "Análise gerencial ? cedente é sacado e teve seu limite cancelado");
                descricoes.put("DE", "Análise gerencial - apontamento no Serasa");
                descricoes.put("DG", "Endereço sacador/avalista não informado");
                descricoes.put("DH", "Cep do sacador/avalista não informado");
                descricoes.put("DI", "Cidade do sacador/avalista não informado");
                descricoes.put("DJ", "Estado do sacador/avalista inválido ou n informado");
                descricoes.put("DM", "Cliente sem Código de Flash cadastrado no cobrador");
                descricoes.put("DN", "Título Descontado com Prazo ZERO ? Recusado");
                descricoes.put("DP", "Data de Referência menor que a Data de Emissão do Título");
                descricoes.put("DT", "Nosso Número do Correspondente não deve ser informado");
                descricoes.put("EB", "HSBC não aceita endereço de sacado com mais de 38 caracteres");
                // Without this break control would fall into case "15", whose puts would replace
                // the texts already stored under "05", "06" and "08".
                break;
            // Movement "15" is a rejected write-off; only three reason codes are listed for it.
            case "15":
                descricoes.put("05", "Solicitação de baixa para título já baixado ou liquidado");
                descricoes.put("06", "Solicitação de baixa para título não registrado no sistema");
                descricoes.put("08", "Solicitação de baixa para título em float");
                // Stops fall-through into case "16", whose "05" entry would otherwise replace the
                // text stored just above.
                break;
            // Movement "16" is a rejected instruction; several of its codes, such as "05", "14"
            // and "19", also appear under "03", and some, such as "20", carry a different text
            // there.
            case "16":
                descricoes.put("04", "Data de Vencimento não numérica ou inválida");
                descricoes.put("05", "Data de vencimento inválida ou fora do prazo mínimo");
                descricoes.put("14", "Registro em duplicidade");
                descricoes.put("19", "Data de desconto inválida ou maior que a data de vencimento");
                descricoes.put("20", "Campo livre informado");
                descricoes.put("21", "Título não registrado no sistema");
                descricoes.put("22", "Título baixada ou liquidado");
                descricoes.put("26", "Espécie de documento inválida");
                descricoes.put("27", "Instrução não aceita, pôr não ter sido emitida ordem de protesto ao cartório");
                descricoes.put("28", "Título tem instrução de cartório ativa");
                descricoes.put("29", "Título não tem instrução de cartório ativa");
                descricoes.put("30", "Existe instrução de não protestar, ativa para o título");
                descricoes.put("36", "Valor de permanência (mora) não numérico");
                descricoes.put("37", "Título Descontado Instrução não permitida para a carteira");
                descricoes.put("38", "Valor do abatimento não numérico ou maior que a soma do valor do título + permanência + multa");
                descricoes.put("39", "Título em cartório");
                descricoes.put("40", "Instrução recusada - cobrança vinculada / caucionada");
                descricoes.put("44", "Título zerado ou em brancos ou não numérico na remessa");
                descricoes.put("99", "Ocorrência desconhecida na remessa");
                // Needed for the same reason as the breaks above, even though only the empty
                // default follows.
                break;
            // Any other movement, including valid ones such as "02" or "06", leaves the map empty,
            // so every reason code returns null for it.
            default:
        }  
        // Returns null when the reason code is absent from the chosen table; for example ("15",
        // "04") is null because "04" is listed only under "03" and "16".
        return descricoes.get(codMotivoOcorrentia);
    }

}
