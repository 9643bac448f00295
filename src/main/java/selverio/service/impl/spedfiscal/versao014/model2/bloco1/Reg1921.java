/*
 * Holder for one adjustment entry: an adjustment code, an amount defaulting to zero, a
 * description, and two child lists. Reg1922 is imported from the versao020 package, while Reg1923
 * is in this package.
 */
package selverio.service.impl.spedfiscal.versao014.model2.bloco1;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1922;

public class Reg1921 {

    private String codAjuste;
    /**
     * Starts at 0d, so an unset amount reads as zero.
     */
    private Double valor = 0d;
    private String descricao;
    /**
     * Both lists start empty and their getters return them directly, so callers add children in
     * place.
     */
    private List<Reg1922> registros1922 = new ArrayList<>();
    private List<Reg1923> registros1923 = new ArrayList<>();

    public String getCodAjuste() {
        return codAjuste;
    }

    public void setCodAjuste(String codAjuste) {
        this.codAjuste = codAjuste;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public List<Reg1923> getRegistros1923() {
        return registros1923;
    }

    public void setRegistros1923(List<Reg1923> registros1923) {
        this.registros1923 = registros1923;
    }

    public List<Reg1922> getRegistros1922() {
        return registros1922;
    }

    public void setRegistros1922(List<Reg1922> registros1922) {
        this.registros1922 = registros1922;
    }

}
