/*
 * Holds one adjustment: a code, an amount and a description. It has two child lists: Reg1922
 * entries, imported from the versao020 bloco1 package, and Reg1923 document entries. The
 * constructor starts valor at 0.0 and both lists empty, while codAjuste and descricao start null.
 */
package selverio.service.impl.spedfiscal.versao016.model2.bloco1;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1922;

public class Reg1921 {

    private String codAjuste;
    private Double valor;
    private String descricao;

    //Filhos
    private List<Reg1922> registros1922;
    private List<Reg1923> registros1923;

    public Reg1921() {
        valor = 0.0;
        registros1922 = new ArrayList<Reg1922>();
        registros1923 = new ArrayList<Reg1923>();
    }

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

    /**
     * Returns the live list, so documents added through it belong to this adjustment.
     */
    public List<Reg1923> getRegistros1923() {
        return registros1923;
    }

    public void setRegistros1923(List<Reg1923> registros1923) {
        this.registros1923 = registros1923;
    }

    /**
     * Same behaviour for the Reg1922 list: the stored reference is returned, not a copy.
     */
    public List<Reg1922> getRegistros1922() {
        return registros1922;
    }

    public void setRegistros1922(List<Reg1922> registros1922) {
        this.registros1922 = registros1922;
    }

}
