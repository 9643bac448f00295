/*
 * Mutable bean for one product or service entry. Scalar fields describe the item, and two child
 * lists carry its Reg205 change entries and its Reg220 unit-conversion factors. Nothing is
 * validated or derived: a caller fills the fields through setters and a consumer reads them back.
 * The child lists are handed out by reference, so appending to a returned list changes this
 * object.
 */
package selverio.service.impl.spedfiscal.versao006.model2;

import java.util.ArrayList;
import java.util.List;

/**
 * IDENTIFICAÇÃO DO PRODUTO / SERVIÇO
 *
 */
public class Reg200 {

    /**
     * Wrapper types are used throughout, so an unset id, code or rate reads as null rather than
     * zero, and unboxing an unset one throws a NullPointerException.
     */
    private Long idProduto;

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
     * No range check is applied, so any value, including null or a negative number, is stored as
     * given.
     */
    private Double aliquotaIcms;

    /**
     * Both lists start as empty ArrayLists, so a fresh object never returns null from their
     * getters; only passing null to a setter makes them null.
     */
    private List<Reg205> alteracoesProduto = new ArrayList<Reg205>();
    private List<Reg220> fatoresConversaoUnid = new ArrayList<Reg220>();

    public Reg200() {

    }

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
        return fatoresConversaoUnid;
    }

    /**
     * The setter replaces the list reference itself, not its contents, so later changes made
     * through the caller's list show up here too.
     */
    public void setFatoresConversaoUnid(List<Reg220> fatoresConversaoUnid) {
        this.fatoresConversaoUnid = fatoresConversaoUnid;
    }

}
