/*
 * Converts Brazilian payment slip numbers between the 44-digit barcode and the typed line: 47
 * digits for bank slips, 48 for the 8x collection slips. It can also check that a barcode and a
 * typed line carry the same digits. The first two digits pick the layout: the listed 8x prefixes
 * use four 11-digit blocks, and every other prefix uses the rearranged bank layout. Building the
 * typed line adds check digits from UtilCalculoModulo.modulo10 or modulo11, and rebuilding the
 * barcode drops them again. A small bank-code table backs isBoleto, and formataBoleto spaces out a
 * 47-digit typed line.
 */
package selverio.utilities.impl.calculocodigobarras;

import java.util.LinkedList;
import java.util.List;

public class UtilCalculoCodigoBarras {

    /**
     * Strips everything but digits, so input with dots or spaces is accepted, but barra must not
     * be null. It returns null unless exactly 44 digits remain. That check also keeps the prefix
     * and charAt(2) reads below in range.
     */
    public String calculaLinha(String barra){
        String str = "";
        String linha = barra.replaceAll("[^0-9]", "");
        if(linha.length()!=44)return null;

        // prefixos 81-89 identificam boletos de arrecadacao (concessionarias)
        if ((!linha.substring(0, 2).equals("86")) && (!linha.substring(0, 2).equals("83"))
                && (!linha.substring(0, 2).equals("87")) && (!linha.substring(0, 2).equals("81"))
                && (!linha.substring(0, 2).equals("82")) && (!linha.substring(0, 2).equals("84")) && (!linha.substring(0, 2).equals("89"))) {
            // For 85 and the other listed 8x prefixes, the third digit picks the block check digit
            // rule: 8 or 9 means modulo 11, otherwise modulo 10. Every other prefix is a bank slip.
            if (linha.substring(0, 2).equals("85"))
                str = (linha.charAt(2) == '8' || linha.charAt(2) == '9')
                        ? getLinhaDigitavelBoletosConcessionariasModulo11(linha)
                        : getLinhaDigitavelBoletosConcessionariasModulo10(linha);
            else
                str = getLinhaDigitavelBoletosBancarios(linha);
        }
        else
            str = (linha.charAt(2) == '8' || linha.charAt(2) == '9')
                    ? getLinhaDigitavelBoletosConcessionariasModulo11(linha)
                    : getLinhaDigitavelBoletosConcessionariasModulo10(linha);
        return str;

    }


    /**
     * Works as the inverse of calculaLinha. After stripping non-digits, the prefix picks the
     * layout, and the length must match it (47 for bank, 48 for collection) or null is returned.
     * The prefix is read before the length is checked, so at least two digits must remain. Here 85
     * sits in the same list as the other collection prefixes, which routes it the same way
     * calculaLinha does. Any unlisted prefix, such as 88, takes the bank layout.
     */
    public String calculaCodigoBarras(String linhaDigitavel){
        String str = "";
        String linha = linhaDigitavel.replaceAll("[^0-9]", "");

        if ((!linha.substring(0, 2).equals("86")) && (!linha.substring(0, 2).equals("83"))
                && (!linha.substring(0, 2).equals("87")) && (!linha.substring(0, 2).equals("85"))
                && (!linha.substring(0, 2).equals("81")) && (!linha.substring(0, 2).equals("82"))
                && (!linha.substring(0, 2).equals("84")) && (!linha.substring(0, 2).equals("89"))) {
            if(linha.length()!=47)return null;
            str = getCodigoBarrasBoletosBancarios(linha);
        }
        else {
            if(linha.length()!=48)return null;
            str = getCodigoBarrasBoletosConcessionarias(linha);
        }
        return str;
    }





    /**
     * Returns true only for a 44-character string whose first three characters match a code in the
     * bank table. Every table code has three digits, so endsWith here amounts to equality; for
     * example, a barcode starting "001" matches the BANCO DO BRASIL entry. Non-digits are not
     * stripped and no check digit is examined.
     */
    static boolean isBoleto(String barcode) {
        if (barcode.length() != 44) {
            return false;
        }
        for (UtilCalculoCodigoBarras.Banco bb : getListaBancos()) {
            if (bb.nrBanco.endsWith(barcode.substring(0, 3))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a fresh list on every call. Several names share "000", and two share "394", so a
     * matching code does not single out one bank.
     */
    private static List<UtilCalculoCodigoBarras.Banco> getListaBancos() {

        List<UtilCalculoCodigoBarras.Banco> l = new LinkedList<UtilCalculoCodigoBarras.Banco>();
        l.add(new UtilCalculoCodigoBarras.Banco("246", "Banco ABC Brasil S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("025", "Banco Alfa S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("641", "Banco Alvorada S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("029", "Banco Banerj S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("000", "Banco Bankpar S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("740", "Banco Barclays S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("107", "Banco BBM S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("031", "Banco Beg S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("739", "Banco BGN S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("096", "Banco BM&F de Servicos de Liquidacao e Custodia S.A"));
        l.add(new UtilCalculoCodigoBarras.Banco("318", "Banco BMG S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("752", "Banco BNP Paribas Brasil S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("248", "Banco Boavista Interatlântico S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("218", "Banco Bonsucesso S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("065", "Banco Bracce S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("036", "Banco Bradesco BBI S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("204", "Banco Bradesco Cartoes S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("394", "Banco Bradesco Financiamentos S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("237", "Banco Bradesco S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("225", "Banco Brascan S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("208", "Banco BTG Pactual S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("044", "Banco BVA S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("263", "Banco Cacique S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("473", "Banco Caixa Geral - Brasil S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("040", "Banco Cargill S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("233", "Banco Cifra S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("745", "Banco Citibank S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("215", "Banco Comercial e de Investimento Sudameris S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("756", "Banco Cooperativo do Brasil S.A. - BANCOOB"));
        l.add(new UtilCalculoCodigoBarras.Banco("748", "Banco Cooperativo Sicredi S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("222", "Banco Credit Agricole Brasil S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("505", "Banco Credit Suisse (Brasil) S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("229", "Banco Cruzeiro do Sul S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("000", "Banco CSF S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("003", "Banco da Amazonia S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("083", "Banco da China Brasil S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("707", "Banco Daycoval S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("024", "Banco de Pernambuco S.A. - BANDEPE"));
        l.add(new UtilCalculoCodigoBarras.Banco("456", "Banco de Tokyo-Mitsubishi UFJ Brasil S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("214", "Banco Dibens S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("047", "Banco do Estado de Sergipe S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("037", "Banco do Estado do Para S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("041", "Banco do Estado do Rio Grande do Sul S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("004", "Banco do Nordeste do Brasil S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("265", "Banco Fator S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("224", "Banco Fibra S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("626", "Banco Ficsa S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("000", "Banco Fidis S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("394", "Banco Finasa BMC S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("612", "Banco Guanabara S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("063", "Banco Ibi S.A. Banco Multiplo"));
        l.add(new UtilCalculoCodigoBarras.Banco("604", "Banco Industrial do Brasil S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("320", "Banco Industrial e Comercial S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("653", "Banco Indusval S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("249", "Banco Investcred Unibanco S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("184", "Banco Itau BBA S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("479", "Banco ItauBank S.A"));
        l.add(new UtilCalculoCodigoBarras.Banco("000", "Banco Itaucard S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("376", "Banco J. P. Morgan S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("074", "Banco J. Safra S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("217", "Banco John Deere S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("600", "Banco Luso Brasileiro S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("389", "Banco Mercantil do Brasil S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("746", "Banco Modal S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("045", "Banco Opportunity S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("079", "Banco Original do Agronegocio S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("623", "Banco Panamericano S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("611", "Banco Paulista S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("643", "Banco Pine S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("638", "Banco Prosper S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("747", "Banco Rabobank International Brasil S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("356", "Banco Real S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("633", "Banco Rendimento S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("072", "Banco Rural Mais S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("453", "Banco Rural S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("422", "Banco Safra S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("033", "Banco Santander (Brasil) S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("250", "Banco Schahin S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("749", "Banco Simples S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("366", "Banco Societe Generale Brasil S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("637", "Banco Sofisa S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("012", "Banco Standard de Investimentos S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("464", "Banco Sumitomo Mitsui Brasileiro S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("082", "Banco Topazio S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("634", "Banco Triângulo S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("655", "Banco Votorantim S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("610", "Banco VR S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("119", "Banco Western Union do Brasil S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("370", "Banco WestLB do Brasil S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("000", "Banco Yamaha Motor S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("021", "BANESTES S.A. Banco do Estado do Espirito Santo"));
        l.add(new UtilCalculoCodigoBarras.Banco("719", "Banif-Banco Internacional do Funchal (Brasil)S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("755", "Bank of America Merrill Lynch Banco Multiplo S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("073", "BB Banco Popular do Brasil S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("078", "BES Investimento do Brasil S.A.-Banco de Investimento"));
        l.add(new UtilCalculoCodigoBarras.Banco("069", "BPN Brasil Banco Multiplo S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("070", "BRB - Banco de Brasilia S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("104", "Caixa Economica Federal"));
        l.add(new UtilCalculoCodigoBarras.Banco("477", "Citibank S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("081", "Concordia Banco S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("487", "Deutsche Bank S.A. - Banco Alemao"));
        l.add(new UtilCalculoCodigoBarras.Banco("064", "Goldman Sachs do Brasil Banco Multiplo S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("062", "Hipercard Banco Multiplo S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("399", "HSBC Bank Brasil S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("492", "ING Bank N.V."));
        l.add(new UtilCalculoCodigoBarras.Banco("652", "Itau Unibanco Holding S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("341", "Itau Unibanco S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("488", "JPMorgan Chase Bank"));
        l.add(new UtilCalculoCodigoBarras.Banco("751", "Scotiabank Brasil S.A. Banco Multiplo"));
        l.add(new UtilCalculoCodigoBarras.Banco("000", "Standard Chartered Bank (Brasil) S/A?Bco Invest."));
        l.add(new UtilCalculoCodigoBarras.Banco("409", "UNIBANCO - Uniao de Bancos Brasileiros S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("230", "Unicard Banco Multiplo S.A."));
        l.add(new UtilCalculoCodigoBarras.Banco("999", "OUTROS."));
        l.add(new UtilCalculoCodigoBarras.Banco("001", "BANCO DO BRASIL"));
        return l;
    }

    /**
     * Lays out a typed line as digits 0-4 "." 5-9, then 10-14 "." 15-20, then 21-25 "." 26-31,
     * then the digit at 32, then everything from 33 on. Each group is separated by two spaces. The
     * input needs at least 33 characters, or substring throws StringIndexOutOfBoundsException.
     */
    static String formataBoleto(String codigo) {
        return codigo.substring(0, 5) + "." + codigo.substring(5, 10) + "  " + codigo.substring(10, 15) + "." + codigo.substring(15, 21) + "  " + codigo.substring(21, 26) + "." + codigo.substring(26, 32) + "  " + codigo.substring(32, 33) + "  " + codigo.substring(33);
    }


    /**
     * Rearranges a 44-digit bank barcode into the 47-digit typed line. Three fields are each
     * followed by their own modulo10 digit. Field 1 joins barcode digits 0-3 with 19-23, field 2
     * is 24-33 and field 3 is 34-43. After them come barcode digit 4 and digits 5-18 unchanged,
     * giving 9+1+10+1+10+1+1+14 = 47, the length calculaCodigoBarras expects back.
     */
    private String getLinhaDigitavelBoletosBancarios(String linha) {
        String campo1 = linha.substring(0, 4) + linha.substring(19, 20) + linha.substring(20, 24);
        String campo2 = linha.substring(24, 29) + linha.substring(29, 34);
        String campo3 = linha.substring(34, 39) + linha.substring(39, 44);
        String campo4 = linha.substring(4, 5);
        String campo5 = linha.substring(5, 19);

        // Each check digit is computed over its own field only, and the int result is appended as
        // decimal text.
        String modulo10_1 = String.valueOf(new UtilCalculoModulo().modulo10(campo1));
        String modulo10_2 = String.valueOf(new UtilCalculoModulo().modulo10(campo2));
        String modulo10_3 = String.valueOf(new UtilCalculoModulo().modulo10(campo3));

        String str = campo1 + modulo10_1 + campo2 + modulo10_2 + campo3 + modulo10_3 + campo4 + campo5;
        return str;
    }


    /**
     * Splits the 44 digits into four blocks of 11 (0-10, 11-21, 22-32, 33-43) and appends a
     * modulo10 digit after each, giving 4 × 12 = 48 digits.
     */
    private String getLinhaDigitavelBoletosConcessionariasModulo10(String linha){
        String campo1 = linha.substring(0, 11);
        String modulo10_1 = String.valueOf(new UtilCalculoModulo().modulo10(campo1));
        String campo2 = linha.substring(11, 22);
        String modulo10_2 = String.valueOf(new UtilCalculoModulo().modulo10(campo2));
        String campo3 = linha.substring(22, 33);
        String modulo10_3 = String.valueOf(new UtilCalculoModulo().modulo10(campo3));
        String campo4 = linha.substring(33, 44);
        String modulo10_4 = String.valueOf(new UtilCalculoModulo().modulo10(campo4));
        String str = campo1 + modulo10_1 + campo2 + modulo10_2 + campo3 + modulo10_3 + campo4 + modulo10_4;
        return str;
    }


    /**
     * Uses the same block split as the modulo10 variant, and only the check-digit routine differs.
     * calculaLinha picks this version when the digit at index 2 is 8 or 9.
     */
    private String getLinhaDigitavelBoletosConcessionariasModulo11(String linha) {
        String campo1 = linha.substring(0, 11);
        String modulo11_1 = String.valueOf(new UtilCalculoModulo().modulo11(campo1));
        String campo2 = linha.substring(11, 22);
        String modulo11_2 = String.valueOf(new UtilCalculoModulo().modulo11(campo2));
        String campo3 = linha.substring(22, 33);
        String modulo11_3 = String.valueOf(new UtilCalculoModulo().modulo11(campo3));
        String campo4 = linha.substring(33, 44);
        String modulo11_4 = String.valueOf(new UtilCalculoModulo().modulo11(campo4));
        String str = campo1 + modulo11_1 + campo2 + modulo11_2 + campo3 + modulo11_3 + campo4 + modulo11_4;
        return str;
    }

    /**
     * Reverses the block layout by keeping the first 11 of each 12 digits and dropping indices 11,
     * 23, 35 and 47, the block check digits. Those digits are not verified, so a typed line with a
     * wrong check digit still yields a 44-digit barcode.
     */
    private String getCodigoBarrasBoletosConcessionarias(String linha) {
        String campo1 = linha.substring(0, 11);
        String campo2 = linha.substring(12, 23);
        String campo3 = linha.substring(24, 35);
        String campo4 = linha.substring(36, 47);
        String str = campo1 + campo2 + campo3 + campo4;
        return str;
    }

    /**
     * Reverses getLinhaDigitavelBoletosBancarios. Typed digits 0-3 plus 32 rebuild barcode 0-4,
     * and typed 33-46 give barcode 5-18. Typed 4-8, 10-19 and 21-30 give barcode 19-43. Indices 9,
     * 20 and 31, the field check digits, are dropped unchecked, and 4+1+14+5+10+10 = 44.
     */
    private String getCodigoBarrasBoletosBancarios( String linha) {
        String campo1 = linha.substring(0, 4) + linha.substring(32, 33);
        String campo2 = linha.substring(33, 47);
        String campo3 = linha.substring(4, 9);
        String campo4 = linha.substring(10, 20);
        String campo5 = linha.substring(21, 31);
        String str = campo1 + campo2 + campo3 + campo4 + campo5;
        return str;
    }

    /**
     * Holds a bank code and its name for getListaBancos. equals treats two Banco objects with the
     * same nrBanco as equal, and also returns true for a String equal to nrBanco. hashCode uses
     * the same field, so equal Banco objects hash alike.
     */
    static class Banco {

        private String nrBanco;
        private String descricao;

        public Banco(String nrBanco, String descricao) {
            this.nrBanco = nrBanco;
            this.descricao = descricao;
        }

        @Override
        public int hashCode() {
            return nrBanco.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof UtilCalculoCodigoBarras.Banco) {
                UtilCalculoCodigoBarras.Banco b = (UtilCalculoCodigoBarras.Banco) obj;
                return nrBanco.equals(b.nrBanco);
            }

            if (obj instanceof String) {
                return nrBanco.equals((String) obj);
            }

            return false;
        }

    }

    /**
     * Checks that a barcode and a typed line hold the same payload digits by comparing slices
     * position by position. If either value is null or blank it returns true, so an absent value
     * never counts as a mismatch. Neither input is stripped of separators, and the layout is
     * chosen from the barcode's prefix. Both must therefore already be plain digits, at least 44
     * long for the barcode and 47 or 48 for the typed line, or substring throws.
     */
    public Boolean compararCodigoBarrasLinhaDigitavel(String codigoBarras, String linhaDigitavel) {

        if (codigoBarras == null ||
                codigoBarras.trim().length() <= 0 ||
                linhaDigitavel == null ||
                linhaDigitavel.trim().length() <= 0) {
            return true;
        }

        if ((!codigoBarras.substring(0, 2).equals("86")) && (!codigoBarras.substring(0, 2).equals("83"))
                && (!codigoBarras.substring(0, 2).equals("87")) && (!codigoBarras.substring(0, 2).equals("85"))
                && (!codigoBarras.substring(0, 2).equals("81")) && (!codigoBarras.substring(0, 2).equals("82"))
                && (!codigoBarras.substring(0, 2).equals("84")) && (!codigoBarras.substring(0, 2).equals("89"))) {

            // Each pair matches the layout built by getLinhaDigitavelBoletosBancarios; for
            // example, typed digits 4-8 must equal barcode digits 19-23. Typed indices 9, 20 and
            // 31, the field check digits, are skipped, so they are not validated here.
            String s1 = linhaDigitavel.substring(0, 4);
            String s2 = codigoBarras.substring(0, 4);
            if (!s1.equals(s2))return false;

            s1 = linhaDigitavel.substring(4, 9);
            s2 = codigoBarras.substring(19, 24);
            if (!s1.equals(s2))return false;

            s1 = linhaDigitavel.substring(10, 20);
            s2 = codigoBarras.substring(24, 34);
            if (!s1.equals(s2))return false;

            s1 = linhaDigitavel.substring(21, 31);
            s2 = codigoBarras.substring(34, 44);
            if (!s1.equals(s2))return false;

            // Typed digit 32 must equal barcode digit 4, and typed digits 33-46 must equal barcode
            // digits 5-18.
            s1 = linhaDigitavel.substring(32, 33);
            s2 = codigoBarras.substring(4, 5);
            if (!s1.equals(s2))return false;

            s1 = linhaDigitavel.substring(33, 47);
            s2 = codigoBarras.substring(5, 19);
            return s1.equals(s2);

        } else {
            // Each 12-digit typed block minus its last digit must equal the matching 11 barcode
            // digits. Typed indices 11, 23, 35 and 47 are ignored.
            String s1 = linhaDigitavel.substring(0, 11);
            String s2 = codigoBarras.substring(0, 11);
            if (!s1.equals(s2))return false;

            s1 = linhaDigitavel.substring(12, 23);
            s2 = codigoBarras.substring(11, 22);
            if (!s1.equals(s2))return false;

            s1 = linhaDigitavel.substring(24, 35);
            s2 = codigoBarras.substring(22, 33);
            if (!s1.equals(s2))return false;

            s1 = linhaDigitavel.substring(36, 47);
            s2 = codigoBarras.substring(33, 44);
            return s1.equals(s2);
        }
    }

}
