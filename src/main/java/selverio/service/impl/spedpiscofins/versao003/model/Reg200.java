/*
 * Holds one product or item: a String identifier, description, barcode, previous code, unit, item
 * type, classification codes, an ICMS rate, and two child lists, Reg205 changes to the product and
 * Reg220 unit conversion factors. Fields are plain values set and read through accessors with no
 * checks. Equality and hash use only idProduto, so two records with the same identifier count as
 * the same item in sets and maps.
 */
package selverio.service.impl.spedpiscofins.versao003.model;

import selverio.service.impl.spedpiscofins.versao006.model.Reg205;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Reg200 {

    /**
     * Sole key for equals and hashCode; changing it after the object is put in a HashSet or
     * HashMap leaves it under the old hash.
     */
    private String idProduto;
    private String descricao;
    private String codBarras;
    private Long codAnterior;
    private String unidadeMedida;
    private String tipoItem;
    private String codNcm;
    private String codEx;
    private String codGenero;
    private String codServico;
    /**
     * Stored as given, with no range check; null until set.
     */
    private Double aliquotaIcms;
    /**
     * Both lists are null until set, and the getters return the stored list itself, so changes
     * made through it alter this record.
     */
    private List<Reg205> alteracoesProduto;
    private List<Reg220> fatoresConversaoUnid;
    /**
     * Kept apart from the String tipoItem; the two are not synchronised by this class.
     */
    private Short tipoItemProdServ;

    public String getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(String idProduto) {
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
        return fatoresConversaoUnid;
    }

    public void setFatoresConversaoUnid(List<Reg220> fatoresConversaoUnid) {
        this.fatoresConversaoUnid = fatoresConversaoUnid;
    }

    /**
     * With both identifiers non-null, only they are compared and every other field is ignored; if
     * either is null the result is Object identity.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof Reg200)) {
            return false;
        }
        if ((this.getIdProduto() != null) && (((Reg200) other).getIdProduto() != null)) {
            Reg200 castOther = (Reg200) other;
            return new EqualsBuilder().append(this.getIdProduto(), castOther.getIdProduto()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    /**
     * Built from idProduto alone so it agrees with equals.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdProduto()).toHashCode();
    }

    /**
     * @return the tipoItemProdServ
     */
    public Short getTipoItemProdServ() {
        return tipoItemProdServ;
    }

    /**
     * @param tipoItemProdServ the tipoItemProdServ to set
     */
    public void setTipoItemProdServ(Short tipoItemProdServ) {
        this.tipoItemProdServ = tipoItemProdServ;
    }
}
