/*
 * Maps a row of PROVISAO_JUROS holding an identifier, a version timestamp, a lazily loaded Empresa
 * and a movement date. The provider accesses them through the annotated getters. Unlike a pure id
 * comparison, equals falls back to object identity whenever either identifier is null, while
 * hashCode still uses the identifier. toString switches between a labelled id and the default
 * Object text depending on whether an id has been assigned.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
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
 * Provisao Juros: the provision of interest on the members' capital of a cooperative, whose items
 * (ItemCooperadoJuros) hold each member's provisioned value and withheld IRRF.
 */
@Entity
@Table(name = "PROVISAO_JUROS")
@QueryClassFinder(name = "Provisao Juros")
@DinamycReportClass(name = "Provisao Juros")
public class ProvisaoJuros implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized forms compatible as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Date dataMovimento;

	/**
	 * Declared non-null and unique, which a generated schema reflects on top of its role as
	 * primary key. The value comes from the GEN_PROVISAO_JUROS sequence on first persist.
	 */
	@Id
	@Column(name = "ID_PROVISAO_JUROS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PROVISAO_JUROS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The provider sets this version timestamp on insert and each update and checks it when
	 * updating. A row changed by another transaction makes the update fail with an optimistic lock
	 * exception.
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
	 * targetEntity only restates the declared type. Empresa loads lazily through ID_EMPRESA, with
	 * constraint FK_PROVISAO_JUROS_EMPRESA, and may be a proxy until first accessed inside a
	 * persistence context.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_PROVISAO_JUROS_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date in the column, so any time of day set on this
	 * Date is not stored and reads back at midnight.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_MOVIMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataMovimento", name = "Data Movimento") })
	@DinamycReportMethods(name = "Data Movimento")
	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	@Override
	public String toString() {
		// A null id falls back to Object.toString, giving the class name and hash; id 42 gives
		// "Provisao Juros: 42".
		return identificador == null ? super.toString() : "Provisao Juros: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ProvisaoJuros)) {
			return false;
		}
		ProvisaoJuros castOther = (ProvisaoJuros) other;
		// If either side is unsaved, Object.equals decides by reference, so an unsaved instance
		// equals only itself and never a saved copy.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		// Both ids are non-null here; for example, 8 and 8 are equal, and 8 and 9 are not.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Id 8 gives 17*37+8 = 637, while every unsaved instance shares 629 even though equals
		// treats distinct unsaved instances as unequal.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
