/*
 * Holds one partial total of a RegC405: a text code, number and description, a boxed value, and
 * its own list of RegC425 children that starts empty and is returned live by getItens.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC420 {

    private String codigoTotalizador;
    private Double valor;
    /**
     * Kept as String rather than a number, so the text given to the setter, leading zeros
     * included, is returned unchanged.
     */
    private String nrTotalizador;
    private String descricao;

    private List<RegC425> itens = new ArrayList<>();

    public String getCodigoTotalizador() {
        return codigoTotalizador;
    }

    public void setCodigoTotalizador(String codigoTotalizador) {
        this.codigoTotalizador = codigoTotalizador;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }   

    public String getNrTotalizador() {
        return nrTotalizador;
    }

    public void setNrTotalizador(String nrTotalizador) {
        this.nrTotalizador = nrTotalizador;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public List<RegC425> getItens() {
        return itens;
    }

    public void setItens(List<RegC425> itens) {
        this.itens = itens;
    }

}
