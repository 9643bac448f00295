/*
 * Maps an EPEC NF-e event as a JPA entity in joined inheritance under EventoNFe. Its own table,
 * evt_nfe_epec, holds the sequence number, the protocol timestamp and a lazy link to one
 * NotaFiscalPropria, and its key column id_evt_nfe_epec joins to the parent table's key. The
 * unique constraint on ID_NOTA_FISCAL_PROPRIA lets the database hold at most one such event row
 * per invoice. Identity rests on the inherited identificador, which both equals and hashCode read.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "evt_nfe_epec",
	uniqueConstraints = @UniqueConstraint(name = "UNQ1_EVT_NFE_EPEC", columnNames = "ID_NOTA_FISCAL_PROPRIA"))
@PrimaryKeyJoinColumn(name = "id_evt_nfe_epec")
@DinamycReportClass(name = "Evento NFe - EPEC")
public class EvtNFeEpec extends EventoNFe implements Serializable {

	private Long numSeqEvento;

	private NotaFiscalPropria notaFiscalPropria;

	private Date dataHoraProt;

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof EvtNFeEpec))
			return false;

		// Two events that both have an identifier compare by identifier alone, so ids 7 and 7 are
		// equal whatever their other fields hold. If either identifier is null, the inherited
		// equals decides instead.
		if (this.getIdentificador() == null || ((EvtNFeEpec) other).getIdentificador() == null) {
			return super.equals(other);
		} else {
			EvtNFeEpec castOther = (EvtNFeEpec) other;

			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {
		// Hashes the identifier only, so every event that has no identifier yet gets the same hash
		// value.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "NUM_SEQ_EVENTO")
	@DinamycReportMethods(name = "Nr Sequencial")
	public Long getNumSeqEvento() {
		return numSeqEvento;
	}

	public void setNumSeqEvento(Long numSeqEvento) {
		this.numSeqEvento = numSeqEvento;
	}

	/**
	 * The invoice is loaded lazily, so reading its fields needs an open session. The finder paths
	 * walk from this invoice to its number and to its customer's name and identifier.
	 */
	@ManyToOne(targetEntity = NotaFiscalPropria.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "notaFiscalPropria.numeroNota", name = "Número da Nota"),
			@QueryFieldFinder(field = "notaFiscalPropria.unidadeFatCliente.cliente.pessoa.nome", name = "Nome do Cliente"),
			@QueryFieldFinder(field = "notaFiscalPropria.unidadeFatCliente.cliente.identificador", name = "Identificador Cliente") })
	@DinamycReportMethods(name = "Nota Fiscal Própria")
	@ForeignKey(name = "FK_EVT_NFE_EPEC_NOTA_PR")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}

	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}

	/**
	 * TIMESTAMP keeps both the date and the time of the protocol, unlike a DATE column.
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

}
