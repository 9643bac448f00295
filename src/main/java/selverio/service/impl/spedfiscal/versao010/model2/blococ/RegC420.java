/*
 * Mutable bean for one totaliser entry: three String fields, a Double valor and a list of RegC425
 * children that starts empty. RegC405 keeps a list of these.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC420 {

    /**
     * codigoTotalizador and nrTotalizador are both kept as Strings, so any leading zeros in them
     * stay as given.
     */
    private String codigoTotalizador;
    private Double valor;
    private String nrTotalizador;
    private String descricao;
    private List<RegC425> itens = new ArrayList<RegC425>();

    public RegC420() {
    }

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

    /**
     * Keeps the caller's list reference, and getItens then hands out that same list.
     */
    public void setItens(List<RegC425> itens) {
        this.itens = itens;
    }

}
