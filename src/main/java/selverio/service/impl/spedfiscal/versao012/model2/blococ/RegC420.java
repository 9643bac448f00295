/*
 * Holds one partial totalizer with its code, number, description and value, and owns a list of
 * RegC425 children; RegC405 keeps these in its totalizadoresParciais list.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC420 {

    private String codigoTotalizador;
    private Double valor;
    /**
     * Kept as a String, like codigoTotalizador, so the value is stored exactly as given.
     */
    private String nrTotalizador;
    private String descricao;

    /**
     * Starts as an empty ArrayList, and getItens returns this same list, so callers append
     * children to it directly.
     */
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
