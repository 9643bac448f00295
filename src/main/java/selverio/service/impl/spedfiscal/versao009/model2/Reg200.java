/*
 * Represents one product entry with its classification data and three child lists: alterations,
 * unit conversion factors and standardised consumption entries, typed Reg205, Reg220 and Reg210.
 * Scalars are set one by one. The lists start empty and either grow by adding to the lists the
 * getters return or are replaced whole by the setters. The class computes nothing, so agreement
 * between fields, such as unidadeMedida and the conversion entries, depends on the code that fills
 * it.
 */
package selverio.service.impl.spedfiscal.versao009.model2;

import java.util.ArrayList;
import java.util.List;

public class Reg200 {

    private Long idProduto;
    private String descricao;
    private String codBarras;
    /**
     * Like idProduto, this is a boxed Long that is null until set.
     */
    private Long codAnterior;
    private String unidadeMedida;
    /**
     * tipoItem, codNcm, codEx, codGenero and codServico are Strings, so any leading zeros in these
     * codes are kept.
     */
    private String tipoItem;
    private String codNcm;
    private String codEx;
    private String codGenero;
    private String codServico;
    /**
     * The rate is held as a Double that is null until set. Nothing here says whether it is a
     * percentage such as 18.0 or a fraction such as 0.18.
     */
    private Double aliquotaIcms;
    /**
     * The three lists are created empty with each instance, so a product with no children still
     * returns non-null lists until a setter passes null.
     */
    private List<Reg205> alteracoesProduto = new ArrayList<Reg205>();
    private List<Reg220> fatoresConversaoUnid = new ArrayList<Reg220>();
    private List<Reg210> consumosEspecificosPadronizados = new ArrayList<Reg210>();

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

    /**
     * Returns the stored list, not a copy, and the same holds for the other two list getters.
     */
    public List<Reg205> getAlteracoesProduto() {
        return alteracoesProduto;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list appear here.
     */
    public void setAlteracoesProduto(List<Reg205> alteracoesProduto) {
        this.alteracoesProduto = alteracoesProduto;
    }

    public List<Reg220> getFatoresConversaoUnid() {
        return fatoresConversaoUnid;
    }

    public void setFatoresConversaoUnid(List<Reg220> fatoresConversaoUnid) {
        this.fatoresConversaoUnid = fatoresConversaoUnid;
    }

    public List<Reg210> getConsumosEspecificosPadronizados() {
        return consumosEspecificosPadronizados;
    }

    public void setConsumosEspecificosPadronizados(List<Reg210> consumosEspecificosPadronizados) {
        this.consumosEspecificosPadronizados = consumosEspecificosPadronizados;
    }

}
