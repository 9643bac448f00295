/*
 * Holds one document reference under a Reg1921 adjustment: participant and product ids, document
 * model, series, number, date, a value and a chave string, all through plain getters and setters.
 */
package selverio.service.impl.spedfiscal.versao018.model2.bloco1;

import java.util.Date;

public class Reg1923 {
    private Long idParticipante;
    private String modeloDocFiscal;
    private String serie;
    /**
     * numeroNota is an Integer, so an unset number is null, not zero.
     */
    private Integer numeroNota;
    private Date dataDoc;
    private Long idProduto;
    /**
     * Unlike valor in Reg1921 and Reg1926, this field has no 0.0 default and stays null until set,
     * so code summing it must check for null before unboxing.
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
