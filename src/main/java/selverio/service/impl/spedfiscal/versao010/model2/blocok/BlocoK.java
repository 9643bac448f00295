/*
 * Container for the product and unit lists plus one list for each of the K220, K230, K250, K260,
 * K270, K290 and K300 record types. It has no logic. All ten lists are created at construction and
 * exposed by reference, so callers fill it by appending through the getters, and a setter replaces
 * a whole list.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blocok;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao010.model2.Reg190;
import selverio.service.impl.spedfiscal.versao010.model2.Reg200;

/**
 * Records gathered for block K, with the products and units they point at. Every list starts
 * empty.
 */
public class BlocoK {

    /**
     * produtos and produtosConsumo both hold Reg200 entries but are separate lists. An entry added
     * to one does not appear in the other, and the same Reg200 may be placed in both.
     */
    private List<Reg200> produtos = new ArrayList<Reg200>();
    private List<Reg200> produtosConsumo = new ArrayList<Reg200>();
    /**
     * Units sit in their own list; nothing here ties a unit to the products that use it.
     */
    private List<Reg190> unidMedidas = new ArrayList<Reg190>();
    private List<RegK220> regK220 = new ArrayList<RegK220>();
    private List<RegK230> regK230 = new ArrayList<RegK230>();
    private List<RegK250> regK250 = new ArrayList<RegK250>();
    private List<RegK260> regK260 = new ArrayList<RegK260>();
    private List<RegK270> regK270 = new ArrayList<RegK270>();
    private List<RegK290> regK290 = new ArrayList<RegK290>();
    private List<RegK300> regK300 = new ArrayList<RegK300>();

    /**
     * Returns the live list, so iterating it while entries are added can raise
     * ConcurrentModificationException from ArrayList.
     */
    public List<Reg200> getProdutos() {
        return produtos;
    }

    public void setProdutos(List<Reg200> produtos) {
        this.produtos = produtos;
    }

    public List<Reg200> getProdutosConsumo() {
        return produtosConsumo;
    }

    public void setProdutosConsumo(List<Reg200> produtosConsumo) {
        this.produtosConsumo = produtosConsumo;
    }

    public List<Reg190> getUnidMedidas() {
        return unidMedidas;
    }

    public void setUnidMedidas(List<Reg190> unidMedidas) {
        this.unidMedidas = unidMedidas;
    }

    public List<RegK220> getRegK220() {
        return regK220;
    }

    public void setRegK220(List<RegK220> regK220) {
        this.regK220 = regK220;
    }

    public List<RegK230> getRegK230() {
        return regK230;
    }

    public void setRegK230(List<RegK230> regK230) {
        this.regK230 = regK230;
    }

    public List<RegK250> getRegK250() {
        return regK250;
    }

    public void setRegK250(List<RegK250> regK250) {
        this.regK250 = regK250;
    }

    public List<RegK260> getRegK260() {
        return regK260;
    }

    public void setRegK260(List<RegK260> regK260) {
        this.regK260 = regK260;
    }

    public List<RegK270> getRegK270() {
        return regK270;
    }

    public void setRegK270(List<RegK270> regK270) {
        this.regK270 = regK270;
    }

    public List<RegK290> getRegK290() {
        return regK290;
    }

    public void setRegK290(List<RegK290> regK290) {
        this.regK290 = regK290;
    }

    public List<RegK300> getRegK300() {
        return regK300;
    }

    public void setRegK300(List<RegK300> regK300) {
        this.regK300 = regK300;
    }

}
