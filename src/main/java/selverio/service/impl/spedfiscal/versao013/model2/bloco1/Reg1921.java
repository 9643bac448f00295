/*
 * A mutable entry with a code, an amount, a description and two child lists, Reg1922 and Reg1923,
 * each exposed through a plain getter and setter with no checks.
 */
package selverio.service.impl.spedfiscal.versao013.model2.bloco1;

import java.util.ArrayList;
import java.util.List;

public class Reg1921 {

    private String codAjuste;
    /**
     * Only valor has a default, 0.00; codAjuste and descricao stay null until they are set.
     */
    private Double valor = 0.00d;
    private String descricao;
    /**
     * Both lists start empty, and their getters return these same instances, so children are
     * attached by adding to the returned list.
     */
    private List<Reg1922> registros1922 = new ArrayList();
    private List<Reg1923> registros1923 = new ArrayList();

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
