package com.touchcomp.basementorxml.model;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * XML of an NF-e or CT-e received (downloaded from SEFAZ or imported), by access key, with its
 * arrival date, billing flag (0 not billed) and cargo-tracking sending flag (0 not sent).
 */
@Entity
@Table(name = "xml_nfe_cte")
public class XMLNFeCTe implements Serializable {

    private Long identificador;
    private String chaveNFe;
    private String conteudoXML;
    private Date dataChegada;
    private Date dataAtualizacao;
    private Integer flag;
    private Integer envioStratum = 0;

    @Id
    @Column(name = "ID_xml_nfe_cte")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_XML_NFE_CTE", name = "sequence")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "CHAVE_NFE")
    public String getChaveNFe() {
        return chaveNFe;
    }

    public void setChaveNFe(String chaveNFe) {
        this.chaveNFe = chaveNFe;
    }

    @Column(name = "CONTEUDO_XML", columnDefinition = "BLOB SUB_TYPE TEXT")
    public String getConteudoXML() {
        return conteudoXML;
    }

    public void setConteudoXML(String conteudoXML) {
        this.conteudoXML = conteudoXML;
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATA_CHEGADA")
    public Date getDataChegada() {
        return dataChegada;
    }

    public void setDataChegada(Date dataChegada) {
        this.dataChegada = dataChegada;
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATA_ATUALIZACAO")
    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Column(name = "FLAG")
    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    /**
     * 0 while the document waits to be sent to the cargo-tracking service, 1 once sent.
     */
    @Column(name = "ENVIO_STRATUM")
    public Integer getEnvioStratum() {
        return envioStratum;
    }

    public void setEnvioStratum(Integer envioStratum) {
        this.envioStratum = envioStratum;
    }
}
