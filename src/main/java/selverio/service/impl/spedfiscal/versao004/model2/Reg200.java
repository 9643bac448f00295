/*
 * Describes one product as scalar fields plus two child lists: former descriptions as Reg205
 * entries and conversion factors as Reg220 entries. Neither list is initialised, so both getters
 * return null until a list is set, unlike RegC100, whose child lists start empty. Callers must
 * check for null before iterating or adding.
 */
package selverio.service.impl.spedfiscal.versao004.model2;

import java.util.List;

public class Reg200 {

    private Long idProduto;
    private String descricao;
    private String codBarras;
    private Long codAnterior;
    /**
     * Holds the unit as a plain String rather than a Reg190 reference. Any link to an entry of the
     * unit list has to be made by comparing strings; the class itself keeps no link.
     */
    private String unidadeMedida;
    private String tipoItem;
    private String codNcm;
    private String codEx;
    private String codGenero;
    private String codServico;
    /**
     * Null until set, with no range check. Unboxing it into a double before a value is stored
     * throws NullPointerException.
     */
    private Double aliquotaIcms;
    private List<Reg205> alteracoesProduto;
    private List<Reg220> fatoresConversaoUnid;

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getCodBarras() {
        return codBarras;
    }

    public void setCodBarras(String codBarras) {
        this.codBarras = codBarras;
    }

    public Long getCodAnterior() {
        return codAnterior;
    }

    public void setCodAnterior(Long codAnterior) {
        this.codAnterior = codAnterior;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public String getTipoItem() {
        return tipoItem;
    }

    public void setTipoItem(String tipoItem) {
        this.tipoItem = tipoItem;
    }

    public String getCodNcm() {
        return codNcm;
    }

    public void setCodNcm(String codNcm) {
        this.codNcm = codNcm;
    }

    public String getCodEx() {
        return codEx;
    }

    public void setCodEx(String codEx) {
        this.codEx = codEx;
    }

    public String getCodGenero() {
        return codGenero;
    }

    public void setCodGenero(String codGenero) {
        this.codGenero = codGenero;
    }

    public String getCodServico() {
        return codServico;
    }

    public void setCodServico(String codServico) {
        this.codServico = codServico;
    }

    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    public void setAliquotaIcms(Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    public List<Reg205> getAlteracoesProduto() {
        return alteracoesProduto;
    }

    public void setAlteracoesProduto(List<Reg205> alteracoesProduto) {
        this.alteracoesProduto = alteracoesProduto;
    }

    public List<Reg220> getFatoresConversaoUnid() {
        // Returns the stored list itself, so items added through it become part of this product.
        // After setFatoresConversaoUnid, the product no longer references the old list.
        return fatoresConversaoUnid;
    }

    public void setFatoresConversaoUnid(List<Reg220> fatoresConversaoUnid) {
        this.fatoresConversaoUnid = fatoresConversaoUnid;
    }

}
