/*
 * Holds one totalizer entry as a mutable bean: a code, a number, a description, an amount and the
 * RegC425 entries under it. All of it is read and written through plain getters and setters with
 * no validation.
 */
package selverio.service.impl.spedfiscal.versao005.model2.blococ;

import java.util.List;

public class RegC420 {

    private String codigoTotalizador;
    private Double valor;
    private String nrTotalizador;
    private String descricao;
    /**
     * Stays null until setItens is called. The getter returns this same list, so changes made
     * through it show up here.
     */
    private List<RegC425> itens;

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
