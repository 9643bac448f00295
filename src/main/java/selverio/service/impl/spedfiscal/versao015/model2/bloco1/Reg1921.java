/*
 * Holds a String code, a Double valor defaulting to 0.0, a String description and two child lists.
 * The Reg1922 list uses the type imported from the versao020 package; the Reg1923 list uses the
 * type from this package.
 */
package selverio.service.impl.spedfiscal.versao015.model2.bloco1;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1922;

public class Reg1921 {

    private String codAjuste;
    private Double valor = 0.0;
    private String descricao;

    /**
     * Both lists start empty and are returned live by their getters. The setters replace the
     * reference without any null check.
     */
    private List<Reg1922> registros1922 = new ArrayList<Reg1922>();
    private List<Reg1923> registros1923 = new ArrayList<Reg1923>();

    public String getCodAjuste () {
        return codAjuste;
    }

    public void setCodAjuste (String codAjuste) {
        this.codAjuste = codAjuste;
    }

    public Double getValor () {
        return valor;
    }

    public void setValor (Double valor) {
        this.valor = valor;
    }

    public String getDescricao () {
        return descricao;
    }

    public void setDescricao (String descricao) {
        this.descricao = descricao;
    }

    public List<Reg1923> getRegistros1923 () {
        return registros1923;
    }

    public void setRegistros1923 (List<Reg1923> registros1923) {
        this.registros1923 = registros1923;
    }

    public List<Reg1922> getRegistros1922 () {
        return registros1922;
    }

    public void setRegistros1922 (List<Reg1922> registros1922) {
        this.registros1922 = registros1922;
    }

}
