/*
 * JPA entity for a milk-analysis assessment: the assessment day, the client billing unit it
 * applies to, and the company. Both links load lazily. It has no version property, so its updates
 * carry no optimistic-lock check. Identity, hashing and toString follow the generated id.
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
 * Apuracao Analise Leite.
 */
@Entity
@Table(name = "APURACAO_ANALISE_LEITE")
@QueryClassFinder(name = "Apuracao Analise Leite")
@DinamycReportClass(name = "Apuracao Analise Leite")
public class ApuracaoAnaliseLeite implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts as null; nothing here sets a default date, unit or company.
	 */
	private Long identificador;
	private Date dataApuracao;
	private UnidadeFatCliente unidadeFatCliente;
	private Empresa empresa;

	@Id
	@Column(name = "ID_APURACAO_ANALISE_LEITE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_ANALISE_LEITE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Only the calendar day is stored. For example, an assessment set at 08:30 loads back at
	 * midnight of the same day.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_APURACAO")
	@DinamycReportMethods(name = "Data Apuracao")
	public Date getDataApuracao() {
		return dataApuracao;
	}

	public void setDataApuracao(Date dataApuracao) {
		this.dataApuracao = dataApuracao;
	}

	/**
	 * The target type is taken from the getter's return type. Lazy loading means the unit is
	 * fetched on first access and needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UNIDADE_FAT_CLIENTE")
	@ForeignKey(name = "FK_APUR_ANAL_LEITE_UNID_FAT_CLI")
	@DinamycReportMethods(name = "Unidade Faturamento Cliente")
	public UnidadeFatCliente getUnidadeFatCliente() {
		return unidadeFatCliente;
	}

	public void setUnidadeFatCliente(UnidadeFatCliente unidadeFatCliente) {
		this.unidadeFatCliente = unidadeFatCliente;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_APUR_ANALISE_LEITE_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Override
	public String toString() {
		// Falls back to Object's default form while the id is null.
		return identificador == null ? super.toString() : "Apuracao Analise Leite: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoAnaliseLeite)) {
			return false;
		}
		ApuracaoAnaliseLeite castOther = (ApuracaoAnaliseLeite) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			// With a missing id on either side, only the same instance is equal.
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null id gives the same fixed hash for every unsaved instance, and the hash changes
		// once the sequence assigns the id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
