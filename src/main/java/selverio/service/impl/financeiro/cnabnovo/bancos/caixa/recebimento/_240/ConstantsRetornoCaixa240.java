/*
 * Turns two-character return-file codes into readable Portuguese descriptions.
 * getInfoMovRetornoByCodigo maps a movement code to its meaning. getInfoMotivoOcorrenciaByCodigo
 * maps a reason code whose meaning depends on that movement code. Both rebuild a raw HashMap on
 * every call and return null when a code has no entry, so callers must check for null before using
 * the text. Nothing is kept between calls.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.caixa.recebimento._240;

import java.util.HashMap;

/**
 * Has no fields; both methods are static and keep nothing between calls.
 */
public class ConstantsRetornoCaixa240 {
    
    /**
     * Looks up a movement code. Keys are exact two-character strings, so "6" or " 06" return null
     * rather than "Liquidacao". A null argument also returns null, because HashMap accepts null
     * keys.
     */
    public static String getInfoMovRetornoByCodigo(String codigo) {
        // The table is filled again on every call, with thirty puts per lookup. Because the map is
        // a raw type, the result has to be cast back to String.
        HashMap mapa = new HashMap();
        // Codes that have no entry here, such as 10, 11 or 15, come back as null.
        mapa.put("01", "Solicitacao de Impressao de Titulos Confirmada");
        mapa.put("02", "Entrada Confirmada");
        mapa.put("03", "Entrada Rejeitada");
        mapa.put("04", "Transferencia de Carteira/Entrada");
        mapa.put("05", "Transferencia de Carteira/Baixa");
        mapa.put("06", "Liquidacao");
        mapa.put("07", "Confirmacao do Recebimento da Instrucao de Desconto");
        mapa.put("08", "Confirmacao do Recebimento do Cancelamento do Desconto");
        mapa.put("09", "Baixa");
        mapa.put("12", "Confirmacao Recebimento Instrucao de Abatimento");
        mapa.put("13", "Confirmacao Recebimento Instrucao de Cancelamento Abatimento");
        mapa.put("14", "Confirmacao Recebimento Instrucao Alteracao de Vencimento");
        mapa.put("19", "Confirmacao Recebimento Instrucao de Protesto");
        mapa.put("20", "Confirmacao Recebimento Instrucao de Sustacao/Cancelamento de Protesto");
        mapa.put("23", "Remessa a Cartorio");
        mapa.put("24", "Retirada de Cartorio");
        mapa.put("25", "Protestado e Baixado (Baixa por Ter Sido Protestado)");
        mapa.put("26", "Instrucao Rejeitada");
        mapa.put("27", "Confirmacao do Pedido de Alteracao de Outros Dados");
        mapa.put("28", "Debito de Tarifas/Custas");
        mapa.put("30", "Alteracao de Dados Rejeitada");
        mapa.put("35", "Confirmacao de Inclusao Banco de Sacado");
        mapa.put("36", "Confirmacao de Alteracao Banco de Sacado");
        mapa.put("37", "Confirmacao de Exclusao Banco de Sacado");
        mapa.put("38", "Emissao de Bloquetos de Banco de Sacado");
        mapa.put("39", "Manutencao de Sacado Rejeitada");
        mapa.put("40", "Entrada de Titulo via Banco de Sacado Rejeitada");
        mapa.put("41", "Manutencao de Banco de Sacado Rejeitada");
        // Codes 44 and 45 match no case in getInfoMotivoOcorrenciaByCodigo, so any reason paired
        // with them resolves to null there.
        mapa.put("44", "Estorno de Baixa / Liquidacao");
         mapa.put("45", "Alteracao de dados");

        // The cast cannot fail, because every stored value is a String; a missing key gives null,
        // which passes through the cast unchanged.
        return (String) mapa.get(codigo);
    }

    /**
     * Resolves a reason code in the context of a movement code, because the same reason number
     * means different things under different movements. For example, reason 08 is "Nosso Numero
     * Invalido" under movement 02, "Custas de Protesto" under 28 and "Em Cartorio" under 06.
     */
    public static String getInfoMotivoOcorrenciaByCodigo(String codMovRetorno, String codMotivoOcorrentia) {

        // Starts empty. A movement code that matches no case, such as 01 or 44, leaves it empty,
        // so any reason then returns null.
        HashMap mapa = new HashMap();
        // Switching on a String calls hashCode on it, so a null movement code throws
        // NullPointerException here, unlike the map lookups, which just return null.
        switch (codMovRetorno) {
            // Movements 02, 03, 30 and 26 share one table of validation errors covering reasons 01
            // through 99 with no gaps; the order of the case labels makes no difference.
            case "02":
            case "03":
            case "30":
            case "26":
                mapa.put("01", "Codigo do Banco Invalido");
                mapa.put("02", "Codigo do Registro Invalido");
                mapa.put("03", "Codigo do Segmento Invalido");
                mapa.put("04", "Codigo do Movimento nao Permitido p/ Carteira");
                mapa.put("05", "Codigo do Movimento Invalido");
                mapa.put("06", "Tipo Numero Inscricao Cedente Invalido");
                mapa.put("07", "Agencia/Conta/DV Invalidos");
                mapa.put("08", "Nosso Numero Invalido");
                mapa.put("09", "Nosso Numero Duplicado");
                mapa.put("10", "Carteira Invalida");
                mapa.put("11", "Data de Geracao Invalida");
                mapa.put("12", "Tipo de Documento Invalido");
                mapa.put("13", "Identif. Da Emissao do Bloqueto Invalida");
                mapa.put("14", "Identif. Da Distribuicao do Bloqueto Invalida");
                mapa.put("15", "Caracteristicas Cobranca Incompativeis");
                mapa.put("16", "Data de Vencimento Invalida");
                mapa.put("17", "Data de Vencimento Anterior a Data de Emissao");
                mapa.put("18", "Vencimento fora do prazo de operacao");
                mapa.put("19", "Titulo a Cargo de Bco Correspondentes c/ Vencto inferior a XX Dias");
                mapa.put("20", "Valor do Titulo Invalido");
                mapa.put("21", "Especie do Titulo Invalida");
                mapa.put("22", "Especie do Titulo Nao Permitida para a Carteira");
                mapa.put("23", "Aceite Invalido");
                mapa.put("24", "Data da Emissao Invalida");
                mapa.put("25", "Data da Emissao Posterior a Data de Entrada");
                mapa.put("26", "Codigo de Juros de Mora Invalido");
                mapa.put("27", "Valor/Taxa de Juros de Mora Invalido");
                mapa.put("28", "Codigo do Desconto Invalido");
                mapa.put("29", "Valor do Desconto Maior ou Igual ao Valor do Titulo");
                mapa.put("30", "Desconto a Conceder Nao Confere");
                mapa.put("31", "Concessao de Desconto - Ja Existe Desconto Anterior");
                mapa.put("32", "Valor do IOF Invalido");
                mapa.put("33", "Valor do Abatimento Invalido");
                mapa.put("34", "Valor do Abatimento Maior ou Igual ao Valor do Titulo");
                mapa.put("35", "Valor do Abatimento a Conceder Nao Confere");
                mapa.put("36", "Concessao de Abatimento - Ja Existe Abatimento Anterior");
                mapa.put("37", "Codigo para Protesto Invalido");
                mapa.put("38", "Prazo para Protesto Invalido");
                mapa.put("39", "Pedido de Protesto Nao Permitido para o Titulo");
                mapa.put("40", "Titulo com Ordem de Protesto Emitida");
                mapa.put("41", "Pedido Cancelamento/Sustacao p/ Titulos sem Instrucao Protesto");
                mapa.put("42", "Codigo para Baixa/Devolucao Invalido");
                mapa.put("43", "Prazo para Baixa/Devolucao Invalido");
                mapa.put("44", "Codigo da Moeda Invalido");
                mapa.put("45", "Nome do Sacado Nao Informado");
                mapa.put("46", "Tipo/Numero de Inscricao do Sacado Invalidos");
                mapa.put("47", "Endereco do Sacado Nao Informado");
                mapa.put("48", "CEP Invalido");
                mapa.put("49", "CEP Sem Praca de Cobranca (Nao Localizado)");
                mapa.put("50", "CEP Referente a um Banco Correspondente");
                mapa.put("51", "CEP incompativel com a Unidade da Federacao");
                mapa.put("52", "Unidade da Federacao Invalida");
                mapa.put("53", "Tipo/Numero de Inscricao do Sacador/Avalista Invalidos");
                mapa.put("54", "Sacador/Avalista Nao Informado");
                mapa.put("55", "Nosso numero no Banco Correspondente Nao Informado");
                mapa.put("56", "Codigo do Banco Correspondente Nao Informado");
                mapa.put("57", "Codigo da Multa Invalido");
                mapa.put("58", "Data da Multa Invalida");
                mapa.put("59", "Valor/Percentual da Multa Invalido");
                mapa.put("60", "Movimento para Titulo Nao Cadastrado");
                mapa.put("61", "Alteracao da Agencia Cobradora/DV Invalida");
                mapa.put("62", "Tipo de Impressao Invalido");
                mapa.put("63", "Entrada para Titulo ja Cadastrado");
                mapa.put("64", "Entrada Invalida para Cobranca Caucionada");
                mapa.put("65", "CEP do Sacado nao encontrado");
                mapa.put("66", "Agencia Cobradora nao encontrada");
                mapa.put("67", "Agencia Cedente nao encontrada");
                mapa.put("68", "Movimentacao invalida para titulo");
                mapa.put("69", "Alteracao de dados Invalida");
                mapa.put("70", "Apelido do cliente nao cadastrado");
                mapa.put("71", "Erro na composicao do arquivo");
                mapa.put("72", "Lote de servico invalido");
                mapa.put("73", "Codigo do cedente invalido");
                mapa.put("74", "Cedente nao pertence a Cobranca Eletronica");
                mapa.put("75", "Nome da Empresa invalido");
                mapa.put("76", "Nome do Banco invalido");
                mapa.put("77", "Codigo da Remessa invalido");
                mapa.put("78", "Data/Hora Geracao do arquivo invalida");
                mapa.put("79", "Numero Sequencial do arquivo invalido");
                mapa.put("80", "Versao do Layout do arquivo invalido");
                // Reasons 81 and 82 both concern the REMESSA-TESTE literal from opposite sides: 81
                // says it is valid only in the test phase, 82 that it is required there. These
                // texts, like the 2ª entry below, contain non-ASCII characters, so the source
                // encoding used when compiling affects how they come out.
                mapa.put("81", "Literal REMESSA-TESTE - Válido só p/ fase testes");
                mapa.put("82", "Literal REMESSA-TESTE - Obrigatorio p/ fase testes");
                mapa.put("83", "Tp Numero Inscricao Empresa invalido");
                mapa.put("84", "Tipo de Operacao invalido");
                mapa.put("85", "Tipo de servico invalido");
                mapa.put("86", "Forma de lancamento invalido");
                mapa.put("87", "Numero da remessa invalido");
                mapa.put("88", "Numero da remessa menor/igualremessa anterior");
                mapa.put("89", "Lote de servico divergente");
                mapa.put("90", "Numero sequencial do registro invalido");
                mapa.put("91", "Erro seq de segmento do registro detalhe");
                mapa.put("92", "Cod movto divergente entre grupo de segm");
                mapa.put("93", "Qtde registros no lote invalido");
                mapa.put("94", "Qtde registros no lote divergente");
                mapa.put("95", "Qtde lotes no arquivo invalido");
                mapa.put("96", "Qtde lotes no arquivo divergente");
                mapa.put("97", "Qtde registros no arquivo invalido");
                mapa.put("98", "Qtde registros no arquivo divergente");
                mapa.put("99", "Codigo de DD invalido");
                break;
            // Movement 28 has its own table of tariffs and costs, whose numbers jump from 21 to
            // 31, 42 and 45; a reason such as 22 under 28 returns null.
            case "28":
                mapa.put("01", "Tarifa de Emissao de Extrato de Posicao");
                mapa.put("02", "Tarifa de Manutencao de Titulo Vencido");
                mapa.put("03", "Tarifa de Sustacao");
                mapa.put("04", "Tarifa de Protesto");
                mapa.put("05", "Tarifa de Outras Instrucoes");
                mapa.put("06", "Tarifa de Outras Ocorrencias");
                mapa.put("07", "Tarifa de Envio de Duplicata ao Sacado");
                mapa.put("08", "Custas de Protesto");
                mapa.put("09", "Custas de Sustacao de Protesto");
                mapa.put("10", "Custas de Cartorio Distribuidor");
                mapa.put("11", "Custas de Edital");
                mapa.put("12", "Redisponibilizacao de Arquivo Retorno Eletronico");
                mapa.put("13", "Tarifa Sobre Registro Cobrada na Baixa/Liquidacao");
                mapa.put("14", "Tarifa Sobre Reapresentacao Automatica");
                mapa.put("15", "Banco de Sacados");
                mapa.put("16", "Tarifa Sobre Informacoes Via Fax");
                mapa.put("17", "Entrega Aviso Disp Bloqueto via e-amil ao sacado (s/ emissao Bloqueto)");
                mapa.put("18", "Emissao de Bloqueto Pre-impresso CAIXA matricial");
                mapa.put("19", "Emissao de Bloqueto Pre-impresso CAIXA A4");
                mapa.put("20", "Emissao de Bloqueto Padrao CAIXA");
                mapa.put("21", "Emissao de Bloqueto/Carne");
                mapa.put("31", "Emissao de Aviso de Vencido");
                mapa.put("42", "Alteracao cadastral de dados do titulo - sem emissao de aviso");
                mapa.put("45", "Emissao de 2ª via de Bloqueto Cobranca Registrada");
                break;
            // Movements 06, 17 and 09 share one list naming where or how the title was settled or
            // written off, from a lottery outlet to protest. Numbering starts at 02, so reason 01
            // under these movements returns null.
            case "06":
            case "17":
            case "09":
                mapa.put("02", "Casa Loterica");
                mapa.put("03", "Agencias CAIXA");
                mapa.put("04", "Compensacao Eletronica");
                mapa.put("05", "Compensacao Convencional");
                mapa.put("06", "Internet Banking");
                mapa.put("07", "Correspondente Bancario");
                mapa.put("08", "Em Cartorio");
                mapa.put("09", "Comandada Banco");
                mapa.put("10", "Comandada Cliente via Arquivo");
                mapa.put("11", "Comandada Cliente On-line");
                mapa.put("12", "Decurso Prazo - Cliente");
                mapa.put("13", "Decurso Prazo - Banco");
                mapa.put("14", "Protestado");
                break;
        }

        // Returns the text for the reason, or null when the movement group has no entry for it; a
        // null reason also gives null.
        return (String) mapa.get(codMotivoOcorrentia);
    }

}
