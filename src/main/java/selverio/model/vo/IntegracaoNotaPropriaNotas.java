/*
 * Persists one row linking a NotaFiscalPropria to a LoteContabil. Both references are lazy,
 * nullable foreign keys. The key is drawn from a database sequence at first save, and
 * dataAtualizacao is the optimistic-lock version. Equality and hashing follow identificador only,
 * with object identity before the first save.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Integracao Nota Propria Notas.
 */
@Entity
@Table(name = "INTEGRAC_NOTA_PROPRIA_NOTAS")
@QueryClassFinder(name = "Integracao Nota Propria Notas")
@DinamycReportClass(name = "Integracao Nota Propria Notas")
public class IntegracaoNotaPropriaNotas implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until persisted; toString, equals and hashCode branch on it.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;
	private NotaFiscalPropria notaPropria;
	private LoteContabil loteContabil;

	/**
	 * AUTO with the named generator takes the id from the GEN_INTEGRAC_NOTA_PROPRIA_NOTAS sequence
	 * when the row is first saved.
	 */
	@Id
	@Column(name = "ID_INTEGRAC_NOTA_PROPRIA_NOTAS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEGRAC_NOTA_PROPRIA_NOTAS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Optimistic-lock column: the provider stores a new timestamp on each update and refuses a
	 * flush when the stored value no longer matches the one this copy loaded.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy, so the invoice row is read only on first access, which must happen while the loading
	 * session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NotaFiscalPropria.class)
	@JoinColumn(name = "ID_NOTA_PROPRIA")
	@ForeignKey(name = "FK_INTE_NOTA_PRO_NOT_NOTA_PROPR")
	@DinamycReportMethods(name = "Nota Propria")
	public NotaFiscalPropria getNotaPropria() {
		return notaPropria;
	}

	public void setNotaPropria(NotaFiscalPropria notaPropria) {
		this.notaPropria = notaPropria;
	}

	/**
	 * Also lazy; the batch is loaded on demand, and many rows may point at the same LoteContabil.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LoteContabil.class)
	@JoinColumn(name = "ID_LOTE_CONTABIL")
	@ForeignKey(name = "FK_INTE_NOTA_PRO_NOT_LOTE_CONT")
	@DinamycReportMethods(name = "Lote Contabil")
	public LoteContabil getLoteContabil() {
		return loteContabil;
	}

	public void setLoteContabil(LoteContabil loteContabil) {
		this.loteContabil = loteContabil;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Integracao Nota Propria Notas: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// The instanceof check also rejects null and accepts lazy proxy subclasses; ids come from
		// getIdentificador, which a proxy serves without loading.
		if (!(other instanceof IntegracaoNotaPropriaNotas)) {
			return false;
		}
		IntegracaoNotaPropriaNotas castOther = (IntegracaoNotaPropriaNotas) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Seed 17 and multiplier 37 give 629 for an unsaved row and 629 + 100 = 729 for id 100, so the
	 * hash changes when the id is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
