/*
 * Maps a FATOS_CONTABEIS row that ties a PlanoConta to a ComponentesPatrimonioLiquido and a
 * FatoContabil. Each of the three is a lazily loaded many-to-one with a named foreign key. A
 * timestamp version column guards updates with optimistic locking. The id from GEN_FATOS_CONTABEIS
 * drives equals, hashCode and toString, so the three links take no part in identity.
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
 * Fatos Contabeis.
 */
@Entity
@Table(name = "FATOS_CONTABEIS")
@QueryClassFinder(name = "Fatos Contabeis")
@DinamycReportClass(name = "Fatos Contabeis")
public class FatosContabeis implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private PlanoConta planoConta;
	private ComponentesPatrimonioLiquido componentesPatrimonioLiquido;
	private FatoContabil fatoContabil;

	@Id
	@Column(name = "ID_FATOS_CONTABEIS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FATOS_CONTABEIS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Set by the provider on each update; a write carrying an older stamp than the row fails with
	 * an optimistic lock error instead of overwriting newer data.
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
	 * Lazy: the account is fetched only when its fields are read, which needs an open session;
	 * until then the reference may be a proxy.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PLANO_CONTA")
	@ForeignKey(name = "FK_FATOS_CONTABEIS_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	/**
	 * The join column is spelled ID_COMPONENT_PATRIMONIO_LIQUIDO, not like the property, so SQL
	 * written against the table must use this spelling.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ComponentesPatrimonioLiquido.class)
	@JoinColumn(name = "ID_COMPONENT_PATRIMONIO_LIQUIDO")
	@ForeignKey(name = "FK_FATOS_CONTA_COMPO_PATR_LIQUI")
	@DinamycReportMethods(name = "Componentes Patrimonio Liquido")
	public ComponentesPatrimonioLiquido getComponentesPatrimonioLiquido() {
		return componentesPatrimonioLiquido;
	}

	public void setComponentesPatrimonioLiquido(ComponentesPatrimonioLiquido componentesPatrimonioLiquido) {
		this.componentesPatrimonioLiquido = componentesPatrimonioLiquido;
	}

	/**
	 * Setting null here clears ID_FATO_CONTABIL on the next flush.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FatoContabil.class)
	@JoinColumn(name = "ID_FATO_CONTABIL")
	@ForeignKey(name = "FK_FATOS_CONTABE_FATO_CONTABIL")
	@DinamycReportMethods(name = "Fato Contabil")
	public FatoContabil getFatoContabil() {
		return fatoContabil;
	}

	public void setFatoContabil(FatoContabil fatoContabil) {
		this.fatoContabil = fatoContabil;
	}

	@Override
	public String toString() {
		// e.g. id 15 prints "Fatos Contabeis: 15"; unsaved instances print Object's default text.
		return identificador == null ? super.toString() : "Fatos Contabeis: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FatosContabeis)) {
			return false;
		}
		FatosContabeis castOther = (FatosContabeis) other;
		// If either side has no id the result is reference identity, so two unsaved rows with the
		// same three links are still different.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash changes when the id is assigned, so unsaved instances must not sit in
		// hash-based collections across the save.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
