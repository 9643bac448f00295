/*
 * A mutable record of eight fields with plain accessors: two Long ids, text fields for model,
 * series and key, an Integer number, a Date and a Double amount.
 */
package selverio.service.impl.spedfiscal.versao013.model2.bloco1;

import java.util.Date;

public class Reg1923 {

    /**
     * No field here has an initializer, so all eight start null, valor included, unlike the
     * zero-defaulted amounts in the related classes, and any caller that unboxes one must handle
     * null.
     */
    private Long idParticipante;
    private String modeloDocFiscal;
    private String serie;
    private Integer numeroNota;
    /**
     * The setter stores the given Date object itself and the getter returns that same object, so
     * changing it through either reference changes what this record holds.
     */
    private Date dataDoc;
    private Long idProduto;
    /**
     * Because this amount has no default, a new instance returns null here rather than 0.0.
     */
    private Double valor;
    private String chave;

    public Long getIdParticipante() {
        return idParticipante;
    }

    public void setIdParticipante(Long idParticipante) {
        this.idParticipante = idParticipante;
    }

    public String getModeloDocFiscal() {
        return modeloDocFiscal;
    }

    public void setModeloDocFiscal(String modeloDocFiscal) {
        this.modeloDocFiscal = modeloDocFiscal;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public Integer getNumeroNota() {
        return numeroNota;
    }

    public void setNumeroNota(Integer numeroNota) {
        this.numeroNota = numeroNota;
    }

    public Date getDataDoc() {
        return dataDoc;
    }

    public void setDataDoc(Date dataDoc) {
        this.dataDoc = dataDoc;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

}
