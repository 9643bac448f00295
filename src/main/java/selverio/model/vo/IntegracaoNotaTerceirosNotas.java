/*
 * Persists one row linking a NotaFiscalTerceiros to a LoteContabil. Both are lazy, nullable
 * foreign keys. The key comes from a database sequence at first save, and dataAtualizacao acts as
 * the optimistic-lock version. Equality and hashing depend on identificador alone, falling back to
 * object identity while it is null.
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
 * Integracao Nota Terceiros Notas.
 */
@Entity
@Table(name = "INTEGRAC_NOTA_TERCEIR_NOTAS")
@QueryClassFinder(name = "Integracao Nota Terceiros Notas")
@DinamycReportClass(name = "Integracao Nota Terceiros Notas")
public class IntegracaoNotaTerceirosNotas implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until first persisted; toString, equals and hashCode each branch on it.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;
	private NotaFiscalTerceiros notaFiscalTerceiros;
	private LoteContabil loteContabil;

	/**
	 * AUTO with the named generator draws the id from the GEN_INTEGRAC_NOTA_TERCEIR_NOTAS sequence
	 * at first save.
	 */
	@Id
	@Column(name = "ID_INTEGRAC_NOTA_TERCEIR_NOTAS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEGRAC_NOTA_TERCEIR_NOTAS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Optimistic-lock column: every update writes a fresh timestamp, and a flush fails when
	 * another session has changed the row since this copy was read.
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
	 * Lazy, so the invoice is fetched on first access only, which must happen inside the session
	 * that loaded this row.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NotaFiscalTerceiros.class)
	@JoinColumn(name = "ID_NOTA_FISCAL_TERCEIROS")
	@ForeignKey(name = "FK_INT_NOT_TER_NOT_NOT_FISC_TER")
	@DinamycReportMethods(name = "Nota Fiscal Terceiros")
	public NotaFiscalTerceiros getNotaFiscalTerceiros() {
		return notaFiscalTerceiros;
	}

	public void setNotaFiscalTerceiros(NotaFiscalTerceiros notaFiscalTerceiros) {
		this.notaFiscalTerceiros = notaFiscalTerceiros;
	}

	/**
	 * Lazy as well; several rows may reference the same LoteContabil through ID_LOTE_CONTABIL.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LoteContabil.class)
	@JoinColumn(name = "ID_LOTE_CONTABIL")
	@ForeignKey(name = "FK_INTE_NOTA_TER_NOT_LOTE_CONT")
	@DinamycReportMethods(name = "Lote Contabil")
	public LoteContabil getLoteContabil() {
		return loteContabil;
	}

	public void setLoteContabil(LoteContabil loteContabil) {
		this.loteContabil = loteContabil;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Integracao Nota Terceiros Notas: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof also turns away null and lets lazy proxy subclasses through; the ids are read
		// via getIdentificador, which a proxy answers without loading.
		if (!(other instanceof IntegracaoNotaTerceirosNotas)) {
			return false;
		}
		IntegracaoNotaTerceirosNotas castOther = (IntegracaoNotaTerceirosNotas) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Seed 17 and multiplier 37 give 629 for an unsaved row and 629 + 42 = 671 for id 42, so the
	 * hash moves when the id is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
