/*
 * Holds codigoTotalizador, nrTotalizador, descricao and valor, plus a list of RegC425 children,
 * through plain setters and getters with no checks. RegC405 keeps these in its
 * totalizadoresParciais list.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC420 {

    private String codigoTotalizador;
    private Double valor;
    private String nrTotalizador;
    private String descricao;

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

    /**
     * Starts empty, and getItens returns the live list, so callers add children through it;
     * setItens replaces the reference without copying.
     */
    private List<RegC425> itens = new ArrayList<>();

    public List<RegC425> getItens() {
        return itens;
    }

    public void setItens(List<RegC425> itens) {
        this.itens = itens;
    }
}
