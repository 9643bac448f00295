/*
 * Stand-in for the org.jboleto library (the bank of a boleto), which no package registry serves.
 * Only the members the project calls, written from its callers and the FEBRABAN barcode rules.
 */
package org.jboleto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import org.jboleto.exceptions.BoletoException;

/**
 * The barcode of a boleto (FEBRABAN, 44 digits): bank (3), currency 9 (1), check digit (1), due
 * date factor (4), value in cents (10) and the bank's 25-digit free field; and its digitable line.
 * Free fields of Banco do Brasil (001), Caixa (104, SICOB), Bradesco (237), Itau (341), Santander
 * (033) and Sicoob (756); any other bank is refused.
 */
public class Banco {

    private static final LocalDate BASE_FATOR = LocalDate.of(1997, 10, 7);

    private final int numero;
    private final String codigoBarras;
    private final String linhaDigitavel;

    Banco(int numero, JBoletoBean b) throws BoletoException {
        this.numero = numero;
        String campoLivre = getCampoLivre(numero, b);
        if (campoLivre.length() != 25) {
            throw new BoletoException("Campo livre do codigo de barras com " + campoLivre.length() + " digitos; revise os dados da conta e da carteira.");
        }
        String banco = zeros(String.valueOf(numero), 3);
        String semDv = banco + "9" + getFatorVencimento(b.getDataVencimento()) + getValor(b.getValorBoleto()) + campoLivre;
        this.codigoBarras = semDv.substring(0, 4) + dvCodigoBarras(semDv) + semDv.substring(4);
        this.linhaDigitavel = montarLinhaDigitavel(codigoBarras);
    }

    public int getNumero() {
        return numero;
    }

    public String getCodigoBarras() {
        return codigoBarras;
    }

    public String getLinhaDigitavel() {
        return linhaDigitavel;
    }

    private static String getCampoLivre(int numero, JBoletoBean b) throws BoletoException {
        String agencia = digitos(b.getAgencia());
        String conta = digitos(b.getContaCorrente());
        String carteira = digitos(b.getCarteira());
        String nosso = digitos(b.getNossoNumero());
        switch (numero) {
            case 1: {
                String convenio = digitos(b.getNumConvenio());
                if (convenio.length() == 7) {
                    String nn = nosso.length() == 17 && nosso.startsWith(convenio) ? nosso : convenio + zeros(nosso, 10);
                    return "000000" + nn + zeros(carteira, 2);
                }
                if (convenio.length() == 4 || convenio.length() == 6) {
                    return convenio + zeros(nosso, 11 - convenio.length()) + zeros(agencia, 4) + zeros(conta, 8) + zeros(carteira, 2);
                }
                throw new BoletoException("Convenio do Banco do Brasil deve ter 4, 6 ou 7 digitos: " + b.getNumConvenio());
            }
            case 104: {
                String nn = (carteira.length() == 2 ? carteira : "82") + zeros(nosso, 8);
                return nn + zeros(agencia, 4) + zeros(digitos(b.getCodigoOperacao()), 3) + zeros(conta, 8);
            }
            case 237:
                return zeros(agencia, 4) + zeros(carteira, 2) + zeros(nosso, 11) + zeros(conta, 7) + "0";
            case 341: {
                String ag = zeros(agencia, 4);
                String cc = zeros(conta, 5);
                String cart = zeros(carteira, 3);
                String nn = zeros(nosso, 8);
                return cart + nn + mod10(ag + cc + cart + nn) + ag + cc + mod10(ag + cc) + "000";
            }
            case 33: {
                String nn = zeros(nosso, 12);
                return "9" + zeros(digitos(b.getCodigoFornecidoAgencia()), 7) + nn + dvNossoNumeroSantander(nn) + "0" + zeros(carteira, 3);
            }
            case 756: {
                String cliente = digitos(b.getCodCliente());
                if (cliente.isEmpty()) {
                    cliente = digitos(b.getCodigoFornecidoAgencia());
                }
                String ag = zeros(agencia, 4);
                String seq = zeros(nosso, 7);
                String dv = dvNossoNumeroSicoob(ag, zeros(cliente, 10), seq);
                return zeros(carteira, 1) + ag + zeros(digitos(b.getModalidadeCobranca()), 2) + zeros(cliente, 7) + seq + dv
                        + zeros(digitos(b.getNumeroParcela()), 3);
            }
            default:
                throw new BoletoException("Banco " + numero + " sem layout de boleto.");
        }
    }

    /**
     * Days from 07/10/1997 to the due date; from 22/02/2025 on, the factor starts again at 1000.
     */
    private static String getFatorVencimento(String dataVencimento) throws BoletoException {
        try {
            long dias = ChronoUnit.DAYS.between(BASE_FATOR, LocalDate.parse(dataVencimento, DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            if (dias > 9999) {
                dias = (dias - 10000) % 9000 + 1000;
            }
            return zeros(String.valueOf(dias), 4);
        } catch (RuntimeException ex) {
            throw new BoletoException("Data de vencimento invalida: " + dataVencimento, ex);
        }
    }

    private static String getValor(String valor) throws BoletoException {
        try {
            BigDecimal v = new BigDecimal(valor).setScale(2, RoundingMode.HALF_UP).movePointRight(2);
            return zeros(v.toBigInteger().toString(), 10);
        } catch (RuntimeException ex) {
            throw new BoletoException("Valor do boleto invalido: " + valor, ex);
        }
    }

    /**
     * Modulo 11 with weights 2 to 9 from the right; 0, 10 and 11 give 1.
     */
    private static String dvCodigoBarras(String semDv) {
        int dv = 11 - somaPesos2a9(semDv) % 11;
        return String.valueOf(dv == 0 || dv == 10 || dv == 11 ? 1 : dv);
    }

    private static String dvNossoNumeroSantander(String nn) {
        int resto = somaPesos2a9(nn) % 11;
        return String.valueOf(resto <= 1 ? 0 : (resto == 10 ? 1 : 11 - resto));
    }

    /**
     * Sicoob: weights 3, 1, 9, 7 repeated over agency, client (10) and sequence; rest 0 or 1
     * gives 0.
     */
    private static String dvNossoNumeroSicoob(String agencia, String cliente, String seq) {
        String s = agencia + cliente + seq;
        int[] pesos = {3, 1, 9, 7};
        int soma = 0;
        for (int i = 0; i < s.length(); i++) {
            soma += (s.charAt(i) - '0') * pesos[i % 4];
        }
        int resto = soma % 11;
        return String.valueOf(resto <= 1 ? 0 : 11 - resto);
    }

    private static int somaPesos2a9(String s) {
        int soma = 0;
        int peso = 2;
        for (int i = s.length() - 1; i >= 0; i--) {
            soma += (s.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        return soma;
    }

    /**
     * Modulo 10 with weights 2 and 1 from the right, summing the digits of each product.
     */
    static String mod10(String s) {
        int soma = 0;
        int peso = 2;
        for (int i = s.length() - 1; i >= 0; i--) {
            int p = (s.charAt(i) - '0') * peso;
            soma += p / 10 + p % 10;
            peso = peso == 2 ? 1 : 2;
        }
        return String.valueOf((10 - soma % 10) % 10);
    }

    /**
     * "AAAAA.AAAAA BBBBB.BBBBBB CCCCC.CCCCCC D FFFFVVVVVVVVVV": bank, currency and the free field
     * in three checked parts, the barcode's check digit, the due date factor and the value.
     */
    private static String montarLinhaDigitavel(String cb) {
        String c1 = cb.substring(0, 4) + cb.substring(19, 24);
        c1 = c1 + mod10(c1);
        String c2 = cb.substring(24, 34);
        c2 = c2 + mod10(c2);
        String c3 = cb.substring(34, 44);
        c3 = c3 + mod10(c3);
        return c1.substring(0, 5) + "." + c1.substring(5) + " " + c2.substring(0, 5) + "." + c2.substring(5) + " "
                + c3.substring(0, 5) + "." + c3.substring(5) + " " + cb.charAt(4) + " " + cb.substring(5, 19);
    }

    private static String digitos(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    /**
     * The last digits of s, left-padded with zeros to the size.
     */
    private static String zeros(String s, int tamanho) {
        return s.length() >= tamanho ? s.substring(s.length() - tamanho) : "0".repeat(tamanho - s.length()) + s;
    }
}
