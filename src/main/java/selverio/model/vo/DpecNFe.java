/*
 * Maps a row of dpec_nfe recording a protocol response for a NotaFiscalPropria: protocol
 * timestamp, protocol number, a numeric status and a reason text. Unlike the referenced-document
 * entities, it overrides equals and hashCode so that identity follows the database identifier
 * alone. New instances start with status 0; the code gives no meaning to that value.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "dpec_nfe")
@DinamycReportClass(name = "DPec NFe")
public class DpecNFe implements Serializable {

	private Long identificador;	
	private Date dataHoraProt;	
	private String nrProtocolo;	
	private Short status;
	private String motivo;
	private NotaFiscalPropria notaFiscalPropria;

	/**
	 * Status is set to 0 so a new record never holds null in STATUS unless a caller sets it.
	 */
	public DpecNFe() {
		this.status = (short) 0;
	}	
	
	@Id
	@Column(name="id_dpec_nfe", nullable=false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_dpec_nfe")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TIMESTAMP keeps both date and time of day, unlike the date-only columns of the
	 * referenced-document entities.
	 */
	@Column(name = "data_hora_prot")
	@Temporal(TemporalType.TIMESTAMP)
	@DinamycReportMethods(name = "Data/Hora Prot.")
	public Date getDataHoraProt() {
		return dataHoraProt;
	}

	public void setDataHoraProt(Date dataHoraProt) {
		this.dataHoraProt = dataHoraProt;
	}

	@Column(name = "nr_protocolo", length = 15)
	@DinamycReportMethods(name = "Núm. Protocolo")
	public String getNrProtocolo() {
		return nrProtocolo;
	}

	public void setNrProtocolo(String nrProtocolo) {
		this.nrProtocolo = nrProtocolo;
	}

	/**
	 * Compares only identificador through the getters, so a subclass or proxy with the same id is
	 * equal. Two unsaved instances whose ids are both null also compare equal.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof DpecNFe)) {
			return false;
		}
		final DpecNFe castOther = (DpecNFe) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the same single value that equals compares, so the hash changes once persist assigns
	 * an id. An instance put in a hash set before saving will not be found there afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@DinamycReportMethods(name = "Status")
	@Column(name = "STATUS")
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	@DinamycReportMethods(name = "Motivo")
	@Column(name = "MOTIVO")
	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_nota_fiscal_propria")
	@DinamycReportMethods(name = "Nota Fiscal Própria")
	@ForeignKey(name = "FK_dpec_nfe_nota_f_prop")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}

	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}


}
