package selverio.service.impl.geracaodapi.utility;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import selverio.service.impl.geracaodapi.util.LinhaTipo10;
import selverio.tools.DateUtil;

/**
 * Classe auxiliar com metodos comuns a todos os tipos de blocos
 */
public class UtilityMetodosPadroes {
        
    //Metodo responsavel por transformar dois valores string em um unico valor double colocando um ponto entre eles
    public Double getValorString(String valorInteiro, String valorDecimal) {
        // Joins the integer and decimal parts with a dot, so "0000000000012" and "50" give 12.5.
        // Non-numeric parts throw NumberFormatException.
        return new Double(valorInteiro + "." + valorDecimal);
    }

    //Metodo que formata o valor para a sua forma de impressao direto no arquivo
    public String formatarValorDMA(Double valorDeclarado) {
        // Zero prints as "0" padded with spaces to 12 characters, not as "000".
        if (valorDeclarado.doubleValue() == 0) {
            return ToolString.completaEspacos("0", 12, true);
        }

        String numero = "";
        Double valor = ContatoFormatUtil.arrredondarNumero(valorDeclarado, 2);
        Integer inteira = valor.intValue();
        // Cents come from the fraction after rounding to 2 places. For 12.05 that gives 5, which
        // is padded to "05", so the result is "1205".
        Integer decimal = (int) Math.round(((valor - valor.intValue()) * 100));
        if (decimal.toString().length() == 1) //Dezenas
        {
            numero = inteira.toString() + "0" + decimal.toString();
        } else {
            numero = inteira.toString() + decimal.toString();
        }

        return ToolString.completaEspacos(numero, 12, true);
    }

    //Metodo que formata o valor para a sua forma de impressao direto no arquivo
    public String formatarValor(Double valorDeclarado) {
        String numero = "";
        // The decimal point is implied by the last two digits, so 12.5 becomes "1250" and then
        // "000000000001250" after zero padding to 15 characters.
        Double valor = ContatoFormatUtil.arrredondarNumero(valorDeclarado, 2);
        Integer inteira = valor.intValue();
        Integer decimal = (int) Math.round(((valor - valor.intValue()) * 100));
        if (decimal.toString().length() == 1) //Dezenas
        {
            numero = inteira.toString() + "0" + decimal.toString();
        } else {
            numero = inteira.toString() + decimal.toString();
        }

        return ToolString.completaZeros(numero, 15, true);
    }

    //Formata a data no padrao ddMMyyyy
    public String getFormatedDate(Date data) {
        return DateUtil.dateToStr(data, "ddMMyyyy");
    }
//Verifica se existe uma linha na tabela atraves dos dois atributos recebido    

    public boolean existeLinhaTabela(LinhaTipo10 l, List<LinhaTipo10> linhasDapi) {
        for (LinhaTipo10 linhaTabela : linhasDapi) {
            // Lines match on line and column only. A match is not just reported: its value is
            // added into the existing entry, and true tells the caller not to add the new one.
            if (linhaTabela.getIdentificacaoColuna().equals(l.getIdentificacaoColuna())
                    && linhaTabela.getIdentificacaoLinha().equals(l.getIdentificacaoLinha())) {
                //Totalizando a tabela
                Double valor = this.getValorString(l.getValorDeclarado().substring(0, 13), l.getValorDeclarado().substring(13, 15));
                valor = valor + this.getValorString(linhaTabela.getValorDeclarado().substring(0, 13), linhaTabela.getValorDeclarado().substring(13, 15));
                linhaTabela.setValorDeclarado(formatarValor(valor));
                return true;
            }
        }
        return false;
    }
    //Completa a string com zeros ou a corta no numero de casas informado    

    public String getFormatedStringZeros(String st, int numeroCasas) {
        // A null value becomes all zeros. Values that are too long keep only their leftmost
        // characters.
        if (st == null) {
            st = "";
        }

        if (st.length() > numeroCasas) {
            return st.substring(0, numeroCasas);
        } else {
            return ToolString.completaZeros(st, numeroCasas, true);
        }
    }
    //Retira elementos especiais de uma string

    public String getClearString(String st) {
        return ToolString.refina(st);
    }
    
    //Formata o numero e retira elementos especiais do texto gerado
    public String getFormatedNumero(Object obj, int numCasasDecimais, int numCasasInteiras) {
        Number numero = (Number) obj;
        return ToolString.refina(ContatoFormatUtil.formataNumero(numero, numCasasDecimais, numCasasInteiras));
    }
    
    //Metodo que retorna a finalizacao da linha de dados
    public String getFinalLine() {
        return "\r\n";
    }
    
    //Metodo que retorna o valor indicando sim ou nao com base em um short    
    public String getSimOrNao(Short simNao) {
        // Only 1 maps to "S", and any other value gives "N". A null argument throws.
        if (simNao.equals((short) 1)) {
            return "S";
        } else {
            return "N";
        }
    }

    public List<LinhaTipo10> ordernarLista(List<LinhaTipo10> linhasSaidas) {
        if (linhasSaidas != null) {
            // Sorts the list in place, comparing line and then column as numbers, so "026" and
            // "26" count as equal. Identifiers that are not numeric throw.
            Collections.sort((List) linhasSaidas, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    LinhaTipo10 item1 = (LinhaTipo10) o1;
                    LinhaTipo10 item2 = (LinhaTipo10) o2;

                    if (!(item1.getIdentificacaoLinha().equals(item2.getIdentificacaoLinha()))) {
                        Double vlr1 = new Double(item1.getIdentificacaoLinha());
                        Double vlr2 = new Double(item2.getIdentificacaoLinha());
                        return vlr1.compareTo(vlr2);
                    } else {
                        return new Double((item1.getIdentificacaoColuna())).compareTo(new Double(item2.getIdentificacaoColuna()));
                    }
                }
            });
            return linhasSaidas;
        }
        // A null list is returned as null, not as an empty list.
        return null;
    }
}
