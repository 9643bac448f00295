/*
 * Carries one item's fields, plus a list of Reg205 objects and a list of Reg220 unit conversion
 * factors, with equality decided by idCodAuxProduto alone.
 */
package selverio.service.impl.spedpiscofins.versao006.model;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Reg200 {

    /**
     * This key is a String, so equality is textual: "10" and "010" are different items.
     */
    private String idCodAuxProduto;
    private String descricao;
    private String codBarras;
    private Long codAnterior;
    private String unidadeMedida;
    private String tipoItem;
    private String codNcm;
    private String codEx;
    private String codGenero;
    private String codServico;
    private Double aliquotaIcms;
    /**
     * The setters store the caller's list object itself, so later changes to that list show up
     * here, and the getters return null until a list is set.
     */
    private List<Reg205> alteracoesProduto;
    private List<Reg220> fatoresConversaoUnid;
    /**
     * This Short is kept beside the String tipoItem; the two are set separately and nothing here
     * keeps them in step.
     */
    private Short tipoItemProdServ;
    private String identificador;

    public String getIdCodAuxProduto() {
        return idCodAuxProduto;
    }

    public void setIdCodAuxProduto(String idCodAuxProduto) {
        this.idCodAuxProduto = idCodAuxProduto;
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

    public void setUnidadeMedida(String codigoUnidadeMedida) {
        this.unidadeMedida = codigoUnidadeMedida;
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
        return fatoresConversaoUnid;
    }

    public void setFatoresConversaoUnid(List<Reg220> fatoresConversaoUnid) {
        this.fatoresConversaoUnid = fatoresConversaoUnid;
    }

    /**
     * With both ids set, only idCodAuxProduto is compared, so items that differ in descricao or
     * codNcm still count as equal and a HashSet keeps the first one added; if either id is null it
     * falls back to identity.
     */
    @Override
    public boolean equals(Object other) {
        if ((other instanceof Reg200) == false) {
            return false;
        }
        if (this.getIdCodAuxProduto() == null || ((Reg200) other).getIdCodAuxProduto() == null) {
            return super.equals(other);
        } else {
            Reg200 castOther = (Reg200) other;
            return new EqualsBuilder().append(this.getIdCodAuxProduto(), castOther.getIdCodAuxProduto()).isEquals();
        }
    }

    /**
     * Hashes the id alone to match equals; every item without an id gets the same hash, which is
     * allowed because such items are equal only to themselves.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdCodAuxProduto()).toHashCode();
    }

    public Short getTipoItemProdServ() {
        return tipoItemProdServ;
    }

    public void setTipoItemProdServ(Short tipoItemProdServ) {
        this.tipoItemProdServ = tipoItemProdServ;
    }

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

}
