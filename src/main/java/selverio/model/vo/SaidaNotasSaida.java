/*
 * Maps one row of table saida_notas_saida, tying a dispatch batch to one own-issued invoice and
 * recording a delivery date. Both links are lazy and declared not null, so saidaNotas and
 * notaFiscalPropria must be set before the row is flushed. Once an identificador exists, equality
 * and hashing follow it; before that, equality falls back to object identity.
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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * One invoice of a dispatch batch (SaidaNotas) with the date it was delivered; the average
 * delivery time of a person's notes is taken from these rows.
 */
@Entity
@Table(name = "saida_notas_saida")
@QueryClassFinder(name = "Saída de Notas - Nota")
@DinamycReportClass(name = "Saida Notas Saida")
public class SaidaNotasSaida implements Serializable {

	/**
	 * Fixed so Java serialization does not derive a new value from the class shape when members
	 * change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Filled from sequence GEN_SAIDA_NOTAS_SAIDA on persist.
	 */
	private Long identificador;
	private SaidaNotas saidaNotas;
	private NotaFiscalPropria notaFiscalPropria;
	private Date dataEntrega;

	@Id
	@Column(name = "ID_SAIDA_NOTAS_SAIDA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SAIDA_NOTAS_SAIDA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The join column is declared not null, so a row cannot be stored without its batch.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SaidaNotas.class)
	@JoinColumn(name = "id_saida_notas", nullable = false)
	@ForeignKey(name = "FK_saida_notas_sai_sai_not")
	@DinamycReportMethods(name = "Saida Notas")
	public SaidaNotas getSaidaNotas() {
		return saidaNotas;
	}

	public void setSaidaNotas(SaidaNotas saidaNotas) {
		this.saidaNotas = saidaNotas;
	}

	/**
	 * Also a not-null join column: each row must name exactly one invoice.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NotaFiscalPropria.class)
	@JoinColumn(name = "id_nota_fiscal_propria", nullable = false)
	@ForeignKey(name = "FK_saida_notas_sai_nfp")
	@DinamycReportMethods(name = "Nota Fiscal Propria")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}

	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so a value taken at 14:30 reads back as that
	 * day at midnight.
	 */
	@Column(name = "DATA_ENTREGA")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEntrega", name = "Data de Entrega") })
	@DinamycReportMethods(name = "Data Entrega")
	public Date getDataEntrega() {
		return dataEntrega;
	}

	public void setDataEntrega(Date dataEntrega) {
		this.dataEntrega = dataEntrega;
	}

	@Override
	public String toString() {
		// Unsaved rows fall back to Object's class-and-hash text; saved ones read like "Saida
		// Notas Saida: 42".
		return identificador == null ? super.toString() : "Saida Notas Saida: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SaidaNotasSaida)) {
			return false;
		}
		SaidaNotasSaida castOther = (SaidaNotasSaida) other;
		// If either side lacks an id, Object.equals decides, so an unsaved instance equals only
		// itself and never a saved row holding the same data.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Every unsaved instance hashes to 629 (17*37), and id 10 hashes to 639.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
