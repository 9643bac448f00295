/*
 * Holds the values of one Reg1923 entry kept in Reg1921's list: a Long idParticipante, String
 * modeloDocFiscal and serie, an Integer numeroNota, a Date, a Long idProduto, a Double valor and a
 * String chave, all behind direct accessors.
 */
package selverio.service.impl.spedfiscal.versao015.model2.bloco1;

import java.util.Date;

public class Reg1923 {

    private Long idParticipante;
    private String modeloDocFiscal;
    private String serie;
    /**
     * This boxed Integer is null until set, so a caller formatting it as a number must check for
     * null first.
     */
    private Integer numeroNota;
    private Date dataDoc;
    private Long idProduto;
    /**
     * Unlike valor in Reg1921 and Reg1926, this Double has no 0.0 default. getValor() returns null
     * until it is set, and unboxing it then throws NullPointerException.
     */
    private Double valor;
    private String chave;

    public Long getIdParticipante () {
        return idParticipante;
    }

    public void setIdParticipante (Long idParticipante) {
        this.idParticipante = idParticipante;
    }

    public String getModeloDocFiscal () {
        return modeloDocFiscal;
    }

    public void setModeloDocFiscal (String modeloDocFiscal) {
        this.modeloDocFiscal = modeloDocFiscal;
    }

    public String getSerie () {
        return serie;
    }

    public void setSerie (String serie) {
        this.serie = serie;
    }

    public Integer getNumeroNota () {
        return numeroNota;
    }

    public void setNumeroNota (Integer numeroNota) {
        this.numeroNota = numeroNota;
    }

    public Date getDataDoc () {
        return dataDoc;
    }

    public void setDataDoc (Date dataDoc) {
        this.dataDoc = dataDoc;
    }

    public Long getIdProduto () {
        return idProduto;
    }

    public void setIdProduto (Long idProduto) {
        this.idProduto = idProduto;
    }

    public Double getValor () {
        return valor;
    }

    public void setValor (Double valor) {
        this.valor = valor;
    }

    public String getChave () {
        return chave;
    }

    public void setChave (String chave) {
        this.chave = chave;
    }

}
