/*
 * Describes one document listed under an adjustment: participant id, model, series, number, date,
 * product id, amount and a key string. There is no constructor, so every field starts null, valor
 * included. Unlike most amount fields in this package, valor has no 0.0 default, and unboxing it
 * before setValor is called throws NullPointerException.
 */
package selverio.service.impl.spedfiscal.versao016.model2.bloco1;

import java.util.Date;

public class Reg1923 {

    private Long idParticipante;
    private String modeloDocFiscal;
    private String serie;
    /**
     * An Integer, so note numbers above Integer.MAX_VALUE cannot be held.
     */
    private Integer numeroNota;
    private Date dataDoc;
    private Long idProduto;
    private Double valor;
    /**
     * Kept as a String, so its length and content are whatever the caller passes.
     */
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
