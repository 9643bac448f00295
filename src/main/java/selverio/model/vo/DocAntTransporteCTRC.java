/*
 * Maps a reference to an earlier transport document (table doc_ant_transporte_ctrc) for JPA:
 * series, subseries, number and issue date, plus lazy links to its document type and its issuer.
 * Identity is the generated identifier, and there is no version column, so concurrent edits to a
 * row are not checked against each other.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "doc_ant_transporte_ctrc")
@DinamycReportClass(name = "Documento anterior transporte CTRC e outros")
public class DocAntTransporteCTRC implements Serializable {

    private Long identificador;
    private TipoDocAntCTe tipoDocAntCTe;
    private String serie;
    private String subSerie;
    private Long nrDocumento;
    private Date dataEmissao;
    private EmissorDocAntCTe emissorDocAntCTe;

    /**
     * JPA needs this no-argument constructor to create the instances it loads.
     */
    public DocAntTransporteCTRC() {
    }

    @Id
    @Column(name = "ID_doc_ant_transporte_cte", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_doc_ant_transporte_ctrc")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Compares identifiers only. Two instances with null identifiers count as equal, and a null
     * argument fails the instanceof test and returns false.
     */
    @Override
    public boolean equals(Object _other) {

        if (!(_other instanceof DocAntTransporteCTRC)) {
            return false;
        }
        DocAntTransporteCTRC castOther = (DocAntTransporteCTRC) _other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

    }

    @Override
    public int hashCode() {

        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * Column length 3, while the subseries column allows 2.
     */
    @DinamycReportMethods(name = "Serie")
    @Column(name = "SERIE", length = 3)
    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    @DinamycReportMethods(name = "Subserie")
    @Column(name = "SUBSERIE", length = 2)
    public String getSubSerie() {
        return subSerie;
    }

    public void setSubSerie(String subSerie) {
        this.subSerie = subSerie;
    }

    /**
     * Stored as a Long, so any leading zeros in a document number are not kept.
     */
    @Column(name = "nr_documento")
    @DinamycReportMethods(name = "Nr. Documento")
    public Long getNrDocumento() {
        return nrDocumento;
    }

    public void setNrDocumento(Long nrDocumento) {
        this.nrDocumento = nrDocumento;
    }

    /**
     * Date only; the time of day is dropped on save.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_emissao")
    @DinamycReportMethods(name = "Data de Emissao")
    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    /**
     * Both links are lazy and owned here, stored in id_emissor_doc_ant_cte and id_doc_ant_cte.
     * Reading them outside an open session may fail to load the proxy.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_emissor_doc_ant_cte")
    @DinamycReportMethods(name = "Emissor Doc. Anterior CTe")
    @ForeignKey(name = "FK_doc_ant_tr_ctrc_em_doc_a_cte")
    public EmissorDocAntCTe getEmissorDocAntCTe() {
        return emissorDocAntCTe;
    }

    public void setEmissorDocAntCTe(EmissorDocAntCTe emissorDocAntCTe) {
        this.emissorDocAntCTe = emissorDocAntCTe;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_doc_ant_cte")
    @DinamycReportMethods(name = "Tipo de Documento Anterior CTe")
    @ForeignKey(name = "FK_doc_ant_tr_ctrc_tp_doc_a_cte")
    public TipoDocAntCTe getTipoDocAntCTe() {
        return tipoDocAntCTe;
    }

    public void setTipoDocAntCTe(TipoDocAntCTe docAntCTe) {
        this.tipoDocAntCTe = docAntCTe;
    }

}
