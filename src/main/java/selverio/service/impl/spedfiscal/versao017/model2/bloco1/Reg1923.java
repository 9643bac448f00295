package selverio.service.impl.spedfiscal.versao017.model2.bloco1;

import java.util.Date;

/**
 * Holds one fiscal document linked to an adjustment. No field has a default, so valor and every
 * other field start null.
 */
public class Reg1923 {

    /**
     * This must match a participant already written in register 0150, as the field comment
     * requires.
     */
    private Long idParticipante;//Codigo do Participante do documento fiscal. Deve ser o codigo do Participante, no Registro 0150. Campo Obrigatorio
    private String modeloDocFiscal;//Modelo do documento fiscal. Campo OBrigatorio
    private String serie;//Serie do documento fiscal
    private Integer numeroNota;//Numero do documento fiscal
    private Date dataDoc;//Data da emissao do documento fiscal
    /**
     * This must be the product code used in register 0200.
     */
    private Long idProduto;//Codigo do item do documento. Deve ser o codigo do Produto no registro 0200. Campo Obrigatorio
    private Double valor;//Valor do Documento
    /**
     * The access key of the NFe or CTe, kept as text.
     */
    private String chave;//Chave da NFe/CTe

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
