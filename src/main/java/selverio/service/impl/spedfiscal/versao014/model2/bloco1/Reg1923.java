/*
 * Holder for one document tied to an adjustment: participant key, model, series, number, date,
 * product key, amount and access key. No field has a default, so every field, amount included, is
 * null until set.
 */
package selverio.service.impl.spedfiscal.versao014.model2.bloco1;

import java.util.Date;

public class Reg1923 {

    /**
     * Participant and product are held as Long keys, not as loaded objects, so code reading this
     * must look them up.
     */
    private Long idParticipante;
    private String modeloDocFiscal;
    private String serie;
    /**
     * Document number is an Integer wrapper, so a missing number stays null rather than zero.
     */
    private Integer numeroNota;
    private Date dataDoc;
    private Long idProduto;
    /**
     * Unlike the amounts in Reg1921 and Reg1926, this has no 0d default and stays null until set,
     * so unboxing it before it is set throws a NullPointerException.
     */
    private Double valor;
    /**
     * Access key held as text, which keeps any leading zeros.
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
