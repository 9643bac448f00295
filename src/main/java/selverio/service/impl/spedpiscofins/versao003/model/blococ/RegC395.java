/*
 * Holds one C395 document header with a raw list of its items; identificador, the participant id
 * and the other header fields are plain boxed values set independently.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds one purchase document (C395) record of the SPED PIS/COFINS file, as read by the BD
 * utilities and written by the block writers.
 */
public class RegC395 {

    private Long identificador;
    private String codModDocFiscal;
    /**
     * Boxed Long, unlike RegA100's primitive idParticipante, so an unset participant here reads
     * null rather than 0.
     */
    private Long idParticipante;
    private String serie;
    private Integer numeroNota;
    private Date dataEmissao;
    private Double valorTotal;
    /**
     * Raw List with no element type: it accepts any object, and callers reading it get Object back
     * and must cast each element to the type they stored.
     */
    private List itensNota = new ArrayList();

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public String getCodModDocFiscal() {
        return codModDocFiscal;
    }

    public void setCodModDocFiscal(String codModDocFiscal) {
        this.codModDocFiscal = codModDocFiscal;
    }

    public Long getIdParticipante() {
        return idParticipante;
    }

    public void setIdParticipante(Long idParticipante) {
        this.idParticipante = idParticipante;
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

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public List getItensNota() {
        return itensNota;
    }

    /**
     * Stores the caller's list itself, so later changes made through that reference show here.
     */
    public void setItensNota(List itensNota) {
        this.itensNota = itensNota;
    }
}
