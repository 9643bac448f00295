/*
 * Builds the history text for a BaixaTitulo by filling the tokens of a HistoricoPadrao description
 * with values read from the BaixaTitulo, its title, its payment-forms group, its checks and the
 * linked invoice. completarHistoricoPadrao extracts the tokens and asks getFixedValue for each
 * key, which calls findNumeroNotaTerceiroTitulo and getValoresPagRec for two of the keys. For keys
 * that depend on direction, a pagRec of 0 in the group selects the paid-check list and the
 * third-party invoice, and any other value selects the received-check list and the own invoice.
 * Separately, getBaixaExedeValorTitulo pulls an '@'-delimited value out of an exception chain.
 */
package selverio.utilities.impl.baixatitulo;

import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.ChequeTerceiros;
import selverio.model.vo.HistoricoPadrao;
import com.touchcomp.basementortools.model.string.StringToken;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;

public class UtilityBaixaTitulo {

    /**
     * Each token key in the description is resolved into a map, and a null value is stored as an
     * empty string. ToolString.build then substitutes the map into the description. A repeated key
     * just rewrites the same entry.
     */
    public static String completarHistoricoPadrao(BaixaTitulo b, HistoricoPadrao h) throws ExceptionService {
        String st = h.getDescricao();
        List token = ToolString.getReplaceTokens(st);
        HashMap m = new HashMap<>();
        for (Object o : token) {
            StringToken sk = (StringToken) o;
            Object value = getFixedValue(sk.getChave(), b);
            m.put(sk.getChave(), value != null ? value.toString() : "");
        }
        st = ToolString.build(st, m);
        return st;
    }

    /**
     * Returns an empty string for a null key, a null BaixaTitulo or an unknown key. Only nrTitulo
     * is matched case-sensitively; every other key ignores case. The first five checks are
     * independent ifs that each return. From favorecidoCheque on, the keys form one else-if chain,
     * so a branch that matches but does not return ends at the final empty string. That happens
     * when there is no cheque, and always for valorTotalChequesBaixa and favorecido.
     */
    private static Object getFixedValue(String valor, BaixaTitulo b) throws ExceptionService {
        if (valor == null) {
            return "";
        }

        if ((b != null) && (valor.equals("nrTitulo"))) {
            return b.getTitulo().getIdentificador().toString();
        }

        if ((b != null) && (valor.equalsIgnoreCase("numeroNotaTitulo"))) {
            return UtilityBaixaTitulo.findNumeroNotaTerceiroTitulo(b);
        }

        if ((b != null) && (valor.equalsIgnoreCase("nomePessoaTitulo"))) {
            return b.getTitulo().getPessoa().getNome();
        }

        if ((b != null) && (valor.equalsIgnoreCase("cfpPessoaTitulo"))) {
            return b.getTitulo().getPessoa().getComplemento().getCnpj();
        }

        if ((b != null) && (valor.equalsIgnoreCase("dataBaixaTitulo"))) {
            return DateUtil.dateToStr(b.getGrupoDeBaixaFormas().getGrupoDeBaixa().getDataLiquidacao());
        }

        if ((b != null) && (valor.equalsIgnoreCase("favorecidoCheque"))) {
            if (b.getCheque() != null) {
                return b.getCheque().getFavorecido();
            }
        } else if ((b != null) && (valor.equalsIgnoreCase("nrChequeProprio"))) {
            if (b.getCheque() != null) {
                return b.getCheque().getNumero().toString();
            }
        } else if ((b != null) && (valor.equalsIgnoreCase("nrChequeTerceiros"))) {

            // Every number is followed by a comma, and the substring below cuts the last
            // character, so "12,34," becomes "12,34". An empty check list yields an empty string.
            String cheques = "";
            if (b.getGrupoDeBaixaFormas().getGrupoDeBaixa().getPagRec() == (short) 0) {
                for (Object o : b.getGrupoDeBaixaFormas().getChequeTerceirosPag()) {
                    ChequeTerceiros c = (ChequeTerceiros) o;
                    cheques += c.getNumero().toString() + ",";
                }
            } else {
                for (Object o : b.getGrupoDeBaixaFormas().getChequeTerceirosRec()) {
                    ChequeTerceiros c = (ChequeTerceiros) o;
                    cheques += c.getNumero().toString() + ",";
                }
            }

            if (!cheques.isEmpty()) {
                return cheques.substring(0, cheques.trim().length() - 1);
            } else {
                return cheques;
            }
        } else if ((b != null) && (valor.equalsIgnoreCase("vlrChequeProprio"))) {
            if (b.getCheque() != null) {
                return ContatoFormatUtil.formataNumero(b.getCheque().getValor(), 2);
            }
        } else if ((b != null) && (valor.equalsIgnoreCase("vlrChequeTerceirosBaixa"))) {
            // Sums the values of the checks on the side chosen by pagRec and returns the
            // unformatted Double.toString, for example "0.0" when there are no checks.
            Double vrCheques = 0.0;
            if (b.getGrupoDeBaixaFormas().getGrupoDeBaixa().getPagRec() == (short) 0) {
                for (Object o : b.getGrupoDeBaixaFormas().getChequeTerceirosPag()) {
                    ChequeTerceiros c = (ChequeTerceiros) o;
                    vrCheques += c.getValor();
                }
            } else {
                for (Object o : b.getGrupoDeBaixaFormas().getChequeTerceirosRec()) {
                    ChequeTerceiros c = (ChequeTerceiros) o;
                    vrCheques += c.getValor();
                }
            }
            return vrCheques.toString();
        } else if ((b != null) && (valor.equalsIgnoreCase("dtVencimentoChequeBaixa"))) {
            if (b.getGrupoDeBaixaFormas().getGrupoDeBaixa().getPagRec() == (short) 0) {
                // Uses only the first check. An empty check list gives an empty string.
                if (b.getGrupoDeBaixaFormas().getChequeTerceirosPag().isEmpty()) {
                    return "";
                }
                return DateUtil.dateToStr(b.getGrupoDeBaixaFormas().getChequeTerceirosPag().get(0).getDataVencimento());
            } else {
                if (b.getGrupoDeBaixaFormas().getChequeTerceirosRec().isEmpty()) {
                    return "";
                }
                return DateUtil.dateToStr(b.getGrupoDeBaixaFormas().getChequeTerceirosRec().get(0).getDataVencimento());
            }
        } else if ((b != null) && (valor.equalsIgnoreCase("dtVencTitulo"))) {
            return DateUtil.dateToStr(b.getTitulo().getDataVencimento());
        } else if ((b != null) && (valor.equalsIgnoreCase("valorTotalBaixa"))) {
            // Example: valor 100, juros 5, multa 2, contribution, Confins and PIS all 0,
            // getValoresPagRec 2 and desconto 4 give 105, returned as "105.0".
            Double vrTotal = (b.getValor() + b.getVrJuros() + b.getVrMulta() + b.getVrContribSocial() + b.getVrConfins() + UtilityBaixaTitulo.getValoresPagRec(b) + b.getVrPis()) - b.getVrDesconto();
            return vrTotal.toString();
        } else if ((b != null) && (valor.equalsIgnoreCase("valorTotalChequesBaixa"))) {
        } else if ((b != null) && (valor.equalsIgnoreCase("nomePessoa"))) {
            return b.getTitulo().getPessoa().getNome();
        } else if ((b != null) && (valor.equalsIgnoreCase("dataVencimentoTitulo"))) {
            return DateUtil.dateToStr(b.getTitulo().getDataVencimento());
        } else if ((b != null) && (valor.equalsIgnoreCase("tipodocFinanceiro"))) {
            return b.getTitulo().getTipoDoc().getNome();
        } else if ((b != null) && (valor.equalsIgnoreCase("observacao"))) {
            return b.getTitulo().getObservacao();
        } else if ((b != null) && (valor.equalsIgnoreCase("serieNota"))) {
            // serieNota, nrNota, dtEmissaoNota and dtEntSaidaNota pick the invoice by pagRec and
            // return an empty string when it is missing. The exception is dtEmissaoNota, which
            // returns null, and completarHistoricoPadrao turns that null into an empty string too.
            // Their dates are returned as objects rather than through DateUtil.dateToStr, so they
            // reach the text through toString.
            if (b.getGrupoDeBaixaFormas().getGrupoDeBaixa().getPagRec() == (short) 0) {
                if ((b.getTitulo().getInfPagamentoNfTerceiros() != null) && (b.getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros() != null)) {
                    return b.getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getSerie();
                } else {
                    return "";
                }
            } else {
                if ((b.getTitulo().getInfPagamentoNfPropria() != null) && (b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria() != null)) {
                    return b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria().getSerie();
                } else {
                    return "";
                }
            }
        } else if ((b != null) && (valor.equalsIgnoreCase("nrNota"))) {
            if (b.getGrupoDeBaixaFormas().getGrupoDeBaixa().getPagRec() == (short) 0) {
                if ((b.getTitulo().getInfPagamentoNfTerceiros() != null) && (b.getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros() != null)) {
                    return b.getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getNumeroNota();
                } else {
                    return "";
                }
            } else {
                if ((b.getTitulo().getInfPagamentoNfPropria() != null) && (b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria() != null)) {
                    return b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota();
                } else {
                    return "";
                }
            }
        } else if ((b != null) && (valor.equalsIgnoreCase("dtEmissaoNota"))) {
            if (b.getGrupoDeBaixaFormas().getGrupoDeBaixa().getPagRec() == (short) 0) {
                if ((b.getTitulo().getInfPagamentoNfTerceiros() != null) && (b.getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros() != null)) {
                    return b.getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getDataEmissao();
                } else {
                    return null;
                }
            } else {
                if ((b.getTitulo().getInfPagamentoNfPropria() != null) && (b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria() != null)) {
                    return b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria().getDataEmissaoNota();
                } else {
                    return null;
                }
            }
        } else if ((b != null) && (valor.equalsIgnoreCase("dtEntSaidaNota"))) {
            if (b.getGrupoDeBaixaFormas().getGrupoDeBaixa().getPagRec() == (short) 0) {
                if ((b.getTitulo().getInfPagamentoNfTerceiros() != null) && (b.getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros() != null)) {
                    return b.getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getDataEntrada();
                } else {
                    return "";
                }
            } else {
                if ((b.getTitulo().getInfPagamentoNfPropria() != null) && (b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria() != null)) {
                    return b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria().getDataEntradaSaida();
                } else {
                    return "";
                }
            }
        } else if ((b != null) && (b.getGrupoDeBaixaFormas() != null) && (valor.equalsIgnoreCase("dataBaixa"))) {
            return DateUtil.dateToStr(b.getGrupoDeBaixaFormas().getGrupoDeBaixa().getDataLiquidacao());
        } else if ((b != null) && (valor.equalsIgnoreCase("favorecido"))) {
        } else if ((b != null) && (valor.equalsIgnoreCase("vlrDesconto"))) {
            // These amounts go through ContatoFormatUtil.formataNumero with 3, while
            // vlrChequeProprio uses 2.
            return ContatoFormatUtil.formataNumero(b.getVrDesconto(), 3);
        } else if ((b != null) && (valor.equalsIgnoreCase("vlrAtMonetaria"))) {
            return ContatoFormatUtil.formataNumero(b.getVrAtualizacaoMonetariaRecebida(), 3);
        } else if ((b != null) && (valor.equalsIgnoreCase("vlrAtMonetariaPag"))) {
            return ContatoFormatUtil.formataNumero(b.getVrAtualizacaoMonetariaPaga(), 3);
        } else if ((b != null) && (valor.equalsIgnoreCase("vlrDespesaBancaria"))) {
            return ContatoFormatUtil.formataNumero(b.getVrDespBancariaPaga(), 3);
        } else if ((b != null) && (valor.equalsIgnoreCase("vlrDespesaBancariaRec"))) {
            return ContatoFormatUtil.formataNumero(b.getVrDespBancariaRecebida(), 3);
        } else if ((b != null) && (valor.equalsIgnoreCase("vlrMulta"))) {
            return ContatoFormatUtil.formataNumero(b.getVrMulta(), 3);
        } else if ((b != null) && (valor.equalsIgnoreCase("vlrPis"))) {
            return ContatoFormatUtil.formataNumero(b.getVrPis(), 3);
        } else if ((b != null) && (valor.equalsIgnoreCase("vlrConfins"))) {
            return ContatoFormatUtil.formataNumero(b.getVrConfins(), 3);
        } else if ((b != null) && (valor.equalsIgnoreCase("observacaoBaixa"))) {
            return b.getObservacao();
        } else if ((b != null) && (valor.equalsIgnoreCase("vlrContSocial"))) {
            return ContatoFormatUtil.formataNumero(b.getVrContribSocial(), 3);
        }
        return "";
    }

    /**
     * Unlike nrNota, this ignores pagRec. It uses the third-party invoice number when present,
     * otherwise the own invoice number, otherwise an empty string.
     */
    private static Object findNumeroNotaTerceiroTitulo(BaixaTitulo b) throws ExceptionService {
        if ((b.getTitulo().getInfPagamentoNfTerceiros() != null) && (b.getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros() != null)) {
            return b.getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getNumeroNota().toString();
        } else if ((b.getTitulo().getInfPagamentoNfPropria() != null) && (b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria() != null)) {
            return b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota();
        } else {
            return "";
        }
    }

    public static String getBaixaExedeValorTitulo(ExceptionService e) {
        Throwable ex = e;

        // Looks through the cause chain for a value enclosed in '@'
        while (ex != null) {
            String message = ex.getMessage();
            int init = message != null ? message.indexOf("@") : -1;
            if (init > -1) {
                String aux = message.substring(init + 1);
                int end = aux.indexOf("@");
                if (end > -1) {
                    return aux.substring(0, end);
                }
            }
            ex = ex.getCause();
        }
        return "";
    }

    /**
     * Computes the net bank expense and monetary update for the valorTotalBaixa key. With pagRec 0
     * it is paid minus received for both; otherwise it is received minus paid. Example: paid
     * expense 3, received expense 1 and no updates give 2.0 with pagRec 0, and -2.0 with any other
     * pagRec.
     */
    private static double getValoresPagRec(BaixaTitulo b) {
        Double valorTotal = 0.0;
        if (b.getGrupoDeBaixaFormas().getGrupoDeBaixa().getPagRec().equals((short) 0)) {
            valorTotal += b.getVrDespBancariaPaga() - b.getVrDespBancariaRecebida()
                    + b.getVrAtualizacaoMonetariaPaga() - b.getVrAtualizacaoMonetariaRecebida();
        } else {
            valorTotal += b.getVrDespBancariaRecebida() - b.getVrDespBancariaPaga()
                    - b.getVrAtualizacaoMonetariaPaga() + b.getVrAtualizacaoMonetariaRecebida();
        }
        return valorTotal;
    }
}
